/*
 * Handler thread whose OS priority is chosen at construction from the shared
 * PriorityThread.highPriority flag; the second constructor takes an explicit priority instead.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;

import com.vivo.ic.VLog;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        // When the flag is true the thread gets THREAD_PRIORITY_BACKGROUND, otherwise
        // THREAD_PRIORITY_DEFAULT.
        super(name, isHighPriority(name) ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

    private static boolean isHighPriority(String name) {
        boolean highPriority = PriorityThread.highPriority;
        VLog.d(EncryptedStringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 41) + highPriority + StringDecoder2.decode(new byte[]{}, 158) + name);
        return highPriority;
    }
}
