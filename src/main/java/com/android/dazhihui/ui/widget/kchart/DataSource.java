package com.android.dazhihui.ui.widget.kchart;

/**
 * Where the data of a chart indicator comes from.
 */
public enum DataSource {
    /** Computed on the phone from the K lines. */
    LOCAL,
    /** Requested from the cloud indicator service. */
    CLOUD,
    /** Marks delivered with the quote data. */
    MARKER
}
