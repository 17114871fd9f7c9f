/*
 * Pairs a start and an end ChartPoint, exposes their coordinates, and defines value equality over
 * both points. The getters read the points' fields directly, so a missing coordinate comes back as
 * NaN and a null point throws.
 */
package simplex.macaron.chart;

public class PointRange {
    
    
    public PointRange(ChartPoint start, ChartPoint end) {
        this.start = start;
        this.end = end;
    }
    
    /**
     * Lets a subclass refuse equality with plain ranges; equals asks the other object, which keeps
     * the relation symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PointRange;
    }
    
    
    public double getEndY() {
        return end.yValue;
    }
    public double getStartX() {
        return start.xValue;
    }
    public double getEndX() {
        return end.xValue;
    }
    public double getStartY() {
        return start.yValue;
    }
    public double getSpanY() {
        // Uses ChartPoint.minus, so the span is end minus start: start y 120 and end y 80 give
        // -40, and two points without y give 0.
        return end.minus(start).yValue;
    }
    
    public boolean equals(Object o) {
        if(o == this) return true;
        if (!(o instanceof PointRange)) return false;
        PointRange other = (PointRange) o;
        if (!other.canEqual((Object)this)) return false;
        ChartPoint this$start = this.start;
        ChartPoint other$start = other.start;
        // Null points are allowed and equal only to null.
        if (this$start == null) { if (other$start != null) return false; }
        else if(!this$start.equals(other$start)) return false;
        ChartPoint this$end = this.end;
        ChartPoint other$end = other.end;
        if (this$end == null) { if (other$end != null) return false; }
        else if(!this$end.equals(other$end)) return false;
        return true;
    }
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        ChartPoint $start = this.start;
        // A null point hashes as 43, and the two parts are combined with multiplier 59.
        result = result * PRIME + ($start == null ? 43 : $start.hashCode());
        ChartPoint $end = this.end;
        result = result * PRIME + ($end == null ? 43 : $end.hashCode());
        return result;
    }
    
    public final ChartPoint start;
    public final ChartPoint end;

}
