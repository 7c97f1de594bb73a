/*
 * Packages openReviewEditor and its arguments as a no-argument function value, so a caller that
 * expects a () -> Unit can open the review editor.
 */
package rpc.dw.android.ui.screens

import androidx.compose.runtime.MutableState
import rpc.dw.android.model.AppState

class OpenReviewEditorAction internal constructor(
    private val state: AppState,
    private val onLogin: () -> Unit,
    private val reviewTextState: MutableState<String>,
    private val reviewRecommendsState: MutableState<Boolean>,
    private val reviewEditorOpenState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The held MutableState instances themselves are passed on, so any values openReviewEditor
     * sets on them are seen by everything that reads those states.
     */
    override fun invoke() {
        openReviewEditor(
            state,
            onLogin,
            reviewTextState,
            reviewRecommendsState,
            reviewEditorOpenState,
        )
    }
}
