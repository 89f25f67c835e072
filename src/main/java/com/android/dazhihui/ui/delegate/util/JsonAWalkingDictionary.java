/*
 * Holds one JSON dictionary for the whole process; for a given key it yields a field-name list and
 * a header-name list. getJsonDictionaryFromNet first fills the cached string from
 * SharedPreferences or from a bundled asset, then starts an HTTP download. handleResponse replaces
 * the cache and saves the result under the same preference key. getJsonDictionary parses whatever
 * string is cached when it is called, so it returns null until getJsonDictionaryFromNet has run.
 * Timeouts and network errors leave the local copy in place.
 */
package com.android.dazhihui.ui.delegate.util;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.SharedPreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonAWalkingDictionary implements IRequestListener {

    private JsonAWalkingDictionary() {
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first loaded, which happens on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        private static final JsonAWalkingDictionary INSTANCE = new JsonAWalkingDictionary();

        private SingletonHolder() {
        }

        public static JsonAWalkingDictionary getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Null means nothing has been loaded yet; getJsonDictionaryFromNet relies on this to run its
     * body only once.
     */
    private String jsonDictionary;
    private HttpRequest request = null;

    public static JsonAWalkingDictionary getInstance() {
        return JsonAWalkingDictionary.SingletonHolder.getInstance();
    }

    private String getJsonDictionaryFromLocal() {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance());
        // A previously saved download takes priority. The bundled asset is read only when nothing
        // is saved or the saved copy is empty, and an IOException leaves the result empty.
        String savedJsonDictionary = sharedPreferencesUtil.getString("JSON_DICTIONARY");
        if (TextUtils.isEmpty(savedJsonDictionary)) {
            try {
                InputStream inputStream = DzhApplication.getAppInstance().getAssets().open("jsonAWalkingDictionary.json");
                savedJsonDictionary = Functions.readInputSreamToString(inputStream);
            } catch (IOException e) {
            }
        }
        return savedJsonDictionary;
    }

    public List<String[]> getJsonDictionary(String jsonString){
        if(jsonDictionary == null){
            return null;
        }else{
            String savedDictionary = jsonDictionary;
            // If the text is wrapped in a top-level array, the outer brackets are stripped so that
            // the single object inside parses as a JSONObject.
            if(savedDictionary.startsWith("[") && savedDictionary.endsWith("]")){
                savedDictionary = savedDictionary.substring(1, savedDictionary.length() - 1);
            }
            try {
                JSONObject jsonObject = new JSONObject(savedDictionary);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // jsonString names an array under data. A missing key throws, and the catch block
                // returns null.
                JSONArray flagIdJsonArray = dataJson.getJSONArray(jsonString);
                String info = "";
                String infoHeader = "";
                // Entries whose flag_id is header or field fill the header text and the field
                // text. If several entries share a flag, the last one wins, and entries with other
                // flags are ignored.
                for(int i = 0; i < flagIdJsonArray.length(); i++){
                    JSONObject infoJson = flagIdJsonArray.getJSONObject(i);
                    if("header".equals(infoJson.getString("flag_id"))){
                        infoHeader = infoJson.getString("info");
                    }else if("field".equals(infoJson.getString("flag_id"))){
                        info = infoJson.getString("info");
                    }
                }
                // Index 0 holds the field names and index 1 the header names, each split on
                // commas. Example: field info "a,b,c" gives {a,b,c}, while a missing header entry
                // leaves "", which splits into one empty element.
                List<String[]> detail = new ArrayList<>();
                detail.add(info.split(","));
                detail.add(infoHeader.split(","));
                return detail;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public void getJsonDictionaryFromNet(){
        // After the first call, the null check turns later calls into no-ops, whatever the outcome
        // of the download.
        if(jsonDictionary == null){
            jsonDictionary = getJsonDictionaryFromLocal();
            // The build flag is part of the file name, so each flag downloads its own dictionary.
            String url = "https://config.example:8413/api/downloadJsonByName/" + DzhConstCustom.getFlag() + "_jyzd.json";
            request = new HttpRequest();
            request.setUrl(url);
            request.setRequestListener(this);
            NetworkManager.getInstance().sendRequest(request);
        }
    }


    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (response == null) {
            return;
        }
        HttpResponse httpResponse = (HttpResponse) response;
        // The body is decoded with the platform default charset. An empty body keeps both the
        // current cache and the stored copy.
        String result = new String(httpResponse.getContent());
        if (!TextUtils.isEmpty(result)){
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(DzhApplication.getAppInstance());
            sharedPreferencesUtil.saveString("JSON_DICTIONARY",result);
            jsonDictionary = result;
        }
    }

    @Override
    public void handleTimeout(IRequest request) {

    }

    @Override
    public void netException(IRequest request, Exception e) {

    }
}
