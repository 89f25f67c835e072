/*
 * Shows an agreement text passed in through intent extras and waits for a reply to the request
 * held in agreementRequest. When that reply arrives, handleResponse either shows its error message
 * as a toast or opens a dialog that cannot be cancelled. Confirming the dialog sets the agreed
 * flag, opens one of four screens chosen by screenId and closes this screen. The header's tag-0
 * button closes the screen at any time.
 */
package com.android.dazhihui.ui.delegate.newtrade.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.newtrade.TradeReplyCache;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.AccountDiagnosisMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.CaptialAnalMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.PortfolioScreen;
import com.android.dazhihui.ui.delegate.newtrade.riskcontrol.RiskControlScreen;
import com.android.dazhihui.ui.widget.DzhHeader;

public class AgreementScreen extends NewTradeBaseActivity implements
		DzhHeader.ChildClickListener, DzhHeader.LookFaceListener {
	/**
	 * Selects the screen opened after confirmation: 0 to 3 each map to one screen, and any other
	 * value opens nothing but still closes this screen. If the extras are missing or lack the key,
	 * it stays 0, so the capital analysis screen is opened.
	 */
	public int screenId;

	public Button confirmButton;

	public DzhHeader header;
	public TextView contentText;

	/**
	 * Matched by identity in handleResponse, so only this exact request object triggers the
	 * dialog.
	 */
	public TradeNioRequest agreementRequest;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		this.setContentView(R.layout.captial_agreement_layout);
		header = (DzhHeader) findViewById(R.id.main_header);
		contentText = (TextView) findViewById(R.id.tv_content);
		confirmButton = (Button) findViewById(R.id.btn);
		confirmButton.setOnClickListener(new AgreementClickListener(this));

		header.create(this, this);

		Bundle bundle = getIntent().getExtras();
		
		String agreementStr = "";

		// With no extras the text stays empty and screenId keeps its default.
		if (bundle != null) {
			screenId = bundle.getInt("screenId");
			agreementStr = bundle.getString("agreementStr");
		}

		// getString returns null when the key is absent, so null is turned into an empty text.
		contentText.setText(agreementStr != null ? agreementStr : "");
	}

	@Override
	public void createTitleObj(Context ctx,
			DzhHeader.HeaderTitleConfig headerTitleConfig) {
		headerTitleConfig.type = 40;
		headerTitleConfig.title = "账户分析用户服务协议";
		// Sends header button clicks to OnChildClick.
		headerTitleConfig.childClickListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public boolean OnChildClick(View view) {
		// Only tag 0 is acted on, and it closes the screen; every click reports itself as handled.
		int tag = (Integer) view.getTag();
		switch (tag) {
		case 0:
			finish();
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		if (lookFace != null) {
			// Ordinals 0 and 1 both restyle the header in the same way; any other ordinal leaves
			// it unchanged.
			switch (lookFace.ordinal()) {
			case 0:
				if (header != null) {
					header.lookFace = lookFace;
					header.applyLookFace();
				}
				break;
			case 1:
				if (header != null) {
					header.lookFace = lookFace;
					header.applyLookFace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void handleResponse(IRequest baseRequest, IResponse response) {
		super.handleResponse(baseRequest, response);
		TradePack baseResponse = ((TradeNioResponse) response).getTradePack();
		// A reply that fails this check is dropped before it is cached or parsed.
		if (!TradePack.existDB(baseResponse, this)) {
			return;
		}
		// Every reply that passes the check is cached here, including replies to other requests.
		TradeReplyCache.store(((TradeNioResponse) response).getTradePack().getData());
		DataHolder CapitalResponse = DataHolder.getFrom(((TradeNioResponse) response).getTradePack().getData());

		if (baseRequest == agreementRequest) {
			// When the status is not OK, only a toast is shown and no navigation happens.
			if (!CapitalResponse.isOK()) {
				showShortToast(CapitalResponse.getMessage());
			} else {
				BaseDialog dialog = new BaseDialog();
				dialog.setTitle("提示");
				// the dialog text comes from field 1208 of the response
				dialog.setContent(CapitalResponse.getRowCount() == 0 ? "" : CapitalResponse.getString(0, "1208"));
				BaseDialog.DialogListener onListener = new BaseDialog.DialogListener() {
					
					@Override
					public void onListener() {
						// marks the agreement as accepted before moving on to the target screen
						AgreementState.agreedFlag = "1";
						switch (screenId) {
						case 0:
							startActivity(CaptialAnalMainScreen.class);
							break;
						case 1:
							startActivity(AccountDiagnosisMainScreen.class);
							break;
						case 2:
							startActivity(RiskControlScreen.class);
							break;
						case 3:
							startActivity(PortfolioScreen.class);
							break;
						default:
							break;
						}
						// Finishing after the new screen starts keeps Back from returning to this
						// agreement.
						finish();
					}
				};
				dialog.setConfirm("确定", onListener);
				// Because the dialog cannot be cancelled, confirming it is the only way to dismiss
				// it.
				dialog.setCancelable(false);
				dialog.show(this);
			}
		}
	}
	
	@Override
	public void handleTimeout(IRequest baseRequest) {
		// Timeouts and network errors get only the base class handling, with nothing specific to
		// this screen.
		super.handleTimeout(baseRequest);
	}
	
	@Override
	public void netException(IRequest baseRequest, Exception exception) {
		super.netException(baseRequest, exception);
	}
}
