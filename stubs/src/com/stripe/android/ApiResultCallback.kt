// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android

/** Receives the result of a Stripe call, or its failure. */
interface ApiResultCallback<in ResultType> {
    fun onSuccess(result: ResultType)

    fun onError(e: Exception)
}
