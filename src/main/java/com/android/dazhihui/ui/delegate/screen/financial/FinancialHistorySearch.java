/*
 * Searches for a financial product by code and opens its detail screen, or, in fuzzy mode, lists
 * fund companies and opens an account-opening form for the chosen one. init reads the mode from
 * the launching intent before findViews builds the header and search view, so the title and search
 * behaviour match the mode. In exact mode a key typed or picked from history goes to
 * sendQueryInfo, which stores the outgoing request in queryRequest; handleResponse matches on that
 * field, saves the first returned product to search history and opens FinancialProductDetail.
 * onResume refills the list each time the screen returns.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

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
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.delegate.screen.financial.util.FinancialUtils;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenFormNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.HistorySearchView;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.ICallBack;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.SearchUtils;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class FinancialHistorySearch extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{

	/**
	 * Set once from the "isFuzzy" extra in init; it selects the title, the list loaded in onResume
	 * and what each search callback does.
	 */
	private boolean isFuzzy = false;//模糊查询
	
	private boolean isGoToTrade;
	
	private DzhHeader mTitle;
	private HistorySearchView searchView;
	
	private void findViews(){
		mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mTitle.create(this, this);
		
		searchView = (HistorySearchView) findViewById(R.id.search_view);
		searchView.setEditTextMaxLength(20);
		
		// Both callbacks branch on the mode, so this listener must be set after init has read
		// isFuzzy.
		searchView.setOnClickSearch(new ICallBack() {
			
			@Override
			public void SearchAciton(String key) {
				// Only a non-empty key of six or more characters is sent, so "00001" (five
				// characters) shows the toast; in fuzzy mode a typed key sends no request from
				// here.
				if(!isFuzzyMode()){//若不为模糊查询,直接查询!
					if(!TextUtils.isEmpty(key)&&(key.length()==0||key.length()>=6)){
						sendQueryInfo(key);
					}else{
						showShortToast("请输入完整的6位代码！");
					}
					return;
				}
			}
			
			@Override
			public void ItemClickAction(String name, String id, String automatic) {
				// Fuzzy mode records the company in search history with type "1" and passes its
				// id, name and type to the account-opening form.
				if(isFuzzyMode()){
					Bundle bundle = new Bundle();
					bundle.putString("cid", id);
					bundle.putString("cname", name);
					bundle.putString("ctype", automatic);
					SearchUtils.saveData(name,id,automatic,"1");
					Intent intent=new Intent(FinancialHistorySearch.this, FundOpenFormNew.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}else {
					sendQueryInfo(id);
				}
			}
		});
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
			
		// The layout must be set before findViews, which looks up the header and search view in
		// it.
		setContentView(R.layout.company_search_layout);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			isFuzzy = bundle.getBoolean("isFuzzy", false);
			isGoToTrade = bundle.getBoolean("jumpflag",false);
		}
		
		// Runs after the extras are read because mTitle.create calls createTitleObj, whose title
		// text depends on isFuzzy.
		findViews();
		
		searchView.setFuzzy(isFuzzy);
		searchView.setType(2);
	}
	
	private boolean isSoftShowing() {
		//获取当前屏幕的大小
		int screenHeight = getWindow().getDecorView().getHeight();
		//获取View可见区域的bottom
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// Treats the keyboard as shown when the visible area ends above two thirds of the window
		// height, e.g. height 1800 gives 1200, so a visible bottom of 1000 counts as shown.
		return screenHeight * 2 / 3 > rect.bottom;
	}

	

	@Override
	public boolean OnChildClick(View v) {
		int i = ((Integer)v.getTag()).intValue();
		// Tag 0 first hides an open keyboard and only closes the screen when no keyboard is
		// showing.
		if(i == 0){
			if(isSoftShowing()){//键盘显示则隐藏键盘
				View view = getWindow().peekDecorView();
				if (view != null && view.getWindowToken() != null) {
					InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
					manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}else{
				finish();
			}
		}
		return false;
	}
	
	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObject) {
		titleObject.style=40;
		if(isFuzzy)
			titleObject.mTitle="基金公司搜索";
		else 
			titleObject.mTitle="产品搜索";
		titleObject.mListener=this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		this.mTitle = title;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isFuzzy){
			// An empty query loads the full company list.
			searchView.queryData("");//加载数据
		}else {
			searchView.setTextHintSearch("请输入基金代码搜索");
			searchView.queryHistoryData();
		}
	}
	
	/**
	 * 是否为模糊查询
	 * @return
	 */
	private boolean isFuzzyMode(){
		return isFuzzy;
	}
	
	/**
	 * 请求网络
	 * @param code
	 */
	private void sendQueryInfo(String code){
		// Without a trade login no request is built and the search silently does nothing.
		if(!TradeHelper.hasLogined()){
			return;
		}
		// Builds a product query request under FINANCIAL_ID_FINANCIAL_PRODUCT with the entered
		// code in field 6002.
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(FinancialHelper.FINANCIAL_ID_FINANCIAL_PRODUCT))
				.setInt("1206", 0)
				.setInt("1277", 1)
				.setString("6002", code)
				.setString("2315", "2");
		TradePack[] tradePacks = new TradePack[] { new TradePack(dataHolder.getData()) };
		// Keeping the request in queryRequest lets handleResponse tell this reply apart from
		// others delivered to the activity.
		registRequestListener(queryRequest = new TradeNioRequest(tradePacks));
		sendRequest(queryRequest, true);
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if(response == null)
			return;
		if(request == queryRequest){
			TradePack tradePack = ((TradeNioResponse) response).getTradePack();
			boolean ok = TradePack.existDB(tradePack, this);
			if (ok) {
				DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
				if (!dataHolder.isOK()) {
					showShortToast(dataHolder.getMessage());
					return;
				}
				
				// Only the first returned row is used; it is saved to search history before the
				// detail screen opens with it under "product_detail".
				if (dataHolder.getRowCount() > 0) {
					FinancialProductInfo productInfo = (FinancialProductInfo) FinancialUtils.formatProductInfo(dataHolder).get(0);
					SearchUtils.savFinancialData(productInfo.getProductName(), productInfo.getProductCode(), "1");
					Bundle bundle = new Bundle();
					bundle.putParcelable("product_detail", productInfo);
					startActivity(FinancialProductDetail.class, bundle);
				} else {
					showShortToast("未查到该基金信息");
				}
			}
		}
	}
	
	private TradeNioRequest queryRequest;
}
