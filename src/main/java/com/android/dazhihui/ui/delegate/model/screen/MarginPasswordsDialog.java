/*
 * A full-screen password dialog that uses a custom keyboard helper for input and passes the
 * entered password to a ButtonClickListener when the user confirms. Both the confirm button and
 * the keyboard's complete key run the same check: an empty field shows a toast, and otherwise both
 * keyboards are hidden and onSure receives the text. While a request runs, showLoading puts a
 * progress bar in place of the field, and each of the three request callbacks brings the field
 * back. setTitle and setKeyRandomFlag only take effect if they are called before the dialog is
 * first shown, because the views are built in onCreate and read those fields only once.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.widget.KeyboardLoginUtil;
import com.android.dazhihui.ui.widget.ToastMaker;

/**
 * The three request callbacks handle a response, a network exception and a timeout alike: each one
 * only hides the loading indicator.
 */
public class MarginPasswordsDialog extends AlertDialog implements IRequestListener {
    /**
     * This is passed to the keyboard helper once, in initView, so changing it after the dialog is
     * created does not reach the keyboard.
     */
    private boolean isKeyRandomFlag;
    private Button btnCancel;
    private Button btnOrder;
    private EditText edtPsw;
    private ProgressBar progressBar;
    private Context context;

    private String mTitle;
    private KeyboardLoginUtil mKeyboard;
    private TextView mTvTitle;
    private ButtonClickListener btnClickListener;

    public interface ButtonClickListener{
        public void onSure(String psw);
        public void onCancel();
    }

    /**
     * Key randomization is on unless setKeyRandomFlag turns it off before the first show.
     */
    public MarginPasswordsDialog(Context context) {
        super(context, R.style.margin_passwords_dialog_style);
        this.isKeyRandomFlag = true;
        this.context = context;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        hideLoading();
    }

    @Override
    public void netException(IRequest request, Exception e) {
        hideLoading();
    }

    @Override
    public void handleTimeout(IRequest request) {
        hideLoading();
    }

    /**
     * Both views are null until onCreate inflates the layout, so before the first show this call
     * does nothing.
     */
    public void showLoading() {
        if (progressBar != null && edtPsw != null) {
            progressBar.setVisibility(View.VISIBLE);
            edtPsw.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        if (progressBar != null && edtPsw != null) {
            progressBar.setVisibility(View.GONE);
            edtPsw.setVisibility(View.VISIBLE);
        }
    }

    public void setKeyRandomFlag(boolean flag) {
        this.isKeyRandomFlag = flag;
    }

    @Override
    public void show() {
        super.show();
        // Clearing this flag lets the window work with the input method. Requesting focus then
        // fires the focus listener, which opens the custom keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // edtPsw is not null here because super.show runs onCreate on the first display.
        edtPsw.setFocusable(true);
        edtPsw.setFocusableInTouchMode(true);
        edtPsw.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen, and the visible panel is sized separately in onCreateView.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        onCreateView();
    }

    private void onCreateView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.margin_passwords_dialog, null);
        //设置显示的画面
        setContentView(v);
        //中间弹出窗,大小为1/3 * 2
        LinearLayout content = (LinearLayout) v.findViewById(R.id.login);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // This uses integer division of the screen width. For example, a width of 1000 gives a top
        // margin of 333 and a panel width of 333 * 2 = 666.
        params.topMargin = getContext().getResources().getDisplayMetrics().widthPixels / 3;
        params.width = getContext().getResources().getDisplayMetrics().widthPixels / 3 * 2;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(params);
        initView(v);
    }

    private void initView(View v) {
        // 输入框,提示文本
        mTvTitle = (TextView) v.findViewById(R.id.title);

        //登录,退出按键
        edtPsw = (EditText) v.findViewById(R.id.edt_psw);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnOrder = (Button) v.findViewById(R.id.btnOrder);

        //设置点击事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnClickListener != null ){
                    btnClickListener.onCancel();
                }
            }
        });
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks for length zero, so a password made only of spaces
                // passes and is sent on.
                if (TextUtils.isEmpty(getPsw())) {
                    ToastMaker.showToast(getContext(),"请输入密码");
                    return;
                }
                hideKeyboard();
                if(btnClickListener != null ){
                    btnClickListener.onSure(getPsw());
                }
            }
        });

        //初始化软键盘
        mKeyboard = new KeyboardLoginUtil(v,context,edtPsw,null);
        mKeyboard.setKeyRandomFlag(isKeyRandomFlag);
        edtPsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the default EditText handling does not
                // run. The helper places the cursor from the touch x position instead.
                mKeyboard.showKeyboard();
                mKeyboard.setEditText(edtPsw);
                edtPsw.requestFocus();
                mKeyboard.changeSelection(event.getX());
                return true;
            }
        });
        edtPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the field gains focus, the keyboard is attached again and a
                // complete-key action is set that repeats the confirm button's check. Losing focus
                // hides the custom keyboard.
                if (hasFocus) {
                    mKeyboard.setEditText(edtPsw);
                    mKeyboard.showKeyboard();
                    mKeyboard.setKeyboardActionListener(new KeyboardLoginUtil.KeyboardCompleteButtonOnClickListener() {
                        @Override
                        public void onClickCompleteButton() {
                            if (TextUtils.isEmpty(getPsw())) {
                                ToastMaker.showToast(getContext(), "请输入密码");
                                return;
                            }
                            hideKeyboard();
                            if(btnClickListener != null ){
                                btnClickListener.onSure(getPsw());
                            }
                        }
                    });
                } else {
                    mKeyboard.hideKeyboard();
                }
            }
        });

        // Without a title, the layout's own text stays in place.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
    }

    /**
     * This hides both the system soft input and the custom keyboard. edtPsw must already be
     * inflated.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edtPsw.getWindowToken(), 0);
        }
        if (mKeyboard != null) {
            mKeyboard.hideKeyboard();
        }
    }

    /**
     * This returns the raw text, with no trimming.
     */
    public String getPsw() {
        return edtPsw.getText().toString();
    }

    public void clearView() {
        if (edtPsw != null) {
            edtPsw.setText("");
        }
    }

    public void setButtonClickListener(ButtonClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }
}
