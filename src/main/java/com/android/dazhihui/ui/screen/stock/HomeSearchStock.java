/*
 * Drives a stock search panel: a custom numeric keyboard or voice input fills an EditText, and
 * each edit calls process(), which sends the text as a 2943 query or handles a few special inputs,
 * while changed() requests the self-selected or recently browsed list with protocol 2955.
 * Responses reach httpCompleted through handleResponse, which refills the shared parallel arrays
 * and posts to MyHandler; the handler binds those arrays to SearchAdapter and re-enables clicks.
 * Rows add or remove self-selected stocks or open a plate or chart screen. The host must forward
 * onActivityResult, and may call update() to rerun a search once edits pause.
 */
package com.android.dazhihui.ui.screen.stock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.PinyinGen;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.ui.widget.MenuItemView;
import com.android.dazhihui.ui.widget.MenuListPopupWindow;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.ImageUtil;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

//搜索类
public class HomeSearchStock implements MenuItemView.OnChangeListener, IRequestListener{

	// 重要的全局变量
	private MenuItemView menuView;
	private TextView resultView, searchView;
	private View mLabelView;
	private EditText mInput;
	/**
	 * Created on the first result message and then refreshed in place, so the ListView keeps one
	 * adapter for the life of this object.
	 */
	private SearchAdapter adapter; // 搜索结果的adapter
	/**
	 * Set true after every edit and cleared by update() once it reruns process(), so each burst of
	 * typing gives at most one delayed rerun.
	 */
	private boolean onKeyDown = false;
	/**
	 * Set to "" before mInput.setText so the text watcher and process() see an empty query and
	 * take the empty-input branch.
	 */
	private CharSequence temp; // 正在输入的字符串
	/**
	 * codes, names, realCodes, types, isMineStock and isLong are parallel arrays replaced together
	 * in httpCompleted, one index per row; codes holds Functions.getRealCode of each server code
	 * and is the text shown in the row.
	 */
	private String[] codes; // 沪深、基金
	private String[] names;// 名称
	/**
	 * Read by the list item click to spot codes starting with "BI"; in the 2955 branch it is the
	 * very same array object as realCodes.
	 */
	private String[] tmp_realCodes;// 加了SH,SZ的代码
	private String[] realCodes;// 原始的8位或6位代码
	private boolean[] isMineStock;
	private int[] types;
	/**
	 * Only element 0 is read, in goToMinute, and it is applied to every row; it becomes true only
	 * when the last byte of a 2939 reply is 1.
	 */
	private boolean[] isLong;
	
	/**
	 * Width-based factor: a 1080 px screen gives 1080 * 100 / 320 = 337 (integer division drops
	 * the .5), so the normal font is 337 * 15 / 100 = 50.55.
	 */
	private float arg;// 列表字超大时的比
	
	private float stockPondFontNormal;// 列表字体大小
	private float stockPondFontSmall;
	/**
	 * Screen density; font sizes are divided by it and applied in dip, so 50.55 at density 3 gives
	 * about 16.85 dip.
	 */
	private float scale;
	private ListView mListView;
	/**
	 * Sent in place of the typed shortcuts "03" and "04", so mInputCode becomes this full code
	 * rather than the two digits.
	 */
	private static String SHZS = "SH000001";
	private static String SZZS = "SZ399001";
	private int fullScreenWidth;
	private int fullScreenHeight;
	
	/**
	 * Stays 0 in this code and is written as the second short of every 2955 request.
	 */
	private int requestType = 0;
	
	private String TAG = "SEARCH";
	private MarketDataBase mRms;
	private BaseActivity activity;
	private View mRootView;
	private KeyboardUtil mKeyboard;// 数字键盘
	private SelfSelectedStockManager mSSSMgr;
	
	private WarningItem sWarningItem;
	private List<WarningItem> sWarningSets;
	
	private int mFilterColor;
	
	/**
	 * Cleared as soon as httpCompleted starts replacing the arrays and set again only when
	 * MyHandler handles a message, so taps never index arrays that are being rebuilt.
	 */
	private boolean mCanClick; // 数据处理中不响应点击
	private int hasCode;


	/**
	 * 搜索结果自定义Item
	 *
	 */
	public class SearchAdapter extends BaseAdapter {

		private String[] mCodesList;
		private String[] mNameList;
		private String[] mRealCodes;
		private int[] mTypes;
		private LayoutInflater mInflater;
		private boolean[] isMine;

		/**
		 * Keeps the given arrays by reference, so the outer parsing code and the adapter share the
		 * same isMine array until the next refresh.
		 */
		public SearchAdapter(String[] codes, String[] names, boolean[] isMine,
				String[] realCodes, int[] types) {

			mCodesList = codes;
			mNameList = names;
			mRealCodes = realCodes;
			this.isMine = isMine;
			this.mInflater = LayoutInflater.from(activity);
			this.mTypes = types;
		}

		/**
		 * Row count comes from the code array alone; names and isMine are indexed without a length
		 * check, so they must be at least as long.
		 */
		public int getCount() {
			return mCodesList.length;
		}

		public boolean getIsMine(int position) {
			return isMine[position];
		}

		public Object getItem(int position) {
			return mCodesList[position];
		}

		public long getItemId(int position) {
			return position;
		}

		
		public class ViewHolder{
			public TextView stockCode;
			public TextView stockName;
			public TextView addedLabel;
			public ImageView addIcon;
			public ImageView delIcon;
			public TextView stockType;
			public LinearLayout rightAddLayout;
		} 
		 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_stock_list_item, null);
				holder = new ViewHolder();
				
				holder.stockCode = (TextView) convertView.findViewById(R.id.searchListStockCode);
				holder.stockName = (TextView) convertView.findViewById(R.id.searchListStockName);
				holder.addedLabel = (TextView) convertView.findViewById(R.id.searchListAdded);
				holder.addIcon = (ImageView) convertView.findViewById(R.id.searchListAddIcon);
				holder.delIcon = (ImageView) convertView.findViewById(R.id.searchListDelIcon);
				holder.stockType = (TextView) convertView.findViewById(R.id.stockType);
				holder.rightAddLayout = (LinearLayout) convertView.findViewById(R.id.right_add_ll);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// The white theme tints the add and delete icons with mFilterColor; any other theme
			// uses the plain drawables.
			if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
				convertView.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
				holder.stockCode.setTextColor(activity.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
				holder.stockName.setTextColor(activity.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
				holder.stockType.setTextColor(0xff666666);
				holder.stockType.setBackgroundColor(0xffededf1);
				holder.addIcon.setImageDrawable(ImageUtil.getFilterDrawable(activity, R.drawable.search_add_stock, mFilterColor));
				holder.delIcon.setImageDrawable(ImageUtil.getFilterDrawable(activity, R.drawable.search_delete_stock, mFilterColor));
			} else {
				convertView.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
				holder.stockCode.setTextColor(activity.getResources().getColor(R.color.theme_black_market_list_item_stock_name));
				holder.stockName.setTextColor(activity.getResources().getColor(R.color.theme_black_market_list_item_stock_name));
				holder.stockType.setTextColor(0xffffffff);
				holder.stockType.setBackgroundColor(0xff303940);
				holder.addIcon.setImageDrawable(ImageUtil.getOriginDrawable(activity, R.drawable.search_add_stock));
				holder.delIcon.setImageDrawable(ImageUtil.getOriginDrawable(activity, R.drawable.search_delete_stock));
			}
			
			holder.stockCode.setText(mCodesList[position]);
			holder.stockName.setText(mNameList[position]);
			
			holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (stockPondFontNormal/scale));
			holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (stockPondFontNormal/scale));
			
			// The type label is shown only when both types and realCodes cover this position and
			// getStockType returns a non-empty label; otherwise it stays INVISIBLE to keep the row
			// layout.
			if(mTypes != null && mTypes.length > position 
					&& mRealCodes != null && mRealCodes.length > position ){
				String str = getStockType(mTypes[position], mRealCodes[position] );
				if(TextUtils.isEmpty(str)){
					holder.stockType.setVisibility(View.INVISIBLE);
				}else{
					holder.stockType.setVisibility(View.VISIBLE);
					holder.stockType.setText(str);
				}
				
			}else{
				holder.stockType.setVisibility(View.INVISIBLE);
			}
			
			// Rows already in the self-selected list show the delete icon and the "added" label;
			// others show only the add icon.
			if (isMine[position]) {
				holder.addIcon.setVisibility(View.GONE);
				holder.delIcon.setVisibility(View.VISIBLE);
				holder.addedLabel.setVisibility(View.VISIBLE);
				holder.addedLabel.setText(activity.getString(R.string.alreadyadd));
				holder.addedLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						(stockPondFontSmall / scale));
			} else {
				holder.addIcon.setVisibility(View.VISIBLE);
				holder.delIcon.setVisibility(View.GONE);
				holder.addedLabel.setVisibility(View.GONE);
			}
			
			holder.addIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps while a response is being parsed are ignored, as are taps before any
					// result has arrived.
					if(!mCanClick){
						return; 
					}
					
					if (realCodes == null || names == null) {
						return;
					}
					
					// Bounds are checked against the outer arrays, which are the ones the item
					// position refers to after the latest handler refresh.
					if(position < realCodes.length && position < names.length){
						boolean result = StockController.getInstance().getSelfStockManager()
								.addSelfStock(realCodes[position], names[position]);
						// On success the row is marked mine and the input is cleared; clearing
						// fires the text watcher and process(), and mAddOrDelete being true keeps
						// the result list visible there.
						if (result) {
							new Vector<String>().add(realCodes[position]);
							isMine[position] = true;
							notifyDataSetChanged();
							mAddOrDelete = true;
							temp = "";
							mInput.setText(temp);
						} else {
							
							// A failed add with 100 or more self-selected stocks opens TipActivity
							// with type 32; other failures show nothing.
							if (mSSSMgr.getSelfStockVectorSize() >= 100) {
								Bundle bd = new Bundle();
								bd.putInt("type", 32);
								Intent intent = new Intent();
								intent.putExtras(bd);
								intent.setClass(activity, TipActivity.class);
								activity.startActivity(intent);
					         }
							
						}
					}
					
				}
			});
			holder.delIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removal does not check the manager's return value; the row is marked
					// not-mine and the input is cleared the same way as after an add.
					if(!mCanClick || realCodes == null || position >= realCodes.length){
						return;
					}

					StockController.getInstance().getSelfStockManager()
							.removeSelfStock(realCodes[position]);
					new Vector<String>().add(realCodes[position]);
					isMine[position] = false;
					notifyDataSetChanged();
					mAddOrDelete = true;
					temp = "";
					mInput.setText(temp);
				}
			});
			// Index type 3 hides the add and delete area; mIndexType stays 0 in this code, so the
			// area shows by default.
			if (mIndexType == 3) {
				holder.rightAddLayout.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}

		public void setisMineStock(int id, boolean isMineStock) {
			isMine[id] = isMineStock;
		}

		/**
		 * Swaps in the new arrays by reference and notifies twice, so the ListView both redraws
		 * and drops its cached row views.
		 */
		public void refresh(String[] codes, String[] names, boolean[] isMine,
				String[] realCodes, int[] types) {
			this.mCodesList = codes;
			this.mNameList = names;
			this.isMine = isMine;
			this.mRealCodes = realCodes;
			this.mTypes = types;
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
	}

	/**
	 * process() resets it to false on every non-empty search.
	 */
	private boolean mAddOrDelete = false; // 用于判断用户是否有对自选进行过添加或删除操作，
	/**
	 * Upper-cased text of the last 2943 query; its length decides in httpCompleted whether a 2939
	 * reply jumps straight to a chart.
	 */
	private String mInputCode= "";
	/**
	 * True while the self-selected list (tab 0) is requested, false for the browsed list.
	 */
	private boolean isMineList = false;//标记当前是否是自选股

	public HomeSearchStock(BaseActivity activity, View rootView){
		this.activity = activity;
		mRootView = rootView;
		init();
	}

	/**
	 * Must run after initViews, since it attaches listeners to mKeyboard, mInput, mListView and
	 * mImageView, which initViews creates or looks up.
	 */
	public void initData() {
		mRms = MarketDataBase.getInstance();
		fullScreenWidth = SettingManager.getInstance().getScreenWidth();
		fullScreenHeight = SettingManager.getInstance().getScreenHeight();
		// Integer division happens before the float conversion, so a 720 px width gives arg 225,
		// normal font 33.75 and small font 27.
		arg = (fullScreenWidth * 100 / 320);
		stockPondFontNormal = arg * 15 / 100;// 正常字
		scale = activity.getResources().getDisplayMetrics().density;
		stockPondFontSmall = arg * 12 / 100;// 小字

		
		/**
		 * 数字键盘
		 */
        mKeyboard.setCancelListener(new KeyboardUtil.KeyboardCancelListener() {
			
			@Override
			public void close() {
                mKeyboard.hideKeyboard();
                temp = "";
				mInput.setText(temp);
				

				// 隐藏已选中股票列表
				mListView.setVisibility(View.GONE);
				resultView.setVisibility(View.GONE);
				searchView.setVisibility(View.GONE);
			}
		});
        // Consuming the touch stops the EditText from handling it, so only the custom keyboard
        // appears and the system one stays hidden.
        mInput.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mKeyboard.showKeyboard();
				return true;
			}
        	
        });
		// The cancel icon clears the text the same way as the keyboard cancel, except the keyboard
		// stays as it is.
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				temp = "";
				mInput.setText(temp);
				

				// 隐藏已选中股票列表
				mListView.setVisibility(View.GONE);
				resultView.setVisibility(View.GONE);
				searchView.setVisibility(View.GONE);
			}
		});
		

        mInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// listType only records whether the text is non-empty; it is not read elsewhere in
				// this class.
				if(s.length()> 0 ){ 
					listType = 1;
				}else{
					listType = 0;
				}
				
				onKeyDown = false;
				temp = s; 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Every edit runs process() at once and also stamps the time and arms onKeyDown, so
			// update() can rerun the search 500 ms later.
			@Override
			public void afterTextChanged(Editable s) {
				onKeyDown = true;
            	mLastSearchTime = System.currentTimeMillis();
            	
            	process();
			}
        });

		// Codes starting with "BI" open the plate screen straight away; every other row goes
		// through goToMinute with its position.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				
				if(!mCanClick){
					return; 
				}
				
				if (tmp_realCodes != null && tmp_realCodes[position].startsWith("BI")) {//判断是否是板块，更改板块进入逻辑
					MarketVo marketVo = new MarketVo(names[position],false,false,-1);
					Functions.goToPlateScreen(activity, marketVo, tmp_realCodes[position]);
				} else {
					goToMinute(position);
				}
				
			}
		});
		
		// Touching the list hides both the system and the custom keyboard; returning false lets
		// the list still scroll and click.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyboard.hideSystemInputMethod();
				mKeyboard.hideKeyboard();
				return false;
			}
		});

		mRecognizerMatches = new ArrayList<String>();


        // Starting recognition can throw when the device has no speech recognizer, so any
        // exception becomes a toast instead.
        imgMicro = (ImageView) mRootView.findViewById(R.id.img_micro);
        imgMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startVoiceRecognitionActivity();
                } catch (Exception e) {
                    showShortToast(R.string.notice_micro_phone);
                }
            }
        });

		Functions.statisticsUserAction("", 1178);// 统计
		
		// MyHandler is bound to the Looper of the thread running initData, so array binding and
		// mCanClick updates happen on that thread, whichever thread delivers the response.
		Looper mylooper = Looper.myLooper();
		mHandler = new MyHandler(mylooper);// 使用当前线程的Looper
		
		sWarningSets = StockController.getInstance().getWarningSets();
	}

	/**
	 * Soft-input suppression via setInputType must happen before KeyboardUtil wraps mInput; the
	 * list and the cancel icon start hidden until the first query.
	 */
	public void initViews() {

		mLabelView = mRootView.findViewById(R.id.label_group);
		mInput = (EditText) mRootView.findViewById(R.id.edit);
		menuView.setOnChangeListener(this);
		resultView.setVisibility(View.GONE);
		searchView.setVisibility(View.GONE);
		menuView.setVisibility(View.GONE);

		setInputType();
		mKeyboard = new KeyboardUtil(activity, activity, mInput);
		mKeyboard.hideKeyboard();
		mListView = (ListView) mRootView.findViewById(R.id.searchstock_listview);
		mListView.setDivider(null);
		mListView.setVisibility(View.GONE);
		mImageView = (ImageView) mRootView.findViewById(R.id.searchstock_cancel);
		mImageView.setVisibility(View.GONE);
	}
	
	/**
	 * Null is ignored; the mRootView check guards each branch, but the label, result, search and
	 * menu views are used without their own null checks.
	 */
	public void changeLookFace(LookFace lookFace) {
		if (lookFace == null)
			return;
		switch (lookFace) {
			case BLACK:
				if (mRootView != null) {
					mRootView.setBackgroundColor(activity.getResources().getColor(R.color.theme_black_market_list_bg));
					mLabelView.setBackgroundColor(activity.getResources().getColor(R.color.theme_black_market_list_label_bg));
					resultView.setTextColor(activity.getResources().getColor(R.color.theme_black_market_list_label_name));
					searchView.setTextColor(activity.getResources().getColor(R.color.theme_black_market_list_label_name));
					menuView.setBackgroundColor(activity.getResources().getColor(R.color.theme_black_market_list_label_bg));
					mInput.setTextColor(activity.getResources().getColor(R.color.theme_black_market_list_item_stock_name));
				}
				break;
			case WHITE:
				if (mRootView != null) {
					mRootView.setBackgroundColor(activity.getResources().getColor(R.color.theme_white_market_list_bg));
					mLabelView.setBackgroundResource(R.drawable.theme_white_market_label_bg);
					resultView.setTextColor(activity.getResources().getColor(R.color.theme_white_market_list_label_name));
					searchView.setTextColor(activity.getResources().getColor(R.color.theme_white_market_list_label_name));
					menuView.setBackgroundResource(R.drawable.theme_white_market_label_bg);
					mInput.setTextColor(activity.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
				}
				break;
		}
	}

	/**
	 * Uses temp, which the text watcher updates before afterTextChanged calls here; non-empty text
	 * shows the list and cancel icon and sends a query, empty text hides the labels unless a
	 * self-selected stock was just added or removed.
	 */
	public void process() {
		if (temp.length() > 0) { // 有输入，开始查询股票
			mAddOrDelete = false;

			menuView.setVisibility(View.GONE);
			searchView.setVisibility(View.GONE);

			resultView.setVisibility(View.VISIBLE);// 显示控件
			mListView.setVisibility(View.VISIBLE);

			if (mImageView.getVisibility() == View.GONE) {
				mImageView.setVisibility(View.VISIBLE);
			}
			
			// "03" and "04" are sent as the full index codes; the two hidden inputs open other
			// screens and send no query, with "shsj88" honoured only in test mode.
			if (temp.toString().equals("03")) { // 弹出上证指数
				send(SHZS);
			} else if (temp.toString().equals("04")) {// 弹出深证指数
				send(SZZS);
			} else if (temp.toString().toLowerCase().equals("max911")) {// MAX911查询密码
				activity.startActivity(ScrectScreen.class);

			} else if (DzhConstCustom.getTest() && temp.toString().toLowerCase().equals("shsj88")) {// 查询密码
																					
				activity.startActivity(ScrectScreen2.class);
			
			} else {

				send(temp.toString());

			}
		} else {
			// After an add or delete the labels stay as they are, so the list the user just
			// changed does not vanish.
			if (!mAddOrDelete && (!menuView.isShown() || !searchView.isShown())) {
				searchView.setVisibility(View.GONE);
				resultView.setVisibility(View.GONE);
			}
			
			if(mImageView.getVisibility() == View.VISIBLE){
				mImageView.setVisibility(View.GONE);
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		
		mKeyboard.hideSystemInputMethod();
		mKeyboard.hideKeyboard();
		
		
	}

	public void onBackPress() {
		
		if(mKeyboard != null && mKeyboard.isShow()){
			mKeyboard.hideSystemInputMethod();
			mKeyboard.hideKeyboard();
		}
	}

	/**
	 * Order matters: views first, then data and listeners that use them, then the theme that
	 * colours them.
	 */
	public void init() {

		hasCode = hashCode();
		
		mSSSMgr = StockController.getInstance().getSelfStockManager();
		mFilterColor = activity.getResources().getColor(R.color.theme_white_self_stock_label_name);

		initViews();
		initData();
		changeLookFace(SettingManager.getInstance().getLookFace());

	}

	
	@Override
	public void changed(int id, int Selected) {
		if (Selected == 0) {
			isMineList = true;
			sendFreeStockList();
		} else {
			isMineList = false;
			sendLaterStockList();
		}
	}

	// 网络
	public void sendLaterStockList() {

		// Body is sub-type 106, requestType, then the browsed code vector; the reply comes back as
		// protocol 2955.
		WrapRequest request = new WrapRequest(2955);
		request.writeShort(106);
		request.writeShort(requestType);
		request.writeVector(mSSSMgr.getBrowseStockCodeVector());
		AbstractRequest packet = new NioRequest(request);
		packet.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(packet);
	}

	public void sendFreeStockList() {

		// Same layout as the browsed request but with sub-type 107 and the self-selected code
		// vector.
		WrapRequest request = new WrapRequest(2955);
		request.writeShort(107);
		request.writeShort(requestType);
		request.writeVector(mSSSMgr.getSelfStockCodeVector());
		AbstractRequest packet = new NioRequest(request);
		packet.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(packet);
	}

	// 发送请求数据
	public void send(String code) {

		// The query goes out upper-cased, so "sh600" is sent as "SH600"; mInputCode keeps that
		// form for the 2939 length check.
		WrapRequest request = new WrapRequest(2943);
		mInputCode = code.toUpperCase();
		request.writeString(mInputCode);
		AbstractRequest packet = new NioRequest(request);
		packet.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(packet);
	}


	/**
	 * 跳转到分时页面
	 */
	public void goToMinute(int position){
		
		// Returns quietly when no result is loaded, the position is out of range, or names and
		// realCodes disagree in length.
		if(realCodes == null){//如果不满足条件停止程序
			return;
		}
		
		int stockLength = realCodes.length;  	   	
		if(position < 0 || position >= stockLength || names.length != stockLength){
			return;
		}
		
		
		Vector<StockVo> mStockVector = new Vector<StockVo>();
		for (int i = 0; i < stockLength; i++) {

			// Builds one StockVo per row so the chart screen can page through the whole result
			// list starting at position.
			StockVo stock = new StockVo(names[i], realCodes[i], types[i],(isLong[0]));
			mStockVector.add(stock);
		}
		Bundle bundle = new Bundle();
		
		StockVo stockVo = mStockVector.get(position);
		final String code = stockVo.getCode();
		// Codes containing "BI" anywhere go to the plate screen instead of the chart.
		if(code != null && code.contains("BI")){
			
			MarketVo marketVo = new MarketVo(stockVo.getName(),false,false,-1);
			Functions.goToPlateScreen(activity, marketVo, stockVo.getCode());
		}else{
			// 将股票列表放到stockvo中
			bundle.putParcelable("stock_vo", mStockVector.get(position));
			LinkageJumpUtil.gotoStockChart(activity, mStockVector, position,
					bundle);
		}
	}

	// 根据市场类型和代码前缀得到类型标签
	private String getStockType(int type, String code) {
		// Types 0 and 1 and type 16 pick a label by code prefix: type 1 with "SZ000001" gives the
		// shenA string, type 16 with "SH900901" gives huB, and an unknown prefix leaves resId 0.
		int resId = 0;
		switch (type) {
			case 0:
			case 1:
				if (!TextUtils.isEmpty(code)) {
					if (code.startsWith("SH")) {
						resId = R.string.huA;
					} else if (code.startsWith("SZ")) {
						resId = R.string.shenA;
					} else if (code.startsWith("ZH")) {
						resId = R.string.shenH;
					} else if (code.startsWith("HK")) {
						resId = R.string.ganggu;
					} else if (code.startsWith("HH")) {
						resId = R.string.hugangtong;
					} else if (code.startsWith("NS") || code.startsWith("NY")) {
						resId = R.string.meigu;
					} else if (code.startsWith("HZ")) {
						resId = R.string.shengangtong;
					}
				}
				break;
			case 2:
				resId = R.string.jijin;
				break;
			case 3:
				resId = R.string.zhaiquan;
				break;
			case 5:
				resId = R.string.xzq;
				break;
			case 6:
				resId = R.string.waihui;
				break;
			case 7:
				resId = R.string.qihuo;
				break;
			case 8:
				resId = R.string.qizhi;
				break;
			case 9:
				resId = R.string.rgz;
				break;
			case 10:
				return "ETF";
			case 11:
				return "LOF";
			case 12:
				resId = R.string.zhuanzhai;
				break;
			case 13:
				resId = R.string.xintuo;
				break;
			case 14:
				resId = R.string.quanzheng;
				break;
			case 15:
				resId = R.string.huigou;
				break;
			case 16:
				if (!TextUtils.isEmpty(code)) {
					if (code.startsWith("SH")) {
						resId = R.string.huB;
					} else if (code.startsWith("SZ")) {
						resId = R.string.shenB;
					}
				}
				break;
			case 17:
				resId = R.string.shangpin;
				break;
			default:
				break;
		}
		// Any type or prefix without a mapping, such as type 4, yields "", which getView shows as
		// an invisible label.
		if (resId == 0) {
			return "";
		}
		return activity.getResources().getString(resId);
	}

	/**
	 * 返回数据
	 * 
	 * @param reponseData
	 *            返回包
	 */
	
	public void httpCompleted(NioResponse.ResponseData reponseData) {
		// Parses the reply by protocol, replacing the shared arrays before posting to MyHandler,
		// which binds them on its own thread.
		byte[] data = reponseData.data;
		int protocolId = reponseData.protocolType;
		if (data == null) {
			return;
		}
		// An empty 2939 reply changes no arrays; message 2 only re-enables clicks.
		if (data.length == 0 && protocolId == 2939) {
			mCanClick = false;
			Message message = Message.obtain(mHandler, 2);
			mHandler.sendMessage(message);
			return;
		}
		// From here until the handler runs, row and icon taps are ignored.
		mCanClick = false;
		ParseResponse parseResponse = new ParseResponse(data);
		if(protocolId == 2955 ){//协议号 2955自选股

			// A 2955 reply starts with three unused shorts and a count; a count of zero or less
			// keeps the old arrays and only re-enables clicks.
			parseResponse.readShort();// StartPos
			parseResponse.readShort();// MoveOff
			parseResponse.readShort();// UpdatePos
			int Count = parseResponse.readShort();
			if(Count<=0){
				mHandler.sendMessage(Message.obtain(mHandler, 2));
				return ;
			}
 			realCodes = new String[Count];
			codes = new String[Count];
			types = new int[Count];
			names = new String[Count];
			isMineStock = new boolean[Count];
			isLong = new boolean[Count];
			// Shares the array, so the "BI" check in the item click sees the same codes as
			// realCodes.
			tmp_realCodes = realCodes;
			for (int i = 0; i < Count; i++) {
				realCodes[i] = parseResponse.readString();
				names[i] = parseResponse.readString();
				// Each 2955 row is code, name, level byte, market byte and six ints; the ints must
				// still be read to reach the next row.
				parseResponse.readByte();// bLevel
				int nMarket = parseResponse.readByte();
				types[i] = nMarket;
				parseResponse.readInt();// nPrice
				parseResponse.readInt();// nMaxPrice
				parseResponse.readInt();// nMinPrice
				parseResponse.readInt();// nZuoJie
				parseResponse.readInt();// nJinKai
				parseResponse.readInt();// nVol
				
				isMineStock[i] = StockController.getInstance().getSelfStockManager().
						exitSelfStock(realCodes[i]);
				codes[i] = Functions.getRealCode(realCodes[i]);
			}
			Message message = Message.obtain(mHandler, 1);
			mHandler.sendMessage(message);
		}else if(protocolId == 2943 ){//协议号 2943 查询个股
			
			// Each entry is read in order: code string, name string, then one market byte. A count
			// of zero or less gives empty arrays, so no match clears the previous rows.
			int count = Math.max(0, parseResponse.readShort());
			String[] m_codes = new String[count];
			String[] m_names = new String[count];
			tmp_realCodes = new String[count];
			int[] m_types = new int[count];
			boolean[] isMine = new boolean[count];
			int index = 0;
			for (int i = 0; i < count; i++) {
				String code = parseResponse.readString();
				String name = parseResponse.readString();
				int nMarket = parseResponse.readByte();
				tmp_realCodes[index] = code;
				m_names[index] = name;
				m_codes[index] = Functions.getRealCode(tmp_realCodes[index]);
				isMine[index] = StockController.getInstance()
						.getSelfStockManager().exitSelfStock(tmp_realCodes[index]);
				m_types[index] = nMarket;
				index++;
			}
			// Fresh arrays of the parsed length are filled by copy, so the old arrays stay intact
			// for the adapter until the handler swaps them.
			names = new String[index];
			codes = new String[index];
			types = new int[index];
			realCodes = new String[index];
			isMineStock = new boolean[index];
			isLong = new boolean[index];
			System.arraycopy(m_names, 0, names, 0, index);
			System.arraycopy(m_codes, 0, codes, 0, index);
			System.arraycopy(m_types, 0, types, 0, index);
			System.arraycopy(tmp_realCodes, 0, realCodes, 0, index);
			System.arraycopy(isMine, 0, isMineStock, 0, index);
			
			Message message = Message.obtain(mHandler, 1);
			mHandler.sendMessage(message);
			return;
		} else if (protocolId == 2939) {// 协议号 2939  分时返回
			// A 2939 reply describes one stock: it replaces every array with a single row.
			String realCode = parseResponse.readString();
			String name = parseResponse.readString();
			int market = parseResponse.readByte();
			
			tmp_realCodes = new String[1];
			names = new String[1];
			codes = new String[1];
			types = new int[1];
			realCodes = new String[1];
			isMineStock = new boolean[1];
			isLong = new boolean[1];
			
			tmp_realCodes[0] = realCode;
			names[0] = name;
			realCodes[0] = realCode;
			types[0] = market;
			codes[0] = Functions.getRealCode(realCodes[0]);
			isMineStock[0] = StockController.getInstance()
					.getSelfStockManager().exitSelfStock(realCodes[0]);
			//抛掉不要的字段
			parseResponse.readByte();// nStrLen
			parseResponse.readShort();// nPrice
			parseResponse.readInt();// nMaxVolume
			parseResponse.readInt();// nYesVol
			parseResponse.readInt();// nMerVol
			parseResponse.readInt();// nIndexBuy
			parseResponse.readInt();// nIndexSell
			// The fields before it are read only to advance the reader to this flag byte.
			int b = parseResponse.readByte();
			isLong[0] = ((b == 1)?true:false);
			// With mType not 0 the single row is just listed; mType stays 0 in this code, so the
			// length check below applies.
			if(mType != 0){
				Message message = Message.obtain(mHandler, 1);
				mHandler.sendMessage(message);
				return;
			}
			
			try {
				// Queries up to 5 characters just list the row; longer ones jump at once, "600519"
				// opening its chart, while "SH000001" jumps and then fails parseInt, so the catch
				// also posts message 1 and the row is listed.
				if(mInputCode.length() <= 5){

					Message message = Message.obtain(mHandler, 1);
					mHandler.sendMessage(message);
				}else{
					Message message = Message.obtain(mHandler, 2);
					mHandler.sendMessage(message);
					if (tmp_realCodes[0].contains("BI")) {
						MarketVo marketVo = new MarketVo(names[0],false,false,-1);
						Functions.goToPlateScreen(activity, marketVo, tmp_realCodes[0]);
					}else{
						goToMinute(0);
					}
					Integer.parseInt(mInputCode);
				}
			} catch (Exception e) {
				
				Message message = Message.obtain(mHandler, 1);
				mHandler.sendMessage(message);
			}
		}

		// The 2955 and 2939 branches fall through to here, so a second message follows their
		// first; message 2 only re-enables clicks.
		Message message = Message.obtain(mHandler, 2);
        mHandler.sendMessage(message);
        parseResponse.close();
		
	}

	public void showShortToast(int res) {
		Toast.makeText(activity, activity.getString(res), Toast.LENGTH_SHORT)
				.show();
	}
	
	public void showShortToast(String str) {
		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
	}
	
	private ImageView mImageView;
	private int listType = 0;
	private MyHandler mHandler;

	/**
	 * 自定义mHandler
	 * 
	 */
	public class MyHandler extends Handler {

		/**
		 * Message 1 binds the current arrays to the adapter; every message, whatever its what,
		 * re-enables clicks.
		 */
		public MyHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message message) {

			if(message.what==1){
				if (adapter == null) {
					adapter = new SearchAdapter(codes, names, isMineStock,
							realCodes, types);
					mListView.setAdapter(adapter);
				} else {
					adapter.refresh(codes, names, isMineStock, realCodes, types);
				}

				mCanClick = true;
			}else{
				mCanClick = true;
			}
		}
	}

	@Override
	public void handleResponse(final IRequest request, final IResponse response) {
		// Assumes every response is a NioResponse, which holds for the NioRequest packets this
		// class sends.
		NioResponse nioResponse = (NioResponse) response;
		final NioResponse.ResponseData responseData = nioResponse.getData();
		httpCompleted(responseData);
	}

	/**
	 * Timeouts change nothing; mCanClick is only cleared once a reply is parsed, so clicks stay
	 * enabled.
	 */
	@Override
	public void handleTimeout(IRequest request) {

	}
	
	@Override
	public void netException(IRequest request, Exception e) {
	}

	public void httpException(Exception e) {
	}
	
	private MenuListPopupWindow mVoiceList;
	private final static int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private ArrayList<String> mRecognizerMatches;
	private ImageView imgMicro;
	private long mLastSearchTime;
	private int mType;
	
	private int mIndexType = 0;

	/**
	 * Turns off the system keyboard for mInput so only the custom numeric keyboard appears; below
	 * API 14 this is done by TYPE_NULL.
	 */
	private void setInputType() {
		final String methodName;
		if (Build.VERSION.SDK_INT >= 16) {
			// Android 4.1
			methodName = "setShowSoftInputOnFocus";
		} else if (Build.VERSION.SDK_INT >= 14) {
			// Android 4.0
			methodName = "setSoftInputShownOnFocus";
		} else {
			methodName = null;
		}

		if (methodName == null) {
			mInput.setInputType(InputType.TYPE_NULL);
		} else {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				// The method is looked up by reflection; any failure is ignored, leaving the
				// window-level ALWAYS_HIDDEN mode as the only suppression.
				Method method = EditText.class.getMethod(methodName, boolean.class);
				method.setAccessible(true);
				method.invoke(mInput, false);
			} catch (Exception e) {
				// ignore
			}
		}
	}

    /**
     * Old matches are cleared before launching; the result arrives in onActivityResult under
     * request code 1234.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.speekSearchNotice));
        mRecognizerMatches.clear();
        activity.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }

    /**
     * Must be called from the host activity's onActivityResult; on success the recognized phrases
     * appear in a popup under the input, created once and reused.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mRecognizerMatches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (mVoiceList == null) {
                mVoiceList = new MenuListPopupWindow(activity, mRecognizerMatches);
                mVoiceList.setBackground(R.drawable.bg_search_normallist);
                mVoiceList.setTextColor(Color.BLACK);
                mVoiceList.setOnSelectItmeListener(new MenuListPopupWindow.OnSelectItmeListener() {

                    @Override
                    public void select(int index, String item) {
                        if (item == null) {
                            return;
                        }
                        // Whitespace is removed; a phrase made only of CJK ideographs is replaced
                        // by its first pinyin form, and setting the text starts a search through
                        // the text watcher.
                        String replace = item.replaceAll("\\s+", "");
                        if (Pattern.matches("[\\u4E00-\\u9FA5]+", replace)) { //中文
                            String[] pinyins = PinyinGen.getPinyins(replace);
                            if (pinyins != null && pinyins.length > 0) {
                                replace = pinyins[0];
                            }
                        }
                        mInput.setText(replace);
                        mInput.setSelection(replace.length());
                    }
                });
            } else {
                mVoiceList.setList(mRecognizerMatches);
            }
            mVoiceList.setListViewWidth(fullScreenWidth);
            mVoiceList.showMenuListWindow(mInput);
        }
    }
	
	/**
	 * Meant to be called periodically: reruns process() once 500 ms or more have passed since the
	 * last edit, for example an edit at t and a call at t + 600 ms.
	 */
	public void update() {
		if(onKeyDown){
			long nowTime = System.currentTimeMillis();
			if(nowTime >= (mLastSearchTime + 500)){
				onKeyDown = false;
				process();
			}
		}
		
	}
	
	
}
