/*
 * Lets the user rank subscription entries by priority and send that ranking to the trade server.
 * onCreateView wires the view and sends a query. When the reply arrives, handleResponse builds the
 * list adapter, which sorts rows by their current priority and gives each row a spinner whose
 * index 0 is a blank unset choice. The submit button checks that every row has a set and distinct
 * priority, shows a confirmation dialog, and on confirm sends all rows in one multi-item request.
 * A successful reply shows the server message and queries again, and the static spinner adapter is
 * rebuilt on the first row bind after each new list.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.BaseDialog;

import java.util.Hashtable;
import java.util.LinkedList;

public class NewStockPrioritySetting extends DelegateBaseFragment {
    private Button prioritySubmitButton;
    /**
     * Spinner index 0 is the blank entry, so this value marks a row whose priority is unset;
     * parsed priorities outside 1..row count also map here.
     */
    private static final int ILLEGAL_PRIORITY_VALUE_INDEX = 0;
    private TradeNioRequest request_entrust;
    private TradeNioRequest request_query;
    private ListView priorityListView;
    private NewSharePriorityAdaper priorityAdaper;
    private int type = -1;
    /**
     * Static, so all instances share it; the list adapter constructor clears it so that the next
     * getView builds one sized for the new row count.
     */
    private static HideFirstItemAdapter<String> priorityValueAdapter;
    /**
     * Guards initializeComponent so it runs at most once per instance.
     */
    private boolean _contentLoaded;

    private View mRootView;
    /**
     * Index i holds the text shown at spinner index i: "" at 0, then "1".."n". The same text is
     * sent as each row's priority and shown in the confirmation dialog.
     */
    private String[] priorityValueStrings;

    public static boolean isPriorityValid(NewStockPrioritySetting newStockPrioritySetting) {
        return newStockPrioritySetting.checkPriorityIndexValue();
    }

    /**
     * Returns false without a prompt when there is no adapter or no rows. Otherwise each row is
     * checked for the unset index and then compared with every later row, and the first problem
     * found is prompted and ends the check; e.g. indices [1, 2, 1] fail on the pair at rows 0 and
     * 2.
     */
    private boolean checkPriorityIndexValue() {
        if (priorityAdaper != null) {
            LinkedList<ResponseRGXX> listData = priorityAdaper.getListData();
            if (listData== null||listData.size() == 0) return false;
            int length = listData.size();
            for (int i = 0; i < length; i++) {
                ResponseRGXX sourceRgxx = listData.get(i);
                if (sourceRgxx.PriorityValueIndex == NewStockPrioritySetting.ILLEGAL_PRIORITY_VALUE_INDEX) {
                    promptTrade("有部分优先级尚未设置，请设置完整");
                    return false;
                }
                for (int j = i + 1; j < length; j++) {
                    ResponseRGXX targetRgxx = listData.get(j);
                    if (sourceRgxx.PriorityValueIndex == targetRgxx.PriorityValueIndex) {
                        promptTrade("优先级数字设置相同，请设置不同的数字");
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static void showPriorityConfirm(NewStockPrioritySetting newStockPrioritySetting) {
        newStockPrioritySetting.showSetPriorityConfirm();
    }

    public static void submitPriority(NewStockPrioritySetting newStockPrioritySetting) {
        newStockPrioritySetting.sendSetPriority();
    }

    public static int getIllegalPriorityValueIndex() {
        return ILLEGAL_PRIORITY_VALUE_INDEX;
    }
    /**
     * Holds the rows of one query reply in display order and binds each to a row view with a
     * priority spinner.
     */
    public class NewSharePriorityAdaper extends BaseAdapter {

        private LinkedList<ResponseRGXX> listData;

        /**
         * Builds the list by insertion: unset rows go to the end, set rows go before the first
         * unset or strictly larger one, so equal values keep reply order. Example: priorities 2,
         * unset, 1 give [2], then [2, unset], then [1, 2, unset]. A null holder leaves listData
         * null, which getCount treats as empty.
         */
        public NewSharePriorityAdaper(DataHolder holder) {
            if (holder != null) {
                listData = new LinkedList<ResponseRGXX>();
                int rowsCount = holder.getRowCount();
                Hashtable<String, String>[] body = holder.getBody();
                for (int i = 0; i < rowsCount; i++) {
                    Hashtable<String, String> h = body[i];
                    ResponseRGXX rgxx = new ResponseRGXX(h, rowsCount);
                    if (rgxx.PriorityValueIndex == ILLEGAL_PRIORITY_VALUE_INDEX) {
                        listData.add(listData.size(), rgxx);
                    } else {
                        // insert before the first unset or larger priority, otherwise at the end
                        int j;
                        for (j = 0; j < listData.size(); j++) {
                            ResponseRGXX rgxx2 = listData.get(j);
                            if (rgxx2.PriorityValueIndex == ILLEGAL_PRIORITY_VALUE_INDEX || rgxx.PriorityValueIndex < rgxx2.PriorityValueIndex) {
                                break;
                            }
                        }
                        listData.add(j, rgxx);
                    }
                }
            }
            // Dropping the shared spinner adapter makes getView rebuild the value list for this
            // row count.
            setPriorityValueAdapter(null);
        }

        @Override
        public int getCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions outside the list yield null, and the callers here check for that.
            return position >= 0 && position < listData.size() ? listData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public LinkedList<ResponseRGXX> getListData() {
            return listData;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            OnPriorityItemSelectedListener onItemSelectedListener;
            // A fresh view gets a holder and its own selection listener. The listener is kept as a
            // keyed tag under the spinner's id so a recycled view can find it again and point it
            // at a new row.
            if (convertView == null) {
                convertView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.trade_newshare_prioritysetting_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.stockNameTextView);
                viewHolder.codeText = (TextView) convertView.findViewById(R.id.stockCodeTextView);
                viewHolder.winNumberText = (TextView) convertView.findViewById(R.id.winNumberCodeTextView);

                viewHolder.prioritySpinner = (Spinner) convertView.findViewById(R.id.prioritySpinner);
                onItemSelectedListener = new OnPriorityItemSelectedListener();
                viewHolder.prioritySpinner.setOnItemSelectedListener(onItemSelectedListener);

                convertView.setTag(viewHolder);
                convertView.setTag(viewHolder.prioritySpinner.getId(), onItemSelectedListener);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                onItemSelectedListener = (OnPriorityItemSelectedListener) convertView.getTag(viewHolder.prioritySpinner.getId());
            }
            // Positions past the current list get the view back unbound.
            if (getCount()<=position){
                return convertView;
            }
            // Must run before setSelection below, because a selection callback writes into
            // whichever row this listener points at.
            onItemSelectedListener.setPosition(position);
            ResponseRGXX rgxx = (ResponseRGXX) getItem(position);
            if (rgxx != null) {
                viewHolder.nameText.setText(rgxx.StockName);
                viewHolder.codeText.setText(rgxx.StockCode);
                viewHolder.winNumberText.setText(rgxx.WinNumber);
                // Built once per list: with 3 rows the strings are "", "1", "2", "3", so a spinner
                // index equals the priority number it shows.
                if (getPriorityValueAdapter() == null) {
                    int length = getCount();
                    setPriorityValueStrings(NewStockPrioritySetting.this, new String[length + 1]);
                    getPriorityValueStrings(NewStockPrioritySetting.this)[0] = "";
                    for (int i = 1; i < length + 1; i++) {
                        getPriorityValueStrings(NewStockPrioritySetting.this)[i] = String.valueOf(i);
                    }
                    setPriorityValueAdapter(new HideFirstItemAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getPriorityValueStrings(NewStockPrioritySetting.this)));
                    getPriorityValueAdapter().setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                }
                viewHolder.prioritySpinner.setAdapter(getPriorityValueAdapter());
                // Restores the row's stored index; a resulting selection callback writes the same
                // value back.
                viewHolder.prioritySpinner.setSelection(rgxx.PriorityValueIndex);
            }
            return convertView;
        }
    }

    /**
     * Static accessors for the shared spinner adapter; the setter returns the value it stored.
     */
    public static HideFirstItemAdapter getPriorityValueAdapter() {
        return priorityValueAdapter;
    }
    public static HideFirstItemAdapter setPriorityValueAdapter(HideFirstItemAdapter<String> spinnerAdapter) {
        priorityValueAdapter = spinnerAdapter;
        return priorityValueAdapter;
    }

    /**
     * Spinner adapter whose drop-down hides position 0, so the blank unset entry can show in the
     * closed spinner but cannot be picked from the list.
     */
    public class HideFirstItemAdapter<T> extends ArrayAdapter<T> {

        public HideFirstItemAdapter(Context context, int resource, T[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            //位置为0的项目创建一个高度为0的 dummy view    
            View view;
            // Position 0 gets a zero-height, GONE view. Other positions call super with a null
            // convertView, so this hidden placeholder is never reused for a visible entry.
            if (position == 0) {
                TextView tv = new TextView(getContext());
                tv.setHeight(0);
                tv.setVisibility(View.GONE);
                view = tv;
            } else {
                //对其他项目使用默认视图
                view = super.getDropDownView(position, null, parent);
            }
            parent.setVerticalScrollBarEnabled(false);
            return view;
        }
    }

    /**
     * Static accessors for an instance's priorityValueStrings; the setter returns the array it
     * stored.
     */
    public static String[] getPriorityValueStrings(NewStockPrioritySetting newStockPrioritySetting) {
        return newStockPrioritySetting.priorityValueStrings;
    }

    public static String[] setPriorityValueStrings(NewStockPrioritySetting newStockPrioritySetting, String[] strings) {
        newStockPrioritySetting.priorityValueStrings = strings;
        return newStockPrioritySetting.priorityValueStrings;
    }

    /**
     * Reads the type argument, which defaults to -1. Type 8192 relabels the name and code column
     * headers and also adds a field to the query in sendRGXX.
     */
    private void initializeComponent(View rootView) {
        if (_contentLoaded)
            return;
        _contentLoaded = true;
        priorityListView = (ListView) rootView.findViewById(R.id.priorityListView);
        prioritySubmitButton = (Button) rootView.findViewById(R.id.prioritySubmitButton);
        // The confirmation dialog opens only after validation passes; on failure, validation shows
        // its own prompt.
        prioritySubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isPriorityValid(NewStockPrioritySetting.this)) {
                    showPriorityConfirm(NewStockPrioritySetting.this);
                }
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", -1);
        }
        if (type == 8192) {
            TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvName.setText("债券名称");
            TextView tvCode = (TextView) rootView.findViewById(R.id.tv_code);
            tvCode.setText("债券代码");
        }
    }

    public static NewSharePriorityAdaper getPriorityAdapter(NewStockPrioritySetting newStockPrioritySetting) {
        return newStockPrioritySetting.priorityAdaper;
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initializeComponent must run before sendRGXX, since the query reads type and the reply
        // handler uses the list view and the submit button.
        mRootView=inflater.inflate(R.layout.trade_newshare_prioritysetting_layout, container, false);
         initializeComponent(mRootView);
         sendRGXX();
        return mRootView;
    }

    /**
     * One listener per row view. Its position field is the list row it currently edits, while the
     * position argument of onItemSelected is the chosen spinner index.
     */
    public class OnPriorityItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public int position;
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ResponseRGXX item = (ResponseRGXX) getPriorityAdapter(NewStockPrioritySetting.this).getItem(this.position);
            if (item != null) {
                // Stores the spinner index directly as the row's priority index, so choosing the
                // blank entry makes the row unset again.
                ResponseRGXX.applyPriorityValueIndex(item, position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response == null)
            return;
        DataHolder holder = DataHolder.getFrom(((TradeNioResponse) response).getTradePack().getData());
        if (request == request_query) {
            // 可申购的股票列表
            if (holder.isOK()) {
                // An empty reply shows the no-record background and leaves the previous adapter
                // and button state in place.
                if (holder.getRowCount() == 0) {
                    priorityListView.setBackgroundResource(R.drawable.norecord);
                    return;
                }
                priorityListView.setBackgroundResource(R.drawable.white_shadow_bg);
                // A new adapter replaces the old one, which also clears the shared spinner values.
                priorityAdaper = new NewSharePriorityAdaper(holder);
                priorityListView.setAdapter(priorityAdaper);
                prioritySubmitButton.setEnabled(true);
            } else {
                Toast toast = Toast.makeText(getActivity(), holder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        if (request == request_entrust) {
            // 设置优先级
            if (holder.isOK()) {
                // After a successful update, the reply's first-row message is shown and the list
                // is queried again, so the screen shows the saved order.
                if (holder.getRowCount() == 0)
                    return;
                promptTrade(holder.getString(0, "1273"));
                sendRGXX();
            } else {
                Toast toast = Toast.makeText(getActivity(), holder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
    }

    @Override
    public void netException(IRequest request, Exception exception) {
        super.netException(request, exception);
    }


    // 认购信息查询
    private void sendRGXX() {
        // The function id depends on the entrust mode, the fields are fixed request parameters,
        // and type 8192 adds one more. The request is kept in request_query so that handleResponse
        // can recognise its reply.
        DataHolder dh = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "12940" : "12926");
        dh.setInt("1206", 0);
        dh.setInt("1277", 100);
        dh.setInt("6133", 0);
        dh.setString("2315", "4");
        dh.setString("1972", "");
        if(type==8192){
            dh.setString("1026", "2");
        }
        int len = 1;
        TradePack[] pack = new TradePack[len];
        pack[0] = new TradePack(dh.getData());
        registRequestListener(request_query = new TradeNioRequest(pack));
        sendRequest(request_query, true);
    }

    // 设置优先级
    private void sendSetPriority() {
        // Sends every row as one multi-item packet, each with its priority text from
        // priorityValueStrings and its 1800 field. This is reached only after
        // checkPriorityIndexValue passes, so no index is 0 here, and parsed or chosen indices stay
        // within 1..row count, the range of the strings array.
        DataHolder holder = TradeHelper.getDataHolder(TradeHelper.entrust_mode == 1 ? "18408" : "18406");
        LinkedList<ResponseRGXX> listData = priorityAdaper.getListData();
        int len = listData.size();
        // multiDataBegin, each item's Begin and End, and multiDataEnd are called in this order
        // with the same count and indices, and only then does getMultiData read the result.
        holder.multiDataBegin(len);
        for (int index = 0; index < len; index++) {
            ResponseRGXX rgxx = listData.get(index);
            holder.multiDataItemBegin(index);
                holder.setMultiDataItemString("3204", priorityValueStrings[rgxx.PriorityValueIndex])
                        .setMultiDataItemString("1800", rgxx.Str1800)
                        .setMultiDataItemString("2315", "0");
                holder.multiDataItemEnd(index);
        }
        holder.multiDataEnd(len);
        int packNum = 1;
        TradePack[] packs = new TradePack[packNum];
        packs[0] = new TradePack(holder.getMultiData());
        registRequestListener(request_entrust = new TradeNioRequest(packs));
        sendRequest(request_entrust, true);
    }

    private void showSetPriorityConfirm() {
        // Lists each row as name, code and chosen priority text, one row per line; confirming
        // submits, and cancelling does nothing.
        StringBuilder confirmStringBuilder = new StringBuilder();
        int len = priorityAdaper.getCount();
        for (int index = 0; index < len; index++) {
            ResponseRGXX rgxx = (ResponseRGXX) priorityAdaper.getItem(index);
            if (rgxx != null) {
                confirmStringBuilder.append(rgxx.StockName).append(" ").append(rgxx.StockCode).append(" ").append("优先级").append(priorityValueStrings[rgxx.PriorityValueIndex]).append("\n");
            }
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("设置优先级确认");
        dialog.setContent(confirmStringBuilder.toString());
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                submitPriority(NewStockPrioritySetting.this);
            }
        });
        dialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    /**
     * One subscription row from the query reply; fields missing from the row fall back to "--".
     */
    public class ResponseRGXX {
        public String StockName;
        public String StockCode;
        public String WinNumber;
        public int PriorityValueIndex;
        public String Str1800;

        /**
         * count is the total row count and is the largest valid priority. With count 3: "2" gives
         * index 2, "5" or "0" give the unset index, and the "--" default fails to parse and also
         * gives the unset index. A null row leaves every field at its default, so the index is 0.
         */
        public ResponseRGXX(Hashtable<String, String> usefulInfo, int count) {
            if (usefulInfo == null)
                return;
            StockName = getString(usefulInfo, "1037", "--");
            StockCode = getString(usefulInfo, "1036", "--");
            WinNumber = getString(usefulInfo, "1219", "--");
            Str1800 = getString(usefulInfo, "1800", "--");
            String priority = getString(usefulInfo, "3204", "--");
            try {
                int priorityIntValue = Integer.parseInt(priority);
                if (priorityIntValue < 1 || priorityIntValue > count)
                    PriorityValueIndex = getIllegalPriorityValueIndex();
                else
                    PriorityValueIndex = priorityIntValue;
            } catch (NumberFormatException e) {
                PriorityValueIndex = getIllegalPriorityValueIndex();
            }
        }

        private void setPriorityValueIndex(int position) {
            PriorityValueIndex = position;
        }

        public static void applyPriorityValueIndex(ResponseRGXX rgxx, int position) {
            rgxx.setPriorityValueIndex(position);
        }

        public String getString(Hashtable<String, String> h, String key, String value) {
            // Returns the default when the key is absent or maps to null.
            return h.containsKey(key) ? h.get(key) != null ? h.get(key) : value : value;
        }
    }

    /**
     * Caches one row view's children so recycled views skip the lookups.
     */
    public static class ViewHolder {
        public TextView nameText;
        public TextView codeText;
        public Spinner prioritySpinner;
        public TextView winNumberText;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Queries again on every show once the view exists, so returning to the screen refreshes the
     * list; the first load comes from onCreateView.
     */
    @Override
    public void show() {
        super.show();
        if(mRootView!=null) {
            sendRGXX();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }




}
