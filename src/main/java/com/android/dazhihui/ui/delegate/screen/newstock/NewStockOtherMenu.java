/*
 * Shows a list of new-stock and convertible-bond menu entries and turns each tap into navigation
 * or a fund-unfreeze request. TradeHelper.entrust_mode picks which of two string arrays fills the
 * list. The same choice sets the value sent in field 1552 of the unfreeze request. A tap is
 * matched by the row's text against string resources, and most entries start
 * NewStockFragmentActivity or NewStockFragmentActivity2 with id_Mark, mark_type and name_Mark
 * extras that also depend on entrust_mode. The unfreeze entry shows a confirmation dialog, then
 * sends a TradeNioRequest whose reply, timeout or network error ends in a result dialog.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.TradeAdapter2;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.DzhConstCustom;

public class NewStockOtherMenu extends DelegateBaseFragment {
    /**
     * Built in onCreateView from getListNames().
     */
    public TradeAdapter2 mAdapter;

    public ListView mListview;
    private Context mContext;
    private String[] mListName;
    private View mView;
    /**
     * Keeps the latest unfreeze request so handleResponse can tell its reply apart from other
     * requests on this fragment; each send replaces it.
     */
    private TradeNioRequest mfreezeAssetsRequest;
    /**
     * Starts as "0". getListNames sets it to "0" or "1" along with the list, so it matches the
     * mode only after the view has been created.
     */
    private String value_1552 = "0";

    /**
     * The item listener calls this, and it only forwards to the confirmation step, so no request
     * goes out before the user confirms.
     */
    public static void showUnfreezeConfirm(NewStockOtherMenu menu) {
        menu.beforeUnfreezeFunds();
    }

    /**
     * Only the confirm button goes on to doRequestUnfreezeFunds, while cancel just closes. It
     * reads mContext, so onAttach must already have run.
     */
    private void beforeUnfreezeFunds() {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("确认是否进行全部解冻?");
        dialog.setContent(this.mContext.getString(R.string.zjjd_confirm_tips));
        dialog.setCancel("取消", null);
        dialog.setConfirm("确定", () -> {
            // Dismissing first keeps this dialog from staying under the result dialog that
            // follows.
            dialog.dismiss();
            NewStockOtherMenu.this.doRequestUnfreezeFunds();
        });
        dialog.setCancelable(true);
        dialog.show(getActivity());
    }

    private void doRequestUnfreezeFunds() {
        // Builds function 22164 with 1026 set to 2 and 1552 from value_1552, for example "1" when
        // entrust_mode was not 0 at list creation.
        DataHolder holder = TradeHelper.getDataHolder("22164").setInt("1026", 2).setString("1552", this.value_1552);
        TradePack[] packs = new TradePack[]{new TradePack(holder.getData())};
        this.mfreezeAssetsRequest = new TradeNioRequest(packs);
        // The request is registered before sending so its reply, timeout or error reaches this
        // fragment's callbacks.
        registRequestListener(this.mfreezeAssetsRequest);
        sendRequest(this.mfreezeAssetsRequest, true);
    }

    /**
     * Loads the names once and caches them. Whatever entrust_mode holds on the first call fixes
     * both the list and value_1552 for the life of this fragment.
     */
    private String[] getListNames() {
        if (this.mListName == null) {
            if (TradeHelper.entrust_mode == 0) {
                this.mListName = getResources().getStringArray(R.array.TradeNewStockOtherMenu);
                this.value_1552 = "0";
            } else {
                this.mListName = getResources().getStringArray(R.array.MarginNewStockOtherMenu);
                this.value_1552 = "1";
            }
        }
        return this.mListName;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the string lookups in the dialogs and in handleResponse.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        this.mListview = (ListView) this.mView.findViewById(R.id.lv);
        // getListNames also sets value_1552 here as a side effect.
        this.mAdapter = new TradeAdapter2(getActivity(), getListNames());
        this.mListview.setAdapter(this.mAdapter);
        this.mListview.setOnItemClickListener(new m_onItemClickListener());
        // -1 is MATCH_PARENT in both directions, so the list fills its parent with no margins.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-1, -1);
        ll.setMargins(0, 0, 0, 0);
        this.mListview.setLayoutParams(ll);
        return this.mView;
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // showMessageDialog always uses the unfreeze titles, so a timeout on any request
        // registered here shows as an unfreeze failure.
        showMessageDialog("请求超时,稍后再试", false);
    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);
        showMessageDialog("网络异常,稍后再试", false);
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (response != null) {
            // The response is cast to TradeNioResponse and parsed before the request is checked,
            // so it is parsed even when the reply belongs to another request.
            DataHolder dataHolder = DataHolder.getFrom(((TradeNioResponse) response).getTradePack().getData());
            if (request == this.mfreezeAssetsRequest) {
                // isOK picks the dialog: success shows the fixed success string, and failure shows
                // the server's message.
                if (dataHolder.isOK()) {
                    showMessageDialog(this.mContext.getString(R.string.zjjd_success_message), true);
                } else {
                    showMessageDialog(dataHolder.getMessage(), false);
                }
            }
        }
    }

    /**
     * isSuccess picks the title and, on success only, the warn flag. The single button just closes
     * the dialog.
     */
    private void showMessageDialog(String msg, boolean isSuccess) {
        BaseDialog dialog = new BaseDialog();
        if (isSuccess) {
            dialog.setTitle("资金解冻成功");
            dialog.setWarnFlag(true);
        } else {
            dialog.setTitle("资金解冻失败");
        }
        dialog.setContent(msg);
        dialog.setCancel("好的", null);
        dialog.setCancelable(true);
        dialog.show(getActivity());
    }

    /**
     * The private constructor means only this fragment creates the listener.
     */
    public class m_onItemClickListener implements AdapterView.OnItemClickListener {
        private m_onItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Taps are matched by displayed text, not position. Array order does not matter, but
            // each label must equal its string resource exactly.
            String str = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            Resources resources = NewStockOtherMenu.this.getResources();
            if (str.equals(resources.getString(R.string.NewStockMenu_RGXX))) {
                // entrust_mode 0 picks the first id and any other value picks the second. Most
                // entries below repeat this pattern.
                if (TradeHelper.entrust_mode == 0) {
                    bundle.putInt("id_Mark", 12926);
                } else {
                    bundle.putInt("id_Mark", 12940);
                }
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", resources.getString(R.string.NewStockMenu_RGXX));
                NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
            } else if (str.equals(resources.getString(R.string.NewStockMenu_ZQCX))) {
                // Flag 8661 sends the user to NewStockFragmentActivity2 with mark_type 4354 and no
                // id_Mark. Any other flag uses NewStockFragmentActivity with an id chosen by mode.
                if (DzhConstCustom.getFlag() == 8661) {
                    bundle.putString("name_Mark", NewStockOtherMenu.this.getString(R.string.TradeQueryMenu_ZQ));
                    bundle.putInt("mark_type", 4354);
                    NewStockOtherMenu.this.startActivity(NewStockFragmentActivity2.class, bundle);
                } else {
                    if (TradeHelper.entrust_mode == 0) {
                        bundle.putInt("id_Mark", 12024);
                    } else {
                        bundle.putInt("id_Mark", 12522);
                    }
                    bundle.putInt("mark_type", 4663);
                    bundle.putString("name_Mark", resources.getString(R.string.NewStockMenu_ZQCX));
                    NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
                }
            } else if (str.equals(resources.getString(R.string.NewStockMenu_YXJ)) || str.equals(resources.getString(R.string.ConvertibleBondMenu_YXJ))) {
                if (TradeHelper.entrust_mode == 0) {
                    bundle.putInt("id_Mark", 18406);
                } else {
                    bundle.putInt("id_Mark", 18408);
                }
                bundle.putInt("mark_type", 2);
                bundle.putString("name_Mark", str);
                NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
            } else if (str.equals(resources.getString(R.string.NewStockMenu_PHCX))) {
                // The boolean resource SUPPORT_NEW_NEWSTOCK chooses the newer screen without an
                // id_Mark. Otherwise the older screen gets one of two ids by mode.
                if (NewStockOtherMenu.this.getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    bundle.putString("name_Mark", NewStockOtherMenu.this.getString(R.string.TradeQueryMenu_PH));
                    bundle.putInt("mark_type", 4353);
                    NewStockOtherMenu.this.startActivity(NewStockFragmentActivity2.class, bundle);
                } else {
                    if (TradeHelper.entrust_mode == 0) {
                        bundle.putInt("id_Mark", 11148);
                    } else {
                        bundle.putInt("id_Mark", 12510);
                    }
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", resources.getString(R.string.NewStockMenu_PHCX));
                    NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
                }
            } else if (str.equals(resources.getString(R.string.NewStockMenu_ZQFQ))) {
                // Uses the same id pair as the NewStockMenu_RGXX entry, so only mark_type 4 sets
                // the two apart.
                if (TradeHelper.entrust_mode == 0) {
                    bundle.putInt("id_Mark", 12926);
                } else {
                    bundle.putInt("id_Mark", 12940);
                }
                bundle.putInt("mark_type", 4);
                bundle.putString("name_Mark", resources.getString(R.string.NewStockMenu_ZQFQ));
                NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
            } else if (str.equals(resources.getString(R.string.NewStockMenu_PSQYCX))) {
                if (TradeHelper.entrust_mode == 0) {
                    bundle.putInt("id_Mark", 12556);
                } else {
                    bundle.putInt("id_Mark", 12558);
                }
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", resources.getString(R.string.NewStockMenu_PSQYCX));
                NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
            } else if (str.equals(resources.getString(R.string.NewStockMenu_XGXG))) {
                // A fresh bundle carries only B_URL to TradeBrowser.
                bundle = new Bundle();
                bundle.putString("B_URL", "http://www.broker.example/xgsg_notice.htm");
                NewStockOtherMenu.this.startActivity(TradeBrowser.class, bundle);
            } else if (str.equals(resources.getString(R.string.shot_search))) {
                // This entry passes no id_Mark but sets gotoFlag to true.
                bundle.putInt("mark_type", 5);
                bundle.putString("name_Mark", str);
                bundle.putBoolean("gotoFlag", true);
                NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
            } else if (str.equals(resources.getString(R.string.ConvertibleBondMenu_ZQCX))) {
                // The convertible-bond queries pass only mark_type and the tapped label, with no
                // mode-dependent id.
                bundle.putInt("mark_type", 4662);
                bundle.putString("name_Mark", str);
                NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
            } else if (str.equals(resources.getString(R.string.ConvertibleBondMenu_PHCX))) {
                bundle.putInt("mark_type", 4664);
                bundle.putString("name_Mark", str);
                NewStockOtherMenu.this.startActivity(NewStockFragmentActivity.class, bundle);
            } else if (str.equals(resources.getString(R.string.ConvertibleBondMenu_ZG))) {
                // ReSaleActivity gets type 0 here and type 1 for the next entry, and that is the
                // only extra it receives.
                bundle.putInt("type", 0);
                NewStockOtherMenu.this.startActivity(ReSaleActivity.class, bundle);
            } else if (str.equals(resources.getString(R.string.ConvertibleBondMenu_HS))) {
                bundle.putInt("type", 1);
                NewStockOtherMenu.this.startActivity(ReSaleActivity.class, bundle);
            } else if (resources.getString(R.string.NewStockMenu_ZJJD).equals(str)) {
                NewStockOtherMenu.showUnfreezeConfirm(NewStockOtherMenu.this);
            }
        }
    }
}
