/*
 * Wraps an OkHttp enqueue in a Deferred. The callback, which runs on OkHttp's threads, completes
 * the Deferred with the response or fails it with the IOException, but only while the scope is
 * active.
 */
package jp.ne.alravel.varadero.extensions

import java.io.IOException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.isActive

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

fun Call.requestDeferred(scope: CoroutineScope): Deferred<Response> {
    val deferred = CompletableDeferred<Response>()

    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (!scope.isActive) {
                return
            }

            deferred.completeExceptionally(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // Closes the response that will not be used, so its connection is released.
            if (!scope.isActive) {
                response.close()
                return
            }

            deferred.complete(response)
        }
    })

    return deferred
}
