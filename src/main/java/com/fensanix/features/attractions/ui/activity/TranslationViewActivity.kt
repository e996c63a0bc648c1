/*
 * Fetches a translated attraction body by link and renders it as HTML in a text view, with inline
 * images loaded by Picasso. onResume calls loadTranslation until a success sets
 * attractionRetrieved, and the server-error and network-error paths queue a snackbar whose retry
 * action calls loadTranslation again. populateUi passes an HtmlImageLoader to Html.fromHtml. For
 * each image that loader returns an empty BitmapDrawablePlaceHolder at once, then fills and sizes
 * it after Picasso delivers the bitmap and the text view next lays out.
 */
package com.fensanix.features.attractions.ui.activity

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fensanix.events.R
import com.fensanix.events.databinding.ActivityWhatsonTranslationBinding
import com.fensanix.events.di.eventsComponent
import com.fensanix.events.util.EventsTracker
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.helper.AttractionsHelper
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.isReady
import com.fensanix.locales.str
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import javax.inject.Inject
import kotlin.math.roundToInt

class TranslationViewActivity : BaseActivity() {

	companion object {
		const val EXTRA_LINK = "link"
	}

	override val binding: ActivityWhatsonTranslationBinding by ViewBindingPropertyDelegate(this, ActivityWhatsonTranslationBinding::inflate)

	private var link: String = ""

	/**
	 * Set only on success, so a later resume skips the request once content is shown but retries
	 * after a failure.
	 */
	private var attractionRetrieved = false

	@Inject lateinit var attractionsHelper: AttractionsHelper

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		eventsComponent().attractionsComponent().inject(this)
		setDisplayUp(true)

		link = savedInstanceState?.getString(EXTRA_LINK) ?: intent.getStringExtra(EXTRA_LINK)!!
	}

	override fun onResume() {
		super.onResume()
		EventsTracker.currentPage(this)
		// Loading here rather than in onCreate makes returning to the screen retry a failed
		// request.
		loadTranslation()
	}

	private fun loadTranslation() {
		if (!attractionRetrieved) {
			// Shown before every attempt and hidden only by populateUi, so it stays visible after
			// a failure.
			binding.progressBar.visibility = View.VISIBLE
			attractionsHelper.getAttractionTranslation(
                link,
                lifecycleScope,
                { content ->
                    attractionRetrieved = true
                    populateUi(content)
                },
                { errorBody, _ ->
                    SnackbarUtils.queueSnackbar(snackbar, errorBody ?: str(R.string.Error_Generic_Server_Error), str(R.string.common_retry), { loadTranslation() }, SnackbarUtils.Style.Error)
                },
                {
                    // Network failures get a generic message, while server errors prefer the error
                    // body.
                    SnackbarUtils.queueSnackbar(snackbar, str(R.string.generic_network_error), str(R.string.common_retry), { loadTranslation() }, SnackbarUtils.Style.Error)
                }
		    )
		}
	}

	private fun populateUi(content: Attraction) {
		binding.progressBar.visibility = View.GONE
		binding.scroller.visibility = View.VISIBLE
		// API 24 and above use the overload with mode flags, older versions the legacy one; the
		// outer trim drops whitespace left at the ends of the parsed text.
		val text =
            if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(content.body.trim(), Html.FROM_HTML_MODE_LEGACY, HtmlImageLoader(this, binding.body), null).trim()
            else Html.fromHtml(content.body.trim(), HtmlImageLoader(this, binding.body), null).trim()
		binding.body.text = text
	}

	/**
	 * Html.fromHtml calls getDrawable synchronously for each image tag, so a drawable must be
	 * returned before the bitmap exists.
	 */
	private class HtmlImageLoader(val activity: AppCompatActivity, var sourceText: TextView): Html.ImageGetter {
		override fun getDrawable(source: String?): Drawable {
			// A new Drawable has zero bounds, so the image takes no space until it is sized after
			// loading.
			val result = BitmapDrawablePlaceHolder(activity.resources)
			val t = object: Target {
				override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
				}

				override fun onBitmapFailed(errorDrawable: Drawable?) {
				}

				override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
					// The bitmap is applied only when activity.isReady() reports true.
					if (activity.isReady() && bitmap != null) {
						// Scale the image to the text width once the view is laid out
						sourceText.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
							override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
								// Removed at once so the scaling runs on a single layout pass.
								v.removeOnLayoutChangeListener(this)
								// Example: a 1000 px wide view with 20 px padding on each side
								// gives 960; a 480×240 bitmap gives ratio 2 and bounds 960×480.
								val displayWidth = v.width - v.paddingLeft - v.paddingRight
								val ratio = displayWidth.toFloat() / bitmap.width.toFloat()
								val width = bitmap.width * ratio
								val height = bitmap.height * ratio
								result.drawable = BitmapDrawable(activity.resources, bitmap)
								result.setBounds(0, 0, width.roundToInt(), height.roundToInt())
								// Reassigning the same text makes the TextView lay out its image
								// spans again with the new bounds.
								sourceText.text = sourceText.text
							}
						})
					}
				}
			}
			// The placeholder keeps the target reachable while the image loads.
			result.target = t
			val picasso = Picasso.with(activity)
			picasso.load(source!!).into(t)
			return result
		}
	}

	/**
	 * Draws nothing until drawable is set, then scales the whole bitmap into the current bounds.
	 */
	class BitmapDrawablePlaceHolder(res: Resources): Drawable() {
		var drawable : BitmapDrawable? = null
		var target : Target? = null
		override fun draw(canvas: Canvas) {
			// The source rect covers the full bitmap, so it is stretched to fit bounds.
			drawable?.let { canvas.drawBitmap(it.bitmap, Rect(0,0, it.bitmap.width, it.bitmap.height) , bounds, null as Paint?) }
		}
		/**
		 * Alpha and colour filters are ignored.
		 */
		override fun setAlpha(alpha: Int) {
		}
		override fun setColorFilter(cf: ColorFilter?) {
		}
		override fun getOpacity(): Int {
			return PixelFormat.UNKNOWN
		}
	}
}
