/*
 * Dialog contract that is shown, dismissed, cancelled or confirmed, and takes a message and a
 * string callback.
 */
package app.sdk.core.base.module.api;

import callback.StringCallback;

public interface PayDialog {

  void show();

  void dismiss();

  void cancel();

  void init();

  void setCallback(StringCallback callback);

  void setMessage(String message);

  void confirm();
}
