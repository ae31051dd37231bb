/*
 * Decodes an emsg event message from a metadata buffer: two null-terminated strings, then a
 * duration and an id read as 64-bit values, then every remaining byte as the message payload. The
 * result is wrapped as a single Metadata entry.
 */
package app.metadata;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class EventMessageDecoder extends SimpleMetadataDecoder {
    @Override
    protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // buffer.array() needs an array-backed buffer; bytes from index 0 up to the limit are
        // parsed.
        return new Metadata(this.parseEventMessage(new ParsableByteArray(buffer.array(), buffer.limit())));
    }

    public EventMessage parseEventMessage(ParsableByteArray emsgData) {
        // checkNotNull throws if either string cannot be read.
        String schemeIdUri = Assertions.checkNotNull(emsgData.readNullTerminatedString());
        String value = Assertions.checkNotNull(emsgData.readNullTerminatedString());
        long durationMs = emsgData.readLong();
        long id = emsgData.readLong();
        byte[] messageData = Arrays.copyOfRange(emsgData.getData(), emsgData.getPosition(), emsgData.limit());
        return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
    }
}
