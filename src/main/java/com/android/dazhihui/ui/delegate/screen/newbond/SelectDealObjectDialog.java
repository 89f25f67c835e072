/*
 * Shows a bottom-anchored dialog that fetches the current account's deal objects from the trade
 * server on every resume and lists them in a RecyclerView, in single- or multi-select mode. The
 * list object given to DealObjectAdapter is cleared and refilled in place by the response handler,
 * changed by selectTop20, and read by filterSelectObject, each followed by notifyDataSetChanged
 * where rows change. The query is sent only when a trade login exists. A progress bar is shown
 * while the request is pending. On confirm, the selected rows go to the OnListener registered
 * through setOnListener, so it must be set before the user confirms.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.adapter.DealObjectAdapter;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget.RecycleViewDivider;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDealObjectDialog extends DialogFragment {

    /**
     * Created in onCreateView, so it is null until the view exists; every later method assumes the
     * view has been built.
     */
    private List<DealObjectBean> dealObjectBeanList;
    /**
     * Read from the arguments in onCreate; it controls whether the top-20 checkbox is visible and
     * is also passed to the adapter.
     */
    public boolean mMultiSelect;
    /**
     * Kept so onDestroy can close it; each resume replaces it with a new request.
     */
    private TradeNioRequest request_query = null;
    private DealObjectAdapter dealObjectAdapter;
    /**
     * When null, confirm only dismisses the dialog without collecting the selection.
     */
    private OnListener onListener;
    private ProgressBar pbLoading;
    private static final String TAG = "SelectDealObjectDialog";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam2;

    /**
     * The style is set in the constructor so that it is already in place when the dialog is
     * created.
     */
    public SelectDealObjectDialog() {
        // Required public no-argument constructor
        setStyle(DialogFragment.STYLE_NORMAL, R.style.real_name_dialog);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 whether multiple selection is allowed.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SelectDealObjectDialog.
     */
    public static SelectDealObjectDialog newInstance(boolean param1, String param2) {
        // The values travel in the arguments Bundle, so onCreate reads them again when the
        // fragment is recreated.
        SelectDealObjectDialog fragment = new SelectDealObjectDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mMultiSelect stays false and the dialog opens in single-select mode.
        if (getArguments() != null) {
            mMultiSelect = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the window content is set, so it is done at
        // the start of onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is half the app screen height, for example 1920 px becomes 960 px.
        lp.height = ScreenUtils.getAppScreenHeight() / 2;
        window.setAttributes(lp);
        View inflate = inflater.inflate(R.layout.dialog_select_deal_object, container, false);
        CheckBox checkBox = inflate.findViewById(R.id.cb_top20);
        // The checkbox is only hidden, so its listener below is still attached in single-select
        // mode.
        if (!mMultiSelect) {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            selectTop20(isChecked);
        });
        // dismiss runs whether or not filterSelectObject delivered the list, so a selection of
        // more than 20 closes the dialog right after the toast.
        inflate.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (onListener != null) {
                filterSelectObject();
            }
            dismiss();
        });
        pbLoading = inflate.findViewById(R.id.pb_loading);
        inflate.findViewById(R.id.btn_manage).setOnClickListener(v -> {
            DealObjectEditActivity.start(getContext());
        });
        inflate.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        dealObjectBeanList = new ArrayList<>();
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        dealObjectAdapter = new DealObjectAdapter(dealObjectBeanList, mMultiSelect);
        recyclerView.setAdapter(dealObjectAdapter);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request_query != null) {
            request_query.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, so coming back from DealObjectEditActivity reloads the
        // list.
        queryDataRequest();
    }

    /**
     * Selects the first 20 rows in their current sorted order and clears the rest; unchecking
     * clears every row. With 25 rows and select true, rows 0 to 19 become selected and rows 20 to
     * 24 are cleared.
     */
    private void selectTop20(boolean select) {
        for (int i = 0; i < dealObjectBeanList.size(); i++) {
            if (i < 20 && select) {
                dealObjectBeanList.get(i).mSelect = true;
            } else {
                dealObjectBeanList.get(i).mSelect = false;
            }
        }
        dealObjectAdapter.notifyDataSetChanged();
    }

    /**
     *  过滤已选择的交易对手
     */
    private void filterSelectObject() {
        List<DealObjectBean> selectList = new ArrayList<>();
        for (int i = 0; i < dealObjectBeanList.size(); i++) {
            if (dealObjectBeanList.get(i).mSelect) {
                selectList.add(dealObjectBeanList.get(i));
            }
        }
        // More than 20 selected rows blocks delivery: 21 rows show the toast and the listener is
        // not called, while exactly 20 are passed on.
        if (selectList.size() > 20) {
            ToastUtils.showShort("选择的交易对手已超过20个");
            return;
        }
        onListener.updateSelectDealObject(selectList);
    }

    /**
     *  展示加载中
     */
    private void showLoadingDialog() {
        pbLoading.setVisibility(View.VISIBLE);
        // Hides the bar after 8000 ms even if no callback arrives; calling hideLoadingDialog a
        // second time just sets GONE again.
        pbLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        }, 8000);
    }

    /**
     *  隐藏加载中
     */
    private void hideLoadingDialog() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     *  请求
     */
    private void queryDataRequest() {
        // Without a trade login nothing is sent and the loading bar is never shown.
        if (!TradeHelper.hasLogined()) {
            return;
        }
        // The customer and department IDs come from TradeHelper for fields 9032 and 9034, while
        // fields 9030 and 9031 are fixed at "0".
        DataHolder dataHolder = TradeHelper.getDataHolder("13138")
                .setString("9030", "0")
                .setString("9031", "0")
                .setString("9032", TradeHelper.getCustomerID())
                .setString("9034", TradeHelper.getDepartID());
        request_query = new TradeNioRequest(new TradePack[]{new TradePack(dataHolder.getData())});
        request_query.setRequestListener(new IRequestListener() {
            @Override
            public void handleResponse(IRequest request, IResponse response) {
                hideLoadingDialog();
                TradePack tp = ((TradeNioResponse) response).getTradePack();
                // If existDB rejects the pack, the list keeps its previous rows.
                if (TradePack.existDB(tp, getContext())) {
                    DataHolder dataHolder = DataHolder.getFrom(tp.getData());
                    // A result that is not OK also leaves the previous rows in place.
                    if (!dataHolder.isOK()) {
                        return;
                    }
                    int rowCount = dataHolder.getRowCount();
                    // An empty result clears the previous rows.
                    if (rowCount >= 0) {
                        dealObjectBeanList.clear();
                        for (int i = 0; i < rowCount; i++) {
                            DealObjectBean dealObjectBean = new DealObjectBean();
                            dealObjectBean.setData(dataHolder.getBody()[i]);
                            dealObjectBeanList.add(dealObjectBean);
                        }
                        // The rows are sorted after loading, so "top 20" in selectTop20 means the
                        // first 20 rows in this sorted order.
                        DealObjectUtils.sortDealerList(dealObjectBeanList);
                        dealObjectAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void handleTimeout(IRequest request) {
                hideLoadingDialog();
            }

            @Override
            public void netException(IRequest request, Exception e) {
                hideLoadingDialog();
            }
        });
        // The bar is shown before the request is sent, so that any callback hides it afterwards.
        showLoadingDialog();
        NetworkManager.getInstance().sendRequest(request_query);
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     *  接口回调
     */
    public interface OnListener {
        void updateSelectDealObject(List<DealObjectBean> selectList);
    }
}
