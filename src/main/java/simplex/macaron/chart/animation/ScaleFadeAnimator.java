package simplex.macaron.chart.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import simplex.macaron.chart.data.DatasetGroup;

public final class ScaleFadeAnimator extends BaseAnimator {
    private ScaleAnimation scaleAnimation;
    private AlphaAnimation alphaAnimation;
    private boolean fadeIn;

    public ScaleFadeAnimator(DatasetGroup datasetHolder,
                             long durationMillisecond, boolean fadeIn) {
        super(datasetHolder, durationMillisecond);
        this.fadeIn = fadeIn;
    }

    /**
     * Starts the animation on the owner chart.
     */
    private void startScaleAnimation(RectF drawBounds) {

        // Need to convert into integer.
        int width = (int) drawBounds.width();
        int height = (int) drawBounds.height();

        // If the charts are adding or removing from the plot area, scale and fade animations applied.
        // When the charts appear they shrink from five times their size; when they disappear they grow to it.
        if (fadeIn) {
            // The pivot is the centre of the draw bounds in pixels, so the charts scale about the
            // middle of the plot.
            scaleAnimation = new ScaleAnimation(5, 1, 5, 1,
                    drawBounds.centerX(), drawBounds.centerY());
            alphaAnimation = new AlphaAnimation(0, 1);
        } else {
            scaleAnimation = new ScaleAnimation(1, 5, 1, 5,
                    drawBounds.centerX(), drawBounds.centerY());
            alphaAnimation = new AlphaAnimation(1, 0);
        }

        scaleAnimation.initialize(width, height, width, height);
        alphaAnimation.initialize(width, height, width, height);

        // Both animations use the same duration and interpolator, so scale and alpha advance
        // together for the same elapsedTime.
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(interpolator);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setInterpolator(interpolator);

        // Only the scale animation gets the listener and is started, so onStart and onEnd come
        // from it alone.
        scaleAnimation.setAnimationListener(this);

        this.startTime = System.currentTimeMillis();

        scaleAnimation.start();
    }


    @Override
    protected void prepare(RectF drawBounds) {
        // Both animations are assigned together, so checking alphaAnimation also covers
        // scaleAnimation.
        if(alphaAnimation == null){
            startScaleAnimation(drawBounds);
        }
    }

    @Override
    protected void draw(Canvas canvas, long elapsedTime) {
        Transformation alphaTransformation = new Transformation();
        alphaAnimation.getTransformation(elapsedTime, alphaTransformation);
        float alphaValue = alphaTransformation.getAlpha();
        datasetHolder.setAlpha(alphaValue);

        //Applies transformation based on elapsed time
        Transformation scaleTransformation = new Transformation();
        scaleAnimation.getTransformation(elapsedTime, scaleTransformation);

        // Applies scale transformation.
        Matrix toBeTransform = scaleTransformation.getMatrix();
        // The scale is applied first in drawing coordinates, then the existing canvas transform.
        // render's restore() resets the matrix after the frame.
        toBeTransform.postConcat(canvas.getMatrix());
        canvas.setMatrix(toBeTransform);
    }
}
