/*
 * Shows every self-selected stock as a chart cell in a grid, with four tabs choosing whether the
 * cells draw the minute chart or day, week or month K-lines. The stock vector is fetched from
 * SelfSelectedStockManager once in init, and the adapter, the click handler and the refresh loops
 * all read it from this field. Picking a tab only records currentSelected and posts
 * REFRESH_ACTION; the handler then runs refreshListView, which pushes the mode into each attached
 * cell widget and calls show(). The same refresh runs when grid scrolling goes idle and 200 ms
 * after each resume, while onPause cancels a pending refresh and stops every attached widget.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MySelfStockGridView;
import com.android.dazhihui.ui.widget.StockMinuteWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.Vector;

public class SelfStockMoreMinuteActivity extends BaseActivity implements
		View.OnClickListener {
	private View mDzhHeader;

	private MySelfStockGridView mGridView;
	private Vector<SelfStock> mSelfStockVec;

	public GridAdapter gridAdapter;
	/**
	 * Position taken from the Intent extra "index"; the grid is scrolled to it once at the end of
	 * init.
	 */
	private int index = 0;
	private View tab_min_layout;
	private View tab_kline_day_layout;
	private View tab_kline_week_layout;
	private View tab_kline_month_layout;

	private TextView tab_min;
	private TextView tab_kline_day;
	private TextView tab_kline_week;
	private TextView tab_kline_month;

	private View tab_layout;

	/**
	 * Tab ids shared by updateTabSelected and the mode switch in refreshListView; currentSelected
	 * starts at TAB_MIN, matching the minute tab marked selected in init.
	 */
	private final int TAB_MIN = 0;
	private final int TAB_KLINE_DAY = 1;
	private final int TAB_KLINE_WEEK = 2;
	private final int TAB_KLINE_MONTH = 3;
	private int currentSelected = 0;

	@Override
	public void init(Bundle bundle) {
		// Stores false under the "first_click_duogutonglie" name each time this screen opens.
		PreferencesManager.getInstance().setBoolean(
				"first_click_duogutonglie", "first_click_duogutonglie", false);
		setContentView(R.layout.self_stock_more_minute_activity);
		mDzhHeader = findViewById(R.id.title_layout);
		View back = findViewById(R.id.title_back);
		TextView caption = (TextView) findViewById(R.id.title_str);
		caption.setText("多股同列");
		back.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			index = intent.getIntExtra("index", 0);
		}

		mSelfStockVec = SelfSelectedStockManager.getInstance()
				.getSelfStockVector();

		tab_min_layout = findViewById(R.id.tab_min_layout);
		tab_min_layout.setOnClickListener(this);
		tab_kline_day_layout = findViewById(R.id.tab_kline_day_layout);
		tab_kline_day_layout.setOnClickListener(this);
		tab_kline_week_layout = findViewById(R.id.tab_kline_week_layout);
		tab_kline_week_layout.setOnClickListener(this);
		tab_kline_month_layout = findViewById(R.id.tab_kline_month_layout);
		tab_kline_month_layout.setOnClickListener(this);

		tab_min = (TextView) findViewById(R.id.tab_min);
		// The minute tab is marked selected here directly, because the updateTabSelected(0) call
		// at the end of init returns early while currentSelected is already TAB_MIN.
		tab_min.setSelected(true);
		tab_kline_day = (TextView) findViewById(R.id.tab_kline_day);
		tab_kline_week = (TextView) findViewById(R.id.tab_kline_week);
		tab_kline_month = (TextView) findViewById(R.id.tab_kline_month);
		
		tab_layout = findViewById(R.id.tab_layout);

		mGridView = (MySelfStockGridView) findViewById(R.id.mgrid_view);

		gridAdapter = new GridAdapter();
		mGridView.setAdapter(gridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int pos, long id) {
				Vector<SelfStock> selfStocks = getSelfStockVec(SelfStockMoreMinuteActivity.this);
				// Ignores the tap when the vector is missing or pos falls outside it.
				if (selfStocks == null || selfStocks.size() <= pos || pos < 0) {
					return;
				}
				// Only the code SH510050 is routed to the option list screen; every other stock
				// opens the chart page.
				if ("SH510050".equals(selfStocks.get(pos).getStockCode())) {
					// 预跳转至上证50ETF期权
					Bundle bundle = new Bundle();
					bundle.putString("BUNDLE_OPTION_TITLE", "上证50ETF期权");
					bundle.putInt("option_type", 20296);
					bundle.putInt("option_bs_type", 2);
					bundle.putParcelable("stock_vo", new StockVo(
							selfStocks.get(pos).getStockName(),
							selfStocks.get(pos).getStockCode(),
							10, false));
					Intent intent = new Intent(
							SelfStockMoreMinuteActivity.this,
							OptionListNewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// Converts every self stock into a StockVo in list order, so pos still points
					// at the tapped stock, and passes the whole list plus that index to
					// LinkageJumpUtil.gotoStockChart.
					Vector<StockVo> stocks = new Vector<StockVo>();
					SelfStock ss = null;
					for (int i = 0; i < selfStocks.size(); i++) {
						ss = selfStocks.get(i);
						StockVo sv = new StockVo(ss.getName(), ss.getCode(),
								ss.getType(), ss.isLoan(),
								ss.getSelfLatestPrice(), ss.getSelfGrowthRate(),
								ss.getSelfUpDown());
						stocks.add(sv);
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stocks.get(pos));
					LinkageJumpUtil.gotoStockChart(
							SelfStockMoreMinuteActivity.this, stocks, pos,
							bundle);
				}
			}
		});
		// When scrolling stops, the cells now attached are refreshed, so cells rebound by getView
		// during the scroll pick up the current mode.
		mGridView
				.setmScrollIdleListener(new MySelfStockGridView.ScrollStateIdleListener() {

					@Override
					public void notifyScrollStateIdel() {

						refreshListView(getGridView(SelfStockMoreMinuteActivity.this));
					}
				});
		mGridView.setSelection(index);
		changeLookFace(mLookFace);
		// With currentSelected still 0, this call returns at once and posts no refresh; the first
		// refresh comes from onResume.
		updateTabSelected(0);
	}

	/**
	 * Re-choosing the tab that is already selected does nothing. Otherwise only the chosen tab
	 * stays selected, and REFRESH_ACTION is posted to mHandler instead of calling refreshListView
	 * directly, so the refresh runs on a later pass.
	 */
	private void updateTabSelected(int item) {
		if(currentSelected == item) {
			return;
		}
		currentSelected = item;
		switch (item) {
			case TAB_MIN:
				tab_min.setSelected(true);
				tab_kline_day.setSelected(false);
				tab_kline_week.setSelected(false);
				tab_kline_month.setSelected(false);
				break;
			case TAB_KLINE_DAY:
				tab_min.setSelected(false);
				tab_kline_day.setSelected(true);
				tab_kline_week.setSelected(false);
				tab_kline_month.setSelected(false);
				break;
			case TAB_KLINE_WEEK:
				tab_min.setSelected(false);
				tab_kline_day.setSelected(false);
				tab_kline_week.setSelected(true);
				tab_kline_month.setSelected(false);
				break;
			case TAB_KLINE_MONTH:
				tab_min.setSelected(false);
				tab_kline_day.setSelected(false);
				tab_kline_week.setSelected(false);
				tab_kline_month.setSelected(true);
				break;

			default:
				break;
		}
		mHandler.sendEmptyMessage(REFRESH_ACTION);
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		if (lookface == null)
			return;
		// The defaults are the white theme values, so the WHITE branch restates them; BLACK swaps
		// in dark colours and drawables.
		int headId = R.color.theme_white_head_bg_color;
		int gridViewColor = 0xfff0f0f5;
		int dominantTextId = R.color.market_tab_text_color;
		int bgId = R.drawable.self_stock_more_min_tab_bg_white;
		int tabLayoutColor = Color.WHITE;
		switch (lookface) {
		case WHITE: {
			headId = R.color.theme_white_head_bg_color;
			gridViewColor = 0xfff0f0f5;
			dominantTextId = R.color.market_tab_text_color;
			bgId = R.drawable.self_stock_more_min_tab_bg_white;
			tabLayoutColor = Color.WHITE;
			break;
		}
		case BLACK: {
			headId = R.color.theme_black_head_bg_color;
			gridViewColor = 0xff11141a;
			dominantTextId = R.color.market_tab_text_black_color_1;
			bgId = R.drawable.self_stock_more_min_tab_bg_black;
			tabLayoutColor = 0xff1b1f2a;
			break;
		}

		// Any other theme leaves the header, tab and grid colours untouched and only redraws the
		// cells.
		default:
			// other themes only refresh the grid items
			if (gridAdapter != null) {
				gridAdapter.changeLookFace();
			}
			return;

		}

		if (mDzhHeader != null) {
			mDzhHeader.setBackgroundResource(headId);
		}

		mGridView.setBackgroundColor(gridViewColor);

		tab_min.setTextColor(getResources().getColorStateList(dominantTextId));
		tab_min.setBackgroundResource(bgId);

		tab_kline_day.setTextColor(getResources().getColorStateList(
				dominantTextId));
		tab_kline_day.setBackgroundResource(bgId);

		tab_kline_week.setTextColor(getResources().getColorStateList(
				dominantTextId));
		tab_kline_week.setBackgroundResource(bgId);

		tab_kline_month.setTextColor(getResources().getColorStateList(
				dominantTextId));
		tab_kline_month.setBackgroundResource(bgId);
		tab_layout.setBackgroundColor(tabLayoutColor);
		
		// Redrawing makes getView pass the current theme to each StockMinuteWidget.
		if (gridAdapter != null) {
			gridAdapter.changeLookFace();
		}
	}

	public class GridAdapter extends BaseAdapter {

		public GridAdapter() {

		}

		@Override
		public int getCount() {

			// The count comes straight from the shared vector and is 0 when the vector is null or
			// empty.
			if (getSelfStockVec(SelfStockMoreMinuteActivity.this) == null
					|| getSelfStockVec(SelfStockMoreMinuteActivity.this).size() <= 0) {
				return 0;
			}
			return getSelfStockVec(SelfStockMoreMinuteActivity.this).size();
		}

		@Override
		public Object getItem(int position) {

			// No item object is exposed; stocks are looked up in the vector by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeLookFace() {
			notifyDataSetChanged();
		}

		public class Holder {
			private StockMinuteWidget mStockMinuteWidget;

			public StockMinuteWidget getmStockMinuteWidget() {
				return mStockMinuteWidget;
			}

			public void setmStockMinuteWidget(
					StockMinuteWidget mStockMinuteWidget) {
				this.mStockMinuteWidget = mStockMinuteWidget;
			}

		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A cell is inflated only when no recycled view is offered, and its StockMinuteWidget
			// is cached in a Holder stored as the view's tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(
						SelfStockMoreMinuteActivity.this).inflate(
						R.layout.self_stock_more_grid_item, null);
				holder.setmStockMinuteWidget((StockMinuteWidget) convertView
						.findViewById(R.id.minute_widget));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Vector<SelfStock> selfStocks = getSelfStockVec(SelfStockMoreMinuteActivity.this);
			// Binds code, name and type only while pos is inside the vector; otherwise the
			// recycled widget keeps whatever it showed before.
			if (selfStocks != null && selfStocks.size() > pos) {
				holder.getmStockMinuteWidget().setSotckInfo(
						selfStocks.get(pos).getCode(),
						selfStocks.get(pos).getName(),
						selfStocks.get(pos).type);
			}
			ViewGroup.LayoutParams layoutParams = holder.getmStockMinuteWidget()
					.getLayoutParams();
			// Sizes each cell so three rows fill the screen below the title with four dip4 gaps;
			// for example, a 1920 px screen, a 144 px title and 12 px gaps give (1920 - 144 - 48)
			// / 3 = 576 px.
			if (layoutParams != null) {
				layoutParams.height = (SettingManager.getInstance()
						.getScreenHeight()
						- getResources().getDimensionPixelOffset(
								R.dimen.title_height) - getResources()
						.getDimensionPixelOffset(R.dimen.dip4) * 4) / 3;
			}
			holder.getmStockMinuteWidget().changeLookFace(
					getLookFace(SelfStockMoreMinuteActivity.this));
			return convertView;
		}

	}

	/**
	 * These static accessors let the adapter and listeners read the activity's fields.
	 */
	public static Vector<SelfStock> getSelfStockVec(
			SelfStockMoreMinuteActivity selfStockMoreActivity) {
		return selfStockMoreActivity.mSelfStockVec;
	}

	public static MySelfStockGridView getGridView(
			SelfStockMoreMinuteActivity selfStockMoreActivity) {
		return selfStockMoreActivity.mGridView;
	}

	public static LookFace getLookFace(
			SelfStockMoreMinuteActivity selfStockMoreActivity) {
		return selfStockMoreActivity.mLookFace;
	}

	/**
	 * Loops up to the grid's getTotalItemCount, but getChildAt returns only attached cells and
	 * gives null beyond them, and those are skipped. Each cell widget gets the mode for
	 * currentSelected: the minute tab passes true with the day period, while the K-line tabs pass
	 * false with the day, week or month period, and then show() is called. Nothing happens when
	 * the stock list is null or empty.
	 */
	public void refreshListView(MySelfStockGridView listView) {
		int itemCount = listView.getTotalItemCount();
		if (mSelfStockVec == null || mSelfStockVec.size() == 0) {
			return;
		}
		for (int i = 0; i < itemCount; i++) {
			View view = listView.getChildAt(i);
			if (view == null) {
				continue;
			}
			StockMinuteWidget stockMinuteWidget = (StockMinuteWidget) view
					.findViewById(R.id.minute_widget);
			switch (currentSelected) {
				case TAB_MIN:
					stockMinuteWidget.setCurrentMode(true, KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue());
					break;
				case TAB_KLINE_DAY:
					stockMinuteWidget.setCurrentMode(false, KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue());
					break;
				case TAB_KLINE_WEEK:
					stockMinuteWidget.setCurrentMode(false, KChartMiddleLayout.KLinePeriod.PERIOD_WEEK.getValue());
					break;
			case TAB_KLINE_MONTH:
				stockMinuteWidget.setCurrentMode(false, KChartMiddleLayout.KLinePeriod.PERIOD_MONTH.getValue());
				break;

			default:
				break;
			}
			stockMinuteWidget.show();
		}
	}

	/**
	 * Walks the attached cells the same way as refreshListView but calls stop() on each widget.
	 */
	public void onStopListView(MySelfStockGridView listView) {
		int itemCount = listView.getTotalItemCount();
		if (mSelfStockVec == null || mSelfStockVec.size() == 0) {
			return;
		}
		for (int i = 0; i < itemCount; i++) {
			View view = listView.getChildAt(i);
			if (view == null) {
				continue;
			}
			StockMinuteWidget stockMinuteWidget = (StockMinuteWidget) view
					.findViewById(R.id.minute_widget);
			stockMinuteWidget.stop();
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow finishes the activity; each tab also logs its own user-action code
		// through Functions.statisticsUserAction.
		int id = v.getId();
		if (id == R.id.title_back) {
			finish();
		}else if(id == R.id.tab_min_layout) {
			updateTabSelected(TAB_MIN);
			Functions.statisticsUserAction("",20451);
		}else if(id == R.id.tab_kline_day_layout) {
			updateTabSelected(TAB_KLINE_DAY);
			Functions.statisticsUserAction("",20452);
		}else if(id == R.id.tab_kline_week_layout) {
			updateTabSelected(TAB_KLINE_WEEK);
			Functions.statisticsUserAction("",20453);
		}else if(id ==  R.id.tab_kline_month_layout) {
			updateTabSelected(TAB_KLINE_MONTH);
			Functions.statisticsUserAction("",20454);
		}
	}

	/**
	 * The only message this handler acts on; both tab changes and onResume post it.
	 */
	private static final int REFRESH_ACTION = 111;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REFRESH_ACTION) {
				refreshListView(getGridView(SelfStockMoreMinuteActivity.this));
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the attached cells 200 ms after each resume rather than immediately.
		mHandler.sendEmptyMessageDelayed(REFRESH_ACTION, 200);
	}

	@Override
	public void onPause() {

		// The pending refresh is removed before the widgets are stopped; otherwise a refresh
		// posted by onResume or a tab change could fire after pause and call show() on them again.
		mHandler.removeMessages(REFRESH_ACTION);
		onStopListView(mGridView);
		super.onPause();
	}
}
