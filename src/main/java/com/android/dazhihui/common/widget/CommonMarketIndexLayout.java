/*
 * Shows a row or grid of market indices and keeps their quotes current by polling the server. The
 * constructor reads the layoutType and showBottomIndicator attributes, inflates the layout, then
 * gives the RecyclerView either a horizontal list or a three-column grid. setStockVoList stores
 * the codes and fills the adapter with placeholder entries. start builds a Handler that sends a
 * protocol 3402 request for those codes each period, and handleResponse parses the reply and
 * replaces the adapter data. onPause, onResume and stop cancel or restart the pending poll
 * message, and changeLookFace re-applies the theme colours.
 */
package com.android.dazhihui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.common.baseAdapters.BaseQuickAdapter;
import com.android.dazhihui.common.baseAdapters.BaseViewHolder;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MarketIndexAutoScaleView;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 顶部指数控件，定时请求 3402 刷新指数行情
 */
public class CommonMarketIndexLayout extends LinearLayout implements IRequestListener {
    /**
     * 普通type，即三个为一排的网格
     */
    public static final int NORMAL_TYPE = 0;
    /**
     * 水平滚动type，
     */
    public static final int HOR_TYPE = 1;
    private static final String TAG = "CommonMarketIndexLayout=>";
    /**
     * Message what-code used to post, cancel and recognise the polling tick.
     */
    private static final int REQUEST_AUTO = 137;
    private RecyclerView rvBanner;
    private SeekBar slideIndicator;
    /**
     * Listener that moves slideIndicator with the list's scroll position. It is kept so
     * setIndicator can remove the previous one before adding a new one.
     */
    private RecyclerView.OnScrollListener indicatorScrollListener;

    private Context mContext;
    private NoramlAdapter noramlAdapter;
    /**
     * Read from the attributes, with 0 (NORMAL_TYPE) as the default. Any value other than
     * NORMAL_TYPE or HOR_TYPE leaves the RecyclerView without a layout manager or adapter, so
     * noramlAdapter stays null.
     */
    private int layoutType;

    private boolean showBottomIndicator;

    private int autoPeriod = 15 * 1000;
    private Handler mHandler;
    private NioRequest nioRequest;
    /**
     * Placeholder entries built from indexList, shown until the first response arrives.
     */
    private List<MarketStockVo> stockVoList = new ArrayList<>();

    /**
     * Codes sent in every poll request. Polling sends nothing while this is empty.
     */
    private Vector<String> indexList = new Vector<>();

    public CommonMarketIndexLayout(Context context) {
        this(context, null);
    }

    public CommonMarketIndexLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMarketIndexLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(VERTICAL);
        // Attributes are read before inflating because initData needs layoutType to choose the
        // layout manager.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonMarketIndexLayout, defStyleAttr, 0);
        layoutType = typedArray.getInt(R.styleable.CommonMarketIndexLayout_layoutType, 0);
        showBottomIndicator = typedArray.getBoolean(R.styleable.CommonMarketIndexLayout_showBottomIndicator, true);

        typedArray.recycle();
        // initView must run before initData, because initData configures the rvBanner found here.
        initView(LayoutInflater.from(context).inflate(R.layout.common_market_indexlayout, this, true));
        initData(context);

    }

    /**
     * The same indexList Vector is passed on every poll, so changes made by setStockVoList appear
     * in the next request.
     */
    private WrapRequest getRequest(Vector<String> codes) {
        return Stock3402Wrap.getStockListWrapBuilder(107)
                .setProperty(0L)
                .setVector(codes)
                .setWhat("通用-顶部指数控件")
                .buildWrap();
    }

    /**
     * Walks up the parent chain recursively and returns the nearest MyViewPager ancestor. It
     * returns null once it passes the root.
     */
    private MyViewPager getViewPage(ViewParent viewParent) {
        if (viewParent != null) {
            if (viewParent instanceof MyViewPager) {
                return (MyViewPager) viewParent;
            } else {
                return getViewPage(viewParent.getParent());
            }

        }
        return null;
    }

    /**
     * 初始化 RecyclerView
     *
     * @param context
     */
    private void initData(Context context) {
        switch (layoutType) {
            case HOR_TYPE:
                rvBanner.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                rvBanner.setHasFixedSize(true);
                noramlAdapter = new NoramlAdapter(context);
                rvBanner.setAdapter(noramlAdapter);
                // A click opens the stock chart for the tapped entry. The size check ignores a
                // position that is no longer in the data after a refresh.
                noramlAdapter.setOnItemClickListener((adapter, view, position) -> {
                    List<MarketStockVo> stockVos = adapter.getData();
                    if (stockVos != null && stockVos.size() > position) {
                        MarketStockVo stockVo = stockVos.get(position);
                        StockVo vo = new StockVo(stockVo.name, stockVo.code, 0, false);
                        LinkageJumpUtil.gotoStockChart(getContext(), vo, null);
                    }

                });
                break;
            case NORMAL_TYPE:
                // Three columns per row, so six codes fill two rows.
                rvBanner.setLayoutManager(new GridLayoutManager(context, 3));
                rvBanner.setHasFixedSize(true);
                noramlAdapter = new NoramlAdapter(context);
                rvBanner.setAdapter(noramlAdapter);
                noramlAdapter.setOnItemClickListener((adapter, view, position) -> {
                    List<MarketStockVo> stockVos = adapter.getData();
                    if (stockVos != null && stockVos.size() > position) {
                        MarketStockVo stockVo = stockVos.get(position);
                        StockVo vo = new StockVo(stockVo.name, stockVo.code, 0, false);
                        LinkageJumpUtil.gotoStockChart(getContext(), vo, null);
                    }

                });
                break;
            default:
                break;
        }

    }


    private void initView(View view) {
        rvBanner = view.findViewById(R.id.rv_banner);
        slideIndicator = findViewById(R.id.slide_indicator);
        // Registered once for the life of the view, separately from the indicator listener that
        // setIndicator replaces.
        rvBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //非空闲状态时，让外层 ViewPager 优先交给子控件处理滑动
                if (newState != 0) {
                    MyViewPager viewPager = getViewPage(getParent());
                    if (viewPager != null) {
                        viewPager.isChildPrecedenceIntercept = true;
                    }
                }
            }
        });
    }

    /**
     * Shows the SeekBar as a scroll indicator when there are more items than the last fully
     * visible position. GridLayoutManager extends LinearLayoutManager, so the grid also passes the
     * instanceof check. For example, 8 codes with position 3 as the last fully visible item give 8
     * > 3, so the indicator is shown.
     */
    private void setIndicator(int size) {
        if (rvBanner == null) return;

        RecyclerView.LayoutManager layoutManager = rvBanner.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            //有超出屏幕的item 设定指示器
            if (size > ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()) {
                slideIndicator.setVisibility(VISIBLE);
                slideIndicator.setPadding(0, 0, 0, 0);
                slideIndicator.setThumbOffset(0);
                if (indicatorScrollListener != null) {
                    // Removing the old listener first stops repeated setStockVoList calls from
                    // stacking listeners that all update the bar.
                    rvBanner.removeOnScrollListener(indicatorScrollListener);
                }
                indicatorScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        //滚动条长度
                        int hrExt = recyclerView.computeHorizontalScrollExtent();
                        //滚动范围长度
                        int hrRange = recyclerView.computeHorizontalScrollRange();
                        //滚动偏移长度
                        int hrOffset = recyclerView.computeHorizontalScrollOffset();

                        //滚动条长度大于等于滚动范围，则表示全部展示了，不需要滚动了
                        if (hrExt >= hrRange) {
                            slideIndicator.setVisibility(GONE);
                            return;
                        }

                        // The thumb drawable must be a GradientDrawable or this cast throws. Its
                        // size is set again on every scroll event.
                        GradientDrawable gradientDrawable = (GradientDrawable) slideIndicator.getThumb();
                        gradientDrawable.setSize(20, 10);

                        // Progress is measured in pixels. With a range of 1000 and an extent of
                        // 400, max becomes 600, and an offset of 300 puts the thumb halfway.
                        slideIndicator.setMax(hrRange - hrExt);

                        //水平滚动距离为0，表示未滚动
                        if (dx == 0) {
                            // A scroll callback with no horizontal movement resets the thumb to
                            // the start.
                            slideIndicator.setProgress(0);
                        } else if (dx > 0) {
                            slideIndicator.setProgress(hrOffset);
                        } else if (dx < 0) {
                            slideIndicator.setProgress(hrOffset);
                        }

                    }
                };
                rvBanner.addOnScrollListener(indicatorScrollListener);
            } else {
                slideIndicator.setVisibility(GONE);
            }
        }


    }

    /**
     * Shared by both layout types; only the layout manager differs.
     */
    public class NoramlAdapter extends BaseQuickAdapter<MarketStockVo, NoramlAdapter.ViewHolder> {

        private Context context;

        public NoramlAdapter(Context context) {
            super(R.layout.item_common_index);
            this.context = context;
        }

        @Override
        public void convert(@NonNull ViewHolder viewHolder, MarketStockVo item) {
            // Reads the current theme on every bind, so notifyDataSetChanged in changeLookFace is
            // enough to recolour the rows. An empty or null name is shown as "--".
            LookFace lookFace = SettingManager.getInstance().getLookFace();
            viewHolder.indexView.setNameColor(context.getResources().getColor(lookFace == LookFace.WHITE
                    ? R.color.theme_white_market_list_item_stock_name : R.color.theme_black_highlight_text));
            viewHolder.indexView.setText(TextUtils.isEmpty(item.getStockName()) ? "--" : item.getStockName(),
                    item.getZx(), item.getZd(), item.getZf());
            viewHolder.indexView.setPriceColor(item.getColor());
            viewHolder.leftIndicator.setBackgroundResource(item.getResForMarketIndexIndicator());
        }

        public class ViewHolder extends BaseViewHolder {

            private View leftIndicator;
            private MarketIndexAutoScaleView indexView;

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            /**
             * Looks up the two views once per holder, so convert does not search the row on every
             * bind.
             */
            private void initView(View itemView) {
                leftIndicator = itemView.findViewById(R.id.left_indicator);
                indexView = (MarketIndexAutoScaleView) itemView.findViewById(R.id.index_view);
            }


        }
    }

    /**
     * 切换皮肤
     */
    public void changeLookFace() {
        // Does nothing when no theme is set. Otherwise it rebinds the rows, swaps the indicator
        // track and repaints the background for the white or black theme.
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        if (lookFace != null) {
            if (noramlAdapter != null) {
                noramlAdapter.notifyDataSetChanged();
            }

            if (slideIndicator != null) {
                int drawableId = lookFace == LookFace.WHITE ? R.drawable.bg_fast_scroll_bar_track
                        : R.drawable.bg_fast_scroll_bar_track_black;
                slideIndicator.setProgressDrawable(mContext.getResources().getDrawable(drawableId));
            }

            setBackgroundResource(lookFace == LookFace.WHITE ? R.color.white : R.color.theme_black_header_bg);

        }

    }


    /**
     * 设置要显示的指数数据
     * @param indexList
     */
    public void setStockVoList(Vector<String> indexList) {
        // Copies the codes into indexList so the next poll requests them, and shows one
        // placeholder entry per code straight away.
        if (stockVoList != null) {
            this.indexList.clear();
            this.indexList.addAll(indexList);
            stockVoList.clear();
            for (int i = 0; i < indexList.size(); i++) {
                stockVoList.add(new MarketStockVo("", indexList.get(i), 0));
            }

            if (noramlAdapter != null) {
                noramlAdapter.setNewData(stockVoList);
            }

            setIndicator(indexList.size());
        }

    }

    /**
     * 开始轮询请求数据
     *
     * @param timeInterval 请求间隔（毫秒）
     */
    public void start(int timeInterval) {
        // The Handler is created only on the first call. Later calls reuse it and just restart the
        // loop through onResume.
        autoPeriod = timeInterval;
        if (mHandler == null) {
            mHandler = new Handler(msg -> {
                // An empty indexList ends the loop: no request is sent and no next tick is
                // scheduled. Polling resumes only when onResume or start posts a new tick.
                if (msg.what == REQUEST_AUTO && indexList.size() > 0) {
                    // Clearing pending ticks before scheduling the next one keeps a single tick
                    // queued, even when onResume posts an extra one. With an interval of 15000, a
                    // request goes out now and the next one 15 seconds later.
                    mHandler.removeMessages(REQUEST_AUTO);
                    mHandler.sendEmptyMessageDelayed(REQUEST_AUTO, timeInterval);
                    //请求3402
                    WrapRequest request = getRequest(indexList);
                    // A new NioRequest is stored in nioRequest each time, so handleResponse
                    // accepts only the reply to the latest request.
                    nioRequest = new NioRequest();
                    nioRequest.setWrapRequest(request);
                    nioRequest.setRequestListener(CommonMarketIndexLayout.this);
                    NetworkManager.getInstance().sendRequest(nioRequest);
                }

                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            });
        }

        onResume();
    }

    /**
     * Cancels the pending tick but keeps the Handler, so onResume can restart polling.
     */
    public void onPause() {
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO);
        }
    }

    public void onResume() {
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO);
            // Sends a tick at once, so quotes refresh as soon as the view resumes instead of after
            // a full period. Before start or after stop, mHandler is null and nothing happens.
            mHandler.sendEmptyMessage(REQUEST_AUTO);
        }
    }

    /**
     * 停止轮询
     */
    public void stop() {
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO);
            // With the Handler dropped, onResume does nothing until start is called again.
            mHandler = null;
        }
    }

    @Override
    public void handleResponse(IRequest iRequest, IResponse iResponse) {
        if (iResponse instanceof NioResponse) {
            NioResponse.ResponseData data = ((NioResponse) iResponse).getData();
            byte[] bytes = data.data;
            // A missing or empty payload is ignored, and the current rows stay on screen.
            if (bytes == null || bytes.length == 0) {
                return;
            }
            // The identity check drops replies to earlier requests that arrive after a newer one
            // was sent.
            if (iRequest == nioRequest && data.protocolType == 3402) {
                ParseResponse lp = new ParseResponse(bytes);
                // Fields are read in the order the reply lays them out. The leading short, long
                // and short are skipped, and the next short gives the entry count.
                lp.readShort();
                lp.readLong();
                lp.readShort();
                int count = lp.readShort();
                ArrayList<MarketStockVo> temps = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    MarketStockVo vo = new MarketStockVo();
                    String code = lp.readString();
                    String name = lp.readString();
                    vo.setStockCode(code);
                    vo.setStockName(name);
                    vo.checkIsSelfStock();
                    vo.setDecl(lp.readByte());
                    vo.setType(lp.readByte());
                    vo.setZs(lp.readInt());
                    // Each entry holds two strings, two bytes and six ints. The ints not stored
                    // here must still be read so the reader stays aligned with the next entry.
                    lp.readInt();
                    vo.setZxData(lp.readInt());
                    lp.readInt();
                    lp.readInt();
                    vo.setCje(lp.readInt());
                    vo.setLoanable(false);
                    temps.add(vo);
                }

                lp.close();

                if (noramlAdapter != null) {
                    // The parsed list replaces the placeholders, with entries in reply order and
                    // names taken from the server.
                    noramlAdapter.setNewData(temps);
                }
            }
        }
    }

    /**
     * Timeouts and network errors leave the last data on screen. The loop has already scheduled
     * the next tick, which sends a fresh request.
     */
    @Override
    public void handleTimeout(IRequest iReq) {
    }

    @Override
    public void netException(IRequest iReq, Exception e) {
    }
}
