/*
 * Lets a caller build a dialog without subclassing. The layout id and the listener are stored on
 * the instance and reach NewBaseDialog's inflate step through intLayoutId and convertView. These
 * setters return CustomViewDialog, but setWidth and show return NewBaseDialog, so in a chain the
 * CustomViewDialog setters must come first.
 */
package com.torvetor.widget.dialog;

/**
 * A NewBaseDialog built on the spot: CustomViewDialog.init().setLayoutId(..)
 * .setConvertListener(..).setWidth(..).show(fragmentManager).
 */
public class CustomViewDialog extends NewBaseDialog {
    private int layoutId;
    private ViewConvertListener convertListener;

    public static CustomViewDialog init() {
        return new CustomViewDialog();
    }

    public CustomViewDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CustomViewDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        // Zero until setLayoutId is called, and zero makes NewBaseDialog supply no content view.
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, NewBaseDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    /** A dialog recreated by the system has lost its listener and is closed. */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (convertListener == null) {
            dismissAllowingStateLoss();
        }
    }
}
