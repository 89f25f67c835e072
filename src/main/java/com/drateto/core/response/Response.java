package com.drateto.core.response;

import com.drateto.core.util.SseSerializable;

/**
 * Base of every result that a request delivers to its callback.
 */
public class Response implements SseSerializable {
    public int status;
    public String message;
}
