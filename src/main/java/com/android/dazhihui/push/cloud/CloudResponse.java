/*
 * Converts a raw cloud response into a typed result, which may be null.
 */
package com.android.dazhihui.push.cloud;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CloudResponse<Resp, Result> {
    @Nullable
    Result parse(@NonNull Resp response);
}
