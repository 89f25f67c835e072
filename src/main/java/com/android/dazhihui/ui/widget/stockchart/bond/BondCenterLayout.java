/*
 * Stacks the normal middle content and a full-size BondMoveView in one FrameLayout, with the move
 * view hidden at first. setContainer gives both the same container and links the left layout to
 * the move view. The move view reads its move data from the left layout.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.screen.LookFace;

/**
 * 债券 详情页中间Layout
 */
public class BondCenterLayout extends FrameLayout {

	public BondCenterContentLayout normalLayout;
	public BondMoveView moveView;

	public BondCenterLayout(Context context) {
		super(context);
		init();
	}

	public BondCenterLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BondCenterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		normalLayout = new BondCenterContentLayout(getContext());
		addView(normalLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		moveView = new BondMoveView<>(getContext());
		// Hidden until the left layout shows it, through the reference set in setContainer.
		moveView.setVisibility(GONE);
		addView(moveView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void changeLookFace(LookFace lookFace) {
		normalLayout.changeLookFace(lookFace);
		moveView.changeLookFace(lookFace);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		normalLayout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		// FrameLayout skips GONE children when measuring, so this gives the hidden move view its
		// size before it is shown.
		moveView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	public void setContainer(@NonNull BondContainer container) {
		normalLayout.setContainer(container);
		moveView.setContainer(container);
		// The left layout receives the overlay to control, and the overlay receives the left
		// layout's move data, so both work from one shared state.
		normalLayout.leftLayout.setBondMoveView(moveView);
		moveView.setMoveData(normalLayout.leftLayout.getMoveData());
	}
}
