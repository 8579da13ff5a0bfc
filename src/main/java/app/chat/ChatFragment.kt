/*
 * Shows one tester's message thread from a Firebase Realtime Database and wires up the chat
 * controls. onViewCreated reads the chat id from the stored tester JSON, builds the messages
 * reference on the app from DatabaseProvider and attaches messagesListener. Each snapshot clears
 * the list, redraws every message and posts a scroll to the bottom. onDestroyView detaches the
 * listener before dropping binding.
 */
package app.chat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import altefen.studies.jalvifen.databinding.FragmentChatBinding
import app.login.ButtonClickListener
import app.login.DispatchingClickListener
import app.ml.store.FreeViewPrefs
import app.ui.navigation.DatabaseProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import common.ScrollToBottomRunnable
import org.json.JSONObject

/**
 * The support chat dialog. Its messages live under /messages/{chatId} in the chat database, where
 * the chat's send listener writes them; the chat is the logged-in tester's. Every message there,
 * earlier or new, is shown in time order, the tester's own on the right.
 */
class ChatFragment : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the listener checks it for null before
     * drawing.
     */
    @JvmField
    var binding: FragmentChatBinding? = null
    var chatId: String = ""
    private var messages: DatabaseReference? = null

    /**
     * Firebase hands over the whole subtree on attach and after every change, so each call
     * rebuilds the list from scratch.
     */
    private val messagesListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // A snapshot that arrives after the view is gone finds binding null and is dropped.
            val list = binding?.messageList ?: return
            list.removeAllViews()
            // The value is a map from message key to field map; a null value or children that are
            // not maps give nothing to draw.
            val all = (snapshot.getValue() as? Map<*, *>)?.values.orEmpty().filterIsInstance<Map<*, *>>()
            // A missing or non-numeric timestamp sorts as 0, ahead of all others; sortedBy is
            // stable, so ties keep map order.
            for (message in all.sortedBy { (it["timestamp"] as? Number)?.toLong() ?: 0L }) {
                list.addView(TextView(requireContext()).apply {
                    text = message["text"]?.toString()
                    // Only a Boolean true goes to the start side; false, a missing field or the
                    // string "true" all go to the end side.
                    gravity = if (message["fromSupport"] == true) Gravity.START else Gravity.END
                })
            }
            // Posted, so the scroll runs later from the message queue, after the rows just added,
            // rather than inside this callback.
            binding!!.chatContent.post(ScrollToBottomRunnable(binding!!.chatContent, this@ChatFragment, 3))
        }

        // A cancelled read leaves the list as last drawn; nothing is shown or retried.
        override fun onCancelled(error: DatabaseError) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing or empty tester string becomes "{}", so optString yields an empty id;
        // malformed non-empty JSON still throws JSONException.
        chatId = JSONObject(FreeViewPrefs.getTesterJson(requireContext()).takeUnless { it.isNullOrEmpty() } ?: "{}").optString("id")
        binding!!.reasonInput.onFocusChangeListener = ReasonFocusListener(this)
        binding!!.chatContainer.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this))
        binding!!.buttonSend.setOnClickListener(DispatchingClickListener(this, 1))
        binding!!.buttonCloseChat.setOnClickListener(ButtonClickListener(this, 1))
        // getInstance takes the FirebaseApp from DatabaseProvider, so this reads that app's
        // database, not the default one.
        messages = FirebaseDatabase.getInstance(DatabaseProvider.databaseApp(requireContext())).getReference().child("messages/$chatId")
        // Added once per view here and removed in onDestroyView, so each view holds exactly one
        // registration.
        messages!!.addValueEventListener(messagesListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops further snapshots, so Firebase no longer calls into this fragment once
        // its view is gone.
        messages?.removeEventListener(messagesListener)
        binding = null
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
