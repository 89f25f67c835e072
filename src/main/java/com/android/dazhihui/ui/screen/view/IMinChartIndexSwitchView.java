/*
 * Declares a switchable indicator view under the minute chart that reports its current mode and
 * can reset its volume and LB data.
 */
package com.android.dazhihui.ui.screen.view;

public interface IMinChartIndexSwitchView {
    public static enum SwitchModel {
        DEAL_VOL(3),
        MACD(10),
        KDJ(11),
        RSI(12),
        CCL(13),
        LB(14);
        
        /**
         * Holds a fixed code for each mode, 3 and then 10 to 14. These codes differ from the enum
         * order, so read this field rather than ordinal().
         */
        public final int nativeInt;

        private SwitchModel(int i) {
            this.nativeInt = i;
        }
    }

    SwitchModel getMode();

    void resetLBDataModel();

    void resetVolDataModel();
}
