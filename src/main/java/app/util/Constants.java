package app.util;

import com.arthenica.mobileffmpeg.FFmpeg;

public final class Constants {
    private Constants() {
    }

    // Called when the emote picker closes: stops a GIF conversion that may still be running.
    public static void release() {
        FFmpeg.cancel();
    }
}
