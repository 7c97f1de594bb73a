/*
 * Renders one game review as a stateless card: a header with avatar, name, time and recommendation
 * badge, then the body text, then a footer with play time, a reply label, a like toggle and an
 * optional delete action. Clicks reach the caller only through onLike and onDelete, each given
 * review.id. Because the card keeps no state, the heart and count change only when the caller
 * passes an updated review. While operation is non-null, the like toggle cannot be clicked.
 */
package rpc.dw.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import rpc.dw.android.model.GameReview
import rpc.dw.android.ui.theme.HamsterOrange
import rpc.dw.android.ui.theme.SubtleInk

@Composable
internal fun ReviewCard(
    review: GameReview,
    operation: String?,
    onLike: (Int) -> Unit,
    mine: Boolean = false,
    onDelete: (Int) -> Unit = {}
) {
    OCard(Modifier.fillMaxWidth(), corner = 16.dp) {
        Column(Modifier.padding(13.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The same flat color serves as placeholder and error painter, so a missing or
                // broken avatar URL still fills the 34dp circle.
                AsyncImage(review.userAvatar, null, Modifier.size(34.dp).clip(CircleShape), placeholder = ColorPainter(Color(0xFFE5E1DE)), error = ColorPainter(Color(0xFFE5E1DE)), contentScale = ContentScale.Crop)
                // weight(1f) gives this column the leftover width and pushes the badge to the
                // row's end; maxLines = 1 keeps a long name on one line.
                Column(Modifier.padding(start = 9.dp).weight(1f)) { Text(review.userName, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1); Text(toDisplayTime(review.createdAt), color = SubtleInk, fontSize = 10.sp) }
                // recommends picks the label, background and text color together: green tones when
                // true, red tones when false.
                Text(if (review.recommends) "推荐" else "不推荐", Modifier.background(if (review.recommends) Color(0xFFEAF7EC) else Color(0xFFFFEEEB), RoundedCornerShape(7.dp)).padding(horizontal = 7.dp, vertical = 4.dp), color = if (review.recommends) Color(0xFF3A8B51) else Color(0xFFB24B44), fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
            Text(review.content, Modifier.padding(top = 10.dp), color = Color(0xFF47413D), fontSize = 13.sp, lineHeight = 20.sp)
            Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // A positive commentPlayMinutes wins; otherwise playMinutes is used, so 0 and 90
                // give 90.
                val playTime = review.commentPlayMinutes.takeIf { it > 0 } ?: review.playMinutes
                // When both values are zero or negative, the play-time text is left out entirely.
                if (playTime > 0) Text("游玩 ${toPlayTime(playTime)}", color = SubtleInk, fontSize = 10.sp)
                Spacer(Modifier.weight(1f))
                // This label only shows the reply count and has no click handler of its own.
                Text(if (review.replies > 0) "${review.replies} 条回复  ›" else "查看详情  ›", Modifier.padding(end = 13.dp), color = HamsterOrange, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                // Only reaction == 1 shows the filled orange heart; any other value shows the
                // outline in SubtleInk.
                Text(if (review.reaction == 1) "♥ ${review.likes}" else "♡ ${review.likes}", Modifier.clickable(enabled = operation == null) { onLike(review.id) }.padding(4.dp), color = if (review.reaction == 1) HamsterOrange else SubtleInk, fontSize = 12.sp)
                // Delete appears only when mine is true, and unlike the like toggle it is not
                // disabled by operation.
                if (mine) Text("删除", Modifier.clickable { onDelete(review.id) }.padding(start = 12.dp, top = 4.dp, bottom = 4.dp), color = Color(0xFFB35A50), fontSize = 11.sp)
            }
        }
    }
}
