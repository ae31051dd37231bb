/*
 * Base for ffmpeg commands: subclasses build the argument array from the shared input and output
 * paths, and toCommandString joins it with a space after each argument, including a trailing one.
 */
package app.media2;

public abstract class FFmpegCommand {
    protected String inputPath;
    protected String outputPath;

    public abstract String[] buildArgs();

    public String toCommandString() {
        String[] args = buildArgs();

        StringBuilder builder = new StringBuilder();
        for (String arg : args) {
            builder.append(arg).append(" ");
        }
        String command = builder.toString();
        LogUtil.info("FFMpegCmd", "command : " + command);

        return command;
    }
}
