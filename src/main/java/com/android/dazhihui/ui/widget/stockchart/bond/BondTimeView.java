/*
 * Draws a single row of time labels across a view of fixed 15 dp height, using the DisplayItem
 * array passed to setDisplay. onDraw measures each item in turn and places it by its anchor x and
 * alignment. A running lastRight edge lets later labels that would overlap or overflow be skipped
 * or re-aligned. Changing mode, stock or type clears the items, so nothing is drawn until new
 * labels are supplied.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.PaintUtils;

/**
 * 时间标签显示
 */
public class BondTimeView extends BaseBondView {

    /**
     * Held by reference from setDisplay; null or empty means onDraw draws only the base view.
     */
    private DisplayItem[] items;
    private int textColor;
    /**
     * The base size in pixels, from 11 sp in init; drawItem shrinks from it per item as needed.
     */
    private int textSize;

    public BondTimeView(Context context) {
        super(context);
    }

    public BondTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BondTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BondTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Draws one label and returns the right edge to pass to the next item. The text shrinks one
     * pixel at a time until its height fits the view, but never below a third of the base size:
     * for a base of 33 px the loop breaks at 10, so 11 px stays applied. Right-aligned items are
     * always drawn, with x clamped to the content width. Left and centred items are drawn only if
     * they start after lastRight and end inside the width. A centred item that fails that test is
     * drawn right-aligned at x when that clears lastRight, and otherwise it is skipped.
     */
    private float drawItem(DisplayItem item, @NonNull Canvas canvas, @NonNull Paint paint,
                           float lastRight) {
        int tempSize = textSize;
        String text = item.text;
        paint.setTextSize(tempSize);
        while (PaintUtils.measure(paint, text).height() > getHeight()) {
            tempSize--;
            if (tempSize < textSize / 3) {
                break;
            }
            paint.setTextSize(tempSize);
        }

        paint.setTextAlign(item.align);
        Rect textRect = PaintUtils.measure(paint, text);
        item.update(textRect.width());

        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (item.align == Paint.Align.RIGHT) {
            if (item.x > maxWidth) {
                item.x = maxWidth;
            }
            // The baseline centres the measured bounds vertically; subtracting the rect's top
            // turns the top-aligned position into a baseline.
            canvas.drawText(item.text, item.x, (getHeight() - textRect.height()) / 2f - textRect.top, paint);
            lastRight = item.right;
        } else {
            if (item.left > lastRight && item.right < maxWidth) {
                canvas.drawText(item.text, item.x, (getHeight() - textRect.height()) / 2f - textRect.top, paint);
                lastRight = item.right;
            } else if(item.align == Paint.Align.CENTER) {
                if(item.x - textRect.width() > lastRight) {
                    // 居中放不下时改为以 x 为右边界绘制
                    paint.setTextAlign(Paint.Align.RIGHT);
                    // The bounds are recomputed for right alignment so that the returned edge
                    // matches what was actually drawn.
                    item.left = item.x - textRect.width();
                    item.right = item.x;
                    canvas.drawText(item.text, item.x, (getHeight() - textRect.height()) / 2f - textRect.top, paint);
                    lastRight = item.right;
                }
            }
        }

        return lastRight;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            // The colour is only stored here; postInvalidate redraws with it and may be called
            // from a non-UI thread.
            textColor = 0xff555555;
        } else {
            textColor = 0xff6b7687;
        }
        postInvalidate();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Enables the inherited bottom, right and left line flags for this view.
        bottomLine = true;
        rightLine = true;
        leftLine = true;
        textColor = 0xff555555;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode mBondMode) {
        // Labels built for the previous mode, stock or type are dropped before the base class
        // handles the change.
        items = null;
        super.onChangeMode(mBondMode);
    }

    @Override
    public void onChangeStock(@NonNull StockVo stockVo) {
        items = null;
        super.onChangeStock(stockVo);

    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal bondDeal) {
        items = null;
        super.onChangeType(bondDeal);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items == null || items.length == 0) {
            return;
        }
        // The inherited paint is created lazily and then reused; font, style and colour are
        // reapplied on every draw.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        DigitalFontManager.getInstance().setFontMedium(paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        // Starts below 0, so a first label with left 0 still passes the overlap test.
        float lastRight = -1;
        for (DisplayItem item : items) {
            lastRight = drawItem(item, canvas, paint, lastRight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored, and the view is always measured at exactly 15 dp
        // high.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 更新显示
     */
    public void setDisplay(DisplayItem[] displayItems) {
        // Uses invalidate rather than postInvalidate, so this must be called on the UI thread.
        this.items = displayItems;
        invalidate();
    }

    /**
     * 每一项的 提示
     */
    public static class DisplayItem {
        /**
         * 左侧距离
         */
        private float left;
        /**
         * 右侧距离
         */
        private float right;
        /**
         * 原点 x
         */
        public float x;
        /**
         * 文字
         */
        @NonNull
        public String text = "";
        @NonNull
        public Paint.Align align = Paint.Align.LEFT;

        /**
         * Derives the label's horizontal bounds from x and the measured width. For x 100 and width
         * 40: LEFT gives 100 to 140, CENTER gives 80 to 120, and RIGHT gives 60 to 100.
         */
        private void update(int textWidth) {
            if (align == Paint.Align.LEFT) {
                left = x;
                right = left + textWidth;
            } else if (align == Paint.Align.CENTER) {
                left = x - textWidth / 2f;
                right = x + textWidth / 2f;
            } else if (align == Paint.Align.RIGHT) {
                left = x - textWidth;
                right = x;
            }
        }
    }
}
