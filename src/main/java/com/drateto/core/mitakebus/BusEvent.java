package com.drateto.core.mitakebus;

import com.drateto.core.bean.log.ErrorInfo;

/**
 * An event of the authentication flow: its step (type), whether it succeeded, the data it carries,
 * an optional receiver (target) and the error of a failure.
 */
public class BusEvent {
    public int type;
    public boolean success;
    public Object data;
    public Object target;
    public ErrorInfo errorInfo;

    public BusEvent(int type, boolean success) {
        this(type, success, null);
    }

    public BusEvent(int type, boolean success, Object data) {
        this.type = type;
        this.success = success;
        this.data = data;
    }

    public BusEvent(int type, boolean success, Object data, Object target) {
        this(type, success, data);
        this.target = target;
    }
}
