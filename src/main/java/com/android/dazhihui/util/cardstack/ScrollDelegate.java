package com.android.dazhihui.util.cardstack;

/**
 * Abstracts reading and setting a view's horizontal and vertical scroll offsets, individually or
 * together.
 */
public abstract interface ScrollDelegate
{
  public abstract int getViewScrollX();

  public abstract int getViewScrollY();

  public abstract void scrollViewTo(int x, int y);

  public abstract void setViewScrollX(int x);

  public abstract void setViewScrollY(int y);
}
