/*
 * Handler that records the latest due time of any message sent to it. Once a dispatched message
 * finds that time reached, it arms a quit message ten seconds out. Any new non-quit message
 * cancels the pending quit; if the quit message is handled, HandlerManager drops and stops this
 * thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * Handler that quits its thread once no message has arrived for IDLE_TIMEOUT_MS.
 */
public class TimeoutHandler extends Handler {
    private static final String TAG = null;
    private final String threadName;
    private long lastMessageTime = -1;
    private static final boolean DEBUG = true;
    private static final int QUIT_WHAT = -27;
    private static final int IDLE_TIMEOUT_MS = 10000;
    private boolean quitting = false;

    public TimeoutHandler(String name, Looper looper) {
        super(looper);
        threadName = name;
        log(EncryptedStringDecoder.decode(new byte[]{}, 58));
    }

    private void scheduleQuitCheck() {
        if (quitting)
            return;
        // The result is negative while a later message is still pending: posting at t=1000 with a
        // 5000 ms delay sets lastMessageTime to 6000. A message dispatched at t=1200 then gives
        // -4800 and arms nothing, while the one at 6000 gives 0 and arms a quit for 16000.
        long timeout = SystemClock.uptimeMillis() - lastMessageTime;
        log(EncryptedStringDecoder.decode(new byte[]{}, 66) + timeout + EncryptedStringDecoder.decode(new byte[]{}, 49));
        if (timeout >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (DEBUG)
            log(StringDecoder2.decode(new byte[]{}, 57) + msg.what);
        super.dispatchMessage(msg);
        // Runs after every message, including the quit message, whose handling sets quitting so no
        // new quit is armed.
        scheduleQuitCheck();
    }

    @Override
    public void handleMessage(Message msg) {
        log(EncryptedStringDecoder.decode(new byte[]{}, 2) + msg.what);
        if (msg.what == QUIT_WHAT) {
            HandlerManager.getInstance().quitHandler(threadName);
            removeMessages(QUIT_WHAT);
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(EncryptedStringDecoder.decode(new byte[]{}, 216) + msg.what);
        // post, postDelayed and sendMessage all reach here; quit messages are excluded so they
        // never postpone themselves.
        if (msg.what != QUIT_WHAT && lastMessageTime < uptimeMillis) {
            lastMessageTime = uptimeMillis;
            removeMessages(QUIT_WHAT);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String s) {
        if (DEBUG)
            VLog.d(StringDecoder2.decode(new byte[]{}, 48), threadName + EncryptedStringDecoder.decode(new byte[]{}, 208) + s);
    }
}
