/*
 * Declares the contract that an analytics implementation must fulfil: event and metric recording
 * calls with fixed positional arguments, setters and getters for session, user, device and
 * configuration values, upload and queue control, and hooks named after the six androidx lifecycle
 * callbacks. Only signatures are given, so all behaviour lives in implementing classes, and so
 * does any required call order. Three listener or callback types are nested types of SdkCore,
 * which ties every implementation to that class. Two methods declare checked reflection exceptions
 * that every caller must catch or rethrow.
 */
package app.cdkey;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import ads.mediation.base.AdController2;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As an interface, every method below is implicitly public and abstract, so the explicit public
 * modifiers change nothing; a concrete implementing class must define every one of them.
 */
public interface AnalyticsApi {
    /**
     * Arguments are positional, and several same-typed neighbours sit side by side (priority and
     * action around strings, ttl next to batchSize), so swapping two of them still compiles; check
     * the order against the implementation.
     */
    public void recordEvent(String trackerToken, String category, int priority, String action, String label, String value, int ttl, int batchSize, String networkType);

    public String getSessionToken();

    public void setUserId(String userId);

    public void initialize();

    public void setUserName(String userName);

    /**
     * Takes a raw List<Map>, so each condition map is untyped and its entries must be cast by the
     * implementation; the Object return likewise has no compile-time shape, so callers must cast
     * it.
     */
    public Object queryRecords(String tableName, List<Map> conditions);

    public String getDeviceId();

    public String getAndroidId();

    public void startSession();

    public String getDeviceModel();

    public boolean isInitialized();

    public void stopSession();

    /**
     * recordGauge and recordMetric take the same (String, int, float) parameters, so the compiler
     * cannot catch a call made to the wrong one.
     */
    public void recordGauge(String name, int count, float value);

    public void resetSession();

    public void setAttribute(String key, String value);

    public void clearTags();

    public void refreshConfig();

    public String getDeviceBrand();

    public void setChannelId(String channelId);

    public String getConfigValue(String key);

    public boolean isEnabled();

    public void syncNow();

    public void setTag(String key, String value);

    public void setServerUrl(String url);

    public void clearQueue();

    public void setProcessName(String processName);

    /**
     * All five parameters are Strings, so only argument order keeps token, errorKey, stackTrace,
     * appId and userInfo apart.
     */
    public void reportCrash(String token, String errorKey, String stackTrace, String appId, String userInfo);

    public void setPair(String key, String value);

    public void startUpload();

    public void stopUpload();

    public void setNetworkType(String networkType);

    public String buildSignedUrl(String baseToken, String encodedPath);

    public void setAppVersion(String appVersion);

    public void setLanguage(String language);

    public void putExtra(String key, String value);

    public void clearAllData();

    public void recordTiming(String key, int total, int avg, int min, int max);

    /**
     * The listener type is nested in SdkCore; setEventListener and the methods taking
     * SdkCore.ResultCallback are the other registration points.
     */
    public void setListener(SdkCore.Listener listener);

    public void flushQueue();

    public String hashString(String input);

    public void setEnabledFlag(boolean enabled);

    public void pauseSession();

    public void resumeSession();

    /**
     * The concrete HashMap parameter means a caller holding only a Map must copy it into a HashMap
     * or cast before calling.
     */
    public void recordWithParams(HashMap<String, String> params, String eventName, int eventType, String label, int value);

    public void recordLevel(String zoneId, int level, int windowType, int layer);

    public void recordQuadTags(String eventId, String deviceId, String extraData, String appKey);

    public void setToken(String token);

    public void refreshSession();

    public String getOsVersion();

    public void resetAll();

    public void setCountry(String country);

    /**
     * timeMs is a long, so durations above Integer.MAX_VALUE milliseconds, about 24.8 days, can be
     * passed without overflow.
     */
    public void setSessionTimeout(boolean enabled, long timeMs);

    public void setRange(int start, int end);

    public void clearBuffer();

    public void sendBatch();

    public String encodeValue(String value);

    public void recordCounts(int successCount, int failCount, int totalCount, String sourceTag);

    public void setTimezone(String timezone);

    public String getAppVersion();

    public void recordSize(String method, int width, int height, int depth, int antialias, int priority);

    public void setPlatform(String userAgent, String appInfo);

    public void setRegion(String region);

    public boolean isRunning();

    /**
     * The AdController2 parameter ties this analytics contract to the ads.mediation.base package;
     * what the boolean result means is set by the implementation.
     */
    public boolean handleResult(AdController2 result);

    /**
     * startWithCallback, setCallback and requestWithCallback share the signature (int,
     * SdkCore.ResultCallback), so a call to the wrong one still compiles.
     */
    public void startWithCallback(int requestCode, SdkCore.ResultCallback callback);

    public void pauseUpload();

    public void cancelUpload();

    public void clearBatches();

    public void setSdkVersion(String version);

    public int getIntValue(String key);

    public void setTypedValue(int type, String value);

    public void resumeAll();

    /**
     * Returns the concrete HashMap; whether it is the stored map or a copy depends on the
     * implementation, so callers should not rely on mutations either reaching or missing the
     * stored state.
     */
    public HashMap<String, String> getGlobalParams();

    public int getBatchCount();

    public void start();

    public void recordTagged(String name, int index, String value);

    public void setMeta(String key, String value);

    /**
     * Takes a long, whereas recordLong and recordGeo take their timestamp as an int.
     */
    public void setTimestamp(long time);

    public void setOaid(String oaid);

    public void recordLogInfo(String tag, int level, String message, String detail, int code, String adKey, String title, String extra, String userKey);

    public void recordTriple(String key, String name, String value);

    public void trackScreen(String screenName);

    public void setUserLevel(String userLevel, String systemName);

    public void setScope(String scope);

    public int getLoadCount();

    public void setHeader(String key, String value);

    public void setHost(String host);

    public String getHostHash(String host);

    public void setFlushInterval(int flushTime);

    /**
     * Altitude is an int while latitude and longitude are doubles, so a caller casting a double
     * altitude truncates it toward zero first: 12.9 becomes 12.
     */
    public void recordLocation(double latitude, double longitude, int altitude);

    public void setVendor(String vendor);

    public void recordRate(String channel, int users, double percentage, int period);

    public void stop();

    public void recordAd(String userId, String provider, String accountClass, String platform, String format, int adWidth);

    public void pauseTracking();

    public void setSampleRate(int limit, int period);

    public void setSize(int width, int height);

    public void setRetryLimit(int retryLimit);

    /**
     * Ints and Strings alternate across eight parameters, so the compiler rejects swaps between
     * types but accepts swaps between width, height, depth and antialias.
     */
    public void recordDetail(int width, String url, int height, int depth, int antialias, String method, String windowToken, String stackInfo);

    public void recordInfo(String name, int type, String category, String action, int value, String label, String extra, String source);

    public void setLocale(String locale);

    public void recordError(int code, String message);

    public String formatMessage(int code, String message);

    public String getBuildType();

    public void setProvider(String provider);

    public void setCustomPair(String key, String value);

    public void setPriority(int priority);

    public void setCallback(int requestCode, SdkCore.ResultCallback callback);

    public void setLabel(String label);

    public void setMode(String mode);

    public void requestWithCallback(int requestCode, SdkCore.ResultCallback callback);

    public void setStatus(String status);

    public void setFilter(String filter);

    public void setAppId(String appId);

    public void recordIndexed(String name, int index, String value);

    /**
     * Differs from recordMapped by the trailing int type and by putting the event name first.
     */
    public void recordMappedWithType(String eventName, HashMap<String, String> params, int type);

    public void setChannel(String channel);

    public void setDeviceModel(String model);

    public void recordQuad(String eventId, String category, String action, String label);

    public void setDebugMode(boolean debug);

    public void setLabelPair(String key, String value);

    public void destroy();

    public void setVersion(int version);

    public void recordRange(String name, int start, int end, String extra);

    public String getPlatform();

    public void setUrl(String url);

    public boolean hasKey(String key);

    public void syncVersion(int version);

    public int getPendingCount();

    public void setGlobalParams(HashMap<String, String> params);

    public void setSourceProvider(String provider, String path);

    /**
     * Thirteen positional parameters; reportFullWithParams repeats this list exactly except that
     * the tenth, a String index here, becomes a HashMap there.
     */
    public void reportFull(int type, String deviceId, String packageName, String userId, String range, int level, int windowId, int hours, int scope, String index, String code, String url, String label);

    public void reloadConfig();

    public void releaseResources();

    public void setConfig(String configKey);

    public boolean isOnline();

    public void logDebugState();

    public void resetState();

    public void setSamplePair(String trackerId, String sampleRate);

    public void d(String tag, String message);

    public String getAppKey();

    public String getAppName();

    public String getChannel();

    public String getImsi();

    public String getIp();

    public String getOaid();

    public String getSignature();

    public boolean isValid(String input);

    public String getCarrier();

    public boolean isFeatureEnabled(int featureId);

    public void setParamsForType(int type, HashMap<String, String> params);

    public void recordScore(String tracker, int slot, double score);

    public void setUserAgent(String userAgent);

    public void setAccountId(String accountId);

    public boolean containsKey(String key);

    public void setSubChannel(String subChannel);

    public void clearListeners();

    public void recordSample(int type, String trackerToken, String categoryTag, float value, int position);

    public void recordNetwork(int width, int height, int depth, String networkType);

    public String getCountry();

    /**
     * Takes the concrete BufferedInputStream, so a plain InputStream must be wrapped before the
     * call; who closes the stream is left to the implementation.
     */
    public String readStream(BufferedInputStream stream);

    public void recordRatio(String trackerToken, String eventData, float ratio);

    public void clearCache();

    public String getLanguage();

    public boolean isDebug();

    public void setCategoryEnabled(boolean enabled, String category);

    public void recordMetric(String name, int count, float value);

    public String getTimezone();

    public void startTracking();

    /**
     * Accepts an android.content.Context; whether it is held beyond the call depends on the
     * implementation.
     */
    public void attachContext(Context context);

    public void setPosition(int x, int y);

    public void recordAdEvent(int index, int type, String adId, String placement, int status, String network, String appKey, String partnerKey);

    public String getRegion();

    public void setFeature(String name, int enabled);

    public String getUserAgent();

    public void setProperty(String key, String value);

    public void setInviteCode(String code);

    public boolean hasValue(String key, int value);

    public boolean isLoggedIn();

    public void setTrackingId(String trackingId);

    public void setRatio(int id, float ratio);

    /**
     * Same parameter order as reportFull; only the tenth argument changes to a HashMap, so callers
     * can switch between the two by replacing that one value.
     */
    public void reportFullWithParams(int type, String deviceId, String packageName, String userId, String range, int level, int windowId, int hours, int scope, HashMap<String, String> params, String code, String url, String label);

    public void setDomain(String domain);

    public String getDomain();

    public void flush();

    public String getUserId();

    public boolean isInstalled(String packageName);

    /**
     * Nine parameters in which ints and Strings interleave irregularly, so match each argument to
     * its slot by name rather than by type.
     */
    public void recordWide(int adWindowId, int xPos, String osName, String userPath, int adWidth, String appPlatform, String systemName, String adKey, String locationName);

    public String getTrackerValue(String trackerToken);

    public void setExtras(HashMap<String, String> extras);

    public void setNickname(String nickname);

    public void recordSpan(String name, int start, int end, String extra);

    public void setPushToken(String token);

    public void setRoleId(String roleId);

    public boolean isNetworkAvailable();

    public void recordTyped(int code, int position, String title);

    public void setServerId(String serverId);

    public String decode(String input);

    public void recordValue(String name, int type, double value);

    public void scheduleUpload();

    public void setRoleName(String roleName);

    public void reload();

    public void setServerName(String serverName);

    /**
     * The int formatCode travels with the double separately, so the amount carries no formatting
     * of its own.
     */
    public void recordAmount(double value, int formatCode);

    public void putAllExtras(HashMap<String, String> extras);

    public int getVersionCode();

    public void recordAction(String category, String action, String label);

    public void recordComplex(int adWindowId, String osName, int xPos, int fadeInDuration, int cornerRadius, HashMap<String, String> safeParams, String windowToken, String locationName);

    public void recordGroup(String name, int first, int second, int third);

    public void restart();

    public void release();

    public void setMaxRetries(int retries);

    /**
     * timestamp is an int, so epoch milliseconds, which exceed Integer.MAX_VALUE (2,147,483,647),
     * cannot be passed without narrowing; the same holds for recordGeo.
     */
    public void recordLong(String method, int eventType, String stackInfo, int crashCount, String windowToken, int flags, String appInfo, String processName, int errorCode, String userInfo, String crashKey, int timestamp);

    public int getScreenWidth();

    public int getScreenHeight();

    public void setEnabledFor(boolean enabled, String name);

    public void setVendorInfo(String vendor, String model);

    public String getTextById(int id);

    public void setEventListener(SdkCore.EventListener listener);

    public void reset();

    public void setPairFlag(String paramName, String paramValue, boolean doLog);

    public String getPackageName();

    public void setOrderId(String orderId);

    public void setAutoTrack(boolean enabled);

    /**
     * Note the order: latitude first, then networkType and timestamp, with longitude only fourth,
     * so the two coordinates are not adjacent.
     */
    public void recordGeo(double latitude, String networkType, int timestamp, double longitude, int accuracy);

    public void clearSession();

    public String getSdkVersion();

    public void setLogEnabled(boolean enabled);

    /**
     * Declares IllegalAccessException and InvocationTargetException, both checked, so every caller
     * must handle or rethrow them even if an implementation never throws.
     */
    public boolean checkSystemProperty() throws IllegalAccessException, InvocationTargetException;

    public int getNetworkState();

    public void reportUserInfo(String userId, String userName, String level, String extra);

    /**
     * Named like the androidx DefaultLifecycleObserver callbacks, but this interface does not
     * extend that observer, so these run only if something forwards them or the implementing class
     * also registers as an observer.
     */
    public void onCreate(LifecycleOwner owner);

    public void onDestroy(LifecycleOwner owner);

    public void onPause(LifecycleOwner owner);

    public void onResume(LifecycleOwner owner);

    public void onStart(LifecycleOwner owner);

    public void onStop(LifecycleOwner owner);

    public void setKeyValue(String key, String value);

    public String getMac();

    public String getManufacturer();

    public void clearAll();

    public String getImei();

    public void exit();

    /**
     * Returns a primitive int, so there is no null to signal unparseable input; what such input
     * yields is up to the implementation.
     */
    public int parseCode(String value);

    public void setProductId(String productId);

    public String getGaid();

    public void cancel();

    public boolean isPaused();

    public void setLogLevel(int level);

    public void updateProgress(int current, int total);

    public String encrypt(String input);

    public void setPayChannel(String payChannel);

    public void requestPermissions();

    public String getUuid();

    public String getCpuAbi();

    public void dismiss();

    public int getRetryCount();

    public void setExtraInfo(String info);

    public void sendMessage(int what, String content);

    public void openUrl(String url);

    public boolean isFirstLaunch();

    public void preload();

    /**
     * getRangeText takes a start and an end, matching setRange, recordRange and recordSpan.
     */
    public String getRangeText(int start, int end);

    public void logInfo(String message);

    public int getLogLevel();

    public void prepare();

    public void shutdown();

    public void logError(String message);

    public void setBatchSize(int size);

    public long getInstallTime();

    public boolean hasPermission(String permission);

    public String getNameById(int id);

    public String digest(String input);

    public void recordProgress(String name, int step, float progress);

    /**
     * Like checkSystemProperty, declares checked reflection exceptions that callers must handle.
     */
    public String getSerialNumber() throws IllegalAccessException, InvocationTargetException;

    public int getOrientation();

    public void recordEventTags(String eventId, String firstTag, String secondTag, String thirdTag);

    public void trackClick(String target);

    /**
     * Takes a start and a length, unlike setRange, which takes a start and an end: a window
     * covering positions 5 to 9 is (5, 5) here.
     */
    public void setWindow(int start, int length);

    /**
     * The default is supplied by the caller, so the caller, not the implementation, chooses the
     * fallback for a missing key.
     */
    public String getPreference(String key, String defaultValue);

    public void setOrientation(int orientation);

    public void clearPending();

    public boolean isPrivacyAgreed();

    public void showToast(String message);

    public boolean containsTag(String tag);

    public void recordCoded(int eventType, String name, int value);

    public String getScreenSize();

    public void setFloatValue(String key, float value);

    public void copyToClipboard(String text);

    public void suspend();

    /**
     * The result is delivered through the SdkCore.ResultCallback rather than a return value.
     */
    public void requestAsync(String url, String params, SdkCore.ResultCallback callback);

    public void finish();

    public void setAlias(String alias, String type);

    public void retry();

    public void recycle();

    public int getStatusBarHeight();

    public void interrupt();

    public void restore();

    public void trackPage(String page);

    public void setPlatformName(String platform);

    public boolean hasPendingData();

    public void notifyChanged();

    public void dispose();

    /**
     * Same HashMap convention as recordWithParams: a plain Map must be copied or cast first.
     */
    public void recordMapped(String key, HashMap<String, String> map);

    public void submitCode(String code);

    /**
     * Name and value are both Strings, so swapping them compiles; the float weight is the only
     * type-distinct argument.
     */
    public void recordWeighted(String name, String value, float weight);
}
