/*
 * Lists deal-reply records for one bond business type and lets the user act on a selected row. For
 * category 22184, each row has agree and reject buttons. Either button stores the row and the
 * choice, then opens a confirmation dialog. Confirming sends the entrust right away when
 * ConsultDealTabActivity holds a recorded account. Otherwise it first sends an 11102 lookup, and
 * handleResponse sends the entrust once the account type comes back. Other categories open a quote
 * activity instead. Search and sort state set by the parent feeds handleQueryRequest and dealDh on
 * each refresh, and show and onResume refresh only when isLoad allows it.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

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
import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickQuoteActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.pricedeal.PriceQuoteActivity;
import com.android.dazhihui.ui.delegate.util.SortUtils;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Hashtable;

/**
 * Acts as the parent screen's SearchListener, so search text, agreement number and sort order are
 * pushed into this fragment rather than read from its own views.
 */
public class DealReplyBusinessFragment extends TradeNormalQueryFragment implements DealReplyFragment.SearchListener {
    /**
     * Kept so handleResponse can tell the entrust reply apart from other replies by reference
     * equality.
     */
    private TradeNioRequest replyRequest;
    /**
     * Read from the arguments. Zero and non-zero choose between the two label and request variants
     * used below.
     */
    private int businessType;
    private String mAgreementNum;
    private String mSearchText;
    /**
     * isAgree and mSelectHt describe the last row button clicked. The dialog, the lookup and the
     * entrust all read them later.
     */
    private boolean isAgree;
    private Hashtable<String, String> mSelectHt;
    private SortUtils.SortType sortType = SortUtils.SortType.NORMAL;
    /**
     * Filled either from ConsultDealTabActivity.RECORDACCOUNT or from the 11102 response, always
     * just before sendEntrust runs.
     */
    private String account;
    private String accountType;
    private TradeNioRequest request_11102 = null;

    /**
     * Left empty so nothing is queried at creation; loading happens in show and onResume, gated by
     * isLoad.
     */
    @Override
    public void sendFirstRequest() {
    }

    @Override
    public void initCategory() {
        super.initCategory();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to 0 when the argument is missing, which selects the "0" variants
            // throughout.
            businessType = bundle.getInt("business_type", 0);
        }
    }

    @Override
    public DataHolder handleQueryRequest(DataHolder dh) {
        // Any non-zero businessType maps to "1", so for example a type of 2 still sends "1".
        dh.setString("1026", businessType == 0 ? "0" : "1");
        dh.setString("1021", "");
        NewBondUtils.setOwnDealObject(dh);

        // A non-empty search also blanks 1206 and 1277 in the same request.
        if (!TextUtils.isEmpty(mSearchText)) {
            dh.setString("1036", mSearchText)
                    .setString("1206", "")
                    .setString("1277", "");
        }

        // For 22184, 2580 is sent only when an agreement number exists, but 1206 and 1277 are
        // blanked every time.
        if (mCategory == 22184) {
            if (!TextUtils.isEmpty(mAgreementNum)) {
                dh.setString("2580", mAgreementNum);//约定号
            }
            dh.setString("1206", "").setString("1277", "");
        }

        return dh;
    }

    @Override
    public TradeNormalQueryFragment.NormalQueryObj setQueryObj(TradeNormalQueryFragment.NormalQueryObj obj) {
        obj.style = 3;
        return obj;
    }

    @Override
    public void setInfoAdapterProperty(NewInfoAdapter adapter) {
        super.setInfoAdapterProperty(adapter);
        // 22184 rows use the type-16 layout. The click listener routes by view id, so clicks on
        // any other view in the row are ignored.
        if (mCategory == 22184) {
            adapter.setShowType(16);
            adapter.setType16View(R.layout.view_type14);
            adapter.setType14ClickListener(new NewInfoAdapter.Type16ClickListener() {
                @Override
                public void click(View v, InfoModel infoModel, String[] fragmentsName, String[] fragmentsArg) {
                    if (v.getId() == R.id.tv_agree) {
                        goToOperate(infoModel.getDataTable(), fragmentsName, fragmentsArg, true);
                    } else if (v.getId() == R.id.tv_reject) {
                        goToOperate(infoModel.getDataTable(), fragmentsName, fragmentsArg, false);
                    }
                }
            });

        } else {
            // All other categories show a single right-hand action. A label is set only for 22186,
            // 22188 and 22190, and it depends on businessType.
            adapter.setShowType(15);
            if (mCategory == 22186) {
                adapter.setRightString(businessType == 0 ? "卖出回复" : "买入回复");
            } else if (mCategory == 22188) {
                adapter.setRightString(businessType == 0 ? "卖出报价" : "买入报价");
            } else if (mCategory == 22190) {
                adapter.setRightString(businessType == 0 ? "卖出回复" : "买入回复");
            }
            adapter.setRightFieldClickListener(new NewInfoAdapter.RightFieldClickListener() {
                @Override
                public void click(InfoModel infoModel, String[] fragmentsName, String[] fragmentsArg) {
                    goToActivity(infoModel.getDataTable());
                }
            });
        }
    }

    /**
     * 22186 and 22190 choose their action text from businessType, while 22188 always passes the
     * same fixed text. Any other category does nothing.
     */
    private void goToActivity(Hashtable<String, String> ht) {
        if (mCategory == 22186) {
            String action = businessType != 0 ? "买入回复" : "卖出回复";
            ClickQuoteActivity.startClick(getActivity(), ht, action);
        } else if (mCategory == 22188) {
            ClickQuoteActivity.startPrice(getActivity(), ht, "询价成交报价");
        } else if (mCategory == 22190) {
            String action = businessType != 0 ? "买入回复" : "卖出回复";
            PriceQuoteActivity.start(getActivity(), ht, action);
        }
    }

    /**
     * fragmentsName and fragmentsArg are accepted but not used. Only the row and the choice are
     * stored before the dialog opens.
     */
    private void goToOperate(Hashtable<String, String> ht, String[] fragmentsName, String[] fragmentsArg,
                             boolean isAgree) {
        this.isAgree = isAgree;
        mSelectHt = ht;
        showConfirmDialog();
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        super.handleResponse(iRequest, iResponse);
        TradeNioResponse tradeNioResponse = (TradeNioResponse) iResponse;
        TradePack tradePack = tradeNioResponse.getTradePack();
        // When existDB rejects the pack, the reply is dropped without any prompt.
        if (!TradePack.existDB(tradePack, getContext())) {
            return;
        }
        DataHolder dataHandler = DataHolder.getFrom(tradePack.getData());
        // Replies to requests other than these two are handled only by the superclass call above.
        if (iRequest == replyRequest) {
            if (dataHandler.isOK()) {
                // On success, the entrust number is taken from 1042 in the first row of the reply.
                String dealId = dataHandler.getString(0, "1042");
                promptTrade("  委托请求提交成功，委托号为：" + dealId);
                refreshTable();
            } else {
                promptTrade(dataHandler.getMessage());
            }
        } else if (iRequest == request_11102) {
            // The lookup fails with a toast, and sends no entrust, when the reply has zero rows or
            // the first row's 1036 is empty. Otherwise 1021 becomes the account type and
            // TradeHelper maps it to an account.
            if (dataHandler.getRowCount() == 0) {
                ToastUtils.showShort("查询不到证券数据");
                return;
            } else {
                if (dataHandler.getString(0, "1036").equals("")) {
                    ToastUtils.showShort("查询不到证券数据");
                    return;
                } else {
                    accountType = dataHandler.getString(0, "1021");
                    account = TradeHelper.getAccountByType(accountType);
                    sendEntrust();
                    return;
                }
            }
        }
    }

    private boolean isLoad() {
        // Under flag 8661, category 22184 only loads once an agreement number is set
        return !(DzhConstCustom.getFlag() == 8661
                && mCategory == 22184 && TextUtils.isEmpty(mAgreementNum));
    }

    /**
     * Does nothing when the user is not logged in. Warns and stops when no account has been
     * resolved.
     */
    private void sendEntrust() {
        if (!TradeHelper.hasLogined()) {
            return;
        }

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("未选择正确的股东帐号");
            return;
        }

        // The row's 1800 value is copied unchanged into the entrust.
        String serialNo = Functions.nonNull(mSelectHt.get("1800"));
        DataHolder dataHolder = null;

        if (mCategory == 22184) {
            // Agree sends 1026 as 1 and reject sends 2, on top of the 22170 template from
            // NewBondUtils.
            int business = isAgree ? 1 : 2;
            dataHolder = NewBondUtils.getDataHolder(String.valueOf(22170))
                    .setInt("1026", business);
        }
        dataHolder.setString("1800", serialNo)
                   .setString("1021", accountType) //股东账户类别
                   .setString("1019", account) //股票账号
                   .setString("2315", "0");
        // The entrust goes out as a single pack and is registered before sending so handleResponse
        // receives its reply.
        TradePack[] tradePacks = new TradePack[]{
                new TradePack(dataHolder.getData())
        };
        replyRequest = new TradeNioRequest(tradePacks);
        registRequestListener(replyRequest);
        sendRequest(replyRequest, true);
    }

    /**
     * Resolves the account from the selected row's stock code. A null or empty code returns
     * silently, so nothing is sent and no prompt appears.
     */
    private void sendHqFromWt() {
        String stockCode = mSelectHt.get("1036");

        if (stockCode == null || stockCode.equals("")) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("11102")
                .setString("1003", "0")
                .setString("1036", stockCode);
        TradePack[] tradePacks = new TradePack[]{
                new TradePack(dataHolder.getData())
        };
        request_11102 = new TradeNioRequest(tradePacks);
        registRequestListener(request_11102);
        sendRequest(request_11102, true);
    }

    /**
     * Builds the confirmation table from the selected row's fields, then wires the confirm button
     * to one of the two sending paths.
     */
    private void showConfirmDialog() {
        String stockCode = Functions.nonNull(mSelectHt.get("1036"));
        String stockName = Functions.nonNull(mSelectHt.get("1037"));
        String num = Functions.nonNull(mSelectHt.get("6036"));
        String price = Functions.nonNull(mSelectHt.get("3123"));
        // The row's 1026 is parsed as an int and reversed by NewBondUtils before being shown as
        // the direction.
        int business = NewBondUtils.businessReverse(
                Integer.parseInt(Functions.nonNull(mSelectHt.get("1026"))));

        DialogModel model = DialogModel.create();
        String account = Functions.nonNull(mSelectHt.get("1019"));
        // Up to two account rows can appear: the row's own 1019 and the first recorded account's
        // type plus number.
        if (!TextUtils.isEmpty(account)) model.add("股东帐号:", account);

        String[][] accountInfo = ConsultDealTabActivity.RECORDACCOUNT;
        if (accountInfo != null) {
            String temp = String.format("%s %s", TradeHelper.getAccountType(accountInfo[0][2]),
                    ConsultDealTabActivity.RECORDACCOUNT[0][3]);
            model.add("股东帐号:", temp);
        }

        // The report id prefers 2447 and falls back to 1042 only when 2447 is empty.
        String reportID = TextUtils.isEmpty(mSelectHt.get("2447"))
                ? Functions.nonNull(mSelectHt.get("1042")) : mSelectHt.get("2447");
        model.add("报价消息编号:", reportID);
        model.add("证券代码:", stockCode);
        if (!TextUtils.isEmpty(stockName)) model.add("证券名称:", stockName);
        model.add("委托方向:", NewBondUtils.getBusinessName(business));
        model.add("申报价格:", price);

        model.add("申报数量:", num);
        model.add("对方交易商:", Functions.nonNull(mSelectHt.get("6747")));
        model.add("对方交易员:", Functions.nonNull(mSelectHt.get("1389")));
        String mainType = Functions.nonNull(mSelectHt.get("6749"));
        model.add("对方主体类型:", NewBondUtils.getMainTypeById(mainType));
        // The agreement-number row is shown only for main types that NewBondUtils flags as having
        // one.
        if (NewBondUtils.hasAgreementNumberById(mainType))
            model.add("约定号:", Functions.nonNull(mSelectHt.get("2580")));

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("成交回复确认");
        dialog.setTableContent(model.getTableList());

        SpannableStringBuilder ssb;
        if (isAgree) {
            String content = "您将" + NewBondUtils.getBusinessName(business)
                    + "债券，是否交易？";
            ssb = new SpannableStringBuilder(content);
            // The colour span covers characters 2 and 3 of the prompt, so the text after them
            // stays uncoloured.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1B0000")),
                    2, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb = new SpannableStringBuilder("您将拒绝该笔报价，是否继续？");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#002E00")),
                    2, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        dialog.setContent(ssb);
        dialog.setConfirm(isAgree ? "接受成交" : "拒绝成交", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // The first recorded entry supplies the type from index 2 and the account from
                // index 3. The recorded selection is cleared after sending, so the next reply goes
                // through the 11102 lookup unless a new account is recorded.
                if (ConsultDealTabActivity.RECORDACCOUNT != null) {
                    accountType = ConsultDealTabActivity.RECORDACCOUNT[0][2];
                    DealReplyBusinessFragment.this.account = ConsultDealTabActivity.RECORDACCOUNT[0][3];
                    sendEntrust();
                    ConsultDealTabActivity.clearSelectedAccount();
                } else {
                    sendHqFromWt();
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    @Override
    public void show() {
        super.show();
        // Before the table layout exists, show returns without loading or switching views.
        if (tableLayout == null) return;
        if (isLoad()) refreshTable();
        showTableOrListView(queryStyle = QueryStyle.ORIGINAL);
    }

    @Override
    public DataHolder dealDh(DataHolder old) {
        // NORMAL keeps the server order. Any other type sorts the rows in place on 3123, the same
        // field shown as the declared price.
        if (sortType == SortUtils.SortType.NORMAL) return old;
        SortUtils.sort(old, "3123", sortType);
        return old;
    }

    @Override
    public void sort(SortUtils.SortType sortType, boolean needRequest) {
        // Selecting the current sort type is a no-op even when needRequest is true.
        if (this.sortType == sortType) return;
        this.sortType = sortType;
        if (needRequest) refreshTable();
    }

    public SortUtils.SortType getSortType() {
        return sortType;
    }

    @Override
    public void search(String searchText, String contractNumber, boolean needRequest) {
        // Search text must be empty or exactly six characters unless a contract number is given.
        // For example, "12345" with no contract number is ignored and the earlier search stays in
        // effect.
        if (searchText.length() != 0 && searchText.length() != 6 && TextUtils.isEmpty(contractNumber))
            return;
        mSearchText = searchText;
        mAgreementNum = contractNumber;
        if (needRequest) refreshTable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets to the original table style on every resume, then refreshes only when isLoad
        // allows it.
        queryStyle = QueryStyle.ORIGINAL;
        showTableOrListView(queryStyle);

        if (isLoad()) refreshTable();
    }
}
