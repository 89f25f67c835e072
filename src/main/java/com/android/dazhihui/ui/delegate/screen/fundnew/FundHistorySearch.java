/*
 * Lets the user look up a fund product by code, or by company in fuzzy mode, and sends the product
 * found to a detail, entrust or auto-invest screen. Intent extras read in init set the flags that
 * pick the title, how searching behaves and where a result goes. When fuzzy matching is supported
 * and the screen is not in fuzzy mode, init loads a product list into templist. Typed keywords
 * then filter templist into mData, which backs a drop-down popup. A single-code lookup goes
 * through sendQueryInfo, and handleResponse tells the two requests apart by comparing references.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundHelper;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoAddActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.HistorySearchView;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.ICallBack;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.SearchUtils;
import com.android.dazhihui.ui.delegate.screen.fundnew.history.TextChangeCallBack;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FundHistorySearch extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Intent extra key. When true, history items whose fm value is not "0" do nothing when
     * clicked.
     */
    public static final String FUND_OPEN_FLAG = "isFundOpen";
    private MyAdapter mAdapter;
    /**
     * Filtered matches shown in the popup. It is created only in initPop, so it exists only when
     * the fuzzy-match path is active.
     */
    private List<ProductInfo> mData;
    private ListView mListView;
    private View mPopView;
    private PopupWindow mPopupWindow;
    private DzhHeader mTitle;
    /**
     * Read from the "jumpflag" extra. When true, a found product opens a trade screen and this
     * activity finishes; when false, the detail screen opens instead.
     */
    private boolean isGoToTrade;
    /**
     * Holds the latest single-code lookup. handleResponse matches by reference, so a response to
     * an earlier lookup that has since been replaced is not handled.
     */
    private TradeNioRequest queryRequest;
    private HistorySearchView searchView;
    /**
     * Company-search mode. It changes the title, makes item clicks open FundOpenFormNew, makes the
     * search button do nothing and skips the popup.
     */
    private boolean isFuzzy = false;
    private boolean isFundOpen = false;
    /**
     * Read from the "type" extra. Used only together with isGoToTrade, to route to the auto-invest
     * add screen.
     */
    private boolean isFundAutoInvest = false;
    private TradeNioRequest queryAllRequest;
    /**
     * Product list filled by queryAllRequest rows. Each response appends to it, and keyword
     * filtering reads only from this list.
     */
    private List<ProductInfo> templist = new ArrayList<>();

    @Override
    public void getTitle(DzhHeader header) {
        mTitle = header;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        mTitle.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
        title.style = 40;
        if (isFuzzy){
            title.mTitle = "基金公司搜索";
        }else{
            title.mTitle = "产品搜索";
        }
        title.mListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        Integer cid = (Integer) view.getTag();
        // Tag 0 is the back button. A first press hides the keyboard if it is showing; otherwise
        // it finishes the activity.
        switch (cid) {
            case 0://返回键
                if (isSoftShowing()) {//判断输入法是否收回
                    View v = getWindow().peekDecorView();
                    // peekDecorView can return null before the window has a decor, and hiding
                    // needs a window token, so both are checked.
                    if (v != null && v.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } else {
                    finish();
                }
                break;
        }
        return false;
    }

    private void findViews() {
        mTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mTitle.create(this, this);
        searchView = (HistorySearchView) findViewById(R.id.search_view);
        searchView.showSearchBtn();
        searchView.setEditTextMaxLength(20);
        // The watcher is attached under the same condition that makes init call initPop, so mData
        // and mAdapter exist whenever this callback runs.
        if (DzhConstCustom.isSupportFundFuzzyMatch() && !isFuzzy) {
            searchView.setChangeCallBack(new TextChangeCallBack() {
                @Override
                public void TextChange(CharSequence s, int start, int before, int count) {
                    String queryText = s.toString();
                    // Pure letters or digits, such as a typed code like "000001", or empty text
                    // return here, so codes are searched only with the search button. Text such as
                    // a Chinese name is matched by substring against templist.
                    if (StringUtils.isAlphaNumeric(queryText) || queryText.length() == 0) {
                        return;
                    }
                    mData.clear();
                    for (ProductInfo product : templist) {
                        if (product.productName.contains(queryText)) {
                            mData.add(product);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // More than one match shows the popup. Exactly one match queries that code at
                    // once, and no match just hides the popup.
                    if (mData.size() > 1) {
                        showFuzzyPopWin();
                    } else if (mData.size() == 1) {
                        dismissFuzzyPopWin();
                        sendQueryInfo(mData.get(0).productCode);
                    } else {
                        dismissFuzzyPopWin();
                    }
                }
            });
        }
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void ItemClickAction(String name, String code, String fm) {

                // In fund-open mode, only items whose fm equals "0" react.
                if (isFundOpen && !fm.equals("0")) {
                    return;
                }
                if (isFuzzy) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", code);
                    bundle.putString("cname", name);
                    bundle.putString("ctype", fm);
                    // The pick is saved to history with flag "1" before the form is opened.
                    SearchUtils.saveData(name, code, fm,"1");
                    Intent intent = new Intent(FundHistorySearch.this, FundOpenFormNew.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                } else {
                    sendQueryInfo(code);
                }
            }

            @Override
            public void SearchAciton(String code) {
                if (!isFuzzy) {
                    // Codes shorter than 6 characters are rejected with a toast, for example
                    // "12345". Longer codes, up to the 20-character limit, are sent unchanged.
                    if(TextUtils.isEmpty(code) || (code.length() != 0 && code.length() < 6)){
                        showShortToast("请输入完整的6位代码！");
                        return;
                    }
                    sendQueryInfo(code);
                }
            }
        });
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.company_search_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The flags must be read before findViews, because it checks isFuzzy to attach the
            // watcher and mTitle.create leads to createTitleObj, which reads isFuzzy for the
            // title.
            isFuzzy = extras.getBoolean("isFuzzy", false);
            isGoToTrade = extras.getBoolean("jumpflag", false);
            isFundAutoInvest = extras.getBoolean("type", false);
            isFundOpen = extras.getBoolean(FUND_OPEN_FLAG, false);
        }
        findViews();
        searchView.setFuzzy(isFuzzy);
        showSoftInputFromWindow(searchView.getEt_search());
        // initPop must run before any filtering happens. templist stays empty until the queryAll
        // response reaches handleResponse, so early keywords match nothing.
        if (DzhConstCustom.isSupportFundFuzzyMatch() && !isFuzzy) {
            initPop();
            sendQueryAllInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is refreshed after coming back from a
        // launched screen.
        if (isFuzzy) {
            searchView.queryData("");
        } else {
            if (DzhConstCustom.isSupportFundFuzzyMatch()) {
                searchView.setTextHintSearch("请输入关键词搜索");
            } else {
                searchView.setTextHintSearch("请输入基金代码搜索");
            }
            searchView.queryHistoryData();
        }
    }

    /**
     * The popup is not focusable, so the edit text keeps focus and the keyboard stays up while it
     * shows. ColorDrawable(0) makes its background transparent.
     */
    private void initPop() {
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(false);
        mPopView = LinearLayout.inflate(this, R.layout.tradestock_fuzzyqurty_layout, null);
        mListView = (ListView) mPopView.findViewById(R.id.listview);
        mData = new ArrayList<>();
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mPopupWindow.setContentView(mPopView);
    }

    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as shown when the visible bottom is above two thirds of the decor
        // height. For a height of 1800, a bottom of 1000 is below the 1200 threshold, so it is
        // shown; a bottom of 1800 is not.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    private void sendQueryAllInfo() {
        // With no login, this and sendQueryInfo return silently and send nothing.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Uses the same request number as sendQueryInfo, but with the code field left empty. Its
        // rows fill templist.
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(11916))
                .setString("1206", "")
                .setString("1277", "")
                .setString("1090", "")
                .setString("1321", "0")
        ;
        holder.setString("1972", "");
        TradePack[] packs = {new TradePack(holder.getData())};
        queryAllRequest = new TradeNioRequest(packs);
        registRequestListener(queryAllRequest);
        sendRequest(queryAllRequest, true);
    }

    private void sendQueryInfo(String code) {
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // Unlike the all-products request, 1206 and 1277 are set as ints and 1090 carries the
        // code. Only row 0 of the reply is used.
        DataHolder holder = TradeHelper.getDataHolder(String.valueOf(11916))
                .setInt("1206", 0)
                .setInt("1277", 1)
                .setString("1090", code)
                .setString("1321", "0")
        ;
        holder.setString("1972", "");
        TradePack[] packs = {new TradePack(holder.getData())};
        queryRequest = new TradeNioRequest(packs);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    public void dismissFuzzyPopWin() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    private void showFuzzyPopWin() {
        // Height is capped at four rows of dip50. With 7 matches the list is 4 × dip50 tall and
        // scrolls, and its width follows the edit text.
        int count = mData.size() > 4 ? 4 : mData.size();
        mListView.getLayoutParams().width = searchView.getEt_search().getWidth();
        mListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dip50) * count;
        mPopupWindow.showAsDropDown(searchView.getEt_search());
    }

    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (request == queryRequest) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            // The pack is processed only when TradePack.existDB accepts it.
            if (TradePack.existDB(tradePack, this)) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder.isOK()) {
                    showShortToast(dataHolder.getMessage());
                    return;
                }
                if (dataHolder.getRowCount() <= 0) {
                    showShortToast("未查到该基金信息");
                    return;
                }
                // Every field is null-guarded with Functions.nonNull and trimmed. Only the first
                // row is read, even when more rows come back.
                String pname = Functions.nonNull(dataHolder.getString(0, "1091")).trim();
                String pcode = Functions.nonNull(dataHolder.getString(0, "1090")).trim();
                String pvalue = Functions.nonNull(dataHolder.getString(0, "1094")).trim();
                String plevel = Functions.nonNull(dataHolder.getString(0, "1336")).trim();
                String ptype = Functions.nonNull(dataHolder.getString(0, "1261")).trim();
                // The status goes through FundHelper.handData, and the routing below compares the
                // result with fixed status strings.
                String pstatus = FundHelper.handData(Functions.nonNull(dataHolder.getString(0, "1338")).trim());
                String pcompanyid = Functions.nonNull(dataHolder.getString(0, "1115")).trim();
                String pcompanyname = Functions.nonNull(dataHolder.getString(0, "1089")).trim();
                String pchargeways = Functions.nonNull(dataHolder.getString(0, "1256")).trim();
                String str1323 = Functions.nonNull(dataHolder.getString(0, "1323")).trim();

                // The product is saved to history with flag "1" before routing, whatever the
                // outcome.
                SearchUtils.saveData2(pname, pcode,"1");
                Bundle bundle = new Bundle();
                bundle.putString("productCode", pcode);
                bundle.putString("productName", pname);
                bundle.putString("productValue", pvalue);
                bundle.putString("productStatus", pstatus);
                bundle.putString("productLevel", plevel);
                bundle.putString("productType", ptype);
                bundle.putString("productCompanyId", pcompanyid);
                bundle.putString("productCompanyName", pcompanyname);
                bundle.putString("productChargeWays", pchargeways);
                bundle.putString("productstr1323", str1323);
                // In trade mode the activity finishes after routing, even when only a toast was
                // shown.
                if (isGoToTrade) {
                    if (isFundAutoInvest) {
                        // Auto-invest accepts any of the three statuses. The plain trade path
                        // sends the first status with screenId 1 and the second with screenId 0;
                        // any other status gets a toast.
                        if (pstatus.equals("可申购") || pstatus.equals("可认购") || pstatus.equals("可申认购")) {
                            startActivity(FundAutoAddActivity.class, bundle);
                        } else {
                            showShortToast("该基金不可定投");
                        }
                    } else {
                        if (pstatus.equals("可申购")) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("codes", pcode);
                            bundle1.putInt("screenId", 1);
                            startActivity(FundEntrustNew.class, bundle1);
                        } else if (pstatus.equals("可认购")) {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("codes", pcode);
                            bundle2.putInt("screenId", 0);
                            startActivity(FundEntrustNew.class, bundle2);
                        } else {
                            showShortToast("该基金不可申认购");
                        }
                    }
                    finish();
                } else {
                    startActivity(FundDetailProductActivity.class, bundle);
                }
            }
        } else if (request == queryAllRequest) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            if (TradePack.existDB(tradePack, this)) {
                DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
                // Errors and empty results for the product list are dropped without a message.
                if (!dataHolder.isOK()) {
                    return;
                }
                int count = dataHolder.getRowCount();
                if (count == 0) {
                    return;
                }
                for (int i = 0; i < count; i++) {
                    ProductInfo product = new ProductInfo();
                    product.productName = Functions.nonNull(dataHolder.getString(i, "1091")).trim();
                    product.productCode = Functions.nonNull(dataHolder.getString(i, "1090")).trim();
                    // Only name and code are kept for each row.
                    templist.add(product);
                }
            }
        }
    }

    /**
     * Backs the popup list from mData.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FundHistorySearch.this).inflate(R.layout.tradestock_fuzzyquery_item_layout, null);
                holder = new ViewHolder();
                holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set on every bind, so a recycled row captures its current position.
            // A click queries that row's code and closes the popup.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendQueryInfo(mData.get(position).productCode);
                    dismissFuzzyPopWin();
                }
            });
            String code = mData.get(position).productCode;
            holder.codeView.setText(code);
            holder.nameView.setText(mData.get(position).productName);
            return convertView;
        }
    }

    public class ProductInfo {
        public String productCode;
        public String productName;
    }

    public class ViewHolder {
        public TextView codeView;
        public TextView nameView;

        /**
         * The private constructor is still reachable from the enclosing activity, which is the
         * only place that creates holders.
         */
        private ViewHolder() {}
    }

}
