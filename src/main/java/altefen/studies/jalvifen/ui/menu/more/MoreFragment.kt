/*
 * Builds the menu screen that leads to the FAQ, chat, logout and reset-password actions. When the
 * view is created, it first checks that a stored tester record exists and can be parsed, and
 * otherwise sends the user to LoginActivity. It then shows the app version. Each action has a text
 * row and an image button, and both call the same method. A "go_to_chat" value in the fragment
 * arguments opens the chat dialog straight away, once.
 */
package altefen.studies.jalvifen.ui.menu.more

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.repository.backend.models.Tester
import altefen.studies.jalvifen.ui.menu.FragmentStackOption
import altefen.studies.jalvifen.ui.menu.FragmentType
import altefen.studies.jalvifen.MainActivity
import altefen.studies.jalvifen.ui.start.LoginActivity
import app.chat.ChatFragment
import app.util.FragmentHelper
import app.ml.store.FreeViewPrefs
import app.core.CoreUtils
import app.ui.navigation.AppUtils
import altefen.studies.jalvifen.databinding.FragmentMoreBinding

class MoreFragment : ViewBindingFragment<FragmentMoreBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMoreBinding
        get() = FragmentMoreBinding::inflate

    /**
     * Nothing changes until the user confirms. On confirm, stored preferences are reset,
     * LoginActivity starts and the host activity finishes, so back navigation does not return
     * here. Cancelling only writes a debug log.
     */
    fun showLogoutDialog() {
        CoreUtils.showConfirmDialog(
            requireActivity(),
            getString(R.string.title_logout),
            getString(R.string.are_you_sure_logout),
            getString(R.string.positive_button),
            getString(R.string.negative_button)
        ) { confirm ->
            if (confirm) {
                // Preferences are cleared before LoginActivity starts, so the login screen never
                // sees the old session's values.
                AppUtils.resetPreferences(requireContext())
                requireActivity().startActivity(Intent(context, LoginActivity::class.java))
                requireActivity().finish()
            } else {
                Log.d("Logout", "Cancel")
            }
        }
    }

    /**
     * ChatFragment is shown as a dialog on the parent fragment manager with the tag
     * "chat_fragment". Setting isCancelable to false means a back press or an outside touch does
     * not dismiss it.
     */
    fun openChatFragment() {
        var chatFragment = ChatFragment()
        chatFragment.isCancelable = false
        chatFragment.show(parentFragmentManager, "chat_fragment")
    }

    /**
     * The FAQ address comes from a string resource and is opened with ACTION_VIEW, so whichever
     * app handles that URI shows it.
     */
    fun openFaqLink() {
        var intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(getString(R.string.faqs_link))
        )
        startActivity(intent)
    }

    override fun onViewCreated(view: View) {
        // Without a stored and readable tester the user has to log in again
        FreeViewPrefs.getTesterJson(requireContext())?.let { tester ->
            FragmentHelper.parseTester(Tester(), tester) ?: run {
                requireActivity().startActivity(Intent(requireContext(), LoginActivity::class.java))
                requireActivity().finish()
            }
        } ?: run {
            requireActivity().startActivity(Intent(requireContext(), LoginActivity::class.java))
            requireActivity().finish()
        }

        // Flags 0 asks for basic package data only. For example, a versionName of "2.3.1" is
        // displayed as "v2.3.1".
        val pInfo: PackageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        val version = "v" + pInfo.versionName
        binding.textViewVersion.text = version

        binding.textViewFaq.setOnClickListener {
            openFaqLink()
        }

        binding.imageButtonFaq.setOnClickListener {
            openFaqLink()
        }

        binding.textViewLogout.setOnClickListener {
            showLogoutDialog()
        }
        
        binding.imageButtonLogout.setOnClickListener { showLogoutDialog() }

        binding.textViewChat.setOnClickListener { openChatFragment() }

        binding.imageButtonChat.setOnClickListener { openChatFragment() }

        // The reset-password row and the lock button behave the same. The cast requires the host
        // to be MainActivity, which swaps in the reset screen using the Override stack option.
        binding.textViewResetPassword.setOnClickListener {
            (requireActivity() as MainActivity).replaceFragment(
                FragmentType.RESET_PASSWORD,
                FragmentStackOption.Override()
            )
        }

        binding.imageButtonLock.setOnClickListener {
            (requireActivity() as MainActivity).replaceFragment(
                FragmentType.RESET_PASSWORD,
                FragmentStackOption.Override()
            )
        }

        // The "action" entry is removed before the dialog opens. If the view is created again with
        // the same argument bundle, getString returns null and chat is not reopened.
        if (arguments != null) {
            val action = requireArguments().getString("action")
            if (!action.isNullOrEmpty() && action.equals("go_to_chat")) {
                requireArguments().remove("action")
                var chatFragment = ChatFragment()
                chatFragment.isCancelable = false
                chatFragment.show(parentFragmentManager, "chat_fragment")
            }
        }

    }

}
