package com.android.dazhihui.ui.delegate.screen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.mvp.pack.Collector;
import com.android.dazhihui.mvp.pack.Recyclable;
import com.android.dazhihui.mvp.presenter.IPresenter;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomCircleProgress;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Base of the trade pages (fragments of the trade screens and of the trade tab). On top of
 * BaseFragment it holds the rows of the last table reply (refreshDataHolder / getmTradeData), the
 * query style of the lists, the trade message dialogs and coded toasts, the refresh hook that the
 * host's refresh button calls (doRefresh) with the holding-refresh limit of the entrust pages
 * (canRefresh / checkRefreshFrequency), the network-state hook and the HK Connect lookups.
 */
public class DelegateBaseFragment<P extends IPresenter> extends BaseFragment<P>
        implements NetworkManager.NetStatusChangeListener {

    /** After a holding query that counts, a manual refresh waits this long (ms). */
    private static final long REFRESH_INTERVAL = 3000;

    /** Table or list display of the query pages, from the settings. */
    public QueryStyle queryStyle;
    /** Whether a manual refresh of the holdings may go out now. */
    public boolean canRefresh = true;

    private final List<DelegateBaseActivity.TradeData> mTradeData = new ArrayList<DelegateBaseActivity.TradeData>();
    private final Collector mCollector = new Collector();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnableRefresh = new Runnable() {
        @Override
        public void run() {
            canRefresh = true;
        }
    };
    private Dialog mLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryStyle = SettingManager.getInstance().getQueryStyle();
        initCategory();
        NetworkManager.getInstance().addNetStatusChangeListener(this);
    }

    /** Reads the page's arguments (category, type ...); called from onCreate, before the views. */
    public void initCategory() {
    }

    @Override
    public void onPause() {
        super.onPause();
        mCollector.onPauseRecycle();
    }

    @Override
    public void onDestroy() {
        NetworkManager.getInstance().removeNetStatusChangeListener(this);
        mHandler.removeCallbacks(mEnableRefresh);
        mCollector.recycle();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /** The network came or went; a lost network is told to the user while the page is up. */
    @Override
    public void onNetStatusChange(boolean available) {
        if (!available && isAdded() && isFragmentIsShow()) {
            showShortToast(R.string.network_exception);
        }
    }

    /** Keeps a TR request (or its builder) until the page goes, then recycles it. */
    public void collect(Recyclable recyclable) {
        mCollector.collect(recyclable);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** The host's refresh button: pages reload their data. */
    public void doRefresh() {
    }

    /**
     * Called after each holding query; one that counts (check set) holds manual refreshes off for
     * a short while, so the refresh button cannot flood the trade server.
     */
    public void checkRefreshFrequency(boolean check) {
        if (!check) {
            return;
        }
        canRefresh = false;
        mHandler.removeCallbacks(mEnableRefresh);
        mHandler.postDelayed(mEnableRefresh, REFRESH_INTERVAL);
    }

    /** The loading dialog of the host screen (or of this page when the host has none). */
    public Dialog getLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getLoadingDialog();
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = CustomCircleProgress.createDialog(activity, CustomCircleProgress.ProgressStyle.COMMON);
        }
        return mLoadingDialog;
    }

    // ---- rows of the trade table ----

    /**
     * Stores the rows of a table reply at the table rows they fill: from beginIndex on, rows after
     * them are dropped; a reply for row 0 starts the table afresh.
     */
    @SuppressWarnings("unchecked")
    public void refreshDataHolder(DataHolder holder, int beginIndex) {
        int begin = Math.max(beginIndex, 0);
        while (mTradeData.size() > begin) {
            mTradeData.remove(mTradeData.size() - 1);
        }
        while (mTradeData.size() < begin) {
            mTradeData.add(null);
        }
        if (holder == null || holder.getBody() == null) {
            return;
        }
        for (Hashtable row : holder.getBody()) {
            mTradeData.add(row == null ? null : new DelegateBaseActivity.TradeData(row));
        }
    }

    /** The fields of a table row, or null for a row that holds no data. */
    public DelegateBaseActivity.TradeData getmTradeData(int row) {
        if (row < 0 || row >= mTradeData.size()) {
            return null;
        }
        return mTradeData.get(row);
    }

    // ---- messages ----

    public void promptTrade(String msg) {
        promptTrade(msg, null, false);
    }

    /** A message whose confirm closes the screen when finish is set. */
    public void promptTrade(String msg, boolean finish) {
        promptTrade(msg, null, finish);
    }

    public void promptTrade(String msg, BaseDialog.DialogListener confirmListener, boolean finish) {
        if (getActivity() == null) {
            return;
        }
        promptTrade(getString(R.string.warn), msg, getString(R.string.confirm), null,
                finishAfter(confirmListener, finish), null, finish ? finishAfter(null, true) : null);
    }

    /** A question with confirm and cancel; with finish set, confirming also closes the screen. */
    public void promptTrade(String msg, BaseDialog.DialogListener confirmListener,
            BaseDialog.DialogListener cancelListener, boolean finish) {
        if (getActivity() == null) {
            return;
        }
        promptTrade(getString(R.string.warn), msg, getString(R.string.confirm), getString(R.string.cancel),
                finishAfter(confirmListener, finish), cancelListener, null);
    }

    private BaseDialog.DialogListener finishAfter(final BaseDialog.DialogListener listener, boolean finish) {
        if (!finish) {
            return listener;
        }
        return new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (listener != null) {
                    listener.onListener();
                }
                finish();
            }
        };
    }

    public void showMessage(String msg) {
        promptTrade(msg);
    }

    /** A message whose confirm closes the screen. */
    public void showMessageQuit(String msg) {
        promptTrade(msg, true);
    }

    /** The toasts the trade pages share: 0 no data, 1 timeout, 2 and 9 network error, 10 no password. */
    public void showToast(int type) {
        String text;
        switch (type) {
            case 0:
                text = "未从服务器上取到数据请重试！";
                break;
            case 1:
                text = "  网络连接超时请重试......";
                break;
            case 2:
            case 9:
                text = "  网络连接异常请重试......";
                break;
            case 10:
                text = "  请输入密码";
                break;
            default:
                return;
        }
        if (getActivity() == null) {
            return;
        }
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // ---- HK Connect (ggt) ----

    /** The stock accounts of Shanghai (0) or Shenzhen (1) HK Connect; null before they are split. */
    public String[][] typeWithArr(int type) {
        return type == GgtTradeMenu.TYPE_SGT ? GgtTradeMenu.SZ_AND_HK_ACCOUNT : GgtTradeMenu.SH_AND_HK_ACCOUNT;
    }

    /** The price tick table of Shanghai (0) or Shenzhen (1) HK Connect; null until a 12678 reply filled it. */
    public String[][] typeWithPriceArr(int type) {
        return type == GgtTradeMenu.TYPE_SGT ? GgtTradeMenu.SZ_AND_HK_PRICE_LIST : GgtTradeMenu.SH_AND_HK_PRICE_LIST;
    }
}
