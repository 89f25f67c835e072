package com.android.dazhihui.ui.widget.kchart;

/**
 * Chart area an indicator is drawn in.
 */
public enum KParamType {
    /** 主图: over the K lines. */
    MAIN_INDEX,
    /** 副图: the first panel under the K lines. */
    SECOND_INDEX,
    /** The second panel under the K lines. */
    THIRD_INDEX
}
