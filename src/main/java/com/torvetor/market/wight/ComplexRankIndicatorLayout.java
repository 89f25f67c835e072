/*
 * Shows a row of selectable indicator buttons in a GridView, with an optional title row of four
 * text labels above it. Callers fill the buttons with setChilds. A tap on a button stores its
 * position in the adapter, reports it through IndicatorIndexInter and redraws the grid. The outer
 * view and the inner adapter share the datas list and the mLookFace field, so font and look-face
 * changes made on the outer view reach every button on the next bind through notifyDataSetChanged.
 * setType decides whether the title row is shown.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.utils.DzhFontManager;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合排名
 */
public class ComplexRankIndicatorLayout  extends LinearLayout implements View.OnClickListener{

    private Context context;

    /**
     * Backing list shared by reference with the adapter; it is created once in init and afterwards
     * only cleared and refilled, so the adapter's list and the datas read in getView stay the same
     * object.
     */
    private List<IndicatorVo> datas;

    /**
     * Type that shows the title row; setType with any other value hides it.
     */
    public static final int TYPE_RANK = 0;

    public static final int TYPE_YIDONG = 1;

    private int type = TYPE_RANK;

    /**
     * 看盘模式
     */
    private LookFace mLookFace = LookFace.BLACK;


    /**
     * Receives the tapped position; while it is null, taps only move the highlight.
     */
    private IndicatorIndexInter indexInter;

    private IndicatorAdapter adapter;
    private GridView gridView;

    /**
     * Title row holding the four labels below; its visibility follows type.
     */
    private View hsj_complex_rank_title;
    private TextView name_tv;
    private TextView zx_tv;
    private TextView zf_tv;
    private TextView hy_tv;



    public ComplexRankIndicatorLayout(Context context) {
        this(context, null);
    }

    public ComplexRankIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so init runs once per instance.
     */
    public ComplexRankIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout to this LinearLayout, so the lookups
        // below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.market_new_complex_rank_header_indicator, this);



        gridView = view.findViewById(R.id.grid_view);

        hsj_complex_rank_title = view.findViewById(R.id.hsj_complex_rank_title);
        name_tv = view.findViewById(R.id.name_tv);
        zx_tv = view.findViewById(R.id.zx_tv);
        zf_tv = view.findViewById(R.id.zf_tv);
        hy_tv = view.findViewById(R.id.hy_tv);


        datas = new ArrayList<>();
        // The adapter must exist before setChilds, changeDzhFont, changeLookFace or setSelected
        // run, since each calls notifyDataSetChanged on it.
        adapter = new IndicatorAdapter(context, datas);
        gridView.setAdapter(adapter);
    }

    /**
     * TYPE_RANK shows the title row; every other value uses GONE rather than INVISIBLE, so the row
     * also gives up its space.
     */
    private void  updateViewByType(){
        if(type == TYPE_RANK){
            hsj_complex_rank_title.setVisibility(VISIBLE);
        }else{
            hsj_complex_rank_title.setVisibility(GONE);
        }
    }

    /**
     * Sizes the four title labels from a base of 14 sp through DzhFontManager, then rebinds the
     * grid so the buttons are redrawn too.
     */
    public void changeDzhFont(){
        name_tv.setTextSize( DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        zx_tv.setTextSize( DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        zf_tv.setTextSize( DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        hy_tv.setTextSize( DzhFontManager.getInstance().getDzhFontSizeSpValue(14));
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the face for getView, recolours the four labels (WHITE picks one colour, any other
     * face the dark one), then rebinds so each button takes the matching colours.
     */
    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        if(lookFace == LookFace.WHITE){
            name_tv.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            zx_tv.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            zf_tv.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            hy_tv.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
        }else{
            name_tv.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            zx_tv.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            zf_tv.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            hy_tv.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
        }

        adapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return adapter.selectedPosition;
    }


    /**
     * Replaces all buttons with one per name, in array order; an empty array leaves the grid
     * empty. The selected flag marks the first entry, but the highlight in getView follows
     * adapter.selectedPosition, which this method leaves as it was.
     */
    public void setChilds(String names[]) {
        datas.clear();
        for (int i = 0; i < names.length; i++) {
            IndicatorVo vo = new IndicatorVo(names[i]);
            if (i == 0) {
                vo.selected = 1;
            }
            datas.add(vo);
        }
        adapter.notifyDataSetChanged();
    }

    public void setIndexInter(IndicatorIndexInter interI) {
        indexInter = interI;
    }

    /**
     * Moves the highlight without calling indexInter, unlike a tap. A position outside the list
     * matches no row, so no button is highlighted.
     */
    public void setSelected(int p) {
        this.adapter.selectedPosition = p;
        adapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
        updateViewByType();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Null or empty input keeps the label's current text.
     */
    public void setZfTvString(String str){
        if(!TextUtils.isEmpty(str)){
            zf_tv.setText(str);
        }
    }

    /**
     * 每一项的数据
     */
    public class IndicatorVo {
        /**
         * 名字
         */
        public String name;
        /**
         * Set to 1 for the first entry by setChilds and left at 0 for the rest.
         */
        public int selected;

        public IndicatorVo(String name) {
            this.name = name;
        }
    }

    /**
     * Callback for taps, given the tapped position.
     */
    public interface IndicatorIndexInter {
        void indicatorIndex(int p);
    }

    public class ViewHolder {
        private ShapeButton btn_child;
    }

    /**
     * Binds each IndicatorVo to a ShapeButton and owns selectedPosition, which starts at 0, so the
     * first button is highlighted until a tap or setSelected changes it.
     */
    public class IndicatorAdapter extends BaseAdapter {
        private Context context;
        private List<IndicatorVo> list;
        public int selectedPosition = 0;

        public IndicatorAdapter(Context context, List<IndicatorVo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views reuse the ShapeButton stored in their tag, so the lookup is done once
            // per inflated view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.market_complex_rank_indicator_item, null);
                holder.btn_child = convertView.findViewById(R.id.btn_child);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads the outer datas rather than list; both refer to the same object.
            IndicatorVo indicatorVo = datas.get(position);
            holder.btn_child.setText(indicatorVo.name);

            // Four styles: selected or not, each for WHITE or any other face. Every branch sets
            // both background and text colour, so a recycled button never keeps the style of the
            // row it showed before.
            if(selectedPosition == position){
                if(mLookFace == LookFace.WHITE){
                    holder.btn_child
                            .getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.torvetor_market_child_select))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_border))
                            .intoBackground();
                    holder.btn_child
                            .getTextColorBuilder()
                            .setTextColor(getResources().getColor(R.color.torvetor_market_tab_white))
                            .intoTextColor();
                }else{
                    holder.btn_child
                            .getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.torvetor_market_child_select_dark))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_border))
                            .intoBackground();
                    holder.btn_child
                            .getTextColorBuilder()
                            .setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab))
                            .intoTextColor();
                }
            }else{
                if(mLookFace == LookFace.WHITE){
                    holder.btn_child
                            .getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.white))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_normal))
                            .intoBackground();
                    holder.btn_child
                            .getTextColorBuilder()
                            .setTextColor(getResources().getColor(R.color.torvetor_market_child_normal))
                            .intoTextColor();
                }else{
                    holder.btn_child
                            .getShapeDrawableBuilder()
                            .setSolidColor(getResources().getColor(R.color.torvetor_market_child_solid_dark))
                            .setStrokeColor(getResources().getColor(R.color.torvetor_market_child_normal_dark))
                            .intoBackground();
                    holder.btn_child
                            .getTextColorBuilder()
                            .setTextColor(getResources().getColor(R.color.torvetor_market_child_border))
                            .intoTextColor();
                }
            }


            // The listener is set on every bind because the captured position must match the row
            // this recycled view now shows. On tap it stores the position, notifies the listener
            // if one is set, then rebinds so the old and new buttons swap styles.
            holder.btn_child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    if (indexInter != null)
                        indexInter.indicatorIndex(selectedPosition);
                   notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
