/*
 * Animates heart bitmaps that float upward across a transparent SurfaceView drawn above the
 * window. One thread, ParticleThread, steps a simulated clock and moves, shrinks or fades each
 * heart; DrawThread repaints every heart on the surface's canvas. Both threads share
 * particleSet.particles, locking on the list itself, and both wait on the view's monitor when no
 * hearts are live or queued, so setThumbUpNum, startAnimation and stopAnimation call notifyAll to
 * wake them. The surface callbacks start the threads when the surface is created and stop them
 * when it is destroyed. Hearts added for other users are released through a Handler, one every 200
 * ms.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.dazhihui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * surfaceChanged must run before hearts are added, because the start point and the size and fade
 * bands all come from mWidth and mHeight.
 */
public class ThumbUpAnimationView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ThumbUpAnimationView";
    private static final int MAX_NUM = 100;
    private static final int DELAY = 200;
    public DrawThread drawThread;
    public ParticleThread particleThread;
    public ParticleSet particleSet;
    public int mWidth;
    public int mHeight;
    public Paint paint = new Paint();
    public List<Bitmap> bitmaps = new ArrayList();
    public int initialSize;
    public int minVerticalSpeed;
    public int verticalSpeedRange;
    public int minHorizontalSpeed;
    public int horizontalSpeedRange;
    public RectF rect;
    /**
     * Copy of the live list taken for each frame, so drawing never iterates the list the particle
     * thread is editing.
     */
    private ArrayList<Particle> drawParticleList;
    /**
     * Turns on bitmap filtering and anti-aliasing for every bitmap drawn in doDraw.
     */
    private PaintFlagsDrawFilter pfd;
    private int[] heartIds;
    /**
     * Index of the heart colour used for the user's own hearts; -1 until the first of them is
     * added, then fixed.
     */
    private int selfColorIndex;
    /**
     * Full heart size in pixels; each heart is drawn as a square of twice its current size.
     */
    private int mBitmapWidth;
    /**
     * Hearts for other users still waiting to be released by mHandler; the handler decrements it
     * and the threads' wait checks read it.
     */
    private int mCurrentSetNum;
    /**
     * Paces the queued hearts on the Looper of the thread that built the view.
     */
    private Handler mHandler;

    /**
     * Each constructor repeats the same setup before calling initView: heart ids, no own colour
     * yet, and a handler that releases one queued heart per message.
     */
    public ThumbUpAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.heartIds = new int[]{R.drawable.ilvb_heart0, R.drawable.ilvb_heart1, R.drawable.ilvb_heart2, R.drawable.ilvb_heart3, R.drawable.ilvb_heart4, R.drawable.ilvb_heart5, R.drawable.ilvb_heart6};
        this.selfColorIndex = -1;
        this.rect = new RectF();
        // Each message adds one non-own heart if the particle thread is alive, then reschedules
        // itself 200 ms later while hearts are still queued.
        this.mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (ThumbUpAnimationView.this.particleThread != null && ThumbUpAnimationView.this.particleThread.isAlive()) {
                    ThumbUpAnimationView.this.particleThread.setThumbUpNum(1, false);
                }

                // With mCurrentSetNum at 3 the chain runs three times: 3→2, 2→1, 1→0, and it stops
                // when the count reaches zero.
                if (--ThumbUpAnimationView.this.mCurrentSetNum > 0) {
                    ThumbUpAnimationView.this.mHandler.sendEmptyMessageDelayed(0, 200L);
                }

                return false;
            }
        });
        this.initView(context);
    }

    /**
     * Same setup as the three-argument constructor.
     */
    public ThumbUpAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.heartIds = new int[]{R.drawable.ilvb_heart0, R.drawable.ilvb_heart1, R.drawable.ilvb_heart2, R.drawable.ilvb_heart3, R.drawable.ilvb_heart4, R.drawable.ilvb_heart5, R.drawable.ilvb_heart6};
        this.selfColorIndex = -1;
        this.rect = new RectF();
        this.mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (ThumbUpAnimationView.this.particleThread != null && ThumbUpAnimationView.this.particleThread.isAlive()) {
                    ThumbUpAnimationView.this.particleThread.setThumbUpNum(1, false);
                }

                if (--ThumbUpAnimationView.this.mCurrentSetNum > 0) {
                    ThumbUpAnimationView.this.mHandler.sendEmptyMessageDelayed(0, 200L);
                }

                return false;
            }
        });
        this.initView(context);
    }

    /**
     * Same setup as the three-argument constructor.
     */
    public ThumbUpAnimationView(Context context) {
        super(context);
        this.heartIds = new int[]{R.drawable.ilvb_heart0, R.drawable.ilvb_heart1, R.drawable.ilvb_heart2, R.drawable.ilvb_heart3, R.drawable.ilvb_heart4, R.drawable.ilvb_heart5, R.drawable.ilvb_heart6};
        this.selfColorIndex = -1;
        this.rect = new RectF();
        this.mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (ThumbUpAnimationView.this.particleThread != null && ThumbUpAnimationView.this.particleThread.isAlive()) {
                    ThumbUpAnimationView.this.particleThread.setThumbUpNum(1, false);
                }

                if (--ThumbUpAnimationView.this.mCurrentSetNum > 0) {
                    ThumbUpAnimationView.this.mHandler.sendEmptyMessageDelayed(0, 200L);
                }

                return false;
            }
        });
        this.initView(context);
    }

    /**
     * Must run before any thread starts: it registers the surface callbacks and loads the bitmaps
     * that heartIndex points into.
     */
    private void initView(Context context) {
        this.getHolder().addCallback(this);
        this.particleSet = new ParticleSet();
        // Keeps the surface above the window so hearts show over other content.
        this.setZOrderOnTop(true);
        // PixelFormat.TRANSPARENT, so the areas cleared in doDraw show what lies underneath.
        this.getHolder().setFormat(-2);
        if (this.paint == null) {
            this.paint = new Paint();
        }

        // Clears no Paint flags and sets flags 1 and 2, which are anti-aliasing and bitmap
        // filtering.
        this.pfd = new PaintFlagsDrawFilter(0, 3);
        this.paint.setAntiAlias(true);

        // The bitmaps are added in the same order as heartIds, so any heartIndex below
        // heartIds.length is valid here; each drawable has to be a BitmapDrawable or the cast
        // throws.
        for(int i = 0; i < this.heartIds.length; ++i) {
            this.bitmaps.add(((BitmapDrawable)this.getResources().getDrawable(this.heartIds[i])).getBitmap());
        }

        // The dimension resource dip12 sets the full heart size for every particle.
        this.mBitmapWidth = this.getResources().getDimensionPixelSize(R.dimen.dip12);
        this.updateArgumentsByeMode();
    }

    /**
     * Spawn values: size 0 and start height 0; vertical speed from 30 up to 120 and horizontal
     * speed from -50 up to -10, so each heart drifts left as it rises.
     */
    private void updateArgumentsByeMode() {
        this.initialSize = 0;
        this.minVerticalSpeed = 30;
        this.verticalSpeedRange = 90;
        this.minHorizontalSpeed = -50;
        this.horizontalSpeedRange = 40;
    }

    /**
     * A null canvas, which lockCanvas gives when the surface is not ready, draws nothing.
     */
    private void doDraw(Canvas canvas) {
        if (canvas != null) {
            try {
                // Clears the whole surface to transparent first, so an empty list leaves a blank
                // surface.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                ArrayList<Particle> particles = this.particleSet.particles;
                if (particles != null && particles.size() > 0) {
                    // draw from a copy, the particle thread keeps changing the live list
                    synchronized(particles) {
                        this.drawParticleList = new ArrayList<>(this.particleSet.particles);
                    }
                    canvas.setDrawFilter(this.pfd);
                    for (Particle particle : this.drawParticleList) {
                        // The heart's top-left corner is (x, y) and its side is 2*size; with size
                        // 18 at x 300, y 500 the rectangle is 300,500 to 336,536.
                        this.rect.set(particle.x, particle.y, particle.size * 2 + particle.x, particle.size * 2 + particle.y);
                        this.paint.setAlpha(particle.alpha);
                        // A null source rect scales the whole bitmap into the rectangle.
                        canvas.drawBitmap(this.bitmaps.get(particle.heartIndex), null, this.rect, this.paint);
                    }
                }
            } catch (Exception e) {
                // a frame that fails to draw is skipped
            }
        }
    }

    /**
     * Wakes both threads in every case, so a sleeping animation resumes as soon as hearts are
     * requested.
     */
    public void setThumbUpNum(int num, boolean isSelf) {
        // The user's own hearts are all added at once, in one colour; the particle thread drops
        // the whole batch if the total would reach 100.
        if (isSelf) {
            if (this.particleThread != null && this.particleThread.isAlive()) {
                this.particleThread.setThumbUpNum(num, isSelf);
            }
        } else {
            // Other users' hearts: one is added now and the rest are queued. With nothing queued
            // and num 3, one heart appears now, the count becomes 2, the first handler message
            // adds one at once and the last comes 200 ms later.
            if (this.particleThread != null && this.particleThread.isAlive() && num > 0) {
                this.particleThread.setThumbUpNum(1, false);
            }

            // one heart is shown at once, the rest follow through the handler
            this.mCurrentSetNum += num;
            this.mCurrentSetNum--;

            // Removing pending messages first keeps a single handler chain running, whatever size
            // the queue grows to.
            if (this.mCurrentSetNum > 0) {
                this.mHandler.removeMessages(0);
                this.mHandler.sendEmptyMessage(0);
            }
        }

        synchronized(this) {
            this.notifyAll();
        }
    }

    /**
     * If either thread is missing or has ended, a fresh pair is built and started on the current
     * holder; otherwise the live threads are only woken.
     */
    public void startAnimation() {
        if (this.drawThread == null || !this.drawThread.isAlive() || this.particleThread == null || !this.particleThread.isAlive()) {
            this.drawThread = new DrawThread(this, this.getHolder());
            this.particleThread = new ParticleThread(this);
            this.drawThread.start();
            this.particleThread.start();
            return;
        }

        synchronized(this) {
            this.notifyAll();
        }
    }

    /**
     * running is cleared and each thread is interrupted so that both leave their sleep or wait;
     * notifyAll also wakes any thread blocked on the monitor.
     */
    public void stopAnimation() {
        if (this.drawThread != null && this.drawThread.isAlive()) {
            this.drawThread.running = false;
            this.drawThread.interrupt();
        }

        if (this.particleThread != null && this.particleThread.isAlive()) {
            this.particleThread.running = false;
            this.particleThread.interrupt();
        }

        synchronized(this) {
            this.notifyAll();
        }

        // Waits up to 1 s for the draw thread to clear the surface, so that usually happens before
        // surfaceDestroyed returns; the particle thread is not joined.
        try {
            if (this.drawThread != null) {
                this.drawThread.join(1000L);
            }
        } catch (Exception e) {
            ;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // A zero size keeps the last known value.
        if (width != 0) {
            this.mWidth = width;
        }

        if (height != 0) {
            this.mHeight = height;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Each new surface gets running threads, because the old ones were stopped when the
        // previous surface was destroyed.
        this.startAnimation();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.stopAnimation();
        // Drops queued releases, so no handler message keeps running while the threads are
        // stopped.
        this.mHandler.removeMessages(0);
    }

    /**
     * Runs the motion pass on a simulated clock, not wall time: each pass advances time by
     * timeStep and then sleeps sleepInterval milliseconds.
     */
    public class ParticleThread extends Thread {
        public ThumbUpAnimationView view;
        /**
         * Milliseconds slept between passes.
         */
        public int sleepInterval = 5;
        public double time = 0.0D;
        /**
         * Simulated time added per pass; at about 5 ms a pass, one unit of simulated time takes
         * roughly half a second or more.
         */
        public double timeStep = 0.01D;
        public boolean running = true;

        public ParticleThread(ThumbUpAnimationView context) {
            this.view = context;
        }

        @Override
        public void run() {
            while(this.running) {
                try {
                    // This pass iterates a snapshot of the list while other threads may add to it.
                    // Any exception skips the rest of the pass, and the outer catch retries after
                    // sleepInterval.
                    ArrayList particles = this.view.particleSet.particles;
                    List deadParticles = new ArrayList();
                    Iterator iterator;
                    synchronized(particles) {
                        iterator = new ArrayList(particles).iterator();
                    }

                    while(iterator.hasNext()) {
                        ThumbUpAnimationView.Particle t = (ThumbUpAnimationView.Particle)iterator.next();
                        // Motion is computed in a rise space where y counts up from the bottom of
                        // the view.
                        double elapsedTime = this.time - t.birthTime;
                        float x = (float)(t.startX + t.horizontalSpeed * elapsedTime);
                        // Starting height plus speed times elapsed time plus a term that grows
                        // with its square. With speed 60 and elapsed 1.0 this gives y = 60 + 10 =
                        // 70.
                        float y = (float)(t.startY + t.verticalSpeed * elapsedTime + 10.0D * elapsedTime * elapsedTime);
                        // In the bottom fifth a heart grows in step with its height: with mHeight
                        // 1000 and mBitmapWidth 36, y = 100 gives size 36*100/200 = 18.
                        if (y < ThumbUpAnimationView.this.mHeight / 5) {
                            t.size = (int)(ThumbUpAnimationView.this.mBitmapWidth * y / (ThumbUpAnimationView.this.mHeight / 5));
                        } else {
                            t.size = ThumbUpAnimationView.this.mBitmapWidth;
                        }

                        // In the top third, alpha falls in a straight line from 200 down to 0;
                        // with mHeight 900, y = 750 gives 150*200/300 = 100.
                        if (y >= (float)(ThumbUpAnimationView.this.mHeight * 2 / 3)) {
                            t.alpha = (int)((ThumbUpAnimationView.this.mHeight - y) * 200.0F / (ThumbUpAnimationView.this.mHeight / 3));
                        }

                        // Also cuts the starting alpha of 255 to 200 on a heart's first pass.
                        if (t.alpha > 200) {
                            t.alpha = 200;
                        }

                        // A heart above the top edge, or one whose fade went negative, is made
                        // fully transparent.
                        if (y > (float)ThumbUpAnimationView.this.mHeight || t.alpha < 0) {
                            t.alpha = 0;
                        }

                        if (y > (float)ThumbUpAnimationView.this.mHeight) {
                            deadParticles.add(t);
                        }

                        t.x = x;
                        // Flips from rise space to screen coordinates, so a larger y draws the
                        // heart higher up.
                        t.y = (float)ThumbUpAnimationView.this.mHeight - y;
                    }

                    // Moves the clock forward after the pass, so hearts added now get this new
                    // time as their birthTime.
                    this.time += this.timeStep;
                    if (deadParticles.size() > 0) {
                        synchronized(particles) {
                            particles.removeAll(deadParticles);
                        }
                    }

                    // The check is repeated under the monitor so a notifyAll sent between the
                    // check and wait() is not lost; an interrupt from stopAnimation ends the wait.
                    if (particles.size() == 0 && ThumbUpAnimationView.this.mCurrentSetNum < 1) {
                        synchronized(ThumbUpAnimationView.this) {
                            try {
                                if (particles.size() == 0 && ThumbUpAnimationView.this.mCurrentSetNum < 1) {
                                    ThumbUpAnimationView.this.wait();
                                }
                            } catch (InterruptedException e) {
                                ;
                            }
                        }
                        continue;
                    }

                    try {
                        Thread.sleep((long)this.sleepInterval);
                    } catch (Exception e) {
                        ;
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep((long)this.sleepInterval);
                    } catch (Exception sleepException) {
                        ;
                    }
                }
            }

            super.run();
        }

        /**
         * Adds the whole batch only while the new total stays below 100; otherwise all of it is
         * dropped. Hearts are stamped with the current simulated time, so their elapsed time
         * starts at 0.
         */
        public void setThumbUpNum(int num, boolean isSelf) {
            if (this.view != null && this.view.particleSet.particles.size() + num < 100) {
                this.view.particleSet.addParticle(num, this.time, isSelf);
            }

        }
    }

    /**
     * startX, startY and birthTime stay fixed; the particle thread rewrites x, y, size and alpha
     * on every pass.
     */
    public class Particle {
        public int size;
        public int alpha = 255;
        public int heartIndex = 0;
        public double verticalSpeed;
        public double horizontalSpeed;
        public float startX;
        public float startY;
        public float x;
        public float y;
        public double birthTime;

        public Particle(int size, double verticalSpeed, double horizontalSpeed, float startX, float startY, double birthTime, int heartIndex) {
            this.size = size;
            this.verticalSpeed = verticalSpeed;
            this.horizontalSpeed = horizontalSpeed;
            this.startX = startX;
            this.startY = startY;
            this.x = startX;
            this.y = startY;
            this.birthTime = birthTime;
            this.heartIndex = heartIndex;
        }
    }

    /**
     * Every change to particles is made while holding the list's own lock.
     */
    public class ParticleSet {
        public ArrayList<ThumbUpAnimationView.Particle> particles = new ArrayList();

        public ParticleSet() {
        }

        /**
         * shouldAdd marks the user's own hearts: the first one picks a random colour and keeps it,
         * and later own hearts reuse that colour.
         */
        public void addParticle(int count, double birthTime, boolean shouldAdd) {
            for(int i = 0; i < count; ++i) {
                int initialSize = ThumbUpAnimationView.this.initialSize;
                double verticalSpeed = (double)ThumbUpAnimationView.this.minVerticalSpeed + (double)ThumbUpAnimationView.this.verticalSpeedRange * Math.random();
                double horizontalSpeed = (double)ThumbUpAnimationView.this.minHorizontalSpeed + (double)ThumbUpAnimationView.this.horizontalSpeedRange * Math.random();
                // Every heart starts two heart widths left of the right edge, at height
                // -initialSize.
                float startX = (float)(ThumbUpAnimationView.this.mWidth - ThumbUpAnimationView.this.mBitmapWidth * 2);
                float startY = (float)(-initialSize);
                Random r = new Random();
                int heartIndex = r.nextInt(ThumbUpAnimationView.this.heartIds.length);
                if (shouldAdd) {
                    if (ThumbUpAnimationView.this.selfColorIndex == -1) {
                        ThumbUpAnimationView.this.selfColorIndex = heartIndex;
                    } else {
                        heartIndex = ThumbUpAnimationView.this.selfColorIndex;
                    }
                }

                ThumbUpAnimationView.Particle particle = new ThumbUpAnimationView.Particle(initialSize, verticalSpeed, horizontalSpeed, startX, startY, birthTime, heartIndex);
                synchronized(this.particles) {
                    this.particles.add(particle);
                }
            }

        }
    }

    /**
     * Repaints until stopped or until the view is collected, and leaves the surface blank when it
     * exits.
     */
    public class DrawThread extends Thread {
        /**
         * Weak reference, so the thread alone does not keep the view from being collected; the
         * loop ends once it is cleared.
         */
        public WeakReference<ThumbUpAnimationView> viewRef;
        public SurfaceHolder holder;
        public int frameInterval = 10;
        public long lastFrameTime;
        public boolean running = true;

        public DrawThread(ThumbUpAnimationView context, SurfaceHolder holder) {
            this.viewRef = new WeakReference(context);
            this.holder = holder;
        }

        @Override
        public void run() {
            while(this.running && this.viewRef != null && this.viewRef.get() != null) {
                Canvas canvas = null;

                try {
                    // lockCanvas can give null when the surface is unavailable; doDraw skips a
                    // null canvas and the finally posts only a canvas that was locked.
                    canvas = this.holder.lockCanvas();
                    synchronized(this.holder) {
                        if (this.viewRef != null && this.viewRef.get() != null) {
                            this.viewRef.get().doDraw(canvas);
                        }
                    }
                } catch (Exception e) {
                    ;
                } finally {
                    try {
                        if (canvas != null) {
                            this.holder.unlockCanvasAndPost(canvas);
                        }
                    } catch (Exception e) {
                        ;
                    }

                }

                // When nothing is live or queued, one more frame is drawn (an empty list only
                // clears), and then the thread waits on the view's monitor until woken.
                if (ThumbUpAnimationView.this.particleSet.particles.size() == 0 && ThumbUpAnimationView.this.mCurrentSetNum < 1) {
                    canvas = null;

                    try {
                        canvas = this.holder.lockCanvas();
                        synchronized(this.holder) {
                            if (this.viewRef != null && this.viewRef.get() != null) {
                                this.viewRef.get().doDraw(canvas);
                            }
                        }
                    } catch (Exception e) {
                        ;
                    } finally {
                        try {
                            if (canvas != null) {
                                this.holder.unlockCanvasAndPost(canvas);
                            }
                        } catch (Exception e) {
                            ;
                        }

                    }

                    // The condition is checked again under the lock, the same as in the particle
                    // thread, so a wake sent before wait() is not missed.
                    synchronized(ThumbUpAnimationView.this) {
                        try {
                            if (ThumbUpAnimationView.this.particleSet.particles.size() == 0 && ThumbUpAnimationView.this.mCurrentSetNum < 1) {
                                ThumbUpAnimationView.this.wait();
                            }
                        } catch (InterruptedException e) {
                            ;
                        }
                    }
                    continue;
                }

                // The thread sleeps only when more than frameInterval ms have passed since the
                // time recorded last; since the sleep itself lasts about that long, most frames
                // are followed by a 10 ms sleep.
                if (System.currentTimeMillis() - this.lastFrameTime > (long)this.frameInterval) {
                    this.lastFrameTime = System.currentTimeMillis();

                    try {
                        Thread.sleep((long)this.frameInterval);
                    } catch (Exception e) {
                        ;
                    }
                }
            }

            // The list is cleared before the final frame, so that frame draws nothing and leaves
            // the surface transparent.
            synchronized(ThumbUpAnimationView.this.particleSet.particles) {
                ThumbUpAnimationView.this.particleSet.particles.clear();
            }
            Canvas canvas = null;

            try {
                canvas = this.holder.lockCanvas();
                synchronized(this.holder) {
                    if (this.viewRef != null && this.viewRef.get() != null) {
                        this.viewRef.get().doDraw(canvas);
                    }
                }
            } catch (Exception e) {
                ;
            } finally {
                try {
                    if (canvas != null) {
                        this.holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    ;
                }

            }

            // Releases the view reference once the thread is finished with the surface.
            if (this.viewRef != null) {
                this.viewRef.clear();
                this.viewRef = null;
            }

        }
    }
}
