/*
 * Drop-down panel that shows grouped sub-menu entries in a list over a dimmed background, with
 * slide and fade animations for retracting it. The constructors inflate the layout, attach a
 * MenuPopAdapter and build the four 200 ms animations. setData fills the adapter and keeps one
 * MenuDataListener registered with the shared DispatchManager, and the attach and detach callbacks
 * add and remove it with the view's window. Tapping the background or the retract icon notifies
 * the OnRetractListener and plays the slide-out and fade-out. setShowAll only takes effect on the
 * next setData call.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import common.app.core.AppConfig;
import com.android.dazhihui.ui.screen.LookFace;
import common.app.core.view.widget.MenuPopAdapter;
import common.app.core.view.widget.MenuDataListener;
import common.app.core.view.widget.RetractAnimationListener;
import common.app.core.view.widget.ExpandAnimationListener;
import common.app.core.view.widget.dispatch.DispatchManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;

import java.util.ArrayList;
import java.util.List;

public class MenuPopMoreWidghtView extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout background;
    public OnRetractListener clickListener;
    public Context context;
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    public MenuPopAdapter adapter;
    /**
     * onClick starts the retract animation only while expanded is true and animating is false;
     * this class never writes either flag.
     */
    public boolean animating = false;
    public boolean expanded = false;
    /**
     * Copied into the adapter on each setData call; when false, the first group is trimmed.
     */
    public boolean showAll = false;
    public ListView listView;
    public ImageView retractImage;
    public TranslateAnimation slideInAnimation;
    public TranslateAnimation slideOutAnimation;
    /**
     * Starts as the app-wide look; setTheme replaces it and refreshes the adapter.
     */
    public LookFace theme = AppConfig.getInstance().lookFace;

    public interface OnRetractListener {
        void onRetract();
    }

    public MenuPopMoreWidghtView(Context context) {
        this(context, null);
    }

    public void setTheme(LookFace theme) {
        this.theme = theme;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // BLACK gets a darker scrim (alpha B3), the black retract icon and the black header colour
        // for the list. Every other theme gets a lighter scrim (alpha 4d), the white icon and a
        // white list.
        if (this.theme == LookFace.BLACK) {
            this.background.setBackgroundColor(Color.parseColor("#B3000000"));
            if (this.retractImage != null) {
                this.retractImage.setImageResource(R.drawable.icon_self_stock_retract_black);
            }
            if (this.listView != null) {
                this.listView.setBackgroundColor(this.context.getResources().getColor(R.color.theme_black_header_bg));
                return;
            }
            return;
        }
        this.background.setBackgroundColor(Color.parseColor("#4d000000"));
        if (this.retractImage != null) {
            this.retractImage.setImageResource(R.drawable.icon_self_stock_retract_white);
        }
        if (this.listView != null) {
            this.listView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        }
    }

    public MenuPopMoreWidghtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuPopMoreWidghtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_pop_widght, this);
        this.listView = (ListView) findViewById(R.id.listView);
        this.retractImage = (ImageView) findViewById(R.id.img_retract);
        this.retractImage.setOnClickListener(this);
        this.background = (RelativeLayout) findViewById(R.id.rl_bg);
        this.background.setOnClickListener(this);
        this.adapter = new MenuPopAdapter(this.context);
        this.listView.setAdapter(this.adapter);
        // Slide-out ends at a negative Y value, so the list moves upward. Its
        // RetractAnimationListener reacts when it ends, and slide-in runs the same movement in
        // reverse.
        this.slideOutAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        this.slideOutAnimation.setDuration(200);
        this.slideOutAnimation.setAnimationListener(new RetractAnimationListener(this));
        this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOutAnimation.setDuration(200);
        this.slideInAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
        this.slideInAnimation.setDuration(200);
        // fillAfter keeps the list and the background in their final shown state after slide-in
        // and fade-in end; the two out animations do not set it.
        this.slideInAnimation.setFillAfter(true);
        this.slideInAnimation.setAnimationListener(new ExpandAnimationListener(this));
        this.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        this.fadeInAnimation.setDuration(200);
        this.fadeInAnimation.setFillAfter(true);
    }

    @Override
    public void onClick(View v) {
        // The listener is notified on every tap, even when no animation starts.
        if (v.getId() == R.id.img_retract || v.getId() == R.id.rl_bg) {
            if (this.clickListener != null) {
                this.clickListener.onRetract();
            }
            // Retract only from the expanded state and never while an animation runs, so repeated
            // taps do not restart it.
            if (this.expanded && !this.animating) {
                this.listView.startAnimation(this.slideOutAnimation);
                this.background.startAnimation(this.fadeOutAnimation);
            }
        }
    }

    public void setClickListener(OnRetractListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Caps the list at maxHeight by adding up the natural height of every row the adapter
     * produces.
     */
    public void setContentHeight(int maxHeight) {
        int totalHeight = 0;
        if (this.listView != null) {
            ListAdapter adapter = this.listView.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    View childView = adapter.getView(i, null, this.listView);
                    if (childView != null) {
                        // Each row is freshly built and measured with spec 0 (unspecified), so the
                        // sum is the list's full unscrolled height.
                        childView.measure(0, 0);
                        totalHeight += childView.getMeasuredHeight();
                    }
                }
            }
        }
        // This only ever shrinks the list. Rows totalling 300 with maxHeight 200 set the height to
        // 200; with maxHeight 400 the params are left as they were.
        if (maxHeight < totalHeight) {
            LayoutParams params = (LayoutParams) this.listView.getLayoutParams();
            params.height = maxHeight;
            this.listView.setLayoutParams(params);
        }
    }

    public void setData(List<MarketSubMenuConfigVo.TopSubMenuItem> items) {
        // A null list does nothing and keeps the previous entries.
        if (items != null && this.adapter != null) {
            this.adapter.showAll = this.showAll;
            this.adapter.items.clear();
            for (int i = 0; i < items.size(); i++) {
                MarketSubMenuConfigVo.TopSubMenuItem item = items.get(i);
                // Unless everything is shown, the first group keeps only the entries after its fourth
                if (!this.adapter.showAll && i == 0 && item.subnames.size() > 4) {
                    List<LeftMenuConfigVo.LeftMenuItem> subnames = item.subnames;
                    // A new item is built so the caller's item and its subnames stay unchanged.
                    // For example, a first group of 7 entries becomes a copy holding entries 4 to
                    // 6.
                    MarketSubMenuConfigVo.TopSubMenuItem trimmedItem = new MarketSubMenuConfigVo.TopSubMenuItem();
                    ArrayList<LeftMenuConfigVo.LeftMenuItem> remaining = new ArrayList<>();
                    remaining.addAll(subnames.subList(4, subnames.size()));
                    trimmedItem.subnames = remaining;
                    trimmedItem.id = item.id;
                    trimmedItem.fname = item.fname;
                    this.adapter.items.add(trimmedItem);
                } else {
                    this.adapter.items.add(item);
                }
            }
            this.adapter.notifyDataSetChanged();
            // Replace the previous listener: remove it from the dispatcher, create one for this
            // adapter, add it if absent, then call it once right away rather than waiting for a
            // dispatch.
            DispatchManager manager = DispatchManager.getInstance();
            if (this.adapter.dataListener != null) {
                manager.listeners.remove(this.adapter.dataListener);
            }
            this.adapter.dataListener = new MenuDataListener(this.adapter);
            DispatchManager.Listener listener = this.adapter.dataListener;
            if (listener != null && !manager.listeners.contains(listener)) {
                manager.listeners.add(listener);
            }
            this.adapter.dataListener.onEvent(10012);
        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DispatchManager manager = DispatchManager.getInstance();
        // Re-register on reattach, skipping it when already present, so the dispatcher lists it at
        // most once.
        if (this.adapter != null && this.adapter.dataListener != null
                && !manager.listeners.contains(this.adapter.dataListener)) {
            manager.listeners.add(this.adapter.dataListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregister while detached; a later attach or setData adds it back.
        if (this.adapter != null && this.adapter.dataListener != null) {
            DispatchManager.getInstance().listeners.remove(this.adapter.dataListener);
        }
        super.onDetachedFromWindow();
    }
}
