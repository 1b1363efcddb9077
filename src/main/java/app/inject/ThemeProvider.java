/*
 * Returns the Theme stored in a ViewComponentHolder on each get(), throwing NullPointerException
 * with the @Provides message when the holder holds null.
 */
package app.inject;

import di.Provider;

import java.util.Objects;

import theme.Theme;

public final class ThemeProvider implements Provider {
  public final ViewComponentHolder holder;

  public ThemeProvider(ViewComponentHolder holder) {
    this.holder = holder;
  }

  @Override
  public Object get() {
    Theme instance = holder.theme;
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
