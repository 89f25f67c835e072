package com.android.dazhihui.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the bottom bar of the stock screen. It holds the quick buy, sell and cancel buttons
 * together with the more and sell popups, and its styling follows mLookFace.
 */
@SuppressLint("InflateParams")
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener,
		IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener,
		KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener,
		NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener,
		ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {
	private Context mContext;

	private View divide_line1;
	private View divide_line2;
	private View divide_line3;

	public Handler handler;

	public RequestAdapter requestAdapter;

	public boolean isFirstLoad;

	private ImageView mImgBuy;
	private TextView mTvBuy;
	private RelativeLayout mBtnBuy;
	private ImageView mImgSell;
	private TextView mTvSell;
	private RelativeLayout mBtnSell;
	private ImageView mImgCancel;
	private TextView mTvCancel;
	private RelativeLayout mBtnCancel;	
	private RelativeLayout mBtnZx;

	private ImageView mImgMore;
	private TextView mTvMore;
	private RelativeLayout mBtnMore;
	private ImageView mImgYj;
	private TextView mTvYj;
	private RelativeLayout mBtnYj;
	private ImageView mImgRefresh;
	private TextView mTvRefresh;
	private RelativeLayout mBtnRefresh;
	private ImageView mImgHf;
	private TextView mTvHf;
	private RelativeLayout mBtnHf;
	private ImageView mImgShare;
	private TextView mTvShare;
	private RelativeLayout mBtnShare;
	private ImageView mImgSm;
	private TextView mTvSm;
	private RelativeLayout mBtnSm;
	private ImageView mImgSwitch;
	private CustomTextView mTradeAccountName;
	private PopBuySellListAdapter mPopSellListAdapter;
	private PopBuySellListAdapter mPopMoreListAdapter;
	private PopupWindow mMorePopupWindow;
	private RelativeLayout mMorePopUpView;
	private ListView mMoreListView;
	private int[][] list_img_more;
	private String[] list_name_more;
	private PopupWindow mSellPopupWindow;
	private RelativeLayout mSellPopUpView;
	private ListView mSellListView;
	private int[][] list_img_margin_sell;
	private String[] list_name_margin_sell;
	private String mAccountType;
	private TextView mTvDpName;
	private LinearLayout mLlDpIndex;
	private LookFace mLookFace;

	public boolean isInputValid;
	public String stockCode;
	public String stockName;
	
	/**
	 * The popup and its list listener are built only on the first call. Later calls just re-apply
	 * the theme and toggle visibility.
	 */
	private void showMorePop() {
		if (mMorePopupWindow == null) {
			mMorePopupWindow = new PopupWindow(mContext);
			mMorePopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			mMorePopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// A focusable popup with a non-null background can be closed by the back key or an
			// outside touch. The transparent drawable lets the inflated view's own themed
			// background show through.
			mMorePopupWindow.setFocusable(true);
			mMorePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mMorePopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.fest_trade_buyorsell_pop_layout, null);
			mMoreListView = (ListView) mMorePopUpView.findViewById(R.id.trade_list);
			mMoreListView.setDivider(null);

			// list_name_more and list_img_more are handed to the adapter right after this. They
			// must be filled here, because the adapter is built only once.
			initMoreData();

			mPopMoreListAdapter = new PopBuySellListAdapter(mContext);
			mPopMoreListAdapter.setList(list_name_more);
			mPopMoreListAdapter.setImgList(list_img_more);
			mMoreListView.setAdapter(mPopMoreListAdapter);
			mMorePopupWindow.setContentView(mMorePopUpView);
			mMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Items are picked by comparing label text, not by position, so reordering
					// list_name_more is harmless. Each label here must still match an entry
					// exactly, and a label with no branch only dismisses the popup.
					if (getListNameMore(StockBottomFastWidget.this)[arg2].equals("分享")) {
						showSharePop();
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals("预警")) {
						changeToAddWarning();
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals(getStockContext(StockBottomFastWidget.this).getResources().getString(R.string.stock_bottom_more_menu_xzzg))) {
						String url = "";
						// Under this flag the base URL comes from JSON cached in shared
						// preferences under CD_PUBLIC_OBJECT. When that value is empty it is read
						// from the bundled asset and cached, so the asset is read at most until
						// one save succeeds. If parsing fails, url keeps its empty starting value
						// and is still passed to gotoPageAdv.
						if (DzhConstCustom.getFlag() == 8646) {
							SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getStockContext(StockBottomFastWidget.this));
							String str = sharedPreferencesUtil.getString("CD_PUBLIC_OBJECT");
							if (TextUtils.isEmpty(str)) {
								try {
									str = Functions.readInputSreamToString(getStockContext(StockBottomFastWidget.this).getAssets().open("8646_WebService.txt"));
									sharedPreferencesUtil.saveString("CD_PUBLIC_OBJECT", str);
								} catch (IOException e) {
								}
							}
							try {
								JSONObject jsonObject = new JSONObject(str);
								String CDZQDiagnosisStockURL = jsonObject.getString("CDZQDiagnosisStockURL");
								// The stock code is appended with "&", so the stored
								// CDZQDiagnosisStockURL has to carry its own query string already.
								url = CDZQDiagnosisStockURL + "&CDZQCODE=" + getStockVo(StockBottomFastWidget.this).getCode();
							} catch (JSONException e) {
							}
							
						} else {
							url = "http://assistant.example/index.php?c=robot&DZHSPECIAL=36&a=index&stock=" + getStockVo(StockBottomFastWidget.this).getCode();
						}
						LinkageJumpUtil.gotoPageAdv(url, getStockContext(StockBottomFastWidget.this), null, null);
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals("添至桌面")) {
						Functions.addStockShortCut(getStockContext(StockBottomFastWidget.this), getStockVo(StockBottomFastWidget.this));
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals("换肤")) {
						doChangeLook();
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
						openKlineSetting(StockBottomFastWidget.this);
					} else if (getListNameMore(StockBottomFastWidget.this)[arg2].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
						// A logged-in user is redirected with funcId 10070 and the stock's code,
						// name and market, all as strings. The market type is turned into a string
						// by concatenation. A logged-out user goes to the trade login instead.
						if(TradeHelper.hasLogined()){
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("funcId",  "10070");
							bundle.putString("stockCode", getStockVo(StockBottomFastWidget.this).getCode());
							bundle.putString("stockName", getStockVo(StockBottomFastWidget.this).getName());
							bundle.putString("stockMarket", getStockVo(StockBottomFastWidget.this).getMarketType() + "");
							intent.putExtras(bundle);
							RedirectService.getIntent(new RedirectServiceData(getStockContext(StockBottomFastWidget.this), intent, 5019));
						}else{
							TradeHelper.gotoTradeLogin(0);
						}
					}
					// The popup is closed after every item click, whichever branch ran.
					if (getMorePopupWindow(StockBottomFastWidget.this).isShowing()) {
						getMorePopupWindow(StockBottomFastWidget.this).dismiss();
					}
				}
			});
		}
		// The theme is re-applied on every call, so a skin change made after the popup was built
		// still shows up. mLookFace must be non-null here, since a switch on a null enum throws.
		// Values other than BLACK and WHITE leave the previous styling in place.
		switch (mLookFace) {
		case BLACK:
			mMoreListView.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_black));
			mMorePopUpView.setBackgroundResource(R.drawable.popshow_bg_black);
			break;
		case WHITE:
			mMoreListView.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_white));
			mMorePopUpView.setBackgroundResource(R.drawable.popshow_bg_white);
			break;
		}
		// The button acts as a toggle: pressing it while the popup is open closes it.
		if (mMorePopupWindow.isShowing()) {
			mMorePopupWindow.dismiss();
		} else {
			// The list height is set by hand to one item_height per entry, for example 40 px with
			// 6 labels gives 240. The offset on the next lines depends on this value, so it must
			// be set before the popup is shown.
			mMoreListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.item_height) * list_name_more.length;
			// This horizontal shift centres the popup over mBtnMore. For example, a list 300 wide
			// over a button 100 wide gives middle = 100, and the x offset of -100 moves the popup
			// left by that much.
			int middle = (mMoreListView.getLayoutParams().width - mBtnMore.getWidth()) / 2;
			// The y offset lifts the popup above the button by the list height plus four thirds of
			// an item height. Integer division happens first, so an item_height of 40 gives 40 / 3
			// * 4 = 52, not 53.
			mMorePopupWindow.showAsDropDown(mBtnMore, -middle, -mMoreListView.getLayoutParams().height - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);
		}
	}
	/**
	 * 卖出下拉列表PopupWindow
	 */
	private void showSellPop() {
		if (mSellPopupWindow == null) {
			mSellPopupWindow = new PopupWindow(mContext);
			mSellPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			mSellPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mSellPopupWindow.setFocusable(true);
			mSellPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mSellPopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.fest_trade_buyorsell_pop_layout, null);
			mSellListView = (ListView) mSellPopUpView.findViewById(R.id.trade_list);
			mSellListView.setDivider(null);

			mPopSellListAdapter = new PopBuySellListAdapter(mContext);
			mPopSellListAdapter.setList(list_name_margin_sell);
			mPopSellListAdapter.setImgList(list_img_margin_sell);
			mSellListView.setAdapter(mPopSellListAdapter);
			mSellPopupWindow.setContentView(mSellPopUpView);
			mSellListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// 未登录时跳转交易页面
					if (!TradeHelper.hasLogined()) {
						// Positions 0 and 1 map to trade action codes 18 and 4 when logged out,
						// and to fast trade codes 6 and 8 when logged in. Any other position only
						// dismisses the popup. getCode().substring(2) drops the first two
						// characters, so a code shorter than two characters throws.
						if (arg2 == 0) {
							TradeHelper.gotoTradeWithAction(getStockContext(StockBottomFastWidget.this), getStockVo(StockBottomFastWidget.this).getType(), getStockVo(StockBottomFastWidget.this).getCode().substring(2), null, 18);
						} else if(arg2 == 1){
							TradeHelper.gotoTradeWithAction(getStockContext(StockBottomFastWidget.this), getStockVo(StockBottomFastWidget.this).getType(), getStockVo(StockBottomFastWidget.this).getCode().substring(2), null, 4);
						}
					} else {
						// 已登陆
						if (arg2 == 0) {
							callShowFestTradeView(StockBottomFastWidget.this, 6);
						} else if(arg2 == 1){
							callShowFestTradeView(StockBottomFastWidget.this, 8);
						}
					}
					if (getSellPopupWindow(StockBottomFastWidget.this).isShowing()) {
						getSellPopupWindow(StockBottomFastWidget.this).dismiss();
					}
				}
			});
		}
		switch (mLookFace) {
		case BLACK:
			mSellListView.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_black));
			mSellPopUpView.setBackgroundResource(R.drawable.popshow_bg_black);
			break;
		case WHITE:
			mSellListView.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_white));
			mSellPopUpView.setBackgroundResource(R.drawable.popshow_bg_white);
			break;
		}
		if (mSellPopupWindow.isShowing()) {
			mSellPopupWindow.dismiss();
		} else {
			mSellListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.item_height) * list_name_margin_sell.length;
			int middle = (mSellListView.getLayoutParams().width - mBtnSell.getWidth()) / 2;
			mSellPopupWindow.showAsDropDown(mBtnSell, -middle, -mSellListView.getLayoutParams().height - (int) getResources().getDimension(R.dimen.item_height) / 3 * 4);
		}
	}
	/**
	 * Returns false only when the flag equals 8682, and true for every other flag.
	 */
	private boolean showThreeBottomFast() {
		if (DzhConstCustom.getFlag() == 8682) {
			return false;
		}
		return true;
	}
	/**
	 * 个股期权账号点击快买快卖时的提示
	 */
	private void stockOptionRemind(int tradeType) {
		// The dialog is attached to the activity PushManager reports as current, not to mContext.
		BaseDialog mDialog = new BaseDialog();
		mDialog.setTitle("提示信息");
		mDialog.setContent("当前为个股期权账号，不支持快买快卖功能，请切换其他账号。");
		mDialog.setConfirm("确定", null);
		mDialog.show(PushManager.getInstance().getCurrentActivity());
	}
	/**
	 * This is a static setter that returns the value it stores, so a caller can assign and use the
	 * value in one expression.
	 */
	public static String setAccountType(StockBottomFastWidget widget, String value) {
		widget.mAccountType = value;
		return value;
	}
	/**
	 * This is a static bridge to the private entrust method, for callers outside the widget.
	 */
	public static void callEntrust(StockBottomFastWidget widget, String text) {
		widget.entrust(text);
	}
	/**
	 * This re-colours every bottom bar text, icon, button background and divider for the current
	 * mLookFace. Only BLACK and WHITE are handled, and any other value leaves the old styling.
	 * mLookFace must not be null.
	 */
	private void updateStyle() {
		switch (mLookFace) {
		case BLACK:
			mTvDpName.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvBuy.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvSell.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvCancel.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvMore.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTradeAccountName.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_account_name_text));

			mTvYj.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvRefresh.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvHf.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvShare.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
			mTvSm.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));

			mImgBuy.setImageResource(R.drawable.img_fest_trade_buy);
			mImgSell.setImageResource(R.drawable.img_fest_trade_sell);
			mImgCancel.setImageResource(R.drawable.img_fest_trade_cancel);
			mImgMore.setImageResource(R.drawable.img_fest_more_black);
			mImgSwitch.setVisibility(View.VISIBLE);
			mImgSwitch.setImageResource(R.drawable.switch_black);

			mImgYj.setImageResource(R.drawable.stockchart_bottom_tab_warning_blackstyle);
			mImgRefresh.setImageResource(R.drawable.stockchart_bottom_tab_refresh_blackstyle);
			mImgHf.setImageResource(R.drawable.stockchart_bottom_tab_hf_blackstyle);
			mImgShare.setImageResource(R.drawable.stockchart_bottom_tab_share_blackstyle);
			mImgSm.setImageResource(R.drawable.stockchart_bottom_tab_disclaimer_blackstyle);

			mLlDpIndex.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnBuy.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnSell.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnCancel.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnZx.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnMore.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnYj.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnRefresh.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnHf.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnShare.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
			mBtnSm.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);

			// The dividers take colour resources as backgrounds, so each one shows as a solid line
			// in the theme's colour.
			divide_line1.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line1);
			divide_line2.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line2);
			divide_line3.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line3);

			break;
		case WHITE:
			mTvDpName.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvBuy.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvSell.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvCancel.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvMore.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTradeAccountName.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_account_name_text));
			mTvYj.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvRefresh.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvHf.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvShare.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mTvSm.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
			mImgBuy.setImageResource(R.drawable.img_fest_trade_buy_white);
			mImgSell.setImageResource(R.drawable.img_fest_trade_sell_white);
			mImgCancel.setImageResource(R.drawable.img_fest_trade_cancel_white);
			mImgMore.setImageResource(R.drawable.img_fest_more_white);
			mImgSwitch.setVisibility(View.VISIBLE);
			mImgSwitch.setImageResource(R.drawable.switch_black);

			mImgYj.setImageResource(R.drawable.stockchart_bottom_tab_warning_whitestyle);
			mImgRefresh.setImageResource(R.drawable.stockchart_bottom_tab_refresh_whitestyle);
			mImgHf.setImageResource(R.drawable.stockchart_bottom_tab_hf_whitestyle);
			mImgShare.setImageResource(R.drawable.stockchart_bottom_tab_share_whitestyle);
			mImgSm.setImageResource(R.drawable.stockchart_bottom_tab_disclaimer_whitestyle);

			mLlDpIndex.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnBuy.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnSell.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnCancel.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnZx.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnMore.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnYj.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnRefresh.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnHf.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnShare.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
			mBtnSm.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);

			divide_line1.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line1);
			divide_line2.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line2);
			divide_line3.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line3);

			break;
		}
	}
}
