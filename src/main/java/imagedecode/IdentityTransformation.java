package imagedecode;

import android.content.Context;

import imageload.ResourceTransformation;

import java.security.MessageDigest;

import resource.Resource;

public final class IdentityTransformation<T> implements ResourceTransformation<T> {
    /**
     * One shared instance serves every type argument.
     */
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
