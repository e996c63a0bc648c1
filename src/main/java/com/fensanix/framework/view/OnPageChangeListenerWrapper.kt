package com.fensanix.framework.view

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager page listener whose three callbacks do nothing, so a caller overrides only the one
 * it needs.
 */
open class OnPageChangeListenerWrapper : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
