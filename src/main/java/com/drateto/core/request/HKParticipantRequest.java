/*
 * Downloads the participant list from /service/hkParticipant, stores the raw body in XmlModel and
 * passes HKParticipantParser's result to the callback, with transport errors going to
 * dispatchError. The Context overload only forwards to send(callback).
 */
package com.drateto.core.request;

import android.content.Context;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.HKParticipantParser;
import com.drateto.core.response.IResponseCallback;

public class HKParticipantRequest extends Request {

    public HKParticipantRequest() {

    }

    @Override
    public void send(IResponseCallback callback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                //存入 xml
                XmlModel.getInstance().putAllHkParticipant(data.data);
                // The raw body is stored before parsing, so the saved copy is exactly what the
                // server sent, whatever the parser makes of it.
                callback.callback(HKParticipantParser.parseParticipants(data.data));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        String[][] params = {
                {"Token", AppInfo.token}
        };

        get("pb", "/service/hkParticipant", params, requestInfoCallback, "v1");
    }

    /**
     * Kept for older callers; the context argument is ignored.
     */
    @Deprecated
    public void send(Context context, IResponseCallback callback) {
        send(callback);
    }
}
