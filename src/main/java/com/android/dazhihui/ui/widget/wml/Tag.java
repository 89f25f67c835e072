package com.android.dazhihui.ui.widget.wml;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Markup tag of a page as the {@link Parser} reads it: its name (lower case), its attributes and
 * whether it opens ({@link #STATE_OPEN}) or closes ({@link #STATE_CLOSE}) an element. An empty
 * element (e.g. br, or one written with "/>") is an opening tag without a closing one.
 */
public class Tag {

    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSE = 2;

    private final String name;
    private final int state;
    private final boolean empty;
    private final Map<String, String> parms = new LinkedHashMap<>();

    public Tag(String name, int state) {
        this(name, state, false);
    }

    public Tag(String name, int state, boolean empty) {
        this.name = name;
        this.state = state;
        this.empty = empty;
    }

    /** An element without content and without closing tag. */
    public boolean isEmpty() {
        return empty;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    /** Value of the attribute, or null when the tag has none by that name. */
    public String getParm(String key) {
        return parms.get(key);
    }

    public void setParm(String key, String value) {
        parms.put(key, value);
    }

    @Override
    public String toString() {
        return (state == STATE_CLOSE ? "</" : "<") + name + parms + (empty ? "/>" : ">");
    }
}
