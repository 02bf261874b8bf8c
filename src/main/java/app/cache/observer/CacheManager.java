/*
 * Keeps all of its state in static fields and fetches an identifier from a content provider
 * through a background handler thread. getInstance must run first: it creates the singleton,
 * starts the handler thread, builds the ProviderQuery and sets the enabled flag from a reflective
 * static call. When no value is cached, getOuid calls fetchFromProvider, which posts a message to
 * the handler thread and blocks on the shared lock for up to two seconds. The handler runs the
 * query, stores the result in pendingResult and notifies the lock. The first fetch also registers
 * a content observer.
 */
package app.cache.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class CacheManager {
	
	/**
	 * Volatile so the double-checked null tests in getInstance see a fully published value.
	 */
	public static volatile CacheManager instance;
	public static volatile ProviderQuery queryHelper;
	/**
	 * Monitor shared by the caller waiting in fetchFromProvider and the handler thread that
	 * notifies it.
	 */
	public static Object lock = new Object();
	
    public static CacheObserver observerZero;
    public static CacheObserver observerOne;
    public static CacheObserver observerTwo;
    
    public static Context appContext; 
    public static HandlerThread handlerThread; 

    /**
     * Hands the last query result from the handler thread to the waiting caller; it is cleared
     * once a reply is consumed.
     */
    public static String pendingResult;
    
    public static boolean enabled;
    
    /**
     * Cached identifier; stays null until a level 0 fetch stores a non-null reply.
     */
    public static String ouid;
    
    public static Handler handler;

    static {
        // 预先解码常量字符串，结果不保留
        StringDecoder2.decode(new byte[]{}, 243);
        StringDecoder2.decode(new byte[]{}, 172);
        EncryptedStringDecoder.decryptBase64(new byte[]{}, 184);
        StringDecoder2.decode(new byte[]{}, 18);
        StringDecoder2.decode(new byte[]{}, 212);
        EncryptedStringDecoder.decryptBase64(new byte[]{}, 54);
        EncryptedStringDecoder.decryptBase64(new byte[]{}, 57);
        StringDecoder2.decode(new byte[]{}, 202);
    }
    
    public static void checkEnabled() {
        // True only when the reflective lookup returns exactly the decoded constant; if the lookup
        // throws, the second argument comes back instead and is compared.
        enabled = StringDecoder2.decode(new byte[]{}, 62).equals(callReflective(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 122),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 170)));
    }

    /**
     * Loads a class by name and invokes its static two-String method with key and a decoded second
     * value; the Class object passed as target is ignored for a static method. Any failure is
     * swallowed and defaultVal is returned.
     */
    public static String callReflective(String key, String defaultVal) {
        try {
            try {
                Class clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 59));
                Method getIntMethod = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 239), String.class, String.class);
                return (String) getIntMethod.invoke(clazz, key, EncryptedStringDecoder.decryptBase64(new byte[]{}, 13));
            } catch(Exception e ) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return defaultVal;
    }
	
    public static void startHandlerThread() {
    	handlerThread = new HandlerThread(EncryptedStringDecoder.decryptBase64(new byte[]{}, 232));
    	handlerThread.start();
    	// Bound to the new thread's looper, so queries run off the caller's thread; it must exist
    	// before sendRequest runs.
    	handler = new Handler(handlerThread.getLooper()) {
    		@Override
			public void handleMessage(Message msgA) {
				switch (msgA.what) {
				case 11:
					int typge = msgA.getData().getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 143));
					String ivek = msgA.getData().getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 111));
					// The result is stored before the lock is taken; the caller holds the lock
					// until it enters wait, so this notify cannot fire before the caller is
					// waiting.
					storeResult(getQueryHelper().queryUri(typge, ivek));
					synchronized (getLock()) {
						getLock().notify();
					}
	
					break;
	
				// Only what 11 is ever sent by sendRequest; anything else is just logged.
				default:
					Log.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 237),
							EncryptedStringDecoder.decryptBase64(new byte[]{}, 86));
					break;
				}
			}
    	};
	}
    
    /**
     * Types 0, 1 and 2 each keep their own observer field. Type 0 watches a fixed URI including
     * descendants, while types 1 and 2 watch a base URI plus the section name without descendants.
     * Any other type registers nothing.
     */
    public static void registerObserver(Context c, int type, String sectionIVEK) {
    	ContentResolver resolver = c.getContentResolver();
    	switch(type) {
    	case 0:
    		observerZero = new CacheObserver(instance, 0, null);
    		resolver.registerContentObserver(Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 121)), true, observerZero);
    		break;
    	case 1:
    		observerOne = new CacheObserver(instance, 1, sectionIVEK);
    		resolver.registerContentObserver(Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 80) + sectionIVEK), false, observerOne);
    		break;
    	case 2:
    		observerTwo = new CacheObserver(instance, 2, sectionIVEK);
    		resolver.registerContentObserver(Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 230) + sectionIVEK), false, observerTwo);
    		break;
    	}	
    }
    
    public static Object getLock() {
		return lock;
	}
    
    /**
     * Two separate double-checked blocks: the first creates the instance, the second runs setup
     * while queryHelper is null. Both store the application context rather than the context passed
     * in.
     */
    public static CacheManager getInstance(Context context) {
    	if(instance == null) {
    		synchronized (CacheManager.class) {
    			if (instance == null) {
        			appContext = context.getApplicationContext();
    				instance = new CacheManager();
    			}
			}
    	}
    	if(queryHelper == null) {
    		synchronized (CacheManager.class) {  		
    			if (queryHelper == null) {
    				appContext = context.getApplicationContext();
    				// The thread starts before queryHelper is assigned, so a non-null queryHelper
    				// means the handler already exists.
    				startHandlerThread();
    				queryHelper = new ProviderQuery(appContext);
    				checkEnabled();
    			}
			}
    	}
    	return instance;
    }
    
    public static String storeResult(String result){
    	pendingResult = result;
    	return result;
    }
    
    public static ProviderQuery getQueryHelper() {
		return queryHelper;
	}
    

	/**
	 * Returns the cached value when present; otherwise it runs one blocking level 0 fetch, which
	 * can leave ouid null after a timeout, so null is possible even when enabled.
	 */
	public String getOuid() {
		if (isEnabled()) {
			String IVEKCacheval = ouid;
			if (IVEKCacheval != null) {
				return IVEKCacheval;
			}
			// First Step Visit Root Value
			fetchFromProvider(0, null);
			// Register Observer
			if (observerZero == null) {
				// Only the first fetch registers; later calls find observerZero already set.
				registerObserver(appContext, 0, null);
			}
			return ouid;
		} else {
			return null;
		}
	}
	public boolean isEnabled() {
		return enabled;
	}

	public void fetchFromProvider(int providerLevel, String sectionName) {
		synchronized (lock) {		
			// Sent while holding the lock, so the handler's synchronized notify waits until wait
			// releases it.
			sendRequest(providerLevel, sectionName);
			long startTime = SystemClock.uptimeMillis();
			try {
				// wait releases the lock and resumes on notify or after 2000 ms.
				lock.wait(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Elapsed time tells a reply from a timeout. A reply after 300 ms gives 300 < 2000 and
			// is consumed, while a full 2000 ms wait takes the log branch and leaves pendingResult
			// as it was.
			if (SystemClock.uptimeMillis() - startTime < 2000) {
				switch (providerLevel) {
				case 0:
					// Only level 0 keeps the result, and it overwrites ouid even with null.
					ouid = pendingResult;
					pendingResult = null;
					break;
				case 1:
					// Levels 1 and 2 discard the result and only log when it is missing.
					if(pendingResult != null){
						pendingResult = null;
					} else {
						Log.e(StringDecoder2.decode(new byte[]{}, 233),
								EncryptedStringDecoder.decryptBase64(new byte[]{}, 137));

					}
					break;
				case 2:
					if(pendingResult != null){
						pendingResult = null;
					} else {
						Log.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 224),
								StringDecoder2.decode(new byte[]{}, 80));
					}
					pendingResult = null;
					break;
				case 4:
					pendingResult = null;
					break;
				}
			} else {
				Log.d(StringDecoder2.decode(new byte[]{}, 162),
						EncryptedStringDecoder.decryptBase64(new byte[]{}, 217));

			}
		}
	}
	   public final void sendRequest(int level, String sectionIVEK) {
		Message msgReq = handler.obtainMessage();
		msgReq.what = 11;
		Bundle data = new Bundle();
		data.putInt(StringDecoder2.decode(new byte[]{}, 16), level);
		// Only levels 1 and 2 carry a section name, which queryUri appends to a base URI.
		if(level == 1 || level == 2){
			data.putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150), sectionIVEK);
		}
		msgReq.setData(data);
		handler.sendMessage(msgReq);
	}

}
