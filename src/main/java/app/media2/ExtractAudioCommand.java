/*
 * Builds ffmpeg arguments that pull the audio out of a video as MP3, as AAC, or as a copied
 * stream, with an optional sample rate and title, artist, album and genre tags. Placeholder words
 * fill the option string; after the split on spaces, the quoted paths and tag values are written
 * into their slots, so user text is never split. appendMetadata and setMetadataValues test the
 * same fields in the same order, since the count kept by the first places the writes of the
 * second.
 */
package app.media2;

/**
 * Extract audio stream from a video file.
 */
public class ExtractAudioCommand extends FFmpegCommand {
    private static String[] sampleRates = {"22050", "24000", "32000", "44100", "48000"};

    /**
     * Indexed by quality: 0 to 4 set a fixed bitrate, 5 to 7 a variable quality level;
     * bitrateLabels holds display text at the same indices.
     */
    private static String[] aacQualityArgs = {"-b:a 64k", "-b:a 128k", "-b:a 192k", "-b:a 256k", "-b:a 320k",
        "-q:a 2",
        "-q:a 1",
        "-q:a 0"};

    private static String[] mp3QualityArgs = {"-b:a 64k", "-b:a 128k", "-b:a 192k", "-b:a 256k", "-b:a 320k",
        "-q:a 5",
        "-q:a 2",
        "-q:a 0"};

    private static String[] bitrateLabels = {"64kb/s", "128kb/s", "192kb/s", "256kb/s", "320kb/s",
        "130kb/s",
        "190kb/s",
        "245kb/s"};

    private static String[] genreNames = {"Unknown", "Classical", "Blues", "Country", "Disco", "Hip-Hop",
        "Jazz", "Metal", "Pop", "R&B", "Rap", "Rock", "Electronic", "Other"};

    private int format;
    private int quality;
    private int sampleRateIndex;
    /**
     * Tags added by the last appendMetadata call; it locates the first metadata slot in the split
     * arguments.
     */
    private int metadataCount = 0;

    private String title;
    private String artist;
    private String album;
    private int genreIndex;  // -1 if not set.

    public ExtractAudioCommand(int format, int quality, int sampleRateIndex, String inputPath, String outputPath) {
        this.format = format;
        this.quality = quality;
        this.sampleRateIndex = sampleRateIndex;

        this.inputPath = inputPath;
        this.outputPath = outputPath;

        title = null;
        artist = null;
        album = null;
        genreIndex = -1;
    }

    private String[] buildExtractArgs(int format, int quality, int srIdx, String inputPath, String outputPath) {
        String codecOpt = "";

        // Format 0 is MP3, 1 is AAC with video dropped, and anything else copies the audio as is;
        // for 0 and 1, quality must be 0 to 7 or the array lookup throws.
        switch (format) {
            case 0: // mp3
                codecOpt += String.format("-map a -c:a libmp3lame %s", mp3QualityArgs[quality]);
                if (srIdx >= 0 && srIdx < sampleRates.length) {
                    codecOpt += " -ar " + sampleRates[srIdx];
                }
                break;
            case 1: // m4a
                codecOpt += String.format("-vn -c:a aac %s", aacQualityArgs[quality]);
                if (srIdx >= 0 && srIdx < sampleRates.length) {
                    codecOpt += " -ar " + sampleRates[srIdx];
                }
                break;
            default:
                codecOpt += "-vn -acodec copy";
                break;
        }

        codecOpt = appendMetadata(codecOpt);

        String command = String.format("-y -i %s %s %s", "src", codecOpt, "dst");
        LogUtil.info("FFMpegExtractAudioCommand", "audio command : " + command);

        String[] cmdArgs = command.split(" ");

        cmdArgs[2] = "'" + inputPath + "'";
        cmdArgs[cmdArgs.length - 1] = "'" + outputPath + "'";

        // Each tag adds two words before the output, so this lands on the first "-metadata".
        // Example: MP3 at quality 1, no sample rate, title and genre set gives 14 words with the
        // output at 13, so endIdx is 9 and the values go to slots 10 and 12.
        int endIdx = cmdArgs.length - 1 - metadataCount * 2;
        return setMetadataValues(cmdArgs, endIdx);
    }

    /**
     * Null for -1 or any index outside the 14 names, which leaves genre out of the command.
     */
    private String getGenreName() {
        String name = null;
        if (genreIndex >= 0 && genreIndex < genreNames.length) {
            name = genreNames[genreIndex];
        }
        return name;
    }

    public static String getBitrateLabel(int i) {
        return bitrateLabels[i];
    }

    /**
     * Each non-empty field adds "-metadata key=key", the key doubling as a placeholder value. The
     * count is reset first so repeated buildArgs calls don't accumulate it.
     */
    private String appendMetadata(String codecOpt) {
        metadataCount = 0;
        if (title != null && !title.isEmpty()) {
            ++metadataCount;
            codecOpt += String.format(" %s%s=%s", "-metadata ", "title", "title");
        }
        if (artist != null && !artist.isEmpty()) {
            ++metadataCount;
            codecOpt += String.format(" %s%s=%s", "-metadata ", "artist", "artist");
        }
        if (album != null && !album.isEmpty()) {
            ++metadataCount;
            codecOpt += String.format(" %s%s=%s", "-metadata ", "album", "album");
        }

        String genre = getGenreName();
        if (genre != null && !genre.isEmpty()) {
            ++metadataCount;
            codecOpt += String.format(" %s%s=%s", "-metadata ", "genre", "genre");
        }

        return codecOpt;
    }

    private String[] setMetadataValues(String[] cmdArgs, int idx) {
        // Moves from a "-metadata" flag to its value slot. Each later value sits two slots further
        // on. Values are quoted like the paths, so one with spaces stays one argument.
        ++idx;
        if (title != null && !title.isEmpty()) {
            cmdArgs[idx] = String.format("'%s=%s'", "title", this.title);
            idx += 2;
        }
        if (artist != null && !artist.isEmpty()) {
            cmdArgs[idx] = String.format("'%s=%s'", "artist", this.artist);
            idx += 2;
        }
        if (album != null && !album.isEmpty()) {
            cmdArgs[idx] = String.format("'%s=%s'", "album", this.album);
            idx += 2;
        }

        String genre = getGenreName();
        if (genre != null && !genre.isEmpty()) {
            cmdArgs[idx] = String.format("%s=%s", "genre", genre);
        }

        return cmdArgs;
    }

    @Override
    public String[] buildArgs() {
        return buildExtractArgs(format, quality, sampleRateIndex, inputPath, outputPath);
    }

    /**
     * Stored only; the values take effect on the next buildArgs, and genreIndex -1 means no genre.
     */
    public void setMetadata(String title, String artist, String album, int genreIndex) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genreIndex = genreIndex;
    }
}
