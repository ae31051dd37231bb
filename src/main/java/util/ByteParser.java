package util;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Reads big-endian values and null-terminated strings from a byte array up to a limit
 * (ExoPlayer's ParsableByteArray does the reading).
 */
public final class ByteParser {
    private final ParsableByteArray data;

    public ByteParser(byte[] data, int limit) {
        this.data = new ParsableByteArray(data, limit);
    }

    /** The next null-terminated UTF-8 string, or null when no bytes are left. */
    public String readString() {
        return data.readNullTerminatedString();
    }

    /** The next eight bytes as a big-endian long. */
    public long readLong() {
        return data.readLong();
    }

    public byte[] getData() {
        return data.getData();
    }

    public int getPosition() {
        return data.getPosition();
    }

    public int limit() {
        return data.limit();
    }
}
