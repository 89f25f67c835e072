package com.android.dazhihui.ui.model.stock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.storage.database.SelfstockDataBase;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.util.DzhConstCustom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 自选股管理：我的自选（selfType 0）、最近浏览（1）、指数（3）和持仓股（4）四个列表。
 * <p>
 * 列表保存在自选股数据库（{@link SelfstockDataBase}），应用重启后由 {@link #loadDataFromLocal()}
 * 读回；每次增删、排序都会写回数据库。与服务器的同步使用 3003 协议的 110 子命令：
 * 请求体为 JSON {"Uname","QsId","Mode","Ver","Codes":[...]}（Mode 0 下载、1 上传、2 合并），
 * 应答为 {"Ver", "Codes":[...]}，应答中的代码表即同步后的自选股。
 */
public class SelfSelectedStockManager implements IRequestListener {

	/** 自选股同步方式：无需同步、上传、下载、合并。 */
	public enum SynchroType {
		NONE, UPLOAD, DOWNLOAD, UNION
	}

	public static final String ACTION_SELF_STOCK_ADD_OR_DEL = "com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL";
	public static final int SELF_TYPE_MINE = 0;
	public static final int SELF_TYPE_BROWSE = 1;
	public static final int SELF_TYPE_INDEX = 3;
	public static final int SELF_TYPE_CAPITAL = 4;
	/** 我的自选最多只数。 */
	public static final int MAX_SELF_STOCK = 100;
	/** 最近浏览最多只数。 */
	public static final int MAX_BROWSE_STOCK = 20;
	private static final int SYNC_REQUEST_TYPE = 110;
	private static final int MODE_DOWNLOAD = 0;
	private static final int MODE_UPLOAD = 1;
	private static final int MODE_UNION = 2;

	/** 最近一次自选股操作：0 合并，1 上传，2 下载（决定同步完成后的提示）。 */
	public static int mSelfActionFlag;

	private static SelfSelectedStockManager instance;

	public boolean isNeedShowUnionBackToast;

	private Context mContext;
	private final Vector<SelfStock> selfStockVector = new Vector<SelfStock>();
	private final Vector<SelfStock> browseStockVector = new Vector<SelfStock>();
	private final Vector<SelfStock> indexStockVector = new Vector<SelfStock>();
	private final Vector<SelfStock> capitalStockVector = new Vector<SelfStock>();
	private int selfStockVersion;
	private boolean localChanged;
	/** Counts local edits of my list, so a sync reply can tell whether it is older than them. */
	private int changeCount;
	private final Map<IRequest, Integer> pendingSyncs = new HashMap<IRequest, Integer>();

	public static synchronized SelfSelectedStockManager getInstance() {
		if (instance == null) {
			instance = new SelfSelectedStockManager();
		}
		return instance;
	}

	/** The stored lists are read back when the manager is first used, so a restart shows them. */
	private SelfSelectedStockManager() {
		loadDataFromLocal();
	}

	public void setContext(Context context) {
		this.mContext = context == null ? null : context.getApplicationContext();
	}

	private Context context() {
		if (mContext != null) {
			return mContext;
		}
		DzhApplication app = DzhApplication.getAppInstance();
		return app == null ? null : app.getApplicationContext();
	}

	/**
	 * Reads a flag kept in the shared preferences file prefsName.
	 */
	public static boolean getBoolean(String prefsName, Context context, String key, boolean def) {
		if (context == null) {
			return def;
		}
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, def);
	}

	// ------------------------------------------------------------------ 本地存储

	/**
	 * Replaces the four lists with what the self-stock database holds.
	 */
	public synchronized void loadDataFromLocal() {
		SelfstockDataBase db = SelfstockDataBase.getInstance();
		replace(selfStockVector, db.querySelfStock(String.valueOf(SELF_TYPE_MINE)));
		replace(browseStockVector, db.querySelfStock(String.valueOf(SELF_TYPE_BROWSE)));
		replace(indexStockVector, db.querySelfStock(String.valueOf(SELF_TYPE_INDEX)));
		replace(capitalStockVector, db.querySelfStock(String.valueOf(SELF_TYPE_CAPITAL)));
	}

	private static void replace(Vector<SelfStock> target, Vector<SelfStock> source) {
		target.clear();
		if (source != null) {
			target.addAll(source);
		}
	}

	/**
	 * Rewrites the stored lists so that they match memory (order included).
	 */
	public synchronized void synchronizeSelfStockToDB() {
		save(SELF_TYPE_MINE, selfStockVector);
		save(SELF_TYPE_BROWSE, browseStockVector);
		save(SELF_TYPE_INDEX, indexStockVector);
		save(SELF_TYPE_CAPITAL, capitalStockVector);
	}

	private void save(int selfType, Vector<SelfStock> list) {
		SelfstockDataBase db = SelfstockDataBase.getInstance();
		db.deleteSelfStockBySelfType(String.valueOf(selfType));
		if (!list.isEmpty()) {
			db.insertSelfStock(new Vector<SelfStock>(list));
		}
	}

	/**
	 * Tells listening pages that the self-stock list changed.
	 */
	public void sendSelfStockAddOrDelBroadCast() {
		Context c = context();
		if (c != null) {
			Intent intent = new Intent(ACTION_SELF_STOCK_ADD_OR_DEL);
			intent.setPackage(c.getPackageName());
			c.sendBroadcast(intent);
		}
	}

	// ------------------------------------------------------------------ 我的自选

	public Vector<SelfStock> getSelfStockVec() {
		return selfStockVector;
	}

	public Vector<SelfStock> getSelfStockVector() {
		return selfStockVector;
	}

	public synchronized Vector<SelfStock> getRealSelfStockVecByShallowCopy() {
		return new Vector<SelfStock>(selfStockVector);
	}

	public synchronized Vector<SelfStock> getSelfStockVectorByShallowCopy() {
		return new Vector<SelfStock>(selfStockVector);
	}

	public int getSelfStockVectorSize() {
		return selfStockVector.size();
	}

	public synchronized Vector<String> getSelfStockCodeVector() {
		return codes(selfStockVector, 0, selfStockVector.size() - 1);
	}

	/** 第 start 到第 end 只（含）自选股的代码。 */
	public synchronized Vector<String> getSelfStockCodeVector(int start, int end) {
		return codes(selfStockVector, start, end);
	}

	public synchronized Vector<String> getRealSelfStockCodeVector(int start, int end) {
		return codes(selfStockVector, start, end);
	}

	private static Vector<String> codes(List<SelfStock> list, int start, int end) {
		Vector<String> result = new Vector<String>();
		for (int i = Math.max(start, 0); i <= end && i < list.size(); i++) {
			result.add(list.get(i).getCode());
		}
		return result;
	}

	public boolean exitSelfStock(String code) {
		return indexOf(selfStockVector, code) >= 0;
	}

	public boolean isSelfStock(String code) {
		return exitSelfStock(code);
	}

	public SelfStock getSelfStock(String code) {
		int i = indexOf(selfStockVector, code);
		return i < 0 ? null : selfStockVector.get(i);
	}

	private static int indexOf(List<SelfStock> list, String code) {
		if (code == null) {
			return -1;
		}
		synchronized (list) {
			for (int i = 0; i < list.size(); i++) {
				if (code.equals(list.get(i).getCode())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Adds a stock at the top of the list and stores it. False when it is already there, the
	 * code is empty or the list is full.
	 */
	public synchronized boolean addSelfStock(String code, String name) {
		if (TextUtils.isEmpty(code) || exitSelfStock(code) || selfStockVector.size() >= MAX_SELF_STOCK) {
			return false;
		}
		addSelfStockToLocalForGroup(code, name);
		localChanged = true;
		changeCount++;
		return true;
	}

	/**
	 * Adds a stock to the local list only (the group screens sync the groups themselves).
	 */
	public synchronized void addSelfStockToLocalForGroup(String code, String name) {
		if (TextUtils.isEmpty(code) || exitSelfStock(code)) {
			return;
		}
		SelfStock stock = new SelfStock(name, code, SELF_TYPE_MINE);
		int pinned = 0;
		while (pinned < selfStockVector.size() && selfStockVector.get(pinned).getPingTop()) {
			pinned++;
		}
		selfStockVector.add(pinned, stock);
		save(SELF_TYPE_MINE, selfStockVector);
	}

	public synchronized void removeSelfStock(String code) {
		int i = indexOf(selfStockVector, code);
		if (i >= 0) {
			removeSelfStockByIndex(i);
		}
	}

	public synchronized void removeSelfStockByIndex(int index) {
		if (index < 0 || index >= selfStockVector.size()) {
			return;
		}
		SelfStock stock = selfStockVector.remove(index);
		SelfstockDataBase.getInstance().deleteSelfStock(stock.getCode(), String.valueOf(SELF_TYPE_MINE));
		localChanged = true;
		changeCount++;
	}

	public synchronized void removeSelfStockFromLocal(String code) {
		int i = indexOf(selfStockVector, code);
		if (i >= 0) {
			selfStockVector.remove(i);
			SelfstockDataBase.getInstance().deleteSelfStock(code, String.valueOf(SELF_TYPE_MINE));
		}
	}

	/**
	 * Takes the quote of a stock that is in the list; other stocks are ignored.
	 */
	public synchronized void updateSelfStock(SelfStock stock) {
		int i = stock == null ? -1 : indexOf(selfStockVector, stock.getCode());
		if (i >= 0) {
			copyQuote(stock, selfStockVector.get(i));
		}
	}

	/**
	 * Takes a fresh quote into every list that holds the stock (watch list, recently browsed,
	 * indexes, capital list) without changing their order and without storing them.
	 */
	public synchronized void updateQuote(SelfStock stock) {
		if (stock == null || TextUtils.isEmpty(stock.getCode())) {
			return;
		}
		for (Vector<SelfStock> list : java.util.Arrays.asList(selfStockVector, browseStockVector,
				indexStockVector, capitalStockVector)) {
			int i = indexOf(list, stock.getCode());
			if (i >= 0) {
				copyQuote(stock, list.get(i));
			}
		}
	}

	/**
	 * Replaces the list (an edited order) and stores it.
	 */
	public synchronized void setLocalSelfStockVector(Vector<SelfStock> list) {
		selfStockVector.clear();
		if (list != null) {
			for (SelfStock s : list) {
				s.setSelfType(SELF_TYPE_MINE);
				selfStockVector.add(s);
			}
		}
		save(SELF_TYPE_MINE, selfStockVector);
		localChanged = true;
		changeCount++;
	}

	public synchronized void clearLocalSelfStockVector() {
		selfStockVector.clear();
		SelfstockDataBase.getInstance().deleteSelfStockBySelfType(String.valueOf(SELF_TYPE_MINE));
	}

	public void setSelfStockVersion(int version) {
		this.selfStockVersion = version;
	}

	private static void copyQuote(SelfStock from, SelfStock to) {
		if (!TextUtils.isEmpty(from.getName())) {
			to.name = from.getName();
		}
		to.type = from.type;
		to.decLen = from.decLen;
		to.closePrice = from.closePrice;
		to.setZxData(from.latestPrice);
		to.up = from.up;
		to.down = from.down;
		to.cje = from.cje;
		to.cjl_dw = from.cjl_dw;
		to.hs = from.hs;
		to.lb = from.lb;
		to.wb = from.wb;
		to.zhangsu = from.zhangsu;
		to.syl = from.syl;
		to.sjl = from.sjl;
		to.zgb = from.zgb;
		to.ltgb = from.ltgb;
		to.isKStock = from.isKStock;
		to.isChuangYeZhuCe = from.isChuangYeZhuCe;
		to.isCDR = from.isCDR;
		to.gdr = from.gdr;
		to.isBeijing = from.isBeijing;
		to.setLoanable(from.isLoan());
	}

	// ------------------------------------------------------------------ 最近浏览

	public Vector<SelfStock> getBrowseStockVector() {
		return browseStockVector;
	}

	/**
	 * The recently browsed stocks from {@code start}, at most {@code count} of them (a copy).
	 */
	public synchronized Vector<SelfStock> getBrowseStockVector(int start, int count) {
		Vector<SelfStock> result = new Vector<SelfStock>();
		int begin = Math.max(0, start);
		int end = Math.min(browseStockVector.size(), begin + Math.max(0, count));
		for (int i = begin; i < end; i++) {
			result.add(browseStockVector.get(i));
		}
		return result;
	}

	public synchronized Vector<SelfStock> getBrowserStockVectorByShallowCopy() {
		return new Vector<SelfStock>(browseStockVector);
	}

	public synchronized Vector<String> getBrowseStockCodeVector() {
		return codes(browseStockVector, 0, browseStockVector.size() - 1);
	}

	/** 从 start 起最多 count 只浏览股的代码。 */
	public synchronized Vector<String> getBrowseStockCodeVector(int start, int count) {
		return codes(browseStockVector, start, start + count - 1);
	}

	public synchronized void setBrowseStockVector(Vector<SelfStock> list) {
		browseStockVector.clear();
		if (list != null) {
			for (SelfStock s : list) {
				s.setSelfType(SELF_TYPE_BROWSE);
				browseStockVector.add(s);
			}
		}
		save(SELF_TYPE_BROWSE, browseStockVector);
	}

	/**
	 * Moves (or adds) a viewed stock to the top of the browse list, keeping at most
	 * MAX_BROWSE_STOCK entries.
	 */
	public synchronized void updateBrowseStock(SelfStock stock) {
		if (stock == null || TextUtils.isEmpty(stock.getCode())) {
			return;
		}
		int i = indexOf(browseStockVector, stock.getCode());
		SelfStock entry;
		if (i >= 0) {
			entry = browseStockVector.remove(i);
			copyQuote(stock, entry);
		} else {
			entry = new SelfStock(stock.getName(), stock.getCode(), SELF_TYPE_BROWSE);
			copyQuote(stock, entry);
		}
		browseStockVector.add(0, entry);
		while (browseStockVector.size() > MAX_BROWSE_STOCK) {
			browseStockVector.remove(browseStockVector.size() - 1);
		}
		save(SELF_TYPE_BROWSE, browseStockVector);
	}

	public synchronized void removeBrowseStock(String code) {
		int i = indexOf(browseStockVector, code);
		if (i >= 0) {
			removeBrowseStockByIndex(i);
		}
	}

	public synchronized void removeBrowseStockByIndex(int index) {
		if (index < 0 || index >= browseStockVector.size()) {
			return;
		}
		SelfStock stock = browseStockVector.remove(index);
		SelfstockDataBase.getInstance().deleteSelfStock(stock.getCode(), String.valueOf(SELF_TYPE_BROWSE));
	}

	/**
	 * Drops browse entries that never got a name (their code was not found by the server).
	 */
	public synchronized void deleteInvalidBrowserStock() {
		boolean changed = false;
		for (int i = browseStockVector.size() - 1; i >= 0; i--) {
			if (TextUtils.isEmpty(browseStockVector.get(i).getName())) {
				browseStockVector.remove(i);
				changed = true;
			}
		}
		if (changed) {
			save(SELF_TYPE_BROWSE, browseStockVector);
		}
	}

	/**
	 * Appends the self-stock codes to a page url as "code=SH600000,SZ000001", joined with "&" or
	 * "?" as the url needs.
	 */
	public String appendSpecialBrowseStockVector(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String code : getSelfStockCodeVector()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(code);
		}
		return url + (url.contains("?") ? "&" : "?") + "code=" + sb;
	}

	// ------------------------------------------------------------------ 指数、持仓

	public Vector<SelfStock> getIndexStockVector() {
		return indexStockVector;
	}

	/**
	 * Takes the quote of an index shown on top of the list, adding it when new.
	 */
	public synchronized void updateIndexStock(SelfStock stock) {
		if (stock == null || TextUtils.isEmpty(stock.getCode())) {
			return;
		}
		int i = indexOf(indexStockVector, stock.getCode());
		if (i >= 0) {
			copyQuote(stock, indexStockVector.get(i));
		} else {
			SelfStock entry = new SelfStock(stock.getName(), stock.getCode(), SELF_TYPE_INDEX);
			copyQuote(stock, entry);
			indexStockVector.add(entry);
			save(SELF_TYPE_INDEX, indexStockVector);
		}
	}

	public Vector<SelfStock> getCapitalStockVec() {
		return capitalStockVector;
	}

	public synchronized void setLocalCapitalStockVector(Vector<SelfStock> list) {
		capitalStockVector.clear();
		if (list != null) {
			for (SelfStock s : list) {
				s.setSelfType(SELF_TYPE_CAPITAL);
				capitalStockVector.add(s);
			}
		}
		save(SELF_TYPE_CAPITAL, capitalStockVector);
	}

	/**
	 * Replaces the holdings list, keeping the pin of stocks that were pinned before.
	 */
	public synchronized void setLocalCapitalStockVectorAndPingTop(Vector<SelfStock> list) {
		if (list != null) {
			for (SelfStock s : list) {
				int i = indexOf(capitalStockVector, s.getCode());
				if (i >= 0 && capitalStockVector.get(i).getPingTop()) {
					s.setPingTop(true);
				}
			}
		}
		setLocalCapitalStockVector(list);
	}

	public synchronized void updateCapitalStock(SelfStock stock) {
		int i = stock == null ? -1 : indexOf(capitalStockVector, stock.getCode());
		if (i >= 0) {
			copyQuote(stock, capitalStockVector.get(i));
		}
	}

	public synchronized void removeCapitalStock(String code) {
		int i = indexOf(capitalStockVector, code);
		if (i >= 0) {
			capitalStockVector.remove(i);
			SelfstockDataBase.getInstance().deleteSelfStock(code, String.valueOf(SELF_TYPE_CAPITAL));
		}
	}

	public synchronized void clearCapitalSelfStockVector() {
		capitalStockVector.clear();
		SelfstockDataBase.getInstance().deleteSelfStockBySelfType(String.valueOf(SELF_TYPE_CAPITAL));
	}

	// ------------------------------------------------------------------ 与服务器同步

	/**
	 * Which sync a logged-in user needs: upload local changes, download when the local list is
	 * empty, otherwise none.
	 */
	public SynchroType getNeedSynchroType() {
		if (!UserManager.getInstance().isLogin()) {
			return SynchroType.NONE;
		}
		if (localChanged) {
			return SynchroType.UPLOAD;
		}
		return selfStockVector.isEmpty() ? SynchroType.DOWNLOAD : SynchroType.NONE;
	}

	/**
	 * Syncs with the server: mode 0 merges, 1 uploads, 2 downloads.
	 */
	public void syncSelectedStks3003(int mode, boolean showToast) {
		mSelfActionFlag = mode;
		isNeedShowUnionBackToast = showToast && mode == 0;
		switch (mode) {
		case 1:
			send(MODE_UPLOAD, getSelfStockCodeVector());
			break;
		case 2:
			send(MODE_DOWNLOAD, new Vector<String>());
			break;
		default:
			send(MODE_UNION, getSelfStockCodeVector());
			break;
		}
	}

	/**
	 * Uploads the given codes as the self-stock list (mode as for syncSelectedStks3003).
	 */
	public void syncSelectedStks_3003_Upload(int mode, Vector<String> codes) {
		send(MODE_UPLOAD, codes);
	}

	/** 登录后自动合并本地与服务器的自选股。 */
	public void autoSyncSelectedStks_3003_Union() {
		if (UserManager.getInstance().isLogin()) {
			send(MODE_UNION, getSelfStockCodeVector());
		}
	}

	public void syncSelfStockByProtocol_3003_110() {
		syncSelectedStks3003(0, true);
	}

	public void requestUploadSelfStock() {
		syncSelectedStks3003(1, true);
	}

	public void requestDownloadSelfStock() {
		syncSelectedStks3003(2, true);
	}

	private void send(int mode, Vector<String> codes) {
		JSONObject json = new JSONObject();
		try {
			String user = UserManager.getInstance().getUserName();
			json.put("Uname", user == null ? "" : user);
			json.put("QsId", DzhConstCustom.getFlag());
			json.put("Mode", mode);
			json.put("Ver", selfStockVersion);
			JSONArray array = new JSONArray();
			if (codes != null) {
				for (String c : codes) {
					array.put(c);
				}
			}
			json.put("Codes", array);
		} catch (JSONException e) {
			return;
		}
		WrapRequest outer = new WrapRequest(3003);
		outer.writeByte(2);
		WrapRequest inner = new WrapRequest(SYNC_REQUEST_TYPE);
		inner.writeByteArray(json.toString().getBytes());
		outer.writeSubWrapRequest(inner);
		NioRequest request = new NioRequest(outer);
		request.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
		request.setRequestListener(this);
		request.setExtraData(mode);
		synchronized (this) {
			pendingSyncs.put(request, changeCount);
		}
		NetworkManager.getInstance().sendRequest(request);
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		Integer sentAt;
		synchronized (this) {
			sentAt = pendingSyncs.remove(request);
		}
		if (!(response instanceof NioResponse)) {
			return;
		}
		NioResponse.ResponseData data = ((NioResponse) response).getData();
		if (data == null || data.protocolType != 3003 || data.data == null) {
			return;
		}
		ParseResponse p = new ParseResponse(data.data);
		try {
			if (p.readByte() != 2 || p.readShort() != SYNC_REQUEST_TYPE) {
				return;
			}
			int retCode = p.readShort();
			String body = p.readString();
			if (retCode != 0 || TextUtils.isEmpty(body)) {
				return;
			}
			JSONObject json = new JSONObject(body.trim());
			synchronized (this) {
				if (sentAt != null && sentAt != changeCount) {
					// the list was edited after this request was sent: keep the edit for the next upload
					selfStockVersion = json.optInt("Ver", selfStockVersion);
					return;
				}
				applySyncResult(json);
			}
		} catch (Exception e) {
			// a malformed reply leaves the local list as it is
		} finally {
			p.close();
		}
	}

	/**
	 * Takes the server's list after a sync: stocks already known keep their quote and pin,
	 * the others are added without quote.
	 */
	synchronized void applySyncResult(JSONObject json) {
		JSONArray array = json.optJSONArray("Codes");
		if (array == null) {
			return;
		}
		selfStockVersion = json.optInt("Ver", selfStockVersion);
		Vector<SelfStock> result = new Vector<SelfStock>();
		for (int i = 0; i < array.length(); i++) {
			String code = array.optString(i, "");
			if (code.length() == 0 || indexOf(result, code) >= 0) {
				continue;
			}
			SelfStock old = getSelfStock(code);
			result.add(old != null ? old : new SelfStock("", code, SELF_TYPE_MINE));
		}
		selfStockVector.clear();
		selfStockVector.addAll(result);
		save(SELF_TYPE_MINE, selfStockVector);
		localChanged = false;
		sendSelfStockAddOrDelBroadCast();
	}

	/**
	 * A sync that got no answer leaves the local list, and a change still to upload, as they are;
	 * the user who started it (the pages say "正在进行自选股上传") is told that it failed.
	 */
	@Override
	public void handleTimeout(IRequest request) {
		synchronized (this) {
			pendingSyncs.remove(request);
		}
		syncFailed();
	}

	@Override
	public void netException(IRequest request, Exception exception) {
		synchronized (this) {
			pendingSyncs.remove(request);
		}
		syncFailed();
	}

	private void syncFailed() {
		Context c = context();
		if (c != null) {
			ToastMaker.showToast(c, "自选股同步失败，请检查网络后重试");
		}
	}
}
