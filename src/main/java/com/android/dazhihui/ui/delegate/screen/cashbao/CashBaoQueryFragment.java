/*
 * Runs a trade query list whose layout and row actions are chosen by a category code, and turns
 * row taps into confirm dialogs, follow-up screens or trade requests. initCategory reads the
 * category, title, trade code and operate type from the fragment arguments. setQueryObj,
 * setTableFlag, setInfoAdapterProperty and handleQueryRequest then shape how the inherited query
 * is built and shown. A row tap goes through handleTableRowClick to a dialog whose confirm reaches
 * handleTrade, which picks a request builder or the signing screen from the trade code and
 * category. handleResponse matches each reply to the last request sent of its kind, shows the
 * server message and refreshes the table.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.NewInfoShowModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.Hashtable;

public class CashBaoQueryFragment extends TradeNormalQueryFragment {
    /**
     * Read from "mark_type". A value of 1 makes rows of categories 12300 and 12314 open action
     * dialogs instead of the detail view; for 12314 it also adds the bottom add button.
     */
    private int mOperateType;
    /**
     * Read from "trade_trade". A value of 12316 takes precedence over the category in both
     * handleTableRowClick and handleTrade, so confirming any row then sends a 12316 request.
     */
    private int mTrade = 0;
    /**
     * Each request field keeps only the last request of its kind, so handleResponse can tell by
     * identity that a reply belongs to a trade sent here. A newer send replaces the reference, and
     * a late reply to the older request is then not matched.
     */
    private TradeNioRequest request_12008;
    private TradeNioRequest request_12306;
    private TradeNioRequest request_12312;
    private TradeNioRequest request_12316;
    /**
     * Compared with menu strings to choose the query style and adapter layout for categories 12314
     * and 12454, and used as the title of the reservation and 12008 dialogs.
     */
    private String title;

    // Static entry points used by the dialog, button and list callbacks.
    public static void launchReserveAdd(CashBaoQueryFragment fragment) {
        fragment.gotoReserveAdd();
    }

    public static void launchCancelDialog(CashBaoQueryFragment fragment, InfoModel model, String[] backColumnNames, String[] columnNames) {
        fragment.showCancelDialog(model, backColumnNames, columnNames);
    }

    public static void sendTrade(CashBaoQueryFragment fragment, Hashtable mTradeData) {
        fragment.handleTrade(mTradeData);
    }

    public static void launchReserveCancel(CashBaoQueryFragment fragment, int position, String[] backColumnNames, String[] columnNames) {
        fragment.gotoReserveCancel(position, backColumnNames, columnNames);
    }

    public static void launchReserveModify(CashBaoQueryFragment fragment, Hashtable mTradeData) {
        fragment.gotoReserveModify(mTradeData);
    }

    /**
     * Opens CashBaoReserve with id_Mark 0 and no row values, unlike gotoReserveModify, which
     * passes id_Mark 1 and the row's keys.
     */
    private void gotoReserveAdd() {
        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", 0);
        bundle.putString("name_Mark", "新增预约取款");
        startActivity(CashBaoReserve.class, bundle);
    }

    /**
     * A cancel chosen from the reservation dialog goes through the same confirm dialog as other
     * cancel rows, so confirming ends in handleTrade; for category 12314 that sends 12312.
     */
    private void gotoReserveCancel(int position, String[] backColumnNames, String[] columnNames) {
        isConfirm(position, backColumnNames, columnNames);
    }

    private void gotoReserveModify(Hashtable<String, String> mTradeData) {
        // Row keys "1287", "1800" and "1090" become id_DATE, id_callARG and id_fundcode; a missing
        // key gets whatever nonNull returns for null.
        String date = Functions.nonNull(mTradeData.get("1287"));
        String fundSequence = Functions.nonNull(mTradeData.get("1800"));
        String fundCode = Functions.nonNull(mTradeData.get("1090"));
        Functions.nonNull(mTradeData.get("1186"));
        Bundle bundle = new Bundle();
        bundle.putString("id_callARG", fundSequence);
        bundle.putString("id_fundcode", fundCode);
        bundle.putString("id_DATE", date);
        bundle.putInt("id_Mark", 1);
        bundle.putString("name_Mark", "修改金额");
        startActivity(CashBaoReserve.class, bundle);
    }

    /**
     * Builds one dialog line per column, pairing backColumnNames[i] as the label with the value
     * under columnNames[i]. backColumnNames must therefore be at least as long as columnNames.
     * Confirm passes the whole row table to handleTrade through sendTrade.
     */
    private void showCancelDialog(InfoModel model, String[] backColumnNames, String[] columnNames) {
        final Hashtable mTradeData = model.getDataTable();
        DialogModel dm = DialogModel.create();
        for (int i = 0; i < columnNames.length; i++) {
            // changeWithFields is called only when the key has a value; otherwise the line shows
            // the label with an empty value. For example, a column with no entry in the row yields
            // "Label:" followed by nothing.
            String pre = mTradeData.get(columnNames[i]) == null ? "" : TradeHelper.changeWithFields(columnNames[i], (String) mTradeData.get(columnNames[i]));
            dm.add(backColumnNames[i] + ":", Util.getNonStr(pre));
        }
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getString(R.string.confirmcancel));
        baseDialog.setTableContent(dm.getTableList());
        baseDialog.setContent(getString(R.string.ifwantcancel));
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                CashBaoQueryFragment.sendTrade(CashBaoQueryFragment.this, mTradeData);
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.setConfirmTextColor(getActivity().getResources().getColor(R.color.dialog_blue));
        baseDialog.show(getActivity());
    }

    /**
     * Does nothing when getmTradeData returns null for the position. Unlike isConfirm, it passes
     * each value straight to changeWithFields without replacing absent values by "". The two
     * buttons lead to the cancel confirm dialog and to the modify screen.
     */
    private void showReserveDialog(final int position, final String[] backColumnNames, final String[] columnNames) {
        final Hashtable mTradeData = getmTradeData(position);
        if (mTradeData != null) {
            DialogModel dm = DialogModel.create();
            for (int i = 0; i < columnNames.length; i++) {
                dm.add(backColumnNames[i] + ":", TradeHelper.changeWithFields(columnNames[i], (String) mTradeData.get(columnNames[i])));
            }
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(this.title);
            baseDialog.setTableContent(dm.getTableList());
            baseDialog.setStyle(2);
            baseDialog.setConfirm("撤销", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    CashBaoQueryFragment.launchReserveCancel(CashBaoQueryFragment.this, position, backColumnNames, columnNames);
                }
            });
            baseDialog.setConfirm2("修改金额", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    CashBaoQueryFragment.launchReserveModify(CashBaoQueryFragment.this, mTradeData);
                }
            });
            baseDialog.setCancel(getString(R.string.cancel), null);
            baseDialog.show(getActivity());
        }
    }

    /**
     * Runs from initView after super.initView. It adds the bottom button only when the category is
     * 12314 and the operate type is 1, so other screens get no bottom view from here.
     */
    private void isHasButton() {
        if (this.mCategory == 12314 && this.mOperateType == 1) {
            View addAppointBtn = LayoutInflater.from(getContext()).inflate(R.layout.cashbao_add_appoint_layout, null);
            setParrentBottomView(addAppointBtn);
            Button button = (Button) addAppointBtn.findViewById(R.id.Button01);
            button.setText("新增预约");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CashBaoQueryFragment.launchReserveAdd(CashBaoQueryFragment.this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved query style on every resume, so a style change made elsewhere is
        // applied when the user returns.
        this.queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(this.queryStyle);
    }

    @Override
    public void initCategory() {
        // Without arguments, mTrade and mOperateType keep their defaults of 0, and title keeps
        // whatever value it already had.
        Bundle data = getArguments();
        if (data != null) {
            this.mCategory = data.getInt("category", 0);
            this.extraText = data.getString("filter");
            this.title = data.getString("title", "");
            this.mTrade = data.getInt("trade_trade", 0);
            this.mOperateType = data.getInt("mark_type", 0);
        }
    }

    @Override
    public void initView() {
        super.initView();
        isHasButton();
    }

    @Override
    public TradeNormalQueryFragment.NormalQueryObj setQueryObj(TradeNormalQueryFragment.NormalQueryObj obj) {
        // Style 16 always comes with a date range from startDate -6 to endDate 0. For example,
        // 12294, 12456 and 12976 get it, and so does 12454 with the matching title. Any category
        // not named here gets style 2. Category 12314 with neither matching title keeps the style
        // it was passed in with.
        int category = this.mCategory;
        if (category == 12294) {
            obj.style = 16;
            obj.startDate = -6;
            obj.endDate = 0;
        } else if (category == 12298 || category == 12310) {
            obj.style = 2;
        } else if (category == 12314) {
            if (this.title.equals(getResources().getString(R.string.CashBaoMenu_YYQKCD))) {
                obj.style = 3;
            } else if (this.title.equals(getResources().getString(R.string.CashBaoMenu_YYQKCX))) {
                obj.style = 2;
            }
        } else if (category == 12454) {
            if (this.title.equals(getResources().getString(R.string.CashBaoMenu_XJBLSWTCX))) {
                obj.style = 16;
                obj.startDate = -6;
                obj.endDate = 0;
            } else {
                obj.style = 2;
            }
        } else if (category == 12456) {
            obj.style = 16;
            obj.startDate = -6;
            obj.endDate = 0;
        } else if (category == 12520) {
            obj.style = 3;
        } else if (category != 12976) {
            obj.style = 2;
        } else {
            obj.style = 16;
            obj.startDate = -6;
            obj.endDate = 0;
        }
        // Only under custom flag 8661 are three date tabs added, with day offsets -6, -15 and -30.
        if (DzhConstCustom.getFlag() == 8661) {
            setTabDate("近一周", "近半月", "近一月", -6, -15, -30);
        }
        return obj;
    }

    @Override
    public void setInfoAdapterProperty(NewInfoAdapter adapter) {
        // Every list gets a left icon and show type 4 by default. Category 12520, and the 12314
        // screen whose title matches and whose trade code is 12316, switch to show type 3 and add
        // a right-field click that opens showCancelDialog.
        super.setInfoAdapterProperty(adapter);
        adapter.setShowLeftIcon(true);
        adapter.setShowType(4);
        if (this.mCategory == 12520) {
            adapter.setShowType(3);
            adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                @Override
                public void click(InfoModel model, String[] backColumnNames, String[] columnNames) {
                    CashBaoQueryFragment.launchCancelDialog(CashBaoQueryFragment.this, model, backColumnNames, columnNames);
                }
            });
        } else if (this.title.equals(getResources().getString(R.string.CashBaoMenu_YYQKCD)) && this.mCategory == 12314 && this.mTrade == 12316) {
            adapter.setShowType(3);
            NewInfoShowModel showModel = new NewInfoShowModel();
            // For the reservation-cancel list, the show model pairs key "1091" with "1090" and
            // lists "1017" with no partner key.
            showModel.add("1091", "1090");
            showModel.add("1017", "");
            adapter.setShowModel(showModel);
            adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                @Override
                public void click(InfoModel model, String[] backColumnNames, String[] columnNames) {
                    CashBaoQueryFragment.launchCancelDialog(CashBaoQueryFragment.this, model, backColumnNames, columnNames);
                }
            });
        } else {
            // These branches set show type 4 again, which is the default already set above, so the
            // result is the same for every remaining category.
            int category = this.mCategory;
            if (category == 12310 || category == 12456) {
                adapter.setShowType(4);
            } else if (category == 12454) {
                adapter.setShowType(4);
            }
        }
    }

    @Override
    public void handleTableRowClick(TableLayoutGroup.TableLayoutData adpater, int position, String[] backColumnNames, String[] columnNames) {
        // Row taps are routed in this order. A trade code of 12316 always opens the cancel confirm
        // dialog. Categories 12316 and 12376 also open it, and so do 12300 and 12314 when the
        // operate type is 1. Category 12520 opens the 12008 dialog, and every other case opens the
        // detail view. For example, category 12314 with operate type 0 goes to gotoInfo.
        super.handleTableRowClick(adpater, position, backColumnNames, columnNames);
        if (this.mTrade == 12316) {
            isConfirm(position, backColumnNames, columnNames);
            return;
        }
        int category = this.mCategory;
        if (category == 12300) {
            if (this.mOperateType == 1) {
                isConfirm(position, backColumnNames, columnNames);
            } else {
                gotoInfo(adpater, position, backColumnNames, columnNames);
            }
        } else if (category == 12314) {
            if (this.mOperateType == 1) {
                showReserveDialog(position, backColumnNames, columnNames);
            } else {
                gotoInfo(adpater, position, backColumnNames, columnNames);
            }
        } else if (category == 12316) {
            isConfirm(position, backColumnNames, columnNames);
        } else if (category == 12376) {
            isConfirm(position, backColumnNames, columnNames);
        } else if (category != 12520) {
            gotoInfo(adpater, position, backColumnNames, columnNames);
        } else {
            goToSend12008(position);
        }
    }

    /**
     * Uses the same precedence as handleTableRowClick. For example, category 12300 with trade code
     * 0 sends 12306. Category 12376 opens the signing screen instead of sending, and unlisted
     * categories do nothing.
     */
    private void handleTrade(Hashtable<String, String> mTradeData) {
        if (this.mTrade == 12316) {
            sendTrade12316(mTradeData);
            return;
        }
        int category = this.mCategory;
        if (category == 12300) {
            sendTrade12306(mTradeData);
        } else if (category == 12314) {
            sendTrade12312(mTradeData);
        } else if (category == 12316) {
            sendTrade12316(mTradeData);
        } else if (category == 12376) {
            gotoSign(mTradeData);
        } else if (category == 12520) {
            sendTrade12008(mTradeData);
        }
    }

    /**
     * Each sendTrade builder works the same way. It fills a DataHolder for its function code with
     * keys copied from the row and wraps it in a single TradePack. It stores the request in its
     * field before registering and sending, so the reply can be matched in handleResponse.
     */
    private void sendTrade12306(Hashtable<String, String> mTradeData) {
        String strQuery = String.valueOf(12306);
        String ksMoney = Functions.nonNull(mTradeData.get("1090"));
        String edMoney = Functions.nonNull(mTradeData.get("1800"));
        String reference = Functions.nonNull(mTradeData.get("1042"));
        DataHolder holder = TradeHelper.getDataHolder(strQuery).setString("1042", reference).setString("1090", ksMoney).setString("1800", edMoney);
        TradePack tradePack = new TradePack(holder.getData());
        TradePack[] parpack = {tradePack};
        this.request_12306 = new TradeNioRequest(parpack);
        registRequestListener(this.request_12306);
        sendRequest(this.request_12306, true);
    }

    private void sendTrade12312(Hashtable<String, String> mTradeData) {
        String strQuery = String.valueOf(12312);
        String market = Functions.nonNull(mTradeData.get("1192"));
        String fundCode = Functions.nonNull(mTradeData.get("1090"));
        String fundSequence = Functions.nonNull(mTradeData.get("1800"));
        String date = Functions.nonNull(mTradeData.get("1287"));
        String stockCode = Functions.nonNull(mTradeData.get("1186"));
        // Besides five row keys, key "1026" is always set to the constant "2".
        DataHolder holder = TradeHelper.getDataHolder(strQuery).setString("1026", "2").setString("1287", date).setString("1192", market).setString("1090", fundCode).setString("1186", stockCode).setString("1800", fundSequence);
        TradePack tradePack = new TradePack(holder.getData());
        TradePack[] parpack = {tradePack};
        this.request_12312 = new TradeNioRequest(parpack);
        registRequestListener(this.request_12312);
        sendRequest(this.request_12312, true);
    }

    private void sendTrade12316(Hashtable<String, String> mTradeData) {
        String strQuery = String.valueOf(12316);
        String ksMoney = Functions.nonNull(mTradeData.get("1090"));
        String edMoney = Functions.nonNull(mTradeData.get("1800"));
        String count = Functions.nonNull(mTradeData.get("1115"));
        // Copies row keys "1115", "1090" and "1800" into the request.
        DataHolder holder = TradeHelper.getDataHolder(strQuery).setString("1115", count).setString("1090", ksMoney).setString("1800", edMoney);
        TradePack tradePack = new TradePack(holder.getData());
        TradePack[] parpack = {tradePack};
        this.request_12316 = new TradeNioRequest(parpack);
        registRequestListener(this.request_12316);
        sendRequest(this.request_12316, true);
    }

    private void sendTrade12008(Hashtable<String, String> mTradeData) {
        String strQuery = String.valueOf(12008);
        String edMoney = Functions.nonNull(mTradeData.get("1800"));
        // The 12008 request carries only key "1800" from the row.
        DataHolder holder = TradeHelper.getDataHolder(strQuery).setString("1800", edMoney);
        TradePack tradePack = new TradePack(holder.getData());
        TradePack[] parpack = {tradePack};
        this.request_12008 = new TradeNioRequest(parpack);
        registRequestListener(this.request_12008);
        sendRequest(this.request_12008, true);
    }

    /**
     * Opens the signing screen of the row's agreement, which reads it (12378) and signs it (12380),
     * with the row values CashBaoQuirys passes for its 12376 list. A 1871 of "0" blocks signing.
     */
    private void gotoSign(Hashtable<String, String> mTradeData) {
        // Comparing the nonNull result means a missing "1871" does not block signing; only the
        // exact value "0" does.
        if (Functions.nonNull(mTradeData.get("1871")).equals("0")) {
            promptTrade("不允许签约");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id_fundcode", Functions.nonNull(mTradeData.get("1090")));
        bundle.putString("id_fundcompany", Functions.nonNull(mTradeData.get("1115")));
        bundle.putString("id_document", Functions.nonNull(mTradeData.get("1867")));
        bundle.putString("id_callARG", Functions.nonNull(mTradeData.get("1800")));
        bundle.putString("id_protocol", Functions.nonNull(mTradeData.get("1864")));
        bundle.putString("id_prompttext", Functions.nonNull(mTradeData.get("1865")));
        bundle.putString("id_accounttype", Functions.nonNull(mTradeData.get("1021")));
        startActivity(CashBaoElectronSign.class, bundle);
    }

    /**
     * Builds the same label and value table as showCancelDialog, but from the row at the given
     * position. It uses the cancel question as the title with no separate content text, and
     * confirming passes the row to handleTrade.
     */
    private void isConfirm(final int position, final String[] backColumnNames, final String[] columnNames) {
        final Hashtable mTradeData = getmTradeData(position);
        DialogModel dm = DialogModel.create();
        for (int i = 0; i < columnNames.length; i++) {
            String pre = mTradeData.get(columnNames[i]) == null ? "" : TradeHelper.changeWithFields(columnNames[i], (String) mTradeData.get(columnNames[i]));
            dm.add(backColumnNames[i] + ":", Util.getNonStr(pre));
        }
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(getString(R.string.ifwantcancel));
        baseDialog.setTableContent(dm.getTableList());
        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                CashBaoQueryFragment.sendTrade(CashBaoQueryFragment.this, mTradeData);
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The response is cast to TradeNioResponse before the request is checked, so this cast
        // applies to every reply routed here, including the inherited query replies.
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse) response).getTradePack();
        if (request == this.request_12306 || request == this.request_12316 || request == this.request_12312 || request == this.request_12008) {
            DataHolder holder = DataHolder.getFrom(tradePack.getData());
            // A failed reply shows the holder's message and skips the refresh. A successful one
            // shows key "1208" of the first record and reloads the table so it reflects the trade.
            if (!holder.isOK()) {
                promptTrade(holder.getMessage());
                return;
            }
            promptTrade(holder.getString(0, "1208"));
            refreshTable();
        }
    }

    @Override
    public void show() {
        super.show();
        // Refreshes and re-applies the saved style only once tableLayout exists.
        if (this.tableLayout != null) {
            refreshTable();
            this.queryStyle = SettingManager.getInstance().getQueryStyle();
            showTableOrListView(this.queryStyle);
        }
    }

    @Override
    public DataHolder handleQueryRequest(DataHolder holder) {
        // For category 12454 only, key "1214" is always cleared. With the matching title, "1022"
        // and "1023" are both set to TradeHelper.getEndDate().
        if (this.mCategory == 12454) {
            if (this.title.equals(getResources().getString(R.string.CashBaoMenu_XJBDRWTCX))) {
                holder.setString("1022", TradeHelper.getEndDate());
                holder.setString("1023", TradeHelper.getEndDate());
            }
            holder.setString("1214", "");
        }
        return holder;
    }

    @Override
    public void setTableFlag() {
        int category = this.mCategory;
        // Eight categories are marked as special tables; all other categories, such as 12316 and
        // 12376, keep the inherited flag.
        if (category == 12300 || category == 12310 || category == 12520 || category == 12314 || category == 12454 || category == 12456 || category == 12298 || category == 12294) {
            this.isSpecialTable = true;
        }
    }

    /**
     * Does nothing when the row is null. Otherwise it shows six row values under fixed labels,
     * joining "1090" and "1091" into one line, in a dialog that cannot be cancelled by back or
     * outside touch. Confirming goes to handleTrade, which for category 12520 sends 12008 unless
     * the trade code is 12316.
     */
    public void goToSend12008(final int position) {
        Hashtable mTradeData = getmTradeData(position);
        if (mTradeData != null) {
            String sdate = Functions.nonNull((String) mTradeData.get("1038"));
            String time = Functions.nonNull((String) mTradeData.get("1039"));
            String info1 = Functions.nonNull((String) mTradeData.get("1090"));
            String info2 = Functions.nonNull((String) mTradeData.get("1091"));
            String info3 = Functions.nonNull((String) mTradeData.get("1111"));
            String info4 = Functions.nonNull((String) mTradeData.get("1027"));
            // The final copy gives the anonymous confirm listener a variable it can capture.
            final Hashtable mTradeData2 = mTradeData;
            DialogModel dm = DialogModel.create();
            dm.add("委托日期:", sdate);
            dm.add("委托时间:", time);
            dm.add("委托产品:", info1 + info2);
            dm.add("巨额赎回:", info3);
            dm.add("巨额赎回:", info4);
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(this.title);
            baseDialog.setTableContent(dm.getTableList());
            baseDialog.setCancelable(false);
            baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    CashBaoQueryFragment.sendTrade(CashBaoQueryFragment.this, mTradeData2);
                }
            });
            baseDialog.setCancel(getString(R.string.cancel), null);
            baseDialog.show(getActivity());
        }
    }
}
