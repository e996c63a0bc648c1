package com.fensanix.moose.util

import com.fensanix.api.model.Link
import com.fensanix.framework.di.FrameworkConstants

fun Link.toAbs(): Link {
  // The regex must match the whole href. Scheme-less hrefs get apiUrl prefixed with one slash
  // between, e.g. "/lines" and "lines" both become "https://host/lines" for apiUrl "https://host/".
  return if (Regex("((http[s]?|ftp)://)(.*)").matches(href)) {
    this
  } else {
    Link(FrameworkConstants.apiUrl.trimEnd('/') + "/" + href.trimStart('/'))
  }
}

fun String.toAbsLink(): Link {
  return Link(this).toAbs()
}
