/*
 * Stock3305Vo whose queue volumes are formatted through CybVolManager instead of KCVolManager.
 */
package com.android.dazhihui.ui.model.stock;

import androidx.annotation.NonNull;

import com.android.dazhihui.util.CybVolManager;

public class Stock3315Vo extends Stock3305Vo {
    /**
     * The constructor overwrites this initial value, so every instance holds "ChuangYe".
     */
    public String tag = "KeChuang";

    public Stock3315Vo(){
        tag = "ChuangYe";
    }

    @Override
    public void fillVol(@NonNull Stock3305Vo vo, @NonNull String[] strs){
        for(int i = 0; i< vo.count; i++){
            strs[i] = CybVolManager.formatDealQueueVol(vo.vol[i]);
        }
    }
}
