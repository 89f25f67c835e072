/*
 * Holds one record read from a ParseResponse stream by decode, in a fixed order of strings, floats
 * and ints, and formats the ratio of cdr2base to base2cdr in getZh.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.network.packet.ParseResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Stock3217Vo {
    public String baseCode;
    public float base2cdr;
    public float base2drRate;
    public String code;
    public float cdr2base;
    public String depositoryCode;
    public String depositoryName;
    public float dr2baseRate;
    public int endDate;
    public int listDate;
    public String name;
    public String nameISIN;
    public int startDate;
    public float trusteeshipRate;

    /**
     * Removes trailing zeros and avoids exponent notation, e.g. 100f becomes "100" and 2.50f
     * becomes "2.5".
     */
    private String getFloatString(float f) {
        return BigDecimal.valueOf(f).stripTrailingZeros().toPlainString();
    }

    /**
     * The fields must be read in exactly this order to match the stream; any exception returns
     * false, and the fields read before the failure keep their new values.
     */
    public boolean decode(ParseResponse parseResponse) {
        boolean decoded = true;
        try {
            this.code = parseResponse.readString();
            this.name = parseResponse.readString();
            this.cdr2base = parseResponse.readFloat();
            this.base2cdr = parseResponse.readFloat();
            this.nameISIN = parseResponse.readString();
            this.baseCode = parseResponse.readString();
            this.depositoryCode = parseResponse.readString();
            this.depositoryName = parseResponse.readString();
            this.startDate = parseResponse.readInt();
            this.endDate = parseResponse.readInt();
            this.listDate = parseResponse.readInt();
            this.trusteeshipRate = parseResponse.readFloat();
            this.dr2baseRate = parseResponse.readFloat();
            this.base2drRate = parseResponse.readFloat();
            return decoded;
        } catch (Exception e) {
            decoded = false;
            return decoded;
        }
    }

    public String getZh() {
        // A zero on either side gives "--" instead of dividing by zero or showing a zero ratio.
        if (this.base2cdr == 0.0f || this.cdr2base == 0.0f) {
            return "--";
        }
        // Divides as doubles and rounds half up to two places, e.g. 10 / 3 gives "3.33".
        return new BigDecimal((((double) this.cdr2base) * 1.0d) / ((double) this.base2cdr)).setScale(2, RoundingMode.HALF_UP).toString();
    }
}
