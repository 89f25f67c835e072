/*
 * Custom LinearLayout that inflates ui_index_board and shows one index's name, turnover, latest
 * price, change, growth rate and an up or down arrow. setData stores a non-null SelfStock and
 * calls update, which copies its formatted strings and colour into the views. setDefault fills the
 * same views with placeholders and grey-free neutral values without touching the stored stock.
 * setType chooses which percentage view and whether turnover is shown, independent of the data.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;

/**
 * 头部指数面板
 */
public class IndexBoard extends LinearLayout {
    private TextView mName; // 股票名字
    private TextView mTurnOver; // 成交额
    private TextView mCurrent; // 当前价
    private TextView mDelta; // 涨跌值
    private TextView mPercent; // 涨跌百分值(在没有成交额时调用)
    private TextView mPercent1; // 涨跌百分比值
    private ImageView mArrow; // 涨跌箭头

    /**
     * Kept so setDefault and update can reach resources for the arrow images.
     */
    private Context mContext;
    /**
     * Last stock given to setData; stays null until then, and getSelfStock returns it as is.
     */
    private SelfStock mSelfStock;

    public IndexBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ui_index_board, this);
        mName = (TextView) this.findViewById(R.id.tv_name);
        mTurnOver = (TextView) this.findViewById(R.id.tv_turnover);
        mCurrent = (TextView) this.findViewById(R.id.tv_current);
        mDelta = (TextView) this.findViewById(R.id.tv_delta);
        mPercent = (TextView) this.findViewById(R.id.tv_percent);
        mPercent1 = (TextView) this.findViewById(R.id.tv_percent1);
        mArrow = (ImageView) this.findViewById(R.id.iv_arrow);
    }

    public SelfStock getSelfStock() {
        return mSelfStock;
    }

    /**
     * A null argument is ignored, so the previous stock and view contents stay on screen.
     */
    public void setData(SelfStock selfStock) {
        if (selfStock != null) {
            this.mSelfStock = selfStock;
            update();
        }
    }

    /**
     * 设置默认数据
     */
    public void setDefault() {
        String noData = "---";
        String zeroTwo = "00.00";
        String zeroThoo = "0000.00";
        String zero = "0000";
        // One packed ARGB int shared by every numeric field, in the form TextView.setTextColor
        // takes.
        int color = -8616044;
        mName.setText(noData);
        // The turnover placeholder appends the escaped character to the zero string.
        mTurnOver.setText(zero + "\u4ebf");
        mCurrent.setText(zeroThoo);
        mCurrent.setTextColor(color);
        mDelta.setText(zeroTwo);
        mDelta.setTextColor(color);
        mPercent.setText("0.00%");
        mPercent.setTextColor(color);
        mPercent1.setText("0.00%");
        mPercent1.setTextColor(color);
        // The default arrow is the same up image update picks for a zero comparison.
        mArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_zhang));
    }

    /**
     * Exactly one percentage view is visible afterwards; for example true shows mPercent and hides
     * both mPercent1 and turnover.
     */
    public void setType(boolean isOnlyPercent) {
        if (isOnlyPercent) {
            mPercent1.setVisibility(View.GONE);
            mPercent.setVisibility(View.VISIBLE);
            mTurnOver.setVisibility(View.GONE);
        } else {
            mPercent1.setVisibility(View.VISIBLE);
            mPercent.setVisibility(View.GONE);
            mTurnOver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新视图
     */
    public void update() {
        // Requires a prior non-null setData, since mSelfStock is dereferenced without a check.
        mName.setText(mSelfStock.getName());
        mTurnOver.setText(mSelfStock.getFormatTradeVolumn());
        mCurrent.setText(mSelfStock.getIndexLatestPrice());
        mCurrent.setTextColor(mSelfStock.getColor());
        mDelta.setText(mSelfStock.getIndexUpDown());
        mDelta.setTextColor(mSelfStock.getColor());
        // Both percentage views get the same text, so whichever one setType left visible is
        // current.
        mPercent.setText(mSelfStock.getIndexGrowthRate());
        mPercent.setTextColor(mSelfStock.getColor());
        mPercent1.setText(mSelfStock.getIndexGrowthRate());
        mPercent1.setTextColor(mSelfStock.getColor());
        // Shown every update, whatever visibility it had before.
        mArrow.setVisibility(View.VISIBLE);
        Bitmap arrow = null;
        // A result of zero or more, including an unchanged price, gives the up arrow; each update
        // decodes a fresh bitmap.
        if (mSelfStock.compareCloseAndLatestPrice() >= 0) {
            arrow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_zhang);// 涨箭头
        } else {
            arrow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_die);// 跌箭头
        }
        mArrow.setImageBitmap(arrow);
    }
}
