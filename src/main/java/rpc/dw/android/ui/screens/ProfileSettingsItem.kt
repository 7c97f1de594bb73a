/*
 * Builds a white, rounded card of three action rows for the profile list. The first row passes its
 * click straight to onOpenSettingsPrivacy. The other two rows go through companion helpers that
 * check the signed-in profile and then either call onLogin or start an activity with the given
 * context. The profile, onLogin and context given to the constructor are captured in remembered
 * click lambdas, so those values decide which branch runs on a click.
 */
package rpc.dw.android.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import rpc.dw.android.CustomerServiceActivity
import rpc.dw.android.RedeemCodeActivity
import rpc.dw.android.data.AuthProfile

/** Profile card with the settings, redeem-code and customer-service rows. */
internal class ProfileSettingsItem(
   private val onOpenSettingsPrivacy: () -> Unit,
   private val profile: AuthProfile?,
   private val onLogin: () -> Unit,
   private val context: Context
) {
   @Composable
   fun LazyItemScope.Content() {
      // Horizontal padding of 16dp insets the card from the list edges. Zero tonal and shadow
      // elevation keep the card flat, so its white color shows unchanged.
      Surface(
         modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
         shape = RoundedCornerShape(14.dp),
         color = Color.White,
         tonalElevation = 0.dp,
         shadowElevation = 0.dp
      ) {
         Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            ProfileActionRow("\u8bbe\u7f6e\u4e0e\u9690\u79c1", onClick = onOpenSettingsPrivacy)
            // Keyed on all three captured values, so a sign-in or sign-out that changes profile
            // rebuilds the lambda. Without that key, a remembered null profile would keep sending
            // the user to login.
            val onRedeem = remember(profile, onLogin, context) {
               { redeemCodeOrLogin(profile, onLogin, context) }
            }
            ProfileActionRow("\u5151\u6362\u7801\u5151\u6362", onClick = onRedeem)
            // Uses the same keys as the redeem row, so both rows react to the same profile change.
            val onService = remember(profile, onLogin, context) {
               { customerServiceOrLogin(profile, onLogin, context) }
            }
            ProfileActionRow("\u5728\u7ebf\u5ba2\u670d", onClick = onService)
         }
      }
   }

   companion object {
      // Asks for login first when no profile is signed in.
      private fun redeemCodeOrLogin(profile: AuthProfile?, onLogin: () -> Unit, context: Context) {
         if (profile == null) {
            onLogin.invoke()
         } else {
            context.startActivity(Intent(context, RedeemCodeActivity::class.java))
         }
      }

      // Asks for login first when no profile is signed in.
      private fun customerServiceOrLogin(profile: AuthProfile?, onLogin: () -> Unit, context: Context) {
         if (profile == null) {
            onLogin.invoke()
         } else {
            context.startActivity(Intent(context, CustomerServiceActivity::class.java))
         }
      }
   }
}
