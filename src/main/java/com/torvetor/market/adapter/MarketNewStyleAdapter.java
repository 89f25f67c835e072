/*
 * Shows a RecyclerView list of items with an optional header row at the top and an optional footer
 * row at the bottom. getItemCount and getItemViewType turn the two flags into row positions.
 * onCreateViewHolder picks a layout for each type, and onBindViewHolder maps a row position back
 * to an index in the data list. The header and footer flags should be set before setDatas, because
 * its notifyDataSetChanged is what makes the list re-read counts and types.
 */
package com.torvetor.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新风格列表的adapter，可带头部和底部
 * @param <T> 实体类型
 */
public class MarketNewStyleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: setDatas stores the caller's list and getDatas hands the same list back,
     * so outside changes appear after the next notify.
     */
    private List<T> mDatas = new ArrayList<>();

    public static final int TYPE_HEADER = 0; // 头部
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    private boolean isHaveFooter;

    private boolean isHaveHeader;

    private String headText;

    private View.OnClickListener mListener;

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * With 5 items and both flags on, this returns 7: row 0 is the header, rows 1 to 5 are data
     * and row 6 is the footer.
     */
    @Override
    public int getItemCount() {
        // 当header和footer都有时,item数量要加2.代表顶部和底部
        if (isHaveHeader && isHaveFooter) {
            return mDatas.size() + 2;
        }
        // 当header和footer都没有时,item数量就是数据数量
        else if (!isHaveHeader && !isHaveFooter) {
            return mDatas.size();
        }
        // 只有header和footer的其中一个时item数量就加1
        else {
            return mDatas.size() + 1;
        }
    }

    /**
     * The header test runs first. With an empty list and both flags on, the count is 2, so row 0
     * is the header and row 1 is the footer. With only the footer on and no data, row 0 is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        // position为0代表顶部,position为(getItemCount -1)表示底部
        if (position == 0 && isHaveHeader) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && isHaveFooter) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * 判断是否为空
     */
    public boolean isEmpty() {
        return mDatas == null || mDatas.size() == 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows match neither branch and get nothing bound.
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderHolder headerHolder = ((HeaderHolder) holder);
            // A null or empty title keeps whatever text the header layout already shows.
            if (!TextUtils.isEmpty(headText)) {
                headerHolder.titleText.setText(headText);
            }
            if(mListener != null) {
                headerHolder.codeText.setOnClickListener(mListener);
            }
        }
        else if(getItemViewType(position) == TYPE_NORMAL){
            ListHolder listHolder = ((ListHolder) holder);
            // 有头部时,实际数据要从position-1开始
            {
                // Only the header shifts indices; the footer sits after the last data row and
                // needs no adjustment. With a header, row 1 reads item 0.
                T data = mDatas.get(isHaveHeader ? position - 1 : position);
                // Items that are not MarketStockVo leave the holder's texts as they were,
                // including text from a recycled row.
                if(data instanceof MarketStockVo){
                    listHolder.nameText.setText(((MarketStockVo) data).name);
                    listHolder.codeText.setText(((MarketStockVo) data).code);
                    listHolder.zfText.setText(((MarketStockVo) data).getZf());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 在onCreateViewHolder()方法中生成对应的view并返回指定类型的ViewHolder就可以了
        if (isHaveHeader && viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.torvetor_market_module_normal_header, parent, false);
            return new HeaderHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.torvetor_recycle_item_new_style, parent, false);
        return new ListHolder(view);
    }

    /**
     * 设置数据集
     */
    public void setDatas(List<T> datas) {
        // A null list is ignored, which keeps the current data and skips the refresh.
        if (datas == null) {
            return;
        }
        mDatas = datas;

        notifyDataSetChanged();
    }

    /**
     * Neither flag setter notifies the list; the new row count takes effect on the next notify,
     * such as the one in setDatas.
     */
    public void setHaveFooter(boolean haveFooter) {
        isHaveFooter = haveFooter;
    }

    public void setHaveHeader(boolean haveHeader) {
        isHaveHeader = haveHeader;
    }

    public void setHeadCategoryText(String text) {
        headText = text;
    }

    /**
     * When the header is bound, the listener goes on the header's tv_code view, not on the whole
     * header row.
     */
    public void setOnHeaderClickListener(View.OnClickListener listener){
        mListener = listener;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView codeText;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_name);
            codeText = itemView.findViewById(R.id.tv_code);
        }
    }

    public class ListHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView codeText;
        public TextView zfText;
        public ImageView iconView;

        public ListHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            codeText = itemView.findViewById(R.id.tv_code);
            zfText = itemView.findViewById(R.id.tv_zf);
            iconView = itemView.findViewById(R.id.img_icon);
        }
    }
}
