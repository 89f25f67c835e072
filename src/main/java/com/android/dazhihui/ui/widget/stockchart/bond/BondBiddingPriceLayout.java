/*
 * Hosts the "应价曲线" bidding price chart by inflating a layout with a label, price view, time view,
 * move view, detail view and seek bar. It ties them to one MoveManager. Seek bar changes and
 * MoveManager progress updates feed each other, so the chart and the bar stay in step.
 * setContainer hands the shared container, touch holder and move manager to the child views after
 * inflation.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;

/**
 * 债券 应价曲线
 */
public class BondBiddingPriceLayout extends FrameLayout implements MoveManager.ProgressListener, SeekBar.OnSeekBarChangeListener{

	private BondTimeView timeView;
	private BondPriceView<BondBiddingContainer> priceView;
	private BondSeekLayout seekLayout;
	private MoveManager moveManager;
	private BondMoveView<BondBiddingContainer> moveView;
	private TextView label;
	private BiddingTouchHolder touchHolder;
	private BondPriceView.BondPriceViewSize size;
	private BondBiddingMoveDetailView<BondBiddingContainer> detailView;

	public BondBiddingPriceLayout(Context context) {
		super(context);
		init();
	}

	public BondBiddingPriceLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BondBiddingPriceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		size = new BondPriceView.BondPriceViewSize(getContext());
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.layout_bond_bidding_price, this);
		label = findViewById(R.id.label);
		label.setText("应价曲线");
		BondTouchLayout moveLayout = findViewById(R.id.move_layout);
		priceView = findViewById(R.id.price_view);
		timeView = findViewById(R.id.time_view);
		seekLayout = findViewById(R.id.seek_layout);
		seekLayout.getSeekbar().setOnSeekBarChangeListener(this);
		moveView = findViewById(R.id.move_view);
		detailView = findViewById(R.id.detail_view);
		moveManager = new MoveManager(this);
		// One BiddingTouchHolder is shared: the touch layout uses it here, and setContainer passes
		// it to priceView.
		moveLayout.setBondTouchHolder(touchHolder = new BiddingTouchHolder(moveManager, this));
		// A long press on the price view is handled by the touch layout.
		priceView.setOnLongClickListener(moveLayout);
		priceView.setBondTimeView(timeView);
	}

	public void changeLookFace(LookFace lookFace) {
		priceView.changeLookFace(lookFace);
		seekLayout.changeLookFace(lookFace);
		moveView.changeLookFace(lookFace);
		detailView.changeLookFace(lookFace);
		timeView.changeLookFace(lookFace);
		if(lookFace == LookFace.WHITE){
			label.setTextColor(getResources().getColor(R.color.theme_white_black_1));
		} else {
			label.setTextColor(getResources().getColor(R.color.theme_black_white_1));
		}
	}

	public BondBiddingMoveDetailView<BondBiddingContainer> getDetailView() {
		return detailView;
	}

	public TextView getLabel() {
		return label;
	}

	public MoveManager getMoveManager() {
		return moveManager;
	}

	public BondMoveView getMoveView() {
		return moveView;
	}

	public BondPriceView<BondBiddingContainer> getPriceView() {
		return priceView;
	}

	public BondSeekLayout getSeekLayout() {
		return seekLayout;
	}

	public void invalidateChildView(){
		priceView.invalidate();
		timeView.invalidate();
	}

	@Override
	public void onProgressChange(int progress) {
		// Echoes MoveManager progress onto the seek bar. This in turn calls onProgressChanged,
		// which sees equal values and does nothing.
		seekLayout.getSeekbar().setProgress(progress);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int progress1 = moveManager.getProgress();
		// The equality check stops the MoveManager-to-seek-bar echo from writing back and
		// redrawing again.
		if (progress != progress1) {
			moveManager.setProgress(progress);
			invalidateChildView();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The move range is the width minus dip3 on each side and the price view's corner radius
		// on each side. For example, 1080 − 2·9 − 2·15 = 1032.
		moveManager.onSizeChange(getWidth() - getResources().getDimensionPixelSize(R.dimen.dip3) * 2 - size.radius * 2.0F);
	}

	public void setContainer(BondBiddingContainer container) {
		// All three views must get the same MoveManager and container, or the move line and price
		// chart would track different positions.
		moveView.setMoveData(moveManager);
		moveView.setContainer(container);
		timeView.setContainer(container);
		priceView.setBondContainer(container, touchHolder, moveManager);
	}
}
