/*
 * Shows one of several margin-account query results for the category passed in the launching
 * intent's extras, either in a paged TableLayoutGroup or in a ListView fed by MyAdapter. init runs
 * findViews, initData, registerListener and then the first sendList, and that order matters:
 * initData sets headers, which isTableShow reads, and creates the list vectors that sendList and
 * the scroll listener use. sendList fills a DataHolder for the category with paging values, and
 * optionally a date range, a code or a currency, and sends it as the TradeNioRequest kept in
 * request_list. handleResponse accepts only the reply to that latest request, updates totalCount
 * and hasMoreData, and appends the rows to the table or to the mDataShow and mDataColor vectors.
 * The query and code-search buttons clear the rows and send again, the date pickers only change
 * sDate and eDate for the next request, and reaching the bottom asks for the next page.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeHttpRequest;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonHelper;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.DzhConstCustom;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Margin account query screen. The "category" extra picks the title, the columns and the request
 * built in sendList. getListShowMode() 0 shows a TableLayoutGroup with dictionary columns; other
 * values show the ListView backed by MyAdapter, except for the categories that have only
 * dictionary columns (no list headers or rows), which show the table too (isTableShow).
 */
public class MarginQuery extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{
    /**
     * 全部币种
     */
    public static final String ALL_CURRENCY = "0";
    /**
     * 选择币种
     */
    public static final String SELECT_CURRENCY = "1";
    /**
     * 币种类型
     */
    public static final String[] CURRENCY_STR = {"人民币", "美元", "港币"};
    /**
     * Row texts for list mode, one String[] per row with FIELDS_SHOW.length entries; it is only
     * created when the list is shown, so in table mode it stays null.
     */
    private Vector<String[]> mDataShow;
    /**
     * Text color of the row at the same index in mDataShow: Color.RED when the row's field 1026 is
     * "0", otherwise the bule_color resource; getView also picks the side icon from it.
     */
    private Vector<Integer> mDataColor;
    /**
     * Created in initData only for list mode and before MyAdapter, whose constructor inflates the
     * footer with it.
     */
    private LayoutInflater mInflater;
    private MyAdapter myAdapter;
    /**
     * Used whenever isTableShow() is true; its data model holds the loaded rows and clearDataModel
     * empties it.
     */
    private TableLayoutGroup mOldTable;
    /**
     * Found by id in findViews, then replaced by the header that getTitle receives.
     */
    private DzhHeader mTitleView;
    /**
     * 查询类型
     */
    private int mCategory;
    /**
     * 开始日期
     */
    private int mStartYear, mStartMonth, mStartDay;
    /**
     * 结束日期
     */
    private int mEndYear, mEndMonth, mEndDay;
    /**
     * 标题头
     */
    private String[] headers;
    /**
     * 标题
     */
    private String mTitleName;

    /**
     * Captions for the four header TextViews in list mode; initData reads indexes 0 to 3, so each
     * of these six arrays must keep four entries.
     */
    private final String[] headers_drwt = {"委托时间", "价格/均价", "数量/成交", "状态"};

    private final String[] headers_drcj = {"成交时间", "成交价", "成交量", "成交金额"};

    private final String[] headers_lswt = {"委托日期", "价格/均价", "数量/成交", "状态"};

    private final String[] headers_lscj = {"成交日期", "成交价", "成交量", "成交金额"};

    private final String[] headers_xgph = {"配号日期", "证券", "起始配号", "配号数量"};

    private final String[] headers_xgzq = {"中签日期", "证券名称", "证券代码", "中签股数"};

    /**
     * 当日委托
     */
    private final String[] HEADERS_DRWT = {"证券名称", "委托时间", "价格", "均价", "数量", "成交", "状态"};
    /**
     * Server keys read for each row in list mode, in the order of the seven list columns; getView
     * writes indexes 0 to 6 into tv_1 to tv_7.
     */
    private final String[] FIELDS_DRWT = {"1037", "1039", "1041", "1048", "1040", "1047", "1043"};
    private final String[] FIELDS_DRWTZT = {"未发送", "已发送", "部分成交", "全部成交",
            "部分撤单", "全部撤单", "废单"};
    private final String[] HSFIELDS_DRWT = {"stock_name", "entrust_time",
            "entrust_price", "business_price", "entrust_amount",
            "business_amount", "entrust_status"};

    /**
     * 当日成交
     */
    private final String[] HEADERS_DRCJ = {"证券名称", "成交时间", "成交价", "成交量", "成交金额"};
    /**
     * Five keys, matching the five TextViews of the trade row layout that getView uses for
     * categories 12142 and 12146.
     */
    private final String[] FIELDS_DRCJ = {"1037", "1046", "1048", "1047",
            "1049"};
    private final String[] HSFIELDS_DRCJ = {"stock_name", "business_time",
            "business_price", "business_amount", "business_balance"};
    /**
     * 历史委托
     */
    private final String[] HEADERS_LSWT = {"证券名称", "委托日期", "价格", "均价", "数量", "成交", "状态"};
    private final String[] FIELDS_LSWT = {"1037", "1038", "1041", "1048",
            "1040", "1047", "1043"};
    private final String[] HSFIELDS_LSWT = {"stock_name", "entrust_date",
            "entrust_price", "business_price", "entrust_amount",
            "business_amount", "entrust_status"};
    /**
     * 历史成交
     */
    private final String[] HEADERS_LSCJ = {"证券名称", "成交日期", "成交价", "成交量", "成交金额"};
    /**
     * Indexes 2 and 3 are the price and quantity keys that handleResponse multiplies into index 4
     * for category 12146.
     */
    private final String[] FIELDS_LSCJ = {"1037", "1045", "1048", "1047",
            "1049"};
    private final String[] HSFIELDS_LSCJ = {"stock_name", "business_time",
            "business_price", "occur_amount", "business_balance"};
    /**
     * 新股配号
     */
    private final String[] HEADERS_XGPH = {"配号日期", "证券名称", "证券代码", "起始配号", "配号数量"};
    /**
     * Five keys for the five TextViews of the 12510 row layout.
     */
    private final String[] FIELDS_XGPH = {"1045", "1037", "1036", "1057",
            "1058"};
    private final String[] HSFIELDS_XGPH = {"", "", "stock_code", "start_no",
            "occur_amount"};
    /**
     * 新股中签
     */
    private final String[] HEADERS_XGZQ = {"中签日期", "证券名称", "证券代码", "中签数量"};
    /**
     * Four keys for the four TextViews of the 12522 row layout.
     */
    private final String[] FIELDS_XGZQ = {"1279", "1037", "1036", "1047"};
    private final String[] HSFIELDS_XGZQ = {"init_date", "", "stock_code",
            "occur_amount"};
    /**
     * Table column captions; handleResponse builds one cell per entry and reads FIELDS_SHOW at the
     * same index, so FIELDS_SHOW needs at least as many entries.
     */
    private String[] HEADERS_SHOW;
    /**
     * Server keys read per row in column order; in list mode each row array has exactly this
     * length.
     */
    private String[] FIELDS_SHOW;
    private TextView mTvDateEnd;

    /**
     * Total row count from the last reply, read from key 1289; -1 (also the value before any
     * reply) means no total was given, and paging then relies on hasMoreData.
     */
    private int totalCount = -1;
    /**
     * Updated only when totalCount is -1: true when the last reply filled a whole page (number
     * rows in table mode, 20 in list mode), taken as a sign that more rows may follow.
     */
    private boolean hasMoreData;
    /**
     * Page size sent in table mode: 20 for the first or a refreshed page, 10 for each load-more.
     */
    private int number = 20;
    /**
     * Begin offset sent in table mode; load-more sets it from the table's newBeginID, refresh and
     * clearData reset it to 0, and refreshData receives it with the rows.
     */
    private int new_beginID;
    /**
     * header 显示区域
     */
    private TextView mTv1, mTv2, mTv3, mTv4;
    /**
     * 内容显示区域
     */
    private ListView mListView;
    /**
     * 币种选择
     */
    private LinearLayout mLlBz;
    /**
     * Currency spinner for category 12412; sendList uses its selected position as an index into
     * CURRENCY_STR, so the adapter and CURRENCY_STR must keep the same order.
     */
    private Spinner mSpBz;
    /**
     * Date-range bar, shown only for the categories whose requests carry sDate and eDate.
     */
    private LinearLayout mLlDate;
    private LinearLayout mLlDateStart, mLlDateEnd;
    /**
     * Holds the four header TextViews and the ListView; shown only in list mode.
     */
    private LinearLayout mLlTable;
    private Button mBtnQuery, mBtnCodeSearch;
    /**
     * Code-search row, shown only for 12152 and 12154, the two categories for which
     * sendList(String) puts the code into the request.
     */
    private RelativeLayout mRlCodeSearch;
    private EditText mEtCode;
    private TextView mTvDateStart;
    private ImageView mImgNothing, mImgZw;
    private TradeHttpRequest mJinzhengHttpRequest;
    private String requestData;
    /**
     * Range sent by the dated categories as yyyyMMdd strings; initData sets defaults and the date
     * picker callbacks replace them.
     */
    private String sDate, eDate;

    /**
     * Latest list request; handleResponse compares replies with it by identity, so once a newer
     * request is sent the replies to older ones are ignored.
     */
    private TradeNioRequest request_list = null;

    /**
     * 开始时间
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            mStartYear = year;
            // DatePicker months are 0-based while these fields keep 1-based months, matching what
            // initData parses and what the click handler subtracts back.
            mStartMonth = monthOfYear + 1;
            mStartDay = dayOfMonth;
            mTvDateStart.setText(mStartYear + "-" + mStartMonth + "-"
                    + mStartDay);
            // Packs the date as a yyyyMMdd number, e.g. month index 2 becomes month 3 and day 5
            // adds 3*100+5 = 305, so the string ends in 0305; the new value only takes effect on
            // the next request.
            sDate = "" + (mStartYear * 10000 + mStartMonth * 100 + mStartDay);
        }
    };
    /**
     * 结束时间
     */
    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {

            mEndYear = year;
            mEndMonth = monthOfYear + 1;
            mEndDay = dayOfMonth;
            mTvDateEnd.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
            // Same yyyyMMdd packing as the start date; the two dates are set independently of each
            // other.
            eDate = "" + (mEndYear * 10000 + mEndMonth * 100 + mEndDay);
        }
    };
    /**
     * Captured once when the activity object is built; getCalendar copies its fields, so the time
     * it reports does not advance.
     */
    private Calendar CALENDAR = Calendar.getInstance();


    /**
     * Caches the seven TextViews and the side icon of one order row so getView looks them up only
     * when a row view is first inflated.
     */
    public class ViewHolder_Drwt_Lswt {
        public TextView column1;
        public TextView column2;
        public TextView column3;
        public TextView column4;
        public TextView column5;
        public TextView column6;
        public TextView column7;
        public ImageView sideIcon;

        private ViewHolder_Drwt_Lswt() {
        }
    }

    /**
     * Same caching for the five-column trade row layout with its side icon.
     */
    public class ViewHolder_Drcj_Lscj {
        public TextView column1;
        public TextView column2;
        public TextView column3;
        public TextView column4;
        public TextView column5;
        public ImageView sideIcon;

        private ViewHolder_Drcj_Lscj() {
        }
    }

    /**
     * Five-column cache for the 12510 row layout, which has no side icon.
     */
    public class ViewHolder_Xgph {
        public TextView column1;
        public TextView column2;
        public TextView column3;
        public TextView column4;
        public TextView column5;

        private ViewHolder_Xgph() {
        }
    }

    /**
     * Four-column cache for the 12522 row layout.
     */
    public class ViewHolder_Xgzq {
        public TextView column1;
        public TextView column2;
        public TextView column3;
        public TextView column4;

        private ViewHolder_Xgzq() {
        }
    }

    /**
     * Adapter over the outer mDataShow and mDataColor fields; because it reads the fields rather
     * than holding its own copies, clearData can swap in new vectors and the next
     * notifyDataSetChanged shows them.
     */
    public class MyAdapter extends BaseAdapter {
        private View view;
        private int category;
        private ProgressBar pb;
        private int totalcount = 0;

        public MyAdapter(int category) {
            // The footer is inflated once with no parent, and the activity adds and removes this
            // same view, so removeFooterView and addFooterView always act on one object.
            view = mInflater.inflate(R.layout.trade_list_footer,null);
            this.category = category;
        }

        @Override
        public int getCount() {
            // Counts data rows only; the ListView adds the footer on top of this count.
            return mDataShow.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataShow.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getFooterView() {
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Branches on the activity's mCategory; the row arrays built in handleResponse have
            // FIELDS_SHOW.length entries, seven for 12138 and 12144, so every index read below
            // exists.
            if (mCategory == 12138 || mCategory == 12144) {
                ViewHolder_Drwt_Lswt holder;
                // A recycled view carries its holder in the tag; only a newly inflated view is
                // searched and tagged.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.trade_query_wt_item, null);
                    holder = new ViewHolder_Drwt_Lswt();
                    holder.column1 = (TextView) convertView.findViewById(R.id.tv_1);
                    holder.column2 = (TextView) convertView.findViewById(R.id.tv_2);
                    holder.column3 = (TextView) convertView.findViewById(R.id.tv_3);
                    holder.column4 = (TextView) convertView.findViewById(R.id.tv_4);
                    holder.column5 = (TextView) convertView.findViewById(R.id.tv_5);
                    holder.column6 = (TextView) convertView.findViewById(R.id.tv_6);
                    holder.column7 = (TextView) convertView.findViewById(R.id.tv_7);
                    holder.sideIcon = (ImageView) convertView.findViewById(R.id.img_buyorsell);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder_Drwt_Lswt) convertView
                            .getTag();
                }
                holder.column1.setText(mDataShow.get(position)[0]);
                holder.column2.setText(mDataShow.get(position)[1]);
                holder.column3.setText(mDataShow.get(position)[2]);
                holder.column4.setText(mDataShow.get(position)[3]);
                holder.column5.setText(mDataShow.get(position)[4]);
                holder.column6.setText(mDataShow.get(position)[5]);
                holder.column7.setText(mDataShow.get(position)[6]);
                holder.column1.setTextColor(mDataColor.get(position));
                holder.column2.setTextColor(mDataColor.get(position));
                holder.column3.setTextColor(mDataColor.get(position));
                holder.column4.setTextColor(mDataColor.get(position));
                holder.column5.setTextColor(mDataColor.get(position));
                holder.column6.setTextColor(mDataColor.get(position));
                holder.column7.setTextColor(mDataColor.get(position));
                // The color was chosen in handleResponse from field 1026, so a red row gets the
                // wt_buy_small icon and any other color the wt_sell_small icon.
                if (mDataColor.get(position) == Color.RED) {
                    holder.sideIcon
                            .setBackgroundResource(R.drawable.wt_buy_small);
                } else {
                    holder.sideIcon
                            .setBackgroundResource(R.drawable.wt_sell_small);
                }
            } else if (mCategory == 12142
                    || mCategory == 12146) {
                // Rows for these two categories come from FIELDS_DRCJ or FIELDS_LSCJ and have five
                // entries, one per column.
                ViewHolder_Drcj_Lscj holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.trade_query_cj_item,
                            null);
                    holder = new ViewHolder_Drcj_Lscj();
                    holder.column1 = (TextView) convertView
                            .findViewById(R.id.tv_1);
                    holder.column2 = (TextView) convertView
                            .findViewById(R.id.tv_2);
                    holder.column3 = (TextView) convertView
                            .findViewById(R.id.tv_3);
                    holder.column4 = (TextView) convertView
                            .findViewById(R.id.tv_4);
                    holder.column5 = (TextView) convertView
                            .findViewById(R.id.tv_5);
                    holder.sideIcon = (ImageView) convertView
                            .findViewById(R.id.img_buyorsell);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder_Drcj_Lscj) convertView
                            .getTag();
                }
                holder.column1.setText(mDataShow.get(position)[0]);
                holder.column2.setText(mDataShow.get(position)[1]);
                holder.column3.setText(mDataShow.get(position)[2]);
                holder.column4.setText(mDataShow.get(position)[3]);
                holder.column5.setText(mDataShow.get(position)[4]);
                holder.column1.setTextColor(mDataColor.get(position));
                holder.column2.setTextColor(mDataColor.get(position));
                holder.column3.setTextColor(mDataColor.get(position));
                holder.column4.setTextColor(mDataColor.get(position));
                holder.column5.setTextColor(mDataColor.get(position));
                if (mDataColor.get(position) == Color.RED) {
                    holder.sideIcon
                            .setBackgroundResource(R.drawable.wt_buy_small);
                } else {
                    holder.sideIcon
                            .setBackgroundResource(R.drawable.wt_sell_small);
                }
            } else if (mCategory == 12510) {
                // Rows of this category set no color and no icon, so the text keeps the layout's
                // own color.
                ViewHolder_Xgph holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.trade_query_xgps_item,
                            null);
                    holder = new ViewHolder_Xgph();
                    holder.column1 = (TextView) convertView
                            .findViewById(R.id.tv_1);
                    holder.column2 = (TextView) convertView
                            .findViewById(R.id.tv_2);
                    holder.column3 = (TextView) convertView
                            .findViewById(R.id.tv_3);
                    holder.column4 = (TextView) convertView
                            .findViewById(R.id.tv_4);
                    holder.column5 = (TextView) convertView
                            .findViewById(R.id.tv_5);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder_Xgph) convertView
                            .getTag();
                }
                holder.column1.setText(mDataShow.get(position)[0]);
                holder.column2.setText(mDataShow.get(position)[1]);
                holder.column3.setText(mDataShow.get(position)[2]);
                holder.column4.setText(mDataShow.get(position)[3]);
                holder.column5.setText(mDataShow.get(position)[4]);
            } else if (mCategory == 12522) {
                // Rows here come from FIELDS_XGZQ and have four entries.
                ViewHolder_Xgzq holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.trade_query_xgzq_item,
                            null);
                    holder = new ViewHolder_Xgzq();
                    holder.column1 = (TextView) convertView
                            .findViewById(R.id.tv_1);
                    holder.column2 = (TextView) convertView
                            .findViewById(R.id.tv_2);
                    holder.column3 = (TextView) convertView
                            .findViewById(R.id.tv_3);
                    holder.column4 = (TextView) convertView
                            .findViewById(R.id.tv_4);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder_Xgzq) convertView
                            .getTag();
                }
                holder.column1.setText(mDataShow.get(position)[0]);
                holder.column2.setText(mDataShow.get(position)[1]);
                holder.column3.setText(mDataShow.get(position)[2]);
                holder.column4.setText(mDataShow.get(position)[3]);
            }
            return convertView;
        }

        /**
         * Total copied from the last reply by handleResponse; the scroll listener compares it with
         * mDataShow.size() to decide whether to load another page.
         */
        public int getTotalCount() {
            return totalcount;
        }

        public void setTotalCount(int totalcount) {
            this.totalcount = totalcount;
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The layout must be set before findViews looks up its views.
        setContentView(R.layout.trade_query_layout);
        findViews();
        initData();
        registerListener();
        // First page request with isChangePageId true, which is passed on to sendRequest; paging
        // calls pass false.
        sendList(true);
    }

    /**
     * Both the table and the list widgets are looked up here; initData later hides one of them.
     */
    private void findViews() {
        mTitleView = (DzhHeader) findViewById(R.id.addTitle);
        mLlDate = (LinearLayout) findViewById(R.id.ll_date);
        mLlDateStart = (LinearLayout) findViewById(R.id.ll_start_date);
        mLlDateEnd = (LinearLayout) findViewById(R.id.ll_end_date);
        mLlTable = (LinearLayout) findViewById(R.id.ll_table);
        mLlBz = (LinearLayout) findViewById(R.id.ll_bz);
        mSpBz = (Spinner) findViewById(R.id.sp_bz);
        mOldTable = (TableLayoutGroup) findViewById(R.id.ll_old_table);
        mTvDateStart = (TextView) findViewById(R.id.tv_start_date);
        mTvDateEnd = (TextView) findViewById(R.id.tv_end_date);
        mBtnQuery = (Button) findViewById(R.id.btn_query);
        mTv1 = (TextView) findViewById(R.id.tv_1);
        mTv2 = (TextView) findViewById(R.id.tv_2);
        mTv3 = (TextView) findViewById(R.id.tv_3);
        mTv4 = (TextView) findViewById(R.id.tv_4);
        mListView = (ListView) findViewById(R.id.lv);
        mImgNothing = (ImageView) findViewById(R.id.img_nothing);
        mImgZw = (ImageView) findViewById(R.id.img_buyorsell);
        mRlCodeSearch = (RelativeLayout) findViewById(R.id.rl_codesearch);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnCodeSearch = (Button) findViewById(R.id.btn_codesearch);
    }


    /**
     * Picks title, list headers and column keys for mCategory, decides which date, currency and
     * code widgets show, then sets up either the table or the list. Dictionary columns always use
     * the key one above the category, e.g. 12138 reads "12139" and 12412 reads "12413".
     */
    private void initData() {
        /***
         * 初始化数据
         */
        Bundle data = getIntent().getExtras();
        // Without extras, or with no "category" key (Bundle.getInt then gives 0), no case matches,
        // headers stays null and the table is shown with one empty column.
        if (data != null) {
            mCategory = data.getInt("category");
        }
        switch (mCategory) {
            case 12138: // 当日委托
                mTitleName = "当日委托";
                mImgZw.setVisibility(View.INVISIBLE);
                headers = headers_drwt;
                HEADERS_SHOW = HEADERS_DRWT;
                // In table mode the dictionary supplies both captions and keys; otherwise the
                // fixed key array, which matches the list row layout, is used.
                if (DzhConstCustom.getListShowMode() == 0) {
                    String[][] arr = AWalkingDictionary
                            .getHeadersAndFields("12139");
                    HEADERS_SHOW = arr[0];
                    FIELDS_SHOW = arr[1];
                } else {
                    FIELDS_SHOW = FIELDS_DRWT;
                }
                break;
            case 12142: // 当日成交
                mTitleName = "当日成交";
                mImgZw.setVisibility(View.INVISIBLE);
                headers = headers_drcj;
                HEADERS_SHOW = HEADERS_DRCJ;
                if (DzhConstCustom.getListShowMode() == 0) {
                    String[][] arr = AWalkingDictionary
                            .getHeadersAndFields("12143");
                    HEADERS_SHOW = arr[0];
                    FIELDS_SHOW = arr[1];
                } else {
                    FIELDS_SHOW = FIELDS_DRCJ;
                }

                break;
            case 12144: // 历史委托
                mTitleName = "历史委托";
                mImgZw.setVisibility(View.INVISIBLE);
                headers = headers_lswt;
                HEADERS_SHOW = HEADERS_LSWT;
                if (DzhConstCustom.getListShowMode() == 0) {
                    String[][] arr = AWalkingDictionary
                            .getHeadersAndFields("12145");
                    HEADERS_SHOW = arr[0];
                    FIELDS_SHOW = arr[1];
                } else {
                    FIELDS_SHOW = FIELDS_LSWT;
                }

                break;
            case 12146: // 历史成交
                mTitleName = "历史成交";
                mImgZw.setVisibility(View.INVISIBLE);
                headers = headers_lscj;
                HEADERS_SHOW = HEADERS_LSCJ;
                if (DzhConstCustom.getListShowMode() == 0) {
                    String[][] arr = AWalkingDictionary
                            .getHeadersAndFields("12147");
                    HEADERS_SHOW = arr[0];
                    FIELDS_SHOW = arr[1];
                } else {
                    FIELDS_SHOW = FIELDS_LSCJ;
                }

                break;
            case 12510: // 新股配号
                mTitleName = "新股配号";
                mImgZw.setVisibility(View.GONE);
                headers = headers_xgph;
                HEADERS_SHOW = HEADERS_XGPH;
                if (DzhConstCustom.getListShowMode() == 0) {
                    String[][] arr = AWalkingDictionary
                            .getHeadersAndFields("12511");
                    HEADERS_SHOW = arr[0];
                    FIELDS_SHOW = arr[1];
                } else {
                    FIELDS_SHOW = FIELDS_XGPH;
                }

                break;
            case 12522: // 新股中签
                mTitleName = "新股中签";
                mImgZw.setVisibility(View.GONE);
                headers = headers_xgzq;
                HEADERS_SHOW = HEADERS_XGZQ;
                if (DzhConstCustom.getListShowMode() == 0) {
                    String[][] arr = AWalkingDictionary
                            .getHeadersAndFields("12523");
                    HEADERS_SHOW = arr[0];
                    FIELDS_SHOW = arr[1];
                } else {
                    FIELDS_SHOW = FIELDS_XGZQ;
                }

                break;
            // This and the following cases set no headers, so isTableShow() is true for them in
            // either mode and only the dictionary columns are used.
            case 12028: // 未偿还融资负债
                mTitleName = "未偿还融资负债";
                mImgZw.setVisibility(View.GONE);
                String[][] arr_whrz = AWalkingDictionary
                        .getHeadersAndFields("12029");
                HEADERS_SHOW = arr_whrz[0];
                FIELDS_SHOW = arr_whrz[1];
                break;
            // Same title as 12028, but it reads dictionary key "12127" and sendList sends other
            // fields for it.
            case 12126: // 未偿还融资负债
                mTitleName = "未偿还融资负债";
                mImgZw.setVisibility(View.GONE);
                String[][] arr_whrz2 = AWalkingDictionary
                        .getHeadersAndFields("12127");
                HEADERS_SHOW = arr_whrz2[0];
                FIELDS_SHOW = arr_whrz2[1];
                break;
            case 12322: // 已偿还融资负债
                mTitleName = "已偿还融资负债";
                mImgZw.setVisibility(View.GONE);
                String[][] arr_yhzjhyds = AWalkingDictionary
                        .getHeadersAndFields("12323");
                HEADERS_SHOW = arr_yhzjhyds[0];
                FIELDS_SHOW = arr_yhzjhyds[1];
                break;
            case 12324: // 已偿还融券负债
                mTitleName = "已偿还融券负债";
                mImgZw.setVisibility(View.GONE);
                String[][] arr_yhrqds = AWalkingDictionary
                        .getHeadersAndFields("12325");
                HEADERS_SHOW = arr_yhrqds[0];
                FIELDS_SHOW = arr_yhrqds[1];
                break;
            case 12148: // 资金流水
                mTitleName = "资金流水";
                mImgZw.setVisibility(View.GONE);
                String[][] arr_zjls = AWalkingDictionary
                        .getHeadersAndFields("12149");
                HEADERS_SHOW = arr_zjls[0];
                FIELDS_SHOW = arr_zjls[1];
                break;
            case 12152: // 担保品证券查询
                mTitleName = "担保品证券查询";
                mImgZw.setVisibility(View.GONE);
                String[][] arr_dbp = AWalkingDictionary
                        .getHeadersAndFields("12153");
                HEADERS_SHOW = arr_dbp[0];
                FIELDS_SHOW = arr_dbp[1];
                break;
            case 12154: // 融券券源查询
                mTitleName = "融券券源查询";
                mImgZw.setVisibility(View.GONE);
                String[][] arr_rqqy = AWalkingDictionary
                        .getHeadersAndFields("12155");
                HEADERS_SHOW = arr_rqqy[0];
                FIELDS_SHOW = arr_rqqy[1];
                break;
            case 12412: // 交割单
                mTitleName = "交割单";
                mImgZw.setVisibility(View.GONE);
                String[][] arr_jgd = AWalkingDictionary
                        .getHeadersAndFields("12413");
                HEADERS_SHOW = arr_jgd[0];
                FIELDS_SHOW = arr_jgd[1];
                break;
            default:
                break;
        }

        /*******
         * 判断日期控件是否显示
         */
        mTitleView.create(this,this);
        // The header was created just above, after the switch, because createTitleObj reads
        // mTitleName. These eight categories send sDate and eDate, so they show the date bar with
        // a default range.
        if (mCategory == 12146 || mCategory == 12144
                || mCategory == 12510 || mCategory == 12522
                || mCategory == 12148
                || mCategory == 12412
                || mCategory == 12322
                || mCategory == 12324) {
            mLlDate.setVisibility(View.VISIBLE);
            // The helper's string is parsed as yyyyMMdd, characters 0-4 year, 4-6 month and 6-8
            // day, so a shorter string makes substring throw; months are kept 1-based.
            sDate = TradeHelper.getBeginWeekDate();
            mStartYear = Integer.parseInt(sDate.substring(0, 4));
            mStartMonth = Integer.parseInt(sDate.substring(4, 6));
            mStartDay = Integer.parseInt(sDate.substring(6, 8));
            mTvDateStart.setText(mStartYear + "-" + mStartMonth + "-"
                    + mStartDay);
            eDate = TradeHelper.getEndDate();
            mEndYear = Integer.parseInt(eDate.substring(0, 4));
            mEndMonth = Integer.parseInt(eDate.substring(4, 6));
            mEndDay = Integer.parseInt(eDate.substring(6, 8));
            mTvDateEnd.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
        } else {
            mLlDate.setVisibility(View.GONE);
        }

        /*******
         * 交割单币种选择
         */
        if (mCategory == 12412) {
            // The flag decides whether a currency is chosen: ALL_CURRENCY hides the spinner and
            // sendList keeps its default currency value, SELECT_CURRENCY fills the spinner from
            // CURRENCY_STR; any other value leaves the layout's own visibility.
            String str = TradeCommonHelper.sJiaoGenDanSelectCurrrency;
            if (str.equals(ALL_CURRENCY)) {
                mLlBz.setVisibility(View.GONE);
            } else if (str.equals(SELECT_CURRENCY)) {
                mLlBz.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, CURRENCY_STR);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpBz.setAdapter(adapter);

            }
        }
        if (mCategory == 12154
                || mCategory == 12152) {
            mRlCodeSearch.setVisibility(View.VISIBLE);
        }
        if (isTableShow()) { // 是否使用原有界面
            mOldTable.setVisibility(View.VISIBLE);
            mLlTable.setVisibility(View.GONE);
            // Categories without dictionary columns and the default case reach this point with
            // null arrays; a single empty column keeps setHeaderColumn and the row loop in
            // handleResponse working.
            if (HEADERS_SHOW == null || FIELDS_SHOW == null) {
                HEADERS_SHOW = new String[]{""};
                FIELDS_SHOW = new String[]{""};
            }
            mOldTable.setHeaderColumn(HEADERS_SHOW);
            mOldTable.setPullDownLoading(false);
            mOldTable.setColumnClickable(null);
            mOldTable.setContinuousLoading(true);
            mOldTable.setHeaderBackgroundColor(getResources().getColor(
                    R.color.white));
            mOldTable.setHeaderDivideDrawable(getResources().getDrawable(
                    R.drawable.list_trade_division));
            mOldTable.setDrawHeaderSeparateLine(false);
            mOldTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            mOldTable.setHeaderFontSize(getResources().getDimension(
                    R.dimen.font_smaller));
            mOldTable.setHeaderHeight((int) getResources().getDimension(
                    R.dimen.dip30));
            mOldTable.setLeftPadding(25);
            mOldTable.setListDivideDrawable(getResources().getDrawable(
                    R.drawable.list_trade_division));
            mOldTable.setRowHighLightBackgroudDrawable(getResources()
                    .getDrawable(R.drawable.highlight_pressed_trade));
            mOldTable.setStockNameColor(getResources().getColor(
                    R.color.list_header_text_color));
            mOldTable.setFirstColumnColorDifferent(true);// 使第一列的颜色与其他不同
            // Table paging: pulling at the top reloads the first 20 rows, and reaching the bottom
            // loads 10 more from the table's newBeginID while rows remain.
            mOldTable.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {

                @Override
                public void loadingUp() {
                    number = 20;
                    new_beginID = 0;
                    sendList(false);
                }

                @Override
                public void loadingDown(int newBeginID) {// 参数newBeginID是最下面的股票ID。

                    // Without a total the last reply decides: a full page of number rows means
                    // more may exist. With a total, e.g. 45 rows and newBeginID 40 after 20+10+10
                    // loaded, 10 more are requested; at newBeginID 45 loading stops.
                    if (totalCount == -1) {
                        if (hasMoreData) {
                            number = 10;
                            new_beginID = newBeginID;
                            sendList(false);
                        } else {
                            mOldTable.finishLoading();
                        }
                    } else {
                        if (newBeginID >= totalCount) {
                            mOldTable.finishLoading();
                        } else {
                            number = 10;
                            new_beginID = newBeginID;
                            sendList(false);
                        }
                    }
                }
            });
            // Table clicks are accepted but have no effect.
            mOldTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableHeaderClick(int columnId) {

                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.TableLayoutData data,
                                               int columnId, int selectId) {

                }

                @Override
                public void onTableRowClick(TableLayoutGroup.TableLayoutData data, int selectId) {
                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.TableLayoutData data) {
                }
            });

        } else {
            mOldTable.setVisibility(View.GONE);
            mLlTable.setVisibility(View.VISIBLE);
            // When isTableShow() is false headers is non-null, since a null headers makes
            // isTableShow() true; the check only guards the four reads.
            if (headers != null) {
                mTv1.setText(headers[0]);
                mTv2.setText(headers[1]);
                mTv3.setText(headers[2]);
                mTv4.setText(headers[3]);
            }
            // The vectors and inflater exist only in list mode, and MyAdapter needs mInflater in
            // its constructor, so these steps must stay in this order.
            mDataShow = new Vector<>();
            mDataColor = new Vector<>();
            mInflater = LayoutInflater.from(this);
            myAdapter = new MyAdapter(mCategory);
            // The footer is added before setAdapter and stays until a reply shows that no rows
            // remain.
            mListView.addFooterView(myAdapter.getFooterView());
            mListView.setAdapter(myAdapter);
            mImgNothing.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and sends one page request for mCategory. Table mode takes offset and size from
     * new_beginID and number; list mode starts at the number of rows already held and always asks
     * for 20, so after two pages the offset is 40. Every listed case puts the offset under key
     * 1206 and the count under 1277, and the dated cases add sDate and eDate under 1022 and 1023.
     */
    private void sendList(boolean isChangePageId) {
        // Without a login nothing is sent, so no reply comes back to change the screen.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        int mBeginID = 0;
        int mNumber = 0;
        if (isTableShow()) {
            mBeginID = new_beginID;
            mNumber = number;
        } else {
            mBeginID = mDataShow.size();
            mNumber = 20;
        }
        // The holder is fetched by the category number as a string; each case adds only the fields
        // for that category, and the default case adds none.
        DataHolder dataHolder = TradeHelper.getDataHolder("" + mCategory);
        switch (mCategory) {
            case 12028: // 未偿还融资负债
                dataHolder.setInt("1206", mBeginID).setInt("1277", mNumber).setString("1019", "").setString("1036", "");
                break;
            case 12126: // 未偿还融资负债
                dataHolder.setInt("1206", mBeginID).setInt("1277", mNumber).setString("1028", "0");
                break;
            case 12138: // 当日委托
                dataHolder.setInt("1206", mBeginID).setInt("1277", mNumber).setString("1036", "").setString("1026", "2");
                break;
            case 12142: // 当日成交
                dataHolder.setInt("1206", mBeginID).setInt("1277", mNumber).setString("1036", "").setString("1026", "2").setInt("1217", 1);
                break;
            case 12144: // 历史委托
            case 12146: // 历史成交
            case 12510: // 新股配号
            case 12522: // 新股中签
                dataHolder.setString("1022", sDate).setString("1023", eDate).setInt("1206", mBeginID).setInt("1277", mNumber);
                break;
            case 12148: // 资金流水
                dataHolder.setString("1022", sDate).setString("1023", eDate).setInt("1206", mBeginID).setInt("1277", mNumber).setInt("1028", 0);
                break;
            case 12152: // 担保品证券查询
                dataHolder.setInt("1206", mBeginID).setInt("1277", mNumber);
                break;
            case 12154: // 融券券源查询
                dataHolder.setInt("1206", mBeginID).setInt("1277", mNumber);
                break;
            case 12322: // 已偿还融资负债
                dataHolder.setString("1022", sDate).setString("1023", eDate).setString("1036", "").setInt("1206", mBeginID).setInt("1277", mNumber);
                break;
            case 12324: // 已偿还融券负债
                dataHolder.setString("1022", sDate).setString("1023", eDate).setString("1036", "").setInt("1206", mBeginID).setInt("1277", mNumber);
                break;
            case 12412: // 交割单
                // Value sent for category 12412 when no currency choice is offered; with
                // SELECT_CURRENCY the spinner position picks a name from CURRENCY_STR, which
                // TradeHelper.getCurrenceId turns into the id sent instead.
                int currency = 9;
                if (SELECT_CURRENCY.equals(TradeCommonHelper.sJiaoGenDanSelectCurrrency)) {
                    int which = mSpBz.getSelectedItemPosition();
                    String temp = CURRENCY_STR[which];
                    currency = TradeHelper.getCurrenceId(temp);
                }
                dataHolder.setString("1022", sDate).setString("1023", eDate).setInt("1206", mBeginID).setInt("1277", mNumber).setString("1028", "" + currency);
                break;
            default:
                break;
        }
        // The filled holder becomes the only TradePack of the request, and the request is kept in
        // request_list so handleResponse can match its reply.
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_list = new TradeNioRequest(pack);
        // The listener is registered before sending so the reply reaches handleResponse.
        this.registRequestListener(request_list);
        sendRequest(request_list, isChangePageId);
    }

    /**
     * 按证券代码查询
     *
     * @param code 证券代码
     */
    private void sendList(String code) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Asks only for the first row, offset 0 and count 1, matching the code; for categories
        // other than 12152 and 12154 the code is not added.
        DataHolder dataHolder = TradeHelper.getDataHolder("" + mCategory);
        switch (mCategory) {
            case 12152: // 担保品证券查询
                dataHolder.setString("1036", code).setInt("1206", 0)
                        .setInt("1277", 1);
                break;
            case 12154: // 融券券源查询
                dataHolder.setString("1036", code).setInt("1206", 0)
                        .setInt("1277", 1);
                break;
            default:
                break;
        }
        TradePack[] pack = {new TradePack(dataHolder.getData())};
        request_list = new TradeNioRequest(pack);
        this.registRequestListener(request_list);
        // Replacing request_list means a page reply still on its way is ignored after a code
        // search.
        sendRequest(request_list, true);
    }

    /**
     * One listener serves the query button, both date bars and the code-search button; the scroll
     * listener is set only in list mode, because in table mode the table's loading callbacks do
     * the paging.
     */
    private void registerListener() {
        MyOncLickListener listener = new MyOncLickListener();
        mBtnQuery.setOnClickListener(listener);
        mLlDateStart.setOnClickListener(listener);
        mLlDateEnd.setOnClickListener(listener);
        mBtnCodeSearch.setOnClickListener(listener);
        if (!isTableShow()) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Acts only when scrolling stops with the last item in view; with no total it
                    // needs hasMoreData, otherwise fewer rows held than the total, e.g. 40 of 45
                    // held loads another 20.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (totalCount == -1) {
                            if (view.getLastVisiblePosition() == view.getCount() - 1 && hasMoreData) {
                                sendList(false);
                            }
                        } else {
                            if (view.getLastVisiblePosition() == view.getCount() - 1
                                    && mDataShow.size() < myAdapter.getTotalCount()) {
                                sendList(false);
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

                }
            });
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // Only the reply to the latest request is handled here; super.handleResponse has already
        // seen every reply.
        if (request == request_list) {
            TradePack pkg = ((TradeNioResponse) response).getTradePack();
            // If TradePack.existDB rejects the pack, nothing on the screen changes.
            if (!TradePack.existDB(pkg, this)) {
                return;
            }
            DataHolder dataHolder = DataHolder.getFrom(pkg.getData());
            // An error reply shows the server message in a centered short toast and leaves rows,
            // totals and paging as they were.
            if (!dataHolder.isOK()) {
                Toast toast = Toast.makeText(this, dataHolder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            int returnedCount = dataHolder.getRowCount();
            // Overwritten on every reply, so paging always follows the latest total.
            totalCount = dataHolder.getInt("1289");
            // E.g. a table load-more asks for number 10: 10 rows back sets hasMoreData and 7
            // clears it; list mode compares with its fixed 20.
            if (totalCount == -1) {
                if (isTableShow()) {
                    if (returnedCount == number) {
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                } else {
                    if (returnedCount == 20) {
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                }
            }
            if (isTableShow()) {
                int len = dataHolder.getRowCount();
                // The no-record background shows only when this reply and the table are both
                // empty; an empty page after earlier rows keeps those rows and the white
                // background.
                if (len == 0 && mOldTable.getDataModel().size() == 0) {
                    mOldTable.setBackgroundResource(R.drawable.norecord);
                } else {
                    mOldTable.setBackgroundColor(getResources().getColor(R.color.white));
                    List<TableLayoutGroup.TableLayoutData> users = new ArrayList<>();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            TableLayoutGroup.TableLayoutData user = new TableLayoutGroup.TableLayoutData();
                            String[] showString = new String[HEADERS_SHOW.length];
                            int[] showString_Colour = new int[HEADERS_SHOW.length];
                            for (int j = 0; j < HEADERS_SHOW.length; j++) {
                                try {
                                    // Any exception while reading a cell, such as trim() on a null
                                    // value, shows "--" in that cell instead of stopping the row.
                                    String str = dataHolder.getString(i,FIELDS_SHOW[j]).trim();
                                    showString[j] = (str != null) ? str : "--";
                                } catch (Exception e) {
                                    showString[j] = "--";
                                }
                                // The color depends only on the row's field 1026, so all cells of
                                // a row share it: black when the field is absent, red for "0",
                                // bule_color otherwise.
                                int tempColor = Color.BLACK;
                                String temp = dataHolder.getString(i, "1026");
                                if (temp != null) {
                                    if (temp.equals("0")) {
                                        tempColor = Color.RED;
                                    } else {
                                        tempColor = getResources().getColor(R.color.bule_color);
                                    }
                                }
                                // Formatting by field key runs after the "--" substitution, so it
                                // also receives "--" for unreadable cells.
                                showString[j] = TradeHelper.changeWithFields(FIELDS_SHOW[j], showString[j]);
                                showString_Colour[j] = tempColor;
                            }
                            user.rowData = showString;
                            user.rowColor = showString_Colour;
                            users.add(user);
                        }
                        // New rows go to the table together with new_beginID, the offset they were
                        // requested from.
                        mOldTable.refreshData(users, new_beginID);
                    }
                }
            } else {
                // Copied so the scroll listener can compare the rows held with the total.
                myAdapter.setTotalCount(totalCount);
                if (returnedCount == 0 && mDataShow.size() == 0) {
                    mImgNothing.setVisibility(View.VISIBLE);
                    mListView.removeFooterView(myAdapter.getFooterView());
                } else {
                    mImgNothing.setVisibility(View.INVISIBLE);
                    // When the rows held plus this page reach totalCount the footer is removed,
                    // marking the end of the list.
                    if (mDataShow.size() + returnedCount >= totalCount) {
                        mListView.removeFooterView(myAdapter.getFooterView());
                    }
                    if (returnedCount > 0) {
                        for (int i = 0; i < returnedCount; i++) {
                            // 表格显示部分
                            String[] showString = new String[FIELDS_SHOW.length];
                            for (int j = 0; j < FIELDS_SHOW.length; j++) {
                                // Missing values become empty strings, which also keeps the 12146
                                // amount from being recomputed when price or quantity is missing.
                                showString[j] = (dataHolder
                                        .getString(i, FIELDS_SHOW[j]) == null) ? "" : dataHolder.getString(i, FIELDS_SHOW[j]);
                            }
                            int tempColor;
                            String temp = dataHolder.getString(i, "1026");
                            // Unlike the table, a missing 1026 here gives bule_color, not black.
                            if (temp != null && temp.equals("0")) {
                                tempColor = Color.RED;
                            } else {
                                tempColor = getResources().getColor(R.color.bule_color);
                            }
                            // For history trades with price and quantity present, the amount column
                            // is not taken from the server.
                            // It is recomputed as price (column 2) times quantity (column 3) and
                            // rounded up to 2 places, so 3.333 × 3 = 9.999 is shown as 10.00.
                            if (mCategory == 12146 && showString[2].length() > 0 && showString[3].length() > 0) {
                                String str_jinzhengLscj = multiply(showString[2], showString[3]).toString();
                                showString[4] = str_jinzhengLscj;
                            }
                            // Text and color are appended at the same index, so getView can read
                            // both by position.
                            mDataShow.add(showString);
                            mDataColor.add(new Integer(tempColor));
                        }
                    }
                    // One notify after the whole page is appended.
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public class MyOncLickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A new query drops all held rows and restarts paging, then asks for the first page
            // with the current dates and currency.
            if (id == R.id.btn_query) {
                clearData();
                sendList(true);
            } else if (id == R.id.btn_codesearch) {
                // Fewer than six characters only shows a toast; six or more are sent as typed.
                if (mEtCode.getText().toString().length() < 6) {
                    showShortToast("请输入完整的6位代码！");
                } else {
                    clearData();
                    sendList(mEtCode.getText().toString());
                }
            } else if (id == R.id.ll_start_date) {
                int startYear = mStartYear;
                int startMonth = mStartMonth;
                int startDay = mStartDay;
                // The fields keep 1-based months while DatePickerDialog wants 0-based ones, hence
                // the -1; the picker opens on the current start date.
                DatePickerDialog dialog2 = new DatePickerDialog(MarginQuery.this,
                        DatePickerDialog.THEME_HOLO_LIGHT, mStartDateSetListener,
                        startYear, startMonth - 1, startDay);
                dialog2.show();
            } else if (id == R.id.ll_end_date) {
                int endYear = mEndYear;
                int endMonth = mEndMonth;
                int endDay = mEndDay;
                DatePickerDialog dialog2 = new DatePickerDialog(MarginQuery.this,
                        DatePickerDialog.THEME_HOLO_LIGHT, mEndDateSetListener,
                        endYear, endMonth - 1, endDay);
                dialog2.show();
            }
        }

    }

    /**
     * Whether the rows show in the table: in table mode, and in list mode for the categories that
     * have no list headers (headers stays null), whose columns come from the dictionary alone.
     */
    private boolean isTableShow() {
        // Reads DzhConstCustom on every call and headers set in initData, so before initData runs
        // it returns true.
        return DzhConstCustom.getListShowMode() == 0 || headers == null;
    }

    /**
     * 每次点击查询重新加载
     */
    private void clearData() {
        // Table mode resets offset and page size and empties the table; list mode swaps in empty
        // vectors, which MyAdapter reads through the fields.
        if (isTableShow()) {
            new_beginID = 0;
            number = 20;
            mOldTable.clearDataModel();
        } else {
            mDataShow = new Vector<>();
            mDataColor = new Vector<>();
            // Removing before adding leaves exactly one footer, also when a reply had already
            // removed it.
            mListView.removeFooterView(myAdapter.getFooterView());
            mListView.addFooterView(myAdapter.getFooterView());
        }

    }

    /**
     * Returns a new Calendar carrying the year, month, day, hour of day, minute and second of
     * CALENDAR, the moment the activity object was created; the ints are the java.util.Calendar
     * constants YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND, and the milliseconds
     * stay those of the current time.
     */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        // 年、月、日、时、分、秒
        int[] mCalendarLevel = {1, 2, 5, 11, 12, 13};
        for (int calendarLevel : mCalendarLevel) {
            c.set(calendarLevel, CALENDAR.get(calendarLevel));
        }
        return c;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only the header child tagged 0 closes the screen; the click counts as handled in every
        // case.
        if (((Integer) v.getTag()) == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace look){
        super.changeLookFace(look);
        // The header is refreshed after the base class has applied the new look.
        mTitleView.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader v) {
        // The header passes itself back here, replacing the view found by id in findViews.
        this.mTitleView = v;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects tov) {
        tov.style = 40;
        tov.mListener = this;
        // mTitleName is filled in by initData before mTitleView.create is called, so the chosen
        // title is in place here.
        tov.mTitle = mTitleName;
    }

    /**
     * Parses both strings as BigDecimal, multiplies exactly and keeps 2 decimals, rounding away
     * from zero: 2.345 × 2 = 4.690 gives 4.69, 1.001 × 1 gives 1.01, and -0.6155 × 2 = -1.231
     * gives -1.24. A non-numeric string makes the constructor throw NumberFormatException, which
     * reaches the caller.
     */
    public BigDecimal multiply(String str1, String str2) {

        BigDecimal b1 = new BigDecimal(str1);
        BigDecimal b2 = new BigDecimal(str2);
        BigDecimal b3 = b1.multiply(b2);
        return b3.setScale(2, BigDecimal.ROUND_UP);
    }
}
