/*
 * Builds a vertical page with a detail line above a FundLineView, then asks for 2310 and 2311 in
 * one NioRequest. The line can only be drawn with the decimal count from 2310, so a 2311 reply
 * that arrives first waits in mPending2311 and is drawn as soon as 2310 is parsed. Touches on the
 * line come back through indexChanged and fill the detail line. refresh resends both packets.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.FundLineView;

import java.util.ArrayList;

/**
 * 走势 tab of the fund screen: the net-value line of the fund (FundLineView) with the values of
 * the touched day above it.
 * <p>
 * Requests 2310 (fund header: two strings, asset type byte, decimal byte ...) for the decimals
 * and 2311 (short count, then per day date/value/second value ints; currency funds two ints) for
 * the line, the same packets FundStockChartScreen uses for its title.
 */
public class FundTrendFragment extends BaseFragment implements DzhHeader.TitleCreator,
        FundLineView.OnChangeListener {
    private String mCode;
    private String mName;
    private boolean mIsCurrency;
    /**
     * Stays -1 until a 2310 reply has been parsed; any negative value makes 2311 replies wait.
     */
    private byte mDecLen = -1;
    /**
     * A 2311 body held back while the decimals are unknown; only the latest one is kept.
     */
    private byte[] mPending2311;
    private FundLineView mLineView;
    private TextView mDetail;
    /**
     * The request in flight; replies to older requests fail the identity check in handleResponse.
     */
    private NioRequest mRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCode = args.getString("code");
            mName = args.getString("name");
            mIsCurrency = args.getBoolean("is_currency");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context c = getActivity();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        mDetail = ScreenKit.row(c, "");
        mDetail.setTextSize(12);
        root.addView(mDetail);
        mLineView = new FundLineView(c);
        mLineView.setIsCurrency(mIsCurrency);
        mLineView.setName(mCode, mName);
        mLineView.setOnChangeListener(this);
        // Weight 1 with zero height lets the chart take all the height left under the detail line.
        root.addView(mLineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRootView = root;
        // Applied once the views exist, so the initial skin reaches the line view and the detail
        // text.
        changeLookFace(mLookFace);
        requestData();
        return root;
    }

    private void requestData() {
        if (mCode == null) {
            return;
        }
        // Both packets travel in one request and come back as separate replies, told apart by
        // protocolType.
        WrapRequest[] packs = new WrapRequest[2];
        packs[0] = new WrapRequest(2310);
        packs[0].writeString(mCode);
        packs[1] = new WrapRequest(2311);
        packs[1].writeString(mCode);
        mRequest = new NioRequest(packs);
        registRequestListener(mRequest);
        sendRequest(mRequest);
    }

    @Override
    public void refresh() {
        requestData();
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (request != mRequest || !(response instanceof NioResponse)) {
            return;
        }
        NioResponse.ResponseData data = ((NioResponse) response).getData();
        if (data == null || data.data == null) {
            return;
        }
        if (data.protocolType == 2310) {
            ParseResponse p = new ParseResponse(data.data);
            try {
                // Skips the two strings and the asset type byte, because the fourth field is the
                // decimal count. A short or broken body leaves mDecLen as it was.
                p.readString();
                p.readString();
                p.readByte();
                mDecLen = (byte) p.readByte();
            } catch (Exception ignore) {
            }
            p.close();
            if (mPending2311 != null) {
                // The field is cleared before drawing so the same body is not drawn twice.
                byte[] pending = mPending2311;
                mPending2311 = null;
                setLine(pending);
            }
        } else if (data.protocolType == 2311) {
            // On a refresh, mDecLen already holds the earlier value, so the new line is drawn at
            // once.
            if (mDecLen < 0) {
                // The decimals arrive with 2310; keep the line until then.
                mPending2311 = data.data;
            } else {
                setLine(data.data);
            }
        }
    }

    private void setLine(byte[] bytes) {
        if (mLineView == null) {
            return;
        }
        // Errors from malformed data are dropped, and the view keeps what it showed before.
        try {
            mLineView.setData(bytes, mDecLen);
            // postInvalidate asks for the redraw without needing to be on the UI thread.
            mLineView.postInvalidate();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void indexChanged(ArrayList<String> text, ArrayList<Integer> color) {
        if (mDetail == null) {
            return;
        }
        // With no texts, the detail line is cleared.
        if (text == null || text.isEmpty()) {
            mDetail.setText("");
            return;
        }
        // Joins the texts with two spaces, e.g. 日期 and 净值 become "日期  净值".
        StringBuilder sb = new StringBuilder();
        for (String s : text) {
            if (sb.length() > 0) {
                sb.append("  ");
            }
            sb.append(s);
        }
        mDetail.setText(sb.toString());
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (mLineView != null && lookFace != null) {
            mLineView.changeLookface(lookFace);
        }
        if (mDetail != null) {
            mDetail.setTextColor(ScreenKit.textColor());
        }
    }

    /**
     * The page makes no header: FundStockChartScreen owns it (its title, buttons and the refresh
     * that calls {@link #refresh()}) and hands it here on a tab change; the page puts nothing in it.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
    }

    /**
     * Leaves the header as FundStockChartScreen set it.
     */
    @Override
    public void getTitle(DzhHeader header) {
    }
}
