/*
 * Shows a pull-to-refresh screen of sector rankings. It has a header with an abnormal-change grid
 * and tabs for plate group and sort key, a list that shows the top entries four per row, and a
 * footer grid that shows the bottom entries. refresh builds two 2990 packets from requestType and
 * sequenceType, sends one at once and registers a second as the periodic auto request.
 * handleResponse decodes each reply into MarketStockVo items, stores them in VoList and posts them
 * to handler, which puts them into the inherited stockVoMap and notifies the adapters. A second
 * loop on handler sends a 3001/401 request every 20 seconds, keeps up to four entries from its
 * JSON, then asks 2955/107 for their latest rates. onCreateView must run initView before initData,
 * because headerView, footerView and listView are created there and initData creates the three
 * VoList lists that every reply writes into.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.screen.stock.PlateAbnormalChangeActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.NoScrollGridView;
import com.android.dazhihui.ui.widget.dzhrefresh.DzhRefreshListView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.zip.ZipUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * The fragment is its own click listener, so every header and footer control set up in
 * initmHeadData and initmBottomData is handled by the single switch on view id in onClick.
 */
public class MarketPlateNewFragment extends MarketBaseFragment  implements View.OnClickListener {

    /**
     * Used in three roles with the same value: as a handler message code, as the stockVoMap key of
     * the abnormal grid, and as the argument to changeToMore that opens the abnormal-change
     * screen. It equals LIST_SECTION_2, which is the VoList index of the abnormal working list.
     */
    public static final int YIDONG_TYPE = 2;//异动板块typeLable
    /**
     * Message code whose obj is an Integer holding the total entry count from a 2990 reply; the
     * handler turns it into a paged full-ranking request.
     */
    public static final int REQUEST_RANKING_ALL_MSG = 100;//请求全部行情消息
    /**
     * Also a handler message code and a stockVoMap key: key 0 holds the top list drawn by
     * PlateListAdapter, and the item click listener of that adapter reads this key.
     */
    public static final int RANKING_ONE_TYPE = 0;//list
    /**
     * Message code and stockVoMap key for the bottom list drawn by the footer grid adapter.
     */
    public static final int RANKING_TWO_TYPE = 1;//gridview
    /**
     * Delay in milliseconds between two abnormal-change polls, so one poll every 20 seconds while
     * the loop runs.
     */
    public static final int REQUEST_YIDONG_3001_401_TIME = 20000;//异动板块请求时间
    /**
     * Plain indices 0 to 8, used for the color arrays, for the three VoList slots and for the four
     * tile offsets inside one list row.
     */
    private static final int LIST_SECTION_0 = 0;
    private static final int LIST_SECTION_1 = 1;
    private static final int LIST_SECTION_2 = 2;
    private static final int LIST_SECTION_3 = 3;
    private static final int LIST_SECTION_4 = 4;
    private static final int LIST_SECTION_5 = 5;
    private static final int LIST_SECTION_6 = 6;
    private static final int LIST_SECTION_7 = 7;
    private static final int LIST_SECTION_8 = 8;
    /**
     * Each row is {plate type, sort type}, laid out as three plate groups times three sort keys,
     * so row = 3 * group + sort. For example, row 4 is {113, 17}, the 行业 group sorted by 资金; the
     * request builders pass these row numbers as request_index.
     */
    private static final int[][] DATA_MAP = new int[][]{{105, 1}, {105, 17}, {105, 25}, {113, 1}, {113, 17}, {113, 25}, {114, 1}, {114, 17}, {114, 25}};
    private static final int REQUEST_ZONGHE_TYPE = 105;//综合
    private static final int REQUEST_HANGYE_TYPE = 113;//行业
    private static final int REQUEST_GAINIAN_TYPE = 114;//概念
    private static final int SEQUENCE_ZHANGFU_TYPE = 1;//涨幅
    private static final int SEQUENCE_ZIJIN_TYPE = 17;//资金
    private static final int SEQUENCE_ZHANGSU_TYPE = 25;//涨速
    /**
     * Size of each ranked list on the main screen. handleResponse tells the two halves apart by
     * counts of 16 and 17, and it copies at most 16 items for display.
     */
    private static final int DISPLAY_COUNT_PART = 16;//置顶个数
    /**
     * Page size of the full-ranking requests; getRankingAllRequest and the completion test in
     * handleResponse both divide by it.
     */
    private static final int DISPLAY_COUNT_ALL = 50;
    /**
     * Number of cells in the abnormal grid. Lists for that grid are padded with null up to this
     * length, and at most this many codes are sent for a rate refresh.
     */
    private static final int DISPLAY_COUNT_YIDONG = 4;
    /**
     * Eleven tile background colors for the white theme. getBKcolorValue indexes it from 0 for the
     * highest rise band through 5 for no change to 10 for the deepest fall band.
     */
    private static final int[] colorsWhiteBG = new int[]{-4051654, -2540984, -833449, -757636, -616031, -7300427, -7286598, -11227504, -15488906, -15824801, -15568816};//白色背景颜色
    /**
     * Five text colors for the white theme, chosen by the bands in getTextcolorValue.
     */
    private static final int[] colorsWhiteText = new int[]{-1, -3860199, -14540254, -15568816, -1};//白色字体颜色
    /**
     * The black-theme counterpart of colorsWhiteBG, indexed the same way. Index 5 is also returned
     * for "--" and out-of-range values in either theme.
     */
    private static final int[] colorsBlackBG = new int[]{-10810868, -9497835, -7857635, -6479065, -5099981, -8484961, -16744659, -16750298, -16623070, -16691427, -16694760};//黑色背景颜色
    /**
     * The black-theme counterpart of colorsWhiteText. Index 2 is the fallback for "--" and
     * out-of-range values in either theme.
     */
    private static final int[] colorsBlackText = new int[]{-1, -1, -14540254, -1, -1};//黑色字体颜色
    /**
     * Parallel to RANKING_MAP by position. RankingGridAdpter highlights the entry whose value here
     * equals the current requestType.
     */
    private static final int[] REQUEST_MAP = new int[]{REQUEST_ZONGHE_TYPE, REQUEST_HANGYE_TYPE, REQUEST_GAINIAN_TYPE};
    private static final String[] RANKING_MAP = new String[]{"全部", "按行业", "按概念"};
    /**
     * Inflated in initView and added to listView. The header and footer lookups in initmHeadData
     * and initmBottomData run on these views, so they have to follow inflation.
     */
    public View headerView;
    public View footerView;
    /**
     * The selected plate group and sort key. Every request builder reads them, and handleResponse
     * drops any reply whose echoed plate type or tagged sort no longer matches them.
     */
    private int requestType = REQUEST_ZONGHE_TYPE;
    private int sequenceType = SEQUENCE_ZHANGFU_TYPE;
    /**
     * When true, getRequest fills both packet slots, and handleResponse sorts each reply into the
     * top or the bottom list instead of the single full list.
     */
    private boolean onlyPart = true;
    /**
     * 记录一屏显示的个数 用于初始化NioRequest
     */
    private int desplayCount = DISPLAY_COUNT_PART;
    /**
     * Three working lists: 0 for the top entries, 1 for the bottom entries (reversed), and 2 for
     * the abnormal-change entries. initData creates them, so getVoList(...).get(i) fails with an
     * index error before initData has run.
     */
    private ArrayList<ArrayList<MarketStockVo>> VoList = new ArrayList<ArrayList<MarketStockVo>>();
    /**
     * Pages of the full ranking, keyed by arrival order through mRankingDataLiatSize. The handler
     * clears it before every new paged request.
     */
    public HashMap<Integer, ArrayList<MarketStockVo>> rankingDataMap = new HashMap<Integer, ArrayList<MarketStockVo>>();
    private int mRankingDataLiatSize = 0;
    private boolean isSortOpen = true;
    /**
     * Each outgoing request is kept in a field so handleResponse can route replies by identity.
     * Sending a new one replaces the field, so a late reply to an older request matches no branch
     * and is ignored.
     */
    private NioRequest mRankingAllRequest;
    private NioRequest mAutoRequest;
    private NioRequest mManualRequest;
    private NioRequest mYiDongInfoRequest;//异动板块
    private NioRequest mYiDongRefreshRequest;//异动板块
    //App head
    private NoScrollGridView abnormal_gridview;
    private ImageView abnormal_moreTv;
    private TextView abnormal_label_title;
    private View div_line1;
    private View div_line2;
    private View abnormal_label;
    private RelativeLayout mRlPlateAll;
    private View mViewLineAll;
    private RelativeLayout mRlPlateTrade;
    private View mViewLineTrade;
    private RelativeLayout mRlPlateConcept;
    private View mViewLineConcept;
    private TextView mTvConcept;
    private TextView mTvZf;// 涨幅
    private ImageView mIvZf;
    private TextView mTvZj;// 资金
    private ImageView mIvZj;
    private TextView mTvZs;// 涨速
    private ImageView mIvZs;
    private RelativeLayout mRlMore;
    private TextView mTvPlateAll;
    private TextView mTvPlateTrade;
    private RelativeLayout mRlZf;
    private RelativeLayout mRlZj;
    private RelativeLayout mRlZs;
    private LinearLayout mLlSortLabel;
    private LinearLayout mLlPlateType;
    private View mViewLine1;
    private TextView mTvOrderBy;//排序
    private TextView mTvMore;//更多
    private ImageView mIvRightArrow;
    private LinearLayout mAbnormalView;
    private PlateGridAdapter abnormalPlateGridAdapter;
    //App bottom
    private NoScrollGridView ranking_gridview_two;
    private PlateListAdapter rankingOnePlateGridAdapter;
    private PlateGridAdapter rankingTwoPlateGridAdapter;
    private TextView showAll;
    private RelativeLayout mRlEmpty;
    private ImageView mIvEmpty;

    /**
     * Static accessors and mutators that take the fragment instance. The handler and inner
     * adapters reach private state through them rather than directly.
     */
    public static ArrayList<ArrayList<MarketStockVo>> getVoList(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.VoList;
    }

    public static TextView getShowAll(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.showAll;
    }

    public static RelativeLayout getEmptyLayout(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.mRlEmpty;
    }

    public static String[] getRankingMap() {
        return RANKING_MAP;
    }

    public static PlateGridAdapter getAbnormalAdapter(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.abnormalPlateGridAdapter;
    }

    public static LookFace getLookFaceForListAdapter(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.mLookFace;
    }

    public static int[] getRequestMap() {
        return REQUEST_MAP;
    }

    public static LookFace getLookFaceForAbnormal(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.mLookFace;
    }

    //异动板块请求股票数据
    public static void requestYiDongInfo(MarketPlateNewFragment marketPlateNewFragment) {
        marketPlateNewFragment.sendmYiDongInfoRequest();
    }

    public static LookFace getLookFaceForRankingGrid(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.mLookFace;
    }

    public static int getRequestType(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.requestType;
    }

    //异动板块刷新涨幅数据
    public static void requestYiDongRefresh(MarketPlateNewFragment marketPlateNewFragment) {
        marketPlateNewFragment.sendmYiDongRefreshRequest();
    }

    /**
     * Returns the value it stores so the handler can reset the page counter and use the result in
     * one expression.
     */
    public static int setRankingDataListSize(MarketPlateNewFragment marketPlateNewFragment, int i) {
        marketPlateNewFragment.mRankingDataLiatSize = i;
        return i;
    }

    public static int getSequenceType(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.sequenceType;
    }

    public static PlateListAdapter getRankingOneAdapter(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.rankingOnePlateGridAdapter;
    }

    public static PlateGridAdapter getRankingTwoAdapter(MarketPlateNewFragment marketPlateNewFragment) {
        return marketPlateNewFragment.rankingTwoPlateGridAdapter;
    }


    /**
     * Builds one 2990 packet: the plate type as a short, a fixed int, the sort type as a byte, the
     * order byte, then Offset and startPos as shorts, in that order. For example,
     * get2990Request(1, 3, 17, 0) writes 113, the int, 1, 1, 0 and 17.
     */
    private WrapRequest get2990Request(int order, int request_index, int startPos, int Offset) {
        int plateType = DATA_MAP[request_index][0];
        byte sortType = (byte) DATA_MAP[request_index][1];
        WrapRequest _request = new WrapRequest(2990);
        _request.writeShort(plateType);
        // The same constant is written into every 2990 request. On the reply side an int read from
        // the matching position is passed to Stock2990Vo.decode together with the plate type.
        _request.writeInt(1085945);
        _request.writeByte(sortType);
        _request.writeByte(order);
        _request.writeShort(Offset);
        _request.writeShort(startPos);
        return _request;
    }

    /**
     * Builds one packet per further page of 50. The array length is (request_index + 50 - 1 -
     * desplay_count) / 50; with desplay_count 50 and a total of 120 that is 119 / 50 = 2 packets,
     * while a total of 40 gives (40 - 1) / 50 = 0 and an empty request. This method also sets the
     * desplayCount field to 50, and later getRequest calls and the parsing loop bound keep using
     * that value.
     */
    private NioRequest getRankingAllRequest(int desplay_count, int request_index) {
        WrapRequest[] list = new WrapRequest[(request_index + 50 - 1 - desplay_count) / 50];
        this.desplayCount = 50;
        int i;
        // The outer switch picks the plate group and the inner one picks the DATA_MAP column. The
        // inner default covers the 涨幅 sort and any other sequenceType, and a requestType outside
        // the three groups leaves every slot null.
        switch (requestType) {
            case 105:
                switch (sequenceType) {
                    case 17:
                        for (i = 0; i < list.length; i++) {
                            // Packet i carries desplayCount (50) as startPos and 50 * (i + 1) as
                            // Offset, so the two packets for a total of 120 carry Offsets 50 and
                            // 100.
                            list[i] = get2990Request(0, 1, desplayCount, 50 * (i + 1));
                            // Each packet gets a readable tag through setWhatThis, with its index
                            // appended so that pages can be told apart.
                            list[i].setWhatThis("板块市场-综合-资金-全部" + i);
                        }
                        break;
                    case 25:
                        for (i = 0; i < list.length; i++) {
                            list[i] = get2990Request(0, 2, desplayCount, 50 * (i + 1));
                            list[i].setWhatThis("板块市场-综合-涨速-全部" + i);
                        }
                        break;
                    default:
                        for (i = 0; i < list.length; i++) {
                            list[i] = get2990Request(0, 0, desplayCount, 50 * (i + 1));
                            list[i].setWhatThis("板块市场-综合-涨幅-全部" + i);
                        }
                        break;
                }
                break;
            case 113:
                switch (sequenceType) {
                    case 17:
                        for (i = 0; i < list.length; i++) {
                            list[i] = get2990Request(0, 4, desplayCount, 50 * (i + 1));
                            list[i].setWhatThis("板块市场-行业-资金-全部" + i);
                        }
                        break;
                    case 25:
                        for (i = 0; i < list.length; i++) {
                            list[i] = get2990Request(0, 5, desplayCount, 50 * (i + 1));
                            list[i].setWhatThis("板块市场-行业-涨速-全部" + i);
                        }
                        break;
                    default:
                        for (i = 0; i < list.length; i++) {
                            list[i] = get2990Request(0, 3, desplayCount, 50 * (i + 1));
                            list[i].setWhatThis("板块市场-行业-涨幅-全部" + i);
                        }
                        break;
                }
                break;
            case 114:
                switch (sequenceType) {
                    case 17:
                        for (i = 0; i < list.length; i++) {
                            list[i] = get2990Request(0, 7, desplayCount, 50 * (i + 1));
                            list[i].setWhatThis("板块市场-概念-资金-全部" + i);
                        }
                        break;
                    case 25:
                        for (i = 0; i < list.length; i++) {
                            list[i] = get2990Request(0, 8, desplayCount, 50 * (i + 1));
                            list[i].setWhatThis("板块市场-概念-涨速-全部" + i);
                        }
                        break;
                    default:
                        for (i = 0; i < list.length; i++) {
                            list[i] = get2990Request(0, 6, desplayCount, 50 * (i + 1));
                            list[i].setWhatThis("板块市场-概念-涨幅-全部" + i);
                        }
                        break;
                }
        }
        return new NioRequest(list);
    }

    /**
     * Builds the pair of 2990 packets for the main screen from one DATA_MAP row. Slot 0 uses order
     * 0 with count desplayCount, and slot 1 uses order 1 with count desplayCount + 1. The extra
     * one makes the second reply 17 entries long when desplayCount is 16, and that is the only way
     * handleResponse tells the two replies apart.
     */
    private NioRequest getRequest() {
        WrapRequest[] list = new WrapRequest[2];
        if (this.onlyPart) {
            switch (requestType) {
                case REQUEST_ZONGHE_TYPE:
                    // For example, requestType 105 with sequenceType 17 selects row 1 {105, 17}.
                    // The tags mark slot 0 as the high end and slot 1 as the low end of that
                    // ranking.
                    switch (sequenceType) {
                        case SEQUENCE_ZIJIN_TYPE:
                            list[0] = get2990Request(0, 1, desplayCount, 0);
                            list[0].setWhatThis("板块市场-综合-资金高" + desplayCount);
                            list[1] = get2990Request(1, 1, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-综合-资金低" + desplayCount);
                            break;
                        case SEQUENCE_ZHANGSU_TYPE:
                            list[0] = get2990Request(0, 2, desplayCount, 0);
                            list[0].setWhatThis("板块市场-综合-涨速前" + desplayCount);
                            list[1] = get2990Request(1, 2, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-综合-跌速前" + desplayCount);
                            break;
                        default:
                            list[0] = get2990Request(0, 0, desplayCount, 0);
                            list[0].setWhatThis("板块市场-综合-涨幅前" + desplayCount);
                            list[1] = get2990Request(1, 0, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-综合-跌幅前" + desplayCount);
                            break;
                    }
                    break;
                case REQUEST_HANGYE_TYPE:
                    switch (sequenceType) {
                        case SEQUENCE_ZIJIN_TYPE:
                            list[0] = get2990Request(0, 4, desplayCount, 0);
                            list[0].setWhatThis("板块市场-行业-资金高" + desplayCount);
                            list[1] = get2990Request(1, 4, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-行业-资金低" + desplayCount);
                            break;
                        case SEQUENCE_ZHANGSU_TYPE:
                            list[0] = get2990Request(0, 5, desplayCount, 0);
                            list[0].setWhatThis("板块市场-行业-涨速前" + desplayCount);
                            list[1] = get2990Request(1, 5, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-行业-跌速前" + desplayCount);
                            break;
                        default:
                            list[0] = get2990Request(0, 3, desplayCount, 0);
                            list[0].setWhatThis("板块市场-行业-涨幅前" + desplayCount);
                            list[1] = get2990Request(1, 3, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-行业-跌幅前" + desplayCount);
                            break;
                    }
                    break;
                case REQUEST_GAINIAN_TYPE:
                    switch (sequenceType) {
                        case SEQUENCE_ZIJIN_TYPE:
                            list[0] = get2990Request(0, 7, desplayCount, 0);
                            list[0].setWhatThis("板块市场-概念-资金高" + desplayCount);
                            list[1] = get2990Request(1, 7, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-概念-资金低" + desplayCount);
                            break;
                        case SEQUENCE_ZHANGSU_TYPE:
                            list[0] = get2990Request(0, 8, desplayCount, 0);
                            list[0].setWhatThis("板块市场-概念-涨速前" + desplayCount);
                            list[1] = get2990Request(1, 8, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-概念-跌速前" + desplayCount);
                            break;
                        default:
                            list[0] = get2990Request(0, 6, desplayCount, 0);
                            list[0].setWhatThis("板块市场-概念-涨幅前" + desplayCount);
                            list[1] = get2990Request(1, 6, desplayCount + 1, 0);
                            list[1].setWhatThis("板块市场-概念-跌幅前" + desplayCount);
                            break;
                    }
                    break;
                // An unknown plate group falls through here, and both slots stay null in the
                // returned NioRequest.
                default:
                    break;
            }
        }
        return new NioRequest(list);
    }

    /**
     * Builds a 2955 packet of kind 107: a zero short, then the codes of the current abnormal
     * entries from getYiDongStockCodeVector. The reply branch in handleResponse reads back the
     * type, a sequence, one skipped short and a record count.
     */
    private NioRequest getmYiDongRefreshRequest() {
        WrapRequest requestList = new WrapRequest(2955);
        requestList.writeShort(107);
        requestList.writeShort((short) 0);
        requestList.writeVector(getYiDongStockCodeVector());
        requestList.setWhatThis("2955-107-板块-异动板块");
        return new NioRequest(requestList);
    }

    /**
     * Looks up every header child. It must run after headerView is inflated, which initView
     * guarantees. The abnormal section and its divider are shown only when
     * DzhConstCustom.isSupportServicePush() returns true, but the grid adapter and listeners are
     * set up either way.
     */
    private void initmHeadData() {
        abnormal_gridview = headerView.findViewById(R.id.abnormal_gridview);
        abnormal_moreTv = headerView.findViewById(R.id.abnormal_moreTv);
        abnormal_label_title = headerView.findViewById(R.id.abnormal_label_title);
        div_line1 = headerView.findViewById(R.id.div_line1);
        div_line2 = headerView.findViewById(R.id.div_line2);
        abnormal_label = headerView.findViewById(R.id.abnormal_label);
        mRlPlateAll = (RelativeLayout) headerView.findViewById(R.id.rl_plate_all);
        mViewLineAll = headerView.findViewById(R.id.view_line_all);
        mRlPlateTrade = (RelativeLayout) headerView.findViewById(R.id.rl_plate_trade);
        mViewLineTrade = headerView.findViewById(R.id.view_line_trade);
        mRlPlateConcept = (RelativeLayout) headerView.findViewById(R.id.rl_plate_concept);
        mViewLineConcept = headerView.findViewById(R.id.view_line_concept);
        mTvConcept = (TextView) headerView.findViewById(R.id.tv_concept);
        mTvZf = (TextView) headerView.findViewById(R.id.tv_zf);
        mIvZf = (ImageView) headerView.findViewById(R.id.iv_zf);
        mTvZj = (TextView) headerView.findViewById(R.id.tv_zj);
        mIvZj = (ImageView) headerView.findViewById(R.id.iv_zj);
        mTvZs = (TextView) headerView.findViewById(R.id.tv_zs);
        mIvZs = (ImageView) headerView.findViewById(R.id.iv_zs);
        mRlMore = (RelativeLayout) headerView.findViewById(R.id.rl_more);
        mTvPlateAll = (TextView) headerView.findViewById(R.id.tv_plate_all);
        mTvPlateTrade = (TextView) headerView.findViewById(R.id.tv_plate_trade);
        mRlZf = (RelativeLayout) headerView.findViewById(R.id.rl_zf);
        mRlZj = (RelativeLayout) headerView.findViewById(R.id.rl_zj);
        mRlZs = (RelativeLayout) headerView.findViewById(R.id.rl_zs);
        mLlSortLabel = (LinearLayout) headerView.findViewById(R.id.ll_sort_label);
        mLlPlateType = (LinearLayout) headerView.findViewById(R.id.ll_plate_type);
        mViewLine1 = headerView.findViewById(R.id.view_line1);
        mTvOrderBy = (TextView) headerView.findViewById(R.id.tv_order_by);
        mTvMore = (TextView) headerView.findViewById(R.id.tv_more);
        mIvRightArrow = (ImageView) headerView.findViewById(R.id.iv_right_arrow);
        mAbnormalView = (LinearLayout) headerView.findViewById(R.id.abnormal_view);
        if(DzhConstCustom.isSupportServicePush()) {
            mAbnormalView.setVisibility(View.VISIBLE);
            mViewLine1.setVisibility(View.VISIBLE);
        } else {
            mAbnormalView.setVisibility(View.GONE);
            mViewLine1.setVisibility(View.GONE);
        }
        // The abnormal grid reads stockVoMap key 2. The constructor has already filled that key
        // with four nulls, so the grid shows four placeholder cells before any data arrives.
        abnormalPlateGridAdapter = new PlateGridAdapter(LIST_SECTION_2);
        abnormal_gridview.setAdapter(abnormalPlateGridAdapter);
        abnormal_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Slots can be null placeholders, and this check ignores taps on them. The list
                // itself is never null here because the constructor and the RETURN_YIDONG_2955_MSG
                // handler both store a list under key 2.
                if (stockVoMap.get(LIST_SECTION_2).get(position) != null) {
                    MarketStockVo vo = stockVoMap.get(LIST_SECTION_2).get(position);
                    MarketStockVo marketStockVo = vo;
                    Vector<StockVo> list = new Vector<StockVo>();
                    // Opens the chart with a one-element list at index 0 and passes the same
                    // StockVo again in the bundle under "stock_vo". The other two click handlers
                    // in this class use the same pattern.
                    list.add(new StockVo(marketStockVo.getStockName(), marketStockVo.getCode(), marketStockVo.getType(), false));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", list.get(0));
                    LinkageJumpUtil.gotoStockChart(getActivity(), list, 0, bundle);
                }
            }
        });
        // Every tappable header control is routed to this fragment's onClick.
        abnormal_moreTv.setOnClickListener(this);
        mRlPlateAll.setOnClickListener(this);
        mRlPlateTrade.setOnClickListener(this);
        mRlPlateConcept.setOnClickListener(this);
        mRlMore.setOnClickListener(this);
        mRlZf.setOnClickListener(this);
        mRlZj.setOnClickListener(this);
        mRlZs.setOnClickListener(this);
    }

    /**
     * Looks up the footer children. It must run after footerView is inflated in initView, and the
     * footer grid adapter reads stockVoMap key RANKING_TWO_TYPE.
     */
    private void initmBottomData() {
        ranking_gridview_two = footerView.findViewById(R.id.ranking_gridview_two);
        showAll = footerView.findViewById(R.id.show_all);
        mRlEmpty = footerView.findViewById(R.id.rl_empty);
        mIvEmpty = footerView.findViewById(R.id.iv_empty);
        rankingTwoPlateGridAdapter = new PlateGridAdapter(RANKING_TWO_TYPE);
        ranking_gridview_two.setAdapter(rankingTwoPlateGridAdapter);
        ranking_gridview_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // There is no null check here: the position indexes the bottom list that the
                // RANKING_TWO_TYPE handler message stored, so the grid can only show cells that
                // list contains.
                MarketStockVo vo = stockVoMap.get(RANKING_TWO_TYPE).get(position);
                MarketStockVo marketStockVo = vo;
                Vector<StockVo> list = new Vector<StockVo>();
                list.add(new StockVo(marketStockVo.getStockName(), marketStockVo.getCode(), marketStockVo.getType(), false));
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", list.get(0));
                LinkageJumpUtil.gotoStockChart(getActivity(), list, 0, bundle);
            }
        });
        showAll.setOnClickListener(this);
    }

    /**
     * Sets the market type used by the base class and clears its extras. It then prefills the
     * abnormal slot of stockVoMap with DISPLAY_COUNT_YIDONG nulls so that the grid and its click
     * handler have a list to read from the start. stockVoMap is inherited, and the superclass is
     * fully initialized before this body runs.
     */
    public MarketPlateNewFragment() {
        this.marketType = 1;
        extraData = null;
        extraVo = null;
        //异动板块填充数据
        ArrayList<MarketStockVo> aerofieldList = new ArrayList<>();
        aerofieldList.add(null);
        aerofieldList.add(null);
        aerofieldList.add(null);
        aerofieldList.add(null);
        stockVoMap.put(YIDONG_TYPE, aerofieldList);
    }

    /**
     * Message codes of the abnormal-change loop: 102 triggers a 3001/401 poll, and 103 carries the
     * list to display in the abnormal grid.
     */
    public static final int REQUEST_YIDONG_3001_401_MSG = 102;
    public static final int RETURN_YIDONG_2955_MSG = 103;
    /**
     * Message code sent when all pages of a full ranking have arrived.
     */
    public static final int RANKING_ALL_RETURN_MSG = 101;
    /**
     * Reset to the current time whenever a 3001/401 request is built; yidongTime measures elapsed
     * minutes from it.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. Network replies hand lists to it, and it stores them in stockVoMap and
     * notifies adapters.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_RANKING_ALL_MSG://请求全部
                    // obj is the total count read from a 2990 reply, and requestRankingAll turns
                    // it into page packets.
                    int offset = ((Integer) msg.obj).intValue();
                    // Drops queued duplicates, clears earlier pages and resets the page counter
                    // before requesting, so that pages from two different rounds cannot mix in
                    // rankingDataMap.
                    removeMessages(REQUEST_RANKING_ALL_MSG);
                    rankingDataMap.clear();
                    setRankingDataListSize(MarketPlateNewFragment.this, 0);
                    requestRankingAll(offset);
                    break;
                case REQUEST_YIDONG_3001_401_MSG:
                    // Each poll removes any pending poll first, sends a request, and schedules the
                    // next one 20 seconds later, so repeated calls from refresh never stack two
                    // loops. beforeHidden and onPause remove the pending message, which stops the
                    // loop until the next refresh.
                    handler.removeMessages(REQUEST_YIDONG_3001_401_MSG);
                    requestYiDongInfo(MarketPlateNewFragment.this);//3001-401
                    handler.sendEmptyMessageDelayed(REQUEST_YIDONG_3001_401_MSG, REQUEST_YIDONG_3001_401_TIME);
                    break;
                case RANKING_ONE_TYPE:
                case RANKING_TWO_TYPE:
                    // obj is the list built in handleResponse, stored under the message code
                    // itself: 0 for the top list and 1 for the bottom list.
                    ArrayList<MarketStockVo> voList = (ArrayList<MarketStockVo>) msg.obj;
                    stockVoMap.put(msg.what, voList);
                    // The empty state looks only at the top list. If it is missing or empty, the
                    // show-all button is hidden and mRlEmpty is shown, even when the bottom list
                    // has entries.
                    if (stockVoMap.get(RANKING_ONE_TYPE) == null || stockVoMap.get(RANKING_ONE_TYPE).size() <= 0) {
                        getShowAll(MarketPlateNewFragment.this).setVisibility(View.GONE);
                        getEmptyLayout(MarketPlateNewFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        getShowAll(MarketPlateNewFragment.this).setVisibility(View.VISIBLE);
                        getEmptyLayout(MarketPlateNewFragment.this).setVisibility(View.GONE);
                    }
                    if (msg.what == RANKING_ONE_TYPE) {
                        getRankingOneAdapter(MarketPlateNewFragment.this).notifyDataSetChanged();
                        return;
                    }
                    if (msg.what == RANKING_TWO_TYPE) {
                        getRankingTwoAdapter(MarketPlateNewFragment.this).notifyDataSetChanged();
                        return;
                    }
                    return;
                // Sent by parse3001Data after it refills VoList slot 2. If that list has entries,
                // their rates are requested through 2955/107; otherwise an empty list goes
                // straight to RETURN_YIDONG_2955_MSG, which turns it into four placeholders.
                case YIDONG_TYPE:
                    if (getVoList(MarketPlateNewFragment.this).get(YIDONG_TYPE).size() > 0) {
                        requestYiDongRefresh(MarketPlateNewFragment.this);//2955-107
                    } else {
                        ArrayList<MarketStockVo> list = new ArrayList<>();
                        Message aerofieldMsg = handler.obtainMessage(RETURN_YIDONG_2955_MSG, list);
                        handler.sendMessage(aerofieldMsg);
                    }
                    break;
                case RETURN_YIDONG_2955_MSG:
                    // Pads the list with nulls up to DISPLAY_COUNT_YIDONG. For example, a list of
                    // one entry gets nulls at 1, 2 and 3, and a list of four or more is left as it
                    // is.
                    ArrayList<MarketStockVo> msgList = (ArrayList<MarketStockVo>) msg.obj;
                    int size = msgList.size();
                    for (int i = size; i < DISPLAY_COUNT_YIDONG; i++) {
                        msgList.add(i, null);
                    }
                    // In the refresh path this is a copy of VoList slot 2, so the next
                    // parse3001Data clearing that slot does not empty the grid's data.
                    stockVoMap.put(YIDONG_TYPE, msgList);
                    getAbnormalAdapter(MarketPlateNewFragment.this).notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 请求市场排行全部数据
     *
     * @param count
     */
    public void requestRankingAll(int count) {
        mRankingAllRequest = getRankingAllRequest(DISPLAY_COUNT_ALL, count);
        mRankingAllRequest.setWhatThis("板块市场----单次包 NioRequest");
        mRankingAllRequest.setExtraData(Integer.valueOf(sequenceType));
        registRequestListener(mRankingAllRequest);
        sendRequest(mRankingAllRequest);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        try {
            if (request == mAutoRequest || request == mManualRequest) {
                NioResponse tmp = (NioResponse) response;
                if (tmp == null) {
                    return;
                }
                NioResponse.ResponseData data = tmp.getData();
                // The extra data is the sequenceType at send time. A mismatch means the user
                // picked another sort since then, and the reply is dropped.
                int sequence_type = ((Integer) request.getExtraData()).intValue();
                if (sequenceType != sequence_type) {
                    return;
                }
                if (data != null && data.protocolType == 2990) {
                    Stock2990Vo vo;
                    int i;
                    ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                    ParseResponse resp = new ParseResponse(data.data);
                    vo = new Stock2990Vo();
                    // Reply header: the plate type, an int passed on to decode, the total entry
                    // count and the number of entries in this reply.
                    int request_type = resp.readShort();
                    int request_sequence = resp.readInt();
                    int responseTotlaSize = resp.readShort();
                    int responseCurrentSize = resp.readShort();
                    // A reply for a plate group other than the selected one is dropped the same
                    // way as a stale sort.
                    if (requestType != request_type) {
                        return;
                    }
                    // Stops at the reply count or at desplayCount, whichever is smaller. One
                    // Stock2990Vo is reused for every record, and its values are copied into a
                    // fresh MarketStockVo each pass. A failed decode returns from the method,
                    // discarding the entries already parsed in this reply.
                    for (i = 0; i < responseCurrentSize && i < desplayCount; i++) {
                        MarketStockVo model = new MarketStockVo();
                        if (vo.decode(resp, request_type, request_sequence)) {
                            model.setModuleCode(vo.code);
                            model.code = vo.code;
                            model.checkModuleIsSelfStock();
                            model.setStockName(vo.name);
                            model.name = vo.name;
                            // The shown value depends on the sort. For 25 it is
                            // Drawer.formatIncreasedRate of zsu, with "%" appended unless the
                            // result is "--". For 17 it is drzjlr minus drzjlc, formatted by
                            // Functions.formatNumStringWan. Otherwise it is the Drawer.formatRate
                            // of zx against zshou. The color comes from the same inputs in each
                            // branch.
                            if (sequenceType == 25) {
                                String bkzf = Drawer.formatIncreasedRate(vo.zsu, Drawer.formatPrice(vo.zx, vo.decLen));
                                if (!"--".equals(bkzf)) {
                                    bkzf = bkzf + "%";
                                }
                                model.setBkZf(bkzf);
                                // Colors the rate by comparing 10000 + zsu with 10000, so the
                                // color follows the sign of zsu.
                                model.setBkColor(Drawer.getColor(10000 + vo.zsu, 10000));
                            } else if (sequenceType == SEQUENCE_ZIJIN_TYPE) {
                                int bkZf = vo.drzjlr - vo.drzjlc;
                                model.setBkZf(Functions.formatNumStringWan(bkZf));
                                model.setBkColor(Drawer.getColor(bkZf));
                            } else {
                                model.setBkZf(Drawer.formatRate(vo.zx, vo.zshou));
                                model.setBkColor(Drawer.getColor(vo.zx, vo.zshou));
                            }
                            // bkZfColor always holds the zx against zshou rate, whatever the sort.
                            // getBKcolorValue and getTextcolorValue color the tiles from it, and
                            // the tiles show it as the plate value under sorts 17 and 25.
                            model.bkZfColor = Drawer.formatRate(vo.zx, vo.zshou);
                            // The up_cfg fields fill the stock name and stock value cells that the
                            // adapters show under sort 1.
                            model.setModule_id(vo.cfg);
                            model.setCfgName(vo.up_cfg_name);
                            model.setCfgZx(Drawer.formatPrice(vo.up_cfg_zx, vo.up_cfg_decLen));
                            model.setCfgZf(Drawer.formatRate(vo.up_cfg_zf));
                            list.add(model);
                        } else {
                            return;
                        }
                    }
                    resp.close();
                    int what_value = -1;
                    // Only counts of 16 and 17 are routed. 16 fills VoList slot 0 (message 0) and
                    // 17 fills slot 1 (message 1), and any other count posts nothing. The parse
                    // loop stops at desplayCount, so a 17-entry reply yields 16 items, which are
                    // reversed before storing.
                    if (onlyPart) {
                        switch (responseCurrentSize) {
                            case 16:
                                what_value = 0;
                                ArrayList<MarketStockVo> listOne = getVoList(MarketPlateNewFragment.this).get(0);
                                listOne.clear();
                                listOne.addAll(list);
                                break;
                            case 17:
                                what_value = 1;
                                ArrayList<MarketStockVo> listTwo = getVoList(MarketPlateNewFragment.this).get(1);
                                listTwo.clear();
                                Collections.reverse(list);
                                listTwo.addAll(list);
                                break;
                        }
                        if (what_value != -1) {
                            // Copies at most 16 items into a new list for the handler, so
                            // stockVoMap and VoList end up holding different list objects.
                            ArrayList<MarketStockVo> listTop = new ArrayList<MarketStockVo>();
                            for (i = 0; i < list.size() && i < 16; i++) {
                                listTop.add(i, list.get(i));
                            }
                            Message msg = handler.obtainMessage(what_value, listTop);
                            handler.sendMessage(msg);
                        }
                    } else {
                        // Full-list mode: the whole reply replaces VoList slot 0 and is posted
                        // under message 0. If the total is larger than this reply, the handler is
                        // asked to fetch the remaining pages, with the total as the count.
                        ArrayList<MarketStockVo> listAll = getVoList(MarketPlateNewFragment.this).get(0);
                        listAll.clear();
                        listAll.addAll(list);
                        Message msgAll = handler.obtainMessage(0, listAll);
                        handler.sendMessage(msgAll);
                        if (responseTotlaSize > responseCurrentSize) {
                            handler.removeMessages(REQUEST_RANKING_ALL_MSG);
                            Message message = handler.obtainMessage(REQUEST_RANKING_ALL_MSG, Integer.valueOf(responseTotlaSize));
                            handler.sendMessage(message);
                        }
                    }
                    // Ends the pull-to-refresh animation once a 2990 reply has been decoded.
                    hideProgress();
                } else if (data != null && data.protocolType == 3001) {
                    parse3001Data(data.data);
                }
            } else if (request == mRankingAllRequest) {
                NioResponse tmp = (NioResponse) response;
                if (tmp == null) {
                    return;
                }
                NioResponse.ResponseData data = tmp.getData();
                int sequence_type = ((Integer) request.getExtraData()).intValue();
                if (sequenceType != sequence_type) {
                    return;
                }
                if (data != null && data.protocolType == 2990) {
                    ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                    ParseResponse resp = new ParseResponse(data.data);
                    Stock2990Vo vo = new Stock2990Vo();
                    int request_type = resp.readShort();
                    int request_sequence = resp.readInt();
                    int responseTotlaSize = resp.readShort();
                    int responseCurrentSize = resp.readShort();
                    if (requestType != request_type) {
                        return;
                    }
                    for (int i = 0; i < responseCurrentSize && i < 50; i++) {
                        MarketStockVo model = new MarketStockVo();
                        if (vo.decode(resp, request_type, request_sequence)) {
                            model.setModuleCode(vo.code);
                            model.code = vo.code;
                            model.checkModuleIsSelfStock();
                            model.setStockName(vo.name);
                            model.name = vo.name;
                            if (sequenceType == 25) {
                                String bkzf = Drawer
                                        .formatIncreasedRate(vo.zsu, Drawer.formatPrice(vo.zx, vo.decLen));
                                if (!"--".equals(bkzf)) {
                                    bkzf = bkzf + "%";
                                }
                                model.setBkZf(bkzf);
                                model.setBkColor(Drawer.getColor(10000 + vo.zsu, 10000));
                            } else if (sequenceType == SEQUENCE_ZIJIN_TYPE) {
                                int bkZf = vo.drzjlr - vo.drzjlc;
                                model.setBkZf(Functions.formatNumStringWan(bkZf));
                                model.setBkColor(Drawer.getColor(bkZf));
                            } else {
                                model.setBkZf(Drawer.formatRate(vo.zx, vo.zshou));
                                model.setBkColor(Drawer.getColor(vo.zx, vo.zshou));
                            }
                            model.bkZfColor = Drawer.formatRate(vo.zx, vo.zshou);
                            model.setModule_id(vo.cfg);
                            model.setCfgName(vo.up_cfg_name);
                            model.setCfgZx(Drawer.formatPrice(vo.up_cfg_zx, vo.up_cfg_decLen));
                            model.setCfgZf(Drawer.formatRate(vo.up_cfg_zf));
                            list.add(model);
                        } else {
                            return;
                        }
                    }
                    resp.close();
                    // Stores the page under the current counter and then increments it, so pages
                    // are keyed 0, 1, 2 in arrival order.
                    rankingDataMap.put(Integer.valueOf(mRankingDataLiatSize), list);
                    mRankingDataLiatSize++;
                    // Finished when a page is short or when the page count equals (total + 50 - 1
                    // - 50) / 50, the same formula as the packet count. For example, a total of
                    // 120 finishes after 2 pages, and a 30-entry page finishes at once.
                    if (responseCurrentSize < 50 || rankingDataMap.size() == (responseTotlaSize + 50 - 1 - 50) / 50) {
                        handler.removeMessages(RANKING_ALL_RETURN_MSG);
                        handler.sendEmptyMessage(RANKING_ALL_RETURN_MSG);
                    }
                }
            } else if (request == mYiDongInfoRequest) {
                NioResponse tmp = (NioResponse) response;
                if (tmp == null) {
                    return;
                }
                NioResponse.ResponseData data = tmp.getData();
                if (data != null && data.protocolType == 3001) {
                    parse3001Data(data.data);
                }
            } else if (request == mYiDongRefreshRequest) {
                // The 2955/107 rate refresh. Only replies of type 107 are processed; the third
                // header short is read and skipped to reach the record count.
                NioResponse.ResponseData _data = ((NioResponse) response).getData();
                if (_data != null) {
                    byte[] data = _data.data;
                    if (_data.protocolType == 2955 && data != null) {
                        ParseResponse resp = new ParseResponse(data);
                        int type = resp.readShort();
                        int sequence = resp.readShort();
                        resp.readShort();
                        int count = resp.readShort();
                        if (type == 107) {
                            SettingManager.getInstance().isDebug();
                            // One MarketStockVo is reused for each decoded record. Its rate is
                            // computed from the latest price against the close price, and
                            // updateYiDongInfo copies that rate onto every abnormal entry with the
                            // same code.
                            MarketStockVo vo = new MarketStockVo();
                            for (int i = 0; i < count; i++) {
                                if (vo.decode(resp, type, sequence)) {
                                    vo.bkZf = Drawer.formatRate(vo.getLatestPrice(), vo.getClosePrice());
                                    updateYiDongInfo(vo);
                                }
                            }
                            // The handler gets a copy of VoList slot 2 with the new rates, to be
                            // padded to four cells and shown.
                            ArrayList<MarketStockVo> list2 = new ArrayList<MarketStockVo>();
                            list2.addAll(getVoList(MarketPlateNewFragment.this).get(YIDONG_TYPE));
                            Message msg2 = handler.obtainMessage(RETURN_YIDONG_2955_MSG, list2);
                            handler.sendMessage(msg2);
                        }
                        resp.close();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
    }

    /**
     * 请求数据
     */
    @Override
    public void refresh() {
        super.refresh();
        this.mManualRequest = getRequest();
        this.mManualRequest.setWhatThis("板块市场----单次包 NioRequest");
        this.mManualRequest.setExtraData(Integer.valueOf(sequenceType));
        registRequestListener(this.mManualRequest);
        sendRequest(this.mManualRequest);
        // The period comes in seconds from StockController.getTimeRank, with 0 treated as 10. So 0
        // gives 10000 ms and 5 gives 5000 ms.
        int updateTime = StockController.getInstance().getTimeRank();
        if (updateTime == 0) {
            updateTime = 10;
        }
        setAutoRequestPeriod(updateTime * 1000);
        this.mAutoRequest = getRequest();
        this.mAutoRequest.setWhatThis("板块市场----自动包  NioRequest");
        this.mAutoRequest.setExtraData(Integer.valueOf(sequenceType));
        registRequestListener(this.mAutoRequest);
        setAutoRequest(this.mAutoRequest);
        startAutoRequestPeriod();
        showProgress();
        handler.sendEmptyMessage(REQUEST_YIDONG_3001_401_MSG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.market_plate_new_layout, null);
        initView();
        initData();
        changeLookFace(mLookFace);
        return rootView;
    }

    @Override
    public void initView() {
        // Pulling the list calls refresh, which re-sends the ranking requests and restarts both
        // loops.
        refreshView = (DzhRefreshListView) this.rootView.findViewById(R.id.dzh_listview);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refresh();
            }
        });
        listView = refreshView.getRefreshableView();
        //MARK: 为listview添加头部
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.market_plate_list_header_layout, null);
        // The header and footer are attached here, before initData sets the list adapter.
        listView.addHeaderView(headerView);
        initmHeadData();
        //MARK: 为listview添加 底部
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.market_plate_list_bottom_layout, null);
        listView.addFooterView(footerView);
        initmBottomData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        rankingOnePlateGridAdapter = new PlateListAdapter(RANKING_ONE_TYPE);
        listView.setAdapter(rankingOnePlateGridAdapter);
        VoList.clear();
        for (int i = 0; i < 3; i++) {
            ArrayList<MarketStockVo> voList = new ArrayList<MarketStockVo>();
            VoList.add(voList);
        }
        updateView();
    }

    /**
     * 页面显示
     */
    @Override
    public void show() {
        super.show();
        refresh();
        if (isResumed() && !isHidden()) {
            DzhApplication.getAppInstance().buryPointScreen(3003, 1);
        }
    }

    /**
     * 页面隐藏
     */
    @Override
    public void beforeHidden() {
        if (handler != null) {
            handler.removeMessages(REQUEST_YIDONG_3001_401_MSG);
        }
        super.beforeHidden();
        if (isResumed() && !isHidden()) {
            DzhApplication.getAppInstance().buryPointScreen(3003, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden() && isInStock()) {
            DzhApplication.getAppInstance().buryPointScreen(3003, 1);
        }
    }

    @Override
    public void onPause() {
        if (handler != null) {
            handler.removeMessages(REQUEST_YIDONG_3001_401_MSG);
        }
        super.onPause();
        if (getUserVisibleHint() && !isHidden() && isInStock()) {
            DzhApplication.getAppInstance().buryPointScreen(3003, 2);
        }
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void changeToMore(int type) {
        if (type == YIDONG_TYPE) {
            startActivity(new Intent(getActivity(), PlateAbnormalChangeActivity.class));
        } else if (type == 0) {
            Bundle bundle = new Bundle();
            if (requestType == REQUEST_ZONGHE_TYPE) {
                bundle.putParcelable("market_vo", new MarketVo("板块综合", false, false, -100));
            } else if (requestType == REQUEST_HANGYE_TYPE) {
                bundle.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
            } else if (requestType == REQUEST_GAINIAN_TYPE) {
                bundle.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
            }
            bundle.putInt("plate_list_sequence", sequenceType);
            Intent _intent = new Intent(getActivity(), MarketListScreenActivity.class);
            _intent.putExtras(bundle);
            startActivity(_intent);
        }
    }

    /**
     * Turns a rate string into a tile background by dropping "." and "%" and comparing the integer
     * with bands. The bands assume two decimal places: "2.35%" becomes 235, which is above 200, so
     * index 2 is used; "-0.50%" becomes -50, which is above -100, so index 6 is used. "--" and
     * values at or below -1000 return the black-theme index 5 in either theme, and any other
     * non-numeric text makes Integer.valueOf throw.
     */
    public int getBKcolorValue(String bkZf) {
        int bk = colorsBlackBG[LIST_SECTION_5];
        if (bkZf.equals("--")) {
            return bk;
        }
        // Integer.valueOf accepts a leading minus sign, so falls keep their sign after the dot and
        // percent sign are removed.
        int zf = Integer.valueOf(bkZf.replace(".", "").replace("%", ""));
        if (zf > 400) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_0];
            }
            return colorsWhiteBG[LIST_SECTION_0];
        } else if (zf > 300) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_1];
            }
            return colorsWhiteBG[LIST_SECTION_1];
        } else if (zf > 200) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_2];
            }
            return colorsWhiteBG[LIST_SECTION_2];
        } else if (zf > 100) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_3];
            }
            return colorsWhiteBG[LIST_SECTION_3];
        } else if (zf > 0) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_4];
            }
            return colorsWhiteBG[LIST_SECTION_4];
        } else if (zf == 0) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_5];
            }
            return colorsWhiteBG[LIST_SECTION_5];
        } else if (zf > -100) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_6];
            }
            return colorsWhiteBG[LIST_SECTION_6];
        } else if (zf > -200) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_7];
            }
            return colorsWhiteBG[LIST_SECTION_7];
        } else if (zf > -300) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[LIST_SECTION_8];
            }
            return colorsWhiteBG[LIST_SECTION_8];
        } else if (zf > -400) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[9];
            }
            return colorsWhiteBG[9];
        } else if (zf > -1000) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackBG[10];
            }
            return colorsWhiteBG[10];
        } else {
            return bk;
        }
    }

    /**
     * Same parsing as getBKcolorValue, with five text bands: above 100, above 0, exactly 0, above
     * -100 and above -1000. For example, "-3.20%" becomes -320 and takes index 4. "--" and values
     * at or below -1000 fall back to black-theme index 2.
     */
    public int getTextcolorValue(String bkZf) {
        int bk = colorsBlackText[LIST_SECTION_2];
        if (bkZf.equals("--")) {
            return bk;
        }
        int zf = Integer.valueOf(bkZf.replace(".", "").replace("%", ""));
        if (zf > 100) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackText[LIST_SECTION_0];
            }
            return colorsWhiteText[LIST_SECTION_0];
        } else if (zf > 0) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackText[LIST_SECTION_1];
            }
            return colorsWhiteText[LIST_SECTION_1];
        } else if (zf == 0) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackText[LIST_SECTION_2];
            }
            return colorsWhiteText[LIST_SECTION_2];
        } else if (zf > -100) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackText[LIST_SECTION_3];
            }
            return colorsWhiteText[LIST_SECTION_3];
        } else if (zf > -1000) {
            if (mLookFace == LookFace.BLACK) {
                return colorsBlackText[LIST_SECTION_4];
            }
            return colorsWhiteText[LIST_SECTION_4];
        } else {
            return bk;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abnormal_moreTv:
                Functions.statisticsUserAction("", 20457);
                changeToMore(YIDONG_TYPE);
                break;
            case R.id.show_all:
                Functions.statisticsUserAction("", 20462);
                changeToMore(0);
                break;
            case R.id.rl_plate_all:
                Functions.statisticsUserAction("", 20458);
                requestType = REQUEST_ZONGHE_TYPE;
                updateView();
                refresh();
                break;
            case R.id.rl_plate_trade:
                Functions.statisticsUserAction("", 20459);
                requestType = REQUEST_HANGYE_TYPE;
                updateView();
                refresh();
                break;
            case R.id.rl_plate_concept:
                Functions.statisticsUserAction("", 20460);
                requestType = REQUEST_GAINIAN_TYPE;
                updateView();
                refresh();
                break;
            case R.id.rl_zf:
                Functions.statisticsUserAction("", 20475);
                sequenceType = SEQUENCE_ZHANGFU_TYPE;
                updateView();
                refresh();
                break;
            case R.id.rl_zj:
                Functions.statisticsUserAction("", 20476);
                sequenceType = SEQUENCE_ZIJIN_TYPE;
                updateView();
                refresh();
                break;
            case R.id.rl_zs:
                Functions.statisticsUserAction("", 20477);
                sequenceType = SEQUENCE_ZHANGSU_TYPE;
                updateView();
                refresh();
                break;
            case R.id.rl_more:
                Functions.statisticsUserAction("", 20461);
                changeToMore(0);
                break;
        }
    }

    /**
     * Restyles the group tabs and sort labels to match requestType and sequenceType. It returns
     * early if the header views do not exist yet, and it clears all three tab backgrounds before
     * highlighting one, so only one tab stays marked.
     */
    private void updateView() {
        if (mRlPlateAll == null) return;
        mRlPlateAll.setBackgroundResource(R.color.transparent);
        mRlPlateConcept.setBackgroundResource(R.color.transparent);
        mRlPlateTrade.setBackgroundResource(R.color.transparent);
        if (requestType == REQUEST_ZONGHE_TYPE) {
            if (mLookFace == LookFace.BLACK) {
                // The black theme marks the selected tab with a fixed color int, while the white
                // theme uses the white color resource.
                mRlPlateAll.setBackgroundColor(-15789799);
                mTvPlateAll.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
                mTvPlateTrade.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                mTvConcept.setTextColor(getResources().getColor(R.color.theme_black_white_3));
            } else {
                mRlPlateAll.setBackgroundResource(R.color.white);
                mTvPlateAll.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
                mTvPlateTrade.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                mTvConcept.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
            }
            mViewLineAll.setVisibility(View.VISIBLE);
            mViewLineTrade.setVisibility(View.INVISIBLE);
            mViewLineConcept.setVisibility(View.INVISIBLE);
        } else if (requestType == REQUEST_HANGYE_TYPE) {
            if (mLookFace == LookFace.BLACK) {
                mRlPlateTrade.setBackgroundColor(-15789799);
                mTvPlateAll.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                mTvPlateTrade.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
                mTvConcept.setTextColor(getResources().getColor(R.color.theme_black_white_3));
            } else {
                mRlPlateTrade.setBackgroundResource(R.color.white);
                mTvPlateAll.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                mTvPlateTrade.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
                mTvConcept.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
            }
            mViewLineAll.setVisibility(View.INVISIBLE);
            mViewLineTrade.setVisibility(View.VISIBLE);
            mViewLineConcept.setVisibility(View.INVISIBLE);
        } else if (requestType == REQUEST_GAINIAN_TYPE) {
            if (mLookFace == LookFace.BLACK) {
                mRlPlateConcept.setBackgroundColor(-15789799);
                mTvPlateAll.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                mTvPlateTrade.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                mTvConcept.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
            } else {
                mRlPlateConcept.setBackgroundResource(R.color.white);
                mTvPlateAll.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                mTvPlateTrade.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                mTvConcept.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
            }
            mViewLineAll.setVisibility(View.INVISIBLE);
            mViewLineTrade.setVisibility(View.INVISIBLE);
            mViewLineConcept.setVisibility(View.VISIBLE);
        }

        // The selected sort gets the blue text color and the selected triangle image, and the
        // other two get the normal ones. A sequenceType outside the three keys leaves the labels
        // as they were.
        if (sequenceType == SEQUENCE_ZHANGFU_TYPE) {
            if (mLookFace == LookFace.BLACK) {
                mTvZf.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
                mTvZj.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                mTvZs.setTextColor(getResources().getColor(R.color.theme_black_white_3));
            } else {
                mTvZf.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
                mTvZj.setTextColor(getResources().getColor(R.color.theme_white_black_1));
                mTvZs.setTextColor(getResources().getColor(R.color.theme_white_black_1));
            }
            mIvZf.setImageResource(R.drawable.plate_lower_triangle_selected);
            mIvZj.setImageResource(R.drawable.plate_lower_triangle_normal);
            mIvZs.setImageResource(R.drawable.plate_lower_triangle_normal);
        } else if (sequenceType == SEQUENCE_ZIJIN_TYPE) {
            if (mLookFace == LookFace.BLACK) {
                mTvZf.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                mTvZj.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
                mTvZs.setTextColor(getResources().getColor(R.color.theme_black_white_3));
            } else {
                mTvZf.setTextColor(getResources().getColor(R.color.theme_white_black_1));
                mTvZj.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
                mTvZs.setTextColor(getResources().getColor(R.color.theme_white_black_1));
            }
            mIvZf.setImageResource(R.drawable.plate_lower_triangle_normal);
            mIvZj.setImageResource(R.drawable.plate_lower_triangle_selected);
            mIvZs.setImageResource(R.drawable.plate_lower_triangle_normal);
        } else if (sequenceType == SEQUENCE_ZHANGSU_TYPE) {
            if (mLookFace == LookFace.BLACK) {
                mTvZf.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                mTvZj.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                mTvZs.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
            } else {
                mTvZf.setTextColor(getResources().getColor(R.color.theme_white_black_1));
                mTvZj.setTextColor(getResources().getColor(R.color.theme_white_black_1));
                mTvZs.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
            }
            mIvZf.setImageResource(R.drawable.plate_lower_triangle_normal);
            mIvZj.setImageResource(R.drawable.plate_lower_triangle_normal);
            mIvZs.setImageResource(R.drawable.plate_lower_triangle_selected);
        }
    }

    /**
     * 异动板块
     */
    public Vector<String> getYiDongStockCodeVector() {
        Vector<String> stock_vector = new Vector<String>();
        for (int i = 0; i < DISPLAY_COUNT_YIDONG && i < VoList.get(LIST_SECTION_2).size() && VoList.get(LIST_SECTION_2).get(i) != null; i++) {
            String stockCode = VoList.get(LIST_SECTION_2).get(i).getCode();
            stock_vector.add(stockCode);
        }
        return stock_vector;
    }

    /**
     * 异动板块
     */
    private void sendmYiDongInfoRequest() {
        mYiDongInfoRequest = new NioRequest(getrequest3001_401());
        mYiDongInfoRequest.setWhatThis("板块市场----异动板块 3001数据 NioRequest");
        mYiDongInfoRequest.setExtraData(Integer.valueOf(sequenceType));
        this.registRequestListener(mYiDongInfoRequest);
        sendRequest(mYiDongInfoRequest);
    }

    /**
     * 异动板块
     */
    private void sendmYiDongRefreshRequest() {
        mYiDongRefreshRequest = getmYiDongRefreshRequest();
        mYiDongRefreshRequest.setWhatThis("板块市场----异动板块最新涨幅 NioRequest");
        mYiDongRefreshRequest.setExtraData(Integer.valueOf(sequenceType));
        this.registRequestListener(mYiDongRefreshRequest);
        sendRequest(mYiDongRefreshRequest);
    }

    /**
     * 异动板块
     */
    private String yidongTime(String time) {
        String format = new SimpleDateFormat("HH:mm").format(calendar.getTime());
        String[] str = format.split(":");
        String[] timestr = time.split(":");
        int times = 0;
        if (str.length == timestr.length && timestr.length == 2) {
            times = ((Integer.valueOf(str[0]).intValue() - Integer.valueOf(timestr[0]).intValue()) * 60) + (Integer.valueOf(str[1]).intValue() - Integer.valueOf(timestr[1]).intValue());
        }
        return times + "分钟前";
    }

    /**
     * 异動板塊
     */
    public void updateYiDongInfo(MarketStockVo vo) {
        for (int i = 0; i < DISPLAY_COUNT_YIDONG && i < VoList.get(LIST_SECTION_2).size(); i++) {
            if (VoList.get(LIST_SECTION_2).get(i) != null) {
                if (VoList.get(LIST_SECTION_2).get(i).code.equals(vo.getCode())) {
                    VoList.get(LIST_SECTION_2).get(i).bkZf = vo.getBkZf();
                }
            }
        }
    }

    /**
     * 異動板块
     */
    private WrapRequest getrequest3001_401() {
        WrapRequest _request = new WrapRequest(3001);
        _request.writeByte(2);
        WrapRequest sub_403_request = new WrapRequest(401);
        sub_403_request.writeString(UserManager.getInstance().getUserName());//用戶名
        sub_403_request.writeString(SettingManager.getInstance().getDeviceId());// 设备id
        sub_403_request.writeByte(SettingManager.getInstance().getPlatformType());
        sub_403_request.writeString(SettingManager.getInstance().getVersion());// 版本号
        sub_403_request.writeInt(4);
        calendar = Calendar.getInstance();
        int time = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
        sub_403_request.writeInt(time);//请求日期
        _request.writeSubWrapRequest(sub_403_request, 1, StockController.getInstance().getWarnSubExtend());

        return _request;
    }

    //异动板块
    private void parse3001Data(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        ParseResponse resp = new ParseResponse(data);
        int packet_count = resp.readByte();
        if (packet_count == 2) {
            int type = resp.readShort();
            int errorCode = resp.readShort();
            if (errorCode == 2) {
                resp.close();
                return;
            }
            int len = resp.readShort();
            int sub_extend = resp.readInt();
            StockController.getInstance().setWarnSubExtend(sub_extend);
            if (type == 401) {
                String result = "";
                int tag = resp.readInt();
                int tradeId = resp.readInt();
                if ((tag & 2) == 2) {
                    try {
                        // The compressed body is prefixed with a short length. If reading or
                        // decompressing fails, result stays empty and nothing is posted.
                        byte[] temp = resp.readBytesWithLength(resp.readShort());
                        byte[] outBuf = ZipUtil.decompressZlib(temp);
                        result = new String(outBuf, "UTF-8");
                    } catch (Exception e) {
                    }
                } else {
                    result = resp.readString();
                }
                // An empty body leaves VoList slot 2 and the grid as they were. Otherwise the JSON
                // replaces the abnormal list.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    AbnormalChangeVo abnormalChangeVo = gson.fromJson(result.trim(), AbnormalChangeVo.class);
                    ArrayList<MarketStockVo> list = getVoList(MarketPlateNewFragment.this).get(LIST_SECTION_2);
                    // Cleared in place: this same list object is the message obj, and the
                    // YIDONG_TYPE handler reads it through getVoList.
                    list.clear();
                    if (abnormalChangeVo != null && abnormalChangeVo.data != null) {
                        // Keeps at most the first four entries. bkZf starts as "--", which the
                        // grid shows in the neutral color until the 2955 refresh supplies a rate.
                        for (int i = 0; i < abnormalChangeVo.data.size() && i < 4; i++) {
                            MarketStockVo vo = new MarketStockVo();
                            vo.setModuleCode(abnormalChangeVo.data.get(i).code);
                            vo.code = abnormalChangeVo.data.get(i).code;
                            vo.setStockName(abnormalChangeVo.data.get(i).name);
                            vo.name = abnormalChangeVo.data.get(i).name;
                            vo.setBkZf("--");
                            vo.yd_time = abnormalChangeVo.data.get(i).time;
                            list.add(vo);
                        }
                    }
                    Message msg = handler.obtainMessage(YIDONG_TYPE, list);
                    handler.sendMessage(msg);
                }
            }
        }
        resp.close();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace == null || getActivity() == null) {
            return;
        }
        if (abnormalPlateGridAdapter != null) {
            abnormal_gridview.setAdapter(abnormalPlateGridAdapter);
            abnormalPlateGridAdapter.changeLookFace(lookFace);
        }
        if (rankingOnePlateGridAdapter != null) {
            rankingOnePlateGridAdapter.changeLookFace(lookFace);
        }
        if (rankingTwoPlateGridAdapter != null) {
            ranking_gridview_two.setAdapter(rankingTwoPlateGridAdapter);
            rankingTwoPlateGridAdapter.changeLookFace(lookFace);
        }
        updateView();
        // Only WHITE and BLACK have styling here; any other value keeps the colors set so far.
        switch (lookFace) {
            case WHITE:
                if (rootView != null) {
                    rootView.setBackgroundColor(-1710619);
                }
                // The header and footer children are looked up in initView, so the headerView and
                // footerView checks stand in for checks on each child.
                if (headerView != null) {
                    mAbnormalView.setBackgroundColor(-1);
                    abnormal_label.setBackgroundResource(R.drawable.theme_white_market_label_bg_2);
                    mLlSortLabel.setBackgroundColor(getResources().getColor(R.color.theme_white_gray_5));
                    mLlPlateType.setBackgroundColor(-1051138);
                    mViewLine1.setBackgroundColor(-2697514);
                    mTvOrderBy.setTextColor(-14540254);
                    mTvMore.setTextColor(-13408564);
                    mTvPlateAll.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                    mTvPlateTrade.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                    mTvConcept.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                    mIvRightArrow.setImageResource(R.drawable.plate_white_right_arrow);
                    abnormal_moreTv.setColorFilter(getResources().getColor(R.color.theme_white_more_filter));
                    abnormal_label_title.setTextColor(-13421773);
                    div_line1.setBackgroundResource(R.color.theme_white_market_divider_block);
                    div_line2.setBackgroundResource(R.color.theme_white_market_divider_block);
                }
                if (footerView != null) {
                    showAll.setBackgroundColor(-657931);
                    showAll.setTextColor(-10066330);
                    mIvEmpty.setImageResource(R.drawable.plate_white_empty);
                }
                if (listView != null) {
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                }
                break;
            case BLACK:
                if (rootView != null) {
                    rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg_color));
                }
                if (headerView != null) {
                    mAbnormalView.setBackgroundColor(-15197404);
                    abnormal_label.setBackgroundResource(R.drawable.theme_black_market_label_bg_2);
                    mLlSortLabel.setBackgroundColor(-15394008);
                    mLlPlateType.setBackgroundColor(-15130837);
                    mViewLine1.setBackgroundColor(-13879735);
                    mTvOrderBy.setTextColor(-1);
                    mTvMore.setTextColor(-12153345);
                    mTvPlateAll.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                    mTvPlateTrade.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                    mTvConcept.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                    mIvRightArrow.setImageResource(R.drawable.plate_right_arrow);
                    abnormal_moreTv.setColorFilter(getResources().getColor(R.color.theme_black_more_filter));
                    abnormal_label_title.setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_list_label_name));
                    div_line1.setBackgroundResource(R.color.theme_black_market_divider_block);
                    div_line2.setBackgroundResource(R.color.theme_black_market_divider_block);
                }
                if (footerView != null) {
                    showAll.setBackgroundColor(-14736851);
                    showAll.setTextColor(-8616031);
                    mIvEmpty.setImageResource(R.drawable.plate_black_empty);
                }
                if (listView != null) {
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setBackgroundColor(-15789799);
                }

                // The black branch sets the three tab labels once more, this time from a color
                // state list resource, after the header block.
                mTvPlateAll.setTextColor(getResources().getColorStateList(R.color.theme_black_white_3));
                mTvPlateTrade.setTextColor(getResources().getColorStateList(R.color.theme_black_white_3));
                mTvConcept.setTextColor(getResources().getColorStateList(R.color.theme_black_white_3));
                break;
            default:
                break;
        }
    }

    /**
     * Binds one stockVoMap list to a grid. listIndex 2 (LIST_SECTION_2) uses the abnormal cell
     * layout, and any other value uses the colored tile layout. getCount is 0 while the key has no
     * list, and getItem returns null because click handlers read stockVoMap directly.
     */
    public class PlateGridAdapter extends BaseAdapter {
        public int listIndex = -1;

        public PlateGridAdapter(int index) {
            this.listIndex = index;
        }

        /**
         * The theme is read from the fragment when cells are bound, so redrawing is enough to
         * apply it.
         */
        public void changeLookFace(LookFace lookFace) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (stockVoMap.get(listIndex) != null) {
                return stockVoMap.get(listIndex).size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                // The layout is chosen when the cell is created. Each adapter keeps one listIndex,
                // so a recycled view always carries a holder with the matching fields.
                if (listIndex == LIST_SECTION_2) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.market_plate_abnormal_grid, null);
                    holder.contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
                    holder.plateName = (CustomTextView) view.findViewById(R.id.plate_name);
                    holder.plateValue = (TextView) view.findViewById(R.id.plate_value);
                    holder.timeValue = (TextView) view.findViewById(R.id.time_value);
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.market_plate_grid, null);
                    holder.plateItem = (LinearLayout) view.findViewById(R.id.plate_item);
                    holder.plateName = (CustomTextView) view.findViewById(R.id.plate_name);
                    holder.plateValue = (TextView) view.findViewById(R.id.plate_value);
                    holder.stockName = (TextView) view.findViewById(R.id.stock_name);
                    holder.stockValue = (TextView) view.findViewById(R.id.stock_value);
                }
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            if (listIndex == LIST_SECTION_2) {
                // Null placeholder slots show "--" in all three fields.
                if (stockVoMap.get(listIndex).get(position) != null) {
                    holder.plateName.setText(stockVoMap.get(listIndex).get(position).name);
                    holder.plateValue.setText(stockVoMap.get(listIndex).get(position).getBkZf());
                    holder.timeValue.setText(stockVoMap.get(listIndex).get(position).yd_time);
                } else {
                    holder.plateName.setText("--");
                    holder.plateValue.setText("--");
                    holder.timeValue.setText("--");
                }
                if (getLookFaceForAbnormal(MarketPlateNewFragment.this) == LookFace.WHITE) {
                    holder.contentLayout.setBackgroundResource(R.drawable.theme_white_plate_abnormal_grid_item_bg);
                    holder.plateName.setTextColor(-14540254);
                    // The order of checks matters. "--" is tested first because it also starts
                    // with "-"; then a leading "-" selects the fall color, and anything else the
                    // rise color.
                    if (holder.plateValue.getText().toString().startsWith("--")) {
                        holder.plateValue.setTextColor(-14540254);
                    } else if (holder.plateValue.getText().toString().startsWith("-")) {
                        holder.plateValue.setTextColor(-16668101);
                    } else {
                        holder.plateValue.setTextColor(-1099463);
                    }
                } else {
                    holder.contentLayout.setBackgroundResource(R.drawable.theme_black_plate_abnormal_grid_item_bg);
                    holder.plateName.setTextColor(-1);
                    if (holder.plateValue.getText().toString().startsWith("--")) {
                        holder.plateValue.setTextColor(-1);
                    } else if (holder.plateValue.getText().toString().startsWith("-")) {
                        holder.plateValue.setTextColor(-16668101);
                    } else {
                        holder.plateValue.setTextColor(-1099463);
                    }
                }
            } else {
                // The tile background and all four text colors come from bkZfColor through the
                // band methods, whatever the sort.
                holder.plateItem.setBackgroundColor(
                        getBKcolorValue(stockVoMap.get(listIndex).get(position).bkZfColor));
                // Sort 1 shows the plate rate with the up_cfg name and rate. Sort 17 shows the
                // bkZfColor rate with "主力净买" and the formatted difference. Any other sort shows
                // the bkZfColor rate with "5分钟涨速" and the speed value.
                if (getSequenceType(MarketPlateNewFragment.this) == 1) {
                    holder.plateName.setText(stockVoMap.get(listIndex).get(position).name);
                    holder.plateValue.setText(stockVoMap.get(listIndex).get(position).getBkZf());
                    holder.stockName.setText(stockVoMap.get(listIndex).get(position).getCfgName());
                    holder.stockValue.setText(stockVoMap.get(listIndex).get(position).getCfgZf());
                } else if (getSequenceType(MarketPlateNewFragment.this) == 17) {
                    holder.plateName.setText(stockVoMap.get(listIndex).get(position).name);
                    holder.plateValue.setText(stockVoMap.get(listIndex).get(position).bkZfColor);
                    holder.stockName.setText("主力净买");
                    holder.stockValue.setText(stockVoMap.get(listIndex).get(position).getBkZf());
                } else {
                    holder.plateName.setText(stockVoMap.get(listIndex).get(position).name);
                    holder.plateValue.setText(stockVoMap.get(listIndex).get(position).bkZfColor);
                    holder.stockName.setText("5分钟涨速");
                    holder.stockValue.setText(stockVoMap.get(listIndex).get(position).getBkZf());
                }

                int bkZfTextColor = getTextcolorValue(stockVoMap.get(listIndex).get(position).bkZfColor);
                holder.plateName.setTextColor(bkZfTextColor);
                holder.plateValue.setTextColor(bkZfTextColor);
                holder.stockName.setTextColor(bkZfTextColor);
                holder.stockValue.setTextColor(bkZfTextColor);
            }
            return view;
        }

        public class Holder {
            public LinearLayout plateItem;
            public LinearLayout contentLayout;
            public CustomTextView plateName;
            public TextView plateValue;
            public TextView stockName;
            public TextView stockValue;
            public TextView timeValue;
        }
    }

    /**
     * Lists the three RANKING_MAP labels and highlights the one whose REQUEST_MAP value equals the
     * fragment's requestType. Its fragment field has no constructor argument, so it must be
     * assigned before getView runs.
     */
    public class RankingGridAdpter extends BaseAdapter {
        public MarketPlateNewFragment fragment;

        @Override
        public int getCount() {
            return MarketPlateNewFragment.getRankingMap().length;
        }

        @Override
        public Object getItem(int position) {
            return MarketPlateNewFragment.getRankingMap()[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.plate_ranking_gridview_item, null);
                holder.itemText = (TextView) view.findViewById(R.id.item_tv);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.itemText.setText(MarketPlateNewFragment.getRankingMap()[position]);
            if (MarketPlateNewFragment.getLookFaceForRankingGrid(fragment) == LookFace.WHITE) {
                if (MarketPlateNewFragment.getRequestType(fragment) == MarketPlateNewFragment.getRequestMap()[position]) {
                    holder.itemText.setTextColor(-13408564);
                    view.setBackgroundColor(-2562561);
                } else {
                    holder.itemText.setTextColor(-10066330);
                    view.setBackgroundColor(-1);
                }
            } else {
                if (MarketPlateNewFragment.getRequestType(fragment) == MarketPlateNewFragment.getRequestMap()[position]) {
                    holder.itemText.setTextColor(-1);
                    view.setBackgroundColor(-15256465);
                } else {
                    holder.itemText.setTextColor(-8616031);
                    view.setBackgroundColor(-14736851);
                }
            }
            return view;
        }

        public class Holder {
            public TextView itemText;
        }
    }

    /**
     * Lays out one stockVoMap list as rows of four tiles. getCount rounds up: 16 entries give (16
     * + 3) / 4 = 4 rows, and 13 entries also give 4 rows, where the last row shows one tile and
     * hides three.
     */
    public class PlateListAdapter extends BaseAdapter {
        public int listIndex = -1;

        public PlateListAdapter(int index) {
            this.listIndex = index;
        }

        public void changeLookFace(LookFace lookFace) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // An empty or missing list gives 0 rows, which avoids binding a row with no first
            // entry.
            if (stockVoMap.get(listIndex) != null && stockVoMap.get(listIndex).size() > 0) {
                return (stockVoMap.get(listIndex).size() + 3) / 4;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.market_plate_new_list_item_view, null);
                holder.plateItem1 = view.findViewById(R.id.plate_item1);
                holder.plateName1 = (TextView) view.findViewById(R.id.plate_name1);
                holder.plateValue1 = (TextView) view.findViewById(R.id.plate_value1);
                holder.stockName1 = (TextView) view.findViewById(R.id.stock_name1);
                holder.stockValue1 = (TextView) view.findViewById(R.id.stock_value1);
                holder.plateItem2 = view.findViewById(R.id.plate_item2);
                holder.plateName2 = (TextView) view.findViewById(R.id.plate_name2);
                holder.plateValue2 = (TextView) view.findViewById(R.id.plate_value2);
                holder.stockName2 = (TextView) view.findViewById(R.id.stock_name2);
                holder.stockValue2 = (TextView) view.findViewById(R.id.stock_value2);
                holder.plateItem3 = view.findViewById(R.id.plate_item3);
                holder.plateName3 = (TextView) view.findViewById(R.id.plate_name3);
                holder.plateValue3 = (TextView) view.findViewById(R.id.plate_value3);
                holder.stockName3 = (TextView) view.findViewById(R.id.stock_name3);
                holder.stockValue3 = (TextView) view.findViewById(R.id.stock_value3);
                holder.plateItem4 = view.findViewById(R.id.plate_item4);
                holder.plateName4 = (TextView) view.findViewById(R.id.plate_name4);
                holder.plateValue4 = (TextView) view.findViewById(R.id.plate_value4);
                holder.stockName4 = (TextView) view.findViewById(R.id.stock_name4);
                holder.stockValue4 = (TextView) view.findViewById(R.id.stock_value4);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // The first tile is always filled, because a row exists only if index position * 4 is
            // in the list. The same three-way split by sort as in PlateGridAdapter sets its texts.
            if (getSequenceType(MarketPlateNewFragment.this) == 1) {
                holder.plateName1.setText(stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).name);
                holder.plateValue1.setText(stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).getBkZf());
                holder.stockName1.setText(
                        stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).getCfgName());
                holder.stockValue1.setText(
                        stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).getCfgZf());
            } else if (getSequenceType(MarketPlateNewFragment.this) == 17) {
                holder.plateName1.setText(stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).name);
                holder.plateValue1.setText(
                        stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).bkZfColor);
                holder.stockName1.setText("主力净买");
                holder.stockValue1.setText(
                        stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).getBkZf());
            } else {
                holder.plateName1.setText(stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).name);
                holder.plateValue1.setText(
                        stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).bkZfColor);
                holder.stockName1.setText("5分钟涨速");
                holder.stockValue1.setText(
                        stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).getBkZf());
            }
            // The tag holds the absolute list index, which itemClickListener reads back to open
            // the right entry.
            holder.plateItem1.setTag(position * 4 + LIST_SECTION_0);
            holder.plateItem1.setOnClickListener(itemClickListener);
            holder.plateItem1.setVisibility(View.VISIBLE);
            holder.plateItem1.setBackgroundColor(
                    getBKcolorValue(stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).bkZfColor));
            int PlateTextcolorValue1 = getTextcolorValue(
                    stockVoMap.get(listIndex).get(position * 4 + LIST_SECTION_0).bkZfColor);
            holder.plateName1.setTextColor(PlateTextcolorValue1);
            holder.plateValue1.setTextColor(PlateTextcolorValue1);
            holder.stockName1.setTextColor(PlateTextcolorValue1);
            holder.stockValue1.setTextColor(PlateTextcolorValue1);

            // Tiles 2 to 4 are filled only when the list reaches their index. Otherwise they are
            // made INVISIBLE rather than GONE, so they keep their space and the last row's tiles
            // stay aligned with the rows above.
            if (stockVoMap.get(listIndex).size() > (position * 4) + LIST_SECTION_1) {
                if (getSequenceType(MarketPlateNewFragment.this) == 1) {
                    holder.plateName2
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).name);
                    holder.plateValue2
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).getBkZf());
                    holder.stockName2
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).getCfgName());
                    holder.stockValue2
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).getCfgZf());
                } else if (getSequenceType(MarketPlateNewFragment.this) == 17) {
                    holder.plateName2
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).name);
                    holder.plateValue2
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).bkZfColor);
                    holder.stockName2.setText("主力净买");
                    holder.stockValue2.setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).getBkZf());
                } else {
                    holder.plateName2
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).name);
                    holder.plateValue2
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).bkZfColor);
                    holder.stockName2.setText("5分钟涨速");
                    holder.stockValue2.setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).getBkZf());
                }
                holder.plateItem2.setTag((position * 4) + LIST_SECTION_1);
                holder.plateItem2.setOnClickListener(itemClickListener);

                holder.plateItem2.setBackgroundColor(getBKcolorValue(
                        stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).bkZfColor));
                holder.plateItem2.setVisibility(View.VISIBLE);

                int PlateTextcolorValue2 = getTextcolorValue(
                        stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_1).bkZfColor);
                holder.plateName2.setTextColor(PlateTextcolorValue2);
                holder.plateValue2.setTextColor(PlateTextcolorValue2);
                holder.stockName2.setTextColor(PlateTextcolorValue2);
                holder.stockValue2.setTextColor(PlateTextcolorValue2);
            } else {
                // A recycled row may have shown this tile earlier, so it has to be hidden
                // explicitly.
                holder.plateItem2.setVisibility(View.INVISIBLE);
            }

            if (stockVoMap.get(listIndex).size() > (position * 4) + LIST_SECTION_2) {
                if (getSequenceType(MarketPlateNewFragment.this) == 1) {
                    holder.plateName3
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).name);
                    holder.plateValue3
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).getBkZf());
                    holder.stockName3
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).getCfgName());
                    holder.stockValue3
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).getCfgZf());
                } else if (getSequenceType(MarketPlateNewFragment.this) == 17) {
                    holder.plateName3
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).name);
                    holder.plateValue3
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).bkZfColor);
                    holder.stockName3.setText("主力净买");
                    holder.stockValue3.setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).getBkZf());
                } else {
                    holder.plateName3
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).name);
                    holder.plateValue3
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).bkZfColor);
                    holder.stockName3.setText("5分钟涨速");
                    holder.stockValue3.setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).getBkZf());
                }
                holder.plateItem3.setTag((position * 4) + LIST_SECTION_2);
                holder.plateItem3.setOnClickListener(itemClickListener);
                holder.plateItem3.setVisibility(View.VISIBLE);
                holder.plateItem3.setBackgroundColor(getBKcolorValue(
                        stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).bkZfColor));
                int PlateTextcolorValue3 = getTextcolorValue(
                        stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_2).bkZfColor);
                holder.plateName3.setTextColor(PlateTextcolorValue3);
                holder.plateValue3.setTextColor(PlateTextcolorValue3);
                holder.stockName3.setTextColor(PlateTextcolorValue3);
                holder.stockValue3.setTextColor(PlateTextcolorValue3);
            } else {
                holder.plateItem3.setVisibility(View.INVISIBLE);
            }

            if (stockVoMap.get(listIndex).size() > (position * 4) + LIST_SECTION_3) {
                if (getSequenceType(MarketPlateNewFragment.this) == 1) {
                    holder.plateName4
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).name);
                    holder.plateValue4
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).getBkZf());
                    holder.stockName4
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).getCfgName());
                    holder.stockValue4
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).getCfgZf());
                } else if (getSequenceType(MarketPlateNewFragment.this) == 17) {
                    holder.plateName4
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).name);
                    holder.plateValue4
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).bkZfColor);
                    holder.stockName4.setText("主力净买");
                    holder.stockValue4.setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).getBkZf());
                } else {
                    holder.plateName4
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).name);
                    holder.plateValue4
                            .setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).bkZfColor);
                    holder.stockName4.setText("5分钟涨速");
                    holder.stockValue4.setText(stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).getBkZf());
                }
                holder.plateItem4.setTag((position * 4) + LIST_SECTION_3);
                holder.plateItem4.setOnClickListener(itemClickListener);
                holder.plateItem4.setVisibility(View.VISIBLE);
                holder.plateItem4.setBackgroundColor(getBKcolorValue(
                        stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).bkZfColor));
                int PlateTextcolorValue4 = getTextcolorValue(
                        stockVoMap.get(listIndex).get((position * 4) + LIST_SECTION_3).bkZfColor);
                holder.plateName4.setTextColor(PlateTextcolorValue4);
                holder.plateValue4.setTextColor(PlateTextcolorValue4);
                holder.stockName4.setTextColor(PlateTextcolorValue4);
                holder.stockValue4.setTextColor(PlateTextcolorValue4);
            } else {
                holder.plateItem4.setVisibility(View.INVISIBLE);
            }

            LookFace lookFace = getLookFaceForListAdapter(MarketPlateNewFragment.this);
            LookFace lookFace2 = LookFace.WHITE;
            return view;
        }

        /**
         * Reads stockVoMap key 0 whatever listIndex is. In this class the adapter is created only
         * with RANKING_ONE_TYPE, which is 0, so the index from the tag refers to the list the row
         * was drawn from.
         */
        public View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = ((Integer) v.getTag()).intValue();
                MarketStockVo vo = stockVoMap.get(0).get(position);
                MarketStockVo marketStockVo = vo;
                Vector<StockVo> list = new Vector<StockVo>();
                list.add(new StockVo(marketStockVo.getStockName(), marketStockVo.getCode(),
                        marketStockVo.getType(), false));
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", list.get(0));
                LinkageJumpUtil.gotoStockChart(getActivity(), list, 0, bundle);
            }
        };

        /**
         * One holder per row keeps the four tiles' views, so a recycled row is rebound without new
         * findViewById calls.
         */
        public class Holder {
            public View plateItem1;
            public TextView plateName1;
            public TextView plateValue1;
            public TextView stockName1;
            public TextView stockValue1;
            public View plateItem2;
            public TextView plateName2;
            public TextView plateValue2;
            public TextView stockName2;
            public TextView stockValue2;
            public View plateItem3;
            public TextView plateName3;
            public TextView plateValue3;
            public TextView stockName3;
            public TextView stockValue3;
            public View plateItem4;
            public TextView plateName4;
            public TextView plateValue4;
            public TextView stockName4;
            public TextView stockValue4;
        }
    }

}
