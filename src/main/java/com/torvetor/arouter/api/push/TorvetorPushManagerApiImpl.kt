/*
 * Exposes the push module's current activity as the routed PushManagerApi service by asking the
 * PushManager singleton.
 */
package com.torvetor.arouter.api.push

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.dazhihui.push.PushManager
import torvetor.api.push.PushManagerApi

// export this service class for routing
@Route(path = "/app/PushManagerApi")
class TorvetorPushManagerApiImpl : PushManagerApi {

    /**
     * Empty, so no setup is needed before getCurActivity is called.
     */
    override fun init(context: Context?) {
    }

    override fun getCurActivity(): Activity? {
        return PushManager.getInstance().getCurrentActivity()
    }
}
