/*
 * A TextView that paints its own text so that wrapped lines fill the full content width. onDraw
 * first clears the per-pass state, then reads line boundaries from the framework Layout. For each
 * line it picks one of three ways to draw: stretch the characters to the width
 * (drawJustifiedLine), draw them with a carried-over gap (drawSpacedText), or draw a two-character
 * head before the rest (drawLine). The helpers share the baseline, the line bounds and
 * justifySpacing through fields, so they depend on the top-to-bottom order onDraw uses. When the
 * next line is the last one, onDraw draws both lines together and stops.
 */
package com.example.justify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.common.util.support.log.DebugLog;
import app.core.text.EncryptedStringDecoder;
import app.text.util.support.codec.UTF8StringDecoder;

public class JustifiedTextView extends TextView {

    /**
     * Reassigned from the Layout on every draw; drawLine compares lineIndex with lineCount - 1 to
     * detect the last line.
     */
    private int lineCount;
    private String currentLine;
    private String nextLine;
    private float lineWidth;
    /**
     * Carried from line to line: drawJustifiedLine's return value is stored here, and
     * drawSpacedText reuses it (clamped and possibly shrunk) for lines that are not stretched.
     */
    private float justifySpacing = 0f;
    private int lineIndex = 0; // Index of the current line.
    private int nextIndex = 0; // Index of the Next line.
    /**
     * Starts each pass at the text size and grows by lineHeight per drawn line; drawSpacedText and
     * the justify branch of drawLine read this field directly for their y position.
     */
    private int baseline;
    /**
     * Width inside the left and right padding; every justified line is stretched to end at this
     * width.
     */
    private int measuredWidth;
    private int lineHeight;
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Draws the line one character at a time, adding the same gap after each character so the text
     * spans measuredWidth, and returns that gap. For example, with measuredWidth 300, lineWidth
     * 280 and an 11-character line, there are 10 gaps, so each gap is 2px. Callers pass lineWidth
     * measured over the whole string they hand in.
     */
    private float drawJustifiedLine(Canvas canvas, String justifyLine, float lineWidth, int baseline, float spilt) {
        float nextX = spilt;
        if (hasLeadingSpaces(justifyLine)) {
            // Draw the decoded prefix and skip the first three characters.
            canvas.drawText(UTF8StringDecoder.UTFDecode(new byte[]{},246), nextX, baseline, getPaint());
            nextX += StaticLayout.getDesiredWidth(UTF8StringDecoder.UTFDecode(new byte[]{},243), getPaint());
            justifyLine = justifyLine.substring(3);
        }
        // Number of gaps between characters. It is taken after the three-character cut but before
        // the indent check, so the two indent characters still count in the divisor.
        int charCount = justifyLine.length() - 1;
        // Start from index 0 by default.
        int index = 0;
        if (justifyLine.length() > 2 && justifyLine.charAt(0) == '　' && justifyLine.charAt(1) == '　') {
            // Skip the first 2 spaces if present.
            index = 2;
            // Draw the first two spaces.
            String indentSpaces = justifyLine.substring(0, 2);
            // The two full-width (U+3000) indent characters are drawn at their natural width, with
            // no gap added.
            float spacesWidth = StaticLayout.getDesiredWidth(indentSpaces, getPaint());
            canvas.drawText(indentSpaces, nextX, baseline, getPaint());
            nextX += spacesWidth;
        }
        // Spread the free width of the line over the gaps between characters.
        float tempSpacing = (measuredWidth - lineWidth) / charCount;
        // Iterate over the remaining characters and draw them with justified spacing.
        for (int i = index; i < justifyLine.length(); i++) {
            String character = String.valueOf(justifyLine.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, nextX, baseline, getPaint());
            // A gap is also added after the final character; that gap only moves nextX, which is
            // not used after the loop.
            nextX = nextX + charWidth + tempSpacing;
        }
        return tempSpacing;
    }
    /**
     * Starting from cumulativeWidth, adds each character's width plus the gap, then adds the last
     * character's width once more. If that total reaches measuredWidth, the gap is cut by a third
     * (3px becomes 2px), and only once per call. Null or empty text returns the spacing unchanged.
     */
    private float computeSpacing(String lineText, float cumulativeWidth, float spacing) {
        if (lineText != null && !TextUtils.isEmpty(lineText)) {
            float lastCharWidth = StaticLayout.getDesiredWidth(lineText.substring(lineText.length() - 1), getPaint());
            for (int i = 0; i < lineText.length(); i++) {
                String character = String.valueOf(lineText.charAt(i));
                float charWidth = StaticLayout.getDesiredWidth(character, getPaint());
                cumulativeWidth = cumulativeWidth + charWidth + spacing;
            }
            if (cumulativeWidth + lastCharWidth >= measuredWidth) {
                spacing = spacing - (spacing / 3f);
            }
        }
        return spacing;
    }

    /**
     * Fields outlive a draw pass, so without this reset the baseline and indices would keep
     * growing on every redraw. lineCount and measuredWidth are not reset here; onDraw reassigns
     * them.
     */
    private void resetState() {
        baseline = 0;
        justifySpacing = 0f;
        lineIndex = 0;
        nextIndex = 0;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lineWidth = 0f;
        currentLine = "";
        nextLine = "";
        lineHeight = 0;
    }

    /**
     * Draws the first two characters at x = 0. The rest starts at the sum of their two separately
     * measured widths. The rest is stretched unless it ends with a newline or this is the last
     * line. Lines shorter than two characters draw nothing. The float baseline parameter positions
     * only the head; the justify branch reads the baseline field, which holds the same value when
     * called from onDraw.
     */
    private void drawLine(Canvas canvas, String line, float baseline) {
        if (line != null && !line.isEmpty()) {
            if (line.length() >= 2) {
                String lineHead = line.substring(0, 2);
                String lineBody = line.substring(2);
                canvas.drawText(lineHead, 0f, baseline, getPaint());
                float start = StaticLayout.getDesiredWidth(lineHead.substring(0, 1), getPaint()) + StaticLayout.getDesiredWidth(lineHead.substring(1, 2), getPaint());
                if (!doesNotEndWithNewline(lineBody) || lineIndex == lineCount - 1) {
                    drawSpacedText(canvas, lineBody, start);
                } else {
                    justifySpacing = drawJustifiedLine(canvas, lineBody, lineWidth, this.baseline, start);
                }
            }
        }
    }

    private boolean hasLeadingSpaces(String line) {
        // Requires more than three characters, so the substring(3) in drawJustifiedLine leaves at
        // least one character.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * A negative gap is clamped to 0, then computeSpacing may shrink it. The result is written
     * back, so later lines inherit the shrunk value.
     */
    private void drawSpacedText(Canvas canvas, String text, float startX) {
        justifySpacing = justifySpacing < 0f ? 0f : justifySpacing;
        justifySpacing = computeSpacing(text, startX, justifySpacing);
        // Draw the text character by character with the computed spacing.
        for (int i = 0; i < text.length(); i++) {
            String charStr = String.valueOf(text.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
            canvas.drawText(charStr, startX, baseline, getPaint());
            startX += charWidth + justifySpacing;
        }
    }
    /**
     * True for a digit followed by '.' with at least one more character, e.g. "1. Item". It is
     * false for "10. Item", since the second character is '0', and false for null.
     */
    private boolean startsWithNumbering(String line) {
        if (line == null) {
            return false;
        }
        return !line.isEmpty()
                && line.length() > 2
                && Character.isDigit(line.charAt(0))
                && line.charAt(1) == '.';
    }

    /**
     * Layout lines that end a paragraph keep their trailing '\n', so this returns false for them
     * and callers draw them with spacing instead of stretching. Null or empty also returns false.
     */
    private boolean doesNotEndWithNewline(String line) {
        if (line == null || line.length() == 0) {
            return false;
        }
        return line.charAt(line.length() - 1) != '\n';
    }


    /**
     * super.onDraw is not called; all text is painted here, character by character.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        resetState();
        final TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        // Content width in pixels, from the measured width minus both paddings.
        measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final String text = getText().toString();
        // The first baseline is approximated by the text size, measured from the padded top.
        baseline += getTextSize();
        DebugLog.logDebug(UTF8StringDecoder.UTFDecode(new byte[]{},225), UTF8StringDecoder.UTFDecode(new byte[]{},235)
                + (text != null ? text.length()+ "" : UTF8StringDecoder.UTFDecode(new byte[]{},44)));
        final Layout layout = getLayout();
        // The layout is null before the first layout pass; returning before canvas.save means no
        // restore is needed.
        if (layout == null) {
            return;
        }
        // Draw inside the padding.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The ascent is negative, so descent - ascent is the full glyph height. Example: a 40px
        // height with a multiplier of 1.2 and add 0 gives 48.
        lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        lineHeight = (int) ((float) lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        lineCount = layout.getLineCount();
        String strLineCount = new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{},70)).append(lineCount).toString();
        DebugLog.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{},19), strLineCount);
        // A single line is drawn as is, with no stretching.
        if (lineCount == 1) {
            canvas.drawText(text, 0f, baseline, getPaint());
            canvas.restore();
            return;
        } else if (lineCount > 1) {
            // True only for exactly two lines, which is the only case where the last-pair branch
            // draws a numbered first line through drawLine.
            boolean specialCase = false;
            if (lineCount == 2) {
                specialCase = true;
            }
            // Drawing line.
            while (lineIndex < lineCount) {
                nextIndex = lineIndex + 1;
                // When the next line is the last, both lines are drawn here and the loop ends.
                // With two lines this branch runs on the first pass.
                if (nextIndex == lineCount - 1) {
                    DebugLog.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{},26),
                            EncryptedStringDecoder.decryptBase64(new byte[]{},55));
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextIndex);
                    nextLineEnd = layout.getLineEnd(nextIndex);
                    String logLineStartEnd = new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{},33))
                            .append(lineStart).append(EncryptedStringDecoder.decryptBase64(new byte[]{},182)).
                                    append(lineEnd).toString();
                    DebugLog.logDebug(UTF8StringDecoder.UTFDecode(new byte[]{},129), logLineStartEnd);
                    String logLongestFound = new StringBuilder(UTF8StringDecoder.UTFDecode(new byte[]{},7))
                            .append(nextLineStart).append(EncryptedStringDecoder.decryptBase64(new byte[]{},8))
                            .append(nextLineEnd).append(UTF8StringDecoder.UTFDecode(new byte[]{},239)).
                                    append(nextLineEnd - nextLineStart).toString();
                    DebugLog.logDebug(UTF8StringDecoder.UTFDecode(new byte[]{},53), logLongestFound);
                    // If the final line has fewer than three characters, the current line's last
                    // character moves to the final line. For example, lines [0,6) "abcdef" and
                    // [6,8) "gh" become "abcde" and "fgh".
                    if (nextLineEnd - nextLineStart < 3) {
                        DebugLog.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{},165),
                                EncryptedStringDecoder.decryptBase64(new byte[]{},249));
                        // Width is measured over the same shortened range, so the stretch in
                        // drawJustifiedLine fills the gap left by the moved character.
                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd - 1, getPaint());
                        currentLine = text.substring(lineStart, lineEnd - 1);
                        nextLine = text.substring(nextLineStart - 1,  + nextLineEnd);
                        String logLastTwo = new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{},126))
                                .append(nextLine).append(UTF8StringDecoder.UTFDecode(new byte[]{},76)).
                                        append(EncryptedStringDecoder.decryptBase64(new byte[]{},173)).append(currentLine).
                                        append(UTF8StringDecoder.UTFDecode(new byte[]{},54)).append(lineWidth).toString();
                        DebugLog.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{},223),
                                logLastTwo);
                    } else {
                        DebugLog.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{},106),
                                UTF8StringDecoder.UTFDecode(new byte[]{},244));
                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        currentLine = text.substring(lineStart, lineEnd);
                        nextLine = text.substring(nextLineStart, nextLineEnd);
                        String logLastEntireLine = new StringBuilder(UTF8StringDecoder.UTFDecode(new byte[]{},215)).
                                append(nextLine).append(UTF8StringDecoder.UTFDecode(new byte[]{},9)).append(EncryptedStringDecoder.decryptBase64(new byte[]{},79)).
                                append(currentLine).append(UTF8StringDecoder.UTFDecode(new byte[]{},207)).append(lineWidth).toString();
                        DebugLog.logDebug(UTF8StringDecoder.UTFDecode(new byte[]{},241),
                                logLastEntireLine);
                    }
                    // Numbered first line in the two-line case; otherwise the line is stretched
                    // when it lacks a trailing newline, and drawn with spacing when it has one.
                    if (specialCase && startsWithNumbering(currentLine)) {
                        DebugLog.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{},97),
                                EncryptedStringDecoder.decryptBase64(new byte[]{},30));
                        String logSpecialCaseDraw = new StringBuilder(EncryptedStringDecoder.decryptBase64(new byte[]{},167))
                                .append(currentLine).append(UTF8StringDecoder.UTFDecode(new byte[]{},178)).append(lineWidth)
                                .append(EncryptedStringDecoder.decryptBase64(new byte[]{},126)).append(baseline).toString();
                        DebugLog.logDebug(UTF8StringDecoder.UTFDecode(new byte[]{},227),
                                logSpecialCaseDraw);
                        drawLine(canvas, currentLine, baseline);
                    } else if (doesNotEndWithNewline(currentLine)) {
                        justifySpacing = drawJustifiedLine(canvas, currentLine, lineWidth, baseline, 0f);
                    } else {
                        drawSpacedText(canvas, currentLine, 0f);
                    }
                    // Update the baseline by the line height.
                    baseline += lineHeight;
                    // The final line is never stretched; it is drawn with the justifySpacing left
                    // by the line above.
                    drawSpacedText(canvas, nextLine, 0f);
                    break;
                }
                // Normal path, for every line except the last pair: it measures the full range
                // [lineStart, lineEnd).
                lineStart = layout.getLineStart(lineIndex);
                lineEnd = layout.getLineEnd(lineIndex);
                lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String logLineEndStartlineWidth = new StringBuilder(UTF8StringDecoder.UTFDecode(new byte[]{},66)).
                        append(lineEnd - lineStart).append(UTF8StringDecoder.UTFDecode(new byte[]{},48)).
                        append(lineStart).append(UTF8StringDecoder.UTFDecode(new byte[]{},208)).append(lineEnd).toString();
                DebugLog.logDebug(UTF8StringDecoder.UTFDecode(new byte[]{},80),
                        logLineEndStartlineWidth);
                currentLine = text.substring(lineStart, lineEnd);
                // Only the first line is checked for a leading "digit." pattern.
                if (lineIndex == 0 && startsWithNumbering(currentLine)) {
                    DebugLog.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{},216),
                            UTF8StringDecoder.UTFDecode(new byte[]{},27));
                    String logNumberingDraw = new StringBuilder(UTF8StringDecoder.UTFDecode(new byte[]{},67))
                            .append(currentLine).append(UTF8StringDecoder.UTFDecode(new byte[]{},234)).
                                    append(lineWidth).append(EncryptedStringDecoder.decryptBase64(new byte[]{},94)).append(baseline).toString();
                    DebugLog.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{},163),
                            logNumberingDraw);
                    drawLine(canvas, currentLine, baseline);
                } else if (doesNotEndWithNewline(currentLine) && lineIndex != lineCount - 1) {
                    justifySpacing = drawJustifiedLine(canvas, currentLine, lineWidth, baseline, 0f);
                } else {
                    drawSpacedText(canvas, currentLine, 0f);
                }
                // The baseline moves down one line height before the next line's bounds are read.
                baseline += lineHeight;
                lineIndex += 1;
            }
        }
        canvas.restore();
    }
    /**
     * Delegates directly to TextView; the line layout used by onDraw comes from the framework.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
