/*
 * Shows the details of one operator passed in through an intent extra: a logo banner loaded
 * asynchronously, an optional description, and contact rows, some of which can be tapped. bindUi
 * reads the lateinit operator, so it depends on bindArguments having assigned it first.
 * bindArguments also records whether the caller supplied a title, which bindUi then leaves in
 * place. Each contact row appears only when its field is non-empty.
 */
package com.fensanix.features.tickets.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.fensanix.api.model.Operator
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.puffin.databinding.ActivityOperatorDetailsBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class OperatorDetailsActivity : BaseActivity() {

    override val binding: ActivityOperatorDetailsBinding by ViewBindingPropertyDelegate(this, ActivityOperatorDetailsBinding::inflate)

    private lateinit var operator: Operator
    /**
     * Set only when a "title" extra arrived, so bindUi does not overwrite that title with the
     * operator's name.
     */
    private var titleSet: Boolean = false

    override fun bindArguments(args: Bundle?) {
        // A null bundle or a bundle without the operator key closes the screen, and operator is
        // never assigned.
        if (args?.containsKey(EXTRA_OPERATOR) != true) {
            finish()
            return
        }
        // The !! throws if the key is present but maps to null.
        operator = args.getParcelable(EXTRA_OPERATOR)!!
        if (args.containsKey("title")) {
            title = args.getString("title")
            titleSet = true
        }
    }

    override fun bindUi() {
        setDisplayUp(true)
        binding.progress.setVisible(true)
        // INVISIBLE keeps the banner's layout space while the spinner shows, until one of the
        // Picasso callbacks settles its visibility.
        binding.operatorBanner.visibility = View.INVISIBLE
        if (operator.logo.isNotEmpty()) {
            val picasso = Picasso.with(this)
            picasso.load(operator.logo)
                .into(binding.operatorBanner, object : Callback {
                    override fun onSuccess() {
                        binding.progress.setVisible(false)
                        binding.operatorBanner.setVisible(true)
                    }

                    // A failed load hides both the spinner and the banner, the same as having no
                    // logo at all.
                    override fun onError() {
                        binding.progress.setVisible(false)
                        binding.operatorBanner.setVisible(false)
                    }
                })
        } else {
            binding.progress.setVisible(false)
            binding.operatorBanner.setVisible(false)
        }

        if (!titleSet) {
            title = operator.name
        }

        if (operator.blurb.isNotEmpty()) {
            binding.operatorDescription.setVisible(true)
            binding.operatorDescription.text = operator.blurb
        }

        // Becomes true if any of the four contact fields is non-empty, and then decides the
        // heading and container below.
        var sectionTitleVisible = false

        if (operator.phoneNumber.isNotEmpty()) {
            sectionTitleVisible = true
            binding.contactNumberTitle.text = operator.phoneNumber
            binding.contactNumberContainer.setVisible(true)
            binding.contactNumberContainer.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                // Keeps digits and the plus sign for the dial URI, so "01234 567 890" becomes
                // "tel:01234567890".
                intent.data = Uri.parse("tel:${operator.phoneNumber.replace(Regex("[^0-9+]"), "")}")
                startActivity(intent)
            }
        }

        if (operator.email.isNotEmpty()) {
            sectionTitleVisible = true
            binding.contactEmailTitle.text = operator.email
            binding.contactEmailContainer.setVisible(true)
            binding.contactEmailContainer.setOnClickListener {
                val intent = Intent(Intent.ACTION_SENDTO)
                // The mailto URI carries no address; the recipient goes in EXTRA_EMAIL as a
                // one-element array.
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(operator.email))
                startActivity(intent)
            }
        }

        // Unlike the phone and email rows, the address and opening-hours rows get no click
        // handler.
        if (operator.address.isNotEmpty()) {
            sectionTitleVisible = true
            binding.contactAddressTitle.text = operator.address
            binding.contactAddressContainer.setVisible(true)
        }

        if (operator.openTimes.isNotEmpty()) {
            sectionTitleVisible = true
            binding.openhoursTitle.text = operator.openTimes
            binding.openhoursContainer.setVisible(true)
        }

        // For example, if only the address is non-empty, the heading and container still show with
        // that single row.
        binding.sectionTitle.setVisible(sectionTitleVisible)
        binding.contactContainer.setVisible(sectionTitleVisible)
    }

    companion object {
        const val EXTRA_OPERATOR = "extra.operator"
    }
}
