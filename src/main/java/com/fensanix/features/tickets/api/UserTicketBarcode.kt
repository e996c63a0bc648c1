package com.fensanix.features.tickets.api

import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A ticket's barcode. The provider names the concrete kind: "init" (InitBarcode) or "ticketer"
 * (TicketerBarcode); UserTicketBarcodeJsonAdapter picks the class by it.
 */
abstract class UserTicketBarcode(
    @Json(name = "provider") open var provider: String
) : Parcelable
