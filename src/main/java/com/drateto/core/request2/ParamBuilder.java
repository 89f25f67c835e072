package com.drateto.core.request2;

import com.drateto.core.AppInfo;
import com.drateto.core.params.HeaderParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 參數生成
 */
public class ParamBuilder implements HeaderParams {
    /**
     * Live map that getParams hands out; callers who change it change this builder's parameters.
     */
    public HashMap<String, String> params;

    public ParamBuilder(){
        params = new HashMap<>();
        // The token is read from AppInfo when the builder is created, so a later token change does
        // not reach existing builders. addParam with key "Token" replaces it.
        params.put("Token", AppInfo.token);
    }

    /**
     * 生成ParamsBuilder
     * @return ParamBuilder
     */
    public static ParamBuilder create(){
        return new ParamBuilder();
    }

    /**
     * 商品代號
     * @param symbol 商品代號
     * @return ParamBuilder
     */
    public ParamBuilder withSymbol(String symbol){
        this.params.put("Symbol", symbol);
        return this;
    }

    /**
     * 自訂參數
     * @param key 參數名稱
     * @param value 參數值
     * @return ParamBuilder
     */
    public ParamBuilder addParam(String key, String value){
        this.params.put(key, value);
        return this;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    /**
     * 商品來源
     * @param src 商品來源
     * @return ParamBuilder
     */
    public ParamBuilder withSource(String src){
        this.params.put("src", src);
        return this;
    }

    /**
     * 參數代號
     * @param param 參數代號
     * @return ParamBuilder
     */
    public ParamBuilder withParam(String param){
        this.params.put("Param", param);
        return this;
    }

    /**
     * convert HashMap to string array
     * @return string array
     */
    public String[][] toArray() {
        // Row order follows HashMap iteration, not the order the parameters were added. Each row
        // is {key, value}.
        String[][] result = new String[this.params.size()][2];
        int index = 0;
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            result[index][0] = entry.getKey();
            result[index][1] = entry.getValue();
            index++;
        }
        return result;
    }
}
