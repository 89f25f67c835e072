/*
 * The setters store the figures and step rows and call changed. changed requests a new layout and
 * redraw of this view and of its scroll view, because the measured height grows with the number of
 * step rows. onMeasure sizes the view as ten figure rows plus one row per step. onDraw fills the
 * figure grid first, then the step rows under a separator line, using the same row height and text
 * offset for both.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

/**
 * 盘口信息: the quote figures of a stock in two columns of "label  value" rows, and under them the
 * step trades (time, price, volume), each value in its own colour.
 */
public class PankouInformationView extends View {

    /**
     * Twenty labels, drawn two per row. Label i goes to row i / 2, in the left half when i is even
     * and the right half when it is odd.
     */
    private static final String[] LABELS = {"最新", "均价", "涨跌", "涨幅", "今开", "昨收", "总手", "现手", "换手", "委差",
            "金额", "量比", "外盘", "内盘", "总值", "流值", "买均", "卖均", "涨停", "跌停"};

    /**
     * Empty by default, so every value shows as "--" until data arrives.
     */
    private String[] mValues = new String[LABELS.length];
    private int[] mColors = new int[LABELS.length];
    private String[][] mSteps = new String[0][];
    private int[][] mStepColors = new int[0][];
    private ScrollView mScrollView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mRowHeight;
    private final int mPadding;

    public PankouInformationView(Context context) {
        this(context, null);
    }

    public PankouInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PankouInformationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mLinePaint.setColor(0x33888888);
    }

    /** The scroll view the panel sits in; it is told to lay out again when the height changes. */
    public void setOwnScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    /** Values (and colours) of the quote figures, in label order. */
    public void setPankouData(String[] values, int[] colors) {
        // The arrays are kept as given, not copied. A null argument resets to all-empty values and
        // default colours.
        mValues = values == null ? new String[LABELS.length] : values;
        mColors = colors == null ? new int[LABELS.length] : colors;
        changed();
    }

    /** Step trades: rows of time, price, volume and their colours (-1 the default colour). */
    public void setStepTradeData(String[][] rows, int[][] colors) {
        // A null argument resets to no step rows, which shrinks the measured height back to the
        // figure rows.
        mSteps = rows == null ? new String[0][] : rows;
        mStepColors = colors == null ? new int[0][] : colors;
        changed();
    }

    private void changed() {
        requestLayout();
        invalidate();
        if (mScrollView != null) {
            mScrollView.requestLayout();
        }
    }

    private int figureRows() {
        // Rounds up so that an odd label count still gets its last row: 20 labels give (20 + 1) /
        // 2 = 10 rows.
        return (LABELS.length + 1) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed by content. With 10 figure rows and 5 steps it is 15 rows of 30dp
        // plus padding, and resolveSize lets an exact parent spec win.
        int height = (figureRows() + mSteps.length) * mRowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int half = width / 2;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the text box in a row: half the free space above it, then minus the negative
        // ascent to reach the baseline.
        float textOffset = (mRowHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        int top = getPaddingTop();
        for (int i = 0; i < LABELS.length; i++) {
            int row = i / 2;
            int left = (i % 2) * half;
            float y = top + row * mRowHeight + textOffset;
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(0xFF8D9299);
            canvas.drawText(LABELS[i], left + mPadding, y, mPaint);
            // Missing values, or value arrays shorter than the label list, show "--" instead of
            // failing.
            String value = i < mValues.length && mValues[i] != null ? mValues[i] : "--";
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(colorOf(i < mColors.length ? mColors[i] : -1));
            canvas.drawText(value, left + half - mPadding, y, mPaint);
        }
        int stepsTop = top + figureRows() * mRowHeight;
        if (mSteps.length > 0) {
            // The separator marks the top of the step area, and only when there are step rows.
            canvas.drawLine(0, stepsTop, width, stepsTop, mLinePaint);
        }
        int third = width / 3;
        for (int r = 0; r < mSteps.length; r++) {
            String[] row = mSteps[r];
            if (row == null) {
                continue;
            }
            float y = stepsTop + r * mRowHeight + textOffset;
            // Only the first three cells are drawn. The time is left-aligned at the padding, and
            // the price is centred at third * 1.5, half the width (360 for a width of 720). The
            // volume is right-aligned.
            for (int c = 0; c < row.length && c < 3; c++) {
                int color = r < mStepColors.length && mStepColors[r] != null && c < mStepColors[r].length ? mStepColors[r][c] : -1;
                mPaint.setColor(colorOf(color));
                Paint.Align align = c == 0 ? Paint.Align.LEFT : c == 1 ? Paint.Align.CENTER : Paint.Align.RIGHT;
                mPaint.setTextAlign(align);
                float x = c == 0 ? mPadding : c == 1 ? third * 1.5f : width - mPadding;
                canvas.drawText(row[c] == null ? "" : row[c], x, y, mPaint);
            }
        }
    }

    /** -1 (white) stands for the default text colour. */
    private static int colorOf(int color) {
        // 0 also maps to the default, so a colour array created empty draws everything in the
        // default grey.
        return color == -1 || color == 0 ? 0xFFE0E0E0 : color;
    }
}
