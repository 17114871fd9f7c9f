package simplex.macaron.chart.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import simplex.macaron.chart.data.DatasetGroup;

public final class SlideAnimator extends BaseAnimator {
    /**
     * Indicates whether the charts should appear.
     **/
    private boolean slideIn;
    private transient Transformation transformation = new Transformation();
    private TranslateAnimation translateAnimation;

    public SlideAnimator(DatasetGroup datasetHolder,
                         long durationMillisecond,
                         boolean slideIn) {
        super(datasetHolder, durationMillisecond);
        this.slideIn = slideIn;
    }

    /**
     * Starts the slide animation on the owner chart.
     */
    private void startSlideAnimation(RectF drawBounds) {

        // Need to convert into integer.
        int width = (int) drawBounds.width();
        int height = (int) drawBounds.height();

        // Sets operations for slide in or slide out.
        translateAnimation = slideIn ? new TranslateAnimation(0, 0, -height, 0) :
                new TranslateAnimation(0, 0, 0, height);

        translateAnimation.initialize(width, height, width, height);

        super.runAnimation(translateAnimation);
    }

    @Override
    protected void prepare(RectF drawBounds) {
        if(translateAnimation == null){
            startSlideAnimation(drawBounds);
        }
    }

    @Override
    protected void draw(Canvas canvas, long elapsedTime) {
        //Applies transformation based on elapsed time
        transformation.clear();
        translateAnimation.getTransformation(elapsedTime, transformation);

        // Applies translate transformation.
        Matrix toBeTransform = transformation.getMatrix();
        // The translation is applied before the existing canvas transform. render's restore()
        // undoes it after the frame.
        toBeTransform.postConcat(canvas.getMatrix());
        canvas.setMatrix(toBeTransform);
    }
}
