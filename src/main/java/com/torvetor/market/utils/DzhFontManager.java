/*
 * Lazy singleton that loads the saved font level when created and turns it into a size multiplier:
 * 1 plus the level's coefficient times a scale. The cached multiplier uses scale 1 and is
 * recomputed only by the constructor and by setDzhFontLevel, which also saves the new level.
 * Example: level 2 gives 0.2 * 1 + 1 = 1.2, so 14 sp becomes 16.8 sp.
 */
package com.torvetor.market.utils;

import com.android.dazhihui.PreferencesManager;

/**
 * 字体大小管理器,主要用于处理普通,放大,最大三种字体级别展示,
 * 对业务层提供统一管理接口类
 */
public class DzhFontManager {

    private static DzhFontManager s_Instance;
    //普通大小字体
    public static final int FONT_LEVEL_NOMAL = 0;
    //放大级别字体
    public static final int FONT_LEVEL_BIG = 1;
    //最大级别字体
    public static final int FONT_LEVEL_BIG_BIG = 2;
    private int dzhFontLevel = FONT_LEVEL_NOMAL;
    public static final String DZH_FONT_LEVEL = "dzh_font_level";
    private float mFontLevelValue = 1.0f;
    // 三种字体大小级别下对应的系数值
    private static float[] levelValue = {0.0f,0.1f,0.2f};

    private DzhFontManager() {
        // The level has to be loaded first because the multiplier is computed from it.
        getSaveLevel();
        updateFontLevelValue();
    }

    public static DzhFontManager getInstance() {
        if (s_Instance == null) {
            s_Instance = new DzhFontManager();
        }
        return s_Instance;
    }

    private void updateFontLevelValue() {
        mFontLevelValue = getDzhFontLevelValue(1);
    }

    public int getDzhFontLevel() {
        return dzhFontLevel;
    }

    public float getDzhFontLevelValue() {
        return mFontLevelValue;
    }

    public float getDzhFontSizeSpValue(float initSpSize) {
        return mFontLevelValue * initSpSize;
    }

    /**
     * Computes from the current level with the caller's scale instead of using the cached value:
     * level 1 with scale 0.5 gives 0.1 * 0.5 + 1 = 1.05.
     */
    public float getDzhFontSizeSpValue(float initSpSize, float defaultValue) {
        return getDzhFontLevelValue(defaultValue) * initSpSize;
    }

    /**
     * 设置字体大小
     * @param fontLevel 字体大小
     */
    public void setDzhFontLevel(int fontLevel) {
        this.dzhFontLevel = fontLevel;
        saveLevel(fontLevel);
        updateFontLevelValue();
    }

    /**
     * 本地存储的字体大小等级
     */
    public int getSaveLevel() {
        dzhFontLevel = PreferencesManager.getInstance().getInt("", DZH_FONT_LEVEL, 0);
        return dzhFontLevel;
    }

    public void saveLevel(int fontLevel) {
        PreferencesManager.getInstance().setInt("", DZH_FONT_LEVEL, fontLevel);
    }

    public float getDzhFontLevelValue(float defaultValue) {
        float levelsize=levelValue[dzhFontLevel];
        return levelsize*defaultValue + 1;
    }
}
