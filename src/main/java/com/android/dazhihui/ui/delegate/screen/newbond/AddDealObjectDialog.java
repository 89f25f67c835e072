/*
 * Collects one counterparty from a form and sends it as a single 13136 add request. Confirm runs
 * checkInput, then joinData builds the record from the six text fields and the chosen type.
 * addDataRequest sends that record through NetworkManager with its own listener. A successful
 * reply shows the message from field 1208, calls the Listener and closes the dialog, while a
 * failed reply shows the server message and leaves the form open. The last request is closed when
 * the fragment is destroyed.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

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
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

/**
 *  新增对手方
 */
public class AddDealObjectDialog extends DialogFragment {

    private EditText mEdtBusinessCode;
    private EditText mEdtBusinessName;
    private EditText mEdtManCode;
    private EditText mEdtManName;
    private EditText mEdtMainPartCode;
    private EditText mEdtMainPartName;
    private DropDownEditTextView mSpinnerSelectType;
    private TextView mTvCancel;
    private TextView mTvConfirm;


    /**
     * Optional callback set by the host; a null listener is skipped.
     */
    private Listener mListener;

    /**
     * Only the latest request is kept, and it is the one closed in onDestroy.
     */
    private TradeNioRequest requestAdd = null;

    private void addDataRequest(String data) {
        // When not logged in, confirm sends nothing and shows no toast or prompt.
        if (!TradeHelper.hasLogined()) {
            return;// 如果没有登录，就不执行新增；
        }
        DataHolder dataHolder = TradeHelper.getDataHolder("13136")
                .setString("9030", "0")
                .setString("9031", "0")
                .setString("9032", TradeHelper.getCustomerID())
                .setString("9034",TradeHelper.getDepartID())
                .setString("9037", data);
        TradePack[] tradePacks = new TradePack[]{new TradePack(dataHolder.getData())};
        requestAdd = new TradeNioRequest(tradePacks);
        // Replies to this request arrive in this listener; network errors and timeouts show no
        // message and leave the dialog open.
        requestAdd.setRequestListener(new IRequestListener() {
            @Override
            public void netException(IRequest iRequest, Exception e) {

            }

            @Override
            public void handleTimeout(IRequest iRequest) {

            }

            @Override
            public void handleResponse(IRequest iRequest, IResponse iResponse) {
                boolean hasDB;
                DataHolder tab;

                {
                    TradePack pack = ((TradeNioResponse) iResponse).getTradePack();
                    // When existDB is false the reply is dropped and the dialog stays open.
                    hasDB = TradePack.existDB(pack, getContext());
                    tab = DataHolder.getFrom(pack.getData());
                }
                if (hasDB) {
                    if (!tab.isOK()) {
                        promptTrade(tab.getMessage());
                    }else{
                        // On success the message in field 1208 is shown and the listener is
                        // notified before the dialog is dismissed.
                        promptTrade(tab.getString("1208"));
                        if (mListener != null) {
                            mListener.success();
                        }
                        // The dialog closes itself only on a successful reply; after a failure the
                        // user can correct the fields and confirm again.
                        dismiss();
                    }
                }
            }
        });
        NetworkManager.getInstance().sendRequest(requestAdd);
    }

    /**校验输入数据*/
    private boolean checkInput() {
        // Only the three code fields are required; the name fields may be left empty.
        String businessCode = mEdtBusinessCode.getText().toString();
        if (TextUtils.isEmpty(businessCode)) {
            ToastUtils.showShort("请输入对方交易商代码");
            return false;
        }

        String manCode = mEdtManCode.getText().toString();
        if (TextUtils.isEmpty(manCode)) {
            ToastUtils.showShort("请输入交易员代码");
            return false;
        }

        String mainPartCode = mEdtMainPartCode.getText().toString();
        if (TextUtils.isEmpty(mainPartCode)) {
            ToastUtils.showShort("请输入交易主体代码");
            return false;
        }

        return true;
    }

    /**拼接数据*/
    private String joinData() {
        String businessCode = mEdtBusinessCode.getText().toString();
        String businessName = mEdtBusinessName.getText().toString();
        String manCode = mEdtManCode.getText().toString();
        String manName = mEdtManName.getText().toString();
        String mainPartCode = mEdtMainPartCode.getText().toString();
        String mainPartName = mEdtMainPartName.getText().toString();


        // The leading "1", the six texts and the label currently shown in the dropdown go to
        // DealObjectUtils.joinDealData, whose result is sent as field 9037.
        return DealObjectUtils.joinDealData("1",businessCode,businessName,manCode,manName,mainPartCode,mainPartName,mSpinnerSelectType.getCurrentItem() );
    }


    public static AddDealObjectDialog newInstance() {
        return new AddDealObjectDialog();
    }

    public AddDealObjectDialog() {
        // The style is set in the constructor so it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.real_name_dialog);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before content is added to the window, so it comes before the
        // layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside are ignored; Cancel or a successful add closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // The width is then set to three quarters of the app screen width; integer math multiplies
        // first, so 1080 px gives 3240 / 4 = 810 px.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为屏幕宽度的3/4
        lp.width = ScreenUtils.getAppScreenWidth() * 3 / 4;
        //将属性设置给窗体
        window.setAttributes(lp);
        View rootView = inflater.inflate(R.layout.dialog_add_deal_object, container, false);
        mEdtBusinessCode = (EditText) rootView.findViewById(R.id.edt_business_code);
        mEdtBusinessName = (EditText) rootView.findViewById(R.id.edt_business_name);
        mEdtManCode = (EditText) rootView.findViewById(R.id.edt_man_code);
        mEdtManName = (EditText) rootView.findViewById(R.id.edt_man_name);
        mEdtMainPartCode = (EditText) rootView.findViewById(R.id.edt_main_part_code);
        mEdtMainPartName = (EditText) rootView.findViewById(R.id.edt_main_part_name);
        mSpinnerSelectType = (DropDownEditTextView) rootView.findViewById(R.id.spinner_select_type);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Confirm sends nothing while a required code is empty; checkInput shows a toast for the
        // first missing one.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput()) {
                    addDataRequest(joinData());
                }
            }
        });

        // The dropdown is filled with the keys of MAIN_PART_TYPE_MAP, in that map's iteration
        // order.
        mSpinnerSelectType.setEditable(false);// 只能选择
        ArrayList<String> mainPromptItems = new ArrayList<>(NewBondConstant.MAIN_PART_TYPE_MAP.keySet());
        mSpinnerSelectType.setDropDownListData(mainPromptItems, 0, true);


        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestAdd stays null until a confirm passes validation while logged in.
        if (requestAdd != null) {
            requestAdd.close();
        }
    }

    public interface Listener {
        void success();
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Shows a warning dialog with one confirm button that has no action, hosted by getActivity().
     */
    public void promptTrade(String message) {//提示
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getResources().getString(R.string.warn));
        dialog.setContent(message);
        dialog.setConfirm(getResources().getString(R.string.confirm), null);
        dialog.show(getActivity());
    }
}
