/*
 * Getter and setter pair holding a FitLayoutController on the implementing object.
 */
package simplex.laguna.ui.mixin;

public interface FitLayoutMixin {

    void setFitLayout( FitLayoutController value);

    FitLayoutController getFitLayout();

}
