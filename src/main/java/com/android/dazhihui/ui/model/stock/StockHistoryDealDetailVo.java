/*
 * Builds a stock's tick-by-tick deal list from history blocks decoded out of 2941 replies and from
 * records pushed one at a time. Each history record is stored in historyArray under its absolute
 * position, and historyData is rebuilt from it in key order, while pushed records go to pushData.
 * A block that does not continue right after the highest stored position is parked in tmpHis, and
 * pushes also collect in tmpPush; a later contiguous block flushes both through updateHistory. The
 * position field holds a block start used for the next request: it is -1 before any history, and 0
 * makes haveAllHistoryData true.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockMinDealUtil;

import java.util.ArrayList;
import java.util.List;

public class StockHistoryDealDetailVo {
	/**
	 * Result of the public parse: haveData is false when decoding failed, and haveGap tells
	 * whether the block was parked.
	 */
	public static class ParseResult{
		public boolean haveGap;
		public boolean haveData;
	}
	/**
	 * Decoded records whose first element sits at the absolute position, with each later element
	 * at the next position.
	 */
	public static class Data2941{
		public final int position;
		@NonNull
		public final List<int[]> data;
		public Data2941(int position, @NonNull List<int[]> data) {
			this.position = position;
			this.data = data;
		}
		/**
		 * Merges an incoming block into this parked one. A later start replaces it, and an earlier
		 * block that reaches at least the parked start has its leading part prepended; one that
		 * ends before it is ignored. Example: parked at 100, incoming at 90 with 15 records; 90+15
		 * >= 100, so records 90..99 are prepended and the result starts at 90.
		 */
		@NonNull
		public Data2941 add(int pos,List<int[]> list){
			if(pos>position){
				return new Data2941(pos,list);
			}else if(pos+list.size()>=position){
				// prepend the part of the new block that lies before the pending block
				List<int[]> tmp = new ArrayList<>(list.subList(0,position-pos));
				tmp.addAll(data);
				return new Data2941(pos,tmp);
			}
			return this;
		}
	}
	public static final String TAG = "MinDetail";
	/**
	 * Block start used as the next request position; -1 after clear.
	 */
	private int position;
	/**
	 * Pushes received since the last latest-history reply; they become pushData when a parked
	 * block is flushed.
	 */
	private final List<int[]> tmpPush = new ArrayList<>();
	private final StockVo stockVo;
	@NonNull
	private final List<int[]> pushData;
	private final List<int[]> historyData ;
	/**
	 * SparseArray keeps its keys ascending, so the last key is the highest stored position.
	 */
	@NonNull
	private final SparseArray<int[]> historyArray;
	/**
	 * Block parked because it left a gap after stored history; null when none is pending.
	 */
	@Nullable
	private Data2941 tmpHis;
	private LookFace lookFace;

	public StockHistoryDealDetailVo(StockVo stockVo) {
		this.stockVo = stockVo;
		pushData = new ArrayList<>();
		historyData = new ArrayList<>();
		historyArray = new SparseArray<>();
		lookFace = SettingManager.getInstance().getLookFace();
		clear();
	}

	/**
	 * Parks the block, or merges it into one already parked, when it leaves a gap. No gap is
	 * reported while history is empty or its highest key is 0. Example: with keys 0..49 stored, a
	 * block at 50 continues and a block at 60 is parked.
	 */
	private boolean haveGap(final int position, @NonNull final List<int[]> history) {
		final int count = historyArray.size();
		final int lastKey;
		if (count > 0) {
			lastKey = historyArray.keyAt(historyArray.size() - 1);
		} else {
			lastKey = -1;
		}
		// a gap exists when the block does not continue right after the last stored position
		final boolean haveGap = lastKey > 0 && position > lastKey + 1;
		if (haveGap) {
			if(tmpHis == null){
				tmpHis = new Data2941(position,history);
			}else {
				tmpHis = tmpHis.add(position,history);
			}
		}
		final String tmp = "haveGap history: position="+position+",count:"+history.size()+",gap:"+haveGap;
		return haveGap;
	}

	/**
	 * History is requested only once the stock holds at least 20 deal records.
	 */
	private boolean needRequestHistoryData() {
		return stockVo.getMinDealData().size() >= 20;
	}

	/**
	 * Reads a tag byte, a start position and a record count, then that many records. Returns null
	 * if any read throws.
	 */
	private Data2941 parse(byte[] data) {
		ParseResponse pr = new ParseResponse(data);
		List<int[]> list = new ArrayList<>();
		Data2941 result = null;
		int i = 0;
		try {
			int tag = pr.readByte();
			int position = pr.readInt();
			int num = pr.readShort();
			final String tmp = "parse  tag="+tag+",position="+position +",num="+num;
			String.format("position:%d,num:%d,lastPosition:%d",position,num,this.position);
			StringBuilder wei = new StringBuilder("DebugMinDetail  ");
			wei.append("position:");
			wei.append(position);
			wei.append(",total:");
			wei.append(num);
			final boolean isNewMarket = stockVo.isNewMarket();
			while (i < num) {
				int[] data1 = new int[5];
				int time = pr.readInt();
				// Drops the last two decimal digits of the time.
				if(isNewMarket){
					time/=100;
				}
				int p = pr.readInt();
				// The raw price's sign bit gives flag (0 or -1), which picks the ARGB value for
				// slot 4; the price itself comes from process2941Price.
				int flag = p >> 31;
				int price = Functions.process2941Price(p);
				int xs = pr.readInt();
				// Tag 1 records carry one more int, which is read and discarded so later fields
				// stay aligned.
				if(tag==1){
					pr.readInt();
				}
				data1[0] = time;
				data1[1] = price;
				data1[2] = xs;
				String.format("time:%d,price:%d,vol:%d",time,price,xs);
				// Slot 3 is the color from comparing the price with cp; changeColor rewrites it
				// later.
				data1[3] = Drawer.getColor5(price, stockVo.getCp());
				if (flag == 0) {
					data1[4] = 0xff4ca92a;
				} else {
					data1[4] = 0xffef3939;
				}
				list.add(data1);
				if(i==0||i==num-1){
					wei.append(",i:");
					wei.append(i);
					wei.append("time:");
					wei.append(time);
					wei.append(",price:");
					wei.append(price);
					wei.append(",xs:");
					wei.append(xs);
					wei.append(",sign:");
					wei.append(flag);
				}
				i++;
			}
			pr.close();
			result = new Data2941(position, list);
		} catch (Exception e) {
		}
		lookFace = SettingManager.getInstance().getLookFace();
		return result;
	}

	/**
	 * Writes each record under position + i, replacing any record already at that key, then
	 * rebuilds historyData in ascending key order. Example: position 30 with 3 records fills keys
	 * 30, 31 and 32.
	 */
	private void saveHistory(int position, @NonNull List<int[]> history) {
		final String tmp = "saveHistory history: position="+position+",count:"+history.size();
		int index = 0;
		for (int i = 0; i < history.size(); i++) {
			int[] data = history.get(i);
			historyArray.put(position + i, data);
		}
		List<int[]> data = new ArrayList<>();
		while (index < historyArray.size()) {
			data.add(historyArray.valueAt(index));
			index++;
		}
		historyData.clear();
		historyData.addAll(data);
	}

	/**
	 * Saves the parked block, and the pushes gathered since then replace pushData.
	 */
	private void updateHistory(){
		if(tmpHis!=null){
			saveHistory(tmpHis.position,tmpHis.data);
			tmpHis = null;
			pushData.clear();
			pushData.addAll(tmpPush);
			tmpPush.clear();
		}
	}

	/**
	 * Each push goes to both lists so that pushes arriving while a block is parked survive a later
	 * flush.
	 */
	public void addMinDealData(int[] data) {
		pushData.add(data);
		tmpPush.add(data);
	}

	public boolean canRequestMoreData() {
		final String tmp = "canRequestMoreData: stockVo.getMinDealData().size()="+stockVo.getMinDealData().size()+
				",position:" +position+",historyData:" +(historyData==null?"null":"size()="+historyData.size());
		return  position>0;
	}

	/**
	 * Returns early when the look face equals the one read at the last decode; otherwise it
	 * recolors slot 3 of every stored and pushed record.
	 */
	public void changeColor(){
		LookFace now = SettingManager.getInstance().getLookFace();
		if(now==lookFace){
			return;
		}

		if(!historyData.isEmpty()){
			for(int []tmp:historyData){
				tmp[3] = StockChartUtility.changeColor(now,tmp[3]);
			}
		}
		if(!pushData.isEmpty()){
			for(int []tmp:pushData){
				tmp[3] = StockChartUtility.changeColor(now,tmp[3]);
			}
		}
	}

	public void clear() {
		position = -1;
		historyData.clear();
		historyArray.clear();
		tmpHis = null;
		pushData.clear();
		tmpPush.clear();
		stockVo.setStoreMinDealData(false);
	}

	/**
	 * With before-trade data supported, the 3320 total is counted alone during the aggregate
	 * auction, and otherwise is added only when history is empty or complete. Example: total 5,
	 * history 10, pushes 3 with all history loaded gives 18; with history incomplete it gives 13.
	 */
	public int getDataCount() {
		boolean after = StockMinDealUtil.supportBeforeTradeData(stockVo);
		if(after){
			final Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
			if(stock3320Vo.isDuringAggregateAuction()){
				return stock3320Vo.getTotalSize() ;
			}else {
				if (historyData.isEmpty()) {
					return stock3320Vo.getTotalSize() + pushData.size();
				} else if (haveAllHistoryData()) {
					return stock3320Vo.getTotalSize() + historyData.size() + pushData.size();
				} else {
					return historyData.size() + pushData.size();
				}
			}
		}else {
			return historyData.size() + pushData.size();
		}
	}

	/**
	 * Positions missing between the highest stored key and the parked block. Example: highest key
	 * 49 and a block parked at 60 gives 10.
	 */
	public int getGapCount() {
		if(tmpHis!=null&&historyArray.size()>0){
			int his = historyArray.keyAt(historyArray.size()-1);
			return tmpHis.position-his-1;
		}
		return 0;
	}

	public int getGapStart() {
		return tmpHis != null ? tmpHis.position : -1;
	}

	public List<int[]> getHistoryData() {
		return historyData;
	}

	/**
	 * Same cases as getDataCount without the pushes; with empty history it returns the 3320 total.
	 */
	public int getHistoryDataCount() {
		final boolean supportBeforeTradeData = StockMinDealUtil.supportBeforeTradeData(stockVo);
		if (supportBeforeTradeData) {
			final Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
			final String tmp = "getHistoryDataCount: isDuringAggregateAuction:"+stock3320Vo.isDuringAggregateAuction()+",3320  HistorySize"+stock3320Vo.getHistorySize();
			if (stock3320Vo.isDuringAggregateAuction()) {
				return stock3320Vo.getHistorySize();
			} else {
				final String tmp1 = "getHistoryDataCount:  historyData size:"+historyData.size();
				if (historyData.isEmpty()) {
					final String tmp2 = "getHistoryDataCount:  push size:"+pushData.size()+",getMinDealData size:"+stockVo.getMinDealData().size();
					return stockVo.getStock3320Vo().getTotalSize();
				} else {
					final String tmp2 = "getHistoryDataCount:  position :"+position+",3320 total:"+stockVo.getStock3320Vo().getTotalSize();
					if(haveAllHistoryData()) {
						return stockVo.getStock3320Vo().getTotalSize() + historyData.size();
					}else {
						return historyData.size();
					}
				}
			}
		}else {
			return historyData.size();
		}
	}

	/**
	 * -1 means no request is needed yet, and 0 asks from the start because nothing is stored.
	 */
	public int getNextPosition() {
		if (!needRequestHistoryData()) {
			return -1;
		} else if (historyData.isEmpty()) {
			return 0;
		} else {
			return position;
		}
	}

	public List<int[]> getPushData() {
		return pushData;
	}

	/**
	 * With no gap, only a block parked earlier is flushed; the passed list is kept only through
	 * haveGap when it does leave a gap.
	 */
	public boolean handleGapHistory(int position, @NonNull List<int[]> list) {
		final String tmp = "handleGapHistory history: position="+position+",count:"+list.size();
		final boolean haveGap = haveGap(position, list);
		if(!haveGap){
			updateHistory();
		}
		return haveGap;
	}

	/**
	 * Drops any parked block first, so the gap check compares only against stored history. A
	 * contiguous block is saved and replaces pushData, and position is set only while it is still
	 * -1. tmpPush is cleared in every case.
	 */
	public boolean handleLatestHistory(int position, @NonNull List<int[]> history) {
		final String tmp = "handleLatestHistory history: position="+position+",count:"+history.size();
		tmpHis = null;
		final boolean haveGap = haveGap(position, history);
		if (!haveGap) {
			if(this.position==-1) {
				this.position = position;
			}
			saveHistory(position, history);
			pushData.clear();
		}
		tmpPush.clear();
		return haveGap;
	}

	public boolean haveAllHistoryData() {
		return this.position==0||(this.position==-1&&pushData.size()>0) ;
	}

	/**
	 * Pushes count as history only with before-trade support and a positive 3320 history size.
	 */
	public boolean haveHistoryData() {
		if (historyData.size() > 0) {
			return true;
		}
		if (pushData.size() > 0 && StockMinDealUtil.supportBeforeTradeData(stockVo)) {
			return stockVo.getStock3320Vo().getHistorySize() > 0;
		}
		return false;
	}

	/**
	 * With stopBuyCallAuction the block goes through gap handling. Otherwise it is saved directly,
	 * position moves to its start, and pushes are cleared only when clearPush is set.
	 */
	public ParseResult parse(byte[] data,boolean clearPush,boolean stopBuyCallAuction) {

		Data2941 his = parse(data);
		ParseResult pr = new ParseResult();
		if (his!=null) {
			pr.haveData = true;
			if(stopBuyCallAuction){
				pr.haveGap = handleGapHistory(his.position,his.data);
			}else {
				saveHistory(his.position, his.data);
				if (clearPush) {
					pushData.clear();
					tmpPush.clear();
				}
				this.position = his.position;
				pr.haveGap = false;
			}

		}
		return pr;
	}
}
