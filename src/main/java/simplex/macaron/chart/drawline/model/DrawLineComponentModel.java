/*
 * Holds the saved state of one drawn line component: its line type, optional style name, status
 * and the list of time plot points it is anchored to. DrawLineJson fills it when reading and reads
 * it when writing, and DrawLineModel keeps a list of these. Getters return the stored objects
 * themselves, so a caller that changes the returned point list changes the model. Equality and
 * hashing cover all four fields.
 */
package simplex.macaron.chart.drawline.model;

import java.io.Serializable;
import java.util.ArrayList;

import simplex.macaron.chart.TimePlotPoint;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.component.DrawComponentStatus;

public class DrawLineComponentModel implements Serializable {
    /**
     * Changing this value makes streams written with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6680672849282981654L;
    private DrawLineType drawLineType;
    private String componentStyleName;
    private DrawComponentStatus componentStatus;
    /**
     * Java serialization of this model also serializes each list element, so every TimePlotPoint
     * in the list must be serializable for writing to succeed.
     */
    private ArrayList<TimePlotPoint> timePlotPoints;

    public DrawLineComponentModel() {
        // Starts as an empty list rather than null, so DrawLineJson.toJson can loop over the
        // points of a freshly built model; setTimePlotPoints can still replace it with null.
        timePlotPoints = new ArrayList<>();
    }

    /**
     * Checked on the other object in equals, so a subclass that overrides this can refuse equality
     * with a base instance and keep equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DrawLineComponentModel;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DrawLineComponentModel)) return false;
        final DrawLineComponentModel other = (DrawLineComponentModel) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$drawLineType = this.getDrawLineType();
        final Object other$drawLineType = other.getDrawLineType();
        if (this$drawLineType == null ? other$drawLineType != null : !this$drawLineType.equals(other$drawLineType)) return false;
        final Object this$componentStyleName = this.getComponentStyleName();
        final Object other$componentStyleName = other.getComponentStyleName();
        if (this$componentStyleName == null ? other$componentStyleName != null : !this$componentStyleName.equals(other$componentStyleName)) return false;
        final Object this$componentStatus = this.getComponentStatus();
        final Object other$componentStatus = other.getComponentStatus();
        if (this$componentStatus == null ? other$componentStatus != null : !this$componentStatus.equals(other$componentStatus)) return false;
        final Object this$timePlotPoints = this.getTimePlotPoints();
        final Object other$timePlotPoints = other.getTimePlotPoints();
        //noinspection SimplifiableIfStatement
        if (this$timePlotPoints == null ? other$timePlotPoints != null : !this$timePlotPoints.equals(other$timePlotPoints)) return false;
        return true;
    }

    public DrawComponentStatus getComponentStatus() {
        return this.componentStatus;
    }

    public String getComponentStyleName() {
        return this.componentStyleName;
    }

    public DrawLineType getDrawLineType() {
        return this.drawLineType;
    }

    public ArrayList<TimePlotPoint> getTimePlotPoints() {
        return this.timePlotPoints;
    }

    @Override
    public int hashCode() {
        // Fields are folded in order with multiplier 59 and 43 for null; a fresh model has three
        // null fields and an empty list whose hash is 1, giving ((1*59+43)*59+43)*59+43 = 357642,
        // then 357642*59+1 = 21100879.
        final int PRIME = 59;
        int result = 1;
        final Object $drawLineType = this.getDrawLineType();
        result = result * PRIME + ($drawLineType == null ? 43 : $drawLineType.hashCode());
        final Object $componentStyleName = this.getComponentStyleName();
        result = result * PRIME + ($componentStyleName == null ? 43 : $componentStyleName.hashCode());
        final Object $componentStatus = this.getComponentStatus();
        result = result * PRIME + ($componentStatus == null ? 43 : $componentStatus.hashCode());
        final Object $timePlotPoints = this.getTimePlotPoints();
        result = result * PRIME + ($timePlotPoints == null ? 43 : $timePlotPoints.hashCode());
        return result;
    }

    public void setComponentStatus(final DrawComponentStatus componentStatus) {
        this.componentStatus = componentStatus;
    }

    public void setComponentStyleName(final String componentStyleName) {
        this.componentStyleName = componentStyleName;
    }

    public void setDrawLineType(final DrawLineType drawLineType) {
        this.drawLineType = drawLineType;
    }

    public void setTimePlotPoints(final ArrayList<TimePlotPoint> timePlotPoints) {
        this.timePlotPoints = timePlotPoints;
    }

    @Override
    public String toString() {
        return "DrawLineComponentModel(drawLineType=" + this.getDrawLineType() + ", componentStyleName=" + this.getComponentStyleName() + ", componentStatus=" + this.getComponentStatus() + ", timePlotPoints=" + this.getTimePlotPoints() + ")";
    }

    /**
     * A null or empty style name here lets ComponentArgument.resolveStyleName fall back to the
     * caller's default style name.
     */
    public ComponentArgument constructComponentArgument() {
        return new ComponentArgument(componentStyleName);
    }
}
