/*
 * Text input for writing a review, whose text is held by the caller: each edit goes out through
 * onValue, and it only appears once the caller passes it back as value.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ReviewEditorField(value: String, onValue: (String) -> Unit) {
    // The decoration box receives the same value, so the placeholder disappears as soon as the
    // caller feeds back non-blank text.
    BasicTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.padding(12.dp),
        textStyle = MaterialTheme.typography.bodyMedium.copy(color = Color(4281807407L)),
        decorationBox = { innerTextField ->
            ReviewEditorDecoration(value, innerTextField)
        },
    )
}
