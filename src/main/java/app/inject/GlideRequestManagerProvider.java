/*
 * Returns Glide's RequestManager for the application after passing the injected LifecycleListener
 * to the manager's y field. Both dependencies are taken from their providers before the
 * RequestManagerModule is null-checked. The module itself is never read.
 */
package app.inject;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import di.Provider;

import java.util.Objects;

import dialog.LifecycleListener;

import support.RequestManagerModule;

public final class GlideRequestManagerProvider implements Provider {
  public final RequestManagerModule module;

  public final Provider<Application> applicationProvider;

  public final Provider<LifecycleListener> lifecycleListenerProvider;

  public GlideRequestManagerProvider(RequestManagerModule module,
      Provider<Application> applicationProvider,
      Provider<LifecycleListener> lifecycleListenerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.lifecycleListenerProvider = lifecycleListenerProvider;
  }

  @Override
  public Object get() {
    RequestManagerModule instance = module;
    Application app = applicationProvider.get();
    LifecycleListener lifecycleListener = lifecycleListenerProvider.get();

    Objects.requireNonNull(instance);
    // Glide.with on an Application gives a manager tied to the application's lifetime rather than
    // to an activity or fragment.
    RequestManager requestManager = Glide.with(app);
    // This runs on every get(), so each call passes the listener to y.add again.
    requestManager.y.add(lifecycleListener);
    return requestManager;
  }
}
