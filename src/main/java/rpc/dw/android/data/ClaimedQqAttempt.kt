package rpc.dw.android.data

/**
 * Private to this file, so only code in this file can create or read it.
 */
private data class ClaimedQqAttempt(val navigation: LoginNavigationContext?)
