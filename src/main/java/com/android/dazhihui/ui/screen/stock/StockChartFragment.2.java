package com.android.dazhihui.ui.screen.stock;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.OHLCItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.bean.TickItem;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This fragment converts market data items into the arrays held by StockVo. After each store it
 * posts a message to mRefreshViewHandler, so the view redraws from the updated data.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    public int currentIndex;

    private StockVo mStockVo;
    private StockChartContainer mCurrentContainer;
    /**
     * Each tick becomes 7 ints: time, scaled price, volume, price colour against cp, an ARGB
     * colour chosen by status, then fixed 0 and 1. A null or empty list, or a detached fragment,
     * leaves the previous data untouched.
     */
    private void deal2941Data(List<TickItem> list) {
        if (list == null || list.isEmpty() || !isAdded()) {
            return;
        }
        String enlarge = getEnlargeLength();
        List<int[]> tempList = new ArrayList<int[]>();
        for (int i = 0; i < list.size(); i++) {
            TickItem tick = (TickItem) list.get(i);
            int[] array = new int[7];
            array[0] = new BigDecimal(tick.getTransactionTime()).intValue();
            array[1] = Functions.multiply(tick.getTransactionPrice(), enlarge).intValue();
            if (StockHelper.isKeChuang(mStockVo)) {
                array[2] = Functions.multiply(tick.getSingleVolume(), enlarge).intValue();
            } else {
                // intValue drops any fraction here instead of rounding.
                array[2] = new BigDecimal(tick.getSingleVolume()).intValue();
            }
            array[3] = StockChartUtility.getFiveColor(array[1], mStockVo.getCp());
            // Status "S" gets one colour and every other status gets the other.
            if (tick.getTransactionStatus().equals("S")) {
                array[4] = 0xff4ca92a;
            } else {
                array[4] = 0xffef3939;
            }
            array[5] = 0;
            array[6] = 1;
            tempList.add(array);

            // The last tick's volume is also stored through setmXsVol.
            if (i == list.size() - 1) {
                mStockVo.setmXsVol(array[2]);
            }
        }
        mStockVo.setMinDealData(tempList);
        mRefreshViewHandler.sendEmptyMessage(103);
    }
    /**
     * Items are keyed by the last four characters of datetime as a number, e.g. a value ending in
     * 0930 gives key 930. A later item with the same key replaces an earlier one.
     */
    private void deal3301Data(CopyOnWriteArrayList<OHLCItem> tempdata) {
        Stock3301Vo stock3301Vo = mStockVo.getStock3301Vo();
        SparseArray<Stock3301Vo.Item> items = new SparseArray<Stock3301Vo.Item>();
        for (int i = 0; i < tempdata.size(); i++) {
            OHLCItem data = tempdata.get(i);
            Stock3301Vo.Item item = stock3301Vo.new Item();
            if (Functions.parseFloat(data.closePrice) > 0) {
                // The price is stored as hundredths in a long, e.g. "12.34" becomes 1234.
                item.setPrice(Functions.multiply(data.closePrice, "100").longValue());
            } else {
                item.setPrice(0);
            }
            if (Functions.parseFloat(data.tradeVolume) > 0) {
                item.setVolum(new BigDecimal(data.tradeVolume).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
            } else {
                item.setVolum(0);
            }
            String tempTime = data.datetime;
            // Items whose datetime is null or at most four characters long are dropped.
            if (tempTime != null && tempTime.length() > 4) {
                item.setTime((new BigDecimal(data.datetime.substring(data.datetime.length() - 4))).intValue());
                items.put((new BigDecimal(data.datetime.substring(data.datetime.length() - 4))).intValue(), item);
            }
        }
        stock3301Vo.setItems(items);
        stock3301Vo.calc();
        mRefreshViewHandler.sendEmptyMessage(104);
    }
    /**
     * Only the last element of each quantity list is used. Each quantity is rounded half up before
     * formatVolumn. buydata and selldata hold the 5-level price at [0] and the 10-level price at
     * [1]. A null or empty input leaves the previous buyList or sellList in place.
     */
    private void dealBuySellList(ArrayList<OrderQuantityItem> dealarray1, ArrayList<OrderQuantityItem> dealarray2, String buyPrice5, String sellPrice5, String buyPrice10,
                                 String sellPrice10) {
        if (!isAdded())
            return;
        StockVo.Api2917 api2917Data = mStockVo.getApi2917Data();
        api2917Data.buydata = new String[2];
        api2917Data.selldata = new String[2];
        api2917Data.buydata[0] = buyPrice5;
        api2917Data.buydata[1] = buyPrice10;
        api2917Data.selldata[0] = sellPrice5;
        api2917Data.selldata[1] = sellPrice10;
        boolean isKCB = StockHelper.isKeChuang(mStockVo.getStockExtendedStatus());
        if (dealarray1 != null && dealarray1.size() > 0) {
            ArrayList<String> list1 = dealarray1.get(dealarray1.size() - 1).QUANTITY_;
            if (list1 != null && list1.size() > 0) {
                api2917Data.buyList = new String[list1.size()];
                for (int j = 0; j < list1.size(); j++) {
                    api2917Data.buyList[j] = new BigDecimal(list1.get(j)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                    api2917Data.buyList[j] = Drawer.formatVolumn(api2917Data.buyList[j], isKCB);
                }
            }
        }
        if (dealarray2 != null && dealarray2.size() > 0) {
            ArrayList<String> list2 = dealarray2.get(dealarray2.size() - 1).QUANTITY_;
            if (list2 != null && list2.size() > 0) {
                api2917Data.sellList = new String[list2.size()];
                for (int j = 0; j < list2.size(); j++) {
                    api2917Data.sellList[j] = new BigDecimal(list2.get(j)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                    api2917Data.sellList[j] = Drawer.formatVolumn(api2917Data.sellList[j], isKCB);
                }
            }
        }
        mRefreshViewHandler.sendEmptyMessage(106);
    }
    /**
     * This builds two 10x3 tables whose rows hold scaled price, volume and a colour from
     * getFiveColor against cp. fiveRange rows 0-4 come from sell indexes 4..0 and rows 5-9 from
     * buy 9..5. levelRange rows 0-4 come from sell 9..5 and rows 5-9 from buy 4..0. A blank or
     * zero value becomes 0.
     */
    private void dealFiveTenData(int cp, ArrayList<String> buyPrice, ArrayList<String> sellPrice, ArrayList<String> buyVol, ArrayList<String> sellVol) {
        if (!isAdded()) {
            return;
        }
        String enlarge = getEnlargeLength();
        // pad both sides up to ten levels with "0"
        if (buyPrice == null) {
            // A null side becomes an empty list, so the size checks below zero every row for it
            // and its volume list is never read.
            buyPrice = new ArrayList<String>();
        } else if (buyPrice.size() < 10) {
            // Buy padding inserts at the front and shifts the received entries toward index 9;
            // e.g. 5 prices end up at indexes 5-9 behind five "0" entries. buyVol is padded the
            // same way and must not be null here. The caller's lists are changed in place.
            int size = buyPrice.size();
            for (int i = 0; i < 10 - size; i++) {
                buyPrice.add(i, "0");
                buyVol.add(i, "0");
            }
        }
        if (sellPrice == null) {
            sellPrice = new ArrayList<String>();
        } else if (sellPrice.size() < 10) {
            // Sell padding appends, so the received sell entries keep their indexes.
            for (int i = sellPrice.size(); i < 10; i++) {
                sellPrice.add(i, "0");
                sellVol.add(i, "0");
            }
        }
        int[][] fiveRange = new int[10][3];
        int[][] levelRange = new int[10][3];
        int n = 0;
        for (int i = 4; i >= 0; i--) {

            if (sellPrice.size() < i + 1) {
                fiveRange[n][0] = 0;
                fiveRange[n][1] = 0;
                fiveRange[n][2] = StockChartUtility.getFiveColor(fiveRange[n][0], cp);
                n++;
                continue;
            }
            if (TextUtils.isEmpty(sellPrice.get(i)) || Functions.parseFloat(sellPrice.get(i)) == 0) {
                fiveRange[n][0] = 0;
            } else {
                fiveRange[n][0] = Functions.multiply(sellPrice.get(i), enlarge).intValue();
            }

            if (TextUtils.isEmpty(sellVol.get(i)) || Functions.parseFloat(sellVol.get(i)) == 0) {
                fiveRange[n][1] = 0;
            } else {
                // When isKeChuang is true, volumes are scaled like prices; otherwise they are
                // rounded half up to whole units.
                if (StockHelper.isKeChuang(mStockVo)) {
                    fiveRange[n][1] = Functions.multiply(sellVol.get(i), enlarge).intValue();
                } else {
                    fiveRange[n][1] = new BigDecimal(sellVol.get(i)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }
            fiveRange[n][2] = StockChartUtility.getFiveColor(fiveRange[n][0], cp);
            n++;
        }
        for (int i = 9; i >= 5; i--) {

            if (buyPrice.size() < i + 1) {

                fiveRange[n][0] = 0;
                fiveRange[n][1] = 0;
                fiveRange[n][2] = StockChartUtility.getFiveColor(fiveRange[n][0], cp);
                n++;
                continue;
            }
            if (TextUtils.isEmpty(buyPrice.get(i)) || Functions.parseFloat(buyPrice.get(i)) == 0) {
                fiveRange[n][0] = 0;
            } else {
                fiveRange[n][0] = Functions.multiply(buyPrice.get(i), enlarge).intValue();
            }

            if (TextUtils.isEmpty(buyVol.get(i)) || Functions.parseFloat(buyVol.get(i)) == 0) {
                fiveRange[n][1] = 0;
            } else {
                if (StockHelper.isKeChuang(mStockVo)) {
                    fiveRange[n][1] = Functions.multiply(buyVol.get(i), enlarge).intValue();
                } else {
                    fiveRange[n][1] = new BigDecimal(buyVol.get(i)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }
            fiveRange[n][2] = StockChartUtility.getFiveColor(fiveRange[n][0], cp);
            n++;
        }
        mStockVo.setMinFiveRange(fiveRange);

        n = 0;
        for (int i = 9; i >= 5; i--) {
            if (sellPrice.size() < i + 1) {
                levelRange[n][0] = 0;
                levelRange[n][1] = 0;
                levelRange[n][2] = StockChartUtility.getFiveColor(levelRange[n][0], cp);
                n++;
                continue;
            }
            if (TextUtils.isEmpty(sellPrice.get(i)) || Functions.parseFloat(sellPrice.get(i)) == 0) {
                levelRange[n][0] = 0;
            } else {
                levelRange[n][0] = Functions.multiply(sellPrice.get(i), enlarge).intValue();
            }
            if (TextUtils.isEmpty(sellVol.get(i)) || Functions.parseFloat(sellVol.get(i)) == 0) {
                levelRange[n][1] = 0;
            } else {
                if (StockHelper.isKeChuang(mStockVo)) {
                    levelRange[n][1] = Functions.multiply(sellVol.get(i), enlarge).intValue();
                } else {
                    levelRange[n][1] = new BigDecimal(sellVol.get(i)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }
            levelRange[n][2] = StockChartUtility.getFiveColor(levelRange[n][0], cp);
            n++;
        }
        for (int i = 4; i >= 0; i--) {
            if (buyPrice.size() < i + 1) {
                levelRange[n][0] = 0;
                levelRange[n][1] = 0;
                levelRange[n][2] = StockChartUtility.getFiveColor(levelRange[n][0], cp);
                n++;
                continue;
            }
            if (TextUtils.isEmpty(buyPrice.get(i)) || Functions.parseFloat(buyPrice.get(i)) == 0) {
                levelRange[n][0] = 0;
            } else {
                levelRange[n][0] = Functions.multiply(buyPrice.get(i), enlarge).intValue();
            }
            if (TextUtils.isEmpty(buyVol.get(i)) || Functions.parseFloat(buyVol.get(i)) == 0) {
                levelRange[n][1] = 0;
            } else {
                if (StockHelper.isKeChuang(mStockVo)) {
                    levelRange[n][1] = Functions.multiply(buyVol.get(i), enlarge).intValue();
                } else {
                    levelRange[n][1] = new BigDecimal(buyVol.get(i)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }
            levelRange[n][2] = StockChartUtility.getFiveColor(levelRange[n][0], cp);
            n++;
        }
        mStockVo.setMinLevel2Range(levelRange);
        mRefreshViewHandler.sendEmptyMessage(101);
    }
    private void dealKline2944Data(CopyOnWriteArrayList<OHLCItem> kTempData) {
        if (!isAdded()) {
            return;
        }
        if (kTempData == null) {
            return;
        }
        int length = kTempData.size();
        if (length <= 0) {
            return;
        }
        int[][] oldKData = mStockVo.getKData();
        long[] oldKVolData = mStockVo.getKVolData();
        long[] oldAmount = mStockVo.getKAmountData();
        int[][] oldPrototypeKData = mStockVo.getPrototypeKData();
        long[] oldPrototypeKVolData = mStockVo.getPrototypeKVolData();
        final int periodIndex = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
        // Row layout: 0 date, combined with time of day for intraday periods; 1-4 open, high, low,
        // close scaled by getEnlargeLength; 5 volume / 10000; 6 amount / 1000000; 7 open interest.
        // A missing or non-positive input becomes 0.
        final int[][] kData = new int[length][8];
        final long[] kVolData = new long[length];
        final long[] kAmountData = new long[length];

        final SparseArray<Stock3303Vo.Item> items = new SparseArray<Stock3303Vo.Item>();
        for (int i = 0; i < length; i++) {
            Stock3303Vo.Item item = mStockVo.getStock3303Vo().new Item();
            OHLCItem data = kTempData.get(i);
            kData[i][0] = new BigDecimal(data.datetime).intValue();

            // intraday periods carry the time of day separately
            if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
                // This drops the last two digits of time before getServerDay merges it with the
                // date, e.g. 143000 becomes 1430.
                int time = Functions.divide(data.time, "100").intValue();
                kData[i][0] = getServerDay(kData[i][0], time);
            }

            // Items are built only when needRequest3303 is true and both fp fields are present.
            // They are keyed by the same value as column 0, so a repeated key keeps the last item.
            if (needRequest3303()) {
                if (data.fp_volume != null && data.fp_amount != null) {
                    item.setVolume(Functions.multiply(Functions.parseFloat(data.fp_volume) == 0 ? "0" : data.fp_volume, "100").setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
                    item.setAmount(new BigDecimal(Functions.parseLong(data.fp_amount) == 0 ? "0" : data.fp_amount).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
                    item.setTime(kData[i][0]);
                    items.put(kData[i][0], item);
                }

            }

            // The index day and now day are set only on first load, from the first and last row of
            // the batch.
            if (i == 0 && oldKData == null) {
                mStockVo.setKIndexDay(kData[i][0]);
            }

            if (oldKData == null) {
                if (i == length - 1) {
                    mStockVo.setKNowDay(kData[i][0]);
                }
            }

            if (Functions.parseFloat(data.openPrice) > 0) {
                kData[i][1] = Functions.multiply(data.openPrice, getEnlargeLength()).intValue();
            } else {
                kData[i][1] = 0;
            }
            if (Functions.parseFloat(data.highPrice) > 0) {
                kData[i][2] = Functions.multiply(data.highPrice, getEnlargeLength()).intValue();
            } else {
                kData[i][2] = 0;
            }
            if (Functions.parseFloat(data.lowPrice) > 0) {
                kData[i][3] = Functions.multiply(data.lowPrice, getEnlargeLength()).intValue();
            } else {
                kData[i][3] = 0;
            }
            if (Functions.parseFloat(data.closePrice) > 0) {
                kData[i][4] = Functions.multiply(data.closePrice, getEnlargeLength()).intValue();
            } else {
                kData[i][4] = 0;
            }
            // Both branches need tradeVolumeRawData to be present and positive; when isKeChuang is
            // false, tradeVolume is read instead.
            if (kTempData.get(i).tradeVolumeRawData != null && Functions.parseFloat(data.tradeVolumeRawData) > 0) {
                if (StockHelper.isKeChuang(mStockVo)) {
                    kVolData[i] = new BigDecimal(data.tradeVolumeRawData).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                } else {
                    kVolData[i] = new BigDecimal(data.tradeVolume).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                }
                // Integer division: a volume of 123456 stores 12 here, while kVolData keeps the
                // full value.
                kData[i][5] = (int) (kVolData[i] / 10000);
            } else {
                kVolData[i] = 0;
                kData[i][5] = 0;
            }
            if (Functions.parseFloat(data.transaction_price) > 0) {
                // Example: transaction_price 25000000 gives kAmountData 2500 and column 6 value
                // 25, both rounded half up.
                kAmountData[i] = Functions.divide(data.transaction_price, "10000").setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                kData[i][6] = Functions.divide(data.transaction_price, "1000000").setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                kAmountData[i] = 0;
                kData[i][6] = 0;
            }
            if (data.openInterest != null && Functions.parseFloat(data.openInterest) > 0) {
                kData[i][7] = new BigDecimal(data.openInterest).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                kData[i][7] = 0;
            }
        }
        mStockVo.getStock3303Vo().setItems(items);

        if (oldKData != null) {
            // merge the new data behind the last old entry with the same date
            int firstTime = kData[0][0];
            int oldLength = oldKData.length;
            int offset = oldKData.length;
            // This finds the last old row whose date equals the first new row. If none matches,
            // offset stays at oldLength and the whole batch is appended. Example: with 100 old
            // rows and a 3-row batch starting at row 98's date, offset is 98 and newLength is 101.
            for (int i = oldKData.length - 1; i >= 0; i--) {
                if (oldKData[i][0] == firstTime) {
                    offset = i;
                    break;
                }

            }

            int newLength = offset + length;
            // A batch that would leave fewer rows than before is dropped, so a short update never
            // shortens the stored history.
            if (newLength < oldLength) {
                return;
            }

            // Rows before offset are kept and everything from offset on is replaced by the new
            // batch. All five arrays are spliced with the same offset so their indexes stay
            // aligned.
            final int[][] newK = new int[newLength][];
            System.arraycopy(oldKData, 0, newK, 0, offset);
            System.arraycopy(kData, 0, newK, offset, length);

            long[] newKVolData = new long[newLength];
            System.arraycopy(oldKVolData, 0, newKVolData, 0, offset);
            System.arraycopy(kVolData, 0, newKVolData, offset, length);

            long[] newAmount = new long[newLength];
            System.arraycopy(oldAmount, 0, newAmount, 0, offset);
            System.arraycopy(kAmountData, 0, newAmount, offset, length);

            // The prototype arrays receive the same new row objects as newK, not separate copies
            // made here.
            int[][] newPrototypeKData = new int[newLength][];
            System.arraycopy(oldPrototypeKData, 0, newPrototypeKData, 0, offset);
            System.arraycopy(kData, 0, newPrototypeKData, offset, length);

            long[] newPrototypeKVolData = new long[newLength];
            System.arraycopy(oldPrototypeKVolData, 0, newPrototypeKVolData, 0, offset);
            System.arraycopy(kVolData, 0, newPrototypeKVolData, offset, length);
            mStockVo.setKData(newK);
            mStockVo.setKVolData(newKVolData);
            mStockVo.setKAmountData(newAmount);
            mStockVo.setPrototypeKData(newPrototypeKData);
            mStockVo.setPrototypeKVolData(newPrototypeKVolData);
            if (mCurrentContainer.getKChartContainer() != null && newLength > oldLength) {
                // The window is shifted only when it already reaches the old last row; otherwise
                // the user's scrolled position is kept. Example: kLineSize 60, offset 40, 100 old
                // and 101 new rows give tempOffset 41, capped by maxOffset 41.
                if (mCurrentContainer.getKChartContainer().getKLineSize() + mStockVo.getKLineOffset() >= oldLength) {
                    final int maxOffset = Math.max(0, newLength - mCurrentContainer.getKChartContainer().getKLineSize());
                    int tempOffset = mStockVo.getKLineOffset() + newLength - oldLength;
                    final int offsetFinal = Math.min(tempOffset, maxOffset);
                    // The offset is applied on the UI thread, and the container is looked up again
                    // when the runnable runs instead of using mCurrentContainer.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentContainer2(StockChartFragment.this).getKChartContainer().setKLineOffset(offsetFinal);
                        }
                    });
                }
            }
        } else {
            // On first load the same arrays are passed as both current and prototype data.
            mStockVo.setKData(kData);
            mStockVo.setKVolData(kVolData);
            mStockVo.setKAmountData(kAmountData);
            mStockVo.setPrototypeKData(kData);
            mStockVo.setPrototypeKVolData(kVolData);
            if (kData != null && kData.length > 0) {
                if (mCurrentContainer.getKChartContainer() != null) {
                    // This scrolls to the newest rows. Example: 250 rows with a 60-row window give
                    // offset 190; fewer rows than the window give 0.
                    final int offsetTemp = Math.max(0, kData.length - mCurrentContainer.getKChartContainer().getKLineSize());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            getCurrentContainer2(StockChartFragment.this).getKChartContainer().setKLineOffset(offsetTemp);

                        }
                    });
                }
            }

        }

        if (mCurrentContainer.getKChartContainer() != null) {

            int curPeriod = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
            switch (curPeriod) {
                case 7:
                case 8:
                case 9:
                    // requestKDDX2918 gets true when the stored KDDX rows already number at least
                    // the K rows.
                    int[][] exchange = mStockVo.getKDDX();
                    int requestCount = (exchange != null ? exchange.length : 0);
                    requestKDDX2918(requestCount >= mStockVo.getKData().length);
                    break;
            }

            // periodIndex was read before the conversion and curPeriod after it, so the two
            // switches can see different periods.
            switch (periodIndex) {
                case 7:
                case 8:
                case 9:
                    doExright();
                    break;
            }

            mRefreshViewHandler.sendEmptyMessage(105);
        }

    }

}
