/*
 * Builds a reward animation from a fixed layout holding a counter text, a success banner, three
 * coin views and a "full" view. start() records a target, fades and scales in the banner, scales
 * in the full view and drops the three coins, started 0, 300 and 600 ms apart. At the same time a
 * RefreshHandler counts the text up in steps of 3 every 100 ms. Once the count reaches the target,
 * it clears and hides the coins 600 ms later. The handler reaches the view only through a weak
 * reference, so queued ticks do not keep the view reachable.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

import java.lang.ref.WeakReference;

public class GoldAnimation extends FrameLayout {
    private AnimationSet animationSet;
    public View goldBtn;
    public ScaleAnimation goldFullAnimation;
    private View gold_full;
    private View gold1, gold2, gold3;
    private TextView dzh_gold;
    private View login_sucess, rootView;
    private TranslateAnimation translateAnimation, translateAnimation1, translateAnimation2;
    /**
     * Value the counter stops at; start() overwrites it, and RefreshHandler reads it on every
     * tick.
     */
    public int targetValue = 100;
    /**
     * Created once in init() and reused by every start() call.
     */
    private RefreshHandler refreshHandler;

    public GoldAnimation(Context context) {
        super(context);
        init();
    }

    public GoldAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoldAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.gold_animation_layout, this, true);
        dzh_gold = (TextView) rootView.findViewById(R.id.dzh_gold);
        login_sucess = rootView.findViewById(R.id.login_sucess);
        goldBtn = rootView.findViewById(R.id.gold_btn);
        gold_full = rootView.findViewById(R.id.gold_full);
        gold1 = rootView.findViewById(R.id.gold1);
        gold2 = rootView.findViewById(R.id.gold2);
        gold3 = rootView.findViewById(R.id.gold3);
        // The second and third coins stay hidden until their delayed runnables in start() show
        // them.
        gold2.setVisibility(View.GONE);
        gold3.setVisibility(View.GONE);
        login_sucess.setVisibility(View.GONE);
        // Tick period is 100 ms, so reaching a target of 30 takes 10 ticks (3, 6, … 30), roughly
        // one second.
        refreshHandler = new RefreshHandler(this, 100);
        // Passing true makes alpha (1.5 s) and scale (2 s) share one interpolator while running
        // together on the banner.
        animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(1500);
        animationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.4f, 0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        // X stays fixed while Y slides from the view's own top by 65% of the parent's height in
        // 400 ms; a repeat count of 100 gives 101 passes.
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.65f);
        translateAnimation.setDuration(400);
        translateAnimation.setRepeatCount(100);
        translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.65f);
        translateAnimation1.setDuration(400);
        translateAnimation1.setRepeatCount(100);
        translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.65f);
        translateAnimation2.setDuration(400);
        // The third coin repeats 1000 times rather than 100; it still stops when the handler's
        // finishing runnable clears it.
        translateAnimation2.setRepeatCount(1000);
        // Grows the full view from nothing to natural size around its centre over 3 seconds.
        goldFullAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        goldFullAnimation.setDuration(3000);
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        // Guards the click hookup against a missing button id in the inflated layout.
        if (goldBtn != null)
            goldBtn.setOnClickListener(listener);
    }

    public void start(int targetValue) {
        // Must be set before the handler starts, since the first tick runs right away and compares
        // against it.
        this.targetValue = targetValue;
        login_sucess.setVisibility(View.VISIBLE);
        login_sucess.startAnimation(animationSet);
        // Progress is not reset here, only when a previous run reached its target, so a restart
        // mid-count continues from the current value.
        refreshHandler.start();
        gold1.setVisibility(View.VISIBLE);
        gold1.startAnimation(translateAnimation);
        // The 300 and 600 ms delays stagger the coins so they do not fall in step.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                gold2.startAnimation(translateAnimation1);
                gold2.setVisibility(View.VISIBLE);
            }
        }, 300);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                gold3.startAnimation(translateAnimation2);
                gold3.setVisibility(View.VISIBLE);
            }
        }, 600);
        gold_full.startAnimation(goldFullAnimation);
    }

    /**
     * Static with a weak reference so pending messages do not hold the enclosing view.
     */
    public static class RefreshHandler extends Handler {
        private WeakReference<GoldAnimation> ref;
        private long delayMillis;
        private boolean isCancel = false;
        public int progress = 0;

        public RefreshHandler(GoldAnimation goldAnimation, int delayMillis) {
            ref = new WeakReference<GoldAnimation>(goldAnimation);
            this.delayMillis = delayMillis;
        }

        /**
         * Adds 3 and reports whether another tick is needed; with target 10, ticks show 3, 6 and
         * 9, and then 12 is clamped to 10 and false is returned. A target at or below 3 finishes
         * on the first tick. It also returns false once the view has been collected.
         */
        private boolean run() {
            if (ref.get() != null) {
                progress = progress + 3;
                if (progress >= ref.get().targetValue) {
                    progress = ref.get().targetValue;
                    ref.get().dzh_gold.setText(String.valueOf(progress));
                    // Coins keep falling for 600 ms after the count ends, then their animations
                    // are cleared so GONE actually hides them.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ref.get() == null) return;
                            ref.get().gold1.clearAnimation();
                            ref.get().gold2.clearAnimation();
                            ref.get().gold3.clearAnimation();
                            ref.get().gold1.setVisibility(View.GONE);
                            ref.get().gold2.setVisibility(View.GONE);
                            ref.get().gold3.setVisibility(View.GONE);
                        }
                    }, 600);
                    // Resets progress so the next start() counts from zero again.
                    progress = 0;
                    return false;
                } else {
                    ref.get().dzh_gold.setText(String.valueOf(progress));
                    return true;
                }
            } else {
                return false;
            }
        }

        private void sleep() {
            // Removing first keeps at most one pending tick, so repeated scheduling cannot speed
            // up the count.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // stop() sets the flag, so a tick already dequeued does nothing.
            if (!isCancel) {
                if (run()) sleep();
            }
        }

        public void start() {
            isCancel = false;
            // Drops any queued tick before sending one immediately, so two start() calls do not
            // run two chains.
            removeMessages(0);
            sendMessage(obtainMessage(0));
        }

        /**
         * Halts counting but leaves the progress value and the coin animations as they are.
         */
        public void stop() {
            isCancel = true;
            removeMessages(0);
        }
    }
}
