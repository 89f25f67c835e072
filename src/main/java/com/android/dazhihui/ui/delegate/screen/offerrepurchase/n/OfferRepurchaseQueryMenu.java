/*
 * Shows the query menu as one or two lists filled from string arrays. A tapped item is routed by
 * its display text to a screen, with that text passed in a bundle under "name_Mark". Two of the
 * entries instead send a 12376 query. From the reply, field 1867 of the first row is split into
 * SignDocument records and passed as parcels to the document menu. If there are no records, a
 * prompt is shown instead.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class OfferRepurchaseQueryMenu extends DelegateBaseActivity implements
		DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator {

	/**
	 * Loaded from resources on first use. The second list is wired up only when it has entries.
	 */
	private String[] listName = null;
	private String[] listName2 = null;
	/**
	 * Kept so that handleResponse can recognise its reply by identity.
	 */
	public TradeNioRequest signRequest;

	private DzhHeader mCustomTitle;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.offerrepurchase_query_layout);
		initViews();
	}

	private void initViews() {
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);
		getMenuListNames();
		ListView menuList = (ListView) findViewById(R.id.list);
		MOnItemClickListener listener = new MOnItemClickListener();
		TradeAdapter adapter = new TradeAdapter(this, listName);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(listener);

		// Both lists share one listener, so items route the same way whichever list they are in.
		if (listName2 != null && listName2.length > 0) {
			ListView menuList2 = (ListView) findViewById(R.id.list2);
			TradeAdapter adapter2 = new TradeAdapter(this, listName2);
			menuList2.setAdapter(adapter2);
			menuList2.setOnItemClickListener(listener);
		}
	}

	private void getMenuListNames() {
		if (listName == null) {
			listName = getResources().getStringArray(R.array.OfferRepurchaseQueryMenu);
		}

		if (listName2 == null) {
			listName2 = getResources().getStringArray(R.array.OfferRepurchaseQueryMenu2);
		}
	}

	public class MOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			TextView textView = (TextView) view.findViewById(R.id.child_tv);
			String name_Mark = textView.getText().toString();
			// The routing key is the text after the first ".", so "3.ABC" gives "ABC". With no
			// dot, indexOf returns -1 and the whole text is used.
			String str = name_Mark.substring(name_Mark.indexOf(".") + 1);
			select(str);
		}
	}

	/**
	 * 选项单击的响应(功能)
	 */
	private void select(String name_Mark) {
		Bundle bundle = new Bundle();
		bundle.putString("name_Mark", name_Mark);

		// Compared against string resources; text that matches no entry does nothing.
		if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_DRCX))) {
			startActivity(OfferRepurchaseTabFragmentActivity.class, bundle);
		} else if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_LSCX))) {
			startActivity(OfferRepurchaseTabFragmentActivity.class, bundle);
		} else if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_LSCJ))) {
			startActivity(OfferRepurchaseFragmentActivity.class, bundle);
		} else if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_ZYQMXCX))) {
			startActivity(OfferRepurchaseFragmentActivity.class, bundle);
		} else if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_XGXYCX))) {
			startActivity(OfferRepurchaseProtocolActivity.class, bundle);
		} else if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_BJHGDZQY))) {
			sendSignQuery();
		} else if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_ZDZQHYCX))) {
			startActivity(OfferRepurchaseFragmentActivity.class, bundle);
		} else if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_YYTQZZCX))) {
			startActivity(OfferRepurchaseFragmentActivity.class, bundle);
		} else if (name_Mark.equals(getResources().getString(R.string.OfferRepurchaseMenu_HYCX))) {
			sendSignQuery();
		}
	}

	private void sendSignQuery() {
		if (!TradeHelper.hasLogined())
			return;

		DataHolder data = TradeHelper.getDataHolder("12376");
		// Field 1026 is sent as "3".
		data.setString("1026", "3");
		TradePack pack = new TradePack(data.getData());
		signRequest = new TradeNioRequest(new TradePack[]{pack});
		registRequestListener(signRequest);
		sendRequest(signRequest, true);
	}

	private ArrayList<SignDocument> parseDocument(String s) {
		ArrayList<SignDocument> ds = new ArrayList<SignDocument>();
		// The separator is escaped so the regex treats it as a literal. The -1 limit keeps
		// trailing empty fields so each record stays four slots wide. For example, 9 parts give 2
		// records and the leftover part is dropped.
		String[] docs = s.split("\\" + String.valueOf((char) 2), -1);
		int count = docs.length / 4;
		for (int i = 0; i < count; i++) {
			SignDocument doc = new SignDocument();
			doc.id = docs[i * 4 + 0];
			doc.name = docs[i * 4 + 1];
			doc.url = docs[i * 4 + 2];
			doc.date = docs[i * 4 + 3];
			ds.add(doc);
		}
		return ds;
	}

	/**
	 * Parcel order is id, name, url, date. writeToParcel and the Parcel constructor must keep the
	 * same order.
	 */
	public static class SignDocument implements Parcelable {
		public String id;
		public String name;
		public String url;
		public String date;

		public SignDocument() {
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(name);
			dest.writeString(url);
			dest.writeString(date);
		}

		public static final Creator<SignDocument> CREATOR = new Parcelable.Creator<SignDocument>() {
			@Override
			public SignDocument createFromParcel(Parcel source) {
				return new SignDocument(source);
			}

			@Override
			public SignDocument[] newArray(int size) {
				return new SignDocument[size];
			}
		};

		public SignDocument(Parcel p) {
			id = p.readString();
			name = p.readString();
			url = p.readString();
			date = p.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mCustomTitle.changeLookFace();
	}

	@Override
	public boolean OnChildClick(View view) {
		// Only tag 0 acts, by closing the screen. Other tags are ignored, and false is always
		// returned.
		Integer index = (Integer) view.getTag();
		switch (index) {
			case 0:
				finish();
				break;
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
		objects.mTitle = "查询";
		// Style code passed to DzhHeader for this title bar.
		objects.style = 40;
		objects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader mainView) {
		mCustomTitle = mainView;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(pack, this)) {
			DataHolder data = DataHolder.getFrom(pack.getData());
			if (request == signRequest) {
				if (!data.isOK()) {
					promptTrade(data.getMessage());
					return;
				}
				// An empty result and a result with no complete record both give the same "no
				// agreement found" prompt.
				if (data.getRowCount() > 0) {
					String doc = data.getString(0, "1867");
					doc = Functions.nonNull(doc);
					ArrayList<SignDocument> ds = parseDocument(doc);
					if (ds.size() > 0) {
						Bundle b = new Bundle();
						b.putParcelableArrayList("document", ds);
						startActivity(OfferRepurchaseDocumentMenu.class, b);
					} else {
						promptTrade("未查询到相关协议");
					}
				} else {
					promptTrade("未查询到相关协议");
				}
			}
		}
	}
}
