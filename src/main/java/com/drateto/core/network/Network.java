/*
 * Keeps the SDK's table of server addresses per market and chooses which address callers connect
 * to. Address lists arrive as text of the form name;addr,addr@name;addr, and the restore and add
 * methods split each entry into plain addresses, stored under the name, and addresses containing
 * "tcp", stored under "tcp"+name, shuffling the TCP lists. getServerIP reads the first address of
 * a list, falling back from an l2 key to the base key and then to the text saved in XmlModel. Ping
 * and HTTP failure reports are queued through changeServerTypeOrLevel onto one background thread,
 * which records per-market results in changgServerType, empties or reloads lists and tells
 * NetworkManager which info level a market should use.
 */
package com.drateto.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.config.SDKConfig;
import com.drateto.core.disklrucache.L;
import com.drateto.core.server.ServerIpManager;
import com.drateto.core.model.XmlModel;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.DratetoPingSet;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Network implements SseSerializable {
	/**
	 * Volatile, so the double-checked locking in getInstance never hands another thread a partly
	 * built object.
	 */
	private static volatile Network instance;

	private final String tag = Network.class.getSimpleName();

	/**
	 * When AppInfo.isDevVerison is set, getAuthServerIP uses this comma-separated list in place of
	 * the saved and built-in auth addresses.
	 */
	public static String authIps = "";

	/**
	 * Address lists keyed by market name; TCP lists use the key "tcp"+name and level-2 markets
	 * carry an "l2" suffix. getServerIP always returns element 0, so order matters, and an empty
	 * array is treated like a missing entry.
	 */
	public ConcurrentHashMap<String, String[]> server = new ConcurrentHashMap<>();

	/**
	 * Per-market marker: a ping status, "pingfail", or the market's own name as stored by
	 * getServerIP. A key with a non-empty value counts as tracked in handlePingStatus;
	 * restoreMarketType removes it.
	 */
	public ConcurrentHashMap<String, String> changgServerType = new ConcurrentHashMap<>();

	/**
	 * One worker thread, so queued market changes run one at a time in submission order.
	 */
	public ExecutorService executor = Executors.newSingleThreadExecutor();

	public static final String LOG = "log";

	public static Context context;

	public static String quoteJson = "";

	///切换成正式服的写true 测试服的是false
	public static boolean SDKRelease = true;

	public static volatile int authStatus = -1;

	private Network() {
	}

	/**
	 * Double-checked locking: the second null test inside the lock stops two threads that both saw
	 * null from each creating an instance.
	 */
	public static Network getInstance() {
		if (instance == null) {
			synchronized (Network.class) {
				if (instance == null) {
					instance = new Network();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns at once; the change is applied later on the executor thread, so server and
	 * changgServerType may not yet reflect it when this returns.
	 */
	public void changeServerTypeOrLevel(final String market, final String status) {

		executor.submit(new Runnable() {
			@Override
			public void run() {
				dispatchMarketChange(Network.this, market, status); // 调用 static 方法
			}
		});
	}

	/**
	 * Applies the change synchronously on the calling thread, outside the executor queue.
	 */
	public static void dispatchMarketChange(Network network, String market, String status) {
		network.changeMarketType(market, status);
	}

	// 协议类型变化
	private void changeMarketType(String market, String status) {
		L.i(tag, "Network:changeMarketType: [SetInfoLevelListener]= " + market + " " + status);
		try {
			// Any status containing "pingfail" or "pingsuccess" is a ping result, exactly
			// "pingfinish" closes a ping, and every other string is handled as a request failure
			// on that market.
			if (status.contains("pingfail") || status.contains("pingsuccess")) {
				handlePingStatus(market, status);
			} else if ("pingfinish".equals(status)) {
				handlePingFinish(market, status);
			} else {
				handleHttpFailure(market, status);
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}
	}

	/**
	 * Updates the plain key and the "tcp" key independently, and only where a marker already
	 * exists; a market with neither is recorded only when the ping failed, so a success for an
	 * untracked market is dropped.
	 */
	private void handlePingStatus(String market, String status) {
		boolean untracked = true;

		// 处理普通 IP
		String marketType = changgServerType.get(market);
		if (!TextUtils.isEmpty(marketType)) {
			untracked = false;
			changgServerType.put(market, status);
		}

		// 处理TCP IP
		marketType = changgServerType.get("tcp" + market);
		if (!TextUtils.isEmpty(marketType)) {
			untracked = false;
			changgServerType.put("tcp" + market, status);
		}

		// 两者都未记录时，记录 pingfail
		if (untracked && status.contains("pingfail")) {
			L.i(tag, "Network:changeMarketType: [11111]= " + market + " " + status);
			changgServerType.put(market, status);
		}
	}

	private void handleHttpFailure(String market, String status) {
		try {
			// The failure is recorded under the non-TCP key, so both "tcpquote" and "quote" mark
			// "quote" as pingfail.
			String noTcpMarket = market.replace("tcp", "");
			changgServerType.put(noTcpMarket, "pingfail");
			L.i(tag, "Network:httpFailChangeLevel: []= " + noTcpMarket + " " + status);

			if (TextUtils.isEmpty(noTcpMarket)) {
				return;
			}

			// Failure on a level-2 feed: at info level "2" the base market drops to level1, e.g.
			// "quotel2" downgrades "quote"; level-1 lists are left alone.
			if (noTcpMarket.contains("l2")) {
				L.i(tag, "Network:httpFailChangeLevel: [llll2222]= " + noTcpMarket + " " + status);
				if ("2".equals(AppInfo.getInfoLevel())) {
					NetworkManager.getInstance().SetInfoLevelStatusMap(noTcpMarket.replace("l2", ""), "level1");
				}
				return;
			}

			// With level-2 permission and a non-empty l2 list, the market keeps its level and
			// nothing else changes; otherwise the level becomes none.
			String[] l2ServerData = this.server.get(noTcpMarket + "l2");
			if (MarketPermission.getInstance().isLevel2(noTcpMarket)) {
				L.i(tag, "Network:httpFailChangeLevel: [lll222lllll]=" + market + " " + status);
				if (l2ServerData != null && l2ServerData.length != 0) {
					return;
				}

				// Only a TCP failure reloads the TCP list from the saved text, which also
				// reshuffles it so the next getServerIP may return a different first address.
				if (market.contains("tcp")) {
					restoreSiteByMarket(market, XmlModel.getInstance().getAllServerIp());
				}
				L.i(tag, "Network:httpFailChangeLevel: [lll222nnnnnnn]=" + noTcpMarket + " " + status);
				NetworkManager.getInstance().SetInfoLevelStatusMap(noTcpMarket, "none");
			} else {
				L.i(tag, "Network:httpFailChangeLevel: [lll111nooooo]=" + market + " " + status);
				if (market.contains("tcp")) {
					restoreSiteByMarket(market, XmlModel.getInstance().getAllServerIp());
				}
				NetworkManager.getInstance().SetInfoLevelStatusMap(noTcpMarket, "none");
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}
	}

	private void handlePingFinish(String market, String status) {
		L.i(tag, "Network:pingFinish: [00000]= " + market + " " + status);
		// e.g. "tcpquotel2" gives marketName "quote" and noTcpMarket "quotel2".
		String marketName = market.replace("l2", "").replace("tcp", "");
		String noTcpMarket = market.replace("tcp", "");
		String marketType = changgServerType.get(noTcpMarket);

		// Without a recorded marker there is no ping outcome to act on.
		if (TextUtils.isEmpty(marketType)) {
			changgServerType.remove(noTcpMarket);
			return;
		}

		L.i(tag, "Network:pingFinish: [market, ipdata]=" + marketType + " " + market + " " + status);
		// Level-2 feed below info level "2": only lists change; a success clears both markers and
		// reloads the TCP l2 list, a failure empties both l2 lists so getServerIP falls back to
		// the base market.
		if (market.contains("l2")) {
			L.i(tag, "Network:pingFinish: [1111111]=" + marketType + " " + market + " " + status);
			if (!"2".equals(AppInfo.getInfoLevel())) {
				if ("pingsuccess".equals(marketType)) {
					restoreMarketType(noTcpMarket);
					restoreMarketType("tcp" + noTcpMarket);
					String authServerIP = XmlModel.getInstance().getAllServerIp();
					restoreSiteByMarket("tcp" + noTcpMarket, authServerIP);
				} else if ("pingfail".equals(marketType)) {
					server.put("tcp" + noTcpMarket, new String[0]);
					server.put(noTcpMarket, new String[0]);
				}
				return;
			}

			// At info level "2" a success also promotes the market to level2, and a failure
			// demotes it to level1 only if NetworkManager currently reports level2.
			if ("pingsuccess".equals(marketType)) {
				restoreMarketType(noTcpMarket);
				restoreMarketType("tcp" + noTcpMarket);
				String authServerIP = XmlModel.getInstance().getAllServerIp();
				restoreSiteByMarket("tcp" + noTcpMarket, authServerIP);
				L.i(tag, "Network:pingFinish: [2222222]=" + marketType + " " + market + " " + status);
				NetworkManager.getInstance().SetInfoLevelStatusMap(marketName, "level2");
			} else if ("pingfail".equals(marketType)) {
				String infoLevelStatus = NetworkManager.getInstance().getInfoLevelStatus(marketName);
				L.i(tag, "Network:pingFinish: [333333]=" + marketType + " " + market + " " + status + " " + infoLevelStatus);
				server.put("tcp" + noTcpMarket, new String[0]);
				server.put(noTcpMarket, new String[0]);
				if ("level2".equals(infoLevelStatus)) {
					L.i(tag, "Network:pingFinish: [44444]=" + marketType + " " + market + " " + status);
					NetworkManager.getInstance().SetInfoLevelStatusMap(marketName, "level1");
				}
			}
		} else {
			// Base feed: a success clears markers, reloads the TCP list, then picks level2 when an
			// l2 list exists and MarketPermission allows it (refreshing the l2 lists too), else
			// level1 below.
			String[] l2Market = this.server.get(marketName + "l2");
			if ("pingsuccess".equals(marketType)) {
				restoreMarketType(noTcpMarket);
				restoreMarketType("tcp" + noTcpMarket);

				String authServerIP = XmlModel.getInstance().getAllServerIp();
				restoreSiteByMarket("tcp" + noTcpMarket, authServerIP);

				if (l2Market != null && l2Market.length > 0 && MarketPermission.getInstance().isLevel2(marketName)) {
					restoreMarketType(noTcpMarket + "l2");
					restoreMarketType("tcp" + noTcpMarket + "l2");
					restoreSiteByMarket("tcp" + noTcpMarket + "l2", authServerIP);
					NetworkManager.getInstance().SetInfoLevelStatusMap(marketName, "level2");
					return;
				}
			} else {
				// Any other marker, such as the market name stored by getServerIP, changes
				// nothing; a failure sets none only at info level "1" or when there is no l2 list
				// to fall back on.
				if ("pingfail".equals(marketType) && ("1".equals(AppInfo.getInfoLevel()) || l2Market == null || l2Market.length == 0)) {
					NetworkManager.getInstance().SetInfoLevelStatusMap(marketName, "none");
				}
				return;
			}
			NetworkManager.getInstance().SetInfoLevelStatusMap(marketName, "level1");
		}
	}

	public void setContext(Context ctx) {
		// Keeps the application context, which lives as long as the process, rather than the
		// caller's context.
		Network.context = ctx.getApplicationContext();
	}

	public void changeTCPServerIP(String market, String result) {
		// Ignored while the SDK is in the background; otherwise the market and result go to
		// ServerIpManager.
		if (!SDKConfig.isSDKForeGround) {
			return;
		}
		ServerIpManager.getInstance().changeTCPServerIP(market, result);
	}

	public void changeServerIP(String market, String result, HttpData httpData) {
		// Same foreground check as changeTCPServerIP; httpData is not passed on.
		if (!SDKConfig.isSDKForeGround) {
			return;
		}
		ServerIpManager.getInstance().changeServerIP(market, result);
	}

	/**
	 * Read-only lookup of the entry named exactly market, keeping only addresses containing "tcp"
	 * when market contains "tcp", and only the others otherwise. Example: "quote" against
	 * "quote;h1,tcp1" returns [h1]. Returns null on empty input or no match, and also when an
	 * earlier entry lacks ";", since that index error ends the whole scan.
	 */
	public String[] getIPByMarket(String market, String dataIP) {

		String[] allMarket;

		try {
			if (TextUtils.isEmpty(dataIP) || TextUtils.isEmpty(market)) {
				return null;
			}
			allMarket = dataIP.split("@");

			for (String s : allMarket) {
				String[] marketInfo = s.split(";");
				String[] marsketIP = marketInfo[1].split(",");

				boolean isTCP = market.contains("tcp");

				if (market.equals(marketInfo[0])) {
					List<String> list = new ArrayList<>();

					if (isTCP) {
						for (String ip : marsketIP) {
							if (ip.contains("tcp")) {
								list.add(ip);
							}
						}
					} else {
						for (String ip : marsketIP) {
							if (!ip.contains("tcp")) {
								list.add(ip);
							}
						}
					}
					String[] auth = new String[list.size()];
					auth = list.toArray(auth);
					return auth;
				}

			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		return null;
	}

	/**
	 * Replaces server[type] with the matching entry's addresses, filtered like getIPByMarket, and
	 * returns the first address before shuffling, or "" if none. A match with no suitable
	 * addresses stores an empty array; when the name appears more than once the last entry wins.
	 */
	public String restoreSiteByMarket(String type, String ipData) {
		L.i(tag, "Network: restoreSiteByMarketquoteDs2: [type, src]=" + type + " " + ipData);
		String authIP = "";
		try {
			String[] allMarket;
			if (TextUtils.isEmpty(ipData)) {
				return authIP;
			}

			allMarket = ipData.split("@");

			for (String s : allMarket) {
				String[] marketInfo = s.split(";");
				String[] marsketIP = marketInfo[1].split(",");

				boolean is_tcp = type.contains("tcp");

				if (type.equals(marketInfo[0]) && server != null) {
					List<String> list = new ArrayList<String>();

					if (is_tcp) {
						for (String ip : marsketIP) {
							if (ip.contains("tcp")) {
								list.add(ip);
							}
						}
					} else {
						for (String ip : marsketIP) {
							if (!ip.contains("tcp")) {
								list.add(ip);
							}
						}
					}

					String[] auth = new String[list.size()];
					auth = list.toArray(auth);

					if (auth.length > 0) {
						authIP = auth[0];
					}

					// Only TCP lists are shuffled; getAuthRandomIP needs at least one element, and
					// the returned authIP may therefore differ from server[type][0].
					if (is_tcp && auth.length > 0) {
						auth = getAuthRandomIP(auth);
					}

					server.put(type, auth);

					try {
						L.i(tag, "Network: restoreSiteByMarket: [type]=quoteDs2 "
								 + type + " ipData= " + authIP + "  " + list.toString());
					} catch (Exception e) {
						L.printStackTrace(e);
					}

				}

			}

		} catch (Exception e) {
			L.printStackTrace(e);
		}

		return authIP;
	}

	/**
	 * Collects only entries whose name contains "tcp" into name → addresses, in text order,
	 * without touching server. A tcp entry lacking ";" is still added with an empty list because
	 * the inner catch swallows the index error.
	 */
	public HashMap<String, List<String>> getAllTcpMarketIP(String dataIP) {
		L.i(tag, "Network: restoreAllServerIP: [ppppp]=" + dataIP);
		String[] map;
		HashMap<String, List<String>> marketInfoHashMap = new HashMap<String, List<String>>();
		try {
			if (TextUtils.isEmpty(dataIP)) {
				return marketInfoHashMap;
			}

			map = dataIP.split("@");

			for (String ipmap : map) {
				String[] marketTCP = ipmap.split(";");

				if (marketTCP[0] != null && marketTCP[0].contains("tcp")) {
					/**
					 * 放网址
					 */
					List<String> list = new ArrayList<String>();
					try {
						String[] auth = marketTCP[1].split(",");
						for (String anAuth : auth) {
							list.add(anAuth);
						}
					} catch (Exception e) {
						L.printStackTrace(e);
					}

					L.i(tag, "Network:restoreAllServerIP: [src]= " + marketTCP[0] + " tcp=  http= " + list);
					marketInfoHashMap.put(marketTCP[0], list);
				}
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}
		return marketInfoHashMap;
	}

	/**
	 * TCP addresses are shuffled into "tcp"+market and plain ones go under market. Each list is
	 * written only when it has an address, so an all-plain input leaves an existing "tcp"+market
	 * list unchanged; null ips counts as empty.
	 */
	public void addServerIP(String market, String[] ips) {
		L.i(tag, "Network:addServerIP: [name, ips]=" + market + " ");
		if (ips == null)
			ips = new String[0];

		List<String> httptcp = new ArrayList<String>();
		List<String> tcp = null;
		for (String ip : ips) {
			L.i(tag, "Network:addServerIP: [name, ips]=  " + market + " " + ip);
			try {
				if (ip.contains("tcp")) {
					if (tcp == null) {
						tcp = new ArrayList<String>();
					}

					tcp.add(ip);
				} else {
					httptcp.add(ip);
				}
			} catch (Exception e) {
				L.printStackTrace(e);
			}
		}

		String[] aaa;

		if (tcp != null) {
			L.i(tag, "Network:addServerIP: [name,tcccc]=" + market + " " + tcp);
			aaa = new String[tcp.size()];
			aaa = tcp.toArray(aaa);
			aaa = getAuthRandomIP(aaa);
			server.put("tcp" + market, aaa);
		}

		aaa = new String[httptcp.size()];
		aaa = httptcp.toArray(aaa);
		L.i(tag, "Network:addServerIP: [name, httttt]= " + market + " " + httptcp);
		if (aaa.length > 0) {
			server.put(market, aaa);
		}
	}

	public void restoreAllServerIP(String dataIP) {
		// Rebuilds server from dataIP without collecting a ping set.
		restoreAllServerIPWithReturn(dataIP, false);
	}

	/**
	 * Parses like the boolean overload but into a new map, leaving server untouched. TCP addresses
	 * go under the entry name if it already contains "tcp", else under "tcp"+name, shuffled; plain
	 * addresses go under the name.
	 */
	public ConcurrentHashMap<String, String[]> restoreAllServerIPWithReturn(String dataIP) {
		ConcurrentHashMap<String,String[]> pingHashSet = new ConcurrentHashMap<String,String[]>();
		String[] allMarket;
		try {
			if (TextUtils.isEmpty(dataIP)) {
				return pingHashSet;
			}

			allMarket = dataIP.split("@");
			String[] marsketIP;
			int length = allMarket.length;

			pingHashSet.clear();
			for (int i = 0; i < length; i++) {
				marsketIP = allMarket[i].split(";");
				String[] auth;
				List<String> tcp = new ArrayList<String>();
				List<String> httptcp = new ArrayList<String>();

				// An entry without ";" throws here and is kept with empty lists instead of ending
				// the parse.
				try {
					auth = marsketIP[1].split(",");
					for (String anAuth : auth) {
						if (anAuth.contains("tcp")) {
							tcp.add(anAuth);
						} else {
							httptcp.add(anAuth);
						}
					}
				} catch (Exception e) {
					L.printStackTrace(e);
				}

				String[] aaa;
				if (tcp.size() > 0) {
					if (marsketIP[0].contains("tcp")) {
						aaa = new String[tcp.size()];
						aaa = tcp.toArray(aaa);
						aaa = randomIp(aaa);
						pingHashSet.put(marsketIP[0], aaa);
					} else {
						aaa = new String[tcp.size()];
						aaa = tcp.toArray(aaa);
						aaa = randomIp(aaa);
						pingHashSet.put("tcp" + marsketIP[0], aaa);
					}
				}

				aaa = new String[httptcp.size()];
				aaa = httptcp.toArray(aaa);

				if (aaa.length > 0) {
					pingHashSet.put(marsketIP[0], aaa);
				}
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		return pingHashSet;
	}

	/**
	 * When needReturn is true, also returns each entry's plain list, possibly empty, except auth
	 * and echo, for pinging; otherwise returns null. Since String.split drops trailing empty
	 * pieces, getAllServerIP output such as "auth;a,b,@" parses back to auth → [a, b]. An empty
	 * dataIP returns before the clear, so server keeps its lists.
	 */
	public DratetoPingSet restoreAllServerIPWithReturn(String dataIP, boolean needReturn) {
		DratetoPingSet pingHashSet = null;
		if (needReturn) {
			pingHashSet = new DratetoPingSet();
		}

		String[] allMarket;
		L.i(tag, "Network: restoreAllServerIP: [ppppp]=" + dataIP);
		try {
			if (TextUtils.isEmpty(dataIP)) {
				return pingHashSet;
			}

			allMarket = dataIP.split("@");
			String[] marsketIP;
			int length = allMarket.length;

			// Cleared before parsing, so any market missing from dataIP loses its addresses, auth
			// and echo included.
			server.clear();
			for (int i = 0; i < length; i++) {
				marsketIP = allMarket[i].split(";");
				String[] auth;
				List<String> tcp = new ArrayList<String>();
				List<String> httptcp = new ArrayList<String>();

				try {
					auth = marsketIP[1].split(",");
					for (String anAuth : auth) {
						if (anAuth.contains("tcp")) {
							tcp.add(anAuth);
						} else {
							httptcp.add(anAuth);
						}
					}
				} catch (Exception e) {
					L.printStackTrace(e);
				}

				String[] aaa;
				if (tcp.size() > 0) {
					if (marsketIP[0].contains("tcp")) {
						aaa = new String[tcp.size()];
						aaa = tcp.toArray(aaa);
						aaa = randomIp(aaa);
						server.put(marsketIP[0], aaa);
					} else {
						aaa = new String[tcp.size()];
						aaa = tcp.toArray(aaa);
						aaa = randomIp(aaa);
						server.put("tcp" + marsketIP[0], aaa);
					}
				}

				aaa = new String[httptcp.size()];
				aaa = httptcp.toArray(aaa);

				if (needReturn && isAblePing(marsketIP[0])) {
					pingHashSet.add(marsketIP[0], aaa);
				}
				if (aaa.length > 0) {
					server.put(marsketIP[0], aaa);
				}
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		return pingHashSet;
	}

	/**
	 * auth and echo hold the shared auth addresses set by getAuthServerIP and are left out of the
	 * ping set.
	 */
	public boolean isAblePing(String telegram) {
		return !telegram.equals("auth") && !telegram.equals("echo");
	}

	/**
	 * Clears server and stores each entry's full list, TCP and plain together, under the entry
	 * name with no "tcp" split; only names containing "tcp" are shuffled. The returned map holds
	 * the same arrays stored in server.
	 */
	public HashMap getAllMarketIP(String dataIP) {
		L.i(tag, "Network: restoreAllServerIP: [ppppp]=" + dataIP);
		String[] auth;
		HashMap<String, String[]> marketInfoHashMap = new HashMap<String, String[]>();
		try {
			if (TextUtils.isEmpty(dataIP)) {
				return marketInfoHashMap;
			}

			server.clear();
			auth = dataIP.split("@");

			for (String anAuth : auth) {
				String[] marketIP = anAuth.split(";");
				if (marketIP[0] != null) {
					/**
					 * 放網址
					 */
					List<String> list = new ArrayList<String>();
					try {
						String[] aa = marketIP[1].split(",");
						for (String aa1 : aa) {
							list.add(aa1);
						}
					} catch (Exception e) {
						L.printStackTrace(e);
					}

					L.i(tag, "Network:restoreAllServerIP: [src]= " + marketIP[0] + " tcp=  http= " + list);
					String[] marketInfo = new String[list.size()];
					list.toArray(marketInfo);

					marketInfo = marketIP[0].contains("tcp") ? randomIp(marketInfo) : marketInfo;
					marketInfoHashMap.put(marketIP[0], marketInfo);
					server.put(marketIP[0], marketInfo);
				}
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}
		return marketInfoHashMap;
	}

	/**
	 * Merges the saved auth list with AuthServerIP(), or uses authIps alone in dev builds, drops
	 * blanks and duplicates through a HashSet, whose order is not kept, shuffles, and installs the
	 * result as auth and echo.
	 */
	public void getAuthServerIP() {
		String auth = XmlModel.getInstance().getAuth();
		L.i(tag, "Network:getAuthServerIP: [aaaaa]= " + auth);

		String authbf;

		if (TextUtils.isEmpty(auth)) {
			authbf = getInstance().AuthServerIP();
		} else {
			authbf = auth + "," + getInstance().AuthServerIP();
		}

		if (AppInfo.isDevVerison) {
			authbf = authIps;
		}

		if (authbf != null && authbf.length() != 0) {
			String[] ip = authbf.split(",");
			Set<String> set = new HashSet<>();
			String[] newStr;

			for (String s : ip) {
				if (!TextUtils.isEmpty(s))
					set.add(s);
			}

			newStr = new String[set.size()];
			Object[] objects = set.toArray();

			for (int i = 0; i < objects.length; i++) {
				newStr[i] = (String) objects[i];
			}

			// Built-in entries contain no "tcp" and land in the plain auth and echo lists; a saved
			// entry containing "tcp" goes to tcpauth and tcpecho instead.
			newStr = getAuthRandomIP(newStr);
			addServerIP("auth", newStr);
			addServerIP("echo", newStr);
		}
	}

	/**
	 * Draws without replacement: each step picks a random index among the first index-i slots and
	 * moves the last unpicked element into it. Example [a,b,c]: pick 1 gives b, array [a,c,c];
	 * pick 0 gives a, slot 0 takes c; last draw gives c, result [b,a,c]. The argument array is
	 * overwritten, so only the result holds the full set. Needs at least one element.
	 */
	public String[] getAuthRandomIP(String[] newStr) {
		String[] auth = newStr;
		String[] result = new String[auth.length];
		Random rnd = new Random();

		int index = auth.length;
		int row = 0;

		int i = 0;
		do {
			// 从index个取1个元素
			int combination = rnd.nextInt(index - i);
			result[row++] = auth[combination];
			// 防止取重
			auth[combination] = auth[index - 1 - i];
			i++;
		} while (i < index);
		return result;
	}

	/**
	 * New addresses from ipList that are not built in come first, then the built-in list in fixed
	 * order, stored unshuffled under auth and echo; only the new ones are saved through
	 * XmlModel.putAuth. Example: [x, a built-in] stores [x, built-ins…] and saves "x". Duplicates
	 * within ipList are kept; null or empty input changes nothing.
	 */
	public void addAuthServerIP(String[] ipList) {
		if (ipList == null || ipList.length == 0)
			return;

		List<String> newIPS = new ArrayList<>();
		StringBuilder stringBuilder = new StringBuilder();
		String auth = getInstance().AuthServerIP();
		String[] authIPS = auth.split(",");

		if (ipList.length > 0) {
			for (String s : ipList) {
				boolean contains = false;

				for (String authIP : authIPS) {
					if (authIP.equals(s)) {
						contains = true;
						break;
					}
				}

				if (!contains) {
					newIPS.add(s);
					stringBuilder.append(s).append(",");
				}
			}
		}

		newIPS.addAll(Arrays.asList(authIPS));

		String name = stringBuilder.toString();
		if (!TextUtils.isEmpty(name) && name.length() > 1) {
			// Drops the trailing comma left by the loop.
			name = name.substring(0, name.length() - 1);
		}

		String[] tmp = new String[newIPS.size()];
		newIPS.toArray(tmp);
		server.put("auth", tmp);
		server.put("echo", tmp);

		XmlModel.getInstance().putAuth(name);



	}

	/**
	 * Returns the built-in auth addresses as one comma-separated string in the order auth1, auth4,
	 * auth5, auth2, auth3. In the false branch several slots repeat auth1; getAuthServerIP's set
	 * collapses them, addAuthServerIP does not.
	 */
	public String AuthServerIP() {
		String auth1;
		String auth2;
		String auth3;
		String auth4;
		String auth5;

		if (SDKRelease) {
			auth1 = "http://203.0.113.5:22016";

			auth2 = "http://203.0.113.3:22016";
			auth3 = "http://[2001:db8::1]:22016";
			auth4 = "http://203.0.113.2:22016";
			auth5 = "http://203.0.113.4:22016";
		} else {
			auth1 = "http://203.0.113.1:22016";
			auth2 = auth1;
			auth3 = "http://[2001:db8::2]:22016";
			auth4 = auth1;
			auth5 = "http://203.0.113.1:22016";
		}

		return auth1 +
				"," + auth4 +
				"," + auth5 +
				"," + auth2 +
				"," + auth3;

	}

	/**
	 * 取所有主機位置
	 */
	public String getAllServerIP() {
		// Serializes server into the name;addr,addr,@ text the restore methods read, skipping
		// empty lists; each address and entry keeps a trailing separator, and entry order follows
		// the map's key order.
		StringBuffer buffer = new StringBuffer();
		Enumeration<String> keys = server.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			if (server.get(key).length != 0) {
				buffer.append(key).append(";");
				String[] array = server.get(key);
				for (int i = 0; i < array.length; i++) {
					buffer.append(array[i]).append(",");
				}
				buffer.append("@");
			}
		}

		L.i(tag, "Network: getAllServerIP: [ppppp]=" + buffer.toString());
		return buffer.toString();
	}

	/**
	 * 取所有主機位置
	 */
	public String getAllServerIP(Hashtable<String, String[]> map) {
		// Same format for any Hashtable; on failure returns whatever was built so far.
		StringBuffer buffer = new StringBuffer();
		try {
			Enumeration<String> keys = map.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				if (map.get(key).length != 0) {
					buffer.append(key).append(";");
					String[] array = map.get(key);
					for (int i = 0; i < array.length; i++) {
						String value = array[i];
						buffer.append(value).append(",");
					}
					buffer.append("@");
				}
			}

			L.i(tag, "Network: getAllServerIP: [ppppp]=" + buffer.toString());
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		return buffer.toString();
	}

	public int getServerIPSize(String telegram) {
		try {
			// 0 when the key is absent or its list is empty.
			if (server != null && server.containsKey(telegram)) {
				return server.get(telegram).length;
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}
		return 0;

	}

	/**
	 * ipFail is plain text and membership is substring containment. Filtering happens only when
	 * the first address appears in ipFail; then each contained address is removed while more than
	 * one remain, so a non-empty list never empties. Example: ipFail "a,b" with [a,b,c] gives [c],
	 * with [a,b] gives [b]. CopyOnWriteArrayList lets the loop remove while iterating over a
	 * snapshot.
	 */
	public String[] removeFailIp(String ipFail, String[] ipData) {
		try {
			if (!ipFail.contains(ipData[0])) {
				return ipData;
			}
			CopyOnWriteArrayList<String> arrayList = new CopyOnWriteArrayList<String>(Arrays.asList(ipData));

			for (String ip : arrayList) {
				try {
					if (ipFail.contains(ip) && arrayList.size() > 1) {
						arrayList.remove(ip);
					}
				} catch (Exception e) {
					L.printStackTrace(e);
					continue;
				}
			}

			String[] auth = new String[arrayList.size()];
			arrayList.toArray(auth);
			return auth;
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		return ipData;

	}

	public String getServerIP(String telegram) {
		// Shorthand for version "v1".
		return getServerIP(telegram, "v1");
	}

	/**
	 * Returns the key's first address, appending "/"+version unless the key contains "tcp". An l2
	 * key with addresses is answered directly; otherwise "l2" is stripped, e.g. "quotel2" with an
	 * empty l2 list returns server["quote"][0] + "/v1".
	 */
	public String getServerIP(String telegram, String version) {
		if (server != null) {
			if (TextUtils.isEmpty(version)) {
				version = "v1";
			}

			version = "/" + version;
			String[] array = server.get(telegram);

			if (telegram.contains("l2") && array != null && array.length > 0) {
				if (telegram.contains("tcp")) {
					return array[0];
				}

				return array[0] + version;
			}

			telegram = telegram.replace("l2", "");
			array = server.get(telegram);

			// An empty base list is reloaded from the text saved in XmlModel and given a marker
			// equal to its own name, so later ping results for it are tracked by handlePingStatus;
			// null if still empty.
			if (array == null || array.length == 0) {
				String authServer = XmlModel.getInstance().getAllServerIp();
				L.i(tag, "Network:getServerIP: =*************");

				restoreSiteByMarket(telegram, authServer);

				array = server.get(telegram);
				changgServerType.put(telegram, telegram);

				if (array == null || array.length == 0) {
					return null;
				}
			}

			return telegram.contains("tcp") ? array[0] : array[0] + version;
		}
		return null;
	}

	public void restoreMarketType(String type) {
		L.i(tag, "Network:restoreMarketType: [type-----]=" + type);
		// Once the marker is gone, handlePingStatus ignores a later success for this key until it
		// is tracked again.
		changgServerType.remove(type);
	}

	/**
	 * 隨機打亂位置順序
	 */
	public String[] randomIp(String[] array) {
		// tmp1 is the same array, so this swaps each slot i with a random slot in 0..i in place
		// and returns the argument itself; an empty array comes back unchanged.
		Random r = new Random();
		String[] tmp1 = array;
		int size = array.length;
		for (int i = 0; i < size; i++) {
			int random = r.nextInt(i + 1);
			String t = array[i];
			tmp1[i] = array[random];
			array[random] = t;
		}
		return array;
	}

	/**
	 * Weighted pick: each address fills as many table slots as its priority, then one slot is
	 * chosen uniformly. Example: [A, B] with priorities parsing to 2 and 1 builds [A, A, B], so A
	 * returns two times in three. A null priority is replaced by "1" in the caller's array; a
	 * blank address leaves its slots null, and a null slot returns slot 0. Any exception yields
	 * null.
	 */
	public String getRandomIP(String[] ipData, String[] ipPriority) {
		if (ipData == null || ipPriority == null) {
			return null;
		}

		int i = 0;
		String[] tmp = null;
		int count = 0;

		try {

			for (i = 0; i < ipPriority.length; i++) {
				if (ipPriority[i] == null) {
					ipPriority[i] = "1";
				}
				count += FormatUtility.formatStringToInt(ipPriority[i]);
			}

			int total = count;
			tmp = new String[count];
			count = 0;
			for (i = 0; i < ipData.length; i++) {
				for (int j = count; j < FormatUtility.formatStringToInt(ipPriority[i]) + count; j++) {
					if (ipData[i] == null || ipData[i].equals("")) {
						continue;
					} else {
						tmp[j] = ipData[i];
					}
				}
				count += FormatUtility.formatStringToInt(ipPriority[i]);
			}
			Random r = new Random();
			count = r.nextInt(total);
			if (tmp[count] != null) {
				return tmp[count];
			} else {
				return tmp[0];
			}
		} catch (Exception e) {
		}
		return null;
	}

	public String[] getMarketAllIp(String market) {
		// Returns the array held in server itself, or null when the key is absent.
		return this.server.get(market);
	}


}
