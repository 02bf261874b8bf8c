/*
 * Builds a dialog whose content is a DialogLayout and exposes setters for its title, body and two
 * buttons. The constructor runs initContent, then bindViews, then clearBackground. A subclass that
 * overrides initContent to pick another layout style therefore still gets its views bound. The
 * public clicked flag is shared state that subclasses and their owners use to ignore repeat taps.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.core.text.EncryptedStringDecoder;

/**
 * 添加了容器属性的Dialog
 */

public class CommonDialog extends Dialog {
    public DialogLayout container;
    public Context context;

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    public boolean clicked = false;

    public CommonDialog(Context context) {
        super(context);
        // Stored before initContent runs, because initContent and its subclass overrides build the
        // layout from this field.
        this.context = context;
        setCanceledOnTouchOutside(false);
        // Must come before bindViews, which reads the container assigned here; with a null
        // container every view field would stay null.
        initContent();
        bindViews();
        clearBackground();
    }

    public void initContent() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogLayout container = new DialogLayout(context);
        setContentView(container, container.getDefaultLayoutParams());
        
        this.container = container;
    }
    private void bindViews() {
        if(container != null){
            this.titleView = container.getTitleTextView();
            this.contentView = container.getContentView();
            this.leftButton = container.getLeftButton();
            this.rightButton = container.getRightButton();
        }
    }

    /**
     * Makes the view with the looked-up resource id transparent; failures are ignored.
     */
    private void clearBackground() {     
    	try {
    		findViewById(getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 24), null, null)).setBackgroundColor(0);
    	} catch (Exception e) {}
	}


    public void setTitleText(String text) {
        if(titleView != null) {
            // The text is parsed as HTML, so markup in the string is rendered rather than shown
            // literally.
            titleView.setText(Html.fromHtml(text));
        }
    }

    public void setContent(String text) {
        if(contentView != null)
            contentView.setText(Html.fromHtml(text));
    }

    /**
     * Returns the button itself so a caller can attach a click listener in the same expression.
     */
    public TextView setLeftButton(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public TextView setRightButton(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    /**
     * Clears the repeat-tap guard so a button can act again, e.g. after the user comes back to the
     * activity.
     */
    public void resetClicked(){
        clicked = false;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext(){
        return context;
    }
}
