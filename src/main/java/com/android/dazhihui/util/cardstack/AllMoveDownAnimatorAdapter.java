/*
 * Animates a CardStackView between its stacked layout and an expanded state. When expanded, the
 * selected card and the cards before it keep their place, and each card after it slides down by
 * getMoveDown(). Both methods only add Y-property ObjectAnimators to the inherited animatorSet,
 * and neither starts it.
 */
package com.android.dazhihui.util.cardstack;

import android.animation.ObjectAnimator;
import android.view.View;

public class AllMoveDownAnimatorAdapter extends AnimatorAdapter {

    public AllMoveDownAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    public void collapseItems(CardStackView.ViewHolder viewHolder) {
        // Cards are stacked from the top padding. Each card starts one header height below the
        // previous card's top, plus its topMargin, and after the first it is pulled up by twice
        // the overlap gap. With padding 10, margin 0, header 100 and gap 20, the cards land at 10,
        // 70 and 130.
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
        viewHolder.itemView.clearAnimation();
        for (int i = 0; i < this.stackView.getChildCount(); i++) {
            // The selection is read from the stack view, not from position. The selected card's
            // own animation is cleared above.
            if (i != this.stackView.getSelectPosition()) {
                View child = this.stackView.getChildAt(i);
                child.clearAnimation();
                if (i > this.stackView.getSelectPosition()) {
                    int targetY = this.stackView.getChildAt(i).getTop() + getMoveDown();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, new float[]{child.getY(), targetY});
                    this.animatorSet.play(animator);
                }
            }
        }
    }

}
