/*
 * Lists the distinct vote codes for the number passed in the launching intent and opens the voting
 * screen for the one tapped. On start it sets the layout, reads "num", and sends one protocol
 * 12882 request. handleResponse matches that request by reference and collects the trimmed,
 * non-empty, distinct 1036 values from the reply rows into mData. Only after that does it create
 * the list adapter, which reads mData. An empty reply shows a no-record background instead of a
 * list, and a failed reply is shown through promptTrade.
 */
package com.android.dazhihui.ui.delegate.screen.trade.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Vector;

/**
 * 投票代码选择
 */
public class VoteCodeChoice extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    // 投票代码选择
    public static final String TPDMXZ = "投票代码选择";

    private DzhHeader mTitleView;
    private ListView mListView;

    private String num;
    private LayoutInflater mInflater;
    private LinearLayout mLL;

    private String[] mData;

    /**
     * Kept so handleResponse can tell this request's reply from others by reference.
     */
    private TradeNioRequest request_12882;

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the views must be found before initData calls create on the header, and
        // num must be read before sendVoteInfo puts it into the request.
        super.init(savedInstanceState);
        setContentView(R.layout.votecodechoice);
        findViews();
        initData();
        sendVoteInfo();
    }

    private void findViews() {
        mTitleView = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mListView = (ListView) findViewById(R.id.listview);
        mLL = (LinearLayout) findViewById(R.id.ll);
    }

    private void initData() {
        mTitleView.create(this, this);
        mInflater = LayoutInflater.from(this);
        // The launching intent must carry extras, because getExtras() is used without a check. A
        // missing "num" yields null.
        num = getIntent().getExtras().getString("num");
    }

    private void sendVoteInfo() {
        TradePack[] pack = new TradePack[1];
        DataHolder dataHolder = TradeHelper.getDataHolder("12882");
        dataHolder.setString("6075", num);
        dataHolder.setInt("6077", 0);
        dataHolder.setString("1026", "1");
        dataHolder.setString("2315", "0");
        pack[0] = new TradePack(dataHolder.getData());
        request_12882 = new TradeNioRequest(pack);
        // The request is registered before it is sent so that its reply reaches handleResponse.
        registRequestListener(request_12882);
        sendRequest(request_12882, true);
    }

    @Override
    public void handleResponse(IRequest request, IResponse r) {
        super.handleResponse(request, r);
        if (request == request_12882) {
            TradePack pack = ((TradeNioResponse) r).getTradePack();
            // Replies that fail existDB are dropped without any message from this method.
            if (TradePack.existDB(pack, this)) {
                DataHolder dataHolder = DataHolder.getFrom(pack.getData());
                if (dataHolder.isOK()) {
                    int size = dataHolder.getRowCount();
                    if (0 == size) {
                        mLL.setBackgroundResource(R.drawable.norecord);
                    } else {
                        Vector<String> vec = new Vector<String>();
                        for (int i = 0; i < size; i++) {
                            String gdm = dataHolder.getString(i, "1036");
                            // Example: rows " 600", "600", "" and "601" give mData ["600", "601"].
                            // Blank values and repeats after trimming are skipped, and first-seen
                            // order is kept.
                            if (null != gdm && !"".equals(gdm.trim()) && !vec.contains(gdm.trim())) {
                                vec.add(gdm.trim());
                            }
                        }
                        mData = new String[vec.size()];
                        for (int i = 0; i < vec.size(); i++) {
                            mData[i] = vec.get(i).toString();
                        }
                        // The adapter is created only after mData is filled, since getCount reads
                        // mData.length.
                        VoteCodeChoiceAdapter adapter = new VoteCodeChoiceAdapter();
                        mListView.setAdapter(adapter);
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                Bundle bundle = new Bundle();
                                // Passes the tapped code, together with the same num, on to
                                // VoteScreen.
                                bundle.putString("votecode", mData[position]);
                                bundle.putString("num", num);
                                startActivity(VoteScreen.class, bundle);

                            }
                        });
                    }

                } else {
                    promptTrade(dataHolder.getMessage());
                }
            }

        }

    }

    @Override
    public void getTitle(DzhHeader header) {
        // Replaces the header found in findViews with the one the header passes back.
        mTitleView = header;
    }

    @Override
    public void createTitleObj(Context cxt, DzhHeader.TitleObjects titleData) {
        titleData.style = 40;
        titleData.mTitle = TPDMXZ;
        titleData.mListener = this;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mTitleView.changeLookFace();
    }

    @Override
    public void onOptionMenuSelect(int item) {
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header children carry an Integer tag. Tag 0 closes the screen, other tags are ignored,
        // and the method returns false for every tag.
        int viewId = (Integer) view.getTag();
        switch (viewId) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    public class VoteCodeChoiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the TextView stored in its tag, so findViewById runs only when
            // a row is first inflated.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.vote3_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(mData[position]);
            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
        }

    }

}
