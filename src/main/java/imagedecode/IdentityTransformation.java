/*
 * A Glide Transformation that returns the resource unchanged and adds nothing to the disk cache
 * key, so applying it changes neither the output nor the caching. INSTANCE is one shared raw-typed
 * instance.
 */
package imagedecode;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation<T> implements Transformation<T> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    public final Resource<T> transform(
            Context context,
            Resource<T> resource,
            int outWidth,
            int outHeight
    ) {
        return resource;
    }
}
