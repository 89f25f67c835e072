/*
 * Shows a web page as a BrowserFragment within the main screen's market area. A factory method
 * attaches the arguments and sets a special background color pair when the bundle's count id is
 * 20111. Changing the look face reloads the page's original URL. Scrolling to top just triggers a
 * refresh.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MarketBrowserFragment extends BrowserFragment implements DzhHeader.TitleCreator {
    public static BrowserFragment newInstance(Bundle bundle) {
        MarketBrowserFragment mbf = new MarketBrowserFragment();
        mbf.setArguments(bundle);
        // A missing key reads as 0, so only an explicit 20111 gets the white and black-head
        // colors.
        int id = bundle.getInt("BROWSER_COUNT_ID", 0);
        if (id == 20111) {
            mbf.setBackgroundColor(R.color.white_color, R.color.theme_black_head_bg_color);
        }
        return mbf;
    }

    /**
     * Left empty, so this fragment adds no title objects to the header.
     */
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObject) {
    }

    public void getTitle(DzhHeader header) {
    }

    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        // The reload is skipped when the fragment has no activity or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getMyWebView().loadUrl(getOriginalUrl());
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void show() {
        super.show();
    }

    // True when the bottom navigation of the main screen has tab index 1 selected.
    public boolean isInStock() {
        if ((getActivity() instanceof MainScreen)) {
            MainScreen mainScreen = (MainScreen) getActivity();
            MainContainer mMainContainer = mainScreen.getMainContainer();
            // A missing container or bottom layout counts as not selected, so the method returns
            // false rather than failing.
            if (!(mMainContainer == null || mMainContainer.getMBottomLayout() == null || mMainContainer.getMBottomLayout().getCurrentIndex() != 1)) {
                return true;
            }
        }
        return false;
    }

    public void refresh() {
        super.refresh();
    }

    public void scrollTop(boolean blReset) {
        // blReset is ignored, and every call does a full refresh.
        refresh();
    }
}
