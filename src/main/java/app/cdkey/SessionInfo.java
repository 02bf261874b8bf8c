/*
 * Mutable holder pairing a session id with its start time; both fields are public, so the
 * accessors are optional and neither value is validated.
 */
package app.cdkey;

public class SessionInfo {
    public String sessionId;
    public long startTime;

    // 调用set方法设置sessionId
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    // 调用get方法获得sessionId
    public String getSessionId() {
        return sessionId;
    }

    // 调用set方法设置startTime
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    // 调用get方法获得startTime
    public long getStartTime() {
        return startTime;
    }
}
