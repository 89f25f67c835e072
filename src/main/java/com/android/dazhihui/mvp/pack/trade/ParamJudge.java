/*
 * Single-method interface that receives a TR.Builder for inspection.
 */
package com.android.dazhihui.mvp.pack.trade;

public interface ParamJudge {
    void paramJudge(TR.Builder builder);
}
