/*
 * Configures a shared trade query screen by the category code and menu title taken from the
 * fragment arguments. The category picks the query style and date offsets, how some fields are
 * formatted, and what a tapped row does. For 12286 and 12406 a row tap or right-field tap opens a
 * confirm dialog whose button sends a 12288 cancel or a 12408 request built from that row.
 * handleResponse matches the reply to the stored request, shows the result and reloads the table.
 * Other categories open a detail popup that is built once and reused. The later overrides read
 * mCategory and title as set by initCategory.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.Hashtable;

public class OfferRepurchaseQueryFragment extends TradeNormalQueryFragment {

	/**
	 * Detail popup, built on the first gotoInfo call and reused after that; value_tv holds its
	 * value cells, indexed in the same order as dictHeaders.
	 */
	private SelfPopwindow mPopupWindow;

	private CustomTextView[] value_tv;
	private String title;

	@Override
	public void initCategory() {
		// Without an arguments bundle, mCategory keeps its prior value and title stays null; with
		// one, missing keys default to 0 and "".
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCategory = bundle.getInt("category", 0);
			title = bundle.getString("name_Mark", "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The style is read again on each resume, so a style changed in settings while the screen
		// was hidden takes effect.
		queryStyle = SettingManager.getInstance().getQueryStyle();
		showTableOrListView(queryStyle);
	}

	@Override
	public void show() {
		super.show();
		if (tableLayout == null) {
			return;
		}
		// Only these categories reload their data each time the screen is shown.
		if (mCategory == 12284
				|| mCategory == 12286
				|| mCategory == 12406
				|| mCategory == 12340
				|| mCategory == 12290
				|| mCategory == 12194
				|| mCategory == 12418
				|| mCategory == 12210) {
			refreshTable();
		}
		queryStyle = SettingManager.getInstance().getQueryStyle();
		showTableOrListView(queryStyle);
	}

	@Override
	public NormalQueryObj setQueryObj(NormalQueryObj queryObj) {
		// Sets the style and the start and end offsets that the base query uses. For example,
		// 12340 asks for -6 to 0 and 12418 for 0 to 6.
		if (mCategory == 12284) {
			queryObj.style = 3;
		} else if (mCategory == 12340) {
			queryObj.style = 16;
			queryObj.startDate = -6;
			queryObj.endDate = 0;
		} else if (mCategory == 12418) {
			queryObj.style = 9;
			queryObj.startDate = 0;
			queryObj.endDate = 6;
		} else if (mCategory == 12290) {
			// For 12290 the menu title picks same-day style 3 or history style 16 with -6..0. A
			// title that matches neither leaves queryObj as it came in.
			if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_DRCJ))) {
				queryObj.style = 3;
			} else if (title
					.equals(getResources().getString(R.string.OfferRepurchaseMenu_LSCJ))
					|| title.equals(getResources().getString(
					R.string.OfferRepurchaseMenu_LSCX))) {
				queryObj.style = 16;
				queryObj.startDate = -6;
				queryObj.endDate = 0;
			}
		} else if (mCategory == 12286
				|| mCategory == 12406) {
			queryObj.style = 3;
		} else {
			queryObj.style = 2;
		}

		// Only under this build flag are the date tabs replaced with three ranges, at offsets -6,
		// -15 and -30.
		if (DzhConstCustom.getFlag() == 8661) {
			setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
		}

		return queryObj;
	}

	@Override
	public DataHolder handleQueryRequest(DataHolder data) {
		// For the DRCJ title, fields 1022 and 1023 are both set to TradeHelper.getDate(0), so the
		// request covers one day.
		if (title.equals(getResources().getString(R.string.OfferRepurchaseMenu_DRCJ))) {
			data.setString("1022", TradeHelper.getDate(0));
			data.setString("1023", TradeHelper.getDate(0));
		}
		return data;
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		TradePack pack = ((TradeNioResponse) response).getTradePack();
		if (TradePack.existDB(pack, getActivity())) {
			DataHolder data = DataHolder.getFrom(pack.getData());
			// Replies are matched by object identity with the last request of each kind. The
			// fields are overwritten on each send, so a reply to an earlier request no longer
			// matches.
			if (request == request_cancel) {
				if (!data.isOK()) {
					promptTrade(data.getMessage());
					return;
				}
				// The reference shown is field 1208 of row 0, or empty when it is absent. The
				// table is then reloaded.
				promptTrade("赎回成功,委托编号为:" + data.getString(0, "1208", ""));
				refreshTable();
			} else if (request == request_12408) {
				if (!data.isOK()) {
					promptTrade(data.getMessage());
					return;
				}
				promptTrade("预约赎回成功,委托编号为:" + data.getString(0, "1208", ""));
				refreshTable();
			}
		}
	}

	@Override
	public void handleTableRowClick(TableLayoutGroup.TableLayoutData oTableRow, int row,
									   final String[] DictHeaders, final String[] DictFields) {
		// 12286 rows open the cancel dialog, 12406 rows open the 12408 dialog, and all other rows
		// open the detail popup.
		if (mCategory == 12286) {
			showCancelDialog(getmTradeData(row), DictHeaders, DictFields);
		} else if (mCategory == 12406) {
			showOrderCancelDialog(getmTradeData(row), DictHeaders, DictFields);
		} else {
			gotoInfo(oTableRow, row, DictHeaders, DictFields);
		}

	}

	@Override
	public void gotoInfo(TableLayoutGroup.TableLayoutData oTableRow, int row,
						 final String[] DictHeaders, final String[] DictFields) {
		// Reads the fields dictHeaders and dictFields, not the parameters whose names differ only
		// in case.
		String[] header = dictHeaders;
		String[] field = dictFields;
		Hashtable<String, String> htData = getmTradeData(row);
		if (htData != null && htData.size() > 0) {
			// The arrays are sized from the header count when the popup is first built. Later
			// calls reuse value_tv, so they rely on that count staying the same.
			int size = header.length;
			if (mPopupWindow == null) {
				LinearLayout capitalLayout = (LinearLayout) LayoutInflater
						.from(getActivity()).inflate(
								R.layout.fund_detail_popwin, null);
				TableLayout tl = (TableLayout) capitalLayout
						.findViewById(R.id.auto_table);
				TableRow[] mtr_margin = new TableRow[size];
				CustomTextView[] mct_margin = new CustomTextView[size];
				value_tv = new CustomTextView[size];
				for (int i = 0; i < dictHeaders.length; i++) {

					mtr_margin[i] = new TableRow(getActivity());
					mtr_margin[i].setGravity(Gravity.CENTER);

					mct_margin[i] = new CustomTextView(getActivity());
					mct_margin[i].setWidth(0);
					mct_margin[i].setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT, 1));
					// Colour given as a packed ARGB int.
					mct_margin[i].setTextColor(-10192715);
					mct_margin[i].setGravity(Gravity.LEFT);
					mct_margin[i].setMaxSize(16);
					mct_margin[i].setPadding(50, 5, 10, 5);
					mtr_margin[i].addView(mct_margin[i]);
					mct_margin[i].setText(dictHeaders[i]);
					value_tv[i] = new CustomTextView(getActivity());
					value_tv[i].setWidth(0);
					value_tv[i].setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT, 1));
					value_tv[i].setTextColor(getActivity()
							.getResources().getColor(R.color.black));
					value_tv[i].setGravity(Gravity.LEFT);
					value_tv[i].setMaxSize(16);
					value_tv[i].setPadding(50, 5, 50, 5);
					mtr_margin[i].addView(value_tv[i]);
					// Placeholder; the loop below overwrites it with this row's values.
					value_tv[i].setText("--");

					tl.addView(mtr_margin[i]);
				}
				mPopupWindow = new SelfPopwindow(getActivity());
				mPopupWindow.setCapitalRootView(capitalLayout);
				mPopupWindow.setTitle("详情");


			}

			for (int i = 0; i < size; i++) {
				// Values that are null, empty or only spaces show as "--".
				if (!TextUtils.isEmpty(Functions.nonNull(htData.get(field[i])).trim())) {
					if (mCategory == 12284
							|| mCategory == 12340
							|| mCategory == 12290) {
						// In these categories, fields 1683, 1684, 1695 and 1696 go through
						// Util.getPercent. Every other field goes through
						// TradeHelper.changeWithFields.
						if (!"1683".equals(field[i])
								&& !"1684".equals(field[i])
								&& !"1695".equals(field[i])
								&& !"1696".equals(field[i])) {
							value_tv[i].setText(TradeHelper
									.changeWithFields(field[i],
											htData.get(field[i])));
						} else {
							value_tv[i].setText(Util.getPercent(htData
									.get(field[i])));
						}
					} else {
						value_tv[i].setText(TradeHelper.changeWithFields(
								field[i], htData.get(field[i])));
					}
				} else {
					value_tv[i].setText("--");
				}
			}
			mPopupWindow.showPopupWindow(getActivity().getWindow()
					.getDecorView());
		}

	}

	@Override
	public void setTableFlag() {
		// 12656 and 12676 use the special table layout; every other category uses the holding
		// layout.
		if (mCategory == 12656
				|| mCategory == 12676) {
			isSpecialTable = true;
		} else {
			isHolding = true;
		}
	}

	/**
	 * Builds "header:" to value pairs from the tapped row. Fields 1683 and 1684 are shown as
	 * percentages, and missing values show as an empty string. Confirm sends the cancel with show
	 * set to false.
	 */
	private void showCancelDialog(final Hashtable<String, String> hashtable,
								  final String[] dictHeaders, final String[] dictFields) {
		DialogModel model = DialogModel.create();
		for (int i = 0; i < dictFields.length; i++) {
			if ("1683".equals(dictFields[i]) || "1684".equals(dictFields[i])) {
				String head = dictHeaders[i] + ":";
				String value = "";
				if (hashtable.get(dictFields[i]) != null) {
					value = Util.getPercent(hashtable.get(dictFields[i]));
				}
				model.add(head, value);
			} else {
				String head = dictHeaders[i] + ":";
				String value = "";
				if (hashtable.get(dictFields[i]) != null) {
					value = TradeHelper.changeWithFields(dictFields[i],
							hashtable.get(dictFields[i]));
				}
				model.add(head, value);
			}

		}

		BaseDialog helpDialog = new BaseDialog();
		helpDialog.setTitle(getString(R.string.confirmcancel));
		helpDialog.setTableContent(model.getTableList());
		helpDialog.setContent(getString(R.string.ifwantcancel));
		helpDialog.setConfirm(getString(R.string.confirm),
				new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						sendCancel(hashtable, false);
					}
				});
		helpDialog.setCancel(getString(R.string.cancel), null);
		helpDialog.show(getActivity());
	}

	/**
	 * Same list as showCancelDialog, but with no percent formatting for any field. Confirm sends
	 * request 12408 for the row.
	 */
	private void showOrderCancelDialog(
			final Hashtable<String, String> hashtable,
			final String[] dictHeaders, final String[] dictFields) {
		DialogModel model = DialogModel.create();
		for (int i = 0; i < dictFields.length; i++) {
			String head = dictHeaders[i] + ":";
			String value = "";
			if (hashtable.get(dictFields[i]) != null) {
				value = TradeHelper.changeWithFields(dictFields[i],
						hashtable.get(dictFields[i]));
			}
			model.add(head, value);
		}

		BaseDialog helpDialog = new BaseDialog();
		helpDialog.setTitle(getString(R.string.confirmcancel));
		helpDialog.setTableContent(model.getTableList());
		helpDialog.setContent("您确认预约撤单吗?");
		helpDialog.setConfirm(getString(R.string.confirm),
				new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						sendTrade12408(hashtable);
					}
				});
		helpDialog.setCancel(getString(R.string.cancel), null);
		helpDialog.show(getActivity());
	}

	/**
	 * Last 12408 request sent; handleResponse compares against it.
	 */
	private TradeNioRequest request_12408;

	// 预约撤单提交委托
	private void sendTrade12408(Hashtable<String, String> hashtable) {
		// Only field 1800 of the row is carried into the request.
		int mcategory_12408 = 12408;

		String nPosition = Functions.nonNull(hashtable.get("1800"));

		DataHolder data = TradeHelper.getDataHolder(String.valueOf(mcategory_12408));
		data.setString("1800", nPosition);
		TradePack pack = new TradePack(data.getData());

		request_12408 = new TradeNioRequest(new TradePack[]{pack});
		registRequestListener(request_12408);
		sendRequest(request_12408, true);
	}

	private TradeNioRequest request_cancel;

	// 撤单
	private void sendCancel(Hashtable<String, String> hashtable, boolean show) {
		// Null row values become strings through Functions.nonNull before they go into fields 1042
		// and 1800.
		String WTBH = Functions.nonNull(hashtable.get("1042"));

		String nPosition = Functions.nonNull(hashtable.get("1800"));

		// When no one is logged in, nothing is sent and the user gets no prompt.
		if (!TradeHelper.hasLogined())
			return;

		DataHolder data = TradeHelper.getDataHolder(
				String.valueOf(12288)).setString("1042",
				WTBH).setString("1800", nPosition);
		TradePack pack = new TradePack(data.getData());
		request_cancel = new TradeNioRequest(new TradePack[]{pack});
		// The show flag rides along as extra data; this class's handleResponse does not read it.
		request_cancel.setExtraData(show);
		registRequestListener(request_cancel);
		sendRequest(request_cancel, true);
	}

	@Override
	public void setInfoAdapterProperty(NewInfoAdapter adapter) {
		super.setInfoAdapterProperty(adapter);
		adapter.setShowLeftIcon(true);
		// The right field defaults to 1038. 12284 changes it to 1039 and 12290 to 1045.
		if (mCategory == 12284
				|| mCategory == 12340
				|| mCategory == 12290) {
			adapter.setShowRightField(true);
			adapter.setRightField("1038");
			if (mCategory == 12284) {
				adapter.setRightField("1039");
			} else if (mCategory == 12290) {
				adapter.setRightField("1045");
			}
		} else if (mCategory == 12286) {
			// Show type 3 with a right-field listener, so the list view opens the same dialogs as
			// a table row tap.
			adapter.setShowType(3);
			adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {

				@Override
				public void click(InfoModel model,
								  final String[] headers, final String[] fields) {
					showCancelDialog(model.getDataTable(), headers, fields);
				}
			});
		} else if (mCategory == 12406) {
			adapter.setShowType(3);
			adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {

				@Override
				public void click(InfoModel model,
								  final String[] headers, final String[] fields) {
					showOrderCancelDialog(model.getDataTable(), headers, fields);
				}
			});
		}
	}

	@Override
	public String handData(String key, String data) {
		String str = "";
		if (mCategory == 12418) {
			if (key.equals("1683") || key.equals("1684")) {
				str = data + "%";
				return str;
			}
		} else if (mCategory == 12284
				|| mCategory == 12340
				|| mCategory == 12290
				|| mCategory == 12286) {
			if ("1683".equals(key) || "1684".equals(key) || "1695".equals(key)
					|| "1696".equals(key)) {
				if (TextUtils.isEmpty(data)) {
					return "";
				} else {
					return Util.getPercent(data);
				}
			}
		}
		return super.handData(key, data);
	}


}
