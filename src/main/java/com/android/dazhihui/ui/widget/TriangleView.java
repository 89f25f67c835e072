/*
 * Draws one filled triangle inside the view's bounds, with the shape chosen by a TriangleType. The
 * type comes from the triangle_type XML attribute or from setType. One Path and one Paint are
 * created in init and reused by every onDraw, which rebuilds the three corners from the current
 * width and height. The fill color starts as opaque white and is replaced by setColor or
 * changeLookFace. The TOP and BOTTOM shapes also use the three width fractions stored by
 * setPosition.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class TriangleView extends View {
    private Path path;
    private Paint paint;
    private int color = 0xFFFFFFFF;
    /**
     * Fractions of the view width, from 0 to 1, read only by TOP and BOTTOM: leftPercent and
     * rightPercent place the two base corners and lastPercent places the apex.
     */
    private float leftPercent;
    private float rightPercent;
    private float lastPercent;
    private TriangleType mType = TriangleType.ORIGINAL;

    public TriangleView(Context context) {
        super(context);
        init(null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * All constructors share this; with no attribute set the type stays ORIGINAL, and an attribute
     * value matching no TriangleType also falls back to ORIGINAL through TriangleType.get.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TriangleView, 0, 0);
            mType = TriangleType.get(typedArray.getInt(R.styleable.TriangleView_triangle_type, 0));
            typedArray.recycle();
        }
        paint = new Paint();
        // FILL_AND_STROKE fills the closed path, and anti-aliasing smooths its slanted edges.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        path = new Path();
    }

    public void changeLookFace(LookFace mLookFace){
        // WHITE selects opaque white and every other LookFace uses the
        // theme_black_index_right_text color; postInvalidate lets this run off the UI thread.
        if(mLookFace == LookFace.WHITE){
            color = 0xFFFFFFFF;
        }else{
            color = getResources().getColor(R.color.theme_black_index_right_text);
        }
        postInvalidate();
    }

    public TriangleType getType() {
        return mType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Each branch resets the shared path before adding points, otherwise the corners from
        // earlier draws would pile up in the same Path.
        if (mType == TriangleType.RIGHT_TOP) {
            path.reset();
            canvas.drawColor(0x00000000);
            paint.setColor(color);
            path.moveTo(0, 0); // 此点为多边形的起点
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
        } else if (mType == TriangleType.LEFT_TOP) {
            path.reset();
            canvas.drawColor(0x00000000);
            paint.setColor(color);
            // The apex sits on the left edge at half height; getHeight() / 2 is integer division,
            // so a 15 px tall view puts it at y = 7.
            path.moveTo(0, getHeight() / 2); // 此点为多边形的起点
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
        } else if (mType == TriangleType.TOP_MIDDLE) {
            path.reset();
            canvas.drawColor(0x00000000);
            paint.setColor(color);
            // The base runs along the bottom edge and the apex is at the top centre, so the
            // triangle points up.
            path.moveTo(0, getHeight()); // 此点为多边形的起点
            path.lineTo(getWidth(), getHeight());
            path.lineTo(getWidth() / 2, 0);
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
        } else if (mType == TriangleType.BOTTOM_MIDDLE) {
            path.reset();
            canvas.drawColor(0x00000000);
            paint.setColor(color);
            // This mirrors TOP_MIDDLE, with the base on the top edge and the apex at the bottom
            // centre.
            path.moveTo(0, 0); // 此点为多边形的起点
            path.lineTo(getWidth() / 2, getHeight());
            path.lineTo(getWidth(), 0);
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
        } else if (mType == TriangleType.TOP) {
            path.reset();
            canvas.drawColor(0x00000000);
            paint.setColor(color);
            // With width 200 and fractions 0.4, 0.6 and 0.5, the base runs from x = 80 to x = 120
            // on the bottom edge and the apex sits at x = 100 on the top edge.
            path.moveTo(getWidth() * leftPercent, getHeight()); // 此点为多边形的起点
            path.lineTo(getWidth() * rightPercent, getHeight());
            path.lineTo(getWidth() * lastPercent, 0);
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
        } else if (mType == TriangleType.BOTTOM) {
            path.reset();
            canvas.drawColor(0x00000000);
            paint.setColor(color);
            // This mirrors TOP, with the base on the top edge and the apex on the bottom edge.
            path.moveTo(getWidth() * leftPercent, 0); // 此点为多边形的起点
            path.lineTo(getWidth() * rightPercent, 0);
            path.lineTo(getWidth() * lastPercent, getHeight());
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
        } else {
            // Any other type, including ORIGINAL, gets a right-pointing triangle whose apex is at
            // the middle of the right edge; the final lineTo back to the start closes the filled
            // shape just as close() would.
            canvas.drawColor(0x00000000);
            paint.setColor(color);
            path.reset();
            path.moveTo(0, 0); // 此点为多边形的起点
            path.lineTo(getWidth(), getHeight() / 2);
            path.lineTo(0, getHeight());
            path.lineTo(0, 0); // 使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    /***
     * Top 和 Bottom类型 控制位置
     * @param left xy值 0~1f
     */
    public void setPosition(float left, float top, float right) {
        // The three arguments go into leftPercent, rightPercent and lastPercent in that order; no
        // redraw is requested, so they take effect at the next onDraw.
        this.leftPercent = left;
        this.rightPercent = top;
        this.lastPercent = right;
    }

    /****
     * normal0 头部右侧 1
     */
    public void setType(TriangleType type, boolean postInvalidate) {
        this.mType = type;
        // invalidate must be called on the UI thread, unlike the postInvalidate used by setColor;
        // passing false leaves the old shape on screen until something else triggers a draw.
        if (postInvalidate) {
            this.invalidate();
        }
    }

    public enum TriangleType {
        ORIGINAL(0), RIGHT_TOP(1), LEFT_TOP(2), TOP_MIDDLE(3), BOTTOM_MIDDLE(4), TOP(5), BOTTOM(6);

        private int value;

        TriangleType(int value) {
            this.value = value;
        }

        /**
         * Scans the constants and compares their value fields; 5 returns TOP, and an unmatched
         * value such as 9 returns ORIGINAL.
         */
        private static TriangleType get(int value) {
            TriangleType mType = ORIGINAL;
            for (int i = 0; i < values().length; i++) {
                if (value == TriangleType.values()[i].value) {
                    mType = TriangleType.values()[i];
                }
            }
            return mType;
        }
    }
}
