/*
 * Marks an entity field filled from DataHolder.getValue under Key(); unlike ParamKey, it is never
 * read by row index, even in multiline or list parsing.
 */
package com.android.dazhihui.mvp.model.trade;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 与ParamKey的区别是
 * 在查找DataHolder中的KV时
 * 使用getValue
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueKey {
    String Key() default "";
}
