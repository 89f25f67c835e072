package com.android.dazhihui.push.cloud;

import androidx.annotation.NonNull;

/**
 * 云推送的响应回调
 *
 * @param <Resp> 数据类型
 */
public interface CallBack<Resp> {
    /**
     * Implementations may assume response is never null.
     */
    void onCallBack(@NonNull Resp response);
}
