/*
 * Shows a list of new stocks in one of two modes: subscription (mType 4097) or inquiry (4098). The
 * user can check rows, edit price and quantity, and send every checked stock in one batch order.
 * mNewStockList is the single shared model: the query callback fills it, the adapter reads it, and
 * the row listeners and text watchers write check state and inputs back into it. A button press
 * goes from judgeCanEntrust, through optional reminder or risk dialogs, to showConfirmDialog and
 * then sendBatchEntrust. handleResponse tells the funds reply from the batch reply by comparing
 * the request objects they belong to.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewShareHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.XgsgTipsBean;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MarqueenText;
import com.android.dazhihui.ui.widget.WebViewDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.TradeFlagHelper;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 三方交易IPO批量申购/询价
 */

public class ThreeTradeIPOBatchPurchaseFragment extends DelegateBaseFragment implements View.OnClickListener {

    /**
     * Stays null until the first query result arrives. Every helper that walks the list checks for
     * null or size 0 first, except the adapter and row listeners, which only exist once data is
     * present.
     */
    private List<ThreeTradeNewStock> mNewStockList;
    private LayoutInflater mInflater;

    private MyAdapter mMyAdapter;
    private ListView mListView;
    private View mViewNoRecord;

    /**
     * Runs the IPO list query; its callback below is the only place mNewStockList is assigned.
     */
    private ThreeTradeIPOQueryManager threeTradeIPOQuery;

    private View mRootView;

    /**
     * Keeps 4097 when the fragment has no arguments. This mode decides the query, the hints and
     * labels, the request field "1026", whether funds are fetched and whether the risk bar can
     * appear.
     */
    private int mType = 4097;//4097：申购，4098：询价

    private ImageView mImageAll;//全选
    private RelativeLayout mRlAll;
    private Button mBtn;//申购按钮

    /**
     * Filled only by the 11104 response and still null before it arrives or when not logged in;
     * showConfirmDialog compares the order total against it.
     */
    private String mAvaFunds;//可用资金

    private LinearLayout mLlRiskTips;
    private MarqueenText mTvRiskTips;
    private ShapeButton mBtnRiskMore;

    /**
     * Kept as fields so handleResponse can match each response to its request by identity.
     */
    private TradeNioRequest request_batchentrust;
    private TradeNioRequest request_11104;

    /**
     * Both are loaded by praseXgsgJson and replaced with an empty XgsgTipsBean when lookup returns
     * null, so later isShowWords calls do not start from null.
     */
    private XgsgTipsBean yjdxts, drxgsgts;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViews must run first because initData sets mBtn text and its callbacks use
        // mListView. initData also reads mType from the arguments before the mode checks below.
        mRootView = inflater.inflate(R.layout.threetrade_ipo_batch_purchase, container, false);
        findViews();
        initData();
        registerListener();

        if (mType == 4097) {
            sendAvailableFunds();
        }

        // The risk bar is loaded only when risk tips are supported, the flag is one of the two
        // listed values, and the mode is subscription.
        if (DzhConstCustom.isSupportShowNewStockRiskTips()
                && (DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8704)
                && mType == 4097) {
            praseXgsgJson();
        }

        return mRootView;
    }

    /**
     * Caches the views that later steps use; the risk bar views are used only when praseXgsgJson
     * runs.
     */
    private void findViews() {
        mListView = (ListView) mRootView.findViewById(R.id.listview);
        mViewNoRecord = mRootView.findViewById(R.id.view_nodata);
        mImageAll = (ImageView) mRootView.findViewById(R.id.all_iv);
        mRlAll = (RelativeLayout) mRootView.findViewById(R.id.all_rl);
        mBtn = (Button) mRootView.findViewById(R.id.btn);
        this.mLlRiskTips = (LinearLayout) this.mRootView.findViewById(R.id.ll_risk_tips);
        this.mTvRiskTips = (MarqueenText) this.mRootView.findViewById(R.id.tv_risk_tips);
        this.mBtnRiskMore = (ShapeButton) this.mRootView.findViewById(R.id.btn_risk_more);
    }

    private void initData() {
        // The adapter inflates rows with this inflater, so it must be set before the first getData
        // callback.
        mInflater = LayoutInflater.from(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A Bundle that exists but has no "type" key gives 0 here. Mode 0 then takes every
            // non-4097 branch, such as the inquiry button text.
            mType = arguments.getInt("type");
        }

        threeTradeIPOQuery = new ThreeTradeIPOQueryManager();
        // Switches between the list and the empty view and drives the loading dialog while the
        // query runs.
        threeTradeIPOQuery.setIpoCallBack(new ThreeTradeIPOQueryManager.IPOQueryCallBack() {
            @Override
            public void requestNoData() {
                mListView.setVisibility(View.GONE);
                mViewNoRecord.setVisibility(View.VISIBLE);
            }

            @Override
            public void getData(List<ThreeTradeNewStock> list) {
                // The list reference is replaced, not merged. The adapter is created once and
                // later results only trigger notifyDataSetChanged, so any check state held by the
                // old objects is dropped.
                mNewStockList = list;
                mListView.setVisibility(View.VISIBLE);
                mViewNoRecord.setVisibility(View.GONE);
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();
                    mListView.setAdapter(mMyAdapter);
                }
                mMyAdapter.notifyDataSetChanged();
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

        // Sends the query with the current mode, so the list only holds stocks offered for
        // subscription or for inquiry.
        threeTradeIPOQuery.sendIPOCalendar(mType);

        if (mType == 4097)
            mBtn.setText(getResources().getString(R.string.btn_onekey_sg));
        else
            mBtn.setText(getResources().getString(R.string.btn_onekey_xj));
    }

    /**
     * The row-level controls get their own listeners in the adapter; these cover the select-all
     * row, the action button and the risk bar.
     */
    private void registerListener() {
        mRlAll.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        this.mLlRiskTips.setOnClickListener(this);
        this.mBtnRiskMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.all_rl) {
            // Only a fully checked list gets unchecked; a partial or empty selection calls
            // selectAll. For example, with 2 of 3 rows checked, one tap checks all 3.
            if (isAllSelected()) {
                selectAllUnSelected();
            } else {
                selectAll();
            }
        } else if (id == R.id.btn) {
            // Validation runs before any dialog, so a failing check only shows its own tip and no
            // order flow starts.
            if (!judgeCanEntrust()) {
                return;
            }
            // Inquiry always goes through a reminder before the confirmation list. Subscription
            // goes through the risk dialog only under the same flag test used in onCreateView.
            if (mType == 4098) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.title_wxts));
                dialog.setContent(getResources().getString(R.string.three_trade_xj_tip));
                dialog.setConfirm(getResources().getString(R.string.btn_jxxj), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        showConfirmDialog();
                    }
                });
                dialog.setCancelable(false);
                dialog.show(getActivity());
            } else {
                if (DzhConstCustom.isSupportShowNewStockRiskTips()
                        && (DzhConstCustom.getFlag() == 8638 || DzhConstCustom.getFlag() == 8704)) {
                    showRiskTips();
                } else {
                    showConfirmDialog();
                }
            }
        } else if (id == R.id.btn_risk_more || id == R.id.ll_risk_tips) {
            // Relies on praseXgsgJson having set yjdxts. With isShowWords the info is shown as
            // plain dialog text; otherwise the info is handed to a WebViewDialog.
            if (this.yjdxts.isShowWords()) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(this.yjdxts.getValue());
                dialog.setContent(this.yjdxts.getInfo());
                dialog.setConfirm(this.getString(R.string.confirm), null);
                dialog.show(this.getActivity());
            } else {
                BaseDialog dialog = new WebViewDialog(this.yjdxts.getInfo());
                dialog.setTitle(this.yjdxts.getValue());
                dialog.setConfirm(this.getString(R.string.confirm), null);
                dialog.show(this.getActivity());
            }
        }
    }

    /**
     * Reads mNewStockList directly. getData sets the list before it creates this adapter, so
     * getCount never sees null.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mNewStockList.size();
        }

        @Override
        public Object getItem(int position) {
            return mNewStockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            MyOnClickListener clickListener;
            MyPriceTextWatcher priceTextWatcher;
            MyCountTextWatcher countTextWatcher;

            // A fresh row gets exactly one click listener and two text watchers. They are stored
            // as view tags keyed by child view ids, so a recycled row reuses them instead of
            // adding another watcher on each bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.three_trade_ipo_batch_purchase_item, null);
                holder = new ViewHolder();

                holder.rlCheck = (RelativeLayout) convertView.findViewById(R.id.rl_check);
                holder.imgCheck = (ImageView) convertView.findViewById(R.id.img_check);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
                holder.imgFlag = (ImageView) convertView.findViewById(R.id.img_flag);
                holder.llPrice = (LinearLayout) convertView.findViewById(R.id.ll_price);
                holder.llCount = (LinearLayout) convertView.findViewById(R.id.ll_count);
                holder.tvPriceSection = (TextView) convertView.findViewById(R.id.tv_price_section);
                holder.tvCountSection = (TextView) convertView.findViewById(R.id.tv_count_section);
                holder.etPrice = (EditText) convertView.findViewById(R.id.et_price);
                holder.etCount = (EditText) convertView.findViewById(R.id.et_count);
                holder.llPrice = (LinearLayout) convertView.findViewById(R.id.ll_price);
                holder.imgPricePlus = (ImageView) convertView.findViewById(R.id.img_price_plus);
                holder.imgPriceReduce = (ImageView) convertView.findViewById(R.id.img_price_reduce);
                holder.imgCountPlus = (ImageView) convertView.findViewById(R.id.img_count_plus);
                holder.imgCountReduce = (ImageView) convertView.findViewById(R.id.img_count_reduce);
                holder.tvPriceLabel = (TextView) convertView.findViewById(R.id.tv_price_qj);

                clickListener = new MyOnClickListener();
                clickListener.setPositions(position);
                holder.rlCheck.setOnClickListener(clickListener);
                holder.imgPricePlus.setOnClickListener(clickListener);
                holder.imgPriceReduce.setOnClickListener(clickListener);
                holder.imgCountPlus.setOnClickListener(clickListener);
                holder.imgCountReduce.setOnClickListener(clickListener);

                priceTextWatcher = new MyPriceTextWatcher();
                priceTextWatcher.setPositions(position);
                holder.etPrice.addTextChangedListener(priceTextWatcher);

                countTextWatcher = new MyCountTextWatcher();
                countTextWatcher.setPositions(position);
                holder.etCount.addTextChangedListener(countTextWatcher);

                convertView.setTag(holder);
                convertView.setTag(holder.imgCheck.getId(), clickListener);
                convertView.setTag(holder.etPrice.getId(), priceTextWatcher);
                convertView.setTag(holder.etCount.getId(), countTextWatcher);
            } else {
                holder = (ViewHolder) convertView.getTag();
                clickListener = (MyOnClickListener) convertView.getTag(holder.imgCheck.getId());
                priceTextWatcher = (MyPriceTextWatcher) convertView.getTag(holder.etPrice.getId());
                countTextWatcher = (MyCountTextWatcher) convertView.getTag(holder.etCount.getId());
            }
            // Positions are reset on every bind before any setText below. The text watchers fire
            // on those setText calls, so they must already point at the current stock rather than
            // the row's previous one.
            clickListener.setPositions(position);
            priceTextWatcher.setPositions(position);
            countTextWatcher.setPositions(position);


            ThreeTradeNewStock stock = mNewStockList.get(position);

            holder.tvName.setText(stock.getStockName());
            holder.tvCode.setText(stock.getStockCode());
            // Shows the allowed quantity range as "limit-cap", for example "100-5000".
            holder.tvCountSection.setText(stock.getPurchaseLimit() + "-" + stock.getPurchaseCap());

            if (stock.isChecked()) {
                holder.imgCheck.setImageResource(R.drawable.check_select);
            } else {
                holder.imgCheck.setImageResource(R.drawable.check_unselect);
            }

            // Inquiry always shows the price as a range, even when both ends match.
            if (mType == 4098) {
                holder.etPrice.setHint("请输入询价价格");
                holder.etCount.setHint("请输入询价数量");

                holder.tvPriceLabel.setText("价格区间(元)");
                holder.tvPriceSection.setText(stock.getPriceLimit() + "-" + stock.getPriceCap());
            } else {
                holder.etPrice.setHint("请输入申购价格");
                holder.etCount.setHint("请输入申购数量");

                // A fixed-price subscription is one where cap equals limit and is non-empty, for
                // example both "12.50". The label then shows a single price, and an empty field is
                // prefilled. That setText fires the price watcher, which stores "12.50" into
                // priceInput, so the check below keeps it.
                if (Functions.nonNull(stock.getPriceCap()).equals(Functions.nonNull(stock.getPriceLimit())) && Functions.nonNull(stock.getPriceCap()).length() > 0) {
                    holder.tvPriceLabel.setText("申购价格(元)");
                    if (Functions.nonNull(stock.getPriceInput()).length() == 0) {
                        holder.etPrice.setText(Functions.nonNull(stock.getPriceCap()));
                    }
                    holder.tvPriceSection.setText(stock.getPriceLimit());
                } else {
                    holder.tvPriceLabel.setText("价格区间(元)");
                    holder.tvPriceSection.setText(stock.getPriceLimit() + "-" + stock.getPriceCap());
                }
            }


            // Restores both fields from the model. An empty input explicitly clears text left over
            // from the stock the recycled row showed before. The watchers then write the same
            // value back, leaving the model unchanged.
            if (Functions.nonNull(stock.getPriceInput()).length() > 0) {
                holder.etPrice.setText(stock.getPriceInput());
            } else {
                holder.etPrice.setText("");
            }
            if (Functions.nonNull(stock.getCountInput()).length() > 0) {
                holder.etCount.setText(stock.getCountInput());
            } else {
                holder.etCount.setText("");
            }

            return convertView;
        }
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById calls.
     */
    public class ViewHolder {
        public RelativeLayout rlCheck;
        public ImageView imgCheck;//复选框
        public TextView tvName;//股票名称
        public TextView tvCode;//股票代码
        public ImageView imgFlag;//标识
        public LinearLayout llPrice;//价格布局
        public LinearLayout llCount;//数量布局
        public TextView tvPriceSection;//价格区间
        public TextView tvCountSection;//数量区间
        public EditText etPrice;//输入价格
        public EditText etCount;//输入数量
        public ImageView imgPricePlus, imgPriceReduce;//价格加减号
        public ImageView imgCountPlus, imgCountReduce;//数量加减号
        public TextView tvPriceLabel;//申购价格(元) 价格区间
    }

    /**
     * One instance per row view; positions is the list index of the stock that row currently
     * shows.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int positions;

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.rl_check) {

                // Flips only this stock, then recomputes the select-all icon from the whole list,
                // so checking the last unchecked row also turns the header icon on.
                boolean isChecked = mNewStockList.get(positions).isChecked();
                mNewStockList.get(positions).setChecked(!isChecked);
                mMyAdapter.notifyDataSetChanged();

                if (!isAllSelected()) {
                    mImageAll.setImageResource(R.drawable.check_unselect);
                } else {
                    mImageAll.setImageResource(R.drawable.check_select);
                }

            } else if (id == R.id.img_price_plus) {
                // Empty or "." input starts at the lower limit, or "0.01" when the limit is not
                // above 0.01. Otherwise it adds 0.01 and clamps to cap, then to limit, with a
                // bound ignored when it parses to 0 or less. Example with limit "9.98" and cap
                // "10.02": "10.01" becomes "10.02", and "10.02" becomes "10.03", which is clamped
                // to "10.02".
                String price = mNewStockList.get(positions).getPriceInput();
                if (Functions.nonNull(price).length() == 0 || Functions.nonNull(price).equals(".")) {
                    mNewStockList.get(positions).setPriceInput(Functions.parseFloat(mNewStockList.get(positions).getPriceLimit()) > 0.01 ? mNewStockList.get(positions).getPriceLimit() : "0.01");
                } else {
                    String newPrice = Functions.add(price, "0.01").toString();
                    if (Functions.parseFloat(mNewStockList.get(positions).getPriceCap()) > 0 && Functions.parseFloat(newPrice) > Functions.parseFloat(mNewStockList.get(positions).getPriceCap())) {
                        mNewStockList.get(positions).setPriceInput(mNewStockList.get(positions).getPriceCap());
                    } else if (Functions.parseFloat(mNewStockList.get(positions).getPriceLimit()) > 0 && Functions.parseFloat(newPrice) < Functions.parseFloat(mNewStockList.get(positions).getPriceLimit())) {
                        mNewStockList.get(positions).setPriceInput(mNewStockList.get(positions).getPriceLimit());
                    } else {
                        mNewStockList.get(positions).setPriceInput(newPrice);
                    }
                }
                mMyAdapter.notifyDataSetChanged();

            } else if (id == R.id.img_price_reduce) {
                // Same start rule as the plus button, but subtracts 0.01 and tests the lower bound
                // first. These bounds apply when they parse to 0 or more. Example with limit
                // "9.98": "9.99" becomes "9.98", and "9.98" becomes "9.97", which is clamped back
                // to "9.98".
                String price = mNewStockList.get(positions).getPriceInput();
                if (Functions.nonNull(price).length() == 0 || Functions.nonNull(price).equals(".")) {
                    mNewStockList.get(positions).setPriceInput(Functions.parseFloat(mNewStockList.get(positions).getPriceLimit()) > 0.01 ? mNewStockList.get(positions).getPriceLimit() : "0.01");
                } else {
                    String newPrice = Functions.sub(price, "0.01").toString();
                    if (Functions.parseFloat(mNewStockList.get(positions).getPriceLimit()) >= 0 && Functions.parseFloat(newPrice) < Functions.parseFloat(mNewStockList.get(positions).getPriceLimit())) {
                        mNewStockList.get(positions).setPriceInput(mNewStockList.get(positions).getPriceLimit());
                    } else if (Functions.parseFloat(mNewStockList.get(positions).getPriceCap()) >= 0 && Functions.parseFloat(newPrice) > Functions.parseFloat(mNewStockList.get(positions).getPriceCap())) {
                        mNewStockList.get(positions).setPriceInput(mNewStockList.get(positions).getPriceCap());
                    } else {
                        mNewStockList.get(positions).setPriceInput(newPrice);
                    }
                }
                mMyAdapter.notifyDataSetChanged();

            } else if (id == R.id.img_count_plus) {
                // Empty input starts at the purchase limit, or "100" when the limit is not above
                // 100. Otherwise it adds 100 and clamps to cap, then limit. Example with limit
                // "500" and cap "650": empty becomes "500", "500" becomes "600", and "600" becomes
                // "700", which is clamped to "650".
                String count = mNewStockList.get(positions).getCountInput();
                if (Functions.nonNull(count).length() == 0) {
                    mNewStockList.get(positions).setCountInput(Functions.parseFloat(mNewStockList.get(positions).getPurchaseLimit()) > 100 ? mNewStockList.get(positions).getPurchaseLimit() : "100");
                } else {
                    String newCount = Functions.add(count, "100").toString();
                    if (Functions.parseFloat(mNewStockList.get(positions).getPurchaseCap()) > 0 && Functions.parseFloat(newCount) > Functions.parseFloat(mNewStockList.get(positions).getPurchaseCap())) {
                        mNewStockList.get(positions).setCountInput(mNewStockList.get(positions).getPurchaseCap());
                    } else if (Functions.parseFloat(mNewStockList.get(positions).getPurchaseLimit()) > 0 && Functions.parseFloat(newCount) < Functions.parseFloat(mNewStockList.get(positions).getPurchaseLimit())) {
                        mNewStockList.get(positions).setCountInput(mNewStockList.get(positions).getPurchaseLimit());
                    } else {
                        mNewStockList.get(positions).setCountInput(newCount);
                    }
                }
                mMyAdapter.notifyDataSetChanged();

            } else if (id == R.id.img_count_reduce) {
                // Same start rule as count plus, but subtracts 100 with the lower limit checked
                // first. Example with limit "500": "600" becomes "500", and "500" becomes "400",
                // which is clamped back to "500".
                String count = mNewStockList.get(positions).getCountInput();
                if (Functions.nonNull(count).length() == 0) {
                    mNewStockList.get(positions).setCountInput(Functions.parseFloat(mNewStockList.get(positions).getPurchaseLimit()) > 100 ? mNewStockList.get(positions).getPurchaseLimit() : "100");
                } else {
                    String newCount = Functions.sub(count, "100").toString();
                    if (Functions.parseFloat(mNewStockList.get(positions).getPurchaseLimit()) >= 0 && Functions.parseFloat(newCount) < Functions.parseFloat(mNewStockList.get(positions).getPurchaseLimit())) {
                        mNewStockList.get(positions).setCountInput(mNewStockList.get(positions).getPurchaseLimit());
                    } else if (Functions.parseFloat(mNewStockList.get(positions).getPurchaseCap()) >= 0 && Functions.parseFloat(newCount) > Functions.parseFloat(mNewStockList.get(positions).getPurchaseCap())) {
                        mNewStockList.get(positions).setCountInput(mNewStockList.get(positions).getPurchaseCap());
                    } else {
                        mNewStockList.get(positions).setCountInput(newCount);
                    }
                }
                mMyAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Called on every bind, so the listener follows the stock the recycled row now shows.
         */
        public void setPositions(int position) {
            positions = position;
        }
    }

    /**
     * Copies the field's full text into priceInput on every change. The model therefore mirrors
     * the field exactly, including partial text such as "." that the stepper buttons treat as
     * empty.
     */
    public class MyPriceTextWatcher implements TextWatcher {

        private int positions;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mNewStockList.get(positions).setPriceInput(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public void setPositions(int position) {
            positions = position;
        }

    }

    /**
     * Mirrors the quantity field into countInput on every change, in the same way as the price
     * watcher.
     */
    public class MyCountTextWatcher implements TextWatcher {

        private int positions;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mNewStockList.get(positions).setCountInput(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public void setPositions(int position) {
            positions = position;
        }

    }

    /**
     * Used after a batch order succeeds: selectAllUnSelected unchecks every row and refreshes the
     * header icon, and each stock's price and quantity inputs are blanked in the model.
     */
    private void clearData() {
        if (mNewStockList != null && mNewStockList.size() != 0) {
            for (int i = 0; i < mNewStockList.size(); i++) {
                selectAllUnSelected();
                mNewStockList.get(i).setPriceInput("");
                mNewStockList.get(i).setCountInput("");
            }
        }
    }

    /**
     * Returns false for a null or empty list, so tapping select-all on an empty list calls
     * selectAll, which then does nothing.
     */
    private boolean isAllSelected() {
        if (mNewStockList != null && mNewStockList.size() != 0) {
            for (int i = 0; i < mNewStockList.size(); i++) {
                if (mNewStockList.get(i).isChecked() == false) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as one checked stock is found, and false for a null or empty list.
     */
    private boolean isHasCheck() {
        if (mNewStockList != null && mNewStockList.size() != 0) {
            for (int i = 0; i < mNewStockList.size(); i++) {
                if (mNewStockList.get(i).isChecked()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * mMyAdapter may still be null if this runs before the first data arrives, hence the guard;
     * the header icon is still updated.
     */
    private void selectAll() {
        if (mNewStockList != null && mNewStockList.size() > 0) {
            for (int i = 0; i < mNewStockList.size(); i++) {
                mNewStockList.get(i).setChecked(true);
            }
            if (mMyAdapter != null) {
                mMyAdapter.notifyDataSetChanged();
            }

            mImageAll.setImageResource(R.drawable.check_select);
        }
    }

    /**
     * Mirrors selectAll, unchecking every row and switching the header icon to unselected.
     */
    private void selectAllUnSelected() {
        if (mNewStockList != null && mNewStockList.size() > 0) {
            for (int i = 0; i < mNewStockList.size(); i++) {
                mNewStockList.get(i).setChecked(false);
            }
            if (mMyAdapter != null) {
                mMyAdapter.notifyDataSetChanged();
            }

            mImageAll.setImageResource(R.drawable.check_unselect);
        }
    }

    //发可用资金
    private void sendAvailableFunds() {
        // Without a trade login nothing is sent and mAvaFunds stays null. The reply is read in
        // handleResponse under the request_11104 branch.
        if (!TradeHelper.hasLogined()) return;
        DataHolder dataHolder = TradeHelper.getDataHolder("11104");
        dataHolder.setString("1028", "0");
        TradePack[] tps = {new TradePack(dataHolder.getData())};
        request_11104 = new TradeNioRequest(tps);
        registRequestListener(request_11104);
        sendRequest(request_11104, false);
    }

    /**
     * Builds one multi-item request holding every checked stock and sends it with the loading
     * dialog flag set to true. It returns early when nothing is checked.
     */
    private void sendBatchEntrust() {

        if (!isHasCheck()) {
            return;
        }

        ArrayList<Integer> extraList = new ArrayList<>();

        // The request id follows TradeHelper.entrust_mode, and the same mode is echoed per item in
        // field "1552".
        String reqId = TradeHelper.entrust_mode == 0 ? "22100" : "22138"; //按委托模式选择请求号
        DataHolder dataHolder = TradeHelper.getDataHolder(reqId);

        // The multi-data block is sized to the whole list, but items are written only for checked
        // indices and keyed by their list index.
        dataHolder.multiDataBegin(mNewStockList.size());
        for (int i = 0; i < mNewStockList.size(); i++) {
            if (mNewStockList.get(i).isChecked()) {
                // extraList records the list indices in send order. Example: checking rows 0 and 2
                // gives [0, 2], so response row 1 maps back to stock 2.
                extraList.add(i);

                String exchType = mNewStockList.get(i).getMarket();//市场代码
                // The shareholder account is looked up from the stock's market code, so each item
                // can use a different account.
                String stockgdh = TradeHelper.getAccountByType(exchType);//股东代码
                String stockCode = mNewStockList.get(i).getStockCode();//证券代码
                String amount = mNewStockList.get(i).getCountInput();//委托数量
                String price = mNewStockList.get(i).getPriceInput();//委托价格

                dataHolder.multiDataItemBegin(i);

                // Field "1026" takes "111" in inquiry mode and "112" otherwise; the other fields
                // come straight from the stock and its inputs.
                dataHolder.setMultiDataItemString("1021", exchType)
                        .setMultiDataItemString("1019", stockgdh)
                        .setMultiDataItemString("1026", mType == 4098 ? "111" : "112")
                        .setMultiDataItemString("1036", stockCode)
                        .setMultiDataItemString("1041", price)
                        .setMultiDataItemString("1040", amount)
                        .setMultiDataItemString("1552", TradeHelper.entrust_mode == 0 ? "0" : "1"); //委托方式

                dataHolder.multiDataItemEnd(i);
            }
        }
        dataHolder.multiDataEnd(mNewStockList.size());
        final TradePack[] tps = new TradePack[1];
        tps[0] = new TradePack(dataHolder.getMultiData());
        request_batchentrust = new TradeNioRequest(tps);
        // Attaches the index list to the request so handleResponse can map result rows back to
        // stocks.
        request_batchentrust.setExtraData(extraList);
        registRequestListener(request_batchentrust);
        this.sendRequest(request_batchentrust, true);
    }

    /**
     * Builds one summary row per checked stock. In subscription mode it also totals price times
     * quantity to warn about funds. The order is sent only from the confirm button.
     */
    private void showConfirmDialog() {
        if (!isHasCheck()) {
            return;
        }
        float countTotal = 0;
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(mType == 4097 ? getResources().getString(R.string.btn_sgqr) : getResources().getString(R.string.btn_jxqr));

        final LinearLayout layout = new LinearLayout(this.getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < mNewStockList.size(); i++) {
            if (mNewStockList.get(i).isChecked()) {
                LinearLayout childLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.three_trade_xj_dialog_item, null);
                ((TextView) childLayout.findViewById(R.id.tv_name)).setText(mNewStockList.get(i).getStockName());
                ((TextView) childLayout.findViewById(R.id.tv_code)).setText(mNewStockList.get(i).getStockCode());
                ((TextView) childLayout.findViewById(R.id.tv_price)).setText(mNewStockList.get(i).getPriceInput());
                ((TextView) childLayout.findViewById(R.id.tv_count)).setText(mNewStockList.get(i).getCountInput());

                if (mType == 4098) {
                    ((TextView) childLayout.findViewById(R.id.tv_price_hz)).setText(getResources().getString(R.string.btn_jx_price));
                    ((TextView) childLayout.findViewById(R.id.tv_count_hz)).setText(getResources().getString(R.string.btn_jx_count));
                } else {
                    ((TextView) childLayout.findViewById(R.id.tv_price_hz)).setText(getResources().getString(R.string.btn_sg_price));
                    ((TextView) childLayout.findViewById(R.id.tv_count_hz)).setText(getResources().getString(R.string.btn_sg_count));
                }
                layout.addView(childLayout);

                // Example: price "10.5" and quantity "1000" add 10500 to the total; a second stock
                // at "8" × "500" brings it to 14500.
                if (mType == 4097)
                    countTotal += Functions.multiply(mNewStockList.get(i).getPriceInput(), mNewStockList.get(i).getCountInput()).floatValue();
            }
        }

        // Only warns and does not block sending. For example, a total of 14500 against funds of
        // "8000" adds the red warning line.
        if (mType == 4097 && countTotal > Functions.parseFloat(mAvaFunds)) {
            TextView warn = new TextView(getActivity());
            warn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            warn.setText("您当前的可用资金不足，可能会导致申购失败！");
            warn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            warn.setTextColor(getResources().getColor(R.color.dialog_warn));
            warn.setPadding((int) getResources().getDimension(R.dimen.dip15),
                    (int) getResources().getDimension(R.dimen.dip10), 0, 0);
            layout.addView(warn);
        }

        dialog.setContentView(layout);

        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Sends the batch only on confirm; cancel leaves the selection and inputs
                // unchanged.
                sendBatchEntrust();
            }
        });

        dialog.setCancel(getResources().getString(R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    /**
     * Shows a risk dialog before the confirmation list; confirming continues to showConfirmDialog
     * and cancelling ends the flow.
     */
    private void showRiskTips() {

        // When TradeFlagHelper's check passes, the bean is reloaded from key "bjsxg" on every call
        // and replaces the one loaded at creation.
        if (TradeFlagHelper.isYinhe8638()) {
            drxgsgts = NewShareHelper.praseXgsgJson("bjsxg");
            if (drxgsgts == null) {
                drxgsgts = new XgsgTipsBean();
            }
        }
        // isShowWords chooses plain dialog text over a WebViewDialog that loads the info; both
        // forms lead to the same confirmation step.
        if (this.drxgsgts.isShowWords()) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(this.drxgsgts.getValue());
            dialog.setContent(this.drxgsgts.getInfo());
            dialog.setConfirm(this.getString(R.string.confirm), new BaseDialog.DialogListener() {
                public void onListener() {
                    showConfirmDialog();
                }
            });
            dialog.setCancel(this.getString(R.string.cancel), null);
            dialog.show(this.getActivity());
        } else {
            BaseDialog dialog = new WebViewDialog(this.drxgsgts.getInfo());
            dialog.setTitle(this.drxgsgts.getValue());
            dialog.setConfirm(this.getString(R.string.confirm), new BaseDialog.DialogListener() {
                public void onListener() {
                    showConfirmDialog();
                }
            });
            dialog.setCancel(this.getString(R.string.cancel), null);
            dialog.show(this.getActivity());
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Assumes every response for this fragment is a TradeNioResponse.
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        // All handling below runs only when existDB returns true; otherwise the response is
        // ignored here after the base class has handled it.
        boolean logout = TradePack.existDB(pack, getActivity());
        DataHolder holder = DataHolder.getFrom(pack.getData());

        if (logout) {
            // Picks the first row whose "1415" equals "1", or row 0 when none does. Example: with
            // three rows where only row 1 has "1", funds are read from row 1.
            if (request == request_11104) {
                if (holder.isOK()) {
                    int len = holder.getRowCount();
                    if (len > 0) {
                        int position = 0;
                        for (int i = 0; i < len; i++) {
                            String flag = holder.getString(i, "1415");
                            if (flag != null && flag.equals("1")) {
                                position = i;
                                break;
                            }
                        }

                        // A missing value gives "", not null.
                        mAvaFunds = holder.getString(position, "1078", ""); // 获取可用资金
                    }
                }
            } else if (request == request_batchentrust) {
                // Rebuilds the result text for the batch; result tracks the plain text length so
                // span offsets line up with the builder.
                String result = "";
                String error_result = "";
                String orderType = mType == 4098 ? "询价" : "申购";

                if (holder.isOK()) {
                    int len = holder.getRowCount();
                    // With zero rows no dialog is shown and the selection and inputs are kept.
                    if (len == 0) {
                        return;
                    } else {
                        // Assumes response rows come back in the same order as the checked items
                        // sent, since row i is matched to extraList.get(i).
                        ArrayList<Integer> extraList = (ArrayList<Integer>) request_batchentrust.getExtraData();
                        String code = "";
                        String name = "";
                        String index = "";
                        String errorInfo = "";

                        SpannableStringBuilder builder = new SpannableStringBuilder("");

                        for (int i = 0; i < len; i++) {
                            code = mNewStockList.get(extraList.get(i)).getStockCode();//证券代码
                            name = mNewStockList.get(extraList.get(i)).getStockName();//证券名称
                            index = holder.getString(i, "6146");//委托状态
                            errorInfo = holder.getString(i, "6147");//失败原因或委托编号

                            // Status "0" adds a failure line with its reason and status "1" adds a
                            // success line with its order number. Any other status adds nothing.
                            if (index.equals("0")) {//委托失败
                                error_result = name + "(" + code + ")" + orderType + "失败\n原因：" + errorInfo + "\n";
                                builder.append(error_result);
                                // Each span covers exactly the appended line. Example: a first
                                // line of 20 characters is colored over 0–20, and a second line of
                                // 25 characters over 20–45.
                                builder.setSpan(new ForegroundColorSpan(Color.RED), result.length(), result.length() + error_result.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                result += error_result;
                            } else if (index.equals("1")) {//委托成功
                                error_result = name + "(" + code + ") " + orderType + "成功\n委托编号：" + errorInfo + "\n";
                                builder.append(error_result);
                                // Success lines use a fixed color instead of red, so mixed results
                                // stay distinguishable in one dialog.
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4691ee")), result.length(), result.length() + error_result.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                result += error_result;
                            }
                        }

                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(orderType + "结果");
                        dialog.setContent(builder);
                        dialog.setCancelable(false);
                        dialog.setConfirm("好的", null);
                        dialog.show(this.getActivity());

                        // Inputs and checks are cleared after any non-empty result, including one
                        // where every item failed.
                        clearData();
                    }
                } else {
                    // errorTxt equals the message, so index is 0 and the whole message is colored
                    // red.
                    String errorStr = holder.getMessage();
                    String errorTxt = "";
                    errorTxt += errorStr;

                    int index = errorTxt.indexOf(errorStr);
                    SpannableStringBuilder builder = new SpannableStringBuilder(errorTxt);
                    builder.setSpan(new ForegroundColorSpan(Color.RED), index, index + errorStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(orderType + "结果");
                    dialog.setContent(builder);
                    dialog.setCancelable(false);
                    dialog.setConfirm("好的", null);
                    dialog.show(this.getActivity());
                }
            }
        }
    }

    /**
     * Rejects an empty list with a toast and an empty selection with a dialog. It then collects
     * every checked stock whose price or quantity parses to 0 into a single tip, instead of
     * stopping at the first one.
     */
    private boolean judgeCanEntrust() {
        if (mNewStockList == null || mNewStockList.size() == 0) {
            showShortToast(getResources().getString(R.string.nodata));
            return false;
        }

        boolean isSuccess = true;
        String tip = "请输入\n";
        String operation = mType == 4098 ? "询价" : "申购";


        if (!isHasCheck()) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示信息");
            dialog.setContent("请选择需要" + operation + "的证券!");
            dialog.setConfirm("确定", null);
            dialog.show(getActivity());
            return false;
        }

        for (int i = 0; i < mNewStockList.size(); i++) {
            ThreeTradeNewStock stock = mNewStockList.get(i);

            if (stock.isChecked()) {
                // Example: a checked stock with both fields empty adds "name(code)的申购价格、申购数量";
                // with only the quantity missing, just the quantity part is added.
                if (Functions.parseFloat(Functions.nonNull(stock.getPriceInput())) == 0 && Functions.parseFloat(Functions.nonNull(stock.getCountInput())) == 0) {
                    tip += stock.getStockName() + "(" + stock.getStockCode() + ")" + "的" + operation + "价格、" + operation + "数量\n";
                    isSuccess = false;
                } else if (Functions.parseFloat(Functions.nonNull(stock.getPriceInput())) == 0) {
                    tip += stock.getStockName() + "(" + stock.getStockCode() + ")" + "的" + operation + "价格\n";
                    isSuccess = false;
                } else if (Functions.parseFloat(Functions.nonNull(stock.getCountInput())) == 0) {
                    tip += stock.getStockName() + "(" + stock.getStockCode() + ")" + "的" + operation + "数量\n";
                    isSuccess = false;
                }
            }
        }

        if (!isSuccess) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.title_wxts));
            dialog.setContent(tip);
            dialog.setConfirm(getResources().getString(R.string.confirm), null);
            dialog.setCancelable(false);
            dialog.show(getActivity());
        }
        // Returns false whenever at least one checked stock was listed, so a single bad row blocks
        // the whole batch.
        return isSuccess;
    }

    /**
     * 读取风险警示配置并显示提示栏
     */
    private void praseXgsgJson() {
        // Loads the bar bean from key "bjsxg" when TradeFlagHelper's check passes, and from
        // "yjdxts" otherwise.
        if (TradeFlagHelper.isYinhe8638())
            this.yjdxts = NewShareHelper.praseXgsgJson("bjsxg");
        else
            this.yjdxts = NewShareHelper.praseXgsgJson("yjdxts");

        // A null result leaves the bar hidden and uses an empty bean. Otherwise the bar is shown
        // with the info text when isShowWords is set, or the value text when it is not.
        if (this.yjdxts == null) {
            this.yjdxts = new XgsgTipsBean();
        } else {
            this.mLlRiskTips.setVisibility(View.VISIBLE);
            if (this.yjdxts.isShowWords()) {
                this.mTvRiskTips.setText(this.yjdxts.getInfo());
            } else {
                this.mTvRiskTips.setText(this.yjdxts.getValue());
            }
        }

        // Always loaded from "drxgsgts" here; showRiskTips may replace it later when
        // TradeFlagHelper's check passes.
        this.drxgsgts = NewShareHelper.praseXgsgJson("drxgsgts");
        if (this.drxgsgts == null) {
            this.drxgsgts = new XgsgTipsBean();
        }
    }
}
