/*
 * Shows a popup of bond filter options fetched from the server and saves the user's choice.
 * showPop displays the window and a loading dialog, then sends a 3361 request. handleResponse
 * passes the parsed reply to setData, which restores earlier selections from shared preferences
 * before filling the adapter. Confirm gathers the selected items by choose type, stores them as
 * JSON under BOND_CHOOSE_RESULT_KEY and tells the listener. Reset empties that stored value, so
 * the next load falls back to the default selection.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.bond.Bond3361;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondListFilterPopAdapter;
import com.android.dazhihui.util.GsonUtils;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BondListFilterPop extends PopupWindow implements IRequestListener {


    private static final String TAG = "BondListFilterPop==>";
    /**
     * Preference key for the JSON map of committed choices; reset stores an empty string here,
     * which setData treats as no saved choice.
     */
    public static final String BOND_CHOOSE_RESULT_KEY = "BOND_CHOOSE_RESULT_KEY";


    private BaseActivity baseActivity;
    private final View mRootView;
    private final LinearLayout llRoot;
    private final BondListFilterPopAdapter bondListFilterPopAdapter;
    private TextView btnCommit;
    private TextView btnReset;
    /**
     * Rebuilt on every confirm; keyed by choose type, so each type keeps at most one item, and a
     * later selected item of the same type replaces an earlier one in iteration order.
     */
    private Map<Integer, BondFilterItem> chooseList = new HashMap<>();

    public BondListFilterPop(Activity activity) {
        super(activity);
        this.baseActivity = (BaseActivity) activity;
        // The popup takes 80% of the display height, e.g. a 2000 px display gives a 1600 px popup.
        setHeight((int) (0.8 * activity.getWindowManager().getDefaultDisplay().getHeight()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        setBackgroundDrawable(dw);
        mRootView = LayoutInflater.from(activity).inflate(R.layout.dialog_bond_list_filter, null, false);
        setContentView(mRootView);
        llRoot = mRootView.findViewById(R.id.ll_root);
        btnCommit = mRootView.findViewById(R.id.tv_confirm);
        btnReset = mRootView.findViewById(R.id.tv_reset);
        // The reset button's text colour and background follow the look face read here in the
        // constructor; they are not changed again while the popup exists.
        btnReset.setTextColor(baseActivity.getResources().getColor(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.white : R.color.text_color));
        btnReset.setBackground(baseActivity.getResources().getDrawable(SettingManager.getInstance().getLookFace() == LookFace.BLACK ? R.drawable.shape_bond_list_filter_content_unsel_bg_black : R.drawable.bond_list_filter_dialog_bottom_left_tab_bg_white));
        RecyclerView refreshList = mRootView.findViewById(R.id.refresh_list);
        refreshList.setLayoutManager(new LinearLayoutManager(activity));
        bondListFilterPopAdapter = new BondListFilterPopAdapter(activity);
        refreshList.setAdapter(bondListFilterPopAdapter);
        initLookFace();
        btnCommit.setOnClickListener(v -> {
            // Cleared first so the result holds only what is selected now, not items left over
            // from an earlier confirm.
            chooseList.clear();
            List<BondFilterItem> datas = bondListFilterPopAdapter.getData();
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                List<BondFilterItem> itemList = datas.get(i).getItemList();
                // Groups without a sub-list have nothing selectable and are skipped.
                if (null == itemList) {
                    continue;
                }
                int itemsize = itemList.size();
                for (int j = 0; j < itemsize; j++) {
                    if (itemList.get(j).isSelected()) {
                        chooseList.put(itemList.get(j).getChooseType(), itemList.get(j));
                    }
                }
            }
            // Saving, notifying and closing only happen when a listener is set; without one the
            // click rebuilds chooseList and the popup stays open.
            if (null != onChooseListener) {
                SharedPreferencesUtil.getInstance(baseActivity).saveString(BOND_CHOOSE_RESULT_KEY, GsonUtils.toJson(chooseList));
                onChooseListener.onCommit(chooseList);
                dismiss();
            }
        });
        btnReset.setOnClickListener(v -> {
            // Writing an empty string makes setData pick the default items on the next load; the
            // popup closes even when no listener is set.
            SharedPreferencesUtil.getInstance(baseActivity).saveString(BOND_CHOOSE_RESULT_KEY, "");
            if (null != onChooseListener) {
                onChooseListener.onReset();
            }
            dismiss();
        });
    }

    /**
     * Only BLACK and WHITE change the root background; any other look face keeps the layout's own
     * background.
     */
    private void initLookFace() {
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        if (mRootView == null || lookFace == null) {
            return;
        }
        switch (lookFace) {
            case BLACK:
                llRoot.setBackgroundResource(R.color.theme_black_header_bg);
                break;
            case WHITE:
                llRoot.setBackgroundResource(R.color.white);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the selected flags on the parsed server items in place, then gives the same list to the
     * adapter.
     */
    private void setData(Bond3361 bond) {
        List<BondFilterItem> bondFilterItems = bond.bondFilterItems;
        try {
            String chooseResult = SharedPreferencesUtil.getInstance(baseActivity).getString(BOND_CHOOSE_RESULT_KEY);
            Map<Integer, BondFilterItem> stringBondFilterItemMap = null;
            if (null != bondFilterItems) {
                // The saved JSON is parsed only when something was stored; an empty or missing
                // value leaves the map null.
                if (!TextUtils.isEmpty(chooseResult)) {
                    Type type = new TypeToken<HashMap<Integer, BondFilterItem>>() {
                    }.getType();
                    stringBondFilterItemMap = (Map<Integer, BondFilterItem>) GsonUtils.getBean(chooseResult, type);
                }
                for (int i = 0; i < bondFilterItems.size(); i++) {
                    List<BondFilterItem> itemList = bondFilterItems.get(i).getItemList();
                    if (null == itemList) {
                        continue;
                    }
                    for (int j = 0; j < itemList.size(); j++) {
                        int chooseType = itemList.get(j).getChooseType();
                        if (null != stringBondFilterItemMap) {
                            BondFilterItem bondFilterItem = (BondFilterItem) stringBondFilterItemMap.get(Integer.valueOf(chooseType));
                            // An item is selected only if the saved entry for its choose type has
                            // the same id. With saved {2: item id 7}, only id 7 among type-2 items
                            // is selected, and every item of a type missing from the map is
                            // cleared.
                            itemList.get(j).setSelected(bondFilterItem != null && bondFilterItem.getId() == itemList.get(j).getId());
                        } else {
                            // With no saved map, items titled 全部 are selected; other items keep
                            // the flag they were parsed with.
                            if (TextUtils.equals(itemList.get(j).getTitle(), "全部")) {
                                itemList.get(j).setSelected(true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Closes the loading dialog that showPop opened; handleTimeout and netException close it
        // too, so it goes away on every outcome.
        if (null != baseActivity && baseActivity instanceof BaseActivity) {
            baseActivity.getDzhLoadingDialog().dismiss();
        }
        if (null != bondListFilterPopAdapter) {
            // The adapter gets bond.bondFilterItems as it is, even when it is null.
            bondListFilterPopAdapter.setNewData(bond.bondFilterItems);
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        NioResponse parentResponse = (NioResponse) response;
        // Only replies of protocol type 3361 are handled; any other reply is ignored and the
        // loading dialog stays open.
        if (parentResponse.getData().protocolType == 3361) {
            setData(Bond3361.parse3361(parentResponse));
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        if (null != baseActivity && baseActivity instanceof BaseActivity) {
            baseActivity.getDzhLoadingDialog().dismiss();
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        if (null != baseActivity && baseActivity instanceof BaseActivity) {
            baseActivity.getDzhLoadingDialog().dismiss();
        }
    }


    /**
     * 确认回调
     */
    public interface OnChooseListener {
        void onCommit(Map<Integer, BondFilterItem> chooseList);

        void onReset();
    }

    /**
     * Set with setOnChooseListener; while it is null, confirm does not save or close.
     */
    private OnChooseListener onChooseListener;

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    /**
     * The window is shown before the data arrives; the reply comes back asynchronously through
     * handleResponse, which fills the list.
     */
    public void showPop(View view) {
        showAsDropDown(view, 0, 0);
        update();
        if (null != baseActivity && baseActivity instanceof BaseActivity) {
            baseActivity.getDzhLoadingDialog().show();
        }
        NioRequest req = new NioRequest();
        WrapRequest wrap = new WrapRequest(3361);
        // The request body is the single long value 255.
        wrap.writeLong(255);
        wrap.setWhatThis("3361 筛选弹窗请求");
        req.addWrapRequest(wrap);
        req.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(req);
    }
}
