/*
 * Shows a trading account's capital and holdings. The capital summary appears as three swipeable
 * pages (RMB, USD, HKD), and the holdings appear either as a table or as an expandable card list.
 * init() builds both holding views from one header/field dictionary and sends the capital query.
 * The first capital reply after init or doRefresh() then sends the holdings query, and the
 * isRequsestHolding flag controls that chain. Each reply is matched to its request by comparing
 * object identity with the latest request_11104 or request_22032. Holdings rows open buy, sell,
 * chart or detail actions, through a popup in table mode or through the adapter's extra view in
 * card mode.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.Interface.NewInfoInterface;
import com.android.dazhihui.ui.delegate.adapter.NewInfoAdapter;
import com.android.dazhihui.ui.delegate.model.CapitalData;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.FuzzyQueryManager;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.ui.widget.magicIndicator.util.UIUtil;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * 我的持仓
 */
public class NewThreeMarketCaptialHoldActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator
        , DzhHeader.OnChildClickedListener {

    /**
     * Row count of the latest capital reply. It is only read inside handleResponse, right after it
     * is set.
     */
    private int count;
    /**
     * Row count of the latest holdings reply. Zero switches both holding views to the "no record"
     * background.
     */
    private int mTableCount;

    public SelfPopwindow selfPopwindow;

    private ImageView mCountryPicture;
    private TextView mMoneyText;
    private TextView mUpdatetimeText;


    private ViewFlow mViewFlow;
    private CapitalAdapter mAdapter;

    /**
     * One summary per currency page, matching CapitalAdapter positions 0, 1 and 2. They stay null
     * until a capital reply with rows arrives, and the pages show "--" while they are null.
     */
    private CapitalData mCapitalDataRmb;
    private CapitalData mCapitalDataMy;
    private CapitalData mCapitalDataGb;

    /**
     * Replaced on each send. handleResponse compares the reply's request by reference, so a reply
     * to an older request object matches neither branch and is ignored.
     */
    private TradeNioRequest request_11104;
    private TradeNioRequest request_22032 = null;

    private CircleFlowIndicator indicator;
    /**
     * Starts true so the first capital reply also fetches the holdings. handleResponse clears it
     * after one such fetch, and doRefresh sets it again.
     */
    private boolean isRequsestHolding = true;
    //应用内跳转需要这个变量来判断是否是被跳转进来的
    private boolean isNeedRefresh = false;

    /**
     * Table form of the holdings. It is shown when the saved style is not ORIGINAL, and it is
     * filled from the same reply and row order as infoAdapter.
     */
    private TableLayoutGroup mTableGroup;
    private PopupWindow popupWindow;
    public int rebackY;
    private ListView itemListView;
    private DzhRefreshListView refreshListView;
    private NewInfoAdapter infoAdapter;
    private int totalCount;

    /**
     * The *Original arrays hold the dictionary exactly as loaded and feed the detail popup.
     * headers and fields are the adjusted copies that drive the table and the card list.
     */
    private String[] headersOriginal, fieldsOriginal;
    private String[] headers, fields;
    /**
     * Column position of field 1065 in the current fields array. handleResponse resets it to -1
     * before each table fill, and the sort comparator reads it.
     */
    private int index1065;

    public CustomTextView popupValueViews[];

    public FuzzyQueryManager fuzzyQueryManager;
    /**
     * Orders table rows by the number in column index1065, largest first. The difference is cast
     * to int before it is returned. A left row whose data array is null or shorter than the check
     * sorts ahead, and a right row like that sorts behind.
     */
    public Comparator<TableLayoutGroup.TableLayoutData> VECTOR_COMPARATOR2 = new Comparator<TableLayoutGroup.TableLayoutData>() {
        public int compare(TableLayoutGroup.TableLayoutData lhs, TableLayoutGroup.TableLayoutData rhs) {//比较函数
            if (lhs.rowData != null && lhs.rowData.length >= index1065) {
                if (rhs.rowData != null && rhs.rowData.length >= index1065) {
                    int result = (int) (Double.valueOf(rhs.rowData[index1065]) - Double.valueOf(lhs.rowData[index1065]));//按照降序排列
                    return result;
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    };
    /**
     * Same descending rule, applied to the value at position 1 of each string array.
     */
    public static final Comparator<String[]> VECTOR_COMPARATOR = new Comparator<String[]>() {
        public int compare(String[] lhs, String[] rhs) {//比较函数
            if (lhs != null && lhs.length >= 2) {
                if (rhs != null && rhs.length >= 2) {
                    int result = (int) (Double.valueOf(rhs[1]) - Double.valueOf(lhs[1]));//按照降序排列
                    return result;
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    };
    /**
     * 处理接数据的特殊字段标头和字段
     * */
    private void adjustHeadersAndFields() {
        // If no dictionary was loaded, a single blank column is used and the originals are set to
        // it as well, so initPopwin can still size its rows.
        if(headersOriginal == null|| fieldsOriginal ==null) {
            headers = new String[]{""};
            fields = new String[]{""};
            headersOriginal = headers;
            fieldsOriginal = fields;
            return;
        }
        headers = headersOriginal;
        fields = fieldsOriginal;
        int i;
        int marketNameIndex = -1, marketCodeIndex = -1;
        // The scan keeps the last position of code field 1036 and of name field 1037. Both must be
        // present for the columns to be rearranged.
        for (i = 0; i < fields.length; i++) {
            if (fields[i].equals("1036")) {
                marketCodeIndex = i;
            }
            if (fields[i].equals("1037")) {
                marketNameIndex = i;
            }
        }

        if (marketNameIndex != -1&&marketCodeIndex != -1) {
            List<String> headersList = new ArrayList<>();
            for (String s : headers) {
                headersList.add(s);
            }
            List<String> fieldsList = new ArrayList<>();
            for (String s : fields) {
                fieldsList.add(s);
            }
            // Removes the higher index first so the lower index still points at the right element.
            // Example: fields [1036, 1037, 1065] drop index 1, then index 0, leaving [1065]. After
            // the insert below they become [1037, 1065], with the header "名称" first.
            if(marketNameIndex>marketCodeIndex){
                headersList.remove(marketNameIndex);
                fieldsList.remove(marketNameIndex);
                headersList.remove(marketCodeIndex);
                fieldsList.remove(marketCodeIndex);
            }else {
                headersList.remove(marketCodeIndex);
                fieldsList.remove(marketCodeIndex);
                headersList.remove(marketNameIndex);
                fieldsList.remove(marketNameIndex);
            }
            // The name goes into column 0 because the table is set to colour its first column
            // differently, and the row click reads the stock identity from each row's metadata.
            headersList.add(0, "名称");
            fieldsList.add(0, "1037");
            headers = headersList.toArray(new String[headersList.size()]);
            fields = fieldsList.toArray(new String[fieldsList.size()]);
        }
    }

    /**
     * 记录可以切换三个市场状态的ViewPage的适配器
     *
     */
    public class CapitalAdapter extends BaseAdapter {

        /**
         * The inflater is kept for getView, which builds each page from xc_layout_capital.
         */
        public CapitalAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Always three pages: position 0 is RMB, 1 is USD and 2 is HKD, the same order used by the
         * page-switch listener in init.
         */
        public int getCount() {
            return 3;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view through its ViewHolder tag, picks the CapitalData for the
         * position and fills the five amounts. Each amount passes through Functions.nonNull and
         * Util.caculateValue with "--" as the fallback.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            CapitalData capitalData = null;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.xc_layout_capital, null);
                holder.capitalText = (TextView) convertView.findViewById(R.id.capital_text);
                holder.transferButton = (Button) convertView.findViewById(R.id.transfer_button);
                holder.valueText = (CustomTextView) convertView.findViewById(R.id.value_text);
                holder.profitText = (CustomTextView) convertView.findViewById(R.id.profit_text);
                holder.availableText = (CustomTextView) convertView.findViewById(R.id.avaliable_text);
                holder.takeText = (CustomTextView) convertView.findViewById(R.id.take_text);

                // Under this custom build flag the market-value label reads "参考市值". This happens
                // only when a page view is first inflated.
                if (DzhConstCustom.getFlag() == 8657) {//该版本字段显示为参考市值(默认为市值)
                    TextView marketValueText = (TextView) convertView.findViewById(R.id.tvMarketValue);
                    marketValueText.setText("参考市值");
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == 0)
                capitalData = mCapitalDataRmb;
            else if (position == 1)
                capitalData = mCapitalDataMy;
            else if (position == 2)
                capitalData = mCapitalDataGb;
            holder.transferButton.setText("银证转账");
            if(capitalData!=null) {
                holder.capitalText.setText(Util.caculateValue(Functions.nonNull(capitalData.getProperty()),"--"));//资产
                holder.valueText.setText(Util.caculateValue(Functions.nonNull(capitalData.getValue()),"--"));//市值
                holder.profitText.setText(Util.caculateValue(Functions.nonNull(capitalData.getProfit()),"--"));//盈亏
                holder.availableText.setText(Util.caculateValue(Functions.nonNull(capitalData.getAvailable()),"--"));//可用
                holder.takeText.setText(Util.caculateValue(Functions.nonNull(capitalData.getTake()),"--"));//可取
                int color = Color.BLACK;
                // Profit colour: red when the parsed profit is above zero, the color_FF0DB800
                // resource when below zero, and black when it is zero or empty. The colour is set
                // again on every bind, so recycled views do not keep an earlier colour.
                if(!TextUtils.isEmpty(capitalData.getProfit())) {
                    if (Double.parseDouble(capitalData.getProfit())> 0)
                        color = Color.RED;
                    else if(Double.parseDouble(capitalData.getProfit())< 0)
                        color = getResources().getColor(R.color.color_FF0DB800);
                }
                holder.profitText.setTextColor(color);
            }else{
                holder.capitalText.setText("--");
                holder.valueText.setText("--");
                holder.profitText.setText("--");
                holder.availableText.setText("--");
                holder.takeText.setText("--");
            }

            // Sets isNeedRefresh before leaving for the transfer screen, so onResume refetches
            // capital and holdings on return.
            holder.transferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNeedRefresh = true;
                    startActivity(TransferMenuNew.class);
                    // 行为统计
                    Functions.statisticsUserAction("", 1353);
                }
            });



            return convertView;
        }

        private LayoutInflater mInflater;

        public class ViewHolder {
            public TextView capitalText; // 资产

            public Button transferButton; // 银证转账按钮

            public CustomTextView valueText;// 市值

            public CustomTextView profitText; // 盈亏

            public CustomTextView availableText; // 可用资金

            public CustomTextView takeText; // 可取资金

        }
    }

    @Override
    public boolean OnChildClick(View childView) {
        // The header puts an Integer action code in each child's tag: 3 means refresh, 0 means
        // back, and 2 means the "more" button that toggles the list style.
        Integer action = (Integer) childView.getTag();
        switch (action.intValue()) {
            case 3:// 刷新
                doRefresh(true);
                break;
            case 0:// 返回
                finish();
                break;
            case 2:// 第一行的更多按钮
                //切换并保存展示风格
                SettingManager.getInstance().setQueryStyle(1-queryStyle.getValue());
                queryStyle = SettingManager.getInstance().getQueryStyle();
                if(queryStyle == QueryStyle.ORIGINAL){
                    mDzhHeader.setMoreImage(getResources().getDrawable(R.drawable.card));
                }else {
                    mDzhHeader.setMoreImage(getResources().getDrawable(R.drawable.list));
                }

                //调整前端结构
                showTableOrListView(queryStyle);
                break;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        mDzhHeader.changeLookFace();
    }

    private DzhHeader mDzhHeader;

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
        // The style-switch button appears only when list switching is supported. queryStyle is
        // read here as well, so the header icon matches the saved style before init reads it
        // again.
        String titleName = getResources().getString(R.string.ThreeTradeMenu_CCCX);
        if(DzhConstCustom.isSupportListSwitch()){
            obj.style = 10280;

            queryStyle = SettingManager.getInstance().getQueryStyle();
            if(queryStyle == QueryStyle.ORIGINAL){
                obj.mMoreDrawable = getResources().getDrawable(R.drawable.card);
            }else {
                obj.mMoreDrawable = getResources().getDrawable(R.drawable.list);
            }


        }else{
            obj.style = 8232;
        }
        obj.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);// 刷新
        obj.mTitle = titleName;
        obj.mListener = this;
    }

    /**
     * Re-arms the holdings fetch and clears the table. The holdings are requested only after the
     * capital reply arrives.
     */
    public void doRefresh(boolean showRefreshingDlg) {
        isRequsestHolding = true;
        mTableGroup.clearDataModel();
        sendCapital(showRefreshingDlg);// 请求资金账户
    }

    @Override
    public void getTitle(DzhHeader mDzhHeader) {
        this.mDzhHeader = mDzhHeader;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);

        // 查询账户资产返回
        if (request == request_11104) {
            // Only a pack for which TradePack.existDB is true is handled.
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(pack, this)) {
                // The holdings request is sent before the reply is checked for errors, so a failed
                // capital query still loads the holdings once.
                if (isRequsestHolding) {
                    sendHoldingTable(true);//刷新持仓
                }
                isRequsestHolding = false;

                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (!holder.isOK()) {
                    Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                count = holder.getRowCount();
                // New summaries are built only when rows came back. A reply with no rows keeps the
                // previous pages.
                if (count > 0) {
                    mCapitalDataRmb = new CapitalData();
                    mCapitalDataMy = new CapitalData();
                    mCapitalDataGb = new CapitalData();
                    boolean flagRmb = false, flagMy = false, flagGb = false;
                    // Rows are read from last to first. A later-read row (a lower index)
                    // overwrites its currency's summary unless an earlier-read row had field 1415
                    // equal to "1", which locks that currency. Example: for RMB rows A,
                    // B(1415="1"), C, row C fills first, then B fills and locks, and A is skipped,
                    // so B is shown.
                    for (int i = count - 1; i >= 0; i--) {
                        String currencynum = holder.getString(i, "1028");
                        String capital = holder.getString(i, "1087");
                        String value = holder.getString(i, "1065");
                        String profit = holder.getString(i, "1064");
                        String available = holder.getString(i, "1078");
                        String take = holder.getString(i, "1079");
                        if (currencynum.equals("0") && !flagRmb) {//人民币
                            String indexStr = holder.getString(i, "1415");
                            mCapitalDataRmb.setProperty(capital);// 资产
                            mCapitalDataRmb.setValue(value);// 市值
                            mCapitalDataRmb.setProfit(profit);// 盈亏
                            mCapitalDataRmb.setAvailable(available);// 可用
                            mCapitalDataRmb.setTake(take);// 可取
                            flagRmb = indexStr != null && indexStr.equals("1");
                        } else if (currencynum.equals("1") && !flagMy) {//美元
                            String indexStr = holder.getString(i, "1415");
                            mCapitalDataMy.setProperty(capital);// 资产
                            mCapitalDataMy.setValue(value);// 市值
                            mCapitalDataMy.setProfit(profit);// 盈亏
                            mCapitalDataMy.setAvailable(available);// 可用
                            mCapitalDataMy.setTake(take);// 可取
                            flagMy = indexStr != null && indexStr.equals("1");
                        } else if (currencynum.equals("2") && !flagGb) {//港币
                            String indexStr = holder.getString(i, "1415");
                            mCapitalDataGb.setProperty(capital);// 资产
                            mCapitalDataGb.setValue(value);// 市值
                            mCapitalDataGb.setProfit(profit);// 盈亏
                            mCapitalDataGb.setAvailable(available);// 可用
                            mCapitalDataGb.setTake(take);// 可取
                            flagGb = indexStr != null && indexStr.equals("1");
                        }
                    }
                }
                // Stamps the refresh time as month/day and hours:minutes:seconds, then rebinds the
                // three pages.
                Date d = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
                String dateStr = dateFormat.format(d);
                mUpdatetimeText.setText(dateStr);
                mAdapter.notifyDataSetChanged();

            }
        }//查询资金返回

        // 查询账户持仓返回
        if (request == request_22032) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            // The pull-to-refresh indicator is stopped before any check, so it never stays
            // spinning on an error reply.
            refreshListView.onRefreshComplete(true);
            if (TradePack.existDB(pack, this)) {
                DataHolder holder = DataHolder.getFrom(pack.getData());
                if (!holder.isOK()) {
                    Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                mTableCount = holder.getRowCount();
                // Field 1289 is the holdings total reported by the server. The card adapter is
                // always cleared and refilled, even when the reply has no rows.
                totalCount = holder.getInt("1289");
                infoAdapter.clearData();
                infoAdapter.addDataList(holder, 0);

                // The empty image appears only when the reply has no rows and the table model is
                // empty too. An empty reply clears the table model first, so earlier table rows
                // are not kept.
                if (mTableCount == 0) {
                    mTableGroup.clearDataModel();
                }
                if ((mTableCount == 0 && mTableGroup.getDataModel().size() == 0)) {//查无数据
                    //无记录的图
                    int backgroundResource = R.drawable.norecord;
                    mTableGroup.setBackgroundResource(backgroundResource);
                    itemListView.setBackgroundResource(backgroundResource);
                    return;
                }
                //防止点击刷新后还显示失败
                mTableGroup.setBackgroundColor(Color.WHITE);
                itemListView.setBackgroundColor(getResources().getColor(R.color.white));

                if (mTableCount > 0) {//填充表格数据
                    index1065 = -1;
                    List<TableLayoutGroup.TableLayoutData> dataList = new ArrayList<TableLayoutGroup.TableLayoutData>();
                    int[][] list = new int[mTableCount][];//颜色表,
                    for (int i = 0; i < mTableCount; ++i) {
                        TableLayoutGroup.TableLayoutData data = new TableLayoutGroup.TableLayoutData();
                        String rowData[] = new String[headers.length];// 存储每一行的数据
                        int colorData[] = new int[headers.length];
                        // Each cell is read by the adjusted field list. Any exception while
                        // reading or trimming gives "--", and changeWithFields then formats the
                        // value for its field.
                        for (int j = 0; j < headers.length; ++j) {
                            try {
                                rowData[j] = holder.getString(i, fields[j]).trim();
                                if (rowData[j] == null)
                                    rowData[j] = "--";
                            } catch (Exception e) {
                                rowData[j] = "--";
                            }

                            if (fields[j].equals("1065"))
                                index1065 = j;
                            // The colour depends only on the row's profit field 1064, so every
                            // cell in a row gets the same colour. A missing or "--" value counts
                            // as 0 and is shown in black; positive is red and negative uses
                            // market_down_color.
                            String rate = holder.getString(i, "1064");
                            if (rate == null || rate.equals("--"))
                                rate = "0";
                            double rateValue = Util.getSafeDouble(rate);
                            int rateColor = rateValue == 0 ? Color.BLACK : (rateValue > 0 ? Color.RED : getResources().getColor(R.color.market_down_color));

                            rowData[j] = TradeHelper.changeWithFields(fields[j], rowData[j]);
                            colorData[j] = rateColor;
                        }

                        // Code, market type, name and account are kept on each row so a row click
                        // can open trade or chart screens without re-reading the reply. Missing
                        // values become empty strings.
                        String stockCode = holder.getString(i, "1036");
                        String accountType = holder.getString(i, "1021");
                        String stockName = holder.getString(i, "1037");
                        String account = holder.getString(i, "1019");
                        data.rowData = rowData;
                        data.rowColor = colorData;
                        data.stockCode = stockCode != null ? stockCode : "";
                        data.stockName = stockName != null ? stockName : "";
                        data.accountType = accountType != null ? accountType : "";
                        data.account = account != null ? account : "";
                        dataList.add(data);
                    }


                    mTableGroup.refreshData(dataList, 0);
                    // The same row colours go to the card adapter. Its items were added from this
                    // holder in the same order, so table row i and card item i are the same
                    // holding.
                    for (int i = 0; i < dataList.size(); i++) {
                        list[i] = dataList.get(i).rowColor;
                    }
                    infoAdapter.setColors(list);
                    infoAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Only the holdings request drives the pull indicator. Timeouts and network errors on the
        // capital request are left to the base class.
        if (request == request_22032) {
            refreshListView.onRefreshComplete(true);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (request == request_22032) {
            refreshListView.onRefreshComplete(true);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.three_market_chicang);
        mDzhHeader = (DzhHeader) findViewById(R.id.addTitle);
        // The header is created early because createTitleObj needs its callbacks and the header is
        // used by OnChildClick and changeLookFace.
        mDzhHeader.create(this, this);
        mViewFlow = (ViewFlow) findViewById(R.id.xc_viewpage);
        indicator = (CircleFlowIndicator) findViewById(R.id.xc_indic_viewpage);
        mCountryPicture = (ImageView) findViewById(R.id.moneyPicture);
        mMoneyText = (TextView) findViewById(R.id.moneyText);
        mCountryPicture.setBackgroundResource(R.drawable.c_china);
        mMoneyText.setText("人民币账户");
        mTableGroup = (TableLayoutGroup) findViewById(R.id.ll_old_table);
        refreshListView = (DzhRefreshListView) findViewById(R.id.cardlist_listview);
        mUpdatetimeText = (TextView) findViewById(R.id.tv_updateTime);

        // adjustHeadersAndFields must run here, before setHeaderColumn and initRefreshListView,
        // because both the table and infoAdapter.setDictionary use the adjusted headers and
        // fields.
        String[][] strs = AWalkingDictionary.getHeadersAndFields(String.valueOf(22033));
        headersOriginal = strs[0];
        fieldsOriginal = strs[1];
        adjustHeadersAndFields();
        mTableGroup.setHeaderColumn(headers);

        mTableGroup.setPullDownLoading(false);//是否显示下拉
        mTableGroup.setLoadingDown(false);//下拉
        mTableGroup.setColumnClickable(null);//排序
        mTableGroup.setContinuousLoading(true);//是否加载下页
        mTableGroup.setHeaderBackgroundColor(getResources().getColor(R.color.white));//标头颜色
        mTableGroup.setDrawHeaderSeparateLine(false);//不显示标头间分隔线
        mTableGroup.setHeaderTextColor(getResources().getColor(R.color.gray));//标头文字颜色
        mTableGroup.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));//标头文字字体大小
        mTableGroup.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        mTableGroup.setLeftPadding(25);//设置零时TableLayoutGroup的左偏移再矫正
        mTableGroup.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));//表头分割线
        mTableGroup.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));//listview分割线
        mTableGroup.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));//行选中颜色
        mTableGroup.setStockNameColor(getResources().getColor(R.color.list_header_text_color));//股票名称默认颜色
        // Column 0 is the name column that adjustHeadersAndFields places first, so that order must
        // be kept.
        mTableGroup.setFirstColumnColorDifferent(true);//首位字段用特殊颜色显示,所以数据规则不能颠倒

        mTableGroup.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableColumnClick(TableLayoutGroup.TableLayoutData pData, int row, int column) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.TableLayoutData tdata) {
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.TableLayoutData tdata, int row) {
                // Clicks on rows outside the current data model are ignored. Valid clicks open the
                // quick-action popup with that row's stored identity.
                if(row<0||row>=mTableGroup.getDataModel().size())return;
                String[] temp = tdata.rowData;
                String stockCode = tdata.stockCode;
                String account = tdata.account;
                String stockName = tdata.stockName;
                String accountType = tdata.accountType;
                showPopView(stockCode,stockName,account,row,accountType);
            }

            @Override
            public void onTableHeaderClick(int column) {
            }
        });
        initRefreshListView();
        // Sets which of the two holding views is visible now. OnChildClick switches it later.
        queryStyle = SettingManager.getInstance().getQueryStyle();
        showTableOrListView(queryStyle);

        mAdapter = new CapitalAdapter(this);

        mViewFlow.setAdapter(mAdapter);
        mViewFlow.setFlowIndicator(indicator);
        // Keeps the flag image and account label above the pager in step with the page shown,
        // using the adapter's page order.
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            public void onSwitched(View view, int position) {
                if (position == 0) {
                    mCountryPicture.setBackgroundResource(R.drawable.c_china);
                    mMoneyText.setText("人民币账户");
                } else if (position == 1) {
                    mCountryPicture.setBackgroundResource(R.drawable.us);
                    mMoneyText.setText("美元账户");
                } else if (position == 2) {
                    mCountryPicture.setBackgroundResource(R.drawable.c_hk);
                    mMoneyText.setText("港币账户");
                }
            }
        });


        // Starts the load chain: this capital reply triggers the holdings request because
        // isRequsestHolding is still true.
        sendCapital(true);// 请求资金账户

    }

    /**
     * 初始化listview
     * */
    private void initRefreshListView() {
        refreshListView.setScrollingWhileRefreshingEnabled(true);//滑动
        // Pulling from the bottom of the card list resends only the holdings query. The capital
        // pages are not refetched.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//设置刷新方向
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                sendHoldingTable(true);
            }
        });

        itemListView = refreshListView.getRefreshableView();


        infoAdapter = new NewInfoAdapter(this);
        infoAdapter.setShowRightField(true);
        infoAdapter.setShowRightColor(true);
        // Each card shows profit field 1064 on the right, coloured by its sign.
        infoAdapter.setRightField("1064");
        infoAdapter.setDictionary(headers,fields);
        infoAdapter.setShowType(1);


        //设置点击某行弹出折叠view中的按钮监听
        NewInfoInterface infoInterface = new NewInfoInterface() {
            @Override
            public void initViews(View view, InfoModel model) {

            }

            @Override
            public void onClick(InfoModel model, int viewId) {
                Bundle bundle = new Bundle();
                if(viewId== R.id.tv_buy){
                    Hashtable<String, String> table = model.getDataTable();
                    String data =table.get("1036");
                    String stockCode = Functions.nonNull(data);
                    String accountType =  Functions.nonNull(table.get("1021"));
                    String account = Functions.nonNull(table.get("1019"));
                    goBuy(bundle,stockCode,account);
                }else if(viewId== R.id.tv_sell){
                    Hashtable<String, String> table = model.getDataTable();
                    String data =table.get("1036");
                    String stockCode = Functions.nonNull(data);
                    String accountType =  Functions.nonNull(table.get("1021"));
                    String account = Functions.nonNull(table.get("1019"));
                    goSell(bundle,stockCode,account);
                }else if(viewId== R.id.tv_hq){
                    Hashtable<String, String> table = model.getDataTable();
                    String data =table.get("1036");
                    String stockStr = table.get("1037");
                    String stockCode = Functions.nonNull(data);
                    String accountType =  Functions.nonNull(table.get("1021"));
                    String stockName = Functions.nonNull(stockStr);
                    gotoHqMin(accountType,stockCode,stockName);
                }else if(viewId== R.id.tv_detail){
                    initPopwin(model);
                }

            }
        };

        // The button ids passed here are the ones onClick above dispatches on.
        infoAdapter.setExtraView(R.layout.trade_quick_entrust_layout_new,infoInterface, R.id.tv_buy, R.id.tv_sell, R.id.tv_hq, R.id.tv_detail);

        itemListView.setAdapter(infoAdapter);

    }

    /**
     * screenId 0 opens the trade screen on the buy page, with the stock code and account filled
     * in. goSell is the same except screenId 1 and the sell title.
     */
    private void goBuy(Bundle bundle, String stockCode, String account){
        bundle.putInt("screenId", 0);
        bundle.putInt("id_Mark", 22032);// 查询的返回码
        bundle.putInt("mark_type", 9);
        bundle.putString("name_Mark", getResources().getString(R.string.ThreeTradeMenu_XJMR));
        bundle.putString("scode", stockCode);
        bundle.putString("saccount", account);
        startActivity(ThreeTradeFragmentActivity.class, bundle);
    }
    private void goSell(Bundle bundle,String stockCode, String account){
        bundle.putInt("screenId", 1);
        bundle.putInt("id_Mark", 22032);// 查询的返回码
        bundle.putInt("mark_type", 9);
        bundle.putString("name_Mark", getResources().getString(R.string.ThreeTradeMenu_XJMC));
        bundle.putString("scode", stockCode);
        bundle.putString("saccount", account);
        startActivity(ThreeTradeFragmentActivity.class, bundle);
    }

    /**
     * Some market types need a fuzzy code lookup before the chart can open. The lookup's result
     * code is used if found; otherwise the code is built from the stock code and market type,
     * which is also the direct path when no lookup is needed.
     */
    private void gotoHqMin(String accountType, String stockCode, String stockName) {
        final Bundle bundle = new Bundle();
        if (TradeHelper.isNeedReqRealCodeBeforeGoHq(accountType)) {
            if (fuzzyQueryManager == null) {
                fuzzyQueryManager = new FuzzyQueryManager();
            }
            // The callback is replaced on every call, so only the most recent lookup can open a
            // chart. onDestroy clears it.
            fuzzyQueryManager.setfuzzyCallBack(new FuzzyQueryManager.FuzzyQueryCallBack() {
                @Override
                public void getData(String code, int type) {
                    StockVo stockVo = new StockVo(stockName, code, 1, false);
                    bundle.putParcelable("stock_vo", stockVo);
                    LinkageJumpUtil.gotoStockChart(NewThreeMarketCaptialHoldActivity.this, stockVo, bundle);
                }

                @Override
                public void requestNoData() {
                    String code = Functions.getCodeWithMarketCode(stockCode, accountType);
                    StockVo stockVo = new StockVo(stockName, code, 1, false);
                    bundle.putParcelable("stock_vo", stockVo);
                    LinkageJumpUtil.gotoStockChart(NewThreeMarketCaptialHoldActivity.this, stockVo, bundle);
                }

                // The loading dialog is shown and dismissed by the lookup itself rather than by
                // the request queue.
                @Override
                public void dialogShow() {
                    getLoadingDialog().show();
                }

                @Override
                public void dialogDismiss() {
                    getLoadingDialog().dismiss();
                }
            });
            fuzzyQueryManager.sendFuzzyQuery(stockCode, stockName);
        } else {
            String code = Functions.getCodeWithMarketCode(stockCode, accountType);
            StockVo stockVo = new StockVo(stockName, code, 1, false);
            bundle.putParcelable("stock_vo", stockVo);
            LinkageJumpUtil.gotoStockChart(NewThreeMarketCaptialHoldActivity.this, stockVo, bundle);
        }
    }

    public void sendHoldingTable(boolean showRefreshingDlg) {
        // Nothing is sent while logged out, and the pull-to-refresh indicator is then stopped.
        if (!TradeHelper.hasLogined()) {
            refreshListView.onRefreshComplete(true);
            return;
        }
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf("22032"));
        // Field 1026 is set to "1" and the remaining filters are left empty.
        holder = holder.setString("1026", "1").setString("1019", "").setString("1036", "").setString("1972", "").setString("1206", "").setString("1277", "");
        TradePack pack = new TradePack(holder.getData());
        // A new request object is stored each time, so only the reply to the latest send is
        // handled.
        request_22032 = new TradeNioRequest(new TradePack[]{pack});
        registRequestListener(request_22032);
        sendRequest(request_22032, showRefreshingDlg);
    }

    /**
     * 发送查询资金数据信息 11104字段
     */
    public void sendCapital(boolean showRefreshingDlg) {
        // Nothing is sent while logged out, so neither summary nor holdings load.
        if (!TradeHelper.hasLogined())
            return;

        DataHolder holder = TradeHelper.getDataHolder(String.valueOf("11104"));

        // Field 1028 is left empty and 1234 is set to "1". handleResponse sorts the returned rows
        // by currency code 1028.
        holder = holder.setString("1028", "").setString("1234", "1");

        TradePack newPack = new TradePack(holder.getData());
        request_11104 = new TradeNioRequest(new TradePack[]{newPack});
        registRequestListener(request_11104);
        // The capital query always shows the progress dialog.
        sendRequest(request_11104, true);
    }

    private QueryStyle queryStyle;
    /**
     * 获取是哪种展示风格，并按照条件设置显示
     */
    public void showTableOrListView(QueryStyle queryStyle) {
        // ORIGINAL shows the card list and hides the table; any other style does the reverse. The
        // null checks make this safe to call before the views are bound.
        if(queryStyle == QueryStyle.ORIGINAL) {
            if (mTableGroup != null) {
                mTableGroup.setVisibility(View.GONE);
            }
            if (refreshListView != null) {
                refreshListView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTableGroup != null) {
                mTableGroup.setVisibility(View.VISIBLE);
            }
            if (refreshListView != null) {
                refreshListView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Popup of trade actions for a table row. It is built once on first use, with its width taken
     * from the table at that moment. The click listener is reattached on every call so it holds
     * the current row's code, name, account, position and market type.
     */
    public void showPopView(final String goods , final String stockName , final String account, final int position, final String stockType){
        final RelativeLayout layout;
        if(popupWindow==null){
            popupWindow = new PopupWindow(this);
            layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.trade_quick_entrust_layout_three, null);
            popupWindow.setContentView(layout);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(mTableGroup.getWidth());
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


                @Override
                public void onDismiss() {
                    // If rebackY is non-zero, the table is scrolled back by that amount and
                    // rebackY is reset to zero.
                    if(rebackY!=0){
                        mTableGroup.scrollContentViewBy(0, -rebackY);
                        rebackY = 0;

                    }
                    //因为视图可能会重叠，所以在这里重绘
                    mTableGroup.invalidate();
                }
            });
        }else{
            layout = (RelativeLayout) popupWindow.getContentView();
        }
        TextView buy = (TextView) layout.findViewById(R.id.tv_buy);
        TextView sell = (TextView) layout.findViewById(R.id.tv_sell);
        TextView hq = (TextView) layout.findViewById(R.id.tv_hq);
        TextView fundDetail = (TextView) layout.findViewById(R.id.tv_detail);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Bundle bundle = new Bundle();
                NewThreeMarketCaptialHoldActivity.this.getResources();
                if (id == R.id.tv_buy) {
                    goBuy(bundle, goods, account);
                } else if (id == R.id.tv_sell) {
                    goSell(bundle, goods, account);
                } else if(id == R.id.tv_hq){
                    gotoHqMin(stockType, goods, stockName);
                }else if(id == R.id.tv_detail){
                    // Detail uses the card adapter's item at the same position. This relies on
                    // both views being filled from the same reply in the same order.
                    initPopwin((InfoModel) infoAdapter.getItem(position));
                }
            }
        };

        buy.setOnClickListener(listener);
        sell.setOnClickListener(listener);
        hq.setOnClickListener(listener);
        fundDetail.setOnClickListener(listener);
        // y is the distance from the top of the clicked row to the bottom of the table. Example:
        // height 1000, header 60, row height 100, position 2 and scroll 0 give y = 1000 - 60 - 200
        // = 740.
        int y = mTableGroup.getHeight()-mTableGroup.getHeaderHeight()-(mTableGroup.getContentHeight()*position+mTableGroup.getScrllY());

        // showAsDropDown measures from the table's bottom edge, so an offset of -y moves the popup
        // up to the row's top. It is then raised another 90dp.
        popupWindow.showAsDropDown(mTableGroup, 0, -y-UIUtil.dip2px(getContext(),90.0));
    }

    @Override
    public void onResume() {
        super.onResume();
        //是否是被跳转进来的
        if (isNeedRefresh) {
            doRefresh(true);
            isNeedRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the callback stops a lookup that finishes after this screen is gone from
        // opening a chart.
        if (fuzzyQueryManager != null)
            fuzzyQueryManager.setfuzzyCallBack(null);
        super.onDestroy();

    }

    /**
     * 初始化popupwindow中数据
     * @param model 所选行的数据
     */
    private void initPopwin(InfoModel model) {
        // A model with no data table, or an empty one, shows nothing.
        Hashtable<String, String> table = model.getDataTable();
        if(table==null||table.size()<=0)return;
        // The detail view lists every original dictionary column, including code and name as
        // separate rows, not the adjusted table columns.
        int fieldSize = headersOriginal.length;
        // The row views are built only on the first call and kept in popupValueViews. Later calls
        // only rewrite the values, so the row count stays the one from the first build.
        if (selfPopwindow == null) {
            LinearLayout view =
                    (LinearLayout) LayoutInflater.from(this)
                            .inflate(R.layout.fund_detail_popwin, null);

            TableLayout autoLayout = (TableLayout) view.findViewById(R.id.auto_table);

            TableRow[] rows = new TableRow[fieldSize];
            CustomTextView[] nameViews = new CustomTextView[fieldSize];
            popupValueViews = new CustomTextView[fieldSize];
            for (int j = 0; j < headersOriginal.length; j++) {
                rows[j] = new TableRow(this);
                rows[j].setGravity(Gravity.CENTER);

                nameViews[j] = new CustomTextView(this);
                nameViews[j].setWidth(0);
                nameViews[j].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                nameViews[j].setTextColor(0xff6478b5);
                nameViews[j].setGravity(Gravity.LEFT);
                nameViews[j].setMaxSize(16);
                nameViews[j].setPadding(50, 5, 10, 5);
                rows[j].addView(nameViews[j]);
                nameViews[j].setText(headersOriginal[j]);

                popupValueViews[j] = new CustomTextView(this);
                popupValueViews[j].setWidth(0);
                popupValueViews[j].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                popupValueViews[j].setTextColor(getResources().getColor(R.color.black));
                popupValueViews[j].setGravity(Gravity.LEFT);
                popupValueViews[j].setMaxSize(16);
                popupValueViews[j].setPadding(50, 5, 50, 5);
                rows[j].addView(popupValueViews[j]);
                popupValueViews[j].setText("--");

                autoLayout.addView(rows[j]);
            }
            selfPopwindow = new SelfPopwindow(this);
            selfPopwindow.setCapitalRootView(view);
            selfPopwindow.setTitle("详情");
        }

        // A blank or missing value shows "--". Other values are formatted by changeWithFields for
        // their field.
        for (int i = 0; i < fieldSize; i++) {
            //需要接着调整数据格式
            if (!TextUtils.isEmpty(Functions.nonNull(table.get(fieldsOriginal[i])).trim())) {

                popupValueViews[i].setText(TradeHelper.changeWithFields(fieldsOriginal[i], table.get(fieldsOriginal[i])));
            } else {
                popupValueViews[i].setText("--");
            }
        }

        selfPopwindow.showPopupWindow(getWindow().getDecorView());
    }
}
