/*
 * Builds and runs a header row with sixteen sortable column headers inside a horizontal scroll
 * view, plus a cancel-sort button, an edit button and an entry that opens
 * SelfStockMoreMinuteActivity. The constructor inflates the layout and looks up every child. It
 * then builds the arrow bitmaps, wires the clicks and sizes each column. A click on a column reads
 * the sort mode from the attached HomeViewFragment, writes the next mode back, asks the fragment
 * to show, and calls updateImage, which repaints every arrow and label from that mode. The
 * fragment holds the only sort state, so this view keeps no copy of it and ignores clicks until
 * setHomeViewFragment has been called.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.adapter.HomeViewAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.HomeViewFragment;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;
import com.android.dazhihui.ui.screen.stock.SelfStockMoreMinuteActivity;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.ImageUtil;

/**
 * The layout registers itself as the listener for every button in initData, so one onClick sorts
 * out all clicks by view id instead of each button having its own listener.
 */
public class SelfStockSortMenuLayout extends RelativeLayout
  implements View.OnClickListener
{
  /**
   * Tinted once in initData with mTextSortColor. changeLookFace does not touch it, so it keeps
   * that tint across theme changes.
   */
  private ImageView cancel_sort_image;
  private ImageView cje_sort_asc;
  private ImageView cje_sort_desc;
  private TextView cje_sort_text;
  private ImageView cjl_sort_asc;
  private ImageView cjl_sort_desc;
  private TextView cjl_sort_text;
  private ImageView edit_selfstock_image;
  private TextView edit_selfstock_text;
  private ImageView hs_sort_asc;
  private ImageView hs_sort_desc;
  private TextView hs_sort_text;
  /**
   * Clicking it opens SelfStockMoreMinuteActivity. Like every other click, this happens only once
   * a fragment has been attached.
   */
  private LinearLayout layMoreMin;
  private ImageView lb_sort_asc;
  private ImageView lb_sort_desc;
  private TextView lb_sort_text;
  /**
   * left_iv and right_iv are shown or hidden only by upDateAllowScrollView.
   */
  private ImageView left_iv;
  /**
   * Handed out by getListHeaderScrollView. This class never scrolls it itself.
   */
  private MyHorizontalScrollView list_header_scroll;
  private ImageView ltsz_sort_asc;
  private ImageView ltsz_sort_desc;
  private TextView ltsz_sort_text;
  /**
   * Visible only while updateImage sees a column sort mode. In SORT_MODE_NONE it is GONE.
   */
  private View mCancelSort;
  private Context mContext;
  private View mDivider;
  /**
   * Hidden whenever a column sort is active. With no sort, its visibility depends on
   * SelfGroupManager.isCurCapital.
   */
  private View mEditSelfstock;
  private LayoutInflater mInflater;
  /**
   * The owner of the sort mode. It stays null until setHomeViewFragment is called, and onClick,
   * cancelSort and updateImage all return without effect while it is null.
   */
  private HomeViewFragment mSelfStockFragment;
  /**
   * Each mSort* view is the clickable container of one column header. initData and screenAdaption
   * set its width to scrollItemSize, and setHeaderButtonBg sets its background.
   */
  private View mSortCje;
  private View mSortCjl;
  private View mSortHs;
  private View mSortLb;
  private View mSortLtsz;
  /**
   * Unpressed ascending arrow, made in initData by rotating tbl_arrow_right by -90 degrees. One
   * Bitmap instance is shared by all sixteen *_sort_asc views.
   */
  private Bitmap mSortOrderASC;
  /**
   * Unpressed descending arrow, the same source image rotated by +90 degrees, so it points
   * opposite to mSortOrderASC.
   */
  private Bitmap mSortOrderDESC;
  /**
   * Pressed arrows come from tbl_arrow_right_press with the same two rotations. updateImage puts
   * one of them on the single arrow that matches the active sort mode.
   */
  private Bitmap mSortOrderPressASC;
  private Bitmap mSortOrderPressDESC;
  private View mSortSj;
  private View mSortSy;
  private View mSortWb;
  private View mSortZd;
  private View mSortZde;
  private View mSortZf;
  private View mSortZg;
  private View mSortZhenfu;
  private View mSortZs;
  private View mSortZsz;
  private View mSortZx;
  /**
   * Normal label color. It starts as the black-theme stock-name color from initData, and
   * changeLookFace replaces it; updateImage reapplies it to every label.
   */
  private int mTextColor;
  /**
   * Highlight color for the active column label and for the cancel icon. It is set once in
   * initData and not changed per theme.
   */
  private int mTextSortColor;
  private ImageView more_minte;
  private ImageView right_iv;
  /**
   * Pixel width given to each column header. It is recomputed by initData and screenAdaption as
   * half of the screen width left after the fixed left-side dimension.
   */
  private int scrollItemSize;
  private ImageView sj_sort_asc;
  private ImageView sj_sort_desc;
  private TextView sj_sort_text;
  private ImageView sy_sort_asc;
  private ImageView sy_sort_desc;
  private TextView sy_sort_text;
  private TextView tvMore;
  private ImageView wb_sort_asc;
  private ImageView wb_sort_desc;
  private TextView wb_sort_text;
  private ImageView zd_sort_asc;
  private ImageView zd_sort_desc;
  private TextView zd_sort_text;
  private ImageView zde_sort_asc;
  private ImageView zde_sort_desc;
  private TextView zde_sort_text;
  private ImageView zf_sort_asc;
  private ImageView zf_sort_desc;
  private TextView zf_sort_text;
  private ImageView zg_sort_asc;
  private ImageView zg_sort_desc;
  private TextView zg_sort_text;
  private ImageView zhenfu_sort_asc;
  private ImageView zhenfu_sort_desc;
  private TextView zhenfu_sort_text;
  private ImageView zs_sort_asc;
  private ImageView zs_sort_desc;
  private TextView zs_sort_text;
  private ImageView zsz_sort_asc;
  private ImageView zsz_sort_desc;
  private TextView zsz_sort_text;
  private ImageView zx_sort_asc;
  private ImageView zx_sort_desc;
  private TextView zx_sort_text;

  /**
   * Code-side constructor. It chains down to the three-argument form so all creation paths run the
   * same setup.
   */
  public SelfStockSortMenuLayout(Context context)
  {
    this(context, null);
  }

  /**
   * Used when inflated from XML. It passes a default style of 0.
   */
  public SelfStockSortMenuLayout(Context context, AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
  }

  /**
   * initView must run before initData, because initData uses mContext and every view reference
   * that initView fills in. Reversing them would throw a NullPointerException on the first field
   * access.
   */
  public SelfStockSortMenuLayout(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    initView(context);
    initData();
  }

  private void initData()
  {
    // SettingManager may not have recorded a width yet. A value of 0 is treated as unknown and
    // replaced by the default display width.
    int screenWidth = SettingManager.getInstance().getScreenWidth();
    if (screenWidth == 0)
      screenWidth = ((WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    // Integer division truncates. For example, with a width of 1081 px and a left-view dimension
    // of 360 px, (1081 - 360) / 2 = 360, so two headers fill the scrollable area.
    this.scrollItemSize = ((screenWidth - getResources().getDimensionPixelOffset(R.dimen.home_view_self_list_left_view_width)) / 2);
    // The source arrow is decoded once and rotated twice. createBitmap with filter true smooths
    // the rotated pixels.
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tbl_arrow_right);
    Matrix matrix = new Matrix();
    matrix.postRotate(90.0F);
    // A +90 degree postRotate turns the right-pointing arrow a quarter turn clockwise on screen,
    // which gives the descending arrow.
    this.mSortOrderDESC = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    // A new Matrix is needed here. Calling postRotate(-90) on the old one would add to the +90
    // rotation and bring the arrow back to its original direction.
    matrix = new Matrix();
    matrix.postRotate(-90.0F);
    this.mSortOrderASC = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    // The pressed variants repeat the same two rotations on the pressed source image, so normal
    // and pressed arrows line up exactly.
    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tbl_arrow_right_press);
    matrix = new Matrix();
    matrix.postRotate(90.0F);
    this.mSortOrderPressDESC = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    matrix = new Matrix();
    matrix.postRotate(-90.0F);
    this.mSortOrderPressASC = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    // The three action buttons are wired before the sort headers, but all of them go to the same
    // onClick.
    this.layMoreMin.setOnClickListener(this);
    this.mEditSelfstock.setOnClickListener(this);
    this.mCancelSort.setOnClickListener(this);
    // Must come after the four bitmaps above are built. Otherwise every arrow would be set to a
    // null bitmap.
    resetSortView();
    this.mSortZx.setOnClickListener(this);
    this.mSortZf.setOnClickListener(this);
    this.mSortZde.setOnClickListener(this);
    this.mSortCjl.setOnClickListener(this);
    this.mSortCje.setOnClickListener(this);
    this.mSortZg.setOnClickListener(this);
    this.mSortZd.setOnClickListener(this);
    this.mSortZhenfu.setOnClickListener(this);
    this.mSortZs.setOnClickListener(this);
    this.mSortHs.setOnClickListener(this);
    this.mSortLb.setOnClickListener(this);
    this.mSortWb.setOnClickListener(this);
    this.mSortSy.setOnClickListener(this);
    this.mSortSj.setOnClickListener(this);
    this.mSortZsz.setOnClickListener(this);
    this.mSortLtsz.setOnClickListener(this);
    // Sets the starting colors before any theme is applied. A later changeLookFace call overrides
    // mTextColor only.
    this.mTextColor = getResources().getColor(R.color.theme_black_stock_name);
    this.mTextSortColor = getResources().getColor(R.color.theme_white_self_stock_line);
    // The cancel icon is tinted through ImageUtil.getFilterDrawable with the highlight color.
    this.cancel_sort_image.setImageDrawable(ImageUtil.getFilterDrawable(this.mContext, R.drawable.selfstock_cancel_sort, this.mTextSortColor));
    // The inflated children already have LayoutParams from XML. Writing width straight into them
    // works here because the first layout pass has not yet happened.
    this.mSortZx.getLayoutParams().width = this.scrollItemSize;
    this.mSortZf.getLayoutParams().width = this.scrollItemSize;
    this.mSortZde.getLayoutParams().width = this.scrollItemSize;
    this.mSortCjl.getLayoutParams().width = this.scrollItemSize;
    this.mSortCje.getLayoutParams().width = this.scrollItemSize;
    this.mSortZg.getLayoutParams().width = this.scrollItemSize;
    this.mSortZd.getLayoutParams().width = this.scrollItemSize;
    this.mSortZhenfu.getLayoutParams().width = this.scrollItemSize;
    this.mSortZs.getLayoutParams().width = this.scrollItemSize;
    this.mSortHs.getLayoutParams().width = this.scrollItemSize;
    this.mSortLb.getLayoutParams().width = this.scrollItemSize;
    this.mSortWb.getLayoutParams().width = this.scrollItemSize;
    this.mSortSy.getLayoutParams().width = this.scrollItemSize;
    this.mSortSj.getLayoutParams().width = this.scrollItemSize;
    this.mSortZsz.getLayoutParams().width = this.scrollItemSize;
    this.mSortLtsz.getLayoutParams().width = this.scrollItemSize;
  }

  /**
   * Only inflates and looks up views. It sets no images, colors or listeners, so the row is not
   * usable until initData has run.
   */
  private void initView(Context context)
  {
    this.mContext = context;
    this.mInflater = LayoutInflater.from(context);
    // Inflates with this view as the root, so the XML children become direct children of this
    // RelativeLayout.
    this.mInflater.inflate(R.layout.selfstock_sort_menu_layout, this);
    this.mDivider = findViewById(R.id.divider);
    this.mCancelSort = findViewById(R.id.cancel_sort);
    this.tvMore = ((TextView)findViewById(R.id.tvMore));
    this.edit_selfstock_text = ((TextView)findViewById(R.id.edit_selfstock_text));
    this.more_minte = ((ImageView)findViewById(R.id.more_minte));
    this.layMoreMin = ((LinearLayout)findViewById(R.id.layMoreMin));
    this.cancel_sort_image = ((ImageView)findViewById(R.id.cancel_sort_image));
    this.edit_selfstock_image = ((ImageView)findViewById(R.id.edit_selfstock_image));
    this.mEditSelfstock = findViewById(R.id.edit_selfstock);
    // The cast needs R.id.list_header_scroll to be a MyHorizontalScrollView in the layout. Any
    // other type throws ClassCastException at construction.
    this.list_header_scroll = ((MyHorizontalScrollView)findViewById(R.id.list_header_scroll));
    this.left_iv = ((ImageView)findViewById(R.id.left_iv));
    this.right_iv = ((ImageView)findViewById(R.id.right_iv));
    // Each of the sixteen columns has four parts: container, label, ascending arrow and descending
    // arrow. All four are looked up by parallel ids with the same prefix.
    this.mSortZx = findViewById(R.id.zx_sort);
    this.mSortZf = findViewById(R.id.zf_sort);
    this.mSortZde = findViewById(R.id.zde_sort);
    this.mSortCjl = findViewById(R.id.cjl_sort);
    this.mSortCje = findViewById(R.id.cje_sort);
    this.mSortZg = findViewById(R.id.zg_sort);
    this.mSortZd = findViewById(R.id.zd_sort);
    this.mSortZhenfu = findViewById(R.id.zhenfu_sort);
    this.mSortZs = findViewById(R.id.zs_sort);
    this.mSortHs = findViewById(R.id.hs_sort);
    this.mSortLb = findViewById(R.id.lb_sort);
    this.mSortWb = findViewById(R.id.wb_sort);
    this.mSortSy = findViewById(R.id.sy_sort);
    this.mSortSj = findViewById(R.id.sj_sort);
    this.mSortZsz = findViewById(R.id.zsz_sort);
    this.mSortLtsz = findViewById(R.id.ltsz_sort);
    this.zx_sort_text = ((TextView)findViewById(R.id.zx_sort_text));
    this.zf_sort_text = ((TextView)findViewById(R.id.zf_sort_text));
    this.zde_sort_text = ((TextView)findViewById(R.id.zde_sort_text));
    this.cjl_sort_text = ((TextView)findViewById(R.id.cjl_sort_text));
    this.cje_sort_text = ((TextView)findViewById(R.id.cje_sort_text));
    this.zg_sort_text = ((TextView)findViewById(R.id.zg_sort_text));
    this.zd_sort_text = ((TextView)findViewById(R.id.zd_sort_text));
    this.zhenfu_sort_text = ((TextView)findViewById(R.id.zhenfu_sort_text));
    this.zs_sort_text = ((TextView)findViewById(R.id.zs_sort_text));
    this.hs_sort_text = ((TextView)findViewById(R.id.hs_sort_text));
    this.lb_sort_text = ((TextView)findViewById(R.id.lb_sort_text));
    this.wb_sort_text = ((TextView)findViewById(R.id.wb_sort_text));
    this.sy_sort_text = ((TextView)findViewById(R.id.sy_sort_text));
    this.sj_sort_text = ((TextView)findViewById(R.id.sj_sort_text));
    this.zsz_sort_text = ((TextView)findViewById(R.id.zsz_sort_text));
    this.ltsz_sort_text = ((TextView)findViewById(R.id.ltsz_sort_text));
    this.zx_sort_asc = ((ImageView)findViewById(R.id.zx_sort_asc));
    this.zf_sort_asc = ((ImageView)findViewById(R.id.zf_sort_asc));
    this.zde_sort_asc = ((ImageView)findViewById(R.id.zde_sort_asc));
    this.cjl_sort_asc = ((ImageView)findViewById(R.id.cjl_sort_asc));
    this.cje_sort_asc = ((ImageView)findViewById(R.id.cje_sort_asc));
    this.zg_sort_asc = ((ImageView)findViewById(R.id.zg_sort_asc));
    this.zd_sort_asc = ((ImageView)findViewById(R.id.zd_sort_asc));
    this.zhenfu_sort_asc = ((ImageView)findViewById(R.id.zhenfu_sort_asc));
    this.zs_sort_asc = ((ImageView)findViewById(R.id.zs_sort_asc));
    this.hs_sort_asc = ((ImageView)findViewById(R.id.hs_sort_asc));
    this.lb_sort_asc = ((ImageView)findViewById(R.id.lb_sort_asc));
    this.wb_sort_asc = ((ImageView)findViewById(R.id.wb_sort_asc));
    this.sy_sort_asc = ((ImageView)findViewById(R.id.sy_sort_asc));
    this.sj_sort_asc = ((ImageView)findViewById(R.id.sj_sort_asc));
    this.zsz_sort_asc = ((ImageView)findViewById(R.id.zsz_sort_asc));
    this.ltsz_sort_asc = ((ImageView)findViewById(R.id.ltsz_sort_asc));
    this.zx_sort_desc = ((ImageView)findViewById(R.id.zx_sort_desc));
    this.zf_sort_desc = ((ImageView)findViewById(R.id.zf_sort_desc));
    this.zde_sort_desc = ((ImageView)findViewById(R.id.zde_sort_desc));
    this.cjl_sort_desc = ((ImageView)findViewById(R.id.cjl_sort_desc));
    this.cje_sort_desc = ((ImageView)findViewById(R.id.cje_sort_desc));
    this.zg_sort_desc = ((ImageView)findViewById(R.id.zg_sort_desc));
    this.zd_sort_desc = ((ImageView)findViewById(R.id.zd_sort_desc));
    this.zhenfu_sort_desc = ((ImageView)findViewById(R.id.zhenfu_sort_desc));
    this.zs_sort_desc = ((ImageView)findViewById(R.id.zs_sort_desc));
    this.hs_sort_desc = ((ImageView)findViewById(R.id.hs_sort_desc));
    this.lb_sort_desc = ((ImageView)findViewById(R.id.lb_sort_desc));
    this.wb_sort_desc = ((ImageView)findViewById(R.id.wb_sort_desc));
    this.sy_sort_desc = ((ImageView)findViewById(R.id.sy_sort_desc));
    this.sj_sort_desc = ((ImageView)findViewById(R.id.sj_sort_desc));
    this.zsz_sort_desc = ((ImageView)findViewById(R.id.zsz_sort_desc));
    this.ltsz_sort_desc = ((ImageView)findViewById(R.id.ltsz_sort_desc));
  }

  /**
   * Puts the unpressed arrows back on all thirty-two arrow views. updateImage calls it before
   * highlighting one arrow, so an arrow highlighted earlier does not stay pressed after the mode
   * changes.
   */
  private void resetSortView()
  {
    this.zx_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.zf_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.zde_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.cjl_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.cje_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.zg_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.zd_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.zhenfu_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.zs_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.hs_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.lb_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.wb_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.sy_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.sj_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.zsz_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.ltsz_sort_asc.setImageBitmap(this.mSortOrderASC);
    this.zx_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.zf_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.zde_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.cjl_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.cje_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.zg_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.zd_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.zhenfu_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.zs_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.hs_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.lb_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.wb_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.sy_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.sj_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.zsz_sort_desc.setImageBitmap(this.mSortOrderDESC);
    this.ltsz_sort_desc.setImageBitmap(this.mSortOrderDESC);
  }

  /**
   * Applies one background resource to all sixteen column containers. changeLookFace calls it with
   * the background for each theme.
   */
  private void setHeaderButtonBg(int resId)
  {
    this.mSortZx.setBackgroundResource(resId);
    this.mSortZf.setBackgroundResource(resId);
    this.mSortZde.setBackgroundResource(resId);
    this.mSortCjl.setBackgroundResource(resId);
    this.mSortCje.setBackgroundResource(resId);
    this.mSortZg.setBackgroundResource(resId);
    this.mSortZd.setBackgroundResource(resId);
    this.mSortZhenfu.setBackgroundResource(resId);
    this.mSortZs.setBackgroundResource(resId);
    this.mSortHs.setBackgroundResource(resId);
    this.mSortLb.setBackgroundResource(resId);
    this.mSortWb.setBackgroundResource(resId);
    this.mSortSy.setBackgroundResource(resId);
    this.mSortSj.setBackgroundResource(resId);
    this.mSortZsz.setBackgroundResource(resId);
    this.mSortLtsz.setBackgroundResource(resId);
  }

  /**
   * Sets every column label to one color. updateImage uses it to clear the old highlight before
   * coloring the active label.
   */
  private void setHeaderTextColor(int color)
  {
    this.zx_sort_text.setTextColor(color);
    this.zf_sort_text.setTextColor(color);
    this.zde_sort_text.setTextColor(color);
    this.cjl_sort_text.setTextColor(color);
    this.cje_sort_text.setTextColor(color);
    this.zg_sort_text.setTextColor(color);
    this.zd_sort_text.setTextColor(color);
    this.zhenfu_sort_text.setTextColor(color);
    this.zs_sort_text.setTextColor(color);
    this.hs_sort_text.setTextColor(color);
    this.lb_sort_text.setTextColor(color);
    this.wb_sort_text.setTextColor(color);
    this.sy_sort_text.setTextColor(color);
    this.sj_sort_text.setTextColor(color);
    this.zsz_sort_text.setTextColor(color);
    this.ltsz_sort_text.setTextColor(color);
  }

  /**
   * Same effect as tapping the cancel button: it clears the sort on the fragment, refreshes it and
   * repaints the header. Without a fragment it does nothing.
   */
  public void cancelSort()
  {
    if (this.mSelfStockFragment != null)
    {
      this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
      this.mSelfStockFragment.show();
      updateImage();
    }
  }

  public void changeLookFace(LookFace lookFace)
  {
    // A null face leaves the current look unchanged. So do values other than BLACK and WHITE,
    // which fall into the empty default branch.
    if (lookFace == null)
      return;
    switch (lookFace)
    {
    case BLACK:
      // All restyling depends on mDivider having been found in the layout. If it is missing, the
      // theme switch changes nothing at all.
      if (this.mDivider != null)
      {
        this.mDivider.setBackgroundResource(R.drawable.theme_black_gridview_divider_bg);
        this.mTextColor = getResources().getColor(R.color.theme_black_stock_name);
        this.tvMore.setTextColor(this.mTextColor);
        this.edit_selfstock_text.setTextColor(this.mTextColor);
        // In the black theme the edit icon is tinted to the label color. The white branch uses the
        // untinted original drawable instead.
        this.edit_selfstock_image.setImageDrawable(ImageUtil.getFilterDrawable(this.mContext, R.drawable.selfstock_menu_edit_image, this.mTextColor));
        this.mEditSelfstock.setBackgroundResource(R.drawable.theme_black_gridview_selected_bg);
        this.mCancelSort.setBackgroundResource(R.drawable.theme_black_gridview_selected_bg);
        this.more_minte.setImageResource(R.drawable.more_minte_black);
        setHeaderTextColor(this.mTextColor);
        setHeaderButtonBg(R.drawable.theme_black_gridview_selected_bg);
        // Called last so the active column is highlighted again after setHeaderTextColor reset
        // every label to the new mTextColor.
        updateImage();
      }
      break;
    case WHITE:
      if (this.mDivider != null)
      {
        // In the white theme the divider gets a plain color, while the black theme uses a drawable
        // resource.
        this.mDivider.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_head_divider));
        this.mTextColor = getResources().getColor(R.color.theme_white_stock_name);
        this.tvMore.setTextColor(this.mTextColor);
        this.edit_selfstock_text.setTextColor(this.mTextColor);
        this.edit_selfstock_image.setImageDrawable(ImageUtil.getOriginDrawable(this.mContext, R.drawable.selfstock_menu_edit_image));
        this.mEditSelfstock.setBackgroundResource(R.drawable.theme_white_gridview_selected_bg);
        this.mCancelSort.setBackgroundResource(R.drawable.theme_white_gridview_selected_bg);
        this.more_minte.setImageResource(R.drawable.more_minte_white);
        setHeaderTextColor(this.mTextColor);
        setHeaderButtonBg(R.drawable.theme_white_gridview_selected_bg);
        updateImage();
      }
      break;
    default:
      break;
    }
  }

  /**
   * Hands out the edit button view itself, so a caller may change it while updateImage also sets
   * its visibility.
   */
  public View getEditSelfstock()
  {
    return this.mEditSelfstock;
  }

  public MyHorizontalScrollView getListHeaderScrollView()
  {
    return this.list_header_scroll;
  }

  // Each sort header cycles: descending -> ascending -> no sort
  @Override
  public void onClick(View view)
  {
    // Both checks guard the whole method. While no fragment is attached, even the edit and
    // more-minute buttons do nothing.
    if ((view != null) && (this.mSelfStockFragment != null))
    {
      // Read once before branching. Each column branch compares this snapshot against its own DESC
      // and ASC modes.
      HomeViewAdapter.SortMode sortMode = this.mSelfStockFragment.getSortMode();
      int id = view.getId();
      // Clearing the sort goes through the same setSortMode, show, updateImage sequence as the
      // column branches, so the list and header stay in step.
      if (id == R.id.cancel_sort)
      {
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.edit_selfstock)
      {
        // Records the tap through Functions.statisticsUserAction and
        // DzhApplication.buryPointClick, then opens SelfStockEditScreen from the stored context.
        Functions.statisticsUserAction("", 1177);
        DzhApplication.getAppInstance().buryPointClick(3004);
        this.mContext.startActivity(new Intent(this.mContext, SelfStockEditScreen.class));
        return;
      }
      // The next mode depends only on whether this column is already sorted. For example, with the
      // list sorted by zf descending, a tap on zx falls through both checks and sets
      // SORT_MODE_ZX_DESC, replacing the zf sort.
      if (id == R.id.zx_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZX_DESC)
        {
          // show is called after setSortMode and before updateImage. The fragment gets the new
          // mode first, then the header repaints from the mode the fragment now reports.
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZX_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZX_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        // Reached from SORT_MODE_NONE or from any other column's mode, so every new column sort
        // begins descending.
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZX_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      // Each later column branch follows the zx pattern with its own pair of modes. Adding a
      // column means adding one branch here and two cases in updateImage.
      if (id == R.id.zf_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZF_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZF_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZF_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZF_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.zde_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZDE_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZDE_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZDE_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZDE_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.cjl_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_CJL_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_CJL_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_CJL_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_CJL_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.cje_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_CJE_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_CJE_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_CJE_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_CJE_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.zg_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZG_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZG_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZG_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZG_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      // This id sits among the sort ids, but it opens SelfStockMoreMinuteActivity and leaves the
      // sort mode unchanged.
      if (id == R.id.layMoreMin)
      {
        Functions.statisticsUserAction("", 20381);
        this.mContext.startActivity(new Intent(this.mContext, SelfStockMoreMinuteActivity.class));
        return;
      }
      if (id == R.id.zd_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZD_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZD_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZD_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZD_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.zhenfu_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZHENFU_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZHENFU_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZHENFU_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZHENFU_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.zs_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZS_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZS_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZS_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZS_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.hs_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_HS_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_HS_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_HS_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_HS_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.lb_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_LB_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_LB_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_LB_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_LB_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.wb_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_WB_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_WB_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_WB_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_WB_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.sy_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_SY_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_SY_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_SY_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_SY_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.sj_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_SJ_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_SJ_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_SJ_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_SJ_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      if (id == R.id.zsz_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZSZ_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZSZ_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_ZSZ_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZSZ_DESC);
        this.mSelfStockFragment.show();
        updateImage();
        return;
      }
      // Last branch. Unlike the others it has no trailing return, and nothing else follows it. An
      // id that matches no branch is ignored.
      if (id == R.id.ltsz_sort)
      {
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_LTSZ_DESC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_LTSZ_ASC);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        if (sortMode == HomeViewAdapter.SortMode.SORT_MODE_LTSZ_ASC)
        {
          this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
          this.mSelfStockFragment.show();
          updateImage();
          return;
        }
        this.mSelfStockFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_LTSZ_DESC);
        this.mSelfStockFragment.show();
        updateImage();
      }
    }
  }

  /**
   * Adds nothing to the superclass call. All setup is already done in the constructor through
   * initView and initData.
   */
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
  }

  /**
   * Recomputes scrollItemSize with the same formula as initData and applies it to all sixteen
   * headers, for example after the screen width changes.
   */
  public void screenAdaption()
  {
    int screenWidth = SettingManager.getInstance().getScreenWidth();
    if (screenWidth == 0)
      screenWidth = ((WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    this.scrollItemSize = ((screenWidth - getResources().getDimensionPixelOffset(R.dimen.home_view_self_list_left_view_width)) / 2);
    // This only writes the width fields in the existing LayoutParams. The new size is applied when
    // the header next goes through layout.
    this.mSortZx.getLayoutParams().width = this.scrollItemSize;
    this.mSortZf.getLayoutParams().width = this.scrollItemSize;
    this.mSortZde.getLayoutParams().width = this.scrollItemSize;
    this.mSortCjl.getLayoutParams().width = this.scrollItemSize;
    this.mSortCje.getLayoutParams().width = this.scrollItemSize;
    this.mSortZg.getLayoutParams().width = this.scrollItemSize;
    this.mSortZd.getLayoutParams().width = this.scrollItemSize;
    this.mSortZhenfu.getLayoutParams().width = this.scrollItemSize;
    this.mSortZs.getLayoutParams().width = this.scrollItemSize;
    this.mSortHs.getLayoutParams().width = this.scrollItemSize;
    this.mSortLb.getLayoutParams().width = this.scrollItemSize;
    this.mSortWb.getLayoutParams().width = this.scrollItemSize;
    this.mSortSy.getLayoutParams().width = this.scrollItemSize;
    this.mSortSj.getLayoutParams().width = this.scrollItemSize;
    this.mSortZsz.getLayoutParams().width = this.scrollItemSize;
    this.mSortLtsz.getLayoutParams().width = this.scrollItemSize;
  }

  /**
   * Must be called before sorting can work. Until then onClick, cancelSort and updateImage do
   * nothing.
   */
  public void setHomeViewFragment(HomeViewFragment homeViewFragment)
  {
    this.mSelfStockFragment = homeViewFragment;
  }

  /**
   * Only 0, 1 and 2 are handled. 0 shows both arrows, 1 hides the left one, and 2 hides the right
   * one; any other value leaves both as they are.
   */
  public void upDateAllowScrollView(int scrollState)
  {
    if (scrollState == 0)
    {
      this.left_iv.setVisibility(View.VISIBLE);
      this.right_iv.setVisibility(View.VISIBLE);
      return;
    }
    if (scrollState == 1)
    {
      // INVISIBLE rather than GONE, so a hidden arrow keeps its space and the header
      // does not shift.
      this.left_iv.setVisibility(View.INVISIBLE);
      this.right_iv.setVisibility(View.VISIBLE);
      return;
    }
    if (scrollState == 2)
    {
      // Mirror of state 1: the right arrow is hidden and the left one shown.
      this.left_iv.setVisibility(View.VISIBLE);
      this.right_iv.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Repaints the whole header from the fragment's current mode alone, so calling it more than once
   * with the same mode gives the same result.
   */
  public void updateImage()
  {
    if (this.mSelfStockFragment != null)
      switch (this.mSelfStockFragment.getSortMode())
      {
      // Any mode not listed below returns without touching the buttons, arrows or labels, so the
      // header keeps whatever it showed before.
      default:
        return;
      case SORT_MODE_NONE:
        // With no column sort, the edit button is hidden when SelfGroupManager reports
        // isCurCapital and shown otherwise.
        if (SelfGroupManager.getInstance().isCurCapital())
          this.mEditSelfstock.setVisibility(View.GONE);
        else
          this.mEditSelfstock.setVisibility(View.VISIBLE);
        // GONE, so the hidden button takes no space in the header.
        this.mCancelSort.setVisibility(View.GONE);
        // No arrow or label is highlighted in this mode, so everything goes back to the unpressed
        // arrows and mTextColor.
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        return;
      // Each column case does the same four steps: hide edit, show cancel, reset all arrows and
      // labels, then highlight one arrow and one label. Resetting first makes sure only one column
      // is highlighted at a time.
      case SORT_MODE_ZX_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        // Only the ascending arrow gets the pressed bitmap. The descending arrow of the same
        // column keeps the unpressed image set by resetSortView.
        this.zx_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.zx_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZX_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        // For a descending mode the pressed bitmap goes on the descending arrow instead, so the
        // two modes of one column show differently.
        this.zx_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.zx_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZF_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zf_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.zf_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZF_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zf_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.zf_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZDE_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zde_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.zde_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZDE_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zde_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.zde_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_CJL_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.cjl_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.cjl_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_CJL_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.cjl_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.cjl_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_CJE_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.cje_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.cje_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_CJE_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.cje_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.cje_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZG_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zg_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.zg_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZG_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zg_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.zg_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZD_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zd_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.zd_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZD_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zd_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.zd_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZHENFU_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zhenfu_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.zhenfu_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZHENFU_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zhenfu_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.zhenfu_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZS_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zs_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.zs_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZS_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zs_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.zs_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_HS_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.hs_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.hs_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_HS_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.hs_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.hs_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_LB_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.lb_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.lb_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_LB_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.lb_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.lb_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_WB_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.wb_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.wb_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_WB_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.wb_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.wb_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_SY_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.sy_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.sy_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_SY_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.sy_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.sy_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_SJ_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.sj_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.sj_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_SJ_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.sj_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.sj_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZSZ_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zsz_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.zsz_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_ZSZ_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.zsz_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.zsz_sort_text.setTextColor(this.mTextSortColor);
        return;
      case SORT_MODE_LTSZ_ASC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        this.ltsz_sort_asc.setImageBitmap(this.mSortOrderPressASC);
        this.ltsz_sort_text.setTextColor(this.mTextSortColor);
        return;
      // Final case. Like the others, it relies on resetSortView and setHeaderTextColor having
      // cleared any earlier highlight.
      case SORT_MODE_LTSZ_DESC:
        this.mEditSelfstock.setVisibility(View.GONE);
        this.mCancelSort.setVisibility(View.VISIBLE);
        resetSortView();
        setHeaderTextColor(this.mTextColor);
        // The active arrow and label use the pressed bitmap and mTextSortColor. A later theme
        // change keeps them, because changeLookFace calls updateImage again.
        this.ltsz_sort_desc.setImageBitmap(this.mSortOrderPressDESC);
        this.ltsz_sort_text.setTextColor(this.mTextSortColor);
        return;
      }
  }
}
