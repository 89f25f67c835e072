/*
 * Builds a trading menu screen made of three parts: grouped lists of menu labels loaded from
 * string-array resources, four action buttons that open TradeCommonStock2, and a capital panel
 * filled from a trade request. The sh_sz_type extra read in init is kept in type. It is passed on
 * to the action buttons and most menu targets, chooses request 12994 or 12666 for the capital
 * data, and when it is 1 swaps two menu labels. Tapping a list row sends its text to select, which
 * either opens another screen or sends request 12876. handleResponse tells the replies apart by
 * comparing the request against the stored requestCapital and request12876 objects, and onResume
 * resends the capital request on every resume except the first one after init.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtQuiryActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.GhGgtAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.delegate.view.GgtCapitalView;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

public class GgtTradeMain extends DelegateBaseActivity implements DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener{
	private DzhHeader mCustomTitle;
	private LinearLayout mLlListview;
	/**
	 * Parallel arrays with one slot per entry of R.array.GgtTradeMenuMainIds: the labels, adapter,
	 * list view and layout params of group i all share index i.
	 */
	private NoScrollListView[] mListViews;
	private LinearLayout.LayoutParams[] mLayoutParams;
	private MyAdapter[] mAdapters;
	private String[][] mListNames ;
	private LinearLayout mLlBuy;
	private LinearLayout mLlSell;
	private LinearLayout mLlCancel;
	private LinearLayout mLlHold;
	/**
	 * Comes from the sh_sz_type extra and stays 0 when the intent has no extras; a value of 1
	 * selects request 12994 and the SZ labels.
	 */
	private int type;
	private String title;
	private LayoutInflater mInflater;
	/**
	 * Kept so handleResponse can recognise the capital reply by identity; it is replaced on every
	 * sendCapital call.
	 */
	private TradeNioRequest requestCapital = null;
	private GgtCapitalView capitalView;
	/**
	 * Set at the end of init so that the onResume which follows it does not send the capital
	 * request a second time.
	 */
	private boolean firstInit;
	
	private TradeNioRequest request12876;
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.ggt_menu_main);
		mInflater = LayoutInflater.from(this);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			type = bundle.getInt("sh_sz_type");
			// Falls back to the default trade menu string only when the extras exist but hold no
			// title; without extras, title stays null.
			title = bundle.getString("title", getString(R.string.TradeMenu_GgtTrade));
		}
		mCustomTitle = (DzhHeader)findViewById(R.id.addTitle);
        mCustomTitle.create(this, this);
		mLlListview = (LinearLayout) findViewById(R.id.ll_listview);
		String[] menuItems = getResources().getStringArray(R.array.GgtTradeMenuMainIds);
		int count = menuItems.length;
		mListViews = new NoScrollListView[count];
		mListNames = new String[count][];
		mAdapters = new MyAdapter[count];
		mLayoutParams = new LinearLayout.LayoutParams[count];
		for(int i = 0; i< count;i++){
			// Each entry of the main array is the name of another array resource, which is
			// resolved by name at runtime.
			mListNames[i] = getResources().getStringArray(getResources().getIdentifier(menuItems[i], "array", getPackageName()));
			// For type 1 the first SH label found in a group is replaced by its SZ counterpart,
			// and the break stops the scan there, so at most one label per group changes.
			if(type == 1){
				for(int j = 0;j<mListNames[i].length;j++){
					if (getResources().getString(R.string.SH_AND_HK_OPEN).equals(mListNames[i][j])){
						mListNames[i][j] = getResources().getString(R.string.SZ_AND_HK_OPEN);
						break;
					}
					if (getResources().getString(R.string.SH_AND_HK_ATHORITY).equals(mListNames[i][j])){
						mListNames[i][j] = getResources().getString(R.string.SZ_AND_HK_ATHORITY);
						break;
					}
				}
			}
			mAdapters[i] = new MyAdapter();
			mAdapters[i].setListName(mListNames[i]);
			mListViews[i] = new NoScrollListView(this);
			mListViews[i].setAdapter(mAdapters[i]);
			mListViews[i].setBackgroundColor(Color.WHITE);
			mListViews[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
			mListViews[i].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
			mListViews[i].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
			mLayoutParams[i] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Adds a top margin to every group except the first, which separates the stacked
			// lists.
			if(i != 0)
				mLayoutParams[i].setMargins(0, (int)getResources().getDimension(R.dimen.dip10), 0, 0);
			mLlListview.addView(mListViews[i], mLayoutParams[i]);
			mListViews[i].setOnItemClickListener(new ItemClick());
		}
		mLlBuy = (LinearLayout) findViewById(R.id.ll_buy);
		mLlSell = (LinearLayout) findViewById(R.id.ll_sell);
		mLlCancel = (LinearLayout) findViewById(R.id.ll_cancel);
		mLlHold = (LinearLayout) findViewById(R.id.ll_hold);
		capitalView = (GgtCapitalView) findViewById(R.id.capitalView);
		capitalView.setMode(type);
		// Sends the capital request at once; sendCapital returns without sending when the user is
		// not logged in.
		sendCapital();
		registerListener();
		firstInit = true;
	}

	private void registerListener() {
		capitalView.setCapitalViewClickListener(new GgtCapitalView.CapitalViewClick() {
			@Override
			public void capitalViewClick(int id) {
				// Only the imgYzzz click is handled; clicks on any other id in the capital view do
				// nothing.
				if (id == R.id.imgYzzz) {
					startActivity(TransferMenuNew.class);
				}
			}
		});
		
		mLlBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The four buttons differ only in the "type" value they pass: 0 buy, 1 sell, 2
				// cancel, 3 hold, each together with the market type.
				Bundle b = new Bundle();
				b.putInt("type", 0);
				b.putInt("sh_sz_type", type);
				startActivity(TradeCommonStock2.class, b);
			}
		});
		mLlSell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("type", 1);
				b.putInt("sh_sz_type", type);
				startActivity(TradeCommonStock2.class, b);
			}
		});
		mLlCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("type", 2);
				b.putInt("sh_sz_type", type);
				startActivity(TradeCommonStock2.class, b);
			}
		});
		mLlHold.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("type", 3);
				b.putInt("sh_sz_type", type);
				startActivity(TradeCommonStock2.class, b);
			}
		});
	}
	/**
	 * Dispatches by comparing the visible label text with string resources, so a label that
	 * matches none of them does nothing.
	 */
	private void select(String text){
		Resources res = this.getResources();
		if(text.equals(res.getString(R.string.SH_AND_HK_SUBJECT))){//标的
			Bundle b = new Bundle();
			b.putInt("id_Mark", 12778);
			b.putInt("mark_type", 1);
			b.putInt("sh_sz_type", type);
			b.putString("name_Mark", "标的");
			startActivity(GgtQuiryActivity.class,b);
		}
		else if(text.equals(res.getString(R.string.SH_AND_HK_DEAL_QUERY)))
		{//成交查询
			// The deal query and the entrust query open the same tab screen, told apart by the
			// name_Mark text.
			Bundle b = new Bundle();
			b.putString("name_Mark", text);
			b.putInt("sh_sz_type", type);
			startActivity(GgtTabFragmentActivity.class,b);
		}
		
		else if(text.equals(res.getString(R.string.SH_AND_HK_ENTRUST_QUERY)))
		{
			Bundle b = new Bundle();
			b.putString("name_Mark", text);
			b.putInt("sh_sz_type", type);
			startActivity(GgtTabFragmentActivity.class,b);
		}
		else if(text.equals(res.getString(R.string.SH_AND_HK_DELIVERY_ORDER)))
		{
			Bundle b = new Bundle();
			b.putInt("id_Mark", 12676);
			b.putInt("mark_type", 1);
			b.putString("name_Mark", res.getString(R.string.SH_AND_HK_DELIVERY_ORDER));
			b.putInt("sh_sz_type", type);
			startActivity(GgtQuiryActivity.class,b);
		}
		else if(text.equals(res.getString(R.string.SH_AND_HK_BEHAVIOR_DECLARE_NEW)))
		{
			Bundle b = new Bundle();
			b.putInt("sh_sz_type", type);
			startActivity(CompanyDeclareMenu.class,b);
		}
		else if(text.equals(res.getString(R.string.SH_AND_HK_VOTE_NEW)))
		{
			Bundle b = new Bundle();
			b.putInt("sh_sz_type", type);
			startActivity(VoteDeclareMenu.class,b);
		}
		else if(text.equals(res.getString(R.string.SH_AND_HK_OPEN))||text.equals(res.getString(R.string.SZ_AND_HK_OPEN))){                   //开通			
			// Resets static state in GgtTradeMenu before the check: flag 8621 clears isLastSign,
			// and other flags clear isJudgeOver and reset arrIndex to 0, which handleResponse
			// later uses to pick from the 6202 field.
			if(DzhConstCustom.getFlag() == 8621){
				GgtTradeMenu.isLastSign = false;
			}else{
				GgtTradeMenu.isJudgeOver = false;
				GgtTradeMenu.arrIndex = 0;
			}
			send12876();
		}
		else if(text.equals(res.getString(R.string.SH_AND_HK_ATHORITY))||text.equals(res.getString(R.string.SZ_AND_HK_ATHORITY))){
			// These three flag values use GhGgtAuthorityActivity, and the return keeps
			// GgtAuthorityActivity from also opening.
			if (DzhConstCustom.getFlag() == 8659 || DzhConstCustom.getFlag() == 8664 || DzhConstCustom.getFlag() == 8650){
				GhGgtAuthorityActivity.goToActivity(this, type);
				return;
			}
			GgtAuthorityActivity.goToActivity(this, type);
		}
	}

	private void send12876(){
	  	// Builds request 12876 with field 6738 set to the market type; the listener is registered
	  	// before sending so that the reply reaches handleResponse.
	  	DataHolder holder = TradeHelper.getDataHolder("12876")
		.setInt("6738", type)
		
		.setString("2315", "3");
	  	TradePack[] tps = {new TradePack(holder.getData())};
	  	request12876 = new TradeNioRequest(tps);
	  	registRequestListener(request12876);
	  	sendRequest(request12876,true);
	}
	
	@Override
	public void getTitle(DzhHeader title){
		mCustomTitle = title;
	}
	@Override
	public boolean OnChildClick(View view) {
		// A tag of 0 finishes the screen; the method returns false in every case.
		int vtag = (Integer) view.getTag();
		if (vtag == 0) {	
			//返回
			GgtTradeMain.this.finish();
		}
		return false;
	}
	@Override
	public void changeLookFace(LookFace look) {
		super.changeLookFace(look);
		mCustomTitle.changeLookFace();
	}
	public class ItemClick implements AdapterView.OnItemClickListener{
		private ItemClick() {}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		// Reads the label from the row view rather than from the adapter position; this works
		// because MyAdapter rows carry their text in R.id.tv.
		TextView tx = (TextView)view.findViewById(R.id.tv);
		String mark = tx.getText().toString();
		select(mark);
		}
		
	}
	/**
	 * setListName must be called before the adapter is attached, because getCount reads listname
	 * directly.
	 */
	public class MyAdapter extends BaseAdapter{

		public String[] listname ;
		@Override
		public int getCount() {
			return listname.length;
		}

		@Override
		public Object getItem(int position) {
			return listname[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				// Inflates a row only when none is recycled, and caches its TextView in a
				// ViewHolder tag so later calls skip findViewById.
				convertView = mInflater.inflate(R.layout.margin_main_listitem_layout_test, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(listname [position] );
			return convertView;		
		}
		
		public void setListName(String [] names){
			this.listname = names;
		}
	}
	public class ViewHolder{
		public TextView label;
	}

	public class ListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private String[] titles;

		public ListAdapter(Context context, String[] titles){
			inflater = LayoutInflater.from(context);
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				// Looks up and caches both the label and the icon, but sets only the label text.
				convertView = inflater.inflate(R.layout.ui_expandable_child2, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.child_tv);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(titles[position]);
			return convertView;
		}

		public class ViewHolder{
			public TextView label;
			public ImageView icon;
		}
	}
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.style = 40;
		obj.mTitle = title;
		obj.mListener = this;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Skips the first resume, because init has already sent the request. It also skips any
		// resume after a background timeout or when the user is not logged in. clearData runs
		// first so old figures do not stay on screen while the reply is pending.
		if(!firstInit){
			if(!Protector.getInstance(this).getIsBackgroundTimeout())
				if(TradeHelper.hasLogined()){
					capitalView.clearData();
					sendCapital();
				}
		}
		// Cleared on every resume, so every later resume that passes the checks refreshes the
		// capital panel.
		firstInit = false;
	}
	
	public void sendCapital(){
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder holder = null;
		// Type 1 uses request 12994 and every other value uses 12666; both carry the same 1028 and
		// 2315 fields.
		if (type == 1) {
			holder = TradeHelper.getDataHolder("12994");
		} else {
			holder = TradeHelper.getDataHolder("12666");
		}
		holder.setString("1028", "0").setString("2315","3");
		TradePack[] tps = { new TradePack(holder.getData()) };
		requestCapital = new TradeNioRequest(tps);
		registRequestListener(requestCapital);
		sendRequest(requestCapital, true);
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// Every response is cast to TradeNioResponse, and existDB decides whether the pack may be
		// processed any further.
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if(!TradePack.existDB(pack, this)){
			return;
		}
		
		if(request == requestCapital){
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if(!holder.isOK()){
				promptTrade(holder.getMessage());
				return;
			}
			// Shows the first row whose 1415 field is "1", or row 0 when no row matches; for
			// example, rows with 1415 values "0","1","1" give index 1.
			int len = holder.getRowCount();
			int index = 0;
			if(len > 0){
				for(int i = 0; i < len; i++){
					String mark =  holder.getString(i, "1415");
					if(mark != null && mark.equals("1")){
						index = i;
						break;
					}
				}
				capitalView.setData(holder, index);
				
				
			}else{
				// A successful reply with zero rows shows a prompt instead of clearing the panel.
				this.promptTrade("没有资金显示");
			}
		}else if(request == request12876){//12876
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if(!holder.isOK()){
				this.showShortToast(holder.getMessage());
				return;
			}
			// Loads the stored RISK_TIP JSON into GgtTradeMenu, which is used below to look up
			// dialog text.
			GgtTradeMenu.jsonstr = SharedPreferencesUtil.getInstance(GgtTradeMain.this).getString("RISK_TIP");							
			// nonNull turns a missing 6069 value into a string that equals() can use; "1" leads to
			// the dialog branch.
			String value12876 = Functions.nonNull(holder.getString(0, "6069"));
			GgtTradeMenu.str6202 = Functions.nonNull(holder.getString(0, "6202")); 
			if (value12876.equals("1")) {                                                       //未开通港股通							
				GGTOpenDialogTip.DialogInfo dialogInfo = null;
				if (type == 1) {
					// Type 1 looks up the tip under key "12876" and other types under "12876HGT";
					// a null result shows no dialog at all.
					dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876", "6069", value12876);
				} else {
					dialogInfo = GGTOpenDialogTip.Util.getDialogInfo(GgtTradeMenu.jsonstr, "12876HGT", "6069", value12876);
				}
				if (dialogInfo != null) {
					promptTrade("信息提示", dialogInfo.msg, dialogInfo.lbtn, null, null, null, null);
				}
			} else {              //已开通港股通
				// Any 6069 value other than "1" parses field 6202 at GgtTradeMenu.arrIndex and
				// passes the result with the market type to handleControlStr.
				handleControlStr(TradeHelper.parseData(GgtTradeMenu.str6202, GgtTradeMenu.arrIndex), type);
			}
		}
	}
	
}
