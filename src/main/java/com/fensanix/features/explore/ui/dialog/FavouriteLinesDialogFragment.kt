package com.fensanix.features.explore.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.explore.ui.dialog.adapter.FavouriteLinesAdapter
import com.fensanix.features.lines.api.Line
import com.fensanix.moose.databinding.DialogFavouriteLinesBinding

/**
 * Picks the favourite lines that live buses follow: every line with a filter over them, the
 * favourites ticked. A tap flips a line and reports it through the favourite callback; Done closes.
 */
class FavouriteLinesDialogFragment : AppCompatDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(lines: ArrayList<Line>, selected: ArrayList<Line>): FavouriteLinesDialogFragment =
            FavouriteLinesDialogFragment().apply {
                adapter.items = lines
                adapter.favourites = selected
            }
    }

    private val adapter = FavouriteLinesAdapter()
    private var favouriteCallback: (Line, Boolean) -> Unit = { _, _ -> }
    private var dismissListener: (DialogInterface) -> Unit = {}

    fun setFavouriteCallback(callback: (Line, Boolean) -> Unit) {
        favouriteCallback = callback
    }

    fun setDismissListener(listener: (DialogInterface) -> Unit) {
        dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system it has neither the lines nor the callbacks, which only its opener
        // gives, so it closes; the user opens it again from the map.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogFavouriteLinesBinding.inflate(inflater, container, false)
        adapter.favouriteCallback = { line, favourite ->
            if (favourite) {
                adapter.favourites = ArrayList(adapter.favourites + line)
            } else {
                adapter.favourites = ArrayList(adapter.favourites.filter { it.href != line.href })
            }
            adapter.notifyDataSetChanged()
            favouriteCallback(line, favourite)
        }
        binding.recycler.layoutManager = LinearLayoutManager(inflater.context)
        binding.recycler.adapter = adapter
        binding.filterText.doAfterTextChanged {
            adapter.filter = it?.toString().orEmpty()
            adapter.notifyDataSetChanged()
        }
        binding.doneButton.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener(dialog)
    }
}
