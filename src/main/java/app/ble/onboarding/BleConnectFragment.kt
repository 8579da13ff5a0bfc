package app.ble.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import zf.BleConnectBinding

class BleConnectFragment() : ViewBindingFragment<BleConnectBinding>() {

    var onDoneCallback: (() -> Unit)? = null

    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> BleConnectBinding {
        return BleConnectBinding::inflate
    }

    /**
     * Needs the view to exist, since binding is read here.
     */
    fun setStatusText(text: String) {
        binding.textViewSensorBody.text = text
    }

    override fun onViewCreated(view: View) {
        // Closing does nothing while onDoneCallback is null.
        binding.imageButtonClose.setOnClickListener { onDoneCallback?.invoke() }
    }
}
