/*
 * Stock search screen for the portfolio section. Search replies arrive in handleResponse, and the
 * protocolType of each reply picks how its bytes are read. A list reply (2943) or an untagged
 * single-stock reply (2939) is filtered to codes starting with SH or SZ and stored in the parallel
 * arrays codes, names, displayCodes, types and selfStockFlags. A message 1 to SearchResultHandler
 * then hands those arrays to SearchResultAdapter. A 2939 reply tagged "zxj" records the decimal
 * length and latest price for stockItem, and a 2940 reply formats a price and finishes the
 * activity with CODE, NAME and ZXJ as its result. The arrays must share one length, because the
 * adapter indexes all of them by row position.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.KeyboardUtil;
import com.android.dazhihui.util.Drawer;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

public class PorSearchStockScreen extends NewTradeBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener, View.OnClickListener {
    public DzhHeader header;
    public KeyboardUtil keyboardHelper;
    public EditText editText;
    public ListView listView;
    public ImageView cancelButton;
    /**
     * Codes as shown in the list, made by Functions.getShowCode from the entry at the same index
     * of codes.
     */
    public String[] displayCodes;
    /**
     * Raw codes of the current result; index i here matches index i of names, displayCodes, types
     * and selfStockFlags.
     */
    public String[] codes;
    public int[] types;
    public String[] names;
    /**
     * Scratch array sized to the full reply count; only its first valid entries are copied into
     * codes.
     */
    public String[] allCodes;
    /**
     * For each row, whether SelfSelectedStockManager already holds the code; the adapter gets this
     * same array as its displays and writes into it on add or delete.
     */
    public boolean[] selfStockFlags;
    /**
     * Set for a single-stock 2939 reply from its last byte read; list replies leave it all false.
     */
    public boolean[] statusFlags;
    public SearchResultAdapter adapter;
    /**
     * Set to true whenever an add or delete in the adapter changes the self-selected list.
     */
    public boolean selfStockChanged;
    public CharSequence lastInput;
    public String searchText = "";
    public boolean isSearching;
    public int screenWidth;
    public int iconColor;
    /**
     * Screen width as a percentage of 320, computed in init; textSize and smallTextSize are 15 and
     * 12 scaled by it, in pixels.
     */
    public float scale;
    public float textSize;
    public float density;
    public float smallTextSize;
    public SearchResultHandler handler;
    public StockItem stockItem;
    /**
     * Raw integer price from the tagged 2939 reply, formatted with decimalLength and used when a
     * 2940 reply carries a price of zero.
     */
    public int latestPrice;
    /**
     * Decimal places passed to Drawer.formatPrice; stays 2 until a tagged 2939 reply for
     * stockItem's code replaces it.
     */
    public int decimalLength = 2;

    /**
     * Adapter over the parallel arrays of one search result. getCount uses displayCodes, so names
     * and displays must be at least as long. The handler swaps in new arrays rather than building
     * a new adapter.
     */
    public class SearchResultAdapter extends BaseAdapter {

        /**
         * Cached child views of one row, stored as the row view's tag so that a recycled view
         * skips findViewById.
         */
        public class ResultViewHolder {
            public TextView addedView;
            public ImageView addIcon;
            public ImageView deleteIcon;
            public TextView stockCodeView;
            public TextView stockNameView;
            public TextView stockTypeView;
        }

        public String[] codes;
        public String[] displayCodes;
        /**
         * Holds the same array as the screen's selfStockFlags, so writes made here by the click
         * listeners show up there too.
         */
        public boolean[] displays;
        public LayoutInflater inflater;
        public String[] names;
        public int[] types;

        public SearchResultAdapter(String[] displayCodes, String[] names, boolean[] displays, String[] codes, int[] types) {
            this.displayCodes = displayCodes;
            this.names = names;
            this.codes = codes;
            this.displays = displays;
            this.inflater = LayoutInflater.from(PorSearchStockScreen.this);
            this.types = types;
        }

        @Override
        public int getCount() {
            return this.displayCodes.length;
        }

        @Override
        public Object getItem(int position) {
            return this.displayCodes[position];
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the layout params in the row XML are not applied
                // by the inflater.
                convertView = this.inflater.inflate(R.layout.search_stock_list_item, (ViewGroup) null);
                holder = new ResultViewHolder();
                holder.stockCodeView = (TextView) convertView.findViewById(R.id.searchListStockCode);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.searchListStockName);
                holder.addedView = (TextView) convertView.findViewById(R.id.searchListAdded);
                holder.addIcon = (ImageView) convertView.findViewById(R.id.searchListAddIcon);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.searchListDelIcon);
                holder.stockTypeView = (TextView) convertView.findViewById(R.id.stockType);
                LinearLayout add = (LinearLayout) convertView.findViewById(R.id.right_add_ll);
                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }
            int color = PorSearchStockScreen.this.iconColor;
            convertView.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
            holder.stockCodeView.setTextColor(PorSearchStockScreen.this.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
            holder.stockNameView.setTextColor(PorSearchStockScreen.this.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
            holder.stockTypeView.setTextColor(-10066330);
            holder.stockTypeView.setBackgroundColor(-1184271);
            ImageView imageView = holder.addIcon;
            // mutate gives each drawable its own state, so the SRC_IN tint with iconColor does not
            // spread to other users of the same resource.
            Drawable drawable = PorSearchStockScreen.this.getResources().getDrawable(R.drawable.search_add_stock).mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            imageView.setImageDrawable(drawable);
            ImageView imageView2 = holder.deleteIcon;
            Drawable drawable2 = PorSearchStockScreen.this.getResources().getDrawable(R.drawable.search_delete_stock).mutate();
            drawable2.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            imageView2.setImageDrawable(drawable2);
            holder.stockCodeView.setText(this.displayCodes[position]);
            holder.stockNameView.setText(this.names[position]);
            // The unit is dip, so dividing by density gives back the pixel size computed in init.
            // For example, textSize 33.75 at density 2 becomes 16.875 dip, which is 33.75 px.
            holder.stockCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PorSearchStockScreen.this.textSize / PorSearchStockScreen.this.density);
            holder.stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PorSearchStockScreen.this.textSize / PorSearchStockScreen.this.density);
            // INVISIBLE hides the label but keeps its space, so the row layout does not shift
            // when the type or code is missing.
            if (this.types == null || this.types.length <= position || this.codes == null || this.codes.length <= position) {
                holder.stockTypeView.setVisibility(View.INVISIBLE);
            } else {
                // market label from the stock type and the code prefix
                int type = this.types[position];
                String code = this.codes[position];
                String stockName = null;
                int typeRes = 0;
                // Types 0, 1 and 16 pick a label from the first two letters of code. For example,
                // type 1 with code SZ000001 gives the shenA string, while a type 1 code with none
                // of the listed prefixes leaves typeRes 0 and so shows no label.
                switch (type) {
                    case 0:
                    case 1:
                        if (!TextUtils.isEmpty(code)) {
                            if (code.startsWith("SH")) {
                                typeRes = R.string.huA;
                            } else if (code.startsWith("SZ")) {
                                typeRes = R.string.shenA;
                            } else if (code.startsWith("ZH")) {
                                typeRes = R.string.shenH;
                            } else if (code.startsWith("HK")) {
                                typeRes = R.string.ganggu;
                            } else if (code.startsWith("HH")) {
                                typeRes = R.string.hugangtong;
                            } else if (code.startsWith("NS") || code.startsWith("NY")) {
                                typeRes = R.string.meigu;
                            }
                        }
                        break;
                    case 2:
                        typeRes = R.string.jijin;
                        break;
                    case 3:
                        typeRes = R.string.zhaiquan;
                        break;
                    case 5:
                        typeRes = R.string.xzq;
                        break;
                    case 6:
                        typeRes = R.string.waihui;
                        break;
                    case 7:
                        typeRes = R.string.qihuo;
                        break;
                    case 8:
                        typeRes = R.string.qizhi;
                        break;
                    case 9:
                        typeRes = R.string.rgz;
                        break;
                    case 10:
                        // Types 10 and 11 set literal text and skip the resource lookup below.
                        stockName = "ETF";
                        break;
                    case 11:
                        stockName = "LOF";
                        break;
                    case 12:
                        typeRes = R.string.zhuanzhai;
                        break;
                    case 13:
                        typeRes = R.string.xintuo;
                        break;
                    case 14:
                        typeRes = R.string.quanzheng;
                        break;
                    case 15:
                        typeRes = R.string.huigou;
                        break;
                    case 16:
                        if (!TextUtils.isEmpty(code)) {
                            if (code.startsWith("SH")) {
                                typeRes = R.string.huB;
                            } else if (code.startsWith("SZ")) {
                                typeRes = R.string.shenB;
                            }
                        }
                        break;
                    case 17:
                        typeRes = R.string.shangpin;
                        break;
                    default:
                        typeRes = 0;
                        break;
                }
                // A typeRes of 0 means no resource, which becomes an empty label and hides the
                // view below.
                if (stockName == null) {
                    stockName = typeRes == 0 ? "" : PorSearchStockScreen.this.getResources().getString(typeRes);
                }
                if (TextUtils.isEmpty(stockName)) {
                    holder.stockTypeView.setVisibility(View.INVISIBLE);
                } else {
                    holder.stockTypeView.setVisibility(View.VISIBLE);
                    holder.stockTypeView.setText(stockName);
                }
            }
            if (this.displays[position]) {
                holder.addIcon.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.addedView.setVisibility(View.GONE);
                holder.addedView.setText(PorSearchStockScreen.this.getString(R.string.alreadyadd));
                // As with the code and name, dividing by density makes the dip size equal the
                // pixel size computed in init.
                holder.addedView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PorSearchStockScreen.this.smallTextSize / PorSearchStockScreen.this.density);
            } else {
                holder.addIcon.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.addedView.setVisibility(View.GONE);
            }
            // The position is copied to a final local so that the listener, which is replaced on
            // every bind, refers to the row now shown in this recycled view.
            final int addIndex = position;
            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Indexes the screen's current arrays, which handleResponse may replace before
                    // the handler refreshes the adapter, so the position is checked against their
                    // lengths first.
                    if (PorSearchStockScreen.this.codes != null && PorSearchStockScreen.this.names != null && addIndex < PorSearchStockScreen.this.codes.length && addIndex < PorSearchStockScreen.this.names.length) {
                        // Only a successful add marks the row, sets selfStockChanged and clears
                        // both lastInput and the text field.
                        if (SelfSelectedStockManager.getInstance().addSelfStock(PorSearchStockScreen.this.codes[addIndex], PorSearchStockScreen.this.names[addIndex])) {
                            Vector vector1 = new Vector();
                            vector1.add(PorSearchStockScreen.this.codes[addIndex]);
                            SearchResultAdapter.this.displays[addIndex] = true;
                            SearchResultAdapter.this.notifyDataSetChanged();
                            PorSearchStockScreen.this.selfStockChanged = true;
                            PorSearchStockScreen.this.lastInput = "";
                            PorSearchStockScreen.this.editText.setText("");
                        }
                    }
                }
            });
            final int deleteIndex = position;
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Removes the row's code from the self-selected list, then clears its flag,
                    // sets selfStockChanged and empties the input, in the same way as the add
                    // listener.
                    SelfSelectedStockManager.getInstance().removeSelfStock(PorSearchStockScreen.this.codes[deleteIndex]);
                    Vector vector1 = new Vector();
                    vector1.add(PorSearchStockScreen.this.codes[deleteIndex]);
                    SearchResultAdapter.this.displays[deleteIndex] = false;
                    SearchResultAdapter.this.notifyDataSetChanged();
                    PorSearchStockScreen.this.selfStockChanged = true;
                    PorSearchStockScreen.this.lastInput = "";
                    PorSearchStockScreen.this.editText.setText("");
                }
            });
            return convertView;
        }
    }

    /**
     * Runs on the looper given at construction, the one init ran on, so adapter changes sent from
     * handleResponse reach the views on that thread.
     */
    public class SearchResultHandler extends Handler {
        public SearchResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled; other values, such as the 2 sent from handleResponse, are
            // ignored.
            if (msg.what == 1) {
                // The first result creates the adapter and attaches it to the list; later results
                // reuse it.
                if (PorSearchStockScreen.this.adapter == null) {
                    PorSearchStockScreen.this.adapter = new SearchResultAdapter(PorSearchStockScreen.this.displayCodes, PorSearchStockScreen.this.names, PorSearchStockScreen.this.selfStockFlags, PorSearchStockScreen.this.codes, PorSearchStockScreen.this.types);
                    PorSearchStockScreen.this.listView.setAdapter(PorSearchStockScreen.this.adapter);
                    return;
                }
                SearchResultAdapter adapter = PorSearchStockScreen.this.adapter;
                String[] displayCodes = PorSearchStockScreen.this.displayCodes;
                String[] names = PorSearchStockScreen.this.names;
                boolean[] display = PorSearchStockScreen.this.selfStockFlags;
                String[] codes = PorSearchStockScreen.this.codes;
                int[] types = PorSearchStockScreen.this.types;
                // The adapter's array fields are replaced with the screen's current ones, so
                // getView indexes the new result; selfStockFlags becomes displays, the array the
                // click listeners write into.
                adapter.displayCodes = displayCodes;
                adapter.names = names;
                adapter.displays = display;
                adapter.codes = codes;
                adapter.types = types;
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig config) {
        // Sets a fixed title, with this activity as listener; the flags value is passed to
        // DzhHeader as is.
        config.title = "搜索股票";
        config.listener = this;
        config.flags = 40;
    }

    public void getTitle(DzhHeader header) {
    }

    /**
     * The header reports which child was clicked through the view's Integer tag. Only tag 0 closes
     * the screen, and every click is reported as handled.
     */
    public boolean OnChildClick(View paramView) {
        switch (((Integer) paramView.getTag()).intValue()) {
            case 0:
                finish();
                break;
        }
        return true;
    }

    public void changeLookFace(LookFace lookface) {
        if (lookface == null) {
            return;
        }
        // Ordinals 0 and 1 both copy the face into the header and apply it; any other ordinal
        // leaves the header unchanged.
        switch (lookface.ordinal()) {
            case 0:
                if (this.header != null) {
                    this.header.lookFace = lookface;
                    this.header.applyLookFace();
                    return;
                }
                return;
            case 1:
                if (this.header != null) {
                    this.header.lookFace = lookface;
                    this.header.applyLookFace();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.por_seach_stock_screen);
        this.header = (DzhHeader) findViewById(R.id.main_header);
        this.editText = (EditText) findViewById(R.id.edit);
        View view = findViewById(R.id.searchstock_input);
        View group = findViewById(R.id.input_viewgroup);
        // The keyboard helper is bound to editText and the main_screen root and is shown at once;
        // onResume, onConfigurationChanged and the back key hide it later.
        this.keyboardHelper = new KeyboardUtil(this, this, this.editText, findViewById(R.id.main_screen));
        this.keyboardHelper.showKeyboard();
        this.listView = (ListView) findViewById(R.id.searchstock_listview);
        this.cancelButton = (ImageView) findViewById(R.id.searchstock_cancel);
        this.cancelButton.setVisibility(View.GONE);
        // Input and list listeners are created with this screen passed in.
        this.editText.setOnTouchListener(new SearchEditTouchListener(this));
        this.cancelButton.setOnClickListener(new SearchCancelListener(this));
        this.editText.addTextChangedListener(new SearchTextWatcher(this));
        this.listView.setOnTouchListener(new SearchTouchListener(this));
        this.listView.setOnItemClickListener(new SearchItemClickListener(this));
        this.header.setup(this, this);
        this.screenWidth = SettingManager.getInstance().getScreenWidth();
        int screenHeight = SettingManager.getInstance().getScreenHeight();
        // Integer division runs before the float cast. A 1080 px width gives 108000 / 320 = 337
        // rather than 337.5, so textSize is 337 * 15 / 100 = 50.55 and smallTextSize is 40.44.
        this.scale = (float) ((this.screenWidth * 100) / 320);
        this.textSize = this.scale * 15.0f / 100.0f;
        this.density = getResources().getDisplayMetrics().density;
        this.smallTextSize = this.scale * 12.0f / 100.0f;
        // Handler on this thread's looper; handleResponse posts to it so that list changes run
        // here.
        this.handler = new SearchResultHandler(Looper.myLooper());
        // stockItem starts empty; its code, name and price are what a 2940 reply returns as the
        // activity result.
        this.stockItem = new StockItem();
    }

    public void netException(IRequest request, Exception ex) {
    }

    public void handleTimeout(IRequest request) {
    }

    /**
     * Only NioResponse replies are read. The request's extra data, made non-null through
     * Functions.nonNull, tags the request, and protocolType picks the branch.
     */
    public void handleResponse(IRequest request, IResponse response) {
        if (response instanceof NioResponse) {
            NioResponse.ResponseData responseData = ((NioResponse) response).getData();
            String stringId = Functions.nonNull((String) request.getExtraData());
            byte[] buffer = responseData.data;
            int id = responseData.protocolType;
            if (buffer != null) {
                // An empty buffer is still parsed unless the type is 2939 and the tag is not
                // "zxj"; that case skips parsing and goes straight to message 2.
                if (buffer.length != 0 || id != 2939 || stringId.equals("zxj")) {
                    ParseResponse reader = new ParseResponse(buffer);
                    // a return inside the try skips the closing message 2
                    try {
                        if (id == 2943) {
                            // The count is a short. Each entry is read in full even when it is
                            // rejected, so the reader stays aligned with the next entry.
                            int stockNum = reader.readShort();
                            int stockValidNum = 0;
                            String[] names = new String[stockNum];
                            String[] showCodes = new String[stockNum];
                            this.allCodes = new String[stockNum];
                            int[] types = new int[stockNum];
                            boolean[] showStatus = new boolean[stockNum];
                            for (int i = 0; i < stockNum; i++) {
                                String code = reader.readString();
                                String name = reader.readString();
                                int type = reader.readByte();
                                // Only type 1 codes starting with SH or SZ are kept, packed from
                                // index 0 and counted by stockValidNum. For example, three entries
                                // whose second is type 2 fill indexes 0 and 1 and leave
                                // stockValidNum at 2.
                                if (type == 1 && (code.startsWith("SH") || code.startsWith("SZ"))) {
                                    this.allCodes[stockValidNum] = code;
                                    names[stockValidNum] = name;
                                    showCodes[stockValidNum] = Functions.getShowCode(this.allCodes[stockValidNum]);
                                    showStatus[stockValidNum] = SelfSelectedStockManager.getInstance().exitSelfStock(this.allCodes[stockValidNum]);
                                    types[stockValidNum] = type;
                                    stockValidNum++;
                                }
                            }
                            // Fresh arrays of the exact valid length replace the screen's fields,
                            // so the adapter's getCount matches; statusFlags stays all false for
                            // list replies.
                            this.names = new String[stockValidNum];
                            this.displayCodes = new String[stockValidNum];
                            this.types = new int[stockValidNum];
                            this.codes = new String[stockValidNum];
                            this.selfStockFlags = new boolean[stockValidNum];
                            this.statusFlags = new boolean[stockValidNum];
                            System.arraycopy(names, 0, this.names, 0, stockValidNum);
                            System.arraycopy(showCodes, 0, this.displayCodes, 0, stockValidNum);
                            System.arraycopy(types, 0, this.types, 0, stockValidNum);
                            System.arraycopy(this.allCodes, 0, this.codes, 0, stockValidNum);
                            System.arraycopy(showStatus, 0, this.selfStockFlags, 0, stockValidNum);
                            // The return skips message 2, but the finally block still closes the
                            // reader.
                            Message msg = Message.obtain(this.handler, 1);
                            this.handler.sendMessage(msg);
                            return;
                        } else if (id == 2939) {
                            // The tagged reply carries price data only. Fields are read in wire
                            // order and most are discarded, and the values are kept only when the
                            // code matches stockItem.code.
                            if (stringId.equals("zxj")) {
                                String code = reader.readString();
                                if (this.stockItem.code.equals(code)) {
                                    reader.readString();
                                    reader.readByte();
                                    this.decimalLength = reader.readByte();
                                    reader.readShort();
                                    this.latestPrice = reader.readInt();
                                    reader.readInt();
                                    reader.readInt();
                                    reader.readInt();
                                    reader.readInt();
                                    reader.readByte();
                                    reader.readInt();
                                    reader.readByte();
                                    reader.readShort();
                                }
                                // Returns without touching the list, so no message is sent.
                                return;
                            } else {
                                String code = reader.readString();
                                String name = reader.readString();
                                int type = reader.readByte();
                                // The byte read after type must equal 1, and the code must start
                                // with SH or SZ, for a one-row result to be built; otherwise the
                                // method returns and the list is left as it was.
                                if (reader.readByte() == 1 && (code.startsWith("SH") || code.startsWith("SZ"))) {
                                    this.allCodes = new String[1];
                                    this.allCodes[0] = code;
                                    this.names = new String[1];
                                    this.displayCodes = new String[1];
                                    this.types = new int[1];
                                    this.codes = new String[1];
                                    this.selfStockFlags = new boolean[1];
                                    this.statusFlags = new boolean[1];
                                    this.names[0] = name;
                                    this.codes[0] = code;
                                    this.types[0] = type;
                                    this.displayCodes[0] = Functions.getShowCode(code);
                                    this.selfStockFlags[0] = SelfSelectedStockManager.getInstance().exitSelfStock(code);
                                    // The remaining fields are skipped, up to the byte that sets
                                    // statusFlags[0].
                                    reader.readByte();
                                    reader.readShort();
                                    reader.readInt();
                                    reader.readInt();
                                    reader.readInt();
                                    reader.readInt();
                                    reader.readInt();
                                    if (reader.readByte() == 1) {
                                        this.statusFlags[0] = true;
                                    } else {
                                        this.statusFlags[0] = false;
                                    }
                                    try {
                                        Message msg = Message.obtain(this.handler, 1);
                                        this.handler.sendMessage(msg);
                                    } catch (Exception e) {
                                        Message msg = Message.obtain(this.handler, 1);
                                        this.handler.sendMessage(msg);
                                    }
                                } else {
                                    return;
                                }
                            }
                        } else if (id == 2940) {
                            // A leading byte tells whether three extra ints follow; with value 1
                            // they are skipped before the closing short.
                            int fieldIntNum = reader.readByte();
                            int currentPrice = reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            if (fieldIntNum == 1) {
                                reader.readInt();
                                reader.readInt();
                                reader.readInt();
                            }
                            reader.readShort();
                            String priceText = "";
                            // A zero current price falls back to latestPrice from the tagged
                            // reply. For example, currentPrice 0, latestPrice 1234 and
                            // decimalLength 2 give formatPrice(1234, 2).
                            if (currentPrice == 0) {
                                priceText = Drawer.formatPrice(this.latestPrice, this.decimalLength);
                            } else {
                                priceText = Drawer.formatPrice(currentPrice, this.decimalLength);
                            }
                            // If both prices are zero, a toast reports the data error and the
                            // activity stays open; otherwise result code 1 carries CODE, NAME and
                            // ZXJ back to the caller.
                            if (this.latestPrice != 0 || currentPrice != 0) {
                                this.stockItem.price = priceText;
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("CODE", this.stockItem.code);
                                bundle.putString("NAME", this.stockItem.name);
                                bundle.putString("ZXJ", this.stockItem.price);
                                intent.putExtras(bundle);
                                setResult(1, intent);
                                finish();
                            } else {
                                showShortToast("股票数据异常，无法添加该股票。");
                                return;
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        reader.close();
                    }
                    // Reached after a single-stock reply, after a 2940 reply that finished the
                    // activity, after an unknown type, or after a parse exception caught by the
                    // empty catch; the handler acts only on message 1.
                    Message msg = Message.obtain(this.handler, 2);
                    this.handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain(this.handler, 2);
                    this.handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Key code 4 is the back key. When the helper keyboard is showing, back only hides it and
     * rebinds editText; otherwise the screen finishes. False is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 4:
                if (this.keyboardHelper == null || !this.keyboardHelper.isShow()) {
                    finish();
                    break;
                } else {
                    this.keyboardHelper.hideKeyboard();
                    this.keyboardHelper.setEditText(this.editText);
                    break;
                }
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the helper keyboard is hidden and rebound to editText.
        this.keyboardHelper.hideKeyboard();
        this.keyboardHelper.setEditText(this.editText);
    }

    public void onClick(View v) {
    }

    public void onResume() {
        super.onResume();
        // Hides the helper keyboard each time the screen resumes.
        this.keyboardHelper.hideKeyboard();
    }
}
