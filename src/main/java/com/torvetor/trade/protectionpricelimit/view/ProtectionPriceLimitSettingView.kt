/*
 * View contract for the protection price limit setting screen, declaring nothing beyond IView.
 */
package com.torvetor.trade.protectionpricelimit.view

import com.android.dazhihui.mvp.view.IView

interface ProtectionPriceLimitSettingView : IView {

}
