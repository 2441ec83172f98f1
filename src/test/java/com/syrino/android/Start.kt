package com.syrino.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.managers.Config as AppSettings
import com.syrino.android.contexts.MainActivity
import com.syrino.server.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): starts the server stand-in and launches the app against it,
 * optionally with a deep link given as -Dlink=URI, signs in on the app's sign-in screen when
 * -Demail and -Dpassword are given, prints the visible texts of the screen reached and saves it as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val link = System.getProperty("link")?.takeIf { it.isNotBlank() }
        val intent = if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        intent.setClass(context, MainActivity::class.java)
        val server = StandInServer.start()
        AppSettings.setServerUrl(server.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        runFor(100)
        val email = System.getProperty("email")
        val password = System.getProperty("password")
        if (!email.isNullOrBlank() && password != null) {
            val fields = editTexts(root)
            fields.firstOrNull { it.hint?.contains("mail", true) == true }?.setText(email)
            fields.firstOrNull { it.hint?.contains("assword", true) == true }?.setText(password)
            var button: View? = shownViews(root).firstOrNull { (it as? TextView)?.text?.toString() == "Sign In" }
            while (button != null && !button.hasOnClickListeners()) button = button.parent as? View
            button?.performClick()
            runFor(150)
        }
        println("---- visible texts ----")
        visibleTexts(root).forEach(::println)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- screenshot: ${file.absolutePath} ----")
        server.stop()
    }
}

/** The app talks to the server stand-in on other threads: lets both run for [steps] tenths of a second. */
private fun runFor(steps: Int) = repeat(steps) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

/** [view] and every view under it that is shown, in layout order. */
fun shownViews(view: View): List<View> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shownViews(view.getChildAt(it)) }
    else -> listOf(view)
}

/** Taps the (last shown) view under [root] whose text is [title], as a finger would: its nearest clickable view. */
fun tapTitle(root: View, title: String) {
    var view: View? = shownViews(root).lastOrNull { (it as? TextView)?.text?.toString() == title }
    org.junit.Assert.assertTrue("no $title in ${visibleTexts(root)}", view != null)
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
}

private fun editTexts(view: View) = shownViews(view).filterIsInstance<android.widget.EditText>()

/** The texts of every shown TextView and composable under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ComposeView -> view.semanticsOwners().flatMap { composeTexts(it.unmergedRootSemanticsNode) }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** [node] and every semantics node below it. */
fun composeNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { composeNodes(it) }

/** Taps the composable clickable under [root] that shows [text] (a touch at its centre); false when there is none. */
fun tapCompose(root: View, text: String): Boolean {
    val (view, node) = allViews(root).filterIsInstance<ComposeView>().firstNotNullOfOrNull { view ->
        view.semanticsOwners().flatMap { composeNodes(it.unmergedRootSemanticsNode) }.firstOrNull { node ->
            androidx.compose.ui.semantics.SemanticsActions.OnClick in node.config &&
                composeNodes(node).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }?.let { view to it }
    } ?: return false
    val center = node.boundsInRoot.center
    val time = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, center.x, center.y, 0))
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, center.x, center.y, 0))
    return true
}

private fun composeTexts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
        node.children.flatMap { composeTexts(it) }
