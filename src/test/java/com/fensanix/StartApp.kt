package com.fensanix

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fensanix.stubserver.StubServer
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test (surefire only runs it when named with -Dtest=StartApp).
 * It starts the server stand-in on 127.0.0.1, points the app's URLs at it, lets Robolectric create
 * the Application named in the manifest and launches LaunchActivity as the launcher does, following
 * each activity that the screen starts. -Dopen= opens instead a screen by class
 * ("com.fensanix....SomeActivity key=value ..."), a deep link ("https://..."), or an app shortcut
 * ("shortcut:id"). -Dtap=id,... then taps those views in turn. Screens start as on a device: one
 * missing from the manifest throws ActivityNotFoundException. It prints the last screen's class, title and visible texts and saves its PNG
 * to -Dpng (target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        private var server: StubServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty("fensanix.apiUrl", server!!.baseUrl())
            System.setProperty("fensanix.configUrl", server!!.baseUrl())
            System.setProperty("fensanix.twitterUrl", server!!.baseUrl() + "1.1/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        startsScreensAsADevice(app)
        val open = System.getProperty("open").orEmpty().trim()
        val intent = when {
            open.isEmpty() -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LaunchActivity::class.java)
            open.startsWith("shortcut:") -> app.getSystemService(ShortcutManager::class.java)
                .dynamicShortcuts.first { it.id == open.removePrefix("shortcut:") }.intent!!
            open.contains("://") -> Intent(Intent.ACTION_VIEW, Uri.parse(open)).setPackage(app.packageName)
            else -> open.split(" ").let { parts ->
                Intent().setClassName(app, parts[0]).apply {
                    parts.drop(1).map { it.split("=", limit = 2) }.forEach { (key, value) -> putExtra(key, value) }
                }
            }
        }
        var activity = follow(launch(intent))
        // -Dtap=id,id,...: taps the views with these ids in turn, as a user would, following what each starts.
        System.getProperty("tap").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach { name ->
            activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)).performClick()
            idle()
            activity = follow(activity)
        }
        show(activity)
    }

    /** Follows the screens each one starts, as a launch or router screen hands over. */
    private fun follow(first: Activity): Activity {
        var activity = first
        repeat(5) {
            val next = shadowOf(activity).peekNextStartedActivity() ?: return activity
            if (next.component == null) return activity
            activity = launch(shadowOf(activity).nextStartedActivity)
        }
        return activity
    }

    private fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun launch(intent: Intent): Activity {
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: throw ActivityNotFoundException("$intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(target) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.name}")
        println("Title: ${activity.title}")
        val root = activity.window.decorView
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("png") ?: "target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
