package provider;

import javax.inject.Provider;

/**
 * Supplies an instance of T on each get().
 */
public interface InstanceProvider<T> extends Provider<T> {
}
