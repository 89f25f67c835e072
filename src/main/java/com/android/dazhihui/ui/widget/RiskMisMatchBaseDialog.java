/*
 * Shows a dialog with a list of tappable option rows, each built from a "value,name" string, and
 * reports the values of the rows the user has ticked. The setters store the options, preset names,
 * a locked index, footer text and the investor-name flag, and addElseView reads them to build the
 * rows, so they must be called before it runs. Each row's id is its list index, which the shared
 * click listener uses to index isChecks, mResults and imgChecks together. getResults joins the
 * values whose slot is not "-1".
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.util.DatePackerUtil;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;

import java.util.ArrayList;

public class RiskMisMatchBaseDialog extends BaseDialog{

	private String bottomContent;
	private ArrayList<String> valueList = new ArrayList<String>();
	private ArrayList<String> nameList = new ArrayList<String>();
	private boolean[] isChecks;//就是CheckBox是否点击的状态
	private String[] selectItem;//想默认被选中的项的名称
	private LinearLayout checkViewLL;//存放选项的View
	private TextView tvBottom;// 底部文字说明
	private boolean isShowName;
	private TextView tvName;// 投资者
	/**
	 * Holds each row's chosen value, or "-1" when the row is not ticked; it stays null until
	 * addElseView builds the rows.
	 */
	private String[] mResults;
	private ArrayList<ImageView> imgChecks = new ArrayList<ImageView>();
	//默认都是可以点击
	private int unSelectIndex = -1;

	@Override
	public View inflateLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.basedialog_layout3, null);
	}

	@Override
	public void addElseView(View view) {
		checkViewLL = (LinearLayout) view.findViewById(R.id.checkviewLL);
		tvBottom = (TextView) view.findViewById(R.id.bottomContent);
		tvName = (TextView) view.findViewById(R.id.tvName);
		// With no live activity to build rows in, the method returns before any arrays are made,
		// so getResults then yields an empty string.
		Activity activity = PushManager.getInstance().getCurrentActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if(!TextUtils.isEmpty(bottomContent)){
			tvBottom.setVisibility(View.VISIBLE);
			tvBottom.setText(bottomContent);
		}
		if(isShowName){
			tvName.setVisibility(View.VISIBLE);
			tvName.setText("投资者：" + TradeLoginUtil.LoginName + "\n" + DatePackerUtil.getToday());
		}
		// setItemList fills both lists together, so their sizes match and either one can bound the
		// loop.
		if (valueList != null && valueList.size() > 0 && nameList != null && nameList.size() > 0) {
			int length = nameList.size();
			isChecks = new boolean[length];//初始化boolean类型的数组，长度为选项的个数
			mResults = new String[length];
			for (int i = 0; i < length; i++) {
				isChecks[i]=false; //CheckBox默认是没有选中状态
				mResults[i] = "-1";
				LinearLayout row = new LinearLayout(activity);
				row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setPadding(10, 0, 10, 0);
				row.setGravity(Gravity.CENTER_VERTICAL);
				ImageView imgChk = new ImageView(activity);
				imgChk.setScaleX(0.5f);
				imgChk.setScaleY(0.5f);
				imgChk.setImageDrawable(getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
				// Rows at or below unSelectIndex get the locked drawable and, further down, no
				// click listener; with the default -1 every row is clickable. For example,
				// unSelectIndex 1 locks rows 0 and 1.
				if(unSelectIndex  >= 0 &&  i <= unSelectIndex){
					imgChk.setImageDrawable(getResources().getDrawable(R.drawable.approriateness_blue_point_multi_unshape));
				}
				row.addView(imgChk);
				imgChecks.add(imgChk);
				TextView tv = new TextView(activity);
				tv.setTextAppearance(activity, android.R.style.TextAppearance_Small);
				tv.setText(nameList.get(i));
				tv.setTextColor(Color.BLACK);
				tv.setPadding(10, 15, 10, 15);
				row.addView(tv);
				// The id doubles as the array index that tvClick reads back.
				row.setId(i);
				if(unSelectIndex < 0 || i > unSelectIndex){
					row.setOnClickListener(tvClick);
				}
				checkViewLL.addView(row);
			}
			//判断是否设置了默认选中的item
			if (selectItem != null && !(selectItem.length == 0)) {
				// Presets apply only when there are no more preset names than options; each name
				// that equals an option label ticks that row and stores its value.
				if (selectItem.length <= length) {
					for (int i = 0; i < length; i++) {
						for (int j = 0; j < selectItem.length; j++) {
							if (nameList.get(i).equals(selectItem[j])) {
								isChecks[i] = true;//有就设置为true
								mResults[i] = valueList.get(i);
								imgChecks.get(i).setImageDrawable(getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
							}
						}
					}
				}
			}
		}
	}

	private View.OnClickListener tvClick = new View.OnClickListener() {
		@Override
		public void onClick(View clickedView) {
			// Toggles the row's state, swapping its drawable and writing either its value or the
			// "-1" marker into mResults.
			int position = clickedView.getId();
			isChecks[position] = !isChecks[position];
			if (isChecks[position]) {
				imgChecks.get(position).setImageDrawable(getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
				mResults[position] = valueList.get(position);
			} else {
				imgChecks.get(position).setImageDrawable(getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
				mResults[position] = "-1";
			}
		}
	};


	/**
	 * 得到被选中的
	 */
	public String getResults() {
		// Values are joined in row order with no separator, so ticking rows whose values are "A"
		// and "C" gives "AC".
		String result = "";
		if (mResults == null) {
			return result;
		}
		for (int i = 0; i < mResults.length; i++) {
			if(!mResults[i].equals("-1")){
				result += mResults[i];
			}
		}
		return result;
	}

	/**
	 * 设置底部文字
	 */
	public void setBottomContent(String bottomContent){
		this.bottomContent = bottomContent;
	}

	/**
	 * Each entry is split on commas: the first part becomes the value and the second the displayed
	 * name, and any later parts are dropped; an entry with no comma throws. Calls append to the
	 * lists rather than replace them.
	 */
	public void setItemList(ArrayList<String > values){
		for (int i = 0; i < values.size(); i++) {
			String[] arr = values.get(i).split(",");
			valueList.add(arr[0]);
			nameList.add(arr[1]);
		}
	}

	/**
	 * 想默认被选中的项的名称
	 */
	public void setSelectItem(String[] selectItem){
		this.selectItem = selectItem;
	}

	/**
	 * 不可被选的最大位置下标
	 */
	public void setUnSelectIndex(int unSelectIndex){
		this.unSelectIndex = unSelectIndex;
	}

	/**
	 * 是否显示 投资者
	 */
	public void showName(){
		this.isShowName = true;
	}
}
