/*
 * Shows the user's stock warning list, fetches it from the server and lets the user delete
 * entries. sendWarningSet wraps a list request (type 347) inside a 3001 envelope. handleResponse
 * parses the reply, empties the shared StockController warning list and refills it with the valid
 * items. It then sends a 341 delete request for any invalid codes, and a successful 341 reply
 * triggers a new list request. The adapter reads rows straight from that shared list, the edit
 * button toggles its delete mode, and the codes field carries the pending deletion from a row's
 * delete icon to the confirm dialog.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.JsonWarnVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.Functions;
import com.torvetor.home.search.SearchStockActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageWarnListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Row captions from the message_warning_set array; getView uses indices 0 to 6, so the array
     * must hold at least seven entries.
     */
    private String[] strTitle = null;
    private MyAdapter myAdapter;
    private ListView mListView;
    public View rootView;
    private StockController mStockctr;
    private View addWarnSet;
    /**
     * Codes waiting for delete confirmation: set by a row's delete icon and cleared by either
     * dialog button.
     */
    private String[] codes = null;
    /**
     * The last list and delete requests, replaced on every send; each new one is registered with
     * the request listener before sending.
     */
    private NioRequest mWarningRequest = null;
    private NioRequest mDelWarningRequest = null;
    private Button mEdit;
    private View mBottomView;


    /**
     * Flips the adapter's delete mode and swaps the button caption between the edit and save
     * labels, then redraws so every row shows or hides its delete icon.
     */
    public void changeToCanDel() {
        if (myAdapter.mCanDel) {
            myAdapter.mCanDel = false;
            mEdit.setText("编辑");
        } else {
            myAdapter.mCanDel = true;
            mEdit.setText("保存");
        }

        myNotifyDataSetChanged();
    }

    /**
     * n selects the dialog: 101 asks to delete all warnings, 102 a single one, and any other value
     * shows nothing. Both dialogs send codes on confirm and clear them on either button.
     */
    public void showDeleteConfirm(int n) {


        if (n == 101) {
//		删除所有
            new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.delete_all_warnsets)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Clearing codes after sending means a later confirm with
                                    // nothing pending does not resend the old codes.
                                    if (codes != null) {
                                        sendToDelWarning(codes);
                                        codes = null;
                                    }
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    codes = null;
                                }
                            }).create().show();
        } else if (n == 102) {
//		删除单个
            new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.delete_this_warnset)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    if (codes != null) {
                                        sendToDelWarning(codes);
                                        codes = null;
                                    }
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    codes = null;
                                }
                            }).create().show();
        }

    }

    public ListView getmListView() {
        return mListView;
    }

    /**
     * Handles only a NioResponse whose data and byte payload are both non-null and whose protocol
     * type is 3001; anything else is ignored.
     */
    public void handleResponse(IRequest request, IResponse response) {
        if (!(response instanceof NioResponse))
            return;

        final NioResponse nioResponse = (NioResponse) response;
        NioResponse.ResponseData data = nioResponse.getData();
        if (data == null)
            return;

        byte[] result = data.data;
        if (result == null)
            return;


        if (data.protocolType == 3001) {
            ParseResponse parseResponse = null;
            int gotByte = 0;
            int wareDataLength = 0;
            try {
                parseResponse = new ParseResponse(result);
                // Only flag 2 carries sub-responses; flags 0, 1, 3 and any other value end parsing
                // with nothing read.
                int flag = parseResponse.readByte();
                // 只有未知的请求类型才结束循环
                boolean quit = false;
                String window = "=======COMM_WARNING  flag=window" + flag;
                switch (flag) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        // Each pass reads one sub-response header (type, length, an unread short,
                        // an int), then its body. The loop stops only after a type other than 347
                        // or 341 has been read. Any exception from parsing or JSON ends handling
                        // silently in the empty catch.
                        do {
                            int reqType = parseResponse.readShort();//请求类型
                            int dataLength = parseResponse.readShort();//数据长度
                            // Read and dropped so the cursor lands on the following int.
                            parseResponse.readShort();
                            // Stored before the type check, so even the header that ends the loop
                            // updates the value that both send methods write into their next
                            // envelope.
                            mStockctr.setWarnSubExtend(parseResponse.readInt());

                            switch (reqType) {
                                case 347:{
                                    // Status 0 means success with a JSON body. Status 1 means an
                                    // error: an int, then a message shown as a toast. Any other
                                    // status reads nothing more.
                                    gotByte = parseResponse.readByte();
                                    if (gotByte == 0) {
                                        //返回预警设置信息：
                                        JSONObject jsonObject = new JSONObject(parseResponse.readString());
                                        Gson gson = new Gson();
                                        JsonWarnVo.CurrentWarnResponse collectResponse = gson.fromJson(jsonObject.toString(), JsonWarnVo.CurrentWarnResponse.class);
                                        // A null StkLists counts as an empty list; only a null
                                        // response ends handling here, so the old rows stay.
                                        if (collectResponse != null && (collectResponse.StkLists == null || collectResponse.StkLists.size() >= 0)) {
                                            // wareDataLength bounds the loop below; with a null
                                            // StkLists it is 0, so the list is simply emptied.
                                            wareDataLength = collectResponse.StkLists != null ? collectResponse.StkLists.size() : 0;
                                        } else {
                                            return;
                                        }
                                        // The adapter reads this shared list directly, so it is
                                        // redrawn right after clearing to avoid binding rows that
                                        // no longer exist.
                                        mStockctr.clearWarningSets();
                                        myNotifyDataSetChanged();
                                        List<String> invalidWarnsetCodes = new ArrayList<String>();
                                        for (int i = 0; i < wareDataLength; i++) {
                                            WarningItem charac = new WarningItem();
                                            JsonWarnVo.CurrentWarnVo currentWarnVo = collectResponse.StkLists.get(i);
                                            charac.setmWarningCode(currentWarnVo.SC);
                                            charac.setmWarningName(currentWarnVo.SN);

                                            //预警阈值
                                            charac.setmOverPrice(currentWarnVo.PG);
                                            charac.setmBelowPrice(currentWarnVo.PS);

                                            charac.setmDayIncrease(currentWarnVo.Inc);
                                            // The single VA value fills the increase, fall and
                                            // hand-over count fields alike, and setVA as well.
                                            charac.setmDayIncreaseNum(currentWarnVo.VA);
                                            charac.setmDayFall(currentWarnVo.Dec);
                                            charac.setmDayFallNum(currentWarnVo.VA);
                                            charac.setmDayHandOver(currentWarnVo.Exc);
                                            charac.setmDayHandOverNum(currentWarnVo.VA);
                                            // The landmine setting is always reset to 0 here,
                                            // whatever the server sent.
                                            charac.setmDayLandMine(0);
                                            charac.setmDecimalNum(currentWarnVo.Pre);
                                            charac.setMfiveMinIncrease(currentWarnVo.HS);
                                            charac.setMfiveMinFall(currentWarnVo.FS);
                                            charac.setVA(currentWarnVo.VA);
                                            // Only items passing isWarningValid reach the list;
                                            // the others have their codes gathered for deletion.
                                            // Example: three items with the second invalid leaves
                                            // two rows and sends one delete request holding one
                                            // code.
                                            if (charac.isWarningValid()) {
                                                mStockctr.getWarningSets().add(charac);
                                                myNotifyDataSetChanged();
                                            } else {
                                                invalidWarnsetCodes.add(charac.getmWarningCode());
                                            }


                                        }
                                        if (invalidWarnsetCodes.size() > 0) {
                                            // Copies the collected codes into the array form that
                                            // sendToDelWarning takes.
                                            String[] str = new String[invalidWarnsetCodes.size()];
                                            for (int i = 0; i < invalidWarnsetCodes.size(); i++) {
                                                str[i] = invalidWarnsetCodes.get(i);
                                            }
                                            // A successful delete reply lands in the 341 branch,
                                            // which requests the list again.
                                            sendToDelWarning(str);
                                        }
                                    } else if (gotByte == 1) {
                                        // The int after the error status is read only to advance
                                        // the cursor; the string after it is the toast text.
                                        gotByte = parseResponse.readInt();
                                        showShortToast(parseResponse.readString());
                                    }
                                }
                                break;
                                // Reply to a delete request: on success the list is fetched again,
                                // so the shown rows follow the server after every deletion.
                                case 341: {
                                    gotByte = parseResponse.readByte();
                                    if (gotByte == 0) {
                                        // 提交过后设置成功 重新请求
                                        sendWarningSet();
                                    } else if (gotByte == 1) {
                                        gotByte = parseResponse.readInt();
                                        showShortToast(parseResponse.readString());
                                    }
                                }
                                break;
                                default:
                                    quit = true;
                                    break;
                            }

                        } while (quit == false);

                        break;
                    case 3:
                        break;
                }

                // Reached only when parsing ends without an exception.
                parseResponse.close();
                parseResponse = null;
            } catch (Exception e1) {
            }
        }
    }


    /**
     * Sets up views, the shared list and the adapter. The controller's list is created if null
     * before anything reads it, because getCount, getView and onItemClick call getWarningSets
     * without that check at each use. The add button is made visible only when the host is
     * MessageWarnScreenActivity; otherwise it keeps its layout visibility.
     */
    public void init(View view, LayoutInflater inflater) {
        mEdit = (Button) view.findViewById(R.id.edit);
        mListView = (ListView) view.findViewById(R.id.message_warn_listview);
        addWarnSet = view.findViewById(R.id.add_warn_set);
        mStockctr = StockController.getInstance();
        strTitle = getResources().getStringArray(R.array.message_warning_set);

        if (StockController.getInstance().getWarningSets() == null) {
            StockController.getInstance().setWarningSets(new ArrayList<>());
        }
        mEdit.setOnClickListener(this);
        addWarnSet.setOnClickListener(this);

        if (getActivity() != null && getActivity() instanceof MessageWarnScreenActivity) {
            addWarnSet.setVisibility(View.VISIBLE);
        }
        // The adapter exists before the first request goes out; myNotifyDataSetChanged does
        // nothing while it is null.
        myAdapter = new MyAdapter();
        sendWarningSet();
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(this);// 点击一行 进入设置界面
        changeLookFace(mLookFace);

    }

    /**
     * Has no effect until init has created the adapter, so response handling can call it at any
     * point.
     */
    public void myNotifyDataSetChanged() {
        if (myAdapter == null) return;
        myAdapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                changeToCanDel();
                break;
            // Opens stock search with searchType 1, the value this screen passes when adding a
            // warning.
            case R.id.add_warn_set:// 添加预警
                Intent it = new Intent();
                it.setClass(getActivity(), SearchStockActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("searchType", 1);
                it.putExtras(bundle);
                startActivity(it);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is built without container layout parameters.
        rootView = inflater.inflate(R.layout.message_warn_fragment, null);
        init(rootView, inflater);
        return rootView;
    }

    /**
     * Taps past the end of the list are ignored. In a MessageWarnScreenActivity host it opens
     * AddWarningActivity with screenId 8002, the row's name, code and index, and stores the item
     * in the controller. In a MessageWarnScreen host it puts the same extras on the activity's own
     * intent and switches to tab 0. Other hosts do nothing.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= mStockctr.getWarningSets().size()) return;
        if (getActivity() instanceof MessageWarnScreenActivity) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddWarningActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("screenId", 8002);
            bundle.putString("name", ((WarningItem) mStockctr.getWarningSets().get(position)).getmWarningName());
            bundle.putString("code", ((WarningItem) mStockctr.getWarningSets().get(position)).getmWarningCode());
            bundle.putInt("index", position);
            // The selected item is also kept in the shared controller, alongside the index extra.
            mStockctr.setWarningItem((WarningItem) mStockctr.getWarningSets().get(position));
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (getActivity() instanceof MessageWarnScreen) {
            Intent intent = getActivity().getIntent();
            Bundle bundle = new Bundle();
            bundle.putInt("screenId", 8002);
            bundle.putString("name", ((WarningItem) mStockctr.getWarningSets().get(position)).getmWarningName());
            bundle.putString("code", ((WarningItem) mStockctr.getWarningSets().get(position)).getmWarningCode());
            bundle.putInt("index", position);
            mStockctr.setWarningItem((WarningItem) mStockctr.getWarningSets().get(position));
            // Tab 0 in MessageWarnScreen is the add-warning fragment; switchTab selects it through
            // the header.
            intent.putExtras(bundle);
            ((MessageWarnScreen) getActivity()).switchTab(0);
        }
    }


    /**
     * Together with show(), this requests the list on every resume and each time the host shows
     * this fragment.
     */
    @Override
    public void onResume() {

        super.onResume();
        refreshData();
    }

    /**
     * Any exception while building or sending the request is swallowed, so a failed refresh leaves
     * the current rows in place.
     */
    public void refreshData() {
        try {
            // 刷新
            sendWarningSet();
        } catch (Exception e) {
        }
    }

    /**
     * Null or empty input sends nothing. The 3001 envelope starts with byte 2, the flag
     * handleResponse expects. It wraps one 341 request with user name, device id, platform type,
     * version and the codes, plus the stored sub-extend value from the last reply.
     */
    public void sendToDelWarning(String[] warnCode) {
        if (warnCode == null || warnCode.length == 0)
            return;
        WrapRequest request1 = new WrapRequest(3001);
        request1.writeByte(2);
        WrapRequest request = new WrapRequest(341);
        request.writeString(UserManager.getInstance().getUserName());
        request.writeString(SettingManager.getInstance().getDeviceId());
        request.writeByte(SettingManager.getInstance().getPlatformType()); // 平台类型
        request.writeString(SettingManager.getInstance().getVersion()); // 版本
        request.writeStringArray(warnCode);
        request1.writeSubWrapRequest(request, 1, StockController.getInstance().getWarnSubExtend());
        mDelWarningRequest = new NioRequest(request1);
        registRequestListener(mDelWarningRequest);
        sendRequest(mDelWarningRequest);
    }

    /**
     * Same envelope and identity fields as sendToDelWarning, without codes; the reply is parsed in
     * the 347 branch of handleResponse.
     */
    public void sendWarningSet() {
        WrapRequest request1 = new WrapRequest(3001);

        request1.writeByte(2);
        // 0x015B is 347, the request type that handleResponse parses as the warning-list reply.
        WrapRequest request = new WrapRequest(0x015B);
        request.writeString(UserManager.getInstance().getUserName());
        request.writeString(SettingManager.getInstance().getDeviceId());
        request.writeByte(SettingManager.getInstance().getPlatformType()); //平台类型
        request.writeString(SettingManager.getInstance().getVersion()); //版本
        request1.writeSubWrapRequest(request, 1, mStockctr.getWarnSubExtend());

        mWarningRequest = new NioRequest(request1);
        registRequestListener(mWarningRequest);
        sendRequest(mWarningRequest);
    }

    @Override
    public void show() {
        super.show();
        refreshData();

    }

    /**
     * Holds no copy of the data: count, items and rows come straight from the controller's warning
     * list, so any change to that list needs myNotifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Written by the enclosing fragment's changeToCanDel; it controls only the delete icon's
         * visibility.
         */
        private boolean mCanDel = false;

        public class Holder {
            public TextView nameView;
            public TextView codeView;
            /**
             * Eight slots looked up by the names message_warn_listitem_tv0 to tv7. getView fills
             * at most seven, one per threshold, and hides the rest.
             */
            public TextView[] priceViews = new TextView[8];
            public ImageView deleteView;
        }


        @Override
        public int getCount() {
            if (mStockctr.getWarningSets() == null || mStockctr.getWarningSets().isEmpty()) {
                return 0;
            } else {
                return mStockctr.getWarningSets().size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (mStockctr.getWarningSets() == null || mStockctr.getWarningSets().isEmpty()) {
                return null;
            } else {
                return mStockctr.getWarningSets().get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_warn_listitem, null);
                holder = new Holder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.codeView = (TextView) convertView.findViewById(R.id.code);
                for (int i = 0; i < holder.priceViews.length; i++) {
                    // The resource lookup by name runs only when a row is inflated; recycled rows
                    // reuse the ids cached in the holder.
                    int id = getResources().getIdentifier("message_warn_listitem_tv" + i, "id", getActivity().getPackageName());
                    holder.priceViews[i] = (TextView) convertView.findViewById(id);
                }
                holder.deleteView = (ImageView) convertView.findViewById(R.id.message_warnlist_btn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // A position beyond the list returns the row with whatever it showed before.
            if (position < mStockctr.getWarningSets().size()) {

                WarningItem item = (WarningItem) mStockctr.getWarningSets().get(position);
                holder.nameView.setText(item.getmWarningName());
                holder.codeView.setText(Functions.getRealCode(item.getmWarningCode()));

                int decimalNum = item.getmDecimalNum();
                // index packs the set thresholds into consecutive slots; a negative value means
                // not set. Example: over-price 10.5 and day fall 3 set, the rest -1, puts the
                // price in slot 0 and the fall in slot 1. Slots 2 to 7 are hidden. Prices use the
                // item's decimal count; percentages always use two decimals.
                int index = 0;
                if (item.getmOverPrice() >= 0f) {
                    holder.priceViews[index].setText(Html.fromHtml(strTitle[0] + "<font color='#e30000'>" + Functions.getFloatString(item.getmOverPrice(), decimalNum) + "</font>元"));
                    holder.priceViews[index].setVisibility(View.VISIBLE);
                    index++;
                }
                if (item.getmBelowPrice() >= 0f) {
                    holder.priceViews[index].setText(Html.fromHtml(strTitle[1] + "<font color='#4caa28'>" + Functions.getFloatString(item.getmBelowPrice(), decimalNum) + "</font>元"));
                    holder.priceViews[index].setVisibility(View.VISIBLE);
                    index++;
                }
                if (item.getmDayIncrease() >= 0f) {
                    holder.priceViews[index].setText(Html.fromHtml(strTitle[2] + "<font color='#e30000'>" + Functions.getFloatString(item.getmDayIncrease(), 2) + "%</font>"));
                    holder.priceViews[index].setVisibility(View.VISIBLE);
                    index++;
                }
                if (item.getmDayFall() >= 0f) {
                    holder.priceViews[index].setText(Html.fromHtml(strTitle[3] + "<font color='#4caa28'>" + Functions.getFloatString(item.getmDayFall(), 2) + "%</font>"));
                    holder.priceViews[index].setVisibility(View.VISIBLE);
                    index++;
                }
                if (item.getMfiveMinIncrease() >= 0f) {
                    holder.priceViews[index].setText(Html.fromHtml(strTitle[4] + "<font color='#e30000'>" + Functions.getFloatString(item.getMfiveMinIncrease(), 2) + "%</font>"));
                    holder.priceViews[index].setVisibility(View.VISIBLE);
                    index++;
                }

                if (item.getMfiveMinFall() >= 0f) {
                    holder.priceViews[index].setText(Html.fromHtml(strTitle[5] + "<font color='#4caa28'>" + Functions.getFloatString(item.getMfiveMinFall(), 2) + "%</font>"));
                    holder.priceViews[index].setVisibility(View.VISIBLE);
                    index++;
                }

                if (item.getmDayHandOver() >= 0f) {
                    holder.priceViews[index].setText(Html.fromHtml(strTitle[6] + "<font color='#e30000'>" + Functions.getFloatString(item.getmDayHandOver(), 2) + "%</font>"));
                    holder.priceViews[index].setVisibility(View.VISIBLE);
                    index++;
                }
                // Recycled rows may have had more visible slots before, so every unused slot is
                // hidden again.
                for (int i = index; i < 8; i++) {
                    holder.priceViews[i].setVisibility(View.GONE);
                }

                if (mCanDel) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
                // The code is captured per bind and the listener replaced each time, so a recycled
                // row deletes the stock it now shows.
                final String code = item.getmWarningCode();
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        codes = new String[]{code};
                        showDeleteConfirm(102);
                    }
                });
            }
            return convertView;
        }

    }

}
