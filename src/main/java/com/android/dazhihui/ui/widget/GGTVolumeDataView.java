/*
 * Shows a collapsible panel of four named rows, each with an inflow, a remaining and a daily total
 * amount string (per the header captions), plus a link to a detail web page. Showing the list
 * sends a binary market request through requestAdapter. While the list is visible, each request
 * schedules the next one on a main-thread Handler after mAutoPeriod, and hiding, detaching or
 * making the view invisible cancels it. Replies are cut into 29-byte records, decoded into HHStkVo
 * objects and written by type into fixed rows of mListItems, which ListAdapter renders. A separate
 * HTTP request fills moreUrl, and a fixed fallback address is used on timeout, network error or
 * parse failure.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.gson.AllMessageBean;
import com.android.dazhihui.ui.model.stock.market.HHStkVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 港股通额度数据显示
 */
public class GGTVolumeDataView extends RelativeLayout implements View.OnClickListener, IRequestAdapterListener {

  private Context mContext;
  private ListView mListView;
  private View bottom_layout;// 点击缩放区域
  private View transparent_view;// list透明区域，点击隐藏list
  private TextView ggt_daily_limit_text;// 港股通(沪)日额度
  private ImageView bottom_layout_right_more_image;// 港股通(沪)日额度右侧更多的图标
  private TextView ggt_right_more_text;// 港股通(沪)日额度右侧更多
  private ImageView bottom_layout_up_down_image;// 收缩图标
  private View divide_line_v1, divide_line_v2;// 分隔线
  /**
   * Holds exactly one Item per entry of names, in the same order, because setData writes into rows
   * by fixed index.
   */
  private List<Item> mListItems;// list数据
  private ListAdapter mListAdapter;// list的适配器
  /**
   * textNameColor is reset by changeLookFace, while the up and down colors are loaded once in the
   * constructor and do not follow the skin.
   */
  private int textNameColor, priceUpColor, priceDownColor;// 股票名称颜色、涨的颜色、跌的颜色

  private String[] names = {"港股通(沪市)", "港股通(深市)", "沪股通", "深股通"};// 名称
  /**
   * Each of these four totals keeps the last non-empty initVol received for its type, so a reply
   * with an empty initVol leaves the earlier or default value on screen.
   */
  public String shStockAmount = "130亿";// 沪股通总额度
  public String shGgtAmount = "105亿";// 港股通（沪市）总额度
  public String szStockAmount = "130亿";// 深股通总额度
  public String szGgtAmount = "105亿";// 港股通（深市）总额度
  /**
   * Replaced on every sendHHReq call; handleResponseEx compares by identity, so only the reply to
   * the latest request is used.
   */
  public NioRequest nioRequest;// 当前请求
  private HttpRequest moreUrlRequest;// 更多请求
  private TextView headerTab1, headerTab2, headerTab3;// 头部文字
  /**
   * Filled by changeLookFace, which must run before hideContent or showContent swaps the arrow
   * image.
   */
  private int bottom_menu_arrow_up_id, bottom_menu_arrow_down_id;// 下拉、上拉图片id

  private int mDip5;
  private Animation bottomInAnimation;// list listView动画
  private Animation bottomOutAnimation;// list listView动画

  private String moreUrl;// 更多港股通入口

  public LookFace lookFace = LookFace.BLACK;//黑白皮肤

  private static final int AUTO_MSG = 0x00;
  //自动刷新时间 15秒
  private long mAutoPeriod = 15000;
  /**
   * Bound to the main looper, so the scheduled sendHHReq and the resulting list updates run on the
   * UI thread; messages other than AUTO_MSG are ignored.
   */
  private Handler mAutoRequestHandler = new Handler(Looper.getMainLooper()) {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == AUTO_MSG) {
        sendHHReq();//发送请求
      }
    }
  };

  public GGTVolumeDataView(Context context) {
    this(context, null);
  }

  public GGTVolumeDataView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GGTVolumeDataView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    mDip5 = getResources().getDimensionPixelOffset(R.dimen.dip5);
    // 填充布局
    View mRootView = LayoutInflater.from(context).inflate(R.layout.ggt_vol_view, this);

    // The constructor registers this view as the click listener; the fields below are looked up in
    // the inflated layout before changeLookFace styles them.
    bottom_layout = mRootView.findViewById(R.id.bottom_layout);
    bottom_layout.setOnClickListener(this);
    bottom_layout_up_down_image = (ImageView) mRootView.findViewById(R.id.bottom_layout_up_down_image);
    ggt_daily_limit_text = (TextView) mRootView.findViewById(R.id.ggt_daily_limit_text);
    bottom_layout_right_more_image = (ImageView) mRootView.findViewById(R.id.bottom_layout_right_more_image);
    ggt_right_more_text = (TextView) mRootView.findViewById(R.id.ggt_right_more_text);
    ggt_right_more_text.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        gotoGGTVolMore();
      }
    });

    divide_line_v1 = mRootView.findViewById(R.id.divide_line_v1);
    divide_line_v2 = mRootView.findViewById(R.id.divide_line_v2);

    mListView = (ListView) mRootView.findViewById(R.id.list_view);
    transparent_view = mRootView.findViewById(R.id.transparent_view);
    // The transparent area outside the list closes the list and stops the refresh.
    transparent_view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        hideContent();
      }
    });

    //list 标题栏
    LinearLayout header = new LinearLayout(context);
    header.setOrientation(LinearLayout.HORIZONTAL);
    // Blank spacer that sits above the name column, so the three captions line up over the three
    // amount columns.
    View header_transparent = new View(context);
    // Zero width with weight 1 gives four equal columns, the same split getView uses for each row,
    // so captions stay aligned with values.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    params.topMargin = mDip5;
    params.bottomMargin = mDip5;
    header.addView(header_transparent, params);

    headerTab1 = new TextView(context);
    headerTab1.setText("资金流入");
    headerTab1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    headerTab1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    headerTab1.setEllipsize(TextUtils.TruncateAt.END);
    headerTab1.setPadding(0, 0, mDip5, 0);
    header.addView(headerTab1, params);

    headerTab2 = new TextView(context);
    headerTab2.setText("剩余额度");
    headerTab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    headerTab2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    headerTab2.setEllipsize(TextUtils.TruncateAt.END);
    headerTab2.setPadding(0, 0, mDip5, 0);
    header.addView(headerTab2, params);

    headerTab3 = new TextView(context);
    headerTab3.setText("今日总额度");
    headerTab3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    headerTab3.setGravity(Gravity.CENTER);
    headerTab3.setEllipsize(TextUtils.TruncateAt.END);
    header.addView(headerTab3, params);

    // The header is added before setAdapter, the order that older Android versions require; it
    // also shifts click positions by one, which the item click listener ignores.
    mListView.addHeaderView(header);
    mListAdapter = new ListAdapter();
    mListView.setAdapter(mListAdapter);

    // Must come after mListAdapter is assigned, because initList calls notifyDataSetChanged on it.
    initList();

    bottomInAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.menu_bottom_in);
    bottomOutAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.menu_bottom_out);
    priceUpColor = getResources().getColor(R.color.theme_ggt_vol_price_up);
    priceDownColor = getResources().getColor(R.color.theme_ggt_vol_price_down);
    // Needs the header tabs and layout views created above, and sets the arrow ids that
    // hideContent uses next.
    changeLookFace(SettingManager.getInstance().getLookFace());//皮肤

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoGGTVolMore();
      }
    });

    // Collapses the list if the layout inflated it visible, and clears any pending refresh.
    hideContent();
    // Fetches the detail address early with show=false, so a later tap can open the page without
    // waiting.
    sendMoreUrlRequest(false);
  }

  /**
   * 跳转到港股通资金详情
   */
  private void gotoGGTVolMore() {
    // With no address yet, the request is sent with show=true and the browser is opened from the
    // response handler once the address is parsed; a timeout or network error only stores the
    // fallback, so a second tap opens it.
    if (TextUtils.isEmpty(moreUrl)) {
      sendMoreUrlRequest(true);
    } else {
      String mLoadParam = "";
      Functions.statisticsUserAction(mLoadParam, 20348);
      // The same extra key and target activity as the show path in requestAdapter.
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putString("nexturl", moreUrl);
      intent.putExtras(bundle);
      intent.setClass(mContext, BrowserActivity.class);
      mContext.startActivity(intent);
    }
  }

  /**
   * Views change only when the list is visible, but the pending refresh is always removed, so no
   * scheduled sendHHReq fires while collapsed.
   */
  private void hideContent() {
    if (mListView.getVisibility() == View.VISIBLE) {
      mListView.setVisibility(View.GONE);

      transparent_view.setVisibility(View.GONE);
      bottom_layout_up_down_image.setImageResource(bottom_menu_arrow_up_id);
    }
    mAutoRequestHandler.removeMessages(AUTO_MSG);//停止刷新
  }


  /**
   * The animation and view changes run only when the list is hidden. The request is always sent,
   * and because the list is now visible it starts the refresh chain.
   */
  private void showContent() {
    if (mListView.getVisibility() != View.VISIBLE) {
      bottom_layout.startAnimation(bottomInAnimation);//背景缩放
      mListView.setVisibility(View.VISIBLE);//显示列表
      bottom_layout_up_down_image.setImageResource(bottom_menu_arrow_down_id);//图标向下
      transparent_view.setVisibility(View.VISIBLE);//列表外透明区域点击关闭列表
    }
    sendHHReq();//发送请求
  }

  /**
   * 发送沪港通请求
   */
  public void sendHHReq() {
    //停止刷新
    mAutoRequestHandler.removeMessages(AUTO_MSG);
    // Builds a fresh request object on every call. Earlier removeMessages keeps at most one
    // refresh pending even when showContent, setVisibility and the handler call this in quick
    // succession.
    WrapRequest mRequest = new WrapRequest(2989);
    mRequest.setWhatThis("港股通行情数据底部港股通额度等信息");
    mRequest.writeByte(0xFF);
    // Assigning before sending means replies to older requests fail the identity check in
    // handleResponseEx and are dropped.
    nioRequest = new NioRequest(mRequest);
    registRequestListener(nioRequest);
    sendRequest(nioRequest);
    // With the list collapsed, this call sends once and the chain stops.
    if (mListView.getVisibility() == View.VISIBLE) {
      //开启刷新
      mAutoRequestHandler.sendEmptyMessageDelayed(AUTO_MSG, mAutoPeriod);
    }
  }

  /**
   * 请求更多港股通入口地址
   */
  public void sendMoreUrlRequest(boolean show) {
    // Overwritten on each call, so only the newest reply is handled. The show flag travels as
    // extra data and is read back as a boolean in handleResponseEx.
    moreUrlRequest = new HttpRequest();
    moreUrlRequest.setUrl(DzhConstCustom.getSANBANCYB());
    moreUrlRequest.setExtraData(show);
    registRequestListener(moreUrlRequest);
    sendRequest(moreUrlRequest);
  }

  /**
   * Appends one placeholder Item per name; the constructor calls it once, giving four rows that
   * show "--" until data arrives.
   */
  private void initList() {
    if (mListItems == null) {
      mListItems = new ArrayList<Item>();
    }
    for (int i = 0; i < names.length; i++) {
      mListItems.add(new Item(names[i]));
    }
    mListAdapter.notifyDataSetChanged();
  }

  /**
   * 单条数据设置
   *
   * @param mStkVo
   */
  private void setData(HHStkVo mStkVo) {
    // A null record is skipped. Type 0 maps to row 0, 1 to row 2, 3 to row 1 and 2 to row 3, and
    // other types change nothing. Example: type 2 with initVol "" and curVol "80亿" leaves row 3
    // total at szStockAmount "130亿" and sets remaining to "80亿". The adapter is not notified here.
    if (mStkVo != null) {
      if (mStkVo.type == 0) {
        if (!TextUtils.isEmpty(mStkVo.initVol)) {
          shGgtAmount = mStkVo.initVol;
        }
        mListItems.get(0).total_amount = shGgtAmount;
        mListItems.get(0).remaining_amount = mStkVo.curVol;
        mListItems.get(0).flow_in_amount = mStkVo.flowInVol;
      } else if (mStkVo.type == 1) {
        if (!TextUtils.isEmpty(mStkVo.initVol)) {
          shStockAmount = mStkVo.initVol;
        }
        mListItems.get(2).total_amount = shStockAmount;
        mListItems.get(2).remaining_amount = mStkVo.curVol;
        mListItems.get(2).flow_in_amount = mStkVo.flowInVol;
      }

      // A separate if chain from the one above, but each type value still matches at most one
      // branch.
      if (mStkVo.type == 3) {
        if (!TextUtils.isEmpty(mStkVo.initVol)) {
          szGgtAmount = mStkVo.initVol;
        }
        mListItems.get(1).total_amount = szGgtAmount;
        mListItems.get(1).remaining_amount = mStkVo.curVol;
        mListItems.get(1).flow_in_amount = mStkVo.flowInVol;
      } else if (mStkVo.type == 2) {
        if (!TextUtils.isEmpty(mStkVo.initVol)) {
          szStockAmount = mStkVo.initVol;
        }
        mListItems.get(3).total_amount = szStockAmount;
        mListItems.get(3).remaining_amount = mStkVo.curVol;
        mListItems.get(3).flow_in_amount = mStkVo.flowInVol;
      }

    }
  }

  /**
   * 多条数据设置
   *
   * @param data
   */
  private void setData(List<HHStkVo> data) {
    for (HHStkVo stkVo : data) {
      setData(stkVo);
    }
    // A single notify after all records, so the list redraws once per reply.
    mListAdapter.notifyDataSetChanged();
  }

  /**
   * Cancels the pending refresh so the handler does not keep sending requests for a view no longer
   * on screen.
   */
  @Override
  public void onDetachedFromWindow() {
    //停止刷新
    mAutoRequestHandler.removeMessages(AUTO_MSG);
    super.onDetachedFromWindow();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Becoming VISIBLE restarts requests only if the list itself is open; any other visibility
    // cancels the pending refresh.
    if (visibility == VISIBLE) {
      //开启刷新
      if (mListView.getVisibility() == View.VISIBLE) {
        sendHHReq();//发送请求
      }
    } else {
      //停止刷新
      mAutoRequestHandler.removeMessages(AUTO_MSG);
    }
  }

  @Override
  public void onClick(View v) {
  }

  /**
   * Builds each row in code as four weighted columns that match the header built in the
   * constructor.
   */
  public class ListAdapter extends BaseAdapter {

    public class ViewHolder {
      public TextView nameView, flowInView, remainingView, totalView;
    }

    @Override
    public int getCount() {
      return mListItems == null ? 0 : mListItems.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns null for a position past the end instead of throwing.
      return mListItems == null || position >= mListItems.size() ? null : mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      LinearLayout layout;
      // A row is built only when no recycled view is offered; the holder is stored as the tag so
      // recycled rows skip construction.
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // One params object for all four columns: zero width with weight 1 splits the row evenly,
        // with the same vertical margins as the header.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.topMargin = mDip5;
        params.bottomMargin = mDip5;
        //名称
        TextView nameView = new TextView(mContext);
        nameView.setText("--");
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layout.addView(nameView, params);
        viewHolder.nameView = nameView;

        //flow_in_amount
        TextView flowInView = new TextView(mContext);
        flowInView.setText("--");
        flowInView.setTypeface(Typeface.DEFAULT_BOLD);
        flowInView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        flowInView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        flowInView.setPadding(0, 0, mDip5, 0);

        layout.addView(flowInView, params);
        viewHolder.flowInView = flowInView;

        //remaining_amount
        TextView remainingView = new TextView(mContext);
        remainingView.setText("--");
        remainingView.setTypeface(Typeface.DEFAULT_BOLD);
        remainingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        remainingView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        remainingView.setPadding(0, 0, mDip5, 0);
        layout.addView(remainingView, params);
        viewHolder.remainingView = remainingView;
        //total_amount
        TextView totalView = new TextView(mContext);
        totalView.setText("--");
        totalView.setTypeface(Typeface.DEFAULT_BOLD);
        totalView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        totalView.setGravity(Gravity.CENTER);
        layout.addView(totalView, params);
        viewHolder.totalView = totalView;

        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      // Colors are reapplied on every bind because rows are recycled, and a skin change reaches
      // rows only when they are next bound.
      viewHolder.nameView.setTextColor(textNameColor);
      // "--" or an empty value uses the name color, a leading minus uses the down color, and
      // anything else uses the up color; for example "-3.2亿" turns down-colored and "5亿"
      // up-colored.
      if (mListItems.get(position).flow_in_amount.equals("--") || TextUtils.isEmpty(mListItems.get(position).flow_in_amount)) {
        viewHolder.flowInView.setTextColor(textNameColor);
      } else {
        if (mListItems.get(position).flow_in_amount.startsWith("-")) {
          viewHolder.flowInView.setTextColor(priceDownColor);
        } else {
          viewHolder.flowInView.setTextColor(priceUpColor);
        }
      }
      viewHolder.remainingView.setTextColor(textNameColor);
      viewHolder.totalView.setTextColor(textNameColor);

      viewHolder.nameView.setText(mListItems.get(position).name);//名称
      viewHolder.flowInView.setText(mListItems.get(position).flow_in_amount);//flow_in_amount
      viewHolder.remainingView.setText(mListItems.get(position).remaining_amount);//remaining_amount
      viewHolder.totalView.setText(mListItems.get(position).total_amount);//total_amount
      return convertView;
    }
  }

  /**
   * 外部设置皮肤
   *
   * @param lookFace1
   */
  public void changeLookFace(LookFace lookFace1) {
    // A null skin is ignored. The switch sets colors and arrow ids only for BLACK and WHITE, and
    // any other value keeps the previous ones.
    if (lookFace1 != null) {
      lookFace = lookFace1;
      switch (lookFace) {
        case BLACK:
          bottom_layout.setBackgroundResource(R.color.theme_black_ggt_vol_bg);
          divide_line_v1.setBackgroundResource(R.color.theme_black_ggt_vol_divider);
          divide_line_v2.setBackgroundResource(R.color.theme_black_ggt_vol_divider);
          ggt_daily_limit_text.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text));
          headerTab1.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text_sub));
          headerTab2.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text_sub));
          headerTab3.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text_sub));
          textNameColor = getResources().getColor(R.color.theme_black_ggt_vol_text_name);
          bottom_menu_arrow_up_id = R.drawable.bottom_menu_arrow_up_black;
          bottom_menu_arrow_down_id = R.drawable.bottom_menu_arrow_down_black;
          ggt_right_more_text.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text_more));
          bottom_layout_right_more_image.setImageResource(R.drawable.bottom_menu_arrow_right_black);
          break;
        case WHITE:
          bottom_layout.setBackgroundResource(R.color.theme_white_ggt_vol_bg);
          divide_line_v1.setBackgroundResource(R.color.theme_white_ggt_vol_divider);
          divide_line_v2.setBackgroundResource(R.color.theme_white_ggt_vol_divider);
          ggt_daily_limit_text.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text));
          headerTab1.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text_sub));
          headerTab2.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text_sub));
          headerTab3.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text_sub));
          textNameColor = getResources().getColor(R.color.theme_white_ggt_vol_text_name);
          bottom_menu_arrow_up_id = R.drawable.bottom_menu_arrow_up_white;
          bottom_menu_arrow_down_id = R.drawable.bottom_menu_arrow_down_white;
          ggt_right_more_text.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text_more));
          bottom_layout_right_more_image.setImageResource(R.drawable.bottom_menu_arrow_right_white);
          break;
      }
      // Re-picked because the arrow ids just changed; it points down while the list is open and up
      // while it is collapsed.
      if (mListView.getVisibility() == View.VISIBLE) {
        bottom_layout_up_down_image.setImageResource(bottom_menu_arrow_down_id);
      } else {
        bottom_layout_up_down_image.setImageResource(bottom_menu_arrow_up_id);
      }
    }
  }

  /**
   * Values are shown exactly as received. "--" is the placeholder until a reply arrives, and
   * getView also tests it for the color rule.
   */
  public class Item {
    public String name;//名称
    public String flow_in_amount = "--";//资金流入
    public String remaining_amount = "--";//剩余额度
    public String total_amount = "--";//今日总额度

    public Item(String name_) {
      name = name_;
    }
  }

  @Override
  public void registRequestListener(IRequest request) {
    // Each IRequestAdapterListener method delegates to requestAdapter. That field is initialized
    // before the constructor body runs, so the constructor's sendMoreUrlRequest can already use
    // it.
    this.requestAdapter.registRequestListener(request);
  }


  @Override
  public void removeRequest(IRequest request) {
    this.requestAdapter.removeRequest(request);
  }

  @Override
  public void sendRequest(IRequest request) {
    this.requestAdapter.sendRequest(request);
  }

  @Override
  public void setAutoRequest(IRequest request) {
    this.requestAdapter.setAutoRequest(request);
  }

  @Override
  public void setAutoRequestPeriod(long period) {
    this.requestAdapter.setAutoRequestPeriod(period);
  }

  /**
   * Routes each reply by comparing the request object against the current nioRequest or
   * moreUrlRequest.
   */
  public RequestAdapter requestAdapter = new RequestAdapter() {

    @Override
    public void handleResponseEx(IRequest request, IResponse response) {
      // Any exception, such as a failed cast or decode, is printed and that reply is dropped.
      try {
        //沪港通
        if (request == nioRequest) {
          NioResponse mResp = (NioResponse) response;
          if (mResp == null) {
            return;
          }
          NioResponse.ResponseData responseData = mResp.getData();
          handleHHResp(responseData);
        } else if (request == moreUrlRequest) {//更多请求成功
          HttpResponse mResp = (HttpResponse) response;
          if (mResp == null) {
            return;
          }

          // The boolean passed in sendMoreUrlRequest: true when the request came from a tap that
          // should open the page.
          boolean show = (boolean) request.getExtraData();
          try {
            // The body is read as UTF-8 JSON, parsed into a list, and the first element's url list
            // is searched. The first entry whose flag_id is "hgt" supplies moreUrl. An empty list
            // or missing field throws into the catch below.
            byte[] d = mResp.getContent();
            String content = new String(d, "UTF-8");
            Gson gson = new Gson();
            Type type = new TypeToken<List<AllMessageBean>>() {
            }.getType();
            List<AllMessageBean> messageJsonModels = (List<AllMessageBean>) gson.fromJson(content, type);
            List<AllMessageBean.Url> urlList = messageJsonModels.get(0).getData().getUrl();
            for (int i = 0; i < urlList.size(); i++) {
              if (urlList.get(i).getFlag_id().equals("hgt")) {
                moreUrl = urlList.get(i).getInfo();//跳转链接地址
                break;
              }
            }
            // Only a tap-triggered request opens the page; the one sent at construction just
            // stores the address.
            if (show) {//展示
              Intent intent = new Intent();
              Bundle bundle = new Bundle();
              bundle.putString("nexturl", moreUrl);//传递网址参数
              intent.putExtras(bundle);
              intent.setClass(mContext, BrowserActivity.class);
              mContext.startActivity(intent);
            }
          } catch (Exception e) {
            e.getMessage();
            // An address already known is kept; otherwise the fixed fallback is stored. The page
            // is not opened on this path even when show was true.
            if (TextUtils.isEmpty(moreUrl)) {
              moreUrl = "https://share.example/ggth5/index.html#/";
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void handleTimeoutEx(IRequest request) {
      // On timeout the fallback is stored only if no address is known yet, so a later tap can
      // still open a page.
      if (request == moreUrlRequest) {
        if (TextUtils.isEmpty(moreUrl)) {
          moreUrl = "https://share.example/ggth5/index.html#/";
        }
      }
    }

    @Override
    public void netExceptionEx(IRequest request, Exception exception) {
      // Same fallback rule for a network error as for a timeout.
      if (request == moreUrlRequest) {
        if (TextUtils.isEmpty(moreUrl)) {
          moreUrl = "https://share.example/ggth5/index.html#/";
        }
      }
    }
  };

  /**
   * Null data is skipped. The record count is length / 29 using integer division, so 116 bytes
   * decode as 4 records, and so do 120 bytes with 4 trailing bytes left unread. The parser is
   * closed after the rows are updated.
   */
  private void handleHHResp(NioResponse.ResponseData mResp) {
    byte[] d = mResp.data;
    if (d != null) {
      ParseResponse res = new ParseResponse(d);
      // 每条记录29字节
      List<HHStkVo> data = HHStkVo.decode(res, d.length / 29);
      setData(data);
      res.close();
    }
  }

}
