/*
 * Mutable holder for one HTTP result: body bytes, url, content type, a timeout value and
 * durationMs, written through setters and read through getters. A fresh instance has a null body,
 * empty strings, a timeout of 500 and a duration of 0, which is also what a failed getWithParams
 * returns.
 */
package app.net.http;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class HttpResponse {
    public byte[] body;
    public int timeout = 500;
    public String contentType = "";
    public String url = "";
    public long durationMs = 0;

    public HttpResponse() {

    }

    public byte[] getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    // the body as text ("" when there is none)
    public String execute() {
        // Always decodes as UTF-8, whatever contentType says.
        return body == null ? "" : new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String getContentType() {
        return contentType;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        // Includes url, timeout, durationMs and contentType, but leaves out the body.
        return StringDecoder2.decode(new byte[]{}, 118) + url + '\'' + EncryptedStringDecoder.decryptBase64(new byte[]{}, 139) + timeout + EncryptedStringDecoder.decryptBase64(new byte[]{}, 84) + durationMs + StringDecoder2.decode(new byte[]{}, 29) + contentType + '\'' + '}';
    }
}
