/*
 * Holds one reflective method and its arguments so a call can be recorded now and run later
 * against a target object, with failures logged and passed to the proxy client's crash handler.
 */
package com.vivo.unionsdk.dispatch;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import guard.text.internal.codec.impl.StringCipher;
import app.core.text.StringDecoder;

public class MethodCall {

    private Method method;
    private Object[] args;

    public MethodCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }


    /**
     * Catching Throwable covers both reflection errors and exceptions thrown by the method itself,
     * which Method.invoke wraps in InvocationTargetException, so the crash handler receives that
     * wrapper.
     */
    public void invoke(Object target) {
        try {
            this.method.invoke(target, args);
            LOG.d(StringCipher.decode(new byte[]{}, 209), StringCipher.decode(new byte[]{}, 119) + method.getName());
        } catch (Throwable t) {
            LOG.d(StringDecoder.decode(new byte[]{}, 166), StringCipher.decode(new byte[]{}, 224) + method.getName());
            // one method name is excluded from crash reporting
            if (!StringCipher.decode(new byte[]{}, 162).equals(method.getName())) {
                SdkClientManager.getInstance().getProxyClient().onCrash(t);
            }
        }
    }
}
