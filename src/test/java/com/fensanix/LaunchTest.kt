package com.fensanix

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import com.fensanix.features.lines.ui.activity.LinesListActivity
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.stubserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app from its start: the Application named in the manifest, then LaunchActivity as the launcher opens it. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    companion object {
        private lateinit var server: StubServer

        // The app reads its URLs in onCreate, which runs before each test: the server comes first.
        @BeforeClass @JvmStatic fun start() { server = startServer() }
        @AfterClass @JvmStatic fun stop() = stopServer(server)
    }

    private fun launch(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity::class.java)
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
        return shadowOf(controller.get()).nextStartedActivity.also { controller.destroy() }
    }

    @Test
    fun startsTheScreenChosenAsInitial() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("initial_screen", LinesListActivity::class.java.simpleName).commit()
        assertEquals(LinesListActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun releaseNotesNewerThanTheLastSeenHighlightTheMenuAfterTheLaunchScreenHasGone() {
        RuntimeEnvironment.getApplication().getSharedPreferences("releases", Context.MODE_PRIVATE).edit()
            .putString("LAST_RELEASE_SEEN", "2025-09-01").commit()
        FrameworkConstants.highlightMenuIcon = false
        // On a device the finished launch screen is destroyed at once, before the notes arrive.
        Robolectric.buildActivity(LaunchActivity::class.java).create().destroy()
        waitUntil { FrameworkConstants.highlightMenuIcon }
        FrameworkConstants.highlightMenuIcon = false
    }
}
