/*
 * Shows a horizontally scrolling strip of text tabs built from a list of strings, with a highlight
 * bitmap drawn under the selected tab that slides by positionOffset. setChildList stores the list,
 * notifyDataSetChanged rebuilds one tab view per entry through addTab, and setCurrentItem marks
 * the selected child, may resize the text, and posts a scroll that centres that tab. Tab clicks go
 * to the listener, and the selection changes only when a listener is set. onDraw renders an
 * off-screen selected tab to a bitmap the size of the current tab, and reuses it until the
 * selected child changes or setLookFace clears it. Colours follow the LookFace from
 * SettingManager, and isOnlyShowWhite forces the white scheme.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;

/**
 * 重写的TitleIndicator
 *
 *
 */
public class TitleIndicator extends HorizontalScrollView {
	/**
	 * 手指移动的距离百分比
	 */
    public float positionOffset;
	/***************************  自定义  ******************************/
	private LookFace mLookFace;

	/**
	 * 当所点的Tab发生改变时，请给予一个监听器
	 */
	private OnTabReselectedListener mTabReselectedListener;
	/**
	 * 所显示的list集合
	 */
	private ArrayList<String> mList;
	/**
	 * 当前所属的位置
	 */
	private int mSelectedTabIndex;

	/**
	 * 存储的集合
	 */
	private final IcsLinearLayout mTabLayout;

	/**
	 * Tab线程
	 */
	private Runnable mTabSelector;

	private int mMaxTabWidth;

	private float textSize;//字体大小

	/**
	 * 构造器
	 * @param context
	 */
	public TitleIndicator(Context context) {
		this(context, null);
	}

	/**
	 * Tab点击监听器
	 */
	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Every child of mTabLayout is a TabTextView created by addTab, so the cast holds for
			// clicks routed here.
			TabTextView tabView = (TabTextView)view;
			final int tabIndex = tabView.getIndex();
			// With no listener set the click is ignored and the selection stays where it was.
			if(mTabReselectedListener != null) {
				//调用接口即可
				mTabReselectedListener.onTabReselected(tabIndex);
				mSelectedTabIndex = tabIndex;
				setCurrentItem(mSelectedTabIndex);
			}
		}
	};

	/**
	 * 添加一个Tab
	 * @param tabIndex
	 * @param text
	 */
	private void addTab(int tabIndex, CharSequence text) {
		// The constructor hides the strip, so it first becomes visible when a tab is added.
		setVisibility(View.VISIBLE);
		TabTextView tabView = new TabTextView(getContext());
		tabView.mIndex = tabIndex;
		tabView.setFocusable(true);
		tabView.setSingleLine(true);
		tabView.setOnClickListener(mTabClickListener);
		//设置属性
		if(textSize > 0) {
			tabView.setTextSize(textSize);
		}
		tabView.setText(text);
		if(mLookFace == LookFace.WHITE || isOnlyShowWhite) {
			tabView.setTextColor(getResources().getColorStateList(R.color.market_tab_text_color));
		}else if(mLookFace == LookFace.BLACK) {
			tabView.setTextColor(getResources().getColorStateList(R.color.market_tab_text_black_color));
		}
		int defaultPadding = getResources().getDimensionPixelSize(R.dimen.dip3);
		tabView.setGravity(Gravity.CENTER);
		int size = 0;
		if(mList != null) {
			size = mList.size();
		}
		// With the default of 5 and five or more entries, each tab wraps its text plus five times
		// the dip3 padding on each side, and the strip can scroll. With four entries, each tab
		// gets weight 1 and the tabs share the width equally.
		if(mTabDisplayNumber > 0 && size >= mTabDisplayNumber) {
			LinearLayout.LayoutParams item = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			item.gravity = Gravity.CENTER_VERTICAL;
			tabView.setPadding(defaultPadding*5, 0, defaultPadding*5, 0);
			mTabLayout.addView(tabView,item);
		}else {
			LinearLayout.LayoutParams item = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			item.gravity = Gravity.CENTER_VERTICAL;
			item.weight = 1;
			mTabLayout.addView(tabView,item);
		}
	}

	/**
	 * 滑动至Tab
	 * @param tabIndex
	 */
	private void animateToTab(final int tabIndex) {
		// Any pending scroll is cancelled first, so only the latest selection is scrolled to. The
		// runnable reads the tab's position only when it runs from the message queue.
		final View tabView = mTabLayout.getChildAt(tabIndex);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// The tab is centred in the strip: a tab at left 300 and width 100 in a 400-wide
				// strip gives 300 - (400 - 100) / 2 = 150.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				// Cleared once it has run, so onAttachedToWindow does not post a scroll that has
				// already finished.
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}
	private boolean isChangeSelectedTextSize = false;//字体大小是否改变
	public int getmSelectedTabIndex() {
		return mSelectedTabIndex;
	}

	/**
	 * A value of 0 or less turns off the scrolling layout, so tabs always share the width equally.
	 */
	private int mTabDisplayNumber = 5;//大于此时 相当于ListView 否则相当于平均
	private TabTextView tabView ;
	private boolean isOnlyShowWhite = false;

	public void setIsOnlyShowWhite(boolean b) {
		isOnlyShowWhite = b;
	}
	/**
	 * Measures and lays out the view at exactly the given size, then returns the view's drawing
	 * cache as the bitmap.
	 */
	public static Bitmap convertViewToBitmap(View view,int bitmapWidth,int bitmapHeight){
		view.measure(MeasureSpec.makeMeasureSpec(bitmapWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	private View nowTab = null;
	private Bitmap bitmap;
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int tabCount = mList == null?0:mList.size();
		if ((tabCount == 0)) {
			//当数据为空时 直接退出
			return;
		}
		// The index lies past the list, so the last tab is selected instead and nothing is drawn
		// in this frame.
		if(mSelectedTabIndex >= tabCount) {
			//直接选中最后一个Tab
			setCurrentItem(tabCount-1);
			return;
		}
		final int paddingLeft = this.getPaddingLeft();
		final int paddingTop = this.getPaddingTop();
		// Created once and set to selected so that its background shows the selected look. It
		// serves only as an off-screen template and is never added to the layout.
		if(null == tabView) {
			tabView = new TabTextView(getContext());
			tabView.setSelected(true);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			tabView.setLayoutParams(lp);
		}
		if(mLookFace == LookFace.WHITE || isOnlyShowWhite) {
			tabView.setBackgroundResource(R.drawable.tab_indicator_top_bg);
		}else{
			tabView.setBackgroundResource(R.drawable.tab_indicator_top_black_bg);
		}
		int w = 0;
		// The bitmap is rebuilt when none is cached or the selected child has changed. setLookFace
		// sets it to null so the next frame uses the new background.
		if(bitmap==null||nowTab!=mTabLayout.getChildAt(mSelectedTabIndex)){
			nowTab = mTabLayout.getChildAt(mSelectedTabIndex);
			bitmap = convertViewToBitmap(tabView, nowTab.getWidth(), nowTab.getHeight());
		}
		int nowLeft = nowTab.getLeft();
		// w is the gap between the current tab and its neighbour in the direction of the swipe.
		// For example, with nowLeft 200, the next tab's left at 320 and positionOffset 0.5, the
		// bitmap is drawn at paddingLeft + 260. When positionOffset is 0, w stays 0.
		if(positionOffset<0) {
			w = nowLeft - mTabLayout.getChildAt(mSelectedTabIndex-1).getLeft();
		}else if(positionOffset>0){
			w = mTabLayout.getChildAt(mSelectedTabIndex+1).getLeft() - nowLeft;
		}
		//绘制滑块
		if(bitmap!=null){
			canvas.drawBitmap(bitmap, paddingLeft + nowLeft + positionOffset * w ,
					paddingTop , null);
		}
	}

	public void setCurrentItem(int currentSelection) {
		// Until setChildList has stored a list, this throws.
		if (mList == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = currentSelection;
		final int tabCount = mTabLayout.getChildCount();
		// The loop goes over the child views rather than mList. When isChangeSelectedTextSize is
		// set, the selected tab gets 16 sp text and the others get 14 sp.
		for (int i = 0; i < tabCount; i++) {
			final TabTextView child = (TabTextView)mTabLayout.getChildAt(i);
			final boolean isSelected = (i == currentSelection);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(currentSelection);
				if(isChangeSelectedTextSize) {
					child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
			}else {
				if(isChangeSelectedTextSize) {
					child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				}
			}
		}
	}


	public interface OnTabReselectedListener {
		public void onTabReselected(int position);
	}

	public void setOnTabReselectedListener(OnTabReselectedListener pmListener) {
		this.mTabReselectedListener = pmListener;
	}

	/**
	 * 创建构造器
	 * @param context
	 * @param attrs
	 */
	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setHorizontalFadingEdgeEnabled(false);
		// The skin is read once here. changeLookFace later compares against it to decide whether
		// to recolour.
		mLookFace = SettingManager.getInstance().getLookFace();
		mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
		setVisibility(View.INVISIBLE);
		addView(mTabLayout, new ViewGroup.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// At this point isOnlyShowWhite is always false, so only mLookFace decides the colour. A
		// later setIsOnlyShowWhite takes effect through setLookFace or newly added tabs.
		if(mLookFace == LookFace.WHITE || isOnlyShowWhite) {
			setBackgroundColor(Color.WHITE);
		}else if(mLookFace == LookFace.BLACK) {
			setBackgroundColor(0xff1e2024);
		}
		// -1 means no custom size, and addTab skips setTextSize.
		textSize = -1;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A scroll that was posted but cancelled at detach is posted again here.
		if (mTabSelector != null) {
			post(mTabSelector);
		}
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the click listeners and compound drawable callbacks on every tab.
		unbind();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	/**
	 * 做解绑处理
	 */
	private void unbind() {
		if (mTabLayout != null) {
			int count = mTabLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				TabTextView textView = ((TabTextView) mTabLayout
						.getChildAt(i));
				if (textView != null) {
					textView.setOnClickListener(null);
					Drawable[] drawables = textView.getCompoundDrawables();
					if (drawables != null && drawables.length > 0) {
						for (Drawable drawable : drawables) {
							if (drawable != null) {
								drawable.setCallback(null);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * 调用此方法后，内部会查询当前皮肤颜色并更换Indicator的皮肤颜色
	 */
	public void changeLookFace() {
		//从皮肤发生改变
		if(this.mLookFace != SettingManager.getInstance().getLookFace()) {
			//重新设置mLookFace,然后刷新皮肤颜色
			this.mLookFace = SettingManager.getInstance().getLookFace();
			// This recolours only when the stored skin differs from the current setting.
			setLookFace();
		}
	}

	/**
	 * 查询当前线程的皮肤并改变其颜色
	 */
	public void setLookFace() {
		// A skin that is neither WHITE nor BLACK, with isOnlyShowWhite false, leaves the colours
		// unchanged.
		if(mLookFace == LookFace.WHITE || isOnlyShowWhite) {
			setBackgroundColor(Color.WHITE);
			if(mTabLayout != null) {
				for(int i = 0; i < mTabLayout.getChildCount(); i++) {
					TabTextView textView = ((TabTextView)mTabLayout.getChildAt(i));
					textView.setTextColor(getResources().getColorStateList(R.color.market_tab_text_color));
				}
			}
			bitmap = null;
			invalidate();
		}else if(mLookFace == LookFace.BLACK) {
			setBackgroundColor(0xff1e2024);
			if(mTabLayout != null) {
				for(int i = 0; i < mTabLayout.getChildCount(); i++) {
					TabTextView textView = ((TabTextView)mTabLayout.getChildAt(i));
					textView.setTextColor(getResources().getColorStateList(R.color.market_tab_text_black_color));
				}
			}
			bitmap = null;
			invalidate();
		}
	}

	/**
	 * 设置Tab个数
	 * @param num
	 */
	public void setTabDisplayNumber(int num) {
		// Takes effect at the next notifyDataSetChanged, because only addTab reads this value.
		mTabDisplayNumber = num;
	}
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The viewport is filled only when the width is exact, so weighted tabs can stretch across
		// the strip.
		setFillViewport(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	/**
	 * 做索引起始化
	 */
	public void notifyDataSetChanged() {
		// Every tab is rebuilt from mList, and null entries become empty text.
		mTabLayout.removeAllViews();
		final int tabCount = mList==null?0:mList.size();
		for (int i = 0; i < tabCount; i++) {
			String str = mList.get(i);
			if(str == null) {
				str = "";
			}
			addTab(i, str);
		}
		// The index is clamped only when it is greater than the count. An index equal to the count
		// is handled in onDraw, which then selects the last tab.
		if (mSelectedTabIndex > tabCount) {
			mSelectedTabIndex = tabCount - 1;
		}
		requestLayout();
	}

	/**
	 * 设置子索引集合
	 * @param pList
	 * @param index
	 */
	public void setChildList(ArrayList<String> pList,int index){
		mList = pList;
		// The tabs must be rebuilt before setCurrentItem, because it walks the child views.
		notifyDataSetChanged();
		this.setCurrentItem(index);
	}
	/**
	 * 设置是否调整当前选中Tab文字大小
	 * @param isChangeSelectedTextSize
	 */
	public void setChangeSelectedTextSize(boolean isChangeSelectedTextSize) {
		this.isChangeSelectedTextSize = isChangeSelectedTextSize;
	}
	/**
	 * 设置红点 type=1为全红点 type == 2 为中红点   type == 3 为大红点
	 * @param position
	 * @param type
	 */
	public void setRedDot(int position,int type){
		// Types other than 1, 2 and 3 leave the tab untouched.
		TabTextView tabView = (TabTextView)mTabLayout.getChildAt(position);
		if(type == 1){
			tabView.setRedHot(type);
		}else if(type == 2){
			tabView.setRedHot(type);
		}else if(type ==3){
			tabView.setRedHot(type);
		}
	}
	/**
	 * 去除红点
	 * @param position
	 */
	public void removeRedDot(int position){
		TabTextView tabView = (TabTextView)mTabLayout.getChildAt(position);
		// Passing 0 to setRedHot clears the dot.
		tabView.setRedHot(0);
	}
}
