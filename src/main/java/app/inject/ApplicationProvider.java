/*
 * Supplies the Application stored in an AppModule on each get() call, reading the module's final
 * field every time and throwing NullPointerException with the @Provides message when that field is
 * null.
 */
package app.inject;

import android.app.Application;

import di.Provider;

import java.util.Objects;

public final class ApplicationProvider implements Provider {
  public final AppModule module;

  public ApplicationProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Application instance = module.application;
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
