/*
 * Shows the detail of one record handed over in the Intent as a Parcelable EmptyAccountData. init
 * copies the record's profit, holding days, input, cost and income into header views and keeps its
 * buy date, empty-position date and stock code. requestData sends those three values as query
 * fields. handleResponse turns each reply row into an EmptyPosItem, fills its trade volume, sorts
 * the rows with tradeComparator, then gives each a tip label from its businessName and hold and
 * trade numbers. StockMsgAdapter uses that tip to choose each row's form and reads the header
 * profitView for the profit it repeats.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.newtrade.TradeReplyCache;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.EmptyAccountData;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The activity serves as header click and look listener, so refresh and back arrive in
 * OnChildClick.
 */
public class EmptyStockMsgActivity extends DelegateBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener {
    /**
     * These two dates and stockCode are set once in init from the passed record and are reused
     * unchanged by every requestData call, so a refresh repeats the same query.
     */
    public String beginBuyDate;
    public String emptyPosDate;
    public DzhHeader header;
    public ListView listView;
    public TextView calmIncomeView;
    public TextView calmInputView;
    public TextView holdDaysView;
    public ImageView noRecordImage;
    public TextView profitScaleView;
    public TextView profitView;
    public TextView tradeCostView;
    public StockMsgAdapter adapter;
    /**
     * Most recent request only; handleResponse drops replies whose request is not this exact
     * object.
     */
    public TradeNioRequest request = null;
    public String stockCode;

    /**
     * The Intent must carry extras holding the Parcelable under the key shown. If it is missing,
     * getParcelable yields null and the first getter call throws. All fields requestData reads are
     * filled before it is called at the end.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.empty_stock_msg);
        this.header = (DzhHeader) findViewById(R.id.header);
        this.tradeCostView = (TextView) findViewById(R.id.tv_tradeCost);
        this.calmIncomeView = (TextView) findViewById(R.id.tv_calmIncome);
        this.calmInputView = (TextView) findViewById(R.id.tv_calmInput);
        this.holdDaysView = (TextView) findViewById(R.id.tv_holdPosDays);
        this.profitView = (TextView) findViewById(R.id.tv_profitAndLoss);
        this.profitScaleView = (TextView) findViewById(R.id.tv_profitAndLossScale);
        this.listView = (ListView) findViewById(R.id.listView);
        this.noRecordImage = (ImageView) findViewById(R.id.norecord);
        this.adapter = new StockMsgAdapter();
        this.listView.setAdapter(this.adapter);
        EmptyAccountData emptyAccountData = (EmptyAccountData) getIntent().getExtras().getParcelable("");
        this.beginBuyDate = emptyAccountData.getBeginBuyDate();
        this.emptyPosDate = emptyAccountData.getEmptyPosDate();
        // Same three-way sign test as in the list screen: the parsed profit picks one colour for
        // positive, one for negative and one for zero, for both header profit views.
        float profit = Functions.parseFloat(emptyAccountData.getProfitAndLoss());
        this.profitView.setText(emptyAccountData.getProfitAndLoss());
        this.profitScaleView.setText(emptyAccountData.getProfitAndLossScale());
        if (profit > 0.0f) {
            this.profitView.setTextColor(-645080);
            this.profitScaleView.setTextColor(-645080);
        } else if (profit < 0.0f) {
            this.profitView.setTextColor(-16274918);
            this.profitScaleView.setTextColor(-16274918);
        } else {
            this.profitView.setTextColor(-13421773);
            this.profitScaleView.setTextColor(-13421773);
        }
        // Cumulative input, trade cost and cumulative income are shown as text straight from the
        // record, without parsing.
        this.holdDaysView.setText(emptyAccountData.getHoldPosDays());
        this.calmInputView.setText(emptyAccountData.getCumInput());
        this.tradeCostView.setText(emptyAccountData.getTradeCost());
        this.calmIncomeView.setText(emptyAccountData.getCumIncome());
        this.stockCode = emptyAccountData.getStockCode();
        emptyAccountData.getStockName();
        this.header.setup(this, this);
        requestData();
    }

    /**
     * Sends the buy date, the empty-position date and the stock code, plus two fixed fields, in a
     * single TradePack. The listener is registered before sending so the reply reaches
     * handleResponse.
     */
    public final void requestData() {
        DataHolder param = TradeHelper.getDataHolder("");
        param.setString("", this.beginBuyDate);
        param.setString("", this.emptyPosDate);
        param.setString("", this.stockCode);
        param.setString("", "");
        param.setString("", "");
        this.request = new TradeNioRequest(new TradePack[]{new TradePack(12, param.getData())});
        registRequestListener(this.request);
        sendRequest(this.request, true);
    }

    /**
     * Accepts only a TradeNioResponse that passes TradePack.existDB. The raw data is cached in
     * TradeReplyCache before the check against this.request, so replies to other requests are
     * cached too.
     */
    @Override
    public void handleResponse(IRequest baseRequest, IResponse response) {
        super.handleResponse(baseRequest, response);
        if (response instanceof TradeNioResponse) {
            TradePack positionRequest = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(positionRequest, this)) {
                TradeReplyCache.store(positionRequest.getData());
                DataHolder parser = DataHolder.getFrom(positionRequest.getData());
                if (baseRequest == this.request) {
                    if (parser.isOK()) {
                        int count = parser.getRowCount();
                        // Zero rows show the no-record image and return without clearing the
                        // adapter, so rows from an earlier reply remain.
                        if (count == 0) {
                            this.noRecordImage.setVisibility(View.VISIBLE);
                            return;
                        }
                        this.noRecordImage.setVisibility(View.GONE);
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < count; i++) {
                            EmptyPosItem emptyPosItem = new EmptyPosItem();
                            Functions.formatStockCode(parser.getString(i, ""));
                            // Each column value has null replaced by an empty string. businessName
                            // and holdNum must be non-null because both are compared with equals
                            // below.
                            String businessName = parser.getString(i, "");
                            emptyPosItem.businessName = businessName == null ? "" : businessName;
                            String tradeDate = parser.getString(i, "");
                            emptyPosItem.tradeDate = tradeDate == null ? "" : tradeDate;
                            String tradePrice = parser.getString(i, "");
                            emptyPosItem.tradePrice = tradePrice == null ? "" : tradePrice;
                            String tradeNum = parser.getString(i, "");
                            emptyPosItem.tradeNum = tradeNum == null ? "" : tradeNum;
                            String holdNum = parser.getString(i, "");
                            emptyPosItem.holdNum = holdNum == null ? "" : holdNum;
                            String fee = parser.getString(i, "");
                            emptyPosItem.fee = fee == null ? "" : fee;
                            parser.getString(i, "");
                            // For items whose businessName matches either of these labels,
                            // tradeVolume is computed by Functions.calcVolume from tradeNum and
                            // tradePrice and stored as the text of its int value, so any fraction
                            // is dropped. All other items take tradeVolume from the reply.
                            if (emptyPosItem.businessName.equals("") || emptyPosItem.businessName.equals("")) {
                                int intValue = Functions.calcVolume(emptyPosItem.tradeNum, emptyPosItem.tradePrice).intValue();
                                emptyPosItem.tradeVolume = "" + intValue;
                                Functions.calcTotal(emptyPosItem.tradeVolume, emptyPosItem.fee).toString();
                            } else {
                                String tradeVolume = parser.getString(i, "");
                                emptyPosItem.tradeVolume = tradeVolume == null ? "" : tradeVolume;
                            }
                            arrayList.add(emptyPosItem);
                        }
                        // Sorting comes before the tip pass, and arrayList2 keeps the sorted
                        // order. The tip pass only reads each item's own fields, so the order does
                        // not change the tips.
                        Collections.sort(arrayList, tradeComparator);
                        ArrayList<EmptyPosItem> arrayList2 = new ArrayList<>();
                        // Second pass, one item at a time. baseNum is recomputed for every item
                        // and is never carried from one row to the next. Only the second label
                        // test sets it from the item's parsed tradeNum; every other case leaves it
                        // at 0.
                        for (int index = 0; index < arrayList.size(); index++) {
                            EmptyPosItem emptyPosItem2 = (EmptyPosItem) arrayList.get(index);
                            String businessName = emptyPosItem2.businessName;
                            int baseNum;
                            if (businessName.equals("")) {
                                Functions.parseInt(((EmptyPosItem) arrayList.get(index)).tradeNum);
                                baseNum = 0;
                            } else if (businessName.equals("")) {
                                baseNum = Functions.parseInt(((EmptyPosItem) arrayList.get(index)).tradeNum);
                            } else {
                                baseNum = 0;
                            }
                            // The first test that matches, in order, sets the tip. The tests are
                            // the label alone; a label with holdNum equal or not equal to
                            // tradeNum; a label with holdNum equal or not equal to
                            // Functions.calcBalance of baseNum (as text from TextHelper.concat)
                            // and tradeNum; then two more labels. An item matching none keeps the
                            // tip EmptyPosItem starts with, and that tip must not be null because
                            // the adapter calls tip.equals on it.
                            if (businessName.equals("")) {
                                emptyPosItem2.tip = "";
                            } else if (businessName.equals("") && emptyPosItem2.holdNum.equals(emptyPosItem2.tradeNum)) {
                                emptyPosItem2.tip = "";
                            } else if (businessName.equals("") && !emptyPosItem2.holdNum.equals(emptyPosItem2.tradeNum)) {
                                emptyPosItem2.tip = "";
                            } else if (businessName.equals("") && emptyPosItem2.holdNum.equals(Functions.calcBalance(TextHelper.concat(baseNum, ""), emptyPosItem2.tradeNum).toString())) {
                                emptyPosItem2.tip = "";
                            } else if (businessName.equals("") && !emptyPosItem2.holdNum.equals(Functions.calcBalance(TextHelper.concat(baseNum, ""), emptyPosItem2.tradeNum).toString())) {
                                emptyPosItem2.tip = "";
                            } else if (businessName.equals("")) {
                                emptyPosItem2.tip = "";
                            } else if (businessName.equals("")) {
                                emptyPosItem2.tip = "";
                            }
                            arrayList2.add(emptyPosItem2);
                        }
                        // Hands the new list to the adapter in one step and asks the list to
                        // redraw.
                        this.adapter.items = arrayList2;
                        this.adapter.notifyDataSetChanged();
                    } else {
                        showShortToast(parser.getMessage());
                    }
                }
            }
        }
    }

    // Sorts by the trade date using the value difference of the two dates.
    public static final Comparator<EmptyPosItem> tradeComparator = new Comparator<EmptyPosItem>() {
        @Override
        public int compare(EmptyPosItem emptyPosItem, EmptyPosItem emptyPosItem2) {
            // The result is -1 when the first item is null or has an empty tradeDate, and 1 when
            // only the second does. Otherwise it is the TextHelper.difference value for the first
            // date and the second date parsed as a double, cast to int. A non-numeric second date
            // makes Double.valueOf throw NumberFormatException.
            int i = -1;
            if (!(emptyPosItem == null || TextUtils.isEmpty(emptyPosItem.tradeDate))) {
                if (emptyPosItem2 == null || TextUtils.isEmpty(emptyPosItem2.tradeDate)) {
                    i = 1;
                } else {
                    i = (int) TextHelper.difference(emptyPosItem.tradeDate, Double.valueOf(emptyPosItem2.tradeDate).doubleValue());
                }
            }
            return i;
        }
    };

    // Inserts separators between the year, month and day parts of an 8-digit date.
    public static String formatDate(EmptyStockMsgActivity emptyStockMsgActivity, String str) {
        // Null, empty or shorter than 8 characters is returned unchanged. Otherwise the characters
        // at 0–4, 4–6 and 6–8 are joined through TextHelper. It is applied to each row's tradeDate
        // and to the date in the detail tip.
        if (!TextUtils.isEmpty(str) && str.length() >= 8) {
            StringBuilder stringBuilder = new StringBuilder();
            TextHelper.appendRange(str, 0, 4, stringBuilder, "");
            TextHelper.appendRange(str, 4, 6, stringBuilder, "");
            str = TextHelper.appendRangeAndBuild(str, 6, 8, stringBuilder);
        }
        return str;
    }

    /**
     * Unlike the list screen, no title is set here. Only the style, the listener and the refresh
     * icon are configured, which routes header taps to OnChildClick.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig headerTitleConfig) {
        headerTitleConfig.style = 8312;
        headerTitleConfig.listener = this;
        headerTitleConfig.rightIcon = getResources().getDrawable(R.drawable.icon_refresh);
    }

    /**
     * Keeps the header instance that DzhHeader passes back, replacing the one found in init.
     */
    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    /**
     * The view tag must be a non-null Integer. 0 closes the screen, 3 resends the same query,
     * other values are ignored, and the click always counts as handled.
     */
    @Override
    public boolean OnChildClick(View view) {
        switch (((Integer) view.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 3:
                requestData();
                break;
        }
        return true;
    }

    /**
     * Ids are list positions. getView reads the outer activity's profitView, which init fills
     * before any reply can arrive.
     */
    public class StockMsgAdapter extends BaseAdapter {
        public List<EmptyPosItem> items = new ArrayList<>();

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * A recycled row carries its StockMsgItemHolder in the tag, so layout inflation and view
         * lookups happen only when the list supplies no view.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            StockMsgItemHolder stockMsgItemHolder;
            LayoutInflater layoutInflater = EmptyStockMsgActivity.this.getLayoutInflater();
            if (view == null) {
                view = layoutInflater.inflate(R.layout.empty_stock_msg_item, null);
                stockMsgItemHolder = new StockMsgItemHolder();
                stockMsgItemHolder.tipView = (TextView) view.findViewById(R.id.tv_tip);
                stockMsgItemHolder.tradeDateView = (TextView) view.findViewById(R.id.tv_tradeDate);
                stockMsgItemHolder.tradePriceView = (TextView) view.findViewById(R.id.tv_tradePrice);
                stockMsgItemHolder.tradeNumView = (TextView) view.findViewById(R.id.tv_tradeNum);
                stockMsgItemHolder.tradeVolumeView = (TextView) view.findViewById(R.id.tv_tradeVolume);
                stockMsgItemHolder.profitLossView = (TextView) view.findViewById(R.id.tv_getProAndLoss);
                stockMsgItemHolder.detailLayout = (LinearLayout) view.findViewById(R.id.linear_detail);
                stockMsgItemHolder.detailTipView = (TextView) view.findViewById(R.id.tv_detailTip);
                view.setTag(stockMsgItemHolder);
            } else {
                stockMsgItemHolder = (StockMsgItemHolder) view.getTag();
            }
            if (this.items != null && this.items.size() > i) {
                EmptyPosItem emptyPosItem = this.items.get(i);
                // Profit is parsed from the header profitView text, not from the item, so every
                // row of the first tip form shows and colours the same total.
                float profit = TextHelper.textToFloat(EmptyStockMsgActivity.this.profitView);
                stockMsgItemHolder.tipView.setText(emptyPosItem.tip);
                // The tip picks the row form. The first label copies the header profit into
                // profitLossView with its sign colour and shows tradeNum through a prefixed
                // builder. The second also uses the builder, and the third and fourth set tradeNum
                // as plain text. All four show the detail layout and hide detailTipView.
                if (emptyPosItem.tip.equals("")) {
                    stockMsgItemHolder.profitLossView.setText(EmptyStockMsgActivity.this.profitView.getText().toString());
                    if (profit > 0.0f) {
                        stockMsgItemHolder.profitLossView.setTextColor(-645080);
                    } else if (profit < 0.0f) {
                        stockMsgItemHolder.profitLossView.setTextColor(-16274918);
                    } else {
                        stockMsgItemHolder.profitLossView.setTextColor(-13421773);
                    }
                    TextHelper.appendAndShow(TextHelper.newBuilder(""), emptyPosItem.tradeNum, stockMsgItemHolder.tradeNumView);
                    stockMsgItemHolder.detailLayout.setVisibility(View.VISIBLE);
                    stockMsgItemHolder.detailTipView.setVisibility(View.GONE);
                } else if (emptyPosItem.tip.equals("")) {
                    TextHelper.appendAndShow(TextHelper.newBuilder(""), emptyPosItem.tradeNum, stockMsgItemHolder.tradeNumView);
                    stockMsgItemHolder.detailLayout.setVisibility(View.VISIBLE);
                    stockMsgItemHolder.detailTipView.setVisibility(View.GONE);
                } else if (emptyPosItem.tip.equals("")) {
                    stockMsgItemHolder.tradeNumView.setText(emptyPosItem.tradeNum);
                    stockMsgItemHolder.detailLayout.setVisibility(View.VISIBLE);
                    stockMsgItemHolder.detailTipView.setVisibility(View.GONE);
                } else if (emptyPosItem.tip.equals("")) {
                    stockMsgItemHolder.tradeNumView.setText(emptyPosItem.tradeNum);
                    stockMsgItemHolder.detailLayout.setVisibility(View.VISIBLE);
                    stockMsgItemHolder.detailTipView.setVisibility(View.GONE);
                } else {
                    stockMsgItemHolder.detailLayout.setVisibility(View.GONE);
                    stockMsgItemHolder.detailTipView.setVisibility(View.VISIBLE);
                    // The line is the formatted trade date plus the tip, followed by tradeVolume
                    // or tradeNum depending on which substring the tip contains. A tip containing
                    // neither leaves the view's previous text, which a recycled row may still
                    // hold.
                    if (emptyPosItem.tip.contains("")) {
                        TextHelper.appendPairAndShow(new StringBuilder().append(EmptyStockMsgActivity.formatDate(EmptyStockMsgActivity.this, emptyPosItem.tradeDate)).append(emptyPosItem.tip), emptyPosItem.tradeVolume, "", stockMsgItemHolder.detailTipView);
                    } else if (emptyPosItem.tip.contains("")) {
                        TextHelper.appendPairAndShow(new StringBuilder().append(EmptyStockMsgActivity.formatDate(EmptyStockMsgActivity.this, emptyPosItem.tradeDate)).append(emptyPosItem.tip), emptyPosItem.tradeNum, "", stockMsgItemHolder.detailTipView);
                    }
                }
                // Date, price and volume are set for every row whatever its form, so these three
                // never keep text from a recycled row.
                stockMsgItemHolder.tradeDateView.setText(EmptyStockMsgActivity.formatDate(EmptyStockMsgActivity.this, emptyPosItem.tradeDate));
                stockMsgItemHolder.tradePriceView.setText(emptyPosItem.tradePrice);
                stockMsgItemHolder.tradeVolumeView.setText(emptyPosItem.tradeVolume);
            }
            return view;
        }
    }

    /**
     * Holds the eight views of one detail row so they are looked up once per inflated view.
     */
    public class StockMsgItemHolder {
        public TextView tipView;
        public TextView tradeDateView;
        public TextView tradePriceView;
        public TextView tradeNumView;
        public TextView tradeVolumeView;
        public TextView profitLossView;
        public LinearLayout detailLayout;
        public TextView detailTipView;

        public StockMsgItemHolder() {}
    }
}
