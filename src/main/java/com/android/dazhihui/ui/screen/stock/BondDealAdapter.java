/*
 * Fills a list of bond deal history rows from a list of BondDealItem handed over through update.
 * Each row view keeps an ItemHolder in its tag. The holder writes deal type, price, yield rate,
 * volume and time, and colors price and volume by comparing the deal price with the close price of
 * BondHistoryListScreen.stock. The rate color is derived from the rate alone. Tapping a row opens
 * the trade-detail dialog for that deal.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.dialog.BondDetailDialogKt;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Drawer;

import java.util.List;

public class BondDealAdapter extends BaseAdapter {
    private final  int decimal;
    private final int closePrice;
    private final Activity activity;
    private List<BondDealItem> list;
    private LookFace lookFace;

    public BondDealAdapter(Activity activity, int closePrice, int decimal, LookFace lookFace) {
        this.activity = activity;
        this.decimal = decimal;
        this.closePrice = closePrice;
        this.lookFace = lookFace;
    }

    /**
     * The list is redrawn only when the face actually changes, and each row picks up the new base
     * color in bind.
     */
    public void changeLookFace(LookFace lookFace) {
        if (this.lookFace != lookFace) {
            this.lookFace = lookFace;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Until update is first called there is no list, and the adapter reports zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A new row view gets a holder stored in its tag; recycled views reuse that holder, so
        // findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bond_deal_history_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.bind(list.get(position));
        return convertView;
    }

    /**
     * The adapter keeps the passed list itself, and notifyDataSetChanged makes the ListView redraw
     * from it.
     */
    public void update(@NonNull List<BondDealItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class ItemHolder implements View.OnClickListener {
        private final TextView typeTextView;
        private BondDealItem item;
        private final TextView priceTextView;
        private final TextView rateTextView;
        private final TextView valueTextView;
        private final TextView timeTextView;

        private ItemHolder(View itemView) {
            typeTextView = itemView.findViewById(R.id.type_text_view);
            priceTextView = itemView.findViewById(R.id.price_text_view);
            rateTextView = itemView.findViewById(R.id.rate_text_view);
            valueTextView = itemView.findViewById(R.id.value_text_view);
            timeTextView = itemView.findViewById(R.id.time_text_view);
            itemView.setOnClickListener(this);
        }

        private void bind(BondDealItem item) {
            this.item = item;
            // Resetting the base colors first matters for recycled views: time keeps the face
            // color, while price, volume and rate are overwritten below.
            setLookFace();
            typeTextView.setText(BondConst.BondDeal.getDealTypeText(item.dealType));
            priceTextView.setText(BondVo.formatPrice(item.price, item.priceDecimal));
            rateTextView.setText(BondVo.formatYieldRate(item.price, item.rate));
            valueTextView.setText(BondVo.formatVolume(item.volume));
            timeTextView.setText(BondVo.formatTime(item.time));
            // Each side is multiplied by the other side's decimal power, which puts both on one
            // scale when each is an integer scaled by its own decimals. For example, price 10150
            // with priceDecimal 2 and cp 101500 with decimal length 3 both become 10150000.
            int color = Drawer.getColor4((long) (item.price * Math.pow(10, BondHistoryListScreen.stock.getmDecimalLen())), (long) (BondHistoryListScreen.stock.getCp() * Math.pow(10, item.priceDecimal)));
            priceTextView.setTextColor(color);
            valueTextView.setTextColor(color);
            color = Drawer.getColor4(item.rate);
            rateTextView.setTextColor(color);
        }

        private void setLookFace() {
            int color = lookFace == LookFace.WHITE ? Color.BLACK : Color.WHITE;
            priceTextView.setTextColor(color);
            rateTextView.setTextColor(color);
            valueTextView.setTextColor(color);
            timeTextView.setTextColor(color);
        }

        @Override
        public void onClick(View v) {
            // item is only null for a holder that has never been bound.
            if (item == null) {
                return;
            }
            // 查看成交历史相应详情
            BondDetailDialogKt.showTradeDetail(activity, item, SettingManager.getInstance().getLookFace(), BondHistoryListScreen.stock);
        }
    }

}
