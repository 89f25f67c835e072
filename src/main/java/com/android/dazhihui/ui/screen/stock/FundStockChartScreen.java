/*
 * An Android screen for one fund: it reads the fund's code, name, four title values and currency
 * flag from the launching intent, then builds a header, a title strip, a tab menu and a content
 * frame. Each tab index swaps one of five fragments into the frame through switchFrame, which also
 * hands the current header to the new fragment. On every resume it sends packet 2310, plus 2311
 * for non-currency funds, and handleResponse turns the replies into four strings for the title
 * strip. Next and previous navigation moves a shared index in StockController, starts a fresh copy
 * of this screen with that fund's extras and finishes the current one.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.FundLineView;
import com.android.dazhihui.ui.widget.FundTitle;
import com.android.dazhihui.ui.widget.MenuItemView;
import com.android.dazhihui.ui.widget.MinuteDetailCtrl;
import com.android.dazhihui.util.Drawer;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/*
 * 基金走势
 */
public class FundStockChartScreen extends BaseActivity implements FundLineView.OnChangeListener, DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	// 代码
	private String stockCode;
	// 股票名称
	private String stockName;
	// 标题栏基金数据
	private String[] mTlineValues;

	/**
	 * Assigned only through getTitle, unlike mDzhHeader, which is looked up from the layout.
	 */
	private DzhHeader mTitle;
	private DzhHeader mDzhHeader;
	private FundTitle mTitleView;
	private MenuItemView mItemView;
	private FrameLayout mContentFm;
	private MinuteDetailCtrl mMinutedetail;
	/**
	 * The fragment most recently created by switchFrame; header button id 2 calls refresh on it.
	 */
	private BaseFragment newFragment;

	/**
	 * Asset type byte in a 2310 reply for which four extra ints are read and shown in the title.
	 */
	private static final int FUND_TYPE_HB = 5;
	private boolean mIsCurrency;

	/**
	 * Decimal count from the last 2310 reply, used to format prices; stays -1 until one arrives,
	 * and 2311 replies are dropped while it is -1.
	 */
	private int mDecLen = -1;

	/**
	 * Icons for the header pop grid, in the same order as positions 0 and 1 handled by
	 * headerPopGridListListener.
	 */
	public static final int[] LINE_DRAWABLE_IDS = { R.drawable.popmenu_buy, R.drawable.popmenu_sell };

	private AdapterView.OnItemClickListener headerPopGridListListener;

	@Override
	public void init(Bundle savedInstanceState) {
		// Expects extras with keys code, name, values and is_currency; getExtras returns null when
		// the intent has none, so data.getString would then throw.
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		stockCode = data.getString("code");
		stockName = data.getString("name");
		mTlineValues = data.getStringArray("values");
		mIsCurrency = data.getBoolean("is_currency");

		setContentView(R.layout.fund_layout);
		mDzhHeader = (DzhHeader) findViewById(R.id.fund_header);
		mTitleView = (FundTitle) findViewById(R.id.fund_title);
		mItemView = (MenuItemView) findViewById(R.id.fund_menu);
		mContentFm = (FrameLayout) findViewById(R.id.fund_frame);

		mMinutedetail = (MinuteDetailCtrl) findViewById(R.id.funddetail);
		mMinutedetail.setBackgroundResource(R.drawable.menu_main_bg1);

		// The currency flag picks detail type 2 and currency mode on the title; other funds get
		// detail type 1.
		if (mIsCurrency) {
			mMinutedetail.setType(2);
			mTitleView.setCurrency(true);
		} else {
			mMinutedetail.setType(1);
		}
		// Both entries open trading with action 1 and the current code, differing only in the last
		// argument, 11 for position 0 and 13 for position 1; other positions do nothing.
		headerPopGridListListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Bundle data = new Bundle();
				switch (position) {
				case 0: {
					TradeHelper.gotoTradeWithAction(FundStockChartScreen.this, 1, getStockCode(FundStockChartScreen.this), null, 11);
					break;
				}
				case 1: {
					TradeHelper.gotoTradeWithAction(FundStockChartScreen.this, 1, getStockCode(FundStockChartScreen.this), null, 13);
					break;
				}
				}
			}
		};
		mDzhHeader.create(this, this);
		if (mIsCurrency) {
			// Menu type 14 for currency funds, 8 otherwise.
			mItemView.setType(14);
		} else {
			mItemView.setType(8);
		}

		// Relies on getTitle having stored a header in mTitle before this line runs.
		mTitle.setOnHeaderButtonClickListener(this);
		// The title first shows the intent's values until handleResponse replaces them.
		mTitleView.setFundData(mTlineValues);
		mTitleView.setCallback(new FundTitle.OnClickListener() {
			@Override
			public void goToNextStock(int direction) {
				FundStockChartScreen.this.goToNextStock(direction);
			}
		});
		// Tab indexes 0 to 4 map to the five fragments; any other index opens nothing. The bundle
		// carries name, code and currency flag, but not the values array that the first fragment
		// receives.
		mItemView.setOnChangeListener(new MenuItemView.OnChangeListener() {
			@Override
			public void changed(int prep, int cur) {
				Bundle bundle = new Bundle();
				bundle.putString("name", getStockName(FundStockChartScreen.this));
				bundle.putString("code", getStockCode(FundStockChartScreen.this));
				bundle.putBoolean("is_currency", isCurrency(FundStockChartScreen.this));
				switch (cur) {
				case 0:
					openFragment(FundStockChartScreen.this, FundTrendFragment.class, bundle);
					break;
				case 1:
					openFragment(FundStockChartScreen.this, FundTextFragment.class, bundle);
					break;
				case 2:
					openFragment(FundStockChartScreen.this, FundHoldFragment.class, bundle);
					break;
				case 3:
					openFragment(FundStockChartScreen.this, FundShareFragment.class, bundle);
					break;
				case 4:
					openFragment(FundStockChartScreen.this, FundStructFragment.class, bundle);
					break;
				}
			}
		});
		// The first fragment gets the full intent extras, values included.
		switchFrame(FundTrendFragment.class, data);
		// Runs after all views are looked up, since changeLookFace sets their backgrounds.
		changeLookFace(mLookFace);
	}

	/**
	 * Static accessors take the screen explicitly, so the anonymous listeners above can read its
	 * state.
	 */
	public static String getStockCode(FundStockChartScreen screen) {
		return screen.stockCode;
	}

	public static String getStockName(FundStockChartScreen screen) {
		return screen.stockName;
	}

	public static boolean isCurrency(FundStockChartScreen screen) {
		return screen.mIsCurrency;
	}

	public static void openFragment(FundStockChartScreen screen, Class<? extends BaseFragment> clazz, Bundle bundle) {
		screen.switchFrame(clazz, bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asking again on every resume keeps the title values current after returning to this
		// screen.
		requestData();
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		NioResponse r = (NioResponse) response;
		if (r == null) {
			return;
		}
		NioResponse.ResponseData data = r.getData();
		if (data == null) {
			return;
		}
		int protocolType = data.protocolType;
		// A 2310 reply skips two strings, then reads the asset type and decimal count bytes; only
		// the currency type reads four ints into the title, and other types just update mDecLen.
		if (protocolType == 2310) {
			ParseResponse pack = new ParseResponse(data.data);
			pack.readString();
			pack.readString();
			int assetType = pack.readByte();
			mDecLen = pack.readByte();
			if (assetType == FUND_TYPE_HB) {
				String[] fundData = new String[4];
				int netValue = pack.readInt();
				int monthRise = pack.readInt();
				int tenThousandFund = pack.readInt();
				int perBenifit7Day = pack.readInt();
				fundData[0] = Drawer.formatPrice(netValue, mDecLen);
				fundData[1] = Drawer.formatPrice(monthRise, mDecLen);
				fundData[2] = Drawer.formatPrice(tenThousandFund, mDecLen);
				fundData[3] = Drawer.formatPrice(perBenifit7Day, mDecLen);
				mTitleView.setFundData(fundData);
			}
			pack.close();
		} else if (protocolType == 2311) {
			// Without a body or a known decimal count the prices cannot be formatted, so the reply
			// is ignored.
			if (data.data == null || mDecLen <= -1) {
				return;
			}
			ParseResponse pack = new ParseResponse(data.data);
			// A short record count follows, then three ints per record; a count below 1 leaves the
			// title unchanged.
			int size = pack.readShort();
			if (size < 1) {
				return;
			}
			int[][] fTqdata = new int[size][3];
			for (int k = 0; k < size; k++) {
				fTqdata[k][0] = pack.readInt();
				fTqdata[k][1] = pack.readInt();
				fTqdata[k][2] = pack.readInt();
			}
			pack.close();
			pack = null;
			// All values come from the last record: price from column 1, rate from the last two
			// records' column 1, column 2 as a price and column 0 as a plain number. For three
			// records r0, r1 and r2 it uses r2[1], the rate of r2[1] against r1[1], r2[2] and
			// r2[0]; with one record, entry 1 stays null.
			String[] fundData = new String[4];
			fundData[0] = Drawer.formatPrice(fTqdata[size - 1][1], mDecLen);
			if (size > 1) {
				fundData[1] = Drawer.formatRate(fTqdata[size - 1][1], fTqdata[size - 2][1]);
			}
			fundData[2] = Drawer.formatPrice(fTqdata[size - 1][2], mDecLen);
			fundData[3] = String.valueOf(fTqdata[size - 1][0]);
			mTitleView.setFundData(fundData);
		}
	}

	private void requestData() {
		// Currency funds ask only for 2310; other funds bundle 2310 and 2311 in one request, each
		// carrying the stock code.
		if (mIsCurrency) {
			NioRequest request = null;
			WrapRequest netPack = new WrapRequest();
			netPack = new WrapRequest(2310);
			netPack.writeString(stockCode);
			request = new NioRequest(netPack);

			registRequestListener(request);
			sendRequest(request);
		} else {
			NioRequest request = null;
			WrapRequest[] netPack = new WrapRequest[2];
			netPack[0] = new WrapRequest(2310);
			netPack[0].writeString(stockCode);
			netPack[1] = new WrapRequest(2311);
			netPack[1].writeString(stockCode);
			request = new NioRequest(netPack);

			registRequestListener(request);
			sendRequest(request);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and search opens the stock search; every key returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_SEARCH:
			changeTo(SearchStockActivity.class);
			break;
		default:
			break;
		}
		return false;
	}

	private void switchFrame(Class<? extends BaseFragment> frg, Bundle data) {
		try {
			// Needs a public no-argument constructor; creation failures are swallowed and leave
			// the previous fragment in the frame. The new fragment must implement
			// DzhHeader.TitleCreator or the cast below throws.
			newFragment = frg.newInstance();
			newFragment.setArguments(data);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			BaseFragment fragmentById = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fund_frame);
			((DzhHeader.TitleCreator) newFragment).getTitle(mTitle);
			transaction.replace(R.id.fund_frame, newFragment);
			// Allowing state loss lets the swap go through even after the activity's state has
			// been saved.
			transaction.commitAllowingStateLoss();
		} catch (InstantiationException e) {

		} catch (IllegalAccessException e) {

		}
	}

	@Override
	public void changeLookFace(LookFace mode) {
		super.changeLookFace(mode);
		// The base class still handles a null mode before this early return.
		if (mode == null)
			return;

		switch (mode) {
		// mDzhHeader is null-checked, but the other three views are not, so this needs init's
		// lookups done first.
		case BLACK:
			if (mDzhHeader != null) {
				mDzhHeader.changeLookFace(mode);
			}
			mItemView.setBackgroundColor(0xff3a3a3a);
			mContentFm.setBackgroundColor(0xff3a3a3a);
			mTitleView.setBackgroundColor(0xff3a3a3a);
			break;
		case WHITE:
			if (mDzhHeader != null) {
				mDzhHeader.changeLookFace(mode);
			}
			mItemView.setBackgroundColor(getResources().getColor(R.color.white));
			mContentFm.setBackgroundColor(getResources().getColor(R.color.white));
			mTitleView.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * Used by the search key; no extras are attached.
	 */
	public void changeTo(Class<?> activity) {
		Intent mIntent = new Intent();
		mIntent.setClass(FundStockChartScreen.this, activity);
		FundStockChartScreen.this.startActivity(mIntent);
	}

	public void changeTo(Class<?> activity, Bundle data) {
		changeWindow(this, activity, data);
	}

	public void changeWindow(Activity ls, Class<?> activity, Bundle data) {
		Intent mIntent = new Intent();
		// Extras are added only when a bundle is given; both branches start the same activity.
		if (data == null) {
			mIntent.setClass(ls, activity);
			ls.startActivity(mIntent);
		} else {
			mIntent.putExtras(data);
			mIntent.setClass(ls, activity);
			ls.startActivity(mIntent);
		}
	}

	@Override
	public void getTitle(DzhHeader title) {
		// Stores the header used at init and passed to each new fragment in switchFrame.
		this.mTitle = title;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		titleObjects.style = 8232;
		// A blank name shows the code alone; otherwise the name and code go on two lines. A null
		// name would throw here.
		if (stockName.trim().equals("")) {
			titleObjects.mTitle = stockCode;
		} else {
			titleObjects.mTitle = stockName + "\n" + stockCode;
		}
		// The pop grid pairs the two icons with the fund string array, and its clicks go to
		// headerPopGridListListener.
		titleObjects.mPopTitleGridAdpater = new MinuteTitleGridAdpter(context, null, LINE_DRAWABLE_IDS, context.getResources().getStringArray(R.array.stock_popwin_array_fund));
		titleObjects.mMoreDrawable = context.getResources().getDrawable(R.drawable.icon_xiadan);
		mDzhHeader.setRightTextTag("查询");
		titleObjects.mGridListener = headerPopGridListListener;
	}

	@Override
	public boolean OnChildClick(View v) {
		// The tag must be an Integer: 0 finishes, 2 refreshes the current fragment, 3 opens
		// search, and others are ignored; the click always counts as handled.
		final int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			finish();
			break;
		case 2:
			if (newFragment != null) {
				newFragment.refresh();
			}
			break;
		case 3:
			startActivity(new Intent(this, SearchStockActivity.class));
			break;
		}
		return true;
	}

	public void goToNextStock(int direction) {
		final StockController instance = StockController.getInstance();
		final Vector fundCodeArray = instance.getFundCodeArray();
		if (fundCodeArray == null || fundCodeArray.size() == 0) {
			return;
		}
		Bundle data = new Bundle();
		int fundCodeArrayIndex = 0;
		// Direction 0 steps forward and any other value steps back, wrapping both ways: with 5
		// funds, index 4 forward gives 0 and index 0 back gives (0 + 5 - 1) % 5 = 4.
		if (direction == 0) {
			fundCodeArrayIndex = (instance.getFundCodeArrayIndex() + 1) % fundCodeArray.size();
			instance.setFundCodeArrayIndex(fundCodeArrayIndex);
		} else {
			fundCodeArrayIndex = (instance.getFundCodeArrayIndex() + fundCodeArray.size() - 1) % fundCodeArray.size();
			instance.setFundCodeArrayIndex(fundCodeArrayIndex);
		}
		// Each entry holds the name first, the code last and the four title values at 1 to 4, so
		// it needs at least five elements for the copy.
		String[] strings = (String[]) fundCodeArray.elementAt(instance.getFundCodeArrayIndex());
		final String code = strings[strings.length - 1];
		final String name = strings[0];
		String[] values = new String[4];
		Arrays.fill(values, "");
		// 数据 字符数组
		System.arraycopy(strings, 1, values, 0, 4);
		data.putString("code", code);
		data.putString("name", name);
		data.putStringArray("values", values);
		data.putBoolean("is_currency", mIsCurrency);
		// Starting a new screen and finishing this one keeps a single fund chart on the back
		// stack.
		changeTo(FundStockChartScreen.class, data);
		finish();
	}

	@Override
	public void indexChanged(ArrayList<String> values, ArrayList<Integer> colors) {
		// A null list hides the detail control; otherwise it shows the new text and colors and
		// asks for a redraw.
		if (values != null) {
			mMinutedetail.setText(values, colors);
			mMinutedetail.setVisibility(View.VISIBLE);
			mMinutedetail.postInvalidate();
		} else {
			mMinutedetail.setVisibility(View.GONE);
		}
	}
}
