/*
 * Draws a sortable list header: sixteen column cells, each with a label and an order icon, plus
 * buttons to cancel sorting, start OptionStockEditActivity and start
 * OptionStockMoreMinuteActivity. The sort mode is not kept here but in an ISortListener given
 * through setSortListener. onClick reads that mode, writes the next one back, and updateImage then
 * reads it again to redraw icons, label colors and button visibility. The constructor runs
 * initView to look up every child view and then initData to size the scrolling cells, decode the
 * three order bitmaps and register clicks, and initData depends on initView having run first. The
 * skin callback handle supplies the normal label color and re-runs updateImage, and screenAdaption
 * recomputes the cell widths on demand.
 */
package com.torvetor.market.option.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.adapter.OptionViewAdapter.SortMode;
import com.torvetor.market.option.OptionStockEditActivity;
import com.torvetor.market.option.OptionStockMoreMinuteActivity;
import com.torvetor.support.skinmanage.IQMUISkinHandlerView;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.util.QMUIResHelper;

/**
 * Keeps no sort state of its own: each visual decision is taken from mSortListener.getSortMode(),
 * so the header is only as current as its last updateImage call. It is its own click listener for
 * every button, and its own skin handler so theme colors arrive through handle.
 */
public class OptionStockSortMenuLayout extends RelativeLayout implements View.OnClickListener, IQMUISkinHandlerView {

    private ImageView more_minte;
    /**
     * The sixteen sortable header cells. Each is a click target whose view id picks the column in
     * onClick, and each gets its width set to scrollItemSize in initData and screenAdaption.
     */
    private View mSortZx;
    private View mSortZf;
    private View mSortZde;
    private View mSortCjl;
    private View mSortCje;
    private View mSortZg;
    private View mSortZd;
    private View mSortZhenfu;
    private View mSortZs;
    private View mSortHs;
    private View mSortLb;
    private View mSortWb;
    private View mSortSy;
    private View mSortSj;
    private View mSortZsz;
    private View mSortLtsz;

    private AppCompatImageView cancel_sort_image;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Order icon of each column. resetSortView and updateImage set it to one of the three shared
     * bitmaps.
     */
    private ImageView zx_sort_iv;
    private ImageView zf_sort_iv;
    private ImageView zde_sort_iv;
    private ImageView cjl_sort_iv;
    private ImageView cje_sort_iv;
    private ImageView zg_sort_iv;
    private ImageView zd_sort_iv;
    private ImageView zhenfu_sort_iv;
    private ImageView zs_sort_iv;
    private ImageView hs_sort_iv;
    private ImageView lb_sort_iv;
    private ImageView wb_sort_iv;
    private ImageView sy_sort_iv;
    private ImageView sj_sort_iv;
    private ImageView zsz_sort_iv;
    private ImageView ltsz_sort_iv;

    /**
     * Label of each column. All labels get mTextColor, except the label of the active sort column,
     * which gets mTextSortColor.
     */
    private TextView zx_sort_text;
    private TextView zf_sort_text;
    private TextView zde_sort_text;
    private TextView cjl_sort_text;
    private TextView cje_sort_text;
    private TextView zg_sort_text;
    private TextView zd_sort_text;
    private TextView zhenfu_sort_text;
    private TextView zs_sort_text;
    private TextView hs_sort_text;
    private TextView lb_sort_text;
    private TextView wb_sort_text;
    private TextView sy_sort_text;
    private TextView sj_sort_text;
    private TextView zsz_sort_text;
    private TextView ltsz_sort_text;

    /**
     * Decoded once in initData and shared by all sixteen icons. resetSortView must not run before
     * they are decoded, because it would then pass null and clear the icons.
     */
    private Bitmap mSortOrderDefault;
    private Bitmap mSortOrderDESC;
    private Bitmap mSortOrderASC;
    /**
     * Owner of the sort mode. It is null until setSortListener is called, and while it is null
     * both onClick and updateImage return without doing anything.
     */
    private ISortListener mSortListener;
    /**
     * Cancel button. It is shown only while a column sort is active and hidden again in
     * SORT_MODE_NONE.
     */
    private View mCancelSort;
    private View mDivider;
    /**
     * Normal label color. It is assigned only in handle, from the skin theme attribute, so it
     * holds the int default 0 until the first skin callback.
     */
    private int mTextColor;
    private ImageView edit_selfstock_image;
    /**
     * Edit button. updateImage sets its visibility from the sort mode and from SelfGroupManager,
     * and getEditSelfstock exposes it to callers.
     */
    private View mEditSelfstock;
    private int mTextSortColor;
    /**
     * Horizontal scroller that holds the cells. This class only keeps the reference and hands it
     * out through getListHeaderScrollView.
     */
    private MyHorizontalScrollView list_header_scroll;
    /**
     * Scroll hint arrows whose visibility is set only by upDateAllowScrollView.
     */
    private ImageView left_iv;
    private ImageView right_iv;
    /**
     * Click target that starts OptionStockMoreMinuteActivity. It is hidden whenever a column sort
     * is active and shown again in SORT_MODE_NONE.
     */
    private LinearLayout layMoreMin;

    /**
     * Construction from code. It delegates with no attributes so that all setup happens once, in
     * the three-argument constructor.
     */
    public OptionStockSortMenuLayout(Context context) {
        this(context, null);
    }

    /**
     * Construction from XML inflation. It delegates with default style 0.
     */
    public OptionStockSortMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must come before initData, because initData sets listeners, widths and bitmaps on
     * the views that initView looks up. Reversing the two calls would fail on null fields.
     */
    public OptionStockSortMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    // 可滾動的itemView的寬度
    private int scrollItemSize;

    /**
     * Inflates the layout with this view as its parent, so the children hang directly under this
     * RelativeLayout and the findViewById calls that follow can find them. Each lookup assumes the
     * id exists in that layout.
     */
    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.torvetor_option_stock_sort_menu_layout, this);
        mDivider = findViewById(R.id.divider);
        mCancelSort = findViewById(R.id.cancel_sort);
        more_minte = findViewById(R.id.more_minte);
        layMoreMin = findViewById(R.id.layMoreMin);
        cancel_sort_image = findViewById(R.id.cancel_sort_image);
        edit_selfstock_image = findViewById(R.id.edit_selfstock_image);
        mEditSelfstock = findViewById(R.id.edit_selfstock);
        list_header_scroll = findViewById(R.id.list_header_scroll);
        left_iv = findViewById(R.id.left_iv);
        right_iv = findViewById(R.id.right_iv);

        // Cell, label and icon ids share one prefix per column. onClick, updateImage and the bulk
        // setters all rely on each cell, label and icon triple belonging to the same column.
        mSortZx = findViewById(R.id.zx_sort);
        mSortZf = findViewById(R.id.zf_sort);
        mSortZde = findViewById(R.id.zde_sort);
        mSortCjl = findViewById(R.id.cjl_sort);
        mSortCje = findViewById(R.id.cje_sort);
        mSortZg = findViewById(R.id.zg_sort);
        mSortZd = findViewById(R.id.zd_sort);
        mSortZhenfu = findViewById(R.id.zhenfu_sort);
        mSortZs = findViewById(R.id.zs_sort);
        mSortHs = findViewById(R.id.hs_sort);
        mSortLb = findViewById(R.id.lb_sort);
        mSortWb = findViewById(R.id.wb_sort);
        mSortSy = findViewById(R.id.sy_sort);
        mSortSj = findViewById(R.id.sj_sort);
        mSortZsz = findViewById(R.id.zsz_sort);
        mSortLtsz = findViewById(R.id.ltsz_sort);

        zx_sort_text = findViewById(R.id.zx_sort_text);
        zf_sort_text = findViewById(R.id.zf_sort_text);
        zde_sort_text = findViewById(R.id.zde_sort_text);
        cjl_sort_text = findViewById(R.id.cjl_sort_text);
        cje_sort_text = findViewById(R.id.cje_sort_text);
        zg_sort_text = findViewById(R.id.zg_sort_text);
        zd_sort_text = findViewById(R.id.zd_sort_text);
        zhenfu_sort_text = findViewById(R.id.zhenfu_sort_text);
        zs_sort_text = findViewById(R.id.zs_sort_text);
        hs_sort_text = findViewById(R.id.hs_sort_text);
        lb_sort_text = findViewById(R.id.lb_sort_text);
        wb_sort_text = findViewById(R.id.wb_sort_text);
        sy_sort_text = findViewById(R.id.sy_sort_text);
        sj_sort_text = findViewById(R.id.sj_sort_text);
        zsz_sort_text = findViewById(R.id.zsz_sort_text);
        ltsz_sort_text = findViewById(R.id.ltsz_sort_text);

        zx_sort_iv = findViewById(R.id.zx_sort_iv);
        zf_sort_iv = findViewById(R.id.zf_sort_iv);
        zde_sort_iv = findViewById(R.id.zde_sort_iv);
        cjl_sort_iv = findViewById(R.id.cjl_sort_iv);
        cje_sort_iv = findViewById(R.id.cje_sort_iv);
        zg_sort_iv = findViewById(R.id.zg_sort_iv);
        zd_sort_iv = findViewById(R.id.zd_sort_iv);
        zhenfu_sort_iv = findViewById(R.id.zhenfu_sort_iv);
        zs_sort_iv = findViewById(R.id.zs_sort_iv);
        hs_sort_iv = findViewById(R.id.hs_sort_iv);
        lb_sort_iv = findViewById(R.id.lb_sort_iv);
        wb_sort_iv = findViewById(R.id.wb_sort_iv);
        sy_sort_iv = findViewById(R.id.sy_sort_iv);
        sj_sort_iv = findViewById(R.id.sj_sort_iv);
        zsz_sort_iv = findViewById(R.id.zsz_sort_iv);
        ltsz_sort_iv = findViewById(R.id.ltsz_sort_iv);

    }

    /**
     * Runs once, from the constructor, after initView. It sizes the cells, loads the icons, wires
     * the clicks and leaves every column showing the neutral icon.
     */
    private void initData() {
        // When SettingManager reports 0, the width is read from the default display instead. Each
        // scrolling cell then gets one third of what remains after subtracting the left-view
        // dimension and two page margins. For example, a 1080 px screen with a 300 px left view
        // and 15 px margins gives (1080 - 300 - 30) / 3 = 250 px, and integer division drops any
        // remainder.
        int screenWidth = SettingManager.getInstance().getScreenWidth();
        if (screenWidth == 0) {
            screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }

        // 获取itemView的长度
        scrollItemSize = (screenWidth
                - mContext.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width)
                - mContext.getResources().getDimensionPixelOffset(R.dimen.market_page_margin_size) * 2) / 3;

        // The three bitmaps are decoded here once, so updateImage only has to swap references with
        // setImageBitmap instead of decoding resources on every mode change.
        mSortOrderDefault = BitmapFactory.decodeResource(getResources(), R.drawable.torvetor_ic_option_sort_default);
        mSortOrderDESC = BitmapFactory.decodeResource(getResources(), R.drawable.torvetor_ic_option_sort_desc);
        mSortOrderASC = BitmapFactory.decodeResource(getResources(), R.drawable.torvetor_ic_option_sort_asc);

        // Every button, including the sixteen cells below, routes to onClick, which tells them
        // apart by view id.
        layMoreMin.setOnClickListener(this);

        mEditSelfstock.setOnClickListener(this);
        mCancelSort.setOnClickListener(this);
        // Must follow the bitmap decoding above, since it assigns mSortOrderDefault to every icon.
        // This gives all columns the neutral icon even before any listener exists.
        resetSortView();

        mSortZx.setOnClickListener(this);
        mSortZf.setOnClickListener(this);
        mSortZde.setOnClickListener(this);
        mSortCjl.setOnClickListener(this);
        mSortCje.setOnClickListener(this);
        mSortZg.setOnClickListener(this);
        mSortZd.setOnClickListener(this);
        mSortZhenfu.setOnClickListener(this);
        mSortZs.setOnClickListener(this);
        mSortHs.setOnClickListener(this);
        mSortLb.setOnClickListener(this);
        mSortWb.setOnClickListener(this);
        mSortSy.setOnClickListener(this);
        mSortSj.setOnClickListener(this);
        mSortZsz.setOnClickListener(this);
        mSortLtsz.setOnClickListener(this);

        // Read once here from resources. handle does not refresh it, so the highlight color stays
        // the same across skin changes while mTextColor follows the theme.
        mTextSortColor = getResources().getColor(R.color.color_01B3E2);
        cancel_sort_image.setImageResource(R.drawable.ic_torvetor_option_cancel_sort);
        // All sixteen cells get the same width. Three cells side by side therefore span the screen
        // width minus the left-view dimension and both margins, and the rest are reached by
        // scrolling.
        mSortZx.getLayoutParams().width = scrollItemSize;
        mSortZf.getLayoutParams().width = scrollItemSize;
        mSortZde.getLayoutParams().width = scrollItemSize;
        mSortCjl.getLayoutParams().width = scrollItemSize;
        mSortCje.getLayoutParams().width = scrollItemSize;
        mSortZg.getLayoutParams().width = scrollItemSize;
        mSortZd.getLayoutParams().width = scrollItemSize;
        mSortZhenfu.getLayoutParams().width = scrollItemSize;
        mSortZs.getLayoutParams().width = scrollItemSize;
        mSortHs.getLayoutParams().width = scrollItemSize;
        mSortLb.getLayoutParams().width = scrollItemSize;
        mSortWb.getLayoutParams().width = scrollItemSize;
        mSortSy.getLayoutParams().width = scrollItemSize;
        mSortSj.getLayoutParams().width = scrollItemSize;
        mSortZsz.getLayoutParams().width = scrollItemSize;
        mSortLtsz.getLayoutParams().width = scrollItemSize;
    }

    /**
     * Adds nothing to the base behavior. The children come from the inflate call in initView
     * during construction, so nothing here depends on them.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Puts the neutral icon on all sixteen columns. updateImage calls this before marking the
     * active column, so a column that was highlighted earlier does not keep its arrow.
     */
    private void resetSortView() {
        zx_sort_iv.setImageBitmap(mSortOrderDefault);
        zf_sort_iv.setImageBitmap(mSortOrderDefault);
        zde_sort_iv.setImageBitmap(mSortOrderDefault);
        cjl_sort_iv.setImageBitmap(mSortOrderDefault);
        cje_sort_iv.setImageBitmap(mSortOrderDefault);
        zg_sort_iv.setImageBitmap(mSortOrderDefault);
        zd_sort_iv.setImageBitmap(mSortOrderDefault);
        zhenfu_sort_iv.setImageBitmap(mSortOrderDefault);
        zs_sort_iv.setImageBitmap(mSortOrderDefault);
        hs_sort_iv.setImageBitmap(mSortOrderDefault);
        lb_sort_iv.setImageBitmap(mSortOrderDefault);
        wb_sort_iv.setImageBitmap(mSortOrderDefault);
        sy_sort_iv.setImageBitmap(mSortOrderDefault);
        sj_sort_iv.setImageBitmap(mSortOrderDefault);
        zsz_sort_iv.setImageBitmap(mSortOrderDefault);
        ltsz_sort_iv.setImageBitmap(mSortOrderDefault);
    }

    /**
     * Each column cell cycles from DESC to ASC to NONE, and a tap on a column other than the
     * active one starts it at DESC. For example, with mode SORT_MODE_ZF_ASC, a tap on zx_sort
     * matches neither ZX branch and sets SORT_MODE_ZX_DESC. A tap on zf_sort from that same mode
     * instead gives SORT_MODE_NONE.
     */
    @Override
    public void onClick(View v) {
        // A null listener makes every button inert. That includes edit_selfstock and layMoreMin,
        // even though their branches never touch the sort mode.
        if (v != null && mSortListener != null) {
            // Read once before branching. Each branch compares against this snapshot, not against
            // a value written during the same tap.
            SortMode mode = mSortListener.getSortMode();
            int i = v.getId();
            // On a first tap the mode is neither ZX value, so the else branch chooses descending.
            if (i == R.id.zx_sort) {
                if (mode == SortMode.SORT_MODE_ZX_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZX_ASC);
                } else if (mode == SortMode.SORT_MODE_ZX_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZX_DESC);
                }
                // Redraws from the listener's mode after writing it, so the header shows whatever
                // the listener actually stored rather than the value passed in.
                updateImage();
            } else if (i == R.id.zf_sort) {
                // Every column branch from here on repeats the zx_sort pattern with its own ASC
                // and DESC pair. Adding a column needs a branch here, two cases in updateImage,
                // and entries in the bulk setters.
                if (mode == SortMode.SORT_MODE_ZF_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZF_ASC);
                } else if (mode == SortMode.SORT_MODE_ZF_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZF_DESC);
                }
                updateImage();
            } else if (i == R.id.zde_sort) {
                if (mode == SortMode.SORT_MODE_ZDE_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZDE_ASC);
                } else if (mode == SortMode.SORT_MODE_ZDE_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZDE_DESC);
                }
                updateImage();
            } else if (i == R.id.cjl_sort) {
                if (mode == SortMode.SORT_MODE_CJL_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_CJL_ASC);
                } else if (mode == SortMode.SORT_MODE_CJL_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_CJL_DESC);
                }
                updateImage();
            } else if (i == R.id.cje_sort) {
                if (mode == SortMode.SORT_MODE_CJE_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_CJE_ASC);
                } else if (mode == SortMode.SORT_MODE_CJE_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_CJE_DESC);
                }
                updateImage();
            } else if (i == R.id.zg_sort) {
                if (mode == SortMode.SORT_MODE_ZG_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZG_ASC);
                } else if (mode == SortMode.SORT_MODE_ZG_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZG_DESC);
                }
                updateImage();
            } else if (i == R.id.zd_sort) {
                if (mode == SortMode.SORT_MODE_ZD_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZD_ASC);
                } else if (mode == SortMode.SORT_MODE_ZD_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZD_DESC);
                }
                updateImage();
            } else if (i == R.id.zhenfu_sort) {
                if (mode == SortMode.SORT_MODE_ZHENFU_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZHENFU_ASC);
                } else if (mode == SortMode.SORT_MODE_ZHENFU_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZHENFU_DESC);
                }
                updateImage();
            } else if (i == R.id.zs_sort) {
                if (mode == SortMode.SORT_MODE_ZS_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZS_ASC);
                } else if (mode == SortMode.SORT_MODE_ZS_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZS_DESC);
                }
                updateImage();
            } else if (i == R.id.hs_sort) {
                if (mode == SortMode.SORT_MODE_HS_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_HS_ASC);
                } else if (mode == SortMode.SORT_MODE_HS_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_HS_DESC);
                }
                updateImage();
            } else if (i == R.id.lb_sort) {
                if (mode == SortMode.SORT_MODE_LB_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_LB_ASC);
                } else if (mode == SortMode.SORT_MODE_LB_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_LB_DESC);
                }
                updateImage();
            } else if (i == R.id.wb_sort) {
                if (mode == SortMode.SORT_MODE_WB_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_WB_ASC);
                } else if (mode == SortMode.SORT_MODE_WB_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_WB_DESC);
                }
                updateImage();
            } else if (i == R.id.sy_sort) {
                if (mode == SortMode.SORT_MODE_SY_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_SY_ASC);
                } else if (mode == SortMode.SORT_MODE_SY_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_SY_DESC);
                }
                updateImage();
            } else if (i == R.id.sj_sort) {
                if (mode == SortMode.SORT_MODE_SJ_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_SJ_ASC);
                } else if (mode == SortMode.SORT_MODE_SJ_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_SJ_DESC);
                }
                updateImage();
            } else if (i == R.id.zsz_sort) {
                if (mode == SortMode.SORT_MODE_ZSZ_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZSZ_ASC);
                } else if (mode == SortMode.SORT_MODE_ZSZ_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_ZSZ_DESC);
                }
                updateImage();
            } else if (i == R.id.ltsz_sort) {
                if (mode == SortMode.SORT_MODE_LTSZ_DESC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_LTSZ_ASC);
                } else if (mode == SortMode.SORT_MODE_LTSZ_ASC) {
                    mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                } else {
                    mSortListener.setSortMode(SortMode.SORT_MODE_LTSZ_DESC);
                }
                updateImage();

            } else if (i == R.id.cancel_sort) {
                // Cancel goes straight to SORT_MODE_NONE from any column and either direction. The
                // public cancelSort method does the same for callers outside this view.
                mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
                updateImage();
            } else if (i == R.id.edit_selfstock) {
                // Logs the tap through Functions.statisticsUserAction and buryPointClick, then
                // starts OptionStockEditActivity with this view's context. The sort mode is left
                // as it was.
                Functions.statisticsUserAction("", 1177);
                DzhApplication.getAppInstance().buryPointClick(3004);
                OptionStockEditActivity.start(getContext());
            } else if (i == R.id.layMoreMin) {
                // Logs the tap, then starts OptionStockMoreMinuteActivity from mContext with an
                // explicit intent that carries no extras. The sort mode is left as it was.
                Functions.statisticsUserAction("", 20381);
                Intent intent = new Intent(mContext, OptionStockMoreMinuteActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Applies one background resource to all sixteen cells. It does not touch the icons or labels.
     */
    private void setHeaderButtonBg(int bg) {
        mSortZx.setBackgroundResource(bg);
        mSortZf.setBackgroundResource(bg);
        mSortZde.setBackgroundResource(bg);
        mSortCjl.setBackgroundResource(bg);
        mSortCje.setBackgroundResource(bg);
        mSortZg.setBackgroundResource(bg);
        mSortZd.setBackgroundResource(bg);
        mSortZhenfu.setBackgroundResource(bg);
        mSortZs.setBackgroundResource(bg);
        mSortHs.setBackgroundResource(bg);
        mSortLb.setBackgroundResource(bg);
        mSortWb.setBackgroundResource(bg);
        mSortSy.setBackgroundResource(bg);
        mSortSj.setBackgroundResource(bg);
        mSortZsz.setBackgroundResource(bg);
        mSortLtsz.setBackgroundResource(bg);
    }

    /**
     * Sets one color on all sixteen labels. updateImage calls this first and then recolors only
     * the active label, so the order of those two calls decides which label ends up highlighted.
     */
    private void setHeaderTextColor(int color) {
        zx_sort_text.setTextColor(color);
        zf_sort_text.setTextColor(color);
        zde_sort_text.setTextColor(color);
        cjl_sort_text.setTextColor(color);
        cje_sort_text.setTextColor(color);
        zg_sort_text.setTextColor(color);
        zd_sort_text.setTextColor(color);
        zhenfu_sort_text.setTextColor(color);
        zs_sort_text.setTextColor(color);
        hs_sort_text.setTextColor(color);
        lb_sort_text.setTextColor(color);
        wb_sort_text.setTextColor(color);
        sy_sort_text.setTextColor(color);
        sj_sort_text.setTextColor(color);
        zsz_sort_text.setTextColor(color);
        ltsz_sort_text.setTextColor(color);
    }

    /**
     * Derives the whole header look from the listener's current mode alone, so any caller can use
     * it to resync the view. Calling it twice in a row gives the same result.
     */
    public void updateImage() {

        // With no listener there is no mode to show, and the header keeps whatever it last
        // displayed.
        if (mSortListener == null){
            return;
        }
        // 更新排序图标
        SortMode sortMode = mSortListener.getSortMode();
        // A switch on an enum throws NullPointerException when the value is null. The listener
        // must therefore always report a mode, using SORT_MODE_NONE when nothing is sorted.
        switch (sortMode) {
            // Unsorted state: cancel is hidden and layMoreMin is shown. The edit button is shown
            // unless SelfGroupManager reports isCurCapital() as true. All icons return to neutral
            // and all labels to mTextColor.
            case SORT_MODE_NONE:
                if (SelfGroupManager.getInstance().isCurCapital()) {
                    mEditSelfstock.setVisibility(GONE);
                }else {
                    mEditSelfstock.setVisibility(VISIBLE);
                }
                layMoreMin.setVisibility(VISIBLE);

                mCancelSort.setVisibility(GONE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                break;
            // Each sorted case runs the same steps. It hides edit and layMoreMin, shows cancel,
            // and resets all icons and label colors. Only then does it mark its own column with
            // the ASC or DESC bitmap and mTextSortColor, so exactly one column is highlighted.
            case SORT_MODE_ZX_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                // Reset comes before the mark. Swapping these with the two mark lines below would
                // wipe out the mark that was just set.
                resetSortView();
                setHeaderTextColor(mTextColor);
                zx_sort_iv.setImageBitmap(mSortOrderASC);
                zx_sort_text.setTextColor(mTextSortColor);
                break;
            // Differs from the ascending case above only in the bitmap it places on the zx icon.
            case SORT_MODE_ZX_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zx_sort_iv.setImageBitmap(mSortOrderDESC);
                zx_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZF_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zf_sort_iv.setImageBitmap(mSortOrderASC);
                zf_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZF_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zf_sort_iv.setImageBitmap(mSortOrderDESC);
                zf_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZDE_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zde_sort_iv.setImageBitmap(mSortOrderASC);
                zde_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZDE_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zde_sort_iv.setImageBitmap(mSortOrderDESC);
                zde_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_CJL_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                cjl_sort_iv.setImageBitmap(mSortOrderASC);
                cjl_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_CJL_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                cjl_sort_iv.setImageBitmap(mSortOrderDESC);
                cjl_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_CJE_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                cje_sort_iv.setImageBitmap(mSortOrderASC);
                cje_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_CJE_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                cje_sort_iv.setImageBitmap(mSortOrderDESC);
                cje_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZG_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zg_sort_iv.setImageBitmap(mSortOrderASC);
                zg_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZG_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zg_sort_iv.setImageBitmap(mSortOrderDESC);
                zg_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZD_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zd_sort_iv.setImageBitmap(mSortOrderASC);
                zd_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZD_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zd_sort_iv.setImageBitmap(mSortOrderDESC);
                zd_sort_text.setTextColor(mTextSortColor);
                break;
            // Same steps again for the zhenfu column. Its text and icon fields follow the shared
            // naming of the other columns.
            case SORT_MODE_ZHENFU_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zhenfu_sort_iv.setImageBitmap(mSortOrderASC);
                zhenfu_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZHENFU_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zhenfu_sort_iv.setImageBitmap(mSortOrderDESC);
                zhenfu_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZS_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zs_sort_iv.setImageBitmap(mSortOrderASC);
                zs_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZS_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zs_sort_iv.setImageBitmap(mSortOrderDESC);
                zs_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_HS_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                hs_sort_iv.setImageBitmap(mSortOrderASC);
                hs_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_HS_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                hs_sort_iv.setImageBitmap(mSortOrderDESC);
                hs_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_LB_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                lb_sort_iv.setImageBitmap(mSortOrderASC);
                lb_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_LB_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                lb_sort_iv.setImageBitmap(mSortOrderDESC);
                lb_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_WB_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                wb_sort_iv.setImageBitmap(mSortOrderASC);
                wb_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_WB_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                wb_sort_iv.setImageBitmap(mSortOrderDESC);
                wb_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_SY_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                sy_sort_iv.setImageBitmap(mSortOrderASC);
                sy_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_SY_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                sy_sort_iv.setImageBitmap(mSortOrderDESC);
                sy_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_SJ_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                sj_sort_iv.setImageBitmap(mSortOrderASC);
                sj_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_SJ_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                sj_sort_iv.setImageBitmap(mSortOrderDESC);
                sj_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZSZ_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zsz_sort_iv.setImageBitmap(mSortOrderASC);
                zsz_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZSZ_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zsz_sort_iv.setImageBitmap(mSortOrderDESC);
                zsz_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_LTSZ_ASC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                ltsz_sort_iv.setImageBitmap(mSortOrderASC);
                ltsz_sort_text.setTextColor(mTextSortColor);
                break;
            // Last listed mode. It marks ltsz_sort_iv with the descending bitmap after the shared
            // reset.
            case SORT_MODE_LTSZ_DESC:
                mEditSelfstock.setVisibility(GONE);
                layMoreMin.setVisibility(GONE);
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                ltsz_sort_iv.setImageBitmap(mSortOrderDESC);
                ltsz_sort_text.setTextColor(mTextSortColor);
                break;
            // A SortMode value without a case here leaves every view as it was. A new mode shows
            // nothing until it gets its own case.
            default:
                break;
        }
    }

    /**
     * 屏幕兼容屏幕适应，刷新itemView的width
     */
    public void screenAdaption() {
        // 获取屏幕长度
        int screenWidth = SettingManager.getInstance().getScreenWidth();
        // Same screen-width fallback and width formula as initData, and the two copies must stay
        // in step or the cells would change size after the first adaptation. Integer division
        // truncates, so with 751 px left to share each cell gets 250 px and one pixel goes unused.
        if (screenWidth == 0) {
            screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }

        // 获取itemView的长度
        scrollItemSize = (screenWidth
                - mContext.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width)
                - mContext.getResources().getDimensionPixelOffset(R.dimen.market_page_margin_size) * 2) / 3;

        // Writes into the existing LayoutParams objects of each cell. The cells pick up the new
        // width when they are next measured.
        mSortZx.getLayoutParams().width = scrollItemSize;
        mSortZf.getLayoutParams().width = scrollItemSize;
        mSortZde.getLayoutParams().width = scrollItemSize;
        mSortCjl.getLayoutParams().width = scrollItemSize;
        mSortCje.getLayoutParams().width = scrollItemSize;
        mSortZg.getLayoutParams().width = scrollItemSize;
        mSortZd.getLayoutParams().width = scrollItemSize;
        mSortZhenfu.getLayoutParams().width = scrollItemSize;
        mSortZs.getLayoutParams().width = scrollItemSize;
        mSortHs.getLayoutParams().width = scrollItemSize;
        mSortLb.getLayoutParams().width = scrollItemSize;
        mSortWb.getLayoutParams().width = scrollItemSize;
        mSortSy.getLayoutParams().width = scrollItemSize;
        mSortSj.getLayoutParams().width = scrollItemSize;
        mSortZsz.getLayoutParams().width = scrollItemSize;
        mSortLtsz.getLayoutParams().width = scrollItemSize;
    }

    /**
     * Taps and updateImage have no effect until this is called. Setting the listener does not
     * redraw, so call updateImage afterwards to show the listener's current mode.
     */
    public void setSortListener(ISortListener sortListener) {
        this.mSortListener = sortListener;
    }

    /**
     * Called on skin changes. The normal label color comes from the theme attribute and is put on
     * every label. updateImage then re-marks the active column, whose color setHeaderTextColor has
     * just overwritten. Without a listener, only the plain color is applied.
     */
    @Override
    public void handle(@NonNull QMUISkinManager manager, int skinIndex, @NonNull Resources.Theme theme, @Nullable SimpleArrayMap<String, Integer> skinItems) {
        mTextColor = QMUIResHelper.getAttrColor(theme, R.attr.skin_tv_market_common_color);
        setHeaderTextColor(mTextColor);
        updateImage();
    }

    /**
     * Holds the sort mode for this header. onClick computes the next mode from whatever
     * getSortMode returns, so the tap cycle follows the stored value, not the value last
     * requested.
     */
    public interface ISortListener {
        SortMode getSortMode();

        void setSortMode(SortMode mode);
    }

    /**
     * Code-side counterpart of the cancel button. It does nothing until setSortListener has been
     * called.
     */
    public void cancelSort() {
        if (mSortListener != null) {
            mSortListener.setSortMode(SortMode.SORT_MODE_NONE);
            updateImage();
        }
    }

    /**
     * Returns the edit button itself. Visibility set on it by a caller lasts only until
     * updateImage runs again.
     */
    public View getEditSelfstock() {
        return mEditSelfstock;
    }

    /**
     * Returns the scroller that holds the sixteen cells. This class sets no scroll listener or
     * position on it.
     */
    public MyHorizontalScrollView getListHeaderScrollView() {
        return list_header_scroll;
    }

    /**
     * 更新左右滚动箭头的显示
     * @param scrollFlag 0代表两个都显示，1代表隐藏左箭头, 2代表隐藏右箭头
     */
    public void upDateAllowScrollView(int scrollFlag) {
        // INVISIBLE rather than GONE keeps each arrow's space in the layout, so hiding one arrow
        // leaves the other views where they were.
        if (scrollFlag == 0) {
            left_iv.setVisibility(VISIBLE);
            right_iv.setVisibility(VISIBLE);
            return;
        }

        // Each recognized flag returns right after setting both arrows, so at most one branch runs
        // per call.
        if (scrollFlag == 1) {
            left_iv.setVisibility(INVISIBLE);
            right_iv.setVisibility(VISIBLE);
            return;
        }

        // Any flag other than 0, 1 or 2 fails every check, and both arrows keep their previous
        // visibility.
        if (scrollFlag == 2) {
            left_iv.setVisibility(VISIBLE);
            right_iv.setVisibility(INVISIBLE);
            return;
        }
    }
}
