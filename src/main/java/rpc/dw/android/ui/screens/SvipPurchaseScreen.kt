/*
 * Renders the SVIP membership page as one vertically scrolling Compose column: a header row with a
 * back glyph, a dark hero card, three benefit rows built by SvipBenefit, and a purchase card. The
 * nullable AuthProfile decides two things: the hero subtitle and the body of the purchase card.
 * The system back gesture and the header glyph both call the same onBack. onLogin can only be
 * reached while no profile is present, and no branch wires up a purchase action.
 */
package rpc.dw.android.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rpc.dw.android.data.AuthProfile

/**
 * Draws one white rounded benefit row: a 44dp circular badge holding the symbol, with the title
 * and a smaller grey description stacked to its right.
 */
@Composable
private fun SvipBenefit(symbol: String, title: String, description: String) {
    Surface(shape = RoundedCornerShape(16.dp), color = Color.White) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(modifier = Modifier.size(44.dp), shape = CircleShape, color = Color(0xFFFFE9C8)) {
                // Surface passes its 44dp size down as the minimum constraint, so this Column
                // fills the circle and its centered arrangement and alignment place the symbol in
                // the middle.
                Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(symbol, color = Color(0xFF8A5426), fontWeight = FontWeight.Black)
                }
            }
            Column(Modifier.padding(start = 12.dp)) {
                Text(title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(description, modifier = Modifier.padding(top = 3.dp), color = Color(0xFF756A63), fontSize = 12.sp)
            }
        }
    }
}

@Composable
fun SvipPurchaseScreen(profile: AuthProfile?, onBack: () -> Unit, onLogin: () -> Unit) {
    // While this screen is in composition, the system back press goes to onBack instead of the
    // default activity back behavior.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(Color(0xFFF7F4EF)).verticalScroll(rememberScrollState())) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // clickable comes before padding in the chain, so the tap target includes the 10dp
            // horizontal padding and not just the glyph.
            Text("‹", modifier = Modifier.clickable(onClick = onBack).padding(horizontal = 10.dp), color = Color(0xFF3A3029), fontSize = 34.sp)
            Text("SVIP会员中心", fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
        }
        Surface(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), shape = RoundedCornerShape(24.dp), color = Color(0xFF2C211B)) {
            Column(Modifier.padding(22.dp)) {
                Text("SVIP", color = Color(0xFFFFD18B), fontSize = 30.sp, fontWeight = FontWeight.Black)
                // Comparing with true treats a null profile as not SVIP, so logged-out users see
                // the promotional subtitle rather than the active-membership one.
                Text(if (profile?.isSvip == true) "当前账号已享有SVIP权益" else "开通SVIP，畅玩专属云游戏", modifier = Modifier.padding(top = 6.dp), color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text("专属游戏 · VIP排队权益 · 会员专属服务", modifier = Modifier.padding(top = 7.dp), color = Color.White.copy(alpha = .68f), fontSize = 13.sp)
            }
        }
        Text("SVIP专属权益", modifier = Modifier.padding(start = 18.dp, top = 24.dp, bottom = 12.dp), fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            SvipBenefit("S", "畅玩SVIP专属游戏", "SVIP标识游戏仅对有效SVIP会员开放")
            SvipBenefit("快", "享受会员排队权益", "满足启动资格后直接调用云游戏SDK进入排队")
            SvipBenefit("享", "同时包含VIP权益", "SVIP有效期内可享受普通VIP会员权益")
        }
        Surface(modifier = Modifier.fillMaxWidth().padding(16.dp), shape = RoundedCornerShape(18.dp), color = Color.White) {
            Column(Modifier.padding(18.dp)) {
                Text("购买SVIP", fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
                // The body has three branches: a null profile gets a login prompt and button, an
                // SVIP profile gets a confirmation, and any other profile gets a notice that the
                // server has not configured a product yet, with no button.
                if (profile == null) {
                    Text("请先登录账号，再查看并购买SVIP套餐。", modifier = Modifier.padding(top = 8.dp), color = Color(0xFF756A63), fontSize = 13.sp)
                    // height(50.dp) is applied before padding(top = 10.dp), so the 10dp gap is
                    // taken out of the 50dp, leaving 40dp for the button itself.
                    Button(onClick = onLogin, shape = RoundedCornerShape(14.dp), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE96B36)), modifier = Modifier.fillMaxWidth().height(50.dp).padding(top = 10.dp)) { Text("立即登录", fontWeight = FontWeight.Bold) }
                } else if (profile.isSvip) {
                    Text("您的SVIP权益已生效，可返回游戏详情直接开始游戏。", modifier = Modifier.padding(top = 8.dp), color = Color(0xFF32743A), fontSize = 13.sp)
                } else {
                    Text("当前客户端的SVIP商品尚未由服务端配置，请稍后再试。套餐名称、期限和价格将以服务端购买信息为准。", modifier = Modifier.padding(top = 8.dp), color = Color(0xFF9A5D33), fontSize = 13.sp, lineHeight = 20.sp)
                }
            }
        }
        // The trailing spacer keeps the purchase card from touching the bottom edge when the
        // column is scrolled to its end.
        Spacer(Modifier.height(20.dp))
    }
}
