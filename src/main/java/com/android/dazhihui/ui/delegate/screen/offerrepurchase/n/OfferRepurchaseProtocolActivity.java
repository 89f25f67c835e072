/*
 * Checks whether the user may sign an agreement by sending query 12376 with field 1026 set to "1".
 * The query goes out once when the screen opens and again whenever the header's refresh icon is
 * tapped. The reply must hold exactly one record. A status of "1" or "2", or field 1871 equal to
 * "0", ends in a prompt. Any other record opens CashBaoElectronSign, and the fund, protocol,
 * prompt, document and account fields copied from the record are passed along in a Bundle.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class OfferRepurchaseProtocolActivity extends DelegateBaseActivity
		implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	private DzhHeader mDzhHeader;
	private String mTitle;
	private ListView listView;
	private ArrayList<String[]> dataList;
	private TradeAdapter tradeAdapter;
	private TradeNioRequest queryRequest;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_fundmenu);
		// The title and list are set up before the first query goes out, so the header and views
		// exist when the response arrives.
		initData();
		initViews();
		sendQuery(true);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing "name_Mark" gives an empty title, while having no extras at all leaves
			// mTitle null.
			mTitle = bundle.getString("name_Mark", "");
		}
		dataList = new ArrayList<String[]>();
	}

	private void initViews() {
		mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mDzhHeader.create(this, this);
		listView = (ListView) findViewById(R.id.FundMenu_ListView);
	}

	private void sendQuery(boolean dialog) {
		DataHolder dataHolder = TradeHelper.getDataHolder("12376").setString("1026", "1");
		TradePack[] packArray = new TradePack[] { new TradePack(dataHolder.getData()), };
		// Each call replaces queryRequest, so handleResponse matches replies to the latest request
		// by identity. The listener is registered before sending.
		queryRequest = new TradeNioRequest(packArray);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, dialog);
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		mDzhHeader = dzhHeader;
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the screen and tag 3 (the refresh icon) re-sends the query. Returns false.
		Integer page = (Integer) v.getTag();
		switch (page) {
		case 0:
			finish();
			break;
		case 3:
			sendQuery(true);
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		mDzhHeader.changeLookFace();
	}

	@Override
	public void createTitleObj(Context ctx, DzhHeader.TitleObjects obj) {
		obj.mTitle = mTitle;
		obj.style = 8232;
		// The refresh icon's clicks come back through OnChildClick because mListener is this
		// activity.
		obj.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
		obj.mListener = this;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);

		TradePack inPack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(inPack, this)) {
			// Replies to an older request that a refresh has since replaced fail this identity
			// check and are ignored.
			if (request == queryRequest) { // 查询
				DataHolder data = DataHolder.getFrom(inPack.getData());
				// A failed reply only shows the server message, and nothing is opened.
				if (!data.isOK()) {
					promptTrade(data.getMessage());
					return;
				}
				if (data.getRowCount() > 0) {
					Hashtable<String, String>[] packArray = data.getBody();
					// Zero rows or several rows produce no prompt and no navigation.
					if (packArray != null && packArray.length == 1) { // 一次查询一条记录
						Hashtable<String, String> ha = packArray[0];
						String status = Functions.nonNull(ha.get("1863"));
						// These checks run in order, so status "1" or "2" wins over field 1871.
						// For example, status "2" with 1871 "0" shows only the cancelled prompt.
						if (status.equals("1")) {
							//已签署不给进
							promptTrade("\t\t已签署");
						} else if (status.equals("2")) {
							promptTrade("\t\t已取消");
						} else if (Functions.nonNull(ha.get("1871")).equals("0")) {
							promptTrade("不允许签约");
						} else {
							String accountType = Functions.nonNull(ha.get("1021"));
							String accountInfo = Functions.nonNull(ha.get("1862"));
							String opencode = Functions.nonNull(ha.get("1043"));
							String sign = Functions.nonNull(ha.get("1819"));
							String fundcode = Functions.nonNull(ha.get("1090"));
							String fundcompany = Functions.nonNull(ha.get("1115"));
							String protocolNum = Functions.nonNull(ha.get("1864"));
							String prompttext = Functions.nonNull(ha.get("1865"));
							String reserved = Functions.nonNull(ha.get("1866"));
							String document = Functions.nonNull(ha.get("1867"));
							String callARG = Functions.nonNull(ha.get("1800"));
							String cashBaolimits = Functions.nonNull(ha.get("6007"));	
							String captial = Functions.nonNull(ha.get("6008"));
							Bundle bundle = new Bundle();
							// id_Mark 12376 tells the signing screen which query the forwarded
							// fields came from.
							bundle.putInt("id_Mark", 12376);
							bundle.putString("id_fundcode", fundcode);
							bundle.putString("id_fundcompany", fundcompany);
							bundle.putString("id_document", document);
							bundle.putString("id_callARG", callARG);
							bundle.putString("id_protocol", protocolNum);
							bundle.putString("id_prompttext", prompttext);
							bundle.putString("id_signtype", sign);
							bundle.putString("id_accounttype", accountType);
							bundle.putString("id_limits", cashBaolimits);
							bundle.putString("id_captial", captial);
							startActivity(CashBaoElectronSign.class, bundle);
						}
					}
				}
			}
		}
	}
}
