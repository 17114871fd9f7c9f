/*
 * Declares a single value slot written by set and read by get.
 */
package simplex.macaron.chart.drawline.value;

public interface ValueHolder<T> {
    void set(T t);

    T get();
}
