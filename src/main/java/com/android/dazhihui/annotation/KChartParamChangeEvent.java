/*
 * Element-free marker annotation; with default class retention, reflection can't see it at
 * runtime.
 */
package com.android.dazhihui.annotation;

public @interface KChartParamChangeEvent {
}
