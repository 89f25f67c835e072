/*
 * Starts the new-stock screen from any context. It opens RenewActivity when
 * isSupportSHSZBJKZZMERGE() returns a positive value and NewStockTwoMainActivity otherwise, in
 * both cases copying the caller's bundle as extras when it is non-null. The two constants are the
 * type codes that NewStockFragmentActivity2.createFragment switches on.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.trade.renew.RenewActivity;

public class NewStockHelper implements HelperInterface {
    public static final int NEWSTOCK_PH = 4353;
    public static final int NEWSTOCK_ZQ = 4354;

    public static void gotoNewStock(Context context, Bundle b) {
        Intent intent = new Intent();
        if (DzhConstCustom.isSupportSHSZBJKZZMERGE() > 0) {
            intent.setClass(context, RenewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (b != null) {
                intent.putExtras(b);
            }
            context.startActivity(intent);
            return;
        }
        intent.setClass(context, NewStockTwoMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (b != null) {
            intent.putExtras(b);
        }
        context.startActivity(intent);
    }
}
