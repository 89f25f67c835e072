/*
 * Stand-in for the repackaged com.apache.commons.codec.binary.Base64 (not served by any registry
 * here): the commons-codec-style calls the project makes, handed on to the served commons-codec.
 */
package com.apache.commons.codec.binary;

public class Base64 {

    public static byte[] encodeBase64(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64(binaryData);
    }

    public static String encodeBase64String(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(binaryData);
    }

    public static String encodeBase64URLSafeString(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64URLSafeString(binaryData);
    }

    public static byte[] decodeBase64(String base64String) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(base64String);
    }

    public static byte[] decodeBase64(byte[] base64Data) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(base64Data);
    }
}
