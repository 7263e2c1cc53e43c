/*
 * Application subclass whose onCreate only runs the default Android setup.
 */
package it.prironex.minefield;

import android.app.Application;

public class MinefieldApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
  }
}
