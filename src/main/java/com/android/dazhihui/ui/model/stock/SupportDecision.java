/*
 * Declares one yes-or-no check that takes an indicator name.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 由显示指标的视图回答是否支持某个指标（如 "MACD"、"量比"）。
 */
public interface SupportDecision {
	boolean support(String funcName);
}
