/*
 * Declares a type in the market data package with no fields or methods.
 */
package com.android.dazhihui.push.cloud.market.data;

public class KItem {
}
