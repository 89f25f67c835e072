/*
 * Turns one callback-based trade request into a suspend call that returns a parsed result or null.
 * requestTrade builds a data holder for a request code, lets the caller fill it, and packs it into
 * a TradeNioRequest. It then suspends until one listener callback resumes it. The listener is
 * entered in RequestListenerCenter before sending, and each callback and cancellation removes that
 * entry. request22280 supplies the fields and the parser for one request code.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt

import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.IRequest
import com.android.dazhihui.network.packet.IRequestListener
import com.android.dazhihui.network.packet.IResponse
import com.android.dazhihui.network.packet.TradeNioRequest
import com.android.dazhihui.network.packet.TradeNioResponse
import com.android.dazhihui.ui.delegate.model.DataHolder
import com.android.dazhihui.ui.delegate.model.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePack
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

class NationalDebtPositionRepository {

    /**
     * The block runs before the holder's data is packed, so every field must be set inside it.
     * Timeouts, network errors and exceptions thrown by responseHandler all end as a null return.
     */
    private suspend fun <T> requestTrade(
        requestCode: String,
        block: (DataHolder) -> Unit,
        responseHandler: (IResponse?) -> T
    ): T? {
        val dataHolder = TradeHelper.getDataHolder(requestCode)
        block(dataHolder)
        val request = TradeNioRequest(arrayOf(TradePack(dataHolder.data)))

        return try {
            suspendCancellableCoroutine { continuation: CancellableContinuation<T?> ->
                val listener: IRequestListener = object : IRequestListener {
                    override fun handleResponse(request: IRequest?, response: IResponse?) {
                        try {
                            RequestListenerCenter.unregister(request)
                            val result = responseHandler(response)
                            continuation.resume(result)  // 直接 resume
                        } catch (e: Exception) {
                            RequestListenerCenter.unregister(request)
                            continuation.resumeWithException(e)  // 异常
                        }
                    }

                    override fun handleTimeout(request: IRequest?) {
                        RequestListenerCenter.unregister(request)
                        continuation.resumeWithException(TimeoutException("Request timed out"))
                    }

                    override fun netException(request: IRequest?, ex: Exception?) {
                        RequestListenerCenter.unregister(request)
                        // The listener may get a null exception, so an IOException stands in to
                        // give resumeWithException a non-null value.
                        continuation.resumeWithException(ex ?: IOException("Network exception occurred"))
                    }
                }

                // Registering happens before sendRequest, so a response that arrives at once still
                // finds an entry to remove.
                RequestListenerCenter.register(request, listener)
                request.setRequestListener(listener)
                NetworkManager.getInstance().sendRequest(request)

                // Cancelling the coroutine removes the registry entry and clears the request's
                // listener.
                continuation.invokeOnCancellation {
                    RequestListenerCenter.unregister(request)
                    request.setRequestListener(null)
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation going to the caller, because the generic catch below
            // would otherwise turn it into null.
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sets field "1738" to 111111 and reads fields "6848" and "6849" from row 0. The result is
     * non-null only when the reply is a TradeNioResponse whose data is OK and has at least one
     * row. An empty or failed reply yields null.
     */
    suspend fun request22280() = requestTrade("22280",
        { it.setInt("1738", 111111) },
        { response ->
            var result: FinancialDetails? = null

            (response as? TradeNioResponse)?.tradePack?.data?.let(DataHolder::getFrom)?.let { data ->
                if (data.isOK && data.rowCount > 0) {
                    result = FinancialDetails(data.getString(0, "6848"), data.getString(0, "6849"))
                }
            }
            result
        })
}
