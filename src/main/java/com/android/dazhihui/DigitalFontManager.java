/*
 * Loads three bundled typefaces once and applies them to paints and text views while the custom
 * digital font setting is on. getInstance builds the single instance with the application context,
 * using double-checked locking on a volatile field, and the constructor loads the fonts at once.
 * Every setter checks the setting on each call. With the setting off, a setter leaves its target
 * untouched and does not reset a typeface applied earlier.
 */
package com.android.dazhihui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public class DigitalFontManager {
    //字库类型、存放地址fonts/dzh_regular.ttf
    private static final String FONT_BLID = "fonts/dzh_bold.ttf";
    private static final String FONT_MEDIUM = "fonts/dzh_medium.ttf";
    private static final String FONT_REGULAR = "fonts/dzh_regular.ttf";
    //实例
    private static volatile DigitalFontManager s_Instance;
    //上下文
    private Context mContext;
    //字库种类
    public Typeface boldTypeface, mediumTypeface, regularTypeface;

    private DigitalFontManager(Context context) {
        mContext = context;
        initfontFace();
    }

    //双重锁实现单例模式
    public static DigitalFontManager getInstance() {
        if (s_Instance == null) {
            synchronized (DigitalFontManager.class) {
                if (s_Instance == null)
                    s_Instance = new DigitalFontManager(DzhApplication.getAppInstance().getApplicationContext());
            }
        }
        return s_Instance;
    }
    //加载字库
    public void initfontFace() {
        // Each face loads only while it is still null, so calling initfontFace again repeats no
        // asset reads.
        if (boldTypeface == null){
            boldTypeface = Typeface.createFromAsset(mContext.getAssets(), FONT_BLID);
        }
        if (mediumTypeface == null){
            mediumTypeface = Typeface.createFromAsset(mContext.getAssets(), FONT_MEDIUM);
        }
        if (regularTypeface == null){
            regularTypeface = Typeface.createFromAsset(mContext.getAssets(), FONT_REGULAR);
        }
    }
    /**
     * 加粗字体、middle字体库、regular字标库
     */
    public void setFontBold(Paint paint) {
        // A null paint, or the setting being off, leaves the paint unchanged.
        if (paint != null && SettingManager.getInstance().isCustomDigitalFonts()) {
            paint.setTypeface(boldTypeface);
        }
    }
    public void setFontMedium(Paint paint) {
        if (paint != null && SettingManager.getInstance().isCustomDigitalFonts()) {
            paint.setTypeface(mediumTypeface);
        }
    }
    public void setFontRegular(Paint paint) {
        if (paint != null && SettingManager.getInstance().isCustomDigitalFonts()) {
            paint.setTypeface(regularTypeface);
        }
    }

    /**
     * textView的加粗、middle、regular字库
     */
    public void setFontBold(TextView textView) {
        if (textView != null && SettingManager.getInstance().isCustomDigitalFonts()) {
            textView.setTypeface(boldTypeface);
        }
    }
    public void setFontMedium(TextView textView) {
        if (textView != null && SettingManager.getInstance().isCustomDigitalFonts()) {
            textView.setTypeface(mediumTypeface);
        }
    }
    public void setFontRegular(TextView textView) {
        if (textView != null && SettingManager.getInstance().isCustomDigitalFonts()) {
            textView.setTypeface(regularTypeface);
        }
    }

    /**
     * textView的加粗、middle、regular字库
     */
    public void setFontBold(TextView... textView) {
        // Unlike the single-view forms, the varargs forms have no null check on elements, so a
        // null entry throws at setTypeface.
        if (SettingManager.getInstance().isCustomDigitalFonts()) {
            // An empty argument list does nothing.
            for (TextView view : textView) {
                view.setTypeface(boldTypeface);
            }
        }
    }
    public void setFontMedium(TextView... textView) {
        if (SettingManager.getInstance().isCustomDigitalFonts()) {
            for (TextView view : textView) {
                view.setTypeface(mediumTypeface);
            }
        }
    }
    public void setFontRegular(TextView... textView) {
        if (SettingManager.getInstance().isCustomDigitalFonts()) {
            for (TextView view : textView) {
                view.setTypeface(regularTypeface);
            }
        }
    }
}
