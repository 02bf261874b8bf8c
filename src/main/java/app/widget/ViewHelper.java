package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.example.justify.JustifiedTextView;

import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ViewHelper {

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        textView.setLineSpacing(dipToPixels(context, 10), 1.0f);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }

    public static void addTextLines(String text, View view) {
        if (view == null) return;
        if (!TextUtils.isEmpty(text) && text.contains(StringDecoder2.decode(new byte[]{}, 153))) {
            text = text.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 173));
        }
        if (TextUtils.isEmpty(text) || !text.contains(StringDecoder2.decode(new byte[]{}, 11))) {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 63));
            addTextView(text, view);
        } else {
            String[] lines = text.split(EncryptedStringDecoder.decryptBase64(new byte[]{}, 149));
            if (lines != null && lines.length > 0) {
                for (String line : lines) {
                    addTextView(line, view);
                }
            } else {
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 44), EncryptedStringDecoder.decryptBase64(new byte[]{}, 48));
                addTextView(text, view);
            }
        }
    }

    public static void addTextView(String text, View view) {
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            JustifiedTextView textView = createTextView(linearLayout.getContext());
            textView.setText(text);
            linearLayout.addView(textView);
        }
    }

    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dipValue * metrics.density + 0.5f);
    }
}
