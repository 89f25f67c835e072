/*
 * Binds a list of fund records to expandable rows and opens a detail popup when a row's title is
 * tapped. getView fills each recycled row from the record's name, code, trade date and entrust
 * code. It then lays out the record's child strings two to a row: all of them when isExpand is
 * set, and at most four otherwise. A title tap goes through titleClick and showDetailPopwin to
 * initDetailPopwin, which builds a key/value table from the record's dict strings and reuses it
 * while the same dict is shown. The display flags and the right icon id are shared by every row
 * and read on each bind.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fundnew.bean.FundModel;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Title: FundQueryAdapter
 */
public class FundQueryAdapter extends BaseAdapter {
    /**
     * Receives the position of a row whose right icon is tapped; while it is null, getView
     * attaches no click handler to that icon.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * One popup reused across taps. It is created on the first tap and replaced only when a row
     * with a different dict array is tapped.
     */
    private SelfPopwindow mPopupWindow;
    /**
     * Value cells of the detail popup. They are sized when the popup is built for an item's dict
     * and their text is rewritten on every show.
     */
    private CustomTextView[] value_tv;
    /**
     * The dict array the popup's table was last built from. It is compared by reference, not by
     * content, so an equal but distinct array causes a rebuild.
     */
    private String[] popupDict;

    /**
     * Callback for taps on a row's right-hand icon, given the row's adapter position.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Starts empty so getCount is 0 before setData; setData replaces this reference rather than
     * copying into it.
     */
    private ArrayList<FundModel> fundList = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    private Resources resources;
    /**
     * The listener most recently made by getView. Each bind makes a fresh one so that a recycled
     * row reports its new position.
     */
    private titleClick titleClick;
    public boolean showRightDate = false; // 是否显示日期
    public int rightImageResource; // 右侧图标
    public boolean showLeftIcon = false; // 是否显示左边业务图标
    /**
     * Used by formatDate to read an eight-digit date; isFormatDate makes its own strict formatter
     * for the same pattern.
     */
    public SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Output pattern of formatDate, and the form in which an already dashed trade date is shown
     * unchanged.
     */
    public SimpleDateFormat standardDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Keeps the activity for inflating rows, reading the display width, creating child views and
     * hosting the popup.
     */
    public FundQueryAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.resources = activity.getResources();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change meaning whenever setData replaces the list.
        return position;
    }

    @Override
    public int getCount() {
        return fundList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the FundModel at that position; an index outside the list throws.
        return fundList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A fresh row is inflated and its views are looked up once into a ViewHolder kept as the
        // tag; a recycled row reads them back from the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.fund_query_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.codeView = (TextView) view.findViewById(R.id.tv_code);
            holder.actionIcon = (ImageView) view.findViewById(R.id.img_action);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.linear_content);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.iv);
            //点击事件
            titleClick = new titleClick();
            holder.titleLayout.setOnClickListener(titleClick);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // Child rows are added by hand below, so the previous item's rows must be removed or
            // they would pile up under the new ones.
            holder.contentLayout.removeAllViews();
        }
        // A new listener per bind carries the current position, because a recycled title layout
        // would otherwise open the popup for the item it showed before.
        titleClick = new titleClick();
        titleClick.position = position;// 为了获取点击的item的posiiton
        holder.titleLayout.setOnClickListener(titleClick);

        FundModel fundModel = fundList.get(position);
        // 基金名称
        holder.nameView.setText(fundModel.fundName);
        // 基金代码
        holder.codeView.setText(fundModel.fundCode);

        // 显示日期
        if (showRightDate) {
            holder.dateView.setVisibility(View.VISIBLE);
            // The compact form is checked first and converted to the dashed form. Text already in
            // the dashed form is shown as is. Text matching neither pattern clears the view.
            if (isFormatDate("yyyyMMdd", fundModel.tradeDate)) {
                // formatDate's empty-string fallback is not reached here, because the strict check
                // has already parsed the same text.
                holder.dateView.setText(formatDate(fundModel.tradeDate));
            } else if (isFormatDate("yyyy-MM-dd", fundModel.tradeDate)) {
                holder.dateView.setText(fundModel.tradeDate);
            } else {
                holder.dateView.setText("");
            }
        }
        // 显示左侧业务图标
        if (showLeftIcon) {
            // An entrust code outside the six listed leaves dw null, which clears any icon a
            // recycled row still shows. Codes are compared as exact strings.
            Drawable dw = null;
            if (fundModel.entrustType.equals("5")) {
                dw = resources.getDrawable(R.drawable.icon_ren);
            } else if (fundModel.entrustType.equals("10")) {
                dw = resources.getDrawable(R.drawable.icon_shen);
            } else if (fundModel.entrustType.equals("11")) {
                dw = resources.getDrawable(R.drawable.icon_shu);
            } else if (fundModel.entrustType.equals("18")) {
                dw = resources.getDrawable(R.drawable.icon_che);
            } else if (fundModel.entrustType.equals("16")) {
                dw = resources.getDrawable(R.drawable.icon_fen);
            } else if (fundModel.entrustType.equals("17")) {
                dw = resources.getDrawable(R.drawable.icon_zhuan);
            }
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(dw, null, null, null);
            holder.nameView.setCompoundDrawablePadding(4);
        }

        // 右侧业务图标
        if (rightImageResource != 0) {
            // A zero resource id means no right icon, and the view is hidden instead.
            holder.actionIcon.setImageResource(rightImageResource);
        } else {
            holder.actionIcon.setVisibility(View.GONE);
        }

        // 右侧的图标点击事件
        if (mOnItemClickListener != null) {
            // The handler reads the mOnItemClickListener field at tap time, so a later
            // setOnItemClickListener also reaches icons already bound.
            holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }

        // Width shared by the two cells of each child row, computed once per bind.
        final int linearWeight;
        // Records with an empty child array add no rows and leave the arrow icon untouched.
        if (fundModel.child.length > 0) {
            Display d = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = d.getWidth();
            int paddingW = resources.getDimensionPixelSize(R.dimen.dip40);
            // Example: a 1080 px wide display and a 120 px dimen give 960. Each cell below is then
            // 960 / 2 - 20 = 460 px plus a 20 px right margin, so the two cells fill the 960.
            linearWeight = screenWidth - paddingW;
            // Even counts pair every child. Odd counts leave the last child alone in a row whose
            // partner cell is hidden.
            if (fundModel.child.length % 2 == 0) {// 偶数
                if (fundModel.isExpand) {// 展开
                    holder.arrowIcon.setImageResource(R.drawable.up);
                    // Example: 6 children give 3 rows, pairing child[0] with child[1], child[2]
                    // with child[3] and child[4] with child[5].
                    int rawCount = fundModel.child.length / 2;
                    for (int i = 0; i < rawCount; i++) {
                        LinearLayout rowLayout = new LinearLayout(activity);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView leftTV = new TextView(activity);
                        SpannableStringBuilder builder = new SpannableStringBuilder(fundModel.child[i * 2]);
                        // A child such as "label value" splits into two parts, and the value part
                        // is recoloured dark while the label keeps the text colour set below. Any
                        // other part count leaves the whole text in that colour.
                        String[] str = fundModel.child[i * 2].split("\\s+");
                        if (str.length == 2) {
                            // The first occurrence of the value in the full string marks where the
                            // span starts.
                            int start = fundModel.child[i * 2].indexOf(str[1]);
                            builder.setSpan(new ForegroundColorSpan(0xff333333), start, start + str[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            leftTV.setText(builder);
                        } else {
                            leftTV.setText(builder);
                        }
                        leftTV.setTextColor(0xff6478b5);
                        leftTV.setTextSize(14);
                        leftTV.setSingleLine(true);
                        // One line at most 10 ems wide, with an ellipsis, keeps every child row
                        // the same height.
                        leftTV.setMaxEms(10);
                        leftTV.setEllipsize(TextUtils.TruncateAt.END);// 省略尾部内容
                        leftTV.setGravity(Gravity.LEFT);
                        // Each cell takes half the shared width less its 20 px right margin.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(linearWeight / 2 - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 20, 0);
                        leftTV.setLayoutParams(params);
                        TextView rightTV = new TextView(activity);
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(fundModel.child[i * 2 + 1]);
                        String[] str2 = fundModel.child[i * 2 + 1].split("\\s+");
                        if (str2.length == 2) {
                            int start = fundModel.child[i * 2 + 1].indexOf(str2[1]);
                            builder2.setSpan(new ForegroundColorSpan(0xff333333), start, start + str2[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            rightTV.setText(builder2);
                        } else {
                            rightTV.setText(builder2);
                        }
                        rightTV.setTextColor(0xff6478b5);
                        rightTV.setTextSize(14);
                        rightTV.setSingleLine(true);
                        rightTV.setMaxEms(10);
                        rightTV.setEllipsize(TextUtils.TruncateAt.END);// 省略尾部内容
                        rightTV.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(linearWeight / 2 - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(0, 0, 20, 0);
                        rightTV.setLayoutParams(params2);
                        rowLayout.addView(leftTV);
                        rowLayout.addView(rightTV);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The 20 px bottom margin spaces the child rows apart.
                        layoutParams.setMargins(0, 0, 20, 20);
                        rowLayout.setLayoutParams(layoutParams);
                        holder.contentLayout.addView(rowLayout);
                    }
                } else {// 收起
                    // Four or fewer children all fit in the collapsed rows, so no arrow is shown;
                    // more children show a down arrow.
                    if (fundModel.child.length <= 4) {
                        holder.arrowIcon.setVisibility(View.GONE);
                    } else {
                        holder.arrowIcon.setVisibility(View.VISIBLE);
                        holder.arrowIcon.setImageResource(R.drawable.down);
                    }
                    // Collapsed shows at most two rows, child[0] to child[3]; two children give one
                    // row.
                    for (int i = 0; i < Math.min(2, fundModel.child.length / 2); i++) {
                        LinearLayout rowLayout = new LinearLayout(activity);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView leftTV = new TextView(activity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(linearWeight / 2 - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 20, 0);
                        leftTV.setLayoutParams(params);
                        SpannableStringBuilder builder = new SpannableStringBuilder(fundModel.child[i * 2]);
                        String[] str = fundModel.child[i * 2].split("\\s+");
                        if (str.length == 2) {
                            int start = fundModel.child[i * 2].indexOf(str[1]);
                            builder.setSpan(new ForegroundColorSpan(0xff333333), start, start + str[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            leftTV.setText(builder);
                        } else {
                            leftTV.setText(builder);
                        }
                        leftTV.setTextColor(0xff6478b5);
                        leftTV.setTextSize(14);
                        leftTV.setSingleLine(true);
                        leftTV.setMaxEms(10);
                        leftTV.setEllipsize(TextUtils.TruncateAt.END);// 省略尾部内容
                        leftTV.setGravity(Gravity.LEFT);
                        TextView rightTV = new TextView(activity);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(linearWeight / 2 - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(0, 0, 20, 0);
                        rightTV.setLayoutParams(params2);
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(fundModel.child[i * 2 + 1]);
                        String[] str2 = fundModel.child[i * 2 + 1].split("\\s+");
                        if (str2.length == 2) {
                            int start = fundModel.child[i * 2 + 1].indexOf(str2[1]);
                            builder2.setSpan(new ForegroundColorSpan(0xff333333), start, start + str2[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            rightTV.setText(builder2);
                        } else {
                            rightTV.setText(builder2);
                        }
                        rightTV.setTextColor(0xff6478b5);
                        rightTV.setTextSize(14);
                        rightTV.setSingleLine(true);
                        rightTV.setMaxEms(10);
                        rightTV.setEllipsize(TextUtils.TruncateAt.END);// 省略尾部内容
                        rightTV.setGravity(Gravity.LEFT);
                        rowLayout.addView(leftTV);
                        rowLayout.addView(rightTV);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 20, 20);
                        rowLayout.setLayoutParams(layoutParams);
                        holder.contentLayout.addView(rowLayout);
                    }

                }
            } else {
                if (fundModel.isExpand) {// 展开
                    holder.arrowIcon.setImageResource(R.drawable.up);
                    // Example: 5 children give 5 / 2 + 1 = 3 rows, and the third row holds
                    // child[4] on the left.
                    int rawCount = fundModel.child.length / 2 + 1;
                    for (int i = 0; i < rawCount; i++) {
                        LinearLayout rowLayout = new LinearLayout(activity);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView leftTV = new TextView(activity);
                        SpannableStringBuilder builder = new SpannableStringBuilder(fundModel.child[i * 2]);
                        String[] str = fundModel.child[i * 2].split("\\s+");
                        if (str.length == 2) {
                            int start = fundModel.child[i * 2].indexOf(str[1]);
                            builder.setSpan(new ForegroundColorSpan(0xff333333), start, start + str[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            leftTV.setText(builder);
                        } else {
                            leftTV.setText(builder);
                        }
                        leftTV.setTextColor(0xff6478b5);
                        leftTV.setTextSize(14);
                        leftTV.setSingleLine(true);
                        leftTV.setMaxEms(10);
                        leftTV.setEllipsize(TextUtils.TruncateAt.END);// 省略尾部内容
                        leftTV.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(linearWeight / 2 - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 20, 0);
                        leftTV.setLayoutParams(params);
                        TextView rightTV = new TextView(activity);
                        // On the last child the right cell becomes INVISIBLE rather than GONE. It
                        // keeps its width, so the lone left cell lines up with the cells above.
                        if (i * 2 == fundModel.child.length - 1) {
                            rightTV.setVisibility(View.INVISIBLE);
                        } else {
                            SpannableStringBuilder builder2 = new SpannableStringBuilder(fundModel.child[i * 2 + 1]);
                            String[] str2 = fundModel.child[i * 2 + 1].split("\\s+");
                            if (str2.length == 2) {
                                int start = fundModel.child[i * 2 + 1].indexOf(str2[1]);
                                builder2.setSpan(new ForegroundColorSpan(0xff333333), start, start + str2[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                rightTV.setText(builder2);
                            } else {
                                rightTV.setText(builder2);
                            }
                            rightTV.setTextColor(0xff6478b5);
                            rightTV.setText(builder2);
                        }
                        rightTV.setTextSize(14);
                        rightTV.setSingleLine(true);
                        rightTV.setMaxEms(10);
                        rightTV.setEllipsize(TextUtils.TruncateAt.END);// 省略尾部内容
                        rightTV.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(linearWeight / 2 - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(0, 0, 20, 0);
                        rightTV.setLayoutParams(params2);
                        rowLayout.addView(leftTV);
                        rowLayout.addView(rightTV);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 20, 20);
                        rowLayout.setLayoutParams(layoutParams);
                        holder.contentLayout.addView(rowLayout);
                    }
                } else {// 收起
                    // Same arrow rule as the even branch; with 1 or 3 children every child is
                    // already shown.
                    if (fundModel.child.length <= 4) {
                        holder.arrowIcon.setVisibility(View.GONE);
                    } else {
                        holder.arrowIcon.setVisibility(View.VISIBLE);
                        holder.arrowIcon.setImageResource(R.drawable.down);
                    }
                    // Odd count, collapsed: the same two rows of child[0] to child[3]. With 5
                    // children, child[4] appears only when expanded. With 1 or 3 children the last
                    // one sits alone in its row, as when expanded.
                    for (int i = 0; i < Math.min(2, fundModel.child.length / 2 + 1); i++) {
                        LinearLayout rowLayout = new LinearLayout(activity);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView leftTV = new TextView(activity);
                        SpannableStringBuilder builder = new SpannableStringBuilder(fundModel.child[i * 2]);
                        String[] str = fundModel.child[i * 2].split("\\s+");
                        if (str.length == 2) {
                            int start = fundModel.child[i * 2].indexOf(str[1]);
                            builder.setSpan(new ForegroundColorSpan(0xff333333), start, start + str[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            leftTV.setText(builder);
                        } else {
                            leftTV.setText(builder);
                        }
                        leftTV.setTextColor(0xff6478b5);
                        leftTV.setTextSize(14);
                        leftTV.setSingleLine(true);
                        leftTV.setMaxEms(10);
                        leftTV.setEllipsize(TextUtils.TruncateAt.END);// 省略尾部内容
                        leftTV.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(linearWeight / 2 - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 20, 0);
                        leftTV.setLayoutParams(params);
                        TextView rightTV = new TextView(activity);
                        // True only for 1 or 3 children, where the last child falls in the first
                        // or second row.
                        if (i * 2 == fundModel.child.length - 1) {
                            rightTV.setVisibility(View.INVISIBLE);
                        } else {
                            SpannableStringBuilder builder2 = new SpannableStringBuilder(fundModel.child[i * 2 + 1]);
                            String[] str2 = fundModel.child[i * 2 + 1].split("\\s+");
                            if (str2.length == 2) {
                                int start = fundModel.child[i * 2 + 1].indexOf(str2[1]);
                                builder2.setSpan(new ForegroundColorSpan(0xff333333), start, start + str2[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                rightTV.setText(builder2);
                            } else {
                                rightTV.setText(builder2);
                            }
                        }
                        rightTV.setTextColor(0xff6478b5);
                        rightTV.setTextSize(14);
                        rightTV.setSingleLine(true);
                        rightTV.setMaxEms(10);
                        rightTV.setEllipsize(TextUtils.TruncateAt.END);// 省略尾部内容
                        rightTV.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(linearWeight / 2 - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(0, 0, 20, 0);
                        rightTV.setLayoutParams(params2);
                        rowLayout.addView(leftTV);
                        rowLayout.addView(rightTV);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 20, 20);
                        rowLayout.setLayoutParams(layoutParams);
                        holder.contentLayout.addView(rowLayout);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Swaps in the caller's list without calling notifyDataSetChanged, so rows redraw with it only
     * when the caller notifies the adapter.
     */
    public void setData(ArrayList<FundModel> list) {
        this.fundList = list;
    }

    /**
     * Takes effect on rows bound after the call, since getView attaches the icon handler only
     * while this is non-null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setLeftImageResource(int resId) {

    }

    /**
     * Resource id drawn as every row's right icon; 0, the default, hides the icon.
     */
    public void setRightImageResource(int resId) {
        this.rightImageResource = resId;
    }

    /**
     * Read on every bind, so the change applies to rows bound afterwards.
     */
    public void setShowLeftIcon(boolean show) {
        this.showLeftIcon = show;
    }

    /**
     * Read on every bind, so the change applies to rows bound afterwards.
     */
    public void setShowRightDate(boolean show) {
        this.showRightDate = show;
    }

    /**
     * Title tap listener that remembers one row position; getView sets position right after
     * construction.
     */
    public class titleClick implements View.OnClickListener {
        public int position;

        /**
         * Only the adapter creates these.
         */
        private titleClick() {}

        @Override
        public void onClick(View v) {
            // Goes through the static helper, which opens the popup for the stored position.
            showDetailPopwin(FundQueryAdapter.this, position);
        }

    }

    /**
     * 把compactDateFormat格式的日期转换成standardDateFormat格式
     *
     * @param specificTime compactDateFormat格式的日期
     * @return standardDateFormat格式的日期
     */
    private String formatDate(String specificTime) {
        // Parses the compact form and reformats it with dashes, so eight digits in yyyyMMdd form
        // come out as yyyy-MM-dd. Text that fails to parse yields an empty string.
        try {
            Date date = compactDateFormat.parse(specificTime);
            return standardDateFormat.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 初始化详细信息弹窗
     */
    private void initDetailPopwin(int position) {
        // Reads the tapped record's dict; a null or empty dict shows no popup at all.
        String[] child = fundList.get(position).dict;
        if (child != null && child.length > 0) {
            final int rawCount = child.length;
            // The table rows and key labels are built when the dict differs from the one last
            // built. Later calls for the same dict reuse them and only rewrite the value cells.
            if (mPopupWindow == null || popupDict != child) {
                popupDict = child;
                // Rows, key labels and value cells are created fresh. value_tv is resized to the
                // dict length, so the refill loop below has one value cell per entry.
                LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fund_detail_popwin, null);
                TableLayout table = (TableLayout) view.findViewById(R.id.auto_table);
                TableRow detailRow[] = new TableRow[rawCount];
                CustomTextView detailKey[] = new CustomTextView[rawCount];
                value_tv = new CustomTextView[rawCount];
                for (int i = 0; i < detailRow.length; i++) {
                    // The key is the first whitespace-separated token of the entry. An entry that
                    // splits into no tokens, such as one of only spaces, shows --.
                    String[] str = child[i].split("\\s+");
                    detailRow[i] = new TableRow(activity);
                    detailRow[i].setGravity(Gravity.CENTER);// 居中对齐
                    detailKey[i] = new CustomTextView(activity);
                    // Width 0 with layout weight 1 makes the key and value cells split each table
                    // row evenly.
                    detailKey[i].setWidth(0);
                    detailKey[i].setLayoutParams(new TableRow.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 1));
                    detailKey[i].setTextColor(0xff6478b5);
                    detailKey[i].setGravity(Gravity.LEFT);
                    detailKey[i].setMaxSize(16);
                    detailKey[i].setPadding(50, 5, 10, 5);
                    detailRow[i].addView(detailKey[i]);
                    if (str.length > 0) {
                        detailKey[i].setText(str[0]);
                    } else {
                        detailKey[i].setText("--");
                    }
                    value_tv[i] = new CustomTextView(activity);
                    value_tv[i].setWidth(0);
                    value_tv[i].setLayoutParams(new TableRow.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 1));
                    value_tv[i].setTextColor(activity.getResources().getColor(R.color.black));
                    value_tv[i].setGravity(Gravity.LEFT);
                    value_tv[i].setMaxSize(16);
                    value_tv[i].setPadding(50, 5, 50, 5);
                    detailRow[i].addView(value_tv[i]);
                    // Placeholder until the loop below writes the real value.
                    value_tv[i].setText("--");
                    table.addView(detailRow[i]);
                }
                // A new popup wraps the freshly built table, and the previous popup object is
                // dropped.
                mPopupWindow = new SelfPopwindow(activity);
                mPopupWindow.setCapitalRootView(view);
                mPopupWindow.setTitle("详细信息");
            }
            // Runs on every show, including reuse. The value is the second token, or -- when there
            // is none; for example, "Name value" shows value and "Name" alone shows --.
            for (int j = 0; j < rawCount; j++) {
                String[] str = child[j].split("\\s+");
                String ct = "";
                if (str.length > 1) {
                    ct = str[1];
                }
                if (ct.equals("")) {
                    ct = "--";
                }
                value_tv[j].setText(ct);
            }
            // Anchored to the activity's decor view.
            mPopupWindow.showPopupWindow(activity.getWindow().getDecorView());
        }
    }

    /**
     * 判断字符串是否符合一个日期格式
     *
     * @param date   需要判断的字符串
     * @param format 日期格式
     * @return 符合返回true，否则返回false
     */
    private boolean isFormatDate(String format, String date) {
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over. Any exception, including one from a null date, reports false.
        boolean isVaildDate = true;
        try {
            // A new formatter per call, so the shared compactDateFormat field keeps its default
            // leniency.
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formatter.setLenient(false);// 严格
            formatter.parse(date);
        } catch (Exception e) {
            // 如果转换异常，说明字符串不符合这种格式
            isVaildDate = false;
        }
        return isVaildDate;
    }

    /**
     * 显示详细信息弹窗
     */
    public static void showDetailPopwin(FundQueryAdapter fundQueryAdapter, int position) {
        // Static entry point used by titleClick; it only forwards to the private builder.
        fundQueryAdapter.initDetailPopwin(position);
    }

    /**
     * 获取点击事件监听
     */
    public static OnItemClickListener getOnItemClickListener(FundQueryAdapter fundQueryAdapter) {
        // Returns the listener given to setOnItemClickListener, or null if none was set.
        return fundQueryAdapter.mOnItemClickListener;
    }
}
