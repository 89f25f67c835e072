/*
 * Binds a list of BondQuoteItem records to rows of the bond_quote_history_item layout, with one
 * ItemHolder per recycled row stored as the row's tag. Each bind writes the declare time, the deal
 * type, and the buy and sell price, yield rate and volume. Price and volume are colored by
 * comparing the price with the close price, and each rate is colored by its own value. The close
 * price and decimal count are fixed at construction, the look face changes only through
 * changeLookFace, and tapping a row opens a detail dialog with the same close price and decimal
 * count.
 */
package com.android.dazhihui.ui.screen.stock;

import android.annotation.SuppressLint;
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
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.dialog.BondDetailDialogKt;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Drawer;

import java.util.List;

public class BondQuoteAdapter extends BaseAdapter {
    private LookFace lookFace;
    private final int decimalLength;
    private final int closePrice;
    private final Activity activity;

    public BondQuoteAdapter(Activity activity, List<BondQuoteItem> list, LookFace lookFace, int closePrice, int decimalLength) {
        this.activity = activity;
        // update runs before lookFace is assigned; it only stores the list and notifies, and the
        // adapter is not yet attached to any list view here.
        update(list);
        this.lookFace = lookFace;
        this.closePrice = closePrice;
        this.decimalLength = decimalLength;
    }

    public void changeLookFace(LookFace mainLookFace) {
        // Skips the redraw when the face is unchanged; otherwise every visible row rebinds and
        // picks up the new time text color.
        if (this.lookFace != mainLookFace) {
            this.lookFace = mainLookFace;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its holder built once and stored as the tag; recycled rows reuse that
        // holder, so findViewById runs only on inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bond_quote_history_item, parent, false);
            ItemHolder holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }
        ItemHolder holder = (ItemHolder) convertView.getTag();
        BondQuoteItem item = getItem(position);
        holder.bind(item);
        return convertView;
    }

    @NonNull
    private List<BondQuoteItem> list;

    public void update(@NonNull List<BondQuoteItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BondQuoteItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when update supplies a reordered list.
        return position;
    }

    public class ItemHolder implements View.OnClickListener {
        private final TextView typeTextView;
        private final TextView buyPriceTextView;
        private final TextView sellPriceTextView;
        private final TextView buyRateTextView;
        private final TextView sellRateTextView;
        private final TextView buyVolumeTextView;
        private final TextView sellVolumeTextView;
        private final TextView timeTextView;
        private BondQuoteItem item;

        @SuppressLint("SetTextI18n")
        private void bind(BondQuoteItem item) {
            this.item = item;
            // Time text is black on the white face and white on any other face.
            int black = lookFace == LookFace.WHITE ? Color.BLACK : Color.WHITE;

            timeTextView.setTextColor(black);

            timeTextView.setText(BondVo.formatTime(item.declareTime));
            typeTextView.setText(BondConst.BondDeal.getDealTypeText(item.declareType));

            // Each side is scaled by the other side's decimal count so both reach one scale. If
            // the price is held in priceDecimal units and the close in decimalLength units, a buy
            // price of 10050 with priceDecimal 2 and a close of 1000000 with decimalLength 4 give
            // 100500000 against 100000000.
            int buyPriceColor = Drawer.getColor4((long) (item.buyPrice * Math.pow(10, decimalLength)),
                    (long) (closePrice * Math.pow(10, item.priceDecimal)));
            int buyRateColor = Drawer.getColor4(item.buyYieldRate);

            buyPriceTextView.setText(BondVo.formatPrice(item.buyPrice, item.priceDecimal));
            buyRateTextView.setText(BondVo.formatYieldRate(item.buyPrice, item.buyYieldRate));
            buyVolumeTextView.setText(BondVo.formatVolume(item.buyVolume));

            buyPriceTextView.setTextColor(buyPriceColor);
            buyRateTextView.setTextColor(buyRateColor);
            // Volume takes the price color rather than a color of its own.
            buyVolumeTextView.setTextColor(buyPriceColor);

            int sellPriceColor = Drawer.getColor4((long) (item.sellPrice * Math.pow(10, decimalLength)),
                    (long) (closePrice * Math.pow(10, item.priceDecimal)));
            int sellRateColor = Drawer.getColor4(item.sellYieldRate);

            sellPriceTextView.setText(BondVo.formatPrice(item.sellPrice, item.priceDecimal));
            sellRateTextView.setText(BondVo.formatYieldRate(item.sellPrice, item.sellYieldRate));
            sellVolumeTextView.setText(BondVo.formatVolume(item.sellVolume));

            sellPriceTextView.setTextColor(sellPriceColor);
            sellRateTextView.setTextColor(sellRateColor);
            sellVolumeTextView.setTextColor(sellPriceColor);
        }

        @Override
        public void onClick(View v) {
            // Guards against a tap before the first bind has set item.
            if (item == null) {
                return;
            }

            // Reads the look face from SettingManager at tap time rather than using this adapter's
            // lookFace field.
            BondDetailDialogKt.showQuoteDetail(activity, item,
                    SettingManager.getInstance().getLookFace(), closePrice, decimalLength);
        }

        private ItemHolder(View itemView) {
            typeTextView = itemView.findViewById(R.id.type_text_view);

            buyPriceTextView = itemView.findViewById(R.id.buy_price_text_view);
            buyRateTextView = itemView.findViewById(R.id.buy_rate_text_view);

            sellPriceTextView = itemView.findViewById(R.id.sell_price_text_view);
            sellRateTextView = itemView.findViewById(R.id.sell_rate_text_view);

            buyVolumeTextView = itemView.findViewById(R.id.buy_volume_text_view);
            sellVolumeTextView = itemView.findViewById(R.id.sell_volume_text_view);

            timeTextView = itemView.findViewById(R.id.time_text_view);

            // The holder handles taps for the whole row, using whichever item was bound to it
            // last.
            itemView.setOnClickListener(this);
        }
    }
}
