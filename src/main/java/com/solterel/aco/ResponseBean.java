/*
 * Native response holder with a code string, text data and raw bytes; toString omits byteData.
 */
package com.solterel.aco;

public class ResponseBean {
    public  String code;
    public  String data;
    public byte[]  byteData;
    @Override
    public String toString() {
        return "{" +
                "code='" + code + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
