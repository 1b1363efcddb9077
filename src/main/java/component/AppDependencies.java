/*
 * Lists what an outside component must supply: the application, settings, a string-keyed map of
 * ViewConfig providers, and auth config.
 */
package component;

import android.app.Application;

import java.util.Map;

import javax.inject.Provider;

import config.AuthConfig;
import config.Settings;
import config.ViewConfig;

public interface AppDependencies {
	Application application();

	Settings settings();

	Map<String, Provider<ViewConfig>> providerMap();

	AuthConfig authConfig();
}
