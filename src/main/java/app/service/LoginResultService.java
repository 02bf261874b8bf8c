/*
 * Service contract for handing over a listener that receives a login result.
 */
package app.service;

import account.AccountStringListener;

public interface LoginResultService {

    void onLoginResult(AccountStringListener callback);
}
