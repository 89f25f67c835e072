/*
 * Sets or clears one bit of an int, with bits counted from 1.
 */
package com.solterel.utils;

public class IntegerBits {

    //设置某个bit为0或者1
    public static int setBit(int integer,int bitIndex, int BitValue ) {

        // Subtraction binds before the shift, so bitIndex 3 gives the mask 1 << 2 = 4, and
        // setBit(0, 3, 1) returns 4.
        int oneBit = 1 << bitIndex - 1;
        if (BitValue == 1) {
            integer |= oneBit;
        } else if (BitValue == 0) {
            integer &= ~oneBit;
        } else {
            System.out.println("flag error\n");
        }

        return integer;
    }

}
