/*
 * Decodes a packet of (time, volume, amount) items into a SparseArray keyed by time, then update()
 * lines them up with the StockVo's K-line rows by matching each row's column 0 against the item
 * times. After that, getItem(i) answers by K-line row index and never returns null. decode(byte[])
 * always calls update, even when decoding fails, so the aligned array follows whatever items are
 * held.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.ParseResponse;

import java.util.Random;

public class Stock3303Vo {
    public static boolean generate = false;
    /**
     * Parallel to the K-line rows; a slot is null where no item has that row's time.
     */
    private Item[] array;
    /**
     * The count read from the last packet, which can differ from the number of items held.
     */
    private int count;
    private SparseArray<Item> items;
    private StockVo stockVo;
    public String tag = "KeChuang";
    private int time;
    /**
     * Shared placeholder returned for missing rows; every caller gets the same instance.
     */
    private Item EMPTY = new Item();

    public class Item {
        public long amount;
        public int time;
        public long volume;

        public long getAmount() {
            return this.amount;
        }

        public long getVolume() {
            return this.volume;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setVolume(long volume) {
            this.volume = volume;
        }

        @Override
        public String toString() {
            return "3303 {time:" + this.time + ",volume:" + this.volume + ",amount:" + this.amount + "}";
        }
    }

    public Stock3303Vo(@NonNull StockVo stockVo) {
        this.stockVo = stockVo;
        generateTestData();
    }

    /**
     * A positive count replaces all previous items; a count of zero or less keeps them.
     */
    private void decode(ParseResponse parseResponse) {
        this.count = parseResponse.readShort();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("3303 count:");
        stringBuilder.append(this.count);
        if (this.count > 0) {
            if (this.items == null) {
                this.items = new SparseArray<>();
            } else {
                this.items.clear();
            }
            for (int i = 0; i < this.count; i++) {
                Item item = new Item();
                item.time = parseResponse.readInt();
                item.volume = parseResponse.readIntToLong();
                item.amount = parseResponse.readIntToLong();
                this.items.put(item.time, item);
                item.toString();
            }
        }
        generateTestData();
    }

    // Fills in random items from the K-line data when test data generation is on in debug mode.
    private void generateTestData() {
        if (generate && SettingManager.getInstance().isDebug() && this.count == 0) {
            int[][] k = this.stockVo.getKData();
            long[] kAmount = this.stockVo.getKAmountData();
            long[] kVol = this.stockVo.getKVolData();
            if (!(k == null || kAmount == null || kVol == null) && k.length > 0) {
                int length = k.length;
                Random random = new Random(System.currentTimeMillis());
                if (this.items == null) {
                    this.items = new SparseArray<>();
                }
                int start = random.nextInt(length);
                // end lies between start and length, so the test range can be empty, e.g. length 5
                // and start 3 give an end of 3 to 5.
                int end = start + random.nextInt(length - start + 1);
                for (int i = start; i < end; i++) {
                    Item item = new Item();
                    item.time = k[i][0];
                    // Each test amount and volume is the K-line value scaled by a random fraction
                    // in [0, 1).
                    item.amount = (long) (((float) kAmount[i]) * random.nextFloat());
                    item.volume = (long) (((float) kVol[i]) * random.nextFloat());
                    this.items.put(item.time, item);
                }
            }
        }
    }

    public void clear() {
        this.count = 0;
        this.time = 0;
        if (this.items != null) {
            this.items.clear();
        }
        // Dropping the array makes getItem return EMPTY until update runs again.
        this.array = null;
    }

    public int getCount() {
        return this.count;
    }

    @NonNull
    public Item getItem(int i) {
        return (this.array == null || i >= this.array.length || this.array[i] == null) ? this.EMPTY : this.array[i];
    }

    public SparseArray<Item> getItems() {
        return this.items;
    }

    public int getTime() {
        return this.time;
    }

    public void setItems(SparseArray<Item> sparseArray) {
        this.items = sparseArray;
    }

    public void update() {
        int[][] k = this.stockVo.getKData();
        if (k != null && this.items != null) {
            // The array is reallocated only when the K-line row count changes; otherwise it is
            // reused and every slot is overwritten.
            if (this.array == null || this.array.length != k.length) {
                this.array = new Item[k.length];
            }
            for (int i = 0; i < k.length; i++) {
                // A time with no matching item leaves the slot null.
                this.array[i] = this.items.get(k[i][0]);
            }
        }
    }

    public boolean decode(byte[] data) {
        ParseResponse parseResponse = new ParseResponse(data);
        boolean decoded = false;
        try {
            decode(parseResponse);
            decoded = true;
        } catch (Exception e) {
        }
        parseResponse.close();
        update();
        return decoded;
    }
}
