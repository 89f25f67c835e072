/*
 * Lists four directions, each naming a start side and an end side.
 */
package com.torvetor.support.skinmanage.util;

/**
 * 方向枚举
 */

public enum QMUIDirection {
    LEFT_TO_RIGHT,
    TOP_TO_BOTTOM,
    RIGHT_TO_LEFT,
    BOTTOM_TO_TOP
}
