// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no package registry here serves.
package com.arthenica.mobileffmpeg;

public class FFmpeg {

    private FFmpeg() {
    }

    public static int execute(String[] arguments) {
        return Config.ffmpegExecute(arguments);
    }

    /** Cancels the running execute call; that call then returns RETURN_CODE_CANCEL. */
    public static void cancel() {
        Config.cancel();
    }
}
