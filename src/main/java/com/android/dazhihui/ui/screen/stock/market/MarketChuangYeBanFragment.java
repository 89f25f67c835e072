/*
 * Shows the 创业板 market page: it builds one batched 2990 request holding seven sorted ranking
 * lists, the 上市初期 list and a quote request for the index codes, and repeats it on a timer. Each
 * 2990 reply is routed by its sub-protocol and echoed request field. Ranking rows go to the base
 * class handler through showData, with the list position as the message code. Index rows go
 * straight into dataMap under key titles.length. changeToMore turns a list position into an intent
 * for the full market list screen.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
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
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.JsonRequestUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MarketChuangYeBanFragment extends MarketBaseFragment {
	/**
	 * At most this many records of each sub-protocol 25 or 82 reply are decoded, so the eleventh
	 * record of the 跌幅榜 reply is never read.
	 */
	private static final int DISPLAY_2955_COUNT = 10;
	
	/**
	 * Codes sent in the sub-protocol 107 request. The 107 handler matches reply rows against them
	 * by position, together with indexNames.
	 */
	private Vector<String> indexCode;
	/**
	 * Batch currently on auto-repeat. handleResponse compares requests by identity, so replies to
	 * a batch replaced by refresh are dropped.
	 */
	private NioRequest mAutoRequest;
	private ArrayList<ArrayList<MarketStockVo>> voList = new ArrayList<>();
	
	/**
	 * Each LIST_* value is an index into titles, the message code passed to showData, the adapter
	 * type in createListAdapter and the id received by changeToMore.
	 */
	private static int LIST_ZF = 0;
	private static int LIST_DF = 1;
	private static int LIST_FIVEZDF = 2;
	private static int LIST_WZDXZ = 3;
	private static int LIST_FUND_FLOW = 4;
	private static int LIST_HAND_OVER = 5;
	private static int LIST_LB = 6;
	private static int LIST_CJE = 7;
	
	public MarketChuangYeBanFragment() {
		rowCount = 20;
		// Order must match the LIST_* constants, because getRequest and the reply routing look up
		// request fields through titles[LIST_*].
		titles = new String[] { "涨幅榜","跌幅榜","5分钟涨跌幅","上市初期","资金流","换手率","量比","成交额" };
		initIndexCode();
	}

	/**
	 * Returns the last position whose name matches, or 0 when nothing matches or the list is
	 * empty, so a missing name selects the first child.
	 */
	private int findIndex(@NonNull String marketName, ArrayList<MarketVo> vo) {
		int index = 0;
		for (int i = 0; i < vo.size(); i++) {
			if (marketName.equals(vo.get(i).getName())) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * @param sort 排序类型： 0-涨幅排序；1-跌幅排序
	 * @param count 显示的个数
	 */
	private WrapRequest get2990Request(int reqFieldValue, int sort, int sortField, int count) {
		// Uses sub-protocol 25, the ranking list that handle2990Response routes by request field.
		return get2990Request(25, reqFieldValue, sort, sortField, count);
	}

	/**
	 * @param sort 排序类型： 0-涨幅排序；1-跌幅排序
	 * @param count 显示的个数
	 */
	private WrapRequest get2990Request(int sequenceId, int reqFieldValue, int sort, int sortField, int count) {
		// Writes the sub-protocol short, request field int, sort field byte, sort direction byte,
		// start offset 0 and row count. The reply header echoes the sub-protocol, request field
		// and a row count.
		WrapRequest wp = new WrapRequest(2990);
		wp.writeShort(sequenceId);		//子协议
		wp.writeInt(reqFieldValue);
		wp.writeByte(sortField);
		wp.writeByte(sort);
		wp.writeShort(0);			//起始位置
		wp.writeShort(count);		//返回个数
		return wp;
	}
	
	private WrapRequest getIndexRequest() {
		WrapRequest wp = new WrapRequest(2990);
		// Asks for quotes of the explicit codes in indexCode rather than a sorted range.
		wp.writeShort(107);		//子协议107
		wp.writeInt(0);
		wp.writeVector(indexCode);
		return wp;
	}
	
	private NioRequest getRequest() {
		// The time is used only in the setWhatThis labels.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",	Locale.CHINESE).format(new Date());
		
		NioRequest request = new NioRequest();
		List<WrapRequest> requestes = new ArrayList<WrapRequest>();
		WrapRequest sub;
		
//		涨幅榜,跌幅榜
		sub = get2990Request(getRequestValue(titles[LIST_ZF]), 0, 1, 10);
		sub.setWhatThis("创业板-涨幅榜"+" TIME="+time);
		requestes.add(sub);
		
		// Sort direction 1 and count 11. The count of 11 is what routes this reply to LIST_DF.
		sub = get2990Request(getRequestValue(titles[LIST_DF]), 1, 1, 11);
		sub.setWhatThis("创业板-跌幅榜"+" TIME="+time);
		requestes.add(sub);
		
//		5分钟涨跌幅
		sub = get2990Request(getRequestValue(titles[LIST_FIVEZDF]), 0, 25, 10);
		sub.setWhatThis("创业板-5分钟涨跌幅"+" TIME="+time);
		requestes.add(sub);
//		资金流
		sub = get2990Request(getRequestValue(titles[LIST_FUND_FLOW]), 0, 17, 10);
		sub.setWhatThis("创业板-资金流入"+" TIME="+time);
		requestes.add(sub);
//		换手率榜
		sub = get2990Request(getRequestValue(titles[LIST_HAND_OVER]), 0, 21, 10);
		sub.setWhatThis("创业板-换手率榜"+" TIME="+time);
		requestes.add(sub);
//		量比
		sub = get2990Request(getRequestValue(titles[LIST_LB]), 0, 20, 10);
		sub.setWhatThis("创业板-量比"+" TIME="+time);
		requestes.add(sub);
//		成交额
		sub = get2990Request(getRequestValue(titles[LIST_CJE]), 0, 3, 10);
		sub.setWhatThis("创业板-成交额"+" TIME="+time);
		requestes.add(sub);
		
//		无涨跌限制
		sub = get2990Request(82, getRequestValue(titles[LIST_WZDXZ]), 0, 1, 10);
		sub.setWhatThis("创业板-无涨跌限制"+" TIME="+time);
		requestes.add(sub);
		
//		指数
		if(indexCode != null && indexCode.size() > 0) {
			sub = getIndexRequest();
			sub.setWhatThis("创业板-指数-列表"+" TIME="+time);
			requestes.add(sub);
		}
		
		request.setWrapRequest(requestes);
		request.setWhatThis("创业板----自动包"+"  NioRequest"+" TIME="+time);
		
		
		return request;
	}

	/**
	 * Maps a list title to the field value sent in the request. The handler compares the echoed
	 * field with these same values to choose a list. Unknown titles get the default value.
	 */
	private int getRequestValue(@NonNull String marketName) {
		switch (marketName) {
			case "量比":
				return 536870920;
			case "成交额":
				return 536903809;
			case "换手率":
				return 536904185;
			case "涨幅榜":
			case "跌幅榜":
			case "上市初期":
				return 536904184;
			case "资金流":
				return 536908944;
			case "5分钟涨跌幅":
				return 536903840;
			default:
				return 536870912;
		}
	}
	
	/**
	 * Reads the header as sub-protocol, request field, a skipped short and the row count, then
	 * branches on the sub-protocol. Any other sub-protocol only closes the parser.
	 */
	private void handle2990Response(NioResponse.ResponseData data) {
		ParseResponse p = new ParseResponse(data.data);
		int sequenceId = p.readShort();		//子协议
		int reqFieldId = p.readInt();		//请求类型
		p.readShort();
		int outSize = p.readShort();		//返回个数

		ArrayList<MarketStockVo> mList = new ArrayList<MarketStockVo>();

		MarketStockVo marketStockVo = null;

		// Every 107 record is read in a fixed order. The skipped ints are still read so the cursor
		// stays aligned with the next record.
		if(sequenceId == 107) {
			for(int i=0; i<outSize; i++) {
				marketStockVo = new MarketStockVo();
				
				String securityId = p.readString();
				String securityname = p.readString();
				marketStockVo.setStockCode(securityId);
				marketStockVo.setStockName(securityname);
				
				marketStockVo.setDecl(p.readByte());			//小数位数
				marketStockVo.setType(p.readByte());			//股票类型
				marketStockVo.setZs(p.readInt());				//昨收
				p.readInt();
				marketStockVo.setZxData(p.readInt());			//最新
				
				p.readInt();
				p.readInt();
				marketStockVo.setCje(p.readInt());				//成交额

				marketStockVo.setLoanable(false);
				mList.add(marketStockVo);
			}
			// When fewer rows come back than codes were sent, a placeholder with only code and
			// name is inserted for each missing code, so row i matches indexCode i. Example: codes
			// [A, B] and reply [B]. At i=0, B does not match A, so placeholder A is inserted,
			// giving [A, B]. At i=1, B matches.
			if (mList.size() < indexCode.size())
			{
				for (int i = 0; i < indexCode.size(); i++)
				{
					if(mList.size() > i && indexCode.get(i).equals(mList.get(i).code))

					{
						continue;
					}
					MarketStockVo vo = new MarketStockVo();
					String securityId = indexCode.get(i);
					String securityname = indexNames[i];
					vo.setStockCode(securityId);
					vo.setStockName(securityname);
					mList.add(i, vo);
				}
			}
			// Index rows are stored under titles.length, one past the last list position, and the
			// adapter is notified directly instead of through the handler.
			dataMap.put(titles.length, mList);
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			
		}else if(sequenceId == 25 || sequenceId == 82) {
			//25: 排行榜列表    82: 上市初期
			Stock2990Vo entity = new Stock2990Vo();
			// Each decode call moves the parser forward by one record. The single entity is
			// reused, so its fields are copied out before the next decode.
			for(int i = 0; i< outSize && i< DISPLAY_2955_COUNT; i++) {
				marketStockVo = new MarketStockVo();
				((Stock2990Vo) entity).decode(p, sequenceId, reqFieldId);
				
				marketStockVo.setStockCode(entity.code);
				marketStockVo.checkIsSelfStock();
				marketStockVo.setStockName(entity.name);
				marketStockVo.setDecl(entity.decLen);
				marketStockVo.setZs(entity.zshou);
				marketStockVo.setZxData(entity.zx);
				marketStockVo.setCje(entity.cje);
				marketStockVo.setType(entity.type);

				marketStockVo.ggss = entity.ggsm;
				marketStockVo.setLb(entity.lb);
				marketStockVo.isKStock = entity.isKStock;
				marketStockVo.isChuangYe = entity.isChuangYe;
				marketStockVo.isChuangYeZhuCe = entity.isChuangYeZhuCe;
				marketStockVo.gdr = entity.gdr;
				marketStockVo.isCDR = entity.isCDR;
				
				
				// "--" is kept as it is. Negative text gets "%" added, and anything else gets "+"
				// in front and "%" after, so "1.23" becomes "+1.23%" and "-0.50" becomes "-0.50%".
				String zf = Drawer.formatIncreasedRate(entity.zsu, Drawer.formatPrice(entity.zx, entity.decLen));
				if (zf.trim().equals("--"))
					marketStockVo.setFiveZf(zf);
				else {
					if (zf.contains("-"))
						marketStockVo.setFiveZf(zf + "%");
					else
						marketStockVo.setFiveZf("+" + zf + "%");
				}

				marketStockVo.setLoanable(entity.isLoanable);
				marketStockVo.setFiveColor(Drawer.getFiveColor(entity.zsu + 10000, 10000));
				
				// 资金流入和资金流出
				String je = Functions.formatNumStringWan(entity.drzjlr - entity.drzjlc);
				if (!je.contains("-"))
					je = "+" + je;
				marketStockVo.setJe(je);
				marketStockVo.setJeColor(Drawer.getFiveColor(entity.drzjlr - entity.drzjlc));
				
				// "--" gets no percent sign.
				String hsl = Drawer.formatRateHuge1000_2(entity.hs);
				if (hsl.trim().equals("--"))
					marketStockVo.setHsl(hsl);
				else
					marketStockVo.setHsl(hsl + "%");
				
				// The colour follows the theme at parse time, so after a theme change the new
				// colour appears only with the next reply.
				if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
					marketStockVo.setHslColor(0xff666666);
				} else {
					marketStockVo.setHslColor(0xffa9b4c0);
				}
				
				mList.add(marketStockVo);
			}
			
			p.close();
			
			// The sub-protocol is checked first. A field check alone would send 上市初期 to the 涨幅榜 or
			// 跌幅榜 branch.
			if(sequenceId == 82){
				//上市初期
				showData(LIST_WZDXZ, mList);
			}else {
			
				// outSize is the count from the header, not the number of rows decoded. A field
				// match with any count other than 10 or 11, or a field with no matching list,
				// shows nothing.
				if(reqFieldId == getRequestValue(titles[LIST_ZF])) {
					if(outSize == 10) {
						showData(LIST_ZF, mList);
					}else if(outSize == 11) { //跌幅榜
						showData(LIST_DF, mList);
					}
				}else if(reqFieldId == getRequestValue(titles[LIST_FIVEZDF])) {
					//5分钟排序
					showData(LIST_FIVEZDF, mList);
				}else if (reqFieldId == getRequestValue(titles[LIST_FUND_FLOW])) {
					//资金流
					showData(LIST_FUND_FLOW, mList);
				}else if (reqFieldId == getRequestValue(titles[LIST_HAND_OVER])) {
					//换手率
					showData(LIST_HAND_OVER, mList);
				}else if (reqFieldId == getRequestValue(titles[LIST_LB])) {
					//量比
					showData(LIST_LB ,mList);
				}else if (reqFieldId == getRequestValue(titles[LIST_CJE])) {
					//成交额
					showData(LIST_CJE ,mList);
				}else {
					String what = "requestType=" + reqFieldId;
				}
			}
		}else {
			p.close();
		}
		
		
		// Runs for every 2990 reply, index and unmatched ones included.
		hideProgress();
	}
	
	/**
	 * Called from the constructor. It clears and refills indexCode in place. indexNames gets one
	 * entry per code, with the same label for each. With no menu entries, a single default code
	 * and name are used, so indexCode is never left empty.
	 */
	private void initIndexCode() {
		List<IndexItem> list = JsonRequestUtils.getInstance().getCybMarketIndexMenu();
		if (indexCode == null) {
			indexCode = new Vector<String>();
		} else {
			indexCode.clear();
		}
		if (list != null && list.size() > 0) {
			indexNames = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				indexCode.add(list.get(i).getIndexCode());
				indexNames[i] = "创业板指";
			}
		} else {
			indexNames = new String[] { "创业板指" };
			indexCode.add("SZ399006");
		}
	}
	private void showData(int type, ArrayList<MarketStockVo> list) {
		// The message code is the list position. The list is delivered on the handler's thread.
		Message message = handler.obtainMessage(type, list);
		handler.sendMessage(message);
	}
	
	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);

		// The colour lookups below need getActivity(), so the method returns before any change
		// when there is no activity.
		if(lookFace == null || getActivity() == null){
			return;
		}
		switch (lookFace) {
		case BLACK:
			divider.setBackgroundResource(R.color.theme_black_market_divider_block);
			if (headerLayout != null) {
				headerLayout.setBackgroundResource(R.color.theme_black_market_bg_color);
				((TextView) headerLayout.findViewById(R.id.sz_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_text));
				((TextView) headerLayout.findViewById(R.id.pp_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_text));
				((TextView) headerLayout.findViewById(R.id.xd_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_text));
				((TextView) headerLayout.findViewById(R.id.pp)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_text));
				footerView.setBackgroundResource(R.drawable.market_hs_footer_bg_black);
				((TextView) headerLayout.findViewById(R.id.sz)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_red_4));
				((TextView) headerLayout.findViewById(R.id.xd)).setTextColor(getActivity().getResources().getColor(R.color.theme_black_green_4));
			}
			break;
		case WHITE:
			divider.setBackgroundResource(R.color.theme_white_market_divider_block);
			if (headerLayout != null) {
				// The white theme sets the header background to colour 0, which is fully
				// transparent.
				headerLayout.setBackgroundColor(0);
				((TextView) headerLayout.findViewById(R.id.sz_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_market_list_item_stock_name));
				((TextView) headerLayout.findViewById(R.id.pp_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_market_list_item_stock_name));
				((TextView) headerLayout.findViewById(R.id.xd_text)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_market_list_item_stock_name));
				((TextView) headerLayout.findViewById(R.id.pp)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_market_list_item_stock_name));
				footerView.setBackgroundResource(R.drawable.market_hs_footer_bg_white);
				((TextView) headerLayout.findViewById(R.id.sz)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_stock_red));
				((TextView) headerLayout.findViewById(R.id.xd)).setTextColor(getActivity().getResources().getColor(R.color.theme_white_stock_green));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void changeToMore(int sequenceID) {
		MarketVo mv;
		Bundle expand;
		Intent intent;
		
		// The 沪深市场 entry is first pointed at its 创业板 child. Branches that do not replace mv open
		// with that selection.
		MarketManager marketManager = MarketManager.get();
		mv = marketManager.getMarketVo("沪深市场");
		ArrayList<MarketVo> child = marketManager.getChildList(mv.getName());
		mv.setCurrentChild(findIndex("创业板", child));
		
		expand = new Bundle();
		intent = Functions.getMarketListIntent(getActivity());
		if(sequenceID == LIST_ZF) {
			expand.putByte("SortType", (byte) 0);
		}else if(sequenceID == LIST_DF) {
			expand.putByte("SortType", (byte) 1);
		}else if(sequenceID == LIST_FIVEZDF) {
			// Takes the fourth child of 决策 by position, so a change in that child order changes
			// the target.
			mv = marketManager.getChildList("决策").get(3);
			child = marketManager.getChildList(mv.getName());
			mv.setCurrentChild(findIndex("创业板", child));
		}else if(sequenceID == LIST_FUND_FLOW) {
			// Sort field 17 matches the sort field used for this list in getRequest. The other
			// sequenceID extras, 21, 20 and 3, match their requests the same way.
			mv = new MarketVo("创业板个股资金", true, false, 25);
			expand.putInt("sequenceID", 17);
		}else if(sequenceID == LIST_HAND_OVER) {
			expand.putInt("sequenceID", 21);
		}else if(sequenceID == LIST_LB) {
			expand.putInt("sequenceID", 20);
		}else if(sequenceID == LIST_CJE){
			expand.putInt("sequenceID", 3);
		}else if (sequenceID == LIST_WZDXZ) {
			mv = new MarketVo("上市初期", false, false, 82);
		}else if (sequenceID == -100) {
			if(DzhConstCustom.isSupportNorthernSyndromeFifty()){
				mv.setCurrentChild(child, "沪深京指数");
			}else {
				mv.setCurrentChild(child, "沪深指数");
			}
		} else {
			// Any other id clears the intent, so no activity starts.
			intent = null;
		}
		
		if(intent != null) {
			expand.putParcelable("market_vo", mv);
			intent.putExtras(expand);
			startActivity(intent);
		}
	}
	
	@Override
	public MarketListAdapter createListAdapter(int type) {
		// Each list gets its own adapter column mode. Types with no branch, such as the index key
		// titles.length, get a plain adapter built with the type itself and without the adjust
		// flag.
		if (type == LIST_ZF || type == LIST_DF) {
			return new MarketHSListAdapter(null, 0,
					getActivity(), stockSource, 0).setIsAdjust(true).setmMarketBaseFragment(this);
		}else if (type == LIST_FIVEZDF) {
			return new MarketHSListAdapter(null, 1,
					getActivity(), stockSource, 0).setIsAdjust(true).setmMarketBaseFragment(this);
		}else if (type == LIST_HAND_OVER) {
			return new MarketHSListAdapter(null, 3,
					getActivity(), stockSource, 0).setIsAdjust(true).setmMarketBaseFragment(this);
		}else if (type == LIST_WZDXZ) {
			return new MarketHSListAdapter(null, 11,
					getActivity(), stockSource, 0).setIsAdjust(true).setmMarketBaseFragment(this);
		}else if (type == LIST_LB) {
			return new MarketHSListAdapter(null, 8,
					getActivity(), stockSource, 0).setIsAdjust(true).setmMarketBaseFragment(this);
		}else if (type == LIST_FUND_FLOW) {
			return new MarketHSListAdapter(null, 2,
					getActivity(), stockSource, 0).setIsAdjust(true).setmMarketBaseFragment(this);
		}else if (type == LIST_CJE) {
			return new MarketHSListAdapter(null, 6,
					getActivity(), stockSource, 0).setIsAdjust(true).setmMarketBaseFragment(this);
		}else {
			return new MarketHSListAdapter(null,type,
					getActivity(), stockSource, 0);
		}
	}

	@Override
	public void handleResponse(IRequest request, IResponse response) {
		try {
			// Only replies to the current batch are parsed. Every exception is caught, so a bad
			// packet is dropped with no error shown.
			if (request == mAutoRequest) {
				request.setExtraData(false);
				NioResponse nioResponse = (NioResponse) response;
				if(nioResponse == null) {
					return;
				}
				NioResponse.ResponseData data = nioResponse.getData();
				if(data == null) {
					return;
				}
				
				// Only protocol 2990 is handled. Other data in the reply is ignored.
				if (data.protocolType == 2990)
				{
					handle2990Response(data);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// The period comes from the time rank in seconds and defaults to 5 when that is 0, so a
		// rank of 3 gives 3000 ms.
		int time = 5;
		if (StockController.getInstance().getTimeRank() != 0)
			time = StockController.getInstance().getTimeRank();
		setAutoRequestPeriod(time * 1000);
		// A fresh batch replaces mAutoRequest on every refresh, and it is also sent once at once,
		// before the first timer tick.
		mAutoRequest = getRequest();
		registRequestListener(mAutoRequest);
		setAutoRequest(mAutoRequest);
		startAutoRequestPeriod();
		sendRequest(mAutoRequest);
		showProgress();
	}
}
