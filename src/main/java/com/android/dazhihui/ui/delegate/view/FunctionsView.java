/*
 * Shows a list of function entries as swipeable pages of four-column grids with a page indicator,
 * and reports taps on an entry to a listener. setData splits the list into pageList. In static
 * mode the list itself becomes the single page; otherwise it is cut into pages of eight with a
 * "更多" entry added at the end. ViewFlowAdapter then builds one GridAdapter per page and gives
 * ViewFlow one RecyclerView per page, stretching the last page's grid to the tallest height it has
 * seen. Both adapters read the light or dark look at bind time, so changeLookFace rebinds
 * everything.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FullyGridLayoutManager;
import com.android.dazhihui.ui.widget.dragexpandgrid.model.DargChildInfo;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.ui.widget.image.DzhLruCache;

import java.util.ArrayList;
import java.util.List;

public class FunctionsView extends LinearLayout {

    private Context mContext;

    private LookFace mLookFace = LookFace.WHITE;

    private LayoutInflater mInflater;

    private ViewFlow mViewFlow;

    private ViewFlowAdapter viewFlowAdapter;

    private CircleFlowIndicator indicator;

    /**
     * In paging mode each page holds at most eight entries, the "更多" entry included; in static
     * mode there is one page of any size.
     */
    private List<List<FunctionItemInfo>> pageList = new ArrayList<>();

    private ArrayList<FunctionItemInfo> dataList;

    /**
     * Decides how setData pages the list, so it must be set before setData to take effect.
     */
    private boolean isStatic = false;

    private RecyclerViewItemClickListener itemClickListener;

    /**
     * Any value other than WHITE gets the dark background here, while the adapters switch to dark
     * colours only for BLACK.
     */
    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        if (mLookFace == LookFace.WHITE) {
            setBackgroundColor(getResources().getColor(R.color.white_color));
        } else {
            setBackgroundColor(0xff262d38);
        }
        viewFlowAdapter.setChangeLookFace();
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean aStatic) {
        isStatic = aStatic;
    }

    public FunctionsView(Context context) {
        this(context, null);
    }

    public FunctionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view and connects the adapter to the ViewFlow and its
     * indicator; the adapter has no pages until setData runs.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.functions_view_layout, this);
        mViewFlow = (ViewFlow) findViewById(R.id.xc_viewpage);
        indicator = (CircleFlowIndicator) findViewById(R.id.xc_indic_viewpage);
        viewFlowAdapter = new ViewFlowAdapter();
        mViewFlow.setAdapter(viewFlowAdapter);
        mViewFlow.setFlowIndicator(indicator);
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
            }
        });
        mInflater = LayoutInflater.from(mContext);
    }

    public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * data must not be null. In static mode the caller's list becomes the page itself, while
     * paging copies the entries into new lists. The adapters are rebuilt afterwards because
     * getView indexes them by page position.
     */
    public void setData(ArrayList<FunctionItemInfo> data) {
        dataList = data;
        if (isStatic()) {
            pageList.clear();
            pageList.add(dataList);
        } else {
            resetData();
        }

        viewFlowAdapter.setData();
    }

    public class ViewFlowAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * Tallest measured page grid seen so far; it only grows.
         */
        private int maxHeight = 0;

        private GridAdapter[] adapters;

        /**
         * Grid of the last page, the only one that checkHeight resizes.
         */
        private RecyclerView lastRecyclerView;

        public ViewFlowAdapter() {
            super();
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Raises the last page's grid to maxHeight when it measured shorter, for example a one-row
         * last page next to a full two-row page. The cast assumes the grid's parent is a
         * LinearLayout, and notifyDataSetChanged tells the adapter's observers so that the new
         * height is picked up.
         */
        private void checkHeight() {
            if (lastRecyclerView != null && lastRecyclerView.getMeasuredHeight() < maxHeight) {
                ViewGroup.LayoutParams layoutParams = lastRecyclerView.getLayoutParams();
                ((LinearLayout.LayoutParams) layoutParams).height = maxHeight;
                lastRecyclerView.setLayoutParams(layoutParams);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the inflated page through the ViewHolder tag, but sets a new four-column layout
         * manager and the page's GridAdapter on every call. The measured height read here comes
         * from an earlier layout pass and is 0 before the grid has been measured.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolde = null;
            View view = null;

            if (convertView == null) {
                viewHolde = new ViewHolder();
                view = inflater.inflate(R.layout.functions_viewflow_item, null);

                viewHolde.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                view.setTag(viewHolde);
            } else {
                viewHolde = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            viewHolde.recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 4));
            viewHolde.recyclerView.setAdapter(adapters[position]);
            int viewHeight = viewHolde.recyclerView.getMeasuredHeight();
            // Only the last page is remembered for checkHeight.
            if (position == pageList.size() - 1) {
                lastRecyclerView = viewHolde.recyclerView;
            }

            if (viewHeight > maxHeight) {
                maxHeight = viewHeight;
            }
            checkHeight();
            if (mLookFace == LookFace.BLACK) {
                viewHolde.recyclerView.setBackgroundColor(0xff262d38);
            } else {
                viewHolde.recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return view;
        }

        /**
         * Rebinds every grid so that onBindViewHolder applies the current mLookFace, then
         * refreshes the pages so that their backgrounds change too.
         */
        public void setChangeLookFace() {
            if (adapters != null) {
                for (GridAdapter adapter : adapters) {
                    adapter.notifyDataSetChanged();
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Creates one GridAdapter per page, sharing the page lists rather than copying them;
         * adapters and pageList stay the same length, which getView relies on.
         */
        public void setData() {
            adapters = new GridAdapter[pageList.size()];
            for (int i = 0; i < adapters.length; i++) {
                adapters[i] = new GridAdapter();
                adapters[i].setDatas(pageList.get(i));
            }
            notifyDataSetChanged();
        }

        public class ViewHolder {
            private RecyclerView recyclerView;

            private ViewHolder() {
            }
        }

        public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyHolder> {
            private List<FunctionItemInfo> datas = new ArrayList<>();

            private GridAdapter() {
            }

            public void setDatas(List<FunctionItemInfo> datas) {
                this.datas = datas;
            }

            /**
             * Picks the icon in this order: the fixed add icon for a "more" entry; then, when
             * sgamer is "-1", imgurl looked up as a drawable name in this package, with the image
             * left as it is if no drawable matches (id 0); otherwise imgurl is passed to
             * DzhLruCache.loadImage. getSgamer must not return null here. The bound item is stored
             * on the holder for its click.
             */
            @Override
            public void onBindViewHolder(MyHolder holder, int position) {
                FunctionItemInfo data = datas.get(position);
                holder.tvFunction.setText(data.getFunname());
                if (data.isMore()) {
                    holder.imgIcon.setImageResource(R.drawable.add_func);
                } else {
                    if (data.getSgamer().equals("-1")) {
                        int resId = getResources().getIdentifier(data.getImgurl(), "drawable", mContext.getPackageName());
                        if (resId != 0) {
                            holder.imgIcon.setImageResource(resId);
                        }
                    } else {
                        DzhLruCache.getInstance(mContext).loadImage(data.getImgurl(), holder.imgIcon);
                    }
                }

                if (mLookFace == LookFace.BLACK) {
                    holder.itemView.setBackgroundResource(R.drawable.functions_item_black_bg);
                    holder.tvFunction.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text_old));
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.bg_white);
                    holder.tvFunction.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
                }
                holder.setItemInfo(data);
            }


            @Override
            public int getItemCount() {
                return datas.size();
            }

            @Override
            public FunctionsView.ViewFlowAdapter.GridAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = mInflater.inflate(R.layout.functions_item, null);
                return new MyHolder(view);
            }

            /**
             * Listens for clicks on the whole item view and passes on the item last bound to it;
             * nothing happens when no listener is set.
             */
            public class MyHolder extends RecyclerView.ViewHolder implements OnClickListener {

                private ImageView imgIcon;
                private TextView tvFunction;
                private FunctionItemInfo itemInfo;

                public MyHolder(View itemView) {
                    super(itemView);
                    imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
                    tvFunction = (TextView) itemView.findViewById(R.id.tvFunction);
                    itemView.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(itemInfo);
                    }
                }

                public void setItemInfo(FunctionItemInfo itemInfo) {
                    this.itemInfo = itemInfo;
                }
            }
        }
    }

    /**
     * dataList must not be null. With 8 or more items the list is cut into pages of eight; the
     * last page keeps the remainder and gets the "更多" entry, or that entry gets a page of its own
     * when the count is a multiple of eight. For 10 items the pages are [0-7] and [8, 9, 更多]; for
     * 16 items they are [0-7], [8-15] and [更多].
     */
    private void resetData() {
        pageList.clear();
        if (dataList.size() >= 8) {
            int page = dataList.size() / 8;
            int remainder = dataList.size() % 8;
            if (remainder != 0) {
                page = page + 1;
            }

            for (int i = 0; i < page; i++) {
                List<FunctionItemInfo> listUse = new ArrayList<>();
                // Only the last page of an uneven split ends at the list's size; every other page
                // ends eight entries after its start.
                int end = (remainder != 0 && i == page - 1) ? dataList.size() : 8 * i + 8;

                for (int j = i * 8; j < end; j++) {
                    listUse.add(dataList.get(j));
                }

                pageList.add(listUse);
            }


            if (remainder != 0) {
                pageList.get(pageList.size() - 1).add(new FunctionItemInfo("更多",
                        R.drawable.add_func,
                        0,
                        new ArrayList<DargChildInfo>(),
                        true));
            } else {
                List<FunctionItemInfo> list = new ArrayList<>();
                list.add(new FunctionItemInfo("更多",
                        R.drawable.add_func,
                        0,
                        new ArrayList<DargChildInfo>(),
                        true));
                pageList.add(list);
            }
        } else {
            // With fewer than 8 items a copy of the caller's list becomes the page, and "更多" is
            // appended to that copy only.
            pageList.add(new ArrayList<>(dataList));
            pageList.get(0).add(new FunctionItemInfo("更多",
                    R.drawable.add_func,
                    0,
                    new ArrayList<DargChildInfo>(),
                    true));
        }
    }

    // function list item 's click callback function
    public interface RecyclerViewItemClickListener {
        // callback method
        void itemClick(FunctionItemInfo info);
    }

}
