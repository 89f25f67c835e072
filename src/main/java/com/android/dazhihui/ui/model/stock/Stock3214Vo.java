/*
 * Holds one decoded quote row with getters that scale or format the raw ints, plus a cached flag
 * telling whether the code is in the self-selected stock list.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Drawer;

public class Stock3214Vo
{
  public static final int UP_COLOR_WHITE = SelfStock.UP_WHITE;
  public static final int DOWN_COLOR_WHITE = SelfStock.DOWN_WHITE;
  public String code;
  public int den;
  private boolean isSelfStock;
  public int ldxs;
  public String name;
  public int zdf;
  public int zx;
  
  public void checkIsSelfStock()
  {
    // Looks up the current code, so this must run after decode. The result is cached until this
    // method is called again.
    this.isSelfStock = SelfSelectedStockManager.getInstance().isSelfStock(this.code);
  }
  
  public boolean decode(ParseResponse response)
  {
    // Reads must follow the response order exactly. If any read throws, the method returns false
    // and the fields read so far stay set.
    try
    {
      this.code = response.readString();
      this.name = response.readString();
      this.den = response.readByte();
      this.zx = response.readInt();
      this.zdf = response.readInt();
      this.ldxs = response.readInt();
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  public int getColor()
  {
    // A zero change gets a fixed neutral color constant, a positive one the up color, and a
    // negative one the down color.
    if (this.zdf == 0) {
      return -7829368;
    }
    if (this.zdf > 0) {
      return UP_COLOR_WHITE;
    }
    return DOWN_COLOR_WHITE;
  }
  
  public float getLdxs()
  {
    // The raw value is in hundredths, so 123 becomes 1.23F. getZdf scales the same way.
    return this.ldxs / 100.0F;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public float getZdf()
  {
    return this.zdf / 100.0F;
  }
  
  public String getZx()
  {
    return Drawer.formatPrice(this.zx, this.den);
  }
  
  public boolean isSelfStock()
  {
    return this.isSelfStock;
  }
}
