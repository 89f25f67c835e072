/*
 * Describes the request side of cloud push: a data model is turned into a parameter carrying URL,
 * qid and subscribe flag, sent with request or stopped with cancel, while a filter decides whether
 * a model may be requested.
 */
package com.android.dazhihui.push.cloud;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

public interface CloudRequest<DataModel> {

    String TAG = CloudRequest.class.getSimpleName();

    /**
     * 构建云推送中的请求地址与qid
     */
    interface CloudRequestUrlBuilder<DataModel> {
        /**
         * Interface fields are static, so every builder implementation shares this one counter;
         * being atomic, it hands distinct values to concurrent callers, starting from 1000.
         */
        AtomicInteger COUNTER = new AtomicInteger(1000);

        @NonNull
        String buildUrl(@NonNull DataModel data);

        @NonNull
        String getQid(@NonNull DataModel data);
    }

    interface CloudRequestParameter {

        @NonNull
        String getQid();

        boolean isSubscribe();

        @NonNull
        String getUrl();
    }

    interface CloudRequestFilter<DataModel> {

        String TAG = "CloudRequestSender";

        boolean isValid(DataModel dataModel);
    }

    /**
     * May return null, so callers must check the result before reading its URL or qid.
     */
    @Nullable
    CloudRequestParameter getRequestParam(@NonNull DataModel data, boolean outBuilder);

    void request(@NonNull DataModel data, boolean subscribe);

    void request(@NonNull DataModel data);

    void cancel(@NonNull DataModel data);

    @NonNull
    CloudRequestFilter<DataModel> getRequestFilter();
}
