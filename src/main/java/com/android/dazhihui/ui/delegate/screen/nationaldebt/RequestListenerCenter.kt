/*
 * Keeps a thread-safe registry of request listeners keyed by a generated id, with a second map
 * from each request to its id.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt

import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IRequestListener
import java.util.concurrent.ConcurrentHashMap

object RequestListenerCenter {
    private val activeListeners = ConcurrentHashMap<String, IRequestListener>()
    private val requestToIdMap = ConcurrentHashMap<IRequest, String>()

    fun register(request: IRequest, listener: IRequestListener): String {
        // The id joins the current millisecond time and the request's hash, for example
        // "1700000000000_12345".
        val requestId = System.currentTimeMillis().toString() + "_" + request.hashCode()
        // Registering the same request again replaces its id and drops the listener stored under
        // the old id.
        requestToIdMap.put(request, requestId)?.let { activeListeners.remove(it) }
        activeListeners[requestId] = listener
        return requestId
    }

    fun unregister(request: IRequest?) {
        val requestId = request?.let { requestToIdMap.remove(it) }
        if (requestId != null) {
            activeListeners.remove(requestId)
        }
    }
}
