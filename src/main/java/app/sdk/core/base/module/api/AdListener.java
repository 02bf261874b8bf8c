package app.sdk.core.base.module.api;

import android.content.Context;
import callback.GenericCallback;

public interface AdListener {
    void onLoad(int adType, GenericCallback callback);

    void onResult(boolean success, String errorCode);

    void onShow(Context resp, String adType);
}
