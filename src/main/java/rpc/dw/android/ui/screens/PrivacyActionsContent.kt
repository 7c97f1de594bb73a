/*
 * Lists three settings rows: the user agreement, the privacy policy and withdrawal of privacy
 * consent. The two document rows start ProtocolActivity with a ProtocolKind and the matching
 * protocol value, read from AppState when the row is tapped. The third row only sets a shared
 * MutableState flag to true, so whoever owns that flag must show the dialog and reset it.
 */
package rpc.dw.android.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import rpc.dw.android.ProtocolActivity
import rpc.dw.android.data.ProtocolKind
import rpc.dw.android.model.AppState

internal class PrivacyActionsContent(
    private val context: Context,
    private val state: AppState,
    private val showWithdrawPrivacy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SettingsActionRow("用户协议") { openUserAgreement(context, state) }
            SettingsActionRow("隐私政策") { openPrivacyPolicy(context, state) }
            // remember without keys keeps the first lambda for as long as this call stays in the
            // composition, and with it the instance whose flag it sets.
            SettingsActionRow("撤回隐私同意", true, remember { { showWithdrawPrivacyDialog(showWithdrawPrivacy) } })
        }
    }

    /**
     * The helpers take the context and state as parameters instead of reading the instance fields.
     */
    companion object {
        private fun openUserAgreement(context: Context, state: AppState) {
            context.startActivity(ProtocolActivity.createIntent(context, ProtocolKind.SERVICE, state.loginServiceProtocol))
        }

        private fun openPrivacyPolicy(context: Context, state: AppState) {
            context.startActivity(ProtocolActivity.createIntent(context, ProtocolKind.PRIVACY, state.loginPrivacyPolicy))
        }

        /**
         * Only sets the flag to true. Nothing here sets it back to false.
         */
        private fun showWithdrawPrivacyDialog(state: MutableState<Boolean>) { state.value = true }
    }
}
