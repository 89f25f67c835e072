/*
 * Supplies the load-more footer's layout resource and the ids of its loading, load-failed and
 * load-ended child views by overriding the four LoadMoreView getters.
 */
package com.android.dazhihui.common.baseAdapters.loadmore;

import com.android.dazhihui.R;

/**
 * <pre>
 *     desc   : 加载更多
 * </pre>
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.nim_simple_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
