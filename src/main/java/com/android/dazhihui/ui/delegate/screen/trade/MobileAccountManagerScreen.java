/*
 * Lists phone-account actions (modify, log out or exit, log off) and carries each one out. init
 * picks the menu by DzhConstCustom.getFlag(), MyAdapter draws one row per label with the masked
 * phone, and each row's click opens a confirm dialog or acts at once. The logout path may send
 * 12002 and then 13128, first opening an SM trade connection if needed. Replies, timeouts and
 * network errors are routed by comparing the request against the stored request fields, and they
 * end in logOutMobile, which wipes local self-stock and login data. Log-off sends the HTTP request
 * X300021 and clears the same data on success.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.network.packet.XCBaseHttpRequest;
import com.android.dazhihui.network.packet.XCParseResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.sm.SMHelper;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.blankj.utilcode.util.ToastUtils;

@SuppressWarnings("all")
public class MobileAccountManagerScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    // 修改手机账户
    public final String modifyAccountLabel = "修改手机账户";
    // 注销手机账户
    public final String logoutAccountLabel = "注销手机账户";
    // 修改手机号
    public final String modifyPhoneLabel = "修改手机号";
    // 注销手机号
    public final String logoutPhoneLabel = "注销手机号";
    // 退出手机号
    public final String exitPhoneLabel = "退出手机号";


    /**
     * Each request is kept so the response, timeout and error callbacks can tell by reference
     * which one answered. Each send replaces the field, so a late reply to an earlier request no
     * longer matches.
     */
    private TradeNioRequest request12002;
    private TradeNioRequest request_13128;
    private XCBaseHttpRequest mXcSelfStockHttpReq_X300021;

    // 初始化要显示的选项
    private String[] menuList = new String[]{modifyAccountLabel, logoutAccountLabel};

    /**
     * Set in initData during init; getView inflates every new row with it.
     */
    private LayoutInflater inflater;

    public DzhHeader header;
    /**
     * Phone number read when 12002 is sent and reused for the follow-up 13128 after the 12002
     * reply, timeout or error. It is an empty string until the first 12002.
     */
    private String cachePhone = "";

    /**
     * Header child clicks arrive here because createTitleObj registers this screen as listener.
     * Only tag 0 closes the screen, and the method always returns false. The view tag must be an
     * Integer or the cast throws.
     */
    @Override
    public boolean OnChildClick(View view) {
        int id = (Integer) view.getTag();
        switch (id) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    /**
     * Row views cached in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView titleText;
        public TextView mobileText;
        public ImageView copyIcon;
    }

    /**
     * Row source for the list; each row mirrors one menuList label and the current phone number.
     */
    public class MyAdapter extends BaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return menuList.length;
        }

        @Override
        public Object getItem(int arg0) {
            return menuList[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // convertView is inflated and tagged only once; recycled rows take their holder back
            // from the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mobile_account_manager_item, null);
                viewHolder = new ViewHolder();
                viewHolder.titleText = convertView.findViewById(R.id.tv);
                viewHolder.mobileText = convertView.findViewById(R.id.tv_mobile);
                viewHolder.copyIcon = convertView.findViewById(R.id.img_copy);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final String name = menuList[position];
            viewHolder.titleText.setText(name);
            // Hidden first because a recycled row may still carry VISIBLE from an earlier row. It
            // is shown again only for the two modify labels, and only under one of the three
            // TradeFlagHelper flags.
            viewHolder.copyIcon.setVisibility(View.GONE);

            if ((modifyPhoneLabel.equals(viewHolder.titleText.getText().toString().trim()) || modifyAccountLabel.equals(viewHolder.titleText.getText().toString().trim()))
                    && (TradeFlagHelper.isXiangcai8627() || TradeFlagHelper.isYinhe8638() || TradeFlagHelper.isJianghai8636())){
                viewHolder.copyIcon.setVisibility(View.VISIBLE);
            }

            // Read again for every row, so each redraw shows the current account. An 11-character
            // number such as 13812345678 is shown as 138****5678 (characters 0-2 and 7-10); an
            // empty result is shown as is.
            final String phone =getPhoneNumber();
            // 只有11位手机号才做掩码显示
            viewHolder.mobileText.setText(phone.length() == 11
                    ? String.format("%s****%s", phone.substring(0, 3), phone.substring(7, 11)) : phone);

            // Copies the full, unmasked number. The clip is set even when the number is empty; the
            // toast then reports failure instead of success.
            viewHolder.copyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("label", phone);
                    cm.setPrimaryClip(mClipData);

                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("手机号复制失败");
                    } else {
                        ToastUtils.showShort("手机号复制成功");
                    }
                }
            });
            // Dispatch goes by label text, not position, so both menu layouts share one handler.
            // With flag 8627, logout or exit clears local data and closes at once, with no dialog
            // or server request. Other flags confirm through a dialog first.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (name.equals(modifyAccountLabel) || name.equals(modifyPhoneLabel)) {
                        showModifyTelConfirmDialog();
                    } else if (name.equals(logoutAccountLabel) || name.equals(exitPhoneLabel)) {
                        int flag = DzhConstCustom.getFlag();
                        switch (flag) {
                            case 8627: {
                                logOutMobile();
                                finish();
                                break;
                            }
                            default:
                                showLogOutMobileTelDialog();
                        }
                    } else if (name.equals(logoutPhoneLabel)) {
                        showLogOffMobileTelDialog();
                    }
                }
            });
            return convertView;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows so the masked number is read again each time the screen returns to the
        // front. It relies on init having created mAdapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 走清流水
     */
    private void logOutMobile() {
        // Local self-stock goes first, then groups and the capital list. The trade session is
        // logged out only if one exists. After that the delegate database is reset, the self-stock
        // login flag is set to 0 and saved, and stored login data and preferences are cleared.
        clearSelfStock();
        SelfGroupManager.getInstance().clearAllGroup();
        SelfSelectedStockManager.getInstance().clearCapitalSelfStockVector();
        if (TradeHelper.hasLogined()) {
            TradeHelper.logoutCurrentAccount();                        // 注销
        }
        DelegateDataBase instance = DelegateDataBase.getInstance();
        instance.reset();
        DelegateDataBase.MINESTOCKUNIONFLAG = 0;                    // 自选股未登录
        instance.save(48);                                            // 保存
        DelegateLoginManager.getInstance().clearLoginData();                // 清除账户数据
        DelegateLoginManager.getInstance().resetPfs();
    }

    /**
     * 是否要建立委托登录
     */
    private boolean isNeedSMTradeConnection(final String phoneNum) {
        // Returns true when an SM trade connection had to be started; the caller must then not
        // send, because connectSuccess sends the pending request itself. A failed connection sends
        // nothing. Since && binds tighter than ||, the test reads: in Xiaolei mode and not
        // connected, or in other modes with no SMHelper key.
        if (DzhConstCustom.isXiaoleiSMTrade() && !DelegateLoginManager.getInstance().isXiaoleiSmConnected()
                || !DzhConstCustom.isXiaoleiSMTrade() && SMHelper.getKey() == null) {
            DelegateLoginManager.getInstance().sendSMTradeConnection(new DelegateLoginManager.NewTradeConnectionListener() {
                @Override
                public void connectSuccess() {
                    // The phone string picks what resumes after connecting: null resumes 12002,
                    // anything else resumes 13128 with that number.
                    if (phoneNum == null) {
                        realRequest12002();
                    } else {
                        realRequestLoginOut13128(phoneNum);
                    }
                }

                @Override
                public void connectFailed() {
                }
            }, false);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        // header is set by getTitle or by init before any look change can reach it.
        header.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        // Registering this screen as mListener is what routes header clicks to OnChildClick.
        titleObj.mTitle = "手机账户管理";
        titleObj.style = 40;
        titleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Stores the header handed over by DzhHeader; init later assigns the one found in the
        // layout.
        this.header = header;
    }

    private MyAdapter mAdapter;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobile_account_manager_layout);
        if (DzhConstCustom.getFlag() == 8627) {
            menuList = new String[]{modifyPhoneLabel, logoutPhoneLabel, exitPhoneLabel};
        }
        initData();
        header = findViewById(R.id.mainmenu_upbar);
        header.create(this, this);
        mAdapter = new MyAdapter();
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(mAdapter);
    }

    private void initData() {
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The 13128 branch clears local data whatever the server answered, so logout always
        // completes on the device.
        if (request == request_13128) {
            TradeNioResponse tradeNioResponse = (TradeNioResponse) response;
            TradePack pack = tradeNioResponse.getTradePack();
            if (TradePack.existDB(pack, this)) {
                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (holder.isOK()) {
                    String alertMsg = "handleResponse: " + Functions.nonNull(holder.getString("1208"));
                }
            }
            logOutMobile();
        } else if (request == request12002) {
            // 注销手机
            requestLoginOut13128(cachePhone);
            TradeNioResponse tradeNioResponse = (TradeNioResponse) response;
            TradePack pack = tradeNioResponse.getTradePack();
            if (TradePack.existDB(pack, getContext())) {
                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (!holder.isOK() || holder.getRowCount() <= 0) {
                    return;
                }
                String alertMsg = "handleResponse: " + Functions.nonNull(holder.getString(0, "1208"));

            }
        }
        //自选股注销结果
        if (DzhConstCustom.isXiangcaiSelfStockMode()) {
            // Checked separately from the chain above and only in this self-stock mode. error_no
            // "0" means success: the success dialog is shown and local data is cleared. Any other
            // value shows error_info.
            if (request == mXcSelfStockHttpReq_X300021) {
                HttpResponse httpResponse = (HttpResponse) response;
                if (httpResponse == null) {
                    return;
                }
                // Decodes the body with the platform default charset.
                String str = new String(httpResponse.getContent());
                XCParseResponse resp = new XCParseResponse(str);
                if (TextUtils.equals(Functions.nonNull(resp.getStatus().getError_no()), "0")) {
                    showLogOffSuccessDialog();
                    logOutMobile();
                } else {
                    showMsg(Functions.nonNull(resp.getStatus().getError_info()));
                }
            }
        }

    }


    @Override
    public void handleTimeout(IRequest request) {
        // Mirrors handleResponse, so a timed-out 12002 still leads on to 13128 and a timed-out
        // 13128 still clears local data.
        getLoadingDialog().dismiss();
        showShortToast("请求超时!");
        if (request == request_13128) {
            logOutMobile();
        } else if (request == request12002) {
            requestLoginOut13128(cachePhone);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        // Same routing as handleTimeout, so a network failure does not stop the logout chain.
        getLoadingDialog().dismiss();
        showShortToast("网络异常!");
        if (request == request_13128) {
            logOutMobile();
        } else if (request == request12002) {
            requestLoginOut13128(cachePhone);
        }
    }

    /**
     * 注销时请求
     */
    private void requestLoginOut13128(String phone) {
        // In SM trade mode the send may wait for connectSuccess; otherwise 13128 is sent at once.
        if (DzhConstCustom.isSMTrade()) {
            if (!isNeedSMTradeConnection(phone)) {
                realRequestLoginOut13128(phone);
            }
        } else {
            realRequestLoginOut13128(phone);
        }
    }

    /**
     * 请求查询流水，判断是否有流水
     */
    private void sendRequest12002() {
        if (DzhConstCustom.isSMTrade()) {
            // Passing null tells isNeedSMTradeConnection to resume 12002, not 13128, after
            // connecting.
            if (!isNeedSMTradeConnection(null)) {
                realRequest12002();
            }
        } else {
            realRequest12002();
        }
    }


    private String getPhoneNumber() {
        // Returns the first entry only when the array has at least two entries, the first is 11
        // characters and the second is not empty; otherwise it returns "". For example,
        // {"13812345678", ""} gives "".
        String[] mName = DelegateDataBase.MOBILE_ACCOUNT;
        if (mName != null && mName.length >= 2) {
            if (mName[0].length() == 11 && mName[1].length() > 0) {
                return mName[0];
            }
        }
        return "";
    }

    /**
     * 实际请求13128
     */
    private void realRequestLoginOut13128(String phone) {
        // The phone goes in field 2002 and 9041 is set to "0". The pack type is 172 in SM trade
        // mode and 15 otherwise.
        DataHolder holder = TradeHelper.getDataHolder("13128");
        holder.setString("2002", phone);//账户
        holder.setString("9041", "0");
        TradePack[] pack = new TradePack[]{new TradePack(DzhConstCustom.isSMTrade() ? 172 : 15, holder.getData())};
        request_13128 = new TradeNioRequest(pack);
        registRequestListener(request_13128);
        sendRequest(request_13128);
    }

    /**
     * 实际发送12002
     */
    private void realRequest12002() {
        // Captured just before sending, so the 13128 that follows uses the number current at that
        // moment.
        cachePhone = getPhoneNumber();
        DataHolder holder = TradeHelper.getDataHolder("12002");
        TradePack[] pack = new TradePack[]{new TradePack(holder.getData())};
        request12002 = new TradeNioRequest(pack);
        request12002.setRequestListener(this);
        sendRequest(request12002);
    }

    private void gotoMobileModifyScreen() {
        // Datong 8628 goes to the verification screen; every other flag goes straight to the
        // modify screen.
        if (TradeFlagHelper.isDatong8628()) {
            startActivity(MobileVerificationScreen.class);
        } else {
            startActivity(MobileModifyScreen.class);
        }
    }

    private void showLogOutMobileTelDialog() {
        BaseDialog dialog = new BaseDialog();
        // The text adds the warning about leaving the trade session only when a trade login
        // exists.
        if (TradeHelper.hasLogined()) {
            dialog.setContent("手机账户注销会退出委托，清掉与之绑定的委托账号且会导致原有的自选股数据删除，确认还要注销？");
        } else {
            dialog.setContent("手机账户注销会清掉与之绑定的委托账号且会导致原有的自选股数据删除，确认还要注销？");
        }
        dialog.setCancelable(false);
        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // With sync clearing, a logged-in user starts the 12002 chain, which ends in 13128
                // and the local clear; otherwise only the local clear runs here.
                if (DzhConstCustom.isSupportSyncClearAccountWhenExit()) {
                    //已经登录的情况下清流水，退出登录
                    if (TradeHelper.hasLogined()) {
                        sendRequest12002();
                    } else {
                        //未登录的情况下直接请求注销，在响应回调中清流水并退出登录
                        requestLoginOut13128(getPhoneNumber());
                    }
                } else {
                    logOutMobile();
                }
                // Shown as soon as the requests are started, not when a server reply comes back;
                // the screen closes only when this dialog is confirmed.
                showLogOutMobileTelSuccessDialog();
            }
        });
        dialog.setCancel(getResources().getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void showLogOutMobileTelSuccessDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setContent("手机账户注销成功");
        dialog.setCancelable(false);
        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Closing happens only here, so any pending replies can still reach this screen
                // until the user confirms.
                finish();
            }
        });
        dialog.show(this);
    }

    private void showModifyTelConfirmDialog() {

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("温馨提示");
        if (TradeHelper.hasLogined()) {
            dialog.setContent("修改手机账户会退出委托且会清掉与之绑定的委托账号，确认还要修改？");
        } else {
            dialog.setContent("修改手机账户会清掉与之绑定的委托账号，确认还要修改？");
        }

        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Confirming only navigates; nothing is cleared or sent from this dialog.
                gotoMobileModifyScreen();
            }
        });
        dialog.setCancel(getResources().getString(R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.show(this);
    }

    private void showLogOffMobileTelDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示");
        dialog.setContent(getResources().getString(R.string.set_mobile_logoff_content));
        dialog.setCancelable(false);
        dialog.setConfirm(getResources().getString(R.string.set_mobile_logoff_confirm_btn),
                () -> sendRequestX300021());
        dialog.setCancel(getResources().getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void sendRequestX300021() {
        mXcSelfStockHttpReq_X300021 = new XCBaseHttpRequest("X300021");
        mXcSelfStockHttpReq_X300021.addParam("stock_list", "0");
        mXcSelfStockHttpReq_X300021.addParam("busi_flag", "0");
        mXcSelfStockHttpReq_X300021.addParam("version", "1.0");
        // The account number is sent only when TradeHelper reports a stored phone; otherwise the
        // mobile parameter is empty.
        mXcSelfStockHttpReq_X300021.addParam("mobile", TradeHelper.isHasTelephoneNum() ?
                DelegateDataBase.MOBILE_ACCOUNT[0] : "");
        // The URL comes from the request itself, chosen by the DzhConstCustom test setting.
        mXcSelfStockHttpReq_X300021.setUrl(mXcSelfStockHttpReq_X300021.getRequestURL(DzhConstCustom.getTest()));
        mXcSelfStockHttpReq_X300021.setRequestListener(MobileAccountManagerScreen.this);
        // Sent through NetworkManager directly with this screen as listener; the reply is matched
        // in handleResponse only while self-stock mode is on.
        NetworkManager.getInstance().sendRequest(mXcSelfStockHttpReq_X300021);
    }

    private void clearSelfStock() {
        SelfSelectedStockManager instance = SelfSelectedStockManager.getInstance();
        // The local self-stock list is always cleared; the 3003 sync with (1, true) runs only in
        // this self-stock mode.
        instance.clearLocalSelfStockVector();
        if (DzhConstCustom.isXiangcaiSelfStockMode()) {
            instance.syncSelectedStks3003(1, true);
        }
    }

    private void showLogOffSuccessDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示");
        // Shown from handleResponse just before logOutMobile, so local data is already cleared by
        // the time the user taps confirm.
        dialog.setContent(getResources().getString(R.string.set_mobile_logoff_confirm_tip));
        dialog.setCancelable(false);
        dialog.setConfirm(getResources().getString(R.string.lottery_add_bank_confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Confirm is the only way out of this dialog, since it cannot be cancelled.
                finish();
            }
        });
        dialog.show(this);
    }

}
