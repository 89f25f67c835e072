/*
 * Animates a CardStackView between a stacked layout and an expanded state. When expanded, the
 * selected card sits at the top of the visible area and the other cards move out of the way:
 * earlier cards go above the view, a limited number of later cards peek at the bottom, and the
 * rest go below. The target positions add the view's scrollY, so they are in scrolled content
 * coordinates. Both methods only add Y animators to the inherited animatorSet.
 */
package com.android.dazhihui.util.cardstack;

import android.animation.ObjectAnimator;
import android.view.View;

public class UpDownAnimatorAdapter extends AnimatorAdapter {

    public UpDownAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    public void collapseItems(CardStackView.ViewHolder viewHolder) {
        // The stacking matches AllMoveDownAnimatorAdapter. Each card's top is the previous top
        // plus its header height and topMargin, less twice the overlap gap after the first card.
        int top = this.stackView.getPaddingTop();
        for (int i = 0; i < this.stackView.getChildCount(); i++) {
            View child = this.stackView.getChildAt(i);
            child.clearAnimation();
            CardStackView.LayoutParams layoutParams = (CardStackView.LayoutParams) child.getLayoutParams();
            int childTop = top + layoutParams.topMargin;
            if (i != 0) {
                childTop -= 2 * this.stackView.getOverlapGaps();
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, new float[]{child.getY(), childTop});
                this.animatorSet.play(animator);
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, new float[]{child.getY(), childTop});
                this.animatorSet.play(animator);
            }
            top = childTop + layoutParams.mHeaderHeight;
        }
    }

    @Override
    public void expandItem(CardStackView.ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;
        itemView.clearAnimation();
        // Moves the selected card to the visible top edge: the scroll offset plus the top padding.
        ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(itemView, View.Y,
                new float[]{itemView.getY(), this.stackView.getScrollY() + this.stackView.getPaddingTop()});
        this.animatorSet.play(itemAnimator);
        int bottomShown = 0;
        for (int i = 0; i < this.stackView.getChildCount(); i++) {
            if (i == this.stackView.getSelectPosition()) {
                continue;
            }
            View child = this.stackView.getChildAt(i);
            child.clearAnimation();
            // At most getNumBottomShow() cards after the selection peek at the bottom. With
            // showHeight 1000 and scrollY 200, the first of them targets 1200 -
            // getBottomOffset(0).
            if ((i > this.stackView.getSelectPosition()) && (bottomShown < this.stackView.getNumBottomShow())) {
                int targetY = this.stackView.getShowHeight() - getBottomOffset(bottomShown) + this.stackView.getScrollY();
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, new float[]{child.getY(), targetY});
                this.animatorSet.play(animator);
                bottomShown++;
            } else if (i < this.stackView.getSelectPosition()) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y,
                        new float[]{child.getY(), this.stackView.getScrollY() - child.getHeight()});
                this.animatorSet.play(animator);
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y,
                        new float[]{child.getY(), this.stackView.getShowHeight() + this.stackView.getScrollY()});
                this.animatorSet.play(animator);
            }
        }
    }

}
