/*
 * Slides a two-page ViewPager over a left-menu container. Page MID shows the observer's main
 * fragment, and page LEFT is an 80%-wide transparent fragment that lines up with the left
 * container, whose right margin onLayout sets to the remaining 20%. The frame intercepts every
 * touch and, on each DOWN, picks a route from the current page and x: the pager itself, a fake
 * drag on the right edge strip, or the left container. setObserver must run before the pager first
 * builds its pages, because the adapter reads the observer's main page; it also places the
 * observer's left page through changeLeft.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.util.Functions;

public class SlideableFrame extends FrameLayout{
	public static final int LEFT = 0;
	public static final int MID = 1;

	/**
	 * Routing marks chosen on ACTION_DOWN by isFrontContain and kept in mMarkAction for the rest
	 * of the gesture; MARK_UNKNOW routes the events nowhere, though they are still consumed.
	 */
	private static final int MARK_FRONT = 0;
	private static final int MARK_EDGE = 1;
	private static final int MARK_GROUND_LEFT = 2;
	private static final int MARK_UNKNOW = -1;
	/**
	 * Pixel distance from the down point, in each axis, within which an edge gesture still counts
	 * as a tap.
	 */
	private static final int DOWN_LIMIT = 5;

	private CustomViewPager mPagerView;
	private FrameLayout mLeftLayout;
	private SlideMaskFrameObserver mObserver;
	private CustomAdapter mAdapter;

	private int mMarkAction;
	private int mWidth;
	private int mMarginWidth;
	private float mLastMotionX;
	/**
	 * Copy of the edge gesture's DOWN, taken in onTouchEvent and recycled on UP or CANCEL;
	 * isDownEvent stays true only while the finger remains within DOWN_LIMIT of it.
	 */
	private MotionEvent mDownEvent;
	private boolean isDownEvent = true;

	public Fragment leftFragment;

	private FragmentManager mFragmentManager;
	private MainScreen mParent;
	private LeftMenuShowListener mLeftMenuShowListener;


	/**
	 * The context is cast to MainScreen to reach its support fragment manager, which both the
	 * pager adapter and changeLeft use; a context that is not a FragmentActivity throws here
	 * instead.
	 */
	public SlideableFrame(final Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof FragmentActivity) {
			mParent = (MainScreen) context;
			mFragmentManager = mParent.getSupportFragmentManager();
		} else {
			throw new RuntimeException("the Activity of SlideableFrame must be a FragmentActivity");
		}

		LayoutInflater.from(context).inflate(R.layout.frame_slideable, this);
	}

	// 供内部适配器获取观察者
	public static SlideMaskFrameObserver getObserver(SlideableFrame frame) {
		return frame.mObserver;
	}

	/**
	 * Runs from onFinishInflate, once the inflated children exist; selecting MID starts the frame
	 * on the main page with the left menu covered.
	 */
	private void init(){
		mPagerView = (CustomViewPager) findViewById(R.id.front_curtain);
		mLeftLayout = (FrameLayout) findViewById(R.id.left_stub);

		mAdapter = new CustomAdapter(mFragmentManager);
		mPagerView.setAdapter(mAdapter);
		mPagerView.setCurrentItem(MID);
		mPagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * On MID every touch goes to the pager. On LEFT, an x beyond mWidth - mMarginWidth falls in
	 * the strip where the main page still shows. Example: width 1080 gives margin 216, so at LEFT
	 * a DOWN at x=900 is MARK_EDGE and one at x=500 is MARK_GROUND_LEFT.
	 */
	private int isFrontContain(float x, float y){
		int currentPosition = mPagerView.getCurrentItem();
		if(currentPosition == MID){
			return MARK_FRONT;
		}else if(currentPosition == LEFT && x > mWidth - mMarginWidth){
			return MARK_EDGE;
		}else if(currentPosition == LEFT){
			return MARK_GROUND_LEFT;
		}else{
			return MARK_UNKNOW;		
		}
	}

	/**
	 * Claiming every event here sends the whole stream to onTouchEvent, which forwards it by hand,
	 * so children never receive touches directly.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The mark is fixed only on DOWN, so a gesture keeps its route even if the page changes
		// midway.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			mMarkAction = isFrontContain(ev.getX(), ev.getY());
		}

		switch (mMarkAction) {
			case MARK_FRONT:{
				// Exceptions thrown by the pager while it handles the forwarded event are
				// swallowed, so they do not propagate out of the frame.
				try{
					mPagerView.dispatchTouchEvent(ev);
				}catch(Exception e){
				}
				break;
			}
			case MARK_EDGE: {
				int action = ev.getAction();
				float x;
				float deltaX,deltaY;
				switch (action) {
					case MotionEvent.ACTION_MOVE:
						// Moves the pager by the finger's x change since the last event, so the
						// main page follows the finger out of the edge strip.
						x = MotionEventCompat.getX(ev, MotionEventCompat.getActionIndex(ev));
						deltaX = x - mLastMotionX;
						mLastMotionX = x;
						mPagerView.fakeDragBy(deltaX);
						// Once the finger leaves the 5-pixel box in either axis, isDownEvent turns
						// false and stays false for the gesture. Example: DOWN at (900,400) and
						// MOVE to (903,402) keeps it true; a MOVE to (910,402) turns it false.
						if(isDownEvent){
							deltaX = ev.getX() - mDownEvent.getX();
							deltaY = ev.getY() - mDownEvent.getY();
							isDownEvent = (Math.abs(deltaX) <= DOWN_LIMIT && Math.abs(deltaY) <= DOWN_LIMIT);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						mPagerView.endFakeDrag();
						// A gesture that never left the box counts as a tap on the edge: the pager
						// jumps to MID and the listener is told the left menu closed.
						if(isDownEvent){
							mPagerView.setCurrentItem(MID);
							if(mLeftMenuShowListener!=null){
								mLeftMenuShowListener.onLeftMenuShowListener(false);
							}
						}
						mDownEvent.recycle();
						break;
					case MotionEvent.ACTION_DOWN: {
						// Drag state is set up only if the pager accepts a fake drag; ViewPager
						// refuses one while it is already being dragged.
						if(mPagerView.beginFakeDrag()){
							mLastMotionX = ev.getX();
							isDownEvent = true;
							mDownEvent = MotionEvent.obtain(ev);
						}
					}
					break;
				}
				break;
			}
			case MARK_GROUND_LEFT: {
				mLeftLayout.dispatchTouchEvent(ev);
				break;
			}
		}
		return true;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// The margin is 20% of the frame width, truncated. It is written into the left container's
		// params so the container spans the same 80% as the LEFT page.
		mWidth = right - left;
		mMarginWidth = (int)(mWidth * 0.2f);

		LayoutParams lp = (LayoutParams) mLeftLayout.getLayoutParams();
		lp.rightMargin = mMarginWidth;

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Positions above getCount() are ignored; this variant also reports a user action through
	 * Functions.
	 */
	public void setCurrentItem(int position){
		if(position > mAdapter.getCount()){
			return;
		}
		mPagerView.setCurrentItem(position);
		Functions.statisticsUserAction("", 20220);
	}

	public void setCurrentItem(int position, boolean smoothScroll){
		if(position > mAdapter.getCount()){
			return;
		}
		mPagerView.setCurrentItem(position, smoothScroll);
	}

	/**
	 * Stores the observer and shows its left page in the left container, but only when it offers
	 * one.
	 */
	public void setObserver(SlideMaskFrameObserver observer){
		mObserver = observer;
		if(mObserver.getLeftPage() == null){
			return;
		}
		changeLeft();
	}

	/**
	 * Hides the current left fragment and shows the observer's left page, keyed by its class's
	 * simple name. If a fragment with that tag is already added, it is reused, so a new instance
	 * of the same class is not shown; otherwise the observer's instance is added under that tag.
	 * Committing with state loss allowed avoids a throw after the activity has saved its state.
	 */
	public void changeLeft(){
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if(leftFragment != null)
			ft.hide(leftFragment);

		Fragment newLeftFragment;
		String leftFragmentTag = mObserver.getLeftPage().getClass().getSimpleName();
		newLeftFragment = mFragmentManager.findFragmentByTag(leftFragmentTag);
		if (newLeftFragment != null) {
			ft.show(newLeftFragment);
		} else {
			newLeftFragment = mObserver.getLeftPage();
			ft.add(R.id.left_stub, newLeftFragment, newLeftFragment.getClass().getSimpleName());
		}
		leftFragment = newLeftFragment;
		ft.commitAllowingStateLoss();
	}

	/**
	 * Because getItemPosition returns POSITION_NONE for the main page, this makes the pager detach
	 * it and ask the observer for the main page again.
	 */
	public void notifyDatasetChanged(){
		mAdapter.notifyDataSetChanged();
	}

	public int getCurrentItem(){
		return mPagerView.getCurrentItem();
	}

	public void setScrollable(boolean enable){
		if(mPagerView != null){
			mPagerView.setScrollable(enable);
		}
	}
	public void setLeftMenuShowListener( LeftMenuShowListener requestlayoutListener){
		this.mLeftMenuShowListener=requestlayoutListener;
	}


	public interface LeftMenuShowListener{
		public void onLeftMenuShowListener(boolean isopen);
	}


	public static interface SlideMaskFrameObserver{
		public Fragment getLeftPage();
		public Fragment getMainPage();
	}

	/**
	 * Empty page placed at every non-MID position; its only visible content is a shadow strip
	 * whose side depends on mPos.
	 */
	public static class TransparentFragment extends Fragment {

		private int mPos;

		public TransparentFragment(int pos, SlideableFrame sf){
			super();
			mPos = pos;
		}

		public TransparentFragment(){}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

			View contentView = inflater.inflate(R.layout.frame_ux_invisible, container, false);
			View edgeView = contentView.findViewById(R.id.slide_edge);
			FrameLayout.LayoutParams params = (LayoutParams) edgeView.getLayoutParams();
			// With two pages this fragment is only built for position 0, so the strip sits on the
			// right edge, next to where the main page begins; the no-argument constructor also
			// leaves mPos at 0.
			if (mPos > 0) {
				params.gravity = Gravity.LEFT;
				edgeView.setBackgroundResource(R.drawable.frame_home_slide_mask_projection_right);
			} else {
				params.gravity = Gravity.RIGHT;
				edgeView.setBackgroundResource(R.drawable.frame_home_slide_mask_projection);
			}

			return contentView;
		}
	}

	/**
	 * Fragment adapter in the manner of FragmentPagerAdapter: add, attach and detach operations
	 * collect in one transaction, which finishUpdate commits and executes at once.
	 */
	public class CustomAdapter extends PagerAdapter {
		private final FragmentManager mFragmentManager;
		private FragmentTransaction mCurTransaction = null;
		private Fragment mCurrentPrimaryItem = null;
		private int count = 2;

		public CustomAdapter(FragmentManager fm) {
			mFragmentManager = fm;
		}

		@Override
		public void startUpdate(ViewGroup container) {
		}

		/**
		 * getItem builds a fresh TransparentFragment for LEFT but returns the observer's own
		 * instance for MID, so MID is re-attached if it is already added and added under its tag
		 * otherwise. Pages other than the primary one get their menu and user-visible hints turned
		 * off until setPrimaryItem picks them.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}

			final long itemId = getItemId(position);
			String name = makeFragmentName(container.getId(), itemId,position);
			Fragment fragment = getItem(position);
			if (fragment.isAdded()) {
				mCurTransaction.attach(fragment);
			} else {
				mCurTransaction.add(container.getId(), fragment,
						makeFragmentName(container.getId(), itemId,position));
			}
			if (fragment != mCurrentPrimaryItem) {
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
			}

			return fragment;
		}

		/**
		 * The MID tag is the main page's simple class name; other positions use the pager-style
		 * tag. Example: container id 42 and position 0 give android:switcher:42:0.
		 */
		private String makeFragmentName(int container, long itemId, int position) {
			String str;
			if(position==MID){
				str=SlideableFrame.getObserver(SlideableFrame.this).getMainPage().getClass().getSimpleName();
			}else{
				str="android:switcher:" + container + ":" + itemId;
			}
			return str;

		}
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			// Detaching keeps the fragment in the manager, so a later instantiateItem for the same
			// instance re-attaches it.
			mCurTransaction.detach((Fragment) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			Fragment fragment = (Fragment) object;
			if (fragment != mCurrentPrimaryItem) {
				if (mCurrentPrimaryItem != null) {
					mCurrentPrimaryItem.setMenuVisibility(false);
					mCurrentPrimaryItem.setUserVisibleHint(false);
				}
				if (fragment != null) {
					fragment.setMenuVisibility(true);
					fragment.setUserVisibleHint(true);
				}
				mCurrentPrimaryItem = fragment;
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// executePendingTransactions runs right after the commit so the pages' views exist
			// before the pager matches them in isViewFromObject.
			if (mCurTransaction != null) {
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}

		@Override
		public float getPageWidth(int position) {
			// LEFT takes 80% of the pager width, which leaves the main page visible in the
			// remaining 20% strip that isFrontContain treats as the edge.
			if(position != MID){
				return 0.8f;
			}
			return super.getPageWidth(position);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object fragment) {
			return ((Fragment) fragment).getView() == view;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Transparent pages stay in place on notifyDataSetChanged while the main page is
			// rebuilt.
			if(object instanceof TransparentFragment){
				return POSITION_UNCHANGED;
			}
			/**
			 * 设置POSITION_NONE，保证每次getItem都会重新创建
			 */
			return POSITION_NONE;
		}

		public Fragment getItem(int position) {
			Fragment fragment;
			if(position == MID){
				fragment = mObserver.getMainPage();
			}else{
				fragment = new TransparentFragment(position, SlideableFrame.this);
			}
			return fragment;
		}
	}
}
