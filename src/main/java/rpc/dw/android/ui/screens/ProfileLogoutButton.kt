/*
 * Draws the confirming button of the logout dialog. Its click first sets the shared
 * showLogoutConfirm flag to false, which closes the dialog, and then calls onLogout.
 */
package rpc.dw.android.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ProfileLogoutButton(private val onLogout: () -> Unit, private val showLogoutConfirm: MutableState<Boolean>) {
   @Composable
   fun Content() {
      // The click lambda is remembered across recompositions and is rebuilt only when onLogout
      // changes.
      val onClick = remember(onLogout) {
         { confirmLogout(onLogout, showLogoutConfirm) }
      }
      TextButton(onClick = onClick, content = { Text("\u786e\u5b9a") })
   }

   companion object {
      // Closes the confirmation dialog, then logs out.
      private fun confirmLogout(onLogout: () -> Unit, showLogoutConfirm: MutableState<Boolean>) {
         showLogoutConfirm.value = false
         onLogout.invoke()
      }
   }
}
