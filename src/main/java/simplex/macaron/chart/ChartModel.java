/*
 * Plain value object for a chart's interaction settings: a ChartMode, three boolean flags
 * (magnetic, magnifying glass, drag subject) and a MagneticPosition. Defaults are
 * ChartMode.NORMAL, MagneticPosition.OHLC and false for each flag. equals, hashCode and toString
 * all cover the same five fields, and canEqual lets a subclass refuse equality with a plain
 * ChartModel.
 */
package simplex.macaron.chart;

import simplex.macaron.chart.drawline.MagneticPosition;

public class ChartModel {

    /** 指標プロットフラグ */
    private ChartMode chartMode = ChartMode.NORMAL;

    /** 磁気モードの有効フラグ */
    private boolean magneticEnabled;

    /** 拡大鏡を表示するかどうかのフラグ */
    private boolean magnifyingGlassEnabled;

    /** ドラッグで算出対象を区域指定するモードか。 */
    private boolean dragSubjectEnabled;

    /** 磁気モードの位置 */
    private MagneticPosition magneticPosition = MagneticPosition.OHLC;

    /**
     * equals calls other.canEqual(this), so a subclass overriding this to require its own type
     * keeps equality symmetric with base instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ChartModel;
    }

    /** 指標プロットフラグ */
    public ChartMode getChartMode() {
        return chartMode;
    }

    /** 磁気モードの位置 */
    public MagneticPosition getMagneticPosition() {
        return magneticPosition;
    }

    /** ドラッグで算出対象を区域指定するモードか。 */
    public boolean isDragSubjectEnabled() {
        return dragSubjectEnabled;
    }

    /** 磁気モードの有効フラグ */
    public boolean isMagneticEnabled() {
        return magneticEnabled;
    }

    /**
     * Fields are compared in a fixed order and the first difference returns false. Because the
     * setters accept null, a null chartMode or magneticPosition equals only another null.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ChartModel)) {
            return false;
        } else {
            ChartModel other = (ChartModel) o;

            // Checked from the other side, so a subclass whose canEqual rejects ChartModel is
            // never equal to a base instance.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$chartMode = getChartMode();
                Object other$chartMode = other.getChartMode();

                if (this$chartMode == null) {
                    if (other$chartMode != null) {
                        return false;
                    }
                } else if (!this$chartMode.equals(other$chartMode)) {
                    return false;
                }

                // The three flags are compared by value; for example, two models differing only in
                // the magnifying glass flag return false at the second check.
                if (isMagneticEnabled() != other.isMagneticEnabled()) {
                    return false;
                } else if (isMagnifyingGlassEnabled() != other.isMagnifyingGlassEnabled()) {
                    return false;
                } else if (isDragSubjectEnabled() != other.isDragSubjectEnabled()) {
                    return false;
                } else {
                    Object this$magneticPosition = getMagneticPosition();
                    Object other$magneticPosition = other.getMagneticPosition();

                    // The last field decides the result: both null or equal gives true, anything
                    // else falls through to false.
                    if (this$magneticPosition == null) {
                        if (other$magneticPosition == null) {
                            return true;
                        }

                    } else if (this$magneticPosition.equals(other$magneticPosition)) {
                        return true;
                    }

                    return false;
                }
            }
        }
    }

    /** 拡大鏡を表示するかどうかのフラグ */
    public boolean isMagnifyingGlassEnabled() {
        return magnifyingGlassEnabled;
    }

    /**
     * Accepts null; equals and hashCode both treat null as its own distinct value.
     */
    public void setChartMode(ChartMode chartMode) {
        this.chartMode = chartMode;
    }

    public void setDragSubjectEnabled(boolean dragSubjectEnabled) {
        this.dragSubjectEnabled = dragSubjectEnabled;
    }

    /**
     * Mixes the same five fields as equals with multiplier 59, using 43 for a null reference and
     * 79 or 97 for true or false, so equal models always hash equal. Example: flags true, false,
     * false contribute 79, 97, 97 in that order.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;

        Object chartMode = getChartMode();
        result = result * PRIME + (chartMode == null ? 43 : chartMode.hashCode());
        result = result * PRIME + (isMagneticEnabled() ? 79 : 97);
        result = result * PRIME + (isMagnifyingGlassEnabled() ? 79 : 97);
        result = result * PRIME + (isDragSubjectEnabled() ? 79 : 97);
        Object magneticPosition = getMagneticPosition();
        result = result * PRIME + (magneticPosition == null ? 43 : magneticPosition.hashCode());
        return result;
    }

    public void setMagneticEnabled(boolean isEnableMagneticMode) {
        this.magneticEnabled = isEnableMagneticMode;
    }

    public void setMagnifyingGlassEnabled(boolean isEnableMagnifyingGlass) {
        this.magnifyingGlassEnabled = isEnableMagnifyingGlass;
    }

    public void setMagneticPosition(MagneticPosition magneticPosition) {
        this.magneticPosition = magneticPosition;
    }

    /**
     * Labels use isEnable-style names rather than the getter names; for example, the magnifying
     * glass flag prints as isEnableMagnifyingGlass.
     */
    public String toString() {
        return "ChartModel(chartMode=" + getChartMode() + ", isEnableMagneticMode=" + isMagneticEnabled() + ", isEnableMagnifyingGlass=" + isMagnifyingGlassEnabled() + ", isEnableDragSubject=" + isDragSubjectEnabled() + ", magneticPosition=" + getMagneticPosition() + ")";
    }


}
