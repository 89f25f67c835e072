/*
 * Holds cloud market data for one stock and one Cloud.Type as a CloudData whose request parameter
 * is an integer start offset. Callbacks bring lists of DataContent, and only entries for this
 * stock that carry a non-empty ShuJu list reach update. getShuJuItemByTime reads a TreeMap keyed
 * either by a date string built from the stock's k-line period or by the time as plain text,
 * chosen by klineType. clear sets the offset back to zero and empties the map.
 */
package com.android.dazhihui.push.cloud.market.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.push.cloud.CloudData;
import com.android.dazhihui.push.cloud.market.Cloud;
import com.android.dazhihui.ui.model.stock.DataContent;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MarketCloudData implements CloudData<ArrayList<DataContent>, Integer> {

	/**
	 * Public and mutable, so the key scheme used by getShuJuItemByTime can change after
	 * construction.
	 */
	public boolean klineType = true;

	public void clear() {
		start = 0;
		if (treeMap != null) {
			treeMap.clear();
		}
	}

	@NonNull
	public final Cloud.Type type;
	@NonNull
	public final StockVo stockVo;

	@Nullable
	private TreeMap<String, DataContent.ShuJuData> treeMap;
	private int start;

	/**
	 * Defaults klineType to true, so lookups use date keys.
	 */
	public MarketCloudData(@NonNull StockVo stockVo, @NonNull Cloud.Type type) {
		this(stockVo, type, true);
	}

	@Nullable
	public DataContent.ShuJuData getShuJuItemByTime(int time) {
		// Returns null when no map exists or it holds nothing.
		if (treeMap != null && treeMap.size() > 0) {
			// K-line data is keyed by formatted date, otherwise by the raw time value
			String key = klineType ? Functions.getDate(time, stockVo.getkLinePeriod()) : String.valueOf(time);
			return treeMap.get(key);
		}
		return null;
	}

	public MarketCloudData(@NonNull StockVo stockVo, @NonNull Cloud.Type type, boolean klineType) {
		this.stockVo = stockVo;
		this.type = type;
		this.klineType = klineType;
	}

	public boolean isKlineType() {
		return klineType;
	}

	@Override
	public void notifyCloudDataChange() {
	}

	@Override
	public Integer getParam() {
		return start;
	}

	@Override
	public void onCallBack(@NonNull ArrayList<DataContent> dataContents) {
		if (dataContents.isEmpty()) {
			return;
		}
		String stockCode = stockVo.getCode();
		for (int i = 0; i < dataContents.size(); i++) {
			DataContent content = dataContents.get(i);
			// Skips null entries and those for other stocks; the code match ignores case.
			if (content == null || !stockCode.equalsIgnoreCase(content.Obj)) {
				continue;
			}
			List<DataContent.ShuJuData> dataList = content.ShuJu;
			if (dataList == null || dataList.isEmpty()) {
				continue;
			}
			update(content);
		}
	}

	private void update(@NonNull DataContent content) {
	}

	@Override
	public void setParam(Integer obj) {
		// obj is unboxed into an int, so it must not be null.
		start = obj;
	}


}
