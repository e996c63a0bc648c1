package com.fensanix.framework.di

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.fensanix.api.model.AboutItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem

abstract class UiModule(
    val context: Context
) {

    /**
     * Should return the nav menu item of this module, if any
     */
    open fun navigationItem(): MenuItem? {
        return null
    }

    /**
     * By default this wraps navigationItem() in a one-element list, or returns null when there is
     * none.
     */
    open fun navigationItems(): List<MenuItem>? {
        return navigationItem()?.run{ arrayListOf(this)}
    }

    /**
     * Defaults to the largest Int value.
     */
    open var order : Int = Int.MAX_VALUE


    open val entryClass: Class<out AppCompatActivity>? = null

    // Each instance gets its own empty bundle.
    open val entryBundle: Bundle = bundleOf()

    /**
     * Each module can handle a specific deep link
     *
     * @param uri
     */
    open fun handleDeepLink(context: Context, uri: Uri): Intent? {
        // Null means this module does not handle the link.
        return null
    }

    /**
     * Should return entries for the about section
     */
    open fun aboutItem(): List<AboutItem>? {
        return null
    }

    open fun shouldDisplay(): Boolean {
        return true
    }

    open fun tearDown() {

    }
}
