package com.fensanix.framework.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import com.fensanix.framework.R

/**
 * Stored night mode, following the system when no value is saved.
 */
val Context.darkMode: Int get() = PreferenceManager.getDefaultSharedPreferences(this)
    .getInt("dark_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

/**
 * True only when the window attributes carry the translucent status flag.
 */
val Activity.isTranslucentStatusBar: Boolean
    get() = window.attributes.flags.and(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS

fun Activity.setActionStatusColor(toolbar: View, @ColorInt toolbarColour: Int) {
    try {
        // The window is only recoloured on Lollipop and above, but the toolbar background is set
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (toolbar.context as? Activity ?: (toolbar.context as? AppCompatActivity))
                ?.window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The status bar colour only takes effect when system bar backgrounds are drawn
                // and translucent status is off.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // The status bar is the toolbar colour blended 20% toward black, e.g. white
                // 0xFFFFFFFF becomes 0xFFCCCCCC.
                statusBarColor = ColorUtils.blendARGB(toolbarColour, Color.BLACK, 0.2F)
            }
        }
        toolbar.setBackgroundColor(toolbarColour)
    } catch (e: Exception) {
        // Any failure is only printed, so the toolbar may be left uncoloured.
        e.printStackTrace()
    }
}

fun Fragment.setActionStatusColor(toolbar: View, @ColorInt toolbarColour: Int) {
    activity?.setActionStatusColor(toolbar, toolbarColour)
}

fun AppCompatActivity.setupToolbar(showUp: Boolean? = null) {
    setSupportActionBar(findViewById(R.id.default_toolbar))
    // A null value leaves the up button setting as it is.
    showUp ?. let { supportActionBar?.setDisplayHomeAsUpEnabled(it) }
}

/**
 * Check that the fragment is ready to interact with Context and Activity.
 * Use to ensure that an LifecycleScope callback
 * shouldn't fail if context/activity is not available.
 * This does not prevent leaking or the fragment being destroyed whilst the callback is executing.
 */
val Fragment?.isReady : Boolean get() = this != null && isAdded && activity != null && context != null

/**
 * A null, destroyed or finishing activity is not ready.
 */
val Activity?.isReady : Boolean get() = this != null && !isDestroyed && !isFinishing

/** The same checks, for callers that ask for them as a call. */
@JvmName("isFragmentReady")
fun Fragment?.isReady(): Boolean = isReady

@JvmName("isActivityReady")
fun Activity?.isReady(): Boolean = isReady

fun Context.getDeviceId() : String =
    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

/**
 * An empty string for any context that is not an Activity.
 */
fun Context.activityName(): String = if (this is Activity) javaClass.simpleName else ""

/**
 * Null for a null or non-Activity context.
 */
val Context?.title: CharSequence? get() = if (this is Activity) title else null

fun Context.openGooglePlay() {
    val appPackageName = packageName
    try {
        // NEW_TASK lets a non-Activity context start this; a device with no store app only logs
        // the error.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$appPackageName")
            ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        )
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * Get LifecycleOwner for current observation.
 *
 * Unwraps ContextWrappers (at most 20 times) until a LifecycleOwner is found,
 * otherwise returns null.
 */
fun Context.lifecycleOwner(): LifecycleOwner? {
    var safeContext = this
    var attempt = 20
    // Stops after 20 checks; a context that is not a ContextWrapper never changes, so later checks
    // find nothing new and null is returned.
    while (attempt-- > 0 && safeContext !is LifecycleOwner) {
        if (safeContext is ContextWrapper) {
            safeContext = safeContext.baseContext
        }
    }
    return safeContext as? LifecycleOwner
}

/**
 * Gets float dimension from resources.
 */
fun Activity.dimension(@DimenRes resId: Int) : Float {
    return resources.getDimension(resId)
}

/**
 * Gets integer dimension in pixels from resources.
 */
fun Activity.dimensionPixels(@DimenRes resId: Int) : Int {
    return resources.getDimensionPixelSize(resId)
}

/**
 * Gets integer color value from resources.
 */
fun Activity.color(@ColorRes resId: Int) : Int {
    return resources.getColor(resId)
}

/**
 * Gets float dimension from resources.
 */
fun Fragment.dimension(@DimenRes resId: Int) : Float {
    return resources.getDimension(resId)
}

/**
 * Gets integer dimension in pixels from resources.
 */
fun Fragment.dimensionPixels(@DimenRes resId: Int) : Int {
    return resources.getDimensionPixelSize(resId)
}

/**
 * Gets integer color value from resources.
 */
fun Fragment.color(@ColorRes resId: Int) : Int {
    return resources.getColor(resId)
}

/**
 * Gets float dimension from resources.
 */
fun Context.dimension(@DimenRes resId: Int) : Float {
    return resources.getDimension(resId)
}

/**
 * Gets integer dimension in pixels from resources.
 */
fun Context.dimensionPixels(@DimenRes resId: Int) : Int {
    return resources.getDimensionPixelSize(resId)
}

/**
 * Gets integer color value from resources.
 */
fun Context.color(@ColorRes resId: Int) : Int {
    return resources.getColor(resId)
}

/** Starts the activity the intent names from the given context. */
fun Intent.launch(context: Context) = context.startActivity(this)
