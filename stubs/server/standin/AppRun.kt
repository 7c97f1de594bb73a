/*
 * The README's run, not a test of the normal run: the app started as its users start it here —
 * MainActivity under Robolectric, the stand-in servers (StandIn) on 127.0.0.1 and the program's one
 * setting pointed at them. It prints the first screen's visible texts and, where Robolectric's native
 * graphics exist (x86_64; the profile sets robolectric.graphicsMode), writes target/app-run.png.
 * Started by `mvn -B test -Dapp.run` (profiles app-run and app-run-screenshot in app/pom.xml).
 */
package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rpc.dw.android.MainActivity
import rpc.dw.android.data.backend

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w390dp-h844dp-xxhdpi")
class AppRun {
    init {
        backend()
    }

    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstScreen() {
        // The first screen waits for the backend's answers before it settles.
        app.waitUntil(10_000) { roots().flatMap(::texts).none { it.startsWith("正在") } }
        app.waitForIdle()
        println("== 仓鼠云电脑 — first screen ==")
        roots().flatMap(::texts).forEach { println("  $it") }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val window = app.activity.window.decorView
            val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(shot)
            window.draw(canvas)
            // Dialogs are windows of their own: drawn centred over the activity, as they show.
            app.onAllNodes(isRoot()).fetchSemanticsNodes().indices.drop(1).forEach { index ->
                val dialog = app.onAllNodes(isRoot())[index].captureToImage().asAndroidBitmap()
                canvas.drawColor(0x66000000)
                canvas.drawBitmap(dialog, (shot.width - dialog.width) / 2f, (shot.height - dialog.height) / 2f, null)
            }
            val file = File(System.getProperty("app.run.out", "target"), "app-run.png")
            file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        }
    }

    private fun roots(): List<SemanticsNode> = app.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
}
