/*
 * Holds untyped data: a string-keyed info map and a plain object list.
 */
package com.drateto.core.response;

import java.util.HashMap;
import java.util.List;

public class F10V2Response extends Response {
    public HashMap<String, Object> info;
    public List<Object> infos;
}
