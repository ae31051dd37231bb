package errors;

/**
 * Thrown by FfmpegRunner when a command cannot be started, for example while another one runs.
 */
public class FfmpegException extends Exception {
    public FfmpegException(String message) {
        super(message);
    }
}
