package com.android.dazhihui.ui.delegate.screen.electroncontract;

/**
 * 
 * <p/>
 * Description : id的定义<br/>
 * 
 */
public class ElectronContractHelper {
    /** 查询 */
    public static final int ID_QUE_12436 = 12436;

    /**
     * 电子合同历史查询
     */
    public static final int ID_QUE_12438 = 12438;
    /**
     * 电子合同可撤单查询
     */
    public static final int ID_QUE_12440 = 12440;

    /** 委托 */
    /**
     * 电子合同撤单
     */
    public static final int ID_WT_12442 = 12442;
}
