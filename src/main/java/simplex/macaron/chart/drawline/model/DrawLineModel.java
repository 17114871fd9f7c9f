/*
 * Holds the list of component models that make up a drawing's saved state; DrawLineJson builds and
 * reads it, and equality and hashing compare the list element by element through ArrayList.equals.
 */
package simplex.macaron.chart.drawline.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DrawLineModel implements Serializable {
    /**
     * Changing this breaks deserialization of streams written with the previous value.
     */
    private static final long serialVersionUID = 3099333219312785842L;
    private ArrayList<DrawLineComponentModel> drawLineComponentModels;

    public DrawLineModel() {
        // Starts empty, so a new model converts to JSON with an empty "components" array.
        drawLineComponentModels = new ArrayList<>();
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DrawLineModel;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DrawLineModel)) return false;
        final DrawLineModel other = (DrawLineModel) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$drawLineComponentModels = this.getDrawLineComponentModels();
        final Object other$drawLineComponentModels = other.getDrawLineComponentModels();
        //noinspection SimplifiableIfStatement
        if (this$drawLineComponentModels == null ? other$drawLineComponentModels != null : !this$drawLineComponentModels.equals(other$drawLineComponentModels)) return false;
        return true;
    }

    public ArrayList<DrawLineComponentModel> getDrawLineComponentModels() {
        // Returns the live list, not a copy, so callers that add or remove components change this
        // model.
        return this.drawLineComponentModels;
    }

    @Override
    public int hashCode() {
        // A fresh model with an empty list hashes to 1*59+1 = 60; a null list gives 1*59+43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $drawLineComponentModels = this.getDrawLineComponentModels();
        result = result * PRIME + ($drawLineComponentModels == null ? 43 : $drawLineComponentModels.hashCode());
        return result;
    }

    public void setDrawLineComponentModels(final ArrayList<DrawLineComponentModel> drawLineComponentModels) {
        this.drawLineComponentModels = drawLineComponentModels;
    }

    @Override
    public String toString() {
        return "DrawLineModel(drawLineComponentModels=" + this.getDrawLineComponentModels() + ")";
    }
}
