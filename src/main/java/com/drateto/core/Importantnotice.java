/*
 * Plain holder of two public text fields with no behavior.
 */
package com.drateto.core;

public class Importantnotice {
    public String diviScheme;
    public String PUBDATE_;
}
