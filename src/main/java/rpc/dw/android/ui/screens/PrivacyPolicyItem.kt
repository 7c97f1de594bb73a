/*
 * Settings list entry for privacy actions, styled like DeleteAccountItem as a full-width white
 * card inset 16dp with 14dp corners. Its content builds a PrivacyActionsContent from the context,
 * the app state and the showWithdrawPrivacy flag, then invokes it at once.
 */
package rpc.dw.android.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import rpc.dw.android.model.AppState

internal class PrivacyPolicyItem(private val context: Context, private val state: AppState, private val showWithdrawPrivacy: MutableState<Boolean>) : @Composable (LazyItemScope) -> Unit {
@Composable
override fun invoke(itemScope: LazyItemScope) {
    // The content object is built inside the lambda, so a fresh one is made whenever the surface
    // content recomposes.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        content = { PrivacyActionsContent(context, state, showWithdrawPrivacy)() },
    )
}
}
