/*
 * Collects the user's own trader and entity codes from a form and hands them to
 * DealObjectUtils.saveOwnObject; this class sends no network request. Confirm runs checkInput
 * first. When that passes, addDataRequest saves the four texts with the chosen type and calls the
 * Listener, and the dialog is dismissed right after. A validation failure shows a toast and keeps
 * the form open.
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
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

/**
 *  新增本方
 */
public class AddSelfObjectDialog extends DialogFragment {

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


    /**校验输入数据*/
    private boolean checkInput() {
        // Only the two code fields are required; the name fields may be left empty.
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

    private void addDataRequest() {

        String manCode = mEdtManCode.getText().toString();
        String manName = mEdtManName.getText().toString();
        String mainPartCode = mEdtMainPartCode.getText().toString();
        String mainPartName = mEdtMainPartName.getText().toString();


        // Passes the same leading "1" as the counterparty forms, plus the label currently shown in
        // the dropdown as the type.
        DealObjectUtils.saveOwnObject("1", manCode, manName, mainPartCode
                , mainPartName, mSpinnerSelectType.getCurrentItem());
        // The listener runs before the confirm handler dismisses the dialog.
        if (mListener != null) {
            mListener.success();
        }
    }



    public static AddSelfObjectDialog newInstance() {
        return new AddSelfObjectDialog();
    }

    public AddSelfObjectDialog() {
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
        getDialog().setCanceledOnTouchOutside(false);
        // The width is then set to three quarters of the app screen width, for example 1080 px
        // gives 810 px.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为屏幕宽度的3/4
        lp.width = ScreenUtils.getAppScreenWidth() * 3 / 4;
        //将属性设置给窗体
        window.setAttributes(lp);
        View rootView = inflater.inflate(R.layout.dialog_add_self_object, container, false);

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
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save and dismiss happen only when validation passes; otherwise the form stays
                // open after the toast.
                if (checkInput()) {
                    addDataRequest();
                    dismiss();
                }
            }
        });

        mSpinnerSelectType.setEditable(false);// 只能选择
        // The items come from SELF_MAIN_PART_TYPE_MAP, a different map from the one used by the
        // counterparty dialog.
        ArrayList<String> mainPromptItems = new ArrayList<>(NewBondConstant.SELF_MAIN_PART_TYPE_MAP.keySet());
        mSpinnerSelectType.setDropDownListData(mainPromptItems, 0, true);


        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface Listener {
        void success();
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }


}
