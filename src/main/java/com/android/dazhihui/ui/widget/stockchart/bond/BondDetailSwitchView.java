/*
 * Hosts a replaceable drawer that paints the bond detail panel and handles its touches: a
 * MatchDetailSwitchDrawer for the MATCH deal type and an OtherDetailSwitchDrawer for any other.
 * The drawer is rebuilt from the container's deal type on stock change, type change and size
 * change, and it gets the view bounds on every draw. onTouchEvent records where a touch went down,
 * and the click listeners pass that point to the drawer. Clicking an item in a
 * TenRangeDetailDrawer opens a buy and sell popup that passes the item's value to trading.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BaseBondSwitchDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BaseRefreshableDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BaseScrollDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BondDetailSwitchViewSize;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BondSwitchDetailColor;
import com.android.dazhihui.ui.widget.stockchart.bond.right.MatchDetailSwitchDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.OtherDetailSwitchDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.TenRangeDetailDrawer;
import com.android.dazhihui.util.BondConst;

import java.lang.ref.WeakReference;

public class BondDetailSwitchView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> implements IBondDetailSwitchView.IRefreshable, IBondDetailSwitchView, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, TenRangeDetailDrawer.ItemClickListener {
	/**
	 * Replaced whole by changeType, so any state held by the previous drawer is lost.
	 */
	private BaseBondSwitchDrawer<C> component;
	/**
	 * Set on ACTION_DOWN and read later by the click listeners, which fire only after the touch
	 * ends.
	 */
	private int downX;
	private int downY;
	/**
	 * Held weakly so this view does not keep the listeners alive; get returns null once a listener
	 * is collected.
	 */
	private WeakReference<BondDetailSwitchViewModeChangeListener> onDetailModeChangeListenerReference;
	private BondSwitchDetailColor skin;
	private BondDetailSwitchViewSize size;
	private WeakReference<BondDetailSwitchViewPullDownListener> onPullDownListenerReference;
	private PopupWindow popupWindow;
	/**
	 * Set in init; the height is also used to place the popup above the clicked item.
	 */
	private int mPopWindowHeight;

	private int mPopWindowWidth;

	/**
	 * Background for the current look; only one of the black and white drawables is kept loaded at
	 * a time.
	 */
	private Drawable mPopDrawable;

	private Drawable mPopDrawableBlack;

	private Drawable mPopDrawableWhite;

	private int mPopDividerColor;

	public BondDetailSwitchView(Context context) {
		super(context);
	}

	public BondDetailSwitchView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BondDetailSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// 响应买入、卖出、撤单
	private void doLongClick(View v, String value) {
		// Acts only when the container has bond data with a stock. Each action first logs out an
		// account that is logged in under HK_MODE, then opens trading with the code and value; the
		// last argument is 0 for buy, 1 for sell and 2 for the cancel view.
		C container = getContainer();
		StockVo stockVo = null;
		BondVo bond = container != null ? container.getBondData() : null;
		if (bond != null) {
			stockVo = bond.stockVo;
		}
		if (stockVo != null) {
			if (v.getId() == R.id.trade_buy_view) {
				// 买
				if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, stockVo.getCode(), value, 0);
			} else if (v.getId() == R.id.trade_sell_view) {
				// 卖
				if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, stockVo.getCode(), value, 1);
			} else if (v.getId() == R.id.del_view) {
				// 撤
				if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == TradeHelper.HK_MODE) {
					TradeHelper.logoutCurrentAccount();
				}
				TradeHelper.gotoTradeWithAction(getRootView().getContext(), 1, stockVo.getCode(), value, 2);
			}
		}
	}

	private void showPopView(String value, int yOffset, TenRangeDetailDrawer drawer) {
		LinearLayout menuView;
		View popDivide1;
		// Built only once: the dismiss listener keeps the drawer from this first call, and later
		// calls reuse the window and only refresh colours, visibility and click listeners.
		if (this.popupWindow == null) {
			this.popupWindow = new PopupWindow(this);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			menuView = (LinearLayout) inflater.inflate(R.layout.selfstock_edit_min_popup, null);
			popDivide1 = menuView.findViewById(R.id.divide_line1);
			this.popupWindow.setContentView(menuView);
			this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			this.popupWindow.setWidth(this.mPopWindowWidth);
			this.popupWindow.setHeight(this.mPopWindowHeight);
			this.popupWindow.setOutsideTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOnDismissListener(() -> {
				// Runs on every close, whether by a menu tap or a touch outside, clearing the
				// drawer's long-click state and redrawing.
				drawer.clearLongClick();
				invalidate();
			});
		} else {
			menuView = (LinearLayout) this.popupWindow.getContentView();
			popDivide1 = menuView.findViewById(R.id.divide_line1);
		}
		menuView.setBackground(this.mPopDrawable);
		popDivide1.setBackgroundColor(this.mPopDividerColor);
		TextView buyView = (TextView) menuView.findViewById(R.id.trade_buy_view);
		TextView sellView = (TextView) menuView.findViewById(R.id.trade_sell_view);
		TextView delView = (TextView) menuView.findViewById(R.id.del_view);
		TextView moveView = (TextView) menuView.findViewById(R.id.move_view);
		menuView.findViewById(R.id.divide_line1);
		View popDivide2 = menuView.findViewById(R.id.divide_line2);
		View popDivide3 = menuView.findViewById(R.id.divide_line3);
		// GONE leaves only buy and sell visible. The cancel view is hidden even
		// though it gets a listener.
		moveView.setVisibility(View.GONE);
		popDivide3.setVisibility(View.GONE);
		popDivide2.setVisibility(View.GONE);
		delView.setVisibility(View.GONE);
		delView.setText("撤");
		// Uses the value captured for this showing, and dismissing afterwards also runs the
		// dismiss listener.
		OnClickListener listener = v->{
					doLongClick(v, value);
			popupWindow.dismiss();
		};
		buyView.setOnClickListener(listener);
		sellView.setOnClickListener(listener);
		delView.setOnClickListener(listener);
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Gravity 0 means no gravity, so the popup goes at this view's screen position shifted
		// down by yOffset.
		this.popupWindow.showAtLocation(BondDetailSwitchView.this, 0, location[0], location[1] + yOffset);
	}

	public void changeLookFace(LookFace lookFace) {
		// Needs init to have created skin.
		this.skin.changeLookFace(lookFace);
		Resources res = getResources();
		if (lookFace == LookFace.BLACK) {
			this.mPopDividerColor = -11776948;
			// Loading one look's drawable drops the other, so a change of look reloads from
			// resources, while repeated calls for the same look reuse the cached drawable.
			if (this.mPopDrawableBlack == null) {
				this.mPopDrawableWhite = null;
				this.mPopDrawableBlack = ResourcesCompat.getDrawable(res, R.drawable.kuang, null);
			}
			this.mPopDrawable = this.mPopDrawableBlack;
		} else {
			this.mPopDividerColor = -3618616;
			if (this.mPopDrawableWhite == null) {
				this.mPopDrawableBlack = null;
				this.mPopDrawableWhite = ResourcesCompat.getDrawable(res, R.drawable.kuang_white, null);
			}
			this.mPopDrawable = this.mPopDrawableWhite;
		}
		postInvalidate();
	}

	public void changeType(@NonNull BondConst.BondDeal type) {
		if (type == BondConst.BondDeal.MATCH) {
			this.component = new MatchDetailSwitchDrawer<>(this, this.size, this.skin);
			String message = "BondDetailSwitchView MatchDetailSwitchDrawer changeType BondDeal:" + type;
		} else {
			this.component = new OtherDetailSwitchDrawer<>(this, this.size, this.skin);
			String message = "BondDetailSwitchView OtherDealTypeDrawer changeType BondDeal:" + type;
		}
		this.component.setBondDeal(type);
		postInvalidate();
	}

	public void clear() {
		this.component.clear();
	}

	public void computeScroll() {
		super.computeScroll();
		BaseScrollDrawer scrollComponent = this.component.getScrollComponent();
		// Scrolling continues only when the drawer has a scroll part that holds a scroller.
		if ((scrollComponent != null ? scrollComponent.getScroller() : null) != null) {
			scrollComponent.computeScroll(this);
		}
	}

	@NonNull
	public BondDetailSwitchViewMode getDetailMode() {
		return this.component.getMode();
	}

	@Nullable
	public BondDetailSwitchViewPullDownListener getOnPullDownListener() {
		return this.onPullDownListenerReference != null ? this.onPullDownListenerReference.get() : null;
	}

	@Override
	public void init(Context context) {
		super.init(context);
		this.size = new BondDetailSwitchViewSize(context);
		this.skin = new BondSwitchDetailColor(getDisplayLookFace());
		this.mPopWindowWidth = getResources().getDimensionPixelSize(R.dimen.dip120);
		this.mPopWindowHeight = getResources().getDimensionPixelSize(R.dimen.dip50);
		this.component = new OtherDetailSwitchDrawer<>(this, this.size, this.skin);
		this.bottomLine = true;
		this.rightLine = true;
		this.topLine = true;
		setOnClickListener(v->component.handleClick(this, downX, downY));
		setOnLongClickListener(v->component.handleLongClick(this, downX, downY));
	}

	public void onChangeStock(@NonNull StockVo stockVo) {
		// The new stock itself is not used; the drawer is rebuilt for the container's deal type,
		// or nothing happens without a container.
		if (this.container != null) {
			changeType(this.container.getDealType());
		}
	}

	public void onChangeType(@NonNull BondConst.BondDeal type) {
		changeType(type);
	}

	public void onChangeMode(@NonNull BondConst.BondMode mode) {
	}

	@Override
	public void onClickRangeItem(String value, int yOffset, TenRangeDetailDrawer drawer) {
		// The value "--" is sent as "0". Taking the popup height from yOffset lifts the popup
		// above the item: an offset of 300 px with a 50 px popup shows it 250 px below the view's
		// top.
		showPopView("--".equals(value) ? "0" : value, yOffset - this.mPopWindowHeight, drawer);
		invalidate();
	}

	public void onDataChanged() {
	}

	@Override
	public void onDetailModeChange(BondDetailSwitchViewMode oldMode, BondDetailSwitchViewMode newMode) {
		BondDetailSwitchViewModeChangeListener listener = onDetailModeChangeListenerReference.get();
		if (listener != null) {
			listener.onDetailModeChange(oldMode, newMode);
		}
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.paint == null) {
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		this.paint.setColor(-16777216);
		// Bounds are set again on each draw so the drawer always matches the current size.
		this.component.set(0, 0, getWidth(), getHeight());
		this.component.onDraw(canvas, this.paint);
	}

	@Override
	public void onRefreshComplete() {
		// Only drawers that have a refreshable part are told.
		BaseRefreshableDrawer refreshableComponent = this.component.getRefreshableComponent();
		if (refreshableComponent != null) {
			this.component.getRefreshableComponent().onRefreshComplete();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each size change creates a fresh drawer for the same deal type.
		if (this.container != null) {
			changeType(this.container.getDealType());
		}
	}

	@SuppressLint({"ClickableViewAccessibility"})
	public boolean onTouchEvent(MotionEvent event) {
		// Later move and up events are routed by where the touch started, not where it is now.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
		}
		if (component.contains(downX, downY)) {
			this.component.onTouch(this, event);
		}
		// super still runs, so the click listeners set in init can fire.
		return super.onTouchEvent(event);
	}

	public void setOnDetailModeChangeListener(BondDetailSwitchViewModeChangeListener listener) {
		onDetailModeChangeListenerReference = new WeakReference<>(listener);
	}

	public void setOnPullDownListener(@NonNull BondDetailSwitchViewPullDownListener listener) {
		onPullDownListenerReference = new WeakReference<BondDetailSwitchViewPullDownListener>(listener);
	}

	@Override
	public void updateView(BondDetailSwitchViewMode mode) {
		// Redraws only when the drawer is already in the given mode.
		if (getDetailMode() == mode) {
			postInvalidate();
		}
	}
}
