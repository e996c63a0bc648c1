/*
 * Checks two parts of the events feature. The first test builds DaggerEventsComponent with a
 * subclassed EventsModule. It confirms that the component returns that exact module, uses its
 * overridden attractions UI module, gives the same instance on each call, and that the attractions
 * and rewards UI modules navigate to their screens. The second test parses Event JSON, where each
 * field is a list of value objects, checks the defaults of a bare event, and then round-trips a
 * full event through a Parcel.
 */
package com.fensanix.events

import android.content.Context
import com.fensanix.events.di.DaggerEventsComponent
import com.fensanix.events.di.EventsModule
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.Event
import com.fensanix.features.attractions.di.AttractionsUiModule
import com.fensanix.features.attractions.ui.activity.WhatsOnActivity
import com.fensanix.features.rewards.ui.activity.RewardsActivity
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventsComponentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theComponentUsesTheModuleItIsGivenAndItsUiModulesOpenTheScreens() {
        // as an app's initEventsModule may give a module of its own
        val module = object : EventsModule() {
            // Overriding order to 5 marks this UI module, so the assertion below can tell it apart
            // from one built by the default module.
            override fun providesAttractionsUiModule(context: Context): AttractionsUiModule =
                object : AttractionsUiModule(context) { override var order = 5 }
        }
        val component = DaggerEventsComponent.builder().context(app).eventsModule(module).build()

        assertSame(module, component.eventsModule())
        assertEquals(5, component.attractionsUiModule().order)
        // assertSame on two calls shows that the component keeps one attractions UI module instead
        // of building a new one per call.
        assertSame(component.attractionsUiModule(), component.attractionsUiModule())
        assertEquals(WhatsOnActivity::class.java, (component.attractionsUiModule().navigationItem() as FeatureMenuItem).activity)
        assertEquals(RewardsActivity::class.java, (component.rewardsUiModule().navigationItem() as FeatureMenuItem).activity)
    }

    private val moshi = JsonConverter.addAdapters(Moshi.Builder()).build()

    @Test
    fun anEventWithoutOptionalFieldsTakesTheDefaultsAndSurvivesAParcel() {
        // Only uuid and title are given, so the optional fields must take their defaults: null
        // price and date, false custom location and an empty alternate title.
        val bare = moshi.adapter(Event::class.java).fromJson("""{"uuid":[{"value":"e9"}],"title":[{"value":"Talk"}]}""")!!
        assertNull(bare.priceFrom)
        assertNull(bare.dateFrom)
        assertFalse(bare.isLocationCustom)
        assertEquals("", bare.alternateLocationTitle)

        val event = moshi.adapter(Event::class.java).fromJson("""{"uuid":[{"value":"e1"}],"title":[{"value":"Parade"}],
            "field_price_from":[{"value":""}],"field_date_from":[{"value":"2026-12-12"}],
            "attraction":{"uuid":[{"value":"a3"}],"title":[{"value":"Ship"}],"field_area":[{"value":"Quay"}],
            "field_accessibility":[{"label":"Lift","icon":"whatson/icon?name=wheelchair"}]}}""")!!
        val parcel = Parcel.obtain()
        event.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so it is rewound to 0 before
        // createFromParcel reads.
        parcel.setDataPosition(0)
        val copy = Event.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("Parade", copy.title)
        // An empty price string survives the parcel as empty, which is distinct from the null of
        // the bare event.
        assertEquals("", copy.priceFrom)
        assertEquals("2026-12-12", copy.dateFrom.toString())
        val attraction: Attraction = copy.attraction!!
        // The nested attraction, including its accessibility list, must also survive the round
        // trip.
        assertEquals(listOf("Ship", "Quay", "Lift"), listOf(attraction.title, attraction.area, attraction.accessibility.single().label))
    }
}
