/*
 * Class-level flag read by DHParser; when false, ParamKey fields read unindexed values instead of
 * row 0. A missing annotation counts as true.
 */
package com.android.dazhihui.mvp.model.trade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用来标记实体的数据是否按行索引取值
 * 未标记此注解的实体默认按多行处理
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Multiline {
    boolean isMultiline() default true;
}
