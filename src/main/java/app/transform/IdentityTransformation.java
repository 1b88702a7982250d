package app.transform;

import com.bumptech.glide.d_2;

import g2.k_2;

import j2.w;

import java.security.MessageDigest;

/** A NO-OP {@link k_2} implementation that adds nothing to the image's cache key. */
public final class IdentityTransformation<T> implements k_2<T> {
    /**
     * Shared instance. It holds no state, and the raw type lets one object stand in for any T.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final void a(MessageDigest messageDigest) {}

    @Override
    public final w b(d_2 device, w resource, int outWidth, int outHeight) {
        // The same resource object is returned, whatever outWidth and outHeight are.
        return resource;
    }
}
