package app.config.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yh.wdslm.vivo.R;

import java.io.IOException;

import app.config2.CacheCleaner;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class UpdateDialog {
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static void showPrompt(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.etp));
        builder.setMessage(activity.getResources().getString(R.string.lms));
        DialogInterface.OnClickListener onOkClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRestartDialog(activity);
            }
        };
        builder.setPositiveButton(StringDecoder2.decode(new byte[]{}, 4), onOkClickListener);

        DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(EncryptedStringDecoder.decryptBase64(new byte[]{}, 95), onCancelClickListener);
        builder.create().show();
    }

    public static void showRestartDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.riu));

        String rawmsg = activity.getResources().getString(R.string.fds);
        String url = RemoteConfig.createAndInit().getPageUrl();
        String msg = StringDecoder2.decode(new byte[]{}, 237) + url + EncryptedStringDecoder.decryptBase64(new byte[]{}, 227);

        builder.setMessage(Html.fromHtml(String.format(rawmsg, msg)));

        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int heightPixels = outMetrics.heightPixels;

        DialogInterface.OnClickListener onOkClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                CacheCleaner.clearAll(activity.getApplicationContext());
                try {
                    Runtime.getRuntime().exec(EncryptedStringDecoder.decryptBase64(new byte[]{}, 156) + activity.getPackageName());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        };

        builder.setPositiveButton(StringDecoder2.decode(new byte[]{}, 6), onOkClickListener);

        final DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };

        builder.setNegativeButton(EncryptedStringDecoder.decryptBase64(new byte[]{}, 100), onCancelClickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                dpToPx(activity, heightPixels / 4F)
        );
    }
}
