/*
 * Binds the profile-picture row. It loads the picture from the API base URL into a circular image
 * and shows the padlock only when there is a picture and the row is marked verified. The picture
 * can be tapped to take a new one only while the row is unverified.
 */
package com.fensanix.features.verification.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.view.CircleTransformation
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListVerificationPictureBinding
import com.fensanix.puffin.di.puffinComponent
import com.squareup.picasso.Picasso
import javax.inject.Inject

class VerificationPictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListVerificationPictureBinding.bind(itemView)
    private val picture = binding.userPicture
    private val padlock = binding.userPictureVerified

    @Inject
    lateinit var userRepository: UserRepository

    fun bind(pictureUrl: String? = null, verified: Boolean = false, takePicture: () -> Unit = {}) {
        // Injection runs on every bind, so userRepository is set before it is read below.
        itemView.context.puffinComponent().ticketsComponent().inject(this)

        if (pictureUrl == null) {
            padlock.visibility = View.GONE
        } else {
            val token = userRepository.getLastUser()?.accessToken
            picture.apply {
                val base = FrameworkConstants.apiUrl
                val url = "$base$pictureUrl"
                // With base "B", pictureUrl "/p" and token "t", the request is
                // "B/p?access_token=t". With no last user or no token, the query part is left out.
                Picasso.with(itemView.context).load("$url${token?.let { "?access_token=" + it } ?: ""}")
                        .placeholder(R.drawable.placeholder_avatar)
                        .centerCrop()
                        .fit()
                        .transform(CircleTransformation())
                        .into(this)
            }

            padlock.visibility = if (verified) View.VISIBLE else View.GONE
        }

        // Holders are recycled, so the listener is also cleared when the row is verified;
        // otherwise a listener from an earlier unverified bind would stay.
        if (!verified) {
            picture.setOnClickListener {
                takePicture()
            }
        } else {
            picture.setOnClickListener(null)
        }
    }
}
