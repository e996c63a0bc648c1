package com.fensanix.framework.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewbinding.ViewBinding
import com.fensanix.framework.databinding.ActivityFragmentHolderBinding
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.R
import com.fensanix.framework.api.repository.LocationRepository
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout

/**
 * Base of the app's screens. onCreate runs the injector, then bindArguments (the intent's
 * extras), bindView (the binding as content), bindUi and bindVm. View models made with
 * viewModels() come from vmFactory when a screen gives one.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The screen's content; by default a toolbar over fragment_holder, for screens that only host a
     * fragment.
     */
    open val binding: ViewBinding by ViewBindingPropertyDelegate(this, ActivityFragmentHolderBinding::inflate)

    open val injector: ((Context) -> Unit)? = null

    open val vmFactory: (() -> ViewModelProvider.Factory)? = null

    private var toolbar: Toolbar? = null

    /** The tab layout under the toolbar, where the screen has one. */
    var tablayout: TabLayout? = null
        private set

    /** The view that snackbars are shown in. */
    val snackbar: View?
        get() = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

    /** Runs when the user has answered LocationRepository's location permission request. */
    var permissionCallback: (() -> Unit)? = null

    /**
     * The bottom sheet that map screens show their cards in: the layout's own bottom_sheet, or
     * one added on first use to the binding's CoordinatorLayout, hidden until a card opens it.
     */
    val bottomSheet: View by lazy {
        findViewById<View>(R.id.bottom_sheet) ?: FrameLayout(this).also { sheet ->
            sheet.id = R.id.bottom_sheet
            sheet.elevation = resources.displayMetrics.density * 8
            val params = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.behavior = BottomSheetBehavior<View>().apply {
                isHideable = true
                state = BottomSheetBehavior.STATE_HIDDEN
            }
            (binding.root as CoordinatorLayout).addView(sheet, params)
        }
    }

    /** The bar that holds the toolbar. */
    val appbarLayout: ViewGroup
        get() = toolbar?.parent as ViewGroup

    /** Whether the toolbar shows the up button. */
    @set:JvmName("updateDisplayUp")
    var displayUp: Boolean = false
        set(value) {
            field = value
            supportActionBar?.setDisplayHomeAsUpEnabled(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        injector?.invoke(this)
        super.onCreate(savedInstanceState)
        bindArguments(intent?.extras)
        bindView()
        bindUi()
        bindVm()
    }

    open fun bindArguments(args: Bundle?) {}

    /**
     * Shows the binding and takes its default_toolbar, if it has one, as the action bar, and its
     * tab_layout, if it has one, as the screen's tab layout.
     */
    open fun bindView() {
        setContentView(binding.root)
        binding.root.findViewById<Toolbar>(R.id.default_toolbar)?.let {
            setToolbar(it)
            setSupportActionBar(it)
        }
        binding.root.findViewById<TabLayout>(R.id.tab_layout)?.let { setTablayout(it) }
    }

    open fun bindUi() {}

    open fun bindVm() {}

    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    fun getToolbar(): Toolbar? = toolbar

    fun setTablayout(tabLayout: TabLayout?) {
        tablayout = tabLayout
    }

    /** Shows the pages in the pager, with a tab for each in the screen's tab layout. */
    fun ViewPager.setTabPagerAdapter(pagerAdapter: PagerAdapter) {
        adapter = pagerAdapter
        tablayout?.let {
            it.setupWithViewPager(this)
            it.visibility = View.VISIBLE
        }
    }

    fun setDisplayUp(displayUp: Boolean) {
        this.displayUp = displayUp
    }

    /** The system window insets last given to [setInsets]; empty until the first insets arrive. */
    var insets = Rect()
        private set

    /** The system window insets of the content, for screens that draw under the bars. */
    open fun setInsets(insets: Rect) {
        this.insets = insets
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = vmFactory?.invoke() ?: super.defaultViewModelProviderFactory

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LocationRepository.REQUEST_PERMISSION) permissionCallback?.invoke()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && displayUp) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
