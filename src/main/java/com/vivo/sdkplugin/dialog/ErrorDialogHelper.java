/*
 * Shows a blocking error message when the delegate is created and ends the whole process once the
 * user acknowledges it. onCreate reads the message from the params map and builds an ErrorDialog
 * on the host activity. That dialog uses a single-button layout and falls back to a fixed text
 * when the message is null or empty. Its only button kills the current process.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.ActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ErrorDialogHelper extends ActivityDelegate {

    public ErrorDialogHelper(Activity activity, Map<String,String> params) {
        super(activity, params);
    }

    @Override
    public int getEntryType() {
        return 1;
    }

    @Override
    public boolean onBackPressed() {
        // Only logs and returns true, without calling the superclass handler.
        LOG.d(StringDecoder2.decode(new byte[]{}, 242), EncryptedStringDecoder.decode(new byte[]{}, 225));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 210));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // May be null when the key is absent; ErrorDialog then substitutes its default text.
        String msg = params.get(StringDecoder2.decode(new byte[]{}, 173));
        new ErrorDialog(hostActivity, msg).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class ErrorDialog extends CommonDialog {

        public String message;

        public ErrorDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        @Override
        public void initContent() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Runs from the CommonDialog constructor, before message is assigned, so this method
            // must not read message.
            DialogLayout container = new DialogLayout(context, DialogLayout.Style.SINGLE_BUTTON);
            setContentView(container, container.getDefaultLayoutParams());
            this.container = container;
        }

        public void setupViews() {

            setTitleText(EncryptedStringDecoder.decode(new byte[]{}, 133));

            // TextUtils.isEmpty covers both null and the empty string, so either case gets the
            // fallback text.
            if (TextUtils.isEmpty(message))
                message = StringDecoder2.decode(new byte[]{}, 93);
            setContent(message);

            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Converts 16 dp to pixels for the left padding, with top, right and bottom set to
                // zero; on a display with density 2.0 this gives 32 px.
                contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }

            setRightButton(EncryptedStringDecoder.decode(new byte[]{}, 5)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends the process rather than just closing the dialog.
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void onBackPressed() {
            // Back is ignored; the dialog can only be left through its button.
        }
    }
}
