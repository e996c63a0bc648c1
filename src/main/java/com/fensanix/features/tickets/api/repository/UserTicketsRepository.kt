package com.fensanix.features.tickets.api.repository

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.permits.api.PermitsApiEmbeds
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.puffin.util.filterSupported
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The signed-in user's tickets: fetched from the server, kept in the database for use without a
 * connection, and published as the latest result of each refresh.
 */
@Singleton
class UserTicketsRepository @Inject constructor(
    private val userRepository: UserRepository,
    private val ticketsDatabase: TicketsDatabaseSource,
    private val service: TicketsApiService
) {
    sealed class Response {
        /**
         * The tickets to show. With a lastError the server could not be reached or refused, and
         * the tickets are the ones stored from the last successful refresh.
         */
        class Success(val tickets: List<UserTicket>, val lastError: ApiResponse.Error? = null) : Response()

        /**
         * The refresh failed and no tickets are stored.
         */
        class ApiError(val error: ApiResponse.Error) : Response()
    }

    private val response = MutableStateFlow<Response?>(null)
    private val refreshing = Mutex()

    /**
     * The result of the latest refresh, then each later one.
     */
    fun getActiveTickets(): Flow<Response> = response.filterNotNull()

    /**
     * Fetches the user's tickets and stores the supported ones. A refresh already under way is
     * waited for rather than repeated, unless force asks for a new one.
     */
    suspend fun refreshUserTickets(force: Boolean) {
        if (!force && refreshing.isLocked) {
            refreshing.withLock { }
            return
        }
        refreshing.withLock {
            if (!userRepository.isLoggedIn()) {
                response.value = Response.Success(emptyList())
                return
            }
            response.value = when (val result = service.getUserTickets()) {
                is ApiResponse.Success -> {
                    val tickets = result.data.embeds?.userTickets.orEmpty().filterSupported()
                    ticketsDatabase.saveTickets(tickets)
                    Response.Success(tickets)
                }
                is ApiResponse.Error -> {
                    val stored = storedTickets()
                    if (stored.isEmpty()) Response.ApiError(result) else Response.Success(stored, result)
                }
            }
        }
    }

    /**
     * The tickets stored from the last successful refresh.
     */
    fun storedTickets(): List<UserTicket> = ticketsDatabase.tickets.filterSupported()

    fun clear() {
        ticketsDatabase.clearTickets()
    }

    /**
     * Claims a voucher code for the user; the ticket it gives comes with the next refresh.
     */
    suspend fun redeemCode(code: String): ApiResponse<Voucher> = service.redeemVoucher(code)

    /**
     * The user's permits, as the server holds them (they are not stored on the device).
     */
    suspend fun getPermits(): ApiResponse<SingleHal<PermitsApiEmbeds>> = service.getUserPermits()
}
