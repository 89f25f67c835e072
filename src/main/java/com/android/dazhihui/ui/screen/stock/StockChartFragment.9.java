package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.MajorEventManager;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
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
import com.drateto.core.QuoteItem;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Parses quote responses into mStockVo and refreshes the chart, title and bottom widget views from
 * the stored values.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.MarketDispatchListener, ILoginListener, StockBottomFastWidget.TradeViewShowState, ILogoutListener, StockBottomFastWidget.ChangeFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    private StockVo mStockVo;
    private View mHkfuseView;
    private StockLandTitle mStockLandTitle;
    private StockChartHeaderTitleView mStockTitle;
    private StockChartContainer mCurrentContainer;
    /**
     * When true, 2933 rows are merged in front of the rows already held.
     */
    private boolean isAddData = false;
    private StockBottomFastWidget mStockBottomFastWidget;
    /**
     * Set when static data is first requested. parse2939Data clears it after its first use.
     */
    private boolean firstStaticRequest = false;

    private void parse2929Data(IRequest request, byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        int size = parseResponse.readShort();
        Vector<ContributeItem> vector = new Vector<>();
        for (int index = 0; index < size; index++) {
            String code = parseResponse.readString();
            String name = parseResponse.readString();
            int contribution = parseResponse.readInt();
            String contributionText = Drawer.formatPrice(contribution, 2);
            // The signed value is shifted by 10000 before formatting against a base of 10000. For
            // example, -150 becomes 9850 and 250 becomes 10250.
            String rateText = Drawer.formatRate(parseResponse.readShortWithSign() + 10000, 10000);
            ContributeItem contributeItem = new ContributeItem(code, name, rateText, contributionText);
            // The raw contribution is kept beside its formatted text.
            contributeItem.bit = contribution;
            vector.add(contributeItem);
        }
        parseResponse.close();
        // The first list received fills the min contributions. Any later one, while that list is
        // non-empty, goes to the max contributions.
        if (this.mStockVo.getMinContrs() == null || this.mStockVo.getMinContrs().size() == 0) {
            this.mStockVo.setMinContrs(vector);
        } else {
            this.mStockVo.setMaxContrs(vector);
        }
        this.mCurrentContainer.updataListView(MinChartListView.INDEXTYPE);
    }

    private void parse2930Data(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        StockVo.Api2930 api2930 = this.mStockVo.getApi2930();
        // Each field must be read in wire order, since the reader has no field tags.
        api2930.totalSell = parseResponse.readInt();
        api2930.sellAvgPrice = parseResponse.readInt();
        api2930.totalBuy = parseResponse.readInt();
        api2930.buyAvgPrice = parseResponse.readInt();
        api2930.ddx = parseResponse.readShortWithSign();
        api2930.orderNumCha = parseResponse.readInt();
        api2930.buyOrder4BBig = parseResponse.readInt();
        api2930.sellOrder4BBig = parseResponse.readInt();
        api2930.buyOrder4Big = parseResponse.readInt();
        api2930.sellOrder4Big = parseResponse.readInt();
        api2930.buyOrder4Middle = parseResponse.readInt();
        api2930.sellOrder4Middle = parseResponse.readInt();
        api2930.buyOrder4Small = parseResponse.readInt();
        api2930.sellOrder4Small = parseResponse.readInt();
        parseResponse.close();
        this.mStockVo.setApi2930(api2930);
        this.mCurrentContainer.updateBigOrderView();
    }

    private void parse2931Data(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        StockVo.Api2931 api2931 = this.mStockVo.getApi2931();
        api2931.buyMiddleRate = parseResponse.readShort();
        api2931.buyBigRate = parseResponse.readShort();
        api2931.buyBBigRate = parseResponse.readShort();
        api2931.sellMiddleRate = parseResponse.readShort();
        api2931.sellBigRate = parseResponse.readShort();
        api2931.sellBBigRate = parseResponse.readShort();
        api2931.buyNum4Large = parseResponse.readShort();
        api2931.sellNum4Large = parseResponse.readShort();
        api2931.OrgBuyNum = parseResponse.readShort();
        api2931.OrgSellNum = parseResponse.readShort();
        // An unnamed short sits here on the wire. It is read and dropped to keep the following
        // fields aligned.
        parseResponse.readShort();
        Vector<StockVo.Api2931Item> vector = api2931.items;
        vector.clear();
        int count = parseResponse.readShort();
        for (int index = 0; index < count; index++) {
            StockVo.Api2931Item api2931Item = new StockVo.Api2931Item();
            api2931Item.type = parseResponse.readByte();
            String timeText = String.valueOf(parseResponse.readShort());
            // time comes as HHMM or HMM
            if (timeText.length() == 4) {
                api2931Item.time = timeText.substring(0, 2) + ":" + timeText.substring(2, 4);
            } else if (timeText.length() == 3) {
                StringBuilder sb = new StringBuilder();
                sb.append(timeText.charAt(0));
                sb.append(":");
                sb.append(timeText.substring(1, 3));
                api2931Item.time = sb.toString();
            } else {
                api2931Item.time = "";
            }
            api2931Item.vol = String.valueOf(parseResponse.readInt());
            // Every entry must be read to keep the cursor aligned, but only types 2 and 3 are
            // kept.
            int itemType = api2931Item.type;
            if (itemType == 2 || itemType == 3) {
                vector.add(api2931Item);
            }
        }
        parseResponse.close();
        this.mStockVo.setApi2931(api2931);
        this.mCurrentContainer.updateBigOrderView();
    }

    private void parse2933Data(byte[] data) {
        if (data != null) {
            ParseResponse parseResponse = new ParseResponse(data);
            int count = parseResponse.readShort();
            int[][] tags = (int[][]) Array.newInstance(Integer.TYPE, new int[]{count, 3});
            int[][] values = (int[][]) Array.newInstance(Integer.TYPE, new int[]{count, 5});
            for (int index = 0; index < count; index++) {
                int flags = parseResponse.readByte();
                // Bits 0, 1 and 2 of the flag byte become 0/1 values in tag columns 0, 1 and 2.
                tags[index][0] = (flags & 1) != 0 ? 1 : 0;
                tags[index][1] = (flags & 2) != 0 ? 1 : 0;
                tags[index][2] = (flags & 4) != 0 ? 1 : 0;
                values[index][0] = parseResponse.readInt();
                values[index][1] = parseResponse.readInt();
                values[index][2] = parseResponse.readInt();
                values[index][3] = parseResponse.readInt();
                values[index][4] = parseResponse.readShortWithSign();
            }
            parseResponse.close();
            int[][] bsTag = this.mStockVo.getBsTag();
            int[][] bs = this.mStockVo.getBs();
            if (bsTag != null) {
                // Stored rows exist. On an add, the new rows are placed before them. Otherwise the
                // stored arrays are kept and the rows just parsed are not used. bs is assumed
                // non-null whenever bsTag is.
                if (this.isAddData) {
                    // new (older) entries go before the ones already held
                    int length = bsTag.length;
                    int[][] mergedTags = (int[][]) Array.newInstance(Integer.TYPE, new int[]{tags.length + length, 3});
                    System.arraycopy(tags, 0, mergedTags, 0, tags.length);
                    System.arraycopy(bsTag, 0, mergedTags, tags.length, length);
                    int valuesLength = bs.length;
                    int[][] mergedValues = (int[][]) Array.newInstance(Integer.TYPE, new int[]{values.length + valuesLength, 5});
                    System.arraycopy(values, 0, mergedValues, 0, values.length);
                    System.arraycopy(bs, 0, mergedValues, values.length, valuesLength);
                    values = mergedValues;
                    tags = mergedTags;
                } else {
                    tags = bsTag;
                    values = bs;
                }
            }
            this.mStockVo.setBs(values);
            this.mStockVo.setBsTag(tags);
            // The K-line view is redrawn only once the continued requests are done.
            if (!this.mStockVo.getCountinueRequest()) {
                this.mCurrentContainer.getKChartContainer().updateKLineView();
            }
        }
    }

    private void parse2939Data(byte[] data) {
        int closePrice;
        if (this.mStockVo == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // An empty body means no static data. The stock is removed from the browse list unless a
        // keyboard self-stock name is saved for its code.
        if (data.length == 0) {
            Activity activity = getActivity();
            View decorView = activity.getWindow().getDecorView();
            if (!activity.isFinishing() && decorView != null && TextUtils.isEmpty(PreferencesManager.getInstance().getString("keyboard_selfstock_name", this.mStockVo.getCode()))) {
                SelfSelectedStockManager.getInstance().removeBrowseStock(this.mStockVo.getCode());
            }
            return;
        }
        // This is taken before parsing, so request3017 below fires only when this response turns
        // needShow from false to true.
        boolean needShow = MajorEventManager.getInstance().needShow(this.mStockVo);
        ParseResponse parseResponse = new ParseResponse(data);
        String code = parseResponse.readString();
        String name = parseResponse.readString();
        // A response whose code is not the current stock is dropped before any state changes.
        if (!code.equals(this.mStockVo.getCode())) {
            parseResponse.close();
            return;
        }
        // Layout: [0] type, [1] decimal length, [2] short field, [3] real close, [4] rise limit,
        // [5] down limit, [6] int field, [7] close used for commodity futures.
        int[] staticData = {parseResponse.readByte(), parseResponse.readByte(), parseResponse.readShort(), parseResponse.readInt(), parseResponse.readInt(), parseResponse.readInt(), parseResponse.readInt(), parseResponse.readInt()};
        this.mStockVo.setmData2939(staticData);
        int decimalLen = staticData[1];
        this.mStockVo.setmDecimalLen(decimalLen);
        // The header is rebuilt after the decimal length is stored, so it is formatted with the
        // new length.
        if (this.mStockVo.getQuoteItem() != null) {
            ArrayList<QuoteItem> arrayList = new ArrayList<>();
            arrayList.add(this.mStockVo.getQuoteItem());
            dealStockHeader(arrayList);
        }
        int loanableFlag = parseResponse.readByte();
        int unit = parseResponse.readInt();
        this.mStockVo.setUnit(unit);
        // Read as unsigned, 0 to 255.
        int extendRank = parseResponse.readByte() & 255;
        // The fields from here on form the tail of the packet. If reading fails part way, the
        // remaining setters are skipped, and the fields read before the try still drive the rest
        // of the method.
        try {
            int stockStatus = parseResponse.readShort();
            this.mStockVo.setmStockStatus(stockStatus);
            int ratioAH = parseResponse.readInt();
            String codeAH = parseResponse.readString();
            this.mStockVo.setmRatioAH(ratioAH);
            this.mStockVo.setmCodeAH(codeAH);
            int tradeNum = parseResponse.readShort();
            int transferWay = parseResponse.readByte();
            this.mStockVo.setTransferWay(transferWay);
            this.mStockVo.setTradeNumForNewThreeMarket(tradeNum);
            long extendedStatus = parseResponse.readLong();
            this.mStockVo.setStockExtendedStatus(extendedStatus);
            this.mStockVo.setSecuritiesDelayTime(parseResponse.readShort());
            this.mStockVo.setTransactionStatus(parseResponse.readByte());
            this.mStockVo.getStockStaticForParse().parse2939EndPart(parseResponse);
        } catch (Exception e) {
        } finally {
            parseResponse.close();
        }
        String riseLimit = StockChartUtility.formatPrice(staticData[4], decimalLen);
        String downLimit = Drawer.formatPrice(staticData[5], decimalLen);
        this.mStockVo.setRiseLimit(riseLimit);
        this.mStockVo.setDownLimit(downLimit);
        this.mStockVo.setStockExtendRank(extendRank);
        boolean typeChanged = false;
        // This is taken before the type may change, so that the old and new bond style can be
        // compared below.
        boolean isBondNewStyle = StockHelper.isBondNewStyle(this.mStockVo);
        if (staticData[0] != this.mStockVo.getType()) {
            typeChanged = true;
            this.mStockVo.setType(staticData[0]);
            if (this.mStockBottomFastWidget != null) {
                this.mStockBottomFastWidget.updateButtonsByStockType();
            }
            requestDynamicData();
            // Orientation 1 is portrait. The quick widget is visible and running only in portrait,
            // and gone and stopped otherwise.
            if (getResources().getConfiguration().orientation == 1) {
                StockBottomFastWidget stockBottomFastWidget = this.mStockBottomFastWidget;
                if (stockBottomFastWidget != null) {
                    stockBottomFastWidget.setVisibility(0);
                    this.mStockBottomFastWidget.resume();
                }
            } else {
                StockBottomFastWidget stockBottomFastWidget2 = this.mStockBottomFastWidget;
                if (stockBottomFastWidget2 != null) {
                    stockBottomFastWidget2.setVisibility(8);
                    this.mStockBottomFastWidget.stop();
                }
            }
            // The tab changes only when the bond style differs between the old and new type.
            if (!(this.mCurrentContainer == null || StockHelper.isBondNewStyle(this.mStockVo) == isBondNewStyle)) {
                if (isBondNewStyle) {
                    this.mCurrentContainer.changeTab(StockChartContainer.SwitchType.MIN_CHART);
                } else {
                    this.mCurrentContainer.changeTab(StockChartContainer.SwitchType.BOND_DEAL);
                }
            }
        } else if (this.mStockBottomFastWidget != null) {
            this.mStockBottomFastWidget.updateButtonsByStockType();
        }
        // On the first static response only, dynamic data is requested again for these boards. The
        // flag is cleared right after so this happens once.
        if (this.firstStaticRequest && (StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()) || SanBanFaXing.isSanBanFaXing(this.mStockVo) || SanBanYaoYue.isSanBanYaoYue(this.mStockVo) || StockHelper.isChuangYeBan(this.mStockVo))) {
            requestDynamicData();
        }
        this.firstStaticRequest = false;
        boolean loanable = loanableFlag == 1;
        this.mStockVo.setName(name);
        this.mStockVo.setLoanable(loanable);
        if (this.mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
            this.mCurrentContainer.updateShortTHreadView();
        }
        int reallyCp = staticData[3];
        this.mStockVo.setReallyCp(reallyCp);
        // For commodity futures, a nonzero staticData[7] is used as the close in place of the real
        // close.
        if (Functions.isCommFutures(staticData[0]) && staticData[7] != 0) {
            closePrice = staticData[7];
        } else {
            closePrice = reallyCp;
        }
        resetStockType(typeChanged);
        this.mCurrentContainer.updateTitle();
        // The close is stored only when it changes. The min chart price range then depends on it
        // and is reset.
        if (this.mStockVo.getCp() != closePrice) {
            this.mStockVo.setCp(closePrice);
            if (this.mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                resetMinMaxPriceAndMinPrice();
                this.mCurrentContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
            }
        }
        this.mStockTitle.setNameCode(this.mStockVo.getName(), this.mStockVo.getCode());
        this.mStockTitle.setHasRong(loanable);
        if (getIsCircuitStatus(this.mStockVo)) {
            this.mHkfuseView.setVisibility(0);
            request2997HkExtraData();
        }
        requetExternDataAfter2939(StockHelper.isKeChuang(this.mStockVo.getStockExtendedStatus()), StockHelper.isChuangYeBan(this.mStockVo));
        // This condition gates request2990Data. The same expression is used in parse2940Data, so
        // keep the two in step.
        if (this.mStockVo.getType() == 15 || (this.mStockVo.getType() != 0 || !StockHelper.isHsMarket(this.mStockVo.getCode()) && (!DzhConstCustom.isSupportNorthernSyndromeFifty() || Functions.getMarket(this.mStockVo.getCode()) != 19)) && (!StockHelper.isFundStock(this.mStockVo.getType()) || this.mStockVo.getType() == 10 || this.mStockVo.getType() == 42) && !StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) && this.mStockVo.getType() != 3 && this.mStockVo.getType() != 12) {
            request2990Data();
        }
        if (!needShow && MajorEventManager.getInstance().needShow(this.mStockVo)) {
            request3017(false);
        }
        request3435(code);
        this.mStockLandTitle.postInvalidate();
        if (this.mStockBottomFastWidget.getVisibility() == 0) {
            this.mStockBottomFastWidget.reFreshStaticData();
        }
        parseResponse.close();
    }

    private void parse2940Data(byte[] data) {
        if (data != null && data.length != 0) {
            ParseResponse parseResponse = new ParseResponse(data);
            int ccTag = parseResponse.readByte();
            this.mStockVo.setCCTag(ccTag);
            this.mStockVo.setZxj(parseResponse.readInt());
            this.mStockVo.setmOp(parseResponse.readInt());
            this.mStockVo.setmUp(parseResponse.readInt());
            this.mStockVo.setmDp(parseResponse.readInt());
            int volume = parseResponse.readInt();
            this.mStockVo.setmVol(StockChartUtility.parseLong(volume));
            int totalAmount = parseResponse.readInt();
            this.mStockVo.setmTotalAmount(totalAmount);
            StockChartUtility.parseLong(totalAmount);
            this.mStockVo.setmNpVol(StockChartUtility.parseLong(parseResponse.readInt()));
            this.mStockVo.setmXsVol(parseResponse.readInt());
            this.mStockVo.setmJj(parseResponse.readInt());
            // The three fields below are on the wire only when ccTag is 1. Reading them otherwise
            // would shift every later field.
            if (ccTag == 1) {
                this.mStockVo.setmJs(parseResponse.readInt());
                this.mStockVo.setmCc(parseResponse.readInt());
                this.mStockVo.setmZc(parseResponse.readInt());
            }
            this.mStockVo.setmLb(parseResponse.readShort());
            int dealCount = parseResponse.readShort();
            // Deals are flat price/volume pairs: pair i sits at 2i and 2i+1. With 10 pairs the
            // array has 20 ints.
            int[] deals = new int[(dealCount * 2)];
            int[][] fiveRange = (int[][]) Array.newInstance(Integer.TYPE, new int[]{dealCount, 3});
            for (int index = 0; index < dealCount; index++) {
                int priceIndex = index * 2;
                deals[priceIndex] = parseResponse.readInt();
                int volumeIndex = priceIndex + 1;
                deals[volumeIndex] = parseResponse.readInt();
                fiveRange[index][0] = deals[priceIndex];
                fiveRange[index][1] = deals[volumeIndex];
                fiveRange[index][2] = StockChartUtility.getFiveColor(fiveRange[index][0], this.mStockVo.getCp());
            }
            this.mStockVo.set2940DealsData(deals, 2940);
            StockChartContainer stockChartContainer = this.mCurrentContainer;
            // The five-range table is stored only in the min chart and only when exactly 10 rows
            // arrived.
            if (stockChartContainer != null && stockChartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART && fiveRange.length == 10) {
                this.mStockVo.setMinFiveRange(fiveRange);
            }
            int marketType = this.mStockVo.getMarketType();
            if (this.mStockVo.getType() != 0 && marketType != 1 && marketType != 0) {
            }
            StockVo stockVo = this.mStockVo;
            stockVo.resetDetailData(stockVo.getType());
            this.mCurrentContainer.updateTitle();
            this.mStockLandTitle.postInvalidate();
            this.mCurrentContainer.getMinChartContainer().updataMiddleValue();
            this.mCurrentContainer.getFiveDayChartLayout().updataMiddleValue();
            this.mCurrentContainer.getmDetailView().postInvalidate();
            this.mCurrentContainer.getmPriceView().postInvalidate();
            this.mStockTitle.updateView();
            updateMinuteDetailInfoPopupValue();
            this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
            if (this.mCurrentContainer.getBondContainer() != null) {
                this.mCurrentContainer.getBondContainer().onSwitchDetailDataChange();
            }
            // These trailing fields come after the UI refresh, so views updated above still show
            // the previous AH ratio and market values.
            int ratioAH = parseResponse.readInt();
            this.mStockVo.setmRatioAH(ratioAH);
            this.mStockVo.setPlateTotalMarketValue(parseResponse.readMWORD());
            this.mStockVo.setCirculationValue(parseResponse.readMWORD());
            parseResponse.close();
            if (this.mStockVo.getType() == 15 || (this.mStockVo.getType() != 0 || !StockHelper.isHsMarket(this.mStockVo.getCode()) && (!DzhConstCustom.isSupportNorthernSyndromeFifty() || Functions.getMarket(this.mStockVo.getCode()) != 19)) && (!StockHelper.isFundStock(this.mStockVo.getType()) || this.mStockVo.getType() == 10 || this.mStockVo.getType() == 42) && !StockHelper.isHKStock(this.mStockVo.getType(), this.mStockVo.getMarketType()) && this.mStockVo.getType() != 3 && this.mStockVo.getType() != 12) {
                request2990Data();
            }
        }
    }

    private void parse2941Data(byte[] data) {
        if (data != null && data.length != 0) {
            ParseResponse parseResponse = new ParseResponse(data);
            int extraFlag = parseResponse.readByte();
            parseResponse.readInt();
            int count = parseResponse.readShort();
            List minDealData = this.mStockVo.getMinDealData();
            // The list is rebuilt from each response, not appended to.
            minDealData.clear();
            int previousTotal = 0;
            for (int index = 0; index < count; index++) {
                int[] deal = new int[9];
                int time = parseResponse.readInt();
                int priceWord = parseResponse.readInt();
                // The top bit of the price word carries the side flag. The arithmetic shift gives
                // 0 or -1, and the mask clears that bit from the price. For example, 0x80000064
                // gives sign -1 and price 100.
                int sign = priceWord >> 31;
                int price = priceWord & Integer.MAX_VALUE;
                int volume = parseResponse.readInt();
                int total;
                if (extraFlag == 1) {
                    total = parseResponse.readInt();
                } else {
                    total = 0;
                }
                int change = total - previousTotal;
                int dealType;
                // Only when the change in total is no larger than the volume does the split fall
                // between 0 and volume; otherwise the deal is marked type 1. When extraFlag is not
                // 1, total stays 0, so the change is 0 and the volume is split in half.
                if (Math.abs(change) <= volume) {
                    // split the volume into an opening and a closing part from the change of the total
                    int openPart = (volume + total - previousTotal) / 2;
                    int closePart = volume - openPart;
                    if (openPart == 0 && closePart > 0) {
                        dealType = 6;
                    } else if (openPart > 0 && closePart == 0) {
                        dealType = 5;
                    } else if (price > 0) {
                        dealType = openPart > closePart ? 3 : openPart < closePart ? 2 : 8;
                    } else if (openPart <= closePart) {
                        dealType = openPart < closePart ? 4 : 7;
                    } else {
                        dealType = 1;
                    }
                } else {
                    dealType = 1;
                }
                deal[0] = time;
                deal[1] = price;
                deal[2] = volume;
                if (StockHelper.isKeChuang(this.mStockVo)) {
                    deal[2] = volume * this.mStockVo.getUnit();
                }
                deal[3] = StockChartUtility.getFiveColor(price, this.mStockVo.getCp());
                if (sign == 0) {
                    deal[4] = -11753174;
                } else {
                    deal[4] = -1099463;
                }
                // The first row has no earlier total to compare with, so deal[5] is left at 0
                // there.
                if (index != 0) {
                    deal[5] = change;
                }
                deal[6] = dealType;
                deal[7] = total;
                minDealData.add(deal);
                previousTotal = total;
            }
            this.mStockVo.setMinDealData(minDealData);
            this.mCurrentContainer.getMinChartContainer().getDetailSwitchView().updateView(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            this.mCurrentContainer.getMinChartContainer().getmBottomView().updataView();
            parseResponse.close();
        }
    }

    private void parse2942Data(byte[] data, IResponse response) {
        if (data != null && data.length > 0) {
            // The response is assumed to be a NioResponse, whose zip flag decides how the body is
            // parsed.
            parse2942Data(data, ((NioResponse) response).isZip());
        }
    }
}
