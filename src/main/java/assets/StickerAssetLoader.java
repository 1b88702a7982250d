package assets;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds the preferences with the number of unlocked pack slots (key UNLOCKED_PACK_NUMBER), opened
 * on first use.
 */
public final class StickerAssetLoader {
    public final Lazy<SharedPreferences> unlockedPackNumberSharedPreferences;

    public StickerAssetLoader(Context context) {
        this.unlockedPackNumberSharedPreferences = LazyKt.lazy(() -> context.getSharedPreferences("UNLOCKED_PACK_NUMBER_PREFERENCES", 0));
    }
}
