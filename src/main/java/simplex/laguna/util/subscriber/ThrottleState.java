package simplex.laguna.util.subscriber;

/**
 * base (the key's minimum polling interval in ms) is fixed at construction. lastValue may be null and changes only through setLastValue.
 */
final class ThrottleState {
    private final long base;
    private Long lastValue;

    public ThrottleState(long base, Long initialValue) {
        this.base = base;
        this.lastValue = initialValue;
    }

    public final Long getLastValue() {
        return this.lastValue;
    }

    public final long getBase() {
        return this.base;
    }

    public final void setLastValue(Long value) {
        this.lastValue = value;
    }
}
