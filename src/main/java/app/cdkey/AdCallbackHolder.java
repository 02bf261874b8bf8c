/*
 * Holds one process-wide listener that receives a boolean response. getInstance creates the shared
 * instance lazily without synchronization. setListener must run before notifyResponse, which calls
 * the listener directly and fails while it is null.
 */
package app.cdkey;

import app.core.text.EncryptedStringDecoder;

public class AdCallbackHolder {
    public static AdCallbackHolder instance;
    public ResponseListener listener;

    public AdCallbackHolder(){
        EncryptedStringDecoder.decryptBase64(new byte[]{}, 197);
        listener = null;
    }

    public static AdCallbackHolder getInstance(){
        if(instance == null){
            instance = new AdCallbackHolder();
        }
        return instance;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void notifyResponse(boolean state){
        listener.onResponse(state);
    }

    public interface  ResponseListener{
        public void onResponse(boolean state);
    }
}
