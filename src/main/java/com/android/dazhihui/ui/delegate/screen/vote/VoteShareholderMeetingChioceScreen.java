/*
 * Lists shareholder meetings that can be voted on and routes a tapped meeting to the next voting
 * screen. Each tab sends its own trade request: 12880 for the first tab and 22264 for the second.
 * handleResponse turns the reply rows into ShareholderMeetingInfo items in mShareholderMeetingInfo
 * and installs a fresh adapter. Tapping a row sends 12882 with that row's vote code, and the reply
 * decides which voting screen opens. The search box drives the adapter's filter, which replaces
 * mShareholderMeetingInfo with the rows whose stock code matches, so the adapter, row listeners
 * and filter all read that one shared vector.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.google.android.material.tabs.TabLayout;

import java.util.Vector;

public class VoteShareholderMeetingChioceScreen extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.OnChildClickedListener {

    /**
     * Intent extras key read in init to choose the starting tab; 0 is the first tab, and the
     * default when the key is absent.
     */
    public static String VOTE_POSITION = "votePosition";
    private DzhHeader mTitleView;
    private LayoutInflater mLayoutInflater;
    private ListView mListView;
    private LinearLayout mLL;
    private Vector<ShareholderMeetingInfo> mShareholderMeetingInfo;
    private ShareholderMeetingAdapter mAdapter;
    private RelativeLayout mRlSearch;
    private EditText mEtSearch;
    private ImageView mImgSearchClear;
    private TabLayout tabLayout;
    /**
     * Index of the current tab. handleResponse accepts a list reply only if it belongs to this
     * tab, so a late reply for the other tab is dropped.
     */
    private int position = 0;
    private String num;
    /**
     * Kept so handleResponse can tell which reply arrived by comparing request references.
     */
    private TradeNioRequest request22264, request_12880, request_12882;


    /**
     * 选中“我的投票”标签时，向服务器发送投票信息查询。
     */
    private void sendRequest22264() {
        // Builds a single 22264 pack with fixed blank and zero fields. Its reply is used only
        // while position is 1.
        DataHolder dataHolder = TradeHelper.getDataHolder("22264").setString("1206", "")
                .setString("1277", "").setString("1972", "").setInt("2315", 0);
        TradePack[] packs = {new TradePack(dataHolder.getData())};
        request22264 = new TradeNioRequest(packs);
        request22264.setRequestListener(this);
        sendRequest(request22264, true);
    }


    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // The toast appears only when this screen is the foreground activity, so timeouts that
        // arrive while it is in the background stay silent.
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(1);
        }
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        if (this == PushManager.getInstance().getCurrentActivity()) {
            showToast(9);
        }

    }

    /**
     * 向服务器发送股东大会信息请求。
     */
    private void sendShareholderMeetingInfo() {
        // When not logged in nothing is sent and the list keeps whatever it showed before.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("12880").setString("1026", "1")
                .setString("6083", "1").setString("2315", "0");
        TradePack[] packs = {new TradePack(dataHolder.getData())};
        request_12880 = new TradeNioRequest(packs);
        registRequestListener(request_12880);
        sendRequest(request_12880, true);
    }

    /**
     * 供适配器调用，向服务器发送投票议案请求。
     *
     * @param votecode 投票代码
     */
    private void sendVoteInfo(String votecode) {
        DataHolder dataHolder = TradeHelper.getDataHolder("12882").setString("6075", votecode)
                .setInt("6077", 0).setString("1026", "1").setString("2315", "0");
        TradePack[] packs = {new TradePack(dataHolder.getData())};
        request_12882 = new TradeNioRequest(packs);
        registRequestListener(request_12882);
        // The vote code travels with the request, so the 12882 reply handler can pass it on as
        // "num" without looking up the tapped row again.
        request_12882.setExtraData(votecode);
        sendRequest(request_12882, true);
    }

    /**
     * 供适配器使用，设置votecode的listener。
     */
    public class onClickListener implements View.OnClickListener {
        /**
         * Row index into the current mShareholderMeetingInfo, reset by getView on every bind.
         * While a filter is active this indexes the filtered vector, which is the list the user
         * sees.
         */
        public int mPosition;

        @Override
        public void onClick(View v) {

            // Resolves the vote code at click time rather than bind time, so a recycled row always
            // sends the code of the row it currently shows.
            sendVoteInfo(mShareholderMeetingInfo.get(mPosition).voteCode);

        }


        public void setPosition(int position) {
            mPosition = position;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.vote_shareholdermeeting_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key leaves position at its initial 0.
            position = bundle.getInt(VOTE_POSITION, position);
        }
        findViews();
        registerListener();
        // Only the first tab is fetched here. A nonzero position is fetched by the tab select in
        // findViews, which fires onTabSelected. When the tab bar is not created, nothing is sent
        // for a nonzero position.
        if (position == 0) {
            sendShareholderMeetingInfo();
        }
    }

    private void findViews() {
        mLayoutInflater = LayoutInflater.from(this);
        mTitleView = ((DzhHeader) findViewById(R.id.mainmenu_upbar));
        mTitleView.create(this, this);

        // The tab bar is built only when this feature flag is on. Otherwise position stays as read
        // from the extras.
        if (DzhConstCustom.isSupportImportantReminder()) {
            tabLayout = findViewById(R.id.tab);
            tabLayout.setVisibility(View.VISIBLE);
            String[] tabTitles = new String[]{"全部投票", "我的投票"};
            for (int i = 0; i < tabTitles.length; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                // Returning true marks the long press as handled, so long-pressing a tab does
                // nothing further.
                tab.view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                tab.setText(tabTitles[i]);
                tabLayout.addTab(tab);
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The null check is needed because select() below can fire this callback
                    // during findViews, before mEtSearch is assigned. Clearing the text also
                    // resets the filter of the current adapter.
                    if(mEtSearch !=null)
                    mEtSearch.setText("");
                    // Storing the new tab before sending the request makes handleResponse accept
                    // only this tab's reply.
                    position = tabLayout.getSelectedTabPosition();
                    if (position == 0) {
                        sendShareholderMeetingInfo();
                    } else if (position == 1) {
                        sendRequest22264();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // TabLayout selects the first tab added, before this listener could see it, so tab 0
            // needs no select call. Selecting another tab fires onTabSelected, which sends that
            // tab's request.
            if (position != 0) {
                tabLayout.getTabAt(position).select();
            }
        }

        mListView = (ListView) findViewById(R.id.listview);
        mLL = (LinearLayout) findViewById(R.id.ll);
        mRlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mImgSearchClear = (ImageView) findViewById(R.id.img_clear);
    }

    private void registerListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 快速滑动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    // 隐藏软键盘
                    View focus = getCurrentFocus();
                    if (focus != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                focus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mEtSearch
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // mAdapter is null until a list reply with rows arrives, so typing before
                        // then filters nothing. Filtering runs asynchronously and publishResults
                        // swaps in the result.
                        if (mAdapter != null) {
                            mAdapter.getFilter().filter(s);
                        }
                        // The clear icon is visible only while the box holds text.
                        if (s.length() > 0) {
                            mImgSearchClear.setVisibility(View.VISIBLE);
                        } else {
                            mImgSearchClear.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        mImgSearchClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the full list and hides
                // this icon.
                mEtSearch.setText("");
            }
        });
    }


    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleobj) {
        titleobj.style = 4392;
        titleobj.mTitle = getResources().getString(
                R.string.TradeMenu_VoteShareholderMeeting);
        titleobj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {
        mTitleView = title;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header tags its buttons with Integers. Only tag 0 (back) closes the screen; other
        // tags are still reported as handled.
        Integer tag = (Integer) v.getTag();
        switch (tag) {
            // 返回
            case 0:
                this.finish();
                break;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace newLookFace) {
        super.changeLookFace(newLookFace);
        // mTitleView is assigned in findViews and again by getTitle, so it is set before any skin
        // change reaches here.
        mTitleView.changeLookFace();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        // Example: the user switches to the second tab while 12880 is pending. position becomes 1,
        // and the 12880 reply is ignored here.
        if ((request == request_12880 && position == 0) || (request == request22264 && position == 1)) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            // A reply with no data pack only shows a toast and returns, leaving the current list
            // untouched.
            if (!TradePack.existDB(pack, this)) {
                Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            // The old rows are cleared and the adapter dropped before the result is checked, so an
            // error or empty reply leaves an empty list. If a filter was active, the vector
            // cleared is the filtered one.
            if (mAdapter != null) {
                if (mShareholderMeetingInfo != null) {
                    mShareholderMeetingInfo.clear();
                }
                mAdapter.notifyDataSetChanged();
                mAdapter = null;
            }

            // A failed result shows the no-record background plus the server message.
            if (!dataHolder.isOK()) {
                mLL.setBackgroundResource(R.drawable.norecord);
                this.promptTrade(dataHolder.getMessage());
                return;
            }
            int rowcount = dataHolder.getRowCount();
            if (rowcount == 0) {
                mLL.setBackgroundResource(R.drawable.norecord);
                return;
            }
            // Rows are present, so the no-record background is removed and the search bar shown.
            mLL.setBackground(null);
            mRlSearch.setVisibility(View.VISIBLE);
            mShareholderMeetingInfo = new Vector<ShareholderMeetingInfo>();
            for (int i = 0; i < rowcount; i++) {
                ShareholderMeetingInfo info = new ShareholderMeetingInfo();
                // Each field that is null becomes "", so setText and the filter's toLowerCase
                // never receive null.
                info.stockName = dataHolder.getString(i, "2532") == null ? "" : dataHolder
                        .getString(i, "2532");
                info.meetingName = dataHolder.getString(i, "2527") == null ? ""
                        : dataHolder.getString(i, "2527");
                info.convenerName = dataHolder.getString(i, "1022") == null ? ""
                        : dataHolder.getString(i, "1022");
                info.chairmanName = dataHolder.getString(i, "1023") == null ? ""
                        : dataHolder.getString(i, "1023");
                info.voteCode = dataHolder.getString(i, "6075") == null ? "" : dataHolder
                        .getString(i, "6075");
                info.stockCode = dataHolder.getString(i, "6003") == null ? "" : dataHolder
                        .getString(i, "6003");
                // The stock code falls back to column 1036 when 6003 is empty, and the stock name
                // falls back to 1037 when 2532 is empty.
                if (TextUtils.isEmpty(info.stockCode)) {
                    info.stockCode = dataHolder.getString(i, "1036") == null ? ""
                            : dataHolder.getString(i, "1036");
                }
                if (TextUtils.isEmpty(info.stockName)) {
                    info.stockName = dataHolder.getString(i, "1037") == null ? ""
                            : dataHolder.getString(i, "1037");
                }
                mShareholderMeetingInfo.add(info);
            }
            // A new adapter starts with no filter snapshot, so its first search copies this new
            // vector.
            mAdapter = new ShareholderMeetingAdapter();
            mListView.setAdapter(mAdapter);
        } else if (request == request_12882) {
            // This vote reply is handled whichever tab is current.
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, this)) {
                return;
            }
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            if (!dataHolder.isOK()) {
                this.promptTrade(dataHolder.getMessage());
                return;
            }
            int rownum = dataHolder.getRowCount();
            if (rownum == 0) {
                showMessage("无可投票议案");
                return;
            }
            // Takes column 1036 of row 0 and compares it with every later row. Example: values A,
            // A, B mismatch at i = 2, which opens VoteCodeChoiceNew with only the sent vote code
            // as "num".
            String votecode = dataHolder.getString(0, "1036", "");
            for (int i = 1; i < rownum; i++) {
                if (!votecode
                        .equals(dataHolder.getString(i, "1036", ""))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("num",(String)request.getExtraData());
                    startActivity(VoteCodeChoiceNew.class, bundle);
                    return;
                }
            }

            // Reached only when all rows share one 1036 value. The type comes from row 0's column
            // 1021, trimmed, or "" if that column is absent.
            String type = "";
            if(dataHolder.getString(0, "1021") != null) {
                type = dataHolder.getString(0, "1021").trim();
            }
            // With more than one account of that type the user picks an account first; otherwise
            // VoteMainScreen opens directly. In both cases "votecode" holds row 0's 1036 value and
            // "num" holds the vote code that was sent.
            if (TradeHelper.getAccountByTypes(type).length > 1) {
                Bundle bundle = new Bundle();
                bundle.putString("votecode", votecode);
                bundle.putString("num",(String) request.getExtraData());
                bundle.putString("account_type",type);
                startActivity(VoteAccountChoice.class, bundle);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("votecode", votecode);
            bundle.putString("num",(String) request.getExtraData());
            startActivity(VoteMainScreen.class, bundle);
        }
    }

    /**
     * 适配器。
     */
    public class ShareholderMeetingAdapter extends BaseAdapter implements Filterable {

        /**
         * Guards copies of mOriginalValues, because Filter runs performFiltering on a worker
         * thread while the UI thread also uses the adapter.
         */
        private final Object mLock = new Object();
        private ArrayFilter mFilter;
        /**
         * Snapshot of the full list, taken on the first filter call. Every later filter matches
         * against it rather than the already narrowed list. It lives until the adapter is
         * replaced.
         */
        private Vector<ShareholderMeetingInfo> mOriginalValues;

        @Override
        public int getCount() {
            // Reads the shared vector that publishResults replaces, so the count follows the
            // latest filter result.
            return mShareholderMeetingInfo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the meeting name string, not the info object.
            return mShareholderMeetingInfo.get(position).meetingName;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            onClickListener listener;
            // A new row view stores its ViewHolder as the default tag and its click listener under
            // the item layout's id as key. Recycled views fetch both back, so each view keeps one
            // listener for its lifetime.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.vote_shareholdmeeting_choice_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.stockName = (TextView) convertView
                        .findViewById(R.id.tv_stock_name);
                viewHolder.meetingName = (TextView) convertView
                        .findViewById(R.id.tv_meeting_name);
                viewHolder.convenerName = (TextView) convertView
                        .findViewById(R.id.tv_gddhzkr);
                viewHolder.chairmanName = (TextView) convertView
                        .findViewById(R.id.tv_zhjyr);
                viewHolder.stockCode = (TextView) convertView
                        .findViewById(R.id.tv_stock_code);
                viewHolder.meetingItemLayout = (RelativeLayout) convertView
                        .findViewById(R.id.ll_meeting_item);
                listener = new onClickListener();
                viewHolder.meetingItemLayout.setOnClickListener(listener);
                convertView.setTag(viewHolder);
                convertView.setTag(viewHolder.meetingItemLayout.getId(),
                        listener);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                listener = (onClickListener) convertView.getTag(viewHolder.meetingItemLayout.getId());
            }

            // Binding is skipped when position is past the current list, for example right after
            // the list was cleared. The row then keeps its old text and listener position.
            if (mShareholderMeetingInfo != null && mShareholderMeetingInfo.size() > position) {
                viewHolder.stockName.setText(mShareholderMeetingInfo.get(position).stockName);
                viewHolder.meetingName.setText(mShareholderMeetingInfo.get(
                        position).meetingName);
                viewHolder.convenerName.setText(mShareholderMeetingInfo
                        .get(position).convenerName);
                viewHolder.chairmanName.setText(mShareholderMeetingInfo
                        .get(position).chairmanName);
                viewHolder.stockCode.setText(mShareholderMeetingInfo.get(
                        position).stockCode);
                listener.setPosition(position);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView stockName;
            public TextView meetingName;
            public TextView convenerName;
            public TextView chairmanName;
            public TextView stockCode;
            public RelativeLayout meetingItemLayout;

            private ViewHolder() {}
        }


        public Filter getFilter() {
            // Created lazily, one filter per adapter, so every search on this adapter shares the
            // same mOriginalValues snapshot.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        public class ArrayFilter extends Filter {

            private ArrayFilter() {}

            @SuppressWarnings("unchecked")
            @Override
            public FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The first call copies the full list while it is still unfiltered.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new Vector<ShareholderMeetingInfo>(
                                mShareholderMeetingInfo);
                    }
                }

                // An empty or null query returns a copy of the full snapshot, restoring every row.
                if (prefix == null || prefix.length() == 0) {
                    Vector<ShareholderMeetingInfo> list;
                    synchronized (mLock) {
                        list = new Vector<ShareholderMeetingInfo>(
                                mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Matching is case-insensitive against the stock code only. Any substring
                    // match keeps the row. Example: code "600519" with query "05" gives indexOf 2,
                    // so the row is kept.
                    String prefixString = prefix.toString().toLowerCase();

                    Vector<ShareholderMeetingInfo> values;
                    synchronized (mLock) {
                        values = new Vector<ShareholderMeetingInfo>(
                                mOriginalValues);
                    }

                    // Works on a copy taken under the lock, so the loop never reads the snapshot
                    // while another thread is copying it.
                    final int count = values.size();
                    final Vector newValues = new Vector();
                    for (int i = 0; i < count; i++) {
                        final ShareholderMeetingInfo value = values.get(i);
                        // stockCode is never null here because handleResponse stores "" in place
                        // of null.
                        final String valueText = value.stockCode.toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)
                                || valueText.indexOf(prefixString) != -1) {
                            newValues.add(value);
                        } else {
                            // Otherwise the code is split on spaces, and the row is kept if any
                            // word starts with the query; break stops after the first such word so
                            // the row is added once.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The filter result becomes the shared list read by getCount, getView and the row
                // listeners. Zero matches invalidate the list view, and getCount then reports 0.
                mShareholderMeetingInfo = (Vector<ShareholderMeetingInfo>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

    }
}
