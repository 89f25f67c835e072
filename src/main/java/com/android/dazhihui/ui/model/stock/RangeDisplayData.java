/*
 * Holds one order-book panel as parallel arrays that share indexes: a label for each level and,
 * for each level, a price string, a volume string and a price colour. The constructor sizes every
 * array from the labels, and clear fills them with placeholders.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.util.Arrays;

public class RangeDisplayData {
    public static final String[] TEN_RANGE = {"卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一",
            "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"};

    public static final String[] FIVE_RANGE = {"卖五", "卖四", "卖三", "卖二", "卖一",
            "买一", "买二", "买三", "买四", "买五"};
    private static final String EMPTY = "--";
    @NonNull
    public final String[] labels;
    @NonNull
    public final String[] prices;
    @NonNull
    public final String[] volumes;
    @NonNull
    public final int[] priceColors;
    public int selectIndex = -1;
    public int textColor;
    public boolean decimalStyle;

    /**
     * The value arrays start as nulls and zeros until clear fills them. The labels array is stored
     * as given rather than copied, so passing TEN_RANGE or FIVE_RANGE shares that static array.
     */
    public RangeDisplayData(@Size(min = 1) @NonNull String[] labels) {
        this.labels = labels;
        final int length = labels.length;
        this.prices = new String[length];
        this.volumes = new String[length];
        this.priceColors = new int[length];
    }

    /**
     * Resets every level to "--" in the given colour and turns decimalStyle off; labels and
     * selectIndex are left as they are.
     */
    public void clear(int color) {
        this.textColor = color;
        decimalStyle = false;
        Arrays.fill(priceColors, color);
        Arrays.fill(prices, EMPTY);
        Arrays.fill(volumes, EMPTY);
    }

    public boolean isInvalid() {
        return this.labels.length == 0;
    }
}
