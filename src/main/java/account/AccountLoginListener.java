/*
 * A callback with three methods: a login with id, token and user name; a cancelled login; and a
 * logout with a result code.
 */
package account;

public interface AccountLoginListener {
    void onVivoAccountLogin(String openId, String authToken, String userName);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int resultCode);
}
