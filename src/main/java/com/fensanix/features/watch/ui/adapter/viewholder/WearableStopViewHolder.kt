package com.fensanix.features.watch.ui.adapter.viewholder

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.Stop
import com.fensanix.features.watch.ui.activity.StopDeparturesWearableActivity
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.databinding.WearableListStopBinding

/** A stop of the watch lists; a tap opens its departures on the watch. */
class WearableStopViewHolder(private val binding: WearableListStopBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /** An empty detail or indicator hides its view. */
    fun bind(stop: Stop, detail: String?) {
        binding.stopName.text = stop.commonName
        binding.standIndicator.text = stop.indicator
        binding.standIndicator.setVisible(!stop.indicator.isNullOrEmpty())
        binding.stopDetail.text = detail
        binding.stopDetail.setVisible(!detail.isNullOrEmpty())

        itemView.setOnClickListener {
            it.context.startActivity(
                Intent(it.context, StopDeparturesWearableActivity::class.java).putExtra("stop", stop)
            )
        }
    }
}
