/*
 * Holds request parameters as a name-to-object map plus a multipart flag that this class only
 * stores and returns. As with the header map, put drops null keys or values, so get returning null
 * means nothing was stored under that key.
 */
package com.android.dazhihui.network.packet.http;

import java.util.HashMap;
import java.util.Set;

@Deprecated
public final class HttpParams {
    private final HashMap<String, Object> mParams = new HashMap<>();

    /**
     * False until setMultipart is called; clear empties the map but leaves this flag as it is.
     */
    private boolean mMultipart;

    public void clear(){
        mParams.clear();
    }

    public Object get(String key){
        return mParams.get(key);
    }

    public Set<String> getKeys(){
        return mParams.keySet();
    }

    public HashMap<String, Object> getParams(){
        return mParams;
    }

    public boolean isEmpty(){
        return mParams == null || mParams.isEmpty();
    }

    public boolean isMultipart(){
        return mMultipart;
    }

    public void put(String key, Object value){
        if (key == null || value == null){
            return;
        }
        mParams.put(key,value);
    }

    public void remove(String key){
        if (key == null){
            return;
        }
        mParams.remove(key);
    }

    public void setMultipart(boolean multipart){
        mMultipart = multipart;
    }

}
