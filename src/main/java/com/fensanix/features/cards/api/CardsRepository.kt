package com.fensanix.features.cards.api

import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.StripeRepository
import com.fensanix.features.cards.api.helpers.CardsApiService
import com.stripe.android.core.exception.StripeException
import com.stripe.android.model.CardParams
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The user's saved cards: listed, added (Stripe tokenises the details, the server saves the card
 * the token stands for) and deleted. Failures end the flows as a Result that is also a Throwable.
 */
@Singleton
class CardsRepository @Inject constructor(
    private val service: CardsApiService,
    private val stripeRepository: StripeRepository
) {
    interface Result {
        class AddSuccess(val card: PaymentMethodCard) : Result

        object DeleteSuccess : Result

        /** Stripe refused the card details. */
        class AddCardError(cause: Throwable) : Exception(cause.message, cause), Result

        /** The server refused, or could not be reached. */
        class ResponseError(val error: ApiResponse.Error) : Exception(error.error), Result
    }

    fun getCards(): Flow<List<PaymentMethodCard>> = flow {
        when (val response = service.getPaymentMethods()) {
            is ApiResponse.Success -> emit(response.data.embeds?.paymentMethods.orEmpty())
            is ApiResponse.Error -> throw Result.ResponseError(response)
        }
    }

    fun addCard(cardParams: CardParams): Flow<Result> = flow {
        val token = try {
            stripeRepository.createCardToken(cardParams)
        } catch (e: StripeException) {
            throw Result.AddCardError(e)
        }
        when (val response = service.addPaymentMethod(AddPaymentMethodRequest(token.id))) {
            is ApiResponse.Success -> emit(Result.AddSuccess(response.data))
            is ApiResponse.Error -> throw Result.ResponseError(response)
        }
    }

    fun deleteCard(card: PaymentMethodCard): Flow<Result> = flow {
        when (val response = service.deletePaymentMethod(card.href)) {
            is ApiResponse.Success -> emit(Result.DeleteSuccess)
            is ApiResponse.Error -> throw Result.ResponseError(response)
        }
    }
}
