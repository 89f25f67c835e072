/*
 * Shows one popup under an anchor view that lists a bond's dealing states, styled for the current
 * LookFace. showDealState builds the window, inflates its view and records the window/view pair in
 * static state. updateDealState finds that view through the same state to restyle it and fill in
 * details, so it does nothing unless a popup was opened first. The dismiss listener clears the
 * state, and onConfigurationChanged dismisses any showing popup.
 */
package com.android.dazhihui.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.stockchart.bond.BondStateView;

import java.lang.ref.WeakReference;

public class BondWindowUtil {

    /**
     * Weak handle to the current window/view pair; null when no popup has been opened since the
     * last dismiss. All three methods read the pair through it.
     */
    private static WeakReference<Pair<FixedPopupWindow, View>> reference;
    /**
     * Strong reference to the same pair, which keeps it reachable while the popup is open so the
     * weak reference is not cleared; it is only assigned, never read.
     */
    private static Pair<FixedPopupWindow, View> showingPair;


    public static void onConfigurationChanged() {
        PopupWindow popupWindow = null;
        Pair<FixedPopupWindow, View> pair = (reference != null) ? reference.get() : null;
        // Dismissing here fires the listener set in showDealState, which clears both fields.
        popupWindow = (pair != null) ? pair.first : popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static void showDealState(View anchor, BondDetailItem detailItem, LookFace lookFace,
                                     int leftMargin, int yOffset) {
        Pair<FixedPopupWindow, View> pair = (reference != null) ? reference.get() : null;
        PopupWindow popupWindow = (pair != null) ? pair.first : null;
        // 避免重复显示
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        final FixedPopupWindow window = new FixedPopupWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing both fields lets the next showDealState build a fresh window and turns
                // later updateDealState calls into no-ops.
                reference = null;
                showingPair = null;
            }
        });

        final View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_deal_state, null);
        // The pair has to be stored before updateDealState runs below, because that method locates
        // the view only through reference.
        showingPair = new Pair<>(window, view);
        reference = new WeakReference<>(showingPair);
        ImageView ivArrow = view.findViewById(R.id.arrow);
        // The cast requires the arrow's parent in popup_deal_state to be a FrameLayout; leftMargin
        // shifts the arrow horizontally from the popup's left edge.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivArrow.getLayoutParams();
        lp.leftMargin = leftMargin;

        if (detailItem != null) {
            updateDealState(detailItem, lookFace);
        }

        window.setContentView(view);
        // The popup is as wide as the anchor and as tall as its content.
        window.setWidth(anchor.getWidth());
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final int[] coordinate = new int[2];
        // Example: an anchor at (0, 300) in its window with yOffset -120 puts the popup's top-left
        // corner at (0, 180).
        anchor.getLocationInWindow(coordinate);
        window.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                coordinate[0], coordinate[1] + yOffset);
    }

    /**
     * Restyles the open popup and, when detailItem is given, rewrites its detail texts; without a
     * popup it returns at once. Any lookFace other than WHITE, including null, gets the dark
     * style.
     */
    public static void updateDealState(BondDetailItem detailItem, LookFace lookFace) {
        Pair<FixedPopupWindow, View> pair = (reference != null) ? reference.get() : null;
        View popupView = (pair != null) ? pair.second : null;
        if (popupView != null) {
            final ImageView arrow = popupView.findViewById(R.id.arrow);
            final View popupContent = popupView.findViewById(R.id.content);
            int permanentLabelColor;
            int permanentDetailColor;
            if (lookFace == LookFace.WHITE) {
                arrow.setBackgroundResource(R.drawable.icon_popup_arrow_down_white_style);
                popupContent.setBackgroundResource(R.drawable.stock_chart_popuwindow_white_bg);
                permanentLabelColor = 0xFF222222;
                permanentDetailColor = 0xFF222222;
            } else {
                arrow.setBackgroundResource(R.drawable.icon_popup_arrow_down);
                popupContent.setBackgroundResource(R.drawable.stock_chart_popuwindow_bg);
                permanentLabelColor = 0xFFB4BDCE;
                permanentDetailColor = 0xFFB4BDCE;
            }
            // Label and detail colors are applied on every call, even when detailItem is null.
            BondStateView bondStateView = popupContent.findViewById(R.id.bond_state_view);
            bondStateView.setLabelColor(permanentLabelColor);
            bondStateView.setDetailColor(permanentDetailColor);

            if (detailItem != null) {
                String[] labels = bondStateView.getLabels();
                String[] details = bondStateView.getDetails();
                // Each known label picks the dealing-state field of detailItem that is formatted
                // into the detail slot at the same index; unlisted labels keep their detail, and
                // labels must be non-null for the string switch.
                for (int i = 0; i < labels.length; ++i) {
                    switch (labels[i]) {
                        case "交易状态":
                            details[i] = BondVo.formatDealState(detailItem.dealState);
                            break;
                        case "匹配方式":
                            details[i] = BondVo.formatDealState(detailItem.matchDealState);
                            break;
                        case "询价方式":
                            details[i] = BondVo.formatDealState(detailItem.inquiryDealState);
                            break;
                        case "点击方式":
                            details[i] = BondVo.formatDealState(detailItem.clickDealState);
                            break;
                        case "竞买方式":
                            details[i] = BondVo.formatDealState(detailItem.biddingDealState);
                            break;
                        case "协商方式":
                            details[i] = BondVo.formatDealState(detailItem.consultDealState);
                            break;
                    }
                }
                // A redraw is requested only when details were rewritten.
                bondStateView.invalidate();
            }
        }
    }

}
