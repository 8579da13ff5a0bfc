// Stands in for the BLE devices the app talks to: the GSR sensor (advertising as MP_J2: device
// information, battery and the GSR service 3524cb3e-… with its control point and notifications) and
// a heart-rate strap (heart rate service 0x180D/0x2A37, device information, battery), plus the NFC
// tag on the sensor. They answer the app's scan, connect, writes, reads and notifications through
// Robolectric's Bluetooth shadows, asynchronously like a radio: a radio thread ticks every 100 ms
// and every answer is posted to the main looper. Readings are computed from each device's state
// (skin conductance, heart rate, posture, battery drained by streaming), not replayed.
// SensorDevices.start() makes both devices present and advertising (and turns the phone's
// Bluetooth on); stop() takes them away.
package standin

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.sin

/**
 * A single radio thread posts a tick to the main looper every 100 ms. Each tick delivers the
 * advertisements of the devices that are not connected to the registered LE scan callbacks, and
 * lets each device stream. A connection reaches a device through the shadow's connection
 * interceptor. From then on the device's Link sits between the shadow and the app's callback: it
 * updates the device's state and then posts the answer. So every change on the device side and
 * every callback to the app runs on the main thread.
 */
class SensorDevices private constructor() {
    val gsr = GsrSensor("D4:CA:6E:12:34:56")
    val strap = HeartRateStrap("E8:11:0B:4F:2A:07")
    private val devices = listOf(gsr, strap)
    private val radio: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stand-in radio").apply { isDaemon = true } }

    private fun tick() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // With the phone's Bluetooth off a scan hears nothing.
        val scanners = if (adapter.isEnabled) shadowOf(adapter).leScanCallbacks.toList() else emptyList()
        for (device in devices) {
            // Only callbacks registered through BluetoothAdapter.startLeScan hear these
            // advertisements, which repeat each tick at a fixed RSSI. Scans made through
            // BluetoothLeScanner get no results from these devices.
            if (!device.connected) scanners.forEach { it.onLeScan(device.device, device.rssi, device.advertisement()) }
            device.tick()
        }
    }

    fun stop() {
        radio.shutdownNow()
        devices.forEach { it.disconnect() }
    }

    companion object {
        /** Both devices in range and advertising, with the phone's Bluetooth on. */
        fun start(): SensorDevices = SensorDevices().apply {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            radio.scheduleAtFixedRate({ main.post { tick() } }, 0, 100, TimeUnit.MILLISECONDS)
        }
    }
}

private val main get() = Handler(Looper.getMainLooper())
private fun uuid16(short: Int): UUID = UUID.fromString("0000%04x-0000-1000-8000-00805f9b34fb".format(short))
private fun gsrUuid(prefix: String): UUID = UUID.fromString("$prefix-a174-11e9-a2a3-2a2ae2dbcce4")
private val CCCD = uuid16(0x2902)

/** A peripheral: its GATT table, the characteristics the app enabled, and the link to the app's callback. */
abstract class StandInDevice(val address: String, val name: String, val rssi: Int) {
    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    /** Battery level in percent at start; streaming drains it. */
    var batteryAtStart = 85
    protected var samplesSent = 0
    val battery get() = (batteryAtStart - samplesSent / 6000).coerceAtLeast(0)
    var connected = false
        private set
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    private val notifying = mutableSetOf<UUID>()
    private val services by lazy { buildServices() + service(0x180F, characteristic(uuid16(0x2A19), PROPERTY_READ or PROPERTY_NOTIFY)) }

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { newGatt -> accept(newGatt) }
    }

    protected abstract fun buildServices(): List<BluetoothGattService>
    protected abstract fun advertisedData(): ByteArray
    /** The current value of a readable characteristic. */
    protected open fun read(uuid: UUID): ByteArray = when (uuid) {
        uuid16(0x2A19) -> byteArrayOf(battery.toByte())
        else -> ByteArray(0)
    }
    protected open fun written(uuid: UUID, value: ByteArray) {}
    internal open fun tick() {}
    protected open fun onDisconnected() {}

    /** Legacy advertisement: flags, complete local name, then what the device adds, zero-padded to 62 bytes. */
    fun advertisement(): ByteArray {
        val nameBytes = name.toByteArray()
        return (byteArrayOf(2, 0x01, 0x06, (nameBytes.size + 1).toByte(), 0x09) + nameBytes + advertisedData()).copyOf(62)
    }

    protected fun service(short: Int, vararg characteristics: BluetoothGattCharacteristic) = service(uuid16(short), *characteristics)

    protected fun service(uuid: UUID, vararg characteristics: BluetoothGattCharacteristic) =
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { characteristics.forEach { addCharacteristic(it) } }

    protected fun characteristic(uuid: UUID, properties: Int) =
        BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            if (properties and PROPERTY_NOTIFY != 0) {
                addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            }
        }

    /** Sends a notification if the app enabled it on [uuid]. */
    protected fun notify(uuid: UUID, value: ByteArray) {
        val gatt = gatt ?: return
        val app = app ?: return
        if (!connected || uuid !in notifying) return
        val c = services.firstNotNullOfOrNull { it.getCharacteristic(uuid) } ?: return
        main.post {
            @Suppress("DEPRECATION")
            c.value = value
            app.onCharacteristicChanged(gatt, c, value)
        }
    }

    fun disconnect() {
        gatt?.let { main.post { shadowOf(it).notifyDisconnection(address) } }
    }

    private fun accept(newGatt: BluetoothGatt) {
        val shadow = shadowOf(newGatt)
        for (s in services) {
            shadow.addDiscoverableService(s)
            for (c in s.characteristics) {
                if (c.properties and PROPERTY_NOTIFY != 0) shadow.allowCharacteristicNotification(c)
                @Suppress("DEPRECATION")
                if (c.properties and PROPERTY_READ != 0) c.value = read(c.uuid)
            }
        }
        gatt = newGatt
        app = shadow.gattCallback
        shadow.setGattCallback(Link(newGatt))
        // Every connection attempt succeeds here, with none of the link failures or timeouts a
        // real radio can give.
        main.post { shadow.notifyConnection(address) }
    }

    /** Sits between the shadow and the app's callback: the device side of each call, then the answer posted. */
    private inner class Link(private val gatt: BluetoothGatt) : BluetoothGattCallback() {
        private fun answer(block: BluetoothGattCallback.() -> Unit) {
            val app = app ?: return
            main.post { app.block() }
        }

        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            connected = newState == BluetoothProfile.STATE_CONNECTED
            if (!connected) {
                // Enabled notifications are dropped on every disconnect, as a peripheral does for
                // an unbonded phone; for a bonded phone they would survive.
                notifying.clear()
                onDisconnected()
            }
            answer { onConnectionStateChange(g, status, newState) }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = answer { onServicesDiscovered(g, status) }

        @Suppress("DEPRECATION")
        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val uuid = descriptor.characteristic.uuid
            // Any value other than the disable value switches the stream on, so notifications and
            // indications are not told apart.
            if (descriptor.value.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) notifying -= uuid else notifying += uuid
            answer { onDescriptorWrite(g, descriptor, status) }
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            val fresh = read(c.uuid)
            c.value = fresh
            answer { onCharacteristicRead(g, c, fresh, status) }
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val value = c.value.copyOf()
            answer { onCharacteristicWrite(g, c, status) }
            written(c.uuid, value)
        }
    }
}

/** The GSR sensor: control point commands (little-endian op codes) and the GSR, HR and accelerometer streams. */
class GsrSensor(address: String) : StandInDevice(address, "MP_J2_" + address.takeLast(8).replace(":", ""), -58) {
    var firmware = "1.0.7"
    /** Null: the device information service has no hardware revision characteristic. */
    var hardware: String? = "J2-rev3"
    /** Skin conductance the electrodes measure; below 50 reads as electrodes off. */
    var skinConductance = 600
    var heartRate = 72
    var acquiring = false
        private set
    /** Device clock in 10 ms units, set by the start command. */
    private var clock = 0L

    /** The tag on the sensor: its address (reversed) at payload bytes 23..28 and its name at 39..50, as the app reads them. */
    fun nfcMessage(): NdefMessage {
        val payload = ByteArray(51)
        address.split(":").map { it.toInt(16).toByte() }.reversed().toByteArray().copyInto(payload, 23)
        name.toByteArray().copyOf(12).copyInto(payload, 39)
        return NdefMessage(NdefRecord.createMime("application/octet-stream", payload))
    }

    /**
     * Touches the phone with the tag while [activity] holds NFC foreground dispatch: the intent
     * Android's NFC service sends through the dispatch PendingIntent (null filters match NDEF first).
     * Returns the intent the system then hands to the activity's onNewIntent.
     */
    fun tapTag(activity: Activity): Intent {
        val nfc = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        val fillIn = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .setType("application/octet-stream")
            .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
            .putExtra(NfcAdapter.EXTRA_ID, address.replace(":", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray())
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(nfcMessage()))
        nfc.intent.send(activity, Activity.RESULT_OK, fillIn)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    override fun buildServices() = listOf(
        service(0x180A, *listOfNotNull(characteristic(uuid16(0x2A26), PROPERTY_READ), hardware?.let { characteristic(uuid16(0x2A27), PROPERTY_READ) }).toTypedArray()),
        service(
            gsrUuid("3524cb3e"),
            characteristic(CONTROL, PROPERTY_WRITE),
            characteristic(CONTROL_REPLY, PROPERTY_NOTIFY),
            characteristic(GSR, PROPERTY_NOTIFY),
            characteristic(HR, PROPERTY_NOTIFY),
            characteristic(ACC, PROPERTY_NOTIFY),
            characteristic(gsrUuid("3524d658"), PROPERTY_NOTIFY),
        ),
    )

    override fun advertisedData() = ByteArray(0)

    override fun read(uuid: UUID): ByteArray = when (uuid) {
        uuid16(0x2A26) -> firmware.toByteArray()
        uuid16(0x2A27) -> hardware!!.toByteArray()
        else -> super.read(uuid)
    }

    override fun written(uuid: UUID, value: ByteArray) {
        if (uuid != CONTROL || value.size < 2) return
        val op = (value[0].toInt() and 0xFF) or ((value[1].toInt() and 0xFF) shl 8)
        var extra: Int? = null
        val status = when (op) {
            0xAC01 -> {
                if (value.size >= 6) clock = (value[2].toLong() and 0xFF shl 24) or (value[3].toLong() and 0xFF shl 16) or (value[4].toLong() and 0xFF shl 8) or (value[5].toLong() and 0xFF)
                acquiring = true
                0x0000
            }
            0xAC02 -> { acquiring = false; 0x0000 }
            0xAC10 -> if (acquiring) 0xFF01 else 0xFF00
            0xAC0F -> { extra = samplesSent * 5; 0x0000 }
            0xAC0B, 0xAC0C -> { samplesSent = 0; 0x0000 }
            else -> 0xFFFF
        }
        val reply = byteArrayOf(value[0], value[1], status.toByte(), (status shr 8).toByte())
        notify(CONTROL_REPLY, if (extra == null) reply else reply + byteArrayOf((extra shr 24).toByte(), (extra shr 16).toByte(), (extra shr 8).toByte(), extra.toByte()))
    }

    override fun onDisconnected() {
        acquiring = false
    }

    /** One GSR sample per tick (10 Hz); heart rate and posture once a second. */
    override fun tick() {
        if (!connected || !acquiring) return
        clock += 10
        val counter = samplesSent++
        val conductance = (skinConductance + 40 * sin(counter / 50.0)).toInt().coerceIn(0, 0xFFFF)
        notify(GSR, byteArrayOf((counter shr 8).toByte(), counter.toByte(), 1, (conductance shr 8).toByte(), conductance.toByte()))
        if (counter % 10 == 0) {
            val seconds = (clock / 100).toInt()
            val rr = 60000 / heartRate
            notify(HR, byteArrayOf((seconds shr 8).toByte(), seconds.toByte(), 1, heartRate.toByte(), (rr shr 8).toByte(), rr.toByte()))
            val sway = (8 * sin(counter / 30.0)).toInt()
            notify(ACC, byteArrayOf((counter shr 8).toByte(), counter.toByte(), (128 + sway).toByte(), (128 - sway).toByte(), 192.toByte(), 0))
        }
    }

    companion object {
        val CONTROL: UUID = gsrUuid("3524cda0")
        val CONTROL_REPLY: UUID = gsrUuid("3524cef4")
        val GSR: UUID = gsrUuid("3524d0d4")
        val HR: UUID = gsrUuid("3524d408")
        val ACC: UUID = gsrUuid("3524d548")
    }
}

/** The chest strap: a heart rate measurement (flags, bpm, one RR in 1/1024 s, little-endian) each second once enabled. */
class HeartRateStrap(address: String) : StandInDevice(address, "Coospo H6 " + address.takeLast(5).replace(":", ""), -64) {
    var heartRate = 68
    /** Measurement flags: 0x10 is an 8-bit rate with RR intervals; bit 0 makes the rate 16-bit, bit 3 adds energy expended. */
    var flags = 0x10
    private var ticks = 0

    override fun buildServices() = listOf(
        service(0x180A, characteristic(uuid16(0x2A26), PROPERTY_READ), characteristic(uuid16(0x2A27), PROPERTY_READ), characteristic(uuid16(0x2A28), PROPERTY_READ)),
        service(0x180D, characteristic(uuid16(0x2A37), PROPERTY_NOTIFY)),
    )

    /** Complete list of 16-bit services: heart rate. */
    override fun advertisedData() = byteArrayOf(3, 0x03, 0x0D, 0x18)

    override fun read(uuid: UUID): ByteArray = when (uuid) {
        uuid16(0x2A26) -> "H6-1.4".toByteArray()
        uuid16(0x2A27) -> "H6".toByteArray()
        uuid16(0x2A28) -> "2.3.1".toByteArray()
        else -> super.read(uuid)
    }

    override fun tick() {
        if (!connected || ++ticks % 10 != 0) return
        val bpm = heartRate + (ticks / 10) % 5 - 2
        val rr = 61440 / bpm
        samplesSent++
        val rate = if (flags and 0x01 != 0) byteArrayOf(bpm.toByte(), (bpm shr 8).toByte()) else byteArrayOf(bpm.toByte())
        // Energy expended is always 300 kJ (0x012C) here, where the heart rate service reports a
        // running total since the last reset.
        val energy = if (flags and 0x08 != 0) byteArrayOf(0x2C, 0x01) else ByteArray(0)
        val intervals = if (flags and 0x10 != 0) byteArrayOf(rr.toByte(), (rr shr 8).toByte()) else ByteArray(0)
        notify(uuid16(0x2A37), byteArrayOf(flags.toByte()) + rate + energy + intervals)
    }
}
