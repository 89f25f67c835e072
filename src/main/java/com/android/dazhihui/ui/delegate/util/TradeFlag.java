/*
 * Integer flag values that calling code compares against DzhConstCustom.getFlag(), as
 * StockSortHelper does with FLAG_8635 and FLAG_8639 to pick its profit and cost labels.
 */
package com.android.dazhihui.ui.delegate.util;

/**
 * Fields declared in an interface are implicitly public, static and final, so these are
 * compile-time constants, and each value equals the number in its name.
 */
public interface TradeFlag {

    int FLAG_804 = 804;
    int FLAG_8601 = 8601;
    int FLAG_8602 = 8602;
    int FLAG_8605 = 8605;
    int FLAG_8606 = 8606;
    int FLAG_8610 = 8610;
    int FLAG_8612 = 8612;
    int FLAG_8613 = 8613;
    int FLAG_8615 = 8615;
    int FLAG_8617 = 8617;
    int FLAG_8618 = 8618;
    int FLAG_8620 = 8620;
    int FLAG_8621 = 8621;
    int FLAG_8623 = 8623;
    int FLAG_8624 = 8624;
    int FLAG_8625 = 8625;
    int FLAG_8626 = 8626;
    int FLAG_8627 = 8627;
    int FLAG_8628 = 8628;
    int FLAG_8631 = 8631;
    int FLAG_8634 = 8634;
    int FLAG_8635 = 8635;
    int FLAG_8636 = 8636;
    int FLAG_8638 = 8638;
    int FLAG_8639 = 8639;
    int FLAG_8642 = 8642;
    int FLAG_8646 = 8646;
    int FLAG_8647 = 8647;
    int FLAG_8650 = 8650;
    int FLAG_8651 = 8651;
    int FLAG_8653 = 8653;
    int FLAG_8654 = 8654;
    int FLAG_8657 = 8657;
    int FLAG_8659 = 8659;
    int FLAG_8660 = 8660;
    int FLAG_8661 = 8661;
    int FLAG_8662 = 8662;
    int FLAG_8663 = 8663;
    int FLAG_8664 = 8664;
    int FLAG_8665 = 8665;
    int FLAG_8671 = 8671;
    int FLAG_8675 = 8675;
    int FLAG_8677 = 8677;
    int FLAG_8678 = 8678;
    int FLAG_8679 = 8679;
    int FLAG_8680 = 8680;
    int FLAG_8682 = 8682;
    int FLAG_8684 = 8684;
    int FLAG_8686 = 8686;
    int FLAG_8702 = 8702;
    int FLAG_8704 = 8704;
    int FLAG_8706 = 8706;
}
