/*
 * Builds a search widget: an input field, a search button and back icon, a header row with a clear
 * action, a result list and an empty-state image. Typed text goes to the text-change callback, and
 * in fuzzy mode it also goes to queryData. queryData fills mDatas from SearchUtils and switches
 * which of the list, header and empty image are visible, while MyAdapter draws mDatas. The Enter
 * key and the search button pass the current text to ICallBack.SearchAciton, and a row tap passes
 * that row's name, code and status. mType and isFuzzy choose which history store is read and
 * cleared.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew.history;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.widget.KeyboardUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HistorySearchView extends LinearLayout {

    /**
     * Used for inflation and attribute lookup, and handed out by the static getContext.
     */
    private Context context;
    private int searchBlockColor;
    /**
     * Read with getInteger, so it is a raw number applied straight as the block height in pixels.
     * It defaults to 150 when the attribute is absent.
     */
    private int searchBlockHeight;
    private int textColorSearch;
    /**
     * Holds a pixel size, because getDimension converts units. initView therefore applies it with
     * COMPLEX_UNIT_PX.
     */
    private Float textSizeSearch;
    private String textHintSearch;

    private LayoutInflater inflater;
    private EditText et_search;
    private KeyboardUtil codeKeyboard;
    private ImageView searchBack;
    private LinearLayout search_block;
    private SearchListView listView;
    private TextView tv_clear;
    private TextView tv_result;
    private RelativeLayout rl_history;
    private TextView tv_search;
    private TextChangeCallBack mChangeCallBack;
    private ICallBack mCallBack;
    private bCallBack bCallBack;

    public static final int FUND_SEARCH = 0;
    public static final int OTC_SEARCH = 1;
    public static final int FINANCIAL_SEARCH = 2;
    /**
     * Chooses the history store for queryHistoryData and for clearing in non-fuzzy mode. A value
     * other than the three constants selects no store.
     */
    private int mType = FUND_SEARCH;

    private MyAdapter myAdapter;
    /**
     * This is the one backing list shared by the adapter, the row click listener and both query
     * methods. It is cleared and refilled in place, so the adapter keeps pointing at the same
     * list.
     */
    private List<CompanyInfo> mDatas = new ArrayList<>();
    private ImageView emptyView;
    /**
     * When true, every text edit runs queryData and clearing targets the fuzzy store. Rows also
     * show the account button instead of the code.
     */
    private boolean isFuzzy = false;

    /**
     * Every constructor runs initAttrs before init, because initView applies the attribute fields
     * to the inflated views.
     */
    public HistorySearchView(Context context) {
        super(context);
        this.context = context;
        initAttrs(context,null);
        init();
    }

    /**
     * This has effect only on later calls to queryHistoryData or the clear action. It does no
     * range check.
     */
    public void setType(int type) {
        mType = type;
    }


    public void showSearchBtn() {
        // tv_search starts with whatever visibility the layout gives it, and this only makes it
        // visible.
        tv_search.setVisibility(VISIBLE);
    }

    public HistorySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context,attrs);
        init();
    }

    public HistorySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.context = context ;
        initAttrs(context,attrs);
        init();
    }

    /**
     * Listeners are attached after initView has found the views, and the adapter is bound to
     * mDatas once here.
     */
    private void init(){
        initView();
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        tv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteData();
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps one Enter press from firing the search twice,
                // once for the down event and once for the up event. Both branches return false,
                // so the EditText still handles the key itself.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (getCallBack(HistorySearchView.this) != null){
                        getCallBack(HistorySearchView.this).SearchAciton(getSearchEditText(HistorySearchView.this).getText().toString());
                    }
                    return false;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getTextChangeCallBack(HistorySearchView.this) != null){
                    // Passes the raw TextWatcher arguments through unchanged, whether or not fuzzy
                    // mode is on.
                    getTextChangeCallBack(HistorySearchView.this).TextChange(s,start,before,count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In fuzzy mode each edit runs a new query. Clearing the field to empty makes
                // queryData show history instead of matches.
                if (isFuzzy(HistorySearchView.this)){
                    String searchValue = getSearchEditText(HistorySearchView.this).getText().toString();
                    queryData(searchValue);
                }
            }
        });

        // 点击列表项时把选中项的名称、代码和开户状态交给回调
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(getCallBack(HistorySearchView.this) != null){
                    // The clicked position indexes mDatas directly, so the list must show exactly
                    // the rows of mDatas in order.
                    getCallBack(HistorySearchView.this).ItemClickAction(mDatas.get(position).name,mDatas.get(position).code,mDatas.get(position).status);
                }
            }
        });

        searchBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back callback is optional, and the toast below is shown whether or not one
                // is set.
                if (getBackCallBack(HistorySearchView.this) != null){
                    getBackCallBack(HistorySearchView.this).BackAciton();
                }
                Toast.makeText(getContext(HistorySearchView.this),"返回到上一页",Toast.LENGTH_SHORT).show();
            }
        });
   }

    /**
     * 获取自定义属性并配一下默认值
     */
    private void initAttrs(Context context,AttributeSet attrs){
        //自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.Search_View);
        // The default is 20sp turned into pixels. For example, with density 2 and font scale 1
        // this gives 40px.
        textSizeSearch = typedArray.getDimension(R.styleable.Search_View_textSizeSearch,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));
        int textColor = context.getResources().getColor(R.color.colorText);
        textColorSearch = typedArray.getColor(R.styleable.Search_View_textColorSearch,textColor);
        textHintSearch = typedArray.getString(R.styleable.Search_View_textHintSearch);
        searchBlockHeight = typedArray.getInteger(R.styleable.Search_View_searchBlockHeight, 150);
        int searchBlockColorDefault = context.getResources().getColor(R.color.colorDefault);
        searchBlockColor=typedArray.getColor(R.styleable.Search_View_searchBlockColor,searchBlockColorDefault);
        // The values are copied into fields first, so the TypedArray can be recycled right away.
        typedArray.recycle();
    }

    private void initKeyboard() {
        // et_search must already exist, so this may run only after initView.
        codeKeyboard = new KeyboardUtil(HistorySearchView.this,context,et_search);
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        // The inflater field is kept because the adapter inflates its rows with it.
        LayoutInflater.from(context).inflate(R.layout.history_search_layout,this);
        et_search = (EditText)findViewById(R.id.et_search);
        et_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSearch);
        et_search.setTextColor(textColorSearch);
        et_search.setHint(textHintSearch);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallBack(HistorySearchView.this) != null){
                    getCallBack(HistorySearchView.this).SearchAciton(getSearchEditText(HistorySearchView.this).getText().toString());
                }
            }
        });

        search_block = (LinearLayout)findViewById(R.id.search_block);
        android.view.ViewGroup.LayoutParams params = search_block.getLayoutParams();
        // This cast requires search_block to sit inside a RelativeLayout in the inflated layout;
        // any other parent throws ClassCastException.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) params ;
        params1.height = searchBlockHeight;
        search_block.setBackgroundColor(searchBlockColor);
        search_block.setLayoutParams(params1);
        listView = (SearchListView)findViewById(R.id.listView);
        tv_clear = (TextView)findViewById(R.id.tv_clear);
        tv_result = (TextView)findViewById(R.id.tv_result);
        searchBack = (ImageView) findViewById(R.id.search_back);
        rl_history = (RelativeLayout)findViewById(R.id.rl_history);
        // The header row stays hidden until a query yields rows.
        rl_history.setVisibility(View.GONE);
        emptyView = (ImageView)findViewById(R.id.emptyView);
    }

    /**
     * Stops the system soft keyboard from opening for ed. On API 10 and below it sets TYPE_NULL.
     * Otherwise it sets the current activity's soft-input mode to always hidden and looks up
     * setShowSoftInputOnFocus by reflection, or a second method name if that fails, then calls it
     * with false. If neither method is found or the call fails, it falls back to TYPE_NULL.
     */
    private void setInputType(EditText ed){
        if (Build.VERSION.SDK_INT <= 10) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            PushManager.getInstance().getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = null;
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            } catch (Exception e) {
                try {
                    // 另一种方法名
                    setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                } catch (NoSuchMethodException e2) {
                }
            }
            if (setShowSoftInputOnFocus != null) {
                setShowSoftInputOnFocus.setAccessible(false);
                try {
                    setShowSoftInputOnFocus.invoke(ed, false);
                } catch (Exception e) {
                    ed.setInputType(InputType.TYPE_NULL);
                }
            } else {
                ed.setInputType(InputType.TYPE_NULL);
            }
        }
    }


    public void setTextHintSearch(String textHintSearch) {
        et_search.setHint(textHintSearch);
    }


    public void setOnClickSearch(ICallBack mCallBack){
        this.mCallBack = mCallBack ;
    }

    public void setOnClickBack(bCallBack bcallBack){
        this.bCallBack = bcallBack ;
    }

    public void setChangeCallBack(TextChangeCallBack mChangeCallBack){
        this.mChangeCallBack = mChangeCallBack ;
    }

    /**
     * These static accessors read the private fields of the given instance. The anonymous
     * listeners call them with HistorySearchView.this.
     */
    public static ICallBack getCallBack(HistorySearchView searchView){
        return searchView.mCallBack ;
    }

    public static bCallBack getBackCallBack(HistorySearchView searchView){
        return searchView.bCallBack ;
    }

    public static TextChangeCallBack getTextChangeCallBack(HistorySearchView searchView){
        return searchView.mChangeCallBack ;
    }

    public static EditText getSearchEditText(HistorySearchView searchView){
        return searchView.et_search ;
    }

    public TextChangeCallBack getChangeCallBack(){
        return mChangeCallBack ;
    }

    public EditText getEt_search() {
        return et_search;
    }

    public void setEt_search(EditText et_search) {
        // This replaces only the reference that the getters and the query code read. The listeners
        // from init stay on the EditText that was inflated, which also stays in the layout.
        this.et_search = et_search;
    }

    public void setEditTextMaxLength(int length){
        // setFilters replaces every existing filter with this one. For example, a length of 6 cuts
        // input to six characters.
        et_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static LayoutInflater getInflater(HistorySearchView searchView){
        return searchView.inflater ;
    }

    public static Context getContext(HistorySearchView searchView){
        return searchView.context ;
    }

    public static List getDatas(HistorySearchView searchView){
        // Returns the live backing list, not a copy.
        return searchView.mDatas;
    }

    public static boolean isFuzzy(HistorySearchView searchView){
        return searchView.isFuzzy ;
    }

    public static void callDeleteData(HistorySearchView searchView){
        searchView.deleteData();
    }

    public void setFuzzy(boolean fuzzy) {
        isFuzzy = fuzzy;
    }

    //有查询条件时模糊查询，否则显示历史记录
    public void queryData(String queryCondition){
        emptyView.setVisibility(View.GONE);
        mDatas.clear();
        DelegateDataBase.getInstance();
        if(DelegateDataBase.FUND_OPEN_FLAG != null){
            if(!TextUtils.isEmpty(queryCondition)){//有模糊查询条件
                List finds = SearchUtils.getMatchData(queryCondition);
                if(finds != null && finds.size()>0) {
                    // Each entry must be a String[] holding name, code and status at indexes 0 to
                    // 2. A shorter array throws.
                    for (String[] find : (List<String[]>) finds) {
                        CompanyInfo companyInfo = new CompanyInfo();
                        companyInfo.name = find[0];
                        companyInfo.code = find[1];
                        companyInfo.status = find[2];
                        mDatas.add(companyInfo);
                    }
                }
                if(mDatas.size()>0){
                    myAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    rl_history.setVisibility(View.VISIBLE);
                    // Matches get the "search results" heading. The clear action is hidden because
                    // these rows are not stored history.
                    tv_result.setText("搜索结果");
                    tv_clear.setVisibility(View.GONE);
                    return;
                }
            }
            // A non-empty query with no match shows only the empty image. For example, the query
            // "x" with zero matches hides both the header and the list.
            if(!TextUtils.isEmpty(queryCondition)&&mDatas.size() == 0){
                rl_history.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // An empty query falls back to the stored history from getHistoryData, which has a
            // clear action.
            if(TextUtils.isEmpty(queryCondition)){
                List history = SearchUtils.getHistoryData();
                if(history!= null && history.size()>0){
                    for (String[] find: (List<String[]>) history){
                        CompanyInfo companyInfo = new CompanyInfo();
                        companyInfo.name = find[0];
                        companyInfo.code = find[1];
                        companyInfo.status = find[2];
                        mDatas.add(companyInfo);
                    }
                }
                if(mDatas.size()>0){
                    myAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    rl_history.setVisibility(View.VISIBLE);
                    tv_result.setText("历史记录");
                    tv_clear.setVisibility(View.VISIBLE);
                    return;
                }else{
                    rl_history.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        // This is reached when the flag is null or the history is empty, and it makes the adapter
        // reflect the cleared mDatas.
        myAdapter.notifyDataSetChanged();
    }


    //只查询当前历史记录
    public void queryHistoryData(){
        emptyView.setVisibility(View.GONE);
        mDatas.clear();
        List history = null;
        if (mType == FUND_SEARCH) {
            history = SearchUtils.getHistoryData2();
        } else if (mType == OTC_SEARCH) {
            history = SearchUtils.getHistoryOTCData();
        } else if (mType == FINANCIAL_SEARCH) {
            history = SearchUtils.getHistoryFinancialData();
        }

        if(history!= null && history.size()>0){
            for (String[] find: (List<String[]>) history){
                CompanyInfo companyInfo = new CompanyInfo();
                companyInfo.name = find[0];
                companyInfo.code = find[1];
                companyInfo.status = find[2];
                mDatas.add(companyInfo);
            }
        }
        if(mDatas.size()>0){
            myAdapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            rl_history.setVisibility(View.VISIBLE);
            tv_result.setText("历史记录");
            tv_clear.setVisibility(View.VISIBLE);
        }else{
            rl_history.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Clears the persisted store picked by isFuzzy, or by mType when not fuzzy, then switches to
     * the empty state. mDatas itself is refilled on the next query.
     */
    private void deleteData(){
        if (isFuzzy){
            SearchUtils.clearData();
        }else {
            if (mType == FUND_SEARCH) {
                SearchUtils.clearData2();
            } else if (mType == OTC_SEARCH) {
                SearchUtils.clearOTCData();
            } else if (mType == FINANCIAL_SEARCH) {
                SearchUtils.clearFinancialData();
            }
        }
        listView.setVisibility(View.GONE);
        rl_history.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads mDatas and isFuzzy from the enclosing view each time a row is drawn, so a change to
     * either appears after the next refresh.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }
        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null ;
            // A recycled row keeps its ViewHolder in the tag, which avoids repeated findViewById
            // calls.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.history_search_item,null);
                holder.nameView =(TextView) convertView.findViewById(R.id.name);
                holder.codeView =(TextView) convertView.findViewById(R.id.code);
                holder.gotoOpenView = (TextView) convertView.findViewById(R.id.goto_open);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // In fuzzy mode a row shows the account button in place of the code.
            if (isFuzzy){
                holder.codeView.setVisibility(GONE);
                holder.gotoOpenView.setVisibility(VISIBLE);
            }else {
                holder.codeView.setVisibility(VISIBLE);
                holder.gotoOpenView.setVisibility(GONE);
            }
            CompanyInfo companyInfo = mDatas.get(position);
            holder.nameView.setText(companyInfo.name);
            holder.codeView.setText(companyInfo.code);
            // status must not be null. "0" enables the button with the "开户" label, and any other
            // value such as "1" disables it with the "已开户" label.
            holder.gotoOpenView.setEnabled(companyInfo.status.equals("0"));
            holder.gotoOpenView.setText(companyInfo.status.equals("0")?"开户":"已开户");

            return convertView ;
        }
    }

    public class ViewHolder{
        public TextView nameView ;
        public TextView codeView ;
        public TextView gotoOpenView ;
    }

    /**
     * A plain row record filled from the name, code and status entries of one String[].
     */
    public class CompanyInfo{
        public String name ;
        public String code ;
        public String status;
    }

}
