package core;

/**
 * Held by StickerPackDetailsActivity, which only constructs it.
 */
public final class StickerPackUtil {
    public StickerPackUtil() {
    }
}
