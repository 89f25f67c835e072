/*
 * Marks an entity field filled from DataHolder.getString under Key(), read at a row index when the
 * parse is multiline or builds a list.
 */
package com.android.dazhihui.mvp.model.trade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Dataholder的key
 * 只要添加此注解都是indexed
 */

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamKey {
    String Key() default "";
}
