// Stands in for the study backend: the sessions host and the mongo host that app.repository's
// ApiRepository and MongoRepository talk to (both served here, the paths do not collide). Every
// answer comes from the state it keeps in memory: one seeded tester, the tokens it issued,
// registered sensors, a firmware record, uploaded readings and logged events.
// Start it alone with `main` (port as argument, default 8080), or in-process with StudyBackend().start().
package standin

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Each HTTP request is answered under one lock. handle parses the JSON body and the bearer token.
 * answer picks the endpoint from the method and path, and returns a status with a map. handle then
 * writes that map back as JSON and turns any exception into a 400. Every endpoint other than the
 * logins, the reset e-mail and the event log needs a token that issue put in tokens. Firmware
 * downloads go to their own, more specific context. The session stream listens on its own socket
 * threads from construction on, even before start is called.
 */
class StudyBackend(port: Int = 0) {

    class Tester(val id: String, val username: String, var password: String) {
        /** Firmware of the tester's registered GSR sensor, null while none is registered. */
        var firmware: String? = null
        var devices: Any? = null
        var firebase: Any? = null
    }

    class Upload(val tester: Tester, val sessionId: String, val packet: Map<*, *>)

    val testers = listOf(Tester("1001", "tester@example.org", "tester"))
    val tokens = mutableMapOf<String, Tester>()
    /** Sensor address -> the tester who registered it. */
    val sensors = mutableMapOf<String, Tester>()
    /** The firmware release sensors should run. */
    var firmware = "2.0"
    val uploads = mutableListOf<Upload>()
    val events = mutableListOf<Map<*, *>>()
    val resetMails = mutableListOf<String>()

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The base URL the app's `backend.url` setting takes. */
    val url get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply {
        server.createContext("/") { handle(it) }
        server.createContext("/firmware/") { serveFirmware(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (code, answer) = try {
            val text = exchange.requestBody.readBytes().decodeToString()
            val body = if (text.isBlank()) emptyMap<Any, Any>() else json.fromJson(text) as Map<*, *>
            val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
            answer(exchange.requestMethod + " " + exchange.requestURI.path, exchange.requestURI.rawQuery, body, tokens[bearer])
        } catch (e: Exception) {
            400 to error("bad request: $e")
        }
        val bytes = json.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(message: String) = mapOf("error" to message)

    private fun issue(tester: Tester) = 200 to mapOf("jwt" to UUID.randomUUID().toString().also { tokens[it] = tester })

    private fun needsUpdate(tester: Tester) = tester.firmware != null && tester.firmware != firmware

    private fun answer(call: String, query: String?, body: Map<*, *>, who: Tester?): Pair<Int, Any> {
        val ok = 200 to emptyMap<String, Any>()
        // Reachable before login: the logins, the reset e-mail and the error log.
        when (call) {
            "POST /testers/auth/login" ->
                return testers.find { it.username == body["username"] && it.password == body["password"] }?.let { issue(it) }
                    ?: (401 to error("wrong username or password"))
            "POST /testers/auth/loginWithSensor" ->
                return sensors[body["mac"]]?.let { issue(it) } ?: (401 to error("unknown sensor"))
            "GET /testers/reset/sendEmail" -> {
                val email = query?.split("&")?.map { it.split("=", limit = 2) }?.find { it[0] == "email" }?.getOrNull(1)
                    ?.let { URLDecoder.decode(it, "UTF-8") }
                if (testers.none { it.username == email }) return 404 to error("unknown e-mail")
                resetMails += email!!
                return ok
            }
            "POST /testers/events" -> {
                events += body
                return ok
            }
        }
        if (who == null) return 401 to error("unknown token")
        val upload = Regex("POST /testers/media/([^/]+)/testerBackup").matchEntire(call)
        when {
            call == "POST /testers/auth/validate" -> {
                val tester = tokens[body["token"]] ?: return 401 to error("unknown token")
                return 200 to mapOf("tester" to mapOf(
                    "id" to tester.id, "username" to tester.username, "has_biometrics" to true,
                    "required_devices" to mapOf("hr" to false, "gsr" to true), "is_observer" to false,
                    "update_firmware" to needsUpdate(tester), "panels" to emptyList<Any>()))
            }
            call == "POST /testers/firebase" -> who.firebase = body
            call == "PUT /testers/password" -> {
                if (body["oldPassword"] != who.password) return 400 to error("wrong password")
                who.password = body["newPassword"] as String
            }
            call == "GET /testers/devices/checkUpdate" -> return 200 to mapOf("update" to needsUpdate(who))
            call == "GET /testers/devices/updateLink" -> return 200 to mapOf("url" to url + "firmware/$firmware.zip")
            call == "GET /testers/devices/updateSuccess" -> if (who.firmware != null) who.firmware = firmware
            call == "POST /testers/devices/register" -> {
                val devices = body["devices"] as Map<*, *>
                who.devices = devices
                for (kind in listOf("hr", "gsr")) {
                    val device = devices[kind] as? Map<*, *> ?: continue
                    (device["mac"] as? String)?.let { sensors[it] = who }
                    if (kind == "gsr") who.firmware = device["firmware"] as? String
                }
            }
            upload != null -> {
                val packets = body["data"] as List<*>
                packets.forEach { uploads += Upload(who, upload.groupValues[1], it as Map<*, *>) }
                return 200 to mapOf("result" to "done")
            }
            call == "POST /historic" -> {
                val range = (body["start"] as Number).toLong()..(body["end"] as Number).toLong()
                val mine = uploads.filter { it.tester == who && (it.packet["timestampunix"] as? Number)?.toLong() in range }
                return 200 to mine.groupBy { it.sessionId }.map { (session, list) ->
                    val names = list.map { (it.packet["measure"] as? Map<*, *>)?.get("name") }
                    mapOf("_id" to session, "total" to list.size, "gsr" to names.count { it == "gsr" },
                        "acc" to names.count { it == "acc" }, "ars" to names.count { it == "ars" })
                }
            }
            else -> return 404 to error("no such endpoint: $call")
        }
        return ok
    }

    // Session stream: the socket app.streaming.SessionStreamer opens (`stream.url`). Each
    // line it sends is a JSON record or state message, kept in `streamed`; each is answered {"ok":true}.
    val streamed = java.util.Collections.synchronizedList(mutableListOf<Map<*, *>>())
    private val streamServer = java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))
    val streamUrl get() = "tcp://127.0.0.1:${streamServer.localPort}"

    init {
        kotlin.concurrent.thread(isDaemon = true) {
            while (true) {
                val socket = runCatching { streamServer.accept() }.getOrNull() ?: break
                kotlin.concurrent.thread(isDaemon = true) {
                    val reply = socket.getOutputStream().bufferedWriter()
                    runCatching {
                        socket.getInputStream().bufferedReader().forEachLine {
                            streamed += json.fromJson(it) as Map<*, *>
                            reply.write("{\"ok\":true}\n")
                            reply.flush()
                        }
                    }
                    socket.close()
                }
            }
        }
    }

    // Firmware update over DFU: the release's zip, which updateLink points at, served as a plain download.

    /**
     * The zip of release [firmware] as the Nordic DFU library reads it: manifest.json naming the
     * application image and its init packet. The image is the release text repeated to 10 kB; the init
     * packet is this stand-in's own: the image's length and CRC32, little-endian, then the release
     * (what standin.DfuTarget checks and installs).
     */
    fun firmwareZip(): ByteArray {
        val image = "JM2 application $firmware\n".repeat(10_000 / (17 + firmware.length)).toByteArray()
        val crc = CRC32().apply { update(image) }.value.toInt()
        val init = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(image.size).putInt(crc).array() + firmware.toByteArray()
        val manifest = """{"manifest":{"application":{"bin_file":"application.bin","dat_file":"application.dat"}}}"""
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            for ((name, bytes) in listOf("manifest.json" to manifest.toByteArray(), "application.bin" to image, "application.dat" to init)) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    @Synchronized
    private fun serveFirmware(exchange: HttpExchange) {
        val zip = if (exchange.requestURI.path == "/firmware/$firmware.zip") firmwareZip() else null
        exchange.responseHeaders.add("Content-Type", "application/zip")
        exchange.sendResponseHeaders(if (zip == null) 404 else 200, zip?.size?.toLong() ?: -1)
        exchange.responseBody.use { if (zip != null) it.write(zip) }
    }
}

fun main(args: Array<String>) {
    val backend = StudyBackend(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Stand-in study backend on " + backend.url + " (tester@example.org / tester)")
}
