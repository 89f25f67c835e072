/*
 * Holds the colour set for the bond switch detail drawers, resolved from app resources for a given
 * LookFace, and supplies the menu colours to TitleMenuDrawer through MenuSkin. changeLookFace
 * rewrites every colour field in place: it uses white-theme resources for LookFace.WHITE and
 * black-theme ones for any other value. A theme change therefore needs only this call on the
 * existing object. Resources come from the application instance rather than from a view or
 * activity.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class BondSwitchDetailColor implements TitleMenuDrawer.MenuSkin{
    /**
     * Each colour field is a packed ARGB int, public and mutable, and is overwritten on every
     * changeLookFace call.
     */
    public int selectedTextColor;
    public int normalTextColor;
    public int backgroundColor;
    public int typeRectBackground;
    public int typeText;
    public int titleText;
    public int loadingText;
    public int buyColor;
    public int sellColor;
    public int timeText;
    public int dividerColor;
    public BondSwitchDetailColor(LookFace lookFace) {
        // The constructor resolves all colours at once, so a new object is ready to use without a
        // separate theme call.
        changeLookFace(lookFace);
    }


    public void changeLookFace(LookFace lookFace) {
        // Using the application's Resources means the colours do not depend on any activity's
        // configuration or theme.
        Resources resources = DzhApplication.getAppInstance().getResources();
        // This is a reference comparison on the enum. Any value other than WHITE, including null,
        // takes the black branch.
        if (lookFace == LookFace.WHITE) {
            // A null theme makes ResourcesCompat resolve the plain colour resource without theme
            // attributes, on all API levels.
            selectedTextColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_menu_text_selected_white,null);
            normalTextColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_menu_text_normal_white,null);
            backgroundColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_menu_background_white,null);
            typeRectBackground = ResourcesCompat.getColor(resources, R.color.bond_deal_type_background_white,null);
            typeText = ResourcesCompat.getColor(resources, R.color.bond_deal_type_text_white,null);
            titleText = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_title_text_white,null);
            loadingText = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_loading_text_white,null);
            buyColor = ResourcesCompat.getColor(resources, R.color.bond_detail_buy_white,null);
            sellColor = ResourcesCompat.getColor(resources, R.color.bond_detail_sell_white,null);
            stateTextColor = ResourcesCompat.getColor(resources, R.color.bond_deal_state_text_white,null);
            stateTradingBackground = ResourcesCompat.getColor(resources, R.color.bond_deal_state_trading_background_white,null);
            stateClosedBackground = ResourcesCompat.getColor(resources, R.color.bond_deal_state_trading_closed_white,null);
            stateFusingBackground = ResourcesCompat.getColor(resources, R.color.bond_deal_state_fusing_background_white,null);
            timeText = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_time_text_white,null);
            dividerColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_divider_white,null);
            rangeItemStrokeColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_range_item_stroke_white,null);
        } else {
            selectedTextColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_menu_text_selected_black,null);
            normalTextColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_menu_text_normal_black,null);
            backgroundColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_menu_background_black,null);
            typeRectBackground = ResourcesCompat.getColor(resources, R.color.bond_deal_type_background_black,null);
            typeText = ResourcesCompat.getColor(resources, R.color.bond_deal_type_text_black,null);
            titleText = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_title_text_black,null);
            loadingText = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_loading_text_black,null);
            buyColor = ResourcesCompat.getColor(resources, R.color.bond_detail_buy_black,null);
            sellColor = ResourcesCompat.getColor(resources, R.color.bond_detail_sell_black,null);
            stateTextColor = ResourcesCompat.getColor(resources, R.color.bond_deal_state_text_black,null);
            stateTradingBackground = ResourcesCompat.getColor(resources, R.color.bond_deal_state_trading_background_black,null);
            stateClosedBackground = ResourcesCompat.getColor(resources, R.color.bond_deal_state_trading_closed_black,null);
            stateFusingBackground = ResourcesCompat.getColor(resources, R.color.bond_deal_state_fusing_background_black,null);
            timeText = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_time_text_black,null);
            dividerColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_divider_black,null);
            rangeItemStrokeColor = ResourcesCompat.getColor(resources, R.color.bond_switch_detail_range_item_stroke_black,null);
        }
    }
    /**
     * These fields are declared after the constructor but have no initialisers, so the values set
     * by changeLookFace during construction are kept.
     */
    public int rangeItemStrokeColor;
    public int stateTradingBackground;
    public int stateClosedBackground;
    public int stateFusingBackground;

    public int stateTextColor;

    /**
     * The three MenuSkin getters return the same fields, so the menu colours follow every
     * changeLookFace call without extra work.
     */
    @Override
    public int getMenuBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getMenuNormalTextColor() {
        return normalTextColor;
    }

    @Override
    public int getMenuSelectedTextColor() {
        return selectedTextColor;
    }
}
