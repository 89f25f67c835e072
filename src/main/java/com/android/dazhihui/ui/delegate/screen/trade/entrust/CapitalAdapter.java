/*
 * Shows rows of capital data in a RecyclerView, with eight text columns per row, all in that row's
 * single color. A caller fills it through refreshData, which replaces both vectors and redraws the
 * list. Clicks are forwarded to an AdapterView.OnItemClickListener with the bound position. The
 * two vectors are indexed by the same position, so they must be the same length, and each row
 * array must hold at least eight strings.
 */
package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

import java.util.Vector;

public class CapitalAdapter extends RecyclerView.Adapter<CapitalAdapter.Holder> {

    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Row texts. This is null until refreshData is first called, so refreshData must run before
     * the list asks for a count.
     */
    private Vector<String[]> mDataShow;
    /**
     * Text color per row, index-aligned with mDataShow; one entry colors all eight columns of that
     * row.
     */
    private Vector<Integer> mDataColor;

    public CapitalAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDataShow.size();
    }

    /**
     * Keeps the caller's vectors by reference without copying, so later changes to them show up
     * after the next notify.
     */
    public void refreshData(Vector<String[]> mDataShow, Vector<Integer> mDataColor) {
        this.mDataShow = mDataShow;
        this.mDataColor = mDataColor;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position is saved on the holder so that the click listener created in
        // onCreateViewHolder reports the row last bound to this reused view.
        holder.position = position;
        holder.column1.setText(mDataShow.get(position)[0]);
        holder.column2.setText(mDataShow.get(position)[1]);
        holder.column3.setText(mDataShow.get(position)[2]);
        holder.column4.setText(mDataShow.get(position)[3]);
        holder.column5.setText(mDataShow.get(position)[4]);
        holder.column6.setText(mDataShow.get(position)[5]);
        holder.column7.setText(mDataShow.get(position)[6]);
        holder.column8.setText(mDataShow.get(position)[7]);

        holder.column1.setTextColor(mDataColor.get(position));
        holder.column2.setTextColor(mDataColor.get(position));
        holder.column3.setTextColor(mDataColor.get(position));
        holder.column4.setTextColor(mDataColor.get(position));
        holder.column5.setTextColor(mDataColor.get(position));
        holder.column6.setTextColor(mDataColor.get(position));
        holder.column7.setTextColor(mDataColor.get(position));
        holder.column8.setTextColor(mDataColor.get(position));

        // Text size is set in sp on every bind, which overrides any size given in the layout.
        holder.column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.column8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        holder.divider.setVisibility(View.VISIBLE);

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.trade_entrust_cc_item, parent, false);
        final Holder holder = new Holder(view);
        // The listener is installed once per holder and reads holder.position at click time. The
        // AdapterView argument is null and the id passed is the view's own id, so listeners cannot
        // use the parent argument.
        view.setOnClickListener(view1 -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, view, holder.position, view.getId());
            }
        });
        return holder;
    }

    /**
     * Caches the eight column views and the divider of trade_entrust_cc_item; position is written
     * by onBindViewHolder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public int position;
        public View divider;
        public TextView column1;
        public TextView column2;
        public TextView column3;
        public TextView column4;
        public TextView column5;
        public TextView column6;
        public TextView column7;
        public TextView column8;

        public Holder(View itemView) {
            super(itemView);
            this.column1 = (TextView) itemView.findViewById(R.id.tv_1);
            this.column2 = (TextView) itemView.findViewById(R.id.tv_2);
            this.column3 = (TextView) itemView.findViewById(R.id.tv_3);
            this.column4 = (TextView) itemView.findViewById(R.id.tv_4);
            this.column5 = (TextView) itemView.findViewById(R.id.tv_5);
            this.column6 = (TextView) itemView.findViewById(R.id.tv_6);
            this.column7 = (TextView) itemView.findViewById(R.id.tv_7);
            this.column8 = (TextView) itemView.findViewById(R.id.tv_8);
            this.divider = itemView.findViewById(R.id.v);
        }
    }
}
