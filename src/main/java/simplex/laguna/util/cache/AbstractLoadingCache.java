package simplex.laguna.util.cache;

public abstract class AbstractLoadingCache<T> extends CacheEntry<T> {

    protected abstract T loadValue();

    /**
     * Only a null value counts as a miss: the value is then loaded, stored (which starts its
     * default max age) and returned. The version is used for the lookup but is not passed to
     * loadValue; null looks up the current value.
     */
    public final T getOrLoad(Integer version) {
        T value = this.getInfo(version).getData();
        if (value == null) {
            T loaded = this.loadValue();
            this.update(loaded);
            return loaded;
        } else {
            return value;
        }
    }
}
