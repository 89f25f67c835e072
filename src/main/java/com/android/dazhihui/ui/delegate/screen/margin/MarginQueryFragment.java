/*
 * Margin-trading query screen on top of TradeNormalQueryFragment, where the numeric category
 * drives query style, table flags, extra request fields, row-click handling and adapter layout.
 * initCategory reads the category and flags from the fragment arguments and hk_type from the host
 * activity's intent, and the setQueryObj, setTableFlag and handleQueryRequest hooks then shape the
 * query. Row taps either return data to the calling activity (gotoAlso, confirmClick) or open
 * confirmation dialogs. Those dialogs send cancel (sendCancel) or settle (sendRequestEnd)
 * requests, and handleResponse matches their replies by request identity. The dialogs store type,
 * stockCode and account in fields, and handleResponse later reads them to open the buy or sell
 * screen after a cancel.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.NonTradingPeriod;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BaseDialog.DialogListener;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableLayoutData;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * 融资融券查询
 */
public class MarginQueryFragment extends TradeNormalQueryFragment {

    /**
     * handleResponse compares the incoming request against this field by reference, so it always
     * holds the latest cancel request and each new send replaces it.
     */
    private TradeNioRequest request_cancel;// 撤单请求
    /**
     * Matched by reference in handleResponse the same way as request_cancel; sendRequestEnd
     * replaces it on each settle.
     */
    private TradeNioRequest request_end;// 了结请求

    /**
     * Read only in gotoInfo for categories 12154 and 12252. When set, the row writes into the host
     * MarginCommonScreen2; otherwise 12154 starts a new MarginCommonScreen2.
     */
    private boolean gotoFlag = false; // 股票持仓查询跳转到单只涨跌统计标识
    /**
     * When true, the trade queries 4, 12368 and 12370 add "6207"="2" to their request in
     * handleQueryRequest.
     */
    private boolean special_flag = false;
    /**
     * Read in setQueryObj, where it forces style 7 (multi-select) for categories 4 and 12368 even
     * without flag 8613.
     */
    private boolean isMultipleChoice = false;// 查询是否可以多选
    /**
     * Copied from the activity intent in initCategory; show and onResume use it to exclude
     * category 12416 only when it equals 2.
     */
    private int hk_type = 0; // 用于区分从哪个功能跳转过来的融资融券查询
    /**
     * Created only in initView under style 7 and otherwise null; handSaveData appends each row's
     * 1221 value, and confirmClick passes the list to getCurrentChecked.
     */
    private List<String> arr_1221;
    /**
     * Written by isConfirm and showCancelDialog from field 1026, then read by the reply dialog in
     * handleResponse: "0" leads to goBuy, "1" to goSell.
     */
    private String type; // 1026 买卖方向
    /**
     * Set, with the next three fields, only in the second-button listeners of the cancel dialogs,
     * just before sendCancel(..., true); stockCode and account are later handed to goBuy or
     * goSell.
     */
    private String stockCode;
    private String stockPrice;
    private String accountType; // 账户股东类型
    private String account; // 操作的股东
    /**
     * Overwritten both by setInfoAdapterProperty for 12958 and by handSaveData under style 7, so
     * it holds whichever ran last.
     */
    private String[] fields; // 全部字段
    /**
     * Taken from field 6084 of the first saved row; confirmClick enforces it only when the flag is
     * 8626.
     */
    private String maxCount; // 选择合约数限制(多选)

    /**
     * 设置查询类型
     */
    @Override
    public int setDefaultRequestId(int category) {
        // Maps categories 1–4 to concrete request ids; any other value is returned unchanged, e.g.
        // 3 gives 22250 while 12152 stays 12152.
        switch (category) {
            case 1:
                category = 22052;
                break;
            case 2:
                category = 22054;
                break;
            case 3:
                category = 22250;
                break;
            case 4:
                category = 12368;
                break;
            default:
                break;
        }
        return category;
    }

    /****
     * 设置页面查询样式
     */
    @Override
    public NormalQueryObj setQueryObj(NormalQueryObj queryObj) {
        // Switches on mCategory itself, so both the small categories 1–4 and the full ids appear
        // as cases.
        switch (mCategory) {

            case 12028:// 标的证券查询(融资)
            case 12126:// 标的证券查询(融券)
                queryObj.style = 2;
                break;
            case 4:// 成交查询（融资融券）
            case 12368:// 成交查询(融资)
                // Style 7 is the multi-select style that initView and handSaveData test for; style
                // 3 is used otherwise.
                if (DzhConstCustom.getFlag() == 8613 || isMultipleChoice) {
                    queryObj.style = 7;
                } else {
                    queryObj.style = 3;
                }

                break;
            case 12152:// 融资合约查询
                queryObj.style = 4;
                break;
            case 12154:// 合约持仓
            case 12252:// 合约持仓(融券)
            case 12254:// 融券合约查询
                queryObj.style = 4;
                setCodeType(0);
                break;
            case 2:// 负债合约查询
            case 12140:// 直接还款查询
            case 12180:// 直接还券查询
            case 12370:// 成交查询(融券)
            case 12416:// 成交查询（港股）
            case 22050:// 开通通知查询
                queryObj.style = 3;
                break;

            case 12892:// 融资合约查询
                queryObj.style = 7;
                break;
            case 1:
            case 3:
            case 12144:
            case 12146:
            case 12148:// 还款查询
            case 12322:// 现金流查询
            case 12324:// 交割流水查询
            case 12412:
            case 12422:
            case 12510:
            case 12522:
            case 12958:
            case 22246:
                // Style 16 with startDate -6 and endDate 0 sets the default range offsets, the
                // same units that setTabDate receives below.
                queryObj.style = 16;
                queryObj.startDate = -6;
                queryObj.endDate = 0;
                break;
            case 12320:
                // Flag 8624 skips the date range for 12320, matching handleQueryRequest, which
                // then pins 1022/1023 to today.
                if (DzhConstCustom.getFlag() == 8624) {
                    queryObj.style = 2;
                } else {
                    queryObj.style = 16;
                    queryObj.startDate = -6;
                    queryObj.endDate = 0;
                }
                break;
            default:
                queryObj.style = 2;
                break;
        }
        // For flag 8661 the tab ranges become -6, -15 and -30 for every category, after the
        // per-category style has been chosen.
        if (DzhConstCustom.getFlag() == 8661) {
            setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return queryObj;
    }

    /**
     * 设置表格属性
     */
    @Override
    public void setTableFlag() {
        // isSortTable is set only for 12148 and 12412. Every other listed case sets
        // isSpecialTable, and unlisted categories leave both flags untouched.
        switch (mCategory) {
            case 12028:// 标的证券查询(融资)
            case 12126:// 标的证券查询(融券)
            case 12322:// 现金流查询
            case 12324:// 交割流水查询
                isSpecialTable = true;
                break;
            case 12148:// 还款查询
            case 12412:
                isSortTable = true;
                break;

            case 1:
            case 2:
            case 3:
            case 12368:// 成交查询(融资)
            case 12370:// 成交查询（融券）
            case 4:
            case 12140: // 直接还款查询
            case 12180:// 直接还券查询
            case 12074:// 担保品划入
            case 12138:
            case 12142:
            case 12144:
            case 12146:
            case 12152:// 融资合约查询
            case 12154:// 合约持仓
            case 12252:// 合约持仓
            case 12254:// 融券合约查询
            case 12892:// 融资合约查询
            case 22050:// 开通通知查询
            case 22052:// 担保品信息查询
            case 22054:// 负债信息查询
            case 22106:// 负债计息查询
            case 22244:
            case 22246:
            case 22248:
            case 22250:// 打新权益查询
                isSpecialTable = true;
                break;

            default:
                break;
        }
    }

    /**
     * No sort field is configured here for any category.
     */
    @Override
    public void setSortField() {
    }

    /**
     * 发送二级请求
     */
    @Override
    public DataHolder handleQueryRequest(DataHolder data) {
        // Adds category-specific fields to the outgoing DataHolder. Categories not listed, and the
        // listed 2 and 22050, go out unchanged.
        switch (mCategory) {
            case 4:// 成交查询（融资融券）
            case 12368:// 成交查询(融资)
            case 12370:// 成交查询(融券)
                if (special_flag) {
                    data.setString("6207", "2");
                }
                // Only for the Datong 8628 build and category 4: 1598 becomes today plus 15 days
                // as yyyyMMdd, so the 20th of a 30-day month gives the 5th of the following month.
                if (TradeFlagHelper.isDatong8628() && mCategory == 4) {
                    Calendar calendarLast = getDateAfterDays(Calendar.getInstance(), 15);
                    data.setString("1598", new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(calendarLast.getTime()));
                }
                break;
            case 12892:// 融资合约查询
                data.setString("1026", "1").setString("2315", "0").setInt("1028", 0);
                break;
            case 12126:// 标的证券查询（融券）
                data.setInt("1028", 0);
                break;
            case 12028:// 标的证券查询(融资)
                data.setString("1019", "").setString("1036", "");
                break;
            case 12320:
                if (DzhConstCustom.getFlag() == 8624) {
                    // Both range ends are set to TradeHelper.getDate(0), giving a single-day
                    // query.
                    data.setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0));
                }
                break;
            case 22018:
                data.setString("6207", "2").setString("2315", "0").setString("9006", "");
                break;
            case 22016:
                data.setString("6207", "2").setString("2315", "0").setString("9006", "");
                break;
            case 12140: // 直接还款查询
                data.setString("1036", "").setString("1026", "");
                break;
            case 12180: // 直接还券查询
                data.setString("1214", "1").setString("1036", "").setString("1026", "");
                break;
            case 12142:
                data.setString("1026", "2").setInt("1217", 1);
                break;
            case 12138:
                data.setString("1026", "2");
                break;
            case 2: // 负债合约查询
                break;
            case 12148:
                // Flag 8647 sends 1028 empty; every other build sends "0".
                if (DzhConstCustom.getFlag() == 8647) {
                    data.setString("1028", "");
                } else {
                    data.setString("1028", "0");
                }
                break;
            case 22050: // 开通通知查询
                break;
            case 22052: // 担保品信息查询
            case 22250:// 打新权益查询
                data.setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0));
                break;
        }
        return data;
    }

    private Calendar getDateAfterDays(Calendar calendar, int days) {
        // Cloning keeps the caller's Calendar unchanged; adding to DAY_OF_MONTH rolls over month
        // and year boundaries.
        Calendar nCalendar = (Calendar) calendar.clone();
        nCalendar.add(Calendar.DAY_OF_MONTH, days);
        return nCalendar;
    }


    @Override
    public void handleTableRowClick(TableLayoutData rowData, final int position, String[] headers, String[] fields) {
        // Base handling runs first. Category 2 then opens the settle dialog, the trade queries
        // return the row to the caller, 12140/12180/22050 open the cancel confirmation, and
        // anything else falls to gotoInfo.
        super.handleTableRowClick(rowData, position, headers, fields);
        switch (mCategory) {
            case 2:// 负债合约查询
                goToEnd(getmTradeData(position), headers, fields);
                break;
            case 4:// 成交查询(融资融券)
            case 12368:// 成交查询(融资)
            case 12370:// 成交查询（融券）
            case 12416:// 成交查询(港股)
                gotoAlso(position);
                break;
            case 12180:// 直接还券查询
            case 12140: // 直接还款查询
                goToOperate(getmTradeData(position), headers, fields);
                break;
            case 22050:
                goToOperate(getmTradeData(position), headers, fields);
                break;
            default:
                gotoInfo(rowData, position, headers, fields);
                break;
        }

    }

    /**
     * 点击行跳转
     */
    @Override
    public void gotoInfo(TableLayoutData rowData, int position, String[] headers, String[] fields) {
        // The host activity must be a MarginCommonScreen2, or the cast throws; scode comes from
        // 1036 and sdate from 6187 before switching to page 0.
        if (mCategory == 12154 && gotoFlag) { // 股票持仓查询跳转到个股涨跌统计(融资)
            Hashtable<String, String> map = getmTradeData(position);
            ((MarginCommonScreen2) getActivity()).scode = map.get("1036");
            ((MarginCommonScreen2) getActivity()).sdate = map.get("6187");
            ((MarginCommonScreen2) getActivity()).gotoPage(0);
        } else if (mCategory == 12252 && gotoFlag) {// 股票持仓查询跳转到个股涨跌统计（融券）
            // Same as the 12154 branch but passes only the code, not the date.
            Hashtable<String, String> map = getmTradeData(position);
            ((MarginCommonScreen2) getActivity()).scode = map.get("1036");
            ((MarginCommonScreen2) getActivity()).gotoPage(0);
        } else if (mCategory == 12154 && !gotoFlag) {
            // Without gotoFlag a fresh MarginCommonScreen2 is started in mode 1 with just the
            // stock code.
            Hashtable<String, String> map = getmTradeData(position);
            String scode = map.get("1036");
            Bundle bundle = new Bundle();
            bundle.putString("scode", scode);
            bundle.putInt("mode", 1);
            startActivity(MarginCommonScreen2.class, bundle);
        } else {
            super.gotoInfo(rowData, position, headers, fields);
        }
    }

    private void gotoAlso(int position) {
        // An out-of-range position returns without setting a result or finishing the activity.
        if (position < 0 || position >= tableLayout.getDataModel().size()) {
            return;
        }
        Hashtable<String, String> map = getmTradeData(position);
        Bundle bundle;
        Intent intent;
        Activity activity = getActivity();
        // Extras are read from the activity intent again here, not from hk_type. getInt returns 0
        // for a missing key, so extras lacking hk_type take the first branch.
        Bundle data = activity.getIntent().getExtras();
        // 根据来源页面返回不同数据
        if (data != null) {
            // Returns the repayment details as result code 1 with also_assi_back_index 1;
            // confirmClick sends index 0 for the multi-select path.
            if (data.getInt("hk_type") == 0) {
                bundle = new Bundle();
                bundle.putInt("also_assi_back_index", 1);
                bundle.putString("total_repayment",
                        Functions.nonNull(map.get("1463")));
                // Flag 8662 reads principal and interest from 1512/1986 instead of 1830/1921.
                if (DzhConstCustom.getFlag() == 8662) {
                    bundle.putString("principal_repayment", Functions.nonNull(map.get("1512")));
                    bundle.putString("interest_repayment", Functions.nonNull(map.get("1986")));
                } else {
                    bundle.putString("principal_repayment",
                            Functions.nonNull(map.get("1830")));
                    bundle.putString("interest_repayment",
                            Functions.nonNull(map.get("1921")));
                }
                bundle.putString("alsocontractnum_repayment",
                        Functions.nonNull(map.get("1911")));
                bundle.putString("alsoserialnum_repayment",
                        Functions.nonNull(map.get("1221")));
                // 1463 is preferred; an empty or missing 1463 falls back to 1469.
                if (!TextUtils.isEmpty(map.get("1463"))) {
                    bundle.putString("aslsosssineed_repayment", Functions.nonNull(map.get("1463")));
                } else {
                    bundle.putString("aslsosssineed_repayment",
                            Functions.nonNull(map.get("1469")));
                }
                bundle.putString("code_repayment",
                        Functions.nonNull(map.get("1036")));
                intent = new Intent();
                intent.putExtras(bundle);
                activity.setResult(1, intent);
            } else if (data.getInt("hk_type") == 1) { // 直接还款(同期)
                // This branch sets no activity result and passes the row through
                // MarginGeneralEntrust's static fields instead.
                MarginGeneralEntrust.mAlsoContractNum = map.get("1911");
                MarginGeneralEntrust.mAlsoSerialNum = map.get("1221");
                MarginGeneralEntrust.mAlsoAssiNeed = map.get("1463");
                if (TextUtils.isEmpty(MarginGeneralEntrust.mAlsoAssiNeed)) {
                    MarginGeneralEntrust.mAlsoAssiNeed = map.get("1469");
                }
                MarginGeneralEntrust.sCode = map.get("1036");
            } else if (data.getInt("hk_type") == 2) {
                bundle = new Bundle();
                bundle.putString("alse_serialnum",
                        Functions.nonNull(map.get("1221")));
                intent = new Intent();
                intent.putExtras(bundle);
                activity.setResult(1, intent);
            }
        }
        // Reached for every valid position, including when the intent has no extras and nothing
        // was returned.
        activity.finish();
    }

    @Override
    public void setInfoAdapterProperty(NewInfoAdapter adapter) {// 设置适配器属性
        super.setInfoAdapterProperty(adapter);
        // Every category shows the left icon; only show type and the right field vary below.
        adapter.setShowLeftIcon(true);
        switch (mCategory) {
            case 12412:
            case 12148: // 还款查询
                adapter.setShowType(2);
                break;
            case 12140:
            case 12180:
                adapter.setShowLeftIcon(true);
                adapter.setShowType(3);
                // Tapping the right field opens the cancel dialog, which sends 12136 for 12140 or
                // 12182 for 12180.
                adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                    @Override
                    public void click(InfoModel infoModel, String[] leftHeaders, String[] leftFields) {

                        showCancelDialog(infoModel, leftHeaders, leftFields);
                    }
                });
                break;
            case 12958:
                // Headers and fields are looked up under mCategory+1, i.e. "12959". The 1598
                // end-date column is shown on the right only if that field list contains it.
                fields = AWalkingDictionary.getHeadersAndFields((mCategory + 1) + "")[1];
                boolean show = false;
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].equals("1598")) {
                        show = true;
                        break;
                    }
                }
                if (show) {
                    adapter.setShowRightField(true);
                    adapter.setRightField("1598");
                    adapter.setRightDrawable(R.drawable.icon_enddate);
                }
                adapter.setShowType(6);
                break;
            case 12422:
                adapter.setShowRightField(true);
                adapter.setRightField("1442");
                adapter.setShowType(6);
                break;
            case 12138:
            case 12142:
                adapter.setShowType(0);
                adapter.setShowRightField(true);
                // The same layout shows 1039 on the right for 12138 and 1046 for 12142.
                if (mCategory == 12138) {
                    adapter.setRightField("1039");
                } else {
                    adapter.setRightField("1046");
                }
                break;
            case 22050://开通通知
                adapter.setShowType(3);
                // Goes through goToOperate and isConfirm to sendCancel, which builds a 22048
                // request for this category.
                adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                    @Override
                    public void click(InfoModel infoModel, String[] leftHeaders, String[] leftFields) {
                        goToOperate(infoModel.getDataTable(), leftHeaders, leftFields);
                    }
                });
                break;
            case 2: // 负债合约：提前了结
                adapter.setShowType(14);
                // The right-field tap opens the settle confirmation (goToEnd) for the tapped row.
                adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {

                    @Override
                    public void click(InfoModel infoModel, String[] leftHeaders, String[] leftFields) {
                        goToEnd(infoModel.getDataTable(), leftHeaders, leftFields);
                    }
                });
                break;
            default:
                adapter.setShowType(0);
                break;
        }
    }

    /**
     * 提前了结
     */
    private void goToEnd(Hashtable<String, String> map, final String[] headers, final String[] fields) {
        // Builds one "header:value" line per field, so headers must be at least as long as fields.
        // Each value goes through changeWithFields and nonNull, and the text ends with the
        // confirmation question.
        StringBuffer message = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            message.append(headers[i]).append(":")
                    .append(Functions.nonNull(TradeHelper.changeWithFields(fields[i], map.get(fields[i]))))
                    .append("\n");
        }
        message.append("\n").append("确认了结合约？");
        final BaseDialog endDialog = new BaseDialog();
        endDialog.setTitle("了结确认");
        endDialog.setContent(message.toString());
        endDialog.setConfirm(getString(R.string.confirm), new DialogListener() {
            @Override
            public void onListener() {
                // The captured row map is sent unmodified as the settle request.
                sendRequestEnd(map);
            }
        });
        endDialog.setCancel(getString(R.string.cancel), null);
        endDialog.show(getActivity());
    }

    /***
     * 直接还款,直接还券
     */
    private void goToOperate(Hashtable<String, String> map, String[] leftHeaders,
                             String[] leftFields) {
        // Pairs each header with its converted value as a table row for the confirmation dialog.
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < leftFields.length; i++) {
            dialogModel.add(leftHeaders[i] + ":",
                    TradeHelper.changeWithFields(leftFields[i], map.get(leftFields[i])));
        }
        final Hashtable<String, String> finalData = map;
        isConfirm(dialogModel.getTableList(), finalData);
    }

    /***
     * 提示是否确认
     *
     * @param tableList 弹框展示的数据
     * @param finalData 未经修改的原始数据
     */
    private void isConfirm(ArrayList<String[]> tableList, final Hashtable<String, String> finalData) {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setTableContent(tableList);
        dialog.setStyle(2);
        // The plain confirm sends with cancelConfirmd false, so no buy or sell screen follows the
        // reply.
        dialog.setConfirm(getString(R.string.confirm), new DialogListener() {
            @Override
            public void onListener() {
                sendCancel(finalData, false);
            }

        });
        // Overwrites the shared type field; handleResponse reads it later to choose the follow-up
        // screen.
        type = finalData.get("1026");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("0")) {
                // A second button appears only when 1026 is "0" or "1". It captures code, price,
                // account type and account, then sends with cancelConfirmd true.
                dialog.setConfirm2(getString(R.string.cancelandbuy), new DialogListener() {
                    @Override
                    public void onListener() {
                        stockCode = Functions
                                .nonNull(finalData.get("1036"));
                        stockPrice = Functions
                                .nonNull(finalData.get("1041"));
                        accountType = Functions
                                .nonNull(finalData.get("1021"));
                        account = Functions
                                .nonNull(finalData.get("1019"));
                        sendCancel(finalData, true);
                    }
                });
            } else if (type.equals("1")) {
                dialog.setConfirm2(getString(R.string.cancelandsell), new DialogListener() {
                    @Override
                    public void onListener() {
                        stockCode = Functions
                                .nonNull(finalData.get("1036"));
                        stockPrice = Functions
                                .nonNull(finalData.get("1041"));
                        accountType = Functions
                                .nonNull(finalData.get("1021"));
                        account = Functions
                                .nonNull(finalData.get("1019"));
                        sendCancel(finalData, true);
                    }
                });
            }
        }
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /***
     * 撤单后进行买入，或卖出的跳转
     */
    private void goSell(String code, String account) {
        // Guards against a detached fragment. Opens MarginCommonScreen with type 1 and the chosen
        // code and account, then finishes the current activity.
        Activity act = getActivity();
        if (act != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("scode", code);
            bundle.putString("saccount", account);
            bundle.putInt("type", 1);
            intent.setClass(act, MarginCommonScreen.class);
            intent.putExtras(bundle);
            act.startActivity(intent);
            act.finish();
        }
    }

    private void goBuy(String code, String account) {
        // Same as goSell, but passes type 0.
        Activity act = getActivity();
        if (act != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("scode", code);
            bundle.putString("saccount", account);
            bundle.putInt("type", 0);
            intent.setClass(act, MarginCommonScreen.class);
            intent.putExtras(bundle);
            act.startActivity(intent);
            act.finish();
        }
    }

    /**
     * 发送了结请求
     */
    private void sendRequestEnd(Hashtable<String, String> data) {
        // A missing 1911 or 2591 is sent as an empty string rather than skipped.
        String contractNo = "";// 合约编号
        if (data.get("1911") != null) {
            contractNo = data.get("1911");
        }
        String endNum = "";
        if (data.get("2591") != null) {
            endNum = data.get("2591");
        }
        // The 22056 request puts the contract number in 2601 and the 2591 value in 1040, with the
        // remaining fields blank.
        DataHolder dataHolder = TradeHelper.getDataHolder("22056");
        dataHolder.setString("2601", contractNo);
        dataHolder.setString("1040", endNum);
        dataHolder.setString("1038", "");
        dataHolder.setString("2600", "");
        dataHolder.setString("2577", "");
        dataHolder.setString("2580", "");

        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        // Stored in request_end before sending so handleResponse can recognise the reply.
        request_end = new TradeNioRequest(pack);
        this.registRequestListener(request_end);
        sendRequest(request_end, true);
    }

    /**
     * 弹出撤单框
     */
    private void showCancelDialog(InfoModel infoModel, String[] headers, String[] fields) {
        final Hashtable<String, String> data = infoModel.getDataTable();// 原始数据
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < fields.length; i++) {
            // A missing value shows as an empty string; present values go through
            // changeWithFields.
            String value = (data.get(fields[i]) == null) ? ""
                    : TradeHelper.changeWithFields(fields[i], data.get(fields[i]));
            dialogModel.add(headers[i] + ":", value);
        }
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.confirmcancel));
        dialog.setTableContent(dialogModel.getTableList());
        dialog.setContent(getString(R.string.ifwantcancel));
        dialog.setStyle(2);
        dialog.setConfirm(getString(R.string.confirm), new DialogListener() {
            @Override
            public void onListener() {
                sendCancel(data, false);
            }
        });
        // Direction comes from infoModel.getStr1026() here, while isConfirm reads 1026 from the
        // row map.
        type = infoModel.getStr1026();// 买卖方向,区分完成撤单后的买入卖出跳转
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("0")) {
                dialog.setConfirm2(getString(R.string.cancelandbuy), new DialogListener() {
                    @Override
                    public void onListener() {
                        // The listener reads the data table again at click time instead of using
                        // the table captured above.
                        Hashtable<String, String> map = infoModel.getDataTable();
                        stockCode = Functions.nonNull(map.get("1036"));
                        stockPrice = Functions.nonNull(map.get("1041"));
                        accountType = Functions.nonNull(map.get("1021"));
                        account = Functions.nonNull(map.get("1019"));
                        sendCancel(map, true);
                    }
                });
            } else if (type.equals("1")) {
                dialog.setConfirm2(getString(R.string.cancelandsell), new DialogListener() {
                    @Override
                    public void onListener() {
                        Hashtable<String, String> map = infoModel.getDataTable();
                        stockCode = Functions.nonNull(map.get("1036"));
                        stockPrice = Functions.nonNull(map.get("1041"));
                        accountType = Functions.nonNull(map.get("1021"));
                        account = Functions.nonNull(map.get("1019"));
                        sendCancel(map, true);
                    }
                });
            }
        }
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.setConfirmTextColor(getActivity().getResources().getColor(R.color.dialog_blue));
        dialog.show(getActivity());
    }

    /**
     * 发送撤单请求
     */
    private void sendCancel(Hashtable<String, String> map, boolean cancelConfirmd) {
        // Every field defaults to an empty string when absent from the row.
        String contractNo = (map.get("1036") == null) ? "" : map
                .get("1036");// 证券代码
        String shareId = (map.get("1037") == null) ? "" : map
                .get("1037");
        String type = (map.get("1026") == null) ? "" : map
                .get("1026");// 买卖方向
        String numb = (map.get("1042") == null) ? "" : map
                .get("1042");
        String accountNumber = (map.get("1019") == null) ? ""
                : map.get("1019");
        String stockType = (map.get("1021") == null) ? ""
                : map.get("1021");
        String accountKind = (map.get("1003") == null) ? ""
                : map.get("1003");
        String contractSerial = (map.get("1800") == null) ? ""
                : map.get("1800");
        DataHolder dataHolder;
        // 12140 sends 12136 with 1212="1", and 12180 sends 12182. 22050 sends 22048 with only 1042
        // and 1800. Any other category returns without sending.
        if (mCategory == 12140) {
            dataHolder = TradeHelper.getDataHolder("12136")
                    .setString("1212", "1")
                    .setString("1036", contractNo)
                    .setString("1037", shareId)
                    .setString("1026", type)
                    .setString("1042", numb)
                    .setString("1019", accountNumber)
                    .setString("1003", accountKind)
                    .setString("1800", contractSerial);
        } else if (mCategory == 12180) {
            dataHolder = TradeHelper.getDataHolder("12182")
                    .setString("1036", contractNo)
                    .setString("1042", numb)
                    .setString("1019", accountNumber)
                    .setString("1021", stockType)
                    .setString("1800", contractSerial);
        } else if (mCategory == 22050) {
            dataHolder = TradeHelper.getDataHolder("22048")
                    .setString("1042", numb)
                    .setString("1800", contractSerial);
        } else {
            return;
        }
        TradePack[] pack = new TradePack[]{new TradePack(dataHolder.getData())};
        request_cancel = new TradeNioRequest(pack);
        // The flag rides on the request so handleResponse knows whether to open the buy or sell
        // screen after success.
        request_cancel.setExtraData(cancelConfirmd);
        this.registRequestListener(request_cancel);
        sendRequest(request_cancel, true);
    }

    @Override
    public void handSaveData(DataHolder data, String[] fields, int count) {
        // Rebuilding the tip view after data arrives makes the open-contract count use the updated
        // totalRows.
        if (mCategory == 2) { // 负债合约查询
            addTipView();
        }
        // Under multi-select the field list is saved and each of the count rows contributes its
        // 1221 value; existing entries are kept.
        if (getNormalQueryObj().style == 7) { // 多选样式
            this.fields = fields;
            for (int i = 0; i < count; i++) {
                arr_1221.add(data.getString(i, "1221"));
            }
            // The selection limit is read from row 0 only.
            maxCount = data.getString(0, "6084");
        }
    }

    @Override
    public void initCategory() {
        // Missing arguments leave mCategory and the three flags at their defaults (false for the
        // flags).
        Bundle bundle = getArguments();
        if (null != bundle) {
            mCategory = bundle.getInt("category", 0);
            gotoFlag = bundle.getBoolean("gotoFlag", false);
            special_flag = bundle.getBoolean("special_flag", false);
            isMultipleChoice = bundle.getBoolean("CHOICE_TYPE", false);
        }
        // hk_type stays 0 when the intent has no extras or no hk_type key.
        Bundle data = getActivity().getIntent().getExtras();
        if (data != null) {
            hk_type = data.getInt("hk_type");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Only the multi-select style gets a list; other styles leave arr_1221 null.
        if (getNormalQueryObj().style == 7) { // 多选样式
            arr_1221 = new ArrayList<>();
        }
        addTipView();
    }

    /***
     * 设置其他tips
     */
    private void addTipView() {
        // For flag 8661 and 12148 only, a fee tip is inflated into the bottom area.
        if (DzhConstCustom.getFlag() == 8661) {
            if (mCategory == 12148) {// 还款查询
                @SuppressLint("InflateParams") LinearLayout inf = (LinearLayout) mLayoutInflater.inflate(
                        R.layout.zjls_tip_layout, null);
                setParrentBottomView(inf);
                TextView tv = (TextView) inf.findViewById(R.id.tip_tv);
                tv.setText("“手续费”=“佣金”+“交易所规费”，客户实际支付的手续费以“佣金”+“交易所规费”之和为准");
            }
        }
        // Category 2 shows the open-contract count at the top; totalRows of -1 is shown as 0, e.g.
        // "当前有0个合约未了结".
        if (mCategory == 2) { // 负债合约
            @SuppressLint("InflateParams") LinearLayout inf = (LinearLayout) mLayoutInflater.inflate(
                    R.layout.hylj_tip_layout, null);
            setTopView(inf);
            TextView tv = (TextView) inf.findViewById(R.id.tv_tips);
            tv.setText(String.format("当前有%s个合约未了结",
                    (totalRows == -1) ? 0 : totalRows));
        }
    }

    /**
     * 处理撤单和了结请求的应答
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Base handling runs first; replies are then matched by identity against the two stored
        // requests.
        super.handleResponse(request, response);
        TradeNioResponse tradeNioResponse = (TradeNioResponse) response;
        TradePack pack = tradeNioResponse.getTradePack();
        if (request == request_cancel) { // 撤单请求
            DataHolder data = DataHolder.getFrom(pack.getData());
            // The Boolean was attached in sendCancel; a cancel request sent without it would fail
            // this cast.
            final boolean cancelConfirmd = (Boolean) request_cancel.getExtraData();
            // On success the 1208 message appears in a non-cancelable dialog. Its confirm opens
            // buy or sell only when cancelConfirmd is true and type is "0" or "1".
            if (data.isOK()) {
                String message = data.getString(0, "1208");
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.warn));
                dialog.setContent(message);
                dialog.setConfirm(getResources().getString(R.string.confirm), new DialogListener() {
                    @Override
                    public void onListener() {// 关闭当前页面后,转入买入或卖出页面
                        if (cancelConfirmd && !TextUtils.isEmpty(type)) {
                            if (type.equals("0")) {
                                goBuy(stockCode, account);
                            } else if (type.equals("1")) {
                                goSell(stockCode, account);
                            }
                        }
                    }
                });
                dialog.setCancelable(false);
                dialog.show(getActivity());
                // The table is refreshed immediately, without waiting for the dialog to close.
                refreshTable();
            } else {
                promptTrade(data.getMessage());
            }
        } else if (request == request_end) {// 了结请求
            DataHolder data = DataHolder.getFrom(pack.getData());
            if (data.isOK()) {
                // Success reports the 1042 value from the reply.
                String message = "提交成功，委托编号为" + data.getString(0, "1042");
                promptTrade(message);
                refreshTable();
            } else {
                promptTrade(data.getMessage());
            }
        }
    }

    @Override
    public void confirmClick() {
        // The checked rows come from matching against arr_1221, and the full row data for each
        // checked index is collected separately.
        List<TableLayoutData> arrList = tableLayout.getCurrentChecked(arr_1221);
        List<Integer> positions = tableLayout.getCheckedIndex();
        List<Hashtable<String, String>> trade_list = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            trade_list.add(getmTradeData(positions.get(i)));
        }
        // An empty selection prompts and returns before anything is stored or the activity is
        // finished.
        if (arrList == null || arrList.size() == 0) {
            promptTrade("请选择合约");
            return;
        }
        // The limit applies only to flag 8626 with a non-empty maxCount, e.g. maxCount "5" and 6
        // checked rows shows the over-limit prompt.
        if (DzhConstCustom.getFlag() == 8626 && !TextUtils.isEmpty(maxCount)) {
            if (trade_list.size() > Functions.parseInt(maxCount)) {
                promptTrade("选择合约数超过最大限制" + maxCount + "条，请重新选择");
                return;
            }
        }
        // Selections reach MarginDirectEntrust through its static fields; the result uses code 1
        // with also_assi_back_index 0.
        MarginDirectEntrust.chooseDataList = trade_list;
        MarginDirectEntrust.arrearsInfoList = arrList;
        Bundle bundle = new Bundle();
        bundle.putInt("also_assi_back_index", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    /**
     * 刷新当前界面数据
     */
    @Override
    public void show() {
        super.show();
        // Nothing is refreshed before the table exists.
        if (tableLayout == null) {
            return;
        }
        refreshTable();
        // Listed categories keep their own layout. All others switch to the stored query style,
        // with 12416 excluded only when hk_type is 2.
        if (mCategory != 12152
                && mCategory != 12154
                && mCategory != 12252
                && mCategory != 12254
                && mCategory != 12368
                && mCategory != 4
                && mCategory != 12892
                && mCategory != 12370
                && !(mCategory == 12416 && hk_type == 2)) {
            queryStyle = SettingManager.getInstance().getQueryStyle();
            showTableOrListView(queryStyle);
        }
        showNonTradingPeriod();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same exclusion list as show, so the stored style is reapplied on every resume.
        if (mCategory != 12152
                && mCategory != 12154
                && mCategory != 12252
                && mCategory != 12254
                && mCategory != 12368
                && mCategory != 4
                && mCategory != 12892
                && mCategory != 12370
                && !(mCategory == 12416 && hk_type == 2)) {
            queryStyle = SettingManager.getInstance().getQueryStyle();
            showTableOrListView(queryStyle);
        }
        showNonTradingPeriod();
    }

    /**
     * 界面显示 非交易时间段调用。
     */
    public void showNonTradingPeriod() {
        try {
            // The first call creates the non-trading view and adds it as the top view; later calls
            // only toggle its visibility based on whether a view is returned.
            if (rootView == null) {
                rootView = NonTradingPeriod.nonTradingPeriodShow(getActivity(), mCategory);
                if (rootView != null) {
                    setTopView(rootView);
                }
            } else {
                View view = NonTradingPeriod.nonTradingPeriodShow(getActivity(), mCategory);
                if (view != null) {// 这个地方不需要判断是否显示,只需显示不显示就可以了
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {

        }
    }
}
