/*
 * Stand-in for com.hjq.shape.styleable.IShapeDrawableStyleable (not served by any registry here):
 * where a shape view's styleable keeps the shape attributes (indexes into its TypedArray).
 */
package com.hjq.shape.styleable;

public interface IShapeDrawableStyleable {
    int getShapeTypeStyleable();

    int getSolidColorStyleable();

    int getStrokeColorStyleable();

    int getStrokeWidthStyleable();

    int getRadiusStyleable();
}
