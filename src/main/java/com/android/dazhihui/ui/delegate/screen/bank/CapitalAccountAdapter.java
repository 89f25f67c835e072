/*
 * Fills a card stack with one card per account row returned by a query. Rows arrive through
 * addDataList, which turns each into a key-to-string map, stores it at the row's server offset and
 * refreshes the stack. setDictionary supplies the parallel header and field arrays that onBind
 * walks to build each card's label and value pairs. onBind colors the card by the "1028" value,
 * shows "1017" as the title, and lays the remaining fields out in two alternating columns,
 * shortening large numbers through caculateValue.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.cardstack.CardStackView;
import com.android.dazhihui.util.cardstack.StackAdapter;
import com.meetsl.scardview.SCardView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

public class CapitalAccountAdapter extends StackAdapter<CapitalAccountAdapter.AccountModel> {
    /**
     * Parallel to headers: fields[i] is the data key whose value is shown under headers[i]. onBind
     * indexes fields by the headers index, so fields must be at least as long as headers.
     */
    String[] fields;
    String[] headers;
    /**
     * The index in this list equals the row's offset in the server result, so a later page can
     * overwrite or extend it in place.
     */
    private ArrayList<AccountModel> dataList = new ArrayList();
    private Context mContext;

    /**
     * One returned row, keyed by the response's field codes, with trimmed values.
     */
    public class AccountModel {
        public Hashtable<String, String> dataTable;

        public Hashtable<String, String> getDataTable() {
            return this.dataTable;
        }

        public void setDataTable(Hashtable<String, String> dataTable) {
            this.dataTable = dataTable;
        }
    }

    public class ColorItemViewHolder extends CardStackView.ViewHolder {
        public SCardView cardView;
        public TextView tvAccount;
        public TextView tvBz;
        public ImageView tvSrc;
        public LinearLayout llShowView1;
        public LinearLayout llShowView2;

        public ColorItemViewHolder(View itemView) {
            super(itemView);
            this.cardView = (SCardView) itemView.findViewById(R.id.card_item);
            this.tvAccount = (TextView) itemView.findViewById(R.id.tv_account);
            this.tvBz = (TextView) itemView.findViewById(R.id.tv_bz);
            this.tvSrc = (ImageView) itemView.findViewById(R.id.img_bz);
            this.llShowView1 = (LinearLayout) itemView.findViewById(R.id.ll_show1);
            this.llShowView2 = (LinearLayout) itemView.findViewById(R.id.ll_show2);
        }

        public void onBind(AccountModel data, int position) {
            String str;
            this.tvAccount.setText(Functions.nonNull((String) data.dataTable.get("1017")));
            String bz = Functions.nonNull((String) data.dataTable.get("1028"));
            // Only "0", "1" and "2" change the icon and background. Any other value still shows
            // the RMB label but keeps whatever icon and color the view already had.
            if (bz.equals("0")) {
                this.tvSrc.setImageResource(R.drawable.icon_rmb);
                this.cardView.setCardBackgroundColor(CapitalAccountAdapter.this.mContext.getResources().getColor(R.color.card_bg_rmb));
                str = "人民币";
            } else if (bz.equals("1")) {
                this.tvSrc.setImageResource(R.drawable.icon_us);
                this.cardView.setCardBackgroundColor(CapitalAccountAdapter.this.mContext.getResources().getColor(R.color.card_bg_us));
                str = "美元";
            } else if (bz.equals("2")) {
                this.tvSrc.setImageResource(R.drawable.icon_hk);
                this.cardView.setCardBackgroundColor(CapitalAccountAdapter.this.mContext.getResources().getColor(R.color.card_bg_hk));
                str = "港币";
            } else {
                str = "人民币";
            }
            this.tvBz.setText(str);
            View[] items = new View[CapitalAccountAdapter.this.headers.length];
            TextView[] titles = new TextView[CapitalAccountAdapter.this.headers.length];
            CustomTextView[] contents = new CustomTextView[CapitalAccountAdapter.this.headers.length];
            // j counts only displayed fields, so skipped keys leave no gap in the column layout.
            int j = 0;
            for (int i2 = 0; i2 < CapitalAccountAdapter.this.headers.length; i2++) {
                // The isEmpty checks on literals are always false, so this nesting only skips
                // fields 1017, 1028 and 1415; the first two already appear at the top of the card.
                if (TextUtils.isEmpty("1017") || !"1017".equals(CapitalAccountAdapter.this.fields[i2])) {
                    if (TextUtils.isEmpty("1028") || !"1028".equals(CapitalAccountAdapter.this.fields[i2])) {
                        if (TextUtils.isEmpty("1415") || !"1415".equals(CapitalAccountAdapter.this.fields[i2])) {
                            if (j < CapitalAccountAdapter.this.headers.length) {
                                items[j] = LayoutInflater.from(CapitalAccountAdapter.this.mContext).inflate(R.layout.account_detail_item_item, null);
                                titles[j] = (TextView) items[j].findViewById(R.id.tv_name);
                                contents[j] = (CustomTextView) items[j].findViewById(R.id.tv_source);
                                // Even j goes to the first column and odd j to the second: with
                                // fields {1017, 1028, A, B, C}, A and C land in column one and B
                                // in column two.
                                if (j % 2 == 0) {
                                    this.llShowView1.addView(items[j]);
                                } else {
                                    this.llShowView2.addView(items[j]);
                                }
                                titles[j].setText(CapitalAccountAdapter.this.headers[i2]);
                                // Field 1188 is only converted. Every other value is converted and
                                // then passed through caculateValue, so large numbers may be
                                // shortened to 万 units.
                                str = CapitalAccountAdapter.this.fields[i2].equals("1188") ? TradeHelper.changeWithFields(CapitalAccountAdapter.this.fields[i2], (String) data.getDataTable().get(CapitalAccountAdapter.this.fields[i2])) : CapitalAccountAdapter.this.caculateValue(Functions.nonNull(TradeHelper.changeWithFields(CapitalAccountAdapter.this.fields[i2], (String) data.getDataTable().get(CapitalAccountAdapter.this.fields[i2]))));
                                // A blank result is shown as "--" so no cell is left empty.
                                if (str.trim().equals("")) {
                                    str = "--";
                                }
                                contents[j].setText(str);
                            }
                            j++;
                        }
                    }
                }
            }
        }

        public void onItemExpand(boolean expand) {
        }
    }

    public CapitalAccountAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    // Values of one million or more are shown in units of ten thousand (万).
    private String caculateValue(String value) {
        // Empty input stays empty, and text that BigDecimal cannot parse is returned as is.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        BigDecimal source;
        try {
            source = new BigDecimal(value);
        } catch (NumberFormatException e) {
            return value;
        }
        // abs() makes the threshold apply to negative amounts too. Below it the original string is
        // returned untouched, e.g. "999999.99".
        if (source.abs().compareTo(new BigDecimal("1000000")) >= 0) {
            // Division truncates toward zero to two places: 1234567.89 becomes 123.45, shown as
            // "123.45万". 2500000 gives 250.00, which the #.## pattern prints as "250万".
            BigDecimal scaled = source.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN);
            DecimalFormat format = new DecimalFormat();
            format.applyPattern("#.##");
            value = format.format(scaled.doubleValue()) + "万";
        }
        return value;
    }

    public void addDataList(DataHolder dataHolder, int currentId) {
        // A null or empty holder changes nothing and does not refresh the stack.
        if (dataHolder != null) {
            int row_count = dataHolder.getRowCount();
            if (row_count != 0) {
                // Rows are merged only when currentId leaves no gap past the end of the list;
                // otherwise the list is left as is but still refreshed.
                if (this.dataList.size() >= currentId) {
                    // The key set is taken from row 0 and applied to every row; a key missing from
                    // a row is stored using the "" default passed to getString.
                    String[] keys = dataHolder.getKeys(0);
                    for (int i = 0; i < row_count; i++) {
                        AccountModel accountModel = new AccountModel();
                        Hashtable<String, String> dataTable = new Hashtable();
                        for (int j = 0; j < keys.length; j++) {
                            dataTable.put(keys[j], dataHolder.getString(i, keys[j], "").trim());
                        }
                        accountModel.setDataTable(dataTable);
                        // Example: with 20 cached rows and currentId 20, a 20-row page is appended
                        // to make 40; with currentId 0, the same page replaces rows 0 to 19.
                        if (currentId + i < this.dataList.size()) {
                            this.dataList.set(currentId + i, accountModel);
                        } else {
                            this.dataList.add(accountModel);
                        }
                    }
                }
                updateData(this.dataList);
            }
        }
    }

    public CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // getItemViewType always returns this layout, so this branch builds the holder for every
        // card.
        if (viewType == R.layout.capital_account_detail_item) {
            return new ColorItemViewHolder(getLayoutInflater().inflate(viewType, parent, false));
        }
        return new ColorItemViewHolder(null);
    }

    public int getItemViewType(int position) {
        return R.layout.capital_account_detail_item;
    }

    /**
     * Must be called before any card is bound, since onBind reads both arrays.
     */
    public void setDictionary(String[] headers, String[] fields) {
        this.headers = headers;
        this.fields = fields;
    }

    public void bindView(AccountModel itemData, int position, CardStackView.ViewHolder holder) {
        // Holders of any other type are left unbound.
        if (holder instanceof ColorItemViewHolder) {
            ((ColorItemViewHolder) holder).onBind(itemData, position);
        }
    }
}
