package simplex.macaron.chart.drawline.value;

/**
 * Holds a value and calls its listener whenever the value is set.
 *
 * @param <T> the type this hold.
 */
public class ObservableValue<T> implements ValueHolder<T> {
    private T value;
    private ChangeListener<T> listener;

    /**
     * Set the listener of this ObservableValue.
     * <p>
     * null to erase the listener.
     *
     * @param listener the listener or null
     */
    public void setListener(ChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(T t) {
        // The value is stored before notifying, so get() inside the listener already returns t.
        // The listener runs on every set, even when t equals the old value.
        this.value = t;
        // The field is read once so the null check and the call use the same listener, even if
        // setListener runs in between.
        ChangeListener<T> listener = this.listener;
        if (listener != null) {
            listener.onValueChanged(this, t);
        }
    }

    /**
     * The listener for observable values.
     *
     * @param <T> the type of the observed value
     */
    public interface ChangeListener<T> {
        /**
         * Called when the observable value is set.
         *
         * @param observable the observable value
         * @param t          the new value
         */
        void onValueChanged(ObservableValue<T> observable, T t);
    }
}
