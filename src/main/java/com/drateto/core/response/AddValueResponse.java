/*
 * Wraps a single AddValueModel together with the inherited status and message.
 */
package com.drateto.core.response;

import com.drateto.core.AddValueModel;

public class AddValueResponse extends Response {
    public AddValueModel addValueModel;
}
