/*
 * Lists the institutions available for risk evaluation and opens the evaluation for the one
 * tapped. On init it sends request 12898 with field 1011 "0" and field 1026 "1". The reply fills a
 * ListView with numbered names from field 3195 and keeps the matching 6110 codes in a parallel
 * array. Tapping row n starts RiskEvaluationNew with type 7 and code n. An empty result shows a
 * prompt instead.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class OtcInstitutionList extends DelegateBaseActivity implements
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	private ListView mListView;
	private DzhHeader mCustomTitle;
	private TradeNioRequest request_table;
	/**
	 * Codes from field 6110 in the same order as the list rows, so a clicked position maps
	 * directly to its code.
	 */
	private String[] institutionCodes;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// findViews must run first, because registerListener and initData use the views it finds.
		setContentView(R.layout.otc_institution_list);
		findViews();
		registerListener();
		initData();
		sendTable();
	}

	private void findViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mListView = (ListView) findViewById(R.id.listView);
	}

	private void initData() {
		mCustomTitle.create(this, this);
	}

	private void registerListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 7);
				// The key matches OtcInstitutionGuoSheng.OTCINSTITUTIONCODE and type 7, the same
				// arguments that screen passes to RiskEvaluationNew.
				bundle.putString("otcinstitutioncode", institutionCodes[position]);
				startActivity(RiskEvaluationNew.class, bundle);
			}
		});
	}

	private void sendTable() {
		// Without a trade login no request is sent and the list stays empty.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("12898")
				.setString("1011", "0")
				.setString("1026", "1").setString("2315", "2");
		TradePack p = new TradePack(dataHolder.getData());
		request_table = new TradeNioRequest(new TradePack[] { p });
		registRequestListener(request_table);
		sendRequest(request_table);
	}

	@Override
	public void changeLookFace(LookFace shape) {
		super.changeLookFace(shape);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context,
			DzhHeader.TitleObjects titleObjects) {
		titleObjects.style = 40;
		titleObjects.mTitle = getResources().getString(R.string.HZ_OTCLCFXCP);
		titleObjects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		mCustomTitle = header;
	}

	@Override
	public boolean OnChildClick(View view) {
		// Only the header button with tag 0 does something: it closes the screen.
		switch (((Integer) view.getTag()).intValue()) {
		case 0:
			finish();
			break;
		}
		return false;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if (request == request_table) {
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			if (TradePack.existDB(pack, this)) {
				DataHolder dataHolder = DataHolder.getFrom(pack.getData());
				if (dataHolder.isOK()) {
					int rowCount = dataHolder.getRowCount();
					if (rowCount > 0) {
						institutionCodes = new String[rowCount];
						String[] codes = new String[rowCount];

						for (int i = 0; i < rowCount; i++) {
							institutionCodes[i] = dataHolder.getString(i,
									"6110");
							if (institutionCodes[i] == null)
								institutionCodes[i] = "";
							codes[i] = dataHolder.getString(i,
									"3195");
							if (codes[i] == null)
								codes[i] = "";
						}
						// 列表项前加序号
						for (int i = 0; i < rowCount; i++) {
							// Row 0 is shown as "1." followed by its name; the codes array itself
							// is not renumbered.
							codes[i] = i + 1 + "." + codes[i];

						}

						TradeAdapter adapter = new TradeAdapter(this, codes);
						mListView.setAdapter(adapter);
					} else {
						// With no rows, a prompt reports that no risk evaluation is available.
						promptTrade("无可做的风险测评", true);
					}

				}
			}
		}

	}
}
