package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebView;

/**
 * A page of the fund screen (FundStockChartScreen) that shows one section of the fund's F10
 * pages: {@code F10_OLD_URL_START + code + "/" + section + ".html"}, skinned for the look face.
 * The arguments carry "code", "name" and "is_currency".
 */
public abstract class FundWebFragment extends BaseFragment implements DzhHeader.TitleCreator {
    protected String mCode;
    protected String mName;
    protected boolean mIsCurrency;
    private MyWebView mWebView;

    /** Section file name of the page, e.g. "jjgk" for the profile. */
    protected abstract String getSection();

    /** Address of the page for {@code code}. */
    public static String buildUrl(String code, String section) {
        return NetSettingConst.F10_OLD_URL_START + code + "/" + section + ".html";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCode = args.getString("code");
            mName = args.getString("name");
            mIsCurrency = args.getBoolean("is_currency");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mWebView = new MyWebView(getActivity());
        mRootView = mWebView;
        load();
        return mWebView;
    }

    private void load() {
        if (mWebView != null && mCode != null) {
            mWebView.loadUrl(MyWebView.manageSkinUrl(buildUrl(mCode, getSection()), mLookFace));
        }
    }

    @Override
    public void refresh() {
        load();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        load();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * The page makes no header: FundStockChartScreen owns it (its title, buttons and the refresh
     * that calls {@link #refresh()}) and hands it here on a tab change; the page puts nothing in it.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
    }

    @Override
    public void getTitle(DzhHeader header) {
    }
}
