package com.fensanix.framework.view.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over several lists shown one after the other. The view type of a row is the index of
 * the list it comes from; call notifyListSetChanged after the lists change.
 */
abstract class MultiListRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /** The lists as getLists gave them at the last notifyListSetChanged. */
    protected var _lists: ArrayList<ArrayList<out Any>> = arrayListOf()

    /** The lists to show, in order. */
    abstract fun getLists(): ArrayList<ArrayList<out Any>>

    /** Takes the lists afresh and redraws every row. */
    fun notifyListSetChanged() {
        _lists = getLists()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = _lists.sumOf { it.size }

    /** The index of the list that the row comes from. */
    override fun getItemViewType(position: Int): Int = locate(position).first

    /** The row's item. */
    fun getItem(position: Int): Any {
        val (list, index) = locate(position)
        return _lists[list][index]
    }

    /** The row's index within its own list. */
    fun getRealItemPosition(position: Int): Int = locate(position).second

    /** The list index and the index within it of an overall position. */
    private fun locate(position: Int): Pair<Int, Int> {
        var remaining = position
        _lists.forEachIndexed { index, list ->
            if (remaining < list.size) return index to remaining
            remaining -= list.size
        }
        throw IndexOutOfBoundsException("No item at $position of $itemCount")
    }
}
