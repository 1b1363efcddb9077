/*
 * Builds a dependency graph from a single ViewComponentHolder module. The builder checks that the
 * module was set, and the constructor turns the module into providers. The config and layout
 * inflater providers are wrapped in DoubleCheck, so each hands out one cached instance. The four
 * factories each receive those same two providers plus the scheduler provider, and are also
 * wrapped, so each object is built lazily and at most once per component.
 */
package component;

import android.view.LayoutInflater;

import binding.Camera;
import binding.CameraFactory;
import binding.FileManager;
import binding.FileManagerFactory;
import binding.Preview;
import binding.PreviewFactory;
import binding.Storage;
import binding.StorageFactory;

import config.ViewConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.inject.LayoutInflaterProvider;
import app.inject.LayoutParamsProvider;
import app.inject.ThemeProvider;
import app.inject.ViewComponentHolder;

import javax.inject.Provider;

import scheduling.Scheduler;

public final class AppComponent
implements AppComponentContract
{
	public Provider<LayoutInflater> layoutInflaterProvider;
	public Provider<Storage> storageProvider;
	public Provider<Camera> cameraProvider;
	public Provider<ViewConfig> configProvider;
	public Provider<Scheduler> schedulerProvider;
	public Provider<Preview> previewProvider;
	public Provider<FileManager> fileManagerProvider;

	private AppComponent(ViewComponentHolder module) {
		// The three base providers are assigned first because each factory captures these fields
		// when it is constructed; a field still null at that point would be passed along as null.
		this.configProvider = DoubleCheck.provider(new LayoutParamsProvider(module));
		this.layoutInflaterProvider = DoubleCheck.provider(new LayoutInflaterProvider(module, 1));
		// Not wrapped in DoubleCheck, so every get goes back to ThemeProvider instead of returning
		// a cached value.
		this.schedulerProvider = new ThemeProvider(module);
		this.fileManagerProvider = DoubleCheck.provider(new FileManagerFactory(this.configProvider, this.layoutInflaterProvider, this.schedulerProvider));
		this.previewProvider = DoubleCheck.provider(new PreviewFactory(this.configProvider, this.layoutInflaterProvider, this.schedulerProvider));
		this.cameraProvider = DoubleCheck.provider(new CameraFactory(this.configProvider, this.layoutInflaterProvider, this.schedulerProvider));
		this.storageProvider = DoubleCheck.provider(new StorageFactory(this.configProvider, this.layoutInflaterProvider, this.schedulerProvider));
	}

	public static AppComponentBuilder builder() {
		return new AppComponentBuilder();
	}

	public static final class AppComponentBuilder {
		public ViewComponentHolder module;

		private AppComponentBuilder() {
		}

		public AppComponentContract build() {
			// Throws IllegalStateException when module was never set, before any provider is
			// created.
			Preconditions.checkBuilderRequirement(this.module, ViewComponentHolder.class);
			return new AppComponent(this.module);
		}
	}

}
