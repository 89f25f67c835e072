/*
 * Sends one HTTP request set up through a fluent builder and hands the parsed JSON body to
 * listeners on the main thread. The Builder collects the url, target class, headers, method,
 * params, listeners and flags. Its commit recycles any HttpR it made before, copies its fields
 * into a fresh instance through bindBuilder, and calls startRequest. The response body is decoded
 * and parsed on a background executor, and result and error callbacks are posted back to the main
 * thread. recycle clears the instance's references so that a finished or replaced instance lets go
 * of its view, listeners and request data.
 */
package com.android.dazhihui.mvp.pack.http;

import android.text.TextUtils;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.model.IModel;
import com.android.dazhihui.mvp.model.ResultBasic;
import com.android.dazhihui.mvp.model.http.HttpParser;
import com.android.dazhihui.mvp.pack.OnCompleteListener;
import com.android.dazhihui.mvp.pack.OnDataErrorListener;
import com.android.dazhihui.mvp.pack.OnNetErrorListener;
import com.android.dazhihui.mvp.pack.OnResultListener;
import com.android.dazhihui.mvp.pack.Recyclable;
import com.android.dazhihui.mvp.pack.RequestPack;
import com.android.dazhihui.mvp.view.IView;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.http.HttpHeaders;
import com.android.dazhihui.network.packet.http.HttpMethod;
import com.android.dazhihui.network.packet.http.HttpParams;
import com.torvetor.util.thread.AppExecutors;

import java.util.ArrayList;

/**
 * HTTP请求工具
 */
public class HttpR extends RequestPack implements Recyclable {
    /**
     * Parser for the current response, chosen in handleResponse: the first entry of models if
     * there is one, otherwise a new HttpParser for jsonClazz.
     */
    private IModel model;
    private HttpRequest request;
    private String url;
    /**
     * Target type handed to HttpParser; while it is null, startRequest sends nothing.
     */
    private Class jsonClazz;
    private HttpHeaders httpHeaders;
    private HttpMethod httpMethod;
    private HttpParams httpParams;
    /**
     * Passed to the HttpRequest unchanged and not read anywhere else in this class.
     */
    private Object attach;

//=========================================RequestPack============================================

    public void startRequest() {
        // With no url or no target class, nothing is sent, but notifyComplete still runs so
        // completion is signalled either way.
        if (TextUtils.isEmpty(url) || jsonClazz == null) {
            notifyComplete();
            return;
        }
        request = new HttpRequest();
        request.setUrl(url);
        // The tag travels with the request as extra data and is copied into every ErrorBean and
        // successful result, so callbacks can tell which request they belong to.
        request.setExtraData(tag);
        // Registering this instance is what routes the network layer's callbacks into
        // handleResponse, netException and handleTimeout.
        request.setRequestListener(this);
        request.setRequestMethod(httpMethod);
        request.setHttpHeaders(httpHeaders);
        request.setHttpParams(httpParams);
        request.setAttach(attach);
        sendRequest(request);
        // The loading indicator is shown only after the request has been handed off, and only when
        // a view was supplied.
        if (showLoading) {
            if (view != null) {
                view.showLoading();
            }
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // A null response ends the request with completion only; no result or error listener is
        // called.
        if (response == null) {
            notifyComplete();
            return;
        }
        // Decoding and parsing run off the main thread; each listener call below is posted back to
        // the main thread.
        AppExecutors.getInstance().background().execute(() -> {
            HttpResponse httpResponse = (HttpResponse) response;
            // The byte content is decoded with the platform default charset.
            String json = new String(httpResponse.getContent());
            // An empty body or a bare "[]" is reported as data error code 4. notifyComplete runs
            // on this background thread right away and does not wait for the posted error
            // callback.
            if (TextUtils.isEmpty(json) || TextUtils.equals(json, "[]")) {
                AppExecutors.getInstance().mainThread().execute(() -> {
                    if (dataErrorListener != null) {
                        dataErrorListener.onError(new ErrorBean(4, request.getExtraData()));
                    }
                });
                notifyComplete();
            } else {
                // One pair of outer brackets is stripped, so a one-element array parses as its
                // object, for example [{"a":1}] becomes {"a":1}.
                if (json.startsWith("[") && json.endsWith("]")) {
                    json = json.substring(1, json.length() - 1);
                }
                // Only the first supplied model is used; any later entries in models are ignored.
                if (models == null || models.isEmpty()) {
                    model = new HttpParser(jsonClazz);
                } else {
                    model = models.get(0);
                }
                try {
                    ResultBasic result = model.analysis(json);
                    // A null result produces no result callback, only completion.
                    if (result != null) {
                        result.setExtraData(request.getExtraData());
                        if (resultListener != null) {
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                // Checked again inside the posted task because recycle can null
                                // the listener between posting and running.
                                if (resultListener != null) {
                                    resultListener.onResult(result);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown by analysis is reported as data error code 5, with the
                    // exception attached.
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        if (dataErrorListener != null) {
                            dataErrorListener.onError(new ErrorBean(5, e, request.getExtraData()));
                        }
                    });
                    notifyComplete();
                    return;
                }
                // Completion is signalled whether or not a result listener was set.
                notifyComplete();
            }
        });

    }

    @Override
    public void netException(IRequest request, Exception e) {
        // The superclass handling runs first; after it, the data error listener receives code 1 on
        // the main thread.
        super.netException(request, e);
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (dataErrorListener != null) {
                dataErrorListener.onError(new ErrorBean(1, request.getExtraData()));
            }
        });
    }

    @Override
    public void handleTimeout(IRequest request) {
        // Timeouts follow the same pattern as network exceptions, with data error code 2.
        super.handleTimeout(request);
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (dataErrorListener != null) {
                dataErrorListener.onError(new ErrorBean(2, request.getExtraData()));
            }
        });
    }

    @Override
    public void recycle() {
        // Marked detached before references are cleared; the fields cleared here include those
        // declared in RequestPack.
        this.detached = true;
        this.view = null;
        this.url = null;
        this.jsonClazz = null;
        this.tag = null;
        this.completeListener = null;
        this.dataErrorListener = null;
        this.netErrorListener = null;
        this.models = null;
        this.resultListener = null;
        this.model = null;
        this.request = null;
        this.httpHeaders = null;
        this.httpMethod = null;
        this.httpParams = null;
        this.attach = null;
    }

//=========================================函数============================================

    public static <R> Builder<R> getDefault() {
        // Loading display and the network error prompt start enabled, while dataErrorPrompt stays
        // false.
        return new Builder<R>()
                .showLoading(true)
                .netErrorPrompt(true);
    }

    /**
     * Copies the whole builder configuration into this instance; it must run before startRequest,
     * which reads these fields.
     */
    private <R> void obtain(Builder<R> builder) {
        this.view = Builder.getView(builder);
        this.url = Builder.getUrl(builder);
        this.httpHeaders = Builder.getHttpHeaders(builder);
        this.httpMethod = Builder.getHttpMethod(builder);
        this.httpParams = Builder.getHttpParams(builder);
        this.attach = Builder.getAttach(builder);
        this.jsonClazz = Builder.getJsonClazz(builder);
        this.showLoading = Builder.isShowLoading(builder);
        this.showErrorMessage = Builder.isNetErrorPrompt(builder);
        this.completed = Builder.isDataErrorPrompt(builder);
        this.tag = Builder.getExtraData(builder);
        this.completeListener = Builder.getOnCompleteListener(builder);
        this.dataErrorListener = Builder.getOnDataErrorListener(builder);
        this.netErrorListener = Builder.getOnNetErrorListener(builder);
        this.resultListener = Builder.getOnResultListener(builder);
        this.models = Builder.getModels(builder);
    }

    /**
     * Instances are created only inside this class, through Builder.commit.
     */
    private HttpR() {}

    /**
     * Keeps the request settings between commits, so the same builder can send the same request
     * again. Only the instance from the latest commit is held.
     */
    public static class Builder<R> implements Recyclable {
        private String url;
        private Class jsonClazz;
        private Object extraData;

        private OnResultListener<R> onResultListener;
        private OnCompleteListener onCompleteListener;
        private OnDataErrorListener onDataErrorListener;
        private OnNetErrorListener onNetErrorListener;
        private ArrayList<IModel> models;
        private IView view;
        private HttpMethod httpMethod;
        private HttpHeaders httpHeaders;
        private HttpParams httpParams;
        private Object attach;

        private boolean showLoading;
        private boolean netErrorPrompt;
        private boolean dataErrorPrompt;

        /**
         * Instance started by the latest commit; it is recycled by the next commit or by
         * Builder.recycle.
         */
        private HttpR httpR;

        public Builder() {}

        /**
         * These static getters take the raw Builder type and are what obtain uses to read the
         * builder's private fields.
         */
        public static IView getView(Builder builder) {
            return builder.view;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static Object getExtraData(Builder builder) {
            return builder.extraData;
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

        public static OnResultListener getOnResultListener(Builder builder) {
            return builder.onResultListener;
        }

        public static ArrayList getModels(Builder builder) {
            return builder.models;
        }

        public static HttpHeaders getHttpHeaders(Builder builder) {
            return builder.httpHeaders;
        }

        public static HttpMethod getHttpMethod(Builder builder) {
            return builder.httpMethod;
        }

        public static HttpParams getHttpParams(Builder builder) {
            return builder.httpParams;
        }

        public static Object getAttach(Builder builder) {
            return builder.attach;
        }

        public static Class getJsonClazz(Builder builder) {
            return builder.jsonClazz;
        }

        public static boolean isShowLoading(Builder builder) {
            return builder.showLoading;
        }

        public static boolean isNetErrorPrompt(Builder builder) {
            return builder.netErrorPrompt;
        }

        public static boolean isDataErrorPrompt(Builder builder) {
            return builder.dataErrorPrompt;
        }

//=========================================Method============================================

        public Builder<R> setExtraData(Object extra) {
            this.extraData = extra;
            return this;
        }
        public Builder<R> url(String url) {
            this.url = url;
            return this;
        }
        public Builder<R> jsonClazz(Class jsonClazz) {
            this.jsonClazz = jsonClazz;
            return this;
        }

        public Builder<R> with(IView view) {
            this.view = view;
            return this;
        }
        public Builder<R> httpMethod(HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }
        public Builder<R> httpHeaders(HttpHeaders httpHeaders){
            this.httpHeaders = httpHeaders;
            return this;
        }
        public Builder<R> httpParams(HttpParams httpParams){
            this.httpParams = httpParams;
            return this;
        }
        public Builder<R> attach(Object attach){
            this.attach = attach;
            return this;
        }

        /**
         * Before a new request starts, the previous instance is recycled, which clears its view
         * and listeners. Settings stay on the builder, so calling commit again repeats the request
         * with the same configuration.
         */
        public Builder<R> commit() {
            if (httpR != null) {
                httpR.recycle();
                httpR = null;
            }
            httpR = new HttpR();
            HttpR.bindBuilder(httpR, this);
            httpR.startRequest();
            return this;
        }
        public Builder<R> showLoading(boolean show) {
            this.showLoading = show;
            return this;
        }
        public Builder<R> netErrorPrompt(boolean error) {
            this.netErrorPrompt = error;
            return this;
        }

        public Builder<R> dataErrorPrompt(boolean error){
            this.dataErrorPrompt = error;
            return this;
        }

        /**
         * Each overload sets only the listeners it receives; listeners it does not name keep
         * whatever value they had.
         */
        public Builder<R> listener(OnResultListener<R> resultListener) {
            setOnResultListener(resultListener);
            return this;
        }
        public Builder<R> listener(OnResultListener<R> resultListener, OnDataErrorListener dataErrorListener) {
            setOnResultListener(resultListener);
            setOnDataErrorListener(dataErrorListener);
            return this;
        }

        public Builder<R> listener(OnResultListener<R> resultListener, OnDataErrorListener dataErrorListener, OnNetErrorListener netErrorListener) {
            setOnResultListener(resultListener);
            setOnDataErrorListener(dataErrorListener);
            setOnNetErrorListener(netErrorListener);
            return this;
        }

        public Builder<R> listener(OnResultListener<R> resultListener, OnDataErrorListener dataErrorListener, OnNetErrorListener netErrorListener, OnCompleteListener completeListener) {
            setOnResultListener(resultListener);
            setOnDataErrorListener(dataErrorListener);
            setOnNetErrorListener(netErrorListener);
            setOnCompleteListener(completeListener);
            return this;
        }

        private void setOnResultListener(OnResultListener onResultListener) {
            this.onResultListener = onResultListener;
        }
        private void setOnCompleteListener(OnCompleteListener onCompleteListener) {
            this.onCompleteListener = onCompleteListener;
        }
        private void setOnDataErrorListener(OnDataErrorListener onDataErrorListener) {
            this.onDataErrorListener = onDataErrorListener;
        }
        private void setOnNetErrorListener(OnNetErrorListener onNetErrorListener) {
            this.onNetErrorListener = onNetErrorListener;
        }

        /**
         * Clears the builder's references and recycles its running instance. The three boolean
         * flags are left as they were.
         */
        @Override
        public void recycle() {
            view = null;
            url = null;
            jsonClazz = null;
            extraData = null;
            onResultListener = null;
            onCompleteListener = null;
            onDataErrorListener = null;
            onNetErrorListener = null;
            models = null;
            if (httpR != null) {
                httpR.recycle();
                httpR = null;
            }
            httpHeaders = null;
            httpMethod = null;
            httpParams = null;
            attach = null;
        }

        /**
         * Forwards the pause signal to the running instance.
         */
        @Override
        public void onPauseRecycle() {
            if (httpR != null) {
                httpR.onPauseRecycle();
            }
        }

    }

    /**
     * Does nothing, so a pause forwarded from the Builder has no effect on the request.
     */
    @Override
    public void onPauseRecycle() {

    }

    /**
     * Copies the builder's settings into the given instance by calling its private obtain.
     */
    public static void bindBuilder(HttpR httpR, Builder builder) {
        httpR.obtain(builder);
    }
}
