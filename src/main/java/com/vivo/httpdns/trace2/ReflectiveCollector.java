/*
 * Forwards event strings to an SDK that is reached only through reflection, so no compile-time
 * dependency on it is needed. init stores the Context, and the first onEvent call with a non-null
 * context runs a one-time setup under a lock. That setup configures an instance of a loaded class
 * through setters, passes the result of its no-argument method and the context to static methods,
 * then calls one more static method. Each event is then wrapped in a one-entry map, packed into a
 * reflectively built parameter object, and handed to a static method whose Constructor and Method
 * are cached in fields. Most reflection failures are logged instead of thrown.
 */
package com.vivo.httpdns.trace2;

import android.content.Context;
import android.util.Log;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.DnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReflectiveCollector extends BaseCollector {
    private static final int zeroValue = 0;
    /**
     * Marks the one-time setup in onEvent as done, and also serves as the lock object for that
     * double-checked block.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private Context context;
    /**
     * Cached after the first lookup, so later events skip Class.forName and getConstructor.
     */
    private Constructor<?> eventConstructor = null;
    /**
     * Cached the same way for the static method that receives each event.
     */
    private Method registerMethod = null;
    private static final String nullConstantE = null;
    private static final String nullConstantF = null;
    private static final String nullConstantG = null;
    private static final String nullConstantH = null;
    private static final String nullConstantI = null;
    private static final String nullConstantJ = null;
    private static final String nullConstantK = null;

    // Configures the remote SDK through reflection; a missing optional setter is only logged
    private void initRemoteSdk() {
        // Lookups and calls run in sequence, and the first failure of any of the five caught
        // checked types ends setup with one logged message, leaving every later step unapplied.
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 243));
            // Needs an accessible no-argument constructor; otherwise InstantiationException or
            // IllegalAccessException goes to the handlers below.
            Object instance = clazz.newInstance();

            Method m1 = clazz.getMethod(StringDecoder.decode(new byte[]{}, 233), String.class);
            m1.setAccessible(true);
            m1.invoke(instance, StringDecoder.decode(new byte[]{}, 217));

            Method m2 = clazz.getMethod(StringDecoder.decode(new byte[]{}, 69), String.class);
            m2.setAccessible(true);
            m2.invoke(instance, StringDecoder.decode(new byte[]{}, 207));

            Method m3 = clazz.getMethod(EncryptedStringDecoder.decryptBase64(new byte[]{}, 16), String.class);
            m3.setAccessible(true);
            m3.invoke(instance, StringDecoder.decode(new byte[]{}, 255));

            Method m4 = clazz.getMethod(StringDecoder.decode(new byte[]{}, 255), String.class);
            m4.setAccessible(true);
            m4.invoke(instance, StringDecoder.decode(new byte[]{}, 229));

            // Integer.TYPE matches a primitive int parameter, and invoke unboxes the boxed 0 to
            // fit it.
            Method m5 = clazz.getMethod(EncryptedStringDecoder.decryptBase64(new byte[]{}, 110), Integer.TYPE);
            m5.setAccessible(true);
            m5.invoke(instance, 0);

            Method m6 = clazz.getMethod(StringDecoder.decode(new byte[]{}, 194), Integer.TYPE);
            m6.setAccessible(true);
            m6.invoke(instance, 0);

            // This setter alone is optional: its NoSuchMethodException is caught here, so setup
            // goes on to the no-argument call.
            try {
                Method m7 = clazz.getMethod(StringDecoder.decode(new byte[]{}, 208), Boolean.TYPE);
                m7.setAccessible(true);
                m7.invoke(instance, false);

                if (DnsLogger.selfDebug) {
                    DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 202));
                }
            } catch (NoSuchMethodException noMethodEx) {
                DnsLogger.error(StringDecoder.decode(new byte[]{}, 68), EncryptedStringDecoder.decryptBase64(new byte[]{}, 200) + noMethodEx.getMessage());
            }

            // Called with no arguments; its return value becomes the second argument of the static
            // call on targetClass.
            Method m8 = clazz.getMethod(EncryptedStringDecoder.decryptBase64(new byte[]{}, 54));
            m8.setAccessible(true);
            Object result = m8.invoke(instance);
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 158));
            Class<?> argClass = Class.forName(StringDecoder.decode(new byte[]{}, 69));

            // A static method, hence the null receiver.
            targetClass.getMethod(StringDecoder.decode(new byte[]{}, 177), String.class, argClass)
                    .invoke(null, EncryptedStringDecoder.decryptBase64(new byte[]{}, 69), result);

            // Uses the Context saved by init, which onEvent has already checked is non-null before
            // calling this setup.
            Method m9 = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 30), Context.class, String.class, String.class);
            m9.invoke(null, context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 46), EncryptedStringDecoder.decryptBase64(new byte[]{}, 12));

            if (DnsLogger.selfDebug) {
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 247));
            }
        } catch (ClassNotFoundException cnfEx) {
            DnsLogger.error(StringDecoder.decode(new byte[]{}, 95), EncryptedStringDecoder.decryptBase64(new byte[]{}, 249) + cnfEx.getMessage());
        } catch (NoSuchMethodException noMethodEx2) {
            DnsLogger.error(StringDecoder.decode(new byte[]{}, 17), EncryptedStringDecoder.decryptBase64(new byte[]{}, 251) + noMethodEx2.getMessage());
        } catch (IllegalAccessException illegalEx2) {
            DnsLogger.error(StringDecoder.decode(new byte[]{}, 113), EncryptedStringDecoder.decryptBase64(new byte[]{}, 207) + illegalEx2.getMessage());
        } catch (InvocationTargetException invokeEx2) {
            DnsLogger.error(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 78) + invokeEx2.getMessage());
        } catch (InstantiationException instEx2) {
            DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 157), EncryptedStringDecoder.decryptBase64(new byte[]{}, 234) + instEx2.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String event) {
        // Events before init, or after init with null, are dropped with a log entry and trigger no
        // setup.
        if (null == context) {
            Log.i(StringDecoder.decode(new byte[]{}, 165), EncryptedStringDecoder.decryptBase64(new byte[]{}, 55));
            return;
        }

        // The unlocked read skips the lock once setup is done; the second read inside the lock
        // stops a thread that waited from running setup again.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initRemoteSdk();

                    try {
                        final Class<?> sdk = Class.forName(StringDecoder.decode(new byte[]{}, 46));
                        String mName = EncryptedStringDecoder.decryptBase64(new byte[]{}, 121);
                        Method m = sdk.getMethod(mName, String.class);
                        m.invoke(null, EncryptedStringDecoder.decryptBase64(new byte[]{}, 202));
                    } catch (Throwable t) {
                        if (DnsLogger.selfDebug) {
                            DnsLogger.error(StringDecoder.decode(new byte[]{}, 231), EncryptedStringDecoder.decryptBase64(new byte[]{}, 83) + t);
                        }
                    }
                    // Set even when setup or the call above failed, so each instance attempts
                    // setup once and never retries it.
                    initialized.set(true);
                }
            }
        }

        // One-entry map holding the event under a fixed key; a null event is stored as a null
        // value, which HashMap accepts.
        Map<String, String> pair = new HashMap<>();
        pair.put(StringDecoder.decode(new byte[]{}, 164), event);

        try {
            if (this.eventConstructor == null) {
                Class<?> eventParamsClass = Class.forName(StringDecoder.decode(new byte[]{}, 115));
                eventConstructor = eventParamsClass.getConstructor(String.class, String.class, String.class, Map.class);
            }

            // A new parameter object is built for every event, with empty strings as the two
            // middle arguments.
            Object eventParams = eventConstructor.newInstance(StringDecoder.decode(new byte[]{}, 76), "","", pair);

            if (registerMethod == null) {
                Class<?> agentClass = Class.forName(StringDecoder.decode(new byte[]{}, 29));
                Class<?> paramClass = Class.forName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 213));
                registerMethod = agentClass.getMethod(StringDecoder.decode(new byte[]{}, 254), String.class, paramClass);
            }

            // Static call with a null receiver; an exception thrown inside the SDK arrives wrapped
            // in InvocationTargetException and is only logged below when selfDebug is on,
            // otherwise dropped silently.
            registerMethod.invoke(null, EncryptedStringDecoder.decryptBase64(new byte[]{}, 52), eventParams);
            if (DnsLogger.selfDebug) {
                DnsLogger.info(StringDecoder.decode(new byte[]{}, 240), EncryptedStringDecoder.decryptBase64(new byte[]{}, 168) + event);
            }
        } catch (Exception e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 51) + e);
            }
        }
    }
}
