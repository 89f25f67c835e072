package com.drateto.core.response;

import com.drateto.core.util.SseSerializable;

/**
 * One plate (sector) of a plate ranking: code, name and its weighted change rate (jzf).
 */
public class Bankuaisorting implements SseSerializable {
    public String id;
    public String name;
    /** Name used for ordering ties. */
    public String ns;
    /** Weighted change rate in percent. */
    public String jzf;
}
