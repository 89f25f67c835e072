/*
 * Lists the distinct vote codes for the "num" value this screen is started with, and opens the
 * next vote screen for the one the user taps. init finds the views, reads "num" and sends one
 * trade request carrying it. handleResponse then collects the distinct trimmed 1036 values into
 * mData and sets an adapter over them on the ListView. On a tap, the click handler goes back to
 * the response rows to find the account type for that code and picks the next screen. The adapter
 * reads mData directly, so it is created only after mData is filled.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Vector;

public class VoteCodeChoiceNew extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{
	/** 投票代码选择*/
	public static final String TPDMXZ = "投票代码选择";
	
	/**
	 * Kept so handleResponse can tell this request's response apart by identity.
	 */
	private TradeNioRequest voteRequest;
	private DzhHeader mTitleView;
	/**
	 * Distinct vote codes in first-seen order; null until a non-empty successful response arrives.
	 */
	private String[] mData;
	
	/**
	 * Taken from the launching intent, sent in the request and forwarded to whichever screen is
	 * opened next.
	 */
	private String num;
	private LayoutInflater mInflater;
	private ListView mListView;
	/**
	 * Gets the no-record background when the response has zero rows.
	 */
	private LinearLayout mLL;


	/**
	 * Order matters: views must exist before initData creates the header, and initData must read
	 * num before sendVoteInfo puts it into the request.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.votestockchoice);
		findViews();
		initData();
		sendVoteInfo();
	}
	
	private void findViews() {
		mTitleView = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mListView = (ListView) findViewById(R.id.listview);
		mLL = (LinearLayout) findViewById(R.id.ll);
	}
	
	private void initData() {
		mTitleView.create(this, this);
		mInflater = LayoutInflater.from(this);
		// Expects the launching intent to carry an extras bundle with a "num" string.
		num = getIntent().getExtras().getString("num");
	}
	
	/**
	 * Builds the 12882 data holder with num under 6075 and fixed values for 6077, 1026 and 2315.
	 * It registers the listener before sending so the response is routed to handleResponse.
	 */
	private void sendVoteInfo() {
		DataHolder holder = TradeHelper.getDataHolder("12882")
					.setString("6075", num)
					.setInt("6077", 0)
					.setString("1026", "1")
					.setString("2315", "0");
		voteRequest = new TradeNioRequest(new TradePack[]{ 
				new TradePack(holder.getData())
		});
		registRequestListener(voteRequest);
		sendRequest(voteRequest, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if(request == voteRequest){
			TradeNioResponse tradeResponse = (TradeNioResponse)response;
			TradePack tp = tradeResponse.getTradePack();
			if(TradePack.existDB(tp, this)){
				final DataHolder dataHolder = DataHolder.getFrom(tp.getData());
				if(dataHolder.isOK()){// 业务处理
					int size = dataHolder.getRowCount();
					// With no rows, no adapter is set, so the list stays empty over the no-record
					// background.
					if(size == 0){
						mLL.setBackgroundResource(R.drawable.norecord);
						return;
					}else{
						// Deduplicates on trimmed values and skips null or blank ones. For
						// example, rows "600000 ", "600000" and "" give mData = ["600000"].
						Vector<String> storeIDs = new Vector<String>();
						for(int L=0; L<size; L++){
							String ts = dataHolder.getString(L, "1036");
							if (ts != null && !ts.trim().equals("")){
								if (!storeIDs.contains(ts.trim())){
									storeIDs.add(ts.trim());
								}
							}
						}
						mData = new String[storeIDs.size()];
						for (int M=0; M<storeIDs.size(); M++){
							mData[M] = storeIDs.get(M).toString();
						}
						// Created only here, after mData is filled, because getCount reads
						// mData.length.
						VoteCodeChoiceAdapter adapter = new VoteCodeChoiceAdapter();
						mListView.setAdapter(adapter);
						// The listener captures this response's dataHolder, so each tap is
						// resolved against the rows that built the list.
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								//判断投票账户
								int row = 0;
								// Takes the first row whose trimmed 1036 equals the tapped code.
								// If none matches, row stays 0 and row 0's account type is used.
								for (int i = 0; i < dataHolder.getRowCount(); i++) {
									String code = dataHolder.getString(i, "1036");
									if (code != null && code.trim().equals(mData[position])) {
										row = i;
										break;
									}
								}
								// A null account type becomes "", which is still passed to
								// getAccountByTypes.
								String account_type = dataHolder.getString(row, "1021")==null? "" : dataHolder.getString(row, "1021").trim();
								String[][] accountType = TradeHelper.getAccountByTypes(account_type);
								Bundle bundle = new Bundle();
								bundle.putString("votecode", mData[position]);
								bundle.putString("num", num);
								// More than one account of this type opens the account-choice
								// screen, which also gets account_type. Otherwise VoteMainScreen
								// opens with only votecode and num.
								if(accountType.length > 1){
									//打开选择账户页面
									bundle.putString("account_type", account_type);
									startActivity(VoteAccountChoice.class, bundle);
									
								}else{
									//打开代码详情页面
									startActivity(VoteMainScreen.class, bundle);		
								}

								
							}
						});
						return;
					}
				}else{
					// A non-OK reply shows the server message and leaves the list empty.
					promptTrade(dataHolder.getMessage());	
					return ;
				}
			}
		}
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mTitleView.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects bar) {
		// Sets this activity as the header listener so header taps reach OnChildClick.
		bar.style = 40;
		bar.mTitle = TPDMXZ;
		bar.mListener = this;
	}

	@Override
	public boolean OnChildClick(View view) {
		// 0: 左侧返回按钮
		if ((Integer)view.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void onOptionMenuSelect(int i) {

	}

	@Override
	public void getTitle(DzhHeader v) {
		// Replaces the reference with the header passed in, which changeLookFace then updates.
		mTitleView = v;
		
	}
	
	/**
	 * Each row shows one code from mData, and the row's position doubles as its id.
	 */
	public class VoteCodeChoiceAdapter extends BaseAdapter {
		public class ViewHolder{
			public TextView textView;
		}
		
		
		
		@Override
		public int getCount() {
			return mData.length;
		}

		@Override
		public Object getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates only when no recycled view is given and caches the TextView in the view's
			// tag, so reused rows skip findViewById.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.vote_stock_choose_item, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(mData[position]);
			return convertView;
		}
		
	}

}
