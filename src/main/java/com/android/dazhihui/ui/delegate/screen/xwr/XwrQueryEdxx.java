/*
 * Sends one trade request when its view is created and again each time the fragment is shown, then
 * lists the first returned row as label and value pairs. initData loads the labels and field keys
 * from AWalkingDictionary. handleResponse copies row 0's value for each field into data, and
 * QuiryAdapter pairs headers with data by index. The category comes from the fragment arguments
 * and selects the DataHolder used to build the request.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;

/**
 * 
 * 授信额度
 *
 */
public class XwrQueryEdxx extends DelegateBaseFragment {

	private int mCategory;

	private View mRootView;
	private String[] headers = null;
	private String[] fields = null;
	private ListView mLv = null;
	private String[] data = null;
	private QuiryAdapter adapter = null;
	private LayoutInflater inflater = null;

	private TradeNioRequest request_12728;

	@Override
	public void initCategory() {
		Bundle bundle = getArguments();
		if (bundle != null){
			// Without arguments, mCategory stays 0 and the request is built for that category.
			mCategory = bundle.getInt(XwrHelper.CATEGORY_KEY, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.trade_xwr_inquiry, container, false);
		findViews();
		initData();
		// Order matters: findViews must set mLv and initData must size data before any response
		// can arrive and fill the list.
		sendQuiry();
		return mRootView;
	}

	private void findViews() {
		mLv = (ListView) mRootView.findViewById(R.id.lv_credit_limit);
	}

	private void initData() {
		String[][] headerAndFields = AWalkingDictionary.getHeadersAndFields("12729");
		headers = headerAndFields[0];
		fields = headerAndFields[1];
		// data has one slot per field, so headers and fields must be the same length for the
		// adapter to pair them.
		data = new String[fields.length];
		inflater = LayoutInflater.from(getActivity());

	}

	private void sendQuiry() {
		// A new request is built on every call and stored in request_12728, so handleResponse only
		// accepts the most recent one, matched by identity.
		DataHolder dataHolder = TradeHelper.getDataHolder("" + mCategory);
		dataHolder.setString("2315", "0");
		TradePack tp = new TradePack(dataHolder.getData());
		request_12728 = new TradeNioRequest(new TradePack[] { tp });
		registRequestListener(request_12728);
		sendRequest(request_12728, true);

	}

	@Override
	public void onResume() {
		super.onResume();

	}


	@Override
	public void show() {
		super.show();
		// Before onCreateView has run there is no view, and onCreateView sends the first query
		// itself.
		if (mRootView != null) {
			sendQuiry();
		}
	}

	/**
	 * 解析数据
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		TradePack tradePack = ((TradeNioResponse) response).getTradePack();
		DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
		// Responses to other requests are ignored, and an error response shows the server's
		// message instead.
		if (request == request_12728) {
			if (dataHolder.isOK()) {
				int size = dataHolder.getRowCount();
				// Only row 0 is read, so extra rows are ignored. An empty result keeps whatever
				// list was already shown.
				if (size == 0) {
					showShortToast("无记录");
					return;
				} else if (size > 0) {
					for (int i = 0; i < fields.length; i++) {
						data[i] = dataHolder.getString(0, fields[i]);
					}
					// A new adapter is set each time, reusing the same data array that was just
					// overwritten.
					fillDataIn();
				}
			} else {
				promptTrade(dataHolder.getMessage());
			}
		}

	}

	private void fillDataIn() {
		if (data == null || headers == null) {
			return;
		}
		adapter = new QuiryAdapter();
		mLv.setAdapter(adapter);

	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
	}

	public class QuiryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count equals the number of fields, not the number of rows the server
			// returned.
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: the Wapper holding the two TextViews is kept in the view's tag
			// and reused.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.credit_adapter_layout, null);
				convertView.setTag(new Wapper(convertView));
			}
			Wapper wapper = (Wapper) convertView.getTag();
			wapper.setName(headers[position]);
			wapper.setData(data[position]);
			return convertView;
		}

	}

	public class Wapper {
	    private TextView tv_name = null;
	    private TextView tv_data = null;

	    public Wapper(View mConverView) {
	        tv_name = mConverView.findViewById(R.id.tv_name);
	        tv_data = mConverView.findViewById(R.id.tv_data);
	    }

	    public void setName(String tag) {
	        tv_name.setText(tag);
	        try {
	            // Auto-sizes the label from 1 to 16 in steps of 1, where unit 2 is sp in
	            // TypedValue. Any exception is swallowed, so the text set above stays.
	            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_name,1,16,1,2);
            } catch (Exception e) {
            }
	    }

	    public void setData(String obj) {
	        tv_data.setText(obj);
	    }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void beforeHidden() {
		super.beforeHidden();

	}


	@Override
	public void netException(IRequest request, Exception ex) {
		super.netException(request, ex);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}
}
