/*
 * Shows a stock's sell and buy queues as one list, taking the stock code and name from the
 * launching intent. requestList asks the HKQueueManager singleton for the queue with this screen
 * as listener, then schedules itself again through mRequestHandler, so polling runs every 3
 * seconds until onStop clears the pending message. When the manager calls HKQueueListResponse, the
 * two-dimensional sell and buy arrays are flattened into QueueListItem rows and handed to the
 * adapter. changeLookFace swaps background colours and the shared mTextColor, which getView reads
 * for every cell.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.HKQueueManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;

import java.util.ArrayList;

public class HKQueueListScreen extends BaseActivity implements HKQueueManager.HKQueueListResponseListener{
	
	private HKQueueListAdapter mHKQueueListAdapter;
	private ImageView mBackBtn;
	private ListView mHKQueueListView;
	private StockChartHeaderTitleView mStockInfoView;
	private String mStockName;
	private String mStockCode;
	
	/**
	 * Delay in milliseconds between queue requests, used both by requestList and by onResume.
	 */
	private static final long MSG_LEVEL2_PERIOD = 3000;
	private View mHeaderLayout;
	private  View mLeftView;
	private View mRightView;
	
	/**
	 * Starts as the BLACK theme's text colour; changeLookFace overwrites it for either theme.
	 */
	private int mTextColor = 0xffedf2f6;
	
	// Re-requests the queue list periodically
	private Handler mRequestHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0 is used; requestList posts the next message 0 itself, which keeps the
			// loop going.
			if( msg.what == 0){
				requestList();
			}
		};
	};


	@Override
	public void HKQueueListResponse(){
		int [][] sellArray = HKQueueManager.getInstance().getSellArray();
		
		int [][] buyArray = HKQueueManager.getInstance().getBuyArray();
		// With no data on either side the previous list stays on screen unchanged.
		if( sellArray == null && buyArray == null){
			return;
		}
		
		ArrayList<QueueListItem> listItems = new ArrayList<HKQueueListScreen.QueueListItem>();
		if( sellArray != null )
		{
			// Each inner array is one level: its first entry carries the label "卖" plus the level
			// number and later entries carry a blank label. An empty level still yields one row
			// holding only its label. For example {{5,7},{}} gives three rows: "卖1" with 5, a
			// blank label with 7, then "卖2" with no volume.
			for( int i = 0; i < sellArray.length; i ++){
				if( sellArray[i].length > 0 ){
					for( int j = 0; j < sellArray[i].length; j ++){
						QueueListItem item = new QueueListItem();
						
						if( j == 0 ){
							item.sellLabel = "卖"+( i + 1 );
						}else{
							item.sellLabel = "";
						}
						// Values of zero or less leave volume and name as the empty strings set by
						// the constructor.
						if(sellArray[i][j] > 0){
							item.sellVolume = String.valueOf(sellArray[i][j]);
							item.sellName = HKQueueManager.getInstance().getHKQueueNameByCode(sellArray[i][j]);
						}
						listItems.add(item);
					}
				}else{
					QueueListItem item = new QueueListItem();
					item.sellLabel = "卖"+( i + 1 );
					listItems.add(item);
				}
			}
		}
		
		if( buyArray != null ){
			// num is the row index on the buy side; buy entries are written into rows the sell
			// loop already made and appended only past the end. With three sell rows and buyArray
			// {{9}}, row 0 gets "买1" and 9 while rows 1 and 2 keep empty buy fields.
			int num = 0;
			for( int i = 0; i < buyArray.length; i ++){
				if( buyArray[i].length > 0 ){
					for( int j = 0; j < buyArray[i].length; j ++){
					    QueueListItem item;
					    
						if( num < listItems.size() ){
							item = listItems.get(num);
						}else{
							item = new QueueListItem();
						}
						
						if( j == 0 ){
							item.buyLabel = "买"+( i + 1 );
						}else{
							item.buyLabel = "";
						}
						
						if( buyArray[i][j] > 0 ){
							item.buyVolume = String.valueOf(buyArray[i][j]);
							item.buyName = HKQueueManager.getInstance().getHKQueueNameByCode(buyArray[i][j]);
						}
						if( num >= listItems.size() ){
							listItems.add(item);
						}
						num ++;
					}
				}else{
					QueueListItem item;
					if( num < listItems.size() ){
						item = listItems.get(num);
					}else{
						item = new QueueListItem();
					}
					
					item.buyLabel = "买"+( i + 1 );
					if( num >= listItems.size() ){
						listItems.add(item);
					}
					num ++;
				}
			}
		}
		if( mHKQueueListAdapter != null ){
			mHKQueueListAdapter.refreshList(listItems);
		}
	}
		
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace == LookFace.BLACK) {
			mHeaderLayout.setBackgroundColor(0xff2e3137);
			mLeftView.setBackgroundColor(0xff1a2521);
			mRightView.setBackgroundColor(0xff2d1b1f);
			mTextColor = 0xffedf2f6;
		}else{
			mHeaderLayout.setBackgroundColor(0xff1e46b4);
			mLeftView.setBackgroundColor(0xffebf4eb);
			mRightView.setBackgroundColor(0xfffde9e9);
			mTextColor = 0xff222222;
		}
		// Redrawing is enough because getView reads mTextColor again for each visible row.
		if( mHKQueueListAdapter != null ){
			mHKQueueListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Static accessor the inner adapter uses to read the current theme text colour.
	 */
	public static int getTextColor(HKQueueListScreen screen){
		return screen.mTextColor;
	}
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.hk_queue_list_screen);
		mHeaderLayout = findViewById(R.id.header_layout);
		mLeftView = findViewById(R.id.left_view);
		mRightView = findViewById(R.id.right_view);
		mHKQueueListView = (ListView)findViewById(R.id.queue_list);
		mStockInfoView = (StockChartHeaderTitleView)findViewById(R.id.stock_info);
		mStockInfoView.setShowPrice(false);
		
		mBackBtn = (ImageView)findViewById(R.id.trade_queue_back_img);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHKQueueListAdapter = new HKQueueListAdapter(this);
		
		mHKQueueListView.setAdapter(mHKQueueListAdapter);
		
		Intent intent = getIntent();
		if( intent != null && intent.getExtras() != null ){
			mStockCode = getIntent().getExtras().getString("code");
			mStockName = getIntent().getExtras().getString("name");
			mStockInfoView.setNameCode(mStockName, mStockCode);
		}
		// Sends the first request at once; this also starts the repeating 3-second schedule.
		requestList();
	}
	
	
	
	@Override
	public void onDestroy() {
		// Removes this screen from the manager's listener registration before the activity is torn
		// down.
		HKQueueManager.getInstance().unRegisterHKQueueListListener(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Removing before posting keeps only one pending message, so returning to the screen
		// cannot start a second polling loop.
		mRequestHandler.removeMessages(0);
		mRequestHandler.sendEmptyMessageDelayed(0, MSG_LEVEL2_PERIOD);
		super.onResume();
	}
	@Override
	public void onStop() {
		// Clears the pending message so no requests are sent while the screen is not visible.
		mRequestHandler.removeMessages(0);
		super.onStop();
	}
	
	public void requestList(){
		// Without a code from the intent nothing is requested, but the next attempt is still
		// scheduled.
		if( mStockCode != null ){
			HKQueueManager.getInstance().requestHKQuestList(mStockCode, this);
		}
		
		mRequestHandler.removeMessages(0);
		mRequestHandler.sendEmptyMessageDelayed(0, MSG_LEVEL2_PERIOD);
	}
	
	public class HKQueueListAdapter extends BaseAdapter{

		private ArrayList<QueueListItem> listItems;
		private LayoutInflater inflater;
		
		public HKQueueListAdapter( Context context ){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			if( listItems != null ){
				return listItems.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end give null instead of throwing.
			if( listItems != null && listItems.size() > position ){
				return listItems.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder as the view tag, so the six lookups happen only
			// when a row view is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.hk_queue_list_item,
						null);
				holder = new ViewHolder();
				holder.sellText = (TextView) convertView.findViewById(R.id.sell_text);
				holder.sellCode = (TextView) convertView.findViewById(R.id.sell_code);
				holder.sellNameView = (TextView) convertView.findViewById(R.id.sell_name);
				holder.buyText = (TextView) convertView.findViewById(R.id.buy_text);
				holder.buyCode = (TextView) convertView.findViewById(R.id.buy_code);
				holder.buyNameView= (TextView) convertView.findViewById(R.id.buy_name);
						

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// All six fields and colours are set on every call because a recycled view still shows
			// the previous row's text and the theme may have changed.
			holder.sellText.setText(listItems.get(position).sellLabel);
			holder.sellText.setTextColor(HKQueueListScreen.getTextColor(HKQueueListScreen.this));
			holder.sellCode.setText(listItems.get(position).sellVolume);
			holder.sellCode.setTextColor(HKQueueListScreen.getTextColor(HKQueueListScreen.this));
			holder.sellNameView.setText(listItems.get(position).sellName);
			holder.sellNameView.setTextColor(HKQueueListScreen.getTextColor(HKQueueListScreen.this));
			holder.buyText.setText(listItems.get(position).buyLabel);
			
			holder.buyText.setTextColor(HKQueueListScreen.getTextColor(HKQueueListScreen.this));
			holder.buyCode.setText(listItems.get(position).buyVolume);
			holder.buyCode.setTextColor(HKQueueListScreen.getTextColor(HKQueueListScreen.this));
			holder.buyNameView.setText(listItems.get(position).buyName);
			holder.buyNameView.setTextColor(HKQueueListScreen.getTextColor(HKQueueListScreen.this));
			return convertView;
		}

		public void refreshList(ArrayList<QueueListItem> listItems) {
			this.listItems = listItems;
			notifyDataSetChanged();

		}

		public class ViewHolder {
			public TextView sellText;
			public TextView sellCode;
			public TextView sellNameView;
			
			public TextView buyText;
			public TextView buyCode;
			public TextView buyNameView;
		}
	}
	
	/**
	 * One list row holding a sell entry and a buy entry side by side; every field starts as an
	 * empty string so a side with no data shows blank text.
	 */
	public class QueueListItem{
		public QueueListItem(){
			sellLabel = "";
			sellVolume = "";
			sellName = "";
			buyVolume = "";
			buyName = "";
			buyLabel = "";
		}
		public String sellLabel;
		public String sellVolume;
		public String sellName;
		
		public String buyLabel;
		public String buyVolume;
		public String buyName;
	}
}
