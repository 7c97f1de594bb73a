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
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
            // Every window on screen (the activity's, then dialogs over it), drawn where it shows.
            val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
            @Suppress("UNCHECKED_CAST")
            val names = global.javaClass.getMethod("getViewRootNames").invoke(global) as Array<String>
            val windows = names.map { global.javaClass.getMethod("getRootView", String::class.java).invoke(global, it) as View }
            val first = app.activity.window.decorView
            val shot = Bitmap.createBitmap(first.width, first.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(shot)
            first.draw(canvas)
            windows.filter { it !== first && it.isShown }.forEach { window ->
                val at = IntArray(2).also(window::getLocationOnScreen)
                canvas.drawColor(0x66000000)
                canvas.save()
                canvas.translate(at[0].toFloat(), at[1].toFloat())
                window.draw(canvas)
                canvas.restore()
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
