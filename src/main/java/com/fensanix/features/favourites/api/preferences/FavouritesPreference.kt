package com.fensanix.features.favourites.api.preferences

import android.content.SharedPreferences
import com.fensanix.api.Stop
import com.fensanix.api.model.Link
import com.fensanix.features.favourites.api.FavouritesApiLinks
import com.fensanix.features.favourites.api.FavouritesApiLinksJsonAdapter
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.serialiser.JsonConverter
import com.fensanix.moose.util.toAbsLink
import com.squareup.moshi.Moshi

/**
 * The favourite lines, stops and saved journeys, kept as one JSON document in the favourites-sync
 * preferences, and the id of the user whose server list they mirror. Hrefs are stored absolute,
 * as the server list holds them, so a relative and an absolute href of the same stop match.
 */
class FavouritesPreference(private val prefs: SharedPreferences) {

    companion object {
        private const val FAVOURITES = "FAVOURITES"
        private const val LIST_USER_ID = "LIST_USER_ID"
    }

    private val adapter by lazy {
        FavouritesApiLinksJsonAdapter(JsonConverter.addAdapters(Moshi.Builder()).build())
    }

    /** The id of the signed-in user the list belongs to; empty before the first sign-in. */
    var listUserId: String
        get() = prefs.getString(LIST_USER_ID, "").orEmpty()
        set(value) = prefs.edit().putString(LIST_USER_ID, value).apply()

    /** The server list is the user's own, so it goes by the user's id. */
    val listId: String
        get() = listUserId

    /** A fresh copy each call; an unreadable document counts as no favourites. */
    @Synchronized
    fun retrieve(): FavouritesApiLinks = prefs.getString(FAVOURITES, null)
        ?.let { runCatching { adapter.fromJson(it) }.getOrNull() }
        ?: FavouritesApiLinks()

    /** Replaces every list, e.g. with the server's copy. */
    @Synchronized
    fun store(links: FavouritesApiLinks) {
        prefs.edit().putString(FAVOURITES, adapter.toJson(links)).apply()
    }

    fun isFavourite(href: String): Boolean = isFavourite(Link(href))

    fun isFavourite(link: Link): Boolean {
        val href = link.href.toAbsLink().href
        return retrieve().let { it.lines + it.stops + it.plans + it.unknown }
            .any { it.href.toAbsLink().href == href }
    }

    fun favourite(stop: Stop) = add(stop.href) { it.stops }

    fun favourite(line: Line) = add(line.href) { it.lines }

    fun favourite(journey: SavedJourney) = add(journey.href) { it.plans }

    fun unfavourite(stop: Stop) = remove(stop.href)

    fun unfavourite(line: Line) = remove(line.href)

    fun unfavourite(journey: SavedJourney) = remove(journey.href)

    /** Appends the href to its list, once. */
    @Synchronized
    private fun add(href: String, list: (FavouritesApiLinks) -> ArrayList<Link>) {
        if (isFavourite(href)) return
        val links = retrieve()
        list(links).add(href.toAbsLink())
        store(links)
    }

    /** Drops the href from whichever list holds it. */
    @Synchronized
    private fun remove(href: String) {
        val absolute = href.toAbsLink().href
        val links = retrieve()
        listOf(links.lines, links.stops, links.plans, links.unknown).forEach { list ->
            list.removeAll { it.href.toAbsLink().href == absolute }
        }
        store(links)
    }
}
