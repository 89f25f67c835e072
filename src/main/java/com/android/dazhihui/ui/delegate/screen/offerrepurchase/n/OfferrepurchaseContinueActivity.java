/*
 * Screen for picking a held repurchase product and changing its continuation setting, in one of
 * two modes chosen by two radio rows. On start it reads the launch extras, binds the views,
 * selects the first mode and sends a list query whose id depends on the mode; the returned rows
 * fill a ListView through the inner adapter. Tapping a row copies its fields into the activity's
 * shared state. On confirm, that state is sent either as a 12196 request or, in the second mode
 * with a chosen end date, as a 12250 or 12404 request picked per build. Each successful change
 * clears the labels and list and queries again.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.delegate.util.PopBirthHelper;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * Acts as its own header title creator, header child listener, and click listener for the two
 * radio rows, the date row and the send button.
 */
public class OfferrepurchaseContinueActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener {
    private String account;
    private String accountType;
    private String advanceRate;
    private String amount;
    private String amountKey;
    private String amout_tip;
    private String callback;
    /**
     * Reused each time the date picker opens, so it keeps the last parsed end date even when the
     * current label text cannot be parsed.
     */
    private Calendar dstCalendar;
    private String endDate;
    private String entrustDate;
    /**
     * Either 12250 or 12404, set in the initializer; in the second mode it alone picks which
     * change request the confirm dialog sends.
     */
    private int entrustId;
    private String[] fields;
    private String[] fields2;
    private ArrayList<Hashtable<String, String>> dataList;
    /**
     * modifyContinue and openOrClose mark the two modes; onClick always sets one true and the
     * other false, and registListeners starts with openOrClose.
     */
    private boolean modifyContinue;
    private ImageView img_nothing;
    private ListView hold_list;
    private MyAdapter myAdapter;
    private String num;
    private boolean openOrClose;
    private LinearLayout repurchase_ll2;
    /**
     * These references are kept so handleResponse can match replies by identity; each send
     * replaces the previous reference, so only a reply to the latest request of a kind is handled.
     */
    private TradeNioRequest request12250;
    private TradeNioRequest request12404;
    private TradeNioRequest request12196;
    private TradeNioRequest queryRequest;
    /**
     * Id of the list query sent by sendTableRequest: 12194 in the first mode, requestId2 in the
     * second; only setSelectView assigns it.
     */
    private int requestId;
    /**
     * List query id for the second mode; requestId2 + 1 is the dictionary key read in initData, so
     * 12402 gives 12403.
     */
    private int requestId2;
    /**
     * Row tapped last; it stays null until a tap, and while it is null the date picker refuses to
     * open unless the screen was launched with extras.
     */
    private Hashtable<String, String> selectTable;
    private TextView product_tv;
    private Button send_btn;
    private String stockCode;
    private String stockName;

    private final String[] SHOW_HEADERS = {"名称/代码", "起始日期", "终止日期", "委托金额"};
    private final String[] SHOW_FIELDS = {"1037", "1036", "1022", "1023", "1044"};
    private LinearLayout list_ll;
    private RelativeLayout open_close_rl;
    private ImageView open_close_iv;
    private TextView open_close_tv;
    private RelativeLayout modify_continue_rl;
    private ImageView modify_check_iv;
    private TextView modify_continue_tv;
    private String modify_continue_str = "";
    private RelativeLayout select_date_rl;
    private TextView modify_date_tv;
    private TextView order_date_tv;
    private boolean selectComplete = false;
    private DzhHeader mDzhHeader;
    private TextView tv_4;
    private String mTitle;
    /**
     * True when launched with extras, which keeps the product label across mode switches; a row
     * tap sets it false for good.
     */
    private boolean isFromHold = false;

    {
        // Builds 8661 and 8635 use the 12248/12250 request pair and amount field 1892
        if (DzhConstCustom.getFlag() == 8661 || DzhConstCustom.getFlag() == 8635) {
            amout_tip = "金额";
            modify_continue_str = "预约不再续作";
            requestId2 = 12248;
            entrustId = 12250;
            amountKey = "1892";
        } else {
            amout_tip = "金额";
            modify_continue_str = "续作变更";
            requestId2 = 12402;
            entrustId = 12404;
            amountKey = "1044";
        }
    }

    /**
     * clearText resets the product and date labels; clearList empties the rows and notifies the
     * adapter.
     */
    private void clearData(boolean clearText, boolean clearList) {
        if (clearText) {
            product_tv.setText("");
            order_date_tv.setText("");
        }
        if (clearList) {
            dataList.clear();
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run before registListeners, which sets text on these views and, through setSelectView,
     * clears them.
     */
    private void findViews() {
        mDzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mDzhHeader.create(this, this);
        product_tv = (TextView) findViewById(R.id.product_tv);
        repurchase_ll2 = (LinearLayout) findViewById(R.id.repurchase_ll2);

        open_close_rl = (RelativeLayout) findViewById(R.id.open_close_rl);
        open_close_iv = (ImageView) findViewById(R.id.open_close_iv);
        open_close_tv = (TextView) findViewById(R.id.open_close_tv);

        modify_continue_rl = (RelativeLayout) findViewById(R.id.modify_continue_rl);
        modify_check_iv = (ImageView) findViewById(R.id.modify_check_iv);
        modify_continue_tv = (TextView) findViewById(R.id.modify_continue_tv);

        select_date_rl = (RelativeLayout) findViewById(R.id.select_date_rl);
        modify_date_tv = (TextView) findViewById(R.id.modify_date_tv);
        order_date_tv = (TextView) findViewById(R.id.order_date_tv);
        send_btn = (Button) findViewById(R.id.send_btn);
        img_nothing = (ImageView) findViewById(R.id.img_nothing);
        hold_list = (ListView) findViewById(R.id.hold_list);
        list_ll = (LinearLayout) findViewById(R.id.list_ll);
        tv_4 = (TextView) findViewById(R.id.tv_4);
    }

    /**
     * Loads the launch extras into the shared state and creates the list and adapter; a row tap
     * later overwrites the same fields. Missing keys default to empty strings through the
     * two-argument getString.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTitle = bundle.getString("title", "");
            stockName = bundle.getString("name_Mark", "");
            stockCode = bundle.getString("code_mark", "");
            account = bundle.getString("account", "");
            accountType = bundle.getString("account_type", "");
            num = bundle.getString("num", "");
            callback = bundle.getString("callback", "");
            advanceRate = bundle.getString("mark_rate", "");
            entrustDate = bundle.getString("mark_start_date", "");
            endDate = bundle.getString("mark_end_date", "");
            amount = bundle.getString("repurchase_amount", "");
            // Any extras at all mark the screen as launched from a holding, even when none of
            // these keys are present.
            isFromHold = true;
        }
        String[][] field = AWalkingDictionary.getHeadersAndFields(String.valueOf(12195));
        fields = field[1];
        // A dictionary entry without fields for this id yields an empty array instead of null.
        if (fields == null) {
            fields = new String[0];
        }

        String[][] field2 = AWalkingDictionary.getHeadersAndFields(String.valueOf(requestId2 + 1));
        fields2 = field2[1];
        if (fields2 == null) {
            fields2 = new String[0];
        }
        // Created here, before findViews and registListeners, because setSelectView and the
        // adapter both read this list.
        dataList = new ArrayList();
        myAdapter = new MyAdapter();
        selectComplete = false;
        dstCalendar = Calendar.getInstance();
    }

    /**
     * Opens the end-date picker seeded from the current label text; the chosen date string is
     * written back to the label, which the confirm step and both change requests read.
     */
    private void initDatePackerPop() {
        if (!isFromHold && selectTable == null) {
            showShortToast("请先选择产品");
            return;
        }
        final PopBirthHelper birthHelper = new PopBirthHelper(OfferrepurchaseContinueActivity.this);
        birthHelper.setTipName("设置日期");
        birthHelper.setShowTranslucent(true);
        String dateText = order_date_tv.getText().toString();
        if (!TextUtils.isEmpty(dateText)) {
            // The label holds parts joined by '-', year first; a month part of 3 becomes Calendar
            // month 2 because Calendar months start at 0. With fewer than three parts the calendar
            // keeps its previous value but is still passed to the picker.
            String[] arr = dateText.split("-");
            if (arr.length >= 3) {
                dstCalendar.set(Util.getSafeInteger(arr[0]), Util.getSafeInteger(arr[1]) - 1, Util.getSafeInteger(arr[2]));
            }
            birthHelper.setDstCalendar(dstCalendar);
        }
        // The lower bound comes from Util.getCalendar with an empty string and 1; passing null
        // sets no upper bound.
        Calendar endCalendar = Util.getCalendar("", 1);
        birthHelper.setMinMaxCalendar(endCalendar, null);
        birthHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity after the translucent picker closes.
                birthHelper.setWindowAlpah(1.0f);
            }
        });
        birthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String currDateStr) {
                order_date_tv.setText(currDateStr);
            }
        });
        birthHelper.show(order_date_tv);
    }

    /**
     * Checks the inputs, then shows a summary dialog; nothing is sent until the user confirms.
     */
    private void isConfirm() {
        String stockNameText = product_tv.getText().toString();
        if (TextUtils.isEmpty(stockNameText)) {
            showShortToast("请选择续作产品");
            return;
        } else if (modifyContinue) {
            String orderDate = order_date_tv.getText().toString();
            if (TextUtils.isEmpty(orderDate)) {
                showShortToast("请选择续作结束日期");
                return;
            }
        }
        DialogModel model = DialogModel.create();
        model.add("产品：", product_tv.getText().toString());
        model.add("委托" + amout_tip + "：", amount);
        // The summary shows the label of the active mode, and in the second mode also the end
        // date.
        if (openOrClose) {
            model.add("续作设置：", open_close_tv.getText().toString());
        } else {
            model.add("续作设置：", modify_continue_tv.getText().toString());
            model.add("续作结束日期：", order_date_tv.getText().toString());
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("确认续作设置");
        dialog.setTableContent(model.getTableList());
        dialog.setContent("是否确认续作设置?");
        dialog.setWarnFlag(true);
        dialog.setConfirm(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Since exactly one mode is on, each confirm sends one request; entrustId, fixed
                // by the initializer, picks between the two change requests.
                if (openOrClose) {
                    sendRequest12196(true);
                } else {
                    if (modifyContinue) {
                        if (entrustId == 12250) {
                            sendRequest12250(true);
                        } else {
                            sendRequest12404(true);
                        }
                    }
                }
            }
        });
        dialog.setCancel(getResources().getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void registListeners() {
        // Enables the send button only while the product label has text, so a row tap or the
        // launch extras enable it and clearing the label disables it.
        product_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = product_tv.getText().toString();
                if (TextUtils.isEmpty(text) || text.length() == 0) {
                    send_btn.setEnabled(false);
                } else {
                    send_btn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        open_close_rl.setOnClickListener(this);
        modify_continue_rl.setOnClickListener(this);
        send_btn.setOnClickListener(this);
        // Starts in the first mode before setSelectView, which derives requestId from these flags;
        // the list query sent at the end of init relies on that.
        modify_continue_tv.setText(modify_continue_str);
        modifyContinue = false;
        openOrClose = true;
        setSelectView();
        select_date_rl.setOnClickListener(this);
        send_btn.setOnClickListener(this);
        hold_list.setAdapter(myAdapter);
        // Set after the watcher is attached, so it fires and enables the send button for a product
        // passed in the extras.
        if (!TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(stockCode)) {
            product_tv.setText(stockName + " " + stockCode);
        }
    }

    /**
     * Sends the first-mode change for the selected entrust, keyed by its entrust date, entrust
     * number and callback, which come from the tapped row or the launch extras.
     */
    private void sendRequest12196(boolean isShowProgress) {
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(12196))
                .setString("1038", entrustDate)// 委托日期
                .setString("1221", num)// 委托编号
                .setString("1800", callback);// Callback流程号
        TradePack[] pack = {
                new TradePack(holder.getData())
        };
        request12196 = new TradeNioRequest(pack);
        registRequestListener(request12196);
        sendRequest(request12196, isShowProgress);
    }

    private void sendRequest12250(boolean isShowProgress) {
        // The picker's '-'-joined label text is sent unchanged under 1039 and reformatted to
        // yyyyMMdd under 1287.
        String date = order_date_tv.getText().toString();
        String[] arr = date.split("-");
        String formatDate = Util.getFormatDate(arr, "yyyyMMdd");
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(12250))
                .setString("1039", date)
                .setString("1221", num)// 委托编号
                .setString("1287", formatDate)// 终止日期
                .setString("1800", callback);// Callback流程号
        TradePack[] pack = {
                new TradePack(holder.getData())
        };
        request12250 = new TradeNioRequest(pack);
        registRequestListener(request12250);
        sendRequest(request12250, isShowProgress);
    }

    /**
     * Unlike 12250, this request identifies the product by account, account type and code instead
     * of the entrust number.
     */
    private void sendRequest12404(boolean isShowProgress) {
        String date = order_date_tv.getText().toString();
        String[] arr = date.split("-");
        String formatDate = Util.getFormatDate(arr, "yyyyMMdd");
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(12404))
                .setString("1019", account)// 客户账号
                .setString("1021", accountType)
                .setString("1036", stockCode)// 证券代码
                .setString("1287", formatDate)// 终止日期
                .setString("1800", callback);// Callback流程号
        TradePack[] pack = {
                new TradePack(holder.getData())
        };
        request12404 = new TradeNioRequest(pack);
        registRequestListener(request12404);
        sendRequest(request12404, isShowProgress);
    }

    /**
     * Redraws both radio icons and the date row from the flags, updates requestId, and empties the
     * list so rows from the other mode's query do not linger. The product label is cleared only
     * when the screen was not launched with extras.
     */
    private void setSelectView() {
        clearData(!isFromHold, true);
        if (openOrClose) {
            requestId = 12194;
            open_close_iv.setImageResource(R.drawable.point_sel);
        } else {
            open_close_iv.setImageResource(R.drawable.point_nor);
        }
        if (modifyContinue) {
            // The second mode lists with requestId2, 12248 or 12402 depending on the build, and
            // shows the date row.
            requestId = requestId2;
            modify_check_iv.setImageResource(R.drawable.point_sel);
            select_date_rl.setVisibility(View.VISIBLE);
        } else {
            modify_check_iv.setImageResource(R.drawable.point_nor);
            select_date_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header tags its children with integers; tag 0 closes the screen, and every click
        // returns false.
        int id = (Integer) view.getTag();
        if (id == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        // The title comes from the launch extras and stays null when there were none.
        titleObjects.mTitle = mTitle;
        titleObjects.style = 40;
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // The header hands itself back here, replacing the reference set in findViews.
        mDzhHeader = header;
    }

    /**
     * Handles the list query and the three change requests, matched by identity against the stored
     * requests; replies to any other request fall through untouched.
     */
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request instanceof TradeNioRequest) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            // A missing pack is reported as a connection failure in a centred toast.
            if (pack == null) {
                Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            if (TradePack.existDB(pack, this)) {
                if (request == queryRequest) {
                    DataHolder holder = DataHolder.getFrom(pack.getData());
                    if (!holder.isOK()) {
                        promptTrade(holder.getMessage());
                        return;
                    }
                    // Zero rows only swaps in the empty image; each call of sendTableRequest in
                    // this class follows a clear of the list or runs while it is still empty.
                    int num = holder.getRowCount();
                    if (num == 0) {
                        hold_list.setVisibility(View.GONE);
                        img_nothing.setVisibility(View.VISIBLE);
                        return;
                    }
                    hold_list.setVisibility(View.VISIBLE);
                    img_nothing.setVisibility(View.GONE);
                    dataList.clear();
                    // Column keys are read from row 0 and applied to every row; each value is made
                    // non-null and trimmed.
                    String[] keys = holder.getKeys(0);
                    for (int i = 0; i < num; i++) {
                        Hashtable<String, String> hash = new Hashtable<>();
                        for (int j = 0; j < keys.length; j++) {
                            hash.put(keys[j], Functions.nonNull(holder.getString(i, keys[j])).trim());
                        }
                        // When non-empty, 1800 is copied again untrimmed, replacing the trimmed
                        // copy.
                        if (!TextUtils.isEmpty(holder.getString(i, "1800"))) {
                            hash.put("1800", holder.getString(i, "1800"));
                        }
                        // 1221 is re-read as an int and stored as its decimal string, which the
                        // change requests later send back.
                        hash.put("1221", String.valueOf(holder.getInt(i, "1221")));
                        dataList.add(hash);
                    }
                    myAdapter.notifyDataSetChanged();
                } else if (request == request12196) {
                    DataHolder holder = DataHolder.getFrom(pack.getData());
                    if (!holder.isOK()) {
                        // On failure the labels are cleared once the prompt is dismissed, but the
                        // list is kept so the user can pick a row again.
                        promptTrade(holder.getMessage(), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                clearData(true, false);
                            }
                        });
                        return;
                    }
                    // On success the text under 1208 in row 0 is shown, then the labels and list
                    // are cleared and the list is queried again without a progress view.
                    promptTrade(Functions.nonNull(holder.getString(0, "1208")));
                    clearData(true, true);
                    sendTableRequest(false);
                } else if (request == request12404) {
                    // Same handling as the 12196 reply.
                    DataHolder holder = DataHolder.getFrom(pack.getData());
                    if (!holder.isOK()) {
                        promptTrade(holder.getMessage(), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                clearData(true, false);
                            }
                        });
                        return;
                    }
                    promptTrade(Functions.nonNull(holder.getString(0, "1208")));
                    clearData(true, true);
                    sendTableRequest(false);
                } else if (request == request12250) {
                    // Same handling as the 12196 reply.
                    DataHolder holder = DataHolder.getFrom(pack.getData());
                    if (!holder.isOK()) {
                        promptTrade(holder.getMessage(), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                clearData(true, false);
                            }
                        });
                        return;
                    }
                    promptTrade(Functions.nonNull(holder.getString(0, "1208")));
                    clearData(true, true);
                    sendTableRequest(false);
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.offerrepurchase_continue_layout);
        initData();
        findViews();
        registListeners();
        sendTableRequest(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.open_close_rl) {
            modifyContinue = false;
            if (!openOrClose) {
                openOrClose = true;
            }
            setSelectView();
            sendTableRequest(true);
        } else if (id == R.id.modify_continue_rl) {
            openOrClose = false;
            if (!modifyContinue) {
                modifyContinue = true;
            }
            setSelectView();
            sendTableRequest(true);
        } else if (id == R.id.select_date_rl) {
            initDatePackerPop();
        } else if (id == R.id.send_btn) {
            isConfirm();
        }
    }

    /**
     * Sends the list query for the current requestId with no extra fields; when not logged in
     * nothing is sent and the list stays as its caller left it.
     */
    public void sendTableRequest(boolean isShowProgress) {
        if (!TradeHelper.hasLogined())
            return;
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(requestId));
        TradePack[] pack = {
                new TradePack(holder.getData())
        };
        queryRequest = new TradeNioRequest(pack);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, isShowProgress);
    }

    /**
     * Binds dataList rows to hold_item views, reusing each view's holder through its tag, and
     * turns a row tap into the current selection.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHold itemHold;
            if (convertView == null) {
                // The holder is built once per inflated view and stored in its tag so recycled
                // views skip the lookups.
                convertView = LayoutInflater.from(OfferrepurchaseContinueActivity.this).inflate(R.layout.hold_item, null);
                itemHold = new ItemHold();
                itemHold.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                itemHold.codeTv = (TextView) convertView.findViewById(R.id.code_tv);
                itemHold.rateTv = (CustomTextView) convertView.findViewById(R.id.rate_tv);
                itemHold.rateTv2 = (CustomTextView) convertView.findViewById(R.id.rate_tv2);
                itemHold.dayTv = (CustomTextView) convertView.findViewById(R.id.day_tv);
                itemHold.dayTv.setText("金额");
                convertView.setTag(itemHold);
            } else {
                itemHold = (ItemHold) convertView.getTag();
            }
            Hashtable<String, String> hash = dataList.get(position);
            String productCode = Functions.nonNull(hash.get("1036"));
            // The rate comes from the shared product info for this code. With no entry, the first
            // rate view is cleared on this bind.
            Hashtable<String, String> productHash = OfferRepurchaseMainFragment.getProductInfo(productCode);
            itemHold.nameTv.setText(Functions.nonNull(hash.get("1037")));
            itemHold.codeTv.setText(productCode);
            if (productHash != null) {
                itemHold.rateTv.setText(Util.getNonStr(Util.getPercent(productHash.get("1683"))));
            } else {
                itemHold.rateTv.setText("");
            }
            itemHold.rateTv2.setText(Util.getNonStr(hash.get("1598")));
            // The amount column reads amountKey, so it shows key 1892 or 1044 depending on the
            // build.
            itemHold.dayTv.setText(hash.get(amountKey));
            // A new listener on each bind captures this position, and the row is looked up in
            // dataList again at tap time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing isFromHold means later mode switches clear the product label, and
                    // the date picker then requires this selection.
                    isFromHold = false;
                    selectTable = dataList.get(position);
                    stockName = Functions.nonNull(selectTable.get("1037"));// 证券名称
                    stockCode = Functions.nonNull(selectTable.get("1036"));// 证券代码
                    account = Functions.nonNull(selectTable.get("1019"));// 客户账号
                    accountType = Functions.nonNull(selectTable.get("1021"));
                    num = Functions.nonNull(selectTable.get("1221"));// 委托编号
                    callback = Functions.nonNull(selectTable.get("1800"));// Callback流程号
                    entrustDate = Functions.nonNull(selectTable.get("1038"));// 委托日期
                    // Setting the label fires the watcher that enables the send button.
                    product_tv.setText(stockName + " " + stockCode);
                    amount = selectTable.get(amountKey);
                }
            });
            return convertView;
        }

    }

    /**
     * Holds one row's views; each inflated hold_item view stores one as its tag.
     */
    public class ItemHold {
        public TextView nameTv;
        public TextView codeTv;
        public CustomTextView rateTv;
        public CustomTextView rateTv2;
        public CustomTextView dayTv;
    }
}
