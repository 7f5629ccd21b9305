/*
 * Wraps SimplePool so that acquire and release each run while holding the same lock object, which
 * keeps concurrent callers from working on the pool's storage at once.
 */
package util.pool;

import androidx.core.util.Pools.SimplePool;

public final class SynchronizedPool<T> extends SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public final boolean release(T instance) {
        // Null check on the released instance.
        instance.getClass();
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
