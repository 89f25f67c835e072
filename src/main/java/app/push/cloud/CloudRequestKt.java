/*
 * Forwards data to the given cloud request, always passing true as the second argument.
 */
package app.push.cloud;

import com.android.dazhihui.push.cloud.CloudRequest;

public final class CloudRequestKt {
    public static void sendRequest(CloudRequest cloudRequest, Object data) {
        cloudRequest.request(data, true);
    }
}
