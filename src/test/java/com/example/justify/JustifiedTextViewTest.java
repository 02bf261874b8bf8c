package com.example.justify;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JustifiedTextViewTest {
    /** A paragraph that ends on the second-to-last line is drawn like the one before it, not stretched. */
    @Test
    public void paragraphEndBeforeTheLastLineIsNotStretched() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        view.setText("aaa\nbbb\nccc");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        final List<String> a = new ArrayList<>();
        final List<String> b = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.equals("a")) {
                    a.add("" + x);
                } else if (text.equals("b")) {
                    b.add("" + x);
                }
            }
        });
        assertEquals(a, b);
    }
}
