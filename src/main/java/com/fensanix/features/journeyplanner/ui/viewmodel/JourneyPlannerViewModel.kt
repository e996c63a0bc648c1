package com.fensanix.features.journeyplanner.ui.viewmodel

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.model.Link
import com.fensanix.features.journeyplanner.api.Plan
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.features.journeyplanner.api.repository.JourneyRepository
import com.fensanix.features.journeyplanner.ui.view.JourneyPlannerDateSettingsDialog
import com.fensanix.framework.api.SingleLiveEvent
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.fensanix.framework.util.serialiser.JsonConverter
import com.fensanix.moose.R
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Moshi
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

class JourneyPlannerViewModel(
    private val repository: JourneyRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {

    /** Identifies the intended navigation destination */
    sealed class Intent(val dest: Int = -1) {
        object Search : Intent(R.id.journeyPlannerFragment)
        /**
         * Carries the plan list so the results screen can navigate with the data.
         */
        data class Results(val response: List<Plan>) : Intent(R.id.journeyPlannerResultsFragment)
        object ViewPlan : Intent(R.id.journeyPlannerPlanFragment)
    }

    /** Data class for containing the current state of the view
     * The state is used to feed the UI elements on a per-fragment basis
     */
    data class ViewState(
        val searchCriteria: SearchCriteria = SearchCriteria(),
        val response: MutableList<Plan> = mutableListOf(),
        val link: Link? = null,
        val next: Link? = null,
        val previous: Link? = null,
        val viewPlan: Plan? = null
    )

    /** LiveData for the purpose of triggering the navigation changes */
    private val _intent = SingleLiveEvent<Intent>()
    val intent: LiveData<Intent> get() = _intent

    /** The LiveData<> object that manages the View's state
     * Takes viewState object and converts to JSON String for the SavedState handle
     */
    private val _state = MutableLiveData(ViewState())
    /**
     * switchMap only runs while `state` has an active observer, so each new ViewState is written
     * to the saved state as JSON only then. Init reads it back under the same "state" key.
     */
    val state: LiveData<ViewState> =
        _state.switchMap { viewState ->
            savedState["state"] = JsonConverter.addAdapters(Moshi.Builder())
                .build().adapter(ViewState::class.java).toJson(viewState)!!
            MutableLiveData(viewState)
        }
    /**
     * Reads the last applied value. A `postValue` that has not yet been dispatched is not
     * reflected, so each `copy` below builds on the state as last dispatched.
     */
    val viewState: ViewState get() = _state.value!!

    /** Shared flow to communicate atomic ephemeral ViewModel events and returns to the view
     * in order to trigger one time UI responses to Actions performed, i.e. error messages
     */
    private val _action = MutableSharedFlow<ViewAction>()
    /**
     * There is no replay, so actions emitted while the view is not collecting are dropped rather
     * than queued.
     */
    val action: Flow<ViewAction> = _action.shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    init {
        val serialised = savedState.get<String>("state")

        // A missing or empty saved string starts fresh on the search screen.
        if (serialised?.isNotEmpty() == true) {
            // If state was saved, restore it
            val savedState = JsonConverter.addAdapters(Moshi.Builder())
                .build().adapter(ViewState::class.java).fromJson(serialised)!!
            // Set synchronously so that `viewState` already holds the restored state when the
            // calls below read it.
            _state.value = savedState

            // Restore priority is an open plan first, then earlier results, then the search
            // screen.
            if (savedState.viewPlan != null) {
                // If user had clicked into plan, simply re-open to plan page
                viewPlan(savedState.viewPlan)
            } else {
                // If there was saved data, propagate with the journey planner results
                // or journey planner screen
                if (savedState.response.isNotEmpty()) {
                    moveTo(Intent.Results(savedState.response))
                } else {
                    moveTo(Intent.Search)
                }
            }
        } else {
            moveTo(Intent.Search)
        }
    }

    /** Sets the current navigation intent */
    fun moveTo(intent: Intent) {
        // Uses `setValue`, so this must run on the main thread, as the `viewModelScope` coroutines
        // here do.
        _intent.value = intent
    }

    /** reset - clears the view state back to its defaults */
    fun reset() {
        // Only the state is reset. The current navigation intent is left as it is.
        _state.postValue(ViewState())
    }

    /** lookupPoint performs a reverse lookup on the user clicked point
     * Carries out a repository lookup of the location when user clicks
     * a location on the map
     */
    fun lookupPoint(latLng: LatLng) {
        viewModelScope.launch {
            _action.emit(ViewAction.Searching)

            val data = repository.lookupLocation(latLng)
            // The criteria are read after the suspending lookup, so changes made meanwhile stay.
            val searchCriteria = viewState.searchCriteria
            _state.postValue(viewState.copy(searchCriteria = searchCriteria.copy(result = JourneyPoint(latLng, data))))
        }
    }

    /** setResultPart assigns the result returned from lookupPoint function to either origin or
     * destination fields of the search criteria
     */
    fun setResultPart(part: JourneyPart) {
        val searchCriteria = viewState.searchCriteria
        // Does nothing when no looked-up point is pending. The result is cleared once assigned, so
        // it can be applied only once.
        val result = searchCriteria.result ?: return
        _state.postValue(
            viewState.copy(
                searchCriteria = when (part) {
                    JourneyPart.Destination -> searchCriteria.copy(destination = result, result = null)
                    JourneyPart.Origin -> searchCriteria.copy(origin = result, result = null)
                    else -> throw IllegalArgumentException("Invalid journey part")
                }
            )
        )
    }

    /** setSearch is used to set the search criteria part */
    fun setSearch(origin: JourneyPoint? = null, dest: JourneyPoint? = null) {
        // Keeps the date settings but drops any pending lookup result.
        val settings = viewState.searchCriteria.settings
        _state.postValue(
            viewState.copy(
                searchCriteria = SearchCriteria(origin = origin, destination = dest, settings = settings),
            )
        )
    }

    /** setOrigin assigns a valid JourneyPoint object to the searchCriteria origin */
    fun setOrigin(latLng: LatLng, title: String) {
        _state.postValue(
            viewState.copy(
                searchCriteria = viewState.searchCriteria.copy(
                    origin = JourneyPoint(latLng, title)
                )
            )
        )
    }

    /** setDestination assigns a valid JourneyPoint object to the searchCriteria destination */
    fun setDestination(latLng: LatLng, title: String) {
        _state.postValue(
            viewState.copy(
                searchCriteria = viewState.searchCriteria.copy(
                    destination = JourneyPoint(latLng, title)
                )
            )
        )
    }

    /** setPlanConfig sets the options for journey planner date time and depart/arrive as per
     * settings in JourneyPlannerDateSettingsDialog options
     */
    fun setPlanConfig(choice: JourneyPlannerDateSettingsDialog.Choice, dateTime: DateTime? = null) {
        // A time already in the past is replaced with now. A null time stays null.
        val time = if (dateTime?.isBeforeNow == true) DateTime.now() else dateTime
        _state.postValue(
            viewState.copy(
                searchCriteria = viewState.searchCriteria.copy(
                    settings = JourneySettings(choice, time)
                )
            )
        )
    }

    /** swapLocations swaps origin and destination locations */
    fun swapLocations() {
        viewState.searchCriteria.apply {
            // Returns only when both ends are empty. With one end set, that point moves to the
            // other side.
            if ((destination == null) && (origin == null)) return
            _state.postValue(
                viewState.copy(
                    searchCriteria = viewState.searchCriteria.copy(
                        origin = destination, destination = origin
                    )
                )
            )
        }
    }

    /** Function selects the corresponding JourneyPlan and switches to the viewPlan fragment */
    fun viewPlan(plan: Plan) {
        // The intent below is set at once, while this state change is applied on a later
        // main-thread dispatch.
        _state.postValue(viewState.copy(viewPlan = plan))
        moveTo(Intent.ViewPlan)
    }

    /** Function emits the selected JourneyStep and its index to the view */
    fun viewStep(planStep: PlanStep, index: Int) {
        viewModelScope.launch {
            _action.emit(ViewAction.ViewStep(planStep, index))
        }
    }

    /**
     * searchJourneys triggers the API query to search for journeys
     */
    fun searchJourneys() {
        viewState.searchCriteria.apply {
            // If the destination or origin is not set then do not carry out search
            if ((destination == null) || (origin == null)) return

            viewModelScope.launch {
                _action.emit(ViewAction.Searching)

                // A past time becomes null, and a future time has its seconds zeroed, e.g.
                // 10:15:42 is sent as 10:15:00. A null time stays null.
                val departAt = if (settings.dateTime?.isBeforeNow == true) null
                else settings.dateTime?.withSecondOfMinute(0)

                // The one time value goes out as the range start for DepartAt and as the range end
                // for ArriveBy.
                val (begin, end) = when (settings.direction) {
                    JourneyPlannerDateSettingsDialog.Choice.DepartAt -> departAt to null
                    JourneyPlannerDateSettingsDialog.Choice.ArriveBy -> null to departAt
                    else -> null to null
                }

                // Query the repository and return & handle the response back into the UI state object
                val response = repository.searchJourneys(
                    origin = origin!!.location, destination = destination!!.location, leaveAfter = begin, arriveBy = end
                )

                if (response is ApiResponse.Success) {
                    // A response without embedded plans gives an empty result list.
                    val results = response.data.embeds?.plans ?: mutableListOf()

                    // Post the newly acquired data to the state object
                    _state.postValue(viewState.copy(
                        response = results,
                        link = response.data.links!!.self,
                        next = response.data.links?.later,
                        previous = response.data.links?.earlier
                    ))
                    // The Results intent carries the same list that was just posted to the state.
                    moveTo(Intent.Results(results))
                } else if (response is ApiResponse.Error) {
                    _action.emit(ViewAction.ApiError(response))
                }
            }
        }
    }

    /** Performs the pagination of the GET request following on from the 'next' or 'previous' links
     */
    fun paginate(href: String) {
        viewModelScope.launch {
            _action.emit(ViewAction.Searching)

            // Only the results and links are replaced. The selected plan and the search criteria
            // stay, and no navigation occurs.
            val response = repository.loadResults(href)
            if (response is ApiResponse.Success) {
                _state.postValue(viewState.copy(
                    response = response.data.embeds?.plans ?: mutableListOf(),
                    link = response.data.links!!.self,
                    next = response.data.links?.later,
                    previous = response.data.links?.earlier
                ))
            } else if (response is ApiResponse.Error) {
                _action.emit(ViewAction.ApiError(response))
            }
        }
    }

    data class JourneyPoint(
        val location: LatLng, val label: String = ""
    )

    /** SearchCriteria data class
     * Holds information in relation to the existing search query
     */
    data class SearchCriteria(
        val origin: JourneyPoint? = null,
        val destination: JourneyPoint? = null,
        val result: JourneyPoint? = null,
        val settings: JourneySettings = JourneySettings()
    )

    /** One-off events emitted to the view */
    sealed class ViewAction {
        object Searching : ViewAction()
        object Loading : ViewAction()
        data class ViewStep(val step: PlanStep, val index: Int = 0) : ViewAction()
        data class ApiError(val error: ApiResponse.Error) : ViewAction()
    }

    /** Parcelable, as the date settings dialog takes it as its navigation argument. */
    @Parcelize
    data class JourneySettings(
        val direction: JourneyPlannerDateSettingsDialog.Choice = JourneyPlannerDateSettingsDialog.Choice.DepartAt,
        val dateTime: DateTime? = null
    ) : Parcelable

    enum class JourneyPart {
        Origin, Destination
    }

    /** Factory pattern to create an instance of the viewModel passing through the repo */
    @FeatureScope
    class Factory @Inject constructor(val repository: JourneyRepository): ViewModelAssistedFactory<JourneyPlannerViewModel> {
        /**
         * Hands the SavedStateHandle through so state survives process recreation.
         */
        override fun create(handle: SavedStateHandle) = JourneyPlannerViewModel(repository, handle)
    }
}
