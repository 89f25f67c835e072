/*
 * Runs a search screen in two modes chosen by the "isFuzzy" intent extra. In fuzzy mode the user
 * picks a fund company, which is saved to history and opens FundOpenFormNew. Otherwise the user
 * enters a product code, which sends request 12692 when logged in. The first row of the reply is
 * saved to history and passed to OtcProductDetail. The header back button first hides an open soft
 * keyboard and only closes the screen when none is showing.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenFormNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.HistorySearchView;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.ICallBack;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.SearchUtils;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.delegate.screen.otc.util.OtcUtils;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 场外历史搜索界面
 *
 */
public class OtcHistorySearch extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener
{
	/** 搜索框 */
	private HistorySearchView searchView;
	/**
	 * Selects the mode; false means product-code search.
	 */
	private boolean isFuzzy = false;
	private boolean isGoToTrade;
	/**
	 * Kept so handleResponse can match the reply to this screen's own query.
	 */
	private TradeNioRequest queryRequest;
	private DzhHeader mTitle;

	@Override
	public void init(Bundle savedInstanceState)
	{
		super.init(savedInstanceState);
		setContentView(R.layout.company_search_layout);

		Bundle saveBundle = getIntent().getExtras();
		if(saveBundle != null ) {
			isFuzzy = saveBundle.getBoolean("isFuzzy", false);
			isGoToTrade = saveBundle.getBoolean("jumpflag", false);//是否跳交易
		}

		// findViews must run first because it assigns searchView, which the next lines use.
		findViews();
		searchView.setFuzzy(isFuzzy);
		searchView.setType(1);
	}

	private void findViews()
	{
		mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mTitle.create(this, this);

		searchView = (HistorySearchView) findViewById(R.id.search_view);
		searchView.setEditTextMaxLength(20);
		searchView.setOnClickSearch(new ICallBack()
		{
			@Override
			public void ItemClickAction(String name, String code, String type) {
				// In fuzzy mode a tapped company is stored with the marker "1" before the form
				// opens; in product mode the tapped code is queried instead.
				if(isFuzzy){
					Bundle bd = new Bundle();
					bd.putString("cid", code);
					bd.putString("cname", name);
					bd.putString("ctype", type);
					SearchUtils.saveData(name, code, type, "1");
					Intent intent=new Intent(OtcHistorySearch.this,FundOpenFormNew.class);
					intent.putExtras(bd);
					startActivityForResult(intent, 0);
				}else {
					sendQueryInfo(code);
				}
			}

			@Override
			public void SearchAciton(String gpStr) { //搜索按钮按钮查询
				if (!isFuzzy) {
					// Empty input or fewer than 6 characters is rejected: "12345" shows the toast,
					// "123456" is sent (input is capped at 20 characters).
					if (TextUtils.isEmpty(gpStr) || (gpStr.length() != 0 && gpStr.length() < 6)) {
						showShortToast("请输入完整的6位代码！");
						return;
					}
					sendQueryInfo(gpStr);
				}
			}
		});
	}

	/**
	 * 判断输入法是否打开
	 * @return true-打开；false-关闭
	 */
	private boolean isSoftShowing() {
		//获取当屏幕内容的高度
		int screenHeight = getWindow().getDecorView().getHeight();
		//获取View可见区域的bottom
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// The keyboard counts as shown when the visible area ends above two thirds of the window
		// height; for a height of 1800, a bottom of 1000 is below 1200, so it returns true.
		return screenHeight * 2 / 3 > rect.bottom;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (isFuzzy) {
			// Fuzzy mode loads companies with an empty query; product mode shows the saved search
			// history instead.
			searchView.queryData("");
		}else {
			searchView.setTextHintSearch("请输入基金代码搜索");
			searchView.queryHistoryData();
		}
	}

	private void sendQueryInfo(String key) {
		// Without a trade login the query is silently dropped.
		if(!TradeHelper.hasLogined()) {
			return;
		}

		// The search key goes into field 6002 of request 12692.
		DataHolder dh = TradeHelper.getDataHolder("12692").setInt("1206",0).setInt("1277",1)
				.setString("6002",key).setString("2315","2");
		TradePack tp=new TradePack(dh.getData());
		TradePack[] packs=new TradePack[]{tp};
		queryRequest=new TradeNioRequest(packs);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response)
	{
		super.handleResponse(request, response);
		if(response == null) return;
		// Replies to any other request are ignored here.
		if(request == queryRequest) {
			TradePack tp=((TradeNioResponse)response).getTradePack();
			if (TradePack.existDB(tp, this)) {
				DataHolder dh = DataHolder.getFrom(tp.getData());
				if(dh.isOK()) {
					// A successful reply with no rows means the code matched no product.
					if(dh.getRowCount() <= 0){
						showShortToast("未查到该基金信息");
						return;
					}
					// Only the first formatted product is used, even if several rows come back.
					OtcProductInfo productInfo = (OtcProductInfo) OtcUtils.formatProductInfo(dh).get(0);
					SearchUtils.saveOTCData(productInfo.getProductName(), productInfo.getProductCode(), "1");
					Bundle bd = new Bundle();
					bd.putParcelable("product_detail", productInfo);
					startActivity(OtcProductDetail.class, bd);
				}else {
					showShortToast(dh.getMessage());
				}
			}
		}
	}

	@Override
	public void getTitle(DzhHeader header)
	{
		mTitle = header;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj)
	{
		obj.style=40;
		if (isFuzzy) {
			obj.mTitle = "基金公司搜索";
		}else {
			obj.mTitle = "产品搜索";
		}
		obj.mListener = this;
	}

	@Override
	public boolean OnChildClick(View v) {
		int tag=(Integer) v.getTag();
		switch(tag)
		{
			case 0:
				// While the keyboard is up, back only dismisses it, so a second tap is needed to
				// leave.
				if (isSoftShowing()) {
					//能弹出软件盘隐藏弹出软键盘
					View view = getWindow().peekDecorView();
					if (view != null && view.getWindowToken() != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}else {
					finish();
				}
				break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace skin)
	{
		super.changeLookFace(skin);
		// mTitle is set both in findViews and by the header's getTitle callback.
		mTitle.changeLookFace();
	}
}
