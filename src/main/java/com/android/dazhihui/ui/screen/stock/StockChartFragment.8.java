package com.android.dazhihui.ui.screen.stock;

import android.view.View;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.Arrays;

/**
 * 行情走势
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener,
        ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener,
        StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    private StockVo mStockVo;
    private StockChartContainer mCurrentContainer;

    private FragmentStatus mFmtStatus = FragmentStatus.RESUME;

    /**
     * STOP suppresses the 3000 ms polling that parse2917Data re-arms; any other status keeps it
     * running.
     */
    public static enum FragmentStatus {
        RESUME, STOP
    }

    /**
     * Fills the 2917 queue data of mStockVo from one response, refreshes the detail view, then
     * re-arms the poll. At most one buy and one sell entry survive, because a later entry on the
     * same side overwrites an earlier one.
     */
    private void parse2917Data(byte[] bytes) {
        ParseResponse response = new ParseResponse(bytes);
        StockVo.Api2917 data = mStockVo.getApi2917Data();
        data.queueId = response.readInt();
        // The byte read here is the entry count for the loop below, so 0 entries still clears
        // buydata and selldata to fresh empty arrays.
        data.queueTypeDes = response.readByte();
        data.buydata = new String[2];// 买入
        data.selldata = new String[2];// 卖出
        boolean isKeChuangBan = StockHelper.isKeChuang(mStockVo
                .getStockExtendedStatus());
        boolean isChuangYeBan = StockHelper.isChuangYeBan(mStockVo);
        // The decimal count comes from index 2 of mData2939 when that is present. Otherwise it is
        // 1 for KeChuang stocks and 0 for the rest.
        int handDecimal = 0;
        if (mStockVo.getmData2939() != null) {
            handDecimal = mStockVo.getmData2939()[2];
        } else if (isKeChuangBan) {
            handDecimal = 1;
        } else {
            handDecimal = 0;
        }
        for (int i = 0; i < data.queueTypeDes; i++) {
            int flag = response.readByte();// 买卖盘标志:0买入 其余卖出
            int price = response.readInt();// 盘价格
            int vlot = response.readInt();// 盘手数
            int[] orderList = response.readInts();// 委托单量列表
            // Flag 0 writes the buy side and any other value writes the sell side. Prices are
            // always formatted with 2 decimals, whatever handDecimal is.
            if (flag == 0) {
                data.buydata[0] = Drawer.formatPrice(price, 2);
                data.buydata[1] = String.valueOf(vlot);
                // An empty order list leaves the previous buyList in place rather than clearing
                // it.
                if (orderList.length > 0) {
                    data.buyList = new String[orderList.length];
                    for (int j = 0; j < orderList.length; j++) {
                        data.buyList[j] = Drawer.formatVolumn(orderList[j],
                                handDecimal, isKeChuangBan, isChuangYeBan);
                    }
                }
            } else {
                data.selldata[0] = Drawer.formatPrice(price, 2);
                data.selldata[1] = String.valueOf(vlot);
                // An empty order list leaves the previous sellList in place.
                if (orderList.length > 0) {
                    data.sellList = new String[orderList.length];
                    for (int j = 0; j < orderList.length; j++) {
                        data.sellList[j] = Drawer.formatVolumn(orderList[j],
                                handDecimal, isKeChuangBan, isChuangYeBan);
                    }
                }
            }
        }
        response.close();
        mCurrentContainer.getMinChartContainer().update2917Data();
        mCurrentContainer.getMinChartContainer().getDetailSwitchView()
                .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);

        // Removing first keeps at most one message 1 pending, so repeated responses do not stack
        // up polls.
        mRequestHandler.removeMessages(1);
        if (mFmtStatus != FragmentStatus.STOP) {
            mRequestHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * Reads dated values, aligns them to the dates in getKData, and merges them into getKDDX. Null
     * bytes, a length of 0 or less, or no K data all return without touching the stored series.
     */
    private void parse2918Data(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        int len = response.readShort();
        if (len <= 0) {
            // 没有DDX
            response.close();
            return;
        }
        int[][] temp = new int[len][2];
        for (int i = 0; i < len; i++) {
            temp[i][0] = response.readInt();
            if (i == 0) {
                // An index day of 0 means unset. Otherwise it only moves earlier. Line 174
                // overwrites it later with the first aligned date.
                int preDay = mStockVo.getKDDXIndexDay();
                if (preDay == 0) {
                    mStockVo.setKDDXIndexDay(temp[0][0]);
                } else {
                    if (preDay > temp[0][0]) {
                        mStockVo.setKDDXIndexDay(temp[0][0]);
                    }
                }
            }
            temp[i][1] = response.readShortWithSign();
        }
        response.close();

        int[][] oldDDX = mStockVo.getKDDX();
        int[][] shuizhuDatas = mStockVo.getKData();
        int start = 0;
        int arrayIndex = 0;
        int initStart = 0;
        // This return comes after the index day has already been updated, so a response without K
        // data still changes the index day.
        if (shuizhuDatas == null) {
            return;
        }
        // Alignment walk. Until a match is found, arrayIndex is 0. After that, row j of K data
        // pairs with row j - initStart of temp.
        for (int j = 0; j < shuizhuDatas.length; j++) {
            if (arrayIndex != 0) {
                // Stops once every temp row has been paired. K rows past that point get no value.
                if ((j - initStart) == temp.length) {
                    break;
                }
                // A K date earlier than the paired temp date means temp has no row for that bar. A
                // filler row with the K date and the previous row's value is inserted. Example: K
                // dates 1,2,3,4 and temp dates 1,3,4 give 1,2,3,4, with date 2 carrying the value
                // of date 1.
                if (shuizhuDatas[j][0] < temp[j - initStart][0]) {
                    int[][] temps = new int[len + 1][2];
                    System.arraycopy(temp, 0, temps, 0, j - initStart);
                    temps[j - initStart][0] = shuizhuDatas[j][0];
                    // j - initStart is at least 1 here, because the matching row is skipped by
                    // continue and the trimmed case starts at j=1. The previous row therefore
                    // always exists.
                    temps[j - initStart][1] = temps[j - initStart - 1][1];
                    System.arraycopy(temp, j - initStart, temps, j - initStart
                            + 1, len - (j - initStart));

                    temp = temps;
                    len++;
                }
            } else {
                // A temp row whose date equals this K date starts the pairing at this K index.
                if (shuizhuDatas[j][0] == temp[start][0]) {
                    arrayIndex = 1;
                    initStart = j;
                    continue;
                } else {
                    // Only checked on the first K row. When temp starts before the K data, rows
                    // dated before the first K date are dropped. Example: K starts at 5 and temp
                    // dates are 3,4,5,6. Then i=2, start=2, and temp becomes 5,6. If every temp
                    // date is earlier, temp is left as is.
                    if (j == 0 && shuizhuDatas[j][0] > temp[0][0]) {
                        for (int i = 0; i < temp.length; i++) {
                            if (shuizhuDatas[j][0] <= temp[i][0]) {
                                start = temp.length - i;
                                len = start;
                                int[][] temps = new int[start][2];
                                System.arraycopy(temp, temp.length - start,
                                        temps, 0, start);
                                temp = temps;
                                arrayIndex = 1;
                                initStart = 0;
                                break;
                            }
                        }
                    }
                }
            }
        }
        mStockVo.setKDDXIndexDay(temp[0][0]);
        if (oldDDX == null) {
            oldDDX = temp;
        } else {
            // A first date at or after the stored first date is an overlap: rows are overwritten
            // from the stored row with the same date. If no stored date matches, the stored series
            // is kept unchanged.
            if (temp[0][0] >= oldDDX[0][0]) {
                for (int i = 0; i < oldDDX.length; i++) {
                    if (temp[0][0] == oldDDX[i][0]) {
                        // Copy count example for a stored length of 10 and 3 new rows. A match at
                        // i=4 gives 10 > 7, so 3 rows are copied. A match at i=8 gives 10 > 11
                        // false, so 10-8-1 = 1 row is copied.
                        System
                                .arraycopy(
                                        temp,
                                        0,
                                        oldDDX,
                                        i,
                                        oldDDX.length > (temp.length + i) ? temp.length
                                                : (oldDDX.length - i - 1));
                        break;
                    }
                }
            } else {
                // An earlier first date means older history. The whole new block is placed in
                // front of the stored rows, with no de-duplication.
                int[][] temps = new int[temp.length + oldDDX.length][2];
                System.arraycopy(temp, 0, temps, 0, temp.length);
                System.arraycopy(oldDDX, 0, temps, temp.length, oldDDX.length);
                oldDDX = temps;
            }
        }
        mStockVo.setKDDX(oldDDX);
        mCurrentContainer.getKChartContainer().updateDDEView(KChartDDEView.DDEModel.DDX);
        // Fewer stored rows than K bars triggers another request, but only when the K-line period
        // value is 7. Unlike 2919, 2920 and 2928, the current DDE model is not checked here.
        if (oldDDX.length < shuizhuDatas.length) {
            // 数据未覆盖全部K线时继续补请求
            mCurrentContainer.getKChartContainer().getDDEModel();
            int klinePeriod = mCurrentContainer.getKChartContainer()
                    .getKLinePeriodValue();
            if (klinePeriod == 7) {
                requestKDDX2918(false);
            }
        }
        mCurrentContainer.getKChartContainer().doDSignal();
    }

    /**
     * Same alignment and merge as parse2918Data, applied to the KDDY series and its index day. No
     * doDSignal call follows.
     */
    private void parse2919Data(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        int len = response.readShort();
        if (len <= 0) {
            response.close();
            return;
        }
        int[][] temp = new int[len][2];
        for (int i = 0; i < len; i++) {
            temp[i][0] = response.readInt();
            if (i == 0) {
                int preDay = mStockVo.getKDDYIndexDay();
                if (preDay == 0) {
                    mStockVo.setKDDYIndexDay(temp[0][0]);
                } else {
                    if (preDay > temp[0][0]) {
                        mStockVo.setKDDYIndexDay(temp[0][0]);
                    }
                }
            }
            temp[i][1] = response.readShortWithSign();
        }
        response.close();

        int[][] oldDDX = mStockVo.getKDDY();
        int[][] shuizhuDatas = mStockVo.getKData();
        int start = 0;
        int arrayIndex = 0;
        int initStart = 0;
        if (shuizhuDatas == null) {
            return;
        }
        for (int j = 0; j < shuizhuDatas.length; j++) {
            if (arrayIndex != 0) {
                if ((j - initStart) == temp.length) {
                    break;
                }
                if (shuizhuDatas[j][0] < temp[j - initStart][0]) {
                    int[][] temps = new int[len + 1][2];
                    System.arraycopy(temp, 0, temps, 0, j - initStart);
                    temps[j - initStart][0] = shuizhuDatas[j][0];
                    temps[j - initStart][1] = temps[j - initStart - 1][1];
                    System.arraycopy(temp, j - initStart, temps, j - initStart
                            + 1, len - (j - initStart));

                    temp = temps;
                    len++;
                }
            } else {
                if (shuizhuDatas[j][0] == temp[start][0]) {
                    arrayIndex = 1;
                    initStart = j;
                    continue;
                } else {
                    if (j == 0 && shuizhuDatas[j][0] > temp[0][0]) {
                        for (int i = 0; i < temp.length; i++) {
                            if (shuizhuDatas[j][0] <= temp[i][0]) {
                                start = temp.length - i;
                                len = start;
                                int[][] temps = new int[start][2];
                                System.arraycopy(temp, temp.length - start,
                                        temps, 0, start);
                                temp = temps;
                                arrayIndex = 1;
                                initStart = 0;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (oldDDX == null) {
            oldDDX = temp;
        } else {
            if (temp[0][0] >= oldDDX[0][0]) {
                for (int i = 0; i < oldDDX.length; i++) {
                    if (temp[0][0] == oldDDX[i][0]) {
                        System
                                .arraycopy(
                                        temp,
                                        0,
                                        oldDDX,
                                        i,
                                        oldDDX.length > (temp.length + i) ? temp.length
                                                : (oldDDX.length - i - 1));
                        break;
                    }
                }
            } else {
                int[][] temps = new int[temp.length + oldDDX.length][2];
                System.arraycopy(temp, 0, temps, 0, temp.length);
                System.arraycopy(oldDDX, 0, temps, temp.length, oldDDX.length);
                oldDDX = temps;
            }
        }
        mStockVo.setKDDY(oldDDX);
        mCurrentContainer.getKChartContainer().updateDDEView(KChartDDEView.DDEModel.DDY);
        if (oldDDX.length < shuizhuDatas.length) {
            // 数据未覆盖全部K线时继续补请求
            KChartDDEView.DDEModel model = mCurrentContainer.getKChartContainer().getDDEModel();
            int klinePeriod = mCurrentContainer.getKChartContainer()
                    .getKLinePeriodValue();
            // Re-requests only when the period value is 7 and the DDY model is showing.
            if (klinePeriod == 7 && model == KChartDDEView.DDEModel.DDY) {
                requestKDDY2919(false);
            }
        }
    }

    /**
     * Same alignment and merge as parse2918Data, but rows have three columns: the date, a value,
     * and a byte read after it.
     */
    private void parse2920Data(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        int len = response.readShort();
        if (len <= 0) {
            response.close();
            return;
        }
        int[][] temp = new int[len][3];
        for (int i = 0; i < len; i++) {
            temp[i][0] = response.readInt();
            if (i == 0) {
                int preDay = mStockVo.getKDDZIndexDay();
                if (preDay == 0) {
                    mStockVo.setKDDZIndexDay(temp[0][0]);
                } else {
                    if (preDay > temp[0][0]) {
                        mStockVo.setKDDZIndexDay(temp[0][0]);
                    }
                }
            }
            temp[i][1] = response.readSpecialSignInt();// DDZ
            temp[i][2] = response.readByte();
        }
        response.close();

        int[][] oldDDX = mStockVo.getKDDZ();
        int[][] shuizhuDatas = mStockVo.getKData();
        int start = 0;
        int arrayIndex = 0;
        int initStart = 0;

        if (shuizhuDatas == null) {
            return;
        }
        for (int j = 0; j < shuizhuDatas.length; j++) {
            if (arrayIndex != 0) {
                if ((j - initStart) == temp.length) {
                    break;
                }
                if (shuizhuDatas[j][0] < temp[j - initStart][0]) {
                    int[][] temps = new int[len + 1][3];
                    System.arraycopy(temp, 0, temps, 0, j - initStart);
                    temps[j - initStart][0] = shuizhuDatas[j][0];
                    // Filler rows copy both the value and the byte column from the previous row.
                    temps[j - initStart][1] = temps[j - initStart - 1][1];
                    temps[j - initStart][2] = temps[j - initStart - 1][2];
                    System.arraycopy(temp, j - initStart, temps, j - initStart
                            + 1, len - (j - initStart));

                    temp = temps;
                    len++;
                }
            } else {
                if (shuizhuDatas[j][0] == temp[start][0]) {
                    arrayIndex = 1;
                    initStart = j;
                    continue;
                } else {
                    if (j == 0 && shuizhuDatas[j][0] > temp[0][0]) {
                        for (int i = 0; i < temp.length; i++) {
                            if (shuizhuDatas[j][0] <= temp[i][0]) {
                                start = temp.length - i;
                                len = start;
                                int[][] temps = new int[start][3];
                                System.arraycopy(temp, temp.length - start,
                                        temps, 0, start);
                                temp = temps;
                                arrayIndex = 1;
                                initStart = 0;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (oldDDX == null) {
            oldDDX = temp;
        } else {
            if (temp[0][0] >= oldDDX[0][0]) {
                for (int i = 0; i < oldDDX.length; i++) {
                    if (temp[0][0] == oldDDX[i][0]) {
                        System
                                .arraycopy(
                                        temp,
                                        0,
                                        oldDDX,
                                        i,
                                        oldDDX.length > (temp.length + i) ? temp.length
                                                : (oldDDX.length - i - 1));
                        break;
                    }
                }
            } else {
                int[][] temps = new int[temp.length + oldDDX.length][3];
                System.arraycopy(temp, 0, temps, 0, temp.length);
                System.arraycopy(oldDDX, 0, temps, temp.length, oldDDX.length);
                oldDDX = temps;
            }
        }
        mStockVo.setKDDZ(oldDDX);
        mCurrentContainer.getKChartContainer().updateDDEView(KChartDDEView.DDEModel.DDZ);

        if (oldDDX.length < shuizhuDatas.length) {
            // 数据未覆盖全部K线时继续补请求
            KChartDDEView.DDEModel model = mCurrentContainer.getKChartContainer().getDDEModel();
            int klinePeriod = mCurrentContainer.getKChartContainer()
                    .getKLinePeriodValue();
            // Re-requests only when the period value is 7 and the DDZ model is showing.
            if (klinePeriod == 7 && model == KChartDDEView.DDEModel.DDZ) {
                requestKDDZ2920(false);
            }
        }
    }

    /**
     * A full update zeroes the stored minute array and writes from index 0. Otherwise the new
     * values are written starting at getMinOffset. A count of 0 changes nothing.
     */
    private void parse2922Data(byte[] bytes, boolean isFullUpdate) {
        ParseResponse response = new ParseResponse(bytes);
        int num = response.readShort();
        int[] newDDXData = new int[num];
        for (int i = 0; i < num; i++) {
            newDDXData[i] = response.readShortWithSign();
        }
        response.close();
        int[] DDXData = mStockVo.getMinDDX();
        if (num > 0) {
            // Any exception is swallowed. If the copy is out of bounds, System.arraycopy copies
            // nothing, and setMinDDX and the view reset are both skipped.
            try {
                if (isFullUpdate) {
                    Arrays.fill(DDXData, 0);
                    System.arraycopy(newDDXData, 0, DDXData, 0, num);
                } else {
                    System.arraycopy(newDDXData, 0, DDXData,
                            mStockVo.getMinOffset(), num);
                }
                mStockVo.setMinDDX(DDXData);
                mCurrentContainer.getMinChartContainer().getIndexSwitchView()
                        .resetDDXDataModel();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same full-versus-offset write as parse2922Data, using values read by readSpecialSignInt.
     */
    private void parse2923Data(byte[] bytes, boolean isFullUpdate) {
        ParseResponse response = new ParseResponse(bytes);
        int num = response.readShort();
        int[] newDealChaLiangData = new int[num];
        for (int i = 0; i < num; i++) {
            newDealChaLiangData[i] = response.readSpecialSignInt();
        }
        response.close();
        int[] DealChaLiangData = mStockVo.getMinDealChaLiang();
        if (num > 0) {
            // Only index errors are caught here, so other exceptions propagate out of this method.
            try {
                if (isFullUpdate) {
                    Arrays.fill(DealChaLiangData, 0);
                    System.arraycopy(newDealChaLiangData, 0, DealChaLiangData,
                            0, num);
                } else {
                    System.arraycopy(newDealChaLiangData, 0, DealChaLiangData,
                            mStockVo.getMinOffset(), num);
                }
                mStockVo.setMinDealChaLiang(DealChaLiangData);
                mCurrentContainer.getMinChartContainer().getIndexSwitchView()
                        .resetDealChaLiangDataModel();
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Rows hold two ints each, written at offset 0 on a full update and at getMinOffset otherwise.
     */
    private void parse2924Data(byte[] bytes, boolean isFullUpdate) {
        int offset = 0;
        ParseResponse response = new ParseResponse(bytes);
        int num = response.readShort();
        int[][] newBSVolData = new int[num][2];
        for (int i = 0; i < newBSVolData.length; i++) {
            int b = response.readInt();
            int s = response.readInt();
            newBSVolData[i][0] = b;
            newBSVolData[i][1] = s;
        }
        response.close();
        int[][] BSVolData = mStockVo.getMinBSVol();
        if (num > 0) {
            try {
                if (isFullUpdate) {
                    // A full update resets every stored row to 0 and 1 before the copy.
                    for (int i = 0; i < BSVolData.length; i++) {
                        BSVolData[i][0] = 0;
                        BSVolData[i][1] = 1;
                    }
                } else {
                    offset = mStockVo.getMinOffset();
                }
                // The copy length is clipped to the space left after offset. Example: a stored
                // length of 241, offset 230 and 20 new rows copy 11 rows. An offset past the end
                // gives a negative length, which is caught below.
                System.arraycopy(newBSVolData, 0, BSVolData, offset,
                        Math.min(newBSVolData.length - 0, BSVolData.length
                                - offset));
                mStockVo.setMinBSVol(BSVolData);
                mCurrentContainer.getMinChartContainer().getIndexSwitchView()
                        .resetBSVolDataModel();
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Same alignment and merge as parse2918Data for the KSupl series. The K data is checked before
     * parsing, so without it nothing is read and the index day is left alone.
     */
    private void parse2928Data(byte[] bytes) {
        int[][] shuizhuDatas = mStockVo.getKData();
        if (shuizhuDatas == null) {
            return;
        }
        ParseResponse response = new ParseResponse(bytes);

        int len = response.readShort();
        if (len <= 0) {
            response.close();
            return;
        }
        int[][] temp = new int[len][2];
        for (int i = 0; i < len; i++) {
            temp[i][0] = response.readInt();
            if (i == 0) {
                int preDay = mStockVo.getKSuplIndexDay();
                if (preDay == 0) {
                    mStockVo.setKSuplIndexDay(temp[0][0]);
                } else {
                    if (preDay > temp[0][0]) {
                        mStockVo.setKSuplIndexDay(temp[0][0]);
                    }
                }
            }
            temp[i][1] = response.readShortWithSign();
        }
        response.close();

        int[][] oldDDX = mStockVo.getKSupl();
        int start = 0;
        int arrayIndex = 0;
        int initStart = 0;

        for (int j = 0; j < shuizhuDatas.length; j++) {
            if (arrayIndex != 0) {
                if ((j - initStart) == temp.length) {
                    break;
                }
                if (shuizhuDatas[j][0] < temp[j - initStart][0]) {
                    int[][] temps = new int[len + 1][2];
                    System.arraycopy(temp, 0, temps, 0, j - initStart);
                    temps[j - initStart][0] = shuizhuDatas[j][0];
                    temps[j - initStart][1] = temps[j - initStart - 1][1];
                    System.arraycopy(temp, j - initStart, temps, j - initStart
                            + 1, len - (j - initStart));

                    temp = temps;
                    len++;
                }
            } else {
                if (shuizhuDatas[j][0] == temp[start][0]) {
                    arrayIndex = 1;
                    initStart = j;
                    continue;
                } else {
                    if (j == 0 && shuizhuDatas[j][0] > temp[0][0]) {
                        for (int i = 0; i < temp.length; i++) {
                            if (shuizhuDatas[j][0] <= temp[i][0]) {
                                start = temp.length - i;
                                len = start;
                                int[][] temps = new int[start][2];
                                System.arraycopy(temp, temp.length - start,
                                        temps, 0, start);
                                temp = temps;
                                arrayIndex = 1;
                                initStart = 0;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (oldDDX == null) {
            oldDDX = temp;
        } else {
            if (temp[0][0] >= oldDDX[0][0]) {
                for (int i = 0; i < oldDDX.length; i++) {
                    if (temp[0][0] == oldDDX[i][0]) {
                        System
                                .arraycopy(
                                        temp,
                                        0,
                                        oldDDX,
                                        i,
                                        oldDDX.length > (temp.length + i) ? temp.length
                                                : (oldDDX.length - i - 1));
                        break;
                    }
                }
            } else {
                int[][] temps = new int[temp.length + oldDDX.length][2];
                System.arraycopy(temp, 0, temps, 0, temp.length);
                System.arraycopy(oldDDX, 0, temps, temp.length, oldDDX.length);
                oldDDX = temps;
            }
        }
        mStockVo.setKSupl(oldDDX);
        mCurrentContainer.getKChartContainer().updateDDEView(KChartDDEView.DDEModel.SUPL);
        if (oldDDX.length < shuizhuDatas.length) {
            // 数据未覆盖全部K线时继续补请求
            KChartDDEView.DDEModel model = mCurrentContainer.getKChartContainer().getDDEModel();
            int klinePeriod = mCurrentContainer.getKChartContainer()
                    .getKLinePeriodValue();
            // Re-requests only when the period value is 7 and the SUPL model is showing.
            if (klinePeriod == 7 && model == KChartDDEView.DDEModel.SUPL) {
                requestKSupl2928(false);
            }
        }
    }

}
