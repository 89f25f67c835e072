/*
 * Top bar for the card-style screens, built in code as a RelativeLayout. It has a left button
 * group, a right button group and one centre child, which is either the title TextView or a custom
 * view. Skin listeners recolour the title and swap button images when the skin changes. onMeasure
 * forces a fixed height unless the parent sets an exact one, and elder mode raises that height and
 * the title size.
 */
package com.torvetor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.torvetor.skin.TorvetorSkinManager;
import com.torvetor.support.skinmanage.IQMUISkinApplyListener;
import com.torvetor.support.skinmanage.QMUISkinHelper;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.util.QMUIResHelper;

/**
 * The top bar of the card-style screens: image buttons packed from the left and from the right,
 * and a centred title (or a custom centre view). Buttons given a theme attribute take their image
 * from the current skin and follow skin changes. Elder mode uses a taller bar and a larger title.
 */
public class CommonTopBar extends RelativeLayout {
    /**
     * Bar heights in dp, used by onMeasure when the parent does not fix the height.
     */
    private static final int NORMAL_HEIGHT_DP = 48;
    private static final int ELDER_HEIGHT_DP = 56;

    /**
     * The left group holds the back button. The right group holds buttons in the order they are
     * added.
     */
    private final LinearLayout leftContainer;
    private final LinearLayout rightContainer;
    /**
     * Created on the first setTitle call and reused after that.
     */
    private TextView titleView;
    /**
     * The current centre child, removed when a different centre view replaces it.
     */
    private View centerView;
    private boolean elderMode;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The minimum height keeps the normal bar height whichever measure mode applies.
        setMinimumHeight(dp(NORMAL_HEIGHT_DP));
        leftContainer = new LinearLayout(context);
        leftContainer.setOrientation(LinearLayout.HORIZONTAL);
        leftContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Both groups fill the bar's height and centre their buttons vertically, pinned to the
        // left and right edges.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftContainer, lp);
        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightContainer, rp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY spec from the parent is kept. WRAP_CONTENT gives AT_MOST, which is
        // replaced with 48 dp, or 56 dp in elder mode; at density 3 that is 144 or 168 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(elderMode ? ELDER_HEIGHT_DP : NORMAL_HEIGHT_DP), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Shows the title in the centre (replacing a centre view) and returns its TextView. */
    public TextView setTitle(String title) {
        // Styled once at creation. Later calls only change the text and place the view again.
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(titleColor());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, elderMode ? 22 : 18);
            // Recolours the title after each skin change, since the colour was fixed when the view
            // was created.
            QMUISkinHelper.setSkinApplyListener(titleView, new IQMUISkinApplyListener() {
                @Override
                public void onApply(View view, int skinIndex, Resources.Theme theme) {
                    ((TextView) view).setTextColor(titleColor());
                }
            });
        }
        titleView.setText(title);
        // If the title is already the centre view, setCenter only refreshes its layout params.
        setCenter(titleView, ViewGroup.LayoutParams.WRAP_CONTENT);
        return titleView;
    }

    public void setCenterView(View view) {
        setCenter(view, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A centre view of the given width in pixels. */
    public void setCenterView(View view, int width) {
        setCenter(view, width);
    }

    /**
     * Keeps exactly one centre child, and centres it on the whole bar rather than on the space
     * between the button groups.
     */
    private void setCenter(View view, int width) {
        // The old centre view is removed only if it differs, so setting the same view again keeps
        // it attached.
        if (centerView != null && centerView != view) {
            removeView(centerView);
        }
        // Detaches the view from any other parent first, since addView rejects a child that
        // already has a parent.
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams lp = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        // A view that is already a child only gets new params, because adding it twice would fail.
        if (view.getParent() == this) {
            view.setLayoutParams(lp);
        } else {
            addView(view, lp);
        }
        centerView = view;
    }

    /** The back arrow at the left; the caller sets its click listener. */
    public ImageButton addLeftBackImageButton() {
        // A 44 dp square button with the shared 10 dp padding.
        ImageButton button = newButton(dp(44), dp(44));
        // Picks the arrow for the current skin: back_arrow on a dark skin, back_arrow_black
        // otherwise. The listener repeats the choice on each skin change.
        button.setImageResource(TorvetorSkinManager.isDarkSkin() ? R.drawable.back_arrow : R.drawable.back_arrow_black);
        QMUISkinHelper.setSkinApplyListener(button, new IQMUISkinApplyListener() {
            @Override
            public void onApply(View view, int skinIndex, Resources.Theme theme) {
                ((ImageButton) view).setImageResource(TorvetorSkinManager.isDarkSkin() ? R.drawable.back_arrow : R.drawable.back_arrow_black);
            }
        });
        // Index 0 places the arrow before anything already in the left group.
        leftContainer.addView(button, 0);
        return button;
    }

    public ImageButton addRightImageButton(int drawableRes, int id) {
        // Default size is 44 dp square, with padding.
        return addRightImageButton(drawableRes, true, id, dp(44), dp(44));
    }

    /** A right button with this image; with padding false the image fills the width x height box. */
    public ImageButton addRightImageButton(int drawableRes, boolean padding, int id, int width, int height) {
        ImageButton button = newButton(width, height);
        button.setId(id);
        button.setImageResource(drawableRes);
        // Without padding, the image can use the whole width by height box instead of leaving 10
        // dp on each side.
        if (!padding) {
            button.setPadding(0, 0, 0, 0);
        }
        // Appended, so right buttons read left to right in call order and the last one added sits
        // at the right edge.
        rightContainer.addView(button);
        return button;
    }

    public ImageButton addRightThemeImageButton(int attr, int id) {
        return addRightThemeImageButton(attr, true, id, dp(44), dp(44));
    }

    /** A right button whose image is the skin's drawable for this theme attribute. */
    public ImageButton addRightThemeImageButton(final int attr, boolean padding, int id, int width, int height) {
        ImageButton button = newButton(width, height);
        button.setId(id);
        if (!padding) {
            button.setPadding(0, 0, 0, 0);
        }
        // Applies the current theme's image now, and the listener applies it again from each new
        // theme.
        applyAttrImage(button, attr, QMUISkinManager.defaultInstance(getContext()).getCurrentTheme());
        QMUISkinHelper.setSkinApplyListener(button, new IQMUISkinApplyListener() {
            @Override
            public void onApply(View view, int skinIndex, Resources.Theme theme) {
                applyAttrImage((ImageButton) view, attr, theme);
            }
        });
        rightContainer.addView(button);
        return button;
    }

    /** The elder layout: taller bar, larger title and buttons. */
    public void setElderMode() {
        // There is no way back: nothing sets elderMode to false.
        elderMode = true;
        if (titleView != null) {
            // A title created later gets size 22 from setTitle's own elder check.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        // Makes onMeasure run again so the 56 dp height takes effect.
        requestLayout();
    }

    private void applyAttrImage(ImageView view, int attr, Resources.Theme theme) {
        int res = QMUIResHelper.getAttrResourceId(theme, attr);
        // An id of 0 means the theme has no resource for the attribute, so the current image
        // stays.
        if (res != 0) {
            view.setImageResource(res);
        }
    }

    private ImageButton newButton(int width, int height) {
        ImageButton button = new ImageButton(getContext());
        // A null background removes the platform's default button frame.
        button.setBackground(null);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 10 dp on each side leaves 24 dp for the image in a 44 dp button. CENTER_INSIDE shrinks
        // larger images to fit and does not enlarge small ones.
        int p = dp(10);
        button.setPadding(p, p, p, p);
        // LinearLayout params, because every button goes into one of the two LinearLayout groups.
        button.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return button;
    }

    private int titleColor() {
        // White title on a dark skin, dark grey otherwise.
        return TorvetorSkinManager.isDarkSkin() ? 0xFFFFFFFF : 0xFF333333;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
