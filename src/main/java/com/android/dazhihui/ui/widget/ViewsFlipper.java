/*
 * Builds one child per adapter line with mLookFace and lets ViewFlipper's timer step through them
 * with the slides chosen by setOrientation. rebuild is the single place children are created:
 * setAdapter calls it for a new adapter and changeLookFace for a new face, the latter restoring
 * the shown line and the flipping state afterwards. setAdapter leaves flipping stopped; callers
 * start it with startFlipping(boolean).
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.android.dazhihui.ui.screen.LookFace;

/**
 * Marquee of the lines of a {@link FlipperAdapter}: one line at a time, the next one slides in
 * every flip interval, upwards ({@link LinearLayout#VERTICAL}) or from the right.
 */
public class ViewsFlipper extends ViewFlipper {

    private FlipperAdapter mAdapter;
    private LookFace mLookFace = LookFace.BLACK;
    private int mOrientation = LinearLayout.VERTICAL;

    public ViewsFlipper(Context context) {
        super(context);
        // The vertical slides are installed at construction, so setOrientation is needed only for
        // horizontal movement.
        setOrientation(LinearLayout.VERTICAL);
    }

    public ViewsFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(FlipperAdapter adapter) {
        mAdapter = adapter;
        rebuild();
    }

    private void rebuild() {
        // The old children are removed with the timer stopped, and rebuild leaves it stopped.
        stopFlipping();
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each line is built with the current look face.
            addView(mAdapter.getView(getContext(), i, mLookFace),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Direction the lines come in: LinearLayout.VERTICAL (up) or HORIZONTAL (from the right). */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        Animation in;
        Animation out;
        // Any value other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayout.VERTICAL) {
            in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            // Vertically, a line comes up from one own height below and the old line leaves one
            // height upwards.
            out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        } else {
            in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            // Horizontally, a line comes in from one own width to the right and the old one leaves
            // one width to the left.
            out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        }
        in.setDuration(500);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Starts flipping when there is more than one line; animate false shows the first line only. */
    public void startFlipping(boolean animate) {
        // With a single line or animate false the flipper stops and stays on the line shown.
        if (getChildCount() > 1 && animate) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    /** Position of the line on screen, -1 when empty. */
    public int getCurrentItem() {
        // Without children there is no line to report, so -1 stands for empty.
        return getChildCount() == 0 ? -1 : getDisplayedChild();
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace == null) {
            return;
        }
        mLookFace = lookFace;
        // Read before rebuild, which stops flipping and replaces all children.
        boolean flipping = isFlipping();
        int current = getCurrentItem();
        rebuild();
        // The old position is kept only if the rebuilt list still has a line there; otherwise the
        // flipper starts over from the first line.
        if (current >= 0 && current < getChildCount()) {
            setDisplayedChild(current);
        }
        if (flipping) {
            startFlipping();
        }
    }
}
