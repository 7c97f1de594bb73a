/*
 * Draws the dismissing button of the logout dialog. Its click only sets the shared
 * showLogoutConfirm flag to false and leaves the session as it is.
 */
package rpc.dw.android.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ProfileLogoutConfirmButton(private val showLogoutConfirm: MutableState<Boolean>) {
   @Composable
   fun Content() {
      // Remembered with no keys, so the lambda built on first composition is reused on every later
      // recomposition.
      val onClick = remember {
         { dismissLogoutConfirm(showLogoutConfirm) }
      }
      TextButton(onClick = onClick, content = { Text("\u53d6\u6d88") })
   }

   companion object {
      private fun dismissLogoutConfirm(showLogoutConfirm: MutableState<Boolean>) {
         showLogoutConfirm.value = false
      }
   }
}
