/*
 * Shows a stock's quote summary and a pageable list of trade records, fed by one batched
 * NioRequest. On first creation, and each time the fragment is shown again, it reads name, code,
 * type and position from its bundle and sends the batch. While resumed, a RefreshHandler resends
 * it every 5000 ms. Replies come back through handleResponse into httpCompleted, which dispatches
 * on protocol type. The 2939 reply sets the close price, limit prices, decimal count and volumes
 * that later 2940 and 2941 replies use for formatting, and the paging buttons change beginId and
 * number, which go into the 2941 request.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.PankouInformationView;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * Implements IRequestListener so that replies and failures for the requests built here come back
 * to this fragment.
 */
public class PankouInformationFragment extends BaseFragment implements IRequestListener {
    private BaseActivity mContext;
    /**
     * Bundle "position" value, written as a short into every 2942 request.
     */
    private int mCurrentPosion;
    public RefreshHandler refreshHandler;
    private Button mNextBtn;
    private PankouInformationView mPankouView;
    private Button mPreviousBtn;
    private ScrollView mScrollView;
    private int mStockType;
    /**
     * Position recorded from the first 2941 reply that arrives while beginId is zero or below;
     * clickSpecItem uses it as the upper bound when paging back.
     */
    private int oldPosition;
    /**
     * Latest position read from a 2941 reply; the next-page button starts the following request
     * from it.
     */
    private int position;
    /**
     * Set to 2 by the previous-page button and 3 by the next-page button before clickSpecItem
     * runs.
     */
    private int state;
    private String mStockName;
    private String mStockCode;
    private int stockType = 0;
    /**
     * Start id and signed record count sent in each 2941 request; -1 with -20 is the starting pair
     * that clickSpecItem also restores.
     */
    private int beginId = -1;
    private int number = -20;
    /**
     * zgb, ztj, dtj, cp and totalVol are filled only by a 2939 reply and keep their last values
     * across later replies.
     */
    private long zgb = 0;
    private int ztj = 0;
    private int dtj = 0;
    private int cp = 0;
    private long totalVol = 0;
    /**
     * Rebuilt by every getRequest call, so it always holds the most recently sent batch.
     */
    private NioRequest mAutoRequest = null;
    /**
     * Number of decimal places in raw prices; stays 2 until a 2939 reply supplies one.
     */
    private int decLen = 2;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle configuration = getBundle();
        this.mStockName = configuration.getString("name");
        this.mStockCode = configuration.getString("code");
        this.mStockType = configuration.getInt("type");
        this.mCurrentPosion = configuration.getInt("position");
        // Because RefreshHandler.start posts an immediate tick, the first onResume sends a second
        // request right after this one.
        sendDetailData();
        this.refreshHandler = new RefreshHandler(this, 5000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        this.mContext = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pankou_information_fragment, container, false);
        this.mPankouView = (PankouInformationView) rootView.findViewById(R.id.pankou_information_view);
        this.mScrollView = (ScrollView) rootView.findViewById(R.id.pankou_scrollview);
        this.mPankouView.setOwnScrollView(this.mScrollView);
        this.mPreviousBtn = (Button) rootView.findViewById(R.id.previous_page_btn);
        this.mNextBtn = (Button) rootView.findViewById(R.id.next_page_btn);
        this.mPreviousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only record which one was pressed; clickSpecItem turns that state
                // into new paging values.
                PankouInformationFragment.this.state = 2;
                PankouInformationFragment.this.clickSpecItem();
            }
        });
        this.mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PankouInformationFragment.this.state = 3;
                PankouInformationFragment.this.clickSpecItem();
            }
        });
        return rootView;
    }

    /**
     * Next (state 3) restarts from the position of the latest 2941 reply and asks for -20 records.
     * Previous moves beginId forward by the size of the last page and asks for +20. If that
     * reaches oldPosition, it falls back to the starting pair -1 and -20. Example: with
     * oldPosition 500, beginId 460 and number -20, previous gives 480 and 20; from 480 it gives
     * 500, which resets to -1 and -20. Both paths send the request and return false.
     */
    public boolean clickSpecItem() {
        if (this.state == 3) {
            this.beginId = this.position;
            this.number = -20;
            sendDetailData();
        } else {
            this.beginId += Math.abs(this.number);
            this.number = 20;
            if (this.beginId >= this.oldPosition) {
                this.beginId = -1;
                this.number = -20;
            }
            sendDetailData();
            return false;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reads the bundle again each time the fragment becomes visible, so the request uses its
        // current values.
        if (!hidden) {
            Bundle configuration = getBundle();
            this.mStockName = configuration.getString("name");
            this.mStockCode = configuration.getString("code");
            this.mStockType = configuration.getInt("type");
            this.mCurrentPosion = configuration.getInt("position");
            sendDetailData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer runs only between onResume and onPause; start triggers an immediate refresh.
        this.refreshHandler.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.refreshHandler.stop();
    }

    /**
     * Batches 2939, 2940, 2942 and 2941 for type 1. Any other type gets an extra 2206 request
     * right after 2939. Every sub-request carries the stock code. 2942 adds mCurrentPosion as a
     * short, and 2941 adds beginId as an int and number as a short, so paging only takes effect on
     * the next send.
     */
    public NioRequest getRequest() {
        WrapRequest request = null;
        if (this.mStockType == 1) {
            request = new WrapRequest(2939);
            request.writeString(this.mStockCode);
            WrapRequest request2940 = new WrapRequest(2940);
            request2940.writeString(this.mStockCode);
            WrapRequest request2942 = new WrapRequest(2942);
            request2942.writeString(this.mStockCode);
            request2942.writeShort(this.mCurrentPosion);
            WrapRequest request2941 = new WrapRequest(2941);
            request2941.writeString(this.mStockCode);
            request2941.writeInt(this.beginId);
            request2941.writeShort(this.number);
            this.mAutoRequest = new NioRequest(new WrapRequest[]{request, request2940, request2942, request2941});
        } else {
            WrapRequest request2941 = null;
            WrapRequest request2942 = null;
            WrapRequest request2940 = null;
            WrapRequest request2206 = null;
            WrapRequest request2939 = null;
            // For every type, 2939 leads the batch, ahead of the requests whose replies are
            // formatted with its fields.
            request2939 = new WrapRequest(2939);
            request2939.writeString(this.mStockCode);
            request2206 = new WrapRequest(2206);
            request2206.writeString(this.mStockCode);
            request2940 = new WrapRequest(2940);
            request2940.writeString(this.mStockCode);
            request2942 = new WrapRequest(2942);
            request2942.writeString(this.mStockCode);
            request2942.writeShort(this.mCurrentPosion);
            request2941 = new WrapRequest(2941);
            request2941.writeString(this.mStockCode);
            request2941.writeInt(this.beginId);
            request2941.writeShort(this.number);
            this.mAutoRequest = new NioRequest(new WrapRequest[]{request2939, request2206, request2940, request2942, request2941});
        }
        return this.mAutoRequest;
    }

    public void sendDetailData() {
        // The return value is not used; the request is read from mAutoRequest, which getRequest
        // has just replaced.
        getRequest();
        // The listener is attached before sending so that this batch's replies reach
        // handleResponse.
        this.mAutoRequest.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(this.mAutoRequest);
        // Logs user action 1143 on every send, timer-driven ones included.
        Functions.statisticsUserAction(this.mStockCode, 1143);
    }

    @Override
    public void refresh() {
        sendDetailData();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Only NioResponse payloads are parsed; any other response type is dropped.
        if (response instanceof NioResponse) {
            httpCompleted(((NioResponse) response).getData());
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
    }

    @Override
    public void netException(IRequest request, Exception e) {
    }

    /**
     * Handles one ResponseData and chooses a parser by its protocolType. Each parser reads fields
     * in a fixed wire order, so any read added or removed shifts every later field. A null payload
     * leaves all state unchanged.
     */
    public void httpCompleted(NioResponse.ResponseData response) {
        // Twenty display slots with a parallel colour array. Slots not set below stay as empty
        // strings with colour 0.
        String[] s1DrawerTitle2 = new String[20];
        int[] colors = new int[s1DrawerTitle2.length];
        String[] s1DrawerTitle = new String[14];
        for (int i = 0; i < s1DrawerTitle2.length; i++) {
            s1DrawerTitle2[i] = "";
        }
        for (int i = 0; i < s1DrawerTitle.length; i++) {
            s1DrawerTitle[i] = "";
        }
        int protocl = response.protocolType;
        byte[] data = response.data;
        switch (protocl) {
            case 2939:
                if (data != null) {
                    ParseResponse parseResponse = new ParseResponse(data);
                    long singleSpread = 0;
                    // Skips two strings, then reads the type and decimal-count bytes, skips a
                    // short, and reads close, upper-limit and lower-limit prices plus two volume
                    // ints that Drawer.parseLong widens.
                    parseResponse.readString();
                    parseResponse.readString();
                    this.stockType = parseResponse.readByte();
                    this.decLen = parseResponse.readByte();
                    parseResponse.readShort();
                    this.cp = parseResponse.readInt();
                    this.ztj = parseResponse.readInt();
                    this.dtj = parseResponse.readInt();
                    singleSpread = parseResponse.readInt();
                    this.totalVol = Drawer.parseLong((int) singleSpread);
                    this.zgb = Drawer.parseLong(parseResponse.readInt());
                    parseResponse.close();
                    break;
                }
                break;
            case 2940:
                if (data != null) {
                    ParseResponse parseResponse = new ParseResponse(data);
                    // The result byte decides whether three extra ints follow the fixed fields.
                    // After those comes a short, then a count of int pairs that are read only to
                    // keep the stream aligned.
                    int result = parseResponse.readByte();
                    int price = parseResponse.readInt();
                    int volatility = parseResponse.readInt();
                    int avgBuyPrice = parseResponse.readInt();
                    int avgSellPrice = parseResponse.readInt();
                    long buyVol = Drawer.parseLong(parseResponse.readInt());
                    long sellVol = Drawer.parseLong(parseResponse.readInt());
                    int owner = parseResponse.readInt();
                    int timeEx = parseResponse.readInt();
                    int sum = parseResponse.readInt();
                    if (result == 1) {
                        parseResponse.readInt();
                        parseResponse.readInt();
                        parseResponse.readInt();
                    }
                    int outVol = parseResponse.readShort();
                    int market = parseResponse.readShort();
                    for (int i = 0; i < market; i++) {
                        parseResponse.readInt();
                        parseResponse.readInt();
                    }
                    parseResponse.close();
                    // Prices and their colours are computed against cp and decLen from the latest
                    // 2939 reply.
                    s1DrawerTitle2[0] = Drawer.formatPrice(price, this.decLen);
                    colors[0] = Drawer.getColor(price, this.cp);
                    s1DrawerTitle2[1] = Drawer.formatPrice(sum, this.decLen);
                    colors[1] = -1;
                    s1DrawerTitle2[2] = Drawer.formatDelta(price, this.cp, this.decLen);
                    colors[2] = Drawer.getColor(price, this.cp);
                    s1DrawerTitle2[3] = Drawer.formatRate(price, this.cp);
                    colors[3] = Drawer.getColor(price, this.cp);
                    s1DrawerTitle2[4] = Drawer.formatPrice(volatility, this.decLen);
                    colors[4] = Drawer.getColor(volatility, this.cp);
                    s1DrawerTitle2[5] = Drawer.formatPrice(this.cp, this.decLen);
                    colors[5] = -1;
                    s1DrawerTitle2[6] = Drawer.formatVolumn(buyVol);
                    colors[6] = -11403265;
                    s1DrawerTitle2[7] = Drawer.formatVolumn(timeEx);
                    colors[7] = -11403265;
                    // Passes buyVol + totalVol against totalVol, in the same argument shape as the
                    // price-versus-cp rate in slot 3, and strips a leading plus sign from the
                    // result.
                    s1DrawerTitle2[8] = Drawer.formatRate((int) buyVol + this.totalVol, this.totalVol);
                    if (s1DrawerTitle2[8].startsWith("+")) {
                        s1DrawerTitle2[8] = s1DrawerTitle2[8].substring(1);
                    }
                    colors[8] = -256;
                    // Formats the gap between the two average prices as a percentage relative to
                    // cp.
                    s1DrawerTitle2[9] = StockChartUtility.formatPercent2(avgBuyPrice - avgSellPrice, this.cp);
                    colors[9] = -1;
                    s1DrawerTitle2[10] = Drawer.formatSpecialNumber(sellVol);
                    colors[10] = -256;
                    s1DrawerTitle2[11] = Drawer.formatPrice(outVol, 2);
                    colors[11] = -1;
                    s1DrawerTitle2[12] = Drawer.formatVolumn(owner);
                    colors[12] = -16711936;
                    s1DrawerTitle2[13] = Drawer.formatVolumn((int) (buyVol - owner));
                    colors[13] = -65536;
                    // Scale from raw integer price to real price. For example, decLen 2 gives priceScale =
                    // 100, so price 1234 becomes 12.34. A negative decLen truncates to 0, and the
                    // guard turns that into 1 to avoid dividing by zero.
                    int priceScale = (int) Math.pow(10.0d, this.decLen);
                    if (priceScale <= 0) {
                        priceScale = 1;
                    }
                    float fenjiePrice = (price * 1.0f) / priceScale;
                    // zgb is divided by 100 and multiplied by the real price. Example: zgb
                    // 1,000,000 and price 1234 with decLen 2 give 10,000 * 12.34 = 123,400. The
                    // maths is done in float, so large values lose precision.
                    long marketValue = (long) ((((this.zgb * 1.0f) / 100.0f) * fenjiePrice) / 1.0f);
                    // Slots 14 and 15 are filled only for stock type 1; for other types they stay
                    // empty in this array.
                    if (this.mStockType == 1) {
                        s1DrawerTitle2[14] = Drawer.formatSpecialNumber(marketValue);
                        colors[14] = -256;
                        // The real price times totalVol / 100, in float.
                        s1DrawerTitle2[15] = Drawer.formatSpecialNumber((long) (fenjiePrice * ((this.totalVol * 1.0f) / 100.0f)));
                        colors[15] = -256;
                    }
                    s1DrawerTitle2[16] = Drawer.formatPrice(avgBuyPrice, this.decLen);
                    colors[16] = Drawer.getColor(avgBuyPrice, this.cp);
                    s1DrawerTitle2[17] = Drawer.formatPrice(avgSellPrice, this.decLen);
                    colors[17] = Drawer.getColor(avgSellPrice, this.cp);
                    s1DrawerTitle2[18] = Drawer.formatPrice(this.ztj, this.decLen);
                    colors[18] = Drawer.getColor(this.ztj, this.cp);
                    s1DrawerTitle2[19] = Drawer.formatPrice(this.dtj, this.decLen);
                    colors[19] = Drawer.getColor(this.dtj, this.cp);
                    // Passes all twenty slots and colours to the view in a single call.
                    this.mPankouView.setPankouData(s1DrawerTitle2, colors);
                    break;
                }
                break;
            case 2941:
                if (data != null) {
                    ParseResponse parseResponse = new ParseResponse(data);
                    int result = parseResponse.readByte();
                    // If beginId is zero or below, as it is at the start or after a reset, this
                    // reply's position becomes both the paging anchor and the upper bound.
                    this.position = parseResponse.readInt();
                    if (this.beginId <= 0) {
                        this.oldPosition = this.position;
                        this.beginId = this.position;
                    }
                    // A negative count is clamped to 0. The first record only serves as the
                    // reference price for the second, so count - 1 rows are filled. Example: a
                    // count of 1 or 0 yields empty arrays.
                    int currentvol = Math.max(0, parseResponse.readShort());
                    int[] vols = new int[currentvol];
                    int rowCount = currentvol - 1;
                    if (rowCount <= 0) {
                        rowCount = 0;
                    }
                    String[][] strArr = (String[][]) Array.newInstance(String.class, rowCount, 3);
                    int[][] nArr = (int[][]) Array.newInstance(Integer.TYPE, rowCount, 3);
                    for (int i = 0; i < currentvol; i++) {
                        int kind = parseResponse.readInt();
                        // Top bit selects the row colour; the lower 31 bits hold the price.
                        int packedPrice = parseResponse.readInt();
                        // An arithmetic shift gives -1 when the top bit is set and 0 otherwise, so
                        // only the != 0 test below matters.
                        int colorFlag = packedPrice >> 31;
                        int price = packedPrice & 0x7fffffff;
                        vols[i] = price;
                        int volume = parseResponse.readInt();
                        // With result 1, each record carries one more int, which is skipped.
                        if (result == 1) {
                            parseResponse.readInt();
                        }
                        if (i > 0) {
                            // Rows are stored in reverse order so the last record lands in row 0.
                            // Example: currentvol 4 gives rowCount 3, and i = 1, 2, 3 map to rows
                            // 2, 1, 0.
                            int times = Math.abs(i - rowCount);
                            strArr[times][0] = Drawer.formatTime(kind);
                            nArr[times][0] = -1;
                            String outStr = Drawer.format(price, this.decLen);
                            nArr[times][1] = Drawer.getColor(price, this.cp);
                            // Compares the masked price with the previous record's: an up arrow if
                            // higher, a down arrow if lower, no arrow if equal.
                            int priceChange = vols[i] - vols[i - 1];
                            int flaggedColor = -65536;
                            if (priceChange > 0) {
                                outStr = outStr + "↑";
                            } else if (priceChange < 0) {
                                outStr = outStr + "↓";
                            }
                            strArr[times][1] = outStr;
                            strArr[times][2] = String.valueOf(volume);
                            if (colorFlag != 0) {
                                nArr[times][2] = flaggedColor;
                            } else {
                                nArr[times][2] = -16711936;
                            }
                        }
                    }
                    parseResponse.close();
                    // Replaces the view's trade list with this page.
                    this.mPankouView.setStepTradeData(strArr, nArr);
                    break;
                }
                break;
            case 2942:
                if (data != null) {
                    ParseResponse parseResponse = new ParseResponse(data);
                    // Skips two bytes and a short after the result byte, clamps the entry count to
                    // 0 or more, then reads four ints per entry. The fourth int read goes into
                    // column 2 and the third into column 3.
                    int result = parseResponse.readByte();
                    parseResponse.readByte();
                    parseResponse.readByte();
                    parseResponse.readShort();
                    int buy = Math.max(0, parseResponse.readShort());
                    int[][] vol = (int[][]) Array.newInstance(Integer.TYPE, buy, 4);
                    for (int i = 0; i < vol.length; i++) {
                        vol[i][0] = parseResponse.readInt();
                        vol[i][1] = parseResponse.readInt();
                        vol[i][3] = parseResponse.readInt();
                        vol[i][2] = parseResponse.readInt();
                    }
                    parseResponse.close();
                    break;
                }
                break;
            case 2206:
                if (data != null) {
                    ParseResponse parseResponse = new ParseResponse(data);
                    // Reads a short, two shorts turned into strings, and two ints, then formats
                    // the next two ints with formatVolumn4Index into slots 15 and 14 of this
                    // call's local array.
                    int result = parseResponse.readShort();
                    String f3 = "" + parseResponse.readShort();
                    String f4 = "" + parseResponse.readShort();
                    int x = parseResponse.readInt();
                    int y = parseResponse.readInt();
                    int s1Volt = parseResponse.readInt();
                    s1DrawerTitle2[15] = Drawer.formatVolumn4Index(s1Volt);
                    s1DrawerTitle2[14] = Drawer.formatVolumn4Index(parseResponse.readInt());
                    parseResponse.close();
                    break;
                }
                break;
        }
    }

    /**
     * Drives periodic refresh with message id 0. It holds the fragment through a WeakReference, so
     * a pending message does not keep the fragment alive. Each tick refreshes and schedules the
     * next one, and the loop ends when stop is called or the fragment has been collected.
     */
    public static class RefreshHandler extends Handler {
        private boolean isCancel = false;
        private long delayMillis = 0;
        private WeakReference<PankouInformationFragment> ref = null;

        public RefreshHandler(PankouInformationFragment fragment, int t) {
            this.ref = new WeakReference<>(fragment);
            this.delayMillis = t;
        }

        private boolean run() {
            PankouInformationFragment fragment = this.ref.get();
            if (fragment != null) {
                fragment.refresh();
                return true;
            }
            return false;
        }

        private void sleep() {
            // Removes any pending tick first, so at most one refresh is ever queued.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), this.delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // isCancel stops re-posting after stop. A run that finds no fragment also ends the
            // loop, because nothing is rescheduled.
            if (!this.isCancel && run()) {
                sleep();
            }
        }

        public void start() {
            // Clears the cancel flag and any queued tick, then posts an immediate tick. Resuming
            // therefore refreshes at once and then every delayMillis.
            this.isCancel = false;
            removeMessages(0);
            sendMessage(obtainMessage(0));
        }

        public void stop() {
            // Setting the flag as well as removing queued ticks means that a tick already being
            // handled will not schedule another.
            this.isCancel = true;
            removeMessages(0);
        }
    }
}
