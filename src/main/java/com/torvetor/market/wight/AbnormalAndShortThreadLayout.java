/*
 * Shows a tabbed panel made of an AbnormalLayout chart, a short-thread list and a button that
 * opens a fixed page; the tab titles come from the menu configuration. Every tab change goes
 * through updateShowType and then refresh. The change can come from a tap on the indicator, from
 * selectedPosition or from selectedPositionByCountId. The chart is always shown and the list
 * hidden, the button is relabelled, and the chart's auto request restarts. The owner drives the
 * request lifecycle with start() and stop(). It pushes theme and font changes through
 * changeLookface and changeDzhFont, which forward them to the child views.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.market.utils.DzhFontManager;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

public class AbnormalAndShortThreadLayout extends LinearLayout implements View.OnClickListener {

    private static final String DPYD = "大盘异动";
    private static final String GGYD = "个股异动";
    private static final int AUTO_MSG_TIME = 60 * 1000;// 间隔时间
    private static final int AUTO_MSG = 1;// 更新状态
    private Context mContext;

    private RelativeLayout layout_normal_top;
    private TextView tv_title;
    private TextView tv_more;
    private ComplexRankIndicatorLayout mIndicatorHeaderViewRank;
    private AbnormalLayout abnormal_layout;
    private ComplexShortThreadListView short_thread;
    private ShapeButton btn_check;

    /**
     * Filled once in initData; its order is the tab order, so tab index i always maps to
     * kindMenuItems.get(i), and updateShowType relies on that.
     */
    public List<MarketSubMenuConfigVo.KindMenuItem> kindMenuItems = new ArrayList<>();

    //主题
    private LookFace lookface = SettingManager.getInstance().getLookFace();

    public AbnormalAndShortThreadLayout(Context context) {
        this(context, null);
    }

    public AbnormalAndShortThreadLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbnormalAndShortThreadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView must run first, because initData uses btn_check and mIndicatorHeaderViewRank,
        // which are only looked up there.
        initView();
        initData();
    }

    private void initData() {
        btn_check.setOnClickListener(this);
        // When the config entry or its kinds list is null, kindMenuItems stays empty. In that case
        // no titles or tab listener are installed and the button keeps the text from the layout
        // file.
        MarketSubMenuConfigVo.MarketMenuItem marketydById = MarketSubMenuConfigManager.getInstance().getMarketydById(1685);
        if (marketydById != null && marketydById.kinds != null) {
            kindMenuItems.addAll(marketydById.kinds);
        }
        if (kindMenuItems != null && kindMenuItems.size() > 0) {
            // Titles are built in list order so that indicator positions line up with
            // kindMenuItems indexes.
            String[] titles = new String[kindMenuItems.size()];
            for (int i = 0; i < kindMenuItems.size(); i++) {
                titles[i] = kindMenuItems.get(i).name;
            }
            mIndicatorHeaderViewRank.setChilds(titles);
            mIndicatorHeaderViewRank.setIndexInter(new ComplexRankIndicatorLayout.IndicatorIndexInter() {
                @Override
                public void indicatorIndex(int index) {
                    updateShowType(index);
                    refresh(index);
                }
            });
            // Labels the button for the indicator's initial selection without starting any
            // request; requests wait for start() or selectedPosition.
            updateShowType(mIndicatorHeaderViewRank.getSelectedPosition());
        }
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(mContext).inflate(R.layout.abnormal_and_short_thread_layout, this);
        layout_normal_top = view.findViewById(R.id.layout_normal_top);
        layout_normal_top.setTag("sticky");//吸顶使用
        tv_title = layout_normal_top.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.torvetor_hsj_abnormal_palte));
        tv_more = layout_normal_top.findViewById(R.id.tv_more);
        // The "more" link is hidden here but still recoloured in changeLookface.
        tv_more.setVisibility(View.GONE);
        mIndicatorHeaderViewRank = view.findViewById(R.id.stock_indicator);
        mIndicatorHeaderViewRank.setType(1);

        abnormal_layout = view.findViewById(R.id.abnormal_layout);
        short_thread = view.findViewById(R.id.short_thread);
        btn_check = view.findViewById(R.id.btn_check);
    }

    /**
     * Every tab gives the same layout, and only the button text depends on the position. For
     * example, with kinds named "A" and "B", position 1 gives "查看B". Precondition: position must
     * be a valid index into kindMenuItems.
     */
    private void updateShowType(int position) {
        short_thread.setVisibility(GONE);
        abnormal_layout.setVisibility(VISIBLE);
        btn_check.setText("查看" + kindMenuItems.get(position).name);
    }

    /**
     * 更新字体大小
     */
    public void changeDzhFont() {
        // The base sizes of 16 sp for the title and 15 sp for the button are scaled by
        // DzhFontManager before being applied.
        tv_title.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(16f));
        btn_check.setTextSize(DzhFontManager.getInstance().getDzhFontSizeSpValue(15f));
        mIndicatorHeaderViewRank.changeDzhFont();
    }

    /**
     * 更新皮肤
     */
    public void changeLookface(LookFace value) {
        lookface = value;
        mIndicatorHeaderViewRank.changeLookFace(value);
        short_thread.changeLookFace(value);
        abnormal_layout.changeLookFace(value);
        // Only WHITE gets the light palette; every other LookFace falls into the dark branch.
        if (lookface == LookFace.WHITE) {
            tv_title.setTextColor(mContext.getResources().getColor(R.color.torvetor_market_tab_white));
            tv_more.setTextColor(mContext.getResources().getColor(R.color.torvetor_market_hsj_normal));
            layout_normal_top.setBackgroundColor(mContext.getResources().getColor(R.color.theme_3x_white_market_bg));
            btn_check.setTextColor(mContext.getResources().getColor(R.color.theme_3x_white_market_bg));
            short_thread.setSelector(R.drawable.theme_white_hsj_list_item_bg);
        } else {
            tv_title.setTextColor(mContext.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            tv_more.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            layout_normal_top.setBackgroundColor(mContext.getResources().getColor(R.color.theme_3x_black_market_bg));
            btn_check.setTextColor(mContext.getResources().getColor(R.color.theme_3x_black_market_bg));
            short_thread.setSelector(R.drawable.theme_black_hsj_item_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // The target page is fixed and does not depend on which tab is selected.
        if (v == btn_check) {
            LinkageJumpUtil.gotoPageAdv("dzh_browser_url&goto=0&screen=320&kind=2", mContext, "23932", null);
        }
    }

    /**
     * 刷新数据
     */
    public void refresh(int index) {
        // The index argument is not read; every refresh restarts the chart's auto request and
        // stops the short-thread list.
        abnormal_layout.startAutoRequest();
        short_thread.stop();
    }

    /**
     * 打開時默認选中位置
     */
    public void selectedPosition(int position) {
        // The indicator, the button label and the requests are each updated explicitly, so this
        // path does not depend on the tab listener firing.
        mIndicatorHeaderViewRank.setSelected(position);
        updateShowType(position);
        refresh(position);
    }

    public void selectedPositionByCountId(int countId) {
        // A countId of 0 or -1 means "no preference" and leaves the current selection untouched.
        if (countId == 0 || countId == -1) return;
        if (kindMenuItems != null && kindMenuItems.size() > 0) {
            for (int i = 0; i < kindMenuItems.size(); i++) {
                // The first kind with a matching countid wins; when nothing matches, the selection
                // is not changed.
                if (kindMenuItems.get(i).countid == countId) {
                    selectedPosition(i);
                    return;
                }
            }
        }
    }

    public void setTitle(String title) {
        // A null or empty title keeps the current header text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }


    public void start() {
        // Restarts requests for whatever tab the indicator currently holds.
        refresh(mIndicatorHeaderViewRank.getSelectedPosition());

    }

    public void stop() {
        // Stops both children, so that nothing keeps polling while the panel is off screen.
        abnormal_layout.stopAutoRequest();
        short_thread.stop();
    }
}
