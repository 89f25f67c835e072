package com.android.dazhihui.ui.delegate.screen.ggtnew;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Carries the fields of a table row (field number to value) through a Bundle, as a Serializable.
 */
public class SerMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private Hashtable<String, String> map;

    public Hashtable<String, String> getMap() {
        return map;
    }

    public void setMap(Hashtable<String, String> map) {
        this.map = map;
    }
}
