/*
 * Draws the text itself, line by line, from the TextView's own layout. Each line that ends in the
 * middle of a paragraph is spread to the content width by drawJustified, which adds an even gap
 * after each character. Lines that end a paragraph, and one-character lines, are drawn as they
 * were laid out.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Multi-line text whose lines are stretched to the full width (justified); the last line of a
 * paragraph stays left aligned.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout to read lines from, so the normal
        // TextView drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int lineTop = getPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            // Layout baselines are measured from the top of the text area, so the top padding is
            // added.
            float baseline = lineTop + layout.getLineBaseline(i);
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            String drawn = line.replace("\n", "");
            // A line of under two characters has no gap to spread, since length - 1 would be zero
            // in drawJustified.
            if (lastOfParagraph || drawn.length() < 2) {
                canvas.drawText(drawn, left, baseline, paint);
            } else {
                drawJustified(canvas, drawn, left, baseline, viewWidth, paint);
            }
        }
    }

    private void drawJustified(Canvas canvas, String line, float x, float baseline, int width, Paint paint) {
        float lineWidth = paint.measureText(line);
        // Example: a width of 300 and a 5-character line measuring 240 give (300 - 240) / 4 = 15
        // px after each of the first four characters, so the last one ends near the right edge.
        float gap = (width - lineWidth) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
