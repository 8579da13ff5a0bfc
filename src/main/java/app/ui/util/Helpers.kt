/*
 * Collects unrelated helpers: companion functions for Material corner treatments and elevation
 * overlays, animator sets, MediaStore URI checks, lenient string formatting, set removal and
 * argument checks. Instances act as a Lifecycle that starts each listener at once and never stops
 * it, and as a flag supplier that reads the measurement config. They also parse points from JSON
 * and open classpath resources. The two shared instances, instance and fallback, are separate
 * objects.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.ContentResolver
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewParent
import androidx.core.view.ViewCompat
import androidx.lifecycle.viewModelScope as lifecycleViewModelScope
import androidx.lifecycle.ViewModel
import com.google.common.collect.Multiset
import app.config.MeasurementConfig
import app.flags.FlagSupplier
import com.airbnb.lottie.parser.PointFParser
import com.airbnb.lottie.parser.moshi.JsonReader
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapePath
import java.io.InputStream
import java.net.URL
import java.util.Objects
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

open class Helpers : Lifecycle, FlagSupplier {
    companion object {

        private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

        /**
         * Any mode other than CUT, including unknown values, yields a rounded corner.
         */
        fun forMode(mode: Int): CornerTreatment {
            return when (mode) {
                CornerFamily.ROUNDED -> RoundedCornerTreatment()
                CornerFamily.CUT -> CutCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }

        val ViewModel.viewModelScope: CoroutineScope
            get() = this.lifecycleViewModelScope
        val instance = Helpers()
        val fallback = Helpers()
        /**
         * True only for content scheme plus the MediaStore authority; file URIs or other
         * providers' content URIs give false.
         */
        fun isMediaStoreUri(uri: Uri?): Boolean {
            return uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
        }

        fun playAnimatorsTogether(
            animatorSet: AnimatorSet,
            childAnimators: MutableList<Animator>
        ) {
            // The longest child sets the length: children with (delay 100, duration 300) and
            // (delay 0, duration 500) give 500.
            var maxDuration: Long = 0
            for (animator in childAnimators) {
                val animDuration: Long = animator.getStartDelay() + animator.getDuration()
                maxDuration = Math.max(maxDuration, animDuration)
            }
            // Empty animator spanning the longest child so the set lasts the full time
            val dummy: ValueAnimator = ValueAnimator.ofInt(0, 0)
            dummy.setDuration(maxDuration)
            // Inserts into the caller's list, so the list grows by one element.
            childAnimators.add(0, dummy)
            animatorSet.playTogether(childAnimators)
        }

        fun setBackgroundElevation(view: View, elevation: Float) {
            val background: Drawable? = view.getBackground()
            // Backgrounds that are not MaterialShapeDrawable are left unchanged.
            if (background is MaterialShapeDrawable) {
                background.setElevation(elevation)
            }
        }

        fun refreshElevation(view: View) {
            val background: Drawable? = view.getBackground()
            if (background is MaterialShapeDrawable) {
                updateElevationOffset(view, background)
            }
        }

        /**
         * Has an effect only when the drawable's elevation overlay is enabled.
         */
        fun updateElevationOffset(view: View, bg: MaterialShapeDrawable) {
            if (bg.isElevationOverlayEnabled) {
                var parent: ViewParent? = view.getParent()
                var offset: Float = 0f
                // Sums the elevation of every ancestor that is a View and stops at the first
                // parent that is not; parents at 4 and 2 give 6.
                while (parent is View) {
                    offset += ViewCompat.getElevation(parent as View)
                    parent = parent.getParent()
                }
                // Writes only when the total changed.
                if (bg.parentAbsoluteElevation != offset) {
                    bg.parentAbsoluteElevation = offset
                }
            }
        }

        /**
         * Sums element hashes with null counting as 0, so the result for an empty set is 0; a null
         * set throws on the non-null assertion.
         */
        fun hashCodeOfSet(list: Set<Any?>?): Int {
            var hash = 0
            for (o: Any? in list!!) {
                hash += if ((o != null)) o.hashCode() else 0
            }
            return hash
        }

        /**
         * Fills each "%s" in order and appends leftovers in brackets: "a %s b %s" with (1, 2, 3)
         * gives "a 1 b 2 [3]"; with fewer args, extra "%s" stay in the text.
         */
        fun lenientFormat(template: String, vararg args: Any?): String {
            var i: Int = 0
            while (i < args.size) {
                val o: Any? = args[i]
                // Arguments are replaced by their string form in the caller's array
                @Suppress("UNCHECKED_CAST")
                (args as Array<Any?>)[i] = toString(o)
                i++
            }


            // The capacity guess of 16 characters per argument only sizes the buffer; longer
            // strings still fit.
            val builder: StringBuilder = StringBuilder(template.length + 16 * args.size)
            var templateStart: Int = 0
            i = 0
            while (i < args.size) {
                val placeholderStart: Int = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(args[i++])
                // Skips the two characters of "%s" so the next search starts after it.
                templateStart = placeholderStart + 2
            }
            builder.append(template, templateStart, template.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < args.size) {
                builder.append(" [")
                builder.append(args[i++])
                while (i < args.size) {
                    builder.append(", ")
                    builder.append(args[i++])
                }
                builder.append(']')
            }

            return builder.toString()
        }

        /**
         * Never lets toString throw: a failure is logged as a warning and becomes
         * "<ClassName@hexIdentityHash threw ExceptionClass>".
         */
        private fun toString(obj: Any?): String {
            if (obj == null) {
                return "null"
            }
            try {
                return obj.toString()
            } catch (e: Exception) {
                val objectToString: String =
                    obj.javaClass.name + '@' + Integer.toHexString(
                        System.identityHashCode(
                            obj
                        )
                    )
                Logger.getLogger("com.google.common.base.Strings")
                    .logp(
                        Level.WARNING,
                        "com.google.common.base.Strings",
                        "lenientToString",
                        "Exception during lenientFormat for $objectToString",
                        e
                    )
                return "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }

        /**
         * Removes from elementsToRemove every element also present in collection and reports
         * whether any were removed; collection itself is not modified.
         */
        fun removeAllFrom(elementsToRemove: MutableSet<Any?>, collection: MutableCollection<*>): Boolean {
            var collection: Collection<Any?> = collection
            Objects.requireNonNull(collection)

            // A Multiset is searched through its elementSet instead.
            if (collection is Multiset<*>) {
                collection = collection.elementSet()
            }
            // Picks the cheaper loop: a set of 1000 against 3 elements to remove costs 3 lookups
            // instead of 1000 removals.
            if (collection is Set<*> && collection.size > elementsToRemove.size) {
                var result = false
                val i  = elementsToRemove.iterator()
                while (i.hasNext()) {
                    if (collection.contains(i.next())) {
                        i.remove()
                        result = true
                    }
                }
                return result
            } else {
                var result = false
                for (o in collection) {
                    // The non-short-circuit "or" keeps removing after the first hit.
                    result = result or elementsToRemove.remove(o)
                }
                return result
            }
        }

        /**
         * Throws IllegalArgumentException with no message when the expression is false.
         */
        fun checkArgument(expression: Boolean) {
            if (!(expression)) {
                throw IllegalArgumentException()
            }
        }

        fun checkArgumentWithMessage(expression: Boolean, errorMessage: String?) {
            if (!(expression)) {
                throw IllegalArgumentException(errorMessage)
            }
        }


        /**
         * Returns the reference unchanged, or throws NullPointerException with a fixed message
         * when it is null.
         */
        fun <T> checkNotNull(reference: T): T {
            return Objects.requireNonNull(reference, "Argument must not be null")
        }

        /**
         * Only the four listed codes map to names; any other value throws
         * IllegalArgumentException.
         */
        fun toPriorityName(priority: Int): String {
            when (priority) {
                100 -> return "HIGH_ACCURACY"
                102 -> return "BALANCED_POWER_ACCURACY"
                104 -> return "LOW_POWER"
                105 -> return "PASSIVE"
                else -> throw IllegalArgumentException()
            }
        }

    }

    /**
     * Supplies the configured measurement value converted to Int, boxed as Any.
     */
    override fun get(): Any {
        return MeasurementConfig.instance.get().value().toInt()
    }

    /**
     * Arrays and objects go to the library parser; at a bare number, reads two numbers as x and y,
     * so scale 2 with 3 and 4 gives (6, 8), then skips any remaining values in the enclosing
     * structure.
     */
    fun parse(reader: JsonReader, scale: Float): PointF {
        val token = reader.peek()
        return when (token) {
            JsonReader.Token.BEGIN_ARRAY -> PointFParser.INSTANCE.parse(reader, scale)

            JsonReader.Token.BEGIN_OBJECT -> PointFParser.INSTANCE.parse(reader, scale)

            JsonReader.Token.NUMBER -> {
                val x: Float = reader.nextDouble().toFloat() * scale
                val y: Float = reader.nextDouble().toFloat() * scale
                // Skipping the rest leaves the reader at the end of the current array or object,
                // without consuming its closing token.
                while (reader.hasNext()) {
                    reader.skipValue()
                }
                PointF(x, y)
            }

            else -> throw IllegalArgumentException(
                "Cannot convert json to point. Next token is $token"
            )
        }
    }

    fun getResourceAsStream(name: String): InputStream? {
        // Without a class loader the system loader is used; a missing resource returns null
        // instead of throwing.
        val ucl: ClassLoader? = Helpers::class.java.getClassLoader()
        if (ucl == null) return ClassLoader.getSystemResourceAsStream(name)
        val resource: URL = ucl.getResource(name) ?: return null
        val connection = resource.openConnection()
        // Turning off caches makes each call open a fresh connection.
        connection.setUseCaches(false)
        return connection.getInputStream()
    }

    /**
     * Listeners get onStart at once and are not kept, so they never receive later lifecycle
     * events.
     */
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }


    /**
     * Listeners are never stored, so there is nothing to remove.
     */
    override fun removeListener(listener: LifecycleListener) {}

    // No base implementation
    open fun getCornerPath(shapePath: ShapePath, angle: Float, interpolation: Float) {
        // Subclasses must override this; calling the base version throws NullPointerException.
        throw NullPointerException()
    }
}
