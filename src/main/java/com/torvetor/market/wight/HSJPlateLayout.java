/*
 * Shows a panel of five "hot sector" tiles under four tabs and keeps it refreshed by polling the
 * server while started. Choosing a tab sets plate_type and sort_type. A self-rescheduling
 * MSG_PLATE message on mHandler calls sendRequest every RequestTime ms. The response listener
 * parses the reply into plateItems and calls updatePlate, which fills the tiles by index 0 to 4.
 * Tile clicks open the chart of the item at that index, and tv_more opens the full sector list.
 * Polling begins only after start() is called and ends with stop().
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.utils.DzhFontManager;
import com.torvetor.market.utils.ShapeUtil;

import java.util.ArrayList;

//热门板块
public class HSJPlateLayout extends LinearLayout implements View.OnClickListener {
    /**
     * initTabSend matches a title against these positions, so index 0 is industries, 1 concepts, 2
     * fund inflow and 3 limit-up; reordering the array changes which request each tab sends.
     */
    public static String[] HOTTYPES = {"热门行业", "热门概念", "资金追捧", "批量涨停"};
    public static final int PLATE_TYPE_HANGYE = 2;//热门行业
    public static final int PLATE_TYPE_GAINIAN = 3;//热门概念
    /**
     * Tabs 2 and 3 both send type 9 and are told apart only by sort_type.
     */
    public static final int PLATE_TYPE_ALL = 9;//资金+批量涨停
    public static final int PLATE_SORT_ZIJIN = 7;//资金追捧
    public static final int PLATE_SORT_ZHANGTING = 11;//批量涨停

    public static final int PLATE_SORT_ZHANGFU = 1;//涨幅排序

    /**
     * Radius handed to ShapeUtil.getDrawable for the rounded corners of tiles 1, 3 and 4; tiles 2
     * and 5 pass zeros.
     */
    public int CORNOR = 25;
    public static final int MSG_PLATE = 0;
    /**
     * Written as the long field of every request packet, right after plate_type.
     */
    public static final long PLATE_TOTAL_LIST_TYPE_FLAG = 40961L;
    public boolean isShow = true;
    public NioRequest plateRequest;
    public IRequestListener requestListener = null;
    private Context mContext;
    public Handler mHandler;
    private USHKNewIndicatorLayout indicator_hot;
    private RelativeLayout layout_normal_top;
    private TextView tv_title, tv_more;
    /**
     * Replaced as a whole on each successful parse; setPlateView, updatePlate and jumpPlate all
     * index it from 0 to 4.
     */
    public ArrayList<Stock3404Vo.Item> plateItems = new ArrayList<Stock3404Vo.Item>();
    /**
     * Poll interval in milliseconds: 1000 * 10 = 10,000 ms, so one request every ten seconds.
     */
    public int RequestTime = 1000 * 10;
    /**
     * Defaults of 2 and 1 match the first tab (industries sorted by gain) before any tab is
     * chosen.
     */
    public int plate_type = 2;
    public int sort_type = 1;
    public int lh_type = 0;

    /**
     * Tile n (lay/name/value n) shows plateItems.get(n - 1).
     */
    private View lay1, lay2, lay3, lay4, lay5;
    public TextView name1, name2, name3, name4, name5;
    public TextView value1, value2, value3, value4, value5;

    public HSJPlateLayout(Context context) {
        this(context, null);
    }

    public HSJPlateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSJPlateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The first three tiles ask for 14sp, the fourth 13sp and the fifth 12sp, each passed through
     * DzhFontManager so the user's font scale applies.
     */
    public void changeDzhFont() {
        indicator_hot.changeDzhFont();
        name1.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        name2.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        name3.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        name4.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(13));
        name5.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
        value1.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        value2.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        value3.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        value4.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(13));
        value5.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(12));
    }

    /**
     * Only the header and indicator are recoloured here; tile text and background colours read the
     * look face again on the next updatePlate.
     */
    public void changeLookFace(LookFace lk) {
        if (indicator_hot != null) {
            indicator_hot.changeLookFace(lk);
        }
        if (lk == LookFace.WHITE) {
            layout_normal_top.setBackgroundColor(mContext.getResources().getColor(R.color.theme_3x_white_market_bg));
            tv_title.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            tv_more.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
        } else {
            layout_normal_top.setBackgroundColor(mContext.getResources().getColor(R.color.theme_3x_black_market_bg));
            tv_title.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            tv_more.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
        }
    }


    //初始化布局
    private void init() {
        // The Handler binds to the looper of the thread that constructs the view, so requests are
        // sent and rescheduled on that thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_PLATE) {
                    HSJPlateLayout.this.sendRequest();
                    // Dropping any queued MSG_PLATE before posting the next one keeps at most one
                    // pending poll, so repeated start() calls or tab clicks do not stack timers.
                    mHandler.removeMessages(MSG_PLATE);
                    mHandler.sendEmptyMessageDelayed(MSG_PLATE, RequestTime);
                }
                return false;
            }
        });

        // Inflating with this as root attaches the layout inside this LinearLayout, so view and
        // this share the same child views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_hsj_plate_percent, this);
        indicator_hot = view.findViewById(R.id.indicator_hot);
        layout_normal_top = view.findViewById(R.id.layout_normal_top);
        layout_normal_top.setTag("sticky");
        tv_title = layout_normal_top.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.torvetor_hsj_hot_palte));
        tv_more = layout_normal_top.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);

        lay1 = view.findViewById(R.id.plate1);
        lay2 = view.findViewById(R.id.plate2);
        lay3 = view.findViewById(R.id.plate3);
        lay4 = view.findViewById(R.id.plate4);
        lay5 = view.findViewById(R.id.plate5);
        name1 = view.findViewById(R.id.name1);
        name2 = view.findViewById(R.id.name2);
        name3 = view.findViewById(R.id.name3);
        name4 = view.findViewById(R.id.name4);
        name5 = view.findViewById(R.id.name5);
        value1 = view.findViewById(R.id.value1);
        value2 = view.findViewById(R.id.value2);
        value3 = view.findViewById(R.id.value3);
        value4 = view.findViewById(R.id.value4);
        value5 = view.findViewById(R.id.value5);
        // Until data arrives, tiles use the colours for the "--" placeholder, the same text colour
        // the failure path in updatePlate falls back to.
        int bk_color = Functions.getBKNewcolorValue("--");
        lay1.setBackground(ShapeUtil.getDrawable(CORNOR, 0, 0, CORNOR, bk_color));
        lay2.setBackground(ShapeUtil.getDrawable(0, 0, 0, 0, bk_color));
        lay3.setBackground(ShapeUtil.getDrawable(0, CORNOR, 0, 0, bk_color));
        lay4.setBackground(ShapeUtil.getDrawable(0, 0, CORNOR, 0, bk_color));
        lay5.setBackground(ShapeUtil.getDrawable(0, 0, 0, 0, bk_color));
        int text_color = Functions.getTextcolorValue("--", SettingManager.getInstance().getLookFace());
        name1.setTextColor(text_color);
        name2.setTextColor(text_color);
        name3.setTextColor(text_color);
        name4.setTextColor(text_color);
        name5.setTextColor(text_color);
        value1.setTextColor(text_color);
        value2.setTextColor(text_color);
        value3.setTextColor(text_color);
        value4.setTextColor(text_color);
        value5.setTextColor(text_color);
        // The five tiles and tv_more share one listener; onClick tells them apart by view id.
        lay1.setOnClickListener(HSJPlateLayout.this);
        lay2.setOnClickListener(HSJPlateLayout.this);
        lay3.setOnClickListener(HSJPlateLayout.this);
        lay4.setOnClickListener(HSJPlateLayout.this);
        lay5.setOnClickListener(HSJPlateLayout.this);
        // Must run after indicator_hot is found, since it sets up the tabs and the initial
        // plate_type/sort_type.
        initTabMenu();
    }

    //3404请求回调
    public void initListener() {
        // Built lazily by the first sendRequest. Responses are matched by identity against
        // plateRequest, which each new send replaces, so a late reply to an earlier tab's request
        // is dropped.
        requestListener = new IRequestListener() {
            @Override
            public void handleResponse(IRequest response, IResponse reqgd) {
                try {
                    if (response == plateRequest) {
                        NioResponse htqResponse = (NioResponse) reqgd;
                        if (htqResponse == null) {
                            return;
                        }
                        NioResponse.ResponseData data = htqResponse.getData();
                        // Only data of protocol 3404 that parses is used; otherwise plateItems and
                        // the tiles keep their previous content.
                        if (data != null && data.protocolType == 3404) {
                            Stock3404Vo vo = new Stock3404Vo();
                            if (vo.parse(data.data)) {
                                // Clearing before addAll makes the list hold exactly the latest
                                // reply, never a mix with older items.
                                plateItems.clear();
                                plateItems.addAll(vo.list);
                                updatePlate(plateItems);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Timeouts and network errors change nothing; polling goes on because the handler
            // reschedules regardless of any response.
            @Override
            public void handleTimeout(IRequest response) {
            }

            @Override
            public void netException(IRequest response, Exception reqgd) {
            }
        };
    }

    //热度排行标签
    public void initTabMenu() {
        // The indicator reports the chosen tab by title, not index, which is why initTabSend
        // compares strings.
        indicator_hot.setChilds(HOTTYPES);
        indicator_hot.hideBottomLine();
        indicator_hot.setSelected(0);
        indicator_hot.setIndexInter(new USHKNewIndicatorLayout.IndicatorIndexInter() {
            @Override
            public void indicatorIndex(String title) {
                initTabSend(title, true);
            }

            @Override
            public void indicatorPisition(int index, int left_percent) {

            }
        });

        // isClick false only sets plate_type and sort_type; no request goes out until start() or a
        // tab click.
        initTabSend(HOTTYPES[0], false);
    }

    //热门板块分类展示
    public void initTabSend(String title, boolean isClick) {
        // Example: "资金追捧" gives plate_type 9 and sort_type 7. A title outside HOTTYPES leaves both
        // values as they were.
        if (title.equals(HOTTYPES[0])) {//热门行业
            plate_type = PLATE_TYPE_HANGYE;
            sort_type = PLATE_SORT_ZHANGFU;
        } else if (title.equals(HOTTYPES[1])) {//热门概念
            plate_type = PLATE_TYPE_GAINIAN;
            sort_type = PLATE_SORT_ZHANGFU;
        } else if (title.equals(HOTTYPES[2])) {//资金追捧
            plate_type = PLATE_TYPE_ALL;
            sort_type = PLATE_SORT_ZIJIN;
        } else if (title.equals(HOTTYPES[3])) {//批量涨停
            plate_type = PLATE_TYPE_ALL;
            sort_type = PLATE_SORT_ZHANGTING;
        }

        // A tab click sends a request at once and restarts the ten-second cycle, which also
        // resumes polling after stop().
        if (isClick) {
            mHandler.removeMessages(MSG_PLATE);
            mHandler.sendEmptyMessage(MSG_PLATE);
        }
    }

    //跳转
    public void jumpPlate(int index) {
        // Guards against a tap on a tile that has no item yet, or an empty list; such taps do
        // nothing.
        if (plateItems != null && plateItems.size() != 0 && index >= 0 && index < plateItems.size()) {
            Stock3404Vo.Item item = plateItems.get(index);
            StockVo s = new StockVo(item.name, item.code, 0, false);
            LinkageJumpUtil.gotoStockChart(getContext(), s, null);
        }
    }

    //全部板块
    public void jumpToMore(int plate_type) {
        Bundle bundle = new Bundle();
        if (plate_type == PLATE_TYPE_ALL) {
            bundle.putInt("child_index", 0);
        } else if (plate_type == PLATE_TYPE_GAINIAN) {
            bundle.putInt("child_index", 1);
        } else if (plate_type == PLATE_TYPE_HANGYE) {
            bundle.putInt("child_index", 2);
        } else {
            bundle.putInt("child_index", 0);
        }
        bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
        bundle.putInt("plate_list_sequence", 1);
        Intent intent = new Intent(getContext(), MarketNewListActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        // plate1 to plate5 map to item indices 0 to 4.
        int i = view.getId();
        if (i == R.id.plate1) {
            jumpPlate(0);
        } else if (i == R.id.plate2) {
            jumpPlate(1);
        } else if (i == R.id.plate3) {
            jumpPlate(2);
        } else if (i == R.id.plate4) {
            jumpPlate(3);
        } else if (i == R.id.plate5) {
            jumpPlate(4);
        } else if (i == R.id.tv_more) {
            jumpToMore(plate_type);
        }
    }

    //发3404请求数据
    public void sendRequest() {
        // The listener is built once and reused by every later request.
        if (requestListener == null) {
            initListener();
        }

        //网络数据
        WrapRequest r2 = new WrapRequest(3404);
        r2.writeInt(plate_type);//板块类型
        r2.writeLong(PLATE_TOTAL_LIST_TYPE_FLAG);
        r2.writeInt(0);
        r2.writeInt(5);
        r2.writeByte(sort_type);//排序字段
        r2.writeByte(0);
        r2.setWhatThis("3404-热门板块分类");
        // Replacing plateRequest here is what makes the listener ignore replies to any earlier
        // request.
        plateRequest = new NioRequest(r2);
        plateRequest.setRequestListener(requestListener);
        NetworkManager.getInstance().sendRequest(plateRequest);
    }

    //设置板块
    public void setPlateView(int position, TextView nameView, TextView valueView) {
        nameView.setText(plateItems.get(position).name);
        if (plate_type == PLATE_TYPE_HANGYE || plate_type == PLATE_TYPE_GAINIAN) {
            valueView.setText(plateItems.get(position).zf);
        } else if (plate_type == PLATE_TYPE_ALL) {
            if (sort_type == PLATE_SORT_ZIJIN) {
                valueView.setText(Functions.formatNumStringBase(plateItems.get(position).inflow * 10000L));
            } else if (sort_type == PLATE_SORT_ZHANGTING) {
                valueView.setText(plateItems.get(position).zf + " (" + (int) plateItems.get(position).upLimit + ")");
            }
        } else {
            valueView.setText(plateItems.get(position).zf);
        }

        LookFace lookFace = SettingManager.getInstance().getLookFace();
        // Both texts of a tile take the colour derived from its zf under the current look face,
        // even when the value shown is the inflow.
        int color = Functions.getTextcolorValue(plateItems.get(position).zf, lookFace);
        nameView.setTextColor(color);
        valueView.setTextColor(color);
    }

    //设置标题
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    /**
     * Sends one request immediately, and the handler then repeats it every RequestTime ms.
     */
    public void start() {
        mHandler.removeMessages(MSG_PLATE);
        mHandler.sendEmptyMessage(MSG_PLATE);
    }

    /**
     * Cancels only the next scheduled poll; a reply to a request already sent still updates the
     * tiles.
     */
    public void stop() {
        mHandler.removeMessages(MSG_PLATE);
    }

    //更新数据
    public void updatePlate(ArrayList<Stock3404Vo.Item> items) {
        LookFace lookFace = SettingManager.getInstance().getLookFace();
        try {
            setPlateView(0, name1, value1);
            setPlateView(1, name2, value2);
            setPlateView(2, name3, value3);
            setPlateView(3, name4, value4);
            setPlateView(4, name5, value5);
            lay1.setBackground(ShapeUtil.getDrawable(CORNOR, 0, 0, CORNOR, Functions.getBKNewcolorValue(plateItems.get(0).zf)));
            lay2.setBackground(ShapeUtil.getDrawable(0, 0, 0, 0, Functions.getBKNewcolorValue(plateItems.get(1).zf)));
            lay3.setBackground(ShapeUtil.getDrawable(0, CORNOR, 0, 0, Functions.getBKNewcolorValue(plateItems.get(2).zf)));
            lay4.setBackground(ShapeUtil.getDrawable(0, 0, CORNOR, 0, Functions.getBKNewcolorValue(plateItems.get(3).zf)));
            lay5.setBackground(ShapeUtil.getDrawable(0, 0, 0, 0, Functions.getBKNewcolorValue(plateItems.get(4).zf)));
        } catch (Exception e) {
            // Fixed neutral backgrounds for the failure path: one colour for the BLACK look face,
            // another for every other look face.
            int bk_color = SettingManager.getInstance().getLookFace() == LookFace.BLACK ? 0xFF272936 : 0xFFF5F6F9;
            lay1.setBackground(ShapeUtil.getDrawable(CORNOR, 0, 0, CORNOR, bk_color));
            lay2.setBackground(ShapeUtil.getDrawable(0, 0, 0, 0, bk_color));
            lay3.setBackground(ShapeUtil.getDrawable(0, CORNOR, 0, 0, bk_color));
            lay4.setBackground(ShapeUtil.getDrawable(0, 0, CORNOR, 0, bk_color));
            lay5.setBackground(ShapeUtil.getDrawable(0, 0, 0, 0, bk_color));
            int text_color = Functions.getTextcolorValue("--", SettingManager.getInstance().getLookFace());
            name1.setTextColor(text_color);
            name2.setTextColor(text_color);
            name3.setTextColor(text_color);
            name4.setTextColor(text_color);
            name5.setTextColor(text_color);
            value1.setTextColor(text_color);
            value2.setTextColor(text_color);
            value3.setTextColor(text_color);
            value4.setTextColor(text_color);
            value5.setTextColor(text_color);
            name1.setText("--");
            name2.setText("--");
            name3.setText("--");
            name4.setText("--");
            name5.setText("--");
            value1.setText("--");
            value2.setText("--");
            value3.setText("--");
            value4.setText("--");
            value5.setText("--");
        }
    }
}
