/*
 * A search screen that broadcasts the typed term on an Otto bus and returns the place the user
 * picks to the activity that started it. Callers build the launch intent with one of the static
 * helpers. onCreate builds the toolbar with its text field, the tab pager and, when configured, an
 * advert strip, and it reads any prefilled term. Each text change runs search, which stores the
 * term, posts it, and refreshes the advert and the clear button. Subscribers on the bus answer
 * with results or errors; a selected result is written into the launch intent and set as the
 * result, and then the screen finishes.
 */
package com.fensanix.features.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fensanix.features.journeyplanner.ui.fragment.JourneyPlannerProperties;
import com.fensanix.features.search.api.NetworkErrorEvent;
import com.fensanix.features.search.api.SearchErrorEvent;
import com.fensanix.features.search.api.SearchFeedbackSelectedEvent;
import com.fensanix.features.search.api.SearchResultSelectedEvent;
import com.fensanix.features.search.api.SearchTermChangedEvent;
import com.fensanix.features.search.ui.adapter.SearchFragmentAdapter;
import com.fensanix.framework.ui.BaseActivity;
import com.fensanix.framework.util.GeoJsonExtKt;
import com.fensanix.framework.util.ResourceExtKt;
import com.fensanix.framework.util.SnackbarUtils;
import com.fensanix.framework.util.ViewExtKt;
import com.fensanix.framework.util.feedback.FeedbackUtils;
import com.fensanix.framework.util.tracking.Tracker;
import com.fensanix.framework.view.TextWatcherWrapper;
import com.fensanix.locales.LocaleExtKt;
import com.fensanix.moose.R;
import com.fensanix.moose.databinding.ActivitySearchV2Binding;
import com.fensanix.moose.di.MooseConstants;
import com.fensanix.moose.di.MooseModuleProviderKt;
import com.fensanix.moose.util.MooseTracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SearchActivity extends BaseActivity {

    /**
     * Read once in onCreate and then removed from the launch intent, so the term does not travel
     * back in the result intent.
     */
    private static final String EXTRA_SEARCH_TERM = "EXTRA_SEARCH_TERM";
    /**
     * Key of the chosen search result in the result intent; it is set only when the pick is not
     * the user's own location.
     */
    public static final String EXTRA_SEARCH_RESULT = "EXTRA_SEARCH_RESULE";
    /**
     * The JourneyPlannerProperties the planner opens the screen with: which pages and rows it
     * offers. Without them the screen offers everything.
     */
    public static final String EXTRA_PROPERTIES = "EXTRA_JOURNEY_PLANNER_PROPERTIES";
    private static final String TAG = "SearchActivity";

    /**
     * Left non-private because the member injector writes it directly; it is null until the inject
     * call in onCreate.
     */
    @Inject
    public Bus ottoBus;

    private ActivitySearchV2Binding binding;
    private EditText searchView;
    private View clearSearchIcon;
    private ViewPager viewPager;
    /**
     * The latest term, taken from the launch intent or the text field; the producer below returns
     * it, and it can be null before any typing.
     */
    private String searchTerm;
    /**
     * The events' advert strip, when the app sets its layout: the attractions matching the term.
     */
    private View advertView;
    /**
     * A Kotlin function type, as the snackbar helper expects; a retry reruns search with whatever
     * is in the field.
     */
    private final Function1<View, Unit> retryOnClickListener = new Function1<View, Unit>() {
        @Override
        public Unit invoke(View view) {
            search();
            return null;
        }
    };

    public static Intent getIntentWithSearchTerm(Context context, String searchTerm) {
        Intent intent = new Intent(context, SearchActivity.class);
        // A term equal to the localized "my location" text is dropped, so the screen opens empty
        // rather than searching for that text. For example, passing that text leaves
        // EXTRA_SEARCH_TERM unset, searchTerm stays null, and onResume prefills nothing.
        if(!searchTerm.equals(LocaleExtKt.str(R.string.common_my_location))){
            intent.putExtra(EXTRA_SEARCH_TERM, searchTerm);
        }
        return intent;
    }

    /**
     * The planner's search for its origin, offering what properties allow.
     */
    public static Intent initOriginIntent(Context context, JourneyPlannerProperties properties) {
        return new Intent(context, SearchActivity.class).putExtra(EXTRA_PROPERTIES, properties);
    }

    /**
     * The planner's search for its destination: places and stops only. The user's own location is
     * left out, as a journey saved to "my location" could not be planned again from elsewhere.
     */
    public static Intent initDestinationIntent(Context context) {
        return new Intent(context, SearchActivity.class)
                .putExtra(EXTRA_PROPERTIES, new JourneyPlannerProperties(false, false));
    }

    /**
     * Inflated once: the base class reads the binding more than once (its root is the content).
     */
    @Override
    public ViewBinding getBinding() {
        if (binding == null) {
            binding = ActivitySearchV2Binding.inflate(getLayoutInflater());
        }
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        // Injection must come before onResume, which is the first to use ottoBus.
        MooseModuleProviderKt.mooseComponent(this).searchComponent().inject(this);
        getToolbar().setVisibility(View.GONE);
        // The custom search toolbar takes the place of the hidden standard one and is added as the
        // app bar's first child.
        View toolbar = ResourceExtKt.inflate(getAppbarLayout(), R.layout.include_search_toolbar, false);
        getAppbarLayout().addView(toolbar, 0);
        searchView = toolbar.findViewById(R.id.search_edit_text);
        searchView.setHint(R.string.search_search);
        searchView.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable e) {
                // Runs on every edit, including the setText calls from onResume and the clear
                // button, so each of them posts the new term.
                search();
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done only hides the keyboard; the search already ran as the text changed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewExtKt.hideKeyboard(searchView);
                    return true;
                }
                return false;
            }
        });
        clearSearchIcon = toolbar.findViewById(R.id.clear_text_button);
        clearSearchIcon.setContentDescription(LocaleExtKt.str(R.string.content_description_icon_clear_search));

        viewPager = findViewById(R.id.view_pager);
        SearchFragmentAdapter pagerAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), this);
        setTabPagerAdapter(viewPager, pagerAdapter);
        if (MooseConstants.getSearchAdvertLayout() != 0) {
            // Reads the binding field directly, so it relies on getBinding having been called
            // before this point; index 1 places the strip right after the root's first child.
            advertView = ResourceExtKt.inflate(binding.getRoot(), MooseConstants.getSearchAdvertLayout(), false);
            binding.getRoot().addView(advertView, 1);
        }

        // Replaces the hint set above; this later one is the hint the field shows.
        searchView.setHint(R.string.search_hint_destination);
        View menuIcon = toolbar.findViewById(R.id.menu_icon);
        menuIcon.setContentDescription(LocaleExtKt.str(R.string.content_description_icon_menu));
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                // Goes through onBackPressed, which closes the screen via finish, so the fade
                // transition is applied there as well.
                onBackPressed();
            }
        });

        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, so search posts an empty term and
                // hides this button.
                searchView.setText("");
            }
        });

        // Hidden at the start; search shows it once the field holds text.
        clearSearchIcon.setVisibility(View.GONE);
        Intent intent = getIntent();
        searchTerm = intent.getStringExtra(EXTRA_SEARCH_TERM);
        intent.removeExtra(EXTRA_SEARCH_TERM);
        ViewExtKt.showKeyboard(searchView);
    }

    @Override
    public void finish() {
        // The transition is set after super.finish so that it applies to this closing; every exit
        // path that ends in finish gets the fade.
        super.finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called even when no advert strip was inflated.
        MooseConstants.getRemoveSearchAdvertHelper().invoke();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On registration, Otto calls the producer below and passes the current term, possibly
        // null, to handlers already subscribed to term events. The handlers in this class receive
        // events only from here until onPause unregisters.
        ottoBus.register(this);
        // Repeats on every resume while a term is stored, so returning to the screen sends the
        // last term again.
        if (searchTerm != null && !searchTerm.isEmpty()) {
            // setText also fires the text watcher, so search runs and posts the term before the
            // explicit post that follows.
            searchView.setText(searchTerm);
            ottoBus.post(new SearchTermChangedEvent(searchTerm));
        }
        Tracker.currentPage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ottoBus.unregister(this);
    }

    private void search() {
        // Stored before posting, so the producer and any later resume return this same term.
        searchTerm = searchView.getText().toString();
        ottoBus.post(new SearchTermChangedEvent(searchTerm));
        if (advertView != null) {
            // The strip for the earlier term stops loading before the one for this term starts.
            MooseConstants.getRemoveSearchAdvertHelper().invoke();
            MooseConstants.getSetUpSearchAdvertHelper().invoke(advertView, searchTerm, null);
        }

        // For example, an empty field gives GONE and "ab" gives VISIBLE.
        if (searchTerm.isEmpty()) {
            clearSearchIcon.setVisibility(View.GONE);
        }
        else {
            clearSearchIcon.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void searchResultSelected(SearchResultSelectedEvent event) {
        // The launch intent is reused as the result, so extras it carried, such as
        // EXTRA_PROPERTIES, go back to the caller alongside the new ones.
        Intent intent = getIntent();
        // In the user-location branch, the title is the localized "my location" text, the location
        // comes from the event, and EXTRA_USER_LOCATION is true; EXTRA_SEARCH_RESULT is not set.
        if (event.getMyLocation()) {
            MooseTracker.performedSearch(this, searchView.getText().toString(),
                                         LocaleExtKt.str(R.string.common_my_location), event.getPosition());
            intent.putExtra("EXTRA_TITLE", LocaleExtKt.str(R.string.common_my_location));
            intent.putExtra("EXTRA_LOCATION", event.getUserLocation());
            intent.putExtra("EXTRA_USER_LOCATION", true);
        } else {
            if (event.getSearchResult() == null) {
                Log.d(TAG, "search result null, should not happen when search result is selected");
                // Returns without setting a result or finishing, so the screen stays open.
                return;
            }
            MooseTracker.performedSearch(this, searchView.getText().toString(),
                                         event.getSearchResult().getCommonName(),
                                         event.getPosition());
            intent.putExtra("EXTRA_TITLE", event.getSearchResult().getCommonName());
            // The result's GeoJSON location is converted by GeoJsonExtKt.getLatLng before being
            // stored under EXTRA_LOCATION.
            intent.putExtra("EXTRA_LOCATION", GeoJsonExtKt.getLatLng(event.getSearchResult().getLocation()));
            intent.putExtra(EXTRA_SEARCH_RESULT, event.getSearchResult());
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe
    public void searchFeedbackSelected(SearchFeedbackSelectedEvent event) {
        Tracker.tappedInlineFeedback(this);
        // Passes the event's debug information to the feedback form, tagged with this screen's
        // name.
        FeedbackUtils.openFeedbackForm(getApplication(), "SearchActivity", event.getDebugInformation());
    }

    @Subscribe
    public void otherError(SearchErrorEvent event) {
        String error = event.getError();
        if (error == null) {
            error = LocaleExtKt.str(R.string.Error_Generic_Server_Error);
        }
        SnackbarUtils.queueSnackbar(getSnackbar(), error, SnackbarUtils.Style.Error);
    }

    @Subscribe
    public void networkEvent(NetworkErrorEvent e) {
        SnackbarUtils.queueSnackbar(
                getSnackbar(),
                LocaleExtKt.str(R.string.generic_network_error),
                LocaleExtKt.str(R.string.common_retry),
                retryOnClickListener,
                SnackbarUtils.Style.Error
        );
    }

    /**
     * Otto calls this when a handler for term events registers, so late subscribers get the
     * current term, which may be null.
     */
    @Produce
    public SearchTermChangedEvent searchTerm() {
        return new SearchTermChangedEvent(searchTerm);
    }
}
