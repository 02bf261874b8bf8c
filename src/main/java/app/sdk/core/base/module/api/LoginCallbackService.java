/*
 * Holds one setter that takes an account string listener.
 */
package app.sdk.core.base.module.api;

import account.AccountStringListener;

public interface LoginCallbackService {

    void setListener(AccountStringListener listener);
}
