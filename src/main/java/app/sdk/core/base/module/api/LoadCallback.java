/*
 * Receives a load's outcome: a body on success, an integer on error or failure, or cancellation.
 */
package app.sdk.core.base.module.api;

public interface LoadCallback {

  void onSuccess(String body);

  void onError(int size);

  void init();

  void onCancel();

  void onFailure(int size, String success);
}
