package inject;

import provider.InstanceProvider;

/**
 * A provider that builds its instance from other providers, so it can feed further factories.
 */
public interface InstanceFactory<T> extends InstanceProvider<T> {
}
