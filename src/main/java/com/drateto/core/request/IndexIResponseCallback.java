package com.drateto.core.request;

import com.drateto.core.response.IResponseCallback;

/**
 * A response callback that is also given the raw reply text after the parsed result.
 */
public interface IndexIResponseCallback extends IResponseCallback {
    void httpData(String data);
}
