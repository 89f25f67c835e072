/*
 * Loads bold, medium and regular typefaces once from the app's font assets and applies them to
 * Paint objects or TextViews. A lazily created singleton holds them, built on the application
 * context from Utils.getApp(). Because the constructor loads the fonts, every setter reuses the
 * same cached Typeface instances.
 */
package com.torvetor.support.skinmanage.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

public class DigitalFontManager {

    private Context mContext;

    private DigitalFontManager(Context context) {
        mContext = context;
        // Fonts load during construction, so the fields are already set when getInstance returns.
        initfontFace();
    }

    /**
     * Volatile, so a thread reading this outside the lock sees a fully constructed instance.
     */
    private static volatile DigitalFontManager s_Instance;

    /**
     * 获取单例实例
     */
    public static DigitalFontManager getInstance() {
        if (s_Instance == null) {
            synchronized (DigitalFontManager.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (s_Instance == null)
                    s_Instance = new DigitalFontManager(Utils.getApp());
            }
        }
        return s_Instance;
    }

    private static final String FONT_BLID = "fonts/dzh_bold.ttf";
    private static final String FONT_MEDIUM = "fonts/dzh_medium.ttf";
    private static final String FONT_REGULAR = "fonts/dzh_regular.ttf";

    public Typeface boldTypeface;
    public Typeface mediumTypeface;
    public Typeface regularTypeface;


    /**
     * 初始化字体
     * TODO:初始化过程是否需要考虑多线程问题?
     */
    public void initfontFace() {
        // Each null check makes repeated calls keep the loaded typeface instead of reading the
        // asset again.
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(mContext.getAssets(), FONT_BLID);
        }
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.createFromAsset(mContext.getAssets(), FONT_MEDIUM);
        }
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(mContext.getAssets(), FONT_REGULAR);
        }
    }

    /**
     * 快速替换为加粗字体
     */
    public void setFontBold(Paint paint) {
        // A null Paint is skipped.
        if (paint != null) {
            paint.setTypeface(boldTypeface);
        }
    }

    /**
     * 快速替换为中字体
     */
    public void setFontMedium(Paint paint) {
        if (paint != null) {
            paint.setTypeface(mediumTypeface);
        }
    }

    /**
     * 快速替换为常规字体
     */
    public void setFontRegular(Paint paint) {
        if (paint != null) {
            paint.setTypeface(regularTypeface);
        }
    }

    /**
     * 快速替换为加粗字体
     */
    public void setFontBold(TextView... views) {
        // Every view passed gets the typeface, and a call with no views does nothing.
        for (TextView v : views)
            v.setTypeface(boldTypeface);
    }

    /**
     * 快速替换为中字体
     */
    public void setFontMedium(TextView... views) {
        for (TextView v : views)
            v.setTypeface(mediumTypeface);
    }

    /**
     * 快速替换为常规字体
     */
    public void setFontRegular(TextView... views) {
        for (TextView v : views)
            v.setTypeface(regularTypeface);
    }
}
