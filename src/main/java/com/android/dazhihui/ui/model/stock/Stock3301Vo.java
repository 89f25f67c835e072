/*
 * Decodes a packet of timed price and volume items into a SparseArray keyed by time, then calc
 * derives the price range, each item's volume step and the largest step. The public decode(byte[])
 * runs the private stream decode, points index at the last item and runs calc. The private decode
 * adds items without clearing, so later packets merge into the earlier ones by time until clear()
 * is called. Debug test data is sized from the StockVo's Stock3302Vo total.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;

import java.util.Random;

public class Stock3301Vo {
    private static final String KECHUANG_TAG = "KeChuang";
    public static boolean generate = false;
    /**
     * Set to the last item position after a successful decode that leaves items; 0 after clear.
     */
    private int index;
    /**
     * Keyed by time, so valueAt walks the items in ascending time order, and a repeated time
     * replaces the earlier item.
     */
    private SparseArray<Item> items;
    /**
     * calc leaves this at Integer.MIN_VALUE, and minPrice at Integer.MAX_VALUE, when there are no
     * items.
     */
    private int maxPrice;
    private int maxVol;
    private int minPrice;
    /**
     * -1 after clear; otherwise the first short of the last decoded packet.
     */
    private int position;
    private StockVo stockVo;
    public String tag = KECHUANG_TAG;

    public class Item {
        public long delta;
        public long price;
        public int time;
        public long volum;

        public int getDeltaVol() {
            return (int) this.delta;
        }

        /**
         * Drops the last two digits of time, e.g. 930 gives 9 and 1502 gives 15.
         */
        public int getMinTime() {
            return this.time / 100;
        }

        public int getPrice() {
            return (int) this.price;
        }

        public int getTime() {
            return this.time;
        }

        public int getVolumn() {
            return (int) this.volum;
        }

        public void setDelta(long delta) {
            this.delta = delta;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setVolum(long volum) {
            this.volum = volum;
        }

        @Override
        public String toString() {
            return "3301 {time:" + this.time + ",price:" + this.price + ",volum:" + this.volum + "}";
        }
    }

    /**
     * clear() runs first so that the range fields and position start at their empty values before
     * any test data is added.
     */
    public Stock3301Vo(@Nullable StockVo stockVo) {
        this.stockVo = stockVo;
        clear();
        generateTestData();
    }

    /**
     * The packet starts with the position and count shorts, then has count items of short time,
     * int price and int volume. A count of zero or less adds nothing and keeps the current items.
     */
    private void decode(ParseResponse parseResponse) {
        this.position = parseResponse.readShort();
        int readShort = parseResponse.readShort();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("3301 position:");
        stringBuilder.append(this.position);
        stringBuilder.append(",count:");
        stringBuilder.append(readShort);
        if (readShort > 0) {
            if (this.items == null) {
                this.items = new SparseArray<>();
            }
            for (int i = 0; i < readShort; i++) {
                Item item = new Item();
                item.time = parseResponse.readShort();
                // The raw int price is passed through StockChartUtility.parseLong before it is
                // stored.
                item.price = StockChartUtility.parseLong(parseResponse.readInt());
                item.volum = parseResponse.readIntToLong();
                this.items.put(item.time, item);
                item.toString();
            }
        }
        generateTestData();
    }

    // Fills in random items when test data generation is on in debug mode.
    private void generateTestData() {
        if (generate && SettingManager.getInstance().isDebug()) {
            Random random = new Random();
            int nextInt = random.nextInt(this.stockVo.getStock3302Vo().getTotal() + 10);
            if (this.items == null) {
                this.items = new SparseArray<>();
            }
            for (int i = 0; i < nextInt; i++) {
                Item item = new Item();
                // Test keys continue from the current size, e.g. with 3 items the next key is
                // 1503, so a key that already exists is overwritten.
                item.time = this.items.size() + 1500;
                item.price = (long) this.stockVo.getZxj();
                item.volum = (long) random.nextInt(10000);
                this.items.put(item.time, item);
            }
            calc();
        }
    }

    /**
     * Both ranges and maxVol are reset before the scan, so calling this again after more items
     * arrive recomputes everything from scratch.
     */
    public void calc() {
        this.maxPrice = Integer.MIN_VALUE;
        this.minPrice = Integer.MAX_VALUE;
        this.maxVol = 0;
        if (this.items != null) {
            long lastVolume = 0;
            for (int i = 0; i < this.items.size(); i++) {
                Item item = this.items.valueAt(i);
                // Prices are compared as longs but stored as ints.
                if (((long) this.maxPrice) < item.price) {
                    this.maxPrice = (int) item.price;
                }
                if (((long) this.minPrice) > item.price) {
                    this.minPrice = (int) item.price;
                }
                // Volume is cumulative, and delta is the step from the last non-zero volume. For
                // volumes 100, 0, 250 the deltas are 100, 0, 150. Under the KeChuang tag with a stock
                // set, each step is multiplied by the unit, so a unit of 100 gives 10000 and 15000.
                if (0 == item.volum) {
                    item.delta = 0;
                } else {
                    if (i == 0) {
                        if (KECHUANG_TAG.equals(this.tag) && this.stockVo != null) {
                            item.delta = item.volum * this.stockVo.getUnit();
                        } else {
                            item.delta = item.volum;
                        }
                    } else if (KECHUANG_TAG.equals(this.tag) && this.stockVo != null) {
                        item.delta = (item.volum - lastVolume) * this.stockVo.getUnit();
                    } else {
                        item.delta = item.volum - lastVolume;
                    }
                    // maxVol starts at 0, so zero or negative steps never raise it.
                    if (((long) this.maxVol) < item.delta) {
                        this.maxVol = (int) item.delta;
                    }
                    lastVolume = item.volum;
                }
            }
        }
    }

    /**
     * Empties the existing SparseArray in place instead of replacing it, so an array passed in
     * through setItems is emptied as well.
     */
    public void clear() {
        this.maxPrice = Integer.MIN_VALUE;
        this.minPrice = Integer.MAX_VALUE;
        this.position = -1;
        this.index = 0;
        this.maxVol = 0;
        if (this.items != null) {
            this.items.clear();
        }
    }

    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public int getIndex() {
        return this.index;
    }

    @Nullable
    public Item getItem(int i) {
        // i is a position in time order, not a time; a position outside 0 to count-1 gives null.
        return (i < 0 || this.items == null || i >= this.items.size()) ? null : this.items.valueAt(i);
    }

    @Nullable
    public Item getItemByScreenIndex(int i) {
        // Screen positions are offset by the stock's min total point, e.g. with 240 and 10 items,
        // positions 240 to 249 map to items 0 to 9 and any other position gives null.
        return (i < this.stockVo.getMinTotalPoint() || i >= this.stockVo.getMinTotalPoint() + getCount()) ? null : getItem(i - this.stockVo.getMinTotalPoint());
    }

    public int getMaxPrice() {
        return this.maxPrice;
    }

    public int getMaxVol() {
        return this.maxVol;
    }

    public int getMinPrice() {
        return this.minPrice;
    }

    public int getPosition() {
        return this.position;
    }

    public int getPrice(int i) {
        Item item = getItem(i);
        return item != null ? item.getPrice() : 0;
    }

    public void setItems(SparseArray<Item> sparseArray) {
        this.items = sparseArray;
    }

    /**
     * calc runs only when decoding does not throw, so after a failure the ranges still describe
     * the earlier data.
     */
    public boolean decode(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        boolean decoded = true;
        try {
            decode(parseResponse);
            if (this.items != null && this.items.size() > 0) {
                this.index = this.items.size() - 1;
            }
            calc();
        } catch (Exception e) {
            decoded = false;
        }
        parseResponse.close();
        return decoded;
    }
}
