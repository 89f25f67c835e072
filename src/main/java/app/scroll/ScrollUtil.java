/*
 * Subtracts five from a table scroll offset, floored at zero; e.g. 4 gives 0, 20 gives 15.
 */
package app.scroll;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public final class ScrollUtil {

    public static int clampScrollOffset(TableLayoutGroup.OnContentScrollChangeListener listener,
                                        int offset) {
        return Math.max(offset - 5, 0);
    }
}
