/*
 * Presenter typed to ProtectionPriceLimitSettingView that adds nothing to the behaviour it
 * inherits from BasePresenter.
 */
package com.torvetor.trade.protectionpricelimit.presenter

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.trade.protectionpricelimit.view.ProtectionPriceLimitSettingView

class ProtectionPriceLimitSettingPresenter : BasePresenter<ProtectionPriceLimitSettingView>() {

}
