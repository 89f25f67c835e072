/*
 * Lets the user cancel a signed quote-repurchase authority on one of their stock accounts. On
 * start it sends query 12376. handleResponse turns the first reply row into AccountHolder entries,
 * keeps only those flagged as signed, sorts them and fills the account dropdown. The logoff button
 * sends request 12380 for the entry at the dropdown's chosen position, and the reply's message is
 * shown. queryRequest and signRequest are kept so each reply can be matched by identity to the
 * request that produced it.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * 报价回购 - 权限注销
 ***/
public class OfferRepurchaseAuthorityLogoff extends DelegateBaseActivity implements View.OnClickListener,
		 DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener {

	/**
	 * One signed document, filled by parseDocument from four consecutive fields in the order code,
	 * title, URL, version.
	 */
	public static class SignDocument {
		public String documentCode;
		public String documentTitle;
		public String documentUrl;
		public String documentVersion;
	}
	
	/**
	 * One account from the query reply. Only entries whose flag is "1" are kept, and they all
	 * share the serial, documents and time read from row 0.
	 */
	public static class AccountHolder {

		public String accountType;// 账户类别
		public String accountNumber;// 账户
		public String selectedFlag;// 是否已签约 0：未签约 1：已签约
		public String signSerial;// 签约序号
		public ArrayList<SignDocument> signDocuments;// 签约文件
		public String signTime;// 签约时间
	}

	private DzhHeader mDzhHeader;
	private DropDownEditTextView spAccount;
	private Button btnCancel, btnLogoff;
	/**
	 * Signed accounts in dropdown order. This stays null until a query reply yields at least one
	 * account, and onClick treats null the same as an empty list.
	 */
	private ArrayList<AccountHolder> accountHolders; 
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.offerrepurchase_authority_logoff_layout);
		initViews();
		// The account query is sent only after the views exist, so the reply can fill spAccount.
		send12376();
	}

	private void initViews() {
		mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mDzhHeader.create(this, this);
		spAccount = findViewById(R.id.spAccount);
		spAccount.setEditable(false);
		spAccount.setSelectIcon(R.drawable.arrow_right_contract);
		btnCancel= findViewById(R.id.btnCancel);
		btnLogoff= findViewById(R.id.btnLogoff);
		btnCancel.setOnClickListener(this);
		btnLogoff.setOnClickListener(this);
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		mDzhHeader.changeLookFace();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCancel) {
			finish();
		} else if (R.id.btnLogoff == v.getId()) {
			if (accountHolders == null || accountHolders.isEmpty()) {
				promptTrade("未取到可注销权限的账户！", true);
			} else {
				// The dropdown was built from accountHolders in the same order and with the same
				// "1" filter, so its real position indexes this list directly.
				AccountHolder a = accountHolders.get(spAccount.getRealPosition());
				sendSign(a.signSerial, a.accountType, a.accountNumber);
			}
		}
	}

	@Override
	public boolean OnChildClick(View v) {
		// Header children carry their index as an Integer tag; only index 0 closes the screen.
		int index = (Integer) v.getTag(); 
		if(index==0){
			finish();
		}
		return false;
	}
	
	/**
	 * Orders accounts by the rank in the third column of the TradeHelper.STOCK_ACCOUNTS row whose
	 * type and number match, highest rank first. An account with no matching row ranks 0, and a
	 * later matching row overrides an earlier one. Example: lhs rank 2 and rhs rank 5 give 5 - 2 =
	 * 3, so the rank 5 account sorts ahead.
	 */
	private final Comparator<AccountHolder> accountHolderComparator = new Comparator<AccountHolder>() {
		public int compare(AccountHolder lhs, AccountHolder rhs) {
			int lsort = 0;
	    	int rsort = 0;
			for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
				if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(lhs.accountType) && TradeHelper.STOCK_ACCOUNTS[i][1].equals(lhs.accountNumber)) {
	    			lsort = Util.getSafeInteger(TradeHelper.STOCK_ACCOUNTS[i][2]);
	    		} 
				if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(rhs.accountType) && TradeHelper.STOCK_ACCOUNTS[i][1].equals(rhs.accountNumber)) {
					rsort = Util.getSafeInteger(TradeHelper.STOCK_ACCOUNTS[i][2]);
				}
			}
	    	return rsort - lsort;
		}
	};
	
	private void adaptAccount() {
		List<String> listData = new ArrayList<String>();
		for (AccountHolder a : accountHolders) {
			// This repeats the signed filter. Since handleResponse already keeps only signed
			// entries, the labels line up one-to-one with accountHolders.
			if ("1".equals(a.selectedFlag)) {
				listData.add(TradeHelper.getAccountType(a.accountType) + " " + a.accountNumber);
			}
		}
		spAccount.setDropDownListData(listData, 0, true);
	}

	private ArrayList<SignDocument> parseDocument(String str) {
		ArrayList<SignDocument> documents = new ArrayList<SignDocument>();
		// Fields are split on the character with code 2, escaped for the regex. The -1 limit keeps
		// trailing empty fields so the groups of four stay aligned.
		char splitChar = 2;
		String[] tmp = str.split("\\" + splitChar, -1);
		// Only whole groups of four become documents and leftover fields are dropped. For example,
		// 9 fields give 2 documents, and an empty string gives one field and no documents.
		int count = tmp.length / 4;
		for (int i = 0; i < count; i++) {
			SignDocument d = new SignDocument();
			int j = i * 4;
			d.documentCode = tmp[j];
			d.documentTitle = tmp[j + 1];
			d.documentUrl = tmp[j + 2];
			d.documentVersion = tmp[j + 3];
			documents.add(d);
		}
		return documents;
	}
	
	private TradeNioRequest queryRequest = null;
	private TradeNioRequest signRequest = null;

	@Override
	public void handleResponse(IRequest baseRequest, IResponse response) {
		super.handleResponse(baseRequest, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(pack, this)) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			if (baseRequest == queryRequest) {
				if (!holder.isOK()) {
					promptTrade(holder.getMessage(),true);
					return;
				}
				ArrayList<AccountHolder> list = new ArrayList<AccountHolder>();
				// Only row 0 is read, and its signing fields apply to every account in its list.
				if (holder.getRowCount() > 0) {
					String account = Functions.nonNull(holder.getString(0, "1326")); // 账户序列（数据格式A|B…| ，每个账户中单项数据分隔符为”,”， 账户之间分隔符为“|”）
					String signSerial = Functions.nonNull(holder.getString(0, "1864")); // 签约序号
					String signDocument = Functions.nonNull(holder.getString(0, "1867")); // 签约文件
					String signTime = Functions.nonNull(holder.getString(0, "1800")); // 签约时间
					String[] arr = account.split("\\|");
					for (String a : arr) {
						AccountHolder h = new AccountHolder();
						// Each account entry is type, number and flag separated by commas. Entries
						// with fewer than three parts, such as the single empty piece from an
						// empty field 1326, are skipped.
						String[] tmp = a.split(",");
						if (tmp.length < 3) {
							continue;
						}
						h.accountType = tmp[0];
						h.accountNumber = tmp[1];
						h.selectedFlag = tmp[2];
						if ("1".equals(h.selectedFlag)) {
							h.signSerial = signSerial;
							h.signDocuments = parseDocument(signDocument);
							h.signTime = signTime;
							list.add(h);
						}
					}
					// accountHolders and the dropdown are replaced only when at least one signed
					// account was found, so an empty result leaves any earlier list in place.
					if (list.size() > 0) {
						Collections.sort(list, accountHolderComparator);
						accountHolders = list;
						adaptAccount();
					}
				}
				// This covers both a reply with no rows and one whose accounts are all unsigned or
				// malformed.
				if (list.isEmpty()) {
					promptTrade("您暂无可注销权限的账户！", true);
				}
			} else if (baseRequest == signRequest) {
				if (!holder.isOK()) {
					promptTrade(holder.getMessage());
					return;
				}
				String info = Functions.nonNull(holder.getString(0, "1208"));
				promptTrade(info, true);
			}
		}
	}

	public void send12376() {
		// Without a trade login nothing is sent and queryRequest stays null. The dropdown then
		// stays empty and logoff only shows the no-account prompt.
		if (!TradeHelper.hasLogined()) {
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder("12376")
				.setString("1026", "3");
		TradePack pack = new TradePack(dataHolder.getData());
		TradePack[] packs = new TradePack[] { pack };
		queryRequest = new TradeNioRequest(packs);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}
	
	private void sendSign(String signSerial, String accountType, String accountNumber) {
		// The logoff request carries the serial shared by all signed accounts, plus the chosen
		// account's type as field 1021 and number as field 1019.
		DataHolder dataHolder = TradeHelper.getDataHolder("12380")
				.setInt("1026", 1)
				.setString("1864", signSerial)
				.setString("1021", accountType)
				.setString("1019", accountNumber);
		TradePack pack = new TradePack(dataHolder.getData());
		TradePack[] packs = new TradePack[] { pack };
		signRequest = new TradeNioRequest(packs);
		registRequestListener(signRequest);
		sendRequest(signRequest, true);
	}
	
	@Override
	public void getTitle(DzhHeader mDzhHeader) {
		// The header hands itself back here, replacing the reference set in initViews.
		this.mDzhHeader = mDzhHeader;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.mTitle = "权限注销";
		obj.style = 40;
		obj.mListener = this;
	}

}
