package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class ThousandsTradeQueueScreen
  extends BaseActivity
{
  public RelativeLayout mPopRoot;
  public NioRequest mQueueRequest;
  public NioRequest mTradeDetailRequest;
  public NioRequest mStaticRequest;
  public NioRequest mDynamicRequest;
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
   * This is the list position of the highlighted row, or -1 when no row is highlighted.
   */
  private int mCurrentSelectItem = -1;
  /**
   * The decimal length from the static reply is used only for the header price.
   */
  private int mDecimalLen = 2;
  /**
   * The decimal length from the latest queue or detail reply is used for list and popup prices.
   */
  private int decimalLen = 2;
  private int mCp;
  private int mCurrentPrice;
  private PopListAdapter mPopListAdapter;
  private int mDip5;
  private int mDip1;
  private FixedPopupWindow mDetailPopupWindow;
  private int mShaiXuanNum = 0;
  private int[][] mBuyList;
  private int[][] mSellList;
  /**
   * Keyed by price, holding the last volume seen at that price, to work out the change column.
   */
  private WeakHashMap<Integer, Integer> mChangeMapBuy = new WeakHashMap();
  private WeakHashMap<Integer, Integer> mChangeMapSell = new WeakHashMap();
  // The change maps hold their price keys weakly, so these sets keep the keys alive.
  private HashSet<Integer> mChangeKeysBuy = new HashSet();
  private HashSet<Integer> mChangeKeysSell = new HashSet();
  private int mChangeMapMaxSize = 1000;
  private StockChartHeaderTitleView mStockInfoView;
  // Periodically refreshes the dynamic data and the queue list
  private Handler mRequestHandler = new Handler()
  {
    public void handleMessage(Message paramAnonymousMessage)
    {
      super.handleMessage(paramAnonymousMessage);
      if (paramAnonymousMessage.what == 0)
      {
        ThousandsTradeQueueScreen.this.send2940Request();
        ThousandsTradeQueueScreen.this.send3012ListRequest();
      }
    }
  };
  
  private void send2939Request()
  {
    this.mStaticRequest = new NioRequest();
    if (DzhConstCustom.getFlag() == 8646) {
      this.mStaticRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
    }
    this.mStaticRequest.setWhatThis("千档买卖队列——2939静态数据");
    WrapRequest localWrapRequest = new WrapRequest(2939);
    localWrapRequest.writeString(this.mStockCode);
    this.mStaticRequest.addWrapRequest(localWrapRequest);
    registRequestListener(this.mStaticRequest);
    sendRequest(this.mStaticRequest);
  }
  
  private void send2940Request()
  {
    this.mDynamicRequest = new NioRequest();
    if (DzhConstCustom.getFlag() == 8646) {
      this.mDynamicRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
    }
    this.mDynamicRequest.setWhatThis("千档买卖队列——2940动态数据");
    WrapRequest localWrapRequest = new WrapRequest(2940);
    localWrapRequest.writeString(this.mStockCode);
    this.mDynamicRequest.addWrapRequest(localWrapRequest);
    registRequestListener(this.mDynamicRequest);
    // This request is also registered for automatic resending, on top of the 3-second handler
    // loop.
    setAutoRequest(this.mDynamicRequest);
    sendRequest(this.mDynamicRequest);
  }
  
  private void send3012ListRequest()
  {
    this.mQueueRequest = new NioRequest();
    if (DzhConstCustom.getFlag() == 8646) {
      this.mQueueRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
    }
    this.mQueueRequest.setWhatThis("千档买卖队列——3012 1000买卖队列");
    WrapRequest localWrapRequest1 = new WrapRequest(3012);
    localWrapRequest1.writeByte(2);
    WrapRequest localWrapRequest2 = new WrapRequest(1000);
    localWrapRequest2.writeString(this.mStockCode);
    localWrapRequest1.writeSubWrapRequest(localWrapRequest2, 0, 0);
    this.mQueueRequest.addWrapRequest(localWrapRequest1);
    registRequestListener(this.mQueueRequest);
    sendRequest(this.mQueueRequest);
    // Each list request re-arms the 3-second timer, and the handler sends the next list request,
    // so the refresh loop keeps itself going. Removing the pending message first keeps only one
    // timer alive.
    this.mRequestHandler.removeMessages(0);
    this.mRequestHandler.sendEmptyMessageDelayed(0, MSG_LEVEL2_PERIOD);
  }
  
  private void send3012TradeDetailRequest(int paramInt1, int paramInt2)
  {
    this.mTradeDetailRequest = new NioRequest();
    if (DzhConstCustom.getFlag() == 8646) {
      this.mTradeDetailRequest.setServeAddressType(AbstractRequest.ServerAddressType.SZMARKET);
    }
    this.mTradeDetailRequest.setWhatThis("千档买卖队列——3012 1001委托明细");
    WrapRequest localWrapRequest1 = new WrapRequest(3012);
    localWrapRequest1.writeByte(2);
    WrapRequest localWrapRequest2 = new WrapRequest(1001);
    localWrapRequest2.writeString(this.mStockCode);
    localWrapRequest2.writeInt(paramInt1);
    localWrapRequest2.writeByte(paramInt2);
    localWrapRequest1.writeSubWrapRequest(localWrapRequest2, 0, 0);
    this.mTradeDetailRequest.addWrapRequest(localWrapRequest1);
    registRequestListener(this.mTradeDetailRequest);
    sendRequest(this.mTradeDetailRequest);
  }
  
  private void initPopupWindow()
  {
    this.mDetailPopupWindow = new FixedPopupWindow();
    this.mDetailPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    this.mDetailPopupWindow.setFocusable(true);
    this.mDetailPopupWindow.setOutsideTouchable(true);
    this.mDetailPopupWindow.setWidth(-1);
    this.mDetailPopupWindow.setHeight(-2);
    this.mDetailHeader = new TextView(this);
    // The id lets the RelativeLayout rules below refer to this view.
    this.mDetailHeader.setId(this.mDetailHeader.hashCode());
    this.mDetailHeader.setGravity(17);
    this.mDetailHeader.setTextColor(-10066330);
    this.mDetailHeader.setTextSize(1, 12.0F);
    this.mDetailHeader.setBackgroundColor(-986891);
    this.mPopRoot = new RelativeLayout(this);
    this.mPopRoot.setPadding(this.mDip5, 0, this.mDip5, 0);
    this.mPopLayout = new RelativeLayout(this);
    this.mPopLayout.setBackgroundResource(R.drawable.thousands_trade_pop_bg);
    this.mPopLayout.setPadding(this.mDip1, this.mDip1, this.mDip1, this.mDip1);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    this.mPopRoot.addView(this.mPopLayout, localLayoutParams);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.dip25));
    localLayoutParams.addRule(10);
    this.mPopLayout.addView(this.mDetailHeader, localLayoutParams);
    this.mDetailFooter = new TextView(this);
    this.mDetailFooter.setId(this.mDetailFooter.hashCode());
    this.mDetailFooter.setGravity(17);
    this.mDetailFooter.setTextColor(-10066330);
    this.mDetailFooter.setTextSize(1, 12.0F);
    this.mDetailFooter.setBackgroundColor(-986891);
    this.mDetailFooter.setVisibility(8);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.dip25));
    localLayoutParams.addRule(12);
    this.mPopLayout.addView(this.mDetailFooter, localLayoutParams);
    this.mDetailView = new GridView(this);
    this.mDetailView.setGravity(17);
    this.mDetailView.setHorizontalSpacing(0);
    this.mDetailView.setVerticalSpacing(0);
    this.mDetailView.setNumColumns(4);
    this.mDetailView.setSelector(android.R.color.transparent);
    this.mDetailView.setScrollbarFadingEnabled(false);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // The grid sits between the header and the footer; only one of the two is visible at a time.
    localLayoutParams.addRule(2, this.mDetailFooter.getId());
    localLayoutParams.addRule(3, this.mDetailHeader.getId());
    this.mPopLayout.addView(this.mDetailView, localLayoutParams);
    this.mPopListAdapter = new PopListAdapter(this);
    this.mDetailView.setAdapter(this.mPopListAdapter);
    this.mDetailPopupWindow.setContentView(this.mPopRoot);
    this.mDetailPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      public void onDismiss()
      {
        // Dismissing the popup clears the highlight and redraws the list.
        ThousandsTradeQueueScreen.this.mCurrentSelectItem = -1;
        ThousandsTradeQueueScreen.this.mTradeQueueAdapter.notifyDataSetChanged();
      }
    });
  }
  
  private void showDetailPopupWindow(View paramView, String paramString, int paramInt)
  {
    // The caller must set mCurrentSelectItem first; -1 means no row is selected and nothing is
    // shown.
    if ((this.mDetailPopupWindow == null) || (this.mCurrentSelectItem == -1)) {
      return;
    }
    this.mTradeQueueAdapter.notifyDataSetChanged();
    // Old details are cleared so the grid stays empty until the 1001 reply for this row arrives.
    this.mPopListAdapter.refreshData(null);
    int[] arrayOfInt = new int[2];
    paramView.getLocationOnScreen(arrayOfInt);
    // At most four grid rows are sized; more orders scroll inside the grid.
    paramInt = paramInt > 4 ? 4 : paramInt;
    // Height = label row + rows * row height + top and bottom padding. For 10 orders that is 3
    // rows, so dip25 + 3 * dip30 + 2 * dip1.
    int i = getResources().getDimensionPixelOffset(R.dimen.dip25) + paramInt * getResources().getDimensionPixelOffset(R.dimen.dip30) + this.mDip1 * 2;
    ViewGroup.LayoutParams localLayoutParams;
    // Near the bottom of the list the popup opens above the row, otherwise below it
    if (arrayOfInt[1] > this.mTradeQueueListView.getHeight() / 5 * 4)
    {
      this.mDetailFooter.setText(paramString);
      this.mDetailFooter.setVisibility(0);
      this.mDetailHeader.setVisibility(8);
      localLayoutParams = new RelativeLayout.LayoutParams(-1, i);
      this.mPopLayout.setLayoutParams((ViewGroup.LayoutParams)localLayoutParams);
      // The negative offset lifts the popup above the row by its own height plus the row height.
      // The extra dip1 makes the two borders overlap.
      this.mDetailPopupWindow.showAsDropDown(paramView, 0, -i - paramView.getHeight() + this.mDip1);
    }
    else
    {
      this.mDetailHeader.setText(paramString);
      this.mDetailHeader.setVisibility(0);
      this.mDetailFooter.setVisibility(8);
      localLayoutParams = new RelativeLayout.LayoutParams(-1, i);
      this.mPopLayout.setLayoutParams(localLayoutParams);
      this.mDetailPopupWindow.showAsDropDown(paramView, 0, -this.mDip1);
    }
  }
  
  private void updateHeaderPrice()
  {
    // The header stays unchanged until both the reference price and the current price are
    // non-zero.
    if ((this.mCp == 0) || (this.mCurrentPrice == 0)) {
      return;
    }
    String str1 = StockChartUtility.formatPrice(this.mCurrentPrice, this.mDecimalLen);
    String str2 = "0.00";
    if (this.mCurrentPrice != this.mCp) {
      str2 = StockChartUtility.formatDelta2(this.mCurrentPrice, this.mCp, this.mDecimalLen);
    }
    String str3 = StockChartUtility.formatRate4(this.mCurrentPrice, this.mCp);
    // A placeholder rate is left as it is. A negative rate or "0.00" gets just "%", and any other
    // rate also gets a leading "+"; for example, "1.23" becomes "+1.23%".
    if (!str3.equals("--")) {
      if ((str3.contains("-")) || (str3.equals("0.00"))) {
        str3 = str3 + "%";
      } else if (!str3.equals("-")) {
        str3 = "+" + str3 + "%";
      }
    }
    this.mStockInfoView.setPriceInfo(str1, str3, str2);
  }
  
  private void updateList(int[][] paramArrayOfInt1, int[][] paramArrayOfInt2)
  {
    if ((paramArrayOfInt1 == null) && (paramArrayOfInt2 == null)) {
      return;
    }
    boolean bool = false;
    // The list is centred automatically only on the first data arrival, and only while the user
    // has not scrolled down.
    if ((this.mBuyList == null) && (this.mSellList == null) && (this.mTradeQueueListView.getFirstVisiblePosition() <= 0)) {
      bool = true;
    }
    this.mBuyList = paramArrayOfInt1;
    this.mSellList = paramArrayOfInt2;
    updateListByShaiXuanNum(bool);
  }
  
  private void updateListByShaiXuanNum(boolean paramBoolean)
  {
    if (this.mShaiXuanNum > 0) {
      this.mShaiXuanBt.setText(">" + this.mShaiXuanNum + "手");
    } else {
      this.mShaiXuanBt.setText("筛选");
    }
    if ((this.mBuyList == null) && (this.mSellList == null)) {
      return;
    }
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    if ((this.mBuyList != null) && (this.mBuyList.length > 0))
    {
      int[][] arrayOfInt = this.mBuyList;int j = arrayOfInt.length;
      for (int i = 0; i < j; i++)
      {
        int[] arrayOfInt1 = arrayOfInt[i];
        // With a filter of 100, a level-5 row with volume 80 is dropped, but a level-2 row with
        // volume 80 is still kept.
        if (this.mShaiXuanNum > 0)
        {
          // Levels from the fourth on are only kept above the filter volume
          if ((arrayOfInt1[1] <= this.mShaiXuanNum) && (arrayOfInt1[4] >= 4)) {
            continue;
          }
          localArrayList1.add(arrayOfInt1);
        }
        else
        {
          localArrayList1.add(arrayOfInt1);
        }
      }
    }
    if ((this.mSellList != null) && (this.mSellList.length > 0)) {
      for (int[] arrayOfInt2 : this.mSellList) {
        if (this.mShaiXuanNum > 0)
        {
          if ((arrayOfInt2[1] <= this.mShaiXuanNum) && (arrayOfInt2[4] >= 4)) {
            continue;
          }
          localArrayList2.add(arrayOfInt2);
        }
        else
        {
          localArrayList2.add(arrayOfInt2);
        }
      }
    }
    // Sell rows come first, and their count is passed on as the split point for labels, the
    // divider and the side byte.
    ArrayList localArrayList3 = new ArrayList();
    localArrayList3.addAll(localArrayList2);
    localArrayList3.addAll(localArrayList1);
    this.mTradeQueueAdapter.refreshList(localArrayList3, localArrayList2.size());
    if (paramBoolean) {
      Handler localHandler = new Handler();
      // The scroll is posted to run after the current message, after the list has taken the new
      // data.
      localHandler.postDelayed(new Runnable()
      {
        public void run()
        {
          ThousandsTradeQueueScreen.this.scrollMiddle();
        }
      }, 0L);
    }
    showTheTipsPop();
  }
  
  private void scrollMiddle()
  {
    int i = this.mTradeQueueListView.getFirstVisiblePosition();
    int j = this.mTradeQueueListView.getLastVisiblePosition();
    int k = j - i;
    int m = k % 2 == 0 ? 0 : 1;
    // This puts the boundary between sell and buy rows in the middle of the visible rows. With
    // rows 0..10 visible (k = 10) and 20 sell rows, selection = 20 - 5 = 15. With k = 11 it is 20
    // - 5 - 1 = 14. The result never goes below 0.
    int n = this.mTradeQueueAdapter.getSellNum() - k / 2 - m;
    n = n >= 0 ? n : 0;
    this.mTradeQueueListView.setSelection(n);
  }
  
  public void changeLookFace(LookFace paramLookFace)
  {
    if (paramLookFace == LookFace.BLACK) {
      this.mHeaderLayout.setBackgroundColor(-13750218);
    } else {
      this.mHeaderLayout.setBackgroundColor(-14793036);
    }
  }
  
  public void handleResponse(IRequest paramIRequest, IResponse paramIResponse)
  {
    if ((paramIResponse instanceof NioResponse))
    {
      NioResponse localNioResponse = (NioResponse)paramIResponse;
      if (localNioResponse == null) {
        return;
      }
      NioResponse.ResponseData localResponseData = localNioResponse.getData();
      if (localResponseData == null) {
        return;
      }
      byte[] arrayOfByte = localResponseData.data;
      if ((arrayOfByte == null) || (arrayOfByte == null) || (arrayOfByte.length <= 0)) {
        return;
      }
      // Replies are matched to the latest request object by identity. Each send replaces the
      // field, so a reply to an older request matches nothing and is dropped.
      if (paramIRequest == this.mStaticRequest)
      {
        ParseResponse localParseResponse1 = new ParseResponse(arrayOfByte);
        localParseResponse1.readString();
        localParseResponse1.readString();
        int[] arrayOfInt = { localParseResponse1.readByte(), localParseResponse1.readByte(), localParseResponse1.readShort(), localParseResponse1.readInt(), localParseResponse1.readInt(), localParseResponse1.readInt(), localParseResponse1.readInt(), localParseResponse1.readInt() };
        this.mDecimalLen = arrayOfInt[1];
        localParseResponse1.readByte();
        localParseResponse1.readInt();
        localParseResponse1.readByte();
        localParseResponse1.readShort();
        this.mCp = arrayOfInt[3];
        // For these type codes, a non-zero value in slot 7 replaces slot 3 as the reference price
        // used for change, rate and price colors.
        if (((arrayOfInt[0] == 7) || (arrayOfInt[0] == 8) || (arrayOfInt[0] == 17) || (arrayOfInt[0] == 5)) && (arrayOfInt[7] != 0)) {
          this.mCp = arrayOfInt[7];
        }
        localParseResponse1.close();
        // The list and dynamic requests start only after the static reply, so the decimal length
        // and reference price are set before any price is drawn.
        send2940Request();
        send3012ListRequest();
      }
      else if (paramIRequest == this.mDynamicRequest)
      {
        ParseResponse localParseResponse2 = new ParseResponse(arrayOfByte);
        int n = localParseResponse2.readByte();
        int i1 = localParseResponse2.readInt();
        this.mCurrentPrice = i1;
        localParseResponse2.readInt();
        localParseResponse2.readInt();
        localParseResponse2.readInt();
        localParseResponse2.readInt();
        localParseResponse2.readInt();
        localParseResponse2.readInt();
        localParseResponse2.readInt();
        localParseResponse2.readInt();
        // Type 1 replies carry three more ints that must be skipped to keep the stream aligned.
        if (n == 1)
        {
          localParseResponse2.readInt();
          localParseResponse2.readInt();
          localParseResponse2.readInt();
        }
        localParseResponse2.readShort();
        int i13 = localParseResponse2.readShort();
        int[] arrayOfInt1 = new int[i13 * 2];
        for (int i14 = 0; i14 < i13; i14++)
        {
          arrayOfInt1[(i14 * 2)] = localParseResponse2.readInt();
          arrayOfInt1[(i14 * 2 + 1)] = localParseResponse2.readInt();
        }
        localParseResponse2.close();
        updateHeaderPrice();
      }
      else if (paramIRequest == this.mQueueRequest)
      {
        ParseResponse localParseResponse3 = new ParseResponse(arrayOfByte);
        localParseResponse3.readByte();
        int i15 = localParseResponse3.readShort();
        localParseResponse3.readShort();
        localParseResponse3.readShort();
        localParseResponse3.readInt();
        // Only a sub-reply of type 1000 with a positive count holds queue data. Anything else is
        // left unparsed.
        if ((i15 == 1000) && (localParseResponse3.readInt() > 0))
        {
          String str = localParseResponse3.readString();
          this.decimalLen = localParseResponse3.readByte();
          // The buffer handed to the native unpacker carries the stock code from byte 0 and the
          // decimal length at byte 12.
          byte[] arrayOfByte1 = localParseResponse3.readExSkipData(13);
          System.arraycopy(str.getBytes(), 0, arrayOfByte1, 0, str.getBytes().length);
          arrayOfByte1[12] = ((byte)this.decimalLen);
          localParseResponse3.close();
          byte[] arrayOfByte2 = DzhNative.getInstance().qxpkBuySell(arrayOfByte1);
          if (arrayOfByte2 == null) {
            return;
          }
          ParseResponse localParseResponse4 = new ParseResponse(arrayOfByte2);
          try
          {
            // A failure while skipping the leading 12 bytes is ignored, and reading goes on with
            // the flag byte and the two counts.
            localParseResponse4.readBytesWithLength(12);
          }
          catch (Exception localException) {}
          localParseResponse4.readByte();
          int i19 = localParseResponse4.readInt();
          int i20 = localParseResponse4.readInt();
          // Both counts must be non-negative, and the records must fit: each is four ints, or 16
          // bytes. With 10 buy and 10 sell levels that is (10 + 10) * 16 = 320 bytes. The sum is
          // taken in long so huge counts cannot wrap past the check.
          if ((i19 < 0) || (i20 < 0) || (((long)i19 + i20) * 16L > arrayOfByte2.length))
          {
            localParseResponse4.close();
            return;
          }
          int[][] arrayOfInt2 = new int[i19][5];
          int[][] arrayOfInt3 = new int[i20][5];
          if (this.mChangeMapBuy == null) {
            this.mChangeMapBuy = new WeakHashMap();
          }
          if (this.mChangeMapSell == null) {
            this.mChangeMapSell = new WeakHashMap();
          }
          // Negative levels are buy levels, positive ones sell levels
          for (int i21 = 0; i21 < i19 + i20; i21++)
          {
            // Each record is four ints: the signed level, the price, the volume, and a count that
            // goes into column 3 (shown as the total and used as the detail item count).
            int i22 = localParseResponse4.readInt();
            int i23 = localParseResponse4.readInt();
            int i24 = localParseResponse4.readInt();
            int i25 = localParseResponse4.readInt();
            // A level outside its side's count is dropped, which leaves that row as all zeros.
            if ((i22 < 0) && (i22 >= -i19))
            {
              int i26 = 0;
              // The change column is the volume minus the last volume seen at the same price. A
              // price seen for the first time shows a change of 0.
              Integer localInteger3 = Integer.valueOf(i23);
              this.mChangeKeysBuy.add(localInteger3);
              Integer localInteger1 = (Integer)this.mChangeMapBuy.get(localInteger3);
              if (localInteger1 != null) {
                i26 = i24 - localInteger1.intValue();
              }
              this.mChangeMapBuy.put(localInteger3, Integer.valueOf(i24));
              // Buy level n goes to row n - 1, so buy level 1 is the first buy row.
              arrayOfInt2[(Math.abs(i22) - 1)][0] = i23;
              arrayOfInt2[(Math.abs(i22) - 1)][1] = i24;
              arrayOfInt2[(Math.abs(i22) - 1)][2] = i26;
              arrayOfInt2[(Math.abs(i22) - 1)][3] = i25;
              arrayOfInt2[(Math.abs(i22) - 1)][4] = Math.abs(i22);
            }
            else if ((i22 > 0) && (i22 <= i20))
            {
              int i26 = 0;
              Integer localInteger4 = Integer.valueOf(i23);
              this.mChangeKeysSell.add(localInteger4);
              Integer localInteger2 = (Integer)this.mChangeMapSell.get(localInteger4);
              if (localInteger2 != null) {
                i26 = i24 - localInteger2.intValue();
              }
              this.mChangeMapSell.put(localInteger4, Integer.valueOf(i24));
              // Sell rows are reversed so the highest level comes first. With 5 sell levels, level
              // 5 lands in row 0 and level 1 in row 4, next to the buy side.
              arrayOfInt3[(i20 - i22)][0] = i23;
              arrayOfInt3[(i20 - i22)][1] = i24;
              arrayOfInt3[(i20 - i22)][2] = i26;
              arrayOfInt3[(i20 - i22)][3] = i25;
              arrayOfInt3[(i20 - i22)][4] = i22;
            }
          }
          // Once the map holds more than mChangeMapMaxSize prices, it is rebuilt from the current
          // snapshot only, so only prices still on the book keep a baseline for the next change.
          if (this.mChangeMapBuy.size() > this.mChangeMapMaxSize)
          {
            this.mChangeMapBuy = new WeakHashMap();
            this.mChangeKeysBuy.clear();
            if ((arrayOfInt2 != null) && (arrayOfInt2.length > 0)) {
              for (int i27 = 0; i27 < arrayOfInt2.length; i27++) {
                Integer localInteger5 = Integer.valueOf(arrayOfInt2[i27][0]);
                this.mChangeKeysBuy.add(localInteger5);
                this.mChangeMapBuy.put(localInteger5, Integer.valueOf(arrayOfInt2[i27][1]));
              }
            }
          }
          if (this.mChangeMapSell.size() > this.mChangeMapMaxSize)
          {
            this.mChangeMapSell = new WeakHashMap();
            this.mChangeKeysSell.clear();
            if ((arrayOfInt3 != null) && (arrayOfInt3.length > 0)) {
              for (int i28 = 0; i28 < arrayOfInt3.length; i28++) {
                Integer localInteger6 = Integer.valueOf(arrayOfInt3[i28][0]);
                this.mChangeKeysSell.add(localInteger6);
                this.mChangeMapSell.put(localInteger6, Integer.valueOf(arrayOfInt3[i28][1]));
              }
            }
          }
          updateList(arrayOfInt2, arrayOfInt3);
          localParseResponse4.close();
        }
      }
      else if (paramIRequest == this.mTradeDetailRequest)
      {
        ParseResponse localParseResponse5 = new ParseResponse(arrayOfByte);
        localParseResponse5.readByte();
        // Only a sub-reply of type 1001 with a positive count holds order details.
        int i29 = localParseResponse5.readShort();
        localParseResponse5.readShort();
        localParseResponse5.readShort();
        localParseResponse5.readInt();
        if ((i29 == 1001) && (localParseResponse5.readInt() > 0))
        {
          localParseResponse5.readString();
          this.decimalLen = localParseResponse5.readByte();
          localParseResponse5.readInt();
          localParseResponse5.readByte();
          int i33 = localParseResponse5.readInt();
          int i34 = localParseResponse5.readShort();
          byte[] arrayOfByte3 = localParseResponse5.getOthers();
          // A count below 1 means there are no detail values. A count of exactly 1 yields an empty
          // grid, because the first value is always skipped.
          if ((i33 < 1) || (arrayOfByte3 == null)) {
            return;
          }
          int[] arrayOfInt4;
          // Compressed details are unpacked natively
          if (i34 == 1)
          {
            int[] arrayOfInt5 = DzhNative.getInstance().qxpkWtDetail(arrayOfByte3);
            if ((arrayOfInt5 == null) || (arrayOfInt5.length < 1)) {
              return;
            }
            arrayOfInt4 = new int[Math.min(i33 - 1, arrayOfInt5.length - 1)];
            System.arraycopy(arrayOfInt5, 1, arrayOfInt4, 0, arrayOfInt4.length);
          }
          else
          {
            // The uncompressed payload must hold the full count of ints, including the leading one
            // that is skipped, before any of them is read.
            if ((long)i33 * 4L > arrayOfByte3.length) {
              return;
            }
            arrayOfInt4 = new int[i33 - 1];
            ParseResponse localParseResponse6 = new ParseResponse(arrayOfByte3);
            localParseResponse6.readInt();
            for (int i36 = 0; i36 < arrayOfInt4.length; i36++) {
              arrayOfInt4[i36] = localParseResponse6.readInt();
            }
            localParseResponse6.close();
          }
          this.mPopListAdapter.refreshData(arrayOfInt4);
        }
      }
    }
  }
  
  public void handleTimeout(IRequest paramIRequest)
  {
    // Only the static request is retried; the other requests depend on its reply.
    if (this.mStaticRequest == paramIRequest) {
      send2939Request();
    }
  }
  
  public void init(Bundle paramBundle)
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
    this.mShaiXuanBtLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (ThousandsTradeQueueScreen.this.mShaiXuanLayout.getVisibility() == 0)
        {
          ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(false), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
          ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(8);
        }
        else
        {
          ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(0);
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
    this.mResetImage.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        ThousandsTradeQueueScreen.this.scrollMiddle();
      }
    });
    this.mBackBtn = ((ImageView)findViewById(R.id.trade_queue_back_img));
    this.mBackBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (ThousandsTradeQueueScreen.this.mShaiXuanLayout.getVisibility() == 0)
        {
          ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(false), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
          ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(8);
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
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        ArrayList localArrayList = ThousandsTradeQueueScreen.this.mTradeQueueAdapter.getAdapterListData();
        if ((localArrayList == null) || (paramAnonymousInt >= localArrayList.size())) {
          return;
        }
        int i = ThousandsTradeQueueScreen.this.mTradeQueueAdapter.getSellNum();
        int j;
        // The side byte sent with the price is 0 for a sell row and 1 for a buy row, split at the
        // sell count.
        if (paramAnonymousInt < i) {
          j = 0;
        } else {
          j = 1;
        }
        ThousandsTradeQueueScreen.this.send3012TradeDetailRequest(((int[])localArrayList.get(paramAnonymousInt))[0], j);
        ThousandsTradeQueueScreen.this.mCurrentSelectItem = paramAnonymousInt;
        // The label uses the level stored in the row, the same one the list shows.
        String str = "" + (j == 0 ? "卖" : "买") + ((int[])localArrayList.get(paramAnonymousInt))[4] + "(" + StockChartUtility.formatPrice(((int[])localArrayList.get(paramAnonymousInt))[0], ThousandsTradeQueueScreen.this.decimalLen) + ")队列明细 " + StockChartUtility.formatVolumn(((int[])localArrayList.get(paramAnonymousInt))[3]) + "笔";
        
        // Number of grid rows needed to show the orders, four per row
        int k = ((int[])localArrayList.get(paramAnonymousInt))[3] % 4;
        int m = k == 0 ? ((int[])localArrayList.get(paramAnonymousInt))[3] / 4 : ((int[])localArrayList.get(paramAnonymousInt))[3] / 4 + 1;
        ThousandsTradeQueueScreen.this.showDetailPopupWindow(paramAnonymousView, str, m);
      }
    });
    this.mShaiXuanLayout = ((FrameLayout)findViewById(R.id.shaixuan_layout));
    this.mShaiXuanLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(false), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
        ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(8);
      }
    });
    this.mShaiXuanEditText = ((EditText)findViewById(R.id.shaixuan_edittext));
    this.mShaiXuanReset = ((TextView)findViewById(R.id.shaixuan_reset));
    this.mShaiXuanReset.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        ThousandsTradeQueueScreen.this.mShaiXuanNum = 0;
        ThousandsTradeQueueScreen.this.mShaiXuanEditText.setText("");
        ThousandsTradeQueueScreen.this.mShaiXuanEditText.setHint("请输入数字");
        ThousandsTradeQueueScreen.this.updateListByShaiXuanNum(true);
      }
    });
    this.mShaiXuanConfirm = ((TextView)findViewById(R.id.shaixuan_confirm));
    this.mShaiXuanConfirm.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        ThousandsTradeQueueScreen.this.showSoftInput(Boolean.valueOf(false), ThousandsTradeQueueScreen.this.mShaiXuanEditText);
        ThousandsTradeQueueScreen.this.mShaiXuanLayout.setVisibility(8);
        try
        {
          // Input that is not a number resets the filter to 0, meaning no filter. A negative
          // number also acts as no filter.
          ThousandsTradeQueueScreen.this.mShaiXuanNum = Integer.valueOf(ThousandsTradeQueueScreen.this.mShaiXuanEditText.getText().toString()).intValue();
        }
        catch (Exception localException)
        {
          ThousandsTradeQueueScreen.this.mShaiXuanNum = 0;
        }
        ThousandsTradeQueueScreen.this.updateListByShaiXuanNum(true);
      }
    });
    initPopupWindow();
    Intent localIntent = getIntent();
    if ((localIntent != null) && (localIntent.getExtras() != null))
    {
      this.mStockCode = getIntent().getExtras().getString("code");
      this.mStockName = getIntent().getExtras().getString("name");
      this.mStockInfoView.setNameCode(this.mStockName, this.mStockCode);
    }
    // Without a stock code no request is sent, and the screen stays empty.
    if (!TextUtils.isEmpty(this.mStockCode)) {
      send2939Request();
    }
  }
  
  public void netException(IRequest paramIRequest, Exception paramException)
  {
    // As with a timeout, a network failure only retries the static request.
    if (this.mStaticRequest == paramIRequest) {
      send2939Request();
    }
  }
  
  public void onBackPressed()
  {
    if (this.mShaiXuanLayout.getVisibility() == 0)
    {
      showSoftInput(Boolean.valueOf(false), this.mShaiXuanEditText);
      this.mShaiXuanLayout.setVisibility(8);
    }
    else
    {
      finish();
    }
  }
  
  public void onResume()
  {
    // Restarting here resumes the refresh loop that onStop cut off.
    if (this.mQueueRequest != null) {
      this.mRequestHandler.removeMessages(0);
      this.mRequestHandler.sendEmptyMessageDelayed(0, MSG_LEVEL2_PERIOD);
    }
    super.onResume();
  }
  
  public void onStop()
  {
    // Without this the loop would keep polling while the screen is not visible.
    this.mRequestHandler.removeMessages(0);
    super.onStop();
  }
  
  public void showSoftInput(Boolean paramBoolean, View paramView)
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService("input_method");
    if (paramBoolean.booleanValue())
    {
      paramView.requestFocus();
      // Flag 2 is SHOW_FORCED.
      localInputMethodManager.showSoftInput(paramView, 2);
    }
    else
    {
      // With no view there is no window token, so the keyboard is toggled instead of hidden.
      if (paramView == null) {
        localInputMethodManager.toggleSoftInput(1, 0);
      } else {
        localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
      }
    }
  }
  
  public void showTheTipsPop()
  {
    try
    {
      SharedPreferences localSharedPreferences = getSharedPreferences("ThousandsTradeQueueTips", 0);
      
      // The tip is only shown once
      boolean bool = localSharedPreferences.getBoolean("showDetailTip", false);
      if (bool) {
        return;
      }
      FixedPopupWindow localFixedPopupWindow = new FixedPopupWindow();
      localFixedPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
      localFixedPopupWindow.setFocusable(true);
      localFixedPopupWindow.setOutsideTouchable(true);
      
      RelativeLayout localRelativeLayout = new RelativeLayout(this);
      ImageView localImageView = new ImageView(this);
      localImageView.setId(localImageView.hashCode());
      localImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
      
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
      
      localLayoutParams.addRule(14);
      localRelativeLayout.addView(localImageView, localLayoutParams);
      
      int i = getResources().getDimensionPixelOffset(R.dimen.dip10);
      int j = getResources().getDimensionPixelOffset(R.dimen.dip8);
      TextView localTextView = new TextView(this);
      localTextView.setId(localTextView.hashCode());
      
      localTextView.setTextColor(-1);
      localTextView.setTextSize(1, 16.0F);
      localTextView.setText("点击每一条都有明细哦!");
      localTextView.setGravity(17);
      localTextView.setPadding(i, j, i, j);
      localTextView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
      
      localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
      localLayoutParams.addRule(3, localImageView.getId());
      localLayoutParams.addRule(14);
      localLayoutParams.topMargin = (-getResources().getDimensionPixelOffset(R.dimen.dip1));
      localRelativeLayout.addView(localTextView, localLayoutParams);
      
      localRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
      localRelativeLayout.measure(-2, -2);
      localFixedPopupWindow.setHeight(localRelativeLayout.getMeasuredHeight());
      localFixedPopupWindow.setWidth(localRelativeLayout.getMeasuredWidth());
      localFixedPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
      localFixedPopupWindow.setContentView(localRelativeLayout);
      // The tip is centred under the list header, shifted down by dip25.
      localFixedPopupWindow.showAsDropDown(this.mListViewHeader, (this.mListViewHeader.getWidth() - localRelativeLayout.getMeasuredWidth()) / 2, getResources().getDimensionPixelOffset(R.dimen.dip25));
      
      // The flag is written only after the popup is shown; any exception above leaves it unset and
      // is swallowed, so the list update is not interrupted.
      localSharedPreferences.edit().putBoolean("showDetailTip", true).commit();
    }
    catch (Exception localException) {}
  }
  
  public class PopListAdapter
    extends BaseAdapter
  {
    private int[] list;
    private LayoutInflater inflater;
    
    public PopListAdapter(Context paramContext)
    {
      this.inflater = LayoutInflater.from(paramContext);
    }
    
    public int getCount()
    {
      if (this.list == null) {
        return 0;
      }
      return this.list.length;
    }
    
    public Object getItem(int paramInt)
    {
      if ((this.list == null) || (paramInt >= this.list.length)) {
        return null;
      }
      return Integer.valueOf(this.list[paramInt]);
    }
    
    public long getItemId(int paramInt)
    {
      return paramInt;
    }
    
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ThousandsTradeQueueScreen.PopListAdapter.ViewHolder localViewHolder;
      if (paramView == null)
      {
        paramView = this.inflater.inflate(R.layout.thousands_trade_queue_pop_item, null);
        
        localViewHolder = new ViewHolder();
        localViewHolder.valueText = ((TextView)paramView.findViewById(R.id.text));
        paramView.setTag(localViewHolder);
      }
      else
      {
        localViewHolder = (ThousandsTradeQueueScreen.PopListAdapter.ViewHolder)paramView.getTag();
      }
      // Each value is shown after integer division by 100; for example, 12345 shows as 123.
      localViewHolder.valueText.setText(this.list[paramInt] / 100 + "");
      return paramView;
    }
    
    public void refreshData(int[] paramArrayOfInt)
    {
      this.list = paramArrayOfInt;
      notifyDataSetChanged();
    }
    
    public class ViewHolder
    {
      public TextView valueText;
      
      public ViewHolder() {}
    }
  }
  
  public class TradeQueueAdapter
    extends BaseAdapter
  {
    private LayoutInflater inflater;
    private ArrayList<int[]> list;
    private int sellNum;
    
    public TradeQueueAdapter(Context paramContext)
    {
      this.inflater = LayoutInflater.from(paramContext);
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
    
    public Object getItem(int paramInt)
    {
      if ((this.list == null) || (paramInt >= this.list.size())) {
        return null;
      }
      return this.list.get(paramInt);
    }
    
    public long getItemId(int paramInt)
    {
      return paramInt;
    }
    
    public int getSellNum()
    {
      return this.sellNum;
    }
    
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ViewHolder localViewHolder;
      if (paramView == null)
      {
        paramView = this.inflater.inflate(R.layout.thousands_trade_queue_list_item, null);
        
        localViewHolder = new ViewHolder();
        localViewHolder.dividerTop = paramView.findViewById(R.id.divider_top);
        localViewHolder.contentView = paramView.findViewById(R.id.content);
        localViewHolder.typeText = ((TextView)paramView.findViewById(R.id.text1));
        localViewHolder.priceText = ((TextView)paramView.findViewById(R.id.text2));
        localViewHolder.volumeText = ((TextView)paramView.findViewById(R.id.text3));
        localViewHolder.changeText = ((TextView)paramView.findViewById(R.id.text4));
        localViewHolder.totalText = ((TextView)paramView.findViewById(R.id.text5));
        paramView.setTag(localViewHolder);
      }
      else
      {
        localViewHolder = (ViewHolder)paramView.getTag();
      }
      if (ThousandsTradeQueueScreen.this.mCurrentSelectItem == paramInt) {
        localViewHolder.contentView.setBackgroundResource(R.drawable.thousands_trade_pop_bg);
      } else {
        localViewHolder.contentView.setBackgroundDrawable(new ColorDrawable(0));
      }
      if (paramInt < this.sellNum) {
        localViewHolder.typeText.setText("卖" + ((int[])this.list.get(paramInt))[4]);
      } else {
        localViewHolder.typeText.setText("买" + ((int[])this.list.get(paramInt))[4]);
      }
      // The divider marks the first buy row, and only when sell rows are above it.
      if ((paramInt == this.sellNum) && (this.sellNum != 0)) {
        localViewHolder.dividerTop.setVisibility(0);
      } else {
        localViewHolder.dividerTop.setVisibility(8);
      }
      localViewHolder.priceText.setText(StockChartUtility.formatPrice(((int[])this.list.get(paramInt))[0], ThousandsTradeQueueScreen.this.decimalLen));
      // Price color is taken against the reference price mCp.
      localViewHolder.priceText.setTextColor(StockChartUtility.getFiveColor(((int[])this.list.get(paramInt))[0], ThousandsTradeQueueScreen.this.mCp));
      localViewHolder.volumeText.setText(StockChartUtility.formatVolumn(((int[])this.list.get(paramInt))[1]));
      // Zero change shows blank; positive change gets a leading "+".
      if (((int[])this.list.get(paramInt))[2] != 0)
      {
        if (((int[])this.list.get(paramInt))[2] > 0) {
          localViewHolder.changeText.setText("+" + StockChartUtility.formatVolumn(((int[])this.list.get(paramInt))[2]));
        } else {
          localViewHolder.changeText.setText(StockChartUtility.formatVolumn(((int[])this.list.get(paramInt))[2]));
        }
        localViewHolder.changeText.setTextColor(StockChartUtility.getFiveColor(((int[])this.list.get(paramInt))[2]));
      }
      else
      {
        localViewHolder.changeText.setText("");
      }
      localViewHolder.totalText.setText(StockChartUtility.formatVolumn(((int[])this.list.get(paramInt))[3]));
      return paramView;
    }
    
    public void refreshList(ArrayList<int[]> paramArrayList, int paramInt)
    {
      this.list = paramArrayList;
      this.sellNum = paramInt;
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
