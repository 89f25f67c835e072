/*
 * Shows a credit-limit query screen: on init it sets up the header and list, loads the row labels
 * and field codes, and sends one trade request. When the matching response arrives, the first
 * row's value for each field code is copied into a parallel data array, and a list adapter is
 * attached that shows each label beside its value. The headers, fields and data arrays are linked
 * by index position.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 信用限额查询
 */

public class CreditLimitQuiry extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	/** 头 */
	private DzhHeader mCustomTitle;
	/** 条目头 */
	private String[] headers = null;
	/** 条目字段 */
	private String[] fields = null;
	/**
	 * Kept so handleResponse can recognise this request's response by reference identity.
	 */
	private TradeNioRequest request_12352;
	private ListView mLv = null;
	/**
	 * One slot per field code; every entry stays null until a successful response fills it.
	 */
	private String[] data = null;
	private CreditAdapter adapter = null;
	private LayoutInflater inflater = null;

	@Override
	public void getTitle(DzhHeader titleHeader) {
		mCustomTitle = titleHeader;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Views must exist before initData and the request, and initData must size data before any
		// response can be written into it.
		setContentView(R.layout.trade_credit_limit_inquiry);
		findViews();
		initData();
		sendCreditLimit();
	}

	/**
	 * 填充数据
	 */
	private void fillDataIn() {
		// The adapter is attached only after the response has filled data; each successful
		// response creates a new adapter.
		if (data != null && headers != null) {
			adapter = new CreditAdapter();
			mLv.setAdapter(adapter);
		}
	}

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		mLv = (ListView) findViewById(R.id.lv_credit_limit);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Index 0 holds the display labels and index 1 the field codes. If either is missing, the
		// built-in fallback pairs twelve labels with twelve codes by position, so the label at
		// index 11 shows the value of code "1028".
		String[][] headAndFiles = AWalkingDictionary.getHeadersAndFields("12353");
		headers = headAndFiles[0];
		fields = headAndFiles[1];
		if (headers == null || fields == null) {
			headers = new String[] { "融资金额", " 融券金额", "融资额度", "融券额度", "融资授信额度", "融券授信额度",
					" 融资已用信用额度", "融券已用信用额度", "可用信用额度", "授信额度", "已用信用额度", "币种", };
			fields = new String[] { "1730", "1652", "1776", "1781", "1475",
					"1485", "1836", "1835", "1532", "1705", "1533", "1028" };

		}
		// data is sized from fields, not headers, so getCount follows the number of field codes.
		data = new String[fields.length];
		inflater = LayoutInflater.from(this);
	}

	/**
	 * 发送请求
	 */
	private void sendCreditLimit() {
		DataHolder dataHolder = TradeHelper.getDataHolder("12352");
		TradePack pack = new TradePack(dataHolder.getData());
		request_12352 = new TradeNioRequest(new TradePack[] { pack });
		// Registering before sending ensures the reply is delivered to handleResponse.
		registRequestListener(request_12352);
		sendRequest(request_12352, true);

	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		titleObjects.mTitle = getResources().getString(R.string.MarginCommonQueryMenu_XYSXCX);
		titleObjects.style = 40;
		titleObjects.mListener = this;
	}

	@Override
	public boolean OnChildClick(View v) {
		// The header tags each clicked child with its integer position; position 0 closes the
		// screen, and every click returns false.
		int position = (Integer) v.getTag();
		if (position == 0) {
			finish();
			return false;
		}
		return false;
	}

	public class Wapper {
		private TextView tv_name = null;
		private TextView tv_data = null;

		public Wapper(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_data = (TextView) v.findViewById(R.id.tv_data);
		}

		public void setName(String name) {
			tv_name.setText(name);
			// Label text shrinks uniformly between 1 and 16 sp in 1 sp steps; any exception is
			// ignored, so the label keeps its normal size.
			try {
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_name,
						1, 16, 1, TypedValue.COMPLEX_UNIT_SP);
			} catch (Exception e) {

			}
		}

		public void setData(String data) {
			tv_data.setText(data);
		}
	}

	public class CreditAdapter extends BaseAdapter {
		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Wapper wapper = null;
			// A new row is inflated once and its holder is stored in the view tag; recycled rows
			// reuse that holder.
			if (v == null) {
				v = inflater.inflate(R.layout.credit_adapter_layout, null);
				wapper = new Wapper(v);
				v.setTag(wapper);
			}
			wapper = (Wapper) v.getTag();
			wapper.setName(headers[position]);
			wapper.setData(data[position]);
			return v;
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (pack == null) {
			return;
		}

		// Only the credit-limit request is handled here; any other response ends after the base
		// handling.
		if (request == request_12352) {
			DataHolder dataHolder = DataHolder.getFrom(pack.getData());
			if (dataHolder.isOK()) {
				int count = dataHolder.getRowCount();
				// An empty result shows a "no records" toast and leaves the list unchanged.
				if (count == 0) {
					showShortToast("无记录");
				} else if (count > 0) {
					// Only row 0 is read: data[i] takes that row's value for fields[i].
					for (int i = 0; i < fields.length; i++) {
						data[i] = dataHolder.getString(0, fields[i]);
					}
					fillDataIn();
				}
			} else {
				// On failure, the server's message is shown instead of data.
				promptTrade(dataHolder.getMessage());
			}
			return;
		}
	}

}
