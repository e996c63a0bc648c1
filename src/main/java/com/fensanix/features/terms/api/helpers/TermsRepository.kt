/*
 * Fetches terms versions through TermsApiService and records acceptance through TermsPreference.
 * Fetched terms are kept in memory per href, so repeat calls for the same href skip the network.
 * Acceptance is always saved locally, and also posted to the server when an accept link is
 * supplied.
 */
package com.fensanix.features.terms.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.model.Link
import com.fensanix.features.terms.api.TermsVersion
import com.fensanix.features.terms.api.preference.TermsPreference

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TermsRepository @Inject constructor(
    private val api: TermsApiService,
    private val prefs: TermsPreference,
) {

    /**
     * Keyed by href and never cleared, so cached terms live as long as this singleton instance;
     * failed responses are not stored, so a later call retries the network.
     */
    private var cached = HashMap<String, TermsVersion>()

    // Served from the cache when present; successful fetches are cached by href.
    suspend fun getTerms(
        href: String = "/policies/terms-and-conditions/current",
    ): ApiResponse<TermsVersion> = if (cached[href] != null) {
        ApiResponse.Success(cached[href]!!)
    } else {
        api.getTerms(href).also { result ->
            if (result is ApiResponse.Success) {
                cached[href] = result.data
            }
        }
    }

    /**
     * The local preference is written before the network post, so acceptance is recorded even when
     * no link is given; with a null link nothing is sent to the server.
     */
    suspend fun record(version: String, acceptLink: Link? = null) {
        prefs.accept(version)
        acceptLink?.let {
            api.postTermsAcceptance(it.href)
        }
    }

    /**
     * Both reads go straight to the preference, so they reflect what record last saved.
     */
    val isAccepted get() = prefs.accepted
    fun lastAccepted(): String = prefs.version
}
