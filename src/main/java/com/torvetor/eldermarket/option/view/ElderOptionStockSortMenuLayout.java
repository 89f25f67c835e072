/*
 * Builds a sort header for a stock list. It is a horizontal strip of sixteen sort columns, and
 * each column has a label and an arrow image. Sort state is never stored here: every click reads
 * the current mode from the ISortListener, moves that one column through descending, then
 * ascending, then no sort, and writes the new mode back. updateImage() then redraws arrows, label
 * colors and the cancel control from the mode the listener reports. The skin callback handle()
 * supplies the normal label color, and column widths come from the screen width, both at
 * construction and in screenAdaption(). setSortListener() must be called before clicks,
 * cancelSort() or updateImage() do anything.
 */
package com.torvetor.eldermarket.option.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import com.torvetor.eldermarket.option.ElderOptionViewAdapter;
import com.torvetor.support.skinmanage.IQMUISkinHandlerView;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.support.skinmanage.util.QMUIResHelper;

/**
 * desc： 排序布局
 */

public class ElderOptionStockSortMenuLayout extends RelativeLayout implements View.OnClickListener, IQMUISkinHandlerView {

    /**
     * Callback that owns the sort mode. This layout calls getSortMode() at the start of each click
     * and each redraw, and setSortMode() once per click, so the listener's value is the only
     * source of truth.
     */
    public interface ISortListener{
        void setSortMode(ElderOptionViewAdapter.SortMode mode);

        ElderOptionViewAdapter.SortMode getSortMode();
    }

    /**
     * Kept after inflation but only used inside initView.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Cancel control: shown whenever a sort mode other than SORT_MODE_NONE is drawn, hidden for
     * SORT_MODE_NONE.
     */
    private View mCancelSort;
    private AppCompatImageView cancel_sort_image;
    /**
     * Scroll container for the sixteen columns, handed out through getListHeaderScrollView().
     */
    private MyHorizontalScrollView list_header_scroll;
    /**
     * Side indicator images whose visibility upDateAllowScrollView() sets from a status code.
     */
    private ImageView left_iv,right_iv;
    /**
     * Computed in initData() and again in screenAdaption(), then assigned to each column's
     * LayoutParams.width in pixels.
     */
    private int scrollItemSize; // 每个item的宽度

    /**
     * Clickable column containers. Each one's id is matched in onClick(), and each shares a prefix
     * with one label field and one arrow field below, such as mSortZf with zf_sort_text and
     * zf_sort_iv.
     */
    private View mSortZx, mSortZf, mSortZde, mSortCjl, mSortCje, mSortZg, mSortZd, mSortZhenfu, mSortZs,
            mSortHs, mSortLb, mSortWb, mSortSy, mSortSj,mSortZsz,mSortLtsz;

    /**
     * Column labels. Every label gets mTextColor except the single active column, which gets
     * mTextSortColor.
     */
    private TextView zx_sort_text,zf_sort_text,zde_sort_text,cjl_sort_text,cje_sort_text,
            zg_sort_text,zd_sort_text,zhenfu_sort_text,zs_sort_text,hs_sort_text,lb_sort_text,
            wb_sort_text,sy_sort_text,sj_sort_text,zsz_sort_text,ltsz_sort_text;

    /**
     * Arrow images. Each shows one of the three shared bitmaps according to the listener's current
     * mode.
     */
    private ImageView zx_sort_iv,zf_sort_iv,zde_sort_iv,cjl_sort_iv,cje_sort_iv,
            zg_sort_iv,zd_sort_iv,zhenfu_sort_iv,zs_sort_iv,hs_sort_iv,lb_sort_iv,
            wb_sort_iv,sy_sort_iv,sj_sort_iv,zsz_sort_iv,ltsz_sort_iv;

    /**
     * Null until setSortListener() is called. While it is null, onClick(), updateImage() and
     * cancelSort() all return without changing anything.
     */
    private ISortListener mSortListener;

    /**
     * Decoded once in initData() and the same Bitmap instance is set on several image views at
     * once, so it must not be recycled while any arrow still shows it.
     */
    private Bitmap mSortOrderDefault;
    private Bitmap mSortOrderDESC;
    private Bitmap mSortOrderASC;

    /**
     * Only assigned in handle(). Before the first skin callback it holds the int default 0, and
     * that value is what setHeaderTextColor() would apply.
     */
    private int mTextColor;// 默认字体颜色
    /**
     * Loaded once in initData() from a fixed color resource, so unlike mTextColor it does not
     * follow skin changes.
     */
    private int mTextSortColor;// 排序时的字体颜色

    public ElderOptionStockSortMenuLayout(Context context) {
        this(context, null);
    }

    public ElderOptionStockSortMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. initView() must run before initData(), because
     * initData() uses mContext and every view reference that initView() looks up.
     */
    public ElderOptionStockSortMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, which is why the findViewById() calls below can find them.
        mInflater.inflate(R.layout.torvetor_option_stock_sort_menu_layout_elder, this);

        // Every lookup below assumes the inflated layout contains the id. A missing id leaves the
        // field null, and the first later use of it throws.
        mCancelSort = findViewById(R.id.cancel_sort);
        cancel_sort_image = findViewById(R.id.cancel_sort_image);
        list_header_scroll = findViewById(R.id.list_header_scroll);
        left_iv = findViewById(R.id.left_iv);
        right_iv = findViewById(R.id.right_iv);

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
     * Runs once from the constructor. It sizes the columns, loads the arrow bitmaps, draws every
     * arrow in its default state, registers this object as click handler for the cancel control
     * and all sixteen columns, and sets the active text color.
     */
    private void initData() {
        // 根据屏幕分辨率，设置每个item的宽度
        int screenWidth = SettingManager.getInstance().getScreenWidth();
        // SettingManager reporting 0 is treated as "unknown", and the width is then read from the
        // default display instead.
        if (screenWidth == 0) {
            screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
        // Two columns share the width left after the fixed left view and both side margins. For
        // example, a 1080 screen, a 300 left view and 30 margins give (1080 - 300 - 60) / 2 = 360,
        // and integer division drops any odd remainder pixel.
        scrollItemSize =  (
                screenWidth -
                        mContext.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width_elder) -
                        mContext.getResources().getDimensionPixelOffset(R.dimen.market_page_margin_size) * 2) / 2;

        // These three decodes must happen before resetSortView(), which would otherwise set a null
        // bitmap on every arrow.
        mSortOrderDefault = BitmapFactory.decodeResource(getResources(), R.drawable.torvetor_ic_option_sort_default);
        mSortOrderDESC = BitmapFactory.decodeResource(getResources(), R.drawable.torvetor_ic_option_sort_desc);
        mSortOrderASC = BitmapFactory.decodeResource(getResources(), R.drawable.torvetor_ic_option_sort_asc);

        mCancelSort.setOnClickListener(this);

        // Starts every arrow in the default state before any listener exists. updateImage() cannot
        // do this yet because it returns early while mSortListener is null.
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

        mTextSortColor = this.getResources().getColor(R.color.color_01B3E2);

        // The cancel icon is set from code here instead of coming from the inflated layout.
        cancel_sort_image.setImageResource(R.drawable.ic_torvetor_option_cancel_sort);

        // Widths are written straight into the existing LayoutParams before the first measure
        // pass, so the sixteen columns come up with equal width.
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
     * Resets only the arrow images. Label colors are reset separately by setHeaderTextColor(),
     * which is why updateImage() calls both before it highlights a column.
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
     * Redraws the whole header from the listener's mode. Every sorted case follows the same order:
     * show cancel, reset all arrows, reset all labels, then paint the one active arrow and label.
     * The reset has to come before the highlight, or the previously sorted column would keep its
     * arrow and color. A mode with no matching case leaves the header exactly as it was.
     */
    public void updateImage(){
        if (mSortListener == null) {
            return;
        }
        switch (mSortListener.getSortMode()) {
            // No sort: all arrows are at default, all labels use mTextColor, and the cancel
            // control is removed from layout entirely (GONE, not INVISIBLE).
            case SORT_MODE_NONE:
                mCancelSort.setVisibility(GONE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                break;
            // For example, ZX_ASC gives default arrows on fifteen columns, the ascending bitmap on
            // zx_sort_iv, and mTextSortColor on zx_sort_text only.
            case SORT_MODE_ZX_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zx_sort_iv.setImageBitmap(mSortOrderASC);
                zx_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZX_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zx_sort_iv.setImageBitmap(mSortOrderDESC);
                zx_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZF_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zf_sort_iv.setImageBitmap(mSortOrderASC);
                zf_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZF_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zf_sort_iv.setImageBitmap(mSortOrderDESC);
                zf_sort_text.setTextColor(mTextSortColor);
                break;
            // The cases from here down repeat the same four steps for the other columns, differing
            // only in which arrow and label are painted and with which bitmap.
            case SORT_MODE_ZDE_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zde_sort_iv.setImageBitmap(mSortOrderASC);
                zde_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZDE_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zde_sort_iv.setImageBitmap(mSortOrderDESC);
                zde_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_CJL_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                cjl_sort_iv.setImageBitmap(mSortOrderASC);
                cjl_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_CJL_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                cjl_sort_iv.setImageBitmap(mSortOrderDESC);
                cjl_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_CJE_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                cje_sort_iv.setImageBitmap(mSortOrderASC);
                cje_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_CJE_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                cje_sort_iv.setImageBitmap(mSortOrderDESC);
                cje_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZG_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zg_sort_iv.setImageBitmap(mSortOrderASC);
                zg_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZG_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zg_sort_iv.setImageBitmap(mSortOrderDESC);
                zg_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZD_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zd_sort_iv.setImageBitmap(mSortOrderASC);
                zd_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZD_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zd_sort_iv.setImageBitmap(mSortOrderDESC);
                zd_sort_text.setTextColor(mTextSortColor);
                break;
            // The ZHENFU pair follows the same pattern, targeting zhenfu_sort_iv and
            // zhenfu_sort_text.
            case SORT_MODE_ZHENFU_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zhenfu_sort_iv.setImageBitmap(mSortOrderASC);
                zhenfu_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZHENFU_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zhenfu_sort_iv.setImageBitmap(mSortOrderDESC);
                zhenfu_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZS_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zs_sort_iv.setImageBitmap(mSortOrderASC);
                zs_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZS_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zs_sort_iv.setImageBitmap(mSortOrderDESC);
                zs_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_HS_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                hs_sort_iv.setImageBitmap(mSortOrderASC);
                hs_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_HS_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                hs_sort_iv.setImageBitmap(mSortOrderDESC);
                hs_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_LB_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                lb_sort_iv.setImageBitmap(mSortOrderASC);
                lb_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_LB_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                lb_sort_iv.setImageBitmap(mSortOrderDESC);
                lb_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_WB_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                wb_sort_iv.setImageBitmap(mSortOrderASC);
                wb_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_WB_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                wb_sort_iv.setImageBitmap(mSortOrderDESC);
                wb_sort_text.setTextColor(mTextSortColor);
                break;
            // The remaining pairs (SY, SJ, ZSZ, LTSZ) each map to the arrow and label fields with
            // the same prefix.
            case SORT_MODE_SY_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                sy_sort_iv.setImageBitmap(mSortOrderASC);
                sy_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_SY_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                sy_sort_iv.setImageBitmap(mSortOrderDESC);
                sy_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_SJ_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                sj_sort_iv.setImageBitmap(mSortOrderASC);
                sj_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_SJ_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                sj_sort_iv.setImageBitmap(mSortOrderDESC);
                sj_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZSZ_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zsz_sort_iv.setImageBitmap(mSortOrderASC);
                zsz_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_ZSZ_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                zsz_sort_iv.setImageBitmap(mSortOrderDESC);
                zsz_sort_text.setTextColor(mTextSortColor);
                break;
            case SORT_MODE_LTSZ_ASC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                ltsz_sort_iv.setImageBitmap(mSortOrderASC);
                ltsz_sort_text.setTextColor(mTextSortColor);
                break;
            // Last handled mode. Adding a column needs a new ASC/DESC pair here, a branch in
            // onClick(), and entries in each per-column method.
            case SORT_MODE_LTSZ_DESC:
                mCancelSort.setVisibility(VISIBLE);
                resetSortView();
                setHeaderTextColor(mTextColor);
                ltsz_sort_iv.setImageBitmap(mSortOrderDESC);
                ltsz_sort_text.setTextColor(mTextSortColor);
                break;
        }
    }

    private void setHeaderButtonBg(int resId){
        mSortZx.setBackgroundResource(resId);
        mSortZf.setBackgroundResource(resId);
        mSortZde.setBackgroundResource(resId);
        mSortCjl.setBackgroundResource(resId);
        mSortCje.setBackgroundResource(resId);
        mSortZg.setBackgroundResource(resId);
        mSortZd.setBackgroundResource(resId);
        mSortZhenfu.setBackgroundResource(resId);
        mSortZs.setBackgroundResource(resId);
        mSortHs.setBackgroundResource(resId);
        mSortLb.setBackgroundResource(resId);
        mSortWb.setBackgroundResource(resId);
        mSortSy.setBackgroundResource(resId);
        mSortSj.setBackgroundResource(resId);
        mSortZsz.setBackgroundResource(resId);
        mSortLtsz.setBackgroundResource(resId);
    }

    /**
     * Applies one color to all sixteen labels. It also undoes any highlight, so callers that want
     * a highlighted column must repaint it afterwards, as updateImage() does.
     */
    private void setHeaderTextColor(int textColor){
        zx_sort_text.setTextColor(textColor);
        zf_sort_text.setTextColor(textColor);
        zde_sort_text.setTextColor(textColor);
        cjl_sort_text.setTextColor(textColor);
        cje_sort_text.setTextColor(textColor);
        zg_sort_text.setTextColor(textColor);
        zd_sort_text.setTextColor(textColor);
        zhenfu_sort_text.setTextColor(textColor);
        zs_sort_text.setTextColor(textColor);
        hs_sort_text.setTextColor(textColor);
        lb_sort_text.setTextColor(textColor);
        wb_sort_text.setTextColor(textColor);
        sy_sort_text.setTextColor(textColor);
        sj_sort_text.setTextColor(textColor);
        zsz_sort_text.setTextColor(textColor);
        ltsz_sort_text.setTextColor(textColor);
    }

    /**
     * Skin change callback. It reads the common text color from the new theme, stores it for later
     * redraws, and recolors all labels. It then calls updateImage() so the active column gets
     * mTextSortColor again, because setHeaderTextColor() has just overwritten it.
     */
    @Override
    public void handle(@NonNull QMUISkinManager manager, int skinIndex, @NonNull Resources.Theme theme, @Nullable SimpleArrayMap<String, Integer> skinAttrs) {
        mTextColor = QMUIResHelper.getAttrColor(theme, R.attr.skin_tv_market_common_color);
        setHeaderTextColor(mTextColor);
        updateImage();
    }

    /**
     * Each column cycles through three states per click: any mode not belonging to this column
     * becomes its DESC, its DESC becomes its ASC, and its ASC becomes SORT_MODE_NONE. For example,
     * clicking the zf column while ZX_DESC is active sets ZF_DESC, so switching columns always
     * starts descending. Three clicks on the same column return to no sort.
     */
    @Override
    public void onClick(View view) {
        if (view == null || mSortListener == null) {
            return;
        }
        // The mode is read once before any change, so each branch compares against the state the
        // user saw when clicking.
        ElderOptionViewAdapter.SortMode mode = mSortListener.getSortMode();
        int id = view.getId();
        // The cancel control clears any sort, regardless of which column was active.
        if (id == R.id.cancel_sort) {
            mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            updateImage();
        } else if (id == R.id.zx_sort) {
            // Reassigning the local mode here has no effect beyond this call; only the value
            // passed to setSortMode() is kept.
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZX_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_ZX_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZX_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_ZX_DESC);
            }
            // Runs after setSortMode() so the redraw reads the new mode back from the listener. If
            // the listener does not store it, the header redraws with whatever the listener
            // reports instead.
            updateImage();
        } else if (id == R.id.zf_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZF_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_ZF_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZF_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_ZF_DESC);
            }
            updateImage();
        } else if (id == R.id.zde_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZDE_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_ZDE_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZDE_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_ZDE_DESC);
            }
            updateImage();
        } else if (id == R.id.cjl_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_CJL_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_CJL_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_CJL_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_CJL_DESC);
            }
            updateImage();
        } else if (id == R.id.cje_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_CJE_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_CJE_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_CJE_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_CJE_DESC);
            }
            updateImage();
        } else if (id == R.id.zg_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZG_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_ZG_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZG_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_ZG_DESC);
            }
            updateImage();
        } else if (id == R.id.zd_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZD_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_ZD_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZD_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_ZD_DESC);
            }
            updateImage();
        } else if (id == R.id.zhenfu_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZHENFU_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_ZHENFU_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZHENFU_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_ZHENFU_DESC);
            }
            updateImage();
        } else if (id == R.id.zs_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZS_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_ZS_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZS_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_ZS_DESC);
            }
            updateImage();
        } else if (id == R.id.hs_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_HS_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_HS_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_HS_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_HS_DESC);
            }
            updateImage();
        } else if (id == R.id.lb_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_LB_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_LB_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_LB_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_LB_DESC);
            }
            updateImage();
        } else if (id == R.id.wb_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_WB_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_WB_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_WB_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_WB_DESC);
            }
            updateImage();
        } else if (id == R.id.sy_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_SY_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_SY_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_SY_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_SY_DESC);
            }
            updateImage();
        } else if (id == R.id.sj_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_SJ_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_SJ_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_SJ_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_SJ_DESC);
            }
            updateImage();
        } else if (id == R.id.zsz_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZSZ_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_ZSZ_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_ZSZ_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_ZSZ_DESC);
            }
            updateImage();
        } else if (id == R.id.ltsz_sort) {
            if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_LTSZ_DESC) {
                mode = ElderOptionViewAdapter.SortMode.SORT_MODE_LTSZ_ASC;
                mSortListener.setSortMode(mode);
            } else if (mode == ElderOptionViewAdapter.SortMode.SORT_MODE_LTSZ_ASC) {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            } else {
                mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_LTSZ_DESC);
            }
            updateImage();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Any status other than 0, 1 or 2 leaves both indicators unchanged. INVISIBLE keeps each
     * indicator's space in the layout, so hiding one does not shift the header.
     */
    public void upDateAllowScrollView(int status){
        // 0 左右都显示，1 左边不显示右边显示，2 左边显示右边不显示
        if (status == 0) {
            left_iv.setVisibility(VISIBLE);
            right_iv.setVisibility(VISIBLE);
        } else if (status == 1) {
            left_iv.setVisibility(INVISIBLE);
            right_iv.setVisibility(VISIBLE);
        } else if (status == 2) {
            left_iv.setVisibility(VISIBLE);
            right_iv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns the scroll container found during inflation, the same instance for the life of this
     * layout.
     */
    public MyHorizontalScrollView getListHeaderScrollView(){
        return list_header_scroll;
    }

    /**
     * Passing null turns clicks, updateImage() and cancelSort() back into no-ops. A new listener's
     * mode is not drawn until the next updateImage() or click.
     */
    public void setSortListener(ISortListener sortListener) {
        mSortListener = sortListener;
    }

    /**
     * Gives callers the same effect as tapping the cancel control. Without a listener it does
     * nothing, and the header keeps its current drawing.
     */
    public void cancelSort(){
        if (mSortListener !=null){
            mSortListener.setSortMode(ElderOptionViewAdapter.SortMode.SORT_MODE_NONE);
            updateImage();
        }
    }


    /**
     * Repeats initData()'s width calculation against the current screen width, including the
     * display fallback when SettingManager returns 0. It changes only column widths; bitmaps,
     * listeners and colors stay as they are.
     */
    public void screenAdaption() {
        // 根据屏幕分辨率，设置每个item的宽度
        int screenWidth = SettingManager.getInstance().getScreenWidth();
        if (screenWidth == 0) {
            screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
        scrollItemSize =  (
                screenWidth -
                        mContext.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width_elder) -
                        mContext.getResources().getDimensionPixelOffset(R.dimen.market_page_margin_size) * 2) / 2;
        // Overwrites the same LayoutParams objects set up in initData(), so all sixteen columns
        // always share one width.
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

}
