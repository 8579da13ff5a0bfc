/*
 * Adapts Glide's decoding options to the platform ImageDecoder. decode reads the format,
 * downsample strategy, hardware permission and preferred color space from the options. It then
 * hands the subclass's decodeSource a header listener. When the header is decoded, that listener
 * picks the allocator, memory policy, partial-image handling, target size and target color space.
 * Subclasses supply the actual decoding and the wrapping of the result.
 */
package imagedecode;

import android.annotation.SuppressLint;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Options;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public abstract class AbstractImageDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    /**
     * Glide's shared HardwareConfigState, consulted for each header to decide whether hardware
     * bitmaps are allowed.
     */
    public final HardwareConfigState helper = HardwareConfigState.getInstance();

    public abstract Resource<T> decodeSource(
            ImageDecoder.Source source,
            int width,
            int height,
            ImageDecoder.OnHeaderDecodedListener listener
    ) throws IOException;

    @Override
    public final Resource<T> decode(
            ImageDecoder.Source source,
            final int width,
            final int height,
            Options options
    ) throws IOException {
        final DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        final DownsampleStrategy downsampler = options.get(DownsampleStrategy.OPTION);
        // The option is a Boolean, so it is null-checked before unboxing, and a missing value
        // counts as false.
        final boolean isHardwareConfigSafe =
                options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
                        && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        final PreferredColorSpace isColorSpaceConfigSafe = options.get(Downsampler.PREFERRED_COLOR_SPACE);

        return this.decodeSource(
                source,
                width,
                height,
                new ImageDecoder.OnHeaderDecodedListener() {
                    @SuppressLint("Override")
                    public void onHeaderDecoded(
                            ImageDecoder decoder,
                            ImageDecoder.ImageInfo info,
                            ImageDecoder.Source source
                    ) {
                        // Hardware allocation is used only when Glide permits it for the requested
                        // size and options. Otherwise the decoder allocates software memory.
                        if (helper.isHardwareConfigAllowed(width, height, isHardwareConfigSafe, false)) {
                            decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                        } else {
                            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                        }

                        // Only PREFER_RGB_565 asks the decoder to trade quality for a smaller
                        // allocation.
                        if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                        }

                        // Returning false makes ImageDecoder abort with an exception on incomplete
                        // data instead of returning a partially decoded image.
                        decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                            @Override
                            public boolean onPartialImage(ImageDecoder.DecodeException e) {
                                return false;
                            }
                        });

                        Size size = info.getSize();
                        // Integer.MIN_VALUE is Glide's request for the original size, so the
                        // header's dimension is used instead.
                        int decodeWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;
                        int decodeHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;

                        float densityMultiplier =
                                downsampler.getScaleFactor(
                                        size.getWidth(),
                                        size.getHeight(),
                                        decodeWidth,
                                        decodeHeight
                                );

                        // The source dimensions are scaled by the strategy's factor and rounded: a
                        // 4000x3000 image with a factor of 0.25 gets a 1000x750 target.
                        int targetWidth = Math.round(size.getWidth() * densityMultiplier);
                        int targetHeight = Math.round(size.getHeight() * densityMultiplier);

                        // The message is built only when verbose logging is enabled for this tag.
                        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                            Log.v(
                                    "ImageDecoder",
                                    "Resizing from ["
                                            + size.getWidth()
                                            + "x"
                                            + size.getHeight()
                                            + "] to ["
                                            + targetWidth
                                            + "x"
                                            + targetHeight
                                            + "] scaleFactor: "
                                            + densityMultiplier
                            );
                        }
                        decoder.setTargetSize(targetWidth, targetHeight);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // Display P3 is chosen only when it is requested and the source's own
                            // color space is wide gamut. Every other image decodes to sRGB, and on
                            // API 26 and 27 sRGB is always set.
                            boolean isP3Eligible =
                                    isColorSpaceConfigSafe == PreferredColorSpace.DISPLAY_P3
                                            && info.getColorSpace() != null
                                            && info.getColorSpace().isWideGamut();

                            decoder.setTargetColorSpace(
                                    ColorSpace.get(
                                            isP3Eligible
                                                    ? ColorSpace.Named.DISPLAY_P3
                                                    : ColorSpace.Named.SRGB
                                    )
                            );
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                        }
                    }
                }
        );
    }

    @Override
    public final boolean handles(
            ImageDecoder.Source source,
            Options options
    ) {
        // Accepts every source whatever the options, so this decoder claims any
        // ImageDecoder.Source it is offered.
        return true;
    }
}
