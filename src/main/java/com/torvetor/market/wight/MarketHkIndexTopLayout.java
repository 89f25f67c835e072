/*
 * Shows a two-cell grid of Hong Kong index quotes and a link row that opens MarketNewGGTScreen.
 * The grid starts with the two fixed default names, and start() begins a refresh loop that sends
 * one reusable request for the codes in mHKZSCode every mAutoRefreshTime milliseconds until stop()
 * is called. Responses come back through requestAdapter to handleResponse, which parses the binary
 * payload into MarketStockVo rows. The rows are installed only when their count matches the
 * configured names, and ViewHolder.bind then shrinks each cell's price and change text to fit.
 * Callers must pair start() with stop(), because the posted runnable keeps rescheduling itself.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.blankj.utilcode.util.ColorUtils;
import com.torvetor.market.MarketNewGGTScreen;
import com.torvetor.market.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Acts as its own request listener, so the request plumbing is delegated to requestAdapter and its
 * callbacks come back to this instance.
 */
public class MarketHkIndexTopLayout extends FrameLayout implements IRequestListener, IRequestAdapterListener {
    private static final String TAG = MarketHkIndexTopLayout.class.getSimpleName();
    private NioRequest mManualRequest;
    /**
     * Sent as the first short of the request body.
     */
    private final int REQUEST_HKZS = 60010;
    private RecyclerAdapter mGridAdpter;
    /**
     * Shows or hides the link row; clicks on that row do nothing while it is false.
     */
    private boolean isHkSupportGgtShow = true;
    /**
     * Holds the codes sent in each request, in the same order as sStockCodes so that reply rows
     * line up with grid positions.
     */
    private Vector<String> mHKZSCode;
    /**
     * Parallel to sStockCodesDef: index i of each array describes the same grid cell.
     */
    private static String[] sGridItemNamesDef = new String[]{"恒生指数", "国企指数"};
    private static String[] sStockCodesDef = new String[]{"HKHSI", "HKHSCEI"};

    private ArrayList<String> sGridItemNames = new ArrayList<>();
    private ArrayList<String> sStockCodes = new ArrayList<>();
    /**
     * Stays empty until a reply with exactly as many rows as sGridItemNames arrives; bind falls
     * back to the default names until then.
     */
    private ArrayList<MarketStockVo> mGridItemList = null;
    private RecyclerView recyclerView;
    private LinearLayout contentLl;
    private int mAutoRefreshTime = 5000;
    private Handler mAutoFlipHandler = new Handler();
    /**
     * Sends the current request, then reschedules itself, so one pass of start() keeps refreshing
     * every 5000 ms until stop() removes the callback.
     */
    private Runnable mAutoFlipRunnable = new Runnable() {

        @Override
        public void run() {

            if (getContext() != null && mManualRequest != null) {
                sendRequest(mManualRequest);
                // Clears any other pending copy first so the chain never doubles if start() was
                // also called.
                mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
                mAutoFlipHandler.postDelayed(mAutoFlipRunnable, mAutoRefreshTime);
            }
        }
    };
    private LinearLayout selfstockMenuMore;
    private ImageView imgSelfstockMenuMore;
    private TextView selfstockMenuMoreText;
    /**
     * Forwards each network callback to this layout's own handlers so the IRequestListener methods
     * below receive them.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            MarketHkIndexTopLayout.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            MarketHkIndexTopLayout.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception e) {
            MarketHkIndexTopLayout.this.netException(request, e);
        }
    };

    public MarketHkIndexTopLayout(@NonNull Context context) {
        this(context, null);
    }

    public MarketHkIndexTopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is always inflated and wired before any caller
     * can invoke start().
     */
    public MarketHkIndexTopLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.torvetor_market_hk_top_layout, this);
        contentLl = (LinearLayout) findViewById(R.id.content_ll);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        selfstockMenuMore = (LinearLayout) findViewById(R.id.selfstock_menu_more);
        imgSelfstockMenuMore = (ImageView) findViewById(R.id.img_selfstock_menu_more);
        selfstockMenuMoreText = (TextView) findViewById(R.id.selfstock_menu_more_text);
        // Two columns, matching the two default indices.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, true));

        mGridAdpter = new RecyclerAdapter();
        recyclerView.setAdapter(mGridAdpter);

        // initData rebuilds the layout manager and adapter and reuses the views found above, so it
        // must run after they are looked up.
        initData();
    }

    private void initData() {
        sGridItemNames.clear();
        sStockCodes.clear();
        // Copies the static defaults into the instance lists so they can be cleared and refilled
        // without touching the shared arrays.
        for (int i = 0; i < sGridItemNamesDef.length; i++) {
            sGridItemNames.add(sGridItemNamesDef[i]);
            sStockCodes.add(sStockCodesDef[i]);
        }
        mGridItemList = new ArrayList<>();
        mHKZSCode = new Vector<>();

        mHKZSCode.add("HKHSI");
        mHKZSCode.add("HKHSCEI");

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // init already added one spacing decoration, so this check stops a second one from
        // doubling the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, true));
        }

        mGridAdpter = new RecyclerAdapter();
        recyclerView.setAdapter(mGridAdpter);

        selfstockMenuMore.setOnClickListener(new OnClickListener() {//港股通
            @Override
            public void onClick(View view) {
                // The flag is read at click time, so a later setHkSupportGgtShow(false) also
                // disables the click.
                if (isHkSupportGgtShow) {
                    Functions.statisticsUserAction("", 20346);
                    Intent intent = new Intent(MarketHkIndexTopLayout.this.getContext(), MarketNewGGTScreen.class);
                    MarketHkIndexTopLayout.this.getContext().startActivity(intent);

                }
            }
        });
    }

    /**
     * A null face is ignored; the grid is rebound because bind reads the theme from
     * SettingManager, not from this argument.
     */
    public void changeLookFace(LookFace face) {
        if (face != null) {
            if (mGridAdpter != null) {
                mGridAdpter.changeLookFace(face);
            }
            if (face == LookFace.WHITE) {
                selfstockMenuMoreText.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
                imgSelfstockMenuMore.setImageResource(R.drawable.torvetor_ic_market_hk_more);
            } else {
                selfstockMenuMoreText.setTextColor(ColorUtils.getColor(R.color.option_black_stock_name));
                imgSelfstockMenuMore.setImageResource(R.drawable.torvetor_ic_market_hk_more_black);
            }
        }
    }

    /**
     * Body layout: a type short, a zero short, then the code vector; handleResponse checks that
     * the reply carries the same protocol number, 0x0B9B.
     */
    private NioRequest getRequest() {
        WrapRequest request = new WrapRequest(0xB9B);
        request.writeShort(REQUEST_HKZS);
        request.writeShort(0x0000);
        request.writeVector(mHKZSCode);
        request.setWhatThis("市场-港股");
        return new NioRequest(request);
    }

    /**
     * Only the reply to mManualRequest is handled; any parse exception is caught here, so a bad
     * reply leaves the grid showing its previous data.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {

        try {
            if (request == mManualRequest) {
                NioResponse r = (NioResponse) response;
                if (r == null) {
                    return;
                }

                NioResponse.ResponseData responseData = r.getData();
                if (responseData != null && responseData.protocolType == 0x0B9B) {
                    ParseResponse result = new ParseResponse(responseData.data);
                    // Skips the three leading shorts of the reply header; only the fourth, the row
                    // count, is used.
                    result.readShort();
                    result.readShort();
                    result.readShort();
                    int count = result.readShort();
                    ArrayList<MarketStockVo> stocks = new ArrayList<>();
                    for (int i = 0; i < count; ++i) {
                        MarketStockVo stock = new MarketStockVo();
                        String code = result.readString();
                        String name = result.readString();
                        stock.setStockCode(code);
                        stock.setStockName(name);
                        stock.checkIsSelfStock();

                        // Each row is read in a fixed order: code, name, two bytes, then six ints
                        // of which the second, fourth and fifth are skipped, so every read here
                        // must stay in step with the reply layout.
                        stock.setDecl(result.readByte());
                        stock.setType(result.readByte());
                        stock.setZs(result.readInt());//zsj
                        result.readInt();
                        stock.setZxData(result.readInt());//现价
                        result.readInt();
                        result.readInt();
                        stock.setCje(result.readInt());//成交额
                        // Always false, so the StockVo built on click never reports the stock as
                        // loanable.
                        stock.setLoanable(false);//是否可以融支
                        stocks.add(stock);
                    }

                    result.close();


                    // A reply whose row count differs from the configured names (two by default)
                    // is dropped, which keeps bind's position lookups in range.
                    if (stocks.size() == sGridItemNames.size()) {
                        mGridItemList = stocks;
                        if (mGridAdpter != null) {
                            mGridAdpter.notifyDataSetChanged();
                        }
                    }


                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void registRequestListener(IRequest request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        requestAdapter.removeRequest(request);

    }

    @Override
    public void sendRequest(IRequest request) {
        requestAdapter.sendRequest(request);
    }

    /**
     * Leaves the grid unchanged; the refresh loop sends the request again on its next tick.
     */
    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    @Override
    public void setAutoRequest(IRequest request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long timeMill) {
        requestAdapter.setAutoRequestPeriod(timeMill);
    }

    /**
     * Also controls whether the link row takes space: GONE collapses it.
     */
    public void setHkSupportGgtShow(boolean hkSupportGgtShow) {
        isHkSupportGgtShow = hkSupportGgtShow;
        selfstockMenuMore.setVisibility(isHkSupportGgtShow ? VISIBLE : GONE);
    }

    /**
     * Builds and registers the request only once; later calls reuse it and just restart the loop,
     * posting the first send immediately instead of waiting 5000 ms.
     */
    public void start() {
        if (mManualRequest == null) {
            mManualRequest = getRequest();
            // Marked reusable because the same request object is sent on every tick.
            mManualRequest.setReusable(true);
            registRequestListener(mManualRequest);
        }
        mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
        mAutoFlipHandler.post(mAutoFlipRunnable);
    }

    /**
     * 停止自刷新
     */
    public void stop() {
        mAutoFlipHandler.removeCallbacks(mAutoFlipRunnable);
    }


    /**
     * Cell count comes from sGridItemNames, so the grid always has its configured cells even
     * before any data arrives.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return sGridItemNames.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bind(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_index_grid_item, parent, false);

            return new ViewHolder(v);
        }

        /**
         * The face argument is not used; rebinding makes each cell read the current theme again.
         */
        public void changeLookFace(LookFace face) {
            notifyDataSetChanged();
        }

        public void changeDzhFont() {
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the price text size from the inflated layout so each bind can restart its shrink loop
     * from that size.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView name;
        private TextView price;
        private TextView zf;
        private float priceTextSize;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_container = itemView.findViewById(R.id.ll_container);
            name = itemView.findViewById(R.id.market_label_title);
            price = itemView.findViewById(R.id.indexPrice);
            zf = itemView.findViewById(R.id.indexZf);
            priceTextSize = price.getTextSize();
            DigitalFontManager.getInstance().setFontMedium(price);
            DigitalFontManager.getInstance().setFontMedium(zf);

        }

        /**
         * Uses quote data only when the list matches the names in size; otherwise only the default
         * name is shown and the price and change views keep their earlier text.
         */
        public void bind(final int position) {
            if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                name.setTextColor(getResources().getColor(R.color.theme_white_black_1));
            } else {
                name.setTextColor(getResources().getColor(R.color.theme_black_index_right_text));
            }
            if (mGridItemList != null && mGridItemList.size() == sGridItemNames.size()) {
                String stock_name = mGridItemList.get(position).getName();
                if (TextUtils.isEmpty(stock_name)) {
                    // An empty name falls back to the default only when the reply's code matches
                    // the configured code at that position; otherwise "--" is shown.
                    if (sStockCodes.size() > position && sStockCodes.get(position).equals(mGridItemList.get(position).getCode())) {
                        stock_name = sGridItemNames.get(position);
                    } else {
                        stock_name = "--";
                    }
                } else {
                    // Names longer than two characters are cut to their first two characters.
                    if (stock_name.length() > 2) {
                        stock_name = stock_name.substring(0, 2);
                    }
                }
                name.setText(stock_name);
                MarketStockVo stockVo = mGridItemList.get(position);
                price.setText(stockVo.getZx());
                // The starting size is the view's original size, so every bind starts from the
                // same size regardless of earlier binds.
                float textSize = priceTextSize;
                TextPaint paint = price.getPaint();
                paint.setTextSize(textSize);
                // Available width is 3/10 of the screen minus 26 dp and the price padding; on a
                // 1080 px screen where 26 dp is 78 px, with no padding, that leaves 324 - 78 = 246
                // px.
                int width = getContext().getResources().getDisplayMetrics().widthPixels;
                int realwidth = width * 3 / 10 - Functions.dip2px(getContext(), 26) - price.getPaddingLeft() - price
                        .getPaddingRight();
                String text = stockVo.getZx();
                // Shrinks by 2 px until the text fits; a non-positive width skips the loop so it
                // cannot run forever.
                while (paint.measureText(text) > realwidth && realwidth > 0) {
                    paint.setTextSize(textSize -= 2);
                }
                // Applied in pixels because textSize came from getTextSize(), which returns
                // pixels.
                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // The change text gets what remains after the two-character name and a 4 dp gap:
                // with 246 px available, a 60 px name and an 12 px gap, 174 px remain.
                int realsize = realwidth - (int) name.getPaint().measureText(stock_name, 0, stock_name.length())
                        - Functions.dip2px(getContext(), 4);
                String curtext = stockVo.getZf();
                zf.setText(curtext);
                TextPaint mPaint = zf.getPaint();
                // Unlike the price, this starts from the view's current size, which an earlier
                // bind of this cell may already have reduced.
                float size = zf.getTextSize();
                while (mPaint.measureText(curtext) > realsize && realsize > 0) {
                    mPaint.setTextSize(size -= 2);
                }
                zf.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                price.setTextColor(stockVo.getColor());
                // 根据模式设置跌涨幅颜色
                if (SettingManager.getInstance().getLookFace() == LookFace.WHITE) {
                    zf.setTextColor(stockVo.getColor());
                } else {
                    zf.setTextColor(stockVo.getColor());
                }
            } else {
                // With no usable data, the cell shows the configured default name for its
                // position.
                name.setText(sGridItemNames.get(position));
            }
            // The listener reads mGridItemList when clicked, not when bound, so a cell bound
            // before data arrived still opens a chart once data exists; the bounds check covers a
            // list that is null or shorter than position.
            ll_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开行情界面
                    if (mGridItemList != null && mGridItemList.size() > position && position >= 0) {
                        // Carries the row's name, code, type and loanable flag into the chart
                        // screen under the "stock_vo" key.
                        StockVo stockVo = new StockVo(mGridItemList.get(position).getStockName(),
                                mGridItemList.get(position).getStockCode(),
                                mGridItemList.get(position).getType(),
                                mGridItemList.get(position).isLoanable());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock_vo", stockVo);
                        LinkageJumpUtil.gotoStockChart(getContext(), stockVo, bundle);
                    }
                }
            });
        }
    }
}
