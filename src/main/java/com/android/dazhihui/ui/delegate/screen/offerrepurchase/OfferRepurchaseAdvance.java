/*
 * Lets the user pick a repurchase row from the trade table, fills read-only fields from it, and
 * submits an early buyback as request 12200 after a confirmation dialog. A row click fills the
 * fields, saves headers, fields and the row index, and sets isShanghai from column "1021". The
 * button handler checks the amount, builds the confirm table from that saved state, and on confirm
 * calls sendTradeFor, which builds and sends the request. handleResponse passes the reply to
 * entrustRequest on to handlerTradeResult, which shows the outcome and refreshes the table.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BaseDialog.DialogListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 报价回购
 */
public class OfferRepurchaseAdvance extends TradeTableBaseFragment {

	/**
	 * Input fields filled by onTableRowClick; only the amount field is left enabled for typing.
	 */
	private EditText productCodeET;
	private EditText closeDateET;
	private EditText advanceRepurchaseRateET;
	private EditText buyBackAmountET;
	private EditText advanceRepurchaseAmountET;
	/**
	 * Kept so handleResponse can tell the reply to this request apart from other replies the base
	 * class receives.
	 */
	private TradeNioRequest entrustRequest;
	private Button mBtn;
	/**
	 * Table data of the last clicked row; gotoTradeOperate reads its rowData.
	 */
	private TableLayoutGroup.TableLayoutData taladata;
	// 表头字段
	private String[] headers, fields;
	/**
	 * Index of the last clicked row, passed to getmTradeData to fetch the raw trade columns; as an
	 * int field it starts at 0.
	 */
	private int mClickedRow;
	// 判断交易市场
	private boolean isShanghai;
	/**
	 * Row's "1044" value; the button warns, but does not block, when the typed amount is larger.
	 */
	private String avacount;
	private String mCode;

	@Override
	public void initView() {
		LinearLayout layout = (LinearLayout) mLayoutInflater
				.inflate(R.layout.trade_advance_repurchases, null);
		setTradeContentView(layout);
		findViews(layout);
		registerListener();
	}

	@Override
	public void setTableFlag() {
		isSpecialTable = true;
	}

	@Override
	public void sendFirstRequest() {
		sendTableRequest(true);
	}

	private void findViews(View layout) {
		if (layout == null) {
			return;
		}
		productCodeET = (EditText) layout.findViewById(R.id.et_text2);
		closeDateET = (EditText) layout.findViewById(R.id.et_text3);
		advanceRepurchaseRateET = (EditText) layout.findViewById(R.id.et_text4);
		buyBackAmountET = (EditText) layout.findViewById(R.id.et_text5);
		advanceRepurchaseAmountET = (EditText) layout.findViewById(R.id.et_text6);
		// Only the amount field accepts input; the others show values copied from the clicked row.
		productCodeET.setEnabled(false);
		closeDateET.setEnabled(false);
		advanceRepurchaseRateET.setEnabled(false);
		buyBackAmountET.setEnabled(false);
		advanceRepurchaseAmountET.setEnabled(true);

		mBtn = (Button) layout.findViewById(R.id.btn);
	}

	/**
	 * 委托返回
	 */
	private void handlerTradeResult(DataHolder dataHolder) {
		if (!dataHolder.isOK()) {
			promptTrade(dataHolder.getMessage());
			return;
		}
		// The success text appends column "1042" of the reply's first row, then refreshTable
		// reloads the list so the redeemed row is updated.
		promptTrade("赎回成功,委托编号为:" + dataHolder.getString(0, "1042"));
		refreshTable();
	}

	/**
	 * Generic confirm dialog used by gotoTradeOperate; confirming sends tradeData through
	 * sendTradeFor, and cancelling does nothing.
	 */
	private void isConfirm(String title, ArrayList<String[]> tableContent,
						   String message, String confirmText, final Object tradeData) {
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(title);
		dialog.setTableContent(tableContent);
		dialog.setContent(message);
		dialog.setConfirm(confirmText, new DialogListener() {

			@Override
			public void onListener() {
				sendTradeFor(OfferRepurchaseAdvance.this, tradeData);
			}
		});
		dialog.setCancel(getString(R.string.cancel), new DialogListener() {

			@Override
			public void onListener() {
			}
		});

		dialog.show(getActivity());
	}

	private void registerListener() {
		mBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String advanceRepurchaseRate;
				// 产品代码
				String productCode = productCodeET.getText().toString();
				// Empty until a row is clicked, since only onTableRowClick fills the product code;
				// this also keeps the code below from using headers and fields before they are
				// set.
				if (productCode.equals("")) {
					Toast toast = Toast.makeText(getActivity(),
							"请选择下方购回产品", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// The amount is required only when the mode is not "3"; in mode "3" the field is
				// disabled and cleared.
				if (!isShanghai) {
					if (advanceRepurchaseAmountET.getText().toString() == null
							|| advanceRepurchaseAmountET.getText().toString()
									.equals("")) {
						Toast toast = Toast.makeText(getActivity(),
								"提前购回金额不能为空", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}

				// 提前购回金额必须为整数
				if (advanceRepurchaseAmountET.getText().toString()
						.contains(".")) {
					Toast toast = Toast.makeText(getActivity(),
							"提前购回金额必须为整数", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				// Builds the warning prefix for the dialog: when not in mode "3" and the amount
				// exceeds avacount (for example 5000 against 3000), the warning line is used;
				// otherwise it stays empty. Both values go through Double.parseDouble here.
				if (!isShanghai) {
					if (avacount != null && !avacount.equals("")) {
						if (Double.parseDouble(advanceRepurchaseAmountET
								.getText().toString()) > Double
								.parseDouble(avacount)) {
							if (Double.parseDouble(advanceRepurchaseAmountET
									.getText().toString()) > Double
									.parseDouble(avacount)) {
								advanceRepurchaseRate = "划转数量大于最大可划转数量，划转可能不成功。\n";
							} else {
								advanceRepurchaseRate = "";
							}
						} else {
							advanceRepurchaseRate = "";
						}
					} else {
						advanceRepurchaseRate = "";
					}
				} else {
					advanceRepurchaseRate = "";
				}
				// 隐藏键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						advanceRepurchaseAmountET.getWindowToken(), 0);

				// Pairs each header with the same column of the raw trade data, using the headers
				// and fields saved by the last row click.
				final DialogModel model = DialogModel.create();
				int len = fields.length;
				final Hashtable<String, String> tradeData = getmTradeData(mClickedRow);
				for (int i = 0; i < len; i++) {
					model.add(headers[i] + ":", tradeData.get(fields[i]));
				}
				// Mode "3" shows the row's full "1044" value, because the amount field is disabled
				// in that mode; otherwise the typed amount is shown.
				if (isShanghai) {
					model.add("提前购回金额:", tradeData.get("1044"));
				} else {
					model.add("提前购回金额:",
							advanceRepurchaseAmountET.getText().toString());
				}
				String message = advanceRepurchaseRate+"\n是否赎回？";
				BaseDialog dialog=new BaseDialog();
				dialog.setTitle("提前赎回");
				dialog.setTableContent(model.getTableList());
				dialog.setContent(message);
				// The request must be built before the fields are cleared, because sendTrade12200
				// reads the typed amount from advanceRepurchaseAmountET.
				dialog.setConfirm("赎回", new DialogListener() {
					@Override
					public void onListener() {
						sendTradeFor(OfferRepurchaseAdvance.this, tradeData);
						productCodeET.setText("");
						closeDateET.setText("");
						advanceRepurchaseRateET.setText("");
						buyBackAmountET.setText("");
						advanceRepurchaseAmountET.setText("");
					}
				});
				dialog.setCancel(getString(R.string.cancel), new DialogListener() {
					@Override
					public void onListener() {
					}
				});
				dialog.show(getActivity());
			}
		});
	}

	/**
	 * 委托
	 */
	private void sendTrade12200(Object tradeData) {
		// Copies the row's columns into a 12200 request, each wrapped with Functions.nonNull;
		// "1040" is then set from the mode, "0" in mode "3" or the typed amount otherwise, not
		// from the row.
		Hashtable<String, String> table = (Hashtable<String, String>) tradeData;
		String username = Functions.nonNull(table.get("1038")), shareholderID = Functions
				.nonNull(table.get("1221")), market = Functions.nonNull(table
				.get("1036")), code = Functions.nonNull(table.get("1019")), productCode = Functions
				.nonNull(table.get("1684")), entrustCode = Functions
				.nonNull(table.get("1042")), advanceRepurchaseQuantity = Functions
				.nonNull(table.get("1046")), buyBackOption = Functions
				.nonNull(table.get("1050")), advanceRepurchaseAmount = Functions
				.nonNull(table.get("1040")), advanceRepurchaseRate = Functions
				.nonNull(table.get("1800"));
		DataHolder dataHolder = TradeHelper.getDataHolder("" + 12200);
		dataHolder.setString("1038", username).setString("1221", shareholderID)
				.setString("1036", market).setString("1019", code)
				.setString("1684", productCode)
				.setString("1042", entrustCode)
				.setString("1046", advanceRepurchaseQuantity)
				.setString("1050", buyBackOption).setString("1800", advanceRepurchaseRate);
		if (isShanghai) {
			dataHolder.setString("1040", "0");
		} else {
			dataHolder.setString("1040", advanceRepurchaseAmountET.getText().toString());
		}
		TradePack pack = new TradePack(dataHolder.getData());
		// Single-pack request; registering it before sending lets handleResponse receive the
		// reply.
		entrustRequest = new TradeNioRequest(new TradePack[] { pack });
		registRequestListener(entrustRequest);
		sendRequest(entrustRequest, true);
	}

	/**
	 * 委托确认
	 * 
	 * @param context  OfferRepurchaseAdvance
	 * @param tradeData
	 */
	private static void sendTradeFor(OfferRepurchaseAdvance context, Object tradeData) {
		context.sendTrade12200(tradeData);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		// Stops when existDB does not accept the pack.
		if (!TradePack.existDB(pack, getActivity())) {
			return;
		}
		DataHolder dataHolder = DataHolder.getFrom(pack.getData());
		// A failed reply is shown here for any request; only the reply to entrustRequest goes on
		// to handlerTradeResult.
		if (!dataHolder.isOK()) {
			promptTrade(dataHolder.getMessage());
			return;
		}
		if (request == entrustRequest) {
			if (!dataHolder.isOK()) {
				promptTrade(dataHolder.getMessage());
				return;
			}
			handlerTradeResult(dataHolder);
		}
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData,
								int row, String[] headers, String[] fields) {
		// Stores the row index and table data, then fills the read-only fields from the raw row:
		// "1045", "1684", and "1044", which also becomes avacount.
		mClickedRow = row;
		mCode = tableLayoutData.stockCode;
		productCodeET.setText(mCode);
		Hashtable<String, String> tradeData = getmTradeData(mClickedRow);
		taladata = tableLayoutData;
		// 回购到期日
		closeDateET.setText(tradeData.get("1045"));
		// 提前购回利率
		advanceRepurchaseRateET.setText(tradeData.get("1684"));
		// 提前购回金额
		avacount = tradeData.get("1044");
		buyBackAmountET.setText(avacount);
		// Column "1021" picks the mode: "2" enables the amount field and clears isShanghai; "3"
		// disables and empties it, shows the hint and sets isShanghai.
		if (tradeData.get("1021").equals("2")) {
			advanceRepurchaseAmountET.setEnabled(true);
			advanceRepurchaseAmountET.setHint("");
			advanceRepurchaseAmountET.setSingleLine(true);
			isShanghai = false;
		} else if (tradeData.get("1021").equals("3")) {
			advanceRepurchaseAmountET.setEnabled(false);
			advanceRepurchaseAmountET.setHint("仅深圳品种支持部分提前购回");
			if (advanceRepurchaseAmountET.getText() != null && !advanceRepurchaseAmountET.getText().toString().equals("")) {
				advanceRepurchaseAmountET.setText("");
			}
			advanceRepurchaseAmountET.setSingleLine(false);
			isShanghai = true;
		}
		// Saved for the button handler and gotoTradeOperate, which build their confirm tables from
		// them.
		this.headers = headers;
		this.fields = fields;
	}

	/**
	 * Returns when mClickedRow is outside the table's data model or the row has no rowData;
	 * otherwise it confirms with the displayed row values. It reads fields, so it needs a prior
	 * row click.
	 */
	public void gotoTradeOperate() {
		if (mClickedRow < 0 || mClickedRow > tableLayout.getDataModel().size() - 1) {
			return;
		}
		String[] rowData = taladata.rowData;
		if (rowData == null) {
			return;
		}
		final int len = fields.length;
		final DialogModel model = DialogModel.create();
		for (int i = 0; i < len; i++) {
			model.add(headers[i] + ":", rowData[i]);
		}
		final Hashtable<String, String> tradeData = getmTradeData(mClickedRow);
		String title = "委托确认", message = "你确认吗？", confirmText = "确定";
		isConfirm(title, model.getTableList(), message, confirmText, tradeData);
	}

	@Override
	public void tableLayoutSetAgain(TableLayoutGroup mTableLayoutGroup) {
		// Row height is four fifths of the content height, divided first in integers: 500 gives
		// 500/5*4 = 400, and 503 also gives 100*4 = 400.
		mTableLayoutGroup
				.setContentRowHeight(mTableLayoutGroup.getContentHeight()
						/ 5 * 4);
	}
}
