package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.encrypt.EncryptTools;

/**
 * Login with the app account (user name and password), e.g. before syncing the offline capital
 * (CapitalInitActivity). The password is kept as its MD5 digest (UserManager.setLogin) and the
 * login runs through UserManager; the screen closes with RESULT_OK once logged in.
 */
public class LoginMainScreen extends BaseActivity implements ILoginListener {
    private EditText mUser;
    private EditText mPassword;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, "用户登录"));
        int pad = ScreenKit.dp(this, 16);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        mUser = new EditText(this);
        mUser.setHint("手机号");
        mUser.setSingleLine(true);
        String last = UserManager.getInstance().getPhoneNumber();
        if (!TextUtils.isEmpty(last)) {
            mUser.setText(last);
        }
        mPassword = new EditText(this);
        mPassword.setHint("密码");
        mPassword.setSingleLine(true);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(mUser);
        form.addView(mPassword);
        form.addView(ScreenKit.button(this, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        }));
        page.addView(form);
        setContentView(page);
        UserManager.getInstance().addLoginListener(this);
    }

    private void doLogin() {
        String user = mUser.getText().toString().trim();
        String pwd = mPassword.getText().toString();
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Password login (type 2) sends the phone number with the password digest.
        UserManager.getInstance().setPhoneNumber(user);
        UserManager.getInstance().setLogin(user, EncryptTools.genMD5DigestInHex(pwd));
        showLoading();
        UserManager.getInstance().login(false, "", 2);
    }

    @Override
    public void loginStatusChange(LoginStatus status) {
        if (status != LoginStatus.END_LOGIN) {
            return;
        }
        hideLoading();
        if (UserManager.getInstance().isLogin()) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "登录失败，请检查用户名和密码", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        UserManager.getInstance().removeLoginListener(this);
        super.onDestroy();
    }
}
