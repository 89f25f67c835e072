/*
 * Holds a host string tagged with an IP family, plus a checked flag and a timestamp. Both
 * constructors set checked to true.
 */
package com.android.dazhihui.ui.model;

public class DispatchAddr {
    public boolean checked;
    public long checkedTime;
    public IPFamily family;
    public String host;

    public enum IPFamily {
        /**
         * Each constant carries an int code (1, 2 or 3) that getValue returns.
         */
        IPV4(1),
        IPV6(2),
        IPV4ANDV6(3);
        
        private final int value;

        private IPFamily(int i) {
            this.value = i;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public DispatchAddr(IPFamily ipFamily, String addr) {
        this.checked = true;
        this.family = ipFamily;
        this.host = addr;
    }

    /**
     * host stays null and checkedTime stays 0 until they are assigned through the public fields.
     */
    public DispatchAddr(IPFamily ipFamily) {
        this.checked = true;
        this.family = ipFamily;
    }
}
