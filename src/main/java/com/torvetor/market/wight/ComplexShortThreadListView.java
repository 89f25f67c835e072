/*
 * Displays a list of ShortThreadVo records loaded through protocol 3205 requests and opens a stock
 * chart when a row is tapped. A RequestAdapter forwards network callbacks to this view.
 * setAutoRefresh builds the request and sends it once, and before hour 15 it also registers the
 * request for repeated sending every RefreshTime. handleResponse refills the list shared with
 * ShortThreadListAdapter from each matching reply and refreshes it. start rebuilds the request and
 * starts the period; stop halts the adapter and drops its requests.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.ShortThreadListAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ComplexShortThreadListView extends NoScrollListView implements IRequestListener, AdapterView.OnItemClickListener {

    private ShortThreadListAdapter mShortThreadListAdapter;
    private int RefreshTime = 5000;
    /**
     * Written as a short into each 3205 request body.
     */
    private int RefreshNUM = 5;
    /**
     * Replaced on every setAutoRefresh call; handleResponse accepts only replies to the current
     * object.
     */
    private NioRequest mAutoReq;
    /**
     * Same list object handed to the adapter in init; it is only cleared and refilled, never
     * reassigned, so the adapter sees every update.
     */
    private List<ShortThreadVo> mShortThreadVos = new ArrayList<ShortThreadVo>();
    /**
     * Forwards the RequestAdapter callbacks to this view's IRequestListener methods.
     */
    private RequestAdapter mRequestAdapter = new RequestAdapter() {

        public void handleResponseEx(IRequest request, IResponse response) {
            ComplexShortThreadListView.this.handleResponse(request, response);
        }

        public void handleTimeoutEx(IRequest request) {
            ComplexShortThreadListView.this.handleTimeout(request);
        }

        public void netExceptionEx(IRequest request, Exception e) {
            ComplexShortThreadListView.this.netException(request, e);
        }
    };
    public List<SelfStock> selfStocks = null;
    /**
     * Codes of self-selected stocks whose type is 1, gathered once in init.
     */
    public Vector<String> stockCodes = new Vector<String>();


    public ComplexShortThreadListView(Context context) {
        super(context);
        init();
    }

    public ComplexShortThreadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComplexShortThreadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public ComplexShortThreadListView(Context context, AttributeSet attrs, int layoutManagerType, int spanCount) {
        super(context, attrs, layoutManagerType, spanCount);
        init();
    }

    /**
     * setAutoRefresh runs before the adapter is created, and changeLookFace runs last because it
     * calls notifyDataSetChanged on that adapter.
     */
    private void init() {
        setOnItemClickListener(this);
        selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
        for (int i = 0; i < selfStocks.size(); i++) {
            if (selfStocks.get(i).type == 1) {
                stockCodes.add(selfStocks.get(i).getStockCode());
            }
        }

        resetdata();
        setAutoRefresh();
        mShortThreadListAdapter = new ShortThreadListAdapter(getContext());
        mShortThreadListAdapter.setListDatas(mShortThreadVos);
        setAdapter(mShortThreadListAdapter);

        changeLookFace(SettingManager.getInstance().getLookFace());
    }


    private void resetdata() {
        if (mShortThreadVos != null)
            mShortThreadVos.clear();
    }

    /**
     * Body fields are written in this order: byte 3, int -1, short RefreshNUM, then the index from
     * ShortThreadManager. The request is always sent once right away; only when
     * Functions.getTimeHour() is below 15 is it also set as the auto request, so calls from 15
     * onward get no periodic resend.
     */
    private void setAutoRefresh() {
        int index = ShortThreadManager.getInstance().getRequestType(false);
        WrapRequest wrap = new WrapRequest(3205);
        wrap.writeByte(3);
        wrap.writeInt(-1);
        wrap.writeShort(RefreshNUM);
        wrap.writeInt(index);
        mAutoReq = new NioRequest(wrap);
        mAutoReq.setWhatThis("ComplexShortThreadListView 3205 --自动包  mAutoRequest");
        mRequestAdapter.registRequestListener(mAutoReq);
        mRequestAdapter.setAutoRequestPeriod(RefreshTime);
        mRequestAdapter.sendRequest(mAutoReq);
        if (Functions.getTimeHour() < 15)
            mRequestAdapter.setAutoRequest(mAutoReq);
    }

    /**
     * Removes the auto request first, then clears every request the adapter still holds.
     */
    private void stopRequest() {
        mRequestAdapter.removeRequest(mAutoReq);
        mRequestAdapter.clearRequest();
    }

    public void changeLookFace(LookFace face) {
        mShortThreadListAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Replies to older request objects or to other requests are ignored.
        if (request == mAutoReq) {
            NioResponse res = (NioResponse) response;
            if (res == null) {
                return;
            }
            NioResponse.ResponseData responseData = res.getData();
            if (responseData.protocolType == 3205) {
                byte[] rawData = responseData.data;
                // Cleared before the payload check, so an empty or missing payload leaves the list
                // empty after refresh.
                mShortThreadVos.clear();
                if (rawData != null && rawData.length != 0) {
                    ParseResponse parseResponse = new ParseResponse(rawData);
                    // A decoding failure ends the loop and keeps the records added so far; the
                    // parser is still closed afterwards. The header fields are read only to move
                    // past them, and only num drives the loop.
                    try {
                        int accountType = parseResponse.readByte();
                        int dataServiceType = parseResponse.readInt();
                        int hasmore = parseResponse.readInt();
                        int num = parseResponse.readShort();
                        for (int i = 0; i < num; i++) {
                            ShortThreadVo ss = new ShortThreadVo();
                            ss.decode3205(parseResponse);
                            // Inserting at index 0 reverses wire order: records A, B, C end up as
                            // C, B, A.
                            mShortThreadVos.add(0, ss);
                        }
                    } catch (Exception e) {
                    }
                    parseResponse.close();
                }
                mShortThreadListAdapter.refresh();
            }
        }
    }


    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id l, not the position i, indexes the list, and is range-checked first; an id
        // outside 0 to size-1 does nothing.
        if (l >= 0 && l < mShortThreadVos.size()) {

            StockVo stockVo = new StockVo("", mShortThreadVos.get((int) l).code, 1, false);
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_vo", stockVo);
            // Prefers the activity from PushManager as the launch context, falling back to this
            // view's root context.
            if (PushManager.getInstance().getCurrentActivity() != null) {
                LinkageJumpUtil.gotoStockChart(PushManager.getInstance().getCurrentActivity(), stockVo, bundle);
            } else {
                LinkageJumpUtil.gotoStockChart(getRootView().getContext(), stockVo, bundle);
            }
        }
    }

    /**
     * Rebuilds and resends the auto request; the holder is not stored.
     */
    public void setHolder(MinChartContainer holder) {
        setAutoRefresh();
    }

    /**
     * Builds a fresh request before starting the period, so the periodic sends use the newest
     * request.
     */
    public void start() {
        setAutoRefresh();
        mRequestAdapter.startAutoRequestPeriod();
    }

    public void stop() {
        mRequestAdapter.stop();
        stopRequest();
    }

}
