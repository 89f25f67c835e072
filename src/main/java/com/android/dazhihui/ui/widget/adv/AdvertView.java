/*
 * Drives a one-line text advert from the shared advert data. checkAdvert looks up this view's
 * pcode in AdvertisementController's data and chooses show, update or exit; showing puts the first
 * item's text into the TextView and makes the view visible when the owner allows it. A tap on the
 * text opens the item's callurl, and a tap on the close button sets mClosed, after which
 * checkAdvert ignores the data. Styling for the look face goes to CustomTextAdStyle and is applied
 * again on each show.
 */
package com.android.dazhihui.ui.widget.adv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.controller.AdvertisementController;
import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 文字广告位: shows the text of the advert of its advert position (pcode) with a close button.
 * State changes go to the {@link AdvertStateChangeListener}: 1 an advert can be shown, 2 it was
 * closed.
 */
public class AdvertView extends FrameLayout implements IAdvert, View.OnClickListener {

    public static final int STATE_SHOW = 1;
    public static final int STATE_CLOSED = 2;

    /** Whether the owner wants the advert on screen at all. */
    public boolean isAdvertShowInUI = true;
    /** Resume without checking the advert again. */
    public boolean skipResumeCheck;
    /** Group of adverts that leave together (AdvertManager). */
    public int groupId;
    /** Advert position id. */
    public int pcode;

    /**
     * The advert now shown, or null when none is.
     */
    private AdvertVo.AdvertData mAdvert;
    private final TextView mTextView;
    private final ImageButton mCloseButton;
    private AdvertStateChangeListener mStateListener;
    private CustomTextAdStyle mTextAdStyle;
    /**
     * Set only by onClickCloseAdvert and not cleared in this class.
     */
    private boolean mClosed;

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setOnClickListener(this);
        addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCloseButton = new ImageButton(context);
        // A zero background colour is transparent, so only the button's image shows.
        mCloseButton.setBackgroundColor(0);
        mCloseButton.setOnClickListener(this);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(mCloseButton, closeParams);
        // Hidden until onShowAdvert makes it visible.
        setVisibility(GONE);
    }

    public ImageButton getAdvCloseButton() {
        return mCloseButton;
    }

    public void setOnAdvertStateChangeListener(AdvertStateChangeListener listener) {
        mStateListener = listener;
    }

    public void setCustomTextAdStyle(CustomTextAdStyle style) {
        mTextAdStyle = style;
        // A new style is applied to the text right away.
        changeLookFace();
    }

    /** Applies the custom text style for the current look face. */
    public void changeLookFace() {
        // Without a style the text keeps its default look.
        if (mTextAdStyle != null) {
            LookFace lf = SettingManager.getInstance().getLookFace();
            mTextAdStyle.setStyle(mTextView, lf);
        }
    }

    @Override
    public void checkAdvert() {
        if (mClosed) {
            return;
        }
        AdvertVo data = AdvertisementController.getInstance().getAdvertData();
        AdvertVo.AdvertData ad = data == null ? null : data.getAdvert(pcode);
        // Missing data, no entry for pcode or an empty list all count as no advert; exiting
        // happens only if one is shown, so the listener hears STATE_CLOSED once per shown advert.
        if (ad == null || ad.advList == null || ad.advList.isEmpty()) {
            if (mAdvert != null) {
                onExitAdvert();
            }
            return;
        }
        if (mAdvert == null) {
            onShowAdvert(ad);
        } else if (mAdvert.vs == null || !mAdvert.vs.equals(ad.vs)) {
            onUpdateAdvert(ad);
        }
    }

    @Override
    public void onShowAdvert(AdvertVo.AdvertData advert) {
        mAdvert = advert;
        // Only the first item is used; checkAdvert has already ensured the list is not empty.
        AdvertVo.AdvItem item = advert.advList.get(0);
        mTextView.setText(item.text);
        changeLookFace();
        // With isAdvertShowInUI false the view stays hidden, but the listener is still told
        // STATE_SHOW.
        if (isAdvertShowInUI) {
            setVisibility(VISIBLE);
        }
        if (mStateListener != null) {
            mStateListener.onStateChanged(STATE_SHOW);
        }
    }

    @Override
    public void onUpdateAdvert(AdvertVo.AdvertData advert) {
        // An update shows the new data the same way, so the listener hears STATE_SHOW again.
        onShowAdvert(advert);
    }

    @Override
    public void onDestroyAdvert() {
        // Unlike onExitAdvert, the listener is not told.
        mAdvert = null;
        setVisibility(GONE);
    }

    @Override
    public void onExitAdvert() {
        mAdvert = null;
        setVisibility(GONE);
        if (mStateListener != null) {
            mStateListener.onStateChanged(STATE_CLOSED);
        }
    }

    @Override
    public void onResumeAdvert() {
    }

    @Override
    public void onPauseAdvert() {
    }

    @Override
    public void onClickCloseAdvert() {
        // Set before exiting so later checkAdvert calls return at once.
        mClosed = true;
        onExitAdvert();
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseButton) {
            onClickCloseAdvert();
        } else if (mAdvert != null && mAdvert.advList != null && !mAdvert.advList.isEmpty()) {
            String url = mAdvert.advList.get(0).callurl;
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The exception is caught when no installed app handles the link.
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    // No activity handles the link.
                }
            }
        }
    }

    /** Styles the advert text for a look face. */
    public interface CustomTextAdStyle {
        void setStyle(TextView textView, LookFace lookFace);
    }

    /** 1: an advert can be shown, 2: it was closed. */
    public interface AdvertStateChangeListener {
        void onStateChanged(int state);
    }
}
