/*
 * Contract for caches that can evict and clear, plus a shared CacheDefaults singleton reachable
 * through DEFAULT.
 */
package simplex.laguna.util.cache;

import simplex.laguna.core.utils.ObjectRegistry;

public interface CacheStore {
    CacheDefaults DEFAULT = CacheDefaults.INSTANCE;

    void evict();

    void clear();

    public final class CacheDefaults {
        static final CacheDefaults INSTANCE;
        private static long defaultExpiryMillis;

        private CacheDefaults() {
        }

        static {
            INSTANCE = new CacheDefaults();
            ObjectRegistry.INSTANCE.register(INSTANCE);
            // 180000 ms is three minutes; it is set once here and has no setter.
            defaultExpiryMillis = 180000L;
        }

        public final long getDefaultExpiryMillis() {
            return defaultExpiryMillis;
        }
    }
}
