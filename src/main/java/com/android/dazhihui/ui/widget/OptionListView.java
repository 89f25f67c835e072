package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.OptionSettingParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3202Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.OptionListNewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The view is its own click listener: initHeaderView registers it for all 46 header slot
 * containers, and onClick tells them apart by view id. The date and row lists are created here,
 * but the Header list and both click listeners come from the caller. Header taps do nothing until
 * a header listener is set, and rows can only be bound once the Header list is set.
 */
public class OptionListView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Evaluated once, when the class is initialised, from the length of the settings singleton's
	 * full name array. It sets the starting scroll width in init, and it is the exact size
	 * UpdateHeaderView demands of mHeader: a header list of any other length makes
	 * UpdateHeaderView return without touching the header row. Later changes to the name array are
	 * not picked up here.
	 */
	private static final int OPTION_HEAER_SIZE = OptionSettingParamManager.getInstance().getmAllNames().length; //头的个数
	
	/**
	 * Holds the date groups and their rows; its adapter is the ExpandableAdpter built in init, and
	 * scrollAll walks its attached children to keep row scrollers in step.
	 */
	private ExpandableListView mListView;
	
	/**
	 * Header text view that changeLookFaceHeaders recolours together with every column title;
	 * nothing else in this class writes to it.
	 */
	private TextView xqj_tv;
	/**
	 * Container whose background colour changeLookFace sets for the BLACK and WHITE themes.
	 */
	private LinearLayout option_list_ll;
	/**
	 * Divider view recoloured per theme by changeLookFace, using the same colour as the list
	 * dividers.
	 */
	private View div_line2;
	
	/**
	 * Raw display width in pixels, read once in init. The maxScroll formula in init and in
	 * notifyDataSetChanged subtracts one dip75 column from it and halves the rest, and nothing
	 * refreshes it afterwards, so a later change in display width does not reach those formulas.
	 */
	public int screenWidth; //获取屏幕宽度
	/**
	 * Column descriptors handed over through setmHeader and null until then. UpdateHeaderView,
	 * onClick and the adapter index it by header position 0 to 14. The adapter's updateItemView
	 * calls size() on it with no null check, so it has to be set before the list binds any row.
	 */
	private List<Header> mHeader; //表头集合
	/**
	 * Copied by reference from the settings singleton in init. initItemData passes it to
	 * Stock3202Vo.getData and sizes each row's value array at four entries per name, so its length
	 * fixes how far into that array the cells may read.
	 */
	public String[] allNames; //所有项名称
	
	//listview 水平滚动
	public MyHorizontalScrollView leftScroll;
	/**
	 * With leftScroll above, these are the two header scrollers. Their offsets mirror each other:
	 * when the left one is at x, scrollAll puts the right one at maxScroll - x, and when the right
	 * one moved, the roles swap.
	 */
	public MyHorizontalScrollView rightScroll;
	/**
	 * Four arrow images whose visibility scrollAll derives from the offset it requests for the
	 * left side. With the left side at maxScroll it hides tblArrowLeft and tb2ArrowRight; at 0 it
	 * hides tblArrowRight and tb2ArrowLeft; anywhere in between all four are shown.
	 */
	public ImageView tblArrowLeft;
	public ImageView tblArrowRight;
	public ImageView tb2ArrowLeft;
	public ImageView tb2ArrowRight;
	/**
	 * Built in init by rotating mDirectionRightArrowBmp 180 degrees, then set on both left arrow
	 * images, so the two directions share one decoded drawable.
	 */
	private Bitmap mDirectionLeftArrowBmp = null;
	/**
	 * Right arrow drawable decoded once in init; it serves only as the source for the rotated left
	 * arrow, because the right arrow images are not given a bitmap here.
	 */
	private Bitmap mDirectionRightArrowBmp = null;
	
	
	//数据管理类
	private ExpandableAdpter mExpandableAdpter;
	/**
	 * Group keys, one integer date per group, read by getGroupView as yyyyMMdd digits. It is the
	 * same object the adapter holds as father, so updateFaList clears and refills it instead of
	 * replacing it, and getFaList hands out this live list.
	 */
	private List<Integer> faList;
	/**
	 * Rows per group, parallel to faList: chList.get(i) holds the rows shown under faList.get(i).
	 * Shared with the adapter as chilerd. updateFaList rebuilds it with one empty list per date,
	 * and updateChildListByDate replaces the contents of a single entry.
	 */
	private List<List<Stock3202Vo>> chList;
	
	/**
	 * Created in init on the constructing thread's looper. init uses it for the delayed first
	 * scroll, and getChildView and scrollAll post their scroll syncing through it, so those passes
	 * run in later messages rather than inside the current call.
	 */
	public Handler handler;
	/**
	 * Receives row taps with the group position, the child position and true for the left side or
	 * false for the right. While it is null, row taps are dropped inside the click handlers set in
	 * getChildView.
	 */
	public OptionListNewActivity.OnChrildClickListener childClickListener;
	/**
	 * Receives the tapped Header after its sortStatus has changed. While it is null, onClick
	 * returns at once, so header taps neither change sort state nor redraw anything.
	 */
	public OptionListNewActivity.OnHeaderChrildClickListener headerClickListener;
	
	/**
	 * Each listener stores the reporting scroller's x in scrollX and its side in scrolltype, then
	 * calls scrollAll when x changed. Each is attached to its side's header scroller and, by
	 * getChildView and scrollAll, to the same side's scroller in each row, so dragging any row
	 * drives the whole table.
	 */
	public MyHorizontalScrollView.ScrollViewListener rightScrollListener;
	public MyHorizontalScrollView.ScrollViewListener leftScrollListener;
	
	/**
	 * Used both to parse group keys and to format and re-parse today's date, so getGroupView
	 * subtracts two midnights in the same time zone. The pattern expects eight digits.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Fixed when the view is constructed, so getGroupView's day counts stay relative to that day
	 * for as long as this view lives.
	 */
	public String dateToday = dateFormat.format(new Date());
	
	private Context mContext;
	/**
	 * Last x reported by whichever scroller moved. It starts equal to maxScroll, matching the left
	 * header scroller being sent to its right end shortly after construction, with the right side
	 * at 0.
	 */
	private int scrollX = 0;
	/**
	 * Total pixel width of one side's columns: the dip75 dimension times a column count, the full
	 * count in init and the selected count in notifyDataSetChanged.
	 */
	private int mScrollWight = 0;
	/**
	 * Largest offset used for mirroring: mScrollWight minus half of the screen width left over
	 * after one dip75 column. With a 150 px column, 15 columns and a 1080 px screen this is 2250 -
	 * (1080 - 150) / 2 = 2250 - 465 = 1785.
	 */
	private int maxScroll = 0;
	/**
	 * 0 when the last scroll came from a left-side scroller, 1 when it came from a right-side one.
	 * scrollAll and getChildView use it to decide which side gets scrollX and which gets maxScroll
	 * - scrollX.
	 */
	private int scrolltype = 0;


	/**
	 * Built from code; like the other two constructors it hands everything to init, so inflation,
	 * lookups and scroll wiring are the same however the view is created.
	 */
	public OptionListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflation from XML; attrs and defStyle go only to the superclass, since this class reads no
	 * custom attributes.
	 */
	public OptionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OptionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Builds the view tree and all shared state, and the order matters. The layout is inflated
	 * before any findViewById. Scroll values are set before the listeners that read them are
	 * attached. The listeners are attached before the delayed full scroll runs, and the adapter is
	 * set before any row can be bound.
	 */
	private void init(Context context){
		this.mContext = context;
		// The starting width uses the full name count, OPTION_HEAER_SIZE; notifyDataSetChanged
		// later recomputes it from the selected names, which can be fewer.
		mScrollWight = getResources().getDimensionPixelOffset(R.dimen.dip75)*OPTION_HEAER_SIZE;
		// Inflated with a null parent, so the layout root carries no layout params from its XML;
		// the explicit MATCH_PARENT params make it fill this RelativeLayout.
		this.addView(LayoutInflater.from(mContext).inflate(R.layout.option_list_view, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The display is queried through the window service here instead of from this view's size,
		// because the view has not been measured at construction time.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Both get the same value: the left side counts as scrolled fully right and the right side
		// sits at maxScroll - scrollX = 0. The arrow images hidden a few steps below match this
		// starting position.
		scrollX = maxScroll = mScrollWight - (screenWidth - getResources().getDimensionPixelOffset(R.dimen.dip75))/2;
		// Fetched after the scroll values so the per-row value arrays in initItemData are sized
		// from the same name array that OPTION_HEAER_SIZE measured.
		allNames = OptionSettingParamManager.getInstance().getmAllNames();
		// Has to follow the inflate above, since every header slot id it looks up lives inside the
		// inflated tree.
		initHeaderView();
		// These lookups also depend on the inflated layout; a missing id leaves a null field that
		// fails at its first use below, such as setImageBitmap on an arrow.
		div_line2 = findViewById(R.id.div_line2);
		xqj_tv = (TextView) findViewById(R.id.xqj_tv);
		option_list_ll = (LinearLayout) findViewById(R.id.option_list_ll);
		mListView = (ExpandableListView) findViewById(R.id.option_list);
		leftScroll = (MyHorizontalScrollView) findViewById(R.id.list_header_scroll_l);
		rightScroll = (MyHorizontalScrollView) findViewById(R.id.list_header_scroll_r);
		tblArrowLeft = (ImageView) findViewById(R.id.tbl_arrow_left);
		tblArrowRight = (ImageView) findViewById(R.id.tbl_arrow_right);
		tb2ArrowLeft = (ImageView) findViewById(R.id.tb2_arrow_left);
		tb2ArrowRight = (ImageView) findViewById(R.id.tb2_arrow_right);
		// Only the right arrow drawable is decoded; the left arrow is derived from it below.
		mDirectionRightArrowBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.tbl_arrow_right);
		// A 180-degree rotation with filtering turns the right arrow into the left arrow at the
		// same width and height.
		Matrix matrix = new Matrix();
		matrix.postRotate(180f);
		mDirectionLeftArrowBmp = Bitmap.createBitmap(mDirectionRightArrowBmp, 0, 0,
				mDirectionRightArrowBmp.getWidth(), mDirectionRightArrowBmp.getHeight(), matrix, true);
		// Both left arrow images share the one rotated bitmap.
		tblArrowLeft.setImageBitmap(mDirectionLeftArrowBmp);
		tb2ArrowLeft.setImageBitmap(mDirectionLeftArrowBmp);
		// Hidden to match the starting position, with the left header at maxScroll; scrollAll
		// applies the same rule on every later scroll.
		tblArrowLeft.setVisibility(View.GONE);
		tb2ArrowRight.setVisibility(View.GONE);
		// Fresh lists handed to the adapter by reference; all later updates mutate these same
		// objects, never swap them.
		faList = new ArrayList<Integer>();
		chList = new ArrayList<List<Stock3202Vo>>();
		mExpandableAdpter = new ExpandableAdpter(faList, chList, context);
		// Setting the adapter binds nothing yet; rows are built during layout, by which time
		// handler and the scroll listeners below exist.
		mListView.setAdapter(mExpandableAdpter);
		leftScrollListener = new MyHorizontalScrollView.ScrollViewListener() {
			
			@Override
			public void onScrollChanged(MyHorizontalScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				// scrollX is stored even when x equals oldx, so a later pass, for example one
				// posted by getChildView, still uses the most recent value.
				scrollX = x;
				scrolltype = 0;
				// Reports where only y changed, or x repeated, are ignored here, so they post no
				// extra sync pass.
				if (x != oldx) {
					scrollAll(scrollView, x, y, oldx, oldy);
				}
			}
		};
		
		// Same steps as the left listener, but scrolltype 1 makes scrollAll mirror the left side
		// from this side's offset.
		rightScrollListener = new MyHorizontalScrollView.ScrollViewListener() {
			
			@Override
			public void onScrollChanged(MyHorizontalScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				scrollX = x;
				scrolltype = 1;
				if (x != oldx) {
					scrollAll(scrollView, x, y, oldx, oldy);
				}
			}
		};
		// Must exist before any row is bound, because getChildView posts through it without a null
		// check.
		handler = new Handler();
		// Deferred instead of called now because the scroller has not been measured at
		// construction, and fullScroll works from the child's measured width. It moves the left
		// header to its right end, matching scrollX = maxScroll; the listeners are attached below
		// before this runs, so any scroll it reports goes through leftScrollListener and
		// scrollAll.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				leftScroll.fullScroll(View.FOCUS_RIGHT);
			}
		}, 50);
		
		// Attached last, after scrollX and maxScroll are set, so the first reported scroll already
		// mirrors against valid values.
		leftScroll.setScrollViewListener(leftScrollListener);
		rightScroll.setScrollViewListener(rightScrollListener);
	}
	/**
	 * Right-side header slot containers 1 to 23. Only slots 1-6, 9, 11-14, 16 and 18-20 are tied
	 * to header positions in UpdateHeaderView and onClick; this class never changes the visibility
	 * of the other eight, though they still get click registration and title colouring.
	 */
	private View option_list_right_item_1, option_list_right_item_2, option_list_right_item_3,
	option_list_right_item_4, option_list_right_item_5, option_list_right_item_6, option_list_right_item_7, option_list_right_item_8,
	option_list_right_item_9, option_list_right_item_10, option_list_right_item_11, option_list_right_item_12,
	option_list_right_item_13, option_list_right_item_14, option_list_right_item_15, option_list_right_item_16,
	option_list_right_item_17, option_list_right_item_18, option_list_right_item_19, option_list_right_item_20, 
	option_list_right_item_21, option_list_right_item_22, option_list_right_item_23;
    /**
     * Left-side twins of the slots above, with the same numbering and the same mapping from header
     * positions.
     */
    private View option_list_left_item_1, option_list_left_item_2, option_list_left_item_3,
    option_list_left_item_4, option_list_left_item_5, option_list_left_item_6, option_list_left_item_7, option_list_left_item_8,
    option_list_left_item_9, option_list_left_item_10, option_list_left_item_11, option_list_left_item_12,
    option_list_left_item_13, option_list_left_item_14, option_list_left_item_15, option_list_left_item_16,
    option_list_left_item_17, option_list_left_item_18, option_list_left_item_19, option_list_left_item_20,
    option_list_left_item_21, option_list_left_item_22, option_list_left_item_23;
	/**
	 * Right-side title text per slot; UpdateHeaderView writes the mapped Header's name here and
	 * into the matching left title.
	 */
	private TextView header_right_tv_1, header_right_tv_2, header_right_tv_3,
	header_right_tv_4, header_right_tv_5, header_right_tv_6, header_right_tv_7, header_right_tv_8,
	header_right_tv_9, header_right_tv_10, header_right_tv_11, header_right_tv_12,
	header_right_tv_13, header_right_tv_14, header_right_tv_15, header_right_tv_16,
	header_right_tv_17, header_right_tv_18, header_right_tv_19, header_right_tv_20,
	header_right_tv_21, header_right_tv_22, header_right_tv_23;
	/**
	 * Left-side title text per slot, filled with the same names as the right side.
	 */
	private TextView header_left_tv_1, header_left_tv_2, header_left_tv_3,
	header_left_tv_4, header_left_tv_5, header_left_tv_6, header_left_tv_7, header_left_tv_8,
	header_left_tv_9, header_left_tv_10, header_left_tv_11, header_left_tv_12,
	header_left_tv_13, header_left_tv_14, header_left_tv_15, header_left_tv_16,
	header_left_tv_17, header_left_tv_18, header_left_tv_19, header_left_tv_20,
	header_left_tv_21, header_left_tv_22, header_left_tv_23;
	/**
	 * Right-side sort arrows per slot; UpdateHeaderView shows one only when its header's
	 * sortStatus is 3 or 4.
	 */
	private ImageView header_right_iv_1, header_right_iv_2, header_right_iv_3, 
	header_right_iv_4, header_right_iv_5, header_right_iv_6, header_right_iv_7, header_right_iv_8, 
	header_right_iv_9, header_right_iv_10, header_right_iv_11, header_right_iv_12, 
	header_right_iv_13, header_right_iv_14, header_right_iv_15, header_right_iv_16, 
	header_right_iv_17, header_right_iv_18, header_right_iv_19, header_right_iv_20,
	header_right_iv_21, header_right_iv_22, header_right_iv_23;
	/**
	 * Left-side sort arrows per slot; UpdateHeaderView shows one only when its header's sortStatus
	 * is 1 or 2.
	 */
	private ImageView header_left_iv_1, header_left_iv_2, header_left_iv_3, 
	header_left_iv_4, header_left_iv_5, header_left_iv_6, header_left_iv_7, header_left_iv_8, 
	header_left_iv_9, header_left_iv_10, header_left_iv_11, header_left_iv_12, 
	header_left_iv_13, header_left_iv_14, header_left_iv_15, header_left_iv_16, 
	header_left_iv_17, header_left_iv_18, header_left_iv_19, header_left_iv_20,
	header_left_iv_21, header_left_iv_22, header_left_iv_23;
	
	/**
	 * Looks up every header slot, title and sort arrow on both sides, then points all 46 slot
	 * clicks at onClick. An id missing from the inflated layout leaves a null field, which fails
	 * at its setOnClickListener call or at the first theme or header update that touches it.
	 */
	private void initHeaderView(){
		// Right-side slot containers come first; their ids double as the keys onClick compares
		// against.
		option_list_right_item_1 = findViewById(R.id.option_list_right_item_1);
		option_list_right_item_2 = findViewById(R.id.option_list_right_item_2);
		option_list_right_item_3 = findViewById(R.id.option_list_right_item_3);
		option_list_right_item_4 = findViewById(R.id.option_list_right_item_4);
		option_list_right_item_5 = findViewById(R.id.option_list_right_item_5);
		option_list_right_item_6 = findViewById(R.id.option_list_right_item_6);
		option_list_right_item_7 = findViewById(R.id.option_list_right_item_7);
		option_list_right_item_8 = findViewById(R.id.option_list_right_item_8);
		option_list_right_item_9 = findViewById(R.id.option_list_right_item_9);
		option_list_right_item_10 = findViewById(R.id.option_list_right_item_10);
		option_list_right_item_11 = findViewById(R.id.option_list_right_item_11);
		option_list_right_item_12 = findViewById(R.id.option_list_right_item_12);
		option_list_right_item_13 = findViewById(R.id.option_list_right_item_13);
		option_list_right_item_14 = findViewById(R.id.option_list_right_item_14);
		option_list_right_item_15 = findViewById(R.id.option_list_right_item_15);
		option_list_right_item_16 = findViewById(R.id.option_list_right_item_16);
		option_list_right_item_17 = findViewById(R.id.option_list_right_item_17);
		option_list_right_item_18 = findViewById(R.id.option_list_right_item_18);
		option_list_right_item_19 = findViewById(R.id.option_list_right_item_19);
		option_list_right_item_20 = findViewById(R.id.option_list_right_item_20);
		option_list_right_item_21 = findViewById(R.id.option_list_right_item_21);
		option_list_right_item_22 = findViewById(R.id.option_list_right_item_22);
		option_list_right_item_23 = findViewById(R.id.option_list_right_item_23);
		// Right titles, later written by UpdateHeaderView and recoloured by changeLookFaceHeaders.
		header_right_tv_1 = (TextView) findViewById(R.id.header_right_tv_1);
		header_right_tv_2 = (TextView) findViewById(R.id.header_right_tv_2);
		header_right_tv_3 = (TextView) findViewById(R.id.header_right_tv_3);
		header_right_tv_4 = (TextView) findViewById(R.id.header_right_tv_4);
		header_right_tv_5 = (TextView) findViewById(R.id.header_right_tv_5);
		header_right_tv_6 = (TextView) findViewById(R.id.header_right_tv_6);
		header_right_tv_7 = (TextView) findViewById(R.id.header_right_tv_7);
		header_right_tv_8 = (TextView) findViewById(R.id.header_right_tv_8);
		header_right_tv_9 = (TextView) findViewById(R.id.header_right_tv_9);
		header_right_tv_10 = (TextView) findViewById(R.id.header_right_tv_10);
		header_right_tv_11 = (TextView) findViewById(R.id.header_right_tv_11);
		header_right_tv_12 = (TextView) findViewById(R.id.header_right_tv_12);
		header_right_tv_13 = (TextView) findViewById(R.id.header_right_tv_13);
		header_right_tv_14 = (TextView) findViewById(R.id.header_right_tv_14);
		header_right_tv_15 = (TextView) findViewById(R.id.header_right_tv_15);
		header_right_tv_16 = (TextView) findViewById(R.id.header_right_tv_16);
		header_right_tv_17 = (TextView) findViewById(R.id.header_right_tv_17);
		header_right_tv_18 = (TextView) findViewById(R.id.header_right_tv_18);
		header_right_tv_19 = (TextView) findViewById(R.id.header_right_tv_19);
		header_right_tv_20 = (TextView) findViewById(R.id.header_right_tv_20);
		header_right_tv_21 = (TextView) findViewById(R.id.header_right_tv_21);
		header_right_tv_22 = (TextView) findViewById(R.id.header_right_tv_22);
		header_right_tv_23 = (TextView) findViewById(R.id.header_right_tv_23);
		// Right sort arrows; the image is chosen per sortStatus in UpdateHeaderView.
		header_right_iv_1 = (ImageView) findViewById(R.id.header_right_iv_1);
		header_right_iv_2 = (ImageView) findViewById(R.id.header_right_iv_2);
		header_right_iv_3 = (ImageView) findViewById(R.id.header_right_iv_3);
		header_right_iv_4 = (ImageView) findViewById(R.id.header_right_iv_4);
		header_right_iv_5 = (ImageView) findViewById(R.id.header_right_iv_5);
		header_right_iv_6 = (ImageView) findViewById(R.id.header_right_iv_6);
		header_right_iv_7 = (ImageView) findViewById(R.id.header_right_iv_7);
		header_right_iv_8 = (ImageView) findViewById(R.id.header_right_iv_8);
		header_right_iv_9 = (ImageView) findViewById(R.id.header_right_iv_9);
		header_right_iv_10 = (ImageView) findViewById(R.id.header_right_iv_10);
		header_right_iv_11 = (ImageView) findViewById(R.id.header_right_iv_11);
		header_right_iv_12 = (ImageView) findViewById(R.id.header_right_iv_12);
		header_right_iv_13 = (ImageView) findViewById(R.id.header_right_iv_13);
		header_right_iv_14 = (ImageView) findViewById(R.id.header_right_iv_14);
		header_right_iv_15 = (ImageView) findViewById(R.id.header_right_iv_15);
		header_right_iv_16 = (ImageView) findViewById(R.id.header_right_iv_16);
		header_right_iv_17 = (ImageView) findViewById(R.id.header_right_iv_17);
		header_right_iv_18 = (ImageView) findViewById(R.id.header_right_iv_18);
		header_right_iv_19 = (ImageView) findViewById(R.id.header_right_iv_19);
		header_right_iv_20 = (ImageView) findViewById(R.id.header_right_iv_20);
		header_right_iv_21 = (ImageView) findViewById(R.id.header_right_iv_21);
		header_right_iv_22 = (ImageView) findViewById(R.id.header_right_iv_22);
		header_right_iv_23 = (ImageView) findViewById(R.id.header_right_iv_23);
		// Slots that no header position maps to still reach onClick, where no branch matches their
		// id and nothing happens.
		option_list_right_item_1.setOnClickListener(this);
		option_list_right_item_2.setOnClickListener(this);
		option_list_right_item_3.setOnClickListener(this);
		option_list_right_item_4.setOnClickListener(this);
		option_list_right_item_5.setOnClickListener(this);
		option_list_right_item_6.setOnClickListener(this);
		option_list_right_item_7.setOnClickListener(this);
		option_list_right_item_8.setOnClickListener(this);
		option_list_right_item_9.setOnClickListener(this);
		option_list_right_item_10.setOnClickListener(this);
		option_list_right_item_11.setOnClickListener(this);
		option_list_right_item_12.setOnClickListener(this);
		option_list_right_item_13.setOnClickListener(this);
		option_list_right_item_14.setOnClickListener(this);
		option_list_right_item_15.setOnClickListener(this);
		option_list_right_item_16.setOnClickListener(this);
		option_list_right_item_17.setOnClickListener(this);
		option_list_right_item_18.setOnClickListener(this);
		option_list_right_item_19.setOnClickListener(this);
		option_list_right_item_20.setOnClickListener(this);
		option_list_right_item_21.setOnClickListener(this);
		option_list_right_item_22.setOnClickListener(this);
		option_list_right_item_23.setOnClickListener(this);
		
		// The left side repeats the same three lookups and the same click registration.
		option_list_left_item_1 = findViewById(R.id.option_list_left_item_1);
		option_list_left_item_2 = findViewById(R.id.option_list_left_item_2);
		option_list_left_item_3 = findViewById(R.id.option_list_left_item_3);
		option_list_left_item_4 = findViewById(R.id.option_list_left_item_4);
		option_list_left_item_5 = findViewById(R.id.option_list_left_item_5);
		option_list_left_item_6 = findViewById(R.id.option_list_left_item_6);
		option_list_left_item_7 = findViewById(R.id.option_list_left_item_7);
		option_list_left_item_8 = findViewById(R.id.option_list_left_item_8);
		option_list_left_item_9 = findViewById(R.id.option_list_left_item_9);
		option_list_left_item_10 = findViewById(R.id.option_list_left_item_10);
		option_list_left_item_11 = findViewById(R.id.option_list_left_item_11);
		option_list_left_item_12 = findViewById(R.id.option_list_left_item_12);
		option_list_left_item_13 = findViewById(R.id.option_list_left_item_13);
		option_list_left_item_14 = findViewById(R.id.option_list_left_item_14);
		option_list_left_item_15 = findViewById(R.id.option_list_left_item_15);
		option_list_left_item_16 = findViewById(R.id.option_list_left_item_16);
		option_list_left_item_17 = findViewById(R.id.option_list_left_item_17);
		option_list_left_item_18 = findViewById(R.id.option_list_left_item_18);
		option_list_left_item_19 = findViewById(R.id.option_list_left_item_19);
		option_list_left_item_20 = findViewById(R.id.option_list_left_item_20);
		option_list_left_item_21 = findViewById(R.id.option_list_left_item_21);
		option_list_left_item_22 = findViewById(R.id.option_list_left_item_22);
		option_list_left_item_23 = findViewById(R.id.option_list_left_item_23);
		header_left_tv_1 = (TextView) findViewById(R.id.header_left_tv_1);
		header_left_tv_2 = (TextView) findViewById(R.id.header_left_tv_2);
		header_left_tv_3 = (TextView) findViewById(R.id.header_left_tv_3);
		header_left_tv_4 = (TextView) findViewById(R.id.header_left_tv_4);
		header_left_tv_5 = (TextView) findViewById(R.id.header_left_tv_5);
		header_left_tv_6 = (TextView) findViewById(R.id.header_left_tv_6);
		header_left_tv_7 = (TextView) findViewById(R.id.header_left_tv_7);
		header_left_tv_8 = (TextView) findViewById(R.id.header_left_tv_8);
		header_left_tv_9 = (TextView) findViewById(R.id.header_left_tv_9);
		header_left_tv_10 = (TextView) findViewById(R.id.header_left_tv_10);
		header_left_tv_11 = (TextView) findViewById(R.id.header_left_tv_11);
		header_left_tv_12 = (TextView) findViewById(R.id.header_left_tv_12);
		header_left_tv_13 = (TextView) findViewById(R.id.header_left_tv_13);
		header_left_tv_14 = (TextView) findViewById(R.id.header_left_tv_14);
		header_left_tv_15 = (TextView) findViewById(R.id.header_left_tv_15);
		header_left_tv_16 = (TextView) findViewById(R.id.header_left_tv_16);
		header_left_tv_17 = (TextView) findViewById(R.id.header_left_tv_17);
		header_left_tv_18 = (TextView) findViewById(R.id.header_left_tv_18);
		header_left_tv_19 = (TextView) findViewById(R.id.header_left_tv_19);
		header_left_tv_20 = (TextView) findViewById(R.id.header_left_tv_20);
		header_left_tv_21 = (TextView) findViewById(R.id.header_left_tv_21);
		header_left_tv_22 = (TextView) findViewById(R.id.header_left_tv_22);
		header_left_tv_23 = (TextView) findViewById(R.id.header_left_tv_23);
		header_left_iv_1 = (ImageView) findViewById(R.id.header_left_iv_1);
		header_left_iv_2 = (ImageView) findViewById(R.id.header_left_iv_2);
		header_left_iv_3 = (ImageView) findViewById(R.id.header_left_iv_3);
		header_left_iv_4 = (ImageView) findViewById(R.id.header_left_iv_4);
		header_left_iv_5 = (ImageView) findViewById(R.id.header_left_iv_5);
		header_left_iv_6 = (ImageView) findViewById(R.id.header_left_iv_6);
		header_left_iv_7 = (ImageView) findViewById(R.id.header_left_iv_7);
		header_left_iv_8 = (ImageView) findViewById(R.id.header_left_iv_8);
		header_left_iv_9 = (ImageView) findViewById(R.id.header_left_iv_9);
		header_left_iv_10 = (ImageView) findViewById(R.id.header_left_iv_10);
		header_left_iv_11 = (ImageView) findViewById(R.id.header_left_iv_11);
		header_left_iv_12 = (ImageView) findViewById(R.id.header_left_iv_12);
		header_left_iv_13 = (ImageView) findViewById(R.id.header_left_iv_13);
		header_left_iv_14 = (ImageView) findViewById(R.id.header_left_iv_14);
		header_left_iv_15 = (ImageView) findViewById(R.id.header_left_iv_15);
		header_left_iv_16 = (ImageView) findViewById(R.id.header_left_iv_16);
		header_left_iv_17 = (ImageView) findViewById(R.id.header_left_iv_17);
		header_left_iv_18 = (ImageView) findViewById(R.id.header_left_iv_18);
		header_left_iv_19 = (ImageView) findViewById(R.id.header_left_iv_19);
		header_left_iv_20 = (ImageView) findViewById(R.id.header_left_iv_20);
		header_left_iv_21 = (ImageView) findViewById(R.id.header_left_iv_21);
		header_left_iv_22 = (ImageView) findViewById(R.id.header_left_iv_22);
		header_left_iv_23 = (ImageView) findViewById(R.id.header_left_iv_23);
		option_list_left_item_1.setOnClickListener(this);
		option_list_left_item_2.setOnClickListener(this);
		option_list_left_item_3.setOnClickListener(this);
		option_list_left_item_4.setOnClickListener(this);
		option_list_left_item_5.setOnClickListener(this);
		option_list_left_item_6.setOnClickListener(this);
		option_list_left_item_7.setOnClickListener(this);
		option_list_left_item_8.setOnClickListener(this);
		option_list_left_item_9.setOnClickListener(this);
		option_list_left_item_10.setOnClickListener(this);
		option_list_left_item_11.setOnClickListener(this);
		option_list_left_item_12.setOnClickListener(this);
		option_list_left_item_13.setOnClickListener(this);
		option_list_left_item_14.setOnClickListener(this);
		option_list_left_item_15.setOnClickListener(this);
		option_list_left_item_16.setOnClickListener(this);
		option_list_left_item_17.setOnClickListener(this);
		option_list_left_item_18.setOnClickListener(this);
		option_list_left_item_19.setOnClickListener(this);
		option_list_left_item_20.setOnClickListener(this);
		option_list_left_item_21.setOnClickListener(this);
		option_list_left_item_22.setOnClickListener(this);
		option_list_left_item_23.setOnClickListener(this);
	}
	
	/**
	 * Sets sortStatus to 0 on every header except the one at index, so after a tap only the tapped
	 * column can still carry a sort status. The tapped header keeps its value so onClick can step
	 * on from it; an index past the end resets every entry.
	 */
	private void cleanHeaderSortOutsideindex(int index){
		for(int i = 0; i < mHeader.size(); ++i){
			if(i != index){
				mHeader.get(i).sortStatus = 0;
			}
		}
	}

	/**
	 * 更新表头
	 */
	public void UpdateHeaderView(){
		// Bails out unless the header list exists and has exactly OPTION_HEAER_SIZE entries. The
		// blocks below read positions 0 to 14 directly, so that size has to be at least 15.
		if(mHeader == null || mHeader.size() != OPTION_HEAER_SIZE){
			return;
		}
		// A shown header writes its name to both sides and makes both slots visible; both arrows
		// are hidden first and at most one is shown again from sortStatus. For example, sortStatus
		// 2 leaves the right arrow hidden and puts head_zfpx_arrow on the left.
		if(mHeader.get(0).isShow){
			header_right_tv_1.setText(mHeader.get(0).name);
			header_left_tv_1.setText(mHeader.get(0).name);
			option_list_right_item_1.setVisibility(View.VISIBLE);
			option_list_left_item_1.setVisibility(View.VISIBLE);
			header_right_iv_1.setVisibility(View.GONE);
			header_left_iv_1.setVisibility(View.GONE);
			// 1 and 2 select the two arrow drawables on the left side, and 3 and 4 the same two on
			// the right; any other value leaves both arrows hidden.
			if(mHeader.get(0).sortStatus == 1){
				header_left_iv_1.setVisibility(View.VISIBLE);
				header_left_iv_1.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(0).sortStatus == 2){
				header_left_iv_1.setVisibility(View.VISIBLE);
				header_left_iv_1.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(0).sortStatus == 3){
				header_right_iv_1.setVisibility(View.VISIBLE);
				header_right_iv_1.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(0).sortStatus == 4){
				header_right_iv_1.setVisibility(View.VISIBLE);
				header_right_iv_1.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			// A hidden header collapses both slots with GONE and leaves their titles and arrows as
			// they were; they stay out of sight until the header is shown again.
			option_list_right_item_1.setVisibility(View.GONE);
			option_list_left_item_1.setVisibility(View.GONE);
		}
		// Position 1 drives slot 2; positions 0 to 5 map straight onto slots 1 to 6.
		if(mHeader.get(1).isShow){
			header_right_tv_2.setText(mHeader.get(1).name);
			header_left_tv_2.setText(mHeader.get(1).name);
			option_list_right_item_2.setVisibility(View.VISIBLE);
			option_list_left_item_2.setVisibility(View.VISIBLE);
			header_right_iv_2.setVisibility(View.GONE);
			header_left_iv_2.setVisibility(View.GONE);
			if(mHeader.get(1).sortStatus == 1){
				header_left_iv_2.setVisibility(View.VISIBLE);
				header_left_iv_2.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(1).sortStatus == 2){
				header_left_iv_2.setVisibility(View.VISIBLE);
				header_left_iv_2.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(1).sortStatus == 3){
				header_right_iv_2.setVisibility(View.VISIBLE);
				header_right_iv_2.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(1).sortStatus == 4){
				header_right_iv_2.setVisibility(View.VISIBLE);
				header_right_iv_2.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_2.setVisibility(View.GONE);
			option_list_left_item_2.setVisibility(View.GONE);
		}
		if(mHeader.get(2).isShow){
			header_right_tv_3.setText(mHeader.get(2).name);
			header_left_tv_3.setText(mHeader.get(2).name);
			option_list_right_item_3.setVisibility(View.VISIBLE);
			option_list_left_item_3.setVisibility(View.VISIBLE);
			header_right_iv_3.setVisibility(View.GONE);
			header_left_iv_3.setVisibility(View.GONE);
			if(mHeader.get(2).sortStatus == 1){
				header_left_iv_3.setVisibility(View.VISIBLE);
				header_left_iv_3.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(2).sortStatus == 2){
				header_left_iv_3.setVisibility(View.VISIBLE);
				header_left_iv_3.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(2).sortStatus == 3){
				header_right_iv_3.setVisibility(View.VISIBLE);
				header_right_iv_3.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(2).sortStatus == 4){
				header_right_iv_3.setVisibility(View.VISIBLE);
				header_right_iv_3.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_3.setVisibility(View.GONE);
			option_list_left_item_3.setVisibility(View.GONE);
		}
		if(mHeader.get(3).isShow){
			header_right_tv_4.setText(mHeader.get(3).name);
			header_left_tv_4.setText(mHeader.get(3).name);
			option_list_right_item_4.setVisibility(View.VISIBLE);
			option_list_left_item_4.setVisibility(View.VISIBLE);
			header_right_iv_4.setVisibility(View.GONE);
			header_left_iv_4.setVisibility(View.GONE);
			if(mHeader.get(3).sortStatus == 1){
				header_left_iv_4.setVisibility(View.VISIBLE);
				header_left_iv_4.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(3).sortStatus == 2){
				header_left_iv_4.setVisibility(View.VISIBLE);
				header_left_iv_4.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(3).sortStatus == 3){
				header_right_iv_4.setVisibility(View.VISIBLE);
				header_right_iv_4.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(3).sortStatus == 4){
				header_right_iv_4.setVisibility(View.VISIBLE);
				header_right_iv_4.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_4.setVisibility(View.GONE);
			option_list_left_item_4.setVisibility(View.GONE);
		}
		if(mHeader.get(4).isShow){
			header_right_tv_5.setText(mHeader.get(4).name);
			header_left_tv_5.setText(mHeader.get(4).name);
			option_list_right_item_5.setVisibility(View.VISIBLE);
			option_list_left_item_5.setVisibility(View.VISIBLE);
			header_right_iv_5.setVisibility(View.GONE);
			header_left_iv_5.setVisibility(View.GONE);
			if(mHeader.get(4).sortStatus == 1){
				header_left_iv_5.setVisibility(View.VISIBLE);
				header_left_iv_5.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(4).sortStatus == 2){
				header_left_iv_5.setVisibility(View.VISIBLE);
				header_left_iv_5.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(4).sortStatus == 3){
				header_right_iv_5.setVisibility(View.VISIBLE);
				header_right_iv_5.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(4).sortStatus == 4){
				header_right_iv_5.setVisibility(View.VISIBLE);
				header_right_iv_5.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_5.setVisibility(View.GONE);
			option_list_left_item_5.setVisibility(View.GONE);
		}
		if(mHeader.get(5).isShow){
			header_right_tv_6.setText(mHeader.get(5).name);
			header_left_tv_6.setText(mHeader.get(5).name);
			option_list_right_item_6.setVisibility(View.VISIBLE);
			option_list_left_item_6.setVisibility(View.VISIBLE);
			header_right_iv_6.setVisibility(View.GONE);
			header_left_iv_6.setVisibility(View.GONE);
			if(mHeader.get(5).sortStatus == 1){
				header_left_iv_6.setVisibility(View.VISIBLE);
				header_left_iv_6.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(5).sortStatus == 2){
				header_left_iv_6.setVisibility(View.VISIBLE);
				header_left_iv_6.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(5).sortStatus == 3){
				header_right_iv_6.setVisibility(View.VISIBLE);
				header_right_iv_6.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(5).sortStatus == 4){
				header_right_iv_6.setVisibility(View.VISIBLE);
				header_right_iv_6.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_6.setVisibility(View.GONE);
			option_list_left_item_6.setVisibility(View.GONE);
		}
		// Position 6 maps to slot 9, skipping 7 and 8. onClick, the adapter's updateItemView and
		// initItemData use the same slot map, so a change here has to be repeated there.
		if(mHeader.get(6).isShow){
			header_right_tv_9.setText(mHeader.get(6).name);
			header_left_tv_9.setText(mHeader.get(6).name);
			option_list_right_item_9.setVisibility(View.VISIBLE);
			option_list_left_item_9.setVisibility(View.VISIBLE);
			header_right_iv_9.setVisibility(View.GONE);
			header_left_iv_9.setVisibility(View.GONE);
			if(mHeader.get(6).sortStatus == 1){
				header_left_iv_9.setVisibility(View.VISIBLE);
				header_left_iv_9.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(6).sortStatus == 2){
				header_left_iv_9.setVisibility(View.VISIBLE);
				header_left_iv_9.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(6).sortStatus == 3){
				header_right_iv_9.setVisibility(View.VISIBLE);
				header_right_iv_9.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(6).sortStatus == 4){
				header_right_iv_9.setVisibility(View.VISIBLE);
				header_right_iv_9.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_9.setVisibility(View.GONE);
			option_list_left_item_9.setVisibility(View.GONE);
		}
		// Position 7 maps to slot 11; slot 10 is skipped.
		if(mHeader.get(7).isShow){
			header_right_tv_11.setText(mHeader.get(7).name);
			header_left_tv_11.setText(mHeader.get(7).name);
			option_list_right_item_11.setVisibility(View.VISIBLE);
			option_list_left_item_11.setVisibility(View.VISIBLE);
			header_right_iv_11.setVisibility(View.GONE);
			header_left_iv_11.setVisibility(View.GONE);
			if(mHeader.get(7).sortStatus == 1){
				header_left_iv_11.setVisibility(View.VISIBLE);
				header_left_iv_11.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(7).sortStatus == 2){
				header_left_iv_11.setVisibility(View.VISIBLE);
				header_left_iv_11.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(7).sortStatus == 3){
				header_right_iv_11.setVisibility(View.VISIBLE);
				header_right_iv_11.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(7).sortStatus == 4){
				header_right_iv_11.setVisibility(View.VISIBLE);
				header_right_iv_11.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_11.setVisibility(View.GONE);
			option_list_left_item_11.setVisibility(View.GONE);
		}
		// Positions 8, 9 and 10 map to slots 12, 13 and 14.
		if(mHeader.get(8).isShow){
			header_right_tv_12.setText(mHeader.get(8).name);
			header_left_tv_12.setText(mHeader.get(8).name);
			option_list_right_item_12.setVisibility(View.VISIBLE);
			option_list_left_item_12.setVisibility(View.VISIBLE);
			header_right_iv_12.setVisibility(View.GONE);
			header_left_iv_12.setVisibility(View.GONE);
			if(mHeader.get(8).sortStatus == 1){
				header_left_iv_12.setVisibility(View.VISIBLE);
				header_left_iv_12.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(8).sortStatus == 2){
				header_left_iv_12.setVisibility(View.VISIBLE);
				header_left_iv_12.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(8).sortStatus == 3){
				header_right_iv_12.setVisibility(View.VISIBLE);
				header_right_iv_12.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(8).sortStatus == 4){
				header_right_iv_12.setVisibility(View.VISIBLE);
				header_right_iv_12.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_12.setVisibility(View.GONE);
			option_list_left_item_12.setVisibility(View.GONE);
		}
		if(mHeader.get(9).isShow){
			header_right_tv_13.setText(mHeader.get(9).name);
			header_left_tv_13.setText(mHeader.get(9).name);
			option_list_right_item_13.setVisibility(View.VISIBLE);
			option_list_left_item_13.setVisibility(View.VISIBLE);
			header_right_iv_13.setVisibility(View.GONE);
			header_left_iv_13.setVisibility(View.GONE);
			if(mHeader.get(9).sortStatus == 1){
				header_left_iv_13.setVisibility(View.VISIBLE);
				header_left_iv_13.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(9).sortStatus == 2){
				header_left_iv_13.setVisibility(View.VISIBLE);
				header_left_iv_13.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(9).sortStatus == 3){
				header_right_iv_13.setVisibility(View.VISIBLE);
				header_right_iv_13.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(9).sortStatus == 4){
				header_right_iv_13.setVisibility(View.VISIBLE);
				header_right_iv_13.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_13.setVisibility(View.GONE);
			option_list_left_item_13.setVisibility(View.GONE);
		}
		if(mHeader.get(10).isShow){
			header_right_tv_14.setText(mHeader.get(10).name);
			header_left_tv_14.setText(mHeader.get(10).name);
			option_list_right_item_14.setVisibility(View.VISIBLE);
			option_list_left_item_14.setVisibility(View.VISIBLE);
			header_right_iv_14.setVisibility(View.GONE);
			header_left_iv_14.setVisibility(View.GONE);
			if(mHeader.get(10).sortStatus == 1){
				header_left_iv_14.setVisibility(View.VISIBLE);
				header_left_iv_14.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(10).sortStatus == 2){
				header_left_iv_14.setVisibility(View.VISIBLE);
				header_left_iv_14.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(10).sortStatus == 3){
				header_right_iv_14.setVisibility(View.VISIBLE);
				header_right_iv_14.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(10).sortStatus == 4){
				header_right_iv_14.setVisibility(View.VISIBLE);
				header_right_iv_14.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_14.setVisibility(View.GONE);
			option_list_left_item_14.setVisibility(View.GONE);
		}
		// Position 11 maps to slot 16; slot 15 is skipped.
		if(mHeader.get(11).isShow){
			header_right_tv_16.setText(mHeader.get(11).name);
			header_left_tv_16.setText(mHeader.get(11).name);
			option_list_right_item_16.setVisibility(View.VISIBLE);
			option_list_left_item_16.setVisibility(View.VISIBLE);
			header_right_iv_16.setVisibility(View.GONE);
			header_left_iv_16.setVisibility(View.GONE);
			if(mHeader.get(11).sortStatus == 1){
				header_left_iv_16.setVisibility(View.VISIBLE);
				header_left_iv_16.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(11).sortStatus == 2){
				header_left_iv_16.setVisibility(View.VISIBLE);
				header_left_iv_16.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(11).sortStatus == 3){
				header_right_iv_16.setVisibility(View.VISIBLE);
				header_right_iv_16.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(11).sortStatus == 4){
				header_right_iv_16.setVisibility(View.VISIBLE);
				header_right_iv_16.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_16.setVisibility(View.GONE);
			option_list_left_item_16.setVisibility(View.GONE);
		}
		// Position 12 maps to slot 18; slot 17 is skipped.
		if(mHeader.get(12).isShow){
			header_right_tv_18.setText(mHeader.get(12).name);
			header_left_tv_18.setText(mHeader.get(12).name);
			option_list_right_item_18.setVisibility(View.VISIBLE);
			option_list_left_item_18.setVisibility(View.VISIBLE);
			header_right_iv_18.setVisibility(View.GONE);
			header_left_iv_18.setVisibility(View.GONE);
			if(mHeader.get(12).sortStatus == 1){
				header_left_iv_18.setVisibility(View.VISIBLE);
				header_left_iv_18.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(12).sortStatus == 2){
				header_left_iv_18.setVisibility(View.VISIBLE);
				header_left_iv_18.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(12).sortStatus == 3){
				header_right_iv_18.setVisibility(View.VISIBLE);
				header_right_iv_18.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(12).sortStatus == 4){
				header_right_iv_18.setVisibility(View.VISIBLE);
				header_right_iv_18.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_18.setVisibility(View.GONE);
			option_list_left_item_18.setVisibility(View.GONE);
		}
		if(mHeader.get(13).isShow){
			header_right_tv_19.setText(mHeader.get(13).name);
			header_left_tv_19.setText(mHeader.get(13).name);
			option_list_right_item_19.setVisibility(View.VISIBLE);
			option_list_left_item_19.setVisibility(View.VISIBLE);
			header_right_iv_19.setVisibility(View.GONE);
			header_left_iv_19.setVisibility(View.GONE);
			if(mHeader.get(13).sortStatus == 1){
				header_left_iv_19.setVisibility(View.VISIBLE);
				header_left_iv_19.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(13).sortStatus == 2){
				header_left_iv_19.setVisibility(View.VISIBLE);
				header_left_iv_19.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(13).sortStatus == 3){
				header_right_iv_19.setVisibility(View.VISIBLE);
				header_right_iv_19.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(13).sortStatus == 4){
				header_right_iv_19.setVisibility(View.VISIBLE);
				header_right_iv_19.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_19.setVisibility(View.GONE);
			option_list_left_item_19.setVisibility(View.GONE);
		}
		// Position 14, in slot 20, is the last mapped one; slots 21 to 23 are never driven by a
		// header.
		if(mHeader.get(14).isShow){
			header_right_tv_20.setText(mHeader.get(14).name);
			header_left_tv_20.setText(mHeader.get(14).name);
			option_list_right_item_20.setVisibility(View.VISIBLE);
			option_list_left_item_20.setVisibility(View.VISIBLE);
			header_right_iv_20.setVisibility(View.GONE);
			header_left_iv_20.setVisibility(View.GONE);
			if(mHeader.get(14).sortStatus == 1){
				header_left_iv_20.setVisibility(View.VISIBLE);
				header_left_iv_20.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(14).sortStatus == 2){
				header_left_iv_20.setVisibility(View.VISIBLE);
				header_left_iv_20.setImageResource(R.drawable.head_zfpx_arrow);
			}else if(mHeader.get(14).sortStatus == 3){
				header_right_iv_20.setVisibility(View.VISIBLE);
				header_right_iv_20.setImageResource(R.drawable.head_dfpx_arrow);
			}else if(mHeader.get(14).sortStatus == 4){
				header_right_iv_20.setVisibility(View.VISIBLE);
				header_right_iv_20.setImageResource(R.drawable.head_zfpx_arrow);
			}
		}else{
			option_list_right_item_20.setVisibility(View.GONE);
			option_list_left_item_20.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更改主题
	 * @param lookface 主题
	 */
	public void changeLookFace(LookFace lookface){
		// A null theme, or any value other than BLACK or WHITE, changes nothing. Only the fixed
		// header area and the list dividers are recoloured here; rows and group views read the
		// theme from SettingManager when they are next bound, and this method does not refresh the
		// list itself.
		if(lookface != null){
			switch (lookface) {
			case BLACK:
				// BLACK palette: container background, divider, header text and list dividers each
				// get their own colour.
				option_list_ll.setBackgroundColor(0xff252528);
				div_line2.setBackgroundColor(0xff2f2f34);
				changeLookFaceHeaders(0xffd2d2d3);
				// Group dividers and child dividers get the same colour, so group and row
				// boundaries look alike.
				mListView.setDivider(new ColorDrawable(0xff2f2f34));
				mListView.setChildDivider(new ColorDrawable(0xff2f2f34));
				// Set after setDivider, because ListView.setDivider resets the divider height to
				// the drawable's intrinsic height, which a ColorDrawable does not report. The
				// child divider is drawn at this same height.
				mListView.setDividerHeight(1);
				break;
			case WHITE:
				// WHITE palette; same steps as BLACK with lighter colours.
				option_list_ll.setBackgroundColor(0xfff5f5f5);
				div_line2.setBackgroundColor(0xffc8c8c8);
				changeLookFaceHeaders(0xff333333);
				mListView.setDivider(new ColorDrawable(0xffc8c8c8));
				mListView.setChildDivider(new ColorDrawable(0xffc8c8c8));
				mListView.setDividerHeight(1);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Applies one text colour to xqj_tv and to every title on both sides, including slots no
	 * header uses; sort arrows keep their drawables.
	 */
	private void changeLookFaceHeaders(int color){
		xqj_tv.setTextColor(color);
		// Right titles first, then the left ones below; the order has no effect on the result.
		header_right_tv_1.setTextColor(color);
		header_right_tv_2.setTextColor(color);
		header_right_tv_3.setTextColor(color);
		header_right_tv_4.setTextColor(color);
		header_right_tv_5.setTextColor(color);
		header_right_tv_6.setTextColor(color);
		header_right_tv_7.setTextColor(color);
		header_right_tv_8.setTextColor(color);
		header_right_tv_9.setTextColor(color);
		header_right_tv_10.setTextColor(color);
		header_right_tv_11.setTextColor(color);
		header_right_tv_12.setTextColor(color);
		header_right_tv_13.setTextColor(color);
		header_right_tv_14.setTextColor(color);
		header_right_tv_15.setTextColor(color);
		header_right_tv_16.setTextColor(color);
		header_right_tv_17.setTextColor(color);
		header_right_tv_18.setTextColor(color);
		header_right_tv_19.setTextColor(color);
		header_right_tv_20.setTextColor(color);
		header_right_tv_21.setTextColor(color);
		header_right_tv_22.setTextColor(color);
		header_right_tv_23.setTextColor(color);
		header_left_tv_1.setTextColor(color);
		header_left_tv_2.setTextColor(color);
		header_left_tv_3.setTextColor(color);
		header_left_tv_4.setTextColor(color);
		header_left_tv_5.setTextColor(color);
		header_left_tv_6.setTextColor(color);
		header_left_tv_7.setTextColor(color);
		header_left_tv_8.setTextColor(color);
		header_left_tv_9.setTextColor(color);
		header_left_tv_10.setTextColor(color);
		header_left_tv_11.setTextColor(color);
		header_left_tv_12.setTextColor(color);
		header_left_tv_13.setTextColor(color);
		header_left_tv_14.setTextColor(color);
		header_left_tv_15.setTextColor(color);
		header_left_tv_16.setTextColor(color);
		header_left_tv_17.setTextColor(color);
		header_left_tv_18.setTextColor(color);
		header_left_tv_19.setTextColor(color);
		header_left_tv_20.setTextColor(color);
		header_left_tv_21.setTextColor(color);
		header_left_tv_22.setTextColor(color);
		header_left_tv_23.setTextColor(color);
	}
	
	/**
	 * 按当前选中的列数重新计算滚动范围，并刷新表头和列表
	 */
	public void notifyDataSetChanged(){
		// Resources are fetched once here for the width; the maxScroll line fetches them again and
		// gets the same dip75 size.
		Resources resources = getResources();
		// Uses the count of selected names, where init used the full count, so dropping columns
		// narrows the scroll range. With 10 selected and a 150 px column, the width is 1500 px.
		mScrollWight = resources.getDimensionPixelOffset(R.dimen.dip75) * OptionSettingParamManager.getInstance().getmSetNames().size();
		// Same formula as in init. scrollX is left as it was, so the next sync pass mirrors the
		// old offset against the new maxScroll.
		maxScroll = mScrollWight - (screenWidth - getResources().getDimensionPixelOffset(R.dimen.dip75))/2;
		// Redraws titles, visibility and sort arrows from mHeader; it does nothing unless mHeader
		// has exactly OPTION_HEAER_SIZE entries.
		UpdateHeaderView();
		// Rebinding visible rows reruns getChildView, whose posted pass places each row scroller
		// with the new maxScroll.
		mExpandableAdpter.notifyDataSetChanged();
	}
	
	//表头点击：左侧在 1、2 间切换排序，右侧在 3、4 间切换排序
	@Override
	public void onClick(View v) {
		// With no header listener, a tap returns before any sort state is touched.
		if(headerClickListener == null){
			return;
		}
		// Each branch pairs a slot id with the header position that slot shows, for example slot 9
		// with position 6 and slot 11 with position 7, and acts only when that header's isSorting
		// is true.
		int id = v.getId();
		if(id == R.id.option_list_left_item_1){
			// A header with isSorting false ignores taps entirely: no status change, no redraw, no
			// callback.
			if(mHeader.get(0).isSorting){
				// Other headers are cleared first, so the column tapped last is the only one left
				// with a sort status.
				cleanHeaderSortOutsideindex(0);
				// Left taps step 0 to 1, 1 to 2 and 2 back to 1. A header left at 3 or 4 by a
				// right tap restarts at 1, so switching sides always begins at that side's first
				// state.
				if(mHeader.get(0).sortStatus == 0){
					mHeader.get(0).sortStatus = 1;
				}else if(mHeader.get(0).sortStatus == 1){
					mHeader.get(0).sortStatus = 2;
				}else{
					mHeader.get(0).sortStatus = 1;
				}
				// For positions 0 to 4 the header row is redrawn before the listener hears of the
				// change; from position 5 onward the two calls run in the opposite order.
				notifyDataSetChanged();
				// The Header object itself is passed, so the listener reads sortStatus to learn
				// both the side and the step, 1 or 2 on the left and 3 or 4 on the right.
				headerClickListener.onChrildClick(mHeader.get(0));
			}
		}else if(id == R.id.option_list_right_item_1){
			// Right taps use the same steps with 3 and 4: 0 to 3, 3 to 4, and 4, 1 or 2 to 3.
			if(mHeader.get(0).isSorting){
				cleanHeaderSortOutsideindex(0);
				if(mHeader.get(0).sortStatus == 0){
					mHeader.get(0).sortStatus = 3;
				}else if(mHeader.get(0).sortStatus == 3){
					mHeader.get(0).sortStatus = 4;
				}else{
					mHeader.get(0).sortStatus = 3;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(0));
			}
		}else if(id == R.id.option_list_left_item_2){
			if(mHeader.get(1).isSorting){
				cleanHeaderSortOutsideindex(1);
				if(mHeader.get(1).sortStatus == 0){
					mHeader.get(1).sortStatus = 1;
				}else if(mHeader.get(1).sortStatus == 1){
					mHeader.get(1).sortStatus = 2;
				}else{
					mHeader.get(1).sortStatus = 1;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(1));
			}
		}else if(id == R.id.option_list_right_item_2){
			if(mHeader.get(1).isSorting){
				cleanHeaderSortOutsideindex(1);
				if(mHeader.get(1).sortStatus == 0){
					mHeader.get(1).sortStatus = 3;
				}else if(mHeader.get(1).sortStatus == 3){
					mHeader.get(1).sortStatus = 4;
				}else{
					mHeader.get(1).sortStatus = 3;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(1));
			}
		}else if(id == R.id.option_list_left_item_3){
			if(mHeader.get(2).isSorting){
				cleanHeaderSortOutsideindex(2);
				if(mHeader.get(2).sortStatus == 0){
					mHeader.get(2).sortStatus = 1;
				}else if(mHeader.get(2).sortStatus == 1){
					mHeader.get(2).sortStatus = 2;
				}else{
					mHeader.get(2).sortStatus = 1;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(2));
			}
		}else if(id == R.id.option_list_right_item_3){
			if(mHeader.get(2).isSorting){
				cleanHeaderSortOutsideindex(2);
				if(mHeader.get(2).sortStatus == 0){
					mHeader.get(2).sortStatus = 3;
				}else if(mHeader.get(2).sortStatus == 3){
					mHeader.get(2).sortStatus = 4;
				}else{
					mHeader.get(2).sortStatus = 3;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(2));
			}
		}else if(id == R.id.option_list_left_item_4){
			if(mHeader.get(3).isSorting){
				cleanHeaderSortOutsideindex(3);
				if(mHeader.get(3).sortStatus == 0){
					mHeader.get(3).sortStatus = 1;
				}else if(mHeader.get(3).sortStatus == 1){
					mHeader.get(3).sortStatus = 2;
				}else{
					mHeader.get(3).sortStatus = 1;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(3));
			}
		}else if(id == R.id.option_list_right_item_4){
			if(mHeader.get(3).isSorting){
				cleanHeaderSortOutsideindex(3);
				if(mHeader.get(3).sortStatus == 0){
					mHeader.get(3).sortStatus = 3;
				}else if(mHeader.get(3).sortStatus == 3){
					mHeader.get(3).sortStatus = 4;
				}else{
					mHeader.get(3).sortStatus = 3;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(3));
			}
		}else if(id == R.id.option_list_left_item_5){
			if(mHeader.get(4).isSorting){
				cleanHeaderSortOutsideindex(4);
				if(mHeader.get(4).sortStatus == 0){
					mHeader.get(4).sortStatus = 1;
				}else if(mHeader.get(4).sortStatus == 1){
					mHeader.get(4).sortStatus = 2;
				}else{
					mHeader.get(4).sortStatus = 1;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(4));
			}
		}else if(id == R.id.option_list_right_item_5){
			if(mHeader.get(4).isSorting){
				cleanHeaderSortOutsideindex(4);
				if(mHeader.get(4).sortStatus == 0){
					mHeader.get(4).sortStatus = 3;
				}else if(mHeader.get(4).sortStatus == 3){
					mHeader.get(4).sortStatus = 4;
				}else{
					mHeader.get(4).sortStatus = 3;
				}
				notifyDataSetChanged();
				headerClickListener.onChrildClick(mHeader.get(4));
			}
		}else if(id == R.id.option_list_left_item_6){
			if(mHeader.get(5).isSorting){
				cleanHeaderSortOutsideindex(5);
				if(mHeader.get(5).sortStatus == 0){
					mHeader.get(5).sortStatus = 1;
				}else if(mHeader.get(5).sortStatus == 1){
					mHeader.get(5).sortStatus = 2;
				}else{
					mHeader.get(5).sortStatus = 1;
				}
				// Here the listener runs before notifyDataSetChanged, so anything it changes
				// synchronously in the headers or the row lists is drawn by this same refresh.
				headerClickListener.onChrildClick(mHeader.get(5));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_6){
			if(mHeader.get(5).isSorting){
				cleanHeaderSortOutsideindex(5);
				if(mHeader.get(5).sortStatus == 0){
					mHeader.get(5).sortStatus = 3;
				}else if(mHeader.get(5).sortStatus == 3){
					mHeader.get(5).sortStatus = 4;
				}else{
					mHeader.get(5).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(5));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_9){
			// Slot 9 belongs to header position 6, as in UpdateHeaderView.
			if(mHeader.get(6).isSorting){
				cleanHeaderSortOutsideindex(6);
				if(mHeader.get(6).sortStatus == 0){
					mHeader.get(6).sortStatus = 1;
				}else if(mHeader.get(6).sortStatus == 1){
					mHeader.get(6).sortStatus = 2;
				}else{
					mHeader.get(6).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(6));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_9){
			if(mHeader.get(6).isSorting){
				cleanHeaderSortOutsideindex(6);
				if(mHeader.get(6).sortStatus == 0){
					mHeader.get(6).sortStatus = 3;
				}else if(mHeader.get(6).sortStatus == 3){
					mHeader.get(6).sortStatus = 4;
				}else{
					mHeader.get(6).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(6));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_11){
			if(mHeader.get(7).isSorting){
				cleanHeaderSortOutsideindex(7);
				if(mHeader.get(7).sortStatus == 0){
					mHeader.get(7).sortStatus = 1;
				}else if(mHeader.get(7).sortStatus == 1){
					mHeader.get(7).sortStatus = 2;
				}else{
					mHeader.get(7).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(7));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_11){
			if(mHeader.get(7).isSorting){
				cleanHeaderSortOutsideindex(7);
				if(mHeader.get(7).sortStatus == 0){
					mHeader.get(7).sortStatus = 3;
				}else if(mHeader.get(7).sortStatus == 3){
					mHeader.get(7).sortStatus = 4;
				}else{
					mHeader.get(7).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(7));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_12){
			if(mHeader.get(8).isSorting){
				cleanHeaderSortOutsideindex(8);
				if(mHeader.get(8).sortStatus == 0){
					mHeader.get(8).sortStatus = 1;
				}else if(mHeader.get(8).sortStatus == 1){
					mHeader.get(8).sortStatus = 2;
				}else{
					mHeader.get(8).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(8));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_12){
			if(mHeader.get(8).isSorting){
				cleanHeaderSortOutsideindex(8);
				if(mHeader.get(8).sortStatus == 0){
					mHeader.get(8).sortStatus = 3;
				}else if(mHeader.get(8).sortStatus == 3){
					mHeader.get(8).sortStatus = 4;
				}else{
					mHeader.get(8).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(8));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_13){
			if(mHeader.get(9).isSorting){
				cleanHeaderSortOutsideindex(9);
				if(mHeader.get(9).sortStatus == 0){
					mHeader.get(9).sortStatus = 1;
				}else if(mHeader.get(9).sortStatus == 1){
					mHeader.get(9).sortStatus = 2;
				}else{
					mHeader.get(9).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(9));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_13){
			if(mHeader.get(9).isSorting){
				cleanHeaderSortOutsideindex(9);
				if(mHeader.get(9).sortStatus == 0){
					mHeader.get(9).sortStatus = 3;
				}else if(mHeader.get(9).sortStatus == 3){
					mHeader.get(9).sortStatus = 4;
				}else{
					mHeader.get(9).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(9));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_14){
			if(mHeader.get(10).isSorting){
				cleanHeaderSortOutsideindex(10);
				if(mHeader.get(10).sortStatus == 0){
					mHeader.get(10).sortStatus = 1;
				}else if(mHeader.get(10).sortStatus == 1){
					mHeader.get(10).sortStatus = 2;
				}else{
					mHeader.get(10).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(10));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_14){
			if(mHeader.get(10).isSorting){
				cleanHeaderSortOutsideindex(10);
				if(mHeader.get(10).sortStatus == 0){
					mHeader.get(10).sortStatus = 3;
				}else if(mHeader.get(10).sortStatus == 3){
					mHeader.get(10).sortStatus = 4;
				}else{
					mHeader.get(10).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(10));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_16){
			if(mHeader.get(11).isSorting){
				cleanHeaderSortOutsideindex(11);
				if(mHeader.get(11).sortStatus == 0){
					mHeader.get(11).sortStatus = 1;
				}else if(mHeader.get(11).sortStatus == 1){
					mHeader.get(11).sortStatus = 2;
				}else{
					mHeader.get(11).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(11));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_16){
			if(mHeader.get(11).isSorting){
				cleanHeaderSortOutsideindex(11);
				if(mHeader.get(11).sortStatus == 0){
					mHeader.get(11).sortStatus = 3;
				}else if(mHeader.get(11).sortStatus == 3){
					mHeader.get(11).sortStatus = 4;
				}else{
					mHeader.get(11).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(11));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_18){
			if(mHeader.get(12).isSorting){
				cleanHeaderSortOutsideindex(12);
				if(mHeader.get(12).sortStatus == 0){
					mHeader.get(12).sortStatus = 1;
				}else if(mHeader.get(12).sortStatus == 1){
					mHeader.get(12).sortStatus = 2;
				}else{
					mHeader.get(12).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(12));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_18){
			if(mHeader.get(12).isSorting){
				cleanHeaderSortOutsideindex(12);
				if(mHeader.get(12).sortStatus == 0){
					mHeader.get(12).sortStatus = 3;
				}else if(mHeader.get(12).sortStatus == 3){
					mHeader.get(12).sortStatus = 4;
				}else{
					mHeader.get(12).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(12));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_19){
			if(mHeader.get(13).isSorting){
				cleanHeaderSortOutsideindex(13);
				if(mHeader.get(13).sortStatus == 0){
					mHeader.get(13).sortStatus = 1;
				}else if(mHeader.get(13).sortStatus == 1){
					mHeader.get(13).sortStatus = 2;
				}else{
					mHeader.get(13).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(13));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_19){
			if(mHeader.get(13).isSorting){
				cleanHeaderSortOutsideindex(13);
				if(mHeader.get(13).sortStatus == 0){
					mHeader.get(13).sortStatus = 3;
				}else if(mHeader.get(13).sortStatus == 3){
					mHeader.get(13).sortStatus = 4;
				}else{
					mHeader.get(13).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(13));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_left_item_20){
			if(mHeader.get(14).isSorting){
				cleanHeaderSortOutsideindex(14);
				if(mHeader.get(14).sortStatus == 0){
					mHeader.get(14).sortStatus = 1;
				}else if(mHeader.get(14).sortStatus == 1){
					mHeader.get(14).sortStatus = 2;
				}else{
					mHeader.get(14).sortStatus = 1;
				}
				headerClickListener.onChrildClick(mHeader.get(14));
				notifyDataSetChanged();
			}
		}else if(id == R.id.option_list_right_item_20){
			if(mHeader.get(14).isSorting){
				cleanHeaderSortOutsideindex(14);
				if(mHeader.get(14).sortStatus == 0){
					mHeader.get(14).sortStatus = 3;
				}else if(mHeader.get(14).sortStatus == 3){
					mHeader.get(14).sortStatus = 4;
				}else{
					mHeader.get(14).sortStatus = 3;
				}
				headerClickListener.onChrildClick(mHeader.get(14));
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Binds groups and rows for the list. It reads faList and chList through its father and
	 * chilerd references, and reads the enclosing view's mHeader, allNames, scroll state, handler
	 * and listeners, so it needs the enclosing OptionListView instance.
	 */
	public class ExpandableAdpter extends BaseExpandableListAdapter{
		
		/**
		 * Used only to get a LayoutInflater for group and row layouts.
		 */
		private Context context;
		/**
		 * The same object as faList; the enclosing view changes it and then calls
		 * notifyDataSetChanged.
		 */
		public List<Integer> father;
		/**
		 * The same object as chList; entry i holds the rows of group i.
		 */
		public List<List<Stock3202Vo>> chilerd;
		
		/**
		 * Keeps the lists by reference, with no copying, so later edits made through the enclosing
		 * view show up on the next refresh.
		 */
		public ExpandableAdpter(List<Integer> faList,List<List<Stock3202Vo>> chList, Context mContext){
			this.father = faList;
			this.chilerd = chList;
			this.context = mContext;
		}
		//此处返回 每一个二级列表
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			// Final so the posted scroll task below can use it after this method has returned.
			final Holder holder;
			// A row layout is inflated only when the list has no recycled view to offer; its views
			// are then looked up once and cached in a Holder kept as the view's tag.
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.option_list_child_item, null);	
				// Row scrollers, one per side, that getChildView and scrollAll keep at the shared
				// offsets.
				Holder.setListScrollL(holder, (MyHorizontalScrollView) convertView.findViewById(R.id.list_scroll_l));
				Holder.setListScrollR(holder, (MyHorizontalScrollView) convertView.findViewById(R.id.list_scroll_r));
				Holder.setListScrollLlL(holder, (LinearLayout) convertView.findViewById(R.id.list_scroll_ll_l));
				Holder.setListScrollLlR(holder, (LinearLayout) convertView.findViewById(R.id.list_scroll_ll_r));
				Holder.setXqj(holder, (TextView) convertView.findViewById(R.id.xqj));
				// Must come before setTag, so a recycled row's holder already carries every cell
				// view.
				initItemView(holder, convertView);
				convertView.setTag(holder);
			}else{
				// A recycled row brings back the holder filled when the view was first created.
				holder = (Holder) convertView.getTag();
			}
			// Visibility, base colour and data are applied on every bind, because a recycled row
			// still carries the previous row's state.
			updateItemView(holder);
			// Theme is read from SettingManager at bind time, so a theme change reaches rows as
			// they are rebound.
			if(SettingManager.getInstance().getLookFace() == LookFace.BLACK){
				changeLookFaceItems(holder, 0xffd2d2d3);
				Holder.getXqj(holder).setBackgroundResource(R.drawable.option_xqj_black);
			}else{
				changeLookFaceItems(holder, 0xff333333);
				Holder.getXqj(holder).setBackgroundResource(R.drawable.option_xqj_white);
			}
			// Runs after the base colour so its value-dependent colours override it for the cells
			// it colours.
			initItemData(groupPosition, childPosition, holder);
			// Positions go into view tags on each bind instead of being captured, so a recycled
			// row reports the position it was last bound to.
			Holder.getListScrollLlL(holder).setTag(R.id.tag_first, groupPosition);
			Holder.getListScrollLlL(holder).setTag(R.id.tag_second, childPosition);
			// Tapping the left side's row area reports the side as true.
			Holder.getListScrollLlL(holder).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tags written just above are read back at tap time; both are always set
					// before the listener can fire.
					int groupPosition = (Integer) v.getTag(R.id.tag_first);
					int childPosition = (Integer) v.getTag(R.id.tag_second);
					if(childClickListener != null){
						childClickListener.onChrildClick(groupPosition, childPosition, true);
					}
				}
			});
			Holder.getListScrollLlR(holder).setTag(R.id.tag_first, groupPosition);
			Holder.getListScrollLlR(holder).setTag(R.id.tag_second, childPosition);
			// Tapping the right side's row area reports the side as false.
			Holder.getListScrollLlR(holder).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int groupPosition = (Integer) v.getTag(R.id.tag_first);
					int childPosition = (Integer) v.getTag(R.id.tag_second);
					if(childClickListener != null){
						childClickListener.onChrildClick(groupPosition, childPosition, false);
					}
				}
			});
			// The scroll is applied in a later message on the handler's looper, once the list has
			// finished its current pass. A newly bound row opens at the table's current offset:
			// with scrolltype 0, scrollX 500 and maxScroll 1785 its left scroller goes to 500 and
			// its right to 1285.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// Listeners come off around scrollTo so these programmatic scrolls are not fed
					// back into scrollAll as if the user had dragged the row.
					Holder.getListScrollL(holder).setScrollViewListener(null);
					Holder.getListScrollR(holder).setScrollViewListener(null);
					// Same side rule as scrollAll: the side that moved last gets scrollX, the
					// other maxScroll - scrollX.
					if(scrolltype == 0){
						Holder.getListScrollL(holder).scrollTo(scrollX, 0);
						Holder.getListScrollR(holder).scrollTo(maxScroll - scrollX, 0);
					}else if(scrolltype == 1){
						Holder.getListScrollL(holder).scrollTo(maxScroll - scrollX, 0);
						Holder.getListScrollR(holder).scrollTo(scrollX, 0);
					}
					// Reattached so a later drag on this row drives the headers and the other
					// rows.
					Holder.getListScrollL(holder).setScrollViewListener(leftScrollListener);
					Holder.getListScrollR(holder).setScrollViewListener(rightScrollListener);
				}
			});
			// Returned with its scroll still pending; the posted task moves it shortly after.
			return convertView;
		}

		/**
		 * Captures every slot container and text view of one row into the holder. Only slots 1 and
		 * 2 have a second text view, the _1_2 and _2_2 ids, which is why Sub accessors exist for
		 * those two slots alone.
		 */
		private void initItemView(Holder holder, View convertView){
			//创建所有对象
			//右边
			Holder.setOptionListRightItem1(holder , convertView.findViewById(R.id.option_list_right_item_1));
			Holder.setOptionListRightItem2(holder , convertView.findViewById(R.id.option_list_right_item_2));
			Holder.setOptionListRightItem3(holder , convertView.findViewById(R.id.option_list_right_item_3));
			Holder.setOptionListRightItem4(holder , convertView.findViewById(R.id.option_list_right_item_4));
			Holder.setOptionListRightItem5(holder , convertView.findViewById(R.id.option_list_right_item_5));
			Holder.setOptionListRightItem6(holder , convertView.findViewById(R.id.option_list_right_item_6));
			Holder.setOptionListRightItem7(holder , convertView.findViewById(R.id.option_list_right_item_7));
			Holder.setOptionListRightItem8(holder , convertView.findViewById(R.id.option_list_right_item_8));
			Holder.setOptionListRightItem9(holder , convertView.findViewById(R.id.option_list_right_item_9));
			Holder.setOptionListRightItem10(holder , convertView.findViewById(R.id.option_list_right_item_10));
			Holder.setOptionListRightItem11(holder , convertView.findViewById(R.id.option_list_right_item_11));
			Holder.setOptionListRightItem12(holder , convertView.findViewById(R.id.option_list_right_item_12));
			Holder.setOptionListRightItem13(holder , convertView.findViewById(R.id.option_list_right_item_13));
			Holder.setOptionListRightItem14(holder , convertView.findViewById(R.id.option_list_right_item_14));
			Holder.setOptionListRightItem15(holder , convertView.findViewById(R.id.option_list_right_item_15));
			Holder.setOptionListRightItem16(holder , convertView.findViewById(R.id.option_list_right_item_16));
			Holder.setOptionListRightItem17(holder , convertView.findViewById(R.id.option_list_right_item_17));
			Holder.setOptionListRightItem18(holder , convertView.findViewById(R.id.option_list_right_item_18));
			Holder.setOptionListRightItem19(holder , convertView.findViewById(R.id.option_list_right_item_19));
			Holder.setOptionListRightItem20(holder , convertView.findViewById(R.id.option_list_right_item_20));
			Holder.setOptionListRightItem21(holder , convertView.findViewById(R.id.option_list_right_item_21));
			Holder.setOptionListRightItem22(holder , convertView.findViewById(R.id.option_list_right_item_22));
			Holder.setOptionListRightItem23(holder , convertView.findViewById(R.id.option_list_right_item_23));
			// Right-side texts; slots 1 and 2 each get a main and a second text.
			Holder.setHeaderRightTv1(holder , (TextView) convertView.findViewById(R.id.header_right_tv_1));
			Holder.setHeaderRightTv1Sub(holder , (TextView) convertView.findViewById(R.id.header_right_tv_1_2));
			Holder.setHeaderRightTv2(holder , (TextView) convertView.findViewById(R.id.header_right_tv_2));
			Holder.setHeaderRightTv2Sub(holder , (TextView) convertView.findViewById(R.id.header_right_tv_2_2));
			Holder.setHeaderRightTv3(holder , (TextView) convertView.findViewById(R.id.header_right_tv_3));
			Holder.setHeaderRightTv4(holder , (TextView) convertView.findViewById(R.id.header_right_tv_4));
			Holder.setHeaderRightTv5(holder , (TextView) convertView.findViewById(R.id.header_right_tv_5));
			Holder.setHeaderRightTv6(holder , (TextView) convertView.findViewById(R.id.header_right_tv_6));
			Holder.setHeaderRightTv7(holder , (TextView) convertView.findViewById(R.id.header_right_tv_7));
			Holder.setHeaderRightTv8(holder , (TextView) convertView.findViewById(R.id.header_right_tv_8));
			Holder.setHeaderRightTv9(holder , (TextView) convertView.findViewById(R.id.header_right_tv_9));
			Holder.setHeaderRightTv10(holder , (TextView) convertView.findViewById(R.id.header_right_tv_10));
			Holder.setHeaderRightTv11(holder , (TextView) convertView.findViewById(R.id.header_right_tv_11));
			Holder.setHeaderRightTv12(holder , (TextView) convertView.findViewById(R.id.header_right_tv_12));
			Holder.setHeaderRightTv13(holder , (TextView) convertView.findViewById(R.id.header_right_tv_13));
			Holder.setHeaderRightTv14(holder , (TextView) convertView.findViewById(R.id.header_right_tv_14));
			Holder.setHeaderRightTv15(holder , (TextView) convertView.findViewById(R.id.header_right_tv_15));
			Holder.setHeaderRightTv16(holder , (TextView) convertView.findViewById(R.id.header_right_tv_16));
			Holder.setHeaderRightTv17(holder , (TextView) convertView.findViewById(R.id.header_right_tv_17));
			Holder.setHeaderRightTv18(holder , (TextView) convertView.findViewById(R.id.header_right_tv_18));
			Holder.setHeaderRightTv19(holder , (TextView) convertView.findViewById(R.id.header_right_tv_19));
			Holder.setHeaderRightTv20(holder , (TextView) convertView.findViewById(R.id.header_right_tv_20));
			Holder.setHeaderRightTv21(holder , (TextView) convertView.findViewById(R.id.header_right_tv_21));
			Holder.setHeaderRightTv22(holder , (TextView) convertView.findViewById(R.id.header_right_tv_22));
			Holder.setHeaderRightTv23(holder , (TextView) convertView.findViewById(R.id.header_right_tv_23));
			//左边
			Holder.setOptionListLeftItem1(holder , convertView.findViewById(R.id.option_list_left_item_1));
			Holder.setOptionListLeftItem2(holder , convertView.findViewById(R.id.option_list_left_item_2));
			Holder.setOptionListLeftItem3(holder , convertView.findViewById(R.id.option_list_left_item_3));
			Holder.setOptionListLeftItem4(holder , convertView.findViewById(R.id.option_list_left_item_4));
			Holder.setOptionListLeftItem5(holder , convertView.findViewById(R.id.option_list_left_item_5));
			Holder.setOptionListLeftItem6(holder , convertView.findViewById(R.id.option_list_left_item_6));
			Holder.setOptionListLeftItem7(holder , convertView.findViewById(R.id.option_list_left_item_7));
			Holder.setOptionListLeftItem8(holder , convertView.findViewById(R.id.option_list_left_item_8));
			Holder.setOptionListLeftItem9(holder , convertView.findViewById(R.id.option_list_left_item_9));
			Holder.setOptionListLeftItem10(holder , convertView.findViewById(R.id.option_list_left_item_10));
			Holder.setOptionListLeftItem11(holder , convertView.findViewById(R.id.option_list_left_item_11));
			Holder.setOptionListLeftItem12(holder , convertView.findViewById(R.id.option_list_left_item_12));
			Holder.setOptionListLeftItem13(holder , convertView.findViewById(R.id.option_list_left_item_13));
			Holder.setOptionListLeftItem14(holder , convertView.findViewById(R.id.option_list_left_item_14));
			Holder.setOptionListLeftItem15(holder , convertView.findViewById(R.id.option_list_left_item_15));
			Holder.setOptionListLeftItem16(holder , convertView.findViewById(R.id.option_list_left_item_16));
			Holder.setOptionListLeftItem17(holder , convertView.findViewById(R.id.option_list_left_item_17));
			Holder.setOptionListLeftItem18(holder , convertView.findViewById(R.id.option_list_left_item_18));
			Holder.setOptionListLeftItem19(holder , convertView.findViewById(R.id.option_list_left_item_19));
			Holder.setOptionListLeftItem20(holder , convertView.findViewById(R.id.option_list_left_item_20));
			Holder.setOptionListLeftItem21(holder , convertView.findViewById(R.id.option_list_left_item_21));
			Holder.setOptionListLeftItem22(holder , convertView.findViewById(R.id.option_list_left_item_22));
			Holder.setOptionListLeftItem23(holder , convertView.findViewById(R.id.option_list_left_item_23));
			Holder.setHeaderLeftTv1(holder , (TextView) convertView.findViewById(R.id.header_left_tv_1));
			Holder.setHeaderLeftTv1Sub(holder , (TextView) convertView.findViewById(R.id.header_left_tv_1_2));
			Holder.setHeaderLeftTv2(holder , (TextView) convertView.findViewById(R.id.header_left_tv_2));
			Holder.setHeaderLeftTv2Sub(holder , (TextView) convertView.findViewById(R.id.header_left_tv_2_2));
			Holder.setHeaderLeftTv3(holder , (TextView) convertView.findViewById(R.id.header_left_tv_3));
			Holder.setHeaderLeftTv4(holder , (TextView) convertView.findViewById(R.id.header_left_tv_4));
			Holder.setHeaderLeftTv5(holder , (TextView) convertView.findViewById(R.id.header_left_tv_5));
			Holder.setHeaderLeftTv6(holder , (TextView) convertView.findViewById(R.id.header_left_tv_6));
			Holder.setHeaderLeftTv7(holder , (TextView) convertView.findViewById(R.id.header_left_tv_7));
			Holder.setHeaderLeftTv8(holder , (TextView) convertView.findViewById(R.id.header_left_tv_8));
			Holder.setHeaderLeftTv9(holder , (TextView) convertView.findViewById(R.id.header_left_tv_9));
			Holder.setHeaderLeftTv10(holder , (TextView) convertView.findViewById(R.id.header_left_tv_10));
			Holder.setHeaderLeftTv11(holder , (TextView) convertView.findViewById(R.id.header_left_tv_11));
			Holder.setHeaderLeftTv12(holder , (TextView) convertView.findViewById(R.id.header_left_tv_12));
			Holder.setHeaderLeftTv13(holder , (TextView) convertView.findViewById(R.id.header_left_tv_13));
			Holder.setHeaderLeftTv14(holder , (TextView) convertView.findViewById(R.id.header_left_tv_14));
			Holder.setHeaderLeftTv15(holder , (TextView) convertView.findViewById(R.id.header_left_tv_15));
			Holder.setHeaderLeftTv16(holder , (TextView) convertView.findViewById(R.id.header_left_tv_16));
			Holder.setHeaderLeftTv17(holder , (TextView) convertView.findViewById(R.id.header_left_tv_17));
			Holder.setHeaderLeftTv18(holder , (TextView) convertView.findViewById(R.id.header_left_tv_18));
			Holder.setHeaderLeftTv19(holder , (TextView) convertView.findViewById(R.id.header_left_tv_19));
			Holder.setHeaderLeftTv20(holder , (TextView) convertView.findViewById(R.id.header_left_tv_20));
			Holder.setHeaderLeftTv21(holder , (TextView) convertView.findViewById(R.id.header_left_tv_21));
			Holder.setHeaderLeftTv22(holder , (TextView) convertView.findViewById(R.id.header_left_tv_22));
			Holder.setHeaderLeftTv23(holder , (TextView) convertView.findViewById(R.id.header_left_tv_23));
		}
		//更新表头显示
		private void updateItemView(Holder holder){
			// index counts the header positions used so far; each later block takes the next
			// position only while mHeader still has one. With a 3-entry header list, slots 1, 2
			// and 3 follow isShow and every later slot is GONE. Unlike UpdateHeaderView it accepts
			// any list size, but it calls size() on mHeader, so mHeader must not be null.
			int index = 1;
			// An empty header list hides slot 1, and with it every later slot.
			if(mHeader.size() > 0){
				if(mHeader.get(0).isShow){
					Holder.getOptionListRightItem1(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem1(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem1(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem1(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem1(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem1(holder).setVisibility(View.GONE);
			}
			// index goes from 1 to 2 and header position 1 decides slot 2, the same step every
			// later block repeats.
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem2(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem2(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem2(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem2(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem2(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem2(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem3(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem3(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem3(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem3(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem3(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem3(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem4(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem4(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem4(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem4(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem4(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem4(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem5(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem5(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem5(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem5(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem5(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem5(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem6(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem6(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem6(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem6(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem6(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem6(holder).setVisibility(View.GONE);
			}
			// Position 6 decides slot 9, matching the slot map used by the header row.
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem9(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem9(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem9(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem9(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem9(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem9(holder).setVisibility(View.GONE);
			}
			// Position 7 decides slot 11; the blocks after it follow slots 12, 13, 14, 16, 18, 19
			// and 20.
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem11(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem11(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem11(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem11(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem11(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem11(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem12(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem12(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem12(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem12(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem12(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem12(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem13(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem13(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem13(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem13(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem13(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem13(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem14(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem14(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem14(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem14(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem14(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem14(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem16(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem16(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem16(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem16(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem16(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem16(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem18(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem18(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem18(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem18(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem18(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem18(holder).setVisibility(View.GONE);
			}
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem19(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem19(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem19(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem19(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem19(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem19(holder).setVisibility(View.GONE);
			}
			// Position 14 and slot 20 end the walk; slots 7, 8, 10, 15, 17 and 21 to 23 are never
			// touched here.
			if(mHeader.size() > index){
				index ++;
				if(mHeader.get(index - 1).isShow){
					Holder.getOptionListRightItem20(holder).setVisibility(View.VISIBLE);
					Holder.getOptionListLeftItem20(holder).setVisibility(View.VISIBLE);
				}else{
					Holder.getOptionListRightItem20(holder).setVisibility(View.GONE);
					Holder.getOptionListLeftItem20(holder).setVisibility(View.GONE);
				}
			}else{
				Holder.getOptionListRightItem20(holder).setVisibility(View.GONE);
				Holder.getOptionListLeftItem20(holder).setVisibility(View.GONE);
			}
		}
		/**
		 * Sets one base text colour on xqj and on every text in the row, the second texts of slots
		 * 1 and 2 included; initItemData then overrides some of these from the row's values.
		 */
		private void changeLookFaceItems(Holder holder, int color){
			// xqj gets the same colour as the cells; its background drawable is chosen separately
			// in getChildView.
			Holder.getXqj(holder).setTextColor(color);
			Holder.getHeaderRightTv1(holder).setTextColor(color);
			Holder.getHeaderRightTv1Sub(holder).setTextColor(color);
			Holder.getHeaderRightTv2(holder).setTextColor(color);
			Holder.getHeaderRightTv2Sub(holder).setTextColor(color);
			Holder.getHeaderRightTv3(holder).setTextColor(color);
			Holder.getHeaderRightTv4(holder).setTextColor(color);
			Holder.getHeaderRightTv5(holder).setTextColor(color);
			Holder.getHeaderRightTv6(holder).setTextColor(color);
			Holder.getHeaderRightTv7(holder).setTextColor(color);
			Holder.getHeaderRightTv8(holder).setTextColor(color);
			Holder.getHeaderRightTv9(holder).setTextColor(color);
			Holder.getHeaderRightTv10(holder).setTextColor(color);
			Holder.getHeaderRightTv11(holder).setTextColor(color);
			Holder.getHeaderRightTv12(holder).setTextColor(color);
			Holder.getHeaderRightTv13(holder).setTextColor(color);
			Holder.getHeaderRightTv14(holder).setTextColor(color);
			Holder.getHeaderRightTv15(holder).setTextColor(color);
			Holder.getHeaderRightTv16(holder).setTextColor(color);
			Holder.getHeaderRightTv17(holder).setTextColor(color);
			Holder.getHeaderRightTv18(holder).setTextColor(color);
			Holder.getHeaderRightTv19(holder).setTextColor(color);
			Holder.getHeaderRightTv20(holder).setTextColor(color);
			Holder.getHeaderRightTv21(holder).setTextColor(color);
			Holder.getHeaderRightTv22(holder).setTextColor(color);
			Holder.getHeaderRightTv23(holder).setTextColor(color);
			//左边
			Holder.getHeaderLeftTv1(holder).setTextColor(color);
			Holder.getHeaderLeftTv1Sub(holder).setTextColor(color);
			Holder.getHeaderLeftTv2(holder).setTextColor(color);
			Holder.getHeaderLeftTv2Sub(holder).setTextColor(color);
			Holder.getHeaderLeftTv3(holder).setTextColor(color);
			Holder.getHeaderLeftTv4(holder).setTextColor(color);
			Holder.getHeaderLeftTv5(holder).setTextColor(color);
			Holder.getHeaderLeftTv6(holder).setTextColor(color);
			Holder.getHeaderLeftTv7(holder).setTextColor(color);
			Holder.getHeaderLeftTv8(holder).setTextColor(color);
			Holder.getHeaderLeftTv9(holder).setTextColor(color);
			Holder.getHeaderLeftTv10(holder).setTextColor(color);
			Holder.getHeaderLeftTv11(holder).setTextColor(color);
			Holder.getHeaderLeftTv12(holder).setTextColor(color);
			Holder.getHeaderLeftTv13(holder).setTextColor(color);
			Holder.getHeaderLeftTv14(holder).setTextColor(color);
			Holder.getHeaderLeftTv15(holder).setTextColor(color);
			Holder.getHeaderLeftTv16(holder).setTextColor(color);
			Holder.getHeaderLeftTv17(holder).setTextColor(color);
			Holder.getHeaderLeftTv18(holder).setTextColor(color);
			Holder.getHeaderLeftTv19(holder).setTextColor(color);
			Holder.getHeaderLeftTv20(holder).setTextColor(color);
			Holder.getHeaderLeftTv21(holder).setTextColor(color);
			Holder.getHeaderLeftTv22(holder).setTextColor(color);
			Holder.getHeaderLeftTv23(holder).setTextColor(color);
		}
		//更新子表数据
		private void initItemData(int groupPosition, int childPosition, Holder holder){
			// Reads the row at the same group and child indices that getChildrenCount sized from
			// chilerd.
			Stock3202Vo vo = chilerd.get(groupPosition).get(childPosition);
			Holder.getXqj(holder).setText(vo.getXqj());
			// Refers to allNames itself, not a copy.
			String[] nullData = allNames;
			// Four entries per name, so 15 names give 60 entries.
			String[] value = new String[nullData.length * 4];
			// The names and the empty value array go to vo.getData, and the cells below then read
			// the array in strides of four per column.
			vo.getData(nullData, value,null);
			// Columns 0 and 1 use all four of their entries: left main, left second, right main,
			// right second.
			Holder.getHeaderLeftTv1(holder).setText(value[0]);
			Holder.getHeaderLeftTv1Sub(holder).setText(value[1]);
			Holder.getHeaderRightTv1(holder).setText(value[2]);
			Holder.getHeaderRightTv1Sub(holder).setText(value[3]);
			Holder.getHeaderLeftTv2(holder).setText(value[4]);
			Holder.getHeaderLeftTv2Sub(holder).setText(value[5]);
			Holder.getHeaderRightTv2(holder).setText(value[6]);
			Holder.getHeaderRightTv2Sub(holder).setText(value[7]);
			// From column 2 on, only the first two entries of each stride are read, left then
			// right: column 2 uses value[8] and value[9], column 3 value[12] and value[13].
			Holder.getHeaderLeftTv3(holder).setText(value[8]);
			Holder.getHeaderRightTv3(holder).setText(value[9]);
			Holder.getHeaderLeftTv4(holder).setText(value[12]);
			Holder.getHeaderRightTv4(holder).setText(value[13]);
			Holder.getHeaderLeftTv5(holder).setText(value[16]);
			Holder.getHeaderRightTv5(holder).setText(value[17]);
			Holder.getHeaderLeftTv6(holder).setText(value[20]);
			Holder.getHeaderRightTv6(holder).setText(value[21]);
			// Column 6 starts at value[24] and lands in slot 9. The last column, 14, reads
			// value[56] and value[57], so the array has to reach index 57, which takes at least 15
			// names.
			Holder.getHeaderLeftTv9(holder).setText(value[24]);
			Holder.getHeaderRightTv9(holder).setText(value[25]);
			Holder.getHeaderLeftTv11(holder).setText(value[28]);
			Holder.getHeaderRightTv11(holder).setText(value[29]);
			Holder.getHeaderLeftTv12(holder).setText(value[32]);
			Holder.getHeaderRightTv12(holder).setText(value[33]);
			Holder.getHeaderLeftTv13(holder).setText(value[36]);
			Holder.getHeaderRightTv13(holder).setText(value[37]);
			Holder.getHeaderLeftTv14(holder).setText(value[40]);
			Holder.getHeaderRightTv14(holder).setText(value[41]);
			Holder.getHeaderLeftTv16(holder).setText(value[44]);
			Holder.getHeaderRightTv16(holder).setText(value[45]);
			Holder.getHeaderLeftTv18(holder).setText(value[48]);
			Holder.getHeaderRightTv18(holder).setText(value[49]);
			Holder.getHeaderLeftTv19(holder).setText(value[52]);
			Holder.getHeaderRightTv19(holder).setText(value[53]);
			Holder.getHeaderLeftTv20(holder).setText(value[56]);
			Holder.getHeaderRightTv20(holder).setText(value[57]);
			// Theme is read again per bind to choose the colour set. In the BLACK set the neutral
			// colour equals the base text colour changeLookFaceItems applied.
			if(SettingManager.getInstance().getLookFace() == LookFace.BLACK){
				// Slot 6's text on each side decides the colour of slots 6, 5 and 3 on that side.
				// '--' or '0.00' keep the neutral colour.
				if(Holder.getHeaderLeftTv6(holder).getText().toString().equals("--") || Holder.getHeaderLeftTv6(holder).getText().toString().equals("0.00")){
					Holder.getHeaderLeftTv6(holder).setTextColor(0xffd2d2d3);
					Holder.getHeaderLeftTv5(holder).setTextColor(0xffd2d2d3);
					Holder.getHeaderLeftTv3(holder).setTextColor(0xffd2d2d3);
				}else if(Holder.getHeaderLeftTv6(holder).getText().toString().startsWith("-") && !Holder.getHeaderLeftTv6(holder).getText().toString().equals("--")){
					Holder.getHeaderLeftTv6(holder).setTextColor(0xff4ba62a);
					Holder.getHeaderLeftTv5(holder).setTextColor(0xff4ba62a);
					Holder.getHeaderLeftTv3(holder).setTextColor(0xff4ba62a);
				}else{
					Holder.getHeaderLeftTv6(holder).setTextColor(0xfffd4332);
					Holder.getHeaderLeftTv5(holder).setTextColor(0xfffd4332);
					Holder.getHeaderLeftTv3(holder).setTextColor(0xfffd4332);
				}
				// The right side repeats the same test on its own slot 6 text for its slots 6, 5
				// and 3.
				if(Holder.getHeaderRightTv6(holder).getText().toString().equals("--") || Holder.getHeaderRightTv6(holder).getText().toString().equals("0.00")){
					Holder.getHeaderRightTv6(holder).setTextColor(0xffd2d2d3);
					Holder.getHeaderRightTv5(holder).setTextColor(0xffd2d2d3);
					Holder.getHeaderRightTv3(holder).setTextColor(0xffd2d2d3);
				}else if(Holder.getHeaderRightTv6(holder).getText().toString().startsWith("-") && !Holder.getHeaderRightTv6(holder).getText().toString().equals("--")){
					Holder.getHeaderRightTv6(holder).setTextColor(0xff4ba62a);
					Holder.getHeaderRightTv5(holder).setTextColor(0xff4ba62a);
					Holder.getHeaderRightTv3(holder).setTextColor(0xff4ba62a);
				}else{
					Holder.getHeaderRightTv6(holder).setTextColor(0xfffd4332);
					Holder.getHeaderRightTv5(holder).setTextColor(0xfffd4332);
					Holder.getHeaderRightTv3(holder).setTextColor(0xfffd4332);
				}
				// Left slot 1 and its second text compare buy_yj_buy with zjsj_buy. If either is 0
				// or they are equal, the neutral colour stays; otherwise a negative difference
				// such as 10 - 12 = -2 takes the same colour as a leading minus, and a positive
				// one the other colour.
				if(vo.buy_yj_buy != 0 && vo.zjsj_buy != 0 && (vo.buy_yj_buy - vo.zjsj_buy) != 0){
					if((vo.buy_yj_buy - vo.zjsj_buy) < 0){
						Holder.getHeaderLeftTv1(holder).setTextColor(0xff4ba62a);
						Holder.getHeaderLeftTv1Sub(holder).setTextColor(0xff4ba62a);
					}else{
						Holder.getHeaderLeftTv1(holder).setTextColor(0xfffd4332);
						Holder.getHeaderLeftTv1Sub(holder).setTextColor(0xfffd4332);
					}
				}else{
					Holder.getHeaderLeftTv1(holder).setTextColor(0xffd2d2d3);
					Holder.getHeaderLeftTv1Sub(holder).setTextColor(0xffd2d2d3);
				}
				// Left slot 2 uses sell_yj_buy against the same zjsj_buy, with the same zero and
				// equality rules.
				if(vo.sell_yj_buy != 0 && vo.zjsj_buy != 0 && (vo.sell_yj_buy - vo.zjsj_buy) != 0){
					if((vo.sell_yj_buy - vo.zjsj_buy) < 0){
						Holder.getHeaderLeftTv2(holder).setTextColor(0xff4ba62a);
						Holder.getHeaderLeftTv2Sub(holder).setTextColor(0xff4ba62a);
					}else{
						Holder.getHeaderLeftTv2(holder).setTextColor(0xfffd4332);
						Holder.getHeaderLeftTv2Sub(holder).setTextColor(0xfffd4332);
					}
				}else{
					Holder.getHeaderLeftTv2(holder).setTextColor(0xffd2d2d3);
					Holder.getHeaderLeftTv2Sub(holder).setTextColor(0xffd2d2d3);
				}
				
				// The right side compares against zjsj_sell: slot 1 uses buy_yj_sell here, and
				// slot 2 sell_yj_sell below.
				if(vo.buy_yj_sell != 0 && vo.zjsj_sell != 0 && (vo.buy_yj_sell - vo.zjsj_sell) != 0){
					if((vo.buy_yj_sell - vo.zjsj_sell) < 0){
						Holder.getHeaderRightTv1(holder).setTextColor(0xff4ba62a);
						Holder.getHeaderRightTv1Sub(holder).setTextColor(0xff4ba62a);
						
					}else{
						Holder.getHeaderRightTv1(holder).setTextColor(0xfffd4332);
						Holder.getHeaderRightTv1Sub(holder).setTextColor(0xfffd4332);
					}
				}else{
					Holder.getHeaderRightTv1(holder).setTextColor(0xffd2d2d3);
					Holder.getHeaderRightTv1Sub(holder).setTextColor(0xffd2d2d3);
				}
				
				// Same rule as above, applied to right slot 2 and its second text.
				if(vo.sell_yj_sell != 0 && vo.zjsj_sell != 0 && (vo.sell_yj_sell - vo.zjsj_sell) != 0){
					if((vo.sell_yj_sell - vo.zjsj_sell) < 0){
						Holder.getHeaderRightTv2(holder).setTextColor(0xff4ba62a);
						Holder.getHeaderRightTv2Sub(holder).setTextColor(0xff4ba62a);
					}else{
						Holder.getHeaderRightTv2(holder).setTextColor(0xfffd4332);
						Holder.getHeaderRightTv2Sub(holder).setTextColor(0xfffd4332);
					}
				}else{
					Holder.getHeaderRightTv2(holder).setTextColor(0xffd2d2d3);
					Holder.getHeaderRightTv2Sub(holder).setTextColor(0xffd2d2d3);
				}
			}else{
				// The WHITE set runs the same tests with its own neutral colour, which matches its
				// base text colour, and its own pair of value colours.
				if(Holder.getHeaderLeftTv6(holder).getText().toString().equals("--") || Holder.getHeaderLeftTv6(holder).getText().toString().equals("0.00")){
					Holder.getHeaderLeftTv6(holder).setTextColor(0xff333333);
					Holder.getHeaderLeftTv5(holder).setTextColor(0xff333333);
					Holder.getHeaderLeftTv3(holder).setTextColor(0xff333333);
				}else if(Holder.getHeaderLeftTv6(holder).getText().toString().startsWith("-") && !Holder.getHeaderLeftTv6(holder).getText().toString().equals("--")){
					Holder.getHeaderLeftTv6(holder).setTextColor(0xff388f3c);
					Holder.getHeaderLeftTv5(holder).setTextColor(0xff388f3c);
					Holder.getHeaderLeftTv3(holder).setTextColor(0xff388f3c);
				}else{
					Holder.getHeaderLeftTv6(holder).setTextColor(0xffe30000);
					Holder.getHeaderLeftTv5(holder).setTextColor(0xffe30000);
					Holder.getHeaderLeftTv3(holder).setTextColor(0xffe30000);
				}
				if(Holder.getHeaderRightTv6(holder).getText().toString().equals("--") || Holder.getHeaderRightTv6(holder).getText().toString().equals("0.00")){
					Holder.getHeaderRightTv6(holder).setTextColor(0xff333333);
					Holder.getHeaderRightTv5(holder).setTextColor(0xff333333);
					Holder.getHeaderRightTv3(holder).setTextColor(0xff333333);
				}else if(Holder.getHeaderRightTv6(holder).getText().toString().startsWith("-") && !Holder.getHeaderRightTv6(holder).getText().toString().equals("--")){
					Holder.getHeaderRightTv6(holder).setTextColor(0xff388f3c);
					Holder.getHeaderRightTv5(holder).setTextColor(0xff388f3c);
					Holder.getHeaderRightTv3(holder).setTextColor(0xff388f3c);
				}else{
					Holder.getHeaderRightTv6(holder).setTextColor(0xffe30000);
					Holder.getHeaderRightTv5(holder).setTextColor(0xffe30000);
					Holder.getHeaderRightTv3(holder).setTextColor(0xffe30000);
				}
				// The price-pair rules repeat unchanged, only with the WHITE colours.
				if(vo.buy_yj_buy != 0 && vo.zjsj_buy != 0 && (vo.buy_yj_buy - vo.zjsj_buy) != 0){
					if((vo.buy_yj_buy - vo.zjsj_buy) < 0){
						Holder.getHeaderLeftTv1(holder).setTextColor(0xff388f3c);
						Holder.getHeaderLeftTv1Sub(holder).setTextColor(0xff388f3c);
					}else{
						Holder.getHeaderLeftTv1(holder).setTextColor(0xffe30000);
						Holder.getHeaderLeftTv1Sub(holder).setTextColor(0xffe30000);
					}
				}else{
					Holder.getHeaderLeftTv1(holder).setTextColor(0xff333333);
					Holder.getHeaderLeftTv1Sub(holder).setTextColor(0xff333333);
				}
				if(vo.sell_yj_buy != 0 && vo.zjsj_buy != 0 && (vo.sell_yj_buy - vo.zjsj_buy) != 0){
					if((vo.sell_yj_buy - vo.zjsj_buy) < 0){
						Holder.getHeaderLeftTv2(holder).setTextColor(0xff388f3c);
						Holder.getHeaderLeftTv2Sub(holder).setTextColor(0xff388f3c);
					}else{
						Holder.getHeaderLeftTv2(holder).setTextColor(0xffe30000);
						Holder.getHeaderLeftTv2Sub(holder).setTextColor(0xffe30000);
					}
				}else{
					Holder.getHeaderLeftTv2(holder).setTextColor(0xff333333);
					Holder.getHeaderLeftTv2Sub(holder).setTextColor(0xff333333);
				}
				if(vo.buy_yj_sell != 0 && vo.zjsj_sell != 0 && (vo.buy_yj_sell - vo.zjsj_sell) != 0){
					if((vo.buy_yj_sell - vo.zjsj_sell) < 0){
						Holder.getHeaderRightTv1(holder).setTextColor(0xff388f3c);
						Holder.getHeaderRightTv1Sub(holder).setTextColor(0xff388f3c);
					}else{
						Holder.getHeaderRightTv1(holder).setTextColor(0xffe30000);
						Holder.getHeaderRightTv1Sub(holder).setTextColor(0xffe30000);
					}
				}else{
					Holder.getHeaderRightTv1(holder).setTextColor(0xff333333);
					Holder.getHeaderRightTv1Sub(holder).setTextColor(0xff333333);
				}
				if(vo.sell_yj_sell != 0 && vo.zjsj_sell != 0 && (vo.sell_yj_sell - vo.zjsj_sell) != 0){
					if((vo.sell_yj_sell - vo.zjsj_sell) < 0){
						Holder.getHeaderRightTv2(holder).setTextColor(0xff388f3c);
						Holder.getHeaderRightTv2Sub(holder).setTextColor(0xff388f3c);
					}else{
						Holder.getHeaderRightTv2(holder).setTextColor(0xffe30000);
						Holder.getHeaderRightTv2Sub(holder).setTextColor(0xffe30000);
					}
				}else{
					Holder.getHeaderRightTv2(holder).setTextColor(0xff333333);
					Holder.getHeaderRightTv2Sub(holder).setTextColor(0xff333333);
				}
			}
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// An empty outer list gives 0 for any position, and so does a null entry.
			if(chilerd.size() == 0 || chilerd.get(groupPosition) == null){
				return 0;
			}
			return chilerd.get(groupPosition).size();
		}
		@Override
		public Object getGroup(int groupPosition) {
			// Returns the group's integer date key, or null when there are no groups.
			if(father.size() == 0){
				return null;
			}
			return father.get(groupPosition);
		}
		@Override
		public int getGroupCount() {
			// Zero for a null list; otherwise the number of date keys.
			if(father == null){
				return 0;
			}
			return father.size();
		}
		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions; with hasStableIds returning true, the list treats whatever sits
			// at the same position after a refresh as the same group.
			return groupPosition;
		}
		//此处返回 每一个一级列表
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			// Group views cache their label and arrow in a HeaderHolder kept as the view's tag,
			// like rows with Holder.
			HeaderHolder holder;
			if(convertView == null){
				holder = new HeaderHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.option_list_group_item, null);
				HeaderHolder.setText2(holder, (TextView) convertView.findViewById(R.id.text));
				HeaderHolder.setMoreIV(holder, (ImageView) convertView.findViewById(R.id.moreIV));
				convertView.setTag(holder);
			}else{
				holder = (HeaderHolder) convertView.getTag();
			}
			// The integer key becomes its decimal digits; the substrings below need at least six
			// of them.
			String date = "" + father.get(groupPosition);
			Date d = new Date();
			// Stays 0 if either parse fails, so an unparsable key shows (0天).
			int cha_days  = 0;
			// Whole days between the key's date and dateToday, both at midnight, cut toward zero
			// by integer division. A key 30 days ahead gives 30; one 30 days back gives -30.
			try {
				cha_days = (int) ((dateFormat.parse(date).getTime() - dateFormat.parse(dateToday).getTime()) / 1000 / 3600/24);
			} catch (ParseException e) {
			}
			// The label is the first four digits plus 年, the next two plus 月, then the day count
			// plus 天 in parentheses; a key 30 days after today ends in (30天).
			date = date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + " (" + cha_days + "天"+")";
			HeaderHolder.getText2(holder).setText(date);
			// Theme is read per bind so group views follow the current setting whenever they are
			// redrawn.
			LookFace lookFace = SettingManager.getInstance().getLookFace();
			// Expanded groups show the theme's arrow rotated 90 degrees, made from a freshly
			// decoded bitmap on each bind; collapsed groups show the drawable unrotated.
			if(isExpanded){
				if(lookFace == LookFace.BLACK){
					Bitmap mDirectionLeftArrowBmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.hk_queue_more);
					Matrix matrix = new Matrix();
					matrix.postRotate(90f);
					Bitmap bitmap = Bitmap.createBitmap(mDirectionLeftArrowBmp, 0, 0,
							mDirectionLeftArrowBmp.getWidth(), mDirectionLeftArrowBmp.getHeight(), matrix, true);
					HeaderHolder.getMoreIV(holder).setImageBitmap(bitmap);
				}else{
					Bitmap mDirectionLeftArrowBmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.arrow_right_hui);
					Matrix matrix = new Matrix();
					matrix.postRotate(90f);
					Bitmap bitmap = Bitmap.createBitmap(mDirectionLeftArrowBmp, 0, 0,
							mDirectionLeftArrowBmp.getWidth(), mDirectionLeftArrowBmp.getHeight(), matrix, true);
					HeaderHolder.getMoreIV(holder).setImageBitmap(bitmap);
				}
			}else{
				// Collapsed groups set the resource directly, replacing any rotated bitmap left on
				// a recycled view.
				if(lookFace == LookFace.BLACK){
					HeaderHolder.getMoreIV(holder).setImageResource(R.drawable.hk_queue_more);
				}else{
					HeaderHolder.getMoreIV(holder).setImageResource(R.drawable.arrow_right_hui);
				}
			}
			// Background and text colour are set on every bind so recycled group views match the
			// current theme.
			if(lookFace == LookFace.BLACK){
				convertView.setBackgroundColor(0xff202022);
				HeaderHolder.getText2(holder).setTextColor(0xffd2d2d3);
			}else{
				convertView.setBackgroundColor(0xffeeeeee); 
				HeaderHolder.getText2(holder).setTextColor(0xff666666);
			}
			return convertView;
		}

		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		/**
		 * Rows are selectable; taps on their two sides are handled by the click listeners
		 * getChildView sets.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		/**
		 * Child ids are child positions, unique only within one group.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Uses the same guards as getChildrenCount and returns null in the same cases.
			if(chilerd.size() == 0 || chilerd.get(groupPosition) == null){
				return null;
			}
			return chilerd.get(groupPosition).get(childPosition);
		}
		/**
		 * Views of one group row, reached through static helpers that take the holder as an
		 * argument.
		 */
		public class HeaderHolder {
			private TextView text;
			private ImageView moreIV;
			
			/**
			 * getText2 and setText2 read and write the date label; setters return the view they
			 * store.
			 */
			public static TextView getText2(HeaderHolder holder) {
				return holder.text;
			}
			public static TextView setText2(HeaderHolder holder, TextView text) {
				holder.text = text;
				return text;
			}
			public static ImageView getMoreIV(HeaderHolder holder) {
				return holder.moreIV;
			}
			public static ImageView setMoreIV(HeaderHolder holder, ImageView moreIV) {
				holder.moreIV = moreIV;
				return moreIV;
			}
		}
		/**
		 * Caches one row's two scrollers, two click areas, the xqj text and every slot and text
		 * view on both sides, so binding needs no lookups. Field names match the layout ids, with
		 * _1_2 and _2_2 for the second texts of slots 1 and 2.
		 */
		public class Holder {
			/**
			 * Row scrollers that getChildView and scrollAll move to the shared offsets.
			 */
			private MyHorizontalScrollView list_scroll_l;
			private MyHorizontalScrollView list_scroll_r;
			/**
			 * Row click areas; their tags carry the group and child positions.
			 */
			private LinearLayout list_scroll_ll_l;
			private LinearLayout list_scroll_ll_r;
			/**
			 * Text set from vo.getXqj in initItemData; its background follows the theme in
			 * getChildView.
			 */
			private TextView xqj;
			/**
			 * Slot containers 1 to 23 per side; updateItemView sets the visibility of the mapped
			 * ones.
			 */
			private View option_list_right_item_1, option_list_right_item_2, option_list_right_item_3,
			option_list_right_item_4, option_list_right_item_5, option_list_right_item_6, option_list_right_item_7, option_list_right_item_8,
			option_list_right_item_9, option_list_right_item_10, option_list_right_item_11, option_list_right_item_12,
			option_list_right_item_13, option_list_right_item_14, option_list_right_item_15, option_list_right_item_16,
			option_list_right_item_17, option_list_right_item_18, option_list_right_item_19, option_list_right_item_20,
			option_list_right_item_21, option_list_right_item_22, option_list_right_item_23;
		    private View option_list_left_item_1, option_list_left_item_2, option_list_left_item_3,
		    option_list_left_item_4, option_list_left_item_5, option_list_left_item_6, option_list_left_item_7, option_list_left_item_8,
		    option_list_left_item_9, option_list_left_item_10, option_list_left_item_11, option_list_left_item_12,
		    option_list_left_item_13, option_list_left_item_14, option_list_left_item_15, option_list_left_item_16,
		    option_list_left_item_17, option_list_left_item_18, option_list_left_item_19, option_list_left_item_20,
		    option_list_left_item_21, option_list_left_item_22, option_list_left_item_23;
			/**
			 * Right-side texts, including the second texts of slots 1 and 2.
			 */
			private TextView header_right_tv_1, header_right_tv_1_2, header_right_tv_2, header_right_tv_2_2, header_right_tv_3,
			header_right_tv_4, header_right_tv_5, header_right_tv_6, header_right_tv_7, header_right_tv_8,
			header_right_tv_9, header_right_tv_10, header_right_tv_11, header_right_tv_12,
			header_right_tv_13, header_right_tv_14, header_right_tv_15, header_right_tv_16,
			header_right_tv_17, header_right_tv_18, header_right_tv_19, header_right_tv_20,
			header_right_tv_21, header_right_tv_22, header_right_tv_23;
			/**
			 * Left-side texts with the same layout as the right side.
			 */
			private TextView header_left_tv_1, header_left_tv_1_2, header_left_tv_2, header_left_tv_2_2, header_left_tv_3,
			header_left_tv_4, header_left_tv_5, header_left_tv_6, header_left_tv_7, header_left_tv_8,
			header_left_tv_9, header_left_tv_10, header_left_tv_11, header_left_tv_12,
			header_left_tv_13, header_left_tv_14, header_left_tv_15, header_left_tv_16,
			header_left_tv_17, header_left_tv_18, header_left_tv_19, header_left_tv_20,
			header_left_tv_21, header_left_tv_22, header_left_tv_23;
			
			/**
			 * Each accessor pair reads or writes one field of the given holder; setters return the
			 * stored view so a lookup result can be used inline.
			 */
			public static TextView getXqj(Holder holder) {
				return holder.xqj;
			}

			public static TextView setXqj(Holder holder, TextView xqj) {
				holder.xqj = xqj;
				return xqj;
			}

			/**
			 * Right slot container accessors, one pair per slot from 1 to 23.
			 */
			public static View getOptionListRightItem1(Holder holder) {
				return holder.option_list_right_item_1;
			}

			public static View setOptionListRightItem1(Holder holder,
					View option_list_right_item_1) {
				holder.option_list_right_item_1 = option_list_right_item_1;
				return option_list_right_item_1;
			}

			public static View getOptionListRightItem2(Holder holder) {
				return holder.option_list_right_item_2;
			}

			public static View setOptionListRightItem2(Holder holder,
					View option_list_right_item_2) {
				holder.option_list_right_item_2 = option_list_right_item_2;
				return option_list_right_item_2;
			}

			public static View getOptionListRightItem3(Holder holder) {
				return holder.option_list_right_item_3;
			}

			public static View setOptionListRightItem3(Holder holder,
					View option_list_right_item_3) {
				holder.option_list_right_item_3 = option_list_right_item_3;
				return option_list_right_item_3;
			}

			public static View getOptionListRightItem4(Holder holder) {
				return holder.option_list_right_item_4;
			}

			public static View setOptionListRightItem4(Holder holder,
					View option_list_right_item_4) {
				holder.option_list_right_item_4 = option_list_right_item_4;
				return option_list_right_item_4;
			}

			public static View getOptionListRightItem5(Holder holder) {
				return holder.option_list_right_item_5;
			}

			public static View setOptionListRightItem5(Holder holder,
					View option_list_right_item_5) {
				holder.option_list_right_item_5 = option_list_right_item_5;
				return option_list_right_item_5;
			}

			public static View getOptionListRightItem6(Holder holder) {
				return holder.option_list_right_item_6;
			}

			public static View setOptionListRightItem6(Holder holder,
					View option_list_right_item_6) {
				holder.option_list_right_item_6 = option_list_right_item_6;
				return option_list_right_item_6;
			}

			public static View getOptionListRightItem7(Holder holder) {
				return holder.option_list_right_item_7;
			}

			public static View setOptionListRightItem7(Holder holder,
					View option_list_right_item_7) {
				holder.option_list_right_item_7 = option_list_right_item_7;
				return option_list_right_item_7;
			}

			public static View getOptionListRightItem8(Holder holder) {
				return holder.option_list_right_item_8;
			}

			public static View setOptionListRightItem8(Holder holder,
					View option_list_right_item_8) {
				holder.option_list_right_item_8 = option_list_right_item_8;
				return option_list_right_item_8;
			}

			public static View getOptionListRightItem9(Holder holder) {
				return holder.option_list_right_item_9;
			}

			public static View setOptionListRightItem9(Holder holder,
					View option_list_right_item_9) {
				holder.option_list_right_item_9 = option_list_right_item_9;
				return option_list_right_item_9;
			}

			public static View getOptionListRightItem10(Holder holder) {
				return holder.option_list_right_item_10;
			}

			public static View setOptionListRightItem10(Holder holder,
					View option_list_right_item_10) {
				holder.option_list_right_item_10 = option_list_right_item_10;
				return option_list_right_item_10;
			}

			public static View getOptionListRightItem11(Holder holder) {
				return holder.option_list_right_item_11;
			}

			public static View setOptionListRightItem11(Holder holder,
					View option_list_right_item_11) {
				holder.option_list_right_item_11 = option_list_right_item_11;
				return option_list_right_item_11;
			}

			public static View getOptionListRightItem12(Holder holder) {
				return holder.option_list_right_item_12;
			}

			public static View setOptionListRightItem12(Holder holder,
					View option_list_right_item_12) {
				holder.option_list_right_item_12 = option_list_right_item_12;
				return option_list_right_item_12;
			}

			public static View getOptionListRightItem13(Holder holder) {
				return holder.option_list_right_item_13;
			}

			public static View setOptionListRightItem13(Holder holder,
					View option_list_right_item_13) {
				holder.option_list_right_item_13 = option_list_right_item_13;
				return option_list_right_item_13;
			}

			public static View getOptionListRightItem14(Holder holder) {
				return holder.option_list_right_item_14;
			}

			public static View setOptionListRightItem14(Holder holder,
					View option_list_right_item_14) {
				holder.option_list_right_item_14 = option_list_right_item_14;
				return option_list_right_item_14;
			}

			public static View getOptionListRightItem15(Holder holder) {
				return holder.option_list_right_item_15;
			}

			public static View setOptionListRightItem15(Holder holder,
					View option_list_right_item_15) {
				holder.option_list_right_item_15 = option_list_right_item_15;
				return option_list_right_item_15;
			}

			public static View getOptionListRightItem16(Holder holder) {
				return holder.option_list_right_item_16;
			}

			public static View setOptionListRightItem16(Holder holder,
					View option_list_right_item_16) {
				holder.option_list_right_item_16 = option_list_right_item_16;
				return option_list_right_item_16;
			}

			public static View getOptionListRightItem17(Holder holder) {
				return holder.option_list_right_item_17;
			}

			public static View setOptionListRightItem17(Holder holder,
					View option_list_right_item_17) {
				holder.option_list_right_item_17 = option_list_right_item_17;
				return option_list_right_item_17;
			}

			public static View getOptionListRightItem18(Holder holder) {
				return holder.option_list_right_item_18;
			}

			public static View setOptionListRightItem18(Holder holder,
					View option_list_right_item_18) {
				holder.option_list_right_item_18 = option_list_right_item_18;
				return option_list_right_item_18;
			}

			public static View getOptionListRightItem19(Holder holder) {
				return holder.option_list_right_item_19;
			}

			public static View setOptionListRightItem19(Holder holder,
					View option_list_right_item_19) {
				holder.option_list_right_item_19 = option_list_right_item_19;
				return option_list_right_item_19;
			}

			public static View getOptionListRightItem20(Holder holder) {
				return holder.option_list_right_item_20;
			}

			public static View setOptionListRightItem20(Holder holder,
					View option_list_right_item_20) {
				holder.option_list_right_item_20 = option_list_right_item_20;
				return option_list_right_item_20;
			}

			public static View getOptionListRightItem21(Holder holder) {
				return holder.option_list_right_item_21;
			}

			public static View setOptionListRightItem21(Holder holder,
					View option_list_right_item_21) {
				holder.option_list_right_item_21 = option_list_right_item_21;
				return option_list_right_item_21;
			}

			public static View getOptionListRightItem22(Holder holder) {
				return holder.option_list_right_item_22;
			}

			public static View setOptionListRightItem22(Holder holder,
					View option_list_right_item_22) {
				holder.option_list_right_item_22 = option_list_right_item_22;
				return option_list_right_item_22;
			}

			public static View getOptionListRightItem23(Holder holder) {
				return holder.option_list_right_item_23;
			}

			public static View setOptionListRightItem23(Holder holder,
					View option_list_right_item_23) {
				holder.option_list_right_item_23 = option_list_right_item_23;
				return option_list_right_item_23;
			}

			/**
			 * Right text accessors; the Sub variants exist for slots 1 and 2 only.
			 */
			public static TextView getHeaderRightTv1(Holder holder) {
				return holder.header_right_tv_1;
			}

			public static TextView setHeaderRightTv1(Holder holder,
					TextView header_right_tv_1) {
				holder.header_right_tv_1 = header_right_tv_1;
				return header_right_tv_1;
			}

			public static TextView getHeaderRightTv1Sub(Holder holder) {
				return holder.header_right_tv_1_2;
			}

			public static TextView setHeaderRightTv1Sub(Holder holder,
					TextView header_right_tv_1_2) {
				holder.header_right_tv_1_2 = header_right_tv_1_2;
				return header_right_tv_1_2;
			}
			public static TextView getHeaderRightTv2(Holder holder) {
				return holder.header_right_tv_2;
			}

			public static TextView setHeaderRightTv2(Holder holder,
					TextView header_right_tv_2) {
				holder.header_right_tv_2 = header_right_tv_2;
				return header_right_tv_2;
			}

			public static TextView getHeaderRightTv2Sub(Holder holder) {
				return holder.header_right_tv_2_2;
			}

			public static TextView setHeaderRightTv2Sub(Holder holder,
					TextView header_right_tv_2_2) {
				holder.header_right_tv_2_2 = header_right_tv_2_2;
				return header_right_tv_2_2;
			}
			public static TextView getHeaderRightTv3(Holder holder) {
				return holder.header_right_tv_3;
			}

			public static TextView setHeaderRightTv3(Holder holder,
					TextView header_right_tv_3) {
				holder.header_right_tv_3 = header_right_tv_3;
				return header_right_tv_3;
			}

			public static TextView getHeaderRightTv4(Holder holder) {
				return holder.header_right_tv_4;
			}

			public static TextView setHeaderRightTv4(Holder holder,
					TextView header_right_tv_4) {
				holder.header_right_tv_4 = header_right_tv_4;
				return header_right_tv_4;
			}

			public static TextView getHeaderRightTv5(Holder holder) {
				return holder.header_right_tv_5;
			}

			public static TextView setHeaderRightTv5(Holder holder,
					TextView header_right_tv_5) {
				holder.header_right_tv_5 = header_right_tv_5;
				return header_right_tv_5;
			}

			public static TextView getHeaderRightTv6(Holder holder) {
				return holder.header_right_tv_6;
			}

			public static TextView setHeaderRightTv6(Holder holder,
					TextView header_right_tv_6) {
				holder.header_right_tv_6 = header_right_tv_6;
				return header_right_tv_6;
			}

			public static TextView getHeaderRightTv7(Holder holder) {
				return holder.header_right_tv_7;
			}

			public static TextView setHeaderRightTv7(Holder holder,
					TextView header_right_tv_7) {
				holder.header_right_tv_7 = header_right_tv_7;
				return header_right_tv_7;
			}

			public static TextView getHeaderRightTv8(Holder holder) {
				return holder.header_right_tv_8;
			}

			public static TextView setHeaderRightTv8(Holder holder,
					TextView header_right_tv_8) {
				holder.header_right_tv_8 = header_right_tv_8;
				return header_right_tv_8;
			}

			public static TextView getHeaderRightTv9(Holder holder) {
				return holder.header_right_tv_9;
			}

			public static TextView setHeaderRightTv9(Holder holder,
					TextView header_right_tv_9) {
				holder.header_right_tv_9 = header_right_tv_9;
				return header_right_tv_9;
			}

			public static TextView getHeaderRightTv10(Holder holder) {
				return holder.header_right_tv_10;
			}

			public static TextView setHeaderRightTv10(Holder holder,
					TextView header_right_tv_10) {
				holder.header_right_tv_10 = header_right_tv_10;
				return header_right_tv_10;
			}

			public static TextView getHeaderRightTv11(Holder holder) {
				return holder.header_right_tv_11;
			}

			public static TextView setHeaderRightTv11(Holder holder,
					TextView header_right_tv_11) {
				holder.header_right_tv_11 = header_right_tv_11;
				return header_right_tv_11;
			}

			public static TextView getHeaderRightTv12(Holder holder) {
				return holder.header_right_tv_12;
			}

			public static TextView setHeaderRightTv12(Holder holder,
					TextView header_right_tv_12) {
				holder.header_right_tv_12 = header_right_tv_12;
				return header_right_tv_12;
			}

			public static TextView getHeaderRightTv13(Holder holder) {
				return holder.header_right_tv_13;
			}

			public static TextView setHeaderRightTv13(Holder holder,
					TextView header_right_tv_13) {
				holder.header_right_tv_13 = header_right_tv_13;
				return header_right_tv_13;
			}

			public static TextView getHeaderRightTv14(Holder holder) {
				return holder.header_right_tv_14;
			}

			public static TextView setHeaderRightTv14(Holder holder,
					TextView header_right_tv_14) {
				holder.header_right_tv_14 = header_right_tv_14;
				return header_right_tv_14;
			}

			public static TextView getHeaderRightTv15(Holder holder) {
				return holder.header_right_tv_15;
			}

			public static TextView setHeaderRightTv15(Holder holder,
					TextView header_right_tv_15) {
				holder.header_right_tv_15 = header_right_tv_15;
				return header_right_tv_15;
			}

			public static TextView getHeaderRightTv16(Holder holder) {
				return holder.header_right_tv_16;
			}

			public static TextView setHeaderRightTv16(Holder holder,
					TextView header_right_tv_16) {
				holder.header_right_tv_16 = header_right_tv_16;
				return header_right_tv_16;
			}

			public static TextView getHeaderRightTv17(Holder holder) {
				return holder.header_right_tv_17;
			}

			public static TextView setHeaderRightTv17(Holder holder,
					TextView header_right_tv_17) {
				holder.header_right_tv_17 = header_right_tv_17;
				return header_right_tv_17;
			}

			public static TextView getHeaderRightTv18(Holder holder) {
				return holder.header_right_tv_18;
			}

			public static TextView setHeaderRightTv18(Holder holder,
					TextView header_right_tv_18) {
				holder.header_right_tv_18 = header_right_tv_18;
				return header_right_tv_18;
			}

			public static TextView getHeaderRightTv19(Holder holder) {
				return holder.header_right_tv_19;
			}

			public static TextView setHeaderRightTv19(Holder holder,
					TextView header_right_tv_19) {
				holder.header_right_tv_19 = header_right_tv_19;
				return header_right_tv_19;
			}

			public static TextView getHeaderRightTv20(Holder holder) {
				return holder.header_right_tv_20;
			}

			public static TextView setHeaderRightTv20(Holder holder,
					TextView header_right_tv_20) {
				holder.header_right_tv_20 = header_right_tv_20;
				return header_right_tv_20;
			}

			public static TextView getHeaderRightTv21(Holder holder) {
				return holder.header_right_tv_21;
			}

			public static TextView setHeaderRightTv21(Holder holder,
					TextView header_right_tv_21) {
				holder.header_right_tv_21 = header_right_tv_21;
				return header_right_tv_21;
			}

			public static TextView getHeaderRightTv22(Holder holder) {
				return holder.header_right_tv_22;
			}

			public static TextView setHeaderRightTv22(Holder holder,
					TextView header_right_tv_22) {
				holder.header_right_tv_22 = header_right_tv_22;
				return header_right_tv_22;
			}

			public static TextView getHeaderRightTv23(Holder holder) {
				return holder.header_right_tv_23;
			}

			public static TextView setHeaderRightTv23(Holder holder,
					TextView header_right_tv_23) {
				holder.header_right_tv_23 = header_right_tv_23;
				return header_right_tv_23;
			}

			/**
			 * Left slot container accessors, one pair per slot from 1 to 23.
			 */
			public static View getOptionListLeftItem1(Holder holder) {
				return holder.option_list_left_item_1;
			}

			public static View setOptionListLeftItem1(Holder holder,
					View option_list_left_item_1) {
				holder.option_list_left_item_1 = option_list_left_item_1;
				return option_list_left_item_1;
			}

			public static View getOptionListLeftItem2(Holder holder) {
				return holder.option_list_left_item_2;
			}

			public static View setOptionListLeftItem2(Holder holder,
					View option_list_left_item_2) {
				holder.option_list_left_item_2 = option_list_left_item_2;
				return option_list_left_item_2;
			}

			public static View getOptionListLeftItem3(Holder holder) {
				return holder.option_list_left_item_3;
			}

			public static View setOptionListLeftItem3(Holder holder,
					View option_list_left_item_3) {
				holder.option_list_left_item_3 = option_list_left_item_3;
				return option_list_left_item_3;
			}

			public static View getOptionListLeftItem4(Holder holder) {
				return holder.option_list_left_item_4;
			}

			public static View setOptionListLeftItem4(Holder holder,
					View option_list_left_item_4) {
				holder.option_list_left_item_4 = option_list_left_item_4;
				return option_list_left_item_4;
			}

			public static View getOptionListLeftItem5(Holder holder) {
				return holder.option_list_left_item_5;
			}

			public static View setOptionListLeftItem5(Holder holder,
					View option_list_left_item_5) {
				holder.option_list_left_item_5 = option_list_left_item_5;
				return option_list_left_item_5;
			}

			public static View getOptionListLeftItem6(Holder holder) {
				return holder.option_list_left_item_6;
			}

			public static View setOptionListLeftItem6(Holder holder,
					View option_list_left_item_6) {
				holder.option_list_left_item_6 = option_list_left_item_6;
				return option_list_left_item_6;
			}

			public static View getOptionListLeftItem7(Holder holder) {
				return holder.option_list_left_item_7;
			}

			public static View setOptionListLeftItem7(Holder holder,
					View option_list_left_item_7) {
				holder.option_list_left_item_7 = option_list_left_item_7;
				return option_list_left_item_7;
			}

			public static View getOptionListLeftItem8(Holder holder) {
				return holder.option_list_left_item_8;
			}

			public static View setOptionListLeftItem8(Holder holder,
					View option_list_left_item_8) {
				holder.option_list_left_item_8 = option_list_left_item_8;
				return option_list_left_item_8;
			}

			public static View getOptionListLeftItem9(Holder holder) {
				return holder.option_list_left_item_9;
			}

			public static View setOptionListLeftItem9(Holder holder,
					View option_list_left_item_9) {
				holder.option_list_left_item_9 = option_list_left_item_9;
				return option_list_left_item_9;
			}

			public static View getOptionListLeftItem10(Holder holder) {
				return holder.option_list_left_item_10;
			}

			public static View setOptionListLeftItem10(Holder holder,
					View option_list_left_item_10) {
				holder.option_list_left_item_10 = option_list_left_item_10;
				return option_list_left_item_10;
			}

			public static View getOptionListLeftItem11(Holder holder) {
				return holder.option_list_left_item_11;
			}

			public static View setOptionListLeftItem11(Holder holder,
					View option_list_left_item_11) {
				holder.option_list_left_item_11 = option_list_left_item_11;
				return option_list_left_item_11;
			}

			public static View getOptionListLeftItem12(Holder holder) {
				return holder.option_list_left_item_12;
			}

			public static View setOptionListLeftItem12(Holder holder,
					View option_list_left_item_12) {
				holder.option_list_left_item_12 = option_list_left_item_12;
				return option_list_left_item_12;
			}

			public static View getOptionListLeftItem13(Holder holder) {
				return holder.option_list_left_item_13;
			}

			public static View setOptionListLeftItem13(Holder holder,
					View option_list_left_item_13) {
				holder.option_list_left_item_13 = option_list_left_item_13;
				return option_list_left_item_13;
			}

			public static View getOptionListLeftItem14(Holder holder) {
				return holder.option_list_left_item_14;
			}

			public static View setOptionListLeftItem14(Holder holder,
					View option_list_left_item_14) {
				holder.option_list_left_item_14 = option_list_left_item_14;
				return option_list_left_item_14;
			}

			public static View getOptionListLeftItem15(Holder holder) {
				return holder.option_list_left_item_15;
			}

			public static View setOptionListLeftItem15(Holder holder,
					View option_list_left_item_15) {
				holder.option_list_left_item_15 = option_list_left_item_15;
				return option_list_left_item_15;
			}

			public static View getOptionListLeftItem16(Holder holder) {
				return holder.option_list_left_item_16;
			}

			public static View setOptionListLeftItem16(Holder holder,
					View option_list_left_item_16) {
				holder.option_list_left_item_16 = option_list_left_item_16;
				return option_list_left_item_16;
			}

			public static View getOptionListLeftItem17(Holder holder) {
				return holder.option_list_left_item_17;
			}

			public static View setOptionListLeftItem17(Holder holder,
					View option_list_left_item_17) {
				holder.option_list_left_item_17 = option_list_left_item_17;
				return option_list_left_item_17;
			}

			public static View getOptionListLeftItem18(Holder holder) {
				return holder.option_list_left_item_18;
			}

			public static View setOptionListLeftItem18(Holder holder,
					View option_list_left_item_18) {
				holder.option_list_left_item_18 = option_list_left_item_18;
				return option_list_left_item_18;
			}

			public static View getOptionListLeftItem19(Holder holder) {
				return holder.option_list_left_item_19;
			}

			public static View setOptionListLeftItem19(Holder holder,
					View option_list_left_item_19) {
				holder.option_list_left_item_19 = option_list_left_item_19;
				return option_list_left_item_19;
			}

			public static View getOptionListLeftItem20(Holder holder) {
				return holder.option_list_left_item_20;
			}

			public static View setOptionListLeftItem20(Holder holder,
					View option_list_left_item_20) {
				holder.option_list_left_item_20 = option_list_left_item_20;
				return option_list_left_item_20;
			}

			public static View getOptionListLeftItem21(Holder holder) {
				return holder.option_list_left_item_21;
			}

			public static View setOptionListLeftItem21(Holder holder,
					View option_list_left_item_21) {
				holder.option_list_left_item_21 = option_list_left_item_21;
				return option_list_left_item_21;
			}

			public static View getOptionListLeftItem22(Holder holder) {
				return holder.option_list_left_item_22;
			}

			public static View setOptionListLeftItem22(Holder holder,
					View option_list_left_item_22) {
				holder.option_list_left_item_22 = option_list_left_item_22;
				return option_list_left_item_22;
			}

			public static View getOptionListLeftItem23(Holder holder) {
				return holder.option_list_left_item_23;
			}

			public static View setOptionListLeftItem23(Holder holder,
					View option_list_left_item_23) {
				holder.option_list_left_item_23 = option_list_left_item_23;
				return option_list_left_item_23;
			}

			public static TextView getHeaderLeftTv1(Holder holder) {
				return holder.header_left_tv_1;
			}

			public static TextView setHeaderLeftTv1(Holder holder,
					TextView header_left_tv_1) {
				holder.header_left_tv_1 = header_left_tv_1;
				return header_left_tv_1;
			}

			public static TextView getHeaderLeftTv1Sub(Holder holder) {
				return holder.header_left_tv_1_2;
			}

			public static TextView setHeaderLeftTv1Sub(Holder holder,
					TextView header_left_tv_1_2) {
				holder.header_left_tv_1_2 = header_left_tv_1_2;
				return header_left_tv_1_2;
			}
			public static TextView getHeaderLeftTv2(Holder holder) {
				return holder.header_left_tv_2;
			}

			public static TextView setHeaderLeftTv2(Holder holder,
					TextView header_left_tv_2) {
				holder.header_left_tv_2 = header_left_tv_2;
				return header_left_tv_2;
			}

			public static TextView getHeaderLeftTv2Sub(Holder holder) {
				return holder.header_left_tv_2_2;
			}

			public static TextView setHeaderLeftTv2Sub(Holder holder,
					TextView header_left_tv_2_2) {
				holder.header_left_tv_2_2 = header_left_tv_2_2;
				return header_left_tv_2_2;
			}
			public static TextView getHeaderLeftTv3(Holder holder) {
				return holder.header_left_tv_3;
			}

			public static TextView setHeaderLeftTv3(Holder holder,
					TextView header_left_tv_3) {
				holder.header_left_tv_3 = header_left_tv_3;
				return header_left_tv_3;
			}

			public static TextView getHeaderLeftTv4(Holder holder) {
				return holder.header_left_tv_4;
			}

			public static TextView setHeaderLeftTv4(Holder holder,
					TextView header_left_tv_4) {
				holder.header_left_tv_4 = header_left_tv_4;
				return header_left_tv_4;
			}

			public static TextView getHeaderLeftTv5(Holder holder) {
				return holder.header_left_tv_5;
			}

			public static TextView setHeaderLeftTv5(Holder holder,
					TextView header_left_tv_5) {
				holder.header_left_tv_5 = header_left_tv_5;
				return header_left_tv_5;
			}

			public static TextView getHeaderLeftTv6(Holder holder) {
				return holder.header_left_tv_6;
			}

			public static TextView setHeaderLeftTv6(Holder holder,
					TextView header_left_tv_6) {
				holder.header_left_tv_6 = header_left_tv_6;
				return header_left_tv_6;
			}

			public static TextView getHeaderLeftTv7(Holder holder) {
				return holder.header_left_tv_7;
			}

			public static TextView setHeaderLeftTv7(Holder holder,
					TextView header_left_tv_7) {
				holder.header_left_tv_7 = header_left_tv_7;
				return header_left_tv_7;
			}

			public static TextView getHeaderLeftTv8(Holder holder) {
				return holder.header_left_tv_8;
			}

			public static TextView setHeaderLeftTv8(Holder holder,
					TextView header_left_tv_8) {
				holder.header_left_tv_8 = header_left_tv_8;
				return header_left_tv_8;
			}

			public static TextView getHeaderLeftTv9(Holder holder) {
				return holder.header_left_tv_9;
			}

			public static TextView setHeaderLeftTv9(Holder holder,
					TextView header_left_tv_9) {
				holder.header_left_tv_9 = header_left_tv_9;
				return header_left_tv_9;
			}

			public static TextView getHeaderLeftTv10(Holder holder) {
				return holder.header_left_tv_10;
			}

			public static TextView setHeaderLeftTv10(Holder holder,
					TextView header_left_tv_10) {
				holder.header_left_tv_10 = header_left_tv_10;
				return header_left_tv_10;
			}

			public static TextView getHeaderLeftTv11(Holder holder) {
				return holder.header_left_tv_11;
			}

			public static TextView setHeaderLeftTv11(Holder holder,
					TextView header_left_tv_11) {
				holder.header_left_tv_11 = header_left_tv_11;
				return header_left_tv_11;
			}

			public static TextView getHeaderLeftTv12(Holder holder) {
				return holder.header_left_tv_12;
			}

			public static TextView setHeaderLeftTv12(Holder holder,
					TextView header_left_tv_12) {
				holder.header_left_tv_12 = header_left_tv_12;
				return header_left_tv_12;
			}

			public static TextView getHeaderLeftTv13(Holder holder) {
				return holder.header_left_tv_13;
			}

			public static TextView setHeaderLeftTv13(Holder holder,
					TextView header_left_tv_13) {
				holder.header_left_tv_13 = header_left_tv_13;
				return header_left_tv_13;
			}

			public static TextView getHeaderLeftTv14(Holder holder) {
				return holder.header_left_tv_14;
			}

			public static TextView setHeaderLeftTv14(Holder holder,
					TextView header_left_tv_14) {
				holder.header_left_tv_14 = header_left_tv_14;
				return header_left_tv_14;
			}

			public static TextView getHeaderLeftTv15(Holder holder) {
				return holder.header_left_tv_15;
			}

			public static TextView setHeaderLeftTv15(Holder holder,
					TextView header_left_tv_15) {
				holder.header_left_tv_15 = header_left_tv_15;
				return header_left_tv_15;
			}

			public static TextView getHeaderLeftTv16(Holder holder) {
				return holder.header_left_tv_16;
			}

			public static TextView setHeaderLeftTv16(Holder holder,
					TextView header_left_tv_16) {
				holder.header_left_tv_16 = header_left_tv_16;
				return header_left_tv_16;
			}

			public static TextView getHeaderLeftTv17(Holder holder) {
				return holder.header_left_tv_17;
			}

			public static TextView setHeaderLeftTv17(Holder holder,
					TextView header_left_tv_17) {
				holder.header_left_tv_17 = header_left_tv_17;
				return header_left_tv_17;
			}

			public static TextView getHeaderLeftTv18(Holder holder) {
				return holder.header_left_tv_18;
			}

			public static TextView setHeaderLeftTv18(Holder holder,
					TextView header_left_tv_18) {
				holder.header_left_tv_18 = header_left_tv_18;
				return header_left_tv_18;
			}

			public static TextView getHeaderLeftTv19(Holder holder) {
				return holder.header_left_tv_19;
			}

			public static TextView setHeaderLeftTv19(Holder holder,
					TextView header_left_tv_19) {
				holder.header_left_tv_19 = header_left_tv_19;
				return header_left_tv_19;
			}

			public static TextView getHeaderLeftTv20(Holder holder) {
				return holder.header_left_tv_20;
			}

			public static TextView setHeaderLeftTv20(Holder holder,
					TextView header_left_tv_20) {
				holder.header_left_tv_20 = header_left_tv_20;
				return header_left_tv_20;
			}

			public static TextView getHeaderLeftTv21(Holder holder) {
				return holder.header_left_tv_21;
			}

			public static TextView setHeaderLeftTv21(Holder holder,
					TextView header_left_tv_21) {
				holder.header_left_tv_21 = header_left_tv_21;
				return header_left_tv_21;
			}

			public static TextView getHeaderLeftTv22(Holder holder) {
				return holder.header_left_tv_22;
			}

			public static TextView setHeaderLeftTv22(Holder holder,
					TextView header_left_tv_22) {
				holder.header_left_tv_22 = header_left_tv_22;
				return header_left_tv_22;
			}

			public static TextView getHeaderLeftTv23(Holder holder) {
				return holder.header_left_tv_23;
			}

			public static TextView setHeaderLeftTv23(Holder holder,
					TextView header_left_tv_23) {
				holder.header_left_tv_23 = header_left_tv_23;
				return header_left_tv_23;
			}
			
			
			/**
			 * Scroller accessors used by getChildView's posted scroll task.
			 */
			public static MyHorizontalScrollView getListScrollL(Holder holder) {
				return holder.list_scroll_l;
			}

			public static MyHorizontalScrollView setListScrollL(Holder holder,
					MyHorizontalScrollView list_scroll_l) {
				holder.list_scroll_l = list_scroll_l;
				return list_scroll_l;
			}

			public static MyHorizontalScrollView getListScrollR(Holder holder) {
				return holder.list_scroll_r;
			}

			public static MyHorizontalScrollView setListScrollR(Holder holder,
					MyHorizontalScrollView list_scroll_r) {
				holder.list_scroll_r = list_scroll_r;
				return list_scroll_r;
			}
			
			/**
			 * Click area accessors used when tagging positions and setting row click listeners.
			 */
			public static LinearLayout getListScrollLlL(Holder holder) {
				return holder.list_scroll_ll_l;
			}

			public static LinearLayout setListScrollLlL(Holder holder,
					LinearLayout list_scroll_ll_l) {
				holder.list_scroll_ll_l = list_scroll_ll_l;
				return list_scroll_ll_l;
			}

			public static LinearLayout getListScrollLlR(Holder holder) {
				return holder.list_scroll_ll_r;
			}

			public static LinearLayout setListScrollLlR(Holder holder,
					LinearLayout list_scroll_ll_r) {
				holder.list_scroll_ll_r = list_scroll_ll_r;
				return list_scroll_ll_r;
			}
		}
	}
	
	/**
	 * 重置某个日期下的合约列表数据
	 * @param date 时间
	 * @param children 数据
	 */
	public void updateChildListByDate(int date, List<Stock3202Vo> children){
		// Finds the first group whose key equals date. The Integer from faList is unboxed, so
		// values are compared, not references.
		for(int i = 0; i < faList.size(); ++i){
			if(faList.get(i) == date){
				// The row list is emptied and refilled in place, so the adapter's chilerd
				// reference stays valid.
				chList.get(i).clear();
				chList.get(i).addAll(children);
				// Refreshes only on a match; a date with no group changes nothing.
				mExpandableAdpter.notifyDataSetChanged();
				// Stops at the first match, so with duplicate keys the later groups sharing that
				// date keep their old rows.
				break;
			}
		}
	}
	
	/**
	 * 重置日期列表
	 * @param faDate 日期
	 */
	public void updateFaList(List<Integer> faDate){
		// Dates are copied into the existing list so the adapter's father reference keeps pointing
		// at current data.
		faList.clear();
		faList.addAll(faDate);
		// Rows are cleared together with the dates, so no old rows end up under new dates.
		chList.clear();
		// One empty row list per date keeps indices parallel with faList until
		// updateChildListByDate fills them.
		for(int i = 0; i < faDate.size(); ++i){
			List<Stock3202Vo> vo = new ArrayList<Stock3202Vo>();
			chList.add(vo);
		}
		// Refreshes groups before expanding, so expandGroup works on the new date list.
		mExpandableAdpter.notifyDataSetChanged();
		// Opens the first group after every reset of the date list.
		mListView.expandGroup(0);
	}
	
	/**
	 * Returns the inner list itself, so callers can expand groups or attach list-level listeners.
	 */
	public ExpandableListView getmListView() {
		return mListView;
	}
	
	/**
	 * A column descriptor the caller builds. name is the column title, isShow shows or collapses
	 * the column on both sides, and isSorting decides whether taps on the column do anything.
	 */
	public static class Header{
		/**
		 * Written into both sides' titles by UpdateHeaderView when the header is shown.
		 */
		public String name = "";
		/**
		 * False by default, so a fresh Header keeps its column hidden.
		 */
		public boolean isShow = false;
		/**
		 * False by default, so taps on a fresh Header's column are ignored.
		 */
		public boolean isSorting = false;
		public int sortStatus = 0;//0 无排序；1、2 左侧排序箭头；3、4 右侧排序箭头
	}

	/**
	 * 设置表头设置
	 */
	public void setmHeader(List<Header> mHeader) {
		// Stored by reference; onClick changes sortStatus on these same objects, so the caller's
		// list sees each change. Nothing is redrawn here; notifyDataSetChanged does that.
		this.mHeader = mHeader;
	}
	/**
	 * Returns the live list, including the sort states onClick has set.
	 */
	public List<Header> getmHeader() {
		return mHeader;
	}

	/**
	 * Returns the live date list; edits show up after the adapter is next told to refresh.
	 */
	public List<Integer> getFaList() {
		return faList;
	}

	/**
	 * Returns the live row lists, parallel to getFaList by index.
	 */
	public List<List<Stock3202Vo>> getChList() {
		return chList;
	}

	/**
	 * Sets headerClickListener; until it is set, header taps are ignored.
	 */
	public void setmOnHeaderChrildClickListener(OptionListNewActivity.OnHeaderChrildClickListener childClickListener) {
		this.headerClickListener = childClickListener;
	}
	
	/**
	 * Row taps report through this listener; passing null drops them.
	 */
	public void setOnChrildClickListener(OptionListNewActivity.OnChrildClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}
	
	/**
	 * Forwards to the inner ExpandableListView, replacing whatever group click handler it had.
	 */
	public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener groupClickListener) {
		if(mListView != null){
			mListView.setOnGroupClickListener(groupClickListener);
		}
	}
	
	/**
	 * Posts one sync pass. The header scrollers, the arrows and the attached rows are placed from
	 * scrollX and scrolltype as they stand when the pass runs, not when it was posted, so quick
	 * successive reports all land on the newest offset.
	 */
	public void scrollAll(MyHorizontalScrollView scrollView, int x, int y,  
            int oldx, int oldy) {  
        // Runs later on the handler's looper, outside the scroll callback that triggered it.
        handler.post(new Runnable() {  
            @Override  
            public void run() {  
            	// All arrows are shown first and only the end positions hide some, so an offset
            	// strictly inside the range shows all four.
            	tblArrowLeft.setVisibility(View.VISIBLE);
    			tblArrowRight.setVisibility(View.VISIBLE);
    			tb2ArrowLeft.setVisibility(View.VISIBLE);
    			tb2ArrowRight.setVisibility(View.VISIBLE);
                // The header listeners are removed so these scrollTo calls are not reported back
                // as a new drag.
                leftScroll.setScrollViewListener(null);  
                rightScroll.setScrollViewListener(null);  
                // The left side moved. With maxScroll 1785 and scrollX 500, the left header goes
                // to 500 and the right to 1285.
                if(scrolltype == 0){
                	leftScroll.scrollTo(scrollX,  
                			0);  
                	rightScroll.scrollTo(maxScroll - scrollX,  
                			0);
                	// Exact equality is tested, so an offset that stops short of maxScroll or 0
                	// keeps all four arrows visible.
                	if(maxScroll == scrollX){
                		tblArrowLeft.setVisibility(View.GONE);
                		tb2ArrowRight.setVisibility(View.GONE);
                	}else if(scrollX == 0){
                		tblArrowRight.setVisibility(View.GONE);
                		tb2ArrowLeft.setVisibility(View.GONE);
                	}
                }else if(scrolltype == 1){
                	// The right side moved, so the roles swap. scrollX at maxScroll now means the
                	// left side sits at 0, and the arrows for that end are hidden.
                	leftScroll.scrollTo(maxScroll - scrollX, 
                			0);  
                	rightScroll.scrollTo(scrollX, 
                			0);  
                	if(maxScroll == scrollX){
                		tblArrowRight.setVisibility(View.GONE);
                		tb2ArrowLeft.setVisibility(View.GONE);
                	}else if(scrollX == 0){
                		tblArrowLeft.setVisibility(View.GONE);
                		tb2ArrowRight.setVisibility(View.GONE);
                	}
                }
                // Reattached only after both header scrollers have moved.
                leftScroll.setScrollViewListener(leftScrollListener);  
                rightScroll.setScrollViewListener(rightScrollListener); 
                // Walks only the rows attached to the list right now; rows bound later get the
                // same offsets from getChildView's own posted pass.
                for (int i = 0; i < mListView.getChildCount(); i++) {  
                	View view = mListView.getChildAt(i);
                	// Row scrollers are found by id inside each attached child.
                	MyHorizontalScrollView l = (MyHorizontalScrollView) view  
                			.findViewById(R.id.list_scroll_l);
                	MyHorizontalScrollView r = (MyHorizontalScrollView) view  
                			.findViewById(R.id.list_scroll_r);
                	// Group views have no row scrollers; both lookups return null and the view is
                	// skipped.
                	if(l != null && r != null){ 
	                	l.setScrollViewListener(null);  
	                	r.setScrollViewListener(null);  
                		// Rows take the same side rule as the headers, so every attached row lines
                		// up with the header row.
                		if(scrolltype == 0){
	                    	l.scrollTo(scrollX, 0);  
	                    	r.scrollTo(maxScroll - scrollX, 0);  
	                	}else if(scrolltype == 1){
	                		l.scrollTo(maxScroll - scrollX, 0);  
	                    	r.scrollTo(scrollX, 0);  
	                	}
	                    // Reattached so a drag on this row can start the next pass.
	                    l.setScrollViewListener(leftScrollListener);  
	                    r.setScrollViewListener(rightScrollListener); 
                	}
                }  
            }  
        });  

    } 

	public void resume() {
	}

	public void stop() {
	}

	public void destory() {
	}
}
