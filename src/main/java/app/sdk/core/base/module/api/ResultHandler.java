/*
 * Handles a result marker object and exposes a separate clear operation.
 */
package app.sdk.core.base.module.api;

import callback.ResultMarker;

public interface ResultHandler {

  void handle(ResultMarker craft);

  void clear();
}
