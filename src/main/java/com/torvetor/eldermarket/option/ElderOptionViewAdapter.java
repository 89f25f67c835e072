/*
 * Feeds an expandable list of self-selected stocks and recently browsed stocks, where each row
 * shows a name column beside a horizontally scrolling strip of sixteen quote columns.
 * updateFromSelfStockManager copies data from the self-stock manager into two parallel lists, one
 * of group names and one of child vectors, and the adapter callbacks read those lists; requestSort
 * reorders the self vector in place by the current SortMode. One shared scroll listener stores the
 * horizontal offset in scrollX, and scrollAll copies that offset to the sort-menu header and to
 * every visible row so the columns stay aligned. Long-pressing a row opens a popup for quick
 * trade, delete, pin, add or multi-minute view. setListView and setSelfStockSortMenuLayout must be
 * called before any scrolling, touching, sorting or screenAdaption.
 */
package com.torvetor.eldermarket.option;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.stock.SelfStockMoreMinuteActivity;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.StockHelper;
import com.torvetor.eldermarket.option.view.ElderOptionStockSortMenuLayout;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.option.OptionRecentBrowseStockScreen;
import com.torvetor.market.option.OptionStockMoreMinuteActivity;
import com.torvetor.market.option.view.OptionListView;
import com.torvetor.market.wight.MarketDivideLineView;
import com.torvetor.skin.TorvetorSkinManager;
import com.torvetor.support.skinmanage.IQMUISkinApplyListener;
import com.torvetor.support.skinmanage.QMUISkinHelper;
import com.torvetor.support.skinmanage.QMUISkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class ElderOptionViewAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Subtracted from both ends of the window in getRefreshStock; at zero it widens the refreshed
     * range by no extra rows above or below what is visible.
     */
    public static final int CACHE_SIZE = 0;                        //界面上下缓存数量
    public static final int ITEM_SIZE = 16;
    public static final int BROWSE_SIZE = 5;                            //最近浏览 最大数量

    /**
     * Shared singleton that supplies the self, browse and capital vectors; the delete, pin and add
     * actions below write back through it.
     */
    private SelfSelectedStockManager mSelfMgr = SelfSelectedStockManager.getInstance();

    private Context mContext;
    private BaseFragment mHomeFrament;
    private Handler mHandler;
    private OptionListView mHomeListView;
    private ElderOptionStockSortMenuLayout mSelfStockSortMenuLayout;
    private LayoutInflater mInflater;
    /**
     * Cleared in itemClickListener before a new StockVo list is built for the chart screen.
     */
    private StockController mStockController = StockController.getInstance();

    // < 分组名称 - 组名称
    private ArrayList<String> mGroupNameList = new ArrayList<String>();
    // < 自选股列表
    private Vector<SelfStock> mSelfVector = new Vector<SelfStock>();
    // < 最近浏览的股票
    private Vector<SelfStock> mBrowseVector = new Vector<SelfStock>();
    // < 分组列表
    private ArrayList<Vector<SelfStock>> mChildSelfStockList = new ArrayList<Vector<SelfStock>>();
    /**
     * Group views are told apart only by comparing these strings, so the four names must differ
     * from each other. The self name also labels the child group that holds the browse stocks, so
     * that group takes the first branch in getGroupView as well.
     */
    private String mSelfStockName;
    private String mBrowseStockName;
    private String mAddStockName;
    /**
     * A literal rather than a resource; it only has to differ from the other three names for the
     * string comparison in getGroupView to work.
     */
    private String mBrowseMoreStockName;
    /**
     * Stock whose long-press popup is open. While it is set, updateItemSkinBg paints the matching
     * row in the press color; the popup's dismiss listener clears it and refreshes the list.
     */
    private SelfStock mChooseItem;

    /**
     * Single horizontal offset shared by the header and all rows. The scroll listener writes it;
     * scrollAll, getChildView and the scroll prompt read it.
     */
    private int scrollX = 0;// 横向滚动记录
    /**
     * State of the prompt animation in mScrollRunnable: 0 moves right to scrollPromptDistance, 1
     * moves back to 0, 2 moves right to the shorter distance, 3 moves back and ends the cycle.
     */
    private int scrollPromptstatus = 0;// 滑动引导
    /**
     * Target offset for the rightward phases; the runnable changes it to 40 for the second bounce
     * and back to 200 for a new cycle.
     */
    public int scrollPromptDistance = 200;// 滑动引导的滚动距离
    /**
     * Cycles finished so far; the runnable stops once this reaches 2, so starting from 0 two full
     * cycles play.
     */
    public int scrollPromptCount = 0;// 滑动引导已完成的次数

    // 分组视图顶部距离，即标签名的位置
    private int mSelfStockGroupTopMargin;
    /**
     * Used as the bottom margin of the add-stock header and as the top margin of both browse
     * headers.
     */
    private int mSelfStockGroupBottomMargin;

    /**
     * Width of each quote column, set to half the width left after the name column and both page
     * margins.
     */
    private int scrollItemWidth;
    /**
     * Rightmost offset, fourteen column widths; scrollAll compares scrollX with it to detect the
     * right edge.
     */
    private int maxScroll;

    //是否适配横竖屏
    private boolean isAdapt = false;

    //列表排序方式
    public enum SortMode {
        /**
         * NONE makes requestSort reload the manager's order. Every other constant pairs one column
         * with a direction, and the switch in requestSort maps each to a comparator.
         */
        SORT_MODE_NONE,
        SORT_MODE_ZX_DESC,//最新 从大到小排序
        SORT_MODE_ZF_DESC,//幅度 从大到小排序
        SORT_MODE_ZDE_DESC,//涨金额 从大到小排序
        SORT_MODE_CJL_DESC,//成交量 从大到小排序
        SORT_MODE_CJE_DESC,//成交额 从大到小排序
        SORT_MODE_ZG_DESC,//最高 从大到小排序
        SORT_MODE_ZD_DESC,//最底 从大到小排序
        SORT_MODE_ZHENFU_DESC,//振幅 从大到小排序
        SORT_MODE_ZS_DESC,//涨速 从大到小排序
        SORT_MODE_HS_DESC, //换手 从大到小排序
        SORT_MODE_LB_DESC,//量比 从大到小排序
        SORT_MODE_WB_DESC,//委比 从大到小排序
        SORT_MODE_SY_DESC,//市盈 从大到小排序
        SORT_MODE_SJ_DESC,//市净 从大到小排序
        SORT_MODE_ZSZ_DESC,//总市值 从大到小排序
        SORT_MODE_LTSZ_DESC,//流通市值 从大到小排序
        SORT_MODE_ZX_ASC,//最新 从小到大排序
        SORT_MODE_ZF_ASC,//幅度 从小到大排序
        SORT_MODE_ZDE_ASC,//涨金额 从小到大排序
        SORT_MODE_CJL_ASC,//成交量 从小到大排序
        SORT_MODE_CJE_ASC,//成交额 从小到大排序
        SORT_MODE_ZG_ASC,//最高 从小到大排序
        SORT_MODE_ZD_ASC,//最底 从小到大排序
        SORT_MODE_ZHENFU_ASC,//振幅 从小到大排序
        SORT_MODE_ZS_ASC,//涨速 从小到大排序
        SORT_MODE_HS_ASC, //换手 从小到大排序
        SORT_MODE_LB_ASC,//量比 从小到大排序
        SORT_MODE_WB_ASC,//委比 从小到大排序
        SORT_MODE_SY_ASC,//市盈 从小到大排序
        SORT_MODE_SJ_ASC,//市净 从小到大排序
        SORT_MODE_ZSZ_ASC,//总市值 从小到大排序
        SORT_MODE_LTSZ_ASC,//流通市值 从小到大排序
    }

    //列表排序模式
    private SortMode mSortMode = SortMode.SORT_MODE_NONE;

    //横向滚动监听
    private MyHorizontalScrollView.ScrollViewListener myHorizontalScrollViewListener;

    /**
     * Sizes are computed before initMyHorizontalScrollView and updateFromSelfStockManager run. No
     * list view is attached yet, so updateFromSelfStockManager skips its list-view calls here.
     */
    public ElderOptionViewAdapter(Context context, BaseFragment mHomeFrament) {
        this.mContext = context;
        this.mHomeFrament = mHomeFrament;
        mHandler = new Handler();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelfStockName = mContext.getResources().getString(R.string.home_group_self_stock);// 自选股
        mBrowseStockName = mContext.getResources().getString(R.string.home_group_browse);// 最近浏览
        mAddStockName = mContext.getResources().getString(R.string.home_group_add_stock);// 添加自选股
        // Only used as a group key, compared by equals in getGroupView.
        mBrowseMoreStockName = "最新浏览查看更多";

        mSelfStockGroupTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dip11);
        mSelfStockGroupBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dip7);

        // The width from the settings manager is 0 when it has not been recorded; in that case the
        // display width is read directly.
        int screenWidth = SettingManager.getInstance().getScreenWidth();
        if (screenWidth == 0) {
            screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
        // Example: screen 1080, name column 300 and margin 30 give (1080 - 300 - 60) * 0.5 = 360
        // px per column. The result is truncated to an int.
        scrollItemWidth = (int) ((screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width_elder) - mContext.getResources().getDimensionPixelOffset(R.dimen.market_page_margin_size) * 2) * 0.5);
        // With 360 px columns this is 5040, the width of sixteen columns less the two that fit in
        // the strip.
        maxScroll = scrollItemWidth * 14;
        initMyHorizontalScrollView();
        updateFromSelfStockManager();
    }

    /**
     * Builds the shared listener only once, so the header and every row hold the same instance.
     * The lambda reads mHomeListView, so setListView must run before the first scroll event.
     */
    public void initMyHorizontalScrollView() {
        if(myHorizontalScrollViewListener == null) {
            myHorizontalScrollViewListener = (myHorizontalScrollView, x, y, oldX, oldY) -> {
                // Records the offset before scrollAll runs, because scrollAll and the posted
                // rebinding in getChildView read it.
                scrollX = x;// 记录横向滚动位置
                //主要目的是用来做快速滚动列表时候滚动动画和点击
                mHomeListView.setLastScrollTime(System.currentTimeMillis());
                // Every scroll, from the header or from any row, goes through scrollAll, which
                // copies the offset to all the others.
                scrollAll(myHorizontalScrollView);
            };
        }
    }

    /**
     * 自选股排序
     */
    private void selfGroupSort() {
        // Copies the current group's codes into src before they are overwritten, so the old order
        // and the group holding the manager's new order both reach manageSelfStock. Call this
        // after selfPingTop, which is what changes the manager's order.
        SelfGroup.Group group = SelfGroupManager.getInstance().getCurGroup();
        if (group != null) {
            List<String> src = new ArrayList<>();
            src.addAll(group.getCodes());
            Vector<SelfStock> vector = mSelfMgr.getSelfStockVector();
            List<String> selfStocks = new ArrayList<>();
            for (SelfStock dst : vector) {
                selfStocks.add(dst.getCode());
            }
            group.setCodes(selfStocks);
            SelfGroupManager.getInstance().manageSelfStock(null, src, group);
        }
    }

    /**
     * Linear search by code instead of object identity, so a copy of a stock still finds its slot.
     * Returns -1 when no code matches; the callers check for that before removing.
     */
    private int indexInSelfManager(SelfStock stock) {
        Vector<SelfStock> vector = mSelfMgr.getSelfStockVector();
        for (int i = 0; i < vector.size(); i++) {
            if (TextUtils.equals(vector.get(i).getCode(), stock.getCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves one stock to the border of the pinned block and flips its pin flag. In group mode the
     * stock is found by code; otherwise the given index is used. After removal, the scan stops at
     * the first unpinned or null entry and the stock is inserted there. Example: [A*,B*,C,D] with
     * D being pinned: removing D leaves [A*,B*,C], the scan stops at C (from = 2), giving
     * [A*,B*,D*,C]. Unpinning A: [B*,C,D] gives from = 1 and [B*,A,C,D]. If every entry is pinned,
     * from equals the size and the stock is appended.
     */
    private void selfPingTop(String code, boolean isPingTop, int index) {
        Vector<SelfStock> selfStockVector = mSelfMgr.getRealSelfStockVecByShallowCopy();
        int from = 0;
        SelfStock selfStock = null;
        if (DzhConstCustom.isSupportSelfGroup()) {
            for (int i = 0; i < selfStockVector.size(); i++) {
                if (code.equals(selfStockVector.get(i).getCode())) {
                    selfStock = selfStockVector.remove(i);
                    break;
                }
            }
        } else if (index >= 0) {
            // An index of -1, from a failed indexInSelfManager lookup, skips the removal, so
            // selfStock stays null.
            selfStock = selfStockVector.remove(index);
        }
        // Nothing was found, so the method returns before anything is written back to the manager.
        if (selfStock == null) {
            return;
        } else if (isPingTop) {
            selfStock.setPingTop(false);
            for (from = 0; from < selfStockVector.size(); from++) {
                SelfStock item = selfStockVector.get(from);
                if (item != null) {
                    if (!item.getPingTop()) {
                        break;
                    }
                } else {
                    break;
                }
            }
        } else {
            selfStock.setPingTop(true);
            for (from = 0; from < selfStockVector.size(); from++) {
                SelfStock item = selfStockVector.get(from);
                if (item != null) {
                    if (!item.getPingTop()) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        selfStockVector.insertElementAt(selfStock, from);
        // The edited vector is handed back to the manager; only in the mode named by
        // isXiangcaiSelfStockMode is it also synced.
        mSelfMgr.setLocalSelfStockVector(selfStockVector);
        if (DzhConstCustom.isXiangcaiSelfStockMode()) {
            mSelfMgr.syncSelectedStks3003(1, true);
        }
    }

    /**
     * Same pin and unpin move as selfPingTop, applied to the capital vector and always located by
     * code. No sync step follows.
     */
    private void capitalPingTop(String code, boolean isPingTop) {
        int from = 0;
        Vector<SelfStock> selfStockVector = mSelfMgr.getCapitalStockVec();
        SelfStock selfStock = null;
        for (int i = 0; i < selfStockVector.size(); i++) {
            if (code.equals(selfStockVector.get(i).getCode())) {
                selfStock = selfStockVector.remove(i);
                break;
            }
        }
        if (selfStock == null) {
            return;
        } else if (isPingTop) {
            selfStock.setPingTop(false);
            for (from = 0; from < selfStockVector.size(); from++) {
                SelfStock item = selfStockVector.get(from);
                if (item != null) {
                    if (!item.getPingTop()) {
                        break;
                    }
                } else {
                    break;
                }
            }
        } else {
            selfStock.setPingTop(true);
            for (from = 0; from < selfStockVector.size(); from++) {
                SelfStock item = selfStockVector.get(from);
                if (item != null) {
                    if (!item.getPingTop()) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        selfStockVector.insertElementAt(selfStock, from);
        mSelfMgr.setLocalCapitalStockVector(selfStockVector);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions come from the list view and index straight into the parallel lists that
        // updateFromSelfStockManager builds.
        return mChildSelfStockList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which agrees with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View itemView = null;
        final Holder holder;
        // The stock is read before the view is bound so its name and code can be prepared first.
        final SelfStock selfStock = mChildSelfStockList.get(groupPosition).get(childPosition);

        // 组装股票数据
        String mCode = selfStock.getCode();
        String stockName = selfStock.getName();
        // When the stock has a code but no name, a stored name looked up with the code is used,
        // then "--". With an empty code the name is left as it is.
        if (TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(mCode)) {
            stockName = PreferencesManager.getInstance().getString("keyboard_selfstock_name", mCode);
            if (TextUtils.isEmpty(stockName)) {
                stockName = "--";
            }
        }

        // The holder is stored under a resource-id key because the plain tag is reserved for the
        // SelfStock that the click and long-click handlers read.
        if (convertView == null) {
            holder = new Holder();
            itemView = mInflater.inflate(R.layout.option_stock_item_elder, null);
            holder.initView(itemView);
            itemView.setTag(R.id.option_self_stock_layout, holder);
        } else {
            itemView = convertView;
            holder = (Holder) itemView.getTag(R.id.option_self_stock_layout);
            // New rows get their column widths in initView; recycled rows only need them reapplied
            // after screenAdaption has set isAdapt.
            resetItemWidthByAdapt(holder);
        }

        holder.nameView.setText(stockName);
        //绑定数据
        itemView.setTag(selfStock);
        holder.codeView.setText(Functions.getRealCode(mCode));

        //如果是融资融券
        holder.loanTag.setVisibility(selfStock.isLoan() ? View.VISIBLE : View.GONE);
        holder.initData(selfStock);

        if (selfStock.isChuangYeZhuCe) {
            holder.loanTag.setVisibility(View.VISIBLE);
            holder.loanTag.setDisplayText("注");
        } else if (selfStock.isKStock) {
            holder.loanTag.setVisibility(View.VISIBLE);
            holder.loanTag.setDisplayText("K");
        } else if (mCode != null && mCode.length() > 2 && mCode.startsWith("HH")) {
            holder.loanTag.setVisibility(View.VISIBLE);
            holder.loanTag.setDisplayText("H");
        } else if (selfStock.isCDR) {
            holder.loanTag.setVisibility(View.VISIBLE);
            holder.loanTag.setDisplayText("C");
        } else if (selfStock.isLoan()) {
            holder.loanTag.setDisplayText("R");
        } else if (selfStock.gdr) {
            holder.loanTag.setVisibility(View.VISIBLE);
            holder.loanTag.setDisplayText("G");
        } else if (selfStock.isBeijing) {
            holder.loanTag.setVisibility(View.VISIBLE);
            holder.loanTag.setDisplayText("京");
        }

        //是否有公告显示星号标记
        holder.starMark.setVisibility(selfStock.getBulletin() == 1 ? View.VISIBLE : View.GONE);
        holder.starMark.setDisplayText("*");

        final Holder holderCopy = holder;
        // Re-runs the background and tag coloring when the skin changes, using the stock captured
        // at this bind.
        QMUISkinHelper.setSkinApplyListener(holder.layout, new IQMUISkinApplyListener() {
            @Override
            public void onApply(View view, int skinIndex, @NonNull Resources.Theme theme) {
                updateItemSkinBg(holderCopy, selfStock);
            }
        });
        // Applied now as well, since the listener only fires on a later skin change.
        updateItemSkinBg(holder, selfStock);

        // Posted so it runs after the row is laid out. The listener is detached during scrollTo so
        // aligning a recycled row does not call scrollAll and move every other row.
        mHandler.post(() -> {
            holderCopy.scrollView.setScrollViewListener(null);
            holderCopy.scrollView.scrollTo(scrollX, 0);
            holderCopy.scrollView.setScrollViewListener(myHorizontalScrollViewListener);
        });
        return itemView;
    }

    /**
     * Reapplies the recomputed column width to all sixteen columns of a recycled row, but only
     * after screenAdaption has set isAdapt.
     */
    private void resetItemWidthByAdapt(Holder holder) {
        if (isAdapt) {
            holder.zxLayout.getLayoutParams().width = scrollItemWidth;
            holder.zfLayout.getLayoutParams().width = scrollItemWidth;
            holder.zdeLayout.getLayoutParams().width = scrollItemWidth;
            holder.cjlLayout.getLayoutParams().width = scrollItemWidth;
            holder.cjeLayout.getLayoutParams().width = scrollItemWidth;
            holder.zgLayout.getLayoutParams().width = scrollItemWidth;
            holder.zdLayout.getLayoutParams().width = scrollItemWidth;
            holder.zhenfuLayout.getLayoutParams().width = scrollItemWidth;
            holder.zsLayout.getLayoutParams().width = scrollItemWidth;
            holder.hsLayout.getLayoutParams().width = scrollItemWidth;
            holder.lbLayout.getLayoutParams().width = scrollItemWidth;
            holder.wbLayout.getLayoutParams().width = scrollItemWidth;
            holder.syLayout.getLayoutParams().width = scrollItemWidth;
            holder.sjLayout.getLayoutParams().width = scrollItemWidth;
            holder.zszLayout.getLayoutParams().width = scrollItemWidth;
            holder.ltszLayout.getLayoutParams().width = scrollItemWidth;
        }
    }

    // 按置顶、选中状态和皮肤设置列表项背景及标签颜色
    private void updateItemSkinBg(Holder holder, SelfStock selfStock) {
        // The pinned or normal background comes first, and the press color for the chosen item
        // overrides it. The tag and star colors depend only on the skin.
        if (selfStock.getPingTop()) {
            Drawable skinDrawable = QMUISkinHelper.getSkinDrawable(holder.layout, R.attr.skin_selfstock_pingtop_bg);
            holder.layout.setBackground(skinDrawable);
        } else {
            Drawable skinDrawable = QMUISkinHelper.getSkinDrawable(holder.layout, R.attr.skin_option_stock_item_bg);
            holder.layout.setBackground(skinDrawable);
        }
        if (mChooseItem != null && !TextUtils.isEmpty(mChooseItem.getCode())
                && mChooseItem.getCode().equals(selfStock.getCode())) {
            if (TorvetorSkinManager.isWhiteSkin()) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.theme_white_self_stock_press));
            } else {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.theme_black_self_stock_press));
            }
        }
        if (TorvetorSkinManager.isWhiteSkin()) {
            holder.loanTag.setBorderColor(-30720);
            holder.loanTag.setDisplayTextColor(Color.WHITE);
            holder.starMark.setDisplayTextColor(-30720);
        } else {
            holder.loanTag.setBorderColor(-2849024);
            holder.loanTag.setDisplayTextColor(Color.BLACK);
            holder.starMark.setDisplayTextColor(-2849024);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Header-only groups (add stock, browse title, browse more) hold empty vectors, so they
        // report no children and render as a header alone.
        return mChildSelfStockList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupNameList.get(groupPosition);
    }

    /**
     * Group count equals the name count; updateFromSelfStockManager keeps the name and child lists
     * the same length.
     */
    @Override
    public int getGroupCount() {
        // 显示组名称
        return mGroupNameList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Header views are cached through the plain tag, since group views carry no stock tag. The
     * branch is chosen by comparing the group's name string. Margins are edited on the existing
     * layout params, and only the browse branch sets the title text.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // 组名称
        String sepName = mGroupNameList.get(groupPosition);
        ViewHolderGroup groupHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.torvetor_option_list_header_elder, parent, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.newBrowerLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_brower_layout);// 最近浏览布局面板
            groupHolder.browserMoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_browser_stock_more);// 最近浏览查看更多面板
            groupHolder.newBrowerRelative = (RelativeLayout) convertView.findViewById(R.id.rl_new_brower);//最近浏览下的相对布局
            groupHolder.addStockLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_stock_layout);// 添加自选股面板
            groupHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            groupHolder.checkMoreButton = (Button) convertView.findViewById(R.id.btn_check_more);
            groupHolder.addOptionLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_option_stock);
            groupHolder.divideLine = (MarketDivideLineView) convertView.findViewById(R.id.divide_line);
            // Both header buttons go to onClick, which switches on the view id.
            groupHolder.addOptionLayout.setOnClickListener(this::onClick);
            groupHolder.checkMoreButton.setOnClickListener(this::onClick);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }

        // 设置界面显示内容
        if (sepName.equals(mSelfStockName)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupHolder.newBrowerLayout.getLayoutParams();
            params.topMargin = mSelfStockGroupTopMargin;
            groupHolder.newBrowerLayout.setVisibility(View.GONE);
            groupHolder.addStockLayout.setVisibility(View.GONE);
            groupHolder.browserMoreLayout.setVisibility(View.GONE);
        } else if (sepName.equals(mAddStockName)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupHolder.newBrowerLayout.getLayoutParams();
            params.bottomMargin = mSelfStockGroupBottomMargin;
            groupHolder.newBrowerLayout.setVisibility(View.GONE);
            groupHolder.addStockLayout.setVisibility(View.GONE);
            groupHolder.browserMoreLayout.setVisibility(View.GONE);
        } else if (sepName.equals(mBrowseStockName)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupHolder.newBrowerLayout.getLayoutParams();
            params.topMargin = mSelfStockGroupBottomMargin;
            groupHolder.newBrowerLayout.setVisibility(View.VISIBLE);
            groupHolder.addStockLayout.setVisibility(View.GONE);
            groupHolder.browserMoreLayout.setVisibility(View.GONE);
            groupHolder.titleView.setText(sepName);
        } else if (sepName.equals(mBrowseMoreStockName)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupHolder.newBrowerLayout.getLayoutParams();
            params.topMargin = mSelfStockGroupBottomMargin;
            groupHolder.newBrowerLayout.setVisibility(View.GONE);
            groupHolder.addStockLayout.setVisibility(View.GONE);
            groupHolder.browserMoreLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the header views of one group row; the private constructor means only this adapter
     * creates it.
     */
    public static class ViewHolderGroup {
        public LinearLayout addStockLayout;//无自选股添加自选股布局
        public LinearLayout addOptionLayout;//添加自选股按钮
        public LinearLayout newBrowerLayout;// 最新浏览面板
        public LinearLayout browserMoreLayout;// 最新浏览查看更多布局
        public RelativeLayout newBrowerRelative;// 最近浏览布局
        public TextView titleView;
        public Button checkMoreButton;//最近浏览查看更多 按钮
        public MarketDivideLineView divideLine;//最近浏览查看更多 分割线

        private ViewHolderGroup() {}
    }

    @Override
    public boolean hasStableIds() {
        // Child ids are plain positions, which change whenever the list is rebuilt or sorted.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 是否可以选中
        return true;
    }

    /**
     * Attaches the list and wires its listeners. The list must be set before any scroll, because
     * the shared scroll listener and scrollAll use it.
     */
    public void setListView(OptionListView mListView) {
        mHomeListView = mListView;
        if (mHomeListView != null) {
            // 设置自选股和最新浏览个数
            if (mSelfVector != null && mSelfVector.size() > 0) {
                mHomeListView.setAddSelfStockLayoutVisibility(View.GONE);
            } else {
                mHomeListView.setAddSelfStockLayoutVisibility(View.VISIBLE);
            }
            // While the list reports it is not in click status, the tap is consumed without
            // opening anything. In both cases true is returned, so no default child handling runs.
            mHomeListView.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
                if (!mHomeListView.isStatusOnItemClick()) {
                    return true;
                }
                itemClickListener(v, childPosition);
                return true;
            });
            mHomeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View v, int i, long l) {
                    //在刚滚动过的时候不去响应长按
                    if (mHomeListView.isStatusOnItemClick()) {
                        // A long press within 1000 ms of the last horizontal scroll is ignored;
                        // the scroll listener updates that time.
                        if (System.currentTimeMillis() - mHomeListView.getLastScrollTime() < 1000) {
                            return true;
                        }
                        itemLongClickListener(v);
                    }
                    return true;
                }
            });
            // A touch-down is passed to stopScrollAll before the list handles it.
            mHomeListView.setmTouchEventActionDownListener(this::stopScrollAll);
        }
    }

    /**
     * The header gets the same shared listener as the rows, so dragging the header also scrolls
     * every row through scrollAll.
     */
    public void setSelfStockSortMenuLayout(ElderOptionStockSortMenuLayout selfStockSortMenuLayout) {
        mSelfStockSortMenuLayout = selfStockSortMenuLayout;
        if (mSelfStockSortMenuLayout != null) {
            mSelfStockSortMenuLayout.getListHeaderScrollView().setScrollViewListener(myHorizontalScrollViewListener);
        }
    }

    /**
     * 更新UI显示内容
     */
    @Override
    public void notifyDataSetChanged() {
        // The superclass call redraws the list. The debug branch only reads the vectors and leaves
        // list state unchanged.
        super.notifyDataSetChanged();
        if (SettingManager.getInstance().isDebug()) {
            int selfCount = mSelfVector != null ? mSelfVector.size() : 0;
            int browseCount = mBrowseVector != null ? mBrowseVector.size() : 0;
            SelfStock stock = mSelfVector != null && mSelfVector.size() > 0 ? mSelfVector.get(0) : null;
            StringBuilder sb = new StringBuilder();
            sb.append("HomeViewAdapter notifyDataSetChanged ").append("自选股数量=").append(selfCount).append(" 最新浏览数量").append(browseCount).append(" 第一个自选股最新价=").append(stock != null ? stock.getLatestPrice() : 0);
        }
    }

    /**
     * index is the child position within the tapped row's group. selfType 0 and 4 index into
     * mSelfVector; every other type indexes into the manager's browse vector instead of the
     * trimmed copy.
     */
    private void itemClickListener(View view, int index) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof SelfStock) {
            SelfStock stock = (SelfStock) tag;

            //重点清除之前整理的数据
            mStockController.clearStockVos();
            Vector<StockVo> stockVos = new Vector<>();
            Vector<SelfStock> selfStockVector = null;
            SelfStock selfStock = null;
            if (stock.getSelfType() != 0 && stock.getSelfType() != 4) {//如果是最近浏览
                selfStockVector = mSelfMgr.getBrowseStockVector();
            } else {//如果是自选股
                selfStockVector = mSelfVector;
            }
            if (selfStockVector != null) {
                if (selfStockVector.size() > 0) {
                    selfStock = selfStockVector.get(index);
                }
            }
            if (selfStock != null && !TextUtils.isEmpty(selfStock.getCode())) {
                final String argCode = selfStock.getCode();
                // A code containing "BI" is treated as a plate and opens the plate screen instead
                // of a chart.
                if (argCode.contains("BI")) {
                    //如果点击的是板块
                    MarketVo marketVo = new MarketVo(selfStock.getName(), false, false, -1);
                    Functions.goToPlateScreen(mContext, marketVo, argCode);
                } else {

                    // 循环将列表数据映射成一个StockVo的vector
                    for (int i = 0; i < selfStockVector.size(); i++) {
                        selfStock = selfStockVector.get(i);
                        StockVo sVo = new StockVo(selfStock.getName(), selfStock.getCode(), selfStock.getType(), selfStock.isLoan(), selfStock.getSelfLatestPrice(), selfStock.getSelfGrowthRate(), selfStock.getSelfUpDown());
                        stockVos.add(sVo);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockVos.get(index));
                    LinkageJumpUtil.gotoStockChart(mContext, stockVos, index, bundle);
                }
            }
        }
    }

    /**
     * Opens the action popup for the pressed row. indexOf finds the stock in the vector that
     * matches its type, and a stock missing from that vector makes the method return before any
     * popup is built.
     */
    private void itemLongClickListener(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof SelfStock) {
            SelfStock stock = (SelfStock) tag;
            Vector<SelfStock> selfStockVector = null;
            if (stock.getSelfType() != 0 && stock.getSelfType() != 4) {//如果是最近浏览
                selfStockVector = mSelfMgr.getBrowseStockVector();
            } else {//如果是自选股
                selfStockVector = mSelfVector;
            }
            if (selfStockVector != null) {
                final int index = selfStockVector.indexOf(stock);
                if (index < 0) {
                    return;
                }

                // 创建弹出框
                final PopupWindow popupWindow = new PopupWindow(mContext);
                LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.torvetor_option_edit_popup, null);
                TextView buyView = (TextView) menuLayout.findViewById(R.id.trade_buy_view);
                TextView sellView = (TextView) menuLayout.findViewById(R.id.trade_sell_view);
                View divideLine1 = menuLayout.findViewById(R.id.divide_line1);
                View divideLine2 = menuLayout.findViewById(R.id.divide_line2);
                View divideLine3 = menuLayout.findViewById(R.id.divide_line3);
                View divideLine4 = menuLayout.findViewById(R.id.divide_line4);
                TextView delView = (TextView) menuLayout.findViewById(R.id.del_view);
                TextView moveView = (TextView) menuLayout.findViewById(R.id.move_view);
                TextView dgtlView = (TextView) menuLayout.findViewById(R.id.dgtl_view);
                // Multi-minute is shown by default; the add-to-self layout below hides it again
                // for browse stocks.
                dgtlView.setVisibility(View.VISIBLE);
                buyView.setText("快买");
                sellView.setText("快卖");
                // selfType 1 gets "加自选" in place of pin, without multi-minute or its divider;
                // other types get pin or unpin text from the current flag.
                if (stock.getSelfType() == 1) {
                    moveView.setText("加自选");
                    dgtlView.setVisibility(View.GONE);
                    divideLine3.setVisibility(View.GONE);
                } else {
                    if (stock.getPingTop()) {
                        moveView.setText("取消置顶");
                    } else if (!stock.getPingTop()) {
                        moveView.setText("置顶");
                    }
                }

                //如果是资金动向则需要删除按钮不显示所以独立出来
                if (stock.getSelfType() == 4) {
                    delView.setVisibility(View.GONE);
                    divideLine3.setVisibility(View.GONE);
                    moveView.setVisibility(View.GONE);
                    divideLine4.setVisibility(View.GONE);
                }

                // One listener handles every popup button and dismisses the popup after the chosen
                // action has started.
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Delete asks for confirmation first; the message text depends on the
                        // stock type.
                        if (v.getId() == R.id.del_view) {
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle("确认提示");
                            if (stock.getSelfType() == 1) {
                                dialog.setContent(mContext.getString(R.string.delete_browsestock));
                            } else if (stock.getSelfType() == 4) {
                                dialog.setContent(mContext.getString(R.string.delete_capitalstock));
                            } else {
                                dialog.setContent(mContext.getString(R.string.delete_minestock));
                            }
                            dialog.setConfirm(mContext.getString(android.R.string.ok), new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    // When self groups are off, a self stock is deleted by its
                                    // position in the manager's vector; with groups, deletion
                                    // goes by code in the current group. After self or capital
                                    // deletes the list is reloaded and the fragment refreshes.
                                    if (stock.getSelfType() == 0) {
                                        if (DzhConstCustom.isSupportSelfGroup()) {
                                            SelfGroupManager.getInstance().deleteSelfInCurGroup(stock.getCode());
                                        } else {
                                            int selfIndex = indexInSelfManager(stock);
                                            if (selfIndex >= 0) {
                                                mSelfMgr.removeSelfStockByIndex(selfIndex);
                                            }
                                        }
                                        updateFromSelfStockManager();
                                        ((ElderStockOptionFragment) mHomeFrament).refresh2955();
                                    } else if (stock.getSelfType() == 4) {
                                        mSelfMgr.removeCapitalStock(stock.getCode());
                                        updateFromSelfStockManager();
                                        ((ElderStockOptionFragment) mHomeFrament).refresh2955();
                                    } else {
                                        // Browse stocks are removed by the index found at
                                        // long-press time. The list is not reloaded here.
                                        mSelfMgr.removeBrowseStockByIndex(index);
                                    }
                                }
                            });
                            dialog.setCancel(mContext.getString(android.R.string.cancel), null);
                            dialog.show(PushManager.getInstance().getCurrentActivity());

                            Functions.statisticsUserAction(stock.getCode(), 1406);
                        } else if (v.getId() == R.id.move_view) {
                            // Pin toggling for self stocks. In group mode the capital vector is
                            // pinned as well, and selfGroupSort then rewrites the group from the
                            // manager's new order, so selfPingTop has to run first.
                            if (stock.getSelfType() == 0) {
                                boolean isPingTop = stock.getPingTop();
                                selfPingTop(stock.getCode(), isPingTop, indexInSelfManager(stock));
                                if (DzhConstCustom.isSupportSelfGroup()) {
                                    capitalPingTop(stock.getCode(), isPingTop);
                                    selfGroupSort();
                                }
                            } else if (stock.getSelfType() == 4) {
                                boolean isPingTop = stock.getPingTop();
                                // Here index is the position in mSelfVector; selfPingTop only uses
                                // it when self groups are off.
                                selfPingTop(stock.getCode(), isPingTop, index);
                                capitalPingTop(stock.getCode(), isPingTop);
                            } else {
                                // For browse stocks the move button adds to self. With one group
                                // this either shows the first-max tip or adds to the current
                                // group; with several groups it opens the group picker.
                                if (DzhConstCustom.isSupportSelfGroup()) {
                                    if (SelfGroupManager.getInstance().isOnlyOneGroup()) {
                                        if (SelfGroupManager.getInstance().showFirstMaxTip()) {
                                            Toast.makeText(mContext, R.string.self_group_first_max_tip, Toast.LENGTH_LONG).show();
                                        } else {
                                            SelfGroupManager.getInstance().addSelfInCurGroup(stock.getCode(), stock.getName());
                                        }
                                    } else {//加自选到自选股组
                                        SelfGroupStockManage.startSelfStockManage(mContext, stock.getCode(), stock.getName());
                                    }
                                } else {
                                    mSelfMgr.addSelfStock(stock.getCode(), stock.getName());
                                    //统计用户操作:1408(加自选)
                                    Functions.statisticsUserAction(stock.getCode(), 1408);
                                }
                            }
                        } else if (v.getId() == R.id.dgtl_view) {
                            // 进入多分时界面
                            Functions.statisticsUserAction("", 20381);
                            // The plain multi-minute screen is used only when both the new market
                            // style and the elder typeface are off.
                            Intent it = new Intent(mContext, !DzhConstCustom.isSupportNewMarketStyle() && !TypeFaceManager.INSTANCE.isElderTypeFace()
                                    ? SelfStockMoreMinuteActivity.class
                                    : OptionStockMoreMinuteActivity.class);
                            // The extra is the stock's position in the vector chosen above.
                            it.putExtra("index", index);
                            mContext.startActivity(it);
                        } else if (v.getId() == R.id.trade_buy_view) {
                            // 快买
                            TradeHelper.gotoTradeWithAction(mContext, stock.getType(), stock.getCode(), null, 0);
                            Functions.statisticsUserAction(stock.getCode(), 1404);
                        } else if (v.getId() == R.id.trade_sell_view) {
                            // 快卖
                            TradeHelper.gotoTradeWithAction(mContext, stock.getType(), stock.getCode(), null, 1);
                            Functions.statisticsUserAction(stock.getCode(), 1405);
                        }

                        // 隐藏自选股弹出框
                        popupWindow.dismiss();
                    }
                };

                // The popup height is fixed whether or not the trade buttons show.
                int popupHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dip50);
                int market = Functions.getMarket(stock.getCode());
                int type = stock.getType();
                // Quick trade shows only for a fixed set of market ids, or for a Hong Kong stock
                // that passes the level-2 check, and only when the type is in a fixed set as well.
                boolean isShowTradeEye = ((market == 0 || market == 1 || market == 11 || market == 19 || (StockHelper.isHKStock(stock.getType(), market) && StockChartFragment.getLevel2Limit(new StockVo(stock.getName(), stock.getCode(), stock.getType(), stock.isLoan(), stock.getSelfLatestPrice(), stock.getSelfGrowthRate(), stock.getSelfUpDown()))))
                        && (type == 1 || type == 16 || type == 10 || type == 11 || type == 2 || type == 42));
                // Without trade, the buy and sell views and their two dividers are hidden, so no
                // listener is attached to them.
                if (!isShowTradeEye) {
                    buyView.setVisibility(View.GONE);
                    sellView.setVisibility(View.GONE);
                    divideLine1.setVisibility(View.GONE);
                    divideLine2.setVisibility(View.GONE);
                } else {
                    buyView.setOnClickListener(listener);
                    sellView.setOnClickListener(listener);
                    popupHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dip50);
                }
                delView.setOnClickListener(listener);
                moveView.setOnClickListener(listener);
                dgtlView.setOnClickListener(listener);

                // A background drawable is what lets outside touches and back dismiss a
                // PopupWindow on older Android versions.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                // Measured only to learn the content width, which the centering offset below
                // needs.
                menuLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, popupHeight);

                int popupWidth = menuLayout.getMeasuredWidth();

                popupWindow.setWidth(popupWidth + 17);
                popupWindow.setHeight(popupHeight);
                //设置焦点
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                //设置 popupwnidow显示的视图
                popupWindow.setContentView(menuLayout);

                int[] location = new int[2];
                view.getLocationOnScreen(location);

                // On dismiss the popup leaves skin management, the chosen item is cleared and the
                // list is refreshed, which removes the press highlight.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        QMUISkinManager.defaultInstance(mContext).unRegister(popupWindow);
                        mChooseItem = null;
                        notifyDataSetChanged();
                    }
                });
                // Set before showing so that any rebind while the popup is open keeps the press
                // color on this row.
                mChooseItem = stock;

                // Centered horizontally over the row and lifted by the row height plus half the
                // popup. Example: row 1080 x 150 and popup 600 x 100 give x = 240 and y = -200, so
                // the popup's top sits 50 px above the row's top.
                popupWindow.showAsDropDown(view, (view.getWidth() - popupWidth) / 2, -view.getHeight() - popupHeight / 2);
                QMUISkinManager.defaultInstance(mContext).register(popupWindow);

                // The row is painted directly because no rebind happens at this point.
                if (TorvetorSkinManager.isWhiteSkin()) {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.theme_white_self_stock_press));
                } else {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.theme_black_self_stock_press));
                }
            }
        }
    }

    /**
     * Drives the scroll prompt by scrolling the header 4 px every 5 ms. Header scrolls reach
     * scrollX through the shared listener, so the thresholds are checked against scrollX. From 0,
     * phase 0 runs until scrollX >= 200, phase 1 returns to 0 and sets the target to 40, phase 2
     * runs to 40, and phase 3 returns to 0 and counts a cycle.
     */
    private Runnable mScrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (scrollPromptstatus == 0) {
                mSelfStockSortMenuLayout.getListHeaderScrollView().scrollBy(4, 0);
                if (scrollX >= scrollPromptDistance) {
                    scrollPromptstatus = 1;
                }
                mHandler.postDelayed(this, 5);
            } else if (scrollPromptstatus == 1) {
                mSelfStockSortMenuLayout.getListHeaderScrollView().scrollBy(-4, 0);
                if (scrollX <= 0) {
                    scrollPromptstatus = 2;
                    scrollPromptDistance = 40;
                }
                mHandler.postDelayed(this, 5);
            } else if (scrollPromptstatus == 2) {
                mSelfStockSortMenuLayout.getListHeaderScrollView().scrollBy(4, 0);
                if (scrollX >= scrollPromptDistance) {
                    scrollPromptstatus = 3;
                }
                mHandler.postDelayed(this, 5);
            } else if (scrollPromptstatus == 3) {
                mSelfStockSortMenuLayout.getListHeaderScrollView().scrollBy(-4, 0);
                if (scrollX <= 0) {
                    scrollPromptCount++;
                    // After the first cycle the count is 1, so the 200 px target is restored and
                    // the sequence runs again. The second cycle ends the runnable.
                    if (scrollPromptCount < 2) {
                        scrollPromptstatus = 0;
                        scrollPromptDistance = 200;
                        mHandler.postDelayed(this, 5);
                    } else {
                        mHandler.removeCallbacks(this);
                    }
                } else {
                    mHandler.postDelayed(this, 5);
                }
            }
        }
    };

    /**
     * 滚动提示
     */
    public void scrollPrompt() {
        // The flag is cleared immediately after it is read, so the prompt runs only on the first
        // call ever, 1000 ms later. commit writes the change synchronously.
        SharedPreferences Settings = mContext.getSharedPreferences("ScrollPromptMask", Context.MODE_PRIVATE);
        boolean i = Settings.getBoolean("isFirst", true);
        Settings.edit().putBoolean("isFirst", false).commit();
        if (i) {
            mHandler.postDelayed(mScrollRunnable, 1000);
        }
    }

    /**
     * An inner class, so initView can read the adapter's scrollItemWidth directly.
     */
    public class Holder {

        public FrameLayout layout;

        public View bgView;
        public BgTextView loanTag;
        public BgTextView starMark;//星号标记

        public View divideLine;
        public TextView nameView;// 名称
        public TextView codeView;// 代码

        /**
         * Code of the last stock bound to this holder; initData compares it to tell whether a
         * recycled row now shows a different stock.
         */
        private String code;
        public View zxLayout;// 最新
        public View zfLayout;// 幅度
        public View zdeLayout;// 涨跌额
        public View cjlLayout;// 成交量
        public View cjeLayout;//成交额
        public View zgLayout;// 最高
        public View zdLayout;// 最低
        public View zhenfuLayout;// 振幅
        public View zsLayout;// 涨速
        public View hsLayout;// 换手
        public View lbLayout;// 量比
        public View wbLayout;// 委比
        public View syLayout;// 市盈率
        public View sjLayout;// 市净率
        public View zszLayout;// 总市值
        public View ltszLayout;// 流通市值
        public TextView zxjText;// 最新价
        public TextView zfText;// 幅度
        public TextView zdeText;// 涨跌额
        public TextView cjlText;// 成交量
        public TextView cjeText; // 成交额
        public TextView zgText;// 最高
        public TextView zdText;// 最低
        public TextView zhenfuText;// 振幅
        public TextView zsText;// 涨速
        public TextView hsText;// 换手
        public TextView lbText;// 量比
        public TextView wbText;// 委比
        public TextView syText;// 市盈率
        public TextView sjText;// 市净率
        public TextView zszText;// 总市值
        public TextView ltszText;// 流通市值
        //滚动条
        public MyHorizontalScrollView scrollView;
        /**
         * Background of the last flash; transparent means no flash is pending.
         */
        private int bgResId = android.R.color.transparent;
        /**
         * Created on first use and reused for every later flash on this row.
         */
        private AlphaAnimation alphaAnimation;

        /**
         * Binds every child view once per new row and gives all sixteen columns the current
         * scrollItemWidth.
         */
        private void initView(View view) {
            layout = (FrameLayout) view.findViewById(R.id.option_self_stock_layout);
            scrollView = (MyHorizontalScrollView) view.findViewById(R.id.list_scroll);
            loanTag = (BgTextView) view.findViewById(R.id.loanTv);
            starMark = (BgTextView) view.findViewById(R.id.starMark);
            divideLine = view.findViewById(R.id.divide_line);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            codeView = (TextView) view.findViewById(R.id.tv_code);
            bgView = view.findViewById(R.id.bg);
            zxLayout = view.findViewById(R.id.rl_zx);
            zfLayout = view.findViewById(R.id.rl_zf);
            zdeLayout = view.findViewById(R.id.rl_zde);
            cjlLayout = view.findViewById(R.id.rl_cjl);
            cjeLayout = view.findViewById(R.id.rl_cje);
            zgLayout = view.findViewById(R.id.rl_zg);
            zdLayout = view.findViewById(R.id.rl_zd);
            zhenfuLayout = view.findViewById(R.id.rl_zhenfu);
            zsLayout = view.findViewById(R.id.rl_zs);
            hsLayout = view.findViewById(R.id.rl_hs);
            lbLayout = view.findViewById(R.id.rl_lb);
            wbLayout = view.findViewById(R.id.rl_wb);
            syLayout = view.findViewById(R.id.rl_sy);
            sjLayout = view.findViewById(R.id.rl_sj);
            zszLayout = view.findViewById(R.id.rl_zsz);
            ltszLayout = view.findViewById(R.id.rl_ltsz);
            zxjText = (TextView) view.findViewById(R.id.tv_zxj);
            zfText = (TextView) view.findViewById(R.id.tv_zf);
            zdeText = (TextView) view.findViewById(R.id.tv_zde);
            cjlText = (TextView) view.findViewById(R.id.tv_cjl);
            cjeText = (TextView) view.findViewById(R.id.tv_cje);
            zgText = (TextView) view.findViewById(R.id.tv_zg);
            zdText = (TextView) view.findViewById(R.id.tv_zd);
            zhenfuText = (TextView) view.findViewById(R.id.tv_zhenfu);
            zsText = (TextView) view.findViewById(R.id.tv_zs);
            hsText = (TextView) view.findViewById(R.id.tv_hs);
            lbText = (TextView) view.findViewById(R.id.tv_lb);
            wbText = (TextView) view.findViewById(R.id.tv_wb);
            syText = (TextView) view.findViewById(R.id.tv_sy);
            sjText = (TextView) view.findViewById(R.id.tv_sj);
            zszText = (TextView) view.findViewById(R.id.tv_zsz);
            ltszText = (TextView) view.findViewById(R.id.tv_ltsz);

            // All sixteen value columns get the medium digital font.
            DigitalFontManager.getInstance().setFontMedium(zxjText, zfText, zdeText, cjlText, cjeText, zgText, zdText, zhenfuText, zsText, hsText, lbText, wbText, syText, sjText, zszText, ltszText);

            zxLayout.getLayoutParams().width = scrollItemWidth;
            zfLayout.getLayoutParams().width = scrollItemWidth;
            zdeLayout.getLayoutParams().width = scrollItemWidth;
            cjlLayout.getLayoutParams().width = scrollItemWidth;
            cjeLayout.getLayoutParams().width = scrollItemWidth;
            zgLayout.getLayoutParams().width = scrollItemWidth;
            zdLayout.getLayoutParams().width = scrollItemWidth;
            zhenfuLayout.getLayoutParams().width = scrollItemWidth;
            zsLayout.getLayoutParams().width = scrollItemWidth;
            hsLayout.getLayoutParams().width = scrollItemWidth;
            lbLayout.getLayoutParams().width = scrollItemWidth;
            wbLayout.getLayoutParams().width = scrollItemWidth;
            syLayout.getLayoutParams().width = scrollItemWidth;
            sjLayout.getLayoutParams().width = scrollItemWidth;
            zszLayout.getLayoutParams().width = scrollItemWidth;
            ltszLayout.getLayoutParams().width = scrollItemWidth;
        }

        /**
         * Sets the sixteen values, sizes them at 20 (scaled pixels, the default unit of
         * setTextSize) and colors them. The dark and light branches differ only in the neutral
         * columns, which are white on dark and black on light.
         */
        private void initData(SelfStock selfStock) {
            zxjText.setText(selfStock.getSelfLatestPrice());
            String zf = selfStock.getSelfGrowthRate();// 幅度（涨幅）/涨跌幅

            zfText.setText(zf);
            zdeText.setText(selfStock.getSelfUpDown());
            cjlText.setText(selfStock.getSelfAggregrateValue());
            cjeText.setText(selfStock.getCje());
            zgText.setText(selfStock.getUp());

            zdText.setText(selfStock.getDown());
            zhenfuText.setText(selfStock.getZhenFu());
            zsText.setText(selfStock.getZhangsu());
            hsText.setText(selfStock.getHs());
            lbText.setText(selfStock.getLb());

            wbText.setText(selfStock.getWb());
            syText.setText(selfStock.getSyl());
            sjText.setText(selfStock.getSjl());
            zszText.setText(selfStock.getZSZ());
            ltszText.setText(selfStock.getLTSZ());

            zxjText.setTextSize(20);
            zfText.setTextSize(20);
            zdeText.setTextSize(20);
            cjlText.setTextSize(20);
            cjeText.setTextSize(20);
            zgText.setTextSize(20);

            zdText.setTextSize(20);
            zhenfuText.setTextSize(20);
            zsText.setTextSize(20);
            hsText.setTextSize(20);
            lbText.setTextSize(20);

            wbText.setTextSize(20);
            syText.setTextSize(20);
            sjText.setTextSize(20);
            zszText.setTextSize(20);
            ltszText.setTextSize(20);

            if (TorvetorSkinManager.isDarkSkin()) {
                // The growth text is classified by its contents: "0.00%", "-" or "--" passes 0,
                // any other text with a minus passes -1 (e.g. "-1.25%"), and all else passes 1
                // (e.g. "2.10%").
                if (zf.equals("0.00%") || zf.equals("-") || zf.equals("--")) {
                    zfText.setTextColor(Drawer.getColor3x(0));
                } else {
                    if (zf.contains("-")) {
                        zfText.setTextColor(Drawer.getColor3x(-1));
                    } else {
                        zfText.setTextColor(Drawer.getColor3x(1));
                    }
                }
                // Change, high and low are colored by comparing each raw field with the close
                // price.
                zdeText.setTextColor(Drawer.getColor3x(selfStock.latestPrice, selfStock.closePrice));
                cjlText.setTextColor(Color.WHITE);
                cjeText.setTextColor(Color.WHITE);
                zgText.setTextColor(Drawer.getColor3x(selfStock.up, selfStock.closePrice));

                zdText.setTextColor(Drawer.getColor3x(selfStock.down, selfStock.closePrice));
                zhenfuText.setTextColor(Color.WHITE);
                // Shifting zhangsu by 10000 against a base of 10000 keeps its relation to zero,
                // e.g. -5 becomes 9995 against 10000.
                zsText.setTextColor(Drawer.getColor3x((selfStock.zhangsu + 10000), 10000));
                hsText.setTextColor(Color.WHITE);
                lbText.setTextColor(Color.WHITE);

                wbText.setTextColor(Drawer.getColor3x(selfStock.wb));
                syText.setTextColor(Color.WHITE);
                sjText.setTextColor(Color.WHITE);
                zszText.setTextColor(Color.WHITE);
                ltszText.setTextColor(Color.WHITE);
            } else {
                if (zf.equals("0.00%") || zf.equals("-") || zf.equals("--")) {
                    zfText.setTextColor(Drawer.getColor3x(0));
                } else {
                    if (zf.contains("-")) {
                        zfText.setTextColor(Drawer.getColor3x(-1));
                    } else {
                        zfText.setTextColor(Drawer.getColor3x(1));
                    }
                }
                zdeText.setTextColor(Drawer.getColor3x(selfStock.latestPrice, selfStock.closePrice));
                cjlText.setTextColor(Color.BLACK);
                cjeText.setTextColor(Color.BLACK);
                zgText.setTextColor(Drawer.getColor3x(selfStock.up, selfStock.closePrice));

                zdText.setTextColor(Drawer.getColor3x(selfStock.down, selfStock.closePrice));
                zhenfuText.setTextColor(Color.BLACK);
                zsText.setTextColor(Drawer.getColor3x((selfStock.zhangsu + 10000), 10000));
                hsText.setTextColor(Color.BLACK);
                lbText.setTextColor(Color.BLACK);

                wbText.setTextColor(Drawer.getColor3x(selfStock.wb));
                syText.setTextColor(Color.BLACK);
                sjText.setTextColor(Color.BLACK);
                zszText.setTextColor(Color.BLACK);
                ltszText.setTextColor(Color.BLACK);
            }

            // When the stock changed, any pending flash and running fade from the previous stock
            // are stopped, so they cannot play on a recycled row.
            if (SettingManager.getInstance().isSelfStockBgAnimate()) {
                if (code == null || !code.equals(selfStock.code)) {
                    bgView.removeCallbacks(runAnimationRunnable);
                    bgView.clearAnimation();
                    if (alphaAnimation != null) {
                        alphaAnimation.cancel();
                    }
                }
                code = selfStock.code;
                int resId = selfStock.getItemBgResId();
                bgView.setBackgroundResource(resId);
                // A flash starts only for a non-transparent background that differs from the last
                // one, and only if the fade is not running. It begins 100 ms later and fades from
                // full to zero over 2000 ms.
                if (resId != android.R.color.transparent && resId != bgResId) {
                    if (alphaAnimation == null) {
                        alphaAnimation = new AlphaAnimation(1f, 0f);
                        alphaAnimation.setRepeatCount(0);
                        alphaAnimation.setDuration(2000L);
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                    }
                    alphaAnimation.setAnimationListener(animationListener);
                    if (alphaAnimation.hasEnded() || !alphaAnimation.hasStarted()) {
                        bgView.postDelayed(runAnimationRunnable, 100);
                    }
                }
                // Recorded even when no flash starts, so a repeated background on a later bind is
                // not flashed again.
                bgResId = resId;
            } else {
                bgView.setBackgroundResource(android.R.color.transparent);
            }

        }

        private Runnable runAnimationRunnable = new Runnable() {

            @Override
            public void run() {
                // Checks again at run time, because onAnimationEnd or a rebind may have reset
                // bgResId to transparent in the meantime.
                if (bgView != null && alphaAnimation != null && bgResId != android.R.color.transparent) {
                    bgView.startAnimation(alphaAnimation);
                }
            }
        };

        private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            // After the fade the background is reset to transparent, so the next change to the
            // same background can flash again.
            @Override
            public void onAnimationEnd(Animation arg0) {
                if (bgView != null) {
                    bgView.setBackgroundResource(android.R.color.transparent);
                }
                bgResId = android.R.color.transparent;
            }
        };

    }

    /**
     * Uses the same width formula as the constructor and sets isAdapt so that recycled rows pick
     * up the new width. The sort menu must be set before this is called.
     */
    public void screenAdaption() {
        // 设置自选股股票列表每一项的各个栏位的宽度随着屏幕宽高变化成比例变化
        isAdapt = true;
        int screenWidth = SettingManager.getInstance().getScreenWidth();
        if (screenWidth == 0) {
            screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
        scrollItemWidth = (int) ((screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width_elder) - mContext.getResources().getDimensionPixelOffset(R.dimen.market_page_margin_size) * 2) * 0.5);
        maxScroll = scrollItemWidth * 14;
        mSelfStockSortMenuLayout.screenAdaption();
    }

    /**
     * Returns the codes of the visible self and browse stocks. Example with 10 self and 4 browse
     * stocks, first = 8 and visible = 8: the self window is max(0, 6) to min(14, 10), giving
     * indices 6 to 9. The browse window starts at max(0, 8 - 10 - 2) = 0 and ends at (8 - 10 + 8)
     * - 2 = 4, less 1 because self is non-empty, so 3, giving indices 0 to 2. If the list or
     * either vector is null, the result is empty.
     */
    public Vector<String> getRefreshStock() {
        Vector<String> vector = new Vector<String>();
        if (mHomeListView == null || mSelfVector == null || mBrowseVector == null) {
            return vector;
        }
        int firstVisibleItem = mHomeListView.getFirstVisibleItem();
        int visibleItemCount = mHomeListView.getVisibleItemCount();
        int i = Math.max(0, firstVisibleItem - ElderOptionViewAdapter.CACHE_SIZE - 2 + 0);

        int min = Math.min((firstVisibleItem + visibleItemCount) - ElderOptionViewAdapter.CACHE_SIZE - 2 + 0, mSelfVector.size());
        for (; i < mSelfVector.size(); i++) {
            if (i >= min) {
                break;
            }
            vector.add(mSelfVector.get(i).getCode());
        }
        i = Math.max(0, firstVisibleItem - mSelfVector.size() - ElderOptionViewAdapter.CACHE_SIZE - 2 + 0);
        min = (firstVisibleItem - mSelfVector.size() + visibleItemCount) - ElderOptionViewAdapter.CACHE_SIZE - 2 + 0;
        if (mSelfVector.size() != 0) {
            min = min - 1;
        }
        min = Math.min(min, mBrowseVector.size());
        for (; i < mBrowseVector.size(); i++) {
            if (i >= min) {
                break;
            }
            vector.add(mBrowseVector.get(i).getCode());
        }
        return vector;
    }

    /**
     * Rebuilds both parallel lists. The same mSelfVector object is put into the child list, so
     * sorting it in place reorders the visible group. Example with 3 self and 2 browse stocks, not
     * in capital: names [self, add, browse, self, more] with child sizes [3, 0, 0, 2, 0].
     */
    public void updateFromSelfStockManager() {
        mGroupNameList.clear();
        mChildSelfStockList.clear();
        mSelfVector.clear();

        mBrowseVector.clear();
        // 复制自选股和最近浏览数据
        mSelfVector.addAll(SelfSelectedStockManager.getInstance().getSelfStockVector());
        // 开启时展示最新浏览
        if (PreferencesManager.getInstance().getBoolean("selfstock_show_latest", "selfstock_show_latest", true)) {
            // Browse stocks are loaded only while the show-latest preference is on (default true),
            // and only the range given by (0, 4).
            mBrowseVector.addAll(SelfSelectedStockManager.getInstance().getBrowseStockVector(0, 4));
        }

        if (mSelfVector != null && mSelfVector.size() > 0) {
            // 分组名称
            mGroupNameList.add(mSelfStockName);
            // 分组内容
            mChildSelfStockList.add(mSelfVector);
            // The add-stock header row is left out while the current group is the capital group.
            if (!SelfGroupManager.getInstance().isCurCapital()) {
                mGroupNameList.add(mAddStockName);
                mChildSelfStockList.add(new Vector<>());
            }
            if (mHomeListView != null) {
                mHomeListView.setAddSelfStockLayoutVisibility(View.GONE);
            }
        } else {
            if (mHomeListView != null) {
                mHomeListView.setAddSelfStockLayoutVisibility(View.VISIBLE);
            }
        }

        if (mBrowseVector != null && mBrowseVector.size() > 0) {
            mGroupNameList.add(mBrowseStockName);
            mChildSelfStockList.add(new Vector<>());
            mGroupNameList.add(mSelfStockName);
            mChildSelfStockList.add(mBrowseVector);
            mGroupNameList.add(mBrowseMoreStockName);
            mChildSelfStockList.add(new Vector<>());
        }

        // 排序
        if (mSortMode != SortMode.SORT_MODE_NONE) {
            requestSort();
        }
        if (mHomeListView != null) {
            mHomeListView.expandAllGroup();
        }
        notifyDataSetChanged();
    }

    /**
     * Handles the two header buttons by id: check-more opens the recent-browse screen and add
     * opens stock search.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_check_more) {
            mContext.startActivity(new Intent(mContext, OptionRecentBrowseStockScreen.class));
        } else if (id == R.id.ll_add_option_stock) {
            mContext.startActivity(new Intent(mContext, SearchStockActivity.class));
        }
    }

    /**
     * 设置分组列表的排序方式
     *
     * @param mode 排序模式
     */
    public void setSortMode(SortMode mode) {
        // Resorts and refreshes only when the mode actually changes, so calling again with the
        // same mode does nothing.
        if (mSortMode != mode) {
            mSortMode = mode;
            requestSort();
            notifyDataSetChanged();
        }
    }

    public SortMode getSortMode() {
        return mSortMode;
    }

    /**
     * 排序（注意：没有调UI刷新）
     */
    public void requestSort() {
        // NONE restores the manager's order by reloading, and the reload refreshes the list. Any
        // other mode sorts mSelfVector in place without a refresh. Collections.sort is stable, so
        // stocks that compare equal keep their previous relative order.
        if (mSortMode == SortMode.SORT_MODE_NONE) {
            updateFromSelfStockManager();
        } else {
            // 进行排序
            if (mSelfVector != null && mSelfVector.size() > 0) {
                if (SettingManager.getInstance().isDebug()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("排序开始 size=").append(mSelfVector.size());
                }
                // 预处理
                Collections.sort(mSelfVector, new Comparator<SelfStock>() {
                    @Override
                    public int compare(SelfStock lhs, SelfStock rhs) {
                        return 0;
                    }
                });

                // 正式排序
                Collections.sort(mSelfVector, (lhs, rhs) -> {
                    if (lhs == null || rhs == null) {
                        return 0;
                    }
                    // A comparison that throws is logged and treated as equal, so one bad stock
                    // does not stop the sort.
                    try {
                        switch (mSortMode) {
                            case SORT_MODE_ZX_ASC:
                                // Raw prices are divided by 10 to the power decLen so stocks with
                                // different decimals compare correctly, e.g. 1234 with decLen 2
                                // becomes 12.34; a negative decLen counts as 0.
                                return Double.compare(lhs.latestPrice / Math.pow(10, Math.max(lhs.decLen, 0)), rhs.latestPrice / Math.pow(10, Math.max(rhs.decLen, 0)));
                            case SORT_MODE_ZX_DESC:
                                return Double.compare(rhs.latestPrice / Math.pow(10, Math.max(rhs.decLen, 0)), lhs.latestPrice / Math.pow(10, Math.max(lhs.decLen, 0)));
                            case SORT_MODE_ZF_ASC:
                                return Double.compare(lhs.getZF(), rhs.getZF());
                            case SORT_MODE_ZF_DESC:
                                return Double.compare(rhs.getZF(), lhs.getZF());
                            case SORT_MODE_CJL_ASC:
                                return Double.compare(lhs.getSelfAggregrateInt(), rhs.getSelfAggregrateInt());
                            case SORT_MODE_CJL_DESC:
                                return Double.compare(rhs.getSelfAggregrateInt(), lhs.getSelfAggregrateInt());
                            case SORT_MODE_ZDE_ASC:
                                return Double.compare(lhs.getZdDouble(), rhs.getZdDouble());
                            case SORT_MODE_ZDE_DESC:
                                return Double.compare(rhs.getZdDouble(), lhs.getZdDouble());
                            case SORT_MODE_CJE_ASC:
                                return Double.compare(lhs.cje, rhs.cje);
                            case SORT_MODE_CJE_DESC:
                                return Double.compare(rhs.cje, lhs.cje);
                            case SORT_MODE_ZG_ASC:
                                return Double.compare(lhs.up / Math.pow(10, Math.max(lhs.decLen, 0)), rhs.up / Math.pow(10, Math.max(rhs.decLen, 0)));
                            case SORT_MODE_ZG_DESC:
                                return Double.compare(rhs.up / Math.pow(10, Math.max(rhs.decLen, 0)), lhs.up / Math.pow(10, Math.max(lhs.decLen, 0)));
                            case SORT_MODE_ZD_ASC:
                                return Double.compare(lhs.down / Math.pow(10, Math.max(lhs.decLen, 0)), rhs.down / Math.pow(10, Math.max(rhs.decLen, 0)));
                            case SORT_MODE_ZD_DESC:
                                return Double.compare(rhs.down / Math.pow(10, Math.max(rhs.decLen, 0)), lhs.down / Math.pow(10, Math.max(lhs.decLen, 0)));
                            case SORT_MODE_ZHENFU_ASC:
                                // Amplitude is (high - low) / close, with 0 when close is 0.
                                // Example: high 1100, low 1000, close 1000 gives 0.1.
                                double zhenfuLeftRate = lhs.closePrice == 0 ? 0 : (lhs.up - lhs.down) * 1.0 / lhs.closePrice;
                                double zhenfuRightRate = rhs.closePrice == 0 ? 0 : (rhs.up - rhs.down) * 1.0 / rhs.closePrice;
                                return Double.compare(zhenfuLeftRate, zhenfuRightRate);
                            case SORT_MODE_ZHENFU_DESC:
                                zhenfuLeftRate = lhs.closePrice == 0 ? 0 : (lhs.up - lhs.down) * 1.0 / lhs.closePrice;
                                zhenfuRightRate = rhs.closePrice == 0 ? 0 : (rhs.up - rhs.down) * 1.0 / rhs.closePrice;
                                return Double.compare(zhenfuRightRate, zhenfuLeftRate);
                            case SORT_MODE_ZS_ASC:
                                return Double.compare(lhs.zhangsu, rhs.zhangsu);
                            case SORT_MODE_ZS_DESC:
                                return Double.compare(rhs.zhangsu, lhs.zhangsu);
                            case SORT_MODE_HS_ASC:
                                return Double.compare(lhs.hs, rhs.hs);
                            case SORT_MODE_HS_DESC:
                                return Double.compare(rhs.hs, lhs.hs);
                            case SORT_MODE_LB_ASC:
                                return Double.compare(lhs.lb, rhs.lb);
                            case SORT_MODE_LB_DESC:
                                return Double.compare(rhs.lb, lhs.lb);
                            case SORT_MODE_WB_ASC:
                                return Double.compare(lhs.wb, rhs.wb);
                            case SORT_MODE_WB_DESC:
                                return Double.compare(rhs.wb, lhs.wb);
                            case SORT_MODE_SJ_ASC:
                                return Double.compare(lhs.sjl, rhs.sjl);
                            case SORT_MODE_SJ_DESC:
                                return Double.compare(rhs.sjl, lhs.sjl);
                            case SORT_MODE_SY_ASC:
                                return Double.compare(lhs.syl, rhs.syl);
                            case SORT_MODE_SY_DESC:
                                return Double.compare(rhs.syl, lhs.syl);
                            case SORT_MODE_ZSZ_ASC:
                                // Only type 1 stocks get a total value, truncated to a long from
                                // share count times volume unit times the converted price; all
                                // other types, or a zero share count or price, count as 0 and sort
                                // together.
                                double leftZszb = lhs.type == 1 ? (lhs.zgb == 0 || lhs.latestPrice == 0 ? 0 : (long) (lhs.zgb * lhs.cjl_dw * lhs.getDouble(lhs.latestPrice, lhs.decLen))) : 0;
                                double rightZszb = rhs.type == 1 ? (rhs.zgb == 0 || rhs.latestPrice == 0 ? 0 : (long) (rhs.zgb * rhs.cjl_dw * rhs.getDouble(rhs.latestPrice, rhs.decLen))) : 0;
                                return Double.compare(leftZszb, rightZszb);
                            case SORT_MODE_ZSZ_DESC:
                                leftZszb = lhs.type == 1 ? (lhs.zgb == 0 || lhs.latestPrice == 0 ? 0 : (long) (lhs.zgb * lhs.cjl_dw * lhs.getDouble(lhs.latestPrice, lhs.decLen))) : 0;
                                rightZszb = rhs.type == 1 ? (rhs.zgb == 0 || rhs.latestPrice == 0 ? 0 : (long) (rhs.zgb * rhs.cjl_dw * rhs.getDouble(rhs.latestPrice, rhs.decLen))) : 0;
                                return Double.compare(rightZszb, leftZszb);
                            case SORT_MODE_LTSZ_ASC:
                                // Same as total value but using the circulating share count.
                                double leftLtszb = lhs.type == 1 ? (lhs.ltgb == 0 || lhs.latestPrice == 0 ? 0 : (long) (lhs.ltgb * lhs.cjl_dw * lhs.getDouble(lhs.latestPrice, lhs.decLen))) : 0;
                                double rightLtszb = rhs.type == 1 ? (rhs.ltgb == 0 || rhs.latestPrice == 0 ? 0 : (long) (rhs.ltgb * rhs.cjl_dw * rhs.getDouble(rhs.latestPrice, rhs.decLen))) : 0;
                                return Double.compare(leftLtszb, rightLtszb);
                            case SORT_MODE_LTSZ_DESC:
                                leftLtszb = lhs.type == 1 ? (lhs.ltgb == 0 || lhs.latestPrice == 0 ? 0 : (long) (lhs.ltgb * lhs.cjl_dw * lhs.getDouble(lhs.latestPrice, lhs.decLen))) : 0;
                                rightLtszb = rhs.type == 1 ? (rhs.ltgb == 0 || rhs.latestPrice == 0 ? 0 : (long) (rhs.ltgb * rhs.cjl_dw * rhs.getDouble(rhs.latestPrice, rhs.decLen))) : 0;
                                return Double.compare(rightLtszb, leftLtszb);
                        }
                    } catch (Exception e) {
                        DzhLog.logError("排序失败！" + mSortMode.name().toString(), e);
                    }
                    return 0;
                });
                if (SettingManager.getInstance().isDebug()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("排序结束 size=").append(mSelfVector.size());
                }
            }
        }
    }

    /**
     * 滚动或点击之前停止全部列表滚动
     */
    public void stopScrollAll(MotionEvent event) {
        // Forwards the touch to the header and to each visible row's strip, so all of them see the
        // same down event before a new scroll or click. Needs both the list and the sort menu to
        // be set.
        mSelfStockSortMenuLayout.getListHeaderScrollView().onTouchEvent(event);
        for (int i = 0; i < mHomeListView.getChildCount(); i++) {
            MyHorizontalScrollView scrollview = (MyHorizontalScrollView) mHomeListView.getChildAt(i).findViewById(R.id.list_scroll);
            if (scrollview != null) {
                scrollview.onTouchEvent(event);
            }
        }
    }

    /**
     * Posted, so it runs after the current scroll callback. The header is realigned unless it was
     * the source, compared by view id, and its listener is detached meanwhile so the move does not
     * call back in.
     */
    public void scrollAll(MyHorizontalScrollView orgScrollView) {
        mHandler.post(() -> {
            //当列表项滚动以后，同步表头的滚动位置
            if (orgScrollView.getId() != mSelfStockSortMenuLayout.getListHeaderScrollView().getId()) {
                mSelfStockSortMenuLayout.getListHeaderScrollView().setScrollViewListener(null);
                mSelfStockSortMenuLayout.getListHeaderScrollView().scrollTo(scrollX, 0);
                mSelfStockSortMenuLayout.getListHeaderScrollView().setScrollViewListener(myHorizontalScrollViewListener);
            }
            //根据是否滚到最左边或最右边更新可滚动方向
            if (scrollX == 0) {
                mSelfStockSortMenuLayout.upDateAllowScrollView(1);
            } else if (maxScroll == scrollX) {
                mSelfStockSortMenuLayout.upDateAllowScrollView(2);
            } else {
                mSelfStockSortMenuLayout.upDateAllowScrollView(0);
            }
            //滚动所有显示的
            for (int i = 0; i < mHomeListView.getChildCount(); i++) {
                MyHorizontalScrollView scrollview = (MyHorizontalScrollView) mHomeListView.getChildAt(i).findViewById(R.id.list_scroll);
                if (scrollview != null) {
                    // Each row's listener is removed during scrollTo, so the forced alignment does
                    // not trigger another round of scrollAll.
                    scrollview.setScrollViewListener(null);
                    scrollview.scrollTo(scrollX, 0);
                    scrollview.setScrollViewListener(myHorizontalScrollViewListener);
                }
            }
        });
    }
}
