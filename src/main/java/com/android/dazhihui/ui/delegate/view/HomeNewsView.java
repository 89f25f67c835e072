/*
 * Builds the home news area from a JSON response. sendNewsJsonRequest issues an HTTP request, and
 * handleResponse trims and parses the body, then saves it to a file keyed by the date captured at
 * construction. parsingNewsData turns each entry of the "data" object into a JpNewsVo, sorts and
 * counts the entries, and then replaces all child views. Data type 2 becomes a HomeNewsWebView,
 * show version 2 a SelfStockNewsView, and show version 1 a HomeNewsItemView backed by a
 * NewsListAdapter. The HomeFragment from setHomeFragment is handed to the web views and self-stock
 * requests while parsing. changeLookFace restyles existing children, and the adapters read the
 * stored look when they bind rows.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.HomeFragment;
import com.android.dazhihui.ui.widget.HomeNewsItemView;
import com.android.dazhihui.ui.widget.HomeNewsWebView;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.image.DzhLruCache;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SaveTheDataUtil;
import com.torvetor.news.NewsDetailActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewsView extends LinearLayout implements IRequestListener {
	public String logTag = "HomeNewsView";
	private Context mContext;
	private String mNewsUrl;
	private HttpRequest mNewsRequest;
	private MyWebVeiw mMyWebVeiw;
	private HomeFragment homeFragment;
	private LookFace mLookFace;
	/**
	 * Refilled on each parse; its order after sorting decides the order of the child views.
	 */
	private ArrayList<JpNewsVo> mDataVo = new ArrayList<JpNewsVo>();
	/**
	 * Sized by selfStockNewsCount and filled through index k in parsingNewsData.
	 */
	private SelfStockNewsView[] selfStockNewsView;
	private int mNewsType;
	/**
	 * Sized by listNewsCount and filled through index j in parsingNewsData; non-null only after a
	 * parse.
	 */
	private NewsListAdapter[] mNewsListAdapters;
	public int listNewsCount;
	public int selfStockNewsCount;
	/**
	 * Set once at construction, so the cache key stays the construction day even if the view lives
	 * past midnight.
	 */
	private String time = null;
	private boolean isGuoyuan;
	
	public HomeNewsView(Context context) {
		this(context, null);
	}
	
	public HomeNewsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HomeNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		init();
	}
	
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// True when the flag equals 8661. In that case self-stock and list items are forced to the
		// white look.
		isGuoyuan = DzhConstCustom.getFlag() == 8661;
		time = new SimpleDateFormat("yyyy-MM-dd")
		.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * 解析资讯数据
	 *
	 * @param obj
	 *            资讯数据对象
	 * @throws JSONException
	 */
	private void parsingNewsData(JSONObject obj) throws JSONException {
		// Each key of the data object becomes one entry. An entry without "moreurl" throws
		// JSONException, which handleResponse swallows.
		mDataVo.clear();
		Iterator<String> intro = obj.keys();
		String key;
		while (intro.hasNext()) {
			key = intro.next();
			JSONObject infoUrl = obj.getJSONObject(key);
			JpNewsVo mNewsVo = new JpNewsVo();
			mNewsVo.setCurrentUrl(infoUrl.getString("moreurl"));
			mNewsVo.decodeHome(infoUrl, key);
			mDataVo.add(mNewsVo);
		}
		// The counts must be known before the arrays below are sized.
		resetNewsData();
		mNewsListAdapters = new NewsListAdapter[listNewsCount];
		
		// Old child views are dropped, and the adapters and self-stock arrays are replaced.
		this.removeAllViews();
		selfStockNewsView = new SelfStockNewsView[selfStockNewsCount];
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = Functions.dip2px(mContext, 10);
		int k = 0;
		int j = 0;
		for (int i = 0; i < mDataVo.size(); i++) {	
			JpNewsVo mNewsVo = mDataVo.get(i);			
			String newsVoKey = mNewsVo.getKey();
			int dataType = mNewsVo.getDataType();
			// When the flag equals 8650, an entry is kept only if its key parses to 1000 through
			// 2000 inclusive or is in the home white list. For example, "1500" is kept, and "2500"
			// is kept only if it is white-listed.
			if(DzhConstCustom.getFlag() == 8650){
				// 仅显示key在1000到2000之间的数据
				if(Functions.parseInt(newsVoKey) >= 1000 && Functions.parseInt(newsVoKey) <= 2000){
					
				}else if (Functions.isHomeInWhiteList(newsVoKey)) {
					// 白名单中的key同样显示
				}else{
					continue;
				}
			}
			// Data type is checked before show version, so a type 2 entry is always a web view;
			// resetNewsData likewise leaves type 2 out of both counts. Such entries are skipped
			// unless the resource flag allows them or the flag is 8650 or 8646.
			if (dataType == 2) {
				if (!getResources().getBoolean(R.bool.isSupportYoupin)
						&& DzhConstCustom.getFlag() != 8650
						&& DzhConstCustom.getFlag() != 8646) {
					continue;
				}
				mNewsUrl = mNewsVo.getCurrentUrl();
				// The customer id is appended only when logged in, with entrust mode 0 and flag
				// 8650.
				if (TradeHelper.hasLogined()&& TradeHelper.entrust_mode == 0
						&& DzhConstCustom.getFlag() == 8650) {
					mNewsUrl += "&custid=" + TradeLoginUtil.accout1016;
				}
				HomeNewsWebView homeNewsWebView = new HomeNewsWebView(mContext);
				homeNewsWebView.setHomeFragment(homeFragment);
				homeNewsWebView.setWebUrl(mNewsUrl);
				homeNewsWebView.changeLookFace();
				addView(homeNewsWebView, lp);
				
			} else if (mNewsVo.getShowVer() == 2) {
				// k and j advance only when a view is added, in sorted order.
				selfStockNewsView[k] = new SelfStockNewsView(mContext);
				addView(selfStockNewsView[k], lp);
				k++;
			} else if (mNewsVo.getShowVer() == 1) {
				mNewsListAdapters[j] = new NewsListAdapter();
				mNewsListAdapters[j].setList(mNewsVo.getDataList(), mNewsVo.getColumnName());
				HomeNewsItemView newsItemView = new HomeNewsItemView(mContext);
				newsItemView.setName(mNewsVo.getColumnName(), mNewsVo.getKey());			
				newsItemView.setListAdapter(mNewsListAdapters[j]);
				newsItemView.setMoreUrl(mNewsVo.getCurrentUrl());
				newsItemView.changeLookFace();
				addView(newsItemView, lp);
				
				j++;
			}		
		}				
		// Requests go out only after all views are added. The look applied here is the current
		// mLookFace, which is still null if changeLookFace has not run.
		sendSelfStockNewsRequest();
		setSelfNewsLookFace();
	}
	
	/**
	 * 按排序值排列资讯数据并统计各类资讯数量
	 */
	private void resetNewsData() {
		// Reset first so that repeated parses do not add up.
		listNewsCount = 0;
		selfStockNewsCount = 0;
		Collections.sort(mDataVo, new Comparator<JpNewsVo>() {
			@Override
			public int compare(JpNewsVo lhs, JpNewsVo rhs) {
				// Ascending order: sort values 3 and 1 give 3 - 1 = 2, so the entry with 1 comes
				// first.
				return lhs.getSort() - rhs.getSort();
			}
		});
		
		for (JpNewsVo mDatum : mDataVo) {
			// Type 2 entries are left out of both counts because they become web views and use no
			// array slot.
			if (mDatum.getDataType() != 2 && mDatum.getShowVer() == 1) {
				listNewsCount++;
			} else if(mDatum.getDataType() != 2 && mDatum.getShowVer() == 2){
				selfStockNewsCount++;
			}
		}
	}

	private void setSelfNewsLookFace(){
		if(selfStockNewsView != null && selfStockNewsView.length>0){
			for (SelfStockNewsView aSelfStockNewsView : selfStockNewsView) {
				if (isGuoyuan) {
					aSelfStockNewsView.changeLookFace(LookFace.WHITE);
				} else {
					aSelfStockNewsView.changeLookFace(mLookFace);
				}
			}
		}
	}
	
	public void changeLookFace(LookFace mLookFace) {
		this.mLookFace = mLookFace;
		// Children are restyled only after a parse has created the adapters. Before that, only the
		// field and background change, and views built later receive the stored look.
		if (mNewsListAdapters != null && getChildCount() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				if (isGuoyuan) {
					if (view instanceof SelfStockNewsView) {
						((SelfStockNewsView) view).changeLookFace(LookFace.WHITE);
					} else if (view instanceof HomeNewsItemView) {
						((HomeNewsItemView) view).changeWhiteLookFace();
					}
				} else if (view instanceof SelfStockNewsView) {
					((SelfStockNewsView) view).changeLookFace(mLookFace);
				} else if (view instanceof HomeNewsItemView) {
					((HomeNewsItemView) view).changeLookFace();
				} else if (view instanceof HomeNewsWebView) {
					((HomeNewsWebView) view).changeLookFace();
				}
			}
		}
		// The black look uses the fixed colour 0xFF18222D unless isGuoyuan is set; every other
		// look uses the resource colour.
		if (mLookFace == LookFace.BLACK)
		{
			if(isGuoyuan){
				setBackgroundColor(getResources().getColor( R.color.browser_item_selected ));
			}else {
				setBackgroundColor(0xFF18222D);
			}
		}
		else
		{
			setBackgroundColor(getResources().getColor( R.color.browser_item_selected ));
		}
	}
	
	/**
	 * 请求首页资讯数据
	 */
	public void sendNewsJsonRequest(String url) {
		// Kept so handleResponse can ignore other requests. A new call replaces it, so a response
		// to an earlier request is then ignored.
		mNewsRequest = new HttpRequest();
		mNewsRequest.setUrl(url);
		mNewsRequest.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(mNewsRequest);
	}
	
	/**
	 * 请求自选股资讯
	 */
	public void sendSelfStockNewsRequest() {
		// Nothing to send before a parse, or when no entry had show version 2.
		if(selfStockNewsView == null || selfStockNewsView.length == 0){
			return;
		}
		for (SelfStockNewsView aSelfStockNewsView : selfStockNewsView) {
			aSelfStockNewsView.sendRequest(homeFragment);
		}
	}
	
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		if (request == mNewsRequest) {
			HttpResponse httpResponse = (HttpResponse) response;
			if (httpResponse == null) {
				return;
			}
			try {
				byte[] content = httpResponse.getContent();
				String res = new String(content, "UTF-8");
				//只保存json字符串的主体部分
				int index = res.indexOf("[");
				res = res.substring(index);
				//获取data字符串
				JSONArray array = new JSONArray(res);
				// Only the first array element's "data" object is used.
				JSONObject obj = array.getJSONObject(0);
				JSONObject data = obj.getJSONObject("data");
				parsingNewsData(data);
				// Saved only after a successful parse. The key is the construction date and the
				// value is the trimmed text.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put(time, res);
				SaveTheDataUtil.saveData(mContext,
						"/homeAdvertisingAddress.txt", map);
			} catch (Exception ignored) {
			}
		}
	}
	
	@Override
	public void handleTimeout(IRequest request) {
		
	}
	
	@Override
	public void netException(IRequest request, Exception ex) {
		
	}
	
	/**
	 * Adapter for one list card. It reads the outer mLookFace and mContext each time a row is
	 * bound.
	 */
	public class NewsListAdapter extends BaseAdapter {
		
		private String mViewPointName;
		
		private boolean isStockRecommendations = false;
		
		private List<NewsVo> mList;
		
		public NewsListAdapter() {
			super();
		}
		
		@Override
		public int getCount() {
			// Shows at most three rows: 5 items give 3, 2 give 2, and null gives 0.
			if (mList == null) {
				return 0;
			}
			if (mList.size() <= 3) {
				return mList.size();
			}
			return 3;
		}
		
		public void setList(List<NewsVo> data, String pointName) {
			mList = data;
			// Two specific column names are replaced by other display names. These are used only
			// as the category passed to the detail page; any other name, including null, passes
			// through.
			if (pointName != null && pointName.equalsIgnoreCase("当日股票推荐")) {
				mViewPointName = "个股聚焦";
			} else if (pointName != null
					&& pointName.equalsIgnoreCase("交易所报告")) {
				mViewPointName = "行业研究";
			} else {
				mViewPointName = pointName;
			}
			
			this.notifyDataSetChanged();
		}
		
		@Override
		public Object getItem(int position) {
			// An out-of-range position returns null instead of throwing.
			if (mList != null && mList.size() > position) {
				return mList.get(position);
			} else {
				return null;
			}
			
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			if (mList == null || position >= mList.size()) {
				return null;
			}
			Holder holder = null;
			// The Holder is stored as the tag so that recycled rows skip the view lookups.
			if (v == null) {
				holder = new Holder();
				v = LayoutInflater.from(mContext).inflate(
						R.layout.ui_home_viewpoint_item, null);
				holder.setTitle((TextView) v.findViewById(R.id.tvTitle));
				holder.setSummary((TextView) v.findViewById(R.id.tvSummary));
				holder.newsImage = (ImageView) v.findViewById(R.id.newsRightImg);
				holder.setTime((TextView) v.findViewById(R.id.noticetime));
				holder.setDivider(v.findViewById(R.id.custom_divider));
				v.setTag(holder);
			} else {
				holder = (Holder) v.getTag();
			}
			
			// 设置分割线及标题颜色
			if (mLookFace == LookFace.WHITE) {
				holder.getDivider().setBackgroundColor(getResources().getColor( R.color.browser_item_selected));
				holder.getTitle2().setTextColor(0xFF343434);
				v.setBackgroundResource(R.drawable.bg_white);
			} else {
				holder.getDivider().setBackgroundColor(0xFF13232C);
				holder.getTitle2().setTextColor(0xFFB4BFCC);
				v.setBackgroundResource(R.drawable.function_icon_selector);
			}
			// The divider is hidden only under the final entry of the list.
			if (position == mList.size() - 1) {
				holder.getDivider().setVisibility(View.INVISIBLE);
			} else {
				holder.getDivider().setVisibility(View.VISIBLE);
			}
			// Cleared and hidden on every bind so a recycled row never keeps an old image. It is
			// shown again only for a non-empty URL.
			holder.newsImage.setImageBitmap(null);
			holder.newsImage.setVisibility(View.GONE);
			String imgUrl = mList.get(position).getImgUrl();
			if (imgUrl != null && imgUrl.length() > 0) {
				holder.newsImage.setVisibility(View.VISIBLE);
				DzhLruCache.getInstance(mContext).loadImage(imgUrl, holder.newsImage, R.drawable.news_default_img);
			}
			
			holder.getTitle2().setText(mList.get(position).getTitle());
			String summaryStr = mList.get(position).getSummary();
			// The summary is hidden when it is null or empty.
			if (TextUtils.isEmpty(summaryStr)) {
				holder.getSummary2().setVisibility(View.GONE);
			} else {
				holder.getSummary2().setVisibility(View.VISIBLE);
				holder.getSummary2().setText(summaryStr);
			}
			String time = mList.get(position).getTime();
			// A time in yyyy-MM-dd HH:mm:ss form is shown as HH:mm when it falls today and as
			// MM-dd HH:mm otherwise. Unparseable text is shown as is, and a null time throws
			// NullPointerException in parse, which leaves the previous text in place.
			try {
				DateFormat format = new SimpleDateFormat("MM-dd HH:mm");
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
				long timeStamp = date.getTime();
				if(DateUtils.isToday(timeStamp)){
					format = new SimpleDateFormat("HH:mm");
				}
				holder.getTime2().setText(format.format(date));
			} catch (ParseException e) {
				holder.getTime2().setText(time);
			} catch (Exception ignored) {
			}
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail page only for a non-null, non-empty URL, passing the title,
					// the mapped column name and the origins.
					if (mList.get(position).getUrl() != null
							&& !mList.get(position).getUrl().equals("")) {
						NewsDetailActivity.start(mContext, mList.get(position).getUrl(),
								"", mList.get(position).getTitle(), mViewPointName,
								mList.get(position).getOrigins(),"","");
					}
				}
			});
			return v;
		}

		/**
		 * Holds the row's child views, found once when the row is inflated.
		 */
		public class Holder {
			private TextView mTitle;
			private TextView mSummary;
			public ImageView newsImage;
			private TextView mTime;
			private View mDivider;

			public TextView getTitle2() {
				return mTitle;
			}

			public TextView setTitle(TextView title) {
				this.mTitle = title;
				return title;
			}

			public TextView getSummary2() {
				return mSummary;
			}

			public TextView setSummary(TextView summary) {
				this.mSummary = summary;
				return summary;
			}

			public TextView getTime2() {
				return mTime;
			}

			public TextView setTime(TextView time) {
				this.mTime = time;
				return time;
			}

			public View getDivider() {
				return mDivider;
			}

			public View setDivider(View divider) {
				this.mDivider = divider;
				return divider;
			}
		}
	}
	
	public void setHomeFragment(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
}
