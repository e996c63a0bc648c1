/*
 * Turns the catalogue data held in its fields into a flat list of typed rows that the RecyclerView
 * reads by position. setTopups stores a listing's data and rebuilds the rows through build. The
 * showPermission and locationFilter setters and the expand row also rebuild the rows, but only
 * setTopups and the expand row then call notifyDataSetChanged. Each row wrapper carries its view
 * type. onCreateViewHolder picks a holder by that type, and onBindViewHolder fills the holder from
 * the wrapper and the shared flags fromGift and root.
 */
package com.fensanix.features.tickets.ui.adapter

import android.location.Location
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.ApiGroup
import com.fensanix.api.model.Operator
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.TopupCategory
import com.fensanix.features.tickets.ui.adapter.viewholders.ActionExpandViewHolder
import com.fensanix.features.tickets.ui.adapter.viewholders.CoverageHeaderViewHolder
import com.fensanix.features.tickets.ui.adapter.viewholders.OperatorHeaderViewHolder
import com.fensanix.features.tickets.ui.adapter.viewholders.RedeemVoucherViewHolder
import com.fensanix.features.tickets.ui.adapter.viewholders.TopupCategoryViewHolder
import com.fensanix.features.tickets.ui.adapter.viewholders.TopupViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListTopupActionExpandBinding
import com.fensanix.puffin.databinding.ListTopupsGroupTitleBinding
import com.fensanix.puffin.databinding.ListTopupsLocationPermissionBinding

/**
 * A catalogue listing: the operator and coverage headers, the voucher box and the location row on
 * the root listing, the products bought before, the categories (in the render's groups, or nearest
 * first when a location is known, the rest behind "show all") and the listing's products.
 */
class TopupListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ask shows the location button and Searching shows a progress indicator instead. Hide leaves
     * the location row out of the root listing altogether.
     */
    enum class PermissionState { Ask, Hide, Searching }

    /**
     * Favourite and ListTopup share a layout and holder, as do ListCategory and GroupedCategory.
     * They still keep distinct view types, so isLastItem treats each as a separate run.
     */
    sealed class ItemWrapper(val viewType: Int) {
        class Favourite(val topup: Topup) : ItemWrapper(TYPE_FAVOURITE)
        class CoverageHeader(val coverage: Coverage) : ItemWrapper(TYPE_COVERAGE)
        class ListTopup(val topup: Topup) : ItemWrapper(TYPE_TOPUP)
        class ListCategory(val category: TopupCategory) : ItemWrapper(TYPE_CATEGORY)
        class GroupedCategory(val category: TopupCategory) : ItemWrapper(TYPE_GROUPED_CATEGORY)
        class OperatorHeader(val operator: Operator) : ItemWrapper(TYPE_OPERATOR)
        object RedeemVoucher : ItemWrapper(TYPE_REDEEM)
        object LocationPermission : ItemWrapper(TYPE_LOCATION)
        object ActionExpand : ItemWrapper(TYPE_EXPAND)
        class Title(val title: String) : ItemWrapper(TYPE_TITLE)
    }

    /**
     * Passed to every product and category holder when it is bound.
     */
    var fromGift: Boolean = false
    /**
     * Only forwarded to category holders. It is separate from isRoot, which setTopups sets and
     * which decides the root-only rows.
     */
    var root: Boolean = false
    /**
     * Handed to the voucher row on bind. permissionAction below runs when the location button is
     * tapped.
     */
    var redeemCode: (String) -> Unit = {}
    var permissionAction: () -> Unit = {}

    var showPermission: PermissionState = PermissionState.Hide
        set(value) {
            field = value
            // Rebuilds the rows but does not notify the RecyclerView.
            build()
        }

    /**
     * Where the user is: the categories are then sorted nearest first and folded after the first
     * few.
     */
    var locationFilter: Location? = null
        set(value) {
            field = value
            build()
        }

    /**
     * Changed only from the expand row's callback. It survives later setTopups calls and location
     * changes, so a listing stays expanded once opened.
     */
    var isExpanded: Boolean = false
        private set

    private var isRoot = false
    private var favourites: List<Topup> = emptyList()
    private var topups: List<Topup> = emptyList()
    private var categories: List<TopupCategory> = emptyList()
    private var coverage: Coverage? = null
    /**
     * Read only when no location is known, since a location takes precedence in build.
     */
    private var grouped: List<Pair<ApiGroup, List<TopupCategory>>>? = null
    private var operator: Operator? = null

    private var items: List<ItemWrapper> = emptyList()

    fun setTopups(
        isRoot: Boolean,
        favourites: List<Topup>,
        topups: List<Topup>,
        categories: List<TopupCategory>,
        coverage: Coverage?,
        grouped: List<Pair<ApiGroup, List<TopupCategory>>>?,
        operator: Operator?
    ) {
        this.isRoot = isRoot
        this.favourites = favourites
        this.topups = topups
        this.categories = categories
        this.coverage = coverage
        this.grouped = grouped
        this.operator = operator
        build()
        notifyDataSetChanged()
    }

    /**
     * Rows are built in a fixed order: headers, root-only rows, bought-before products,
     * categories, then the listing's products.
     */
    private fun build() {
        val list = ArrayList<ItemWrapper>()
        // The operator and coverage headers appear only away from the root listing, and only when
        // their names are not blank.
        operator?.takeIf { !isRoot && it.name.isNotBlank() }?.let { list.add(ItemWrapper.OperatorHeader(it)) }
        coverage?.takeIf { !isRoot && it.name.isNotBlank() }?.let { list.add(ItemWrapper.CoverageHeader(it)) }
        if (isRoot) {
            list.add(ItemWrapper.RedeemVoucher)
            // Example: showPermission Ask or Searching adds the location row; Hide omits it.
            if (showPermission != PermissionState.Hide) list.add(ItemWrapper.LocationPermission)
        }
        if (favourites.isNotEmpty()) {
            list.add(ItemWrapper.Title(str(R.string.topup_buy_again)))
            favourites.forEach { list.add(ItemWrapper.Favourite(it)) }
        }
        val location = locationFilter
        val groups = grouped
        // The branches are checked in order, so a known location wins over groups, and groups win
        // over the plain category list.
        when {
            location != null -> {
                val sorted = categories.map { ItemWrapper.ListCategory(it) }
                    .sortedWith(CategoryDistanceComparator(location))
                // Example: with five categories, collapsed shows the three nearest, while expanded
                // shows all five. The ActionExpand row follows in both cases, because the size
                // test uses the full sorted list.
                list.addAll(if (isExpanded) sorted else sorted.take(COLLAPSED_CATEGORIES))
                if (sorted.size > COLLAPSED_CATEGORIES) list.add(ItemWrapper.ActionExpand)
            }
            // Groups with no members are dropped. A null group title becomes an empty title row.
            groups != null -> groups.filter { it.second.isNotEmpty() }.forEach { (group, members) ->
                list.add(ItemWrapper.Title(group.title.orEmpty()))
                members.forEach { list.add(ItemWrapper.GroupedCategory(it)) }
            }
            else -> categories.forEach { list.add(ItemWrapper.ListCategory(it)) }
        }
        // The listing's products always come last, whichever category branch ran.
        topups.forEach { list.add(ItemWrapper.ListTopup(it)) }
        items = list
    }

    /**
     * Whether the row ends a run of rows of its kind (the last row of the list included).
     */
    fun isLastItem(position: Int): Boolean =
        position + 1 >= items.size || items[position + 1].viewType != items[position].viewType

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    /**
     * Unknown view types throw, so every type returned by getItemViewType must be handled here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_FAVOURITE, TYPE_TOPUP -> TopupViewHolder(parent.inflate(R.layout.list_topup))
        TYPE_COVERAGE -> CoverageHeaderViewHolder(parent.inflate(R.layout.list_topups_coverage_header))
        TYPE_CATEGORY, TYPE_GROUPED_CATEGORY -> TopupCategoryViewHolder(parent.inflate(R.layout.list_topups_category))
        TYPE_OPERATOR -> OperatorHeaderViewHolder(parent.inflate(R.layout.list_topups_operator_header))
        TYPE_REDEEM -> RedeemVoucherViewHolder(parent.inflate(R.layout.list_topup_voucher_redeem))
        // The location and title rows use anonymous holders. onBindViewHolder reaches their views
        // through view binding on itemView.
        TYPE_LOCATION -> object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_topups_location_permission)) {}
        TYPE_EXPAND -> ActionExpandViewHolder(parent.inflate(R.layout.list_topup_action_expand))
        TYPE_TITLE -> object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_topups_group_title)) {}
        else -> throw IllegalStateException("Invalid view type $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on onCreateViewHolder having paired each view type with the holder class
        // used here.
        when (val item = items[position]) {
            is ItemWrapper.Favourite -> (holder as TopupViewHolder).bind(item.topup, isFavourite = true, fromGift = fromGift)
            is ItemWrapper.ListTopup -> (holder as TopupViewHolder).bind(item.topup, fromGift = fromGift, showCoverage = coverage == null)
            is ItemWrapper.CoverageHeader -> (holder as CoverageHeaderViewHolder).bind(item.coverage)
            is ItemWrapper.ListCategory -> (holder as TopupCategoryViewHolder).bind(item.category, root, fromGift)
            is ItemWrapper.GroupedCategory -> (holder as TopupCategoryViewHolder).bind(item.category, root, fromGift)
            is ItemWrapper.OperatorHeader -> (holder as OperatorHeaderViewHolder).bind(item.operator)
            is ItemWrapper.RedeemVoucher -> (holder as RedeemVoucherViewHolder).bind(redeemCode)
            is ItemWrapper.LocationPermission -> ListTopupsLocationPermissionBinding.bind(holder.itemView).apply {
                locationButton.setVisible(showPermission == PermissionState.Ask)
                locationProgress.setVisible(showPermission == PermissionState.Searching)
                // The listener is set again on every bind, so it always calls the current
                // permissionAction.
                locationButton.setOnClickListener { permissionAction() }
            }
            is ItemWrapper.ActionExpand -> (holder as ActionExpandViewHolder).bind(isExpanded) { expand ->
                isExpanded = expand
                // The callback gets the new state from the holder, rebuilds the rows and refreshes
                // the whole list.
                build()
                notifyDataSetChanged()
            }
            is ItemWrapper.Title -> ListTopupsGroupTitleBinding.bind(holder.itemView).groupTitle.text = item.title
        }
    }

    companion object {
        /**
         * The values must stay distinct, because view types identify both holders and runs of
         * rows.
         */
        const val TYPE_FAVOURITE = 3
        const val TYPE_COVERAGE = 4
        const val TYPE_TOPUP = 5
        const val TYPE_CATEGORY = 6
        const val TYPE_GROUPED_CATEGORY = 7
        const val TYPE_OPERATOR = 8
        const val TYPE_REDEEM = 9
        const val TYPE_LOCATION = 10
        const val TYPE_EXPAND = 11
        const val TYPE_TITLE = 99

        /** The nearest categories shown before "show all". */
        const val COLLAPSED_CATEGORIES = 3
    }
}
