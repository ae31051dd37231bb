package ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import errors.FfmpegException;

/**
 * Runs the ffmpeg executable, one command at a time, on a background thread and streams its
 * output lines to an ExecuteCallback on the main thread. The executable is named by the system
 * property ffmpegkit.executable, else the variable FFMPEGKIT_EXECUTABLE (see README); by default
 * "ffmpeg" on the PATH.
 */
public class FfmpegRunner {

    private static FfmpegRunner instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Run current;

    private static class Run {
        Process process;
        volatile boolean cancelled;
    }

    public static synchronized FfmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegRunner();
        }
        return instance;
    }

    private static String binary() {
        String exe = System.getProperty("ffmpegkit.executable");
        if (exe == null || exe.isEmpty()) {
            exe = System.getenv("FFMPEGKIT_EXECUTABLE");
        }
        return exe == null || exe.isEmpty() ? "ffmpeg" : exe;
    }

    /**
     * True when the executable can be started and reports its version.
     */
    public boolean isSupported() {
        try {
            Process p = new ProcessBuilder(binary(), "-version").redirectErrorStream(true).start();
            p.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while (reader.readLine() != null) ;
            return p.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /**
     * Starts ffmpeg with cmd as its arguments. Throws when a command is still running or the
     * executable cannot be started.
     */
    public synchronized void execute(String[] cmd, ExecuteCallback callback) throws FfmpegException {
        if (current != null) {
            throw new FfmpegException("FFmpeg command is already running");
        }
        List<String> args = new ArrayList<>();
        args.add(binary());
        for (String arg : cmd) {
            args.add(unquote(arg));
        }
        Run run = new Run();
        try {
            run.process = new ProcessBuilder(args).redirectErrorStream(true).start();
            run.process.getOutputStream().close();
        } catch (IOException e) {
            throw new FfmpegException(e.getMessage());
        }
        current = run;
        post(run, callback::onStart);
        new Thread(() -> readOutput(run, callback), "ffmpeg-runner").start();
    }

    /**
     * Stops the running command; its callbacks that have not been delivered yet are dropped.
     */
    public synchronized void cancel() {
        if (current != null) {
            current.cancelled = true;
            current.process.destroy();
            current = null;
        }
    }

    private void readOutput(Run run, ExecuteCallback callback) {
        StringBuilder output = new StringBuilder();
        int exitCode;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(run.process.getInputStream()))) {
            String line;
            // ffmpeg ends its progress lines with '\r', which readLine also takes as a line end.
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                final String message = line;
                post(run, () -> callback.onProgress(message));
            }
            exitCode = run.process.waitFor();
        } catch (IOException | InterruptedException e) {
            output.append(e);
            exitCode = -1;
        }
        synchronized (this) {
            if (current == run) current = null;
        }
        final String result = output.toString();
        if (exitCode == 0) {
            post(run, () -> callback.onSuccess(result));
        } else {
            post(run, () -> callback.onFailure(result));
        }
        post(run, callback::onFinish);
    }

    private void post(Run run, Runnable action) {
        mainHandler.post(() -> {
            if (!run.cancelled) action.run();
        });
    }

    /**
     * The commands wrap paths in single quotes as on a shell command line; with no shell in
     * between, the quotes are removed here.
     */
    private static String unquote(String arg) {
        if (arg.length() >= 2 && arg.startsWith("'") && arg.endsWith("'")) {
            return arg.substring(1, arg.length() - 1);
        }
        return arg;
    }
}
