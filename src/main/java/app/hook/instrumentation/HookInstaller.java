/*
 * After a one-second delay on the main looper, replaces the activity window's callback with a
 * dynamic proxy around the game's own. When PayAgent.isExitGame is true, the proxy takes Back key
 * events away from the game and opens the exit dialog on key release. Every other call is
 * forwarded to the original callback by reflection.
 */
package app.hook.instrumentation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.ui.dialog.PayAgent;

/**
 * Once the game's window is up, routes its Back key to the pay channel's exit dialog when one is set;
 * every other window callback goes on to the game as before.
 */
public class HookInstaller {
    private static final long DELAY_MS = 1000L;

    public static void hookActivityDelayed(final Activity activity) {
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // An activity that began finishing during the delay is not hooked.
                if (!activity.isFinishing()) {
                    hook(activity.getWindow());
                }
            }
        }, DELAY_MS);
    }

    private static void hook(Window window) {
        final Window.Callback game = window.getCallback();
        // A callback that is already a proxy, such as one set by an earlier call on this window,
        // is left alone, so the Back handling is never stacked.
        if (game == null || Proxy.isProxyClass(game.getClass())) {
            return;
        }
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // isExitGame is checked on every key event, so switching it on or off
                        // takes effect at the next press.
                        if ("dispatchKeyEvent".equals(method.getName()) && isBack((KeyEvent) args[0])
                                && PayAgent.getPayAgent().isExitGame()) {
                            // The down event is consumed as well, so the game never sees half a
                            // Back press, and only the release opens the dialog, once per press.
                            if (((KeyEvent) args[0]).getAction() == KeyEvent.ACTION_UP) {
                                PayAgent.getPayAgent().openExitGame();
                            }
                            return true;
                        }
                        try {
                            return method.invoke(game, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping rethrows the game's own exception instead of the
                            // reflection wrapper.
                            throw e.getCause();
                        }
                    }
                }));
    }

    private static boolean isBack(KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }
}
