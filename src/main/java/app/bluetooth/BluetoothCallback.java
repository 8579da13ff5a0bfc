/*
 * Lists the Bluetooth device events a listener receives; an implementation must supply all
 * thirteen methods, each taking the affected device except the GATT turned-off event.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Callback that handles bluetooth device events.
 */
public interface BluetoothCallback {

	void onDeviceConnected(BluetoothDevice device);
	void onDeviceLost(BluetoothDevice device);
	void onBluetoothGattTurnedOff();

	/**
	 * The interface puts no range on level; it is a plain int.
	 */
	void onBatteryValueReceived(BluetoothDevice device, int level);
	void onError(BluetoothDevice device, String message);
	void onUuidsUpdated(BluetoothDevice device);

	void onDeviceReady(BluetoothDevice device);
	void onServicesDiscovered(BluetoothDevice device);
	void onAclConnected(BluetoothDevice device);

	void onDeviceDisconnected(BluetoothDevice device);
	void onDeviceConnecting(BluetoothDevice device);
	void onDeviceDisconnecting(BluetoothDevice device);
	void onLinkLoss(BluetoothDevice device);
}
