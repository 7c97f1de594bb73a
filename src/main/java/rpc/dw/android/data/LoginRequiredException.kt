/*
 * Plain Exception subclass that carries only a message and adds no state.
 */
package rpc.dw.android.data

internal class LoginRequiredException(message: String) : Exception(message)
