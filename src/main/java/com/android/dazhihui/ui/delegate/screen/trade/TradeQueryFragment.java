/*
 * Runs a trade query screen whose request fields, list or table layout, row taps and cancel flow
 * all depend on the category number read from the fragment arguments. initCategory fills
 * mCategory, title, extraText, str1026 and newBondType, and the overridden hooks (setQueryObj,
 * setTableFlag, setInfoAdapterProperty, handleQueryRequest, dealData, setSortField) shape the
 * query and its display from those values. Tapping a cancellable row opens a confirmation dialog
 * built from the row's fields, and confirming it calls sendCancel, which keeps the request in
 * request_cancel so handleResponse can pick out its reply. For cancel-then-buy or
 * cancel-then-sell, the order's code, price, account type and account are stored in fields first
 * and passed to goBuy or goSell once the reply succeeds.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.dazhihui.ui.delegate.screen.bank.BankHelper;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundCommonActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity;
import com.android.dazhihui.ui.delegate.util.NonTradingPeriod;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.screen.stock.PDFActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Every override branches on mCategory. Adding a category therefore means checking each switch
 * below, because a category missing from one of them silently keeps that hook's default behaviour.
 */
public class TradeQueryFragment extends TradeNormalQueryFragment {
    /**
     * account, accountType, stockCode and stockPrice are written only by the cancel-and-buy/sell
     * dialog buttons, just before sendCancel(..., true). They are read only when that cancel's
     * reply succeeds, so a later dialog button press replaces them.
     */
    private String account;
    private String accountType;
    /**
     * Read from the "new_bond_type" argument, which gives 0 when absent. It is sent as field 1738
     * for categories 4097, 22192, 22194, 22196 and 22198.
     */
    private int newBondType;
    /**
     * Holds the most recent cancel request. handleResponse compares replies against it by
     * identity, and its extra data is the Boolean nextTrade flag.
     */
    private TradeNioRequest request_cancel;
    private String stockCode;
    private String stockPrice;
    /**
     * Title from the arguments, defaulting to "". It is compared with "分级基金撤单" (structured fund
     * cancel) and the HZ_CD string to decide whether categories 12912 and 12344 act as cancel
     * screens.
     */
    private String title;
    /**
     * The 1026 value of the row shown in the last cancel dialog. "0" leads to the buy path and "1"
     * to the sell path after a successful cancel.
     */
    private String type;
    /**
     * Sent as field 1026 for categories 11134 and 11140, and for 11136/11142 under flags 8639 and
     * 8677. initCategory replaces it with the int argument "1026" as text, so 3 becomes "3" and a
     * missing argument gives "2".
     */
    private String str1026 = "2";

    /**
     * Adds a fee explanation below the query, only when the custom flag is 8661 and the category
     * is 11150. The text says the fee equals commission plus exchange fees, and that what the
     * client actually pays is that sum.
     */
    private void addTipView() {
        if (DzhConstCustom.getFlag() != 8661 || this.mCategory != 11150) {
            return;
        }
        // Inflated without a parent, so the view is attached only through setParrentBottomView on
        // the next line.
        View topview = (LinearLayout) this.mLayoutInflater.inflate(R.layout.zjls_tip_layout, (ViewGroup) null);
        setParrentBottomView(topview);
        TextView tip_tv = (TextView) topview.findViewById(R.id.tip_tv);
        tip_tv.setText("“手续费”=“佣金”+“交易所规费”，客户实际支付的手续费以“佣金”+“交易所规费”之和为准");
    }

    @Override
    public void initView() {
        // The base views are initialized first, and only then is the optional tip added under
        // them.
        super.initView();
        addTipView();
    }

    /**
     * Picks the display style and the relative date window for each category and returns the same
     * object. Categories not listed keep whatever obj already holds. A start of -6 and an end of 0
     * matches the "近一周" (last week) tab that setTabDate pairs with -6 below.
     */
    @Override
    public NormalQueryObj setQueryObj(NormalQueryObj obj) {
        switch (this.mCategory) {
            case 1:
            case 2:
                obj.style = 3;
                break;
            case 3:
            case 4:
                obj.style = 16;
                obj.startDate = -6;
                obj.endDate = 0;
                break;
            case 11124:
                obj.style = 18;
                // The bank-transfer query (11124) uses a -6..0 window only when
                // BankHelper.sIsNeedDate is "1", and a 0..0 window otherwise. handleQueryRequest
                // follows the same switch when it fills fields 1022/1023, so the two places must
                // stay consistent.
                if (BankHelper.sIsNeedDate.equals("1")) {
                    obj.startDate = -6;
                    obj.endDate = 0;
                    break;
                } else {
                    obj.startDate = 0;
                    obj.endDate = 0;
                    break;
                }
            case 4097:
            case 11132:
                obj.style = 3;
                break;
            case 11134:
            case 11140:
            case 12344:
            case 12410:
            case 12692:
            case 12886:
            case 12912:
            case 12914:
            case 22064:
            case 22066:
            case 22192:
            case 22194:
                // Query categories use style 2. When the title marks the screen as a cancel screen
                // (structured fund cancel or HZ_CD), style 3 is used instead, the same style as
                // the cancel categories 1, 2, 4097 and 11132.
                if (!this.title.equals("分级基金撤单") && !this.title.equals(getResources().getString(R.string.HZ_CD))) {
                    obj.style = 2;
                    break;
                } else {
                    obj.style = 3;
                    break;
                }
            case 11152:
                // Currency selection "1" gives style 17 and anything else gives 16.
                // handleQueryRequest sends 1028 = "9" in exactly the non-"1" case.
                if (TradeCommonHelper.sJiaoGenDanSelectCurrrency.equals("1")) {
                    obj.style = 17;
                } else {
                    obj.style = 16;
                }
                obj.startDate = -6;
                obj.endDate = 0;
                break;
            case 11136:
            case 11142:
            case 11148:
            case 11150:
            case 11164:
            case 12024:
            case 12346:
            case 12916:
            case 12918:
            case 12920:
            case 22196:
            case 22198:
            case 22240:
            case 22242:
            case 22268:
                obj.style = 16;
                obj.startDate = -6;
                obj.endDate = 0;
                break;
        }
        // Runs after the switch, so flag 8661 replaces the date tabs for every category with last
        // week, last half month and last month (-6, -15 and -30).
        if (DzhConstCustom.getFlag() == 8661) {
            setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return obj;
    }

    /**
     * Sets at most one of three base flags. For example, 12912 gets isSpecialTable, 11150 gets
     * isSortTable, 22266 and 12886 get none, and any other category (such as 1 or 22064) gets
     * isHolding.
     */
    @Override
    public void setTableFlag() {
        if (this.mCategory == 12912 || this.mCategory == 12914 || this.mCategory == 12918 || this.mCategory == 12920 || this.mCategory == 11140 || this.mCategory == 11134 || this.mCategory == 11142 || this.mCategory == 11136 || this.mCategory == 12344 || this.mCategory == 12346) {
            this.isSpecialTable = true;
        } else if (this.mCategory == 11150 || this.mCategory == 11152) {
            this.isSortTable = true;
        } else if (this.mCategory != 11150 && this.mCategory != 22266 && this.mCategory != 12886) {
            this.isHolding = true;
        }
    }

    /**
     * Configures the list-mode adapter, and always shows the left icon. The final else branch
     * covers the cancel categories 11132, 1, 2 and 4097: they get show type 3, and tapping the
     * right field opens showCancelDialog for that item.
     */
    @Override
    public void setInfoAdapterProperty(NewInfoAdapter adapter) {
        super.setInfoAdapterProperty(adapter);
        adapter.setShowLeftIcon(true);
        // 11150 and 12916 get show type 2 and no right-field setup.
        if (this.mCategory == 11150 || this.mCategory == 12916) {
            adapter.setShowType(2);
        } else if (this.mCategory != 11132 && this.mCategory != 1 && this.mCategory != 2 && this.mCategory != 4097) {
            // Only the structured-fund title on 12912 reaches this branch, which uses show type 5
            // with the cancel dialog on the right field. 12912 under the HZ_CD title falls to the
            // type-4 branch below.
            if (this.title.equals("分级基金撤单") && this.mCategory == 12912) {
                adapter.setShowType(5);
                adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                    @Override
                    public void click(InfoModel infoModel, String[] values, String[] keys) {
                        TradeQueryFragment.this.showCancelDialog(infoModel, values, keys);
                    }
                });
            } else if (this.mCategory != 12912 && this.mCategory != 12914 && this.mCategory != 12918 && this.mCategory != 12920 && this.mCategory != 12344 && this.mCategory != 12346) {
                // Categories outside the special group. Any category not matched here (for example
                // 11150 is already handled, 22064 is not listed) keeps the show type set by super.
                if (this.mCategory == 11152) {
                    adapter.setShowType(2);
                } else if (this.mCategory == 11124) {
                    adapter.setShowType(12);
                } else if (this.mCategory == 11134 || this.mCategory == 11140 || this.mCategory == 22192 || this.mCategory == 22194) {
                    adapter.setShowType(0);
                    adapter.setShowRightField(true);
                    if (this.mCategory == 11134 || this.mCategory == 22192) {
                        adapter.setRightField("1039");
                    } else {
                        adapter.setRightField("1046");
                    }
                }
            } else {
                // Special-table group: 12344 and 12346 use show type 0, while 12912, 12914, 12918
                // and 12920 use type 4.
                if (this.mCategory == 12344 || this.mCategory == 12346) {
                    adapter.setShowType(0);
                } else {
                    adapter.setShowType(4);
                }
                // On the HZ_CD cancel screen (12344 only), the right side becomes a cancel icon
                // whose tap goes straight to goToOperate with the item's data, in place of a value
                // field.
                if (this.title.equals(getResources().getString(R.string.HZ_CD)) && this.mCategory == 12344) {
                    adapter.setRightDrawable(R.drawable.fund_chedan);
                    adapter.setRightDrawableClickListener(new NewInfoAdapter.RightDrawableClickListener() {
                        @Override
                        public void click(InfoModel infoModel, String[] values, String[] keys) {
                            TradeQueryFragment.this.goToOperate(infoModel, values, keys);
                        }
                    });
                } else {
                    adapter.setShowRightField(true);
                    // 12918, 12920 and 12346 show field 1038. 12912, 12914 and 12344 without the
                    // HZ_CD title show 1039.
                    if (this.mCategory != 12912 && this.mCategory != 12914 && this.mCategory != 12344) {
                        adapter.setRightField("1038");
                    } else {
                        adapter.setRightField("1039");
                    }
                }
            }
        } else {
            adapter.setShowType(3);
            adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                @Override
                public void click(InfoModel infoModel, String[] values, String[] keys) {
                    TradeQueryFragment.this.showCancelDialog(infoModel, values, keys);
                }
            });
        }
    }

    /**
     * Filtering applies only when the OTC support flag is on and the category is 12692. Rows are
     * kept when their 6013 value equals extraText (the "filter" argument). For example, 6013
     * values A, B, A, C with filter A give indexs [0, 2], so the result is content[0] and
     * content[2]. Every other case returns content unchanged.
     */
    @Override
    public List<TableLayoutGroup.TableLayoutData> dealData(List<TableLayoutGroup.TableLayoutData> content, DataHolder dth) {
        if (DzhConstCustom.isSupportGuoShengOTC()) {
            if (this.mCategory == 12692) {
                List<TableLayoutGroup.TableLayoutData> entrust = new ArrayList<>();
                List<Integer> indexs = new ArrayList<>();
                // Indices come from dth but are applied to content, so this relies on content
                // listing the same rows in the same order as dth.
                for (int i = 0; i < dth.getRowCount(); i++) {
                    if (this.extraText.equals(dth.getString(i, "6013"))) {
                        indexs.add(Integer.valueOf(i));
                    }
                }
                // With no match, the table shows the no-record background and the method returns
                // an empty list rather than the unfiltered content.
                if (indexs.isEmpty()) {
                    this.tableLayout.setBackgroundResource(R.drawable.norecord);
                    return entrust;
                }
                // The outer loop runs over content, so kept rows stay in their original order, and
                // each index matches at most one position.
                for (int i = 0; i < content.size(); i++) {
                    for (int j = 0; j < indexs.size(); j++) {
                        if (indexs.get(j).intValue() == i) {
                            entrust.add(content.get(i));
                        }
                    }
                }
                return entrust;
            }
            return content;
        }
        return content;
    }

    /**
     * Only 22064, 22066, 22192 and 22194 set a sort field. Every other category keeps the
     * sortField it already has.
     */
    @Override
    public void setSortField() {
        if (this.mCategory == 22066 || this.mCategory == 22194) {
            this.sortField = "1046";
        } else if (this.mCategory == 22064 || this.mCategory == 22192) {
            this.sortField = "1039";
        }
    }

    @Override
    public void doRefresh() {
        super.doRefresh();
        // The 12912 screen also reloads its table on every refresh, after the base refresh has
        // run.
        if (this.mCategory == 12912) {
            refreshTable();
        }
    }

    /**
     * Runs the base handling first, then routes the tap. Cancel categories (1, 2, 4097, 11132, and
     * 12344/12912 under cancel titles) open goToOperate. The listed query categories open the
     * detail view through gotoInfo, 22268 opens a PDF, and the rest do nothing. The default label
     * sits in the middle of the switch, which does not affect which case matches.
     */
    @Override
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData data, int row, String[] titles, String[] keys) {
        super.handleTableRowClick(data, row, titles, keys);
        switch (this.mCategory) {
            case 1:
            case 2:
            case 4097:
            case 11132:
                goToOperate(row, titles, keys);
                return;
            case 12344:
                if (this.title.equals(getResources().getString(R.string.HZ_CD))) {
                    goToOperate(row, titles, keys);
                    return;
                } else {
                    gotoInfo(data, row, titles, keys);
                    return;
                }
            case 12912:
                // 12912 opens the cancel dialog under either cancel title, matching the style-3
                // choice in setQueryObj and the 1214 = "1" request field.
                if (!this.title.equals("分级基金撤单") && !this.title.equals(getResources().getString(R.string.HZ_CD))) {
                    gotoInfo(data, row, titles, keys);
                    return;
                } else {
                    goToOperate(row, titles, keys);
                    return;
                }
            default:
                return;
            case 11134:
            case 11136:
            case 11140:
            case 11142:
            case 11150:
            case 11152:
            case 11164:
            case 12346:
            case 12914:
            case 12918:
            case 12920:
            case 22196:
            case 22198:
            case 22240:
            case 22242:
                gotoInfo(data, row, titles, keys);
                return;
            case 22268:
                // The row's 6219 value becomes the PDF title and its 1868 value becomes NUMBER.
                // IS_DOWNLOAD is set to true before PDFActivity is started.
                Hashtable<String, String> trade = getmTradeData(row);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", trade.get("6219"));
                bundle.putString("NUMBER", trade.get("1868"));
                bundle.putBoolean("IS_DOWNLOAD", true);
                intent.setClass(getActivity(), PDFActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
        }
    }

    /**
     * Maps the small local categories to request ids: 2 and 3 use 22064, 4 uses 22066, 1 uses
     * 11132 and 4097 uses 22192. Any other category defers to super. The checks read mCategory,
     * not the category parameter.
     */
    @Override
    public int setDefaultRequestId(int category) {
        if (this.mCategory == 2 || this.mCategory == 3) {
            return 22064;
        }
        if (this.mCategory == 4) {
            return 22066;
        }
        if (this.mCategory == 1) {
            return 11132;
        }
        if (this.mCategory == 4097) {
            return 22192;
        }
        return super.setDefaultRequestId(category);
    }

    /**
     * Adds category-specific fields to the outgoing query and returns the same holder. Categories
     * 2, 3, 4, 22064 and 22066 return through judgeTechnologyOrChuang so that field 1021 may be
     * added. Every other case breaks out and returns the holder as built here.
     */
    @Override
    public DataHolder handleQueryRequest(DataHolder holder) {
        switch (this.mCategory) {
            case 1:
                holder.setString("1036", "").setString("1026", "4");
                break;
            case 2:
                // Category 2 limits both 1022 and 1023 to TradeHelper.getDate(0), so only one day
                // is queried. It also sets 1214 to "1", unlike 3 and 4.
                holder.setString("1036", "").setString("1214", "1").setString("1026", "2").setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0));
                return judgeTechnologyOrChuang(holder);
            case 3:
                holder.setString("1036", "").setString("1026", "2");
                return judgeTechnologyOrChuang(holder);
            case 4:
                holder.setString("1036", "").setString("1026", "2").setInt("1217", 1);
                return judgeTechnologyOrChuang(holder);
            case 4097:
                holder.setInt("1738", this.newBondType).setString("1036", "").setString("1026", "0").setInt("1214", 1);
                break;
            case 11124:
                // When sIsNeedDate is not "1", both date fields are set to the same end date,
                // matching the 0..0 window in setQueryObj. When it is "1", the fields are left to
                // the base date handling.
                if (!BankHelper.sIsNeedDate.equals("1")) {
                    holder.setString("1022", TradeHelper.getEndDate()).setString("1023", TradeHelper.getEndDate());
                }
                // Bank symbol (1186) and currency (1028) are taken from the host TransferMenuNew
                // at the spinner position. The index is checked against both arrays first. If
                // either array is missing or too short, the fields are left out and the query
                // still goes ahead.
                if (getActivity() instanceof TransferMenuNew) {
                    TransferMenuNew activity = (TransferMenuNew) getActivity();
                    if (activity.retMoneyTypes != null && activity.bank_symbol != null && this.mBankName_three.getSelectedItemPosition() < activity.retMoneyTypes.length && this.mBankName_three.getSelectedItemPosition() < activity.bank_symbol.length) {
                        int moneyType = activity.retMoneyTypes[this.mBankName_three.getSelectedItemPosition()];
                        String symbol = activity.bank_symbol[this.mBankName_three.getSelectedItemPosition()];
                        holder.setString("1186", symbol).setInt("1028", moneyType);
                        break;
                    }
                }
                break;
            case 11132:
                holder.setString("1036", "").setString("1026", "");
                break;
            case 11134:
                holder.setString("1036", "").setString("1026", this.str1026);
                break;
            case 11136:
            case 11142:
                if (DzhConstCustom.getFlag() == 8639 || DzhConstCustom.getFlag() == 8677) {
                    holder.setString("1026", this.str1026);
                    break;
                }
                break;
            case 11140:
                holder.setString("1036", "").setString("1026", this.str1026).setInt("1217", 1);
                break;
            case 11150:
                // 11150 sends an empty 1028 under flag 8647 and "0" under any other flag.
                if (DzhConstCustom.getFlag() == 8647) {
                    holder.setString("1028", "");
                    break;
                } else {
                    holder.setString("1028", "0");
                    break;
                }
            case 11152:
                if (!TradeCommonHelper.sJiaoGenDanSelectCurrrency.equals("1")) {
                    holder.setString("1028", "9");
                    break;
                }
                break;
            case 11164:
                holder.setString("1028", "0");
                break;
            case 12344:
                holder.setString("1206", "").setString("1277", "");
                // The HZ_CD title adds 1214 = "1". Without it, 12344 sends only the empty
                // 1206/1277 fields.
                if (this.title.equals(getResources().getString(R.string.HZ_CD))) {
                    holder.setString("1214", "1");
                    break;
                }
                break;
            case 12692:
                // 12692 adds its range and 2315 fields only when the OTC flag is on, the same flag
                // that gates the filtering in dealData.
                if (DzhConstCustom.isSupportGuoShengOTC()) {
                    holder.setInt("1206", 0).setInt("1277", 0).setString("2315", "2");
                    break;
                }
                break;
            case 12886:
                holder.setInt("2315", 0);
                break;
            case 12912:
                holder.setString("1972", "");
                // 1214 is "0" for the plain query title and "1" for either cancel title, which
                // keeps the request in step with the row-tap routing.
                if (!this.title.equals("分级基金撤单") && !this.title.equals(getResources().getString(R.string.HZ_CD))) {
                    holder.setString("1214", "0");
                    break;
                } else {
                    holder.setString("1214", "1");
                    break;
                }
            case 22064:
                holder.setString("1036", "").setString("1026", "2").setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0)).setString("1206", "").setString("1277", "");
                return judgeTechnologyOrChuang(holder);
            case 22066:
                holder.setString("1036", "").setString("1026", "2").setInt("1217", 1).setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0)).setString("1206", "").setString("1277", "");
                return judgeTechnologyOrChuang(holder);
            case 22192:
                // 22192 sends 1214 as the int 0, while 4097 (whose default request id is 22192)
                // sends 1214 as the int 1.
                holder.setInt("1738", this.newBondType).setString("1026", "0").setString("1206", "").setString("1277", "").setInt("1214", 0);
                break;
            case 22194:
                holder.setInt("1738", this.newBondType).setString("1026", "0").setString("1206", "").setString("1277", "");
                break;
            case 22196:
            case 22198:
                holder.setInt("1738", this.newBondType).setString("1026", "0");
                break;
        }
        return holder;
    }

    /**
     * Reads everything from the fragment arguments. With no bundle, every field keeps its initial
     * value. Here 1026 arrives as an int and is stored as text for later string fields.
     */
    @Override
    public void initCategory() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mCategory = bundle.getInt("category", 0);
            this.extraText = bundle.getString("filter");
            this.title = bundle.getString("title", "");
            this.str1026 = String.valueOf(bundle.getInt("1026", 2));
            this.newBondType = bundle.getInt("new_bond_type");
        }
    }

    /**
     * Sets field 1021 from "special_flag", which defaults to 2: a flag of 2 gives "3", 3 gives
     * "2", and any other value leaves 1021 untouched. For example, a missing flag gives "3".
     */
    public DataHolder judgeTechnologyOrChuang(DataHolder holder) {
        if (getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            // The fragment arguments are used only when the intent has no extras at all. Extras
            // that exist but lack special_flag give the default 2, and the arguments are not
            // consulted.
            if (bundle == null) {
                bundle = getArguments();
            }
            if (bundle != null) {
                int index = bundle.getInt("special_flag", 2);
                String accountTypeCode = null;
                if (index == 2) {
                    accountTypeCode = "3";
                } else if (index == 3) {
                    accountTypeCode = "2";
                }
                if (accountTypeCode != null) {
                    holder.setString("1021", accountTypeCode);
                }
            }
        }
        return holder;
    }

    /**
     * Runs the base handling first, then reacts only to the reply of this fragment's own cancel
     * request, matched by reference. A success shows a dialog and reloads the table, and a failure
     * prompts the server message.
     */
    @Override
    public void handleResponse(IRequest requestNio, IResponse response) {
        super.handleResponse(requestNio, response);
        // The response is cast before the request is checked, so every reply reaching this
        // fragment is treated as a TradeNioResponse.
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (requestNio == this.request_cancel) {
            DataHolder holder = DataHolder.getFrom(pack.getData());
            // nextTrade from sendCancel is read back here. It is captured as final so the dialog
            // listener can test it later.
            final boolean isconfirm = ((Boolean) this.request_cancel.getExtraData()).booleanValue();
            if (holder.isOK()) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(getResources().getString(R.string.warn));
                // Shows the reply's 1208 text from the first row, or a fixed "撤单已报！" (cancel
                // submitted) message when that text is empty.
                baseDialog.setContent(TextUtils.isEmpty(holder.getString(0, "1208")) ? "撤单已报！" : holder.getString(0, "1208"));
                baseDialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // type and the order fields are read when the button is pressed, not when
                        // the reply arrived. A type of "0" goes to goBuy, "1" to goSell, and
                        // anything else only closes the dialog.
                        if (isconfirm && !TextUtils.isEmpty(TradeQueryFragment.this.type)) {
                            if (TradeQueryFragment.this.type.equals("0")) {
                                TradeQueryFragment.this.goBuy(TradeQueryFragment.this.stockCode, TradeQueryFragment.this.stockPrice, TradeQueryFragment.this.accountType, TradeQueryFragment.this.account);
                            } else if (TradeQueryFragment.this.type.equals("1")) {
                                TradeQueryFragment.this.goSell(TradeQueryFragment.this.stockCode, TradeQueryFragment.this.stockPrice, TradeQueryFragment.this.accountType, TradeQueryFragment.this.account);
                            }
                        }
                    }
                });
                baseDialog.setCancelable(false);
                baseDialog.show(getActivity());
                // The table is reloaded right away, without waiting for the user to press confirm.
                refreshTable();
                return;
            }
            promptTrade(holder.getMessage());
        }
    }

    /**
     * Re-reads the query style from SettingManager on every resume, so a style changed elsewhere
     * takes effect when the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        showNonTradingPeriod();
        this.queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(this.queryStyle);
    }

    @Override
    public void show() {
        super.show();
        // Before the views exist (tableLayout null), showing does nothing. Afterwards it reloads
        // the table and reapplies the style and the non-trading banner.
        if (this.tableLayout == null) {
            return;
        }
        refreshTable();
        this.queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(this.queryStyle);
        showNonTradingPeriod();
    }

    /**
     * Opens a buy entry for the order just cancelled, routed by the numeric account type. Types
     * 2–5 reuse the host screen when it is a StructuredFundCommonActivity or TradeCommonStock,
     * setting code and account and switching to page 0. Otherwise they launch TradeCommonStock
     * with type 0, and price is not passed. Only the default branch forwards the price.
     */
    private void goBuy(String code, String price, String accountType, String account) {
        Bundle bundle = new Bundle();
        Resources res = getActivity().getResources();
        switch (Util.getSafeInteger(accountType)) {
            case 2:
            case 3:
            case 4:
            case 5:
                if (getActivity() instanceof StructuredFundCommonActivity) {
                    ((StructuredFundCommonActivity) getActivity()).scode = code;
                    ((StructuredFundCommonActivity) getActivity()).saccount = account;
                    ((StructuredFundCommonActivity) getActivity()).gotoPage(0);
                    return;
                } else if (getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).scode = code;
                    ((TradeCommonStock) getActivity()).saccount = account;
                    ((TradeCommonStock) getActivity()).gotoPage(0);
                    return;
                } else {
                    bundle.putInt("type", 0);
                    bundle.putString("scode", code);
                    bundle.putString("saccount", account);
                    startActivity(TradeCommonStock.class, bundle);
                    return;
                }
            case 9:
            case 10:
                // Types 9 and 10 use TradeCommonStock when the convenience flag is on, passing no
                // account. Otherwise, without new-three-board support, the user gets a
                // not-supported prompt. With support, ThreeTradeFragmentActivity opens on screen 0
                // with id_Mark 22032 and mark_type 9.
                if (DzhConstCustom.isSupportThreeTradeConvenient() && getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).scode = code;
                    ((TradeCommonStock) getActivity()).gotoPage(0);
                    return;
                } else if (DzhConstCustom.isSupportThreeTradeConvenient()) {
                    bundle.putInt("type", 0);
                    bundle.putString("scode", code);
                    startActivity(TradeCommonStock.class, bundle);
                    return;
                } else if (!DzhConstCustom.isSupportNewThreeBan()) {
                    promptTrade("现有交易功能暂不支持新三板交易");
                    return;
                } else {
                    bundle.putInt("screenId", 0);
                    bundle.putInt("id_Mark", 22032);
                    bundle.putInt("mark_type", 9);
                    bundle.putString("name_Mark", res.getString(R.string.ThreeTradeMenu_XJMR));
                    bundle.putString("scode", code);
                    bundle.putString("saccount", account);
                    startActivity(ThreeTradeFragmentActivity.class, bundle);
                    return;
                }
            case 17:
                // Type 17 opens GgtEntrust with sh_sz_type 0 and type 21 with sh_sz_type 1. Each
                // shows a not-supported prompt when its support flag is off.
                if (DzhConstCustom.supportGgt()) {
                    bundle.putString("codes", code);
                    bundle.putString("saccount", account);
                    bundle.putInt("type", 0);
                    bundle.putInt("sh_sz_type", 0);
                    startActivity(GgtEntrust.class, bundle);
                    return;
                }
                promptTrade("现有交易功能暂不支持沪港通交易");
                return;
            case 21:
                if (DzhConstCustom.supportSgt()) {
                    bundle.putString("codes", code);
                    bundle.putString("saccount", account);
                    bundle.putInt("type", 0);
                    bundle.putInt("sh_sz_type", 1);
                    startActivity(GgtEntrust.class, bundle);
                    return;
                }
                promptTrade("现有交易功能暂不支持深港通交易");
                return;
            default:
                if (getActivity() instanceof StructuredFundCommonActivity) {
                    ((StructuredFundCommonActivity) getActivity()).scode = code;
                    ((StructuredFundCommonActivity) getActivity()).saccount = account;
                    ((StructuredFundCommonActivity) getActivity()).sprice = price;
                    ((StructuredFundCommonActivity) getActivity()).gotoPage(0);
                    return;
                } else if (getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).scode = code;
                    ((TradeCommonStock) getActivity()).saccount = account;
                    ((TradeCommonStock) getActivity()).sprice = price;
                    ((TradeCommonStock) getActivity()).gotoPage(0);
                    return;
                } else {
                    bundle.putInt("type", 0);
                    bundle.putString("sprice", price);
                    bundle.putString("scode", code);
                    bundle.putString("saccount", account);
                    startActivity(TradeCommonStock.class, bundle);
                    return;
                }
        }
    }

    /**
     * Sell counterpart of goBuy: it uses page 1 and type 1 with the same account-type routing.
     * Unlike goBuy, even the default branch passes no price.
     */
    private void goSell(String code, String price, String accountType, String account) {
        Bundle bundle = new Bundle();
        Resources res = getActivity().getResources();
        switch (Util.getSafeInteger(accountType)) {
            case 2:
            case 3:
            case 4:
            case 5:
                if (getActivity() instanceof StructuredFundCommonActivity) {
                    ((StructuredFundCommonActivity) getActivity()).scode = code;
                    ((StructuredFundCommonActivity) getActivity()).saccount = account;
                    ((StructuredFundCommonActivity) getActivity()).gotoPage(1);
                    return;
                } else if (getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).scode = code;
                    ((TradeCommonStock) getActivity()).saccount = account;
                    ((TradeCommonStock) getActivity()).gotoPage(1);
                    return;
                } else {
                    bundle.putInt("type", 1);
                    bundle.putString("scode", code);
                    bundle.putString("saccount", account);
                    startActivity(TradeCommonStock.class, bundle);
                    return;
                }
            case 9:
            case 10:
                if (DzhConstCustom.isSupportThreeTradeConvenient() && getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).scode = code;
                    ((TradeCommonStock) getActivity()).gotoPage(1);
                    return;
                } else if (DzhConstCustom.isSupportThreeTradeConvenient()) {
                    bundle.putInt("type", 1);
                    bundle.putString("scode", code);
                    startActivity(TradeCommonStock.class, bundle);
                    return;
                } else if (!DzhConstCustom.isSupportNewThreeBan()) {
                    promptTrade("现有交易功能暂不支持新三板交易");
                    return;
                } else if (DzhConstCustom.isSupportNewThreeMarketAfterRlueChange20180501()) {
                    bundle.putInt("screenId", 1);
                    bundle.putInt("id_Mark", 22032);
                    bundle.putInt("mark_type", 9);
                    bundle.putString("name_Mark", res.getString(R.string.ThreeTradeMenu_XJMC));
                    bundle.putString("scode", code);
                    bundle.putString("saccount", account);
                    startActivity(ThreeTradeFragmentActivity.class, bundle);
                    return;
                } else {
                    bundle.putInt("screenId", 1);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                    bundle.putString("scode", code);
                    bundle.putString("saccount", account);
                    bundle.putString("name_Mark", res.getString(R.string.ThreeTradeMenu_XJMC));
                    startActivity(ThreeTradeFragmentActivity.class, bundle);
                    return;
                }
            case 17:
                if (DzhConstCustom.supportGgt()) {
                    bundle.putString("codes", code);
                    bundle.putString("saccount", account);
                    bundle.putInt("type", 1);
                    bundle.putInt("sh_sz_type", 0);
                    startActivity(GgtEntrust.class, bundle);
                    return;
                }
                promptTrade("现有交易功能暂不支持沪港通交易");
                return;
            case 21:
                if (DzhConstCustom.supportSgt()) {
                    bundle.putString("codes", code);
                    bundle.putString("saccount", account);
                    bundle.putInt("type", 1);
                    bundle.putInt("sh_sz_type", 1);
                    startActivity(GgtEntrust.class, bundle);
                    return;
                }
                promptTrade("现有交易功能暂不支持深港通交易");
                return;
            default:
                if (getActivity() instanceof StructuredFundCommonActivity) {
                    ((StructuredFundCommonActivity) getActivity()).scode = code;
                    ((StructuredFundCommonActivity) getActivity()).saccount = account;
                    ((StructuredFundCommonActivity) getActivity()).gotoPage(1);
                    return;
                } else if (getActivity() instanceof TradeCommonStock) {
                    ((TradeCommonStock) getActivity()).scode = code;
                    ((TradeCommonStock) getActivity()).saccount = account;
                    ((TradeCommonStock) getActivity()).gotoPage(1);
                    return;
                } else {
                    bundle.putInt("type", 1);
                    bundle.putString("scode", code);
                    bundle.putString("saccount", account);
                    startActivity(TradeCommonStock.class, bundle);
                    return;
                }
        }
    }

    /**
     * Builds the table-row cancel dialog. Each key's row value, converted by
     * TradeHelper.changeWithFields, is paired with the label at the same index plus ":", and a
     * missing value shows as "". The values array must be at least as long as keys.
     */
    private void goToOperate(final int currentRow, String[] values, String[] keys) {
        final Hashtable<String, String> trade = getmTradeData(currentRow);
        final DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < keys.length; i++) {
            String fieldValue = trade.get(keys[i]) == null ? "" : TradeHelper.changeWithFields(keys[i], trade.get(keys[i]));
            dialogModel.add(values[i] + ":", fieldValue);
        }
        // Under the 8639 flag check, for categories 11132 and 1, a row whose 1026 is "2" or "29"
        // first gets a warning that a cancelled designation or custody transfer must be re-applied
        // for at the counter. Only confirming that warning goes on to isConfirm.
        if (TradeFlagHelper.isGuorong8639()) {
            if (this.mCategory == 11132 || this.mCategory == 1) {
                String value = trade.get("1026");
                if ("2".equals(value) || "29".equals(value)) {
                    promptTrade("您是否确认撤销撤指定/转托管业务，如撤销成功，如再次办理您需临柜申请！", new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            TradeQueryFragment.this.isConfirm(dialogModel.getTableList(), trade);
                        }
                    }, null, true);
                    return;
                }
            }
        }
        isConfirm(dialogModel.getTableList(), trade);
    }

    /**
     * InfoModel variant used by the cancel icon on 12344: it builds the same labelled table from
     * the model's data table, with no extra warning step.
     */
    private void goToOperate(InfoModel infoModel, String[] values, String[] keys) {
        final Hashtable<String, String> trade = infoModel.getDataTable();
        final DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < keys.length; i++) {
            String fieldValue = trade.get(keys[i]) == null ? "" : TradeHelper.changeWithFields(keys[i], trade.get(keys[i]));
            dialogModel.add(values[i] + ":", fieldValue);
        }
        isConfirm(dialogModel.getTableList(), trade);
    }

    /**
     * Shows the cancel confirmation. The first button cancels only (nextTrade false). A second
     * button for cancel-and-buy or cancel-and-sell is added when the row's 1026 is "0" or "1".
     */
    private void isConfirm(ArrayList<String[]> content, final Hashtable<String, String> trade) {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getString(R.string.ifwantcancel));
        baseDialog.setTableContent(content);
        baseDialog.setStyle(2);
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                TradeQueryFragment.this.sendCancel(trade, false);
            }
        });
        // Because of short-circuiting, type is reassigned only when the host is not
        // NationalDebtMain under flag 8627. In that case no second button appears, and type keeps
        // its earlier value.
        if ((!(getActivity() instanceof NationalDebtMain) || DzhConstCustom.getFlag() != 8627) && !TextUtils.isEmpty(this.type = trade.get("1026"))) {
            if (this.type.equals("0")) {
                baseDialog.setConfirm2(getString(R.string.cancelandbuy), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // The order fields are copied into the fragment before sending, so that
                        // handleResponse can route the follow-up trade once the cancel succeeds.
                        TradeQueryFragment.this.stockCode = Functions.nonNull(trade.get("1036"));
                        TradeQueryFragment.this.stockPrice = Functions.nonNull(trade.get("1041"));
                        TradeQueryFragment.this.accountType = Functions.nonNull(trade.get("1021"));
                        TradeQueryFragment.this.account = Functions.nonNull(trade.get("1019"));
                        TradeQueryFragment.this.sendCancel(trade, true);
                    }
                });
            } else if (this.type.equals("1")) {
                baseDialog.setConfirm2(getString(R.string.cancelandsell), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        TradeQueryFragment.this.stockCode = Functions.nonNull(trade.get("1036"));
                        TradeQueryFragment.this.stockPrice = Functions.nonNull(trade.get("1041"));
                        TradeQueryFragment.this.accountType = Functions.nonNull(trade.get("1021"));
                        TradeQueryFragment.this.account = Functions.nonNull(trade.get("1019"));
                        TradeQueryFragment.this.sendCancel(trade, true);
                    }
                });
            }
        }
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

    /**
     * List-mode counterpart of isConfirm. It takes type from the model's getStr1026, adds the
     * explanatory content text, and colors the confirm text blue.
     */
    private void showCancelDialog(InfoModel model, String[] values, String[] keys) {
        final InfoModel infoModel = model;
        final Hashtable<String, String> trade = model.getDataTable();
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < keys.length; i++) {
            String fieldValue = trade.get(keys[i]) == null ? "" : TradeHelper.changeWithFields(keys[i], trade.get(keys[i]));
            dialogModel.add(values[i] + ":", fieldValue);
        }
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getString(R.string.confirmcancel));
        baseDialog.setTableContent(dialogModel.getTableList());
        baseDialog.setContent(getString(R.string.ifwantcancel));
        baseDialog.setStyle(2);
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                TradeQueryFragment.this.sendCancel(trade, false);
            }
        });
        if (!TextUtils.isEmpty(this.type = infoModel.getStr1026())) {
            if (this.type.equals("0")) {
                baseDialog.setConfirm2(getString(R.string.cancelandbuy), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // The model's table is fetched again at press time. The stock code falls
                        // back to field 1090 when 1036 is empty, so list items lacking 1036 still
                        // pass a code.
                        Hashtable<String, String> trade2 = infoModel.getDataTable();
                        TradeQueryFragment.this.stockCode = Functions.nonNull(trade2.get("1036"));
                        if (TextUtils.isEmpty(TradeQueryFragment.this.stockCode)) {
                            TradeQueryFragment.this.stockCode = Functions.nonNull(trade2.get("1090"));
                        }
                        TradeQueryFragment.this.stockPrice = Functions.nonNull(trade2.get("1041"));
                        TradeQueryFragment.this.accountType = Functions.nonNull(trade2.get("1021"));
                        TradeQueryFragment.this.account = Functions.nonNull(trade2.get("1019"));
                        TradeQueryFragment.this.sendCancel(trade2, true);
                    }
                });
            } else if (this.type.equals("1")) {
                baseDialog.setConfirm2(getString(R.string.cancelandsell), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        Hashtable<String, String> trade2 = infoModel.getDataTable();
                        TradeQueryFragment.this.stockCode = Functions.nonNull(trade2.get("1036"));
                        if (TextUtils.isEmpty(TradeQueryFragment.this.stockCode)) {
                            TradeQueryFragment.this.stockCode = Functions.nonNull(trade2.get("1090"));
                        }
                        TradeQueryFragment.this.stockPrice = Functions.nonNull(trade2.get("1041"));
                        TradeQueryFragment.this.accountType = Functions.nonNull(trade2.get("1021"));
                        TradeQueryFragment.this.account = Functions.nonNull(trade2.get("1019"));
                        TradeQueryFragment.this.sendCancel(trade2, true);
                    }
                });
            }
        }
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.setConfirmTextColor(getActivity().getResources().getColor(R.color.dialog_blue));
        baseDialog.show(getActivity());
    }

    /**
     * Builds the cancel request for the current category. Category 2 uses 22068 with only order id
     * 1800. Categories 1 and 11132 use 11114 with the full order fields. The two cancel titles
     * on 12912 use 12910, the HZ_CD title on 12344 uses 12348, and 4097 uses 22182.
     * Nothing is sent when not logged in.
     */
    public void sendCancel(Hashtable<String, String> trade, boolean nextTrade) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dth = null;
        if (2 == this.mCategory) {
            // Category 2 cancels through request 22068, sending only 1800.
            dth = TradeHelper.getDataHolder("22068").setString("1800", Functions.nonNull(trade.get("1800")));
        } else if (this.mCategory == 11132 || this.mCategory == 1) {
            String stockCode = Functions.nonNull(trade.get("1036"));
            String bs = Functions.nonNull(trade.get("1037"));
            String jc = Functions.nonNull(trade.get("1026"));
            String contractNo = Functions.nonNull(trade.get("1042"));
            String accountCode = Functions.nonNull(trade.get("1019"));
            String accountType = Functions.nonNull(trade.get("1003"));
            String orderID = Functions.nonNull(trade.get("1800"));
            // For 1 and 11132, the row's own fields are echoed back in request 11114 with 1212 set
            // to "1". Any field missing from the row is sent as "".
            dth = TradeHelper.getDataHolder("11114").setString("1212", "1").setString("1036", stockCode).setString("1037", bs).setString("1026", jc).setString("1042", contractNo).setString("1019", accountCode).setString("1003", accountType).setString("1800", orderID);
        } else if ((this.title.equals("分级基金撤单") || this.title.equals(getResources().getString(R.string.HZ_CD))) && this.mCategory == 12912) {
            dth = TradeHelper.getDataHolder("12910").setString("1042", Functions.nonNull(trade.get("1042"))).setString("1800", Functions.nonNull(trade.get("1800"))).setString("2315", "0");
        } else if (this.title.equals(getResources().getString(R.string.HZ_CD)) && this.mCategory == 12344) {
            String stockCode = trade.get("1036") == null ? "" : trade.get("1036");
            String contractNo = trade.get("1042") == null ? "" : trade.get("1042");
            String accountCode = trade.get("1019") == null ? "" : trade.get("1019");
            String accountType = trade.get("1021") == null ? "" : trade.get("1021");
            String orderID = trade.get("1800") == null ? "" : trade.get("1800");
            dth = TradeHelper.getDataHolder("12348").setString("1036", stockCode).setString("1042", contractNo).setString("1019", accountCode).setString("1021", accountType).setString("1800", orderID);
        } else if (this.mCategory == 4097) {
            String orderID = Functions.nonNull(trade.get("1800"));
            dth = TradeHelper.getDataHolder("22182").setString("1800", orderID).setString("2315", "0");
        }
        // The request carries a single pack built from the holder chosen above.
        TradePack[] packs = {new TradePack(dth.getData())};
        this.request_cancel = new TradeNioRequest(packs);
        // nextTrade travels with the request as extra data and is read back in handleResponse to
        // decide whether to open buy or sell.
        this.request_cancel.setExtraData(Boolean.valueOf(nextTrade));
        // The listener is registered before sending so the reply reaches handleResponse.
        registRequestListener(this.request_cancel);
        sendRequest(this.request_cancel, true);
    }

    /**
     * Category 11124 always shows the list and 22268 always shows the table, whatever the style
     * setting.
     */
    @Override
    public void showTableOrListView(QueryStyle queryStyle) {
        // Both views are null-checked, so calling this before the views exist changes nothing.
        if (this.mCategory == 11124) {
            if (this.tableLayout != null) {
                this.tableLayout.setVisibility(View.GONE);
            }
            if (this.tableLayoutListView != null) {
                this.tableLayoutListView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (this.mCategory == 22268) {
            if (this.tableLayout != null) {
                this.tableLayout.setVisibility(View.VISIBLE);
            }
            if (this.tableLayoutListView != null) {
                this.tableLayoutListView.setVisibility(View.GONE);
            }
            return;
        }
        super.showTableOrListView(queryStyle);
    }

    /**
     * Installs or toggles the non-trading-period banner for the current category. On the first
     * call, the view returned by NonTradingPeriod becomes the top view. Later calls ask again and
     * only switch visibility, shown when non-null and hidden when null.
     */
    public void showNonTradingPeriod() {
        try {
            if (this.rootView == null) {
                // If this returns null, rootView stays null, so the next call tries to create and
                // install the banner again.
                this.rootView = NonTradingPeriod.nonTradingPeriodShow(getActivity(), this.mCategory);
                if (this.rootView != null) {
                    setTopView(this.rootView);
                }
            } else if (NonTradingPeriod.nonTradingPeriodShow(getActivity(), this.mCategory) != null) {
                this.rootView.setVisibility(View.VISIBLE);
            } else {
                this.rootView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }
    }
}
