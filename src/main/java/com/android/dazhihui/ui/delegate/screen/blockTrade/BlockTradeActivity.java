/*
 * Shows the block trade menu: a header, a list built from the BlockTradeMenu string array, and two
 * seat rows for Shanghai and Shenzhen. init sets the layout, then calls findViews before initData,
 * because initData uses the header and list views that findViews looks up. Unless the custom flag
 * is 8635, init then sends the 11154 query, and handleResponse turns its reply into seat numbers.
 * Taps on list items are routed by their label text to the entrust screen or to query,
 * cancellation and permission screens. Header button taps arrive in OnChildClick.
 */
package com.android.dazhihui.ui.delegate.screen.blockTrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 大宗交易
 */
public class BlockTradeActivity extends DelegateBaseActivity implements DzhHeader.OnChildClickedListener, DzhHeader.TitleCreator {

    /**
     * Set by findViews, and replaced by whatever header getTitle receives; changeLookFace restyles
     * whichever instance is current.
     */
    private DzhHeader mDzhHeader;
    private RelativeLayout shxw, szxw;
    private TextView mTvShSeat, mTvShSeatNum, mTvSzSeat, mTvSzSeatNum;
    private ImageView mImgShIcon, mImgSzIcon;
    private ListView mListView;
    private TradeAdapter adapter;
    /**
     * Kept so handleResponse can pick out the seat query's reply from other responses by comparing
     * references.
     */
    private TradeNioRequest request_11154;

    private void findViews() {
        mDzhHeader = findViewById(R.id.dzh_header);
        shxw = (RelativeLayout) findViewById(R.id.shxw);
        szxw = (RelativeLayout) findViewById(R.id.szxw);

        // When the flag is 8635, both seat rows and their divider are hidden, and init also skips
        // the seat query, so the seat labels are never filled.
        if (DzhConstCustom.getFlag() == 8635) {
            shxw.setVisibility(View.GONE);
            szxw.setVisibility(View.GONE);
            findViewById(R.id.divide_line).setVisibility(View.GONE);
        }

        mTvShSeat = findViewById(R.id.tv_sh_seat);
        mTvShSeatNum = findViewById(R.id.tv_sh_seat_num);
        mImgShIcon = findViewById(R.id.img_sh_icon);
        mTvSzSeat = findViewById(R.id.tv_sz_seat);
        mTvSzSeatNum = findViewById(R.id.tv_sz_seat_num);
        mImgSzIcon = findViewById(R.id.img_sz_icon);
        mListView = findViewById(R.id.list_block_trade);
    }

    private void initData() {
        // Passing this as the title creator makes the header call createTitleObj, which is where
        // this activity becomes the header's click listener.
        mDzhHeader.create(this, this);
        String[] menuStrings = getResources().getStringArray(R.array.BlockTradeMenu);
        for (int i = 0; i < menuStrings.length; i++) {
            menuStrings[i] = menuStrings[i];
        }
        adapter = new TradeAdapter(this, menuStrings);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new m_onItemClickListener());
    }

    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Routing depends on the label text, not the tapped position, so a label that matches
            // none of these strings still opens BlockTradeEntrust, with a name but no type.
            String name = ((TextView) arg1.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            if (name.equals(getResources().getString(R.string.TradeQueryMenu_IntentionPurchase))) {
                // The eight intention, deal, fixed and paired entries each set a type from 0 to 7
                // and fall through to the BlockTradeEntrust launch at the end, together with the
                // label as name.
                bundle.putInt("type", 0);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_IntentionSell))) {
                bundle.putInt("type", 1);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_DealPurchase))) {
                bundle.putInt("type", 2);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_DealSell))) {
                bundle.putInt("type", 3);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_FixedPurchase))) {
                bundle.putInt("type", 4);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_FixedSell))) {
                bundle.putInt("type", 5);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_PairedBuy))) {
                bundle.putInt("type", 6);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_PairedSelling))) {
                bundle.putInt("type", 7);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_BulkMarketInquiry))) {
                // The remaining four entries open other screens and return early, so they never
                // reach the BlockTradeEntrust launch.
                bundle.putInt("id_Mark", 12074);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);
                startActivity(MarginQueryActivity.class, bundle);
                return;
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_DelegatedQuery))) {
                // This type goes to MarginCommonScreen along with a menu array id, unlike the
                // types above, which go to BlockTradeEntrust.
                bundle.putInt("type", 4);
                bundle.putString("title", "查询");
                bundle.putInt("menu", R.array.EntrustQueryMenu);
                startActivity(MarginCommonScreen.class, bundle);
                return;
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_EntrustmentCancellation))) {
                bundle.putInt("type", 2);
                startActivity(MarginCommonScreen.class, bundle);
                return;
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_OpenPermission))) {
                bundle.putString("name_Mark", getString(R.string.BlockTradePermission));
                bundle.putInt("type", 4101);
                bundle.putInt("mark_type", 2);
                startActivity(CDRFragmentActivity.class, bundle);
                return;
            }
            bundle.putString("name", name);
            startActivity(BlockTradeEntrust.class, bundle);
        }
    }

    private void send11154() {
        // The listener is registered before sending so the reply reaches handleResponse. The
        // loading dialog shown here is dismissed there.
        DataHolder dataHolder = TradeHelper.getDataHolder("11154");
        TradePack pack = new TradePack(dataHolder.getData());
        TradePack[] packs = {pack};
        request_11154 = new TradeNioRequest(packs);
        registRequestListener(request_11154);
        sendRequest(request_11154);
        getLoadingDialog().show();
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header tag says which button was pressed. Tag 0 closes this screen. Tag 3 opens a
        // fixed web page in BrowserActivity, started from the activity that PushManager reports as
        // current. Other tags do nothing, and false is returned in every case.
        int position = (int) v.getTag();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                finish();
                break;
            case 3:
                bundle.putString("nexturl", "http://dzh-sj.cn-beijing.oss.aliyuncs.com/news/20210611/96.shtml");
                intent.setClass(PushManager.getInstance().getCurrentActivity(), BrowserActivity.class);
                intent.putExtras(bundle);
                PushManager.getInstance().getCurrentActivity().startActivity(intent);
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mDzhHeader.changeLookFace();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.block_trade_activity);

        findViews();
        initData();

        if (DzhConstCustom.getFlag() != 8635) {
            send11154();
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj) {
        titleObj.style = 8232;
        titleObj.mRightDrawable = getResources().getDrawable(R.drawable.block_trade_tip);
        titleObj.mTitle = "大宗交易";
        // Registering this activity as the listener is what sends header button taps to
        // OnChildClick.
        titleObj.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        mDzhHeader = header;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request == request_11154) {
            // The dialog is dismissed before the reply is parsed, so it closes even when the
            // server reports an error.
            getLoadingDialog().dismiss();
            TradeNioResponse responses = ((TradeNioResponse) response);
            TradePack tradePack = responses.getTradePack();
            DataHolder holder = DataHolder.getFrom(tradePack.getData());
            if (holder.isOK()) {
                // Each row describes one trading unit, and only rows whose status is "1" are used.
                // Market "2" fills the Shenzhen label, market "3" fills the Shanghai label, and
                // other markets are ignored. When two enabled rows share a market, the later one
                // wins: rows (1, 3, A) then (1, 3, B) leave the Shanghai label showing B.
                int snum = holder.getRowCount();
                for (int i = 0; i < snum; i++) {
                    String status = holder.getString(i, "1394");
                    String marketType = holder.getString(i, "1021");
                    String seatId = holder.getString(i, "1059");

                    if ("1".equals(status)) {//启用交易单元
                        if ("2".equals(marketType)) {//深圳
                            mTvSzSeatNum.setText(seatId);
                        } else if ("3".equals(marketType)) {//上海
                            mTvShSeatNum.setText(seatId);
                        }
                    }
                }
            } else {
                // On failure, the server's message is shown and the seat labels keep their layout
                // text.
                promptTrade(holder.getMessage());
            }
        }
    }
}
