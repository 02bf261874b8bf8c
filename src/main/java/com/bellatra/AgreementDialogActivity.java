/*
 * Shows an agreement screen whose text carries clickable links to up to three pages, and records
 * the user's choice with the ad load manager. onCreate builds the layout, fills optional info rows
 * from the promo config's item list, and tags the close, positive and negative buttons 1, 2 and 3
 * so that onClick can dispatch on the tag. Depending on the remote code from getAgreementFlag, a
 * refusal either finishes at once through closeDialog or opens a cancel dialog built by
 * createMyDialog. That dialog hides rootView until the user goes back, agrees or refuses again.
 * Every link is opened with companyIndex, which is read from the launching intent.
 */
package com.bellatra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.wdslm.vivo.R;

import sdk.ad.AdLoadManager;
import sdk.ad.dialog.CenterDialog;
import app.config2.AndroidUtils;
import app.config2.LogHelper;
import app.remote.config.PromoConfig;
import app.config.remote.RemoteConfig;
import app.sdk.core.StatReporter;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Log tag, set in the constructor from a decoded string.
     */
    private final String TAG;
    /**
     * Root of the main layout. It is set in onCreate and hidden while the cancel dialog is shown,
     * so it must be set before showCancelDialog runs.
     */
    private View rootView = null;
    /**
     * Holds the dialog built by showCancelDialog. Its button listeners read this field to close
     * it, and it is assigned before show(), so the field is set by the time any click arrives.
     */
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * View type from the promo config. It picks the age tips image and is passed to
     * resolveButtonLabel when that image is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent, with 0 as the default, and passed to each page opener in the
     * link spans.
     */
    public int companyIndex = 0;

    public AgreementDialogActivity() {
        TAG = EncryptedStringDecoder.decryptBase64(new byte[]{}, 81);
    }

    /**
     * Refusal path: tells the ad load manager the user refused, disposes any pending show task,
     * then finishes the activity.
     */
    private void closeDialog() {
        AdLoadManager.getInstance(AgreementDialogActivity.this).refuse();
        if (AdLoadManager.getInstance(this).showTask != null) {
            AdLoadManager.getInstance(AgreementDialogActivity.this).showTask.dispose();
        }
        finish();
    }

    /**
     * Builds the cancel confirmation dialog. Its text comes from createSpannableString(1), not
     * from dialogContent. The btn_positive view gets leftText and leftClickListener, and
     * btn_negative gets the right-hand pair. Each listener is attached only when it is non-null,
     * so a null listener leaves that view without a handler.
     */
    private Dialog createMyDialog(Context context, String
        dialogContent, String leftText, String rightText, View.OnClickListener leftClickListener,
                                  View.OnClickListener rightClickListener,
                                  View.OnClickListener closeClickListener) {

        Dialog dialog = new CenterDialog(context, 330f, -2f, R.layout.dialog_agreement_cancel, R.style.CenterDialogStyle);

        // Inflates the cancel layout into the dialog so the findViewById calls below can resolve.
        dialog.setContentView(R.layout.dialog_agreement_cancel);
        TextView contentTextView = dialog.findViewById(R.id.tv_dialog_content);
        Button left = dialog.findViewById(R.id.btn_positive);
        Button right = dialog.findViewById(R.id.btn_negative);
        ImageView close = dialog.findViewById(R.id.iv_dialog_close);

        // LinkMovementMethod lets the ClickableSpans in the text receive taps. Without it the
        // links would show but do nothing.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        left.setText(leftText);
        right.setText(rightText);

        if (leftClickListener != null) {
            left.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null) {
            right.setOnClickListener(rightClickListener);
        }
        if (closeClickListener != null) {
            close.setOnClickListener(closeClickListener);
        }
        return dialog;
    }

    /**
     * Builds the agreement text with colored, clickable ranges at fixed character offsets, so the
     * offsets must match the chosen string resource. Type 0 gives the main text and type 1 the
     * cancel text. Without a company footer two ranges are linked; with a footer a third is added.
     * Example for type 0: the first link covers [7,13) and the second [14,20). For type 1 with a
     * company: [2,6), [7,11) and [12,18).
     */
    private SpannableStringBuilder createSpannableString(int type) {
        int start1;
        int start2 = 14;
        int start3 = 21;
        int len1 = 8;
        int len2 = 6;
        // An empty or null footer selects the texts without a company link and skips the third
        // span.
        String companyName = PromoConfig.getInstance().getFooterText();
        String agreementContent = "";
        if (TextUtils.isEmpty(companyName)) {
            agreementContent = getResources().getString(R.string.agreement_content);
        } else {
            agreementContent = getResources().getString(R.string.agreement_content_with_company);
        }
        start1 = 7;
        // The cancel text has shorter offsets and lengths, and every one of them except start3's
        // default is overridden here.
        if (type == 1) {
            start3 = 12;
            if (TextUtils.isEmpty(companyName)) {
                agreementContent = getResources().getString(R.string.agreement_cancel_content);
            } else {
                agreementContent = getResources().getString(R.string.agreement_cancel_content_with_company);
            }
            start1 = 2;
            start2 = 7;
            len1 = 6;
            len2 = 4;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(agreementContent);
        if (TextUtils.isEmpty(companyName)) {
            // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE. The colors come from decoded strings, and
            // Color.parseColor throws IllegalArgumentException on a value it cannot parse.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 235))), start1, start1 + len2, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 246))), start2, start2 + len2, 34);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171))), start1, start1 + len2, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 119))), start2, start2 + len2, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 134))), start3, start3 + len1, 34);
        }
        // First link: reports a stat key, then opens the fallback page for companyIndex.
        // updateDrawState sets the link color and removes the underline.
        spannableStringBuilder.setSpan(new ClickableSpan() {

            public void onClick(View view) {
                StatReporter.reportKey(StringDecoder2.decode(new byte[]{}, 233));
                RemoteConfig.createAndInit().openFallbackPage(AgreementDialogActivity.this, companyIndex);
            }

            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 141)));
                textPaint.setUnderlineText(false);
            }
        }, start1, start1 + len2, 0);
        // Second link: opens the local page first, then reports its key.
        spannableStringBuilder.setSpan(new ClickableSpan() {

            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 163)));
                textPaint.setUnderlineText(false);
            }

            public void onClick(View view) {
                RemoteConfig.createAndInit().openLocalPage(AgreementDialogActivity.this, companyIndex);
                StatReporter.reportKey(StringDecoder2.decode(new byte[]{}, 119));
            }
        }, start2, len2 + start2, 0);
        // The third link, to the primary page, exists only when a company footer is set, which
        // matches the third color span above.
        if (!TextUtils.isEmpty(companyName)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                public void onClick(View view) {
                    RemoteConfig.createAndInit().openPrimaryPage(AgreementDialogActivity.this, companyIndex);
                    StatReporter.reportKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 75));
                }

                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 146)));
                    textPaint.setUnderlineText(false);
                }
            }, start3, len1 + start3, 0);
        }
        return spannableStringBuilder;
    }

    /**
     * Returns the remote code, mapping -1 to 6. An unset code therefore acts like 6: the negative
     * button is shown and both refusal buttons open the cancel dialog.
     */
    private int getAgreementFlag() {
        int flag = RemoteConfig.createAndInit().getCode();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    /**
     * Gives the user a second chance after a refusal. The left button agrees, just as the positive
     * button does. The right button finishes through closeDialog when rejectType is 3 or 6; for
     * other types it closes the dialog and shows rootView again, as the close icon always does.
     * Example: code 5 from the negative button opens this dialog, and its right button returns to
     * the agreement screen.
     */
    private void showCancelDialog(int rejectType) {
        StatReporter.reportKey(StringDecoder2.decode(new byte[]{}, 4));
        cancelDialog = createMyDialog(this, "", getString(R.string.agreement_cancel_positive),  getString(R.string.agreement_cancel_negative), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatReporter.reportKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 197));
                        // The dialog is cancelled before agreeing and finishing, so it does not
                        // stay on screen over a finishing activity.
                        cancelDialog.cancel();
                        AdLoadManager.getInstance(AgreementDialogActivity.this).agree();
                        if (AdLoadManager.getInstance(AgreementDialogActivity.this).showTask != null) {
                            AdLoadManager.getInstance(AgreementDialogActivity.this).showTask.accept();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatReporter.reportKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 65));
                        if (rejectType == 3 || rejectType == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatReporter.reportKey(StringDecoder2.decode(new byte[]{}, 217));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
        );
        // The back key and taps outside cannot dismiss the dialog, so the user must use one of its
        // three controls.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hides rather than removes the main layout, so the right button or close icon can show it
        // again.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Tagged buttons are dispatched by tag: 1 is close, 2 is agree, 3 is negative. Untagged views
     * are handled only when they are the age tips image.
     */
    public void onClick(View v) {
        if (v.getTag() != null) {
            int agreementFlag;
            // Tags are set as Integer in onCreate. A tag of another type would throw
            // ClassCastException here.
            switch ((int) (Integer) v.getTag()) {
                case 1:
                    StatReporter.reportKey(StringDecoder2.decode(new byte[]{}, 37));
                    agreementFlag = getAgreementFlag();
                    // For the close button, codes 2, 3, 5 and 6 ask again through the cancel
                    // dialog, and any other code refuses at once. Example: code 3 shows the
                    // dialog, and its right button then finishes.
                    if (agreementFlag != 2 && agreementFlag != 3 && agreementFlag != 5 && agreementFlag != 6) {
                        closeDialog();
                        break;
                    } else {
                        showCancelDialog(agreementFlag);
                        return;
                    }
                case 2:
                    StatReporter.reportKey(StringDecoder2.decode(new byte[]{}, 223));
                    // Agree path: records consent, lets any pending show task proceed, then
                    // finishes.
                    AdLoadManager.getInstance(AgreementDialogActivity.this).agree();
                    if (AdLoadManager.getInstance(AgreementDialogActivity.this).showTask != null) {
                        AdLoadManager.getInstance(AgreementDialogActivity.this).showTask.accept();
                    }
                    finish();
                    return;
                case 3:
                    StatReporter.reportKey(StringDecoder2.decode(new byte[]{}, 105));
                    int flag2 = getAgreementFlag();
                    // The negative button asks again only for codes 5 and 6. It is visible only
                    // for codes 4, 5 and 6, so code 4 refuses at once.
                    if (flag2 != 5 && flag2 != 6) {
                        closeDialog();
                        return;
                    } else {
                        showCancelDialog(flag2);
                        return;
                    }
                default:
                    return;
            }
        } else {
            if (v.getId() == R.id.iv_age_appropriate_tips) {
                // The info dialog is shown only when the label for the current view type is
                // non-empty.
                String text = PromoConfig.getInstance().resolveButtonLabel(this, flag);
                if (!TextUtils.isEmpty(text)) {
                    PromoConfig.getInstance().showInfoDialog(this, text);
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested unless the app targets API 28 or higher and runs on API 26 or
        // 27. In that case only a warning is logged.
        if (getApplicationInfo().targetSdkVersion < 28 || Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            setRequestedOrientation(PromoConfig.getInstance().getCornerRadius());
        } else {
            LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 68));
        }
        // Fullscreen is applied before super.onCreate and setContentView.
        PromoConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        this.rootView = findViewById(R.id.root_view);
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height; gravity 17 is CENTER.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
        TextView textAboutSubscribe = findViewById(R.id.tv_about_subscribe);
        TextView textAboutCancelSubscribe = findViewById(R.id.tv_about_cancel_subscribe);
        TextView textAboutContactInformation = findViewById(R.id.tv_about_contact_information);
        // Here 8 is GONE and 0 is VISIBLE. All three rows are hidden first, and each is shown only
        // when an item contains its decoded key.
        textAboutSubscribe.setVisibility(8);
        textAboutCancelSubscribe.setVisibility(8);
        textAboutContactInformation.setVisibility(8);
        String[] items = PromoConfig.getInstance().getItems();
        // With a null or empty item list, only the cancel-subscribe row is shown.
        if (items == null || items.length <= 0) {
            textAboutCancelSubscribe.setVisibility(0);
            textAboutCancelSubscribe.setText(getResources().getString(R.string.about_cancel_subscribe_title) + getResources().getString(R.string.about_cancel_subscribe_content));
        } else {
            // Each item is checked against all three keys, so one item can show more than one row.
            for (int i = 0; i < PromoConfig.getInstance().getItems().length; i++) {
                String item = PromoConfig.getInstance().getItems()[i];
                if (item.contains(StringDecoder2.decode(new byte[]{}, 14))) {
                    textAboutCancelSubscribe.setVisibility(0);
                    textAboutCancelSubscribe.setText(getResources().getString(R.string.about_cancel_subscribe_title) + getResources().getString(R.string.about_cancel_subscribe_content));
                }
                if (item.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 10))) {
                    textAboutSubscribe.setVisibility(0);
                    textAboutSubscribe.setText(getResources().getString(R.string.about_subscribe_title) + getResources().getString(R.string.about_subscribe_content));
                }
                if (item.contains(StringDecoder2.decode(new byte[]{}, 202))) {
                    textAboutContactInformation.setVisibility(0);
                    textAboutContactInformation.setText(getResources().getString(R.string.about_contact_information_title) + getResources().getString(R.string.about_contact_information_content));
                }
            }
        }
        // Defaults to 0 when the extra is absent.
        companyIndex = getIntent().getIntExtra(StringDecoder2.decode(new byte[]{}, 166), 0);
        TextView agreeDialogContent = findViewById(R.id.tv_agree_dialog_content);
        agreeDialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        agreeDialogContent.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = findViewById(R.id.btn_agreement_close);
        // These tags drive the switch in onClick, so changing a tag changes which action that
        // button runs.
        this.closeBtn.setTag(1);
        this.nagativeBtn = findViewById(R.id.btn_agreement_negative);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = findViewById(R.id.btn_agreement_positive);
        this.positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.iv_age_appropriate_tips);
        LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 40),  EncryptedStringDecoder.decryptBase64(new byte[]{}, 17) + PromoConfig.getInstance().getViewType());
        flag = PromoConfig.getInstance().getViewType();
        // View types 1 to 3 show the matching age tips image; any other value hides it.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ic_age_tips_1));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ic_age_tips_2));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ic_age_tips_3));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // The negative button is shown only for codes 4, 5 and 6, which includes an unset code
        // mapped to 6.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        AndroidUtils.setImmersiveMode(AgreementDialogActivity.this);
        StatReporter.reportKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 253));
    }

    /**
     * Key code 4 is KEYCODE_BACK. It is consumed, so the back key cannot leave the screen without
     * a choice; other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Skips Activity's default touch handling, which for a dialog-styled window can finish the
     * activity on a touch outside it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
