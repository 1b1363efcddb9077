/*
 * Holds the Application instance that ApplicationProvider hands out when asked.
 */
package app.inject;

import android.app.Application;

public class AppModule {
  public final Application application;

  public AppModule(Application app) {
    this.application = app;
  }
}
