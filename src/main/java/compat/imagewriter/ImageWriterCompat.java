/*
 * Looks up ImageWriter.newInstance(Surface, int, int) by reflection once, when the class is first
 * initialized, and keeps the Method in a public static field for callers to invoke.
 */
package compat.imagewriter;

import android.media.ImageWriter;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.Method;

public final class ImageWriterCompat {
   // Stays null when the method cannot be looked up.
   public static Method newInstanceMethod;

   static {
      try {
         newInstanceMethod = ImageWriter.class.getMethod("newInstance", Surface.class, Integer.TYPE, Integer.TYPE);
      } catch (NoSuchMethodException e) {
         Log.i("ImageWriterCompatApi26", "Unable to initialize via reflection.", e);
      }
   }
}
