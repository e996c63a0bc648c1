package com.fensanix.framework.ui.navigationdrawer.model

/**
 * A drawer entry that opens an address, worked out at each tap.
 */
class LinkItem(val link: () -> String) : FeatureMenuItem(renderer = LinkItemRenderer)
