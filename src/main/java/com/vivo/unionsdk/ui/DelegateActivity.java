package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.ErrorDialogHelper;
import com.vivo.sdkplugin.dialog.PaymentDialog;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cookie.WebDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one page of the SDK: the web page (1001), the purchase-required dialog (1002) or the fatal error
 * dialog (1003), with the params it was started with.
 */
public class DelegateActivity extends Activity {
    public static final String EXTRA_TYPE = "delegate_type";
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
            params = new HashMap<>();
        }
        switch (getIntent().getIntExtra(EXTRA_TYPE, TYPE_WEB)) {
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
