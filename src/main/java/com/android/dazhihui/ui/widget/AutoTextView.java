/*
 * Cycles a TextSwitcher through a list of strings on a timer, sliding each new line in and the old
 * one out. startShow snapshots the list size, resets the index and posts a Runnable that reposts
 * itself every intervalMillis. Each run installs the slide animations, advances the index
 * round-robin and sets the text, formatting whole-number entries as counts with a unit suffix.
 * stopShow cancels the Runnable, drops the animations and shows a fixed placeholder. Both
 * Rotate3dAnimation instances here use zero degrees, so only the vertical slide shows.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private AutoTextView mAutoTextView;
    private Context mContext;
    private float mHeight;
    private Rotate3dAnimation mInUp;
    private Rotate3dAnimation mOutUp;
    private ArrayList<String> mShowData;

    /**
     * Interpolates an X-axis rotation and a vertical Camera shift. turnIn views travel from one
     * view height away to rest, the others from rest to one height away, and turnUp picks the sign
     * of the shift.
     */
    public class Rotate3dAnimation extends Animation {
        private Camera mCamera;
        private float mCenterX;
        private float mCenterY;
        private final float mFromDegrees;
        private final float mToDegrees;
        private final boolean mTurnIn;
        private final boolean mTurnUp;

        public Rotate3dAnimation(float fromDegrees, float toDegrees, boolean turnIn, boolean turnUp) {
            this.mFromDegrees = fromDegrees;
            this.mToDegrees = toDegrees;
            this.mTurnIn = turnIn;
            this.mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.mCamera = new Camera();
            // The center fields hold the full height and width of the switcher, so the pre and
            // post translations pivot the matrix on its bottom-right corner.
            this.mCenterY = (float) AutoTextView.this.getHeight();
            this.mCenterX = (float) AutoTextView.this.getWidth();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int i;
            float degrees = this.mFromDegrees + ((this.mToDegrees - this.mFromDegrees) * interpolatedTime);
            float centerX = this.mCenterX;
            float centerY = this.mCenterY;
            Camera camera = this.mCamera;
            if (this.mTurnUp) {
                i = 1;
            } else {
                i = -1;
            }
            Matrix matrix = t.getMatrix();
            camera.save();
            if (this.mTurnIn) {
                // interpolatedTime - 1 runs from -1 to 0, so the incoming view ends at its own
                // position.
                camera.translate(0.0f, ((float) i) * this.mCenterY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, ((float) i) * this.mCenterY * interpolatedTime, 0.0f);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Moves the pivot to the origin before the camera matrix and back after it.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    private final Handler mHandler = new Handler();
    public int itemCount = 0;
    public int currentIndex = -1;
    public int intervalMillis = 5000;

    private final Runnable task = new Runnable() {

        @Override
        public void run() {

            // Removing any pending copy and then reposting keeps a single chain that runs every
            // intervalMillis.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, intervalMillis);
            // Reinstalls the animations that stopShow clears before the text changes, so the
            // switch is animated.
            mAutoTextView.next();
            // currentIndex starts at -1, so the first run shows item 0; itemCount is the size
            // captured by startShow.
            currentIndex = (currentIndex + 1) % itemCount;
            String data = mShowData.get(currentIndex);
            // Only strings that parse as an int take the count format.
            if (isNumble(data)) {
                double number = Double.parseDouble(data);

                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                if (number < 10000) {
                    mAutoTextView.setText(Html.fromHtml("<font color='#ffea00'>" + data + "</font>" + "<font color='#88ffffff'>在播</font>"));
                } else if (number < 100000000) {
                    // Values from 10000 to below 100000000 are shown in units of 10000 with one
                    // decimal, so 123456 becomes 12.3.
                    data = decimalFormat.format(number / 10000.0);

                    mAutoTextView.setText(Html.fromHtml("<font color='#ffea00'>" + data + "</font>" + "<font color='#88ffffff'>万在播</font>"));
                } else {
                    data = decimalFormat.format(number / 100000000);

                    mAutoTextView.setText(Html.fromHtml("<font color='#ffea00'>" + data + "</font>" + "<font color='#88ffffff'>亿在播</font>"));
                }
            } else {
                mAutoTextView.setText(mShowData.get(currentIndex));
            }

        }
    };

    /**
     * Each animation lasts 800 ms, accelerates, and does not keep its end state.
     */
    private Rotate3dAnimation createAnim(float start, float end, boolean turnIn, boolean turnUp) {
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, turnIn, turnUp);
        rotation.setDuration(800);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        setFactory(this);
        this.mInUp = createAnim(0.0f, 0.0f, true, true);
        this.mOutUp = createAnim(0.0f, 0.0f, false, true);
        // The self-reference lets the Runnable call next and setText on this switcher.
        this.mAutoTextView = this;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(this.mContext);
        t.setTextColor(-1996488705);
        t.setMaxLines(1);
        return t;
    }

    public void next() {
        // Replaces the animations only when they differ from the installed ones.
        if (getInAnimation() != this.mInUp) {
            setInAnimation(this.mInUp);
        }
        if (getOutAnimation() != this.mOutUp) {
            setOutAnimation(this.mOutUp);
        }
    }

    /**
     * Keeps the caller's list; the item count the timer uses is read only when startShow runs.
     */
    public void setShowData(ArrayList<String> data) {
        this.mShowData = data;
    }

    /**
     * Cancels any pending switch first so a restart leaves one timer. An empty or null list falls
     * back to stopShow; otherwise the first switch comes after 2000 ms.
     */
    public void startShow() {
        if (this.task != null) {
            this.mHandler.removeCallbacks(this.task);
        }
        if (this.mShowData == null || this.mShowData.size() <= 0) {
            stopShow();
            return;
        }
        this.itemCount = this.mShowData.size();
        this.currentIndex = -1;
        this.mHandler.postDelayed(this.task, 2000);
    }

    public void stopShow() {
        if (this.task != null) {
            this.mHandler.removeCallbacks(this.task);
        }

        // Animations are cleared before the placeholder is set, so the placeholder appears without
        // sliding.
        setInAnimation(null);
        setOutAnimation(null);
        setText("主播名/视吧/话题");
    }

    /**
     * Returns true only when Integer.valueOf parses the string, so decimals and values beyond int
     * range return false.
     */
    public boolean isNumble(String value) {
        try {
            Integer.valueOf(value).intValue();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
