/*
 * Shows adapter items one at a time in a horizontal strip that wraps around, letting the user drag
 * or fling between them and optionally advancing on a timer. Up to three children are kept in
 * mLoadedViews (previous, current, next), laid side by side, and a scroll offset of one child
 * width keeps the current one in view. snapToScreen updates currentIndex first and then animates
 * the Scroller toward a neighbour. computeScroll drives that animation and, when it ends,
 * completeAnimation recycles the child that left, loads the new neighbour and scrolls back to the
 * middle. Progress goes to the CircleFlowIndicator as a fraction, and each settled item goes to
 * the ViewSwitchListener.
 */
package com.android.dazhihui.ui.widget.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.android.dazhihui.ui.widget.MyViewPager;

import java.util.LinkedList;

public class ViewFlow extends AdapterView<Adapter> {
	private Adapter mAdapter;
	private ViewFlow.AdapterDataSetObserver mDataSetObserver;
	private Scroller mScroller;
	private int currentIndex;
	/**
	 * Direction of the running snap: 1 toward the next item, -1 toward the previous, 0 when none;
	 * completeAnimation reads it to know which end of the strip to rebuild.
	 */
	private int direction=0;
	private final static int DEFAULT_DURATION=250;
	/**
	 * Touch position at ACTION_DOWN, kept for the whole gesture so the slop check and the tap test
	 * measure total travel.
	 */
	private float mLastionMotionX;
	private float mLastionMotionY;
	private VelocityTracker mVelocityTracker;
	/**
	 * Fling threshold in pixels per second, compared with the tracker velocity computed over 1000
	 * ms.
	 */
	public static int SNAP_VELOCITY=600;
	/**
	 * Position of the last handled event; each ACTION_MOVE scrolls by the difference from it and
	 * then moves it forward.
	 */
	private float mMotionX; 
	/**
	 * Children currently in the strip, ordered left to right to match their order in the view
	 * group.
	 */
	private LinkedList<View> mLoadedViews;
	/**
	 * Detached children waiting to be passed back to the adapter as convertView.
	 */
	private LinkedList<View> mRecycledViews;
	private CircleFlowIndicator mFlowIndicator;
	private ViewSwitchListener mViewSwitchListener;
	private int timeSpan=5000;
	/**
	 * Per-index delays; when set they take precedence over timeSpan.
	 */
	private int[] timeSpans;
	private int mTouchSlop=0;
	public boolean isNeedCarousel=false;
	/**
	 * Each message 0 advances one item and schedules the next, so the carousel runs as a chain
	 * until message 0 is removed. With timeSpans the delay is looked up by the already advanced
	 * currentIndex; if that index falls outside the array, no further message is sent.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(mAdapter==null||mAdapter.getCount()<=1)return;
			snapToScreen(true);
			if(timeSpans!=null){
				if(currentIndex!=-1&&currentIndex<timeSpans.length)
					sendMessageDelayed(obtainMessage(0), timeSpans[currentIndex]);
			}else {
				sendMessageDelayed(obtainMessage(0), timeSpan);
			}
		};
	};
	/**
	 * When true, detaching clears every view and the selection; when false, only the timer and
	 * scroller are stopped.
	 */
	private boolean destoryWhenDetach=true;
	
	private static final int TOUCH_STATE_REST=0;
	private static final int TOUCH_STATE_SCROLLING=1;
	private int mTouchState=TOUCH_STATE_REST;
	
	//空实现
	public void setFlogTouch(boolean isFlogTouchable) {
	}
	
	public ViewFlow(Context context) {
		this(context, null);
	}
	
	public ViewFlow(Context context, AttributeSet attrs){
		super(context, attrs);	
		init();
	}	
	
	private void init(){
		mLoadedViews=new LinkedList<View>();
		mRecycledViews=new LinkedList<View>();
		mScroller=new Scroller(getContext());
		// -1 means nothing is selected yet; setSelection sets a real index once an adapter with
		// items is present.
		currentIndex=-1;
		mTouchSlop=ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	public View getRecycledView() {
		return (mRecycledViews.isEmpty()) ? null : mRecycledViews.remove();
	}
	
	@Override
	public View getSelectedView() {
		// The selected position is held only in currentIndex; no view is reported as selected.
		return null;
	}
	
	/**
	 * 获取子项可显示空间高度
	 * @return
	 */
	public int getChildHeight() {
		return getHeight() - getHeightPadding();
	}
	
	/**
	 * 获取子项可显示空间宽度
	 * @return
	 */
	public int getChildWidth() {
		return getWidth() - getWidthPadding();
	}
	
	/**
	 * 获取View高度padding
	 * @return
	 */
	private int getHeightPadding() {
		return getPaddingTop() + getPaddingBottom();
	}
	
	/**
	 * 获取子项数
	 * @return
	 */
	public int getViewsCount() {
		return mAdapter != null ? mAdapter.getCount() : 0;
	}
  
	/**
	 * 获取View宽度padding
	 * @return
	 */
	private int getWidthPadding() {
		// Fading edges count on both sides, matching the left offset onLayout starts from.
		return getPaddingLeft() + getPaddingRight() + getHorizontalFadingEdgeLength() * 2;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		reset(destoryWhenDetach);
	}
	
	/**
	 * 是否拦截事件自己处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action=ev.getAction();
		if(mAdapter==null||mAdapter.getCount()==0)return false;
		// Once a drag has been recognised, later moves are claimed without checking slop again.
		if((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)){
			return true;
		}
		float x=ev.getX();
		float y=ev.getY();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				mLastionMotionX = x;
				mLastionMotionY=y;
				mMotionX = x ;
				// A touch that lands while an animation runs is intercepted at once so
				// onTouchEvent can stop it.
				mTouchState=mScroller.isFinished()?TOUCH_STATE_REST:TOUCH_STATE_SCROLLING;
				if(mAdapter.getCount()>1){
					MyViewPager pager=getViewPage(getParent());//如果只有一张图，那就不需要拦截ViewPager的事件
					if(pager!=null)pager.isChildPrecedenceIntercept=true;
				}
				break;				
			case MotionEvent.ACTION_MOVE:
				int xDiff=(int)Math.abs(mLastionMotionX-x);
				int yDiff=(int)Math.abs(mLastionMotionY-y);
				// The horizontal move must beat slop and be more than twice the vertical one: with
				// slop 16, xDiff 30 and yDiff 10 give 15 > 10 and start a drag, while yDiff 20
				// leaves the touch to the children.
				if(xDiff>mTouchSlop&&mAdapter.getCount()>1){
					if(xDiff*0.5f>yDiff){
						//只有横向偏移明显大于纵向偏移时才视为横向滚动
						mTouchState=TOUCH_STATE_SCROLLING;//滚动状态
						requestParentDisallowInterceptTouchEvent(true);//阻止父视图拦截事件
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mTouchState=TOUCH_STATE_REST;//回复初始状态
				break;
		}
		return mTouchState!=TOUCH_STATE_REST;//大于初始状态的时候才拦截事件自己处理
	}
	
	/**
	 * 查找实现此View的ViewPager
	 * @param obj
	 * @return
	 */
	private MyViewPager getViewPage(ViewParent obj) {
		// Walks up the parent chain recursively and returns the first MyViewPager ancestor, or
		// null after the root.
		MyViewPager viewflow=null;
		if(obj==null) {
			viewflow=null;
		}else if(obj instanceof MyViewPager) {
			viewflow=(MyViewPager)obj;
		}else {
			ViewParent parent=obj.getParent();
			viewflow=getViewPage(parent);
		}
		return viewflow;
	}

	@Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	// Children are placed left to right, each starting where the previous ended, so scrolling
    	// by one child width brings the second child to where the first one sits.
    	int leftOffset=getPaddingLeft()+getHorizontalFadingEdgeLength();
    	int childTop=getPaddingTop();
    	
    	int count=getChildCount();
    	for(int index=0;index<count;index++){
    		View child=getChildAt(index);
    		if(child.getVisibility()!=View.GONE){
    			int childRight=leftOffset+child.getMeasuredWidth();
    			child.layout(leftOffset, childTop, childRight, childTop+child.getMeasuredHeight());
    			leftOffset=childRight;
    		}
    	}
    }

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int viewWidth=MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight=MeasureSpec.getSize(heightMeasureSpec);
    	int widthMode=MeasureSpec.getMode(widthMeasureSpec);
    	int heightMode=MeasureSpec.getMode(heightMeasureSpec);
    	
    	int widthPadding=getWidthPadding();
    	int heightPadding=getHeightPadding();   		
    	
    	int maxWidth=0;
    	int maxHeight=0;
    	//调用每个子项的测量方法
    	measureChildren(widthMeasureSpec, heightMeasureSpec);
    	//取第一个子项的宽度和高度
    	for(int index=0;index<getChildCount();index++){
    		View child=getChildAt(index);
    		maxWidth+=child.getMeasuredWidth();
    		maxHeight+=child.getMeasuredHeight();
    		break;
    	}
    	
    	int newWidth=viewWidth;
    	int newHeight=viewHeight;
    	switch (widthMode) {
		case MeasureSpec.UNSPECIFIED:
		case MeasureSpec.AT_MOST:
			// For example a first child 300 wide with left and right padding 10 and no fading edge
			// asks for 320.
			newWidth=maxWidth+widthPadding;
			break;
		case MeasureSpec.EXACTLY:
			if(viewWidth<widthPadding+maxWidth) {
				// An exact size smaller than content plus padding is kept but flagged with
				// MEASURED_STATE_TOO_SMALL.
				newWidth|=MEASURED_STATE_TOO_SMALL;
			}
			break;
		}
    	switch (heightMode) {
		case MeasureSpec.UNSPECIFIED:
		case MeasureSpec.AT_MOST:
			newHeight=maxHeight+heightPadding;
			break;
		case MeasureSpec.EXACTLY:
			if(viewHeight<heightPadding+maxHeight) {
				newHeight|=MEASURED_STATE_TOO_SMALL;
			}
			break;
		}
    	setMeasuredDimension(newWidth, newHeight);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mVelocityTracker==null){
			mVelocityTracker=VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);//让VelocityTracker接受每个事件，用于计算滑动速度
		super.onTouchEvent(event);
		if(mAdapter==null||mAdapter.getCount()==0)return false;
		float x=event.getX();
		float y=event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			pauseCarousel();
			// Finishing a running snap at once rebuilds the strip around the already updated
			// currentIndex, so the new drag starts from the middle slot.
			if(!mScroller.isFinished()){
				mScroller.abortAnimation();
				completeAnimation();
			}
			mMotionX=x;
			mLastionMotionX=x;
			mLastionMotionY=y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls the content toward the next item.
			int deltaX=(int)(mMotionX-x);
			int xDiff=(int)Math.abs(mLastionMotionX-x);
			int yDiff=(int)Math.abs(mLastionMotionY-y);
			if(mAdapter.getCount()>1){
				if(xDiff>mTouchSlop&&mAdapter.getCount()>1){
					if(xDiff*0.5f>yDiff){//横向偏移明显大于纵向偏移时拖动事件交由自己处理
						requestParentDisallowInterceptTouchEvent(true);//请求父视图不拦截
					}
				}
				scrollBy(deltaX, 0);
				// The offset from the middle slot, negative toward the previous item and positive
				// toward the next, is sent to the indicator on every move.
				switched(getScrollX()-getChildWidth());//有滑动就会不停地回调
			}
			mMotionX=x;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(mAdapter.getCount()>1){
				final VelocityTracker velocityTracker=mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);//以每秒像素数计算速度
				int xVelocity=(int)velocityTracker.getXVelocity();//获取左右速度
				// A positive velocity means the finger moved right, which reveals the previous
				// item.
				if(xVelocity>SNAP_VELOCITY){
					snapToScreen(false);
				}else if(xVelocity<-SNAP_VELOCITY){
					snapToScreen(true);
				}else{
					// Without a fling, a drag past a third of the width switches. With width 300
					// and scrollX 420, dx is 120 > 100 and snaps forward; with scrollX 350 the
					// strip scrolls back by -50.
					int dx=getScrollX()-getChildWidth();
					if(dx>0){
						if(Math.abs(dx)>getChildWidth()/3){
							snapToScreen(true);
						}else{
							int dxx=getChildWidth()-getScrollX();
							// The duration in milliseconds equals the distance in pixels, so a 50
							// px return takes 50 ms.
							mScroller.startScroll(getScrollX(), 0, dxx,0 , Math.abs(dxx)*1);
							invalidate();
						}
					}else{
						if(Math.abs(dx)>getChildWidth()/3){
							snapToScreen(false);
						}else{
							int dxx=getChildWidth()-getScrollX();
							mScroller.startScroll(getScrollX(), 0, dxx,0 , Math.abs(dxx)*1);
							invalidate();
						}
					}
				}
			}
			/***
			 * 处理点击事件
			 */
			if(Math.abs(mLastionMotionX-x)<mTouchSlop&&Math.abs(mLastionMotionY-y)<mTouchSlop){
				performItemClick(null, currentIndex, -1);
			}
			//处理完点击事件再次打开自动轮播
			if(isNeedCarousel){
				if(timeSpans!=null){
					startAutoCarousel(timeSpans);
				} else {
					startAutoCarousel(timeSpan);
				}
			}
			// The tracker is released after each gesture; the next event obtains a fresh one.
			if(mVelocityTracker!=null){
				mVelocityTracker.recycle();
				mVelocityTracker=null;
			}
			mTouchState=TOUCH_STATE_REST;
			break;
		}
		return true;
	}
	
	private void pauseCarousel(){
		if(handler!=null){
			handler.removeMessages(0);
		}
	}
	
	private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept){
		final ViewParent parent=getParent();
		if(parent!=null){
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}
	
	
	/**
	 * Positions outside the adapter range are ignored, so callers must wrap indexes themselves.
	 */
	private void makeAndAddView(int pos,boolean addToEnd){
		if(mAdapter.getCount()==0)return;
		if(pos>=mAdapter.getCount())return;
		if(pos<0)return;
		View view=getRecycledView();
		View newView=mAdapter.getView(pos, view, this);
		if(addToEnd){
			mLoadedViews.add(newView);
		}else{
			mLoadedViews.add(0, newView);
		}
		// If the adapter returned the recycled instance, that view is still detached and is
		// reattached; a different view is added as new.
		if(view!=newView)
			setupChild(newView,addToEnd,false);
		else setupChild(newView, addToEnd, true);
	}
	
	/**
	 * Rebuilds the strip after a snap has reached its target: the child that scrolled out is
	 * recycled, the new neighbour of currentIndex is loaded at the far end, and the view scrolls
	 * back to the middle slot. It does nothing when direction is 0.
	 */
	private void  completeAnimation(){
		if(direction>0){
			if(!mLoadedViews.isEmpty()){
				recycleView(mLoadedViews.removeFirst());
			}
			int pos=0;
			// Wraps forward, so with 5 items and currentIndex 4 the new right neighbour is
			// position 0.
			pos=(currentIndex==mAdapter.getCount()-1)?0:(currentIndex+1);
			direction = 0;
			makeAndAddView(pos, true);
			// Laying out again at once shifts the remaining children left by one width, which is
			// why the offset is reset to one width right after.
			onLayout(true, 0, 0, 0, 0);
			scrollTo(getChildWidth(), 0);
			switched(0);
			if(mViewSwitchListener!=null){
				mViewSwitchListener.onSwitched(null, currentIndex);
			}
			invalidate();
		}else if(direction<0){
			if(!mLoadedViews.isEmpty()){
				recycleView(mLoadedViews.removeLast());
			}
			int pos=currentIndex;
			// Wraps backward, so with 5 items and currentIndex 0 the new left neighbour is
			// position 4.
			pos=(pos==0)?mAdapter.getCount():pos;
			pos=pos-1;
			makeAndAddView(pos, false);
			direction = 0;
			onLayout(true, 0, 0, 0, 0);
			scrollTo(getChildWidth(), 0);
			switched(0);
			if(mViewSwitchListener!=null){
				mViewSwitchListener.onSwitched(null, currentIndex);
			}
			invalidate();
		}
	}
	
	public void recycleView(View view){
		if(view==null)return;
		// The view is detached but kept, so it can be reattached without a full add.
		detachViewFromParent(view);
		mRecycledViews.add(view);
	}
	
	public void recycleLoadedViews(){
		while(!mLoadedViews.isEmpty()){
			recycleView(mLoadedViews.remove());
		}
	}
	/**
	 * Stops the timer and any animation, clears the selection and drops every loaded and recycled
	 * child.
	 */
	public void reset() {
		pauseCarousel();
		if(!mScroller.isFinished())
			mScroller.abortAnimation();
		currentIndex=-1;
		direction=0;
		recycleLoadedViews();
		mRecycledViews.clear();
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}
	
	/**
	 * The old adapter's observer is removed and its views cleared before switching; a null or
	 * empty adapter leaves the view blank.
	 */
	public void setAdapter(Adapter adapter){
		if(mAdapter!=null){
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
			reset();
		}
		mAdapter=adapter;
		
		if(mAdapter!=null){
			mDataSetObserver=new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		if(mAdapter==null||mAdapter.getCount()==0)return;
		setSelection(0);
		if(isNeedCarousel){
			if(timeSpans!=null){
				startAutoCarousel(timeSpans);
			} else {
				startAutoCarousel(timeSpan);
			}
		}
		if(mFlowIndicator!=null){
			mFlowIndicator.requestLayout();
			mFlowIndicator.invalidate();
		}
	}
	
	
	private View setupChild(View child,boolean addToEnd,boolean recycle){
		ViewGroup.LayoutParams params=child.getLayoutParams();
		if(params==null){
			params=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		// Children always fill the slot, whatever layout params they came with.
		params.width=LayoutParams.FILL_PARENT;
		params.height=LayoutParams.FILL_PARENT;
		// Each child is measured exactly to the inner width and height, so every slot has the same
		// size.
		child.measure(MeasureSpec.makeMeasureSpec(getChildWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getChildHeight(), MeasureSpec.EXACTLY));
		//重新测量大小
		if(recycle){
			attachViewToParent(child, addToEnd?-1:0, params);
		}else{
			addViewInLayout(child, addToEnd?-1:0, params,true);//-1表示添加到最后，0表示插入最前
		}
		return child;
	}
	
	@Override
    public void setSelection(int position) {
    	if(!mScroller.isFinished()){
    		mScroller.abortAnimation();
    		completeAnimation();
    	}
    	if(mAdapter==null||mAdapter.getCount()==0)return ;
    	// Clamps the request: with 5 items, -3 becomes 0 and 9 becomes 4.
    	int index=Math.min(Math.max(position, 0),mAdapter.getCount()-1);//强制index大于等于0并且小于数目
    	recycleLoadedViews();
    	currentIndex=index;
    	direction=0;
    	// Builds previous, current and next with wrapping: with 5 items and index 0 the strip
    	// holds 4, 0, 1.
    	if(mAdapter.getCount()>1){
    		if(index==0){
    			makeAndAddView(mAdapter.getCount()-1, true);
    		}else{
    			makeAndAddView(index-1, true);//最左边设置上一个
    		}
    		makeAndAddView(index, true);
    		if(index==mAdapter.getCount()-1){
    			makeAndAddView(0, true);
    		}else{
    			makeAndAddView(index+1, true);
    		}
    		requestLayout();
    		// The scroll to the middle slot and the callbacks run 20 ms later rather than inline,
    		// after the requested layout has been queued.
    		postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollTo(getChildWidth(), 0);
		    		switched(0);
		    		if(mViewSwitchListener!=null){
		    			mViewSwitchListener.onSwitched(null, currentIndex);
		    		}
		    		invalidate();
				}
			}, 20);
    	}else{//只有一个的时候直接显示
    		// A single item sits alone at offset 0 with no neighbours.
    		makeAndAddView(0, true);
    		requestLayout();
    		postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollTo(0, 0);
		    		switched(0);
		    		if(mViewSwitchListener!=null){
		    			mViewSwitchListener.onSwitched(null, currentIndex);
		    		}
		    		invalidate();
				}
			}, 20);
    	}		
	}
	
	public void setOnViewSwitchListener(ViewSwitchListener listener){
		mViewSwitchListener=listener;
	}
	
	public void setFlowIndicator(CircleFlowIndicator flowIndicator){
		mFlowIndicator=flowIndicator;
		// The indicator gets a reference back so it can query this view.
		mFlowIndicator.setViewFlow(this);//让指示器关联本控件
	}
	
	@Override
	public void computeScroll() {
		// True while the Scroller still has frames to produce.
		if(mScroller.computeScrollOffset()){//此方法计算scroll返回true表示计算正在进行中
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// currentIndex was advanced before the animation started, so the indicator is given
			// the index being left, with the offset measured from the middle slot.
			if(direction>0){
				switched(currentIndex-1, mScroller.getCurrX()-getChildWidth());//往左边拖动开始ScrollX为getChildWidth
			}else if(direction<0){
				switched(currentIndex+1, mScroller.getCurrX()-getChildWidth());//往右拖动开始ScrollX同样为getChildWidth
			}else{
				switched(mScroller.getCurrX()-getChildWidth());
			}
			postInvalidate();
		}else{
			// Once the Scroller has finished, this settles the strip; with direction 0 the call
			// changes nothing.
			completeAnimation();
		}
	}
	
	
	/**
	 * 切换屏幕
	 * @param reverse true切换到下一屏，false切换到上一屏
	 */
	public void snapToScreen(boolean reverse){
		if(!mScroller.isFinished()){
			mScroller.abortAnimation();
			completeAnimation();
		}
		Adapter adapter=mAdapter;
		if(adapter==null||adapter.getCount()<2)return;
		int count=adapter.getCount();
		if(reverse){
			// The target is the third slot at twice the width: width 300 and scrollX 300 give dx
			// 300, run over 300 ms.
			int dx=getChildWidth()*2-getScrollX();
			if(currentIndex==mAdapter.getCount()-1){
				currentIndex=0;
			}else{
				currentIndex+=1;
			}
			direction=1;
			// Short distances still take at least 250 ms; longer ones take one millisecond per
			// pixel.
			if(Math.abs(dx)<DEFAULT_DURATION){
				mScroller.startScroll(getScrollX(), 0, dx,0 ,DEFAULT_DURATION);
			}else{
				mScroller.startScroll(getScrollX(), 0, dx,0 ,Math.abs(dx)*1);
			}
		}
		else{
			if(currentIndex==0){
				currentIndex=count-1;
			}else{
				currentIndex-=1;
			}
			// The target is the first slot at offset 0.
			int dx=0-getScrollX();
			direction=-1;
			if(Math.abs(dx)<DEFAULT_DURATION){
				mScroller.startScroll(getScrollX(), 0, dx,0 ,DEFAULT_DURATION);
			}else{
				mScroller.startScroll(getScrollX(), 0, dx,0 ,Math.abs(dx)*1);
			}
		}
		invalidate();
	}
	
	private void switched(int index,int offset){
		if(mFlowIndicator!=null){
			// The offset becomes a fraction of the width: 150 of 300 gives 0.5.
			float x=((float)offset)/getChildWidth();
			mFlowIndicator.onSwitched(index, x);
		}
	}
	
	private void switched(int offset){
		switched(currentIndex, offset);
	}
	

	public class AdapterDataSetObserver extends DataSetObserver{
		@Override
		public void onChanged() {
			// The update runs 10 ms later, with the carousel paused first; setSelection then
			// clamps currentIndex to the new count.
			ViewFlow.this.postDelayed(new Runnable() {
				@Override
				public void run() {
					pauseCarousel();	
					// An emptied adapter clears everything; one item is shown without a carousel.
					if(mAdapter.getCount()==0){
			    		reset();
			    	}else if(mAdapter.getCount()==1){
			    		setSelection(currentIndex);
			    	}else{
			    		setSelection(currentIndex);
			    		if(isNeedCarousel){
			    			if(timeSpans!=null){
			    				startAutoCarousel(timeSpans);
			    			} else {
			    				startAutoCarousel(timeSpan);
			    			}
			    		}
			    	}
			    	if(mFlowIndicator!=null){
			    		mFlowIndicator.requestLayout();
			    		mFlowIndicator.invalidate();
			    	}
				}
			}, 10);
		}
		@Override
		public void onInvalidated() {
		}
	}
	
	public interface ViewSwitchListener{
		void onSwitched(View view,int position);//所选择的索引位置
	}
	
	public void startAutoCarousel(int timeSpan){
		// The flag and delay are stored even when there are fewer than two items, so a later
		// setAdapter or data change starts the timer.
		isNeedCarousel=true;
		this.timeSpan=timeSpan;
		if(mAdapter==null||mAdapter.getCount()<2){
			return;
		}
		if(handler!=null){
			handler.removeMessages(0);
			handler.sendMessageDelayed(handler.obtainMessage(0), this.timeSpan);
		}
	}
	
	/**
	 * 使用该方法开启不同时间跨度的轮播。数组的顺序就是每个索引下对应的轮播时间
	 * @param timeSpans
	 */
	public void startAutoCarousel(int[] timeSpans){
		// Stores the per-index delays; as with the single delay, nothing is scheduled with fewer
		// than two items.
		isNeedCarousel=true;
		this.timeSpans=timeSpans;
		if(mAdapter==null||mAdapter.getCount()<2){
			return;
		}
		if(handler!=null){
			handler.removeMessages(0);
			// The first delay comes from the current index; with no selection or an index beyond
			// the array, nothing is scheduled.
			if(this.timeSpans!=null&&currentIndex!=-1&& currentIndex < this.timeSpans.length)
				handler.sendMessageDelayed(handler.obtainMessage(0), this.timeSpans[currentIndex]);
		}
	}
	
	/**
	 * 停止自动轮播
	 */
	public void stopAutoCarousel(){
		// Clearing the flag keeps later touches, adapter changes and data changes from restarting
		// the timer.
		isNeedCarousel=false;
		if(handler!=null){
			handler.removeMessages(0);
		}
	}
	
	//设置视图分离时是否销毁
	public void setDestoryWhenDetach(boolean destory){
		this.destoryWhenDetach=destory;
	}
	
	private void reset(boolean desotyr){
		pauseCarousel();
		if(!mScroller.isFinished())
			mScroller.abortAnimation();
		// With false, views, index and any pending snap direction stay as they are, so reattaching
		// shows the same item.
		if(desotyr){
			currentIndex=-1;
			direction=0;
			recycleLoadedViews();
			mRecycledViews.clear();
			removeAllViewsInLayout();
			requestLayout();
			invalidate();
		}
	}
}
