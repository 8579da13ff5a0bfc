/*
 * Shows the time left until a start date that arrives as a fragment argument and drives a circular
 * progress bar in whole seconds. onViewCreated parses the date and sets up the text and the bar.
 * It then starts a CountDownTickTimer, which updates both and runs onFinishCallback at the end.
 */
package session

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import java.util.Date
import kotlin.jvm.internal.Ref
import altefen.studies.jalvifen.databinding.FragmentSessionCountDownBinding
import app.util.DateUtils

class StartDateFragment : ViewBindingFragment<FragmentSessionCountDownBinding>() {

    companion object {
        const val STATE_IDLE = 0
    }

    var startDate: Date = Date()

    /**
     * Run by CountDownTickTimer.onFinish; when null, the countdown ends without a callback.
     */
    var onFinishCallback: (() -> Unit)? = null

    private var countDownTimer: CountDownTickTimer? = null

    override fun onViewCreated(view: View) {

        // The argument must be set before the view is created, because requireArguments throws
        // when the fragment has none.
        startDate = DateUtils.parseDate(requireArguments().getString("startDate").toString())

        binding.textViewTimeToStart.text =
            DateUtils.formatTime(startDate.time)
        // Max and progress both start at the whole seconds remaining, so the bar starts full; for
        // example, a start 90_500 ms away gives 90 for both.
        binding.progressBarCircle.max = (startDate.time.toInt() - System.currentTimeMillis().toInt()) / 1000
        binding.progressBarCircle.progress = (startDate.time.toInt() - System.currentTimeMillis().toInt()) / 1000

        val holder = Ref.ObjectRef<Any?>()
        var stateFlag = Ref.BooleanRef()
        stateFlag.element = true


        // The timer is built only once, so a recreated view restarts the same timer with the
        // duration computed at first creation, and the flag and holder made here are then not
        // used.
        if (countDownTimer == null)
            countDownTimer = CountDownTickTimer(
                owner = this,
                stateFlag = stateFlag,
                holder = holder,
                millisInFuture = startDate.time - System.currentTimeMillis()
            )
        countDownTimer!!.start()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSessionCountDownBinding
        get() = FragmentSessionCountDownBinding::inflate
}
