/*
 * Provides a base activity that wraps a subclass's content binding in a drawer layout with a
 * toolbar, a scrolling menu list and a strip of static menu items. The layout is built in
 * bindView, while the menu list, drawer width and one-shot prompts are rebuilt on every onResume.
 * Menu entries come from the framework component's navigation items: non-static ones feed the
 * MenuAdapter and static ones are rendered as views. A process-wide highlight observer and
 * highlight flag in FrameworkConstants drive the toolbar's menu icon. The logout prompt is checked
 * again whenever the drawer is closed.
 */
package com.fensanix.framework.ui.navigationdrawer.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.fensanix.framework.R
import com.fensanix.framework.api.preference.NavigationDrawerPreferences
import com.fensanix.framework.databinding.ActivityNavigationDrawerBinding
import com.fensanix.framework.databinding.IncludeFragmentHolderBinding
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.ui.navigationdrawer.adapter.MenuAdapter
import com.fensanix.framework.util.NavigationDrawerUtils
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.isReady
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.locales.str
import kotlin.math.min

abstract class NavigationDrawerBaseActivity :
    BaseActivity(),
    MenuAdapter.NavigationDrawerListener {
    /**
     * The adapter reports menu events back to this activity, and its listener is assigned again in
     * setupNavigationDrawerList on each resume.
     */
    private val listAdapter = MenuAdapter(this)
    // This is a shared observer, so the isReady check keeps it from touching the toolbar before
    // the activity is ready. It is reset to null in onDestroy if it is still this activity's.
    private val highlightObserver: (Boolean) -> Unit = {
        if (isReady()) {
            setToolbarHighlight(it)
        }
    }
    /**
     * Root layout holding the drawer, the menu list, the static items container and the included
     * toolbar and content frame.
     */
    private val rootBinding: ActivityNavigationDrawerBinding by ViewBindingPropertyDelegate(this, ActivityNavigationDrawerBinding::inflate)

    // Content binding placed inside the drawer's content frame (by default fragment_holder alone);
    // subclasses provide their own
    override val binding: ViewBinding by ViewBindingPropertyDelegate(this, IncludeFragmentHolderBinding::inflate)

    /**
     * Exposes the drawer layout so subclasses and callers can work with the drawer directly.
     */
    val navigationDrawer: DrawerLayout
        get() = rootBinding.drawer

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let { bindArguments(it.extras) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity's observer globally, replacing any observer that an earlier
        // activity registered.
        FrameworkConstants.highlightObserver = highlightObserver
    }

    override fun bindView() {
        // The root must be the content view before the subclass binding is added into its content
        // frame.
        setContentView(rootBinding.root)
        rootBinding.rootView.contentFrame.addView(binding.root)
        // The toolbar and tab layout are stored first, so getToolbar returns this toolbar when it
        // is handed to the action bar.
        setToolbar(rootBinding.rootView.defaultToolbar)
        setTablayout(rootBinding.rootView.tabLayout)
        setSupportActionBar(getToolbar())
        // Lets the frame apply the insets itself, passes the system window insets on to setInsets
        // as a Rect, then returns the frame's own result.
        rootBinding.rootView.contentFrame.setOnApplyWindowInsetsListener { view, insets ->
            val initial = view.onApplyWindowInsets(insets)
            setInsets(
                Rect(
                    insets.systemWindowInsetLeft,
                    insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom
                )
            )
            initial
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer activity's registered observer in place when an older
        // activity is destroyed later.
        if (FrameworkConstants.highlightObserver === highlightObserver) {
            FrameworkConstants.highlightObserver = null
        }
    }

    override fun onResume() {
        super.onResume()
        setupNavigationDrawerList()
        setNavigationDrawerWidth()
        checkLogoutPrompt()
        checkLaunchToast()
    }

    private fun checkLogoutPrompt() {
        val baseFrameworkPreferences = frameworkComponent().frameworkPrefs()
        if (baseFrameworkPreferences.shouldShowLogoutPrompt()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.ll_logged_out_title)
                .setMessage(R.string.ll_logged_out_description)
                .setPositiveButton(R.string.ll_logged_out_got_it) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .setOnDismissListener {
                    // Clearing happens on dismiss rather than in the button handler, and the
                    // dialog cannot be cancelled, so the button is the only way to dismiss it.
                    baseFrameworkPreferences.clear()
                }
                .show()
        }
    }

    private fun checkLaunchToast() {
        val baseFrameworkPreferences = frameworkComponent().frameworkPrefs()
        if (baseFrameworkPreferences.shouldShowLaunchToast()) {
            SnackbarUtils.queueSnackbar(
                snackbar,
                baseFrameworkPreferences.launchToastText ?: "",
                str(R.string.location_prompt_dismiss),
                style = baseFrameworkPreferences.launchToastStyle
            )
            // Preferences are cleared right after queueing, so the toast is shown once per stored
            // request.
            baseFrameworkPreferences.clear()
        }
    }

    private fun setupNavigationDrawerList() {
        rootBinding.drawerList.layoutManager = LinearLayoutManager(this)
        rootBinding.drawerList.adapter = listAdapter
        rootBinding.drawerList.itemAnimator = DefaultItemAnimator()
        // This runs on every resume, so old decorations are removed first to avoid stacking one
        // more divider each time.
        rootBinding.drawerList.removeAllItemDecorations()
        rootBinding.drawerList.addItemDecoration(DividerItemDecoration(rootBinding.drawerList.context, DividerItemDecoration.VERTICAL))
        listAdapter.listener = this
        refreshMenu()

        val preferences = NavigationDrawerPreferences(this)
        // On the first launch the drawer opens once, and the flag is recorded before it opens.
        if (preferences.isFirstLaunch()) {
            preferences.firstLaunch()
            openDrawer()
        }
    }

    fun refreshMenu() {
        // Only non-static navigation items go to the list adapter, and the whole list is redrawn.
        listAdapter.menuItems = frameworkComponent()
                .navigationItems()
                .filter {
                    !it.value.static
                }
        listAdapter.notifyDataSetChanged()

        // Static items
        frameworkComponent()
            .navigationItems()
            .filter { it.value.static }
            .toList()
            .sortedBy { it.second.order }
            .toMap()
            .run {
                // The container is emptied first because refreshMenu runs on every resume and
                // would otherwise add duplicate views.
                rootBinding.staticItems.removeAllViews()
                forEach {  (key, value) ->
                    val view = value.viewProvider(rootBinding.staticItems) ?: return@forEach
                    value.viewRenderer(
                        value, listAdapter, view
                    )
                    rootBinding.staticItems.addView(view)
                }
            }
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)

        // Applies the current global highlight flag each time an action bar is set, so a new
        // toolbar matches the shared state.
        setToolbarHighlight(FrameworkConstants.highlightMenuIcon)
    }

    fun setToolbarHighlight(highlight: Boolean = true) {
        getToolbar()?.let {
            it.navigationIcon =
                NavigationDrawerUtils.getMenuIcon(
                    this,
                    R.attr.text_primary_primary,
                    highlight)
            it.setNavigationContentDescription(R.string.content_description_navigation_menu)
            // The navigation icon toggles the drawer based on whether the start-side drawer is
            // open.
            it.setNavigationOnClickListener {
                if (rootBinding.drawer.isDrawerOpen(GravityCompat.START)) {
                    closeDrawer()
                } else {
                    openDrawer()
                }
            }
        }
    }

    private fun setNavigationDrawerWidth() {
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val value = TypedValue()
        theme.resolveAttribute(android.R.attr.actionBarSize, value, true)
        val navigationDrawerMaxWidth = resources.getDimensionPixelSize(R.dimen.navigation_drawer_max_width)
        // Screen width minus the resolved action bar size. For example, a 1080 px screen and a 168
        // px size give 912 px, and with an 840 px maximum the drawer gets 840 px.
        val actionBarHeight = displayMetrics.widthPixels - resources.getDimensionPixelSize(value.resourceId)
        val params = rootBinding.drawerLinearLayout.layoutParams
        params.width = min(navigationDrawerMaxWidth, actionBarHeight)
        rootBinding.drawerLinearLayout.layoutParams = params
    }

    fun openDrawer() {
        rootBinding.drawer.openDrawer(GravityCompat.START)
    }

    override fun closeDrawer() {
        rootBinding.drawer.closeDrawer(GravityCompat.START)
        // Closing the drawer also checks again whether a logout prompt is pending.
        checkLogoutPrompt()
    }

    open fun showSnackbar(positive: Boolean, snackbarText: String) {

    }
}
