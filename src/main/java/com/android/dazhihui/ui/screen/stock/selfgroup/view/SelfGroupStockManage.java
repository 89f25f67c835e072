/*
 * Lets the user choose which stock groups hold one stock, passed in through startSelfStockManage.
 * initData builds one DataHolder per group in the same order as the group list, recording whether
 * the group already holds the stock; the adapter shows each as a checkbox row with a live count
 * out of 100 and refuses ticks past that limit. Nothing is sent until confirm, which compares each
 * holder's checked flag with its starting state, issues an add or a remove per changed group, then
 * updates the local self-selected list and broadcasts once. Cancel just closes the screen.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfResponse;
import com.android.dazhihui.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票管理界面
 *
 */
public class SelfGroupStockManage extends BaseActivity {

    private ListView lv;
    private SelfStockManageAdapter selfStockManageAdapter;
    private Button btnCancel;
    private Button btnConfirm;
    private String stockCode;
    private String stockName;
    /**
     * Parallel to groupList: the holder at index i describes group i, and the confirm handler
     * relies on that when it maps changes back to groups.
     */
    private List<DataHolder> dataHolderList;
    private List<SelfGroup.Group> groupList;
    /**
     * Set by the first result of 6 so the sync warning appears at most once per screen, even when
     * several added groups return it.
     */
    private boolean isShowDialog = false;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.self_group_stock_manage_layout);
        initData();
        initView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Keys match those written by startSelfStockManage; missing keys give empty strings,
            // while a missing bundle leaves both fields null.
            stockCode = bundle.getString("stockcode", "");
            stockName = bundle.getString("stockname", "");
        }
        groupList = SelfGroupManager.getInstance().getGroupList();
        dataHolderList = new ArrayList<>();
        for (SelfGroup.Group group : groupList) {
            //此种初始化样式，由于checked默认和containStock一致，所以实际上并没做过check修改，一来做个初始化配置，2来为了区分是否改变过
            DataHolder dataHolder = new DataHolder(group.isContainStock(stockCode)).setName(group.getGroupName()).setNum(group.getCodes() == null ? 0 : group.getCodes().size());
            dataHolderList.add(dataHolder);
        }
    }

    private void initView() {
        lv = (ListView) findViewById(R.id.lv);
        selfStockManageAdapter = new SelfStockManageAdapter(dataHolderList, this);
        lv.setAdapter(selfStockManageAdapter);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);

        btnCancel.setOnClickListener(v -> finish());

        // Confirm walks every holder, sends requests only for groups whose tick differs from the
        // start, then finishes regardless.
        btnConfirm.setOnClickListener((v) -> {
                boolean isChanged = false;
                boolean isChecked = false;
                for (int i = 0; i < dataHolderList.size(); i++) {
                    DataHolder dataHolder = dataHolderList.get(i);
                    // isChecked becomes true if any group ends up ticked, changed or not, which
                    // decides below whether the stock stays in the local list.
                    if (dataHolder.checked) isChecked = true;
                    if (dataHolder.containStock != dataHolder.checked) {//和默认显示数据checked相同即表示无异动
                        SelfGroup.Group group = groupList.get(i);
                        //股票列表为空时先初始化
                        if (group.getCodes() == null) {
                            // Gives the group an empty code list before it is handed to
                            // deleteOrAddSelfInGroup.
                            group.setCodes(new ArrayList<>());
                        }
                        if (dataHolder.checked) {
                            // A newly ticked group goes through with first argument 0, the stock
                            // name and a callback; an unticked group uses 1, an empty name and no
                            // callback.
                            SelfGroupManager.getInstance().deleteOrAddSelfInGroup(0, stockCode, stockName, new SelfResponse<Integer, String>() {
                                @Override
                                public void requestSuc(Integer integer) {
                                    //需要增加同步
                                    if (integer == 6 && !SelfGroupStockManage.this.isShowDialog) {
                                        SelfGroupStockManage.this.isShowDialog = true;
                                        BaseDialog baseDialog = new BaseDialog();
                                        baseDialog.setTitle(getResources().getString(R.string.warn));
                                        baseDialog.setContent("云端自选超上限，请先同步云端以免自选股丢失，再进行自选增减操作!");
                                        baseDialog.setConfirm("同步", () -> {
                                            Toast.makeText(SelfGroupStockManage.this, "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
                                            SelfGroupManager.getInstance().syncSelfGroup(new SelfResponse() {

                                                @Override
                                                public void requestFail(Object o) {
                                                    Toast.makeText(SelfGroupStockManage.this, "网络异常，同步失败！", Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void requestSuc(Object o) {
                                                    Toast.makeText(SelfGroupStockManage.this, "同步成功！", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        });
                                        baseDialog.setCancel(getString(R.string.cancel), null);
                                        // Shown on the activity PushManager reports as current,
                                        // since this screen calls finish() at the end of the click
                                        // handler.
                                        baseDialog.show(PushManager.getInstance().getCurrentActivity());
                                    }
                                }
                            }, group);
                        } else {
                            SelfGroupManager.getInstance().deleteOrAddSelfInGroup(1, stockCode, "", null, group);
                        }
                        isChanged = true;
                    }
                }
                // Example: the stock is in groups A and B and only A is unticked; a change exists
                // and B is still ticked, so the stock is re-added locally for groups, whereas
                // unticking both removes it locally.
                if (isChanged) {
                    if (!isChecked) {
                        SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(stockCode);
                    } else {
                        SelfSelectedStockManager.getInstance().addSelfStockToLocalForGroup(stockCode, stockName);
                    }
                    // The broadcast and the local re-evaluation run once after all groups, not
                    // once per changed group.
                    StockController.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast();
                    SelfGroupManager.getInstance().evaluateListFromLocal();
                    showShortToast("操作成功！");
                }
                // Closes with or without changes; the success toast appears only when something
                // was sent.
                finish();
            });
    }

    /**
     * 开启自选股管理页面
     */
    public static void startSelfStockManage(Context ctx, String stockCode, String stockName) {
        // Writes the stockcode and stockname extras that initData reads back.
        Intent intent = new Intent(ctx, SelfGroupStockManage.class);
        Bundle bundle = new Bundle();
        bundle.putString("stockcode", stockCode);
        bundle.putString("stockname", stockName);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }


    public static class SelfStockManageAdapter extends BaseAdapter {

        private List<DataHolder> dataHolderList;
        private LayoutInflater inflater;
        private int colorBlack;
        private int colorRed = 0xffff0000;
        /**
         * Hold the most recently bound row's holder and listener; every getView call overwrites
         * them.
         */
        public ViewHolder viewHolder = null;
        public CheckBoxListener checkBoxListener;
        private Context ctx;

        public SelfStockManageAdapter(List<DataHolder> dataHolderList, Context ctx) {
            this.dataHolderList = dataHolderList;
            inflater = LayoutInflater.from(ctx);
            colorBlack = ctx.getResources().getColor(R.color.textColor);
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return dataHolderList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataHolderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each new row gets its own CheckBoxListener stored in the checkbox tag, so a recycled
            // row reuses that listener with only its position updated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.self_group_manage_stock_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.ivStar = (ImageView) convertView.findViewById(R.id.ivStar);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                CheckBoxListener listener = new CheckBoxListener(ctx);
                viewHolder.cb.setTag(listener);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            checkBoxListener = (CheckBoxListener) viewHolder.cb.getTag();
            // The listener gets the new position and is attached before setChecked; if the
            // recycled box had the other state, the callback fires with the model's own value and
            // the equality guard turns it into a no-op.
            checkBoxListener.setPosition(position);
            viewHolder.cb.setOnCheckedChangeListener(checkBoxListener);
            viewHolder.cb.setChecked(dataHolderList.get(position).checked);
            if (dataHolderList.get(position).checked) {
                viewHolder.ivStar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivStar.setVisibility(View.INVISIBLE);
            }
            viewHolder.tvNum.setText(dataHolderList.get(position).getNumText());
            // The count turns red once it reaches 100, as in "(100/100)".
            viewHolder.tvNum.setTextColor(dataHolderList.get(position).getTempNum() >= 100 ? colorRed : colorBlack);
            viewHolder.tvName.setText(dataHolderList.get(position).getName());
            return convertView;
        }

        public class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
            private int position;
            private DataHolder dataHolder;
            private Context ctx;

            public CheckBoxListener(Context ctx) {
                this.ctx = ctx;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the holder at the position last set in getView, so the listener acts on
                // the row it is currently bound to.
                dataHolder = dataHolderList.get(position);
                if (dataHolder.checked != isChecked) {
                    // Ticking a group that already holds 100 or more is refused. The model stays unchecked
                    // and the rebind below unticks the box again.
                    if (isChecked && dataHolderList.get(position).getTempNum() >= 100) {
                        // 超上限提示
                        dataHolderList.get(position).checked = false;
                        Toast.makeText(ctx, "超自选股上限!", Toast.LENGTH_LONG).show();
                    } else {
                        // An accepted tick or untick moves the displayed count by one: a group
                        // with 99 stocks reads (100/100) after a tick and (99/100) after undoing
                        // it, while num stays 99.
                        if (isChecked) {
                            dataHolder.setTempNum(dataHolder.getTempNum() + 1);
                        } else {
                            dataHolder.setTempNum(dataHolder.getTempNum() - 1);
                        }
                        dataHolderList.get(position).checked = isChecked;
                    }
                    // Rebinding refreshes the star, the count text and its color, and also
                    // restores the checkbox to the model value.
                    notifyDataSetChanged();
                }
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }

        public static class ViewHolder {
            public CheckBox cb;
            public ImageView ivStar;
            public TextView tvName;
            public TextView tvNum;
        }
    }

    /**
     * 数据存储
     *
     *
     */
    public static class DataHolder {
        //分组内股票数量
        public int num;
        //实际临时改变需要显示的数量
        public int tempNum;
        //分组名
        public String name;
        //是否包含传进来的股票代码股票
        public final boolean containStock;
        //是否选中
        public boolean checked;

        /**
         * checked starts equal to containStock, so a holder counts as changed only while its tick
         * differs from the start; ticking and unticking again leaves no change to send.
         */
        public DataHolder(boolean contain) {
            containStock = contain;
            checked = contain;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        /**
         * Shows the live count against the limit, e.g. "(37/100)" for a group whose tempNum is 37.
         */
        public String getNumText() {
            return "(" + tempNum + "/100)";
        }

        public int getTempNum() {
            return tempNum;
        }

        public DataHolder setName(final String name) {
            this.name = name;
            return this;
        }

        /**
         * Sets the fixed count and resets the displayed count to it; later toggles change only
         * tempNum.
         */
        public DataHolder setNum(int num) {
            this.num = num;
            this.tempNum = num;
            return this;
        }

        public void setTempNum(int tempNum) {
            this.tempNum = tempNum;
        }
    }
}
