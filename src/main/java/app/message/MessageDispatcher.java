/*
 * A Handler bound to the main looper, kept as one lazily created instance, that passes each
 * received Message on to its MessageListeners. handleMessage runs on the main thread and calls
 * every listener on a snapshot of the list, from the end toward the start. With no listeners, it
 * only logs. Listeners are added directly to the public messageListeners Vector.
 */
package app.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class MessageDispatcher extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();

    public Vector<MessageListener> messageListeners = new Vector<>();

    public MessageDispatcher() {
        // Binding to the main looper means messages are handled on the UI thread, whichever thread
        // creates the instance.
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 80));
    }

    public static class Holder {
        /**
         * The holder class is initialized on the first getInstance call, which creates one
         * instance without explicit locking.
         */
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static MessageDispatcher getInstance() {
        return Holder.getInstance();
    }

    /**
     * Passes the message to every listener, the last one first.
     */
    public final void notifyListeners(Message msg) {
        // Copying to an array first means a listener that adds or removes listeners inside
        // handleMsg does not disturb this loop.
        Object[] array = messageListeners.toArray();
        for (int i = array.length - 1; i >= 0; i--)
            ((MessageListener) array[i]).handleMsg(msg);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The listener count is checked before dispatch; when it is zero, the message is only
        // logged.
        if (getListenerCount() > 0)
            notifyListeners(msg);
        else
            Log.e(MessageDispatcher.TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 196));
    }

    /**
     * Determines the number of installed MessageListeners
     *
     * @return int
     */
    public synchronized int getListenerCount() {
        return messageListeners.size();
    }

    /**
     * Interface for a Messagelistener
     */
    public interface MessageListener {
        void handleMsg(Message msg);
    }
}
