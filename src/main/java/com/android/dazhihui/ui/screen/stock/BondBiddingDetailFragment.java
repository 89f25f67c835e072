/*
 * Shows one bidding entry of a bond, selected by key. It combines a detail panel filled from 3372,
 * a price view and a table fed by 3374 records, and a 3360 market-date check. Data lives on a
 * StockVo built from the arguments, whose BondVo caches the detail and the merged 3374 list. On
 * resume the cache is cleared and a combined 3372/3360/3374 request is sent and set as the
 * periodic auto request. While the merged 3374 count stays below the total, load fetches further
 * pages; after that the table and price view are redrawn.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.Bond3372;
import com.android.dazhihui.ui.model.stock.bond.Bond3374;
import com.android.dazhihui.ui.model.stock.bond.BondApiKt;
import com.android.dazhihui.ui.model.stock.bond.BondArrayModel;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.TitleIndicator;
import com.android.dazhihui.ui.widget.stockchart.bond.BondBiddingContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTableLayoutGroup;
import com.android.dazhihui.util.BondDataFormatUtilKt;
import com.android.dazhihui.util.WrapUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class BondBiddingDetailFragment extends BaseFragment implements TitleIndicator.OnTabReselectedListener {

    private StockVo stock;
    private int key;
    private BondBiddingContainer bondBiddingContainer;
    private BondTableLayoutGroup layoutGroup;
    private NioRequest biddingRequest;
    private NioRequest autoRequest;
    private int closePrice;
    private int decimalLength;
    private View rootView;

    /**
     * Arguments go in through setBundle, and onCreate reads them back with getBundle.
     */
    public static BondBiddingDetailFragment newInstance(String stockCode, int key, int closePrice, int decimalLength) {
        BondBiddingDetailFragment fragment = new BondBiddingDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        bundle.putInt("key", key);
        bundle.putInt("closePrice", closePrice);
        bundle.putInt("decimalLength", decimalLength);
        fragment.setBundle(bundle);
        return fragment;
    }

    /**
     * Requests another page of 3374 records. biddingRequest is replaced on each call, and
     * handleResponse accepts replies only from the current biddingRequest or autoRequest.
     */
    private void load() {
        biddingRequest = request3374(false);
        registRequestListener(biddingRequest);
        sendRequest(biddingRequest);
    }

    /**
     * Sends the combined request once, then registers the same request to repeat every
     * getTimeMinute() times 1000 ms.
     */
    private void request() {
        autoRequest = request3374(true);
        registRequestListener(autoRequest);
        sendRequest(autoRequest);
        setAutoRequestPeriod(StockController.getInstance().getTimeMinute() * 1000L);//设置刷新间隔
        setAutoRequest(autoRequest);
    }

    /**
     * The auto variant also asks for the 3372 detail and the 3360 market date, and it always
     * starts at position -1. The paging variant starts at the cached list's start position when a
     * cache exists, and at -1 otherwise. The count is fixed at -100.
     */
    private NioRequest request3374(boolean auto) {
        NioRequest request = new NioRequest();
        if (auto) {
            request.addWrapRequest(WrapUtil.create3372Wrap((short) 7, stock.getCode(), key));//请求买卖详情
            request.addWrapRequest(WrapUtil.create3360MarketDateWrap(stock.getCode()));//请求天数日期
        }
        BondArrayModel bondApi3374 = stock.getBondVo().getBond3374();
        int position = bondApi3374 != null && !auto ? bondApi3374.getStartPosition() : -1;
        request.addWrapRequest(WrapUtil.create3374Wrap(stock.getCode(), key, (short) 7, position, -100));
        return request;
    }

    /**
     * Returns when rootView is still null, because the child views are not yet set either. WHITE
     * gets a white background and any other face a fixed dark colour.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (rootView == null) {
            return;
        }
        bondBiddingContainer.changeLookFace(lookFace);
        layoutGroup.changeLookFace(lookFace);
        if (lookFace == LookFace.WHITE) {
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
        } else
            rootView.setBackgroundColor(0XFF0F1119);

    }

    public StockVo getStock() {
        return stock;
    }

    /**
     * Replies to any other request are ignored.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request != biddingRequest && request != autoRequest) {
            return;
        }
        NioResponse nioResponse = (NioResponse) response;
        if (nioResponse.getData() == null) {
            return;
        }
        if (nioResponse.getData().protocolType == 3360) {
            Bond3360 t = Bond3360.parse3360(nioResponse);
            int date = t != null && t.item != null ? t.item.getMarketDate() : 0;
            if (date > 0) {
                // A changed market date clears the stock's minute data and empties the table
                // before the new date is stored.
                if (stock.getBondVo().isDateChanged(date)) {
                    stock.cleanMinData();
                    layoutGroup.getTablelayout().refreshData(new ArrayList<>(), 0);
                }
                stock.getBondVo().setMarketDate(date);
            }
        } else if (nioResponse.getProtocolType() == 3372) {
            //请求备案明细返回
            Bond3372 bond3372 = BondApiKt.parse3372(nioResponse);
            if (bond3372 != null && bond3372.getDetail() != null) {
                stock.getBondVo().setBond3372(bond3372);
                BondDetailView detailView = bondBiddingContainer.getDetailView();
                // The labels, values and colours are the detail view's own arrays and are filled
                // in place. Colours are reset to the view's text colour first, and invalidate then
                // redraws the view.
                CharSequence[] labels = detailView.getLabelArray();
                String[] values = detailView.getDetailArray();
                if (labels != null && values != null) {
                    int[] valueColor = detailView.getDetailColorArray();
                    if (valueColor != null) {
                        Arrays.fill(valueColor, detailView.getDetailTextColor());
                    }
                    BondDataFormatUtilKt.formatBondBiddingDetail(bond3372.getDetail(), labels, values, valueColor, closePrice, decimalLength);
                    detailView.invalidate();
                }
            }
        } else if (nioResponse.getProtocolType() == 3374) {
            Bond3374 bondApi3374 = BondApiKt.parse3374(nioResponse);
            if (bondApi3374 != null && bondApi3374.getItems() != null) {
                // The first reply becomes the cache; later replies are merged into it.
                Bond3374 bond3374 = stock.getBondVo().getBond3374();
                if (bond3374 != null) {
                    bond3374.update(bondApi3374);
                } else {
                    bond3374 = bondApi3374;
                    stock.getBondVo().setBond3374(bondApi3374);
                }
                // Paging continues while fewer records are held than the server total; for
                // example, 100 of 250 calls load again. Table and price view are redrawn only once
                // count is no longer below total.
                if (bond3374.count < bond3374.total) {
                    load();
                } else {
                    layoutGroup.refreshTableData();
                    bondBiddingContainer.getPriceLayout().getPriceView().onDataChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getBundle();
        if (bundle != null) {
            String stockCode = bundle.getString("stockCode");
            key = bundle.getInt("key");
            closePrice = bundle.getInt("closePrice");
            decimalLength = bundle.getInt("decimalLength");
            // Builds a minimal StockVo for the code that carries the close price and decimal
            // length, so the views can format prices.
            stock = new StockVo("", stockCode, 1, false);
            stock.setCp(closePrice);
            stock.setmDecimalLen(decimalLength);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bond_bidding_detail, container, false);
        bondBiddingContainer = rootView.findViewById(R.id.bond_bidding_container);
        bondBiddingContainer.setFragment(this);
        bondBiddingContainer.onChangeStock(stock);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("应价明细");
        titles.add("成交明细");
        layoutGroup = bondBiddingContainer.getBondTableLayoutGroup();
        layoutGroup.setStockVo(stock);
        TitleIndicator indicator = layoutGroup.getIndicator();
        indicator.setChildList(titles, 0);
        indicator.setOnTabReselectedListener(this);
        return rootView;
    }

    /**
     * Clears cached bond data, reapplies the selected tab, then starts the request cycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        stock.getBondVo().clearData();
        onTabReselected(layoutGroup.getIndicator().getmSelectedTabIndex());
        request();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the cached bond data on stop pairs with the clear in onResume.
        stock.getBondVo().clearData();
    }

    @Override
    public void onTabReselected(int position) {
        layoutGroup.onTabReselected(position);
    }
}
