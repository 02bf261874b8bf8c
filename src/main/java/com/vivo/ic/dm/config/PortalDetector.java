/*
 * Decides whether the current network sits behind a captive portal by fetching a probe URL and
 * scanning the reply. Two lazily created detectors differ only by the mode they pass to the
 * connection factory: mode 2 probes on any network, while mode 1 skips mobile data and probes only
 * connected Wi-Fi. runCheck marks the shared volatile state as checking, runs the probe on a
 * handler when called from the main looper or inline otherwise, then stores the result and a
 * network id under the lock and wakes any waiters. isCaptivePortal reuses a cached "not portal"
 * answer while the network id is unchanged; otherwise it starts a check and waits up to five
 * seconds for it.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.HandlerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PortalDetector {
    /**
     * Monitor for the handoff between the checking runnable, which sets the result and calls
     * notifyAll, and callers blocked in isCaptivePortal.
     */
    private final Object lock = new Object();
    /**
     * Null means not yet resolved: canCheckNetwork then builds it from config, and an empty string
     * disables probing for this instance.
     */
    public String portalUrl = null;
    private static PortalDetector instance;
    private static PortalDetector secondaryInstance;
    /**
     * Volatile because the checking runnable may write it on another thread while callers poll it;
     * once a check finishes it holds NOT_PORTAL or PORTAL and never returns to IDLE.
     */
    private volatile int state = STATE_IDLE;
    public static final int STATE_NONE = 0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_NOT_PORTAL = 2;
    private static final int STATE_PORTAL = 3;
    /**
     * Passed to ConnectionFactory for every probe connection; 1 for the primary instance, 2 for
     * the secondary.
     */
    private int mode;
    /**
     * Network id recorded when the last check finished; isCaptivePortal compares it with the
     * current id.
     */
    private String lastSsid = null;

    /**
     * Used for both the connect and the read timeout.
     */
    private static final int TIMEOUT_MS = 6 * 1000;
    /**
     * Compared with RedirectState.redirectCount, which starts at zero for each probe.
     */
    public static final int MAX_REDIRECTS = 7;
    private static final int MAX_RETRIES = 3;
    /**
     * Only this many leading characters of the SIM operator string are scanned.
     */
    private static final int MAX_SIM_DIGITS = 6;

    /**
     * Each entry is compiled as a case-insensitive regex and searched in a 200/204 response body;
     * the first match marks a portal.
     */
    private static final String[] PORTAL_PATTERNS = {};

    private static final String PROPERTY_NAME = StringDecoder2.decode(new byte[] {}, 124);
    public static final String EMPTY_VALUE = EncryptedStringDecoder.decryptBase64(new byte[] {}, 25);

    private static final String LOG_TAG = EncryptedStringDecoder.decryptBase64(new byte[] {}, 211);

    /**
     * Thrown by handleRedirect to unwind readResponse back into probe's loop, which then opens
     * RedirectState.currentUrl.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    /**
     * Redirect bookkeeping for one probe: originalUrl stays fixed as the base for resolving
     * Location values, currentUrl is the next URL to open.
     */
    public static class RedirectState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;

        private RedirectState() {
        }
    }

    /**
     * Creates the mode 1 detector on first use, re-checking under the class lock so concurrent
     * first calls build only one.
     */
    public static PortalDetector getInstance() {
        if (instance == null) {
            synchronized (PortalDetector.class) {
                if (instance == null) {
                    instance = new PortalDetector(1);
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy creation as getInstance, for the mode 2 detector.
     */
    public static PortalDetector getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (PortalDetector.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new PortalDetector(2);
                }
            }
        }
        return secondaryInstance;
    }

    /**
     * Reads a system property, falling back to a default; unless it matches a fixed value,
     * portalUrl is preset here and canCheckNetwork skips the config lookup.
     */
    private PortalDetector(int mod) {
        this.mode = mod;
        String isPreLoad = getSystemProperty(StringDecoder2.decode(new byte[] {}, 143), EncryptedStringDecoder.decryptBase64(new byte[] {}, 25));
        if (!isPreLoad.equals(EncryptedStringDecoder.decryptBase64(new byte[] {}, 11))) {
            portalUrl = EncryptedStringDecoder.decryptBase64(new byte[] {}, 82);
        }
    }

    /**
     * Starts a check only while state is still idle, so after the first completed check this does
     * nothing.
     */
    public void checkIfIdle(Context context) {
        if (state == STATE_IDLE) {
            runCheck(context);
        }
    }

    /**
     * Returns false before DownloadManager is initialised. A check is run when none has completed,
     * the network id changed, or the last result was not NOT_PORTAL, so a PORTAL result is always
     * rechecked.
     */
    public boolean isCaptivePortal(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String ssid = resolveNetworkId(context);
        if (lastSsid == null || (!lastSsid.equals(ssid)) || state != STATE_NOT_PORTAL) {
            runCheck(context);

            synchronized (lock) {
                // A result is already in place, as when runCheck ran inline on this thread, so no
                // wait is needed.
                if (state == STATE_NOT_PORTAL || state == STATE_PORTAL) {

                } else {
                    try {
                        // Wakes on the runnable's notifyAll or after 5 s; if the check is still
                        // running then, state is CHECKING and the method returns false.
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return state == STATE_PORTAL;
    }

    /**
     * Returns the first run of digits within the first six characters of the SIM operator,
     * skipping leading non-digits: "46001" gives "46001", "4600123" gives "460012", "46-001" gives
     * "46". Returns "0" when there is no TelephonyManager or the operator is shorter than 5
     * characters, and null for a null context or an unexpected exception.
     */
    private String getSimOperatorPrefix(Context context) {
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(EncryptedStringDecoder.decryptBase64(new byte[] {97, 81, 70, 117, 65, 71, 85, 61, 10}, 25));
            if (telephonyManager == null) {
                return String.valueOf(STATE_NONE);
            }

            String operator = telephonyManager.getSimOperator();

            if (operator == null || operator.length() < 5) {
                return String.valueOf(STATE_NONE);
            }

            StringBuilder prefix = new StringBuilder();
            try {
                int maxDigits = operator.length() > MAX_SIM_DIGITS ? MAX_SIM_DIGITS : operator.length();

                for (int i = 0; i < maxDigits; i++) {
                    char c = operator.charAt(i);
                    if (Character.isDigit(c)) {
                        prefix.append(operator.charAt(i));
                    } else if (prefix.length() > 0) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(STATE_NONE);
            }

            return prefix.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the SSID only when the active network is Wi-Fi, otherwise null; WifiManager is taken
     * from the application context.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }

        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(EncryptedStringDecoder.decryptBase64(new byte[] {}, 3));
            if (connMgr == null) {
                return null;
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(EncryptedStringDecoder.decryptBase64(new byte[] {}, 142));
                if (wifi == null) {
                    return null;
                }
                WifiInfo info = wifi.getConnectionInfo();
                if (info == null) {
                    return null;
                }
                return info.getSSID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Prefers a non-empty Wi-Fi SSID and falls back to the SIM operator digits; the result is the
     * cache key isCaptivePortal compares.
     */
    private String resolveNetworkId(Context context) {
        String ssid = getWifiSsid(context);
        if (TextUtils.isEmpty(ssid)) {
            ssid = getSimOperatorPrefix(context);
        }
        return ssid;
    }

    /**
     * Resolves portalUrl at most once; a missing config value leaves it empty, so every later call
     * returns false without probing.
     */
    private boolean canCheckNetwork(Context context, int mode) {
        if (portalUrl == null) {
            String portalUrlSuffix = ConfigManager.getInstance().getValue(StringDecoder2.decode(new byte[] {}, 206), null);
            if (portalUrlSuffix == null) {
                portalUrl = "";
            } else {
                // Joins a fixed prefix, the configured value and a fixed suffix into the probe
                // URL.
                portalUrl = EncryptedStringDecoder.decryptBase64(new byte[] {}, 88) + portalUrlSuffix + StringDecoder2.decode(new byte[] {}, 53);
            }
        }

        if (TextUtils.isEmpty(portalUrl)) {
            return false;
        }

        if (mode == 2) {
            return probe(mode);
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(EncryptedStringDecoder.decryptBase64(new byte[] {}, 204))).getActiveNetworkInfo();
        // On mobile data mode 1 reports "not portal" without any request.
        if (null != info && ConnectivityManager.TYPE_MOBILE == info.getType()) {
            return false;
        } else if (info != null && info.getState() == NetworkInfo.State.CONNECTED && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return probe(mode);
        }
        return false;
    }

    /**
     * Calls a static one-string-argument method found by reflection; any failure, null or empty
     * result yields defaultValue.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        String ret = defaultValue;
        try {
            Class<?> c = Class.forName(StringDecoder2.decode(new byte[] {}, 189));
            Method m = c.getMethod(StringDecoder2.decode(new byte[] {}, 253), String.class);
            ret = (String) m.invoke(null, name);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        if (ret == null || ret.length() == 0) {
            return defaultValue;
        } else {
            return ret;
        }
    }

    /**
     * Loops for at most 10 passes: a redirect or timeout leads to another pass, a completed read
     * or any other exception ends it. For example, two redirects followed by a 200 takes three
     * passes.
     */
    private boolean probe(int mode) {
        boolean portal = false;

        HttpURLConnection urlConnection = null;
        boolean isError = false;
        int retryNum = 0;
        // This local shadows the state field; the detector's state is not touched during a probe.
        RedirectState state = new RedirectState();
        // Built fresh per call, so the redirect count restarts at zero on every probe.
        state.currentUrl = state.originalUrl = portalUrl;
        // overall bound on attempts, counting redirects and timeouts
        while (!isError && retryNum < 10) {
            // isError is set by any completed read, not only on failure, and ends the loop.
            try {
                urlConnection = openConnection(state.currentUrl, mode);
                if (null == urlConnection) {
                    if (null != urlConnection) {
                        urlConnection.disconnect();
                    }
                    return false;
                }
                portal = readResponse(state, urlConnection);
                // The result of the last response read is final; a redirect never reaches this
                // line because it throws.
                isError = true;
            } catch (RedirectException e) {
                VLog.i(EncryptedStringDecoder.decryptBase64(new byte[] {}, 152), StringDecoder2.decode(new byte[] {}, 1) + retryNum);
                // Redirects share retryNum with timeouts, so after two redirects a single timeout
                // already reaches MAX_RETRIES.
                retryNum++;
            } catch (SocketTimeoutException e2) {
                VLog.i(EncryptedStringDecoder.decryptBase64(new byte[] {}, 8), StringDecoder2.decode(new byte[] {}, 83) + retryNum);
                retryNum++;
                if (retryNum >= MAX_RETRIES) {
                    isError = true;
                    portal = false;
                }
            } catch (Exception e) {
                VLog.i(StringDecoder2.decode(new byte[] {}, 46), StringDecoder2.decode(new byte[] {}, 126) + e);
                e.printStackTrace();
                // Any other exception, including a malformed URL, ends probing with the current
                // result.
                isError = true;
                break;
            } finally {
                // Runs on every pass, so each connection, including a redirected one, is
                // disconnected before the next opens.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        VLog.i(EncryptedStringDecoder.decryptBase64(new byte[] {}, 173), StringDecoder2.decode(new byte[] {}, 54) + portal + EncryptedStringDecoder.decryptBase64(new byte[] {}, 199) + this.mode);
        return portal;
    }

    /**
     * Returns null when the factory yields no connection; otherwise applies the 6 s timeouts and
     * two request headers, and enables both output and input.
     */
    private HttpURLConnection openConnection(String url, int mode) throws IOException {
        URL urlHost = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) ConnectionFactory.getInstance().openConnection(urlHost, null, mode);
        if (urlConnection == null) {
            return null;
        }
        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setRequestProperty(EncryptedStringDecoder.decryptBase64(new byte[] {}, 83), EncryptedStringDecoder.decryptBase64(new byte[] {}, 144));
        urlConnection.setRequestProperty(EncryptedStringDecoder.decryptBase64(new byte[] {}, 79), StringDecoder2.decode(new byte[] {}, 225));
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    /**
     * For 200 or 204, reads the body and scans it; for 301, 302, 303 or 307, hands off to
     * handleRedirect, which throws or returns. A peer verification failure counts as a portal;
     * timeouts are rethrown for probe's retry count; other I/O errors and other status codes yield
     * false.
     */
    private boolean readResponse(RedirectState state, HttpURLConnection urlConnection) throws RedirectException, SocketTimeoutException {
        boolean portal = false;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            int httpResponse = urlConnection.getResponseCode();
            VLog.d(EncryptedStringDecoder.decryptBase64(new byte[] {}, 38), StringDecoder2.decode(new byte[] {}, 12) + httpResponse);
            if (httpResponse == HttpURLConnection.HTTP_NO_CONTENT || httpResponse == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, StringDecoder2.decode(new byte[] {}, 18)));

                String line;
                StringBuilder result = new StringBuilder();

                // Lines are joined without separators, so patterns cannot match across line
                // breaks.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                String response = result.toString();

                VLog.d(StringDecoder2.decode(new byte[] {}, 175), EncryptedStringDecoder.decryptBase64(new byte[] {}, 67) + response);
                if (!TextUtils.isEmpty(response)) {
                    for (String p : PORTAL_PATTERNS) {
                        Pattern pattern = Pattern.compile(p, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(response);
                        if (matcher.find()) {
                            portal = true;
                            VLog.d(EncryptedStringDecoder.decryptBase64(new byte[] {}, 191), EncryptedStringDecoder.decryptBase64(new byte[] {}, 38) + matcher.group());
                            break;
                        }
                    }
                }

            } else if (httpResponse == HttpURLConnection.HTTP_MOVED_PERM || httpResponse == HttpURLConnection.HTTP_MOVED_TEMP || httpResponse == HttpURLConnection.HTTP_SEE_OTHER || httpResponse == 307) {
                handleRedirect(state, urlConnection, httpResponse);
            }
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(EncryptedStringDecoder.decryptBase64(new byte[] {}, 242), StringDecoder2.decode(new byte[] {}, 16) + e);
            // A TLS peer verification failure is treated as a sign of interception by a portal.
            portal = true;
        } catch (SocketTimeoutException e) {
            // Rethrown so the IOException branch below does not swallow it and probe can count the
            // timeout.
            throw e;
        } catch (IOException e) {
            VLog.i(StringDecoder2.decode(new byte[] {}, 16), EncryptedStringDecoder.decryptBase64(new byte[] {}, 216) + e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return portal;
    }

    /**
     * Returns without throwing when the limit is reached, Location is missing, or it cannot be
     * parsed; readResponse then reports "not portal". Otherwise it records the resolved URL and
     * throws to trigger another pass.
     */
    private void handleRedirect(RedirectState state, HttpURLConnection urlConnection, int httpResponse) throws RedirectException {
        VLog.i(EncryptedStringDecoder.decryptBase64(new byte[] {}, 172), EncryptedStringDecoder.decryptBase64(new byte[] {}, 240) + httpResponse);
        // Once seven redirects were followed, the next redirect response ends probing as "not
        // portal".
        if (state.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String location = urlConnection.getHeaderField(StringDecoder2.decode(new byte[] {}, 121));
        if (TextUtils.isEmpty(location)) {
            return;
        }

        VLog.d(StringDecoder2.decode(new byte[] {}, 230), StringDecoder2.decode(new byte[] {}, 83) + location);

        try {
            URI baseURI = new URI(state.originalUrl);
            URI redirectURI = new URI(location);
            // Resolved against originalUrl, not currentUrl; an absolute Location passes through
            // unchanged, a relative one takes the scheme and host of the original probe URL.
            location = baseURI.resolve(redirectURI).toString();
        } catch (URISyntaxException e) {
            VLog.d(StringDecoder2.decode(new byte[] {}, 3), StringDecoder2.decode(new byte[] {}, 25) + location + StringDecoder2.decode(new byte[] {}, 200) + state.originalUrl);
            // Ignore error at this point of time.
            return;
        }

        state.redirectCount++;
        state.currentUrl = location;
        // Propagates through readResponse, which declares it, to probe's catch.
        throw new RedirectException();
    }

    /**
     * Does nothing before DownloadManager is initialised; state is set to CHECKING before the work
     * starts so concurrent callers see a check in progress.
     */
    public void runCheck(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (state != STATE_CHECKING) {
            state = STATE_CHECKING;
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    // May block on network I/O for several timeouts and redirects.
                    boolean isSuccess = canCheckNetwork(context, mode);
                    synchronized (lock) {
                        // The result and network id are stored under the lock before notifyAll, so
                        // a woken waiter sees both.
                        state = isSuccess ? STATE_PORTAL : STATE_NOT_PORTAL;
                        PortalDetector.this.lastSsid = resolveNetworkId(context);
                        VLog.i(StringDecoder2.decode(new byte[] {}, 183), StringDecoder2.decode(new byte[] {}, 61) + PortalDetector.this.lastSsid + StringDecoder2.decode(new byte[] {}, 222) + PortalDetector.this.state);
                        lock.notifyAll();
                    }
                }
            };

            // On the main looper the probe is posted to a handler, since Android forbids network
            // I/O on the main thread; elsewhere it runs inline and this call blocks until the
            // result is stored.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                HandlerManager.getInstance().post(r, EncryptedStringDecoder.decryptBase64(new byte[] {}, 69));
            } else {
                r.run();
            }
        } else {
            // A check is already running, so this call only logs and leaves the result to that
            // check.
            VLog.i(StringDecoder2.decode(new byte[] {}, 151), StringDecoder2.decode(new byte[] {}, 253) + mode);
        }
    }
}
