// A local stand-in for com.arthenica.ffmpegkit.FFmpegKit (FFmpegKit is not served here). It hands
// the command to an ffmpeg executable (Debian's by default, see FFmpegKitConfig.getExecutable),
// reports statistics read from ffmpeg's "-progress" output while it runs, and returns the real
// exit code. An interrupt of the calling thread stops ffmpeg and gives ReturnCode.CANCEL.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FFmpegKit {
    private FFmpegKit() {
    }

    /** Runs the command synchronously. */
    public static FFmpegSession execute(String command) {
        return executeWithArguments(FFmpegKitConfig.parseArguments(command));
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(arguments);
        List<String> cmd = new ArrayList<>();
        cmd.add(FFmpegKitConfig.getExecutable());
        cmd.addAll(Arrays.asList("-hide_banner", "-nostdin", "-nostats", "-progress", "pipe:1"));
        cmd.addAll(Arrays.asList(arguments));
        Process process;
        try {
            session.started();
            process = new ProcessBuilder(cmd).start();
        } catch (IOException e) {
            session.failed(e);
            return session;
        }
        Thread logReader = new Thread(() -> readLog(process.getErrorStream(), session), "ffmpeg-log");
        logReader.start();
        try {
            readProgress(process.getInputStream(), session);
            int rc = process.waitFor();
            logReader.join();
            session.completed(rc);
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

    private static void readLog(InputStream in, FFmpegSession session) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                session.appendOutput(line);
            }
        } catch (IOException ignored) {
            // the process ended
        }
    }

    /** Reads "key=value" blocks, each ended by a "progress=continue|end" line. */
    private static void readProgress(InputStream in, FFmpegSession session) throws IOException, InterruptedException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Map<String, String> block = new HashMap<>();
        String line;
        while ((line = reader.readLine()) != null) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            block.put(key, line.substring(eq + 1).trim());
            if (key.equals("progress")) {
                Statistics statistics = toStatistics(session.getSessionId(), block);
                block.clear();
                session.addStatistics(statistics);
                StatisticsCallback callback = FFmpegKitConfig.getStatisticsCallback();
                if (callback != null) {
                    callback.apply(statistics);
                }
            }
        }
    }

    private static Statistics toStatistics(long sessionId, Map<String, String> block) {
        // out_time_us is in microseconds; ffmpeg also writes it (mislabelled) as out_time_ms.
        long timeUs = parseLong(block.get("out_time_us"), parseLong(block.get("out_time_ms"), -1000));
        String bitrate = block.get("bitrate");
        String speed = block.get("speed");
        return new Statistics(sessionId,
                (int) parseLong(block.get("frame"), 0),
                (float) parseDouble(block.get("fps"), 0),
                parseLong(block.get("total_size"), 0),
                timeUs / 1000.0,
                parseDouble(bitrate == null ? null : bitrate.replace("kbits/s", ""), 0),
                parseDouble(speed == null ? null : speed.replace("x", ""), 0));
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String s, double fallback) {
        try {
            return s == null ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
