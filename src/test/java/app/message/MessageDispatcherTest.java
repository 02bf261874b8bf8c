/*
 * Checks that MessageDispatcher's handler runs runnables posted through Handlers and hands each
 * message to every listener in messageListeners, the newest listener first. A message sent before
 * any listener is added is flushed at once, so it cannot reach the listeners added later.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config2.Handlers;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    @Test
    public void mainHandlerRunsPostedWorkAndHandsMessagesToListenersLastFirst() {
        final List<String> seen = new ArrayList<>();
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.sendEmptyMessage(1);
        // Message 1 is handled while these listeners do not exist yet, so it never shows in seen.
        shadowOf(Looper.getMainLooper()).idle();

        dispatcher.messageListeners.add(new MessageDispatcher.MessageListener() {
            @Override
            public void handleMsg(Message msg) {
                seen.add("first " + msg.what);
            }
        });
        dispatcher.messageListeners.add(new MessageDispatcher.MessageListener() {
            @Override
            public void handleMsg(Message msg) {
                seen.add("second " + msg.what);
            }
        });
        // Posted before message 7 is sent, and expected to run first once the main looper is
        // idled.
        Handlers.post(new Runnable() {
            @Override
            public void run() {
                seen.add("posted");
            }
        });
        dispatcher.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The dispatcher is a shared singleton; clearing its listeners keeps them from hearing
        // messages in later tests.
        dispatcher.messageListeners.clear();
        assertEquals("[posted, second 7, first 7]", seen.toString());
    }
}
