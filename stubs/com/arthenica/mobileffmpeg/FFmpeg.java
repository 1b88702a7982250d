// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no package registry here serves.
// Cancels the ffmpeg run that Config.a is waiting for; that call then returns RETURN_CODE_CANCEL.
package com.arthenica.mobileffmpeg;

public class FFmpeg {

    private FFmpeg() {
    }

    public static void cancel() {
        Config.cancel();
    }
}
