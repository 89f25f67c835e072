/*
 * Lets the user set a reserved amount for automatic quote-repurchase entrustment on a chosen
 * account. On start it fills the account dropdown from OfferRepurchaseManager and turns the notice
 * text into a link to the agreement page. It also sends product query 22074, whose rows are listed
 * with name and yield. Confirming with a non-empty amount sends request 22070 with the selected
 * account and the amount, and the reply's message is shown. queryRequest and confirmRequest are
 * kept so handleResponse can tell the replies apart by identity.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;

public class OfferRepurchaseAutoBalance extends DelegateBaseActivity implements
		View.OnClickListener,DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {

	private static final String PROTOCOL_URL = "https://news.example/wap/data/news/protocol.html";

	private DzhHeader mDzhHeader;
	private EditText etBalance;
	private TextView tvNotice;
	private LinearLayout llProduct;
	private LinearLayout llJumpOver;
	private DropDownEditTextView spAccount;
	private Button btnConfirm;
	/**
	 * Account rows in the dropdown's order; sendConfirm sends element 0 as field 1021 and element
	 * 1 as field 1019.
	 */
	private ArrayList<String[]> accountList; 
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.offerrepurchase_auto_balabce_layout);
		initViews();
		sendQueryProduct();
	}

	private void initViews() {
		mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mDzhHeader.create(this, this);
		etBalance = findViewById(R.id.etBalance);
		tvNotice = findViewById(R.id.tvNotice);
		llProduct = findViewById(R.id.llProduct);
		llJumpOver = findViewById(R.id.llJumpOver);
		btnConfirm = findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		llJumpOver.setOnClickListener(this);
		spAccount = findViewById(R.id.spAccount);
		spAccount.setEditable(false);
		spAccount.setSelectIcon(R.drawable.arrow_right_contract);
		// This fills the dropdown and returns the matching rows, which sendConfirm indexes by the
		// dropdown's real position.
		accountList = OfferRepurchaseManager.adaptDefaultAccount(spAccount);
		SpannableStringBuilder span = new SpannableStringBuilder();
		String notice = tvNotice.getText().toString();
		span.append(notice);
		// The clickable part opens the agreement in BrowserActivity, passing the title and page
		// address under the keys "names" and "nexturl".
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(OfferRepurchaseAutoBalance.this, BrowserActivity.class);
				Bundle bundle = new Bundle();
				String title = "示例券商质押式报价回购业务客户协议";
				bundle.putString("names", title);
				bundle.putString("nexturl", PROTOCOL_URL);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// Only the colour is set and super is skipped, so the default link colour and
				// underline are not applied.
				ds.setColor(Color.parseColor("#ff266be4"));
			}
		};
		// Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
		tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
		// The notice text must contain 《, because the link runs from that character to the end of
		// the text. If it is absent, indexOf gives -1, which setSpan rejects.
		int start = notice.indexOf("《");
		span.setSpan(clickSpan, start, notice.length(),
				SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvNotice.setText(span);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnConfirm) { 
			// Only emptiness is checked here. The text is sent exactly as typed, so "1000" goes
			// out unchanged in field 1737.
			if (TextUtils.isEmpty(etBalance.getText())) {
				showShortToast("请输入预留金额");
			} else {
				sendConfirm(etBalance.getText().toString());
			}
		} else if (v.getId() == R.id.llJumpOver) {
			// Skipping closes the screen without sending anything.
			finish();
		}
	}

	@Override
	public boolean OnChildClick(View v) {
		// Header children carry their index as an Integer tag; only index 0 closes the screen.
		int index = (Integer) v.getTag();
		if (index == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mDzhHeader.changeLookFace();
	}

	private TradeNioRequest queryRequest = null;
	private IRequest confirmRequest = null;

	@Override
	public void handleResponse(IRequest baseRequest, IResponse response) {
		super.handleResponse(baseRequest, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(pack, this)) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			// Each branch handles failure by showing the server message and returning before it
			// touches the views.
			if (baseRequest == queryRequest) {
				if (!holder.isOK()) {
					promptTrade(holder.getMessage());
					return;
				}
				LayoutInflater inflater = LayoutInflater.from(this);
				// Clearing first keeps a repeated reply from adding its rows twice. The list is
				// made visible only when there are rows and is never hidden again here.
				llProduct.removeAllViews();
				int count = holder.getRowCount();
				if (count > 0) {
					llProduct.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < count; i++) {
					// Each product row is inflated without a parent and then appended in reply row
					// order.
					View parent = inflater.inflate(R.layout.offerrepurchase_auto_balance_item_layout, null);
					TextView tvProductName = parent.findViewById(R.id.tvProductName);
					tvProductName.setText(Functions.nonNull(holder.getString(i, "1037"))); // 产品名称
					TextView tvIncome = parent.findViewById(R.id.tvIncome);
					String income = Util.getNonStr(Util.getPercent(holder.getString(i, "1695"))); // 收益率
					tvIncome.setText(income);
					llProduct.addView(parent);
					// Dividers go only between rows, so 3 products give 3 rows and 2 dividers.
					if (i < count-1) {
						View dividingLine = new View(this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								this.getResources().getDimensionPixelOffset(R.dimen.dipHalf));
						dividingLine.setLayoutParams(params);
						dividingLine.setBackgroundResource(R.color.background_gray_light);
						llProduct.addView(dividingLine);
					}
				}
			} else if (baseRequest == confirmRequest) {
				if (!holder.isOK()) {
					promptTrade(holder.getMessage());
					return;
				}
				String message = Functions.nonNull(holder.getString(0, "1208")); // 提示信息
				promptTrade(message, true);
			}
		}
	}

	public void sendQueryProduct() {
		// No request is sent without a trade login, which leaves the product list empty.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("22074");
		TradePack pack = new TradePack(dataHolder.getData());
		TradePack[] packs = new TradePack[] { pack };
		queryRequest = new TradeNioRequest(packs);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}
	
	private void sendConfirm(String balance) {
		// accountList must be non-empty and in the dropdown's order, since the real position
		// indexes it directly.
		String[] data = accountList.get(spAccount.getRealPosition());
		DataHolder d = TradeHelper.getDataHolder("22070").setString("1021", data[0]).setString("1019", data[1])
							.setInt("1026", 1).setString("1737", balance).setString("1800", "");
		TradePack pack = new TradePack(d.getData());
		TradePack[] packs = new TradePack[] { pack };
		confirmRequest = new TradeNioRequest(packs);
		registRequestListener(confirmRequest);
		sendRequest(confirmRequest, true);
	}

	@Override
	public void getTitle(DzhHeader mDzhHeader) {
		// The header hands itself back here, replacing the reference set in initViews.
		this.mDzhHeader = mDzhHeader;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.mTitle = "余额自动委托";
		obj.style = 40;
		obj.mListener = this;
	}
	
}
