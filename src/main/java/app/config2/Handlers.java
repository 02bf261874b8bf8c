/*
 * Static shortcuts that post Runnables to the single MessageDispatcher handler, which runs them on
 * the main looper; the nested holder fetches that instance once, when the holder class is first
 * initialized.
 */
package app.config2;

import android.os.Handler;

import app.message.MessageDispatcher;

public class Handlers {

    public static class MainHandlerHolder {
        public static final Handler handler = MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }

    public static void post(Runnable r) {
        MainHandlerHolder.getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MainHandlerHolder.getHandler().postDelayed(r, delayMillis);
    }

    public static Handler getMainHandler() {
        return MainHandlerHolder.getHandler();
    }

}
