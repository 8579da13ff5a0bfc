/*
 * Finds Bluetooth LE heart-rate and GSR sensors, connects to them and passes their events to the
 * callbacks a caller registers. safeStartBleScan starts an adapter LE scan through leScanCallback
 * and ends it after 7.5 s unless safeStopBleScan ends it first. scanCallback classifies each scan
 * result as "jm2" or "coospo" by substrings found in its advertisement fields, then publishes the
 * growing scanResults list. connectSensor records the device in connectedDevices and hands it to
 * one shared GattManager for jm2 or one shared HeartRateManager for coospo; each manager is built
 * on first use. GattManager events are matched to connectedDevices entries by MAC address. State
 * and info callbacks are posted to Main, while dataCallback, gsrCallback and gsrPackCallback run
 * on the listener's calling thread.
 */
package app.heartrate

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log
import app.protocol.DeviceCommands
import app.util.FragmentHelper.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import java.util.Date

/**
 * Lint's permission checks are switched off for the whole class, so callers must already hold the
 * Bluetooth scan and connect permissions before they call any scan or connect method.
 */
@SuppressLint("MissingPermission")
class SensorManager(context: Context?) {
    /**
     * Shared by every jm2 connection. connectJamesManager creates it on first use, and
     * disconnectAll sets it to null so that the next connection builds a new manager and listener.
     */
    private var jamesManager: GattManager? = null

    /**
     * Shared by every coospo connection. connectSensor creates it once, and its BleDeviceListener
     * keeps the scope passed on that first call.
     */
    private var coospoManager: HeartRateManager? = null
    /**
     * Set by safeStartBleScan. scanCallback uses it to post results to Main and to stop the scan
     * on failure; while it is null, it does neither.
     */
    var scope:CoroutineScope?=null

    /**
     * Receives RR interval arrays from onRRIntervals for any device. It runs on the GattManager's
     * thread, not on Main.
     */
    var dataCallback: ((values: Array<Int>?, rssi: Int) -> Unit)? = null
    var stateCallback: ((device: BleDevice, state: BleDevice.ConnectionState) -> Unit)? = null
    var infoCallback: ((device: BleDevice, firmware: String?, hardware: String?, rssi: Int?) -> Unit)? = null


    /**
     * Invoked from onAccelerometer directly on the listener thread, with rsc taken from bit 0 of
     * the flags.
     */
    var gsrPackCallback: ((timestamp: Long, rsc: Boolean, value1: Int, value2: Int, value3: Int) -> Unit)? =
        null
    /**
     * Invoked from onSensorValue on the listener thread, using the same bit-0 rule for rsc.
     */
    var gsrCallback: ((timestamp: Long, rsc: Boolean, value: Int) -> Unit)? = null

    var scanStateCallback: ((scanning: Boolean) -> Unit)? = null
    /**
     * Receives the live scanResults list, not a copy. It is posted on Main each time a new address
     * is added.
     */
    var scanResultsCallback: ((devices: List<BleDevice>) -> Unit)? = null
    var rawDataCallback: ((device: String, rssi: Int, values: Array<Int>?, timestamp: Long) -> Unit)? =
        null


    /**
     * Every GattManager listener method finds its BleDevice here by MAC address. connectSensor
     * adds at most one entry per address, and onDeviceDisconnected removes the entry again.
     */
    internal val connectedDevices: MutableList<BleDevice> = ArrayList()
    /**
     * Holds the devices classified by onScanResult, one per address. safeStartBleScan and
     * disconnectAll both clear it.
     */
    internal val scanResults: MutableList<BleDevice> = ArrayList()

    // callback handed to the adapter's startLeScan/stopLeScan
    private val leScanCallback = LeScanResultCallback(this)

    private val scannerLazy = lazy { getBluetoothAdapter().bluetoothLeScanner }
    /**
     * Evaluated on first adapter access. context must be non-null at that moment, because a null
     * system service fails the cast to BluetoothManager.
     */
    private val managerLazy = lazy {
        this.context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }
    private val adapterLazy = lazy { managerLazy.value.adapter }

    /**
     * True from safeStartBleScan until the 7.5 s timer or safeStopBleScan clears it. Both methods
     * return early depending on its value.
     */
    private var scanning = false
    private var scanTimer: Job? = null
    private val scanFilter: ScanFilter = ScanFilter.Builder()
        .build()

    // BLE Scanner Settings
    private val scanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
        .setReportDelay(0)
        .build()

        // Stops scanning after 7.5 seconds.
        private val SCAN_PERIOD: Long = 7500
        val lowSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setReportDelay(0)
            .build()


    private val scanCallback = object : ScanCallback() {

        // Logs the error code. If safeStartBleScan has stored a scope, it then runs the normal
        // stop path, so scanning and scanStateCallback return to false.
        override fun onScanFailed(errorCode: Int) {
            log("onScanFailed errorCode=$errorCode")

            scope?.let { safeStopBleScan(it) }
        }

        override fun onBatchScanResults(results: List<ScanResult>) {
           log("onBatchScanResults, ignoring")
        }

        // A result counts as a sensor when any one of its advertisement fields contains a known
        // marker. Results without a scan record are ignored.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val scanRecord = result.scanRecord
            if (scanRecord != null) {
                val recordbits = scanRecord.bytes
                val records = parseRecord(recordbits)
                for (record in records) {
                    val bytes = record.bytes
                    // Decoded with the platform default charset. Binary fields become strings that
                    // simply match no marker.
                    val recordName = String(bytes, 0, bytes.size)
                    Log.d("Ble_connect_fragment", "recordName:$recordName")
                    try {
                        var deviceType: String? = null
                        // MP_J2 is checked first, so a field containing both it and a coospo
                        // marker is treated as jm2.
                        if (recordName.contains("MP_J2")) {
                            deviceType = "jm2"
                        } else if (recordName.contains("Coospo")
                            || recordName.contains(
                                "HW807"
                            ) ||  recordName.contains(
                                "HW706V"
                            )
                        ) {
                            deviceType = "coospo"
                        }
                        if (deviceType != null) {
                        // Advertisements repeat, and this check keeps one entry per address. When
                        // several fields of one result match, the first field adds the device and
                        // the others are skipped.
                        if (!containsAddress(result.device.address,scanResults)) {
                            val sensor = BleDevice(
                                result.device,
                                result.rssi,
                                result.device.name,
                                deviceType,
                                result.device.address
                            )

                                scanResults.add(
                                    sensor
                                )
                                // Without a stored scope, the device is still recorded, but no
                                // callback fires for it.
                                scope?.let {
                                    it.launch(Dispatchers.Main) {
                                        scanResultsCallback?.invoke(scanResults)
                                    }
                                }

                            }
                        }
                    } catch (e: Exception) {
                        // A failure on one field is logged, and the loop carries on with the next
                        // field.
                        Log.d("Ble_connect_fragment", e.toString())
                    }
                }
            }
        }
    }

    var context: Context? = context

    /**
     * Splits raw advertisement data into its non-empty data fields (length and type bytes stripped).
     */
    internal fun parseRecord(bytes: ByteArray): MutableList<ByteArrayHolder> {
        val records = ArrayList<ByteArrayHolder>()
        var index = 0
        while (index < bytes.size) {
            var dataStart = index + 1
            // Each field is a length byte L, then a type byte, then L-1 data bytes; L counts the
            // type byte.
            val length = bytes[index]
            // A zero length or zero type byte marks the padding after the last field, so parsing
            // stops there.
            if (length.toInt() == 0 || bytes[dataStart].toInt() == 0) {
                break
            }
            // index now points at the next field's length byte. Example: [3, 0x09, 'A', 'B', 0]
            // gives dataStart 1 and index 4, copies bytes 2..3 as "AB", and the next pass reads
            // length 0 and stops.
            index = length + dataStart
            // A field whose end reaches or passes the array end is not copied, and parsing stops.
            if (index >= bytes.size) {
                break
            }
            dataStart++
            try {
                val data = bytes.copyOfRange(dataStart, index)
                if (data.isNotEmpty()) {
                    records.add(ByteArrayHolder(data))
                }
            } catch (e: Exception) {
                // copyOfRange throws on an invalid range. Parsing then stops and returns the
                // fields gathered so far.
                e.printStackTrace()
                break
            }
        }
        return records
    }

    /**
     * Connects to a BLE sensor using the provided device instance.
     * No callbacks will be received unless you register them.
     * @see scanStateCallback
     * @see scanResultsCallback
     * @param device device instance
     */
    fun connectSensor(device: BleDevice, scope: CoroutineScope) {

        log("connectSensor sensor=${device.type}")
        // Connecting an address that is already known keeps the first entry. Later listener events
        // therefore update that entry, not the instance passed in here.
        if(!containsAddress(device.address,connectedDevices))
        connectedDevices.add(device)

        if (device.type.equals("jm2")) {

            for(sensor in connectedDevices)
            {
                // The device being connected, or its earlier entry with the same address, is
                // always in connectedDevices here. So a jm2 connection flags readyCommandFlag = 1,
                // which onDeviceReady reads to send READY_COMMAND instead of the two-byte command.
                if(sensor.device?.address==device.device?.address)
                {
                     device.readyCommandFlag=1
                }
            }
            // The scope passed here is captured by the GattManager listener only on the call that
            // creates the manager.
            connectJamesManager(device, scope)
        } else if (device.type.equals("coospo")) {

            // Only the first coospo connection builds the manager and its listener. Later
            // connections reuse both, along with the scope bound at that time.
            val manager = coospoManager
            if (manager == null) {
                val heartManager = HeartRateManager(context)
                coospoManager = heartManager
                heartManager.listener = BleDeviceListener(
                    this@SensorManager,
                    scope
                )
                heartManager.connect(device.device)
            } else {
                manager.connect(device.device)
            }
        }

    }

    /**
     * Looks up a device by MAC address. Every entry's device must be non-null, since the !! throws
     * NullPointerException on a null one.
     */
    fun containsAddress(str:String,dl: List<BleDevice>):Boolean {
        var ret=false
        for(sensor in dl)
        {
            if(sensor.device!!.address==str)
            {
                ret=true
            }
        }
        return ret
    }

    /**
     * Disconnects all connected sensors.
     */
    fun disconnectAll() {

        // Each manager is disconnected only if it reports connected, and is set to null either
        // way, so the next connect creates a fresh manager and listener.
        synchronized(connectedDevices) {
            val jamesManager1 = jamesManager
            if (jamesManager1 != null) {
                if (jamesManager1.connected) {
                    jamesManager1.disconnect()
                }
                jamesManager = null
            }
        }
        synchronized(connectedDevices) {
            val coospoManager1 = coospoManager
            if (coospoManager1 != null) {
                if (coospoManager1.connected) {
                    coospoManager1.disconnect()
                }
                coospoManager = null
            }
        }
        // Entries are dropped without per-device state callbacks.
        connectedDevices.clear()
        scanResults.clear()
        // Clearing the singleton makes the next getInstance call build a new SensorManager.
        instance=null
    }

    /**
     * Starts scanning for all BLE devices, no filter applied.
     * Make sure to register a scan results callback before calling this method.
     */
    fun safeStartBleScan(sensorScope: CoroutineScope) {
        // The scope is stored and the results are cleared before the running check. A repeated
        // call therefore still does both, even though no new scan starts.
        scope = sensorScope
        scanResults.clear()

        if (scanning) {
            log("Already scanning")
            return
        }

        log("Starting BLE scan, filter: ${scanFilter.serviceUuid?.uuid}")
        scanning = true
        sensorScope.launch(Dispatchers.Main) {
            scanStateCallback?.invoke(scanning)
        }

        // The 7.5 s timer ends this scan; safeStopBleScan cancels it, so it cannot end a newer one.
        scanTimer = sensorScope.launch(Dispatchers.IO) {

            // After SCAN_PERIOD (7500 ms), the timer clears scanning itself and reports false on
            // Main. This is the same end state safeStopBleScan produces.
            delay(SCAN_PERIOD)
            scanning = false
            getBluetoothAdapter().stopLeScan(leScanCallback)
            sensorScope.launch(Dispatchers.Main) {
                scanStateCallback?.invoke(scanning)
            }
        }

        scanning = true

        // Results arrive through leScanCallback, the same object later passed to stopLeScan, so
        // each stop matches this start.
        getBluetoothAdapter().startLeScan(leScanCallback)
    }

    /**
     * Stops scanning for BLE devices.
     */
    fun safeStopBleScan(sensorScope: CoroutineScope) {
        // Does nothing unless a scan is running, so a second call only logs.
        if (!scanning)
        {
            log("Already stopped")
            return
        }
                scanTimer?.cancel()
                getBluetoothAdapter().stopLeScan(leScanCallback)

            log("Stopping BLE scan")
            scanning = false
            sensorScope.launch(Dispatchers.Main) {
                scanStateCallback?.invoke(scanning)
            }

    }

    private fun getBluetoothAdapter(): BluetoothAdapter {
        return adapterLazy.value
    }

    private fun connectJamesManager(device1: BleDevice, scope: CoroutineScope) {

        val manager = jamesManager
        if (manager == null) {
            val jamesManager = GattManager(context)
            this.jamesManager = jamesManager


            // Each method below finds the BleDevice by comparing MAC addresses against
            // connectedDevices, so events from addresses not in that list change nothing. The
            // exceptions are the data callbacks, which fire before the lookup.
            jamesManager.listener = object : DataListener {
                override fun onDataBlock(
                    device: BluetoothDevice,
                    rssi: Int,
                    values: Array<Int>,
                    timestamp: Long
                ) {
                    // The first block reports the move to RECEIVING, as GSR samples and RR
                    // intervals do.
                    for (sensor in connectedDevices) {
                        if (sensor.device!!.address == device.address)
                        {
                            if (sensor.state != BleDevice.ConnectionState.RECEIVING) {
                                sensor.state = BleDevice.ConnectionState.RECEIVING
                                scope.launch(Dispatchers.Main) { stateCallback?.invoke(sensor, BleDevice.ConnectionState.RECEIVING) }
                            }
                            scope.launch(Dispatchers.Main) {
                                // rawDataCallback gets the device's name as its device argument
                                // and is posted on Main for every block, not just the first.
                                rawDataCallback?.invoke(
                                    sensor.name,
                                    rssi,
                                    values,
                                    timestamp)
                            }
                        }
                    }
                }

                override fun onDeviceReady(device: BluetoothDevice) {
                    Log.d("Ble_connect_fragment","onDeviceReadyJm2:"+device.address)
                    for (sensor in connectedDevices) {
                        if (device.address == sensor.device?.address)
                        {
                            // continue skips the two-byte command, so a flagged device receives
                            // only READY_COMMAND.
                            if (sensor.readyCommandFlag == 1) {
                                this@SensorManager.jamesManager?.sendCommand(DeviceCommands.READY_COMMAND)
                                continue
                            }
                            this@SensorManager.jamesManager?.let { gattManager ->
                                // 0xAC10 sent in little-endian byte order
                                val buffer = ByteBuffer.allocate(2)
                                // putShort writes big-endian bytes AC 10; reversing the array
                                // sends 10 AC.
                                buffer.putShort(0xAC10.toShort())
                                gattManager.sendCommand(buffer.array().reversedArray())
                            }
                        }
                    }
                }

                override  fun onBluetoothGattTurnedOff() {
                    Log.e("Ble_connect_fragment","onBluetoothGattTurnedOff:")

                }
                override   fun onDeviceConnected(device: BluetoothDevice) {
                    for (sensor in connectedDevices) {
                        if (sensor.device!!.address == device.address)
                        {
                            // CONNECTED is reported on every call, unlike RECEIVING, which is
                            // reported once per change.
                            sensor.state=BleDevice.ConnectionState.CONNECTED

                            Log.d("Ble_connect_fragment","onDeviceConnectedJm2:"+device.address)
                            scope.launch(Dispatchers.Main) {
                                stateCallback?.invoke(
                                    sensor,
                                    BleDevice.ConnectionState.CONNECTED)
                            }
                        }
                    }
                }


                override fun onDeviceLost(device: BluetoothDevice) {
                }

                override fun onBatteryValueReceived(device: BluetoothDevice, value: Int) {

                    for (sensor in connectedDevices) {
                        if (sensor.device!!.address == device.address)
                        {
                            // The received value is stored in sensor.rssi and passed in
                            // infoCallback's rssi argument, with firmware and hardware null.
                            sensor.rssi = value
                            sensor.lastUpdate = Date().time
                            scope.launch(Dispatchers.Main) {
                                infoCallback?.invoke(
                                    sensor,
                                    null,
                                    null,
                                    value)
                            }
                        }
                    }
                }

                override fun onOperationResult(
                    device: BluetoothDevice,
                    operationCode: OperationCode,
                    statusCode: StatusCode,
                    value: Int?
                ) {
                    for (sensor in connectedDevices) {
                        if (sensor.device!!.address == device.address)
                        {
                            scope.launch(Dispatchers.Main) {
                               this@SensorManager

                            }
                        }
                    }
                }




                override fun onFirmwareVersion(device: BluetoothDevice, version: String) {

                    for (sensor in connectedDevices) {
                        if (sensor.device!!.address == device.address)
                        {

                            // Firmware updates also refresh lastUpdate; the hardware version
                            // handler below does not.
                            sensor.firmware=version
                            sensor.lastUpdate = Date().time
                            scope.launch(Dispatchers.Main) {
                                infoCallback?.invoke(
                                    sensor,
                                    version,
                                    null,
                                    null)
                            }
                        }
                    }

                }

                override fun onHardwareVersion(device: BluetoothDevice, version: String) {

                    for (sensor in connectedDevices) {
                        if (sensor.device!!.address == device.address)
                        {
                            sensor.hardwareVersion=version
                            scope.launch(Dispatchers.Main) {
                                infoCallback?.invoke(
                                    sensor,
                                    null,
                                    version,
                                    null)
                            }
                        }
                    }

                }

                override fun onSensorValue(
                    device: BluetoothDevice,
                    timeStamp: Long,
                    flags: Int,
                    value: Int
                ) {
                    // Fires on the listener thread before the address lookup, for any device.
                    // Example: flags 0x03 gives rsc true, and 0x02 gives false.
                    gsrCallback?.invoke(
                        timeStamp,
                        flags and 0x01 == 0x01,
                        value
                    )
                    for (sensor in connectedDevices)
                    {
                        if (sensor.device!!.address == device.address)
                        {
                            // The first GSR sample moves the device to RECEIVING, and that change
                            // is reported only once.
                            if(sensor.state!=BleDevice.ConnectionState.RECEIVING) {
                                sensor.state = BleDevice.ConnectionState.RECEIVING
                                scope.launch(Dispatchers.Main) {
                                    stateCallback?.invoke(
                                        sensor,
                                        BleDevice.ConnectionState.RECEIVING
                                    )
                                }
                            }
                        }
                    }
                }




                override fun onAccelerometer(
                    device: BluetoothDevice,
                    timeStamp: Long,
                    flags: Int,
                    value1: Int,
                    value2: Int,
                    value3: Int
                ) {
                    // Uses the same bit-0 rule as onSensorValue, but does no address lookup and no
                    // state change.
                    gsrPackCallback?.invoke(
                        timeStamp,
                        flags and 0x01 == 0x01,
                        value1,
                        value2,
                        value3
                    )
                }


                override  fun onDeviceConnecting(device: BluetoothDevice) {
                    Log.d("Ble_connect_fragment","onDeviceConnectingJm2:")
                    for (sensor in connectedDevices) {
                        if (sensor.device!!.address == device.address)
                        {
                            // CONNECTING is reported on every call, with no check of the earlier
                            // state.
                            sensor.state=BleDevice.ConnectionState.CONNECTING

                            scope.launch(Dispatchers.Main) {
                                stateCallback?.invoke(
                                    sensor,
                                    BleDevice.ConnectionState.CONNECTING)
                            }
                        }
                    }


                }

                override   fun onAclConnected(device: BluetoothDevice) {
                }

                override    fun onDeviceDisconnected(device: BluetoothDevice) {
                    // The match is removed after the loop, because removing from an ArrayList
                    // during for-each iteration throws ConcurrentModificationException.
                    var remove:BleDevice?=null
                    for (sensor in connectedDevices) {
                        if (sensor.device!!.address == device.address) {
                            sensor.state=BleDevice.ConnectionState.NOT_CONNECTED
                            scope.launch(Dispatchers.Main) {
                                stateCallback?.invoke(
                                    sensor,
                                    BleDevice.ConnectionState.NOT_CONNECTED)
                            }
                            remove=sensor

                        }
                    }
                    if (remove != null) {
                        // After removal, later events from this address find no entry and are
                        // ignored until connectSensor adds it again.
                        connectedDevices.remove(remove)
                    }
                }

                override    fun onLinkLoss(device: BluetoothDevice) {
                    Log.d("Ble_connect_fragment","onLinklossOccurJm2:"+device.address)
                }

                override   fun onDeviceDisconnecting(device: BluetoothDevice) {

                    Log.d("Ble_connect_fragment","onDeviceDisconnectingJm2:"+device.address)
                }

                override fun onServicesDiscovered(device: BluetoothDevice) {
                    Log.d("Ble_connect_fragment","onServicesDiscoveredJm2:"+device.address)

                }
                override    fun onError(device: BluetoothDevice, message: String) {
                    Log.e("Ble_connect_fragment","onErrorJm2:"+device.address+"msg:"+message)

                }

                override fun onUuidsUpdated(device: BluetoothDevice) {
                }

                override fun onRRIntervals(device: BluetoothDevice, rssi: Int,values: Array<Int>) {

                        // Fires on the listener thread for any device, before the address lookup.
                        dataCallback?.invoke(
                            values,
                            rssi)

                    for (sensor in connectedDevices)
                    {
                        if (sensor.device!!.address == device.address)
                        {
                            if(sensor.state!=BleDevice.ConnectionState.RECEIVING) {
                                sensor.state = BleDevice.ConnectionState.RECEIVING
                                scope.launch(Dispatchers.Main) {
                                    stateCallback?.invoke(
                                        sensor,
                                        BleDevice.ConnectionState.RECEIVING
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The listener is attached before connect, so events raised during connection reach
            // it.
            jamesManager.connect(device1.device)
        } else {

            // The existing manager keeps its listener and the scope from its first call.
            manager.connect(device1.device)
        }
    }


    companion object {

        /**
         * Volatile, so a thread reading it outside the lock sees a fully published instance.
         */
        @JvmField @Volatile var instance: SensorManager? = null

        /**
         * Double-checked locking. The unlocked read returns an existing instance quickly, and the
         * second check inside the lock stops two threads from both constructing one. The context
         * argument is used only when a new instance is created.
         */
        fun getInstance(context: Context): SensorManager = instance ?: synchronized(SensorManager::class.java) {
            instance ?: SensorManager(context).also { instance = it }
        }
    }



}
