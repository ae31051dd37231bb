package app.metadata;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import decoder.BaseMetadataDecoder;
import decoder.MetadataBuffer;

import java.nio.ByteBuffer;
import java.util.Arrays;

import util.ByteParser;
import util.Guards;

public final class EventMessageDecoder extends BaseMetadataDecoder {
    @Override
    protected Metadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer) {
        // Parses the backing array from its start up to the buffer's limit.
        return new Metadata(this.parseEventMessage(new ByteParser(buffer.array(), buffer.limit())));
    }

    /**
     * Expected layout: scheme string, value string, two longs (duration, then id), and then the
     * payload.
     */
    public EventMessage parseEventMessage(ByteParser emsgData) {
        String schemeIdUri = Guards.nonNull(emsgData.readString());
        String value = Guards.nonNull(emsgData.readString());
        long durationMs = emsgData.readLong();
        long id = emsgData.readLong();
        // All bytes left after the two longs become the message data. The array is empty when none
        // remain.
        byte[] messageData = Arrays.copyOfRange(emsgData.getData(), emsgData.getPosition(), emsgData.limit());
        return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
    }
}
