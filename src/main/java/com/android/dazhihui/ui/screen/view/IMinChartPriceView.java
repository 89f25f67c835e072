/*
 * An empty marker interface that declares no methods.
 */
package com.android.dazhihui.ui.screen.view;

public interface IMinChartPriceView {
}
