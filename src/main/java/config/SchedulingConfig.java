package config;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * The clock that scheduling delays are measured against (transport-runtime's Clock).
 */
public interface SchedulingConfig extends Clock {
}
