package com.fensanix.features.tickets.api.repository

import com.fensanix.api.ApiResponse
import com.fensanix.api.model.ApiGroup
import com.fensanix.api.model.Link
import com.fensanix.api.model.Operator
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.TopupCategory
import com.fensanix.features.tickets.api.helpers.TopupsApiService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The ticket catalogue as the listing screens show it: a listing's products and categories, its
 * operator, coverage and parent, the category groups its render asks for and, on the root listing
 * of a signed-in user, the products the user has bought before.
 */
@Singleton
class TopupsRepository @Inject constructor(
    private val userRepository: UserRepository,
    private val userTicketsRepository: UserTicketsRepository,
    private val service: TopupsApiService
) {
    class Topups(
        val operator: Operator?,
        val coverage: Coverage?,
        val parent: Link?,
        val favourites: List<Topup>,
        val topups: List<Topup>,
        val categories: List<TopupCategory>,
        /**
         * Each group of the listing's render with the hrefs of the categories in it: those whose
         * property (by its JSON name) has the group's value.
         */
        val categoryGroups: List<Pair<ApiGroup, List<String>>>?
    )

    /**
     * The listing at href, or the root listing when href is null or empty.
     */
    suspend fun getTopups(href: String?): ApiResponse<Topups> {
        val isRoot = href.isNullOrEmpty()
        val result = if (isRoot) service.getTopups() else service.getTopups(href!!)
        return when (result) {
            is ApiResponse.Success -> {
                val embeds = result.data.embeds
                val categories = result.data.links?.categories.orEmpty()
                val groups = embeds?.render?.groupBy?.takeIf { it.isNotEmpty() }?.map { group ->
                    group to categories.filter { category ->
                        category.jsonMap()[group.property]?.toString() == group.value
                    }.map { it.href }
                }
                ApiResponse.Success(
                    Topups(
                        operator = embeds?.operator,
                        coverage = embeds?.coverage,
                        parent = result.data.links?.parent,
                        favourites = if (isRoot && userRepository.isLoggedIn()) boughtBefore() else emptyList(),
                        topups = embeds?.topups.orEmpty(),
                        categories = categories,
                        categoryGroups = groups
                    )
                )
            }
            is ApiResponse.Error -> result
        }
    }

    /**
     * The products of the user's stored tickets, newest purchase first, each once.
     */
    private fun boughtBefore(): List<Topup> =
        userTicketsRepository.storedTickets()
            .sortedByDescending { it.purchaseDate }
            .map { it.topup }
            .distinctBy { it.id }
}
