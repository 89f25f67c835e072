/*
 * Keeps a small floating ball in an overlay window. A tap on the ball swaps it for a larger
 * four-button panel, in a left or right variant depending on which side of the screen the ball is
 * on, and a tap on the panel swaps back. createFloatView must run first: it inflates the three
 * views, measures them, builds one WindowManager.LayoutParams and adds the small ball. All three
 * views share that one params object, so position carries across each swap. Each view's touch
 * listener drags its window at a third of finger speed, treats a release within 20 px of the start
 * as a tap, and otherwise snaps the window to a screen edge. Panel buttons route through onClick
 * to main-screen tabs or trading, and removeFloatView detaches whatever is showing and drops every
 * view reference.
 */
package com.torvetor.market.wight

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.util.RedirectService
import com.android.dazhihui.ui.delegate.util.RedirectServiceData
import com.android.dazhihui.ui.screen.FragmentStack
import com.android.dazhihui.util.PermissionUtil
import kotlin.LazyThreadSafetyMode

/**
 * Used as a single instance through sInstance, and acts as its own click listener for the panel
 * buttons.
 */
class FloatBallView : View.OnClickListener, PermissionUtil.PermissionCallback {

    /**
     * Left and right panel variants; each is inflated once, and both carry the same four button
     * ids.
     */
    private var bigView: View? = null
    private var bigRightView: View? = null

    /**
     * Screen size in pixels from the default display, read in createFloatView; width decides the
     * snap edge and which panel variant opens.
     */
    private var height: Int = 0
    /**
     * Both heights are measured by getHeight before anything is attached; their difference is used
     * to center a panel on the ball at each swap.
     */
    private var smallViewHeight: Int = 0// 小球悬浮View的高度
    private var bigViewHight: Int = 0  // 大的悬浮View的高度
    private var width: Int = 0
    private var wm: WindowManager? = null

    var permissionUtil: PermissionUtil? = null

    /**
     * One params object for all three windows: every drag, snap and swap edits it, so the panel
     * opens where the ball was and the ball returns where the panel was.
     */
    var params: WindowManager.LayoutParams? = null

    /**
     * Optional external listener, set by onFloatViewClick and called on every tap before the views
     * are swapped.
     */
    private var onClickListener: View.OnClickListener? = null

    /**
     * Set by createFloatView; onClick reads it to start activities, and reading a lateinit
     * property before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    /**
     * The null checks mean each view is inflated only once, until removeFloatView clears the
     * references.
     */
    fun createFloatView(context: Context) {
        mContext = context
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_floatview, null)
        }
        if (bigView == null) {//创建左边大悬浮球
            bigView = LayoutInflater.from(mContext).inflate(R.layout.torvetor_layout_pop_float_ball, null)
        }
        if (bigRightView == null) {//创建右边大悬浮球
            bigRightView = LayoutInflater.from(mContext).inflate(R.layout.torvetor_layout_float_ball_right, null)
        }

        // Measured now, before any window holds the views, so the heights are already known for
        // the first swap.
        smallViewHeight = getHeight(mContext, view!!) // 小球悬浮View的高度
        bigViewHight = getHeight(mContext, bigView!!)  // 大的悬浮View的高度

        wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager //得到窗口服务
        height = wm!!.defaultDisplay.height //得到屏幕的高度
        width = wm!!.defaultDisplay.width //得到屏幕的宽度

        params = WindowManager.LayoutParams()
        params?.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION
        // FLAG_NOT_TOUCH_MODAL lets touches outside the ball reach the windows below it.
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //设置悬浮球不获取焦点
        params?.format = PixelFormat.TRANSLUCENT
        // This branch sets the final window type, replacing the one assigned above:
        // TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT before, both overlay
        // types that need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.LEFT or Gravity.TOP //以左上角为坐标原点
        val screenWidth = mContext.resources.displayMetrics.widthPixels
        val screenHeight = mContext.resources.displayMetrics.heightPixels
        // With both readings at 1920 px, y = 1920 - 640 = 1280, so the ball's top edge sits two
        // thirds of the way down the screen.
        params?.y = (screenHeight - height / 3) // 距离屏幕下方1/3
        params?.x = 0
        //设置触摸事件
        setOnTouchListener()
        setOnClickListener()
        //添加到窗口
        attachViewToWindow()
    }

    /**
     * addView throws when the window cannot be added, for example when the overlay permission is
     * not granted. The exception is caught here, so createFloatView returns normally and the ball
     * is simply not on screen.
     */
    private fun attachViewToWindow() {
        try {
            wm!!.addView(view, params)
        } catch (e: Exception) {
        }

    }

    /**
     * Both panels use the same ids, so one onClick on this object serves either panel by id.
     */
    private fun setOnClickListener() {
        bigView!!.findViewById<View>(R.id.btn_home).setOnClickListener(this)
        bigView!!.findViewById<View>(R.id.btn_market).setOnClickListener(this)
        bigView!!.findViewById<View>(R.id.btn_news).setOnClickListener(this)
        bigView!!.findViewById<View>(R.id.btn_trade).setOnClickListener(this)
        bigRightView!!.findViewById<View>(R.id.btn_home).setOnClickListener(this)
        bigRightView!!.findViewById<View>(R.id.btn_market).setOnClickListener(this)
        bigRightView!!.findViewById<View>(R.id.btn_news).setOnClickListener(this)
        bigRightView!!.findViewById<View>(R.id.btn_trade).setOnClickListener(this)
    }

    /**
     * The three listeners run the same drag algorithm and differ only in the window they move and
     * in what happens on release; each keeps its own drag state in its anonymous object.
     */
    private fun setOnTouchListener() {
        //小悬浮球
        view!!.setOnTouchListener(object : View.OnTouchListener {
            var lastX: Float = 0.toFloat()
            var lastY: Float = 0.toFloat()
            var oldOffsetX: Int = 0
            var oldOffsetY: Int = 0
            var tag = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action//get the action code
                val x = event.x
                val y = event.y
                // tag 0 means no drag has moved the window since the last snap or tap. The start
                // position is then re-read on every event, so it holds the position where the
                // current gesture began.
                if (tag == 0) {
                    oldOffsetX = params!!.x //获取初始位置
                    oldOffsetY = params!!.y
                }
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = x//record the X position
                        lastY = y//record the Y position
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // lastX and lastY are set only on ACTION_DOWN, so each MOVE adds a third
                        // of the current offset from the down point. A 30 px offset adds 10, and a
                        // 5.7 px offset truncates to 5, then to 1.
                        params!!.x += (x - lastX).toInt() / 3//按比例移动
                        params!!.y += (y - lastY).toInt() / 3//按比例移动
                        tag = 1//表示移动过
                        wm!!.updateViewLayout(view, params) // 更新控件
                    }
                    MotionEvent.ACTION_UP -> {
                        //手指放开，判断当前位置，然后靠边
                        val newOffsetX = params!!.x
                        val newOffsetY = params!!.y
                        // A release within 20 px of the start on both axes counts as a tap: a
                        // start of (0, 1280) and an end of (12, 1290) differ by 12 and 10, so it
                        // is a tap.
                        if (Math.abs(oldOffsetX - newOffsetX) <= 20 && Math.abs(oldOffsetY - newOffsetY) <= 20) {
                            //相等时，说明单击
                            if (onClickListener != null) {
                                onClickListener!!.onClick(view)
                            }
                            // The ball's on-screen x, not params.x, picks the panel variant, so
                            // the panel opens on the side where the ball is.
                            val location = IntArray(2) // 获取位置信息
                            view!!.getLocationOnScreen(location)
                            // Raises the window by half the height gap so the panel is vertically
                            // centered on the ball: with a panel of 300 and a ball of 100, y drops
                            // by 100.
                            params!!.y = params!!.y - (bigViewHight - smallViewHeight) / 2 //设置进入大View位置相对小球的中心位置
                            if (location[0] <= width / 2) { //同样根据屏幕得中心位置确定在点击左边或者右边
                                // The panel is added before the ball is removed, and both use the
                                // same params, so the panel appears at the ball's x.
                                wm!!.addView(bigView, params) // 添加悬浮球到窗口
                            } else {
                                wm!!.addView(bigRightView, params) // 添加悬浮球到窗口
                            }
                            wm!!.removeViewImmediate(view) // 移除小的悬浮球
                            tag = 0

                        } else {
                            // A drag snaps the ball to the nearer edge by comparing params.x with
                            // half the screen width: on a 1080 px screen, x 500 goes to 0 and x
                            // 600 goes to 1080.
                            if (params!!.x < width / 2) {//判断中心点
                                params!!.x = 0 //靠左
                            } else {
                                params!!.x = width //靠右
                            }
                            wm!!.updateViewLayout(view, params) // 更新控件
                            tag = 0
                        }
                    }
                }
                return true
            }
        })
        //大View
        bigView!!.setOnTouchListener(object : View.OnTouchListener {
            var lastX: Float = 0.toFloat()
            var lastY: Float = 0.toFloat()
            var oldOffsetX: Int = 0
            var oldOffsetY: Int = 0
            var tag = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action
                val x = event.x
                val y = event.y
                if (tag == 0) {
                    oldOffsetX = params!!.x
                    oldOffsetY = params!!.y
                }
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = x //record the X position
                        lastY = y//record the Y position
                    }
                    MotionEvent.ACTION_MOVE -> {
                        params!!.x += (x - lastX).toInt() / 3//按比例移动
                        params!!.y += (y - lastY).toInt() / 3//按比例移动
                        tag = 1//表示移动过
                        wm!!.updateViewLayout(bigView, params) // 更新
                    }
                    MotionEvent.ACTION_UP -> {
                        //手指放开，判断当前位置，然后靠边
                        val newOffsetX = params!!.x
                        val newOffsetY = params!!.y
                        if (Math.abs(oldOffsetX - newOffsetX) <= 20 && Math.abs(oldOffsetY - newOffsetY) <= 20) {
                            //相等时，说明单击
                            if (onClickListener != null) {
                                onClickListener!!.onClick(bigView) // 回调出去
                            }
                            wm!!.removeViewImmediate(bigView) // 点击大View 需要 展示回小球悬浮View
                            tag = 0
                            // Adds back the same half height gap taken off when the panel opened,
                            // so the ball lands where it was before expanding.
                            params!!.y = params!!.y + (bigViewHight - smallViewHeight) / 2 //设置进入大View位置相对小球的中心位置
                            wm!!.addView(view, params)
                        } else {
                            // After a drag, the left panel always snaps to x 0, whichever way it
                            // was dragged.
                            params!!.x = 0 //靠左
                            wm!!.updateViewLayout(bigView, params) // 更新
                            tag = 0
                        }
                    }
                }
                return true
            }
        })
        //大View 右边
        bigRightView!!.setOnTouchListener(object : View.OnTouchListener {
            var lastX: Float = 0.toFloat()
            var lastY: Float = 0.toFloat()
            var oldOffsetX: Int = 0
            var oldOffsetY: Int = 0
            var tag = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action
                val x = event.x
                val y = event.y
                if (tag == 0) {
                    oldOffsetX = params!!.x
                    oldOffsetY = params!!.y
                }
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = x//record the X position
                        lastY = y//record the Y position
                    }
                    MotionEvent.ACTION_MOVE -> {
                        params!!.x += (x - lastX).toInt() / 3//按比例移动
                        params!!.y += (y - lastY).toInt() / 3//按比例移动
                        tag = 1//表示移动过
                        wm!!.updateViewLayout(bigRightView, params) // 更新
                    }
                    MotionEvent.ACTION_UP -> {
                        //手指放开，判断当前位置，然后靠边
                        val newOffsetX = params!!.x
                        val newOffsetY = params!!.y
                        if (Math.abs(oldOffsetX - newOffsetX) <= 20 && Math.abs(oldOffsetY - newOffsetY) <= 20) {
                            //相等时，说明单击
                            if (onClickListener != null) {
                                onClickListener!!.onClick(bigRightView) // 回调出去
                            }
                            wm!!.removeViewImmediate(bigRightView) // 点击大View 需要 展示回小球悬浮View
                            tag = 0
                            params!!.y = params!!.y + (bigViewHight - smallViewHeight) / 2 //设置进入大View位置相对小球的中心位置
                            wm!!.addView(view, params)
                        } else {
                            // After a drag, the right panel always snaps to x = width, whichever
                            // way it was dragged.
                            params!!.x = width //靠右
                            wm!!.updateViewLayout(bigRightView, params) // 更新
                            tag = 0
                        }
                    }
                }
                return true
            }
        })

    }


    /**
     * Measures the view as if it spanned exactly the full screen width, with height up to the
     * screen height, and returns the measured height; this works before the view is attached.
     */
    fun getHeight(context: Context, v: View): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        val widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        v.measure(widthSpec, heightSpec)
        return v.measuredHeight
    }

    /**
     * Dispatches by button id, so it serves both panels. The home, market and news buttons each
     * build an intent with a TAB_ID extra and FLAG_ACTIVITY_CLEAR_TOP, then pass it through
     * RedirectService for SCREEN_MAIN.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_home -> {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putInt("TAB_ID", FragmentStack.HOME_PAGE_TAB)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val finalIntent: Intent = RedirectService.getIntent(RedirectServiceData(mContext, intent, RedirectService.SCREEN_MAIN))
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                if (mContext !is Activity) {
                    finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(finalIntent)
            }
            R.id.btn_market -> {
                val intentMarKet = Intent()
                val bundleMarket = Bundle()
                bundleMarket.putInt("TAB_ID", FragmentStack.SELFSTOCK_PAGE_TAB)
                // Besides the tab, the market button also asks for fragment_index 1.
                bundleMarket.putInt("fragment_index", 1)
                intentMarKet.putExtras(bundleMarket)
                intentMarKet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val finalIntent: Intent = RedirectService.getIntent(RedirectServiceData(mContext, intentMarKet, RedirectService.SCREEN_MAIN))
                if (mContext !is Activity) {
                    finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(finalIntent)
            }
            R.id.btn_news -> {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putInt("TAB_ID", FragmentStack.NEWS_PAGE_TAB)
                intent.putExtras(bundle)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val finalIntent: Intent = RedirectService.getIntent(RedirectServiceData(mContext, intent, RedirectService.SCREEN_MAIN))
                if (mContext !is Activity) {
                    finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(finalIntent)
            }
            // The trade button leaves navigation to TradeHelper.gotoTrade.
            R.id.btn_trade -> TradeHelper.gotoTrade(mContext)
        }
    }

    override fun onGranted(request: Boolean, requestCode: Int) {
        TODO("Not yet implemented")
    }

    override fun onDenied(deniedPermissions: MutableList<String>?) {
        TODO("Not yet implemented")
    }

    override fun onRequestStart() {
        TODO("Not yet implemented")
    }

    override fun onRequestCancled() {
        TODO("Not yet implemented")
    }


    /**
     * Returns early if createFloatView never ran or the views were already cleared. Swaps keep
     * only one of the three windows attached at a time, so it removes the first one found shown,
     * checking the ball, the left panel and the right panel in that order.
     */
    fun removeFloatView() {
        if (null == wm || null == view) {
            return
        }
        if (view != null && view!!.isShown) {
            wm!!.removeViewImmediate(view)
        } else if (bigView != null && bigView!!.isShown) {
            wm!!.removeViewImmediate(bigView)
        } else if (bigRightView != null && bigRightView!!.isShown) {
            wm!!.removeViewImmediate(bigRightView)
        }
        // Nulling all references makes the next createFloatView inflate fresh views and fetch the
        // window manager again.
        wm = null
        view = null
        bigView = null
        bigRightView = null

    }

    /**
     * Passing null stops the tap callbacks; the listener receives whichever view was tapped.
     */
    fun onFloatViewClick(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    companion object {

        /**
         * LazyThreadSafetyMode.NONE does no locking, so the first access should come from a single
         * thread, such as the main thread that owns these views.
         */
        val sInstance: FloatBallView by lazy(LazyThreadSafetyMode.NONE) {
            FloatBallView()
        }

        /**
         * Kept in the companion, so the small ball view is one static value shared by every
         * FloatBallView and exposed to Java as a static through JvmStatic.
         */
        @JvmStatic
        var view: View? = null
    }
}
