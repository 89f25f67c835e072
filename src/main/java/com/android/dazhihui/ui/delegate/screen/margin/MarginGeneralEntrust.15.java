package com.android.dazhihui.ui.delegate.screen.margin;

import android.widget.Toast;
import com.android.dazhihui.mvp.model.ErrorBean;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.threetrade.contract.ThreeTradeEntrustContract;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import java.math.BigDecimal;

public class MarginGeneralEntrust extends DelegateBaseFragment<MarginCommonEntrustContract.Presenter> implements ApproriatenessManager.ApproriatenessListener, TradeStockFuzzyQueryView.TradeStockFuzzyQueryListener, MarginCommonEntrustContract.View, ThreeTradeEntrustContract.View {
    private String stockExpansion;
    private String str6203;

    // Ticks every 500 ms; sends the count request on the first tick and refreshes quotes on the tenth.
    public class PriceheartThread extends Thread {
        public int numcount = 0;
        public boolean numgo = false;
        public int hqCount = 0;
        public boolean hqgo = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!MarginGeneralEntrust.isPriceTaskStopped(MarginGeneralEntrust.this)) {

                // Counters only climb in this loop, so each send happens once, when its counter
                // equals the target, unless the counter is set back to 0 or below. Both counters
                // start at 0, so the count request goes out after one 500 ms sleep.
                if (this.numgo && this.numcount == 1) {
                    MarginGeneralEntrust.this.sendCount();

                }
                if (this.hqgo && this.hqCount == 10) {
                    MarginGeneralEntrust.this.sendHqFromHq(false);

                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // Interruption does not end the loop; only isPriceTaskStopped does.
                    e.toString();
                }
                this.numcount++;
                this.hqCount++;
            }
        }
    }

    /**
     * Both strings must parse as decimals, or BigDecimal's constructor throws. For example "10.5"
     * minus "0.25" gives 10.25.
     */
    public BigDecimal sub(String src, String dst) {
        BigDecimal decimal = new BigDecimal(src);
        BigDecimal decimal2 = new BigDecimal(dst);
        return decimal.subtract(decimal2);
    }

    private BigDecimal calculateRmb(String CountSTR) {
        BigDecimal countBigDecimal = new BigDecimal(CountSTR);
        if (this.str6203.equals("手")) {
            // 4 is ROUND_HALF_UP to whole units. For example "2.5" in 手 gives 2500, while "2.5" in
            // 张 or any other unit gives 250. str6203 must be set before this call, and CountSTR
            // must parse as a decimal.
            return countBigDecimal.multiply(new BigDecimal("1000")).setScale(0, 4);
        }
        if (this.str6203.equals("张")) {
            return countBigDecimal.multiply(new BigDecimal("100")).setScale(0, 4);
        }
        return countBigDecimal.multiply(new BigDecimal("100")).setScale(0, 4);
    }

    public void showToast1(int Model) {
        Toast toast;
        if (Model == 0) {
            toast = Toast.makeText(getActivity(), "　　股票代码、价格、数量都必须填写。", 0);
            // Gravity 17 centres the toast, and duration 0 is the short length.
            toast.setGravity(17, 0, 0);
            toast.show();
        } else if (Model == 1) {
            toast = Toast.makeText(getActivity(), "　　股票代码须为完整 6 位。", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        } else if (Model == 2) {
            toast = Toast.makeText(getActivity(), "　　没有匹配的股东账号，无法交易。", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        } else if (Model == 3) {
            toast = Toast.makeText(getActivity(), "　　正在获取数据中，请稍候……", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        } else if (Model == 4) {
            toast = Toast.makeText(getActivity(), "　　请输入委托数量", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        } else if (Model == 5) {
            toast = Toast.makeText(getActivity(), "　　流水号不能为空。", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        } else if (Model == 6) {
            // Expansions 128 and 129 get the prompt without the price range.
            if ("128".equals(this.stockExpansion) || "129".equals(this.stockExpansion)) {
                toast = Toast.makeText(getActivity(), "请先填写保护限价", 0);
            } else {
                toast = Toast.makeText(getActivity(), "请先填写保护限价， 价格区间大于0小于1万", 0);
            }
            toast.setGravity(17, 0, 0);
            toast.show();
        } else {
            // Any Model outside 0 to 6 shows this submitting message.
            toast = Toast.makeText(getActivity(), "　　委托请求提交中，请稍候……", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
        }
    }

    @Override
    public void handle12254Error(ErrorBean dBean) {
    }

}
