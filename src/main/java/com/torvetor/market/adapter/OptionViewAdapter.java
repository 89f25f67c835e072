/*
 * Feeds an ExpandableListView with the user's self-selected stocks, an empty add-stock group and
 * recently browsed stocks. All three are rebuilt from SelfSelectedStockManager by
 * updateFromSelfStockManager and can be reordered by requestSort under the current SortMode. Each
 * child row holds sixteen data columns in a horizontal scroll view. One shared listener records
 * the offset in scrollX, and scrollAll copies that offset to the header scroll view and to every
 * visible row, so all columns move together. Long-pressing a row opens a popup for delete, pin,
 * add-to-self, a multi-minute screen and quick trade entries. setListView and
 * setSelfStockSortMenuLayout must run before scrollAll, stopScrollAll, screenAdaption or
 * scrollPrompt, because those paths dereference both views.
 */
package com.torvetor.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.market.option.OptionRecentBrowseStockScreen;
import com.torvetor.market.option.OptionStockMoreMinuteActivity;
import com.torvetor.market.option.StockOptionFragment;
import com.torvetor.market.option.view.OptionListView;
import com.torvetor.market.option.view.OptionStockSortMenuLayout;
import com.torvetor.market.wight.MarketDivideLineView;
import com.torvetor.skin.TorvetorSkinManager;
import com.torvetor.support.skinmanage.IQMUISkinApplyListener;
import com.torvetor.support.skinmanage.QMUISkinHelper;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.QMUISkinValueBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * 自选股界面适配器
 */
public class OptionViewAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	public static final int BROWSE_SIZE = 5;
	/**
	 * Extra rows added on each side of the visible window in getRefreshStock. At zero the window
	 * covers only the rows the list reports as visible.
	 */
	public static final int CACHE_SIZE = 0;
	public static final int ITEM_SIZE = 16;

	/**
	 * Group titles, index-aligned with mChildSelfStockList. Both lists are cleared and refilled
	 * together in updateFromSelfStockManager, so title N always names child vector N.
	 */
	private ArrayList<String> mGroupNameList;
	private ArrayList<Vector<SelfStock>> mChildSelfStockList;
	/**
	 * Adapter-held copy of the manager's self-stock vector. requestSort reorders this copy in
	 * place, so its order can differ from the manager's. That is why delete and pin look stocks up
	 * by code rather than by row position.
	 */
	private Vector<SelfStock> mSelfVector;
	/**
	 * Browse rows shown under the self stocks. It is filled only when the selfstock_show_latest
	 * preference is true.
	 */
	private Vector<SelfStock> mBrowseVector;

	private Context mContext;
	private BaseFragment mHomeFrament;

	private OptionListView mHomeListView;
	private OptionStockSortMenuLayout mSelfStockSortMenuLayout;

	private LayoutInflater mInflater;

	/**
	 * The three group names are compared with equals in getGroupView to pick which header layout a
	 * group gets.
	 */
	private String mSelfStockName;
	private String mBrowseStockName;
	private String mAddStockName;

	/**
	 * Pixel margins applied to the shared header container, depending on which group the header
	 * belongs to.
	 */
	private int mSelfStockGroupTopMargin;
	private int mSelfStockGroupBottomMargin;

	private SelfSelectedStockManager mSelfMgr = SelfSelectedStockManager.getInstance();
	private StockController mStockController = StockController.getInstance();

	/**
	 * Width in pixels of each data column. It is a third of the width left after the name column
	 * and both page margins, so three columns fit on screen at once.
	 */
	private int scrollItemWidth;

	/**
	 * Set by screenAdaption. Once true, recycled rows get their column widths reset to the current
	 * scrollItemWidth when they are rebound.
	 */
	private boolean isAdapt = false;

	/**
	 * Stock whose long-press menu is open. Its row keeps the pressed colour through rebinds until
	 * the popup is dismissed and this is cleared.
	 */
	private SelfStock mChooseItem;

	private SelfStock swap;

	// 排序方式
	private SortMode mSortMode = SortMode.SORT_MODE_NONE;

	/**
	 * Column and direction used by requestSort: sixteen descending modes and sixteen ascending
	 * modes, one pair per data column of a row. SORT_MODE_NONE keeps the manager's order.
	 */
	public enum SortMode {
		SORT_MODE_NONE,

		// 从大到小
		SORT_MODE_ZX_DESC,
		SORT_MODE_ZF_DESC,
		SORT_MODE_ZDE_DESC,
		SORT_MODE_CJL_DESC,
		SORT_MODE_CJE_DESC,
		SORT_MODE_ZG_DESC,
		SORT_MODE_ZD_DESC,
		SORT_MODE_ZHENFU_DESC,
		SORT_MODE_ZS_DESC,
		SORT_MODE_HS_DESC,
		SORT_MODE_LB_DESC,
		SORT_MODE_WB_DESC,
		SORT_MODE_SY_DESC,
		SORT_MODE_SJ_DESC,
		SORT_MODE_ZSZ_DESC,
		SORT_MODE_LTSZ_DESC,

		// 从小到大
		SORT_MODE_ZX_ASC,
		SORT_MODE_ZF_ASC,
		SORT_MODE_ZDE_ASC,
		SORT_MODE_CJL_ASC,
		SORT_MODE_CJE_ASC,
		SORT_MODE_ZG_ASC,
		SORT_MODE_ZD_ASC,
		SORT_MODE_ZHENFU_ASC,
		SORT_MODE_ZS_ASC,
		SORT_MODE_HS_ASC,
		SORT_MODE_LB_ASC,
		SORT_MODE_WB_ASC,
		SORT_MODE_SY_ASC,
		SORT_MODE_SJ_ASC,
		SORT_MODE_ZSZ_ASC,
		SORT_MODE_LTSZ_ASC,
	}

	/**
	 * Created on the thread that builds the adapter. Scroll syncing and the first-run scroll
	 * prompt are posted through it.
	 */
	private Handler mHandler;

	/**
	 * Builds empty group and child containers, resolves the group titles and margins, and sizes
	 * the columns. It then creates the shared scroll listener and loads the initial data, so the
	 * adapter is populated before any list view is attached.
	 */
	public OptionViewAdapter(Context context, BaseFragment homeFragment) {
		mGroupNameList = new ArrayList<String>();
		mChildSelfStockList = new ArrayList<Vector<SelfStock>>();
		mSelfVector = new Vector<SelfStock>();
		mBrowseVector = new Vector<SelfStock>();
		mContext = context;
		mHomeFrament = homeFragment;
		mHandler = new Handler();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelfStockName = mContext.getResources().getString(R.string.home_group_self_stock);
		mBrowseStockName = mContext.getResources().getString(R.string.home_group_browse);
		mAddStockName = mContext.getResources().getString(R.string.home_group_add_stock);
		mSelfStockGroupTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dip11);
		mSelfStockGroupBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dip7);
		// SettingManager may report a width of zero; the default display's width is then used
		// instead.
		int w = SettingManager.getInstance().getScreenWidth();
		if (w == 0) {
			WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			w = display.getWidth();
		}
		int resWidth = w;
		resWidth -= mContext.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width);
		resWidth -= mContext.getResources().getDimensionPixelOffset(R.dimen.market_page_margin_size) * 2;//减去listview的左边距和右边距
		// Example: a width of 1080 with a 300 px name column and 30 px margins leaves 1080 - 300 -
		// 60 = 720 px, giving 240 px per column.
		scrollItemWidth = (resWidth / 3);
		// Sixteen columns with three visible leave thirteen column widths off screen. scrollAll
		// compares scrollX with this value to detect the right end.
		maxScroll = scrollItemWidth * 13;
		// The listener must exist before rows are bound, since getChildView and
		// setSelfStockSortMenuLayout attach it to scroll views.
		initMyHorizontalScrollView();
		updateFromSelfStockManager();
	}

	/**
	 * Pins or unpins a stock in the manager's capital-stock vector. The stock is removed by code,
	 * its flag is toggled, and it is reinserted at the end of the leading run of pinned stocks. An
	 * unknown code returns without changes. isTop is the stock's current state: true means it is
	 * pinned and gets unpinned.
	 */
	private void capitalPingTop(String stockCode, boolean isTop) {
		Vector<SelfStock> vector = mSelfMgr.getCapitalStockVec();
		SelfStock ss = null;
		for (int i = 0; i < vector.size(); i++) {
			if (stockCode.equals(vector.get(i).getCode())) {
				ss = vector.remove(i);
				break;
			}
		}
		if (ss == null) {
			return;
		}
		// Both branches find the same slot, the first index that is null or unpinned; only the
		// flag set on the moved stock differs. Example: [A*, B*, C] unpinning B removes it to give
		// [A*, C], the scan stops at 1, and the result is [A*, B, C].
		int i = 0;
		if (isTop) {
			ss.setPingTop(false);
			for (; i < vector.size(); i++) {
				SelfStock s = vector.get(i);
				if (s != null && s.getPingTop()) {

				} else {
					break;
				}
			}
		} else {
			ss.setPingTop(true);
			for (; i < vector.size(); i++) {
				SelfStock s = vector.get(i);
				if (s != null && s.getPingTop()) {

				} else {
					break;
				}
			}
		}
		vector.insertElementAt(ss, i);
		// The reordered vector is written back so the manager holds the new order.
		mSelfMgr.setLocalCapitalStockVector(vector);
	}

	/**
	 * 点击自选股列表监听
	 */
	private void itemClickListener(View child, int childPosition) {
		// The row's plain tag is the SelfStock set in getChildView. Self and capital stocks (self
		// types 0 and 4) index into the adapter's possibly sorted mSelfVector. Every other type
		// indexes into the manager's browse vector. childPosition, the row's index within its
		// group, is used directly as the index.
		Object tag = child.getTag();
		if (tag != null && tag instanceof SelfStock) {
			SelfStock selfStock = (SelfStock) tag;
			SelfStock jumpStock = null;
			Vector<SelfStock> stocks = null;
			// The controller's stock list is cleared before the new list is handed over for
			// navigation.
			mStockController.clearStockVos();

			if (selfStock.getSelfType() == 0 || selfStock.getSelfType() == 4) {
				// 自选股
				stocks = mSelfVector;
			} else {
				// 为浏览股
				stocks = mSelfMgr.getBrowseStockVector();
			}

			if (stocks != null && stocks.size() > 0) {
				jumpStock = stocks.get(childPosition);
			}

			if (jumpStock != null && !TextUtils.isEmpty(jumpStock.getCode())) {
				String code = jumpStock.getCode();
				// A code containing "BI" opens the plate screen with a MarketVo built from the
				// name instead of the stock chart.
				if (code.contains("BI")) {
					MarketVo marketVo = new MarketVo(jumpStock.getName(), false, false, -1);
					Functions.goToPlateScreen(mContext, marketVo, code);
				} else {
					// Every stock in the chosen vector is converted to a StockVo. The chart
					// receives the full list and the tapped index, and the bundle carries the
					// tapped stock on its own.
					Vector<StockVo> list = new Vector<StockVo>();
					for (int i = 0; i < stocks.size(); i++) {
						SelfStock ss = stocks.get(i);
						StockVo stock = new StockVo(ss.getName(), ss.getCode(), ss.getType(),
								ss.isLoan(), ss.getSelfLatestPrice(), ss.getSelfGrowthRate(),
								ss.getSelfUpDown());
						list.add(stock);
					}

					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", list.get(childPosition));
					LinkageJumpUtil.gotoStockChart(mContext, list, childPosition, bundle);
				}
			}

		}
	}

	/**
	 * 菜单弹出
	 */
	private void itemLongClickListener(final View view) {
		// Builds and shows the row's popup menu. position is the stock's index in the same vector
		// itemClickListener would use, found with indexOf. A stock that is no longer in that
		// vector aborts before any popup is created.
		Object tag = view.getTag();
		if (tag != null && tag instanceof SelfStock) {
			final SelfStock stock = (SelfStock) tag;
			Vector<SelfStock> stocks = null;
			if (stock.getSelfType() == 0 || stock.getSelfType() == 4) {
				// 自选股
				stocks = mSelfVector;
			} else {
				// 为浏览股
				stocks = mSelfMgr.getBrowseStockVector();
			}
			if (stocks == null) {
				return;
			}
			final int position = stocks.indexOf(stock);
			if (position < 0) {
				return;
			}

			// 编辑菜单弹出窗口
			final PopupWindow popWin = new PopupWindow(mContext);
			LinearLayout menuView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.torvetor_option_edit_popup, null);
			TextView tradeBuyView = (TextView) menuView.findViewById(R.id.trade_buy_view);
			TextView tradeSellView = (TextView) menuView.findViewById(R.id.trade_sell_view);
			View divideline1 = menuView.findViewById(R.id.divide_line1);
			View divideline2 = menuView.findViewById(R.id.divide_line2);
			View divideline3 = menuView.findViewById(R.id.divide_line3);
			View divideline4 = menuView.findViewById(R.id.divide_line4);
			TextView delView = (TextView) menuView.findViewById(R.id.del_view);
			TextView moveView = (TextView) menuView.findViewById(R.id.move_view);
			TextView dgtlView = (TextView) menuView.findViewById(R.id.dgtl_view);

			// Menu labels depend on the self type. Type 1 offers add-to-self and hides the
			// multi-minute entry. Other types offer pin or unpin by current state. Type 4 then
			// hides delete and the move entry along with their dividers.
			dgtlView.setVisibility(View.VISIBLE);

			tradeBuyView.setText("快买");
			tradeSellView.setText("快卖");
			if (stock.getSelfType() == 1) {
				moveView.setText("加自选");
				dgtlView.setVisibility(View.GONE);
				divideline3.setVisibility(View.GONE);
			} else if (stock.getPingTop()) {
				moveView.setText("取消置顶");
			} else if (!stock.getPingTop()) {
				moveView.setText("置顶");
			}
			if (stock.getSelfType() == 4) {
				delView.setVisibility(View.GONE);
				divideline3.setVisibility(View.GONE);
				moveView.setVisibility(View.GONE);
				divideline4.setVisibility(View.GONE);
			}
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.del_view) {
						// Deletion goes through a confirmation dialog whose text depends on the
						// self type; nothing is removed until confirm is tapped.
						BaseDialog baseDialog = new BaseDialog();
						baseDialog.setTitle("确认提示");
						if (stock.getSelfType() == 1) {
							baseDialog.setContent(mContext.getString(R.string.delete_browsestock));
						} else if (stock.getSelfType() == 4) {
							baseDialog.setContent(mContext.getString(R.string.delete_capitalstock));
						} else {
							baseDialog.setContent(mContext.getString(R.string.delete_minestock));
						}
						baseDialog.setConfirm(mContext.getString(android.R.string.ok), new BaseDialog.DialogListener() {

							@Override
							public void onListener() {
								// Type 0 deletes from the current self group by code when groups
								// are supported. Otherwise it deletes by the manager index found
								// by code. The adapter is then rebuilt and the fragment refreshed;
								// this cast requires the fragment passed to the constructor to be
								// a StockOptionFragment.
								if (stock.getSelfType() == 0) {
									boolean isSelfGroup = DzhConstCustom.isSupportSelfGroup();
									if (isSelfGroup) {
										SelfGroupManager.getInstance().deleteSelfInCurGroup(stock.getCode());
									} else {
										// The index is looked up by code in the manager's list,
										// since the displayed list may be sorted. Group mode
										// deletes by code directly.
										int index = indexOfSelfCode(stock.getCode());
										if (index >= 0) {
											mSelfMgr.removeSelfStockByIndex(index);
										}
									}
									updateFromSelfStockManager();
									((StockOptionFragment) mHomeFrament).refresh2955();
								} else if (stock.getSelfType() == 4) {
									mSelfMgr.removeCapitalStock(stock.getCode());
									updateFromSelfStockManager();
									((StockOptionFragment) mHomeFrament).refresh2955();
								} else {
									// Browse stocks are removed by the position captured when the
									// menu was built, so they depend on the browse vector not
									// changing while the dialog is open.
									mSelfMgr.removeBrowseStockByIndex(position);
								}
							}
						});
						baseDialog.setCancel(mContext.getString(android.R.string.cancel), null);
						baseDialog.show(PushManager.getInstance().getCurrentActivity());
						// This statistic is recorded when the dialog is shown, whether or not the
						// delete is confirmed.
						Functions.statisticsUserAction(stock.getCode(), 1406);
					} else if (v.getId() == R.id.move_view) {
						// For self stocks the pin state is toggled in the self list. With groups,
						// it is also mirrored into the capital vector and the new order is pushed
						// into the current group. Type 4 toggles both lists. Any other type is a
						// browse stock, and the move entry adds it to the self stocks instead.
						if (stock.getSelfType() == 0) {
							// 置顶操作
							boolean isPingTop = stock.getPingTop();
							selfPingTop(stock.getCode(), isPingTop, position);
							boolean isSelfGroup = DzhConstCustom.isSupportSelfGroup();
							if (isSelfGroup) {
								capitalPingTop(stock.getCode(), isPingTop);
								selfGroupSort();
							}
						} else if (stock.getSelfType() == 4) {
							boolean isPingTop = stock.getPingTop();
							selfPingTop(stock.getCode(), isPingTop, position);
							capitalPingTop(stock.getCode(), isPingTop);
						} else {
							boolean isSelfGroup = DzhConstCustom.isSupportSelfGroup();
							if (isSelfGroup) {
								// With a single group the stock is added straight to it unless
								// showFirstMaxTip reports true, in which case only a toast is
								// shown. With several groups the group management screen is opened
								// so the user can choose.
								if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
									if (SelfGroupManager.getInstance().showFirstMaxTip()) {
										Toast.makeText(mContext, R.string.self_group_first_max_tip, Toast.LENGTH_LONG).show();
									} else {
										SelfGroupManager.getInstance().addSelfInCurGroup(stock.getCode(), stock.getName());
									}
								} else {
									SelfGroupStockManage.startSelfStockManage(mContext, stock.getCode(), stock.getName());
								}
							} else {
								// 浏览股加入自选股
								mSelfMgr.addSelfStock(stock.getCode(), stock.getName());
								Functions.statisticsUserAction(stock.getCode(), 1408);
							}
						}
					} else if (v.getId() == R.id.dgtl_view) {
						Functions.statisticsUserAction("", 20381);
						// The multi-minute screen receives the row's position in its vector as
						// "index".
						Intent intent = new Intent(mContext, OptionStockMoreMinuteActivity.class);
						intent.putExtra("index", position);
						mContext.startActivity(intent);
					} else if (v.getId() == R.id.trade_buy_view) {
						// The last argument selects the trade action: 0 for the buy entry, 1 for
						// the sell entry.
						TradeHelper.gotoTradeWithAction(mContext, stock.getType(), stock.getCode(), null, 0);
						Functions.statisticsUserAction(stock.getCode(), 1404);
					} else if (v.getId() == R.id.trade_sell_view) {
						TradeHelper.gotoTradeWithAction(mContext, stock.getType(), stock.getCode(), null, 1);
						Functions.statisticsUserAction(stock.getCode(), 1405);
					}
					// Every handled tap, including one that only opens the confirmation dialog,
					// closes the popup.
					popWin.dismiss();
				}
			};


			int height = mContext.getResources().getDimensionPixelSize(R.dimen.dip50);

			// Trade entries stay visible only when two tests pass. First, the market is one of
			// four listed values, or the stock is a Hong Kong stock and getLevel2Limit returns
			// true. Second, the stock type is in the listed set. Example: a stock in market 0 with
			// type 1 keeps the entries; the same market with a type outside the set hides them.
			int market = Functions.getMarket(stock.getCode());
			int type = stock.getType();
			boolean hideTradeView = true;
			if (market == 0 || market == 1 || market == 11 || market == 19) {
				hideTradeView = false;
			} else {
				if (StockHelper.isHKStock(stock.getType(), market)) {
					hideTradeView = !StockChartFragment.getLevel2Limit(new StockVo(stock.getName(), stock.getCode(), stock.getType(), stock.isLoan(), stock.getSelfLatestPrice(), stock.getSelfGrowthRate(),
							stock.getSelfUpDown()));
				}

			}

			if (!hideTradeView && (type == 1 || type == 16 || type == 10 || type == 11 || type == 2 || type == 42)) {
				hideTradeView = false;
			} else {
				hideTradeView = true;
			}


			// When trade entries are hidden they get no click listener and their dividers are
			// hidden too.
			if (hideTradeView) {
				tradeBuyView.setVisibility(View.GONE);
				tradeSellView.setVisibility(View.GONE);
				divideline1.setVisibility(View.GONE);
				divideline2.setVisibility(View.GONE);
			} else {
				tradeBuyView.setOnClickListener(onClickListener);
				tradeSellView.setOnClickListener(onClickListener);
				height = mContext.getResources().getDimensionPixelSize(R.dimen.dip50);
			}
			delView.setOnClickListener(onClickListener);
			moveView.setOnClickListener(onClickListener);
			dgtlView.setOnClickListener(onClickListener);
			// A background drawable is set so the popup can be dismissed by touches outside it,
			// together with setOutsideTouchable.
			popWin.setBackgroundDrawable(new BitmapDrawable());
			menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, height);
			// The measured width plus a fixed padding becomes the popup width; the same width
			// centres the popup in showAsDropDown.
			int width = menuView.getMeasuredWidth();
			popWin.setWidth(width + 17);
			popWin.setHeight(height);
			popWin.setOutsideTouchable(true);
			popWin.setFocusable(true);
			popWin.setContentView(menuView);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// On dismiss the skin registration is dropped and mChooseItem cleared, and the list is
			// redrawn so the pressed colour reverts to the normal or pinned background.
			popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					QMUISkinManager.defaultInstance(mContext).unRegister(popWin);
					mChooseItem = null;
					notifyDataSetChanged();
				}
			});
			mChooseItem = stock;
			// The x offset centres the popup over the row. The y offset moves it from below the
			// row to straddle the row's top edge. Example: a 150 px row and a 100 px popup give y
			// = -150 - 50 = -200, so the popup spans 50 px above to 50 px below the row's top.
			popWin.showAsDropDown(view, (view.getWidth() - width) / 2, -view.getHeight() - height / 2);
			QMUISkinManager.defaultInstance(mContext).register(popWin);
			// The pressed colour is painted at once because the list is not notified until
			// dismissal. updateItemSkinBg repaints it on rebind through mChooseItem.
			if (TorvetorSkinManager.isWhiteSkin()) {
				view.setBackgroundColor(mContext.getResources().getColor(R.color.theme_white_self_stock_press));
			} else {
				view.setBackgroundColor(mContext.getResources().getColor(R.color.theme_black_self_stock_press));
			}
		}
	}

	/**
	 * Rows inflated before screenAdaption keep their old column widths, so recycled rows are
	 * resized here only once adaption has happened.
	 */
	private void resetItemWidthByAdapt(Holder holder) {
		if (isAdapt) {
			holder.zxLayout.getLayoutParams().width = scrollItemWidth;
			holder.zfLayout.getLayoutParams().width = scrollItemWidth;
			holder.zdeLayout.getLayoutParams().width = scrollItemWidth;
			holder.cjlLayout.getLayoutParams().width = scrollItemWidth;
			holder.cjeLayout.getLayoutParams().width = scrollItemWidth;
			holder.zgLayout.getLayoutParams().width = scrollItemWidth;
			holder.zdLayout.getLayoutParams().width = scrollItemWidth;
			holder.zhenfuLayout.getLayoutParams().width = scrollItemWidth;
			holder.zsLayout.getLayoutParams().width = scrollItemWidth;
			holder.hsLayout.getLayoutParams().width = scrollItemWidth;
			holder.lbLayout.getLayoutParams().width = scrollItemWidth;
			holder.wbLayout.getLayoutParams().width = scrollItemWidth;
			holder.syLayout.getLayoutParams().width = scrollItemWidth;
			holder.sjLayout.getLayoutParams().width = scrollItemWidth;
			holder.zszLayout.getLayoutParams().width = scrollItemWidth;
			holder.ltszLayout.getLayoutParams().width = scrollItemWidth;
		}
	}

	/**
	 * Linear search of the manager's unsorted self vector by code. It returns the first match or
	 * -1 if absent, and TextUtils.equals tolerates null codes.
	 */
	private int indexOfSelfCode(String code) {
		Vector<SelfStock> vector = mSelfMgr.getSelfStockVector();
		for (int i = 0; i < vector.size(); i++) {
			if (TextUtils.equals(code, vector.get(i).getCode())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * After pinning, the current group's code list is replaced with the manager's new order. The
	 * group's previous codes, copied beforehand so they survive setCodes, are passed to
	 * manageSelfStock with the group. Nothing happens when there is no current group.
	 */
	private void selfGroupSort() {
		SelfGroup.Group group = SelfGroupManager.getInstance().getCurGroup();
		if (group != null) {
			List<String> newCodes = new ArrayList<>();
			newCodes.addAll(group.getCodes());
			List<String> oldCodes = new ArrayList<>();
			Vector<SelfStock> stockList = mSelfMgr.getSelfStockVector();
			for (SelfStock selfStock : stockList) {
				oldCodes.add(selfStock.getCode());
			}
			group.setCodes(oldCodes);
			SelfGroupManager.getInstance().manageSelfStock(null, newCodes, group);
		}
	}

	/**
	 * 置顶/取消置顶
	 */
	private void selfPingTop(String stockCode, boolean isTop, int position) {
		// Same removal, flag toggle and reinsertion as capitalPingTop, applied to the manager's
		// self vector. The stock is found by code in both modes, it lands at the end of the
		// leading pinned run, and the result is saved with setLocalSelfStockVector. An unknown
		// code leaves everything unchanged. position is not read here.
		Vector<SelfStock> stocks = mSelfMgr.getRealSelfStockVecByShallowCopy();
		SelfStock ss = null;
		boolean isSelfGroup = DzhConstCustom.isSupportSelfGroup();
		if (isSelfGroup) {
			for (int i = 0; i < stocks.size(); i++) {
				if (stockCode.equals(stocks.get(i).getCode())) {
					ss = stocks.remove(i);
					break;
				}
			}
		} else {
			// Without self groups, the stock is also found by code, since the displayed list may
			// be sorted.
			for (int i = 0; i < stocks.size(); i++) {
				if (stockCode.equals(stocks.get(i).getCode())) {
					ss = stocks.remove(i);
					break;
				}
			}
		}
		if (ss == null) {
			return;
		}
		int i = 0;
		if (isTop) {
			ss.setPingTop(false);
			for (; i < stocks.size(); i++) {
				SelfStock s = stocks.get(i);
				if (s != null && s.getPingTop()) {

				} else {
					break;
				}
			}
		} else {
			ss.setPingTop(true);
			for (; i < stocks.size(); i++) {
				SelfStock s = stocks.get(i);
				if (s != null && s.getPingTop()) {

				} else {
					break;
				}
			}
		}
		// Example: pinning C in [A*, B, C] removes C, the scan stops at index 1 on B, and the
		// saved order is [A*, C*, B].
		stocks.insertElementAt(ss, i);
		mSelfMgr.setLocalSelfStockVector(stocks);
		//兼容相财改动
		if (DzhConstCustom.isXiangcaiSelfStockMode()) {
			mSelfMgr.syncSelectedStks3003(1, true);
		}
	}

	/**
	 * 设置自选股item和编辑栏皮肤的背景色
	 *
	 * @param holder
	 */
	private void updateItemSkinBg(Holder holder, final SelfStock stock) {

		// Background precedence: the pinned or normal skin drawable is set first, then the pressed
		// colour overrides it for the stock whose menu is open, matched by code. Loan and star tag
		// colours are chosen by skin. This also runs from the skin apply listener, so a theme
		// change repaints rows already on screen.
		if (stock.getPingTop()) {
			Drawable skinDrawable = QMUISkinHelper.getSkinDrawable(holder.layout, R.attr.skin_selfstock_pingtop_bg);
			holder.layout.setBackground(skinDrawable);
		} else {
			Drawable skinDrawable = QMUISkinHelper.getSkinDrawable(holder.layout, R.attr.skin_option_stock_item_bg);
			holder.layout.setBackground(skinDrawable);
		}

		if (mChooseItem != null && !TextUtils.isEmpty(mChooseItem.getCode()) && mChooseItem.getCode().equals(stock.getCode())) {
			if (TorvetorSkinManager.isWhiteSkin()) {
				holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.theme_white_self_stock_press));
			} else {
				holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.theme_black_self_stock_press));
			}
		}

		if (TorvetorSkinManager.isWhiteSkin()) {
			holder.loanTag.setBorderColor(0xFFFF8800);
			holder.loanTag.setDisplayTextColor(0xFFFFFFFF);
			holder.starMark.setDisplayTextColor(0xFFFF8800);
		} else {
			holder.loanTag.setBorderColor(0xFFD48700);
			holder.loanTag.setDisplayTextColor(0xFF000000);
			holder.starMark.setDisplayTextColor(0xFFD48700);
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildSelfStockList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positional and hasStableIds returns false, so ids carry no identity across data
		// changes.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The holder is stored under a keyed tag because the plain tag carries the bound
		// SelfStock, which the click and long-click handlers read. New rows get the current width
		// from initView; recycled rows are resized only after screenAdaption.
		final SelfStock stock = mChildSelfStockList.get(groupPosition).get(childPosition);
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.option_stock_item, null);
			holder.initView(convertView);
			convertView.setTag(R.id.option_self_stock_layout, holder);
		} else {
			holder = (Holder) convertView.getTag(R.id.option_self_stock_layout);
			resetItemWidthByAdapt(holder);
		}

		convertView.setTag(stock);

		String stockCode = stock.getCode();
		// 股票名称
		String stockName = stock.getName();

		// A missing name is looked up in preferences by code, falling back to "--". A row with no
		// code keeps its empty name.
		if (TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(stockCode)) {
			stockName = PreferencesManager.getInstance().getString("keyboard_selfstock_name"
					, stockCode);
			if (TextUtils.isEmpty(stockName))
				stockName = "--";
		}

		holder.nameText.setText(stockName);
		// 代号
		holder.codeText.setText(Functions.getRealCode(stockCode));
		// 两融标记
		holder.loanTag.setVisibility(stock.isLoan() ? View.VISIBLE : View.GONE);

		// 数据
		holder.initData(stock);

		// The first matching flag picks the single tag letter. The loan branch changes only the
		// text because visibility was already set from isLoan above. When nothing matches and the
		// stock is not a loan stock, the tag stays hidden.
		if (stock.isChuangYeZhuCe) {
			holder.loanTag.setVisibility(View.VISIBLE);
			holder.loanTag.setDisplayText("注");
		} else if (stock.isKStock) {
			holder.loanTag.setVisibility(View.VISIBLE);
			holder.loanTag.setDisplayText("K");
		} else if (stockCode != null && stockCode.length() > 2 && stockCode.startsWith("HH")) {
			holder.loanTag.setVisibility(View.VISIBLE);
			holder.loanTag.setDisplayText("H");
		} else if (stock.isCDR) {
			holder.loanTag.setVisibility(View.VISIBLE);
			holder.loanTag.setDisplayText("C");
		} else if (stock.isLoan()) {
			holder.loanTag.setDisplayText("R");
		} else if (stock.gdr) {
			holder.loanTag.setVisibility(View.VISIBLE);
			holder.loanTag.setDisplayText("G");
		} else if (stock.isBeijing) {
			holder.loanTag.setVisibility(View.VISIBLE);
			holder.loanTag.setDisplayText("京");
		}

		// The star shows only when getBulletin returns exactly 1.
		holder.starMark.setVisibility(stock.getBulletin() == 1 ? View.VISIBLE : View.GONE);
		holder.starMark.setDisplayText("*");

		final Holder finalHolder = holder;
		QMUISkinHelper.setSkinApplyListener(holder.layout, new IQMUISkinApplyListener() {
			@Override
			public void onApply(View view, int dynamicAttr, @NonNull Resources.Theme theme) {
				updateItemSkinBg(finalHolder, stock);
			}
		});
		updateItemSkinBg(holder, stock);

		// The scroll is posted so it runs after the row is laid out. The listener is detached
		// during the programmatic scrollTo so the row does not report back to scrollAll and
		// trigger another sync.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				finalHolder.scrollView.setScrollViewListener(null);
				finalHolder.scrollView.scrollTo(scrollX, 0);
				finalHolder.scrollView.setScrollViewListener(myHorizontalScrollViewListener);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The add-stock group holds an empty vector, so it shows only its header row.
		return mChildSelfStockList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupNameList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroupNameList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The header layout is chosen by comparing the group title with the three stored names.
		// The header's holder sits in the plain tag, since headers carry no stock. Each branch
		// adjusts one margin on the shared container's FrameLayout params, so that container's
		// parent must be a FrameLayout.
		String groupName = mGroupNameList.get(groupPosition);
		final ViewHolderGroup holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.torvetor_option_list_header, parent, false);
			holder = new ViewHolderGroup();

			holder.newBrowseLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_brower_layout);
			holder.newBrowseRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_new_brower);
			holder.addStockLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_stock_layout);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
			builder.textColor(R.attr.skin_tv_market_common_color);
			QMUISkinHelper.setSkinValue(holder.titleText, builder);
			builder.release();
			holder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
			holder.addOptionStockLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_option_stock);
			holder.groupDivideLine = (MarketDivideLineView) convertView.findViewById(R.id.divide_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}

		if (groupName.equals(mSelfStockName)) {
			FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) holder.newBrowseLayout.getLayoutParams();
			lp.topMargin = mSelfStockGroupTopMargin;
			holder.newBrowseLayout.setVisibility(View.GONE);
			holder.addStockLayout.setVisibility(View.GONE);
		} else if (groupName.equals(mAddStockName)) {
			FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) holder.newBrowseLayout.getLayoutParams();
			lp.bottomMargin = mSelfStockGroupBottomMargin;
			holder.newBrowseLayout.setVisibility(View.GONE);
			holder.addStockLayout.setVisibility(View.VISIBLE);
			holder.addOptionStockLayout.setOnClickListener(this);
		} else if (groupName.equals(mBrowseStockName)) {
			FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) holder.newBrowseLayout.getLayoutParams();
			lp.topMargin = mSelfStockGroupBottomMargin;
			holder.newBrowseLayout.setVisibility(View.VISIBLE);
			holder.addStockLayout.setVisibility(View.GONE);
			// Only the browse header shows a title, and its more button opens the full
			// recent-browse screen through onClick.
			holder.titleText.setText(groupName);
			holder.moreText.setOnClickListener(this);
		}

		return convertView;
	}

	/**
	 * Views of one group header, cached in its plain tag. The private constructor lets only this
	 * adapter create one.
	 */
	public static class ViewHolderGroup {
		public LinearLayout addStockLayout;
		public LinearLayout newBrowseLayout;
		public RelativeLayout newBrowseRelativeLayout;
		public LinearLayout addOptionStockLayout;
		public TextView moreText;
		public TextView titleText;
		public MarketDivideLineView groupDivideLine;

		private ViewHolderGroup() {
		}
	}

	/**
	 * 获取当前显示行情的代号
	 *
	 * @return
	 */
	public Vector<String> getRefreshStock() {
		// Maps the list's visible flat positions onto indices of the self and browse vectors to
		// get the codes that need quotes. With no list view attached it returns an empty vector.
		// Example with CACHE_SIZE 0: first 10, count 8 and 10 self stocks give self indices 8 and
		// 9. The browse range is 0 to 10 + 8 - 10 - 2 - 1 = 5, capped by the browse size.
		Vector<String> vector = new Vector<String>();
		if (mHomeListView == null || mSelfVector == null || mBrowseVector == null) {
			return vector;
		}
		int first = mHomeListView.getFirstVisibleItem();
		int count = mHomeListView.getVisibleItemCount();
		int begin = Math.max(0, first - 2 - CACHE_SIZE);
		int end = first + count - 2 + CACHE_SIZE;
		for (int i = begin; i < mSelfVector.size() && i < end; i++) {
			vector.add(mSelfVector.get(i).getCode());
		}

		int browseBegin = Math.max(0, first - mSelfVector.size() - 2 - CACHE_SIZE);
		int browseEnd = first + count - mSelfVector.size() - 2 + CACHE_SIZE;
		// When self stocks exist, one more row is subtracted from the end of the browse range.
		if (mSelfVector.size() != 0) {
			browseEnd--;
		}
		for (int i = browseBegin; i < mBrowseVector.size() && i < browseEnd; i++) {
			vector.add(mBrowseVector.get(i).getCode());
		}
		return vector;
	}

	public SortMode getSortMode() {
		return mSortMode;
	}

	/**
	 * One listener instance is shared by the header and every row. scrollAll and getChildView
	 * detach it around their own programmatic scrolls so syncing does not recurse.
	 */
	private MyHorizontalScrollView.ScrollViewListener myHorizontalScrollViewListener;

	/**
	 * Last horizontal offset reported by any listened scroll view. Newly bound rows and the header
	 * are scrolled to it.
	 */
	private int scrollX = 0;

	/**
	 * Creates the shared listener once; later calls keep the existing instance. Each scroll stores
	 * x, stamps the list's last scroll time, which the long-press handler checks, and syncs every
	 * scroll view to the new offset.
	 */
	public void initMyHorizontalScrollView() {
		if (myHorizontalScrollViewListener == null) {
			myHorizontalScrollViewListener = new MyHorizontalScrollView.ScrollViewListener() {

				@Override
				public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
					scrollX = x;
					mHomeListView.setLastScrollTime(System.currentTimeMillis());
					scrollAll(scrollView);
				}
			};
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (SettingManager.getInstance().isDebug()) {
			int count1 = 0;
			int count2 = 0;
			if (mSelfVector != null) {
				count1 = mSelfVector.size();
			}
			if (mBrowseVector != null) {
				count2 = mBrowseVector.size();
			}

			SelfStock ss = null;
			if (mSelfVector != null && mSelfVector.size() > 0) {
				ss = mSelfVector.get(0);
			}
			StringBuffer log = new StringBuffer();
			log.append("HomeViewAdapter notifyDataSetChanged");
			log.append(" 自选股数量=").append(count1);
			log.append(" 最新浏览数量").append(count2);
			log.append(" 第一个自选股最新价=").append(ss != null ? ss.getLatestPrice() : 0);
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for the list's child click listener to receive row taps.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_more) {
			mContext.startActivity(new Intent(mContext, OptionRecentBrowseStockScreen.class));
		} else if (v.getId() == R.id.ll_add_option_stock) {
			mContext.startActivity(new Intent(mContext, SearchStockActivity.class));
		}
	}

	/**
	 * 重新排序
	 */
	public void requestSort() {
		// With SORT_MODE_NONE the manager's order is restored by reloading, which does not re-sort
		// because the mode is NONE. Otherwise only mSelfVector is sorted in place, and the browse
		// group keeps its order. Collections.sort is stable, so stocks that compare equal keep
		// their current relative order.
		if (mSortMode == SortMode.SORT_MODE_NONE) {
			updateFromSelfStockManager();
		} else {
			// 排序
			if (mSelfVector != null && mSelfVector.size() > 0) {
				if (SettingManager.getInstance().isDebug()) {
					StringBuffer log = new StringBuffer();
					log.append("排序开始");
					log.append(" size=").append(mSelfVector.size());
				}

				Collections.sort(mSelfVector, new Comparator<SelfStock>() {
					@Override
					public int compare(SelfStock o1, SelfStock o2) {
						return 0;
					}
				});

				Collections.sort(mSelfVector, new Comparator<SelfStock>() {

					@Override
					public int compare(SelfStock lfs, SelfStock rfs) {
						// Any exception is logged and the pair is treated as equal, so one bad
						// stock cannot abort the whole sort. Null entries also compare equal.
						try {
							if (lfs == null || rfs == null) {
								return 0;
							}

							switch (mSortMode) {
								case SORT_MODE_NONE:
									return 0;
								case SORT_MODE_ZX_ASC:
									// Raw prices are scaled by each stock's own decimal length
									// before comparing, with negative lengths treated as 0.
									// Example: 1234 with decLen 2 is 12.34 and 567 with decLen 1
									// is 56.7, so ascending order puts the first stock first even
									// though its raw value is larger.
									return Double.compare(lfs.latestPrice / Math.pow(10, Math.max(lfs.decLen, 0)), rfs.latestPrice / Math.pow(10, Math.max(rfs.decLen, 0)));
								case SORT_MODE_ZX_DESC:
									return Double.compare(rfs.latestPrice / Math.pow(10, Math.max(rfs.decLen, 0)), lfs.latestPrice / Math.pow(10, Math.max(lfs.decLen, 0)));
								case SORT_MODE_ZF_ASC:
									return Double.compare(lfs.getZF(), rfs.getZF());
								case SORT_MODE_ZF_DESC:
									return Double.compare(rfs.getZF(), lfs.getZF());
								case SORT_MODE_CJL_ASC:
									return Double.compare(lfs.getSelfAggregrateInt(), rfs.getSelfAggregrateInt());
								case SORT_MODE_CJL_DESC:
									return Double.compare(rfs.getSelfAggregrateInt(), lfs.getSelfAggregrateInt());
								case SORT_MODE_ZDE_ASC:
									return Double.compare(lfs.getZdDouble(), rfs.getZdDouble());
								case SORT_MODE_ZDE_DESC:
									return Double.compare(rfs.getZdDouble(), lfs.getZdDouble());
								case SORT_MODE_CJE_ASC:
									return Double.compare(lfs.cje, rfs.cje);
								case SORT_MODE_CJE_DESC:
									return Double.compare(rfs.cje, lfs.cje);

								case SORT_MODE_ZG_ASC:
									return Double.compare(lfs.up / Math.pow(10, Math.max(lfs.decLen, 0)), rfs.up / Math.pow(10, Math.max(rfs.decLen, 0)));
								case SORT_MODE_ZG_DESC:
									return Double.compare(rfs.up / Math.pow(10, Math.max(rfs.decLen, 0)), lfs.up / Math.pow(10, Math.max(lfs.decLen, 0)));

								case SORT_MODE_ZD_ASC:
									return Double.compare(lfs.down / Math.pow(10, Math.max(lfs.decLen, 0)), rfs.down / Math.pow(10, Math.max(rfs.decLen, 0)));
								case SORT_MODE_ZD_DESC:
									return Double.compare(rfs.down / Math.pow(10, Math.max(rfs.decLen, 0)), lfs.down / Math.pow(10, Math.max(lfs.decLen, 0)));

								case SORT_MODE_ZHENFU_ASC:
									// The ratio (up - down) / closePrice divides values that share
									// one stock's scale, so decLen is not needed. Example: up
									// 1100, down 1000, close 1050 gives about 0.095. A zero
									// closePrice counts as 0.
									return Double.compare(lfs.closePrice == 0 ? 0 : ((lfs.up - lfs.down) * 1.0 / lfs.closePrice), rfs.closePrice == 0 ? 0 : ((rfs.up - rfs.down) * 1.0 / rfs.closePrice));
								case SORT_MODE_ZHENFU_DESC:
									return Double.compare(rfs.closePrice == 0 ? 0 : ((rfs.up - rfs.down) * 1.0 / rfs.closePrice), lfs.closePrice == 0 ? 0 : ((lfs.up - lfs.down) * 1.0 / lfs.closePrice));
								case SORT_MODE_ZS_ASC:
									return Double.compare(lfs.zhangsu, rfs.zhangsu);
								case SORT_MODE_ZS_DESC:
									return Double.compare(rfs.zhangsu, lfs.zhangsu);
								case SORT_MODE_HS_ASC:
									return Double.compare(lfs.hs, rfs.hs);
								case SORT_MODE_HS_DESC:
									return Double.compare(rfs.hs, lfs.hs);
								case SORT_MODE_LB_ASC:
									return Double.compare(lfs.lb, rfs.lb);
								case SORT_MODE_LB_DESC:
									return Double.compare(rfs.lb, lfs.lb);
								case SORT_MODE_WB_ASC:
									return Double.compare(lfs.wb, rfs.wb);
								case SORT_MODE_WB_DESC:
									return Double.compare(rfs.wb, lfs.wb);
								case SORT_MODE_SJ_ASC:
									return Double.compare(lfs.sjl, rfs.sjl);
								case SORT_MODE_SJ_DESC:
									return Double.compare(rfs.sjl, lfs.sjl);
								case SORT_MODE_SY_ASC:
									return Double.compare(lfs.syl, rfs.syl);
								case SORT_MODE_SY_DESC:
									return Double.compare(rfs.syl, lfs.syl);
								case SORT_MODE_ZSZ_ASC:

									// left and right are declared in this case and reassigned in
									// the later cases, because a switch body is one scope. Moving
									// or deleting this case would break the later cases. Only type
									// 1 stocks with non-zero zgb and latestPrice get a value. All
									// others count as 0 and collect at the start of ascending
									// order and the end of descending order.
									long left = 0;
									if (lfs.type == 1 && lfs.zgb != 0 && lfs.latestPrice != 0) {
										// The product is truncated to a long before comparing, so
										// values differing only in the fraction compare equal.
										left = (long) (lfs.zgb * lfs.cjl_dw * lfs.getDouble(lfs.latestPrice, lfs.decLen));
									}

									long right = 0;
									if (rfs.type == 1 && rfs.zgb != 0 && rfs.latestPrice != 0) {
										right = (long) (rfs.zgb * rfs.cjl_dw * rfs.getDouble(rfs.latestPrice, rfs.decLen));
									}

									return Long.compare(left, right);
								case SORT_MODE_ZSZ_DESC:
									left = 0;
									if (lfs.type == 1 && lfs.zgb != 0 && lfs.latestPrice != 0) {
										left = (long) (lfs.zgb * lfs.cjl_dw * lfs.getDouble(lfs.latestPrice, lfs.decLen));
									}

									right = 0;
									if (rfs.type == 1 && rfs.zgb != 0 && rfs.latestPrice != 0) {
										right = (long) (rfs.zgb * rfs.cjl_dw * rfs.getDouble(rfs.latestPrice, rfs.decLen));
									}
									return Long.compare(right, left);
								case SORT_MODE_LTSZ_ASC:

									left = 0;
									// Same rule as the ZSZ cases, using ltgb in place of zgb.
									if (lfs.type == 1 && lfs.ltgb != 0 && lfs.latestPrice != 0) {
										left = (long) (lfs.ltgb * lfs.cjl_dw * lfs.getDouble(lfs.latestPrice, lfs.decLen));
									}

									right = 0;
									if (rfs.type == 1 && rfs.ltgb != 0 && rfs.latestPrice != 0) {
										right = (long) (rfs.ltgb * rfs.cjl_dw * rfs.getDouble(rfs.latestPrice, rfs.decLen));
									}
									return Long.compare(left, right);
								case SORT_MODE_LTSZ_DESC:
									left = 0;
									if (lfs.type == 1 && lfs.ltgb != 0 && lfs.latestPrice != 0) {
										left = (long) (lfs.ltgb * lfs.cjl_dw * lfs.getDouble(lfs.latestPrice, lfs.decLen));
									}

									right = 0;
									if (rfs.type == 1 && rfs.ltgb != 0 && rfs.latestPrice != 0) {
										right = (long) (rfs.ltgb * rfs.cjl_dw * rfs.getDouble(rfs.latestPrice, rfs.decLen));
									}
									return Long.compare(right, left);
							}
						} catch (Exception e) {
							DzhLog.logError("排序失败！" + mSortMode.name(), e);
						}

						return 0;
					}
				});

				if (SettingManager.getInstance().isDebug()) {
					StringBuffer log = new StringBuffer();
					log.append("排序结束");
					log.append(" size=").append(mSelfVector.size());
				}
			}
		}
	}

	public void screenAdaption() {
		// Recomputes column widths and maxScroll for the current screen and sets isAdapt, so
		// recycled rows are resized on their next bind. It then asks the sort menu header to
		// adapt. Rows already on screen change only when rebound.
		isAdapt = true;
		int w = SettingManager.getInstance().getScreenWidth();
		if (w == 0) {
			WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			w = display.getWidth();
		}
		int resWidth = w;
		resWidth -= mContext.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width);
		resWidth -= mContext.getResources().getDimensionPixelOffset(R.dimen.market_page_margin_size) * 2;//减去listview的左边距和右边距
		scrollItemWidth = (resWidth / 3);
		maxScroll = scrollItemWidth * 13;
		mSelfStockSortMenuLayout.screenAdaption();
	}

	// 首次进入时表头左右来回滚动两次作为提示
	private Runnable mScrollRunnable = new Runnable() {

		@Override
		public void run() {
			// First-run hint driven by scrollPromptstatus. State 0 moves the header right 4 px
			// every 5 ms until scrollX reaches scrollTarget (200). State 1 returns to 0. State 2
			// moves right to 40 and state 3 returns. One cycle is 200 out and back, then 40 out
			// and back, and after two cycles it stops. Example: the first 200 px leg takes 50
			// steps, about 250 ms. Progress depends on scrollX being updated by the header's
			// scroll listener.
			if (scrollPromptstatus == 0) {
				mSelfStockSortMenuLayout.getListHeaderScrollView().scrollBy(4, 0);
				if (scrollX >= scrollTarget) {
					scrollPromptstatus = 1;
				}
				mHandler.postDelayed(this, 5);
			} else if (scrollPromptstatus == 1) {
				mSelfStockSortMenuLayout.getListHeaderScrollView().scrollBy(-4, 0);
				if (scrollX <= 0) {
					scrollPromptstatus = 2;
					scrollTarget = 40;
				}
				mHandler.postDelayed(this, 5);
			} else if (scrollPromptstatus == 2) {
				mSelfStockSortMenuLayout.getListHeaderScrollView().scrollBy(4, 0);
				if (scrollX >= scrollTarget) {
					scrollPromptstatus = 3;
				}
				mHandler.postDelayed(this, 5);
			} else if (scrollPromptstatus == 3) {
				mSelfStockSortMenuLayout.getListHeaderScrollView().scrollBy(-4, 0);
				if (scrollX <= 0) {
					scrollCycleCount++;
					if (scrollCycleCount >= 2) {
						mHandler.removeCallbacks(this);
						return;
					}
					scrollPromptstatus = 0;
					scrollTarget = 200;
					mHandler.postDelayed(this, 5);
				} else {
					mHandler.postDelayed(this, 5);
				}
			}
		}
	};
	/**
	 * State of the hint animation. scrollTarget and scrollCycleCount are never reset here once the
	 * hint finishes.
	 */
	private int scrollPromptstatus = 0;
	public int scrollTarget = 200;
	public int scrollCycleCount = 0;

	/**
	 * Right-end offset set in the constructor and screenAdaption.
	 */
	private int maxScroll;

	/**
	 * Runs on the handler so it happens after the current scroll callback. The header is resynced
	 * unless it is the scroll view that moved, compared by id. The header is then given 1 at
	 * offset 0, 2 when scrollX equals maxScroll exactly, and 0 otherwise. Finally, every visible
	 * list child that contains a row scroll view is moved to scrollX; group headers have none and
	 * are skipped.
	 */
	public void scrollAll(final MyHorizontalScrollView scrollView) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (scrollView.getId() != mSelfStockSortMenuLayout.getListHeaderScrollView().getId()) {
					mSelfStockSortMenuLayout.getListHeaderScrollView().setScrollViewListener(null);
					mSelfStockSortMenuLayout.getListHeaderScrollView().scrollTo(scrollX, 0);
					mSelfStockSortMenuLayout.getListHeaderScrollView().setScrollViewListener(myHorizontalScrollViewListener);
				}

				if (scrollX == 0) {
					mSelfStockSortMenuLayout.upDateAllowScrollView(1);
				} else if (maxScroll == scrollX) {
					mSelfStockSortMenuLayout.upDateAllowScrollView(2);
				} else {
					mSelfStockSortMenuLayout.upDateAllowScrollView(0);
				}

				for (int i = 0; i < mHomeListView.getChildCount(); i++) {
					MyHorizontalScrollView v = (MyHorizontalScrollView) mHomeListView.getChildAt(i).findViewById(R.id.list_scroll);
					if (v != null) {
						v.setScrollViewListener(null);
						v.scrollTo(scrollX, 0);
						v.setScrollViewListener(myHorizontalScrollViewListener);
					}
				}
			}
		});
	}

	public void scrollPrompt() {
		// Reads the first-run flag and clears it with a synchronous commit before deciding. Only
		// the very first call ever starts the hint, one second later, even if that hint is later
		// interrupted.
		SharedPreferences isFirstPrompt = mContext.getSharedPreferences("ScrollPromptMask", Context.MODE_PRIVATE);
		boolean isFirst = isFirstPrompt.getBoolean("isFirst", true);
		isFirstPrompt.edit().putBoolean("isFirst", false).commit();
		if (isFirst) {
			mHandler.postDelayed(mScrollRunnable, 1000);
		}
	}

	/**
	 * Attaches row handlers to the list and sets the empty-state layout from the current self
	 * stocks. Taps are consumed but ignored unless isStatusOnItemClick is true. Long presses also
	 * require at least 1000 ms since the last horizontal scroll, so a sideways drag does not open
	 * the menu. Down events are forwarded to stopScrollAll.
	 */
	public void setListView(final OptionListView homeListView) {
		mHomeListView = homeListView;
		if (mHomeListView != null) {
			if (mSelfVector != null && mSelfVector.size() > 0) {
				mHomeListView.setAddSelfStockLayoutVisibility(View.GONE);
			} else {
				mHomeListView.setAddSelfStockLayoutVisibility(View.VISIBLE);
			}

			mHomeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
					if (!mHomeListView.isStatusOnItemClick()) {
						return true;
					}

					itemClickListener(view, childPosition);
					return true;
				}

			});

			mHomeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					if (mHomeListView.isStatusOnItemClick() && (System.currentTimeMillis() - mHomeListView.getLastScrollTime()) >= 1000) {
						itemLongClickListener(view);
					}
					return true;
				}
			});
			mHomeListView.setmTouchEventActionDownListener(this::stopScrollAll);
		}
	}

	/**
	 * Attaches the shared listener to the header scroll view so dragging the header syncs the
	 * rows. A null layout is stored without attaching anything.
	 */
	public void setSelfStockSortMenuLayout(OptionStockSortMenuLayout layout) {
		this.mSelfStockSortMenuLayout = layout;
		if (layout != null) {
			mSelfStockSortMenuLayout.getListHeaderScrollView().setScrollViewListener(myHorizontalScrollViewListener);
		}
	}

	/**
	 * Setting the current mode again does nothing. To re-sort after data changes under the same
	 * mode, requestSort must be called directly.
	 */
	public void setSortMode(SortMode mode) {
		if (this.mSortMode != mode) {
			this.mSortMode = mode;
			requestSort();
			notifyDataSetChanged();
		}
	}

	/**
	 * Forwards the same touch event to the header and to every visible row's scroll view, so each
	 * sees the list's touch.
	 */
	public void stopScrollAll(MotionEvent event) {
		mSelfStockSortMenuLayout.getListHeaderScrollView().onTouchEvent(event);
		for (int i = 0; i < mHomeListView.getChildCount(); i++) {
			MyHorizontalScrollView v = (MyHorizontalScrollView) mHomeListView.getChildAt(i).findViewById(R.id.list_scroll);
			if (v != null) {
				v.onTouchEvent(event);
			}
		}
	}

	/**
	 * 更新自选股列表
	 */
	public void updateFromSelfStockManager() {
		// 时间最近浏览股票调整到自选股下方
		mGroupNameList.clear();
		// The same Vector objects are cleared and refilled rather than replaced, so the references
		// in the child list and any in-place sort act on what the list shows.
		mChildSelfStockList.clear();
		mSelfVector.clear();
		mBrowseVector.clear();

		mSelfVector.addAll(SelfSelectedStockManager.getInstance().getSelfStockVector());
		// The browse vector is filled only when the preference is true; its contents come from
		// getBrowseStockVector(0, 4).
		boolean showLatest = PreferencesManager.getInstance().getBoolean("selfstock_show_latest", "selfstock_show_latest", true);
		if (showLatest)
			mBrowseVector.addAll(SelfSelectedStockManager.getInstance().getBrowseStockVector(0, 4));

		// Group order is self stocks, then the add-stock group, then browse stocks. The add-stock
		// group appears only when there are self stocks and the current group is not the capital
		// group. With no self stocks, the list's own add-stock layout is shown instead.
		if (mSelfVector != null && mSelfVector.size() > 0) {
			mGroupNameList.add(mSelfStockName);
			mChildSelfStockList.add(mSelfVector);
			boolean isCuCpa = SelfGroupManager.getInstance().isCurCapital();
			if (!isCuCpa) {
				mGroupNameList.add(mAddStockName);
				mChildSelfStockList.add(new Vector<SelfStock>());
			}
			if (mHomeListView != null) {
				mHomeListView.setAddSelfStockLayoutVisibility(View.GONE);
			}
		} else {
			if (mHomeListView != null) {
				mHomeListView.setAddSelfStockLayoutVisibility(View.VISIBLE);
			}
		}
		if (mBrowseVector != null && mBrowseVector.size() > 0) {
			mGroupNameList.add(mBrowseStockName);
			mChildSelfStockList.add(mBrowseVector);
		}

		// Sorting runs after the groups are rebuilt because it reorders mSelfVector, which the
		// self group shares. All groups are then expanded so every child row is visible.
		if (mSortMode != SortMode.SORT_MODE_NONE) {
			requestSort();
		}

		if (mHomeListView != null) {
			mHomeListView.expandAllGroup();
		}

		notifyDataSetChanged();
	}

	/**
	 * Per-row view cache, inner so that it can read the adapter's column width. It also carries
	 * the fade animation state for the row's flash background.
	 */
	public class Holder {

		public FrameLayout layout;
		public MyHorizontalScrollView scrollView;
		public BgTextView loanTag;
		public BgTextView starMark;
		public View divideLine;

		/**
		 * bgResId is the last flash background applied to this row. code is the stock last bound
		 * to it, so a rebind to another stock cancels the old flash.
		 */
		public View bgView;
		private AlphaAnimation alphaAnimation;
		private int bgResId = android.R.color.transparent;
		private String code;

		public View zxLayout, zfLayout, zdeLayout, cjlLayout, cjeLayout, zgLayout, zdLayout, zhenfuLayout;
		public View zsLayout, hsLayout, lbLayout, wbLayout, syLayout, sjLayout, zszLayout, ltszLayout;
		public TextView nameText;
		public TextView codeText;
		public TextView zxjText, zfText, zdeText, cjlText, cjeText, zgText, zdText, zhenfuText;
		public TextView zsText, hsText, lbText, wbText, syText, sjText, zszText, ltszText;

		/**
		 * Fills all sixteen columns at 14 sp. The growth-rate colour comes from its text: "0.00%",
		 * "-" and "--" are neutral, any other text containing "-" is negative, and the rest
		 * positive. For example "-1.25%" passes -1 to getColor3x. The skin changes only the fixed
		 * colours of the other columns.
		 */
		private void initData(SelfStock stock) {
			zxjText.setText(stock.getSelfLatestPrice());
			String zfValue = stock.getSelfGrowthRate();
			zfText.setText(zfValue);
			zdeText.setText(stock.getSelfUpDown());
			cjlText.setText(stock.getSelfAggregrateValue());
			cjeText.setText(stock.getCje());
			zgText.setText(stock.getUp());
			zdText.setText(stock.getDown());
			zhenfuText.setText(stock.getZhenFu());
			zsText.setText(stock.getZhangsu());
			hsText.setText(stock.getHs());
			lbText.setText(stock.getLb());
			wbText.setText(stock.getWb());
			syText.setText(stock.getSyl());
			sjText.setText(stock.getSjl());
			zszText.setText(stock.getZSZ());
			ltszText.setText(stock.getLTSZ());
			zxjText.setTextSize(14f);
			zfText.setTextSize(14f);
			zdeText.setTextSize(14f);
			cjlText.setTextSize(14f);
			cjeText.setTextSize(14f);
			zgText.setTextSize(14f);
			zdText.setTextSize(14f);
			zhenfuText.setTextSize(14f);
			zsText.setTextSize(14f);
			hsText.setTextSize(14f);
			lbText.setTextSize(14f);
			wbText.setTextSize(14f);
			syText.setTextSize(14f);
			sjText.setTextSize(14f);
			zszText.setTextSize(14f);
			ltszText.setTextSize(14f);

			if (TorvetorSkinManager.isDarkSkin()) {
				if (zfValue.equals("0.00%") || zfValue.equals("-") || zfValue.equals("--")) {
					zfText.setTextColor(Drawer.getColor3x(0));
				} else {
					if (zfValue.contains("-")) {
						zfText.setTextColor(Drawer.getColor3x(-1));
					} else {
						zfText.setTextColor(Drawer.getColor3x(1));
					}
				}

				zdeText.setTextColor(Drawer.getColor3x(stock.latestPrice, stock.closePrice));
				cjlText.setTextColor(0xFFFFFFFF);
				cjeText.setTextColor(0xFFFFFFFF);
				zgText.setTextColor(Drawer.getColor3x(stock.up, stock.closePrice));
				zdText.setTextColor(Drawer.getColor3x(stock.down, stock.closePrice));
				zhenfuText.setTextColor(0xFFFFFFFF);
				// Adding 10000 to both arguments compares zhangsu against zero. For example -30 is
				// passed as 9970 against 10000.
				zsText.setTextColor(Drawer.getColor3x(stock.zhangsu + 10000, 10000));
				hsText.setTextColor(0xFFFFFFFF);
				lbText.setTextColor(0xFFFFFFFF);
				wbText.setTextColor(Drawer.getColor3x(stock.wb));
				syText.setTextColor(0xFFFFFFFF);
				sjText.setTextColor(0xFFFFFFFF);
				zszText.setTextColor(0xFFFFFFFF);
				ltszText.setTextColor(0xFFFFFFFF);
			} else {
				if (zfValue.equals("0.00%") || zfValue.equals("-") || zfValue.equals("--")) {
					zfText.setTextColor(Drawer.getColor3x(0));
				} else {
					if (zfValue.contains("-")) {
						zfText.setTextColor(Drawer.getColor3x(-1));
					} else {
						zfText.setTextColor(Drawer.getColor3x(1));
					}
				}
				zdeText.setTextColor(Drawer.getColor3x(stock.latestPrice, stock.closePrice));
				cjlText.setTextColor(0xFF000000);
				cjeText.setTextColor(0xFF000000);
				zgText.setTextColor(Drawer.getColor3x(stock.up, stock.closePrice));
				zdText.setTextColor(Drawer.getColor3x(stock.down, stock.closePrice));
				zhenfuText.setTextColor(0xFF000000);
				zsText.setTextColor(Drawer.getColor3x(stock.zhangsu + 10000, 10000));
				hsText.setTextColor(0xFF000000);
				lbText.setTextColor(0xFF000000);
				wbText.setTextColor(Drawer.getColor3x(stock.wb));
				syText.setTextColor(0xFF000000);
				sjText.setTextColor(0xFF000000);
				zszText.setTextColor(0xFF000000);
				ltszText.setTextColor(0xFF000000);
			}

			if (SettingManager.getInstance().isSelfStockBgAnimate()) {

				// When this recycled row now shows a different stock, any pending or running flash
				// from the old stock is cancelled first.
				if (code == null || !code.equals(stock.code)) {
					bgView.removeCallbacks(runAnimationRunnable);
					bgView.clearAnimation();

					if (alphaAnimation != null) {
						alphaAnimation.cancel();
					}
				}

				code = stock.code;

				int resId = stock.getItemBgResId();
				bgView.setBackgroundResource(resId);
				// A flash starts only for a non-transparent background that differs from the last
				// one applied, so rebinding an unchanged row does not repeat it. The 1 to 0 alpha
				// fade runs for 2000 ms, starting 100 ms later, and is not restarted while one is
				// still running.
				if (resId != android.R.color.transparent && resId != bgResId) {
					if (alphaAnimation == null) {
						alphaAnimation = new AlphaAnimation(1, 0);
						alphaAnimation.setRepeatCount(0);
						alphaAnimation.setDuration(2000);
						alphaAnimation.setInterpolator(new LinearInterpolator());
					}

					alphaAnimation.setAnimationListener(animationListener);

					if (alphaAnimation.hasEnded() || !alphaAnimation.hasStarted()) {
						bgView.postDelayed(runAnimationRunnable, 100);
					}
				}
				bgResId = resId;
			} else {
				// With flashing disabled the background is cleared, but bgResId is left unchanged.
				bgView.setBackgroundResource(android.R.color.transparent);
			}
		}

		/**
		 * Finds every view once and sets each column to the width current at inflation. Recycled
		 * rows are resized only by resetItemWidthByAdapt.
		 */
		private void initView(View convertView) {
			layout = (FrameLayout) convertView.findViewById(R.id.option_self_stock_layout);
			scrollView = (MyHorizontalScrollView) convertView.findViewById(R.id.list_scroll);
			loanTag = (BgTextView) convertView.findViewById(R.id.loanTv);
			starMark = (BgTextView) convertView.findViewById(R.id.starMark);
			divideLine = convertView.findViewById(R.id.divide_line);

			nameText = (TextView) convertView.findViewById(R.id.tv_name);
			codeText = (TextView) convertView.findViewById(R.id.tv_code);
			bgView = convertView.findViewById(R.id.bg);

			zxLayout = convertView.findViewById(R.id.rl_zx);
			zfLayout = convertView.findViewById(R.id.rl_zf);
			zdeLayout = convertView.findViewById(R.id.rl_zde);
			cjlLayout = convertView.findViewById(R.id.rl_cjl);
			cjeLayout = convertView.findViewById(R.id.rl_cje);
			zgLayout = convertView.findViewById(R.id.rl_zg);
			zdLayout = convertView.findViewById(R.id.rl_zd);
			zhenfuLayout = convertView.findViewById(R.id.rl_zhenfu);
			zsLayout = convertView.findViewById(R.id.rl_zs);
			hsLayout = convertView.findViewById(R.id.rl_hs);
			lbLayout = convertView.findViewById(R.id.rl_lb);
			wbLayout = convertView.findViewById(R.id.rl_wb);
			syLayout = convertView.findViewById(R.id.rl_sy);
			sjLayout = convertView.findViewById(R.id.rl_sj);
			zszLayout = convertView.findViewById(R.id.rl_zsz);
			ltszLayout = convertView.findViewById(R.id.rl_ltsz);

			zxjText = (TextView) convertView.findViewById(R.id.tv_zxj);
			zfText = (TextView) convertView.findViewById(R.id.tv_zf);
			zdeText = (TextView) convertView.findViewById(R.id.tv_zde);
			cjlText = (TextView) convertView.findViewById(R.id.tv_cjl);
			cjeText = (TextView) convertView.findViewById(R.id.tv_cje);
			zgText = (TextView) convertView.findViewById(R.id.tv_zg);
			zdText = (TextView) convertView.findViewById(R.id.tv_zd);
			zhenfuText = (TextView) convertView.findViewById(R.id.tv_zhenfu);
			zsText = (TextView) convertView.findViewById(R.id.tv_zs);
			hsText = (TextView) convertView.findViewById(R.id.tv_hs);
			lbText = (TextView) convertView.findViewById(R.id.tv_lb);
			wbText = (TextView) convertView.findViewById(R.id.tv_wb);
			syText = (TextView) convertView.findViewById(R.id.tv_sy);
			sjText = (TextView) convertView.findViewById(R.id.tv_sj);
			zszText = (TextView) convertView.findViewById(R.id.tv_zsz);
			ltszText = (TextView) convertView.findViewById(R.id.tv_ltsz);
			DigitalFontManager.getInstance().setFontMedium(zxjText, zfText, zdeText, cjlText, cjeText, zgText
					, zdText, zhenfuText, zsText, hsText, lbText, wbText, syText, sjText, zszText
					, ltszText);
			zxLayout.getLayoutParams().width = scrollItemWidth;
			zfLayout.getLayoutParams().width = scrollItemWidth;
			zdeLayout.getLayoutParams().width = scrollItemWidth;
			cjlLayout.getLayoutParams().width = scrollItemWidth;
			cjeLayout.getLayoutParams().width = scrollItemWidth;
			zgLayout.getLayoutParams().width = scrollItemWidth;
			zdLayout.getLayoutParams().width = scrollItemWidth;
			zhenfuLayout.getLayoutParams().width = scrollItemWidth;
			zsLayout.getLayoutParams().width = scrollItemWidth;
			hsLayout.getLayoutParams().width = scrollItemWidth;
			lbLayout.getLayoutParams().width = scrollItemWidth;
			wbLayout.getLayoutParams().width = scrollItemWidth;
			syLayout.getLayoutParams().width = scrollItemWidth;
			sjLayout.getLayoutParams().width = scrollItemWidth;
			zszLayout.getLayoutParams().width = scrollItemWidth;
			ltszLayout.getLayoutParams().width = scrollItemWidth;
		}

		private Runnable runAnimationRunnable = new Runnable() {
			@Override
			public void run() {
				// Checks again when it runs, because the row may have been cleared or rebound to a
				// transparent background during the 100 ms delay.
				if (bgView != null && alphaAnimation != null && bgResId != android.R.color.transparent) {
					bgView.startAnimation(alphaAnimation);
				}
			}
		};

		private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (bgView != null) {
					bgView.setBackgroundResource(android.R.color.transparent);
				}
				bgResId = android.R.color.transparent;
			}
		};
	}

}
