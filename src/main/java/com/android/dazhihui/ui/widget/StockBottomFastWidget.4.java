package com.android.dazhihui.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.torvetor.home.set.TypeFaceManager;

/**
 * Bottom bar of the stock screen. It inflates stock_bottom_layout, builds the "more" menu for the
 * current stock and theme, and reacts to network, login, protector and price events.
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener
        , IRequestAdapterListener
        , DelegateLoginManager.DelegateLoginListener
        , Protector.ProgectorListener
        , KeyboardFestTradeUtil.KeyboardButtonOnClickListener
        , MinChartDetailSwitchView.TradeFestOnClickedPriceListener
        , NetworkManager.NetStatusChangeListener
        , DpIndexFrameWidget.DpIndexDataReceiverListener
        , ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {

    public RequestAdapter requestAdapter;
    public RelativeLayout rootLayout;

    private Context mContext;
    private StockVo mStockVo;
    private int mTabType = 0;
    private BroadcastReceiver groupChangeBr;

    private DpIndexFrameWidget mDpIndexFrameWidget;

    private PopupWindow mSellPopupWindow;

    private boolean sIsProtectAccount;

    private String[] list_name_more;
    private int[][] list_img_more;

    private EditText mEtPrice;
    public boolean isInputValid;

    public static PopupWindow getSellPopupWindow(StockBottomFastWidget widget) {
        return widget.mSellPopupWindow;
    }

    public static String[] getListNameMore(StockBottomFastWidget widget) {
        return widget.list_name_more;
    }

    private void init(Context context) {
        mContext = context;
        // Inflated with a null parent, so the XML root's layout params are ignored; explicit
        // params are supplied on addView instead.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.stock_bottom_layout, null);
        RelativeLayout.LayoutParams rootLayoutParams = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(rootLayout, rootLayoutParams);
        findFestMenuViewsAndRegisterListener(rootLayout);

        // This must follow the view lookup on rootLayout, since mDpIndexFrameWidget has to be
        // non-null here.
        mDpIndexFrameWidget.setDpIndexDataReceiverListener(this);
        NetworkManager.getInstance().addNetStatusChangeListener(this);

        IntentFilter groupChangeFilter = new IntentFilter();
        groupChangeFilter.addAction("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL");
        // Listens for self-stock add/delete broadcasts on the widget's context.
        mContext.registerReceiver(groupChangeBr, groupChangeFilter);
        // 账户保护
        sIsProtectAccount = SharedPreferencesUtil.getInstance(mContext).getBoolean("IS_PROTECT_ACCOUNT", false);
        updateTypeFace();
        // Only one fast-trade listener is set on the shared manager, so the most recently
        // initialised widget takes it over.
        DelegateLoginManager.getInstance().setFastTradeListener(this);
    }

    private boolean isBjsTrade() {
        return mTabType == 11;
    }

    private void initMoreData() {
        list_name_more = getResources().getStringArray(R.array.stock_bottom_more_menu);
        // && binds tighter than ||, so the settings entry is dropped either for a non-HS stock
        // when the custom flag is 8662, or whenever Youpin is unsupported. mStockVo must be set
        // before this runs.
        if (!mStockVo.isHS() && DzhConstCustom.getFlag() == 8662 || !getResources().getBoolean(R.bool.isSupportYoupin)) {
            boolean flag = false;
            for (int i = 0; i < list_name_more.length; i++) {
                if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                    flag = true;
                }
            }
            if (flag) {
                String[] temp = list_name_more;
                // The shrink by one assumes the label appears at most once in the array; a second
                // copy would leave the last slot null.
                list_name_more = new String[temp.length - 1];
                int j = 0;
                for (int i = 0; i < temp.length; i++) {
                    if (!temp[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                        list_name_more[j] = temp[i];
                        j++;
                    }
                }
            }
        }
        // The elder typeface drops the hf entry, using the same remove-one-label pattern as above.
        if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
            boolean flag = false;
            for (int i = 0; i < list_name_more.length; i++) {
                if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_hf))) {
                    flag = true;
                }
            }
            if (flag) {
                String[] temp = list_name_more;
                list_name_more = new String[temp.length - 1];
                int j = 0;
                for (int i = 0; i < temp.length; i++) {
                    if (!temp[i].equals(getResources().getString(R.string.stock_bottom_more_menu_hf))) {
                        list_name_more[j] = temp[i];
                        j++;
                    }
                }
            }
        }
        if (DzhConstCustom.isSupportCallMarket()) {
            boolean flag = false;
            for (int i = 0; i < list_name_more.length; i++) {
                if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
                    flag = true;
                }
            }
            // Append only when absent, so the entry never appears twice and stays last in the
            // menu.
            if (!flag) {
                String[] temp = list_name_more;
                list_name_more = new String[temp.length + 1];
                for (int i = 0; i < temp.length; i++) {
                    list_name_more[i] = temp[i];
                }
                list_name_more[temp.length] = getResources().getString(R.string.stock_bottom_more_cssz);
            }
        }

        // Row 0: icons for the black theme, row 1: icons for the white theme
        list_img_more = new int[2][list_name_more.length];
        // A label with no matching branch keeps icon id 0 in both rows.
        for (int i = 0; i < list_name_more.length; i++) {
            if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_share))) {
                list_img_more[0][i] = R.drawable.icon_share_black;
                list_img_more[1][i] = R.drawable.icon_share_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_yujing))) {
                list_img_more[0][i] = R.drawable.icon_yujing_black;
                list_img_more[1][i] = R.drawable.icon_yujing_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_xzzg))) {
                list_img_more[0][i] = R.drawable.icon_robot_black;
                list_img_more[1][i] = R.drawable.icon_robot_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_tzzm))) {
                list_img_more[0][i] = R.drawable.icon_tjzzm_black;
                list_img_more[1][i] = R.drawable.icon_tjzzm_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_menu_hf))) {
                list_img_more[0][i] = R.drawable.icon_hf_black;
                list_img_more[1][i] = R.drawable.icon_hf_white;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
                // Both themes share the same light icon for this entry.
                list_img_more[0][i] = R.drawable.icon_cssz_light;
                list_img_more[1][i] = R.drawable.icon_cssz_light;
            } else if (list_name_more[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                list_img_more[0][i] = R.drawable.icon_set_black;
                list_img_more[1][i] = R.drawable.icon_set_white;
            }
        }
    }

    private void gotoKlineSetting() {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingKlineIndicator.class);
        mContext.startActivity(intent);
    }

    private void hideSoftKeyBoard() {
        // The window is first set to keep the keyboard hidden so it does not reappear on refocus.
        // This requires a current activity and a non-null mEtPrice.
        PushManager.getInstance().getCurrentActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager manager = (InputMethodManager) PushManager.getInstance().getCurrentActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEtPrice.getWindowToken(),
                0); // 强制隐藏键盘
    }
}
