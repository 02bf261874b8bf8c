/*
 * Declares a loader configured with a URL, tag and key, loaded through a callback, and started,
 * stopped or cancelled.
 */
package app.sdk.core.base.module.api;

import callback.PlainCallback;

public interface AdLoader {

  void setUrl(String url);

  void start();

  void setTag(String tag);

  void load(PlainCallback callback);

  void cancel();

  void init();

  void setKey(String key);

  void stop();
}
