/*
 * Builds a Retrofit client for the historic service with the same timeouts, header logging and
 * converters as the session client, but with its own default base URL. Its interceptor attaches
 * the bearer token to every request, with no path exempted. The only service it exposes is the
 * historic proxy, created on first use. The application context must exist before construction.
 */
package app.repository

import android.content.Context
import app.ml.store.getApiToken
import app.adapters.MoshiConverters
import app.repository.api.HistoricApi
import altefen.studies.jalvifen.MyApplication
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.TimeUnit

class MongoRepository {
  private val baseUrl = System.getProperty("backend.url") ?: "https://mongo.api.studyhost.example"


        /**
         * The non-null assertion throws at construction if the application context is still unset.
         */
        val context: Context = MyApplication.appContext!!

        private val retrofit: Retrofit
    
        inner class AuthInterceptor : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val builder = request.newBuilder()
    
                // The token is fetched on each call, so a token replaced later takes effect
                // without rebuilding the client.
                builder.addHeader("Authorization", "Bearer " + context.getApiToken())
                val newRequest = builder.build()
                return chain.proceed(newRequest)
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
            // Runs after logging, so the Authorization header never shows in the logged headers.
            okHttpClientBuilder.addInterceptor(AuthInterceptor())
    
            val okHttpClient = okHttpClientBuilder.build()
    
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverters.createConverterFactory())
                .client(okHttpClient)
                .build()
        }
    
        val historicApi: HistoricApi by lazy {
            retrofit.create(HistoricApi::class.java)
        }
}
