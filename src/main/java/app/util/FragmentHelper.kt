/*
 * The three scope functions all return the owner's lifecycleScope, whose coroutines are cancelled
 * when the owner is destroyed. One Tester adapter serves both directions. parseTester turns any
 * exception, such as malformed JSON or a shape that does not fit Tester, into null, and the JSON
 * literal null also gives null.
 */
package app.util

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import altefen.studies.jalvifen.repository.backend.models.Tester
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Small helpers the screens share: the coroutine scope of a screen, a debug log, and the stored
 * tester's JSON form.
 */
object FragmentHelper {
    private val testerAdapter = Moshi.Builder().build().adapter(Tester::class.java)

    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun sensorScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun log(message: String) {
        Log.d("FragmentHelper", message)
    }

    /**
     * Moshi's output string is parsed into a JSONObject. Moshi's default writer leaves null
     * properties out, so those keys are absent.
     */
    @JvmStatic
    fun toJson(tester: Tester): JSONObject = JSONObject(testerAdapter.toJson(tester))

    /** The tester stored as [json], or null when it can't be read; [tester] is the empty default. */
    @JvmStatic
    fun parseTester(tester: Tester, json: String): Tester? =
        try { testerAdapter.fromJson(json) } catch (e: Exception) { null }
}
