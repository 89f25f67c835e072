/*
 * Lets the user change a fund's dividend method by overriding FundNormalQueryFragment's isConfirm
 * hook. isConfirm opens a two-choice dialog. Confirming with a selection calls sendFundDividend
 * through the static dispatcher, which sends one trade request. handleResponse matches that reply
 * by request identity and prompts either the result text or the error message.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.fundnew.bean.FundModel;
import com.android.dazhihui.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class FundDividendFragment extends FundNormalQueryFragment {
	private TradeNioRequest fundDividendRequest;

	@Override
	public void isConfirm(final FundModel model, InfoModel account,
						  String[] entrustWays, String[] entrustWayTitles) {

		final DividendBaseDialog dialog = new DividendBaseDialog();
		// With this flag set, the confirm handler decides when to close: it stays open on an empty
		// choice and dismisses explicitly otherwise.
		dialog.setDoNotDismissAfterClickFlag(true);
		// Each item is a value and a label separated by a comma. Whatever getResults returns is
		// sent as the dividend type.
		List<String> types = new ArrayList<String>();
		types.add("1,现金分红");
		types.add("4,红利再投");
		dialog.setTitleInfo(model.fundName + " (" + model.fundCode + ")");
		dialog.setTitle("修改分红方式");
		dialog.setItemList(types);
		dialog.setConfirm("确定", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// An empty result prompts the user and keeps the dialog showing so they can pick
				// again.
				if (TextUtils.isEmpty(dialog.getResults())) {
					dialog.setDoNotDismissAfterClickFlag(true);
					promptTrade("请选择分红方式");
					return;
				} else {
					dispatchFundDividend(FundDividendFragment.this,
							dialog.getResults(), model.fundCode);
					dialog.dismiss();
				}
			}
		});
		dialog.setCancel("取消", new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				dialog.dismiss();
			}
		});
		// Not cancelable, so the dialog only closes through its two buttons.
		dialog.setCancelable(false);
		dialog.show(getActivity());

	}

	/**
	 * 发送分红请求
	 *
	 * @param dividendType
	 * @param fundCode
	 */
	public static void dispatchFundDividend(FundDividendFragment activity,
											String dividendType, String fundCode) {
		// Static bridge used by the dialog listener to reach the private sender on the given
		// fragment.
		activity.sendFundDividend(dividendType, fundCode);
	}

	/**
	 * 分红请求
	 *
	 * @param dividendType
	 * @param fundCode
	 */
	private void sendFundDividend(String dividendType, String fundCode) {
		// When not logged in, nothing is sent and no prompt appears.
		if (!TradeHelper.hasLogined()) {
			return;
		}

		// Function "11914" sends the fund code in "1090" and the chosen type in "1096".
		DataHolder param = TradeHelper.getDataHolder("11914")
				.setString("1090", fundCode).setString("1096", dividendType);
		TradePack pack = new TradePack(param.getData());
		fundDividendRequest = new TradeNioRequest(new TradePack[]{pack});
		// Registering before sending routes the reply to this fragment's handleResponse, and the
		// stored reference lets it be matched.
		registRequestListener(fundDividendRequest);
		sendRequest(fundDividendRequest, true);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		super.handleResponse(request, response);
		// The cast happens before the null check, so only a null trade pack is filtered here.
		TradePack tradePack = ((TradeNioResponse) response).getTradePack();
		if (tradePack == null) {
			return;
		}

		if (request == fundDividendRequest) {
			DataHolder holder = DataHolder.getFrom(tradePack.getData());
			if (holder.isOK()) {
				// On success, row 0's field "1208" is prompted. Otherwise the holder's message is
				// shown.
				promptTrade(holder.getString(0, "1208"), true);
			} else {
				promptTrade(holder.getMessage());
			}
		}

	}

}
