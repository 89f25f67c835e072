/*
 * Draws a thin divider: a dashed horizontal line across the vertical middle with a filled
 * half-disc at each end whose radius is half the view height. onMeasure fixes the height to the
 * dip16 dimension, takes the width from the parent spec and sets mCircleRadius, which onDraw then
 * uses to place the line ends and the caps. The caps are filled with mSolidColor, which
 * changeLookFace sets from colour resources and handle sets from skin theme attributes; both also
 * update the two shadow colours and then request a redraw.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.torvetor.support.skinmanage.IQMUISkinHandlerView;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.util.QMUIResHelper;

public class MarketDivideLineView extends View implements IQMUISkinHandlerView {
    private static final String TAG = "MarketDivideLineView";

    private Path mLinePath;
    private Paint mLinePaint,mBgLeftPaint,mBgRightPaint;
    private Shader mLeftShader,mRightShader;

    /**
     * Half the measured height, set in onMeasure; stays 0 until the first measure.
     */
    private int mCircleRadius;
    private RectF mLeftCircle = new RectF();
    private RectF mRightCircle = new RectF();

    private int mSolidColor;
    private int mShadowStartColor;
    private int mShadowEndColor;

    public MarketDivideLineView(Context context) {
        this(context, null);
    }

    public MarketDivideLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDivideLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSolidColor = ColorUtils.getColor(R.color.market_outer_layer_background);
        mShadowStartColor = ColorUtils.getColor(R.color.market_outer_layer_shadow_start_color);
        mShadowEndColor = ColorUtils.getColor(R.color.market_outer_layer_shadow_end_color);

        mLinePath = new Path();
        mLinePaint = new Paint();
        mLinePaint.setColor(ColorUtils.getColor(R.color.market_divide_line_color));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(SizeUtils.dp2px(1));
        // Dash pattern of 1.5dp drawn then a 2.5dp gap, repeating from a phase of 0.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{SizeUtils.dp2px(1.5f), SizeUtils.dp2px(2.5f)}, 0);
        mLinePaint.setPathEffect(dashPathEffect);

        mBgLeftPaint = new Paint();
        mBgLeftPaint.setAntiAlias(true);
        mBgLeftPaint.setStyle(Paint.Style.FILL);
        mBgRightPaint = new Paint();
        mBgRightPaint.setAntiAlias(true);
        mBgRightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * WHITE restores the colours loaded in init; any other value, including null, gives
     * transparent shadow colours and the black background.
     */
    public void changeLookFace(LookFace lookFace){
        if (lookFace == LookFace.WHITE){
            mShadowStartColor = ColorUtils.getColor(R.color.market_outer_layer_shadow_start_color);
            mShadowEndColor = ColorUtils.getColor(R.color.market_outer_layer_shadow_end_color);
            mSolidColor = ColorUtils.getColor(R.color.market_outer_layer_background);
        }else {
            mShadowStartColor = ColorUtils.getColor(R.color.transparent);
            mShadowEndColor = ColorUtils.getColor(R.color.transparent);
            mSolidColor = ColorUtils.getColor(R.color.market_outer_layer_black_background);
        }
        invalidate();
    }

    /**
     * Skin callback: colours come from the theme's attributes rather than fixed resources, so the
     * divider follows whatever skin is applied.
     */
    @Override
    public void handle(@NonNull QMUISkinManager manager, int skinIndex, @NonNull Resources.Theme theme, @Nullable SimpleArrayMap<String, Integer> dynamicAttributes) {
        mShadowStartColor = QMUIResHelper.getAttrColor(theme, R.attr.skin_divide_line_shadow_start_color);
        mShadowEndColor = QMUIResHelper.getAttrColor(theme, R.attr.skin_divide_line_shadow_end_color);
        mSolidColor = QMUIResHelper.getAttrColor(theme, R.attr.skin_divide_line_solid_color);
        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        // The line runs from radius to width minus radius, so it stops where the caps begin.
        // Example: with a measured height of 16px and a width of 300px, the radius is 8 and the
        // line goes from x=8 to x=292 at y=8.
        mLinePath.moveTo(mCircleRadius, height/2f);
        mLinePath.lineTo(width-mCircleRadius, height/2f);
        canvas.drawPath(mLinePath, mLinePaint);

        // The left circle is centred on x=0, half outside the view; starting at 270 degrees (top)
        // and sweeping 180 clockwise fills its right half, the part inside the view.
        mLeftCircle.set(-mCircleRadius,height/2f-mCircleRadius,
                mCircleRadius,height/2f+mCircleRadius);
        mBgLeftPaint.setColor(mSolidColor);
        canvas.drawArc(mLeftCircle, 270, 180, true, mBgLeftPaint);

        // The right circle is centred on x=width; the negative sweep goes counter-clockwise from
        // the top, filling its left half inside the view.
        mRightCircle.set(width-mCircleRadius,height/2f-mCircleRadius,
                width+mCircleRadius,height/2f+mCircleRadius);
        mBgRightPaint.setColor(mSolidColor);
        canvas.drawArc(mRightCircle, 270, -180, true, mBgRightPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Width is the spec size whatever its mode; height is always the dip16 dimension.
        setMeasuredDimension(size, getContext().getResources()
                .getDimensionPixelSize(R.dimen.dip16));
        // Uses the height just set, so the end caps span the full view height.
        mCircleRadius = getMeasuredHeight()/2;
    }

}
