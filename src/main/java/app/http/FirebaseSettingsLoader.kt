/*
 * Groups unrelated helpers under one class: a task continuation that logs failed settings fetches,
 * a response handler with an empty body, bit-mask and ZigZag decoding, and a routine that pins a
 * widget's position and size on two axes against a container through a system object. The
 * companion holds a shared instance and a three-slot flag array that starts all false.
 */
package app.http

import android.util.Log
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import okhttp3.Request
import okhttp3.Response
import p6.z9_2
import z6.b1_2
import z6.z0_2

class FirebaseSettingsLoader: ResponseHandler, Continuation<Any?, Any?>, z0_2 {

  override fun a(): Any? {
    // read without using the value
    b1_2.b
    return z9_2.t.a().e()
  }

  /**
   * Logs only when the task failed, and returns null whatever the task produced.
   */
  override fun then(task: Task<Any?>): Any? {
    if (!task.isSuccessful) {
      Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
    }
    return null
  }

  override fun handleResponse(request: Request?, response: Response) {
  }

  companion object {

    /**
     * True only when every bit of mask is set in flags. Flags 0b110 with mask 0b010 gives true,
     * mask 0b011 gives false, and a zero mask gives true.
     */
    @JvmStatic
    fun hasFlag(flags: Int, mask: Int): Boolean = (flags and mask) == mask

    @JvmStatic
    fun decodeZigZag32(n: Int): Int {
      // Undoes ZigZag encoding by XORing the shifted value with all ones for odd n, so 3 decodes
      // to -2 and 4 decodes to 2.
      return n ushr 1 xor -(n and 1)
    }

    @JvmStatic
    fun decodeZigZag64(n: Long): Long {
      // Same decoding on 64 bits; ushr shifts in a zero so the sign bit does not spread before the
      // XOR.
      return n ushr 1 xor -(n and 1)
    }

    @JvmField
    var initializedFlags = BooleanArray(3)

    @JvmField
    val INSTANCE = FirebaseSettingsLoader()

    @JvmStatic
    fun resolveDimensions(container: p0.e_2, system: n0.d_2, widget: p0.d_2) {
      // Both markers start at -1 and become 2 only for an axis resolved below, so an axis that is
      // not handled keeps -1.
      widget.n = -1
      widget.o = -1
      if (container.T[0] != 2 &&
        widget.T[0] == 4
      ) {
        val left = widget.I.g
        // right is counted back from the container's o() by widget.K.g. For example, left 10, o()
        // 200 and K.g 30 give right 170 and a span V of 160.
        val right: Int = container.o() - widget.K.g
        widget.I.i = system.l(widget.I)
        widget.K.i = system.l(widget.K)
        system.e(widget.I.i, left)
        system.e(widget.K.i, right)
        widget.n = 2
        widget.Z = left
        widget.V = right - left
        // The span is raised to c0 when the computed width is smaller.
        if (widget.V < widget.c0) {
          widget.V = widget.c0
        }
      }
      if (container.T[1] != 2 &&
        widget.T[1] == 4
      ) {
        val top: Int = widget.J.g
        val bottom: Int = container.k() -
          widget.L.g
        widget.J.i = system.l(widget.J)
        widget.L.i = system.l(widget.L)
        system.e(widget.J.i, top)
        system.e(widget.L.i, bottom)
        // An extra M anchor is registered and pinned at top plus b0 when b0 is positive or h0
        // equals 8.
        if (widget.b0 > 0 ||
          widget.h0 == 8
        ) {
          widget.M.i = system.l(widget.M)
          system.e(
            widget.M.i, top + widget.b0
          )
        }
        widget.o = 2
        widget.a0 = top
        // Same span rule as the first axis, with d0 as the lower bound for W.
        widget.W = bottom - top
        if (widget.W < widget.d0) {
          widget.W = widget.d0
        }
      }
    }
  }
}
