/*
 * Keeps lines in order, dropping any line whose href matches an earlier kept line's href or one of
 * that line's linked hrefs.
 */
package com.fensanix.moose.util

import com.fensanix.features.lines.api.Line
import java.util.TreeSet

fun ArrayList<Line>.deduplicate(): List<Line> {
  val deduplicated = ArrayList<Line>()
  val userSelectedHrefs = TreeSet<String>()

  this.forEach {
    if (!userSelectedHrefs.contains(it.href)){
      deduplicated.add(it)
      userSelectedHrefs.add(it.href)
      userSelectedHrefs.addAll(it.linkedLines.map { line -> line.href })
    }
  }
  return deduplicated
}
