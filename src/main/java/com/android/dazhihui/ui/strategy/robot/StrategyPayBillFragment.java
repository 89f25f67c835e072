/*
 * Builds a list page in code and fills it with the new issues that the strategy service returns
 * for the logged-in account. sendQueryNewStock sends a signed GET. Its callback wraps the response
 * body in a message with what 0 and posts it to MyHandler, so parseNewStock and the view updates
 * run on the handler's thread. parseNewStock replaces stockModelList, which StockAdapter reads
 * directly, and switches between the empty text and the list. The first query goes out on the
 * first onResume, and later queries go out each time the tab becomes visible again.
 */
package com.android.dazhihui.ui.strategy.robot;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.stock.ScreenKit;
import com.android.dazhihui.ui.strategy.listener.RequestListener;
import com.android.dazhihui.ui.strategy.model.NewStockModel;
import com.android.dazhihui.util.HttpsUtils;
import com.android.dazhihui.util.StrategyUtil;
import com.android.dazhihui.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器人委托 tab of the new-stock robot (NewRobotMain): the new issues that the robot subscribes for
 * the account once its agreement is signed (StrategyProtocolScreen), one NewStockModel a row, asked
 * of the strategy service as StrategyQueryFragment asks for the executed subscriptions.
 */
public class StrategyPayBillFragment extends DelegateBaseFragment {

	/**
	 * Built in onCreateView; it stays hidden until a response brings at least one row.
	 */
	private ListView listview;
	private TextView emptyTv;
	private StockAdapter adapter;
	private MyHandler handler;
	/**
	 * True until the first onResume has sent the first query; while it is true, visibility changes
	 * send nothing.
	 */
	private boolean isFirst = true;
	/**
	 * One list instance for the fragment's whole life: parseNewStock clears and refills it, and
	 * the adapter reads it directly, so it must not be reassigned.
	 */
	private final List<NewStockModel> stockModelList = new ArrayList<>();

	/**
	 * Static, with only a weak reference to the fragment, so a queued message does not keep the
	 * fragment alive; a message that arrives after the fragment is gone, or any message whose what
	 * is not 0, is dropped.
	 */
	public static class MyHandler extends Handler {
		private final WeakReference<StrategyPayBillFragment> mFragment;

		public MyHandler(StrategyPayBillFragment fragment) {
			this.mFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			StrategyPayBillFragment fragment = mFragment.get();
			if (fragment != null && msg.what == 0) {
				fragment.parseNewStock((String) msg.obj);
			}
		}
	}

	/**
	 * The handler and adapter are created here, so they exist before onResume sends the first
	 * query whose callback needs the handler.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The empty text is added first and shows until a non-empty result arrives.
		LinearLayout root = ScreenKit.page(getActivity(), null);
		emptyTv = ScreenKit.emptyView(getActivity(), "暂无机器人委托");
		root.addView(emptyTv);
		listview = new ListView(getActivity());
		listview.setVisibility(View.GONE);
		ScreenKit.fill(root, listview);
		handler = new MyHandler(this);
		adapter = new StockAdapter();
		listview.setAdapter(adapter);
		mRootView = root;
		return root;
	}

	/**
	 * Runs on the handler's thread with the raw response body. An empty or null body changes
	 * nothing. Code "0" means success; any other code, or a missing one (read as ""), shows the
	 * message that StrategyUtil maps for it. Exceptions from parsing end the method without
	 * telling the user.
	 */
	private void parseNewStock(String result) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject itemJson = new JSONObject(result);
			String errorNo = itemJson.optString("code", "");
			if (errorNo.equals("0")) {
				JSONArray result1 = itemJson.optJSONArray("result");
				// Cleared before refilling, so each response replaces the rows instead of
				// appending to them; a success without a result array leaves the list empty and
				// shows the empty text.
				stockModelList.clear();
				for (int i = 0; result1 != null && i < result1.length(); i++) {
					JSONObject itemObj = result1.getJSONObject(i);
					NewStockModel model = new NewStockModel();
					model.setExchangeCode(itemObj.optString("exchangeCode", ""));
					model.setIssueBeginDate(itemObj.optString("issueBeginDate", ""));
					model.setIssuePrice(itemObj.optString("issuePrice", ""));
					model.setStockName(itemObj.optString("stockName", ""));
					model.setSubMaxQtx(itemObj.optString("subMaxQtx", ""));
					model.setSubStockCode(itemObj.optString("subStockCode", ""));
					stockModelList.add(model);
				}
				adapter.notifyDataSetChanged();
				// The empty text and the list are always toggled opposite to each other, based on
				// the new row count.
				emptyTv.setVisibility(stockModelList.isEmpty() ? View.VISIBLE : View.GONE);
				listview.setVisibility(stockModelList.isEmpty() ? View.GONE : View.VISIBLE);
			} else {
				showMsg(StrategyUtil.getErrorValue(errorNo));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The sign covers the map as it is when it is sorted, so userAcct has to be put in before
	 * sortMapByASCII; a parameter added later would be sent but would not be signed.
	 */
	private void sendQueryNewStock() {
		Map<String, String> params = StrategyUtil.getBasicParamsMap();
		params.put("userAcct", DelegateLoginManager.getInstance().getLastLoginedHolder().getAccount());
		List<Map.Entry<String, String>> entryList = StrategyUtil.sortMapByASCII(params);
		Map<String, String> header = new HashMap<>();
		header.put("sign", StrategyUtil.getSign(entryList));
		HttpsUtils.getOrDelete(StrategyUtil.getServerUrl() + "v1/newstock/stocks", params, header,
				"GET", new RequestListener() {
			@Override
			public void onRepsonse(String result) {
				// Message.obtain takes a pooled message; what 0 is the only value MyHandler acts
				// on.
				android.os.Message msg = android.os.Message.obtain();
				msg.what = 0;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Only the first resume queries. Later queries come from setUserVisibleHint, so returning to
	 * the page without a visibility change does not reload it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
			sendQueryNewStock();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The !isFirst check keeps a visibility change that comes before the first onResume from
		// querying, when the view and handler may not exist yet.
		if (isVisibleToUser && !isFirst) {
			sendQueryNewStock();
		}
	}

	/**
	 * Reads stockModelList directly, so every change to that list has to be followed by
	 * notifyDataSetChanged, as parseNewStock does.
	 */
	public class StockAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return stockModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return stockModelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder pattern: a recycled row keeps its looked-up TextViews in its tag, so
			// findViewById runs only when a row is inflated.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.strategy_newstock_item, null);
				holder.stocknameTv = (TextView) convertView.findViewById(R.id.stockname_tv);
				holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
				holder.maxNumTv = (TextView) convertView.findViewById(R.id.purchase_num_tv);
				holder.dateTv = (TextView) convertView.findViewById(R.id.purchase_date_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			NewStockModel model = stockModelList.get(position);
			// Name and code are joined by one space; getNonStr is applied to each value before it
			// is shown.
			holder.stocknameTv.setText(Util.getNonStr(model.getStockName()) + " "
					+ Util.getNonStr(model.getSubStockCode()));
			holder.priceTv.setText(Util.getNonStr(model.getIssuePrice()));
			holder.maxNumTv.setText(Util.getNonStr(model.getSubMaxQtx()));
			holder.dateTv.setText(Util.getNonStr(model.getIssueBeginDate()));
			return convertView;
		}

		public class Holder {
			public TextView stocknameTv;
			public TextView priceTv;
			public TextView maxNumTv;
			public TextView dateTv;
		}
	}
}
