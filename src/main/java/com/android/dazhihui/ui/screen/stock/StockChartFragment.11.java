package com.android.dazhihui.ui.screen.stock;

import android.view.View;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.List;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener,
        ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener,
        StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    private StockBottomFastWidget mStockBottomFastWidget;
    private StockChartContainer mCurrentContainer;
    private StockLandTitle mStockLandTitle;
    private StockChartHeaderTitleView mStockTitle;
    private StockVo mStockVo;
    /**
     * The first int of a 2978 push is matched against these. Index 0 carries close and latest
     * price only. Index 1 carries the full deal and order-book update.
     */
    public static final int[] ATTR_2978 = {4128, 1073140515};
    private String redeemPrices = "";
    private int updownbp;
    private int avgpriceupdownbp;

    /**
     * 解析2976数据
     */
    private void parse2976Data(byte[] byteData) {
        // A parse failure leaves whatever items were decoded before it.
        if (mStockVo == null)
            return;
        if (byteData != null) {
            ParseResponse BABuffer = new ParseResponse(byteData);
            try {
                // Header fields before the item count are skipped unread.
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                BABuffer.readShort();
                StockVo.Api2977 api2976 = mStockVo.getmApi2976();
                BABuffer.readInt();
                BABuffer.readInt();
                int shangEnter = BABuffer.readShort();
                // Items are cleared first, so each response replaces the list rather than adding
                // to it.
                api2976.items.clear();
                for (int i = 0; i < shangEnter; i++) {
                    ShortThreadVo shortThreadVo = new ShortThreadVo();
                    shortThreadVo.decode2976(BABuffer);
                    shortThreadVo.code = mStockVo.getCode();
                    shortThreadVo.name = mStockVo.getName();
                    // Inserting at the front stores items in reverse of their wire order.
                    api2976.items.add(0, shortThreadVo);
                }
                mStockVo.setmApi2976(api2976);
            } catch (Exception e) {
            }
            BABuffer.close();
        }
    }

    /**
     * 解析2978实时推送数据
     */
    private void parse2978Data(byte[] byteData) {
        if (mStockVo == null)
            return;
        ParseResponse BABuffer = new ParseResponse(byteData);
        int packetType = BABuffer.readInt();
        int count = BABuffer.readShort();

        // Only pushes carrying exactly one stock are handled.
        if (count != 1) {
            BABuffer.close();
            return;
        }
        BABuffer.readShort();
        String stockCode = BABuffer.readString();
        // A push for a code other than the current stock cancels the subscription and is dropped.
        if (!stockCode.equals(mStockVo.getCode())) {
            requestUnRegist2978Data();
            BABuffer.close();
            return;
        }

        if (packetType == ATTR_2978[0]) {
            // 昨收
            int cp = BABuffer.readInt();
            // 最新价
            int zxj = BABuffer.readInt();
            // The min/max recompute is needed only while the minute chart is shown.
            if (mStockVo.getCp() != cp) {
                mStockVo.setCp(cp);
                //股票昨收发生变化之后需要重新计算出最大值和最小值
                if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                    resetMinMaxPriceAndMinPrice();
                    mCurrentContainer.getMinChartContainer().getTreadPriceView()
                            .postInvalidate();
                }
            }
            mStockVo.setZxj(zxj);
            mCurrentContainer.updateTitle();
            mStockLandTitle.postInvalidate();
            mCurrentContainer.getmPriceView().postInvalidate();
            // 最新价
            if (zxj > 0) {
                // A zero price is never taken as a high or low. A single price can move only one
                // of the two bounds.
                if (zxj > mStockVo.getmUp()) {
                    mStockVo.setmUp(zxj);
                    mCurrentContainer.getmDetailView().postInvalidate();
                } else if (zxj < mStockVo.getmDp()) {
                    mStockVo.setmDp(zxj);
                    mCurrentContainer.getmDetailView().postInvalidate();
                }
            }
        } else if (packetType == ATTR_2978[1]) {
            BABuffer.readString();
            int biddingGrade = BABuffer.readByte();
            // 小数位数
            int decimalLen = BABuffer.readByte();
            // 昨收
            int cp = BABuffer.readInt();
            int jk = BABuffer.readInt();
            // 时间
            int pushTimeTemp = BABuffer.readInt();
            // 最新价
            int sp = BABuffer.readInt();
            // For these grades the incoming close price is ignored.
            if (biddingGrade != 7 && biddingGrade != 8
                    && biddingGrade != 17 && biddingGrade != 5) {
                if (mStockVo.getCp() != cp) {
                    mStockVo.setCp(cp);
                    //股票昨收发生变化之后需要重新计算出最大值和最小值
                    if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                        resetMinMaxPriceAndMinPrice();
                        mCurrentContainer.getMinChartContainer().getTreadPriceView()
                                .postInvalidate();
                    }
                }
            }
            mStockVo.setmDecimalLen(decimalLen);

            int zxj = sp;
            mStockVo.setZxj(zxj);
            long dealsNum = StockChartUtility.parseLong(BABuffer.readInt());
            // For these two boards a positive jk is added to the cumulative volume before the tick
            // is derived.
            if (jk > 0 && (StockHelper.isKeChuang(mStockVo) || StockHelper
                    .isChuangYeBan(mStockVo))) {
                dealsNum = dealsNum + jk;
            }
            int caapi2978 = BABuffer.readInt();
            long dealsAmount = StockChartUtility.parseLong(BABuffer.readInt());
            int cjl = BABuffer.readInt();
            long np2978 = mStockVo.getNP2978();
            long cjl2978 = mStockVo.getCjl2978();
            // 盘后交易时取盘后价格
            if (StockHelper.isKeChuang(mStockVo.getStockExtendedStatus())
                    && mStockVo.getStock3302Vo().isAfterHoursTrading()) {
                zxj = cjl;
            } else if (StockHelper.isChuangYeBanPanHou(mStockVo)) {
                zxj = cjl;
            }
            int perSp;
            // The previous price comes from slot 7 of the newest recorded tick. With no recorded
            // tick it falls back to cjl, so the price move is 0.
            if (mStockVo.getMinDealData() != null
                    && mStockVo.getMinDealData().size() > 0
                    && ((int[]) mStockVo
                    .getMinDealData()
                    .get(mStockVo.getMinDealData().size() - 1)).length > 7) {
                perSp = ((int[]) mStockVo
                        .getMinDealData()
                        .get(mStockVo.getMinDealData().size() - 1))[7];
            } else {
                perSp = cjl;
            }
            // A tick counts as two-sided only when its price move from the previous tick fits
            // within caapi2978. It is then split into buy and sell parts: buy = (caapi2978 + move)
            // / 2 and sell = the rest. For example, caapi2978 = 10 and a move of 4 gives buy 7 and
            // sell 3. Integer division truncates, so caapi2978 = 5 with no move gives buy 2 and
            // sell 3.
            boolean tqsPrice = Math.abs(cjl - perSp) <= caapi2978;
            int buyNumTemp = 0;
            int sellNumTemp = 0;
            int dealsType = 1;
            if (tqsPrice) {
                buyNumTemp = (caapi2978 + cjl - perSp) / 2;
                sellNumTemp = caapi2978 - buyNumTemp;
                if (buyNumTemp == 0 && sellNumTemp > 0) {
                    dealsType = 6;
                } else if (buyNumTemp > 0 && sellNumTemp == 0) {
                    dealsType = 5;
                } else if (sp > 0) {
                    if (buyNumTemp > sellNumTemp) {
                        dealsType = 3;
                    } else if (buyNumTemp < sellNumTemp) {
                        dealsType = 2;
                    } else {
                        dealsType = 8;
                    }
                } else {
                    if (buyNumTemp > sellNumTemp) {
                        dealsType = 1;
                    } else if (buyNumTemp < sellNumTemp) {
                        dealsType = 4;
                    } else {
                        dealsType = 7;
                    }
                }
            } else {
                dealsType = 1;
            }
            // Tick layout: 0 time, 1 price, 2 volume, 3 price colour, 4 colour by amount versus
            // the last push, 5 price move, 6 deal type, 7 cjl, 8 a flag set when best ask equals
            // best bid.
            int dealPush[] = new int[9];
            dealPush[0] = pushTimeTemp;
            // 推送价格
            dealPush[1] = zxj;
            // A stored cumulative volume of zero means there is no baseline yet. The tick volume
            // then stays 0 unless the three-market switch is on, dealsNum is nonzero, the push
            // time changed, and the previous push time is above 91500 and at most 92500.
            if (cjl2978 == 0) {
                int lastPushTime = mStockVo.getPushTime();
                if (DzhConstCustom.isSupportThreeMarketStock20200107()
                        && dealsNum != 0 && pushTimeTemp != lastPushTime
                        && lastPushTime > 91500 && lastPushTime <= 92500) {
                    dealPush[2] = (int) (dealsNum - cjl2978);
                } else {
                    dealPush[2] = 0;
                }
            } else {
                // The tick volume is the growth of cumulative volume since the last push, for
                // example 1500 - 1200 = 300. The cast to int truncates values beyond int range.
                dealPush[2] = (int) (dealsNum - cjl2978);
            }
            if (StockHelper.isKeChuang(mStockVo)) {
                dealPush[2] *= mStockVo.getUnit();
            }
            // 颜色
            dealPush[3] = StockChartUtility
                    .getFiveColor(zxj, cp);
            if (dealsAmount > np2978) {
                dealPush[4] = -11753174;
            } else {
                dealPush[4] = -1099463;
            }
            // 与上一笔的价格差
            int priceArea = cjl - perSp;
            dealPush[5] = priceArea;
            dealPush[6] = dealsType;
            dealPush[7] = cjl;

            // Rows 0-4 are sell levels with level 1 at row 4, and rows 5-9 are buy levels with
            // level 1 at row 5. Columns are price, volume and colour. The flat array holds sell
            // price/volume pairs at indices 0-9 and buy pairs at 10-19. For example, i = 0 fills
            // row 4, row 5, indices 0-1 and indices 10-11.
            int fiveRange[][] = new int[10][3];
            int fiveRangeTransfer[] = new int[20];
            for (int i = 0; i < 5; i++) {
                // Each level is read in this order: sell price, buy price, sell volume, buy
                // volume.
                int sellp2 = BABuffer.readInt();
                int buyp2 = BABuffer.readInt();
                fiveRange[4 - i][0] = sellp2;
                fiveRangeTransfer[2 * i] = sellp2;
                fiveRangeTransfer[2 * i + 10] = buyp2;
                fiveRange[5 + i][0] = buyp2;

                int sell2 = BABuffer.readInt();
                int buy2 = BABuffer.readInt();
                fiveRange[4 - i][1] = sell2;
                fiveRangeTransfer[2 * i + 1] = fiveRange[4 - i][1];
                fiveRange[5 + i][1] = buy2;
                fiveRangeTransfer[2 * i + 1 + 10] = fiveRange[5 + i][1];

                fiveRange[4 - i][2] = StockChartUtility.getFiveColor(
                        fiveRange[4 - i][0], cp);
                fiveRange[5 + i][2] = StockChartUtility.getFiveColor(
                        fiveRange[5 + i][0], cp);
            }
            // 分时未满且买卖价格相同时记录虚拟成交数据
            if (DzhConstCustom.isSupportThreeMarketStock20200107()) {
                // A before-trade record is kept only while the minute chart is not full and the
                // first sell and buy prices are equal and nonzero. A negated price marks the case
                // where index 3 is positive and index 4 is zero.
                if (mStockVo.getMinLength() < mStockVo.getMinTotalPoint()
                        && fiveRangeTransfer[0] == fiveRangeTransfer[10]
                        && fiveRangeTransfer[0] != 0) {
                    long[] beforePush = new long[7];
                    int beforePrice = fiveRangeTransfer[0];
                    beforePush[0] = pushTimeTemp;
                    beforePush[1] = beforePrice;
                    beforePush[2] = fiveRangeTransfer[1];
                    int jieVol = fiveRangeTransfer[3];
                    int daiVol = fiveRangeTransfer[4];
                    if (jieVol > 0 && daiVol == 0) {
                        beforePush[1] = -beforePrice;
                        beforePush[3] = jieVol;
                    } else {
                        beforePush[3] = daiVol;
                    }
                    beforePush[4] = Functions.getTimeIndex(pushTimeTemp);
                    beforePush[5] = StockChartUtility.getFiveColor(Math.abs(beforePrice), mStockVo.getCp());

                    String.format("push time:%d,price:%d,matchVol:%d,unmatchVol:%d", beforePush[0], beforePush[1], beforePush[2], beforePush[3]);
                    long lastBeforePush[] = mStockVo.getStock3320Vo().getLatestPushItem();
                    // The record is skipped if its first four fields match the latest saved
                    // record, so repeated identical pushes are stored once.
                    if (lastBeforePush == null ||
                            lastBeforePush[0] != beforePush[0]
                            || lastBeforePush[1] != beforePush[1]
                            || lastBeforePush[2] != beforePush[2]
                            || lastBeforePush[3] != beforePush[3]) {
                        mStockVo.saveBeforeTradeData(beforePush);
                    }
                }
            }


            // This must follow the getPushTime read above, or that check would compare the push
            // with itself.
            mStockVo.savePushTime(pushTimeTemp);

            // 卖一和买一的价格及数量都相等时做标记
            if (fiveRange[4][0] != 0 && fiveRange[4][0] == fiveRange[5][0]
                    && (fiveRange[4][1] != 0 && fiveRange[4][1] == fiveRange[5][1])) {
                dealPush[8] = 1;
            }

            // Only ticks with positive volume are recorded. The list keeps the 20 newest, and the
            // newest supplies the previous price for the next push.
            if (dealPush[2] > 0) {
                String.format("push time:%d,price:%d,vol:%d", dealPush[0],
                        dealPush[1], dealPush[2]);
                mStockVo.saveMinDealData(dealPush);
                List minDealData = mStockVo.getMinDealData();
                minDealData.add(dealPush);
                if (minDealData.size() > 20) {
                    // 最多保留20条
                    minDealData.remove(0);
                }
            }

            mStockVo.set2940DealsData(fiveRangeTransfer, 2978);

            // The cumulative amount and volume are stored only after the tick has been derived
            // from the previous values. Moving these lines earlier would make every tick volume 0.
            mStockVo.setNP2978(dealsAmount);
            mStockVo.setCjl2978(dealsNum);
            mCurrentContainer.updateTitle();
            mStockVo.setMinFiveRange(fiveRange);
            mCurrentContainer.getmPriceView().postInvalidate();
            if (mCurrentContainer.getBondContainer() != null)
                mCurrentContainer.getBondContainer().onSwitchDetailDataChange();

            //更新分时成交量
            if (mCurrentContainer.getMinChartContainer() != null && mCurrentContainer.getMinChartContainer().getTradeVolumnView() != null)
                mCurrentContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
            // 最新价
            if (sp > 0) {
                if (sp > mStockVo.getmUp()) {
                    mStockVo.setmUp(sp);
                    mCurrentContainer.getmDetailView().postInvalidate();
                } else if (sp < mStockVo.getmDp()) {
                    mStockVo.setmDp(sp);
                    mCurrentContainer.getmDetailView().postInvalidate();
                }
            }

            if (!getLevel2Limit(mStockVo) && !getSzyLevel2Limit(mStockVo)) {
                mCurrentContainer.getMinChartContainer()
                        .getDetailSwitchView()
                        .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
            }
            mCurrentContainer.getMinChartContainer()
                    .getDetailSwitchView()
                    .updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            mStockLandTitle.postInvalidate();
        }
        // This runs for any packet type that passed the count and code checks, including types not
        // listed in ATTR_2978.
        mStockTitle.updateView();
        updateMinuteDetailInfoPopupValue();
        BABuffer.close();
    }

    /**
     * 解析2985五日分时数据
     *
     * @param isFistDay 是否带有分时点数据
     */
    private void parse2985Data(byte[] data, boolean isFistDay) {
        // Any exception drops the packet silently. The parser is then not closed.
        try {
            ParseResponse response = new ParseResponse(data);
            int decimalLen = response.readByte();
            int type = response.readByte();// 类型
            response.readShort();
            int validPunishMentLength = response.readShort();// 数组有效数量
            int[][] mMinData = null;
            int[] mMinVol = null;
            int trueMMinDataLen = 0;
            int[][] lastPunishMent = null;
            int[] lastVol = null;
            int maxMinPointData = 0;
            if (isFistDay) {
                //根据交易时段重新计算分时点数
                if ((type & 0x01) != 0) {
                    int punishLen = response.readShort();
                    for (int i = 0; i < punishLen; i++) {
                        int startTime = response.readShort();
                        int endTime = response.readShort();

                        int startHour = getHour(startTime);
                        int endHour = getHour(endTime);
                        int startMin = getMin(startTime);
                        int endMin = getMin(endTime);
                        if (startHour <= endHour) {
                            // The session's minutes are divided by the first byte to get its point
                            // count. For example, 9:30 to 11:30 with 1 gives 120. A zero divisor
                            // throws, and the outer catch drops the packet.
                            maxMinPointData += (((endHour - startHour) * 60 + (endMin - startMin)))
                                    / decimalLen;
                        } else {
                            // A session that crosses midnight adds the minutes after the start
                            // hour to those before the end. For example, 21:00 to 2:30 gives 150 +
                            // 180 = 330.
                            maxMinPointData += (endHour * 60 + endMin + ((23 - startHour) * 60 + (60 - startMin)))
                                    / decimalLen;
                        }
                    }
                }
                // With no session data 240 points are assumed. One more is added for the opening
                // point, giving 241.
                if (maxMinPointData <= 0) {
                    maxMinPointData = 240;
                }
                maxMinPointData++;
                // The count is capped at the chart capacity so the arrays below fit.
                if (validPunishMentLength > maxMinPointData) {
                    validPunishMentLength = maxMinPointData;
                }
                // Row layout: 0 time (only when bit 0x01 is set), 1 price, 2 second price, 3
                // volume, 4 second volume. Bits 0x02, 0x04 and 0x08 say which optional fields
                // follow.
                lastPunishMent = new int[validPunishMentLength][5];
                lastVol = new int[validPunishMentLength];
                for (int i = 0; i < lastPunishMent.length; i++) {
                    if ((type & 0x01) != 0) {
                        lastPunishMent[i][0] = response.readInt(); // 时间
                    }
                    int mMinPrice = response.readInt();
                    int mMinVolTemp = 0;
                    if ((type & 0x02) != 0) {
                        mMinVolTemp = response.readInt();    // 成交量
                    }
                    int mHYPrice = 0;
                    if ((type & 0x04) != 0) {
                        mHYPrice = response.readInt();
                    }
                    int mHYVol = 0;
                    if ((type & 0x08) != 0) {
                        mHYVol = response.readInt();
                    }
                    lastPunishMent[i][1] = mMinPrice;
                    lastPunishMent[i][2] = mHYPrice;
                    lastPunishMent[i][3] = mMinVolTemp;
                    lastPunishMent[i][4] = mHYVol;
                    lastVol[i] = lastPunishMent[i][3];
                }
            }
            int dateTime = response.readInt();// 日期
            int closePrice = response.readInt();// 昨收
            // The day offset counts back from today. Slot index = length - 1 - offset, so with 5
            // slots offset 0 is slot 4 and offset 4 is slot 0. Larger offsets are dropped.
            int posture = response.readByte();// 距今第几日
            response.close();

            StockVo.FiveDayData[] mFiveDayDatas = mStockVo.getFiveDayDatas();
            if (posture > mFiveDayDatas.length - 1)
                return;
            StockVo.FiveDayData mFiveDayData = mFiveDayDatas[mFiveDayDatas.length
                    - 1 - posture];
            if (posture == 0 && mFiveDayData != null) {
                // A new date in today's slot means a new trading day. All five days are cleared,
                // the chart is reset, and the data is requested again.
                if (mFiveDayData.dateTime > 0 && mFiveDayData.dateTime != dateTime) {
                    mStockVo.clearFiveDayDatas();
                    mCurrentContainer.getFiveDayChartLayout()
                            .resetView();
                    requestFiveDayData(true);
                    return;
                }

                mMinData = mFiveDayData.mMinData;
                mMinVol = mFiveDayData.mMinVol;
                trueMMinDataLen = mFiveDayData.minLen;
            } else {
                mMinData = null;
                mMinVol = null;
                trueMMinDataLen = 0;
            }
            if (lastPunishMent != null && lastPunishMent.length > 0 && maxMinPointData > 0) {
                //内存中没有数据，直接赋值
                if (mMinData == null) {
                    mMinData = new int[maxMinPointData][];
                    mMinVol = new int[maxMinPointData];
                }

                //内存中有数据，需要合并已有的数据和新返回的数据
                //根据新的数据更新最近的几个数据
                if (trueMMinDataLen != 0) {
                    //先找到需要从哪里开始更新
                    int shouldCopyStartIndex = trueMMinDataLen;
                    int newDataFirstTime = lastPunishMent[0][0];
                    // Search backwards for the point matching the first new timestamp. If none is
                    // found, the new points are appended at the end.
                    for (int i = trueMMinDataLen - 1; i >= 0; i--) {
                        if (mMinData[i][0] == newDataFirstTime) {
                            shouldCopyStartIndex = i;
                            break;
                        }
                    }
                    // An update ending before the current end is ignored. For example, length 100,
                    // a match at 95 and 3 points gives 98, so nothing changes. With 10 points the
                    // copy is made and the length becomes 105.
                    if ((shouldCopyStartIndex + lastPunishMent.length) >= trueMMinDataLen) {
                        //新数据覆盖到原有数据的末尾时才更新
                        System.arraycopy(lastPunishMent, 0, mMinData, shouldCopyStartIndex, lastPunishMent.length);
                        System.arraycopy(lastVol, 0, mMinVol, shouldCopyStartIndex, lastPunishMent.length);
                        trueMMinDataLen = shouldCopyStartIndex + lastPunishMent.length;
                    }
                } else {
                    System.arraycopy(lastPunishMent, 0, mMinData, 0, lastPunishMent.length);
                    System.arraycopy(lastVol, 0, mMinVol, 0, lastPunishMent.length);
                    trueMMinDataLen = lastPunishMent.length;
                }


                //重新处理数据点，如果价格为0，则设置为和前一个数据点的价格一样
                if (mMinData[0][1] == 0) {
                    mMinData[0][1] = closePrice;
                    mMinData[0][2] = closePrice;
                }

                for (int i = 1; i < mMinData.length - 1; i++) {
                    if (mMinData[i] == null)
                        continue;
                    if (mMinData[i][1] == 0) {
                        mMinData[i][1] = mMinData[i - 1][1];
                    }
                    if (mMinData[i][2] == 0) {
                        mMinData[i][2] = mMinData[i - 1][2];
                    }
                    if (mMinVol[i] == 0) {
                        mMinVol[i] = mMinVol[i - 1];
                    }
                }

                // Points still zero are filled from the following point.
                for (int i = mMinData.length - 1; i >= 0; i--) {
                    if (mMinData[i] == null)
                        continue;
                    if (mMinData[i][1] == 0) {
                        mMinData[i][1] = mMinData[i + 1][1];
                    }

                    if (mMinData[i][2] == 0) {
                        mMinData[i][2] = mMinData[i + 1][2];
                    }

                    if (mMinVol[i] == 0) {
                        mMinVol[i] = mMinVol[i + 1];
                    }
                }


                // Column 3 becomes the per-point volume, taken as the difference of cumulative
                // volumes, for example 800 - 500 = 300. Point 0 keeps its raw value. A failure on
                // one point skips only that point.
                for (int i = mMinData.length - 1; i > 0; i--) {
                    try {
                        if (mMinData[i][1] == 0) {
                            mMinData[i][1] = closePrice;
                        }
                        if (mMinData[i][2] == 0) {
                            mMinData[i][2] = closePrice;
                        }
                        mMinData[i][3] = mMinVol[i];
                        mMinData[i][3] -= mMinVol[i - 1];
                    } catch (Exception e) {

                    }
                }
            }

            // The merged data is written back to the same slot it was read from.
            try {
                if (mFiveDayData == null)
                    mFiveDayData = new StockVo.FiveDayData();
                mFiveDayData.mMinData = mMinData;
                mFiveDayData.mMinVol = mMinVol;
                mFiveDayData.dateTime = dateTime;
                mFiveDayData.closePrice = closePrice;
                mFiveDayData.minLen = trueMMinDataLen;
                mFiveDayDatas[mFiveDayDatas.length - 1 - posture] = mFiveDayData;
                mCurrentContainer.getFiveDayChartLayout().resetMinChartTreadPriceMaxValue();
            } catch (Exception e) {

            }
        } catch (Exception e) {
        }
    }

    private void parse2987Data(byte[] data) {
        ParseResponse response = new ParseResponse(data);
        response.readInt();
        response.readShort();
        int count = response.readShort();
        // Only the first record is read when several are present.
        if (count > 0) {
            response.readString();
            response.readString();
            int execPrice = response.readInt();
            int delen = response.readByte();
            int date = response.readInt();
            mStockVo.setApi2987ExecRightDay(date);
            mStockVo.setApi2987ExecPrice(execPrice);
            mStockVo.setApi2987ExecDelen(delen);
        }
        response.close();
    }

    private void parse2990Data(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        int status = parseResponse.readShort();
        int requestID = parseResponse.readInt();
        parseResponse.readShort();
        parseResponse.readShort();
        Stock2990Vo stock2990Vo = new Stock2990Vo();
        // A failed decode leaves the stored 2990 data unchanged.
        if (!stock2990Vo.decode(parseResponse, status, requestID)) {
            parseResponse.close();
            return;
        }
        StockVo.Api2990 api2990 = mStockVo.getApi2990Data();
        api2990.kyr = stock2990Vo.kyr;
        api2990.kqr = stock2990Vo.kqr;
        api2990.sjzyts = stock2990Vo.sjzyts;
        api2990.jqjj = stock2990Vo.jqjj;
        api2990.jqzs = stock2990Vo.jqzs;
        api2990.jqjjbp = stock2990Vo.jqjjbp;
        api2990.ttmsyl = stock2990Vo.ttmsyl;
        float jtsyl = 0;
        // The zero checks avoid dividing by zero. The result is price / 10^decLen / slbsy, for
        // example 1234 with decLen 2 and slbsy 2 gives 6.17.
        if (stock2990Vo.slbsy != 0 && stock2990Vo.zx != 0) {
            jtsyl = (stock2990Vo.zx / (float) Math.pow(10, stock2990Vo.decLen)) / stock2990Vo.slbsy;
        }
        api2990.jtsyl = jtsyl;
        if (Float.isNaN(api2990.jtsyl)) {
            api2990.jtsyl = 0;
        }
        // 最新价为0时用昨收计算
        int price = stock2990Vo.zx == 0 ? stock2990Vo.zshou : stock2990Vo.zx;
        calculateRedeemPrice(stock2990Vo.actual_occupy_day, Drawer.formatPrice(price, stock2990Vo.decLen));
        // Without a zf value the previously computed figure is reused.
        if (mCurrentContainer.getDataModel().getZfValue() != null) {
            updownbp = calculateUpDownBP(mCurrentContainer.getDataModel().getZfValue());
        }
        api2990.zdbp = updownbp;
        api2990.ghj = redeemPrices;
        avgpriceupdownbp = stock2990Vo.avg_price_updown_bp;
        api2990.zdjjbp = avgpriceupdownbp;
        parseResponse.close();
        updateMinuteDetailInfoPopupValue();
        mStockBottomFastWidget.setActualDay(api2990.sjzyts);
    }
}
