/*
 * Obtains a device identifier by checking an in-memory cache, then local stores, and otherwise by
 * asking a server whose JSON reply is parsed and cached. One instance, built through
 * InstanceHolder, owns a polling task, a response callback and one IdRequest that uses this
 * manager as both its body supplier and its key supplier. startPolling runs the poll task, which
 * reposts itself every 1000 ms until the shared retry counter passes the server's limit, then
 * executes the request. The reply reaches onSuccess or onError, which store the id, or save the
 * request body and report a negative error code to the registered server-id callback.
 */
package com.vivo.mobilead.antifraud.device;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cell.EnvironmentChecker;
import com.vivo.mobilead.antifraud.net.NetworkClient.ResponseCallback;
import com.vivo.mobilead.antifraud.report.ConfigProvider;
import com.vivo.mobilead.antifraud.report.ConfigRegistry;
import com.vivo.mobilead.antifraud.report.ErrorReporter;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.report.config.ConfigStore;
import com.vivo.mobilead.antifraud.report.pending.PendingRequestStore;
import com.vivo.mobilead.antifraud.thread.HandlerThreadManager;
import com.vivo.mobilead.antifraud.thread.RepeatingTask;
import com.vivo.mobilead.antifraud.logging.ByteEncoder;
import com.vivo.mobilead.antifraud.logging.StringUtils2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public class DeviceIdManager implements InfoSupplier, KeySupplier {

    private static final String EMPTY_TAG = null;

    private static int ERROR_DISABLED = -4;
    /**
     * These are the error codes passed to the server-id callback: onError maps request codes 0 or
     * 1 to ERROR_NO_ID, 2 or 3 to ERROR_SERVER, and all other codes to ERROR_UNKNOWN; a cancelled
     * client also gets ERROR_UNKNOWN.
     */
    private static final int ERROR_SERVER = -2;
    private static final int ERROR_NO_ID = -1;
    private static final int ERROR_UNKNOWN = -3;

    /**
     * Counts poll ticks across runs of pollTask. With a limit of 3, runs one to three raise it to
     * 1, 2 and 3 and repost, and run four raises it to 4, which is above 3, so the request goes
     * out after about three seconds of waiting.
     */
    private AtomicInteger retryCounter = new AtomicInteger(0);
    private RepeatingTask pollTask;
    private ResponseCallback serverCallback;
    private IdRequest request;

    private DeviceIdManager() {
        this.pollTask = new RepeatingTask(true, 1) {
            @Override
            public final void run() {
                try {
                    ServerConfig serverConfig = ConfigProvider.getInstance().getServerConfig();
                    // Keep polling until the retry budget is used up, then send the request
                    if (serverConfig == null || serverConfig.getMaxRetry() <= 0 || EnvironmentChecker.isEmulator() || DeviceIdManager.this.retryCounter.incrementAndGet() > serverConfig.getMaxRetry()) {
                        // The condition short-circuits, so a missing config, a limit of zero or
                        // less, or an emulator sends at once without raising the counter. The
                        // reset lets the next startPolling start a fresh budget.
                        DeviceIdManager.this.retryCounter.set(0);
                        final IdRequest request = DeviceIdManager.this.request;
                        request.execute();
                    } else {
                        // Reposts this same task with a 1000 ms delay; an exception in a tick is
                        // swallowed and no repost happens, so polling stops.
                        HandlerThreadManager.getInstance().postDelayed(this, 1, 1000L, false);
                    }
                } catch (Exception exception) {
                }
            }
        };
        this.serverCallback = new ResponseCallback<Object>(true, 2) {
            @Override
            public final void onSuccess(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int code = responseJson.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 116));
                    // Any result code other than 1100 goes through onError with an empty message.
                    if (code != 1100) {
                        onError("", code);
                        return;
                    }
                    // When the client was cancelled, the callback gets ERROR_UNKNOWN and the reply
                    // is ignored.
                    if (this.client.cancelled) {
                        VivoAntiFraud.getServerIdCallback().onError(DeviceIdManager.ERROR_UNKNOWN);
                        return;
                    }
                    DeviceIdManager deviceIdManager = DeviceIdManager.this;
                    // A reply with no data object or an empty id is handled as an error with the
                    // same code 1100, which the mapping below turns into ERROR_UNKNOWN.
                    if (!deviceIdManager.handleResponse(responseJson)) {
                        onError("", code);
                    }
                } catch (Exception exception) {
                }
            }

            @Override
            public final boolean onError(String message, int code) {
                // For code 1902, when attempts remain, the body is rebuilt from the current
                // identifier before the base class decides on a retry.
                if (1902 == code) {
                    if (this.client.retryCount + 1 < this.client.retryLimit) {
                        boolean isTestMode = VivoAntiFraud.option.isTestMode();
                        this.client.body = IdProvider.getInstance().getIdentifier(isTestMode ? 1 : 0).getBytes();
                    }
                }
                boolean onError = super.onError(message, code);
                if (onError) {
                    // Only when the base class returns true is the body kept in
                    // PendingRequestStore under the client tag and a mapped error code reported.
                    PendingRequestStore.getInstance().save(new String(this.client.body), this.client.tag);
                    // Map the request error code to the callback error code
                    int errorCode;
                    if (code == 0 || code == 1) {
                        errorCode = DeviceIdManager.ERROR_NO_ID;
                    } else if (code == 2 || code == 3) {
                        errorCode = DeviceIdManager.ERROR_SERVER;
                    } else {
                        errorCode = DeviceIdManager.ERROR_UNKNOWN;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errorCode);
                    }
                }
                return onError;
            }
        };
        // This manager is passed as both InfoSupplier and KeySupplier, so getRequestParams and
        // getKey supply the body and app key when the task runs.
        this.request = new IdRequest(this, this, true, 1, this.serverCallback, "");
    }

    /**
     * Lets InstanceHolder reach the private constructor; the byte is ignored.
     */
    public DeviceIdManager(byte b) {
        this();
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null for an empty path and replaces an empty prefix with a default. A path with one
     * particular start is returned unchanged. Otherwise the result is a lead string, then the
     * prefix, then the path. The lead depends on how the prefix starts and on the decrypt flag,
     * and a prefix equal to the path is swapped for a constant first.
     */
    public static String joinPath(String prefix, String path, boolean decrypt) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = StringDecoder2.decode(new byte[]{}, 106);
        }
        if (path.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 66))) {
            return path;
        }
        StringBuilder append;
        if (prefix.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 145))) {
            append = new StringBuilder();
        } else {
            if (prefix.equals(path)) {
                prefix = EncryptedStringDecoder.decryptBase64(new byte[]{}, 218);
            }
            if (decrypt) {
                append = new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{}, 225));
            } else {
                append = new StringBuilder(StringDecoder2.decode(new byte[]{}, 199));
            }
        }
        return append.append(prefix).append(path).toString();
    }

    /**
     * Static accessors give other code the shared retry counter and the single request.
     */
    public static AtomicInteger getRetryCounter(DeviceIdManager manager) {
        return manager.retryCounter;
    }

    public static IdRequest getRequest(DeviceIdManager manager) {
        return manager.request;
    }

    /**
     * A field that is absent reads as -1, so the pair is stored only when both values are present
     * and non-negative.
     */
    private static void parseCacheConfig(JSONObject config) {
        int disabled = config.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 49), -1);
        int maxRetry = config.optInt(StringDecoder2.decode(new byte[]{}, 206), -1);
        if (disabled >= 0 && maxRetry >= 0) {
            ConfigStore.getInstance().save(maxRetry, disabled);
        }
    }

    /**
     * Each call starts a new thread running DeviceIdRequestRunnable, and nothing is returned here.
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback callback, final boolean force) {
        new Thread(new DeviceIdRequestRunnable(this, force, callback)).start();
    }

    /**
     * Parses the data object of a successful reply. The cache config pair is saved even when the
     * id turns out empty. Returns false only when parsing fails or the id is empty. Once an id is
     * read, it returns true even if saving it or notifying the callback throws.
     */
    public final boolean handleResponse(JSONObject response) {
        String deviceId;
        try {
            JSONObject data = response.getJSONObject(StringUtils2.decodeString(StringDecoder2.decode(new byte[]{}, 10)));
            deviceId = data.optString(StringUtils2.decodeString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 35)));
            int disabled = data.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 144), -1);
            int maxRetry = data.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 29), -1);
            if (disabled >= 0 && maxRetry >= 0) {
                ConfigStore.getInstance().save(maxRetry, disabled);
            }
            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }
        } catch (Exception exception) {
            return false;
        }
        try {
            DeviceIdCollector.getInstance().saveId(deviceId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The id is cached in ConfigRegistry.lastResponse only when a callback is
                // registered, before the HandlerThreadManager is torn down.
                ConfigRegistry.lastResponse = deviceId;
                VivoAntiFraud.getServerIdCallback().onSuccess(new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{}, 156)).append(deviceId).toString());
            }
            HandlerThreadManager.destroy();
            return true;
        } catch (Exception exception) {
            return true;
        }
    }

    /**
     * Synchronized so that concurrent callers see a single fill of ConfigRegistry.lastResponse.
     * Each source adds its own constant prefix to what it returns.
     */
    public final synchronized String getDeviceId() {
        String storedId;
        String errorMessage;
        String identifier;
        // The first source is the id that was cached earlier in memory.
        if (!TextUtils.isEmpty(ConfigRegistry.lastResponse)) {
            return new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{}, 7)).append(ConfigRegistry.lastResponse).toString();
        }
        // A stored context id is promoted into the in-memory cache, so later calls return it from
        // the first branch.
        storedId = DeviceIdCollector.getInstance().getContextId();
        if (!TextUtils.isEmpty(storedId)) {
            ConfigRegistry.lastResponse = storedId;
            return new StringBuilder(StringDecoder2.decode(new byte[]{}, 117)).append(ConfigRegistry.lastResponse).toString();
        }
        // A plain identifier is returned but not cached.
        storedId = IdProvider.getInstance().getIdentifier();
        if (!TextUtils.isEmpty(storedId)) {
            return new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{}, 6)).append(storedId).toString();
        } else if (VivoAntiFraud.option == null) {
            errorMessage = StringUtils2.decodeString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 222));
            try {
                return new StringBuilder(StringDecoder2.decode(new byte[]{}, 125)).append(ByteEncoder.encode(ErrorReporter.getInstance().buildReportJson(new IllegalAccessException(errorMessage)).getBytes())).toString();
            } catch (Exception e) {
                return new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{}, 26)).append(Base64.encodeToString(new StringBuilder(String.valueOf(errorMessage)).append(StringDecoder2.decode(new byte[]{}, 27)).append(e).toString().getBytes(), 0)).toString();
            }
        } else {
            // The identifier is chosen by test mode and encoded with ByteEncoder. If encoding
            // fails, an encoded error report is returned, and if that fails too, the Base64 of the
            // exception text.
            boolean isTestMode = VivoAntiFraud.option.isTestMode();
            identifier = IdProvider.getInstance().getIdentifier(isTestMode ? 1 : 0);
            if (!TextUtils.isEmpty(identifier)) {
                try {
                    return new StringBuilder(StringDecoder2.decode(new byte[]{}, 40)).append(ByteEncoder.encode(identifier.getBytes())).toString();
                } catch (Exception e2) {
                    try {
                        return new StringBuilder(StringDecoder2.decode(new byte[]{}, 22)).append(ByteEncoder.encode(ErrorReporter.getInstance().buildReportJson(e2).getBytes())).toString();
                    } catch (Exception e3) {
                        return new StringBuilder(StringDecoder2.decode(new byte[]{}, 14)).append(Base64.encodeToString(e3.toString().getBytes(), 0)).toString();
                    }
                }
            } else {
                // An empty identifier yields an encoded report of an IllegalStateException.
                try {
                    return new StringBuilder(StringDecoder2.decode(new byte[]{}, 51)).append(ByteEncoder.encode(ErrorReporter.getInstance().buildReportJson(new IllegalStateException()).getBytes())).toString();
                } catch (IOException e4) {
                    return new StringBuilder(StringDecoder2.decode(new byte[]{}, 142)).append(Base64.encodeToString(e4.toString().getBytes(), 0)).toString();
                }
            }
        }
    }

    @Override
    public String getRequestParams() {
        ServerConfig serverConfig = ConfigProvider.getInstance().getServerConfig();
        // Holds 0 only when a config exists and is not disabled.
        int disabled = serverConfig != null && !serverConfig.isDisabled() ? 0 : 1;
        // bit 0: test mode, bit 1: server config missing or disabled
        int flags = (VivoAntiFraud.option.isTestMode() ? 1 : 0) | (disabled != 0 ? 2 : 0);
        // For example, test mode with no server config gives 1 | 2 = 3, so getIdentifier(3)
        // supplies the request body.
        return IdProvider.getInstance().getIdentifier(flags);
    }

    /**
     * The retry counter carries over between calls and is reset only when a send happens.
     */
    public final void startPolling() {
        this.pollTask.start();
    }

    @Override
    public String getKey() {
        // VivoAntiFraud.option must be set before this runs.
        return VivoAntiFraud.option.getKey();
    }

    /**
     * Holds the suppliers and the response callback; the request key and app key are filled in by
     * IdRequestTask when it runs, through the static accessors below.
     */
    public static class IdRequest {
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String flavor = "";
        private static int versionCode = -1;
        private static String versionName = "";
        private static boolean debug;
        private static boolean verbose;

        public ResponseCallback<?> callback = null;
        public int attempt;
        private String appKey = null;
        private InfoSupplier infoSupplier;
        private KeySupplier keySupplier = null;
        public boolean needsReport;
        private String requestKey = null;
        private String tag;

        public IdRequest() {
        }

        public IdRequest(InfoSupplier infoSupplier, KeySupplier keySupplier, boolean needsReport, int attempt, ResponseCallback<?> responseCallback, String tag) {
            this.infoSupplier = infoSupplier;
            this.keySupplier = keySupplier;
            this.needsReport = true;
            this.attempt = 1;
            this.callback = responseCallback;
            this.tag = tag;
        }

        public static InfoSupplier getInfoSupplier(IdRequest request) {
            return request.infoSupplier;
        }

        public static String setRequestKey(IdRequest request, String requestKey) {
            request.requestKey = requestKey;
            return requestKey;
        }

        /**
         * The request is sent only when reporting is enabled in the options; otherwise execute
         * does nothing.
         */
        private void reportResult(boolean enabled) {
            if (VivoAntiFraud.option.isReportEnabled()) {
                new IdRequestTask(this, enabled, this.attempt, false, 0L, false).start();
            }
        }

        public static String getAppKey(IdRequest request) {
            return request.appKey;
        }

        public static String getRequestKey(IdRequest request) {
            return request.requestKey;
        }

        public static KeySupplier getKeySupplier(IdRequest request) {
            return request.keySupplier;
        }

        public static String setAppKey(IdRequest request, String appKey) {
            request.appKey = appKey;
            return appKey;
        }

        public final void execute() {
            reportResult(this.needsReport);
        }
    }

    public static final class InstanceHolder {
        /**
         * The JVM creates this instance once, when the holder class is first used by getInstance.
         */
        private static final DeviceIdManager instance = new DeviceIdManager((byte) 0);

        private InstanceHolder() {
        }

        public static DeviceIdManager getInstance() {
            return instance;
        }
    }
}
