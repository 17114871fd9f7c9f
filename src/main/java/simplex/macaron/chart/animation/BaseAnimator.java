package simplex.macaron.chart.animation;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Map;

import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.data.AbstractItemSeries;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AnimationIndicator;
import simplex.macaron.chart.data.ChartData2;
import simplex.macaron.chart.data.DatasetGroup;

public abstract class BaseAnimator implements Animation.AnimationListener {
    private AnimatorListener listener;
    protected long duration;
    protected long startTime;
    protected AbstractSeries data;
    protected Interpolator interpolator;
    protected DatasetGroup datasetHolder;

    /**
     * A zero duration is accepted; a negative one is rejected.
     */
    public BaseAnimator(DatasetGroup datasetHolder, long durationMillisecond) {
        if (datasetHolder == null)
            throw new IllegalArgumentException("Null is not permitted : 'datasetHolder'");
        if (durationMillisecond < 0)
            throw new IllegalArgumentException("'durationMillisecond < 0' is not permitted.");

        this.duration = durationMillisecond;
        this.interpolator = new LinearInterpolator();
        this.datasetHolder = datasetHolder;
    }

    public void render(Canvas canvas,
                       RectF drawBounds,
                       AbstractAxis xAxis,
                       AbstractAxis yAxis) {
        // Returning before save() keeps the save and restore calls balanced.
        if (data == null) {
            return;
        }
        // prepare starts the animation on the first frame and sets startTime. It must run before
        // elapsedTime is computed, or the first frame would measure from zero.
        prepare(drawBounds);
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - startTime;

        // The clip and any matrix that draw installs last only for this frame, because restore()
        // undoes them.
        canvas.save();
        canvas.clipRect(drawBounds);

        // Copies the held datasets into a separate group for this frame
        DatasetGroup indicator = new AnimationIndicator();
        Map<Integer, ChartData2> datasets = datasetHolder.getDatasetMap();
        for (Integer key : datasets.keySet()) {
            indicator.putDataset(key, datasets.get(key));
        }
        // draw applies this frame's alpha or transform before the datasets below are drawn.
        draw(canvas, elapsedTime);

        // gets minimum and maximum scale values.
        double[] XMinMax = xAxis.getRange();
        double minX = XMinMax[0];
        double maxX = XMinMax[1];

        double[] YMinMax = yAxis.getRange();
        double minY = YMinMax[0];
        double maxY = YMinMax[1];
        for (ChartData2 chartData : indicator.getDatasetList()) {
            chartData.draw(
                    canvas,
                    drawBounds,
                    minX,
                    maxX,
                    minY,
                    maxY);
        }
        canvas.restore();
    }

    protected abstract void prepare(RectF drawBounds);

    public AbstractSeries getData() {
        return data;
    }

    /**
     * Draws the animating frame at the given elapsedTime
     *
     * @param canvas {@link Canvas}
     * @param elapsedTime {@link Long}
     */
    protected abstract void draw(Canvas canvas, long elapsedTime);

    /**
     * Sets the specified {@link AnimatorListener} as listener for the current animator.
     *
     * @param listener the {@link AnimatorListener} listening
     */
    public void setListener(AnimatorListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the data to be animated and adds its item series to the dataset holder.
     *
     * @param data the {@link AbstractSeries} data animated
     */
    public void setData(AbstractSeries data) {
        this.data = data;
        Map<Integer, AbstractItemSeries> dataset = this.data.getItemMap();
        for (Integer key : dataset.keySet()) {
            this.datasetHolder.putDataset(key, dataset.get(key));
        }
    }

    /**
     * Sets the specified {@link Interpolator} as related interpolator for the current animator.
     *
     * @param interpolator the {@link Interpolator} to be sent
     */
    public void setInterpolator(Interpolator interpolator) {
        if (interpolator == null)
            throw new IllegalArgumentException("Null is not permitted. : 'interpolator'");
        this.interpolator = interpolator;
    }

    /**
     * The duration and interpolator are applied only here, so changing them later does not affect
     * a running animation. render measures elapsed time from startTime.
     */
    protected void runAnimation(Animation animation) {
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        animation.setAnimationListener(this);
        this.startTime = System.currentTimeMillis();
        animation.start();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.listener != null) {
            this.listener.onStart(this);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.listener != null) {
            this.listener.onEnd(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
