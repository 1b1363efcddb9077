/*
 * Adapts AppDependencies to a javax.inject Provider that returns its settings on each get,
 * throwing NullPointerException instead of passing on a null.
 */
package component;

import java.util.Objects;

import javax.inject.Provider;

import config.Settings;

public class ConfigProvider
implements Provider
{
	public final AppDependencies component;

	public ConfigProvider(AppDependencies component) {
		this.component = component;
	}

	@Override
	public Object get() {
		Settings settings = this.component.settings();
		Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable component method");
		return settings;
	}
}
