/*
 * Holds what the app knows about one BLE device (scan data, identity, versions, battery and
 * connection state) and turns its lasting part into JSON and back. A scan result goes through the
 * first constructor. A saved record comes back through Parser.fromJson, which calls the second
 * constructor. toJson writes the same keys that fromJson reads, so a device survives a round trip
 * without its link, signal and state fields. Both constructors start a device as NOT_CONNECTED
 * with connected false.
 */
package app.heartrate

import android.bluetooth.BluetoothDevice
import org.json.JSONException
import org.json.JSONObject

class BleDevice {
    var device: BluetoothDevice? = null     // Device
    var rssi: Int = 0                       // Signal power
    var name: String = ""                   // Device name
    @JvmField var firmware: String = ""
    @JvmField var hardwareVersion: String = ""
    @JvmField var address: String = ""                // Device address
    @JvmField var type: String = ""
    var readyCommandFlag: Int = 0           // 1: READY_COMMAND is sent once the device is ready
    /**
     * Both constructors replace this with NOT_CONNECTED, so a constructed device never starts as
     * NOT_FOUND.
     */
    var state: ConnectionState =
        ConnectionState.NOT_FOUND
    @JvmField var battery: Int = 0
    @JvmField var connected: Boolean = false
    /**
     * Defaults to construction time. The second constructor overwrites it with its argument, which
     * fromJson sets to 0 when dateUpdate is absent.
     */
    var lastUpdate: Long = System.currentTimeMillis()

    /**
     * Builds a device from a scan result. A null name leaves name as the empty string.
     */
    constructor(device: BluetoothDevice?, rssi: Int, name: String?, type: String, address: String) {
        if (name != null) {
            this.name = name
        }
        this.connected = false
        this.state = ConnectionState.NOT_CONNECTED
        this.type = type
        this.device = device
        this.address = address
        this.rssi = rssi
    }

    /**
     * Rebuilds a saved device without a BluetoothDevice, so device stays null and rssi is 0 until
     * a new scan supplies them.
     */
    constructor(
        battery: Int,
        firmware: String,
        name: String,
        type: String,
        address: String,
        lastUpdate: Long
    ) {
        this.name = name
        this.connected = false
        this.state = ConnectionState.NOT_CONNECTED
        this.type = type
        this.address = address
        this.rssi = 0
        this.lastUpdate = lastUpdate
        this.firmware = firmware
        this.battery = battery
    }

    enum class ConnectionState {
        NOT_FOUND,
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED,
        RECEIVING,
        UP_AND_RUNNING,
        LOW_SIGNAL,
        SIGNAL_OK,
    }

    class Parser {
        @Throws(JSONException::class)
        fun fromJson(jsonObject: JSONObject?): BleDevice {
            // A null jsonObject makes this !! throw NullPointerException before any key is read.
            // After that, each missing key falls back to an empty string or 0.
            val name: String = (if (jsonObject?.has("name")!!) jsonObject.getString("name") else "")
            val address: String =
                (if (jsonObject.has("address")) jsonObject.getString("address") else "")
            val type: String =
                (if (jsonObject.has("type")) jsonObject.getString("type") else "")
            val firmwareVer: String = (if (jsonObject.has("firmware")) jsonObject.getString("firmware") else "")
            val battery: Int = (if (jsonObject.has("battery")) jsonObject.getInt("battery") else 0)
            // dateUpdate is the key toJson uses for lastUpdate.
            val lastUpdate: Long =
                (if (jsonObject.has("dateUpdate")) jsonObject.getLong("dateUpdate") else 0)
            return BleDevice(battery, firmwareVer, name, type, address, lastUpdate)
        }
    }

    companion object {
        /**
         * One shared parser; it holds no state, so every caller can reuse it.
         */
        val PARSER = Parser()
    }

    /**
     * Writes only the fields fromJson reads back. rssi, hardwareVersion, readyCommandFlag, state,
     * connected and device are not saved.
     */
    fun toJson(): JSONObject {
        val jsonDevice = JSONObject()
        jsonDevice.put("name", name)
        jsonDevice.put("address", address)
        jsonDevice.put("type", type)
        jsonDevice.put("firmware", firmware)
        jsonDevice.put("battery", battery)
        jsonDevice.put("dateUpdate", lastUpdate)
        return jsonDevice
    }
}
