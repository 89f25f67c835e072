/*
 * Lists rows for one report category (22214 or 22216, taken from the arguments) and adds a
 * right-hand action to each row according to business_type. search stores a code filter that
 * handleQueryRequest puts into each query. A right tap on category 22214 with business type 0
 * opens a confirmation dialog; any other right tap opens BidPriceBugActivity. Confirming sends a
 * 22210 request, taking the account from the row, from ConsultDealTabActivity.RECORDACCOUNT, or
 * from an 11102 lookup. handleResponse tells these requests apart by object identity.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.competebuydeal;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.R;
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
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondUtils;
import com.android.dazhihui.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Hashtable;

public class CompleteReportBusinessFragment extends TradeNormalQueryFragment implements
        CompleteReportFragment.SearchListener {
    /**
     * An empty string means no code filter; handleQueryRequest then leaves keys 1206 and 1277
     * unchanged.
     */
    private String mSearchText = "";
    private TradeNioRequest replyRequest;
    private Hashtable<String, String> mSelectHt;
    private String account;//账号
    private String accountType;//账号类型
    /**
     * Read from the "business_type" argument in initCategory and 0 when absent. Together with
     * mCategory it selects the row action.
     */
    private int businessType;

    @Override
    public void search(String keyword, boolean isSearchSrc) {
        // Only an empty keyword or one of exactly six characters is stored. For example "12" is
        // ignored and the previous filter is kept, while "123456" replaces it. The table reloads
        // only when isSearchSrc is true.
        if (keyword.length() == 0 || keyword.length() == 6) {
            this.mSearchText = keyword;
            if (isSearchSrc) {
                refreshTable();
            }
        }
    }

    @Override
    public TradeNormalQueryFragment.NormalQueryObj setQueryObj(TradeNormalQueryFragment.NormalQueryObj queryObj) {
        queryObj.style = 3;
        return queryObj;
    }

    @Override
    public void setInfoAdapterProperty(NewInfoAdapter adapter) {
        super.setInfoAdapterProperty(adapter);
        adapter.setShowType(15);
        // Category 22214 always gets a right label, chosen by business type. Category 22216 gets
        // one only for business type 0; otherwise show type 0 is used instead.
        if (this.mCategory == 22214) {
            if (businessType == 0) {
                adapter.setRightString("发起卖出");
            } else {
                adapter.setRightString("修改预约");
            }
        } else if (this.mCategory == 22216) {
            if (businessType == 0) {
                adapter.setRightString("应价买入");
            } else {
                adapter.setShowType(0);
            }
        }
        adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
            @Override
            public void click(InfoModel data, String[] titles, String[] textAlign) {
                // Only category 22214 with business type 0 opens the confirmation dialog; every
                // other combination goes to goToActivity.
                if (mCategory == 22214 && businessType == 0) {
                    goToOperate(data.getDataTable(), titles, textAlign);  //发起卖出
                } else {
                    goToActivity(data.getDataTable());//修改预约和应价买入

                }
            }
        });
    }

    /**
     * The two categories differ only in the title string passed to BidPriceBugActivity; any other
     * category does nothing.
     */
    private void goToActivity(Hashtable<String, String> copyHt) {
        if (mCategory == 22214) {//修改预约
            BidPriceBugActivity.start(getActivity(), copyHt, "");
        } else if (mCategory == 22216) {//应价买入
            BidPriceBugActivity.start(getActivity(), copyHt, "竞买成交-应价买入");
        }
    }

    @Override
    public DataHolder handleQueryRequest(DataHolder dataHolder) {
        dataHolder.setString("1021", "")
                .setString("1036", mSearchText);
        if (mCategory == 22216) {
            // For category 22216, business type 0 sends "1" under key 1738 and any other type
            // sends "0".
            dataHolder.setString("1738", businessType == 0 ? "1" : "0");
        }

        NewBondUtils.setOwnDealObject(dataHolder);

        // Runs after setOwnDealObject, so while a code filter is active, keys 1206 and 1277 end up
        // as empty strings.
        if (!TextUtils.isEmpty(mSearchText)) {
            dataHolder.setString("1206", "").setString("1277", "");
        }
        return dataHolder;
    }

    @Override
    public void initCategory() {
        super.initCategory();
        Bundle bundle = getArguments();
        if (bundle != null) {
            businessType = bundle.getInt("business_type", 0);
        }
    }

    @Override
    public DataHolder dealDh(DataHolder dataHolder) {
        return super.dealDh(dataHolder);
    }

    private void goToOperate(Hashtable<String, String> dataTable,
                             String[] titles, String[] textAlign) {
        // The row is kept in a field so that sendEntrust and sendHqFromWt, which run after the
        // dialog, read the same row.
        mSelectHt = dataTable;
        final String stockCode = Functions.nonNull(mSelectHt.get("1036"));
        final String stockName = Functions.nonNull(mSelectHt.get("1037"));
        String tbctsl = Functions.nonNull(mSelectHt.get("1040"));
        String zqDatetime = Functions.nonNull(mSelectHt.get("1287"));
        String enterAccount = Functions.nonNull(mSelectHt.get("1019"));
        DialogModel model = DialogModel.create();
        // An account found in the row sets both account and accountType; a row without one clears
        // them, so an earlier row's account is never reused.
        if (!TextUtils.isEmpty(enterAccount)) {
            model.add("股东帐号:", enterAccount);
            account = enterAccount;
            accountType = Functions.nonNull(mSelectHt.get("1021"));
        } else {
            account = "";
            accountType = "";
        }
        // The first RECORDACCOUNT entry supplies the type in column 2 and the account in column 3.
        // When the row also has an account, the dialog lists two account lines.
        if (ConsultDealTabActivity.RECORDACCOUNT != null) {
            model.add("股东帐号:", String.format("%s %s",
                   TradeHelper.getAccountType(ConsultDealTabActivity.RECORDACCOUNT[0][2]),
                    ConsultDealTabActivity.RECORDACCOUNT[0][3]));
        }
        model.add("证券代码:", stockCode);
        if (!TextUtils.isEmpty(stockName)) {
            model.add("证券名称:", stockName);
        }
        model.add("竞买成交方式:", NewBondUtils.getDealModeById(Functions.nonNull(mSelectHt.get("1738"))));
        // An empty date is shown as "--".
        model.add("竞买日期:", TextUtils.isEmpty(zqDatetime) ? "--" : zqDatetime);
        model.add("委托数量:", tbctsl);
        // Only the value "1" under key 6746 counts as anonymous; any other value, including a
        // missing one, does not.
        model.add("是否匿名:", TextUtils.equals(Functions.nonNull(mSelectHt.get("6746")), String.valueOf(1)) ? "匿名" : "不匿名");
        model.add("最低成交量:", Functions.nonNull(mSelectHt.get("2512")));
        model.add("价格区间:", String.format("%s - %s",
                Functions.nonNull(mSelectHt.get("2423")),
                Functions.nonNull(mSelectHt.get("2422"))));
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("发起申报确认");
        baseDialog.setTableContent(model.getTableList());
        baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // The account is resolved in order: the row's account and type, then the recorded
                // account (which is cleared once it has been used), then an 11102 lookup by stock
                // code.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(accountType)) {
                    sendEntrust();
                } else if (ConsultDealTabActivity.RECORDACCOUNT != null) {
                    accountType = ConsultDealTabActivity.RECORDACCOUNT[0][2];
                    account = ConsultDealTabActivity.RECORDACCOUNT[0][3];
                    sendEntrust();
                    ConsultDealTabActivity.clearSelectedAccount();
                } else {
                    sendHqFromWt();
                }
            }
        });
        baseDialog.setCancel(getString(R.string.cancel), null);
        baseDialog.show(getActivity());

    }

    /**
     * Returns quietly when not logged in and shows a toast when the account is empty. Otherwise it
     * sends a 22210 request with the row's 1800 value, the resolved account and type, and 2315 set
     * to "0".
     */
    private void sendEntrust() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("未选择正确的股东帐号");
            return;
        }
        String yjbj = Functions.nonNull(mSelectHt.get("1800"));
        DataHolder dataHolder = NewBondUtils.getDataHolder(String.valueOf(22210))
                .setString("1800", yjbj)
                .setString("1021", accountType)
                .setString("1019", account)
                .setString("2315", "0");
        TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
        replyRequest = new TradeNioRequest(tradePacks);
        // The request is registered before sending so that its reply reaches handleResponse, where
        // it is matched against replyRequest.
        registRequestListener(replyRequest);
        sendRequest(replyRequest, true);
    }

    /**
     * Held only so that handleResponse can recognise the reply to the lookup by identity.
     */
    private TradeNioRequest request_11102 = null;

    private void sendHqFromWt() {
        // Without a stock code no lookup is sent and nothing else happens.
        String stockCode = mSelectHt.get("1036");
        if (stockCode == null || stockCode.equals("")) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                .setString("1003", "0")
                .setString("1036", stockCode);
        TradePack[] tradePacks = {new TradePack(dataHolder.getData())};
        request_11102 = new TradeNioRequest(tradePacks);
        registRequestListener(request_11102);
        sendRequest(request_11102, true);
    }


    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        TradePack tradePack = ((TradeNioResponse) iResponse).getTradePack();
        // Replies for which TradePack.existDB returns false are dropped before either request is
        // checked.
        if (!TradePack.existDB(tradePack, getContext())) {
            return;
        }
        DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
        if (iRequest == replyRequest) {
            if (dataHolder.isOK()) {
                // On success the entrust number from row 0, key 1042, is shown and the table
                // reloads.
                promptTrade("  委托请求提交成功，委托号为：" + dataHolder.getString(0, "1042"));
                refreshTable();
            } else {
                promptTrade(dataHolder.getMessage());
            }
        } else if (iRequest == request_11102) {
            // An empty result or an empty code in row 0 ends with a toast. Otherwise the account
            // type from row 0 selects the account through TradeHelper, and sendEntrust shows a
            // toast if no account matches.
            if (dataHolder.getRowCount() == 0) {
                ToastUtils.showShort("查询不到证券数据");
                return;
            }
            String stockCode = dataHolder.getString(0, "1036");
            if (stockCode.equals("")) {
                ToastUtils.showShort("查询不到证券数据");
                return;
            }
            accountType = dataHolder.getString(0, "1021");
            account = TradeHelper.getAccountByType(accountType);
            sendEntrust();
        }

    }


    @Override
    public void show() {
        super.show();
        // Nothing is done before the table layout exists. After that each show forces the ORIGINAL
        // style and reloads, whatever the global setting.
        if (tableLayout == null) {
            return;
        }
        queryStyle = QueryStyle.ORIGINAL;
        showTableOrListView(queryStyle);
        refreshTable();
    }

    @Override
    public void sendFirstRequest() {
        // The style is set before the base class sends the first request, so the first result is
        // drawn in ORIGINAL style.
        queryStyle = QueryStyle.ORIGINAL;
        showTableOrListView(queryStyle);
        super.sendFirstRequest();
    }
}
