/*
 * Sets up process-wide state when the app starts: onCreate publishes the application context in
 * the companion and then starts Firebase. The packet cache is opened only when it is first read.
 */
package altefen.studies.jalvifen

import android.app.Application
import android.content.Context
import altefen.studies.jalvifen.models.AppDatabase
import app.inputcache.PacketCache
import com.google.firebase.FirebaseApp

/**
 * The app's Application class (the manifest's android:name): keeps the application context for
 * the repositories, which build their clients from it; inputRepository is the Room cache of
 * the session's input packets. It starts the default Firebase app from its string resources.
 */
class MyApplication : Application() {

    /**
     * by lazy builds the cache on first read; it is synchronized by default, so every caller gets
     * the same instance.
     */
    val inputRepository: PacketCache by lazy { AppDatabase.getInstance(this).packetCache }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        FirebaseApp.initializeApp(this)
    }

    companion object {
        /**
         * Null until onCreate runs; content providers are created before Application.onCreate, so
         * code running in them still sees null here.
         */
        var appContext: Context? = null
    }
}
