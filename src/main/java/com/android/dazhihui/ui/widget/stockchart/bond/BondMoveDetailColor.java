/*
 * Holds six colors for the bond move detail: text, buy and sell text, buy and sell backgrounds,
 * and the move box background. They are loaded from app resources for one skin. One shared
 * instance is created on the first getInstance call and reloaded whenever a call passes a
 * different LookFace, so the returned colors match the face just requested. WHITE selects the
 * _white resources, and every other face, including null, uses the _black set.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class BondMoveDetailColor {
    private int detailColor;                                        //文字的颜色
    private int buyTextColor;                                       //买色
    private int sellTextColor;                                      //卖色

    private int buyBackgroundColor;                                 //买色背景
    private int sellBackgroundColor;                                //卖色背景
    private int moveBackgroundColor;                                //移动框的背景

    private static BondMoveDetailColor instance;
    private LookFace lookFace;

    private BondMoveDetailColor(LookFace lookFace) {
        changeLookFace(lookFace);
    }

    /**
     * Creates the instance lazily, then compares the face by reference. For example, WHITE then
     * WHITE loads resources once, while WHITE then BLACK reloads on the second call. On the very
     * first call the constructor has already applied the face, so the second check finds it equal.
     */
    public static BondMoveDetailColor getInstance(LookFace lookFace) {
        if (instance == null) {
            instance = new BondMoveDetailColor(lookFace);
        }
        if (instance.lookFace != lookFace) {
            instance.changeLookFace(lookFace);
        }
        return instance;
    }

    /**
     * 更换皮肤
     *
     * @param lookFace 皮肤类型
     */
    public void changeLookFace(LookFace lookFace) {
        // The face is stored first so the comparison in getInstance matches what was loaded.
        // Resources come from the application instance, so no Context parameter is needed.
        this.lookFace = lookFace;
        Resources resources = DzhApplication.getAppInstance().getResources();

        // WHITE returns early after setting its six colors. All other faces fall through to the
        // black set.
        if (lookFace == LookFace.WHITE) {
            detailColor = ResourcesCompat.getColor(resources, R.color.bond_detail_text_white, null);

            buyTextColor = ResourcesCompat.getColor(resources, R.color.bond_detail_buy_white, null);
            sellTextColor = ResourcesCompat.getColor(resources, R.color.bond_detail_sell_white, null);

            buyBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_buy_background_white, null);
            sellBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_sell_background_white, null);
            moveBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_background_white, null);
            return;
        }

        detailColor = ResourcesCompat.getColor(resources, R.color.bond_detail_text_black, null);

        buyTextColor = ResourcesCompat.getColor(resources, R.color.bond_detail_buy_black, null);
        sellTextColor = ResourcesCompat.getColor(resources, R.color.bond_detail_sell_black, null);

        buyBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_buy_background_black, null);
        sellBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_sell_background_black, null);
        moveBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_background_black, null);
    }

    public int getBuyBackgroundColor() {
        return buyBackgroundColor;
    }

    public int getBuyTextColor() {
        return buyTextColor;
    }

    public int getDetailColor() {
        return detailColor;
    }

    public int getMoveBackgroundColor() {
        return moveBackgroundColor;
    }

    public int getSellBackgroundColor() {
        return sellBackgroundColor;
    }

    public int getSellTextColor() {
        return sellTextColor;
    }
}
