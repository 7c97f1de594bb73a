/*
 * Pairs an id with a user name; as a data class, equality compares both fields.
 */
package rpc.dw.android.ui.screens

internal data class ReplyTarget(
    val id: Int,
    val userName: String,
)
