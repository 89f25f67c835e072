/*
 * Customises a generic trade query screen according to the numeric mCategory code. For each code
 * it picks the table flags, the adapter layout, the extra request fields, the query style and date
 * range, and what a row tap does. For category 12600, a row tap or a right-field click opens a
 * confirmation dialog. Confirming it sends a "12602" request carrying the row's "1800" value;
 * handleResponse matches that request by identity, shows the result and refreshes the table. The
 * account array, the pending cancel request and the risk-tips bean are the fields shared between
 * calls.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.XgsgTipsBean;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonHelper;
import com.android.dazhihui.ui.delegate.util.NonTradingPeriod;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.Hashtable;

public class ThreeTradeTableFragment extends TradeNormalQueryFragment {
    /**
     * Filled by matchAccount on the first query request that needs it, then reused for every later
     * query. A later change of exchange does not rematch it. Element 1 is sent as "1019".
     */
    private String[] account;
    /**
     * Holds only the latest cancel request, because handleResponse compares by reference. A reply
     * to an earlier cancel that has since been replaced is not prompted here.
     */
    private TradeNioRequest request_cancel;
    /**
     * Never null once praseXgsgJson has run, since a missing entry is replaced by an empty bean;
     * the click listener depends on that.
     */
    private XgsgTipsBean sgcxjs;

    @Override
    public void setTableFlag() {
        // Sets at most one of the three flags. Categories not listed here leave every flag as the
        // base class set it.
        if (this.mCategory == 12600) {
            this.isSpecialTable = true;
        } else if (this.mCategory == 12598 || this.mCategory == 12622 || this.mCategory == 22090) {
            this.isOtherTable = true;
        } else if (this.mCategory == 22092) {
            this.isOtherTable = true;
        } else if (this.mCategory == 22086 || this.mCategory == 22094) {
            this.isPlainTable = true;
        }
    }

    @Override
    public void setInfoAdapterProperty(NewInfoAdapter adapter) {
        super.setInfoAdapterProperty(adapter);
        adapter.setShowLeftIcon(true);
        if (this.mCategory == 12600) {
            adapter.setShowType(3);
            adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                @Override
                public void click(InfoModel infoModel, String[] fieldName, String[] fieldValue) {
                    ThreeTradeTableFragment.this.showCancelDialog(infoModel, fieldName, fieldValue);
                }
            });
        } else if (this.mCategory == 12622 || this.mCategory == 12598) {
            adapter.setShowType(0);
            adapter.setShowRightField(true);
            if (this.mCategory == 12598) {
                adapter.setRightField("1039");
            } else {
                adapter.setRightField("1046");
            }
        } else {
            adapter.setShowType(0);
        }
    }

    @Override
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, int position, String[] tableTitles, String[] valueItems) {
        // Base handling always runs first. After it, 12600 opens the cancel confirmation, the
        // listed 22xxx codes open the detail view, and every other category gets nothing further.
        super.handleTableRowClick(tableLayoutData, position, tableTitles, valueItems);
        if (this.mCategory == 12600) {
            goToOperate(position, tableTitles, valueItems);
        } else if (this.mCategory == 22090 || this.mCategory == 22092 || this.mCategory == 22094 || this.mCategory == 22078 || this.mCategory == 22079 || this.mCategory == 22096 || this.mCategory == 22097 || this.mCategory == 22126 || this.mCategory == 22127) {
            gotoInfo(tableLayoutData, position, tableTitles, valueItems);
        }
    }

    /**
     * Pairs each title keys[i] with the row value found under field key tips[i], formatted by
     * changeWithFields. A missing field shows as an empty string. keys must be at least as long as
     * tips, or the loop indexes past its end.
     */
    private void goToOperate(int position, final String[] keys, final String[] tips) {
        final Hashtable<String, String> dataTable = getmTradeData(position);
        DialogModel model = DialogModel.create();
        for (int i = 0; i < tips.length; i++) {
            String value = "";
            if (dataTable.get(tips[i]) != null) {
                value = TradeHelper.changeWithFields(tips[i], dataTable.get(tips[i]));
            }
            model.add(keys[i], value);
        }
        // dataTable is captured by the confirm listener, so the cancel is built from this row's
        // data when the user confirms.
        isConfirm(model.getTableList(), dataTable);
    }

    private void isConfirm(ArrayList<String[]> tableList, final Hashtable<String, String> dataTable) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setTableContent(tableList);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                ThreeTradeTableFragment.this.sendCancel(dataTable);
            }
        });
        dialog.setCancel(getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.show(getActivity());
    }

    /**
     * Returns the first STOCK_ACCOUNTS entry whose element 0 equals exchange, and that entry
     * itself rather than a copy. For example, exchange "9" against an entry {"9", "A1", ...}
     * yields that entry, so "A1" is sent as "1019". With no accounts, an empty exchange or no
     * match, three empty strings come back, so callers can still read index 1.
     */
    private String[] matchAccount(String exchange) {
        String[] emptyAccount = new String[3];
        for (int i = 0; i < 3; i++) {
            emptyAccount[i] = "";
        }
        if (TradeHelper.STOCK_ACCOUNTS == null || TextUtils.isEmpty(exchange)) {
            return emptyAccount;
        }
        for (String[] account2 : TradeHelper.STOCK_ACCOUNTS) {
            if (exchange.equals(account2[0])) {
                return account2;
            }
        }
        return emptyAccount;
    }

    @Override
    public DataHolder handleQueryRequest(DataHolder dataHolder) {
        // Exchange is "9" unless both the build-level support check and the service response
        // enable the "23" variant. Both "1022" and "1023" get getDate(0). "1552" is "1" whenever
        // entrust_mode is non-zero.
        if (this.mCategory == 22078 || this.mCategory == 22126) {
            String exchange = "9";
            if (DzhConstCustom.isSupportBJStockExchange() && TradeHelper.isResponseBjsTypeByService()) {
                exchange = "23";
            }
            // The exchange is worked out on every call, but the account is matched only on the
            // first one.
            if (this.account == null) {
                this.account = matchAccount(exchange);
            }
            dataHolder.setString("1021", exchange).setString("1019", this.account[1]).setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0)).setString("1552", TradeHelper.entrust_mode != 0 ? "1" : "0");
        } else if (this.mCategory == 22079 || this.mCategory == 22127) {
            String exchange = "9";
            if (DzhConstCustom.isSupportBJStockExchange() && TradeHelper.isResponseBjsTypeByService()) {
                exchange = "23";
            }
            if (this.account == null) {
                this.account = matchAccount(exchange);
            }
            dataHolder.setString("1021", exchange).setString("1019", this.account[1]).setString("1552", TradeHelper.entrust_mode != 0 ? "1" : "0");
        } else {
            if (this.mCategory == 22096) {
                dataHolder.setString("1022", TradeHelper.getDate(0)).setString("1023", TradeHelper.getDate(0));
            } else if (this.mCategory == 22094) {
                // "1028" is set to "9" only when the selected currency is anything but "1".
                if (!TradeCommonHelper.sJiaoGenDanSelectCurrrency.equals("1")) {
                    dataHolder.setString("1028", "9");
                }
            } else if (this.mCategory == 22084 || this.mCategory == 22086) {
                // These two categories always use exchange "9", with no check for the "23"
                // variant.
                String exchange2 = "9";
                if (this.account == null) {
                    this.account = matchAccount(exchange2);
                }
                dataHolder.setString("1021", exchange2).setString("1019", this.account[1]);
            }
        }
        return dataHolder;
    }

    private void showCancelDialog(InfoModel infoModel, String[] keys, String[] tips) {
        // Works like goToOperate, except that the data comes from the list model's table, each
        // title gets a trailing ":" and the dialog also shows a question line.
        final Hashtable<String, String> dataTable = infoModel.getDataTable();
        DialogModel model = DialogModel.create();
        for (int i = 0; i < tips.length; i++) {
            String value = "";
            if (dataTable.get(tips[i]) != null) {
                value = TradeHelper.changeWithFields(tips[i], dataTable.get(tips[i]));
            }
            model.add(keys[i] + ":", value);
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.confirmcancel));
        dialog.setTableContent(model.getTableList());
        dialog.setContent(getString(R.string.ifwantcancel));
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                ThreeTradeTableFragment.this.sendCancel(dataTable);
            }
        });
        dialog.setCancel(getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.show(getActivity());
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class handles the response first. Here the response is cast to
        // TradeNioResponse, so any other response type would fail the cast.
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (request == this.request_cancel) {
            DataHolder holder = DataHolder.getFrom(pack.getData());
            // On success, field "1208" of row 0 is shown and the table reloads. On failure, only
            // the message is shown and the table stays as it was.
            if (holder.isOK()) {
                promptTrade(holder.getString(0, "1208"));
                refreshTable();
                return;
            }
            promptTrade(holder.getMessage());
        }
    }

    public void sendCancel(Hashtable<String, String> dt) {
        // When not logged in, nothing is sent and no prompt appears.
        if (TradeHelper.hasLogined()) {
            // A row without "1800" sends an empty string rather than skipping the request.
            String entrustNumbwe = dt.get("1800") == null ? "" : dt.get("1800");
            TradePack[] pack = {new TradePack(TradeHelper.getDataHolder("12602").setString("1800", entrustNumbwe).getData())};
            TradeNioRequest tradeNioRequest = new TradeNioRequest(pack);
            // The request is stored before it is sent, so the identity check in handleResponse
            // already sees it when the reply arrives.
            this.request_cancel = tradeNioRequest;
            registRequestListener(tradeNioRequest);
            sendRequest(this.request_cancel, true);
        }
    }

    public int setDefaultRequestId(int requestId) {
        // Both 22079 and 22127 map to 22078 when entrust_mode is 0 and to 22126 otherwise,
        // whatever the current category. 22097 maps to 22096, and everything else defers to the
        // base class.
        if (this.mCategory == 22079 || this.mCategory == 22127) {
            return TradeHelper.entrust_mode == 0 ? 22078 : 22126;
        }
        if (this.mCategory == 22097) {
            return 22096;
        }
        return super.setDefaultRequestId(requestId);
    }

    public TradeNormalQueryFragment.NormalQueryObj setQueryObj(TradeNormalQueryFragment.NormalQueryObj queryObj) {
        // Categories that use style 16 or 17 also get startDate -6 and endDate 0, the same pair as
        // the first tab offset passed to setTabDate below. Categories not listed keep whatever the
        // base object holds.
        if (this.mCategory == 12598 || this.mCategory == 12622) {
            queryObj.style = 2;
        } else if (this.mCategory == 12600) {
            queryObj.style = 3;
        } else if (this.mCategory == 22026) {
            queryObj.style = 4;
        } else if (this.mCategory == 22084 || this.mCategory == 22086) {
            queryObj.style = 2;
        } else if (this.mCategory == 22090 || this.mCategory == 22092) {
            queryObj.style = 16;
            queryObj.startDate = -6;
            queryObj.endDate = 0;
        } else if (this.mCategory == 22094) {
            // The style depends on the same currency selection that handleQueryRequest checks: "1"
            // gives 17, anything else 16.
            if (TradeCommonHelper.sJiaoGenDanSelectCurrrency.equals("1")) {
                queryObj.style = 17;
            } else {
                queryObj.style = 16;
            }
            queryObj.startDate = -6;
            queryObj.endDate = 0;
        } else if (this.mCategory == 22078) {
            queryObj.style = 2;
        } else if (this.mCategory == 22079) {
            queryObj.style = 16;
            queryObj.startDate = -6;
            queryObj.endDate = 0;
        } else if (this.mCategory == 22096) {
            queryObj.style = 2;
        } else if (this.mCategory == 22097) {
            queryObj.style = 16;
            queryObj.startDate = -6;
            queryObj.endDate = 0;
        } else if (this.mCategory == 22126) {
            queryObj.style = 2;
        } else if (this.mCategory == 22127) {
            queryObj.style = 16;
            queryObj.startDate = -6;
            queryObj.endDate = 0;
        }
        // Under flag 8661 the three tab ranges -6, -15 and -30 are set for every category, after
        // the per-category values above.
        if (DzhConstCustom.getFlag() == 8661) {
            setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return queryObj;
    }

    public void onResume() {
        // The list-or-table style is reread from settings on each resume, so a change made
        // elsewhere applies when the user returns.
        super.onResume();
        showNonTradingPeriod();
        showTableOrListView(this.queryStyle = SettingManager.getInstance().getQueryStyle());
        if (DzhConstCustom.isSupportShowNewStockRiskTips() && (DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8704)) {
            if (this.mCategory == 22097 || this.mCategory == 22096) {
                // The bottom view must be attached before praseXgsgJson, which looks its child
                // views up in mRootView. Each resume inflates and attaches a fresh layout.
                setParrentBottomView(getLayoutInflater().inflate(R.layout.layout_new_stock_risk_tips, null));
                praseXgsgJson();
            }
        }
    }

    private void praseXgsgJson() {
        // Reads key "bjszq" under flag 8638's own check, otherwise "sgcxjs". When an entry is
        // found, the row becomes visible and shows the info text if isShowWords, or the value
        // otherwise. When nothing is found, visibility is left untouched and an empty bean is
        // used.
        LinearLayout ll_risk_tips = (LinearLayout) this.mRootView.findViewById(R.id.ll_risk_tips);
        MarqueenText tv_risk_tips = (MarqueenText) this.mRootView.findViewById(R.id.tv_risk_tips);
        ShapeButton btn_risk_more = (ShapeButton) this.mRootView.findViewById(R.id.btn_risk_more);
        if (TradeFlagHelper.isYinhe8638()) {
            this.sgcxjs = NewShareHelper.praseXgsgJson("bjszq");
        } else {
            this.sgcxjs = NewShareHelper.praseXgsgJson("sgcxjs");
        }
        if (this.sgcxjs != null) {
            ll_risk_tips.setVisibility(View.VISIBLE);
            if (this.sgcxjs.isShowWords()) {
                tv_risk_tips.setText(this.sgcxjs.getInfo());
            } else {
                tv_risk_tips.setText(this.sgcxjs.getValue());
            }
        } else {
            this.sgcxjs = new XgsgTipsBean();
        }
        ll_risk_tips.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With isShowWords, a plain dialog shows the info as text. Otherwise the info is
                // handed to a WebViewDialog. Either way the value is the title.
                if (ThreeTradeTableFragment.this.sgcxjs.isShowWords()) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(ThreeTradeTableFragment.this.sgcxjs.getValue());
                    dialog.setContent(ThreeTradeTableFragment.this.sgcxjs.getInfo());
                    dialog.setConfirm(ThreeTradeTableFragment.this.getString(R.string.confirm), (BaseDialog.DialogListener) null);
                    dialog.show(ThreeTradeTableFragment.this.getActivity());
                    return;
                }
                BaseDialog dialog2 = new WebViewDialog(ThreeTradeTableFragment.this.sgcxjs.getInfo());
                dialog2.setTitle(ThreeTradeTableFragment.this.sgcxjs.getValue());
                dialog2.setConfirm(ThreeTradeTableFragment.this.getString(R.string.confirm), (BaseDialog.DialogListener) null);
                dialog2.show(ThreeTradeTableFragment.this.getActivity());
            }
        });
    }

    public void show() {
        // Only after the table view exists are the style and banner refreshed; before then this
        // only runs the base show.
        super.show();
        if (this.tableLayout != null) {
            showTableOrListView(this.queryStyle = SettingManager.getInstance().getQueryStyle());
            showNonTradingPeriod();
        }
    }

    public void showNonTradingPeriod() {
        // The first view returned is installed as the top view and kept. Later calls ask
        // NonTradingPeriod again and only toggle that kept view's visibility by whether a view
        // comes back, discarding the new one. While no view has been returned, rootView stays
        // null, so each call retries. A NullPointerException is swallowed and leaves everything as
        // it was.
        try {
            if (this.rootView == null) {
                this.rootView = NonTradingPeriod.nonTradingPeriodShow(getActivity(), this.mCategory);
                if (this.rootView != null) {
                    setTopView(this.rootView);
                    return;
                }
                return;
            }
            View mView = NonTradingPeriod.nonTradingPeriodShow(getActivity(), this.mCategory);
            if (mView != null) {
                this.rootView.setVisibility(View.VISIBLE);
            } else {
                this.rootView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }
    }
}
