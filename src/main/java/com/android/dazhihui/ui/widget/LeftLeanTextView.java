/*
 * A square corner-ribbon label rotated 315 degrees that shows "hot" for style "3" and "new" for
 * style "2", and hides itself for any other style. It uses the same band-and-text drawing as the
 * advertisement ribbon. setMyText pads the chosen text and caches its width for onDraw. setBgColor
 * changes the band color.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;

public class LeftLeanTextView extends TextView {

    private static final String TEXT_NEW = "new";
    private static final String TEXT_HOT = "hot";
    private static final String DEFAULT_TEXT = " 热销 ";
    private String text;
    private Paint paint;
    private float minTextWidth;
    private int textWidth;
    private int width;//代表控件的宽度
    private int bgColor;//三角背景的颜色
    private Paint bgPaint;//背景画笔
    private int textColor;//文字的颜色
    private static final int textSize = 11;
    /**
     * Rotation about the view center. 315 tilts the band the opposite way to a 45-degree ribbon.
     */
    private int degree = 315;//旋转角度
    private static final int DEGREE_LEFT = 315;//旋转角度
    private static final String STYLE_NEW = "2";
    private static final String STYLE_HOT = "3";

    public LeftLeanTextView(Context context) {
        super(context);
        init();
    }

    public LeftLeanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftLeanTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LeftLeanTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private boolean fit(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (text.length() == text.getBytes().length) {//英文
            return text.length() <= 4;
        } else {//中文
            return text.length() <= 2;
        }
    }

    private void init() {
        bgColor = Color.parseColor("#eb1a28");
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);

        textColor = Color.WHITE;
        setText(DEFAULT_TEXT);
        setTextSize(textSize);
        // Measured after the text size is set, so it is the minimum width setMyText pads shorter
        // labels up to.
        minTextWidth = getPaint().measureText(DEFAULT_TEXT);
        int padding = (int) getContext().getResources().getDimension(R.dimen.dip4);
        setPadding(padding, padding, padding, padding);
        // Hidden until setStyle picks a label.
        setVisibility(GONE);
    }

    private void setMyText(String adv) {
        float width = getPaint().measureText(adv);
        // Adds one space on each side per pass until the text reaches the width of DEFAULT_TEXT.
        while (width < minTextWidth) {
            adv = " " + adv + " ";
            width = getPaint().measureText(adv);
        }
        setText(adv);
        text = adv;
        paint = getPaint();
        // Cached width used to center the text horizontally in onDraw.
        textWidth = (int) paint.measureText(text);
        postInvalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn while text is empty, and super.onDraw is skipped, so TextView's own
        // rendering never appears.
        if (!TextUtils.isEmpty(text)) {
            width = getWidth();
            paint = getPaint();
            canvas.save();
            canvas.rotate(degree, width / 2f, width / 2f);
            // Reapplied on every draw so a color from setBgColor takes effect on the next
            // invalidate.
            bgPaint.setColor(bgColor);
            // The band spans from -0.5 to 1.5 times the width so it covers the full diagonal after
            // rotation.
            canvas.drawRect(-width * 0.5f, getPaddingTop() * 0.95f, width * 1.5f, getPaddingTop() * 1.4f + getTextSize(), bgPaint);
            paint.setColor(textColor);
            canvas.drawText(text, (width - textWidth) / 2, getPaddingTop() - paint.ascent(), paint);
            canvas.restore();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the view square, which the center-based rotation in onDraw relies on.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        postInvalidate();
    }

    public void setStyle(String style) {
        if(STYLE_HOT.equals(style)) {
            text = TEXT_HOT;
        } else if(STYLE_NEW.equals(style)) {
            text = TEXT_NEW;
        } else {
            // Any other style, including null, clears the text and so hides the view.
            text = "";
        }
        if(TextUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setMyText(text);
        }
    }
}
