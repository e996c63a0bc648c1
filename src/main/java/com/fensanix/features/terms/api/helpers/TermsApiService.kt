package com.fensanix.features.terms.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.interceptors.OptionalAuth
import com.fensanix.features.terms.api.TermsVersion
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The policies: a version of the terms (or of another policy) by its link, and the acceptance of
 * a version, sent to the version's accept link.
 */
interface TermsApiService {
    @GET
    suspend fun getTerms(@Url href: String): ApiResponse<TermsVersion>

    /** Carries the user's token when signed in, so the acceptance is also recorded on the account. */
    @OptionalAuth
    @POST
    suspend fun postTermsAcceptance(@Url href: String): ApiResponse<Unit>
}
