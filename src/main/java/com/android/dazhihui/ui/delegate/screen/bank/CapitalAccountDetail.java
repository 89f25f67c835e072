/*
 * Shows a capital account detail screen as a card stack, filled by paging through query 12092.
 * init builds the header and the stack, gives the adapter the header and field dictionary for
 * 12093, then requests the first page from offset 0. handleResponse stores each page at
 * new_beginID, advances that offset by the rows received, and requests the next page. Paging stops
 * when the reported total is reached or, when no total is given, when a short page arrives.
 * queryRequest and new_beginID are the state shared between sending and receiving.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.util.AWalkingDictionary;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.cardstack.CardStackView;

public class CapitalAccountDetail extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    public CapitalAccountAdapter adapter;
    /**
     * Page size sent with each request. When the total is unknown, it is also compared with each
     * page's row count.
     */
    public int number = 20;
    /**
     * Offset of the next row to request, and the position where the next page is stored in the
     * adapter.
     */
    private int new_beginID = 0;
    private DzhHeader mCustomTitle;
    private TradeNioRequest queryRequest;
    public CardStackView stackView;

    public boolean OnChildClick(View v) {
        // Header button tag 0 closes the screen; the click is never reported as consumed.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.mCustomTitle.changeLookFace();
    }

    public void createTitleObj(Context cont, DzhHeader.TitleObjects to) {
        to.style = 40;
        to.mTitle = getResources().getString(R.string.HZ_ZJZHMX);
        to.mListener = this;
    }

    public void getTitle(DzhHeader title) {
        this.mCustomTitle = title;
    }

    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack pack = ((TradeNioResponse) response).getTradePack();
        if (pack == null) {
            Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (TradePack.existDB(pack, this) && request == this.queryRequest) {
            DataHolder dataHolder = DataHolder.getFrom(pack.getData());
            // Total row count reported by the server; -1 means the total is not known.
            int row_count = dataHolder.getInt("1289");
            int new_count = dataHolder.getRowCount();
            // An empty page ends paging without moving the offset.
            if (new_count == 0) {
                return;
            }
            this.adapter.addDataList(dataHolder, this.new_beginID);
            this.new_beginID += new_count;
            // Example with number 20: a total of 45 fetches pages of 20, 20 and 5 rows and stops
            // when the offset reaches 45. With total -1, pages of 20, 20 and 7 stop after the
            // short one.
            if (row_count == -1) {
                if (new_count == this.number) {
                    sendTableRequest(false);
                }
            } else if (this.new_beginID < row_count) {
                sendTableRequest(false);
            }
        }
    }

    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (DzhConstCustom.isSupportBackgroundBlurry()) {
            // FLAG_SECURE keeps the account details out of
            // screenshots and recent-app thumbnails.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.capital_account_detail);
        // Order matters: initData needs stackView from findViews, and the first response needs the
        // adapter from initData.
        findViews();
        initData();
        // Only the first page shows a progress indicator; follow-up pages load without one.
        sendTableRequest(true);
    }

    public void sendTableRequest(boolean showProgress) {
        // Nothing is sent when not logged in, so the stack stays empty.
        if (TradeHelper.hasLogined()) {
            // 1206 carries the start offset and 1277 the page size.
            DataHolder dh = TradeHelper.getDataHolder("12092").setInt("1206", this.new_beginID).setInt("1277", this.number);
            dh.setString("1972", "");
            // If the page size does not read back, number becomes 10000. This also changes the
            // full-page test used when the total is unknown.
            if (TextUtils.isEmpty(dh.getString("1277"))) {
                this.number = 10000;
            }
            TradePack pack = new TradePack(dh.getData());
            TradeNioRequest request = new TradeNioRequest(new TradePack[]{pack});
            this.queryRequest = request;
            registRequestListener(request);
            sendRequest(this.queryRequest, showProgress);
        }
    }

    private void findViews() {
        this.mCustomTitle = (DzhHeader) findViewById(R.id.header);
        this.mCustomTitle.create(this, this);
        this.stackView = (CardStackView) findViewById(R.id.stackview_main);
    }

    private void initData() {
        // dataResult[0] holds the display headers and dataResult[1] the matching field keys.
        String[][] dataResult = AWalkingDictionary.getHeadersAndFields("12093");
        String[] headers = dataResult[0];
        String[] fields = dataResult[1];
        this.adapter = new CapitalAccountAdapter(this);
        this.adapter.setDictionary(headers, fields);
        this.stackView.setAdapter(this.adapter);
    }
}
