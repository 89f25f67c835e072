/*
 * Shows a list of query records, one InfoModel per row, each wrapping a Hashtable that maps field
 * codes to text values. Callers first call setDictionary with the label and field arrays and
 * setShowType to pick the row variant, then feed rows through addDataList or setDataList.
 * onBindViewHolder picks the name and code fields by show type and lays the remaining fields out
 * as label/value pairs. The first four pairs are always visible; the rest sit in a collapsible
 * area that a tap toggles through the row's expand flag. Tapping the title, the right-hand field
 * or the detail link opens a detail dialog, a listener callback or a popup, each built from the
 * original dictionary.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.Interface.NewInfoInterface;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.SizeUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements NewInfoInterface itself, so it can act as the listener for the expandable detail view
 * that the constructor installs.
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.VH> implements NewInfoInterface {

    /**
     * showType holds one of these values and controls how rows are built and bound: which fields
     * fill the name and code, what the right-hand view shows, and whether addDataList sorts the
     * list.
     */
    public static final int TYPE_0 = 0, TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3, TYPE_4 = 4, TYPE_5 = 5, TYPE_6 = 6, TYPE_7 = 7, TYPE_8 = 8, TYPE_9 = 9, TYPE_10 = 10, TYPE_11 = 11, TYPE_12 = 12, TYPE_13 = 13;

    /**
     * Field codes used as keys into each row's data table and into DataHolder rows.
     */
    private static final String key1021 = "1021";
    private static final String key1026 = "1026";
    private static final String key1036 = "1036";
    private static final String key1037 = "1037";
    private static final String key1042 = "1042";

    private static final String key1065 = "1065";
    private static final String key1083 = "1083";
    private static final String key1090 = "1090";
    private static final String key1091 = "1091";
    private static final String key1195 = "1195";

    private static final String key1196 = "1196";
    private static final String key1738 = "1738";
    private static final String key2363 = "2363";
    private static final String key2533 = "2533";
    private static final String key6002 = "6002";


    /**
     * Holders read the adapter's current headers, so setDictionary must be called before the first
     * holder is created; otherwise headers is null and the length lookup throws.
     */
    public class VH extends RecyclerView.ViewHolder {

        public TextView tv_name, tv_code;
        public ImageView img_action;
        public TextView tv_date;
        public LinearLayout ll_title, llShow1, llShow2, llGone, llGone1, llGone2, llShow;
        public FrameLayout content_fl;
        public ImageView ivArrow;
        public TextView[] tvNames, tvSources;

        public VH(View itemView) {
            super(itemView);
            ll_title = itemView.findViewById(R.id.ll_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_code = itemView.findViewById(R.id.tv_code);
            img_action = itemView.findViewById(R.id.img_action);
            tv_date = itemView.findViewById(R.id.tv_date);
            llShow = itemView.findViewById(R.id.ll_show);//默认显示布局
            llShow1 = itemView.findViewById(R.id.ll_show1);
            llShow2 = itemView.findViewById(R.id.ll_show2);
            llGone = itemView.findViewById(R.id.ll_gone);//展开后显示布局
            llGone1 = itemView.findViewById(R.id.ll_gone1);
            llGone2 = itemView.findViewById(R.id.ll_gone2);
            content_fl = itemView.findViewById(R.id.content_fl);
            ivArrow = itemView.findViewById(R.id.iv);
            // One label/value cell is built per header, so every holder has as many slots as there
            // were headers when it was created.
            View[] views = new View[getHeaders(RvAdapter.this).length];
            tvNames = new TextView[getHeaders(RvAdapter.this).length];
            tvSources = new TextView[getHeaders(RvAdapter.this).length];
            for (int i = 0; i < views.length; i++) {
                views[i] = getInflater(RvAdapter.this).inflate(R.layout.info_query_item, null);
                tvNames[i] = views[i].findViewById(R.id.tv_name);
                tvSources[i] = views[i].findViewById(R.id.tv_source);
                // Cells 0 to 3 alternate between the two always-visible columns and later cells
                // alternate between the two collapsible columns. With 7 headers, cells 0 and 2 go
                // to llShow1, 1 and 3 to llShow2, 4 and 6 to llGone1, and 5 to llGone2.
                if (i < 4) {
                    if (i % 2 == 0) {
                        llShow1.addView(views[i]);
                    } else {
                        llShow2.addView(views[i]);
                    }
                } else {
                    if (i % 2 == 0) {
                        llGone1.addView(views[i]);
                    } else {
                        llGone2.addView(views[i]);
                    }
                }
            }
            // Every new holder replaces the adapter's public clickListener, so that field refers
            // to the listener of the most recently created holder.
            clickListener = new InfoClickListener();
            ivArrow.setOnClickListener(clickListener);
            llShow.setOnClickListener(clickListener);
            llGone.setOnClickListener(clickListener);
        }

    }

    /**
     * Flips the expand flag of the row whose position the clicked view carries as its tag.
     */
    public class InfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is set at the end of onBindViewHolder; a click on a view that has not been
            // bound yet would have no Integer tag to unbox.
            int position = (Integer) v.getTag();
            if (((InfoModel) getDataList(RvAdapter.this).get(position)).isExpand()) {
                ((InfoModel) getDataList(RvAdapter.this).get(position)).setExpand(false);
            } else {
                ((InfoModel) getDataList(RvAdapter.this).get(position)).setExpand(true);
            }
            // A full refresh re-runs onBindViewHolder, which reads the flag and shows or hides
            // llGone, the extra view and the arrow direction.
            notifyDataSetChanged();
        }
    }

    public InfoClickListener clickListener;

    private BaseActivity activity;

    private LayoutInflater inflater;
    /**
     * Indexed by adapter position; only the first colour of each row is used, as the text colour
     * of the right-hand field when showRightColor is set.
     */
    private int[][] colors;// 涨跌色
    /**
     * Per-position colours used instead of colors when colors has no usable entry for a row.
     */
    private Vector<Integer> colors2;
    private boolean hasTradeBtn = false; // 是否存在交易按钮
    private boolean showRightColor;// 右边字段显示涨跌色

    private SelfPopwindow mPopupWindow;
    private CustomTextView[] value_tv;

    public InfoModel currentInfo;

    private ArrayList<Map<String, String>> handDataList;

    private Resources res;

    /**
     * A positive value is shown in img_action. For TYPE_1 with showRightField, each bind
     * overwrites it from the row's own value.
     */
    private int rightDrawable = -1;

    private int showType = 0;

    /**
     * Display arrays used to lay out the row grid; adjustHeadersAndFields can shorten them.
     */
    private String[] headers;
    private String[] fields;

    /**
     * Full arrays as passed to setDictionary, used by the detail dialog, the popup and the
     * right-field callback.
     */
    private String[] srcHeaders;
    private String[] srcFields;

    private ArrayList<InfoModel> dataList = new ArrayList<>();// 列表显示数据源

    /**
     * View ids inside the extra layout that forward clicks to extraViewListener.onClick.
     */
    private int[] childViewIds;
    private NewInfoInterface extraViewListener;
    private int extraViewId = 0;

    /**
     * Installs item_detail with tv_detail wired to this adapter, so a tap on tv_detail in an
     * expanded row calls onClick and then initPopwin.
     */
    public RvAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        res = activity.getResources();
        showType = TYPE_0;
        // The buy and sell arrays are instance initialisers that run before the constructor body,
        // so they already hold their values here.
        listBuy = Arrays.asList(buyType1026);
        listSell = Arrays.asList(sellType1026);
        setExtraView(R.layout.item_detail, this, R.id.tv_detail);
    }


    /**
     * Static accessors that let the inner classes and anonymous listeners read adapter state.
     */
    public static ArrayList getDataList(RvAdapter rvAdapter) {
        return rvAdapter.dataList;
    }

    public static NewInfoInterface getExtraViewListener(RvAdapter rvAdapter) {
        return rvAdapter.extraViewListener;
    }

    public static BaseActivity getActivity(RvAdapter rvAdapter) {
        return rvAdapter.activity;
    }

    public static boolean isHasTradeBtn(RvAdapter rvAdapter) {
        return rvAdapter.hasTradeBtn;
    }

    public static int getShowType2(RvAdapter rvAdapter) {
        return rvAdapter.showType;
    }

    public static String[] getSrcHeaders(RvAdapter rvAdapter) {
        return rvAdapter.srcHeaders;
    }

    public static String[] getSrcFields(RvAdapter rvAdapter) {
        return rvAdapter.srcFields;
    }

    public static String[] getHeaders(RvAdapter rvAdapter) {
        return rvAdapter.headers;
    }

    /**
     * Nothing is set up on the inflated detail view; only its click matters, through onClick.
     */
    @Override
    public void initViews(View view, InfoModel info) {

    }

    /**
     * Converts an eight-character compact date to the dashed form. Values of any other length, and
     * values that fail to parse, are returned unchanged.
     */
    private String getDate(String date) {
        if (date.length() == 8) {
            try {
                Date date1 = compactDateFormat.parse(date);
                date = dashDateFormat.format(date1);
            } catch (ParseException e) {
            }
        }
        return date;
    }

    /**
     * Runs on every bind. It clears the frame and inflates a fresh copy of the extra layout, then
     * wires each listed child id to the listener with this row's InfoModel captured. Each id in
     * childViewIds must exist in the layout, or findViewById returns null and setOnClickListener
     * throws.
     */
    private void initExtraView(FrameLayout contentFl, final InfoModel info) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentFl.removeAllViews();
        View childView = inflater.inflate(extraViewId, null);
        for (int i = 0; i < childViewIds.length; i++) {
            childView.findViewById(childViewIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getExtraViewListener(RvAdapter.this) != null) {
                        getExtraViewListener(RvAdapter.this).onClick(info, v.getId());
                    }
                }
            });
        }
        // The frame's visibility is set later in onBindViewHolder from the row's expand flag.
        contentFl.addView(childView, params);
        // Runs after the child is attached, so the listener can fill views with the row's data.
        if (extraViewListener != null) {
            extraViewListener.initViews(childView, info);
        }
    }

    /**
     * Keeps the caller's list object itself as the backing list, so later addDataList and
     * clearData calls change that same list.
     */
    public void setDataList(ArrayList<InfoModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Does nothing for a row without data. Otherwise it shows one table row per original header
     * with the formatted value of the matching field.
     */
    private void initPopwin(InfoModel infoModel) {
        final Hashtable<String, String> dataTable = infoModel.getDataTable();
        if (dataTable != null && dataTable.size() > 0) {
            int length = srcHeaders.length;
            // 创建一个PopuWidow对象
            if (mPopupWindow == null) {
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fund_detail_popwin, null);
                TableLayout auto_table = (TableLayout) contentView.findViewById(R.id.auto_table);

                TableRow[] tr = new TableRow[length];
                CustomTextView[] attribute_tv = new CustomTextView[length];
                value_tv = new CustomTextView[length];
                for (int i = 0; i < srcHeaders.length; i++) {
                    tr[i] = new TableRow(activity);
                    tr[i].setGravity(Gravity.CENTER);
                    attribute_tv[i] = new CustomTextView(activity);
                    attribute_tv[i].setWidth(0);
                    attribute_tv[i].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    attribute_tv[i].setTextColor(0xff6478b5);
                    attribute_tv[i].setGravity(Gravity.LEFT);
                    attribute_tv[i].setMaxSize(16);
                    attribute_tv[i].setPadding(50, 5, 10, 5);
                    tr[i].addView(attribute_tv[i]);
                    attribute_tv[i].setText(srcHeaders[i]);
                    value_tv[i] = new CustomTextView(activity);
                    value_tv[i].setWidth(0);
                    value_tv[i].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    value_tv[i].setTextColor(activity.getResources().getColor(R.color.black));
                    value_tv[i].setGravity(Gravity.LEFT);
                    value_tv[i].setMaxSize(16);
                    value_tv[i].setPadding(50, 5, 50, 5);
                    tr[i].addView(value_tv[i]);
                    value_tv[i].setText("--");
                    auto_table.addView(tr[i]);
                }
                mPopupWindow = new SelfPopwindow(activity);
                mPopupWindow.setCapitalRootView(contentView);
                mPopupWindow.setTitle("详情");
            }
            // Values that are empty after trimming show "--"; others are formatted per field by
            // TradeHelper.changeWithFields.
            for (int i = 0; i < length; i++) {
                if (!TextUtils.isEmpty(Functions.nonNull(dataTable.get(getSrcFields(this)[i])).trim())) {
                    value_tv[i].setText(TradeHelper.changeWithFields((getSrcFields(this)[i]), dataTable.get((getSrcFields(this)[i]))));
                } else {
                    value_tv[i].setText("--");
                }
            }
            mPopupWindow.showPopupWindow(activity.getWindow().getDecorView());
        }
    }


    /**
     * Used together by getDate: the first parses compact dates and the second formats them with
     * dashes.
     */
    public SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    public SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Example: values "3.5", "" and "10" sort to "", "10", "3.5". Every non-empty value must parse
     * as a double, or Double.valueOf throws NumberFormatException during the sort.
     */
    public Comparator<InfoModel> VECTOR_COMPARATOR2 = new Comparator<InfoModel>() {
        public int compare(InfoModel lhs, InfoModel rhs) {
            if (lhs == null || TextUtils.isEmpty(lhs.getStr1065())) {
                return (rhs == null || TextUtils.isEmpty(rhs.getStr1065())) ? 0 : -1;
            }
            if (rhs == null || TextUtils.isEmpty(rhs.getStr1065())) {
                return 1;
            }
            // The order is descending by 1065. Empty or null entries are placed before the others.
            return Double.compare(Double.valueOf(rhs.getStr1065()), Double.valueOf(lhs.getStr1065()));
        }
    };
    public Comparator<InfoModel> VECTOR_COMPARATOR3 = new Comparator<InfoModel>() {
        public int compare(InfoModel lhs, InfoModel rhs) {
            if (lhs == null || TextUtils.isEmpty(lhs.getStr1065())) {
                return -1;
            }
            if (rhs == null || TextUtils.isEmpty(rhs.getStr1065())) {
                return 1;
            }
            return Double.compare(Double.valueOf(rhs.getStr1065()), Double.valueOf(lhs.getStr1065()));
        }
    };

    private boolean showLeftIcon = false;// 是否显示名称前面的icon
    /**
     * DataHolder column whose raw value addDataList stores as each row's dstValue; it is shown on
     * the right when showRightField is set.
     */
    private String rightField;// 需要在右侧显示的字段
    private int rightColor;
    /**
     * Optional per-position right-hand texts used when showRightField is off. When it is
     * non-empty, it must have an entry for every bound position.
     */
    private ArrayList<String> rightValueList = new ArrayList<>();

    private boolean showRightField;


    /**
     * Used to choose the buy or sell icon from a row's 1026 value; other values are matched one by
     * one in showLeftAndRightSet.
     */
    private List<String> listBuy;
    private List<String> listSell;
    private final String[] buyType1026 = {"0", "38", "39", "40", "53", "54", "55", "56", "57",
            "64", "66", "68", "81", "83", "85", "87", "89", "91", "93", "95", "97"};// 买入
    private final String[] sellType1026 = {"1", "59", "60", "61", "62", "63", "65", "67", "69",
            "82", "84", "86", "88", "90", "92", "94", "96", "98"};// 卖出

    /**
     * A layout id above zero makes onBindViewHolder inflate the extra view for each row. Calling
     * this replaces the item_detail setup made by the constructor.
     */
    public void setExtraView(int layout, NewInfoInterface listener, int... viewIds) {
        this.extraViewId = layout;
        this.extraViewListener = listener;
        this.childViewIds = viewIds;
    }


    /**
     * Set when a 1065 column is seen during a TYPE_1, TYPE_3 or TYPE_11 load, and never reset. It
     * gates the TYPE_1 sort, so after one load that had the column, later loads still sort.
     */
    private int index1065 = -1;

    /**
     * Converts each DataHolder row into an InfoModel and writes it at startPosition plus the row
     * index. Existing entries are overwritten and entries past the end are appended. Example: with
     * 20 rows held, startPosition 20 and 10 new rows fill positions 20 to 29, while startPosition
     * 0 replaces positions 0 to 9 and keeps 10 to 19.
     */
    public void addDataList(DataHolder dataHolder, int startPosition) {
        if (dataHolder == null) {
            return;
        }
        int sum = dataHolder.getRowCount();
        if (sum == 0) {
            return;
        }
        // A startPosition beyond the current size would leave a gap, so the whole batch is
        // dropped. Pending hand data is still cleared and the list is still refreshed.
        if (dataList.size() >= startPosition) {
            // Column keys are taken from row 0 and applied to every row of the batch.
            String[] keys = dataHolder.getKeys(0);
            for (int i = 0; i < sum; i++) {
                InfoModel infoModel = new InfoModel();
                Hashtable<String, String> rowdata = new Hashtable<>();
                Map<String, String> verypreHandData = null;
                if (handDataList != null) {
                    // Override maps are matched by index within this batch, not by final list
                    // position, so the hand list needs at least as many entries as the batch has
                    // rows.
                    verypreHandData = handDataList.get(i);
                }
                for (int j = 0; j < keys.length; j++) {
                    // Missing values become empty strings and all values are trimmed before any
                    // override is applied.
                    String value = dataHolder.getString(i, keys[j], "").trim();
                    // 如果设置了要替换的数据，则用替换后的数据
                    if (verypreHandData != null && verypreHandData.get(keys[j]) != null) {
                        value = verypreHandData.get(keys[j]);
                    }
                    rowdata.put(keys[j], value);
                    // Only these show types record a 1065 value on the model, which the
                    // comparators use.
                    if ((showType == TYPE_1 || showType == TYPE_3  || showType == TYPE_11) && keys[j].equals(key1065)) {
                        index1065 = j;
                        infoModel.setStr1065(value);
                    }
                    if (keys[j].equals(key1036)) {
                        infoModel.setIndex1036(j);
                    } else if (keys[j].equals(key1037)) {
                        infoModel.setIndex1037(j);
                    }
                }
                // Stores 1021 untrimmed, replacing the trimmed copy the loop may have written.
                rowdata.put(key1021, dataHolder.getString(i, "1021", ""));
                if (showType == TYPE_2) { // 类型2取1083
                    infoModel.setStr1083(Functions.nonNull(dataHolder.getString(i, key1083)));
                }
                // With no rightField set, dstValue is left as the model's default.
                if (!TextUtils.isEmpty(rightField)) {
                    infoModel.setDstValue(dataHolder.getString(i, rightField, ""));
                }
                infoModel.setDataTable(rowdata);
                infoModel.setStr1026(dataHolder.getString(i, key1026));
                int index = startPosition + i;
                if (index < dataList.size()) {
                    dataList.set(index, infoModel);
                } else {
                    dataList.add(infoModel);
                }
            }
        }
        // Hand overrides apply to a single batch only.
        handDataList = null;
        // Only TYPE_1 sorts, and it sorts the whole list after merging. Positions then follow the
        // sorted order, and colors, colors2 and rightValueList are indexed by those positions.
        if (showType == TYPE_1) {
            if (index1065 != -1)
                Collections.sort(dataList, VECTOR_COMPARATOR2);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows and the right-hand texts. index1065, pending hand data and the colour
     * tables stay as they are.
     */
    public void clearData() {
        dataList.clear();
        rightValueList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public int getRightDrawable() {
        return rightDrawable;
    }

    public String getRightField() {
        return rightField;
    }

    public ArrayList<String> getRightValueList() {
        return rightValueList;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isShowLeftIcon() {
        return showLeftIcon;
    }

    public boolean isShowRightColor() {
        return showRightColor;
    }

    public boolean isShowRightField() {
        return showRightField;
    }

    /**
     * The clicked view id is ignored, so any wired child in the extra layout opens the popup.
     */
    @Override
    public void onClick(InfoModel infoModel, int layout) {
        initPopwin(infoModel);
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    public void setColors2(Vector<Integer> colors2) {
        this.colors2 = colors2;
        notifyDataSetChanged();
    }


    /**
     * Sets both the display arrays and the original arrays to the same two arrays. headers[i]
     * labels fields[i], so both must have the same length.
     */
    public void setDictionary(String[] headers, String[] fields) {
        this.srcHeaders = headers;
        this.srcFields = fields;
        this.headers = headers;
        this.fields = fields;
    }

    /**
     * Removes the first field equal to flag, and its label at the same index, from the display
     * arrays only; srcHeaders and srcFields keep it. Example: fields {1036, 1037, 1065} with flag
     * 1037 become {1036, 1065}. Nothing changes if the flag is absent or the arrays are unset.
     */
    private void adjustHeadersAndFields(String flag) {// 调整显示名称和字段
        if (this.headers == null || this.fields == null) {
            return;
        }
        int flagPos = -1;
        for (int i = 0; i < this.fields.length; i++) {
            if (this.fields[i].equals(flag)) {
                flagPos = i;
                break;
            }
        }
        if (flagPos == -1) {
            return;
        }
        List<String> headerList = new ArrayList<>();
        for (String header : this.headers) {
            headerList.add(header);
        }
        List<String> fieldList = new ArrayList<>();
        for (String field : this.fields) {
            fieldList.add(field);
        }
        headerList.remove(flagPos);
        fieldList.remove(flagPos);
        this.headers = headerList.toArray(new String[headerList.size()]);
        this.fields = fieldList.toArray(new String[fieldList.size()]);

    }


    /**
     * Per-row maps of field code to replacement text. They are read by the next addDataList call
     * and then discarded.
     */
    public void setHandData(ArrayList<Map<String, String>> handDataList) {
        this.handDataList = handDataList;
    }


    public void setHasTradeBtn(boolean hasTradeBtn) {
        this.hasTradeBtn = hasTradeBtn;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public void setRightDrawable(int rightDrawable) {
        this.rightDrawable = rightDrawable;
    }

    public void setRightField(String rightField) {
        this.rightField = rightField;
    }

    public void setShowLeftIcon(boolean showLeftIcon) {
        this.showLeftIcon = showLeftIcon;
    }

    public void setShowRightColor(boolean showRightColor) {
        this.showRightColor = showRightColor;
    }

    public void setShowRightField(boolean showRightField) {
        this.showRightField = showRightField;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, which RecyclerView
        // requires.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fund_query_item, parent, false);
        return new VH(v);
    }

    /**
     * Static entry point used by the title click listener.
     */
    public static void showDetailDialog(RvAdapter adapter, int position) {
        adapter.showDialog(position);
    }

    //智能列表弹框提醒
    private void showDialog(final int position) {
        // Builds one dialog line per original header, with "--" for empty values. The confirm
        // button needs the hosting activity to be a TradeCommonStock2, or the cast throws when it
        // is tapped.
        final Hashtable dataTable = dataList.get(position).getDataTable();
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("详情");
        DialogModel dataModel = DialogModel.create();
        int length = srcHeaders.length;
        for (int i = 0; i < length; i++) {
            String header = srcHeaders[i] + ":";
            String content = "--";
            if (!TextUtils.isEmpty(Functions.nonNull((String) dataTable.get((getSrcFields(this)[i])))
                    .trim())) {
                content = TradeHelper.changeWithFields(
                        (getSrcFields(this)[i]), (String) dataTable.get((getSrcFields(this)[i])));
            }
            dataModel.add(header, content);
        }
        dialog.setTableContent(dataModel.getTableList());
        dialog.setConfirm("去交易", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Passes the row's 1036 value as the stock code and opens the trade activity's
                // first page.
                String code = ((String) dataTable.get(key1036));
                ((TradeCommonStock2) getActivity(RvAdapter.this)).scode = (code);
                ((TradeCommonStock2) getActivity(RvAdapter.this)).gotoPage(0);
            }
        });
        dialog.setCancel("确定", null);
        dialog.show(activity);
    }


    public static RightFieldClickListener getRightFieldClickListener(RvAdapter rvAdapter) {
        return rvAdapter.rightFieldClickListener;
    }

    public static LayoutInflater getInflater(RvAdapter rvAdapter) {
        return rvAdapter.inflater;
    }

    /**
     * Sets up the right-hand text view, the left icon and the action image for one row. The order
     * of checks is fixed: showRightField first, then a non-empty rightValueList entry, then
     * per-type defaults.
     */
    private void showLeftAndRightSet(final int position, final VH holder, final InfoModel info) {
        if (showRightField) {// 需要显示右侧字段
            if (showType == TYPE_1) {
                // A positive dstValue selects the profit arrow, a negative one the loss arrow, and
                // zero the flat icon. The choice is stored in rightDrawable and shown in
                // img_action below.
                if (Functions.parseFloat(info.getDstValue()) > 0) {// 红色上箭头
                    rightDrawable = R.drawable.profit;
                } else if (Functions.parseFloat(info.getDstValue()) < 0) {// 绿色下箭头
                    rightDrawable = R.drawable.loss;
                } else {// 持平
                    rightDrawable = R.drawable.fair;
                }
                ((LinearLayout.LayoutParams) holder.img_action.getLayoutParams()).rightMargin = 5;
            } else if (showType == TYPE_4) {
                holder.tv_date.setTextColor(activity.getResources().getColor(R.color.card_item_net_value));
            }
            // Clears any background a recycled holder may carry from the button-style branches
            // below.
            holder.tv_date.setBackgroundColor(Color.WHITE);// 置空背景
            holder.tv_date.setVisibility(View.VISIBLE);
            // For TYPE_4 the value is normalised with BigDecimal, for example "2.500" to "2.5" and
            // "100.00" to "100" (toPlainString avoids "1E+2"). The value must be numeric, or the
            // constructor throws NumberFormatException.
            holder.tv_date.setText(showType == TYPE_4 ? new BigDecimal(info.getDstValue()).stripTrailingZeros().toPlainString()
                    : info.getDstValue());// 右侧字段
        } else if (rightValueList.size() > 0 && !TextUtils.isEmpty(rightValueList.get(position))) {
            holder.tv_date.setBackgroundColor(Color.WHITE);// 置空背景
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_date.setTextColor(rightColor);
            holder.tv_date.setText(rightValueList.get(position));
        } else {// 不需要显示右侧字段
            // These list types show tv_date as an image-only button, using rightDrawable when it
            // is positive and fund_chedan otherwise.
            if (showType == TYPE_3 || showType == TYPE_5 || showType == TYPE_11) {// 交易列表
                if (rightDrawable > 0) {
                    holder.tv_date.setBackgroundResource(rightDrawable);
                } else {
                    holder.tv_date.setBackgroundResource(R.drawable.fund_chedan);
                }
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_date.setText("");
            } else if (showType == TYPE_8) {
                holder.tv_date.setBackgroundResource(R.drawable.selector_cancel_order); // 赎回
                holder.tv_date.setVisibility(View.VISIBLE);
                holder.tv_date.setTextColor(Color.WHITE);
                holder.tv_date.setTextSize(14);
                holder.tv_date.setText("赎回");
            } else if (showType == TYPE_0) {
                holder.tv_date.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty((String) info.getDataTable().get("1045"))) {
                    holder.tv_date.setText(getDate((String) info.getDataTable().get("1045")));
                } else if (!TextUtils.isEmpty((String) info.getDataTable().get("1038"))) {
                    holder.tv_date.setText(getDate((String) info.getDataTable().get("1038")));
                } else {
                    holder.tv_date.setVisibility(View.GONE);
                }

            } else if (showType == TYPE_13) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tv_code.getLayoutParams();
                params.rightMargin = SizeUtils.dp2px(16);
                params.weight = 0;
                holder.tv_code.setLayoutParams(params);
                holder.tv_code.setPadding(SizeUtils.dp2px(4), SizeUtils.dp2px(2), SizeUtils.dp2px(4), SizeUtils.dp2px(2));
                holder.tv_code.setBackgroundResource(R.drawable.shape_otc_code);
                holder.tv_code.setTextColor(Color.parseColor("#F64B04"));
            } else {
                holder.tv_date.setVisibility(View.GONE);
            }
        }
        // Replaced on each bind so the callback receives this row's InfoModel together with the
        // full original dictionary.
        holder.tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRightFieldClickListener(RvAdapter.this) != null) {
                    getRightFieldClickListener(RvAdapter.this).click(info, getSrcHeaders(RvAdapter.this), getSrcFields(RvAdapter.this));
                }
            }
        });
        // Picks the icon from the 1026 value. Codes that match no case leave leftDrawable null,
        // which clears any icon from a recycled holder.
        if (showLeftIcon) {
            Drawable leftDrawable = null;
            if (!TextUtils.isEmpty(info.getStr1026())) {
                if (listBuy.contains(info.getStr1026())) {//买入
                    leftDrawable = res.getDrawable(R.drawable.icon_buy);
                } else if (listSell.contains(info.getStr1026())) {//卖出
                    leftDrawable = res.getDrawable(R.drawable.icon_sell);
                } else if (info.getStr1026().equals("5")) {//融
                    leftDrawable = res.getDrawable(R.drawable.icon_ren);
                } else if (info.getStr1026().equals("10")) {//申
                    leftDrawable = res.getDrawable(R.drawable.icon_shen);
                } else if (info.getStr1026().equals("11")) {//赎
                    leftDrawable = res.getDrawable(R.drawable.icon_shu);
                } else if (info.getStr1026().equals("4") || info.getStr1026().equals("6") || info.getStr1026().equals("18")) {//撤
                    leftDrawable = res.getDrawable(R.drawable.icon_che);
                } else if (info.getStr1026().equals("16")) {//分
                    leftDrawable = res.getDrawable(R.drawable.icon_fen);
                } else if (info.getStr1026().equals("17")) {//转
                    leftDrawable = res.getDrawable(R.drawable.icon_zhuan);
                }

            }
            holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);// 名称前面图标
            holder.tv_name.setCompoundDrawablePadding(20);// 图标和文字的间隔
        }
        // img_action follows rightDrawable, which TYPE_1 rows may have just updated above.
        if (rightDrawable > 0) {
            if (showRightField) {
                ((LinearLayout.LayoutParams) holder.img_action.getLayoutParams()).rightMargin = 5;
            }
            holder.img_action.setVisibility(View.VISIBLE);
            holder.img_action.setImageResource(rightDrawable);
        } else {
            holder.img_action.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Title taps open the detail dialog only when a trade button is enabled, and never for
        // TYPE_3 or TYPE_11. The position is captured at bind time.
        holder.ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getShowType2(RvAdapter.this) != TYPE_3 && getShowType2(RvAdapter.this) != TYPE_11) {
                    if (isHasTradeBtn(RvAdapter.this)) {
                        showDetailDialog(RvAdapter.this, position);
                    }
                }
            }
        });
        // Defaults that only TYPE_8 and TYPE_13 keep; every other type replaces them below. An
        // empty code leaves tv_code unchanged.
        String name = key2363;
        String code = key6002;
        // The public currentInfo is overwritten on each bind, so it refers to the most recently
        // bound row, not to any selection.
        currentInfo = dataList.get(position);
        showLeftAndRightSet(position, holder, currentInfo);
        // Hidden first so a recycled holder never shows a stale extra view; the expand check at
        // the end makes it visible again when needed.
        holder.content_fl.setVisibility(View.GONE);
        if (extraViewId > 0) {
            initExtraView(holder.content_fl, currentInfo);
        }
        if (showType == TYPE_5 || showType == TYPE_4) {
            name = key1091;
            code = key1090;
        } else if (showType == TYPE_6) {
            name = key1042;
            code = "";
        } else if (showType == TYPE_2) {
            // For TYPE_2 the 1037/1036 pair is used only when both are present; otherwise the name
            // comes from 1083 and no code is shown. TYPE_9 and TYPE_10/11 follow the same rule
            // with 1738 and 2533 as fallbacks.
            if (!TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1037))
                    && !TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1036))) {
                name = key1037;
                code = key1036;
            } else {
                name = key1083;
                code = "";
            }
        } else if (showType == TYPE_9) {
            if (!TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1037))
                    && !TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1036))) {
                name = key1037;
                code = key1036;
            } else {
                name = key1738;
                code = "";
            }

        } else if (showType == TYPE_10 || showType == TYPE_11) {
            if (!TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1037))
                    && !TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1036))) {
                name = key1037;
                code = key1036;
            } else {
                name = key2533;
                code = "";
            }
        } else if (showType == TYPE_12) {
            name = key1195;
            code = key1196;
        } else if (showType != TYPE_8 && showType != TYPE_13) {
            if (!TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1037))) {
                if (!TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1036))) {
                    name = key1037;
                    code = key1036;
                } else {
                    name = key1037;
                    code = "";
                }
            } else {
                holder.tv_name.setText(currentInfo.getStr1083());
                if (!TextUtils.isEmpty((String) currentInfo.getDataTable().get(key1036))) {
                    name = key1083;
                    code = key1036;
                } else {
                    name = key1083;
                    code = "";
                }
            }
        }

        if (!TextUtils.isEmpty(name)) {
            holder.tv_name.setText((String) currentInfo.getDataTable().get(name));
        }
        if (!TextUtils.isEmpty(code)) {
            holder.tv_code.setText((String) currentInfo.getDataTable().get(code));
        }
        // Per-row colour for the right-hand text, taken from colors first and from colors2 only
        // when colors has no entry for this row.
        if (showRightColor) {// 右侧字段显示涨跌色
            if (colors != null && colors[position] != null && colors[position].length > 0) {
                holder.tv_date.setTextColor(colors[position][0]);
            } else if (colors2 != null && colors2.size() > position) {
                holder.tv_date.setTextColor(colors2.get(position));

            }
        }
        // Fields already shown as the name or the code are skipped, and the others are packed into
        // slots 0, 1, 2 and so on. Example: six fields with name 1037 and code 1036 among them
        // leave four cells, so the arrow stays hidden. A fifth displayed cell makes count exceed 4
        // and shows the arrow.
        int count = 0;
        for (int i = 0; i < headers.length; i++) {
            // Slot i is hidden while field i is checked. Because count never exceeds i, each slot
            // is hidden no later than it is filled, so slots past the final count stay hidden.
            holder.tvNames[i].setVisibility(View.GONE);
            holder.tvSources[i].setVisibility(View.GONE);
            if ((!TextUtils.isEmpty(name) && name.equals(fields[i]))
                    || (!TextUtils.isEmpty(code) && code.equals(fields[i]))) {
                continue;
            }
            if (count < headers.length) {
                holder.tvNames[count].setVisibility(View.VISIBLE);
                holder.tvSources[count].setVisibility(View.VISIBLE);
                holder.tvNames[count].setText(headers[i]);
                String source = Functions.nonNull(TradeHelper.changeWithFields((fields[i]),
                        (String) currentInfo.getDataTable().get(fields[i])));
                // Values that are blank after formatting show "--".
                if (source.trim().equals("")) {
                    source = "--";
                }
                holder.tvSources[count].setText(source);
            }
            // 默认显示4个数据，超出时显示箭头
            if (++count > 4) {
                holder.ivArrow.setVisibility(View.VISIBLE);
            } else {
                holder.ivArrow.setVisibility(View.GONE);
            }
        }
        // Expanded rows show the collapsible cells and the extra view, with the arrow pointing up.
        if (currentInfo.isExpand()) {
            holder.ivArrow.setImageResource(R.drawable.list_arrow_up_selector);
            holder.llGone.setVisibility(View.VISIBLE);
            holder.content_fl.setVisibility(View.VISIBLE);
        } else {
            holder.ivArrow.setImageResource(R.drawable.list_arrow_down_selector);
            holder.llGone.setVisibility(View.GONE);
            holder.content_fl.setVisibility(View.GONE);
        }
        // InfoClickListener reads these tags to find which row to toggle.
        holder.ivArrow.setTag(position);
        holder.llShow.setTag(position);
        holder.llGone.setTag(position);
    }

    public void setRightFieldClickListener(RightFieldClickListener rightFieldClickListener) {
        this.rightFieldClickListener = rightFieldClickListener;
    }

    private RightFieldClickListener rightFieldClickListener;

    /**
     * Called when tv_date is tapped, with the row and the full original headers and fields.
     */
    public interface RightFieldClickListener {
        void click(InfoModel info, String[] srcHeaders, String[] srcFields);
    }

}
