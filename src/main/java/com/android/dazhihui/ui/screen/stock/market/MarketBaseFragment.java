/*
 * Base for the market home pages. onCreateView puts a header and a MarketListAdapter for each
 * section title into one MergeAdapter. Rows posted to handler (what is the section index, obj is
 * the row list) go through showSection into dataMap, mStockLists and that section's adapter.
 * Subclasses set the title arrays before the view is built and override createListAdapter,
 * initView and changeToMore. Data is fetched through refresh, which this class calls on resume,
 * when the page is shown again, when it becomes the visible pager page, on a pull and from
 * scrollTop. Row clicks come back to gotoMinute, which reads dataMap.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainContainer;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 行情首页各市场页（沪深、创业板、科创板、北交所等）的基类。
 * <p>
 * 页面由若干分组组成：分组标题取 titles（没有时取 tabTitles），每组的列表由
 * {@link #createListAdapter(int)} 创建，数据以“分组序号 → 股票列表”发给 handler
 * 后显示。标题右侧“更多”调用 {@link #changeToMore(int)}。子类负责请求与解析。
 * 若干字段是同一对象的别名（dataMap/listDataMap/stockVoMap，handler/uiHandler/mHandler，
 * 各个列表点击监听），以便不同页面按各自的名称使用。
 */
public class MarketBaseFragment extends BaseFragment implements DzhHeader.TitleCreator,
		MarketAdapterItmeOnClickListener {

	public View rootView;
	public DzhRefreshListView refreshView;
	public ListView listView;
	public MergeAdapter mergeAdapter;
	private DzhHeader mDzhHeader;

	public String[] titles;
	public String[] tabTitles;
	public String[] tabExtras;
	public boolean[] tabChecked;
	public int[] tabIcons;
	public String[] listTitles;
	public String[] extraTitles;
	public String[] sortTitles;
	public String[] indexNames;
	public String[] columnTitles;
	/** Section titles under the names of the older pages (MarketForeignExchangeFragment). */
	public String[] mTabNames;
	/** Codes of the sections requested by code, or null. */
	public String[] mTabCodes;
	/** Per section: whether its header shows "更多". */
	public boolean[] mShowMore;
	/** Market type under the name of the older pages. */
	public int mMarketType;
	/** Whether the page is the visible one of its pager (setUserVisibleHint). */
	public boolean mIsVisibleToUser = true;
	public int rowCount = 10;
	public int pageSize = 10;
	public int marketType;
	public int defaultSortType;

	/**
	 * All five listener fields start as this fragment. Any adapter given one of them routes row
	 * clicks to gotoMinute here unless a subclass assigns another listener.
	 */
	public MarketAdapterItmeOnClickListener adapterListener = this;
	public MarketAdapterItmeOnClickListener stockSource = this;
	public MarketAdapterItmeOnClickListener columnSet = this;
	public MarketAdapterItmeOnClickListener sortField = this;
	public MarketAdapterItmeOnClickListener mAdapterOption = this;

	public HashMap<Integer, ArrayList<MarketStockVo>> dataMap = new HashMap<Integer, ArrayList<MarketStockVo>>();
	/**
	 * The three map fields hold the same object when the fragment is created, so a put through one
	 * is seen through all. Assigning a new map to one field does not change the others.
	 */
	public HashMap<Integer, ArrayList<MarketStockVo>> listDataMap = dataMap;
	public HashMap<Integer, ArrayList<MarketStockVo>> stockVoMap = dataMap;
	public ArrayList<ArrayList<MarketStockVo>> mStockLists = new ArrayList<ArrayList<MarketStockVo>>();
	public MarketListAdapter[] listAdapters;
	public BaseAdapter adapter;
	public BaseAdapter indexAdapter;
	public BaseAdapter dataAdapter;
	public Object extraData;
	public Object extraVo;
	public NetworkManager.MarketDispatchListener marketDispatchListener;

	/** 涨跌家数头部（上涨 sz、平盘 pp、下跌 xd）。 */
	public View headerLayout;
	public LinearLayout footLayout;
	public View footerLayout;
	public View footerView;
	public View headView;
	public View divider;
	public View emptyView;
	private TextView[] sectionTitles;

	/**
	 * The handler runs on the main looper, so messages posted from any thread update views on the
	 * UI thread. A message whose obj is not an ArrayList, including null, is dropped.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof ArrayList) {
				showSection(msg.what, (ArrayList<MarketStockVo>) msg.obj);
			}
		}
	};
	public Handler uiHandler = handler;
	public Handler mHandler = handler;

	/** 分组标题，依次取 titles、tabTitles、mTabNames、listTitles、sortTitles 中第一个非空的。 */
	public String[] getSectionTitles() {
		// The first non-null array wins, even if it is empty. For example, with titles null and
		// tabTitles {"A","B"}, the page has two sections.
		String[][] candidates = {titles, tabTitles, mTabNames, listTitles, sortTitles};
		for (String[] c : candidates) {
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Stores a section's rows and shows them in its adapter.
	 */
	public void showSection(int index, ArrayList<MarketStockVo> list) {
		// dataMap keeps the list as given, even null, while mStockLists gets an empty list instead
		// of null. mStockLists is first padded with empty lists: index 2 on an empty mStockLists
		// adds three entries before the set.
		dataMap.put(index, list);
		while (mStockLists.size() <= index) {
			mStockLists.add(new ArrayList<MarketStockVo>());
		}
		mStockLists.set(index, list == null ? new ArrayList<MarketStockVo>() : list);
		// The adapter is updated only after the view exists and when the index is in range. Rows
		// that arrive earlier stay in dataMap and are applied when the adapters are built.
		if (listAdapters != null && index >= 0 && index < listAdapters.length && listAdapters[index] != null) {
			listAdapters[index].setData(list, listAdapters[index]);
		}
		// Progress is hidden after any single section arrives, so the pull spinner stops at the
		// first section rather than the last.
		hideProgress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.market_base_list_layout, container, false);
		refreshView = (DzhRefreshListView) rootView.findViewById(R.id.dzh_listview);
		refreshView.setScrollingWhileRefreshingEnabled(true);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> view) {
				refresh();
			}
		});
		listView = refreshView.getRefreshableView();
		mergeAdapter = new MergeAdapter();
		Context context = inflater.getContext();
		// The header and footer are two separate up/down rows; footerView and footerLayout are
		// both the footer. This method adds neither to the list, nor the divider below.
		headerLayout = createUpDownView(context);
		footLayout = createUpDownView(context);
		footerView = footLayout;
		footerLayout = footLayout;
		divider = new View(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(context, 8)));
		String[] sections = getSectionTitles();
		if (sections != null) {
			listAdapters = new MarketListAdapter[sections.length];
			// sectionTitles must be allocated before createSectionHeader runs, because that method
			// writes sectionTitles[index].
			sectionTitles = new TextView[sections.length];
			for (int i = 0; i < sections.length; i++) {
				mergeAdapter.addView(createSectionHeader(context, i, sections[i]));
				MarketListAdapter a = createListAdapter(i);
				if (a == null) {
					a = newListAdapter(i);
				}
				a.section = i;
				listAdapters[i] = a;
				// Rows already in dataMap are applied at once, so when the view is built again
				// while the fragment lives on, each section shows its last data before any new
				// request returns.
				ArrayList<MarketStockVo> cached = dataMap.get(i);
				if (cached != null) {
					a.setData(cached, a);
				}
				mergeAdapter.addAdapter(a);
			}
		}
		listView.setAdapter(mergeAdapter);
		// initView runs after the merge adapter is set. changeLookFace then colours every new
		// adapter and section title for the current face.
		initView();
		changeLookFace(mLookFace);
		return rootView;
	}

	private static int dip(Context context, int value) {
		// Rounds half up: 4 dp at density 2.625 is 10.5, plus 0.5 gives 11 px.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 涨跌家数一行：上涨、平盘、下跌。 */
	private LinearLayout createUpDownView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dip(context, 10);
		layout.setPadding(pad, pad / 2, pad, pad / 2);
		// Each pair holds a label id and a value id. Values start as "--" until code that finds
		// them by these ids fills them in.
		int[][] ids = {{R.id.sz_text, R.id.sz}, {R.id.pp_text, R.id.pp}, {R.id.xd_text, R.id.xd}};
		String[] labels = {"上涨", "平盘", "下跌"};
		for (int i = 0; i < ids.length; i++) {
			TextView label = new TextView(context);
			label.setId(ids[i][0]);
			label.setText(labels[i]);
			TextView value = new TextView(context);
			value.setId(ids[i][1]);
			value.setText("--");
			value.setPadding(dip(context, 4), 0, dip(context, 16), 0);
			layout.addView(label);
			layout.addView(value);
		}
		return layout;
	}

	private View createSectionHeader(Context context, final int index, String title) {
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dip(context, 12);
		header.setPadding(pad, pad / 2, pad, pad / 2);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView more = new TextView(context);
		more.setText("更多");
		more.setTextColor(0xff8a8f99); // grey, read on both faces' pages
		// 更多 is hidden only when mShowMore has false at this index. A missing or shorter array
		// leaves the link shown.
		if (mShowMore != null && index < mShowMore.length && !mShowMore[index]) {
			more.setVisibility(View.GONE);
		}
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeToMore(index);
			}
		});
		header.addView(titleView);
		header.addView(more);
		sectionTitles[index] = titleView;
		return header;
	}

	/** 子类在列表建好后补充视图（表头、指数栏等）。 */
	public void initView() {
	}

	/** 第 index 组的列表适配器。 */
	public MarketListAdapter createListAdapter(int index) {
		return null;
	}

	/** createListAdapter 没有给出时使用的适配器：最新价与涨幅两列。 */
	public MarketListAdapter newListAdapter(int index) {
		// The fallback adapter starts with no data; setData fills it later.
		return new MarketHSListAdapter(null, MarketListAdapter.TYPE_NORMAL, getActivity(), adapterListener, 0);
	}

	/** 打开第 index 组的完整列表，子类实现。 */
	public void changeToMore(int index) {
	}

	/** 从标签跳转到第 position 组的完整列表。 */
	public void jumpFromLabel(int position) {
		changeToMore(position);
	}

	/** 切换二级市场（由外层标签调用）。 */
	public void changeSubMarketIndex(int index) {
	}

	/**
	 * Opens the minute chart of row position of section index with the section's stocks.
	 */
	@Override
	public void gotoMinute(int index, int position) {
		ArrayList<MarketStockVo> list = dataMap.get(index);
		// A missing section, an out-of-range row or a detached fragment makes the call do nothing.
		if (list == null || position < 0 || position >= list.size() || getActivity() == null) {
			return;
		}
		Vector<StockVo> stocks = new Vector<StockVo>();
		for (MarketStockVo s : list) {
			// Every row of the section is converted, so the chart receives the whole section. The
			// same position picks both the clicked stock and its place in that list.
			stocks.add(new StockVo(s.getStockName(), s.getStockCode(), s.getType(), s.isLoanable(), s.getZx(), s.getZf(), s.getZd()));
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("stock_vo", stocks.get(position));
		LinkageJumpUtil.gotoStockChart(getActivity(), stocks, position, bundle);
	}

	/**
	 * Older form of {@link #gotoMinute(int, int)} with the adapter type first: opens row
	 * {@code position} of section {@code index}.
	 */
	public void gotoMinute(int type, int index, int position) {
		// The adapter type is ignored.
		gotoMinute(index, position);
	}

	/** A page of a pager requests its data when it becomes the visible one. */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsVisibleToUser = isVisibleToUser;
		// Data is requested only when the page is also resumed and not hidden. A page that becomes
		// visible before resuming gets its refresh from onResume.
		if (isVisibleToUser && isResumed() && !isHidden()) {
			refresh();
		}
	}

	/**
	 * Back to the top; the data is requested again either way.
	 */
	public void scrollTop(boolean toTop) {
		// With toTop false the list keeps its position but the data is still requested again.
		if (listView != null && toTop) {
			listView.setSelection(0);
		}
		refresh();
	}

	public void showProgress() {
		if (mDzhHeader != null) {
			mDzhHeader.showProgress();
		}
	}

	public void hideProgress() {
		if (mDzhHeader != null) {
			mDzhHeader.hideProgress();
		}
		if (refreshView != null) {
			// onRefreshComplete ends the pull-to-refresh state, so the header also closes when
			// data arrives without a pull.
			refreshView.onRefreshComplete();
		}
	}

	/** 当前是否在主界面的行情标签下显示。 */
	public boolean isInStock() {
		if (getActivity() instanceof MainScreen) {
			MainContainer container = ((MainScreen) getActivity()).getMainContainer();
			// Only bottom-tab index 1 counts as the market tab. Outside MainScreen, the answer is
			// always false.
			return container != null && container.getMBottomLayout() != null
					&& container.getMBottomLayout().getCurrentIndex() == 1;
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
	}

	@Override
	public void getTitle(DzhHeader header) {
		// The header is known only after this call; before it, showProgress and hideProgress skip
		// the header.
		mDzhHeader = header;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// The method stops after super when there is no face or no activity, because getResources
		// below needs an attached fragment.
		if (lookFace == null || getActivity() == null) {
			return;
		}
		if (listAdapters != null) {
			for (MarketListAdapter a : listAdapters) {
				if (a != null) {
					a.changeLookFace(lookFace);
				}
			}
		}
		// The white face uses its own name colour; every other face uses the black theme's market
		// text colour.
		int textColor = getResources().getColor(lookFace == LookFace.WHITE
				? R.color.theme_white_market_list_item_stock_name : R.color.theme_black_market_text);
		if (sectionTitles != null) {
			for (TextView t : sectionTitles) {
				if (t != null) {
					t.setTextColor(textColor);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resumed page refreshes only if it is not hidden and is the visible pager page, so
		// off-screen pager pages send no request on resume.
		if (!isHidden() && getUserVisibleHint()) {
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A hidden page that is shown again refreshes only while resumed; otherwise onResume
		// covers it.
		if (!hidden && isResumed()) {
			refresh();
		}
	}
}
