package com.fensanix.features.licence.ui.activity

import android.os.Bundle
import com.fensanix.databinding.ActivityLicencesBinding
import com.fensanix.features.licence.api.Licence
import com.fensanix.features.licence.api.ThirdPartyLicense
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.fromHtml
import com.fensanix.framework.util.setupToolbar
import com.fensanix.framework.util.ViewBindingPropertyDelegate

class LicencesActivity : BaseActivity() {


    //region Fields

    override val binding by ViewBindingPropertyDelegate(this, ActivityLicencesBinding::inflate)

    private val licences = arrayListOf<ThirdPartyLicense>(
        ThirdPartyLicense(
            "Joda Time",
            "",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Dagger",
            "Copyright 2012 The Dagger Authors",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Twitter4J",
            "Copyright 2007 Alex Example",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Picasso",
            "Copyright 2013 Square, Inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Retrofit",
            "Copyright 2013 Square, Inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "OkHttp",
            "Copyright 2016 Square, Inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "RxJava",
            "Copyright (c) 2016-present, RxJava Contributors.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Moshi",
            "Copyright 2015 Square, Inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Okio",
            "Copyright 2013 Square, Inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Otto",
            "Copyright 2012 Square, Inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "FlexboxLayout",
            "Copyright 2016 Google Inc. All rights reserved.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "GeoGson",
            "Copyright 2018 Sam Placeholder.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "GoogleMapUtils",
            "Copyright 2013 Google Inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "TableFixHeaders",
            "Copyright 2012-2013 InQBarna",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Handy URI Templates",
            "Copyright 2011-2016 Jordan Sample",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "ZXing",
            "Copyright Denso Wave, inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Nunito Font",
            "Copyright 2014 The Nunito Project Authors (contact@font-authors.example)",
            Licence.OFL
        ),
        ThirdPartyLicense(
            "CWAC-Cam2",
            "Copyright 2015 CommonsWare",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "uCrop",
            "Copyright 2017, Yalantis",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Stripe Android",
            "Copyright (c) 2011- Stripe, Inc. (https://stripe.com)",
            Licence.MIT
        ),
        ThirdPartyLicense(
            "Android Open Source Project",
            "Copyright 2012, The Android Open Source Project",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Firebase JobDispatcher",
            "Copyright 2016 Google Inc.",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Bouncy Castle",
            "The Legion of the Bouncy Castle Inc. (http://www.bouncycastle.org)",
            Licence.MIT
        ),
        ThirdPartyLicense(
            "Nitrite Database",
            "",
            Licence.APACHE_2
        ),
        ThirdPartyLicense(
            "Spanner",
            "Copyright 2017 Casey Demo",
            Licence.APACHE_2
        )
    )

    //endregion


    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(true)

        val htmlText = StringBuilder()

        // The size check only skips sorting for empty or one-item lists. The sort uses plain
        // String comparison, so it is case-sensitive: a lower-case name such as "uCrop" ('u' is
        // 117) lands after every upper-case name such as "ZXing" ('Z' is 90).
        if (licences.size > 1)
            licences.sortBy { it.name }

        for (license in licences) {
            htmlText.append("<p><h3><b>").append(license.name).append(": </b></h3></p>")
            if (license.text.isNotBlank()) htmlText.append("<p>${license.text}</p>")
            htmlText.append(license.licence.text).append("<br><br>")
        }

        // The whole string is converted once with fromHtml and given to licensesText, so the
        // credits end up as one styled text rather than one view per library.
        binding.licensesText.setText(htmlText.toString().fromHtml())
    }

    //endregion

}
