package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.databinding.UiCustomHeaderBinding;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar of the screens. A screen implements {@link TitleCreator}, calls
 * {@link #create(Context, TitleCreator)} and fills the {@link TitleObjects} it is handed; the style
 * bits pick the children that are shown. Every clickable child carries an Integer tag that the
 * screen's {@link OnChildClickedListener} switches on: 0 back/home/left text, 1 title,
 * 2 more/refresh button, 3 right image or right text.
 */
public class DzhHeader extends RelativeLayout implements View.OnClickListener {

    /** Left text (leftText of the old config), tag 0. */
    public static final int STYLE_LEFT_TEXT = 2;
    /** Home icon on the left, tag 0. */
    public static final int STYLE_HOME = 4;
    /** Back arrow on the left, tag 0. */
    public static final int STYLE_BACK = 8;
    /** Title text in the middle, tag 1. */
    public static final int STYLE_TITLE = 32;
    /** Title with a drop arrow that opens the popup list; with {@link #STYLE_TABS} the radio tabs. */
    public static final int STYLE_SWITCH = 64;
    /**
     * Together with {@link #STYLE_SWITCH}: the titles given to create are radio tabs; without
     * titles the segmented switch (getTorveTorSwitchButton) is shown instead.
     */
    public static final int STYLE_TABS = 128;
    /** More slot as a refresh button that turns into a progress spinner, tag 2. */
    public static final int STYLE_REFRESH = 512;
    /** More slot as an image button (mMoreDrawable), tag 2. */
    public static final int STYLE_MORE = 2048;
    /** Right image button (mRightDrawable, search by default), tag 3. */
    public static final int STYLE_RIGHT_IMAGE = 8192;
    /** Right text button (mRightStr), tag 3. */
    public static final int STYLE_RIGHT_TEXT = 16384;

    public static final int TAG_LEFT = 0;
    public static final int TAG_TITLE = 1;
    public static final int TAG_MORE = 2;
    public static final int TAG_RIGHT = 3;

    private UiCustomHeaderBinding mBinding;
    private TitleObjects mTitleObj;
    private TitleCreator mCreator;
    private final List<String> mTitles = new ArrayList<>();
    private OnChildClickedListener mHeaderButtonListener;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private BeforeCheckedChangeListener mBeforeCheckedChangeListener;
    private RbBgChangeListener mRbBgChangeListener;
    private RadioGroup mRadioGroup;
    private TextView mLeftText;
    private PopupWindow mPopupWindow;
    private String mRightTextTag;
    private boolean mMoreRefresh;
    private boolean mSupportLongTitle;
    private boolean mIgnoreCheck;
    private int mCurrentPosition = -1;
    /** Look face the header is drawn in; set it and call applyLookFace() to re-colour. */
    public LookFace lookFace;

    public DzhHeader(Context context) {
        super(context);
        init(context);
    }

    public DzhHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DzhHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mBinding = UiCustomHeaderBinding.inflate(LayoutInflater.from(context), this);
        mRadioGroup = mBinding.radioGroup;
        mBinding.headLeft.setTag(TAG_LEFT);
        mBinding.headHome.setTag(TAG_LEFT);
        mBinding.titleLeft.setTag(TAG_LEFT);
        mBinding.titleDzh.setTag(TAG_TITLE);
        mBinding.headTitle.setTag(TAG_TITLE);
        mBinding.headMore.setTag(TAG_MORE);
        mBinding.moreView.setTag(TAG_MORE);
        mBinding.headRight.setTag(TAG_RIGHT);
        mBinding.headRightText.setTag(TAG_RIGHT);
        mBinding.headLeft.setOnClickListener(this);
        mBinding.headHome.setOnClickListener(this);
        mBinding.titleDzh.setOnClickListener(this);
        mBinding.headTitle.setOnClickListener(this);
        mBinding.moreView.setOnClickListener(this);
        mBinding.headMore.setOnClickListener(this);
        mBinding.headRight.setOnClickListener(this);
        mBinding.headRightText.setOnClickListener(this);
        hideAll();
    }

    private void hideAll() {
        mBinding.torveTorSwitchBtn.setVisibility(GONE);
        mBinding.headHome.setVisibility(GONE);
        mBinding.headLeft.setVisibility(GONE);
        mBinding.headTitle.setVisibility(GONE);
        mBinding.titleDzh.setVisibility(GONE);
        mBinding.headProgress.setVisibility(GONE);
        mBinding.moreView.setVisibility(GONE);
        mBinding.moreProgress.setVisibility(GONE);
        mBinding.headRight.setVisibility(GONE);
        mBinding.headRightText.setVisibility(GONE);
        mBinding.headRightMoreText.setVisibility(GONE);
        mBinding.headScrollBtn.setVisibility(GONE);
        mBinding.headSwitchBtn.setVisibility(GONE);
        mBinding.marketDecisionRed.setVisibility(GONE);
        mBinding.marketDecisionTv.setVisibility(GONE);
        mRadioGroup.setVisibility(GONE);
        if (mLeftText != null) {
            mLeftText.setVisibility(GONE);
        }
    }

    /**
     * Asks the creator for its title objects and shows them.
     */
    public void create(Context context, TitleCreator creator) {
        create(context, creator, (List<String>) null);
    }

    /**
     * As {@link #create(Context, TitleCreator)}; titles are the radio tabs of a
     * {@link #STYLE_SWITCH}|{@link #STYLE_TABS} header, button id = index.
     */
    public void create(Context context, TitleCreator creator, List<String> titles) {
        mCreator = creator;
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        TitleObjects obj = new TitleObjects();
        if (creator != null) {
            creator.createTitleObj(context, obj);
        }
        mTitleObj = obj;
        if (creator != null) {
            creator.getTitle(this);
        }
        applyTitle();
    }

    /**
     * Older protocol: the listener fills a {@link HeaderTitleConfig} (or its
     * {@link DzhHeaderParames} form), which is turned into title objects.
     */
    public void create(Context context, LookFaceListener listener) {
        DzhHeaderParames config = new DzhHeaderParames();
        if (listener != null) {
            listener.createTitleObj(context, (HeaderTitleConfig) config);
            listener.createTitleObj(context, config);
        }
        mCreator = null;
        mTitles.clear();
        mTitleObj = config.toTitleObjects();
        if (listener != null) {
            listener.getTitle(this);
        }
        applyTitle();
    }

    /** Older name of {@link #create(Context, LookFaceListener)}. */
    public void setup(Context context, LookFaceListener listener) {
        create(context, listener);
    }

    /** Older name of {@link #create(Context, LookFaceListener)}. */
    public void setListeners(Context context, LookFaceListener listener) {
        create(context, listener);
    }

    /**
     * Asks the creator again for its title objects, e.g. after the screen's page changed. With
     * resetTabs false the checked tab of a tabbed header stays checked.
     */
    public void refresh(Context context, TitleCreator creator, boolean resetTabs) {
        int checked = mCurrentPosition;
        create(context, creator, new ArrayList<>(mTitles));
        if (!resetTabs && checked >= 0 && checked < mRadioGroup.getChildCount()) {
            mIgnoreCheck = true;
            mRadioGroup.check(checked);
            mIgnoreCheck = false;
            mCurrentPosition = checked;
        }
    }

    /** Rebuilds the header from the last creator, e.g. after its state changed. */
    public void refresh() {
        if (mCreator != null) {
            create(getContext(), mCreator, new ArrayList<>(mTitles));
        } else {
            applyTitle();
        }
    }

    public TitleObjects getTitleObj() {
        return mTitleObj;
    }

    private void applyTitle() {
        hideAll();
        TitleObjects obj = mTitleObj;
        if (obj == null) {
            return;
        }
        int style = obj.style;
        if ((style & STYLE_BACK) != 0) {
            mBinding.headLeft.setVisibility(VISIBLE);
        }
        if ((style & STYLE_HOME) != 0) {
            mBinding.headHome.setVisibility(VISIBLE);
        }
        if ((style & STYLE_LEFT_TEXT) != 0 && !TextUtils.isEmpty(obj.mLeftStr)) {
            showLeftText(obj.mLeftStr);
        }
        boolean switchTabs = (style & STYLE_SWITCH) != 0 && (style & STYLE_TABS) != 0;
        if (switchTabs && !mTitles.isEmpty()) {
            buildTabs();
        } else if (switchTabs) {
            // Tabs the screen fills itself (setData) in the segmented switch.
            mBinding.torveTorSwitchBtn.setVisibility(VISIBLE);
        } else if ((style & (STYLE_TITLE | STYLE_SWITCH)) != 0) {
            mBinding.titleDzh.setVisibility(VISIBLE);
            setTitleText(obj.mTitle);
            boolean popup = (style & STYLE_SWITCH) != 0 && (obj.mPopListAdapter != null || obj.mPopTitleGridAdpater != null);
            mBinding.titleDzh.setCompoundDrawablesWithIntrinsicBounds(0, 0, popup ? R.drawable.icon_popup_arrow_down : 0, 0);
        }
        mMoreRefresh = (style & STYLE_REFRESH) != 0;
        if ((style & (STYLE_MORE | STYLE_REFRESH)) != 0) {
            mBinding.moreView.setVisibility(VISIBLE);
            mBinding.headMore.setVisibility(VISIBLE);
            Drawable more = obj.mMoreDrawable;
            if (more == null && mMoreRefresh) {
                more = getResources().getDrawable(R.drawable.icon_refresh);
            }
            mBinding.headMore.setImageDrawable(more);
        }
        if ((style & STYLE_RIGHT_IMAGE) != 0) {
            Drawable right = obj.mRightDrawable != null ? obj.mRightDrawable : getResources().getDrawable(R.drawable.icon_search);
            mBinding.headRight.setImageDrawable(right);
            mBinding.headRight.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(mRightTextTag)) {
                mBinding.headRightMoreText.setText(mRightTextTag);
                mBinding.headRightMoreText.setVisibility(VISIBLE);
            }
        }
        if ((style & STYLE_RIGHT_TEXT) != 0) {
            mBinding.headMoreText.setText(obj.mRightStr == null ? "" : obj.mRightStr);
            mBinding.headRightText.setVisibility(VISIBLE);
        }
        applyLookFace();
    }

    private void showLeftText(String text) {
        if (mLeftText == null) {
            mLeftText = new TextView(getContext());
            mLeftText.setTag(TAG_LEFT);
            mLeftText.setGravity(Gravity.CENTER_VERTICAL);
            mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mLeftText.setOnClickListener(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            mLeftText.setPadding(pad, 0, pad, 0);
            mBinding.titleLeft.addView(mLeftText, lp);
        }
        mLeftText.setText(text);
        mLeftText.setVisibility(VISIBLE);
    }

    private void setTitleText(String title) {
        TextView tv = mBinding.titleDzh;
        tv.setText(title == null ? "" : title);
        if (mSupportLongTitle) {
            tv.setSingleLine(false);
            tv.setMaxLines(2);
        } else if (title != null && title.contains("\n")) {
            tv.setSingleLine(false);
            tv.setMaxLines(2);
        } else {
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private void buildTabs() {
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.removeAllViews();
        mRadioGroup.clearCheck();
        mCurrentPosition = -1;
        for (int i = 0; i < mTitles.size(); i++) {
            MyRadioButton rb = new MyRadioButton(getContext());
            rb.setId(i);
            rb.setText(mTitles.get(i));
            rb.setGravity(Gravity.CENTER);
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Each tab whole on one line: tabs too wide for the room between the header's buttons
            // (the group's margins) give it up alike (weight 1) and their text shrinks to fit.
            rb.setMaxLines(1);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(rb, 9, 15, 1, TypedValue.COMPLEX_UNIT_SP);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            rb.setPadding(pad, 0, pad, 0);
            rb.setRbBgChangeListener(mRbBgChangeListener);
            rb.setOnCheckedChangeListener(mTabListener);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            mRadioGroup.addView(rb, lp);
        }
        mRadioGroup.setVisibility(VISIBLE);
    }

    private final CompoundButton.OnCheckedChangeListener mTabListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setAlpha(isChecked ? 1f : 0.6f); // the checked tab highlighted, as applyLookFace does
            if (mIgnoreCheck) {
                return;
            }
            if (!isChecked) {
                // The tab that loses the check is reported with the new one, before it (below).
                return;
            }
            int id = buttonView.getId();
            if (mBeforeCheckedChangeListener != null) {
                int result = mBeforeCheckedChangeListener.beforeCheckedChanged(buttonView, id, true);
                if (result == 2) {
                    // Refused: the previous tab stays checked and nobody is told.
                    int previous = mCurrentPosition;
                    mIgnoreCheck = true;
                    buttonView.setChecked(false);
                    if (previous >= 0 && previous != id) {
                        mRadioGroup.check(previous);
                    }
                    mIgnoreCheck = false;
                    return;
                }
                if (result == 1) {
                    // Taken over by the listener: the tab is checked, the change is not reported.
                    mCurrentPosition = id;
                    return;
                }
            }
            int previous = mCurrentPosition;
            mCurrentPosition = id;
            if (mOnCheckedChangeListener != null) {
                // As a RadioGroup: the tab left first, then the one checked, so the checked one is
                // the last report.
                if (previous >= 0 && previous != id && previous < mRadioGroup.getChildCount()) {
                    mOnCheckedChangeListener.onCheckedChanged((CompoundButton) mRadioGroup.getChildAt(previous), previous, false);
                }
                mOnCheckedChangeListener.onCheckedChanged(buttonView, id, true);
            }
        }
    };

    /**
     * Checks the tab at index; subIndex is for the screen (the tab's own sub page) and -1 when
     * there is none.
     */
    public void check(int index, int subIndex) {
        if (index < 0 || index >= mRadioGroup.getChildCount()) {
            return;
        }
        if (mRadioGroup.getCheckedRadioButtonId() == index) {
            // Checking the checked tab again still tells the listener, so a sub page is applied.
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged((CompoundButton) mRadioGroup.getChildAt(index), index, true);
            }
            return;
        }
        mRadioGroup.check(index);
    }

    /** Checks the tab at index, with no sub page. */
    public void check(int index) {
        check(index, -1);
    }

    public int getCurrentPostion() {
        return mCurrentPosition;
    }

    public TorveTorSwitchButton getTorveTorSwitchButton() {
        return mBinding.torveTorSwitchBtn;
    }

    public RadioGroup getMRadioGroup() {
        return mRadioGroup;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setBeforeCheckedChangeListener(BeforeCheckedChangeListener listener) {
        mBeforeCheckedChangeListener = listener;
    }

    public void setRbBgChangeListener(RbBgChangeListener listener) {
        mRbBgChangeListener = listener;
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View child = mRadioGroup.getChildAt(i);
            if (child instanceof MyRadioButton) {
                ((MyRadioButton) child).setRbBgChangeListener(listener);
            }
        }
    }

    /**
     * A listener that is asked before the title objects' own listener; if it handles the click
     * (returns true) the other one is not called.
     */
    public void setOnHeaderButtonClickListener(OnChildClickedListener listener) {
        mHeaderButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (v == mBinding.moreView || v == mBinding.headMore) {
            v = mBinding.headMore;
        } else if (tag instanceof Integer && (Integer) tag == TAG_TITLE && mTitleObj != null
                && (mTitleObj.style & STYLE_SWITCH) != 0
                && (mTitleObj.mPopListAdapter != null || mTitleObj.mPopTitleGridAdpater != null)) {
            showTitlePopup();
        }
        if (mHeaderButtonListener != null && mHeaderButtonListener.OnChildClick(v)) {
            return;
        }
        if (mTitleObj != null && mTitleObj.mListener != null) {
            mTitleObj.mListener.OnChildClick(v);
        }
    }

    private void showTitlePopup() {
        final TitleObjects obj = mTitleObj;
        final AbsListView list;
        final AdapterView.OnItemClickListener itemListener;
        final BaseAdapter adapter;
        if (obj.mPopListAdapter != null) {
            list = new ListView(getContext());
            adapter = obj.mPopListAdapter;
            itemListener = obj.mListListener;
        } else {
            GridView gv = new GridView(getContext());
            gv.setNumColumns(4);
            list = gv;
            adapter = obj.mPopTitleGridAdpater;
            itemListener = obj.mGridListener;
        }
        list.setAdapter(adapter);
        list.setBackgroundResource(R.drawable.theme_white_dzhheader_poplist_bg);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (obj.isTitleChangedAuto) {
                    Object item = adapter.getItem(position);
                    if (item != null) {
                        obj.mTitle = item.toString();
                        setTitleText(obj.mTitle);
                    }
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (itemListener != null) {
                    itemListener.onItemClick(parent, view, position, id);
                }
            }
        });
        mPopupWindow = new PopupWindow(list, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAsDropDown(this);
    }

    public void setTitle(String title) {
        if (mTitleObj == null) {
            mTitleObj = new TitleObjects();
            mTitleObj.style = STYLE_TITLE;
        }
        mTitleObj.mTitle = title;
        if (mRadioGroup.getVisibility() != VISIBLE) {
            mBinding.titleDzh.setVisibility(VISIBLE);
        }
        setTitleText(title);
    }

    public String getTitle() {
        return mTitleObj == null ? null : mTitleObj.mTitle;
    }

    /** Lets the title wrap to a second line instead of being cut. */
    public void enableSupportLongTitle() {
        mSupportLongTitle = true;
        if (mTitleObj != null) {
            setTitleText(mTitleObj.mTitle);
        }
    }

    public void setRightText(String text) {
        if (mTitleObj != null) {
            mTitleObj.mRightStr = text;
        }
        mBinding.headMoreText.setText(text == null ? "" : text);
        mBinding.headRightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Small label shown with the right image button. */
    public void setRightTextTag(String text) {
        mRightTextTag = text;
        mBinding.headRightMoreText.setText(text == null ? "" : text);
        mBinding.headRightMoreText.setVisibility(!TextUtils.isEmpty(text) && mBinding.headRight.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /** Right image button; null hides it. */
    public void setRightImage(Drawable drawable) {
        if (mTitleObj != null) {
            mTitleObj.mRightDrawable = drawable;
        }
        mBinding.headRight.setImageDrawable(drawable);
        mBinding.headRight.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** More button image; null hides it. */
    public void setMoreImage(Drawable drawable) {
        if (mTitleObj != null) {
            mTitleObj.mMoreDrawable = drawable;
        }
        mBinding.headMore.setImageDrawable(drawable);
        mBinding.headMore.setVisibility(drawable == null ? GONE : VISIBLE);
        mBinding.moreView.setVisibility(drawable == null ? GONE : VISIBLE);
        mBinding.moreProgress.setVisibility(GONE);
    }

    /** In refresh mode the more button is replaced by a spinner while progress shows. */
    public void setMoreRefresh(boolean refresh) {
        mMoreRefresh = refresh;
    }

    public void showProgress() {
        if (mMoreRefresh && mBinding.moreView.getVisibility() == VISIBLE) {
            mBinding.headMore.setVisibility(INVISIBLE);
            mBinding.moreProgress.setVisibility(VISIBLE);
        } else {
            mBinding.headProgress.setVisibility(VISIBLE);
        }
    }

    public void hideProgress() {
        mBinding.moreProgress.setVisibility(GONE);
        mBinding.headProgress.setVisibility(GONE);
        if (mBinding.moreView.getVisibility() == VISIBLE) {
            mBinding.headMore.setVisibility(VISIBLE);
        }
    }

    public void changeLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        applyLookFace();
    }

    /** Re-colours the header for the current look face of the settings. */
    public void changeLookFace() {
        this.lookFace = SettingManager.getInstance().getLookFace();
        applyLookFace();
    }

    /** Re-colours the header for {@link #lookFace} (the settings' look face when unset). */
    public void refreshLookFace() {
        applyLookFace();
    }

    public void applyLookFace() {
        LookFace face = lookFace != null ? lookFace : SettingManager.getInstance().getLookFace();
        boolean white = face == LookFace.WHITE;
        setBackgroundColor(getResources().getColor(white ? R.color.theme_white_head_bg_color : R.color.theme_black_head_bg_color));
        int text = Color.WHITE;
        mBinding.titleDzh.setTextColor(text);
        mBinding.headMoreText.setTextColor(text);
        mBinding.headRightMoreText.setTextColor(text);
        if (mLeftText != null) {
            mLeftText.setTextColor(text);
        }
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View child = mRadioGroup.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(text);
                child.setAlpha(((CompoundButton) child).isChecked() ? 1f : 0.6f);
            }
        }
    }

    /** Header click callback of the screens: the child's Integer tag tells which one. */
    public interface OnChildClickedListener {
        boolean OnChildClick(View view);
    }

    /** Same callback under the names of the older screens. */
    public interface OnChildClickListener extends OnChildClickedListener {
    }

    public interface ChildClickListener extends OnChildClickedListener {
    }

    public interface DzhHeaderClickListener extends OnChildClickedListener {
    }

    public interface OnViewClickListener extends OnChildClickedListener {
    }

    public interface OnHeaderClick extends OnChildClickedListener {
    }

    /** A screen that owns a header. */
    public interface TitleCreator {
        void createTitleObj(Context context, TitleObjects titleObjects);

        void getTitle(DzhHeader header);
    }

    /** Older protocol of the same: the screen fills a {@link HeaderTitleConfig}. */
    public interface LookFaceListener {
        default void createTitleObj(Context context, HeaderTitleConfig config) {
        }

        default void createTitleObj(Context context, DzhHeaderParames params) {
        }

        void getTitle(DzhHeader header);
    }

    /** Tab change of a tabbed header; index is the tab's position. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton view, int index, boolean isChecked);
    }

    /**
     * Asked before a tab change is reported: 0 go on, 1 the listener took it over (the tab stays
     * checked, no change is reported), 2 refused (the previous tab is checked again).
     */
    public interface BeforeCheckedChangeListener {
        int beforeCheckedChanged(CompoundButton view, int index, boolean isChecked);
    }

    /** Asked by a tab button before it refreshes its checked background; false keeps the old one. */
    public interface RbBgChangeListener {
        boolean refreshDrawableState(MyRadioButton radioButton);
    }

    /** What a screen puts in its header. */
    public static class TitleObjects {
        public int style;
        public String mTitle;
        public String mRightStr;
        public String mLeftStr;
        public Drawable mRightDrawable;
        public Drawable mMoreDrawable;
        public OnChildClickedListener mListener;
        /** Popup list under the title of a {@link #STYLE_SWITCH} header. */
        public BaseAdapter mPopListAdapter;
        public AdapterView.OnItemClickListener mListListener;
        /** Popup grid under the title, used when there is no popup list. */
        public BaseAdapter mPopTitleGridAdpater;
        public AdapterView.OnItemClickListener mGridListener;
        /** The title follows the item picked in the popup. */
        public boolean isTitleChangedAuto = true;
    }

    /** Title settings of the older screens; the style sits under any of its four names. */
    public static class HeaderTitleConfig {
        public int style;
        public int flags;
        public int type;
        public int id;
        public String title;
        public String subTitle;
        public String leftText;
        public String rightText;
        public Drawable rightIcon;
        public OnChildClickedListener listener;
        public OnChildClickedListener childClickListener;
        public OnChildClickedListener clickListener;
        public OnChildClickedListener owner;

        TitleObjects toTitleObjects() {
            TitleObjects obj = new TitleObjects();
            obj.style = style != 0 ? style : flags != 0 ? flags : type != 0 ? type : id;
            if (TextUtils.isEmpty(subTitle)) {
                obj.mTitle = title;
            } else {
                obj.mTitle = (title == null ? "" : title) + "\n" + subTitle;
            }
            obj.mLeftStr = leftText;
            obj.mRightStr = rightText;
            obj.mRightDrawable = rightIcon;
            obj.mListener = listener != null ? listener : childClickListener != null ? childClickListener
                    : clickListener != null ? clickListener : owner;
            return obj;
        }
    }

    public static class DzhHeaderParames extends HeaderTitleConfig {
    }
}
