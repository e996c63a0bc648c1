/*
 * Binds one reward row in a list. The constructor caches the row's views from its view binding,
 * and `populate` is called each time the row shows a Reward. `populate` fills the title, business,
 * image, summary and distance. It also sets a click handler that opens `WhatsOnDetailsActivity`
 * with the reward and, when known, the user's location. Rows are reused, so every view it touches
 * is set on every call, in both the shown and hidden cases.
 */
package com.fensanix.features.rewards.ui.adapter.viewholder

import android.content.Intent
import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fensanix.events.R
import com.fensanix.events.databinding.ListRewardBinding
import com.fensanix.features.attractions.ui.activity.WhatsOnDetailsActivity
import com.fensanix.features.common.adapter.viewholder.WhatsOnViewHolder
import com.fensanix.features.rewards.api.Reward
import com.fensanix.framework.util.asDistanceString
import com.fensanix.framework.util.distanceTo
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.locales.str
import com.squareup.picasso.Picasso

class RewardViewHolder(itemView: View) : WhatsOnViewHolder(itemView) {

    private val binding: com.fensanix.events.databinding.ListRewardBinding
    private val image: ImageView
    private val title: TextView
    private val business: TextView
    private val summary: TextView
    private val distance: TextView

    init {
        this.binding = ListRewardBinding.bind(itemView)

        this.image = binding.rewardImage
        this.title = binding.rewardTitle
        this.business = binding.rewardBusiness
        this.summary = binding.rewardSummary
        this.distance = binding.rewardDistance
    }

    /**
     * When `userLocation` is null, the distance view is hidden and the click handler sends no
     * location extra.
     */
    fun populate(reward: Reward, userLocation: Location?) {

        this.title.text = reward.title
        // A null `business_2` shows as empty text, so a reused row never keeps the previous
        // reward's business.
        this.business.text = reward.business_2 ?: ""
        val picasso = Picasso.with(itemView.context)
        val requestCreator = if (reward.imageUrl.isNotEmpty()) {
            picasso.load(reward.imageUrl)
        } else {
            picasso.load(-1)
        }
        requestCreator.centerCrop().fit()
            .placeholder(R.drawable.placeholder_reward.resolveDrawable(itemView.context))
            .into(image)

        // Chooses a description in this order: the reward's own text, then the unavailable-image
        // string when there is no image URL, else the generic reward-image string.
        image.contentDescription = if (reward.imageContentDescription.isNotEmpty()) reward.imageContentDescription
        else if (reward.imageUrl.isEmpty()) R.string.content_description_reward_image_unavailable.str()
        else R.string.content_description_reward_image.str()

        val location = reward.location

        if (reward.summary.isNotEmpty()) {
            summary.text = reward.summary
            summary.visibility = View.VISIBLE
        } else {
            // else hide the summary view
            summary.visibility = View.GONE
        }

        if (userLocation == null) {
            distance.visibility = View.GONE
        } else {
            // Distance from the reward's location to the user's, formatted for display by
            // `asDistanceString`.
            distance.text = location.distanceTo(userLocation).asDistanceString()
            distance.visibility = View.VISIBLE
        }

        // `setOnClickListener` replaces any listener from an earlier bind, so the lambda always
        // uses this call's reward and `userLocation`.
        itemView.setOnClickListener { v ->
            val context = v.context
            val intent = Intent(v.context, WhatsOnDetailsActivity::class.java)
            intent.putExtra("content", reward)
            if (userLocation != null) {
                intent.putExtra("user_location", userLocation)
            }
            context.startActivity(intent)
        }
    }
}
