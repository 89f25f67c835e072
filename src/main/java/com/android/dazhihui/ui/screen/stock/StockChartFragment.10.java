package com.android.dazhihui.ui.screen.stock;
import android.content.res.Configuration;
import android.view.View;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.JsonRequestUtils;
import com.android.dazhihui.util.StockHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.List;

/**
 * Stock chart screen. It parses the K-line, 2955 list, ex-rights, 2965 and 2973 responses into
 * mStockVo and refreshes mCurrentContainer.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener,
        ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener,
        StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    /** 本次返回的K线数据是否早于已有数据（追加在前面） */
    private boolean isAddData = false;

    /**
     * Every parse method except parse2955Data assumes this is non-null.
     */
    private StockVo mStockVo;

    private StockChartContainer mCurrentContainer;

    /**
     * Landscape always triggers the cost-line request after K-line data arrives.
     */
    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;


    /**
     * 处理2944返回
     */
    private void parse2944Data(NioRequest request, byte[] buffer) {
        ParseResponse p = new ParseResponse(buffer);
        int kType = p.readByte(); // 为1时每条数据多一个字段
        int count = p.readShort();
        // Reset on every response, so an empty batch always reports no prepend.
        isAddData = false;
        if (count > 0) {
            int[][] kData = mStockVo.getKData();
            long[] volData = mStockVo.getKVolData();
            long[] amountData = mStockVo.getKAmountData();
            int[][] pKData = mStockVo.getPrototypeKData();
            long[] pVolData = mStockVo.getPrototypeKVolData();
            int[][] kDatas = new int[count][8];
            long[] volDatas = new long[count];
            long[] amountDatas = new long[count];
            for (int i = 0; i < count; i++) {
                kDatas[i][0] = p.readInt();
                if (i == 0) {
                    if (kData != null) {
                        // Compares the first new key with the first existing key. A smaller key
                        // means the batch is prepended.
                        isAddData = kDatas[i][0] < kData[0][0];
                    }
                }
                // The start day is updated only when there was no data or when this batch is older
                // than the existing data.
                if (i == 0 && (isAddData || kData == null)) {
                    mStockVo.setKIndexDay(kDatas[i][0]);
                }
                // The latest day is set only on the first load. Merges and prepends leave it
                // unchanged.
                if (kData == null && i == count - 1) {
                    mStockVo.setKNowDay(kDatas[i][0]);
                }
                kDatas[i][1] = p.readInt();
                kDatas[i][2] = p.readInt();
                kDatas[i][3] = p.readInt();
                kDatas[i][4] = p.readInt();
                volDatas[i] = Drawer.parseLong(p.readInt());
                // Column 5 keeps the volume divided by 10000 and column 6 the amount divided by
                // 100. The full values stay in the separate long arrays.
                kDatas[i][5] = (int) (volDatas[i] / 10000);
                amountDatas[i] = Drawer.parseLong(p.readInt());
                kDatas[i][6] = (int) (amountDatas[i] / 100);
                if (kType == 1) {
                    kDatas[i][7] = p.readInt();
                }
            }
            // The issue price is an optional trailing field. If reading it throws,
            // Integer.MAX_VALUE is stored.
            int issuePrice = Integer.MAX_VALUE;
            try {
                issuePrice = p.readIntValue();
            } catch (Exception e) {
            }
            mStockVo.setIssuePrice(issuePrice);
            p.close();
            if (kData == null) {
                mStockVo.setKData(kDatas);
                mStockVo.setKVolData(volDatas);
                mStockVo.setKAmountData(amountDatas);

                // The prototype arrays share the same arrays as the display data on the first
                // load.
                mStockVo.setPrototypeKData(kDatas);
                mStockVo.setPrototypeKVolData(volDatas);
                if ((kDatas != null) && (kDatas.length > 0)) {
                    // Initial offset shows the newest bars. For example, 150 records with 60
                    // visible gives offset 90.
                    int kOffset = Math.max(0, kDatas.length - mCurrentContainer.getKChartContainer()
                            .getKLineSize());
                    mCurrentContainer.getKChartContainer().setKLineOffset(kOffset);
                }
            } else if (!isAddData) {
                // 合并数据
                int startDay = kDatas[0][0];
                int oldLen = kData.length;
                // 查找新数据第一天在已有数据中的位置，不存在时接在已有数据末尾
                int index = oldLen;
                for (int i = kData.length - 1; i >= 0; i--) {
                    if (kData[i][0] == startDay) {
                        index = i;
                        break;
                    }
                }
                // Old records from the matching day onward are dropped and replaced by the new
                // batch. If old has 100 entries, the batch starts at the day held in entry 98 and
                // count is 3, then index is 98 and newLen is 101. With no match, index is oldLen
                // and the batch is appended.
                int newLen = index + count;
                int[][] newKData = new int[newLen][];
                System.arraycopy(kData, 0, newKData, 0, index);
                System.arraycopy(kDatas, 0, newKData, index, count);
                mStockVo.setKData(newKData);
                long[] newVolData = new long[newLen];
                System.arraycopy(volData, 0, newVolData, 0, index);
                System.arraycopy(volDatas, 0, newVolData, index, count);
                mStockVo.setKVolData(newVolData);

                long[] newAmountData = new long[newLen];
                System.arraycopy(amountData, 0, newAmountData, 0, index);
                System.arraycopy(amountDatas, 0, newAmountData, index, count);
                mStockVo.setKAmountData(newAmountData);

                // Requires the prototype arrays to hold at least index entries, since the prefix
                // length comes from the kData scan.
                int[][] newPKData = new int[newLen][]; // 同步划线数据
                System.arraycopy(pKData, 0, newPKData, 0, index);
                System.arraycopy(kDatas, 0, newPKData, index, count);
                mStockVo.setPrototypeKData(newPKData);
                long[] newPVolData = new long[newLen];
                System.arraycopy(pVolData, 0, newPVolData, 0, index);
                System.arraycopy(volDatas, 0, newPVolData, index, count);
                mStockVo.setPrototypeKVolData(newPVolData);
                if ((newLen > oldLen)
                        && ((mCurrentContainer.getKChartContainer().getKLineSize()
                                + mStockVo.getKLineOffset()) >= oldLen)) {
                    int kOffset = Math.max(0, newLen
                            - mCurrentContainer.getKChartContainer().getKLineSize());
                    // Keeps the right edge pinned while the view already reaches the newest bar.
                    // With oldLen 100, a visible size of 60 and offset 40, adding one bar gives
                    // max(0, 101 - 60) = 41 and min(40 + 1, 41) = 41, so the newest bar stays in
                    // view.
                    kOffset = Math.min(mStockVo.getKLineOffset() + newLen - oldLen, kOffset);
                    mCurrentContainer.getKChartContainer().setKLineOffset(kOffset);
                }
                // From here on kDatas is the combined series, so the cost request below uses its
                // last day.
                kDatas = newKData;
            } else {
                // 更早的历史数据接在已有数据前面
                int oldLen = kData.length;
                int newLen = oldLen + count;
                int[][] newKData = new int[newLen][];
                System.arraycopy(kDatas, 0, newKData, 0, count);
                System.arraycopy(kData, 0, newKData, count, oldLen);
                mStockVo.setKData(newKData);
                long[] newVolData = new long[newLen];
                System.arraycopy(volDatas, 0, newVolData, 0, count);
                System.arraycopy(volData, 0, newVolData, count, oldLen);
                mStockVo.setKVolData(newVolData);

                long[] newAmountData = new long[newLen];
                System.arraycopy(amountDatas, 0, newAmountData, 0, count);
                System.arraycopy(amountData, 0, newAmountData, count, oldLen);
                mStockVo.setKAmountData(newAmountData);

                // The prototype arrays use their own length here, so they can differ in size from
                // kData after a prepend.
                int pOldLen = pKData.length;
                int pNewLen = pOldLen + count;
                int[][] newPKData = new int[pNewLen][];
                System.arraycopy(kDatas, 0, newPKData, 0, count);
                System.arraycopy(pKData, 0, newPKData, count, pOldLen);
                mStockVo.setPrototypeKData(newPKData);
                long[] newPVolData = new long[pNewLen];
                System.arraycopy(volDatas, 0, newPVolData, 0, count);
                System.arraycopy(pVolData, 0, newPVolData, count, pOldLen);
                mStockVo.setPrototypeKVolData(newPVolData);
                int kOffset = Math.max(0,
                        newLen - mCurrentContainer.getKChartContainer().getKLineSize());
                int nextOffset = mStockVo.getKLineOffset() + count;
                // Shifting the offset by count keeps the same bars on screen after older ones are
                // prepended. With oldLen 150, size 60, offset 0 and count 150, the result is
                // min(150, 240) = 150. When offset is 0 and oldLen is below the visible size, it
                // jumps to max(0, newLen - size) instead.
                kOffset = ((mStockVo.getKLineOffset() != 0 || oldLen >= mCurrentContainer
                        .getKChartContainer().getKLineSize()) ? Math.min(nextOffset, kOffset)
                        : kOffset);
                mCurrentContainer.getKChartContainer().setKLineOffset(kOffset);
                kDatas = newKData;
            }
            int period = mCurrentContainer.getKChartContainer().getKLinePeriod().getValue();
            if ((period >= KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue())
                    && KChartParamManager.getInstance().getIsChengBenOn()) {
                if (StockHelper.isHsAStock(mStockVo.getType(), mStockVo.getMarketType())) { // 成本线只有A股拥有
                    int kIndex = mCurrentContainer.getKChartContainer().getScreenIndex();
                    int kOffset2 = mStockVo.getKLineOffset();
                    int[][] showKData = mStockVo.getKData();
                    // -1 means no bar is selected or there is no data. Otherwise it is the
                    // absolute index of the selected bar in the full series.
                    int kDataIndex = (kIndex != -1 ? (showKData.length <= 0 ? -1 : kIndex
                            + kOffset2) : -1);
                    // In portrait, the cost request is sent only while the selected bar is the
                    // last one. In landscape it is always sent.
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE
                            || (kDataIndex == (showKData.length - 1))) {
                        requestStockCost(kDatas[kDatas.length - 1][0], 1, 0,
                                StockChartContainer.SwitchType.KLINE_CHART);
                    }
                }
            }
            period = mCurrentContainer.getKChartContainer().getKLinePeriodValue();
            if (period == 7 || period == 8 || period == 9) {
                doExright();
            }
            // Runs before the offset is read below, so the paging check sees the corrected value.
            mCurrentContainer.getKChartContainer().checkKLineOffset();
            // Only a batch of exactly 150 records, with the offset still under 50, chains another
            // request for older data. The redraw is skipped here and happens once a shorter batch
            // or a larger offset ends the chain.
            if (mStockVo.getKLineOffset() < 50 && count == 150) {
                mStockVo.setContinueRequest(true);
                requestPastKData(mStockVo.getKLineOffset() > 0 ? false : true);
                mCurrentContainer.getKChartContainer().updateCurrentIndexData();
            } else {
                mStockVo.setContinueRequest(false);
                mCurrentContainer.getKChartContainer().updateCurrentIndexData();
                mCurrentContainer.getKChartContainer().updateView(false);
            }

            // 获取量比历史数据
            requestVolumeHistory(false);

            // 判断是否需要更新K点点信
            if (mCurrentContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                int[][] kddx = mStockVo.getKDDX();
                // Passes whether the existing KDDX data already covers every K-line record.
                requestKDDX2918((kddx != null ? kddx.length : 0) >= mStockVo.getKData().length);
            }
        } else {
            p.close();
        }
    }

    // 解析2955协议的个股属性数据
    private void parse2955AttrData(byte[] buffer) {
        ParseResponse response = new ParseResponse(buffer);
        StockVo.Api2955_4416 d = mStockVo.getApi2955_4416Data();
        // 2955协议头部标记
        response.readShort();
        response.readShort();
        response.readShort();
        // 命令内容长度
        int len = response.readShort();
        // A failed read leaves the fields read so far updated and skips the refresh. The response
        // is still closed.
        if (len > 0) {
            try {
                response.readString();
                response.readString();
                d.decLen = response.readByte();
                d.type = response.readByte();
                d.cp = response.readInt();
                d.kp = response.readInt();
                d.lp = response.readInt();
                d.up = response.readInt();
                d.dp = response.readInt();
                d.cje = response.readInt();
                d.wb = response.readShortWithSign();
                d.syl = response.readInt();
                d.sjl = response.readInt();
                d.zjlrDay = response.readInt();
                d.zjlcDay = response.readInt();
                d.zjlrDay5 = response.readInt();
                d.zjlcDay5 = response.readInt();
                d.zjcjeDay5 = response.readInt();
                d.zjlrDay30 = response.readInt();
                d.zjlcDay30 = response.readInt();
                d.zjcjeDay30 = response.readInt();
                mCurrentContainer.getMinChartContainer().update2955Data();
            } catch (Exception e) {
            }
        }
        response.close();
    }

    // 2955协议数据 三板、板块及指数列表
    private void parse2955Data(byte[] buffer) {
        if (mStockVo == null) {
            return;
        }
        ParseResponse response = new ParseResponse(buffer);
        int protocol = response.readShort();
        int mask = response.readShort();
        response.readShort();
        int indexCount = response.readShort();
        // For any protocol other than 105, a loan flag byte follows, but only when mask bit 15 is
        // set.
        int loannFieldFlag = protocol != 105 ? 1 : 0; // 非105时带融资融券标记
        // 三板
        if (JsonRequestUtils.getInstance().isSanbanIndex(protocol)) {
            List<TableLayoutData> plateDatas = mStockVo.getPlate2955Data();
            plateDatas.clear();
            TableLayoutData sbPlateData;
            String[] sbPlateDataRow;
            int[] sbPlateDataColor;
            String code, name, rate;
            int tradeItem, lastItem;
            // Declared outside the loop. Because mask is the same for every row, a field whose bit
            // is unset keeps its initial 0 or false for all rows.
            int vol = 0, lot = 0, digit, stype, speed5Min = 0;
            boolean isGGSMStock = false;
            // Optional fields follow in ascending mask-bit order. Every present field must be
            // read, even if unused, or every later field and row is misaligned.
            while (indexCount-- > 0) {
                sbPlateData = new TableLayoutData();
                sbPlateDataRow = new String[8];
                sbPlateDataColor = new int[8];
                code = response.readString();
                name = response.readString();
                sbPlateDataRow[0] = name;
                // Negative colour values are opaque ARGB ints. -1 is white.
                sbPlateDataColor[0] = -25600;
                digit = response.readByte();
                stype = response.readByte();
                lastItem = response.readInt();
                response.readInt();
                tradeItem = response.readInt();
                response.readInt();
                response.readInt();
                response.readInt();
                if (protocol == 105) {
                    response.readShort();
                }

                if (((mask >>> 0) & 0x1) != 0) { // 号码
                    response.readShort(); // lHandNum = (long)
                    response.readInt(); // nTotalNum
                }

                if (((mask >>> 3) & 0x1) != 0) { // 现手
                    vol = response.readShort();
                }

                if (((mask >>> 4) & 0x1) != 0) { // 量比
                    lot = response.readShort();
                }

                if (((mask >>> 5) & 0x1) != 0) { // 涨速
                    response.readShortWithSign();
                }

                if (((mask >>> 6) & 0x1) != 0) { // 细分行业代码
                    response.readShortWithSign();
                }

                if (((mask >>> 7) & 0x1) != 0) { // 备注（特征）
                    isGGSMStock = response.readByte() > 0;
                }

                if (((mask >>> 8) & 0x1) != 0) { // 主力流入流出
                    response.readIntWithSign(); // long lZljlr =
                    response.readIntWithSign();
                }

                if (((mask >>> 11) & 0x1) != 0) { // 5，15，30分钟涨速（扩展）
                    speed5Min = response.readShortWithSign();
                    response.readShortWithSign();
                    response.readIntWithSign();
                    response.readIntWithSign();
                    response.readIntWithSign();
                    response.readByte();
                    response.readByte();
                }
                if (loannFieldFlag != 0) {
                    sbPlateData.loannable = ((mask >>> 15) & 0x1) != 0 ? ((response.readByte() & 0x1) == 1)
                            : false;
                }
                rate = Drawer.formatRateHuge1000_2(lot);
                sbPlateDataRow[1] = Drawer.formatPrice(tradeItem, digit);
                sbPlateDataColor[1] = Drawer.getColor(tradeItem, lastItem);
                sbPlateDataRow[2] = Drawer.formatRate4(tradeItem, lastItem);
                sbPlateDataColor[2] = sbPlateDataColor[1];
                sbPlateDataRow[4] = rate;
                sbPlateDataColor[4] = -256;

                // Column 3 is filled before column 5. Values are formatted with 3 decimals.
                sbPlateDataRow[3] = Drawer.formatPrice(speed5Min, 3);
                sbPlateDataColor[3] = -4144960;
                sbPlateDataRow[5] = Drawer.formatDelta2(tradeItem, lastItem, digit);
                sbPlateDataColor[5] = sbPlateDataColor[1];
                sbPlateDataRow[6] = Drawer.formatPrice(vol, 2);
                sbPlateDataColor[6] = -1;
                sbPlateDataRow[7] = Drawer.formatPrice(lastItem, digit);
                sbPlateDataColor[7] = -1;
                sbPlateData.rowData = sbPlateDataRow;
                sbPlateData.rowColor = sbPlateDataColor;
                sbPlateData.stockCode = Functions.getRealCode(code);
                sbPlateData.stockType = stype;
                if (isGGSMStock) {
                    sbPlateData.markStar = true;
                }
                sbPlateData.attachObj = new Object[] {
                    code
                };
                plateDatas.add(sbPlateData);
            }
            mStockVo.setPlate2955Data(plateDatas);
            mCurrentContainer.updataListView(MinChartListView.INDEX_SANBAN);
        } else if (protocol == 4095 || protocol == 0x38 || protocol == 0x1A || protocol == 0xD0
                || protocol == 0xD2 || protocol == 0x8fc || protocol == 0x7D0
                || protocol == 0x7D1) {
            List<TableLayoutData> plateDatas = mStockVo.getPlate2955Data();
            plateDatas.clear();
            TableLayoutData plateData;
            String[] plateDataRow;
            int[] plateColor;
            String code, name, rate;
            int tradeItem, pa2;
            int vol = 0, lot = 0, digit, stype, speed5Min = 0;
            boolean isGGSMStock = false;
            while (indexCount-- > 0) {
                plateData = new TableLayoutData();
                plateDataRow = new String[7];
                plateColor = new int[7];
                code = response.readString();
                name = response.readString();
                plateDataRow[0] = name;
                plateColor[0] = -25600;
                digit = response.readByte();
                stype = response.readByte();
                pa2 = response.readInt();
                response.readInt();
                tradeItem = response.readInt();
                response.readInt();
                response.readInt();
                response.readInt();
                if (protocol == 105) {
                    response.readShort();
                }

                if (((mask >>> 0) & 0x1) != 0) { // 号码
                    response.readShort(); // lHandNum = (long)
                    response.readInt(); // nTotalNum
                }

                if (((mask >>> 3) & 0x1) != 0) { // 现手
                    vol = response.readShort();
                }

                if (((mask >>> 4) & 0x1) != 0) { // 量比
                    lot = response.readShort();
                }

                if (((mask >>> 5) & 0x1) != 0) { // 涨速
                    response.readShortWithSign();
                }

                if (((mask >>> 6) & 0x1) != 0) { // 细分行业代码
                    response.readShortWithSign();
                }

                if (((mask >>> 7) & 0x1) != 0) { // 备注（特征）
                    isGGSMStock = response.readByte() > 0;
                }

                if (((mask >>> 8) & 0x1) != 0) { // 主力流入流出
                    response.readIntWithSign(); // long lZljlr =
                    response.readIntWithSign();
                }

                if (((mask >>> 11) & 0x1) != 0) { // 5，15，30分钟涨速（扩展）
                    speed5Min = response.readShortWithSign();
                    response.readShortWithSign();
                    response.readIntWithSign();
                    response.readIntWithSign();
                    response.readIntWithSign();
                    response.readByte();
                    response.readByte();
                }
                if (loannFieldFlag != 0) {
                    plateData.loannable = ((mask >>> 15) & 0x1) != 0 ? ((response.readByte() & 0x1) == 1)
                            : false;
                }
                rate = Drawer.formatRateHuge1000_2(lot);
                plateDataRow[1] = Drawer.formatPrice(tradeItem, digit);
                plateColor[1] = Drawer.getColor(tradeItem, pa2);
                plateDataRow[2] = Drawer.formatRate4(tradeItem, pa2);
                plateColor[2] = plateColor[1];
                plateDataRow[4] = rate;
                plateColor[4] = -256;
                plateDataRow[3] = Drawer.formatPrice(speed5Min, 3);
                plateColor[3] = -4144960;
                plateDataRow[5] = Drawer.formatDelta2(tradeItem, pa2, digit);
                plateColor[5] = plateColor[1];
                plateDataRow[6] = Drawer.formatPrice(vol, 2);
                plateColor[6] = -1;
                plateData.rowData = plateDataRow;
                plateData.rowColor = plateColor;
                plateData.stockCode = Functions.getRealCode(code);
                plateData.stockType = stype;
                if (isGGSMStock) {
                    plateData.markStar = true;
                }
                plateData.attachObj = new Object[] {
                    code
                };
                // None of the protocols accepted by this branch is 107, so stockType is never
                // reset here.
                if (protocol == 107) {
                    plateData.stockType = 0;
                }
                plateDatas.add(plateData);
            }
            mStockVo.setPlate2955Data(plateDatas);
            // US and Hong Kong indexes take priority over the protocol-based choice of list type.
            if (StockHelper.isUSIndex(mStockVo.getType(), mStockVo.getCode())
                    || StockHelper.isHKIndex(mStockVo.getType(), mStockVo.getCode())) {
                mCurrentContainer.updataListView(MinChartListView.US_HK_INDEXTYPE);
            } else if (protocol == 0x38 || protocol == 0x1A) {
                mCurrentContainer.updataListView(MinChartListView.HS300_SZ50);
            } else {
                mCurrentContainer.updataListView(MinChartListView.PLATETYPE);
            }
        } else {
            String[] rowNames = new String[] {
                    "最近1天", "净额", "占成交额%", "涨幅%", "量比"
            };
            // One instance is reused. Each decode call overwrites the previous row's fields before
            // they are copied out.
            Stock2955Vo stock2955Vo = new Stock2955Vo();
            TableLayoutData plateData;
            String[] plateDataRow;
            int[] plateDataRowColor;
            while (indexCount-- > 0) {
                plateDataRow = new String[5];
                plateDataRowColor = new int[5];
                stock2955Vo.decode(response, protocol, mask);
                stock2955Vo.getData(rowNames, plateDataRow, plateDataRowColor, 0);
                plateData = new TableLayoutData();
                plateData.rowData = plateDataRow;
                plateData.rowColor = plateDataRowColor;
                plateData.stockCode = Functions.getRealCode(stock2955Vo.code);
                plateData.stockType = stock2955Vo.type;
                if (stock2955Vo.ggsm > 0) {
                    plateData.markStar = true;
                }
                // Only protocol 10 marks rows as qable.
                if (protocol == 10) {
                    plateData.qable = true;
                }
                plateData.loannable = stock2955Vo.isLoanable;
                plateData.attachObj = new Object[] {
                    stock2955Vo.code
                };
                // Unlike the other branches, this list is not cleared, so rows accumulate across
                // responses. Rows for any other protocol or mask are decoded and then dropped.
                if (protocol == 105) {
                    mStockVo.getPlate2955Data().add(plateData);
                } else if (protocol == 0 && mask == 0x9410) {
                    mStockVo.getHsIndex2955Data().add(plateData);
                }
            }
            if (protocol == 105) {
                // The list view refreshes only when the list holds exactly 6 rows. Extra rows from
                // later responses never trigger it again.
                if (mStockVo.getPlate2955Data().size() == 6) {
                    mCurrentContainer.updataListView(MinChartListView.INDEXTYPE);
                }
            } else if (protocol == 0 && mask == 0x9410 && mStockVo.getHsIndex2955Data().size() == 6) {
                mCurrentContainer.updataListView(MinChartListView.INDEXTYPE);
            }
        }
        response.close();
    }

    /**
     * 处理2958数据
     */
    private void parse2958Data(byte[] buffer) {
        ParseResponse d = new ParseResponse(buffer);
        int len = d.readShort();
        int[] exRightsTime = new int[len];
        int[] exRightsMulti = new int[len];
        int[] exRightsAdd = new int[len];
        for (int i = 0; i < len; i++) {
            exRightsTime[i] = d.readInt();
            exRightsMulti[i] = d.readIntWithSign();
            exRightsAdd[i] = d.readIntWithSign();
        }
        mStockVo.setExRightsTime(exRightsTime);
        mStockVo.setExRightsMulti(exRightsMulti);
        mStockVo.setExRightsAdd(exRightsAdd);
        // The flag is cleared only after the recalculation, so a later 2958 response with no
        // pending request does not adjust the data again.
        if (mStockVo.needExRight()) {
            doExright();
            mCurrentContainer.getKChartContainer().updateCurrentIndexData();
            mCurrentContainer.getKChartContainer().updateView(false);
            mStockVo.setNeedExRight(false);
        }
    }

    /**
     * 处理2965数据
     */
    private void parse2965Data(byte[] buffer, boolean hq) {
        ParseResponse d = new ParseResponse(buffer);
        int len = d.readShort();
        int[] hsZdNum = new int[len];
        for (int i = 0; i < len; i++) {
            hsZdNum[i] = d.readByte();
        }
        int[] originalHsZdNum = mStockVo.getHsZdNum();
        // An empty response leaves the stored array as it was.
        if (len > 0) {
            // A full response replaces the stored array. Otherwise the new values are patched in
            // starting at getMinOffset().
            if (hq) {
                originalHsZdNum = hsZdNum;
            } else if (originalHsZdNum.length > mStockVo.getMinOffset()) {
                // The copy stays within the existing array. With length 240, offset 230 and len
                // 20, 240 <= 250, so le is 9 and entries 230 to 238 are written.
                int le = originalHsZdNum.length <= mStockVo.getMinOffset() + len ? originalHsZdNum.length
                        - mStockVo.getMinOffset() - 1
                        : len;
                System.arraycopy(hsZdNum, 0, originalHsZdNum, mStockVo.getMinOffset(), le);
            }
            mStockVo.setHsZdNum(originalHsZdNum);
        }
        d.close();
    }

    /**
     * 处理2973数据
     */
    private void parse2973Data(byte[] buffer) {
        ParseResponse data = new ParseResponse(buffer);
        StockVo.Api2973 api = mStockVo.getApi2973();
        int len = data.readShort();
        // Only a payload of exactly 4 bytes is read. Any other length leaves the stored value
        // unchanged.
        if (len == 0x04) {
            api.bigDayCapitalInflows = Drawer.parseLongWithSign(data.readInt());
            mStockVo.setApi2973(api);
            mCurrentContainer.updateBigOrderView();
        }
        data.close();
    }
}
