package app.activity.config;

/** One server notice: id (host), content (token), title (app key), numeric id (version), trigger (timeout: 1001 once, 1002 daily, 1003 N times), times (retry count) and priority (1 exit, 2 next). */
public class AdConfig {
    private String host;
    private String token;
    private String appKey;
    private int version;
    private int timeout;
    private int retryCount;
    private int priority;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
