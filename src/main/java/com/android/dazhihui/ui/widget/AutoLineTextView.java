/*
 * Lays out one string over as many rows as fit the view's width and draws them, with an optional
 * right-aligned end text on the last row. The setters measure the text and end text widths with
 * their paints and request layout. onMeasure then splits the text through autoSplit against the
 * width inside the padding, stores the rows in lineText, and sizes the height from the row count
 * via getFontHeight. onDraw walks lineText, so it relies on a measure pass having filled it first.
 * A fixed lines value or a maxLines cap limits the rows, and a cut last row ends in an ellipsis.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

/**
 * 字符分行显示插件，通过autoSplit方法根据View宽度将字符串分成多行，并返回分割后的字符串数据，
 * 根据分割后的数据得出最终View的高度；最后一行末尾可显示靠右的结尾文字。
 */
public class AutoLineTextView extends View {
    private TextPaint mPaint = new TextPaint();
    private TextPaint mEndTextPaint = new TextPaint();
    /**
     * When positive, autoSplit builds exactly this many rows instead of computing a count from the
     * text width.
     */
    public int lines = 0;
    /**
     * Default gap in pixels between rows; init replaces it with a dimension resource before any
     * measuring.
     */
    public int lineSpacing = 10;
    /**
     * Caps the computed row count when positive; zero or less means no cap.
     */
    public int maxLines = 0;
    private String[] lineText;
    private String mText = "";
    private String mEndText = "";
    /**
     * Gap between the row text and the end text: setEndText makes it 30 when the end text has
     * width, otherwise 0.
     */
    private int spacing = 0;
    private float endTextWidth;
    private float textWidth;
    private boolean showTypeText = false;

    public AutoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoLineTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Without a fixed lines value, the row count is the total width of text, spacing and end text
     * divided by the available width, rounded up, then capped by maxLines. For example, width 100
     * with text width 250 and no end text gives ceil(2.5) = 3 rows, or 2 if maxLines is 2. Rows
     * the text never reaches stay null.
     */
    private String[] autoSplit(float width) {
        String[] array;
        int length = 0;
        int offset = 1;
        int lines = this.lines;
        if (lines <= 0) {
            int count = (int) Math.ceil((this.textWidth + this.endTextWidth + this.spacing) / width);
            // A single row, or a width that is not positive, returns the whole text uncut.
            if (count == 1 || width <= 0) {
                return new String[]{this.mText};
            }
            lines = this.maxLines;
            if (lines <= 0 || count <= lines) {
                lines = count;
            }
        }
        array = new String[lines];
        int start = 0;
        length = this.mText.length();
        int lineIndex = 0;
        // Grows offset one character at a time and measures start..offset; once that overflows the
        // row width, the row ends at the previous character.
        while (start < length) {
            if (lineIndex == lines) {
                break;
            }
            float realWidth;
            // The last row reserves room for the end text, its spacing and the appended ellipsis,
            // which share that row.
            if (lineIndex == lines - 1) {
                realWidth = width - this.endTextWidth - this.spacing - this.mPaint.measureText("...");
            } else {
                realWidth = width;
            }
            if (this.mPaint.measureText(this.mText, start, offset) > realWidth) {
                offset--;
                array[lineIndex] = (String) this.mText.subSequence(start, offset);
                if (lineIndex == lines - 1) {
                    array[lineIndex] = array[lineIndex] + "...";
                }
                start = offset;
                lineIndex++;
            }
            // Reaching the end of the text stores whatever remains as the current row and stops.
            if (offset == length) {
                array[lineIndex] = (String) this.mText.subSequence(start, offset);
                break;
            }
            offset++;
        }
        return array;
    }

    private void init(Context context, AttributeSet attrs) {
        this.mPaint.setAntiAlias(true);
        this.mEndTextPaint.setAntiAlias(true);
        this.lineSpacing = getResources().getDimensionPixelSize(R.dimen.dip3);
    }

    /**
     * Starting y at minus ascent puts the first baseline at the top. Each row then adds top
     * padding (first row only) or lineSpacing, and moves down one font height. Null rows are
     * skipped but still take up their height.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = this.mPaint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        float x = (float) getPaddingLeft();
        float y = 0.0f - fm.ascent;
        for (int i = 0; i < this.lineText.length; i++) {
            if (i == 0) {
                y += (float) getPaddingTop();
            }
            if (i != 0) {
                y += (float) this.lineSpacing;
            }
            if (this.lineText[i] != null) {
                // Draws an outline spanning the full unsplit text width from ascent to descent,
                // then switches back to FILL so the row text is drawn solid.
                if (this.showTypeText) {
                    Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
                    this.mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(x, y + fontMetrics.ascent, this.textWidth + x, y + fontMetrics.descent, this.mPaint);
                    this.mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText(this.lineText[i], x, y, this.mPaint);
                } else {
                    canvas.drawText(this.lineText[i], x, y, this.mPaint);
                }
            }
            // The end text goes on the last row's baseline, right-aligned against the right
            // padding.
            if (i == this.lineText.length - 1) {
                this.mEndTextPaint.getFontMetrics();
                this.mEndTextPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(this.mEndText, ((float) getWidth()) - ((float) getPaddingRight()) - this.endTextWidth, y, this.mEndTextPaint);
            }
            y += fontHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width is the whole text on one row plus end text, spacing and padding. The
        // measured width, less left and right padding, is what autoSplit splits against.
        int width = getDefaultSize((int) Math.max(this.textWidth + this.endTextWidth + this.spacing + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        this.lineText = autoSplit((float) (width - getPaddingLeft() - getPaddingRight()));
        int height = getFontHeight(this.lineText.length) + getPaddingTop() + getPaddingBottom();
        if (this.showTypeText) {
            height += 2;
        }
        height = getDefaultSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Returns the rows' font heights plus lineSpacing between them, rounded up: 3 rows of height
     * 20 with spacing 3 give 66, and zero rows give 0.
     */
    private int getFontHeight(int line) {
        float fontHeight = 0.0f;
        Paint.FontMetrics fm = this.mPaint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        int i = 0;
        while (i < line) {
            if (i == 0) {
                fontHeight = height;
            } else {
                fontHeight = (fontHeight + ((float) this.lineSpacing)) + height;
            }
            i++;
        }
        return (int) Math.ceil((double) fontHeight);
    }

    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741824 is EXACTLY. AT_MOST returns the
            // smaller of the requested and spec size, EXACTLY returns the spec size, while
            // UNSPECIFIED keeps the requested size.
            case Integer.MIN_VALUE:
                result = Math.min(size, specSize);
                break;
            case 1073741824:
                result = specSize;
                break;
        }
        return result;
    }

    public void setText(String text) {
        this.mText = text;
        // Width is measured with the paint's current size, and textWidth drives both the preferred
        // width and the row count; the layout request reruns onMeasure and the split.
        this.textWidth = this.mPaint.measureText(text);
        requestLayout();
    }

    /**
     * Size and color are applied before measuring so textWidth matches the paint that draws the
     * text.
     */
    public void setText(String text, float fontSize, int fontColor) {
        this.mPaint.setColor(fontColor);
        this.mPaint.setTextSize(fontSize);
        this.mText = text;
        this.textWidth = this.mPaint.measureText(text);
        requestLayout();
    }

    public void setEndText(String endStr, float textSize, int textColor) {
        if (this.mEndTextPaint == null) {
            this.mEndTextPaint = new TextPaint();
        }
        this.mEndTextPaint.setColor(textColor);
        this.mEndTextPaint.setTextSize(textSize);
        this.mEndText = endStr;
        this.endTextWidth = this.mEndTextPaint.measureText(this.mEndText);
        if (this.endTextWidth == 0.0f) {
            this.spacing = 0;
        } else {
            this.spacing = 30;
        }
        requestLayout();
    }

    /**
     * Color leaves the widths unchanged, so a redraw is enough without a new layout.
     */
    public void setTextColor(int color) {
        this.mPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        this.mPaint.setTextSize(size);
        this.textWidth = this.mPaint.measureText(this.mText);
        requestLayout();
    }

    /**
     * Only stores the flag; it takes effect at the next measure and draw.
     */
    public void showResType(boolean show) {
        this.showTypeText = show;
    }
}
