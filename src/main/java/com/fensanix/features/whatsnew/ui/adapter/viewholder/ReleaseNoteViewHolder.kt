/*
 * Binds one release to a list row: a version label, the feature notes merged into a title line and
 * a bulleted body, and, on the first row only, a rating prompt that opens the store. populate is
 * the only entry point and sets the label, title and body text on every call, so a recycled holder
 * shows none of the previous release's text.
 */
package com.fensanix.features.whatsnew.ui.adapter.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.R
import com.fensanix.databinding.ListReleaseBinding
import com.fensanix.features.whatsnew.api.PassengerRelease
import com.fensanix.features.whatsnew.api.ReleaseNote
import com.fensanix.framework.util.asDateDisplay
import com.fensanix.framework.util.asVisibility
import com.fensanix.framework.util.openGooglePlay
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str

class ReleaseNoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListReleaseBinding.bind(itemView)
    private val newIndicator: TextView = binding.releaseTitleNew
    private val title: TextView = binding.releaseTitle
    private val name: TextView = binding.releaseName
    private val notes: TextView = binding.releaseNotes
    private val ratingContainer: LinearLayout = binding.ratingContainer
    private val ratingTitle: TextView = binding.ratingPromptTitle

    private val ratingLink: TextView = binding.ratingPrompt

    fun populate(release: PassengerRelease, isNew: Boolean, first: Boolean, appName: String) {
        newIndicator.visibility = isNew.asVisibility()

        // The label is hidden first so that a release lacking version or name hides it even in a
        // recycled row; version "4.2" with name "1" shows "4.2.1", and with a blank name just
        // "4.2".
        name.visibility = View.GONE
        val version = release.version
        if (version != null && release.name != null) {
            name.text = "$version${if (release.name.isNullOrBlank()) "" else ".${release.name}"}"
            name.visibility = View.VISIBLE
        }

        val allNotes = ArrayList<ReleaseNote>().apply {
            addAll(release.features.moose ?: emptyList<ReleaseNote>())
            addAll(release.features.puffin ?: emptyList<ReleaseNote>())
            addAll(release.features.user ?: emptyList<ReleaseNote>())
            addAll(release.features.events ?: emptyList<ReleaseNote>())
            addAll(release.features.watch ?: emptyList<ReleaseNote>())
            addAll(release.features.additional ?: emptyList<ReleaseNote>())
        }
        // The groups are concatenated first, then one sort by order interleaves notes from
        // different groups.
        allNotes.sortBy { it.order }

        val noteTitle = StringBuilder()
        val noteText = StringBuilder()
        allNotes.forEach { note ->
            if (note.title.isNullOrEmpty().not()) {
                if (noteTitle.isNotEmpty()) {
                    noteTitle.append(", ")
                }
                noteTitle.append(note.title)
            }
            if (note.description.isNullOrEmpty().not()) {
                if (noteText.isNotEmpty()) {
                    noteText.append("\n\n")
                }
                noteText.append("\u2022 ").append(note.description)
            }
        }
        // With no note titles, the row falls back to release.title, and failing that to the date
        // plus version, such as "<date> - 4.2.1".
        if (noteTitle.isEmpty()) {
            val altTitle = if (release.title.isNullOrEmpty()) {
                // default alternative title (date + version)
                val date = release.date.asDateDisplay(false)
                "$date${if (version == null) "" else " - $version${if (release.name.isNullOrBlank()) "" else ".${release.name}"}"}"
            } else release.title
            noteTitle.append(altTitle)
        }
        title.text = noteTitle.toString().trim()
        notes.text = noteText.toString().trim()
        // Only the row flagged first shows the rating prompt and gets its click listener.
        ratingContainer.visibility = first.asVisibility()
        if (first) {
            ratingTitle.text = str(R.string.dialog_value, appName)
            ratingContainer.setOnClickListener {
                Tracker.tappedOpenAppStore(itemView.context)
                itemView.context.openGooglePlay()
            }
        }
    }

}
