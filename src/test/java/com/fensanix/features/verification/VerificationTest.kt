/*
 * Exercises VerificationActivity and VerificationLocationsActivity end to end against the
 * StubServer, with startPasses building the puffin component and stopPasses tearing it down. Most
 * tests go through verification(), which launches the activity and waits for both of its loads,
 * verifications and requirements. The helpers then read the RecyclerView, whose last row holds the
 * requirement's steps. Dialogs are reached through ShadowDialog, and started activities and
 * results through the activity's shadow. The last test starts signed out and signs in through the
 * user component before pressing retry.
 */
package com.fensanix.features.verification

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toFile
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.BaseOperatorApplication
import com.fensanix.api.ApiResponse
import com.fensanix.features.camera.ui.activity.CameraActivity
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.journeyplanner.ui.activity.JourneyPlannerActivity
import com.fensanix.features.verification.api.helpers.VerificationApiService
import com.fensanix.features.verification.ui.activity.VerificationActivity
import com.fensanix.features.verification.ui.activity.VerificationLocationsActivity
import com.fensanix.features.verification.ui.adapter.VerificationsAdapter
import com.fensanix.locales.str
import com.fensanix.puffin.api
import com.fensanix.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.puffin.R
import com.fensanix.signIn
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The verification jobs through VerificationActivity and VerificationLocationsActivity, as the
 * puffin component injects them, against the server stand-in: take a photo, crop it and upload
 * it; the requirements and their steps with the verification e-mail sent again; the places to
 * verify in person with "get me here"; signed out, the error and a retry once signed in.
 */
@RunWith(RobolectricTestRunner::class)
class VerificationTest {
    private val server = StubServer.start(0)
    /**
     * The Robolectric application, cast to the app's class, is used to grant permissions, read
     * activities the app started and reach userComponent.
     */
    private val app = RuntimeEnvironment.getApplication() as BaseOperatorApplication

    @After
    fun stop() = stopPasses(server)

    private fun verification(): VerificationActivity {
        startPasses(server)
        val activity = launch(VerificationActivity::class.java)
        // Both flags are needed because the list and the steps come from separate loads; reading
        // the steps earlier could find the last row missing.
        waitUntil { activity.verificationsRetrieved && activity.verificationRequirementsRetrieved }
        return activity
    }

    private fun VerificationActivity.list(): RecyclerView = findViewById(R.id.recycler)

    /** The steps shown of the one requirement, the last row (after the photo and the verifications). */
    private fun VerificationActivity.steps(): ViewGroup =
        list().findViewHolderForAdapterPosition(list().adapter!!.itemCount - 1)!!.itemView.findViewById(R.id.type_container)

    private fun VerificationActivity.stepTitles(): List<String> =
        steps().run { (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.title).text.toString() } }

    @Test
    fun aPhotoTakenWithTheCameraIsCroppedAndUploaded() {
        // grantPermissions makes the Robolectric app report CAMERA as granted before the flow
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = verification()
        // the steps open to the user: the photo, and the e-mail, which waits for nothing
        assertEquals(listOf("Add your photo", "Confirm your e-mail"), activity.stepTitles())

        // the photo row opens the guide, then the choice of camera or gallery
        activity.list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.user_picture).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the dialog opened by the guide's positive button appear
        // before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_verification_take_a_photo_button).performClick()

        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        // CameraActivity never runs: the test writes three bytes to the file the intent names and
        // returns that same URI as the result.
        val shot: Uri = camera.intent.getParcelableExtra(CameraActivity.EXTRA_IMAGE_URI)!!
        shot.toFile().writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra(CameraActivity.EXTRA_IMAGE_URI, shot))

        // the shot goes to the square crop, capped at 1024 px
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        // The UCrop request code is what routes the result back through the crop path.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        assertEquals(1024, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0))
        // The crop is answered the same way, by writing to the output URI given to UCrop and
        // returning it.
        val cropped: Uri = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)!!
        cropped.toFile().writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70))
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped))

        // uploaded, the camera shot and the crop are gone and the list reloads with the photo
        waitUntil { (activity.list().adapter as VerificationsAdapter).photoUrl != null && activity.verificationsRetrieved }
        assertFalse(shot.toFile().exists())
        assertFalse(cropped.toFile().exists())
        assertEquals("ticketing/users/current/image", (activity.list().adapter as VerificationsAdapter).photoUrl)
        // Row 1 exists only after the reloaded list binds, so it is awaited before its name is
        // read.
        waitUntil { activity.list().findViewHolderForAdapterPosition(1) != null }
        assertEquals("Photo card", activity.list().findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.verification_name).text.toString())
        // with the photo in, the visit in person is the next step
        assertEquals(listOf("Add your photo", "Show your photo ID", "Confirm your e-mail"), activity.stepTitles())
    }

    @Test
    fun theGalleryButtonStartsThePhotoPicker() {
        // The gallery route gets READ_EXTERNAL_STORAGE granted instead of the camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = verification()
        activity.list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.user_picture).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_verification_choose_gallery_button).performClick()

        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // resolveActivity must find a handler for the picker intent, and here it resolves to the
        // activity named device.apps.Picker.
        assertEquals("device.apps.Picker", app.packageManager.resolveActivity(picker, 0)!!.activityInfo.name)
    }

    @Test
    fun theVerificationEmailIsSentAgainFromItsStep() {
        val activity = verification()
        // Without a photo the steps are photo then e-mail, so child 1 is the e-mail step.
        val email = activity.steps().getChildAt(1).findViewById<Button>(R.id.action)
        assertEquals("Send the e-mail again", email.text.toString())

        email.performClick()
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.verification_email_request)), activity.snackbarTexts())
        // After the one click the button stays disabled, with its tag set to true.
        assertFalse(email.isEnabled)
        assertEquals(true, email.tag)
    }

    @Test
    fun thePlacesToVerifyInPersonLeadThereOnGetMeHere() {
        // the visit follows the photo, sent before as the screen sends it
        startPasses(server)
        // Posts a two-byte image straight through the API service, so the screen opens with the
        // photo in and "Show your photo ID" as the second step.
        val photo = MultipartBody.Part.createFormData("image", "cropped", RequestBody.create(MediaType.parse("image/*"), byteArrayOf(-1, -40)))
        assertTrue(runBlocking { api(VerificationApiService::class.java).postVerificationImage(photo) } is ApiResponse.Success)
        val activity = launch(VerificationActivity::class.java)
        waitUntil { activity.verificationsRetrieved && activity.verificationRequirementsRetrieved }
        // Child 1 is now the in-person step, whose action opens the locations screen.
        activity.steps().getChildAt(1).findViewById<Button>(R.id.action).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VerificationLocationsActivity::class.java.name, started.component!!.className)

        // The intent the verification screen started is relaunched as it is, with whatever extras
        // it set.
        val locations = launch(VerificationLocationsActivity::class.java, started)
        val container = locations.findViewById<ViewGroup>(R.id.locations_container)
        // The server lists two places, and their rows appear only after the fetch, hence the wait.
        waitUntil { container.childCount == 2 }
        assertEquals("Central Travel Shop", container.getChildAt(0).findViewById<TextView>(R.id.location_name).text.toString())
        // a blank description is hidden
        assertEquals(View.GONE, container.getChildAt(1).findViewById<View>(R.id.location_description).visibility)

        container.getChildAt(0).findViewById<View>(R.id.location_get_me_here).performClick()
        // the app hands the place to the journey planner
        val planner = shadowOf(app).nextStartedActivity
        assertEquals(JourneyPlannerActivity::class.java.name, planner.component!!.className)
        val journey = planner.getParcelableExtra<SavedJourney>(JourneyPlannerActivity.EXTRA_SAVED_JOURNEY)!!
        assertEquals("Central Travel Shop", journey.toName)
        // The coordinates are doubles, so they are compared within 1e-6.
        assertEquals(50.9097, journey.destination!!.latitude, 1e-6)
        assertEquals(-1.4707, journey.destination!!.longitude, 1e-6)
    }

    @Test
    fun signedOutTheScreenShowsTheErrorAndRetriesOnceSignedIn() {
        startPasses(server, signedIn = false)
        val activity = launch(VerificationActivity::class.java)
        val error = activity.findViewById<View>(R.id.error_state)
        // Signed out, the loads fail and the error view is shown in place of the list.
        waitUntil { error.isShown }

        // Signing in through the user component before pressing retry lets both loads run again
        // and succeed.
        app.userComponent!!.signIn()
        error.findViewById<View>(R.id.error_retry).performClick()
        waitUntil { activity.verificationsRetrieved && activity.verificationRequirementsRetrieved }
        assertFalse(error.isShown)
        assertEquals(listOf("Add your photo", "Confirm your e-mail"), activity.stepTitles())
    }
}
