package simplex.laguna.util.cache;

public abstract class AbstractLoadingCache<T> extends CacheEntry<T> {
    private final long expiryMillis = -1L;

    @Override
    public long getExpiryMillis() {
        return expiryMillis;
    }

    protected abstract T loadValue();

    /**
     * Only a null value counts as a miss. The key is used for the lookup but is not passed to
     * loadValue.
     */
    public final CacheEntry.Value<T> getOrLoad(Integer key) {
        CacheEntry.Value<T> entry = this.lookup(key);
        if (entry.getValue() == null) {
            T loaded = this.loadValue();
            int computed = this.computeValue(loaded);
            // A miss takes getDefaultExpiry here, not getExpiryMillis.
            return new CacheEntry.Value<>(computed, this.getDefaultExpiry(), true);
        } else {
            return entry;
        }
    }
}
