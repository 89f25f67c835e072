/*
 * Holds int codes for permission types, which screens such as CDRMenu pass in the "type" extra.
 * The values run from 0x1001 to 0x1005, so each code is distinct.
 */
package com.android.dazhihui.ui.delegate.screen.cdr;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

public class CDRHelper implements HelperInterface {
    /* CDR 存托凭证*/
    public static final int TYPE_CDR_DEPOSITORY_VOUCHER = 0x1001;
    /* CDR 创新试点*/
    public static final int TYPE_CDR_INNOVATE_STOCK = 0x1002;
    public static final int TYPE_HLT_PERMISION = 0x1003;
    public static final int TYPE_REITS_PERMISION = 0x1004;
    /*大宗交易权限*/
    public static final int TYPE_BLOCKTRADE_PERMISION = 0x1005;
}
