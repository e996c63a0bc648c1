/*
 * Shows the user's verification requirements and verifications in a list, and lets the user upload
 * a verification photo. onCreate injects dependencies, registers the view states and calls
 * loadFromApi. loadFromApi fetches the ticketing user first. It then follows links on that user to
 * fetch the requirements and the verifications. Three retrieved flags, shared by all the
 * callbacks, decide what is fetched again and when refreshState settles the screen. A photo comes
 * from the camera activity or the system picker, goes through a square UCrop step, is checked by
 * decoding it, and is then posted as a multipart part; after that every flag is cleared and the
 * screen reloads.
 */
package com.fensanix.features.verification.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.features.camera.ui.activity.CameraActivity
import com.fensanix.features.tickets.api.helpers.TicketsHelper
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.verification.api.VerificationRequirement
import com.fensanix.features.verification.api.WorkflowStep
import com.fensanix.features.verification.api.helpers.VerificationHelper
import com.fensanix.features.verification.legacy.CameraPermissionHelper
import com.fensanix.features.verification.legacy.StoragePermissionHelper
import com.fensanix.features.verification.ui.adapter.VerificationsAdapter
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.framework.view.divider.SomeDividerItemDecoration
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityVerificationBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import com.yalantis.ucrop.UCrop

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.joda.time.DateTime

/**
 * Injection in onCreate must finish before any helper is used. The retrieved flags are written
 * from the helper callbacks and read by loadFromApi and refreshState.
 */
class VerificationActivity : BaseActivity() {

    /**
     * Holds the file the camera writes to. It is saved and restored across recreation, and the
     * file is deleted on the cancel paths and when cropping ends.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Holds the output of UCrop. postPicture reads its path, so it must be set before an upload or
     * a retry.
     */
    private var croppedImageUri: Uri? = null
    /**
     * Stays false when the user has no current image, so every later loadFromApi call fetches the
     * user again.
     */
    private var currentPictureRetrieved = false

    @Inject
    lateinit var heartbeatPreferences: HeartbeatPreferences

    @Inject
    lateinit var ticketsDatabaseSource: TicketsDatabaseSource

    @Inject
    lateinit var ticketsHelper: TicketsHelper

    @Inject
    lateinit var verificationHelper: VerificationHelper

    /**
     * Both of these must be true before refreshState leaves the loading state. Each is set when
     * its request succeeds, or at once when the user has no link for it.
     */
    internal var verificationRequirementsRetrieved = false
    internal var verificationsRetrieved = false

    /**
     * Created lazily on first use and disconnected in onDestroy.
     */
    private val viewStateDelegate: ViewStateDelegate by lazy {
        ViewStateDelegate(this)
    }

    /**
     * Built at construction, so its callbacks exist before onCreate attaches it. The photo
     * callback opens the same dialog as a selfie workflow step.
     */
    internal val adapter = VerificationsAdapter().apply {
        photoClickCallback = { photoClickListener() }
        actionClickCallback = { view, requirement, step -> workflowActionClickListener(view, requirement, step) }
    }

    override val binding: ActivityVerificationBinding by ViewBindingPropertyDelegate(this, ActivityVerificationBinding::inflate)

    /**
     * Built only on the first upload. It is shown before posting and dismissed in each of the
     * three upload callbacks.
     */
    private val postImageDialog: CustomProgressDialog by lazy {
        CustomProgressDialog(this@VerificationActivity, str(R.string.uploading_picture))
    }

    /**
     * Receives launchCamera and openPermissionSettings as its callbacks. Its results come back
     * through onRequestPermissionsResult under request code 3.
     */
    private val cameraPermissionHelper by lazy {
        CameraPermissionHelper(
            this@VerificationActivity,
            { launchCamera() },
            { openPermissionSettings() }
        )
    }

    /**
     * Receives launchGallery and openPermissionSettings as its callbacks. Its results come back
     * through onRequestPermissionsResult under request code 2.
     */
    private val storagePermissionHelper by lazy {
        StoragePermissionHelper(
            this@VerificationActivity,
            { launchGallery() },
            { openPermissionSettings() }
        )
    }

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the activity is started. A null URI, as when the picker is dismissed, is
     * ignored, and a picked image goes straight to cropping.
     */
    private val intent =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                beginCrop(it)
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before loadFromApi below, since the lateinit helpers throw when read before
        // they are set.
        puffinComponent()
            .verificationComponent()
            .inject(this@VerificationActivity)

        if (savedInstanceState != null) {
            // Restores the camera file URI stored by onSaveInstanceState, so a capture result that
            // arrives after recreation can still be found and cropped.
            cameraImageUri = savedInstanceState.getParcelable(EXTRA_IMAGE_URI)
        }

        setDisplayUp(true)

        // Register the views shown for each view state
        viewStateDelegate.apply {
            // State 4 shows the progress bar during loading.
            addViewStateViewsWithQuery(4, arrayListOf(binding.progressBar))
            // The list counts as content only with more than one item. With one item or none, the
            // query for state 6 matches instead and the empty view shows.
            addViewStateViewsWithQuery(
                1,
                arrayListOf(binding.recycler)
            ) { adapter.itemCount > 1 }
            addViewStateViewsWithQuery(
                2,
                arrayListOf(binding.errorState.root)
            )
            addViewStateViewsWithQuery(
                6,
                arrayListOf(binding.empty)
            ) { adapter.itemCount <= 1 }
        }

        // Setup the recycler
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        binding.recycler.run {
            // Clears any existing decorations first, since addItemDecoration appends and would
            // stack dividers.
            removeAllItemDecorations()
            // Draws a divider under every row except the last. With 5 items, positions 0 to 3 get
            // one; a null adapter counts as 0 items, so no row gets one.
            addItemDecoration(
                SomeDividerItemDecoration(
                    this@VerificationActivity,
                    1,
                    conditionForDivider = { position, _, adapter -> position < (adapter?.itemCount ?: 0) - 1 }
                )
            )
            addItemDecoration(BottomShadowDivider(this@VerificationActivity))
        }

        // Pull to refresh clears all three flags, so every request in loadFromApi runs again.
        binding.refreshLayout.setOnRefreshListener {
            verificationsRetrieved = false
            verificationRequirementsRetrieved = false
            currentPictureRetrieved = false
            loadFromApi()
        }

        // Load the models
        loadFromApi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with the restore in onCreate.
        outState.putParcelable(EXTRA_IMAGE_URI, cameraImageUri)
    }

    private fun loadFromApi() {

        // Only load if the verifications or the current picture are still missing.
        if (!verificationsRetrieved || !currentPictureRetrieved) {
            // Shows the loading state until refreshState sees both lists.
            viewStateDelegate.setState(4)

            // Every request here reports failures to handleError or networkError, which replace
            // the list with the error state.
            verificationHelper.getTicketingUser(
                lifecycleScope,
                { user ->
                    // Show the current picture if the user has one
                    user.currentImage?.let { currentImageUrl ->
                        adapter.photoUrl = currentImageUrl
                        // Reaching this line means the picture is known, so this flag no longer
                        // forces loadFromApi to fetch again.
                        currentPictureRetrieved = true
                        refreshState()
                    }

                    // Load the verification requirements if not already loaded
                    if (!verificationRequirementsRetrieved) {
                        // If we do not have a link for verification requirements, assume there are none.
                        if (user.links.verificationRequirementsLink == null) {
                            // A missing link counts as a finished, empty fetch, so refreshState is
                            // not left waiting for it.
                            verificationRequirementsRetrieved = true
                            refreshState()
                        }

                        // Otherwise, there are requirements, so make the request.
                        else {
                            user.links.verificationRequirementsLink!!.href.let { url ->
                                verificationHelper.getVerificationRequirements(
                                    url,
                                    lifecycleScope,
                                    { requirementsResponse ->
                                        verificationRequirementsRetrieved = true
                                        // Only a successful requirements fetch records the refresh
                                        // date and sets the database-cleared mark back to false.
                                        heartbeatPreferences.recordRefreshDate(DateTime())
                                        heartbeatPreferences.setDatabaseCleared(false)

                                        // Keeps the first requirement for each id, in response
                                        // order: ids a, b, a become a, b. A null embeds or list
                                        // gives the adapter an empty list.
                                        val requirements = arrayListOf<VerificationRequirement>()
                                        requirementsResponse.embeds?.requirements?.forEach { requirement ->
                                            if (requirements.none { it.id == requirement.id }) {
                                                requirements.add(requirement)
                                            }
                                        }

                                        adapter.requirements = requirements

                                        refreshState()
                                    },
                                    { error, code -> handleError(error, code) },
                                    { networkError() }
                                )
                            }
                        }
                    }

                    if (!verificationsRetrieved) {
                        // If we do not have a link for verifications, assume there are none.
                        if (user.verifications == null) {
                            // As with requirements, no URL counts as a finished, empty fetch.
                            verificationsRetrieved = true
                            refreshState()
                        }

                        // Otherwise, there are verifications, so make the request.
                        else {
                            user.verifications?.let { url ->
                                verificationHelper.getVerifications(
                                    url,
                                    lifecycleScope,
                                    { verificationsResponse ->
                                        verificationsRetrieved = true
                                        // A missing embedded list becomes an empty list.
                                        adapter.verifications = verificationsResponse.embeds?.verifications ?: arrayListOf()
                                        refreshState()
                                    },
                                    { error, code -> handleError(error, code) },
                                    { networkError() }
                                )
                            }
                        }
                    }
                },
                { error, code -> handleError(error, code) },
                { networkError() }
            )
        }
    }

    /**
     * Called after each partial result. It does nothing until both lists are in; it then scrolls
     * to the top, stops the refresh spinner and calls setState without a state. The picture flag
     * plays no part here.
     */
    internal fun refreshState() {
        if (verificationRequirementsRetrieved && verificationsRetrieved) {
            binding.recycler.scrollToPosition(0)
            binding.refreshLayout.isRefreshing = false
            viewStateDelegate.setState()
        }
    }

    private fun workflowActionClickListener(
        view: View,
        requirement: VerificationRequirement,
        step: WorkflowStep
    ) {
        // Links are checked in the order selfie, locations, notification. Only the first non-null
        // link acts, and a step with none of them does nothing.
        if (step.links.selfie != null) {
            photoClickListener()
        }

        else if (step.links.locations != null) {
            val intent = Intent(this@VerificationActivity, VerificationLocationsActivity::class.java)
            // The locations screen receives the link under the extra key "href".
            intent.putExtra("href", step.links.locations?.href)
            startActivity(intent)
        }

        else if (step.links.notification != null) {
            verificationHelper.resendVerificationEmail(
                step.links.notification?.href ?: "",
                lifecycleScope,
                {
                    // On success the view is disabled and tagged true. Both failure callbacks undo
                    // this by enabling it and clearing the tag.
                    view.isEnabled = false
                    view.tag = true
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        str(R.string.verification_email_request),
                        SnackbarUtils.Style.Success
                    )
                }, { error, code ->
                    view.isEnabled = true
                    view.tag = null
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        error ?: str(R.string.Error_Generic_Server_Error),
                        SnackbarUtils.Style.Error
                    )
                }, {
                    view.isEnabled = true
                    view.tag = null
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        str(R.string.generic_network_error),
                        SnackbarUtils.Style.Error
                    )
                }
            )
        }
    }

    private fun photoClickListener() {
        // Opens two dialogs in turn: a guide, then, after Next, a layout with camera and gallery
        // buttons. Each button asks its permission helper and then dismisses the dialog.
        // findViewById returns null when the layout lacks a button, and that button is then left
        // without a listener.
        AlertDialog.Builder(this)
            .setTitle(R.string.verification_uploading_photo)
            .setMessage(str(R.string.verifications_guide_uploading_photo_body))
            .setPositiveButton(R.string.verification_next_button) { _, _ ->
                // Show the second dialog.
                val dialog = with(AlertDialog.Builder(this)) {
                    setTitle(R.string.verification_uploading_photo)
                    setView(R.layout.dialog_verification_photo_instructions)
                    show()
                }

                // Initialize the take photo button
                dialog.findViewById<View>(R.id.dialog_verification_take_a_photo_button)
                    ?.setOnClickListener {
                        PuffinTracker.tappedTakePhoto(this)
                        cameraPermissionHelper.requestPermission()
                        dialog.dismiss()
                    }

                // Initialize the photo gallery button
                dialog.findViewById<View>(R.id.dialog_verification_choose_gallery_button)
                    ?.setOnClickListener {
                        PuffinTracker.tappedChoosePhoto(this)
                        storagePermissionHelper.requestPermission()
                        dialog.dismiss()
                    }
            }
            .show()
    }

    internal fun launchGallery() {
        // Uses the GetContent launcher with an image MIME filter. Its result goes to beginCrop
        // through the launcher callback, not through onActivityResult.
        intent.launch("image/*")
    }

    internal fun launchCamera() {
        // Creates an empty file named with the current time in milliseconds, so each capture gets
        // its own name.
        val file = File(outputDirectory, "${System.currentTimeMillis()}.jpg")
        file.createNewFile()

        cameraImageUri = Uri.fromFile(file)
        val intent = Intent(
            this,
            CameraActivity::class.java
        )
        intent.putExtra(EXTRA_IMAGE_URI, cameraImageUri)
        // The result comes back to onActivityResult under request code 1.
        startActivityForResult(intent, ACTIVITY_REQUEST_CAMERA)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 3 goes to the camera helper and code 2 to the storage helper. Any other code is
        // ignored.
        when (requestCode) {
            3 -> cameraPermissionHelper.respondPermission(
                permissions,
                grantResults
            )
            2 -> storagePermissionHelper.respondPermission(
                permissions,
                grantResults
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result shows no error. It discards any camera capture and returns before the
        // branches below.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == ACTIVITY_REQUEST_CAMERA || requestCode == UCrop.REQUEST_CROP) {
                cameraImageUri?.toFile()?.delete()
            }
            return
        }

        when (requestCode) {
            ACTIVITY_REQUEST_CAMERA -> {
                // The camera activity may return a URI in its extras; if it does, that URI
                // replaces the one created in launchCamera.
                if (data?.hasExtra(EXTRA_IMAGE_URI) == true) {
                    cameraImageUri = data.extras!!.getParcelable(EXTRA_IMAGE_URI)
                }

                if (resultCode == Activity.RESULT_OK) {
                    // A successful capture with a URI goes to cropping and returns. Any other
                    // result falls through to the error message and the deletion of the capture.
                    cameraImageUri?.let {
                        beginCrop(it)
                        return
                    }
                }

                SnackbarUtils.queueSnackbar(
                    snackbar,
                    str(R.string.camera_crop_fail),
                    SnackbarUtils.Style.Error
                )
                cameraImageUri?.toFile()?.delete()
            }

            ACTIVITY_REQUEST_GALLERY -> {
                // Crops only an OK result that carries a URI; anything else shows the error.
                if (resultCode == Activity.RESULT_OK && data?.data != null) {
                    beginCrop(data.data)
                    return
                }

                SnackbarUtils.queueSnackbar(
                    snackbar,
                    str(R.string.image_crop_fail),
                    SnackbarUtils.Style.Error
                )
            }

            UCrop.REQUEST_CROP -> {
                // A failed or empty crop result shows an error and deletes the camera original.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        str(R.string.verification_error),
                        SnackbarUtils.Style.Error
                    )
                    cameraImageUri?.toFile()?.delete()
                    return
                }
                // After a successful crop the camera original is no longer needed, because the
                // crop output is a separate file.
                cameraImageUri?.toFile()?.delete()

                croppedImageUri = UCrop.getOutput(data)

                //Try to produce a bitmap from the new URI.
                // If it fails, error out.
                try {
                    // The decoded bitmap is thrown away. Only whether decoding throws matters, and
                    // a throw skips the upload.
                    MediaStore.Images.Media.getBitmap(contentResolver, croppedImageUri)
                } catch (e: Exception) {
                    // When the tracker is null, the safe call makes this log a no-op, and the
                    // snackbar still shows.
                    FrameworkConstants.defaultTracker?.logException(e)
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        str(R.string.verification_error),
                        SnackbarUtils.Style.Error
                    )
                    return
                }
                postPicture()
            }
        }
    }

    internal fun postPicture() {
        postImageDialog.show()
        // Needs croppedImageUri to hold a file path. The cropped file is kept until a successful
        // post, so the retry actions below can send it again.
        val file = File(croppedImageUri!!.path!!)

        //Create request body
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        // Sent as the form field "image", carrying the cropped file's name.
        val part = MultipartBody.Part.createFormData("image", file.name, requestBody)

        verificationHelper.postVerificationImage(
            part,
            lifecycleScope,
            {
                postImageDialog.dismiss()
                // After the upload the cropped file is deleted, and all flags are cleared, so
                // loadFromApi fetches the user, requirements and verifications again.
                croppedImageUri?.toFile()?.delete()
                currentPictureRetrieved = false
                verificationsRetrieved = false
                verificationRequirementsRetrieved = false
                loadFromApi()
            }, { error, code ->
                postImageDialog.dismiss()
                // The retry action calls postPicture again with the same cropped file.
                SnackbarUtils.queueSnackbar(
                    snackbar,
                    error ?: str(R.string.Error_Generic_Server_Error),
                    str(R.string.common_retry),
                    { postPicture() },
                    SnackbarUtils.Style.Error
                )
            }, {
                postImageDialog.dismiss()
                SnackbarUtils.queueSnackbar(
                    snackbar,
                    str(R.string.generic_network_error),
                    str(R.string.common_retry),
                    { postPicture() },
                    SnackbarUtils.Style.Error
                )
            }
        )
    }

    private fun beginCrop(source: Uri?) {
        source?.let {
            // The name is fixed, so each crop overwrites the previous output.
            val destination = Uri.fromFile(File(outputDirectory, "cropped"))
            val options = UCrop.Options()
            // Toolbar and status bar colours are taken from theme attributes.
            options.setToolbarColor(R.attr.primary_primary.resolveColor(this))
            options.setStatusBarColor(R.attr.primary_secondary.resolveColor(this))
            options.setToolbarWidgetColor(R.attr.text_primary_primary.resolveColor(this))
            options.setCircleDimmedLayer(true)
            // Sets a square ratio and caps the output at 1024 by 1024 pixels, so a 3000 by 3000
            // selection comes back at 1024 by 1024. The result arrives in onActivityResult under
            // UCrop.REQUEST_CROP.
            UCrop.of(source, destination)
                .withOptions(options)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(1024, 1024)
                .start(this@VerificationActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the view state delegate as the activity is destroyed.
        viewStateDelegate.disconnect()
    }

    internal fun handleError(error: String?, code: Int) {
        // Shows the error state with the server message, or a generic message when it is null.
        viewStateDelegate.setState(2)
        binding.errorState.errorTitle.text =
            error ?: str(R.string.Error_Generic_Server_Error)
        // Retry clears only verificationsRetrieved. Requirements are fetched again only if their
        // own flag is still false.
        binding.errorState.errorRetry.setOnClickListener {
            verificationsRetrieved = false
            loadFromApi()
        }
    }

    internal fun networkError() {
        // Same error state and retry behaviour as handleError, but with the network message.
        viewStateDelegate.setState(2)
        binding.errorState.errorTitle.text = str(R.string.generic_network_error)
        binding.errorState.errorRetry.setOnClickListener {
            verificationsRetrieved = false
            loadFromApi()
        }
    }


    internal fun openPermissionSettings() {
        val intent = Intent()
        // Opens this app's details page in system settings, in a new task kept out of recents, so
        // the user can grant a refused permission there.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:$packageName")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    private val outputDirectory: File
        get() {
            // Prefers a temp folder in the first external media directory and creates it if
            // needed. If there is no such directory, or the folder does not exist afterwards, it
            // falls back to filesDir. The choice is made again on each access.
            val mediaDir = externalMediaDirs.firstOrNull()?.let { File(it, "temp").also { it.mkdirs() } }
            return if (mediaDir != null && mediaDir.exists()) {
                mediaDir
            } else {
                filesDir
            }
        }

    companion object {
        /**
         * The key for the camera URI in both the saved state bundle and the camera intent extras.
         */
        const val EXTRA_IMAGE_URI = "image.uri"
        const val ACTIVITY_REQUEST_CAMERA = 1
        const val ACTIVITY_REQUEST_GALLERY = 2
    }
}
