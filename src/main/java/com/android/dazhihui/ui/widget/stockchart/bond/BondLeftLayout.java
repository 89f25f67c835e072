/*
 * Stacks the bond price chart, time axis, seek bar and volume chart vertically, and wires the
 * price and volume charts to one shared MoveManager and TouchHolder so they share one view window
 * and one touch handler. Mode, deal type and stock changes are forwarded to each child. A real
 * change of mode or deal type, and every stock change, resets the MoveManager and sets the seek
 * bar back to zero. The seek bar and the MoveManager update each other: dragging the bar sets the
 * manager's progress and redraws, and the manager reports its progress back to the bar.
 * setContainer must run before mode, type or theme changes, since those read the container.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.ui.widget.stockchart.bond.left.TouchHolder;
import com.android.dazhihui.util.BondConst;

/**
 * 债券 左侧布局容器
 */
public class BondLeftLayout extends BondTouchLayout implements IBondView<BondContainer>, MoveManager.ProgressListener, SeekBar.OnSeekBarChangeListener{

    /** 价格view */
    public BondPriceView<BondContainer> bondPriceView;
    /** 时间view */
    public BondTimeView timeView;
    /** 交易量view */
    public BondVolumeView<BondContainer> bondVolumeView;

    /**
     * Taken from seekLayout; its progress mirrors the MoveManager's progress.
     */
    private SeekBar seekBar;
    private BondSeekLayout seekLayout;
    /**
     * Last deal type and mode seen, null until the first change; compared with incoming values to
     * decide whether to reset.
     */
    private BondConst.BondDeal mDealType;
    private BondConst.BondMode mModeType;
    /**
     * Built in the initializer with this layout as its progress listener, and handed to both
     * charts in setContainer.
     */
    @NonNull
    private final MoveManager moveManager;
    public ImageView switchButton;
    /**
     * Only its radius is read here, to trim the width given to the MoveManager.
     */
    private BondPriceView.BondPriceViewSize size;
    public BondMoveView<BondContainer> moveView;
    private BondContainer bondContainer;

    {
        moveManager = new MoveManager(this);
    }

    public BondLeftLayout(Context context) {
        super(context);
        init();
    }

    public BondLeftLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondLeftLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void change(BondConst.BondMode mode, BondConst.BondDeal type) {
        // The seek layout is hidden only in DEAL mode with the ALL or MATCH deal type; every other
        // combination shows it.
        boolean visible = type == BondConst.BondDeal.ALL || type == BondConst.BondDeal.MATCH;
        if (mode== BondConst.BondMode.DEAL && visible) {
            seekLayout.setVisibility(View.GONE);
        } else {
            seekLayout.setVisibility(View.VISIBLE);
        }
        postInvalidate();
    }

    private void init() {
        Context context = getContext();
        timeView = new BondTimeView(context);
        setOrientation(LinearLayout.VERTICAL);
        size = new BondPriceView.BondPriceViewSize(context);
        bondPriceView = new BondPriceView<>(context);
        // After the wrap-content time axis and seek layout are measured, the price chart and the
        // volume frame below split the leftover height 3:1 by weight.
        LayoutParams params =  new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3);
        addView(bondPriceView,params);
        // Long presses on the price chart are handled by this layout itself.
        bondPriceView.setOnLongClickListener(this);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(timeView, params);
        // The price chart gets the time axis drawn beneath it.
        bondPriceView.setBondTimeView(timeView);

        seekLayout = new BondSeekLayout(context);
        seekBar = seekLayout.getSeekbar();
        seekBar.setOnSeekBarChangeListener(this);

        params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
        addView(seekLayout,params);

        FrameLayout frameLayout = new FrameLayout(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,0,1);
        addView(frameLayout, params);

        bondVolumeView = new BondVolumeView<>(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(bondVolumeView, frameLayoutParams);

        Resources resources = context.getResources();
        switchButton = new ImageView(context);
        switchButton.setImageResource(R.drawable.white_mode_right);
        int dip10 = resources.getDimensionPixelOffset(R.dimen.dip10);
        switchButton.setPadding(dip10, 0, 0, 0);
        FrameLayout.LayoutParams switchParams = new FrameLayout.LayoutParams(resources.getDimensionPixelOffset(R.dimen.dip26),FrameLayout.LayoutParams.MATCH_PARENT);
        // The switch button sits over the right edge of the volume chart, vertically centred.
        switchParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        frameLayout.addView(switchButton, switchParams);
    }

    private void resetScaleOnTypeChanged() {
        // Resets the manager and puts the bar back to 0, the same steps as clear().
        moveManager.reset();
        seekBar.setProgress(0);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) {
            // Right is possible while content remains past the right edge: desire width 1500,
            // scrollX 400 and width 1000 leave 100 > 0, so true; direction 0 always gives false.
            return moveManager.getDesireWidth() - moveManager.getScrollX() - getWidth() > 0;
        } else if (direction < 0) {
            return moveManager.getScrollX() > 0;
        }
        return false;
    }


    @Override
    public void changeLookFace(LookFace lookFace) {
        bondPriceView.changeLookFace(lookFace);
        bondVolumeView.changeLookFace(lookFace);
        seekLayout.changeLookFace(lookFace);
        // Needs setContainer first. The icon uses the _right drawables while the right layout is
        // visible and the _left ones otherwise, with minute_mode for BLACK and white_mode for
        // other faces.
        if(bondContainer.getRightLayout().getVisibility() == View.VISIBLE){
            if(lookFace == LookFace.BLACK){
                switchButton.setImageResource(R.drawable.minute_mode_right);
            }else {
                switchButton.setImageResource(R.drawable.white_mode_right);
            }
        }else {
            if(lookFace == LookFace.BLACK){
                switchButton.setImageResource(R.drawable.minute_mode_left);
            }else {
                switchButton.setImageResource(R.drawable.white_mode_left);
            }
        }
    }

    public void clear(){
        moveManager.reset();
        seekBar.setProgress(0);
    }

    @NonNull
    @Override
    public LookFace getDisplayLookFace() {
        BondContainer container = bondContainer;
        return container != null ? container.getDisplayLookFace() : SettingManager.getInstance().getLookFace();
    }

    @NonNull
    public MoveManager getMoveData() {
        return moveManager;
    }

    @Override
    public Activity getViewAttachedActivity() {
        BondContainer container = bondContainer;
        return container != null ? container.getViewAttachedActivity() : null;
    }

    /**
     * 仅仅刷新界面 不重新获取数据
     */
    public void invalidateChildView() {
        bondPriceView.invalidate();
        bondVolumeView.invalidate();
        timeView.invalidate();
    }

    @Override
    public void onChangeMode(@NonNull BondConst.BondMode modeType) {
        // Only a real mode change resets; the first call always does because mModeType starts
        // null.
        if (mModeType != modeType) {
            resetScaleOnTypeChanged();
        }
        mModeType = modeType;
        timeView.onChangeMode(modeType);
        bondPriceView.onChangeMode(modeType);
        bondVolumeView.onChangeMode(modeType);
        // Reads the current deal type from the container, so setContainer must already have run.
        change(modeType, bondContainer.getDealType());
    }

    @Override
    public void onChangeStock(@NonNull StockVo stock) {
        timeView.onChangeStock(stock);
        bondPriceView.onChangeStock(stock);
        bondVolumeView.onChangeStock(stock);
        // Each stock change resets the window and the seek bar after the children have the new
        // stock.
        clear();
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal dealType) {
        if (mDealType != dealType) {
            resetScaleOnTypeChanged();
        }
        mDealType = dealType;
        timeView.onChangeType(dealType);
        bondPriceView.onChangeType(dealType);
        bondVolumeView.onChangeType(dealType);
        // Pairs the container's mode with the new deal type to decide whether the seek bar shows.
        change(bondContainer.getMode(), dealType);
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondMode mode, @NonNull BondConst.BondDeal deal) {
        onChangeMode(mode);
        onChangeType(deal);
    }

    /**
     * No work here; the charts are refreshed through updateAndInvalidate instead.
     */
    @Override
    public void onDataChanged() {
    }

    @Override
    public void onProgressChange(int progress) {
        // This triggers onProgressChanged below, whose equality check skips a value the manager
        // already holds.
        seekBar.setProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dragging the bar updates the manager and redraws the charts without recomputing their
        // data.
        if (progress != moveManager.getProgress()) {
            moveManager.setProgress(progress);
            invalidateChildView();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The manager gets the width minus one radius at each side: a 1080 px layout with radius
        // 10 gives 1060.
        moveManager.onSizeChange(getWidth() -2 * size.radius);
    }

    public void setBondMoveView(BondMoveView<BondContainer> moveView) {
        this.moveView = moveView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    //更新
    public void updateAndInvalidate() {
        BondContainer container = getContainer();
        BondVo bonVo = container.getBondData();
        if (bonVo != null) {
            // Recomputes deal data for the current mode, deal type and window; the children are
            // notified even when there is no bond data.
            bonVo.updateDealData(container.getMode(),container.getDealType(),moveManager);
        }
        bondPriceView.onDataChanged();
        bondVolumeView.onDataChanged();
        timeView.onDataChanged();
    }

    @NonNull
    @Override
    public BondContainer getContainer() {
        return bondContainer;
    }

    @Override
    public void setContainer(@NonNull BondContainer bondContainer) {
        this.bondContainer = bondContainer;
        // One TouchHolder goes to both charts, so a single touch handler drives them together.
        TouchHolder holder = new TouchHolder(this);
        setBondTouchHolder(holder);
        bondPriceView.setBondContainer(bondContainer,holder,moveManager);
        bondVolumeView.setBondContainer(bondContainer,holder,moveManager);
        seekLayout.setBondContainer(bondContainer);

        // Tapping the price chart switches tabs: DEAL goes to the bond quote tab, and QUOTE goes
        // to the bond deal tab in landscape and to the K-line chart otherwise; other modes, or no
        // chart holder, do nothing.
        bondPriceView.setOnClickListener(v -> {
            BondContainer bondContainer1 = this.bondContainer;
            StockChartContainer mHolder = bondContainer1.mHolder;
            if (mHolder!=null){
                BondConst.BondMode mode = bondContainer1.getMode();
                if (mode== BondConst.BondMode.DEAL){
                    mHolder.changeTab(StockChartContainer.SwitchType.BOND_QUOTE);
                } else if (mode==BondConst.BondMode.QUOTE){
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mHolder.changeTab(StockChartContainer.SwitchType.BOND_DEAL);
                    } else {
                        mHolder.changeTab(StockChartContainer.SwitchType.KLINE_CHART);
                    }
                }
            }
        });
        switchButton.setOnClickListener(v -> {
            // Shows or hides the right layout through the container.
            this.bondContainer.switchRightLayout();
        });
    }
}
