/*
 * Turns raw input of type T into a ResultBasic subtype R; reflection exceptions may pass up to the
 * caller.
 */
package com.android.dazhihui.mvp.model;

import java.lang.reflect.InvocationTargetException;

/**
 * 数据模块规范接口
 */

public interface IModel<T, R extends ResultBasic> {
    R analysis(T t) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
