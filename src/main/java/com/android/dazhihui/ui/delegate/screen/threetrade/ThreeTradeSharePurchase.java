/*
 * Tabbed activity that builds one fragment per configured tab name and shows a header with an
 * available-funds figure and three entry buttons. findViews installs the header. Each resume sends
 * request 11104 through sendAvailableFunds. handleResponse matches the reply against the stored
 * request_11104, picks one row and writes its formatted "1078" value into tvFunds. calculateValue
 * shortens amounts of a million or more into units of 万.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 三板新股申购
 */

public class ThreeTradeSharePurchase extends TradeTabBaseActivity implements View.OnClickListener {
    /**
     * Kept so handleResponse can tell this reply apart from other responses. It is replaced on
     * every resume, so a reply to an older request no longer matches.
     */
    private TradeNioRequest request_11104;
    private TextView tvFunds;
    private LinearLayout llOneKeyPurchase;
    private LinearLayout llManualPurchase;
    private LinearLayout llMustRead;
    public static final String MUST_READ_URL = "http://static.example/news/20200318/13.shtml";

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        String[] tabs = getTabNames();
        for (String name : tabs) {
            if (name.equals(res.getString(R.string.ThreeTradeSharePurchaseMenu_SG))) { // 申购
                Fragment nigouFragment = new ThreeTradeStockTransferFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0x1001);
                nigouFragment.setArguments(bundle);
                fragments.add(nigouFragment);
            } else if (name.equals(res.getString(R.string.ThreeTradeSharePurchaseMenu_XJ))) {
                Fragment assignFragment = new ThreeTradeStockTransferFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0x1002);
                assignFragment.setArguments(bundle);
                fragments.add(assignFragment);
            } else if (name.equals(res.getString(R.string.ThreeTradeSharePurchaseMenu_CX))) { // 查询
                Fragment queryFragment = new ThreeTradeQueryMenu();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                queryFragment.setArguments(bundle);
                fragments.add(queryFragment);
            }
        }
    }

    @Override
    public int getTabNamesArrayID() {
        return R.array.ThreeTradeSharePurchaseMenu;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.ThreeTradeMenu_XGSGXJ);
    }

    @Override
    public void findViews() {
        super.findViews();

        // Because it is inflated with a null parent, the layout_ attributes on the header's root
        // element are ignored at inflation time.
        View customView = LayoutInflater.from(this).inflate(R.layout.three_trade_share_purchase_top_layout, null);
        setCustomView(customView);

        findViewById(R.id.divide_line1).setVisibility(View.GONE);

        tvFunds = (TextView) customView.findViewById(R.id.tvFunds);

        // 初始化可用资金为--
        tvFunds.setText("--");

        llOneKeyPurchase = (LinearLayout) customView.findViewById(R.id.llOneKeyPurchase);
        llManualPurchase = (LinearLayout) customView.findViewById(R.id.llManualPurchase);
        llMustRead = (LinearLayout) customView.findViewById(R.id.llMustRead);

        llOneKeyPurchase.setOnClickListener(this);
        llManualPurchase.setOnClickListener(this);
        llMustRead.setOnClickListener(this);
        // One-key purchase is made visible only when this resource flag is true; otherwise it
        // keeps the visibility set in the layout XML.
        if (getResources().getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST)) {
            llOneKeyPurchase.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Funds are queried again on every resume, so the figure refreshes after returning from
        // any screen this one opens.
        sendAvailableFunds();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // A response that fails TradePack.existDB is dropped without touching tvFunds, which then
        // keeps "--" or its last value.
        if (TradePack.existDB(pack, this)) {
            DataHolder responseData = DataHolder.getFrom(pack.getData());
            if (request == request_11104) {
                int rowCount = responseData.getRowCount();
                // When there are zero rows, tvFunds is left as it was.
                if (rowCount > 0) {
                    String funds = "";

                    // 取字段1415为"1"的行，找不到则取第一行
                    int row = 0;
                    // Example: if the rows have "1415" values "0", "1" and "1", row becomes 1, the
                    // first match. If no row holds "1", row stays 0.
                    for (int i = 0; i < rowCount; i++) {
                        String currencyType = responseData.getString(i, "1415");
                        if (currencyType != null && currencyType.equals("1")) {
                            row = i;
                            break;
                        }
                    }

                    funds = responseData.getString(row, "1078"); // 可用资金
                    // An empty or missing "1078" value is shown as "--" instead of a blank.
                    tvFunds.setText(TextUtils.isEmpty(funds) ? "--" : calculateValue(funds));
                }
            }
        }
    }

    /**
     * 根据传入的数值判断返回对应的字符串
     *
     * @param value 数值字符串
     * @return value<100w，原始输出 value>=100w，单位改为"万"
     */
    private String calculateValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        BigDecimal valuedecimal;
        try {
            // Text that BigDecimal cannot parse is returned unchanged, so a non-numeric value is
            // displayed as received.
            valuedecimal = new BigDecimal((String) value);
        } catch (NumberFormatException e) {
            return value;
        }

        BigDecimal milliondecimal = new BigDecimal("1000000");
        // The test uses the absolute value, so -1000000 is shortened too. Example: 1234567.89
        // divided by 10000 to 2 places, rounding toward zero, is 123.45, shown as 123.45万. 1000000
        // gives 100.00, which the #.## pattern prints as 100万.
        if (valuedecimal.abs().compareTo(milliondecimal) >= 0) {
            BigDecimal count = valuedecimal.divide(new BigDecimal("10000"), 2,
                    BigDecimal.ROUND_DOWN);
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("#.##");
            return df.format(count.doubleValue()) + "万";
        } else {
            // Values below a million are returned as the original text without any formatting, so
            // 999999.999 stays exactly as received.
            return (String) value;
        }
    }

    /**
     * 查询可用资金
     */
    private void sendAvailableFunds() {
        // Without a trade login no request is sent, and tvFunds keeps its current text.
        if (!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder homePageData = TradeHelper.getDataHolder("11104").setString("1028", "0");
        TradePack tradePack_11104 = new TradePack(homePageData.getData());
        request_11104 = new TradeNioRequest(new TradePack[]{tradePack_11104});
        registRequestListener(request_11104);
        sendRequest(request_11104, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llOneKeyPurchase) { // 一键申购
            startActivity(ThreeTradeIPOBatchPurchase.class);

        } else if (v.getId() == R.id.llManualPurchase) { // 手动申购
            startActivity(ThreeTradeIPOPurchase.class);

        } else if (v.getId() == R.id.llMustRead) { // 申购必读
            // BrowserActivity receives MUST_READ_URL under the "nexturl" key.
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", MUST_READ_URL);
            startActivity(BrowserActivity.class, bundle);
        }
    }
}
