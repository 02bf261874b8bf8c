/*
 * Draws an animated loading indicator. It has a centred rounded shape with a text label, two
 * copies behind it that keep growing and fading, and three small images that slide along a track
 * while fading in and out. initViews creates the children in every constructor. Sizes and
 * animators are built once, in the first onMeasure that has an exact width and an exact height,
 * and every AnimatorSet collected in animators is then started together. onDetachedFromWindow
 * cancels and clears them, and because started is only ever set, the build happens at most once
 * per instance.
 */
package com.welvatia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.RoundedImageView;
import com.yh.wdslm.vivo.R;

import java.util.ArrayList;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import util.DensityUtils;

public class LoadingView extends RelativeLayout {
    private RoundedImageView firstPulse;
    private RoundedImageView secondPulse;
    private RoundedImageView backgroundCircle;
    private TextView label;
    /**
     * Updated only from an EXACTLY width spec; while it is 0 the animations are not built.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * Holds every pulse and ring set so that all of them can be started together and cancelled
     * together on detach.
     */
    private List<AnimatorSet> animators;

    private ImageView firstRing, secondRing, thirdRing;

    /**
     * Set before the build so that later measure passes do not add duplicate animators.
     */
    private boolean started;

    /**
     * Gives the child a width of diameter and a height of radius, as the parameters are named,
     * centred in this view. A corner radius of half the height makes the ends fully round, so a
     * height of 200 gives 100. This relies on the child already having RelativeLayout params,
     * which the plain addView calls in initViews supply.
     */
    private void layoutCircle(RoundedImageView circle, int diameter, int radius) {
        RelativeLayout.LayoutParams lp = (LayoutParams) circle.getLayoutParams();
        lp.width = diameter;
        lp.height = radius;
        lp.addRule(CENTER_IN_PARENT);
        circle.setLayoutParams(lp);
        circle.setCornerRadius(radius / 2);
    }

    /**
     * The two pulses start 1000 ms apart, which is half of their 2000 ms cycle. The rings are
     * staggered by 400 ms each. Every offset comes from setStartDelay, so all sets can be started
     * in one loop.
     */
    private void startAnimations(int diameter, int radius) {
        layoutCircle(backgroundCircle, diameter, radius);
        layoutCircle(firstPulse, diameter, radius);
        animators.add(createPulseAnimator(firstPulse,0,diameter,radius));
        layoutCircle(secondPulse, diameter, radius);
        animators.add(createPulseAnimator(secondPulse, 1000, diameter, radius));
        // The label gets the same centred box as the circle, so its centred text sits on the
        // circle.
        RelativeLayout.LayoutParams labelLayoutParams = (LayoutParams) label.getLayoutParams();
        labelLayoutParams.height = radius;
        labelLayoutParams.width = diameter;
        labelLayoutParams.addRule(CENTER_IN_PARENT);
        label.setLayoutParams(labelLayoutParams);
        firstRing.setImageResource(R.drawable.ykw);
        secondRing.setImageResource(R.drawable.ykw);
        thirdRing.setImageResource(R.drawable.ykw);
        placeRing(firstRing, 0, diameter, radius);
        placeRing(secondRing, 400, diameter, radius);
        placeRing(thirdRing, 800, diameter, radius);
        for (AnimatorSet animatorSet : animators) {
            animatorSet.start();
        }
    }

    /**
     * maxScale is the growth in pixels: two thirds of the vertical space left over around the
     * circle. For viewHeight 300, circleHeight 200 and circleWidth 400, maxScale is 200/3 = 66,
     * widthScale is 466/400 = 1.165 and heightScale is 266/200 = 1.33. The middle value of each
     * scale reaches two thirds of the extra growth, while alpha goes from 1 through 0.7 to 0.
     */
    private AnimatorSet createPulseAnimator(RoundedImageView circle, long delay, int circleWidth,int circleHeight) {
        AnimatorSet pulseAnimator = new AnimatorSet();
        int maxScale = ((viewHeight - circleHeight) * 2) / 3;
        float widthScale = (circleWidth + maxScale) * 1f / circleWidth;
        float heightScale = (circleHeight + maxScale) * 1f / circleHeight;
        ObjectAnimator scaleWidthAnimator = ObjectAnimator.ofFloat(circle, EncryptedStringDecoder.decryptBase64(new byte[]{}, 85), 1f, 1 + (widthScale - 1) * 2 / 3, widthScale);
        ObjectAnimator scaleHeightAnimator = ObjectAnimator.ofFloat(circle, StringDecoder2.decode(new byte[]{}, 178), 1f, 1 + (heightScale - 1) * 2 / 3, heightScale);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circle, EncryptedStringDecoder.decryptBase64(new byte[]{}, 167), 1f, 0.7f, 0f);
        // Repeat is set on each child because the set itself is not given a repeat count; each
        // child loops on its own.
        scaleWidthAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleHeightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration is applied to every child, so all three animations share one 2000 ms
        // cycle.
        pulseAnimator.setDuration(2000);
        pulseAnimator.setStartDelay(delay);
        pulseAnimator.play(scaleWidthAnimator).with(scaleHeightAnimator).with(alphaAnimator);

        return pulseAnimator;
    }

    /**
     * The order of the addView calls sets drawing order: the pulses are drawn behind the
     * background circle, and the label and rings are drawn on top.
     */
    private void initViews() {
        animators = new ArrayList<>();

        firstPulse = new RoundedImageView(getContext());
        secondPulse = new RoundedImageView(getContext());

        backgroundCircle = new RoundedImageView(getContext());
        label = new TextView(getContext());
        firstRing = new ImageView(getContext());
        secondRing = new ImageView(getContext());
        thirdRing = new ImageView(getContext());
        addView(firstPulse);
        addView(secondPulse);
        addView(backgroundCircle);
        addView(label);
        addView(firstRing);
        addView(secondRing);
        addView(thirdRing);

        label.setBackgroundColor(Color.TRANSPARENT);
        label.setId(R.id.xy6);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(Color.WHITE);
        label.setTextSize(DensityUtils.dpToPx(getContext(), 9f));
    }

    /**
     * For viewWidth 500, circleWidth 400 and circleHeight 200, with D as 10 dp in pixels: y is 50,
     * the ring is 40 by 40, rightMargin is (500 - 200) / 2 - 50 = 100, and the travel length is
     * 100 - 50 - D = 50 - D. The ring is vertically centred and measured from the right edge.
     */
    private void placeRing(ImageView ring, long delay, int circleWidth,int circleHeight) {
        int dimension = DensityUtils.dpToPx(getContext(), 10);
        int y = circleHeight / 4;

        int radius = circleHeight / 5;
        LayoutParams lp = new LayoutParams(radius, radius);
        lp.rightMargin = (viewWidth - circleWidth / 2) / 2 - y;
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);

        ring.setLayoutParams(lp);
        int length = lp.rightMargin - (viewWidth - circleWidth)/2 - dimension;

        animators.add(createRingAnimator(ring, delay, length));
    }

    // Moves the ring steadily for 35 frames, then covers the last part of the track in 5 frames.
    private AnimatorSet createRingAnimator(View view, long delay, int ringLength) {
        AnimatorSet ringAnimator = new AnimatorSet();

        int keyFrames = 40;
        // x is a thirtieth of the length. For a length of 60, x is 2 and firstTrack is 58. Frames
        // 0 to 34 step by 58/35, so frame 34 is about 56.3. Frames 35 to 39 then go 58.4, 58.8,
        // 59.2, 59.6 and 60.
        float x = (ringLength * 1f) / 30;
        float firstTrack = 29 * x;
        float[] translations = new float[keyFrames];
        for (int i = 0; i < keyFrames - 5; i++) {
            translations[i] = i * (firstTrack / (keyFrames - 5));
        }
        int index = 1;
        for (int i = keyFrames - 5; i < keyFrames; i++) {
            translations[i] = ringLength - x + index * (x / 5);
            index++;
        }
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{}, 14), translations);
        // There are 40 values, one per translation keyframe, so the fade lines up with the
        // movement. Indices 0 to 10 rise to 1, 11 to 15 hold at 1, and 16 to 39 fall by 1/24 each,
        // ending at 0.
        float[] alphas = {0, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1f, 1f, 1f, 1f,
                1f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f,
                0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f,
                0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0
        };
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{}, 88), alphas);
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.setDuration(2000);
        ringAnimator.setStartDelay(delay);
        ringAnimator.play(moveAnimator).with(alphaAnimator);
        return ringAnimator;
    }


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor leads here, so the children exist before any setter is called or any
     * measure pass runs.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Both pulses share one drawable of the given colour.
     */
    public void setPulseColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        firstPulse.setImageDrawable(colorDrawable);
        secondPulse.setImageDrawable(colorDrawable);
    }

    /**
     * Returns the live child, so callers set its text directly.
     */
    public TextView getLabel() {
        return label;
    }

    public void setCircleColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        backgroundCircle.setImageDrawable(colorDrawable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception while cancelling is swallowed, so detaching never throws from here.
        try {
            for (AnimatorSet animator : animators) {
                animator.cancel();
            }
            animators.clear();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only EXACTLY specs update the stored sizes; under AT_MOST or UNSPECIFIED the stored size
        // keeps its previous value, which is 0 at first.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        }

        // Lay out and start the animations once, as soon as both dimensions are known.
        if (!started && viewWidth > 0 && viewHeight > 0) {
            started = true;
            // For 500 by 300, height is 200 and width is 400, so the first argument is min(1000,
            // 400) = 400. The shape is never more than five times as wide as it is tall, and never
            // wider than four fifths of the view.
            int height = (viewHeight * 2) / 3;
            int width = (viewWidth * 4) / 5;
            startAnimations(Math.min(height * 5, width), height);
        }
    }
}
