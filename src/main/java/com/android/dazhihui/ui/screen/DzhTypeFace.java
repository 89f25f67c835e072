package com.android.dazhihui.ui.screen;

/**
 * The font size setting. The value is what MarketDataBase stores under "dzh_type_face" (0 when
 * the key is missing, 1 for the large font).
 */
public enum DzhTypeFace {
  NORMAL(0),
  LARGE(1),
  ELDER(2);

  private final int value;

  DzhTypeFace(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** Unknown values fall back to NORMAL. */
  public static DzhTypeFace transValueIntoKey(int value) {
    for (DzhTypeFace face : values()) {
      if (face.value == value) {
        return face;
      }
    }
    return NORMAL;
  }
}
