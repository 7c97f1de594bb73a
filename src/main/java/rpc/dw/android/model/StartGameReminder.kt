/*
 * Data value pairing a game id with a reminder message; equality compares both fields.
 */
package rpc.dw.android.model

data class StartGameReminder(
    val gameId: String,
    val message: String,
)
