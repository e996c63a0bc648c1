package com.fensanix.features.whatsnew.api.helper

import com.fensanix.R
import com.fensanix.config.api.Config
import com.fensanix.features.whatsnew.api.PassengerRelease
import com.fensanix.features.whatsnew.api.ReleaseFeatures
import com.fensanix.features.whatsnew.api.ReleaseNote
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.util.asLocalDate
import com.fensanix.locales.str

import javax.inject.Inject
import javax.inject.Singleton

import org.joda.time.LocalDate

@Singleton
class ReleaseRepository @Inject constructor(val service: ReleaseApiService) {
    suspend fun getReleaseNotes() = service.getReleaseNotes()

    fun process(appName: String, notes: ArrayList<PassengerRelease>): ArrayList<PassengerRelease> {
        val config: Config = frameworkComponent().config()

        // Drop releases older than the configured initial release
        val initialRelease = LocalDate.parse(config.initialRelease)
        notes.removeAll { it.date.isBefore(initialRelease) }

        // Build some useful config overrides references
        val featureOverrides = config.features.map()
        val moduleOverrides = config.modules.map()

        // Check for changelog overrides, add a faked release note if required
        config.changelog.keys.forEach { changeLogDate ->
            if (notes.none { it.date == changeLogDate.asLocalDate() })
                notes.add(PassengerRelease(date = changeLogDate.asLocalDate(), display = true))
        }
        notes.removeAll { it.display != true }

        // Process passenger release notes with config overrides
        if (notes.size > 1)
            // Releases are sorted newest first, so snapshots are undone going back from today.
            notes.sortByDescending { it.date }
        var cLDate: String? = null
        // This holds the previous iteration's release date and starts at today for the first
        // release.
        var previousFor = LocalDate.now()
        for (release in notes) {
            // Pick out the snapshots we need
            cLDate = null
            for (changeLogDate in config.changelog.keys) {
                // Keys are compared as text, so changelog keys must be written as yyyy-MM-dd to
                // match here.
                if (changeLogDate == release.date.toString("yyyy-MM-dd")) {
                    cLDate = changeLogDate
                    break
                } else if (changeLogDate.asLocalDate().isAfter(release.date) && changeLogDate.asLocalDate().isBefore(previousFor)) {
                    // Or a changelog date falling between this release and the previous one
                    cLDate = changeLogDate
                    break
                }
            }
            val previousRelease = release.date
            previousFor = previousRelease

            // Apply the first changelog snapshot on top of the config overrides
            val changeLog = if (cLDate == null) null else config.changelog[cLDate]
            // With no matched changelog date, or one after this release, the snapshot is applied
            // inverted. The maps are mutated and carry into the next release.
            val move = cLDate?.asLocalDate()?.isAfter(previousRelease) ?: true
            setConfigSnapshot(featureOverrides, moduleOverrides, changeLog, move)


            // Remove obviously blocked features
            if (moduleOverrides["moose"] == false) release.features.moose?.clear()
            if (moduleOverrides["user"] == false) release.features.user?.clear()
            if (moduleOverrides["puffin"] == false) release.features.puffin?.clear()
            if (moduleOverrides["events"] == false) release.features.events?.clear()
            if (moduleOverrides["watch"] == false) release.features.watch?.clear()


            // Remove blocked features
            arrayOf(release.features.moose, release.features.user, release.features.puffin, release.features.events, release.features.watch, release.features.additional)
                .forEach {
                    it?.removeAll {
                        // Null or empty platforms means the note applies everywhere. Otherwise
                        // "Android" must be listed.
                        if (!it.platforms.isNullOrEmpty() && !it.platforms!!.contains("Android"))
                            return@removeAll true
                        if (it.tags.isNullOrEmpty())
                            return@removeAll false
                        // A tagged note survives only if every tag is an override key set to true.
                        // An unknown tag or a false override removes it.
                        !it.tags!!.all { tag ->
                            var result: String? = tag
                            for (entry in featureOverrides)
                                if (entry.key == tag) {
                                    result = if (!entry.value) tag else null
                                    break
                                }
                            result == null
                        }
                    }
                }

            // Apply the second changelog snapshot on top of the config overrides
            if (cLDate != null) setConfigSnapshot(featureOverrides, moduleOverrides, config.changelog[cLDate], true)
        }

        // Remove any empty
        notes.removeAll {
            it.features.moose.isNullOrEmpty() && it.features.user.isNullOrEmpty() && it.features.puffin.isNullOrEmpty() && it.features.events.isNullOrEmpty() && it.features.watch.isNullOrEmpty() && it.features.additional.isNullOrEmpty()
        }

        // Always include a release note for initial app install
        val initial = notes.firstOrNull { it.date == initialRelease } ?: PassengerRelease().also {
            it.date = initialRelease
            it.features = ReleaseFeatures()
            it.title = str(R.string.release_initial_title)
            it.features.additional = arrayListOf(ReleaseNote(description = str(R.string.release_initial_welcome, appName)))
        }

        // Remove anything from the future
        try {
            val buildName = FrameworkConstants.buildName.split(".")
            // The build name must have at least two dot parts, or the index throws and the version
            // filter is skipped. With build "4.2", a release "4.3" is removed and "4.2.9" is kept.
            val major = (buildName[0].toIntOrNull() ?: 0)
            val minor = (buildName[1].toIntOrNull() ?: 0)
            notes.removeAll {
                // A release with no version counts as 0.0 and is never removed here.
                val version = (it.version ?: "0.0").split(".")
                val versionMajor = (version[0].toIntOrNull() ?: 0)
                val versionMinor = (version.getOrNull(1)?.toIntOrNull() ?: 0)
                versionMajor > major || (versionMajor == major && versionMinor > minor)
            }
        } catch (e: Exception) {

            // Swallow if version number isn't SemVer compatible
        }
        notes.removeAll { it.date.isAfter(LocalDate.now()) }

        // Add the initial release if no release shares its date
        if (notes.none { it.date == initial.date }) notes.add(initial)

        // The initial note was chosen before the version and date filters, so it is restored if
        // they removed it. It is appended after the sorted releases.
        return notes
    }

    /**
     * Applies the passed in config snapshot to the release note features and module maps
     */
    private fun setConfigSnapshot(
        features: HashMap<String, Boolean>,
        modules: HashMap<String, Boolean>,
        changeLog: Map<String, Boolean>?,
        not: Boolean = false
    ) {
        changeLog ?: return
        // Only keys already in the maps are updated. Changelog keys that are not in the maps are
        // ignored, and a null changelog leaves both maps unchanged.
        features.entries.forEach { entry ->
            var flag = entry.value
            val overrideChange = changeLog[entry.key]
            // With not true the snapshot value is inverted, so a changelog entry of true sets the
            // flag to false.
            if (overrideChange != null) flag = overrideChange.xor(not)
            features[entry.key] = flag
        }
        modules.entries.forEach { entry ->
            var flag = entry.value
            val overrideChange = changeLog[entry.key]
            if (overrideChange != null) flag = overrideChange.xor(not)
            modules[entry.key] = flag
        }
    }

}
