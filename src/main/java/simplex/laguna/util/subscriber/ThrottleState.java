package simplex.laguna.util.subscriber;

/**
 * createdAt is fixed at construction. lastValue may be null and changes only through setLastValue.
 */
final class ThrottleState {
    private final long createdAt;
    private Long lastValue;

    public ThrottleState(long createdAt, Long initialValue) {
        this.createdAt = createdAt;
        this.lastValue = initialValue;
    }

    public final Long getLastValue() {
        return this.lastValue;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final void setLastValue(Long value) {
        this.lastValue = value;
    }
}
