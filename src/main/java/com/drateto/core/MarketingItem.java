/*
 * Plain holder of five public text fields with no behavior.
 */
package com.drateto.core;

public class MarketingItem {
    public String type;
    public String image;
    public String title;
    public String click;
    public String imageName;
}
