/*
 * Queries the account's signing status with an 18016 trade request and passes the result to a view
 * as a SignInfo. The host fragment sends the request, and its replies must be routed into
 * httpCompleted, which recognises the 18016 reply by reference. queryCompliance therefore has to
 * run before any reply can be matched. A failed reply shows the server message in a centred toast.
 * A successful reply with rows builds a SignInfo from its first row.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.view.Gravity;
import android.widget.Toast;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.util.Functions;

import java.io.Serializable;

/**
 * 交易合规管理类
 *
 */
public class NewRobotComplianceManager implements IComplianceModel {

    private DelegateBaseFragment mDelegateBaseFragment = null;
    private IComplianceView mComplianceView = null;

    /**
     * Latest 18016 request, kept only so httpCompleted can match its reply by reference; each
     * query replaces it.
     */
    private TradeNioRequest request_18016 = null;

    public NewRobotComplianceManager(DelegateBaseFragment delegateBaseFragment, IComplianceView complianceView) {
        this.mDelegateBaseFragment = delegateBaseFragment;
        this.mComplianceView = complianceView;
    }

    @Override
    public void httpCompleted(IRequest request, IResponse response) {
        // The page hands every reply here, its HTTP ones too: only the 18016 reply is read.
        if (request == request_18016) {
            TradePack tradePack = ((TradeNioResponse) response).getTradePack();
            // Nothing is shown when existDB rejects the pack.
            if (TradePack.existDB(tradePack, mDelegateBaseFragment.getActivity())) {
                DataHolder dataHolder_18004 = DataHolder.getFrom(tradePack.getData());
                if (!dataHolder_18004.isOK()) {
                    Toast toast = Toast.makeText(mDelegateBaseFragment.getActivity(), dataHolder_18004.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // A successful reply with no rows never calls the view. Only row 0 is read:
                // content comes from "1208", null becomes "", and isSign is true only when "1863"
                // is exactly "1".
                if (dataHolder_18004.getRowCount() > 0) {
                    SignInfo signInfo = new SignInfo(Functions.nonNull(dataHolder_18004.getString(0, "1208")),
                            "1".equals(dataHolder_18004.getString(0, "1863")));
                    mComplianceView.setSignInfo(signInfo);
                }
            }
        }
    }

    @Override
    public void queryCompliance() {
        DataHolder dataHolder_18016 = TradeHelper.getDataHolder("18016");
        TradePack[] mTradePacks = {new TradePack(dataHolder_18016.getData())};

        request_18016 = new TradeNioRequest(mTradePacks);
        // Registers the fragment as listener rather than this object, which is why the fragment
        // must forward replies to httpCompleted.
        mDelegateBaseFragment.registRequestListener(request_18016);
        mDelegateBaseFragment.sendRequest(request_18016, true);
    }

    /**
     * Immutable and Serializable, so it can be passed along with a screen change.
     */
    public static class SignInfo implements Serializable {
        public final String content;
        public final boolean isSign;

        public SignInfo(String content, boolean isSign) {
            this.content = content;
            this.isSign = isSign;
        }
    }

}
