/*
 * Holds MainFinaDataNas entries as a list and also as a single info object.
 */
package com.drateto.core.response;

import com.drateto.core.MainFinaDataNas;

import java.util.ArrayList;

public class MainFinaDataNasResponse extends Response {
    public ArrayList<MainFinaDataNas> mMainFinaDataNasList;
    public MainFinaDataNas info;
}
