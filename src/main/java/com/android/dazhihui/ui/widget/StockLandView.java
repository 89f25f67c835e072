/*
 * A landscape control bar for a stock chart screen. It inflates one layout holding five
 * chart-period buttons, a minute K-line dropdown, a watchlist button and a right-hand panel, and
 * reports each tap to a single listener as an integer tab code. setSelected highlights the button
 * that matches a code and uses the stock from the fragment given to setHolder to decide whether
 * the right panel shows. For bond stocks, updateSelfStockText hides the K-line buttons and
 * relabels the first two buttons, and onClick maps those two buttons to the bond codes 8 and 9.
 * The constructor must call initView before changeLookFace, because the theme code works on the
 * views that initView looks up.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.Util;
import com.torvetor.home.set.TypeFaceManager;

public class StockLandView extends LinearLayout implements View.OnClickListener {
    /**
     * Tab codes passed to onChildClick and setSelected. Codes 0 to 4 index tView directly, 5 is
     * the minute dropdown, 6 the right panel, 7 the watchlist button, and 8 and 9 are the bond
     * deal and quote tabs shown on buttons 0 and 1.
     */
    public static final int LAND_TAB_ADD_SELFSTOCK = 7;
    public static final int LAND_TAB_FIVE_DAY = 1;
    public static final int LAND_TAB_KLINE_DAY = 2;
    public static final int LAND_TAB_KLINE_MIN = 5;
    public static final int LAND_TAB_KLINE_MONTH = 4;
    public static final int LAND_TAB_KLINE_WEEK = 3;
    public static final int LAND_TAB_MIN = 0;
    public static final int LAND_TAB_VIP = 6;
    public static final int LAND_TAB_BOND_DEAL = 8 ;
    public static final int LAND_TAB_BOND_QUOTE = 9 ;

    private ImageView closeChengBenImage;
    /**
     * Period buttons indexed by tab code 0 to 4; initView fills them in that order.
     */
    private TextView[] tView;
    /**
     * Containers of the period buttons, with the same indices as tView; only updateSelfStockText
     * changes their visibility.
     */
    private View[] layout_2;
    private LinearLayout buttonsLayout;
    private View mRightLayout;
    private TextView openChengBenText;
    private onChildClickListener mListener;

    private ImageView mKlineMinUpDown;
    /**
     * Arrow drawable for the minute dropdown, picked per theme in changeLookFace and applied at
     * its end.
     */
    private int mMinUpImageId;
    private RelativeLayout mKlineMinLayout;
    private TextView addSelfStockText;
    private TextView mKlineMinTextView;

    /**
     * Source of the current StockVo; until setHolder is called, onClick, setSelected and
     * updateSelfStockText all work with a null stock.
     */
    private StockChartFragment mHolder;

    private DisplayMetrics mDM;

    public StockLandView(Context context) {
        this(context, null);
    }

    public StockLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both arrays must exist before initView runs, since it writes the looked-up views into
        // them.
        this.tView = new TextView[5];
        this.layout_2 = new View[5];
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDM = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(mDM);
        initView();
        // Runs after initView because changeLookFace dereferences tView, mKlineMinLayout and the
        // other views found there.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    public void changeLookFace(LookFace lookFace) {
        // Any theme other than BLACK gets the white-variant drawables and colours.
        if (lookFace == LookFace.BLACK) {
            for (int i = 0; i < this.tView.length; i++) {
                this.tView[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_bottom_textview_bg));
                this.tView[i].setTextColor(getResources().getColorStateList(R.color.minute_bottom_tv));
            }
            this.mKlineMinLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_bottom_textview_bg));
            this.mKlineMinTextView.setTextColor(getResources().getColorStateList(R.color.minute_bottom_tv));
            this.mMinUpImageId = R.drawable.min_up_black;
            this.mRightLayout.setBackgroundResource(R.drawable.stockchart_land_vip_bg);
            this.addSelfStockText.setBackgroundDrawable(getResources().getDrawable(R.drawable.stock_chart_popuwindow_bg));
            this.addSelfStockText.setTextColor(-4932146);
        } else {
            for (int i2 = 0; i2 < this.tView.length; i2++) {
                this.tView[i2].setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_bottom_textview_white_bg));
                this.tView[i2].setTextColor(getResources().getColorStateList(R.color.minute_bottom_tv_white));
            }
            this.mKlineMinLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_bottom_textview_white_bg));
            this.mKlineMinTextView.setTextColor(getResources().getColorStateList(R.color.minute_bottom_tv_white));
            this.mMinUpImageId = R.drawable.min_up_white;
            this.mRightLayout.setBackgroundResource(R.drawable.stockchart_land_vip_bg_white);
            this.addSelfStockText.setBackgroundDrawable(getResources().getDrawable(R.drawable.stock_chart_popuwindow_white_bg));
            this.addSelfStockText.setTextColor(-14540254);
        }
        // Shared by both branches, so the arrow changes with the theme without a second call.
        this.mKlineMinUpDown.setImageResource(this.mMinUpImageId);
    }

    /**
     * Writes the watchlist button's on-screen x and y into loca, which needs at least two slots,
     * and returns the button's width in pixels.
     */
    public int getKlineAddSelfStockLocation(int[] loca) {
        this.addSelfStockText.getLocationOnScreen(loca);
        return this.addSelfStockText.getWidth();
    }

    /**
     * Same as getKlineAddSelfStockLocation, but for the minute dropdown layout.
     */
    public int getKlineMinViewLocation(int[] loca) {
        this.mKlineMinLayout.getLocationOnScreen(loca);
        return this.mKlineMinLayout.getWidth();
    }

    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.minute_bottom_ctrl, null);
        this.mRightLayout = v.findViewById(R.id.right_layout);
        this.closeChengBenImage = (ImageView) v.findViewById(R.id.chengben_close_image);
        this.openChengBenText = (TextView) v.findViewById(R.id.chengben_open_text);
        this.mRightLayout.setOnClickListener(this);
        this.buttonsLayout = (LinearLayout) v.findViewById(R.id.buttons);
        // This index order defines tab codes 0 to 4, which onClick and setSelected rely on.
        this.tView[0] = (TextView) v.findViewById(R.id.ctrl_bottom_minute);
        this.layout_2[0] = v.findViewById(R.id.ctrl_bottom_minute_layout);
        this.tView[1] = (TextView) v.findViewById(R.id.ctrl_bottom_5day);
        this.layout_2[1] = v.findViewById(R.id.ctrl_bottom_5day_layout);
        this.tView[2] = (TextView) v.findViewById(R.id.ctrl_bottom_dayskLine);
        this.layout_2[2] = v.findViewById(R.id.ctrl_bottom_dayskLine_layout);
        this.tView[3] = (TextView) v.findViewById(R.id.ctrl_bottom_weeksLine);
        this.layout_2[3] = v.findViewById(R.id.ctrl_bottom_weeksLine_layout);
        this.tView[4] = (TextView) v.findViewById(R.id.ctrl_bottom_monthsLine);
        this.layout_2[4] = v.findViewById(R.id.ctrl_bottom_monthsLine_layout);
        this.addSelfStockText = (TextView) v.findViewById(R.id.ctrl_bottom_add_selfstock);
        this.addSelfStockText.setOnClickListener(this);
        this.mKlineMinTextView = (TextView) v.findViewById(R.id.ctrl_bottom_fenzhong);
        this.mKlineMinLayout = (RelativeLayout) v.findViewById(R.id.ctrl_bottom_fenzhong_layout);
        this.mKlineMinUpDown = (ImageView) v.findViewById(R.id.ctrl_bottom_fenzhong_updown);
        TypeFaceManager typeFaceManager = TypeFaceManager.INSTANCE;
        // Large or elder typefaces clear the button row's margins and use 20sp text; otherwise one
        // margin is set to dip120 and the text is 15sp.
        if (typeFaceManager.isLargeTypeFace() || typeFaceManager.isElderTypeFace()) {
            Util.setMargins(this.buttonsLayout, 0, 0, 0, 0);
            for (int index = 0; index < this.tView.length; index++) {
                this.tView[index].setTextSize(20.0f);
            }
            this.addSelfStockText.setTextSize(20.0f);
            this.mKlineMinTextView.setTextSize(20.0f);
        } else {
            Util.setMargins(this.buttonsLayout, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip120), 0);
            for (int j = 0; j < this.tView.length; j++) {
                this.tView[j].setTextSize(15.0f);
            }
            this.addSelfStockText.setTextSize(15.0f);
            this.mKlineMinTextView.setTextSize(15.0f);
        }
        // The period buttons and the dropdown layout share this view as listener; the right panel
        // and the watchlist button were registered above.
        for (int j2 = 0; j2 < this.tView.length; j2++) {
            this.tView[j2].setOnClickListener(this);
        }
        this.mKlineMinLayout.setOnClickListener(this);
        addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until setOnChildListener supplies a listener.
        if (this.mListener != null) {
            int vId = v.getId();
            StockVo mStockVo = null ;
            if( mHolder != null){
                mStockVo = mHolder.getStockVo();
            }
            // Buttons 0 and 1 report the bond codes 8 and 9 when the held stock is a bond. Codes
            // 5, 6 and 7 are reported without setSelected, so the highlight stays where it was
            // unless the listener changes it.
            if (vId == R.id.ctrl_bottom_minute) {
            	//为债券特殊处理
        		 if(StockHelper.isBondNewStyle(mStockVo)){
        			 this.mListener.onChildClick(LAND_TAB_BOND_DEAL);
        	         setSelected(LAND_TAB_BOND_DEAL);
        		 }else{
        			this.mListener.onChildClick(0);
        	         setSelected(0);
        		 }
            } else if (vId == R.id.ctrl_bottom_5day) {
            	//为债券特殊处理
            	 if(StockHelper.isBondNewStyle(mStockVo)){
            		 this.mListener.onChildClick(LAND_TAB_BOND_QUOTE);
 	                 setSelected(LAND_TAB_BOND_QUOTE);
            	 }else{
            		this.mListener.onChildClick(1);
    	            setSelected(1);
            	 }
            }  else if (vId == R.id.ctrl_bottom_dayskLine) {
                this.mListener.onChildClick(2);
                setSelected(2);
            } else if (vId == R.id.ctrl_bottom_weeksLine) {
                this.mListener.onChildClick(3);
                setSelected(3);
            } else if (vId == R.id.ctrl_bottom_monthsLine) {
                this.mListener.onChildClick(4);
                setSelected(4);
            } else if (vId == R.id.ctrl_bottom_fenzhong_layout) {
                this.mListener.onChildClick(5);
            } else if (vId == R.id.ctrl_bottom_add_selfstock) {
                this.mListener.onChildClick(7);
            } else if (vId == R.id.right_layout) {
                this.mListener.onChildClick(6);
            }
        }
    }

    public void setHolder(StockChartFragment mHolder) {
        this.mHolder = mHolder;
    }

    public void setOnChildListener(onChildClickListener listener) {
        this.mListener = listener;
    }

    public void setSelected(int selectIndex) {
        for (int index = 0; index < this.tView.length; index++) {
        	//债券成交、报价分别对应第一、第二个按钮
            if (index == selectIndex|| (index ==0 && selectIndex ==8)|| (index ==1 && selectIndex ==9)) {
                this.tView[index].setSelected(true);
            } else {
                this.tView[index].setSelected(false);
            }
        }
        // The dropdown is highlighted only for code 5.
        if (selectIndex == 5) {
            this.mKlineMinLayout.setSelected(true);
            this.mKlineMinTextView.setSelected(true);
        } else {
            this.mKlineMinLayout.setSelected(false);
            this.mKlineMinTextView.setSelected(false);
        }
        // A period tab below 5 resets the dropdown label to its default, dropping any minute
        // period shown through setViewText. Codes 5 to 9 leave the label as it is, so
        // setSelected(8) keeps it.
        if (selectIndex < 5) {
            setViewText(getResources().getString(R.string.ctrl_minutes_bottom));
        }
        // The right layout is hidden when there is no holder or stock, or when the stock is not an
        // HS A share. For A shares it is hidden only on the minute and five-day tabs; otherwise
        // it is shown.
        if (this.mHolder == null || this.mHolder.getStockVo() == null || !StockHelper.isHsAStock(this.mHolder.getStockVo().getType(), this.mHolder.getStockVo().getMarketType())) {
            this.mRightLayout.setVisibility(View.GONE);
        } else if (selectIndex == 0 || selectIndex == 1) {
            this.mRightLayout.setVisibility(View.GONE);
        } else {
            this.mRightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the minute dropdown label; setSelected overwrites it for any code below 5.
     */
    public void setViewText(String text) {
        this.mKlineMinTextView.setText(text);
    }

    /**
     * Shows either the close image or the open text. INVISIBLE keeps each view's space, so the
     * panel keeps its size when toggled.
     */
    public void updateChengBenStatus(boolean isChengBenOpened) {
        if (isChengBenOpened) {
            this.closeChengBenImage.setVisibility(View.VISIBLE);
            this.openChengBenText.setVisibility(View.INVISIBLE);
            return;
        }
        this.closeChengBenImage.setVisibility(View.INVISIBLE);
        this.openChengBenText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the remove label when the held stock is already in the watchlist and the add label
     * otherwise. A null stock gets the add label on every path.
     */
    public void updateSelfStockText() {
        StockVo stockVo = null;
        if (mHolder != null) {
            stockVo = mHolder.getStockVo();
        }
        // With group support, membership is checked in the current group when there is only one
        // group and across groups otherwise. Without group support, the controller's self stock
        // manager is asked instead.
        if (DzhConstCustom.isSupportSelfGroup()) {
            SelfGroupManager selfGroupManager = SelfGroupManager
                    .getInstance();
            if (selfGroupManager.isOnlyOneGroup()) {
                if (stockVo != null
                        && selfGroupManager.exitSelfInCurGroup(stockVo
                        .getCode())) {
                    addSelfStockText.setText(R.string.stockchart_selfstock_del_tab);
                } else {
                    addSelfStockText.setText(R.string.stockchart_selfstock_tab);
                }
            } else {
                if (stockVo != null
                        && selfGroupManager.exitSelfInGroup(stockVo
                        .getCode())) {
                    addSelfStockText.setText(R.string.stockchart_selfstock_del_tab);
                } else {
                    addSelfStockText.setText(R.string.stockchart_selfstock_tab);
                }
            }
        } else if (stockVo != null
                && StockController.getInstance().getSelfStockManager()
                .exitSelfStock(stockVo.getCode())) {
            addSelfStockText.setText(R.string.stockchart_selfstock_del_tab);
        } else {
            addSelfStockText.setText(R.string.stockchart_selfstock_tab);
        }
        // For bond stocks, buttons 2 to 4 and the dropdown become INVISIBLE, which keeps their
        // slots in the row. Buttons 0 and 1 are relabelled as deal and quote to match codes 8 and
        // 9 in onClick.
        if(StockHelper.isBondNewStyle(stockVo)){
        	layout_2[1].setVisibility(VISIBLE);
        	layout_2[2].setVisibility(INVISIBLE);
        	layout_2[3].setVisibility(INVISIBLE);
        	layout_2[4].setVisibility(INVISIBLE);
        	mKlineMinLayout.setVisibility(INVISIBLE);
        	addSelfStockText.setVisibility(VISIBLE);
        	//重置横屏蜡烛图按钮名称
        	tView[0].setText(R.string.ctrl_bond_deal);
        	tView[1].setText(R.string.ctrl_bond_quote);
        }
    }

    /**
     * Receives the tab code of each handled tap, one of the LAND_TAB values.
     */
    public interface onChildClickListener {
        void onChildClick(int i);
    }
}
