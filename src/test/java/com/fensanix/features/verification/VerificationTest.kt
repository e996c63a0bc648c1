package com.fensanix.features.verification

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toFile
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.camera.ui.activity.CameraActivity
import com.fensanix.features.verification.ui.activity.VerificationActivity
import com.fensanix.features.verification.ui.activity.VerificationLocationsActivity
import com.fensanix.features.verification.ui.adapter.VerificationsAdapter
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The verification jobs through VerificationActivity and VerificationLocationsActivity, as the
 * puffin component injects them, against the server stand-in: take a photo, crop it and upload
 * it; the requirements and their steps with the verification e-mail sent again; the places to
 * verify in person with "get me here".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PuffinScreensTestApplication::class)
class VerificationTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication() as PuffinScreensTestApplication

    @Before
    fun start() {
        startPuffinScreens(server)
    }

    @After
    fun stop() = stopPuffinScreens(server)

    private fun verification(): VerificationActivity {
        val activity = Robolectric.buildActivity(VerificationActivity::class.java).setup().get()
        waitUntil { activity.verificationsRetrieved && activity.verificationRequirementsRetrieved }
        return activity
    }

    private fun VerificationActivity.list(): RecyclerView = findViewById(R.id.recycler)

    /** The titles of the steps shown for the one requirement: those done and those next. */
    private fun VerificationActivity.stepTitles(): List<String> {
        val row = list().findViewHolderForAdapterPosition(1)!!.itemView
        val steps = row.findViewById<android.view.ViewGroup>(R.id.type_container)
        return (0 until steps.childCount).map { steps.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun aPhotoTakenWithTheCameraIsCroppedAndUploaded() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = verification()
        // the visit waits on the photo, so it is not shown yet
        assertEquals(listOf("Add your photo", "Confirm your e-mail"), activity.stepTitles())

        // the photo row opens the guide, then the choice of camera or gallery
        activity.list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.user_picture).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_verification_take_a_photo_button).performClick()

        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        val shot: Uri = camera.intent.getParcelableExtra(CameraActivity.EXTRA_IMAGE_URI)!!
        shot.toFile().writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra(CameraActivity.EXTRA_IMAGE_URI, shot))

        // the shot goes to the square crop, capped at 1024 px
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        assertEquals(1024, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0))
        val cropped: Uri = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)!!
        cropped.toFile().writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70))
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped))

        // uploaded, the camera shot and the crop are gone and the list reloads with the photo
        waitUntil { (activity.list().adapter as VerificationsAdapter).photoUrl != null && activity.verificationsRetrieved }
        assertFalse(shot.toFile().exists())
        assertFalse(cropped.toFile().exists())
        assertEquals("ticketing/users/current/image", (activity.list().adapter as VerificationsAdapter).photoUrl)
        waitUntil { activity.list().findViewHolderForAdapterPosition(1) != null }
        assertEquals("Photo card", activity.list().findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.verification_name).text.toString())
    }

    @Test
    fun theVerificationEmailIsSentAgainFromItsStep() {
        val activity = verification()
        val row = activity.list().findViewHolderForAdapterPosition(1)!!.itemView
        val steps = row.findViewById<android.view.ViewGroup>(R.id.type_container)
        // the second step next is closed until its header is tapped
        val emailStep = steps.getChildAt(1)
        assertEquals(View.GONE, emailStep.findViewById<View>(R.id.expander).visibility)
        emailStep.findViewById<View>(R.id.header).performClick()
        waitUntil { emailStep.findViewById<View>(R.id.expander).visibility == View.VISIBLE }
        val email = emailStep.findViewById<Button>(R.id.action)
        assertEquals("Send the e-mail again", email.text.toString())

        email.performClick()
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.verification_email_request)), activity.snackbarTexts())
        assertFalse(email.isEnabled)
        assertEquals(true, email.tag)
    }

    @Test
    fun thePlacesToVerifyInPersonLeadThereOnGetMeHere() {
        // as the visit step's action opens them, once the photo is in
        val started = Intent(app, VerificationLocationsActivity::class.java)
            .putExtra(VerificationLocationsActivity.EXTRA_HREF, "/ticketing/verification/locations")
        val locations = Robolectric.buildActivity(VerificationLocationsActivity::class.java, started).setup().get()
        val container = locations.findViewById<android.view.ViewGroup>(R.id.locations_container)
        waitUntil { container.childCount == 2 }
        assertEquals("Central Travel Shop", container.getChildAt(0).findViewById<TextView>(R.id.location_name).text.toString())
        // a blank description is hidden
        assertEquals(View.GONE, container.getChildAt(1).findViewById<View>(R.id.location_description).visibility)

        container.getChildAt(0).findViewById<View>(R.id.location_get_me_here).performClick()
        val (name, location) = app.directions.single()
        assertEquals("Central Travel Shop", name)
        assertEquals(50.9097, location.latitude, 1e-6)
        assertEquals(-1.4707, location.longitude, 1e-6)
    }
}
