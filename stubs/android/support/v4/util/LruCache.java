// A local stand-in for android.support.v4.util.LruCache (support library), which the birbit job
// queue 2.0.1 still names; Jetifier maps it to androidx.collection.LruCache on a real build.
package android.support.v4.util;

public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
