package altefen.studies.jalvifen

import android.app.Application
import android.content.Context
import altefen.studies.jalvifen.models.AppDatabase
import app.inputcache.PacketCache

/**
 * The app's Application class (the manifest's android:name): keeps the application context for
 * the repositories, which build their clients from it; inputRepository is the Room cache of
 * the session's input packets.
 */
class MyApplication : Application() {

    val inputRepository: PacketCache by lazy { AppDatabase.getInstance(this).primaryDao }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        var appContext: Context? = null
    }
}
