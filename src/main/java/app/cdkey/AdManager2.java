/*
 * Lazily created singleton that forwards ad setup and notifications to the listener held in
 * AdRegistry.adListener. init hands the context and key to that listener, then registers
 * hideAdFlag with an empty callback. Without a listener, init only logs a warning and
 * notifyListener does nothing. token starts as null, and nothing here sets it.
 */
package app.cdkey;

import android.content.Context;

import app.ads.AdRegistry;
import app.sdk.core.base.module.api.AdListener;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import callback.GenericCallback;

public class AdManager2 {
    public static AdManager2 instance;
    /**
     * Starts at 100 and is the value passed to register in init.
     */
    public int hideAdFlag;
    public String token;
    public AdManager2(){
        EncryptedStringDecoder.decryptBase64(new byte[]{}, 160);
        hideAdFlag=100;
        token=null;
    }

    public static AdManager2 getInstance(){
        if(instance==null){
            instance=new AdManager2();
        }
        return instance;
    }

    public void notifyListener(boolean state,String msg){
        AdListener listener = AdRegistry.adListener;
        if(listener !=null){
            listener.onNotify(state,msg);
        }
    }

    public String getToken(){
        return this.token;
    }

    public void init(Context context, String key){
        AdListener listener  = AdRegistry.adListener;
        if(listener !=null){
            listener.init(context, key);
            // Registration follows init on the same listener, so the listener is initialized
            // before the flag is registered.
            AdRegistry.adListener.register(hideAdFlag, new GenericCallback() {});
        }else{
            LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 131), EncryptedStringDecoder.decryptBase64(new byte[]{}, 148));
        }
    }

    public void setCallback(Callback2 cbk){

    }
    public interface Callback2{
    }
}
