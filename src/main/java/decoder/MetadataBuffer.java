package decoder;

import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

/**
 * Holds one sample of metadata to decode (ExoPlayer's MetadataInputBuffer).
 */
public final class MetadataBuffer {
    public final MetadataInputBuffer buffer;

    MetadataBuffer(MetadataInputBuffer buffer) {
        this.buffer = buffer;
    }
}
