/*
 * Builds a trade request from key/value parameters, sends it, and routes the reply to the caller's
 * listeners. Callers configure a Builder with a protocol number, parameters, a parser or result
 * class, a view and listeners, then call commit(). commit() creates a fresh TR, copies the
 * Builder's settings into it through applyBuilder, and calls buildAndSend. buildAndSend fills a
 * DataHolder obtained from the MVP API, wraps its data in a TradeNioRequest and sends it,
 * diverting to a trade re-login when the login state is not successful. handleResponse reports
 * data errors through the view and error listeners; otherwise it parses the reply on a background
 * thread and posts the result to the main thread.
 */
package com.android.dazhihui.mvp.pack.trade;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.model.IModel;
import com.android.dazhihui.mvp.model.trade.DHParser;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;
import com.android.dazhihui.mvp.pack.OnCompleteListener;
import com.android.dazhihui.mvp.pack.OnDataErrorListener;
import com.android.dazhihui.mvp.pack.OnNetErrorListener;
import com.android.dazhihui.mvp.pack.OnResultListener;
import com.android.dazhihui.mvp.pack.Recyclable;
import com.android.dazhihui.mvp.pack.RequestPack;
import com.android.dazhihui.mvp.pack.ResponseHandleSubscriber;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataBuffer;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.blankj.utilcode.util.ObjectUtils;
import com.torvetor.framework.mvp.api.TorvetorFrameworkMvpApi;
import com.torvetor.network.api.TorvetorNetworkApiImp;
import com.torvetor.util.thread.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances are created only through Builder.commit, because the constructor is private, and each
 * instance builds and sends one request.
 */
public class TR extends RequestPack implements Recyclable {

    /**
     * Field values written into the DataHolder before sending; a null value is written as an empty
     * string.
     */
    private HashMap<String, String> param;
    private Class clazz;
    /**
     * When non-empty, the outgoing pack is built from the DataHolder's multi-dataset data instead
     * of its plain data.
     */
    private StringBuffer multiDatasetBuffer;

    /**
     * Handed to DataHolder.setExtraData only when non-empty.
     */
    private String extraString;

    /**
     * Consulted only when the data-error prompt flag (kept in completed) is off; then a failed
     * reply is shown with view.showMsg instead of a dialog.
     */
    private boolean dataErrorToast;
    /**
     * Chooses between the MVP API's empty DataHolder with mark info and its ordinary DataHolder
     * for the protocol.
     */
    private boolean getDhByNew=false;

    /**
     * The request last built here; its extra data is copied into every error bean and parsed
     * result.
     */
    private TradeNioRequest request;

    /**
     * Parser picked per reply: the first Builder model if any, otherwise a DHParser over clazz.
     */
    private IModel model;

    public TorvetorFrameworkMvpApi mvpApi;

    private TR() {
        super();
        this.request = null;
        this.model = null;
        this.getDhByNew = false;

        // Looked up through ARouter on each construction; buildAndSend depends on it to obtain the
        // DataHolder.
        this.mvpApi = ARouter.getInstance().navigation(TorvetorFrameworkMvpApi.class);
    }

    /**
     * Sends the request unless a trade re-login is needed. onStart and the loading indicator
     * follow only an actual send, so a diverted request gets neither.
     */
    private void realSendRequest(IRequest request) {
        if (request instanceof TradeNioRequest) {
            String strAll = DataBuffer.decodeString(((TradeNioRequest) request).getRequestTradeDatas()[0].getData());
            int start = strAll.indexOf("21004=");
            int end = strAll.indexOf((char) 1, start);
            String st = strAll.substring(start + 6, end);

            // When the login state is not successful but the network is available and an earlier
            // login exists, the request is removed and a trade login is sent in its place. In that
            // case this method returns without sending. If either of those two conditions is
            // false, the request is sent as usual.
            if (!TorvetorNetworkApiImp.getInstance().isLoginStatusSuccessed()) {
                if ((NetworkManager.getInstance().isNetworkAvailable()) && TorvetorNetworkApiImp.getInstance().hasLogined()) { //用记录的登录信息重新连接发送
                    //这里需要移除去发一次登录
                    removeRequest(request);
                    TorvetorNetworkApiImp.getInstance().netStatusChangeSendTradeLogin();
                    return;
                }
            }
        }

        sendRequest(request);
        if (responseSubscriber != null) {
            responseSubscriber.onStart(request);
        }
        // Loading is shown only when requested and only when a view is attached.
        if (showLoading) {
            if (view != null) {
                view.showLoading();
            }
        }
    }

    /**
     * Preset Builder with loading and both network and data error prompts on; dataErrorToast and
     * getDhByNew stay false.
     */
    public static <R> Builder<R> getDefault() {
        return new Builder<R>()
                .showLoading(true)
                .netErrorPrompt(true)
                .dataErrorPrompt(true);
    }

    /**
     * Copies every Builder setting into this request; it must run before buildAndSend, which reads
     * requestType, models, clazz and param.
     */
    public void applyBuilder(Builder b) {
        view = Builder.getView(b);
        this.showLoading = Builder.isShowLoading(b);
        this.showErrorMessage = Builder.isNetErrorPrompt(b);
        // The data-error prompt setting is stored in completed; handleResponse reads it to show a
        // dialog for a failed reply.
        this.completed = Builder.isDataErrorPrompt(b);
        this.completeListener = Builder.getOnCompleteListener(b);
        this.dataErrorListener = Builder.getOnDataErrorListener(b);
        this.netErrorListener = Builder.getOnNetErrorListener(b);
        this.tag = Builder.getExtraData(b);
        this.models = Builder.getModels(b);
        this.requestType = Builder.getProtocol(b);
        this.resultListener = Builder.getOnResultListener(b);
        this.responseSubscriber =Builder.getResponseHandleSubscriber(b);
        this.param = Builder.getParam(b);
        this.clazz = Builder.getClazz(b);
        this.dataErrorToast = Builder.isDataErrorToast(b);
        this.multiDatasetBuffer = Builder.getMultiDatasetBuffer(b);
        this.getDhByNew = Builder.isGetDhByNew(b);
        this.extraString = Builder.getExtraString(b);
    }

    /**
     * Requires a positive protocol and either a non-empty parser list or a result class; otherwise
     * nothing is built and only completion is signalled. For example, protocol 0 with a class set
     * goes straight to notifyComplete.
     */
    public void buildAndSend() {
        if (requestType > 0 && (models != null && !models.isEmpty() || clazz != null)) {
            DataHolder dh=null;
            if(getDhByNew){
                dh = mvpApi.getEmptyDataHolderWithMarkInfo(String.valueOf(requestType));
            }else{
                dh = mvpApi.getDataHolder(String.valueOf(requestType));
            }
            // A missing DataHolder ends the call without sending and without notifying completion.
            if(dh==null) return;

            if (param != null) {
                if (!param.isEmpty()) {
                    for (Map.Entry<String, String> entry : param.entrySet()) {
                        // Null values become empty strings, so putParam(name, null) still sets the
                        // field.
                        dh.setString(entry.getKey(),
                                ObjectUtils.getOrDefault(entry.getValue(), ""));
                    }
                }

            }
            if (!TextUtils.isEmpty(extraString)) {
                dh.setExtraData(extraString);
            }

            TradePack[] tPacks;
            // TextUtils.isEmpty treats a null or zero-length buffer as empty, so the multi-dataset
            // path applies only after multiDataBegin has written into it.
            if(!TextUtils.isEmpty(multiDatasetBuffer)){
                dh.setMultiDatasetBuffer(multiDatasetBuffer);
                tPacks=new TradePack[]{new TradePack(dh.getMultiData())};
            }else{
                tPacks=new TradePack[]{new TradePack(dh.getData())};
            }

            // The Builder's extra data rides on the request and comes back through
            // request.getExtraData() in error beans and results.
            request = new TradeNioRequest(tPacks);
            request.setExtraData(tag);
            // Registration happens before realSendRequest, which may remove the request again when
            // it diverts to re-login.
            registRequestListener(request);
            realSendRequest(request);
        } else {
            notifyComplete();
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // recycle sets detached, so replies arriving after release are dropped with no callback at
        // all, not even completion.
        if (detached) {
            return;
        }

        // A null response only signals completion.
        if (response == null) {
            notifyComplete();
            return;
        }

        // The cast expects the reply to the TradeNioRequest built in buildAndSend to be a
        // TradeNioResponse.
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // When the pack has no data body, only completion is signalled.
        if (TradePack.existDB(pack)) {
            final DataHolder dh = DataHolder.getFrom(pack.getData());
            // The decoded text of the whole reply is kept on the DataHolder next to its parsed
            // fields.
            String strAll = DataBuffer.decodeString(pack.getData());
            if(strAll !=null)
                dh.setStrBody(strAll);

            // Failed reply: with the prompt flag on, the view shows a dialog; else, with
            // dataErrorToast on, it shows a message; else it shows nothing. Error code 3 then goes
            // to both error callbacks.
            if (!dh.isOK()) {
                if (view != null) {
                    if (completed) {
                        view.displayDialog(dh.getMessage());
                    } else if (dataErrorToast) {
                        view.showMsg(dh.getMessage());
                    }
                }
                if (dataErrorListener != null) {
                    dataErrorListener.onError(new ErrorBean(3, dh, request.getExtraData()));
                }
                if (responseSubscriber != null) {
                    responseSubscriber.onError(new ErrorBean(3, dh, request.getExtraData()));
                }
            } else if (dh.getRowCount() >= 0) {
                if (models != null && !models.isEmpty()) {
                    // Only the first model is used, even if parser was called several times.
                    model = models.get(0);
                } else {
                    model = new DHParser(clazz);
                }

                // Parsing runs on a background thread. Results and errors are posted to the main thread.
                AppExecutors.getInstance().background().execute(() -> {
                    final TradeResultBasic basic;
                    // Any exception from analysis, including a ClassCastException when the result
                    // is not a TradeResultBasic, is reported as error code 5 on the main thread.
                    try {
                        basic = (TradeResultBasic) model.analysis(dh);
                    } catch (Exception e) {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            if (dataErrorListener != null) {
                                dataErrorListener.onError(new ErrorBean(5, dh, request.getExtraData()));
                            }
                            if (responseSubscriber != null) {
                                responseSubscriber.onError(new ErrorBean(5, dh, request.getExtraData()));
                            }
                        });

                        // This completion notice is raised on the background thread.
                        notifyComplete();
                        return;
                    }
                    // A null analysis result produces no result callback.
                    if (basic != null) {
                        // The result carries the request's extra data and the source DataHolder so
                        // listeners can tell replies apart and read raw fields.
                        basic.setExtraData(request.getExtraData());
                        basic.setDataHolder(dh);
                        if (null != resultListener) {
                            // Listeners are checked again inside the posted task because recycle
                            // may clear them before it runs.
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                if (resultListener != null && basic != null)
                                    resultListener.onResult(basic);
                            });
                        }
                        if (null != responseSubscriber) {
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                if (responseSubscriber != null && basic != null)
                                    responseSubscriber.onResult(basic);
                            });
                        }
                    }
                });

            } else {
                if (dataErrorListener != null) {
                    dataErrorListener.onError(new ErrorBean(4, dh, request.getExtraData()));
                }
                if (responseSubscriber != null) {
                    responseSubscriber.onError(new ErrorBean(4, dh, request.getExtraData()));
                }
            }
        }

        // On success this runs as soon as the parse task is queued, so completion is signalled
        // before the result callbacks run; the error branches also end here.
        notifyComplete();

    }

    /**
     * Does nothing; Builder.onPauseRecycle forwards here.
     */
    @Override
    public void onPauseRecycle() {

    }

    /**
     * Marks the request detached so handleResponse ignores later replies, and drops the view,
     * every listener and all request data.
     */
    @Override
    public void recycle() {
        detached = true;
        view = null;
        completeListener = null;
        dataErrorListener = null;
        netErrorListener = null;
        tag = null;
        models = null;
        resultListener = null;
        responseSubscriber = null;
        param = null;
        clazz = null;
        multiDatasetBuffer=null;
        extraString = null;

        model = null;
        request = null;

    }

    /**
     * Collects request settings; each commit builds and sends a fresh TR and recycles the previous
     * one, so one Builder can resend the same request. R is the result type delivered to result
     * listeners and subscribers.
     */
    public static class Builder<R> implements Recyclable {

        private Object extraData;
        // To outside
        private OnCompleteListener onCompleteListener;
        private OnDataErrorListener onDataErrorListener;
        private OnNetErrorListener onNetErrorListener;
        private OnResultListener<R> onResultListener;
        private ResponseHandleSubscriber<R> responseHandleSubscriber;

        // For view
        private IView view;
        // For request
        private ArrayList<IModel> models;
        private int protocol;

        private boolean showLoading;
        private boolean netErrorPrompt;
        private boolean dataErrorPrompt;
        private boolean dataErrorToast;

        private HashMap<String, String> param;

        private String extraString;
        private Class clazz;
        private StringBuffer multiDatasetBuffer;

        private boolean getDhByNew = false;

        /**
         * Most recent TR created by commit, kept so recycle and onPauseRecycle can reach it.
         */
        private TR tr;

        /**
         * These static accessors let TR.applyBuilder read the Builder's private settings.
         */
        public static IView getView(Builder builder) {
            return builder.view;
        }

        public static boolean isShowLoading(Builder builder) {
            return builder.showLoading;
        }

        public static OnResultListener getOnResultListener(Builder builder) {
            return builder.onResultListener;
        }

        public static ResponseHandleSubscriber getResponseHandleSubscriber(Builder builder) {
            return builder.responseHandleSubscriber;
        }

        public static HashMap getParam(Builder builder) {
            return builder.param;
        }

        public static Class getClazz(Builder builder) {
            return builder.clazz;
        }

        public static boolean isDataErrorToast(Builder builder) {
            return builder.dataErrorToast;
        }

        public static StringBuffer getMultiDatasetBuffer(Builder builder) {
            return builder.multiDatasetBuffer;
        }

        public static boolean isGetDhByNew(Builder builder) {
            return builder.getDhByNew;
        }

        public static String getExtraString(Builder builder) {
            return builder.extraString;
        }

        public static boolean isNetErrorPrompt(Builder builder) {
            return builder.netErrorPrompt;
        }

        public static boolean isDataErrorPrompt(Builder builder) {
            return builder.dataErrorPrompt;
        }

        public static OnCompleteListener getOnCompleteListener(Builder builder) {
            return builder.onCompleteListener;
        }

        public static OnDataErrorListener getOnDataErrorListener(Builder builder) {
            return builder.onDataErrorListener;
        }

        public static OnNetErrorListener getOnNetErrorListener(Builder builder) {
            return builder.onNetErrorListener;
        }

        public static Object getExtraData(Builder builder) {
            return builder.extraData;
        }

        public static ArrayList getModels(Builder builder) {
            return builder.models;
        }

        public static int getProtocol(Builder builder) {
            return builder.protocol;
        }

        /**
         * The earlier TR is recycled first, so a late reply to the previous send is ignored once
         * the new request goes out.
         */
        public Builder<R> commit() {
            if (tr != null) {
                tr.recycle();
                tr = null;
            }
            tr = new TR();
            tr.applyBuilder(this);
            tr.buildAndSend();


            return this;
        }

        public void setResponseHandleSubscriber(ResponseHandleSubscriber<R> responseHandleSubscriber) {
            this.responseHandleSubscriber = responseHandleSubscriber;
        }

        public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
            this.onCompleteListener = onCompleteListener;
        }

        public void setOnDataErrorListener(OnDataErrorListener onDataErrorListener) {
            this.onDataErrorListener = onDataErrorListener;
        }

        public void setOnNetErrorListener(OnNetErrorListener onNetErrorListener) {
            this.onNetErrorListener = onNetErrorListener;
        }

        /**
         * Private; callers set the result listener through the listener overloads.
         */
        private void setOnResultListener(OnResultListener onResultListener) {
            this.onResultListener = onResultListener;
        }

        public Builder<R> with(IView view) {
            this.view = view;
            return this;
        }

        public Builder<R> showLoading(boolean on) {
            this.showLoading = on;
            return this;
        }

        public Builder<R> netErrorPrompt(boolean on) {
            this.netErrorPrompt = on;
            return this;
        }

        public Builder<R> setExtraData(Object extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder<R> dataErrorPrompt(boolean on) {
            this.dataErrorPrompt = on;
            return this;
        }

        public Builder<R> dataErrorToast(boolean on) {
            this.dataErrorToast = on;
            return this;
        }

        public Builder<R> setExtraString(String extraString) {
            this.extraString = extraString;
            return this;
        }

        /**
         * The param map exists before the judge runs, so the judge can write into getData()
         * without a null check.
         */
        public Builder<R> paramJudge(ParamJudge judge) {
            checkParamNull();
            judge.paramJudge(this);
            return this;
        }

        public Builder<R> getDhByNew(boolean val){
            getDhByNew = val;
            return this;
        }

        public Builder<R> listener(OnResultListener<R> listener) {
            setOnResultListener(listener);
            return this;
        }

        public Builder<R> listener(OnResultListener<R> resultListener, OnDataErrorListener errorListener) {
            setOnResultListener(resultListener);
            setOnDataErrorListener(errorListener);
            return this;
        }

        public Builder<R> listener(OnResultListener<R> resultListener, OnDataErrorListener errorListener, OnNetErrorListener onNetErrorListener) {
            setOnResultListener(resultListener);
            setOnDataErrorListener(errorListener);
            setOnNetErrorListener(onNetErrorListener);
            return this;
        }

        public Builder<R> listener(OnResultListener<R> resultListener, OnDataErrorListener errorListener, OnNetErrorListener onNetErrorListener, OnCompleteListener listener) {
            setOnResultListener(resultListener);
            setOnDataErrorListener(errorListener);
            setOnNetErrorListener(onNetErrorListener);
            setOnCompleteListener(listener);
            return this;
        }

        public Builder<R> listener(ResponseHandleSubscriber<R> responseHandleSubscriber) {
            setResponseHandleSubscriber(responseHandleSubscriber);
            return this;
        }

        /**
         * Parsers accumulate in order, but handleResponse uses only the first one added.
         */
        public Builder<R> parser(IModel model) {
            if (this.models == null) this.models = new ArrayList();
            this.models.add(model);
            return this;
        }

        /**
         * Used only when no parser was added; handleResponse then parses with a DHParser over this
         * class.
         */
        public Builder<R> type(Class clazz) {
            this.clazz = clazz;
            return this;
        }

        /**
         * Must be positive, or commit sends nothing and only signals completion.
         */
        public Builder<R> protocol(int requestType) {
            this.protocol = requestType;
            return this;
        }

        private void checkParamNull() {
            if (param == null) {
                param = new HashMap<>();
            }
        }

        public Builder<R> putParam(HashMap<String, String> param) {
            checkParamNull();
            this.param.putAll(param);
            return this;
        }

        public Builder<R> putParam(String name, String value) {
            checkParamNull();
            this.param.put(name, value);
            return this;
        }

        /**
         * Starts a new multi-dataset buffer and discards any earlier one. It must be called before
         * the item and end methods, which append to the buffer and throw a NullPointerException if
         * it was never started. Each entry is written as name=value followed by char 1.
         */
        public void multiDataBegin(int multiCount) {
            multiDatasetBuffer = new StringBuffer();
            multiDatasetBuffer.append("21000").append("=").append(multiCount).append((char) 1);
        }

        /**
         * Expected order is multiDataBegin, then for each item multiDataItemBegin, its
         * setMultiDataItem fields and multiDataItemEnd, then multiDataEnd. For example, one item
         * with two fields yields six entries.
         */
        public void multiDataEnd(int multiCount) {
            multiDatasetBuffer.append("21001").append("=").append(multiCount).append((char) 1);
        }

        public void multiDataItemBegin(int unitCount) {
            multiDatasetBuffer.append("21002").append("=").append(unitCount).append((char) 1);
        }

        public void multiDataItemEnd(int unitCount) {
            multiDatasetBuffer.append("21003").append("=").append(unitCount).append((char) 1);
        }

        /**
         * Appends one name=value entry to the current item.
         */
        public Builder<R> setMultiDataItemInt(String name, int value) {
            multiDatasetBuffer.append(name).append("=").append(value).append((char) 1);
            return this;
        }

        public Builder<R> setMultiDataItemString(String name, String value) {
            multiDatasetBuffer.append(name).append("=").append(value).append((char) 1);
            return this;
        }

        /**
         * The int is stored in its decimal string form, e.g. 5 becomes "5".
         */
        public Builder<R> putParam(String name, int value) {
            checkParamNull();
            this.param.put(name, String.valueOf(value));
            return this;
        }

        /**
         * Clears and refills the existing map rather than replacing it, so a map obtained earlier
         * from getData sees the new contents.
         */
        public Builder<R> resetParam(HashMap<String, String> param) {
            checkParamNull();
            this.param.clear();
            this.param.putAll(param);
            return this;
        }

        /**
         * Returns the live map, or null if no parameter has been set yet; edits to it go into the
         * next commit.
         */
        public HashMap<String, String> getData() {
            return this.param;
        }

        /**
         * Forwards to TR.onPauseRecycle, which does nothing.
         */
        @Override
        public void onPauseRecycle() {
            if (tr != null) {
                tr.onPauseRecycle();
            }

        }

        /**
         * Recycles the current TR and clears the listeners, view and request data; protocol, the
         * prompt and loading flags, and getDhByNew keep their values.
         */
        @Override
        public void recycle() {
            if (tr != null) {
                tr.recycle();
                tr = null;
            }
            // For view
            view = null;


            onCompleteListener = null;
            onDataErrorListener = null;
            onNetErrorListener = null;

            extraData = null;
            // For request
            models = null;

            onResultListener = null;
            responseHandleSubscriber = null;
            param = null;
            clazz = null;
            multiDatasetBuffer = null;
            extraString=null;
        }

    }

}
