/*
 * Screen for ending an offer-repurchase holding early, either as an immediate early repurchase or
 * as a booking for a chosen date. init runs initData, findViews and registListeners in that order,
 * and registListeners starts in immediate mode. Each mode change goes through setSelectView, which
 * picks the query id and sends the holdings query; handleResponse turns the reply into rows for
 * the list. Tapping a row copies its values into the shared string fields through fillData.
 * Confirming validates the form, shows a dialog and then sends the immediate or scheduled trade
 * built from those fields; a successful reply clears the form and queries again.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.PopBirthHelper;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * 报价回购提前购回界面
 *
 */
public class OfferRepurchaseAdvanceActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, android.view.View.OnClickListener {
	/**
	 * View references are bound by findViews and must not be used before init has called it.
	 */
	private DzhHeader mDzhHeader;
	private RelativeLayout product_rl;
	private TextView product_tv;
	private ImageView show_iv;
	private TextView advance_rate_tv;
	private TextView all_tv0;
	private TextView all_tv;
	private EditText edit_tv;
	private RelativeLayout select_rl;
	private ImageView check_iv;
	private RelativeLayout order_select_rl;
	private ImageView order_check_iv;
	private RelativeLayout select_date_rl;
	private TextView order_date_tv;
	private Button confirm_btn;

	/**
	 * handleResponse tells replies apart by comparing against these three fields, so each send
	 * replaces its field and only the latest request of each kind is recognised.
	 */
	private TradeNioRequest queryRequest;// 持仓查询
	private TradeNioRequest request12200;
	private TradeNioRequest request12204;
	/**
	 * dataList holds every row of the last holdings query; showList is what MyAdapter displays,
	 * and both hold the same Hashtable objects.
	 */
	private ArrayList<Hashtable<String, String>> dataList;
	private ArrayList<Hashtable<String, String>> showList;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Set together by onClick and registListeners so that at most one of the two modes is on at a
	 * time.
	 */
	private boolean isSelectOfferrepurchase;
	private boolean isOrderSelectOfferrepurchase;

	private ListView hold_list;
	private MyAdapter myAdapter;
	private LinearLayout list_ll;
	/**
	 * Reused across date popups, so it carries the last parsed date into the next one.
	 */
	private Calendar dstCalendar;

	private String owtdate, xiweiid;
	private String amount;
	private String advanceRate;
	/**
	 * True when the screen was opened with extras. setSelectView passes its negation to clearData,
	 * so prefilled text survives mode switches until a list row is picked.
	 */
	private boolean isFromHold = false;
	private String all_tv_str = "";
	private String dialog_tip = "";
	/**
	 * Row key read into amount by fillData, chosen once in the constructor.
	 */
	private String amountSign = "";
	private boolean isByCount = false;
	private String stockName;
	private String stockCode;// 标的代码
	private String entrustDate;// 成交日期
	private String endDate;// 到期日
	private String number;// 份数
	private String account;// 账户

	/**
	 * Query id sent by sendTableRequest: 12198 in immediate mode and 12202 in scheduled mode,
	 * switched by setSelectView.
	 */
	private int requestId;
	private String tradeid;
	private String cjdate;
	private String cjid;
	private String tradenum;
	private String str1800;
	private ImageView img_nothing;
	private String mTitle;
	private LinearLayout click_ll;

	/**
	 * Runs before any view exists, so it only fixes strings and the amount key. Flags 8661 and
	 * 8635 make the screen work by count (key 1040, quantity wording); any other flag uses key
	 * 1044 and amount wording, and 8660 gets a shorter label.
	 */
	public OfferRepurchaseAdvanceActivity() {
		if (DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8635) {
			all_tv_str = "可购数量";
			dialog_tip = "数量";
			amountSign = "1040";
			isByCount = true;
		} else {
			all_tv_str = "可购回金额(元)";
			if (DzhConstCustom.getFlag() == 8660) {
				all_tv_str = "购回金额(元)";
			}
			dialog_tip = "金额";
			amountSign = "1044";
			isByCount = false;
		}
	}

	/**
	 * Turns both modes off before calling setSelectView, which then marks neither option, hides
	 * the date row, clears the lists and queries again with the previous requestId.
	 */
	private void clearData() {
		this.product_tv.setText("");
		this.isSelectOfferrepurchase = false;
		this.isOrderSelectOfferrepurchase = false;
		this.setSelectView();
		this.all_tv.setText("");
		this.order_date_tv.setText("");
		this.advance_rate_tv.setText("");
	}

	/**
	 * Copies a tapped holding row into the fields that later form the trade payloads. Most values
	 * go through Functions.nonNull; entrustDate, endDate and amount are taken as stored.
	 */
	private void fillData(Hashtable<String, String> info, Hashtable<String, String> rateInfo) {
		stockName = Util.getNonStr(info.get("1037"));
		stockCode = Util.getNonStr(info.get("1036"));
		entrustDate = info.get("1038");
		// The due-date key depends on the flag: 8661 reads key 1598 and every other flag reads key
		// 1691. endDate is only checked for emptiness before the date popup opens.
		if (DzhConstCustom.getFlag() == 8661) {
			endDate = info.get("1598");
		} else {
			endDate = info.get("1691");
		}

		amount = info.get(amountSign);
		number = Functions.nonNull(info.get("1221"));
		account = Functions.nonNull(info.get("1019"));
		tradeid = Functions.nonNull(info.get("1042"));
		cjdate = Functions.nonNull(info.get("1046"));
		cjid = Functions.nonNull(info.get("1050"));
		tradenum = Functions.nonNull(info.get("1040"));
		owtdate = Functions.nonNull(info.get("1039"));
		xiweiid = Functions.nonNull(info.get("1059"));
		str1800 = Functions.nonNull(info.get("1800"));

		// The product text, amount and rate on screen are only refreshed when product info was
		// found for the row; without it the fields change but the display keeps its old values.
		if (rateInfo != null) {
			advanceRate = rateInfo.get("1684");
			updateProductData(stockName, stockCode, amount, rateInfo.get("1684"));
		}
		list_ll.setVisibility(View.GONE);
	}

	private void findViews() {
		// create calls back into createTitleObj, which reads mTitle, so initData must have run
		// first.
		mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mDzhHeader.create(this, this);
		product_rl = (RelativeLayout) findViewById(R.id.product_rl);
		product_tv = (TextView) findViewById(R.id.product_tv);
		show_iv = (ImageView) findViewById(R.id.show_iv);
		advance_rate_tv = (TextView) findViewById(R.id.advance_rate_tv);
		all_tv0 = (TextView) findViewById(R.id.all_tv0);
		all_tv = (TextView) findViewById(R.id.all_tv);
		edit_tv = (EditText) findViewById(R.id.edit_tv);
		select_rl = (RelativeLayout) findViewById(R.id.select_rl);
		check_iv = (ImageView) findViewById(R.id.check_iv);
		order_select_rl = (RelativeLayout) findViewById(R.id.order_select_rl);
		order_check_iv = (ImageView) findViewById(R.id.order_check_iv);
		select_date_rl = (RelativeLayout) findViewById(R.id.select_date_rl);
		order_date_tv = (TextView) findViewById(R.id.order_date_tv);

		// The hint text follows the count-or-amount choice made in the constructor.
		if (isByCount) {
			TextView tip_tv = (TextView) findViewById(R.id.advance_tip_tv);
			tip_tv.setText(getResources().getString(R.string.offerrepurchase_advance_tip3));
		} else {
			TextView tip_tv = (TextView) findViewById(R.id.advance_tip_tv);
			tip_tv.setText(getResources().getString(R.string.offerrepurchase_advance_tip));
		}
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		img_nothing = (ImageView) findViewById(R.id.img_nothing);
		hold_list = (ListView) findViewById(R.id.hold_list);
		list_ll = (LinearLayout) findViewById(R.id.list_ll);
		click_ll = (LinearLayout) findViewById(R.id.click_ll);
	}

	/**
	 * Linear search of dataList that returns the first row whose key 1036 equals the code, or null
	 * when nothing matches or the list is empty.
	 */
	private Hashtable<String, String> getStockInfo(String stockcode) {
		if (dataList != null && dataList.size() > 0) {
			for (Hashtable<String, String> hashtable : dataList) {
				if (hashtable.get("1036").equals(stockcode)) {
					return hashtable;
				}
			}
		}
		return null;
	}

	/**
	 * With extras, every holding field is prefilled, using "" for any absent key, and isFromHold
	 * is set. Without extras, the fields stay null until a row is picked.
	 */
	private void initData() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mTitle = b.getString("title", "");
			stockName = b.getString("name_Mark", "");
			stockCode = b.getString("code_mark", "");
			advanceRate = b.getString("mark_rate", "");
			entrustDate = b.getString("mark_start_date", "");
			endDate = b.getString("mark_end_date", "");
			amount = b.getString("repurchase_amount", "");
			number = b.getString("num", "");
			account = b.getString("account", "");
			tradeid = b.getString("tradeid", "");
			cjdate = b.getString("cjdate", "");
			cjid = b.getString("cjid", "");
			tradenum = b.getString("tradenum", "");
			owtdate = b.getString("owtdate", "");
			xiweiid = b.getString("xiweiid", "");
			str1800 = b.getString("callback", "");

			isFromHold = true;
		}

		// Starts with the immediate-mode id, matching the default mode that registListeners
		// selects.
		requestId = 12198;
		// The lists and adapter must exist before registListeners attaches the adapter and
		// setSelectView clears the lists.
		dataList = new ArrayList<>();
		showList = new ArrayList<>();
		myAdapter = new MyAdapter();
		dstCalendar = Calendar.getInstance();

	}

	private void initDatePackerPop() {
		// The popup is refused unless a due date is known, from extras or from the picked row.
		if (TextUtils.isEmpty(endDate)) {
			showShortToast("到期日期为空");
			return;
		}
		final PopBirthHelper helper = new PopBirthHelper(this);
		helper.setTipName("设置日期");
		helper.setShowTranslucent(true);

		// Re-opens on the date already shown by splitting it on "-". The month is reduced by one
		// because Calendar months start at zero, so a month part of 5 sets Calendar month 4.
		String data = order_date_tv.getText().toString();
		if (!TextUtils.isEmpty(data)) {
			String[] str = data.split("-");
			if (str.length >= 3) {
				dstCalendar.set(Util.getSafeInteger(str[0]), Util.getSafeInteger(str[1]) - 1, Util.getSafeInteger(str[2]));

			}
			helper.setDstCalendar(dstCalendar);
		}

		// The lower bound comes from Util.getCalendar; the null upper bound leaves later dates
		// open.
		helper.setMinMaxCalendar(Util.getCalendar("", 1), null);

		helper.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full window alpha after the translucent popup closes.
				helper.setWindowAlpah(1F);
			}
		});
		helper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String date) {
				// The picked text is later split on "-" by sendTrade12204 and by this method, so
				// its parts must be separated that way.
				order_date_tv.setText(date);
			}
		});
		helper.show(order_date_tv);
	}

	private void initListData() {
		list_ll.setVisibility(View.VISIBLE);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Checks run in order: product chosen, a mode chosen, a date when scheduling, and under flag
	 * 8660 a typed amount when repurchasing now. The first failure shows a toast and stops.
	 */
	private void isConfirm() {
		if (TextUtils.isEmpty(product_tv.getText().toString())) {
			showShortToast("请选择产品");
			return;
		}

		if (!isSelectOfferrepurchase && !isOrderSelectOfferrepurchase) {
			showShortToast("请选择操作");
			return;
		}
		if (isOrderSelectOfferrepurchase && TextUtils.isEmpty(order_date_tv.getText().toString())) {
			showShortToast("请选择日期");
			return;
		}

		// Only in this case does the typed value replace tradenum, which is sent under key 1040.
		if (isSelectOfferrepurchase && DzhConstCustom.getFlag() == 8660) {
			String tradenum = edit_tv.getText().toString();
			if (TextUtils.isEmpty(tradenum)) {
				showShortToast("请输入提前购回金额");
				return;
			}
			this.tradenum = tradenum;
		}

		BaseDialog dialog = new BaseDialog();
		// Only the scheduled dialog lists a summary table: product, amount or quantity, date and
		// rate.
		if (isSelectOfferrepurchase) {
			dialog.setTitle("温馨提示");
			dialog.setContent("是否仍需要提前购回?");
		} else if (isOrderSelectOfferrepurchase) {
			dialog.setTitle("确认预约购回");
			dialog.setContent("是否仍需要预约提前购回?");
			DialogModel model = DialogModel.create();
			model.add("产品：", product_tv.getText().toString());
			model.add(dialog_tip + "：", all_tv.getText().toString());
			model.add("预约时间：", order_date_tv.getText().toString());
			model.add("提前购回利率：", Util.getPercent(advanceRate));
			dialog.setTableContent(model.getTableList());
		}

		dialog.setMainContent(getResources().getString(R.string.offerrepurchase_advance_tip2));

		dialog.setContentGravity(Gravity.CENTER);
		dialog.setBlueWarnFlag(true);
		dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// The request is built from the fields and the date text before clearData wipes
				// the views. Reversing these steps would send an empty booking date.
				if (isSelectOfferrepurchase) {
					sendRequest12200();
				} else if (isOrderSelectOfferrepurchase) {
					sendTrade12204();
				}
				clearData(true, false);
			}
		});
		dialog.setCancel(getResources().getString(R.string.cancel), null);
		dialog.show(OfferRepurchaseAdvanceActivity.this);

	}

	/**
	 * Starts in immediate mode. The setSelectView call here also sends the first holdings query,
	 * provided the user is logged in.
	 */
	private void registListeners() {
		show_iv.setOnClickListener(this);
		select_rl.setOnClickListener(this);
		order_select_rl.setOnClickListener(this);
		this.isSelectOfferrepurchase = true;
		this.isOrderSelectOfferrepurchase = false;
		setSelectView();
		select_date_rl.setVisibility(View.GONE);
		select_date_rl.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		click_ll.setOnClickListener(this);
		hold_list.setAdapter(myAdapter);

		all_tv0.setText(all_tv_str);
		// Whenever the product text changes, showList is refilled with every row of dataList and
		// the list redrawn. Nothing happens while no data has loaded.
		product_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (dataList == null || dataList.size() == 0) {
					return;
				}

				if (TextUtils.isEmpty(product_tv.getText().toString())) {
					showList.clear();
					for (Hashtable<String, String> hashtable : dataList) {
						showList.add(hashtable);
					}
				} else {
					showList.clear();
					for (Hashtable<String, String> hashtable : dataList) {
						showList.add(hashtable);
					}

				}
				myAdapter.notifyDataSetChanged();
			}
		});
		// Shows the values from extras; with no extras the name and code are null and the product
		// text is left unset.
		updateProductData(stockName, stockCode, amount, advanceRate);
	}

	/**
	 * Sends nothing unless the current stockCode is present in the loaded holdings, so a prefilled
	 * screen can only repurchase after a query has returned that code. All other values come from
	 * the fields set by extras or fillData.
	 */
	private void sendRequest12200() {

		Hashtable<String, String> info = getStockInfo(stockCode);
		if (info == null) {
			return;
		}
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12200));

		dataHolder.setString("1038", entrustDate);
		dataHolder.setString("1221", number);
		dataHolder.setString("1036", stockCode);
		dataHolder.setString("1019", account);
		dataHolder.setString("1684", advanceRate);
		dataHolder.setString("1042", tradeid);
		dataHolder.setString("1046", cjdate);
		dataHolder.setString("1050", cjid);
		dataHolder.setString("1040", tradenum);
		dataHolder.setString("1800", str1800);
		TradePack[] pack = { new TradePack(dataHolder.getData()) };
		request12200 = new TradeNioRequest(pack);
		this.registRequestListener(request12200);
		this.sendRequest(request12200, true);
	}

	private void sendTrade12204() {

		// The displayed date is split on "-" and reformatted as yyyyMMdd for key 1287. No holdings
		// lookup is made for this request.
		String[] time = order_date_tv.getText().toString().split("-");
		String orderTime = Util.getFormatDate(time, "yyyyMMdd");
		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(12204));
		dataHolder.setString("1038", entrustDate);
		dataHolder.setString("1221", number);
		dataHolder.setString("1039", owtdate);
		dataHolder.setString("1059", xiweiid);
		dataHolder.setString("1287", orderTime);
		dataHolder.setString("1800", str1800);

		TradePack[] pack = { new TradePack(dataHolder.getData()) };
		request12204 = new TradeNioRequest(pack);
		this.registRequestListener(request12204);
		this.sendRequest(request12204, true);
	}

	/**
	 * Every mode change clears the lists, and the views too unless isFromHold. Under flag 8660 it
	 * swaps the amount label for the editable field in immediate mode. It then sets requestId and
	 * re-queries with a progress dialog.
	 */
	private void setSelectView() {

		clearData(!isFromHold, true);
		if (DzhConstCustom.getFlag() == 8660) {
			if (isSelectOfferrepurchase) {
				all_tv.setVisibility(View.GONE);
				edit_tv.setVisibility(View.VISIBLE);
			} else {
				all_tv.setVisibility(View.VISIBLE);
				edit_tv.setVisibility(View.GONE);
			}
		}

		if (isSelectOfferrepurchase) {
			// requestId only changes when one of the flags is set; with both off it keeps its
			// previous value.
			requestId = 12198;
			check_iv.setImageResource(R.drawable.point_sel);
		} else {
			check_iv.setImageResource(R.drawable.point_nor);
		}

		if (isOrderSelectOfferrepurchase) {
			requestId = 12202;
			order_check_iv.setImageResource(R.drawable.point_sel);
			select_date_rl.setVisibility(View.VISIBLE);
		} else {
			order_check_iv.setImageResource(R.drawable.point_nor);
			select_date_rl.setVisibility(View.GONE);
		}
		sendTableRequest(true);
	}

	/**
	 * Product text is only written when both name and code are non-empty, for example name A and
	 * code 600000 giving "A 600000".
	 */
	private void updateProductData(String stockNameE, String stockCodeE, String amountD, String advanceRateE) {
		// product_tv
		if (!TextUtils.isEmpty(stockNameE) && !TextUtils.isEmpty(stockCodeE)) {
			product_tv.setText(stockNameE + " " + stockCodeE);
		}

		// Under flag 8660 in immediate mode the amount goes into the editable field with the
		// cursor at the end; otherwise it goes to the read-only label.
		if (DzhConstCustom.getFlag() == 8660 && isSelectOfferrepurchase) {
			edit_tv.setText(amountD);
			edit_tv.setSelection(edit_tv.getText().length());
		} else {
			all_tv.setText(amountD);
		}
		advance_rate_tv.setText(Util.getPercent(advanceRateE));

	}

	@Override
	public void changeLookFace(LookFace oldInfo) {
		super.changeLookFace(oldInfo);
		this.mDzhHeader.changeLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects t) {
		t.mTitle = mTitle;
		t.style = 40;
		t.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader title) {
		mDzhHeader = title;
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 is the header's back button, which closes the screen; other tags are ignored.
		int tag = (Integer) v.getTag();
		if (tag == 0)// back
		{
			finish();
		}
		return false;

	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		if (request instanceof TradeNioRequest) {
			TradePack pack = ((TradeNioResponse) response).getTradePack();
			// A reply with no trade pack shows a centered connection-failure toast and nothing
			// else.
			if (pack == null) {
				Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// Replies are only handled after TradePack.existDB accepts them, and are then routed
			// by request identity.
			if (TradePack.existDB(pack, this)) {
				if (request == queryRequest) {
					DataHolder dataHolder = DataHolder.getFrom(pack.getData());
					if (!dataHolder.isOK()) {
						promptTrade(dataHolder.getMessage());
					} else {
						int count = dataHolder.getRowCount();

						// An empty result shows the empty image and returns before the lists are
						// cleared.
						if (count == 0) {
							img_nothing.setVisibility(View.VISIBLE);
							hold_list.setVisibility(View.GONE);
							return;
						} else {
							img_nothing.setVisibility(View.GONE);
							hold_list.setVisibility(View.VISIBLE);
						}

						dataList.clear();
						showList.clear();
						if (count > 0) {
							// Column keys are taken from row 0 and used for every row; values are
							// passed through nonNull and trimmed.
							String[] keys = dataHolder.getKeys(0);

							for (int i = 0; i < count; i++) {

								Hashtable<String, String> tb = new Hashtable<String, String>();

								for (int j = 0; j < keys.length; j++) {
									String value = Functions.nonNull(dataHolder.getString(i, keys[j]));
									tb.put(keys[j], value.trim());
								}

								dataList.add(tb);
								showList.add(tb);
							}
							myAdapter.notifyDataSetChanged();
						}
					}
				} else if (request == request12200) {
					// On failure only the views are cleared and the holdings stay. On success the
					// reply's key 1042 is shown, views and lists are cleared, and the holdings are
					// re-queried without a dialog.
					DataHolder dataHolder = DataHolder.getFrom(pack.getData());
					if (!dataHolder.isOK()) {
						promptTrade(dataHolder.getMessage());
						clearData(true, false);
					} else {
						String str = Functions.nonNull(dataHolder.getString(0, "1042"));
						promptTrade("赎回成功,委托编号为:" + str);
						clearData(true, true);
						sendTableRequest(false);
					}
				} else if (request == request12204) {
					// Same flow as the immediate trade, except that success shows the reply's key
					// 1208 text.
					DataHolder dataHolder = DataHolder.getFrom(pack.getData());
					if (!dataHolder.isOK()) {
						promptTrade(dataHolder.getMessage());
						clearData(true, false);
					} else {
						String str = Functions.nonNull(dataHolder.getString(0, "1208"));
						promptTrade(str);
						clearData(true, true);
						sendTableRequest(false);
					}
				}
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The order matters: the layout must exist before findViews, and the extras must be read
		// before findViews builds the header.
		super.init(savedInstanceState);
		setContentView(R.layout.offerrepurchase_advance_layout);
		initData();
		findViews();
		registListeners();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The arrow toggles the holdings list. Opening it only redraws the existing rows and sends
		// no new query.
		if (id == R.id.show_iv) {
			if (list_ll.getVisibility() != View.VISIBLE) {
				initListData();
			} else {
				list_ll.setVisibility(View.GONE);
			}

		} else if (id == R.id.select_rl) {
			this.isOrderSelectOfferrepurchase = false;
			if (!this.isSelectOfferrepurchase) {
				this.isSelectOfferrepurchase = true;
			}
			setSelectView();

		} else if (id == R.id.order_select_rl) {
			this.isSelectOfferrepurchase = false;
			if (!this.isOrderSelectOfferrepurchase) {
				this.isOrderSelectOfferrepurchase = true;
			}
			setSelectView();
		} else if (id == R.id.confirm_btn) {
			isConfirm();

		} else if (id == R.id.select_date_rl) {
			initDatePackerPop();

		} else if (id == R.id.click_ll) {
			list_ll.setVisibility(View.GONE);
		}

	}

	/**
	 * Does nothing when not logged in. The query carries only the current requestId, and its reply
	 * is matched through queryRequest.
	 */
	public void sendTableRequest(boolean showDialog) {

		if (!TradeHelper.hasLogined()) {
			return;
		}

		DataHolder dataHolder = TradeHelper.getDataHolder(String.valueOf(requestId));

		TradePack[] pack = { new TradePack(dataHolder.getData()) };
		queryRequest = new TradeNioRequest(pack);
		this.registRequestListener(queryRequest);
		this.sendRequest(queryRequest, showDialog);
	}

	/**
	 * clearViews wipes the product, amount, date and rate fields; clearLists empties both lists
	 * and redraws the adapter.
	 */
	private void clearData(boolean clearViews, boolean clearLists) {
		if (clearViews) {
			product_tv.setText("");
			all_tv.setText("");
			edit_tv.setText("");
			order_date_tv.setText("");
			advance_rate_tv.setText("");
		}
		if (clearLists) {
			dataList.clear();
			showList.clear();
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter over showList that reuses row views through ItemHold tags.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return showList.size();
		}

		@Override
		public Object getItem(int position) {
			return showList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ItemHold hold = null;
			if (view == null) {
				view = LayoutInflater.from(OfferRepurchaseAdvanceActivity.this).inflate(R.layout.hold_item, null);
				hold = new ItemHold();
				hold.nameTv = (TextView) view.findViewById(R.id.name_tv);
				hold.codeTv = (TextView) view.findViewById(R.id.code_tv);
				hold.rateTv = (CustomTextView) view.findViewById(R.id.rate_tv);
				hold.rateTv2 = (CustomTextView) view.findViewById(R.id.rate_tv2);
				hold.dayTv = (CustomTextView) view.findViewById(R.id.day_tv);
				hold.dayTv.setTextSize(16);
				view.setTag(hold);
			} else {
				hold = (ItemHold) view.getTag();
			}
			final Hashtable<String, String> item = showList.get(position);

			final Hashtable<String, String> info;

			// Product info comes from OfferRepurchaseMainFragment.getProductInfo using the row's
			// key 1036.
			info = OfferRepurchaseMainFragment.getProductInfo(item.get("1036"));
			// rateTv2 shows the product rate when product info is found for the code, and is emptied otherwise.
			if (info != null) {
				hold.rateTv2.setText(Util.getNonStr(Util.getPercent(info.get("1684"))));
			} else {
				hold.rateTv2.setText("");
			}

			hold.nameTv.setText(Util.getNonStr(item.get("1037")));
			hold.codeTv.setText(Util.getNonStr(item.get("1036")));
			// The row's own rate (key 1683) and key 1598 fill the remaining columns.
			hold.rateTv.setText(Util.getNonStr(Util.getPercent(item.get("1683"))));
			hold.dayTv.setText(Util.getNonStr(item.get("1598")));

			// A new listener is set on each bind and captures this row and its product info. A tap
			// clears isFromHold, so later mode switches clear the views, and hands both to
			// fillData.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isFromHold = false;
					fillData(item, info);
				}
			});

			return view;

		}

	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	public class ItemHold {
		public TextView nameTv;
		public TextView codeTv;
		public CustomTextView rateTv;
		public CustomTextView rateTv2;
		public CustomTextView dayTv;
	}
}
