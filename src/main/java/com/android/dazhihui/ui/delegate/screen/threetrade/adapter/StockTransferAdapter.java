/*
 * Shows new-stock offerings as cards in a RecyclerView and opens the purchase screen from each
 * card's button. The adapter keeps a type code that is fixed at construction. It uses that code in
 * onBindViewHolder to pick the price label, and through MViewHolder.setType in onCreateViewHolder
 * to pick the button text and the first_show_position passed to ThreeTradeIPOPurchase. Data
 * arrives only through refreshData, which replaces the whole list. Binding stores the current item
 * on the holder, so the click handler sends whichever stock the holder shows at click time.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeIPOPurchase;

import java.util.List;

public class StockTransferAdapter extends RecyclerView.Adapter<StockTransferAdapter.MViewHolder> {

    private Context context;
    /**
     * Type code chosen by the caller: 4097 gives a subscribe button and any other value gives an
     * inquiry button, while 4098 always shows the price as a range.
     */
    private int curType;    //当前的种类
    private LayoutInflater inflater;
    /**
     * Stays null until refreshData is first called, and getItemCount treats null as an empty list.
     */
    private List<ThreeTradeNewStock> newStockList;

    public StockTransferAdapter(int curType, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.curType = curType;
    }

    //获取条目数量
    @Override
    public int getItemCount() {
        return newStockList == null ? 0 : newStockList.size();
    }

    /**
     * Keeps the caller's list reference and redraws every row, since notifyDataSetChanged carries
     * no detail about which rows changed.
     */
    public void refreshData(List<ThreeTradeNewStock> newStockList) {
        this.newStockList = newStockList;
        this.notifyDataSetChanged();
    }

    //将数据与控件绑定
    @Override
    public void onBindViewHolder(@NonNull MViewHolder mViewHolder, int i) {
        ThreeTradeNewStock newItem = newStockList.get(i);
        // Kept on the holder so the click listener, set only once in setType, reads the row
        // currently bound rather than the one the holder was created for.
        mViewHolder.stock = newItem;
        //设置名称和代码
        mViewHolder.stockNameView.setText(newItem.getStockName());
        mViewHolder.stockCodeView.setText("(" + newItem.getStockCode() + ")");
        //设置价格和数量
        if (curType == 4098) {
            mViewHolder.priceNameView.setText("价格区间(元)");
            mViewHolder.priceView.setText(newItem.getPriceLimit() + "-" + newItem.getPriceCap());
        } else {
            // Outside type 4098, a matching floor and cap show the single purchase price: limit
            // "5.00" with cap "5.00" shows getPurchasePrice, while "4.50" with "5.00" shows
            // "4.50-5.00".
            if (newItem.getPriceCap().equals(newItem.getPriceLimit())) {
                mViewHolder.priceNameView.setText("申购价格(元)");
                mViewHolder.priceView.setText(newItem.getPurchasePrice());
            } else {
                mViewHolder.priceNameView.setText("价格区间(元)");
                mViewHolder.priceView.setText(newItem.getPriceLimit() + "-" + newItem.getPriceCap());
            }
        }
        // The transfer-type icon is hidden on every row.
        mViewHolder.transferTypeView.setVisibility(View.GONE);

        // Quantity is shown as the purchase limit and cap joined by a hyphen.
        mViewHolder.countView.setText(newItem.getPurchaseLimit() + "-" + newItem.getPurchaseCap());
        // Only a status of exactly "1" reads as inquiry subscription; any other value, null
        // included, reads as subscription.
        if ("1".equals(newItem.getTransferStatus())) {
            mViewHolder.statusView.setText("询价认购");
        } else {
            mViewHolder.statusView.setText("申购");
        }
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.three_trade_stock_transfer_item_layout, viewGroup, false);
        MViewHolder mViewHolder = new MViewHolder(view);
        // setType runs before context is assigned, which works because the listeners read context
        // only when clicked.
        mViewHolder.setType(curType);
        mViewHolder.context = context;

        return mViewHolder;
    }

    /**
     * Holds one card's views plus the context and stock that the button handler needs; the adapter
     * fills both of those fields from outside.
     */
    public static class MViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public ThreeTradeNewStock stock;
        public TextView stockNameView;
        public TextView stockCodeView;
        public TextView priceNameView;
        public TextView priceView;
        public TextView countView;
        public TextView statusView;
        public ImageView transferTypeView;
        public Button operateButton;

        public MViewHolder(@NonNull View itemView) {
            super(itemView);
            stockNameView = itemView.findViewById(R.id.tvStockName);
            stockCodeView = itemView.findViewById(R.id.tvStockCode);
            priceNameView = itemView.findViewById(R.id.tvPriceName);
            priceView = itemView.findViewById(R.id.tvPrice);
            countView = itemView.findViewById(R.id.tvCount);
            statusView = itemView.findViewById(R.id.tvStatus);
            transferTypeView = itemView.findViewById(R.id.ivTransferType);
            operateButton = itemView.findViewById(R.id.btnOperate);
        }

        //根据当前类型的不同设置按钮显示和功能
        public void setType(int type) {
            // Type 4097 opens the purchase screen with first_show_position 0 and every other type
            // with 1; both put the bound stock into the Bundle as a Parcelable under "new_stock".
            if (type == 4097) {
                operateButton.setText("立即申购");
                operateButton.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ThreeTradeIPOPurchase.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("first_show_position", 0);
                    bundle.putParcelable("new_stock", stock);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                });
            } else {
                operateButton.setText("立即询价");
                operateButton.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ThreeTradeIPOPurchase.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("first_show_position", 1);
                    bundle.putParcelable("new_stock", stock);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                });
            }
        }
    }
}
