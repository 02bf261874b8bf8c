package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.ErrorDialogHelper;
import com.vivo.sdkplugin.dialog.PaymentDialog;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.core.text.EncryptedStringDecoder;

/**
 * Hosts one page of the SDK: the web page (1001), the purchase-required dialog (1002) or the fatal error
 * dialog (1003), with the params it was started with, else those of its link; the callers put the page
 * type into those params.
 */
public class DelegateActivity extends Activity {
    /** The (hidden) key the callers put the page type under. */
    private static final String TYPE_KEY = EncryptedStringDecoder.decode(new byte[]{}, 245);
    public static final int TYPE_WEB = 1001;
    public static final int TYPE_PAYMENT = 1002;
    public static final int TYPE_ERROR = 1003;

    private BaseActivityDelegate delegate;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(JumpUtils.EXTRA_PARAMS);
        if (params == null) {
            params = UrlHelpers.getUriQueryMap(getIntent().getDataString());
        }
        int type;
        try {
            type = Integer.parseInt(params.get(TYPE_KEY));
        } catch (NumberFormatException e) {
            type = TYPE_WEB;
        }
        switch (type) {
            case TYPE_PAYMENT:
                delegate = new PaymentDialog(this, params);
                break;
            case TYPE_ERROR:
                delegate = new ErrorDialogHelper(this, params);
                break;
            default:
                delegate = new WebDialog(this, params);
                break;
        }
        delegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onBackPressed() {
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }
}
