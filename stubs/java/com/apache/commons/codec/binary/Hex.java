/*
 * Stand-in for the repackaged com.apache.commons.codec.binary.Hex (not served by any registry
 * here): the commons-codec-style calls the project makes, handed on to the served commons-codec.
 */
package com.apache.commons.codec.binary;

public class Hex {

    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        return org.apache.commons.codec.binary.Hex.encodeHex(data, toLowerCase);
    }

    public static String encodeHexString(byte[] data) {
        return org.apache.commons.codec.binary.Hex.encodeHexString(data);
    }
}
