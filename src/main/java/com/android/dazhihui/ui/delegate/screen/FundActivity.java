/*
 * Shows a fund account screen: a summary of four account totals above a paged list of fund
 * holdings, plus menu buttons that open other fund screens. onCreate builds the views and sends a
 * balance request, using the 11104 or 12710 pair depending on
 * DzhConstCustom.supportFundNewInter(). The balance response fills the summary and sends the first
 * holdings request (11906 or 12696). Each holdings page is parsed into FundHolder rows appended to
 * mFundList, which MyFundAdapter draws, and more pages are requested until the data runs out.
 * handleResponse tells responses apart by comparing the request against the stored request fields,
 * so each field must hold the latest request of its kind.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundHelper;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Acts as its own header title creator, header child-click listener and click listener for the
 * five bottom menu layouts.
 */
public class FundActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
	private TextView mTotalMoney;
	private TextView mUseMoney;
	private TextView mTotalBalance;
	private TextView mTotalFund;
	private DzhHeader mTitle;
    private ListView mListView;
    private MyFundAdapter mMyFundAdapter;
    private ImageView nothing;
    
    /**
     * Grows by one entry per parsed row across all pages and is emptied only by clearData; the
     * adapter reads it directly through getFundList.
     */
    private ArrayList<FundHolder> mFundList = new ArrayList<FundHolder>();
    /**
     * Set from the display density in initView and used to turn dp sizes into pixels for the list
     * header view, e.g. 10 * 2.0 gives 20 px of padding.
     */
    private float mDensity = 1f;
    
    private LinearLayout mMenuMairu;
    private LinearLayout mMenuMaichu;
    private LinearLayout mMenuChicang;
    private LinearLayout mMenuChedan;
    private LinearLayout mMenuMore;
    
    /**
     * Each field keeps the latest request of its kind so handleResponse can match by reference;
     * sending a new one replaces it, and a reply to the older one then matches no branch.
     */
    private TradeNioRequest request_11104;
    private TradeNioRequest request_12710;
    private TradeNioRequest request_12696;
    private TradeNioRequest request_11906;
    private TradeNioRequest request_12796 = null;
    
    /**
     * Overwritten on every parsed page from the dictionary; the parse loop depends on fieldsPublic
     * having no more entries than headersPublic.
     */
    private String[] fieldsPublic;
	private String[] headersPublic;
	
	/**
	 * Paging state: rowCount is the size of the last page, and totalCount is -1 until a response
	 * reports a total.
	 */
	public int rowCount = 0;
	public int totalCount = -1;
	/**
	 * Offset for the next holdings request, equal to the number of rows received so far.
	 */
	private int new_beginID = 0;
	/**
	 * Page size: the first request uses the controller's table length, and every later page asks
	 * for 10.
	 */
	private int number = StockController.getInstance().getRequestTableLength();
	/**
	 * Combined with isTrue to choose the second argument of sendRequest for the holdings requests,
	 * and negated for the balance requests.
	 */
	private boolean mIsHidden = false;
	/**
	 * Filled by the MyFundAdapter constructor, so onClick and the item listener need initView to
	 * have run before they read it.
	 */
	private Context context;
	/**
	 * Static accessors let the inner classes read and write this instance's private fields.
	 */
	public static Context getActivityContext(FundActivity activity){
        return activity.context;
    }
    public static Context setActivityContext(FundActivity activity, Context context){
        activity.context = context;
        return context;
    }
    private LayoutInflater mInflater;
    public static LayoutInflater getInflater(FundActivity activity) {
        return activity.mInflater;
    }
    public static LayoutInflater setInflater(FundActivity activity, LayoutInflater inflater) {
        activity.mInflater = inflater;
        return inflater;
    }
    /**
     * Returns the raw list, so getView casts each element back to FundHolder.
     */
    public static ArrayList getFundList(FundActivity activity) {
        return activity.mFundList;
    }

	/**
	 * Parses one page of the old holdings reply into FundHolder rows, then decides whether to
	 * request the next page.
	 */
	private void paddingData(TradePack tradePack) {
		// The column layout comes from key "11907"; the header count sizes each row array and the
		// fields list decides which columns are read.
		String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields("11907");
		headersPublic = headersAndFields[0];
		fieldsPublic = headersAndFields[1];
		DataHolder dh = DataHolder.getFrom(tradePack.getData());
		// On a failed reply the message is shown and the list and paging state are left as they
		// were.
		if(!dh.isOK()) {
			promptTrade(dh.getMessage());
			return;
		}
		rowCount = dh.getRowCount();
		totalCount = dh.getInt("1289");
		// An empty page shows the empty image only on the first page when no positive total was
		// reported; a later empty page just ends paging.
		if(rowCount==0) {
			if(new_beginID==0 && rowCount<=0 && totalCount<=0) {
				mListView.setVisibility(View.GONE);
				nothing.setVisibility(View.VISIBLE);
			}
			return;
		} else {
			mListView.setVisibility(View.VISIBLE);
			nothing.setVisibility(View.GONE);
		}
		if(rowCount > 0){
			for(int i=0; i<rowCount; i++){
				// Index j of this array lines up with fieldsPublic[j], so FundHolder.data keeps
				// the dictionary's column order.
				String[] totalFunds = new String[headersPublic.length];

				String fundName = "--";
				String fundCode = "--";
				String totalBenefit = "--";
				String value = "--";
				for (int j=0; j<fieldsPublic.length; j++) {
			   	 // Any exception while reading a column, such as a null value being trimmed,
			   	 // stores "-" for that column.
			   	 try {
						totalFunds[j] = dh.getString(i, fieldsPublic[j]).trim();
					} catch (Exception e) {
						totalFunds[j] = "-";
					}

					// Each value is reformatted by its field id before any of the four display
					// values is captured.
					totalFunds[j] = TradeHelper.changeWithFields(fieldsPublic[j], totalFunds[j]);

					// Only these four columns feed the list item; a column missing from the
					// dictionary leaves its value at "--".
					if("1090".equals(fieldsPublic[j]))
						fundCode =  totalFunds[j];
					else if("1091".equals(fieldsPublic[j]))
						fundName =  totalFunds[j];
					else if("1266".equals(fieldsPublic[j]))
						value =  totalFunds[j];
					else if("1064".equals(fieldsPublic[j]))
						totalBenefit =  totalFunds[j];
			  }

				// Every parsed row is built with isCurrency false, so it gets the non-currency
				// labels and reacts to clicks in the item listener.
				FundHolder fundHolder = new FundHolder(totalFunds, fundName, fundCode, totalBenefit, value, false);
				mFundList.add(fundHolder);
			}
			// Paging example: with a first size of 20 and no total, exactly 20 rows means more may
			// exist, so 10 are asked for from offset 20. With a total of 25, the offset 20 is
			// below 25 so another page is sent; its 5 rows bring the offset to 25 and paging
			// stops.
			new_beginID += rowCount;
			if(totalCount==-1) {
				if(rowCount==number) {
					number = 10;
					sendBargainTableFemx(false);
				}
			} else {
				number = 10;
				if(new_beginID < totalCount) {
					sendBargainTableFemx(false);
				}
			}
			mListView.setVisibility(View.VISIBLE);
		}
		// Notifies after appending so the list picks up the new rows.
		mMyFundAdapter.notifyDataSetChanged();
	}
	/**
	 * Same flow as paddingData for the new interface, using the "12697" layout and different field
	 * ids for code, name and value, and paging through sendBargainTableFemxNew.
	 */
	private void paddingDataNew(TradePack tradePack) {
		String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields("12697");
		headersPublic = headersAndFields[0];
		fieldsPublic = headersAndFields[1];
		DataHolder dh = DataHolder.getFrom(tradePack.getData());
		if(!dh.isOK()) {
			promptTrade(dh.getMessage());
			return;
		}
		rowCount = dh.getRowCount();
		totalCount = dh.getInt("1289");
		if(rowCount==0) {
			if(new_beginID==0 && rowCount<=0 && totalCount<=0) {
				mListView.setVisibility(View.GONE);
				nothing.setVisibility(View.VISIBLE);
			}
			return;
		} else {
			mListView.setVisibility(View.VISIBLE);
			nothing.setVisibility(View.GONE);
		}
		if(rowCount > 0){
			for(int i=0; i<rowCount; i++){
				String[] totalFunds = new String[headersPublic.length];
				
				String fundName = "--";
				String fundCode = "--";
				String totalBenefit = "--";
				String value = "--";
				for (int j=0; j<fieldsPublic.length; j++) {
			   	 try {
						totalFunds[j] = dh.getString(i, fieldsPublic[j]).trim();
					} catch (Exception e) {
						totalFunds[j] = "-";
					}
			   	 
			   	totalFunds[j] = TradeHelper.changeWithFields(fieldsPublic[j], totalFunds[j]);
			   	
			   	// Field ids differ from the old path; only 1064 is shared with it.
			   	if("6002".equals(fieldsPublic[j]))
			   		fundCode =  totalFunds[j];
			   	else if("2363".equals(fieldsPublic[j]))
			   		fundName =  totalFunds[j];
			   	else if("1065".equals(fieldsPublic[j]))
			   		value =  totalFunds[j];
			   	else if("1064".equals(fieldsPublic[j]))
			   		totalBenefit =  totalFunds[j];
			  	}
				
				FundHolder fundHolder = new FundHolder(totalFunds, fundName, fundCode, totalBenefit, value, false);
				mFundList.add(fundHolder);
			}
			// Same paging rule as paddingData, but continued through the new request.
			new_beginID += rowCount;
			if(totalCount==-1) {
				if(rowCount==number) {
					number = 10;
					sendBargainTableFemxNew(false);
				}
			} else {
				number = 10;
				if(new_beginID < totalCount) {
					sendBargainTableFemxNew(false);
				}
			}
			mListView.setVisibility(View.VISIBLE);
		}
		mMyFundAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing unless one of the two login checks passes; otherwise sends the old balance
	 * request, whose reply fills the summary and starts the holdings list.
	 */
	private void sendBalance(){
		if (!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()){
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("11104");
		dataHolder.setString("1028", "0");
		dataHolder.setString("1234", "1");
		dataHolder.setString("6098", "1");
		TradePack[] tradePacks = new TradePack[] {new TradePack(dataHolder.getData())};
		request_11104 = new TradeNioRequest(tradePacks);
		registRequestListener(request_11104);
		sendRequest(request_11104, !mIsHidden);
	}
/**
 * New-interface twin of sendBalance: same login check and fixed parameters, keyed "12710".
 */
private void sendBalanceNew(){
	if (!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()){
		return;
	}
	DataHolder dataHolder = TradeHelper.getDataHolder("12710");
	dataHolder.setString("1028", "0");
	dataHolder.setString("1234", "1");
	dataHolder.setString("6098", "1");
	TradePack[] tradePacks = new TradePack[] {new TradePack(dataHolder.getData())};
	request_12710 = new TradeNioRequest(tradePacks);
	registRequestListener(request_12710);
	sendRequest(request_12710, !mIsHidden);
}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Bundle bundle =new Bundle();
		Resources r = getResources();
		if(id == R.id.fund_menu_mairu){
			// What the first menu does depends on the custom flag: one value opens a browser page,
			// another sends the 12796 check first, and any other opens FundEntrust with screenId 1
			// directly.
			if(DzhConstCustom.getFlag() == 8631){
				String url = FundHelper.getOpenFundUrlForChangCheng();
				bundle.putString("nexturl", url);
				bundle.putString("names", "示例理财");
				startActivity(BrowserActivity.class, bundle);
			}else if(DzhConstCustom.getFlag() == 8654){
				sendRequest12796();
			} else {
        		bundle.putInt("screenId", 1);
        		startActivity(FundEntrust.class, bundle);
        		Functions.statisticsUserAction("", 20050);
			}
		}else if(id == R.id.fund_menu_maichu){
			// id_Mark follows the same supportFundNewInter switch as this screen's own requests,
			// so the next screen queries the matching interface.
			bundle = new Bundle();
			if (DzhConstCustom.supportFundNewInter()) {
				bundle.putInt("id_Mark", 12696);
			} else {
				bundle.putInt("id_Mark", 11906);
			}
			// Reads the context field, which exists only once the adapter has been created in
			// initView.
			bundle.putString("name_Mark", context.getString(R.string.HZ_JJSH));
			bundle.putInt("mark_type", 3);
			startActivity(FundFragmentActivity.class, bundle);
			Functions.statisticsUserAction("", 20051);
		}else if(id == R.id.fund_menu_chicang){
			bundle = new Bundle();
			if (DzhConstCustom.supportFundNewInter()) {
				bundle.putInt("id_Mark", 12696);
			} else {
				bundle.putInt("id_Mark", 11906);
			}
			bundle.putString("name_Mark", r.getString(R.string.HZ_FGMX));
			bundle.putInt("mark_type", 1);
			startActivity(FundFragmentActivity.class, bundle);
		}else if(id == R.id.fund_menu_chedan){
			bundle = new Bundle();
			if (DzhConstCustom.supportFundNewInter()) {
				bundle.putInt("id_Mark", 12698);
			} else {
				bundle.putInt("id_Mark", 11908);
			}
			bundle.putString("name_Mark", r.getString(R.string.HZ_JJCD));
			bundle.putInt("mark_type", 1);
			startActivity(FundFragmentActivity.class, bundle);
		}else if(id == R.id.fund_menu_more){
			startActivity(FundMenu.class);
		}
	}
    /**
     * Order matters: initView creates the adapter, and with it context and the inflater, before
     * the balance request can lead to list updates.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_tab_fragment);
		initView();
		if (DzhConstCustom.supportFundNewInter()) {
			sendBalanceNew();
		} else {
			sendBalance();
		}
	}
	//初始化控件
	public void initView() {
        // Looks up the views and sets up the header, list and menus; this must run before any
        // request reply touches these fields.
        mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbarfund);
        mTitle.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.my_fund_list);
        nothing = (ImageView) findViewById(R.id.img_nothing);
        mDensity = getResources().getDisplayMetrics().density;
        mTotalMoney = (TextView) findViewById(R.id.can_used_money);
		mUseMoney = (TextView) findViewById(R.id.can_get_money);
		mTotalBalance = (TextView) findViewById(R.id.total_balance);
		mTotalFund = (TextView) findViewById(R.id.total_fund);

        // Passing this twice makes the activity the header's title creator and child-click
        // listener, so the header calls createTitleObj and getTitle.
        mTitle.create(this, this);
        
        TextView flagTitle = new TextView(this);
        flagTitle.setGravity(Gravity.CENTER);
        flagTitle.setTextColor(0xFF333333);
        // This gravity replaces the CENTER set two lines above.
        flagTitle.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        flagTitle.setPadding((int)(10.0f * mDensity), 0, 0, 0);
        flagTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        flagTitle.setMinHeight((int)(25.0f*mDensity));
        flagTitle.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        flagTitle.setText("我的基金");
        // The header view is not selectable and takes list position 0; the item listener reads the
        // view tag rather than the position, so the offset does not matter.
        mListView.addHeaderView (flagTitle, null, false);
        
        // The adapter constructor fills context and mInflater, which getView and onClick depend
        // on.
        mMyFundAdapter = new MyFundAdapter(this);
        mListView.setAdapter(mMyFundAdapter);
        mListView.setOnItemClickListener(new m_onItemClickListener());
        
		mMenuMairu = (LinearLayout) findViewById(R.id.fund_menu_mairu);
		mMenuMaichu = (LinearLayout) findViewById(R.id.fund_menu_maichu);
		mMenuChicang = (LinearLayout) findViewById(R.id.fund_menu_chicang);
		mMenuChedan = (LinearLayout) findViewById(R.id.fund_menu_chedan);
		mMenuMore = (LinearLayout) findViewById(R.id.fund_menu_more);
		mMenuMairu.setOnClickListener(this);
		mMenuMaichu.setOnClickListener(this);
		mMenuChicang.setOnClickListener(this);
		mMenuChedan.setOnClickListener(this);
		mMenuMore.setOnClickListener(this);
	}
	/**
	 * Nothing is reloaded here; data is requested only from onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
    /**
	 * 基金持仓列表点击事件
	 */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * The list header has no FundHolder tag and is ignored; a non-currency row opens
		 * FundFragmentActivity in mark_type 3 with its fund code preset under "codes".
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(view.getTag() != null && view.getTag() instanceof FundHolder){
				Bundle bundle;
				FundHolder fundHolder = (FundHolder)view.getTag();
				if(!fundHolder.isCurrency) {
					bundle = new Bundle();
					if (DzhConstCustom.supportFundNewInter()) {
						bundle.putInt("id_Mark", 12696);
					} else {
						bundle.putInt("id_Mark", 11906);
					}
					bundle.putInt("mark_type", 3);
					bundle.putString("name_Mark", FundActivity.getActivityContext(FundActivity.this).getString(R.string.HZ_JJSH));
					bundle.putString("codes", fundHolder.fundCode);
					FundActivity.this.startActivity(FundFragmentActivity.class, bundle);
				}
			}
		}
    }
    
    /**
	 * 基金持仓列表Adapter
	 */
    public class MyFundAdapter extends BaseAdapter {

		/**
		 * Stores the given context and an inflater built from it into the enclosing activity.
		 */
		public MyFundAdapter(Context context){
			FundActivity.setActivityContext(FundActivity.this, context);
	    	FundActivity.setInflater(FundActivity.this, LayoutInflater.from(FundActivity.getActivityContext(FundActivity.this)));
		}
		
		@Override
		public int getCount() {
			if(getFundList(FundActivity.this) != null)
				return getFundList(FundActivity.this).size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if(getFundList(FundActivity.this) != null && 
				getFundList(FundActivity.this).size()>position) {
				return getFundList(FundActivity.this).get(position);
			}
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given and tags the row with its FundHolder so onItemClick can
		 * recover it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FundHolder fundHolder = (FundHolder) getFundList(FundActivity.this).get(position);
			View linearLayout;
			if (convertView == null) {
				linearLayout = (ViewGroup) getInflater(FundActivity.this).inflate(
						R.layout.jiaoyi_fund_my_list_item, null);
			} else
				linearLayout = convertView;
			TextView fund_name = (TextView) linearLayout.findViewById(R.id.fund_name);
			TextView fund_value = (TextView) linearLayout.findViewById(R.id.fund_value);
			TextView fund_value_type = (TextView) linearLayout.findViewById(R.id.fund_value_below);
			TextView fund_benefit = (TextView) linearLayout.findViewById(R.id.fund_benefit);
			TextView fund_benefit_type = (TextView) linearLayout.findViewById(R.id.fund_benefit_below);
			TextView fund_menu = (TextView) linearLayout.findViewById(R.id.fund_item_menu);
			
			// isCurrency chooses the caption under the value and the button's text and background.
			if(fundHolder.isCurrency) {
				fund_value_type.setText("年化收益");
				fund_menu.setText("自动转入");
				fund_menu.setBackgroundResource(R.drawable.fund_button_zhuanru);
			} else {
				fund_value_type.setText("基金市值");
				fund_menu.setText("赎回");
				fund_menu.setBackgroundResource(R.drawable.wt_button);
			}
			fund_value.setText(fundHolder.value);
			fund_name.setText(fundHolder.fundName);
			fund_benefit.setText(fundHolder.totalBenefit);
			
			// Padding is cleared after the background is set, because a background drawable can
			// carry padding of its own.
			fund_menu.setPadding(0, 0, 0, 0);
			linearLayout.setTag(fundHolder);
			return linearLayout;
		}
	}
	/**
     * 基金持仓数据的存储
     *
     */
    public class FundHolder {
    	public String[] data;
    	public String fundName = "";//基金名称
		public String fundCode = "";//基金代码
		public String totalBenefit = "";//总收益
		public boolean isCurrency = true;//默认为货币基金
		public String value = "";//基金市值
		public FundHolder(String[] data, String fundName, String fundCode, 
				String totalBenefit, String value, boolean isCurrency){
			this.data = data;
			this.fundName = fundName;
			this.fundCode = fundCode;
			this.totalBenefit = totalBenefit;
			this.value = value;
			this.isCurrency = isCurrency;
		}
	}
	/**
	 * Passes the look change on to the header as well as to the base class.
	 */
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mTitle.changeLookFace();
	}

	/**
	 * Resets the summary to "--" and the paging state to its starting values, so the next load
	 * begins at offset 0 with the controller's table length. Clearing the 11104 and 11906 fields
	 * means late replies to them no longer match.
	 */
	public void clearData(){
		//清除逻辑
		request_11104 = null;
		request_11906 = null;
		mTotalMoney.setText("--");
		mUseMoney.setText("--");
		mTotalBalance.setText("--");
		mTotalFund.setText("--");
		rowCount = 0;
		totalCount = -1;
		new_beginID = 0;
		number = StockController.getInstance().getRequestTableLength();
		mFundList.clear();
		mMyFundAdapter.notifyDataSetChanged();
		this.mListView.setVisibility(ListView.INVISIBLE);
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack tradePack = ((TradeNioResponse) response).getTradePack();
		if(tradePack == null) {
			return;
		}
		if (request == this.request_11104) {
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			// Takes the first row whose 1415 value is "1", or row 0 if none is; e.g. with 3 rows
			// where only row 2 has "1", myIndex is 2.
			if (dh.isOK() && dh.getRowCount() > 0) {
							int rows = dh.getRowCount();
					String type = "";
					int myIndex = 0;
					if(rows > 0) {
						for(int i = 0; i < rows; i++) {
							type = dh.getString(i, "1415");
							if(type != null && type.equals("1")) {
								myIndex = i;
								break;
							}
						}
					}

					// Each of the four summary fields shows its value, or "--" when the value is
					// empty.
					String tempData = dh.getString(myIndex, "1078");

					if(!TextUtils.isEmpty(tempData)) {
						mTotalMoney.setText(tempData);
					} else {
						mTotalMoney.setText("--");
					}
					tempData = dh.getString(myIndex, "1266");

					if(!TextUtils.isEmpty(tempData)) {
						mTotalFund.setText(tempData);
					} else {
						mTotalFund.setText("--");
					}
					tempData = dh.getString(myIndex, "6099");

					if(!TextUtils.isEmpty(tempData)) {
						mTotalBalance.setText(tempData);
						// Colours by sign: e.g. "-12.5" parses below zero and takes bule_color, a
						// positive value is red, and zero is black.
						double balance = Functions.parseDouble(tempData);
						if(balance>0) {
							mTotalBalance.setTextColor(Color.RED);
						} else if(balance<0) {
							mTotalBalance.setTextColor(getResources().getColor(R.color.bule_color));
						} else {
							mTotalBalance.setTextColor(Color.BLACK);
						}
					} else {
						mTotalBalance.setText("--");
					}
					tempData = dh.getString(myIndex, "1079");

					if(!TextUtils.isEmpty(tempData)) {
						mUseMoney.setText(tempData);
					} else {
						mUseMoney.setText("--");
					}
					// Only a good balance reply with rows starts the first holdings page, with
					// isTrue set.
					sendBargainTableFemx(true);
			}
		} else if(request == this.request_12710) {
			// New-interface summary: same row choice and colouring, but with fields 1065, 1064 and
			// 1077 in place of 1266, 6099 and 1079.
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			if (dh.isOK() && dh.getRowCount() > 0) {
							int rows = dh.getRowCount();
					String type = "";
					int myIndex = 0;
					if(rows > 0) {
						for(int i = 0; i < rows; i++) {
							type = dh.getString(i, "1415");
							if(type != null && type.equals("1")) {
								myIndex = i;
								break;
							}
						}
					}

					String tempData = dh.getString(myIndex, "1078");

					if(!TextUtils.isEmpty(tempData)) {
						mTotalMoney.setText(tempData);
					} else {
						mTotalMoney.setText("--");
					}
					tempData = dh.getString(myIndex, "1065");

					if(!TextUtils.isEmpty(tempData)) {
						mTotalFund.setText(tempData);
					} else {
						mTotalFund.setText("--");
					}
					tempData = dh.getString(myIndex, "1064");

					if(!TextUtils.isEmpty(tempData)) {
						mTotalBalance.setText(tempData);
						double balance = Functions.parseDouble(tempData);
						if(balance>0) {
							mTotalBalance.setTextColor(Color.RED);
						} else if(balance<0) {
							mTotalBalance.setTextColor(getResources().getColor(R.color.bule_color));
						} else {
							mTotalBalance.setTextColor(Color.BLACK);
						}
					} else {
						mTotalBalance.setText("--");
					}
					tempData = dh.getString(myIndex, "1077");

					if(!TextUtils.isEmpty(tempData)) {
						mUseMoney.setText(tempData);
					} else {
						mUseMoney.setText("--");
					}
					sendBargainTableFemxNew(true);
			}
		} else if (request == this.request_11906) {
			paddingData(tradePack);
		} else if (request == this.request_12696) {
			paddingDataNew(tradePack);
		} else if (request == this.request_12796) {
			// Risk check reply: a failure shows a centred toast; a 6040 value of "0" shows the
			// risk dialog with the 1208 text, and anything else opens the entrust screen.
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			if (!dh.isOK()){
				Toast toast = Toast.makeText(this, dh.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				String loginStatus = dh.getString(0, "6040");
				if(!TextUtils.isEmpty(loginStatus) && loginStatus.equals("0")){
					promptRiskEvaluation(dh.getString(0, "1208"));
				}else {
					Bundle bundle = new Bundle();
					bundle.putInt("screenId", 1);
					startActivity(FundEntrust.class, bundle);
				}
			}
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		getLoadingDialog().dismiss();
	}
	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		getLoadingDialog().dismiss();
	}

    /**
     * Requests one old-interface holdings page starting at new_beginID and sized by number; isTrue
     * is true only for the first page sent from the balance reply.
     */
    public void sendBargainTableFemx(boolean isTrue) {
		if (!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()){
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("11906");
		dataHolder.setInt("1206", new_beginID);
		dataHolder.setInt("1277", number);
		TradePack[] tradePacks = new TradePack[] {new TradePack(dataHolder.getData())};
		request_11906 = new TradeNioRequest(tradePacks);
		registRequestListener(request_11906);
		sendRequest(request_11906, (!mIsHidden && isTrue) ? true : false);
	}
	/**
	 * New-interface twin of sendBargainTableFemx, which also sets field 2315 to "2".
	 */
	public void sendBargainTableFemxNew(boolean isTrue) {
		if (!TradeHelper.hasLogined() && !TradeHelper.hasYunCaoPanLogined()){
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("12696");
		
		dataHolder.setInt("1206", new_beginID);
		dataHolder.setInt("1277", number);
		dataHolder.setString("2315", "2");
		TradePack[] tradePacks = new TradePack[] {new TradePack(dataHolder.getData())};
		request_12696 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12696);
		sendRequest(request_12696, (!mIsHidden && isTrue) ? true : false);
	}

	/**
	 * Shows a dialog that the back key cannot dismiss; confirming opens the risk test screen with
	 * type 2, and cancel has no listener.
	 */
	public void promptRiskEvaluation(String evaluation) {
		BaseDialog warnDialog = new BaseDialog();
		warnDialog.setTitle(getString(R.string.warn));
		warnDialog.setContent(evaluation);
		Resources r = getResources();
		warnDialog.setConfirm(r.getString(R.string.confirm),
				new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						TradeHelper.gotoRiskTestScreen(
                                FundActivity.this,
                                2);
					}
				});
		warnDialog.setCancel(r.getString(R.string.cancel),
				null);
		warnDialog.setCancelable(false);
		warnDialog.show(FundActivity.this);
	}

	/**
	 * 查询是否需要先进行风险测评
	 */
	public void sendRequest12796() {
		DataHolder dataHolder = TradeHelper.getDataHolder("12796");
		dataHolder.setString("1026", "3");
		dataHolder.setString("2315", "0");
		TradePack[] tradePacks = new TradePack[] {new TradePack(dataHolder.getData())};
		request_12796 = new TradeNioRequest(tradePacks);
		registRequestListener(request_12796);
		sendRequest(request_12796, true);
	}

	@Override
	public boolean OnChildClick(View view) {
		int id = (Integer)view.getTag();
		switch (id) {
		case 0:
			this.finish();
			break;
		}
		return false;
	}

	@Override
	public void getTitle(DzhHeader header) {
		mTitle = header;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects to) {
		to.style = 40;
		to.mListener = this;
		to.mTitle = "基金";
	}

}
