package com.android.dazhihui.ui.screen;

/**
 * The two skins of the app. The order is part of the contract: screens switch on ordinal(), 0 is
 * the night skin and 1 the day skin, and MarketDataBase stores "dzh_look_face" as 0 or 1 the same
 * way.
 */
public enum LookFace {
  BLACK,
  WHITE;

  /** 0 for BLACK, 1 for WHITE, as stored and sent to web pages. */
  public int getValue() {
    return ordinal();
  }
}
