/*
 * Holds one detailurl string along with status and message.
 */
package com.drateto.core.response.roadshow;

import com.drateto.core.response.Response;

public class RoadShowDetailResponse extends Response {
    public String detailurl;
}
