/*
 * Builds a market plate screen that shows three ranked plate sections as rows of four cells in one
 * pull-to-refresh list, each section with its own sort tabs. A LabelHolder per section owns a
 * Stock3402Wrap.PlateWrapBuilder. getRequest turns the three builders into one 3402 request, which
 * sendAutoRequest sends once and then schedules on a timer. handleResponse decodes each 3402 reply
 * into MarketStockVo rows, keeps them in VoList and posts the first 16 through handler, which
 * stores them in the inherited stockListMap and refreshes that section's PlateListAdapter. A
 * separate pair of 3404 packets and any 3001 pushes are decoded into plateItems, stockItems and
 * the abnormal-change list, and showing or hiding the fragment resumes or stops the requests.
 */
package com.torvetor.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.zip.ZipUtil;
import com.torvetor.market.adapter.MarketNewListAdapter;
import com.torvetor.market.utils.DzhFontManager;
import com.torvetor.market.utils.ShapeUtil;
import com.torvetor.market.utils.ViewManager;
import com.torvetor.market.wight.MarketDivideLineView;
import com.torvetor.market.wight.USHKNewIndicatorLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MarketPlateNewStyleFragment extends MarketNewBaseFragment implements View.OnClickListener {
    private static final int LIST_SECTION_0 = 0;
    private static final int LIST_SECTION_1 = 1;
    private static final int LIST_SECTION_2 = 2;
    private static final int LIST_SECTION_3 = 3;
    private static final int LIST_SECTION_4 = 4;
    private static final int LIST_SECTION_5 = 5;
    private static final int LIST_SECTION_6 = 6;
    private static final int LIST_SECTION_7 = 7;
    private static final int LIST_SECTION_8 = 8;
    private static final int LIST_SECTION_9 = 9;
    private static final int LIST_SECTION_10 = 10;
    private static final int LIST_SECTION_11 = 11;

    // 排序数据类别
    public static final int RANKING_ONE_TYPE = 0;// 自然-热门：涨幅榜、跌幅榜、资金，取前16名
    /**
     * These values serve as handler message codes and as indexes into VoList, stockListMap and
     * listAdapters, so they stay within 0 to 3 and share one switch with REQUEST_RANKING_ALL_MSG.
     */
    public static final int RANKING_TWO_TYPE = 1;// 自然-行业：涨幅榜、跌幅榜、资金，取前16名
    public static final int RANKING_THIRD_TYPE = 2;// 自然-地域：涨幅榜、跌幅榜、资金，取前16名
    public static final int YIDONG_TYPE = 3;// 异动，取前4名

    /**
     * Handler message codes. 100 and 101 sit well above the 0 to 3 section codes that the same
     * handler switch also receives.
     */
    public static final int REQUEST_RANKING_ALL_MSG = 100;// 请求所有排名数据
    public static final int RANKING_ALL_RETURN_MSG = 101;// 所有排名数据返回

    /**
     * Sort-field bytes written into 3402 requests and stored as extra data on each request, so a
     * reply is formatted by the sort it was sent with; PlateItemHolder.bind also branches on them.
     */
    private static final int SEQUENCE_ZHANGFU_TYPE = 1;// 排序字段：涨幅榜
    private static final int SEQUENCE_ZIJIN_TYPE = 17;// 排序字段：资金
    private static final int SEQUENCE_ZHANGSU_TYPE = 25;// 排序字段：涨速

    // 筛选条件：请求类型、排序字段
    private static final int[][] DATA_MAP = {
            {117, 1}, {117, 17}, {117, 25},// 其他：涨幅榜、资金、涨速
            {114, 1}, {114, 17}, {114, 25},// 自然-热门：涨幅榜、资金、涨速
            {113, 1}, {113, 17}, {113, 25},// 自然-行业：涨幅榜、资金、涨速
            {115, 1}, {115, 17}, {115, 25}// 自然-地域：涨幅榜、资金、涨速
    };

    /**
     * Request types as they come back in the first short of a 3402 reply. handleResponse maps 114,
     * 113 and 115 to sections 0, 1 and 2, and the partial path drops any other type, such as 117.
     */
    private static final int REQUEST_HANGYE_TYPE = 113;// 自然-行业：涨幅榜、资金、涨速
    private static final int REQUEST_REMEN_TYPE = 114;// 自然-热门：涨幅榜、资金、涨速
    private static final int REQUEST_DIYU_TYPE = 115;// 自然-地域：涨幅榜、资金、涨速
    private static final int REQUEST_OTHER_TYPE = 117;// 其他类型

    /**
     * DISPLAY_COUNT_ALL is both the page size and the offset stride of the follow-up pages,
     * DISPLAY_COUNT_PART caps the rows a section shows, and DISPLAY_COUNT_YIDONG caps the
     * abnormal-change list.
     */
    private static final int DISPLAY_COUNT_ALL = 50;// 所有排名数据一包发送的条数
    private static final int DISPLAY_COUNT_PART = 16;// 前16名数据一包发送的条数
    private static final int DISPLAY_COUNT_YIDONG = 4;// 异动数据一包发送的条数

    /**
     * handleResponse routes a reply by comparing the request against these fields by identity, so
     * each one is reassigned before its request is sent, as sendAutoRequest and requestRankingAll
     * do.
     */
    private NioRequest mManualRequest;// 单次包
    private NioRequest mAutoRequest;// 自动包
    private NioRequest mRankingAllRequest;// 排名所有数据请求包

    /**
     * requestType selects the DATA_MAP rows in getRankingAllRequest and the child_index in
     * changeToMore. With the initial 117, both fall to their first branch: rows 0 to 2 and
     * child_index 0.
     */
    private int requestType = REQUEST_OTHER_TYPE;// 请求类型
    /**
     * sequenceType is the fragment-wide sort sent as extra data, separate from the per-section
     * sort each LabelHolder builder holds. desplayCount caps the rows a 3402 reply loop decodes;
     * once getRankingAllRequest has run, it stays at 50.
     */
    private int sequenceType = SEQUENCE_ZHANGFU_TYPE;// 排序类型：涨幅、资金、涨速
    private boolean onlyPart = true;// true:仅请求前16条
    private int desplayCount = DISPLAY_COUNT_PART;// 获取的个数

    // 数据类型: 概念、行业、地域、异动
    private ArrayList<ArrayList<MarketStockVo>> VoList = new ArrayList<ArrayList<MarketStockVo>>();
    // 用于保存所有的排名数据（涨幅榜、涨速榜、资金流入榜）
    public HashMap<Integer, ArrayList<MarketStockVo>> rankingDataMap = new HashMap<Integer, ArrayList<MarketStockVo>>();

    /**
     * Counts the full-list pages received since the last REQUEST_RANKING_ALL_MSG and doubles as
     * the next key into rankingDataMap, so pages are keyed 0, 1, 2 in arrival order rather than by
     * offset.
     */
    private int mRankingDataLiatSize = 0;

    private ShapeButton btn_allPlate;
    /**
     * One holder per section, filled by createHeaderView. The length 3 matches TITLES and the
     * fixed loops in changeDzhFont and changeLookFace.
     */
    private LabelHolder[] labelHolders = new LabelHolder[3];
    /**
     * Views from the top layout and the divider lines between sections, which ViewManager pauses,
     * resumes and re-themes together.
     */
    private List<View> widgetList = new ArrayList<View>();

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Responses hand their lists over through it, so list updates and adapter
     * refreshes run on that thread rather than wherever handleResponse was called.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_RANKING_ALL_MSG:
                    // 数据总条数
                    int type = (Integer) msg.obj;
                    // 删除等待处理的所有排名数据请求消息
                    removeMessages(REQUEST_RANKING_ALL_MSG);
                    // 清空数据后再请求
                    rankingDataMap.clear();
                    // Pending duplicates were removed and the stored pages cleared just above, so
                    // a new round starts from key 0. msg.obj here is the total count from the
                    // reply, which requestRankingAll forwards as the total used to count pages.
                    mRankingDataLiatSize = 0;
                    requestRankingAll(type);
                    break;

                case RANKING_ONE_TYPE:
                case RANKING_TWO_TYPE:
                case RANKING_THIRD_TYPE:
                    ArrayList<MarketStockVo> list = (ArrayList<MarketStockVo>) msg.obj;
                    // Replaces the section's list with the posted one and refreshes only that
                    // section's adapter; msg.what is 0 to 2 here, matching the adapter index.
                    stockListMap.put(msg.what, list);
                    listAdapters[msg.what].notifyDataSetChanged();
                    break;

                case YIDONG_TYPE:
                    // Abnormal-change lists arrive with this code but are not stored here;
                    // parse3001Data has already put them into VoList.
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Corner value passed to ShapeUtil.getDrawable for the outer cells of each section grid; the
     * adapter reads it through getCornor.
     */
    private int CORNOR = 15;

    public boolean isFirst = true;

    /**
     * Builds the header shown above all sections. Widgets from any earlier call are paused and
     * removed from widgetList before the new ones are added, so stale widgets are not resumed
     * later. The header has to be added before initData calls setAdapter, which onCreateView
     * ensures by calling initView first.
     */
    private void initTopLayout() {
        LinearLayout ll_top = new LinearLayout(getActivity());
        ll_top.setOrientation(LinearLayout.VERTICAL);
        ViewManager.Companion.pauseAction(widgetList);
        widgetList.clear();
        LinearLayout topLayout = ViewManager.Companion.getTopLayout(getActivity(), widgetList, 2, "1", ll_top);
        listView.addHeaderView(topLayout);
    }

    /**
     * Stops the periodic request through the inherited request adapter and pauses the header
     * widgets; onFragmentChanged calls this when the fragment is hidden.
     */
    private void pauseAction() {
        mRequestAdapter.stop();
        ViewManager.Companion.pauseAction(widgetList);
    }

    /**
     * Restarts both the one-shot and the periodic 3402 requests and resumes the header widgets;
     * refresh reaches it when the fragment becomes visible.
     */
    private void resumeAction() {
        sendAutoRequest();
        ViewManager.Companion.resumeAction(widgetList);
    }

    /**
     * Sends one request at once and schedules a second, separately built one for periodic refresh.
     * Both carry sequenceType as extra data. The period is StockController's time rank in seconds,
     * with 0 replaced by 10, so a rank of 5 gives 5000 ms and 0 gives 10000 ms. Each call rebuilds
     * both requests from the current builders, which is how a tab change reaches the server.
     */
    private void sendAutoRequest() {
        mManualRequest = getRequest();
        mManualRequest.setWhatThis("板块市场----单次包 NioRequest");
        mManualRequest.setExtraData(sequenceType);
        registRequestListener(mManualRequest);
        sendRequest(mManualRequest);
        int timeRank = StockController.getInstance().getTimeRank();
        if (timeRank == 0) {
            timeRank = 10;
        }
        setAutoRequestPeriod(timeRank * 1000);
        mAutoRequest = getRequest();
        mAutoRequest.setWhatThis("板块市场----自动包  NioRequest");
        mAutoRequest.setExtraData(sequenceType);
        registRequestListener(mAutoRequest);
        setAutoRequest(mAutoRequest);
        startAutoRequestPeriod();
        showProgress();
    }

    /**
     * Builds one 3402 packet from a DATA_MAP row: StockType is the row index, column 0 is the
     * request type and column 1 the sort byte, so StockType 4 writes type 114 and sort 17.
     * resultSet is written as the direction byte, and every caller here passes 0.
     */
    private WrapRequest get2990Request(int resultSet, int StockType, int pageCount, int pageOffset) {
        int protocolId = 3402;
        int type = DATA_MAP[StockType][0];
        byte sequence = (byte) DATA_MAP[StockType][1];
        WrapRequest wrapRequest = new WrapRequest(protocolId);
        wrapRequest.writeShort(type);// 要求请求类型
        long fieldset = Functions.addListType30(1085945);
        wrapRequest.writeLong(fieldset);// 字段集
        wrapRequest.writeByte(sequence);// 排序字段
        wrapRequest.writeByte(resultSet);// 排序方向
        wrapRequest.writeShort(pageOffset);// 偏移项数
        wrapRequest.writeShort(pageCount);// 返回项数

        return wrapRequest;
    }

    public NioRequest newPlateRequest;

    /**
     * Sends two 3404 packets in one request, buildNew first and buildJD second, with this fragment
     * as listener. handleResponse matches the replies by identity with newPlateRequest and then by
     * the 3404 type field, 7 or jd_type.
     */
    private void sendNewPlateRequest() {
        WrapRequest[] packets = new WrapRequest[2];
        packets[0] = buildNew();
        packets[1] = buildJD();
        newPlateRequest = new NioRequest(packets);
        newPlateRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(newPlateRequest);
    }

    /**
     * Refreshes only the 3404 data; the 3402 sections are refreshed by sendAutoRequest, which
     * onClick calls right after this.
     */
    private void updateView() {
        sendNewPlateRequest();
    }

    /**
     * Maps a sort tab label to the builder's sort field and direction. 涨幅榜 and 跌幅榜 share field 1
     * and differ only in turn (0, then 1); 资金 uses 17 and 涨速 uses 25, both with turn 0. Any other
     * label throws, so the indicator children must come from SORTS, whose four labels are exactly
     * these cases.
     */
    private void updateWrapBuilder(@NonNull String indexName, @NonNull Stock3402Wrap.PlateWrapBuilder builder) {
        switch (indexName) {
            case "涨幅榜":
                builder.setSequence(SEQUENCE_ZHANGFU_TYPE)
                        .setTurn(0);
                break;
            case "跌幅榜":
                builder.setSequence(SEQUENCE_ZHANGFU_TYPE)
                        .setTurn(1);
                break;
            case "资金":
                builder.setSequence(SEQUENCE_ZIJIN_TYPE)
                        .setTurn(0);
                break;
            case "涨速":
                builder.setSequence(SEQUENCE_ZHANGSU_TYPE)
                        .setTurn(0);
                break;
            default:
                throw new RuntimeException("updateWrapBuilder error");

        }
    }

    /**
     * Packs one 3402 packet per section, in section order, from each LabelHolder's builder. A slot
     * stays null if its holder or builder is missing, for example before createHeaderView has run.
     * The row count of 16 comes from the builder set up in createHeaderView.
     */
    private NioRequest getRequest() {
        WrapRequest[] packets = new WrapRequest[3];
        if (labelHolders != null) {
            for (int i = 0; i < labelHolders.length; i++) {
                if (labelHolders[i] != null) {
                    if (labelHolders[i].getBuilder() != null) {
                        packets[i] = labelHolders[i].getBuilder().buildWrap();
                    }
                }
            }
        }

        return new NioRequest(packets);
    }

    /**
     * jd_type is written as the type of the buildJD packet and also recognises its reply in
     * handleResponse, so a change applies to both sides at once.
     */
    public int jd_type = 8;
    // 2 7天 4 30天 5 60天 6 90天
    public int sortType = 2;
    /**
     * The four values sortType accepts. sortType picks both the tag written by buildJD and which
     * stocks_N_day list handleResponse reads, and each *_TAG long below is the parameter mask for
     * the matching value.
     */
    public final int DAYS_WEEK = 2;
    public final int DAYS_MONTH = 4;
    public final int DAYS_T_MONTH = 5;
    public final int DAYS_QUARTER = 6;
    public long DAYS_WEEK_TAG = 147459;
    // 2 7天参数标记
    public long DAYS_MONTH_TAG = 540681;
    // 4 30天参数标记
    public long DAYS_T_MONTH_TAG = 1064977;
    // 5 60天参数标记
    public long DAYS_QUARTER_TAG = 2113569;
    // 6 90天参数标记
    public long tag = DAYS_WEEK_TAG;

    /**
     * Builds the second 3404 packet: type jd_type, a parameter mask chosen by sortType, offset 0,
     * count 3, then sortType itself as the sort byte and direction 0. If sortType matches none of
     * the four DAYS_* values, tag keeps what it held from the last call, starting at
     * DAYS_WEEK_TAG.
     */
    public WrapRequest buildJD() {
        WrapRequest wrapRequest = new WrapRequest(3404);
        wrapRequest.writeInt(jd_type);// 类型
        if (sortType == DAYS_WEEK) {
            tag = DAYS_WEEK_TAG;
        } else if (sortType == DAYS_MONTH) {
            tag = DAYS_MONTH_TAG;
        } else if (sortType == DAYS_T_MONTH) {
            tag = DAYS_T_MONTH_TAG;
        } else if (sortType == DAYS_QUARTER) {
            tag = DAYS_QUARTER_TAG;
        }
        wrapRequest.writeLong(tag);//参数：按位使用
        wrapRequest.writeInt(0);//偏移
        wrapRequest.writeInt(3);//数量
        wrapRequest.writeByte(sortType);//2 7天 4 30天 5 60天 6 90天
        wrapRequest.writeByte(0);//方向
        return wrapRequest;
    }

    /**
     * Builds the first 3404 packet from fixed values: type 7, offset 0 and count 4. Its reply
     * fills stockItems.
     */
    public WrapRequest buildNew() {
        WrapRequest wrapRequest = new WrapRequest(3404);
        wrapRequest.writeInt(7);//类型
        wrapRequest.writeLong(16385);//参数
        wrapRequest.writeInt(0);//偏移
        wrapRequest.writeInt(4);//数量
        wrapRequest.writeByte(10);//排序
        wrapRequest.writeByte(0);//方向
        return wrapRequest;
    }

    /**
     * Sends the follow-up pages for the full list. The argument is forwarded as
     * getRankingAllRequest's totalCount; when the handler calls this, it is the reply's total item
     * count. The extra data is the fragment's sequenceType, and handleResponse drops any page
     * whose extra data no longer equals it, so pages sent before a sort change are ignored.
     */
    public void requestRankingAll(int sequenceType) {

        mRankingAllRequest = getRankingAllRequest(DISPLAY_COUNT_ALL, sequenceType);// 请求3402所有数据

        mRankingAllRequest.setWhatThis("板块市场----单次包 NioRequest");

        mRankingAllRequest.setExtraData(this.sequenceType); //发包时的类型

        registRequestListener(mRankingAllRequest);

        sendRequest(mRankingAllRequest);

    }

    private NioRequest getRankingAllRequest(int displayCount, int totalCount) {
        // 偏移时应相对于总数
        int requestTime = (totalCount + DISPLAY_COUNT_ALL - 1 - displayCount) / DISPLAY_COUNT_ALL;
        // requestTime works out to (totalCount - 1) / DISPLAY_COUNT_ALL packets of 50 rows each,
        // at offsets 50, 100 and so on. For totalCount 120 that is 119 / 50 = 2 packets, at
        // offsets 50 and 100. With totalCount up to 50, no packets are built.
        WrapRequest[] allReq = new WrapRequest[requestTime];

        // Sets the shared decode cap to 50, so later partial replies in handleResponse may also
        // decode up to 50 rows into VoList; the posted section list is still trimmed to 16.
        desplayCount = DISPLAY_COUNT_ALL;
        // Chooses DATA_MAP rows by requestType and sequenceType. Any type other than 113 and 115
        // uses rows 0 to 2, 113 uses rows 3 to 5 and 115 uses rows 6 to 8. Within each group, 资金
        // takes the middle row, 涨速 the last and any other sort the first. Each packet is labelled
        // with its index for tracing.
        if (requestType != REQUEST_HANGYE_TYPE && requestType != REQUEST_DIYU_TYPE) { // 自然-热门
            if (sequenceType == SEQUENCE_ZIJIN_TYPE) {// 排序字段：资金
                for (int i = 0; i < requestTime; i++) {// 请求3402资金数据
                    allReq[i] = get2990Request(0, 1, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-热门-资金-全部" + i);
                }
            } else if (sequenceType == SEQUENCE_ZHANGSU_TYPE) {// 排序字段：涨速
                for (int i = 0; i < requestTime; i++) {// 请求3402涨速数据
                    allReq[i] = get2990Request(0, 2, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-热门-涨速-全部" + i);
                }
            } else {// 排序字段：涨幅榜
                for (int i = 0; i < requestTime; i++) {// 请求3402涨幅榜数据
                    allReq[i] = get2990Request(0, 0, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-热门-涨幅-全部" + i);
                }
            }
        } else if (requestType == REQUEST_HANGYE_TYPE) { // 自然-行业
            if (sequenceType == SEQUENCE_ZIJIN_TYPE) {// 排序字段：资金
                for (int i = 0; i < requestTime; i++) {// 请求3402资金数据
                    allReq[i] = get2990Request(0, 4, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-行业-资金-全部" + i);
                }
            } else if (sequenceType == SEQUENCE_ZHANGSU_TYPE) {// 排序字段：涨速
                for (int i = 0; i < requestTime; i++) {// 请求3402涨速数据
                    allReq[i] = get2990Request(0, 5, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-行业-涨速-全部" + i);
                }
            } else {// 排序字段：涨幅榜
                for (int i = 0; i < requestTime; i++) {// 请求3402涨幅榜数据
                    allReq[i] = get2990Request(0, 3, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-行业-涨幅-全部" + i);
                }
            }
        } else if (requestType == REQUEST_DIYU_TYPE) { // 自然-地域
            if (sequenceType == SEQUENCE_ZIJIN_TYPE) {// 排序字段：资金
                for (int i = 0; i < requestTime; i++) {// 请求3402资金数据
                    allReq[i] = get2990Request(0, 7, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-地域-资金-全部" + i);
                }
            } else if (sequenceType == SEQUENCE_ZHANGSU_TYPE) {// 排序字段：涨速
                for (int i = 0; i < requestTime; i++) {// 请求3402涨速数据
                    allReq[i] = get2990Request(0, 8, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-地域-涨速-全部" + i);
                }
            } else {// 排序字段：涨幅榜
                for (int i = 0; i < requestTime; i++) {// 请求3402涨幅榜数据
                    allReq[i] = get2990Request(0, 6, desplayCount, (i + 1) * DISPLAY_COUNT_ALL);
                    allReq[i].setWhatThis("板块市场-地域-涨幅-全部" + i);
                }
            }
        }
        return new NioRequest(allReq);
    }

    /**
     * Each of the three sections gets its own PlateListAdapter, whose index is the section's key
     * in stockListMap.
     */
    @Override
    public MarketNewListAdapter createListAdapter(int index) {
        return new PlateListAdapter(index);
    }

    /**
     * The fixed bound of 3 assumes createHeaderView has filled every labelHolders slot. The
     * rootView check returns early when the view has not been created yet.
     */
    @Override
    public void changeDzhFont() {
        super.changeDzhFont();
        if (rootView == null) {
            return;
        }

        for (int i = 0; i < 3; i++) {
            labelHolders[i].changeDzhFont();
        }
    }

    /**
     * Themes the section headers, header widgets and list background. The early return covers a
     * null lookFace and a fragment with no activity. onCreateView calls this after initData, so
     * the holders exist by then. Only WHITE and BLACK change the list, and both remove dividers so
     * spacing comes from the row layout.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace == null || getActivity() == null) {//null没有设置皮肤
            return;
        }

        for (int i = 0; i < 3; i++) {
            labelHolders[i].applyLookFace(lookFace);
        }
        ViewManager.Companion.changeLookFace(widgetList, lookFace);

        switch (lookFace) {
            case WHITE:
                if (listView != null) {
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                }
                break;
            case BLACK:
                if (listView != null) {
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setBackgroundColor(getResources().getColor(R.color.torvetor_color_market_dark_normal_bg));
                }
                break;
        }
    }

    /**
     * Opens a fuller view for a section. Index 3 goes to a linked browser page. Index 0 opens
     * MarketNewListActivity on the all-plates list, with child_index taken from requestType (117
     * gives 0, 114 gives 1, 113 gives 2, 115 gives 3) and the fragment-wide sequenceType. Other
     * indexes do nothing.
     */
    @Override
    public void changeToMore(int index) {
        if (index == 3) {
            String dest = "dzh_browser_url&goto=0&screen=320&kind=2";
            LinkageJumpUtil.gotoPageAdv(dest, getActivity(), "", null);
        } else if (index == 0) {
            Bundle bundle = new Bundle();
            if (requestType == REQUEST_OTHER_TYPE) {
                bundle.putInt("child_index", 0);
            } else if (requestType == REQUEST_REMEN_TYPE) {
                bundle.putInt("child_index", 1);
            } else if (requestType == REQUEST_HANGYE_TYPE) {
                bundle.putInt("child_index", 2);
            } else if (requestType == REQUEST_DIYU_TYPE) {
                bundle.putInt("child_index", 3);
            }
            bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
            bundle.putInt("plate_list_sequence", sequenceType);
            Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public View getScroolView() {
        return listView;
    }

    /**
     * Static pass-throughs that let the inner classes read private state and call
     * updateWrapBuilder through an explicit fragment reference.
     */
    public static int getCornor(MarketPlateNewStyleFragment fragment) {
        return fragment.CORNOR;
    }

    public static LabelHolder[] getLabelHolders(MarketPlateNewStyleFragment fragment) {
        return fragment.labelHolders;
    }

    public static void applyWrapBuilder(MarketPlateNewStyleFragment fragment, String s, Stock3402Wrap.PlateWrapBuilder plateWrapBuilder) {
        fragment.updateWrapBuilder(s, plateWrapBuilder);
    }

    public static LookFace getLookFaceOf(MarketPlateNewStyleFragment fragment) {
        return fragment.mLookFace;
    }

    public static LookFace getLookFaceForAdapter(MarketPlateNewStyleFragment fragment) {
        return fragment.mLookFace;
    }

    /**
     * Lists filled from 3404 replies: plateItems takes the items of the jd_type reply and
     * stockItems those of the type-7 reply.
     */
    public List<Stock3404Vo.Item> plateItems = new ArrayList<>();
    public List<Stock3404Vo.Item> stockItems = new ArrayList<>();

    /**
     * Routes each reply by the request object it belongs to: the one-shot and periodic section
     * requests, the follow-up full-list pages, or the 3404 pair. Any exception while parsing is
     * caught at the end, printed, and the refresh indicator is stopped, so a malformed packet ends
     * the update without escaping this method.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        try {
            if (request == mAutoRequest || request == mManualRequest) {
                // requestSequence is the sort stored on the request when it was sent, not the
                // current sequenceType, so a reply in flight during a sort change is still
                // formatted by the sort it was sent with.
                int requestSequence;// 发包时的类型
                NioResponse responsePacket = (NioResponse) response;
                if (responsePacket == null) {
                    return;
                }
                NioResponse.ResponseData packet = responsePacket.getData();
                requestSequence = ((Integer) request.getExtraData()).intValue();
                if (packet != null) {
                    // A 3402 reply starts with the request type, field mask, total count and row
                    // count, followed by the rows. One Stock3402Vo decodes row after row, reading
                    // fields according to the type and mask, so each row's values are moved into a
                    // fresh MarketStockVo before the next decode.
                    if (packet.protocolType == 3402) {
                        ArrayList<MarketStockVo> list = new ArrayList<>();
                        ParseResponse res = new ParseResponse(packet.data);
                        Stock3402Vo vo = new Stock3402Vo();
                        int resType = res.readShort();
                        long fieldType = res.readLong();
                        int totalCount = res.readShort();
                        int resultSize = res.readShort();
                        // Stops at the smaller of the reply's row count and desplayCount. If a row
                        // fails to decode, the method returns without posting anything, which
                        // leaves the previous section data on screen.
                        for (int i = 0; i < resultSize && i < desplayCount; i++) {
                            MarketStockVo stockVo = new MarketStockVo();
                            if (!vo.decode(res, resType, fieldType)) {
                                return;
                            }
                            stockVo.setModuleCode(vo.code);
                            stockVo.code = vo.code;
                            stockVo.checkModuleIsSelfStock();
                            stockVo.setStockName(vo.name);
                            stockVo.name = vo.name;
                            stockVo.updateDealState(vo);
                            String rightStr = "";
                            // Sort-specific text and colour. For 涨速, the speed is formatted with
                            // the price text and % is appended unless the text is the placeholder
                            // --; the colour is Drawer.getColor of zsu offset by 10000 against a
                            // base of 10000, so a speed of 0 equals the base. For 资金, the value is
                            // net inflow drzjlr - drzjlc in 万. Otherwise it is the rise rate of zx
                            // against zshou.
                            if (requestSequence == SEQUENCE_ZHANGSU_TYPE) {// 排序字段：涨速
                                rightStr = Drawer.formatPrice(vo.zx, vo.decLen);
                                rightStr = Drawer.formatIncreasedRate(vo.zsu,rightStr);
                                if (!"--".equals(rightStr)) {
                                    rightStr += "%";
                                }
                                stockVo.setBkZf(rightStr);
                                stockVo.setBkColor(Drawer.getColor(vo.zsu + 10000, 10000));
                            } else if (requestSequence == SEQUENCE_ZIJIN_TYPE) {// 排序字段：资金
                                int value = vo.drzjlr - vo.drzjlc;
                                stockVo.setBkZf(Functions.formatNumStringWan(value));
                                stockVo.setBkColor(Drawer.getColor(value));
                            } else {// 排序字段：涨幅榜
                                stockVo.setBkZf(Drawer.formatRate(vo.zx, vo.zshou));
                                stockVo.setBkColor(Drawer.getColor(vo.zx, vo.zshou));
                            }
                            // All three figures are stored on every row whatever the sort, so
                            // PlateItemHolder.bind can show the speed or net-inflow line for
                            // whichever sort its section uses.
                            String zhangSu = "";
                            zhangSu = Drawer.formatPrice(vo.zx, vo.decLen);
                            zhangSu = Drawer.formatIncreasedRate(vo.zsu,zhangSu);
                            if (!"--".equals(zhangSu)) {
                                zhangSu += "%";
                            }
                            stockVo.zhangSu = zhangSu;
                            stockVo.ziJin = Functions.formatNumStringWan(vo.drzjlr - vo.drzjlc);
                            // bkZf is set to the rise-rate text here for every sort, replacing
                            // what the branch above stored. bkZfColor keeps the same text and is
                            // what bind turns into a text colour.
                            stockVo.setBkZf(Drawer.formatRate(vo.zx, vo.zshou));
                            stockVo.bkZfColor = (Drawer.formatRate(vo.zx, vo.zshou));
                            // Leading-stock details from the reply: the cfg name, price and rate
                            // that bind shows as a cell's second line under the 涨幅 sort.
                            stockVo.setModule_id(vo.cfg);
                            stockVo.setCfgName(vo.up_cfg_name);
                            stockVo.setCfgZx(Drawer.formatPrice(vo.up_cfg_zx, vo.up_cfg_decLen));
                            stockVo.setCfgZf(Drawer.formatRate(vo.up_cfg_zf));
                            list.add(stockVo);
                        }
                        res.close();
                        // Partial path: the full decoded list is kept in VoList under the section
                        // index, and a new list holding the first 16 rows is posted to the
                        // handler. Because that list is a separate instance, later changes to
                        // VoList do not alter what the adapter shows.
                        if (onlyPart) {
                            int what = -1;
                            switch (resType) {
                                case REQUEST_REMEN_TYPE: // 自然-热门：涨幅榜、资金、涨速
                                    what = RANKING_ONE_TYPE;
                                    break;
                                case REQUEST_HANGYE_TYPE: // 自然-行业：涨幅榜、资金、涨速
                                    what = RANKING_TWO_TYPE;
                                    break;
                                case REQUEST_DIYU_TYPE: // 自然-地域：涨幅榜、资金、涨速
                                    what = RANKING_THIRD_TYPE;
                                    break;
                                default:
                                    break;
                            }
                            // A reply type outside 113, 114 and 115 leaves what at -1, and the
                            // reply is dropped.
                            if (what != -1) {
                                ArrayList<MarketStockVo> voList = VoList.get(what);
                                voList.clear();
                                voList.addAll(list);
                                ArrayList<MarketStockVo> volist = new ArrayList<>();
                                int dataSize = list.size();
                                for (int i = 0; i < dataSize; i++) {
                                    if (i >= DISPLAY_COUNT_PART) {
                                        break;
                                    }
                                    volist.add(i, list.get(i));
                                }
                                Message msg = handler.obtainMessage(what, volist);
                                handler.sendMessage(msg);
                            }
                        } else {
                            // Full-list path: the whole first reply goes to section 0. When the
                            // server reports more items than it sent, one REQUEST_RANKING_ALL_MSG
                            // carries the total so the handler fetches the rest. Unlike the
                            // partial path, the posted list is VoList's own instance.
                            int what = RANKING_ONE_TYPE;
                            ArrayList<MarketStockVo> allList = VoList.get(what);
                            allList.clear();
                            allList.addAll(list);
                            Message msg = handler.obtainMessage(what, allList);
                            handler.sendMessage(msg);

                            // 数据量大于包中数据量时，请求其余数据
                            if (totalCount > resultSize) {
                                // Removing queued copies first keeps a quick series of replies
                                // from starting several fetch rounds.
                                handler.removeMessages(REQUEST_RANKING_ALL_MSG);
                                Message message = handler.obtainMessage(REQUEST_RANKING_ALL_MSG, totalCount);
                                handler.sendMessage(message);
                            }
                        }
                        // Stops the pull-to-refresh indicator once a 3402 reply has been handled.
                        hideProgress();
                    } else if (packet.protocolType == 3001) {
                        parse3001Data(packet.data);
                    }
                }
            } else if (request == mRankingAllRequest) {
                NioResponse responsePacket = (NioResponse) response;
                if (responsePacket == null) {
                    return;
                }
                NioResponse.ResponseData packet = responsePacket.getData();
                int requestSequence;// 发包时的类型
                requestSequence = ((Integer) request.getExtraData()).intValue();
                if (sequenceType != requestSequence)
                    return;
                if (packet != null) {
                    if (packet.protocolType == 3402) {
                        ArrayList<MarketStockVo> list = new ArrayList<>();
                        ParseResponse res = new ParseResponse(packet.data);
                        Stock3402Vo vo = new Stock3402Vo();
                        int resType = res.readShort();
                        long fieldType = res.readLong();
                        int totalCount = res.readShort();
                        int resultSize = res.readShort();
                        for (int i = 0; i < resultSize && i < DISPLAY_COUNT_ALL; i++) {
                            MarketStockVo stockVo = new MarketStockVo();
                            if (!vo.decode(res, resType, fieldType)) {
                                return;
                            }
                            stockVo.setModuleCode(vo.code);
                            stockVo.code = vo.code;
                            stockVo.checkModuleIsSelfStock();
                            stockVo.setStockName(vo.name);
                            stockVo.name = vo.name;
                            stockVo.updateDealState(vo);

                            String rightStr = "";
                            if (requestSequence == SEQUENCE_ZHANGSU_TYPE) {// 排序字段：涨速
                                rightStr = Drawer.formatPrice(vo.zx, vo.decLen);
                                rightStr = Drawer.formatIncreasedRate(vo.zsu,rightStr);
                                if (!"--".equals(rightStr)) {
                                    rightStr += "%";
                                }
                                stockVo.setBkZf(rightStr);
                                stockVo.setBkColor(Drawer.getColor(vo.zsu + 10000, 10000));
                            } else if (requestSequence == SEQUENCE_ZIJIN_TYPE) {// 排序字段：资金
                                int value = vo.drzjlr - vo.drzjlc;
                                stockVo.setBkZf(Functions.formatNumStringWan(value));
                                stockVo.setBkColor(Drawer.getColor(value));
                            } else {// 排序字段：涨幅榜
                                stockVo.setBkZf(Drawer.formatRate(vo.zx, vo.zshou));
                                stockVo.setBkColor(Drawer.getColor(vo.zx, vo.zshou));
                            }
                            stockVo.bkZfColor = (Drawer.formatRate(vo.zx, vo.zshou));
                            stockVo.setModule_id(vo.cfg);
                            stockVo.setCfgName(vo.up_cfg_name);
                            stockVo.setCfgZx(Drawer.formatPrice(vo.up_cfg_zx, vo.up_cfg_decLen));
                            stockVo.setCfgZf(Drawer.formatRate(vo.up_cfg_zf));
                            list.add(stockVo);
                        }
                        res.close();
                        // 为rankingDataMap添加数据
                        rankingDataMap.put(mRankingDataLiatSize, list);
                        mRankingDataLiatSize += 1;

                        // The round counts as finished when a page comes back with fewer than 50
                        // rows, or when the number of stored pages reaches (totalCount - 1) / 50,
                        // the count getRankingAllRequest sent; for totalCount 120 that is 2 pages.
                        // RANKING_ALL_RETURN_MSG is then sent, with any pending copy removed
                        // first.
                        if (resultSize < DISPLAY_COUNT_ALL || rankingDataMap.size() == (totalCount + DISPLAY_COUNT_ALL - 1 - DISPLAY_COUNT_ALL) / DISPLAY_COUNT_ALL) {
                            handler.removeMessages(RANKING_ALL_RETURN_MSG);
                            handler.sendEmptyMessage(RANKING_ALL_RETURN_MSG);
                        }
                    }
                }
            } else if (request == newPlateRequest) {
                NioResponse responsePacket = (NioResponse) response;
                if (responsePacket == null) {
                    return;
                }
                NioResponse.ResponseData packet = responsePacket.getData();
                if (packet != null) {
                    if (packet.protocolType == 3404) {
                        Stock3404Vo stock3404Vo = new Stock3404Vo();
                        boolean parse = stock3404Vo.parse(packet.data);
                        if (parse) {
                            int type = stock3404Vo.getType();
                            if (type == 7) {
                                stockItems.clear();
                                stockItems.addAll(stock3404Vo.list);
                            } else if (type == jd_type) {
                                //板块涨幅

                                List<Stock3404Vo.ItemStock> stocks = new ArrayList<>();
                                // stockMap records the codes already taken, so a stock that leads
                                // several plates is kept once, at the position of its first plate.
                                // With a sortType outside the four values, sourceItems stays an
                                // empty list and nothing is gathered.
                                HashMap<String, Stock3404Vo.ItemStock> stockMap = new HashMap<>();
                                plateItems = stock3404Vo.list;
                                for (int j = 0; j < stock3404Vo.list.size(); j++) {
                                    Stock3404Vo.Item item = stock3404Vo.list.get(j);
                                    List<Stock3404Vo.ItemStock> sourceItems = new ArrayList<>();
                                    if (sortType == DAYS_WEEK) {
                                        sourceItems = item.stocks_7_day;
                                    } else if (sortType == DAYS_MONTH) {
                                        sourceItems = item.stocks_30_day;
                                    } else if (sortType == DAYS_T_MONTH) {
                                        sourceItems = item.stocks_60_day;
                                    } else if (sortType == DAYS_QUARTER) {
                                        sourceItems = item.stocks_90_day;
                                    }
                                    for (Stock3404Vo.ItemStock itemStock : sourceItems) {
                                        if (!stockMap.containsKey(itemStock.code)) {
                                            stocks.add(itemStock);
                                            stockMap.put(itemStock.code, itemStock);
                                        }
                                    }
                                }

                                Collections.sort(stocks, new Comparator<Stock3404Vo.ItemStock>() {
                                    @Override
                                    public int compare(Stock3404Vo.ItemStock stock, Stock3404Vo.ItemStock t1) {
                                        // Orders by zf_l from highest to lowest. Equal values
                                        // return 0 and, since Collections.sort is stable, keep
                                        // their gathering order.
                                        if (stock.zf_l > t1.zf_l) {
                                            return -1;
                                        } else if (stock.zf_l < t1.zf_l) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Decodes a 3001 packet: a leading count that must be 2, a request id, a flag short whose bit
     * 0x0002 ends parsing, a display count, and an int passed to StockController.setWarnSubExtend.
     * For id 401 it then reads a flag int, a version int and a JSON body. The body is
     * zlib-compressed behind a short length prefix when bit 2 of the flag is set, or a plain
     * string otherwise.
     */
    private void parse3001Data(byte[] data) {
        if (data != null) {
            if (data.length == 0)
                return;
            ParseResponse res = new ParseResponse(data);
            int count = res.readByte();
            if (count == 2) {
                int requestId = res.readShort();
                int flag = res.readShort();
                if ((flag & 0x0002) == 0x0002) {
                    res.close();
                    return;
                }
                int showCount = res.readShort();
                StockController.getInstance().setWarnSubExtend(res.readInt());
                if (requestId == 401) {
                    int flag401 = res.readInt();
                    int versionId = res.readInt();
                    String json = "";
                    // A failed decompression leaves json empty, so the block below is skipped and
                    // the previous abnormal-change list stays as it was.
                    if ((flag401 & 2) == 2) { // 压缩标志
                        try {
                            json = new String(
                                    ZipUtil.decompressZlib(res.readBytesWithLength(res.readShort())),
                                    "UTF-8");
                        } catch (Exception e) {
                        }
                    } else {
                        json = res.readString();
                    }
                    ArrayList<AbnormalChangeVo.dataItem> list = null;
                    // Up to four items from the JSON data array become rows in VoList at
                    // YIDONG_TYPE, each with -- as its value and the item's time in yd_time. The
                    // list is cleared first, so an object without data leaves it empty.
                    if (!TextUtils.isEmpty(json)) {
                        AbnormalChangeVo abnormalChangeVo = new Gson().fromJson(json.trim(),
                                AbnormalChangeVo.class);
                        ArrayList<MarketStockVo> voList = VoList.get(YIDONG_TYPE);
                        voList.clear();
                        if (abnormalChangeVo != null) {
                            list = abnormalChangeVo.data;
                        }
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (i >= DISPLAY_COUNT_YIDONG) {
                                    break;
                                }
                                MarketStockVo vo = new MarketStockVo();
                                AbnormalChangeVo.dataItem item = list.get(i);
                                // 名称与代码
                                vo.setModuleCode(item.code);
                                vo.code = item.code;
                                vo.setStockName(item.name);
                                vo.name = item.name;
                                vo.setBkZf("--");
                                vo.yd_time = item.time;
                                voList.add(vo);
                            }
                        }
                        Message msg = handler.obtainMessage(YIDONG_TYPE, voList);
                        handler.sendMessage(msg);
                    }
                }
            }
            // Closes the stream on every path except the early flag return, which closes it
            // itself.
            res.close();
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    /**
     * Overrides the progress hook to stop the pull-to-refresh animation; the null check covers
     * calls made before initView.
     */
    @Override
    public void hideProgress() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Assembles the list. Each title gets a header view (which also creates that section's
     * LabelHolder), its adapter, and a divider line unless it is the last. VoList gets four empty
     * lists, indexed RANKING_ONE_TYPE to YIDONG_TYPE, before any reply arrives, since
     * handleResponse and parse3001Data read them by index. It ends by sending the 3404 pair;
     * callers of sendAutoRequest, such as resumeAction, send the 3402 requests.
     */
    public void initData() {
        mergeAdapter = new MergeAdapter();
        listAdapters = new MarketNewListAdapter[titles.length];
        for (int i = 0; i < titles.length; i++) {
            mergeAdapter.addView(createHeaderView(i));
            listAdapters[i] = createListAdapter(i);
            mergeAdapter.addAdapter(listAdapters[i]);
            if (i != titles.length - 1) {
                MarketDivideLineView tv_divide_line = new MarketDivideLineView(getActivity());
                mergeAdapter.addView(tv_divide_line);
                // Dividers join widgetList so changeLookFace re-themes them together with the
                // header widgets.
                widgetList.add(tv_divide_line);
            }
            listAdapters[i].changeLookFace(mLookFace);
            listAdapters[i].notifyDataSetChanged();
        }
        listView.setAdapter(mergeAdapter);

        // 数据初始化
        VoList.clear();
        for (int i = 0; i < 4; i++) {
            ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
            VoList.add(list);
        }
        updateView();
    }

    /**
     * Finds the pull-to-refresh list, makes a pull resend the 3402 requests, adds the top header
     * and wires the all-plates button. It runs before initData, which sets the adapter on the
     * listView assigned here.
     */
    @Override
    public void initView() {
        refreshView = (DzhRefreshListView) rootView.findViewById(R.id.dzh_listview);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                sendAutoRequest();
            }
        });

        listView = refreshView.getRefreshableView();
        initTopLayout();

        btn_allPlate = rootView.findViewById(R.id.btn_allPlate);
        btn_allPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike changeToMore, this opens the all-plates list without a child_index or a
                // sort.
                Bundle bundle = new Bundle();
                bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
                Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
    }

    /**
     * show_all and rl_more open the all-plates list. rl_zf resets the fragment-wide sort to 涨幅 and
     * refreshes both the 3404 pair and the 3402 requests.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_all) {
            changeToMore(0);
        } else if (id == R.id.rl_zf) {
            sequenceType = SEQUENCE_ZHANGFU_TYPE;
            updateView();
            sendAutoRequest();
        } else if (id == R.id.rl_more) {
            changeToMore(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates one section header, sets its title and creates its LabelHolder with a plate builder
     * for that title and a count of 16. The holder is stored at the same index as the section's
     * adapter, so getView can find the section's sort.
     */
    public View createHeaderView(int index) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.market_plate_list_item_header, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText(titles[index]);
        Stock3402Wrap.PlateWrapBuilder builder = Stock3402Wrap.createPlateRequestBuilder(titles[index])
                .setCount(16);
        labelHolders[index] = new LabelHolder(view, builder);

        return view;
    }

    /**
     * Per-section header that holds the section's request builder and the sort-tab indicator that
     * edits it. A tab change writes straight into the builder and resends all requests, and the
     * adapter reads the builder's sequence when binding rows, so the request and the display
     * follow the same sort.
     */
    public class LabelHolder {
        private final Stock3402Wrap.PlateWrapBuilder builder;
        private final TextView stockLabelTitle;
        private final TextView stockTvMore;
        private final USHKNewIndicatorLayout stockIndicator;
        private final RelativeLayout stockLabel;

        private Stock3402Wrap.PlateWrapBuilder getBuilder() {
            return builder;
        }

        public void applyLookFace(LookFace lookFace) {
            if (lookFace == LookFace.BLACK) {
                stockLabelTitle.setTextColor(getResources().getColor(R.color.white));
                stockTvMore.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            } else {
                stockLabelTitle.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                stockTvMore.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            }
            stockIndicator.changeLookFace(lookFace);
        }

        public void changeDzhFont() {
            stockLabelTitle.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(16));
            stockTvMore.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(10));
        }

        /**
         * The builder is set from the first SORTS label before the listener is attached, so a
         * section starts on 涨幅榜 with turn 0.
         */
        private LabelHolder(View view, Stock3402Wrap.PlateWrapBuilder builder) {
            this.builder = builder;
            stockLabel = (RelativeLayout) view.findViewById(R.id.layout_normal_top);

            stockTvMore = view.findViewById(R.id.tv_more);
            stockLabelTitle = (TextView) view.findViewById(R.id.tv_title);
            stockIndicator = view.findViewById(R.id.stock_indicator);
            stockIndicator.setChilds(getSorts());
            stockIndicator.hideBottomLine();
            applyWrapBuilder(MarketPlateNewStyleFragment.this, getSorts()[0], builder);
            stockIndicator.setIndexInter(new USHKNewIndicatorLayout.IndicatorIndexInter() {
                @Override
                public void indicatorIndex(String s) {
                    applyWrapBuilder(MarketPlateNewStyleFragment.this, s, builder);
                    sendAutoRequest();
                }

                @Override
                public void indicatorPisition(int i, int i1) {

                }
            });

            // The more link opens the all-plates list with this section's child_index (114 gives
            // 1, 113 gives 2, 115 gives 3, none for other types), its current sort field and
            // direction, and a flag to show the header tips.
            stockTvMore.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                int listType = builder.getListType();
                if (listType == 114) {
                    bundle.putInt("child_index", 1);
                } else if (listType == 113) {
                    bundle.putInt("child_index", 2);
                } else if (listType == 115) {
                    bundle.putInt("child_index", 3);
                }
                bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
                bundle.putInt("plate_list_sequence", builder.getSequence());
                bundle.putByte("plate_sort_type", builder.getTurn());
                bundle.putBoolean("show_plate_header_tips", true);
                Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Becoming visible runs refresh, which resumes the requests through resumeAction; being hidden
     * stops the periodic request and pauses the header widgets.
     */
    @Override
    public void onFragmentChanged(boolean isHidden /* fragment当前隐藏状态 */) {
        super.onFragmentChanged(isHidden);
        if (!isHidden) {
            refresh();
        } else {
            pauseAction();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Inflates the layout, then runs initView, initData and the theme in that order: initView
     * assigns listView and adds the header, initData sets the adapter and creates the
     * LabelHolders, and changeLookFace uses those holders.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.market_plate_new_style_layout, null);
        initView();
        initData();
        changeLookFace(mLookFace);
        return rootView;
    }

    /**
     * Returns the shared array itself, so a change to it would affect every section; LabelHolder
     * uses it both for the tab labels and for the initial sort.
     */
    public static String[] getSorts() {
        return SORTS;
    }

    @Override
    public void refresh() {
        super.refresh();
        resumeAction();
    }

    private static final String[] TITLES = {"概念板块", "行业板块", "地域板块"};

    private static final String[] SORTS = {"涨幅榜", "跌幅榜", "资金", "涨速"};

    {
        // Instance initializer, run before the constructor body. It sets inherited fields and puts
        // four null placeholders at key 3 of stockListMap, the YIDONG_TYPE slot; no
        // PlateListAdapter reads key 3, since initData creates only three, for keys 0 to 2.
        dataMode = 1;
        extraData = null;
        titles = TITLES;
        ArrayList<MarketStockVo> list = new ArrayList<>();
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        stockListMap.put(3, list);
    }

    /**
     * The four cells of one grid row, filled from consecutive list entries.
     */
    public class PlateHolder {
        public PlateItemHolder item1 = new PlateItemHolder();
        public PlateItemHolder item2 = new PlateItemHolder();
        public PlateItemHolder item3 = new PlateItemHolder();
        public PlateItemHolder item4 = new PlateItemHolder();
    }

    public class PlateItemHolder {
        public View container;
        public TextView nameView;
        public TextView valueView;
        public TextView stockNameView;
        public TextView stockValueView;

        /**
         * Fills one cell with the plate name and bkZf, then a second line chosen by the section's
         * sort field: the leading stock's name and rate for 1, a net-buy label with ziJin for 17,
         * and a 5-minute speed label with zhangSu for anything else. Setting VISIBLE undoes any
         * INVISIBLE a recycled row carries from a shorter last row. Text colour comes from
         * bkZfColor; under BLACK the second line uses a fixed colour instead.
         */
        public void bind(MarketStockVo item, int position, View.OnClickListener clickListener, int type) {
            nameView.setText(item.name);
            valueView.setText(item.bkZf);
            if (type == SEQUENCE_ZHANGFU_TYPE) {
                //涨幅
                stockNameView.setText(item.getCfgName());
                stockValueView.setText(item.getCfgZf());
            } else if (type == SEQUENCE_ZIJIN_TYPE) {
                // 资金
                stockNameView.setText("主力净买");
                stockValueView.setText(item.ziJin);
            } else {
                // 涨速
                stockNameView.setText("5分钟涨速");
                stockValueView.setText(item.zhangSu);
            }
            container.setTag(position);
            container.setOnClickListener(clickListener);
            container.setVisibility(View.VISIBLE);

            int nameColor = Functions.getTextcolorValue(item.bkZfColor, getLookFaceOf(MarketPlateNewStyleFragment.this));

            nameView.setTextColor(nameColor);
            valueView.setTextColor(nameColor);
            int itemColor = nameColor;
            if (getLookFaceForAdapter(MarketPlateNewStyleFragment.this) == LookFace.BLACK) {
                itemColor = -3491921;
            }
            stockNameView.setTextColor(itemColor);
            stockValueView.setTextColor(itemColor);

            nameView.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(13));//正常字体
            valueView.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(16));//正常字体
            stockNameView.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(11));//正常字体
            stockValueView.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(11));//正常字体
        }
    }


    // 3402股票列表
    public class PlateListAdapter extends MarketNewListAdapter {
        /**
         * Section index, matching the stockListMap key and the labelHolders slot.
         */
        public int index = -1;

        public PlateListAdapter(int index) {
            this.index = index;
        }

        /**
         * Rows of four, rounded up: 16 entries give 4 rows and 10 give 3. An absent or empty list
         * gives 0, so nothing is drawn before data arrives.
         */
        @Override
        public int getCount() {
            if (stockListMap.get(index) != null && stockListMap.get(index).size() > 0) {
                return (stockListMap.get(index).size() + 3) / 4;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and kept in a PlateHolder tag for reuse.
            PlateHolder holder = null;
            if (convertView == null) {
                holder = new PlateHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_plate_new_list_item_view, null);
                holder.item1.container = convertView.findViewById(R.id.plate_item1);
                holder.item1.nameView = convertView.findViewById(R.id.plate_name1);
                holder.item1.valueView = convertView.findViewById(R.id.plate_value1);
                holder.item1.stockNameView = convertView.findViewById(R.id.stock_name1);
                holder.item1.stockValueView = convertView.findViewById(R.id.stock_value1);

                holder.item2.container = convertView.findViewById(R.id.plate_item2);
                holder.item2.nameView = convertView.findViewById(R.id.plate_name2);
                holder.item2.valueView = convertView.findViewById(R.id.plate_value2);
                holder.item2.stockNameView = convertView.findViewById(R.id.stock_name2);
                holder.item2.stockValueView = convertView.findViewById(R.id.stock_value2);

                holder.item3.container = convertView.findViewById(R.id.plate_item3);
                holder.item3.nameView = convertView.findViewById(R.id.plate_name3);
                holder.item3.valueView = convertView.findViewById(R.id.plate_value3);
                holder.item3.stockNameView = convertView.findViewById(R.id.stock_name3);
                holder.item3.stockValueView = convertView.findViewById(R.id.stock_value3);

                holder.item4.container = convertView.findViewById(R.id.plate_item4);
                holder.item4.nameView = convertView.findViewById(R.id.plate_name4);
                holder.item4.valueView = convertView.findViewById(R.id.plate_value4);
                holder.item4.stockNameView = convertView.findViewById(R.id.stock_name4);
                holder.item4.stockValueView = convertView.findViewById(R.id.stock_value4);

                convertView.setTag(holder);
            } else {
                holder = (PlateHolder) convertView.getTag();
            }
            // The last row gets extra bottom padding to separate the section from the next one.
            if (position == getCount() - 1) {
                convertView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip10));
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }
            ArrayList<MarketStockVo> stockVoArrayList = stockListMap.get(index);
            // Row p shows entries 4p to 4p+3; for p = 2 that is entries 8 to 11. The first cell
            // always exists, because getCount rounds up.
            int position0 = position * 4;
            int position1 = position0 + 1;
            int position2 = position0 + 2;
            int position3 = position0 + 3;


            MarketStockVo item = stockVoArrayList.get(position0);
            LabelHolder labelHolder = getLabelHolders(MarketPlateNewStyleFragment.this)[index];

            // The builder's sequence, not the fragment-wide sequenceType, decides the second line,
            // so each section follows its own tab.
            int sequence = labelHolder.getBuilder().getSequence();
            holder.item1.bind(item, position0, stockClickListener, sequence);
            int color1 = Functions.getBKNewcolorValue(item.bkZf);
            // Outer cells get CORNOR in different argument slots of ShapeUtil.getDrawable. Column
            // 1 puts it in the first slot on row 0 and the fourth slot on the last row; column 4
            // uses the second and third slots. A single-row section takes the row-0 branch, and
            // the middle columns get a flat colour from bkZf.
            if (position == 0) {
                holder.item1.container.setBackground(ShapeUtil.getDrawable(getCornor(MarketPlateNewStyleFragment.this), 0, 0, 0, color1));
            } else if (position == getCount() - 1) {
                holder.item1.container.setBackground(ShapeUtil.getDrawable(0, 0, 0, getCornor(MarketPlateNewStyleFragment.this), color1));
            } else {
                holder.item1.container.setBackground(ShapeUtil.getDrawable(0, 0, 0, 0, color1));
            }


            // Missing cells in a short last row are hidden with INVISIBLE, which keeps their space
            // so the remaining cells stay in their columns.
            if (stockVoArrayList.size() > position1) {
                MarketStockVo item2 = stockVoArrayList.get(position1);
                holder.item2.bind(item2, position1, stockClickListener, sequence);
                int color2 = Functions.getBKNewcolorValue(item2.bkZf);
                holder.item2.container.setBackgroundColor(color2);
            } else {
                holder.item2.container.setVisibility(View.INVISIBLE);
            }

            if (stockVoArrayList.size() > position2) {
                MarketStockVo item3 = stockVoArrayList.get(position2);
                holder.item3.bind(item3, position2, stockClickListener, sequence);
                int color3 = Functions.getBKNewcolorValue(item3.bkZf);
                holder.item3.container.setBackgroundColor(color3);
            } else {
                holder.item3.container.setVisibility(View.INVISIBLE);
            }

            if (stockVoArrayList.size() > position3) {
                MarketStockVo item4 = stockVoArrayList.get(position3);
                holder.item4.bind(item4, position3, stockClickListener, sequence);
                int color4 = Functions.getBKNewcolorValue(item4.bkZf);

                if (position == 0) {
                    holder.item4.container.setBackground(ShapeUtil.getDrawable(0, getCornor(MarketPlateNewStyleFragment.this), 0, 0, color4));
                } else if (position == getCount() - 1) {
                    holder.item4.container.setBackground(ShapeUtil.getDrawable(0, 0, getCornor(MarketPlateNewStyleFragment.this), 0, color4));
                } else {
                    holder.item4.container.setBackground(ShapeUtil.getDrawable(0, 0, 0, 0, color4));
                }
            } else {
                holder.item4.container.setVisibility(View.INVISIBLE);
            }


            return convertView;
        }

        /**
         * The tag holds the absolute list index set in bind, so the click looks the row up
         * directly in the section list and opens its chart as a one-item list starting at index 0.
         */
        public View.OnClickListener stockClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                ArrayList<MarketStockVo> list = getOuterFragment().stockListMap.get(index);
                MarketStockVo vo = list.get(position);
                Vector<StockVo> stockVos = new Vector<StockVo>();
                // 板块
                stockVos.add(new StockVo(vo.getStockName(), vo.getCode(), vo.getType(), false));
                int RequestIndex = 0;
                Bundle bundle = new Bundle();
                StockVo stockVo = stockVos.get(RequestIndex);
                bundle.putParcelable("stock_vo", stockVo);
                LinkageJumpUtil.gotoStockChart(getActivity(), stockVos, RequestIndex, bundle);
            }
        };

        final MarketPlateNewStyleFragment getOuterFragment() {
            return MarketPlateNewStyleFragment.this;
        }
    }


}
