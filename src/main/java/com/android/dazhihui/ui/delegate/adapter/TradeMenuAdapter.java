/*
 * Binds a RecyclerView of trade menu entries, each shown as an icon over a label. The constructor
 * picks the source array. The name-array constructor uses display names, with mode 0 matched
 * against TradeMenuCommon names and mode 1 against MarginMenuCommon names. The id-array
 * constructor sets isCommonIdMode, and labels and icons are then looked up through TradeHelper.
 * Under the normal typeface, or when DzhConstCustom.getFlag() is 8606, onBindViewHolder always
 * shows icon and label. Otherwise needAndRefreshLargeView first tries to turn the entry into large
 * text, and the icon layout is used only if it declines. Clicks go to an
 * AdapterView.OnItemClickListener with a null parent and the holder's last bound position.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.home.set.TypeFaceManager;

public class TradeMenuAdapter extends RecyclerView.Adapter<TradeMenuAdapter.TradeMenuViewHolder> {

    private Context context;
    private String[] tradeMenuCommon;
    private String[] tradeMenuCommonId;
    /**
     * Set true only by the id constructor. getItemCount and every lookup branch on it, so the
     * array for the active mode must be non-null.
     */
    public boolean isCommonIdMode = false; // 是否改成tradeMenuCommonID的模式
    /**
     * Read only when isCommonIdMode is false. A value other than 0 or 1 gives no large-text
     * substitution and an icon id of -1.
     */
    private int mode;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Label size in sp for the icon layout. It starts at 12 and is changed through setNormalSize,
     * which affects later binds only.
     */
    private int normalSize = 12;
    private LayoutInflater inflater;
    /**
     * When true, the new-stock entry gets the trade_function_xgxzsg_point drawable instead of its
     * usual icon.
     */
    private boolean isHasNewStock;

    public TradeMenuAdapter(Context context, String[] tradeMenuCommon, int mode) {
        this.context = context;
        this.tradeMenuCommon = tradeMenuCommon;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        normalSize = 12;
    }

    /**
     * In this mode, labels come from TradeHelper.getFunctionNameById and mode is never consulted.
     */
    public TradeMenuAdapter(Context context, String[] tradeMenuCommonId) {
        this.context = context;
        this.tradeMenuCommonId = tradeMenuCommonId;
        isCommonIdMode = true;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        normalSize = 12;
    }

    @NonNull
    @Override
    public TradeMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the item gets proper layout params, with false so the
        // RecyclerView attaches it itself.
        final View inflate = inflater.inflate(R.layout.trade_menu_item, parent, false);
        final TradeMenuViewHolder tradeMenuViewHolder = new TradeMenuViewHolder(inflate);
        // One listener per created holder. It reads holder.position when clicked, so it reports
        // the position most recently bound to this view, not the one at creation. The id argument
        // is the item view's id.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, inflate, tradeMenuViewHolder.position, inflate.getId());
                }
            }
        });
        return tradeMenuViewHolder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull TradeMenuViewHolder holder, int position) {
        // Stored for the click listener, which has no other way to learn the current position.
        holder.position = position;

        //大字版下【买入 卖出 撤单】等功能用文字代替图标，其它功能按字号显示图标和文字
        //如果是普通版
        if( TypeFaceManager.INSTANCE.isNormalTypeFace() || DzhConstCustom.getFlag() == 8606){
            holder.trade_iv.setVisibility(View.VISIBLE);
            holder.trade_iv.setImageResource(getImgId(position));
            holder.trade_tv.setTextSize((float) normalSize);
            holder.trade_tv.setTextColor(context.getResources().getColor(R.color.black));
            if (isCommonIdMode) {
                holder.trade_tv.setText(TradeHelper.getFunctionNameById(tradeMenuCommonId[position]));
            } else {
                holder.trade_tv.setText(tradeMenuCommon[position]);
            }
        }else{ // 如果是大字版
            // A true result means the helper already filled the row. Only on false is the icon and
            // name layout applied.
            if (!needAndRefreshLargeView(holder, position)) {
                holder.trade_iv.setVisibility(View.VISIBLE);
                holder.trade_iv.setImageResource(getImgId(position));
                holder.trade_tv.setTextSize((float) normalSize);
                if (isCommonIdMode) {
                    holder.trade_tv.setText(TradeHelper.getFunctionNameById(tradeMenuCommonId[position]));
                } else {
                    holder.trade_tv.setText(tradeMenuCommon[position]);
                }
            }
        }
    }

    /**
     * 判断是否需要处理大字版字样，处理了返回，需要return出去
     * @return true 表示不需要 再继续下面的
     */
    private boolean needAndRefreshLargeView(@NonNull TradeMenuViewHolder holder, int position) {
        // Substitutions in id mode: the trade_function_id_80001, 80002 and 80003 entries hide the
        // icon and show one 30sp character, 买, 卖 or 撤, each in its own colour. The 90001 to 90004
        // entries keep the icon visibility untouched and set a two-character 16sp label. For
        // example, id trade_function_id_80002 gives 卖 in color_60ba62 with the icon gone, and the
        // method returns true.
        Resources resources = context.getResources();
        if (isCommonIdMode) {
            if (tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_80001))) {
                holder.trade_iv.setVisibility(View.GONE);
                holder.trade_tv.setTextSize(30);
                holder.trade_tv.setTextColor(resources.getColor(R.color.color_ec4f4f));
                holder.trade_tv.setText("买");
            } else if (tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_80002))) {
                holder.trade_iv.setVisibility(View.GONE);
                holder.trade_tv.setTextSize(30);
                holder.trade_tv.setTextColor(resources.getColor(R.color.color_60ba62));
                holder.trade_tv.setText("卖");
            } else if (tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_80003))) {
                holder.trade_iv.setVisibility(View.GONE);
                holder.trade_tv.setTextSize(30);
                holder.trade_tv.setTextColor(resources.getColor(R.color.color_5893fb));
                holder.trade_tv.setText("撤");
            } else if (tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_90001))) {
                holder.trade_tv.setTextSize(16);
                holder.trade_tv.setText("买入");
            } else if (tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_90002))) {
                holder.trade_tv.setTextSize(16);
                holder.trade_tv.setText("卖出");
            } else if (tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_90003))) {
                holder.trade_tv.setTextSize(16);
                holder.trade_tv.setText("融买");
            } else if (tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_90004))) {
                holder.trade_tv.setTextSize(16);
                holder.trade_tv.setText("融卖");
            } else {
                // This is the only way out of id mode without a substitution.
                return false;
            }
            // Reached by each matched id branch.
            return true;
        } else {
            // In name mode, entries are matched by string against resources: mode 0 covers buy,
            // sell and cancel as single characters, and mode 1 covers the four margin labels.
            if (mode == 0) {
                if (tradeMenuCommon[position].equals(resources.getString(R.string.TradeMenuCommon_Buy))) {
                    holder.trade_iv.setVisibility(View.GONE);
                    holder.trade_tv.setTextSize(30);
                    holder.trade_tv.setTextColor(resources.getColor(R.color.color_ec4f4f));
                    holder.trade_tv.setText("买");
                    return true;
                } else if (tradeMenuCommon[position].equals(resources.getString(R.string.TradeMenuCommon_Sell))) {
                    holder.trade_iv.setVisibility(View.GONE);
                    holder.trade_tv.setTextSize(30);
                    holder.trade_tv.setTextColor(resources.getColor(R.color.color_60ba62));
                    holder.trade_tv.setText("卖");
                    return true;

                } else if (tradeMenuCommon[position].equals(resources.getString(R.string.TradeMenuCommon_Cancel))) {
                    holder.trade_iv.setVisibility(View.GONE);
                    holder.trade_tv.setTextSize(30);
                    holder.trade_tv.setTextColor(resources.getColor(R.color.color_5893fb));
                    holder.trade_tv.setText("撤");
                    return true;
                }
            } else if (mode == 1) {
                if (tradeMenuCommon[position].equals(resources.getString(R.string.MarginMenuCommon_Buy))) {
                    holder.trade_tv.setTextSize(16);
                    holder.trade_tv.setText("买入");
                    return true;
                } else if (tradeMenuCommon[position].equals(resources.getString(R.string.MarginMenuCommon_Sell))) {
                    holder.trade_tv.setTextSize(16);
                    holder.trade_tv.setText("卖出");
                    return true;
                } else if (tradeMenuCommon[position].equals(resources.getString(R.string.MarginMenuCommon_RZBuy))) {
                    holder.trade_tv.setTextSize(16);
                    holder.trade_tv.setText("融买");
                    return true;
                } else if (tradeMenuCommon[position].equals(resources.getString(R.string.MarginMenuCommon_RQSell))) {
                    holder.trade_tv.setTextSize(16);
                    holder.trade_tv.setText("融卖");
                    return true;
                }
            }
        }
        // Reached for unmatched names and for any mode other than 0 or 1.
        return false;
    }

    /**
     * Resolves the icon drawable for an entry; the new-stock entry is switched to the marked
     * drawable only while isHasNewStock is true.
     */
    private int getImgId(int position) {
        Resources resources = context.getResources();
        if (isCommonIdMode) {
            // In id mode, two ids count as the new-stock entry: trade_function_id_80008 and
            // trade_function_id_90009.
            if (isHasNewStock && (tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_80008)) || tradeMenuCommonId[position].equals(resources.getString(R.string.trade_function_id_90009)))) {
                return R.drawable.trade_function_xgxzsg_point;
            } else {
                return TradeHelper.getFunctionIconById(tradeMenuCommonId[position]);
            }

        } else {
            if (mode == 0) {
                if (isHasNewStock && tradeMenuCommon[position].equals(resources.getString(R.string.TradeMenuCommon_NewStockBond))) {
                    return R.drawable.trade_function_xgxzsg_point;
                } else {
                    // Name mode looks up the icon by the display name, so a renamed entry needs a
                    // matching name in TradeHelper.matchImageResByFunctionName.
                    return TradeHelper.matchImageResByFunctionName(tradeMenuCommon[position]);
                }

            } else if (mode == 1) {
                if (isHasNewStock && tradeMenuCommon[position].equals(resources.getString(R.string.TradeMenuCommon_NewStockBond))) {
                    return R.drawable.trade_function_xgxzsg_point;
                } else {
                    return TradeHelper.matchImageResByFunctionName(tradeMenuCommon[position]);
                }
            }
        }
        // Returned only in name mode when mode is neither 0 nor 1.
        return -1;
    }

    @Override
    public int getItemCount() {
        // The count follows whichever array the active mode reads, so swapping arrays with the
        // setters changes the count on the next layout.
        if (isCommonIdMode) {
            return tradeMenuCommonId.length;
        } else {
            return tradeMenuCommon.length;
        }

    }

    public class TradeMenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView trade_iv;
        private TextView trade_tv;
        /**
         * Written on every bind and read by the click listener set up in onCreateViewHolder.
         */
        private int position;

        private TradeMenuViewHolder(View itemView) {
            super(itemView);
            trade_iv = itemView.findViewById(R.id.trade_iv);
            trade_tv = itemView.findViewById(R.id.trade_tv);
        }

    }

    /**
     * The listener receives a null AdapterView, so it must not use its first argument.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public String[] getTradeMenuCommon() {
        return tradeMenuCommon;
    }

    /**
     * No change notification is sent, so the caller must notify the adapter after replacing the
     * array.
     */
    public void setTradeMenuCommon(String[] tradeMenuCommon) {
        this.tradeMenuCommon = tradeMenuCommon;
    }

    public String[] getTradeMenuCommonId() {
        return tradeMenuCommonId;
    }

    public void setTradeMenuCommonId(String[] tradeMenuCommonId) {
        this.tradeMenuCommonId = tradeMenuCommonId;
    }

    /**
     * Only getImgId reads this flag, so it shows on the next bind and needs the adapter to be
     * notified to refresh rows already shown.
     */
    public void setHasNewStock(boolean isHasNewStock) {
        this.isHasNewStock = isHasNewStock;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }
}
