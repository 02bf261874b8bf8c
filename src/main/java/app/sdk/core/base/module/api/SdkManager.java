/*
 * Started, stopped and initialised by callers; it takes a user string and listeners, and reports
 * an integer state.
 */
package app.sdk.core.base.module.api;

import callback.TrailingMarker;

public interface SdkManager {

  void start();

  void setUser(String user);

  void stop();

  void init();

  int getState();

  void addListener(TrailingMarker craftMarker);
}
