/*
 * Returns the FirebaseApp named "chat" if one is already registered and creates it only otherwise,
 * because initializeApp throws IllegalStateException for a name already in use.
 */
package app.ui.navigation

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/** The FirebaseApp "chat" whose database holds the support chat; created on first use. */
object DatabaseProvider {
    fun databaseApp(context: Context): FirebaseApp =
        FirebaseApp.getApps(context).firstOrNull { it.name == "chat" } ?: FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder().setApplicationId("1:0:android:0").setApiKey("placeholder").setProjectId("placeholder").build(),
            "chat"
        )
}
