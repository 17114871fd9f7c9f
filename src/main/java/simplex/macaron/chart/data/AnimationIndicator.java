package simplex.macaron.chart.data;

/**
 * プロットに表示中、またはアニメーション中のデータセットの集まりです。
 */
public class AnimationIndicator extends DatasetGroup {
}
