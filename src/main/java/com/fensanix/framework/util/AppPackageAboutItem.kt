package com.fensanix.framework.util

import android.content.Context
import com.fensanix.api.model.AboutItem

/**
 * The About row that shows the app's package name.
 */
class AppPackageAboutItem(type: AboutItemType, title: String) : AboutItem(type, title) {

    override fun invalidate(context: Context) {
        additionalInfo = context.packageName
    }
}
