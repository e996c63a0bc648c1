package com.fensanix.features.verification.api

import com.squareup.moshi.Json

/**
 * Where a verification workflow step stands: done, the next one to do, or still to come.
 */
enum class StepStatus {
    @Json(name = "done") DONE,
    @Json(name = "next") NEXT,
    @Json(name = "todo") TODO
}
