package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.network.NetSettingConst;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MyWebView;

/**
 * A tab page under the stock chart that shows one F10 section of the stock ("stock_vo" or
 * "code" argument) as a web page: {@code F10_OLD_URL_START + code + "/" + section + ".html"},
 * skinned for the look face. A pull on the chart page (onPulledrefresh) reloads it.
 */
public abstract class StockWebTabFragment extends BaseFragment {
    private MyWebView mWebView;
    private String mCode;

    /** F10 section file name of the page. */
    protected abstract String getSection();

    public static String buildUrl(String code, String section) {
        return NetSettingConst.F10_OLD_URL_START + code + "/" + section + ".html";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        if (args != null) {
            StockVo vo = args.getParcelable("stock_vo");
            mCode = vo != null ? vo.getCode() : args.getString("code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
    public void onPulledrefresh(boolean headerOrFooter) {
        load();
    }

    @Override
    public View getScroolView() {
        return mWebView;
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
}
