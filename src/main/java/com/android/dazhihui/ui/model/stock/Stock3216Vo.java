/*
 * Decodes three optional instrument groups, named CDR, Base and ADR by their fields, plus cdrAdd.
 * getyj and getyjl compare getzsj, a price built from zhjgCDR, against the base group's latest
 * price, and getyjColor colors the result. Each group is led by a code string, and an empty code
 * means the rest of that group is not in the response.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Drawer;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Stock3216Vo
{
  public static final int UP_COLOR_WHITE = SelfStock.UP_WHITE;
  public static final int DOWN_COLOR_WHITE = SelfStock.DOWN_WHITE;
  public int cdrAdd;
  public String codeADR;
  public String codeBase;
  public String codeCDR;
  public int denADR;
  public int denBase;
  public int denCDR;
  public String nameADR;
  public String nameBase;
  public String nameCDR;
  public int zdfADR;
  public int zdfBase;
  public int zdfCDR;
  public int zhblADR;
  public int zhblCDR;
  public int zhjgADR;
  public int zhjgCDR;
  public int zlADR;
  public int zlCDR;
  public int zxADR;
  public int zxBase;
  public int zxCDR;
  
  public boolean decode(ParseResponse response)
  {
    // Integer.MAX_VALUE marks that no base stock was received
    this.denBase = Integer.MAX_VALUE;
    // The read order is the CDR group, the base group, the ADR group, then cdrAdd. A throw
    // anywhere returns false, with earlier fields already set.
    try
    {
      this.codeCDR = response.readString();
      // A null or empty code skips the rest of the group, so that group's fields keep their
      // earlier values.
      if (!TextUtils.isEmpty(this.codeCDR))
      {
        this.nameCDR = response.readString();
        this.zlCDR = response.readInt();
        this.denCDR = response.readByte();
        this.zxCDR = response.readInt();
        this.zdfCDR = response.readInt();
        this.zhjgCDR = response.readInt();
        this.zhblCDR = response.readInt();
      }
      this.codeBase = response.readString();
      // An empty base code leaves denBase at the sentinel, which getzsj checks.
      if (!TextUtils.isEmpty(this.codeBase))
      {
        this.nameBase = response.readString();
        this.denBase = response.readByte();
        this.zxBase = response.readInt();
        this.zdfBase = response.readInt();
      }
      this.codeADR = response.readString();
      if (!TextUtils.isEmpty(this.codeADR))
      {
        this.nameADR = response.readString();
        this.zlADR = response.readInt();
        this.denADR = response.readByte();
        this.zxADR = response.readInt();
        this.zdfADR = response.readInt();
        this.zhjgADR = response.readInt();
        this.zhblADR = response.readInt();
      }
      this.cdrAdd = response.readInt();
      return true;
    }
    catch (Exception e) {}
    return false;
  }
  
  public String getAdd()
  {
    return String.valueOf(this.cdrAdd);
  }
  
  public float getZhblCDR()
  {
    // The raw value is stored in ten-thousandths, so 12345 becomes 1.2345F.
    return this.zhblCDR / 10000.0F;
  }
  
  public String getZhuanhuan()
  {
    if (this.zhblCDR == 0) {
      return "--";
    }
    // For example, zhblCDR 12345 gives 1.2345, which rounds half-up to two places and is returned
    // as 1.23.
    return String.valueOf(BigDecimal.valueOf(1.0D * this.zhblCDR / 10000.0D).setScale(2, RoundingMode.HALF_UP));
  }
  
  public String getZxBase()
  {
    return Drawer.formatPrice(this.zxBase, this.denBase);
  }
  
  public String getyj()
  {
    String zsj = getzsj();
    String zxBase = getZxBase();
    if ((!zsj.equals("--")) && (!zxBase.equals("--"))) {
      // Both strings are parsed back into floats, so they must be plain numbers whenever they are
      // not --. For example, 10.50 and 10.00 give 0.5, formatted to two places.
      return "" + Drawer.formatNumberWithDecimal(Float.valueOf(zsj).floatValue() - Float.valueOf(zxBase).floatValue(), 2);
    }
    return "--";
  }
  
  public int getyjColor()
  {
    String yj = getyj();
    // The color is chosen from the formatted text: -- or 0.00 gets a fixed neutral constant, text
    // with no leading minus gets the up color, and text with a leading minus gets the down color.
    if ((yj.equals("--")) || (yj.equals("0.00"))) {
      return -7829368;
    }
    if (!yj.startsWith("-")) {
      return UP_COLOR_WHITE;
    }
    return DOWN_COLOR_WHITE;
  }
  
  public String getyjl()
  {
    String zsj = getzsj();
    String zxBase = getZxBase();
    if ((!zsj.equals("--")) && (!zxBase.equals("--"))) {
      // Expresses the difference as a percent of the base price. For example, 10.50 and 10.00 give
      // 0.5 * 100 / 10 = 5, formatted to two places with a % sign added.
      return Drawer.formatNumberWithDecimal((Float.valueOf(zsj).floatValue() - Float.valueOf(zxBase).floatValue()) * 100.0F / Float.valueOf(zxBase).floatValue(), 2) + "%";
    }
    return "--";
  }
  
  public String getzsj()
  {
    int denBase = this.denBase;
    int price = 0;
    // While denBase still holds the sentinel, price stays 0. Otherwise zhjgCDR is formatted with
    // the base group's decimal count, not denCDR.
    if (denBase != Integer.MAX_VALUE) {
      price = this.zhjgCDR;
    }
    return Drawer.formatPrice(price, this.denBase);
  }
}
