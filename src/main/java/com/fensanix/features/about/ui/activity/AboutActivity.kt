/*
 * Shows the about entries as a vertical list on a navigation-drawer screen, and reloads them each
 * time the screen resumes and shortly after any entry is tapped. The activity acts as the
 * adapter's listener, so item rows call back into it for snackbars and clicks. Two item
 * decorations look at each row and the row after it: one draws a plain divider, the other a
 * shadow. At most one of them draws below any given row.
 */
package com.fensanix.features.about.ui.activity

import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.R
import com.fensanix.databinding.ActivityAboutBinding
import com.fensanix.di.appComponent
import com.fensanix.features.about.ui.adapter.AboutAdapter
import com.fensanix.features.about.ui.adapter.viewholder.AboutItemViewHolder
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.view.divider.SomeDividerItemDecoration

class AboutActivity : NavigationDrawerBaseActivity() , AboutAdapter.Listener {
    /**
     * The binding is created lazily by the delegate from ActivityAboutBinding.inflate, so the list
     * view can be reached from onCreate onward.
     */
    override val binding: ActivityAboutBinding by ViewBindingPropertyDelegate(this, ActivityAboutBinding::inflate)

    /**
     * Assigned in onCreate, before onResume and itemClicked call refreshItems, which needs it.
     */
    private lateinit var adapter: AboutAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarHighlight(false)
        adapter = AboutAdapter(this)

        binding.aboutList.adapter = adapter
        binding.aboutList.itemAnimator = DefaultItemAnimator()
        // Clears any existing decorations so that only the two added below draw.
        binding.aboutList.removeAllItemDecorations()
        binding.aboutList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Plain divider between an item and a following item
        binding.aboutList.addItemDecoration(
            SomeDividerItemDecoration(this, DividerItemDecoration.VERTICAL, conditionForDivider = { itemPosition, viewHolder, adapter ->
                if(viewHolder is AboutItemViewHolder) {
                    // Example: with a header at position 3, the item at position 2 gets no plain
                    // divider here and gets the shadow instead; the last item fails the bounds
                    // check.
                    itemPosition + 1 < adapter.itemCount && adapter.getItemViewType(itemPosition + 1) != AboutAdapter.ABOUT_HEADER
                } else {
                    // Header rows never get a plain divider.
                    false
                }
            })
        )

        // Shadow after an item that precedes a header or ends the list
        binding.aboutList.addItemDecoration(
            SomeDividerItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.list_shadow_top_separator, conditionForDivider = { itemPosition, viewHolder, adapter ->
                if(viewHolder is AboutItemViewHolder) {
                    (((itemPosition + 1) < adapter.itemCount) && (adapter.getItemViewType(itemPosition + 1) == AboutAdapter.ABOUT_HEADER)) || (itemPosition == adapter.itemCount - 1)
                } else {
                    // Header rows never get a shadow.
                    false
                }
            })
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current with state that may have changed while
        // the screen was hidden.
        refreshItems()
    }

    override fun showSnackbar(positive: Boolean, snackbarText: String) {
        // Success style is used for positive snackbars and Error style for all others.
        SnackbarUtils.queueSnackbar(snackbar, snackbarText, if (positive) SnackbarUtils.Style.Success else SnackbarUtils.Style.Error)
    }

    override fun itemClicked() {
        // The view holder calls itemClicked before it runs the entry's own click action, so the
        // 200 ms delay lets that action take effect before the list is rebuilt.
        Handler().postDelayed({ refreshItems() },200)
    }

    fun refreshItems() {
        // A fresh list is fetched on each call and is completed by the application only when it is
        // a BaseFrameworkApplication.
        val items = appComponent().aboutItems()
        (application as? BaseFrameworkApplication)?.setupAboutItems(items)
        adapter.setItems(items)
    }

}
