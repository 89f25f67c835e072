/*
 * Shows a list of per-stock records fetched from the trade server. init sets up the header and
 * list, then calls requestData, which sends one TradePack and remembers the request.
 * handleResponse turns each reply row into an EmptyAccountData, sorts the rows with dateComparator
 * and gives the list to StockAdapter. StockAdapter draws each row's name, formatted empty-position
 * date, holding days and profit figures. The header's refresh control calls requestData again and
 * the back control finishes the activity; an empty reply shows the no-record image.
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
 * The activity is its own header click and look listener, so header taps arrive in OnChildClick.
 */
public class EmptyStockActivity extends DelegateBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener {
    /**
     * Created in init before the first request, so handleResponse always has an adapter to fill.
     */
    public StockAdapter adapter;
    public DzhHeader header;
    public ListView listView;
    public ImageView noRecordImage;
    /**
     * Holds the most recent request only. handleResponse compares replies to it by identity, so
     * once a refresh sends a new request, a late reply to the older one is not shown.
     */
    public TradeNioRequest request = null;

    /**
     * Views are looked up and the adapter is attached before requestData runs, because the reply
     * handler writes into both.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.empty_stock_activity);
        this.listView = (ListView) findViewById(R.id.listView);
        this.noRecordImage = (ImageView) findViewById(R.id.norecord);
        this.header = (DzhHeader) findViewById(R.id.header);
        this.header.setup(this, this);
        // What a tap does is decided by ItemClickListener, which receives this activity.
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        this.adapter = new StockAdapter();
        this.listView.setAdapter(this.adapter);
        requestData();
    }

    /**
     * Builds a DataHolder with four fixed fields, wraps it in one TradePack, registers the
     * activity as listener for that request and sends it. Each call replaces this.request, so it
     * is also the refresh path.
     */
    public final void requestData() {
        DataHolder builder = TradeHelper.getDataHolder("");
        builder.setString("", "");
        builder.setString("", "");
        builder.setString("", "");
        builder.setString("", "");
        this.request = new TradeNioRequest(new TradePack[]{new TradePack(12, builder.getData())});
        registRequestListener(this.request);
        sendRequest(this.request, true);
    }

    /**
     * The reply is handled only if it is a TradeNioResponse that passes TradePack.existDB. Its
     * data is stored in TradeReplyCache before the identity check, so replies to any request reach
     * the cache.
     */
    @Override
    public void handleResponse(IRequest baseRequest, IResponse response) {
        super.handleResponse(baseRequest, response);
        if (response instanceof TradeNioResponse) {
            TradePack positionRequest = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(positionRequest, this)) {
                TradeReplyCache.store(positionRequest.getData());
                final DataHolder parser = DataHolder.getFrom(positionRequest.getData());
                if (baseRequest == this.request) {
                    // If the parser does not report success, its message is shown as a short toast
                    // and the list keeps its current rows.
                    if (parser.isOK()) {
                        int count = parser.getRowCount();
                        // With zero rows, the no-record image is shown and the method returns
                        // before touching the adapter, so rows from an earlier reply stay in the
                        // list under the image.
                        if (count == 0) {
                            this.noRecordImage.setVisibility(View.VISIBLE);
                            return;
                        }
                        this.noRecordImage.setVisibility(View.GONE);
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < count; i++) {
                            EmptyAccountData emptyAccountData = new EmptyAccountData();
                            // The stock code goes through Functions.formatStockCode. Every other
                            // column maps a null cell to an empty string before it is set, so
                            // later text views and parsers get a string.
                            emptyAccountData.setStockCode(Functions.formatStockCode(parser.getString(i, "")));
                            String stockName = parser.getString(i, "");
                            emptyAccountData.setStockName(stockName == null ? "" : stockName);
                            String beginBuyDate = parser.getString(i, "");
                            emptyAccountData.setBeginBuyDate(beginBuyDate == null ? "" : beginBuyDate);
                            String emptyPosDate = parser.getString(i, "");
                            emptyAccountData.setEmptyPosDate(emptyPosDate == null ? "" : emptyPosDate);
                            String holdPosDays = parser.getString(i, "");
                            emptyAccountData.setHoldPosDays(holdPosDays == null ? "" : holdPosDays);
                            String profitAndLoss = parser.getString(i, "");
                            emptyAccountData.setProfitAndLoss(profitAndLoss == null ? "" : profitAndLoss);
                            String profitAndLossScale = parser.getString(i, "");
                            emptyAccountData.setProfitAndLossScale(profitAndLossScale == null ? "" : profitAndLossScale);
                            String tradeCost = parser.getString(i, "");
                            emptyAccountData.setTradeCost(tradeCost == null ? "" : tradeCost);
                            String cumInput = parser.getString(i, "");
                            emptyAccountData.setCumInput(cumInput == null ? "" : cumInput);
                            String cumIncome = parser.getString(i, "");
                            emptyAccountData.setCumIncome(cumIncome == null ? "" : cumIncome);
                            arrayList.add(emptyAccountData);
                        }
                        // The sort happens before the list is handed over. The adapter's items are
                        // then replaced wholesale and notifyDataSetChanged redraws the rows.
                        Collections.sort(arrayList, dateComparator);
                        this.adapter.items = arrayList;
                        this.adapter.notifyDataSetChanged();
                    } else {
                        showShortToast(parser.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Adds nothing to the base timeout handling, so a timeout leaves the list and the no-record
     * image as they were.
     */
    @Override
    public void handleTimeout(IRequest baseRequest) {
        super.handleTimeout(baseRequest);
    }

    // Inserts separators between the year, month and day parts of an 8-digit date.
    public static String formatDate(EmptyStockActivity emptyStockActivity, String str) {
        // Input that is null, empty or shorter than 8 characters is returned unchanged. Otherwise
        // the characters at 0–4, 4–6 and 6–8 are joined through TextHelper.
        if (!TextUtils.isEmpty(str) && str.length() >= 8) {
            StringBuilder stringBuilder = new StringBuilder();
            TextHelper.appendRange(str, 0, 4, stringBuilder, "");
            TextHelper.appendRange(str, 4, 6, stringBuilder, "");
            str = TextHelper.appendRangeAndBuild(str, 6, 8, stringBuilder);
        }
        return str;
    }

    /**
     * Sets the refresh drawable as the right icon and the activity as listener, so both header
     * controls report back through OnChildClick.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig headerTitleConfig) {
        headerTitleConfig.style = 8232;
        headerTitleConfig.listener = this;
        headerTitleConfig.title = "";
        headerTitleConfig.rightIcon = getResources().getDrawable(R.drawable.icon_refresh);
    }

    /**
     * Replaces the header found in init with the one the DzhHeader passes back.
     */
    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    /**
     * The clicked view's tag must be a non-null Integer. Tag 0 finishes the activity, tag 3
     * resends the request, any other tag does nothing, and the click is always reported as
     * handled.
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
     * Item ids are simply list positions. The items list is swapped out by handleResponse rather
     * than edited in place.
     */
    public class StockAdapter extends BaseAdapter {
        public List<EmptyAccountData> items = new ArrayList<>();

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
         * A recycled row keeps its StockItemHolder in the view tag, so layout inflation and view
         * lookups happen only for new rows. The size check skips filling when the position is past
         * the current list.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            StockItemHolder stockItemHolder;
            LayoutInflater layoutInflater = EmptyStockActivity.this.getLayoutInflater();
            if (view == null) {
                view = layoutInflater.inflate(R.layout.empty_stock_item, null);
                stockItemHolder = new StockItemHolder();
                stockItemHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
                stockItemHolder.emptyDateView = (TextView) view.findViewById(R.id.tv_emptyDate);
                stockItemHolder.holdDaysView = (TextView) view.findViewById(R.id.tv_holdPosDays);
                stockItemHolder.profitView = (TextView) view.findViewById(R.id.tv_profitAndLoss);
                stockItemHolder.profitScaleView = (TextView) view.findViewById(R.id.tv_profitAndLossScale);
                view.setTag(stockItemHolder);
            } else {
                stockItemHolder = (StockItemHolder) view.getTag();
            }
            if (this.items != null && this.items.size() > i) {
                EmptyAccountData emptyAccountData = this.items.get(i);
                stockItemHolder.nameView.setText(emptyAccountData.getStockName());
                stockItemHolder.emptyDateView.setText(EmptyStockActivity.formatDate(EmptyStockActivity.this, emptyAccountData.getEmptyPosDate()));
                stockItemHolder.holdDaysView.setText(emptyAccountData.getHoldPosDays());
                // The profit text is parsed with Functions.parseFloat, and its sign picks one of
                // three colours for both profit views. For example, a parsed -3.5 takes the second
                // colour and 0 takes the third.
                float profit = Functions.parseFloat(emptyAccountData.getProfitAndLoss());
                if (profit > 0.0f) {
                    stockItemHolder.profitView.setTextColor(-645080);
                    stockItemHolder.profitScaleView.setTextColor(-645080);
                } else if (profit < 0.0f) {
                    stockItemHolder.profitView.setTextColor(-16274918);
                    stockItemHolder.profitScaleView.setTextColor(-16274918);
                } else {
                    stockItemHolder.profitView.setTextColor(-13421773);
                    stockItemHolder.profitScaleView.setTextColor(-13421773);
                }
                stockItemHolder.profitView.setText(emptyAccountData.getProfitAndLoss());
                stockItemHolder.profitScaleView.setText(emptyAccountData.getProfitAndLossScale());
            }
            return view;
        }
    }

    /**
     * Caches the five text views of one row so findViewById runs once per inflated row.
     */
    public class StockItemHolder {
        public TextView nameView;
        public TextView emptyDateView;
        public TextView holdDaysView;
        public TextView profitView;
        public TextView profitScaleView;

        public StockItemHolder() {}
    }

    // Sorts by empty position date, latest first; entries without a date go first.
    public static final Comparator<EmptyAccountData> dateComparator = new Comparator<EmptyAccountData>() {
        @Override
        public int compare(EmptyAccountData emptyAccountData, EmptyAccountData emptyAccountData2) {
            // The result starts at -1 when the first item is null or has no date, and is 1 when
            // only the second lacks one. Otherwise it is the second date minus the first as
            // doubles, cast to int: first 15 and second 20 give 5, so the larger value sorts
            // first. Non-numeric date text makes Double.valueOf throw NumberFormatException.
            int i = -1;
            if (!(emptyAccountData == null || TextUtils.isEmpty(emptyAccountData.getEmptyPosDate()))) {
                if (emptyAccountData2 == null || TextUtils.isEmpty(emptyAccountData2.getEmptyPosDate())) {
                    i = 1;
                } else {
                    i = (int) (Double.valueOf(emptyAccountData2.getEmptyPosDate()).doubleValue() - Double.valueOf(emptyAccountData.getEmptyPosDate()).doubleValue());
                }
            }
            return i;
        }
    };
}
