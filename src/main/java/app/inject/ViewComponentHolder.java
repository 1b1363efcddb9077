/*
 * Groups the theme, dialog layout parameters and application that ThemeProvider,
 * LayoutParamsProvider and LayoutInflaterProvider's default branch read from its final fields.
 */
package app.inject;

import android.app.Application;

import theme.Theme;

import dialog.DialogLayoutParams;

public class ViewComponentHolder {
  public final Theme theme;
  public final DialogLayoutParams layoutParams;
  public final Application application;

  public ViewComponentHolder(Theme theme,
      DialogLayoutParams layoutParams,
      Application application) {
    this.theme = theme;
    this.layoutParams = layoutParams;
    this.application = application;
  }
}
