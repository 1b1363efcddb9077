/*
 * Adapts AppDependencies to a javax.inject Provider that returns its application on each get,
 * throwing NullPointerException instead of passing on a null.
 */
package component;

import android.app.Application;

import java.util.Objects;

import javax.inject.Provider;

public class ApplicationProvider
implements Provider
{
	public final AppDependencies component;

	public ApplicationProvider(AppDependencies component) {
		this.component = component;
	}

	@Override
	public Object get() {
		Application application = this.component.application();
		Objects.requireNonNull(application, "Cannot return null from a non-@Nullable component method");
		return application;
	}
}
