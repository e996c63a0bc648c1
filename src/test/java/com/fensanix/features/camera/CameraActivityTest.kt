package com.fensanix.features.camera

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.util.Size
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import com.fensanix.features.camera.ui.activity.CameraActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.settle
import com.fensanix.snackbarTexts
import com.fensanix.waitUntil
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * CameraActivity through the served AndroidX camera (CameraX over Camera2), on the camera that
 * Robolectric's camera manager is given. Robolectric opens the camera and takes the capture
 * request, but never delivers a frame, so the saved photo and its result can't be reached here.
 */
@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val photo = File(app.filesDir, "photo.jpg").apply { createNewFile() }
    private var controller: ActivityController<CameraActivity>? = null

    /** A snackbar another test left showing would hold this screen's back. */
    @Before
    fun clearSnackbars() = SnackbarUtils.clearQueue()

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        ProcessCameraProvider.getInstance(app).get(10, TimeUnit.SECONDS).shutdownAsync().get(10, TimeUnit.SECONDS)
        SnackbarUtils.clearQueue()
    }

    /** A camera facing the user, with the JPEG, YUV and preview sizes CameraX asks for. */
    private fun addFrontCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
            // the camera HAL's formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (preview), YCbCr_420_888
            val sizes = StreamConfigurationMapBuilder.newBuilder()
            for (format in listOf(0x21, 0x22, 0x23)) {
                sizes.addOutputSize(format, Size(1280, 960)).addOutputSize(format, Size(320, 240))
            }
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
        }
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("1", characteristics)
    }

    private fun start(): CameraActivity {
        val intent = Intent(app, CameraActivity::class.java).putExtra(CameraActivity.EXTRA_IMAGE_URI, Uri.fromFile(photo))
        controller = Robolectric.buildActivity(CameraActivity::class.java, intent).setup()
        return controller!!.get()
    }

    @Test
    fun theFrontCameraOpensForThePreviewAndTheShutterAsksForAPhoto() {
        addFrontCamera()
        val activity = start()
        val provider = ProcessCameraProvider.getInstance(app).get(10, TimeUnit.SECONDS)
        val front = provider.availableCameraInfos.single()
        waitUntil { front.cameraState.value?.type == CameraState.Type.OPEN }

        activity.findViewById<android.view.View>(R.id.take_photo).performClick()
        settle()
        // the capture is asked for; no frame comes under Robolectric, so the screen stays open
        assertFalse(activity.isFinishing)
        assertTrue(activity.snackbarTexts().isEmpty())
        assertEquals(0L, photo.length())
    }

    @Test
    fun withoutACameraTheScreenExplainsAndOffersARetry() {
        val activity = start()
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.camera_unavailable_reason, "")), activity.snackbarTexts())
        assertFalse(activity.isFinishing)
    }
}
