package app.device2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/** The base JSON of an event upload: an empty events array under each key EventReporter reads it by. */
public class PayloadFactory {
    private static final PayloadFactory INSTANCE = new PayloadFactory();

    public static PayloadFactory getInstance() {
        return INSTANCE;
    }

    public JSONObject createPayload() {
        JSONObject payload = new JSONObject();
        try {
            // the keys EventReporter.submitEvent, uploadPending and flushReports read the array by
            payload.put(StringDecoder2.decode(new byte[]{}, 62), new JSONArray());
            payload.put(EncryptedStringDecoder.decode(new byte[]{}, 208), new JSONArray());
            payload.put(StringDecoder2.decode(new byte[]{}, 130), new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return payload;
    }
}
