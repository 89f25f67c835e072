package com.android.dazhihui.ui.strategy.robot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.stock.ScreenKit;
import com.android.dazhihui.ui.strategy.listener.RequestListener;
import com.android.dazhihui.ui.strategy.model.NewStockModel;
import com.android.dazhihui.util.HttpsUtils;
import com.android.dazhihui.util.StrategyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约下单 tab of the new-stock robot (NewRobotMain): the new issues open for subscription
 * today, each with a tick; "预约申购" books the ticked ones so the robot subscribes them for the
 * logged-in account. The booked records are the other tab (StrategyQueryFragment).
 * <p>
 * Same service and signing as StrategyQueryFragment: GET {@link #URL_TODAY} (basic params +
 * userAcct) answers {"code":"0","result":[{exchangeCode, issueBeginDate, issuePrice, stockName,
 * subMaxQtx, subStockCode}]}; POST {@link #URL_APPOINT} with userAcct and stockCodes
 * (comma-separated) answers {"code":"0"} or an error code (StrategyUtil.getErrorValue).
 */
public class StrategyPayBillFragment extends DelegateBaseFragment {
    public static final String URL_TODAY = "https://203.0.113.61:9443/v1/newstock/today";
    public static final String URL_APPOINT = "https://203.0.113.61:9443/v1/newstock/appointment";

    private final List<NewStockModel> mStocks = new ArrayList<>();
    private final List<Boolean> mChecked = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private BaseAdapter mAdapter;
    private TextView mEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = ScreenKit.page(getActivity(), null);
        mEmpty = ScreenKit.emptyView(getActivity(), "今日无可申购新股");
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        ListView list = new ListView(getActivity());
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mStocks.size();
            }

            @Override
            public NewStockModel getItem(int position) {
                return mStocks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(getActivity());
                NewStockModel m = getItem(position);
                box.setOnCheckedChangeListener(null);
                box.setText(m.getStockName() + " " + m.getSubStockCode() + "\n发行价 " + nonNull(m.getIssuePrice())
                        + "  申购上限 " + nonNull(m.getSubMaxQtx()));
                box.setTextColor(ScreenKit.textColor());
                box.setChecked(mChecked.get(position));
                box.setOnCheckedChangeListener((b, checked) -> mChecked.set(position, checked));
                return box;
            }
        };
        list.setAdapter(mAdapter);
        ScreenKit.fill(root, list);
        root.addView(ScreenKit.button(getActivity(), "预约申购", v -> appoint()));
        mRootView = root;
        return root;
    }

    private static String nonNull(String s) {
        return s == null ? "--" : s;
    }

    private static String account() {
        try {
            return DelegateLoginManager.getInstance().getLastLoginedHolder().getAccount();
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        query();
    }

    private void query() {
        Map<String, String> params = StrategyUtil.getBasicParamsMap();
        params.put("userAcct", account());
        Map<String, String> header = new HashMap<>();
        header.put("sign", StrategyUtil.getSign(StrategyUtil.sortMapByASCII(params)));
        HttpsUtils.getOrDelete(URL_TODAY, params, header, "GET", new RequestListener() {
            @Override
            public void onRepsonse(final String result) {
                mMain.post(() -> parseToday(result));
            }
        });
    }

    /** Fills the list from the today reply. */
    void parseToday(String result) {
        if (TextUtils.isEmpty(result) || mAdapter == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString("code", "");
            if (!"0".equals(code)) {
                showMsg(StrategyUtil.getErrorValue(code));
                return;
            }
            mStocks.clear();
            mChecked.clear();
            JSONArray array = json.optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    NewStockModel m = new NewStockModel();
                    m.setExchangeCode(o.optString("exchangeCode", ""));
                    m.setIssueBeginDate(o.optString("issueBeginDate", ""));
                    m.setIssuePrice(o.optString("issuePrice", ""));
                    m.setStockName(o.optString("stockName", ""));
                    m.setSubMaxQtx(o.optString("subMaxQtx", ""));
                    m.setSubStockCode(o.optString("subStockCode", ""));
                    mStocks.add(m);
                    mChecked.add(Boolean.TRUE);
                }
            }
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(mStocks.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception ignore) {
        }
    }

    private void appoint() {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < mStocks.size(); i++) {
            if (mChecked.get(i)) {
                if (codes.length() > 0) {
                    codes.append(',');
                }
                codes.append(mStocks.get(i).getSubStockCode());
            }
        }
        if (codes.length() == 0) {
            promptTrade("请选择要预约申购的新股。");
            return;
        }
        Map<String, String> params = StrategyUtil.getBasicParamsMap();
        params.put("userAcct", account());
        params.put("stockCodes", codes.toString());
        List<Map.Entry<String, String>> entries = StrategyUtil.sortMapByASCII(params);
        Map<String, String> header = new HashMap<>();
        header.put("sign", StrategyUtil.getSign(entries));
        List<Map.Entry<String, String>> body = new ArrayList<>();
        for (Map.Entry<String, String> e : entries) {
            body.add(new AbstractMap.SimpleEntry<>(e.getKey(), e.getValue()));
        }
        HttpsUtils.post(URL_APPOINT, body, header, new RequestListener() {
            @Override
            public void onRepsonse(final String result) {
                mMain.post(() -> {
                    String code = "";
                    try {
                        code = new JSONObject(result).optString("code", "");
                    } catch (Exception ignore) {
                    }
                    promptTrade("0".equals(code) ? "预约成功。" : StrategyUtil.getErrorValue(code));
                });
            }
        });
    }
}
