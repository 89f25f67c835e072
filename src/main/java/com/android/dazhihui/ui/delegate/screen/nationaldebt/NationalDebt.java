/*
 * Shows the reverse-repo home page: the available funds plus buttons that lead to the other
 * functions. Some buttons start activities directly. Cancel and query go through a callback to the
 * host activity, which swaps the fragment. Each time the view is created, one funds query is sent,
 * and handleResponse writes the amount from the reply into tv_money. Under one broker flag a
 * checkbox lets the user mask the amount with asterisks.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.CapitalShowUtil;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;

public class NationalDebt extends DelegateBaseFragment implements View.OnClickListener {
    private TextView tv_help, tv_introduce, tv_money;
    private View mRootView;
    private Button btn_cancel, btn_query, btn_variety, btn_transactions, btn_my_reverse_repurchase;
    /**
     * Keeps the last funds request so that handleResponse can pick out its own reply by reference.
     */
    private TradeNioRequest request_captial;
    private CheckBox mCbShow;
    /**
     * The host activity, set in onAttach. Cancel and query clicks are forwarded to it.
     */
    private NationalDebtClickListener clickListener;
    private final String INTRODUCE_PATH = "https://news.example/wap/style/other/nhg/guozhai-intro.html";//国债逆回购介绍路径
    private final String HELP_PATH = "https://news.example/wap/style/other/nhg/guozhai-rules.html";//国债逆回购帮助路径
    /**
     * Last amount received. It is null until the first reply arrives and is shown either as-is or
     * masked.
     */
    private String mMoney;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NationalDebtClickListener, otherwise attaching throws
        // ClassCastException.
        clickListener = (NationalDebtClickListener) context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens the transaction screen with inletType 0.
        if (id == R.id.btn_transactions) {//逆回购成交支付利息
            Bundle b = new Bundle();
            b.putInt("inletType", 0);
            startActivity(TransactionLending.class, b);
        } else if (id == R.id.btn_cancel) {
            // Cancel and query are fragments in the host, so the host switches to them by screen
            // constant instead of starting an activity.
            clickListener.click(NationalDebtMain.CANCEL_SCREEN);
        } else if (id == R.id.btn_query) {
            clickListener.click(NationalDebtMain.QUERY_SCREEN);
        } else if (id == R.id.btn_my_reverse_repurchase) {//我的逆回购
            startActivity(NationalDebtPositionActivity.class);
        } else if (id == R.id.btn_variety) {
            startActivity(NationalDebtTradingVariety.class);
        } else if (id == R.id.tv_introduce) {
            Bundle bundle = new Bundle();
            // BrowserActivity reads the page address from the "nexturl" extra.
            bundle.putString("nexturl", INTRODUCE_PATH);
            startActivity(BrowserActivity.class, bundle);
        } else if (id == R.id.tv_help) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("nexturl", HELP_PATH);
            startActivity(BrowserActivity.class, bundle1);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from container are not applied to the root
        // view.
        mRootView = inflater.inflate(R.layout.trade_nationaldebt, null);
        findViews();
        registerListener();
        // The host also calls sendCaptial when this page is shown and on resume, so the amount is
        // requested again on those events.
        sendCaptial();
        return mRootView;
    }

    private void findViews() {
        tv_help = mRootView.findViewById(R.id.tv_help);
        tv_introduce = mRootView.findViewById(R.id.tv_introduce);
        tv_money = mRootView.findViewById(R.id.tv_money);
        btn_cancel = mRootView.findViewById(R.id.btn_cancel);
        btn_query = mRootView.findViewById(R.id.btn_query);
        btn_my_reverse_repurchase = mRootView.findViewById(R.id.btn_my_reverse_repurchase);
        // The button is only switched on here. Otherwise its visibility stays as the layout sets
        // it.
        if (DzhConstCustom.isSupportSUPPORTNATIONALDEBTPOSITION()) {
            btn_my_reverse_repurchase.setVisibility(View.VISIBLE);
        }
        btn_variety = mRootView.findViewById(R.id.btn_variety);
        btn_transactions = mRootView.findViewById(R.id.btn_transactions);
        mCbShow = (CheckBox) mRootView.findViewById(R.id.cbShow);
    }

    private void registerListener() {
        tv_help.setOnClickListener(this);
        tv_introduce.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        btn_my_reverse_repurchase.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_variety.setOnClickListener(this);
        btn_transactions.setOnClickListener(this);

        // The mask toggle exists only under this flag. Elsewhere the checkbox keeps its layout
        // visibility and the amount is not masked in this method.
        if (TradeFlagHelper.isYinhe8638()) {
            // On first creation mMoney is still null, so unmasked text stays empty until the reply
            // arrives.
            tv_money.setText(CapitalShowUtil.isHideCapital() ? "****" : mMoney);
            mCbShow.setVisibility(View.VISIBLE);
            mCbShow.setChecked(!CapitalShowUtil.isHideCapital());
            mCbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checked means show, so the hide setting is stored as the inverse of the
                    // checkbox state.
                    CapitalShowUtil.setHideCapital(!b);
                    tv_money.setText(CapitalShowUtil.isHideCapital() ? "****" : mMoney);
                }
            });
        }


    }

    public void sendCaptial() {
        // Nothing is sent before login, so tv_money keeps whatever it last showed.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        //查询资金
        DataHolder dataHolder = TradeHelper.getDataHolder("11104").setString("1028", "0")
                .setString("1234", "1");
        TradePack t = new TradePack(dataHolder.getData());

        TradePack[] tradePacks = new TradePack[]{t};
        request_captial = new TradeNioRequest(tradePacks);
        // The listener is registered before sending so the reply is routed to handleResponse.
        registRequestListener(request_captial);
        sendRequest(request_captial, false);
    }


    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Replies are dropped when the fragment is no longer added, so getActivity and the views
        // used below are still valid.
        if (response == null || !isAdded())
            return;
        if (request == request_captial) {

            TradeNioResponse tr = (TradeNioResponse) response;
            TradePack t = tr.getTradePack();
            if (TradePack.existDB(t, getActivity())) {
                DataHolder dh = DataHolder.getFrom(t.getData());
                int rows = 0;
                if (dh.isOK()) {
                    rows = dh.getRowCount();//获取表格行数
                    if (rows > 0) {
                        int num = 0;
                        for (int i = 0; i < rows; i++) {
                            // Picks the first row whose "1415" field equals "1". If no row
                            // matches, num stays 0 and row 0 is used. For rows with "1415" values
                            // "2" and "1", row 1 is used.
                            String currencyType = dh.getString(i, "1415");
                            if (currencyType != null && currencyType.equals("1")) {
                                num = i;
                                break;
                            }
                        }
                        mMoney = Functions.nonNull(dh.getString(num, "1078"));
                        // A missing or empty field is shown as "--" rather than blank.
                        mMoney = TextUtils.isEmpty(mMoney) ? "--" : mMoney;
                        // The amount is masked only when the hide setting is on and the checkbox
                        // is visible, so without the toggle the real amount always shows.
                        tv_money.setText(CapitalShowUtil.isHideCapital() && mCbShow.getVisibility() == View.VISIBLE ? "****" : mMoney);

                    }
                } else {
                    // A failed reply shows the server message in a toast centered on screen.
                    Toast t1 = Toast.makeText(getActivity(), dh.getMessage(), Toast.LENGTH_SHORT);
                    t1.setGravity(Gravity.CENTER, 0, 0);
                    t1.show();
                }

            }

        }
    }

    //接口回调
    public interface NationalDebtClickListener {
        /**
         * Receives one of the screen constants of NationalDebtMain: CANCEL_SCREEN or QUERY_SCREEN.
         */
        void click(int type);
    }
}
