/*
 * Fills an entity from a trade DataHolder by reflection. analysis reads the class's Multiline flag
 * and declared fields and pairs each field with its public getter and setter. It then fills one
 * object, or, when the class has a single List field, builds one element per row and stores the
 * list through the setter. ParamKey fields read getString and ValueKey fields read getValue.
 */
package com.android.dazhihui.mvp.model.trade;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.delegate.model.DataHolder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 交易数据解析类
 * 通过ParamKey、ValueKey注解，反射调用实体类的set方法
 * 将DataHolder中的数据赋值给实体类
 */

public class DHParser<R extends TradeResultBasic> extends TradeModel<R> {
    /**
     * Target result class; it needs a public no-argument constructor because analysis calls
     * newInstance on it.
     */
    private Class clzz;


    public DHParser(@NonNull Class clzz) {
        this.clzz = clzz;
    }

    /**
     * Sets one value per holder on tIns and returns the same instance; with isGroup true, ParamKey
     * fields read row groupIndex. A holder with neither key still has its setter called with the
     * empty string.
     */
    private Object analysisObj(Object tIns, boolean isGroup, int groupIndex, Map<String, UseFulHolder> keyMap, DataHolder dataHolder) throws IllegalAccessException, InvocationTargetException {

        Iterator iterator = keyMap.entrySet().iterator();
        Map.Entry<String, UseFulHolder> item;
        UseFulHolder holderItem;
        while (iterator.hasNext()) {
            item = (Map.Entry<String, UseFulHolder>) iterator.next();
            holderItem = item.getValue();
            if (holderItem.setter != null) {
                String value = "";
                if (holderItem.paramKey != null) {
                    value = isGroup ? dataHolder.getString(groupIndex, holderItem.paramKey.Key()) : dataHolder.getString(holderItem.paramKey.Key());
                } else if (holderItem.valueKey != null) {
                    // ValueKey标记的字段通过getValue取值
                    value = dataHolder.getValue(holderItem.valueKey.Key());
                }
                invokeSet(tIns, holderItem.setter, value);
            }
        }
        return tIns;
    }

    /**
     * Reuses the list the getter returns, or a new ArrayList if it is null; each row i becomes a
     * new clzz instance filled from row i, so 3 rows append 3 elements, and the list is then
     * written back through the setter.
     */
    private R analysisWithList(R tIns, Class clzz, Map<String, UseFulHolder> keyMap, UseFulHolder listKey, DataHolder dataHolder) throws IllegalAccessException, InstantiationException, InvocationTargetException {

        Method method;
        List list = null;
        if (listKey.getter != null) {
            method = listKey.getter;
            list = (List) invokeGet(tIns, method);
        }
        list = list == null ? new ArrayList() : list;

        for (int i = 0; i < dataHolder.getRowCount(); i++) {
            Object listIns = clzz.newInstance();
            listIns = analysisObj(listIns, true, i, keyMap, dataHolder);
            list.add(listIns);
        }
        invokeSet(tIns, listKey.setter, list);
        return tIns;
    }

    /**
     * Maps each declared field name (inherited fields excluded) to a holder, including fields with
     * no annotation. A field without a public getter, or without a setter taking its own type,
     * makes getMethod throw NoSuchMethodException and ends the whole parse.
     */
    private Map<String, UseFulHolder> findUseFul(Class clzz) throws NoSuchMethodException {
        Field[] fields = clzz.getDeclaredFields();
        Map<String, UseFulHolder> UseFulKeys = new HashMap<>();
        ParamKey paramKey;
        ValueKey valueKey;
        UseFulHolder holder;
        for (Field field : fields) {
            field.setAccessible(true);
            paramKey = field.getAnnotation(ParamKey.class);
            if (paramKey != null) {
                holder = new UseFulHolder();
                holder.paramKey = paramKey;
                holder.field = field;
                holder.setter = getSetMethod(clzz, field);
                holder.getter = getGetMethod(clzz, field);
                UseFulKeys.put(field.getName(), holder);
            } else {
                valueKey = field.getAnnotation(ValueKey.class);
                holder = new UseFulHolder();
                holder.valueKey = valueKey;
                holder.field = field;
                holder.setter = getSetMethod(clzz, field);
                holder.getter = getGetMethod(clzz, field);
                UseFulKeys.put(field.getName(), holder);
            }
        }
        return UseFulKeys;
    }

    /**
     * Accessor names are built by upper-casing the first letter, so field stockCode gives
     * getStockCode and setStockCode.
     */
    private Method getGetMethod(Class clzz, Field field) throws NoSuchMethodException {
        StringBuffer sb = new StringBuffer();
        sb.append("get").
                append(field.getName().substring(0, 1).toUpperCase()).
                append(field.getName().substring(1));

        return clzz.getMethod(sb.toString());
    }

    private Method getSetMethod(Class clzz, Field field) throws NoSuchMethodException {
        StringBuffer sb = new StringBuffer();
        sb.append("set").
                append(field.getName().substring(0, 1).toUpperCase()).
                append(field.getName().substring(1));

        return clzz.getMethod(sb.toString(), new Class[]{field.getType()});
    }

    private Object invokeGet(Object o, Method setter) throws IllegalAccessException, InvocationTargetException {
        return setter.invoke(o);
    }


    private void invokeSet(Object o, Method setter, Object value) throws IllegalAccessException, InvocationTargetException {
        setter.invoke(o, value);
    }

    /**
     * A class without a Multiline annotation counts as multiline.
     */
    private boolean isMultiline(Class clzz) {
        Annotation[] annotations = clzz.getAnnotations();
        for (Annotation item : annotations) {
            if (item instanceof Multiline)
                return ((Multiline) item).isMultiline();
        }
        return true;
    }

    @Override
    public R analysis(DataHolder dataHolder) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        boolean isMultiLine = isMultiline(clzz);
        Map<String, UseFulHolder> keyMap = findUseFul(clzz);

        R resultBasic = null;
        // The map is empty only for a class with no declared fields, and then null is returned.
        if (!keyMap.isEmpty()) {
            resultBasic = (R) clzz.newInstance();
            Iterator iterator = keyMap.entrySet().iterator();
            Map.Entry<String, UseFulHolder> item;

            UseFulHolder listKey = null;
            // The list path needs exactly one declared field whose declared type is List or
            // ArrayList; a second field or another list type takes the single-object path.
            if (keyMap.size() == 1) {
                item = (Map.Entry<String, UseFulHolder>) iterator.next();
                // 唯一字段为List时按列表解析
                listKey = item.getValue();
                listKey = (listKey.field.getType() == List.class || listKey.field.getType() == ArrayList.class) ? listKey : null;
            }

            if (listKey != null && listKey.setter != null) {
                Type realType = listKey.field.getGenericType();
                // A raw List field is not parameterized, so the new instance is returned unfilled.
                if (realType instanceof ParameterizedType) {
                    // The element class is the first type argument, so List<Entry> gives Entry.
                    Class listClz = (Class) ((ParameterizedType) realType).getActualTypeArguments()[0];
                    Map<String, UseFulHolder> listKeyMap = findUseFul(listClz);
                    resultBasic = analysisWithList(resultBasic, listClz, listKeyMap, listKey, dataHolder);
                }
            } else {
                // With zero rows the unindexed getters are used even for multiline classes;
                // otherwise only row 0 fills a single-object result.
                resultBasic = (R) analysisObj(resultBasic, dataHolder.getRowCount() == 0 ? false : isMultiLine, 0, keyMap, dataHolder);
            }
        }

        return resultBasic;
    }

    /**
     * Per-field lookup result: the field, the annotation found on it, and its bean accessors.
     */
    public static class UseFulHolder {
        private UseFulHolder() {
        }

        public Field field;
        public ParamKey paramKey;
        public ValueKey valueKey;
        public Method setter;
        public Method getter;
    }
}
