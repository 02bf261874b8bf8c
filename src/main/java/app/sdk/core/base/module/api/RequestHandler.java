/*
 * Receives a request's response, progress, error, retry and completion notices, can be cancelled,
 * and takes an empty callback.
 */
package app.sdk.core.base.module.api;

import callback.EmptyCallback;

public interface RequestHandler {

  void onResponse(String response);

  void onComplete();

  void onError(String error);

  void cancel();

  void init();

  void onProgress(String progress);

  void onRetry();

  void setCallback(EmptyCallback callback);
}
