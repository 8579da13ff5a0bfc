/*
 * Handles Firebase Cloud Messaging callbacks. Each message that carries a notification payload is
 * rebroadcast inside the app, and the invitation or missing click actions also trigger a second,
 * session-specific broadcast. Messages without a notification payload are only logged. Refreshed
 * tokens are stored through FreeViewPrefs so that other code can read the current one.
 */
package altefen.studies.jalvifen.network

import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.FirebaseMessagingService
import app.ml.store.FreeViewPrefs

class FirebaseMessaging : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from!!)

        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)

            // Every notification is broadcast within the app with its title, body and its click action as the type.
            val intent = Intent("altefen.studies.altefen.notification").setPackage(packageName)
            intent.putExtra(
                "altefen.title",
                remoteMessage.notification!!.title
            )
            intent.putExtra(
                "altefen.body",
                remoteMessage.notification!!.body
            )
            intent.putExtra(
                "altefen.type.notification",
                remoteMessage.notification!!.clickAction
            )
            // Because of setPackage, this broadcast and the session one reach only receivers in
            // this app's own package.
            applicationContext.sendBroadcast(intent)

            // Only these two click actions produce the session broadcast, which carries the title
            // and body but no type extra. Any other action, including null, stops after the
            // general broadcast.
            if (remoteMessage.notification?.clickAction == "invitation"
                ||
                remoteMessage.notification?.clickAction == "missing"
            ) {
                val session_intent =
                    Intent("altefen.studies.altefen.notification.session").setPackage(packageName)
                session_intent.putExtra(
                    "altefen.title",
                    remoteMessage.notification?.title
                )
                session_intent.putExtra(
                    "altefen.body",
                    remoteMessage.notification?.body
                )
                applicationContext.sendBroadcast(session_intent)
            }
        }
    }

    override fun onNewToken(newToken: String) {
        Log.d(TAG, newToken)
        // Runs whenever Firebase issues a new token, so saving it here keeps the stored value
        // current.
        FreeViewPrefs.setFirebaseToken(applicationContext, newToken)
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
