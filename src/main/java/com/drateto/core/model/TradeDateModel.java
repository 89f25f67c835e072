/*
 * Plain holder of a market string and three string lists: bls, wls and pre6.
 */
package com.drateto.core.model;

import java.util.ArrayList;

public class TradeDateModel {
    public String market;
    public ArrayList<String> bls;
    public ArrayList<String> wls;
    public ArrayList<String> pre6;
}
