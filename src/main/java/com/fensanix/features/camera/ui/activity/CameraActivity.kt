/*
 * Shows a front-camera preview and saves one photo to a file URI, then returns that URI to the
 * caller as the activity result. onCreate picks the destination first: the caller's
 * EXTRA_IMAGE_URI, or a new timestamped JPEG in outputDirectory. startCamera then gets the camera
 * provider asynchronously and binds a preview and a capture use case to this activity's lifecycle,
 * filling the imageCapture field that takePhoto reads, so a tap before that does nothing. A
 * binding failure shows a persistent snackbar whose retry reruns startCamera, while a saved photo
 * finishes the activity with RESULT_OK.
 */
package com.fensanix.features.camera.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityCameraBinding
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraActivity : BaseActivity() {
  companion object {
    const val EXTRA_IMAGE_URI = "image.uri"
  }

  override val binding: ActivityCameraBinding by ViewBindingPropertyDelegate(this, ActivityCameraBinding::inflate)

  /**
   * Null until the provider listener in startCamera has run; takePhoto returns early while it is
   * null.
   */
  private var imageCapture: ImageCapture? = null
  private lateinit var outputFile: Uri
  private lateinit var cameraExecutor: ExecutorService

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.hide()

    // takePhoto converts this with toFile, which accepts only file-scheme URIs, so a
    // caller-supplied URI must point at a local file; the fallback creates an empty file named by
    // the current millis.
    outputFile = intent.extras?.getParcelable(EXTRA_IMAGE_URI)
      ?: Uri.fromFile(File(outputDirectory, "${System.currentTimeMillis()}.jpg").apply { createNewFile() })

    startCamera()

    binding.takePhoto.setOnClickListener {
      takePhoto()
    }
    cameraExecutor = Executors.newSingleThreadExecutor()
  }

  private fun startCamera() {
    val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
    // The listener runs on the main executor, so binding and any snackbar happen on the UI thread.
    cameraProviderFuture.addListener({
      val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
      val preview = Preview.Builder()
        .setTargetAspectRatio(AspectRatio.RATIO_4_3)
        .setTargetRotation(Surface.ROTATION_0)
        .build()
        .also {
          it.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        }

      imageCapture = ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        .setTargetRotation(Surface.ROTATION_0)
        .setTargetAspectRatio(AspectRatio.RATIO_4_3).build()

      val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

      try {
        // Clearing earlier bindings lets the snackbar retry call startCamera again without binding
        // the use cases twice.
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
      } catch (exc: Exception) {
        FrameworkConstants.defaultTracker?.logException(exc)
        exc.printStackTrace()

        // The reason stays empty except in Do Not Disturb, and is inserted into the
        // camera_unavailable_reason text.
        val failureReason = when (exc) {
          is CameraUnavailableException -> {
            // Explain when the camera is blocked by the OS Do Not Disturb mode
            if (exc.reason == CameraUnavailableException.CAMERA_UNAVAILABLE_DO_NOT_DISTURB) {
              str(R.string.camera_unavailable_dnd)
            } else ""
          }
          else -> ""
        }

        // Indefinite length keeps the retry action visible until the user acts on it.
        SnackbarUtils.queueSnackbar(
          snackbar,
          str(R.string.camera_unavailable_reason, failureReason),
          str(R.string.common_retry),
          { startCamera() },
          SnackbarUtils.Style.Error,
          Snackbar.LENGTH_INDEFINITE,
          true
        )
      }
    }, ContextCompat.getMainExecutor(this))
  }

  private fun takePhoto() {
    val imageCapture = imageCapture ?: return

    val photoFile = outputFile.toFile()

    val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

    imageCapture.takePicture(
      outputOptions,
      ContextCompat.getMainExecutor(this),
      object : ImageCapture.OnImageSavedCallback {
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
          // Returns the same URI the photo was written to, whether the caller supplied it or it
          // was generated here.
          setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(EXTRA_IMAGE_URI, outputFile)
          })
          finish()
        }

        override fun onError(exception: ImageCaptureException) {
          // The activity stays open, so the user can tap the button and try again.
          SnackbarUtils.queueSnackbar(snackbar, str(R.string.camera_photo_fail), SnackbarUtils.Style.Error)
        }
      }
    )
  }

  override fun onDestroy() {
    super.onDestroy()
    cameraExecutor.shutdown()
  }

  /**
   * Uses a temp folder under the first external media directory, creating it if needed, and falls
   * back to internal filesDir when there is no such directory or the folder could not be created.
   */
  private val outputDirectory: File
    get() {
      val mediaDir = externalMediaDirs.firstOrNull()?.let {
        File(it, "temp").apply { mkdirs() }
      }
      return if (mediaDir != null && mediaDir.exists())
        mediaDir else filesDir
    }
}
