/*
 * Shows up to three sectors with abnormal movement as three cards (left, top, bottom), each with a
 * movement time, a name and a change rate, and opens a stock chart when a card is tapped. start()
 * posts the first info message and registers a dispatch listener that calls start() again. The
 * handler then reissues the 3001/401 info request on a 20-second delay. handleResponse sends that
 * reply to parse3001Data, which fills mVoList and posts the refresh message. The refresh message
 * repeats every 25 seconds and, while the list has entries, asks for latest prices whose reply
 * rewrites the change rates and redraws the cards.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.zip.ZipUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Serves as both the request listener and the adapter listener: outgoing calls go through
 * requestAdapter, which hands responses, timeouts and exceptions back to the listener methods of
 * this view.
 */
public class MarketPlateHeaderView extends LinearLayout implements IRequestListener, IRequestAdapterListener, View.OnClickListener {
    private Context mContext;
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Holds at most three entries in card order: index 0 is the left card, 1 the top, 2 the
     * bottom. Within this class, entries are added only by parse3001Data, which clears the list
     * first.
     */
    private ArrayList<MarketStockVo> mVoList = new ArrayList<>();
    private RelativeLayout rl_left, rl_top, rl_bottom;
    private ImageView img_left, img_top, img_bottom;
    private TextView tv_left_timeVal, tv_top_timeVal, tv_bottom_timeVal; //异动时间
    private CustomTextView tv_left_plateName, tv_top_plateName, tv_bottom_plateName; //板块名称
    private CustomTextView tv_left_plateVal, tv_top_plateVal, tv_bottom_plateVal;//板块涨幅

    /**
     * Calls start() each time a market dispatch finishes, restarting the info polling. It is
     * registered in start() and removed in stop().
     */
    private NetworkManager.MarketDispatchListener mMarketDispatchListener;
    private View layout_normal_top;
    private TextView tv_title, tv_more;

    public MarketPlateHeaderView(Context context) {
        this(context, null);
    }

    public MarketPlateHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and mContext must be set before init() because init() inflates
     * from it.
     */
    public MarketPlateHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the later lookups find views inside it.
        View view = layoutInflater.inflate(R.layout.torvetor_market_abnormal_plate, this);
        layout_normal_top = view.findViewById(R.id.layout_normal_top);
        tv_title = layout_normal_top.findViewById(R.id.tv_title);
        tv_title.setText(mContext.getResources().getString(R.string.torvetor_hsj_abnormal_palte));
        tv_more = layout_normal_top.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        rl_left = view.findViewById(R.id.rl_left);
        rl_top = view.findViewById(R.id.rl_top);
        rl_bottom = view.findViewById(R.id.rl_bottom);
        rl_left.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        rl_bottom.setOnClickListener(this);
        img_left = view.findViewById(R.id.img_left);
        img_top = view.findViewById(R.id.img_top);
        img_bottom = view.findViewById(R.id.img_bottom);
        tv_left_timeVal = view.findViewById(R.id.tv_left_time_value);
        tv_top_timeVal = view.findViewById(R.id.tv_top_time_value);
        tv_bottom_timeVal = view.findViewById(R.id.tv_bottom_time_value);
        tv_left_plateName = view.findViewById(R.id.tv_left_plate_name);
        tv_top_plateName = view.findViewById(R.id.tv_top_plate_name);
        tv_bottom_plateName = view.findViewById(R.id.tv_bottom_plate_name);
        tv_left_plateVal = view.findViewById(R.id.tv_left_plate_value);
        tv_top_plateVal = view.findViewById(R.id.tv_top_plate_value);
        tv_bottom_plateVal = view.findViewById(R.id.tv_bottom_plate_value);

        mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {

            @Override
            public void finishMarketDispatch() {
                start();
            }
        };
    }

    /**
     * Each card reads a fixed list index, and the size checks stop a tap on a card whose entry has
     * not arrived. With two entries, for example, tapping the bottom card returns without doing
     * anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left: {
                if (mVoList.size()<1){
                    return;
                }
                MarketStockVo vo = mVoList.get(0);
                Vector<StockVo> vector = new Vector<>();
                // Builds a one-element vector opened at position 0, and puts the same StockVo into
                // the bundle under "stock_vo".
                StockVo stockVo = new StockVo(vo.getStockName(), vo.getCode(), vo.getType(), false);
                vector.add(stockVo);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", vector.get(0));
                LinkageJumpUtil.gotoStockChart(mContext, vector, 0, bundle);
                break;
            }
            case R.id.rl_top: {
                if (mVoList.size()<2){
                    return;
                }
                MarketStockVo vo = mVoList.get(1);
                Vector<StockVo> vector = new Vector<>();
                StockVo stockVo = new StockVo(vo.getStockName(), vo.getCode(), vo.getType(), false);
                vector.add(stockVo);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", vector.get(0));
                LinkageJumpUtil.gotoStockChart(mContext, vector, 0, bundle);
                break;
            }
            case R.id.rl_bottom: {
                if (mVoList.size()<3){
                    return;
                }
                MarketStockVo vo = mVoList.get(2);
                Vector<StockVo> vector = new Vector<>();
                StockVo stockVo = new StockVo(vo.getStockName(), vo.getCode(), vo.getType(), false);
                vector.add(stockVo);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", vector.get(0));
                LinkageJumpUtil.gotoStockChart(mContext, vector, 0, bundle);
                break;
            }
            case R.id.tv_more: {
                // The more link passes a fixed route string to gotoPageAdv, together with an empty
                // string and null.
                LinkageJumpUtil.gotoPageAdv("dzh_browser_url&goto=0&screen=320&kind=2", mContext, "", null);
                break;
            }
        }
    }

    /**
     * Null or empty titles are ignored, so the default text set in init() stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    /**
     * 请求异动信息
     */
    private NioRequest mYiDongInfoRequest;
    /**
     * Message id and re-post delay in milliseconds for the 3001/401 info request.
     */
    public static final int REQUEST_YIDONG_3001_401_MSG = 102;
    public static final int REQUEST_YIDONG_3001_401_TIME = 20 * 1000;

    /**
     * 刷新板块
     */
    private NioRequest mYiDongRefreshRequest;
    /**
     * Message id and re-post delay in milliseconds for the price refresh of the listed sectors.
     */
    public static final int REQUEST_YIDONG_MSG = 101;
    public static final int REQUEST_YIDONG_STOCK_TIME = 25 * 1000;

    /**
     * Runs both polling chains. Each branch removes its pending message before posting the next
     * one, so only one delayed message per chain waits at a time. Without this, repeated start()
     * calls or posts from parse3001Data would stack extra chains.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_YIDONG_3001_401_MSG: {
                    // An immediate message from start() lands here and cancels the older delayed
                    // one, so the 20-second cycle restarts instead of doubling.
                    this.removeMessages(REQUEST_YIDONG_3001_401_MSG);
                    sendInfoRequest(MarketPlateHeaderView.this);
                    refreshHandler.sendEmptyMessageDelayed(REQUEST_YIDONG_3001_401_MSG, REQUEST_YIDONG_3001_401_TIME);
                    break;
                }
                // The refresh reschedules itself before checking the list, so the chain keeps
                // running while the list is empty and sends requests as soon as parse3001Data adds
                // entries.
                case REQUEST_YIDONG_MSG: {
                    refreshHandler.removeMessages(REQUEST_YIDONG_MSG);
                    refreshHandler.sendEmptyMessageDelayed(REQUEST_YIDONG_MSG, REQUEST_YIDONG_STOCK_TIME);
                    if (getVoList(MarketPlateHeaderView.this).size() > 0) {
                        sendRefreshRequest(MarketPlateHeaderView.this);
                    }
                    break;
                }
            }

        }
    };

    /**
     * These static helpers let the handler reach the view's private request methods and its list.
     * getVoList returns the field itself, not a copy.
     */
    public static void sendInfoRequest(MarketPlateHeaderView marketPlateHeaderView) {
        marketPlateHeaderView.sendmYiDongInfoRequest();
    }

    public static ArrayList getVoList(MarketPlateHeaderView marketPlateHeaderView) {
        return marketPlateHeaderView.mVoList;
    }

    public static void sendRefreshRequest(MarketPlateHeaderView marketPlateHeaderView) {
        marketPlateHeaderView.sendmYiDongRefreshRequest();
    }

    /**
     * The first info request is sent at once. Later ones come from the handler's delayed messages.
     */
    public void start() {
        refreshHandler.sendEmptyMessage(REQUEST_YIDONG_3001_401_MSG);
        NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);
    }

    /**
     * Cancels both pending messages, unregisters the dispatch listener so it can no longer restart
     * polling, and stops the request adapter.
     */
    public void stop() {
        refreshHandler.removeMessages(REQUEST_YIDONG_3001_401_MSG);
        refreshHandler.removeMessages(REQUEST_YIDONG_MSG);
        NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
        requestAdapter.stop();

    }

    /**
     * Builds a list request of type 107 with property 0 for the codes in mVoList. handleResponse
     * decodes the reply only when its response type is also 107.
     */
    private NioRequest getmYiDongRefreshRequest() {
        String name = "2955-107-板块-异动板块";
        WrapRequest request = Stock3402Wrap.getStockListWrapBuilder()
                .setListType(107)
                .setProperty(0)
                .setVector(getYiDongStockCodeVector())
                .setWhat(name)
                .buildWrap();
        NioRequest nioRequest = new NioRequest(request);
        return nioRequest;
    }

    /**
     * Writes a 3001 wrapper with query flag 3 around a 401 sub-request. The sub-request carries
     * user name, device id, platform type, version, the int 4 and today's date. The sub-request is
     * added with index 1 and the stored warn sub-extend value, which parse3001Data replaces from
     * each reply, so every request echoes the last value received.
     */
    private WrapRequest getrequest3001_401() {
        WrapRequest wrap3001 = new WrapRequest(3001);
        wrap3001.writeByte(3);//queryFlag
        wrap3001.setWhatThis("PROTOCOL_3001_401");

        WrapRequest wrap2 = new WrapRequest(401);
        wrap2.writeString(UserManager.getInstance().getUserName()); //uid
        wrap2.writeString(SettingManager.getInstance().getDeviceId()); //did
        wrap2.writeByte(SettingManager.getInstance().getPlatformType());
        wrap2.writeString(SettingManager.getInstance().getVersion());
        wrap2.writeInt(4);
        // The calendar is taken fresh on every build, so the date follows the current day even if
        // the view stays alive across midnight.
        mCalendar = Calendar.getInstance();
        // The date is sent as an eight-digit integer in year-month-day order, produced by parsing
        // the yyyyMMdd text.
        wrap2.writeInt(Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(mCalendar.getTime())));
        wrap3001.writeSubWrapRequest(wrap2, 1, StockController.getInstance().getWarnSubExtend());
        return wrap3001;
    }

    /**
     * A new request object is made on every send. handleResponse matches replies by identity
     * against this field, so a reply to a replaced request is ignored. The listener is registered
     * before the send so the reply can reach this view.
     */
    private void sendmYiDongInfoRequest() {
        mYiDongInfoRequest = new NioRequest(getrequest3001_401(), NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        mYiDongInfoRequest.setWhatThis("板块市场----异动板块 3001数据 NioRequest");
        registRequestListener(mYiDongInfoRequest);
        sendRequest(mYiDongInfoRequest);
    }

    /**
     * Follows the same pattern as the info request: new object, identity matching in
     * handleResponse, listener registered before sending.
     */
    private void sendmYiDongRefreshRequest() {
        mYiDongRefreshRequest = getmYiDongRefreshRequest();
        mYiDongRefreshRequest.setWhatThis("板块市场----异动板块最新涨幅 NioRequest");
        registRequestListener(mYiDongRefreshRequest);
        sendRequest(mYiDongRefreshRequest);
    }

    /**
     * Collects codes in list order from at most the first three entries and stops at the first
     * null or at the end of the list. For example, a list of two gives two codes, and a null at
     * index 1 gives only the first code.
     */
    public Vector<String> getYiDongStockCodeVector() {
        Vector<String> list = new Vector<>();
        for (int i = 0; i < 3; i++) {
            if (i < mVoList.size() && null != mVoList.get(i)) {
                list.add(mVoList.get(i).getCode());
            } else {
                break;
            }
        }
        return list;
    }

    /**
     * Matches the decoded item against the first three entries by comparing each entry's code
     * field with the item's getCode(), and copies only bkZf. Entries with no match keep their
     * earlier rate or the "--" placeholder.
     */
    public void updateYiDongInfo(MarketStockVo vo) {
        for (int i = 0; i < 3; i++) {
            if (i < mVoList.size()) {
                if (null != mVoList.get(i)) {
                    if (mVoList.get(i).code.equals(vo.getCode())) {
                        mVoList.get(i).bkZf = vo.getBkZf();
                    }
                }
            }
        }
    }


    /**
     * Forwards each adapter callback to this view's own listener method, so all replies go through
     * handleResponse.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {

        @Override
        public void handleResponseEx(IRequest request, IResponse response) {
            handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(IRequest request) {
            handleTimeout(request);
        }

        @Override
        public void netExceptionEx(IRequest request, Exception e) {
            netException(request, e);
        }

    };

    /**
     * Writes each entry to the card for its index, and skips null entries. Cards with no entry
     * keep their previous text. The rate's colour depends on its prefix. "--" is the placeholder
     * from parse3001Data and gets the neutral colour. A leading "-" gets the down colour. Anything
     * else gets a "+" prefix and the up colour, so "1.25" is shown as "+1.25".
     */
    private void updateValue() {
        for (int i = 0; i < mVoList.size(); i++) {
            MarketStockVo vo = mVoList.get(i);
            if (i == 0) {
                if (null != vo) {
                    tv_left_timeVal.setText(vo.yd_time);
                    tv_left_plateName.setText(vo.name);
                    tv_left_plateVal.setText(vo.bkZf);
                    // The "--" check must come before the "-" check, or the placeholder would be
                    // coloured as a fall.
                    if (tv_left_plateVal.getText().toString().startsWith("--")) {
                        tv_left_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                    } else if (tv_left_plateVal.getText().toString().startsWith("-")) {
                        tv_left_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
                    } else {
                        tv_left_plateVal.setText("+" + vo.bkZf);
                        tv_left_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
                    }
                }
            } else if (i == 1) {//top
                if (null != vo) {
                    tv_top_timeVal.setText(vo.yd_time);
                    tv_top_plateName.setText(vo.name);
                    tv_top_plateVal.setText(vo.bkZf);
                    if (tv_top_plateVal.getText().toString().startsWith("--")) {
                        tv_top_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                    } else if (tv_top_plateVal.getText().toString().startsWith("-")) {
                        tv_top_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
                    } else {
                        tv_top_plateVal.setText("+" + vo.bkZf);
                        tv_top_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
                    }
                }
            } else if (i == 2) {
                if (null != vo) {
                    tv_bottom_timeVal.setText(vo.yd_time);
                    tv_bottom_plateName.setText(vo.name);
                    tv_bottom_plateVal.setText(vo.bkZf);
                    if (tv_bottom_plateVal.getText().toString().startsWith("--")) {
                        tv_bottom_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                    } else if (tv_bottom_plateVal.getText().toString().startsWith("-")) {
                        tv_bottom_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
                    } else {
                        tv_bottom_plateVal.setText("+" + vo.bkZf);
                        tv_bottom_plateVal.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
                    }
                }
            }
        }

    }

    /**
     * The IRequestAdapterListener methods below all delegate to requestAdapter, which sends the
     * requests and delivers their callbacks.
     */
    @Override
    public void setAutoRequest(IRequest r) {
        requestAdapter.setAutoRequest(r);
    }

    @Override
    public void setAutoRequestPeriod(long p) {
        requestAdapter.setAutoRequestPeriod(p);
    }

    @Override
    public void sendRequest(IRequest r) {
        requestAdapter.sendRequest(r);
    }

    @Override
    public void removeRequest(IRequest r) {
        requestAdapter.removeRequest(r);
    }

    @Override
    public void netException(IRequest request, Exception e) {

    }

    @Override
    public void registRequestListener(IRequest r) {
        requestAdapter.registRequestListener(r);
    }

    /**
     * Sends each reply to its handler by comparing the request with the two most recent request
     * objects. Replies to any other request are ignored.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (mYiDongInfoRequest == request) {
            NioResponse ans = (NioResponse) response;
            // A null info response returns here. Only data whose protocol type is 3001 reaches the
            // parser.
            if (ans == null) {
                return;
            }
            NioResponse.ResponseData data = ans.getData();
            if (data != null && data.protocolType == 3001) {
                byte[] content = data.data;
                parse3001Data(content);
            }
        } else if (mYiDongRefreshRequest == request) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData rd = nioResponse.getData();
            if (null != rd) {
                byte[] buff = rd.data;
                // The 3402 reply starts with a short response type, a long time, one skipped short
                // and a short record count. Records are decoded only when the type is 107.
                if (rd.protocolType == 3402 && null != buff) {
                    ParseResponse p = new ParseResponse(buff);
                    int responseType = p.readShort();
                    long time = p.readLong();
                    p.readShort();
                    int num = p.readShort();
                    if (responseType == 107) {
                        // One MarketStockVo is reused for every record. This works because decode
                        // overwrites it with the next record in the stream and updateYiDongInfo
                        // copies out only the string bkZf. The rate is computed from the latest
                        // and close prices.
                        MarketStockVo item = new MarketStockVo();
                        for (int i = 0; i < num; i++) {
                            boolean p1 = item.decode(p, responseType, time);
                            if (p1) {
                                item.bkZf = Drawer.formatRate(item.getLatestPrice(), item.getClosePrice());
                                updateYiDongInfo(item);
                            }
                        }
                        // Redraws once after all records have been applied rather than once per
                        // record.
                        updateValue();
                    }
                    p.close();
                }
            }
        }
    }

    /**
     * Reads a query flag byte and goes on only when it is 2. It then reads a short protocol id, a
     * short status (bit value 2 aborts), one skipped short and an int sub-extend. For protocol 401
     * it reads an int message type, one skipped int and then the body.
     */
    private void parse3001Data(byte[] data) {
        if (data != null && data.length != 0) {
            ParseResponse rsp = new ParseResponse(data);
            int queryFlag = rsp.readByte();
            if (queryFlag == 2) {
                int protocolID = rsp.readShort();
                int bzStatus = rsp.readShort();
                if ((bzStatus & 2) == 2) {
                    // The early return closes the parser itself because it skips the close at the
                    // end.
                    rsp.close();
                    return;
                }
                rsp.readShort();
                int subExtend = rsp.readInt();
                // The sub-extend is stored before the protocol check, so it is kept for any
                // protocol id and sent back in the next getrequest3001_401().
                StockController.getInstance().setWarnSubExtend(subExtend);
                if (protocolID == 401) {
                    int messageType = rsp.readInt();
                    rsp.readInt();
                    String msg = null;
                    // bit 2 of the message type marks a zlib-compressed body
                    if ((messageType & 2) == 2) {
                        try {
                            // The compressed body has a short length prefix. It is inflated and
                            // decoded as UTF-8. Any failure leaves msg null, so the list stays as
                            // it was and no refresh is posted.
                            byte[] itemBytes = rsp.readBytesWithLength(rsp.readShort());
                            byte[] value = ZipUtil.decompressZlib(itemBytes);
                            msg = new String(value, "UTF-8");
                        } catch (Exception e) {
                            msg = null;
                        }
                    } else {
                        msg = rsp.readString();
                    }
                    // An empty body leaves mVoList and the cards unchanged and posts no refresh.
                    if (!TextUtils.isEmpty(msg)) {
                        msg = msg.trim();
                        Gson gson = new Gson();
                        // The JSON maps to AbnormalChangeVo. The list is cleared even when vo or
                        // its data is null, which leaves it empty so the refresh chain sends no
                        // price requests.
                        AbnormalChangeVo vo = gson.fromJson(msg, AbnormalChangeVo.class);
                        mVoList.clear();
                        ArrayList<AbnormalChangeVo.dataItem> list = vo != null ? vo.data : null;
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                // Only the first three items are kept, one per card.
                                if (i >= 3) break;
                                MarketStockVo stockVo = new MarketStockVo();
                                AbnormalChangeVo.dataItem item = list.get(i);
                                // Code and name are set through both setters and public fields:
                                // onClick reads the getters, while updateYiDongInfo and
                                // updateValue read the fields. The rate starts as "--" until a
                                // price reply replaces it.
                                stockVo.setModuleCode(item.code);
                                stockVo.code = item.code;
                                stockVo.setStockName(item.name);
                                stockVo.name = item.name;
                                stockVo.setBkZf("--");
                                stockVo.yd_time = item.time;
                                mVoList.add(stockVo);
                            }
                        }

                        // Posts the refresh at once. The handler cancels any pending refresh and
                        // restarts the 25-second cycle, so prices for the new list are requested
                        // right away.
                        Message obtain = refreshHandler.obtainMessage(REQUEST_YIDONG_MSG);
                        refreshHandler.sendMessage(obtain);
                    }
                }
            }
            // Closes the parser on every path after the query flag is read, except the status
            // abort, which closes it itself.
            rsp.close();

        }


    }

    /**
     * LookFace.WHITE selects the light resources, and any other value selects the dark variants.
     * Only the title, the more link, the card backgrounds, the time icons and the sector names
     * change. Rate colours are left to updateValue.
     */
    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            tv_title.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            tv_more.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            rl_left.setBackgroundResource(R.drawable.torvetor_abnormal_bg_left);
            rl_top.setBackgroundResource(R.drawable.torvetor_abnormal_bg_top);
            rl_bottom.setBackgroundResource(R.drawable.torvetor_abnormal_bg_bottom);
            img_left.setImageResource(R.drawable.torvetor_market_plate_time);
            img_top.setImageResource(R.drawable.torvetor_market_plate_time);
            img_bottom.setImageResource(R.drawable.torvetor_market_plate_time);
            tv_left_plateName.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            tv_top_plateName.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            tv_bottom_plateName.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            tv_more.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            rl_left.setBackgroundResource(R.drawable.torvetor_abnormal_bg_left_dark);
            rl_top.setBackgroundResource(R.drawable.torvetor_abnormal_bg_top_dark);
            rl_bottom.setBackgroundResource(R.drawable.torvetor_abnormal_bg_bottom_dark);
            img_left.setImageResource(R.drawable.torvetor_market_plate_time_dark);
            img_top.setImageResource(R.drawable.torvetor_market_plate_time_dark);
            img_bottom.setImageResource(R.drawable.torvetor_market_plate_time_dark);
            tv_left_plateName.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            tv_top_plateName.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            tv_bottom_plateName.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
        }
    }

}
