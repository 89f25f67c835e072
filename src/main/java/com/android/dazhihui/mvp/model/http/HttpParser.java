/*
 * Parses an HTTP response body with Gson into the class given at construction and returns it cast
 * to R.
 */
package com.android.dazhihui.mvp.model.http;

import com.android.dazhihui.mvp.model.IModel;
import com.android.dazhihui.mvp.model.ResultBasic;
import com.google.gson.Gson;

/**
 * http数据包装类
 * 在解析中最主要的是要实现IModel接口
 * 实现其中的analysis接口，以便让框架知道如何实现解析
 *
 */

public class HttpParser<R extends ResultBasic> implements IModel<String, R> {

    private Class jsonClass;

    /**
     * 构造此类时，必须传入实体类的Class，解析时使用Gson转换为该类型
     * @param jsonClass
     */
    public HttpParser(Class jsonClass) {
        this.jsonClass = jsonClass;
    }


    @Override
    public R analysis(String s) {
        // The cast is unchecked, so a jsonClass that is not R fails only where the caller uses the
        // result; null input gives null.
        return (R) new Gson().fromJson(s, jsonClass);
    }


}
