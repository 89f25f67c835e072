/*
 * Shows a stock's major-event items in a full-screen dialog as a RecyclerView of cards. Items with
 * cats 2 become rank cards and every other item becomes an event card. The constructor runs init,
 * which sizes the window, builds the adapter and scrolls it to the given index. It also builds the
 * themed card drawables from the LookFace setting and registers one-shot layout and scroll
 * listeners; event cards read the two flags those listeners set each time they bind. Results from
 * MajorEventManager arrive in onCallback, which refreshes the list and clears the static
 * needRequestAgain flag, and the adapter's login and logout registration is undone in onDismiss.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DigitalFontManager;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.ILogoutListener;
import com.android.dazhihui.MajorEventManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.Stock3017Vo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.ScreenUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 重大事件弹窗，展示事件和排名两种数据
 */
public class MajorEventDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener,
        MajorEventManager.Callback {
    /**
     * Shown on every rank card in place of any name from the item itself.
     */
    private final String stockName;

    /**
     * Read once in the constructor; each colour and drawable choice below branches on BLACK
     * against everything else.
     */
    private final LookFace mLookFace;

    /**
     * View types returned by the adapter: cats 2 maps to TYPE_RANK, and any other cats value maps
     * to TYPE_EVENT.
     */
    private static final int TYPE_EVENT = 0;
    private static final int TYPE_RANK = 1;

    /**
     * Line limit for collapsed event content; also the line count at which a tap switches between
     * collapsed and expanded.
     */
    private final int MAX_CONTENT_LINE = 5;
    private Activity context;
    private RecyclerView recyclerView;
    private LinearLayout llRoot;

    private FloatingActionButton fab;

    /**
     * Count from the latest onCallback, even a failed one; it is also passed to the statistics
     * call when an event is clicked.
     */
    private int times;

    private ContentAdapter adapter;
    private List<Stock3017Vo.Item> list;
    private String stockCode;
    /**
     * Adapter position scrolled to when the dialog is built.
     */
    private int index;
    /**
     * Static, so it is shared by every dialog instance; it starts true, a successful callback
     * clears it, and opening a cats 0 event in the browser sets it again.
     */
    private static boolean needRequestAgain = true;

    public static boolean needUpdate() {
        return needRequestAgain;
    }

    /**
     * Set only by the first global layout, and only when the dialog content is at least as tall as
     * the screen minus the status bar; it gates both collapsing and the tap toggle.
     */
    private boolean canEventOpen;
    /**
     * Set once the first scroll comes to rest; from then on, binding no longer collapses event
     * content.
     */
    private boolean isRecyclerScrolled;
    /**
     * One drawable instance with all four corners rounded, shared by every rank card.
     */
    private GradientDrawable mItemDrawable;
    /**
     * Bottom corners rounded only; one instance is shared by the rank cards' bottom bars and the
     * event cards' buttons.
     */
    private GradientDrawable mItemMoreDrawable;

    /**
     * The fields are assigned before init runs because init creates the adapter, whose binding
     * reads list, stockCode, stockName and mLookFace.
     */
    public MajorEventDialog(@NonNull Activity context, @NonNull List<Stock3017Vo.Item> list, @NonNull String stockCode, int index, String stockName) {
        super(context, R.style.major_event_dialog);
        this.context = context;
        this.list = list;
        this.stockCode = stockCode;
        this.index = index;
        this.stockName = stockName;
        this.mLookFace = SettingManager.getInstance().getLookFace();
        init();
    }

    private void init() {
        setContentView(R.layout.layout_major_event_dialog);
        Window window = getWindow();
        // Horizontal padding of dip25 on the decor view keeps a margin on each side, even though
        // the width below is MATCH_PARENT.
        int mDialogLeftMargin = (int) getContext().getResources().getDimension(R.dimen.dip25);
        window.getDecorView().setPadding(mDialogLeftMargin, 0, mDialogLeftMargin, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        recyclerView = findViewById(R.id.listview);
        adapter = new ContentAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(((int) getContext().getResources().getDimension(R.dimen.dip10)));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // Starts the list at the caller's index rather than at the top.
        recyclerView.getLayoutManager().scrollToPosition(index);

        // Both registrations are removed in onDismiss, which this dialog installs as its own
        // dismiss listener just below.
        UserManager.getInstance().addLoginListener(adapter);
        UserManager.getInstance().addLogoutListener(adapter);

        setOnDismissListener(this);

        mItemMoreDrawable = new GradientDrawable();
        mItemMoreDrawable.setColor(Color.parseColor(mLookFace == LookFace.BLACK ? "#222432" : "#FFF4F8FF"));
        float radius = context.getResources().getDimension(R.dimen.dip4);
        // GradientDrawable takes x and y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so the four zeros leave the top corners square.
        mItemMoreDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});


        mItemDrawable = new GradientDrawable();
        mItemDrawable.setColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ?
                R.color.plate_calendar_background_black : R.color.white));
        mItemDrawable.setCornerRadius(radius);

        // Taps on the outer area and on the floating button both go to onClick, which dismisses
        // the dialog.
        findViewById(R.id.rl_root).setOnClickListener(this);

        fab = findViewById(R.id.fab);
        fab.setImageResource(mLookFace == LookFace.BLACK ? R.drawable.icon_close_event_black : R.drawable.icon_close_event);

        // Within init, this local list hides the item list field; it only tints the floating
        // button.
        ColorStateList list = ContextCompat.getColorStateList(context, mLookFace == LookFace.BLACK ?
                R.color.plate_calendar_background_black : R.color.white);
        fab.setBackgroundTintList(list);
        fab.setOnClickListener(this);
        llRoot = findViewById(R.id.ll_root);
        // 首次布局时弹窗高度达到可用屏幕高度，则允许折叠事件内容，并把过长的内容折叠
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootHeight = llRoot.getHeight();
                // The listener is removed before it does any work, so the height check runs on the
                // first layout pass only.
                llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a 1920 px display with a 60 px status bar gives 1860, so a root of 1860
                // px or more turns on collapsing.
                int dialogHeight = ScreenUtil.getDisplayHeight() - ScreenUtil.getStatusBarHeight(getContext());
                if (rootHeight >= dialogHeight) {
                    canEventOpen = true;
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) llRoot.getLayoutParams();
                    // Changes the gravity on the existing layout params object so a full-height
                    // card list is anchored to the top.
                    params.gravity = Gravity.TOP;
                    int count = recyclerView.getAdapter().getItemCount();

                    for (int i = 0; i < count; i++) {

                        if (recyclerView.getAdapter().getItemViewType(i) == TYPE_EVENT) {
                            // findViewByPosition returns null for rows not laid out yet, so only
                            // rows on screen are trimmed here; rows bound later are collapsed in
                            // ViewHolderEvent.bindItem.
                            View view = layoutManager.findViewByPosition(i);

                            if (view != null) {
                                View tvContent = view.findViewById(R.id.content);
                                if (tvContent instanceof TextView) {
                                    TextView tv = ((TextView) tvContent);
                                    int lineCount = tv.getLineCount();
                                    // Example: an 8-line content is cut to 5 lines, while a 5-line
                                    // content is left as it is.
                                    if (lineCount > MAX_CONTENT_LINE) {
                                        tv.setMaxLines(MAX_CONTENT_LINE);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        });
        // 首次滚动停止后记为已滚动，之后绑定的事件内容不再折叠
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only an idle state counts, and the listener then removes itself, so the flag
                // flips once per dialog.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isRecyclerScrolled = true;
                    recyclerView.removeOnScrollListener(this);
                }
            }
        });

    }

    /**
     * item.time is in seconds; multiplying by 1000L gives milliseconds for Date, which is then
     * formatted in the device time zone, e.g. 86400 gives the day after the epoch.
     */
    private static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date(time * 1000L));
    }

    @Override
    public void onCallback(boolean isSucc, int count, String msg) {
        if (isSucc && count != times) {
            adapter.notifyDataSetChanged();
        }
        times = count;
        if (isSucc) {
            needRequestAgain = false;
        }
    }

    /**
     * Every click routed to the dialog itself, from the outer area or the floating button, just
     * closes it.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        UserManager.getInstance().removeLoginListener(adapter);
        UserManager.getInstance().removeLogoutListener(adapter);
    }

    public class ContentAdapter extends RecyclerView.Adapter<ViewHolder> implements ILoginListener, ILogoutListener {

        private ContentAdapter() {}

        @Override
        public int getItemCount() {
            // A null list gives an empty adapter instead of failing.
            return list != null ? list.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only cats 2 is a rank; cats 0, cats 1 and any other value all become event rows.
            Stock3017Vo.Item item = list.get(position);
            int type = item.cats == 2 ? TYPE_RANK : TYPE_EVENT;

            return type;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The casts hold because onCreateViewHolder created the holder for the same view type.
            if (getItemViewType(position) == TYPE_RANK) {
                ViewHolderRank h = (ViewHolderRank) holder;
                h.bindItem(list.get(position));
            } else {
                ViewHolderEvent h = (ViewHolderEvent) holder;
                h.bindItem(list.get(position));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both types inflate the same item layout; the holder class decides which of its views
            // are filled.
            int layoutId = R.layout.item_major_event;
            if (viewType == TYPE_RANK) {
                View contentView = LayoutInflater.from(context).inflate(layoutId, parent, false);

                return new ViewHolderRank(contentView);
            } else {
                View contentView = LayoutInflater.from(context).inflate(layoutId, parent, false);

                return new ViewHolderEvent(contentView);
            }
        }

        @Override
        public void loginStatusChange(ILoginListener.LoginStatus status) {

        }

        @Override
        public void onLogout(boolean auto) {

        }
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rank card: the top three names from item.topNBeanList, the dialog's stock name and code, and
     * the item's rank out of its total.
     */
    public class ViewHolderRank extends ViewHolder implements View.OnClickListener {
        private Stock3017Vo.Item item;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tvStockCode;
        private TextView tvStockName;
        private TextView tvRank;
        private LinearLayout ll_root;
        private RelativeLayout rl_bottom;

        public ViewHolderRank(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(R.id.ll_root);
            rl_bottom = itemView.findViewById(R.id.rl_bottom);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            tvRank = itemView.findViewById(R.id.tv_rank);
            TextView tv_title = itemView.findViewById(R.id.tv_title);
            // Text colours are set once per holder because the theme is fixed for the dialog's
            // lifetime; only the content changes on rebind.
            tv_title.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_text : R.color.black));
            tv1.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_text : R.color.black));
            tv2.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_text : R.color.black));
            tv3.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_text : R.color.black));
            tvStockName.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_text : R.color.black));
            tvStockCode.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_assist_text : R.color.gray777));
            tvRank.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_assist_text : R.color.gray777));

        }

        /**
         * Stock name and code come from the dialog fields, not from the item, so every rank card
         * shows the same stock.
         */
        public void bindItem(Stock3017Vo.Item item) {
            this.item = item;
            ll_root.setBackground(mItemDrawable);
            rl_bottom.setBackground(mItemMoreDrawable);
            ll_root.setOnClickListener(this);
            List<Stock3017Vo.TopNBean> topNBeanList = item.topNBeanList;

            // With fewer than three top entries the three names are cleared.
            if (topNBeanList != null && topNBeanList.size() >= 3) {
                tv1.setText(topNBeanList.get(0).StkName);
                tv2.setText(topNBeanList.get(1).StkName);
                tv3.setText(topNBeanList.get(2).StkName);
            } else {
                tv1.setText("");
                tv2.setText("");
                tv3.setText("");
            }
            tvStockName.setText(stockName);
            tvStockCode.setText(Functions.getRealCode(stockCode));
            DigitalFontManager.getInstance().setFontMedium(tvStockCode);
            // Example: Rank 3 and Total 50 give "3 /50"; indexOf("/") is 2, so the span colours "3
            // " red and leaves "/50" in the default colour.
            String str = item.Rank + " /" + item.Total;
            SpannableString ss = new SpannableString(str);
            ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.single_stock_diagosis_red));
            ss.setSpan(span, 0, str.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRank.setText(ss);
            DigitalFontManager.getInstance().setFontMedium(tvRank);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ll_root.getId()) {
                dismiss();
                if (context instanceof StockChartScreen) {
                    StockChartScreen stockChartScreen = (StockChartScreen) context;
                    stockChartScreen.getParentFragment();
                }
            }
        }


    }


    /**
     * Event card: date, title, optional content with a collapse toggle, and a button that opens
     * the item's jump URL.
     */
    public class ViewHolderEvent extends ViewHolder implements View.OnClickListener {
        private Stock3017Vo.Item item;
        private TextView time;
        private TextView title;
        private TextView content;
        private TextView watch;
        private LinearLayout btn;
        private LinearLayout ll_root;
        private ImageView image;

        public ViewHolderEvent(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            watch = itemView.findViewById(R.id.watch);
            btn = itemView.findViewById(R.id.btn);
            ll_root = itemView.findViewById(R.id.ll_root);
            image = itemView.findViewById(R.id.image);
            title.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_text : R.color.black));
            time.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_assist_text : R.color.gray777));
            content.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.theme_black_highlight_text : R.color.black));
            watch.setTextColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.black_style_blue : R.color.color_video_text_blue));
        }

        /**
         * item is stored here because onClick reads it later; each bind makes a new white or dark
         * rounded background for the card root.
         */
        public void bindItem(Stock3017Vo.Item item) {
            time.setText(formatTime(item.time));
            title.setText(item.name);
            this.item = item;
            int visibility;
            String jumpUrl = item.getJumpUrl();
            // The button is shown only when the item has a non-empty jump URL, and the button is
            // the holder's only click target.
            visibility = TextUtils.isEmpty(jumpUrl) ? View.GONE : View.VISIBLE;
            btn.setVisibility(visibility);
            btn.setBackground(mItemMoreDrawable);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getContext().getResources().getColor(mLookFace == LookFace.BLACK ? R.color.plate_calendar_background_black : R.color.white));
            drawable.setCornerRadius(context.getResources().getDimension(R.dimen.dip4));
            ll_root.setBackground(drawable);
            btn.setOnClickListener(this);
            int cats = item.cats;
            // Only cats 1 fills in the content text and click toggle. cats 0 shows them empty, as
            // in a new row, so a reused row keeps nothing of its earlier event.
            switch (cats) {
                case 0:
                    content.setText("");
                    content.setOnClickListener(null);
                    watch.setText("");
                    image.setImageDrawable(null);
                    break;
                case 1:

                    // Collapses to 5 lines only when the first layout filled the screen and no
                    // scroll has finished yet.
                    if (canEventOpen && !isRecyclerScrolled) {
                        content.setMaxLines(MAX_CONTENT_LINE);
                    }
                    content.setText(item.getDisplayContent());
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (canEventOpen) {
                                if (content.getLineCount() >= MAX_CONTENT_LINE) {
                                    // Example: when the content reports exactly 5 lines, a tap
                                    // expands it to 100 lines; when it reports more than 5, a tap
                                    // collapses it back to 5; below 5, taps do nothing.
                                    content.setMaxLines(content.getLineCount() == MAX_CONTENT_LINE ? 100 : MAX_CONTENT_LINE);
                                }


                            }
                        }

                    });

                    watch.setText("查看更多");
                    image.setImageResource(R.drawable.icon_min_major_event_notice_dialog);
                    break;
            }

        }

        /**
         * cats 0 opens BrowserActivity with the URL under the "nexturl" key and marks the data for
         * a new request; cats 1 delegates to LinkageJumpUtil. Any other cats navigates nowhere,
         * but every case is still recorded with the current times and closes the dialog.
         */
        @Override
        public void onClick(View view) {
            switch (item.cats) {
                case 0:

                    Intent intent = new Intent();

                    Bundle bundle = new Bundle();
                    String url = item.getJumpUrl();
                    bundle.putString("nexturl", url);
                    intent.putExtras(bundle);
                    intent.setClass(context, BrowserActivity.class);
                    context.startActivity(intent);
                    needRequestAgain = true;
                    break;
                case 1:
                    LinkageJumpUtil.gotoPageAdv(item.getJumpUrl(), context, null,null);
                    break;
            }
            MajorEventManager.statisticsMajorEvent(stockCode, item, true, -1, times);

            MajorEventDialog.this.dismiss();


        }
    }


    /**
     * Adds dip10 of space below every row, including the last one; no other side gets an offset.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;

        }
    }

}
