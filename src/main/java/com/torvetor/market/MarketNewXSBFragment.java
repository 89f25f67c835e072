/*
 * Drives a list screen whose tabs come from a fixed name table. Two copies of the tab indicator
 * are kept in sync: one is a list header under a card header, and the other floats and is shown
 * once the header copy reaches the top. Choosing a tab sets mCurTab and sends an auto-refresh
 * NioRequest with one sub-request per rank name. Each reply is decoded into at most five
 * MarketStockVo rows, which are posted to the handler under a kind resolved from the request id.
 * Refresh, show and visibility changes resend the request and pause or resume the card widgets.
 */
package com.torvetor.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.ViewManager;
import com.torvetor.market.wight.IndexTopScrollLayout;
import com.torvetor.market.wight.USHKNewIndicatorLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 行情-新三板页面
 */
public class MarketNewXSBFragment extends MarketNewBaseFragment {

	/**滚动指标悬浮性**/
	public USHKNewIndicatorLayout hideIndicator;

	/**滚动指标*/
	public USHKNewIndicatorLayout topIndicator;
	private List<String> mIndexCodes;

	/**各个tab数据列表，每个栏目可以有多个子栏目**/
	private ArrayList<ArrayList<MarketStockVo>>voList = new ArrayList<ArrayList<MarketStockVo>>();

	/**
	 * Card widgets built by ViewManager.getTopLayout. The same list is paused, resumed and
	 * re-themed later, so it must hold the current instances.
	 */
	private List<View> widgetList = new ArrayList<View>();

	/**
	 * Latest auto request. Responses, timeouts and errors are matched by identity against it to
	 * clear its pending flag.
	 */
	private NioRequest mAutoRequest;


	/**
	 * Last tab index and scroll offset reported by either indicator; they are replayed on the
	 * floating copy whenever it becomes visible.
	 */
	private int mLastPosition;
	private int mLastOffset;
	/**
	 * Top of the in-list indicator, refreshed on every scroll event; a value of 0 or less means it
	 * has reached or passed the top edge.
	 */
	private int viewTopMargin;
	private List<MarketMenuVo.MenuItem> mMenuConfig;

	public static int getViewTopMargin(MarketNewXSBFragment marketNewBankFragment) {
		return marketNewBankFragment.viewTopMargin;
	}

	public static int setViewTopMargin(MarketNewXSBFragment marketNewBankFragment,int viewTopMargin) {
		marketNewBankFragment.viewTopMargin =  viewTopMargin;
		return viewTopMargin;
	}

	private MarketMenuVo menuVo;



	/**
	 * With three rank names, every tab request carries three sub-requests, and changeToMore
	 * positions index into the same array.
	 */
	public MarketNewXSBFragment() {
		this.marketKind= 14;
		this.rankNames = new String[]{"涨幅榜", "跌幅榜", "成交榜"};
		this.extraConfig = null;

	}

	/**
	 * 格式化个股信息以供展示
	 *
	 * @param vo 新的要合成的个股信息
	 */
	private void formatMarketStockVo(Stock3402Vo vo, MarketStockVo marketStockVo) {
		// The rate string gets a sign: "--" is kept as is, a value containing "-" only gets "%",
		// and anything else becomes "+" value "%", e.g. "1.23" gives "+1.23%".
		marketStockVo.update(vo);
		String fiveZf = Drawer.formatIncreasedRate(vo.zsu, Drawer.formatPrice(vo.zx, vo.decLen));
		if (fiveZf.trim().equals("--")) {// 若该字段为--则不显示+-。
			marketStockVo.setFiveZf(fiveZf);
		} else if (fiveZf.contains("-")) {
			marketStockVo.setFiveZf(fiveZf + "%");
		} else {
			fiveZf = "+" + fiveZf;
			marketStockVo.setFiveZf(fiveZf + "%");
		}
		marketStockVo.setFiveColor(Drawer.getFiveColor(vo.zsu + 10000, 10000));

		// Net amount is drzjlr minus drzjlc, e.g. 500 - 800 = -300, which keeps its minus sign.
		// Any string without "-", zero included, is prefixed with "+".
		String fiveJe = Functions.formatNumStringWan(vo.drzjlr - vo.drzjlc);
		if (!fiveJe.contains("-")) {
			fiveJe = "+" + fiveJe;
		}
		marketStockVo.setJe(fiveJe);
		marketStockVo.setJeColor(Drawer.getFiveColor(vo.drzjlr - vo.drzjlc));

		String hsl = Drawer.formatRateHuge1000_2(vo.hs);
		if (hsl.trim().equals("--")) {// 若该字段为--则不显示+-。
			marketStockVo.setHsl(hsl);
		} else {
			marketStockVo.setHsl(hsl + "%");
		}
		// Turnover colour follows only the white/non-white look face, not the value.
		if (SettingManager.getInstance().getLookFace()==LookFace.WHITE){
			marketStockVo.setHslColor(0xFF666666);
		}else {
			marketStockVo.setHslColor(0xFFA9B4C0);
		}
	}

	/**
	 * 获取2990请求报文
	 */
	private NioRequest getRequest() {
		// Builds one sub-request per rank name, in array order, all for the current mCurTab, and
		// sends them together as one NioRequest.
		WrapRequest[] wrapRequest = new WrapRequest[rankNames.length];
		for (int i = 0; i < wrapRequest.length; i++) {
			RequestParam param = new RequestParam(mCurTab, rankNames[i]);
			wrapRequest[i] = getRequest(param);
		}
		return new NioRequest(wrapRequest);
	}

	private Vector<String> mGridItemCodes = new Vector<String>();


	public static int getLastPosition(MarketNewXSBFragment marketnewbankFragment) {
		return marketnewbankFragment.mLastPosition;
	}

	public static int setLastPosition(MarketNewXSBFragment marketnewbankFragment,int mLastPosition) {
		marketnewbankFragment.mLastPosition =  mLastPosition;
		return mLastPosition;
	}

	public static int getLastOffset(MarketNewXSBFragment marketnewbankFragment) {
		return marketnewbankFragment.mLastOffset;
	}

	public static int setLastOffset(MarketNewXSBFragment marketnewbankFragment,int offset) {
		marketnewbankFragment.mLastOffset = offset;
		return offset;
	}

	public static int findSelectIndex(MarketNewXSBFragment marketnewbankFragment, String type) {
		return marketnewbankFragment.getSelectIndex( type);
	}

	/**
	 * Array order defines the indicator positions used by getSelectIndex. An unknown name maps to
	 * 0, so it selects the first tab.
	 */
	private  String[] tabName ={"挂牌公司","创新层","基础层","做市交易","集合竞价交易","两网及退市",
			"优先股"};
	private String mCurTab =tabName[0];

	private int getSelectIndex(String type){
		for(int i = 0;i < tabName.length;i++){
			if(tabName[i].equals(type)){
				return i;
			}
		}
		return 0;
	}

	/**
	 * 初始化顶部指数，没有配置时使用默认指数
	 */
	private void initIndexTopScrollData(IndexTopScrollLayout layout) {
		List<String> indexCodes;
		// Falls back to three fixed codes when mIndexCodes is null or empty.
		if (mIndexCodes != null && mIndexCodes.size() > 0) {
			indexCodes = mIndexCodes;
		} else {
			indexCodes = new ArrayList<>();
			indexCodes.add("SO899002");
			indexCodes.add("SO899001");
			indexCodes.add("SO899305");
		}
		layout.initTopIndex(indexCodes);
	}

	private void initTopLayout(){
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Old widgets are paused before the list is cleared and refilled, since after the clear
		// they can no longer be reached through widgetList.
		ViewManager.Companion.pauseAction(widgetList);
		widgetList.clear();
		LinearLayout cardLayout = ViewManager.Companion.getTopLayout(getActivity(), widgetList, 22, "1", linearLayout);
		// Added before topIndicator, so the card block sits above the tab indicator in the list
		// header.
		listView.addHeaderView(cardLayout);
	}


	/**
	 * 初始化各控件
	 */
	@Override
	public void initView() {
		initTopLayout();
		// 初始化普通指标
		topIndicator = new USHKNewIndicatorLayout(getActivity());
		topIndicator.setShowTitle(false);
		topIndicator.setPadding(getResources().getDimensionPixelSize(R.dimen.dip15),0,0,0);
		listView.addHeaderView(topIndicator);
		//悬浮性指标
		hideIndicator = (USHKNewIndicatorLayout)rootView.findViewById(R.id.hide_indicator);
		hideIndicator.setShowTitle(false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (topIndicator!=null){
					setViewTopMargin(MarketNewXSBFragment.this,topIndicator.getTop());
				}

				// Shows the floating indicator at the saved position once the in-list copy reaches
				// the top, and hides it otherwise, so only one copy appears at a time.
				if (getViewTopMargin(MarketNewXSBFragment.this) <=0){
					hideIndicator.setVisibility(View.VISIBLE);
					hideIndicator.scrollToPosition(getLastPosition(MarketNewXSBFragment.this),getLastOffset(MarketNewXSBFragment.this));
				}else{
					hideIndicator.setVisibility(View.GONE);
				}


			}
		});

		topIndicator.setChilds(tabName);
		topIndicator.setIndexInter(new USHKNewIndicatorLayout.IndicatorIndexInter() {
			@Override
			public void indicatorIndex(String curTab) {
				// Loads the tab first, then mirrors the selection onto the floating copy by index.
				indicatorLayoutClick(curTab);
				hideIndicator.setSelected(findSelectIndex(MarketNewXSBFragment.this,curTab));
			}

			@Override
			public void indicatorPisition(int offset, int index) {
				// Saves the scroll state so the floating copy can be restored when shown, and
				// scrolls it now as well.
				setLastOffset(MarketNewXSBFragment.this,offset);
				setLastPosition(MarketNewXSBFragment.this,index);
				hideIndicator.scrollToPosition(index,offset);
			}
		});

		hideIndicator.setChilds(tabName);

		hideIndicator.setIndexInter(new USHKNewIndicatorLayout.IndicatorIndexInter() {
			@Override
			public void indicatorIndex(String curTab) {
				topIndicator.setSelected(findSelectIndex(MarketNewXSBFragment.this,curTab));
				indicatorLayoutClick(curTab);

			}

			@Override
			public void indicatorPisition(int offset, int index) {
				setLastOffset(MarketNewXSBFragment.this,offset);
				setLastPosition(MarketNewXSBFragment.this,index);
				topIndicator.scrollToPosition(index,offset);
			}
		});

	}


	/**
	 * 主页布局下的indicator被点击
	 */
	public void indicatorLayoutClick(String curTag){
		// Both indicators get the new type and a request is sent at once, without waiting for the
		// next auto period.
		mCurTab = curTag;
		hideIndicator.setType(curTag);
		topIndicator.setType(curTag);

		sendAutoRequest();
	}


	/**
	 * 发送自动刷新包
	 */
	private void sendAutoRequest() {
		//先取出来省的调用多次方法，刷一次 调用一次
		int timeRank = StockController.getInstance().getTimeRank();
		//如果时间段是0，那么默认是5
		if(timeRank== 0){
			timeRank = 5;
		}
		// Multiplies by 1000 before setting the period, so a time rank of 3 becomes 3000 and 0
		// becomes 5000.
		timeRank*=1000;
		setAutoRequestPeriod(timeRank);
		// A fresh request is built from the current mCurTab each time and registered as the auto
		// request, replacing the previous one.
		mAutoRequest = getRequest();
		mAutoRequest.setWhatThis("新三板----自动包  NioRequest");
		// The true flag marks the request as pending; a response, timeout or network error clears
		// it.
		mAutoRequest.setExtraData(true);
		registRequestListener(mAutoRequest);
		setAutoRequest(mAutoRequest);
		sendRequest(mAutoRequest);
		startAutoRequestPeriod();
		showProgress();
	}

	private void showData(int what, ArrayList<MarketStockVo> vos) {
		// Rows are posted through the handler with the resolved kind as the message what, so the
		// list is updated on the handler's thread.
		Message message = handler.obtainMessage(what, vos);
		handler.sendMessage(message);
	}

	/**
	 * 解析返回报文
	 *
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (request == mAutoRequest) {
			request.setExtraData(false);// 取消标志位的发送
		}
		NioResponse nioResponse = (NioResponse) response;
		// Null response, null data or an empty body each end the progress indicator and post
		// nothing.
		if (nioResponse == null) {
			hideProgress();
			return;
		}
		NioResponse.ResponseData data = nioResponse.getData();
		if (data == null) {
			hideProgress();
			return;
		}
		byte[] bytes = data.data;
		if (bytes == null || bytes.length == 0) {
			hideProgress();
			return;
		}

		try {


			// The header is read in sequence: short length, long request id, one skipped short,
			// then short record count. Changing the order shifts every later field.
			ParseResponse parseResponse = new ParseResponse(bytes);
			int len = parseResponse.readShort();
			long reqid = parseResponse.readLong();
			parseResponse.readShort();
			int count = parseResponse.readShort();
			read2990Data(parseResponse, len, reqid, count);

		} catch (Exception e) {
			Log.e("MarketNewXSBFragment", "failed to decode market list reply", e);
		} finally {
			hideProgress();
		}
	}

	/**
	 * Reuses one Stock3402Vo as the decode buffer and copies each record into a new MarketStockVo.
	 * With count 20, only the first 5 records are decoded before the parser is closed.
	 */
	private void read2990Data(ParseResponse parseResponse, int len, long reqid, int count) {
		ArrayList<MarketStockVo> vos = new ArrayList<>();
		Stock3402Vo stock3402Vo = new Stock3402Vo();
		for (int i = 0; i < count; i++) {
			if(i>=5){
				break;
			}
			MarketStockVo marketStockVo = new MarketStockVo();
			stock3402Vo.decode(parseResponse, len, reqid);
			formatMarketStockVo(stock3402Vo, marketStockVo);
			vos.add(marketStockVo);
		}
		parseResponse.close();
		// The message kind comes from the request id and the reported count, not from how many
		// rows were decoded.
		int what = RequestParam.resolveKind(reqid, count);
		showData(what, vos);
	}

	/**
	 * 请求超时
	 * @param nioRequest
	 */
	@Override
	public void handleTimeout(IRequest nioRequest) {
		super.handleTimeout(nioRequest);
		if (nioRequest == mAutoRequest) {
			nioRequest.setExtraData(false);// 取消标志位的发送
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		if (request == mAutoRequest) {
			request.setExtraData(false);// 取消标志位的发送
		}
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// The super call runs first; indicator and card theming are skipped when the look face is
		// null or the activity is gone.
		if (lookFace == null || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (hideIndicator != null){
			hideIndicator.changeLookFace(lookFace);
		}

		if (topIndicator != null){
			topIndicator.changeLookFace(lookFace);
		}
		ViewManager.Companion.changeLookFace(widgetList,lookFace);
	}

	@Override
	public MarketNewListAdapter createListAdapter(int index) {
		//根据不同的index 显示不同的布局
		switch (index) {
			// Indexes 0 and 1 share adapter layout type 0 and index 2 uses type 6; other indexes
			// pass through unchanged.
			case 0:
			case 1:
				return new MarketNewListAdapter(null, marketKind, 0, getActivity(), adapterListener);
			case 2:
				return new MarketNewListAdapter(null, marketKind, 6, getActivity(), adapterListener);
			default:
				return new MarketNewListAdapter(null, marketKind, index, getActivity(), adapterListener);
		}
	}

	@Override
	public void changeDzhFont() {
		super.changeDzhFont();
		if (topIndicator != null) {
			topIndicator.changeDzhFont();
		}
		if (hideIndicator != null) {
			hideIndicator.changeDzhFont();
		}
	}

	@Override
	public void show() {
		super.show();
		if (getActivity() == null) {
			return;
		}
		sendAutoRequest();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	/**
	 * 获取请求的最基本
	 *
	 * @return WrapRequest
	 */
	private WrapRequest getRequest(RequestParam param) {
		// Asks for rankLimit rows starting at 0, sorted by itemType in the direction of
		// descending. The formatted what text only labels the request.
		return Stock3402Wrap.getMarketListWrapBuilder().//
				setListType(param.tabType).//
				setProperty(Functions.get2990RequestType(param.requestType)).//
				setSequence(param.itemType). //
				setTurn(param.descending).//
				setStart(0).//
				setCount(param.rankLimit).//
				setWhat(String.format(Locale.CHINESE, "市场-新三板-%s-%s,requestId:%d," +
								"requestType:%d,sortId:%d,sortType:%d,count:%d",
						param.tabName,
						param.itemName,
						param.tabType,
						param.requestType,
						param.itemType,
						param.descending,
						param.rankLimit)).
				buildWrap();
	}

	@Override
	public void onFragmentChanged(boolean isShow) {
		super.onFragmentChanged(isShow);
		if (!isShow) {
			refresh();
		} else {
			ViewManager.Companion.pauseAction(widgetList);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// Resends the auto request and resumes the card widgets paused by initTopLayout or
		// onFragmentChanged.
		sendAutoRequest();
		ViewManager.Companion.resumeAction(widgetList);
	}

	@Override
	public void changeToMore(int position) {
		Bundle args = new Bundle();
		// Resolves the current tab and the clicked rank into list parameters. The market is
		// flagged as a menu only for tab types 124 and 125, and the sort direction is narrowed to
		// a byte before MarketNewListActivity opens.
		RequestParam param = new RequestParam(mCurTab, rankNames[position]);
		int tabType = param.tabType;
		MarketVo vo = new MarketVo(Functions.getMarketNameWithKind(tabType), tabType == 124 || tabType == 125, false, tabType);
		args.putParcelable("market_vo", vo);
		args.putInt("sequenceID", param.itemType);
		args.putByte("SortType", (byte) param.descending);

		Intent intent = new Intent(this.getActivity(),
				MarketNewListActivity.class);
		intent.putExtras(args);
		startActivity(intent);
	}

	@Override
	public View getScroolView(){
		return (View) listView;
	}

}
