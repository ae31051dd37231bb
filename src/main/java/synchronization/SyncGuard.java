package synchronization;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Runs a critical section exclusively (transport-runtime's SynchronizationGuard).
 */
public interface SyncGuard extends SynchronizationGuard {
}
