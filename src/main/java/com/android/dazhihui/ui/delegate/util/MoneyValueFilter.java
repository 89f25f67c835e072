/*
 * Filters typed money amounts. DigitsKeyListener accepts only unsigned decimal digits, and the
 * number of digits after the point is capped at a settable count, 2 by default. filter first lets
 * the parent drop disallowed characters. It then turns a point typed at the start into "0.",
 * rejects anything except a point after a lone 0, and rejects any edit that would leave more
 * fractional digits than allowed.
 */
package com.android.dazhihui.ui.delegate.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class MoneyValueFilter extends DigitsKeyListener {

    private static final String TAG = "MoneyValueFilter";
    //小数点后的位数
    private int digits = 2;

    public MoneyValueFilter() {
        // false means no sign is allowed, and true means a decimal point is allowed.
        super(false, true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart,
                dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        //判断输入的是小数点，且插入位置在首位时，方法返回补全"0."后的字符串
        if (source.toString().equals(".") && dstart == 0 && dest.length() - dend <= digits) {
            return "0.";
        }

        //当已有值为0时，只接收小数点
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }

        int dlen = dest.length();

        //插入位置之前已有小数点时，检查小数位数
        for (int i = 0; i < dstart; i++) {
            // Example: dest is 12.3 with the cursor at the end (dstart = dend = 4), and the user
            // types 4. Then 4 - 3 - 0 + 1 = 2, so it is accepted; a further digit would make 3 and
            // be rejected.
            if (dest.charAt(i) == '.') {
                // 找到了小数点，如果dlen-(i+1)-(dend-dstart)+len不超过digits，则返回新值，否则返回空的字符串
                return (dlen - (i + 1) - (dend - dstart) + len <= digits)
                        ? new SpannableStringBuilder(source, start, end) : "";
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // 找到新输入值中的小数点
                int destLen = (dlen - dend) + (end - (i + 1));
                if (destLen > digits) {
                    return "";
                } else {
                    break;
                }
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }

    /**
     * Returns this so the call can be chained after the constructor; the new limit applies from
     * the next edit.
     */
    public MoneyValueFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }
}
