/*
 * Tests JustifiedTextView's drawing by measuring and laying out the view at a fixed width, then
 * calling onDraw with a Canvas subclass that records drawText positions instead of drawing. One
 * test compares the x positions of the characters on two lines that each end a paragraph. The
 * other adds up translate offsets to check where text lands relative to the padding.
 */
package com.example.justify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JustifiedTextViewTest {
    /** A paragraph that ends on the second-to-last line is drawn like the one before it, not stretched. */
    @Test
    public void paragraphEndBeforeTheLastLineIsNotStretched() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        // Three lines of three letters: "aaa" and "bbb" each end a paragraph, and "ccc" is the
        // last line.
        view.setText("aaa\nbbb\nccc");
        // Width is exactly 400 and height unspecified, so the view chooses its own height, which
        // is then passed to layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        final List<String> a = new ArrayList<>();
        final List<String> b = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // drawText is expected once per character, so each "a" and "b" records its x;
                // equal lists mean both lines were placed the same way.
                if (text.equals("a")) {
                    a.add("" + x);
                } else if (text.equals("b")) {
                    b.add("" + x);
                }
            }
        });
        assertEquals(a, b);
    }

    /** A view with padding draws its text inside the padding. */
    @Test
    public void textIsDrawnInsideThePadding() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        // Left and right padding of 30 in a 200-wide view leave text room from 30 to 170; the top
        // padding is 20.
        view.setPadding(30, 20, 30, 0);
        // The long run of words wraps into several lines, so the checks cover every wrapped line,
        // not just one.
        view.setText("aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa aaa");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 200, view.getMeasuredHeight());
        final float[] offset = new float[2];
        final List<Float> xs = new ArrayList<>();
        final List<Float> ys = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                // Offsets accumulate across translate calls, so each drawText is mapped to view
                // coordinates by adding the running total.
                offset[0] += dx;
                offset[1] += dy;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                xs.add(offset[0] + x);
                ys.add(offset[1] + y);
            }
        });
        // The leftmost glyph starts at the left padding of 30, within 0.01; every glyph start is
        // left of 170 and every baseline lies below the top padding of 20.
        assertEquals(30f, Collections.min(xs), 0.01f);
        assertTrue(Collections.max(xs) < 170f);
        assertTrue(Collections.min(ys) > 20f);
    }
}
