/*
 * Gives tab pages a lazy hook: onVisible runs only once afterCreateView has marked the view ready
 * and the pager has set the visible hint, whichever of the two comes last, and it runs again each
 * time the hint becomes true afterwards.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;

public abstract class TradeTabViewBaseFragment extends DelegateBaseFragment implements TradeTabBaseActivity.OnTabActionListener {
    private boolean isVisible;
    private boolean isViewCreated;

    public void onVisible() {

    }

    private void onUserVisible() {
        if (isViewCreated && isVisible) {
            onVisible();
        }
    }

    private void onUserInvisible() {

    }

    /**
     * 如果支持懒加载, 子类不要重写该方法
     */
    public final void afterCreateView() {
        isViewCreated = true;
        onUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super has stored it, so isVisible follows the value the
        // fragment now holds.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onUserVisible();
        } else {
            isVisible = false;
            onUserInvisible();
        }
    }
}
