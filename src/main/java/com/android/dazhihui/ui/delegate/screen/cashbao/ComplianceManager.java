/*
 * Queries the logged-in trade account's sign-up status with one trade request and sends the user
 * either to the cash-bao menu or to a one-key signing screen. queryCompliance wraps the request in
 * an Observable. Its subscriber gets a parsed SignInfo on success, or else the raw response, a
 * timeout or an exception. checkSignInfo subscribes to it, keeps a loading dialog up while the
 * request runs, and picks the next screen from the SignInfo flags. The class holds no fields, so
 * each call builds its own request and dialog.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.model.observe.IRequestSubscribe;
import com.android.dazhihui.ui.delegate.model.observe.Observable;
import com.android.dazhihui.ui.delegate.util.EjectUtils;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

public class ComplianceManager {

    /**
     * The class has no state, so every call just returns a fresh instance.
     */
    public static ComplianceManager newInstance() {
        return new ComplianceManager();
    }


    /**
     * The subscriber below has four handlers, and each path ends by dismissing the loading dialog
     * before acting on the result.
     */
    public void checkSignInfo(final Activity activity) {
        Observable<SignInfo> observable = queryCompliance(activity);

        // On success the map step dismisses this dialog. The timeout, exception and raw response
        // handlers also dismiss it.
        Dialog loadingDialog = EjectUtils.showLoadingDialog(activity);

        // Passes the SignInfo through unchanged; the only effect of this step is the dismissal.
        observable.map(new Observable.Transformer<SignInfo, SignInfo>() {
            @Override
            public SignInfo call(SignInfo signInfo) {
                loadingDialog.dismiss();
                return signInfo;
            }
        }).subscribe(new IRequestSubscribe<SignInfo>() {
            @Override
            public void handleResponse(SignInfo info) {
                // For flag 8657, HTA plus cash-bao registration is enough
                if (DzhConstCustom.getFlag() == 8657 && info.isHTA && info.isCashBaoRegister) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CashBaoMenu.class);
                    activity.startActivity(intent);
                    return;
                }
                // Without that flag, all four flags must be true. For example, isHTA and
                // isCashBaoRegister true with isElecSign false falls to the else branch and shows
                // the prompt.
                if (info.isHTA && info.isElecContract && info.isElecSign && info.isCashBaoRegister) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CashBaoMenu.class);
                    activity.startActivity(intent);
                } else {
                    // The confirm listener hands the whole SignInfo to CashBaoOneKeySignActivity
                    // as a Serializable extra under the key "SignInfo".
                    EjectUtils.displayDialog(activity.getString(R.string.warn), "您尚未开通现金宝权限，请先开通。", "去开通", "取消",
                            new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    Intent intent = new Intent(activity, CashBaoOneKeySignActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("SignInfo", info);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }

                            }, new BaseDialog.DialogListener() {
                                // The cancel listener is empty, so declining starts no screen.
                                @Override
                                public void onListener() {

                                }
                            }, null, activity);
                }
            }

            @Override
            public void handleTimeout(IRequest request) {
                loadingDialog.dismiss();
                EjectUtils.showToast("网络超时，请稍候再试。", activity);
            }

            @Override
            public void netException(IRequest request, Exception e) {
                loadingDialog.dismiss();
                EjectUtils.showToast("网络异常，请稍候再试。", activity);
            }

            // The SignInfo arrives through the typed handleResponse above, so this overload only
            // means no SignInfo came and the dialog is dismissed.
            @Override
            public void handleResponse(IRequest request, IResponse response) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Each subscription builds its own request for data holder "12796" and maps the request
     * listener's callbacks onto the subscriber.
     */
    public Observable<SignInfo> queryCompliance(final Activity activity) {
        return Observable.create(new Observable.OnSubscribe<SignInfo>() {
            @Override
            public void call(final IRequestSubscribe<SignInfo> subscriber) {
                // Without a trade login, no request is sent and the subscriber gets no callback at
                // all.
                if (!TradeHelper.hasLogined()) {
                    return;
                }

                DataHolder holder = TradeHelper.getDataHolder("12796");

                // The request carries a single pack built from the holder's data.
                TradePack[] mTradePacks = {new TradePack(holder.getData())};
                final TradeNioRequest request = new TradeNioRequest(mTradePacks);
                request.setRequestListener(new IRequestListener() {
                    @Override
                    public void handleResponse(IRequest r, IResponse response) {
                        DataHolder holder;
                        // The cast assumes this listener only gets TradeNioResponse objects.
                        TradePack mCatchPack = ((TradeNioResponse) response).getTradePack();
                        // Packs that existDB rejects reach the subscriber as the raw response.
                        if (TradePack.existDB(mCatchPack, activity) && r == request) {
                            holder = DataHolder.getFrom(mCatchPack.getData());
                            // A server error shows its message and the subscriber gets the raw response.
                            if (!holder.isOK()) {
                                EjectUtils.displayDialog(holder.getMessage(), activity);
                                subscriber.handleResponse(r, response);
                                return;
                            }
                            // Only the first row is read. An empty result gives the raw response.
                            if (holder.getRowCount() > 0) {
                                // The three text fields go through Functions.nonNull. Each of the
                                // six flags is true only when its value equals "1", so a missing
                                // value reads as false because "1".equals(null) is false.
                                SignInfo signInfo = new SignInfo(Functions.nonNull(holder.getString(0, "1090")),
                                        Functions.nonNull(holder.getString(0, "1115")),
                                        Functions.nonNull(holder.getString(0, "1800")),
                                        "1".equals(holder.getString(0, "1863"))
                                        , "1".equals(holder.getString(0, "6040"))
                                        , "1".equals(holder.getString(0, "6041"))
                                        , "1".equals(holder.getString(0, "6154"))
                                        , "1".equals(holder.getString(0, "6156"))
                                        , "1".equals(holder.getString(0, "1946")));
                                subscriber.handleResponse(signInfo);
                                return;
                            }
                        }
                        // Reached when existDB fails, when the request doesn't match, or when the
                        // result has no rows.
                        subscriber.handleResponse(r, response);
                    }

                    @Override
                    public void handleTimeout(IRequest request) {
                        // Timeouts pass straight through to the subscriber, and so do network
                        // exceptions below.
                        subscriber.handleTimeout(request);
                    }

                    @Override
                    public void netException(IRequest request, Exception e) {
                        subscriber.netException(request, e);
                    }
                });
                // Sending comes last, after the listener is attached, so no callback can arrive
                // before the listener is set.
                NetworkManager.getInstance().sendRequest(request);
            }
        });
    }
}
