/*
 * Shows a stock's buy and sell price levels at full depth, refreshes them every three seconds, and
 * opens a popup listing per-order volumes for a tapped level. init reads the stock code from the
 * intent and sends the static request. Its response sets the decimal length and base price, then
 * starts the dynamic request and the queue-list request. Each queue response is unpacked natively
 * into level rows, and every row gets a volume change against the last volume seen at that price.
 * The rows are then filtered by the volume threshold and handed to TradeQueueAdapter with sell
 * rows first. A tapped row sends a detail request for its price and side, and the reply fills
 * PopListAdapter inside the popup.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.jni.DzhNative;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;

/**
 * Activity whose request fields, depth arrays, change maps and filter value are shared by response
 * parsing, the two adapters and the click handlers, all on the main thread.
 */
public class ThousandsTradeQueueScreen
  extends BaseActivity
{
  /**
   * Root of the popup content: a horizontally padded wrapper around the framed layout that holds
   * header, grid and footer.
   */
  public RelativeLayout mPopRoot;
  /**
   * handleResponse tells responses apart by reference equality with these four fields, so each
   * send replaces its field and any late reply to an older request of the same kind matches no
   * branch and is ignored.
   */
  public NioRequest mQueueRequest;
  public NioRequest mTradeDetailRequest;
  public NioRequest mStaticRequest;
  public NioRequest mDynamicRequest;
  /**
   * Delay in milliseconds between queue refreshes: 3000 ms, so one refresh every three seconds.
   */
  private static final long MSG_LEVEL2_PERIOD = 3000L;
  private ImageView mBackBtn;
  private RelativeLayout mPopLayout;
  private View mListViewHeader;
  private TextView mDetailHeader;
  private TextView mDetailFooter;
  private GridView mDetailView;
  private ListView mTradeQueueListView;
  private TradeQueueAdapter mTradeQueueAdapter;
  private View mHeaderLayout;
  private View mShaiXuanBtLayout;
  private TextView mShaiXuanBt;
  private ImageView mResetImage;
  private EditText mShaiXuanEditText;
  private FrameLayout mShaiXuanLayout;
  private TextView mShaiXuanReset;
  private TextView mShaiXuanConfirm;
  private String mStockCode;
  private String mStockName;
  /**
   * Adapter position of the row whose detail popup is open, or -1 for none; the list adapter
   * highlights this position and the popup's dismiss listener resets it.
   */
  private int mCurrentSelectItem = -1;
  /**
   * Decimal length from the static response, used only for the header price; the list and the
   * detail title use decimalLen below, which the queue and detail responses set.
   */
  private int mDecimalLen = 2;
  private int decimalLen = 2;
  /**
   * Base price that the header change, the header rate and the row price colours are computed
   * against; 0 until the static response arrives.
   */
  private int mCp;
  private int mCurrentPrice;
  private PopListAdapter mPopListAdapter;
  /**
   * Pixel sizes read in init; initPopupWindow and showDetailPopupWindow use them, so init must set
   * them first.
   */
  private int mDip5;
  private int mDip1;
  private FixedPopupWindow mDetailPopupWindow;
  /**
   * Volume threshold for the list filter; 0 or any negative value means no filtering.
   */
  private int mShaiXuanNum = 0;
  /**
   * Each row holds five ints: price, volume, change since last refresh, order count, level. Buy
   * rows are ordered from level 1 up, sell rows from the highest level down, so sell level 1 sits
   * next to buy level 1.
   */
  private int[][] mBuyList;
  private int[][] mSellList;
  /**
   * Maps a price to the volume last seen at it, so the next refresh can compute a per-price
   * change.
   */
  private WeakHashMap<Integer, Integer> mChangeMapBuy = new WeakHashMap();
  private WeakHashMap<Integer, Integer> mChangeMapSell = new WeakHashMap();
  // The change maps hold their price keys weakly, so these sets keep the keys alive.
  private HashSet<Integer> mChangeKeysBuy = new HashSet();
  private HashSet<Integer> mChangeKeysSell = new HashSet();
  /**
   * Once a change map holds more prices than this, it is rebuilt from the current snapshot so that
   * old prices do not pile up.
   */
  private int mChangeMapMaxSize = 1000;
  private StockChartHeaderTitleView mStockInfoView;
  // Periodically refreshes the dynamic data and the queue list
  private Handler mRequestHandler = new Handler()
  {
    // Message 0 is the only one handled; send3012ListRequest posts the next one, which keeps the
    // refresh loop going until something removes the pending message.
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      if (msg.what == 0)
      {
        ThousandsTradeQueueScreen.this.send2940Request();
        ThousandsTradeQueueScreen.this.send3012ListRequest();
      }
    }
  };
  
  /**
   * Sends the static-data request. Only init, handleTimeout and netException call it, so a failed
   * static request is retried and nothing else starts until it succeeds.
   */
  private void send2939Request()
  {
    this.mStaticRequest = new NioRequest();
    // The same flag test appears in all four senders, so every request from this screen goes to
    // the same server address type.
    if (DzhConstCustom.getFlag() == 8646) {
      this.mStaticRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
    }
    this.mStaticRequest.setWhatThis("千档买卖队列——2939静态数据");
    WrapRequest wrapRequest = new WrapRequest(2939);
    wrapRequest.writeString(this.mStockCode);
    this.mStaticRequest.addWrapRequest(wrapRequest);
    registRequestListener(this.mStaticRequest);
    sendRequest(this.mStaticRequest);
  }
  
  /**
   * Sends the dynamic request that updates the current price in the header; it is also registered
   * with setAutoRequest on each send.
   */
  private void send2940Request()
  {
    this.mDynamicRequest = new NioRequest();
    if (DzhConstCustom.getFlag() == 8646) {
      this.mDynamicRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
    }
    this.mDynamicRequest.setWhatThis("千档买卖队列——2940动态数据");
    WrapRequest wrapRequest = new WrapRequest(2940);
    wrapRequest.writeString(this.mStockCode);
    this.mDynamicRequest.addWrapRequest(wrapRequest);
    registRequestListener(this.mDynamicRequest);
    setAutoRequest(this.mDynamicRequest);
    sendRequest(this.mDynamicRequest);
  }
  
  /**
   * Sends the queue request: a 3012 wrapper with byte 2 around a 1000 sub-request carrying the
   * stock code. It then reschedules the refresh timer.
   */
  private void send3012ListRequest()
  {
    this.mQueueRequest = new NioRequest();
    if (DzhConstCustom.getFlag() == 8646) {
      this.mQueueRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
    }
    this.mQueueRequest.setWhatThis("千档买卖队列——3012 1000买卖队列");
    WrapRequest wrapRequest = new WrapRequest(3012);
    wrapRequest.writeByte(2);
    WrapRequest subRequest = new WrapRequest(1000);
    subRequest.writeString(this.mStockCode);
    wrapRequest.writeSubWrapRequest(subRequest, 0, 0);
    this.mQueueRequest.addWrapRequest(wrapRequest);
    registRequestListener(this.mQueueRequest);
    sendRequest(this.mQueueRequest);
    // Removing the pending message before posting keeps at most one timer queued, and each call
    // pushes the next refresh three seconds out.
    this.mRequestHandler.removeMessages(0);
    this.mRequestHandler.sendEmptyMessageDelayed(0, MSG_LEVEL2_PERIOD);
  }
  
  /**
   * Requests the orders at one level; price is the raw integer from row[0], and side is 0 for a
   * sell row and 1 for a buy row, as onItemClick chooses.
   */
  private void send3012TradeDetailRequest(int price, int side)
  {
    this.mTradeDetailRequest = new NioRequest();
    if (DzhConstCustom.getFlag() == 8646) {
      this.mTradeDetailRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
    }
    this.mTradeDetailRequest.setWhatThis("千档买卖队列——3012 1001委托明细");
    WrapRequest wrapRequest = new WrapRequest(3012);
    wrapRequest.writeByte(2);
    WrapRequest subRequest = new WrapRequest(1001);
    subRequest.writeString(this.mStockCode);
    subRequest.writeInt(price);
    subRequest.writeByte(side);
    wrapRequest.writeSubWrapRequest(subRequest, 0, 0);
    this.mTradeDetailRequest.addWrapRequest(wrapRequest);
    registRequestListener(this.mTradeDetailRequest);
    sendRequest(this.mTradeDetailRequest);
  }
  
  /**
   * Builds the detail popup once, in code: a framed layout with a title bar on top, a title bar at
   * the bottom that starts hidden, and a four-column grid between them. Dismissing the popup
   * clears the selected row and redraws the list to drop its highlight, so mTradeQueueAdapter must
   * exist before this runs.
   */
  private void initPopupWindow()
  {
    this.mDetailPopupWindow = new FixedPopupWindow();
    this.mDetailPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    this.mDetailPopupWindow.setFocusable(true);
    this.mDetailPopupWindow.setOutsideTouchable(true);
    this.mDetailPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.mDetailPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.mDetailHeader = new TextView(this);
    // The hashCode id lets the grid's ABOVE and BELOW rules refer to the two title views.
    this.mDetailHeader.setId(this.mDetailHeader.hashCode());
    this.mDetailHeader.setGravity(Gravity.CENTER);
    this.mDetailHeader.setTextColor(-10066330);
    this.mDetailHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
    this.mDetailHeader.setBackgroundColor(-986891);
    this.mPopRoot = new RelativeLayout(this);
    this.mPopRoot.setPadding(this.mDip5, 0, this.mDip5, 0);
    this.mPopLayout = new RelativeLayout(this);
    this.mPopLayout.setBackgroundResource(R.drawable.thousands_trade_pop_bg);
    this.mPopLayout.setPadding(this.mDip1, this.mDip1, this.mDip1, this.mDip1);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    this.mPopRoot.addView(this.mPopLayout, layoutParams);
    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dip25));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    this.mPopLayout.addView(this.mDetailHeader, layoutParams);
    this.mDetailFooter = new TextView(this);
    this.mDetailFooter.setId(this.mDetailFooter.hashCode());
    this.mDetailFooter.setGravity(Gravity.CENTER);
    this.mDetailFooter.setTextColor(-10066330);
    this.mDetailFooter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
    this.mDetailFooter.setBackgroundColor(-986891);
    this.mDetailFooter.setVisibility(View.GONE);
    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dip25));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    this.mPopLayout.addView(this.mDetailFooter, layoutParams);
    this.mDetailView = new GridView(this);
    this.mDetailView.setGravity(Gravity.CENTER);
    this.mDetailView.setHorizontalSpacing(0);
    this.mDetailView.setVerticalSpacing(0);
    this.mDetailView.setNumColumns(4);
    // Transparent selector so tapping a grid cell shows no highlight.
    this.mDetailView.setSelector(android.R.color.transparent);
    this.mDetailView.setScrollbarFadingEnabled(false);
    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ABOVE, this.mDetailFooter.getId());
    layoutParams.addRule(RelativeLayout.BELOW, this.mDetailHeader.getId());
    this.mPopLayout.addView(this.mDetailView, layoutParams);
    this.mPopListAdapter = new PopListAdapter(this);
    this.mDetailView.setAdapter(this.mPopListAdapter);
    this.mDetailPopupWindow.setContentView(this.mPopRoot);
    // Also runs on outside touches, because the window is focusable and outside-touchable.
    this.mDetailPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      public void onDismiss()
      {
        ThousandsTradeQueueScreen.this.mCurrentSelectItem = -1;
        ThousandsTradeQueueScreen.this.mTradeQueueAdapter.notifyDataSetChanged();
      }
    });
  }
  
  /**
   * Shows the popup under or over the tapped row. It returns early unless a row is selected, which
   * onItemClick sets just before calling. The grid is cleared first because the detail reply
   * arrives later. Height is 25dip for the title, plus 30dip per grid row with at most four rows,
   * plus a 1dip border on each side; for example, 10 orders give 3 rows and a height of 25 + 90 +
   * 2 dip. Longer lists scroll inside the grid.
   */
  private void showDetailPopupWindow(View anchor, String title, int rowCount)
  {
    if ((this.mDetailPopupWindow == null) || (this.mCurrentSelectItem == -1)) {
      return;
    }
    this.mTradeQueueAdapter.notifyDataSetChanged();
    this.mPopListAdapter.refreshData(null);
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    rowCount = rowCount > 4 ? 4 : rowCount;
    int popupHeight = getResources().getDimensionPixelOffset(R.dimen.dip25) + rowCount * getResources().getDimensionPixelOffset(R.dimen.dip30) + this.mDip1 * 2;
    ViewGroup.LayoutParams layoutParams;
    // Near the bottom of the list the popup opens above the row, otherwise below it
    if (location[1] > this.mTradeQueueListView.getHeight() / 5 * 4)
    {
      // The row sits in the bottom fifth of the list, measured in screen y against the list
      // height, so the title moves to the footer next to the row. The y offset lifts the popup by
      // its own height and the row height, overlapping the row by one border width.
      this.mDetailFooter.setText(title);
      this.mDetailFooter.setVisibility(View.VISIBLE);
      this.mDetailHeader.setVisibility(View.GONE);
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, popupHeight);
      this.mPopLayout.setLayoutParams(layoutParams);
      this.mDetailPopupWindow.showAsDropDown(anchor, 0, -popupHeight - anchor.getHeight() + this.mDip1);
    }
    else
    {
      // Otherwise the popup drops below the row, with the title in the header beside it, and the
      // -dip1 offset overlaps the row's edge.
      this.mDetailHeader.setText(title);
      this.mDetailHeader.setVisibility(View.VISIBLE);
      this.mDetailFooter.setVisibility(View.GONE);
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, popupHeight);
      this.mPopLayout.setLayoutParams(layoutParams);
      this.mDetailPopupWindow.showAsDropDown(anchor, 0, -this.mDip1);
    }
  }
  
  /**
   * Waits until both the base price and the current price are nonzero, since 0 means not yet
   * loaded. The delta is forced to "0.00" when the prices are equal. A rate containing "-", or
   * equal to "0.00", only gets "%"; other rates get a leading "+" as well, for example "1.23"
   * becomes "+1.23%". A rate of "--" is passed through unchanged.
   */
  private void updateHeaderPrice()
  {
    if ((this.mCp == 0) || (this.mCurrentPrice == 0)) {
      return;
    }
    String priceText = StockChartUtility.formatPrice(this.mCurrentPrice, this.mDecimalLen);
    String deltaText = "0.00";
    if (this.mCurrentPrice != this.mCp) {
      deltaText = StockChartUtility.formatDelta2(this.mCurrentPrice, this.mCp, this.mDecimalLen);
    }
    String rateText = StockChartUtility.formatRate4(this.mCurrentPrice, this.mCp);
    if (!rateText.equals("--")) {
      if ((rateText.contains("-")) || (rateText.equals("0.00"))) {
        rateText = rateText + "%";
      } else if (!rateText.equals("-")) {
        rateText = "+" + rateText + "%";
      }
    }
    this.mStockInfoView.setPriceInfo(priceText, rateText, deltaText);
  }
  
  /**
   * Stores the latest unfiltered arrays so that filter changes can be reapplied without new data.
   * It scrolls to the middle only on the first arrival of data, and only if the user has not
   * scrolled the list.
   */
  private void updateList(int[][] buyList, int[][] sellList)
  {
    if ((buyList == null) && (sellList == null)) {
      return;
    }
    boolean scrollToMiddle = false;
    if ((this.mBuyList == null) && (this.mSellList == null) && (this.mTradeQueueListView.getFirstVisiblePosition() <= 0)) {
      scrollToMiddle = true;
    }
    this.mBuyList = buyList;
    this.mSellList = sellList;
    updateListByShaiXuanNum(scrollToMiddle);
  }
  
  /**
   * Rebuilds the shown rows from the stored arrays and updates the filter button text, which shows
   * the threshold or the default label.
   */
  private void updateListByShaiXuanNum(boolean scrollToMiddle)
  {
    if (this.mShaiXuanNum > 0) {
      this.mShaiXuanBt.setText(">" + this.mShaiXuanNum + "手");
    } else {
      this.mShaiXuanBt.setText("筛选");
    }
    if ((this.mBuyList == null) && (this.mSellList == null)) {
      return;
    }
    ArrayList buyRows = new ArrayList();
    ArrayList sellRows = new ArrayList();
    if ((this.mBuyList != null) && (this.mBuyList.length > 0))
    {
      int[][] buyList = this.mBuyList;int j = buyList.length;
      for (int i = 0; i < j; i++)
      {
        int[] row = buyList[i];
        if (this.mShaiXuanNum > 0)
        {
          // Levels from the fourth on are only kept above the filter volume
          if ((row[1] <= this.mShaiXuanNum) && (row[4] >= 4)) {
            continue;
          }
          buyRows.add(row);
        }
        else
        {
          buyRows.add(row);
        }
      }
    }
    if ((this.mSellList != null) && (this.mSellList.length > 0)) {
      for (int[] row : this.mSellList) {
        if (this.mShaiXuanNum > 0)
        {
          if ((row[1] <= this.mShaiXuanNum) && (row[4] >= 4)) {
            continue;
          }
          sellRows.add(row);
        }
        else
        {
          sellRows.add(row);
        }
      }
    }
    // Sell rows come before buy rows, and the sell count passed to the adapter marks where buys
    // begin; selection, labels and the divider all depend on that index.
    ArrayList allRows = new ArrayList();
    allRows.addAll(sellRows);
    allRows.addAll(buyRows);
    this.mTradeQueueAdapter.refreshList(allRows, sellRows.size());
    if (scrollToMiddle) {
      // Posted rather than called directly, so the scroll runs on a later turn of the main loop,
      // after this list update has been handed to the adapter.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable()
      {
        public void run()
        {
          ThousandsTradeQueueScreen.this.scrollMiddle();
        }
      }, 0L);
    }
    // Runs on every update; after the first successful show the preference flag makes it return at
    // once.
    showTheTipsPop();
  }
  
  /**
   * Scrolls so that the boundary between sell and buy rows lands near the middle of the view. k is
   * last minus first visible position; the first selected row is the sell count minus half of k,
   * minus 1 more when k is odd, and never below 0. Example: first 0, last 10, sell count 30 gives
   * row 25, so rows 25 to 35 show with row 30, the first buy row, in the middle; with last 9, k is
   * 9 and the result is 30 - 4 - 1 = 25.
   */
  private void scrollMiddle()
  {
    int i = this.mTradeQueueListView.getFirstVisiblePosition();
    int j = this.mTradeQueueListView.getLastVisiblePosition();
    int k = j - i;
    int m = k % 2 == 0 ? 0 : 1;
    int n = this.mTradeQueueAdapter.getSellNum() - k / 2 - m;
    n = n >= 0 ? n : 0;
    this.mTradeQueueListView.setSelection(n);
  }
  
  /**
   * Picks the header background colour for the current theme: one for BLACK, another for every
   * other value.
   */
  public void changeLookFace(LookFace lookFace)
  {
    if (lookFace == LookFace.BLACK) {
      this.mHeaderLayout.setBackgroundColor(-13750218);
    } else {
      this.mHeaderLayout.setBackgroundColor(-14793036);
    }
  }
  
  /**
   * Sends each reply to the parser for the request it answers. Each branch reads its fields in
   * strict order, so every skipped read is needed to keep later offsets correct.
   */
  public void handleResponse(IRequest request, IResponse response)
  {
    if ((response instanceof NioResponse))
    {
      NioResponse nioResponse = (NioResponse)response;
      if (nioResponse == null) {
        return;
      }
      NioResponse.ResponseData responseData = nioResponse.getData();
      if (responseData == null) {
        return;
      }
      byte[] data = responseData.data;
      if ((data == null) || (data == null) || (data.length <= 0)) {
        return;
      }
      if (request == this.mStaticRequest)
      {
        // Two leading strings are skipped, then eight fields are read: the second is the decimal
        // length and the fourth is the base price.
        ParseResponse parser = new ParseResponse(data);
        parser.readString();
        parser.readString();
        int[] staticFields = { parser.readByte(), parser.readByte(), parser.readShort(), parser.readInt(), parser.readInt(), parser.readInt(), parser.readInt(), parser.readInt() };
        this.mDecimalLen = staticFields[1];
        parser.readByte();
        parser.readInt();
        parser.readByte();
        parser.readShort();
        this.mCp = staticFields[3];
        // For types 5, 7, 8 and 17, the eighth field replaces the base price when it is nonzero.
        if (((staticFields[0] == 7) || (staticFields[0] == 8) || (staticFields[0] == 17) || (staticFields[0] == 5)) && (staticFields[7] != 0)) {
          this.mCp = staticFields[7];
        }
        parser.close();
        // The dynamic and queue requests start only here, after the decimal length and base price
        // they depend on are set. The queue send also starts the refresh timer.
        send2940Request();
        send3012ListRequest();
      }
      else if (request == this.mDynamicRequest)
      {
        ParseResponse parser = new ParseResponse(data);
        // When type is 1, three extra ints follow the ten price fields and must be skipped before
        // the trailing count and pairs.
        int type = parser.readByte();
        this.mCurrentPrice = parser.readInt();
        parser.readInt();
        parser.readInt();
        parser.readInt();
        parser.readInt();
        parser.readInt();
        parser.readInt();
        parser.readInt();
        parser.readInt();
        if (type == 1)
        {
          parser.readInt();
          parser.readInt();
          parser.readInt();
        }
        parser.readShort();
        int count = parser.readShort();
        int[] pairs = new int[count * 2];
        for (int i = 0; i < count; i++)
        {
          pairs[(i * 2)] = parser.readInt();
          pairs[(i * 2 + 1)] = parser.readInt();
        }
        parser.close();
        // The header is refreshed only when both the current price and the base price are known.
        updateHeaderPrice();
      }
      else if (request == this.mQueueRequest)
      {
        // Every queue reply has a header of a byte, the sub type, two shorts and an int; only sub
        // type 1000 followed by a positive int is parsed further.
        ParseResponse parser = new ParseResponse(data);
        parser.readByte();
        int subType = parser.readShort();
        parser.readShort();
        parser.readShort();
        parser.readInt();
        if ((subType == 1000) && (parser.readInt() > 0))
        {
          String code = parser.readString();
          this.decimalLen = parser.readByte();
          // The native unpacker expects the stock code in the leading bytes and the decimal length
          // at index 12, so both are written over the start of the array read from the parser.
          byte[] packed = parser.readExSkipData(13);
          System.arraycopy(code.getBytes(), 0, packed, 0, code.getBytes().length);
          packed[12] = ((byte)this.decimalLen);
          parser.close();
          byte[] unpacked = DzhNative.getInstance().qxpkBuySell(packed);
          if (unpacked == null) {
            return;
          }
          ParseResponse unpackedParser = new ParseResponse(unpacked);
          try
          {
            // Skips the 12-byte prefix; a failure here is ignored and parsing goes on with the
            // next byte.
            unpackedParser.readBytesWithLength(12);
          }
          catch (Exception e) {}
          unpackedParser.readByte();
          int buyCount = unpackedParser.readInt();
          int sellCount = unpackedParser.readInt();
          // Each entry is four ints, or 16 bytes, so all entries must fit within the unpacked
          // length. Long arithmetic keeps large counts from overflowing. Example: 3 buys and 2
          // sells need 80 bytes.
          if ((buyCount < 0) || (sellCount < 0) || (((long)buyCount + sellCount) * 16L > unpacked.length))
          {
            unpackedParser.close();
            return;
          }
          int[][] buyList = new int[buyCount][5];
          int[][] sellList = new int[sellCount][5];
          if (this.mChangeMapBuy == null) {
            this.mChangeMapBuy = new WeakHashMap();
          }
          if (this.mChangeMapSell == null) {
            this.mChangeMapSell = new WeakHashMap();
          }
          // Negative levels are buy levels, positive ones sell levels
          for (int i = 0; i < buyCount + sellCount; i++)
          {
            int level = unpackedParser.readInt();
            int price = unpackedParser.readInt();
            int volume = unpackedParser.readInt();
            int orderCount = unpackedParser.readInt();
            // Buy level -k fills index k-1, so buy level 1 is first. Sell level k fills index
            // sellCount-k, so with 5 sells level 1 lands at index 4 and level 5 at index 0. Levels
            // out of range, including 0, are skipped, which leaves that row all zeros.
            if ((level < 0) && (level >= -buyCount))
            {
              // The change is 0 the first time a price is seen; otherwise it is the new volume
              // minus the stored one, for example 100 after 120 gives -20.
              int change = 0;
              Integer priceKey = Integer.valueOf(price);
              this.mChangeKeysBuy.add(priceKey);
              Integer lastVolume = this.mChangeMapBuy.get(priceKey);
              if (lastVolume != null) {
                change = volume - lastVolume.intValue();
              }
              this.mChangeMapBuy.put(priceKey, Integer.valueOf(volume));
              buyList[(Math.abs(level) - 1)][0] = price;
              buyList[(Math.abs(level) - 1)][1] = volume;
              buyList[(Math.abs(level) - 1)][2] = change;
              buyList[(Math.abs(level) - 1)][3] = orderCount;
              buyList[(Math.abs(level) - 1)][4] = Math.abs(level);
            }
            else if ((level > 0) && (level <= sellCount))
            {
              int change = 0;
              Integer priceKey = Integer.valueOf(price);
              this.mChangeKeysSell.add(priceKey);
              Integer lastVolume = this.mChangeMapSell.get(priceKey);
              if (lastVolume != null) {
                change = volume - lastVolume.intValue();
              }
              this.mChangeMapSell.put(priceKey, Integer.valueOf(volume));
              sellList[(sellCount - level)][0] = price;
              sellList[(sellCount - level)][1] = volume;
              sellList[(sellCount - level)][2] = change;
              sellList[(sellCount - level)][3] = orderCount;
              sellList[(sellCount - level)][4] = level;
            }
          }
          // The changes for this round are already computed, so after a rebuild the next round
          // compares only against this snapshot's prices, including any all-zero rows.
          if (this.mChangeMapBuy.size() > this.mChangeMapMaxSize)
          {
            this.mChangeMapBuy = new WeakHashMap();
            this.mChangeKeysBuy.clear();
            if ((buyList != null) && (buyList.length > 0)) {
              for (int i = 0; i < buyList.length; i++) {
                Integer priceKey = Integer.valueOf(buyList[i][0]);
                this.mChangeKeysBuy.add(priceKey);
                this.mChangeMapBuy.put(priceKey, Integer.valueOf(buyList[i][1]));
              }
            }
          }
          if (this.mChangeMapSell.size() > this.mChangeMapMaxSize)
          {
            this.mChangeMapSell = new WeakHashMap();
            this.mChangeKeysSell.clear();
            if ((sellList != null) && (sellList.length > 0)) {
              for (int i = 0; i < sellList.length; i++) {
                Integer priceKey = Integer.valueOf(sellList[i][0]);
                this.mChangeKeysSell.add(priceKey);
                this.mChangeMapSell.put(priceKey, Integer.valueOf(sellList[i][1]));
              }
            }
          }
          // The list is rebuilt from the new arrays before the unpacked parser is closed.
          updateList(buyList, sellList);
          unpackedParser.close();
        }
      }
      else if (request == this.mTradeDetailRequest)
      {
        // Same reply header as the queue branch, here for sub type 1001. After skipping the code,
        // the decimal length and two more fields, it reads the order count, a compression flag and
        // the rest of the bytes as payload.
        ParseResponse parser = new ParseResponse(data);
        parser.readByte();
        int subType = parser.readShort();
        parser.readShort();
        parser.readShort();
        parser.readInt();
        if ((subType == 1001) && (parser.readInt() > 0))
        {
          parser.readString();
          this.decimalLen = parser.readByte();
          parser.readInt();
          parser.readByte();
          int count = parser.readInt();
          int compressFlag = parser.readShort();
          byte[] payload = parser.getOthers();
          if ((count < 1) || (payload == null)) {
            return;
          }
          int[] details;
          // Compressed details are unpacked natively
          if (compressFlag == 1)
          {
            int[] unpacked = DzhNative.getInstance().qxpkWtDetail(payload);
            if ((unpacked == null) || (unpacked.length < 1)) {
              return;
            }
            // The first element of the unpacked array is skipped, and at most count-1 values are
            // copied. Example: count 6 and 10 unpacked ints give 5 values, taken from indexes 1 to
            // 5.
            details = new int[Math.min(count - 1, unpacked.length - 1)];
            System.arraycopy(unpacked, 1, details, 0, details.length);
          }
          else
          {
            // Uncompressed data is count ints of 4 bytes each, so count 6 needs 24 bytes. The
            // first int is skipped and the remaining count-1 are read.
            if ((long)count * 4L > payload.length) {
              return;
            }
            details = new int[count - 1];
            ParseResponse payloadParser = new ParseResponse(payload);
            payloadParser.readInt();
            for (int i = 0; i < details.length; i++) {
              details[i] = payloadParser.readInt();
            }
            payloadParser.close();
          }
          // Fills the grid of a popup that onItemClick has usually already opened with an empty
          // grid.
          this.mPopListAdapter.refreshData(details);
        }
      }
    }
  }
  
  /**
   * Only the static request is retried; the dynamic and queue requests are sent again on the next
   * timer tick.
   */
  public void handleTimeout(IRequest request)
  {
    if (this.mStaticRequest == request) {
      send2939Request();
    }
  }
  
  /**
   * Order matters here: the pixel sizes come before initPopupWindow, and the list adapter is
   * created before it because the popup's dismiss listener uses the adapter. Without a stock code
   * in the intent, no request is sent and the list stays empty.
   */
  public void init(Bundle savedInstanceState)
  {
    this.mDip5 = getResources().getDimensionPixelOffset(R.dimen.dip5);
    this.mDip1 = getResources().getDimensionPixelOffset(R.dimen.dip1);
    
    setContentView(R.layout.thousands_trade_queue_screen);
    
    this.mHeaderLayout = findViewById(R.id.header_layout);
    this.mTradeQueueListView = ((ListView)findViewById(R.id.trade_queue_listview));
    this.mStockInfoView = ((StockChartHeaderTitleView)findViewById(R.id.stock_info));
    this.mStockInfoView.setShowPrice(true);
    this.mShaiXuanBt = ((TextView)findViewById(R.id.shaixuan_bt));
    this.mShaiXuanBtLayout = findViewById(R.id.shaixuan_bt_layout);
    // Toggles the filter panel. Opening it fills in the current threshold with the cursor at the
    // end, or clears the field and shows a hint when there is none, then forces the keyboard open.
    this.mShaiXuanBtLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if (ThousandsTradeQueueScreen.this.mShaiXuanLayout.getVisibility() == View.VISIBLE)
        {
          ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(false), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
          ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(View.GONE);
        }
        else
        {
          ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(View.VISIBLE);
          if (ThousandsTradeQueueScreen.this.mShaiXuanNum > 0)
          {
            ThousandsTradeQueueScreen.this.mShaiXuanEditText.setText(String.valueOf(ThousandsTradeQueueScreen.this.mShaiXuanNum));
            ThousandsTradeQueueScreen.this.mShaiXuanEditText.setSelection(ThousandsTradeQueueScreen.this.mShaiXuanEditText.getText().length());
          }
          else
          {
            ThousandsTradeQueueScreen.this.mShaiXuanEditText.setText("");
            ThousandsTradeQueueScreen.this.mShaiXuanEditText.setHint("请输入数字");
          }
          ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(true), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
        }
      }
    });
    this.mListViewHeader = findViewById(R.id.listview_header);
    this.mResetImage = ((ImageView)findViewById(R.id.reset_image));
    // Re-centres the list on the boundary between sells and buys.
    this.mResetImage.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        ThousandsTradeQueueScreen.this.scrollMiddle();
      }
    });
    this.mBackBtn = ((ImageView)findViewById(R.id.trade_queue_back_img));
    // Behaves like the system back key: the first press closes the filter panel if it is open, and
    // a later press finishes the screen.
    this.mBackBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if (ThousandsTradeQueueScreen.this.mShaiXuanLayout.getVisibility() == View.VISIBLE)
        {
          ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(false), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
          ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(View.GONE);
        }
        else
        {
          ThousandsTradeQueueScreen.this.finish();
        }
      }
    });
    this.mTradeQueueAdapter = new TradeQueueAdapter(this);
    this.mTradeQueueListView.setAdapter(this.mTradeQueueAdapter);
    this.mTradeQueueListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      // Rows before the sell count are sell levels, side 0; the rest are buy levels, side 1. The
      // detail request goes out before the popup opens, so the grid stays empty until the reply
      // arrives.
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        ArrayList<int[]> rows = ThousandsTradeQueueScreen.this.mTradeQueueAdapter.getAdapterListData();
        if ((rows == null) || (position >= rows.size())) {
          return;
        }
        int sellNum = ThousandsTradeQueueScreen.this.mTradeQueueAdapter.getSellNum();
        int side;
        if (position < sellNum) {
          side = 0;
        } else {
          side = 1;
        }
        ThousandsTradeQueueScreen.this.send3012TradeDetailRequest(rows.get(position)[0], side);
        ThousandsTradeQueueScreen.this.mCurrentSelectItem = position;
        // The label uses the level stored in the row, the same one the list shows.
        String title = "" + (side == 0 ? "卖" : "买") + rows.get(position)[4] + "(" + StockChartUtility.formatPrice(rows.get(position)[0], ThousandsTradeQueueScreen.this.decimalLen) + ")队列明细 " + StockChartUtility.formatVolumn(rows.get(position)[3]) + "笔";
        
        // Number of grid rows needed to show the orders, four per row
        int remainder = rows.get(position)[3] % 4;
        // The number of grid rows is the order count divided by 4, rounded up: 8 orders give 2
        // rows and 9 give 3. showDetailPopupWindow caps it at 4.
        int rowCount = remainder == 0 ? rows.get(position)[3] / 4 : rows.get(position)[3] / 4 + 1;
        ThousandsTradeQueueScreen.this.showDetailPopupWindow(view, title, rowCount);
      }
    });
    this.mShaiXuanLayout = ((FrameLayout)findViewById(R.id.shaixuan_layout));
    // A tap on the panel's frame closes it and hides the keyboard without applying the typed
    // value.
    this.mShaiXuanLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(false), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
        ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(View.GONE);
      }
    });
    this.mShaiXuanEditText = ((EditText)findViewById(R.id.shaixuan_edittext));
    this.mShaiXuanReset = ((TextView)findViewById(R.id.shaixuan_reset));
    // Clears the threshold, refilters and re-centres the list, and leaves the panel open.
    this.mShaiXuanReset.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        ThousandsTradeQueueScreen.this.mShaiXuanNum = 0;
        ThousandsTradeQueueScreen.this.mShaiXuanEditText.setText("");
        ThousandsTradeQueueScreen.this.mShaiXuanEditText.setHint("请输入数字");
        ThousandsTradeQueueScreen.this.updateListByShaiXuanNum(true);
      }
    });
    this.mShaiXuanConfirm = ((TextView)findViewById(R.id.shaixuan_confirm));
    // Applies the typed threshold. Empty or non-numeric text becomes 0, and a negative number also
    // turns filtering off, because the filter only acts on values above 0.
    this.mShaiXuanConfirm.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(false), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
        ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(View.GONE);
        try
        {
          ThousandsTradeQueueScreen.this.mShaiXuanNum = Integer.valueOf(ThousandsTradeQueueScreen.this.mShaiXuanEditText.getText().toString()).intValue();
        }
        catch (Exception e)
        {
          ThousandsTradeQueueScreen.this.mShaiXuanNum = 0;
        }
        ThousandsTradeQueueScreen.this.updateListByShaiXuanNum(true);
      }
    });
    initPopupWindow();
    Intent intent = getIntent();
    if ((intent != null) && (intent.getExtras() != null))
    {
      this.mStockCode = getIntent().getExtras().getString("code");
      this.mStockName = getIntent().getExtras().getString("name");
      this.mStockInfoView.setNameCode(this.mStockName, this.mStockCode);
    }
    // The static request is the first step of the request chain; everything else follows from its
    // response.
    if (!TextUtils.isEmpty(this.mStockCode)) {
      send2939Request();
    }
  }
  
  public void netException(IRequest request, Exception exception)
  {
    if (this.mStaticRequest == request) {
      send2939Request();
    }
  }
  
  /**
   * Closes the filter panel first, if it is open, instead of leaving the screen.
   */
  public void onBackPressed()
  {
    if (this.mShaiXuanLayout.getVisibility() == View.VISIBLE)
    {
      showSoftInput(Boolean.valueOf(false), this.mShaiXuanEditText);
      this.mShaiXuanLayout.setVisibility(View.GONE);
    }
    else
    {
      finish();
    }
  }
  
  /**
   * Restarts the refresh loop only after the first queue request exists; before that, the static
   * response starts it.
   */
  public void onResume()
  {
    if (this.mQueueRequest != null) {
      this.mRequestHandler.removeMessages(0);
      this.mRequestHandler.sendEmptyMessageDelayed(0, MSG_LEVEL2_PERIOD);
    }
    super.onResume();
  }
  
  /**
   * Each refresh schedules the next, so removing the pending message stops the loop while the
   * screen is not visible.
   */
  public void onStop()
  {
    this.mRequestHandler.removeMessages(0);
    super.onStop();
  }
  
  /**
   * Showing requests focus and forces the keyboard open for the view. Hiding closes it through the
   * view's window token, or toggles the keyboard when no view is given.
   */
  public void showSoftInput(Boolean show, View view)
  {
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    if (show.booleanValue())
    {
      view.requestFocus();
      imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    else
    {
      if (view == null) {
        imm.toggleSoftInput(1, 0);
      } else {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }
  
  /**
   * Shows a one-time hint under the list header: an arrow image above a text bubble, measured to
   * size the popup and centred horizontally, 25dip down. The preference flag is written only after
   * the popup is shown, and any exception is swallowed, so a failed attempt is tried again on the
   * next list update.
   */
  public void showTheTipsPop()
  {
    try
    {
      SharedPreferences prefs = getSharedPreferences("ThousandsTradeQueueTips", Context.MODE_PRIVATE);
      
      // The tip is only shown once
      boolean shown = prefs.getBoolean("showDetailTip", false);
      if (shown) {
        return;
      }
      FixedPopupWindow tipPopup = new FixedPopupWindow();
      tipPopup.setBackgroundDrawable(new ColorDrawable(0));
      tipPopup.setFocusable(true);
      tipPopup.setOutsideTouchable(true);
      
      RelativeLayout tipLayout = new RelativeLayout(this);
      ImageView arrowView = new ImageView(this);
      arrowView.setId(arrowView.hashCode());
      arrowView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
      
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
      
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      tipLayout.addView(arrowView, layoutParams);
      
      int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
      int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
      TextView tipView = new TextView(this);
      tipView.setId(tipView.hashCode());
      
      tipView.setTextColor(-1);
      tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
      tipView.setText("点击每一条都有明细哦!");
      tipView.setGravity(Gravity.CENTER);
      tipView.setPadding(paddingH, paddingV, paddingH, paddingV);
      tipView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
      
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.BELOW, arrowView.getId());
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      // The negative top margin pulls the bubble up by 1dip so that it overlaps the arrow.
      layoutParams.topMargin = (-getResources().getDimensionPixelOffset(R.dimen.dip1));
      tipLayout.addView(tipView, layoutParams);
      
      tipLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      tipLayout.measure(-2, -2);
      tipPopup.setHeight(tipLayout.getMeasuredHeight());
      tipPopup.setWidth(tipLayout.getMeasuredWidth());
      tipPopup.setBackgroundDrawable(new ColorDrawable(0));
      tipPopup.setContentView(tipLayout);
      tipPopup.showAsDropDown(this.mListViewHeader, (this.mListViewHeader.getWidth() - tipLayout.getMeasuredWidth()) / 2, getResources().getDimensionPixelOffset(R.dimen.dip25));
      
      prefs.edit().putBoolean("showDetailTip", true).commit();
    }
    catch (Exception e) {}
  }
  
  /**
   * Feeds the four-column grid of order volumes for one level; a null array shows an empty grid.
   */
  public class PopListAdapter
    extends BaseAdapter
  {
    private int[] list;
    private LayoutInflater inflater;
    
    public PopListAdapter(Context context)
    {
      this.inflater = LayoutInflater.from(context);
    }
    
    public int getCount()
    {
      if (this.list == null) {
        return 0;
      }
      return this.list.length;
    }
    
    public Object getItem(int position)
    {
      if ((this.list == null) || (position >= this.list.length)) {
        return null;
      }
      return Integer.valueOf(this.list[position]);
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ThousandsTradeQueueScreen.PopListAdapter.ViewHolder holder;
      if (convertView == null)
      {
        convertView = this.inflater.inflate(R.layout.thousands_trade_queue_pop_item, null);
        
        holder = new ViewHolder();
        holder.valueText = ((TextView)convertView.findViewById(R.id.text));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ThousandsTradeQueueScreen.PopListAdapter.ViewHolder)convertView.getTag();
      }
      // Integer division by 100 drops the remainder, so 12345 is shown as "123".
      holder.valueText.setText(this.list[position] / 100 + "");
      return convertView;
    }
    
    /**
     * Passing null clears the grid, which showDetailPopupWindow does before each new detail
     * request.
     */
    public void refreshData(int[] values)
    {
      this.list = values;
      notifyDataSetChanged();
    }
    
    public class ViewHolder
    {
      public TextView valueText;
      
      public ViewHolder() {}
    }
  }
  
  /**
   * Feeds the depth list. Rows before sellNum are labelled as sell levels and the rest as buy
   * levels, using each row's stored level number.
   */
  public class TradeQueueAdapter
    extends BaseAdapter
  {
    private LayoutInflater inflater;
    private ArrayList<int[]> list;
    private int sellNum;
    
    public TradeQueueAdapter(Context context)
    {
      this.inflater = LayoutInflater.from(context);
    }
    
    public ArrayList<int[]> getAdapterListData()
    {
      return this.list;
    }
    
    public int getCount()
    {
      if (this.list == null) {
        return 0;
      }
      return this.list.size();
    }
    
    public Object getItem(int position)
    {
      if ((this.list == null) || (position >= this.list.size())) {
        return null;
      }
      return this.list.get(position);
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    public int getSellNum()
    {
      return this.sellNum;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      if (convertView == null)
      {
        convertView = this.inflater.inflate(R.layout.thousands_trade_queue_list_item, null);
        
        holder = new ViewHolder();
        holder.dividerTop = convertView.findViewById(R.id.divider_top);
        holder.contentView = convertView.findViewById(R.id.content);
        holder.typeText = ((TextView)convertView.findViewById(R.id.text1));
        holder.priceText = ((TextView)convertView.findViewById(R.id.text2));
        holder.volumeText = ((TextView)convertView.findViewById(R.id.text3));
        holder.changeText = ((TextView)convertView.findViewById(R.id.text4));
        holder.totalText = ((TextView)convertView.findViewById(R.id.text5));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      // Highlights the row whose popup is open; every other row gets a transparent background,
      // because views are recycled.
      if (ThousandsTradeQueueScreen.this.mCurrentSelectItem == position) {
        holder.contentView.setBackgroundResource(R.drawable.thousands_trade_pop_bg);
      } else {
        holder.contentView.setBackgroundDrawable(new ColorDrawable(0));
      }
      if (position < this.sellNum) {
        holder.typeText.setText("卖" + this.list.get(position)[4]);
      } else {
        holder.typeText.setText("买" + this.list.get(position)[4]);
      }
      // The divider appears only above the first buy row, and only when sell rows exist above it.
      if ((position == this.sellNum) && (this.sellNum != 0)) {
        holder.dividerTop.setVisibility(View.VISIBLE);
      } else {
        holder.dividerTop.setVisibility(View.GONE);
      }
      holder.priceText.setText(StockChartUtility.formatPrice(this.list.get(position)[0], ThousandsTradeQueueScreen.this.decimalLen));
      // The price is coloured against the base price, and the change below is coloured by its
      // sign.
      holder.priceText.setTextColor(StockChartUtility.getFiveColor(this.list.get(position)[0], ThousandsTradeQueueScreen.this.mCp));
      holder.volumeText.setText(StockChartUtility.formatVolumn(this.list.get(position)[1]));
      // A positive change is shown with a leading "+", a negative one with its own sign, and a
      // zero change is left blank.
      if (this.list.get(position)[2] != 0)
      {
        if (this.list.get(position)[2] > 0) {
          holder.changeText.setText("+" + StockChartUtility.formatVolumn(this.list.get(position)[2]));
        } else {
          holder.changeText.setText(StockChartUtility.formatVolumn(this.list.get(position)[2]));
        }
        holder.changeText.setTextColor(StockChartUtility.getFiveColor(this.list.get(position)[2]));
      }
      else
      {
        holder.changeText.setText("");
      }
      holder.totalText.setText(StockChartUtility.formatVolumn(this.list.get(position)[3]));
      return convertView;
    }
    
    /**
     * Swaps in a new row list and boundary index; the list is stored as passed, not copied.
     */
    public void refreshList(ArrayList<int[]> rows, int sellNum)
    {
      this.list = rows;
      this.sellNum = sellNum;
      notifyDataSetChanged();
    }
    
    public class ViewHolder
    {
      public View dividerTop;
      public View contentView;
      public TextView typeText;
      public TextView priceText;
      public TextView volumeText;
      public TextView changeText;
      public TextView totalText;
      
      public ViewHolder() {}
    }
  }
}
