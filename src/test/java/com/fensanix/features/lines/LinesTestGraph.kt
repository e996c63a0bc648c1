package com.fensanix.features.lines

import android.os.Looper
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.disruptions.api.source.DisruptionsDataSource
import com.fensanix.features.disruptions.di.DisruptionsComponent
import com.fensanix.features.disruptions.ui.fragment.DisruptionDetailFragment
import com.fensanix.features.disruptions.ui.fragment.DisruptionDetailFragment_MembersInjector
import com.fensanix.features.disruptions.ui.fragment.DisruptionsListFragment
import com.fensanix.features.disruptions.ui.fragment.DisruptionsListFragment_MembersInjector
import com.fensanix.features.disruptions.ui.viewmodel.DisruptionDetailViewModel
import com.fensanix.features.disruptions.ui.viewmodel.DisruptionsListViewModel
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.linejourney.api.helper.JourneyApiService
import com.fensanix.features.linejourney.api.helper.JourneyHelper_Factory
import com.fensanix.features.linejourney.di.LineJourneyComponent
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity_MembersInjector
import com.fensanix.features.linejourney.ui.fragment.LineJourneyMapFragment
import com.fensanix.features.lines.api.helper.LineHelper_Factory
import com.fensanix.features.lines.api.helper.LinesApiService
import com.fensanix.features.lines.api.repository.DefaultLinesRepository
import com.fensanix.features.lines.api.source.LinesDataSource
import com.fensanix.features.lines.di.LinesComponent
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.features.lines.ui.activity.LineActivity_MembersInjector
import com.fensanix.features.lines.ui.adapter.timetable.TimetableAdapter_Factory
import com.fensanix.features.lines.ui.fragment.LinesListFragment
import com.fensanix.features.lines.ui.fragment.LinesListFragment_MembersInjector
import com.fensanix.features.lines.ui.viewmodel.LinesListViewModel
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences
import com.fensanix.moose.di.MooseComponent
import com.fensanix.moose.view.LineTextView
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * The lines, timetable, line journey and disruption screens' graph as the moose component builds
 * it (MooseModule's services over the app's Retrofit, the generated injectors and factories), over
 * the server stand-in.
 */
class LinesTestGraph : MooseComponent {
    private val app = RuntimeEnvironment.getApplication()
    val retrofit: Retrofit = ApiModule().run {
        providesRetrofitBuilder().baseUrl(FrameworkConstants.apiUrl)
            .client(providesOkHttpClientBuilder(app).cache(null).build()).build()
    }
    val linesApi: LinesApiService = retrofit.create(LinesApiService::class.java)
    val linesRepository = DefaultLinesRepository(retrofit.create(LinesDataSource::class.java))
    val disruptionsRepository = DisruptionsRepository(retrofit.create(DisruptionsDataSource::class.java), Dispatchers.IO)
    val favouritesRepository = FavouritesRepository()
    val promptPreferences = PromptPreferences(app)
    val stopsHelper = StopsHelper()
    val lineHelper = LineHelper_Factory.create { linesApi }.get()

    override fun linesComponent() = object : LinesComponent {
        override fun inject(activity: LineActivity) {
            LineActivity_MembersInjector.injectFavouritesRepository(activity, favouritesRepository)
            LineActivity_MembersInjector.injectLineHelper(activity, lineHelper)
            LineActivity_MembersInjector.injectTimetableAdapter(activity, TimetableAdapter_Factory.create { promptPreferences }.get())
            LineActivity_MembersInjector.injectPromptsPreferences(activity, promptPreferences)
            LineActivity_MembersInjector.injectDisruptionsRepository(activity, disruptionsRepository)
        }

        override fun inject(fragment: LinesListFragment) {
            LinesListFragment_MembersInjector.injectViewModelFactory(fragment, LinesListViewModel.Factory(
                linesRepository, disruptionsRepository, favouritesRepository, FeedbackPromptPreferences(app)))
        }
    }

    override fun lineJourneyComponent() = object : LineJourneyComponent {
        override fun inject(activity: LineJourneyActivity) {
            LineJourneyActivity_MembersInjector.injectJourneyHelper(activity,
                JourneyHelper_Factory.create { retrofit.create(JourneyApiService::class.java) }.get())
            LineJourneyActivity_MembersInjector.injectStopHelper(activity, stopsHelper)
            LineJourneyActivity_MembersInjector.injectPromptsPreferences(activity, promptPreferences)
        }

        override fun inject(fragment: LineJourneyMapFragment) {}
    }

    override fun disruptionsComponent() = object : DisruptionsComponent {
        override fun inject(fragment: DisruptionDetailFragment) =
            DisruptionDetailFragment_MembersInjector.injectViewModelFactory(fragment, DisruptionDetailViewModel.Factory(disruptionsRepository))

        override fun inject(fragment: DisruptionsListFragment) =
            DisruptionsListFragment_MembersInjector.injectViewModelFactory(fragment, DisruptionsListViewModel.Factory(disruptionsRepository))
    }

    override fun inject(lineTextView: LineTextView) {}
}

/** The framework over the server, the app's strings, and this graph as the moose component. */
fun startLines(server: com.fensanix.stubserver.StubServer): LinesTestGraph {
    com.fensanix.startFramework(server)
    com.fensanix.locales.AppLocale.localeProvider =
        com.fensanix.api.provider.ContextLocaleProvider(RuntimeEnvironment.getApplication())
    return LinesTestGraph().also { com.fensanix.moose.di.ShimMoose.component = it }
}

fun stopLines(server: com.fensanix.stubserver.StubServer) {
    closeStarted()
    com.fensanix.stopFramework(server)
    com.fensanix.locales.AppLocale.localeProvider = com.fensanix.locales.provider.StaticLocaleProvider()
    com.fensanix.moose.di.ShimMoose.component = null
}

private val started = arrayListOf<org.robolectric.android.controller.ActivityController<*>>()

/** Starts the screen as the launcher would; closeStarted() ends it after the test. */
fun <T : android.app.Activity> launch(type: Class<T>, intent: android.content.Intent? = null): T =
    (if (intent == null) org.robolectric.Robolectric.buildActivity(type) else org.robolectric.Robolectric.buildActivity(type, intent))
        .also { started += it }.setup().get()

/**
 * Ends the screens started, so none answers the next test's events or night-mode changes, and
 * drops the snackbars they left queued.
 */
fun closeStarted() {
    started.forEach { it.pause().stop().destroy() }
    started.clear()
    com.fensanix.framework.util.SnackbarUtils.clearQueue()
}

/** Runs the main looper until the condition holds (the server answers on OkHttp's threads). */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
