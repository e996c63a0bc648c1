package com.fensanix.framework.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's fragments: the injector runs on attach, the binding is the view, then
 * bindArguments, bindUi and bindVm run once the view exists; unbindUi runs when the view goes.
 */
abstract class BaseFragment : Fragment() {

    abstract val binding: ViewBinding

    open val injector: ((Context) -> Unit)? = null

    open val vmFactory: (() -> ViewModelProvider.Factory)? = null

    /** The view that snackbars are shown in. */
    val snackbar: View?
        get() = (activity as? BaseActivity)?.snackbar ?: view

    override fun onAttach(context: Context) {
        injector?.invoke(context)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindArguments(arguments)
        bindUi()
        bindVm()
        // Added after the binding's own observer, so it is told of the view's end first, while
        // the binding is still there.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = unbindUi()
        })
    }

    open fun bindArguments(args: Bundle?) {}

    open fun bindUi() {}

    open fun bindVm() {}

    /** Undoes what bindUi hooked onto the views, while the binding still holds them. */
    open fun unbindUi() {}

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = vmFactory?.invoke() ?: super.defaultViewModelProviderFactory
}

/** The fragment's activity as a BaseActivity. */
val Fragment.baseActivity: BaseActivity
    get() = requireActivity() as BaseActivity

@JvmName("baseActivityOf")
fun Fragment.getBaseActivity(): BaseActivity = baseActivity
