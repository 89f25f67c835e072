/*
 * Wraps one NewShareDetail info object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.NewShareDetail;

public class NewShareDetailResponse extends Response {
    public NewShareDetail info;
}
