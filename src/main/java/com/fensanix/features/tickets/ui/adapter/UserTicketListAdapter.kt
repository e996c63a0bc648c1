/*
 * Lists the user's tickets in comparator order, with an optional feedback prompt row after them. A
 * Feedback subclass of UserTicket lets the prompt sit in the same list. Row type 0 is a ticket and
 * row type 1 is the prompt. The prompt's view holder removes the prompt when dismissed.
 */
package com.fensanix.features.tickets.ui.adapter

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.ui.adapter.viewholders.UserTicketViewHolder
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences
import com.fensanix.framework.util.feedback.viewholder.FeedbackViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.puffin.R
import com.fensanix.puffin.util.UserTicketComparator
import javax.inject.Inject
import org.joda.time.DateTime

class UserTicketListAdapter @Inject constructor(val feedbackPrefs: FeedbackPromptPreferences): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val itemList = mutableListOf<UserTicket>()

    /**
     * The getter returns the backing mutable list itself, so later additions or removals by the
     * adapter are visible through items.
     */
    var items: List<UserTicket>
        get() = itemList
        set(value) {
            itemList.clear()
            itemList.addAll(value)
            itemList.sortWith(UserTicketComparator())

        // the feedback prompt goes after the sorted tickets
        if (items.isNotEmpty() && feedbackPrefs.showPrompt()) {
            // The prompt is added only after a non-empty ticket list. An empty assignment yields
            // an empty list with no prompt.
            itemList.add(Feedback())
        }

            notifyDataSetChanged()
        }

    /**
     * Feedback is checked before UserTicket because it is also a UserTicket and would otherwise
     * get type 0. These numbers must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Feedback -> 1
        is UserTicket -> 0
        else -> throw IllegalStateException("Invalid item type ${items[position]}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> UserTicketViewHolder(parent.inflate(R.layout.list_user_ticket, false))
        // The dismiss callback removes every Feedback row and refreshes. The prompt returns only
        // on a later items assignment, if the preferences still allow it.
        1 -> FeedbackViewHolder(parent.inflate(R.layout.list_feedback, false)) {itemList.removeAll { it is Feedback } ; notifyDataSetChanged()}
        else -> throw IllegalStateException("Invalid view holder $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is UserTicketViewHolder -> holder.bind(items[position])
        is FeedbackViewHolder -> holder.populate()
        else -> {}
    }

    override fun getItemCount(): Int = items.size

    /**
     * The placeholder field values only satisfy the UserTicket constructor, since this row carries
     * no ticket data.
     */
    class Feedback: UserTicket("", DateTime(), null, DateTime(), 0, 0, 0) {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only a single int marker is written. createFromParcel reads it and builds a fresh
            // Feedback, so none of the parent's fields are restored.
            out.writeInt(1)
        }
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Feedback> {
                override fun createFromParcel(parcel: Parcel) = parcel.readInt().run { Feedback() }
                override fun newArray(size: Int): Array<Feedback?> = arrayOfNulls(size)
            }
        }
    }
}
