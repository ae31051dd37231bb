package decoder;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.util.Assertions;

import java.nio.ByteBuffer;

/**
 * An ExoPlayer MetadataDecoder that hands each sample's whole data buffer, read from its start, to
 * {@link #decode(MetadataBuffer, ByteBuffer)}.
 */
public abstract class BaseMetadataDecoder implements MetadataDecoder {
    @Override
    public final Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
        Assertions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        // Samples that are decoded only to be skipped give no metadata.
        return inputBuffer.isDecodeOnly() ? null : decode(new MetadataBuffer(inputBuffer), buffer);
    }

    protected abstract Metadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer);
}
