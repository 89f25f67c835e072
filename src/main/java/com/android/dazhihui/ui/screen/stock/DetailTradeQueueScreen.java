/*
 * Screen that shows a stock's price header for the code passed in the launching Intent. It first
 * sends a one-off 2939 request for static data, which sets the decimal places and the reference
 * price mCp. Only after that reply has been parsed does it send the auto-repeated 2940 request for
 * dynamic data, which sets mCurrentPrice and refreshes the header. Replies are routed by comparing
 * the request object's identity with the two request fields. Timeouts and network errors re-send
 * only the static request. Both list adapters use the same holder-caching row pattern.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;

public class DetailTradeQueueScreen extends BaseActivity {
	/**
	 * Replaced with a new object on every send, so only the latest instance matches in
	 * handleResponse.
	 */
	public NioRequest staticRequest;
	public NioRequest dynamicRequest;
	private StockChartHeaderTitleView mStockInfoView;       //个股信息
	private TextView mDetailHeader;//买入价位，量，买入均价,变速，卖出价位，量，卖出均价
	private ListView mDetailTradeListLeft;//买卖报价
	private ListView mDetailTradeListRight;//买卖报价
	private ListView mDetailView;//明细
	private ImageView mBackBtn;//返回按钮
	
	private String mStockCode;//股票代码
	/**
	 * Decimal places used to format the integer prices; stays 2 until a static reply overrides it.
	 */
	private int mDecimalLen = 2;
	/**
	 * Integer price from the latest dynamic reply; 0 until one arrives, which blocks
	 * updateHeaderPrice.
	 */
	private int mCurrentPrice;
	/**
	 * Reference price for the change and rate: the previous close, or the vs[7] price for some
	 * status codes.
	 */
	private int mCp;
	/**
	 * Row most recently clicked in the left list.
	 */
	private View mCurrentSelectItem;
	
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.thousands_trade_queue_screen);
		mDetailTradeListLeft = (ListView) findViewById(R.id.detail_queue_listview_left);
		mDetailTradeListRight = (ListView) findViewById(R.id.detail_queue_listview_right);
		mStockInfoView = (StockChartHeaderTitleView) findViewById(R.id.stock_info);
		mStockInfoView.setShowPrice(true);
		mBackBtn = (ImageView)findViewById(R.id.trade_queue_back_img);
		mBackBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDetailTradeListLeft.setAdapter(new TradeQueueAdapter(DetailTradeQueueScreen.this));
		mDetailTradeListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// ColorDrawable(0) is fully transparent, so the clicked row's background is
				// cleared.
				mCurrentSelectItem = view;
				mCurrentSelectItem.setBackgroundDrawable(new ColorDrawable(0));
				
			}
			
		});
		Intent intent = getIntent();
		// getExtras() can be null, so it is checked before reading the code.
		if (intent != null && intent.getExtras() != null) {
			mStockCode = getIntent().getExtras().getString("code");
		}
		// isEmpty covers both a missing and a blank code; in either case no request is sent and
		// the screen stays empty.
		if(!TextUtils.isEmpty(mStockCode)) {
			send2939Request();
		}
	}
	
	/**
	 * 请求2939静态数据
	 */
	private void send2939Request() {
		staticRequest = new NioRequest();
		staticRequest.setWhatThis("千档买卖队列——2939静态数据");
		WrapRequest wrapRequest = new WrapRequest(2939);
		wrapRequest.writeString(mStockCode);
		staticRequest.addWrapRequest(wrapRequest);
		registRequestListener(staticRequest);
		sendRequest(staticRequest);
	}
	
	private void send2940Request() {
		dynamicRequest = new NioRequest();
		dynamicRequest.setWhatThis("千档买卖队列——2940动态数据");
		WrapRequest wrapRequest = new WrapRequest(2940);
		wrapRequest.writeString(mStockCode);
		dynamicRequest.addWrapRequest(wrapRequest);
		registRequestListener(dynamicRequest);
		// Only the dynamic request goes through setAutoRequest; the static one is sent once per
		// call to send2939Request.
		setAutoRequest(dynamicRequest);
		sendRequest(dynamicRequest);
	}
	
	private void updateHeaderPrice() {
		// Nothing is shown until both reply types have arrived, because mCp comes from the static
		// reply and mCurrentPrice from the dynamic one.
		if (mCp == 0 || mCurrentPrice == 0)
			return;
		String curPrice = StockChartUtility.formatPrice(mCurrentPrice, mDecimalLen);
		String priceUp;
		// Equal prices give the delta "0.00" directly, without formatting a zero difference.
		if (mCurrentPrice == mCp)
			priceUp = "0.00";
		else
			priceUp = StockChartUtility.formatDelta2(mCurrentPrice, mCp, mDecimalLen);
		String priceUpRate = StockChartUtility.formatRate4(mCurrentPrice, mCp);
		// Sign handling for the rate: "--" is left as is, "-0.80" becomes "-0.80%", "0.00" becomes
		// "0.00%", and "1.25" becomes "+1.25%".
		if (priceUpRate.equals("--")) {
		} else if (priceUpRate.contains("-") || priceUpRate.equals("0.00")) {
			priceUpRate = priceUpRate + "%";
		} else if (!priceUpRate.equals("-")) {
			priceUpRate = "+" + priceUpRate + "%";
		}
		mStockInfoView.setPriceInfo(curPrice, priceUpRate, priceUp);
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// instanceof is also false for null, so a null response returns here.
		if (!(response instanceof NioResponse))
			return;
		NioResponse wrapResponse = (NioResponse) response;
		if (wrapResponse == null)
			return;
		NioResponse.ResponseData data = wrapResponse.getData();
		if (data == null)
			return;
		byte[] mWrapData = data.data;
		if (mWrapData == null)
			return;
		// Empty payloads are ignored so the parser never reads past the end.
		if (mWrapData == null || mWrapData.length <= 0)
			return;
		if (request == staticRequest) {
			ParseResponse parseResponse = new ParseResponse(mWrapData);
			// Every field is read in the exact wire order, even unused ones; skipping a read would
			// shift every later value.
			String name = parseResponse.readString();
			String obsolete = parseResponse.readString();
			int[] vs = new int[8];
			vs[0] = parseResponse.readByte();//开盘状态标志
			vs[1] = parseResponse.readByte();//小数位数
			vs[2] = parseResponse.readShort();
			vs[3] = parseResponse.readInt();//昨收
			vs[4] = parseResponse.readInt();//今开
			vs[5] = parseResponse.readInt();//最高
			vs[6] = parseResponse.readInt();//最低
			vs[7] = parseResponse.readInt();//停牌结算价
			
			mDecimalLen = vs[1];
			int byteNum = parseResponse.readByte();
			int date = parseResponse.readInt();
			int hgtState = parseResponse.readByte();
			int sgtState = parseResponse.readShort();
			// Example: with vs[3]=1000, vs[0]=7 and vs[7]=1050, mCp becomes 1050. With vs[7]=0, it
			// stays 1000.
			mCp = vs[3];
			if ((vs[0] == 7 || vs[0] == 8 || vs[0] == 17 || vs[0] == 5) && vs[7] != 0) {
				mCp = vs[7];
			}
			parseResponse.close();
			// Chaining here guarantees that mDecimalLen and mCp are set before the first dynamic
			// reply is parsed.
			send2940Request();
		} else if (request == dynamicRequest) {
			ParseResponse parseResponse = new ParseResponse(mWrapData);
			// When this flag is 1, three extra ints follow bp2 and must be consumed before the
			// tick counts.
			int handFlag = parseResponse.readByte();
			mCurrentPrice = parseResponse.readInt();//现价-NEW
			int openPrice = parseResponse.readInt();//开盘
			int maxPrice = parseResponse.readInt();//最高
			int minPrice = parseResponse.readInt();//最低
			int CurrentVolume = parseResponse.readInt();//现手-NEW
			int TotalVolume = parseResponse.readInt();//总量
			int currentSellPrice = parseResponse.readInt();//现卖-NEW
			int currentBuyPrice = parseResponse.readInt();//现买-NEW
			int bp2 = parseResponse.readInt();
			if (handFlag == 1) {
				int lendstart = parseResponse.readInt();
				int lendSellVol = parseResponse.readInt();
				int lendBuyVol = parseResponse.readInt();
			}
			// tickCount is the total; count is the number of ticks in this reply.
			int tickCount = parseResponse.readShort();//TICK总笔数
			int count = parseResponse.readShort();//本次TICK返回笔数
			// Two ints per tick, so count 3 gives 6 slots: tickData[0..1] for the first tick, and
			// so on.
			int[] tickData = new int[count * 2];
			for (int i = 0; i < count; i++) {
				tickData[i * 2] = parseResponse.readInt();
				tickData[i * 2 + 1] = parseResponse.readInt();
			}
			parseResponse.close();
			// The header is refreshed on every dynamic reply, using the mCp from the last static
			// reply.
			updateHeaderPrice();
		}
	}
	
	@Override
	public void handleTimeout(IRequest request) {
		// Only the static request is re-sent; the dynamic chain restarts because a successful
		// static reply calls send2940Request again.
		if (staticRequest == request) {
			send2939Request();
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		if (staticRequest == request) {
			send2939Request();
		}
	}

	/**
	 * Row adapter for the left list: a row is inflated only when no recycled view is given, its
	 * five TextViews are cached in a ViewHolder stored as the view's tag, and recycled rows get
	 * the holder back from the tag.
	 */
	public class TradeQueueAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public TradeQueueAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means no row is available for reuse, so a new one is inflated and
			// tagged.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.thousands_trade_queue_list_item, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
		public class ViewHolder {
			public TextView text1;
			public TextView text2;
			public TextView text3;
			public TextView text4;
			public TextView text5;
		}
	}
	
	/**
	 * Same holder-caching pattern as TradeQueueAdapter, but inflating the pop item layout.
	 */
	public class PopListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public PopListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means no row is available for reuse, so a new one is inflated and
			// tagged.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.thousands_trade_queue_pop_item, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.text5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
		public class ViewHolder {
			public TextView text1;
			public TextView text2;
			public TextView text3;
			public TextView text4;
			public TextView text5;
		}
	}

}
