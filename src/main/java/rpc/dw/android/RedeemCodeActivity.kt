/*
 * Hosts the redeem-code screen. It closes itself at once unless privacy consent is accepted and a
 * signed-in session exists. Otherwise it draws a Compose form whose every control reads state from
 * the view model and sends edits, submission and membership-refresh retries back to it. While the
 * view model reports a submission in progress, the close button, the back gesture, the text field
 * and the submit button are all blocked, so the screen cannot be left or changed mid-request.
 */
package rpc.dw.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import rpc.dw.android.data.AuthRepository
import rpc.dw.android.data.PrivacyConsent
import rpc.dw.android.ui.theme.HamsterTheme

class RedeemCodeActivity : ComponentActivity() {
    private val model: RedeemCodeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both checks run before setContent, and the return after finish() keeps the UI from being
        // built for a user who has not consented or is signed out.
        if (!PrivacyConsent.isAccepted(this) ||
            AuthRepository(this).currentSession() == null
        ) {
            finish()
            return
        }

        setContent {
            HamsterTheme {
                val submitting = model.submitting
                // Swallow back presses while a redemption is in flight.
                BackHandler(enabled = submitting, onBack = remember { {} })

                Surface(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .imePadding()
                                .padding(20.dp),
                        verticalArrangement = Arrangement.spacedBy(18.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // The lambda is keyed on the activity so finish() targets this
                            // instance. Disabling this button during submission matches the back
                            // handler above.
                            val close = remember(this@RedeemCodeActivity) { { finish() } }
                            TextButton(
                                onClick = close,
                                enabled = !model.submitting,
                            ) {
                                Text("关闭")
                            }
                            Text(
                                "兑换码兑换",
                                Modifier.padding(top = 10.dp),
                                style = MaterialTheme.typography.titleLarge,
                            )
                        }

                        Text("输入兑换码，奖励将发放至当前登录账号。")

                        OutlinedTextField(
                            value = model.code,
                            onValueChange = remember(model) { model::changeCode },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !model.submitting,
                            label = { Text("兑换码") },
                            singleLine = true,
                        )

                        Button(
                            onClick = remember(model) { model::redeem },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !model.submitting && model.code.isNotBlank(),
                        ) { Text(if (model.submitting) "兑换中…" else "立即兑换") }

                        if (model.submitting) CircularProgressIndicator()
                        // The retry action is hidden whenever any request is running, even if the
                        // refresh flag is still set.
                        if (model.needsMembershipRefresh && !model.submitting) {
                            TextButton(
                                onClick = remember(model) { model::retryMembershipRefresh },
                            ) { Text("重试同步会员状态") }
                        }

                        // A null message shows nothing. Otherwise success picks the theme's
                        // primary color, and any other outcome uses the error color.
                        model.message?.let { text ->
                            Text(
                                text = text,
                                color = if (model.success) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    MaterialTheme.colorScheme.error
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
