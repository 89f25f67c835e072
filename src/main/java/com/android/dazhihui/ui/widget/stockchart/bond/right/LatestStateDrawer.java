/*
 * Draws the top status band of the bond detail panel and opens a deal-state popup when that band's
 * badge is tapped. onDraw fills the band, writes the fixed label on the left, then draws a colored
 * rounded badge holding the deal-state text. onDraw also stores the badge's horizontal bounds in
 * stateLeft and stateRight, which handleClick uses for hit-testing, so a click only hits the badge
 * after at least one draw. Data arrives through setLatestPriceData and is read on each draw.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondView;
import com.android.dazhihui.ui.widget.stockchart.bond.IViewData;
import com.android.dazhihui.util.BondWindowUtil;
import com.android.dazhihui.util.PaintUtils;

/**
 * 成交状态区域
 */
public class LatestStateDrawer extends BaseBondDrawer {
    /**
     * Label drawn at the left of the band; its measured width decides where the state badge
     * starts.
     */
    private static final String LABEL_LATEST_PRICE = "最新报价";

    private final BondDetailSwitchViewSize size;
    private final BondSwitchDetailColor skin;
    private IBondLatestQuoteStateData latestPriceData;
    /**
     * Reused on every draw to avoid allocating a rect per frame; holds the badge bounds.
     */
    private final RectF roundCornerRect = new RectF();
    /**
     * Horizontal bounds of the last drawn badge, written by onDraw and read by handleClick; both
     * are -1 when no state text was drawn.
     */
    private int stateLeft;
    private int stateRight;

    public LatestStateDrawer(BondDetailSwitchViewSize size, BondSwitchDetailColor skin) {
        this.size = size;
        this.skin = skin;
    }

    @Override
    public boolean handleClick(@NonNull View view, int x, int y) {
        // Hit-test only inside this drawer's area vertically, then against the badge's stored x
        // range.
        if (y >= area.top && y <= area.bottom) {
            // 成交状态点击
            if (x >= stateLeft && x <= stateRight) {
                // The popup is anchored at the badge's horizontal center and at the bottom edge of
                // the menu band; the cast assumes the host view implements IBondView.
                BondWindowUtil.showDealState(view, latestPriceData.getDetailItem(), ((IBondView) view).getDisplayLookFace(),
                        (stateLeft + stateRight) / 2, area.top + size.menuHeight);
                return true;
            }
        }
        return super.handleClick(view, x, y);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint) {
        // 背景
        paint.setColor(skin.backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Only the top menuHeight of the area is filled, not the whole area.
        canvas.drawRect(area.left, area.top, area.right, area.top+ size.menuHeight, paint);
        // 最新报价 的文字
        paint.setTextSize(size.latestPriceTextSize);
        paint.setColor(skin.normalTextColor);
        paint.setTextAlign(Paint.Align.LEFT);
        Rect labelLatestPriceRect = PaintUtils.measure(paint, LABEL_LATEST_PRICE);
        // Baseline is offset by the bounds' top, which is negative above the baseline, to center
        // the text vertically; for menuHeight 40, height 20 and top -16 the baseline lands at
        // area.top + 10 + 16 = area.top + 26.
        canvas.drawText(LABEL_LATEST_PRICE, area.left + size.latestPriceLeft,
                area.top + (size.menuHeight - labelLatestPriceRect.height()) / 2f - labelLatestPriceRect.top, paint);
        // 成交状态
        roundCornerRect.left = area.left + size.latestPriceLeft + labelLatestPriceRect.width() + size.latestPriceRight;
        String state = latestPriceData != null ? latestPriceData.getDealState() : null;
        if (TextUtils.isEmpty(state)) {
            // With no state text no badge is drawn, and -1 bounds mean a click at any non-negative
            // x cannot match the badge range.
            stateLeft = stateRight = -1;
        } else {
            paint.setTextSize(size.stateTextSize);
            // The fit limit is the width between the badge start and the right margin, minus
            // padding on both sides of the text.
            PaintUtils.autoFitTextSize(paint, state, area.right - size.stateRight - roundCornerRect.left - size.stateTextPadding * 2);
            Rect stateRect = PaintUtils.measure(paint, state);
            // Badge width is the text plus both paddings, but never narrower than stateRectWidth
            // and never past the right margin; text 30 wide with padding 6 gives 42, raised to 60
            // if stateRectWidth is 60.
            roundCornerRect.right = Math.min(roundCornerRect.left + Math.max(stateRect.width() + size.stateTextPadding * 2, size.stateRectWidth), area.right - size.stateRight);
            // Sets top so the badge is vertically centered in the band, then bottom as top plus
            // the fixed badge height.
            roundCornerRect.bottom = (roundCornerRect.top = area.top + (size.menuHeight - size.stateRectHeight) / 2F) + size.stateRectHeight;
            int stateBackgroundColor;
            // Trading and fusing get their own backgrounds; STATE_CLOSED and any other value fall
            // through to the closed color.
            switch (latestPriceData.getState()) {
                case IBondLatestQuoteStateData.STATE_TRADING:
                    stateBackgroundColor = skin.stateTradingBackground;
                    break;
                case IBondLatestQuoteStateData.STATE_FUSING:
                    stateBackgroundColor = skin.stateFusingBackground;
                    break;
                default:
                    stateBackgroundColor = skin.stateClosedBackground;
                    break;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(stateBackgroundColor);
            canvas.drawRoundRect(roundCornerRect, size.typeRectCorner, size.typeRectCorner, paint);
            // Stored after drawing so the next click tests against exactly what is on screen.
            stateLeft = (int) roundCornerRect.left;
            stateRight = (int) roundCornerRect.right;
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(0);
            paint.setColor(skin.stateTextColor);
            Rect rect = PaintUtils.measure(paint, state);
            // Text is centered horizontally on the badge and vertically by the same bounds-based
            // baseline formula used for the label.
            canvas.drawText(state, roundCornerRect.centerX(), roundCornerRect.top + (roundCornerRect.height() - rect.height()) / 2f - rect.top, paint);
        }
    }

    /**
     * Takes effect on the next onDraw; passing null hides the badge.
     */
    public void setLatestPriceData(IBondLatestQuoteStateData latestPriceData) {
        this.latestPriceData = latestPriceData;
    }

    /**
     * Data source for the badge: the text, one of the three state codes that select the background
     * color, and the detail item passed to the popup.
     */
    public interface IBondLatestQuoteStateData extends IViewData<BondVo> {
        int STATE_TRADING = 1;
        int STATE_FUSING = 2;
        int STATE_CLOSED = 3;

        @NonNull String getDealState();
        int getState();

        @Nullable
        BondDetailItem getDetailItem();
    }
}
