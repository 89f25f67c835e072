/*
 * Builds a row of index quote widgets from a list of codes and forwards lifecycle, theme, font and
 * quote updates to them. initTopIndex inflates one item per code into the top_index container: the
 * code "BJINDEX" gets a BJSInfoWidget whose click opens a fixed browser page, and every other code
 * gets an HKUSMinuteWidget whose click opens the stock chart for that widget's code. indexCodeList
 * and widgetList are filled in the same order, so a code's position in one is its widget's
 * position in the other, and updateFrom2955 and updateFrom2978 rely on this to route data. start,
 * stop, destory, changeDzhFont and changeLookFace loop over widgetList, so they only reach widgets
 * created by the latest initTopIndex.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IndexTopScrollLayout extends RelativeLayout {
    /**
     * Values for setFromType; FROM_TYPE_SELF is the default held in fromType.
     */
    public static int FROM_TYPE_SELF = 1;
    public static int FROM_TYPE_HSJ = 2;

    private TextView tv_title;
    private TextView tv_more;
    private RelativeLayout layout_normal_top;

    private View indexlayout;
    private LinearLayout topIndex;

    /**
     * Codes of the widgets currently shown, in the same order as widgetList; findCodeIndex
     * searches it to turn a code into a widget position.
     */
    private Vector<String> indexCodeList = new Vector<>();
    /**
     * Filled only by initTopIndex, with entries that are either HKUSMinuteWidget or BJSInfoWidget;
     * every forwarding method tests each entry's type before casting.
     */
    private List<View> widgetList = new ArrayList<>();
    private int fromType = FROM_TYPE_SELF;
    private LayoutInflater mInflater;
    private Context mContext;

    public IndexTopScrollLayout(Context context) {
        this(context, null);
    }

    public IndexTopScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTopScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflates into this view itself, so the findViewById calls below resolve against the
        // inflated children and must run after this line.
        mInflater.inflate(R.layout.index_top_scroll_layout, this);

        layout_normal_top = (RelativeLayout) findViewById(R.id.layout_normal_top);
        tv_title = (TextView) layout_normal_top.findViewById(R.id.tv_title);
        tv_more = (TextView) layout_normal_top.findViewById(R.id.tv_more);
        // The more link starts hidden and no method here shows it again.
        tv_more.setVisibility(GONE);

        indexlayout = findViewById(R.id.top_index_layout);
        topIndex = (LinearLayout) findViewById(R.id.top_index);
    }

    public void changeDzhFont() {
        for (View view : widgetList) {
            if (view instanceof HKUSMinuteWidget) {
                ((HKUSMinuteWidget) view).changeDzhFont();
            } else if (view instanceof BJSInfoWidget) {
                ((BJSInfoWidget) view).changeDzhFont();
            }
        }
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace == null) {
            return;
        }
        for (View view : widgetList) {
            if (view instanceof HKUSMinuteWidget) {
                ((HKUSMinuteWidget) view).changeLookFace(lookFace);
            } else if (view instanceof BJSInfoWidget) {
                ((BJSInfoWidget) view).changeLookFace(lookFace);
            }
        }

        /**
         * 切换主题
         */
        switch (lookFace) {
            // Only BLACK and WHITE change the title colour; any other LookFace keeps the previous
            // title colour while the widgets are still updated above.
            case BLACK:
                tv_title.setTextColor(mContext.getResources().getColor(R.color.torvetor_color_market_dark_tab));
                break;
            case WHITE:
                tv_title.setTextColor(mContext.getResources().getColor(R.color.torvetor_market_tab_white));
                break;
        }
    }

    /**
     * Releases each widget; initTopIndex calls this before clearing widgetList so the replaced
     * widgets are released before they are dropped.
     */
    public void destory() {
        for (View view : widgetList) {
            if (view instanceof HKUSMinuteWidget) {
                ((HKUSMinuteWidget) view).destory();
            } else if (view instanceof BJSInfoWidget) {
                ((BJSInfoWidget) view).destory();
            }
        }
    }

    /*
    初始化指数组件
     */
    public void initTopIndex(List<String> indexCodeList) {
        // Copies the argument's elements into the field, so later changes to the caller's list
        // cannot shift positions; a null argument leaves the list empty.
        this.indexCodeList.clear();
        if (indexCodeList != null) {
            this.indexCodeList.addAll(indexCodeList);
        }
        // Tear-down order matters: views are removed, old widgets released through destory, then
        // widgetList emptied; clearing first would leave destory with nothing to release.
        topIndex.removeAllViews();
        destory();
        widgetList.clear();

        // An empty input hides the whole index area and returns with no widgets created.
        if (this.indexCodeList == null || this.indexCodeList.size() == 0) {
            indexlayout.setVisibility(View.GONE);
            return;
        } else {
            indexlayout.setVisibility(View.VISIBLE);
        }

        for (final String indexCode : this.indexCodeList) {
            final HKUSMinuteWidget minuteWidget;
            // The code "BJINDEX" uses its own layout and widget type; every other code gets the
            // minute-chart grid item.
            if ("BJINDEX".equals(indexCode)){
                View bjsSinaItem = LayoutInflater.from(getContext()).inflate(R.layout.hkus_index_bjs_item, null);
                BJSInfoWidget minuteWidget1 = (BJSInfoWidget) bjsSinaItem.findViewById(R.id.bjs_widget);
                minuteWidget1.setSotckInfo(indexCode, "北交所", 0);
                minuteWidget1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns early when CommonUtils.isFastClick reports true, so that tap
                        // does nothing.
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        // Opens a fixed jump string through LinkageJumpUtil, using the Context
                        // this layout was constructed with.
                        LinkageJumpUtil.gotoPageAdv("dzh_browser_url&goto=0&screen=358&title=北交所&kind=1673", getLayoutContext(IndexTopScrollLayout.this), null, null);
                    }
                });
                // The widget goes into widgetList and its item view into topIndex in the same
                // step, keeping both aligned with indexCodeList.
                widgetList.add(minuteWidget1);
                topIndex.addView(bjsSinaItem);
            }else {
                View hkusBigItem = LayoutInflater.from(getContext()).inflate(R.layout.hkus_index_grid_item, null);
                minuteWidget = (HKUSMinuteWidget) hkusBigItem.findViewById(R.id.minute_widget);
                minuteWidget.setSotckInfo(indexCode, "", 0);
                // ishk is set false for every minute widget created here.
                minuteWidget.ishk = false;
                minuteWidget.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        // Reads the code from the widget at click time, then wraps it in a StockVo
                        // that is passed both directly and inside the bundle under "stock_vo".
                        String minuteCode = minuteWidget.getCode();
                        StockVo minuteStockVo = new StockVo("", minuteCode, 0, false);
                        Bundle argu = new Bundle();
                        argu.putParcelable("stock_vo", minuteStockVo);
                        LinkageJumpUtil.gotoStockChart(getLayoutContext(IndexTopScrollLayout.this), minuteStockVo, argu);
                    }
                });

                widgetList.add(minuteWidget);
                topIndex.addView(hkusBigItem);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * An empty or null title leaves the header's visibility and text unchanged.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            layout_normal_top.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
    }

    /*
    启动各指数组件
     */
    public void start() {
        // Calls show on each widget; stop below is its counterpart over the same list.
        for (View minuteWidget : widgetList) {
            if (minuteWidget instanceof HKUSMinuteWidget) {
                ((HKUSMinuteWidget) minuteWidget).show();
            } else if (minuteWidget instanceof BJSInfoWidget) {
                ((BJSInfoWidget) minuteWidget).show();
            }
        }
    }

    /*
    暂停各指数组件
     */
    public void stop() {
        for (View minuteWidget : widgetList) {
            if (minuteWidget instanceof HKUSMinuteWidget) {
                ((HKUSMinuteWidget) minuteWidget).stop();
            } else if (minuteWidget instanceof BJSInfoWidget) {
                ((BJSInfoWidget) minuteWidget).stop();
            }
        }
    }

    /**
     * Routes the quote by selfStock.code; null input, unknown codes and BJSInfoWidget entries are
     * ignored. Example: with codes [A, BJINDEX, C], code C maps to position 2 and that
     * HKUSMinuteWidget receives the type, decLen, up, down and latestPrice.
     */
    public void updateFrom2955(SelfStock selfStock) {
        if (selfStock == null) {
            return;
        }

        int indexPosition = findCodeIndex(selfStock.code);
        // Rejects a missing code and any position the widget list does not have.
        if (indexPosition < 0 || indexPosition >= widgetList.size()) {
            return;
        }

        View wedget = widgetList.get(indexPosition);
        if (wedget instanceof HKUSMinuteWidget) {
            ((HKUSMinuteWidget) wedget).updateFrom2978Or2955(selfStock.getType(), selfStock.decLen, selfStock.up, selfStock.down, selfStock.latestPrice);
        }
    }

    /**
     * Same routing as updateFrom2955, with the values supplied as separate arguments instead of a
     * SelfStock.
     */
    public void updateFrom2978(String code, int type, int decLen, int zdf, int zhang, int die) {
        int indexPosition = findCodeIndex(code);
        if (indexPosition < 0 || indexPosition >= widgetList.size()) {
            return;
        }

        View wedget = widgetList.get(indexPosition);
        if (wedget instanceof HKUSMinuteWidget) {
            ((HKUSMinuteWidget) wedget).updateFrom2978Or2955(type, decLen, zdf, zhang, die);
        }
    }

    /**
     * Linear search returning the first position whose stored code equals the argument, or -1 when
     * none does; duplicate codes always resolve to the first match.
     */
    private int findCodeIndex(String code) {
        int index = -1;
        for (int i = 0; i < indexCodeList.size(); i++) {
            if (indexCodeList.get(i).equals(code)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the Context given to the constructor, which both click handlers use for navigation
     * instead of the clicked view's context.
     */
    public static Context getLayoutContext(IndexTopScrollLayout indexTopScrollLayout) {
        return indexTopScrollLayout.mContext;
    }
}
