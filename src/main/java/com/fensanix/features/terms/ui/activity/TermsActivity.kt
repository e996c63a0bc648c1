/*
 * Shows the terms acceptance screen: a prompt with a link to the full terms, a checkbox, and a
 * continue button. bindVm loads the current terms in the background, and bindArguments builds an
 * optional intent to forward to after acceptance. Continue records acceptance through
 * TermsRepository, then sets RESULT_OK, starts the forward intent if there is one, and finishes.
 * If the terms fetch has not succeeded, terms stays null and acceptance is recorded with an empty
 * version and no accept link.
 */
package com.fensanix.features.terms.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.CheckedTextView

import androidx.lifecycle.lifecycleScope

import com.fensanix.api.ApiResponse
import com.fensanix.features.terms.api.TermsVersion
import com.fensanix.features.terms.api.helpers.TermsRepository
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.ActivityTermsAcceptanceBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import com.google.android.material.button.MaterialButton

import javax.inject.Inject

import kotlinx.coroutines.launch

import lt.neworld.spanner.Spanner
import lt.neworld.spanner.Spans

class TermsActivity : BaseActivity() {

    @Inject
    internal lateinit var termsRepo: TermsRepository

    override val binding: ActivityTermsAcceptanceBinding by ViewBindingPropertyDelegate(
        this,
        ActivityTermsAcceptanceBinding::inflate
    )

    override val injector: (Context) -> Unit = {
        this@TermsActivity.userComponent().termsComponent().inject(this@TermsActivity)
    }

    /**
     * Set only when the fetch in bindVm succeeds; it is read later by the link and continue
     * handlers.
     */
    private var terms: TermsVersion? = null
    private var forwardIntent: Intent? = null

    /**
     * The forward intent is built first, because the extra bundle is only attached when a forward
     * intent exists.
     */
    override fun bindArguments(args: Bundle?) {
        args?.getString(EXTRA_FORWARD)?.let {
            forwardIntent = Intent(this, Class.forName(it))
        }
        args?.getBundle(EXTRA_BUNDLE)?.let {
            forwardIntent?.putExtras(it)
        }
    }

    override fun onResume() {
        super.onResume()
        UserTracker.currentPage(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the launch extras, including EXTRA_FORWARD and EXTRA_BUNDLE, into the saved state
        // alongside the base state.
        intent.extras?.let(outState::putAll)
    }

    override fun bindUi() = with(binding) {
        // The container's enabled state follows the checkbox, so it starts disabled unless the
        // checkbox is already checked.
        termsContainer.isEnabled = termsCheckbox.isChecked
        termsPrompt.run {
            val text = R.string.terms_body.str()
            val link = R.string.terms_and_conditions.str()
            movementMethod = LinkMovementMethod()
            setText(
                Spanner(text).span(
                    link,
                    Spans.underline(),
                    Spans.click { view ->
                        startActivity(Intent(view.context, ViewTermsActivity::class.java).apply {
                            // If terms have not loaded yet, this extra is null.
                            putExtra("terms.href", terms?.links?.self?.href)
                        })
                    }
                ))
        }

        termsCheckbox.setOnClickListener { checkbox ->
            checkbox as CheckedTextView
            // The checked state is toggled by hand here, and continue becomes enabled only while
            // the box is checked.
            checkbox.isChecked = !checkbox.isChecked
            termsContinue.isEnabled = checkbox.isChecked
        }

        termsContinue.setOnClickListener { button ->
            button as MaterialButton

            UserTracker.tappedTermsAccepted(
                this@TermsActivity,
            )

            // If terms are not loaded, this falls back to an empty version, and the null accept
            // link below means acceptance is saved only locally.
            val version = terms?.version.orEmpty()
            lifecycleScope.launch {
                termsRepo.record(version, terms?.links?.acceptLink)
                // The coroutine waits for record to finish before setting the result and leaving
                // the screen.
                setResult(Activity.RESULT_OK, null)
                finishModule()
            }
        }
    }

    override fun bindVm() {
        // The terms load once the activity reaches the created state; a failed response leaves
        // terms null and is not retried here.
        lifecycleScope.launchWhenCreated {
            val response = termsRepo.getTerms()
            if (response is ApiResponse.Success) {
                terms = response.data
            }
        }
    }

    private fun finishModule() {
        forwardIntent?.let {
            startActivity(it)
            // Passing zero for both animations suppresses the transition into the forwarded
            // screen.
            overridePendingTransition(0, 0)
        }
        // This runs even without a forward intent, so the terms screen always closes after
        // acceptance.
        finish()
    }

    companion object {
        const val EXTRA_FORWARD = "intent.forward"
        const val EXTRA_BUNDLE = "intent.bundle"
    }
}
