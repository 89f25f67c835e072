/*
 * A FrameLayout holding one full-size TitleView. The TitleView paints each entry of volumeTexts on
 * a single baseline, left to right, as name followed by value, coloured by volumeColors at the
 * same index. Callers set the public arrays and then invalidate titleView, as KlineView.refresh
 * does, for new text to appear.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

/**
 * K线与副图之间的一条：左起依次画成交量及其均线的 名称+数值（volumeTexts 每项 {名称, 数值}，颜色取 volumeColors）
 */
public class KlineMiddleLayout extends FrameLayout {
    /**
     * Rows that are null are skipped, and a missing name or value is drawn as empty.
     */
    public String[][] volumeTexts;
    /**
     * When this array is shorter than volumeTexts, the later rows reuse its last colour. A null or
     * empty array falls back to one fixed default colour.
     */
    public int[] volumeColors;
    public View titleView;

    public KlineMiddleLayout(Context context) {
        this(context, null);
    }

    public KlineMiddleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TitleView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private class TitleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TitleView(Context context) {
            super(context);
            // 11sp is converted to pixels, so the text follows the user's font-size setting.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    context.getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The loop works on the array read at this point, even if the field is reassigned
            // meanwhile.
            String[][] texts = volumeTexts;
            if (texts == null) {
                return;
            }
            float x = getPaddingLeft();
            Paint.FontMetrics fm = paint.getFontMetrics();
            // FontMetrics top is negative and bottom is positive, so this centres the text box
            // vertically. For example, height 40, top -12 and bottom 3 give a baseline of (40 - 3
            // + 12) / 2 = 24.5.
            float y = (getHeight() - fm.bottom - fm.top) / 2f;
            // The width of two spaces separates one entry from the next.
            float gap = paint.measureText("  ");
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] == null) {
                    continue;
                }
                int color = volumeColors != null && volumeColors.length > 0
                        ? volumeColors[Math.min(i, volumeColors.length - 1)] : 0xFF888888;
                paint.setColor(color);
                String s = (texts[i].length > 0 ? texts[i][0] : "") + (texts[i].length > 1 ? texts[i][1] : "");
                canvas.drawText(s, x, y, paint);
                // The next entry starts after the measured width of this one plus the gap.
                x += paint.measureText(s) + gap;
            }
        }
    }
}
