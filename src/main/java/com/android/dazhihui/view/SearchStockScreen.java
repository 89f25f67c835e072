package com.android.dazhihui.view;

import android.content.Intent;

import com.android.dazhihui.WindowsManager;
import com.torvetor.home.search.SearchStockActivity;

/**
 * The stock search of the old screens (search key); the app's search screen does it.
 */
public class SearchStockScreen extends WindowsManager {

    @Override
    public void initScreen() {
        startActivity(new Intent(this, SearchStockActivity.class));
        finish();
    }
}
