/*
 * Settings list entry for account deletion. It is a full-width white card, inset 16dp on each side
 * with 14dp rounded corners, holding a DeleteAccountItemContent row that sets the shared
 * showDeleteAccount flag.
 */
package rpc.dw.android.ui.screens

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

internal class DeleteAccountItem(private val showDeleteAccount: MutableState<Boolean>) : @Composable (LazyItemScope) -> Unit {
@Composable
override fun invoke(itemScope: LazyItemScope) {
    // A new content object is built each time this recomposes.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        content = DeleteAccountItemContent(showDeleteAccount),
    )
}
}
