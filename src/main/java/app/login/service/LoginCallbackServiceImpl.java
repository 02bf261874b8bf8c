/*
 * Service implementation that ignores a null listener and otherwise hands it to the shared
 * LoginManager, which queues it and later passes it a token string.
 */
package app.login.service;

import com.razerdp.annotations.modules.ServiceImpl;

import account.AccountStringListener;
import app.login.vivo.LoginManager;
import app.service.LoginResultService;

@ServiceImpl
public class LoginCallbackServiceImpl implements LoginResultService {


    @Override
    public void onLoginResult(AccountStringListener callback) {
        if(null == callback)
        {
            return;
        }
        LoginManager.getInstance().addCallback(callback);
    }
}
