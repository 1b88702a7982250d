// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no package registry here serves.
// A command is handed to the system's ffmpeg program, so conversions are real.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static final String TAG = "mobile-ffmpeg";

    private static String lastCommandOutput = "";
    private static volatile Process runningProcess;
    private static volatile boolean cancelled;

    private Config() {
    }

    /**
     * Runs ffmpeg with these arguments and returns its exit code, or RETURN_CODE_CANCEL when the
     * calling thread is interrupted or FFmpeg.cancel() is called.
     */
    static int ffmpegExecute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        File output = null;
        Process process = null;
        cancelled = false;
        try {
            output = File.createTempFile("ffmpeg", ".log");
            process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
            runningProcess = process;
            while (!process.waitFor(100, TimeUnit.MILLISECONDS)) {
                if (Thread.currentThread().isInterrupted() || cancelled) {
                    throw new InterruptedException();
                }
            }
            lastCommandOutput = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
            return cancelled ? RETURN_CODE_CANCEL : process.exitValue();
        } catch (InterruptedException e) {
            process.destroyForcibly();
            if (!cancelled) {
                Thread.currentThread().interrupt();
            }
            lastCommandOutput = "Cancelled";
            return RETURN_CODE_CANCEL;
        } catch (IOException e) {
            lastCommandOutput = e.toString();
            return 1;
        } finally {
            runningProcess = null;
            if (output != null) {
                output.delete();
            }
        }
    }

    /** Writes the output of the last command to the log at the given priority. */
    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, TAG, lastCommandOutput);
    }

    static void cancel() {
        cancelled = true;
        Process process = runningProcess;
        if (process != null) {
            process.destroyForcibly();
        }
    }
}
