/*
 * Returns the Resources of the DzhApplication instance; the Handicap argument is never read.
 */
package app.stock.handicap;

import android.content.res.Resources;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.stock.details.Handicap;

public final class HandicapKt {
    public static Resources getResources3(Handicap ctx) {
        return DzhApplication.getAppInstance().getResources();
    }
}
