/*
 * Opened and closed by callers; it takes a token string and observers, and reports an integer
 * state.
 */
package app.sdk.core.base.module.api;

import callback.TrailingMarker;

public interface SessionManager {

  void open();

  void setToken(String token);

  void observe(TrailingMarker marker);

  void close();

  void init();

  int getState();
}
