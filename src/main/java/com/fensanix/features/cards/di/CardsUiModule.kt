package com.fensanix.features.cards.di

import android.content.Context
import android.content.Intent
import com.fensanix.api.model.AboutItem
import com.fensanix.features.cards.ui.activity.CardActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import com.fensanix.puffin.R

class CardsUiModule(context: Context) : UiModule(context) {

    /**
     * The settings entry for the saved cards. NEW_TASK lets it start from a context that is not an
     * Activity.
     */
    override fun aboutItem(): List<AboutItem> = listOf(
        AboutItem(
            type = AboutItem.AboutItemType.Item,
            title = str(R.string.payment_method_settings_title),
            onClick = {
                val intent = Intent(it.context, CardActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.context.startActivity(intent)
            }
        ))

    /**
     * Opens straight onto the add-card form; the saved card comes back as "saved_card".
     */
    fun createAddCardIntent(context: Context): Intent =
        Intent(context, CardActivity::class.java).putExtra(CardActivity.ACTION_NEW_CARD, true)
}
