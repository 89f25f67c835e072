/*
 * Adapts the static TypeFaceManager to the routed TypeFaceManagerApi service. Each query and save
 * call passes straight through to TypeFaceManager, so the chosen type face is kept there and this
 * class holds no state of its own.
 */
package com.torvetor.arouter.api.set

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvetor.home.set.TypeFaceManager
import torvetor.api.set.TypeFaceManagerApi

// export this service class for routing
@Route(path = "/app/TypeFaceManagerApi")
class TorvetorTypeFaceManagerApiImpl : TypeFaceManagerApi {

    /**
     * Nothing is set up here, so the other methods work whether or not init runs first.
     */
    override fun init(context: Context?) {
    }

    override fun isLargeTypeFace(): Boolean {
        return TypeFaceManager.isLargeTypeFace();
    }

    override fun isElderTypeFace(): Boolean {
        return TypeFaceManager.isElderTypeFace();
    }

    override fun isNormalTypeFace(): Boolean {
        return TypeFaceManager.isNormalTypeFace();
    }

    /**
     * Typed only as Any, so callers must cast the TypeFaceManager value themselves.
     */
    override fun getCurTypeFace(): Any {
        return TypeFaceManager.getCurTypeFace();
    }

    override fun saveLargeTypeFace() {
        TypeFaceManager.saveLargeTypeFace();
    }

    override fun saveElderTypeFace() {
        TypeFaceManager.saveElderTypeFace();
    }

    override fun saveNormalTypeFace() {
        TypeFaceManager.saveNormalTypeFace();
    }



}
