/*
 * Holds MainFinaIndexHas entries as a list and also as a single info object.
 */
package com.drateto.core.response;

import com.drateto.core.MainFinaIndexHas;

import java.util.ArrayList;

public class MainFinaIndexNasResponse extends Response {
    public ArrayList<MainFinaIndexHas> mMainFinaIndexHasList;
    public MainFinaIndexHas info;
}
