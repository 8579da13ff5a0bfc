/*
 * Builds one Retrofit client on OkHttp with fixed timeouts, header logging and a bearer-token
 * interceptor, and hands out service proxies from it, each created on first use. The base URL
 * comes from the "backend.url" system property, else a default. The token is read from the context
 * on every request, so a token stored after construction is still sent. The application context
 * must be set before this class is constructed.
 */
package app.repository

import android.content.Context
import app.ml.store.getApiToken
import app.adapters.MoshiConverters
import app.repository.api.AuthApi
import app.repository.api.EventApi
import app.repository.api.MediaApi
import app.repository.api.SensorApi
import app.repository.api.SessionApi
import app.repository.api.UserApi
import altefen.studies.jalvifen.MyApplication
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.TimeUnit

class ApiRepository {
  /**
   * Must stay above the init block, which reads it, because initializers run in declaration order;
   * Retrofit rejects a base URL whose path lacks a trailing slash.
   */
  private val baseUrl = System.getProperty("backend.url") ?: "https://sessions.api.studyhost.example"


        /**
         * Read once at construction; the non-null assertion throws if the application context is
         * not set yet.
         */
        val context: Context = MyApplication.appContext!!

        private val retrofit: Retrofit
    
        inner class AuthInterceptor : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                var response: Response? = null
    
                // Only paths ending in "/auth" go out without the header: "/v1/auth" is skipped,
                // "/v1/auth/token" is not.
                if (!request.url.encodedPath.endsWith("/auth")) {
                    val builder = request.newBuilder()
                    builder.addHeader("Authorization", "Bearer " + context.getApiToken())
    
                    response = chain.proceed(builder.build())
                }
                // Response stays null only on the auth path, and then the untouched request
                // proceeds.
                return if (response != null) {
                    response
                } else {
                    chain.proceed(request)
                }
            }
        }
        
        init {
            val okHttpClientBuilder = OkHttpClient.Builder()
            okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS)
            okHttpClientBuilder.writeTimeout(1, TimeUnit.MINUTES)
            okHttpClientBuilder.readTimeout(2, TimeUnit.MINUTES)
    
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            okHttpClientBuilder.addInterceptor(loggingInterceptor)
            // Added after logging, so the logged headers are those from before Authorization is
            // attached.
            okHttpClientBuilder.addInterceptor(AuthInterceptor())
    
            val okHttpClient = okHttpClientBuilder.build()
    
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverters.createConverterFactory())
                .client(okHttpClient)
                .build()
        }
    
    /**
     * The renamed JVM getter keeps this lazy property from clashing with the explicit
     * getAuthApi().
     */
    @get:JvmName("authApiLazy") private val authApi: AuthApi by lazy {
            retrofit.create(AuthApi::class.java)
            }
        fun getAuthApi():AuthApi{
        return authApi;
        }
    
    private val sessionApi: SessionApi by lazy {
        retrofit.create(SessionApi::class.java)
    }
    fun getSensorApi():SensorApi{
        return sensorApi;
    }
    @get:JvmName("sensorApiLazy") private val sensorApi: SensorApi by lazy {
            retrofit.create(SensorApi::class.java)
            }
            val userApi: UserApi by lazy {
            retrofit.create(UserApi::class.java)
            }
            val eventApi: EventApi by lazy {
            retrofit.create(EventApi::class.java)
    }
    val mediaApi: MediaApi by lazy {
        retrofit.create(MediaApi::class.java)
    }
}
