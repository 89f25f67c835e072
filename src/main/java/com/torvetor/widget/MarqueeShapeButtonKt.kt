/*
 * Declares a tag string that is visible only inside this file.
 */
package com.torvetor.widget

private const val TAG = "MarqueeShapeButton"
