/*
 * Holds two nullable protocol values and a seconds count that defaults to zero.
 */
package rpc.dw.android.data

internal data class LoginProtocols(
    val serviceProtocol: String?,
    val privacyPolicy: String?,
    val noSaveSeconds: Int = 0
)
