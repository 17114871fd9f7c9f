package jp.co.alravel.pharos.indicator2;

/**
 * <pre>
 * 各インジケーターに共通のインタフェース。
 * </pre>
 *
 */
public interface Indicator {

	/**
	 * <pre>
	 * インジケータの凡例情報を返します。
	 * </pre>
	 *
	 * @return インジケータ凡例セット
	 */
	IndicatorLegend getLegend();
}
