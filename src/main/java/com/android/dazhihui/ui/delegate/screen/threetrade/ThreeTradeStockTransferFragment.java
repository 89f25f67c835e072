/*
 * Lists new-share items for one mode in a RecyclerView, with the mode chosen by the "type"
 * argument (0x1001 or 0x1002 from ThreeTradeSharePurchase). onCreateView binds the views and calls
 * initData. initData wires an IPO query manager whose callbacks fill the list, show the no-record
 * background, or toggle the loading dialog, and then sends the query for curType. In the 0x1001
 * mode, under two DzhConstCustom checks, it also loads a risk-tip bean into a scrolling banner;
 * tapping the banner opens a plain-text or web dialog.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.XgsgTipsBean;
import com.android.dazhihui.ui.delegate.screen.threetrade.adapter.StockTransferAdapter;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.TradeFlagHelper;
import com.hjq.shape.view.ShapeButton;

import java.util.List;

/**
 * 申购
 */

public class ThreeTradeStockTransferFragment extends DelegateBaseFragment {
    private RecyclerView rv;
    /**
     * Set once in initData; it is 0x1001 when the fragment has no arguments.
     */
    private int curType;
    private ThreeTradeIPOQueryManager threeTradeIPOQuery;
    private StockTransferAdapter stockTransferAdapter;

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without a "type" key gives 0, which is neither 0x1001 nor 0x1002.
            curType = bundle.getInt("type");
        } else {
            curType = 0x1001;
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new SimplePaddingDecoration(getActivity()));
        threeTradeIPOQuery = new ThreeTradeIPOQueryManager();
        threeTradeIPOQuery.setIpoCallBack(new ThreeTradeIPOQueryManager.IPOQueryCallBack() {
            @Override
            public void getData(List<ThreeTradeNewStock> list) {
               // Incoming data clears the no-record background that requestNoData may have set.
               rv.setBackgroundResource(R.color.transparent);
                // The adapter is made once, on the first data callback, with the curType of that
                // time. Later callbacks reuse it, set it on a recreated rv, and refresh its list.
                // Until then rv has no adapter.
                if (stockTransferAdapter==null){
                    stockTransferAdapter=new StockTransferAdapter(curType,getActivity());
                }
                if (rv.getAdapter()!=stockTransferAdapter){
                    rv.setAdapter(stockTransferAdapter);
                }
                stockTransferAdapter.refreshData(list);
            }

            @Override
            public void requestNoData() {
                // Only the background changes here; the adapter and the rows it already holds are
                // left as they were.
                rv.setBackgroundResource(R.drawable.norecord);
            }

            @Override
            public void dialogShow() {
                getLoadingDialog().show();
            }

            @Override
            public void dialogDismiss() {
                getLoadingDialog().dismiss();
            }
        });

        // The query is sent only after the callback is set, so its results have a receiver.
        threeTradeIPOQuery.sendIPOCalendar(curType);
        // 支持风险提示，并且是8638||8704的账号，并且是申购功能
        if (DzhConstCustom.isSupportShowNewStockRiskTips()
                && (DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8704)
                && curType == 0x1001) {
            praseXgsgJson();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.three_trade_stock_transfer_layout, container, false);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        mLlRiskTips = (LinearLayout) view.findViewById(R.id.ll_risk_tips);
        mTvRiskTips = (MarqueenText) view.findViewById(R.id.tv_risk_tips);
        mBtnRiskMore = (ShapeButton) view.findViewById(R.id.btn_risk_more);
        mLlRiskTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShowWords chooses the dialog kind. When true, info is shown as plain content;
                // when false, info is loaded into a WebViewDialog. In both cases value is the
                // title.
                if (yjdxts.isShowWords()) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(yjdxts.getValue());
                    dialog.setContent(yjdxts.getInfo());
                    dialog.setConfirm(getString(R.string.confirm), null);
                    dialog.show(getActivity());
                } else {
                    BaseDialog dialog = new WebViewDialog(yjdxts.getInfo());
                    dialog.setTitle(yjdxts.getValue());
                    dialog.setConfirm(getString(R.string.confirm), null);
                    dialog.show(getActivity());
                }
            }
        });
        initData();
        return view;
    }
    // 风险提示
    private ShapeButton mBtnRiskMore;
    private MarqueenText mTvRiskTips;
    /**
     * 申购 风险提示
     */
    private LinearLayout mLlRiskTips;
    private XgsgTipsBean yjdxts;
    /**
     * The key passed to NewShareHelper is "bjsxg" when TradeFlagHelper.isYinhe8638 is true and
     * "yjdxts" otherwise.
     */
    private void praseXgsgJson() {
        if (TradeFlagHelper.isYinhe8638()) {
            yjdxts = NewShareHelper.praseXgsgJson("bjsxg");
        } else {
            yjdxts = NewShareHelper.praseXgsgJson("yjdxts");
        }
        // When a bean is found, the banner becomes visible and shows info if isShowWords is true,
        // otherwise value. When none is found, an empty XgsgTipsBean is stored instead and the
        // banner's visibility is not changed.
        if (yjdxts != null) {
            mLlRiskTips.setVisibility(View.VISIBLE);
            if (yjdxts.isShowWords()) {
                mTvRiskTips.setText(yjdxts.getInfo());
            } else {
                mTvRiskTips.setText(yjdxts.getValue());
            }
        } else {
            yjdxts = new XgsgTipsBean();
        }
    }
    /**
     * Gives every item a bottom offset of dip10 and paints each item's background white whenever
     * offsets are computed. As an inner class, it reads the color through the enclosing fragment's
     * getResources.
     */
    public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public SimplePaddingDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dip10);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = dividerHeight;
                view.setBackgroundColor(getResources().getColor(R.color.white));

        }
    }
}
