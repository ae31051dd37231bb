/*
 * Builds ffmpeg arguments that cut a video segment between two millisecond positions, either
 * copying every stream or copying audio while re-encoding video. Paths are quoted and placed after
 * the template is split, as in the audio cut.
 */
package app.media2;

/**
 * Cut a segment from a video file with either copying codec or re-encoding.
 */
public class CutVideoCommand extends FFmpegCommand {
    private long startMs;
    private long endMs;

    private int mode;
    private int codec;

    public CutVideoCommand(long startMs, long endMs, int mode, int codec, String inputPath, String outputPath) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.mode = mode;
        this.codec = codec;

        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    private String[] buildCutArgs(long startMs, long endMs, int mode, int codec, String inputPath, String outputPath) {
        String codecOpt;

        // Mode 0 copies every stream; any other value copies audio and re-encodes video with the
        // name from getCodecName.
        if (mode == 0) { // copy video and audio
            codecOpt = String.format("-ss %s -to %s -codec copy",
                    TimeFormatter.format(startMs), TimeFormatter.format(endMs));
        } else { // re-encode video
            codecOpt = String.format("-ss %s -to %s -acodec copy -vcodec %s",
                    TimeFormatter.format(startMs), TimeFormatter.format(endMs), getCodecName(codec));
        }

        String command = String.format("-y -i %s %s %s", "src", codecOpt, "dst");
        LogUtil.info("FFMpegCutVideoCommand", "video command : " + command);

        String[] cmdArgs = command.split(" ");

        // Index 2 holds the placeholder after "-y -i", and the output placeholder is always the
        // last element.
        cmdArgs[2] = "'" + inputPath + "'";
        cmdArgs[cmdArgs.length - 1] = "'" + outputPath + "'";

        return cmdArgs;
    }

    @Override
    public String[] buildArgs() {
        return buildCutArgs(startMs, endMs, mode, codec, inputPath, outputPath);
    }

    private String getCodecName(int code) {
        return "mpeg4";
    }
}
