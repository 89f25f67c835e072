/*
 * Marker helper holding one function ID, equal to
 * StructuredFundManager.STRUCTUREFUND_FUNCTION_CHICANG.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

public class StructuredFundHelper implements HelperInterface {
    public static final int STRUCTUREFUND_ID_CAPITAL = 12902;
}
