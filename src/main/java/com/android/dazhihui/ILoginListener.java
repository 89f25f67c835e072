package com.android.dazhihui;

/**
 * Told when the quote login (UserManager) starts or ends.
 */
public interface ILoginListener {

    enum LoginStatus {
        START_LOGIN, END_LOGIN
    }

    void loginStatusChange(LoginStatus status);
}
