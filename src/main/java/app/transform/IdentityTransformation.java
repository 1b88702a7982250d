package app.transform;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/** A NO-OP {@link Transformation} implementation that adds nothing to the image's cache key. */
public final class IdentityTransformation<T> implements Transformation<T> {
    /**
     * Shared instance. It holds no state, and the raw type lets one object stand in for any T.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {}

    @Override
    public final Resource transform(Context device, Resource resource, int outWidth, int outHeight) {
        // The same resource object is returned, whatever outWidth and outHeight are.
        return resource;
    }
}
