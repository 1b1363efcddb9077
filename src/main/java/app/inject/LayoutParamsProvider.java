/*
 * Hands out the DialogLayoutParams held by a ViewComponentHolder, reading its final field on each
 * get() and throwing NullPointerException when that field is null.
 */
package app.inject;

import di.Provider;

import java.util.Objects;

import dialog.DialogLayoutParams;

public final class LayoutParamsProvider implements Provider {
  public final ViewComponentHolder holder;

  public LayoutParamsProvider(ViewComponentHolder holder) {
    this.holder = holder;
  }

  @Override
  public Object get() {
    DialogLayoutParams instance = holder.layoutParams;
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
