/*
 * Wraps one NewIndex info object along with status and message.
 */
package com.drateto.core.response;

import com.drateto.core.NewIndex;

public class NewIndexResponse extends Response {
    public NewIndex info;
}
