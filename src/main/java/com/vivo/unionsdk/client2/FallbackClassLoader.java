/*
 * A dex class loader that sends class names with one fixed prefix to a separately set parent
 * loader. Any other failed lookup is logged and retried on that same loader.
 */
package com.vivo.unionsdk.client2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class FallbackClassLoader extends DexClassLoader {
    private ClassLoader parentLoader;

    public FallbackClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Kept apart from the constructor's parent and used both for prefix delegation and as the
     * retry target.
     */
    public void setParentLoader(ClassLoader loader) {
        this.parentLoader = loader;
    }

    @Override
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // Prefix delegation needs a set parentLoader and a non-empty name, and it skips this
        // loader's own lookup.
        if (this.parentLoader != null && !TextUtils.isEmpty(className) && className.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 5))) {
            return this.parentLoader.loadClass(className);
        }

        try {
            return super.loadClass(className, resolve);
        } catch (Throwable e) {
            String message = StringDecoder2.decode(new byte[]{}, 88) + className;
            LOG.d(StringDecoder2.decode(new byte[]{}, 53), message);
            return this.parentLoader.loadClass(className);
        }
    }
}
