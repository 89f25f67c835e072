/*
 * Wraps a string-to-string header map that callers fill with put, read through get, getKeys or
 * getHeaders, and empty with remove or clear; put and remove ignore a null name, and put also
 * ignores a null value.
 */
package com.android.dazhihui.network.packet.http;

import java.util.HashMap;
import java.util.Set;

public final class HttpHeaders {
    private final HashMap<String, String> mHeaders = new HashMap<>();

    public void clear(){
        mHeaders.clear();
    }

    public String get(String name){
        return mHeaders.get(name);
    }

    /**
     * Returns the backing map itself, so entries added through it skip the null checks in put.
     */
    public HashMap<String, String> getHeaders(){
        return mHeaders;
    }

    public Set<String> getKeys(){
        return mHeaders.keySet();
    }

    public boolean isEmpty(){
        return mHeaders == null || mHeaders.isEmpty();
    }

    public void put(String name, String value){
        if (name == null || value == null){
            return;
        }
        mHeaders.put(name,value);
    }

    public void remove(String name){
        if (name == null){
            return;
        }
        mHeaders.remove(name);
    }
}
