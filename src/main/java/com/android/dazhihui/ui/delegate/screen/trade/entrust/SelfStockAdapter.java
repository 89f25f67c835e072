/*
 * Lists the user's self-selected stocks for a trade screen, filtered by stock type. Each row shows
 * name, code, price, change and the up and down values, colored against the close price. The list
 * is read from SelfSelectedStockManager at construction and again on refresh, and between those
 * calls it stays a snapshot. In Hsgt mode, set by the three-argument constructor, only codes
 * starting with HH (sh_sz_type 0) or HZ (sh_sz_type 1) are kept. Row clicks report the bound
 * position to an AdapterView.OnItemClickListener, and getSelfStock maps that position back to its
 * stock.
 */
package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

public class SelfStockAdapter extends RecyclerView.Adapter<SelfStockAdapter.Holder> {

    private Context ctx;
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener onItemClickListener;

    private Vector<SelfStock> selfStockVector;
    /**
     * Holds the stock most recently bound; it is read and written only inside onBindViewHolder.
     */
    private SelfStock selfStock;
    private boolean isHsgtTrade;//true时是沪深港通委托页
    /**
     * Read only when isHsgtTrade is true: 0 keeps HH codes, 1 keeps HZ codes, and any other value
     * keeps nothing.
     */
    private int sh_sz_type;

    /**
     * In this constructor isHsgtTrade stays false, so only the type filter applies.
     */
    public SelfStockAdapter(Context ctx) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        selfStockVector = getAllSelfStockVector();
    }

    public SelfStockAdapter(Context ctx, boolean isHsgtTrade, int sh_sz_type) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.isHsgtTrade = isHsgtTrade;
        this.sh_sz_type = sh_sz_type;
        this.selfStockVector = getAllSelfStockVector();
    }

    /**
     * 过滤股票种类
     *
     * @param selfStockVec
     */
    private Vector<SelfStock> filterStockCode(Vector<SelfStock> selfStockVec) {
        // Builds a new vector and leaves the manager's list untouched. Both modes drop types 0, 5,
        // 6, 7, 8, 17 and 21, but type 13 is dropped only outside Hsgt mode. Example: a type-13
        // stock whose code starts with HH is kept in Hsgt mode with sh_sz_type 0 and removed in
        // normal mode.
        Vector<SelfStock> vec = new Vector<>();
        for (int i = 0; i < selfStockVec.size(); i++) {
            int type = selfStockVec.get(i).getType();
            if (isHsgtTrade) {//沪股通以HH开头，深股通以HZ开头
                if (type != 0 && type != 6 && type != 7 && type != 5 && type != 8 && type != 17 && type != 21) {
                    if ((sh_sz_type == 0 && selfStockVec.get(i).code.startsWith("HH"))
                            || (sh_sz_type == 1 && selfStockVec.get(i).code.startsWith("HZ"))) {
                        vec.add(selfStockVec.get(i));
                    }
                }
            } else if (type != 0 && type != 6 && type != 7 && type != 5 && type != 8 && type != 13
                    && type != 17 && type != 21) {
                vec.add(selfStockVec.get(i));
            }
        }
        return vec;
    }

    /**
     * 获取所有自选股
     */
    private Vector<SelfStock> getAllSelfStockVector() {
        // Every call rereads the manager and filters again, so refresh picks up stocks that were
        // added or removed.
        Vector<SelfStock> selfStockVec = SelfSelectedStockManager.getInstance().getSelfStockVec();
        return filterStockCode(selfStockVec);
    }

    @Override
    public int getItemCount() {
        return selfStockVector.size();
    }

    /**
     * Positions are indices into the filtered vector, the same values passed to the click
     * listener.
     */
    public SelfStock getSelfStock(int position) {
        return selfStockVector.get(position);
    }

    /**
     * Returns the adapter's own vector; changing it alters what is shown without notifying the
     * list.
     */
    public Vector<SelfStock> getSelfStockVector() {
        return selfStockVector;
    }

    /**
     * Replaces the vector wholesale and redraws every row with whatever prices the manager holds
     * at that moment.
     */
    public void refresh() {
        this.selfStockVector = getAllSelfStockVector();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        this.selfStock = selfStockVector.get(position);
        holder.position = position;
        String name = this.selfStock.name;
        String code = this.selfStock.code;
        code = Functions.getRealCode(code);
        String latestPrice = this.selfStock.getSelfLatestPrice();
        String selfGrowthRate = this.selfStock.getSelfGrowthRate();
        String selfUpDown = this.selfStock.getSelfUpDown();
        String up = this.selfStock.getUp();
        String down = this.selfStock.getDown();

        holder.name.setText(name);
        holder.code.setText(code);
        holder.curPrice.setText(latestPrice);
        holder.gain.setText(selfGrowthRate);
        holder.upDown.setText(selfUpDown);
        holder.highest.setText(up);
        holder.lowest.setText(down);

        // Name, code, price, change and up/down share one color, chosen from the latest price
        // against the close price. The up and down columns are each colored by comparing their own
        // value with the close price.
        int textColor = Drawer.getColor(this.selfStock.latestPrice, this.selfStock.closePrice);
        holder.name.setTextColor(textColor);
        holder.code.setTextColor(textColor);
        holder.curPrice.setTextColor(textColor);
        holder.gain.setTextColor(textColor);
        holder.upDown.setTextColor(textColor);
        holder.highest.setTextColor(Drawer.getColor(selfStock.up, selfStock.closePrice));
        holder.lowest.setTextColor(Drawer.getColor(selfStock.down, selfStock.closePrice));

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.trade_self_item_layout, parent, false);
        final Holder holder = new Holder(view);
        // The listener reads holder.position, which is updated on every bind, so a reused view
        // reports its current row.
        view.setOnClickListener(view1 -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, view, holder.position, view.getId());
            }
        });
        return holder;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public int position;
        public TextView name;
        public TextView code;
        public TextView curPrice;
        public TextView gain;
        public TextView upDown;
        public TextView highest;
        public TextView lowest;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvName);
            code = (TextView) itemView.findViewById(R.id.tvCode);
            curPrice = (TextView) itemView.findViewById(R.id.tvCurPrice);
            gain = (TextView) itemView.findViewById(R.id.tvGain);
            upDown = (TextView) itemView.findViewById(R.id.tvUpDown);
            highest = (TextView) itemView.findViewById(R.id.tvHighest);
            lowest = (TextView) itemView.findViewById(R.id.tvLowest);
        }
    }

}
