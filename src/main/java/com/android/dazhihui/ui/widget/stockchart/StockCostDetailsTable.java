/*
 * A LinearLayout that inflates a fixed table layout and shows cost figures for one minute-chart
 * point of the current stock. Each constructor calls init, which inflates the layout, looks up
 * every cell and then applies colours. initColor needs those lookups done first, and it can be
 * called again when the look face changes. setHolder must supply a StockChartContainer before
 * updataView does anything. updataView then reads the stock and selected screen index through that
 * container and fills the cells, showing "--" when no data is found.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

public class StockCostDetailsTable extends LinearLayout {
    private Context mContext;

    private LookFace mLookFace;
    private View mRootView;

    private StockChartContainer mHolder;
    private TextView timeTv;
    private CustomProgressBar mPrBar;
    private View mPrgressView;
    /**
     * initColor loops over the whole array, so its size must match the number of lookups in init
     * or the loop reaches a null entry.
     */
    private View[] viewsLine = new View[13];
    private TextView avCostTv;
    private TextView bigCostTv;
    private TextView nineRangeTv;
    private TextView sevenRangeTv;
    private TextView[] mTipsTv = new TextView[6];
    private StockVo vo;
    private int bgColor1;
    private int bgColor2;
    private int bgColor3;
    private int bgColor4;
    private int textColor;
    private int textColor1;
    private int textColor2;

    public StockCostDetailsTable(Context context) {
        super(context);
        init(context);
    }

    public StockCostDetailsTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StockCostDetailsTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.stock_cost_table_layout, null);
        // The layout is inflated without a parent, so these params are the ones it gets.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.mRootView, params);
        this.timeTv = ((TextView) this.mRootView.findViewById(R.id.cost_time_id));
        this.mPrBar = ((CustomProgressBar) this.mRootView.findViewById(R.id.cost_profit_pb));
        this.avCostTv = ((TextView) this.mRootView.findViewById(R.id.cost_average_id));
        this.bigCostTv = ((TextView) this.mRootView.findViewById(R.id.cost_big_id));
        this.nineRangeTv = ((TextView) this.mRootView.findViewById(R.id.cost_nine_id));
        this.sevenRangeTv = ((TextView) this.mRootView.findViewById(R.id.cost_senven_id));
        this.mPrgressView = this.mRootView.findViewById(R.id.cost_rate_id);
        this.viewsLine[0] = this.mRootView.findViewById(R.id.table_line_1);
        this.viewsLine[1] = this.mRootView.findViewById(R.id.table_line_2);
        this.viewsLine[2] = this.mRootView.findViewById(R.id.table_line_3);
        this.viewsLine[3] = this.mRootView.findViewById(R.id.table_line_4);
        this.viewsLine[4] = this.mRootView.findViewById(R.id.table_line_5);
        this.viewsLine[5] = this.mRootView.findViewById(R.id.table_line_6);
        this.viewsLine[6] = this.mRootView.findViewById(R.id.table_line_7);
        this.viewsLine[7] = this.mRootView.findViewById(R.id.table_line_8);
        this.viewsLine[8] = this.mRootView.findViewById(R.id.table_line_9);
        this.viewsLine[9] = this.mRootView.findViewById(R.id.table_line_10);
        this.viewsLine[10] = this.mRootView.findViewById(R.id.table_line_11);
        this.viewsLine[11] = this.mRootView.findViewById(R.id.table_line_12);
        this.viewsLine[12] = this.mRootView.findViewById(R.id.table_line_13);
        this.mTipsTv[0] = ((TextView) this.mRootView.findViewById(R.id.table_tips_1));
        this.mTipsTv[1] = ((TextView) this.mRootView.findViewById(R.id.table_tips_2));
        this.mTipsTv[2] = ((TextView) this.mRootView.findViewById(R.id.table_tips_3));
        this.mTipsTv[3] = ((TextView) this.mRootView.findViewById(R.id.table_tips_4));
        this.mTipsTv[4] = ((TextView) this.mRootView.findViewById(R.id.table_tips_5));
        this.mTipsTv[5] = ((TextView) this.mRootView.findViewById(R.id.table_tips_6));
        // Colouring comes last because initColor writes to every view found above. The face is
        // read from the SettingManager singleton at construction.
        initColor(SettingManager.getInstance().getLookFace());
    }

    /**
     * BLACK selects one palette and every other face the second. bgColor1 covers the root and tip
     * labels, bgColor2 the value cells and progress area, and bgColor3 the divider lines.
     * textColor1 and textColor2 set the average-cost and big-cost text, and the progress bar is
     * recoloured through its own initColor.
     */
    public void initColor(LookFace lookFace) {
        this.mLookFace = lookFace;
        this.mPrBar.initColor(lookFace);
        if (lookFace == LookFace.BLACK) {
            this.bgColor1 = -14143937;
            this.bgColor2 = -14276556;
            this.bgColor3 = -15064529;
            this.bgColor4 = -409087;
            this.textColor = -1182986;
            this.textColor1 = -16732935;
            this.textColor2 = -64512;
        } else {
            this.bgColor1 = -592138;
            this.bgColor2 = -1;
            this.bgColor3 = -1710619;
            this.bgColor4 = -608000;
            this.textColor = -13027015;
            this.textColor1 = -16732992;
            this.textColor2 = -64512;
        }
        for (int i = 0; i < this.viewsLine.length; i++) {
            this.viewsLine[i].setBackgroundColor(this.bgColor3);
        }
        for (int i = 0; i < this.mTipsTv.length; i++) {
            this.mTipsTv[i].setBackgroundColor(this.bgColor1);
            this.mTipsTv[i].setTextColor(this.textColor);
        }
        this.mRootView.setBackgroundColor(this.bgColor1);
        this.avCostTv.setBackgroundColor(this.bgColor2);
        this.bigCostTv.setBackgroundColor(this.bgColor2);
        this.nineRangeTv.setBackgroundColor(this.bgColor2);
        this.sevenRangeTv.setBackgroundColor(this.bgColor2);
        this.timeTv.setBackgroundColor(this.bgColor2);
        this.mPrgressView.setBackgroundColor(this.bgColor2);
        this.avCostTv.setTextColor(this.textColor1);
        this.bigCostTv.setTextColor(this.textColor2);
        this.timeTv.setTextColor(this.textColor);
        this.sevenRangeTv.setTextColor(this.textColor);
        this.nineRangeTv.setTextColor(this.textColor);
    }

    public void setHolder(StockChartContainer holder) {
        this.mHolder = holder;
    }

    /**
     * Returns without touching the views when the holder, what getHolder returns, or the StockVo
     * is null, so the previous contents stay on screen.
     */
    public void updataView() {
        if ((this.mHolder == null) || (this.mHolder.getHolder() == null)) {
            return;
        }
        this.vo = this.mHolder.getHolder().getStockVo();
        if (this.vo == null) {
            return;
        }
        // A screen index outside 0 to getMinLength() - 1 is moved to the last point, so -1 with
        // 240 points becomes 239.
        int screenIndex = this.mHolder.getMinChartContainer().getScreenIndex();
        if (this.vo != null) {
            int[][] minData = this.vo.getMinData();
            StockVo.Api3010Item item = null;
            if (minData != null && this.vo.getMinLength() > 0) {
                // fall back to the latest point when no valid point is selected
                if ((screenIndex < 0) || (screenIndex > this.vo.getMinLength() - 1)) {
                    screenIndex = this.vo.getMinLength() - 1;
                }
                // The first column of the selected minData row is the key for the cost item.
                item = this.vo.getMinChart3010Item(minData[screenIndex][0]);
            }
            // With no minute data or no item for that key, every field reads "--" and the progress
            // bar is set to 0.
            if (item == null) {
                this.timeTv.setText("--");
                this.mPrBar.setProgress(0);
                this.avCostTv.setText("--");
                this.bigCostTv.setText("--");
                this.nineRangeTv.setText("--");
                this.sevenRangeTv.setText("--");
            } else {
                // The time int is split from the right. Five or more digits become leading
                // part/two digits/two digits, so 123456 shows "12/34/56". Three or four digits
                // become hours:minutes, so 930 shows "9:30". Fewer show "--".
                String str = String.valueOf(item.time);
                if (str.length() >= 5) {
                    this.timeTv.setText(str.substring(0, str.length() - 4) + "/" + str.substring(str.length() - 4, str.length() - 2) + "/" + str.substring(str.length() - 2));
                } else if (str.length() >= 3) {
                    this.timeTv.setText(str.substring(0, str.length() - 2) + ":" + str.substring(str.length() - 2));
                } else {
                    this.timeTv.setText("--");
                }
                // Profit rate goes straight to the progress bar. Cost values are printed as given
                // with the 元 unit, and each range shows its lower and upper limit joined by a
                // dash.
                this.mPrBar.setProgress(item.profit_rate);
                this.avCostTv.setText(item.averageCost + "元");
                this.bigCostTv.setText(item.bigAverageCost + "元");
                this.nineRangeTv.setText(item.nineLowLimite + "元  -  " + item.nineUpLimite + "元");
                this.sevenRangeTv.setText(item.senvenLowLimite + "元  -  " + item.senvenUpLimite + "元");
            }
        }
    }
}
