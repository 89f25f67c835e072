/*
 * Draws a bond list by handing the drawing to a BondListViewDrawer and resizing itself to the
 * height the drawer reports. The container supplies the deal type and the data. Every change
 * notification, whether mode, stock, type or data, goes to updateAndInvalidate, which rebuilds the
 * drawer when the deal type changes and passes it the data. onDraw gives the drawer its bounds,
 * draws, and changes the layout height when the drawer's height differs. The touch-down position
 * is kept so clicks can be hit-tested, and the nested classes hold themed colours and
 * density-scaled sizes.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.CompatUtil;

/**
 * C must be a ViewGroup that also implements IBondContainer of itself, so this view can ask the
 * container for its deal type and bond data.
 */
public class BondListView<C extends ViewGroup & IBondContainer<C>> extends View implements IBondView<C>,
        View.OnClickListener {
    /**
     * 容器
     */
    @Nullable
    private C bondContainer;
    /**
     * 画笔
     */
    @Nullable
    private Paint paint;
    /**
     * 视图区绘制器
     */
    @Nullable
    private BondListViewDrawer<C> viewDrawer;
    /**
     * 背景图
     */
    private Drawable drawable;
    /**
     * 按下事件DownX
     */
    private int downX;
    /**
     * 按下事件DownY
     */
    private int downY;
    /**
     * 尺寸相关变量
     */
    private BondListViewSize size;
    /**
     * 颜色皮肤类
     */
    private BondListViewColor skin;
    /**
     * 当前视图实际高度存储
     */
    private int mHeight = 1;

    public BondListView(Context context) {
        super(context);
        init();
    }

    public BondListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public BondListView(Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every click goes to onClick, which forwards it to the drawer with the stored down
        // position.
        setOnClickListener(this);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // If skin was never created, nothing needs recolouring; the next getSkin call builds it
        // with the look face current at that time.
        if (null != skin) {
            skin.changeLookFace(lookFace);
        }
        // postInvalidate is used, so this can be called from a thread other than the UI thread.
        postInvalidate();
    }
    /**
     * 清除上次残留
     */
    public void clear() {
        if (null != viewDrawer) {
            viewDrawer.clear();
        }
    }

    @Nullable
    @Override
    public C getContainer() {
        return bondContainer;
    }

    @Override
    @NonNull
    public LookFace getDisplayLookFace() {
        C container = getContainer();
        // Uses the container's look face when there is one, otherwise the global setting.
        return null != container ? ((IBondView) container).getDisplayLookFace() : SettingManager.getInstance().getLookFace();
    }

    @Nullable
    public Drawable getDrawable() {
        // Loaded once on first use and reused after that.
        if (null == drawable) {
            drawable = CompatUtil.getDrawable(getResources(), R.drawable.bg_kchart_news_title);
        }
        return drawable;
    }

    @NonNull
    public BondListView.BondListViewSize getSize() {
        if (null == size) {
            size = new BondListViewSize(getContext());
        }
        return size;
    }

    @NonNull
    public BondListView.BondListViewColor getSkin() {
        if (null == skin) {
            // Built on first call with the look face at that moment; later changes come through
            // changeLookFace.
            skin = new BondListViewColor(getDisplayLookFace());
        }
        return skin;
    }

    @Override
    public Activity getViewAttachedActivity() {
        C container = getContainer();
        // Returns null when no container is set.
        return null != container ? ((IBondView) container).getViewAttachedActivity() : null;
    }


    @Override
    public void onChangeMode(@NonNull BondConst.BondMode mode) {
        updateAndInvalidate();
    }

    @Override
    public void onChangeStock(@NonNull StockVo stock) {
        updateAndInvalidate();
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondDeal type) {
        updateAndInvalidate();
    }

    @Override
    public void onChangeType(@NonNull BondConst.BondMode mode,
                             @NonNull BondConst.BondDeal type) {
        // Mode, then type; each one calls updateAndInvalidate, so the data is processed twice.
        onChangeMode(mode);
        onChangeType(type);
    }

    @Override
    public void onClick(View v) {
        if (null != viewDrawer) {
            // Passes the last ACTION_DOWN position recorded in onTouchEvent.
            viewDrawer.handleClick(v, downX, downY);
        }
    }

    @Override
    public void onDataChanged() {
        updateAndInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Created once with anti-aliasing and reused on every draw.
        if (null == paint) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // Without a drawer the height falls back to 1, so an empty view shrinks to 1 px.
        int height = 1;
        if (null != viewDrawer) {
            int width = getWidth();
            // Bounds are the view minus its padding, e.g. width 1080, padding 16 on each side and
            // mHeight 600 give left 16, top 16, right 1064 and bottom 584.
            viewDrawer.set(
                    getPaddingLeft(),
                    getPaddingTop(),
                    width - getPaddingRight(),
                    mHeight - getPaddingBottom()
            );
            viewDrawer.onDraw(canvas, paint);
            // The drawer reports the height its content needs after drawing.
            height = viewDrawer.getHeight();
        }
        // A different height updates the layout params and requests a new layout. Once the parent
        // applies it, onSizeChanged stores the new height, the next draw matches, and the resizing
        // stops.
        if (height != mHeight) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero heights are ignored so mHeight stays positive.
        if (h > 0) {
            mHeight = h;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is recorded; calling super keeps the normal click handling that
        // fires onClick.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the same field as setContainer.
     */
    public void setBondContainer(@NonNull C container) {
        bondContainer = container;
    }

    @Override
    public void setContainer(@NonNull C container) {
        bondContainer = container;
    }

    /**
     * 数据处理并重绘
     */
    public void updateAndInvalidate() {
        C container = getContainer();
        if (null == container) {
            return;
        }
        // A drawer is created only once the container has data; a container with no data keeps any
        // existing drawer.
        if (null != container.getBondData() && null != bondContainer) {
            // A change of deal type replaces the drawer, so state kept for the old type is
            // dropped.
            if (null == viewDrawer || viewDrawer.getDealType() != bondContainer.getDealType()) {
                viewDrawer = new BondListViewDrawer<>(this, bondContainer.getDealType());
            }
        }
        if (null != viewDrawer) {
            // An existing drawer gets the container's data even when that data is now null.
            viewDrawer.updateDate(container.getBondData());
        }
        // Redraws even when there is no drawer, which shrinks the view to 1 px in onDraw.
        invalidate();
    }

    /**
     * 颜色皮肤类
     */
    public static class BondListViewColor {
        public int menuNormalTextColor;
        public int typeBackgroundColor;
        public int typeTextColor;
        public int titleText;
        public int text;
        public int buyColor;
        public int sellColor;
        public int labelText;
        public int dividerColor;

        public BondListViewColor(LookFace lookFace) {
            changeLookFace(lookFace);
        }

        /**
         * WHITE uses the white palette; any other look face, including null, gets the black
         * palette. Colours are read through the application's resources rather than the view's
         * context.
         */
        public void changeLookFace(LookFace lookFace) {
            Resources resources = DzhApplication.getAppInstance().getResources();
            if (lookFace == LookFace.WHITE) {
                menuNormalTextColor = CompatUtil.getColor(resources, R.color.bond_switch_detail_menu_text_normal_white);
                typeBackgroundColor = CompatUtil.getColor(resources, R.color.bond_deal_type_background_white);
                typeTextColor = CompatUtil.getColor(resources, R.color.bond_deal_type_text_white);
                titleText = CompatUtil.getColor(resources, R.color.bond_switch_detail_title_text_white);
                text = CompatUtil.getColor(resources, R.color.bond_switch_detail_loading_text_white);
                buyColor = CompatUtil.getColor(resources, R.color.bond_detail_buy_white);
                sellColor = CompatUtil.getColor(resources, R.color.bond_detail_sell_white);
                labelText = CompatUtil.getColor(resources, R.color.bond_bottom_list_label_text_white);
                dividerColor = CompatUtil.getColor(resources, R.color.bond_container_divider_white);
            } else {
                menuNormalTextColor = CompatUtil.getColor(resources, R.color.bond_switch_detail_menu_text_normal_black);
                typeBackgroundColor = CompatUtil.getColor(resources, R.color.bond_deal_type_background_black);
                typeTextColor = CompatUtil.getColor(resources, R.color.bond_deal_type_text_black);
                titleText = CompatUtil.getColor(resources, R.color.bond_switch_detail_title_text_black);
                text = CompatUtil.getColor(resources, R.color.bond_switch_detail_loading_text_black);
                buyColor = CompatUtil.getColor(resources, R.color.bond_detail_buy_black);
                sellColor = CompatUtil.getColor(resources, R.color.bond_detail_sell_black);
                labelText = CompatUtil.getColor(resources, R.color.bond_bottom_list_label_text_black);
                dividerColor = CompatUtil.getColor(resources, R.color.bond_container_divider_black);
            }
        }
    }

    /**
     * 尺寸相关变量
     */
    public static class BondListViewSize {
        public final int titleHeight;
        public final int headerHeight;
        public final int itemHeight;
        public final int towLineItemHeight;
        public final int dividerHeight;
        public final int typeRectWidth;
        public final int typeRectHeight;
        public final int typeRectLeft;
        public final int typeRectRight;
        public final int typeRectCorner;
        public final int titleTextSize;
        public final int typeTextSize;
        public final int headerTextSize;
        public final int detailTextSize;
        public final int detailTextSpace;
        public final int twoLineVerticalGap;
        public final int twoLineTextVerticalGap;
        public final int indicatorLeft;
        public final int indicatorRight;
        public final int indicatorWidth;
        public final int indicatorHeight;
        public final float arrowRight;
        public final float arrowLeft;
        public final float arrowHeight;
        public final float arrowWidth;
        public final float arrowStroke;
        public final float titleRightTextGap;
        public final float titleRightTextSize;

        /**
         * Each value is converted with the display metrics; sp sizes also follow the user's font
         * scale. Int fields are cut down to whole pixels, e.g. titleHeight 45 dp at density 3
         * gives 135 px, while typeRectLeft 0.5 dp at density 1.5 gives 0.75, stored as 0.
         */
        public BondListViewSize(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    45f,
                    metrics);
            headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    35f,
                    metrics);
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    40f,
                    metrics);
            towLineItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    60f,
                    metrics);
            dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    metrics);
            typeRectWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    22f,
                    metrics);
            typeRectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    18f,
                    metrics);
            typeRectLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    0.5f,
                    metrics);
            typeRectRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    metrics);
            typeRectCorner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    metrics);
            titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    17f,
                    metrics);
            typeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    13f,
                    metrics);
            headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    13f,
                    metrics);
            detailTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    16f,
                    metrics);
            detailTextSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    metrics);
            twoLineVerticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    metrics);
            twoLineTextVerticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    3f,
                    metrics);
            indicatorLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    metrics);
            indicatorRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    metrics);
            indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    metrics);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    18f,
                    metrics);
            // The arrow and title-right values stay as floats, so their fractions are kept.
            arrowRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    metrics);
            arrowLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    metrics);
            arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    9f,
                    metrics);
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    metrics);
            arrowStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    metrics);
            titleRightTextGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    metrics);
            titleRightTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    14f,
                    metrics);
        }
    }
}
