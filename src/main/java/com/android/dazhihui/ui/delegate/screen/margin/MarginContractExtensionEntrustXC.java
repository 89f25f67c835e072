/*
 * Lists margin contracts that can be extended as a paged, selectable and expandable list, and
 * submits the chosen contracts for extension. onCreateView runs findViews, then registerListener
 * and then initData, which loads the column headers and fields for "12953", sets the date range,
 * attaches the adapter and sends the 12952 query. handleResponse fills dataList, and pulling from
 * the end moves new_beginID and pageEnd forward to fetch the next page. The contract button copies
 * the selected rows into callBack and selectCount and opens a confirm dialog. Confirming leads to
 * sendRequest18404, either directly or after the appropriateness check reports success, and a
 * successful submit clears the table and queries again.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.Interface.NewInfoInterface;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.InfoModel;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 融资融券合约展期.表格化
 */
public class MarginContractExtensionEntrustXC extends TradeTabViewBaseFragment implements ApproriatenessManager.ApproriatenessListener,NewInfoInterface {
    // 选择日期 返回值为1
    public final static int SELECT_RESULT_OK = 1;

    private View mRootView;
    /**
     * Sent as field "1972" on every query, as an empty string while null. clearTable sets it back
     * to null.
     */
    private String str1972;
    /**
     * Read from the launching intent's "sdxjym" extra. It is passed as the order id to
     * sendRequest18404 when the confirm dialog submits without an appropriateness check.
     */
    private String str6225;
    private TextView dateShowTv;
    private LinearLayout mDataShowLinear;
    private DzhRefreshListView refreshListView;
    private ListView itemListView;
    private ImageView norecordIv;
    private TextView tipsTv;
    private ImageView allSelectIv;
    private Button contractBtn;
    private ImageView mImageCalendar;
    private LinearLayout mLlTip;
    /**
     * Eight-digit yyyyMMdd strings. setDateShowInfo slices them at offsets 0-4, 4-6 and 6-8, and
     * the query button compares them as strings, which gives date order because both have the same
     * width.
     */
    private String sDate,eDate;//选择的起始时间

    private int mStartYear, mStartMonth, mStartDay;// 设置开始日期
    private int mEndYear, mEndMonth, mEndDay;// 设置结束日期
    // 自定义的pop window
    private SelfPopwindow mPopupWindow;

    /**
     * Both requests are kept so that handleResponse can tell which request a response belongs to
     * by comparing references.
     */
    private TradeNioRequest queryRequest;
    private TradeNioRequest Request18404;

    /**
     * Parallel arrays: HEADERS_SHOW[i] is the label for the value stored under FIELDS_SHOW[i].
     * Their length sets how many cells each row view and the detail popup create.
     */
    private String[] HEADERS_SHOW;
    private String[] FIELDS_SHOW;
    /**
     * Created once, together with the detail popup, and refilled with the tapped row's values each
     * time the popup is shown.
     */
    private CustomTextView value_tv[];
    /**
     * Filled by the contract button together with callBack. sendRequest18404 reads callBack.get(i)
     * for i below selectCount, so the two must stay in step.
     */
    private int selectCount = 0;
    /**
     * Overwritten for every row of a query response, so it holds field "1010" of the last row
     * received. Under flag 8661 it switches the confirm dialog's title and tip.
     */
    private String str1010;
    private List<String> callBack = new ArrayList<String>();
    /**
     * Paging state: number is the row count to request, new_beginID the start offset, and pageEnd
     * the offset just after the last requested row. The first page asks for 20 rows at 0. One pull
     * then asks for 10 rows at 20 and moves pageEnd to 30.
     */
    public int number = 20;
    private int new_beginID = 0;
    /**
     * Set from field "1289" on each successful query. -1 means no total was returned, and paging
     * then relies on hasMoreData.
     */
    public int totalCount = -1;
    public int pageEnd = 20;
    /**
     * Only set while totalCount is -1. It is true when the last page came back with exactly number
     * rows.
     */
    private boolean hasMoreData;


    private LayoutInflater inflater;
    private MyAdapter myAdapter;
    /**
     * Mirrors the icon of allSelectIv. Both the per-row toggle and the select-all button keep it
     * in step with the rows' selected flags.
     */
    private boolean isSelectAll;//是否全选
    /**
     * Backing rows for MyAdapter. It is replaced on a first-page response, grows on later pages
     * and is emptied by clearTable.
     */
    private List<ItemInfo> dataList = new ArrayList<ItemInfo>();


    /**
     * item内容集合
     */
    public class ItemInfo {
        /**
         * Stored on the row model rather than on the view, so the selection and expansion states
         * survive ListView recycling and are restored in getView.
         */
        public boolean selected;
        public boolean expanded;
        /**
         * Field code to value: every FIELDS_SHOW field plus "1800", "1621" and "1911", which the
         * contract button reads even when they are not displayed.
         */
        public Hashtable<String, String> data;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extras come from the host activity's intent, not from fragment arguments.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            str6225 = extras.getString("sdxjym");
        }

        // Returns a two-element array: headers at index 0 and field codes at index 1.
        String[][] headersAndFields = AWalkingDictionary.getHeadersAndFields("12953");

        HEADERS_SHOW = headersAndFields[0];
        FIELDS_SHOW = headersAndFields[1];
        // Falls back to one blank column so the arrays sized from HEADERS_SHOW and the loops over
        // it still work.
        if (HEADERS_SHOW == null || FIELDS_SHOW == null) {
            HEADERS_SHOW = new String[]{""};
            FIELDS_SHOW = new String[]{""};
        }
        // The start uses getDate(0). The end uses getDate(10) by default, getDate(30) under flag
        // 8646 and getDate(7) under flag 8628.
        sDate = TradeHelper.getDate(0);//开始时间
        eDate = TradeHelper.getDate(10);//结束时间
        if (DzhConstCustom.getFlag() == 8646) {
            eDate = TradeHelper.getDate(30);//结束时间

        }
        if (DzhConstCustom.getFlag() == 8628) {
            eDate = TradeHelper.getDate(7);
        }
        // Passing false makes initPopwin start no activity. The date picker opens only from the
        // calendar icon.
        initPopwin(false);
        // Needs dateShowTv, which is why onCreateView calls findViews before initData.
        setDateShowInfo();

        // itemListView is assigned in registerListener, which runs before this method. The adapter
        // must exist before the query response calls notifyDataSetChanged.
        myAdapter = new MyAdapter();
        itemListView.setAdapter(myAdapter);

        sendQueryExtension();
    }

    /**
     * Set by MyAdapter's constructor to the item_detail layout, with this fragment as the listener
     * and tv_detail as the one clickable child. getView builds the per-row detail area only while
     * extraViewId is above zero.
     */
    private int extraViewId = 0;
    private int[] childViewIds;
    private NewInfoInterface extraViewListener;

    /**
     * 自定义适配器
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Both fields are overwritten on every getView call. Each bound row gets its own
         * InfoClickListener instance, and these fields keep only the last one.
         */
        public InfoClickListener clickListener;
        public ViewHolder holder;

        public MyAdapter() {
            //默认的额外布局
            this.setExtraView(R.layout.item_detail, MarginContractExtensionEntrustXC.this, R.id.tv_detail);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view creates one info_query_item cell per header. Indexes below 4 go into
            // the always-visible showLayout1 and showLayout2, and the rest go into goneLayout1 and
            // goneLayout2, with even indexes on the first side and odd on the second. With 6
            // headers, cells 0 and 2 go to showLayout1, 1 and 3 to showLayout2, 4 to goneLayout1
            // and 5 to goneLayout2.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.magincontract_item, null);

                holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleRL);
                holder.selectLayout = convertView.findViewById(R.id.select_ll);
                holder.selectImage = convertView.findViewById(R.id.selectIv);
                holder.nameText = convertView.findViewById(R.id.nameTv);
                holder.codeText = convertView.findViewById(R.id.tv_code);

                holder.detailsLayout = (RelativeLayout) convertView.findViewById(R.id.detailsRL);
                holder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);

                holder.showLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_show1);
                holder.showLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_show2);

                holder.goneLayout = (LinearLayout) convertView.findViewById(R.id.ll_gone);
                holder.goneLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_gone1);
                holder.goneLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_gone2);
                holder.contentLayout = convertView.findViewById(R.id.content_fl);
                holder.arrowImage = convertView.findViewById(R.id.iv);

                // The cell arrays are sized from HEADERS_SHOW when the view is first inflated and
                // are reused as-is when the view is recycled.
                View[] TextLayout = new View[HEADERS_SHOW.length];

                holder.nameTexts = new TextView[HEADERS_SHOW.length];
                holder.sourceTexts = new TextView[HEADERS_SHOW.length];

                for (int i = 0; i < TextLayout.length; i++) {
                    TextLayout[i] = inflater.inflate(R.layout.info_query_item, null);

                    holder.nameTexts[i] = TextLayout[i].findViewById(R.id.tv_name);
                    holder.sourceTexts[i] = TextLayout[i].findViewById(R.id.tv_source);

                    if (i < 4) {
                        if (i % 2 == 0) {
                            holder.showLayout1.addView(TextLayout[i]);
                        } else {
                            holder.showLayout2.addView(TextLayout[i]);
                        }
                    } else {
                        if (i % 2 == 0) {
                            holder.goneLayout1.addView(TextLayout[i]);
                        } else {
                            holder.goneLayout2.addView(TextLayout[i]);
                        }
                    }
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A fresh listener on each bind points at this position's item and holder, so a
            // recycled view never toggles the row it showed before.
            clickListener = new InfoClickListener();
            //整个除“详情”布局 设置展开/收起事件
            holder.detailsLayout.setOnClickListener(clickListener);

            //根据position获取数据
            ItemInfo item = dataList.get(position);
            clickListener.itemInfo = item;
            clickListener.position = position;
            clickListener.holder = holder;
            final Hashtable<String, String> data = item.data;
            // Hidden first so that a recycled view does not show the previous row's detail area.
            // The expanded check below then sets the final visibility.
            holder.contentLayout.setVisibility(View.GONE);//优化item重用，
            // Rebuilds the detail area from this row's data on every bind, so its click handler
            // passes the current row's model to onClick.
            if (extraViewId > 0) {
                //默认
                final InfoModel model = new InfoModel();
                model.setDataTable(data);
                initExtraView(holder.contentLayout, model);
            }
            //记录展开/收起状态
            if (item.expanded) {
                holder.arrowImage.setImageResource(R.drawable.list_arrow_up_selector);
                holder.goneLayout.setVisibility(View.VISIBLE);//展开
                holder.contentLayout.setVisibility(View.VISIBLE);//展开

            } else {
                holder.arrowImage.setImageResource(R.drawable.list_arrow_down_selector);
                holder.goneLayout.setVisibility(View.GONE);//收起
                holder.contentLayout.setVisibility(View.GONE);//收起
            }

            // Flips this row's selection, then rescans every row. A single unselected row clears
            // select-all. With 3 rows, 2 selected, tapping the third sets select-all and checks
            // allSelectIv.
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //点击设置选中/取消
                    item.selected = !item.selected;

                    boolean isAllSelected = true;//默认是
                    for (ItemInfo info : dataList) {
                        if (info.selected == false) {//数据中其中一个没有选中,则设置为不选中
                            isAllSelected = false;
                            break;
                        }
                    }
                    if (isAllSelected) {
                        //全选
                        isSelectAll = true;
                        allSelectIv.setImageResource(R.drawable.check_select);
                    } else {
                        isSelectAll = false;
                        allSelectIv.setImageResource(R.drawable.check_unselect);
                    }

                    // Rebinds all visible rows so this row's check icon reflects the new state.
                    notifyDataSetChanged();
                }
            });


            if (item.selected) {
                holder.selectImage.setImageResource(R.drawable.check_select);
            } else {
                holder.selectImage.setImageResource(R.drawable.check_unselect);
            }
            // 证券名称
            holder.nameText.setText(data.get("1037"));
            // 证券代码
            holder.codeText.setText(data.get("1036"));

            //数值
            int j = 0;
            // Hides every cell first, then skips the "1037" and "1036" columns, which already
            // appear in the title. j counts the columns shown, so the remaining ones fill cells
            // from 0 without gaps. With fields [1037, 1036, A, B, C, D, E], A to E fill cells 0 to
            // 4, and cells 5 and 6 stay hidden.
            for (int i = 0; i < HEADERS_SHOW.length; i++) {
                holder.nameTexts[i].setVisibility(View.GONE);
                holder.sourceTexts[i].setVisibility(View.GONE);

                // 证券名称、证券代码  不显示

                if ("1037".equals(FIELDS_SHOW[i]) || "1036".equals(FIELDS_SHOW[i])) {
                    // 把这几个特殊数据跳出去
                    continue;
                }
                if (j < FIELDS_SHOW.length) {
                    holder.nameTexts[j].setVisibility(View.VISIBLE);
                    holder.sourceTexts[j].setVisibility(View.VISIBLE);

                    holder.nameTexts[j].setText(HEADERS_SHOW[i]);
                    String value = Functions.nonNull(TradeHelper.changeWithFields(FIELDS_SHOW[i],
                            data.get(FIELDS_SHOW[i])));
                    // A value that is empty after trimming is shown as "--".
                    if (value.trim().equals("")) {
                        value = "--";
                    }
                    holder.sourceTexts[j].setText(value);
                }

                j++;// 大于4的时候显示箭头，也就是大于4才显示详情

                // The first four shown values sit in the always-visible rows, so the arrow and
                // expand click are enabled only once more than four values exist. This runs on
                // every pass, so the last column decides the final state.
                if (j > 4) {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.detailsLayout.setEnabled(true);

                } else {
                    holder.arrowImage.setVisibility(View.GONE);
                    holder.detailsLayout.setEnabled(false);
                }

            }

            return convertView;
        }

        /**
         * Clears the detail frame, inflates extraViewId, and routes clicks on each childViewIds
         * view to extraViewListener.onClick with this row's model. For this fragment that click
         * reaches showPopWin.
         */
        private void initExtraView(final FrameLayout contentLayout, final InfoModel model) {

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //移除所有子视图
            contentLayout.removeAllViews();
            //把自定义的id动态添加上去
            View view = inflater.inflate(extraViewId, null);
            //遍历
            for (int id : childViewIds) {
                View childView = view.findViewById(id);
                //添加 子item的点击事件
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (extraViewListener != null) {
                            //优化 、扩展，方便外面能拿到点击的哪个item
                            extraViewListener.onClick(model, v.getId());
                        }
                    }
                });
            }
            // initViews on the listener runs after the view is added. This fragment's initViews
            // does nothing.
            contentLayout.addView(view, layoutParams);
            if (extraViewListener != null) {
                extraViewListener.initViews(view, model);
            }
        }

        /**
         * 添加自定义布局
         *
         * @param layoutId 自定义布局ID
         * @param listener 点击监听
         * @param ids      自定义 item子视图 ID
         */
        public void setExtraView(int layoutId, NewInfoInterface listener, int... ids) {
            // Stored on the fragment, not on the adapter, so getView and initExtraView read them
            // through the outer instance.
            extraViewId = layoutId;
            extraViewListener = listener;
            childViewIds = ids;
        }
    }

    /**
     * 展开/收起点击事件
     */
    public class InfoClickListener implements View.OnClickListener {
        public ItemInfo itemInfo;
        public ViewHolder holder;
        public int position;

        @Override
        public void onClick(View v) {

            // Updates the views directly for immediate feedback and flips itemInfo.expanded, so
            // the rebind below and later rebinds show the same state.
            if (itemInfo.expanded) {
                //展开
                holder.goneLayout.setVisibility(View.GONE);//关闭
                holder.contentLayout.setVisibility(View.GONE);//关闭
                holder.arrowImage.setImageResource(R.drawable.list_arrow_down_selector);
                itemInfo.expanded = false;
            } else {
                //关闭
                holder.goneLayout.setVisibility(View.VISIBLE);//展开
                holder.contentLayout.setVisibility(View.VISIBLE);//展开
                holder.arrowImage.setImageResource(R.drawable.list_arrow_up_selector);
                itemInfo.expanded = true;
            }

            // Rebinds through the fragment's adapter field, so it assumes myAdapter is the adapter
            // that created this listener.
            myAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Item视图标签
     */
    public class ViewHolder {

        /**
         * Cached child views of one row, attached with setTag so a recycled row skips findViewById
         * and cell inflation.
         */
        public RelativeLayout titleLayout;
        public LinearLayout selectLayout;
        public ImageView selectImage;
        public TextView nameText;
        public TextView codeText;

        public RelativeLayout detailsLayout;
        public LinearLayout showLayout;

        public LinearLayout showLayout1;
        public LinearLayout showLayout2;

        public LinearLayout goneLayout;
        public LinearLayout goneLayout1;
        public LinearLayout goneLayout2;
        public TextView[] nameTexts;
        public TextView[] sourceTexts;

        public ImageView arrowImage;

        public FrameLayout contentLayout;
    }

    /**
     * 控件初始化
     */
    private void findViews(View v) {
        // itemListView is not found here. registerListener takes it from refreshListView.
        dateShowTv = (TextView) v.findViewById(R.id.date_show_tv);
        mDataShowLinear = (LinearLayout) v.findViewById(R.id.date_show_linear);
        refreshListView = (DzhRefreshListView) v.findViewById(R.id.listView);
        norecordIv = (ImageView) v.findViewById(R.id.norecordIv);
        tipsTv = (TextView) v.findViewById(R.id.tipsTv);
        allSelectIv = (ImageView) v.findViewById(R.id.allSelectIv);
        contractBtn = (Button) v.findViewById(R.id.contractBtn);
        mImageCalendar = (ImageView) v.findViewById(R.id.img_date);
        mLlTip = (LinearLayout) v.findViewById(R.id.ll_tip);

    }

    /**
     * 查询按钮点击事件
     */
    private View.OnClickListener oncLickListener = new View.OnClickListener() {
        // Checks only the btn_query id.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_query) {
                // A start later than the end is rejected before any state is cleared.
                if (sDate.compareTo(eDate) > 0) {
                    promptTrade("\u3000\u3000起始日期不能比结束日期晚。");
                    return;
                }
                setDateShowInfo();
                clearTable();
                sendQueryExtension();
            }
        }
    };


    /**
     * 日期格式化：去掉‘-’
     * @param date 日期：2018-02-09
     * @return 格式化之后的日期
     */
    private String formatDate(String date) {
        // Packs the parts as year*10000 + month*100 + day, so one-digit parts still get two
        // digits: year Y, month 2, day 9 gives Y0209. It expects exactly three '-'-separated
        // parts.
        String[] temp = date.split("-");
        int year = Functions.parseInt(temp[0]);
        int month = Functions.parseInt(temp[1]);
        int day = Functions.parseInt(temp[2]);
        String result = String.valueOf(year * 10000 + month * 100 + day);
        return result;
    }

    /**
     * 设置页面现实的日期
     */
    private void setDateShowInfo() {
        // Parses the parts into ints before joining them, so leading zeros are dropped: a month of
        // "02" is shown as 2.
        int year1 = Integer.parseInt(sDate.substring(0, 4));
        int month1 = Integer.parseInt(sDate.substring(4, 6));
        int day1 = Integer.parseInt(sDate.substring(6, 8));
        int year2 = Integer.parseInt(eDate.substring(0, 4));
        int month2 = Integer.parseInt(eDate.substring(4, 6));
        int day2 = Integer.parseInt(eDate.substring(6, 8));
        dateShowTv.setText(year1 + "-" + month1 + "-" + day1 + "至" + year2 + "-" + month2 + "-" + day2);
    }

    /**
     * 展示提交弹窗
     *
     * @param content 拼接的展期合约表
     * @param tip     展示的提示
     */
    private void showConfirmDialog(final ArrayList<String[]> content, String tip) {
        // The title depends on flag 8661 and on str1010 from the last queried row.
        final BaseDialog dialog = new BaseDialog();
        if (DzhConstCustom.getFlag() == 8661 && str1010.equals("1")) {
            dialog.setTitle("展期客户复利协议");
        } else {
            dialog.setTitle("合约展期确认");
        }
        dialog.setTableContent(content);
        dialog.setContent(tip);
        // Under flag 8646 the risk tip opens and this dialog is not dismissed here. Otherwise the
        // appropriateness check runs when it is supported and the flag is not 8660, and its result
        // reaches approriatenessSuccess. In all other cases the extension is sent at once with
        // str6225.
        dialog.setConfirm("确认展期", new BaseDialog.DialogListener() {// 确认展期
            @Override
            public void onListener() {
                // 显示风险提示
                if (DzhConstCustom.getFlag() == 8646) {
                    showCaidaTip();
                } else {
                    if (DzhConstCustom.isSupportNewAppropriateness() && DzhConstCustom.getFlag() != 8660) { // 8660 不做适当性检查
                        ApproriatenessManager.getInstance().clearData();
                        ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), MarginContractExtensionEntrustXC.this,
                                "", null, null, "9", "7",
                                "0");
                    } else {
                        sendRequest18404(str6225);
                    }
                    dialog.dismiss();
                }
            }
        });
        // A null listener on cancel leaves the BaseDialog's default cancel handling.
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /**
     * An empty or null row shows nothing. The popup and its rows are built on the first call and
     * reused, so the row count is fixed by HEADERS_SHOW.length at that time.
     */
    private void showPopWin(Hashtable<String, String> item) {
        if (item == null || item.size() <= 0) {
            return;
        }
        int length = HEADERS_SHOW.length;
        // 弹出详情
        if (mPopupWindow == null) {
            LinearLayout fundShowDetails = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.fund_detail_popwin, null);
            TableLayout fundTableDetails = (TableLayout) fundShowDetails.findViewById(R.id.auto_table);
            // 表格的每一行

            TableRow[] tableRows = new TableRow[length];
            // 列名
            CustomTextView tableColume_tv[] = new CustomTextView[length];
            // 列值
            value_tv = new CustomTextView[length];
            for (int i = 0; i < HEADERS_SHOW.length; i++) {
                tableRows[i] = new TableRow(getActivity());
                tableRows[i].setGravity(Gravity.CENTER);
                tableColume_tv[i] = new CustomTextView(getActivity());
                // 宽度设为0，由权重分配列宽
                tableColume_tv[i].setWidth(0);
                tableColume_tv[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT,
                    1.0f));
                tableColume_tv[i].setTextColor(0xff6478b5);
                tableColume_tv[i].setGravity(Gravity.LEFT);
                tableColume_tv[i].setMaxSize(16);
                // 让左边第一个item的 text 向右边移50像素
                tableColume_tv[i].setPadding(50, 5, 10, 5);
                tableRows[i].addView(tableColume_tv[i]);
                tableColume_tv[i].setText(HEADERS_SHOW[i]);
                value_tv[i] = new CustomTextView(getActivity());
                value_tv[i].setWidth(0);
                value_tv[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT,
                    1.0f));
                value_tv[i].setTextColor(getActivity().getResources().getColor(R.color.black)); // 设置字体颜色
                value_tv[i].setGravity(Gravity.LEFT);
                value_tv[i].setMaxSize(16);
                value_tv[i].setPadding(50, 5, 50, 5);
                tableRows[i].addView(value_tv[i]);
                value_tv[i].setText("--");

                fundTableDetails.addView(tableRows[i]);
            }
            mPopupWindow = new SelfPopwindow(getActivity());
            mPopupWindow.setCapitalRootView(fundShowDetails);
            mPopupWindow.setTitle("详情");
        }
        // Each showing refills every value from this row, and blank values fall back to "--".
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(Functions.nonNull(item.get(FIELDS_SHOW[i])).trim())) {
                value_tv[i].setText(TradeHelper.changeWithFields(FIELDS_SHOW[i], item.get(FIELDS_SHOW[i])));
            } else {
                value_tv[i].setText("--");
            }
        }
        mPopupWindow.showPopupWindow(getActivity().getWindow().getDecorView());
    }

    /**
     * Reached from the detail child view wired in initExtraView and opens the full-detail popup
     * for that row.
     */
    @Override
    public void onClick(InfoModel model, int viewId) {
        showPopWin(model.getDataTable());
    }

    /**
     * 查询持仓合约
     */
    private void sendQueryExtension() {

        // Nothing is sent when not logged in, so the list keeps whatever it already shows.
        if (!TradeHelper.hasLogined())
            return;
        // Under these flags the range fields themselves are emptied, not only the values in the
        // request.
        if (DzhConstCustom.getMarginGtflag() == 10 || DzhConstCustom.getFlag() == 8662 || DzhConstCustom.getFlag() == 8650) {//这些券商不需要时间查询
            sDate = "";
            eDate = "";
        }
        // Builds the 12952 query from the date range, the start offset new_beginID and the row
        // count number.
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(12952))
                .setString("1022", sDate)//开始时间
                .setString("1023", eDate)//结束时间
                .setInt("1206", new_beginID)//起始位置
                .setInt("1277", number)//请求条数
                .setString("1972", str1972 != null ? str1972 : "");
        if (DzhConstCustom.getFlag() == 8628 || DzhConstCustom.getFlag() == 8662 || DzhConstCustom.getFlag() == 8650) {
            holder.setInt("1010", 1);//展期类型  客户复利
        }

        // Stored in queryRequest so handleResponse can match the reply to this request.
        TradePack[] trade = new TradePack[1];
        trade[0] = new TradePack(holder.getData());
        queryRequest = new TradeNioRequest(trade);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }


    /**
     * 提交合约展期
     *
     * @param orderId 委托编号  融资合同展期详情费率记录弹框委托编号
     */
    private void sendRequest18404(String orderId) {
        // Builds a multi-item 18404 request with one item per selected contract. Each item gets
        // the contract code from callBack, "1552" set to "1" and "2315" set to "0". A null orderId
        // leaves "6225" out.
        final DataHolder holder = TradeHelper.getDataHolder("18404");
        if (orderId != null)
            holder.setString("6225", orderId); //申请编号
        holder.multiDataBegin(selectCount);//选中多少条数据
        for (int i = 0; i < selectCount; i++) {
            holder.multiDataItemBegin(i);
            holder.setMultiDataItemString("1800", callBack.get(i));//合同编号
            holder.setMultiDataItemString("1552", "1");//是否标准合约转指定合约
            holder.setMultiDataItemString("2315", "0");//展期类型
            holder.multiDataItemEnd(i);
        }
        holder.multiDataEnd(selectCount);
        TradePack[] trade = new TradePack[1];
        // Uses getMultiData, unlike the query, which uses getData.
        trade[0] = new TradePack(holder.getMultiData());
        Request18404 = new TradeNioRequest(trade);
        registRequestListener(Request18404);
        sendRequest(Request18404, true);

    }

    /**
     * 清除表格
     */
    public void clearTable() {
        // Returns to the first page of 20 rows and drops all rows and selections. The no-record
        // image stays until a response brings rows. totalCount and hasMoreData are left for the
        // next response to overwrite.
        dataList.clear();
        callBack.clear();
        new_beginID = 0;
        number = 20;
        pageEnd = 20;
        str1972 = null;
        myAdapter.notifyDataSetChanged();
        isSelectAll = false;
        allSelectIv.setImageResource(R.drawable.check_unselect);
        norecordIv.setVisibility(View.VISIBLE);
        itemListView.setVisibility(View.GONE);
    }

    /**
     * 弹出合约展期风险提示
     */
    private void showCaidaTip() {
        // Reads the cached tip list stored under "TIP_JSON". Any parse failure or missing part is
        // swallowed, which leaves the default title and an empty content.
        String content = "";
        String title = "合约展期风险提示";
        List<TipJson> jsonList = null;
        String tipJson = SharedPreferencesUtil.getInstance(getActivity()).getString("TIP_JSON");
        try {
            Gson gson = new Gson();
            jsonList = gson.fromJson(tipJson, new TypeToken<List<TipJson>>() {
            }.getType());
            if (jsonList != null && jsonList.size() > 0) {
                content = jsonList.get(0).getData().getHyzq().get(0).getInfo();
                title = jsonList.get(0).getData().getHyzq().get(0).getFlag_id();
            }
        } catch (Exception e) {

        }
        BaseDialog dialogCaida = new ProtocolBaseDialog();
        // The fixed title is used unless the first entry's flag_id could be read. Otherwise that
        // flag_id becomes the title.
        dialogCaida.setTitle(title);
        dialogCaida.setContent(content);
        dialogCaida.setCancel("取消", null);
        // Confirming either starts the appropriateness check or sends the extension with a null
        // order id, so str6225 is not sent on this path.
        dialogCaida.setConfirm("确认", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                if (DzhConstCustom.isSupportNewAppropriateness()) {
                    ApproriatenessManager.getInstance().clearData();
                    ApproriatenessManager.getInstance().judgeApproriateness(getActivity(), MarginContractExtensionEntrustXC.this,
                            "", null, null, "9", "7",
                            "0");
                } else {
                    sendRequest18404(null);
                }
            }
        });
        dialogCaida.show(getActivity());
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Every response ends the pull-to-refresh indicator, even one for an unrelated request.
        super.handleResponse(request, response);
        refreshListView.onRefreshComplete(true);
        if (response == null) {
            return;
        }
        if (request == queryRequest) {
            final TradeNioResponse response1 = (TradeNioResponse) response;
            TradePack tradePack = response1.getTradePack();
            // The query response is processed only when TradePack.existDB accepts the pack.
            if (TradePack.existDB(tradePack, getActivity())) {
                DataHolder holder = DataHolder.getFrom(tradePack.getData());
                // A failed query shows the server message and switches to the no-record view
                // without changing dataList.
                if (!holder.isOK()) {
                    Toast toast = Toast.makeText(getActivity(), holder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    norecordIv.setVisibility(View.VISIBLE);
                    itemListView.setVisibility(View.GONE);
                    return;
                } else {
                    // With no total, the page is full when it returned exactly number rows. If 20
                    // rows were asked for and 20 came back, hasMoreData is true; if 13 came back,
                    // it is false.
                    int resultCount = holder.getRowCount();
                    totalCount = holder.getInt("1289");// 总记录数
                    if (totalCount == -1) {
                        if (resultCount == number) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }
                    if (resultCount > 0) {
                        norecordIv.setVisibility(View.GONE);
                        itemListView.setVisibility(View.VISIBLE);
                        // A first page (new_beginID 0) replaces the whole list, and a later page
                        // is added after it. Every row is rebuilt with selected = false, so on a
                        // first page earlier selections and expansions are not kept.
                        if (new_beginID == 0) {
                            dataList.removeAll(dataList);
                        }
                        for (int i = 0; i < resultCount; i++) {
                            str1010 = holder.getString(i, "1010", "");
                            ItemInfo item = new ItemInfo();
                            Hashtable<String, String> table = new Hashtable<String, String>();
                            // Copies every displayed field, then the three fields the contract
                            // button needs, so each row is a self-contained map.
                            for (String field : FIELDS_SHOW) {
                                table.put(field, holder.getString(i, field, ""));
                            }

                            table.put("1800", holder.getString(i, "1800", ""));
                            table.put("1621", holder.getString(i, "1621", ""));
                            table.put("1911", holder.getString(i, "1911", ""));
                            item.data = table;
                            item.selected = false;
                            dataList.add(item);
                        }

                        myAdapter.notifyDataSetChanged();
                    } else if (new_beginID == 0) {
                        // Only an empty first page shows no record; an empty later page keeps
                        // the rows shown.
                        norecordIv.setVisibility(View.VISIBLE);
                        itemListView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (request == Request18404) {
            // Builds the message from row 0's "1273", then adds each row's "6147" where "6146" is
            // 0. It then prompts, clears the table and queries again from the first page.
            TradePack tradePack2 = ((TradeNioResponse) response).getTradePack();
            DataHolder holder1 = DataHolder.getFrom(tradePack2.getData());
            if (!holder1.isOK()) {
                Toast toast = Toast.makeText(getActivity(), holder1.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            } else {
                String content = holder1.getString(0, "1273", "") + "\n";
                for (int i = 0; i < holder1.getRowCount(); i++) {
                    if (holder1.getInt(i, "6146") == 0) {
                        content += holder1.getString(i, "6147") + "\n";
                    }
                }
                promptTrade(content);
                clearTable();
                sendQueryExtension();
            }
        }
    }

    /**
     * 初始化popwin，点击日期时通过startActivityForResult选择日期
     */
    public void initPopwin(boolean dateclick) {
        // Passes the current range in the form Util.formatDate2 produces and waits for the
        // picker's result in onActivityResult.
        if (dateclick) {
            Intent intent = new Intent();
            intent.putExtra("parm_sDate", Util.formatDate2(sDate));
            intent.putExtra("parm_eDate", Util.formatDate2(eDate));
            intent.setClass(getActivity(), HistoryDateSelecteActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据上面发送过去的请求吗来区别
        super.onActivityResult(requestCode, resultCode, data);
        // 日期弹窗
        if (resultCode == SELECT_RESULT_OK) {
            // Only resultCode is checked, so any child result equal to SELECT_RESULT_OK is read as
            // a date selection.
            Bundle values = data.getExtras();
            if (values != null) {
                String startDate = values.getString("startdate");
                String endDate = values.getString("enddate");
                // The picker returns '-'-separated dates. formatDate turns them back into yyyyMMdd
                // for the query and the display.
                sDate = formatDate(startDate);
                eDate = formatDate(endDate);

                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    PushManager.getInstance().setCurrentActivity((BaseActivity) getActivity());
                }
                // Clears before the query so the new range starts from the first page.
                clearTable();
                setDateShowInfo();
                sendQueryExtension();
            }
        }
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
        // Without this the pull indicator would stay visible after a failed request.
        refreshListView.onRefreshComplete(true);
    }

    /**
     * 响应超时
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        refreshListView.onRefreshComplete(true);
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // getView inflates with this inflater, so it must be set before the adapter is bound in
        // initData.
        inflater = LayoutInflater.from(getActivity());
        // Under these flags the date row is hidden. Otherwise the host activity's divider is
        // hidden, and the cast requires the host to be MarginContractExtensionMain.
        if (DzhConstCustom.getMarginGtflag() == 10 || DzhConstCustom.getFlag() == 8662 || DzhConstCustom.getFlag() == 8650) {
            //隐藏日期选择
            mDataShowLinear.setVisibility(View.GONE);
        } else {
            ((MarginContractExtensionMain) getActivity()).mDivider.setVisibility(View.GONE);
        }
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Pulling from the end only, so a pull loads the next page rather than reloading.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Each later page asks for 10 rows starting at pageEnd. With totalCount 45, pulls
                // ask at 20, 30 and 40, and pageEnd becomes 50. From then on 50 is not below 45,
                // so the pull just ends. With no total, hasMoreData decides instead.
                if (totalCount == -1) {
                    if (hasMoreData) {
                        number = 10;
                        new_beginID = pageEnd;
                        pageEnd += number;
                        sendQueryExtension();
                    } else {
                        // When there is nothing to load, the indicator is ended 100 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete(true);
                            }
                        }, 100);
                    }
                } else if (pageEnd < totalCount) {
                    number = 10;
                    new_beginID = pageEnd;
                    pageEnd += number;
                    sendQueryExtension();
                } else {
                    // 刷新完成
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete(true);
                        }
                    }, 100);
                }
            }
        });
        // The inner ListView is the one the adapter and visibility changes act on.
        itemListView = refreshListView.getRefreshableView();

        // The tip text depends on the flag: 8628, 8624 and 8627 each have their own string, and
        // any other flag uses the default.
        if (DzhConstCustom.getFlag() == 8628) {
            tipsTv.setText(getString(R.string.margin_contract_tip1));
        } else if (DzhConstCustom.getFlag() == 8624) {
            tipsTv.setText(getString(R.string.nanjing_margin_contract_tip1));
        } else if (DzhConstCustom.getFlag() == 8627) {
            tipsTv.setText(getResources().getString(R.string.extension_tips_xiangcai));
        } else {
            tipsTv.setText(getResources().getString(R.string.margin_contract_tip));
        }

        // Lets a long tip scroll inside its TextView.
        tipsTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Only flag 8606 shows the tip row that opens the extension_url page.
        if (DzhConstCustom.getFlag() == 8606) {//显示提示入口，点击跳转展期说明页
            mLlTip.setVisibility(View.VISIBLE);
            mLlTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkageJumpUtil.gotoPageAdv(getResources().getString(R.string.extension_url), getActivity(), null, null);
                }
            });
        }


        // 全选
        allSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every row to the new select-all state, then redraws the rows and their
                // icons.
                if (isSelectAll == false) {
                    isSelectAll = true;
                    allSelectIv.setImageResource(R.drawable.check_select);

                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).selected = true;
                    }
                } else {
                    isSelectAll = false;
                    allSelectIv.setImageResource(R.drawable.check_unselect);
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).selected = false;
                    }
                }

                myAdapter.notifyDataSetChanged();

            }
        });

        contractBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds callBack and selectCount from scratch on each press, so they hold
                // exactly the rows selected now, in list order.
                selectCount = 0;
                callBack.clear();

                // 合约展期
                DialogModel dialogModel = DialogModel.create();
                for (int i = 0; i < dataList.size(); i++) {

                    ItemInfo item = dataList.get(i);

                    if (item.selected) {

                        // Each selected row adds its name, a due date except under flags 8662 and
                        // 8650, and a contract number. Under flag 8628, when "6188" is present,
                        // the post-extension due date is added as well. A blank pair separates one
                        // contract from the next.
                        dialogModel.add("证券名称:", item.data.get("1037"));
                        if (DzhConstCustom.getFlag() != 8662 && DzhConstCustom.getFlag() != 8650) {
                            dialogModel.add("归还截止日期:", item.data.get("1621"));
                        }
                        if (DzhConstCustom.getFlag() == 8628 && !TextUtils.isEmpty(Functions.nonNull(item.data.get("6188")))) {
                            dialogModel.add("合约编号: ", Functions.nonNull(item.data.get("1911")));
                            dialogModel.add("展期后负债到期日期: ", Functions.nonNull(item.data.get("6188")));
                        } else {
                            dialogModel.add("合约编号:", item.data.get("1911"));
                        }
                        dialogModel.add(" ", " ");
                        callBack.add(item.data.get("1800"));// 合约编号（申请编号）记录下来
                        selectCount++;
                    }
                }

                // With nothing selected, only a toast is shown and no dialog opens.
                if (selectCount == 0) {
                    showShortToast("请选择您要展期的合约");
                    return;
                } else {
                    String tip = "";
                    // The tip depends on flag 8661 with the last row's "1010" equal to "1", or on
                    // flag 8628. Any other case passes an empty tip.
                    if (DzhConstCustom.getFlag() == 8661 && str1010.equals("1")) {
                        tip = getResources().getString(R.string.extension_tips_guoyuan);
                    } else if (DzhConstCustom.getFlag() == 8628) {
                        tip = getResources().getString(R.string.margin_contract_tip1);
                    }
                    showConfirmDialog(dialogModel.getTableList(), tip);
                }
            }
        });

        // 历史记录中选择时间段
        mImageCalendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the date picker activity. Its result comes back in onActivityResult.
                initPopwin(true);
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: findViews sets the views, registerListener sets inflater and
        // itemListView, and initData then needs both to attach the adapter and query.
        mRootView = inflater.inflate(R.layout.margin_contractextension_xiangcai, null);
        findViews(mRootView);
        registerListener();
        initData();
        super.afterCreateView();
        return mRootView;
    }

    /**
     * Left empty, so the detail view needs no extra setup after it is inflated.
     */
    @Override
    public void initViews(View item, InfoModel infoModel) {

    }

    /**
     * 设置页面背景的方法
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the window's alpha and turns on background dimming.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continues a pending appropriateness check when this fragment is the manager's current
        // listener.
        if (DzhConstCustom.isSupportNewAppropriateness()) {
            if (ApproriatenessManager.getInstance().judgetListenerRight(this)
                    && ApproriatenessManager.getInstance().isNeedContinueApproriateness()) {

                ApproriatenessManager.getInstance().continueApproriateness();

            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Re-queries every time the tab is shown, from the first page.
        clearTable();
        sendQueryExtension();
    }

    @Override
    public void approriatenessShowRequestDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void approriatenessDismissRequestDialog() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void approriatenessFailByNetwork() {
        // A network failure also clears the manager's data, so the next confirm starts a new
        // check.
        promptTrade("网络或接口异常，适当性检查中断");
        ApproriatenessManager.getInstance().clearData();
    }

    @Override
    public void approriatenessFailByError(String errorMsg) {
        // A null message shows no prompt.
        if (errorMsg != null) {
            promptTrade(errorMsg);
        }
    }

    @Override
    public void approriatenessSuccess(String result) {
        // The check's result becomes the order id sent as "6225" with the extension.
        sendRequest18404(result);
    }
}
