/*
 * Shows an agreement-signing screen whose intent extras fill the header, tips and detail labels.
 * It also parses a delimited string into a list of tappable documents. The accept checkbox can
 * only be ticked once every listed document has been tapped, and confirm then sends one of two
 * trade requests, chosen by mCategory. handleResponse matches a reply to its request by object
 * identity. The 12386 reply can carry protocol text: confirming it raises signStep and sends the
 * request again, so the exchange can repeat. Leaving by back or the header button writes 1 to
 * fundSignResult on two other classes.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomMaxWidthTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as its own header title creator and header click listener, and handles the confirm and
 * cancel buttons.
 */
public class FundsCommitmentDetail extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
	private TextView mTips, fundCode, qsName, agreementNum, riskLevel, qsType;
	private CustomMaxWidthTextView fundName;
	private CheckBox mAcceptBox;
	private Button mBtnConfirm, mBtnCancel;
	private String mTitleName;
	private LinearLayout mBookLinear;

	/**
	 * mDocuments and mIsRead are parallel: mIsRead[i] becomes true once document i is tapped. Both
	 * stay null when there are no documents, and then the checkbox is not restricted.
	 */
	private ArrayList<SignDocument> mDocuments;
	private boolean[] mIsRead;

	private DzhHeader mTitle;
	private String mFundCompanyCode;
	private String mDocumentId;
	private String mFundCode;
	/**
	 * Sent as field "1800" in both requests.
	 */
	private String mCallArg;
	// 沪深之分
	private int mType;

	// 签署电子协议所需
	private String mProtocolId;
	private String mSignType;
	private String mAccount;
	private String mAccountTypeString;

	// 签署电子协议步骤
	private int signStep = 1;
	/**
	 * Read from "key_marks" with a null default, and sent as field "1025" only when it is
	 * non-null.
	 */
	private String marks;

	// 判断是否是电子签约
	private boolean isElectric;

	// 沪深版
	private LinearLayout mTopLinear;
	/**
	 * Read from "id_Mark". The value 12376 hides the detail block, uses fixed tips and sends 12380
	 * on confirm; any other value sends 12386.
	 */
	private int mCategory;
	/**
	 * Added to the 12380 request as field "6225" only when it is non-null.
	 */
	private String str6225;
	/**
	 * Holds one group of four parsed fields. It is Serializable so clickBook can put it into a
	 * Bundle.
	 */
	public static class SignDocument implements Serializable {
		public String name;
		public String id;
		public String type;
		public String http;
	}


	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		// The layout must be set before findViews. initData needs the views found and the checkbox
		// listener attached.
		setContentView(R.layout.funds_commitemt_detail_activity);
		findViews();
		registerListener();
		initData();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects objs) {
		String title = mTitleName;
		objs.style = 40;
		objs.mTitle = title;
		objs.mListener = this;
	}

	@Override
	public void changeLookFace(LookFace mode) {
		super.changeLookFace(mode);
		mTitle.changeLookFace();
	}

	@Override
	public void getTitle(DzhHeader header) {
		// The header the framework passes in replaces the view found in findViews.
		mTitle = header;
	}

	private void findViews() {
		mTitle = (DzhHeader) findViewById(R.id.header);
		mTips = (TextView) findViewById(R.id.tv_tips);
		fundName = (CustomMaxWidthTextView) findViewById(R.id.tv_fundName);
		fundCode = (TextView) findViewById(R.id.tv_fundCode);
		qsName = (TextView) findViewById(R.id.tv_qsName);
		agreementNum = (TextView) findViewById(R.id.tv_agreementNum);
		riskLevel = (TextView) findViewById(R.id.tv_risklevel);
		qsType = (TextView) findViewById(R.id.tv_qsType);
		mBookLinear = (LinearLayout) findViewById(R.id.BookFrame);
		mAcceptBox = (CheckBox) findViewById(R.id.checkbox);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mTopLinear = (LinearLayout) findViewById(R.id.top_linear);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Type 2 is view-only: confirm, cancel and the checkbox are hidden. A missing key
			// reads as 0.
			int type = bundle.getInt("type");
			if (type == 2) {
				//查看模式
				mBtnConfirm.setVisibility(View.GONE);
				mBtnCancel.setVisibility(View.GONE);
				mAcceptBox.setVisibility(View.GONE);
			}

			mTitleName = bundle.getString("title");
			// The extras must carry "data", since its getters are called right away. A null
			// general-info string skips parsing and leaves mDocuments null.
			FundCommitmentData data = (FundCommitmentData) bundle.getSerializable("data");
			mDocumentId = data.getGeneralInfo();
			mCallArg = data.getCallArg();
			mFundCompanyCode = data.getQsCode();

			mType = bundle.getInt("sh_sz_type");
			if (mDocumentId != null) {
				mDocuments = parseDocument(mDocumentId);
			}

			mProtocolId = bundle.getString("id_protocol");
			mSignType = bundle.getString("id_signtype");
			mCategory = bundle.getInt("id_Mark");
			mAccount = bundle.getString("id_account");
			mAccountTypeString = bundle.getString("id_accounttype");
			str6225=bundle.getString("str6225");

			// Decides whether a successful 12380 reply finishes with result 2 or result 3.
			isElectric = bundle.getBoolean("iselectric", false);
			marks = bundle.getString("key_marks", null);
			if (mCategory ==12376) {//SH SZ
				mTopLinear.setVisibility(View.GONE);
				mTips.setText("请仔细阅读以下相关协议文本，若您已阅读并同意相关协议内容，请选择“同意签署”按钮，反之可点击“不同意”按钮退出。");
			} else {
				mTips.setText(data.getTips());
				fundName.setText(data.getFundName());
				mFundCode = data.getFundCode();
				fundCode.setText("(" + mFundCode + ")");
				qsName.setText(data.getQsName());
				agreementNum.setText(data.getAgreementNum());
				riskLevel.setText(data.getRiskLevel());
				qsType.setText(data.getQsType());
			}

		}
		// create calls back into createTitleObj, which reads mTitleName, so the title must be read
		// first. setupBookLayout runs last because its empty-list branch reads mCategory and
		// mType.
		mTitle.create(this, this);
		setupBookLayout();
	}


	private void registerListener() {
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mAcceptBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a change to checked is checked here. Unticking always passes.
				if (isChecked) {
					boolean hadRead = true;
					// 没有协议时无需阅读
					if (mIsRead != null) {
						// A single unread document blocks acceptance. The checkbox is then turned
						// back off.
						for (int i = 0; i < mIsRead.length; i++) {
							if (!mIsRead[i]) {
								hadRead = false;
								break;
							}
						}
					}
					if (!hadRead) {
						promptTrade("请先阅读协议内容。");
						mAcceptBox.setChecked(false);
						return;
					}

					mAcceptBox.setChecked(true);
				}
			}
		});
	}

	/**
	 * Splits on character 2 with limit -1, so empty trailing fields are kept. Fields are then read
	 * in groups of four: name, id, type, http. Extra fields beyond a multiple of four are dropped;
	 * for example, 9 fields give 2 documents and the ninth is ignored. An empty string splits into
	 * one field, so the list is empty. Type "1" documents are kept only when their http field is
	 * non-empty.
	 */
	public static ArrayList<SignDocument> parseDocument(String str) {
		ArrayList<SignDocument> documents = new ArrayList<SignDocument>();
		String F2 = String.valueOf((char) 2);
		String[] signs = str.split("\\" + F2, -1);
		int doc_count = signs.length / 4;
		for (int i = 0; i < doc_count; i++) {
			SignDocument doc = new SignDocument();
			doc.name = (signs[i * 4 + 0]);
			doc.id = (signs[i * 4 + 1]);
			doc.type = (signs[i * 4 + 2]);
			doc.http = (signs[i * 4 + 3]);
			if (doc.type.equals("1")) {
				if (!TextUtils.isEmpty(doc.http)) {
					documents.add(doc);
				}
			} else {
				documents.add(doc);
			}

		}
		return documents;
	}

	private void setupBookLayout() {
		// Each document becomes a blue row. Tapping a row marks it read, turns it grey and opens
		// it. With no documents, a message is shown only when the custom flag is 8659 and
		// mCategory is 12376, and mType 0 picks the first text.
		if (mDocuments != null && mDocuments.size() > 0) {
			int bookCount = mDocuments.size();
			mIsRead = new boolean[bookCount];

			for (int i = 0; i < bookCount; i++) {
				mIsRead[i] = false;
				TextView bookView = new TextView(this);
				// Final copies let the anonymous listener capture the loop index and the view.
				final int index = i;
				final TextView textView = bookView;
				bookView.setTextSize(16);
				bookView.setTextColor(0xFF1688FD);
				bookView.setClickable(true);
				bookView.setText("《" + mDocuments.get(i).name + "》");
				bookView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the row alone counts as reading, whatever happens in the opened
						// viewer.
						mIsRead[index] = true;
						textView.setTextColor(getResources().getColor(R.color.text_gray));

						clickBook(mDocuments.get(index));
					}
				});
				mBookLinear.addView(bookView);
			}
		} else if (DzhConstCustom.getFlag() == 8659) {
			if(mCategory == 12376) {
				String str;
				if (mType == 0) {
					str = "无相关协议，不能正常开通沪港通权限。";
				} else {
					str = "无相关协议，不能正常开通深港通权限。";
				}
				promptTrade(str,true);
			}
		}
	}

	/**
	 * Type "0" opens the single-document screen in no-sign mode, passing the same "data" extra.
	 * Type "1" follows http as a link and type "5" opens it as a PDF. Any other type does nothing.
	 */
	private void clickBook(Object obj) {
		SignDocument item = (SignDocument) obj;
		if (item.type.equals("0")) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isneedsign", false);
			bundle.putSerializable("document", item);
			bundle.putSerializable("data", getIntent().getExtras().getSerializable("data"));
			startActivity(FundsSingleCommitmentDetail.class, bundle);
		} else if (item.type.equals("1")) {
			LinkageJumpUtil.goNextUrl(this, null, item.http, null);
		} else if (item.type.equals("5")) {
			TradeHelper.gotoPdfActivity(this, item.http);

		}
	}

	/**
	 * Returns the checkbox state, which the listener only lets become true after every document
	 * has been read.
	 */
	private boolean isAccept() {
		if (mAcceptBox.isChecked()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back writes 1 to both static results before finishing. The cancel button finishes
		// without writing them.
		FundEntrust.fundSignResult = 1;
		FundEntrustNew.fundSignResult = 1;
		finish();
	}

	@Override
	public boolean OnChildClick(View v) {
		// The header view's tag must be an Integer. Only tag 0 closes the screen, and the method
		// always returns false.
		int flag = ((Integer) v.getTag()).intValue();
		switch (flag) {
		case 0:
			FundEntrust.fundSignResult = 1;
			FundEntrustNew.fundSignResult = 1;
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Nothing is sent until the checkbox is ticked.
		if (id == R.id.btn_confirm) {
			if (!isAccept()) {
				promptTrade("\t\t请仔细阅读并接受相关条款");
				return;
			}
			
			if (mCategory ==12376) {
				sendTrade12380(str6225);
			} else {
				sendTrade12386();
			}


		} else if (id == R.id.btn_cancel) {
			finish();
		}
	}

	/**
	 * 与服务器通信
	 */
	private TradeNioRequest request_12386, request_12380;

	private void sendTrade12386() {

		String reqID = String.valueOf(12386);
		String fundCode = Functions.nonNull(mFundCode);
		String fundCompanyCode = Functions.nonNull(mFundCompanyCode);
		String callBack = Functions.nonNull(mCallArg);
		// Carries the current signStep in "1396", so each protocol confirmation sends the next
		// step: 1, then 2, and so on.
		DataHolder holder = TradeHelper.getDataHolder(reqID).setString("1090", fundCode).setString("1115", fundCompanyCode).setString("1026", "0").setString("1800", callBack).setInt("1396", signStep);
		if (marks != null) {
			holder.setString("1025", marks);
		}
		TradePack[] packs = { new TradePack(holder.getData()) };
		request_12386 = new TradeNioRequest(packs);
		// The listener is registered before sending. Because the field holds the latest request,
		// handleResponse only matches a reply to the most recent 12386 send.
		registRequestListener(request_12386);
		sendRequest(request_12386, true);
	}

	private void sendTrade12380(String str6225) {

		String reqId = String.valueOf(12380);
		String protocolId = Functions.nonNull(mProtocolId);
		Functions.nonNull(mSignType);
		String callArg = Functions.nonNull(mCallArg);
		// String concatenation gives the text "null" when these fields are null.
		String type = "" + mAccountTypeString;
		String account = "" + mAccount;
		DataHolder holder = TradeHelper.getDataHolder(reqId).setString("1864", protocolId).setString("1026", "0").setString("1021", type).setString("1019", account).setString("1800", callArg);
		if (str6225 != null) {
			holder.setString("6225", str6225);
		}
		TradePack[] packs = { new TradePack(holder.getData()) };
		request_12380 = new TradeNioRequest(packs);
		registRequestListener(request_12380);
		sendRequest(request_12380, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradeNioResponse tradeNio = (TradeNioResponse) response;
		TradePack pack = tradeNio.getTradePack();
		// Replies are only handled when existDB passes. A failed holder shows its message and
		// stops there.
		if (TradePack.existDB(pack, this)) {
			if (request == request_12386) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				if (!holder.isOK()) {
					promptTrade(holder.getMessage());
					return;
				}
				response12386(holder);
			} else if (request == request_12380) {
				DataHolder holder = DataHolder.getFrom(pack.getData());
				if (!holder.isOK()) {
					promptTrade(holder.getMessage());
					return;
				}
				// Field "1208" is shown in a dialog that cannot be cancelled. Confirming it sets
				// result 2 or 3 from isElectric and then finishes.
				String msg = holder.getString(0, "1208");
				BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getResources().getString(R.string.warn));
				dialog.setContent(msg);
				dialog.setCancelable(false);
				dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						if (isElectric) {
							setResult(2);
						} else {
							setResult(3);
						}
						finish();
					}
				});
				dialog.show(this);
			}

		}
	}

	/**
	 * When field "1947" is non-blank, its text is shown. Confirming raises signStep and resends,
	 * while cancel or dismiss resets signStep to 1. For example, step 1 returns protocol text,
	 * confirm sends step 2, and if step 2 returns none, the success branch runs. Without protocol
	 * text, a non-blank "1208" is shown; otherwise a fixed success message is shown.
	 */
	private void response12386(DataHolder holder) {
		String msg = holder.getString(0, "1208");
		String protocol = holder.getString(0, "1947");
		if (protocol != null && !TextUtils.isEmpty(protocol.trim())) {
			BaseDialog builder = new BaseDialog();
			builder.setContent(protocol);
			builder.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					++signStep;
					sendTrade12386();
				}
			});

			builder.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					signStep = 1;
				}
			});
			builder.setCancelListener(new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					signStep = 1;
				}
			});
			builder.show(this);
		} else if (msg != null) {
			if (!TextUtils.isEmpty(msg.trim())) {
				promptTrade(msg, true);
			} else {
				promptTrade("电子产品开通成功!", true);
			}
		} else {
			promptTrade("电子产品开通成功!", true);
		}
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
	}

}
