/*
 * Shows a connection status screen: a caller pushes text into its body with setStatusText and
 * learns of the close button through onDoneCallback.
 */
package app.ble.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dataCollector.ViewBindingFragment
import altefen.studies.jalvifen.databinding.BleConnectBinding

class BleConnectFragment() : ViewBindingFragment<BleConnectBinding>() {

    var onDoneCallback: (() -> Unit)? = null

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> BleConnectBinding get() {
        return BleConnectBinding::inflate
    }

    fun setStatusText(text: String) {
        binding.textViewSensorBody.text = text
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null callback leaves the close button doing nothing.
        binding.imageButtonClose.setOnClickListener { onDoneCallback?.invoke() }
    }
}
