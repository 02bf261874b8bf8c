/*
 * Builds and signs request URLs and parameter maps, fills placeholder tokens in report URLs, and
 * provides stream, encoding and header helpers. parseQuery turns a URL's query into a map.
 * sendRequest, requestAndStore and sendMergedRequest pass such maps to RequestSigner.sign, then
 * append the signature to the URL through buildUrl, store it in the caller's map, or return it.
 * Separators, charset names, parameter names and log text are produced at run time by
 * StringDecoder2.decode and EncryptedStringDecoder.decryptBase64. Every method is static and none
 * of them shares state with another.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdClickInfo;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public class HttpUtils extends BaseClient {
	

	/**
	 * Encodes the platform-default bytes of key with NO_WRAP, so the output has no line breaks,
	 * and builds a String using a decoded charset name; any failure, including a null key, is
	 * logged and the input is returned unchanged.
	 */
	public static String base64Encode(String key) {
        String result = key;
        try {
            byte[] bytes = Base64.encode(key.getBytes(), Base64.NO_WRAP);
            result = new String(bytes, StringDecoder2.decode(new byte[]{}, 134));
        } catch (Exception e) {
            LogUtil.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 165), e);
        }
        return result;
    }

	/**
	 * Collapses multi-valued headers, such as those from HttpURLConnection.getHeaderFields, into
	 * one value per name. A null or empty input yields a new empty map, never null.
	 */
	public static Map<String, String> flattenHeaders(Map<String, List<String>> headers){
		Map<String, String> params = new HashMap<>();
		if (headers == null || headers.size() == 0){
			return params;
		}

		// Keeps only the first value of each entry, skipping entries without a key
		for(Map.Entry<String, List<String>> entry : headers.entrySet()) {
			if (entry.getKey() != null){
				List<String> value = entry.getValue();
				String flattenVal = value.get(0);
				params.put(entry.getKey(), flattenVal);
			}
		}
		return params;
	}

    /**
     * Signs the parsed query of url and appends the signature as one more parameter. If signing
     * throws, the original url is returned unsigned; if appending throws, url keeps whatever value
     * it held before.
     */
    @SuppressWarnings("unchecked")
	public static String sendRequest(String url){
        // append=true makes parseQuery URL-decode each value, so the signature is computed over
        // decoded values rather than the encoded text of the URL.
        HashMap params =parseQuery(url,true);

        String hashValue = "";
        try{
            hashValue = RequestSigner.sign(EncryptedStringDecoder.decryptBase64(new byte[]{}, 238), url, params);
        } catch (Exception e1){
            e1.printStackTrace();
            return url;
        }

        try{
            LogUtil.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 226) ,EncryptedStringDecoder.decryptBase64(new byte[]{}, 111)+hashValue);
            url = buildUrl(url, EncryptedStringDecoder.decryptBase64(new byte[]{}, 236), hashValue);
        }catch (Exception e){
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Returns nothing; the signature reaches the caller only through params, which is written
     * under a decoded key. params must accept put: an unmodifiable map makes the put fail, and
     * that failure is caught and printed. A signing failure leaves params untouched.
     */
    @SuppressWarnings("unchecked")
	public static void requestAndStore(String url, Map<String, String> params) {
        String hashValue = "";
        try{
            hashValue = RequestSigner.sign(EncryptedStringDecoder.decryptBase64(new byte[]{}, 158), url, params);
        } catch (Exception e1){
            e1.printStackTrace();
            return;
        }

        try{
            LogUtil.d(StringDecoder2.decode(new byte[]{}, 162) ,EncryptedStringDecoder.decryptBase64(new byte[]{}, 163)+hashValue);
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 205), hashValue);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * putAll lets url2's values win on duplicate keys, and the merged map is signed against url1.
     * Returns the signature, or "" when signing throws; nothing is appended to either URL.
     */
    @SuppressWarnings("unchecked")
	public static String sendMergedRequest(String url1, boolean append1, String url2, boolean append2) {
        HashMap clientParams = parseQuery(url1, append1);
        HashMap requestParams = parseQuery(url2, append2);

        String hashValue = "";
        try{
            if (clientParams != null && requestParams != null){
                clientParams.putAll(requestParams);
            }
            hashValue = RequestSigner.sign(StringDecoder2.decode(new byte[]{}, 185), url1, clientParams);
        } catch (Exception e1){
            e1.printStackTrace();
            return hashValue;
        }

        try{
            LogUtil.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 36)  ,StringDecoder2.decode(new byte[]{}, 250)+hashValue);
        }catch (Exception e){
            e.printStackTrace();
        }

        return hashValue;
    }

	/**
	 * Only paramValue is URL-encoded; paramName is appended as given. The branch chooses between
	 * two decoded separators depending on whether requestUrl already contains a decoded marker.
	 */
	public static String buildUrl(String requestUrl,String paramName, String paramValue){
		if (requestUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 18))) {
			requestUrl += EncryptedStringDecoder.decryptBase64(new byte[]{}, 69) + paramName + StringDecoder2.decode(new byte[]{}, 16) + urlEncode(paramValue);
		} else {
			requestUrl += StringDecoder2.decode(new byte[]{}, 216) + paramName + EncryptedStringDecoder.decryptBase64(new byte[]{}, 55) + urlEncode(paramValue);
		}

		return requestUrl;
	}

    // Looks up a value in the map and returns the matching key/value segment, or the default
    public static String extractParam(Map<String, String> params ,String defaultValue){
        String hashValue = defaultValue;
        String rawValue = params.get(StringDecoder2.decode(new byte[]{}, 123));
        if (rawValue != null){
            String[] sigKV = rawValue.split(StringDecoder2.decode(new byte[]{}, 107));
            for(int i = 1 ; i < sigKV.length;i++){
                String[] kv = sigKV[i].trim().split(StringDecoder2.decode(new byte[]{}, 117));
                if (kv.length != 2){
                    continue;
                }
                if (kv[0].equals(StringDecoder2.decode(new byte[]{}, 25))){
                    hashValue = kv[1];
                    break;
                }
            }
        }

        return hashValue;
    }

	/**
	 * Reads in 8192-byte chunks until read returns -1. inputStream is not closed here, so the
	 * caller still owns it.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		try {
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				bout.write(buffer, 0, len);
			}
		} finally {
			bout.flush();
		}

		if (bout.toByteArray() != null){
			return bout.toByteArray();
		}
		return new byte[0];
	}

	/**
	 * An SSLContext initialised with three nulls uses the installed default key managers, trust
	 * managers and SecureRandom. If any step throws, the connection keeps its existing socket
	 * factory, and the last catch also swallows a null connection.
	 */
	public static void applyDefaultSslFactory(HttpsURLConnection urlConnection) {
        try {
            SSLContext sc = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 252));
            sc.init(null, null, null);
            urlConnection.setSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception ex) {
        }
    }

	/**
	 * The finally block flushes and closes outputStream even when read or write throws, so the
	 * caller hands that stream over, while inputStream stays open. A failed flush is ignored so
	 * that the close still runs.
	 */
	public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		try {
			while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
				} catch (Exception e) {

				}
				IoUtils.closeQuietly(outputStream);
			}
		}
	}

	/**
	 * URLEncoder turns a space into "+", so "a b" becomes "a+b". If encoding fails, for example on
	 * a null value, the failure is logged and value is returned unchanged.
	 */
	public static String urlEncode(String value) {
        String result = value;
        try {
            result = URLEncoder.encode(value, StringDecoder2.decode(new byte[]{}, 251));
        } catch (Exception e) {
            LogUtil.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 125),StringDecoder2.decode(new byte[]{}, 104), e);
        }
        return result;
	}

    @SuppressWarnings("unchecked")
	public static HashMap parseQuery(String source, boolean append){
	    HashMap map = new HashMap();
	    if (TextUtils.isEmpty(source)){
	    	return map;
		}

		String query = source;
        if (source.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 163))) {
            try {
                String[] splitStr = source.split(EncryptedStringDecoder.decryptBase64(new byte[]{}, 237));
                query = splitStr[1];
            } catch (Exception e) {
                query = "";
                e.printStackTrace();
            }
        }
        // A query that lacks a decoded marker is logged and produces an empty map.
        if (TextUtils.isEmpty(query) || !query.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 115))){
			LogUtil.e(StringDecoder2.decode(new byte[]{}, 187),EncryptedStringDecoder.decryptBase64(new byte[]{}, 40));
			return map;
		}

		// String.split drops trailing empty strings, so a piece that holds only a name followed by
		// the separator gives one part and maps that name to "". Parts after the second are
		// ignored, and a later duplicate name overwrites an earlier one.
		String[] paramaters = query.split(EncryptedStringDecoder.decryptBase64(new byte[]{}, 198));
        for (String paramater : paramaters) {
            String[] nameAndValue = paramater.split(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122));
            if (nameAndValue.length > 1) {
                if (TextUtils.isEmpty(nameAndValue[1])) {
                    nameAndValue[1] = "";
                }

                String decodeResult = nameAndValue[1];
                if (append) {
                    try {
                        // If decoding fails, the raw value is kept.
                        decodeResult = URLDecoder.decode(nameAndValue[1], StringDecoder2.decode(new byte[]{}, 126));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                map.put(nameAndValue[0], decodeResult);
            }else if(nameAndValue.length == 1){
                map.put(nameAndValue[0], "");
            }
        }

	    return map;
    }

    // Replaces the macros found in the URL with the given values
    public static String fillTemplate(String url, long ts, int w, float h, float offsetX, float offsetY,float brigh, float px, float py, float ppl, float vc, AdClickInfo adClickInfo, int reportType, String width, String height, String downX, String downY, String upX){
		String returnUrl = url;
		// Only report type 2 substitutes renderType, width, height, downX and downY, each
		// URL-encoded first; the render type value is always "2".
		if (reportType == 2) {
			if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 174))) {
				String renderType = urlEncode(String.valueOf(reportType));
				returnUrl = url.replace(StringDecoder2.decode(new byte[]{}, 193), renderType);
			}

			if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 70))) {
				width = urlEncode(width);
				returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 125), width);
			}

			if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 11))) {
				height = urlEncode(height);
				returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 169), height);
			}

			if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 1))) {
				downX = urlEncode(downX);
				returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 25), downX);
			}

			if (returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 51))) {
				downY = urlEncode(downY);
				returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 238), downY);
			}
		}
		
		// ts and w are URL-encoded, but String.valueOf of an integer holds only digits and a minus
		// sign, so 42 stays "42".
		if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 60))) {
			String time = urlEncode(String.valueOf(ts));
			returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 15), time);
		}

		if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 94))) {
			String weight = urlEncode(String.valueOf(w));
			returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 157), weight);
		}

		// Float values are inserted without URL encoding. String.valueOf(0.5f) gives "0.5", while
		// very small or very large values use exponent form, such as "1.0E-5".
		if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 36))) {
			returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 212), String.valueOf(offsetY));
		}

		if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 21))) {
			returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 188), String.valueOf(brigh));
		}

		if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 147))) {
			returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 30), String.valueOf(h));
		}

		if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 221))) {
			returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 173), String.valueOf(offsetX));
		}

		if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 26))) {
			returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 165), String.valueOf(px));
		}

		if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 182))) {
			returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 13), String.valueOf(py));
		}

		if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 225))) {
			returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 25), String.valueOf(ppl));
		}

		if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 215))) {
			returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 159), String.valueOf(vc));
		}

		// With click info present, the button flag becomes "true" or "false" and the up and down
		// coordinates are taken from the getters. Without it, only the flag is filled, always with
		// "false".
		if (adClickInfo != null) {
			if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 241))) {
				String btnTime = Boolean.toString(adClickInfo.isButtonClick());
				returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 180), btnTime);
			}

			if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 228))) {
			    String x = String.valueOf(adClickInfo.getUpX());
				returnUrl = returnUrl.replace(StringDecoder2.decode(new byte[]{}, 110), x);
			}

			if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 153))) {
			    String y = String.valueOf(adClickInfo.getUpY());
				returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 108), y);
			}

			if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 23))) {
			    String x = String.valueOf(adClickInfo.getDownX());
				returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 106), x);
			}

			if(returnUrl.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 182))) {
			    String date = String.valueOf(adClickInfo.getDownY());
				returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 111), date);
			}
		}else {
			if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 213))) {
				String buttonTs = Boolean.toString(false);
				returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 180), buttonTs);
			}
		}

		// upX is inserted without encoding, and a null or empty upX leaves the token in the URL.
		if(returnUrl.contains(StringDecoder2.decode(new byte[]{}, 7)) && !TextUtils.isEmpty(upX)) {
			returnUrl = returnUrl.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 82), upX);
		}
	    return returnUrl;
    }

	/**
	 * A null or empty map gives "" rather than "{}". Entries with an empty key or value are
	 * skipped, and if any put throws, the whole result becomes "". Key order follows HashMap
	 * iteration, not insertion.
	 */
	public static String toJsonString(HashMap<String, String> dataMap) {
		JSONObject data = new JSONObject();
		if (dataMap == null || dataMap.size() == 0) {
			return "";
		}
		Set<Map.Entry<String,String>> entryset = dataMap.entrySet();
		try {
			for(Map.Entry<String, String> entry : entryset) {
				String key = entry.getKey();
				String val = entry.getValue();
				if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
					try {
						data.put(key, val);
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
			}
		} catch (Exception e) {
		}
		return data.toString();
	}

	public static String identity(String text) {
		return text;
	}

	/** The charset of the Content-Type header, else the default. */
	public static String parseCharset(Map<String, String> headers, String defaultCharset) {
		String contentType = headers == null ? null : headers.get("Content-Type");
		if (contentType != null) {
			// The lookup uses the exact key "Content-Type", because Map.get is case-sensitive. The
			// parameter name is matched ignoring case, and the value is returned as written:
			// "text/html; charset=UTF-8" yields "UTF-8", and the limit of 2 keeps any further "="
			// inside the value.
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1];
				}
			}
		}
		return defaultCharset;
	}
}
