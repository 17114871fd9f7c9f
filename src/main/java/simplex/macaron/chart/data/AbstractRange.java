/*
 * A range with two non-null ends of type T, both checked when it is built; the final fields keep
 * the ends from being reassigned, and subclasses say how they become numbers.
 */
package simplex.macaron.chart.data;

/**
 * 開始と終了で表される範囲です。
 *
 * @param <T> 範囲の端の型。
 */
public abstract class AbstractRange<T> {
    protected final T start;
    protected final T end;

    public AbstractRange(T start, T end) {
        // Each null end is rejected separately, with the name of that argument in the message.
        if (start == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'start'");
        }
        if (end == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'end'");
        }
        this.start = start;
        this.end = end;
    }

    public T getStart() {
        return start;
    }

    public T getEnd() {
        return end;
    }

    public abstract double getMinValue();

    public abstract double getMaxValue();
}
