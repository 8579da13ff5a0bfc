// Stand-in for Google's token service (the registration tokens that firebase-iid fetches, which can't be
// had here): a FirebaseInstanceIdInternal, registered through the manifest's ComponentDiscoveryService,
// that firebase-messaging takes its tokens from. When first asked it issues a token for this install and
// Firebase app, keeps it in its own preferences and tells the new-token listeners; deleteToken forgets it.
package standin

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.util.UUID

/**
 * A FirebaseInstanceIdInternal whose token is a random UUID made and stored on the device, where
 * firebase-iid fetches its tokens from Google's servers.
 */
class InstanceIdRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.builder(FirebaseInstanceIdInternal::class.java).add(Dependency.required(FirebaseApp::class.java))
            .factory { InstanceId(it.get(FirebaseApp::class.java)) }.build())
}

class InstanceId(app: FirebaseApp) : FirebaseInstanceIdInternal {
    private val preferences = app.applicationContext.getSharedPreferences("standin.instanceid." + app.name, Context.MODE_PRIVATE)
    private val listeners = mutableListOf<FirebaseInstanceIdInternal.NewTokenListener>()

    @Synchronized
    override fun getToken(): String = preferences.getString(TOKEN, null) ?: UUID.randomUUID().toString().also { token ->
        preferences.edit().putString(TOKEN, token).commit()
        listeners.forEach { it.onNewToken(token) }
    }

    override fun getTokenTask(): Task<String> = Tasks.forResult(token)

    @Synchronized
    override fun deleteToken(senderId: String, scope: String) {
        preferences.edit().remove(TOKEN).commit()
    }

    @Synchronized
    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
        listeners += listener
    }

    /**
     * firebase-iid returns the instance id here, but this stub throws.
     */
    override fun getId(): String = throw UnsupportedOperationException("firebase-messaging asks for no id")

    private companion object {
        const val TOKEN = "token"
    }
}
