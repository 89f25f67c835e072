/*
 * Drives the password-change screen: it reads the type and three password fields from the view and
 * validates them through PswChangeModel. Only if validation passes does it send the change
 * request. On server success it shows the reply text and lets the model decide between finishing
 * the screen and going to login. On a validation or server failure it hides the loading indicator
 * and shows the message.
 */
package com.torvetor.trade.pswchange.presenter;

import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.torvetor.trade.pswchange.bean.Bean11106_11108_13070;
import com.torvetor.trade.pswchange.model.PswChangeModel;
import com.torvetor.trade.pswchange.model.PswChangeModelListener;
import com.torvetor.trade.pswchange.view.PswChangeView;

public class PswChangePresenter extends BasePresenter<PswChangeView> {

    public PswChangeModel model = new PswChangeModel();

    /**
     * Entry point for a submit; calling pswChange directly would skip every input rule.
     */
    public void judgeInputThenChange() {
        model.judgeInput(view.getPswType(), view.getOldPsw(), view.getNewPsw(), view.getConfirmNewPsw(),
                new PswChangeModelListener.JudgeInputListener() {
                    @Override
                    public void judgeInputSuccessed() {
                        pswChange();
                    }

                    @Override
                    public void judgeInputFailed(String msg) {
                        hideLoading();
                        showMsg(msg);
                    }
                });
    }

    /**
     * Reads the view's fields again rather than reusing those just validated, so they must stay
     * unchanged between the two calls.
     */
    public void pswChange() {
        showLoading();
        collect(model.pswChange(view.getPswType(), view.getOldPsw(), view.getNewPsw(),
                new PswChangeModelListener.PswChangeListener() {
                    @Override
                    public void pswChangeSuccessed(Bean11106_11108_13070 bean11106) {
                        hideLoading();
                        // The message shown comes from getStr1208 of the reply.
                        showMsg(bean11106.getStr1208());
                        model.handlePswChangeSuccess(view.getPswType(), new PswChangeModelListener.HandlePswChangeSuccessListener() {
                            @Override
                            public void closeActivity() {
                                // Uses the presenter's own finish, not view.closeActivity.
                                finish();
                            }

                            @Override
                            public void closeActivityGoLoginActivity() {
                                view.closeActivityGoLoginActivity();
                            }
                        });
                    }

                    @Override
                    public void pswChangeFailed(ErrorBean errorBean) {
                        hideLoading();
                        showMsg(errorBean.getDetailMessage());
                    }
                }));
    }
}
