/*
 * Shows a list of funds, each row holding a name, a code, a close button, an arrow and a grid of
 * child text cells placed two per row. getView inflates a row or reuses a recycled one, then
 * rebuilds that row's grid from FundModel.getChild(). The grid is collapsed to at most two rows or
 * expanded to all rows, based on the model's expand flag. Tapping the arrow flips that flag and
 * calls notifyDataSetChanged, so the next getView redraws the row in the other mode. Tapping the
 * close button hands the row's FundModel to the OnBtnClick listener. setData must supply the list
 * and the Activity before rows are drawn, because getView takes its inflater, resources and
 * display width from that Activity.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.FundModel;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 自动申购的Adapter
 */
public class PullDownNormalAdapter extends BaseAdapter {

	/**
	 * A value of 0 means no icon is set. getView only applies a nonzero id, so with the default 0
	 * the layout's own drawables are left in place.
	 */
	public int leftImageResId, rightImageResId;// 左，右图标的ID

	/**
	 * Called from each row's close button with that row's FundModel. The click handler has no null
	 * check, so set this through setOnBtnClickListener before rows can be tapped.
	 */
	public OnBtnClick btnClickListener;// 右边按钮点击监听

	/**
	 * Kept in the inflated row's tag, so a recycled row gets its child views back without calling
	 * findViewById again.
	 */
	public class ViewHolder {
		public TextView nameView;// 基金名称

		public TextView codeView;// 基金代码

		public ImageView closeView;// 关闭按钮

		public ImageView directionView;// 上下箭头

		public LinearLayout contentLayout;// 内容布局

		private ViewHolder() {}
	}

	/**
	 * The backing list. setData replaces it as a whole; getCount, getItem and getView read from
	 * it; the arrow click flips the expand flag of its items.
	 */
	public ArrayList<FundModel> fundModels = new ArrayList<>();

	/**
	 * Supplies the layout inflater, resources and display width that getView uses.
	 */
	public Activity activity;

	@Override
	public int getCount() {
		return fundModels.size();
	}

	@Override
	public Object getItem(int position) {
		return fundModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;

		// The inflater comes from the Activity, so getView needs setData to have run first.
		LayoutInflater inflater = activity.getLayoutInflater();
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.fund_auto_investment_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.codeView = (TextView) view.findViewById(R.id.tv_code);
			holder.closeView = (ImageView) view.findViewById(R.id.img_close);
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.linear_content);
			holder.directionView = (ImageView) view.findViewById(R.id.img_direction);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			// The child grid is built fresh on every bind, so a recycled row is emptied first.
			// Without this, the old rows would stay and the new ones would stack under them.
			holder.contentLayout.removeAllViews();
		}

		final FundModel fundModel = fundModels.get(position);
		holder.nameView.setText(Functions.nonNull(fundModel.getFundName()));
		if (leftImageResId != 0) {
			Drawable drawable = activity.getResources().getDrawable(leftImageResId);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			holder.nameView.setCompoundDrawablePadding(4);
		}

		holder.codeView.setText(Functions.nonNull(fundModel.getFundCode()));
		if (rightImageResId != 0) {
			holder.closeView.setImageResource(rightImageResId);
		}
		// The listener captures this bind's fundModel, so the callback gets the item the row shows
		// now. Each bind sets a new listener in place of the old one.
		holder.closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClickListener.onBtnClick(fundModel);
			}
		});

		holder.directionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the item at click time through position, not the captured fundModel. It
				// flips the flag, and notifyDataSetChanged then rebuilds the grid in the other
				// mode.
				if (fundModels.get(position).isExpand()) {
					fundModels.get(position).setExpand(false);
				} else {
					fundModels.get(position).setExpand(true);
				}
				notifyDataSetChanged();
			}
		});


		// Children are laid out as cells, two per row. When the array is empty, no rows are added.
		if (fundModel.getChild().length > 0) {
			// The usable row width is the display width minus dip40. For example, a 1080 px
			// display with a 40 px dimen gives 1040.
			int width = activity.getWindowManager().getDefaultDisplay().getWidth() - activity.getResources()
					.getDimensionPixelSize(R.dimen.dip40);
			// The even branch always fills both cells of a row. The odd branch must handle a last
			// child that has no partner.
			if (fundModel.getChild().length % 2 == 0) {
				if (fundModel.isExpand()) {
					holder.directionView.setVisibility(View.VISIBLE);
					holder.directionView.setImageResource(R.drawable.up);

					// With an even count this makes length/2 full rows. For 6 children, i runs 0
					// to 2 and shows pairs (0,1), (2,3) and (4,5).
					for (int i = 0; i < fundModel.getChild().length / 2; i++) {
						LinearLayout linearLayout = new LinearLayout(activity);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						TextView leftCell = new TextView(activity);
						SpannableStringBuilder leftText = new SpannableStringBuilder(fundModel.getChild()[i * 2]);
						// When a child splits on whitespace into exactly two parts, the second
						// part is drawn dark (0xFF333333) and the rest keeps the gray set below.
						// For "Amount 100", indexOf gives 7 and the end is 10. indexOf finds the
						// first match, so the span goes on the earliest place that text appears.
						String[] leftParts = fundModel.getChild()[i * 2].split("\\s+");
						if (leftParts.length == 2) {
							int position_start = fundModel.getChild()[i * 2].indexOf(leftParts[1]);
							int position_end = position_start + leftParts[1].length();
							ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF333333);
							leftText.setSpan(redSpan, position_start, position_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							leftCell.setText(leftText);
						} else {
							leftCell.setText(leftText);
						}
						// The span on the second part takes precedence over this base color, so
						// only the rest of the text shows in gray.
						leftCell.setTextColor(0xFF999999);
						leftCell.setTextSize(14);
						leftCell.setSingleLine(true);
						leftCell.setMaxEms(10);
						leftCell.setEllipsize(TextUtils.TruncateAt.END);
						leftCell.setGravity(Gravity.LEFT);
						// Each cell is width/2 - 20 wide plus a 20 px right margin, so two cells
						// fill the row exactly. With width 1040, each cell is 500 px plus 20.
						LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width / 2 - 20,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						leftParams.setMargins(0, 0, 20, 0);
						leftCell.setLayoutParams(leftParams);
						TextView rightCell = new TextView(activity);
						SpannableStringBuilder rightText = new SpannableStringBuilder(fundModel.getChild()[i * 2 + 1]);
						String[] rightParts = fundModel.getChild()[i * 2 + 1].split("\\s+");
						if (rightParts.length == 2) {
							int position_start = fundModel.getChild()[i * 2 + 1].indexOf(rightParts[1]);
							int position_end = position_start + rightParts[1].length();
							ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF333333);
							rightText.setSpan(redSpan, position_start, position_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							rightCell.setText(rightText);
						} else {
							rightCell.setText(rightText);
						}
						rightCell.setTextColor(0xFF999999);
						rightCell.setTextSize(14);
						rightCell.setSingleLine(true);
						rightCell.setMaxEms(10);
						rightCell.setEllipsize(TextUtils.TruncateAt.END);
						rightCell.setGravity(Gravity.LEFT);
						LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width / 2 - 20,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						rightParams.setMargins(0, 0, 20, 0);
						rightCell.setLayoutParams(rightParams);
						linearLayout.addView(leftCell);
						linearLayout.addView(rightCell);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 20, 20);
						linearLayout.setLayoutParams(params);
						holder.contentLayout.addView(linearLayout);
					}
				} else {
					// Four or fewer children fit in the two collapsed rows, so the arrow is
					// hidden. Above four, the down arrow offers expansion.
					if (fundModel.getChild().length <= 4) {
						holder.directionView.setVisibility(View.GONE);
					} else {
						holder.directionView.setVisibility(View.VISIBLE);
						holder.directionView.setImageResource(R.drawable.down);
					}

					// Up to two rows of two cells: reads children 0 to 3 at most.
					for (int i = 0; i < 2 && i * 2 < fundModel.getChild().length; i++) {
						LinearLayout linearLayout = new LinearLayout(activity);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						TextView leftCell = new TextView(activity);
						LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width / 2 - 20,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						leftParams.setMargins(0, 0, 20, 0);
						leftCell.setLayoutParams(leftParams);
						SpannableStringBuilder leftText = new SpannableStringBuilder(fundModel.getChild()[i * 2]);
						String[] leftParts = fundModel.getChild()[i * 2].split("\\s+");
						if (leftParts.length == 2) {
							int position_start = fundModel.getChild()[i * 2].indexOf(leftParts[1]);
							int position_end = position_start + leftParts[1].length();
							ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF333333);
							leftText.setSpan(redSpan, position_start, position_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							leftCell.setText(leftText);
						} else {
							leftCell.setText(leftText);
						}
						leftCell.setTextColor(0xFF999999);
						leftCell.setTextSize(14);
						leftCell.setSingleLine(true);
						leftCell.setMaxEms(10);
						leftCell.setEllipsize(TextUtils.TruncateAt.END);
						leftCell.setGravity(Gravity.LEFT);
						TextView rightCell = new TextView(activity);
						LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width / 2 - 20,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						rightParams.setMargins(0, 0, 20, 0);
						rightCell.setLayoutParams(rightParams);
						SpannableStringBuilder rightText = new SpannableStringBuilder(fundModel.getChild()[i * 2 + 1]);
						String[] rightParts = fundModel.getChild()[i * 2 + 1].split("\\s+");
						if (rightParts.length == 2) {
							int position_start = fundModel.getChild()[i * 2 + 1].indexOf(rightParts[1]);
							int position_end = position_start + rightParts[1].length();
							ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF333333);
							rightText.setSpan(redSpan, position_start, position_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							rightCell.setText(rightText);
						} else {
							rightCell.setText(rightText);
						}
						rightCell.setTextColor(0xFF999999);
						rightCell.setTextSize(14);
						rightCell.setSingleLine(true);
						rightCell.setMaxEms(10);
						rightCell.setEllipsize(TextUtils.TruncateAt.END);
						rightCell.setGravity(Gravity.LEFT);
						linearLayout.addView(leftCell);
						linearLayout.addView(rightCell);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 20, 20);
						linearLayout.setLayoutParams(params);
						holder.contentLayout.addView(linearLayout);
					}
				}
			} else {
				if (fundModel.isExpand()) {
					holder.directionView.setVisibility(View.VISIBLE);
					holder.directionView.setImageResource(R.drawable.up);

					// With an odd count this makes length/2 + 1 rows, the last one holding a
					// single child. For 5 children, i runs 0 to 2 and the last row shows only
					// child 4.
					for (int i = 0; i < fundModel.getChild().length / 2 + 1; i++) {
						LinearLayout linearLayout = new LinearLayout(activity);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						TextView leftCell = new TextView(activity);
						SpannableStringBuilder leftText = new SpannableStringBuilder(fundModel.getChild()[i * 2]);
						String[] leftParts = fundModel.getChild()[i * 2].split("\\s+");
						if (leftParts.length == 2) {
							int position_start = fundModel.getChild()[i * 2].indexOf(leftParts[1]);
							int position_end = position_start + leftParts[1].length();
							ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF333333);
							leftText.setSpan(redSpan, position_start, position_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							leftCell.setText(leftText);
						} else {
							leftCell.setText(leftText);
						}
						leftCell.setTextColor(0xFF999999);
						leftCell.setTextSize(14);
						leftCell.setSingleLine(true);
						leftCell.setMaxEms(10);
						leftCell.setEllipsize(TextUtils.TruncateAt.END);
						leftCell.setGravity(Gravity.LEFT);
						LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width / 2 - 20,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						leftParams.setMargins(0, 0, 20, 0);
						leftCell.setLayoutParams(leftParams);
						TextView rightCell = new TextView(activity);
						// This is true only on the last row of an odd count, for example i = 2
						// with 5 children. INVISIBLE keeps the cell's space, so the single left
						// cell stays at half width.
						if (i * 2 == fundModel.getChild().length - 1) {
							rightCell.setVisibility(View.INVISIBLE);
						} else {
							SpannableStringBuilder rightText = new SpannableStringBuilder(fundModel.getChild()[i * 2 + 1]);
							String[] rightParts = fundModel.getChild()[i * 2 + 1].split("\\s+");
							if (rightParts.length == 2) {
								int position_start = fundModel.getChild()[i * 2 + 1].indexOf(rightParts[1]);
								int position_end = position_start + rightParts[1].length();
								ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF333333);
								rightText.setSpan(redSpan, position_start, position_end,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								rightCell.setText(rightText);
							} else {
								rightCell.setText(rightText);
							}
							rightCell.setTextColor(0xFF999999);
							rightCell.setText(rightText);
						}
						rightCell.setTextSize(14);
						rightCell.setSingleLine(true);
						rightCell.setMaxEms(10);
						rightCell.setEllipsize(TextUtils.TruncateAt.END);
						rightCell.setGravity(Gravity.LEFT);
						LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width / 2 - 20,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						rightParams.setMargins(0, 0, 20, 0);
						rightCell.setLayoutParams(rightParams);
						linearLayout.addView(leftCell);
						linearLayout.addView(rightCell);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 20, 20);
						linearLayout.setLayoutParams(params);
						holder.contentLayout.addView(linearLayout);
					}
				} else {

					// Same arrow rule as the even collapsed branch: hidden at four or fewer
					// children, down arrow above that.
					if (fundModel.getChild().length <= 4) {
						holder.directionView.setVisibility(View.GONE);
					} else {
						holder.directionView.setVisibility(View.VISIBLE);
						holder.directionView.setImageResource(R.drawable.down);
					}

					// For an odd count of 1 or 3, the last row built here has a left child but no
					// right one. For 3 children, i = 1 shows child 2 on the left.
					for (int i = 0; i < 2 && i * 2 < fundModel.getChild().length; i++) {
						LinearLayout linearLayout = new LinearLayout(activity);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						TextView leftCell = new TextView(activity);
						SpannableStringBuilder leftText = new SpannableStringBuilder(fundModel.getChild()[i * 2]);
						String[] leftParts = fundModel.getChild()[i * 2].split("\\s+");
						if (leftParts.length == 2) {
							int position_start = fundModel.getChild()[i * 2].indexOf(leftParts[1]);
							int position_end = position_start + leftParts[1].length();
							ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF333333);
							leftText.setSpan(redSpan, position_start, position_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							leftCell.setText(leftText);
						} else {
							leftCell.setText(leftText);
						}
						leftCell.setTextColor(0xFF999999);
						leftCell.setTextSize(14);
						leftCell.setSingleLine(true);
						leftCell.setMaxEms(10);
						leftCell.setEllipsize(TextUtils.TruncateAt.END);
						leftCell.setGravity(Gravity.LEFT);
						LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width / 2 - 20,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						leftParams.setMargins(0, 0, 20, 0);
						leftCell.setLayoutParams(leftParams);
						TextView rightCell = new TextView(activity);
						// The right cell is given an empty string when i*2+1 is past the end, so
						// the array is not read out of range. For 3 children and i = 1, index 3 is
						// not below 3.
						SpannableStringBuilder rightText = new SpannableStringBuilder(
								i * 2 + 1 < fundModel.getChild().length ? fundModel.getChild()[i * 2 + 1] : "");
						// Splitting an empty string yields one element, so an empty right cell
						// never reaches the span code that reads getChild()[i * 2 + 1].
						String[] rightParts = rightText.toString().split("\\s+");
						if (rightParts.length == 2) {
							int position_start = fundModel.getChild()[i * 2 + 1].indexOf(rightParts[1]);
							int position_end = position_start + rightParts[1].length();
							ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF333333);
							rightText.setSpan(redSpan, position_start, position_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							rightCell.setText(rightText);
						} else {
							rightCell.setText(rightText);
						}
						rightCell.setTextColor(0xFF999999);
						rightCell.setTextSize(14);
						rightCell.setSingleLine(true);
						rightCell.setMaxEms(10);
						rightCell.setEllipsize(TextUtils.TruncateAt.END);
						rightCell.setGravity(Gravity.LEFT);
						LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width / 2 - 20,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						rightParams.setMargins(0, 0, 20, 0);
						rightCell.setLayoutParams(rightParams);
						linearLayout.addView(leftCell);
						linearLayout.addView(rightCell);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 20, 20);
						linearLayout.setLayoutParams(params);
						holder.contentLayout.addView(linearLayout);
					}
				}

			}
		}
		return view;
	}

	/**
	 * Replaces the list and the Activity together, then refreshes the list. Call this before any
	 * row is drawn.
	 */
	public void setData(ArrayList<FundModel> fundModels, Activity activity) {
		this.fundModels = fundModels;
		this.activity = activity;
		notifyDataSetChanged();
	}

	/**
	 * 设置左边图标
	 */
	public void setLeftImageResource(int leftImageResId) {
		this.leftImageResId = leftImageResId;
	}

	/**
	 * 右边按钮点击回调接口
	 */
	public interface OnBtnClick {

		/**
		 * Receives the FundModel captured when the tapped row was last bound.
		 */
		void onBtnClick(FundModel fundModel);
	}

	/**
	 * 右边按钮点击监听
	 */
	public void setOnBtnClickListener(OnBtnClick btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	/**
	 * 设置右边按钮的图标
	 */
	public void setRightImageResource(int rightImageResId) {
		// Only applies when nonzero. 0 leaves the close button's layout image in place.
		this.rightImageResId = rightImageResId;
	}
}
