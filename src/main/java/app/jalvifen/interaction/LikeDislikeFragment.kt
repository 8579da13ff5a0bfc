/*
 * Shows a like and a dislike button, takes optional captions from the "top" and "down" arguments,
 * and reports the latest vote once per second. Like sets level to 1 and dislike sets it to -1. The
 * loop started in onStart hands level to the registered callback and then resets it to 0, so a
 * quiet second reports 0. If both buttons are tapped in the same second, the later tap wins.
 */
package app.jalvifen.interaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import altefen.studies.jalvifen.databinding.FragmentLikeDislikeBinding
import widget.ButtonSessionType

class LikeDislikeFragment : ViewBindingFragment<FragmentLikeDislikeBinding>(),
    ValueCallbackHolder {
    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentLikeDislikeBinding
        get() = FragmentLikeDislikeBinding::inflate
    private val scope = MainScope()
    private var onValueChanged: ((Int) -> Unit)? = null
    private var level = 0
    private var updateJob: Job? = null

    override fun onViewCreated(view: View) {
        binding.dislikeButton.typeButtonP = ButtonSessionType.Dislike
        binding.likeButton.typeButtonP = ButtonSessionType.Like

        val top = requireArguments().getString("top", "")
        val down = requireArguments().getString("down", "")
        val testerId: String = requireArguments().getString("testerId", "")

        // An empty or missing caption keeps the text the layout already has.
        if (top.isNotEmpty()) {
            binding.textViewLike.text = top
        }
        if (down.isNotEmpty()) {
            binding.textViewDislike.text = down
        }
        binding.likeButton.touchEvent = {
            level = 1
        }

        binding.dislikeButton.touchEvent = {
            level = -1
        }
    }

    override fun setOnValueChanged(callback: (Int) -> Unit) {
        onValueChanged = callback
    }

    override fun onStart() {
        super.onStart()
        // A start without a new view finds the loop of the previous start still running.
        updateJob?.cancel()
        updateJob = scope.launch {
            while (isActive) {
                // The callback is read on every tick, so a callback registered after start is used
                // from the next report on.
                onValueChanged?.invoke(level)
                level = 0
                delay(1000)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onStart starts a new loop, so reporting stops until the next start.
        updateJob?.cancel()
        updateJob = null
    }
}
