/*
 * Logging entry points that discard their arguments and always return 0, so log calls produce no
 * output.
 */
package app.media2;

public class LogUtil {

    public static int verbose(String tag, String content) {
        return 0;
    }

    public static int debug(String tag, String content) {
        return 0;
    }

    public static int info(String tag, String content) {
        return 0;
    }

}
