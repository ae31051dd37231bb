/*
 * Builds ffmpeg arguments that cut the audio between two millisecond positions, copying the audio
 * stream without re-encoding it.
 */
package app.media2;

/**
 * Cut a segment from an audio file with copying codec.
 */
public class CutAudioCommand extends FFmpegCommand {
    private long startMs;
    private long endMs;

    public CutAudioCommand(long startMs, long endMs, String inputPath, String outputPath) {
        this.startMs = startMs;
        this.endMs = endMs;

        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    private String[] buildCutArgs(long startMs, long endMs, String inputPath, String outputPath) {
        String codecOpt = String.format("-ss %s -to %s -acodec copy", TimeFormatter.format(startMs), TimeFormatter.format(endMs));

        String command = String.format("-y -i %s %s %s", "src", codecOpt, "dst");
        LogUtil.info("FFMpegCutAudioCommand", "audio command : " + command);

        // The template is split on spaces before the quoted paths are written in, so a path with
        // spaces stays one argument; slot 2 follows "-y" and "-i", and the last slot is the
        // output.
        String[] cmdArgs = command.split(" ");
        cmdArgs[2] = "'" + inputPath + "'";
        cmdArgs[cmdArgs.length - 1] = "'" + outputPath + "'";

        return cmdArgs;
    }

    @Override
    public String[] buildArgs() {
        return buildCutArgs(startMs, endMs, inputPath, outputPath);
    }
}
