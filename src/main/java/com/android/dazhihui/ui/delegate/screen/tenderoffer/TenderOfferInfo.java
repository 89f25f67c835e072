/*
 * Shows the tender offer information list. When the view is created it sends query 12338 and keeps
 * that request, and handleResponse turns the matching reply into InfoDataHolder rows using the
 * headers and fields looked up for 12339. InfoAdapter draws each row as two top values plus
 * labelled name/value lines: the first five are always visible, the rest sit in a section that
 * folds open, and the open state is stored on the row. Typing in the search box runs ArrayFilter
 * over each row's searchText, starting from the unfiltered list the adapter keeps, and puts the
 * matching subset into the adapter.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**要约收购信息
 *
 */
public class TenderOfferInfo extends DelegateBaseFragment {

    /**
     * Kept so handleResponse can compare by identity and ignore replies to any other request.
     */
    private TradeNioRequest request_query = null;// 查询
    private View mRootView;
    private ListView lv;
    private InfoAdapter infoAdapter;
    private RelativeLayout mRlSearch;
    private EditText mEtSearch;
    private ImageView mImgSearchClear;

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        TradeNioResponse trade_response = (TradeNioResponse) response;
        TradePack tradePack = trade_response.getTradePack();
        boolean existDB = TradePack.existDB(tradePack, getActivity());
        DataHolder dataHolder = DataHolder.getFrom(tradePack.getData());
        // Both checks must pass: the pack must hold a data body and the reply must belong to
        // request_query; anything else is ignored here after the base class has seen it.
        if (existDB && request == request_query) {
            if (!dataHolder.isOK()) {
                showShortToast(dataHolder.getMessage());
                return;
            }
            // 数据结果集存在
            if (dataHolder.getRowCount() > 0) {
                // The search bar appears only once at least one row came back, so an empty reply
                // never shows it.
                mRlSearch.setVisibility(View.VISIBLE);
                // Column titles come from index 0 and field ids from index 1, and they line up by
                // position, so values[i] always belongs to headers[i].
                String[][] headerAndFields = AWalkingDictionary.getHeadersAndFields("12339");
                String[] headers = headerAndFields[0];
                String[] fields = headerAndFields[1];
                if (headers == null || fields == null) return;
                List<InfoDataHolder> mData = new ArrayList<InfoDataHolder>();
                int rowCount = dataHolder.getRowCount();
                for (int index = 0; index < rowCount; ++index) {
                    String accountType = Functions.nonNull(dataHolder.getString(index, "1021"));
                    // Support type 3 drops Shanghai account rows and type 2 drops Shenzhen ones;
                    // any other support type keeps every row. For example, with type 3 a row whose
                    // 1021 is "5" is skipped.
                    if (DzhConstCustom.getTenderOfferSupportType() == 3 && TenderOfferHelper.isSHAccount(accountType)) {
                        continue;
                    } else if (DzhConstCustom.getTenderOfferSupportType() == 2 && TenderOfferHelper.isSZAccount(accountType)) {
                        continue;
                    }

                    // Each field's raw string is read for this row and then passed through
                    // changeWithFields, so the list shows the converted text rather than the raw
                    // value.
                    String[] values = new String[fields.length];
                    for (int i = 0; i < fields.length; ++i) {
                        values[i] = Functions.nonNull(dataHolder.getString(index, fields[i]));
                        values[i] = TradeHelper.changeWithFields(fields[i], values[i]);
                    }
                    // Field 1036 is kept apart from the shown values and is the only text the
                    // search box matches against.
                    String searthText = Functions.nonNull(dataHolder.getString(index, "1036"));
                    InfoDataHolder holder = new InfoDataHolder(values);
                    holder.searchText=searthText;
                    mData.add(holder);
                }
                // The adapter is built once with the first reply's headers; later replies reuse it
                // and replace only its rows.
                if (infoAdapter == null) {
                    infoAdapter = new InfoAdapter(headers);
                }
                if (lv.getAdapter() != infoAdapter) {
                    lv.setAdapter(infoAdapter);
                }
                // Even when every row was skipped by account type, an empty list is set and no
                // toast appears, because rowCount was above zero.
                infoAdapter.setData(mData);
            } else {
                showShortToast("抱歉，未查询到要约收购信息。");
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        showShortToast("网络请求超时，请稍候再试。");
    }

    @Override
    public void netException(IRequest request, Exception reason) {
        super.netException(request, reason);
        showShortToast("网络请求异常，请稍候再试。");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_tender_offer_info_layout, container, false);
        initView();
        // The query is sent before the listeners are attached; the reply comes back later through
        // handleResponse, so the views it uses already exist by then.
        sendQueryInfo();
        registerListener();
        return mRootView;
    }

    private void initView() {
        lv = (ListView) mRootView.findViewById(R.id.lv);
        mRlSearch = (RelativeLayout) mRootView.findViewById(R.id.rl_search);
        mEtSearch = (EditText) mRootView.findViewById(R.id.et_search);
        mImgSearchClear = (ImageView) mRootView.findViewById(R.id.img_clear);
    }

    private void registerListener() {
        // Starting a drag or a fling on the list hides the soft keyboard, so the search box
        // keyboard does not cover rows while scrolling.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // Skipped when the fragment is detached or no view holds focus, because
                        // both calls below need an activity and a focused window token.
                        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
                            break;
                        }
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                    case SCROLL_STATE_FLING:
                        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
                            break;
                        }
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering needs the adapter, so text typed before the first reply is not applied
                // until the text changes again.
                if (infoAdapter != null) {
                    infoAdapter.getFilter().filter(s);
                }
                // The clear icon is shown only while there is text to clear.
                if (s.length() > 0) {
                    mImgSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mImgSearchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mImgSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which filters with an empty prefix (all
                // rows come back) and hides the clear icon.
                mEtSearch.setText("");
            }
        });
    }

    /**
     * 发送要约收购查询请求
     */
    private void sendQueryInfo() {
        // Without a login no request is sent, so the list stays empty and no message is shown.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // 1036 is sent empty, which asks for the list without narrowing it by that field.
        DataHolder holder = TradeHelper.getDataHolder("12338").setString("1036", "");
        request_query = new TradeNioRequest(new TradePack[]{new TradePack(holder.getData())});
        request_query.setExtraData(holder);
        // The listener is registered before sending, so the reply reaches handleResponse.
        registRequestListener(request_query);
        sendRequest(request_query, true);
    }

    public static class ViewHolder {
        public TextView tvFirst;
        public TextView tvSecond;
        public LinearLayout llShow;//展示布局
        public LinearLayout llGone;//隐藏布局
        public TextView[] tvNames;//属性名
        public TextView[] tvSources;//属性值
        public ImageView ivArrow;  //展开按钮
    }

    /**
     * Holds the rows currently shown in data and the unfiltered copy in mOriginalValues; Filter
     * runs performFiltering on a worker thread and publishResults on the main thread, which is why
     * the copy is read under mLock.
     */
    public class InfoAdapter extends BaseAdapter implements Filterable{

        private LayoutInflater lf;
        private List<InfoDataHolder> data = new ArrayList<>();
        public final String[] headers;
        /**
         * Both fields hold whatever getView bound last; each recycled item view keeps its own
         * listener as a tag, and getView reloads it into clickListener.
         */
        public  ViewHolder  holder ;
        public  MyOnClickListener clickListener;
        private ArrayFilter mFilter;
        /**
         * The unfiltered list of the last setData (null before any), that all filtering starts
         * from.
         */
        private List<InfoDataHolder> mOriginalValues = null;
        /**
         * Guards every read and write of mOriginalValues between setData on the main thread and
         * performFiltering on the filter thread.
         */
        private final Object mLock = new Object();
        /**
         * Set to the row bound in the latest getView call.
         */
        public InfoDataHolder currentItem;

        public InfoAdapter(String[] headers) {
            this.headers = headers;

            lf = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view builds its label/value lines once from the header count; recycled
            // views keep them, because the adapter's headers never change.
            if (convertView == null) {
                convertView = lf.inflate(R.layout.trade_tender_offer_info_item_layout, null);
                holder = new ViewHolder();
                holder.tvFirst = (TextView) convertView.findViewById(R.id.tv_1);
                holder.tvSecond = (TextView) convertView.findViewById(R.id.tv_2);
                holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv);
                clickListener = new MyOnClickListener();
                holder.ivArrow.setOnClickListener(clickListener);
                // The listener is stored under the arrow's id as the key, next to the ViewHolder
                // tag, so a recycled view can get back the same listener instance.
                convertView.setTag(holder.ivArrow.getId(),clickListener);
                holder.llShow = (LinearLayout) convertView.findViewById(R.id.ll_show);
                holder.llGone = (LinearLayout) convertView.findViewById(R.id.ll_gone);

                //创建可变布局
                View[] views = new View[headers.length - 2];
                // The first two headers go to tvFirst and tvSecond, so only headers.length - 2
                // label/value lines are made.
                holder.tvNames = new TextView[headers.length - 2];
                holder.tvSources = new TextView[headers.length - 2];
                for (int j = 0; j < views.length; j++) {
                    views[j] = lf.inflate(R.layout.trade_tender_offer_info_text_layout, null);
                    holder.tvNames[j] = (TextView) views[j].findViewById(R.id.tv_name);
                    holder.tvSources[j] = (TextView) views[j].findViewById(R.id.tv_source);
                    if (j <= 4) {
                        holder.llShow.addView(views[j]);
                    } else {
                        holder.llGone.addView(views[j]);
                    }
                }
                // More than seven headers means at least one line sits in llGone, so only then is
                // the arrow shown; with 7 headers all five lines are visible and the arrow is
                // hidden.
                if (headers.length <= 7) {
                    holder.ivArrow.setVisibility(View.GONE);
                } else {
                    holder.ivArrow.setVisibility(View.VISIBLE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                clickListener= (MyOnClickListener) convertView.getTag(holder.ivArrow.getId());
            }

            // The open state is read from the row, not the view, so a recycled view shows the
            // state of the row it now displays.
            currentItem = data.get(position);

            if (currentItem.expanded) {
                holder.ivArrow.setImageResource(R.drawable.list_arrow_up_selector);
                holder.llGone.setVisibility(View.VISIBLE);//展开按钮已被点击
            } else {
                holder.ivArrow.setImageResource(R.drawable.list_arrow_down_selector);
                holder.llGone.setVisibility(View.GONE);//未展开或已折叠
            }
            holder.tvFirst.setText(currentItem.values[0]);
            holder.tvSecond.setText(currentItem.values[1]);
            // Offset by 2 because values[0] and values[1] already went to the two top text views.
            for (int k = 0; k < headers.length - 2; k++) {
                holder.tvNames[k].setText(headers[k + 2]);
                holder.tvSources[k].setText(currentItem.values[k + 2]);
            }

            // Rebinding the shared listener to this position and holder makes a tap on the arrow
            // toggle the row this view shows now.
            clickListener.position= position;
            clickListener.holder=holder;

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created lazily and reused, so repeated filter calls go through one Filter, which
            // replaces an older pending request with the newest.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        public class MyOnClickListener implements View.OnClickListener {


            public ViewHolder holder;
            public int position;

            @Override
            public void onClick(View v) {
                // The flag is flipped on the row in data and the views are updated directly,
                // without notifyDataSetChanged; the next getView then rebuilds the same state from
                // the flag.
                if (data.get(position).expanded) {
                    holder.llGone.setVisibility(View.GONE);
                    holder.ivArrow.setImageResource(R.drawable.list_arrow_down_selector);
                    data.get(position).expanded = false;
                } else {
                    holder.llGone.setVisibility(View.VISIBLE);
                    holder.ivArrow.setImageResource(R.drawable.list_arrow_up_selector);
                    data.get(position).expanded = true;
                }
            }
        }

        public void setData(List<InfoDataHolder> data) {
            synchronized (mLock) {
                // A copy is taken so that later filtering never changes the list the caller passed
                // in.
                mOriginalValues = new ArrayList<InfoDataHolder>(data);
            }
            // The full new list is shown at once; text already in the search box is applied again
            // only on the next text change.
            this.data = data;

            notifyDataSetChanged();
        }

        /**
         * Keeps the items whose search text starts with or contains the typed
         * text, or has a word starting with it.
         */
        public class ArrayFilter extends Filter {
            private ArrayFilter() {
            }

            @Override
            public FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // setData captures the unfiltered list; every pass starts from it.
                if (mOriginalValues == null) {
                    // Reached only when filtering runs before any setData; the rows shown at that
                    // moment then become the base.
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<InfoDataHolder>(InfoAdapter.this.data);
                    }
                }

                // An empty or null prefix brings back a copy of every original row.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<InfoDataHolder> list;
                    synchronized (mLock) {
                        list = new ArrayList<InfoDataHolder>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Both the prefix and each searchText are lowercased, so the match ignores
                    // case; for example, typing "AB" finds "xabc".
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<InfoDataHolder> values;
                    synchronized (mLock) {
                        values = new ArrayList<InfoDataHolder>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<InfoDataHolder> newValues = new ArrayList<InfoDataHolder>();

                    // A row is kept if its searchText contains the prefix anywhere; otherwise it
                    // is split on single spaces and kept if any word starts with the prefix.
                    for (int i = 0; i < count; i++) {
                        final InfoDataHolder value = values.get(i);
                        final String valueText = value.searchText.toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString) != -1) {
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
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

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list replaces data, so getCount, getItem and the arrow toggle all
                // use positions in the filtered list.
                InfoAdapter.this.data = (List<InfoDataHolder>) results.values;
                // No matches invalidates the list instead of only refreshing it.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * One list row: values in header order, the 1036 text used for search, and whether its extra
     * lines are open; rows start closed.
     */
    public class InfoDataHolder{
        public String searchText;
        public InfoDataHolder(String[] values) {
            this.values=values;
            expanded = false;
        }

        public String[] values;//所有属性值
        public boolean expanded;//该条目是否展开
    }

}
