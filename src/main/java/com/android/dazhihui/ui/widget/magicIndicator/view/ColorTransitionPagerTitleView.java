/*
 * Shows one pager title as single-line, centred text whose colour blends between a normal and a
 * selected colour, by the percent the navigator passes as its page is entered or left. It also
 * reports where its text sits, so an indicator sized to the content can match the text rather than
 * the whole view.
 */
package com.android.dazhihui.ui.widget.magicIndicator.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.android.dazhihui.ui.widget.magicIndicator.util.ArgbEvaluatorHolder;
import com.android.dazhihui.ui.widget.magicIndicator.util.UIUtil;

/**
 * Title whose text colour fades between the normal and the selected colour while the pager
 * scrolls.
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        // One line, its type shrunk (down to 9dp) to show a long name whole in a narrow tab.
        setMaxLines(1);
        // The upper bound is the text size at this moment, and the step is one pixel, all in pixel
        // units.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, UIUtil.dip2px(context, 9), (int) getTextSize(), 1, TypedValue.COMPLEX_UNIT_PX);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The leave percent is the blend fraction, with the selected colour given first and the
        // normal colour second; onEnter passes them the other way round.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public int getContentLeft() {
        // The text is taken as centred in the view, in the parent's x coordinates: with left 100,
        // width 120 and text 60 wide, this gives 100 + 60 - 30 = 130.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // The height comes from the font's top-to-bottom metrics, so it is the same for any text
        // drawn with this paint, centred on the view's middle.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    private int textWidth() {
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        // Measures the glyph bounds of the current text with the current paint; empty text gives
        // 0, so the left and right edges meet at the centre.
        return bound.width();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // The normal colour is applied at once, but a new selected colour shows only at the next
        // onSelected or blend.
        setTextColor(normalColor);
    }
}
