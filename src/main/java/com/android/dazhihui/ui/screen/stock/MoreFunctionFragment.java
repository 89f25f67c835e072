/*
 * Shows a screen of app functions with two parts: a user-ordered "my functions" grid at the top,
 * and titled section grids built from JSON. The "my functions" list (myDatas) is persisted in
 * SharedPreferences under "USER_SELF_DATE". Startup runs in this order: init → initView, which
 * loads the saved list and attaches drag-reordering, then a delayed initData. initData reads
 * default items and cached section JSON from local files, draws the cached sections at once, and
 * then requests the remote list, whose response redraws the sections and replaces the cache. Edit
 * mode is switched from the header. It is shared by both adapters: tapping a section item adds it
 * to or removes it from myDatas, and tapping a "my functions" item removes it. Outside edit mode
 * every tap goes through functionClick.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.controller.DelegateController;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CheckImageView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.FullyGridLayoutManager;
import com.android.dazhihui.ui.widget.image.DzhLruCache;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SaveTheDataUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.apache.commons.codec.binary.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFunctionFragment extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * One GridAdapter per section, index-aligned with columnInitLists, functionTitles and
     * functionGridView; stays null until parsingDate first builds the sections.
     */
    private GridAdapter[] adapter;
    private LinearLayout bodyLinearLayout;
    /**
     * Items read from defaultFunctionDate.txt; in edit mode these are locked, so section grids
     * show them with the default check and the top grid will not let them be removed.
     */
    private List<FunctionItemInfo> defaultDataList;
    /**
     * Read by both adapters at bind time and at click time, so a change only shows after their
     * data is re-notified (see setIsEdit).
     */
    private boolean isEdit;
    private Context mContext;
    private DzhHeader mHeadTitle;
    private ItemTouchHelper mItemTouchHelper;
    private LookFace mLookFace;
    private HttpRequest mRequest;
    private RelativeLayout mRootView;
    private RecyclerView[] functionGridView;
    private TextView[] functionTitles = new TextView[3];
    /**
     * One item list per non-empty JSON section, in key order; parsingDate refills existing lists
     * in place by index and trims any extra ones.
     */
    private List<List<FunctionItemInfo>> columnInitLists = new ArrayList();
    /**
     * Maps a version string to the section JSON text, persisted to moreFunctionDate.txt;
     * LinkedHashMap keeps the file's entry order when entries are parsed.
     */
    private Map<String, String> cacheDate = new LinkedHashMap();
    /**
     * Backing list of the top grid, saved under "USER_SELF_DATE"; GridAdapter.notifyData replaces
     * this reference with a freshly loaded copy, and MyDataGridAdapter always reads the field, so
     * it follows the replacement.
     */
    private List<FunctionItemInfo> myDatas = new ArrayList();
    private MyDataGridAdapter myDataGridAdapter; //我的功能适配器
    private RecyclerView myDataRecyclerView;
    private TextView tvMyDataTitle;
    /**
     * Message 1 saves myDatas (sent delayed from drags), message 2 runs initData, and message 3
     * carries a funid and refreshes the section that contains it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    SharedPreferencesUtil.getInstance(mContext).saveArrayList("USER_SELF_DATE", myDatas);
                    return;
                case 2:
                    initData();
                    return;
                case 3:
                    // Finds the first section holding the funid and refreshes only that adapter;
                    // if no section has it, nothing is refreshed.
                    boolean isFind = false;
                    String funid = (String) msg.obj;
                    for (int i = 0; i < columnInitLists.size(); i++) {
                        for (int j = 0; j < columnInitLists.get(i).size(); j++) {
                            if (funid.equals(columnInitLists.get(i).get(j).getFunid())) {
                                isFind = true;
                                // This break leaves only the inner loop; the isFind check right
                                // after stops the outer loop too.
                                break;
                            }
                        }
                        if (isFind) {
                            adapter[i].notifyData();
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Base64-encodes the text and then URL-encodes the result; null input gives an empty string.
     * For example "1" becomes "MQ==", and URL-encoding turns each '=' padding character into
     * "%3D".
     */
    public static String encodeUrlString(String str) {
        String EncodedText = "";
        if (str != null) {
            // getBytes uses the platform default charset; Base64 output is ASCII, so the GBK step
            // only matters for the characters '+', '/' and '='.
            EncodedText = Base64.encodeBase64String(str.getBytes());
            try {
                // If the GBK encoder is unavailable, the exception is swallowed and the Base64
                // text is returned without URL-encoding.
                EncodedText = URLEncoder.encode(EncodedText, "GBK");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return EncodedText;
    }

    /**
     * Runs on the main thread from message 2, in three stages: default items from a local file,
     * cached section JSON drawn immediately, then the network request whose response redraws the
     * sections.
     */
    private void initData() {
        // readData may return null when nothing has been saved, and the cast assumes the saved
        // object is a LinkedHashMap.
        LinkedHashMap<String, String> defaultMaps = (LinkedHashMap<String, String>) SaveTheDataUtil.readData(this, "/defaultFunctionDate.txt");
        if (defaultMaps != null) {
            for (String key : defaultMaps.keySet()) {
                try {
                    JSONObject jsonData = new JSONObject(defaultMaps.get(key));
                    JSONArray arr = jsonData.getJSONArray("columnMap");
                    // A new list is created for every key, so when the map has several entries
                    // only the last key's items remain in defaultDataList.
                    defaultDataList = new ArrayList<FunctionItemInfo>();
                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject jsonObject = arr.getJSONObject(i);
                        String funid = jsonObject.getString("funid");
                        String funname = jsonObject.getString("funname");
                        FunctionItemInfo fii = new FunctionItemInfo();
                        fii.setCompversion(jsonObject.getString("compversion"));
                        fii.setSgamer(jsonObject.getString("sgamer"));
                        fii.setFunname(funname);
                        fii.setLinkurl(jsonObject.getString("linkurl"));
                        fii.setImgurl(jsonObject.getString("imgurl"));
                        fii.setLinktype(jsonObject.getString("linktype"));
                        fii.setFunid(funid);
                        // Unsupported funids are dropped, so they never count as defaults.
                        if (Functions.isHomeFunctionSupport(funid)) {
                            defaultDataList.add(fii);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
        Map<String, String> maps = (LinkedHashMap<String, String>) SaveTheDataUtil.readData(this, "/moreFunctionDate.txt");
        if (maps != null) {
            // The file's contents replace the in-memory cache before parsing; a successful
            // response clears it again and keeps only one version.
            cacheDate.clear();
            cacheDate.putAll(maps);
            for (String key : cacheDate.keySet()) {
                try {
                    // Each cached version is parsed in order; parsingDate rewrites the sections by
                    // index each time, so a later entry replaces the views drawn from an earlier
                    // one.
                    parsingDate(new JSONObject(cacheDate.get(key)));
                } catch (JSONException e) {
                }
            }
        }
        // Extra value 0 tags this request; handleResponse only parses responses whose extra data
        // is 0.
        requestByUrl(DzhConstCustom.getFUNCTIONAL_APP_LIST_URL(), 0);
    }

    /**
     * Enables long-press drag reordering of the top grid only, with swipe disabled (swipe flags 0
     * and an empty onSwiped).
     */
    private void initItemTouchHelper() {
        this.mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adjacent swaps shift every item in between by one, matching what notifyItemMoved
                // animates. For example, moving 0→2 on [A,B,C] swaps (0,1) to get [B,A,C], then
                // (1,2) to get [B,C,A].
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                int i;
                if (fromPosition < toPosition) {
                    for (i = fromPosition; i < toPosition; i++) {
                        Collections.swap(myDatas, i, i + 1);
                    }
                } else {
                    for (i = fromPosition; i > toPosition; i--) {
                        Collections.swap(myDatas, i, i - 1);
                    }
                }
                myDataGridAdapter.notifyItemMoved(fromPosition, toPosition);
                // Each move cancels the pending save and schedules a new one 500 ms later, so a
                // long drag writes preferences once, after movement stops.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 500);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A GridLayoutManager allows all four directions (15 = UP|DOWN|LEFT|RIGHT); any
                // other layout manager allows vertical moves only (3 = UP|DOWN).
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(15, 0);
                }
                return makeMovementFlags(3, 0);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights the item while it is being dragged; clearView resets the background
                // to 0, which is fully transparent.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(0);
            }
        });
        // Only myDataRecyclerView is attached, so section grids cannot be reordered.
        this.mItemTouchHelper.attachToRecyclerView(myDataRecyclerView);
    }

    /**
     * Order matters here: myDataGridAdapter must exist before refreshLocalInfos, which notifies it
     * and attaches the drag helper to myDataRecyclerView.
     */
    private void initView() {
        this.mRootView = (RelativeLayout) findViewById(R.id.more_function_layout);
        this.mHeadTitle = (DzhHeader) findViewById(R.id.function_more_header);
        this.mHeadTitle.create(this, this);
        tvMyDataTitle = (TextView) findViewById(R.id.tvMyDataTitle);
        this.bodyLinearLayout = (LinearLayout) findViewById(R.id.more_function_LinearLayout);
        myDataRecyclerView = (RecyclerView) findViewById(R.id.myDataRecyclerView);
        myDataGridAdapter = new MyDataGridAdapter();
        myDataRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        myDataRecyclerView.setAdapter(myDataGridAdapter);
        refreshLocalInfos();
        // This loading dialog is dismissed at the end of a successful parsingDate or in
        // onRequestFailed.
        getLoadingDialog().show();
        // Message 2 runs initData 200 ms later instead of inside this call.
        mHandler.sendEmptyMessageDelayed(2, 200);
    }

    /**
     * Treats every key of jsonObject as a section title whose value is an array of items;
     * non-empty arrays become sections in key order, and all section views are rebuilt.
     */
    private void parsingDate(JSONObject jsonObject) {
        try {
            Iterator<String> iterator = jsonObject.keys();
            List<String> keyName = new ArrayList();
            int count = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                // An empty array neither adds a title nor advances count, so keyName and
                // columnInitLists stay index-aligned.
                if (!(jsonArray == null || jsonArray.length() == 0)) {
                    keyName.add(key);
                    List<FunctionItemInfo> list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childObject = jsonArray.getJSONObject(i);
                        FunctionItemInfo fii = new FunctionItemInfo();
                        fii.setCompversion(childObject.getString("compversion"));
                        fii.setSgamer(childObject.getString("sgamer"));
                        fii.setFunname(childObject.getString("funname"));
                        fii.setLinkurl(childObject.getString("linkurl"));
                        fii.setImgurl(childObject.getString("imgurl"));
                        fii.setLinktype(childObject.getString("linktype"));
                        fii.setFunid(childObject.getString("funid"));
                        // An item is kept only if its funid is supported; when the flag equals
                        // 8646 it must also pass Functions.checkPermit.
                        if (Functions.isHomeFunctionSupport(fii.getFunid()) && (DzhConstCustom.getFlag() != 8646 || Functions.checkPermit(fii.getFunid()))) {
                            list.add(fii);
                        }
                    }
                    // Existing lists are refilled in place; new positions are appended. For
                    // example, with 3 old sections and 2 new ones, lists 0 and 1 are refilled and
                    // the subList clear below removes list 2.
                    if (this.columnInitLists.size() > count) {
                        this.columnInitLists.get(count).clear();
                        this.columnInitLists.get(count).addAll(list);
                    } else {
                        this.columnInitLists.add(list);
                    }
                    count++;
                }
            }
            this.columnInitLists.subList(count, this.columnInitLists.size()).clear();
            // These arrays are sized after trimming, so their length equals count and the loops in
            // setRecyclerViewLookFace reach every built view.
            this.functionTitles = new TextView[columnInitLists.size()];
            this.adapter = new GridAdapter[columnInitLists.size()];
            this.functionGridView = new RecyclerView[columnInitLists.size()];
            // All section views are removed and inflated again, so the network response fully
            // replaces sections drawn from the cache.
            this.bodyLinearLayout.removeAllViews();

            for (int i = 0; i < count; i++) {
                RelativeLayout moreFunction = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.more_function_f, null);
                TextView title = (TextView) moreFunction.findViewById(R.id.more_function_title);
                title.setText((CharSequence) keyName.get(i));
                this.functionTitles[i] = title;
                this.functionGridView[i] = (RecyclerView) moreFunction.findViewById(R.id.home_function_item_grid);
                this.functionGridView[i].setLayoutManager(new FullyGridLayoutManager(this, 4));
                this.adapter[i] = new GridAdapter();
                this.functionGridView[i].setAdapter(adapter[i]);
                // setList also calls notifyData, which reloads myDatas from preferences before
                // binding.
                this.adapter[i].setList((List) this.columnInitLists.get(i));
                this.bodyLinearLayout.addView(moreFunction, i);
            }
            // Section views are created after changeLookFace may already have run, so the current
            // theme has to be applied to them here.
            setRecyclerViewLookFace();
            getLoadingDialog().dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the saved list into the existing myDatas instance, so the top grid's adapter sees it,
     * then attaches the drag helper.
     */
    private void refreshLocalInfos() {
        List<FunctionItemInfo> savedList = SharedPreferencesUtil.getInstance(this).getList("USER_SELF_DATE", FunctionItemInfo.class);
        this.myDatas.clear();
        this.myDatas.addAll(savedList);
        this.myDataGridAdapter.notifyDataSetChanged();
        initItemTouchHelper();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Only the most recent request is handled, because requestByUrl replaces mRequest each
        // time.
        if (request == this.mRequest) {
            HttpResponse httpResponse = (HttpResponse) response;
            if (httpResponse == null) {
                return;
            }
            try {
                if (((Integer) request.getExtraData()).intValue() == 0) {
                    byte[] data = httpResponse.getContent();
                    String temp = new String(data, "utf-8");
                    // The body is parsed from its first '[' on, so any leading text is skipped;
                    // with no '[' at all, substring(-1) throws and the response is ignored.
                    String jsonData = temp.substring(temp.indexOf("["));
                    JSONObject jsonObject = new JSONArray(jsonData).getJSONObject(0);
                    JSONObject headerObject = jsonObject.getJSONObject("header");
                    // The value is not used, but getString throws when "error" is missing, which
                    // aborts handling of the response.
                    headerObject.getString("error");
                    String vs = headerObject.getString("vs");
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // The new data is drawn first; it is cached and saved only if parsing returns
                    // without throwing to this handler.
                    parsingDate(dataObject);
                    // Only the latest version entry is kept, so the next initData parses a single
                    // cached entry.
                    this.cacheDate.clear();
                    this.cacheDate.put(vs, dataObject.toString());
                    SaveTheDataUtil.saveData(this, "/moreFunctionDate.txt", (LinkedHashMap) this.cacheDate);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        onRequestFailed(request);
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        onRequestFailed(request);
    }

    /**
     * Ignores failures of older requests; the toast appears only when no sections were drawn from
     * the cache.
     */
    private void onRequestFailed(IRequest request) {
        if (request == this.mRequest) {
            getLoadingDialog().dismiss();
            if (this.columnInitLists.isEmpty()) {
                Toast.makeText(this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.more_function);
        // mContext must be set before initView, because both adapters inflate and load preferences
        // through it.
        this.mContext = this;
        initView();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titles) {
        titles.style = 16424;
        titles.mRightStr = "编辑";
        titles.mTitle = "更多";
        // This activity receives header clicks through OnChildClick.
        titles.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.mHeadTitle = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes with result 222, the same result as the back key. Tag 3 toggles edit mode
        // and switches the right header text between the edit and done labels.
        switch ((Integer) v.getTag()) {
            case 0:
                setResult(222);
                finish();
                return true;
            case 3:
                setIsEdit(!this.isEdit);
                if (this.isEdit) {
                    this.mHeadTitle.setRightText("完成");
                } else {
                    this.mHeadTitle.setRightText("编辑");
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            if (this.mHeadTitle != null) {
                this.mHeadTitle.changeLookFace(lookFace);
            }
            this.mLookFace = lookFace;
            // Only WHITE and BLACK change colors; any other face leaves the current colors as they
            // are.
            switch (lookFace) {
                case WHITE:
                    if (this.mRootView != null) {
                        this.mRootView.setBackgroundColor(getResources().getColor(R.color.theme_white_fun_more_bg));
                    }
                    this.myDataRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                    tvMyDataTitle.setBackgroundColor(getResources().getColor(R.color.theme_white_fun_more_bg));
                    tvMyDataTitle.setTextColor(getResources().getColor(R.color.theme_white_fun_more_title_text));
                    return;
                case BLACK:
                    if (this.mRootView != null) {
                        this.mRootView.setBackgroundColor(getResources().getColor(R.color.theme_black_fun_more_title_bg));
                    }
                    this.myDataRecyclerView.setBackgroundColor(getResources().getColor(R.color.theme_black_fun_more_title_bg));
                    tvMyDataTitle.setBackgroundColor(getResources().getColor(R.color.function_icon_selected));
                    tvMyDataTitle.setTextColor(getResources().getColor(R.color.theme_black_fun_more_title_text));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Applies the stored theme to the section views built by parsingDate; the BLACK branch leaves
     * the root background to changeLookFace.
     */
    private void setRecyclerViewLookFace() {
        switch (this.mLookFace) {
            case WHITE:
                if (this.mRootView != null) {
                    this.mRootView.setBackgroundColor(getResources().getColor(R.color.theme_white_fun_more_bg));
                }
                for (RecyclerView functionGridView : this.functionGridView) {
                    functionGridView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                for (TextView title : this.functionTitles) {
                    title.setBackgroundColor(getResources().getColor(R.color.theme_white_fun_more_bg));
                    title.setTextColor(getResources().getColor(R.color.theme_white_fun_more_title_text));
                }
                return;
            case BLACK:
                for (RecyclerView functionGridView2 : this.functionGridView) {
                    functionGridView2.setBackgroundColor(getResources().getColor(R.color.theme_black_fun_more_title_bg));
                }
                for (TextView textView : this.functionTitles) {
                    textView.setBackgroundColor(getResources().getColor(R.color.function_icon_selected));
                    textView.setTextColor(getResources().getColor(R.color.theme_black_fun_more_title_text));
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back sets the same result as header tag 0 and then still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(222);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Rebinds the top grid at once; section adapters are refreshed only once parsingDate has
     * created them, and each refresh reloads myDatas from preferences.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        myDataGridAdapter.notifyDataSetChanged();//刷新我的功能数据
        if (this.adapter == null) {
            return;
        }
        for (int i = 0; i < this.adapter.length; i++) {
            this.adapter[i].notifyData();
        }
    }

    private void requestByUrl(String url, int extra) {
        // A new request replaces the stored one, so handleResponse and onRequestFailed ignore any
        // earlier request still in flight.
        this.mRequest = new HttpRequest();
        this.mRequest.setUrl(url);
        this.mRequest.setExtraData(Integer.valueOf(extra));
        registRequestListener(this.mRequest);
        sendRequest(this.mRequest);
    }

    /**
     * Appends encoded LX and ZBZ parameters. When logged in to trading, LX is "3" and ZBZ is the
     * customer id. Otherwise LX is "1", and ZBZ is the first mobile account if one exists, or
     * empty. An empty url returns an empty string.
     */
    public static String getMyInformationUrl_Guoyuan(String url) {
        String LX = "1";
        String ZBZ = "";
        if (TradeHelper.hasLogined()) {
            ZBZ = TradeHelper.getCustomerID();
            LX = "3";
        } else if (!(DelegateDataBase.MOBILE_ACCOUNT == null || DelegateDataBase.MOBILE_ACCOUNT.length <= 0 || TextUtils.isEmpty(DelegateDataBase.MOBILE_ACCOUNT[0]))) {
            ZBZ = DelegateDataBase.MOBILE_ACCOUNT[0];
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Parameters are always joined with '&', so the url is expected to already contain a query
        // string.
        return (url + ("&LX=" + encodeUrlString(LX))) + ("&ZBZ=" + encodeUrlString(ZBZ));
    }

    /**
     * Routes a tapped item. Linktype "BS" opens url-based targets chosen by funid and
     * DzhConstCustom.getFlag(); any other linktype treats the funid as a number for the digit
     * linkage pages.
     */
    private void functionClick(FunctionItemInfo functionItem) {
        if (functionItem.getLinktype().equals("BS")) {
            String url;
            if (functionItem.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_20031)) && DzhConstCustom.getFlag() == 8627) {
                DelegateController.getInstance().gotoFunction(1, functionItem.getLinkurl());
            } else if (functionItem.getFunid().equals("30001") && DzhConstCustom.getFlag() == 8704) {
                RedirectService.getIntent(new RedirectServiceData(this, null, 5000));
            } else if (functionItem.getFunid().equals("22007") && DzhConstCustom.getFlag() == 8627) {
                Bundle dzhBase = new Bundle();
                dzhBase.putString("wisdomBaseUrl", functionItem.getLinkurl());
                dzhBase.putString("wisdomBaseUrl2", functionItem.getSgamer());
                RedirectService.getIntent(new RedirectServiceData(this, null, dzhBase, -1, 5013));
            } else if (functionItem.getFunid().equals("30001") && DzhConstCustom.getFlag() == 8662) {
                try {
                    // Tries to launch another installed package; if that throws, it falls back to
                    // a VIEW intent on the item's linkurl.
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.thinkive.mobile.account_gk"));
                } catch (Exception e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(functionItem.getLinkurl())));
                }
            } else {
                url = functionItem.getLinkurl();
                if (url.indexOf("//") == -1) {
                    url = "http://" + url;
                }
                // Functions.parseInt is used here; for funid 31001 the url gets the LX/ZBZ
                // parameters from getMyInformationUrl_Guoyuan.
                if (31001 == Functions.parseInt(functionItem.getFunid())) {
                    url = getMyInformationUrl_Guoyuan(url);
                }
                // This branch runs unless the funid is the special 30004 resource string and the
                // flag is 8628; that combination needs a trading login and is handled in the last
                // two branches.
                if (!functionItem.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004)) || DzhConstCustom.getFlag() != 8628) {
                    Bundle bundle;
                    if (functionItem.getFunid().equals("40008") && DzhConstCustom.getFlag() == 8642) {
                        bundle = new Bundle();
                        bundle.putString("url", url);
                        RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5003));
                    } else if (functionItem.getFunid().equals("40021") && DzhConstCustom.getFlag() == 8642) {
                        bundle = new Bundle();
                        // The terminal info is added with '&' when the url already has a query and
                        // with '?' otherwise.
                        bundle.putString("url", url.contains("?") ? url + "&value=" + TradeHelper.getDZHAppTerminalInfo()
                                : url + "?value=" + TradeHelper.getDZHAppTerminalInfo());
                        RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5001));
                    } else if (functionItem.getFunid().equals("220066") && DzhConstCustom.getFlag() == 8642) {
                        bundle = new Bundle();
                        bundle.putString("url", url);
                        RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5000));
                    } else if (functionItem.getFunid().equals("40025") && DzhConstCustom.getFlag() == 8642) {
                        bundle = new Bundle();
                        if (TradeHelper.hasLogined()) {
                            bundle.putString("url", url);
                            RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5016));
                        } else {
                            bundle.putString("gotoFlag", "customer_check");
                            // When not logged in, the url is kept in TradeHelper.urlAfterLogin and
                            // the login flow starts with a gotoFlag bundle.
                            TradeHelper.urlAfterLogin = url;
                            DelegateController.getInstance().setLoginBundle(bundle);
                            TradeHelper.gotoTrade(this);
                        }
                    } else if (functionItem.getFunid().equals("22017") && DzhConstCustom.getFlag() == 8653) {
                        bundle = new Bundle();
                        bundle.putString("url", url);
                        RedirectService.getIntent(new RedirectServiceData(this, null, bundle, 0, 5030));
                    } else if ((functionItem.getFunid().equals("40030") || functionItem.getFunid().equals("40034")) && DzhConstCustom.getFlag() == 8642) {
                        // The literal placeholders "mobilecode" and "khh" are replaced everywhere
                        // in the url; each stays "-1" when the matching account is unknown.
                        String newUrl = url;
                        String IWeb = "-1";
                        String KHH = "-1";
                        if (TradeHelper.hasLogined()) {
                            IWeb = DelegateDataBase.MOBILE_ACCOUNT[0];
                            KHH = TradeLoginUtil.LoginAccount;
                        } else if (TradeHelper.isLoginMobile()) {
                            IWeb = DelegateDataBase.MOBILE_ACCOUNT[0];
                        }
                        newUrl = newUrl.replace("mobilecode", IWeb);
                        newUrl = newUrl.replace("khh", KHH);
                        bundle = new Bundle();
                        bundle.putString("nexturl", newUrl);
                        bundle.putBoolean("ISSHOWTITLE", false);
                        bundle.putBoolean("isNeedVisibleRefresh", false);
                        Intent mIntent = new Intent();
                        mIntent.putExtras(bundle);
                        mIntent.setClass(this, BrowserActivity.class);
                        startActivity(mIntent);
                    } else {
                        LinkageJumpUtil.openUrl(this, url, functionItem.getFunname());
                    }
                } else if (TradeHelper.hasLogined()) {
                    // The literal "DZHSPECIAL=274" in the url is replaced with the account value
                    // before opening.
                    url = url.replace("DZHSPECIAL=274", TradeLoginUtil.accout1016);
                    LinkageJumpUtil.openUrl(this, url, functionItem.getFunname());
                } else {
                    // The item is stored so it can be resumed after the login flow started below.
                    TradeHelper.homepage_festmenu_func = functionItem;
                    Bundle bundle = new Bundle();
                    bundle.putString("gotoFlag", "service_center_for_datong");
                    DelegateController.getInstance().setLoginBundle(bundle);
                    TradeHelper.gotoTrade(this);
                }
            }
        } else if (!LinkageJumpUtil.gotoSpecialDigitLinkagePage(this, Integer.parseInt(functionItem.getFunid()), functionItem.getLinkurl())) {
            LinkageJumpUtil.gotoDigitLinkagePage(this, null, Integer.parseInt(functionItem.getFunid()));
        }
    }

    /**
     * Adapter for one section grid; in edit mode, tapping an item adds it to or removes it from
     * myDatas.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {
        private List<FunctionItemInfo> list;

        public class Holder extends RecyclerView.ViewHolder {

            private View bottomLine;
            private FunctionItemInfo info;
            private CheckImageView image;
            /**
             * The image's isAdded flag is true when the item is absent from myDatas (see
             * onBindViewHolder). So a tap on a false flag removes the item, and a tap on a true
             * flag adds a copy; default items ignore taps.
             */
            private View.OnClickListener itemClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        if (image.isDefualt()) {
                            return;
                        }
                        if (!image.getIsAdded()) {
                            FunctionItemInfo info;
                            image.setIsAdded(true);
                            // Matches by funid and removes the first hit only; returning right
                            // after remove() keeps the iterator from being advanced on a changed
                            // list.
                            Iterator it = myDatas.iterator();
                            while (it.hasNext()) {
                                info = (FunctionItemInfo) it.next();
                                if (info.getFunid().equals(Holder.this.info.getFunid())) {
                                    myDatas.remove(info);
                                    myDataGridAdapter.notifyDataSetChanged();
                                    SharedPreferencesUtil.getInstance(mContext).saveArrayList("USER_SELF_DATE", myDatas);
                                    return;
                                }
                            }
                            return;
                        }
                        // A separate copy of the listed fields is appended, so myDatas does not
                        // hold the section's own object.
                        FunctionItemInfo info = new FunctionItemInfo();
                        info.setCompversion(Holder.this.info.getCompversion());
                        info.setSgamer(Holder.this.info.getSgamer());
                        info.setFunname(Holder.this.info.getFunname());
                        info.setLinkurl(Holder.this.info.getLinkurl());
                        info.setImgurl(Holder.this.info.getImgurl());
                        info.setLinktype(Holder.this.info.getLinktype());
                        info.setFunid(Holder.this.info.getFunid());
                        image.setIsAdded(false);
                        myDatas.add(info);
                        myDataGridAdapter.notifyDataSetChanged();
                        // Adding and removing save immediately, unlike drags, which wait 500 ms.
                        SharedPreferencesUtil.getInstance(mContext).saveArrayList("USER_SELF_DATE", myDatas);
                        return;
                    }
                    functionClick(Holder.this.info);
                }
            };
            private TextView name;
            private View rightLine;
            private View main;

            public Holder(View item) {
                super(item);
                this.main = item.findViewById(R.id.ll_item);
                this.name = (TextView) item.findViewById(R.id.text);
                this.image = (CheckImageView) item.findViewById(R.id.image);
                this.image.setCheckImageVisibility(View.GONE);
                this.bottomLine = item.findViewById(R.id.bottom_line);
                this.rightLine = item.findViewById(R.id.right_line);
                item.setOnClickListener(this.itemClick);
            }

            public void setItemInfo(FunctionItemInfo info) {
                this.info = info;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.function_gridview_item, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
            // Partial binds with payloads are ignored; only full binds update the holder.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (mLookFace == LookFace.WHITE) {
                holder.bottomLine.setVisibility(View.GONE);
                holder.rightLine.setVisibility(View.GONE);
                holder.main.setBackgroundResource(R.drawable.bg_white);
                holder.name.setTextColor(getResources().getColor(R.color.light_black_text_color));
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.rightLine.setVisibility(View.VISIBLE);
                holder.main.setBackgroundResource(R.drawable.function_icon_selector);
                holder.name.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text_old));
            }
            // Starts from the placeholder icon, then uses a bundled drawable for the funid if one
            // exists, otherwise loads imgurl. A non-numeric funid leaves id at 0.
            holder.image.setImage(getResources().getDrawable(R.drawable.icon));
            holder.image.setSelfSelect(((FunctionItemInfo) list.get(position)).getSelfSelect());
            holder.name.setText(((FunctionItemInfo) list.get(position)).getFunname());
            holder.name.setVisibility(View.VISIBLE);
            int id = 0;
            try {
                id = Integer.parseInt(((FunctionItemInfo) list.get(position)).getFunid());
            } catch (Exception e) {
            }
            int drawId = Functions.getDrawId(id);
            if (drawId != 0) {
                holder.image.setImage(mContext.getResources().getDrawable(drawId));
            } else {
                DzhLruCache.getInstance(MoreFunctionFragment.this).loadImage(((FunctionItemInfo) list.get(position)).getImgurl(), holder.image.getImageView());
            }
            // Recycled holders may still show the marker, so it is cleared before being set from
            // isNew.
            holder.image.showNewImage(false);
            if (((FunctionItemInfo) list.get(position)).isNew()) {
                holder.image.showNewImage(true);
            } else {
                holder.image.showNewImage(false);
            }
            if (isEdit) {
                holder.image.setCheckImageVisibility(View.VISIBLE);
                // Starts as true, meaning not in myDatas, and becomes false when a funid match is
                // found.
                holder.image.setIsAdded(true);
                Iterator it = myDatas.iterator();
                while (it.hasNext()) {
                    FunctionItemInfo mInfo = (FunctionItemInfo) it.next();
                    if (!TextUtils.isEmpty(mInfo.getFunid()) && mInfo.getFunid().equals(list.get(position).getFunid())) {
                        holder.image.setIsAdded(false);
                        break;
                    }
                }
                // The default mark is reset first because holders are reused; defaults are then
                // marked from defaultDataList.
                holder.image.setDefualtFalse();
                if (defaultDataList != null) {
                    for (FunctionItemInfo mInfo2 : defaultDataList) {
                        if (!TextUtils.isEmpty(mInfo2.getFunid()) && mInfo2.getFunid().equals(list.get(position).getFunid())) {
                            holder.image.setDefaultCheck();
                            break;
                        }
                    }
                }
            } else {
                holder.image.setCheckImageVisibility(View.GONE);
            }
            // The info is stored on every bind, so a tap acts on the item now at this position.
            holder.setItemInfo((FunctionItemInfo) list.get(position));
        }

        @Override
        public int getItemCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void notifyData() {
            // Replaces the shared myDatas reference with the stored copy, so an in-memory change
            // is kept only if it was saved first; each tap handler above saves before returning.
            myDatas = (List) SharedPreferencesUtil.getInstance(mContext).getList("USER_SELF_DATE", FunctionItemInfo.class);
            notifyDataSetChanged();
        }

        public void setList(List<FunctionItemInfo> list) {
            this.list = list;
            notifyData();
        }

    }

    /**
     * 我的功能适配器
     */
    public class MyDataGridAdapter extends RecyclerView.Adapter<MyDataGridAdapter.Holder> {


        public class Holder extends RecyclerView.ViewHolder {

            private View bottomLine;
            /**
             * Set on each bind and again from the adapter position on each click, which indexes
             * myDatas with it.
             */
            private int index; //保存当前位值信息集合我的功能的索引
            private CheckImageView image;
            private View main;
            private View rightLine;
            private TextView name;

            /**
             * Records the bound position; onClick overwrites it before any use.
             */
            public void setItemInfo(int position) {
                index = position;
            }

            private View.OnClickListener itemClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live adapter position is used because drags and removals shift items;
                    // NO_POSITION, while a layout update is pending, makes the tap a no-op.
                    index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (isEdit) {
                        // canCheck is false for default items (set in onBindViewHolder), so they
                        // cannot be removed.
                        if (!image.getCanCheck()) {//判断是否可编辑
                            return;
                        }
                        FunctionItemInfo info = myDatas.get(index);
                        myDatas.remove(index);
                        SharedPreferencesUtil.getInstance(mContext).saveArrayList("USER_SELF_DATE", myDatas);
                        MyDataGridAdapter.this.notifyDataSetChanged();
                        // The message runs after this click returns and rebinds the section
                        // holding the removed funid, so that section's add mark changes back.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = info.getFunid();
                        mHandler.sendMessage(message);
                        return;
                    }
                    // Outside edit mode the tapped item opens like a section item.
                    functionClick(myDatas.get(index));
                }
            };


            public Holder(View item) {
                super(item);
                this.main = item.findViewById(R.id.ll_item);
                this.name = (TextView) item.findViewById(R.id.text);
                this.image = (CheckImageView) item.findViewById(R.id.image);
                this.image.setCheckImageVisibility(View.GONE);
                this.bottomLine = item.findViewById(R.id.bottom_line);
                this.rightLine = item.findViewById(R.id.right_line);
                item.setOnClickListener(this.itemClick);
            }


        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyDataGridAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.function_gridview_item, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (mLookFace == LookFace.WHITE) {
                holder.bottomLine.setVisibility(View.GONE);
                holder.rightLine.setVisibility(View.GONE);
                holder.main.setBackgroundResource(R.drawable.bg_white);
                holder.name.setTextColor(getResources().getColor(R.color.light_black_text_color));
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.rightLine.setVisibility(View.VISIBLE);
                holder.main.setBackgroundResource(R.drawable.function_icon_selector);
                holder.name.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text_old));
            }
            // Rows are bound straight from myDatas by position, so the list and the adapter's
            // positions must change together, as onMove and the remove path do.
            FunctionItemInfo itemInfo = myDatas.get(position);

            holder.image.setImage(getResources().getDrawable(R.drawable.icon));
            holder.image.setSelfSelect(itemInfo.getSelfSelect());
            holder.name.setText(itemInfo.getFunname());
            holder.name.setVisibility(View.VISIBLE);
            int id = 0;
            try {
                id = Integer.parseInt(itemInfo.getFunid());
            } catch (Exception e) {
            }
            int drawId = Functions.getDrawId(id);
            if (drawId != 0) {
                holder.image.setImage(mContext.getResources().getDrawable(drawId));
            } else {
                DzhLruCache.getInstance(MoreFunctionFragment.this)
                        .loadImage(itemInfo.getImgurl(), holder.image.getImageView());
            }
            holder.image.showNewImage(false);
            if (itemInfo.isNew()) {
                holder.image.showNewImage(true);
            } else {
                holder.image.showNewImage(false);
            }
            if (isEdit) {
                holder.image.setCheckImageVisibility(View.VISIBLE);
                // In edit mode every item shows the remove sign; items found in defaultDataList
                // are then made not removable.
                holder.image.showRemoveSign();
                holder.image.setCanCheck(true);
                if (defaultDataList != null) {//比较数据
                    for (FunctionItemInfo mInfo2 : defaultDataList) {
                        if (!TextUtils.isEmpty(mInfo2.getFunid()) && mInfo2.getFunid().equals(itemInfo.getFunid())) {
                            holder.image.setCanCheck(false);
                            break;
                        }
                    }
                }
            } else {
                holder.image.setCheckImageVisibility(View.GONE);
            }
            holder.setItemInfo(position);
        }

        @Override
        public int getItemCount() {
            if (myDatas == null) {
                return 0;
            }
            return myDatas.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

}
