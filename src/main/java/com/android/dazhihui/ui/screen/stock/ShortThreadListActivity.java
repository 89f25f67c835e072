/*
 * Drives a screen that lists ShortThreadVo rows one tab at a time, fetched through the request
 * layer of BaseActivity. init reads optional stock code and name extras, sizes the tabs, collects
 * self-selected codes and binds the adapter, then sends the first newest-page request.
 * setAutoRefresh and setRefresh build a request packet for the current tab (select), and
 * handleResponse decodes the reply into the shared mShortThreadVos list that the adapter displays,
 * saving the paging cursor in begin. The scroll listener, tab clicks and failure callbacks all
 * read and reset the same state: isRefreshing, begin, mReq and mAutoReq.
 */
package com.android.dazhihui.ui.screen.stock;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.ShortThreadListAdapter;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shows ShortThreadVo rows in up to five tabs chosen by select. It refreshes the newest page
 * periodically and loads older pages when the list is scrolled to its end; loading an older page
 * stops the periodic refresh (whose reply would replace the rows) until the screen resumes or the
 * tab changes.
 */
public class ShortThreadListActivity extends BaseActivity implements View.OnClickListener {

	private TextView tab_stock;//未传入个股时隐藏
	private TextView tab_all;
	private TextView tab_self_stock;
	private TextView tab_hu_all;
	private TextView tab_shen_all;
	
	/**
	 * Passed to setAutoRequestPeriod as the interval of the repeating newest-page request.
	 */
	private int RefreshTime = 5000;
	/**
	 * Row count for every newest-page request; load-more requests always ask for a fixed 50
	 * instead.
	 */
	private int RefreshNUM = 100;


	/**
	 * Current newest-page request. handleResponse matches replies by reference, so a reply to a
	 * request that has since been replaced falls through both branches and is ignored.
	 */
	private NioRequest mAutoReq;
	/**
	 * Current load-more request; resetdata nulls it so that a late reply arriving after a tab
	 * change matches neither branch.
	 */
	private NioRequest mReq;
	private RelativeLayout header;
	private View mFinishActicity;
	private View mSet;
	private ListView mListView;
	private ShortThreadListAdapter mShortThreadListAdapter;
	/**
	 * The same instance is handed to the adapter in init and changed in place; handleResponse
	 * refills it and then calls mShortThreadListAdapter.refresh.
	 */
	private List<ShortThreadVo> mShortThreadVos=new ArrayList<ShortThreadVo>();;
	/**
	 * Tab index as used by the request builders and updateTabView: 0 tab_all, 1 self-selected, 2
	 * the passed stock, 3 market SH, 4 market SZ.
	 */
	private int select = 0;
	private static final int ADD_MORE = 111;
	private View root_view;
	private View tab_ll;
	private TextView empty_tv;
	/**
	 * Divisor for the tab widths: 5 when the stock tab is shown, otherwise 4.
	 */
	private int tabNumber = 4;

	/**
	 * Paging cursor taken from the latest reply, or -1 after a reset. onScroll queues a load only
	 * while it is above 0, and setRefresh starts its request at begin-1.
	 */
	private int begin =-1;
	private String code;
    private String name;
	
	/**
	 * Clears the rows and the cursor, then restarts the newest-page request for the current tab.
	 */
	private void refresh(){
		resetdata();
		setAutoRefresh();
	}


	private void resetdata() {
		// begin -1 blocks load-more until a reply sets a real cursor, and a null mReq makes any
		// pending load-more reply unmatched.
		begin =-1;
		mReq = null;
		isRefreshing=false;
		if(mShortThreadVos!=null){
		mShortThreadVos.clear();}
	}

	
	/**
	 * Prevents overlapping loads. Both senders set it, and every reply, timeout and network
	 * failure clears it, so onScroll cannot queue a second load-more while one is pending.
	 */
	private boolean isRefreshing=false;
	/**
	 * Builds a newest-page request for the tab: start position -1 and RefreshNUM rows. It then
	 * sends the request once and, depending on the hour, registers it as repeating.
	 */
	private void setAutoRefresh() {
		isRefreshing=true;
		int smallPage = ShortThreadManager.getInstance().getRequestType(false);
		// Packet layouts: 2976 carries the stock code, 3205 carries a mode byte (0 with the
		// self-selected code vector, 3 without), and 2977 carries a market string. Each then has
		// the start, the count and the request type from ShortThreadManager.
		if (select == 2) {
			WrapRequest request = new WrapRequest(2976);
			request.writeString(code);
			request.writeInt(-1);
			request.writeShort(RefreshNUM);
			request.writeInt(ShortThreadManager.getInstance().getRequestType(false));
			mAutoReq = new NioRequest(request);
		}
		else if (select == 1){
			WrapRequest request = new WrapRequest(3205);
			request.writeByte(0);
			request.writeInt(-1);
			request.writeShort(RefreshNUM);
			request.writeInt(smallPage);
			request.writeVector(selfStockCodes);
			mAutoReq = new NioRequest(request);
		}else if(select == 3 || select == 4){
			String  market="";
			
			if(select == 4){
				market = "SZ";  // 深证
			}else if(select == 3){
				market = "SH";//上证
			}
			WrapRequest request = new WrapRequest(2977);
			request.writeString(market);
			request.writeInt(-1);
			request.writeShort(RefreshNUM);
			request.writeInt(smallPage);
			mAutoReq = new NioRequest(request);
			
		}else {
			WrapRequest request = new WrapRequest(3205);
			request.writeByte(3);
			request.writeInt(-1);
			request.writeShort(RefreshNUM);
			request.writeInt(smallPage);
			mAutoReq = new NioRequest(request);
		}
		mAutoReq.setWhatThis("3205 or 2976----自动包  mAutoRequest");
		registRequestListener(mAutoReq);
		// The request is always sent once here but is registered as repeating only before hour 15.
		// A call at or after 15 therefore loads a single snapshot.
		setAutoRequestPeriod(RefreshTime);
		sendRequest(mAutoReq);

		//15点前才开启自动刷新
		if (Functions.getTimeHour()<15)
			setAutoRequest(mAutoReq);
	}
	
	/**
	 * Builds a load-more request of 50 rows from the cursor for the current tab. It is called only
	 * from the handler on ADD_MORE.
	 */
	private void setRefresh() {
		isRefreshing=true;
		// Stopping the repeating request matters because its reply clears the list, which would
		// wipe the pages this call appends.
		setAutoRequest(null);
		int smallPage = ShortThreadManager.getInstance().getRequestType(false);
		if (select == 2) {
			WrapRequest request = new WrapRequest(2976);
			request.writeString(code);
			// Starts one before the cursor from the last reply; for example, begin 340 requests
			// from 339.
			request.writeInt(begin-1);
			request.writeShort(50);     // 加载更多时每次固定请求50条
			request.writeInt(ShortThreadManager.getInstance().getRequestType(false));
			mReq = new NioRequest(request);
		}
		else if (select == 1 ){
			WrapRequest request = new WrapRequest(3205);
			request.writeByte(0);
			request.writeInt(begin-1);
			request.writeShort(50);
			request.writeInt(smallPage);
			request.writeVector(selfStockCodes);
			mReq = new NioRequest(request);
		}else if(select == 3 || select == 4){
			String  market="";
			
			if(select == 4){
				market = "SZ";  // 深证
			}else if(select == 3){
				market = "SH";//上证
			}
			
			WrapRequest request = new WrapRequest(2977);
			request.writeString(market);
			request.writeInt(begin-1);
			request.writeShort(50);
			request.writeInt(smallPage);
			mReq = new NioRequest(request);
		}else {
			WrapRequest request = new WrapRequest(3205);
			request.writeByte(3);
			request.writeInt(begin-1);
			request.writeShort(50);
			request.writeInt(smallPage);
			mReq = new NioRequest(request);
		}
		mReq.setWhatThis("3205 or 2976----非自动包  mReq");
		// The listener is registered before sending so the reply reaches handleResponse.
		registRequestListener(mReq);
		sendRequest(mReq);
	}


	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// Only BLACK and WHITE change colors; any other face leaves the current colors in place.
		if (lookFace != null) {
			switch (lookFace) {
			case BLACK:
				root_view.setBackgroundColor(0xff11141a);
				header.setBackgroundColor(getResources().getColor(R.color.menutem_bg_color));
				tab_ll.setBackgroundColor(0xff1e2024);
				tab_self_stock.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
				tab_self_stock.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				tab_all.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
				tab_all.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				tab_stock.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
				tab_stock.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				tab_hu_all.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
				tab_hu_all.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				tab_shen_all.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
				tab_shen_all.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				// The tab color state lists set above depend on setSelected, which updateTabView
				// toggles.
				mListView.setBackgroundColor(0xff11141a);
				mListView.setDivider(new ColorDrawable(0xff1d2029));
				mListView.setDividerHeight(1);
				empty_tv.setTextColor(0xff7c8794);
				
				break;
			case WHITE:
				root_view.setBackgroundColor(0xffffffff);
				header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
				tab_ll.setBackgroundColor(0xfff0f0f5);
				tab_all.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tab_all.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
				tab_self_stock.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tab_self_stock.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
				tab_stock.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tab_stock.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
				tab_hu_all.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tab_hu_all.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
				tab_shen_all.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tab_shen_all.setTextColor(getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
				mListView.setBackgroundColor(0xffffffff);
				mListView.setDivider(new ColorDrawable(0xffe5e5e5));
				mListView.setDividerHeight(1);
				empty_tv.setTextColor(0xff666666);
				break;
			}
		}
		
	}


	/**
	 * Decodes replies for the two requests this screen tracks. An mAutoReq reply replaces the
	 * rows, and an mReq reply appends after them; any other request is ignored.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (request == mAutoReq) {
			NioResponse response2 = (NioResponse) response;
			// With no response, only the flag is cleared, so the list and cursor keep their
			// previous values.
			if(response2==null){
				isRefreshing=false;
				return;
			}
			NioResponse.ResponseData responseData = response2.getData();
			int protocol = responseData.protocolType;
			if(protocol==2977){
				byte[] bls = responseData.data;
				// The list is cleared before the length check, so an empty reply leaves the tab
				// empty; the adapter is still refreshed.
				mShortThreadVos.clear();
				if(bls!=null&&bls.length!=0){
					ParseResponse parseResponse =  new ParseResponse(bls);
					try {
						begin = parseResponse.readInt();
						// Read and discarded to reach the row count.
						parseResponse.readInt();
						int number = parseResponse.readShort();
						for(int i = 0; i < number;i++){
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode2977(parseResponse);
							// Inserting at 0 reverses the wire order: rows a, b, c arrive and end
							// up listed c, b, a.
							mShortThreadVos.add(0, vo);
						}
					} catch (Exception e) { }
					parseResponse.close();
				}
				mShortThreadListAdapter.refresh();
			}else if(protocol==3205){
				
				byte[] bls = responseData.data;
				mShortThreadVos.clear();
				if(bls!=null&&bls.length!=0){
					ParseResponse parseResponse =  new ParseResponse(bls);
					try {

						// Unlike 2977, a 3205 reply starts with one byte before the cursor.
						parseResponse.readByte(); // 请求方式
						begin = parseResponse.readInt();
						parseResponse.readInt();
						int number = parseResponse.readShort();
						for(int i = 0; i < number;i++){
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode3205(parseResponse);
							mShortThreadVos.add(0, vo);
						}
					} catch (Exception e) { }
					parseResponse.close();
				}
				mShortThreadListAdapter.refresh();
			}else if(protocol==2976){
				byte[] bls = responseData.data;
				mShortThreadVos.clear();
				if(bls!=null){
					ParseResponse parseResponse =  new ParseResponse(bls);
					try {
						// Fourteen shorts come before the cursor in a 2976 reply and are skipped
						// unread.
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						begin = parseResponse.readInt();
						parseResponse.readInt();
						int number = parseResponse.readShort();
						for(int i = 0; i < number;i++){
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode2976(parseResponse);
							// Rows in this tab take the stock code and name from the intent extras
							// instead of from the packet.
							vo.code=code;
							vo.name=name;
							mShortThreadVos.add(0, vo);
						}
					} catch (Exception e) { }
					parseResponse.close();
				}
				mShortThreadListAdapter.refresh();
			}
			// Cleared only after the list is rebuilt, which lets onScroll queue the next page.
			isRefreshing=false;
		}else if(request==mReq){
			NioResponse response2 = (NioResponse) response;
			if(response2==null){
				isRefreshing=false;
				return;
			}
			NioResponse.ResponseData responseData = response2.getData();
			int protocol = responseData.protocolType;
			// Load-more branch: the list is not cleared, and the new page goes after the existing
			// rows.
			if(protocol==2977){
				byte[] bls = responseData.data;
				if(bls!=null&&bls.length!=0){
					ParseResponse parseResponse =  new ParseResponse(bls);
					try {
						begin = parseResponse.readInt();
						parseResponse.readInt();
						int number = parseResponse.readShort();
						// Every row of the page is inserted at the old size, so the page is
						// reversed but stays behind the old rows; for example, [A,B] plus x, y, z
						// gives [A,B,z,y,x].
						int mTopCount = mShortThreadVos.size();
						for(int i = 0; i < number;i++){
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode2977(parseResponse);
							mShortThreadVos.add(mTopCount, vo);
						}
					} catch (Exception e) { }
					parseResponse.close();
				}
				mShortThreadListAdapter.refresh();
			}else if(protocol==3205){
				
				byte[] bls = responseData.data;
				if(bls!=null&&bls.length!=0){
					ParseResponse parseResponse =  new ParseResponse(bls);
					try {

						parseResponse.readByte(); // 请求方式
						begin = parseResponse.readInt();
						parseResponse.readInt();
						int number = parseResponse.readShort();
						int mTopCount = mShortThreadVos.size();
						for(int i = 0; i < number;i++){
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode3205(parseResponse);
							mShortThreadVos.add(mTopCount, vo);
						}
					} catch (Exception e) { }
					parseResponse.close();
				}
				mShortThreadListAdapter.refresh();
			}else if(protocol==2976){
				byte[] bls = responseData.data;
				if(bls!=null){
					ParseResponse parseResponse =  new ParseResponse(bls);
					try {
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();
						parseResponse.readShort();

						begin = parseResponse.readInt();
						parseResponse.readInt();
						int number = parseResponse.readShort();
						int mTopCount = mShortThreadVos.size();
						for(int i = 0; i < number;i++){
							ShortThreadVo vo = new ShortThreadVo();
							vo.decode2976(parseResponse);
							vo.code=code;
							vo.name=name;
							mShortThreadVos.add(mTopCount, vo);
						}
					} catch (Exception e) { }
					parseResponse.close();
				}
				mShortThreadListAdapter.refresh();
			}
			// The cursor updated above lets the next scroll to the end request the page after this
			// one.
			isRefreshing=false;
		}
		
	}


	/**
	 * Clearing the flag lets a later scroll to the end retry the load.
	 */
	@Override
	public void handleTimeout(IRequest request) {
		isRefreshing=false;
		super.handleTimeout(request);
	}


	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.short_thread_list_activity);

		root_view=findViewById(R.id.root_view);
		header = (RelativeLayout) findViewById(R.id.header);
		mFinishActicity = findViewById(R.id.head_menu_left);
		mSet = findViewById(R.id.head_menu_set);
		mFinishActicity.setOnClickListener(this);
		mSet.setOnClickListener(this);

		tab_ll=findViewById(R.id.tab_ll);
		tab_stock = (TextView) findViewById(R.id.tab_stock);
		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_self_stock = (TextView) findViewById(R.id.tab_self_stock);
		tab_hu_all = (TextView) findViewById(R.id.tab_hu_all);
		tab_shen_all = (TextView) findViewById(R.id.tab_shen_all);
		mListView = (ListView) findViewById(R.id.listView);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
		mListView.setEmptyView(empty_tv);
		
		tab_stock.setOnClickListener(this);
		tab_all.setOnClickListener(this);
		tab_self_stock.setOnClickListener(this);
		tab_hu_all.setOnClickListener(this);
		tab_shen_all.setOnClickListener(this);
		
		// select becomes 2 only when both the code and name extras are present. Otherwise the
		// stock tab is hidden and select stays 0.
		if (null != getIntent() && null != getIntent().getExtras()) {
            name = getIntent().getExtras().getString("name");
			code = getIntent().getExtras().getString("code");

		}

        if (code!=null&&name!=null){
            select = 2;
            tab_stock.setText(name);
            tab_stock.setVisibility(View.VISIBLE);
            tabNumber = 5;
        } else{
            tab_stock.setVisibility(View.GONE);
            tabNumber = 4;
        }

		ViewGroup.LayoutParams layoutParams1 = tab_stock.getLayoutParams();
		if (layoutParams1 != null)
		{
			// Each tab gets an equal share of the screen width; for example, 1080 / 5 = 216 with
			// the stock tab and 1080 / 4 = 270 without it.
			layoutParams1.width = SettingManager.getInstance().getScreenWidth()/tabNumber;
		}

		ViewGroup.LayoutParams layoutParams = tab_all.getLayoutParams();
		if (layoutParams != null)
		{
			layoutParams.width = SettingManager.getInstance().getScreenWidth()/tabNumber;
		}

		ViewGroup.LayoutParams layoutParams2 = tab_self_stock.getLayoutParams();
		if (layoutParams2 != null)
		{
			layoutParams2.width = SettingManager.getInstance().getScreenWidth()/tabNumber;
		}
		ViewGroup.LayoutParams layoutParams3 = tab_hu_all.getLayoutParams();
		if (layoutParams3 != null)
		{
			layoutParams3.width = SettingManager.getInstance().getScreenWidth()/tabNumber;
		}
		ViewGroup.LayoutParams layoutParams4 = tab_shen_all.getLayoutParams();
		if (layoutParams4 != null)
		{
			layoutParams4.width = SettingManager.getInstance().getScreenWidth()/tabNumber;
		}
		// Only entries of type 1 contribute codes. The vector is written into every select == 1
		// request.
		selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
		for (int i = 0; i < selfStocks.size(); i++) {
			if (selfStocks.get(i).type == 1) {
				selfStockCodes.add(selfStocks.get(i).getStockCode());
			}
		}
		
		mShortThreadListAdapter = new ShortThreadListAdapter(this);
		// The adapter holds this same list, so the in-place changes made by handleResponse show up
		// on refresh.
		mShortThreadListAdapter.setListDatas(mShortThreadVos);
		mListView.setAdapter(mShortThreadListAdapter);
		updateTabView();
		resetdata();
		setAutoRefresh();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row in the stock tab carries the passed stock's code, so taps there do
                // nothing.
                if (select== 2) {
                    return;
                }

				// Guards against positions beyond the data rows before reading the tapped row's
				// code.
				if (position < mShortThreadVos.size()) {
					StockVo stockVo = new StockVo("", mShortThreadVos.get(position).code, 1, false);
					Bundle mExtras = new Bundle();
					mExtras.putParcelable("stock_vo", stockVo);
					LinkageJumpUtil.gotoStockChart(ShortThreadListActivity.this, stockVo, mExtras);
				}
			}
		});
		mListView.setOnScrollListener(new ScrollListener());
		// Called last because it touches every view looked up above.
		changeLookFace(mLookFace);
	}

	public List<SelfStock> selfStocks=null;
	/**
	 * Codes of self-selected entries with type 1, filled once in init.
	 */
	public Vector<String> selfStockCodes = new Vector<String>();
	 /**
	  * Runs setRefresh when ADD_MORE arrives from the delay thread in onScroll. Removing queued
	  * ADD_MORE messages first means one delivery leads to one request.
	  */
	 private Handler handler = new Handler(){
         @Override
         public void handleMessage(Message msg) {
         	if(msg.what==ADD_MORE){
         		handler.removeMessages(ADD_MORE);
         		setRefresh();
         	}
       }
  };
	
	
	/**
	 * Triggers load-more when the last row becomes visible, or shows a toast once the row cap is
	 * reached.
	 */
	public final class ScrollListener implements AbsListView.OnScrollListener{
		private ScrollListener() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
			int last = mListView.getLastVisiblePosition();
			// Load-more is allowed at any size in the stock tab, but elsewhere only below 200
			// rows. For example, 150 rows scrolled to the end with begin 80 queue a load, while
			// 200 rows show the toast instead.
			if (select == 2 || totalItemCount<200) {
				if ((last + 1) == totalItemCount)	{
					// begin > 0 also blocks loading right after a reset, while begin is still -1.
					if ((begin > 0)&&!isRefreshing) {//加载的时候屏蔽加载
						// The flag is set before the thread starts, so further scroll callbacks
						// during the 500 wait do not start more threads.
						isRefreshing=true;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The thread only waits; the request itself is built on the
									// handler's thread once ADD_MORE arrives.
									Thread.sleep(500);
								} catch (InterruptedException e) {
								}
								handler.sendEmptyMessage(ADD_MORE);
							}
						}).start();
					}
				}
			} else {
				if (last + 1 == totalItemCount) {
					ToastMaker.makeToast(ShortThreadListActivity.this, "最多显示200条数据！");
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}
	
	

	@Override
	public void netException(IRequest request, Exception cause) {
		// Clearing the flag lets a later scroll retry after a network failure.
		isRefreshing=false;
		super.netException(request, cause);
	}



	/**
	 * Handles the back and settings buttons and switches tabs, restarting loading for the new tab.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.head_menu_left){
			finish();
		}else if(v.getId() == R.id.head_menu_set){
			Functions.statisticsUserAction("", 20376);
			startActivity( ShortThreadSettingActivity.class);
		}else if(v.getId() == R.id.tab_stock){
			// Tapping the tab already selected returns early, so the list and the repeating
			// request are left as they are.
			if(select == 2)
			{
				return;
			}
			select = 2;
			updateTabView();

			// Reset, redraw, then request: the adapter refresh shows the emptied list while the
			// new tab's first reply is pending.
			resetdata();
			mShortThreadListAdapter.refresh();
			setAutoRefresh();
			
		}else if (v.getId() == R.id.tab_all) {
			if(select == 0){
				return;
			}
			select = 0;
			updateTabView();

			resetdata();
			mShortThreadListAdapter.refresh();
			setAutoRefresh();
			
		}else if (v.getId() == R.id.tab_self_stock) {
			if(select == 1){
				return;
			}
			select = 1;
			updateTabView();

			resetdata();
			mShortThreadListAdapter.refresh();
			setAutoRefresh();
			
		}else if (v.getId() == R.id.tab_hu_all) {
			if(select == 3){
				return;
			}
			select = 3;
			updateTabView();

			resetdata();
			mShortThreadListAdapter.refresh();
			setAutoRefresh();
			
		}else if (v.getId() == R.id.tab_shen_all) {
			if(select == 4){
				return;
			}
			select = 4;
			updateTabView();

			resetdata();
			mShortThreadListAdapter.refresh();
			setAutoRefresh();
			
		}
	}

	/**
	 * Restarts the repeating request, which load-more stops. The rows are not reset here, but the
	 * auto reply clears and replaces them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setAutoRefresh();
	}

	/**
	 * Marks exactly one tab as selected for select values 0 to 4; any other value leaves the
	 * selection states unchanged.
	 */
	public void updateTabView() {
		if (select == 0) {
			tab_all.setSelected(true);
			tab_self_stock.setSelected(false);
			tab_stock.setSelected(false);
			tab_hu_all.setSelected(false);
			tab_shen_all.setSelected(false);
		} else if (select == 1) {
			tab_all.setSelected(false);
			tab_self_stock.setSelected(true);
			tab_stock.setSelected(false);
			tab_hu_all.setSelected(false);
			tab_shen_all.setSelected(false);
		} else if (select == 2) {
			tab_all.setSelected(false);
			tab_self_stock.setSelected(false);
			tab_stock.setSelected(true);
			tab_hu_all.setSelected(false);
			tab_shen_all.setSelected(false);
		} else if (select == 3) {
			tab_all.setSelected(false);
			tab_self_stock.setSelected(false);
			tab_stock.setSelected(false);
			tab_hu_all.setSelected(true);
			tab_shen_all.setSelected(false);
		} else if (select == 4) {
			tab_all.setSelected(false);
			tab_self_stock.setSelected(false);
			tab_stock.setSelected(false);
			tab_hu_all.setSelected(false);
			tab_shen_all.setSelected(true);
		} 
	}
	
}
