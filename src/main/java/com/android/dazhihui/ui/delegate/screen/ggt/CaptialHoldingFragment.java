/*
 * Shows a trading account's capital summary for one of three currencies and then a holdings table
 * whose rows can be opened for selling. initView reads the optional "sh_sz_type" argument and
 * inflates the layout. findViews looks up the views and calls setup, which builds a two-column
 * label/value grid from dictionary headers and fields chosen by that type. sendFirstRequest sends
 * the capital request, and the currency tabs resend it. handleResponse fills the grid from the
 * reply and calls update, which requests the holdings table through sendTableRequest at most once.
 * A row click stores that row's data and opens a dialog whose sell button opens GgtEntrust for the
 * row's code and account.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.torvetor.home.search.SearchStockActivity;

import java.util.Hashtable;

/**
 * Holds the currency selection, the capital grid views and the last clicked table row; the row
 * state written by onTableRowClick is read by showDialog, goToMinute_ex and goToSell.
 */
@SuppressLint("ValidFragment")
public class CaptialHoldingFragment extends TradeTableBaseFragment {
    /**
     * The three currency tabs; the selected tab gets select_color text and the
     * text_bg_selected_title background, and the others get unselect_color and background color
     * -1, which as an ARGB int is opaque white.
     */
    private Button funkstock_rmb_button;
    private ImageView funkstock_rmb_indicator;
    private Button funkstock_doller_button;
    private ImageView funkstock_doller_indicator;
    private Button funkstock_hk_button;
    private ImageView funkstock_hk_indicator;
    private int select_color;
    private int unselect_color;
    /**
     * headers and fields describe the clicked holdings table and are set by onTableRowClick, while
     * headers2 and fields2 describe the capital grid built in setup.
     */
    private String[] headers;
    private String[] fields;
    private String[] headers2;
    private String[] fields2;
    private TableLayout mAutoTable;
    /**
     * Index i of both arrays matches fields2[i] and headers2[i], so handleResponse can write the
     * value for field i straight into valueViews[i].
     */
    public TextView[] valueViews;
    public TextView[] labelViews;
    private LinearLayout funkstock_left_title_rl;

    private TableLayoutGroup.TableLayoutData taladata;

    public boolean needsRefresh = true;
    /**
     * Overwritten with the row count of each successful capital reply.
     */
    public int rowCount = 0;
    public int lastRowIndex = 0;
    public int selectedIndex = 0;

    /**
     * 0, 1 and 2 are set by the rmb, doller and hk tabs and are sent as field "1028" in decimal
     * text.
     */
    private int mCurrency = 0;
    /**
     * Read from the arguments; 0 and 1 choose the grid dictionary key in setup, and 1 also changes
     * the request id and the "1026" query value.
     */
    private int sh_sz_type;
    /**
     * Row index passed to getmTradeData when selling.
     */
    private int mClickedRow;
    /**
     * Latest capital request; handleResponse compares by identity, so once sendCapital replaces
     * it, replies to earlier requests no longer fill the grid.
     */
    private TradeNioRequest request_capital = null;

    // 控制颜色设置
    private boolean myStocksColorSetting = false;
    /**
     * With onlyone, this lets update send the holdings request only once per instance: the first
     * capital reply sets sendHolding, and update then raises onlyone to 1.
     */
    private boolean sendHolding = false;
    private int onlyone = 0;

    @SuppressLint("ValidFragment")
    public CaptialHoldingFragment() {
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // Without arguments sh_sz_type keeps its default of 0.
        if (bundle != null) {
            sh_sz_type = bundle.getInt("sh_sz_type", 0);
        }
        RelativeLayout mRelative = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.trade_ggtstock_fragment, null);
        setTopView(mRelative);
        // findViews has to run before registerListener, because the listeners are attached to the
        // buttons it looks up.
        findViews(mRelative);
        registerListener();
    }


    private void registerListener() {
        // Each tab listener stores its currency before resending the capital request, so the
        // request carries the new value, and then restyles all three tabs.
        funkstock_rmb_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCurrency = 0;
                sendCapital();

                getRmbButton(CaptialHoldingFragment.this).setTextColor(getSelectColor(CaptialHoldingFragment.this));
                getRmbIndicator(CaptialHoldingFragment.this).setBackgroundResource(R.drawable.text_bg_selected_title);

                getDollerButton(CaptialHoldingFragment.this).setTextColor(getUnselectColor(CaptialHoldingFragment.this));
                getDollerIndicator(CaptialHoldingFragment.this).setBackgroundColor(-1);

                getHkButton(CaptialHoldingFragment.this).setTextColor(getUnselectColor(CaptialHoldingFragment.this));
                getHkIndicator(CaptialHoldingFragment.this).setBackgroundColor(-1);
            }
        });

        funkstock_doller_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrency = 1;

                sendCapital();

                getDollerButton(CaptialHoldingFragment.this).setTextColor(getSelectColor(CaptialHoldingFragment.this));
                getRmbButton(CaptialHoldingFragment.this).setTextColor(getUnselectColor(CaptialHoldingFragment.this));
                getHkButton(CaptialHoldingFragment.this).setTextColor(getUnselectColor(CaptialHoldingFragment.this));

                getRmbIndicator(CaptialHoldingFragment.this).setBackgroundColor(-1);
                getDollerIndicator(CaptialHoldingFragment.this).setBackgroundResource(R.drawable.text_bg_selected_title);
                getHkIndicator(CaptialHoldingFragment.this).setBackgroundColor(-1);
            }
        });

        funkstock_hk_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrency = 2;
                sendCapital();

                getHkButton(CaptialHoldingFragment.this).setTextColor(getSelectColor(CaptialHoldingFragment.this));
                getRmbButton(CaptialHoldingFragment.this).setTextColor(getUnselectColor(CaptialHoldingFragment.this));
                getDollerButton(CaptialHoldingFragment.this).setTextColor(getUnselectColor(CaptialHoldingFragment.this));

                getRmbIndicator(CaptialHoldingFragment.this).setBackgroundColor(-1);
                getDollerIndicator(CaptialHoldingFragment.this).setBackgroundColor(-1);
                getHkIndicator(CaptialHoldingFragment.this).setBackgroundResource(R.drawable.text_bg_selected_title);

            }
        });

    }

    /**
     * These static accessors read or write the given instance's fields for the listener classes.
     */
    public static int getSelectColor(CaptialHoldingFragment captialHoldingFragment) {
        return captialHoldingFragment.select_color;
    }

    public static Button getRmbButton(CaptialHoldingFragment captialHoldingFragment) {
        return captialHoldingFragment.funkstock_rmb_button;
    }

    public static ImageView getRmbIndicator(CaptialHoldingFragment captialHoldingFragment) {
        return captialHoldingFragment.funkstock_rmb_indicator;
    }

    public static int getUnselectColor(CaptialHoldingFragment captialHoldingFragment) {
        return captialHoldingFragment.unselect_color;
    }

    public static Button getDollerButton(CaptialHoldingFragment captialHoldingFragment) {
        return captialHoldingFragment.funkstock_doller_button;
    }

    public static ImageView getDollerIndicator(CaptialHoldingFragment captialHoldingFragment) {
        return captialHoldingFragment.funkstock_doller_indicator;
    }

    public static Button getHkButton(CaptialHoldingFragment captialHoldingFragment) {
        return captialHoldingFragment.funkstock_hk_button;
    }

    public static ImageView getHkIndicator(CaptialHoldingFragment captialHoldingFragment) {
        return captialHoldingFragment.funkstock_hk_indicator;
    }

    /**
     * Returns the same value it stores.
     */
    public static int setCurrency(CaptialHoldingFragment captialHoldingFragment, int i) {
        captialHoldingFragment.mCurrency = i;
        return i;
    }

    public void findViews(RelativeLayout r) {
        funkstock_rmb_button = (Button) r.findViewById(R.id.funkstock_rmb_button);
        funkstock_rmb_indicator = (ImageView) r.findViewById(R.id.funkstock_rmb_indicator);
        funkstock_doller_button = (Button) r.findViewById(R.id.funkstock_doller_button);
        funkstock_doller_indicator = (ImageView) r.findViewById(R.id.funkstock_doller_indicator);
        funkstock_hk_button = (Button) r.findViewById(R.id.funkstock_hk_button);
        funkstock_hk_indicator = (ImageView) r.findViewById(R.id.funkstock_hk_indicator);
        funkstock_left_title_rl = (LinearLayout) r.findViewById(R.id.funkstock_left_title);
        funkstock_left_title_rl.setVisibility(View.GONE);

        Resources resources = getResources();
        select_color = resources.getColor(R.color.sub_title_text_selected_color);
        unselect_color = resources.getColor(R.color.sub_title_text_color);
        // The starting style marks the rmb tab as selected, which matches mCurrency's default of
        // 0.
        funkstock_rmb_button.setTextColor(select_color);
        funkstock_doller_button.setTextColor(unselect_color);
        funkstock_hk_button.setTextColor(unselect_color);
        funkstock_rmb_indicator.setBackgroundResource(R.drawable.text_bg_selected_title);
        funkstock_doller_indicator.setBackgroundColor(-1);
        funkstock_hk_indicator.setBackgroundColor(-1);


        mAutoTable = (TableLayout) r.findViewById(R.id.auto_table);
        setup();
    }

    /**
     * 初始化报表
     */
    private void setup() {
        String[][] HeadersAndFields = null;
        // Key "12667" is used for type 0 and "12995" for type 1; element 0 of the result holds
        // headers and element 1 holds fields.
        if (0 == sh_sz_type) {
            HeadersAndFields = AWalkingDictionary.getHeadersAndFields("12667");
        } else if (1 == sh_sz_type) {
            HeadersAndFields = AWalkingDictionary.getHeadersAndFields("12995");
        }
        // 存放返回的头和返回字段
        headers2 = HeadersAndFields[0];
        fields2 = HeadersAndFields[1];

        // One label view and one value view are made per field.
        final int viewCount = fields2.length;
        valueViews = new TextView[viewCount]; // 存放val
        labelViews = new TextView[viewCount]; // 存放tag
        for (int i = 0; i < viewCount; ++i) {
            TextView labelView = new TextView(getActivity());
            labelView.setTextColor(Color.BLACK);
            labelView.setTextSize(14);
            labelView.setGravity(Gravity.LEFT);
            labelView.setPadding(10, 5, 10, 5);
            labelViews[i] = labelView;
            TextView valueView = new TextView(getActivity());
            valueView.setTextColor(Color.BLACK);
            valueView.setTextSize(14);
            valueView.setGravity(Gravity.LEFT);
            valueView.setPadding(10, 5, 10, 5);
            valueViews[i] = valueView;
        }

        int rowCount;
        // rowCount is the field count divided by two, rounded up; for example 7 fields give 4
        // rows, and the last row holds one pair. This local hides the field of the same name.
        if (viewCount % 2 == 0) {
            rowCount = viewCount / 2;
        } else {
            rowCount = viewCount / 2 + 1;
        }

        TableRow[] tableRow = new TableRow[rowCount];
        for (int i = 0; i < rowCount; ++i) {
            tableRow[i] = new TableRow(getActivity());
            for (int j = 0; j < 2; ++j) {
                // Row i holds fields 2i and 2i+1, each as a label followed by its value, so a full
                // row has four cells; values show "--" until a reply arrives.
                final int index = i * 2 + j;
                if (index >= viewCount)
                    break;
                if (index < viewCount) {
                    TextView valueView = valueViews[index];
                    TextView labelView = labelViews[index];
                    if (labelView != null) {
                        tableRow[i].addView(labelView);
                        labelView.setText(headers2[index]);
                    }
                    if (valueView != null) {
                        tableRow[i].addView(valueView);
                        valueView.setText("--");
                    }
                }
            }
        }
        for (int i = 0; i < rowCount; ++i) {
            mAutoTable.addView(tableRow[i]);
        }

    }


    private void showDialog() {
        // Pairs rowData with headers by position and shows nulls as "-"; taladata and headers must
        // already be set by onTableRowClick.
        String[] data = taladata.rowData;
        StringBuffer buffer = new StringBuffer();
        for (int n = 0; n < data.length; ++n) {
            String tmpStr = data[n];
            if (tmpStr == null) {
                tmpStr = "-";
            }
            buffer.append("\n");
            buffer.append(headers[n]);
            buffer.append(": ");
            buffer.append(tmpStr);
        }
        // Only the confirm button acts, and it calls goToSell for the clicked row.
        promptTrade("提示信息", buffer.toString(), "卖出", "取消",
                new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        goToSell();
                    }
                }, null, null);
    }

    public void goToMinute() {
        // 选中某个条目触发的事件
        showDialog();
    }

    public void goToMinute_ex() {
        // Returns early until a row has been clicked; otherwise it builds the same text as
        // showDialog and passes it to TradeText under "str".
        if (taladata == null) {
            return;
        }
        String[] data = taladata.rowData;
        StringBuffer buffer = new StringBuffer();
        for (int n = 0; n < data.length; ++n) {
            String tmpStr = data[n];
            if (tmpStr == null) {
                tmpStr = "-";
            }
            buffer.append("\n");
            buffer.append(headers[n]);
            buffer.append(": ");
            buffer.append(tmpStr);
        }
        Bundle bundle = new Bundle();
        bundle.putString("str", buffer.toString());
        startActivity(TradeText.class, bundle);
    }

    /**
     * 卖出选中的记录
     */
    public void goToSell() {
        // Passes the clicked row's "1036" value as codes and its "1019" value as saccount; "1021"
        // equal to "21" gives sh_sz_type 1, and any other value gives 0.
        Hashtable tableData = getmTradeData(mClickedRow);
        Bundle bundle = new Bundle();
        bundle.putInt("screenId", 16387);
        bundle.putInt("type", 1);
        bundle.putString("codes", (String) tableData.get("1036"));
        bundle.putString("saccount", (String) tableData.get("1019"));
        int sh_sz = getmTradeData(mClickedRow).get("1021").equals("21") ? 1 : 0;
        bundle.putInt("sh_sz_type", sh_sz);
        startActivity(GgtEntrust.class, bundle);
    }

    public boolean clickSpecItem() {
        return false;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableLayoutData taladata, int row, String[] headers, String[] fields) {
        this.taladata = taladata;
        this.mClickedRow = row;
        this.headers = headers;
        this.fields = fields;
        goToMinute();
    }


    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The base class handles the reply first; the rest runs only when TradePack.existDB
        // accepts the pack, and only for the current capital request.
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (!TradePack.existDB(pack, getActivity())) {
            return;
        }

        if (request == request_capital) {
            DataHolder db = DataHolder.getFrom(pack.getData());

            // On failure the message is shown and the grid is reset to "--", but sendHolding is
            // still set, so the holdings table is requested anyway.
            if (!db.isOK()) {
                promptTrade(db.getMessage());
                for (TextView tv : valueViews) {
                    tv.setText("--");
                }
                sendHolding = true;
                update();
                return;
            }

            rowCount = db.getRowCount();

            if (rowCount > 0) {
                String tmp;
                int row = 0;
                // Uses the first row whose "1415" equals "1", or row 0 if none does; for example
                // "1415" values "0", "1", "1" select row 1.
                for (int i = 0; i < rowCount; i++) {
                    tmp = db.getString(i, "1415");
                    if ((tmp != null && tmp.equals("1"))) {
                        row = i;
                        break;
                    }
                }
                int length = fields2.length;
                for (int i = 0; i < length; i++) {
                    // Each value is formatted by changeWithFields for its own field id before it
                    // is shown.
                    tmp = TradeHelper.changeWithFields(fields2[i], db.getString(row, fields2[i]));

                    TextView valueView = valueViews[i];
                    int color = Color.BLACK;

                    valueView.setTextColor(color);
                    valueView.setText(tmp);
                }
            } else {
                // An empty reply shows a prompt and clears the grid, and the holdings request
                // still follows.
                promptTrade("没有资金显示");
                for (TextView tv : valueViews) {
                    tv.setText("--");
                }
            }
            sendHolding = true;
            update();
        }
    }


    /**
     * 网络超时
     *
     * @param request 数据请求包
     */
    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // Timeout and network error toasts (codes 1 and 9) appear only while this fragment's
        // activity is PushManager's current activity.
        if (this.getActivity() == PushManager.getInstance().getCurrentActivity()) {
            showToast(1);
        }
    }

    /**
     * 网络异常
     *
     * @param request 数据请求包
     * @param e       异常错误
     */
    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (this.getActivity() == PushManager.getInstance().getCurrentActivity()) {
            showToast(9);
        }
    }

    /**
     * 查询指定的组合
     */
    @Override
    public DataHolder handlerQueryCategory(DataHolder dataHolder) {
        // Changes the given holder in place and returns it: "1026" is 4 for type 1 and 1
        // otherwise, and "2315" is always "3".
        dataHolder.setInt("1026", sh_sz_type == 1 ? 4 : 1)
                .setString("2315", "3");
        return dataHolder;
    }

    /**
     * 获取颜色
     *
     * @param num
     * @return
     */
    private int getRawColor(double num) {
        // Red for a positive value and green for a negative one. Zero keeps white.
        int color = Color.WHITE;
        // NaN fails both tests, so, like zero, it keeps white.
        if (num > 0) {
            color = Color.RED;
        } else if (num < 0) {
            color = Color.GREEN;
        }
        return color;
    }


    /**
     * 发送第一次请求
     */
    @Override
    public void sendFirstRequest() {
        sendCapital();
    }

    /**
     * 发送资金
     */
    public void sendCapital() {
        // When not logged in nothing is sent, and request_capital keeps the previous request.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Uses request id "12994" for type 1 and "12666" otherwise; for example mCurrency 2 is
        // sent as "1028" = "2".
        DataHolder db = TradeHelper.getDataHolder(sh_sz_type == 1 ? "12994" : "12666")
                .setString("1028", "" + mCurrency).setString("2315", "3");
        TradePack[] pack = {new TradePack(db.getData())};
        request_capital = new TradeNioRequest(pack);
        // The listener is registered before sending so that the reply reaches handleResponse.
        registRequestListener(request_capital);
        sendRequest(request_capital, true);
    }

    /**
     * 发送股票持仓列表
     */
    public void sendHoldingTable() {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        sendTableRequest(true);
    }

    public void update() {
        // Both conditions are needed: sendHolding marks that a capital reply came in, and onlyone
        // stops later replies from requesting the table again.
        if (onlyone == 0) {
            if (sendHolding) {
                sendHoldingTable();
                sendHolding = false;
                onlyone++;
            }
        }
    }

    /**
     * 创建菜单
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.capitalbletable_menu, menu);
    }

    /**
     * 菜单点击事件
     */
    public void onOptionMenuSelect(int id) {
        // Item 1 opens the detail text screen for the clicked row; item 2 sells it directly
        // without the dialog.
        if (id == R.id.capitalble_menuitem1) {
            goToMinute_ex();
        } else if (id == R.id.capitalble_menuitem2) {
            goToSell();
        }
    }

    /**
     * 点击了查询按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key; the search key also opens SearchStockActivity.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockActivity.class);
            return true;
        }
        return true;
    }
}
