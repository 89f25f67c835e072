package com.android.dazhihui.ui.screen;

/**
 * How trade query results are shown: ORIGINAL is the table, NEW the card list. The value is what
 * SettingManager stores; screens toggle with 1 - getValue().
 */
public enum QueryStyle {
  ORIGINAL(0),
  NEW(1);

  private final int value;

  QueryStyle(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
