package app.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import altefen.studies.jalvifen.databinding.FragmentChatBinding
import app.ml.store.FreeViewPrefs
import org.json.JSONObject

/**
 * The support chat dialog. Its messages live under /messages/{chatId} in the chat database, where
 * the chat's send listener writes them; the chat is the logged-in tester's.
 */
class ChatFragment : DialogFragment() {
    @JvmField
    var binding: FragmentChatBinding? = null
    var chatId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        chatId = JSONObject(FreeViewPrefs.getTesterJson(requireContext()).takeUnless { it.isNullOrEmpty() } ?: "{}").optString("id")
        binding!!.reasonInput.onFocusChangeListener = ReasonFocusListener(this)
        binding!!.chatContainer.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
