package simplex.macaron.chart.animation;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

import simplex.macaron.chart.data.DatasetGroup;

public final class FadeAnimator extends BaseAnimator {
    /**
     * Indicates whether the charts should appear.
     **/
    private boolean fadeIn;
    /**
     * One Transformation is reused for every frame and cleared before each use.
     */
    private transient Transformation transformation = new Transformation();
    private AlphaAnimation alphaAnimation;

    public FadeAnimator(DatasetGroup datasetHolder,
                        long durationMillisecond,
                        boolean fadeIn) {
        super(datasetHolder, durationMillisecond);
        this.fadeIn = fadeIn;
    }

    /**
     * Starts the fade animation on the owner chart.
     */
    private void startFadeAnimation(RectF drawBounds) {

        // Need to convert into integer.
        int width = (int) drawBounds.width();
        int height = (int) drawBounds.height();

        // Sets operations for fade in or fade out.
        alphaAnimation = fadeIn ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
        // initialize takes int sizes, so the bounds are truncated above.
        alphaAnimation.initialize(width, height, width, height);

        super.runAnimation(alphaAnimation);
    }

    @Override
    protected void prepare(RectF drawBounds) {
        // The animation is created only once, with the bounds of the first frame; later bound
        // changes do not restart it.
        if (alphaAnimation == null) {
            startFadeAnimation(drawBounds);
        }
    }

    @Override
    protected void draw(Canvas canvas, long elapsedTime) {
        //Applies transformation based on elapsed time
        transformation.clear();
        // The alpha runs from 0 to 1 when fading in and from 1 to 0 when fading out. It is applied
        // to the whole dataset holder.
        alphaAnimation.getTransformation(elapsedTime, transformation);
        float alphaValue = transformation.getAlpha();
        datasetHolder.setAlpha(alphaValue);
    }
}
