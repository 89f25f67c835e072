package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.Protector;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Util;

/**
 * This widget registers itself as the listener for network status, delegate login, protector,
 * keyboard, chart price-click, index data and appropriateness callbacks, so all of them arrive
 * here.
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, IRequestListener, IRequestAdapterListener, DelegateLoginManager.DelegateLoginListener, Protector.ProgectorListener, KeyboardFestTradeUtil.KeyboardButtonOnClickListener, MinChartDetailSwitchView.TradeFestOnClickedPriceListener, NetworkManager.NetStatusChangeListener, DpIndexFrameWidget.DpIndexDataReceiverListener, ApproriatenessManager.ApproriatenessListener, DelegateLoginManager.FastTradeListener {
    public RelativeLayout layout;
    public Dialog dialog;
    private TextView tv;
    public int status;
    public RequestAdapter requestAdapter;

    public interface TradeViewShowState {
        void onTradeViewShowState(boolean state);
    }

    /**
     * Each row of this list shows a text and a themed icon. Call setList and setImgList before the
     * adapter is attached, because getCount reads list.length with no null check.
     */
    public class PopBuySellListAdapter extends BaseAdapter {
        private String[] list;
        private int[][] list_img;
        private LayoutInflater mInflater;

        public class ViewHolder {
            public View divider;
            public ImageView imageView;
            public CustomTextView textView;

            private ViewHolder() {
            }
        }

        public PopBuySellListAdapter(Context ct) {
            this.mInflater = LayoutInflater.from(ct);
        }

        @Override
        public int getCount() {
            return this.list.length;
        }

        @Override
        public Object getItem(int position) {
            return this.list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up only when a row is first inflated. Recycled rows reuse the
            // holder kept in the view's tag, so there is no repeated findViewById.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.fest_buyorsell_pop_item, null);
                holder = new ViewHolder();
                holder.textView = (CustomTextView) convertView.findViewById(R.id.tv);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.divider = convertView.findViewById(R.id.deliver);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(this.list[position]);
            // 0 is View.VISIBLE. It is set on every bind, so a recycled view shows its icon
            // whatever visibility it held before.
            holder.imageView.setVisibility(0);
            // Only the BLACK and WHITE looks set the icon, text colour and divider. Under any
            // other look, a recycled row keeps whatever its previous binding left there.
            switch (StockBottomFastWidget.getLookFace(StockBottomFastWidget.this)) {
                case BLACK:
                    // Row 0 of list_img holds the black-theme icons and row 1 the white-theme
                    // ones, both indexed by position. Each row needs at least as many entries as
                    // list, or this indexing throws ArrayIndexOutOfBoundsException.
                    holder.imageView.setImageResource(this.list_img[0][position]);
                    holder.textView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.theme_black_stock_bottom_text));
                    holder.divider.setBackgroundResource(R.color.trade_list_pressed);
                    break;
                case WHITE:
                    holder.imageView.setImageResource(this.list_img[1][position]);
                    holder.textView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.theme_white_stock_bottom_text));
                    holder.divider.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line4);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        public void setList(String[] item) {
            this.list = item;
        }

        public void setImgList(int[][] list_img) {
            this.list_img = list_img;
        }
    }

    /**
     * Lists the accounts returned by getTradeVo. A null list counts as empty, so getCount returns
     * 0 and getView is not asked for any row.
     */
    public class PopAccountListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public class ViewHolder {
            public CustomTextView nameView;
            public CustomTextView accountView;

            private ViewHolder() {
            }
        }

        public PopAccountListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (StockBottomFastWidget.getTradeVo(StockBottomFastWidget.this) == null) {
                return 0;
            }
            return StockBottomFastWidget.getTradeVo(StockBottomFastWidget.this).size();
        }

        @Override
        public Object getItem(int position) {
            if (StockBottomFastWidget.getTradeVo(StockBottomFastWidget.this) == null) {
                return null;
            }
            return StockBottomFastWidget.getTradeVo(StockBottomFastWidget.this).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.trade_title_pop_item, null);
                holder = new ViewHolder();
                holder.nameView = (CustomTextView) convertView.findViewById(R.id.entrust_name);
                holder.accountView = (CustomTextView) convertView.findViewById(R.id.entrust_account);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's text colours are reapplied on every bind, so a recycled row follows the
            // current look.
            switch (StockBottomFastWidget.getLookFace(StockBottomFastWidget.this)) {
                case BLACK:
                    holder.nameView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.white_color));
                    holder.accountView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.white_color));
                    break;
                case WHITE:
                    holder.nameView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.theme_white_stock_bottom_text));
                    holder.accountView.setTextColor(StockBottomFastWidget.this.getResources().getColor(R.color.theme_white_stock_bottom_text));
                    break;
                default:
                    break;
            }
            holder.nameView.setText(((TradeAccountVo) StockBottomFastWidget.getTradeVo(StockBottomFastWidget.this).get(position)).getAccountName());
            // With account protection on, the account number goes through Util.hideContent before
            // display. The account name is shown unchanged either way.
            if (StockBottomFastWidget.isProtectAccount(StockBottomFastWidget.this)) {
                holder.accountView.setText(Util.hideContent(((TradeAccountVo) StockBottomFastWidget.getTradeVo(StockBottomFastWidget.this).get(position)).getAccount()));
            } else {
                holder.accountView.setText(((TradeAccountVo) StockBottomFastWidget.getTradeVo(StockBottomFastWidget.this).get(position)).getAccount());
            }
            return convertView;
        }
    }

    public enum AppointDW {
        DW01,
        DW001,
        DW005,
        DW0001
    }

    public class TradeAccountVo {
        public String accountName;
        public String account;
        public String mode;

        public String getAccountName() {
            return this.accountName;
        }

        public String getAccount() {
            return this.account;
        }

        public String getMode() {
            return this.mode;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * Each value carries a divider that grows as the share shrinks: FULL is 1, HALF is 2,
     * ONE_THIRD is 3 and ONE_QUARTER is 4.
     */
    public enum PositionType {
        FULL(1),
        HALF(2),
        ONE_THIRD(3),
        ONE_QUARTER(4);
        
        private int posDivider;

        private PositionType(int posDivider) {
            this.posDivider = posDivider;
        }

        public int getPosDivider() {
            return this.posDivider;
        }
    }

    /**
     * Each type carries a pair of code strings: the stock type has "0" and "2", and the ETF type
     * has "1" and "5".
     */
    public enum StockType {
        TYPE_STOCK("0", "2"),
        TYPE_ETF("1", "5");
        
        private String primaryCode;
        private String secondaryCode;

        private StockType(String primaryCode, String secondaryCode) {
            this.primaryCode = primaryCode;
            this.secondaryCode = secondaryCode;
        }
    }
}
