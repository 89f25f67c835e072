/*
 * Wraps a list of Capital entries, each pairing a fund account with a participant ID; the outer
 * @Multiline class holds only the list, while the nested Capital class carries the keyed fields.
 */
package com.android.dazhihui.ui.model.trade;

import com.android.dazhihui.mvp.model.trade.Multiline;
import com.android.dazhihui.mvp.model.trade.ParamKey;
import com.android.dazhihui.mvp.model.trade.TradeResultBasic;

import java.util.List;

@Multiline
public class Bean11104_12132 extends TradeResultBasic {

    @ParamKey
    private List<Capital> capitalList;

    public List<Capital> getCapitalList() {
        return capitalList;
    }

    public void setCapitalList(List<Capital> capitalList) {
        this.capitalList = capitalList;
    }

    /**
     * Static nested, so entries can be created without an outer Bean11104_12132 instance.
     */
    public static class Capital {

        @ParamKey(Key = "1078")
        private String str1078; //资金帐号

        @ParamKey(Key = "1415")
        private String str1415; //参与方ID

        public String getStr1078() {
            return str1078;
        }

        public String getStr1415() {
            return str1415;
        }

        public void setStr1078(String str1078) {
            this.str1078 = str1078;
        }

        public void setStr1415(String str1415) {
            this.str1415 = str1415;
        }
    }
}
