/*
 * Draws a table of plate items: a title bar, a header row split into four equal columns, and then
 * one bordered row per item. setData stores the list and runs drawContent on a bare Canvas to get
 * the total height. It sets that height as the layout height, then invalidates so onDraw paints
 * the real table. Each draw also stores every row's rectangle in its item. onTouchEvent reads
 * those rectangles on ACTION_UP to open the plate screen for the tapped row.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class PlateLinkageView extends View {

    private Context mContext;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor;
    private int mUpColor;
    private int mLowColor;
    private int mBgColor;
    /**
     * Null until setData is called; while it is null, drawContent paints nothing and returns 0,
     * and touches open nothing.
     */
    private List<PlateItem> mItems;//数据

    public PlateLinkageView(Context context) {
        super(context);
        mContext = context;
        initColor();
    }

    public PlateLinkageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initColor();
    }

    public PlateLinkageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initColor();
    }

    /**
     * Paints the table and returns its total height in pixels. Example at density 3 with a 1080px
     * screen: padding 33, startX 15, area 262. With a text height of 50, contentHeight is 116. The
     * title text sits at 66 and the header starts at 182. The first row starts at 298, and each
     * row adds exactly 116. With two rows, the result is 298 + 232 + 33 = 563.
     */
    private int drawContent(Canvas canvas) {
        int width = SettingManager.getInstance().getScreenWidth();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11,
                mContext.getResources().getDisplayMetrics());
        int startX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                mContext.getResources().getDisplayMetrics());
        // Columns follow the screen width, not this view's measured width. Integer division can
        // leave a few pixels of the last column inside the frame.
        int area = (width - 2 * startX) / 4;//每个区域宽度
        int startY = padding;
        int textHeight;//字体高度
        // This check comes before any drawing, so setData(null) sets the layout height to 0.
        if (mItems == null) {
            return 0;
        }
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                mContext.getResources().getDisplayMetrics()));

        textHeight = (int) (mPaint.descent() - mPaint.ascent());
        // The title bar starts at padding and its text sits one more padding lower, so the text is
        // two paddings from the top.
        startY += padding;

        int contentWidth = width - 2 * startX;
        int contentHeight = textHeight + 2 * padding;

        BaseFuction.fillRect(startX, padding, contentWidth, contentHeight,
                mBgColor, canvas);
        mPaint.setColor(mTextColor);
        String contentStr = mContext.getResources().getString(R.string.plate_linkage_title);
        BaseFuction.drawStringWithP(contentStr, startX + startX, startY + 2,
                Paint.Align.LEFT, canvas, mPaint);
        startY += contentHeight;

        // The grid colour is fixed and does not follow the theme.
        int color = 0xff282a2e;
        BaseFuction.drawRect(startX, startY, contentWidth, contentHeight, color, canvas);//外框
        int standAreaX = startX + area;
        int standAreaY1 = startY;
        int standAreaY2 = startY + contentHeight;
        BaseFuction.drawLine(standAreaX, standAreaY1, standAreaX, standAreaY2, color, canvas);//竖线
        int standAreaX2 = startX + area * 2;
        BaseFuction.drawLine(standAreaX2, standAreaY1, standAreaX2, standAreaY2, color, canvas);
        int standAreaX3 = startX + area * 3;
        BaseFuction.drawLine(standAreaX3, standAreaY1, standAreaX3, standAreaY2, color, canvas);

        startY += padding;
        contentStr = mContext.getResources().getString(R.string.plate_linkage_name);//标题
        BaseFuction.drawStringWithP(contentStr, startX + area / 2, startY + 2,
                Paint.Align.CENTER, canvas, mPaint);
        contentStr = mContext.getResources().getString(R.string.plate_linkage_new);
        // Column centres fall at odd multiples of area / 2 (1, 3, 5, 7), so each label is centred
        // in its quarter.
        BaseFuction.drawStringWithP(contentStr, startX + area * 3 / 2, startY + 2,
                Paint.Align.CENTER, canvas, mPaint);
        contentStr = mContext.getResources().getString(R.string.plate_linkage_rise_down);
        BaseFuction.drawStringWithP(contentStr, startX + area * 5 / 2, startY + 2,
                Paint.Align.CENTER, canvas, mPaint);
        contentStr = mContext.getResources().getString(R.string.plate_linkage_rise_rate);
        BaseFuction.drawStringWithP(contentStr, startX + area * 7 / 2, startY + 2,
                Paint.Align.CENTER, canvas, mPaint);

        // The header advances by padding + textHeight + padding, which equals contentHeight. The
        // rows therefore tile with no gaps.
        startY += textHeight + padding;//详细内容
        color = 0xff282a2e;
        int textColor = mTextColor;

        for (PlateItem item : mItems) {
            BaseFuction.drawRect(startX, startY, contentWidth, contentHeight, color, canvas);//外框
            // Rebuilt on every draw, so hit areas track the latest layout. onTouchEvent depends on
            // a draw having happened after the list was set.
            item.rect = new Rectangle(startX, startY, contentWidth, contentHeight);

            standAreaX = startX + area;
            standAreaY1 = startY;
            standAreaY2 = startY + contentHeight;
            BaseFuction.drawLine(standAreaX, standAreaY1, standAreaX, standAreaY2, color, canvas);//竖线
            standAreaX2 = startX + area * 2;
            BaseFuction.drawLine(standAreaX2, standAreaY1, standAreaX2, standAreaY2, color, canvas);
            standAreaX3 = startX + area * 3;
            BaseFuction.drawLine(standAreaX3, standAreaY1, standAreaX3, standAreaY2, color, canvas);

            startY += padding;
            int infoColor = item.color;
            mPaint.setColor(textColor);
            contentStr = item.name;//标题
            BaseFuction.drawStringWithP(contentStr, startX + area / 2, startY + 2,
                    Paint.Align.CENTER, canvas, mPaint);
            // Only the three value columns use the item's own colour; the name stays in the theme
            // text colour.
            mPaint.setColor(infoColor);
            contentStr = item.zxj;
            BaseFuction.drawStringWithP(contentStr, startX + area * 3 / 2, startY + 2,
                    Paint.Align.CENTER, canvas, mPaint);
            contentStr = item.zd;
            BaseFuction.drawStringWithP(contentStr, startX + area * 5 / 2, startY + 2,
                    Paint.Align.CENTER, canvas, mPaint);
            contentStr = item.zf;
            BaseFuction.drawStringWithP(contentStr, startX + area * 7 / 2, startY + 2,
                    Paint.Align.CENTER, canvas, mPaint);

            startY += textHeight + padding;
        }
        startY += padding;
        return startY;
    }


    /**
     * With the black look, white text is drawn on a fixed dark grey bar; otherwise black text is
     * drawn on white. Each constructor calls this method, so colours reflect the look at creation
     * time.
     */
    public void initColor() {
        if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
            mTextColor = getResources().getColor(R.color.white);
            mBgColor = 0xff41464e;
        } else {
            mTextColor = getResources().getColor(R.color.black);
            mBgColor = getResources().getColor(R.color.white);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN falls through to return true, so Android keeps delivering the gesture and
        // ACTION_UP reaches this view.
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (mItems != null) {
                    for (PlateItem item : mItems) {
                        // Rows are checked in list order, and the first rectangle that contains
                        // the lift point wins.
                        if (item.rect.contains(x, y)) {
                            Functions.goToPlateScreen(mContext, new MarketVo(item.name, false, false, item.bid), item.code);
                            return false;
                        }
                    }
                }
        }
        return true;
    }

    public void setData(List<PlateItem> list) {
        mItems = list;
        // This pass is only for its returned height and the row rectangles it assigns. The real
        // painting happens later in onDraw.
        int height = drawContent(new Canvas());
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The new height takes effect through setLayoutParams and requestLayout, and invalidate
        // repaints with the new data.
        lp.height = height;
        setLayoutParams(lp);
        requestLayout();
        invalidate();
    }

}
