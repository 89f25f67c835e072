package com.android.dazhihui.ui.delegate.newtrade.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.app.main.net.protocol.Request;
import core.app.main.net.protocol.Response;
import core.app.main.net.protocol.TradeRequest;
import core.app.main.net.protocol.TradeResponse;
import core.app.main.ui.dialog.TipDialog;
import com.android.dazhihui.ui.screen.LookFace;
import core.app.main.ui.trade.data.DataTable;
import core.app.main.ui.trade.data.PacketRecorder;
import core.app.main.ui.trade.newtrade.common.AgreementState;
import core.app.main.ui.trade.newtrade.common.TradePacket;
import core.app.main.ui.trade.newtrade.listener.AgreementClickListener;
import core.app.util.activity.ScreenRouter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.AccountDiagnosisMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.CaptialAnalMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.PortfolioScreen;
import com.android.dazhihui.ui.delegate.newtrade.riskcontrol.RiskControlScreen;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Shows the agreement text and, once the server accepts, routes to the chosen analysis screen.
 */
public class AgreementScreen extends NewTradeBaseActivity implements
		DzhHeader.ChildClickListener, DzhHeader.LookFaceListener {
	public int screenId;

	public Button confirmButton;

	public DzhHeader header;
	public TextView contentText;

	public TradeRequest agreementRequest;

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

		if (bundle != null) {
			screenId = bundle.getInt("screenId");
			agreementStr = bundle.getString("agreementStr");
		}

		// getString returns null when the key is absent, so null falls back to empty text.
		contentText.setText(agreementStr != null ? agreementStr : "");
	}

	@Override
	public void createTitleObj(Context ctx,
			DzhHeader.HeaderTitleConfig headerTitleConfig) {
		headerTitleConfig.type = 40;
		headerTitleConfig.title = "账户分析用户服务协议";
		headerTitleConfig.childClickListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public boolean OnChildClick(View view) {
		// This assumes every header child carries an Integer tag. Tag 0 closes the screen, and
		// every click is reported as handled.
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
			// Ordinals 0 and 1 are handled the same way, and other styles are ignored. header can
			// still be null before create runs.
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
	public void handleResponse(Request baseRequest, Response response) {
		super.handleResponse(baseRequest, response);
		TradePacket baseResponse = ((TradeResponse) response).packet;
		// An invalid packet stops here, so it is neither recorded nor parsed.
		if (!TradePacket.isValid(baseResponse, this)) {
			return;
		}
		PacketRecorder.record(((TradeResponse) response).packet.data);
		DataTable CapitalResponse = DataTable.parse(((TradeResponse) response).packet.data);

		// Only the response to agreementRequest, matched by reference, opens the dialog; other
		// requests still go through the base handling and are recorded.
		if (baseRequest == agreementRequest) {
			if (!CapitalResponse.isSuccess()) {
				showShortToast(CapitalResponse.getMessage());
			} else {
				TipDialog dialog = new TipDialog();
				dialog.title = "提示";
				dialog.showLeftCloseIcon = true;
				// the dialog text comes from field 1208 of the response
				dialog.content = CapitalResponse.table == null ? "" : DataTable.getString(CapitalResponse.table, "1208");
				TipDialog.OnListener onListener = new TipDialog.OnListener() {
					
					@Override
					public void onListener() {
						// marks the agreement as accepted before moving on to the target screen
						AgreementState.agreedFlag = "1";
						// screenId 0 to 3 picks the target screen. Any other value routes nowhere,
						// but the flag is still set and the screen still closes. A missing bundle
						// or key leaves screenId at 0.
						switch (screenId) {
						case 0:
							ScreenRouter.route(CaptialAnalMainScreen.class);
							break;
						case 1:
							ScreenRouter.route(AccountDiagnosisMainScreen.class);
							break;
						case 2:
							ScreenRouter.route(RiskControlScreen.class);
							break;
						case 3:
							ScreenRouter.route(PortfolioScreen.class);
							break;
						default:
							break;
						}
						finish();
					}
				};
				dialog.confirmText = "确定";
				dialog.showConfirmButton = true;
				dialog.confirmListener = onListener;
				// Back or outside taps cannot dismiss the dialog.
				dialog.setCancelable(false);
				dialog.show(this);
			}
		}
	}
	
	@Override
	public void handleTimeout(Request baseRequest) {
		super.handleTimeout(baseRequest);
	}
	
	@Override
	public void netException(Request baseRequest, Exception exception) {
		super.netException(baseRequest, exception);
	}
}
