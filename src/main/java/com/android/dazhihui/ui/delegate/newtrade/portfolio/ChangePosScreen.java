/*
 * Lets the user edit up to three saved portfolio configurations and write changes back through
 * ChangePosDbManager. Each configuration is a list of stocks, and each stock holds a target ratio
 * of the whole. loadSettings picks a configuration key, fills the positions list from the database
 * and hands that same list object to PosAdapter, so any edit becomes visible once
 * notifyDataSetChanged runs. Tapping a row opens a number picker whose percent value is turned
 * into a new ratio, share count and averaged cost, and the delete icon removes the row.
 * updateTotal keeps totalRatio and the progress bar in step after these changes. Before switching
 * tabs, adding a configuration or leaving, confirmSwitch compares the in-memory list with the
 * stored one and offers saveSettings, which writes changed rows, deletions, history records and an
 * optional tip.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.delegate.newtrade.AccountSettings;
import com.android.dazhihui.ui.delegate.newtrade.TradeContext;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.TxtProgressBar;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the editing state for one configuration at a time: settingKey selects it, positions is its
 * in-memory copy, and capital is a fallback amount for ratio edits.
 */
public class ChangePosScreen extends NewTradeBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener, View.OnClickListener {
    /**
     * Read from the captial_key extra in init. It is the capital base when a row's own share,
     * price or ratio is zero, and it is null if the extra is absent.
     */
    public String capital;
    public PosAdapter adapter;
    public LinearLayout addStock;
    public Button btnAddSet;
    public EditText etTip;
    public DzhHeader header;
    public NumberFormat percentFormat;
    /**
     * After loadSettings this is the same list object as adapter.positions, so removing or adding
     * items here changes what the list view shows once it is notified.
     */
    public ArrayList<StockItem> positions;
    public NoScrollListView posListView;
    /**
     * Configuration key, handled below as "1", "2" or "3". It picks which stored rows are read and
     * written and which tab is highlighted.
     */
    public String settingKey = "1";
    public TxtProgressBar progressBar;
    /**
     * Fraction of the whole not yet given to any stock, kept as a decimal string by updateTotal.
     * For example, it is "0.45" when the rows hold 0.3 and 0.25.
     */
    public String totalRatio;
    public TextView tvSet1;
    public TextView tvSet2;
    public TextView tvSet3;
    public TextView tvSyzs;

    /**
     * Binds each StockItem to a change_pos_item row showing name, code, latest price, gain over
     * cost and its ratio. Percentages are formatted to at most two decimals.
     */
    public class PosAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        /**
         * loadSettings replaces this with the activity's list, so the initial empty list matters
         * only before the first load.
         */
        public ArrayList<StockItem> positions = new ArrayList<>();
        public NumberFormat percentFormat;

        public PosAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.percentFormat = NumberFormat.getPercentInstance();
            this.percentFormat.setMaximumFractionDigits(2);
        }

        @Override
        public int getCount() {
            return this.positions.size();
        }

        @Override
        public Object getItem(int position) {
            return this.positions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup gp) {
            ViewHolder holder;
            PosItemClickListener clickListener;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.change_pos_item, null);
                holder.itemLayout = ((LinearLayout) convertView.findViewById(R.id.ll_item));
                holder.nameView = ((TextView) convertView.findViewById(R.id.tv_name));
                holder.codeView = ((TextView) convertView.findViewById(R.id.tv_code));
                holder.priceView = ((TextView) convertView.findViewById(R.id.tv_zxj));
                holder.changeView = ((TextView) convertView.findViewById(R.id.tv_zd));
                holder.positionView = ((TextView) convertView.findViewById(R.id.tv_pos));
                holder.deleteView = ((ImageView) convertView.findViewById(R.id.img_del));
                clickListener = new PosItemClickListener();
                holder.itemLayout.setOnClickListener(clickListener);
                holder.deleteView.setOnClickListener(clickListener);
                convertView.setTag(holder);
                // The listener is stored as a keyed tag under the ll_item resource id, next to the
                // holder in the plain tag, so a recycled view can recover both.
                convertView.setTag(holder.itemLayout.getId(), clickListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
                clickListener = (PosItemClickListener) convertView.getTag(holder.itemLayout.getId());
            }
            // The index is rewritten on every bind, so taps on a recycled row act on the item it
            // now shows, not the one it was first created for.
            clickListener.position = index;
            holder.nameView.setText(Functions.formatStockName(this.positions.get(index).name));
            TextView textView = holder.codeView;
            String tempCode = this.positions.get(index).code;
            if (tempCode == null) {
                tempCode = "";
            }
            textView.setText(tempCode);
            textView = holder.priceView;
            tempCode = this.positions.get(index).price;
            if (tempCode == null) {
                tempCode = "";
            }
            textView.setText(tempCode);
            // Gain is (price - cost) / cost with 4 as the scale argument. For price 11 and cost 10
            // that is 1 / 10 = 0.1, which the percent format shows as 10%; 0.1234 would show as
            // 12.34%.
            String tempZD = Functions.divide(Functions.subtract(this.positions.get(index).price, this.positions.get(index).cost).toString(), this.positions.get(index).cost, 4).toString();
            if (tempZD == null) {
                tempZD = "";
            }
            if (!tempZD.equals("")) {
                textView = holder.changeView;
                if (tempZD == null) {
                    tempZD = "";
                }
                textView.setText(this.percentFormat.format(new BigDecimal(tempZD)));
                textView = holder.changeView;
                if (tempZD == null) {
                    tempZD = "";
                }
                // The sign of the gain picks the text color through colorFor.
                textView.setTextColor(colorFor(ChangePosScreen.this, tempZD));
            }
            textView = holder.positionView;
            tempCode = this.positions.get(index).volume;
            if (tempCode == null) {
                tempCode = "";
            }
            // The ratio is stored as a fraction, so a volume of 0.25 is shown as 25%.
            textView.setText(this.percentFormat.format(new BigDecimal(tempCode)));
            // When the item carries a tint value, its sign colors the ratio text the same way the
            // gain is colored. Otherwise no color is set on this view here.
            if (!(this.positions.get(index).tint == null || this.positions.get(index).tint.equals(""))) {
                textView = holder.positionView;
                tempCode = this.positions.get(index).tint;
                if (tempCode == null) {
                    tempCode = "";
                }
                textView.setTextColor(ChangePosScreen.colorFor(ChangePosScreen.this, tempCode));
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView changeView;
            public TextView codeView;
            public ImageView deleteView;
            public LinearLayout itemLayout;
            public TextView nameView;
            public TextView positionView;
            public TextView priceView;
        }

    }

    /**
     * Handles taps on a row body and on its delete icon. position is the adapter index set during
     * getView, and the picker dialog is built on first use and then kept.
     */
    public class PosItemClickListener implements View.OnClickListener {
        public Button btnCancel;
        public Button btnSure;
        public Dialog dialog;
        public NumberPicker numberPick;
        public int position;

        public PosItemClickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_item) {
                // The dialog, picker and both buttons are created once per listener; later taps
                // only reset the picker's range and value further down.
                if (this.dialog == null || this.numberPick == null) {
                    this.dialog = new Dialog(ChangePosScreen.this, R.style.Theme_dialog_Transparent);
                    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View viewLayout = LinearLayout.inflate(ChangePosScreen.this, R.layout.number_picker_layout, null);
                    this.dialog.setContentView(viewLayout);
                    this.numberPick = (NumberPicker) viewLayout.findViewById(R.id.numberpick);
                    this.btnSure = (Button) viewLayout.findViewById(R.id.btn_sure);
                    this.btnCancel = (Button) viewLayout.findViewById(R.id.btn_cancel);
                    // The picker's text field can't take focus, so values come only from scrolling.
                    this.numberPick.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    this.btnSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChangePosScreen changePosScreen = ChangePosScreen.this;
                            // The picker value is a whole percent. Dividing it by 100 with scale 4
                            // turns 40 into the ratio 0.4.
                            int nVal = PosItemClickListener.this.numberPick.getValue();
                            int currentPos = PosItemClickListener.this.position;
                            String currentVol = changePosScreen.positions.get(currentPos).volume;
                            String newVol = Functions.divide(nVal + "", "100", 4).toString();
                            // When the chosen ratio equals the current one, nothing is
                            // recalculated, but the total is still refreshed and the dialog still
                            // closes.
                            if (Functions.subtract(currentVol, newVol).floatValue() != 0.0f) {
                                String capcity = changePosScreen.capital;
                                // The row's implied capital is share * price / volume rounded at
                                // scale 0, used only when volume, share and price are all nonzero;
                                // otherwise the intent's capital stays. Example: 300 shares at 10
                                // with ratio 0.3 gives 3000 / 0.3 = 10000.
                                if (!(new BigDecimal(changePosScreen.positions.get(currentPos).volume).floatValue() == 0.0f || new BigDecimal(changePosScreen.positions.get(currentPos).share).floatValue() == 0.0f || new BigDecimal(changePosScreen.positions.get(currentPos).price).floatValue() == 0.0f)) {
                                    capcity = Functions.divide(Functions.multiply(changePosScreen.positions.get(currentPos).share, changePosScreen.positions.get(currentPos).price).toString(), changePosScreen.positions.get(currentPos).volume, 0).toString();
                                }
                                // capcity is null only when the intent gave no capital and the row
                                // had a zero field. In that case the row is left unchanged.
                                if (capcity != null) {
                                    // shares bought or sold for the changed ratio, then the averaged cost price
                                    String deltaShare = Functions.divide(Functions.multiply(capcity, Functions.subtract(newVol, currentVol).toString()).toString(), changePosScreen.positions.get(currentPos).price, 3).toString();
                                    String newShare = Functions.add(deltaShare, changePosScreen.positions.get(currentPos).share).toString();
                                    // Continuing the example with cost 8 and a new ratio of 0.4:
                                    // deltaShare = 10000 * 0.1 / 10 = 100, newShare = 400, and
                                    // newCost = (8 * 300 + 10 * 100) / 400 = 8.5. Lowering the
                                    // ratio makes deltaShare negative and reduces the shares at
                                    // the current price.
                                    String newCost = Functions.divide(Functions.add(Functions.multiply(changePosScreen.positions.get(currentPos).cost, changePosScreen.positions.get(currentPos).share).toString(), Functions.multiply(changePosScreen.positions.get(currentPos).price, deltaShare).toString()).toString(), newShare, 3).toString();
                                    // A row that had no ratio before has no earlier cost to blend
                                    // with, so its cost becomes the current price.
                                    if (new BigDecimal(changePosScreen.positions.get(currentPos).volume).floatValue() == 0.0f) {
                                        newCost = changePosScreen.positions.get(currentPos).price;
                                    }
                                    changePosScreen.positions.get(currentPos).cost = newCost;
                                    changePosScreen.positions.get(currentPos).volume = newVol;
                                    changePosScreen.positions.get(currentPos).share = newShare;
                                    // The list is already shared with the adapter. This assignment
                                    // keeps them linked before the notify redraws the rows.
                                    changePosScreen.adapter.positions = changePosScreen.positions;
                                    changePosScreen.adapter.notifyDataSetChanged();
                                }
                            }
                            // The free total is recomputed after every confirm, so the next
                            // picker's maximum reflects this edit.
                            ChangePosScreen.this.updateTotal();
                            PosItemClickListener.this.dialog.dismiss();
                        }
                    });
                    this.btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChangePosScreen.PosItemClickListener.this.dialog.dismiss();
                        }
                    });
                }
                // A minimum of 1 keeps the picker from setting a ratio of zero; a row is cleared
                // through the delete icon instead. The maximum is the free total plus this row's
                // own ratio, in percent. So 0.45 free and 0.3 held gives a range of 1 to 75,
                // starting at 30.
                this.numberPick.setMinValue(1);
                NumberPicker numberPicker = this.numberPick;
                ChangePosScreen changePosScreen = ChangePosScreen.this;
                numberPicker.setMaxValue((int) Functions.multiply(Functions.add(changePosScreen.totalRatio, changePosScreen.positions.get(this.position).volume).toString(), "100").floatValue());
                this.numberPick.setValue((int) Functions.multiply(ChangePosScreen.this.positions.get(this.position).volume, "100").floatValue());
                this.dialog.show();
            } else if (id == R.id.img_del) {
                // Deletion asks for confirmation first. On confirm, the item at the bound index is
                // removed from the shared list, then the free total and the list view are
                // refreshed.
                BaseDialog confirmDialog = new BaseDialog();
                confirmDialog.setContent("确认从配置中移除股票？");
                confirmDialog.confirmListener = new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        ChangePosScreen.this.positions.remove(PosItemClickListener.this.position);
                        ChangePosScreen.this.updateTotal();
                        ChangePosScreen.this.adapter.notifyDataSetChanged();
                    }
                };
                confirmDialog.setConfirm("确认", confirmDialog.confirmListener);
                confirmDialog.setCancel("取消", null);
                confirmDialog.show(ChangePosScreen.this);
            }
        }
    }

    // remaining unallocated ratio: 1 minus the sum of all position ratios
    public final void updateTotal() {
        // Starts from "1" and subtracts each ratio in turn. With no rows, the free total stays 1
        // and that is what the progress bar receives.
        String total = "1";
        for (StockItem positionItem : this.positions) {
            total = Functions.subtract(total, positionItem.volume).toString();
        }
        this.totalRatio = total;
        this.progressBar.setPercent(new BigDecimal(this.totalRatio).floatValue());
    }

    /**
     * Checks whether the edited list differs from the stored configuration before moving on to
     * target. A null target adds a new configuration, "0" leaves the screen with result code 2 and
     * the current key, and any other value switches to that key.
     */
    public final void confirmSwitch(final String target) {
        // Display name used in the prompt. It stays empty for a key outside "1" to "3".
        String configName = "";
        if (this.settingKey.equals("1")) {
            configName = "配置一";
        } else if (this.settingKey.equals("2")) {
            configName = "配置二";
        } else if (this.settingKey.equals("3")) {
            configName = "配置三";
        }
        ArrayList<StockItem> oldPositions;
        if (this.settingKey.equals("1")) {
            // ArrayList.clone copies the list but not its StockItem elements.
            oldPositions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "1").clone();
        } else if (this.settingKey.equals("2")) {
            oldPositions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "2").clone();
        } else if (this.settingKey.equals("3")) {
            oldPositions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "3").clone();
        } else {
            oldPositions = new ArrayList<>();
        }
        boolean dialogTag = false;
        // First pass: a stored stock that is missing from the edited list, or whose ratio differs,
        // marks a change and stops the scan.
        for (int i = 0; i < oldPositions.size(); i++) {
            boolean isExist = false;
            int j = 0;
            while (true) {
                if (j >= this.positions.size()) {
                    break;
                } else if (oldPositions.get(i).code.equals(this.positions.get(j).code)) {
                    isExist = true;
                    if (Functions.subtract(oldPositions.get(i).volume, this.positions.get(j).volume).floatValue() != 0.0f) {
                        dialogTag = true;
                    }
                    break;
                } else {
                    j++;
                }
            }
            if (!isExist) {
                dialogTag = true;
            }
            if (dialogTag) {
                break;
            }
        }
        if (!dialogTag) {
            // Second pass, run only if nothing differed so far. A stock in the edited list that is
            // not stored counts as a change only when its ratio is above zero.
            for (int x = 0; x < this.positions.size(); x++) {
                boolean bool = false;
                for (int y = 0; y < oldPositions.size(); y++) {
                    if (this.positions.get(x).code.equals(oldPositions.get(y).code)) {
                        bool = true;
                    }
                }
                if (!bool && new BigDecimal(this.positions.get(x).volume).floatValue() > 0.0f) {
                    dialogTag = true;
                    break;
                }
            }
        }
        // When there is a difference, a dialog offers to save first. Both of its buttons then
        // carry on to the same target.
        if (dialogTag) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示");
            dialog.setContent(ChartMath.buildMessage(configName, "发生了变动，是否保存配置？"));
            // Save writes the edits first, then navigates exactly as the no-change branch below
            // does.
            dialog.confirmListener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    ChangePosScreen.this.saveSettings();
                    if (target == null) {
                        ChangePosScreen.this.loadSettings(true, null);
                    } else if (target.equals("0")) {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("seting_key", ChangePosScreen.this.settingKey);
                        intent.putExtras(extras);
                        ChangePosScreen.this.setResult(2, intent);
                        ChangePosScreen.this.finish();
                    } else {
                        ChangePosScreen.this.loadSettings(false, target);
                    }
                }
            };
            dialog.setConfirm("保存", dialog.confirmListener);
            // Discard skips saving. For a key switch or a new configuration, the reload from the
            // database drops the unsaved edits.
            dialog.cancelListener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (target == null) {
                        loadSettings(true, null);
                    } else if (target.equals("0")) {
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("seting_key", settingKey);
                        intent.putExtras(extras);
                        setResult(2, intent);
                        finish();
                    } else {
                        loadSettings(false, target);
                    }
                }
            };
            dialog.setCancel("放弃", dialog.cancelListener);
            // Made non-cancelable so the prompt is answered through its save or discard button.
            dialog.setCancelable(false);
            dialog.show(this);
            return;
        } else if (target == null) {
            loadSettings(true, null);
        } else if (target.equals("0")) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putString("seting_key", this.settingKey);
            intent.putExtras(extras);
            setResult(2, intent);
            finish();
        } else {
            loadSettings(false, target);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        if (lookFace != null) {
            switch (lookFace.ordinal()) {
                case 0:
                case 1:
                    if (this.header != null) {
                        this.header.lookFace = lookFace;
                        this.header.refresh();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig config) {
        config.flags = 16424;
        config.rightText = "完成";
        config.leftText = "调仓";
        // The header is owned by this activity; its child clicks come back through OnChildClick,
        // as wired by setListeners in init.
        config.owner = this;
    }

    @Override
    public void getTitle(DzhHeader h) {
    }

    @Override
    public boolean OnChildClick(View v) {
        // The clicked header child's tag is an Integer. Tag 0 goes through confirmSwitch("0") and
        // may prompt. Tag 3 saves without asking and closes with result code 2 and the current
        // key. Other tags do nothing but are still reported as handled.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                confirmSwitch("0");
                break;
            case 3:
                saveSettings();
                Intent intent = new Intent();

                Bundle extras = new Bundle();
                extras.putString("seting_key", this.settingKey);
                intent.putExtras(extras);
                setResult(2, intent);
                finish();
                break;
        }
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Finds the views, wires click and text listeners, reads capital and the starting key from
        // the intent, then loads that configuration.
        super.init(savedInstanceState);
        setContentView(R.layout.change_pos_screen);
        this.header = (DzhHeader) findViewById(R.id.main_header);
        this.posListView = (NoScrollListView) findViewById(R.id.posListView);
        this.addStock = (LinearLayout) findViewById(R.id.add_stock);
        this.tvSet1 = (TextView) findViewById(R.id.tv_set1);
        this.tvSet2 = (TextView) findViewById(R.id.tv_set2);
        this.tvSet3 = (TextView) findViewById(R.id.tv_set3);
        this.btnAddSet = (Button) findViewById(R.id.btn_add_set);
        this.tvSyzs = (TextView) findViewById(R.id.tv_syzs);
        this.etTip = (EditText) findViewById(R.id.et_tip);
        this.progressBar = (TxtProgressBar) findViewById(R.id.txtProgress);
        this.addStock.setOnClickListener(this);
        this.tvSet1.setOnClickListener(this);
        this.tvSet2.setOnClickListener(this);
        this.tvSet3.setOnClickListener(this);
        this.btnAddSet.setOnClickListener(this);
        this.etTip.addTextChangedListener(new TipTextWatcher(this));
        this.header.setListeners(this, this);
        Bundle extras = getIntent().getExtras();
        // settingKey keeps its default "1" when the intent has no extras.
        if (extras != null) {
            this.capital = extras.getString("captial_key");
            this.settingKey = extras.getString("seting_key");
        }
        this.percentFormat = NumberFormat.getPercentInstance();
        this.percentFormat.setMaximumFractionDigits(2);
        AccountSettings accountSettings = TradeContext.getInstance().accountSettings;
        // The adapter must exist before loadSettings, because loading writes into
        // adapter.positions.
        this.adapter = new PosAdapter(this);
        this.posListView.setAdapter(this.adapter);
        loadSettings(false, this.settingKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A resultCode of 1 carries the stock chosen in PorSearchStockScreen as CODE, NAME and ZXJ
        // extras.
        if (resultCode == 1) {
            Bundle resultExtras = intent.getExtras();
            String stockCode = resultExtras.getString("CODE");
            String stockName = resultExtras.getString("NAME");
            String price = resultExtras.getString("ZXJ");

            // The returned price is passed twice and "0" fills the two middle arguments.
            StockItem newStock = new StockItem(stockName, stockCode, price, "0", "0", price);

            // Picking a stock whose code is already listed adds nothing. A new stock goes to the
            // top of the list.
            for (StockItem querey : this.positions) {
                if (newStock.code.equals(querey.code)) {
                    return;
                }
            }
            this.positions.add(0, newStock);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        // add_stock opens the search screen with request code 0 while fewer than 10 stocks are
        // listed. Each tab calls confirmSwitch only for a key other than the current one.
        // btn_add_set goes through confirmSwitch(null) to create a new configuration.
        int id = v.getId();
        if (id == R.id.add_stock) {
            if (this.positions == null || this.positions.size() < 10) {
                startActivityForResult(new Intent(this, PorSearchStockScreen.class), 0);
            } else {
                showShortToast("组合当前最多添加 10 只股票");
            }
        } else if (id == R.id.tv_set1) {
            if (!this.settingKey.equals("1")) {
                confirmSwitch("1");
            }
        } else if (id == R.id.tv_set2) {
            if (!this.settingKey.equals("2")) {
                confirmSwitch("2");
            }
        } else if (id == R.id.tv_set3) {
            if (!this.settingKey.equals("3")) {
                confirmSwitch("3");
            }
        } else if (id == R.id.btn_add_set) {
            confirmSwitch(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the header's back button, including the save prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmSwitch("0");
        }
        return false;
    }

    /**
     * Writes only the differences between the stored configuration for settingKey and the edited
     * list. Each written change is recorded in history with one shared timestamp.
     */
    public final void saveSettings() {
        ArrayList<StockItem> oldPositions;
        if (this.settingKey.equals("1")) {
            oldPositions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "1").clone();
        } else if (this.settingKey.equals("2")) {
            oldPositions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "2").clone();
        } else if (this.settingKey.equals("3")) {
            oldPositions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "3").clone();
        } else {
            oldPositions = new ArrayList();
        }
        // One timestamp serves the whole save, so the history rows and the tip written by this
        // call share it. The tip update below matches on this value.
        String time = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date(System.currentTimeMillis()));
        boolean saveTag = false;
        int i;
        // For each stored stock, an unchanged ratio writes nothing. A changed nonzero ratio saves
        // the row and logs the old and new ratios.
        for (i = 0; i < oldPositions.size(); i++) {
            boolean isExist = false;
            int j = 0;
            while (true) {
                if (j >= this.positions.size()) {
                    break;
                } else if (oldPositions.get(i).code.equals(this.positions.get(j).code)) {
                    isExist = true;
                    if (Functions.subtract(oldPositions.get(i).volume, this.positions.get(j).volume).floatValue() == 0.0f) {
                        break;
                    }
                    if (new BigDecimal(this.positions.get(j).volume).floatValue() != 0.0f) {
                        saveTag = true;
                        ChangePosDbManager.getInstance().savePosition(null, this.settingKey, this.positions.get(j).code, this.positions.get(j).name, this.positions.get(j).share, this.positions.get(j).cost, this.positions.get(j).volume, this.positions.get(j).price);
                        ChangePosDbManager.getInstance().recordHistory(null, this.settingKey, this.positions.get(j).code, this.positions.get(j).name, oldPositions.get(i).volume, this.positions.get(j).volume, this.positions.get(j).price, time);
                        break;
                    }
                    // a stock whose ratio was set to zero is removed like a missing one
                    isExist = false;
                    saveTag = true;
                    break;
                } else {
                    j++;
                }
            }
            // A stored stock that is gone from the list, or was set to zero, is deleted from
            // table_setting for this key. It is then logged with a new ratio of "0".
            if (!isExist) {
                ChangePosDbManager dbManager = ChangePosDbManager.getInstance();
                dbManager.db = dbManager.getWritableDatabase();
                dbManager.db.delete("table_setting", "field_account_id = ?  and field_code = ?  and field_settng_id = ?", new String[]{"", oldPositions.get(i).code, this.settingKey});
                dbManager.db.close();
                ChangePosDbManager.getInstance().recordHistory(null, this.settingKey, oldPositions.get(i).code, oldPositions.get(i).name, oldPositions.get(i).volume, "0", oldPositions.get(i).price, time);
                saveTag = true;
            }
        }
        // A stock that was not stored before is saved only when its ratio is above zero, and it is
        // logged with an old ratio of "0".
        for (i = 0; i < this.positions.size(); i++) {
            boolean bool = false;
            for (int j = 0; j < oldPositions.size(); j++) {
                if (this.positions.get(i).code.equals(oldPositions.get(j).code)) {
                    bool = true;
                }
            }
            if (!bool && new BigDecimal(this.positions.get(i).volume).floatValue() > 0.0f) {
                ChangePosDbManager.getInstance().savePosition(null, this.settingKey, this.positions.get(i).code, this.positions.get(i).name, this.positions.get(i).share, this.positions.get(i).cost, this.positions.get(i).volume, this.positions.get(i).price);
                ChangePosDbManager.getInstance().recordHistory(null, this.settingKey, this.positions.get(i).code, this.positions.get(i).name, "0", this.positions.get(i).volume, this.positions.get(i).price, time);
                saveTag = true;
            }
        }
        // A tip is written only when something changed and the text box is not blank. An existing
        // tip row with the same time is updated; if no row matches, a new row is inserted.
        if (saveTag && this.etTip.getText().toString().trim().length() > 0 ) {
            ChangePosDbManager dbManager = ChangePosDbManager.getInstance();
            String tip = this.etTip.getText().toString();
            ContentValues values = new ContentValues();
            values.put("field_account_id", "");
            values.put("field_settng_tip", tip);
            values.put("field_settng_id", this.settingKey);
            values.put("field_settng_time", time);
            dbManager.db = dbManager.getWritableDatabase();
            if (dbManager.db.update("table_tip", values, "field_account_id=? and field_settng_time=?", new String[]{"", time}) <= 0) {
                dbManager.db.insert("table_tip", null, values);
            }
            dbManager.db.close();
        }
    }

    /**
     * When isFirst is true, a new configuration is wanted, so the first empty one of configs 2 and
     * 3 is revealed and selected; otherwise key is used as given. The chosen configuration's
     * stored rows then replace positions.
     */
    public final void loadSettings(boolean isFirst, String key) {
        String aryKey = key;
        // Configs 2 and 3 are checked for stored rows to set tab visibility. If config 3 has rows,
        // tabs 2 and 3 show and the add button hides. If only config 2 has rows, tab 3 hides and
        // the add button shows. With neither, the views keep their current visibility.
        ArrayList tempRecordSet2 = (ArrayList) ChangePosDbManager.getInstance().queryPositionsForView(null, "2").clone();
        ArrayList tempRecordSet3 = (ArrayList) ChangePosDbManager.getInstance().queryPositionsForView(null, "3").clone();
        if (tempRecordSet3.size() > 0) {
            this.tvSet2.setVisibility(View.VISIBLE);
            this.tvSet3.setVisibility(View.VISIBLE);
            this.btnAddSet.setVisibility(View.INVISIBLE);
        } else if (tempRecordSet2.size() > 0) {
            this.tvSet2.setVisibility(View.VISIBLE);
            this.tvSet3.setVisibility(View.INVISIBLE);
            this.btnAddSet.setVisibility(View.VISIBLE);
        }
        // New configuration: config 2 is used if it has no rows and its tab is still hidden,
        // otherwise config 3 if it has none. Either way, the chosen tab is made visible.
        if (isFirst && tempRecordSet2.size() == 0 && this.tvSet2.getVisibility() == View.INVISIBLE) {
            this.tvSet2.setVisibility(View.VISIBLE);
            aryKey = "2";
        } else if (isFirst && tempRecordSet3.size() == 0) {
            this.tvSet3.setVisibility(View.VISIBLE);
            this.btnAddSet.setVisibility(View.INVISIBLE);
            aryKey = "3";
        }
        this.settingKey = aryKey;
        // The selected tab gets the bottom-line drawable and the others the plain background
        // color. positions is replaced by a fresh copy from the database, which drops any unsaved
        // edits.
        if (this.settingKey.equals("1")) {
            this.positions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "1").clone();
            this.tvSet1.setBackgroundResource(R.drawable.change_pos_bottom_line_shape);
            this.tvSet2.setBackgroundResource(R.color.change_pos_button_bg);
            this.tvSet3.setBackgroundResource(R.color.change_pos_button_bg);
        } else if (this.settingKey.equals("2")) {
            this.positions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "2").clone();
            this.tvSet1.setBackgroundResource(R.color.change_pos_button_bg);
            this.tvSet2.setBackgroundResource(R.drawable.change_pos_bottom_line_shape);
            this.tvSet3.setBackgroundResource(R.color.change_pos_button_bg);
        } else if (this.settingKey.equals("3")) {
            this.positions = (ArrayList) ChangePosDbManager.getInstance().queryPositions(null, "3").clone();
            this.tvSet1.setBackgroundResource(R.color.change_pos_button_bg);
            this.tvSet2.setBackgroundResource(R.color.change_pos_button_bg);
            this.tvSet3.setBackgroundResource(R.drawable.change_pos_bottom_line_shape);
        }
        // The adapter and activity then share one list, and updateTotal recomputes the free ratio
        // for it.
        this.adapter.positions = this.positions;
        this.adapter.notifyDataSetChanged();
        updateTotal();
    }

    public static int colorFor(ChangePosScreen changePosScreen, String difference) {
        // Maps the sign of a decimal string to a color resource: red above zero, gray at exactly
        // zero, and blue below zero. For "0.1" the result is the red color.
        float localf = Functions.subtract(difference, "0").floatValue();
        if (localf > 0.0f) {
            return changePosScreen.getResources().getColor(R.color.single_stock_diagosis_red);
        } else if (localf == 0.0f) {
            return changePosScreen.getResources().getColor(R.color.captial_stock_gray);
        } else {
            return changePosScreen.getResources().getColor(R.color.single_stock_diagosis_blue);
        }
    }
}
