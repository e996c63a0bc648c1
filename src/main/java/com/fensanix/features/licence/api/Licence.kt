package com.fensanix.features.licence.api

/**
 * The licences that the bundled third-party code is under. Each text is a short HTML notice with
 * the licence's name, what it allows and where its full text is published.
 */
enum class Licence(val text: String) {
    APACHE_2(
        "<p>Licensed under the Apache License, Version 2.0. The software may be used, changed and " +
            "shared, also in closed products, as long as the licence and its notices are kept with it. " +
            "It comes as is, with no warranty of any kind. The full licence is at " +
            "https://www.apache.org/licenses/LICENSE-2.0</p>"
    ),
    OFL(
        "<p>Licensed under the SIL Open Font License, Version 1.1. The font may be used, bundled " +
            "with software, changed and shared freely, but not sold by itself. It comes as is, with " +
            "no warranty of any kind. The full licence is at https://openfontlicense.org</p>"
    ),
    MIT(
        "<p>Licensed under the MIT License. The software may be used, copied, changed and shared " +
            "free of charge as long as its copyright notice is kept with it. It comes as is, with no " +
            "warranty of any kind. The full licence is at https://opensource.org/licenses/MIT</p>"
    )
}
