/*
 * Builds the display strings, and for the detail panel also a color, that sit beside each label in
 * a stock chart's quote grid, reading them from a StockVo. getTopValue maps one label to text.
 * fillHideDetailValue writes both text and color into a reusable Data holder. fillValue and
 * fillValueAndColor run these over parallel label, value and color arrays. Values come from
 * StockVo's quote fields, its numbered API payloads, bond objects and board-specific objects,
 * picked by StockHelper tests such as convertible bond, new-style bond, KeChuang and ChuangYeBan.
 * Private helpers scale volumes, amounts and market values into 万, 亿 and 万亿 text, and a label with
 * no matching case or no applicable data yields the placeholder.
 */
package com.android.dazhihui.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.enums.StockType;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;

import java.util.List;

public class StockChartDetailsUtil {
    /**
     * Placeholder for a missing or inapplicable value. The fill paths start from it or return it,
     * and the checks at the end of both switches compare results against it with equals, so a
     * helper that returns any other text, even an empty string, is not treated as empty.
     */
    private static final String EMPTY = "--";
    public static final String TAG = "StockChartDetails";

    /**
     * Mutable holder passed through fillHideDetailValue and the calc helpers: label is the input,
     * value and color are the outputs. fillValueAndColor reuses one instance for a whole row of
     * labels, so every fill has to overwrite value and color before doing anything else.
     */
    public static class Data {
        /**
         * Color int read back by fillValueAndColor; fillHideDetailValue resets it to the look-face
         * default before handling each label.
         */
        public int color;
        /**
         * Read once from the settings singleton when the holder is built. A look-face change
         * during one fillValueAndColor call is therefore only seen by the next call, which creates
         * a new Data.
         */
        public LookFace lookFace = SettingManager.getInstance().getLookFace();
        public String label;
        public StockVo stockVo;
        public String value;

        /**
         * The stock must be non-null because every branch dereferences it; label, value and color
         * are set later by the caller and the fill code.
         */
        public Data(@NonNull StockVo stockVo) {
            this.stockVo = stockVo;
        }
    }

    /**
     * Writes getTopValue's text for labels[i] into values[i]. values must be at least as long as
     * labels; otherwise the loop stops with an ArrayIndexOutOfBoundsException after filling the
     * earlier slots. A null entry in labels yields the placeholder.
     */
    public static void fillValue(@NonNull StockVo stockVo, @NonNull String[] labels, @NonNull String[] values) {
        int length = labels.length;
        for (int i = 0; i < length; i++) {
            values[i] = getTopValue(stockVo, labels[i]);
        }
    }

    /**
     * Detail-panel counterpart of fillValue. For each label it sets the shared Data's label, lets
     * fillHideDetailValue compute value and color, then copies both out by index. values and
     * colors must each hold at least labels.length entries. Sharing one Data is sound only because
     * fillHideDetailValue resets both outputs at its start.
     */
    public static void fillValueAndColor(@NonNull StockVo stockVo, @NonNull String[] labels, @NonNull String[] values, @NonNull int[] colors) {
        int length = labels.length;
        Data data = new Data(stockVo);
        for (int i = 0; i < length; i++) {
            data.label = labels[i];
            fillHideDetailValue(data);
            values[i] = data.value;
            colors[i] = data.color;
        }
    }

    /**
     * Maps one label to text with no color. Labels are matched exactly after colons are removed,
     * and several aliases share a branch. Bond and convertible-bond labels read the bond objects
     * only when StockHelper says the stock is of that kind, and otherwise fall back to the plain
     * quote field or to the placeholder. A null label, an unknown label or a kind that does not
     * apply returns the placeholder.
     */
    public static String getTopValue(@NonNull StockVo stockVo, @Nullable String label) {
        String value;
        if (label != null) {
            // Removing every colon lets a label such as "开盘:" reach the same case as "开盘".
            // fillHideDetailValue does no such stripping, so the same label with a colon would
            // stay empty there.
            if (label.contains(":")) {
                label = label.replace(":", "");
            }
            switch (label) {
                // For stocks that are neither KeChuang nor ChuangYeBan, getTotalVolKeChuang
                // returns the placeholder. A plain 总量 label goes through getTotalVol instead,
                // which still shows the ordinary volume for those stocks.
                case "总量(份)":
                case "总量(股)":
                    value = getTotalVolKeChuang(stockVo);
                    break;
                case "面额(百)":
                case "总手":
                case "总量":
                case "面额":
                    value = getTotalVol(stockVo);
                    break;
                case "今开":
                case "开盘":
                    // New-style bonds take the text BondVo prepares under the same label. Other
                    // stocks format the integer open price using the stock's decimal length.
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        value = stockVo.getBondVo().getDetail(label);
                        break;
                    }
                    value = Drawer.formatPrice(stockVo.getmOp(), stockVo.getmDecimalLen());
                    break;
                case "余额":
                    // The convertible-bond test comes before the new-style bond test, so a stock
                    // passing both reads the 3329 object. A stock passing neither shows the
                    // placeholder.
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        value = stockVo.getStock3329Vo().getData("流通余额");
                        break;
                    }
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        value = stockVo.getBondVo().getDetail(label);
                        break;
                    }
                    value = EMPTY;
                    break;
                case "利率":
                case "期限":
                    // These two labels have no kind check: getBondVo is dereferenced directly, so
                    // a layout may list them only for stocks that carry bond data.
                    value = stockVo.getBondVo().getDetail(label);
                    break;
                case "市值":
                case "总市值":
                    value = getTotalMarketValue(stockVo);
                    break;
                case "市盈":
                case "市盈率":
                    value = getShiyinglv(stockVo);
                    break;
                // New-style bonds read the amount text from BondVo. Every other stock goes through
                // getTotalAmout, which scales the total amount into 万 or 亿 text.
                case "总额":
                case "金额":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        value = stockVo.getBondVo().getDetail(label);
                        break;
                    }
                    value = getTotalAmout(stockVo);
                    break;
                case "换手":
                    value = getHuanshou(stockVo);
                    break;
                case "日增":
                    value = getDayIncrease(stockVo);
                    break;
                // 昨收 and 昨结 both use getClose here, which ignores the real previous close. The
                // detail panel's 昨收 goes through getCloseReally instead.
                case "昨收":
                case "昨结":
                    value = getClose(stockVo);
                    break;
                case "最低":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        value = stockVo.getBondVo().getDetail(label);
                        break;
                    }
                    value = StockChartUtility.formatPrice(stockVo.getmDp(), stockVo.getmDecimalLen());
                    break;
                case "最高":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        value = stockVo.getBondVo().getDetail(label);
                        break;
                    }
                    value = StockChartUtility.formatPrice(stockVo.getmUp(), stockVo.getmDecimalLen());
                    break;
                case "量比":
                    // The volume ratio always gets two decimals, whatever the stock's own decimal
                    // length.
                    value = StockChartUtility.formatPrice(stockVo.getmLb(), 2);
                    break;
                case "市净率":
                    // checkSzy selects the stock's own field; otherwise the value comes from the
                    // 2955/4416 payload. Both are shown with two decimals.
                    if (Functions.checkSzy(stockVo)) {
                        value = Drawer.formatPrice(stockVo.getmSjl(), 2);
                        break;
                    }
                    value = Drawer.formatPrice(stockVo.getApi2955_4416Data().sjl, 2);
                    break;
                case "总份额":
                case "总股本":
                    value = calcZongguben(stockVo);
                    break;
                // Only convertible bonds carry a premium rate, read by name from the 3329 payload;
                // every other stock shows the placeholder.
                case "溢价率":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        value = stockVo.getApi3329Data().getData("转股溢价比例");
                        break;
                    }
                    value = EMPTY;
                    break;
                case "流通值":
                    value = getCirculationValue(stockVo);
                    break;
                case "流通股":
                case "流通份额":
                case "流通股本":
                    value = calcLiutonggu(stockVo);
                    break;
                // TTM and static PE arrive from StockVo as ready-made strings. 市盈率(动) reuses
                // getShiyinglv, so it always matches 市盈 and 市盈率.
                case "市盈率(TTM)":
                    value = stockVo.getTtmsyl();
                    break;
                case "市盈率(动)":
                    value = getShiyinglv(stockVo);
                    break;
                case "市盈率(静)":
                    value = stockVo.getJtsyl();
                    break;
                case "转股价值":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        value = stockVo.getApi3329Data().getData("转股价值");
                        break;
                    }
                    value = EMPTY;
                    break;
                default: {
                    // Diagnostic message; it is built but not logged.
                    String message = "unimplement case in getTopValue label=" + label;
                    value = EMPTY;
                    break;
                }
            }
        } else {
            value = EMPTY;
        }
        // The same kind of unused diagnostic as the default branch, covering every path that ends
        // with the placeholder; it does not affect the returned value.
        if (EMPTY.equals(value)) {
            String message = "empty value: code:" + stockVo.getCode() + ",lable:" + label;
        }
        return value;
    }

    /**
     * Computes value and color for one detail-panel label and writes both into data. It knows many
     * labels getTopValue does not, such as limit-pause prices, convertible-bond triggers and
     * KeChuang post-close figures. Several shared labels also read different sources here.
     * Branches that find no applicable data simply break and leave the defaults set at the top.
     */
    private static void fillHideDetailValue(@NonNull Data data) {
        // Both outputs are reset first. fillValueAndColor reuses one Data, so without this a label
        // with no data would inherit the previous label's value and color. The default color
        // depends only on whether the look face is WHITE.
        data.value = EMPTY;
        data.color = data.lookFace == LookFace.WHITE ? -14540254 : -2628628;
        String label = data.label;
        if (label != null) {
            StockVo stockVo = data.stockVo;
            switch (label) {
                // Convertible-bond trigger prices and progress values are read by name from the
                // 3329 payload. For any other stock the label stays at the placeholder with the
                // default color.
                case "强赎触发价":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("赎回触发价");
                    }
                    break;
                // KeChuang post-close cancel statistics come from the 3302 object. These checks
                // use the extended-status form of isKeChuang, while the limit-pause cases use the
                // StockVo form.
                case "买撤单总量":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3302Vo().getBuyCancelAmount();
                    }
                    break;
                case "强赎触发进度":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("赎回触发进度");
                    }
                    break;
                case "修正触发进度":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("转股触发进度");
                    }
                    break;
                // Same volume helpers as getTopValue, but a plain 总量 is not in this group. It sits
                // in the new-style bond group further down, so in this panel 总量 stays at the
                // placeholder for ordinary stocks.
                case "总量(份)":
                case "总量(股)":
                    data.value = getTotalVolKeChuang(data.stockVo);
                    break;
                case "面额(百)":
                case "总手":
                case "面额":
                    data.value = getTotalVol(data.stockVo);
                    break;
                // The KeChuang-only 3304 fields arrive as preformatted strings. Other boards keep
                // the placeholder and the default color.
                case "有效申报范围":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3304Vo().getShenBaoFanWeiStr();
                    }
                    break;
                case "投票权差异":
                case "表决权差异":
                case "投票权":
                    // When flag 8646 is set, the level-2 limit check passes and the market type is
                    // 0, the stock's own vote-difference flag decides. In every other case the
                    // extended-status bit decides. Neither path leaves the placeholder.
                    if (DzhConstCustom.getFlag() == 8646 && StockChartFragment.getSzyLevel2Limit(stockVo)
                            && stockVo.getMarketType() == 0) {
                        data.value = stockVo.isVoteDifference() ? "有差异" : "无差异";
                        break;
                    }
                    // Bit 3 of the extended status marks a voting-right difference.
                    data.value = (stockVo.getStockExtendedStatus() >>> 3 & 1L) == 1L ? "有差异" : "无差异";
                    break;
                // KeChuang stocks, and codes containing "SH" when the mainboard transformation is
                // on, read the 3304 object. ChuangYeBan stocks, and codes containing "SZ" under
                // the same switch, read the 3314 object. The first test wins, so a KeChuang stock
                // never reads 3314. The raw int price is formatted and colored against the
                // previous close; a stock matching neither branch keeps the placeholder and the
                // default color.
                case "-30%临停价": {
                    if (StockHelper.isKeChuang(stockVo)
                            || (TradeHelper.isMarketMainboardTransformation() && stockVo.getCode().contains("SH"))) {
                        int price = stockVo.getStock3304Vo().getDown30Price();
                        int decimalLen = stockVo.getmDecimalLen();
                        int cp = stockVo.getCp();
                        data.value = Drawer.formatPrice(price, decimalLen);
                        data.color = Drawer.getColor3(price, cp);
                    } else if (StockHelper.isChuangYeBan(stockVo)
                            || (TradeHelper.isMarketMainboardTransformation() && stockVo.getCode().contains("SZ"))) {
                        int price = stockVo.getStock3314Vo().getDown30Price();
                        int decimalLen = stockVo.getmDecimalLen();
                        int cp = stockVo.getCp();
                        data.value = Drawer.formatPrice(price, decimalLen);
                        data.color = Drawer.getColor3(price, cp);
                    }
                    break;
                }
                case "120日交易量":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3304Vo().getJiaoYiLiangStr();
                    }
                    break;
                // Same source selection as the -30% case, reading the 60% down price from
                // whichever object is chosen.
                case "-60%临停价": {
                    if (StockHelper.isKeChuang(stockVo)
                            || (TradeHelper.isMarketMainboardTransformation() && stockVo.getCode().contains("SH"))) {
                        int price = stockVo.getStock3304Vo().getDown60Price();
                        int decimalLen = stockVo.getmDecimalLen();
                        int cp = stockVo.getCp();
                        data.value = Drawer.formatPrice(price, decimalLen);
                        data.color = Drawer.getColor3(price, cp);
                    } else if (StockHelper.isChuangYeBan(stockVo)
                            || (TradeHelper.isMarketMainboardTransformation() && stockVo.getCode().contains("SZ"))) {
                        int price = stockVo.getStock3314Vo().getDown60Price();
                        int decimalLen = stockVo.getmDecimalLen();
                        int cp = stockVo.getCp();
                        data.value = Drawer.formatPrice(price, decimalLen);
                        data.color = Drawer.getColor3(price, cp);
                    }
                    break;
                }
                case "价格触及天数":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3304Vo().getJiaGeTianShuStr();
                    }
                    break;
                case "卖撤单总量":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3302Vo().getSellCancelAmount();
                    }
                    break;
                case "卖撤单笔数":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3302Vo().getSellCancelVolume();
                    }
                    break;
                // A convertible bond answers from the 3329 payload and stops. Otherwise a BJS/XSB
                // convertible uses bit 2 of JSBAttr, but only once receivedJSBAttr is set, so an
                // attribute not yet received shows the placeholder rather than "否". Example:
                // JSBAttr 4 has bit 2 set and gives "是"; JSBAttr 8 gives "否".
                case "是否可回售":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("是否可回售");
                        break;
                    }
                    if (StockHelper.isBJSOrXSBConvertible(stockVo) && stockVo.getStockStatic().receivedJSBAttr) {
                        data.value = (stockVo.getStockStatic().JSBAttr >> 2 & 1) != 1 ? "否" : "是";
                    }
                    break;
                // Same rule using bit 3 of JSBAttr. Example: JSBAttr 8 gives "是", while JSBAttr 4
                // gives "否".
                case "是否可转股":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("是否可转股");
                        break;
                    }
                    if (StockHelper.isBJSOrXSBConvertible(stockVo) && stockVo.getStockStatic().receivedJSBAttr) {
                        data.value = (stockVo.getStockStatic().JSBAttr >> 3 & 1) != 1 ? "否" : "是";
                    }
                    break;
                case "向下修正触发价":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("转股触发价");
                    }
                    break;
                // These labels get a value only for new-style bonds; anything else keeps the
                // placeholder and the default color. The text comes from BondVo by label. When the
                // 3360 item exists, only 匹配最新价 and the two rate labels change the color, and the
                // others keep the default. When the item or the 3360 object is missing, the color
                // comes from getColor3 with a zero price.
                case "匹配成交量":
                case "匹配成交额":
                case "匹配最新价":
                case "每百元应计利息":
                case "总量":
                case "主做市商":
                case "剩余期限":
                case "到期日期":
                case "票面利率":
                case "计价方式":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        data.value = stockVo.getBondVo().getDetail(data.label);
                        BondVo bondVo = stockVo.getBondVo();
                        data.value = bondVo.getDetail(data.label);
                        Bond3360 bond3360 = bondVo.getBond3360();
                        if (bond3360 != null && bond3360.item != null) {
                            switch (data.label) {
                                case "匹配最新价":
                                    // The bond's double match price is scaled by ten to the
                                    // decimal length and truncated to a long; for example 101.25
                                    // with decimal length 3 becomes 101250. The previous close is
                                    // scaled by the item's own priceDecimal before both reach
                                    // getColor3.
                                    data.color = Drawer.getColor3((long) (bond3360.item.matchPrice * Math.pow(10.0, stockVo.getmDecimalLen())), (long) (stockVo.getCp() * Math.pow(10.0, bond3360.item.priceDecimal)));
                                    break;
                                case "每百元应计利息":
                                    data.color = Drawer.getColor(bond3360.item.interestPerHundred);
                                    break;
                                case "票面利率":
                                    data.color = Drawer.getColor(bond3360.item.couponRate);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        data.color = Drawer.getColor3(0, stockVo.getCp());
                    }
                    break;
                case "回售触发价":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("回售触发价");
                    }
                    break;
                case "买撤单笔数":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3302Vo().getBuyCancelVolume();
                    }
                    break;
                // New-style bonds take the text from BondVo and the color from the item's open
                // price, compared as for 匹配最新价. If the 3360 object or its item is missing, the
                // color comes from getColor3 with a zero price. Other stocks format mOp and color
                // it against the previous close.
                case "今开":
                case "开盘":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        BondVo bondVo = stockVo.getBondVo();
                        data.value = bondVo.getDetail(data.label);
                        Bond3360 bond3360 = bondVo.getBond3360();
                        if (bond3360 != null) {
                            BondDetailItem item = bond3360.item;
                            if (item != null) {
                                data.color = Drawer.getColor3((long) (item.openPrice * Math.pow(10.0, stockVo.getmDecimalLen())), (long) (stockVo.getCp() * Math.pow(10.0, item.priceDecimal)));
                                break;
                            }
                        }
                        data.color = Drawer.getColor3(0, stockVo.getCp());
                        break;
                    }
                    data.value = Drawer.formatPrice(stockVo.getmOp(), stockVo.getmDecimalLen());
                    data.color = Drawer.getColor3(stockVo.getmOp(), stockVo.getCp());
                    break;
                // 债券余额 is an alias here. Convertible bonds are tested before new-style bonds, and
                // any other stock keeps the placeholder.
                case "余额":
                case "债券余额":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("流通余额");
                        break;
                    }
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        data.value = stockVo.getBondVo().getDetail(data.label);
                    }
                    break;
                case "内盘":
                    calcNeipan(data);
                    break;
                // Average buy and sell prices come from the buy/sell summary and use the stock's
                // decimal length; the color stays the default.
                case "均买":
                case "均买价":
                    data.value = Drawer.formatPrice(stockVo.getBuySellPriceVolume().getAverageBuyPrice(), stockVo.getmDecimalLen());
                    break;
                // Same bond pattern as 开盘, using averagePrice. Other stocks format mJj and keep
                // the default color.
                case "均价":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        BondVo bondVo = stockVo.getBondVo();
                        data.value = bondVo.getDetail(data.label);
                        Bond3360 bond3360 = bondVo.getBond3360();
                        if (bond3360 != null) {
                            BondDetailItem item = bond3360.item;
                            if (item != null) {
                                data.color = Drawer.getColor3((long) (item.averagePrice * Math.pow(10.0, stockVo.getmDecimalLen())), (long) (stockVo.getCp() * Math.pow(10.0, item.priceDecimal)));
                                break;
                            }
                        }
                        data.color = Drawer.getColor3(0, stockVo.getCp());
                        break;
                    }
                    data.value = StockChartUtility.formatPrice(data.stockVo.getmJj(), data.stockVo.getmDecimalLen());
                    break;
                case "均卖":
                case "均卖价":
                    data.value = Drawer.formatPrice(stockVo.getBuySellPriceVolume().getAverageSellPrice(), stockVo.getmDecimalLen());
                    break;
                case "外盘":
                    calcWaipan(data);
                    break;
                case "委比":
                    calcWeibi(data);
                    break;
                case "总买":
                case "总买量":
                    data.value = formatVolume(stockVo.getBuySellPriceVolume().getTotalBuyVolume(), stockVo);
                    break;
                case "总卖":
                case "总卖量":
                    data.value = formatVolume(stockVo.getBuySellPriceVolume().getTotalSellVolume(), stockVo);
                    break;
                // 成交额 is an extra alias. New-style bonds break before calcAmount, so their amount
                // keeps the default color rather than calcAmount's choice.
                case "总额":
                case "金额":
                case "成交额":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        data.value = stockVo.getBondVo().getDetail(data.label);
                        break;
                    }
                    calcAmount(data);
                    break;
                // Amplitude is high minus low relative to the previous close, via formatPercent2.
                // Its color depends only on the look face, not on direction.
                case "振幅":
                    data.value = StockChartUtility.formatPercent2(stockVo.getmUp() - stockVo.getmDp(), stockVo.getCp());
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2628628;
                    break;
                case "换手":
                    calcHuanshou(data);
                    break;
                // 日增仓 is accepted as an alias. The text comes from getDayIncrease, which subtracts
                // the value stored in the 2939 data from the current open interest.
                case "日增":
                case "日增仓":
                    data.value = getDayIncrease(stockVo);
                    data.color = StockChartUtility.getFiveColor(stockVo.getmJs(), stockVo.getCp());
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2628628;
                    break;
                // The panel's 昨收 prefers the real previous close and falls back to the ordinary
                // one; 昨结 still uses getClose.
                case "昨收":
                    data.value = getCloseReally(stockVo);
                    break;
                case "最低":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        BondVo bondVo = stockVo.getBondVo();
                        data.value = bondVo.getDetail(data.label);
                        Bond3360 bond3360 = bondVo.getBond3360();
                        if (bond3360 != null) {
                            BondDetailItem item = bond3360.item;
                            if (item != null) {
                                data.color = Drawer.getColor3((long) (item.minPrice * Math.pow(10.0, stockVo.getmDecimalLen())), (long) (stockVo.getCp() * Math.pow(10.0, item.priceDecimal)));
                                break;
                            }
                        }
                        data.color = Drawer.getColor3(0, stockVo.getCp());
                        break;
                    }
                    data.value = StockChartUtility.formatPrice(stockVo.getmDp(), stockVo.getmDecimalLen());
                    data.color = Drawer.getColor3(stockVo.getmDp(), stockVo.getCp());
                    break;
                case "昨结":
                    data.value = getClose(stockVo);
                    break;
                // The latest price is formatted with the stock's decimal length and colored by
                // comparing it with the previous close.
                case "最新":
                    data.value = Drawer.formatPrice(stockVo.getZxj(), stockVo.getmDecimalLen());
                    data.color = Drawer.getColor3(stockVo.getZxj(), stockVo.getCp());
                    break;
                case "最高":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        BondVo bondVo = stockVo.getBondVo();
                        data.value = bondVo.getDetail(data.label);
                        Bond3360 bond3360 = bondVo.getBond3360();
                        if (bond3360 != null) {
                            BondDetailItem item = bond3360.item;
                            if (item != null) {
                                data.color = Drawer.getColor3((long) (item.maxPrice * Math.pow(10.0, stockVo.getmDecimalLen())), (long) (stockVo.getCp() * Math.pow(10.0, item.priceDecimal)));
                                break;
                            }
                        }
                        data.color = Drawer.getColor3(0, stockVo.getCp());
                        break;
                    }
                    data.value = StockChartUtility.formatPrice(stockVo.getmUp(), stockVo.getmDecimalLen());
                    data.color = Drawer.getColor3(stockVo.getmUp(), stockVo.getCp());
                    break;
                // New-style bonds follow the 开盘 pattern using limitUp. Other stocks go to
                // calcZhangting, which reads the limit-up value from the 2939 array.
                case "涨停":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        BondVo bondVo = stockVo.getBondVo();
                        data.value = bondVo.getDetail(data.label);
                        Bond3360 bond3360 = bondVo.getBond3360();
                        if (bond3360 != null) {
                            BondDetailItem item = bond3360.item;
                            if (item != null) {
                                data.color = Drawer.getColor3((long) (item.limitUp * Math.pow(10.0, stockVo.getmDecimalLen())), (long) (stockVo.getCp() * Math.pow(10.0, item.priceDecimal)));
                                break;
                            }
                        }
                        data.color = Drawer.getColor3(0, stockVo.getCp());
                        break;
                    }
                    calcZhangting(data);
                    break;
                case "涨幅":
                    data.value = Drawer.formatRate2(stockVo.getZxj(), stockVo.getCp());
                    data.color = Drawer.getColor3(stockVo.getZxj(), stockVo.getCp());
                    break;
                // A latest price of 0 leaves the change at the placeholder. The color is still
                // computed, from getColor3 with a zero price.
                case "涨跌":
                    if (stockVo.getZxj() != 0) {
                        data.value = Drawer.formatPrice(stockVo.getZxj() - stockVo.getCp(), stockVo.getmDecimalLen());
                    }
                    data.color = Drawer.getColor3(stockVo.getZxj(), stockVo.getCp());
                    break;
                // The settlement price is colored with getFiveColor against the previous close,
                // not with getColor3.
                case "结算":
                    data.value = StockChartUtility.formatPrice(stockVo.getmJs(), stockVo.getmDecimalLen());
                    data.color = StockChartUtility.getFiveColor(stockVo.getmJs(), stockVo.getCp());
                    break;
                case "跌停":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        BondVo bondVo = stockVo.getBondVo();
                        data.value = bondVo.getDetail(data.label);
                        Bond3360 bond3360 = bondVo.getBond3360();
                        if (bond3360 != null) {
                            BondDetailItem item = bond3360.item;
                            if (item != null) {
                                data.color = Drawer.getColor3((long) (item.limitDown * Math.pow(10.0, stockVo.getmDecimalLen())), (long) (stockVo.getCp() * Math.pow(10.0, item.priceDecimal)));
                                break;
                            }
                        }
                        data.color = Drawer.getColor3(0, stockVo.getCp());
                        break;
                    }
                    calcDieting(data);
                    break;
                // US stocks get one fixed color whatever the look face; every other stock follows
                // the look face.
                case "量比":
                    data.value = StockChartUtility.formatPrice(stockVo.getmLb(), 2);
                    if (StockHelper.isUSStock(stockVo.getType(), stockVo.getMarketType())) {
                        data.color = -2699741;
                        break;
                    }
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2628628;
                    break;
                case "市净率":
                    if (Functions.checkSzy(stockVo)) {
                        data.value = Drawer.formatPrice(stockVo.getmSjl(), 2);
                        break;
                    }
                    data.value = Drawer.formatPrice(stockVo.getApi2955_4416Data().sjl, 2);
                    break;
                // 市盈① and 市盈② are aliases for the static and dynamic PE labels.
                case "市盈①":
                case "市盈率(静)":
                case "市盈(静)":
                    data.value = stockVo.getJtsyl();
                    break;
                case "市盈②":
                case "市盈率":
                case "市盈率(动)":
                case "市盈(动)":
                    data.value = getShiyinglv(stockVo);
                    break;
                case "总份额":
                case "总股本":
                    calcZongguben(data);
                    break;
                // CDR市值 is an alias. In the non-WHITE look face these market-value labels get a
                // color different from the reset default.
                case "总市值":
                case "CDR市值":
                    data.value = getTotalMarketValue(stockVo);
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2699741;
                    break;
                case "持仓量":
                    calcChicang(data);
                    break;
                // Always yields "是" or "否" from the extended-status registration test, never the
                // placeholder.
                case "注册制":
                    data.value = !StockHelper.isRegistrationSystem(stockVo.getStockExtendedStatus()) ? "否" : "是";
                    break;
                case "流通值":
                case "流通市值":
                case "CDR流通值":
                    data.value = getCirculationValue(stockVo);
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2699741;
                    break;
                case "流通股":
                case "流通份额":
                case "流通股本":
                    calcLiutonggu(data);
                    break;
                // KeChuang reads the 3302 object and ChuangYeBan the 3312 object, and a zero
                // volume shows the placeholder instead of "0". Other stocks keep the placeholder,
                // but every path here still sets the look-face color.
                case "盘后量":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        long volume = stockVo.getStock3302Vo().getVolume();
                        data.value = volume == 0L ? EMPTY : KCVolManager.formatVolume(String.valueOf(volume), true);
                    } else if (StockHelper.isChuangYeBan(stockVo)) {
                        long volume = stockVo.getStock3312Vo().getVolume();
                        data.value = volume == 0L ? EMPTY : CybVolManager.formatVolume(String.valueOf(volume), true);
                    }
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2628628;
                    break;
                // Same rule as 盘后量 for the post-close amount. A zero amount becomes the
                // placeholder; otherwise the amount goes through Functions.formatVol.
                case "盘后额":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        long amount = stockVo.getStock3302Vo().getAmount();
                        data.value = amount == 0L ? EMPTY : Functions.formatVol(String.valueOf(amount));
                    } else if (StockHelper.isChuangYeBan(stockVo)) {
                        long amount = stockVo.getStock3312Vo().getAmount();
                        data.value = amount == 0L ? EMPTY : Functions.formatVol(String.valueOf(amount));
                    }
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2628628;
                    break;
                case "适当性":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        // Bits 1-3 of the stock status hold the investor suitability level.
                        long suitability = stockVo.getmStockStatus() & 0xeL;
                        // 0, 2 and 4 map to named levels. Any other masked value, such as 6 or 8,
                        // gives an empty string rather than the placeholder, so the empty-value
                        // check at the end does not see it. Stocks that are not new-style bonds
                        // keep the placeholder.
                        if (suitability == 0L) {
                            data.value = "社会公众";
                            break;
                        }
                        if (suitability == 2L) {
                            data.value = "合格投资者";
                            break;
                        }
                        if (suitability == 4L) {
                            data.value = "合格机构";
                            break;
                        }
                        data.value = "";
                    }
                    break;
                case "转股价":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("最新转股价");
                    }
                    break;
                // Both outcomes are fixed words, so this label never shows the placeholder.
                case "是否VIE架构":
                    if (StockHelper.isVIE(stockVo.getStockExtendedStatus())) {
                        data.value = "具有";
                        break;
                    }
                    data.value = "不具有";
                    break;
                case "市值触及天数":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3304Vo().getShiZhiTianShuStr();
                    }
                    break;
                case "市盈率(TTM)":
                case "市盈率TTM":
                    data.value = stockVo.getTtmsyl();
                    break;
                case "转股截止日":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("转股截止日");
                    }
                    break;
                // The only case here whose color comes from the 3329 payload itself, looked up by
                // the same name as the value.
                case "转股溢价率":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("转股溢价比例");
                        data.color = stockVo.getApi3329Data().getColor("转股溢价比例");
                    }
                    break;
                case "转股起始日":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("转股起始日");
                    }
                    break;
                // Convertible bonds are tested first, then new-style bonds, and any other stock
                // keeps the placeholder. 债券评级 below uses the same order.
                case "主体评级":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("主体评级");
                        break;
                    }
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        data.value = stockVo.getBondVo().getDetail(data.label);
                    }
                    break;
                case "上市初期":
                    if (StockHelper.isShangShiChuQi(stockVo.getStockExtendedStatus())) {
                        data.value = "是";
                        break;
                    }
                    data.value = "否";
                    break;
                case "到期税前收益":
                case "税前收益":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("到期收益率");
                    }
                    break;
                // New bonds take the deal state for all sessions from BondVo. Other stocks show
                // the numeric transaction status as text. This uses isNewBond, not the
                // isBondNewStyle test used by most bond cases.
                case "交易状态":
                case "盘后状态":
                    if (StockHelper.isNewBond(stockVo)) {
                        data.value = stockVo.getBondVo().getDealState(BondConst.BondDeal.ALL);
                    } else {
                        data.value = String.valueOf(stockVo.getTransactionStatus());
                    }
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2628628;
                    break;
                case "债券评级":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("债项评级");
                        break;
                    }
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        data.value = stockVo.getBondVo().getDetail(data.label);
                    }
                    break;
                case "到期时间":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("到期日期");
                    }
                    break;
                // Registration stocks show "注册制" and all others "核准制", so this label never shows
                // the placeholder.
                case "发行方式":
                    if (StockHelper.isRegistrationSystem(stockVo.getStockExtendedStatus())) {
                        data.value = "注册制";
                        break;
                    }
                    data.value = "核准制";
                    break;
                // KeChuang stocks, or extend ranks 128 and 129, read the 3304 object. Otherwise
                // ChuangYeBan stocks, or ranks 131, 138 and 139, read the 3314 object. Any other
                // stock leaves through the inner break with the placeholder.
                case "发行股本":
                    if (!StockHelper.isKeChuang(stockVo.getStockExtendedStatus()) && 128 != stockVo.getStockExtendRank() && 129 != stockVo.getStockExtendRank()) {
                        if (!StockHelper.isChuangYeBan(stockVo) && 131 != stockVo.getStockExtendRank()
                                && 138 != stockVo.getStockExtendRank() && 139 != stockVo.getStockExtendRank()) {
                            break;
                        }
                        data.value = stockVo.getStock3314Vo().getFaXingZiBenStr();
                        break;
                    }
                    data.value = stockVo.getStock3304Vo().getFaXingZiBenStr();
                    break;
                case "回售触发进度":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("回售触发进度");
                    }
                    break;
                // Tested in order: new-style bond, then KeChuang through the 3302 object, then
                // ChuangYeBan through the 3312 object. The first match wins and other stocks keep
                // the placeholder.
                case "成交笔数":
                    if (StockHelper.isBondNewStyle(stockVo)) {
                        data.value = stockVo.getBondVo().getDetail(data.label);
                        break;
                    }
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3302Vo().getChengJiao();
                        break;
                    }
                    if (StockHelper.isChuangYeBan(stockVo)) {
                        data.value = stockVo.getStock3312Vo().getChengJiao();
                    }
                    break;
                // Same gating as 投票权: under flag 8646, with the level-2 limit passed and market
                // type 0, the stock's own profit flag decides.
                case "是否盈利":
                    if (DzhConstCustom.getFlag() == 8646 && StockChartFragment.getSzyLevel2Limit(stockVo)
                            && stockVo.getMarketType() == 0) {
                        data.value = stockVo.isProfit() ? "上市已盈利" : "上市未盈利";
                        break;
                    }
                    // Bit 2 of the extended status marks a company not yet profitable.
                    data.value = (stockVo.getStockExtendedStatus() >>> 2 & 1L) == 1L ? "上市未盈利" : "上市已盈利";
                    break;
                // Same source choice as 发行股本. Unlike that case, the look-face color is set even
                // when neither source applies and the value stays at the placeholder.
                case "注册资本":
                    if (!StockHelper.isKeChuang(stockVo.getStockExtendedStatus()) && 128 != stockVo.getStockExtendRank() && 129 != stockVo.getStockExtendRank()) {
                        if (StockHelper.isChuangYeBan(stockVo) || 131 == stockVo.getStockExtendRank() || 138 == stockVo.getStockExtendRank() || 139 == stockVo.getStockExtendRank()) {
                            data.value = stockVo.getStock3314Vo().getZhuCeZiBenStr();
                        }
                    } else {
                        data.value = stockVo.getStock3304Vo().getZhuCeZiBenStr();
                    }
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2628628;
                    break;
                // The color is set only for convertible bonds. Since the reset chose the same pair
                // of colors, the result looks the same either way.
                case "纯债价值":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("纯债价值");
                        if (data.lookFace == LookFace.WHITE) {
                            data.color = -14540254;
                            break;
                        }
                        data.color = -2628628;
                    }
                    break;
                case "股东人数":
                    if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = stockVo.getStock3304Vo().getGuDongRenShuStr();
                    }
                    break;
                case "+30%临停价": {
                    if (StockHelper.isKeChuang(stockVo)
                            || (TradeHelper.isMarketMainboardTransformation() && stockVo.getCode().contains("SH"))) {
                        int price = stockVo.getStock3304Vo().getUp30Price();
                        int decimalLen = stockVo.getmDecimalLen();
                        int cp = stockVo.getCp();
                        data.value = Drawer.formatPrice(price, decimalLen);
                        data.color = Drawer.getColor3(price, cp);
                    } else if (StockHelper.isChuangYeBan(stockVo)
                            || (TradeHelper.isMarketMainboardTransformation() && stockVo.getCode().contains("SZ"))) {
                        int price = stockVo.getStock3314Vo().getUp30Price();
                        int decimalLen = stockVo.getmDecimalLen();
                        int cp = stockVo.getCp();
                        data.value = Drawer.formatPrice(price, decimalLen);
                        data.color = Drawer.getColor3(price, cp);
                    }
                    break;
                }
                // Checked in order: new bond (type name from the 3360 item, left at the
                // placeholder when empty), KeChuang, convertible (delisted or not), CDR, then
                // StockType by extend rank when the mainboard transformation is on. The look-face
                // color is set whatever branch ran.
                case "证券类别":
                    if (StockHelper.isNewBond(stockVo)) {
                        Bond3360 bond3360 = stockVo.getBondVo().getBond3360();
                        String typeName;
                        if (bond3360 != null && bond3360.item != null) {
                            typeName = bond3360.item.typeName;
                        } else {
                            typeName = null;
                        }
                        if (!TextUtils.isEmpty(typeName)) {
                            data.value = typeName;
                        }
                    } else if (StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
                        data.value = "科创板";
                    } else if (StockHelper.isConvertibleBond(stockVo)) {
                        if (StockHelper.isXsbDelistConvertBond(stockVo)) {
                            data.value = "退市可转债";
                        } else {
                            data.value = "可转债";
                        }
                    } else if (StockHelper.isCDR(stockVo.getStockExtendedStatus())) {
                        data.value = "CDR";
                    } else if (TradeHelper.isMarketMainboardTransformation()) {
                        data.value = StockType.get(stockVo.getStockExtendRank());
                    }
                    if (data.lookFace == LookFace.WHITE) {
                        data.color = -14540254;
                        break;
                    }
                    data.color = -2628628;
                    break;
                // Only new bonds get a value here, from the 3360 item's type name. Others keep the
                // placeholder and the default color.
                case "证券类型":
                    if (StockHelper.isNewBond(stockVo)) {
                        Bond3360 bond3360 = stockVo.getBondVo().getBond3360();
                        String typeName;
                        if (bond3360 != null && bond3360.item != null) {
                            typeName = bond3360.item.typeName;
                        } else {
                            typeName = null;
                        }
                        if (!TextUtils.isEmpty(typeName)) {
                            data.value = typeName;
                        }
                    }
                    break;
                case "+60%临停价": {
                    if (StockHelper.isKeChuang(stockVo)
                            || (TradeHelper.isMarketMainboardTransformation() && stockVo.getCode().contains("SH"))) {
                        int price = stockVo.getStock3304Vo().getUp60Price();
                        int decimalLen = stockVo.getmDecimalLen();
                        int cp = stockVo.getCp();
                        data.value = Drawer.formatPrice(price, decimalLen);
                        data.color = Drawer.getColor3(price, cp);
                    } else if (StockHelper.isChuangYeBan(stockVo)
                            || (TradeHelper.isMarketMainboardTransformation() && stockVo.getCode().contains("SZ"))) {
                        int price = stockVo.getStock3314Vo().getUp60Price();
                        int decimalLen = stockVo.getmDecimalLen();
                        int cp = stockVo.getCp();
                        data.value = Drawer.formatPrice(price, decimalLen);
                        data.color = Drawer.getColor3(price, cp);
                    }
                    break;
                }
                case "转股价值":
                    if (StockHelper.isConvertibleBond(stockVo)) {
                        data.value = stockVo.getApi3329Data().getData("转股价值");
                    }
                    break;
                default: {
                    // Diagnostic message; it is built but not logged.
                    String message = "unimplement case in fill label=" + data.label;
                    break;
                }
            }
        }
        // As in getTopValue, a message for a result left at the placeholder is assembled and
        // dropped; data is already final at this point.
        if (EMPTY.equals(data.value)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("empty value: code:");
            stringBuilder.append(data.stockVo.getCode());
            stringBuilder.append(",lable:");
            stringBuilder.append(data.label);
            stringBuilder.toString();
        }
    }

    /**
     * For market types 0 and 1, hides limit values that equal these exact strings: the limit-up
     * pair when isLimitUp is true, the limit-down pair otherwise. Other markets and any other
     * string pass through unchanged, the placeholder included. Example: ("9999.999", true, 1)
     * returns the placeholder, while ("9999.999", false, 1) returns the string unchanged.
     */
    public static String formatPrice(String price, boolean isLimitUp, int marketType) {
        if (marketType == 0 || marketType == 1) {
            if (isLimitUp && ("99999.99".equals(price) || "9999.999".equals(price))) {
                return EMPTY;
            }
            if (!isLimitUp && ("0.01".equals(price) || "0.001".equals(price))) {
                return EMPTY;
            }
        }
        return price;
    }

    /**
     * Stocks that are not indexes or plates return StockVo's ready-made string. For indexes and
     * plates the raw value is formatted and scaled by its length: 9 or more characters go through
     * StringToBillDouble with 万亿, 5 to 8 through Functions.StringToWan with 亿, "0" becomes the
     * placeholder, and shorter values get 万. Example: "123456789" becomes "1.23万亿".
     */
    private static String getCirculationValue(@NonNull StockVo stockVo) {
        Drawer.formatVolumn(stockVo.getApi2206Data().sumCirculationValue);
        String circulationValue = stockVo.getCirculationValue();
        if (StockHelper.isIndexOrPlate(stockVo.getType(), stockVo.getMarketType())) {
            String formatVolumn = Drawer.formatVolumn(stockVo.getCirculationValue02());
            if (formatVolumn.length() >= 9) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringToBillDouble(formatVolumn));
                stringBuilder.append("万亿");
                circulationValue = stringBuilder.toString();
            } else if (formatVolumn.length() >= 5) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(Functions.StringToWan(formatVolumn));
                stringBuilder2.append("亿");
                circulationValue = stringBuilder2.toString();
            } else if (formatVolumn.equals("0")) {
                circulationValue = EMPTY;
            } else {
                circulationValue = formatVolumn + "万";
            }
        }
        return circulationValue;
    }

    /**
     * Turns a digit string counted in 万 into 亿 with two decimals: it cuts the last four digits and
     * puts a point before the first two of them. Example: "123456" gives "12.34"; with roundUp, 50
     * is added first, giving "123506" and then "12.35". Fewer than four characters return the
     * placeholder, and a string that does not parse skips the rounding because the exception is
     * swallowed. getTotalAmout passes only five or more characters.
     */
    public static String StringToBill(String amount, boolean roundUp) {
        int length = amount.length();
        if (roundUp) {
            try {
                amount = String.valueOf(Long.parseLong(amount) + 50);
            } catch (Exception e) {
            }
        }
        StringBuilder stringBuilder = new StringBuilder(amount);
        int end = length - 4;
        if (end < 0) {
            return EMPTY;
        }
        length = amount.length();
        stringBuilder.delete(length - 4, length);
        length = stringBuilder.length();
        stringBuilder.append(".");
        stringBuilder.append(amount.substring(length, length + 2));
        return stringBuilder.toString();
    }

    /**
     * Same idea at a scale of ten to the eighth. Adding 500000 rounds the two kept decimals, the
     * last eight digits are dropped and a point goes before the next two. Example: "129600000"
     * becomes "130100000" and then "1.30". A non-numeric string throws NumberFormatException. The
     * callers pass only strings of nine or more characters.
     */
    private static String StringToBillDouble(String amount) {
        amount = String.valueOf(Long.valueOf(amount).longValue() + 500000L);
        int length = amount.length();
        StringBuilder stringBuilder = new StringBuilder(amount);
        stringBuilder.delete(length - 8, length);
        length = stringBuilder.length();
        stringBuilder.append(".");
        stringBuilder.append(amount.substring(length, length + 2));
        return stringBuilder.toString();
    }

    /**
     * Formats a raw volume, then applies the board's unit formatter. ChuangYeBan is tested first,
     * then KeChuang, then futures or market type 8 through Functions.formatVol; every other stock
     * gets the plain formatted string. The first matching test wins.
     */
    private static String formatVolume(long volume, StockVo stockVo) {
        String formatVolumn = Drawer.formatVolumn(volume);
        if (StockHelper.isChuangYeBan(stockVo)) {
            return CybVolManager.formatVolume(formatVolumn, true);
        }
        if (StockHelper.isKeChuang(stockVo)) {
            return KCVolManager.formatVolume(formatVolumn, true);
        }
        if (StockHelper.isFutureStock(stockVo.getType()) || stockVo.getMarketType() == 8) {
            return Functions.formatVol(formatVolumn);
        }
        return formatVolumn;
    }

    /**
     * When checkSzy holds, the stock's own dynamic PE is shown. Otherwise the 2955/4416 payload's
     * value is used, or the placeholder if that payload is null. Both use two decimals.
     */
    private static String getShiyinglv(StockVo stockVo) {
        StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
        if (Functions.checkSzy(stockVo)) {
            return Drawer.formatPrice(stockVo.getmSyl(), 2);
        }
        return api2955_4416Data != null ? Drawer.formatPrice(api2955_4416Data.syl, 2) : EMPTY;
    }

    /**
     * The WHITE look face takes precedence. Otherwise futures and funds share one color and every
     * other stock gets another; the text always comes from getTotalAmout.
     */
    private static void calcAmount(Data data) {
        StockVo stockVo = data.stockVo;
        data.value = getTotalAmout(stockVo);
        if (data.lookFace == LookFace.WHITE) {
            data.color = -14540254;
        } else if (StockHelper.isFutureStock(stockVo.getType()) || StockHelper.isFundStock(stockVo.getType())) {
            data.color = -2628628;
        } else {
            data.color = -2699741;
        }
    }

    /**
     * Same length-based 万, 亿 and 万亿 scaling as getCirculationValue, applied to the total market
     * value. Stocks that are not indexes or plates return StockVo's ready-made string.
     */
    private static String getTotalMarketValue(@NonNull StockVo stockVo) {
        Drawer.formatVolumn(stockVo.getApi2206Data().sumValue);
        String totalMarketValue = stockVo.getTotalMarketValue();
        if (StockHelper.isIndexOrPlate(stockVo.getType(), stockVo.getMarketType())) {
            String formatVolumn = Drawer.formatVolumn(stockVo.getTotalMarketValue02());
            if (formatVolumn.length() >= 9) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringToBillDouble(formatVolumn));
                stringBuilder.append("万亿");
                totalMarketValue = stringBuilder.toString();
            } else if (formatVolumn.length() >= 5) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(Functions.StringToWan(formatVolumn));
                stringBuilder2.append("亿");
                totalMarketValue = stringBuilder2.toString();
            } else if (formatVolumn.equals("0")) {
                totalMarketValue = EMPTY;
            } else {
                totalMarketValue = formatVolumn + "万";
            }
        }
        return totalMarketValue;
    }

    /**
     * Fund types other than 10 and 42 show hideProfit from the 2994 payload, or the placeholder if
     * that payload is null. All other stocks format the previous close with the stock's decimal
     * length.
     */
    private static String getClose(@NonNull StockVo stockVo) {
        if (StockHelper.isFundStock(stockVo.getType()) && stockVo.getType() != 10 && stockVo.getType() != 42) {
            return stockVo.getApi2994Data() != null ? stockVo.getApi2994Data().hideProfit : EMPTY;
        }
        return Drawer.formatPrice(stockVo.getCp(), stockVo.getmDecimalLen());
    }

    /**
     * Same fund rule as getClose. Other stocks use getReallyCp unless it is 0, in which case the
     * ordinary previous close is formatted instead; for example reallyCp 0 and cp 12340 format
     * 12340.
     */
    private static String getCloseReally(@NonNull StockVo stockVo) {
        if (StockHelper.isFundStock(stockVo.getType()) && stockVo.getType() != 10 && stockVo.getType() != 42) {
            return stockVo.getApi2994Data() != null ? stockVo.getApi2994Data().hideProfit : EMPTY;
        }
        int reallyCp = stockVo.getReallyCp();
        return Drawer.formatPrice(reallyCp == 0 ? stockVo.getCp() : reallyCp, stockVo.getmDecimalLen());
    }

    /**
     * Five or more characters go through StringToBill and get 亿; shorter strings get 万. Only
     * KeChuang stocks ask StringToBill to round. Example: "123456" becomes "12.34亿", or "12.35亿"
     * for KeChuang; "8765" becomes "8765万".
     */
    private static String getTotalAmout(@NonNull StockVo stockVo) {
        String str;
        String formatVolumn = StockChartUtility.formatVolumn(stockVo.getmTotalAmount());
        StringBuilder stringBuilder;
        if (formatVolumn.length() >= 5) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(StringToBill(formatVolumn, StockHelper.isKeChuang(stockVo.getStockExtendedStatus())));
            stringBuilder.append("亿");
            str = stringBuilder.toString();
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(formatVolumn);
            stringBuilder.append("万");
            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * Reads index 6 of the 2939 array through parseLong, then passes volume plus that value,
     * together with the value itself, to formatRate. A null array gives the placeholder; a
     * non-null array needs at least seven entries.
     */
    private static String getHuanshou(StockVo stockVo) {
        int[] api2939Value = stockVo.getmData2939();
        if (api2939Value != null) {
            long parseLong = StockChartUtility.parseLong(api2939Value[6]);
            return StockChartUtility.formatRate(stockVo.getmVol() + parseLong, parseLong);
        }
        return EMPTY;
    }

    /**
     * The WHITE look face gives its usual text color except for US stocks, which always get the
     * other color, as do all stocks in the other look face.
     */
    private static void calcHuanshou(Data data) {
        StockVo stockVo = data.stockVo;
        data.value = getHuanshou(stockVo);
        if (data.lookFace == LookFace.WHITE && !StockHelper.isUSStock(stockVo.getType(), stockVo.getMarketType())) {
            data.color = -14540254;
        } else {
            data.color = -2699741;
        }
    }

    /**
     * Subtracts index 6 of the 2939 array from the current open interest mCc. For futures, the
     * current value is replaced by index 7 of the last row of the minute deal data when that list
     * is non-empty. Example: mCc 5200 and api2939Value[6] 5000 pass 200 to formatNumStringBase.
     */
    private static String getDayIncrease(@NonNull StockVo stockVo) {
        String str;
        int[] api2939Value = stockVo.getmData2939();
        int mCurrentAmount = stockVo.getmCc();
        // Both a null array and one with six or fewer entries give the placeholder, because index
        // 6 would not exist.
        if (api2939Value == null || api2939Value.length <= 6) {
            str = EMPTY;
        } else {
            if (StockHelper.isFutureStock(stockVo.getType())) {
                List minDealData = stockVo.getMinDealData();
                if (minDealData != null && minDealData.size() > 0) {
                    mCurrentAmount = ((int[]) minDealData.get(minDealData.size() - 1))[7];
                }
            }
            str = Functions.formatNumStringBase(mCurrentAmount - api2939Value[6]);
        }
        return str;
    }

    /**
     * KeChuang and ChuangYeBan stocks delegate to getTotalVolKeChuang. Others format mVol and pass
     * it through formatVol from five characters up; for example "8000" stays as is, while "123456"
     * goes to formatVol.
     */
    private static String getTotalVol(@NonNull StockVo stockVo) {
        if (StockHelper.isKeChuang(stockVo) || StockHelper.isChuangYeBan(stockVo)) {
            return getTotalVolKeChuang(stockVo);
        }
        String formatVolumn = StockChartUtility.formatVolumn(stockVo.getmVol());
        return formatVolumn.length() >= 5 ? Functions.formatVol(formatVolumn) : formatVolumn;
    }

    /**
     * Formats the limit-down value at index 5 of the 2939 array and colors it against the previous
     * close. The exact strings "0.01" and "0.001" are blanked for every market before formatPrice
     * applies its own rule for markets 0 and 1. Without 2939 data, value and color keep their
     * reset defaults.
     */
    private static void calcDieting(Data data) {
        StockVo stockVo = data.stockVo;
        int[] api2939Value = stockVo.getmData2939();
        if (api2939Value != null) {
            data.value = StockChartUtility.formatPrice(api2939Value[5], stockVo.getmDecimalLen());
            data.color = StockChartUtility.getFiveColor(api2939Value[5], stockVo.getCp());
            if ("0.01".equals(data.value) || "0.001".equals(data.value)) {
                data.value = EMPTY;
            }
            data.value = formatPrice(data.value, false, stockVo.getMarketType());
        }
    }

    /**
     * Mirror of calcDieting for the limit-up value at index 4, blanking "99999.99" and "9999.999".
     */
    private static void calcZhangting(Data data) {
        StockVo stockVo = data.stockVo;
        int[] api2939Value = stockVo.getmData2939();
        if (api2939Value != null) {
            data.value = StockChartUtility.formatPrice(api2939Value[4], stockVo.getmDecimalLen());
            data.color = StockChartUtility.getFiveColor(api2939Value[4], stockVo.getCp());
            if ("99999.99".equals(data.value) || "9999.999".equals(data.value)) {
                data.value = EMPTY;
            }
            data.value = formatPrice(data.value, true, stockVo.getMarketType());
        }
    }

    /**
     * The order ratio is shown with two decimals and colored by getFiveColor on the ratio alone.
     * If checkSzy fails and the payload is null, value and color keep their reset defaults.
     */
    private static void calcWeibi(Data data) {
        StockVo.Api2955_4416 api2955_4416Data = data.stockVo.getApi2955_4416Data();
        if (Functions.checkSzy(data.stockVo)) {
            data.value = Drawer.formatPrice(data.stockVo.getmWb(), 2);
            data.color = Drawer.getFiveColor(data.stockVo.getmWb());
        } else if (api2955_4416Data != null) {
            data.value = Drawer.formatPrice(api2955_4416Data.wb, 2);
            data.color = Drawer.getFiveColor(api2955_4416Data.wb);
        }
    }

    /**
     * Inner volume. ChuangYeBan and KeChuang stocks use their unit formatters, and futures or
     * market type 8 always use formatVol. Under the two trade flags, other stocks switch to
     * formatVol only from five characters up. The color is fixed and does not depend on the look
     * face.
     */
    private static void calcNeipan(Data data) {
        StockVo stockVo = data.stockVo;
        String formatVolumn = Drawer.formatVolumn(stockVo.getmNpVol());
        if (StockHelper.isChuangYeBan(stockVo)) {
            formatVolumn = CybVolManager.formatVolume(Drawer.formatVolumn(stockVo.getmNpVol()), true);
        } else if (StockHelper.isKeChuang(stockVo)) {
            if (DzhConstCustom.getFlag() == 8671) {
                formatVolumn = Drawer.formatVolumn(stockVo.getmNpVol());
            }
            formatVolumn = KCVolManager.formatVolume(formatVolumn, true);
        } else if (StockHelper.isFutureStock(stockVo.getType()) || stockVo.getMarketType() == 8) {
            formatVolumn = Functions.formatVol(formatVolumn);
        } else if ((TradeFlagHelper.isZhongXinJianTou() || TradeFlagHelper.isCaida8646()) && formatVolumn.length() >= 5) {
            formatVolumn = Functions.formatVol(formatVolumn);
        }
        data.value = formatVolumn;
        data.color = -11753174;
    }

    /**
     * Outer volume is total volume minus inner volume; for example mVol 10000 and mNpVol 3800 give
     * 6200. The unit rules follow calcNeipan, except that the last branch, reached for futures,
     * market type 8 or stocks that are KeChuang only by extended status, uses formatVol only from
     * five characters up. The color is a fixed value different from the inner-volume one.
     */
    private static void calcWaipan(Data data) {
        StockVo stockVo = data.stockVo;
        String formatVolumn = StockChartUtility.formatVolumn(stockVo.getmVol() - stockVo.getmNpVol());
        if (StockHelper.isChuangYeBan(stockVo)) {
            formatVolumn = CybVolManager.formatVolume(StockChartUtility.formatVolumn(stockVo.getmVol() - stockVo.getmNpVol()), true);
        } else if (StockHelper.isKeChuang(stockVo)) {
            if (DzhConstCustom.getFlag() == 8671) {
                formatVolumn = StockChartUtility.formatVolumn(stockVo.getmVol() - stockVo.getmNpVol());
            }
            formatVolumn = KCVolManager.formatVolume(formatVolumn, true);
        } else if (!StockHelper.isFutureStock(stockVo.getType()) && stockVo.getMarketType() != 8
                && !StockHelper.isKeChuang(stockVo.getStockExtendedStatus())) {
            if ((TradeFlagHelper.isZhongXinJianTou() || TradeFlagHelper.isCaida8646()) && formatVolumn.length() >= 5) {
                formatVolumn = Functions.formatVol(formatVolumn);
            }
        } else if (formatVolumn.length() >= 5) {
            formatVolumn = Functions.formatVol(formatVolumn);
        }
        data.value = formatVolumn;
        data.color = -65536;
    }

    /**
     * Float shares are index 2 times index 6 of the 2939 array. The cast to long before
     * multiplying keeps the product in long arithmetic, so 50000 times 100000 gives 5000000000
     * instead of wrapping as an int. Five or more characters go through formatVol; a null array
     * gives the placeholder.
     */
    private static String calcLiutonggu(StockVo stockVo) {
        int[] api2939Value = stockVo.getmData2939();
        String formatVolumn = EMPTY;
        if (api2939Value != null) {
            formatVolumn = Drawer.formatVolumn(((long) api2939Value[2]) * StockChartUtility.parseLong(api2939Value[6]));
            if (formatVolumn.length() >= 5) {
                formatVolumn = Functions.formatVol(formatVolumn);
            }
        }
        return formatVolumn;
    }

    /**
     * Same computation as the StockVo overload, writing into data. The look-face color is set even
     * when the 2939 array is null and the value stays at the placeholder.
     */
    private static void calcLiutonggu(Data data) {
        int[] api2939Value = data.stockVo.getmData2939();
        if (api2939Value != null) {
            String formatVolumn = Drawer.formatVolumn(((long) api2939Value[2]) * StockChartUtility.parseLong(api2939Value[6]));
            if (formatVolumn.length() >= 5) {
                formatVolumn = Functions.formatVol(formatVolumn);
            }
            data.value = formatVolumn;
        }
        if (data.lookFace == LookFace.WHITE) {
            data.color = -14540254;
        } else {
            data.color = -2699741;
        }
    }

    /**
     * Total shares use index 7 of the 2939 array instead of index 6, with the same long
     * multiplication, formatVol rule and look-face color as calcLiutonggu.
     */
    private static void calcZongguben(Data data) {
        int[] api2939Value = data.stockVo.getmData2939();
        if (api2939Value != null) {
            String formatVolumn = StockChartUtility.formatVolumn(((long) api2939Value[2]) * StockChartUtility.parseLong(api2939Value[7]));
            if (formatVolumn.length() >= 5) {
                formatVolumn = Functions.formatVol(formatVolumn);
            }
            data.value = formatVolumn;
        }
        if (data.lookFace == LookFace.WHITE) {
            data.color = -14540254;
        } else {
            data.color = -2699741;
        }
    }

    /**
     * String form used by getTopValue: same index-2-times-index-7 product, or the placeholder when
     * the 2939 array is null.
     */
    private static String calcZongguben(StockVo stockVo) {
        String str;
        int[] api2939Value = stockVo.getmData2939();
        if (api2939Value != null) {
            str = StockChartUtility.formatVolumn(((long) api2939Value[2]) * StockChartUtility.parseLong(api2939Value[7]));
            if (str.length() >= 5) {
                str = Functions.formatVol(str);
            }
        } else {
            str = EMPTY;
        }
        return str;
    }

    /**
     * Open interest is index 7 of the last row of the minute deal data, the same source
     * getDayIncrease uses for futures. A null or empty list leaves value and color as reset.
     */
    private static void calcChicang(Data data) {
        List minDealData = data.stockVo.getMinDealData();
        if (minDealData != null && minDealData.size() > 0) {
            data.value = Functions.formatNumStringBase(((int[]) minDealData.get(minDealData.size() - 1))[7]);
            if (data.lookFace == LookFace.WHITE) {
                data.color = -14540254;
            } else {
                data.color = -2628628;
            }
        }
    }

    /**
     * ChuangYeBan is tested first. KeChuang formats the volume, multiplied by StockVo.getUnit
     * unless flag 8671 is set, and any other stock gets the placeholder. Both formatters are
     * called with false, whereas formatVolume passes true.
     */
    private static String getTotalVolKeChuang(@NonNull StockVo stockVo) {
        if (StockHelper.isChuangYeBan(stockVo)) {
            return CybVolManager.formatVolume(StockChartUtility.formatVolumn(stockVo.getmVol()), false);
        }
        return StockHelper.isKeChuang(stockVo) ? KCVolManager.formatVolume(DzhConstCustom.getFlag() == 8671 ? StockChartUtility.formatVolumn(stockVo.getmVol()) : StockChartUtility.formatVolumn(stockVo.getmVol() * StockVo.getUnit(stockVo)), false) : EMPTY;
    }
}
