/*
 * Holds quote fields for two instruments: the fields ending in _buy belong to one and the fields
 * ending in _sell to the other. decode fills these fields from a binary response, and getData and
 * getXqj turn them into display strings. decode always reads four strings first. It then reads one
 * block of fields for each set bit of mask, in rising bit order, so the mask must match what the
 * response really carries or every later read is misaligned. getData maps each row title to
 * formatted text. Plain prices use the side's decLen_buy or decLen_sell as their decimal count,
 * and the other blocks use their own decLen fields. Any field whose bit was clear keeps its
 * previous value, which is zero on a new object.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

public class Stock3202Vo
{
  public int bc_buy;
  public int bc_sell;
  public int bdlmgx_buy;
  public int bdlmgx_decLen_buy;
  public int bdlmgx_decLen_sell;
  public int bdlmgx_sell;
  public int buy_yj_buy;
  public int buy_yj_sell;
  public int buy_yl_buy;
  public int buy_yl_sell;
  public int ccl_buy;
  public int ccl_sell;
  public int cjdw_buy;
  public int cjdw_sell;
  public int cje_buy;
  public int cje_sell;
  public int cjl_buy;
  public int cjl_sell;
  public String code_buy;
  public String code_sell;
  /**
   * Decimal count shared by every plain price of the buy side in getData: zx, zg, zd, zjsj, buy_yj
   * and sell_yj. It is set only when bit 0 of the decode mask is present.
   */
  public int decLen_buy;
  public int decLen_sell;
  public int fxsyl_buy;
  public int fxsyl_decLen_buy;
  public int fxsyl_decLen_sell;
  public int fxsyl_sell;
  public int ggl_buy;
  public int ggl_decLen_buy;
  public int ggl_decLen_sell;
  public int ggl_sell;
  public int jgecmgx_buy;
  public int jgecmgx_decLen_buy;
  public int jgecmgx_decLen_sell;
  public int jgecmgx_sell;
  public int jgmgx_buy;
  public int jgmgx_decLen_buy;
  public int jgmgx_decLen_sell;
  public int jgmgx_sell;
  public int jsj_buy;
  public int jsj_sell;
  public int kp_buy;
  public int kp_sell;
  public int lsbdl_buy;
  public int lsbdl_decLen_buy;
  public int lsbdl_decLen_sell;
  public int lsbdl_sell;
  public int msdj_buy;
  public int msdj_decLen_buy;
  public int msdj_decLen_sell;
  public int msdj_sell;
  public String name_buy;
  public String name_sell;
  public int nhdqsjl_buy;
  public int nhdqsjl_decLen_buy;
  public int nhdqsjl_decLen_sell;
  public int nhdqsjl_sell;
  public int nzjz_buy;
  public int nzjz_decLen_buy;
  public int nzjz_decLen_sell;
  public int nzjz_sell;
  public int sell_yj_buy;
  public int sell_yj_sell;
  public int sell_yl_buy;
  public int sell_yl_sell;
  public int sjggl_buy;
  public int sjggl_decLen_buy;
  public int sjggl_decLen_sell;
  public int sjggl_sell;
  public int sjjz_buy;
  public int sjjz_decLen_buy;
  public int sjjz_decLen_sell;
  public int sjjz_sell;
  public int sjmgx_buy;
  public int sjmgx_decLen_buy;
  public int sjmgx_decLen_sell;
  public int sjmgx_sell;
  public int sjzhs_buy;
  public int sjzhs_decLen_buy;
  public int sjzhs_decLen_sell;
  public int sjzhs_sell;
  public int type;
  public int wfxll_buy;
  public int wfxll_decLen_buy;
  public int wfxll_decLen_sell;
  public int wfxll_sell;
  public int wfxllmgx_buy;
  public int wfxllmgx_decLen_buy;
  public int wfxllmgx_decLen_sell;
  public int wfxllmgx_sell;
  /**
   * A single value, not split into buy and sell sides. getXqj formats it with xqj_decLen.
   */
  public int xqj;
  public int xqj_decLen;
  public int xsjtz_buy;
  public int xsjtz_decLen_buy;
  public int xsjtz_decLen_sell;
  public int xsjtz_sell;
  public int xsjtz_type_buy;
  public int xsjtz_type_sell;
  public int yhbdl_buy;
  public int yhbdl_decLen_buy;
  public int yhbdl_decLen_sell;
  public int yhbdl_sell;
  public int yjl_buy;
  public int yjl_decLen_buy;
  public int yjl_decLen_sell;
  public int yjl_sell;
  public int zd_buy;
  public int zd_sell;
  public int zg_buy;
  public int zg_sell;
  public int zjsj_buy;
  public int zjsj_sell;
  public int zshou_buy;
  public int zshou_sell;
  public int zx_buy;
  public int zx_sell;
  
  // Each set bit of mask means the matching block of fields is present in the response.
  public void decode(ParseResponse response, int mask)
  {
    // Any exception from a read ends decoding silently. Fields read before the failure keep their
    // new values, the rest keep their old ones, and the caller gets no sign of the failure.
    try
    {
      // The two codes and two names are read whatever the mask is, so a mask of 0 consumes only
      // these four strings.
      this.code_buy = response.readString();
      this.name_buy = response.readString();
      this.code_sell = response.readString();
      this.name_sell = response.readString();
      // The bit 0 block carries the decimal counts that getData needs for prices. For example,
      // mask 0x3 reads this block and then zx_buy and zx_sell. Mask 0x2 reads the four strings and
      // then only the zx pair, leaving decLen_buy and decLen_sell at their old values.
      if (((mask >>> 0) & 0x1) != 0)
      {
        this.type = response.readByte();
        this.decLen_buy = response.readByte();
        this.cjdw_buy = response.readShort();
        this.zshou_buy = response.readInt();
        this.decLen_sell = response.readByte();
        this.cjdw_sell = response.readShort();
        this.zshou_sell = response.readInt();
      }
      if (((mask >>> 1) & 0x1) != 0)
      {
        this.zx_buy = response.readInt();
        this.zx_sell = response.readInt();
      }
      if (((mask >>> 2) & 0x1) != 0)
      {
        this.kp_buy = response.readInt();
        this.zg_buy = response.readInt();
        this.zd_buy = response.readInt();
        this.kp_sell = response.readInt();
        this.zg_sell = response.readInt();
        this.zd_sell = response.readInt();
      }
      if (((mask >>> 3) & 0x1) != 0)
      {
        this.cje_buy = response.readInt();
        this.cje_sell = response.readInt();
      }
      if (((mask >>> 4) & 0x1) != 0)
      {
        this.cjl_buy = response.readInt();
        this.cjl_sell = response.readInt();
      }
      // Bits 5 to 17, bit 19 and bits 21 to 23 share one layout: an int value and a byte decimal
      // count for the buy side, then the same pair for the sell side.
      if (((mask >>> 5) & 0x1) != 0)
      {
        this.msdj_buy = response.readInt();
        this.msdj_decLen_buy = response.readByte();
        this.msdj_sell = response.readInt();
        this.msdj_decLen_sell = response.readByte();
      }
      if (((mask >>> 6) & 0x1) != 0)
      {
        this.yhbdl_buy = response.readInt();
        this.yhbdl_decLen_buy = response.readByte();
        this.yhbdl_sell = response.readInt();
        this.yhbdl_decLen_sell = response.readByte();
      }
      if (((mask >>> 7) & 0x1) != 0)
      {
        this.jgmgx_buy = response.readInt();
        this.jgmgx_decLen_buy = response.readByte();
        this.jgmgx_sell = response.readInt();
        this.jgmgx_decLen_sell = response.readByte();
      }
      if (((mask >>> 8) & 0x1) != 0)
      {
        this.jgecmgx_buy = response.readInt();
        this.jgecmgx_decLen_buy = response.readByte();
        this.jgecmgx_sell = response.readInt();
        this.jgecmgx_decLen_sell = response.readByte();
      }
      if (((mask >>> 9) & 0x1) != 0)
      {
        this.sjmgx_buy = response.readInt();
        this.sjmgx_decLen_buy = response.readByte();
        this.sjmgx_sell = response.readInt();
        this.sjmgx_decLen_sell = response.readByte();
      }
      if (((mask >>> 10) & 0x1) != 0)
      {
        this.bdlmgx_buy = response.readInt();
        this.bdlmgx_decLen_buy = response.readByte();
        this.bdlmgx_sell = response.readInt();
        this.bdlmgx_decLen_sell = response.readByte();
      }
      if (((mask >>> 11) & 0x1) != 0)
      {
        this.wfxllmgx_buy = response.readInt();
        this.wfxllmgx_decLen_buy = response.readByte();
        this.wfxllmgx_sell = response.readInt();
        this.wfxllmgx_decLen_sell = response.readByte();
      }
      if (((mask >>> 12) & 0x1) != 0)
      {
        this.ggl_buy = response.readInt();
        this.ggl_decLen_buy = response.readByte();
        this.ggl_sell = response.readInt();
        this.ggl_decLen_sell = response.readByte();
      }
      if (((mask >>> 13) & 0x1) != 0)
      {
        this.sjggl_buy = response.readInt();
        this.sjggl_decLen_buy = response.readByte();
        this.sjggl_sell = response.readInt();
        this.sjggl_decLen_sell = response.readByte();
      }
      if (((mask >>> 14) & 0x1) != 0)
      {
        this.yjl_buy = response.readInt();
        this.yjl_decLen_buy = response.readByte();
        this.yjl_sell = response.readInt();
        this.yjl_decLen_sell = response.readByte();
      }
      if (((mask >>> 15) & 0x1) != 0)
      {
        this.sjjz_buy = response.readInt();
        this.sjjz_decLen_buy = response.readByte();
        this.sjjz_sell = response.readInt();
        this.sjjz_decLen_sell = response.readByte();
      }
      if (((mask >>> 16) & 0x1) != 0)
      {
        this.nzjz_buy = response.readInt();
        this.nzjz_decLen_buy = response.readByte();
        this.nzjz_sell = response.readInt();
        this.nzjz_decLen_sell = response.readByte();
      }
      if (((mask >>> 17) & 0x1) != 0)
      {
        this.sjzhs_buy = response.readInt();
        this.sjzhs_decLen_buy = response.readByte();
        this.sjzhs_sell = response.readInt();
        this.sjzhs_decLen_sell = response.readByte();
      }
      // Bit 18 differs from the common layout: each side has an extra leading byte, stored as
      // xsjtz_type, before its value and decimal count.
      if (((mask >>> 18) & 0x1) != 0)
      {
        this.xsjtz_type_buy = response.readByte();
        this.xsjtz_buy = response.readInt();
        this.xsjtz_decLen_buy = response.readByte();
        this.xsjtz_type_sell = response.readByte();
        this.xsjtz_sell = response.readInt();
        this.xsjtz_decLen_sell = response.readByte();
      }
      if (((mask >>> 19) & 0x1) != 0)
      {
        this.nhdqsjl_buy = response.readInt();
        this.nhdqsjl_decLen_buy = response.readByte();
        this.nhdqsjl_sell = response.readInt();
        this.nhdqsjl_decLen_sell = response.readByte();
      }
      // Bit 20 holds one value and one decimal count, not a buy and sell pair.
      if (((mask >>> 20) & 0x1) != 0)
      {
        this.xqj = response.readInt();
        this.xqj_decLen = response.readByte();
      }
      if (((mask >>> 21) & 0x1) != 0)
      {
        this.wfxll_buy = response.readInt();
        this.wfxll_decLen_buy = response.readByte();
        this.wfxll_sell = response.readInt();
        this.wfxll_decLen_sell = response.readByte();
      }
      if (((mask >>> 22) & 0x1) != 0)
      {
        this.lsbdl_buy = response.readInt();
        this.lsbdl_decLen_buy = response.readByte();
        this.lsbdl_sell = response.readInt();
        this.lsbdl_decLen_sell = response.readByte();
      }
      if (((mask >>> 23) & 0x1) != 0)
      {
        this.fxsyl_buy = response.readInt();
        this.fxsyl_decLen_buy = response.readByte();
        this.fxsyl_sell = response.readInt();
        this.fxsyl_decLen_sell = response.readByte();
      }
      // Both bc values are read as single bytes, not ints.
      if (((mask >>> 24) & 0x1) != 0)
      {
        this.bc_buy = response.readByte();
        this.bc_sell = response.readByte();
      }
      // Bits 25 and 26 are never tested, so no fields are read for them, and the block after bit
      // 24 is bit 27.
      if (((mask >>> 27) & 0x1) != 0)
      {
        // The read order is buy_yj_buy, sell_yj_buy, buy_yj_sell, sell_yj_sell. The 买价 row of
        // getData uses the two buy_yj fields, and the 卖价 row uses the two sell_yj fields.
        this.buy_yj_buy = response.readInt();
        this.sell_yj_buy = response.readInt();
        this.buy_yj_sell = response.readInt();
        this.sell_yj_sell = response.readInt();
      }
      if (((mask >>> 28) & 0x1) != 0)
      {
        this.buy_yl_buy = response.readInt();
        this.sell_yl_buy = response.readInt();
        this.buy_yl_sell = response.readInt();
        this.sell_yl_sell = response.readInt();
      }
      if (((mask >>> 29) & 0x1) != 0)
      {
        this.ccl_buy = response.readInt();
        this.ccl_sell = response.readInt();
      }
      if (((mask >>> 30) & 0x1) != 0)
      {
        this.jsj_buy = response.readInt();
        this.jsj_sell = response.readInt();
      }
      // Shifting by 31 tests the sign bit, so any negative mask includes this block.
      if (((mask >>> 31) & 0x1) != 0)
      {
        // zjsj_buy and zjsj_sell are the base for the 涨跌 and 涨跌幅% rows. They stay zero unless bit
        // 31 is set, and a zero makes the 涨跌 row show --.
        this.zjsj_buy = response.readInt();
        this.zjsj_sell = response.readInt();
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * For each title i, writes into values starting at slot i*4. The 买价 and 卖价 rows fill four slots
   * and every other row fills two. values therefore needs up to four slots per title, and the call
   * only makes sense after decode. Titles are matched by exact string comparison, one branch per
   * title.
   */
  public void getData(String[] titles, String[] values, int[] colors)
  {
    for (int i = 0; i < titles.length; i++) {
      if (titles[i].equals("买价"))
      {
        // The four slots hold the buy side's price and volume, then the sell side's price and
        // volume. Prices use the side's decLen, while volumes go through formatNumStringBase with
        // no decimal count.
        values[(i * 4)] = Drawer.formatPrice(this.buy_yj_buy, this.decLen_buy);
        values[(i * 4 + 1)] = Functions.formatNumStringBase(this.buy_yl_buy);
        values[(i * 4 + 2)] = Drawer.formatPrice(this.buy_yj_sell, this.decLen_sell);
        values[(i * 4 + 3)] = Functions.formatNumStringBase(this.buy_yl_sell);
      }
      else if (titles[i].equals("卖价"))
      {
        // Mirrors the 买价 row, using the sell_yj and sell_yl fields in the same slot order.
        values[(i * 4)] = Drawer.formatPrice(this.sell_yj_buy, this.decLen_buy);
        values[(i * 4 + 1)] = Functions.formatNumStringBase(this.sell_yl_buy);
        values[(i * 4 + 2)] = Drawer.formatPrice(this.sell_yj_sell, this.decLen_sell);
        values[(i * 4 + 3)] = Functions.formatNumStringBase(this.sell_yl_sell);
      }
      else if (titles[i].equals("最新价"))
      {
        // The latest price of each side is formatted with that side's shared decimal count. The
        // values are present only when bit 1 was in the decode mask.
        values[(i * 4)] = Drawer.formatPrice(this.zx_buy, this.decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.zx_sell, this.decLen_sell);
      }
      else if (titles[i].equals("成交量"))
      {
        // Volume counts pass to formatNumStringBase without any decimal count.
        values[(i * 4)] = Functions.formatNumStringBase(this.cjl_buy);
        values[(i * 4 + 1)] = Functions.formatNumStringBase(this.cjl_sell);
      }
      else if (titles[i].equals("涨跌"))
      {
        // The change is computed only when both the latest price and zjsj are non-zero. For
        // example, zx_buy 1050 and zjsj_buy 1000 give formatPrice(50, decLen_buy). If zjsj_buy is
        // 0 because bit 31 was absent, the row gives --.
        if ((this.zx_buy != 0) && (this.zjsj_buy != 0)) {
          values[(i * 4)] = Drawer.formatPrice(this.zx_buy - this.zjsj_buy, this.decLen_buy);
        } else {
          values[(i * 4)] = "--";
        }
        // The sell side applies the same zero check on its own pair independently, so one side can
        // show -- while the other shows a value.
        if ((this.zx_sell != 0) && (this.zjsj_sell != 0)) {
          values[(i * 4 + 1)] = Drawer.formatPrice(this.zx_sell - this.zjsj_sell, this.decLen_sell);
        } else {
          values[(i * 4 + 1)] = "--";
        }
      }
      else if (titles[i].equals("涨跌幅%"))
      {
        // The latest price and zjsj are handed to formatRate4 directly, without the zero check
        // that the 涨跌 row applies.
        values[(i * 4)] = Drawer.formatRate4(this.zx_buy, this.zjsj_buy);
        values[(i * 4 + 1)] = Drawer.formatRate4(this.zx_sell, this.zjsj_sell);
      }
      else if (titles[i].equals("买量"))
      {
        // This row and several later ones have no decoded source in this class and always show --
        // in both slots.
        values[(i * 4)] = "--";
        values[(i * 4 + 1)] = "--";
      }
      else if (titles[i].equals("卖量"))
      {
        values[(i * 4)] = "--";
        values[(i * 4 + 1)] = "--";
      }
      else if (titles[i].equals("持仓量"))
      {
        // Formatted like volumes, without a decimal count; set only when bit 29 was in the decode
        // mask.
        values[(i * 4)] = Functions.formatNumStringBase(this.ccl_buy);
        values[(i * 4 + 1)] = Functions.formatNumStringBase(this.ccl_sell);
      }
      else if (titles[i].equals("现量"))
      {
        values[(i * 4)] = "--";
        values[(i * 4 + 1)] = "--";
      }
      else if (titles[i].equals("隐波率"))
      {
        // This row and the following ones use each block's own decimal count instead of decLen_buy
        // or decLen_sell. Bits 6, 7, 8 and 10 feed these rows, and bit 15 feeds 时间价值.
        values[(i * 4)] = Drawer.formatPrice(this.yhbdl_buy, this.yhbdl_decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.yhbdl_sell, this.yhbdl_decLen_sell);
      }
      else if (titles[i].equals("Delta"))
      {
        values[(i * 4)] = Drawer.formatPrice(this.jgmgx_buy, this.jgmgx_decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.jgmgx_sell, this.jgmgx_decLen_sell);
      }
      else if (titles[i].equals("Gamma"))
      {
        values[(i * 4)] = Drawer.formatPrice(this.jgecmgx_buy, this.jgecmgx_decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.jgecmgx_sell, this.jgecmgx_decLen_sell);
      }
      else if (titles[i].equals("Vega"))
      {
        values[(i * 4)] = Drawer.formatPrice(this.bdlmgx_buy, this.bdlmgx_decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.bdlmgx_sell, this.bdlmgx_decLen_sell);
      }
      else if (titles[i].equals("理论价"))
      {
        values[(i * 4)] = "--";
        values[(i * 4 + 1)] = "--";
      }
      else if (titles[i].equals("时间价值"))
      {
        values[(i * 4)] = Drawer.formatPrice(this.sjjz_buy, this.sjjz_decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.sjjz_sell, this.sjjz_decLen_sell);
      }
      else if (titles[i].equals("更新时间"))
      {
        values[(i * 4)] = "--";
        values[(i * 4 + 1)] = "--";
      }
      else if (titles[i].equals("昨结算"))
      {
        // zjsj, zg and zd reuse the side's shared price decimal count, the same one used by the
        // latest price.
        values[(i * 4)] = Drawer.formatPrice(this.zjsj_buy, this.decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.zjsj_sell, this.decLen_sell);
      }
      else if (titles[i].equals("最高价"))
      {
        values[(i * 4)] = Drawer.formatPrice(this.zg_buy, this.decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.zg_sell, this.decLen_sell);
      }
      else if (titles[i].equals("最低价"))
      {
        values[(i * 4)] = Drawer.formatPrice(this.zd_buy, this.decLen_buy);
        values[(i * 4 + 1)] = Drawer.formatPrice(this.zd_sell, this.decLen_sell);
      }
      else if (titles[i].equals("涨停价"))
      {
        values[(i * 4)] = "--";
        values[(i * 4 + 1)] = "--";
      }
      else if (titles[i].equals("跌停价"))
      {
        values[(i * 4)] = "--";
        values[(i * 4 + 1)] = "--";
      }
      else if (titles[i].equals("昨持仓"))
      {
        values[(i * 4)] = "--";
        values[(i * 4 + 1)] = "--";
      }
      else
      {
        // A title not matched by any branch above gets this fixed text in its first two slots, so
        // it shows up on screen instead of throwing.
        values[(i * 4)] = "没有解析的字段";
        values[(i * 4 + 1)] = "没有解析的字段";
      }
    }
  }
  
  public String getXqj()
  {
    // Both sides share this one value, formatted with its own decimal count. It is set only when
    // bit 20 of the decode mask was present.
    return Drawer.formatPrice(this.xqj, this.xqj_decLen);
  }
}
