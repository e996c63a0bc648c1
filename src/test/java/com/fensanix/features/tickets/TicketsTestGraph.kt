package com.fensanix.features.tickets

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.fensanix.api.LoginApiResponse
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.api.preference.OAuthTokenPreference
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.account.api.AccountApiService
import com.fensanix.features.login.api.helper.LoginApiService
import com.fensanix.features.tickets.api.UserTicketBarcode
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.api.helpers.TicketsHelper
import com.fensanix.features.tickets.api.helpers.TopupsApiService
import com.fensanix.features.tickets.api.helpers.TopupsHelper
import com.fensanix.features.tickets.api.repository.DateTimeRepository
import com.fensanix.features.tickets.api.repository.TopupsRepository
import com.fensanix.features.tickets.api.repository.UserTicketsRepository
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.util.serialiser.JsonConverter
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import com.fensanix.puffin.util.serialisers.UserTicketBarcodeJsonAdapter
import com.fensanix.startFramework
import com.fensanix.stopFramework
import com.fensanix.stubserver.StubServer
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Invocation
import retrofit2.Retrofit

/**
 * The ticketing classes wired as the puffin component wires them (PuffinModule's barcode adapter,
 * ApiModule's Retrofit, the singletons and the view model factory), for tests that run before
 * DaggerPuffinComponent compiles. The signed-in user's token reaches the server as
 * AccessTokenInterceptor sends it.
 */
class TicketsTestGraph(server: StubServer?, token: String? = null) {
    val app = RuntimeEnvironment.getApplication()
    val tokens = OAuthTokenPreference(app.getSharedPreferences("tickets-test-oauth", 0)).apply {
        clear()
        token?.let { save(LoginApiResponse(accessToken = it, userId = "user-$it")) }
    }

    init {
        AppLocale.localeProvider = ContextLocaleProvider(app)
        JsonConverter.typeAdapters[UserTicketBarcode::class.java] = UserTicketBarcodeJsonAdapter()
        startFramework(server, AccessToken(tokens))
    }

    private val apiModule = ApiModule()
    val retrofit: Retrofit = apiModule.providesRetrofit(
        apiModule.providesOkHttpClient(apiModule.providesOkHttpClientBuilder(app)),
        apiModule.providesRetrofitBuilder()
    )
    val userRepository = UserRepository(
        tokens, retrofit.create(LoginApiService::class.java), retrofit.create(AccountApiService::class.java)
    )
    val database: TicketsDatabaseSource = TicketsDatabaseSource.getInstance(app.filesDir.path)
    val ticketsService: TicketsApiService = retrofit.create(TicketsApiService::class.java)
    val topupsService: TopupsApiService = retrofit.create(TopupsApiService::class.java)
    val heartbeat = HeartbeatPreferences(app)
    val userTickets = UserTicketsRepository(userRepository, database, ticketsService)
    val topups = TopupsRepository(userRepository, userTickets, topupsService)
    val ticketsHelper = TicketsHelper(ticketsService)
    val topupsHelper = TopupsHelper(topupsService)
    val dateTime = DateTimeRepository()

    fun viewModel(): TicketingViewModel =
        TicketingViewModel.Factory(userRepository, userTickets, topups, heartbeat, dateTime).create(SavedStateHandle())

    /** Runs the main looper until the condition holds (answers come back on OkHttp's threads). */
    fun awaitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** As AccessTokenInterceptor: the token as access_token, or 401 without one where required. */
    private class AccessToken(private val tokens: OAuthTokenPreference) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val method = request.tag(Invocation::class.java)?.method()
            if (method?.getAnnotation(RequiresAuth::class.java) == null) return chain.proceed(request)
            val token = tokens.token ?: return Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(401).message("{}").body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build()
            return chain.proceed(request.newBuilder().url(request.url().newBuilder().setQueryParameter("access_token", token).build()).build())
        }
    }
}

/** Stops the server and the framework, and puts back the test's locale provider. */
fun stopTickets(server: StubServer?) {
    stopFramework(server)
    AppLocale.localeProvider = StaticLocaleProvider()
}
