package com.fensanix.moose.util

import com.fensanix.api.model.Link
import com.fensanix.framework.di.FrameworkConstants

fun Link.toAbs(): Link {
  // The regex must match the whole href. Scheme-less hrefs get apiUrl prefixed, e.g. "/lines"
  // becomes apiUrl + "/lines".
  return if (Regex("((http[s]?|ftp)://)(.*)").matches(href)) {
    this
  } else {
    Link(FrameworkConstants.apiUrl + href)
  }
}

fun String.toAbsLink(): Link {
  return Link(this).toAbs()
}
