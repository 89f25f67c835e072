/*
 * Builds one bundled market-data request for the science-and-technology board screen, then turns
 * each reply into rows for the ranking tabs, the index strip and the footer counts. refresh()
 * stamps mTime, creates the request with getRequest(), registers it as the periodic auto request
 * and sends it once right away. handleResponse() reads the protocol type and the type/field header
 * of each reply, decodes the rows into MarketStockVo lists, and posts each list to the handler
 * with the matching tab index. A complete index-list reply can chain two 2206 requests, whose
 * three counts per exchange are added together in the footer. onResume and onPause add and remove
 * the listener that refreshes the screen after market dispatch.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.JsonRequestUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 科创板市场界面
 * 
 */
public class MarketKCFragment extends MarketBaseFragment implements View.OnClickListener {
	/**
	 * Tab indices, in the same order as tabTitles. The same value is used as the message what in
	 * showData and as the dataType in createListAdapter.
	 */
	private static final int LIST_ZF = 0;
	private static final int LIST_DF = 1;
	private static final int LIST_FIVEZDF = 2;
	private static final int LIST_FUND_FLOW = 3;
	private static final int LIST_HAND_OVER = 4;
	private static final int LIST_LB = 5;
	private static final int LIST_CJE = 6;
	private static final int LIST_WZDXZ = 7;
	private static final int DISPLAY_COUNT = 3;
	/**
	 * Rows requested per ranking list, and the cap on rows decoded from any reply. The losers
	 * request asks for this plus one, so the reply count can tell losers apart from gainers.
	 */
	private static final int DISPLAY_2955_COUNT = 10;

	/**
	 * The bundled request built by getRequest. It is both the periodic auto request and the one
	 * sent once on refresh.
	 */
	private NioRequest mAutoRequest;
	public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String mTime;

	private DisplayImageOptions options;
	/**
	 * Gates send2206Request. While it is false, no up/down count requests are sent and the footer
	 * keeps its zero counts.
	 */
	private boolean needZDS = false;
	private NioRequest reqSHCount;
	private NioRequest reqSZCount;

	/**
	 * Sets up four tab flags and extras but eight titles, and fills the index codes at once so
	 * getRequest has codes for its index sub-request.
	 */
	public MarketKCFragment() {
		tabChecked = new boolean[] { false, false, false, false };
		tabExtras = new String[] { "", "", "", "" };
		defaultSortType = 13;
		tabTitles = new String[] { "涨幅榜", "跌幅榜", "5分钟涨跌幅", "资金流", "换手率", "量比", "成交额", "无涨跌限制" };
		tabIcons = null;
		initIndexCode();
	}

	/**
	 * 通过2955协议获取列表数据
	 * 
	 * @param sortField
	 *            排序指标
	 * @param sizeType
	 *            返回个数
	 * @return
	 */
	private WrapRequest get2955Request(int key, int type, int sortField, int sizeType) {
		// Body layout: short 0x48, short key, byte sort field, byte type, short 0, short row
		// count. Note that sortField is written before type, the reverse of the parameter order.
		WrapRequest wRequest = new WrapRequest(2955);
		wRequest.writeShort((short) 0x48);
		wRequest.writeShort((short) key);
		wRequest.writeByte((byte) sortField);
		wRequest.writeByte((byte) type);
		wRequest.writeShort((short) 0);
		wRequest.writeShort((short) sizeType);

		return wRequest;
	}

	/**
	 * 通过2990协议获取列表数据
	 * 
	 * @param sortField
	 *            排序指标
	 * @param sizeType
	 *            返回个数
	 * @return
	 */
	private WrapRequest get2990Request(int key, int type, int sortField, int sizeType) {
		// Same layout as get2955Request, except that the key is written as a full int. The handler
		// matches each reply by this key, read back as the int field. 0x48 is 72, which is the
		// type the 2990 handler checks for ranking lists.
		WrapRequest wRequest = new WrapRequest(2990);
		wRequest.writeShort((short) 0x48);
		wRequest.writeInt(key);
		wRequest.writeByte((byte) sortField);
		wRequest.writeByte((byte) type);
		wRequest.writeShort((short) 0);
		wRequest.writeShort((short) sizeType);

		return wRequest;
	}

	/**
	 * msg and mTime only go into the debug labels; the request bytes do not depend on them.
	 */
	private NioRequest getRequest(String msg) {
		WrapRequest request = get2990Request(0x200081F8, 0, 1, DISPLAY_2955_COUNT);
		request.setWhatThis("科创板-涨幅榜" + msg + " TIME=" + mTime);
		// Same key and sort field as the gainers request, but type 1 and a row count of 11.
		// Because both replies carry the same field, the count of 10 or 11 is what sends a reply
		// to LIST_ZF or LIST_DF.
		WrapRequest request2 = get2990Request(0x200081F8, 1, 1, DISPLAY_2955_COUNT + 1);
		request2.setWhatThis("科创板-跌幅榜" + msg + " TIME=" + mTime);
		WrapRequest request3 = get2990Request(0x200080A0, 0, 25, DISPLAY_2955_COUNT);
		request3.setWhatThis("科创板-5分钟涨跌幅" + msg + " TIME=" + mTime);
		WrapRequest request4 = get2990Request(0x20009490, 0, 17, DISPLAY_2955_COUNT);
		request4.setWhatThis("科创板-资金流入" + msg + " TIME=" + mTime);

		WrapRequest request5 = get2990Request(0x200081F9, 0, 21, DISPLAY_2955_COUNT);
		request5.setWhatThis("科创板-换手率榜");
		WrapRequest request6 = get2990Request(0x20000008, 0, 20, DISPLAY_2955_COUNT);
		request6.setWhatThis("科创板-量比");
		WrapRequest request7 = get2990Request(0x20008081, 0, 3, DISPLAY_2955_COUNT);
		request7.setWhatThis("科创板-成交额");
		// Built by hand with header 0x4a, which is 74. The handler sends type 74 replies to
		// LIST_WZDXZ whatever their field.
		WrapRequest request8 = new WrapRequest(2990);
		request8.writeShort((short) 0x4a);
		request8.writeInt(0x20000000);
		request8.writeByte((byte) 1);
		request8.writeByte((byte) 0);
		request8.writeShort((short) 0);
		request8.writeShort((short) DISPLAY_2955_COUNT);
		request8.setWhatThis("科创板-无涨跌限制" + msg + " TIME=" + mTime);
		// Refills the codes if construction produced none, so the index sub-request is not sent
		// with an empty vector whenever the menu can supply codes.
		if (mHKZSCode == null || mHKZSCode.size() == 0) {
			initIndexCode();
		}
		// Header 0x6B is 107 and the key is written as 0. The handler's index branch checks for
		// exactly type 107 and field 0.
		WrapRequest request9 = new WrapRequest(2990);
		request9.writeShort((short) 0x6B);
		request9.writeInt(0);
		request9.writeVector(mHKZSCode);
		request9.setWhatThis("科创板-指数-列表" + msg + " TIME=" + mTime);
		// All nine sub-requests travel as one NioRequest. Their replies arrive separately in
		// handleResponse and are told apart only by their type and field header.
		return new NioRequest(new WrapRequest[] { request, request2, request3, request4, request5, request6, request7,
				request8, request9 });
	}

	/**
	 * Three counts per exchange, stored in the order sz, pp, xd read from a 2206 reply. updateFoot
	 * adds each SH count to its SZ partner.
	 */
	public static class DataHolder {
		public int sh_sz = 0;
		public int sh_pp = 0;
		public int sh_xd = 0;
		public int sz_sz = 0;
		public int sz_pp = 0;
		public int sz_xd = 0;
	}

	private DataHolder mDataHolder = new DataHolder();

	/**
	 * Sends one 2206 request for the SH code and one for the SZ code. Each is kept in a field so
	 * the reply can be matched to its exchange by object identity.
	 */
	private void send2206Request() {
		if (!needZDS) {
			return;
		}
		// 涨跌家数
		WrapRequest request = new WrapRequest(2206);
		request.writeString("SH000001");
		request.setWhatThis("沪深市场2-上证指数-涨跌家数 TIME=" + mTime);
		reqSHCount = new NioRequest(request);
		reqSHCount.setRequestListener(this);
		reqSHCount.setWhatThis("沪深市场2-上证指数-涨跌家数--单次包 NioRequest TIME=" + mTime);

		request = new WrapRequest(2206);
		request.writeString("SZ399001");
		request.setWhatThis("沪深市场2-深证指数-涨跌家数 TIME=" + mTime);
		reqSZCount = new NioRequest(request);
		reqSZCount.setRequestListener(this);
		reqSZCount.setWhatThis("沪深市场2-深证指数-涨跌家数--单次包 NioRequest TIME=" + mTime);

		sendRequest(reqSHCount);
		sendRequest(reqSZCount);
	}

	/**
	 * Does nothing until footLayout exists; the counts stay in mDataHolder and appear on the next
	 * update.
	 */
	private void updateFoot() {
		LinearLayout layout = footLayout;
		if (layout != null) {
			TextView szView = (TextView) layout.findViewById(R.id.sz);
			// The int addition runs before the string concatenation, so sh_sz 800 and sz_sz 1200
			// give "2000家", not "8001200家".
			szView.setText(mDataHolder.sh_sz + mDataHolder.sz_sz + "家");
			TextView ppView = (TextView) footLayout.findViewById(R.id.pp);
			ppView.setText(mDataHolder.sh_pp + mDataHolder.sz_pp + "家");
			TextView xdView = (TextView) footLayout.findViewById(R.id.xd);
			xdView.setText(mDataHolder.sh_xd + mDataHolder.sz_xd + "家");
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		// Returns quietly on a missing response or data. Any exception thrown while parsing is
		// caught below and the reply is dropped.
		NioResponse nioResponse = (NioResponse) response;
		if (nioResponse == null)
			return;
		NioResponse.ResponseData responseData = nioResponse.getData();
		if (responseData == null)
			return;
		try {
			// Branches on protocol type: 2955 and 2990 carry lists, and 2206 carries the footer
			// counts. The 2955 branch reads the field as a short, while the 2990 branch reads it
			// as an int.
			int ecode = responseData.protocolType;
			if (ecode == 2955) {
				ParseResponse decode2955 = new ParseResponse(responseData.data);
				int type = decode2955.readShort();
				int field = decode2955.readShort();
				decode2955.readShort();
				int count = decode2955.readShort();
				ArrayList<MarketStockVo> list = new ArrayList<>();
				// Types 0, 57, 72 and 74 are row lists; any other type is only parsed here as the
				// index list.
				if (type == 0 || type == 57 || type == 72 || type == 74) {
					// One decoder object is reused for every row. Its fields are copied into a new
					// MarketStockVo right after each decode, before the next decode overwrites
					// them.
					Stock2955Vo vo2955 = new Stock2955Vo();
					for (int i = 0; i < count && i < DISPLAY_2955_COUNT; i++) {
						MarketStockVo vo = new MarketStockVo();

						vo2955.decode(decode2955, type, field);
						vo.setStockCode(vo2955.code);
						vo.checkIsSelfStock();
						vo.setStockName(vo2955.name);
						vo.setDecl(vo2955.decLen);
						vo.setZs(vo2955.zshou);
						vo.setZxData(vo2955.zx);
						vo.setCje(vo2955.cje);
						vo.setType(vo2955.type);
						vo.ggss = vo2955.ggsm;
						// "--" is kept as is, a negative value gets "%", and any other value gets
						// "+" and "%". For example, "1.25" becomes "+1.25%" and "-0.80" becomes
						// "-0.80%".
						String formatIncreasedRate = Drawer.formatIncreasedRate(vo2955.zsu,
								Drawer.formatPrice(vo2955.zx, vo2955.decLen));
						if (formatIncreasedRate.trim().equals("--")) {
							vo.setFiveZf(formatIncreasedRate);
						} else {
							if (formatIncreasedRate.contains("-")) {
								vo.setFiveZf(formatIncreasedRate + "%");
							} else {
								vo.setFiveZf("+" + formatIncreasedRate + "%");
							}
						}
						vo.setLoanable(vo2955.isLoanable);
						// The color is chosen from zsu shifted up by 10000 against a base of
						// 10000, so a zsu of 0 sits exactly on the base.
						vo.setFiveColor(Drawer.getFiveColor(vo2955.zsu + 10000, 10000));
						// Net flow is inflow minus outflow, formatted in units of wan. It gets a
						// leading "+" unless the text already holds a minus sign.
						String text_jlr = Functions.formatNumStringWan(vo2955.drzjlr - vo2955.drzjlc);
						if (!text_jlr.contains("-")) {
							text_jlr = "+" + text_jlr;
						}
						vo.setJe(text_jlr);
						vo.setJeColor(Drawer.getFiveColor(vo2955.drzjlr - vo2955.drzjlc));
						// The turnover text gets "%" unless it is the "--" placeholder.
						String text_zdf = Drawer.formatRateHuge1000_2(vo2955.hs);
						if (text_zdf.trim().equals("--")) {
							vo.setHsl(text_zdf);
						} else {
							vo.setHsl(text_zdf + "%");
						}
						// The turnover color depends only on the theme: grey 0xff666666 on the
						// white theme and 0xffa9b4c0 otherwise.
						LookFace skinStyleByInt = SettingManager.getInstance().getLookFace();
						if (skinStyleByInt == LookFace.WHITE) {
							vo.setHslColor(0xff666666);
						} else {
							vo.setHslColor(0xffa9b4c0);
						}
						list.add(vo);
					}
					decode2955.close();
					// Routes by type plus field, using 16-bit field values. A type 0 reply whose
					// field and count match no case is decoded but never shown.
					if (type == 0 && field == 33272) {// 涨幅榜
						if (count == DISPLAY_2955_COUNT) {
							showData(LIST_ZF, list);
						} else if (count == DISPLAY_2955_COUNT + 1) {
							showData(LIST_DF, list);
						}
					} else if (type == 0 && field == 32928) {// 5分钟涨跌幅
						showData(LIST_FIVEZDF, list);
					} else if (type == 0 && field == 38032) {// 资金流入榜
						showData(LIST_FUND_FLOW, list);
					} else if (type == 0 && field == 33273) {// 换手率榜
						showData(LIST_HAND_OVER, list);
					} else if (type == 0 && field == 8) {// 量比榜
						showData(LIST_LB, list);
					} else if (type == 0 && field == 32897) {// 成交额
						showData(LIST_CJE, list);
					} else if (type == 57) {
						showData(LIST_WZDXZ, list);
					}
				} else {
					// 指数列表
					if (type == 107 && field == 0) {
						// Each index row is: code, name, decimal byte, type byte, zs int, one
						// skipped int, zx int, two skipped ints, cje int. If parsing fails
						// partway, the catch leaves the map and the adapter unchanged and no count
						// requests go out.
						try {
							for (int i = 0; i < count; i++) {
								MarketStockVo vo = new MarketStockVo();
								String code = decode2955.readString();
								String name = decode2955.readString();
								vo.setStockCode(code);
								vo.setStockName(name);
								vo.setDecl(decode2955.readByte());
								vo.setType(decode2955.readByte());
								vo.setZs(decode2955.readInt());
								decode2955.readInt();
								vo.setZxData(decode2955.readInt());
								decode2955.readInt();
								decode2955.readInt();
								vo.setCje(decode2955.readInt());
								vo.setLoanable(false);
								list.add(vo);
							}
							// The index list is stored under key tabTitles.length, which is 8,
							// just after the eight ranking tabs 0 to 7.
							listDataMap.put(tabTitles.length, list);
							BaseAdapter adapter = indexAdapter;
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							// Count requests only follow a fully parsed index list, and still
							// depend on needZDS.
							send2206Request();
						} catch (Exception e) {
						}
					}
					// The index branch returns early, so hideProgress is reached only after a
					// ranking list has been handled.
					decode2955.close();
					return;
				}
				// The first ranking reply to arrive hides the spinner shown by refresh or
				// sendtoRefresh.
				hideProgress();
			} else if (ecode == 2990) {
				// Header: short type, int field, one skipped short, then short row count. This is
				// the same shape as the request minus the row data.
				ParseResponse decode2990 = new ParseResponse(responseData.data);
				int type = decode2990.readShort();
				int field = decode2990.readInt();
				decode2990.readShort();
				int count = decode2990.readShort();
				ArrayList<MarketStockVo> list = new ArrayList<>();
				if (type == 0 || type == 57 || type == 72 || type == 74) {
					// One decoder object is reused for every row, as in the 2955 branch; each
					// decode must be copied out before the next one.
					Stock2990Vo vo2990 = new Stock2990Vo();
					for (int i = 0; i < count && i < DISPLAY_2955_COUNT; i++) {
						MarketStockVo vo = new MarketStockVo();

						vo2990.decode(decode2990, type, field);
						vo.setStockCode(vo2990.code);
						vo.checkIsSelfStock();
						vo.setStockName(vo2990.name);
						vo.setDecl(vo2990.decLen);
						vo.setZs(vo2990.zshou);
						vo.setZxData(vo2990.zx);
						vo.setCje(vo2990.cje);
						vo.setType(vo2990.type);
						vo.ggss = vo2990.ggsm;
						vo.setLb(vo2990.lb);
						String formatIncreasedRate = Drawer.formatIncreasedRate(vo2990.zsu,
								Drawer.formatPrice(vo2990.zx, vo2990.decLen));
						if (formatIncreasedRate.trim().equals("--")) {
							vo.setFiveZf(formatIncreasedRate);
						} else {
							if (formatIncreasedRate.contains("-")) {
								vo.setFiveZf(formatIncreasedRate + "%");
							} else {
								vo.setFiveZf("+" + formatIncreasedRate + "%");
							}
						}
						vo.setLoanable(vo2990.isLoanable);
						// Board flags are copied only in the 2990 path. Rows from the 2955 path
						// keep the MarketStockVo defaults.
						vo.isKStock = vo2990.isKStock;
						vo.isChuangYe = vo2990.isChuangYe;
						vo.isChuangYeZhuCe = vo2990.isChuangYeZhuCe;
						vo.isCDR = vo2990.isCDR;
						vo.gdr = vo2990.gdr;
						vo.setFiveColor(Drawer.getFiveColor(vo2990.zsu + 10000, 10000));
						String text_jlr = Functions.formatNumStringWan(vo2990.drzjlr - vo2990.drzjlc);
						if (!text_jlr.contains("-")) {
							text_jlr = "+" + text_jlr;
						}
						vo.setJe(text_jlr);
						vo.setJeColor(Drawer.getFiveColor(vo2990.drzjlr - vo2990.drzjlc));
						String text_zdf = Drawer.formatRateHuge1000_2(vo2990.hs);
						if (text_zdf.trim().equals("--")) {
							vo.setHsl(text_zdf);
						} else {
							vo.setHsl(text_zdf + "%");
						}
						LookFace skinStyleByInt = SettingManager.getInstance().getLookFace();
						if (skinStyleByInt == LookFace.WHITE) {
							vo.setHslColor(0xff666666);
						} else {
							vo.setHslColor(0xffa9b4c0);
						}
						list.add(vo);
					}
					decode2990.close();
					// The field echoes the int key sent in getRequest. For example, the 0x200081F9
					// key set up in request5 comes back here and fills LIST_HAND_OVER.
					if (type == 72 && field == 0x200081F8) {// 涨幅榜
						// Gainers asked for 10 rows and losers for 11, so count 10 means LIST_ZF
						// and count 11 means LIST_DF. Both still show at most 10 rows because of
						// the loop cap.
						if (count == DISPLAY_2955_COUNT) {
							showData(LIST_ZF, list);
						} else if (count == DISPLAY_2955_COUNT + 1) {
							showData(LIST_DF, list);
						}
					} else if (type == 72 && field == 0x200080A0) {// 5分钟涨跌幅
						showData(LIST_FIVEZDF, list);
					} else if (type == 72 && field == 0x20009490) {// 资金流入榜
						showData(LIST_FUND_FLOW, list);
					} else if (type == 72 && field == 0x200081F9) {// 换手率榜
						showData(LIST_HAND_OVER, list);
					} else if (type == 72 && field == 0x20000008) {// 量比榜
						showData(LIST_LB, list);
					} else if (type == 72 && field == 0x20008081) {// 成交额
						showData(LIST_CJE, list);
					} else if (type == 74) {
						showData(LIST_WZDXZ, list);
					}
				} else {
					// 指数列表
					if (type == 107 && field == 0) {
						try {
							// Same row layout and same failure handling as the 2955 index branch.
							for (int i = 0; i < count; i++) {
								MarketStockVo vo = new MarketStockVo();
								String code = decode2990.readString();
								String name = decode2990.readString();
								vo.setStockCode(code);
								vo.setStockName(name);
								vo.setDecl(decode2990.readByte());
								vo.setType(decode2990.readByte());
								vo.setZs(decode2990.readInt());
								decode2990.readInt();
								vo.setZxData(decode2990.readInt());
								decode2990.readInt();
								decode2990.readInt();
								vo.setCje(decode2990.readInt());
								vo.setLoanable(false);
								list.add(vo);
							}
							// Key 8 again, so a 2990 index reply replaces any earlier index list.
							listDataMap.put(tabTitles.length, list);
							BaseAdapter adapter = indexAdapter;
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							send2206Request();
						} catch (Exception e) {
						}
					}
					// Returns before hideProgress; the spinner is hidden only by a ranking reply.
					decode2990.close();
					return;
				}
				hideProgress();
			} else if (ecode == 2206) {
				// Only the first three shorts are kept. The four ints after them are read only to
				// consume the rest of the reply.
				ParseResponse p = new ParseResponse(responseData.data);
				int sz = p.readShort();
				int pp = p.readShort();
				int xd = p.readShort();
				p.readInt();
				p.readInt();
				p.readInt();
				p.readInt();
				p.close();
				// Matched by reference to the stored request. A reply from an older pair, replaced
				// by a later send2206Request, matches neither field and is ignored.
				if (request == reqSZCount) {
					mDataHolder.sz_sz = sz;
					mDataHolder.sz_pp = pp;
					mDataHolder.sz_xd = xd;
					updateFoot();
				} else if (request == reqSHCount) {
					mDataHolder.sh_sz = sz;
					mDataHolder.sh_pp = pp;
					mDataHolder.sh_xd = xd;
					updateFoot();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the list with the tab index as what, so the base class handler can fill that tab.
	 */
	private void showData(int what, ArrayList<MarketStockVo> list) {
		Message message = handler.obtainMessage(what, list);
		handler.sendMessage(message);
	}

	@Override
	public MarketListAdapter createListAdapter(int dataType) {
		// Maps each tab to a display mode of MarketHSListAdapter. Gainers and losers share mode 0,
		// and any unlisted dataType is passed through as the mode.
		switch (dataType) {
		case 0:
			return new MarketHSListAdapter(null, 0, getActivity(), sortField, 0);
		case 1:
			return new MarketHSListAdapter(null, 0, getActivity(), sortField, 0);
		case LIST_FIVEZDF:
			return new MarketHSListAdapter(null, 1, getActivity(), sortField, 0);
		case LIST_FUND_FLOW:
			return new MarketHSListAdapter(null, 2, getActivity(), sortField, 0);
		case LIST_HAND_OVER:// 换手
			return new MarketHSListAdapter(null, 3, getActivity(), sortField, 0);
		case LIST_LB:
			return new MarketHSListAdapter(null, 8, getActivity(), sortField, 0);
		case LIST_CJE:
			return new MarketHSListAdapter(null, 6, getActivity(), sortField, 0);
		case LIST_WZDXZ:
			return new MarketHSListAdapter(null, 11, getActivity(), sortField, 0);
		default:
			return new MarketHSListAdapter(null, dataType, getActivity(), sortField, 0);
		}
	}

	@Override
	public void changeToMore(int index) {
		Intent intent = null;
		Bundle b = new Bundle();
		// Opens the full list screen for a tab. SortType 0 and 1 here match the type bytes of the
		// gainers and losers requests.
		if (index == 0) {
			MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
			vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "科创板");
			
			b.putParcelable("market_vo", vo);
			b.putByte("SortType", (byte) 0);

			intent = new Intent(getActivity(), MarketListScreenActivity.class);
		} else if (index == 1) {
			MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
			vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "科创板");
			
			b.putParcelable("market_vo", vo);
			b.putByte("SortType", (byte) 1);

			intent = new Intent(getActivity(), MarketListScreenActivity.class);
		} else if (index == 2) {
			// Takes the fourth child of the "决策" group, then picks the "科创板" child from that
			// group's own list.
			MarketVo vo = (MarketVo) MarketManager.get().getChildList("决策").get(3);
			vo.setCurrentChild(MarketManager.get().getChildList(vo.getName()), "科创板");
			b.putParcelable("market_vo", vo);

			intent = new Intent(getActivity(), MarketListScreenActivity.class);

		} else if (index == 3) {
			// Builds a market object with code 72, the same value as the 2990 header used for the
			// ranking requests.
			MarketVo vo = new MarketVo("科创板个股资金", true, false, 72);
			b.putParcelable("market_vo", vo);

			intent = new Intent(getActivity(), MarketListScreenActivity.class);
		} else if (index == 4) {// 换手
			MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
			
			vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "科创板");
			b.putParcelable("market_vo", vo);
			// The sequenceID values 21, 20 and 3 equal the sort fields sent for the turnover,
			// volume-ratio and amount requests.
			b.putInt("sequenceID", 21);

			intent = new Intent(getActivity(), MarketListScreenActivity.class);
		} else if (index == 5) {
			MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
			vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "科创板");
			b.putParcelable("market_vo", vo);
			b.putInt("sequenceID", 20);

			intent = new Intent(getActivity(), MarketListScreenActivity.class);
		} else if (index == 6) {// 成交额
			MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
			vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "科创板");
			b.putParcelable("market_vo", vo);
			b.putInt("sequenceID", 3);

			intent = new Intent(getActivity(), MarketListScreenActivity.class);
		}  else if (index == 7) {// 无涨跌限制
			// Code 74 here matches request8's header, which feeds the same tab.
			MarketVo vo = new MarketVo("科创板无涨跌停", false, false, 74);
			vo.setCurrentChild(0);
			b.putParcelable("market_vo", vo);
			b.putInt("sequenceID", 1);

			intent = new Intent(getActivity(), MarketListScreenActivity.class);
		} else if (index == -100) {
			MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
			if (DzhConstCustom.isSupportNorthernSyndromeFifty()) {
				vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "沪深京指数");
			} else {
				vo.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "沪深指数");
			}
			b.putParcelable("market_vo", vo);
			intent = new Intent(getActivity(), MarketListScreenActivity.class);
		}
		// An index that matches no branch leaves intent null, so nothing is started.
		if (intent != null) {
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	@Override
	public void jumpFromLabel(int position) {
	}

	@Override
	public void refresh() {
		super.refresh();
		// Set before getRequest so the labels of the new request carry this refresh time.
		mTime = FORMAT.format(new Date());
		int timeRank = StockController.getInstance().getTimeRank();
		// A time rank of 0 falls back to 5. The rank is in seconds, so 3 gives a period of 3000
		// ms.
		if (timeRank == 0) {
			timeRank = 5;
		}
		setAutoRequestPeriod(timeRank * 1000);
		// A new request replaces mAutoRequest on every refresh. It is registered for replies, set
		// as the auto request, started on its period and also sent once right away.
		mAutoRequest = getRequest(" 自动包 ");
		mAutoRequest.setWhatThis("科创板----自动包  NioRequest TIME=" + mTime);
		registRequestListener(mAutoRequest);
		setAutoRequest(mAutoRequest);
		startAutoRequestPeriod();
		sendRequest(mAutoRequest);
		showProgress();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/***
	 * 手动触发刷新，请求携带额外数据extra
	 */
	public void sendtoRefresh() {
		// Builds the request only when none exists yet. Otherwise it just restarts the period for
		// the current one, with no immediate send.
		if (mAutoRequest == null) {
			mAutoRequest = getRequest(" 自动包 ");
			mAutoRequest.setWhatThis("沪深市场2----自动包  NioRequest");
			// Marks this request with the extra value TRUE; a request built by refresh does not
			// carry it.
			mAutoRequest.setExtraData(Boolean.TRUE);
			int timeRank = StockController.getInstance().getTimeRank();
			if (timeRank == 0) {
				timeRank = 5;
			}
			setAutoRequestPeriod(timeRank * 1000);
			registRequestListener(mAutoRequest);
			setAutoRequest(mAutoRequest);

		}
		startAutoRequestPeriod();
		showProgress();
	}

	@Override
	public void show() {
		super.show();
		// Every show triggers a full refresh with a new request.
		refresh();
		// The screen-shown point is recorded only when the fragment is resumed. beforeHidden
		// records the matching hidden point under the same condition.
		if (isResumed()) {
			DzhApplication.getAppInstance().buryPointScreen(3002, 1);
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		updateZdpLayout();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void updateZdpLayout() {
	}

	@Override
	public void netException(IRequest request, Exception ex) {
		super.netException(request, ex);
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
	}

	@Override
	public void beforeHidden() {
		super.beforeHidden();
		if (isResumed()) {
			DzhApplication.getAppInstance().buryPointScreen(3002, 2);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removed on pause so market dispatch does not refresh a paused screen. onResume adds it
		// back.
		NetworkManager.getInstance().removeMarketDispatchListener(marketDispatchListener);
		if (getUserVisibleHint() && isInStock()) {
			DzhApplication.getAppInstance().buryPointScreen(3002, 2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 更新大盘指数...
		if (marketDispatchListener == null) {
			// Created once and reused on later resumes. It refreshes only when the host is
			// MainScreen and the fragment is visible and resumed.
			marketDispatchListener = new NetworkManager.MarketDispatchListener() {
				@Override
				public void finishMarketDispatch() {
					if (getActivity() != null && getActivity() instanceof MainScreen && mIsVisibleToUser
							&& isResumed() && isVisible()) {
						refresh();
						SettingManager.getInstance().isDebug();
					}
				}
			};
		}
		NetworkManager.getInstance().addMarketDispatchListener(marketDispatchListener);
		if (getUserVisibleHint() && isHidden() && isInStock()) {
			DzhApplication.getAppInstance().buryPointScreen(3002, 1);
		}
	}

	/**
	 * Index codes for the index sub-request, in the same order as indexNames.
	 */
	private Vector<String> mHKZSCode;

	public void initIndexCode() {
		// Rebuilds the codes and indexNames together, so the two always have the same length.
		mHKZSCode = new Vector<String>();
		// When the flag is off, codes come from the menu list if it exists, or from three fixed
		// codes if it is null. When the flag is on, a single fixed code is used.
		if (!DzhConstCustom.isSupportNorthernSyndromeFifty()) {
			List<IndexItem> mIndexList = JsonRequestUtils.getInstance().getKcMarketIndexMenu();
			if (mIndexList != null) {
				indexNames = new String[mIndexList.size()];
				for (int i = 0; i < mIndexList.size(); i++) {
					// Every menu entry gets the same label, whatever its code.
					indexNames[i] = "科创板指";
					mHKZSCode.add(mIndexList.get(i).getIndexCode());
				}
			} else {
				// Used only when the menu is null. An empty menu gives no codes, and getRequest
				// then calls this method again on each build.
				indexNames = new String[] { "上证指数", "深证指数", "创业板指" };
				mHKZSCode.add("SH000001");// 上证指数
				mHKZSCode.add("SZ399001");// 深圳成指
				mHKZSCode.add("SZ399006");// 创业板指 SZ399006
			}
		} else { // 科创50
			// A single index, so indexNames and the codes each hold one entry.
			indexNames = new String[] { "科创50" };
			mHKZSCode.add("SH000688");// 科创50
		}
	}
}
