/*
 * Builds a hidden panel of three equal cells, one per code in INDEX_CODES, each with a name, price
 * and change line, plus a fold arrow overlaid at the top right. resume sends a 2955 request for
 * those codes and makes it the auto request, repeated every REFRESH_TIME ms through
 * mRequestAdapter; stop and destory cancel it. handleResponse decodes each reply and writes it
 * into the matching cell. The quote of the cell at mSelected is also handed to the data listener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;

import java.util.Vector;

/**
 * 大盘指数面板: the Shanghai, Shenzhen and ChiNext indices, refreshed by a 2955 auto request while
 * resumed. Each reply is passed on to the {@link DpIndexDataReceiverListener} (the index shown
 * in the folded bar, the first one by default); the panel opens with {@link #show()} and folds
 * back with its arrow, which the {@link DpIndexHiddenListener} hears.
 */
public class DpIndexFrameWidget extends FrameLayout implements IRequestListener, IRequestAdapterListener {

    /**
     * This order fixes the cell order and the index that mSelected and indexOf use.
     */
    private static final String[] INDEX_CODES = {"SH000001", "SZ399001", "SZ399006"};
    private static final int REFRESH_TIME = 5000;

    private final TextView[] mNames = new TextView[INDEX_CODES.length];
    private final TextView[] mPrices = new TextView[INDEX_CODES.length];
    private final TextView[] mDeltas = new TextView[INDEX_CODES.length];
    private final ImageView mArrow;
    /**
     * Index into INDEX_CODES of the quote passed to the data listener. It is 0 by default and
     * changes when a cell is tapped.
     */
    private int mSelected;
    private LookFace mLookFace = LookFace.BLACK;
    /**
     * The request currently in use; handleResponse ignores replies to any other request.
     */
    private IRequest m2955Request;
    private DpIndexDataReceiverListener mDataListener;
    private DpIndexHiddenListener mHiddenListener;

    public DpIndexFrameWidget(Context context) {
        this(context, null);
    }

    public DpIndexFrameWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpIndexFrameWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < INDEX_CODES.length; i++) {
            final int index = i;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            mNames[i] = text(context, 13);
            mPrices[i] = text(context, 16);
            mDeltas[i] = text(context, 11);
            cell.addView(mNames[i]);
            cell.addView(mPrices[i]);
            cell.addView(mDeltas[i]);
            // A tap only changes which index is forwarded, so the listener hears about it with the
            // next reply.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = index;
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        row.setPadding(0, pad, 0, pad);
        // The row fills the frame's width. The arrow is added after it, so it is drawn on top at
        // the top right corner.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mArrow = new ImageView(context);
        mArrow.setImageResource(R.drawable.theme_white_dp_arrow_down);
        mArrow.setPadding(pad, pad, pad, pad);
        mArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        addView(mArrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // Starts folded; show() opens it. The call below applies the default black colours to the
        // background, names and arrow.
        setVisibility(GONE);
        changeLookFace(mLookFace);
    }

    private static TextView text(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        return tv;
    }

    public void setDpIndexDataReceiverListener(DpIndexDataReceiverListener listener) {
        mDataListener = listener;
    }

    public void setDpIndexHiddenListener(DpIndexHiddenListener listener) {
        mHiddenListener = listener;
    }

    /** Opens the panel. */
    public void show() {
        setVisibility(VISIBLE);
    }

    /** Folds the panel away. */
    public void hide() {
        setVisibility(GONE);
        // The listener hears only of folds made through hide(), including taps on the arrow, and
        // not of setVisibility calls made elsewhere.
        if (mHiddenListener != null) {
            mHiddenListener.dpIndexHidden();
        }
    }

    /** Starts the periodic quote requests. */
    public void resume() {
        // The payload is two shorts followed by the vector of index codes; the label set below
        // names the request with those codes.
        WrapRequest wrap = new WrapRequest(2955);
        wrap.writeShort(106);
        wrap.writeShort(0);
        Vector<String> codes = new Vector<>();
        for (String code : INDEX_CODES) {
            codes.add(code);
        }
        wrap.writeVector(codes);
        wrap.setWhatThis("2955_106-DpIndexFrameWidget-" + codes);
        m2955Request = new NioRequest(wrap, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        // The request is registered for replies, made the adapter's auto request with a
        // REFRESH_TIME period, and also sent once directly.
        registRequestListener(m2955Request);
        setAutoRequest(m2955Request);
        setAutoRequestPeriod(REFRESH_TIME);
        mRequestAdapter.startAutoRequestPeriod();
        sendRequest(m2955Request);
    }

    /** Stops the periodic requests. */
    public void stop() {
        if (m2955Request != null) {
            removeRequest(m2955Request);
        }
        setAutoRequest(null);
        mRequestAdapter.stop();
    }

    public void destory() {
        // Also forgets the request, so any reply to it that still arrives fails the identity check
        // in handleResponse.
        stop();
        m2955Request = null;
    }

    public void changeLookFace(LookFace lookFace) {
        // A null look face is ignored. Only the background, names and arrow are recoloured; price
        // and change colours come from each quote.
        if (lookFace == null) {
            return;
        }
        mLookFace = lookFace;
        boolean white = lookFace == LookFace.WHITE;
        setBackgroundResource(white ? R.color.theme_white_stock_bottom_bg : R.color.theme_black_stock_bottom_bg);
        int nameColor = getResources().getColor(white ? R.color.theme_white_stock_name : R.color.theme_black_stock_name);
        for (TextView name : mNames) {
            name.setTextColor(nameColor);
        }
        mArrow.setImageResource(white ? R.drawable.theme_black_dp_arrow_up : R.drawable.theme_white_dp_arrow_down);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Only replies to the current request that carry NioResponse data are decoded.
        if (request != m2955Request || !(response instanceof NioResponse)) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || data.data == null || data.protocolType != 2955) {
            return;
        }
        ParseResponse in = new ParseResponse(data.data);
        try {
            // The reply opens with four shorts: flags and page number, which each record's decode
            // needs, then one unused value and then the record count.
            int flags = in.readShort();
            int pageno = in.readShort();
            in.readShort();
            int count = in.readShort();
            // One object is reused, and decode overwrites its fields for each record.
            Stock2955Vo vo = new Stock2955Vo();
            for (int i = 0; i < count; i++) {
                vo.decode(in, flags, pageno);
                int index = indexOf(vo.code);
                // Records for codes not in INDEX_CODES are skipped.
                if (index < 0) {
                    continue;
                }
                // Drawer formats the texts from vo.zx, vo.zshou and vo.decLen, and gives one
                // colour that is used for both the price and the change text.
                String price = Drawer.formatPrice(vo.zx, vo.decLen);
                String delta = Drawer.formatDelta(vo.zx, vo.zshou, vo.decLen);
                String rate = Drawer.formatRate(vo.zx, vo.zshou);
                int color = Drawer.getColor(vo.zx, vo.zshou);
                mNames[index].setText(vo.name);
                mPrices[index].setText(price);
                mPrices[index].setTextColor(color);
                // The change line shows the absolute change and the rate, separated by two spaces.
                mDeltas[index].setText(delta + "  " + rate);
                mDeltas[index].setTextColor(color);
                if (index == mSelected && mDataListener != null) {
                    mDataListener.dpIndexDataReceiverListener(vo.name, price, delta, rate, color);
                }
            }
        } catch (Exception e) {
            // A short or broken reply leaves the last values on screen.
        } finally {
            // The parser is closed whether decoding finished or failed.
            in.close();
        }
    }

    /**
     * Linear search that returns the position in INDEX_CODES, or -1 when the code is absent; a
     * null code also gives -1.
     */
    private static int indexOf(String code) {
        for (int i = 0; i < INDEX_CODES.length; i++) {
            if (INDEX_CODES[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The auto request asks again after REFRESH_TIME, so a lost reply leaves the last values on
     * screen until the next one, as the other auto-refreshed quote widgets do.
     */
    @Override
    public void handleTimeout(IRequest request) {
    }

    /**
     * Network errors are ignored as well, leaving the last values shown.
     */
    @Override
    public void netException(IRequest request, Exception exception) {
    }

    /**
     * Adapter through which requests are sent and repeated; its callbacks are routed back to this
     * widget's own handlers.
     */
    private final RequestAdapter mRequestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            DpIndexFrameWidget.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            DpIndexFrameWidget.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception exception) {
            DpIndexFrameWidget.this.netException(request, exception);
        }
    };

    /**
     * sendRequest, removeRequest, setAutoRequest, setAutoRequestPeriod and registRequestListener
     * all just forward to mRequestAdapter.
     */
    @Override
    public void sendRequest(IRequest request) {
        mRequestAdapter.sendRequest(request);
    }

    @Override
    public void removeRequest(IRequest request) {
        mRequestAdapter.removeRequest(request);
    }

    @Override
    public void setAutoRequest(IRequest request) {
        mRequestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        mRequestAdapter.setAutoRequestPeriod(period);
    }

    @Override
    public void registRequestListener(IRequest request) {
        mRequestAdapter.registRequestListener(request);
    }

    /** Quote of the index shown in the folded bar. */
    public interface DpIndexDataReceiverListener {
        void dpIndexDataReceiverListener(String name, String price, String delta, String rate, int color);
    }

    /** The panel was folded away. */
    public interface DpIndexHiddenListener {
        void dpIndexHidden();
    }
}
