package simplex.macaron.chart.animation;

/**
 * Receives start and end callbacks from a BaseAnimator; repeats are not reported.
 */
public interface AnimatorListener {
    /**
     * Notifies when the animation is started.
     *
     * @param animator the {@link BaseAnimator} that started.
     */
    void onStart(BaseAnimator animator);

    /**
     * Notifies when the animation is ended.
     *
     * @param animator the {@link BaseAnimator} that ended.
     */
    void onEnd(BaseAnimator animator);
}
