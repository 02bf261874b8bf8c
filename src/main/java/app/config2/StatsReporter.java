/*
 * Builds string parameter maps and hands them to AdRegistry.eventSink under fixed event names;
 * when the sink is null, nothing is reported.
 */
package app.config2;

import android.content.Context;

import com.nativebridge.wwvuxr;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.message.ad.AdRegistry;

public class StatsReporter {

    public static void reportIsHasAdEvent(Context context, String adUnitId) {
        // The native check runs even when no sink is set, because it comes before the null test
        // below.
        boolean isHasAd = wwvuxr.bynjndHCiKrSlGrA(adUnitId);
        int isAdValid = isHasAd ? 1 : 0;
        if (AdRegistry.eventSink != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 55), adUnitId);
            // The boolean is sent as the string "1" or "0".
            params.put(StringDecoder2.decode(new byte[]{}, 129), "" + isAdValid);
            AdRegistry.eventSink.report(context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 42), params);
        }
    }

    public static void reportX2Data(Context context, String eventName, HashMap<String, String> paramsBatch) {
        if (AdRegistry.eventSink != null) {
            // The caller's map is changed in place: the event name is added under a fixed key,
            // replacing any value already there, before the whole map is reported.
            paramsBatch.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 232), eventName);
            AdRegistry.eventSink.report(context, StringDecoder2.decode(new byte[]{}, 232), paramsBatch);
        }
    }

}
