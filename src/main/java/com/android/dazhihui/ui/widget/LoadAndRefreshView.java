/*
 * Wraps one content child in a vertical layout with a hidden header above it and a footer below
 * it, adding pull-down refresh and pull-up load-more. The header's top margin drives everything:
 * it rests at minus the header height, larger margins reveal the header, and smaller ones push the
 * content up to reveal the footer. onInterceptTouchEvent takes a vertical drag only when
 * isRefreshViewScroll finds the content at an edge. onTouchEvent then moves the margin and, on
 * release, starts a refresh or load or slides back. The caller must answer each listener call with
 * onHeaderRefreshComplete or onFooterLoadComplete.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.Date;

public class LoadAndRefreshView extends LinearLayout
{

    /**当用户下拉高度超过隐藏区域高度时，显示“松开刷新”*/
    private static final int RELEASE_TO_REFRESH=3;
    /**下拉过程状态*/
    private static final int PULL_TO_REFRESH=2;
    /**正在刷新*/
    private static final int REFRESHING=4;
    /**下拉*/
    private static final int PULL_DOWN_STATE=1;
    /**上拉*/
    private static final int PULL_UP_STATE=0;

    /**
     * These turn the footer arrow half a turn and back again; footerPrepareToRefresh picks one by
     * headerStateLock.
     */
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    private ImageView dzhLoading;

    private AdapterView<?> mAdapterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;
    private LayoutInflater mInflater;


    private View mCommonView;
    private View mHeaderView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ImageView mFooterImageView;
    private ProgressBar mFooterProgressBar;
    private View mFooterView;
    private TextView mFooterTextView;

    private ScrollView mScrollView;
    private Date lastUpdateDate;
    /**
     * Header phase: PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING. While it is REFRESHING,
     * isRefreshViewScroll refuses any new drag.
     */
    private int mHeaderState;
    /**
     * Direction of the current drag. It is set as a side effect of isRefreshViewScroll, kept after
     * release, and used by onTouchEvent to send moves to the header or the footer.
     */
    private int mPullState;
    /**下拉刷新显示，在显示之前，下拉距离*/
    private int showDistance=5;
    /**总页数*/
    private int totalPage =-1;
    /**当前页数*/
    private int nowPage =1;
    /**
     * Footer phase, using the same values as mHeaderState; REFRESHING lasts from footerRefreshing
     * until onFooterLoadComplete.
     */
    private int mFooterState;
    /**
     * Shared by header and footer. For the footer it is true while the arrow is in its unturned
     * pose, so each flip or reverse flip plays once per threshold crossing. ACTION_UP sets it back
     * to true.
     */
    private boolean headerStateLock=true;
    private boolean isEnableRefreshing=true;
    private boolean isEnableLoad=true;
    /**
     * Set by headerPrepareToRefresh: true once the margin reaches showDistance, false below it. On
     * ACTION_UP it chooses between refreshing and sliding back.
     */
    private boolean isReleaseRefresh=true;
    private boolean isLastPage =false;
    /**
     * System touch slop in pixels; smaller vertical moves are never intercepted.
     */
    private int mTouchSlop;
    /**
     * Raw screen coordinates, so deltas stay correct while this view's own children move.
     */
    private int mLastMotionX, mLastMotionY;
    /**
     * Header height in pixels; the header's resting top margin is minus this value.
     */
    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    /**
     * One shared slide runnable. setHeaderTopMargin cancels its pending frame before every new
     * move, so only one slide runs at a time.
     */
    public MRunnable mRunnable = new MRunnable();

    private void addFooterView()
    {
        mFooterView = this.mInflater.inflate(R.layout.refresh_footer, this, false);
        // Hidden until an upward drag begins, so it takes no space at rest.
        mFooterView.setVisibility(View.GONE);
        mFooterImageView = (ImageView)mFooterView.findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView)mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar)mFooterView.findViewById(R.id.pull_to_load_progress);
        mFooterViewHeight = getResources().getDimensionPixelSize(R.dimen.dip50);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mFooterViewHeight);
        // Called from onFinishInflate after the XML children are added, so the footer is always
        // the last child.
        addView(mFooterView, layoutParams);
    }

    private void addHeaderView()
    {
        // Show mode 1 uses a taller header layout. The stored height must match the layout so the
        // negative margin hides it exactly.
        if(DzhConstCustom.getRefreshShowMode()==1) {
            mHeaderView = mInflater.inflate(R.layout.refresh_header_new2, this, false);
            mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.dip60);
        } else {
            mHeaderView = mInflater.inflate(R.layout.refresh_header_new, this, false);
            mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.dip50);
        }
        dzhLoading = (ImageView) mHeaderView.findViewById(R.id.dzhLoading);
        mHeaderTextView = (TextView)mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView)mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        // A negative top margin equal to its height places the header fully above the visible
        // area.
        layoutParams.topMargin = -(mHeaderViewHeight);
        addView(mHeaderView, layoutParams);

    }

    /**
     * Moves the header by half the drag and returns the resulting margin. It returns the old
     * margin when the move would cross the resting position in the wrong direction for the current
     * pull.
     */
    private int changingHeaderViewTopMargin(int deltaY)
    {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mHeaderView.getLayoutParams();
             // Halving damps the drag. With a 50-pixel header at rest (-50), a 40-pixel pull down
             // gives -50 + 20 = -30.
             float halfDelta = deltaY * 0.5F;
            float newMargin = halfDelta + layoutParams.topMargin;
            int margin=0;
            // During a pull-down the margin may not reach -mHeaderViewHeight or go lower, and
            // during a pull-up it may not reach it or go higher. Such moves are ignored.
            if ((mPullState == PULL_DOWN_STATE) && (newMargin <= - mHeaderViewHeight))
            {
                return layoutParams.topMargin;
            } else if((mPullState == PULL_UP_STATE) && (newMargin >= - mHeaderViewHeight)){
                return layoutParams.topMargin;
            } else{
                margin = (int)newMargin;
                setHeaderTopMargin(margin,false);
                return margin;
            }

    }

    /**
     * Handles an upward drag. The margin goes below its rest value, which lifts the content and
     * exposes the footer.
     */
    private void footerPrepareToRefresh(int deltaY)
    {
        mFooterView.setVisibility(View.VISIBLE);
        // The footer counts as fully shown once the margin is at or below -(header + footer
        // height), for example -100 for two 50-pixel views.
        int discValue = mHeaderViewHeight+mFooterViewHeight;
        int i = changingHeaderViewTopMargin(deltaY);
        // The state check keeps the release label and reverse flip from repeating on every move
        // past the threshold.
        if ((Math.abs(i) >= discValue) && (mFooterState != RELEASE_TO_REFRESH))
        {
            mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
            if (!headerStateLock) {
                mFooterImageView.clearAnimation();
                mFooterImageView.startAnimation(mReverseFlipAnimation);
            }
            headerStateLock = true;
            mFooterState = RELEASE_TO_REFRESH;

        } else if(Math.abs(i) < discValue){
            if (headerStateLock){
                mFooterImageView.clearAnimation();
                mFooterImageView.startAnimation(mFlipAnimation);
            }

            headerStateLock = false;
            mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
            mFooterState = PULL_TO_REFRESH;
        }
    }

    private void footerRefreshing()
    {
        // Keeps the margin at -(header + footer height) so the footer stays fully visible while
        // loading.
        mFooterState = REFRESHING;
        int i = mHeaderViewHeight+mFooterViewHeight;
        mFooterImageView.setVisibility(View.GONE);
        mFooterImageView.clearAnimation();
        mFooterImageView.setImageDrawable(null);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
        setHeaderTopMargin(-i,false);
        // Asks for page nowPage + 1; nowPage itself only advances in onFooterLoadComplete.
        if (mOnFooterLoadListener != null)
            mOnFooterLoadListener.onFooterLoad(this, nowPage + 1, totalPage);
    }

    private int getHeaderTopMargin()
    {
        return ((LinearLayout.LayoutParams)mHeaderView.getLayoutParams()).topMargin;
    }

    private void headerPrepareToRefresh(int deltaY)
    {

            // Updates the header text as the drag goes: the release label once the margin reaches
            // showDistance, the pull label between the rest position and that point.
            int newTopMargin = changingHeaderViewTopMargin(deltaY);
            int number=(newTopMargin + mHeaderViewHeight - mHeaderViewHeight/2)*100;
            int numberHeight=(mHeaderViewHeight+showDistance);
            int progress= number/ numberHeight;
            // With showDistance 5, a margin of 5 or more means the header is fully shown plus 5
            // pixels. The state check stops this branch from repeating.
            if ((newTopMargin - showDistance >= 0 ) && (mHeaderState != RELEASE_TO_REFRESH)) {
                mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
                headerStateLock= false;
                isReleaseRefresh = true;
                mHeaderState = RELEASE_TO_REFRESH;
            } else if (newTopMargin - showDistance < 0
                    && newTopMargin > -mHeaderViewHeight) {
                headerStateLock= true;
                setLastUpdateTimeTip();
                isReleaseRefresh = false;
                mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
                mHeaderState = PULL_TO_REFRESH;
            }




    }

    private void headerRefreshComplete(final boolean result)
    {
        // Slides the header back to rest; the end callback then restores the idle text and the
        // paging.
        setHeaderTopMargin(-mHeaderViewHeight,true, new Runnable()
        {

            @Override
            public void run()
            {
                mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
                mHeaderUpdateTextView.setVisibility(View.VISIBLE);
                if(result) {
                    // Only a successful refresh moves the time that the last-update tip counts
                    // from.
                    lastUpdateDate = new Date();//更新“最后刷新时间”
                }
                // A refresh starts paging again from page 1. If totalPage is 1, the footer load is
                // blocked at once.
                nowPage = 1;
                isLastPage = (nowPage == totalPage);
                mHeaderState = PULL_TO_REFRESH;
            }
        });

    }

    /**
     * 头部滑到顶端后进入刷新状态，并回调刷新监听
     */
    private void headerRefreshing()
    {
        // Coming from a margin above 0, the slide steps down in fifths of the distance. The
        // listener fires from the end callback, just before margin 0 is applied.
        setHeaderTopMargin(0 ,true, new Runnable()
        {

            @Override
            public void run()
            {
                mHeaderState = REFRESHING;
                mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
                mHeaderUpdateTextView.setVisibility(View.GONE);
                if (mOnHeaderRefreshListener != null)
                    mOnHeaderRefreshListener.onHeaderRefresh(LoadAndRefreshView.this);
            }
        });
    }

    private void init()
    {
        // Stacks header, content and footer top to bottom. init runs from both constructors,
        // before any XML children exist.
        setOrientation(VERTICAL);
        // Half-turn rotation about the image's own center in 250 ms; setFillAfter keeps the end
        // angle so the arrow stays turned.
        mFlipAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250L);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250L);
        mReverseFlipAnimation.setFillAfter(true);
        this.mInflater = LayoutInflater.from(getContext());
        addHeaderView();
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void initContentAdapterView()
    {
        // The count includes header and footer, so 3 means exactly one content child. The loop
        // stops before the last child, which is the footer.
        int count = getChildCount();
        if (count < 3)
        {
            throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        for (int i = 0; i < count - 1; i++)
        {
            View view = getChildAt(i);

            // A later child of the same kind overwrites the reference to an earlier one.
            if (view instanceof AdapterView)
            {
                mAdapterView = ((AdapterView)view);
                //关闭溢出滚动效果
                view.setOverScrollMode(View.OVER_SCROLL_NEVER);
                view.setHorizontalFadingEdgeEnabled(false);
                view.setVerticalFadingEdgeEnabled(false);
            }
            else if (view instanceof ScrollView)
            {
                mScrollView = ((ScrollView)view);
                view.setOverScrollMode(View.OVER_SCROLL_NEVER);
                view.setHorizontalFadingEdgeEnabled(false);
                view.setVerticalFadingEdgeEnabled(false);
            }
            else
            {
                mCommonView = view;
            }
        }
        // Starting point for setLastUpdateTimeTip, which reads it on every pull.
        lastUpdateDate = new Date();//初始化“最后更新时间”
    }

    /**
     * Decides whether a vertical drag of deltaY belongs to this view and sets mPullState when it
     * does. A positive deltaY means the finger moves down.
     */
    private boolean isRefreshViewScroll(int deltaY)
    {
        // No new pull starts while a refresh or a load is running.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING){
            return false;
        } else if(isEnableLoad || isEnableRefreshing){
            if (mAdapterView != null)
            {
                //子view(ListView or GridView)滑动到最顶端
                if (deltaY > 0)
                {
                    View firstChild = mAdapterView.getChildAt(0);
                    // An empty adapter has no child views, so the pull is not taken.
                    if (firstChild == null)
                    {
                        return false;
                    }
                    if ((mAdapterView.getFirstVisiblePosition() == 0) && (firstChild.getTop() == 0)){
                        mPullState = PULL_DOWN_STATE;
                        return true;
                    }
                    // 首项顶部与内边距相差不超过8像素时也视为到顶
                    int top = firstChild.getTop();
                    int padding = mAdapterView.getPaddingTop();
                    // For example, paddingTop 10 and a first-child top of 14 differ by 4, so the
                    // list still counts as at the top.
                    if ((mAdapterView.getFirstVisiblePosition() == 0) && (Math.abs(top - padding) <= 8))
                    {
                        mPullState = PULL_DOWN_STATE;
                        return true;
                    }

                } else if(deltaY < 0)
                {
                    View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
                    if (lastChild == null)
                    {
                        return false;
                    }
                    int height = this.getHeight();
                    // The bottom is reached when the last item is visible and its bottom lies
                    // within this view's height.
                    if ((lastChild.getBottom() <= height) && (mAdapterView.getLastVisiblePosition() == (mAdapterView.getCount() - 1)))
                    {
                        mPullState = PULL_UP_STATE;
                        return true;
                    }
                }
            }
            if (mScrollView!=null)
            {
                //子scroll view滑动到最顶端或最底端
                View child = mScrollView.getChildAt(0);
                if (deltaY > 0 && mScrollView.getScrollY() == 0)
                {
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
                else if (deltaY < 0 && (child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY()))
                {
                    mPullState = PULL_UP_STATE;
                    return true;
                }
            }
            // Other content supports only pulling down, when it is not scrolled and not above this
            // view's top.
            if (mCommonView!=null&&deltaY > 0){
                if(mCommonView.getScrollY() == 0&&mCommonView.getTop()>=0){
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     *测量view的宽高
     */
    private void measureView(View view)
    {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int height;
        int width = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        height = layoutParams.height;
        if (height > 0){
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else{
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    private void setHeaderTopMargin(int topMargin,boolean isAni)
    {
         setHeaderTopMargin(topMargin,isAni,null);
    }

    /***
     * 更新“最后刷新时间”
     */
    private void setLastUpdateTimeTip()
    {
        Date nowDate=new Date();
        // Whole minutes decide the tip: under 2 shows 刚刚, over 60 switches to whole hours. So 90
        // minutes gives 1小时前, while exactly 60 stays 60分钟前. lastUpdateDate must already be set by
        // initContentAdapterView.
        long diff=nowDate.getTime()-lastUpdateDate.getTime();
        long min=diff/60000;
        String date;
        if(min<2){
            date="最后更新:刚刚";
        }else if(min>60){
            long hour=diff/3600000;
                date="最后更新:"+hour+"小时前";
        }else{
            date="最后更新:"+min+"分钟前";
        }

        mHeaderUpdateTextView.setText(date);

    }



    public void changeLookFace(LookFace lookFace)
    {
        if(getContext()!= null && mHeaderTextView != null && mHeaderUpdateTextView != null)
        {
            mHeaderTextView.setTextColor(getContext().getResources().getColor(R.color.white_gray));
            mHeaderUpdateTextView.setTextColor(getContext().getResources().getColor(R.color.white_gray));
        }
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // The footer must be added before the children are classified, because
        // initContentAdapterView counts it and skips the last child.
        addFooterView();
        initContentAdapterView();
    }

    /**
     * 由开发者自己调用这个方法
     */
    public void onFooterLoadComplete()
    {
        // Snaps the header back to rest with no animation and restores the footer arrow and label.
        setHeaderTopMargin(-mHeaderViewHeight,false);
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
        mFooterProgressBar.setVisibility(View.GONE);
        nowPage++;
        // totalPage stays -1 until setTotalPage is called, so until then this never marks the last
        // page.
        if(nowPage ==totalPage) {
            isLastPage = true;
        }
        mFooterState = PULL_TO_REFRESH;
    }

    /***
     * 由开发者自己调用这个方法
     * @param result Response中获取的结果
     */
    public void onHeaderRefreshComplete(boolean result)
    {
        // RELEASE_TO_REFRESH has the value 3, which the two-argument form reads as 完成刷新. That
        // message shows for one second before the header slides back.
        onHeaderRefreshComplete(result,RELEASE_TO_REFRESH);
    }

    /***
     * 由开发者自己调用这个方法
     * @param result Response中获取的结果
     * @param refreshResult 刷新结果：1.刷新成功，2.刷新失败，3.完成刷新
     */
    public void onHeaderRefreshComplete(final boolean result,int refreshResult)
    {
        // Codes 1 to 3 show a result message for 1000 ms before the header slides back; any other
        // value slides it back at once.
        if((refreshResult == 1) || (refreshResult == 2) || (refreshResult == 3)){
            String text = refreshResult == 1?"刷新成功":refreshResult == 2?"刷新失败":"完成刷新";
            mHeaderTextView.setText(text);
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    headerRefreshComplete(result);
                }
            }, 1000L);

        } else{
            headerRefreshComplete(result);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastMotionY is not updated here, so deltaY is measured from the ACTION_DOWN
                // point.
                int deltaY = y - mLastMotionY;		//判断滑动的手势方向（向上还是向下）
                int deltaX = x - mLastMotionX;		//水平方向的滑动距离
                // Intercepts only a drag that passes the slop, is more vertical than horizontal,
                // and finds the content at an edge. The rest of the gesture then goes to
                // onTouchEvent.
                if ((Math.abs(deltaY) > mTouchSlop) && (Math.abs(deltaY) > Math.abs(deltaX))&& isRefreshViewScroll(deltaY)){
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int y = (int) event.getRawY();
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first delta after interception still counts from ACTION_DOWN. mLastMotionY
                // is updated below, so later deltas are steps between events.
                int deltaY = y - mLastMotionY;		//判断滑动的手势方向（向上还是向下）
                if(isEnableRefreshing && (mPullState == PULL_DOWN_STATE)){
                    headerPrepareToRefresh(deltaY);
                } else if (isEnableLoad && !isLastPage && (mPullState == PULL_UP_STATE)) {
                    footerPrepareToRefresh(deltaY);
                }
                mLastMotionY = y;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL: //手势被取消时按抬起处理
            case MotionEvent.ACTION_UP:
                int topMargin = getHeaderTopMargin();
                // Resets the arrow lock for the next gesture.
                headerStateLock = true;
                if (isEnableRefreshing && (mPullState == PULL_DOWN_STATE)){
                    // A release refreshes only if the last move reached showDistance; otherwise
                    // the header slides back to rest.
                    if(isReleaseRefresh){
                        headerRefreshing();
                    } else{
                        setHeaderTopMargin(-mHeaderViewHeight,true );
                    }
                } else if ( isEnableLoad && !isLastPage && (mPullState == PULL_UP_STATE)) {
                    // Loads only if the footer was fully exposed. The return to rest raises the
                    // margin, and MRunnable only steps toward smaller margins, so the change is
                    // applied at once.
                    if(Math.abs(topMargin) >= mHeaderViewHeight+mFooterViewHeight){
                        footerRefreshing();
                    } else{
                        setHeaderTopMargin(-mHeaderViewHeight,false);
                    }
                } else if(isLastPage &&isEnableLoad && (mPullState == PULL_UP_STATE)){
                    // A pull-up on the last page only shows this toast.
                    Toast.makeText(this.getContext(),"没有数据可加载了",Toast.LENGTH_SHORT).show();
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置“刷新”、“加载”是否可用
     * @param isRefresh true===用，false===禁用
     * @param isLoad true===用，false===禁用
     */
    public void setEnableRefreshingOrLoad(boolean isRefresh,boolean isLoad) {
        // Checked separately for each direction in onTouchEvent; isRefreshViewScroll accepts a
        // drag if either one is on.
        isEnableLoad = isLoad;
        isEnableRefreshing = isRefresh;
    }

    /**
     * 手动设置是否是最后一页（setTotalPage方法可能会覆盖这个方法）
     */
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
    public void setOnFooterLoadListener(OnFooterLoadListener listener)
    {
        mOnFooterLoadListener = listener;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener)
    {
        mOnHeaderRefreshListener = listener;
    }

    /**设置总页数*/
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        // Marks the last page at once if the current page already equals the new total. A total
        // that doesn't match leaves an earlier isLastPage unchanged.
        if(nowPage ==totalPage) {
            isLastPage = true;
        }
    }

    private void setHeaderTopMargin(int topMargin, boolean animFlag, Runnable runnable)
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mHeaderView.getLayoutParams();
        // Stops any running slide first. The stopped slide's end callback then never runs.
        removeCallbacks(mRunnable);
        if (animFlag){
            mRunnable.run1(topMargin, layoutParams,runnable);
        } else{
            layoutParams.topMargin = topMargin;
            mHeaderView.setLayoutParams(layoutParams);
        }
    }

    public LoadAndRefreshView(Context context)
    {
        super(context);
        // Both constructors call init, so the header is added before any inflated children.
        init();
    }

    public LoadAndRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }


    /**
     * Steps the header margin frame by frame toward a target, posting itself again after 1 ms. The
     * optional end callback runs just before the final margin is set.
     */
    public class MRunnable implements Runnable
    {
        private int topMargin;
        private LinearLayout.LayoutParams params;
        private int distance;
        private Runnable runable;

        /**
         * Each frame moves by a fixed step of distance/num (at least 1 pixel), so a move ends in
         * about 4 or 5 frames. For example, going from 30 to 0 gives distance 30, a step of 6 and
         * margins 24, 18, 12, 6, then 0. Only moves toward a smaller margin are stepped. When the
         * target is above the current margin, the first check fails and the end state is applied
         * at once.
         */
        @Override
        public void run()
        {
            int num=1;
            int newTopMargin;
            if(topMargin ==0){
                num=5; //滑向顶端时步长更小
                newTopMargin= params.topMargin-Math.max(1, distance/num);
            } else{
                num=4;
                newTopMargin= params.topMargin-Math.max(1, distance/num);
            }

            if(newTopMargin > topMargin)
            {
                params.topMargin= newTopMargin;
                mHeaderView.setLayoutParams(params);
                postDelayed(this, 1L);
            } else{
                // The callback runs before the target margin is applied.
                if (runable != null)
                    runable.run();
                params.topMargin= topMargin;
                mHeaderView.setLayoutParams(params);
            }


        }

        /**
         *
         * @param topMargin 动画结束后的头部离顶端的距离
         * @param runnable 动画结束后的回调接口
         */
        public void run1(int topMargin, LinearLayout.LayoutParams params, Runnable runnable)
        {
            this.topMargin = topMargin;
            this.runable = runnable;
            this.params = params;
            // Measured once, so every frame of one slide uses the same step.
            this.distance= params.topMargin- topMargin;
            run();
        }

    }

    /**
     * 加载更多（上拉）的监听
     */
    public static abstract interface OnFooterLoadListener
    {
        /**
         * nowPage is the page to load (current + 1); totalPageCount is the value set by
         * setTotalPage, or -1.
         */
        public abstract void onFooterLoad(LoadAndRefreshView loadAndRefreshView, int nowPage, int totalPageCount);
    }
    /**
     * 刷新(下拉)的监听
     */
    public static abstract interface OnHeaderRefreshListener
    {
        /**
         * Called after the header has slid fully into view. The caller must finish with
         * onHeaderRefreshComplete to return the header to rest.
         */
        public abstract void onHeaderRefresh(LoadAndRefreshView loadAndRefreshView);
    }
}
