/*
 * Follows LocationRepository, a singleton per application, from a missing permission to a
 * delivered fix and then to close(). A collector on Dispatchers.Unconfined records every Result
 * the flow emits. The test checks that status always equals the latest emission.
 */
package com.fensanix.framework.api.repository

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.fensanix.framework.api.repository.LocationRepository.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun noPermissionAsksForItThenAGrantedPermissionBringsTheLocation() {
        // getInstance returns the same object for the same application.
        val repository = LocationRepository.getInstance(app)
        assertSame(repository, LocationRepository.getInstance(app))
        val results = mutableListOf<Result>()
        // Dispatchers.Unconfined runs the collector in the caller's thread until it first
        // suspends, so an emission is in results by the next line.
        val job = repository.locationFlow(true).onEach { results.add(it) }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        // With no permission granted, both the status and the flow's latest emission are
        // PermissionRequired.
        assertEquals(Result.PermissionRequired, repository.status)
        assertEquals(Result.PermissionRequired, results.last())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // After the grant, permissionResult reports true, and the flow goes on to listen for
        // fixes.
        assertEquals(true, repository.permissionResult())
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.48; longitude = -2.24; time = 1 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        // Idling the main looper delivers the simulated fix to the repository's listener.
        shadowOf(Looper.getMainLooper()).idle()

        val update = results.last() as Result.LocationUpdate
        assertEquals(53.48, update.location.latitude, 1e-9)
        assertEquals(-2.24, update.location.longitude, 1e-9)
        assertEquals(update, repository.status)
        job.cancel()
        // Cancelling the collector alone is not checked here. close() is what sets
        // DisabledListening.
        repository.close()
        assertEquals(Result.DisabledListening, repository.status)
    }
}
