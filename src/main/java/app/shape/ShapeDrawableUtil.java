/*
 * Shape styling readers: both the corner radius and the stroke width helpers return zero for any
 * styleable.
 */
package app.shape;

import com.hjq.shape.styleable.IShapeDrawableStyleable;

public final class ShapeDrawableUtil {

    public static int getCornerRadius(IShapeDrawableStyleable styleable) {
        return 0;
    }

    public static int getStrokeWidth(IShapeDrawableStyleable styleable) {
        return 0;
    }
}
