/*
 * Builds a signature string from a parameter map: buildQuery collects every value (keys are
 * dropped), URL-decodes each, sorts them, and passes them to signAndEncode. signAndEncode joins
 * the values behind a decoded separator, strips four-byte character sequences, feeds the text to
 * Wave.waveStringNet and URL-encodes a decoded prefix plus the resulting number. Every failure
 * path logs or prints and returns an empty string rather than throwing, so callers must treat ""
 * as a failed signature.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class RequestSigner {
    public static String buildQuery(Context context, HashMap<String, String> params) {
        if (params == null) {
            // The Throwable is created only so the log entry carries the caller's stack trace.
            Throwable throwable = new Throwable();
            LOG.e(StringDecoder2.decode(new byte[]{}, 46),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 66),
                    throwable);
            return "";
        }

        ArrayList<String> values = collectValues(params, true);
        return joinSorted(context, values);
    }

    /**
     * Only values are kept, so two maps with the same values under different keys give the same
     * list; null values become "" so they still count.
     */
    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean decodeEncoding) {
        ArrayList<String> valueList = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (decodeEncoding) {
                    try {
                        // If the charset is unsupported, the exception is printed and the value
                        // stays in its undecoded form.
                        value = URLDecoder.decode(value, EncryptedStringDecoder.decryptBase64(new byte[]{}, 111));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                valueList.add(value);
            }
        }
        return valueList;
    }

    private static String joinSorted(Context context, ArrayList<String> values) {
        String result = "";
        if (values != null && values.size() > 0) {
            // Natural String order makes the result independent of HashMap iteration order, e.g.
            // values "b", "a" always join as "a" then "b".
            Collections.sort(values);
            String[] sortedValues = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                sortedValues[i] = values.get(i);
            }
            // The array is passed as the varargs parameter, so each string becomes one element of
            // values.
            result = signAndEncode(context, sortedValues);
        }
        return result;
    }

    /**
     * The context is only checked for null and is not otherwise used.
     */
    private static String signAndEncode(Context context, Object... values) {
        if (context == null || values == null) {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 17),
                    StringDecoder2.decode(new byte[]{}, 47));
            return "";
        }

        try {
            StringBuffer buffer = new StringBuffer();
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    Object value = values[i];
                    if (value == null) {
                        value = "";
                    }
                    // The separator is appended before every value, including the first, so n
                    // values yield n separators.
                    buffer.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 22));
                    buffer.append(value.toString());
                }
            }

            String queryString = buffer.toString();
            // Stripping must happen before hashing, because the signed text is the stripped one.
            queryString = stripSupplementary(queryString);
            long wave = Wave.waveStringNet(queryString);

            String param = StringDecoder2.decode(new byte[]{}, 107) + wave;
            return URLEncoder.encode(param, StringDecoder2.decode(new byte[]{}, 205));

        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Re-encodes the string, drops each four-byte sequence and decodes the rest; on any exception
     * it logs and returns "", which the caller then signs.
     */
    private static String stripSupplementary(String input) {
        try {
            List<Byte> filtered = new ArrayList<>();
            byte[] raw = input.getBytes(StringDecoder2.decode(new byte[]{}, 117));

            int length = raw.length;
            for (int i = 0; i < length; i++) {
                byte current = raw[i];
                // a lead byte of the form 11110xxx starts a four-byte sequence
                if ((current & 0xF8) == 0xF0 && length - i >= 4) {
                    i += 3; // skip next 3 bytes
                } else {
                    filtered.add(current);
                }
            }

            byte[] filteredBytes = new byte[filtered.size()];
            for (int i = 0; i < filteredBytes.length; i++) {
                filteredBytes[i] = filtered.get(i);
            }

            return new String(filteredBytes, EncryptedStringDecoder.decryptBase64(new byte[]{}, 147));
        } catch (Exception e) {
            String logMsg = e.getMessage();
            LOG.e(StringDecoder2.decode(new byte[]{}, 200), logMsg, e);
            return "";
        }
    }
}
