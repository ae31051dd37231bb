// A local stand-in for com.arthenica.ffmpegkit.FFmpegKitConfig (FFmpegKit is not served here): the
// global statistics callback, the ffmpeg executable to run, and command-line splitting.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public class FFmpegKitConfig {
    /** System property (or, upper-cased with '_', environment variable) naming the executable. */
    static final String EXECUTABLE_PROPERTY = "ffmpegkit.executable";

    private static volatile StatisticsCallback globalStatisticsCallback;

    private FFmpegKitConfig() {
    }

    public static void enableStatisticsCallback(StatisticsCallback statisticsCallback) {
        globalStatisticsCallback = statisticsCallback;
    }

    static StatisticsCallback getStatisticsCallback() {
        return globalStatisticsCallback;
    }

    /**
     * The ffmpeg executable: the system property, else the FFMPEGKIT_EXECUTABLE variable, else
     * "ffmpeg". Not in the real API, so only this stand-in calls it.
     */
    static String getExecutable() {
        String exe = System.getProperty(EXECUTABLE_PROPERTY);
        if (exe == null || exe.isEmpty()) {
            exe = System.getenv("FFMPEGKIT_EXECUTABLE");
        }
        return exe == null || exe.isEmpty() ? "ffmpeg" : exe;
    }

    /**
     * Splits a command line on spaces. Text inside single or double quotes stays one argument and
     * loses its quotes, as FFmpegKit does.
     */
    public static String[] parseArguments(String command) {
        List<String> argumentList = new ArrayList<>();
        StringBuilder currentArgument = new StringBuilder();
        boolean singleQuoteStarted = false;
        boolean doubleQuoteStarted = false;
        boolean inArgument = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == ' ' && !singleQuoteStarted && !doubleQuoteStarted) {
                if (inArgument) {
                    argumentList.add(currentArgument.toString());
                    currentArgument.setLength(0);
                    inArgument = false;
                }
            } else if (c == '\'' && !doubleQuoteStarted) {
                singleQuoteStarted = !singleQuoteStarted;
                inArgument = true;
            } else if (c == '"' && !singleQuoteStarted) {
                doubleQuoteStarted = !doubleQuoteStarted;
                inArgument = true;
            } else {
                currentArgument.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            argumentList.add(currentArgument.toString());
        }
        return argumentList.toArray(new String[0]);
    }
}
