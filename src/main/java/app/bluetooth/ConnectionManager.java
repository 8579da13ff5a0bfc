/*
 * Runs one BLE connection through a fixed sequence: connectGatt, service discovery, the subclass's
 * set-up writes with the battery write appended, one battery read, then the ready event. Each
 * set-up write waits for its onDescriptorWrite before the next starts, because a GATT client runs
 * only one operation at a time. The battery read's answer then fires ready. After that, writes go
 * through writeQueue, guarded by busy and resumed from onCharacteristicWrite. A disconnection
 * clears this state and closes the GATT, and every connect builds a new callback object, so no
 * queue carries over between connections.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import app.heartrate.WriteRequest;
import java.util.Deque;
import java.util.LinkedList;
import java.util.UUID;

/**
 * One GATT connection: connects, runs the subclass's set-up queue (enabling notifications), reads
 * the battery level, then reports the device ready; afterwards writes go through writeQueue one at
 * a time. Events reach the listener through BluetoothCallback.
 */
@SuppressLint("MissingPermission")
public abstract class ConnectionManager<L extends BluetoothCallback> {
    /**
     * The standard Battery Service and its Battery Level characteristic, whose value is one
     * unsigned byte from 0 to 100.
     */
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    /**
     * Must be assigned before connect or disconnect, which call it without a null check.
     */
    public L listener;
    public GattCallbackBase gattCallback;
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    /**
     * Set when the link comes up. It separates a lost link from a connection attempt that never
     * succeeded.
     */
    private boolean connected;

    public ConnectionManager(Context context) {
        this.context = context;
    }

    protected abstract GattCallbackBase getCallback();

    public boolean getConnected() {
        return connected;
    }

    /** A device this manager is already connected or connecting to is not connected again. */
    public void connect(BluetoothDevice device) {
        // Calling connect again for the same device is ignored while a GATT exists. gatt becomes
        // null only in the disconnected callback, so a reconnect waits for that.
        if (gatt != null && device.equals(this.device)) {
            return;
        }
        this.device = device;
        gattCallback = getCallback();
        listener.onDeviceConnecting(device);
        // autoConnect false makes one direct connection attempt, and its outcome arrives in
        // onConnectionStateChange.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Only asks for the disconnection. The cleanup happens when STATE_DISCONNECTED arrives. The
     * listener is told even when there is no GATT.
     */
    public void disconnect() {
        listener.onDeviceDisconnecting(device);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Bypasses the write queue and busy. The answer arrives in onCharacteristicRead.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null && characteristic != null) {
            gatt.readCharacteristic(characteristic);
        }
    }

    public abstract class GattCallbackBase extends BluetoothGattCallback {
        /**
         * Callers add requests here and then call processQueue. Only one request is in flight at a
         * time.
         */
        public final Deque<WriteRequest> writeQueue = new LinkedList<>();
        /**
         * Non-null from service discovery until the set-up writes have all been started. Null
         * marks set-up as done, which onCharacteristicRead checks before firing ready.
         */
        private Deque<WriteRequest> initQueue;
        /**
         * Null when the device has no battery service. Set-up then skips the battery write and the
         * battery read.
         */
        private BluetoothGattCharacteristic battery;
        private boolean busy;

        protected abstract void discoverCharacteristics(BluetoothGatt gatt);

        protected abstract Deque<WriteRequest> notifyQueue(BluetoothGatt gatt);

        protected abstract void handleNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        protected abstract void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        protected void handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected abstract void clearCharacteristics();

        protected void onDeviceReady() {
        }

        protected void onIndicated() {
        }

        /**
         * Starts at most one request per call, and the rest follow from onCharacteristicWrite. A
         * request is removed only once it can start. If its write reports that it did not start,
         * busy stays false and the next call moves on to the following request.
         */
        public void processQueue() {
            WriteRequest request = writeQueue.peek();
            if (busy || gatt == null || request == null) {
                return;
            }
            writeQueue.poll();
            busy = request.write(gatt);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                listener.onDeviceConnected(device);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop counts as link loss only when the link had been up and the status is not
                // success. A first connection that fails reports only onDeviceDisconnected.
                boolean lost = connected && status != BluetoothGatt.GATT_SUCCESS;
                connected = false;
                busy = false;
                writeQueue.clear();
                clearCharacteristics();
                // Closing releases the client, and clearing gatt lets connect run again for this
                // device.
                gatt.close();
                ConnectionManager.this.gatt = null;
                if (lost) {
                    listener.onLinkLoss(device);
                }
                listener.onDeviceDisconnected(device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On a failure, set-up stops here, so ready never fires for this connection.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                listener.onError(device, "Service discovery failed: " + status);
                return;
            }
            listener.onServicesDiscovered(device);
            discoverCharacteristics(gatt);
            BluetoothGattService service = gatt.getService(BATTERY_SERVICE);
            battery = service == null ? null : service.getCharacteristic(BATTERY_LEVEL);
            // The battery write is added after the subclass's requests, so it runs last. For
            // example, with [A, B] the writes run A, B, then battery, then the battery read, then
            // ready.
            initQueue = notifyQueue(gatt);
            if (battery != null) {
                initQueue.add(WriteRequest.forCharacteristic(battery));
            }
            nextInit(gatt);
        }

        private void nextInit(BluetoothGatt gatt) {
            // A write that starts returns true, and the loop waits for onDescriptorWrite to
            // continue. Writes that fail to start are skipped.
            while (initQueue != null && !initQueue.isEmpty()) {
                if (initQueue.poll().write(gatt)) {
                    return;
                }
            }
            initQueue = null;
            // If the battery read cannot start, ready fires at once, so the device still becomes
            // ready, just without a battery level.
            if (battery != null && gatt.readCharacteristic(battery)) {
                return;
            }
            ready();
        }

        private void ready() {
            onDeviceReady();
            listener.onDeviceReady(device);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, android.bluetooth.BluetoothGattDescriptor descriptor, int status) {
            // The status is not checked, so a failed descriptor write still moves set-up on to the
            // next step.
            nextInit(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic == battery) {
                // The first byte is read as unsigned, so 0x64 is reported as 100.
                listener.onBatteryValueReceived(device, characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
            } else {
                handleNotification(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (characteristic == battery) {
                listener.onBatteryValueReceived(device, characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
                // Only the read that follows the finished set-up writes fires ready. A battery
                // read arriving while set-up writes are still running does not.
                if (initQueue == null) {
                    ready();
                }
            } else if (status == BluetoothGatt.GATT_SUCCESS) {
                // Failed reads of other characteristics are dropped without a report.
                handleCharacteristicRead(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Cleared before anything else so that processQueue can start the next request. A
            // failed write is reported, but the queue still continues.
            busy = false;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handleCharacteristicWrite(gatt, characteristic);
            } else {
                listener.onError(device, "Write failed: " + status);
            }
            processQueue();
        }
    }
}
