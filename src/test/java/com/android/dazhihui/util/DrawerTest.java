/*
 * Checks that Drawer.paintKWords, drawing "8888" right-aligned at x = 300, puts its last inked
 * column no more than ten pixels left of 300.
 */
package com.android.dazhihui.util;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text drawing of Drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void rightAlignedKWordsEndAtX() {
        Bitmap bitmap = Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888);
        Drawer.paintKWords(new Canvas(bitmap), "8888", 300, 10, 0xFF000000, 8, 20);
        int right = -1;
        // Scans every column and keeps the rightmost x that has any non-transparent pixel; -1
        // means nothing was drawn.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    right = x;
                }
            }
        }
        // Accepts 291 to 300, so the text must neither pass x nor stop far short of it.
        assertTrue("text ends at " + right, right > 290 && right <= 300);
    }
}
