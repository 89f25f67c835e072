/*
 * Builds a vertical header above the stock chart with four rows, all hidden at first: a
 * convertible-bond view, a bond view, a major-event layout and a one-line tip text. setHolder
 * creates and adds the rows and must run before changeLookFace, onStockChange or resetView, which
 * use the rows without null checks. The static helpers reach the header through
 * container.headerGroup, return silently when any link is null, update one row and then request
 * layout. Where a refresh is requested on large screens, the main-thread handler recounts the
 * visible rows into visibleChildCount.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.Stock3017Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;

import java.util.Vector;

/*****************************************
 * 功能说明: 图周边显示控件.
 ******************************************/
public class StockChartHeaderGroup extends LinearLayout {

    /**
     * Each null check returns without effect, so a call made before the rows exist, or with no
     * container, does nothing.
     */
    public static void dismissDialog(@Nullable StockChartContainer container) {
        if (null == container) {
            return;
        }
        if (null == container.headerGroup) {
            return;
        }
        if (null == container.headerGroup.majorEventLayout) {
            return;
        }
        container.headerGroup.majorEventLayout.dismissDialog();
    }

    /**
     * After the bond row updates itself, requestLayout runs because the row's visibility or height
     * may have changed.
     */
    public static void updateBondHeaderView(@Nullable StockChartContainer container) {
        if (null == container) {
            return;
        }
        if (null == container.headerGroup) {
            return;
        }
        if (null == container.headerGroup.bondHeaderView) {
            return;
        }
        container.headerGroup.bondHeaderView.onStockChange();
        container.headerGroup.requestLayout();
    }

    /**
     * Follows the same null chain and relayout step as the bond-row helper, for the
     * convertible-bond row.
     */
    public static void updateConvertibleBondView(@Nullable StockChartContainer container) {
        if (null == container) {
            return;
        }
        if (null == container.headerGroup) {
            return;
        }
        if (null == container.headerGroup.convertibleBondView) {
            return;
        }
        container.headerGroup.convertibleBondView.onStockChange();
        container.headerGroup.requestLayout();
    }

    /**
     * An empty tip or an empty code hides the tip row. Otherwise the row is shown with the text,
     * and each call replaces its click listener, so a click opens the code from the latest call.
     */
    public static void updateEnableCodeStartingWith920(@Nullable StockChartContainer container, String tipsText, String code) {
        if (null == container) {
            return;
        }
        if (null == container.headerGroup) {
            return;
        }
        if (null == container.headerGroup.enableCodeStartingWith920Tips) {
            return;
        }
        if (TextUtils.isEmpty(tipsText) || TextUtils.isEmpty(code)) {
            container.headerGroup.enableCodeStartingWith920Tips.setVisibility(GONE);
            container.headerGroup.requestLayout();
            return;
        }
        container.headerGroup.enableCodeStartingWith920Tips.setVisibility(VISIBLE);
        container.headerGroup.enableCodeStartingWith920Tips.setText(tipsText);
        container.headerGroup.enableCodeStartingWith920Tips.setOnClickListener(view -> {
                    // The shared stock list is cleared before the single entry is added, so the
                    // opened chart screen sees only this code. The current activity starts the
                    // screen.
                    Vector<StockVo> list = StockController.getInstance().getStockVos();
                    list.clear();
                    list.add(new StockVo("", code, 1, false));
                    Intent intent = new Intent();
                    intent.setClass(PushManager.getInstance().getCurrentActivity(), StockChartScreen.class);
                    PushManager.getInstance().getCurrentActivity().startActivity(intent);
                }
        );
        container.headerGroup.requestLayout();
    }

    /**
     * Rebuilds the event flipper, then asks for both a relayout and a visible-row recount.
     */
    public static void updateMajorEventLayout(@Nullable StockChartContainer container) {
        if (null == container) {
            return;
        }
        if (null == container.headerGroup) {
            return;
        }
        if (null == container.headerGroup.majorEventLayout) {
            return;
        }
        container.headerGroup.majorEventLayout.updateViewsFlipper();
        container.headerGroup.requestLayout();
        container.headerGroup.requestRefresh();
    }

    /**
     * Sets the item before rebuilding the flipper so that the flipper includes it. Layout and
     * refresh then follow as in the one-argument form.
     */
    public static void updateMajorEventLayout(@Nullable StockChartContainer container, Stock3017Vo.Item item) {
        if (null == container) {
            return;
        }
        if (null == container.headerGroup) {
            return;
        }
        if (null == container.headerGroup.majorEventLayout) {
            return;
        }
        container.headerGroup.majorEventLayout.setStockGuessItem(item);
        container.headerGroup.majorEventLayout.updateViewsFlipper();
        container.headerGroup.requestLayout();
        container.headerGroup.requestRefresh();
    }

    /**
     * Message code that the handler treats as a request to recount the visible rows.
     */
    public final int refreshMessageWhat = 3000;
    private ConvertibleBondView convertibleBondView;
    private BondHeaderView bondHeaderView;
    private MajorEventLayout majorEventLayout;
    private AppCompatTextView enableCodeStartingWith920Tips;
    private StockChartContainer container;
    /*
     * 可视控件的数量
     */
    public int visibleChildCount = 0;

    public StockChartHeaderGroup(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * A message is sent only on screens at least 1080 wide and over 2000 high. A 1080 by 1920
     * screen sends nothing, and visibleChildCount keeps its old value.
     */
    public void requestRefresh() {
        int screenWidth = SettingManager.getInstance().getScreenWidth();
        int screenHeight = SettingManager.getInstance().getScreenHeight();
        if (null != handler && screenWidth >= 1080 && screenHeight > 2000) {
            handler.sendEmptyMessage(refreshMessageWhat);
        }
    }

    /**
     * Every row and the tip text must already exist. LookFace.WHITE picks the white border, a
     * white background and black tip text; any other look picks the black border, the fixed dark
     * background and white tip text.
     */
    public void changeLookFace(LookFace look) {
        convertibleBondView.changeLookFace(look);
        bondHeaderView.changeLookFace(look);
        majorEventLayout.changeLookFace(look);
        int res = look == LookFace.WHITE ? R.drawable.min_border_white : R.drawable.min_border_black;
        majorEventLayout.setBackgroundResource(res);
        if (look == LookFace.WHITE) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(0xFF222931);
        }
        enableCodeStartingWith920Tips.setTextColor(look == LookFace.WHITE ? Color.BLACK : Color.WHITE);
    }

    /**
     * Counts each non-null row whose visibility is VISIBLE, so INVISIBLE rows are not counted.
     * Before setHolder the result is 0.
     */
    public int getChildVisiableCount() {
        int count = 0;
        if (null != bondHeaderView && bondHeaderView.getVisibility() == VISIBLE) {
            count++;
        }
        if (null != convertibleBondView && convertibleBondView.getVisibility() == VISIBLE) {
            count++;
        }
        if (null != majorEventLayout && majorEventLayout.getVisibility() == VISIBLE) {
            count++;
        }
        if (null != enableCodeStartingWith920Tips && enableCodeStartingWith920Tips.getVisibility() == VISIBLE) {
            count++;
        }
        return count;
    }

    /**
     * Each row refreshes from the current stock first. The tip row is then driven by the stock's
     * 3435 data, or cleared with empty strings when the container, stock or that data is missing.
     * Because the static helper acts on container.headerGroup, the tip change lands on whichever
     * header that field holds.
     */
    public void onStockChange() {
        convertibleBondView.onStockChange();
        bondHeaderView.onStockChange();
        majorEventLayout.onStockChange();
        if (null == container || null == container.getStockVo() || null == container.getStockVo().getStock3435Vo()) {
            updateEnableCodeStartingWith920(container, "", "");
        } else {
            updateEnableCodeStartingWith920(container, container.getStockVo().getStock3435Vo().getTips(), container.getStockVo().getStock3435Vo().getCode());
        }
        requestLayout();
    }

    /**
     * Only visibility changes here. No layout is requested.
     */
    public void resetView() {
        bondHeaderView.setVisibility(GONE);
        convertibleBondView.setVisibility(GONE);
        majorEventLayout.setVisibility(GONE);
        enableCodeStartingWith920Tips.setVisibility(GONE);
    }

    /**
     * Rows are added in this order from top to bottom, each with a top margin of dipHalf. The two
     * bond rows wrap their content, and the event row and tip row have the fixed dip35 height.
     */
    public void setHolder(@NonNull StockChartContainer container) {
        this.container = container;
        Resources resources = getResources();
        Context context = getContext();
        int mTopMargin = (int) resources.getDimension(R.dimen.dipHalf);

        convertibleBondView = new ConvertibleBondView(context, container);
        convertibleBondView.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, mTopMargin, 0, 0);
        addView(convertibleBondView, layoutParams);

        bondHeaderView = new BondHeaderView(context, container);
        bondHeaderView.setVisibility(GONE);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, mTopMargin, 0, 0);
        addView(bondHeaderView, layoutParams);

        int mTopMarginL = getResources().getDimensionPixelSize(R.dimen.dip35);
        majorEventLayout = new MajorEventLayout(context);
        majorEventLayout.setHolder(container);
        majorEventLayout.setVisibility(GONE);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mTopMarginL);
        layoutParams.setMargins(0, mTopMargin, 0, 0);
        addView(majorEventLayout, layoutParams);

        enableCodeStartingWith920Tips = new AppCompatTextView(context);
        // This padding is in pixels, not dp.
        enableCodeStartingWith920Tips.setPadding(12, 0, 0, 0);
        enableCodeStartingWith920Tips.setMaxLines(1);
        // Auto-size lets a long tip stay on one line by scaling the text between 12 and 20 sp in 1
        // sp steps.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(enableCodeStartingWith920Tips, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(enableCodeStartingWith920Tips, 12, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        enableCodeStartingWith920Tips.setVisibility(GONE);
        enableCodeStartingWith920Tips.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mTopMarginL);
        layoutParams.setMargins(0, mTopMargin, 0, 0);
        addView(enableCodeStartingWith920Tips, layoutParams);
    }

    /**
     * Runs on the main looper so that reading row visibility happens on the UI thread. Clearing
     * all callbacks and messages after any message folds queued refresh requests into the one just
     * handled.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (refreshMessageWhat == msg.what) {
                this.removeCallbacksAndMessages(null);
                int count = getChildVisiableCount();
                if (count != visibleChildCount) {
                    visibleChildCount = count;
                }
            }
            this.removeCallbacksAndMessages(null);
        }
    };

}
