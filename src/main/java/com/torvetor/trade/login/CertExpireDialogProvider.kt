/*
 * Supplies a new BaseDialog each time it is invoked as a function.
 */
package com.torvetor.trade.login

import com.android.dazhihui.ui.widget.BaseDialog

object CertExpireDialogProvider : () -> BaseDialog {

    override fun invoke(): BaseDialog {
        return BaseDialog();
    }

}
