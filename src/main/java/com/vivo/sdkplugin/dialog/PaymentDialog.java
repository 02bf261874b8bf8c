/*
 * Picks one of two confirmation dialogs from a code in its params and reports the outcome of a
 * verification flow to the AuthManager singleton. onCreate shows a BrowserDialog for one code or a
 * PayConfirmDialog for another; for any other code it finishes at once with failure 107. Each
 * dialog gets a cancel listener that finishes the delegate, so every cancel() path, including
 * Dialog's default back handling, also closes the host. The browser path uses the shared clicked
 * flag to ignore repeat taps, and onResume clears it. The pay path fetches pay info through a
 * plugin command and passes it to the proxy client's payV2, mapping result 0 to success and any
 * other code to failure.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callbacks.PluginListener;
import com.vivo.sdkplugin.command.ParamsCommand;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.ui.ActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PaymentDialog extends ActivityDelegate {
    public PaymentDialog(Activity activity, Map<String,String> params) {
        super(activity, params);
    }

    /**
     * Set only in onCreate and left null when the code matches neither dialog, so onResume checks
     * it for null.
     */
    private CommonDialog dialog;


    @Override
    public int getEntryType() {
        return 1;
    }


    /**
     * Wraps the single value in a one-element array for StatsReporter.
     */
    public static void reportEvent(Context context, String eventId, String value) {
        StatsReporter.reportEvent(context, eventId, new String[]{value});
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder2.decode(new byte[]{}, 93), EncryptedStringDecoder.decode(new byte[]{}, 189));
        // Clears the guard that BrowserDialog sets on its first browser tap, so returning from the
        // browser lets that button work again.
        if (dialog != null) {
            dialog.resetClicked();
        }
        // When this param matches, the delegate finishes and then reports failure 102.
        if (TextUtils.equals(params.get(StringDecoder2.decode(new byte[]{}, 99)), EncryptedStringDecoder.decode(new byte[]{}, 143))) {
            finish();
            AuthManager.getInstance().notifyVerifyFailed(102);
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 247), EncryptedStringDecoder.decode(new byte[]{}, 211));
        return super.onBackPressed();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String errorCode = params.get(StringDecoder2.decode(new byte[]{}, 110));
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 7), EncryptedStringDecoder.decode(new byte[]{}, 124) + errorCode);
        // String.valueOf turns a null errorCode into the string "null", so hashCode below cannot
        // throw and the null case falls through to the final else.
        String code = String.valueOf(errorCode);
        // The hash comparison is a cheap pre-check; equals then confirms the exact code.
        int hashCode = code.hashCode();
        if (hashCode == 49 && code.equals(StringDecoder2.decode(new byte[]{}, 131))) {
            Activity activity = hostActivity;
            StatsReporter.reportEvent(activity, EncryptedStringDecoder.decode(new byte[]{}, 181), new String[0]);
            dialog = new BrowserDialog(hostActivity);

        } else if (hashCode == 50 && code.equals(StringDecoder2.decode(new byte[]{}, 144))) {
            Activity activity = hostActivity;
            StatsReporter.reportEvent(activity, EncryptedStringDecoder.decode(new byte[]{}, 94), new String[0]);
            dialog = new PayConfirmDialog(hostActivity);

        } else {
            // For an unknown or missing code no dialog is built, so the null check below skips
            // showing one.
            finish();
            AuthManager.getInstance().notifyVerifyFailed(107);
        }
        if (dialog != null) {
            // Any cancel(), whether from a button or from Dialog's default back handling, finishes
            // the delegate through this listener.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }


    public static class BrowserDialog extends CommonDialog {
        public BrowserDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 123));
            setContent(StringDecoder2.decode(new byte[]{}, 89));
            setRightButton(EncryptedStringDecoder.decode(new byte[]{}, 180)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap sets the flag; later taps return early until onResume resets
                    // it.
                    if (clicked) {
                        return;
                    } else {
                        clicked = true;
                    }
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 152));
                    // The cast holds because onCreate builds this dialog with hostActivity as its
                    // context.
                    Helpers.openByBrowser((Activity) getHostContext(), EncryptedStringDecoder.decode(new byte[]{}, 227));
                }
            });
            setLeftButton(StringDecoder2.decode(new byte[]{}, 198)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), EncryptedStringDecoder.decode(new byte[]{}, 200), EncryptedStringDecoder.decode(new byte[]{}, 253));
                    // Failure 101 is reported before cancel(), which then finishes the delegate
                    // through the cancel listener.
                    AuthManager.getInstance().notifyVerifyFailed(101);
                    cancel();
                }
            });
            LOG.d(StringDecoder2.decode(new byte[]{}, 170), EncryptedStringDecoder.decode(new byte[]{}, 76));
        }

        @Override
        public void onBackPressed() {
            // Dialog's default back handling cancels the dialog, which fires the finish listener;
            // the report and failure 101 follow, matching the left button but in reverse order.
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 138));
            AuthManager.getInstance().notifyVerifyFailed(101);

        }

    }

    public static class PayConfirmDialog extends CommonDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoder2.decode(new byte[]{}, 216));
            setContent(StringDecoder2.decode(new byte[]{}, 115));
            setRightButton(StringDecoder2.decode(new byte[]{}, 179)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 176), EncryptedStringDecoder.decode(new byte[]{}, 171));
                    // dismiss() hides the dialog without firing the cancel listener, so the
                    // delegate stays alive while pay info is fetched. The later cancel() calls
                    // still fire that listener, since Dialog.cancel sends the cancel message even
                    // after a dismiss.
                    dismiss();
                    ParamsCommand paramsCommand = new ParamsCommand();
                    // The AuthManager params map is turned into a JSON string to send with the
                    // command.
                    String params = new JSONObject(AuthManager.getInstance().getParams()).toString();
                    paramsCommand.setParams(params);
                    UnionSdkController.getInstance().sendCommandWithListener(paramsCommand, new PluginListener(){
                        @Override
                        public void onPluginPay(VivoPayInfo payInfo) {
                            // With no pay info, failure 105 is reported and the delegate is
                            // finished without paying.
                            if(payInfo == null){
                                AuthManager.getInstance().notifyVerifyFailed(105);
                                cancel();
                                return ;
                            }

                            Activity activity = (Activity)getHostContext();
                            LOG.d(StringDecoder2.decode(new byte[]{}, 83),StringDecoder2.decode(new byte[]{}, 245));

                            SdkClientManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback(){
                                @Override
                                public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                                    // Result code 0 counts as success; any other code is passed on
                                    // unchanged as the failure reason, and the dialog is cancelled
                                    // either way.
                                    if (resultCode == 0) {
                                        AuthManager.getInstance().notifyVerifyOk();
                                    }else{
                                        AuthManager.getInstance().notifyVerifyFailed(resultCode);
                                    }
                                    cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButton(EncryptedStringDecoder.decode(new byte[]{}, 208)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), EncryptedStringDecoder.decode(new byte[]{}, 76), EncryptedStringDecoder.decode(new byte[]{}, 188));
                    // cancel() finishes the delegate first, and only then is failure 106 reported.
                    cancel();
                    AuthManager.getInstance().notifyVerifyFailed(106);
                }
            });
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 131), EncryptedStringDecoder.decode(new byte[]{}, 45));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), EncryptedStringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 204));
            // Uses the same failure code as the left button, so back and the left button end the
            // flow the same way.
            AuthManager.getInstance().notifyVerifyFailed(106);
        }
    }
}
