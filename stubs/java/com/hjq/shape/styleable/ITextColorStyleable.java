/*
 * Stand-in for com.hjq.shape.styleable.ITextColorStyleable (not served by any registry here):
 * where a shape text view's styleable keeps its text colour attribute.
 */
package com.hjq.shape.styleable;

public interface ITextColorStyleable {
    int getTextColorStyleable();
}
