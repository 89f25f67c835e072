/*
 * Polls quote data for the user's self-selected stocks every five seconds, writes the decoded
 * results back into SelfSelectedStockManager, and then notifies a SelfStockListener. start queues
 * the first poll on a Handler. Each handled poll sends one NioRequest that holds one 2955 packet
 * for every batch of up to SELF_STOCK_MAX codes, and it queues the next poll while isStop is
 * false. Responses are parsed in handleResponse only while polling runs. An empty filtered list
 * triggers noData and stops polling. setSh_sz_type switches the filter to Hsgt mode.
 */
package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import android.os.Handler;
import android.os.Message;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 2955市场数据 获取自选股行情数据
 */
public class SelfStockGetter implements IRequestListener {
    /**
     * The only message mHandler handles. Each time it is handled, the next poll is queued unless
     * polling has been stopped.
     */
    private static final int REQUEST_2955_MSG = 0;
    // 定时请求自选股数据的时间间隔(5s)
    private static final int REQ_TYPE_2955_TIME = 5 * 1000;
    // 我的自选股
    private static final int REQ_TYPE_MINESTOCK = 33273;
    // 自选股一次请求的数量上限
    public static final int SELF_STOCK_MAX = 50;

    private SelfStockListener mSelfStockListener;
    /**
     * Starts true, so responses that arrive before start or after stop are ignored and the handler
     * does not re-queue.
     */
    private boolean isStop = true;
    private boolean isHsgtTrade;//true时是沪深港通委托页
    /**
     * Read only in Hsgt mode: 0 keeps codes starting with HH, 1 keeps HZ, and other values keep
     * none.
     */
    private int sh_sz_type;

    /**
     * 构造函数
     *
     * @param l
     *         数据监听者
     */
    public SelfStockGetter(SelfStockListener l) {
        this.mSelfStockListener = l;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object, and polls and requests are issued there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_2955_MSG:
                    // Drops any other pending poll first, so calling start while already running
                    // cannot leave two five-second chains.
                    removeMessages(REQUEST_2955_MSG);
                    requestSelfStock();
                    // 5秒后再次请求
                    if (!isStop) {
                        sendEmptyMessageDelayed(REQUEST_2955_MSG, REQ_TYPE_2955_TIME);
                    }
                    break;
            }
        }
    };

    /**
     * 过滤股票种类
     *
     * @param selfStockVec
     */
    private Vector<SelfStock> filterStockCode(Vector<SelfStock> selfStockVec) {
        // Unlike the adapter's filter, this one drops type 13 in both modes; types 0, 5, 6, 7, 8,
        // 17 and 21 are dropped in every mode.
        Vector<SelfStock> vec = new Vector<>();
        for (int i = 0; i < selfStockVec.size(); i++) {
            int type = selfStockVec.get(i).getType();
            if (type != 0 && type != 6 && type != 7 && type != 5 && type != 8 && type != 13 && type != 17
                    && type != 21) {
                if (isHsgtTrade) {//沪股通以HH开头，深股通以HZ开头
                    if (sh_sz_type == 0) {
                        if (selfStockVec.get(i).code.startsWith("HH")) {
                            vec.add(selfStockVec.get(i));
                        }
                    } else if (sh_sz_type == 1) {
                        if (selfStockVec.get(i).code.startsWith("HZ")) {
                            vec.add(selfStockVec.get(i));
                        }
                    }
                } else {
                    vec.add(selfStockVec.get(i));
                }
            }
        }
        return vec;
    }

    /**
     * 获取要请求行情的股票集合
     */
    private Vector<SelfStock> getFirstSelfStockVector() {
        Vector<SelfStock> selfStockVec = null;
        // The source list depends on self-group support: either the first group's stocks or the
        // whole self-stock list.
        if (DzhConstCustom.isSupportSelfGroup()) {// 支持自选分组
            selfStockVec = SelfGroupManager.getInstance().getFirstSelfStockVector();
        } else {
            selfStockVec = SelfSelectedStockManager.getInstance().getSelfStockVec();
        }
        return filterStockCode(selfStockVec);
    }

    /**
     * 获取指定范围内的股票集合
     *
     * @param selfStockVec
     *         原始股票集合
     * @param start
     *         起始位置
     * @param end
     *         结束位置
     * @return 子股票集合
     */
    private Vector<String> getSubSelfStockVector(Vector<SelfStock> selfStockVec, int start, int end) {
        // Copies codes from start to end inclusive, clamped to the vector size, so the last batch
        // may be short. A start beyond the size gives an empty vector.
        Vector<String> subSelfStockVec = new Vector<String>();
        while (start <= end && start < selfStockVec.size()) {
            subSelfStockVec.add(selfStockVec.get(start).getCode());
            start++;
        }
        return subSelfStockVec;
    }

    /**
     * 请求自选股2955(每次请求SELF_STOCK_MAX条)
     */
    private void requestSelfStock() {
        Vector<SelfStock> selfStockVec = getFirstSelfStockVector();
        int total = selfStockVec.size();
        // When no stocks remain after filtering, the listener gets noData and polling stops, so
        // start must be called again once stocks exist.
        if (total <= 0) {
            // 没有自选股
            mSelfStockListener.noData();
            stop();
            return;
        }

        NioRequest packetInfo = new NioRequest();
        List<WrapRequest> wrapRequestVec = new ArrayList<WrapRequest>();
        // 请求的自选股索引记录
        int index = 0;
        // 请求的自选股数量
        int count = SELF_STOCK_MAX;
        // Splits the list into batches of count codes, each in its own WrapRequest. Example with
        // total 120: index 0 takes codes 0-49, index 50 takes 50-99, and index 100 takes 100-119
        // because getSubSelfStockVector stops at the size. The index then reaches 150, which ends
        // the loop with three packets. Because total is at least 1 here, at least one packet is
        // built.
        while (true) {
            // 包
            WrapRequest wrapRequest = new WrapRequest(2955);
            wrapRequest.writeShort(107);
            wrapRequest.writeShort(REQ_TYPE_MINESTOCK);

            wrapRequest.writeVector(getSubSelfStockVector(selfStockVec, index, index + count - 1));
            wrapRequest.setWhatThis("2955-107-自选-我的自选-index=" + index + " total=" + total);
            wrapRequestVec.add(wrapRequest);
            index = index + count;
            if (index >= total) {
                break;
            }
        }
        packetInfo.setWhatThis("2955--自选--自动包 NioRequest");
        // Sent with the BEFRORE_LOGIN request type, with this object as the listener for the
        // combined response.
        packetInfo.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
        packetInfo.setRequestListener(this);
        packetInfo.setWrapRequest(wrapRequestVec);
        NetworkManager.getInstance().sendRequest(packetInfo);
    }

    /**
     * 处理自选股2955的返回
     *
     * @param response
     */
    private void handle2955Resp(NioResponse response) {
        NioResponse.ResponseData rd = response.getData();
        if (rd != null) {
            byte[] data = rd.data;
            // Only 2955 replies that carry a body are parsed; any other response is dropped
            // silently.
            if (rd.protocolType == 2955 && data != null) {
                ParseResponse pr = new ParseResponse(data);
                int funcId = pr.readShort();
                int funcNo = pr.readShort();
                // The header is four shorts: function id, function number, one value that is
                // skipped, then the entry count that bounds the loop.
                pr.readShort();
                int count = pr.readShort();
                // A single SelfStock is decoded into for every entry, and each successful decode
                // is passed to updateSelfStock before the next one.
                SelfStock selfStock = new SelfStock();
                for (int i = 0; i < count; i++) {
                    if (selfStock.decode(pr, funcId, funcNo)) {
                        // 更新我的自选股数据
                        SelfSelectedStockManager.getInstance().updateSelfStock(selfStock);
                    }
                }
                // Called after the loop even when count is zero or no entry decoded.
                this.mSelfStockListener.onGetData();
            }
        }
    }

    public void setSh_sz_type(int sh_sz_type) {
        // Takes effect from the next poll, because each poll filters the list again.
        this.isHsgtTrade = true;
        this.sh_sz_type = sh_sz_type;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        NioResponse nioResponse;
        // Responses after stop are skipped. Timeouts and network exceptions are also ignored, so
        // polling carries on through the handler.
        if (response instanceof NioResponse && !isStop) {
            nioResponse = (NioResponse) response;
            handle2955Resp(nioResponse);
        }
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    /**
     * 启动数据请求
     */
    public void start() {
        // The message is handled later on the handler's looper. When start is called on that
        // thread, isStop is already false by the time the first poll decides whether to re-queue.
        mHandler.sendEmptyMessage(REQUEST_2955_MSG);
        isStop = false;
    }

    /**
     * 停止数据请求
     */
    public void stop() {
        // Removes the queued poll and sets isStop, so a poll that is already running does not
        // re-queue and late responses are skipped.
        mHandler.removeMessages(REQUEST_2955_MSG);
        isStop = true;
    }

    /**
     * 自选股的数据监听者
     *
     */
    public interface SelfStockListener {
        /**
         * 获取数据
         */
        void onGetData();

        /**
         * 没有自选股
         */
        void noData();
    }
}
