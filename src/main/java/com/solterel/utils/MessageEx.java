/*
 * Packs request results into android.os.Message objects for a Handler. msg.what carries the
 * GET-or-POST type. A Bundle carries the error message under "msg", the error code under "value",
 * and either the response string under "response" or a Serializable under "object". The three
 * single-argument overloads read the same four getters from their result types and delegate to the
 * String builder.
 */
package com.solterel.utils;

import android.os.Bundle;
import android.os.Message;

import com.solterel.authhubservice.pahoclient.ThreadFunctions.ReturnValue;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.ReturnValueAuthenticate;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.ReturnValueAuthorize;

import java.io.Serializable;

public class MessageEx {

    public static Message getMsg(ReturnValueAuthenticate returnValue) {
        return getMsg(returnValue.getGetOrPost(), returnValue.getErrorCode(), returnValue.getErrorMsg(), returnValue.getResponse());
    }

    public static Message getMsg(ReturnValueAuthorize returnValue) {
        return getMsg(returnValue.getGetOrPost(), returnValue.getErrorCode(), returnValue.getErrorMsg(), returnValue.getResponse());
    }

    public static Message getMsg(ReturnValue returnValue) {
        return getMsg(returnValue.getGetOrPost(), returnValue.getErrorCode(), returnValue.getErrorMsg(), returnValue.getResponse());
    }

    public static Message getMsg(int msgType, int resultCode, String msgInfo, String content) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msgInfo);
        bundle.putInt("value", resultCode);
        bundle.putString("response", content);
        msg.setData(bundle);
        msg.what = msgType;
        return msg;
    }

    public static Message getMsg(ReturnValue returnValue, Serializable serializable) {
        return getMsg(returnValue.getGetOrPost(), returnValue.getErrorCode(), returnValue.getErrorMsg(), serializable);
    }

    /**
     * This variant stores no "response" key, so receivers must read "object" instead. The "msg"
     * and "value" keys match the String variant.
     */
    public static Message getMsg(int msgType, int resultCode, String msgInfo, Serializable serializable) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msgInfo);
        bundle.putInt("value", resultCode);
        bundle.putSerializable("object", serializable);
        msg.setData(bundle);
        msg.what = msgType;
        return msg;
    }
}
