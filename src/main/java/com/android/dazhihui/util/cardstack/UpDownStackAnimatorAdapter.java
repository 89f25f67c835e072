/*
 * Animates a CardStackView like UpDownAnimatorAdapter, but anchors to card 0's current Y instead
 * of the raw scroll position. On collapse, the scroll delegate's vertical offset is subtracted
 * from each stacked target. On expand, the selected card and every card before it gather at card
 * 0's Y, and later cards peek at or drop below showHeight. Animators are only added to the
 * inherited animatorSet.
 */
package com.android.dazhihui.util.cardstack;

import android.animation.ObjectAnimator;
import android.view.View;

public class UpDownStackAnimatorAdapter extends AnimatorAdapter {

    public UpDownStackAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    public void collapseItems(CardStackView.ViewHolder viewHolder) {
        int top = this.stackView.getPaddingTop();
        for (int i = 0; i < this.stackView.getChildCount(); i++) {
            View child = this.stackView.getChildAt(i);
            child.clearAnimation();
            CardStackView.LayoutParams layoutParams = (CardStackView.LayoutParams) child.getLayoutParams();
            // The stacked top uses the same formula as the other adapters. The clamp below
            // compares against card 0's Y at the moment the animator is built, not against card
            // 0's own collapse target.
            int childTop = top + layoutParams.topMargin;
            if (i != 0) {
                childTop -= 2 * this.stackView.getOverlapGaps();
            }
            // Children never move above the first card
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y,
                    new float[]{child.getY(),
                    childTop - this.stackView.getScrollDelegate().getViewScrollY() < this.stackView.getChildAt(0).getY()
                    ? this.stackView.getChildAt(0).getY()
                    : childTop - this.stackView.getScrollDelegate().getViewScrollY()});
            this.animatorSet.play(animator);
            top = childTop + layoutParams.mHeaderHeight;
        }
    }

    @Override
    public void expandItem(CardStackView.ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;
        itemView.clearAnimation();
        // The selected card takes card 0's current Y. When the selection is card 0 itself, it
        // animates to where it already is.
        ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(itemView, View.Y,
                new float[]{itemView.getY(), this.stackView.getChildAt(0).getY()});
        this.animatorSet.play(itemAnimator);
        int bottomShown = 0;
        for (int i = 0; i < this.stackView.getChildCount(); i++) {
            if (i == this.stackView.getSelectPosition()) {
                continue;
            }
            View child = this.stackView.getChildAt(i);
            child.clearAnimation();
            if ((i > this.stackView.getSelectPosition()) && (bottomShown < this.stackView.getNumBottomShow())) {
                // Unlike UpDownAnimatorAdapter, scrollY is not added here, so the bottom peek is
                // measured from the view's own top.
                int targetY = this.stackView.getShowHeight() - getBottomOffset(bottomShown);
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, new float[]{child.getY(), targetY});
                this.animatorSet.play(animator);
                bottomShown++;
            } else if (i < this.stackView.getSelectPosition()) {
                // Earlier cards collapse onto card 0's Y, and card 0 itself stays in place.
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y,
                        new float[]{child.getY(), this.stackView.getChildAt(0).getY()});
                this.animatorSet.play(animator);
            } else {
                // Later cards beyond the getNumBottomShow() quota move to showHeight, the bottom
                // of the shown area.
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y,
                        new float[]{child.getY(), this.stackView.getShowHeight()});
                this.animatorSet.play(animator);
            }
        }
    }
}
