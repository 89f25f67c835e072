/*
 * Shows a structured-fund position screen: a holdings table ordered by mother-fund code, totals of
 * market value and profit or loss, the account's available and withdrawable money, and menu
 * buttons that open trading screens. sendFirstRequest sends only the capital query, and the table
 * request is sent from the handler of that query's response. The table hooks clear and add up the
 * totals (handSaveData, handData), print them (dealData) and colour each row by its profit or
 * loss. handSaveData also copies chosen fields of each sorted row into mData, which the menu
 * clicks and the row popup filter into mother and child funds and pass, with their column indexes,
 * to other activities.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StructuredFundMain extends TradeTableBaseFragment implements View.OnClickListener {

    /**
     * Field ids copied, in this order, into each mData row; the m...Pos constants below index into
     * this array, so reordering it means changing those constants and what the receiving
     * activities read.
     */
    private String[] fieldsSave = {
            "1019",
            "6111",
            "6128",
            "1090",
            "1091",
            "1021",
            "6116",
            "1065",
            "1060",
            "1064",
    };
    /**
     * One String[] per table row, built in handSaveData in the sorted row order; it is created in
     * findViews, so initView must run before handSaveData or any click.
     */
    private Vector<String[]> mData;
    /**
     * Scroll amount applied in showPopView when the last row had to be scrolled into view; the
     * popup's dismiss listener scrolls back by its negative and resets it to 0.
     */
    private int rebackY;
    private static final int mAccountCodePos = 0; // 资金帐号
    private static final int mMotherCodePos = 1; // 母基代码
    private static final int mMotherNamePos = 2; // 母基名称
    private static final int mCodePos = 3; // 基金代码
    private static final int mCodeNamePos = 4; // 基金名称
    private static final int mAccountTypePos = 5; // 帐户类型
    private static final int mMotherTypePos = 6; // 母基标志 1为母基 其余为子基

    private static final int mMarketValuePos = 7; // 基金市值
    private static final int mhavePos = 8; // 持有份额

    /**
     * Orders rows by fund code read as numbers; a null row or one with fewer than 2 elements sorts
     * first. The difference is cast to int, so codes 150018 and 150022 give -4 and the first comes
     * first.
     */
    public static final Comparator<String[]> VECTOR_COMPARATOR_SON = new Comparator<String[]>() {
        @Override
        public int compare(String[] lhs, String[] rhs) {
            if (lhs == null || lhs.length < 2)
                return -1;

            if (rhs == null || rhs.length < 2)
                return 1;

            return (int) (Util.getSafeDouble(lhs[mCodePos]) - Util.getSafeDouble(rhs[mCodePos]));
        }
    };

    private TextView mStructuredMarkrt;
    private TextView mStructuredPriftLoss;
    private TextView mAvailable;
    private TextView mDesirable;

    private LinearLayout mMairu;
    private LinearLayout mMaichu;
    private LinearLayout mChedan;
    private LinearLayout mQuery;


    private LinearLayout mMerge;
    private LinearLayout mSplit;
    private LinearLayout mRengouShengou;
    private LinearLayout mShuhui;
    /**
     * Sent as "typefund" with every StructuredFundCommonActivity launch; nothing in this class
     * assigns it another value.
     */
    private Boolean isStructedFund = true;
    private PopupWindow popupWindow = null;

    @Override
    public void initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_structured_fund_capital, null);
        setTradeContentView(view);
        findViews(view);
    }

    /**
     * The last capital request sent; handleResponse compares requests to it by identity to pick
     * out the capital response.
     */
    private TradeNioRequest request_captial = null;

    /**
     * 分级基金的功能菜单
     *
     * @param view
     */
    private void findViews(View view) {
        mStructuredMarkrt = (TextView) view.findViewById(R.id.total_fund);
        mStructuredPriftLoss = (TextView) view.findViewById(R.id.total_balance);
        mAvailable = (TextView) view.findViewById(R.id.can_used_money);
        mDesirable = (TextView) view.findViewById(R.id.can_get_money);

        mMairu = (LinearLayout) view.findViewById(R.id.fund_menu_mairu);
        mMaichu = (LinearLayout) view.findViewById(R.id.fund_menu_maichu);
        mChedan = (LinearLayout) view.findViewById(R.id.fund_menu_chedan);
        mQuery = (LinearLayout) view.findViewById(R.id.fund_menu_chaxun);
        mMerge = (LinearLayout) view.findViewById(R.id.fund_menu_hebing_structured);
        mSplit = (LinearLayout) view.findViewById(R.id.fund_menu_chaifen_structured);
        mRengouShengou = (LinearLayout) view.findViewById(R.id.fund_menu_shengou_structured);
        mShuhui = (LinearLayout) view.findViewById(R.id.fund_menu_shuhui_structured);

        // For this one flag value the two summary captions are replaced with shorter labels; other
        // values keep the layout's text.
        if (DzhConstCustom.getFlag() == 8606) {
            TextView mMarketSuper = (TextView) view.findViewById(R.id.value_fund);
            mMarketSuper.setText("市值");
            TextView mPriftLossSuper = (TextView) view.findViewById(R.id.yingkui_fund);
            mPriftLossSuper.setText("盈亏");
        }
        mMairu.setOnClickListener(this);
        mMaichu.setOnClickListener(this);
        mChedan.setOnClickListener(this);
        mQuery.setOnClickListener(this);

        mMerge.setOnClickListener(this);
        mSplit.setOnClickListener(this);
        mRengouShengou.setOnClickListener(this);
        mShuhui.setOnClickListener(this);

        mData = new Vector<String[]>();
    }

    /**
     * Float copies of the two running sums, updated on each handData call.
     */
    public float totalMarketValue = 0;
    public float totalProfitLoss = 0;
    /**
     * Running sums of fields 1065 (market value) and 1064 (profit or loss) over the rows passed to
     * handData; handSaveData sets them back to 0.
     */
    private double marketValueSum = 0;
    private double profitLossSum = 0;

    /**
     * Adds the value of key 1065 to the market-value sum and of key 1064 to the profit-or-loss
     * sum; other keys are ignored. An empty value counts as 0, so "1200.50" and "" add up to
     * 1200.5, while a non-numeric value makes Double.parseDouble throw. The totals are only right
     * if handSaveData clears the sums before a table's values arrive here.
     */
    @Override
    public String handData(String key, String value) {

        if ("1065".equals(key)) {
            value = TextUtils.isEmpty(value) ? "0" : value;
            marketValueSum += Double.parseDouble(value);
            totalMarketValue = (float) marketValueSum;
        } else if ("1064".equals(key)) {
            value = TextUtils.isEmpty(value) ? "0" : value;
            profitLossSum += Double.parseDouble(value);
            totalProfitLoss = (float) profitLossSum;
        }
        return null;
    }

    /**
     * Prints the two sums before handing the rows to the base class. The ".##" pattern keeps at
     * most two decimals and no forced integer digit, so 1200.456 shows as "1200.46" and 0.25 as
     * ".25".
     */
    @Override
    public List<TableLayoutGroup.TableLayoutData> dealData(List<TableLayoutGroup.TableLayoutData> td, DataHolder dataHolder) {
        DecimalFormat df = new DecimalFormat(".##");
        mStructuredMarkrt.setText(String.valueOf(df.format(marketValueSum)));
        mStructuredPriftLoss.setText(String.valueOf(df.format(profitLossSum)));
        return super.dealData(td, dataHolder);
    }

    /**
     * Sets three fields of the given holder to empty strings and field 2315 to "0", then returns
     * the same holder.
     */
    @Override
    public DataHolder handlerQueryCategory(DataHolder response) {
        response.setString("1206", "");
        response.setString("1277", "");
        response.setString("1972", "");
        response.setString("2315", "0");
        return response;
    }

    /**
     * Clears the totals, reorders the body rows, writes them back into the holder and rebuilds
     * mData from the first length rows.
     */
    @Override
    public void handSaveData(DataHolder dataHolder, String[] headers, int length) {
        totalMarketValue = 0;
        totalProfitLoss = 0;
        marketValueSum = 0;
        profitLossSum = 0;
        // Arrays.asList gives a view over the body array, so the swaps below write into the array
        // getBody returned.
        List<Hashtable<String, String>> sondata = Arrays.asList(dataHolder.getBody());
        //冒泡排序，按母基代码从大到小排序，代码相同时按母基标志从小到大排序
        for (int i = 0; i < sondata.size() - 1; i++) {
            for (int j = i + 1; j < sondata.size(); j++) {
                String b = Functions.nonNull(sondata.get(i).get("6111"));
                String c = Functions.nonNull(sondata.get(i).get("6116"));
                String b1 = Functions.nonNull(sondata.get(j).get("6111"));
                String c1 = Functions.nonNull(sondata.get(j).get("6116"));
                // Pairs where either mother code is empty are skipped, so such rows move only when
                // compared with other rows.
                if (b.equals("") || b1.equals("")) {
                    continue;
                }
                if (Util.getSafeDouble(b1) - Double.valueOf(b) == 0) {
                    if (Util.getSafeDouble(c1) - Double.valueOf(c) < 0) {
                        Hashtable<String,String> temp = sondata.get(i);
                        sondata.set(i,sondata.get(j));
                        sondata.set(j,temp);
                    }
                } else if (Util.getSafeDouble(b1) - Double.valueOf(b) > 0) {
                    Hashtable<String,String> temp = sondata.get(i);
                    sondata.set(i,sondata.get(j));
                    sondata.set(j,temp);
                }
            }
        }
        // Regroups the sorted rows so mother codes with the larger summed market value come first;
        // rows with the same code stay together.
        List<Hashtable<String, String>> sortedData = valueSort(sondata);
        Hashtable<String, String>[] datas = new Hashtable[sortedData.size()];
        for (int i = 0; i < sortedData.size(); i++) {
            datas[i] = sortedData.get(i);
        }
        dataHolder.setBody(datas);
        mData.removeAllElements();
        // mData row i comes from body row i after sorting; showPopView uses the clicked table
        // position as an index into mData, so both must keep the same order.
        for (int i = 0; i < length; ++i) {
            String[] elements = new String[fieldsSave.length];
            for (int j = 0; j < fieldsSave.length; ++j) {
                try {
                    // Any exception, such as calling trim on a missing value, stores "-"; every
                    // mData cell is therefore non-null, which the equals calls in the filters rely
                    // on.
                    elements[j] = dataHolder.getString(i, fieldsSave[j]).trim();
                } catch (Exception e) {
                    elements[j] = "-";
                }
            }
            mData.add(elements);
        }
    }

    /**
     * Chooses one colour for the whole row from field 1064, whatever the column: zero or empty
     * gives black, positive gives red, negative the bule_color resource. A non-numeric value makes
     * parseDouble throw.
     */
    @Override
    public int handleColors(DataHolder dataHolder, int rowIndex, int headerIndex) {
        int color;
        String b = dataHolder.getString(rowIndex, "1064");
        b = TextUtils.isEmpty(b) ? "0" : b;
        double value = Double.parseDouble(b);
        if (0 == value) {
            color = Color.BLACK;
        } else if (0 < value) {
            color = Color.RED;
        } else {
            color = getResources().getColor(R.color.bule_color);
        }
        return color;
    }

    /**
     * Sends only the capital query; the table request follows from handleResponse once that answer
     * arrives.
     */
    @Override
    public void sendFirstRequest() {
        sendCaptial();
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData tableLayoutData, final int position, String[] requestField, String[] requestValue) {
        showPopView(position);
    }

    /**
     * Handles only the capital response: if the pack passes existDB it first sends the table
     * request, whether or not the capital data is OK, then shows the money fields or a centred
     * toast with the message.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradeNioResponse tradeResponse = (TradeNioResponse) response;
        TradePack pack = tradeResponse.getTradePack();
        // A response without a trade pack is ignored, so no table request is sent for it.
        if (pack == null) {
            return;
        }
        if (request == request_captial) {
            if (TradePack.existDB(pack, getActivity())) {
                DataHolder dataHolder = DataHolder.getFrom(pack.getData());
                sendTableRequest(true);
                if (dataHolder.isOK()) {
                    String availableMoney, desirableMoney;
                    int num = dataHolder.getRowCount();
                    if (num > 0) {
                        // Uses the first row whose field 1415 is "1", or row 0 if none is; for
                        // rows with 1415 values "0" and "1", row 1 is shown.
                        int noderow = 0;
                        for (int i = 0; i < num; i++) {
                            if (dataHolder.getString(i, "1415") != null && dataHolder.getString(i, "1415").equals("1")) {
                                noderow = i;
                                break;
                            }
                        }
                        availableMoney = dataHolder.getString(noderow, "1078");
                        desirableMoney = dataHolder.getString(noderow, "1079");
                        // Missing values show as empty text rather than "null".
                        mAvailable.setText(availableMoney == null ? "" : availableMoney);
                        mDesirable.setText(desirableMoney == null ? "" : desirableMoney);
                    }
                } else {
                    Toast toast = Toast.makeText(getActivity(), dataHolder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }

    /**
     * Menu routing: the four trade buttons open StructuredFundCommonActivity with types 0, 1, 2
     * and 4; merge and split open StructuredFundSplitOrMerge with filtered mData rows. The column
     * positions travel with the rows because the receiver reads plain String[] arrays by these
     * indexes.
     */
    @Override
    public void onClick(View view) {
        Bundle data = new Bundle();
        int id = view.getId();
        if (id == R.id.fund_menu_mairu) {
            data.putInt("type", 0);
            data.putBoolean("typefund", isStructedFund);
            startActivity(StructuredFundCommonActivity.class, data);
        }
        else if (id == R.id.fund_menu_maichu) {
            data.putInt("type", 1);
            data.putBoolean("typefund", isStructedFund);
            startActivity(StructuredFundCommonActivity.class, data);
        }
        else if (id == R.id.fund_menu_chedan) {
            data.putInt("type", 2);
            data.putBoolean("typefund", isStructedFund);
            startActivity(StructuredFundCommonActivity.class, data);
        }
        else if (id == R.id.fund_menu_chaxun) {
            data.putInt("type", 4);
            data.putBoolean("typefund", isStructedFund);
            startActivity(StructuredFundCommonActivity.class, data);
        }
        else if (id == R.id.fund_menu_hebing_structured) {
            // Merge needs only the child-fund rows, sorted by fund code.
            Vector<String[]> mSonFilter = theFundSon(mData);
            Collections.sort(mSonFilter, VECTOR_COMPARATOR_SON);
            data.putSerializable("fundson", mSonFilter);
            data.putInt("codePos", mCodePos);
            data.putInt("codeNamePos", mCodeNamePos);
            data.putInt("accountTypePos", mAccountTypePos);
            data.putInt("motherCodePos", mMotherCodePos);
            data.putInt("motherNamePos", mMotherNamePos);
            data.putInt("havePos", mhavePos);
            data.putInt("accountCodePos", mAccountCodePos);

            data.putString("tag", "hebing");
            startActivity(StructuredFundSplitOrMerge.class, data);
        }
        else if (id == R.id.fund_menu_chaifen_structured) {
            // Split sends both the mother-fund rows and the child-fund rows, each sorted by fund
            // code.
            Vector<String[]> mMotherFilter = theFundmMother(mData);
            Collections.sort(mMotherFilter, VECTOR_COMPARATOR_SON);
            data.putSerializable("fundmother", mMotherFilter);

            Vector<String[]> mSonFilter = theFundSon(mData);
            Collections.sort(mSonFilter, VECTOR_COMPARATOR_SON);
            data.putSerializable("fundson", mSonFilter);
            data.putInt("codePos", mCodePos);
            data.putInt("codeNamePos", mCodeNamePos);
            data.putInt("accountTypePos", mAccountTypePos);
            data.putInt("motherCodePos", mMotherCodePos);
            data.putInt("motherNamePos", mMotherNamePos);
            data.putInt("havePos", mhavePos);
            data.putInt("accountCodePos", mAccountCodePos);
            data.putString("tag", "chaifen");
            startActivity(StructuredFundSplitOrMerge.class, data);
        }
        else if (id == R.id.fund_menu_shengou_structured) {
            //申购
            startActivity(StructuredFundEntrustTabMain.class);
        }
        else if (id == R.id.fund_menu_shuhui_structured) {
            data.putString("tag", "shuhui");
            startActivity(StructuredFundShengouOrShuhui.class, data);
        }
    }


    /**
     * Returns without sending anything when no trade login exists, and then the table request is
     * not sent either. Builds request 11104 with fields 1028 and 1234 set to "0", stores it in
     * request_captial before sending so the response can be matched, and registers this fragment
     * as its listener.
     */
    public void sendCaptial() {
        if (!TradeHelper.hasLogined())
            return;
        DataHolder dataHolder = TradeHelper.getDataHolder("11104").setString("1028",
                "0").setString("1234", "0");
        TradePack[] requestPacks = new TradePack[1];
        requestPacks[0] = new TradePack(dataHolder.getData());
        TradeNioRequest captialRequest = new TradeNioRequest(requestPacks);
        request_captial = captialRequest;
        registRequestListener(captialRequest);
        sendRequest(captialRequest, true);
    }

    /**
     * Shows an action popup under the clicked row; its buttons and labels depend on that row's
     * fields 1021 and 6116.
     */
    private void showPopView(final int dataPos) {
        // The popup and its layout are created once and reused, so labels and visibility set for
        // one row stay until the next row overwrites them.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            LinearLayout mLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trade_structured_fund_quick_entrust_layout, null);
            LinearLayout mBuy = (LinearLayout) mLayout.findViewById(R.id.ll_buy);
            LinearLayout mSell = (LinearLayout) mLayout.findViewById(R.id.ll_sell);
            LinearLayout mMerge = (LinearLayout) mLayout.findViewById(R.id.ll_fc);
            LinearLayout mHq = (LinearLayout) mLayout.findViewById(R.id.ll_hq);
            TextView mBuyText = (TextView) mLayout.findViewById(R.id.tv_buy);
            TextView mSellText = (TextView) mLayout.findViewById(R.id.tv_sell);
            TextView mMergeText = (TextView) mLayout.findViewById(R.id.tv_fc);
            TextView mHqText = (TextView) mLayout.findViewById(R.id.tv_hq);
            ImageView mBuyImg = (ImageView) mLayout.findViewById(R.id.iv_buy);
            ImageView mSellImg = (ImageView) mLayout.findViewById(R.id.iv_sell);
            ImageView mMergeImg = (ImageView) mLayout.findViewById(R.id.iv_fc);
            ImageView mHqImg = (ImageView) mLayout.findViewById(R.id.iv_hq);

            // 便于点击事件时取view属性
            mLayout.setTag(R.id.ll_buy, mBuy);
            // Child views are stored as tags on the root under their own ids, so later calls fetch
            // them with getTag instead of searching the layout again.
            mLayout.setTag(R.id.ll_sell, mSell);
            mLayout.setTag(R.id.ll_fc, mMerge);
            mLayout.setTag(R.id.ll_hq, mHq);
            mLayout.setTag(R.id.tv_buy, mBuyText);
            mLayout.setTag(R.id.tv_sell, mSellText);
            mLayout.setTag(R.id.tv_fc, mMergeText);
            mLayout.setTag(R.id.tv_hq, mHqText);
            mLayout.setTag(R.id.iv_buy, mBuyImg);
            mLayout.setTag(R.id.iv_sell, mSellImg);
            mLayout.setTag(R.id.iv_fc, mMergeImg);
            mLayout.setTag(R.id.iv_hq, mHqImg);

            popupWindow.setContentView(mLayout);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(tableLayout.getWidth());
            // One row's height plus 30, matching the extra 30 subtracted from the vertical offset
            // at the end of this method.
            popupWindow.setHeight(tableLayout.getContentHeight() + 30);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (rebackY != 0) {
                        tableLayout.scrollContentViewBy(0, -rebackY);
                        rebackY = 0;
                    }
                    tableLayout.invalidate();
                }
            });
        }

        LinearLayout mLayout = (LinearLayout) popupWindow.getContentView();
        final LinearLayout mBuy = (LinearLayout) mLayout.getTag(R.id.ll_buy);
        final LinearLayout mSell = (LinearLayout) mLayout.getTag(R.id.ll_sell);
        final LinearLayout mMerge = (LinearLayout) mLayout.getTag(R.id.ll_fc);
        final LinearLayout mHq = (LinearLayout) mLayout.getTag(R.id.ll_hq);
        TextView mBuyText = (TextView) mLayout.getTag(R.id.tv_buy);
        TextView mSellText = (TextView) mLayout.getTag(R.id.tv_sell);
        TextView mMergeText = (TextView) mLayout.getTag(R.id.tv_fc);
        TextView mHqText = (TextView) mLayout.getTag(R.id.tv_hq);
        ImageView mBuyImg = (ImageView) mLayout.getTag(R.id.iv_buy);
        ImageView mSellImg = (ImageView) mLayout.getTag(R.id.iv_sell);
        ImageView mMergeImg = (ImageView) mLayout.getTag(R.id.iv_fc);
        ImageView mHqImg = (ImageView) mLayout.getTag(R.id.iv_hq);

        // Row data comes from the base class by table position, while split, merge and quote read
        // mData at the same position.
        final Hashtable<String, String> dataMap = getmTradeData(dataPos);
        final String businessType = Functions.nonNull(dataMap.get("1021"));
        final String state = Functions.nonNull(dataMap.get("6116"));

        // Field 1021 "2" with 6116 "1" shows subscribe, redeem and split and hides the quote
        // button; the other two cases make it visible again because the popup is reused. Any other
        // combination leaves the previous row's labels in place.
        if (businessType.equals("2") && state.equals("1")) {
            mHq.setVisibility(View.GONE);
            mBuyText.setText("申购");
            mBuyImg.setBackgroundResource(R.drawable.fund_gou);
            mSellText.setText("赎回");
            mSellImg.setBackgroundResource(R.drawable.fund_shu);
            mMergeText.setText("分拆");
            mMergeImg.setBackgroundResource(R.drawable.fund_chai);
        }
        else if (businessType.equals("3") && state.equals("1")) {
            mBuyText.setText("买入");
            mBuyImg.setBackgroundResource(R.drawable.wt_buy);
            mSellText.setText("卖出");
            mSellImg.setBackgroundResource(R.drawable.wt_sell);
            mMergeText.setText("分拆");
            mMergeImg.setBackgroundResource(R.drawable.fund_chai);
            mHqText.setText("行情");
            mHqImg.setBackgroundResource(R.drawable.wt_hq);
            mHq.setVisibility(View.VISIBLE);
        }
        else if (state.equals("2") || state.equals("3")) {
            mBuyText.setText("买入");
            mBuyImg.setBackgroundResource(R.drawable.wt_buy);
            mSellText.setText("卖出");
            mSellImg.setBackgroundResource(R.drawable.wt_sell);
            mMergeText.setText("合并");
            mMergeImg.setBackgroundResource(R.drawable.fund_he);
            mHqText.setText("行情");
            mHqImg.setBackgroundResource(R.drawable.wt_hq);
            mHq.setVisibility(View.VISIBLE);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                Bundle data = new Bundle();
                // The code is read per click from the captured row map, so each listener works on
                // the row it was built for.
                String sCode = Functions.nonNull(dataMap.get("1090"));
                String scodeAccount = Functions.nonNull(dataMap.get("1019"));
                if (id == R.id.ll_buy) {
                    if (businessType.equals("2") && state.equals("1")) {
                        data.putString("scode", sCode);
                        data.putString("tag", "shengou");
                        startActivity(StructuredFundShengouOrShuhui.class, data);
                    }
                    else if (businessType.equals("3") && state.equals("1") || state.equals("2") || state.equals("3")) {
                        data.putString("scode", sCode);
                        data.putInt("type", 0);
                        data.putBoolean("typefund", isStructedFund);
                        startActivity(StructuredFundCommonActivity.class, data);
                    }
                }
                else if (id == R.id.ll_sell) {
                    if (businessType.equals("2") && state.equals("1")) {
                        data.putString("scode", sCode);
                        data.putString("tag", "shuhui");
                        startActivity(StructuredFundShengouOrShuhui.class, data);
                    }
                    else if (businessType.equals("3") && state.equals("1") || state.equals("2") || state.equals("3")) {
                        data.putString("scode", sCode);
                        data.putString("saccount", scodeAccount);
                        data.putInt("type", 1);
                        data.putBoolean("typefund", isStructedFund);
                        startActivity(StructuredFundCommonActivity.class, data);
                    }
                }

                else if (id == R.id.ll_fc) {
                    // Flag "1" rows with type "2" or "3" open the split screen; rows with flag "2"
                    // or "3" open merge; the row's mother code goes along as scodeMother.
                    if (businessType.equals("2") && state.equals("1") || businessType.equals("3") && state.equals("1")) {
                        Vector<String[]> mMotherFilter = theFundmMother(mData);
                        Collections.sort(mMotherFilter, VECTOR_COMPARATOR_SON);
                        data.putSerializable("fundmother", mMotherFilter);
                        Vector<String[]> mSonFilter = theFundSon(mData);
                        Collections.sort(mSonFilter, VECTOR_COMPARATOR_SON);
                        data.putSerializable("fundson", mSonFilter);

                        data.putInt("codePos", mCodePos);
                        data.putInt("codeNamePos", mCodeNamePos);
                        data.putInt("accountTypePos", mAccountTypePos);
                        data.putInt("motherCodePos", mMotherCodePos);
                        data.putInt("motherNamePos", mMotherNamePos);
                        data.putInt("havePos", mhavePos);
                        data.putInt("accountCodePos", mAccountCodePos);
                        data.putString("scodeMother", mData.get(dataPos)[mMotherCodePos]);
                        data.putString("tag", "chaifen");
                        startActivity(StructuredFundSplitOrMerge.class, data);
                    }
                    else if (state.equals("2") || state.equals("3")) {
                        Vector<String[]> mSonFilter = theFundSon(mData);
                        Collections.sort(mSonFilter, VECTOR_COMPARATOR_SON);
                        data.putSerializable("fundson", mSonFilter);
                        data.putInt("codePos", mCodePos);
                        data.putInt("codeNamePos", mCodeNamePos);
                        data.putInt("accountTypePos", mAccountTypePos);
                        data.putInt("motherCodePos", mMotherCodePos);
                        data.putInt("motherNamePos", mMotherNamePos);
                        data.putInt("havePos", mhavePos);
                        data.putInt("accountCodePos", mAccountCodePos);
                        data.putString("scodeMother", mData.get(dataPos)[mMotherCodePos]);
                        data.putString("tag", "hebing");
                        startActivity(StructuredFundSplitOrMerge.class, data);
                    }

                }
                else if (id == R.id.ll_hq) {
                    // The quote screen gets a one-entry stock list: it is cleared, this row's fund
                    // is added and index 0 selected.
                    StockController.getInstance().getStockVos().clear();
                    final String sName = mData.get(dataPos)[mCodeNamePos];
                    StockVo stockVo;
                    // Type "3" gets the SH prefix and type "2" SZ; any other type keeps the bare
                    // code.
                    if (businessType.equals("3")) {
                        sCode = "SH" + sCode;
                    }
                    else if (businessType.equals("2")) {
                        sCode = "SZ" + sCode;
                    }
                    stockVo = new StockVo(sName, sCode, 1, false);
                    StockController.getInstance().addStockVo(stockVo);
                    StockController.getInstance().setStockCodeArrayIndex(0);
                    data.putParcelable("stock_vo", stockVo);
                    startActivity(StockChartScreen.class, data);
                }
                // Every button press closes the popup, including when no case above matched.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };
        mBuy.setOnClickListener(listener);
        mSell.setOnClickListener(listener);
        mMerge.setOnClickListener(listener);
        mHq.setOnClickListener(listener);


        // Distance from the bottom of the selected row to the bottom of the table. Example: height
        // 800, header 60, row height 80, dataPos 8, scroll 0 gives 800 - 60 - 720 = 20.
        int offset = tableLayout.getHeight() - tableLayout.getHeaderHeight() - (tableLayout.getContentHeight() * (dataPos + 1) + tableLayout.getScrllY());
        // When less than one row height is left, the content is scrolled by offset minus row
        // height (20 - 80 = -60 in the example) and offset becomes 80. Only for the last row is
        // that amount kept in rebackY for the dismiss listener to undo.
        if (offset < tableLayout.getContentHeight()) {
            if (dataPos == tableLayout.getDataModel().size() - 1) {
                rebackY = offset - tableLayout.getContentHeight();
            }
            tableLayout.scrollContentViewBy(0, offset - tableLayout.getContentHeight());
            tableLayout.invalidate();
            offset = tableLayout.getContentHeight();
        }
        // offset is distance to bottom of selected row.
        popupWindow.showAsDropDown(tableLayout, 0, -offset - 30);
    }


    /**
     * Returns the mData rows whose mother flag is exactly "1", in their current order; the rows
     * are shared, not copied.
     */
    public Vector<String[]> theFundmMother(Vector<String[]> data) {
        Vector<String[]> mFilter = new Vector<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i)[mMotherTypePos].equals("1")) {
                mFilter.add(data.get(i));
            }
        }
        return mFilter;
    }


    /**
     * Returns every row whose mother flag is not "1", including rows where the flag read failed
     * and holds "-".
     */
    public Vector<String[]> theFundSon(Vector<String[]> data) {
        Vector<String[]> mFilter = new Vector<>();
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i)[mMotherTypePos].equals("1")) {
                mFilter.add(data.get(i));
            }
        }
        return mFilter;
    }


    /**
     * Reorders rows by mother code so codes with the larger total of field 1065 come first.
     * Returns null for null input and a new empty list for empty input.
     */
    public List<Hashtable<String, String>> valueSort(final List<Hashtable<String, String>> data) {
        if (data == null) {
            return null;
        }
        List<Hashtable<String, String>> sortedData = new ArrayList<>();
        if (data.isEmpty()) {
            return sortedData;
        }
        String[] sCodeNum = new String[data.size()];
        Map<String, Double> map = new HashMap<>();
        int n = 0;
        // Collects distinct codes by noting where the code changes between neighbours, so it
        // relies on equal codes being adjacent; the array is sized to the row count, which bounds
        // the number of changes.
        sCodeNum[0] = Functions.nonNull((String) data.get(0).get("6111"));
        for (int i = 0; i < data.size(); i++) {
            if (i < data.size() - 1) {
                if (!Functions.nonNull((String) data.get(i).get("6111")).equals(
                        Functions.nonNull((String) data.get(i + 1).get("6111")))) {
                    n++;
                    sCodeNum[n] = Functions.nonNull((String) data.get(i + 1).get("6111"));
                }
            }
        }
        // Sums field 1065 per collected code. A code seen in two separate runs appears twice in
        // the array, but the map keeps one entry with the same sum.
        for (int j = 0; j < n + 1; j++) {
            double sum = 0;
            for (int i = 0; i < data.size(); i++) {
                if (sCodeNum[j].equals(Functions.nonNull((String) data.get(i).get(
                        "6111")))) {
                    sum += Util.getSafeDouble(Functions.nonNull((String) data.get(i)
                            .get("1065")));
                }
            }
            map.put(sCodeNum[j], sum);
        }

        List<Map.Entry<String, Double>> infoList = new ArrayList<>(map.entrySet());
        // Sorts codes by summed value, largest first. Codes with equal sums keep the HashMap's
        // iteration order, which is not specified.
        Collections.sort(infoList, new Comparator<Map.Entry<String, Double>>() {

            @Override
            public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });

        // Emits each code's rows in their input order: codes A with 100 and 50 and B with 300 give
        // B's row, then A's two rows.
        for (int k = 0; k < infoList.size(); k++) {
            String input = infoList.get(k).getKey();
            for (int l = 0; l < data.size(); l++) {
                if (input.equals(Functions.nonNull((String) data.get(l).get("6111")))) {
                    sortedData.add(data.get(l));
                } else {
                    if (l == data.size() - 1) {
                        break;
                    }
                }
            }
        }
        return sortedData;
    }
}
