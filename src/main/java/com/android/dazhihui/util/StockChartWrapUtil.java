/*
 * Builds the WrapRequest sub-requests that fetch bond market data for the chart, choosing
 * protocols and start positions from the bond container's mode, deal type and detail switch mode
 * and from positions kept in the StockVo's bond model. Each builder first checks
 * StockHelper.isBondNewStyle and returns an empty list, null or true when it fails, and falls back
 * to DEAL mode, the ALL deal type and QUOTE switch mode when there is no BondContainer.
 * StockChartParserUtil's handlers ask the fragment for FETCH_HISTORY loads with a BondMode, which
 * matches the type and reResetMode parameters of createBondCenterDataRequestWrap.
 */
package com.android.dazhihui.util;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3358;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondView;

import java.util.ArrayList;
import java.util.List;

public class StockChartWrapUtil {

    /**
     * The type bound lets the caller pass a BondContainer directly; mode and deal type are read
     * through its getContainer result and default to DEAL and ALL when either is null.
     */
    @Nullable
    private static <C extends ViewGroup & IBondContainer<C>> WrapRequest createBondMinuteDealRequestWrap(@Nullable C container,@NonNull StockVo vo){
        BondConst.BondMode mode = container != null && ((IBondView) container).getContainer() != null
      ? ((IBondContainer) ((IBondView) container).getContainer()).getMode()
      : BondConst.BondMode.DEAL;
        BondConst.BondDeal dealType = container != null && ((IBondView) container).getContainer() != null
      ? ((IBondContainer) ((IBondView) container).getContainer()).getDealType()
      : BondConst.BondDeal.ALL;
        // Only DEAL mode with the MATCH deal type yields a 3358 request; the defaults DEAL and ALL
        // give null.
        if (mode == BondConst.BondMode.DEAL && dealType == BondConst.BondDeal.MATCH){
            Bond3358 bond3358 = vo.getBondVo().getBond3358();
            // Without a stored 3358 packet the request starts from position 0; otherwise it
            // continues from the stored position.
            short startPosition = bond3358 != null ? bond3358.position : 0;
            return WrapUtil.create3358Wrap(vo.getCode(), startPosition);
        }
        return null;
    }


    //是否请求2942 wrap
    public static boolean need2942Wrap(@NonNull StockChartContainer container,@NonNull StockVo vo) {
        // Stocks without the new bond style always need the 2942 request.
        if (!StockHelper.isBondNewStyle(vo)){
            return true;
        }
        BondContainer bondContainer = container.getBondContainer();
        // With no BondContainer the defaults DEAL and ALL apply, so the method returns true.
        BondConst.BondMode mode = bondContainer != null
      ? bondContainer.getContainer().getMode() : BondConst.BondMode.DEAL;
        BondConst.BondDeal dealType = bondContainer != null
      ? bondContainer.getContainer().getDealType() : BondConst.BondDeal.ALL;
        // 仅在成交模式且全体时请求2942
        return mode == BondConst.BondMode.DEAL && dealType == BondConst.BondDeal.ALL;
    }


    @NonNull
    public static List<WrapRequest> createBondBottomListRequestWrap(@Nullable StockChartContainer container,
                                                                    @Nullable StockVo vo) {
        // Always returns a list, never null; a stock without the new style or a null container
        // gives an empty list.
        List<WrapRequest> arrayList = new ArrayList<>();
        if (StockHelper.isBondNewStyle(vo) && container != null) {
            BondContainer bondContainer = container.getBondContainer();
            BondConst.BondDeal dealType = bondContainer != null
                    ? bondContainer.getContainer().getDealType() : BondConst.BondDeal.ALL;
            // The ALL deal type, which is also the default without a BondContainer, requests
            // nothing for the bottom list.
            if (dealType == BondConst.BondDeal.ALL) {
                return arrayList;
            }

            // BIDDING asks for two 3373 requests that differ only in their first byte, then a 3353
            // request keyed by the deal type's own byte.
            if (dealType == BondConst.BondDeal.BIDDING) {
                arrayList.add(WrapUtil.create3373Wrap((byte) 0x04, (short) 7, -1,
                        -5, vo.getCode()));
                arrayList.add(WrapUtil.create3373Wrap((byte) 0x03, (short) 7, -1,
                        -5, vo.getCode()));
                arrayList.add(
                        WrapUtil.create3353Wrap(dealType.dealType, (short) 7, -1, -5, vo.getCode()));
            } else if (dealType == BondConst.BondDeal.MATCH) {
                // Both branches build the same 3354 request with a zero first byte, whereas the
                // center-data builder passes dealType.dealType to 3354.
                arrayList.add(WrapUtil.create3354Wrap((byte) 0x00, (short) 7, vo.getCode()));
            } else {
                arrayList.add(WrapUtil.create3354Wrap((byte) 0x00, (short) 7, vo.getCode()));
            }
        }
        return arrayList;
    }

    //创建债券所需的报价wraps
    public static List<WrapRequest> createBondCenterDataRequestWrap(@Nullable StockChartContainer container,
                   @Nullable StockVo vo,@NonNull LoadType type) {
        // Passes a null reset mode, so a FETCH_HISTORY load through this overload adds no 3353 or
        // 3356 request for non-BIDDING deal types, since those need reResetMode to equal DEAL or
        // QUOTE.
        return createBondCenterDataRequestWrap(container,vo,type,null);
    }

    //创建债券所需的报价wraps
    @NonNull
    public static List<WrapRequest> createBondCenterDataRequestWrap(@Nullable StockChartContainer container,
                   @Nullable StockVo vo,@NonNull LoadType type,
                BondConst.BondMode reResetMode) {
        List<WrapRequest> arrayList = new ArrayList<>();
        // A stock without the new style or a null container returns an empty list; without a
        // BondContainer the defaults are ALL, QUOTE and DEAL.
        if (StockHelper.isBondNewStyle(vo) && container != null) {
            BondContainer bondContainer = container.getBondContainer();
            BondConst.BondDeal dealType = bondContainer!= null
                ? bondContainer.getContainer().getDealType() : BondConst.BondDeal.ALL;
            IBondDetailSwitchView.BondDetailSwitchViewMode detailSwitchMode = bondContainer != null
                ? bondContainer.getContainer().getDetailSwitchMode() : IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
            BondConst.BondMode bondMode = bondContainer != null ? bondContainer.getMode() : BondConst.BondMode.DEAL;
            // BIDDING returns the same three requests as the bottom-list builder, whatever the
            // load type or reset mode.
            if (dealType == BondConst.BondDeal.BIDDING) {
                arrayList.add(WrapUtil.create3373Wrap((byte) 0x04, (short) 7, -1,
                        -5, vo.getCode()));
                arrayList.add(WrapUtil.create3373Wrap((byte) 0x03, (short) 7, -1,
                        -5, vo.getCode()));
                arrayList.add(
                        WrapUtil.create3353Wrap(dealType.dealType, (short) 7, -1, -5, vo.getCode()));
                return arrayList;
            }
            // The 3354 quote snapshot is requested only on fresh loads; a history page adds just
            // the older deal or price data.
            if (type != LoadType.FETCH_HISTORY){
                arrayList.add(
                        WrapUtil.create3354Wrap(dealType.dealType, (short) 0x07, vo.getCode()));
            }
            // MATCH orders the price table before deals and uses count 0x03 for both; the other
            // deal types order deals first and use 7 for the price table.
            if (dealType == BondConst.BondDeal.MATCH) {
                if (type == LoadType.FETCH_HISTORY) {
                    int quotePosition = vo.getBondVo().getQuotePosition();
                    if ((quotePosition > 0 || quotePosition == -1)
                            && reResetMode == BondConst.BondMode.QUOTE){ // 重置或者向上拉
                        // Example: quotePosition 25 with reset mode QUOTE pages from 25;
                        // quotePosition 0 adds nothing, and -1 is also accepted as a start.
                        arrayList.add(WrapUtil.create3356Wrap(dealType.dealType, (short) 0x03, quotePosition, -100, vo.getCode()));
                    }
                } else {
                    // Fresh loads always start at -1, the same value history loads accept as a
                    // reset start.
                    arrayList.add(WrapUtil.create3356Wrap(dealType.dealType, (short) 0x03, -1, -100, vo.getCode()));
                }

                // The deal position is read on every MATCH path, but it is used only for history
                // loads.
                int dealPosition = vo.getBondVo().getDealPosition();
                if (type == LoadType.FETCH_HISTORY) {
                    if ((dealPosition > 0 || dealPosition == -1)
                            && reResetMode == BondConst.BondMode.DEAL){ // 重置或者向上拉
                        arrayList.add(WrapUtil.create3353Wrap(dealType.dealType, (short) 0x03, dealPosition, -100, vo.getCode()));
                    }
                } else {
                    arrayList.add(WrapUtil.create3353Wrap(dealType.dealType, (short) 0x03, -1, -100, vo.getCode()));
                }
            } else {
                // Deals are paged only when the reset mode is DEAL, so a single history load adds
                // at most one of 3353 or 3356.
                if (type == LoadType.FETCH_HISTORY) {
                    int dealPosition = vo.getBondVo().getDealPosition();
                    if ((dealPosition > 0 || dealPosition == -1)
                            && reResetMode == BondConst.BondMode.DEAL){ // 重置或者向上拉
                        arrayList.add(WrapUtil.create3353Wrap(dealType.dealType, (short) 0x03, dealPosition, -100, vo.getCode()));
                    }
                } else {
                    arrayList.add(WrapUtil.create3353Wrap(dealType.dealType, (short) 0x03, -1, -100, vo.getCode()));
                }

                if (type == LoadType.FETCH_HISTORY) {
                    int quotePosition = vo.getBondVo().getQuotePosition();
                    if ((quotePosition > 0 || quotePosition == -1)
                            && reResetMode == BondConst.BondMode.QUOTE){ // 重置或者向上拉
                        // This branch's 3356 request uses count 7, unlike the 0x03 in the MATCH
                        // branch.
                        arrayList.add(WrapUtil.create3356Wrap(dealType.dealType, (short) 7, quotePosition, -100, vo.getCode()));
                    }
                } else {
                    arrayList.add(WrapUtil.create3356Wrap(dealType.dealType, (short) 7, -1, -100, vo.getCode()));
                }
            }
        }
        return arrayList;
    }

    /**
     * 根据code 请求债券盘口数据
     * @param code
     */
    public static NioRequest createBondDetailData(String code) {
        // Wraps a single 3360 request with a fixed property mask and attaches a readable
        // description through setWhatThis.
        NioRequest nioRequest = new NioRequest();
        WrapRequest request = WrapUtil.create3360Wrap(code, 3071L);
        nioRequest.addWrapRequest(request);
        String logInfo = "请求债券盘口 property:1023，code:" + code;
        nioRequest.setWhatThis(logInfo);
        return nioRequest;
    }

    @Nullable
    public static WrapRequest createMinuteDealWrap(@NonNull StockChartContainer container,
                   @NonNull StockVo vo) {
        // Only new-style bonds get a minute-deal request; for those it is null unless the bond
        // container is in DEAL mode with the MATCH deal type.
        if (StockHelper.isBondNewStyle(vo)){
            return createBondMinuteDealRequestWrap(container.getBondContainer(),vo);
        } else {
            return null;
        }
    }
}
