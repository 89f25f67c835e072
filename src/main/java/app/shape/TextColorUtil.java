/*
 * Returns zero as the text color for every styleable passed in.
 */
package app.shape;

import com.hjq.shape.styleable.ITextColorStyleable;

public final class TextColorUtil {

    public static int getTextColor(ITextColorStyleable styleable) {
        return 0;
    }
}
