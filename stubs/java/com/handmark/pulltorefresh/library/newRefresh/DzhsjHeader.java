/*
 * Stand-in for the PullToRefresh module's newRefresh.DzhsjHeader (not served by any registry
 * here): the SmartRefreshLayout header that DzhApplication installs as the default. Written from
 * that caller (a RefreshHeader built from a Context whose arrow image is set); the served
 * SmartRefresh ClassicsHeader does the drawing (arrow, state text, spinner).
 */
package com.handmark.pulltorefresh.library.newRefresh;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

public class DzhsjHeader extends ClassicsHeader {

    public DzhsjHeader(Context context) {
        super(context);
    }
}
