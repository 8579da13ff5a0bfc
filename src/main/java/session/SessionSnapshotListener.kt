/*
 * Handles a Firebase session snapshot. It copies the snapshot's "type" and "anchor" onto the
 * fragment's session and rebuilds the fragment's questionnaire model. It then starts the session
 * streamer and socket connection, and builds the session pages. It works through fields it shares
 * with the fragment: session, questionnaireModel, questionnaireResponse and streamer. If the read
 * is cancelled, onCancelled shows an error dialog whose action, ShowSessionErrorAction, sends the
 * log and exits to main.
 */
package session

import android.util.Log
import app.core.CoreUtils
import app.logging.ApiLogger
import app.socket.SocketHandler
import app.socket.SocketManager
import app.streaming.SessionStreamer
import app.ui.binding.ViewBindings
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.squareup.moshi.Moshi
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Questionnaire
import altefen.studies.jalvifen.repository.backend.models.QuestionnaireJsonAdapter
import org.json.JSONObject

/**
 * Listener for session data snapshots from Firebase
 */
class SessionSnapshotListener(private val fragment: SessionDataCollectorFragment) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {

        val sessionData = snapshot
        // getValue() returns null for a missing child, and toString() on that null gives the text
        // "null", so absent fields are stored as "null".
        val type = sessionData.child("type").getValue().toString()
        val anchor = sessionData.child("anchor").getValue().toString()

        fragment.session?.run {
            mobileInfo?.anchor = anchor
            mobileInfo?.type = type
            id = "0"
        }

        var jsonObj: JSONObject? = null
        val questionnaireClass = Questionnaire()
        if (fragment.session?.questionnaire != null) {
            val r: Moshi.Builder = Moshi.Builder()
            val mapper = r.build()
            val adapter = QuestionnaireJsonAdapter(mapper)
            val strJson: String = fragment.session?.questionnaire?.let { adapter.toJson(it) }!!
            jsonObj = JSONObject(strJson)
        } else {
            jsonObj = JSONObject()
        }


        val builder = Moshi.Builder()
        val mapper = builder.build()

        val adapter = QuestionnaireJsonAdapter(mapper)
        val convertedObject = adapter.fromJson(jsonObj.toString())

        fragment.run {
            // If parsing gives null, an empty Questionnaire is used, so questionnaireModel is
            // never null after this step.
            questionnaireModel = convertedObject ?: Questionnaire()

            questionnaireResponse = fragment.session?.questionnaire
            streamer =
                SessionStreamer.getInstance(fragment.requireContext()).also { SessionStreamer.setInstance(it) }
            streamer?.listeners?.add(SocketResponseLogger)

            // The socket connects only when a streamer exists, and that streamer's socket is
            // expected to be non-null.
            streamer?.let { SocketManager.connect(SocketHandler(it.socket!!)) }
        }

        val isLive = fragment.session?.mobileInfo?.isLive == true
        if (isLive) {
            // If the session is live, we need to check if it is finished
            val session = fragment.session
            if (session != null && !ViewBindings.isSessionFinished(session)) {
                // If the session is not finished, we need to check if the user needs to log in
                if (fragment.session?.mobileInfo?.needQrLogin != false) {
                    Log.d("SessionPagerFragment", "Started socket view.")
                }
            } else {
                Log.d("SessionPagerFragment", "Started socket view.")
            }
        } else {
            Log.d("SessionPagerFragment", "Started socket view.")
        }

        // Pages are built selectively only when isLive is exactly false. A null session or null
        // isLive goes to the else branch, which builds both. A null missing flag counts as true
        // because of the != false tests. For example, isLive = false, missingVisualization = false
        // and missingQuestionnaire = true calls only buildFragmentsForState.
        val notIsLive = fragment.session?.mobileInfo?.isLive == false
        if (notIsLive) {
            if (fragment.session?.missingVisualization != false) {
                fragment.populateSessionPages()
            }
            if (fragment.session?.missingQuestionnaire != false) {
                fragment.buildFragmentsForState()
            }
        } else {
            fragment.populateSessionPages()
            fragment.buildFragmentsForState()
        }

    }

    override fun onCancelled(error: DatabaseError) {

        val ex = error.message
        // The report is built now but sent only when the user confirms the dialog, through
        // ShowSessionErrorAction.
        val log = ApiLogger(
            code = 1008,
            collection = "firebase",
            operation = "getSession.Firebase.SessionDataCollector",
            message = ex,
            sessionId = null,
            context = fragment.requireContext()
        )
        val alertTitle = fragment.getString(R.string.error_message_title)
        val alertBody = fragment.getString(R.string.error_message_body)
        val positiveButtonLabel = fragment.getString(R.string.btt_ok)
        CoreUtils.showDismissDialog(
            fragment.requireActivity(),
            alertTitle,
            alertBody,
            positiveButtonLabel,
            ShowSessionErrorAction(log, fragment)
        )

    }

    /**
     * Action that handles session error by logging and navigating to main
     */
    class ShowSessionErrorAction(
        private val logger: ApiLogger,
        private val dataCollector: SessionDataCollectorFragment
    ) : () -> Unit {

        override fun invoke() {

            logger.send()
            dataCollector.exitToMain()
        }
    }
}
