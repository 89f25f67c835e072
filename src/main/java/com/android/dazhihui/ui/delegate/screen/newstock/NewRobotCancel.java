/*
 * Fragment tab that lists new-stock robot orders and lets the user cancel one. Each time the tab
 * becomes visible, it clears the list and pages through 18006 query replies into mSingleInfos.
 * new_beginID holds the next offset and number holds the page size; each query reply adds its rows
 * and may send the next page. A row's cancel button opens a confirm dialog, and confirming sends
 * 18008 with that row's entrust number. A successful cancel shows the server message and reloads
 * the list from offset 0. Replies are matched by identity against the most recent request_query or
 * request_cancel.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class NewRobotCancel extends TradeTabViewBaseFragment {
    /**
     * 根视图
     */
    private View mRootView;
    /**
     * 数据对象
     */
    private DataHolder mdataHolder;
    private ListView mListView;
    private MyAdapter adapter;
    private TradeNioRequest request_query;
    private TradeNioRequest request_cancel;
    private List<SingleInfo> mSingleInfos;
    /**
     * Number of rows in the latest query reply; it drives both the parse loop and the paging
     * decision.
     */
    public int rowCount = 0;
    /**
     * Total from field "1289" of the latest reply; -1 means the server gave no total, so paging
     * falls back to checking whether a full page came back.
     */
    public int totalCount = 0;
    /**
     * Offset sent as "1206": the count of rows already loaded, reset to 0 whenever the list is
     * rebuilt.
     */
    private int new_beginID = 0;
    private Button mBtnSubmit;
	/**
	 * Page size sent as "1277": the request table length for the first page, then 10 for each
	 * follow-up page.
	 */
	private int number = StockController.getInstance().getRequestTableLength();


    private void clearViewData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        decodeArguments(getArguments());
        mRootView = inflater.inflate(R.layout.trade_new_robot_cancel, null);
        // Created before the adapter exists, so replies that arrive before the first adapter is
        // set can still append to it.
        mSingleInfos = new Vector<>();
        findViews(mRootView);
        initViews();
        super.afterCreateView();
        return mRootView;
    }

    private void decodeArguments(Bundle bundle) {

    }

    private void findViews(View view) {
        mListView = (ListView) view.findViewById(R.id.listview);
    }

    private boolean initViews() {
        return true;
    }

    @Override
    public void onVisible() {
        // The list is cleared here but the adapter is only notified when the reply arrives, so the
        // old rows stay on screen until then.
        mSingleInfos.clear();
        new_beginID = 0;
		number = StockController.getInstance().getRequestTableLength();
        send18006();
    }

    private String getStatusName(String status) {
        if (status.equals("0")) {
            return "未报";
        } else if (status.equals("1")) {
            return "已报";
        } else if (status.equals("2")) {
            return "已报";
        } else if (status.equals("3")) {
            return "废单";
        } else if (status.equals("4")) {
            return "废单";
        } else {
            return "";
        }

    }


    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSingleInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mSingleInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            MyOnClickListener listener;
            if (convertView == null) {
                // The listener is stored as a keyed tag under the cancel button's resource id, so
                // a recycled row reuses the same listener and only its position changes.
                convertView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.trade_new_robot_cancel_item, null);
                holder = new ViewHolder();
                holder.codeView = ((TextView) convertView.findViewById(R.id.code));
                holder.nameView = ((TextView) convertView.findViewById(R.id.name));
                holder.billDateView = (TextView) convertView.findViewById(R.id.bill_date);
                holder.applyDateView = (TextView) convertView.findViewById(R.id.apply_date);
                holder.cancelButton = (Button) convertView.findViewById(R.id.cancel);
                holder.statusView = (TextView) convertView.findViewById(R.id.status);
                listener = new MyOnClickListener();
                holder.cancelButton.setOnClickListener(listener);
                convertView.setTag(holder);
                convertView.setTag(holder.cancelButton.getId(), listener);
            } else {
                holder = (ViewHolder) convertView.getTag();
                listener = (MyOnClickListener) convertView.getTag(holder.cancelButton.getId());
            }
            // Skips binding when the position is past the list, which can happen if the list was
            // cleared before the adapter was notified.
            if (mSingleInfos != null && mSingleInfos.size() > position) {
                holder.nameView.setText(mSingleInfos.get(position).stockName);
                holder.codeView.setText(mSingleInfos.get(position).stockCode);
                holder.billDateView.setText(mSingleInfos.get(position).orderTime);
                holder.applyDateView.setText(mSingleInfos.get(position).applyTime);
                holder.statusView.setText(mSingleInfos.get(position).status);
                // Points the shared listener at the bound row, so a click cancels the row shown
                // and not the row the view was first inflated for.
                listener.setPosition(position);
            }
            return convertView;
        }

    }

    public class ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public TextView billDateView;
        public TextView applyDateView;
        public Button cancelButton;
        public TextView statusView;

        private ViewHolder() {
        }
    }


    /**
     * One order row as parsed from a query reply; entrustNo, from field "1800", is what a cancel
     * sends, and it is "" when the field is missing.
     */
    public class SingleInfo {
        /**
         * Index within the reply that carried the row, so it restarts at 0 on each page and is not
         * the row's place in the whole list.
         */
        public int position;
        public String stockName;
        public String stockCode;
        public String orderTime;
        public String applyTime;
        public String status;
        public String entrustNo = "";
    }


    public class MyOnClickListener implements View.OnClickListener {

        public int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks that arrive after the list was emptied, for example while a reload is
            // pending.
            if (mSingleInfos == null || mSingleInfos.size() == 0) {
                return;
            }
            isConfirm(mSingleInfos.get(position));
        }

    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // Query and cancel replies both come here and are told apart by reference, so a reply to a
        // query that a newer send18006 replaced matches neither branch.
        super.handleResponse(request, response);
        TradePack tradePack = ((TradeNioResponse)response).getTradePack();
        if(tradePack != null) {
            mdataHolder = DataHolder.getFrom(tradePack.getData());
            if(request == request_query) {
                if(mdataHolder.isOK()) {
                    rowCount = mdataHolder.getRowCount();
                    totalCount = mdataHolder.getInt("1289");
                    // The list counts as empty only on the first page with no rows and no total;
                    // the list is then cleared and shows the norecord background.
                    if (new_beginID == 0 && rowCount <= 0 && totalCount <= 0) {
                        if (adapter != null) {
                            mSingleInfos.clear();
                            adapter.notifyDataSetChanged();
                            mListView.scrollTo(0, 0);
                        }
                        mListView.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    mListView.setBackgroundResource(R.drawable.white_shadow_bg);
                    Hashtable<String, String>[] body = mdataHolder.getBody();
                    for (int i = 0; i < rowCount; i++) {
                        SingleInfo mSingleInfo = new SingleInfo();
                        mSingleInfo.position = i;
                        // Missing name, code or order-time fields become "" so the list never
                        // shows null; present values are trimmed.
                        mSingleInfo.stockName = mdataHolder.getString(i, "1037") == null ? "" : mdataHolder.getString(i, "1037").trim();
                        mSingleInfo.stockCode = mdataHolder.getString(i, "1036") == null ? "" : mdataHolder.getString(i, "1036").trim();
                        mSingleInfo.orderTime = mdataHolder.getString(i, "1038") == null ? "" : mdataHolder.getString(i, "1038").trim();
                        // The two apply fields are joined by a space, so "A" and "B" give "A B",
                        // and two missing fields give a single space.
                        mSingleInfo.applyTime = Functions.nonNull(mdataHolder.getString(i, "6106")) + " " + Functions.nonNull(mdataHolder.getString(i, "6107"));
                        mSingleInfo.status = Functions.nonNull(mdataHolder.getString(i, "1043"));
                        mSingleInfo.entrustNo = getCallBackString(body[i], "1800", "");
                        mSingleInfos.add(mSingleInfo);
                    }
                    // For example, a first page of 20 rows moves the offset to 20, so the next
                    // request starts after the rows already shown.
                    new_beginID += rowCount;
                    // The first successful reply creates and attaches the adapter; later replies
                    // only refresh it and scroll back to the top.
                    if (adapter == null) {
                        adapter = new MyAdapter();
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        mListView.scrollTo(0, 0);
                    }
                    // With a known total, paging continues while the offset is below it. For
                    // example, with a total of 25, a first page of 20 is followed by a request for
                    // 10 from offset 20; the 5 rows that come back reach 25, and paging stops.
                    // With no total, paging continues only while a reply fills the whole page it
                    // asked for.
                    if (totalCount == -1) {
                        // 无总数,需要预先判断
                        if (rowCount == number) {
							number = 10;
                            send18006();
                        }
                    } else if (new_beginID < totalCount) {
						number = 10;
                        send18006();
                    }
                } else {
                    Toast toast = Toast.makeText(getActivity(), mdataHolder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            // A successful cancel with no rows returns without a message or reload. Otherwise it
            // shows field "1208", restores the offset and first-page size, empties the list and
            // queries again.
            if (request == request_cancel) {
                if(mdataHolder.isOK()) {
                    if (mdataHolder.getRowCount() == 0) {
                        return;
                    }
                    promptTrade(mdataHolder.getString(0, "1208"));
                    new_beginID = 0;
					number = StockController.getInstance().getRequestTableLength();
                    mSingleInfos.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    send18006();
                } else {
                    Toast toast = Toast.makeText(getActivity(), mdataHolder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

        }
    }

    /**
     * Returns the value under key str in one raw body row, or errorStr when the key is absent.
     */
    public String getCallBackString(Hashtable<String, String> hashtable,
                                    String str, String errorStr) {
        if (hashtable.containsKey(str)) {
            String result = hashtable.get(str);
            if (result != null) {
                return result;
            }
            return errorStr;
        }
        return errorStr;
    }

    /**
     * Builds the 18006 order query. The date window is given by TradeHelper.getDate(-30) and
     * getDate(0), paging uses new_beginID and number, and the result replaces request_query so
     * only this newest query's reply is handled.
     */
    public void send18006() {
        DataHolder dataHolder = TradeHelper.getDataHolder("18006");
        dataHolder.setString("1022", TradeHelper.getDate(-30));//起始日期
        dataHolder.setString("1023", TradeHelper.getDate(0));//终止日期
        dataHolder.setString("1214", "1");
        dataHolder.setString("1206", new_beginID + "");
        dataHolder.setString("1277", number+"");//请求条数
        dataHolder.setString("1972", "");
        TradePack[] mTradePacks = {new TradePack(dataHolder.getData())};
        request_query = new TradeNioRequest(mTradePacks);
        request_query.setRequestListener(this);
        sendRequest(request_query, true);

    }

    /**
     * Sends the 18008 cancel for one entrust number and replaces request_cancel, so handleResponse
     * recognises only the latest cancel's reply.
     */
    public void send18008(String entrustNo) {
        DataHolder dataHolder = TradeHelper.getDataHolder("18008");
        dataHolder.setString("1800", entrustNo);
        TradePack[] mTradePacks = {new TradePack(dataHolder.getData())};
        request_cancel = new TradeNioRequest(mTradePacks);
        request_cancel.setRequestListener(this);
        sendRequest(request_cancel, true);
    }


    /**
     * Shows the row's fields in a confirm dialog. Only the confirm button sends the cancel, and
     * the cancel button has no listener, so it just closes the dialog.
     */
    private void isConfirm(final SingleInfo entity) {
        DialogModel model = DialogModel.create();
        model.add("股票代码:", entity.stockCode);
        model.add("股票名称:", entity.stockName);
        model.add("埋单时间:", entity.orderTime);
        model.add("申购时间:", entity.applyTime);
        model.add("状态:", entity.status);
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("撤销");
        dialog.setTableContent(model.getTableList());
        dialog.setConfirm("确定", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                send18008(entity.entrustNo);
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.show(getActivity());
     

    }
}
