/*
 * Single-method callback that accepts one AnnotatedPoint at a time.
 */
package simplex.macaron.chart;

public interface PointConsumer {
    
    void accept(AnnotatedPoint point);
}
