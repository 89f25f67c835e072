/*
 * Holds CateType1 entries; the list is a public field and can also be replaced through setList.
 */
package com.drateto.core.response;

import com.drateto.core.CateType1;

import java.util.ArrayList;

public class CateTypeResponse extends Response {
    public ArrayList<CateType1> list;

    public void setList(ArrayList<CateType1> list) {
        this.list = list;
    }
}
