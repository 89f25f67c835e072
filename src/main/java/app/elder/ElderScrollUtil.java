/*
 * Lowers an elder table's scroll offset by five, floored at zero; e.g. 3 gives 0, 12 gives 7.
 */
package app.elder;

import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

public final class ElderScrollUtil {

    public static int clampElderScrollOffset(ElderTableLayoutGroup.OnContentScrollChangeListener listener,
                                             int offset) {
        return Math.max(offset - 5, 0);
    }
}
