package com.android.dazhihui.ui.delegate.screen.margin;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

// Margin trading common entrust screen.
public class MarginCommonEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter>
        implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View {
    /**
     * Static, so it is shared by all instances; only a value of exactly six characters is written
     * back into the query view.
     */
    public static String sCode;
    private EditText mEtPrice;
    private ImageView mImgNothing;
    private ImageView mImgPriceDown;
    private ImageView mImgPriceUp;
    private TableLayoutGroup mOldTable;
    private TradeStockFuzzyQueryView mTradeStockFuzzyQueryView;
    private TextView mTvBuyNum1;
    private TextView mTvBuyNum2;
    private TextView mTvBuyNum3;
    private TextView mTvBuyNum4;
    private TextView mTvBuyNum5;
    private TextView mTvBuyPrice1;
    private TextView mTvBuyPrice2;
    private TextView mTvBuyPrice3;
    private TextView mTvBuyPrice4;
    private TextView mTvBuyPrice5;
    private TextView mTvDt;
    private TextView mTvSellNum1;
    private TextView mTvSellNum2;
    private TextView mTvSellNum3;
    private TextView mTvSellNum4;
    private TextView mTvSellNum5;
    private TextView mTvSellPrice1;
    private TextView mTvSellPrice2;
    private TextView mTvSellPrice3;
    private TextView mTvSellPrice4;
    private TextView mTvSellPrice5;
    private TextView mTvZt;

    /**
     * -1 means no action is pending; handleTimeout checks for 1.
     */
    private int mCurrAction = -1;
    private int index1065;
    private int type;
    private String mCode;

    /**
     * HEADERS_SHOW and FIELDS_SHOW match by index. The loops use HEADERS_SHOW.length to index
     * FIELDS_SHOW, so both need the same length, and the adapter path reads "1064" at index 2.
     */
    private String[] HEADERS_SHOW = {"名称","市值","盈亏","收益率","持仓","可用","成本","现价"};
    private String[] FIELDS_SHOW = {"1037","1065","1064","1320","1060","1061","1062","1181"};

    private MyAdapter myAdapter;
    private Vector<String[]> mData;
    private Vector<String[]> mDataShow;
    private Vector<Integer> mDataColor;

    private String price_zx;
    private int dw;
    private int price_zs;
    /**
     * Row layout of mData; "1065" appears twice, so each row holds ten values.
     */
    private String[] FIELDS = { "1037", "1065", "1064", "1060", "1036", "1062", "1181", "1065", "1320", "1019" };
    /**
     * True until the first price auto-fill, a preset price, or user input ends auto-filling.
     */
    private boolean isFirst = true;
    private String sPrice;
    private boolean isGetStaticData = false;
    private String realname;
    private String realcode;
    private int stockType;

    /**
     * Gates both the limit-up and limit-down labels and the price auto-fill.
     */
    private boolean isMarketOnlyMarketServer = false;

    private TradeNioRequest request_special_holding = null;
    private TradeNioRequest request_holding = null;
    private TradeNioRequest request_qqcx = null;

    /**
     * Dispatches quote packets (2939 static data, 2940 order book) and trade replies (holdings and
     * query lists) to the screen.
     */
    @Override
    public void handleResponse(IRequest aRequest, IResponse aResponse) {
        super.handleResponse(aRequest, aResponse);

        // Replies can arrive after the fragment is detached, and getResources() below needs an
        // attached fragment.
        if (aResponse == null || !isAdded()) {
            return;
        }

        if (aResponse instanceof NioResponse){
            NioResponse.ResponseData data = ((NioResponse) aResponse).getData();

            if (data!=null) {
                switch(data.protocolType) {
                    case 2939: // 股票静态数据
                    {
                        byte[] _buff = data.data;

                        if (_buff != null && _buff.length > 0){
                            ParseResponse parseResponse = new ParseResponse(_buff);

                            realcode = parseResponse.readString();
                            realname = parseResponse.readString();
                            stockType = parseResponse.readByte();
                            dw = parseResponse.readByte();
                            // This short is read only to keep the following reads aligned; the
                            // limit prices come after it.
                            parseResponse.readShort();
                            price_zs = parseResponse.readInt();
                            int zt = parseResponse.readInt();
                            int dt = parseResponse.readInt();


                            mTradeStockFuzzyQueryView.setStockName(realname);
                            if (isMarketOnlyMarketServer) {
                                mTvZt.setText(formatPrice(zt, dw));
                                mTvDt.setText(formatPrice(dt, dw));
                            }

                            // Set only after a non-empty 2939 payload has been parsed.
                            isGetStaticData = true;
                            // Types 0, 2 and 4 take the red buy arrows and all others the blue
                            // sell arrows; dw 3 picks the second drawable set.
                            if (type == 0 || type == 2 || type == 4) { // 买入
                                if (dw == 3) {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
                                } else {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
                                }
                            } else { // 卖出
                                if (dw == 3) {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
                                } else {
                                    mImgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
                                    mImgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
                                }
                            }

                            parseResponse.close();
                        }
                        break;
                    }

                    case 2940: // 五档买卖盘数据
                    {
                        byte[] _buff = data.data;

                        if (_buff != null && _buff.length > 0) {
                            ParseResponse parseResponse = new ParseResponse(_buff);

                            int dataType = parseResponse.readByte();

                            int lastPrice = parseResponse.readInt();
                            int totNum = parseResponse.readInt();
                            int currNum = parseResponse.readInt();
                            int nTPValue = parseResponse.readInt();
                            int nTZValue = parseResponse.readInt();
                            int nTSValue = parseResponse.readInt();
                            int nTQValue = parseResponse.readInt();
                            int nTJValue = parseResponse.readInt();
                            int nTLBValue = parseResponse.readInt();

                            if (dataType == 1) {
                                // These three fields exist only when dataType is 1 and must be
                                // read even though unused, or every later read in this packet
                                // shifts.
                                int nTVOLRatio = parseResponse.readInt();
                                int nIn = parseResponse.readInt();
                                int nOut = parseResponse.readInt();
                            }

                            // This short is skipped to reach the level count; pricePosition is the
                            // number of price/volume pairs that follow, covering both sides.
                            parseResponse.readShort();
                            int pricePosition = parseResponse.readShort();

                            String[] prices = new String[pricePosition];
                            String[] nums = new String[pricePosition];
                            int[] colors = new int[pricePosition];

                            for (int i = 0; i < pricePosition; i++) {
                                int price_temp = parseResponse.readInt();
                                int num_temp = parseResponse.readInt();
                                prices[i] = formatPrice(price_temp, dw);
                                nums[i] = num_temp + "";

                                // The raw ints are compared, so price_zs must come from the 2939
                                // packet of the same stock; before that packet arrives it is still
                                // 0.
                                if (price_temp > price_zs) {
                                    colors[i] = Color.RED;
                                } else if (price_temp == price_zs) {
                                    colors[i] = Color.GRAY;
                                } else {
                                    colors[i] = getResources().getColor(R.color.dzh_green);
                                }
                            }

                            // The order book is drawn only once mCode is set; the parsed levels
                            // are dropped otherwise.
                            if (mCode == null) {
                                return;
                            }
                            // Pairs are split at the middle: with pricePosition 10, sell level 1
                            // is index 4 and sell level 5 is index 0, while buy level 1 is index 5
                            // and buy level 5 is index 9. Only five levels have views, so further
                            // pairs are ignored, and with an odd count the last entry is never
                            // shown.
                            for (int i = 0; i < pricePosition / 2; i++) {
                                switch (i) {
                                    case 0:
                                        mTvSellPrice1.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum1.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice1.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice1.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum1.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice1.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                    case 1:
                                        mTvSellPrice2.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum2.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice2.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice2.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum2.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice2.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                    case 2:
                                        mTvSellPrice3.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum3.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice3.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice3.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum3.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice3.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                    case 3:
                                        mTvSellPrice4.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum4.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice4.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice4.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum4.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice4.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                    case 4:
                                        mTvSellPrice5.setText(prices[pricePosition / 2 - 1 - i]);
                                        mTvSellNum5.setText(nums[pricePosition / 2 - 1 - i]);
                                        mTvSellPrice5.setTextColor(colors[pricePosition / 2 - 1 - i]);
                                        mTvBuyPrice5.setText(prices[pricePosition / 2 + i]);
                                        mTvBuyNum5.setText(nums[pricePosition / 2 + i]);
                                        mTvBuyPrice5.setTextColor(colors[pricePosition / 2 + i]);
                                        break;
                                }
                            }

                            // Without isMarketOnlyMarketServer, the order book is drawn but the
                            // last price is not stored and the price field is never auto-filled.
                            if (!isMarketOnlyMarketServer) {
                                parseResponse.close();
                                return;
                            }
                            price_zx = formatPrice(lastPrice, dw);

                            // A preset price is used once. It goes in only if the field is enabled
                            // and empty, and it then stops any later auto-fill.
                            if (sPrice != null) {
                                if (mEtPrice.isEnabled() && mEtPrice.getText().toString().length() == 0) {
                                    mEtPrice.setText(sPrice);
                                }
                                sPrice = null;
                                isFirst = false;
                                parseResponse.close();
                                return;
                            } else if (!isFirst) {
                                parseResponse.close();
                                return;
                            } else if (TextUtils.isEmpty(realname) && dw == -1) {
                                parseResponse.close();
                                return;
                            } else if (mEtPrice.isEnabled() && mEtPrice.getText().toString().length() > 0 && !mEtPrice.getText().toString().equals(".")) {
                                isFirst = false;
                                parseResponse.close();
                                return;
                            }

                            // Auto-fill falls back in a fixed order: for a sell, best bid, then
                            // last price, then price_zs; for a buy, best ask, then last price,
                            // then price_zs. "--" marks a missing value and becomes an empty
                            // field.
                            if (type == 1 || type== 5) { // 卖出
                                if (mTvBuyPrice1.getText().toString().equals("--") && price_zx.equals("--")) {
                                    String priceStr = formatPrice(price_zs, dw);
                                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                                } else if (mTvBuyPrice1.getText().toString().equals("--")) {
                                    mEtPrice.setText(price_zx.equals("--") ? "" : price_zx);
                                } else {
                                    String priceStr = mTvBuyPrice1.getText().toString();
                                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                                }
                            } else { // 买入
                                if (mTvSellPrice1.getText().toString().equals("--") && price_zx.equals("--")) {
                                    String priceStr = formatPrice(price_zs, dw);
                                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                                    String s = "买入价格1"+priceStr;
                                } else if (mTvSellPrice1.getText().toString().equals("--")) {
                                    mEtPrice.setText(price_zx.equals("--") ? "" : price_zx);
                                    String s = "买入价格2"+price_zx;
                                } else {
                                    String priceStr = mTvSellPrice1.getText().toString();
                                    mEtPrice.setText(priceStr.equals("--") ? "" : priceStr);
                                    String s = "买入价格3"+priceStr;
                                }
                            }
                            isFirst = false;

                            parseResponse.close();
                        }
                        break;
                    }
                }
            }
        }

        // Requests are matched by identity, so only the reply to the request object currently held
        // is handled here.
        if (aRequest == request_holding) {
            TradeNioResponse result = (TradeNioResponse) aResponse;
            TradePack pack = result.getTradePack();
            if (TradePack.existDB(pack, getActivity())) {
                byte[] bytes = pack.getData();
                DataHolder response1 = DataHolder.getFrom(bytes);
                // On a server error only a toast is shown; the stock code and quote are not
                // restored on this path.
                if (!response1.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), response1.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                int len = response1.getRowCount();
                int totalCount = response1.getInt("1289");
                // List show mode 0 fills mOldTable; any other mode fills the adapter vectors.
                if (DzhConstCustom.getListShowMode() == 0) {
                    int rows = response1.getRowCount();
                    // "No record" is shown only when both the reply and the table are empty; the
                    // stock code or quote is still restored before returning.
                    if (rows == 0 && mOldTable.getDataModel().size() == 0) {
                        mOldTable.setBackgroundResource(R.drawable.norecord);
                        if (sCode != null && sCode.length() == 6) {
                            mTradeStockFuzzyQueryView.setStockCode(sCode);
                            mTradeStockFuzzyQueryView.setEtSelection(6);
                        } else {
                            sendHqFromHq(true);
                        }
                        return;
                    } else {
                        mOldTable.setBackgroundColor(getResources().getColor(R.color.white));
                    }

                    if (rows > 0) {
                        // With the current FIELDS_SHOW, "1065" sits at index 1, so index1065 ends
                        // as 1 and the sort runs whenever there are rows.
                        index1065 = -1;
                        List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<>();
                        for (int i = 0; i < rows; i++) {
                            TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
                            String[] rowData = new String[HEADERS_SHOW.length];
                            int[] rowColor = new int[HEADERS_SHOW.length];
                            for (int j = 0; j < HEADERS_SHOW.length; j++) {
                                try {
                                    // A missing field makes trim() throw, and the catch turns it
                                    // into "--".
                                    rowData[j] = response1.getString(i, FIELDS_SHOW[j]).trim();
                                    if (rowData[j] == null) {
                                        rowData[j] = "--";
                                    }
                                } catch (Exception e) {
                                    rowData[j] = "--";
                                }

                                if (FIELDS_SHOW[j].equals("1065")) {
                                    index1065 = j;
                                }

                                // 从服务器获取“盈亏”字段，以判断显示颜色。
                                String del = response1.getString(i, "1064");
                                int color;
                                if (del != null && Double.parseDouble(del) > 0) {
                                    // -65536 is Color.RED, 0xFFFF0000.
                                    color = -65536;
                                } else if (del != null && Double.parseDouble(del) < 0) {
                                    color = getResources().getColor(R.color.bule_color);
                                } else {
                                    // -16777216 is Color.BLACK, 0xFF000000.
                                    color = -16777216;
                                }

                                // The value is reformatted only after the colour is chosen, so the
                                // colour never depends on the formatted text.
                                rowData[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], rowData[j]);
                                rowColor[j] = color;
                            }

                            String stockCode = response1.getString(i, "1036");

                            data.rowData = rowData;
                            data.rowColor = rowColor;
                            data.stockCode = stockCode == null ? "" : stockCode;
                            data.stockName = response1.getString(i, "1037", "");
                            dataModel.add(data);
                        }

                        if (index1065 != -1) {
                            Collections.sort(dataModel, VECTOR_COMPARATOR2);
                        }
                        mOldTable.refreshData(dataModel, 0);
                    }
                } else {
                    // In this mode rows are appended to mData, mDataShow and mDataColor; nothing
                    // here clears them first.
                    myAdapter.setTotalCount(totalCount);
                    if (len == 0 && mDataShow.size() == 0) {
                        mImgNothing.setVisibility(View.VISIBLE);
                        if (sCode != null && sCode.length() == 6) {
                            mTradeStockFuzzyQueryView.setStockCode(sCode);
                            mTradeStockFuzzyQueryView.setEtSelection(6);
                        } else {
                            sendHqFromHq(true);
                        }
                        return;
                    } else {
                        mImgNothing.setVisibility(View.INVISIBLE);
                    }

                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            String[] mItemsShow = new String[FIELDS_SHOW.length];
                            String[] mItems = new String[FIELDS.length];

                            for (int j = 0; j < FIELDS_SHOW.length; j++) {
                                if (FIELDS_SHOW[j].equals("1320")) {
                                    // Only "1320" gets a "%" suffix; a missing value becomes an
                                    // empty string without it.
                                    mItemsShow[j] = response1.getString(i, FIELDS_SHOW[j]) == null ? "" : response1.getString(i, FIELDS_SHOW[j]) + "%"; // 收益率
                                } else {
                                    mItemsShow[j] = response1.getString(i, FIELDS_SHOW[j]) == null ? "" : response1.getString(i, FIELDS_SHOW[j]);
                                }
                            }

                            for (int k = 0; k < FIELDS.length; k++) {
                                mItems[k] = response1.getString(i, FIELDS[k]) == null ? "" : response1.getString(i, FIELDS[k]);
                            }

                            mData.add(mItems);
                            mDataShow.add(mItemsShow);
                        }

                        Collections.sort(mData, VECTOR_COMPARATOR);
                        Collections.sort(mDataShow, VECTOR_COMPARATOR);

                        for (int i = 0; i < mDataShow.size(); i++) { // 盈亏颜色处理
                            // Column 2 of mDataShow is "1064" because of the FIELDS_SHOW order;
                            // null or "--" counts as zero and is drawn black.
                            String en_temp = mDataShow.get(i)[2];
                            if (en_temp == null || en_temp.equals("--")) {
                                en_temp = "0";
                            }
                            double en = Double.parseDouble(en_temp);
                            int color;
                            if (en == 0) {
                                color = Color.BLACK;
                            } else if (en > 0) {
                                color = Color.RED;
                            } else {
                                color = getResources().getColor(R.color.bule_color);
                            }
                            mDataColor.add(new Integer(color));
                        }

                        myAdapter.notifyDataSetChanged();
                    }
                }

                // Every handled path ends here. A six-character sCode is put back into the query
                // view, and otherwise a quote request is sent.
                if (sCode != null && sCode.length() == 6) {
                    mTradeStockFuzzyQueryView.setStockCode(sCode);
                    mTradeStockFuzzyQueryView.setEtSelection(6);
                } else {
                    sendHqFromHq(true);
                }
            }
        } else if (aRequest == request_qqcx || aRequest == request_special_holding) {
            TradeNioResponse result = (TradeNioResponse) aResponse;
            TradePack pack = result.getTradePack();
            byte[] bytes = pack.getData();
            DataHolder response = DataHolder.getFrom(bytes);
            if (response.isOK()) {
                int len = response.getRowCount();
                if (len == 0 && !(mOldTable.getDataModel().size() > 0)) {
                    mOldTable.setBackgroundResource(R.drawable.norecord);
                    if (sCode != null && sCode.length() == 6) {
                        mTradeStockFuzzyQueryView.setStockCode(sCode);
                        mTradeStockFuzzyQueryView.setEtSelection(6);
                    } else {
                        sendHqFromHq(true);
                    }
                    return;
                } else if (isAdded()) {
                    mOldTable.setBackgroundColor(getResources().getColor(R.color.white));
                }

                List<TableLayoutGroup.TableLayoutData> dataModel = new ArrayList<>();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
                        String[] rowData = new String[HEADERS_SHOW.length];
                        int[] rowColor = new int[HEADERS_SHOW.length];
                        for (int j = 0; j < HEADERS_SHOW.length; j++) {
                            try {
                                rowData[j] = response.getString(i, FIELDS_SHOW[j]).trim();
                                if (rowData[j] == null) {
                                    rowData[j] = "--";
                                }
                            } catch (Exception e) {
                                rowData[j] = "--";
                            }

                            String temp = response.getString(i, "1026");
                            int color;
                            if (temp == null) {
                                color = Color.BLACK;
                            } else {
                                if (temp.equals("0")) {
                                    color = Color.RED;
                                } else {
                                    color = getResources().getColor(R.color.bule_color);
                                }
                            }

                            rowData[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], rowData[j]);
                            rowColor[j] = color;
                        }

                        data.rowData = rowData;
                        data.rowColor = rowColor;
                        data.stockCode = response.getString(i, "1036", "");
                        dataModel.add(data);
                    }

                    // The raw holder is refreshed before the table is redrawn.
                    refreshDataHolder(response, 0);
                    mOldTable.refreshData(dataModel, 0);
                }

                if (sCode != null && sCode.length() == 6) {
                    mTradeStockFuzzyQueryView.setStockCode(sCode);
                    mTradeStockFuzzyQueryView.setEtSelection(6);
                } else {
                    sendHqFromHq(true);
                }
            } else {
                // A failed reply only shows the message and leaves the table and stock code as
                // they are.
                promptTrade(response.getMessage());
            }
        }
    }

    /**
     * A timeout dismisses the loading dialog. Only action 1 warns the user, who must check the
     * entrust query because whether the order was submitted is unknown, and resetting to -1 stops
     * a later timeout from repeating the warning.
     */
    @Override
    public void handleTimeout(IRequest aRequest) {
        getLoadingDialog().dismiss();
        if (mCurrAction == 1) {
            prmptExecption("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        mCurrAction = -1;
    }
}
