/*
 * Builds a dialog that cannot be cancelled and offers two buttons: the positive one calls
 * listener.onLoggedIn and the negative one onLoggedOut. The listener is read at click time, so
 * setListener after show still applies. With no listener, either button only closes the dialog.
 */
package app.hook.instrumentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yh.wdslm.vivo.R;

import app.login.listener.LoginListener;

/** Shown when the player closed the login: log in again, or leave the game. */
public class LoginTipDialog {
    private final Context context;
    private LoginListener listener;

    /**
     * show needs a context that can host a dialog window, such as an Activity; an application
     * context cannot.
     */
    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.login_tip_message)
                .setCancelable(false)
                .setPositiveButton(R.string.login_tip_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onLoggedIn();
                        }
                    }
                })
                .setNegativeButton(R.string.login_tip_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onLoggedOut();
                        }
                    }
                })
                .show();
    }
}
