package com.otherbrandgroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.yh.wdslm.vivo.R;

/**
 * Guide screen that the brand popup opens on devices of the other brand group; a tap closes it.
 */
public class OtherBrandGroupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.popup_toast);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
