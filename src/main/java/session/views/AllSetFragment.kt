/*
 * Shows the "all set" screen for a session and adapts it to the view type given in the fragment
 * arguments. A TV type shows the "make sure" hint, TV text and image, hides the QR code button and
 * gives the start button an oval background. A PC type shows PC text followed by a broadcast name,
 * with an underlined, non-caps start button. Any other type keeps the layout as inflated. Clicks
 * on the start, QR code and close buttons go to nullable callbacks that the host assigns.
 */
package session.views

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.databinding.FragmentSessionAllSetBinding
import java.util.Locale

class AllSetFragment :
        ViewBindingFragment<FragmentSessionAllSetBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSessionAllSetBinding = {
        layoutInflater, viewGroup, shouldAttachToParentImmediately ->

        FragmentSessionAllSetBinding.inflate(
            layoutInflater,
            viewGroup,
            shouldAttachToParentImmediately
        )
    }

    /**
     * These callbacks are read when a click happens, so the host may assign them before or after
     * the view is created; a null callback makes the click do nothing.
     */
    var onPrimaryAction: (() -> Unit)? = null
    var onSecondaryAction: (() -> Unit)? = null
    var onCloseAction: (() -> Unit)? = null

    var sessionViewType = ""
    var sessionNameBroadcast = ""

    companion object {
        const val VERSION = 0
    }

    override fun onViewCreated(view: View) {

        // A missing argument becomes an empty string, which matches neither TV nor PC and leaves
        // the layout unchanged.
        sessionViewType = requireArguments().getString("session_view_type", "")

        sessionNameBroadcast = requireArguments().getString("session_name_broadcast", "")
        // Only the PC branch shows this name. For type "pc" with no name, the body becomes
        // pc_info_body, a space, then watch_pc_body.
        if(sessionNameBroadcast.isEmpty()) {
            // Uppercasing makes the match ignore case, so "pc", "Pc" and "PC" all take this path.
            if (sessionViewType.uppercase(Locale.getDefault()) == "PC") {
                sessionNameBroadcast = getString(R.string.watch_pc_body)
            }
        }
        binding.buttonAllSetStart.setOnClickListener { onPrimaryAction?.invoke() ?: Unit }
        binding.imageButtonClose.setOnClickListener { onCloseAction?.invoke() ?: Unit }

        if(sessionViewType.uppercase(Locale.getDefault()) == "TV"){
            binding.textViewMakeSure.visibility = View.VISIBLE
            binding.textViewInfoBody.text = getString(R.string.tv_info_body)
            binding.textViewTitle.text = getString(R.string.title_tv)
            binding.imageViewWatch.setImageResource(R.drawable.tv_view)
            binding.buttonQrCode.visibility = View.GONE
            binding.buttonAllSetStart.setBackgroundResource(R.drawable.button_oval_fill)
            // setPadding takes raw pixels, so this 16 is not scaled by screen density, unlike the
            // PC padding below.
            binding.buttonAllSetStart.setPadding(16, 16, 16, 16)
        } else if(sessionViewType.uppercase(Locale.getDefault()) == "PC") {
            binding.textViewMakeSure.visibility = View.GONE
            binding.textViewInfoBody.text = getString(R.string.pc_info_body) + " " + sessionNameBroadcast
            binding.textViewTitle.text = getString(R.string.title_pc)
            binding.imageViewWatch.setImageResource(R.drawable.pc_view)
            binding.buttonAllSetStart.text = getString(R.string.already_login)
            // OR-ing keeps the button's existing paint flags and only adds underlining.
            binding.buttonAllSetStart.paintFlags = binding.buttonAllSetStart.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.buttonAllSetStart.setAllCaps(false)
            binding.buttonAllSetStart.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.montserrat_regular))
            // 2dp converted to pixels
            val pxValue = (2 * requireContext().resources.displayMetrics.density).toInt()
            binding.buttonAllSetStart.setPadding(0, 0, 0, pxValue)
        }
        // This listener is set for every type, even TV, which hides this button.
        binding.buttonQrCode.setOnClickListener {
            onSecondaryAction?.invoke() ?:Unit
        }
    }
}
