package scope.internal;

import dagger.Lazy;

import javax.inject.Provider;

/**
 * Wraps a provider so its value is created once and then reused; wrapping an existing
 * ScopedProvider returns it unchanged.
 */
public final class ScopedProvider<T> implements Provider<T>, Lazy<T> {
    /**
     * Sentinel meaning no instance yet, so a provider that legitimately returns null is not
     * confused with the unset state.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    /**
     * A reentrant get may store an instance before the outer call finishes; the outer result must
     * be the same object, or the scope would hold two instances.
     */
    public static Object checkResult(Object result, Object newInstance) {
        if (result != UNINITIALIZED && result != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + result
                            + " & "
                            + newInstance
                            + ". This is likely "
                            + "due to a circular dependency."
            );
        }

        return newInstance;
    }

    @Override
    public T get() {
        // Double-checked locking: the wrapped provider is called at most once.
        Object localInstance = instance;
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                localInstance = instance;
                if (localInstance == UNINITIALIZED) {
                    // This can re-enter get on this same provider; the lock is reentrant, so that
                    // inner call runs and may store an instance first.
                    localInstance = provider.get();
                    // A reentrant call may already have stored an instance.
                    checkResult(instance, localInstance);
                    instance = localInstance;

                    // Dropped after the first success so the wrapped provider and what it
                    // references can be collected; it is never read again once instance is set.
                    provider = null;
                }
            }
        }

        // The volatile instance write above makes this value visible to threads that skip the
        // lock.
        return (T) localInstance;
    }

    public static <P extends Provider<T>, T>
    Provider<T> wrap(P provider) {
        dagger.internal.Preconditions.checkNotNull(provider);
        // Avoids double wrapping, which would add a second lock and cache around one value.
        return (provider instanceof ScopedProvider) ? provider : new ScopedProvider<>(provider);
    }
}
