/*
 * Lists signing documents passed in by intent and records which ones the user has opened, for
 * contract signing (SignType 1) or electronic signing (SignType 2). The static lists contracts and
 * elecs carry opened names between visits. setType copies the matching list into temps,
 * already-opened entries are drawn gray, and onPause writes temps back and sets a state flag on
 * CashBaoOneKeySignActivity. A single document opens at once, with the screen closing afterwards
 * for browser documents or after a signing reply. Several documents appear as underlined links.
 * Opening a type "0" document sends 12384 or 12378, and the finish flag travels as the request's
 * extra data.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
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
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子签名页面
 *
 */
public class CashBaoElecSignActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	private ElecSignInfo mElecSignInfo = null;
	private ArrayList<SignDomin> mDominList = null;
	private LinearLayout llMain = null;

	private DzhHeader mCustomTitle;
	private TradeNioRequest request_12378;
	private TradeNioRequest request_12384;

	/**
	 * Type 0 or any other value makes every type-dependent branch here do nothing.
	 */
	private int mElecSignType = 0;// 1:合同签约
	// 2:电子签约
	public static List<String> elecs = new ArrayList<String>();
	public static List<String> contracts = new ArrayList<String>();
	/**
	 * Names opened so far in this visit, seeded from the static list; its size against size drives
	 * the state set in onPause.
	 */
	private List<String> temps = new ArrayList<String>();
	/**
	 * Number of documents received; it stays 0 when no list came with the intent.
	 */
	private int size;

	@Override
	public boolean OnChildClick(View view) {
		int tag = (Integer) view.getTag();
		if (tag == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mCustomTitle.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
		objects.mTitle = getResources().getString(R.string.CashBao_HTXZ);
		objects.style = 40;
		objects.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		mCustomTitle = header;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack tradePack = ((TradeNioResponse) response).getTradePack();
		if (!TradePack.existDB(tradePack, this)) {
			return;
		}
		if (request == request_12378 || request == request_12384) {
			boolean finishAfter = false;
			// The finish flag stored by sendTrade12378/12384 decides whether the screen closes
			// after the prompt; non-Boolean or absent extras mean stay open.
			Object extra = request.getExtraData();
			if (extra != null && extra instanceof Boolean) {
				finishAfter = (Boolean) extra;
			}
			DataHolder dh = DataHolder.getFrom(tradePack.getData());
			if (!dh.isOK()) {
				promptTrade(dh.getMessage(), finishAfter);
			} else {
				// A reply with no rows prompts an empty message, avoiding a read of row 0.
				String message = dh.getRowCount() > 0 ? dh.getString(0, "1208") : "";
				promptTrade(message, finishAfter);
			}
		}
	}

	@Override
	public void init(Bundle arg0) {
		super.init(arg0);
		setContentView(R.layout.trade_cashbao_elec_sign_layout);
		mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mCustomTitle.create(this, this);

		// Order matters: setType needs the SignType read by config, and initViews needs temps
		// seeded so opened entries are drawn gray.
		config();
		setType();
		initViews();

	}

	private void config() {
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				Parcelable obj = bundle.getParcelable("ElecSignInfo");
				// When extras are present they are expected to carry an ElecSignInfo; its signList
				// and the SignType int drive the rest of the screen.
				mElecSignInfo = (ElecSignInfo) obj;
				mDominList = mElecSignInfo.signList;
				mElecSignType = bundle.getInt("SignType");
			}
		}
	}

	private void setType() {
		switch (mElecSignType) {
		case 0:
			break;
		case 1:
			temps.addAll(contracts);
			break;
		case 2:
			temps.addAll(elecs);
			break;
		default:
			break;
		}
	}

	private void initViews() {
		llMain = (LinearLayout) findViewById(R.id.ll_main);
		addTextView();
	}

	private void addTextView() {
		if (null != mDominList) {
			size = mDominList.size();
			// With exactly one document the state is set to 0 and it opens directly with finish
			// true, so no list is shown.
			if (size == 1) {
				switch (mElecSignType) {
				case 0:
					break;
				case 1:
					CashBaoOneKeySignActivity.contractState = 0;
					break;
				case 2:
					CashBaoOneKeySignActivity.elecState = 0;
					break;
				default:
					break;
				}
				clickBook(null, mDominList.get(0), true);
			} else {
				for (int i = 0; i < size; i++) {
					final TextView tv = new TextView(CashBaoElecSignActivity.this);
					tv.setTextSize(22);
					if (temps.contains(mDominList.get(i).name)) {
						tv.setTextColor(Color.LTGRAY);
					} else {
						tv.setTextColor(Color.BLUE);
					}
					tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
					tv.setClickable(true);
					tv.setText(mDominList.get(i).name);
					// Copied to a final local so each listener opens its own row.
					final int pos = i;
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clickBook(tv, mDominList.get(pos), false);
						}
					});
					llMain.addView(tv);
				}
			}
		}
	}

	private void clickBook(TextView view, SignDomin signDomin, boolean finish) {
		if (null != view) {
			view.setTextColor(Color.LTGRAY);
		}
		// Duplicates are skipped, so temps.size() counts distinct opened names.
		if (!temps.contains(signDomin.name)) {
			temps.add(signDomin.name);
		}
		// Only type "0" sends a request; "1" opens a browser and closes when finish is set; "5"
		// opens a PDF without closing. Any other type is only marked as opened.
		if (signDomin.type.equals("0")) {
			handlerRequstText(signDomin, finish);
		} else if (signDomin.type.equals("1")) {
			TradeBrowser.open(CashBaoElecSignActivity.this, signDomin.http);
			if (finish) {
				finish();
			}
		} else if (signDomin.type.equals("5")) {
			TradeHelper.gotoPdfActivity(CashBaoElecSignActivity.this, signDomin.http);
		}
	}

	private void handlerRequstText(SignDomin signDomin, boolean finishAfter) {
		switch (mElecSignType) {
		case 0:
			break;
		case 1:
			sendTrade12384(signDomin, finishAfter);
			break;
		case 2:
			sendTrade12378(signDomin, finishAfter);
			break;
		default:
			break;
		}
	}

	// 12378 电子签约请求
	private void sendTrade12378(SignDomin signDomin, boolean finishAfter) {
		DataHolder dh = TradeHelper.getDataHolder(String.valueOf(12378));
		dh.setString("1864", mElecSignInfo.protocolId);
		dh.setString("1868", signDomin.id);
		dh.setString("1800", mElecSignInfo.callArg);
		TradePack[] pack = { new TradePack(dh.getData()) };
		request_12378 = new TradeNioRequest(pack);
		// The flag rides with the request so handleResponse can decide on closing without extra
		// fields.
		request_12378.setExtraData(finishAfter);
		registRequestListener(request_12378);
		sendRequest(request_12378, true);
	}

	// 12384 合同签约请求
	private void sendTrade12384(SignDomin signDomin, boolean finishAfter) {
		DataHolder dh = TradeHelper.getDataHolder(String.valueOf(12384));
		dh.setString("1090", mElecSignInfo.fundCode);
		dh.setString("1115", mElecSignInfo.fundCompanyCode);
		dh.setString("1868", signDomin.id);
		dh.setString("1800", mElecSignInfo.callArg);
		TradePack[] pack = { new TradePack(dh.getData()) };
		request_12384 = new TradeNioRequest(pack);
		request_12384.setExtraData(finishAfter);
		registRequestListener(request_12384);
		sendRequest(request_12384, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		super.onPause();
		int currSize = temps.size();
		switch (mElecSignType) {
		case 0:
			break;
		case 1:
			// For example, with 3 documents: 3 opened gives 0, 1 or 2 opened gives 2, and none
			// gives 1. When size is 0 and nothing was opened, the first branch wins and gives 0.
			if (currSize == size) {
				CashBaoOneKeySignActivity.contractState = 0;
			} else if (currSize < size && currSize > 0) {
				CashBaoOneKeySignActivity.contractState = 2;
			} else if (currSize == 0) {
				CashBaoOneKeySignActivity.contractState = 1;
			}
			contracts.clear();
			contracts.addAll(temps);
			break;
		case 2:
			if (currSize == size) {
				CashBaoOneKeySignActivity.elecState = 0;
			} else if (currSize < size && currSize > 0) {
				CashBaoOneKeySignActivity.elecState = 2;
			} else if (currSize == 0) {
				CashBaoOneKeySignActivity.elecState = 1;
			}
			elecs.clear();
			elecs.addAll(temps);
			break;
		default:
			break;
		}
	}
}
