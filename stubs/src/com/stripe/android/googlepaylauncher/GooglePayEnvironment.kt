// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): only the
// members this app calls.
package com.stripe.android.googlepaylauncher

enum class GooglePayEnvironment { Production, Test }
