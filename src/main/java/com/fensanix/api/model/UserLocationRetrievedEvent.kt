/*
 * Carries an android.location.Location; its location property can be reassigned after
 * construction.
 */
package com.fensanix.api.model

import android.location.Location

class UserLocationRetrievedEvent constructor(
  var location: Location) {
}
