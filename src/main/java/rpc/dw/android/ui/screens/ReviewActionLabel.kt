/*
 * Shows the review action label, with edit wording when the summary holds the user's own review
 * and write wording otherwise.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.model.GameReviewSummary

@Composable
internal fun ReviewActionLabel(
    summary: GameReviewSummary?,
) {
    Text(
        if (summary?.myReview == null) "写评价" else "修改评价",
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 9.dp),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
