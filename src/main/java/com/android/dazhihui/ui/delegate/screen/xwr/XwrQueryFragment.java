/*
 * Runs the query screens for several categories chosen by the "category" argument, and shapes each
 * request, table style and default request id by that category. initCategory reads the category
 * and the gotoFlag argument, and every later hook switches on those two fields. With gotoFlag set,
 * a row tap goes past the base handling. In category 12730 it asks for confirmation and then opens
 * an order screen for the tapped product. In category 12738 it copies the row into static fields
 * of XwrEntrustBczy and closes the activity.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.Hashtable;

public class XwrQueryFragment extends TradeNormalQueryFragment {
    /**
     * Set only from the gotoFlag argument, and false unless initCategory finds it true.
     */
    private boolean gotoflag = false;

    /**
     * Copies four values of the tapped row, looked up by field id, into static fields of
     * XwrEntrustBczy, then finishes the hosting activity. Because the fields are static, the
     * values can still be read after this screen is gone.
     */
    private void goToXwrEntrustBczy(int rowIndex, String[] titles, String[] fieldIds) {
        Hashtable<String, String> tradeData = getmTradeData(rowIndex);
        XwrEntrustBczy.mXybh = tradeData.get("1771");
        XwrEntrustBczy.mPzCode = tradeData.get("1878");
        XwrEntrustBczy.xyType = tradeData.get("1021");
        XwrEntrustBczy.str1800 = tradeData.get("1800");
        getActivity().finish();
    }

    private void goToXwrEntrustZyrz(int rowIndex, String[] titles, String[] fieldIds) {
        Hashtable<String, String> tradeData = getmTradeData(rowIndex);
        final String code = tradeData.get("1878");
        String name = tradeData.get("1879");
        String days = tradeData.get("1880");
        String startDate = tradeData.get("2432");
        String dueRate = tradeData.get("1683");
        String earlyRate = tradeData.get("1684");
        // The message lists the row's code, name, day count and both rates, plus an end date that
        // XwrHelper computes from the start date and day count. Only the confirm button has a
        // listener; it opens id_Mark 12770 with mark_type 4001 and the tapped code.
        promptTrade("委托确认", new StringBuffer().append("产品代码：" + code + "\n").append("产品名称：" + name + "\n").append("产品天数：" + days + "\n").append("到期日期：" + XwrHelper.getEndDate(startDate, days) + "\n").append("到期购回利率：" + dueRate + "\n").append("提前购回利率：" + earlyRate + "\n").append("\t\t是否融资？").toString(), "进行融资", "取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putInt("id_Mark", 12770);
                bundle.putInt("mark_type", 4001);
                bundle.putString("name_Mark", XwrQueryFragment.this.getResources().getString(R.string.XWRMenu_ZYRZ));
                XwrQueryFragment.this.startActivity(XwrFragmentActivity.class, bundle);
            }
        }, null, null);
    }

    @Override
    public DataHolder handleQueryRequest(DataHolder dataHolder) {
        // Adds each category's request fields, mostly as empty strings, and leaves the holder
        // unchanged for categories without a case. 12736 and 12738 share most fields but send 1955
        // as "3" and "1" respectively.
        switch (this.mCategory) {
            case 12730:
                dataHolder.setString("1878", "");
                break;
            case 12732:
                dataHolder.setString("1021", "").setString("2427", "").setString("2428", "");
                break;
            case 12734:
                dataHolder.setString("1021", "").setString("1036", "").setString("1878", "");
                break;
            case 12736:
                dataHolder.setString("1021", "").setString("1036", "").setString("1382", "").setString("1966", "").setString("1955", "3");
                break;
            case 12738:
                dataHolder.setString("1021", "").setString("1036", "").setString("1382", "").setString("1966", "").setString("1022", "").setString("1023", "").setString("1955", "1");
                break;
            case 12740:
                dataHolder.setString("1021", "").setString("1036", "").setString("1771", "").setString("1022", "").setString("1023", "");
                break;
        }
        return dataHolder;
    }

    @Override
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int rowIndex, String[] titles, String[] fieldIds) {
        super.handleTableRowClick(tableLayoutData, rowIndex, titles, fieldIds);
        // Only 12730 and 12738 react, only when opened with gotoFlag, and only after the base
        // handler has run.
        if (!this.gotoflag) {
            return;
        }
        switch (this.mCategory) {
            case 12730:
                goToXwrEntrustZyrz(rowIndex, titles, fieldIds);
                return;
            case 12738:
                goToXwrEntrustBczy(rowIndex, titles, fieldIds);
                return;
            default:
                return;
        }
    }

    @Override
    public void initCategory() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, both fields keep their earlier values, so gotoflag stays false.
            this.mCategory = arguments.getInt("category", 0);
            this.gotoflag = arguments.getBoolean("gotoFlag", false);
        }
    }

    @Override
    public int setDefaultRequestId(int i) {
        // Category 12736 is queried with request id 12738, and every other category takes the base
        // result for i.
        if (this.mCategory == 12736) {
            return 12738;
        }
        return super.setDefaultRequestId(i);
    }

    @Override
    public TradeNormalQueryFragment.NormalQueryObj setQueryObj(TradeNormalQueryFragment.NormalQueryObj normalQueryObj) {
        int i;
        switch (this.mCategory) {
            case 12730:
                // Style 3 when opened with gotoFlag, otherwise 2; category 12738 below follows the
                // same rule.
                i = this.gotoflag ? 3 : 2;
                break;
            case 12732:
                i = 4;
                break;
            case 12734:
                i = 2;
                break;
            case 12736:
                i = 8;
                // Sets a range from six days back through today, the same span as the first date
                // tab offset below.
                normalQueryObj.startDate = -6;
                normalQueryObj.endDate = 0;
                break;
            case 12738:
                i = this.gotoflag ? 3 : 2;
                break;
            default:
                i = 2;
                break;
        }
        normalQueryObj.style = i;
        // The three date tabs get these labels and their -6, -15 and -30 day offsets only under
        // this custom flag.
        if (DzhConstCustom.getFlag() == 8661) {
            setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return normalQueryObj;
    }

    @Override
    public void show() {
        super.show();
        // Skips the refresh while tableLayout is still null, so show does nothing extra before the
        // table exists.
        if (this.tableLayout != null) {
            refreshTable();
        }
    }
}
