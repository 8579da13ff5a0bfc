package altefen.studies.jalvifen

import android.app.Application
import android.content.Context

/**
 * The app's Application class (the manifest's android:name): keeps the application context for
 * the repositories, which build their clients from it.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        var appContext: Context? = null
    }
}
