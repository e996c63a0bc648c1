/*
 * Gives AboutAdapter a header, an item with a click action and an item with additional info, then
 * creates and binds each row in a plain FrameLayout. It checks the header text, the item title,
 * and that the info line is shown only when it is set. It also checks that a tap runs both the
 * item's own action and the listener once.
 */
package com.fensanix.features.about

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fensanix.R
import com.fensanix.api.model.AboutItem
import com.fensanix.features.about.ui.adapter.AboutAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AboutAdapterTest {
    /**
     * The theme is set on the application so that rows inflated from this context resolve the
     * app's theme attributes.
     */
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(R.style.Theme_Fensanix) }

    @Test
    fun listsHeadersAndItemsAndRunsTheTappedItem() {
        var clicks = 0
        var tapped = false
        val adapter = AboutAdapter(object : AboutAdapter.Listener {
            override fun showSnackbar(positive: Boolean, snackbarText: String) {}
            override fun itemClicked() { clicks++ }
        })
        adapter.setItems(listOf(
            AboutItem.getHeaderAboutItem("General"),
            AboutItem(title = "Licences", onClick = { tapped = true }),
            AboutItem(title = "Version").apply { additionalInfo = "38.1.2-102" }
        ))
        val parent = FrameLayout(context)
        // createViewHolder and bindViewHolder call the adapter's onCreateViewHolder and
        // onBindViewHolder, so each row is built as a list would build it, without needing a
        // RecyclerView.
        fun bound(position: Int) = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            .also { adapter.bindViewHolder(it, position) }.itemView

        assertEquals("General", (bound(0) as TextView).text.toString())
        val licences = bound(1)
        assertEquals("Licences", licences.findViewById<TextView>(R.id.about_title).text.toString())
        // no extra text: the line is hidden
        assertEquals(View.GONE, licences.findViewById<View>(R.id.about_additional_info).visibility)
        // The Version item has additionalInfo set, so its info line is visible.
        assertEquals(View.VISIBLE, bound(2).findViewById<View>(R.id.about_additional_info).visibility)

        licences.performClick()
        assertTrue(tapped)
        // clicks counts the listener calls, so a single tap must give exactly 1.
        assertEquals(1, clicks)
    }
}
