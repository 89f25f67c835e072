/*
 * Scrolls one line of text leftward across the view as a marquee by drawing it at a shifting x
 * offset. A Handler loop calls update on each tick; update lowers step and, once the text has
 * fully left on the left, resets it to the right edge and re-reads the text and its width.
 * onSizeChanged turns scrolling on, computes the baseline and starts the loop; a visibility change
 * resets and restarts the loop or stops it, and detach stops it. paint is the TextView's own
 * paint, taken in every constructor through showAlertText.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueeView extends TextView {

    /**
     * Measured only in showAlertText and updateAlertTextContent, not in setText, so new text keeps
     * the old length until the next wrap.
     */
    private float textLength = 0f;// 文本长度
    /**
     * x translation applied to the text in onDraw; it starts at the view's width, off the right
     * edge.
     */
    private float step = 0.0f;// 文本开始滚动的起始x坐标
    /**
     * Baseline y in pixels, computed in onSizeChanged.
     */
    private float baseline;

    private boolean isStarting = false;// 是否开始滚动
    /**
     * Set true by every constructor and never cleared, so every wrap refreshes text and
     * textLength.
     */
    private boolean isAlert = false;
    private Paint paint = null;// 画笔
    private static final float SCROLL_UNIT = 3f;
    private String text = "";

    /**
     * Each message schedules the next after 10 ms, moving 3 px per tick, about 300 px/s. The loop
     * runs until removeMessages(0): on a visibility change away from VISIBLE or on detach (a
     * re-attach restarts it through onVisibilityChanged).
     */
    private final Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            advance(MarqueeView.this);
            sendEmptyMessageDelayed(0, 10);
        }
    };

    public static void advance(MarqueeView widget) {
        widget.update();
    }

    public MarqueeView(Context context) {
        super(context);
        showAlertText();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showAlertText();
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        showAlertText();
    }

    /**
     * Sets step only on the first call; later size changes leave it alone, and update then clamps
     * it to the new width.
     */
    private void init() {
        if (!isStarting) {
            isStarting = true;
            step = getWidth();
        }
    }

    private void initView() {
        init();
    }

    private void update() {
        if (!isStarting) {
            return;
        }

        // 文本向左移动一个单位
        step -= SCROLL_UNIT;
        // 文本已完全移出左侧，从右侧重新开始
        if (step <= -textLength) {
            step = getWidth();
            if (isAlert) {
                updateAlertTextContent();
            }
        }
        //调整Step
        if (step > getWidth()) {
            step = getWidth();
        }

        // postInvalidate is used because the view must be redrawn after every step change.
        postInvalidate();
    }

    private void updateAlertTextContent() {
        text = this.getText().toString();
        textLength = paint.measureText(text);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Nothing is drawn until the first onSizeChanged sets isStarting.
        if (isStarting) {
            canvas.save();
            canvas.translate(step, 0);
            canvas.drawText(text, 0, baseline, paint);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Unlike TextView, the width ignores text length: a width that is not EXACTLY becomes the
        // suggested minimum, capped by the AT_MOST size.
        if (widthMode != MeasureSpec.EXACTLY) {
            int minWidth = Math.max(0, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize, minWidth);
            } else {
                widthSize = minWidth;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            int minHeight = Math.max(0, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                // Padding is added after the cap, so the result can exceed the given size.
                // Example: AT_MOST 100, line height 40, padding 5 and 5 gives 50; with AT_MOST 30
                // it gives 40.
                heightSize = Math.min(heightSize, Math.max(minHeight, getLineHeight()))
                        + getPaddingTop() + getPaddingBottom();
            } else {
                heightSize = minHeight;
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        initView();
        // (height - textSize) / 2 is the top gap, and subtracting the negative ascent moves down
        // to the baseline. Example: height 60, size 30, ascent -28 gives 15 + 28 = 43.
        baseline = (getHeight() - getTextSize()) / 2.0f - paint.getFontMetrics().ascent;
        // Removing first keeps a single chain of tick messages, so repeated size changes do not
        // speed up the scroll.
        mUpdateHandler.removeMessages(0);
        mUpdateHandler.sendEmptyMessage(0);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Becoming visible restarts the scroll from the right edge instead of resuming
            // mid-way.
            step = getWidth();
            mUpdateHandler.removeMessages(0);
            mUpdateHandler.sendEmptyMessage(0);
        } else {
            mUpdateHandler.removeMessages(0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mUpdateHandler.removeMessages(0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The new text is drawn from the next frame, but with the old textLength until the next
        // wrap.
        this.text = text.toString();
    }

    @Override
    public void setTextColor(int color) {
        // paint is the TextView's own paint, so the marquee color and the TextView color change
        // together.
        paint.setColor(color);
        super.setTextColor(color);
    }

    public void showAlertText() {
        isAlert = true;
        // getPaint returns the TextView's own paint, so settings made here also affect the
        // TextView.
        paint = this.getPaint();
        paint.setAntiAlias(true);// 设置反锯齿
        paint.setColor(getTextColors().getDefaultColor());
        text = this.getText().toString();
        textLength = paint.measureText(text);
    }
}
