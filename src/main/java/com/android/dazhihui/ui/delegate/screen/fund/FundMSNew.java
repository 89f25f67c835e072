/*
 * Drives a fund split or merge screen through a chain of trade requests. Typing a six-digit code
 * sends the 11102 query. Its response picks the holder account, shows the fund name and sends the
 * 12922 available-share query. That response fills the available count and sends the 18010 query,
 * whose response fills the a and b codes, names, ratio and per-part share counts. Confirming sends
 * a 12908 order, and its result is handled differently depending on the DzhConstCustom flag.
 * mCurrAction records the request in flight so that timeout and back-key handling can choose a
 * message.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.home.search.SearchStockActivity;

import java.util.ArrayList;

public class FundMSNew extends DelegateBaseFragment {
	/**
	 * Values of mCurrAction: each send method sets one before sending, and both handleResponse and
	 * handleTimeout reset it to ACTION_NONE.
	 */
	private static final int ACTION_NONE = -1;
	// 分拆合拆查价
	private static final int ACTION_QUERYPRICE = 11102;
	// 可用份额
	private static final int ACTION_DEALCOUNT = 11110;
	// 提交委托
	private static final int ACTION_ENTRUST = 11116;
	// 合分拆信息查询
	private static final int ACTION_FUNDMSG = 18010;
	private View mRootView;
	private String market;
	private String price;
	private TextView mTvFundName;
	private TextView mTvCan;
	private TextView mTvShare;
	private Button mBtnConfirm;
	private EditText mEcode, mEdo;
	// 分拆模式和合并模式
	private int mCategory;
	/**
	 * account_type and account are filled from the account dropdown or from the 11102 response,
	 * and are sent as fields 1021 and 1019 in the 12922 and 12908 requests.
	 */
	private String mCode, account, account_type;
	private DropDownEditTextView mSpAccount;
	private DzhHeader mCustomTitle;
	/**
	 * SPIN and MARGER are the values read from the MARK argument; dealBundle turns any other or
	 * missing value into SPIN.
	 */
	public static final int SPIN = 70;
	public static final int MARGER = 71;
	public static final String MARK = "mark";
	private TextView aFundName, aFundCode, aFundNum;
	private TextView bFundName, bFundCode, bFundNum, abScale;
	// 查价成功后置为true
	private boolean boolentrust = false;
	/**
	 * Read by handleTimeout and onKeyDown; holds only the action most recently sent.
	 */
	private int mCurrAction = ACTION_NONE;
	/**
	 * Each field keeps the last request of its kind so handleResponse can match responses by
	 * identity; a newer send replaces it, so a late response to an older request matches no
	 * branch.
	 */
	private TradeNioRequest request_11102;
	private TradeNioRequest request_12922;
	private TradeNioRequest request_12908;
	private TradeNioRequest request_18010;

	private void findViews() {
		mSpAccount = (DropDownEditTextView) mRootView.findViewById(R.id.sp_account);
		mEcode = (EditText) mRootView.findViewById(R.id.if_tx2);
		mEdo = (EditText) mRootView.findViewById(R.id.if_tx3);
		mTvFundName = (TextView) mRootView.findViewById(R.id.tv_fundName);
		mTvCan = (TextView) mRootView.findViewById(R.id.tv_canBuyBack);
		mTvShare = (TextView) mRootView.findViewById(R.id.if_name3);
		mCode = mEcode.getText().toString();
		mBtnConfirm = (Button) mRootView.findViewById(R.id.if_btn);

		mCode = mEcode.getText().toString();
		mEcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only an exact length of six starts the query chain. Any other length, for
				// example deleting one digit of a six-digit code, blanks market, the available
				// count, the share count and the name so stale values are not shown.
				if (s.length() == 6) {
					mCode = s.toString();
					sendQueryPrice();
				} else {
					market = null;
					mTvCan.setText("");
					mEdo.setText("");
					mTvFundName.setText("\t\t\t\t");
				}
			}
		});

		Button button = ((Button) mRootView.findViewById(R.id.if_btn));
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				/**
				 * 合拆
				 */
				DialogModel model = DialogModel.create();
				// The dialog shows whatever the screen currently holds, and confirming builds a
				// fresh 12908 order through sendEntrust(null).
				model.add("基金名称:", mTvFundName.getText().toString());
				model.add("基金代码:", mCode);
				model.add("可用份额:", mTvCan.getText().toString());
				model.add("操作份额:", mEdo.getText().toString());
				BaseDialog dialog = new BaseDialog();
				dialog.setTitle("确认信息");
				dialog.setTableContent(model.getTableList());
				dialog.setContent("是否交易？");
				dialog.setConfirm(getString(R.string.confirm),
						new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								sendEntrust(null);
							}
						});
				dialog.setCancel(getString(R.string.back),
						new BaseDialog.DialogListener() {

							@Override
							public void onListener() {

							}
						});
				dialog.show(getActivity());
			}
		});

		aFundCode = (TextView) mRootView.findViewById(R.id.aFundCode);
		aFundName = (TextView) mRootView.findViewById(R.id.aFundName);
		aFundNum = (TextView) mRootView.findViewById(R.id.aNumText);
		bFundCode = (TextView) mRootView.findViewById(R.id.bFundCode);
		bFundName = (TextView) mRootView.findViewById(R.id.bFundName);
		bFundNum = (TextView) mRootView.findViewById(R.id.bNumText);
		abScale = (TextView) mRootView.findViewById(R.id.scaleText);
	}

	/**
	 * 初始化股东账号下拉列表
	 */

	private void initData() {
		// One entry per STOCK_ACCOUNTS row, made of the type label for column 0 and the number in
		// column 1, so a dropdown position equals the row index; entry 0 is preselected.
		ArrayList<String> list = new ArrayList<String>();
		if (TradeHelper.STOCK_ACCOUNTS != null) {
			for (int i = 0; i < TradeHelper.STOCK_ACCOUNTS.length; i++) {
				list.add(TradeHelper
						.getAccountType(TradeHelper.STOCK_ACCOUNTS[i][0])
						+ " "
						+ TradeHelper.STOCK_ACCOUNTS[i][1]);
			}
		}

		mSpAccount.setEditable(false);
		mSpAccount.setDropDownListData(list, 0, true);
		// 切换上海/深圳/其他
		mSpAccount
				.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
					@Override
					public void onItemChange(String item, int position) {

						if (item == null) {
							return;// 数据为空时直接返回
						}

						// 切换账号时对交易对象和委托对象进行重赋值，防止上一个账号的残留数据
						account_type = TradeHelper.STOCK_ACCOUNTS[position][0];
						account = TradeHelper.STOCK_ACCOUNTS[position][1];
					}
				});

	}

	/**
	 * Posts showMessage to the UI thread, so it can be called from any thread.
	 */
	private void prmptExecption(final String message) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				showMessage(message);
			}
		});

	}

	@Override
	public void handleResponse(IRequest requester, IResponse respond) {

		super.handleResponse(requester, respond);
		// Cleared before the pack check, so any response, even one without a pack, ends the
		// pending state.
		mCurrAction = ACTION_NONE;
		final TradeNioResponse response = (TradeNioResponse) respond;
		TradePack pack = response.getTradePack();
		if (pack == null) {
			return;
		}
		if (requester == request_11102) {
			DataHolder holder = DataHolder.getFrom(pack.getData());

			holder.isOK();
			if (holder.getRowCount() == 0) {
				return;
			}
			/** 查询回执体（操作查询 ） **/
			String recordStr = holder.getString(0, "1021");
			// Scans rows from last to first; every row whose type column equals the returned
			// market overwrites account, and a row tagged "1" in column 2 stops the scan. Example:
			// rows 0 and 2 match with no tag, so row 0 wins as the last one written; if row 2 is
			// tagged "1", row 2 wins.
			if (TradeHelper.STOCK_ACCOUNTS.length > 0) {
				// 切换设置账号
				for (int i = TradeHelper.STOCK_ACCOUNTS.length - 1; i >= 0; i--) {
					if (TradeHelper.STOCK_ACCOUNTS[i][0].equals(recordStr)) {
						String tag = TradeHelper.STOCK_ACCOUNTS[i][2];
						if (tag == null || !tag.equals("1")) {
							account = TradeHelper.STOCK_ACCOUNTS[i][1];
						} else {
							account = TradeHelper.STOCK_ACCOUNTS[i][1];
							break;
						}
					}
				}
				// Selects the first dropdown entry whose text contains the chosen account number.
				ArrayList<String> accountList = mSpAccount.getDataList();
				for (int j = 0; j < accountList.size(); j++) {
					if (accountList.get(j).contains(this.account)) {
						mSpAccount.setDropDownListData(mSpAccount.getDataList(),
								j, true);
						break;
					}
				}
			}
			mTvFundName.setText(holder.getString(0, "1037"));
			market = holder.getString(0, "1021");
			boolentrust = true;
			// Continues the chain: available shares, then fund details.
			sendDealCount();
		} else if (requester == request_12922) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			// With no rows the available count shows "0", which later parses to 0 shares.
			if (holder.getRowCount() == 0) {
				mTvCan.setText("0");
			} else {
				mTvCan.setText(holder.getString(0, "1462"));
			}
			sendFundMsg();
		} else if (requester == request_12908) {
			// The form is reset before the result is read, so every outcome starts from a blank
			// screen.
			clearAllData();
			DataHolder holder = DataHolder.getFrom(pack.getData());
			// Under flag 8647 a non-empty 1208 text is shown as a prompt. Confirming resends the
			// holder stored as the request's extra data, with field 1396 incremented. Otherwise
			// the contract number 1042 is shown when present. Exceptions in this branch are
			// swallowed.
			if (DzhConstCustom.getFlag() == 8647) {
				if (holder.isOK()) {
					try {
						String buf = holder.getString(0, "1208");
						final String id = holder.getString(0, "1042");
						if (!TextUtils.isEmpty(buf)) {
							BaseDialog dialog = new BaseDialog();
							dialog.setTitle("提示信息");
							dialog.setContent(buf);
							dialog.setConfirm(getString(R.string.confirm),
									new BaseDialog.DialogListener() {
										@Override
										public void onListener() {
											sendEntrust((DataHolder) requester
													.getExtraData());
										}
									});
							dialog.setCancel(getString(R.string.cancel),
									new BaseDialog.DialogListener() {
										@Override
										public void onListener() {

										}
									});
							dialog.setCancelListener(new BaseDialog.DialogListener() {
								@Override
								public void onListener() {
								}
							});
							dialog.show(getActivity());
						} else if (!TextUtils.isEmpty(id)) {
							promptTrade("委托请求提交成功。合同号为：" + id, true);
						} else {
							promptTrade("　　委托请求提交成功。", true);
						}
					} catch (Exception e) {
					}
				} else {
					clearAllData();
					promptTrade(holder.getMessage());
				}
			} else {
				// Other flags show the contract number with showMessageQuit on success, or the
				// server message on failure.
				if (holder.isOK()) {
					showMessageQuit("委托请求提交成功。合同号为："
							+ holder.getString(0, "1042"));
				} else {
					showMessage(holder.getMessage());
				}
			}
		} else if (requester == request_18010) {
			DataHolder holder = DataHolder.getFrom(pack.getData());
			// A failed or empty reply resets every detail field to "--".
			if (!holder.isOK() || holder.getRowCount() == 0) {
				aFundCode.setText("--");
				aFundName.setText("--");
				aFundNum.setText("--");
				bFundCode.setText("--");
				bFundName.setText("--");
				bFundNum.setText("--");
				abScale.setText("--");
				return;
			}
			String a = holder.getString(0, "6114");
			String b = holder.getString(0, "6115");
			String aCode = holder.getString(0, "6112");
			String aName = holder.getString(0, "6122");
			String bCode = holder.getString(0, "6113");
			String bName = holder.getString(0, "6123");
			String aNum = holder.getString(0, "6172");
			String bNum = holder.getString(0, "6173");

			int aRate = 0;
			int bRate = 0;
			// The ratio is shown only when both 6114 and 6115 have text, for example "1" and "1"
			// gives "1:1". Integer.valueOf throws on text that is not an integer.
			if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
				abScale.setText("--");
			} else {
				aRate = Integer.valueOf(holder.getString(0, "6114"));
				bRate = Integer.valueOf(holder.getString(0, "6115"));
				abScale.setText(aRate + ":" + bRate);
			}
			if (!TextUtils.isEmpty(aCode)) {
				aFundCode.setText(aCode);
			} else {
				aFundCode.setText("--");
			}
			if (!TextUtils.isEmpty(aName)) {
				aFundName.setText(aName);
			} else {
				aFundName.setText("--");
			}
			if (!TextUtils.isEmpty(bCode)) {
				bFundCode.setText(bCode);
			} else {
				bFundCode.setText("--");
			}
			if (!TextUtils.isEmpty(bName)) {
				bFundName.setText(bName);
			} else {
				bFundName.setText("--");
			}
			// mTvCan was filled by the 12922 response, which always runs before 18010 is sent. A
			// decimal count is read by its whole part; a blanked field counts as 0.
			int available = 0;
			try {
				available = (int) Double.parseDouble(mTvCan.getText().toString());
			} catch (NumberFormatException e) {
			}
			// Merge mode shows the per-part counts supplied by the server in 6172 and 6173.
			if (mCategory == MARGER) {
				if (!TextUtils.isEmpty(aNum)) {
					aFundNum.setText(aNum + "份");
				} else {
					aFundNum.setText("--");
				}
				if (!TextUtils.isEmpty(bNum)) {
					bFundNum.setText(bNum + "份");
				} else {
					bFundNum.setText("--");
				}
			} else if (mCategory == SPIN) {
				// Split mode divides the available shares by the ratio. Integer division floors
				// a's share and b takes the remainder, so the two always sum to available.
				// Example: 1001 shares at 4:6 give aRes = 4004 / 10 = 400 and bRes = 601. A zero
				// on either side of the ratio shows "--".
				if (aRate == 0 || bRate == 0) {
					aFundNum.setText("--");
					bFundNum.setText("--");
				} else {
					int aRes = 0;
					int bRes = 0;
					aRes = available * aRate / (aRate + bRate);
					bRes = available - aRes;
					aNum = String.valueOf(aRes);
					bNum = String.valueOf(bRes);
					aFundNum.setText(aNum + "份");
					bFundNum.setText(bNum + "份");
				}
			}

		}
	}



	@Override
	public void handleTimeout(IRequest request) {

		// sendDealCount sets ACTION_QUERYPRICE, so share-query timeouts get the network message
		// too; a timeout during ACTION_FUNDMSG shows nothing.
		if (mCurrAction == ACTION_QUERYPRICE || mCurrAction == ACTION_DEALCOUNT) {
			prmptExecption("网络中断，请设置网络连接");
		} else if (mCurrAction == ACTION_ENTRUST) {
			prmptExecption("请求超时，请查看委托查询，确认是否成功提交  ");
		}
		mCurrAction = ACTION_NONE;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.trade_fundms_new, null, false);
		// findViews must run first, because dealBundle and initData write to the views it looks
		// up.
		findViews();
		dealBundle();
		initData();
		return mRootView;
	}

	private void dealBundle() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getInt returns 0 when the key is absent, which falls into the else branch and
			// becomes SPIN.
			mCategory = bundle.getInt(MARK);
		}
		if (mCategory == MARGER) {
			mBtnConfirm.setText("合并");
			mTvShare.setText("合并份额");
			mEdo.setHint("请输入合并份额");
		} else {
			mCategory = SPIN;
			mBtnConfirm.setText("拆分");
			mTvShare.setText("拆分份额");
			mEdo.setHint("请输入拆分份额");
		}
	}


	/**
	 * Returns false only for a back press while an order is pending, after the message has been
	 * shown; it returns true otherwise. The search key opens the stock search activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchStockActivity.class);
			startActivity(intent);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCurrAction == ACTION_ENTRUST) {
				String str = "委托请求已发送，请查看委托查询，确认是否成功提交 ";
				showMessageQuit("" + str);
				return false;
			}
		}
		return true;
	}

	/**
	 * Requests available shares for the code in 1090 under the current account, with 1026 set to 2
	 * for merge or 1 for split.
	 */
	public void sendDealCount() {
		mCurrAction = ACTION_QUERYPRICE;
		String dealCode = mEcode.getText().toString();
		DataHolder holder1 = TradeHelper.getDataHolder("12922")
				.setString("1021", account_type)
				.setString("1019", account).setString("1041", "")
				.setString("6125", "").setString("2315", "")
				.setString("1090", dealCode);
		if (mCategory == MARGER) {
			holder1.setInt("1026", 2);
		} else if (mCategory == SPIN) {
			holder1.setInt("1026", 1);
		}
		TradePack[] pack = {new TradePack(holder1.getData())};
		request_12922 = new TradeNioRequest(pack);
		registRequestListener(request_12922);
		sendRequest(request_12922, true);
	}

	/**
	 * 提交分拆或合并委托，preExtraData不为空时按其数据重新提交
	 */
	public void sendEntrust(DataHolder preExtraData) {
		mCurrAction = ACTION_ENTRUST;
		String dealCode = mEcode.getText().toString();
		String count = mEdo.getText().toString();
		// holder starts as the resend data. When that is null a fresh 12908 holder is built from
		// the form, with 1396 set to "1" under flag 8647. When resending under that flag, 1396 is
		// parsed and incremented, for example "1" becomes "2". Other flags leave 1396 empty.
		DataHolder holder = preExtraData;
		if (mCategory == SPIN) {
			if (preExtraData == null) {
				holder = TradeHelper.getDataHolder("12908").setInt("1026", 1)
						.setString("1021", account_type)
						.setString("1019", account)
						.setString("1090", mEcode.getText().toString())
						.setString("2315", "")
						.setString("1036", dealCode)
						.setString("1040", count);
				if (DzhConstCustom.getFlag() == 8647) {
					holder.setString("1396", "1");
				} else {
					holder.setString("1396", "");
				}

			} else {
				if (DzhConstCustom.getFlag() == 8647) {
					holder.setString("1396",
							"" + (Integer.parseInt(holder.getString("1396")) + 1));
				} else {
					holder.setString("1396", "");
				}
			}
		} else if (mCategory == MARGER) {
			if (preExtraData == null) {
				holder = TradeHelper.getDataHolder("12908").setInt("1026", 2)
						.setString("1021", account_type)
						.setString("1019", account)
						.setString("1090", mEcode.getText().toString())
						.setString("2315", "")
						.setString("1036", dealCode)
						.setString("1040", count);
				if (DzhConstCustom.getFlag() == 8647) {
					holder.setString("1396", "1");
				} else {
					holder.setString("1396", "");
				}
			} else {
				if (DzhConstCustom.getFlag() == 8647) {
					holder.setString("1396",
							"" + (Integer.parseInt(holder.getString("1396")) + 1));
				} else {
					holder.setString("1396", "");
				}
			}
		} else {
			// dealBundle always leaves mCategory as SPIN or MARGER, so this branch is not reached
			// once onCreateView has run.
			holder = null;
		}
		TradePack[] pack = {new TradePack(holder.getData())};
		request_12908 = new TradeNioRequest(pack);
		// The holder travels with the request so the 12908 response handler can resend the same
		// order.
		request_12908.setExtraData(holder);
		registRequestListener(request_12908);
		sendRequest(request_12908, true);
		// The form is cleared immediately after sending; a later resend uses the stored holder,
		// not the form fields.
		clearAllData();
	}

	private void clearAllData() {
		market = null;
		// Emptying mEcode fires onTextChanged with length 0, which repeats the clearing of market
		// and the entry fields.
		mEcode.setText("");
		mTvCan.setText("");
		mEdo.setText("");
		mTvFundName.setText("\t\t\t\t");
		aFundCode.setText("--");
		aFundName.setText("--");
		aFundNum.setText("--");
		bFundCode.setText("--");
		bFundName.setText("--");
		bFundNum.setText("--");
		abScale.setText("--");
	}

	/**
	 * Requests split and merge details for the code in the edit box, which fills the a and b rows
	 * and the ratio.
	 */
	public void sendFundMsg() {
		mCurrAction = ACTION_FUNDMSG;
		String code = mEcode.getText().toString();
		DataHolder holder = TradeHelper.getDataHolder("18010")
				.setString("1090", code).setString("1972", "")
				.setString("1206", "0").setString("1277", "20");
		TradePack[] pack = {new TradePack(holder.getData())};
		request_18010 = new TradeNioRequest(pack);
		registRequestListener(request_18010);
		sendRequest(request_18010, true);
	}

	/**
	 * Reads the code straight from the edit box and sends it as 1036 with 1003 set to "0"; its
	 * response starts the rest of the chain.
	 */
	public void sendQueryPrice() {
		mCurrAction = ACTION_QUERYPRICE;
		String query_code = mEcode.getText().toString();
		DataHolder holder1 = TradeHelper.getDataHolder("11102")
				.setString("1003", "0")
				.setString("1036", query_code);
		TradePack[] pack = {new TradePack(holder1.getData())};
		request_11102 = new TradeNioRequest(pack);
		registRequestListener(request_11102);
		sendRequest(request_11102, true);
	}


}
