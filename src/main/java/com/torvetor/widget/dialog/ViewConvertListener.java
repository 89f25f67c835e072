package com.torvetor.widget.dialog;

/**
 * Fills in a custom dialog once its layout is inflated.
 */
public abstract class ViewConvertListener {

    /** Called with the dialog's views and the dialog, before it shows. */
    public abstract void convertView(ViewHolder holder, NewBaseDialog dialog);
}
