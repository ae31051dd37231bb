// A local stand-in for com.arthenica.ffmpegkit.FFmpegKit (FFmpegKit is not served here). It hands
// the command to an ffmpeg executable (Debian's by default, see FFmpegKitConfig.getExecutable),
// reports statistics read from ffmpeg's "-progress" output while it runs, and returns the real
// exit code. An interrupt of the calling thread stops ffmpeg and gives ReturnCode.CANCEL.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegKit {
    private FFmpegKit() {
    }

    /** Runs the command synchronously. */
    public static FFmpegSession execute(String command) {
        FFmpegSession session = new FFmpegSession();
        List<String> cmd = new ArrayList<>();
        cmd.add(FFmpegKitConfig.getExecutable());
        cmd.addAll(Arrays.asList("-hide_banner", "-nostdin", "-nostats", "-progress", "pipe:1"));
        cmd.addAll(Arrays.asList(FFmpegKitConfig.parseArguments(command)));
        Process process;
        try {
            session.started();
            process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
            session.failed(e);
            return session;
        }
        try {
            readProgress(process, session);
            session.completed(process.waitFor());
        } catch (InterruptedException e) {
            process.destroy();
            session.completed(ReturnCode.CANCEL);
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            process.destroy();
            session.failed(e);
        }
        return session;
    }

    /**
     * Reads the "key=value" lines of ffmpeg's progress output; each block ends with a
     * "progress=continue|end" line, when the time reached so far is reported.
     */
    private static void readProgress(Process process, FFmpegSession session) throws IOException, InterruptedException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        long timeUs = -1000;
        String line;
        while ((line = reader.readLine()) != null) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (line.startsWith("out_time_us=")) {
                try {
                    timeUs = Long.parseLong(line.substring("out_time_us=".length()).trim());
                } catch (NumberFormatException e) {
                    timeUs = -1000; // "N/A" before the first frame
                }
            } else if (line.startsWith("progress=")) {
                StatisticsCallback callback = FFmpegKitConfig.getStatisticsCallback();
                if (callback != null) {
                    callback.apply(new Statistics(timeUs / 1000.0));
                }
            }
        }
    }
}
