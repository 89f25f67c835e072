/*
 * Draws a side panel beside a minute chart that shows either an order-book range list or a trade
 * detail list, and a tap switches between the two. The range list has ten levels when either
 * level-2 check passes and five otherwise. onDraw reads the stock model from the holder on every
 * pass, fills the matching drawer and stores it in drawer. Touch, scroll and long press then go to
 * that stored drawer, so they act on whatever was drawn last. A portrait long press hands the
 * touch-down point to the drawer, and RangeDrawer reports a picked price through onClickRangeItem,
 * which opens a buy/sell popup. Theme changes swap the border colour, the popup background and the
 * divider colour.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondDetailSwitchDataUtil;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IMinChartDetailSwitchView;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BaseScrollDrawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;

/**
 * F is the hosting fragment type, which must also implement IStockBondFragment; the view listens
 * to its own clicks and long clicks and receives range item picks.
 */
public class StockBondMinDetailSwitchView<F extends Fragment & IStockBondFragment>
        extends BaseStockBondMinChartView<F>
        implements View.OnClickListener, View.OnLongClickListener,
        IMinChartDetailSwitchView, RangeDrawer.ItemClickListener {

    private Paint mPaint;
    private int mPopDividerColor;
    private Drawable mPopDrawable;
    private Drawable mPopDrawableBlack;
    private Drawable mPopDrawableWhite;
    private int mPopWindowHeight;
    private int mPopWindowWidth;
    private OnTypeChangeListener mOnTypeChangeListener;
    /**
     * Starts on the range list, so the first draw shows the order book.
     */
    private MinChartDetailSwitchType mSwitchType = MinChartDetailSwitchType.TRADE_QUEUE_DATA;

    private StockVo mStockVo;
    /**
     * Touch-down point, set only on ACTION_DOWN and kept after the gesture ends; it decides which
     * later events reach the drawer and where a long press lands.
     */
    private int downX;
    private int downY;

    /**
     * Drawer used in the last full draw; it is cleared and reassigned in onDraw, but left as it
     * was when onDraw returns early.
     */
    private BaseScrollDrawer drawer;
    /**
     * The three drawers are created lazily and kept between draws so their own state survives
     * redraws; resetView drops them.
     */
    private RangeDrawer fiveRangeDrawer; //五档
    private RangeDrawer tenRangeDrawer; //十档
    private DetailDrawer detailDrawer; //成交明细

    /**
     * Turns the StockVo into the row data each drawer shows.
     */
    private final StockBondDetailSwitchDataUtil dataUtil = new StockBondDetailSwitchDataUtil();

    /**
     * Created on the first showPopView and reused afterwards.
     */
    private PopupWindow popupWindow;

    public StockBondMinDetailSwitchView(Context context) {
        super(context);
    }

    public StockBondMinDetailSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondMinDetailSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps the tapped popup button to an action code (0 buy, 1 sell, 2 the del view) and opens
     * trading with the item's price; in HK entrust mode the logged-in account is logged out first.
     * showPopView hides the del view, so only codes 0 and 1 can come from the popup.
     */
    private void doLongClick(View view, final String price) {
        if (mStockVo != null) {
            if (view.getId() == R.id.trade_buy_view) {
                if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
                    TradeHelper.logoutCurrentAccount();
                }
                TradeHelper.gotoTradeWithAction(this.getRootView().getContext(), 1, mStockVo.getCode(), price, 0);
            } else if (view.getId() == R.id.trade_sell_view) {
                if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
                    TradeHelper.logoutCurrentAccount();
                }
                TradeHelper.gotoTradeWithAction(this.getRootView().getContext(), 1, mStockVo.getCode(), price, 1);
            } else if (view.getId() == R.id.del_view) {
                if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
                    TradeHelper.logoutCurrentAccount();
                }
                TradeHelper.gotoTradeWithAction(this.getRootView().getContext(), 1, mStockVo.getCode(), price, 2);
            }
        }
    }

    /**
     * Refreshes mStockVo from the holder as a side effect; returns true only when a model exists
     * and the range list is shown.
     */
    private boolean isNeedShow() {
        if (holder == null) {
            return false;
        }
        mStockVo = holder.getDataModel();
        if (mStockVo == null) {
            return false;
        }
        return mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA;
    }

    @Override
    public void init() {
        super.init();
        // Any failure to switch to a software layer is ignored and drawing goes on with the
        // default layer.
        try {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception ignored) {
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Popup size in pixels; the height also places the popup above the picked item in
        // onClickRangeItem.
        mPopWindowWidth = getResources().getDimensionPixelSize(R.dimen.dip120);
        mPopWindowHeight = getResources().getDimensionPixelSize(R.dimen.dip50);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        // Passing true makes the first colour setup redraw through postInvalidate.
        initColor(SettingManager.getInstance().getLookFace(), true);
    }

    @Override
    public void drawBackground(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.save();

        // backgroundColor comes from initColor and follows the theme.
        mPaint.setColor(backgroundColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // mPaint is shared with the drawers, so the stroke width is saved here and restored after
        // the border lines.
        float strokeWidth = mPaint.getStrokeWidth();
        mPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.stock_chart_line_width));
        // left, bottom and right border lines, inset by one pixel
        float left = 1;
        float bottom = height - 1;
        // No top line is drawn. Example: width 300, height 200 gives lines at x=1, y=199 and
        // x=299.
        canvas.drawLine(left, left, left, bottom, mPaint);
        float right = width - 1;
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        canvas.drawLine(right, left, right, bottom, mPaint);

        mPaint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    @Override
    public void changeLookFace(LookFace theme) {
        initColor(theme);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (drawer != null) {
            // Lets the current drawer carry on its scroll animation.
            drawer.computeScroll(this);
        }
    }

    public IMinChartContainer<F> getHolder() {
        return holder;
    }

    public void initColor(LookFace theme) {
        initColor(theme, false);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until a model has been read in onDraw or onTouchEvent.
        if (mStockVo == null) {
            return;
        }
        if (view == this) {
            // Only these two types toggle; any other type stays as it is.
            if (mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA) {
                setSwitchType(MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
            } else if (mSwitchType == MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE) {
                setSwitchType(MinChartDetailSwitchType.TRADE_QUEUE_DATA);
            }
        }
    }

    @Override
    public void onClickRangeItem(String price, int top) {
        // The "--" placeholder is turned into "0" before it reaches the trade screen.
        if ("--".equals(price)) {
            price = "0";
        }
        // Puts the popup just above the item. Example: top 400 and popup height 150 place it at
        // the view's screen y plus 250.
        showPopView(price, top - mPopWindowHeight);
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (holder == null) {
            return;
        }
        mStockVo = holder.getDataModel();
        if (mStockVo == null) {
            return;
        }
        if (mStockVo.getMinData() == null) {
            return;
        }

        // Cleared so that a type other than the two handled below leaves nothing to draw or touch.
        drawer = null;

        if (mSwitchType == MinChartDetailSwitchType.TRADE_QUEUE_DATA) {
            // Either level-2 check selects the ten-level list.
            if (StockChartFragment.getLevel2Limit(mStockVo) || StockChartFragment.getSzyLevel2Limit(mStockVo)) {
                if (tenRangeDrawer == null) {
                    tenRangeDrawer = new RangeDrawer(getContext(), this);
                }
                tenRangeDrawer.setData(dataUtil.getTenRangeData(mStockVo));
                drawer = tenRangeDrawer;
            } else {
                if (fiveRangeDrawer == null) {
                    fiveRangeDrawer = new RangeDrawer(getContext(), this);
                }
                fiveRangeDrawer.setData(dataUtil.getFiveRangeData(mStockVo));
                drawer = fiveRangeDrawer;
            }

        } else if (mSwitchType == MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE) {
            if (detailDrawer == null) {
                detailDrawer = new DetailDrawer(getContext());
            }
            // Convertible bonds use bond detail rows; everything else uses stock detail rows.
            if (StockHelper.isConvertibleBond(mStockVo)) {
                detailDrawer.setData(dataUtil.getBondDetailData(mStockVo));
            } else {
                detailDrawer.setData(dataUtil.getStockDetailData(mStockVo));
            }
            drawer = detailDrawer;
        }


        if (drawer != null) {
            // Bounds are set on every draw, inside the padding, so size changes take effect at
            // once.
            drawer.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            drawer.onDraw(canvas, mPaint);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int orientation = getResources().getConfiguration().orientation;
        // Returning false in landscape leaves the long press unconsumed.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }

        if (isNeedShow()) {
            if (drawer != null) {
                drawer.handleClick(this, downX, downY);
            }
        }
        // The press is consumed in portrait even when nothing was shown.
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The popup sits at absolute screen coordinates, so it is dismissed once a positive width
        // or height really changes.
        boolean hChanged = h > 0 && h != oldh;
        boolean wChanged = w > 0 && w != oldw;
        if (hChanged || wChanged) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Down events flagged as starting at a screen edge are not taken.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && motionEvent.getEdgeFlags() != 0) {
            return false;
        }
        if (holder == null) {
            return false;
        }
        mStockVo = holder.getDataModel();
        if (mStockVo == null) {
            return false;
        }
        if (mStockVo.getMinData() == null) {
            return false;
        }
        // Every event of a gesture goes to the drawer only when its down point fell inside the
        // drawer's bounds.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) motionEvent.getX();
            downY = (int) motionEvent.getY();
        }
        if (drawer != null && drawer.contains(downX, downY)) {
            drawer.onTouch(this, motionEvent);
        }
        // The super call keeps click and long-click detection working for this view.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Drawers are rebuilt with fresh state on the next draw.
     */
    public void resetView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        fiveRangeDrawer = null;
        tenRangeDrawer = null;
        detailDrawer = null;
        drawer = null;
    }


    @Override
    public void setHolder(IMinChartContainer<F> holder) {
        this.holder = holder;
    }

    public void setOnTypeChangeListener(OnTypeChangeListener listener) {
        mOnTypeChangeListener = listener;
    }

    public void setSwitchType(MinChartDetailSwitchType type) {
        String msg = "setSwitchType type=" + type;
        // The listener hears only real changes, but the view is redrawn even when the type stays
        // the same.
        if (mSwitchType != type) {
            if (mOnTypeChangeListener != null) {
                mOnTypeChangeListener.onTypeChange(type);
            }
        }
        mSwitchType = type;
        updateView(type);
    }

    public void showPopView(final String price, int offsetY) {
        // The window and its dismiss listener are built once; each call reapplies theme colours
        // and rebinds the buttons so they carry the new price.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(this);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.selfstock_edit_min_popup, null);
            popupWindow.setContentView(layout);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setWidth(mPopWindowWidth);
            popupWindow.setHeight(mPopWindowHeight);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // On dismiss the range drawer's long-press mark is cleared and the panel redrawn.
            popupWindow.setOnDismissListener(() -> {
                if (drawer instanceof RangeDrawer) {
                    ((RangeDrawer) drawer).clearLongClick();
                }
                invalidate();
            });
        }
        LinearLayout layout = (LinearLayout) popupWindow.getContentView();
        layout.setBackground(mPopDrawable);
        layout.findViewById(R.id.divide_line1).setBackgroundColor(mPopDividerColor);
        TextView buyTextView = (TextView) layout.findViewById(R.id.trade_buy_view);
        TextView sellTextView = (TextView) layout.findViewById(R.id.trade_sell_view);
        TextView delTextView = (TextView) layout.findViewById(R.id.del_view);
        TextView moveTextView = (TextView) layout.findViewById(R.id.move_view);
        View divideLine2 = layout.findViewById(R.id.divide_line2);
        View divideLine3 = layout.findViewById(R.id.divide_line3);
        // Only the buy and sell buttons stay visible.
        moveTextView.setVisibility(View.GONE);
        divideLine3.setVisibility(View.GONE);
        divideLine2.setVisibility(View.GONE);
        delTextView.setVisibility(View.GONE);
        delTextView.setText("撤");
        View.OnClickListener listener = v -> {
            doLongClick(v, price);
            popupWindow.dismiss();
        };
        buyTextView.setOnClickListener(listener);
        sellTextView.setOnClickListener(listener);
        delTextView.setOnClickListener(listener);
        //设置绝对位置
        int[] size = new int[2];
        this.getLocationOnScreen(size);
        // With gravity 0 the x and y are absolute screen offsets, so the popup lines up with this
        // view's left edge.
        popupWindow.showAtLocation(this, 0, size[0], size[1] + offsetY);
    }

    @Override
    public void updateView(MinChartDetailSwitchType type) {
        // Redraws only when the given type is the current one.
        if (mSwitchType == type) {
            postInvalidate();
        }
    }

    /**
     * Only the drawable for the active theme is cached; loading one drops the other, and a
     * drawable already cached is not loaded again.
     */
    public void initColor(LookFace theme, boolean isPostInvalidate) {
        Resources resources = getResources();
        if (theme == LookFace.BLACK) {
            backgroundColor = ResourcesCompat.getColor(getResources(), R.color.minute_bg_line_color, null);
            if (mPopDrawableBlack == null) {
                mPopDrawableWhite = null;
                mPopDrawableBlack = ResourcesCompat.getDrawable(resources, R.drawable.kuang, null);
            }
            mPopDrawable = mPopDrawableBlack;
            mPopDividerColor = 0xff4C4C4C;
        } else {
            backgroundColor = ResourcesCompat.getColor(getResources(), R.color.minute_bg_line_color_white, null);
            mPopDividerColor = 0xffC8C8C8;
            if (mPopDrawableWhite == null) {
                mPopDrawableBlack = null;
                mPopDrawableWhite = ResourcesCompat.getDrawable(resources, R.drawable.kuang_white, null);
            }
            mPopDrawable = mPopDrawableWhite;
        }
        refreshBackgroundColor();

        StockVo stockVo = mStockVo;
        if (stockVo != null) {
            // The model's minute deal detail is also told to update its colours.
            stockVo.getStockMinDealDetail().changeColor();
        }
        // true redraws through postInvalidate, false through Functions.invalidateView.
        if (isPostInvalidate) {
            postInvalidate();
        } else {
            Functions.invalidateView(this);
        }
    }

    /**
     * Called from setSwitchType only when the type really changes.
     */
    public interface OnTypeChangeListener {
        void onTypeChange(MinChartDetailSwitchType type);
    }

}
