/*
 * Wraps one CheckVersion info object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.CheckVersion;

public class CheckVersionResponse extends Response {
    public CheckVersion info;
}
