/*
 * Lists the permission protocols returned by one trade query and opens a detail screen for the one
 * tapped. init sends the request, and handleResponse fills protocolRows from the reply and then
 * calls goToList. goToList shows column 2 of each row and passes the tapped row on.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class TradeSignProtocolScreen extends DelegateBaseActivity implements
		DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener {

	private DzhHeader mCustomTitle;
	private String mTitle;
	/**
	 * Each row holds four columns, read from reply fields 1819, 1925, 1956 and 1021. The field is
	 * null until a successful, non-empty reply arrives.
	 */
	public String[][] protocolRows ;

	/**
	 * The request is kept so handleResponse can tell its reply apart from any other response this
	 * screen receives.
	 */
	private TradeNioRequest protocolRequest;

	public ListView listView;

	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_signprotocol);

		mTitle = getString(R.string.TradeRightSet);

		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
        listView = (ListView) findViewById(R.id.TradeMenu_ListView);
		sendQuirys();
	}

	private void sendQuirys() {
		// The request body comes from the data holder built for code 12474.
		DataHolder holder = TradeHelper.getDataHolder("12474");
		byte[] buff = holder.getData();
		sendQuirys(buff);
	}

	private void sendQuirys(byte[] data) {
		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(data);
		protocolRequest = new TradeNioRequest(pack);
		registRequestListener(protocolRequest);
		// The listener is registered before sending, so that the reply is routed back to
		// handleResponse.
		sendRequest(protocolRequest, true);

	}

	public void goToList(){
		
		// goToList must run only after protocolRows is filled, because it reads its length and
		// column 2 directly.
		String[] rowList = new String[protocolRows.length];
		for (int i = 0; i < protocolRows.length; i++) {
			rowList[i] = protocolRows[i][2];
		}
	     listView.setAdapter(new TradeAdapter(TradeSignProtocolScreen.this, rowList));
	     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String[] selectedRow = protocolRows[position];

					Bundle bl = new Bundle();

	     	        // The row is stored under the TradeRightSet string as its key, so
	     	        // ProtocolDetailScreen must read it back using that same string.
	     	        bl.putStringArray(getString(R.string.TradeRightSet), selectedRow);

				startActivity(ProtocolDetailScreen.class,bl);
	     	      
					
				}
			});
	}
	
	@Override
	public void handleResponse(IRequest request,IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse tr = (TradeNioResponse) response;
		TradePack tp = tr.getTradePack();
		// A reply that carries no trade pack is dropped without any prompt.
		if (tp == null) {
			return;
		}
		DataHolder holder = DataHolder.getFrom(tp.getData());
		if (request == protocolRequest) {
			if (holder.isOK()) {
				int rowCount = holder.getRowCount();
				// An empty result set shows a prompt and leaves the list without an adapter.
				if (rowCount == 0) {
					promptTrade("无相关可用权限", true);
					return;
				}
				protocolRows = new String[rowCount][4];
				for (int x = 0; x < rowCount; x++) {
					// Missing fields become empty strings, so the label column is never null.
					protocolRows[x][0] = holder.getString(x, "1819", "");
					protocolRows[x][1] = holder.getString(x, "1925", "");
					protocolRows[x][2] = holder.getString(x, "1956", "");
					protocolRows[x][3] = holder.getString(x, "1021", "");
				}
				goToList();
				
			} else {
				// A failed reply shows the server's message, and protocolRows is left as it was.
				promptTrade(holder.getMessage());
			}
		}

	}
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects tdata) {

		tdata.style = 40;
		tdata.mTitle = mTitle;
		tdata.mListener = this;

	}

	@Override
	public void getTitle(DzhHeader headerView) {
		mCustomTitle = headerView;

	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 on a header button closes the screen, and false is always returned.
		int id = ((Integer) v.getTag()).intValue();

		switch (id) {
		case 0:
			finish();
			break;
		}

		return false;
	}


	

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mCustomTitle.changeLookFace();
	}

}
