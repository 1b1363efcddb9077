/*
 * Adapts AppDependencies to a javax.inject Provider that returns its map of ViewConfig providers
 * on each get, throwing NullPointerException instead of passing on a null map.
 */
package component;

import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import config.ViewConfig;

public class ProviderMapFactory
implements Provider
{
	public final AppDependencies component;

	public ProviderMapFactory(AppDependencies component) {
		this.component = component;
	}

	@Override
	public Object get() {
		Map<String, Provider<ViewConfig>> providerMap = this.component.providerMap();
		Objects.requireNonNull(providerMap, "Cannot return null from a non-@Nullable component method");
		return providerMap;
	}
}
