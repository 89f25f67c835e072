/*
 * Holds a fixed list of row labels with a matching text and colour for each row, all sized from
 * names at construction. clear(int) sets a new label colour and resets every row to the
 * placeholder text in that colour, while clear() reuses the last colour set.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.util.Arrays;

/**
 * 详情界面显示数据
 **/
public class DetailDisplayData {
    @NonNull
    public final String[] names;
    @NonNull
    public final String[] details;
    @NonNull
    public final int[] detailColors;
    private static final String EMPTY = "--";
    public int nameColor;

    public DetailDisplayData(@NonNull @Size(min = 1) String[] names) {
        this.names = names;
        this.details = new String[names.length];
        Arrays.fill(this.details, EMPTY);
        // With this constructor alone every row colour stays 0, and nameColor stays 0 until
        // clear(int) runs.
        this.detailColors = new int[names.length];
    }

    public void clear(int nameColor) {
        this.nameColor = nameColor;
        Arrays.fill(details, EMPTY);
        Arrays.fill(detailColors, nameColor);
    }

    public boolean isInvalid() {
        return this.names.length == 0;
    }

    public void clear() {
        Arrays.fill(details, EMPTY);
        Arrays.fill(detailColors, nameColor);
    }

    public DetailDisplayData(@NonNull @Size(min = 1) String[] names, int nameColor) {
        this(names);
        clear(nameColor);
    }
}
