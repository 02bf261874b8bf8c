package callback;

import app.model.Info;
import app.model.Response2;

/**
 * Answer of an order check: the server's response and the order it names.
 */
public interface ResultCallback {
    void onResult(Response2 status, Info info);
}
