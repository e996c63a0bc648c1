/*
 * Hosts the card screens' navigation graph, with its dependencies injected through the cards
 * component. When it is started with the "new_card" extra and the graph is not already showing the
 * add-card screen, bindUi navigates straight there and forwards the intent extras. In that mode,
 * Back closes the whole activity instead of returning to the card list.
 */
package com.fensanix.features.cards.ui.activity

import android.content.Context
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.fensanix.features.cards.ui.viewmodel.CardViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityUserCardsBinding
import com.fensanix.puffin.di.puffinComponent
import javax.inject.Inject

class CardActivity : BaseActivity() {

    companion object {
        const val ACTION_NEW_CARD = "new_card"
    }

    @Inject
    internal lateinit var viewModelFactory: CardViewModel.Factory

    override val injector: (Context) -> Unit = {
        puffinComponent().cardsComponent().inject(this)
    }
    override val binding: ActivityUserCardsBinding by ViewBindingPropertyDelegate(this, ActivityUserCardsBinding::inflate)
    /**
     * The factory is read lazily, so injection must run before the view model is first used.
     */
    private val viewModel: CardViewModel by viewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    override fun bindUi() {
        setDisplayUp(true)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        if (intent.extras?.containsKey(ACTION_NEW_CARD) == true) {
            val currentDestId = navController.currentDestination?.id
            // Skipping navigation when add-card is already current keeps a second copy off the
            // back stack, for example when a recreated activity has restored its graph state.
            if (currentDestId == null || currentDestId != R.id.addCardFragment) {
                intent.extras?.remove(ACTION_NEW_CARD)
                navController.navigate(R.id.action_manageCardListFragment_to_addCardFragment, intent.extras)
            }
        }
    }

    override fun bindVm() { }

    override fun onBackPressed() {
        // Without this, Back from add-card would reveal the card list, which the caller never
        // asked to show.
        if (intent.extras?.containsKey(ACTION_NEW_CARD) == true) {
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
