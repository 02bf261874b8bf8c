/*
 * Holds the user name, open id and auth token from one login. toString joins the three fields,
 * each placed after a decoded label and closed by a quote.
 */
package app.login.vivo;

import account.AccountMarker;
import app.core.text.EncryptedStringDecoder;

public class LoginInfo implements AccountMarker {
    public String authToken;
    public String openId;
    public String userName;

    public LoginInfo() {
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return EncryptedStringDecoder.decryptBase64(new byte[0], 21) + this.authToken + "'" +
                EncryptedStringDecoder.decryptBase64(new byte[0], 51) + this.openId + "'" +
                EncryptedStringDecoder.decryptBase64(new byte[0], 22) + this.userName + "'}";
    }
}
