/*
 * Sends a stock lookup by partial code to the server and reduces the reply to a single callback.
 * sendFuzzyQuery writes the trimmed, upper-cased query into a request on protocol 2943, or on 3346
 * when the Beijing exchange build flag is set. It tags the request with the key and registers this
 * object as its listener, and handleResponse later reads the returned matches and picks one. The
 * callback is the only shared state and should be set before sending, because every step skips it
 * when it is null.
 */
package com.android.dazhihui.ui.delegate.model;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

/**
 * 模糊查询管理器，通过后台服务器获取数据
 */
public class FuzzyQueryManager implements IRequestListener {
	/**
	 * Receiver of every result; while it is null, replies are read but nothing is reported.
	 */
	private FuzzyQueryCallBack fuzzyCallBack;

	public interface FuzzyQueryCallBack {
		void dialogDismiss(); // 网络异常时，或有些情况下，不用发送请求

		void dialogShow(); // 网络请求

		void requestNoData(); // 公用请求没数据

		void getData(String stockCode, int stockId); // 返回请求到的数据
	}

	/**
	 * Reads count entries, each a name, a code and a market byte, skipping unsupported markets and
	 * names starting with "OF". The first kept entry whose code equals the sent key is reported at
	 * once; otherwise the first kept entry is reported, or requestNoData if none was kept.
	 * Example: for key "600000" with kept codes "600001" then "600000", the second entry is
	 * reported; with no match, the first.
	 */
	@Override
	public void handleResponse(IRequest request, IResponse response) {
		NioResponse nioResponse = ((NioResponse) response);
		NioResponse.ResponseData responseData = nioResponse.getData();
		// Replies on any other protocol type are ignored and fire no callback.
		if (responseData.protocolType == 0x0B7F/* 2943 */|| responseData.protocolType == 3346) {
			byte data[] = responseData.data;
			if (data != null && data.length > 0) {
				ParseResponse rp = new ParseResponse(data);
				String stockCode = null; // 股票Code
				int stockId = -1; // 股票Id
				int count = rp.readShort(); // 返回的条数
				if(count==0){
					if (fuzzyCallBack != null) {
						fuzzyCallBack.requestNoData(); // 返回没数据
					}
					rp.close();
					return;
				}

				// This is the key set by sendFuzzyQuery, compared with each returned code after
				// trimming both.
				Object ex = request.getExtraData(); // 发送请求的条码
				String query = ex.toString();
				for (int j = 0; j < count; j++) {
					String name = rp.readString(); // 股票名称
					String code = rp.readString(); // 股票代码
					int type = rp.readByte(); // 股票市场(1:上证 0:深证 2:香港 4:美股除纳斯达克 6:伦敦 7:日本 8:新加坡 13:中国台湾
												// 14:上证权证 20:深证权证
					// 为了支持北交所，3346服务会增加返回值，第一个表示的是 证券细分类型，定义为unsigned Char（1字节）
					if (responseData.protocolType == 3346) {
						rp.readByte();//证券细分类型
						rp.readInt(); //是否合约标识  0:现货  1：期货  2：期权
						rp.readInt();  //期权代码
						rp.readLong();  //看涨看跌 看涨/买权：1；看跌/卖权：0；
					}
					if (type == 0 || type == 6 || type == 7 || type == 8 || type == 13 || type == 5 || type == 17) {
						continue;// 不支持其他股票
					}
					if (name != null && name.startsWith("OF")) {
						continue;// 不支持OF的场内基金
					}

					// Keeps the first supported entry's name and market byte as the fallback
					// result.
					if (stockCode == null) {
						stockCode = name;
						stockId = type;
					}
					if (code.trim().equals(Functions.nonNull(query).trim())){
						if (fuzzyCallBack != null) {
							fuzzyCallBack.getData(name, type); // 回调才会返回数据
							rp.close();
							return;
						}
					}
				}

				if (stockCode != null) {
					if (fuzzyCallBack != null) {
						fuzzyCallBack.getData(stockCode, stockId); // 返回股票代码stockCode和股票id
					}
				} else {
					if (fuzzyCallBack != null) {
						fuzzyCallBack.requestNoData(); // 返回没数据
					}
				}
				rp.close();
			}else{
				if (fuzzyCallBack != null) {
					fuzzyCallBack.requestNoData(); // 返回没数据
				}
			}
		}

	}

	/**
	 * A timeout only dismisses the dialog; requestNoData is not called.
	 */
	@Override
	public void handleTimeout(IRequest request) {
		if (fuzzyCallBack != null) {
			fuzzyCallBack.dialogDismiss();
		}
	}

	@Override
	public void netException(IRequest request, Exception ex) {
		if (fuzzyCallBack != null) {
			fuzzyCallBack.dialogDismiss();
		}
	}

	/**
	 * Returns without sending when the user is not logged in or the query is empty. dialogShow
	 * runs right after the request is handed to NetworkManager, not when the reply arrives.
	 */
	public void sendFuzzyQuery(String fuzzyQuery, String key) {
		if (!TradeHelper.hasLogined()) {// 如果处于注销状态就不返回
			return;
		}

		if (Functions.nonNull(fuzzyQuery).length() == 0) {
			return;
		}
		int protocol = 0x0B7F/* 2943 */;
		if (DzhConstCustom.isSupportBJStockExchange()) {//北交所公版版本
			protocol = 3346;
		}
		WrapRequest wrapReq = new WrapRequest(protocol);
		wrapReq.writeString(fuzzyQuery.trim().toUpperCase()); // 股票代码

		AbstractRequest nioReq = new NioRequest(wrapReq);
		nioReq.setExtraData(key);
		nioReq.setRequestListener(this);
		NetworkManager.getInstance().sendRequest(nioReq);

		if (fuzzyCallBack != null) {
			fuzzyCallBack.dialogShow(); // 网络请求数据时
		}
	}

	public void setfuzzyCallBack(FuzzyQueryCallBack fuzzyCallBack) {
		this.fuzzyCallBack = fuzzyCallBack;
	}

}
