/*
 * Sets up the shared trade query screen for new-stock and bond subscription lists according to a
 * category code. Arguments read in initCategory (type and the filter flag) decide the extra
 * request fields in handleQueryRequest. setQueryObj gives some categories a date-ranged style with
 * offsets -6 to 0. show refreshes the table for the listed categories and re-reads the
 * table-or-list display setting, which onResume and onHiddenChanged also apply. For two
 * categories, when the build supports it and type is not 8192, onResume adds a risk-tips bar
 * filled from a bean keyed "zqfxjs".
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.hjq.shape.view.ShapeButton;

public class NewStockQueryFragment extends TradeNormalQueryFragment {
    /**
     * Read from the arguments; -1 when absent.
     */
    private int type = -1;
    private boolean isContainKZZ;
    /**
     * Set through setNeedReset. When true, show resets the history date for the four date-ranged
     * categories checked there.
     */
    private boolean needReset = false;

    private XgsgTipsBean zqfxjs;

    @Override
    public void initCategory() {
        super.initCategory();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", -1);
            isContainKZZ = bundle.getBoolean("filter", false);
        }
    }

    @Override
    public DataHolder handleQueryRequest(DataHolder dh) {
        // Switches on the category, not the type. In the default branch, type 8192 sets field 1026
        // to "2", and the four listed types clear it only when the filter flag is set.
        switch (mCategory) {
            case 12926:
            case 12940:
                dh.setString("6133", "0");
                break;
            case 18006:
                dh.setString("1214", "0");
                break;
            default:
                if (type == 8192) {
                    dh.setString("1026", "2");
                } else if ((type == 11148 || type == 12510||type==12024||type==12522) && isContainKZZ) {
                    dh.setString("1026", "");
                }
                break;
        }
        return dh;
    }

    @Override
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int position,
                                    String[] rows, String[] headers) {
        super.gotoInfo(tableLayoutData, position,  rows, headers);
    }

    @Override
    public void show() {
        super.show();
        // There is nothing to refresh before the table exists.
        if (tableLayout == null) {
            return;
        }
        switch (mCategory) {
            case 11148:
            case 12024:
            case 12510:
            case 12522:
            case 12924:
            case 12926:
            case 12938:
            case 12940:
            case 12556:
            case 12558:
            case 18006:
                // The reset needs style 16, one of four categories and needReset all together;
                // every listed category refreshes either way.
                if(getNormalQueryObj().style== 16){
                    if(mCategory==11148||mCategory==12522||mCategory==12510||mCategory==12024) {
                        if(needReset) {
                            resetHistoryDate();
                        }
                    }
                }
                refreshTable();
                break;
            default:
                break;
        }
        queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(queryStyle);
    }

    @Override
    public NormalQueryObj setQueryObj(NormalQueryObj normalQueryObj) {
        switch (mCategory) {
            case 11148:
            case 12024:
            case 12510:
            case 12522:
            case 12924:
            case 12938:
            case 18006:
                normalQueryObj.style = 16;
                // These offsets match the first tab entry, -6, in the custom tab set configured
                // below.
                normalQueryObj.startDate = -6;
                normalQueryObj.endDate = 0;
                break;
            default:
                break;
        }
        // Under flag 8661, the tab choices become three ranges with offsets -6, -15 and -30.
        if(DzhConstCustom.getFlag()==8661){
            setTabDate("近一周","近半月","近一月",-6,-15,-30);
        }
        return normalQueryObj;
    }


    @Override
    public void setTableFlag() {
        switch (mCategory) {
            case 12926:
            case 12940:
                // The same two categories get field 6133 in handleQueryRequest.
                isSpecialTable = true;
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(queryStyle);
        // Every qualifying resume inflates a new tips view and passes it to setParrentBottomView
        // before praseXgsgJson looks up the bar's children in mRootView.
        if (DzhConstCustom.isSupportShowNewStockRiskTips()) {
            if (type != 8192) {
                if (mCategory == 12024||mCategory==12522) {
                    View vRisk = getLayoutInflater().inflate(R.layout.layout_new_stock_risk_tips, null);
                    setParrentBottomView(vRisk);
                    praseXgsgJson();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The display style is refreshed before the superclass handles the change.
        if (!hidden) {
            queryStyle = SettingManager.getInstance().getQueryStyle();
            showTableOrListView(queryStyle);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Fills the risk bar from the bean, which is made visible only when a bean is found. When
     * isShowWords holds, the text shows info and a tap opens a plain dialog titled with value.
     * Otherwise the text shows value and a tap opens a web view dialog built from info. A missing
     * bean is replaced by an empty one so the click handler has an object to read.
     */
    private void praseXgsgJson() {
        LinearLayout llRisk=(LinearLayout)mRootView.findViewById(R.id.ll_risk_tips);
        MarqueenText tvRisk=(MarqueenText)mRootView.findViewById(R.id.tv_risk_tips);
        ShapeButton vBtn=(ShapeButton) mRootView.findViewById(R.id.btn_risk_more);
        zqfxjs=NewShareHelper.praseXgsgJson("zqfxjs");
        if(zqfxjs!=null){
            llRisk.setVisibility(View.VISIBLE);
            if(zqfxjs.isShowWords()){
                tvRisk.setText(zqfxjs.getInfo());
            }else{
                tvRisk.setText(zqfxjs.getValue());
            }
        }else{
            zqfxjs=new XgsgTipsBean();
        }
        llRisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zqfxjs.isShowWords()){
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(zqfxjs.getValue());
                    dialog.setContent(zqfxjs.getInfo());
                    dialog.setConfirm(getString(R.string.confirm), null);
                    dialog.show(getActivity());
                }else{
                    final WebViewDialog dialog = new WebViewDialog(zqfxjs.getInfo());
                    dialog.setTitle(zqfxjs.getValue());
                    dialog.setConfirm(getString(R.string.confirm), null);
                    dialog.show(getActivity());
                }
            }
        });
    }

    /**
     * Static accessor for the loaded tips bean.
     */
    public static XgsgTipsBean getZqfxjs(NewStockQueryFragment newStockQueryFragment) {
        return newStockQueryFragment.zqfxjs;
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }
}
