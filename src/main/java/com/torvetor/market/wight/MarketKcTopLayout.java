/*
 * Shows a row of menu entries, each an icon plus a name that opens the entry's callurl through
 * LinkageJumpUtil. setData stores the list and picks one of two containers from the inflated
 * layout: ll_min for one to three entries, ll_max for more. It hides the other container, then
 * initTopMenu rebuilds the chosen one. changeLookFace rebuilds that same container, so the icons
 * are re-chosen for the current theme, and then sets backgrounds and text colour on the children
 * of whichever container is visible. setImage picks a bundled icon by flag_id and the theme from
 * SettingManager, then passes that theme's image path to DzhLruCache for the same view.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.image.DzhLruCache;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketKcTopLayout extends FrameLayout {
    /**
     * The constructor's context, used for inflating, for image loading and as the context for
     * jumps.
     */
    private Context mContext;
    /**
     * It starts as an empty list, so changeLookFace builds nothing before setData. setData
     * replaces this reference with the caller's list.
     */
    private List<MarketMenuVo.ChildItem> mList=new ArrayList<>();
    /**
     * ll_max and ll_min are the two alternative containers. For a non-empty list, setData shows
     * exactly one of them.
     */
    private LinearLayout ll_max;
    private LinearLayout ll_min;

    public MarketKcTopLayout(Context context) {
        this(context,null);
    }

    public MarketKcTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MarketKcTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }

    /**
     * Inflating with this as the root attaches the layout here, so root is this view.
     */
    private void init() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.torvetor_kc_top_layout, this);
        ll_max = root.findViewById(R.id.ll_topmenu);
        ll_min = root.findViewById(R.id.ll_topmenu_min);
    }

    /**
     * Clears linear and inflates one item per list entry. Each item is inflated with a null
     * parent, so its own root layout params are dropped and the params built below are used
     * instead.
     */
    private void initTopMenu(final LinearLayout linear) {

        // Clearing is needed because this runs on every setData and every changeLookFace call;
        // without it, items would pile up.
        linear.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            // The final local lets each click listener capture its own entry's callurl.
            final MarketMenuVo.ChildItem item=mList.get(i);
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.kc_top_menu_item, null);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName.setText(item.menuname);

            setImage(item, ivIcon);


            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkageJumpUtil.gotoPageAdv(item.callurl,mContext,null,null);
                }
            });
            LinearLayout.LayoutParams params;
            // With exactly three entries, each item gets weight 1, so they split the width
            // equally. Any other count leaves items at their wrapped width; for example, two
            // entries stay packed at the start.
            if(mList.size()==3){
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            }else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Each item gets dip5 margins on the left and right and dip10 margins on the top and
            // bottom.
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.dip5),getResources().getDimensionPixelSize(R.dimen.dip10),getResources().getDimensionPixelSize(R.dimen.dip5),getResources().getDimensionPixelSize(R.dimen.dip10));
            linear.addView(itemView,params);
        }
        // This centres each item's contents in the three-entry case. The cast requires the root of
        // kc_top_menu_item to be a LinearLayout.
        if(mList.size()==3){
            for (int i = 0; i < linear.getChildCount(); i++) {
                LinearLayout ll = (LinearLayout) linear.getChildAt(i);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }

    }

    /**
     * The theme comes from SettingManager, not from the LookFace passed to changeLookFace. A
     * flag_id outside the eight listed leaves the view's image as it was before the loadImage
     * call.
     */
    private void setImage(MarketMenuVo.ChildItem item, ImageView ivIcon) {
        if(SettingManager.getInstance().getLookFace()== LookFace.WHITE){
            //白色
            if ("kcbzx".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_kc_top_menu_news_white);
            } else if ("kcbsg".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_kc_top_menu_ipo_white);
            } else if ("kcbabc".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_kc_top_menu_abc_white);
            }else if ("cybsg".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_ipo_white);
            }else if ("cybzj".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_flow_white);
            }else if ("xsbyy".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_invite_white);
            }else if ("xsbzf".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_increase_white);
            }else if ("xsbgp".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_listing_white);
            }
           // This runs for every flag_id, including unknown ones, with the white-theme path
           // imagepath.
           DzhLruCache.getInstance(mContext).loadImage(item.imagepath,ivIcon);
        }else {
            if ("kcbzx".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_kc_top_menu_news);
            } else if ("kcbsg".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_kc_top_menu_ipo);
            } else if ("kcbabc".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_kc_top_menu_abc);
            }else if ("cybsg".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_ipo);
            }else if ("cybzj".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_cyb_top_menu_flow);
            }else if ("xsbyy".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_invite);
            }else if ("xsbzf".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_increase);
            }else if ("xsbgp".equals(item.flag_id)) {
                ivIcon.setImageResource(R.drawable.torvetor_xsb_top_menu_listing);
            }
            // The dark-theme branch uses imagepathBlack instead.
            DzhLruCache.getInstance(mContext).loadImage(item.imagepathBlack,ivIcon);
        }
    }


    /**
     * 改变LookFace开关及主题监听
     */

    public void changeLookFace(LookFace lookFace){
        // A null lookFace does nothing at all, not even a rebuild.
        if(lookFace!=null){
            if(this.mList!=null){
                // These are the same size thresholds as setData, so the rebuild targets the
                // container that setData made visible. An empty list rebuilds nothing.
                if (this.mList.size()>0&&this.mList.size()<=3){
                    initTopMenu(ll_min);
                }else if (this.mList.size()>3){
                    initTopMenu(ll_max);
                }
            }

            switch (lookFace) {
                case BLACK:
                    //黑色
                    if(ll_min.getVisibility()==View.VISIBLE){
                        for (int i = 0; i < ll_min.getChildCount(); i++) {
                            View childAt = ll_min.getChildAt(i);
                            (childAt.findViewById(R.id.fl_left)).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                            (childAt.findViewById(R.id.fl_content)).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                            TextView tvName = childAt.findViewById(R.id.tv_name);
                            tvName.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal_dark));
                        }
                    }else {
                        for (int i = 0; i < ll_max.getChildCount(); i++) {
                            View childAt = ll_max.getChildAt(i);
                            (childAt.findViewById(R.id.fl_left)).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                            (childAt.findViewById(R.id.fl_content)).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item_black);
                            TextView tvName = childAt.findViewById(R.id.tv_name);
                            tvName.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal_dark));
                        }
                    }
                    break;
                // This mirrors the BLACK case with the light drawable and the light text colour.
                case WHITE:
                    //白色
                    if(ll_min.getVisibility()==View.VISIBLE){
                        for (int i = 0; i < ll_min.getChildCount(); i++) {
                            View childAt = ll_min.getChildAt(i);
                            (childAt.findViewById(R.id.fl_left)).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                            (childAt.findViewById(R.id.fl_content)).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                            TextView tvName = childAt.findViewById(R.id.tv_name);
                            tvName.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal));
                        }
                    }else {
                        for (int i = 0; i < ll_max.getChildCount(); i++) {
                            View childAt = ll_max.getChildAt(i);
                            (childAt.findViewById(R.id.fl_left)).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                            (childAt.findViewById(R.id.fl_content)).setBackgroundResource(R.drawable.torvetor_kc_top_menu_item);
                            TextView tvName = childAt.findViewById(R.id.tv_name);
                            tvName.setTextColor(getResources().getColor(R.color.torvetor_market_child_normal));
                        }
                    }
                    break;
                default:
                        break;
            }
        }
    }

    public void changeDzhFont() {

    }

    /**
     * list must not be null, because size() is called on it directly. An empty list changes
     * neither container's visibility or children.
     */
    public void setData(List<MarketMenuVo.ChildItem> list) {
        this.mList=list;
        // Example: three entries show ll_min with weighted items, while four entries show ll_max
        // with wrapped items.
        if (this.mList.size()>0&&this.mList.size()<=3){
            ll_min.setVisibility(View.VISIBLE);
            ll_max.setVisibility(View.GONE);
            initTopMenu(ll_min);
        }else if (this.mList.size()>3){
            ll_min.setVisibility(View.GONE);
            ll_max.setVisibility(View.VISIBLE);
            initTopMenu(ll_max);
        }
    }
}
