/*
 * A dialog for entering a code: the user types into a text field, and a submit button hands any
 * non-empty text to a registered listener, while a close button dismisses the dialog. onCreate
 * builds the views, sets the window to 90% of the screen width and lets a touch outside cancel the
 * dialog. The view fields are filled only in initViews, so onClick depends on onCreate having run
 * first.
 */
package app.cdkey;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.yh.wdslm.vivo.R;

public class CdkeyDialog extends Dialog implements View.OnClickListener {

    public LayoutInflater inflater;
    public ImageView closeButton;
    public EditText cdkeyInput;
    public ImageView submitButton;

    /**
     * Receives the submitted code. It may stay null, and then submit does nothing after the empty
     * check.
     */
    public OnCdkeySubmitListener listener;

    public CdkeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();

        // The service name comes from the decoder, and the result is cast to LayoutInflater, so
        // any other service type would throw ClassCastException here.
        inflater = (LayoutInflater) context.getSystemService(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 141)
        );
        // Inflating with a null parent drops the root layout params from the XML, which is why
        // setWidthRatio sizes the window instead.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.gee, null);

        closeButton = rootView.findViewById(R.id.xxr);
        cdkeyInput = rootView.findViewById(R.id.acn);
        submitButton = rootView.findViewById(R.id.t4);

        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(rootView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(OnCdkeySubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Example: on a display 1080 pixels wide with ratio 0.9, the width is (int)(1080 * 0.9) = 972,
     * and the height wraps the content.
     */
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Resources rc = getContext().getResources();
        DisplayMetrics dm = rc.getDisplayMetrics();
        double width = dm.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (width * ratio);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Fades the tapped view from transparent to opaque over 300 ms as tap feedback. It runs
        // for both buttons and does not delay the action below.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300);
        animator.start();

        if (v.getId() == R.id.t4) {
            String inputCode = cdkeyInput.getText().toString();
            // Empty input shows a short toast and returns, so the listener never receives an empty
            // string.
            if (TextUtils.isEmpty(inputCode)) {
                Toast.makeText(getContext(),
                        StringDecoder2.decode(new byte[]{}, 249), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.startUseCDKey(inputCode);
            }
        } else if (v.getId() == R.id.xxr) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the views here so the button and input fields are non-null before any click can
        // arrive.
        initViews();
        setWidthRatio(0.9f);
        // 点击空白区域dismiss掉弹框
        setCanceledOnTouchOutside(true);
    }

    /**
     * Implemented by the caller to act on a code that has passed the empty check.
     */
    public interface OnCdkeySubmitListener {
        void startUseCDKey(String cdkey);
    }
}
