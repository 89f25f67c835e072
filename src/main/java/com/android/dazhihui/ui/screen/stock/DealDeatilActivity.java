/*
 * Shows a stock's tick-by-tick trade list under a price header, fed from one of two sources. On
 * resume, stocks passing the Szy check get a quote detail request. Its callback sets the reference
 * prices and subscribes to tick pushes, which deal2941Data turns into rows. All other stocks start
 * with request 2939, whose reply sets decimal length, volume unit and reference price. That reply
 * then launches either the polled 2971 list or the paged 2941 list, plus the polled 2940 price
 * request. handleResponse routes each reply by request identity to a parser that builds int[] rows
 * for OneByeOneView. onClick and the parsers share the paging state, and 2941 pages may be padded
 * with pre-trade records passed in through the intent.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.OneByeOneView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockHelper;
import com.android.dazhihui.util.StockMinDealUtil;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.TickDetailData;
import com.drateto.core.bean.TickDetailItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.listener.ITickDetailPush;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity behind the trade-detail screen; it owns the request objects, the polling handler and
 * the paging state below, and it is the click listener for the back, refresh, up and down buttons.
 */
public class DealDeatilActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Polling interval in milliseconds for the 2940 price request and the 2971 list request; 3 *
	 * 1000 is three seconds.
	 */
	private static final long MSG_PRICE_PERIOD = 3 * 1000;
    private static final String TAG = "DealDeatilActivity";
	private ImageView mSearchBtn;
	private ImageView mBackBtn;
	private View mTitle;
	private OneByeOneView mOnebyone;
	private StockChartHeaderTitleView mStockTitle;
	private StockVo mStockVo;
	private NioRequest mRequest3320;
    private TextView mUp, mDown;
    private LinearLayout mBottomLinear;

    /**
     * Position field read from the latest 2941 or 2971 reply; the down button sends it back as
     * beginIndex to fetch the next 2941 page.
     */
    private int position;
    public NioRequest request2939, request2940;
    /**
     * Request parameters for 2941 and 2971: beginIndex -1 with number -44 asks 2941 for its first
     * page, while the level-2 branch uses 0 and 44.
     */
    private int beginIndex = -1;
    private int number = -44;
    /**
     * Set by the up button so the next 2941 reply pops the stack instead of pushing its position;
     * the parser clears it again.
     */
    private boolean isUp;

    /**
     * When true, the up reply keeps the top of oldPosition; used when returning from pre-trade
     * page 1 to the live page whose entry is already on the stack.
     */
    private boolean needMindOldPosition;

    /**
     * Stack of positions, one per 2941 page shown, seeded with {-1}. Entry size-2 is the
     * beginIndex that produced the current page, so entry size-3 reproduces the previous page; up
     * is enabled only while more than two entries exist.
     */
    private final ArrayList<int[]> oldPosition = new ArrayList<int[]>();
    /**
     * Pre-trade records from the intent's Stock3320Vo; each long[] is read as time at 0, signed
     * price at 1, volume at 2 and colour at 5.
     */
    private List<long[]> mBeforeDealData = new ArrayList<>();
    /**
     * Pre-trade paging counter: -1 means no pre-trade window is shown, 0 is the live page padded
     * with pre-trade rows, and each down step adds one.
     */
    private int mBeforePage = -1;
    /**
     * Distance from the end of mBeforeDealData to the start of the last full pre-trade window
     * shown; the final, shorter page starts at index 0 instead.
     */
    private int mBeforeLastPosition;

    /**
     * Runs the two polling loops: each send method re-posts its own message, so one pending
     * message per loop keeps it going until onStop removes them.
     */
    private final Handler mRequestHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    send2940Request();
                    break;

                case 2:
                    send2971Request();
                    break;
            }
        }
    };

    /**
     * Latest 2971 request; handleResponse compares by identity, so a reply to a request that has
     * since been replaced reaches no parser.
     */
    private NioRequest mDynamicReq;
	/**
	 * Volume unit from the 2939 reply; 2941 volumes are multiplied by it for KeChuang stocks.
	 */
	private int unit;

    /**
     * Converts pushed tick items into view rows. Time is taken as a whole number, price and volume
     * are scaled with getEnlargeLength, column 3 is a colour from the price against
     * mStockVo.getCp(), and column 4 is green for status "S" and red otherwise; columns 5 and 6
     * are fixed at 0 and 1.
     */
    private void deal2941Data(List<TickDetailItem> items)
    {
        if (items == null || items.isEmpty())
            return;
        String mEnlargeLength = getEnlargeLength();
        final ArrayList<int[]> rows = new ArrayList<int[]>();
        for (int i = 0; i < items.size(); i++)
        {
            TickDetailItem item = items.get(i);
            int[] row = new int[7];
            row[0] = new BigDecimal(item.getTransactionTime()).intValue();
            row[1] = Functions.multiply(item.getTransactionPrice(), mEnlargeLength).intValue();
            row[2] = Functions.multiply(item.getSingleVolume(), mEnlargeLength).intValue();
            row[3] = StockChartUtility.getFiveColor(row[1], mStockVo.getCp());
            if (item.getTransactionStatus().equals("S"))
                row[4] = (int) 0xff4ca92a;
            else
                row[4] = (int) 0xffef3939;
            row[5] = 0;
            row[6] = 1;
            rows.add(row);
        }
        // setData is posted with runOnUiThread so the view is only touched on the UI thread,
        // whichever thread delivers the push.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mOnebyone.setData(rows, mDecimalLen, mStockVo);
            }
        });
    }

    /**
     * Steps one pre-trade page back toward the live page; it is only reached from the up button
     * while mBeforePage is above 1, so the target is page 1 or later and a full 44-row window.
     */
    private void dealBeforeLastPage()
    {
        mBeforePage--;
        // The window only moved on the last down step if down was left enabled.
        if (mDown.isEnabled()) {
            mBeforeLastPosition -= 44;
        }
        // Going back always leaves an older page behind it, so down is re-enabled.
        mDown.setTextColor(0xff333333);
        mDown.setEnabled(true);

        List<long[]> newData = new ArrayList<>();
        List<long[]> subData = new ArrayList<>();
        newData.addAll(mBeforeDealData);

        int beforeSize = mBeforeDealData.size();
        // The window starts mBeforeLastPosition from the end. Example: 100 records and 30 live
        // rows set the offset to 14 on page 0; page 1 moved it to 58 and page 2 left it there, so
        // stepping back from page 2 shows indices 42 to 85.
        subData = newData.subList(beforeSize - mBeforeLastPosition, beforeSize - mBeforeLastPosition + 44);
        ArrayList<int[]> pairs = new ArrayList<int[]>();

        for(int j = 0; j <subData.size(); j++){
            long[] ints = subData.get(j);
            // The price is stored signed, so its absolute value is used.
            int vol = (int) Math.abs(ints[1]);
            String min ;
            // Six-element records carry a time that StockMinDealUtil.getTime formats, others use
            // StockChartUtility.formatTime; either way the colon is stripped, so "09:25" is parsed
            // from "0925".
            if (ints.length == 6) {
                min = StockMinDealUtil.getTime(ints[0]);
            } else {
                min = StockChartUtility.formatTime((int) ints[0]);
            }
            int time = Functions.parseInt(min.replace(":", ""));
            int amt = (int) ints[2];
            int fiveColor = (int) ints[5];

            int[] row = new int[7];
            row[0] = time;               // 时间
            row[1] = vol;                // 价格
            row[2] = amt;                // 成交量
            row[3] = fiveColor;          // 颜色
            // Pre-trade rows get a neutral text colour that follows the light or dark look instead
            // of a direction colour.
            if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                row[4] = 0xffb1c0d6;
            }else{
                row[4] = 0xff333333;
            }
            pairs.add(row);
        }
        mOnebyone.setData(pairs, mDecimalLen, mStockVo);
    }

    /**
     * Steps one pre-trade page further from the live page. It takes the records before the current
     * window; if more than 44 remain it shows the last 44 and advances the offset, otherwise it
     * shows all of them and disables down. With 100 records and offset 14, the first step shows
     * indices 42 to 85 and sets the offset to 58; the next shows 0 to 41.
     */
    private void dealBeforeNextPage()
    {
        // Moving away from the live page makes up usable for the way back.
        mBeforePage++;
        mUp.setTextColor(0xff333333);
        mUp.setEnabled(true);
        int beforeSize = mBeforeDealData.size();
        List<long[]> newData = new ArrayList<>();
        List<long[]> subData = new ArrayList<>();
        newData.addAll(mBeforeDealData);
        if (beforeSize > mBeforeLastPosition)
        {
            ArrayList<int[]> pairs = new ArrayList<int[]>();
            subData = newData.subList(0, beforeSize - mBeforeLastPosition);
            if (subData.size() > 44){
                mDown.setTextColor(0xff333333);
                mDown.setEnabled(true);
                mBeforeLastPosition += 44;
                subData = subData.subList(subData.size() - 44, subData.size());
            }else{
                mDown.setTextColor(0xff999999);
                mDown.setEnabled(false);
            }

            for(int j = 0; j <subData.size(); j++){
                long[] ints = subData.get(j);
                int vol = (int) Math.abs(ints[1]);
                String min;
                if (ints.length == 6) {
                    min = StockMinDealUtil.getTime(ints[0]);
                } else {
                    min = StockChartUtility.formatTime((int) ints[0]);
                }
                int time = Functions.parseInt(min.replace(":", ""));
                int amt = (int) ints[2];
                int fiveColor = (int) ints[5];

                int[] row = new int[7];
                row[0] = time;               // 时间
                row[1] = vol;                // 价格
                row[2] = amt;                // 成交量
                row[3] = fiveColor;          // 颜色
                if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                    row[4] = 0xffb1c0d6;
                }else{
                    row[4] = 0xff333333;
                }
                pairs.add(row);
            }
            mOnebyone.setData(pairs, mDecimalLen, mStockVo);
        }
    }

    /**
     * Binds the header, list and paging views; the search icon is swapped for a refresh icon,
     * which onClick treats as a reload.
     */
    private void findViews()
	{
		mStockTitle = (StockChartHeaderTitleView) findViewById(R.id.stockchart_info);
		mStockTitle.setShowPrice(true);
		mTitle = findViewById(R.id.titleLayout);
		mOnebyone = (OneByeOneView) findViewById(R.id.onebyone);
		mSearchBtn = (ImageView) findViewById(R.id.stockchart_search_btn);
		mSearchBtn.setImageResource(R.drawable.icon_refresh);
		mBackBtn = (ImageView) findViewById(R.id.stockchart_back_img);
		mUp = (TextView) findViewById(R.id.tv_up);
		mDown = (TextView) findViewById(R.id.tv_down);
        mBottomLinear = (LinearLayout) findViewById(R.id.linear_bottom);
	}

	/**
	 * Current and reference price as scaled integers from 2940, 2939 or the quote callback;
	 * updateHeaderPrice leaves the header alone while either is 0.
	 */
	private int mCurrentPrice;
	private int mCp;
	/**
	 * Decimal places used to format prices in the header and the list.
	 */
	private int mDecimalLen;

    /**
     * Builds the power-of-ten multiplier string used with Functions.multiply: "1" followed by one
     * zero per decimal place, so 2 decimals give "100" and 0 decimals give "1".
     */
    private String getEnlargeLength()
    {
        StringBuilder mEnlarge = new StringBuilder("1");
        int decsize = mStockVo.getmDecimalLen();
        for (int i = 0; i < decsize; ++i)
        {
            mEnlarge.append("0");
        }
        return mEnlarge.toString();
    }

    /**
     * Reads the stock from extra "name" and optional pre-trade data from extra "data". mStockVo
     * must be present, since the title setup here and every request dereference it. The bottom
     * paging bar is hidden for stocks passing getSzyLevel2Limit.
     */
    private void initData()
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			mStockVo = extras.getParcelable("name");
			Stock3320Vo stock3320Vo = extras.getParcelable("data");
			if(stock3320Vo != null)
            {
                mBeforeDealData = stock3320Vo.getTotalData();
            }
		}
		mStockTitle.setNameCode(mStockVo.getName(), mStockVo.getCode());
		mStockTitle.setHasRong(mStockVo.getLoanable());
        if (StockChartFragment.getSzyLevel2Limit(mStockVo))
        {
            mBottomLinear.setVisibility(View.GONE);
        } else
        {
            mBottomLinear.setVisibility(View.VISIBLE);
        }
	}

    /**
     * Parses a 2971 reply: a position int and a row count, then per row time, a price word and an
     * amount. Each reply replaces the whole list, and the paging buttons are not touched.
     */
    private void parseDealData(byte[] buffer)
    {
        if (buffer == null || buffer.length == 0)
            return;
        ParseResponse res = new ParseResponse(buffer);
        position = res.readInt();
        int count = res.readShort();
        ArrayList<int[]> pairs = new ArrayList<int[]>();
        for (int i = 0; i < count; ++i)
        {
            int[] row = new int[7];
            int time = res.readInt();
            int weight = res.readInt();
            // The low 31 bits hold the price, with the top bit cleared.
            int vol = weight & 0x7FFFFFFF;
            int amt = res.readInt();

            row[0] = time;               // 时间
            row[1] = vol;                // 价格
            // The amount is divided by 100 here, unlike in the 2941 parser; integer division
            // truncates, so 12345 becomes 123.
            row[2] = amt / 100;                // 成交量
            row[3] = StockChartUtility.getFiveColor(vol, mCp);
            // 最高位区分买卖方向
            if (weight >> 31 == 0)
                row[4] = 0xff4ca92a;
            else
                row[4] = 0xffef3939;
            pairs.add(row);
        }
        mOnebyone.setData(pairs, mDecimalLen, mStockVo);
        res.close();
    }

    /**
     * Parses a 2941 page and keeps the paging stack in step: a normal reply pushes its position,
     * and an up reply pops unless needMindOldPosition is set. Up is enabled only with more than
     * two stack entries. Down is enabled when a full 44 rows arrived or pre-trade rows remain.
     * When the page is short and the stock supports pre-trade data, the tail of mBeforeDealData
     * fills the page ahead of the live rows.
     */
    private void parseDealData2941(byte[] buffer)
    {
        if (buffer == null || buffer.length == 0)
            return;
        ParseResponse res = new ParseResponse(buffer);
        // Record format flag; type 1 adds a fourth int to each record.
        int type = res.readByte();
        position = res.readInt();
        // Remembers whether this reply pushed, so an empty page can undo the push below.
        boolean pushed = !isUp;
        if (isUp)
        {
            if (!needMindOldPosition)
            {
                // Drops the entry of the page being left; with needMindOldPosition set, the reply
                // re-shows the page already on top, so nothing is removed.
                oldPosition.remove(oldPosition.size() - 1);
            }
            isUp = false;
        } else
            oldPosition.add(new int[]{position});

        // Two entries mean only the first page has been shown: the seed -1 and that page's own
        // position.
        if (oldPosition.size() <= 2)
        {
            mUp.setTextColor(0xff999999);
            mUp.setEnabled(false);
        }else{
            mUp.setTextColor(0xff333333);
            mUp.setEnabled(true);
        }
        int count = res.readShort();
        // A page shorter than 44 rows is taken as the end of the live list.
        if(count < 44){
            mDown.setTextColor(0xff999999);
            mDown.setEnabled(false);
        }else{
            mDown.setTextColor(0xff333333);
            mDown.setEnabled(true);
        }
        ArrayList<int[]> pairs = new ArrayList<int[]>();
        // Pre-trade padding: with 30 live rows and 100 stored records, subSize is 14, the last 14
        // records come first, mBeforePage becomes 0 and the offset 14 for later down steps. If the
        // store holds no more than subSize records, all of them are shown and mBeforePage is left
        // as it was.
        if (StockMinDealUtil.supportBeforeTradeData(mStockVo) && count < 44)
        {
            List<long[]> newData = new ArrayList<>();
            newData.addAll(mBeforeDealData);
            int beforeSize = mBeforeDealData.size();
            int subSize = 44 - count;
            if (beforeSize > subSize)
            {
                mDown.setTextColor(0xff333333);
                mDown.setEnabled(true);
                mBeforePage = 0;
                mBeforeLastPosition = subSize;
                newData = newData.subList(beforeSize - subSize, beforeSize);
            }

            for(int j = 0; j <newData.size(); j++){
                long[] ints = newData.get(j);
                int vol = (int) Math.abs(ints[1]);
                String min ;
                if (ints.length == 6) {
                    min = StockMinDealUtil.getTime(ints[0]);
                } else {
                    min = StockChartUtility.formatTime((int) ints[0]);
                }
                int time = Functions.parseInt(min.replace(":", ""));
                int amt = (int) ints[2];
                int fiveColor = (int) ints[5];

                int[] row = new int[7];
                row[0] = time;               // 时间
                row[1] = vol;                // 价格
                row[2] = amt;                // 成交量
                row[3] = fiveColor;          // 颜色
                if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                    row[4] = 0xffb1c0d6;
                }else{
                    row[4] = 0xff333333;
                }
                pairs.add(row);
            }
        }
        // Nothing to show: a pushed position is popped again and up is re-evaluated, so the stack
        // still ends at the page on screen; the toast reports that there is no more data.
        if (count <= 0 && pairs.size() <= 0){
            if (pushed) {
                oldPosition.remove(oldPosition.size() - 1);
                mUp.setTextColor(oldPosition.size() <= 2 ? 0xff999999 : 0xff333333);
                mUp.setEnabled(oldPosition.size() > 2);
            }
            showShortToast("没有更多数据");
            return;
        }

        for (int i = 0; i < count; ++i)
        {
            int[] row = new int[7];
            int time = res.readInt();
            int weight = res.readInt();
            int mask = weight >> 31;
            int vol = weight & 0x7FFFFFFF;
            int amt = res.readInt();

            // The extra int of type-1 records is read only to keep the reader aligned with the
            // next record.
            if (type == 1)
            {
                int second = res.readInt();
            }

            row[0] = time;               // 时间
            row[1] = vol;                // 价格
            row[2] = amt;                // 成交量

            // KeChuang volumes are scaled by the unit from 2939, so an amount of 5 with unit 100
            // shows as 500.
            if (StockHelper.isKeChuang(mStockVo))
            {
                row[2] = amt * unit;
            }
            row[3] = StockChartUtility.getFiveColor(vol, mCp);
            if (mask == 0)
            {
                row[4] = 0xff4ca92a;
            }
            else
            {
                row[4] = 0xffef3939;
            }
            pairs.add(row);

        }
        // Live rows follow any pre-trade rows in the same list.
        mOnebyone.setData(pairs, mDecimalLen, mStockVo);
        res.close();
    }

    /**
     * Push listener for tick details; null or empty lists are ignored before conversion.
     */
    private final ITickDetailPush tickDetailPush = new ITickDetailPush() {
        @Override
        public void pushTickDetail( String pPacketType, TickDetailData tickDetailData) {
            List<TickDetailItem> recordList = tickDetailData.tickDetailItems;
            if(recordList!=null && recordList.size()!=0){
                deal2941Data(recordList);
            }
        }
    };
    /**
     * Reply handler for the quote detail request sent by requestSzyMinchart.
     */
    private final IResponseInfoCallback<QuoteResponse> quoteCallback = new IResponseInfoCallback<QuoteResponse>() {

        @Override
        public void exception(ErrorInfo errorInfo) {
            // Failures show as a long toast with the error code joined directly to the message.
            Toast.makeText(DealDeatilActivity.this, errorInfo.getErr_code() + errorInfo.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void callback(QuoteResponse quoteResponse) {
            ArrayList<QuoteItem> recordList = quoteResponse.quoteItems;
            if(recordList != null && recordList.size()!=0) {
                QuoteItem quoteItem = recordList.get(0);
                mDecimalLen = mStockVo.getmDecimalLen();
                if (!TextUtils.isEmpty(quoteItem.preClosePrice) && Functions.parseFloat(quoteItem.preClosePrice) > 0) {
                    mCp = Functions.multiply(quoteItem.preClosePrice, getEnlargeLength()).intValue();
                }else
                    mCp = 0;

                if(!TextUtils.isEmpty(quoteItem.lastPrice) && Functions.parseFloat(quoteItem.lastPrice) > 0){
                    mCurrentPrice = Functions.multiply(quoteItem.lastPrice, getEnlargeLength()).intValue();
                }else
                    mCurrentPrice = 0;

                updateHeaderPrice();
                TCPManager.getInstance().subscribeTickDetail(quoteItem);
            }
        }
    };

    private void registerListener()
	{
		mSearchBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
        mUp.setOnClickListener(this);
        mDown.setOnClickListener(this);
	}

    /**
     * Starts the push path: sends the quote detail request for the code mapped by getSzyCode and
     * registers the push listener that onPause removes.
     */
    private void requestSzyMinchart(){
        String stockCode = mStockVo.getCode();
        String code = Functions.getSzyCode(stockCode);
        QuoteDetailRequest request = new QuoteDetailRequest();
        request.send(code,quoteCallback);
        NetworkManager.getInstance().addIPush(tickDetailPush);
    }

	/**
	 * Sends request 2939 with the stock code; its reply starts the list and price requests, and
	 * timeouts or network errors resend it.
	 */
	private void send2939Request()
	{
		request2939 = new NioRequest();
		WrapRequest req = new WrapRequest(2939);
		req.writeString(mStockVo.getCode());
		request2939.addWrapRequest(req);
		registRequestListener(request2939);
		sendRequest(request2939);
	}

    private NioRequest mDynamicReq2941;

	/**
	 * Sends 2940 for the current price and schedules the next send. Removing message 0 first keeps
	 * a single pending poll, even though both the 2939 reply and the handler call this.
	 */
	private void send2940Request()
	{
		request2940 = new NioRequest();
		WrapRequest req = new WrapRequest(2940);
		req.writeString(mStockVo.getCode());
		request2940.addWrapRequest(req);
		registRequestListener(request2940);
		setAutoRequest(request2940);
		sendRequest(request2940);
        mRequestHandler.removeMessages(0);
        mRequestHandler.sendEmptyMessageDelayed(0, MSG_PRICE_PERIOD);
	}

    /**
     * Sends one 2941 page request from the current beginIndex and number; unlike 2940 and 2971 it
     * is not re-posted, so the list changes only on a button press or refresh.
     */
    private void send2941Request()
    {
        mDynamicReq2941 = new NioRequest();
        WrapRequest req = new WrapRequest(2941);
        req.writeString(mStockVo.getCode());
        req.writeInt(beginIndex);
        req.writeShort(number);
        mDynamicReq2941.addWrapRequest(req);
        registRequestListener(mDynamicReq2941);
        sendRequest(mDynamicReq2941);
    }

    /**
     * Sends the 2971 list request and re-posts message 2, refreshing the list every three seconds
     * until onStop.
     */
    private void send2971Request(){
        mDynamicReq= new NioRequest();
        WrapRequest request = new WrapRequest(2971);
        // When the custom flag is 8646 the request goes to the SZMARKET server address type.
        if (DzhConstCustom.getFlag() == 8646){
            mDynamicReq.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        request.writeString(mStockVo.getCode());
        request.writeInt(beginIndex);
        request.writeShort(number);
        mDynamicReq.addWrapRequest(request);
        registRequestListener(mDynamicReq);
        sendRequest(mDynamicReq);
        mRequestHandler.removeMessages(2);
        mRequestHandler.sendEmptyMessageDelayed(2, MSG_PRICE_PERIOD);
    }

	/**
	 * Formats current price, change and percentage into the header, and does nothing while either
	 * price is 0. Percent text other than "--" that is negative or exactly "0.00" only gets a %
	 * sign; any other text also gets a leading plus, so "1.25" becomes "+1.25%".
	 */
	private void updateHeaderPrice()
	{
		String curvolume = null;
		String upanddown = null;
        if (mCp != 0 && mCurrentPrice != 0)
        {
            curvolume = StockChartUtility.formatPrice(mCurrentPrice, mDecimalLen);
            // Equal prices show a fixed "0.00" change.
            upanddown = (mCurrentPrice == mCp) ? "0.00" : StockChartUtility.formatDelta2(mCurrentPrice, mCp,
                    mDecimalLen);
            String percent = StockChartUtility.formatRate4(mCurrentPrice, mCp);
            if (!percent.equals("--"))
            {
                if (percent.contains("-") || percent.equals("0.00"))
                {
                    percent = percent + "%";
                }
                else if (!percent.equals("-"))
                {
                    percent = "+" + percent + "%";
                }
            }

            mStockTitle.setPriceInfo(curvolume, percent, upanddown);
        }
	}

	/**
	 * Switches the title bar background between the white and black theme colours; a null face
	 * leaves it unchanged.
	 */
	@Override
    public void changeLookFace(LookFace face)
    {
        super.changeLookFace(face);
        if (face != null) {
            if (face == LookFace.WHITE) {
                mTitle.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
            } else {
                mTitle.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
            }
        }
    }

	/**
	 * Routes each reply by comparing the request object with the stored fields; replies without a
	 * data block are ignored.
	 */
	@Override
    public void handleResponse(IRequest request, IResponse response)
    {
        super.handleResponse(request, response);
        NioResponse nioResponse = (NioResponse) response;
        NioResponse.ResponseData resData = nioResponse.getData();
        if (resData == null)
            return;
        byte[] data = resData.data;
        if (data == null)
            return;
        if (request == mDynamicReq)
        {
            parseDealData(data);
        }
        else if (request == mDynamicReq2941)
        {
            parseDealData2941(data);
        }
        else if (request == request2939)
        {
            // 2939 reply: two strings, then a byte, the decimal-length byte, a short and five
            // ints; value 3 is the default reference price.
            ParseResponse res = new ParseResponse(data);
            String randomid = res.readString();
            String serial = res.readString();
            int[] values = {res.readByte(), res.readByte(), res.readShort(), res.readInt(), res.readInt(),
                    res.readInt(), res.readInt(), res.readInt()};

            mDecimalLen = values[1];                        // 小数位

            // Skips a byte, reads the volume unit, then skips a byte and a short.
            res.readByte();
            unit = res.readInt();                           // 成交量单位
            res.readByte();
            res.readShort();

            mCp = values[3];
            // For type codes 5, 7, 8 and 17, a nonzero last int replaces the reference price.
            if ((values[0] == 7 || values[0] == 8 || values[0] == 17 || values[0] == 5) && values[7] != 0)
            {
                mCp = values[7];
            }

            res.close();
            // Level-2 limited stocks use the polled 2971 list from index 0 forward; other stocks
            // reset paging to the seed state and request the newest 2941 page.
            if (StockChartFragment.getLevel2Limit(mStockVo) || StockChartFragment.getSzyLevel2Limit(mStockVo)){
                beginIndex = 0;
                number = 44;
                send2971Request();
            }else{
                beginIndex = -1;
                mBeforePage = -1;
                oldPosition.clear();
                oldPosition.add(new int[]{-1});
                number = -44;
                send2941Request();
            }
            // Price polling starts in both cases.
            send2940Request();
        }
        else if (request == request2940)
        {
            // 2940 reply: of the fields after the version byte, only the current price is kept and
            // the rest are read past; version 1 carries three extra ints.
            ParseResponse res = new ParseResponse(data);
            int protocol_ver = res.readByte();

            mCurrentPrice = res.readInt();               // 现价
            // 跳过其余行情字段
            for (int i = 0; i < 9; ++i)
            {
                res.readInt();
            }

            if (protocol_ver == 1)
            {
                int nInnerDisc = res.readInt();
                int nExternalDisc = res.readInt();
                int nPERatio = res.readInt();
            }

            int type = res.readShort();
            int buyCount = res.readShort();
            int[] priceCounts = new int[buyCount * 2];
            for (int i = 0; i < buyCount; ++i)
            {
                priceCounts[i * 2] = res.readInt();
                priceCounts[i * 2 + 1] = res.readInt();
            }

            res.close();
            // The header is redrawn with the new price against mCp from 2939.
            updateHeaderPrice();
        }

	}


	/**
	 * Only 2939 is retried on timeout, because the other requests are started from its reply.
	 */
	@Override
	public void handleTimeout(IRequest request)
	{
		super.handleTimeout(request);
        if (request2939 == request)
        {
            send2939Request();
        }
	}

	/**
	 * Builds the screen and reads the intent; requests start in onResume.
	 */
	@Override
    public void init(Bundle savedInstanceState)
    {
        setContentView(R.layout.deal_deatil_activity);
        findViews();
        registerListener();
        initData();
    }

    @Override
	public void netException(IRequest request, Exception e)
	{
		super.netException(request, e);
        if (request2939 == request)
        {
            send2939Request();
        }
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stockchart_back_img:
                finish();
                break;
            case R.id.stockchart_search_btn:
                // Refresh makes the same choice as the 2939 reply and drops the paging stack.
                if (StockChartFragment.getLevel2Limit(mStockVo) || StockChartFragment.getSzyLevel2Limit(mStockVo)){
                    beginIndex = 0;
                    number = 44;
                    send2971Request();
                }else{
                    beginIndex = -1;
                    mBeforePage = -1;
                    oldPosition.clear();
                    oldPosition.add(new int[]{-1});
                    number = -44;
                    send2941Request();
                }
                break;
            // Up from pre-trade page 2 or later stays local. Otherwise a live request is built.
            // From pre-trade page 1 it re-requests the padded live page, using the entry second
            // from the top, and keeps the stack. From a live page it goes back two entries and
            // pops, so the stack {-1, p1, p2} on the second live page sends beginIndex -1.
            case R.id.tv_up:
                if (mBeforePage > 1) {
                    dealBeforeLastPage();
                    break;
                } else {
                    isUp = true;
                }
                if (mBeforePage == 1) {
                    // Too few entries means there is no earlier page, so the click is ignored.
                    if(oldPosition.size() < 2){
                        return;
                    }
                    beginIndex = oldPosition.get(oldPosition.size() - 2)[0];
                    needMindOldPosition = true;
                } else {
                    if(oldPosition.size() < 3){
                        return;
                    }
                    beginIndex = oldPosition.get(oldPosition.size() - 3)[0];
                    needMindOldPosition = false;
                }
                number = -44;
                // Pre-trade paging is switched off before the reply; a short reply may start it
                // again at page 0.
                mBeforePage = -1;
                send2941Request();
                break;
            // Once padding has started, down moves deeper into pre-trade data; otherwise it asks
            // 2941 for the next page from the last reply's position.
            case R.id.tv_down:
                if (mBeforePage >= 0) {
                    dealBeforeNextPage();
                    break;
                }
                beginIndex = position;
                number = -44;
                send2941Request();
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Matches the onResume condition, so the push listener and subscription made there are
        // released here.
        if (StockChartFragment.getSzyLevel2Limit(mStockVo) && mStockVo.getMarketType() == 0 && getResources().getBoolean(R.bool.isSupportSzy)){
            NetworkManager.getInstance().removeIPush(tickDetailPush);
            String stockCode = mStockVo.getCode();
            String code = Functions.getSzyCode(stockCode);
            TCPManager.getInstance().unsubscribeTickDetail(new String[]{code});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The push path is used for stocks passing the Szy check on market type 0 when the build
        // supports it; all other stocks use request 2939.
        if (StockChartFragment.getSzyLevel2Limit(mStockVo) && mStockVo.getMarketType() == 0 && getResources().getBoolean(R.bool.isSupportSzy)){
            requestSzyMinchart();
        }else{
            send2939Request();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both polling loops; on the 2939 path, onResume restarts them through the next 2939
        // reply.
        mRequestHandler.removeMessages(0);
        mRequestHandler.removeMessages(1);
        mRequestHandler.removeMessages(2);
    }

}
