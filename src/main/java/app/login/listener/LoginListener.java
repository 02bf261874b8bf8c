/*
 * Callback contract with one hook for login and one for logout.
 */
package app.login.listener;

/**
 * 描述:登陆回调
 *
 */
public interface LoginListener {

    void onLoggedIn();

    void onLoggedOut();
}
