/*
 * Defines the contract for a bond detail view that switches among three display modes, together
 * with the data, refresh and listener types it works with. updateView shows a given mode,
 * getDetailMode reports the current one, and a listener registered through
 * setOnDetailModeChangeListener receives the previous and current mode on a change. Pull-down
 * refresh passes through IRefreshable: the view hands itself to its pull-down listener, and that
 * listener must call onRefreshComplete once it finishes. Display data supplies an item count,
 * display strings and a source object per index, plus one color array.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IBondDetailSwitchView {

    /**
     * Extends the display data contract with two integer positions measured against the total data
     * set, so implementers must supply both the item data and these two bounds.
     */
    public interface IRefreshData<Source> extends IBondDetailSwitchViewData<Source>{
        int getFirstPositionInTotal();

        int getEndPositionInTotal();
    }

    /**
     * 用于IBondDetailSwitchView显示的数据
     * 每条数据按照实现顺序显示
     */
    public interface IBondDetailSwitchViewData<Source> {
        /**
         * @return 数据条数
         */
        int getItemCount();

        /**
         * 获取第{@param i}项数据文本信息，该信息用于页面显示
         */
        @NonNull
        String[] getItemDisplay(int i);

        /**
         * 返回颜色数组
         */
        int[] getColors();

        /**
         * 获取第{@param i}项数据,与{@link #getItemDisplay(int)}一一对应
         */
        @Nullable
        Source getItemSource(int i);

        /**
         * 根据数据进行显示文本进行格式化
         */
        @NonNull
        String[] format(@Nullable Source data);
    }

    /**
     * 标识一个类是可刷新的
     */
    public static interface IRefreshable {

        /**
         * @return 页面刷新的监听器
         */
        BondDetailSwitchViewPullDownListener getOnPullDownListener();

        /**
         * 当页面刷新完成后
         */
        void onRefreshComplete();
    }

    /**
     * 显示页面
     */
    void updateView(BondDetailSwitchViewMode mode);

    /**
     * 获取当前模式
     */
    BondDetailSwitchViewMode getDetailMode();

    /**
     * 下拉刷新监听器
     */
    interface BondDetailSwitchViewPullDownListener {
        /**
         * 页面刷新的回调,刷新结束后一定要调用
         * {@link IRefreshable#onRefreshComplete()}
         */
        void onBondDetailSwitchViewPullDown(@NonNull IRefreshable view);
    }

    /**
     * 债券详细内部模式切换监听器
     */
    interface BondDetailSwitchViewModeChangeListener {
        /**
         * 模式切换的回调
         */
        void onDetailModeChange(BondDetailSwitchViewMode previousMode, BondDetailSwitchViewMode currentMode);
    }

    /**
     * 设置模式切换的监听器
     */
    void setOnDetailModeChangeListener(BondDetailSwitchViewModeChangeListener listener);


    /**
     * 债券详细页面内部显示模式
     */
    enum BondDetailSwitchViewMode {
        //委托
        DELEGATE,
        //报盘
        QUOTE,
        //成交
        DEAL
    }

}
