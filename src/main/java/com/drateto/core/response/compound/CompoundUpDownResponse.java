/*
 * Holds CompoundUpDownBean entries as a List; the class extends Response, so it also carries
 * status and message.
 */
package com.drateto.core.response.compound;

import com.drateto.core.bean.compound.CompoundUpDownBean;
import java.util.List;

import com.drateto.core.response.Response;

public class CompoundUpDownResponse extends Response {
    public List<CompoundUpDownBean> compoundUpDownList;
}
