/*
 * Joins a response callback with a settable extra parameter, a clear step and change notification;
 * CloudDataHolder maps a data model to its CloudData.
 */
package com.android.dazhihui.push.cloud;

public interface CloudData<Resp, Extra> extends CallBack<Resp> {

    String TAG = CloudData.class.getSimpleName();

    Extra getParam();

    void setParam(Extra param);

    void clear();

    void notifyCloudDataChange();

    interface CloudDataHolder<DataModel, Resp, Extra> {
        CloudData<Resp, Extra> getCloudData(DataModel dataModel);
    }
}
