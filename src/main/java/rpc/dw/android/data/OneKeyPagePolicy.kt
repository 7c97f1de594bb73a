/*
 * Treats a request as active only while running and equal to currentRequest.
 */
package rpc.dw.android.data

internal fun isActiveOneKeyPage(request: Int, currentRequest: Int, running: Boolean): Boolean =
    running && request == currentRequest
