package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;

/**
 * Words the pull-to-refresh header shows while it is pulled far enough to refresh. They are
 * loaded once when the main screen starts (the release label of the refresh library).
 */
public final class RefeshWordsManager {

    private static volatile RefeshWordsManager sInstance;
    private String mWords = "";

    private RefeshWordsManager() {
    }

    public static RefeshWordsManager getInstance() {
        if (sInstance == null) {
            synchronized (RefeshWordsManager.class) {
                if (sInstance == null) {
                    sInstance = new RefeshWordsManager();
                }
            }
        }
        return sInstance;
    }

    public void loadWords(Context context) {
        mWords = context.getString(com.handmark.pulltorefresh.library.R.string.pull_to_refresh_release_label);
    }

    public String getWords() {
        return mWords;
    }
}
