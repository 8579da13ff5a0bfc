package app.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Callback that handles bluetooth device events.
 */
public interface BluetoothCallback {

	/**
	 * Every method here is abstract, so an implementer must define all thirteen, even events it
	 * ignores; adding one breaks every implementer.
	 */
	void onDeviceFound(BluetoothDevice device);
	void onDeviceLost(BluetoothDevice device);
	void onScanFinished();

	void onRssiChanged(BluetoothDevice device, int rssi);
	void onNameChanged(BluetoothDevice device, String name);
	void onUuidsUpdated(BluetoothDevice device);

	void onConnected(BluetoothDevice device);
	void onDisconnected(BluetoothDevice device);
	void onAclConnected(BluetoothDevice device);

	void onPairingStarted(BluetoothDevice device);
	void onBondBonded(BluetoothDevice device);
	void onBondNone(BluetoothDevice device);
	void onBondRequested(BluetoothDevice device);
}
