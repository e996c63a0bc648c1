/*
 * Shows a bottom-sheet menu and reports the picked item to the caller through the actionSelected
 * callback set by newInstance. Dependencies are injected in onAttach, the layout is inflated in
 * onCreateView, and click handling is wired in onViewCreated, where the help row sends HelpAndFAQ.
 */
package com.fensanix.features.contactless.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fensanix.puffin.databinding.FragmentContactlessMenuBinding
import com.fensanix.puffin.di.puffinComponent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MenuDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentContactlessMenuBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * A plain field, not saved in the fragment arguments, so an instance re-created by the system
     * has it unset, and a click would throw UninitializedPropertyAccessException until it is
     * assigned again.
     */
    lateinit var actionSelected: (Action) -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on attach so injected members are ready before any view callback.
        puffinComponent(context).contactlessComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentContactlessMenuBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionHelp.setOnClickListener { actionSelected(Action.HelpAndFAQ) }
    }

    enum class Action {
        Export,
        HelpAndFAQ
    }

    companion object {
        /**
         * Assigns the callback inside apply, so the returned instance is complete before it is
         * shown.
         */
        fun newInstance(actionSelected: (Action) -> Unit) = MenuDialogFragment().apply {
            this.actionSelected = actionSelected
        }
    }
}
