package com.android.dazhihui.util.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * How the cards of a CardStackView move when one is expanded or the stack collapses again.
 * Subclasses add their animators to animatorSet; itemClick runs them.
 */
public abstract class AnimatorAdapter {
    protected CardStackView stackView;
    protected AnimatorSet animatorSet;

    public AnimatorAdapter(CardStackView stackView) {
        this.stackView = stackView;
    }

    /** Collapses the stack when the expanded card is clicked, else expands the clicked card. */
    public void itemClick(final CardStackView.ViewHolder viewHolder, final int position) {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(stackView.getDuration());
        final boolean collapse = stackView.getSelectPosition() == position;
        if (collapse) {
            collapseItems(viewHolder);
        } else {
            stackView.setSelectPosition(position);
            expandItem(viewHolder, position);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (collapse) {
                    stackView.setSelectPosition(CardStackView.DEFAULT_SELECT_POSITION);
                }
                viewHolder.onAnimationStateChange(CardStackView.ANIMATION_STATE_END, !collapse);
            }
        });
        viewHolder.onAnimationStateChange(CardStackView.ANIMATION_STATE_START, !collapse);
        animatorSet.start();
    }

    public abstract void collapseItems(CardStackView.ViewHolder viewHolder);

    public abstract void expandItem(CardStackView.ViewHolder viewHolder, int position);

    /** How far the cards below an expanded card move down: the expanded card's hidden body. */
    protected int getMoveDown() {
        int selected = stackView.getSelectPosition();
        if (selected < 0 || selected >= stackView.getChildCount()) {
            return 0;
        }
        CardStackView.LayoutParams lp =
                (CardStackView.LayoutParams) stackView.getChildAt(selected).getLayoutParams();
        return Math.max(0, stackView.getChildAt(selected).getMeasuredHeight() - lp.mHeaderHeight);
    }

    /** The offset from the bottom of the i-th card left peeking below an expanded card. */
    protected int getBottomOffset(int i) {
        return stackView.getOverlapGapsCollapse() * (stackView.getNumBottomShow() - i);
    }
}
