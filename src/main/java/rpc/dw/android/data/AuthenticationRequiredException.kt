/*
 * An IOException subclass, so I/O error handlers also catch it.
 */
package rpc.dw.android.data

import java.io.IOException

class AuthenticationRequiredException(
    message: String,
) : IOException(message)
