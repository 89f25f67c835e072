/*
 * Decodes a 3361 bond filter packet into a flat list of filter entries. A long bitmask in the
 * header says which of eight category blocks follow. The blocks are read strictly in bit order 0
 * to 7 because the stream is sequential, and a cleared bit means that block is absent. Each
 * present block adds two entries: a labelled one, and an unlabelled one holding that block's
 * options.
 */
package com.android.dazhihui.ui.model.stock.bond;

import androidx.annotation.NonNull;

import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.util.StockChartParserUtil;

import java.util.ArrayList;
import java.util.List;

public class Bond3361 {
    private static final String TAG = "Bond3361==>";
    /**
     * Mask for the lowest bit; each check shifts type right by the category's bit index before
     * masking.
     */
    private static final int BIT = 0x01;
    public long type;
    public List<BondFilterItem> bondFilterItems = new ArrayList<>();

    public static Bond3361 parse3361(@NonNull NioResponse data) {
        ParseResponse rp = StockChartParserUtil.checkResponse(data, 3361);
        if (rp == null) return null;
        Bond3361 bondFilters = new Bond3361();
        bondFilters.type = rp.readLong();
        // For example, type 5 (binary 101) reads only the blocks for bits 0 and 2, giving four
        // entries: the pair for the first block, then the pair for the third.
        if ((bondFilters.type & BIT) != 0) {
            //行业
            short count = rp.readShort();
            // Each block adds its pair in this order: the labelled entry first, then the
            // unlabelled one that receives the options through setItemList.
            BondFilterItem item = new BondFilterItem(0, "\u884c\u4e1a");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            List<BondFilterItem> items = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Java evaluates arguments left to right, so the option id is read before its
                // text, matching the stream order. The last argument is the block's bit index,
                // here 0.
                items.add(new BondFilterItem(rp.readShort(), rp.readString(), 1, 0));
            }
            filterItem.setItemList(items);
            bondFilters.bondFilterItems.add(item);
            bondFilters.bondFilterItems.add(filterItem);
        }
        // Same layout as the block above, with count widened from a short. A count of zero or less
        // still adds the pair, with an empty option list.
        if (((bondFilters.type >> 1) & BIT) != 0) {
            //地区
            int count = (int) rp.readShort();
            BondFilterItem item = new BondFilterItem(0, "\u5730\u533a");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            List<BondFilterItem> items = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Bits 0 and 1 carry option ids as shorts, while the blocks for bits 2 to 7 read
                // them as single bytes. The widths must match the stream exactly or every later
                // field shifts.
                items.add(new BondFilterItem(rp.readShort(), rp.readString(), 1, 1));
            }
            filterItem.setItemList(items);
            bondFilters.bondFilterItems.add(item);
            bondFilters.bondFilterItems.add(filterItem);
        }
        if (((bondFilters.type >> 2) & BIT) != 0) {
            //企业性质
            int count = (int) rp.readShort();
            BondFilterItem item = new BondFilterItem(0, "\u4f01\u4e1a\u6027\u8d28");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            List<BondFilterItem> items = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Byte-wide ids start here; the fourth argument still tracks the bit index, here
                // 2.
                items.add(new BondFilterItem(rp.readByte(), rp.readString(), 1, 2));
            }
            filterItem.setItemList(items);
            bondFilters.bondFilterItems.add(item);
            bondFilters.bondFilterItems.add(filterItem);
        }
        if (((bondFilters.type >> 3) & BIT) != 0) {
            //债券类型
            int count = (int) rp.readShort();
            BondFilterItem item = new BondFilterItem(0, "\u503a\u5238\u7c7b\u578b");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            List<BondFilterItem> items = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Bit index 3 is passed as the fourth argument, matching the shift used in the
                // check above.
                items.add(new BondFilterItem(rp.readByte(), rp.readString(), 1, 3));
            }
            filterItem.setItemList(items);
            bondFilters.bondFilterItems.add(item);
            bondFilters.bondFilterItems.add(filterItem);
        }
        if (((bondFilters.type >> 4) & BIT) != 0) {
            //剩余期限
            int count = (int) rp.readShort();
            BondFilterItem item = new BondFilterItem(0, "\u5269\u4f59\u671f\u9650");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            List<BondFilterItem> items = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Bit index 4; the count and each id are read before the text, as in every other
                // block.
                items.add(new BondFilterItem(rp.readByte(), rp.readString(), 1, 4));
            }
            filterItem.setItemList(items);
            bondFilters.bondFilterItems.add(item);
            bondFilters.bondFilterItems.add(filterItem);
        }
        if (((bondFilters.type >> 5) & BIT) != 0) {
            //主体评级
            int count = (int) rp.readShort();
            BondFilterItem item = new BondFilterItem(0, "\u4e3b\u4f53\u8bc4\u7ea7");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            List<BondFilterItem> items = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Bit index 5; this block is read only after all lower set bits have been consumed
                // from the stream.
                items.add(new BondFilterItem(rp.readByte(), rp.readString(), 1, 5));
            }
            filterItem.setItemList(items);
            bondFilters.bondFilterItems.add(item);
            bondFilters.bondFilterItems.add(filterItem);
        }
        if (((bondFilters.type >> 6) & BIT) != 0) {
            //债项评级
            int count = (int) rp.readShort();
            BondFilterItem item = new BondFilterItem(0, "\u503a\u9879\u8bc4\u7ea7");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            List<BondFilterItem> items = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Bit index 6, following the same byte-id layout as blocks 2 to 5.
                items.add(new BondFilterItem(rp.readByte(), rp.readString(), 1, 6));
            }
            filterItem.setItemList(items);
            bondFilters.bondFilterItems.add(item);
            bondFilters.bondFilterItems.add(filterItem);
        }
        if (((bondFilters.type >> 7) & BIT) != 0) {
            //城投
            int count = (int) rp.readShort();
            BondFilterItem item = new BondFilterItem(0, "\u57ce\u6295");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            List<BondFilterItem> items = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                // Last block, bit 7; higher bits of type are never tested, so nothing beyond these
                // eight blocks is read.
                items.add(new BondFilterItem(rp.readByte(), rp.readString(), 1, 7));
            }
            filterItem.setItemList(items);
            bondFilters.bondFilterItems.add(item);
            bondFilters.bondFilterItems.add(filterItem);
        }
        // The list stays in bit order and is empty when none of the eight low bits of type is set.
        return bondFilters;
    }


}
