/*
 * Builds rounded-rectangle GradientDrawable backgrounds from corner radii, a fill colour and an
 * optional stroke, and combines two drawables into a pressed/normal selector. String colours go
 * through Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
 */
package com.torvetor.market.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.android.dazhihui.util.Functions;

public class ShapeUtil {
    /**
     * description:统一圆角、填充色和描边的圆角框背景实现
     */
    public static GradientDrawable getDrawable(int Radius, String solid, int strokeWidth, String stroke) {
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        gradientDrawable.setCornerRadius(Radius);
        gradientDrawable.setColor(Color.parseColor(solid));
        gradientDrawable.setStroke(strokeWidth, Color.parseColor(stroke));
        return gradientDrawable;
    }

    public static StateListDrawable getSelector(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable bg = new StateListDrawable();
        // 按下状态与默认状态
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        bg.addState(new int[]{}, normalDrawable);
        return bg;
    }

    /**
     * description:动态控制圆角（左上、右上、右下、左下）
     */
    public static GradientDrawable getDrawable(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius, String solid, int strokeWidth, String stroke) {
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        // setCornerRadii takes eight values, an x and a y radius for each corner, in the order top
        // left, top right, bottom right, bottom left. Each corner here gets equal x and y radii,
        // passed through Functions.dip2px first.
        float radius[] = new float[8];
        radius[0] = Functions.dip2px(topLeftRadius);
        radius[1] = Functions.dip2px(topLeftRadius);

        radius[2] = Functions.dip2px(topRightRadius);
        radius[3] = Functions.dip2px(topRightRadius);

        radius[4] = Functions.dip2px(bottomRightRadius);
        radius[5] = Functions.dip2px(bottomRightRadius);

        radius[6] = Functions.dip2px(bottomLeftRadius);
        radius[7] = Functions.dip2px(bottomLeftRadius);

        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setColor(Color.parseColor(solid));
        gradientDrawable.setStroke(strokeWidth, Color.parseColor(stroke));
        return gradientDrawable;
    }

    /**
     * Unlike the seven-argument version, the radii skip the Functions.dip2px step and no stroke is
     * set.
     */
    public static GradientDrawable getDrawable(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius, String solid) {
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        float radius[] = new float[8];
        radius[0] = radius[1] = topLeftRadius;//左上
        radius[2] = radius[3] = topRightRadius;//右上
        radius[4] = radius[5] = bottomRightRadius;//右下
        radius[6] = radius[7] = bottomLeftRadius;//左下
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setColor(Color.parseColor(solid));
        return gradientDrawable;
    }

    /**
     * Same as the previous version, except that the fill is an already resolved colour int, so
     * nothing is parsed.
     */
    public static GradientDrawable getDrawable(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius, int solid) {
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        float radius[] = new float[8];
        radius[0] = radius[1] = topLeftRadius;//左上
        radius[2] = radius[3] = topRightRadius;//右上
        radius[4] = radius[5] = bottomRightRadius;//右下
        radius[6] = radius[7] = bottomLeftRadius;//左下
        gradientDrawable.setCornerRadii(radius);
        gradientDrawable.setColor(solid);
        return gradientDrawable;
    }
}
