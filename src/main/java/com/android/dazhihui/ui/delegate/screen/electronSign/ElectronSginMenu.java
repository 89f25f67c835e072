/*
 * Shows a list of electronic signing rows and opens the sign screen for a chosen row. On each
 * start it sends one trade query built from the category and action passed in the launch extras.
 * The reply rows are stored in mData and listed by their "1862" value. The click listener then
 * indexes mData by list position. Tapping a row, or getting exactly one row back, passes that row
 * to handlerSign. handlerSign either shows a prompt or starts CashBaoElectronSign with the row's
 * fields in a bundle. tradeRequest holds the latest request, so handleResponse processes only its
 * own reply.
 */
package com.android.dazhihui.ui.delegate.screen.electronSign;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class ElectronSginMenu extends DelegateBaseActivity implements
        DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    public static final String TAG = "ElectronSginMenu";

    public static final String HZ_DZQY = "电子签约";

    /**
     * Extras keys read in init: MARK_NAME gives the title, MARK_ID the category and MARK_ACTION
     * the action.
     */
    public static final String MARK_NAME = "mark_name";

    public static final String MARK_ID = "mark_id";

    public static final String MARK_ACTION = "mark_action";

    private ListView mListView;

    // 公共请求
    public TradeNioRequest tradeRequest;

    private TradeAdapter mAdapter;

    // mark
    private int mCategory;

    /**
     * sendNormal maps these actions to field "1026". ACTION_NEWSHARES_PURCHASE also makes the
     * screen close after a single returned row is handled automatically.
     */
    public static final int ACTION_NEWSHARES_PURCHASE = 1;
    public static final int ACTION_BUYBACK_ELECTRONIC = 2;
    // mark
    private int mAction;
    // mark
    private String mTitle;

    private String[] listName;

    // 显示当前界面的表头定义
    private String[] headers;

    // 显示当前界面的字段定义
    private String[] fields;

    // 业务数据
    private Hashtable<String, String>[] mData;

    // title
    private DzhHeader mCustomTitle;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle mBundle = getIntent().getExtras();
        // Without extras, mCategory and mAction stay 0 and mTitle stays null, so none of the 12376
        // branches below match.
        if (mBundle != null) {
            mCategory = mBundle.getInt(MARK_ID);
            mTitle = mBundle.getString(MARK_NAME);
            mAction = mBundle.getInt(MARK_ACTION);
        }
        setContentView(R.layout.trademenu_layout);
        mCustomTitle = (DzhHeader) findViewById(R.id.addTitle);
        // createTitleObj reads mTitle, and mTitle has already been set from the extras above this
        // call.
        mCustomTitle.create(this, this);
        mListView = (ListView) findViewById(R.id.TradeMenu_ListView);
        mListView.setOnItemClickListener(mlistener);
        setHeadersAndFields();
    }

    @Override
    public void createTitleObj(Context context,
            DzhHeader.TitleObjects titleObjs) {
        titleObjs.style = 40;
        titleObjs.mTitle = mTitle;
        titleObjs.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        mCustomTitle = dzhHeader;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void onOptionMenuSelect(int index) {

    }

    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0 does anything: it closes the screen. Every tag returns true.
        int index = (Integer) v.getTag();
        switch (index) {
        case 0:

            finish();
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The query runs on every start, so coming back from the sign screen reloads the rows.
        sendNormal(true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradeNioResponse aResponse = (TradeNioResponse) response;
        int error;
        int i;
        TradePack pack = aResponse.getTradePack();
        // A pack that fails TradePack.existDB is dropped before any parsing, and the list keeps
        // its current contents.
        if (!TradePack.existDB(pack, this)) {
            return;
        }
        // tradeRequest is replaced on each sendNormal call, so only the reply to the newest
        // request reaches this branch.
        if (request == tradeRequest) {
            // 解析数据包
            DataHolder aHolder = DataHolder.getFrom(pack.getData());
            // 是否成功
            if (aHolder.isOK()) {
                // 业务实体
                error = aHolder.getRowCount();
                // A zero row count leaves mData, the adapter and the list unchanged. Note that
                // error is reused as a counter, not as an error code.
                if (error > 0) {

                    mData = aHolder.getBody();
                    if (mData != null) {
                        error = mData.length;
                        String headerStr[] = new String[error];
                        // Labels are built in row order, so list position p always shows mData[p].
                        // For example, 3 rows give headerStr[0..2], and a tap at position 2
                        // handles mData[2].
                        for (i = 0; i < error; i++) {
                            headerStr[i] = Functions.nonNull(mData[i]
                                    .get("1862"));
                        }
                        // With exactly one row the sign flow starts without a tap. For a
                        // new-shares purchase the menu then finishes; for other actions the
                        // adapter is still set, so that row is listed when the user returns.
                        if (error == 1) {
                            handlerTrade(mData[0]);
                            if (ACTION_NEWSHARES_PURCHASE == mAction) {
                                finish();
                            }
                        }
                        mAdapter = new TradeAdapter(this, headerStr);
                        mListView.setAdapter(mAdapter);
                    }

                }
            } else {
                // On failure the server message is shown and mData keeps the rows from any earlier
                // reply.
                promptTrade(aHolder.getMessage());
                return;
            }
        }
    }

    /**
     * Only category 12376 loads definitions, taken from dictionary key "12377" as texts[0] for
     * headers and texts[1] for fields. Any other category leaves both arrays null.
     */
    private void setHeadersAndFields() {
        String key;
        switch (mCategory) {
        case 12376:
            key = "12377";
            String[][] texts = AWalkingDictionary.getHeadersAndFields(key);
            headers = texts[0];
            // 取得当前层的字段定义
            fields = texts[1];
            break;
        default:
            break;
        }
    }

    /**
     * 发送一般请求
     * 
     * @param isProgress
     */
    public void sendNormal(boolean isProgress) {
        // When not logged in, nothing is sent and tradeRequest keeps its previous value.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder sendHolder = null;
        String key;
        switch (mCategory) {
        case 12376:
            // The request template key is the category as a string, so 12376 becomes "12376".
            key = mCategory + "";
            sendHolder = TradeHelper.getDataHolder(key);
            // Field "1026" is "8" for a new-shares purchase and "1" for buyback. Any other action
            // leaves the template's own value.
            if (ACTION_NEWSHARES_PURCHASE == mAction) {
                sendHolder.setString("1026", "8");
            } else if (ACTION_BUYBACK_ELECTRONIC == mAction) {
                sendHolder.setString("1026", "1");
            }

            break;
        default:
            break;
        }
        // Each query carries exactly one pack, built from the holder's data.
        TradePack[] packs = new TradePack[] { new TradePack(
                sendHolder.getData()) };
        tradeRequest = new TradeNioRequest(packs);
        // The listener is registered before sending, so the reply is routed to handleResponse.
        registRequestListener(tradeRequest);
        sendRequest(tradeRequest, isProgress);
    }

    // 监听器

    private AdapterView.OnItemClickListener mlistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // mData is null until a reply with rows arrives. The bounds check also skips positions
            // beyond the stored rows.
            if (mData != null && position < mData.length) {
                Hashtable<String, String> htable = mData[position];
                handlerTrade(htable);

            }

        }
    };

    /**
     * Asks for confirmation before the sign flow. Confirming passes row to handlerTrade, which
     * casts it to a Hashtable<String, String> row; cancel does nothing.
     */
    private void isConfirm(String title, String content, String label,
            final Object row) {
        BaseDialog mycls = new BaseDialog();
        mycls.setTitle(title);
        mycls.setContent(content);
        mycls.setConfirm(label, new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                handlerTrade(row);
            }
        });
        mycls.setCancel(getString(R.string.cancel), null);
        mycls.show(this);
    }

    private void handlerTrade(Object row) {
        Hashtable<String, String> hTable;
        // Every caller passes an element of mData, so this unchecked cast receives a field table
        // keyed by field id strings.
        hTable = (Hashtable<String, String>) row;
        handlerSign(hTable);
    }

    /**
     * 电子签约
     * 
     * @param hTable
     */
    private void handlerSign(Hashtable<String, String> hTable) {
        // Two checks come before any navigation. "1863" equal to "1" means the row is already
        // signed. "1871" equal to "0" means signing is not allowed. Either case shows a prompt and
        // starts nothing.
        if (Functions.nonNull(hTable.get("1863"))
                .equals("1")) {
            promptTrade("\t\t已签署");
            return;
        }
        if (Functions.nonNull(hTable.get("1871"))
                .equals("0")) {
            promptTrade("不允许签约");
            return;
        }

        // Each field goes through Functions.nonNull before being copied into the bundle, so a
        // missing key is never passed as a raw null lookup.
        String accounttype = Functions.nonNull(hTable
                .get("1021"));

        String accountname = Functions.nonNull(hTable
                .get("1862"));

        String fundname = Functions.nonNull(hTable
                .get("1043"));

        String signtype = Functions.nonNull(hTable
                .get("1819"));

        String fundcode = Functions.nonNull(hTable
                .get("1090"));

        String fundcompany = Functions.nonNull(hTable
                .get("1115"));
        String protocol = Functions.nonNull(hTable
                .get("1864"));
        String prompttext = Functions.nonNull(hTable
                .get("1865"));
        String conditioncode = Functions.nonNull(hTable
                .get("1866"));
        String document = Functions.nonNull(hTable
                .get("1867"));
        String callarg = Functions.nonNull(hTable
                .get("1800"));
        String captial = Functions.nonNull(hTable
                .get("6008"));

        String limits = Functions.nonNull(hTable
                .get("6007"));
        Bundle mbBundle = new Bundle();

        // The category travels as id_Mark so the sign screen receives the same id that chose the
        // request template. The other values use the id_ keys that screen reads.
        mbBundle.putInt("id_Mark", mCategory);
        mbBundle.putString("id_fundcode", fundcode);
        mbBundle.putString("id_fundcompany", fundcompany);
        mbBundle.putString("id_document", document);
        mbBundle.putString("id_callARG", callarg);
        mbBundle.putString("id_protocol", protocol);
        mbBundle.putString("id_prompttext", prompttext);
        mbBundle.putString("id_signtype", signtype);
        mbBundle.putString("id_accounttype", accounttype);
        mbBundle.putString("id_limits", limits);
        mbBundle.putString("id_captial", captial);
        startActivity(CashBaoElectronSign.class, mbBundle);
    }

    // 内部适配器类

    public class ListAdapter extends BaseAdapter {

        private String[] titles;

        private LayoutInflater inflater;

        /**
         * The titles array is kept as given: getCount, getItem and getView all index it directly.
         */
        public ListAdapter(Context context, String[] titles) {
            this.inflater = LayoutInflater.from(context);
            this.titles = titles;
        }

        public int getCount() {
            return this.titles.length;
        }

        public Object getItem(int position) {
            return this.titles[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is no recycled view. Its ViewHolder is
            // stored as the tag so later rows skip the findViewById lookups. Only the text is set
            // per position.
            if (convertView == null) {
                convertView = this.inflater.inflate(
                        R.layout.ui_expandable_child3, null);
                holder = new ViewHolder();
                holder.textView = ((TextView) convertView
                        .findViewById(R.id.child_tv));
                holder.imageView = ((ImageView) convertView
                        .findViewById(R.id.iv));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(this.titles[position]);

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;

            public TextView textView;
        }

    }
}
