/*
 * Adapts AppDependencies to a javax.inject Provider that returns its authConfig on each get,
 * throwing NullPointerException instead of passing on a null.
 */
package component;

import java.util.Objects;

import javax.inject.Provider;

import config.AuthConfig;

public class AuthProvider
implements Provider
{
	public final AppDependencies component;

	public AuthProvider(AppDependencies component) {
		this.component = component;
	}

	@Override
	public Object get() {
		AuthConfig authConfig = this.component.authConfig();
		Objects.requireNonNull(authConfig, "Cannot return null from a non-@Nullable component method");
		return authConfig;
	}
}
