/*
 * Shows one quote as a name, latest price, change amount and change rate, with a background picked
 * by the sign of the change. A caller sets the code with setSotckInfo and then calls show, which
 * restarts the request adapter, builds a list request for that one code and sends it. The request
 * repeats every four seconds when it is registered for auto refresh. Replies reach handleResponse
 * through requestAdapter; it decodes one record into struct and mClosePrice, and updateView
 * formats and draws them. The market dispatch listener sends the request again each time a
 * dispatch finishes. An mClosePrice of -1 keeps the text views from being overwritten until real
 * data has arrived.
 */
package com.torvetor.market.wight;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DigitalFontManager;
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
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.ForegroundCallbacks;
import com.torvetor.market.utils.DzhFontManager;

import java.util.Vector;

public class HKUSMinuteWidget extends RelativeLayout implements IRequestListener, IRequestAdapterListener, ForegroundCallbacks.Listener {
  /**
   * Refresh period in milliseconds, handed to the adapter after each send.
   */
  private static final int REFRESH_2955_TIME = 4000;
  private View rootView;
  private TextView mTitleName;
  private TextView latestPriceView, changeView, changeRateView;
  /**
   * Set by setSotckInfo and then overwritten by the type in each decoded reply.
   */
  public int marketType = 1;
  /**
   * These display strings are recomputed by updateValues; the leading sign of zde_value picks the
   * background in changeLookFace.
   */
  private String zxj_value = "--";  //最新价
  private String zde_value = "--";  //涨跌额
  private String zdf_value = "--";  //涨跌幅

  /**
   * Holds the codes for the request; send2955AutoRequest sends only when it holds exactly one,
   * which setSotckInfo ensures.
   */
  private Vector<String> mCodeVec = new Vector<>();
  private String mCode = null;

  // 2955接口代码、名称、类型相关
  private NioRequest request2955;  // 最新行情
  private Context mContext;
  private IndexStruct struct = new IndexStruct();
  /**
   * -1 means there is no close price yet; it is set by a decoded reply or by setmClosePrice.
   */
  private int mClosePrice = -1;
  private NetworkManager.MarketDispatchListener mMarketDispatchListener;
  private boolean isOnlyWhiteLookFace = false;

  public boolean ishk = false;
  public boolean showing = false;

  /**
   * True between startSendAutoRequest and stopAutoRequest; when true, a finished market dispatch
   * also clears the stored quote.
   */
  private boolean mRequestStart;

  /**
   * Snapshot of one decoded quote; prices are scaled integers that Drawer formats using
   * decimalDigit.
   */
  public class IndexStruct {
    public String code;
    public String name;
    public int type;
    public int decimalDigit;
    public int closePrice;
    public int openPrice;
    public int newPrice;
    public int upPrice = Integer.MIN_VALUE;
    public int downPrice = Integer.MAX_VALUE;
    public int tradeVolume;
  }

  /**
   * After this, updateView stops writing texts until a reply sets mClosePrice again.
   */
  private void clearData() {
    mClosePrice = -1;
    struct = new IndexStruct();
  }

  private String getIndexGrowthRate(IndexStruct stock) {
    // A zero new price means no quote or no trade yet; a zero rate is shown.
    if (stock.newPrice == 0) {
      return "0.00%";
    }
    return Drawer.formatRate(stock.newPrice, stock.closePrice);
  }

  /**
   * Only a rise gets a "+" prefix; otherwise the formatDelta output is used as it is. "00.00" for
   * no quote is drawn as flat by changeLookFace.
   */
  private String getIndexUpDown(IndexStruct stock) {
    if (stock.newPrice == 0) {
      return "00.00";
    }
    if (stock.newPrice > stock.closePrice) {
      return "+" + Drawer.formatDelta(stock.newPrice, stock.closePrice, stock.decimalDigit);
    } else {
      return Drawer.formatDelta(stock.newPrice, stock.closePrice, stock.decimalDigit);
    }
  }

  /**
   * Falls back to the close price when no latest price exists, e.g. newPrice 0, closePrice 12345
   * and decimalDigit 2 format 12345 at two decimals.
   */
  private String getNewPrice(IndexStruct stock) {
    if (stock.newPrice == 0 && stock.closePrice == 0) {
      return "0000.00";
    }
    if (stock.newPrice != 0) {
      return Drawer.formatPrice(stock.newPrice, stock.decimalDigit);
    } else if (stock.closePrice != 0) {
      return Drawer.formatPrice(stock.closePrice, stock.decimalDigit);
    }
    return "--";
  }

  public HKUSMinuteWidget(Context context) {
    super(context);
    init(context);
  }

  public HKUSMinuteWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public HKUSMinuteWidget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * The layout must be inflated into this view before initView, because findViewById searches the
   * inflated children.
   */
  private void init(Context context) {
    mContext = context;
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.torvetor_index_top_item, this);
    initView();
    initData();
  }

  private void initData() {
    clearData();

    // Resends the request after each market dispatch; while auto requests are started, the old
    // quote is also dropped.
    mMarketDispatchListener = new NetworkManager.MarketDispatchListener() {

      @Override
      public void finishMarketDispatch() {

        send2955AutoRequest();
        if (mRequestStart) {
          clearData();

          startSendAutoRequest();
        }
      }
    };
  }

  private void initView() {
    rootView = findViewById(R.id.rootView);
    mTitleName = (TextView) findViewById(R.id.tv_name);
    latestPriceView = (TextView) findViewById(R.id.tv_zxj);
    changeView = (TextView) findViewById(R.id.tv_zde);
    changeRateView = (TextView) findViewById(R.id.tv_zdf);
    DigitalFontManager.getInstance().setFontMedium(latestPriceView);
    DigitalFontManager.getInstance().setFontMedium(changeView);
    DigitalFontManager.getInstance().setFontMedium(changeRateView);
    // mClosePrice is still -1 here, so only the strings are computed and the texts keep their
    // layout values.
    updateView();
  }

  private void send2955AutoRequest() {
    // For any other count nothing is sent and request2955 keeps its previous request.
    if (mCodeVec.size() != 1) {
      return;
    }
    WrapRequest wrap = Stock3402Wrap.getStockListWrapBuilder(106).setProperty(0L).setVector(mCodeVec)
        .setWhat("2955_106-跑马灯-hkusMinuteWidget-" + mCodeVec)
        .buildWrap();

    request2955 = new NioRequest(wrap, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
    // Registering routes this request's replies through requestAdapter to handleResponse.
    registRequestListener(request2955);

    // Hong Kong quotes refresh automatically only with the logged-in user's right bit 19
    if (ishk == false || (ishk == true && UserManager.getInstance().isLogin()
        && (UserManager.getInstance().getLimitRight() >>> 19 & 1) == 1)) {
      // Example: a limit right of 0x80000 has bit 19 set, so a logged-in Hong Kong quote refreshes
      // automatically; without it, it is sent only once.
      setAutoRequest(request2955);
    }
    // The first send happens in every case; the auto setting only governs repeats.
    sendRequest(request2955);
    requestAdapter.setAutoRequestPeriod(REFRESH_2955_TIME);
  }

  private void startSendAutoRequest() {
    mRequestStart = true;
  }

  private void stopAutoRequest() {
    mRequestStart = false;
  }

  /**
   * Forwards the adapter's callbacks to this widget, while the widget's own IRequestListener
   * methods delegate back to the adapter.
   */
  public RequestAdapter requestAdapter = new RequestAdapter() {
    @Override
    public void handleResponseEx(IRequest request, IResponse response) {
      HKUSMinuteWidget.this.handleResponse(request, response);
    }

    @Override
    public void handleTimeoutEx(IRequest request) {
      HKUSMinuteWidget.this.handleTimeout(request);
    }

    @Override
    public void netExceptionEx(IRequest request, Exception e) {
      HKUSMinuteWidget.this.netException(request, e);
    }
  };

  private void updateValues() {
    zxj_value = getNewPrice(struct);  //最新价
    zde_value = getIndexUpDown(struct);  //涨跌额
    zdf_value = getIndexGrowthRate(struct);  //涨跌幅
  }

  private void updateView() {
    updateValues();

    // Without a close price the strings are updated but the texts keep their previous values, such
    // as the "--" set by setSotckInfo.
    if (mClosePrice == -1) {
      return;
    }

    latestPriceView.setText(zxj_value);  //最新价
    changeView.setText(zde_value);  //涨跌额
    changeRateView.setText(zdf_value);  //涨跌幅
    // The background is refreshed after every text update, because it depends on the new change
    // value.
    changeLookFace(SettingManager.getInstance().getLookFace());
  }

  /**
   * The base sizes of 14 and 19 sp are scaled by the font manager.
   */
  public void changeDzhFont() {
    mTitleName.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14f));
    latestPriceView.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(19f));
  }

  public void changeLookFace(LookFace lookFace) {
    if (isOnlyWhiteLookFace) {
      lookFace = LookFace.WHITE;
    }

    // "+1.20" selects the up background. A leading "-" other than the "--" placeholder selects the
    // down background. "--" and "00.00" select flat.
    if (zde_value.startsWith("+")) {
      rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_up);
    } else if (zde_value.startsWith("-") && !zde_value.equals("--")) {
      rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_down);
    } else {
      rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_flat);
    }

    if (lookFace != null) {
      switch (lookFace) {
        case BLACK:
          break;
        case WHITE:
          break;
        default:
          break;
      }
    }
  }

  /**
   * Unlike stop, this also drops the foreground listener and destroys the adapter.
   */
  public void destory() {
    NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
    ForegroundCallbacks.get().removeListener(this);
    requestAdapter.destory();
    stopAutoRequest();
  }

  public String getCode() {
    return mCode;
  }

  public IndexStruct getStruct() {
    return struct;
  }

  @Override
  public void handleResponse(IRequest request, IResponse response) {
    // Null replies, non-Nio replies and empty payloads are ignored without changing the view.
    if (response == null) {
      return;
    }

    NioResponse nioRes = null;
    if (response instanceof NioResponse) {
      nioRes = (NioResponse) response;

      NioResponse.ResponseData data = nioRes.getData();
      if (data != null) {
        byte[] resData = data.data;
        if (resData == null) {
          return;
        }
        // The header fields must be read in this order: size, start time, sync interval, then
        // record count.
        if (data.protocolType == 3402) {  //列表数据
          ParseResponse parse;
          // Any decoding exception is caught and dropped, and the view is not redrawn.
          try {
            parse = new ParseResponse(resData);
            int dataLength = parse.readShort();       // 包大小
            long startTime = parse.readLong();        // 开始时间戳
            int syncTimeScale = parse.readShort();    // 同步时间间隔
            int count = parse.readShort();

            // Only a single-record reply is accepted, matching the one-code request.
            if (count != 1) {
              return;
            }

            // The identity check drops replies to earlier requests that send2955AutoRequest has
            // since replaced.
            if (request2955 == request) {
              Stock3402Vo stock = new Stock3402Vo();
              stock.decode(parse, dataLength, startTime);
              struct.code = stock.code;
              struct.name = stock.name;
              struct.decimalDigit = stock.decLen;
              marketType = struct.type = stock.type;
              // Setting mClosePrice here is what lets updateView write the texts.
              mClosePrice = struct.closePrice = stock.zshou;
              struct.openPrice = stock.kp;
              struct.newPrice = stock.zx;
              struct.upPrice = stock.zg;
              struct.downPrice = stock.zd;
              struct.tradeVolume = stock.cje;
              if (mTitleName != null) {
                mTitleName.setText(struct.name);
              }
              updateView();
            }
            parse.close();
          } catch (Exception e1) {
          }
        }
      }
    }
  }

  @Override
  public void handleTimeout(IRequest request) {

  }

  @Override
  public void netException(IRequest request, Exception e) {

  }

  @Override
  public void onBecameForeground(Activity currentActivity) {
    // On return to the foreground the stored quote is dropped, so texts update again only after a
    // fresh reply.
    clearData();
  }

  @Override
  public void onBecameBackground(Activity currentActivity) {
  }

  /**
   * Runs the same sequence as show, but skips the showing guard and leaves showing false, because
   * stop clears it.
   */
  public void refresh() {
    stop();
    resume();
    send2955AutoRequest();
    startSendAutoRequest();
  }

  @Override
  public void registRequestListener(IRequest req) {
    requestAdapter.registRequestListener(req);
  }

  @Override
  public void removeRequest(IRequest req) {
    requestAdapter.removeRequest(req);
  }

  /**
   * Starts the adapter's periodic requests and adds both listeners; stop removes the dispatch
   * listener, so it is added only once per cycle.
   */
  public void resume() {
    requestAdapter.startAutoRequestPeriod();
    NetworkManager.getInstance().addMarketDispatchListener(mMarketDispatchListener);  //添加市场收发监听
    ForegroundCallbacks.get().addListener(this);
  }

  @Override
  public void sendRequest(IRequest req) {
    requestAdapter.sendRequest(req);
  }

  @Override
  public void setAutoRequest(IRequest req) {
    requestAdapter.setAutoRequest(req);
  }

  @Override
  public void setAutoRequestPeriod(long timePeriod) {
    requestAdapter.setAutoRequestPeriod(timePeriod);
  }

  public void setOnlyWhiteLookFace(boolean isOnlyWhiteLookFace) {
    this.isOnlyWhiteLookFace = isOnlyWhiteLookFace;
    changeLookFace(LookFace.WHITE);
  }

  /**
   * Resets the widget and shows "--" placeholders, but sends nothing; show or refresh must follow.
   * A null or empty name is shown as "----".
   */
  public void setSotckInfo(String stockCode, String stockName, int stockType) {
    stop();
    marketType = stockType;
    mCodeVec.clear();
    clearData();
    latestPriceView.setText("--");
    changeView.setText("--");
    changeRateView.setText("--");
    mCode = stockCode;
    mCodeVec.add(mCode);

    struct.name = stockName;
    if (mTitleName != null) {
      mTitleName.setText(stockName);
      if (TextUtils.isEmpty(struct.name)) {
        mTitleName.setText("----");
      }
    }
  }

  /**
   * Stores the close price without redrawing; the next updateView writes texts using it.
   */
  public void setmClosePrice(int preClosePrice) {
    if (this.mClosePrice != preClosePrice) {
      this.mClosePrice = preClosePrice;
    }
  }

  /**
   * The showing flag stops repeated calls from sending duplicate requests.
   */
  public void show() {
    if (showing) {
      return;
    }

    stop();
    resume();
    send2955AutoRequest();
    startSendAutoRequest();
    showing = true;
  }

  /**
   * The foreground listener stays registered; only destory removes it.
   */
  public void stop() {
    NetworkManager.getInstance().removeMarketDispatchListener(mMarketDispatchListener);
    requestAdapter.stop();
    stopAutoRequest();
    showing = false;
  }

  /**
   * The close price is left unchanged, so the texts are written only if a close price is already
   * known.
   */
  public void updateFrom2978Or2955(int type, int decimalDigit, int upPrice, int downPrice, int newPrice) {
    struct.type = type;
    struct.decimalDigit = decimalDigit;
    struct.upPrice = upPrice;
    struct.downPrice = downPrice;
    struct.newPrice = newPrice;
    updateView();
  }
}
