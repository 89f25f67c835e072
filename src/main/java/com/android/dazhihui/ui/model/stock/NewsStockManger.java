/*
 * Polls quotes for a changing set of stock codes and hands each result to the listeners registered
 * for that code. addHQCallBack and removeHqCallBack keep stockCodeList and hqResponseListener in
 * step, and each change restarts polling through sendRequest. sendRequest builds one request that
 * holds a 2955 packet per 50 codes and gives it to mRequestAdapter, which resends it every 10
 * seconds. Replies come back through the adapter to handleResponse. process2955Data parses them,
 * updateStockItem merges them into the stockList cache by code, and updateUI then calls the
 * listeners with the cached objects.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * 轮询获取所监听股票的实时行情，并回调给各个监听者的管理类
 */
public class NewsStockManger implements IRequestListener {
	private static final String TAG = NewsStockManger.class.getSimpleName();
	/**
	 * Entries are merged by code and are never removed, even after the last listener for a code
	 * leaves.
	 */
	private ArrayList<MarketStockVo> stockList = new ArrayList<MarketStockVo>();// 已获取行情的股票
	/**
	 * The order matters because getWrapRequestList splits this list into chunks of 50 in this
	 * order.
	 */
	private Vector<String> stockCodeList = new Vector<String>();// 需要请求的股票代码
	private Hashtable<String, Vector<OnHQListener>> hqResponseListener = new Hashtable<String, Vector<OnHQListener>>();// 按股票代码存放的监听者
	public static final int DURATION_ATUO_REQUEST = 10 * 1000; // 轮循请求间隔
	/**
	 * Replaced on every sendRequest, and the previous request is first removed from the adapter,
	 * so only one set of chunks is polled at a time.
	 */
	private NioRequest autoRequest;
	private static NewsStockManger instance;

	private NewsStockManger() {
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized NewsStockManger getInstance() {
		if (instance == null)
			instance = new NewsStockManger();
		return instance;
	}

	/**
	 * 生成包含全部分段请求的自动请求
	 * 
	 * @return
	 */
	private NioRequest getRequest2() {
		NioRequest nr = new NioRequest();
		nr.setWhatThis("资讯-快讯-股票-自动请求-NioRequest");
		nr.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
		// Every chunk goes into this one NioRequest, so each poll asks for every registered code.
		nr.setWrapRequest(getWrapRequestList());
		return nr;
	}

	/**
	 * 将股票代码按每50个一组分段，每段生成一个2955协议请求
	 * 
	 * @return 没有股票代码时返回null
	 */
	private List<WrapRequest> getWrapRequestList() {
		if (stockCodeList.size() == 0)
			return null;
		List<WrapRequest> list = new ArrayList<WrapRequest>();
		int index = 0;
		int total = stockCodeList.size();
		int step = 50;
		// With 120 codes, index takes the values 0, 50 and 100, giving chunks 0..49, 50..99 and
		// 100..119, and stops at 150. Exactly 50 codes produce one chunk.
		while (true) {
			WrapRequest wr = new WrapRequest(2955);
			// These are the same 107 and 0 values that process2955Data expects back as command and
			// sub-type.
			wr.writeShort(107);
			wr.writeShort(0);
			int endIndex = index + step;
			// The end index is inclusive, hence the -1. getStockCodeVector clamps it to the list
			// size.
			wr.writeVector(getStockCodeVector(index, endIndex - 1));
			wr.setWhatThis("资讯-快讯-股票-自动请求-index=" + index + " total=" + total);
			list.add(wr);
			index = endIndex;
			if (index >= total)
				break;
		}
		return list;
	}

	public NioRequest getRequest() {
		// Unlike getRequest2, this puts every code into one packet with no chunking, and it
		// returns null when no code is registered.
		WrapRequest wr = new WrapRequest(2955);
		wr.writeShort(107);
		wr.writeShort(0);
		if (stockCodeList.size() == 0)
			return null;
		wr.writeVector(stockCodeList);
		wr.setWhatThis("资讯-快讯-股票-自动请求-WrapRequest");
		NioRequest nr = new NioRequest(wr);
		return nr;
	}

	/**
	 * 分段获取协议内内容
	 * 
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public Vector<String> getStockCodeVector(int startIndex, int endIndex) {
		Vector<String> list = new Vector<String>();
		int codeSize = stockCodeList.size();
		int index = startIndex;
		// 比较是否相等
		while (index <= endIndex && index < codeSize) {
			String code = stockCodeList.get(index);
			list.add(code);
			index++;
		}
		return list;
	}

	/**
	 * 通用数据监听方法,处理公共数据
	 */
	public RequestAdapter mRequestAdapter = new RequestAdapter() {
		@Override
		public void handleResponseEx(IRequest request, IResponse response) {
			NewsStockManger.this.handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(IRequest request) {
			NewsStockManger.this.handleTimeout(request);
		}

		@Override
		public void netExceptionEx(IRequest request, Exception e) {
			NewsStockManger.this.netException(request, e);
		}

	};

	/**
	 * 处理股票行情请求数据
	 * 
	 * @param resp
	 */
	private void process2955Data(NioResponse.ResponseData resp) {
		try {
			// 解析数据
			ArrayList<MarketStockVo> stockList = new ArrayList<MarketStockVo>();
			ParseResponse pr = new ParseResponse(resp.data);
			int cmd = pr.readShort();// 协议号
			int optype = pr.readShort();// 协议子号
			pr.readShort();// 这里没有用上
			int counter = pr.readShort();// 条目数
			if (cmd == 107) {
				if (cmd == 107) {
					// Only sub-type 0 is read. Any other value leaves the list empty, and nothing
					// is updated.
					if (optype == 0x00) {
						for (int num = 0; num < counter; num++) {
							MarketStockVo vo = new MarketStockVo();
							String StockCode = pr.readString();
							String StockName = pr.readString();
							vo.setStockCode(StockCode);
							vo.setStockName(StockName);
							vo.setDecl(pr.readByte()); // 小数位
							vo.setType(pr.readByte()); // 市场类别
							vo.setZs(pr.readInt()); // 昨收
							pr.readInt(); // 未使用
							vo.setZxData(pr.readInt()); // 最新
							pr.readInt(); // 未使用
							pr.readInt(); // 未使用
							vo.setCje(pr.readInt()); // 成交额
							vo.setLoanable(false);
							stockList.add(vo);
						}
					}
				}
				pr.close();
			}
			updateStockList(stockList);// 更新存贮的股票数据列表
		} catch (Exception e) {

		}
	}

	/**
	 * 更新股票信息列表
	 * 
	 * @param newStockList
	 *            : 要更新的股票代码信息
	 */
	private void updateStockList(ArrayList<MarketStockVo> newStockList) {
		if (newStockList.size() == 0)
			return;
		for (MarketStockVo vo : newStockList) {
			updateStockItem(vo);
		}
	}

	/**
	 * 更新单条数据
	 * 
	 * @param newVo
	 *            更新数据
	 */
	private void updateStockItem(MarketStockVo newVo) {
		if (newVo == null || newVo.getStockCode() == null) {
			return;
		}
		if (stockList.size() == 0) {
			stockList.add(newVo);
			return;
		}
		boolean added = false;
		for (MarketStockVo item : stockList) {
			// On a match, only latestPrice and closePrice are copied into the cached object, so
			// name, decimals and turnover keep their values from the first reply. Listeners
			// already holding that object see the new prices.
			if (newVo.getStockCode().equals(item.getStockCode())) {
				item.latestPrice = newVo.getLatestPrice();
				item.closePrice = newVo.getClosePrice();
				added = true;
				break;
			}
		}
		if (!added)
			stockList.add(newVo);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		NioResponse nio = null;
		if (request instanceof NioRequest)
			nio = (NioResponse) response;
		if (nio == null)
			return;
		NioResponse.ResponseData resp = nio.getData();
		if (resp == null)
			return;
		if (resp.protocolType == 2955) {
			process2955Data(resp);
		}
		// Runs after any reply that carries data, not only 2955 replies, and calls every listener
		// again with the cached quotes.
		updateUI();
	}

	@Override
	public void handleTimeout(IRequest request) {
	}

	@Override
	public void netException(IRequest request, Exception e) {
		String netExceptionMsg = "netException\t" + e.getMessage();
	}

	// 更新UI显示信息
	private void updateUI() {
		if (stockList.size() > 0) {
			Vector<OnHQListener> listeners = null;
			for (MarketStockVo vo : stockList) {
				listeners = hqResponseListener.get(vo.getStockCode());
				// Cached codes whose last listener has left stay in stockList and are skipped
				// here.
				if (listeners == null || listeners.size() == 0)
					continue;
				for (OnHQListener l : listeners) {
					if (l != null)
						l.onHqResult(vo);
				}
			}
		}
	}

	/**
	 * 添加一个回调函数以获得所监听的股票的数据，每当股票的数据获取成功之后便会回调onHqResult
	 * 函数，该回调函数内的参数vo便是股票的实时数据。
	 * 
	 * @param stockCode
	 *            股票代码
	 * @param callBack
	 *            回调接口，回调函数内的参数vo为回调的股票的实时数据。
	 */
	public void addHQCallBack(String stockCode, OnHQListener callBack) {
		// If the code is new, it is queued and start() rebuilds polling to include it. If the code
		// is already known, no request is sent; instead a cached quote, when present, goes
		// straight to the new callback. A callback already registered for the code is not added
		// twice.
		if (TextUtils.isEmpty(stockCode) || callBack == null)
			return;
		boolean added = false;
		if (!stockCodeList.contains(stockCode)) {
			added = true;
			stockCodeList.add(stockCode);
		}
		Vector<OnHQListener> hqListener = hqResponseListener.get(stockCode);
		if (hqListener == null) {
			hqListener = new Vector<NewsStockManger.OnHQListener>();
			hqResponseListener.put(stockCode, hqListener);
		}
		if (!hqListener.contains(callBack)) {
			hqListener.add(callBack);
			String addMsg = "add stock:" + stockCode + "  " + callBack.hashCode();
		}
		if (!added) {
			for (MarketStockVo vo : stockList) {
				if (stockCode.equals(vo.getStockCode())) {
					callBack.onHqResult(vo);
					break;
				}
			}
			return;
		}
		start();
	}

	/**
	 * 当不需要该股票数据时，移除该监听函数，该股票在没有监听函数的时候将不再被请求
	 * 
	 * @param stockCode
	 * @param callBack
	 */
	public void removeHqCallBack(String stockCode, OnHQListener callBack) {
		// When the last listener leaves, the code is dropped from the code list. The auto request
		// is then rebuilt without it, or polling stops when no code is left.
		if (TextUtils.isEmpty(stockCode) || callBack == null)
			return;
		Vector<OnHQListener> hqListener = hqResponseListener.get(stockCode);
		// An unknown code is ignored.
		if (hqListener == null) {
			String nullMsg = "removeHqCallBack: " + stockCode + " is null";
			return;
		}
		String removeMsg = "remove stock:" + stockCode + "  " + callBack.hashCode();
		hqListener.remove(callBack);
		if (hqListener.size() == 0) {
			hqResponseListener.remove(stockCode);
			stockCodeList.remove(stockCode);
			if (stockCodeList.size() == 0)
				stop();
			else
				start();
		}
	}

	public void start() {
		sendRequest();
	}

	/**
	 * 发送请求数据
	 */
	private void sendRequest() {
		// Stops the old chunk set before a new one is built from the current code list.
		if (autoRequest != null)
			mRequestAdapter.removeRequest(autoRequest);
		autoRequest = getRequest2();
		if (autoRequest == null)
			return;
		// Hands the request to mRequestAdapter for resending every DURATION_ATUO_REQUEST
		// milliseconds.
		mRequestAdapter.setAutoRequestPeriod(DURATION_ATUO_REQUEST);
		mRequestAdapter.registRequestListener(autoRequest);
		mRequestAdapter.setAutoRequest(autoRequest);
		mRequestAdapter.startAutoRequestPeriod();
		mRequestAdapter.sendRequest(autoRequest); // 开始调用，紧接着定时任务才会一直调用
	}

	/**
	 * 清除所有请求
	 */
	public void stop() {
		// autoRequest is kept, so the next start() first removes it from the adapter again.
		mRequestAdapter.stop();
		mRequestAdapter.clearRequest();
	}

	/**
	 * 监听得回调函数，获取所监听的股票的实时数据的回调函数，要使该回调函数生效，
	 * 请调用{@link NewsStockManger#addHQCallBack(String, OnHQListener) addHQCallBack}
	 */
	public interface OnHQListener {
		/**
		 * vo is the cached object itself, which later replies update in place.
		 */
		public void onHqResult(MarketStockVo vo);
	}
}
